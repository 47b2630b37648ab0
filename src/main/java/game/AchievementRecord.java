/*
 * Static achievement table: a count, descriptions and one finished flag per achievement.
 */
package game;

/**
 * Achievements read by GameInfo.readD1Info: three strings per achievement.
 */
public class AchievementRecord {

	public static short ach_num;
	public static String[] ach_desc;
	public static boolean[] achievement_finished;
}
