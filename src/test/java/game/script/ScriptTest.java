/*
 * Checks that the tables and level scripts loaded by a started game drive the level formula,
 * bullet groups, skill levels and script runs. startGame hides the view so the loop paints nothing
 * and unpauses the game. Tests then call paint on an offscreen 384x640 Graphics to step the game
 * themselves, so each paint is one frame.
 */
package game.script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.data.CFlyerData;
import com.data.Data;
import com.velderex.Res;

import game.CGame;
import game.GameTestBase;
import game.item.Skill;
import game.object.XHero;
import game.object.XObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/** The shipped tables and level scripts, loaded by the started game. */
public class ScriptTest extends GameTestBase {
	private Graphics g;

	@Before
	public void startGame() throws Exception {
		start();
		// The game loop keeps running but paints nothing: the test paints the frames itself.
		CGame.instance.setShown(false);
		CGame.bGamePause = false;
		g = Image.createImage(384, 640).getGraphics();
	}

	@Test
	public void levelFormulaReadsLoadedTable() {
		int[][] f = Data.ROLE_FORMULA_PARAM[0];
		short[] pro = new XObject().getProbyLevel((short) 3, (short) 0);
		for (int i = 0; i < 12; i++) {
			// Level 3 weighs the four table columns by 8, 4, 2 and 1, each term divided by 100 on
			// its own so remainders drop; a column of 150 weighted 8 gives 12.
			assertEquals(f[i][0] * 8 / 100 + f[i][1] * 4 / 100 + f[i][2] * 2 / 100 + f[i][3] / 100, pro[i]);
		}
		assertTrue(pro[1] > 0);
	}

	@Test
	public void transmitterFiresItsLoadedBulletGroups() {
		XHero hero = CGame.creatNewGameHero();
		// Each row names a bullet group: entry 0 indexes bulletGroupData and entry 1 is the timer
		// the transmitter resets to.
		short[][] rows = CFlyerData.flyBulletGroup[hero.transmitter.transmitter_ID];
		int expected = 0;
		for (short[] row : rows) {
			for (short[] particle : CFlyerData.bulletGroupData[row[0]]) {
				// Loads each particle's animation first and counts the particles one shot should
				// fire.
				Res.loadAni(particle[1]);
				expected++;
			}
		}
		// Empties the particle list so only this shot is counted.
		CGame.clearParticleList();
		hero.transmitter.logic();
		int fired = 0;
		for (Object p : CGame.particles) {
			fired += p == null ? 0 : 1;
		}
		assertEquals(expected, fired);
		for (int i = 0; i < rows.length; i++) {
			assertEquals(rows[i][1], hero.transmitter.timer[i]);
		}
	}

	@Test
	public void skillLevelsUpToItsMaxAndDownOnHits() {
		XHero hero = CGame.creatNewGameHero();
		Skill skill = hero.skill_List[0];
		short gun = hero.transmitter.transmitter_ID;
		// Column 2 gives the top level and the transmitter id step per level: with id 10 and step
		// 2, level 3 gives 16.
		int max = Data.SKILL_INFO[skill.id][2];
		int step = Data.SKILL_AFFECTED_PROPERTY[skill.id][2];
		assertTrue(max > 0 && step != 0);
		for (int i = 1; i <= max; i++) {
			hero.power_lev = XHero.HERO_LEVUP_PARTICLE;
			assertTrue(hero.canLevUp());
			hero.levUp();
			assertEquals(gun + i * step, hero.transmitter.transmitter_ID);
		}
		hero.power_lev = XHero.HERO_LEVUP_PARTICLE;
		assertFalse(hero.canLevUp());
		assertFalse(skill.levUp());
		for (int i = max - 1; i >= 0; i--) {
			// With no shield time left, each hit of 1 drops the skill one level.
			hero.timer_shield = 0;
			hero.changeHP(-1);
			assertEquals(gun + i * step, hero.transmitter.transmitter_ID);
		}
		assertFalse(skill.levDown());
	}

	@Test
	public void levelScriptRunsFromConditionToEndAndBackToGameRun() throws Exception {
		CGame.initNewGame((byte) 0);
		for (int i = 0; i < 3000 && CGame.gameState != CGame.GST_GAME_RUN; i++) {
			CGame.instance.paint(g);
			frames(1);
		}
		assertEquals(CGame.GST_GAME_RUN, CGame.gameState);
		for (int i = 0; i < 3000 && CGame.gameState != CGame.GST_SCRIPT_RUN; i++) {
			CGame.instance.paint(g);
		}
		assertEquals(CGame.GST_SCRIPT_RUN, CGame.gameState);
		XObject obj = CGame.script.objScriptRun;
		byte[] conducts = CGame.script.curScriptConduct;
		// Flag 2048 marks the object while it runs the script, and the hero speaks meanwhile.
		assertTrue(obj.checkFlag(2048));
		assertEquals(XHero.STATE_SPEEK, CGame.curHero.cur_state);
		int frames = 1;
		for (; frames < 3000 && CGame.gameState == CGame.GST_SCRIPT_RUN; frames++) {
			CGame.instance.paint(g);
		}
		assertEquals(CGame.GST_GAME_RUN, CGame.gameState);
		assertNull(CGame.script.objScriptRun);
		assertFalse(obj.checkFlag(2048));
		assertEquals(XHero.STATE_FIRE, CGame.curHero.cur_state);
		assertEquals(1, obj.scanStartSubScriptID);
		// the conducts waited their frames, and the variables they set hold their values
		int[] size = {3, 5, 3, 7, 1, 7};
		int waits = 0, set = 0;
		for (int i = 0; i < conducts.length; i += size[conducts[i]]) {
			if (conducts[i] == 0) {
				waits += CGame.CombineShort(conducts[i + 1], conducts[i + 2]);
			} else if (conducts[i] == 1) {
				assertEquals(CGame.CombineShort(conducts[i + 3], conducts[i + 4]),
						Script.systemVariates[CGame.CombineShort(conducts[i + 1], conducts[i + 2])]);
				set++;
			}
		}
		// Each paint is one frame, so the script cannot end before its waits add up.
		assertTrue(set > 0 && frames >= waits);
	}
}
