/*
 * Fires bullet patterns for an owning object. Each row of CFlyerData.flyBulletGroup[id] is a
 * separate emitter with its own countdown in timer and shot count in counts. logic() runs once per
 * tick; in the idle state it fires each emitter whose countdown has run out and reloads it from
 * the table. ACTION_MAP picks the animation action from state and order, and paint draws it with
 * the sequenceAndDelay controller.
 */
package game.object;

import com.data.CFlyerData;
import com.velderex.Res;

import javax.microedition.lcdui.Graphics;

/**
 * 发射器的完整封装
 */
public class Transmitter {

	public short aniID;
	public short cur_action;
	public int time = 0;
	private XObject owner;
	public short[] timer;//主要时间的分离
	public short[] counts;
	public short transmitter_ID;
    private byte[] sequenceAndDelay;
    public byte state_fire_timer;
    public byte order;
	public byte state;

	private static final byte ST_NONE = 0;
	private static final byte ST_FIRE = 1;

	public final static short ACTION_MAP[][] = new short[2][];
	static {
		short APM[] = new short[9];

		int idx = 0;
		APM[idx++] = 0;
		APM[idx++] = 0;
		APM[idx++] = 0;

		APM[idx++] = 1;
        APM[idx++] = 2;

        APM[idx++] = 1;
        APM[idx++] = 2;

        APM[idx++] = 1;
        APM[idx++] = 2;

        ACTION_MAP[0] = APM;

        APM = new short[9];
        idx = 0;
        
        APM[idx++] = 3; 
        APM[idx++] = 3;
        APM[idx++] = 3;
        
        APM[idx++] = 4;
        APM[idx++] = 5;
        APM[idx++] = 4;

        APM[idx++] = 5;
        APM[idx++] = 4;
        APM[idx++] = 5;
        
         
        ACTION_MAP[1] = APM;
	}

    
    
	
	public final static Transmitter createTransmitter(int id, XObject actor) {
		Transmitter transmitter = new Transmitter();
		transmitter.owner = actor;
		// There is one timer per group row, and timers start at 0, so every row fires on the first
		// logic() call. Column 3 of row 0 supplies the animation id.
		transmitter.timer = new short[CFlyerData.flyBulletGroup[id].length];
		transmitter.counts = new short[CFlyerData.flyBulletGroup[id].length];
		transmitter.aniID = CFlyerData.flyBulletGroup[id][0][3];
		transmitter.transmitter_ID = (short) id;
		transmitter.sequenceAndDelay = new byte[2];
		return transmitter;
	}

	public void setTransmitter_ID(short T_ID) {
		transmitter_ID = T_ID;
	}

	public final void logic() {
		time++;
		switch (state) {
		case ST_NONE:
			for (int i = timer.length - 1; i >= 0; i--) {
				if (timer[i] <= 0) {
						if (!XHero.useBreak) {
							short id = CFlyerData.flyBulletGroup[transmitter_ID][i][0];
							XParticle.creatParticle(this.owner,id,true);
						}
						// With a column-1 value of 5, the timer counts down over five ticks and
						// fires again on the sixth. While XHero.useBreak is set, the shot is
						// skipped but the timer still reloads.
						timer[i] = CFlyerData.flyBulletGroup[transmitter_ID][i][1];
						counts[i] = CFlyerData.flyBulletGroup[transmitter_ID][i][2];
						state_fire_timer = 0;
				}
				else {
						timer[i]--;
					}
			}
			break;
		}
	}

	private final void setState(byte nst) {
		state = nst;
		// Clearing the controller restarts the new action from its first frame.
		cur_action = ACTION_MAP[state][order];
		sequenceAndDelay[0] = 0;
		sequenceAndDelay[1] = 0;
	}

	public void paint(Graphics g, int x, int y) {
		Res.animations[aniID].drawAction(g, cur_action, sequenceAndDelay, x, y, false);
	}

	/**
	 * After this, logic() and paint() would reach null arrays, so neither may run again.
	 */
	public final void destory() {
		owner = null;
		timer=null;
		sequenceAndDelay = null;
	}

}
