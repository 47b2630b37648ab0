/*
 * A skill's level is bounded by its SKILL_INFO maximum, and its bonus scales with that level.
 * levUp and levDown return false at the bounds instead of changing the level.
 */
package game.item;

import com.data.Data;

/**
 * A hero skill: its level runs from 0 to SKILL_INFO[id][2], and each level adds
 * SKILL_AFFECTED_PROPERTY[id] once more to the hero's properties.
 */
public class Skill {

	public short id;
	private short lev;

	public short[] getAffect() {
		short[] base = Data.SKILL_AFFECTED_PROPERTY[id];
		short[] affect = new short[base.length];
		for (int i = 0; i < base.length; i++) {
			// For example, a base of 5 at level 3 gives 15; level 0 gives all zeros.
			affect[i] = (short) (base[i] * lev);
		}
		return affect;
	}

	public boolean isMaxLev() {
		return lev >= Data.SKILL_INFO[id][2];
	}

	public boolean levUp() {
		if (isMaxLev()) {
			return false;
		}
		lev++;
		return true;
	}

	public boolean levDown() {
		if (lev <= 0) {
			return false;
		}
		lev--;
		return true;
	}
}
