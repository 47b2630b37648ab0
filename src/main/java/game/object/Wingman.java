/*
 * An escort that eases toward its host each tick and fires from a bullet group chosen by its id
 * and level. The group row is actionID*3+16+lev, so each id owns three consecutive rows, one per
 * level from 0 to MAX_LEV. time holds one countdown per bullet in that row.
 */
package game.object;

import com.data.CFlyerData;
import com.velderex.Res;

import game.CGame;

import javax.microedition.lcdui.Graphics;

/**
 * 僚机的实现
 */
public class Wingman extends XObject {
    /** 最高等级 */
    public static final byte MAX_LEV=2; 
    public short[] time;//主要时间的分离
    public short particleID=-1;
    private XObject owner;
    public Wingman(XObject host) {
        this.property=new short[12];
        this.asc = new byte[2];
        owner=host;
        lev=0;
        this.aniID=8;
        // The starting row is picked from the selected plane index, not from actionID.
        time =new short[CFlyerData.flyBulletGroup[CGame.gamestart_sel_idx_plane*3+16+this.lev].length];
    }
    public void setWmID(short _actionID) {
        actionID=_actionID;
        // A particleID of -1 marks the group row as stale; logic() recomputes it and reallocates
        // time at the next shot.
        particleID=-1;
    }
    public void setLev(short _lev) {
        lev=_lev;
        particleID=-1;
    }
    public boolean levUp(){
        if(lev>=MAX_LEV){
            return false;
        }
        lev+=1;
        particleID=-1;
        time = new short[CFlyerData.flyBulletGroup[this.actionID*3+16+lev].length];
        return true;
    } 
    public boolean levDown(){
        if(lev<=0){
            return false;
        }
        lev-=1;
        particleID=-1;
        time = new short[CFlyerData.flyBulletGroup[this.actionID*3+16+lev].length];
        return true;
    } 
    public void  logic(){ 
        int dx=owner.p_x-p_x;
        int dy=owner.p_y-p_y;
        // Moves a quarter of the gap, rounded away from zero: dx 10 gives 3 and dx -10 gives -4. A
        // dx of ±1 still gives ±1, so the wingman lands exactly on its host.
        dx = ( dx>=0? (dx+3) >>2 : (dx-3) >>2);
        dy = ( dy>=0? (dy+3) >>2 : (dy-3) >>2);
        p_x +=dx;
        p_y +=dy;
        Res.animations[aniID].updateActionSquenceController(actionID, asc);
        for (int i = 0; i < time.length; i++) {
            // A countdown fires only once it is below zero, so a reload value of 3 fires every
            // fifth tick.
            if (time[i]<0) {
                if (particleID<0) {
                    particleID=(short)(this.actionID*3+16+lev);
                    time = new short[CFlyerData.flyBulletGroup[particleID].length];
                }
                short id = CFlyerData.flyBulletGroup[particleID][i][0];
                XParticle.creatParticle(this,id,true);
                time[i] = CFlyerData.flyBulletGroup[particleID][i][1];
            }else{
                time[i]--;
            }
        }
        if (asc[1] == 0) {
            Res.animations[aniID].isAttackFrame(
                    actionID, asc[0]);
        }
    }
    public void paint(Graphics g){
        Res.animations[aniID].drawFrame(g,0, asc[0],p_x-CGame.camera_x, p_y-CGame.camera_y, false);
    }
}
