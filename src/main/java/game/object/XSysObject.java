package game.object;

import game.CGame;
import game.Scene;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class XSysObject extends XObject {

    public boolean active = false;

    public XSysObject() {
    }


    @Override
    public void setBaseInfo(short[] base) {
        super.setBaseInfo(base);

        switch (this.aiID) {

            case 104:
                this.param = new short[4];
                System.arraycopy(base, 15, this.param, 0, this.param.length);
                break;
        }
    }

    @Override
    public boolean action() {
        boolean shouldContinue = true;

        switch (aiID) {
            case 100:
                shouldContinue = ai_Script();
                break;
            case 103:
                shouldContinue = ai_Trailer();
                break;
            case 104:
                shouldContinue = ai_Camera();
                break;
        }

        return shouldContinue;
    }

    public void getSaveInfo(DataOutputStream stream) {
    }

    public void parseSaveInfo(DataInputStream stream) {
    }

    public boolean ai_Script() {
        // Inverted: the object stays alive until scanScript returns true.
        return !scanScript();
    }

    public boolean ai_Trailer() {
        return true;
    }

    /**
     * {@link #param}[0] = target CAM_VY<br>
     * {@link #param}[1] = CAM_VY add step.<br>
     * {@link #param}[2] = Background move speed.<br>
     * {@link #param}[3] = Background move speed 2.
     */
    public boolean ai_Camera() {
        // Is camera speed reached required?
        if (CGame.camera_vy == param[0]) {
            // Destory self.
            die();
        } else if (CGame.camera_vy < param[0]) {
            // Steps by param[1] each frame, or by 1 when it is 0, and stops at param[0], where die()
            // runs.
            if (param[1] != 0) {
                CGame.camera_vy = Math.min(CGame.camera_vy + param[1], param[0]);
            } else {
                CGame.camera_vy++;
            }
        } else {
            if (param[1] != 0) {
                CGame.camera_vy = Math.max(CGame.camera_vy - param[1], param[0]);
            } else {
                CGame.camera_vy--;
            }
        }

        // Update Background move speed.
        if (param[2] != 0) {
            // A zero param[2] or param[3] leaves that speed unchanged.
            Scene.bgmoveSpeed = param[2];
        }
        // Update Background move speed 2.
        if (param[3] != 0) {
            Scene.bgsmoveSpeed = param[3];
        }

        return true;
    }

}
