/*
 * A shared static array of mission counters, empty by default.
 */
package game.script;

/**
 * A mission counter; a new game resets every value. No data defines missions yet.
 */
public class Mission {

	public static Mission[] missions = new Mission[0];

	public int value;
}
