/*
 * Runs the game's touch menus and the in-game overlay. These are stage select (UI state 1), the
 * upgrade screen (2), the system menu (5), the shop (12) and the revive prompt (77), plus the
 * battle HUD, scrolling text and a black fade. setUIState calls the old state's exit handler and
 * the new state's init handler; paint and point then dispatch on curState. Most buttons act in two
 * steps: point records the action in waitValue, and paint runs it after the pressed animation has
 * played. Screen and game-state changes go through setAlphaType, whose pending change
 * drawBlackScreen applies when the fade peaks. All state is held in static fields, many public and
 * read or written by CGame.
 */
package game.ui;

import com.velnetra.Key;
import com.prinerex.FontDrawer;
import com.velderex.Res;
import com.velderex.ResName;
import com.util.Tools;

import game.CGame;
import game.Record;
import game.object.Transmitter;
import game.object.Wingman;
import game.object.XHero;
import game.sound.SoundPlayer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import yc.ydkz.appydmm.Billing;

/**
 * Every member is static, so selection, levels and dialog flags carry over from one screen visit
 * to the next unless an init or exit handler resets them.
 */
public class GameUI implements dFormID {

    /**
     * While isSelectDifficulty is set, touches on the stage-select screen only pick a difficulty.
     * isSelected and ssTime then show the choice for ssTime frames before the screen moves on.
     */
    public static boolean isSelectDifficulty = false;
    public static boolean isSelected = false;
    public static int ssTime = 5;
    /**
     * Either 0 or 1, set by touching block 2 or 3 of form 13; drawForm_fm1 draws animation 2 +
     * curDifficulty for the chosen option.
     */
    public static int curDifficulty = 0;

    /**
     * Enters GST_GAME_UI and resets keys, so a key held on the previous screen does not act on
     * the first menu frame.
     */
    public static final void into_UI(byte UI) {
        CGame.setState(CGame.GST_GAME_UI);

        tempInt = 0;

        // setUIState calls the exit handler of the current UI state before the init handler of UI,
        // so entering the state already shown still resets it.
        setUIState(UI);

        Key.initKey();							//初始化按键状态

    }

    public static final void exit_UI() {
    }

    public static final void init_UI() {
        tempInt = 0;
    }

    /**
     * Per-frame logic dispatch on curState; a state other than 1, 2, 5, 12 or 77 does nothing
     * here.
     */
    public static void doLogic() {
        switch (curState) {
            case 1:
                doForm_fm1();
                break;
            case 2:
                doForm_fm2();
                break;
            case 5:
                doForm_fm3();
                break;
            case 12:
                doForm_shop();
                break;
            case 77:
                doForm_GameOver();
                break;
        }
    }

    /**
     * Layers are drawn in a fixed order: the current screen, then the power dialog, then the
     * pressed-button animation, and the game tips last so they cover everything else.
     */
    public static void paint(Graphics g) {
        // Resetting the slot index each frame lets each overflowing text reuse the same
        // scroll_counter slot in every frame, as long as the texts are drawn in the same order.
        p_scroll_counter = 0;
        switch (curState) {
            case 1:
                drawForm_fm1(g);
                break;
            case 2:
                drawForm_fm2(g);
                break;
            case 5:
                drawForm_fm3(g);
                break;
            case 12:
                drawForm_shop(g);
                break;
            case 77:
                drawForm_GameOver(g);
                break;
        }
        // While isNotEnoughPower is set, the dialog is drawn over any screen, and point handles
        // only its two buttons.
        if (isNotEnoughPower) {
            drawForm_Second(g);
        }
        // Delayed press: for MAXWAITTIME (5) paint calls the pressed animation of form fromID,
        // block blockID is drawn. On the sixth call curwaitT exceeds 5, the waitValue action runs
        // once and the wait ends.
        if (isTouchWait) {
            curwaitT++;
            if (curwaitT <= MAXWAITTIME) {
                UIdata.drawSLAni(g, fromID, blockID);
            } else {
                switch (waitValue) {
                    // Fade type 1 with form 2 makes drawBlackScreen call setUIState(2) at full
                    // black, so confirming a stage leads to the upgrade screen.
                    case SCENEOK:
                        setAlphaType(2, 1);
                        break;
                    // Type 4 sets game state 1. waitValue is not cleared after an action, so
                    // drawBlackScreen still sees SCENECANNEL at the peak and resets cur_inMMState
                    // to 0.
                    case SCENECANNEL:
                        setAlphaType(1, 4);
                        break;
                    // Opens the purchase dialog for the selected slot. The text shows level L
                    // going to L+1 and the price WingmanPrice[slot][L]. point queues EQUIPOK only
                    // while L < 3, so L stays a valid price index (0 to 2).
                    case EQUIPOK:
                        //弹出购买确定框	
                        isBuy = true;
                        setTip(WingmanName[curAdditionID] + WingmanDisc[curAdditionID]
                                + "提升等级  [C=6]" + wingmanLV[curAdditionID] + "[/C]-->[C=2]" + (wingmanLV[curAdditionID] + 1) + "[/C]花费   [C=6]" + WingmanPrice[curAdditionID][wingmanLV[curAdditionID]] + "[/C] 水晶，是否购买？");
                        break;
                    // If the upgrade screen was entered from the system menu, the camera saved in
                    // camer_poss is restored and the fade returns to UI state 5. The break inside
                    // the if skips the default fade to stage select (state 1).
                    case EQUIPCANNEL:
                        if (isComeFroSystemUI) {
                            CGame.camera_x = camer_poss[0];
                            CGame.camera_y = camer_poss[1];
                            CGame.cameraBox[0] = camer_poss[2];
                            CGame.cameraBox[1] = camer_poss[3];
                            CGame.cameraBox[2] = camer_poss[4];
                            CGame.cameraBox[3] = camer_poss[5];
                            setAlphaType(5, 1);
                            isComeFroSystemUI = false;
                            break;
                        }
                        setAlphaType(1, 1);
                        break;
                    // Type 6 with form 4 clears isOpenHelp at the fade peak, which closes the help
                    // page.
                    case HELPCANNEL:
                        setAlphaType(4, 6);
                        break;
                    // Type 6 with form 3 clears isSetMusic at the fade peak, which closes the
                    // music panel.
                    case SETMUSICCANNEL:
                        setAlphaType(3, 6);
                        break;
                    // Same fade as the stage-select back button: game state 1, with cur_inMMState
                    // reset because waitValue is BMSECONDOK.
                    case BMSECONDOK:
                        setAlphaType(1, 4);
                        break;
                    // Cancelling the back-to-menu dialog only hides it, with no fade.
                    case BMSECONDCANNEL:
                        isBackMenu = false;
                        break;
                    // The level check runs before the price lookup, because the price rows have
                    // three entries and level 3 would be out of range. On this early break and on
                    // the low-funds break, isBuy stays set and the dialog remains open.
                    case BUYSECONDOK:
                        if (wingmanLV[curAdditionID] >= 3) {
                            CGame.initTips(CGame.TIPS_SHOW, "装甲已达最高级！");
                            break;
                        }
                        // Example: slot 0 at level 1 costs 2000; with 2500 money the balance
                        // becomes 500 and the level becomes 2.
                        if (CGame.cumulative_collect_money >= WingmanPrice[curAdditionID][wingmanLV[curAdditionID]]) {
                            CGame.cumulative_collect_money = CGame.cumulative_collect_money - WingmanPrice[curAdditionID][wingmanLV[curAdditionID]];
                            wingmanLV[curAdditionID] += 1;
                            // The record is saved only after both the money and the level have
                            // changed. A failed purchase leaves the switch before this point and
                            // saves nothing.
                            Record.saveToRMS("YHZJ_SCORE", 1);
                        } else {
                            CGame.initTips(CGame.TIPS_SHOW, "能量块不足！");
                            break;
                        }

                        isBuy = false;
                        break;
                    case BUYSECONDCANNEL:
                        isBuy = false;
                        break;
                    // Revive: takes 500 money, returns the game to state 3, refills hero HP
                    // property[0] to its maximum property[1] and the shield HP2 to MAX_HP2, then
                    // sets invincibility with invinciblerTime 100.
                    case DIESECONDOK:
                        CGame.cumulative_collect_money = CGame.cumulative_collect_money - 500L;
                        CGame.setState((byte) 3);
                        CGame.curHero.property[0] = CGame.curHero.property[1];
                        HP2 = MAX_HP2;
                        CGame.curHero.setState((byte) 3);
                        CGame.curHero.clearFlag(64);

                        XHero.useInvincible = true;
                        XHero.invinciblerTime = 100;
                        break;
                    // Declining the revive marks the game over and fades to game state 4.
                    case DIESECONDCANNEL:
                        CGame.isGameOver = true;
                        setAlphaType(4, 4);
                        break;
                    // Same camera restore as EQUIPCANNEL when the screen came from the system
                    // menu. Otherwise fade type 2 starts stage curSecID at the peak; the -1 form
                    // is not read by type 2.
                    case EQUIPOACTION:

                        if (isComeFroSystemUI) {
                            CGame.camera_x = camer_poss[0];
                            CGame.camera_y = camer_poss[1];
                            CGame.cameraBox[0] = camer_poss[2];
                            CGame.cameraBox[1] = camer_poss[3];
                            CGame.cameraBox[2] = camer_poss[4];
                            CGame.cameraBox[3] = camer_poss[5];
                            setAlphaType(5, 1);
                            isComeFroSystemUI = false;
                            break;
                        }
                        setAlphaType(-1, 2);

                        break;
                    // isToshop decides the exit: a shop opened with it set fades to UI state 2 and
                    // clears the flag; otherwise the fade goes to game state 3.
                    case SHOPCANNEL:
                        if (isToshop) {
                            isToshop = false;
                            setAlphaType(2, 1);
                        } else {
                            setAlphaType(3, 4);
                        }
                        break;
                    // The billing index is the item's position over both pages: page 1, slot 2
                    // gives 1 * 5 + 2 = 7.
                    case CHANGEOK:
                        Billing.sendSMS(curpageindex * MaxpageCount + shopID);
                        break;
                    case CHANGECANNEL:
                        isChange = false;
                        break;
                }
                // Clearing isTouchWait lets point queue the next delayed press, and zeroing
                // curwaitT makes its animation run the full five frames.
                isTouchWait = false;
                curwaitT = 0;
            }
        }
        drawGameTips(g);
    }

    public static void doShowGameTips() {
    }

    private static void drawForm_BuyGame(Graphics g) {
        drawForm_Second(g);
    }

    public static void UIRelease(int x, int y) {
    }

    public static void pointerUIDragged(int x, int y) {
    }

    /**
     * A touch goes first to the topmost dialog, then to the active screen. In form 10, the shared
     * two-button dialog, block 3 acts as back (MENUBACK sound) and block 2 as confirm (MENUSELECT)
     * in every use below.
     */
    public static final void point(int x, int y) { //分辨点击位置，处理用户输入效果

        isTouchEvent = false;
        // While the power dialog is open, every other touch is ignored; either button closes it
        // and puts back the tip text saved in pretips.
        if (isNotEnoughPower) {
            if (CGame.isPointerInBox(x, y, UIdata.getBlock(10, 3))) {
                isNotEnoughPower = false;
                SoundPlayer.playEffect(SoundPlayer.MENUBACK);
                Tips = pretips;
            } else if (CGame.isPointerInBox(x, y, UIdata.getBlock(10, 2))) {
                isNotEnoughPower = false;
                Billing.sendSMS(0);
                SoundPlayer.playEffect(SoundPlayer.MENUSELECT);
                Tips = pretips;
            }
        } else {
            switch (curState) {
                case 1:
                    // An open tips dialog takes the touch before the stage list; its confirm
                    // button sends billing request 9.
                    if (isShowTips) {
                        if (CGame.isPointerInBox(x, y, UIdata.getBlock(10, 3))) {
                            SoundPlayer.playEffect(SoundPlayer.MENUBACK);
                            showGameTips(false, null);
                        } else if (CGame.isPointerInBox(x, y, UIdata.getBlock(10, 2))) {
                            showGameTips(false, null);
                            Billing.sendSMS(9);
                            SoundPlayer.playEffect(SoundPlayer.MENUSELECT);
                        }
                    } else {
                        // In difficulty mode only the two option blocks react. Either one starts
                        // the 5-frame countdown that drawForm_fm1 runs.
                        if (isSelectDifficulty) {
                            if (CGame.isPointerInBox(x, y, UIdata.getBlock(13, 2))) {
                                curDifficulty = 0;
                                isSelected = true;
                                ssTime = 5;
                            } else if (CGame.isPointerInBox(x, y, UIdata.getBlock(13, 3))) {
                                curDifficulty = 1;
                                isSelected = true;
                                ssTime = 5;
                            }
                        } else {

                            // Stage icons are form 1 blocks 12 to 18. The first tap selects a
                            // stage; a second tap on the selected stage starts it if it is open.
                            // Stages from index 1 on also need isBuyCustoms, or a purchase prompt
                            // appears instead. Each touch handles one icon, then returns.
                            for (int i = 0; i < MAXSCENECOUNT; i++) {
                                if (CGame.isPointerInBox(x, y, UIdata.getBlock(1, i + 12))) {
                                    if (curSecID == i) {
                                        if (isopenScene[curSecID]) {
                                            if (!isBuyCustoms && curSecID >= 1) {
                                                showGameTips(true, "激活正版，畅玩游戏， 更多激情与刺激等待着你,仅需4元");
                                                return;
                                            }
                                            setAlphaType(2, 1);
                                        } else {
                                            CGame.initTips(CGame.TIPS_SHOW, "此关卡尚未开启，请选择上一关卡进行游戏!");
                                        }
                                    } else {
                                        // Choosing another stage resets cur_SP so its briefing
                                        // types out again, and reloads the background for the new
                                        // index.
                                        curSecID = (byte) i;
                                        cur_SP = 0;
                                        // Nulling first means the old background is no longer
                                        // referenced by this field while the new image loads.
                                        img_bgS = null;
                                        img_bgS = Tools.loadImage(img_Name[curSecID]);
                                    }
                                    SoundPlayer.playEffect(SoundPlayer.MENUSELECT);
                                    return;
                                }
                            }
                            // Block 20 (start) and block 21 (back) go through the delayed press.
                            // The !isTouchWait guard keeps a second touch from replacing an action
                            // that is already queued.
                            if (CGame.isPointerInBox(x, y, UIdata.getBlock(1, 20))) {
                                if (!isopenScene[curSecID]) {
                                    CGame.initTips(CGame.TIPS_SHOW, "此关卡尚未开启，请选择上一关卡进行游戏!");
                                    SoundPlayer.playEffect(SoundPlayer.MENUSELECT);
                                } else {
                                    if (!isBuyCustoms && curSecID >= 1) {
                                        showGameTips(true, "激活正版，畅玩游戏， 更多激情与刺激等待着你,仅需4元");
                                        return;
                                    }
                                    if (!isTouchWait) {
                                        isTouchWait = true;
                                        waitValue = SCENEOK;
                                        fromID = 1;
                                        blockID = 20;
                                        SoundPlayer.playEffect(SoundPlayer.MENUSELECT);
                                    }
                                }
                            } else if (CGame.isPointerInBox(x, y, UIdata.getBlock(1, 21))) {
                                if (!isTouchWait) {
                                    isTouchWait = true;
                                    waitValue = SCENECANNEL;
                                    fromID = 1;
                                    blockID = 21;
                                    SoundPlayer.playEffect(SoundPlayer.MENUBACK);
                                }
                            }
                        }
                    }
                    break;
                case 2:
                    // With the buy dialog open, only its two buttons respond; they queue
                    // BUYSECONDCANNEL or BUYSECONDOK.
                    if (isBuy) {
                        if (CGame.isPointerInBox(x, y, UIdata.getBlock(10, 3))) {
                            isTouchWait = true;
                            waitValue = BUYSECONDCANNEL;
                            fromID = 10;
                            blockID = 3;
                            SoundPlayer.playEffect(SoundPlayer.MENUBACK);
                        } else if (CGame.isPointerInBox(x, y, UIdata.getBlock(10, 2))) {
                            isTouchWait = true;
                            waitValue = BUYSECONDOK;
                            fromID = 10;
                            blockID = 2;
                            SoundPlayer.playEffect(SoundPlayer.MENUSELECT);
                        }
                    } else {
                        // The five upgrade slots are form 2 blocks 15 to 19. A tap selects a slot;
                        // a tap on the selected slot opens the buy dialog at once while its level
                        // is below 3, and shows the max-level tip otherwise.
                        for (int i = 0; i < 5; i++) {
                            if (!isTouchWait && CGame.isPointerInBox(x, y, UIdata.getBlock(2, i + 15))) {
                                if (curAdditionID != i) {
                                    curAdditionID = i;
                                } else {
                                    //提示框确定购买
                                    if (wingmanLV[curAdditionID] < 3) {
                                        isBuy = true;
                                        setTip(WingmanName[i] + WingmanDisc[i]
                                                + "提升等级 [C=6]" + wingmanLV[i] + "[/C]-->"
                                                + "[C=2]" + (wingmanLV[i] + 1) + "[/C]" + "花费 [C=6]"
                                                + WingmanPrice[i][wingmanLV[i]] + "[/C] 水晶，是否购买？");
                                    } else {
                                        CGame.initTips(CGame.TIPS_SHOW, "装甲已达最高级！");
                                    }

                                }
                                SoundPlayer.playEffect(SoundPlayer.MENUSELECT);
                                return;
                            }
                        }
                        // Block 20 queues EQUIPOK only below max level; at level 3 the tip shows
                        // and break leaves case 2 without queuing.
                        if (CGame.isPointerInBox(x, y, UIdata.getBlock(2, 20))) {
                            if (!isTouchWait) {
                                if (wingmanLV[curAdditionID] >= 3) {
                                    CGame.initTips(CGame.TIPS_SHOW, "装甲已达最高级！");
                                    break;
                                }
                                isTouchWait = true;
                                waitValue = EQUIPOK;
                                fromID = 2;
                                blockID = 20;
                                SoundPlayer.playEffect(SoundPlayer.MENUSELECT);
                            }
                        } else if (CGame.isPointerInBox(x, y, UIdata.getBlock(2, 21))) {
                            if (!isTouchWait) {
                                isTouchWait = true;
                                waitValue = EQUIPCANNEL;
                                fromID = 2;
                                blockID = 21;
                                SoundPlayer.playEffect(SoundPlayer.MENUBACK);
                            }
                        } else if (CGame.isPointerInBox(x, y, UIdata.getBlock(2, 47))) {
                            if (!isTouchWait) {
                                isTouchWait = true;
                                waitValue = EQUIPOACTION;
                                fromID = 2;
                                blockID = 47;
                                SoundPlayer.playEffect(SoundPlayer.MENUSELECT);
                            }
                        }
                    }
                    break;
                case 5:

                    // Music panel: block 6 closes it. Blocks 4 and 5 are the on and off options,
                    // matching CGame.tempIdx 0 and 1. The first tap highlights an option; a second
                    // tap applies it and fades the panel shut.
                    if (isSetMusic) {
                        if (CGame.isPointerInBox(x, y, UIdata.getBlock(6, 6))) {
                            isTouchWait = true;
                            waitValue = SETMUSICCANNEL;
                            fromID = 6;
                            blockID = 6;
                            SoundPlayer.playEffect(SoundPlayer.MENUBACK);
                        } else {
                            for (int i = 0; i < 2; i++) {
                                if (CGame.isPointerInBox(x, y, UIdata.getBlock(6, i + 4))) {
                                    if (CGame.tempIdx == i) {
                                        switch (CGame.tempIdx) {
                                            case 0:
                                                // Turning music on plays the current scene's track
                                                // when a scene exists and the main-menu track
                                                // otherwise; a state that is already on or off is
                                                // left alone.
                                                if (!SoundPlayer.isMusicOn) {
                                                    SoundPlayer.isMusicOn = true;
                                                    if (CGame.curScene != null) {
                                                        //播放关卡音乐
                                                        SoundPlayer.playMusic(CGame.curScene.sceneMusicId);
                                                    } else {
                                                        //播放UI音乐
                                                        SoundPlayer.playMusic(SoundPlayer.MAINMENU);
                                                    }
                                                }
                                                break;
                                            case 1:
                                                if (SoundPlayer.isMusicOn) {
                                                    SoundPlayer.stopMusic();
                                                    SoundPlayer.isMusicOn = false;
                                                }
                                                break;
                                        }
                                        setAlphaType(3, 6);
                                    } else {
                                        CGame.tempIdx = (byte) i;
                                    }
                                    SoundPlayer.playEffect(SoundPlayer.MENUSELECT);
                                }
                            }
                        }
                    } else if (isOpenHelp) {
                        if (CGame.isPointerInBox(x, y, UIdata.getBlock(7, 3))) {
                            isTouchWait = true;
                            waitValue = HELPCANNEL;
                            fromID = 7;
                            blockID = 3;
                            SoundPlayer.playEffect(SoundPlayer.MENUBACK);
                        }
                    } else if (isBackMenu) {
                        if (CGame.isPointerInBox(x, y, UIdata.getBlock(10, 3))) {
                            isTouchWait = true;
                            waitValue = BMSECONDCANNEL;
                            fromID = 10;
                            blockID = 3;
                            SoundPlayer.playEffect(SoundPlayer.MENUBACK);
                        } else if (CGame.isPointerInBox(x, y, UIdata.getBlock(10, 2))) {
                            isTouchWait = true;
                            waitValue = BMSECONDOK;
                            fromID = 10;
                            blockID = 2;
                            SoundPlayer.playEffect(SoundPlayer.MENUSELECT);
                        }
                    } else {
                        // System entries are form 5 blocks 3 to 7, chosen with the same
                        // select-then-confirm taps. They lead to game state 3, the upgrade screen,
                        // the music panel, help, or the back-to-menu dialog.
                        for (int i = 0; i < SYSTEMCOUNT; i++) {
                            if (CGame.isPointerInBox(x, y, UIdata.getBlock(5, i + 3))) {
                                if (systemIndex != i) {
                                    systemIndex = i;
                                } else {
                                    switch (systemIndex) {
                                        case 0:
                                            setAlphaType(3, 4);
                                            break;
                                        case 1:
                                            // The camera and its four box values are saved here
                                            // because initshowHeroAndWingman overwrites them;
                                            // EQUIPCANNEL and EQUIPOACTION put them back when
                                            // isComeFroSystemUI is set.
                                            isComeFroSystemUI = true;
                                            camer_poss[0] = CGame.camera_x;
                                            camer_poss[1] = CGame.camera_y;
                                            camer_poss[2] = CGame.cameraBox[0];
                                            camer_poss[3] = CGame.cameraBox[1];
                                            camer_poss[4] = CGame.cameraBox[2];
                                            camer_poss[5] = CGame.cameraBox[3];
                                            setAlphaType(2, 1);
                                            break;
                                        case 2:
                                            //设置音乐
                                            if (SoundPlayer.isMusicOn) {
                                                CGame.tempIdx = 0;
                                            } else {
                                                CGame.tempIdx = 1;
                                            }
                                            setAlphaType(1, 6);
                                            break;
                                        case 3:
                                            setAlphaType(2, 6);
                                            break;
                                        case 4:
                                            //返回主菜单							
                                            setTip("是否返回主菜单？");
                                            isBackMenu = true;
                                            break;
                                    }
                                }
                                SoundPlayer.playEffect(SoundPlayer.MENUSELECT);
                                return;
                            }
                        }
                    }
                    break;
                case 12:
                    // Shop tips dialog: confirm sends billing for the item at shopID +
                    // curpageindex * MaxpageCount.
                    if (isShowTips) {
                        if (CGame.isPointerInBox(x, y, UIdata.getBlock(10, 3))) {
                            SoundPlayer.playEffect(SoundPlayer.MENUBACK);
                            showGameTips(false, null);
                        } else if (CGame.isPointerInBox(x, y, UIdata.getBlock(10, 2))) {
                            showGameTips(false, null);
                            int index = shopID
                                    + curpageindex * MaxpageCount;
                            Billing.sendSMS(index);
                            SoundPlayer.playEffect(SoundPlayer.MENUSELECT);
                        }
                    } else {
                        if (isChange) {
                            if (CGame.isPointerInBox(x, y, UIdata.getBlock(10, 3))) {
                                isTouchWait = true;
                                waitValue = CHANGECANNEL;
                                fromID = 10;
                                blockID = 3;
                                SoundPlayer.playEffect(SoundPlayer.MENUBACK);
                            } else if (CGame.isPointerInBox(x, y, UIdata.getBlock(10, 2))) {
                                isTouchWait = true;
                                waitValue = CHANGEOK;
                                fromID = 10;
                                blockID = 2;
                                SoundPlayer.playEffect(SoundPlayer.MENUSELECT);
                            }
                        } else {
                            // Block 19 leaves the shop through the delayed press. Block 24 flips
                            // between page 0 and page 1 and resets the selection to slot 0.
                            // Otherwise the touch is tested against the item slots.
                            if (CGame.isPointerInBox(x, y, UIdata.getBlock(12, 19))) {
                                isTouchWait = true;
                                waitValue = SHOPCANNEL;
                                fromID = 12;
                                blockID = 19;
                                SoundPlayer.playEffect(SoundPlayer.MENUBACK);
                            } else if (CGame.isPointerInBox(x, y, UIdata.getBlock(12, 24))) {
                                if (curpageindex == 0) {
                                    curpageindex = 1;
                                } else {
                                    curpageindex = 0;
                                }
                                shopID = 0;
                                SoundPlayer.playEffect(SoundPlayer.MENUBACK);
                            } else {
                                for (int i = 0; i < MaxpageCount; i++) {
                                    if (CGame.isPointerInBox(x, y, UIdata.getBlock(12, i + 4))) {
                                        shopID = i;
                                        int index = shopID
                                                + curpageindex * MaxpageCount;
                                        // itemDisc has 9 entries (0 to 8). Page 1, slot 4 gives
                                        // index 9 and opens no prompt, though the slot can still
                                        // be selected.
                                        if (index <= 8) {
                                            showGameTips(true, itemDisc[index]);
                                        }
                                        SoundPlayer.playEffect(SoundPlayer.MENUSELECT);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    break;
                case 77:
                    // Back queues DIESECONDCANNEL; confirm sends billing request 10 at once, with
                    // no delayed animation.
                    if (CGame.isPointerInBox(x, y, UIdata.getBlock(10, 3))) {
                        isTouchWait = true;
                        waitValue = DIESECONDCANNEL;
                        fromID = 10;
                        blockID = 3;
                        SoundPlayer.playEffect(SoundPlayer.MENUBACK);
                    } else if (CGame.isPointerInBox(x, y, UIdata.getBlock(10, 2))) {
                        Billing.sendSMS(10);
                        SoundPlayer.playEffect(SoundPlayer.MENUSELECT);
                    }
                    break;
            }
        }
    }
    ////////////////////////////////////////////////////////////////////////////
    public static final byte selectPlane = 0;
    public static final byte selectType = 1;
    public static final byte selectHelp = 2;
    public static final byte selectPay = 3;
    public static byte planeSelectState = selectPlane;
    public static boolean showTip;
    ////////////////////////////////////////////////////////////////////////////
    public static XHero cur_hero = null;
    /**
     * Each HUD image is kept with its height (_h) and width (_l). The widths scale the HP, shield
     * and result bars.
     */
    public static Image hp_img = null;
    public static int hp_bar_h = 0;
    public static int hp_bar_l = 0;
    public static Image shield_img = null;
    public static int shield_img_h = 0;
    public static int shield_img_l = 0;
    public static Image clear_img = null;
    public static int clear_img_h = 0;
    public static int clear_img_l = 0;
    public static Image[] bit_img = null;
    public static Image pc_img = null;
    public static int pc_bar_h = 0;
    public static int pc_bar_l = 0;

    /**
     * Loads the UI layout data, then each HUD image only while its field is still null, so
     * repeated calls do not reload them. A size is read only when its image loaded; a failed load
     * leaves that size at 0.
     */
    public static void initialize() {

        UIdata.loadUIData(ResName.FILE_UIDATA);

        if (hp_img == null) {
            hp_img = Tools.loadImage("hp");
        }
        if (hp_img != null) {
            hp_bar_h = hp_img.getHeight();
            hp_bar_l = hp_img.getWidth();
        }
        if (shield_img == null) {
            shield_img = Tools.loadImage("fed");
        }
        if (shield_img != null) {
            shield_img_h = shield_img.getHeight();
            shield_img_l = shield_img.getWidth();
        }
        if (bit_img == null) {
            // Five cooldown gauge segments named bit0 to bit4, indexed the same way as the first
            // five rows of CD_pos.
            bit_img = new Image[5];
            for (int i = 0; i < bit_img.length; i++) {
                bit_img[i] = Tools.loadImage("bit" + i);
            }
        }
        if (clear_img == null) {
            clear_img = Tools.loadImage("clear");
        }
        if (clear_img != null) {
            clear_img_h = clear_img.getHeight();
            clear_img_l = clear_img.getWidth();
        }
        if (pc_img == null) {
            pc_img = Tools.loadImage("pc");
        }
        if (pc_img != null) {
            pc_bar_h = pc_img.getHeight();
            pc_bar_l = pc_img.getWidth();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////
    private static void initTempAsc() {
        temp_asc1[0] = 0;
        temp_asc1[1] = 0;

        temp_asc2[0] = 0;
        temp_asc2[1] = 0;
    }
    private static byte[] temp_asc1 = new byte[2];
    private static byte[] temp_asc2 = new byte[2];
    /////////////////////////////////////////////////////////////////////////////

    /////////////////////////////////////////////////////////////////////////////
    //page info
    public static byte page_Idx = 0;
    public static byte page_num = 0;

    /**
     * Page count is the ceiling of count / max_line_num: 11 items at 5 per page gives 2 + 1 = 3
     * pages, 10 gives 2. max_line_num must be nonzero.
     */
    public static final void initPageInfo(int count, byte max_line_num) {
        page_num = (byte) (count / max_line_num);
        if (count % max_line_num != 0) {
            page_num++;
        }
        page_Idx = 0;
    }

    /**
     * With two or more pages, draws a thumb of height range[3] / page_num, moved down one thumb
     * per page: height 120 with 3 pages gives 40 pixels, and page_Idx 1 starts 40 pixels lower.
     */
    private static final void drawPageScrolBar(Graphics g, short[] range) {
        if (page_num >= 2) {
            short tempLen = (byte) (range[3] / page_num);
            g.setColor(SEL_FONT_COLOR1);
            g.fillRect(range[0], range[1] + page_Idx * tempLen, range[2], tempLen);
        }
    }
    /////////////////////////////////////////////////////////////////////////////
    public static int curState = 0;
    public static int nextState = 0;
    public static int preState = 0;
    private static boolean isTouchWait = false;
    /**
     * Number of paint calls the pressed animation runs before a queued action fires.
     */
    private static final byte MAXWAITTIME = 5;
//value
    private static final byte SCENEOK = 1;
    private static final byte SCENECANNEL = 2;
    private static final byte EQUIPOK = 3;
    private static final byte EQUIPCANNEL = 4;
    private static final byte HELPCANNEL = 5;
    private static final byte SETMUSICCANNEL = 6;
    private static final byte BMSECONDOK = 7;
    private static final byte BMSECONDCANNEL = 8;
    private static final byte BUYSECONDOK = 9;
    private static final byte BUYSECONDCANNEL = 10;
    private static final byte DIESECONDOK = 11;
    private static final byte DIESECONDCANNEL = 12;
    private static final byte EQUIPOACTION = 13;
    private static final byte SHOPCANNEL = 14;
    private static final byte CHANGEOK = 15;
    private static final byte CHANGECANNEL = 16;
    /**
     * -1 until the first press. It is not cleared after the action runs, so drawBlackScreen can
     * still test it later.
     */
    private static int waitValue = -1;
    private static int curwaitT = 0;
    /**
     * Form and block of the pressed-button animation drawn during the delay.
     */
    private static short fromID = 0;
    private static short blockID = 0;
//////////////////////////////////////////////////////////////////////////////

    public static boolean ismove = false;

    //////////////////////////////////////////////////////////////////////////////
    public static boolean[] hasBuyTransmitter = new boolean[]{true, false, false, false, false, false};
    public static boolean[] hasBuyPlane = new boolean[]{true, false, false};

    /**
     * These strings are built once, when the class is initialized, so the coin counts inside them
     * are the CGame.typeJoyMoeny value at that moment.
     */
    public static String[] showTest = new String[]{
        "开启本僚机需要5个硬币，您当前的硬币数为" + CGame.typeJoyMoeny + "，是否开启？",
        "开启本飞机需要5个硬币，您当前的硬币数为" + CGame.typeJoyMoeny + "，是否开启？",
        "购买成功",
        "您目前剩余" + CGame.typeJoyMoeny + "，个硬币，无法开启此项目，是否购买硬币",};

    public static int tipIndex = -1;

    public static int transmitterIndex = 0;
    public static int planeIndex = 0;

    public static int x_UI = -1;
    public static int y_UI = -1;

    public static boolean isTouchEvent = false;
    /**
     * Preview transmitters cached by slot index (the addtype argument of showHeroAndWingman), each
     * created on first use.
     */
    public static Transmitter[] transmitter = new Transmitter[5];

    /**
     * Shield value. The HUD draws HP2 / MAX_HP2 of the shield image, and a revive refills it to
     * MAX_HP2.
     */
    public static final int MAX_HP2 = 3000;
    public static int HP2 = 3000;
    public static int offset_x;
    /**
     * The first five rows place the left cooldown segments; rows 5 to 9 place the mirrored right
     * segments (row i + 5).
     */
    private static int[][] CD_pos = new int[][]{
        {9, 608},
        {8, 599},
        {6, 591},
        {6, 583},
        {6, 576},
        {375, 608},
        {376, 599},
        {378, 591},
        {378, 583},
        {378, 576},
    };//技能CD位置

    /**
     * Paired with itemID by index: entry i draws the count XHero.itemCount[itemID[i]] in HUD block
     * itemBlockID[i]. Both arrays have 7 entries.
     */
    public static short itemBlockID[] = new short[]{11, 12, 17, 18, 19, 20, 21};
    /////////////////////////////////////////////////////////////////////
    public static short itemID[] = new short[]{6, 4, 24, 20, 22, 12, 8,};
    /**
     * When an item is first gained, a highlight animation plays for 20 frames over that item's HUD
     * block.
     */
    private static boolean isShowPos = false;
    private static int showTime = 0;
    private static int posBlockID = 0;

    /**
     * Showing particles in showHeroAndWingman depends on the camera reset here. Its loop destroys
     * any particle whose box misses cameraBox, which is set to the full 384 by 640 screen. The
     * hero is created only when none exists and takes the selected plane's animation from
     * values[6].
     */
    public static final void initshowHeroAndWingman() {
        Res.loadAni((short) 8);
        Res.loadAni((short) 7);
        CGame.camera_x = 0;
        CGame.camera_y = 0;
        CGame.cameraBox[0] = 0;
        CGame.cameraBox[1] = 0;
        CGame.cameraBox[2] = 384;
        CGame.cameraBox[3] = 640;

        if (cur_hero == null) {
            cur_hero = new XHero();
            short[] values = new short[15];
            values[6] = CGame.herosAnimaionID[CGame.gamestart_sel_idx_plane];//实例化英雄飞机
            cur_hero.init(values);
            cur_hero.setFlag(16);
            cur_hero.setFlag(8);
            cur_hero.wm = new Wingman(cur_hero);
        }
        CGame.clearParticleList();
    }

    /**
     * Dropping cur_hero makes the next initshowHeroAndWingman build a fresh hero and wingman.
     */
    public static final void exitshowHeroAndWingman() {
        CGame.clearParticleList();
        cur_hero.wm = null;
        cur_hero = null;
    }

    /**
     * Puts the preview hero and its wingman at (ox, oy) and runs one frame of their logic. addtype
     * 2 shows the wingman; any other slot runs the cached transmitter of that slot with ID
     * wingman. The particle loop needs CGame.particles to have at least 500 slots.
     */
    public static final void showHeroAndWingman(Graphics g, short addtype, int wingman, short ox, short oy) {
        cur_hero.wm.p_x = ox;
        cur_hero.p_x = ox;

        cur_hero.wm.p_y = oy;
        cur_hero.p_y = oy;
        cur_hero.aniID = 9;
        cur_hero.linkDataType = 0;
        cur_hero.checkProperty();
        cur_hero.transmitter.logic();
        if (addtype != 0x02) {
            // The transmitter is created once per slot; later calls only change its ID, so the
            // same object shows each level.
            if (transmitter[addtype] == null) {
                transmitter[addtype] = Transmitter.createTransmitter(wingman, cur_hero);
            }
            transmitter[addtype].transmitter_ID = (short) wingman;
            transmitter[addtype].logic();
        }
        if (addtype == 0x02) {

            if (CGame.curHero != null) {
                // When a game is in progress, the preview wingman copies the in-game wingman's
                // actionID; otherwise it uses 0.
                cur_hero.wm.setWmID((byte) CGame.curHero.wm.actionID);
            } else {
                cur_hero.wm.setWmID((short) 0);
            }
            // Level 3 shows as 2, keeping the wingman level between 0 and 2.
            cur_hero.wm.setLev((byte) (wingmanLV[2] < 3 ? wingmanLV[2] : wingmanLV[2] - 1));
            cur_hero.wm.particleID = -1;
            cur_hero.wm.logic();
            cur_hero.wm.paint(g);
        }
        cur_hero.paint(g, ox, oy);
        cur_hero.updateAnimation();

        //绘制并更新粒子
        for (int i = 499; i >= 0; i--) {
            if (CGame.particles[i] != null) {

                // Finished particles without flag 16 are destroyed and their slots cleared; so are
                // particles off camera. The rest animate, move, draw and count a tick.
                if (!CGame.particles[i].checkFlag(16)
                        && CGame.particles[i].bActionOver()) {
                    CGame.particles[i].destory();
                    CGame.particles[i] = null;
                } else if (!Tools.isRectIntersect(CGame.particles[i].colBox,
                        CGame.cameraBox)) {
                    CGame.particles[i].destory();
                    CGame.particles[i] = null;
                } else {
                    CGame.particles[i].updateAnimation();
                    CGame.particles[i].doMove();
                    CGame.particles[i].paint(g);
                    CGame.particles[i].timer++;
                }
            }
        }
    }

    public static final void loadUIStateExtes() {
        Res.loadAni((short) 2);
    }

    public static final void releaseUIStateExtRes() {
        Res.releaseAniMlg((short) 2);
    }
    ///////////////////////////////////////////////////////////////////////////////

    private static short cur_hp_len = 0;
    private static short pre_hp_len;
    private static short power_bar_len;
    private static byte ctrl_order = 0;

    //////////////////////////////////////////////////////////////////////////////////
    public static void updateShowNomarlUIBar(XHero m_hero, byte order) {
        switch (order) {
            case UI_SHOW_HP_BAR:
                cur_hp_len = (short) (hp_bar_l * m_hero.property[0] / m_hero.property[1]);

                break;
        }
    }

    /**
     * Draws the battle HUD over frame 4: skill-ready flashes, equipment icons, score, HP and
     * shield bars, money, item counts, cooldown gauges and the new-item highlight.
     */
    public static void drawNomalUI(Graphics g) {
        UIdata.drawFrame(g, (short) 4);
        //技能准备
        if (CGame.iskey3) {
            UIdata.drawSLAni(g, (short) 4, 10);
            CGame.iskey3 = false;
        }

        if (CGame.iskey2) {
            UIdata.drawSLAni(g, (short) 4, 16);
            CGame.iskey2 = false;
        }
        if (wingmanLV[XHero.transmitter_time] > 0) {
            UIdata.drawSLAni(g, (short) 4, 4);
        }
        if (wingmanLV[XHero.transmitter_laser] > 0) {
            UIdata.drawSLAni(g, (short) 4, 5);
        }
        //分数
        Tools.drawImageNumber(g, String.valueOf(CGame.curHero.score), UIdata.getBlock(4, 9), 6, (byte) 3);
        //绘制血条
        tempBlock = UIdata.getBlock(4, 13);
        // The visible part is the rightmost w = HP * width / maxHP pixels, anchored to the block's
        // right edge. With width 100 and 60 of 120 HP, w is 50 and the source starts at x 50.
        g.drawRegion(hp_img,
                hp_bar_l - CGame.curHero.property[0] * hp_bar_l / CGame.curHero.property[1], 0,
                CGame.curHero.property[0] * hp_bar_l / CGame.curHero.property[1], hp_bar_h,
                Graphics.TRANS_NONE, tempBlock[0] + tempBlock[2],
                tempBlock[1], Graphics.RIGHT | Graphics.VCENTER);
        //绘制防护条
        tempBlock = UIdata.getBlock(4, 14);
        // Same scheme for the shield: HP2 1500 of 3000 shows half the image width.
        g.drawRegion(shield_img,
                shield_img_l - HP2 * shield_img_l / MAX_HP2, 0,
                HP2 * shield_img_l / MAX_HP2, shield_img_h,
                Graphics.TRANS_NONE, tempBlock[0] + tempBlock[2],
                tempBlock[1], Graphics.RIGHT | Graphics.VCENTER);
        //当前金钱
        Tools.drawImageNumber(g, String.valueOf(CGame.cumulative_collect_money), UIdata.getBlock(4, 8), 3, (byte) 3);

        //绘制道具列表
        for (int i = 0; i < itemID.length; i++) {
            Tools.drawImageNumber(g, String.valueOf(XHero.itemCount[itemID[i]]),
                    UIdata.getBlock(4, itemBlockID[i]), 33, (byte) 0);
        }
        // Resets the clip to the whole 384 by 640 screen before the gauge images are drawn.
        g.setClip(0, 0, 384, 640);
        for (int i = 0; i < bit_img.length; i++) {
            // Segment i lights when the timer passes i fifths of Maxtime. With Maxtime 100 and
            // useTime 50, segments 0, 1 and 2 (thresholds 0, 20, 40) are drawn. useTime[6] feeds
            // the left gauge and useTime[4] the mirrored right one.
            if (XHero.useTime[6] > XHero.Maxtime * i / 5) {

                g.drawImage(bit_img[i],
                        CD_pos[i][0],
                        CD_pos[i][1],
                        Graphics.HCENTER | Graphics.VCENTER);
            }
            if (XHero.useTime[4] > XHero.Maxtime * i / 5) {

                g.drawRegion(bit_img[i],
                        0,
                        0,
                        bit_img[i].getWidth(),
                        bit_img[i].getHeight(),
                        Graphics.TRANS_MIRROR,
                        CD_pos[i + 5][0],
                        CD_pos[i + 5][1],
                        Graphics.HCENTER | Graphics.VCENTER);
            }
        }
        // Each flag is used once and cleared. If several are set in one frame, the last one in
        // array order sets the highlighted block, and each restarts the timer.
        for (int i = 0; i < XHero.isItemFirst.length; i++) {
            if (XHero.isItemFirst[i]) {
                isShowPos = true;
                showTime = 0;
                posBlockID = itemBlockID[i];
                XHero.isItemFirst[i] = false;
            }
        }
        if (isShowPos) {
            showTime++;
            if (showTime >= 2 * 10) {
                showTime = 0;
                isShowPos = false;
            }
            UIdata.drawUIAniInBlock(g, 4, 27, UIdata.getBlock(4, posBlockID));

        }
    }

    public static final void initDrawDialog(short pow) {
        initTempAsc();
        switch (pow) {
        }
    }

    /**
     * Returns null for every pow.
     */
    public static final short[] drawDialog(Graphics g, short pow) {
        switch (pow) {
        }
        return null;
    }
/////////////////////////////////////////////////////////////////////////////
    public static final String[] operateTipsInfo = new String[0];
    private static byte operateTipsDelaydisappear = 0;
    public static byte operateTipsIdx;

    //UI操作说明
    public static final void setOperateTips(byte idx) {
    }

    private static byte drawOperateTipsCharIdx = 0;

    public static final void drawOperateTips(Graphics g) {

    }

    private static boolean bHadOperateTipsOpen = false;

    /**
     * Sets all 12 scroll offsets back to 0, so every scrolling text restarts at its initial
     * position.
     */
    public static void initScrollCounter() {
        for (byte i = 0; i < scroll_counter.length; i++) {
            scroll_counter[i] = 0;
        }
    }

    /**
     * The block's scroll type picks the drawing: TYPE_SCROLL_LR scrolls sideways, TYPE_SCROLL_UD
     * scrolls up, anything else draws static text.
     */
    public static final void drawTxt(Graphics g, String text, int form, int row, int anchor, int color) {
        short[] rect = UIdata.getBlock(form, row);
        switch (UIdata.getScrollType(form, row)) {
            case TYPE_SCROLL_LR:
                drawAutoHScrolStr(g, text, rect, anchor, color);
                break;
            case TYPE_SCROLL_UD:
                drawAutoVScrolStr(g, text, rect, anchor, color);
                break;
            default:
                Tools.drawBlockStr(g, text, rect, anchor, color);
                break;
        }
    }

    /**
     * One offset per overflowing text in a frame. p_scroll_counter is the next free slot, so at
     * most 12 overflowing texts can be drawn between resets.
     */
    private static short[] scroll_counter = new short[12];
    private static byte p_scroll_counter = 0;
    public static final byte TYPE_SCROLL_LR = 0;
    public static final byte TYPE_SCROLL_UD = 1;

    public static void drawAutoVScrolStr(Graphics g, String text, short[] rect,
            int anchor, int color) {
        // Each text that overflows its block in a frame takes the next scroll_counter slot (12;
        // paint and drawForm_tongji count them from 0 each frame). The offset drops by 1 per call
        // until the text has moved a full height past the top. It then jumps to the block height
        // and comes back in from below. Text that fits keeps offset 0.
        int temph = Tools.drawBlockString(g, text, scroll_counter[p_scroll_counter], rect, color);
        if (rect[3] < temph) {
            if (scroll_counter[p_scroll_counter] > -temph) {
                scroll_counter[p_scroll_counter]--;
            } else {
                scroll_counter[p_scroll_counter] = (short) rect[3];
            }
            p_scroll_counter++;
        } else {
            scroll_counter[p_scroll_counter] = 0;
        }
    }

    /**
     * Overflowing text is drawn at offset + half the block width, and the offset drops by 1 per
     * call until it reaches -textWidth, then restarts at the block width. Block 100, text 150: the
     * first draw is at 50. Text that fits uses offset 0 and takes no slot.
     */
    public static void drawAutoHScrolStr(Graphics g, String text, short[] rect,
            int anchor, int color) {
        short tempw = FontDrawer.stringWidth(text);
        if (rect[2] < tempw) {
            Tools.drawHScrollString(g, text,
                    (short) (scroll_counter[p_scroll_counter] + (rect[2] >> 1)), rect,
                    anchor, color);
            if (scroll_counter[p_scroll_counter] > -tempw) {
                scroll_counter[p_scroll_counter]--;
            } else {
                scroll_counter[p_scroll_counter] = (short) rect[2];
            }
            p_scroll_counter++;
        } else {
            scroll_counter[p_scroll_counter] = 0;
            Tools.drawHScrollString(g, text, scroll_counter[p_scroll_counter],
                    rect, anchor, color);
        }
    }

    /////////////////////////////////////////////////////////////////////////////
    private static short[] tempBlock = new short[4];

    /**
     * Any value other than 1, 2, 5, 12 or 77 runs no handlers but is still stored in curState and
     * preState.
     */
    public static void setUIState(int state) {
        preState = curState;
        curState = state;

        switch (preState) {
            case 1:
                exitForm_fm1();
                break;
            case 2:
                exitForm_fm2();
                break;
            case 5:
                exitForm_fm3();
                break;
            case 12:
                exitForm_shop();
                break;
            case 77:
                exitForm_GameOver();
                break;
        }
        switch (curState) {
            case 1:
                initForm_fm1();
                break;
            case 2:
                initForm_fm2();
                break;
            case 5:
                initForm_fm3();
                break;
            case 12:
                initForm_shop();
                break;
            case 77:
                initForm_GameOver();
                break;
        }
    }
    private static int tempInt = 0;
    /////////////////////////////////////////////////////////////////
    public static final int MAXALPHAVALUE = 255;
    public static final int DEF_FONT_COLOR_1 = 0xBBFF;
    public static final int DEF_FONT_COLOR_2 = 0xFF00;
    public static final int SEL_FONT_COLOR1 = 0xFF0000;
    public static final int SEL_FONT_COLOR2 = 0xFFFF00;
    public static final byte UI_SHOW_HP_BAR = 0x00;
    public static final byte UI_SHOW_POWER_BAR = 0x01;
    private static final byte UI_EXT_BG_IDX = 0x00;
    ////////////////////////////////////////////////////////////////////

    public static void initForm_fm1() {
        cur_SP = 0;
        curDifficulty = 0;
        isSelectDifficulty = false;
        isSelected = false;
        if (CGame.curHero != null && CGame.curHero.transmitter != null) {
            CGame.curHero.transmitter.transmitter_ID = 0;
        }
        img_bgS = null;
    }

    public static void exitForm_fm1() {
        cur_SP = 0;
        img_bgS = null;
    }

    public static void doForm_fm1() {
    }

    public static void drawForm_fm1(Graphics g) {
        //关卡选择
        CGame.cls(g, 0x000000);
        UIdata.drawFrame(g, (short) 1);
        if (img_bgS == null) {
            img_bgS = Tools.loadImage(img_Name[curSecID]);
        }
        UIdata.drawImgInBlock(g, (short) 1, 5, img_bgS);
        // Seven stage icons, blocks 12 to 18, one per MAXSCENECOUNT entry.
        for (int i = 0; i < 7; i++) {
            UIdata.drawSLAni(g, (short) 1, 12 + i);
        }
        // Highlight for the selected stage: stage 3 draws animation 22 + 3 = 25.
        if (curSecID < 7) {
            UIdata.drawSLAni(g, (short) 1, 22 + curSecID);
        } else {
            UIdata.drawSLAni(g, (short) 1, 35 + 2 * (curSecID - 7));

        }
        // Animation 31 is drawn over a stage that is not yet open.
        if (!isopenScene[curSecID]) {
            UIdata.drawSLAni(g, (short) 1, 31);
        }
        UIdata.drawSLAni(g, (short) 1, 30);
        UIdata.drawSLAni(g, (short) 1, 29);
        //逐字显示关卡简报
        if (cur_SP < scene_disc[curSecID].length()) {
            if (CGame.curWidth > 320 && cur_SP % 2 == 0) {
                SoundPlayer.playEffect(SoundPlayer.FONT);
            }
            cur_SP += 1;
            str_discript = null;
            str_discript = scene_disc[curSecID].substring(0, cur_SP);
        }
        drawTxt(g, str_discript, 1, 19, Graphics.LEFT | Graphics.VCENTER, 0xFFFFFF);
        if (isSelectDifficulty) {
            UIdata.drawFrame(g, (short) 13);
        }
        // Counts ssTime down from 5 while showing the chosen option. At 0 it fades to UI state 2
        // and leaves difficulty mode.
        if (isSelected && ssTime > 0) {
            ssTime--;
            UIdata.drawSLAni(g, (short) 13, 2 + curDifficulty);
            if (ssTime <= 0) {
                setAlphaType(2, 1);
                isSelected = false;
                isSelectDifficulty = false;
            }
        }
    }

    public static void updateForm_fm1() {
    }
    /////////////////////////////////////////////////////////////////////

    public static void initForm_fm2() {
        initshowHeroAndWingman();
        CGame.curTipID = Tools.random(5);
    }

    public static void exitForm_fm2() {
    }

    public static void doForm_fm2() {
    }

    public static void drawForm_fm2(Graphics g) {
        CGame.cls(g, 0x000000);
        UIdata.drawFrame(g, (short) 2);
        // Level pips: slot i at level L draws animations 32 + 3i up to 32 + 3i + L - 1, so slot 2
        // at level 2 draws 38 and 39.
        for (int i = 0; i < wingmanLV.length; i++) {
            if (wingmanLV[i] > 0) {
                for (int j = 0; j < wingmanLV[i]; j++) {
                    UIdata.drawSLAni(g, (short) 2, 32 + i * 3 + j);
                }
            }
        }
        // The preview is anchored 10 pixels right of and 80 pixels below the centre of form 2
        // block 3.
        t_x = (short) (UIdata.getBlockCenterX(2, 3) + 10);
        t_y = (short) (UIdata.getBlockCenterY(2, 3) + 80);

        short addID = (short) curAdditionID;
        byte fxid = particlesID[curAdditionID];
        // Effect ID is the capped level plus the slot's particlesID base: slot 1 (base 6) at level
        // 3 gives 2 + 6 = 8.
        showHeroAndWingman(g, addID,
                (wingmanLV[curAdditionID] < 3 ? wingmanLV[curAdditionID] : wingmanLV[curAdditionID] - 1) + fxid, t_x, t_y);

        UIdata.drawSLAni(g, (short) 2, 15 + curAdditionID);


        // Animation 5 + 2i marks each slot with a level above 0; 6 + 2 * curAdditionID marks the
        // selected slot.
        for (int i = 0; i < wingmanLV.length; i++) {
            if (wingmanLV[i] > 0) {
                UIdata.drawSLAni(g, (short) 2, 5 + i * 2);
            }
        }
        UIdata.drawSLAni(g, (short) 2, 6 + curAdditionID * 2);
        UIdata.drawSLAni(g, (short) 2, 48);
        Tools.drawImageNumber(g, String.valueOf(CGame.cumulative_collect_money), UIdata.getBlock(2, 25), 6, (byte) 5);
        // The buy dialog is drawn before buttons 27 and 26 and the tip text, so those stay above
        // it.
        if (isBuy) {
            drawForm_Second(g);
        }
        UIdata.drawSLAni(g, (short) 2, 27);
        UIdata.drawSLAni(g, (short) 2, 26);
        g.setColor(0xFFFFFF);
        g.drawString("提示：", 10, 40, Graphics.TOP | Graphics.LEFT);
        Tools.drawBlockString(g, CGame.tips[CGame.curTipID], (short) 4, blocktips, 0xFFFFFF);
    }

    public static void updateForm_fm2() {
    }
    private static short t_x = 0;
    private static short t_y = 0;
    ////////////////////////////////////////////////////////

    public static void initForm_fm3() {
        isSetMusic = false;
        isOpenHelp = false;
        isBackMenu = false;
    }

    public static void exitForm_fm3() {
    }

    public static void doForm_fm3() {
    }

    /**
     * At most one sub-panel is drawn, checked in the same order as in point: music, then help,
     * then the back-to-menu dialog.
     */
    public static void drawForm_fm3(Graphics g) {
        UIdata.drawFrame(g, (short) 5);
        UIdata.drawSLAni(g, (short) 5, systemIndex + 3);
        UIdata.drawSLAni(g, (short) 5, 8);
        if (isSetMusic) {
            drawForm_muisc(g);
        } else if (isOpenHelp) {
            drawForm_bangzhu(g);
        } else if (isBackMenu) {
            drawForm_Second(g);
        }
    }

    public static void updateForm_fm3() {
    }

    public static void initForm_muisc() {
    }

    public static void exitForm_muisc() {
    }

    public static void doForm_muisc() {
    }

    public static void drawForm_muisc(Graphics g) {
        UIdata.drawFrame(g, (short) 6);
        // Highlight animation 4 marks the on option (tempIdx 0) and 5 the off option (tempIdx 1).
        UIdata.drawSLAni(g, (short) 6, CGame.tempIdx + 4);
        UIdata.drawSLAni(g, (short) 6, 7);
    }

    public static void updateForm_muisc() {
    }
    ///////////////////////////////////////////////////////////////////////////////////////
    //帮助菜单
    public static void initForm_bangzhu() {
    }

    public static void exitForm_bangzhu() {
    }

    public static void doForm_bangzhu() {
    }

    public static void drawForm_bangzhu(Graphics g) {
        CGame.cls(g, 0x000000);
        // The help image is loaded on first display and kept in CGame.img_help; it is drawn
        // centred at (192, 320), the middle of a 384 by 640 screen.
        if (CGame.img_help == null) {
            CGame.img_help = Tools.loadImage("help");
        }
        if (CGame.img_help != null) {
            g.drawImage(CGame.img_help, 192, 320, Graphics.HCENTER | Graphics.VCENTER);
        }

    }
    ///////////////////////////////////////////////////////////////////

    public static void initForm_tongji() {
    }

    public static void exitForm_tongji() {
    }

    public static void doForm_tongji() {
    }
    private static byte[] rating_asc = new byte[2];

    public static void drawForm_tongji(Graphics g) {
        p_scroll_counter = 0;
        UIdata.drawFrame(g, (short) 9);
        // The zero guard writes 1 back into CGame.cumulative_enemy_num, so the shared count itself
        // changes, not only this screen's value.
        if (CGame.cumulative_enemy_num == 0) {
            CGame.cumulative_enemy_num = 1;//避免除数为0
        }
        tempBlock = UIdata.getBlock(9, 9);
        // Kill bar width is bar width times kills over enemies: width 200 with 30 of 120 gives 50
        // pixels, and the number below shows 30 * 100 / 120 = 25.
        g.setClip(tempBlock[0], tempBlock[1] - 2, pc_bar_l * CGame.temp_counter_kill / CGame.cumulative_enemy_num, pc_bar_h + 4);
        g.drawImage(pc_img, tempBlock[0], tempBlock[1], Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, 384, 640);
        Tools.drawImageNumber(g, String.valueOf(CGame.temp_counter_kill * 100 / CGame.cumulative_enemy_num),
                UIdata.getBlock(9, 10),
                3, (byte) 1);

        tempBlock = UIdata.getBlock(9, 11);
        // Damage taken is measured against the hero's maximum HP, property[1], in the same way.
        g.setClip(tempBlock[0], tempBlock[1] - 2, pc_bar_l * CGame.temp_counter_hurt / CGame.curHero.property[1], pc_bar_h + 4);
        g.drawImage(pc_img, tempBlock[0], tempBlock[1], Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, 384, 640);
        Tools.drawImageNumber(g, String.valueOf(CGame.temp_counter_hurt * 100 / CGame.curHero.property[1]), UIdata.getBlock(9, 12), 3, (byte) 1);

        Tools.drawImageNumber(g, String.valueOf(CGame.temp_nengliang), UIdata.getBlock(9, 13), 3, (byte) 1);

        Tools.drawImageNumber(g, String.valueOf(CGame.temp_score), UIdata.getBlock(9, 14), 3, (byte) 1);

        Tools.drawImageNumber(g, String.valueOf(CGame.tempsum_score), UIdata.getBlock(9, 18), 3, (byte) 1);

        // A score_LV of 0 draws no rating. rating_asc holds the frame state that
        // updateActionSquenceController moves on each call.
        if (CGame.score_LV != 0) {
            pos_sx = UIdata.getBlockCenterX(9, 15/*评价图片位置块*/);
            pos_sy = UIdata.getBlockCenterY(9, 15/*评价图片位置块*/);
            Res.animations[CGame.UI_ANIMATION_ID].drawFrame(g, CGame.score_LV + 99, rating_asc[0], pos_sx, pos_sy, false);
            Res.animations[CGame.UI_ANIMATION_ID].updateActionSquenceController((short) (CGame.score_LV + 99), rating_asc);
        }
    }
    private static int pos_sx = 0;
    private static int pos_sy = 0;

    public static void updateForm_tongji() {
    }

    ///////////////////////////////////////////////////////////////////
    public static void setTip(String text) {
        Tips = text;


    }
    private static int systemIndex = 0;
    private static boolean isSetMusic = false;
    private static boolean isOpenHelp = false;
    private static boolean isBackMenu = false;
    /**
     * Rectangle in which drawForm_fm2 draws the tip text.
     */
    private static short[] blocktips = new short[]{20, 60, 290, 160};
    /**
     * Camera x, y and the four cameraBox values, saved when the upgrade screen is opened from the
     * system menu.
     */
    private static int[] camer_poss = new int[6];
    private static String Tips = null;
    private static String pretips = null;
    public static boolean isShowTips = false;

    ///////////////////////////////////////////////////////////////////
    //second UI
    public static void initForm_Second() {
    }

    public static void exitForm_Second() {
    }

    public static void doForm_Second() {
    }

    /**
     * Draws dialog frame 10 and, when a tip is set, its text in block 4, scrolled if it overflows.
     */
    public static void drawForm_Second(Graphics g) {

        UIdata.drawFrame(g, (short) 10);
        if (Tips != null) {
            drawTxt(g, Tips, 10, 4, Graphics.TOP | Graphics.HCENTER, 0xFFFFFF);
        }

    }

    /**
     * Hiding with a null message also clears Tips, so a later dialog shows no text until setTip
     * runs again.
     */
    public static void showGameTips(boolean visible, String msg) {
        isShowTips = visible;
        setTip(msg);
    }

    /**
     * Same look as drawForm_Second but shown only while isShowTips is set; paint calls it last so
     * it covers the screen.
     */
    public static void drawGameTips(Graphics g) {
        if (isShowTips) {

            UIdata.drawFrame(g, (short) 10);
            if (Tips != null) {
                drawTxt(g, Tips, 10, 4, Graphics.TOP | Graphics.HCENTER, 0xFFFFFF);
            }
        }
    }

    public static void initForm_GameOver() {
    }

    public static void exitForm_GameOver() {
    }

    public static void doForm_GameOver() {
    }

    /**
     * Needs CGame.curScene to be set, because the scene background is drawn under the dialog.
     */
    public static void drawForm_GameOver(Graphics g) {
        CGame.curScene.paintBgMap(g);
        drawForm_Second(g);
    }
    /////////////////////////////////////////////////////////////////////////////
    //shop

    public static void initForm_shop() {
        shopID = 0;
        isChange = false;
        curpageindex = 0;
    }

    public static void exitForm_shop() {
        shopID = 0;
        isChange = false;
        curpageindex = 0;
    }

    public static void doForm_shop() {
    }

    public static void drawForm_shop(Graphics g) {
        UIdata.drawFrame(g, (short) 12);
        UIdata.drawSLAni(g, (short) 12, shopID + 4);
        for (int i = 0; i < MaxpageCount; i++) {
            // Slot i on page p shows item p * 5 + i only when that is below 9, so page 0 lists 5
            // items and page 1 lists 4.
            if (curpageindex * MaxpageCount + i < 9) {
                if (curpageindex == 0) {
                    UIdata.drawSLAni(g, (short) 12, i + 9);
                } else {
                    UIdata.drawSLAni(g, (short) 12, i + 9, i + 25);
                }
                drawTxt(g, itemName[curpageindex * MaxpageCount + i] + "&" + itemDisc[curpageindex * MaxpageCount + i],
                        12, 14 + i, Graphics.TOP | Graphics.LEFT, 0xFFFFFF);
            }
        }
        // The page button shows animation 24 on page 0 and 23 on page 1.
        if (curpageindex == 0) {
            UIdata.drawSLAni(g, (short) 12, 24);
        } else {
            UIdata.drawSLAni(g, (short) 12, 23);
        }
        if (isChange) {
            drawForm_Second(g);
        }
        UIdata.drawSLAni(g, (short) 12, 21);
        Tools.drawImageNumber(g, String.valueOf(CGame.cumulative_collect_money), UIdata.getBlock(12, 22), 3, (byte) 3);
    }

    /**
     * form is stored in srcState as the destination, and type is the action run at the peak. Every
     * fade starts at alpha 0 and rises, except type 3, which starts at 255 and only fades out.
     */
    public static void setAlphaType(int form, int type) {
        alphaType = type;
        isAdd = true;
        isBlackScreen = true;
        srcState = form;
        curalpha = 0;
        if (alphaType == 3) {
            curalpha = MAXALPHAVALUE;
            isAdd = false;
        }

    }

    //alphaType: 1 切换UI界面, 2 开始关卡, 3 淡出, 4 切换游戏状态, 5 切换主菜单子状态, 6 切换系统子界面
    public static void drawBlackScreen(Graphics g) {
        if (CGame.curWidth <= 320) {
            switch (alphaType) {
                case 1:
                    if (srcState != -1) {
                        setUIState(srcState);
                    }
                    break;
                case 2:
                	CGame.initNewGame(curSecID);
                    break;
                case 4:
                    CGame.setState((byte) srcState);
                    if (waitValue == SCENECANNEL || waitValue == BMSECONDOK) {
                        CGame.cur_inMMState = 0;
                    }
                    break;
                case 5:
                    CGame.cur_inMMState = (byte) srcState;
                    break;
                case 6:
                    if (srcState == 1) {
                        isSetMusic = true;
                    } else if (srcState == 2) {
                        isOpenHelp = true;
                    } else if (srcState == 3) {
                        isSetMusic = false;
                    } else if (srcState == 4) {
                        isOpenHelp = false;
                    }
                    break;
            }
            curalpha = 0;
            isBlackScreen = false;
        } else {
            switch (alphaType) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    if (isAdd) {
                        // With curspeed 16, alpha goes 0, 16, ..., 240, 256, is capped at 255,
                        // then falls 239, ..., 15, -1.
                        curalpha += curspeed;
                    } else {
                        curalpha -= curspeed;
                    }
            }
            // Types 1, 3, 4, 5 and 6 end the overlay when alpha drops to 0 or below. Type 2 ends
            // it at the peak instead.
            if (curalpha <= 0) {
                switch (alphaType) {
                    case 1:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        curalpha = 0;
                        isBlackScreen = false;

                        break;
                }
            } else if (curalpha >= MAXALPHAVALUE) {
                switch (alphaType) {
                    case 1:
                        curalpha = MAXALPHAVALUE;
                        isAdd = false;
                        if (srcState != -1) {
                            setUIState(srcState);
                        }
                        break;
                    // Starting a stage ends the overlay at full black and skips the fade-out.
                    case 2:
                        curalpha = MAXALPHAVALUE;
                        isBlackScreen = false;
                        isAdd = false;
						CGame.initNewGame(curSecID);
                        break;
                    case 4:
                        curalpha = MAXALPHAVALUE;
                        isAdd = false;
                        CGame.setState((byte) srcState);
                        if (waitValue == SCENECANNEL || waitValue == BMSECONDOK) {
                            CGame.cur_inMMState = 0;
                        }
                        break;
                    case 5:
                        curalpha = MAXALPHAVALUE;
                        isAdd = false;
                        CGame.cur_inMMState = (byte) srcState;

                        break;
                    case 6:
                        curalpha = MAXALPHAVALUE;
                        isAdd = false;
                        if (srcState == 1) {
                            isSetMusic = true;
                        } else if (srcState == 2) {
                            isOpenHelp = true;
                        } else if (srcState == 3) {
                            isSetMusic = false;
                        } else if (srcState == 4) {
                            isOpenHelp = false;
                        }
                        break;
                }
            }

            // curalpha << 24 places alpha in the top byte with black colour: 128 gives 0x80000000.
            // Four 192 by 320 quarters cover the 384 by 640 screen.
            Tools.fillPolygon(g, 0, 0, 192, 320, curalpha << 24);
            Tools.fillPolygon(g, 192, 0, 192, 320, curalpha << 24);
            Tools.fillPolygon(g, 0, 320, 192, 320, curalpha << 24);
            Tools.fillPolygon(g, 192, 320, 192, 320, curalpha << 24);
        }

    }
//////////////////////////////////////////////////////////////////////////

    //UI
    public static int shopID = 0;
    private static boolean isChange = false;
    private static boolean isNotEnoughPower = false;
//////////////////////////////////////////////////////////////////////////

    private static final byte SYSTEMCOUNT = 5;
    private static final byte MAXLV = 3;
    private static final byte MAX_SCROLL_COUNTER = 12;

    /**
     * Matches the length of isopenScene, scene_disc and img_Name, which each hold 7 entries
     * indexed by curSecID.
     */
    public static final int MAXSCENECOUNT = 7;
    public static byte curSecID = 0;
    /**
     * Only the first stage starts open.
     */
    public static boolean[]isopenScene=new boolean[]{true,false,false,false,false,false,false};
    

    /**
     * Unless set, touching a stage with index 1 or more shows a purchase prompt instead of
     * starting it.
     */
    public static boolean isBuyCustoms = false;
    public static String[] scene_disc = new String[]{
        "星历2270年，任务简报：&这里是塔沙星联军指挥部。我们得到情报，强大的地球联邦政府已经凭借强大的军事力量统一了整个阿尔法星系，我们塔沙星人将是他们最后的障碍。用不了多久，他们强大的舰队就会来到这里。我们要摧毁他们的前沿基地，为接下来的战争拖延时间。",
        "星历2274年，任务简报：&指挥官，塔沙星联军指挥部，终于解决了他们的信号干扰。请立刻返航！那个前哨基地其实就是个圈套，该死的地球联盟军队绕开了你们，直接向我们发动了进攻。他们动用了数千艘战舰对我们星球狂轰滥炸。请立刻返回联军指挥部！我们的人民需要你！",
        "星历2279年，任务简报：&塔沙星联军指挥部，呼叫雷神号。指挥官阁下，希望您追击敌军顺利，我们有个好消息告诉您，联军指挥部和议会已经决定授予您塔沙星最高荣誉勋章和军事统帅勋章。不过还有一件事，我们的侦察舰发现阿尔法星云有大批溃逃的地球联盟舰队，这会是消灭他们最好的机会。",
        "星历2284年，任务简报：&这里是塔沙星联军指挥部，指挥官阁下。指挥部并没想到表面强大的联邦军队会这么不堪一击。这将是彻底摧毁他们最佳的时机，所以指挥部已经授权您可以指挥任何塔沙星军队。地球联邦总部有他们以此为傲的近卫舰队驻守，这可能会是您强硬的对手。",
        "星历2293年，任务简报：&指挥官，我们与异形的谈判已经结束，战争无法避免，地球联邦的铁血统治让异形主星的原居民长期被奴役，在他们眼中，我们霸占了宇宙资源，霸占了他们的领土，我们就是一群冷酷的侵略者。我们唯有保护我们的人民。",
        "星历2294年，任务简报：&这里是塔沙星联军指挥部，很抱歉打搅您的军事部署，我们遇到了一个麻烦。我们的科学家接管了克苏恩空间站，那里有极其宝贵的数据资料，可是前段时间，我们遭到了敌军的突袭，护卫舰队已经无法阻止有效的突围。指挥官阁下，请务必让他们活着回来！",
        "星历2295年，任务简报：&指挥官阁下，所有人都没想到克苏恩空行星遭到了清洗，鉴于这种极度野蛮的战争恶行，指挥部无法容忍他们的挑衅，指挥官阁下，我们通知您和您的军队，立刻进攻异形主星。我们寄望于和平的光辉普照在宇宙的各个角落。",};

    private static String str_discript = "";
    /**
     * Number of briefing characters shown so far; initForm_fm1, exitForm_fm1 and choosing a new
     * stage reset it to 0.
     */
    private static int cur_SP;

    private static Image img_bgS = null;
    private static String[] img_Name = new String[]{"b0", "b1", "b2", "b3", "b4", "b5", "b6"};

    private static boolean isComeFroSystemUI = false;
    /**
     * Selected upgrade slot, 0 to 4. It indexes wingmanLV, particlesID, WingmanName, WingmanDisc
     * and WingmanPrice, each with 5 rows.
     */
    public static int curAdditionID = 0;
    public static byte[] particlesID = new byte[]{
        3, 6, 0, 9, 12
    };
    /**
     * Upgrade levels run from 0 to 3. 3 is the highest, and the level before a purchase indexes
     * the price row.
     */
    public static byte[] wingmanLV = new byte[5];
//////////////////////////////////////////////////////////////////////////
//shop

    private static boolean isBuy = false;
    private static String[] WingmanName = new String[]{"[C=9]恶火离子炮[/C]&", "[C=9]铁鸦导弹[/C]&",
        "[C=9]雷神推进器[/C]&", "[C=9]镭射光束[/C]&", "[C=9]扭曲时空[/C]&"};
    private static String[] WingmanDisc = new String[]{"机体正下方的离子炮，可跟踪击毁敌人。&",
        "悬挂于机体侧翼的飞弹。&", "机体专属推进系统，威力巨大。&",
        "释放强大的镭射光束毁灭敌人。&", "进入异空间，处于无敌状态。&"};
    private static String[] smsName = new String[]{"恶火离子炮", "铁鸦导弹", "雷神推进器", "镭射光束", "扭曲时空"};
    private static String[] smsDisc = new String[]{"恶火离子炮：机体正下方的离子炮，可跟踪击毁敌人。",
        "铁鸦导弹：悬挂于机体侧翼的飞弹。", "雷神推进器：机体专属推进系统，威力巨大。",
        "镭射光束：释放强大的镭射光束毁灭敌人。", "扭曲时空：进入异空间，处于无敌状态。"};
    /**
     * Cost of the next level, indexed by [slot][current level]: slot 0 costs 1000, 2000 and 4000
     * for its three steps.
     */
    private static int[][] WingmanPrice = new int[][]{{1000, 2000, 4000}, {1000, 2000, 4000}, {1000, 2000, 4000},
        {2000, 2000, 2000}, {2000, 2000, 2000}};
    private static String[][] WingmanSMS = new String[][]{
        {"<PAY_CODE_1>", "<PAY_CODE_2>", "<PAY_CODE_3>"},
        {"<PAY_CODE_4>", "<PAY_CODE_5>", "<PAY_CODE_6>"},
        {"<PAY_CODE_7>", "<PAY_CODE_8>", "<PAY_CODE_9>"},
        {"<PAY_CODE_10>", "<PAY_CODE_11>", "<PAY_CODE_12>"},
        {"<PAY_CODE_13>", "<PAY_CODE_14>", "<PAY_CODE_15>"}};
    public static boolean isToshop = false;
    /**
     * itemName and itemDisc pair by index over 9 shop items; a shop slot's index is page *
     * MaxpageCount + slot.
     */
    private static String[] itemName = new String[]{"[C=9]能量块：[/C]", "[C=9]雷神变换-耀光：[/C]", "[C=9]雷神变换-散花：[/C]",
        "[C=9]镭神变换-核武：[/C]", "[C=9]火力升级：[/C]", "[C=9]生命恢复：[/C]", "[C=9]离子风暴：[/C]",
        "[C=9]扭曲核心：[/C]", "[C=9]镭射核心：[/C]"};
    private static String[] itemDisc = new String[]{"立即获得2000能量。仅需8元",
        "释放强力的耀光弹，持续5秒。仅需0.1元", "释放强力的散花弹，持续5秒。仅需0.1元",
        "释放强力的核武弹，持续5秒。仅需2元", "主武器火力升级，死亡后消失。仅需6元", "获得3个生命恢复，立即恢复50%的生命值。仅需10元", "获得4个离子风暴，释放会给全屏敌人造成巨大伤害。仅需12元",
        "获得5个扭曲核心，开启后免疫所有伤害。仅需15元", "获得5个镭射光束，释放造成强大的直线型伤害。仅需20元"};
    /**
     * Each of these three arrays has 9 entries, one per shop item, using the same index as
     * itemName.
     */
    private static int[] itmePrice = new int[]{2000, 300, 300, 300, 300, 300, 500, 300, 300};
    public static short[] changeItmeID = new short[]{0, 24, 20, 22, 10, 12, 8, 6, 4};
    public static int[] addCount = new int[]{0, 1, 1, 1, 1, 3, 4, 5, 5};
    /**
     * Slots per shop page; with 9 items this makes two pages.
     */
    public static int MaxpageCount = 5;
    public static int curpageindex = 0;

/////////////////////////////////////////////////////////////////
    public static int curspeed = 16;
    public static int curalpha = 0;
    public static int alphaType = 0;
    public static boolean isAdd = false;
    public static boolean isBlackScreen = false;
    /**
     * Destination passed to setAlphaType. Its meaning depends on alphaType: a UI state, a game
     * state, a main-menu sub-state or a sub-panel code.
     */
    public static int srcState = 0;
}
//////////////////////////////////////////////////////////////////////
