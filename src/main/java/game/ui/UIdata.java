/*
 * Loads a UI layout resource and draws its blocks with two shared animation sheets. loadUIData
 * reads one stream in a fixed order: a string table, then forms, each a list of 18-short block
 * records whose x and y are shifted by a fixed screen offset, then the two animation sheets. All
 * state is static, so loadUIData must run before any getter or draw method, which index the loaded
 * arrays directly. Getters read a block's rectangle, centre, edges, anchor and scroll type. Draw
 * methods place an animation action or frame at the block's centre, using the small sheet when the
 * block's animation id is 1, and share one per-action playback state table that initBlock resets.
 */
package game.ui;

import com.velderex.Animation;
import com.velderex.Res;
import com.util.Tools;
import com.util.dDebug;

import game.CGame;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class UIdata {
    /**
     * Added to every block's stored x and y in loadFormData, so all block coordinates held in
     * memory already include this shift.
     */
    public static final short UI_offset_x = 72;
    public static final short UI_offset_y = 160;
    /**
     * Looked up by getAnchor with a block's B_ANCHOR value as the index; the static initializer
     * fills it with ten entries, so valid stored anchors are 0 to 9.
     */
    public static final int[] ANCHOR_TABLE;
    /**
     * Indices into each block record, in the order loadFormData reads the shorts; B_LENGTH is the
     * record size, so a record holds indices 0 to 17.
     */
    public static final short B_TYPE = 0;
    private static final short B_LAYER = 1;
    private static final short B_ANIID = 2;
    private static final short B_ACTID = 3;
    private static final short B_FRAMEID = 4;
    private static final short B_BGCOLOR = 5;
    private static final short B_FBC = 6;
    private static final short B_BS = 7;
    private static final short B_TXT_ID = 8;
    private static final short B_X = 9;
    private static final short B_Y = 10;
    private static final short B_WIDTH = 11;
    private static final short B_HEIGHT = 12;
    private static final short B_ANCHOR = 13;
    private static final short B_SCROOLTYPE = 14;
    private static final short B_SL_ANI = 15;
    private static final short B_SL_ACITION = 16;
    private static final short B_SL_FRAMEID = 17;
    private static final short B_LENGTH = 18;
    public static final byte CONTROL_FORM = 0;
    public static final byte CONTROL_TB = 1;
    public static final byte CONTROL_BT = 3;
    public static final byte CONTROL_LB = 2;
    public static final byte CONTROL_SB = 4;
    public static final byte CONTROL_OR = 5;
    /**
     * Sheet used by blocks whose animation id is anything other than 1; the small sheet below is
     * used when it is 1.
     */
    public static Animation UIAnimations;
    public static Animation smallUIAnimations;
    /**
     * Parallel to m_UIStringSign: entry i of each comes from the same record in loadUIStringData.
     */
    public static String[] m_UIString;
    public static short[][] m_UIStringSign;
    /**
     * Indexed as [form][block][field], with field one of the B_ constants; x and y already include
     * the UI offset.
     */
    public static short[][][] m_formData;
    /**
     * One two-byte pair per action of UIAnimations: [0] is the current sequence index and [1] the
     * delay counter, as drawUIAniNoCycle reads them. Blocks that use the same action id share one
     * pair, and the small sheet's actions are looked up in this same table by action id.
     */
    private static byte[][] actionSequenceState;

    public UIdata() {
    }

    /**
     * Steps must stay in this order because strings and forms are read back to back from one
     * stream. Any exception is printed and swallowed, so the fields filled before the failure keep
     * their new values and later ones keep their old ones.
     */
    public static final void loadUIData(String path) {
        try {
            DataInputStream in = new DataInputStream(Tools.getResourceAsStream(path));
            loadUIStringData(in);
            loadFormData(in);
            loadUIAni();
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The state table is created only on the first call and sized from UIAnimations.actionCount,
     * so later calls reuse the existing pairs with their current progress.
     */
    public static void loadUIAni() {
        Res.loadAni(CGame.UI_ANIMATION_ID);
        UIAnimations = Res.animations[CGame.UI_ANIMATION_ID];
        if (actionSequenceState == null) {
            actionSequenceState = new byte[UIAnimations.actionCount][2];
        }

        Res.loadAni(CGame.UI_ANIMATION_IDSMALL);
        smallUIAnimations = Res.animations[CGame.UI_ANIMATION_IDSMALL];
    }

    /**
     * Record layout: a short count, then for each entry a short line count, that many shorts, and
     * a modified-UTF-8 string. A negative count makes the array allocation throw, which loadUIData
     * catches.
     */
    private static void loadUIStringData(DataInputStream in) throws IOException {
        int count = in.readShort();
        m_UIString = new String[count];
        m_UIStringSign = new short[count][];

        for(int i = 0; i < count; ++i) {
            int linecount = in.readShort();
            m_UIStringSign[i] = new short[linecount];

            for(int j = 0; j < linecount; ++j) {
                m_UIStringSign[i][j] = in.readShort();
            }

            m_UIString[i] = in.readUTF();
        }

    }

    /**
     * Each form is a short block count followed by that many records of 18 shorts. Example: a
     * block stored with x = 10 and y = 0 is kept as x = 82 and y = 160.
     */
    private static void loadFormData(DataInputStream in) throws IOException {
        short formCount = in.readShort();
        m_formData = new short[formCount][][];

        for(int i = 0; i < formCount; ++i) {
            short blockcount = in.readShort();
            m_formData[i] = new short[blockcount][];

            for(int j = 0; j < blockcount; ++j) {
                m_formData[i][j] = new short[B_LENGTH];

                for(int k = 0; k < B_LENGTH; ++k) {
                    m_formData[i][j][k] = in.readShort();
                }

                // shift the block position by the UI offset
                m_formData[i][j][B_X] += UI_offset_x;
                m_formData[i][j][B_Y] += UI_offset_y;
            }
        }

    }

    /**
     * Returns a new array {x, y, width, height} copied from record indices 9 to 12. Only the upper
     * bound is checked: a block id at or past the form's length logs a message and yields null,
     * while a negative id fails at the array access.
     */
    public static short[] getBlock(int formId, int blockId) {
        short[] pos = new short[4];
        if (blockId >= m_formData[formId].length) {
            dDebug.debugInfo("UIdata->getBlock()  blockIndex越界");
            pos = null;
        } else {
            System.arraycopy(m_formData[formId][blockId], B_X, pos, 0, 4);
        }

        return pos;
    }

    /**
     * Width is halved by a right shift, so an odd width rounds down: x = 82, width = 31 gives 82 +
     * 15 = 97. The sum is cast back to short.
     */
    public static short getBlockCenterX(int formId, int blockId) {
        return (short)(m_formData[formId][blockId][B_X] + (m_formData[formId][blockId][B_WIDTH] >> 1));
    }

    public static short getBlock_W(int formId, int blockId) {
        return m_formData[formId][blockId][B_WIDTH];
    }

    public static short getBlock_H(int formId, int blockId) {
        return m_formData[formId][blockId][B_HEIGHT];
    }

    public static short getBlockX_L(int formId, int blockId) {
        return m_formData[formId][blockId][B_X];
    }

    /**
     * Right edge is x plus width, so it is one past the last covered pixel column: x = 82, width =
     * 30 gives 112.
     */
    public static short getBlockX_R(int formId, int blockId) {
        return (short)(m_formData[formId][blockId][B_X] + m_formData[formId][blockId][B_WIDTH]);
    }

    public static short getBlockCenterY(int formId, int blockId) {
        return (short)(m_formData[formId][blockId][B_Y] + (m_formData[formId][blockId][B_HEIGHT] >> 1));
    }

    public static short getBlockY_U(int formId, int blockId) {
        return m_formData[formId][blockId][B_Y];
    }

    /**
     * Bottom edge is y plus height, one past the last covered row, with the same short cast as the
     * other derived edges.
     */
    public static short getBlockY_D(int formId, int blockId) {
        return (short)(m_formData[formId][blockId][B_Y] + m_formData[formId][blockId][B_HEIGHT]);
    }

    public static int getAnchor(int formId, int blockId) {
        // A stored anchor outside 0 to 9 throws ArrayIndexOutOfBoundsException.
        return ANCHOR_TABLE[m_formData[formId][blockId][B_ANCHOR]];
    }

    public static short getScrollType(int formId, int blockId) {
        return m_formData[formId][blockId][B_SCROOLTYPE];
    }

    /**
     * A block id of -1 only prints a message; blocks with a negative animation id draw nothing.
     */
    public static void drawBlock(Graphics g, short formID, short blockID, short offset_x, short offset_y) {
        if (blockID == -1) {
            System.out.println("ui数据已经被逻辑删除");
        } else {
            if (m_formData[formID][blockID][B_ANIID] >= 0) {
                drawUIAni(g, formID, blockID, offset_x, offset_y);
            }
        }
    }

    public static void drawBlock(Graphics g, short formID, short blockID) {
        if (blockID == -1) {
            System.out.println("ui数据已经被逻辑删除");
        } else {
            if (m_formData[formID][blockID][B_ANIID] >= 0) {
                drawUIAni(g, formID, blockID);
            }

            short textId = m_formData[formID][blockID][B_TXT_ID];
        }
    }

    public static void drawFrame(Graphics g, short formID) {
        // Every block is drawn in stored order, so later blocks paint over earlier ones.
        for(short i = 0; i < m_formData[formID].length; ++i) {
            drawBlock(g, formID, i);
        }

    }

    /**
     * Passes the same offset to every block, so the whole form moves together.
     */
    public static void drawFrameByOffset(Graphics g, short formID, short offset_x, short offset_y) {
        for(short i = 0; i < m_formData[formID].length; ++i) {
            drawBlock(g, formID, i, offset_x, offset_y);
        }

    }

    /**
     * Draws at the block centre plus the offset: pos x 82, width 30, offset_x 5 gives 82 + 5 + 15
     * = 102. A frame id of -1 plays the action through its shared state pair; any other frame id
     * draws that fixed frame.
     */
    public static void drawUIAni(Graphics g, int formID, int blockID, short offset_x, short offset_y) {
        short actionID = m_formData[formID][blockID][B_ACTID];
        short frameID = m_formData[formID][blockID][B_FRAMEID];
        short aniID = m_formData[formID][blockID][B_ANIID];
        if (m_formData[formID][blockID][B_ANIID] >= 0) {
            short[] pos = getBlock(formID, blockID);
            int x = pos[0] + offset_x + (pos[2] >> 1);
            int y = pos[1] + offset_y + (pos[3] >> 1);
            if (aniID == 1) {
                if (frameID == -1) {
                    smallUIAnimations.drawAction(g,
                            actionID, actionSequenceState[actionID], x, y, false);
                } else {
                    smallUIAnimations.drawFrame(g,
                            actionID, frameID, x, y, false);
                }

                // Returning here keeps the small-sheet block from also being drawn with
                // UIAnimations below.
                return;
            }

            if (frameID == -1) {
                UIAnimations.drawAction(g,
                        actionID, actionSequenceState[actionID], x, y, false);
            } else {
                UIAnimations.drawFrame(g,
                        actionID, frameID, x, y, false);
            }
        }

    }

    /**
     * Same as the offset overload with zero offset: the point is the block centre only.
     */
    public static void drawUIAni(Graphics g, int formID, int blockID) {
        short actionID = m_formData[formID][blockID][B_ACTID];
        short frameID = m_formData[formID][blockID][B_FRAMEID];
        short aniID = m_formData[formID][blockID][B_ANIID];
        if (m_formData[formID][blockID][B_ANIID] >= 0) {
            short[] pos = getBlock(formID, blockID);
            int x = pos[0] + (pos[2] >> 1);
            int y = pos[1] + (pos[3] >> 1);
            if (aniID == 1) {
                if (frameID == -1) {
                    smallUIAnimations.drawAction(g,
                            actionID, actionSequenceState[actionID], x, y, false);

                } else {
                    smallUIAnimations.drawFrame(g,
                            actionID, frameID, x, y, false);
                }

                return;
            }

            if (frameID == -1) {
                UIAnimations.drawAction(g,
                        actionID, actionSequenceState[actionID], x, y, false);
            } else {
                UIAnimations.drawFrame(g,
                        actionID, frameID, x, y, false);
            }
        }

    }

    /**
     * Action id comes from the B_SL_ACITION field, while the sheet and frame come from B_ANIID and
     * B_FRAMEID. A negative animation id prints a message and draws nothing.
     */
    public static void drawSLAni(Graphics g, short formID, int blockID, short offset_x, short offset_y) {
        short aniID = m_formData[formID][blockID][B_ANIID];
        short actionID = m_formData[formID][blockID][B_SL_ACITION];
        short frameID = m_formData[formID][blockID][B_FRAMEID];
        if (aniID < 0) {
            System.out.println("动画ID不存在");
        } else {
            short[] pos = getBlock(formID, blockID);
            // Plain division rounds toward zero, unlike the shifts in the other methods; both give
            // the same result for non-negative sizes, but width -3 gives -1 here and -2 with a
            // shift.
            int x = pos[0] + offset_x + pos[2] / 2;
            int y = pos[1] + offset_y + pos[3] / 2;
            if (aniID == 1) {
                if (frameID == -1) {
                    smallUIAnimations.drawAction(g,
                            actionID, actionSequenceState[actionID], x, y, false);
                } else {
                    smallUIAnimations.drawFrame(g,
                            actionID, frameID, x, y, false);
                }
            } else {
                if (frameID == -1) {
                    UIAnimations.drawAction(g,
                            actionID, actionSequenceState[actionID], x, y, false);
                } else {
                    UIAnimations.drawFrame(g,
                            actionID, frameID, x, y, false);
                }

            }
        }
    }

    /**
     * Drawing is gated by B_SL_ANI, but the sheet is still chosen by B_ANIID, so a block with
     * B_SL_ANI at 0 or above and B_ANIID other than 1 uses UIAnimations.
     */
    public static void drawSLAni(Graphics g, short formID, int blockID) {
        short actionID = m_formData[formID][blockID][B_SL_ACITION];
        short frameID = m_formData[formID][blockID][B_FRAMEID];
        short aniID = m_formData[formID][blockID][B_ANIID];
        if (m_formData[formID][blockID][B_SL_ANI] >= 0) {
            short[] pos = getBlock(formID, blockID);
            int x = pos[0] + (pos[2] >> 1);
            int y = pos[1] + (pos[3] >> 1);
            if (aniID == 1) {
                if (frameID == -1) {
                    smallUIAnimations.drawAction(g,
                            actionID, actionSequenceState[actionID], x, y, false);
                } else {
                    smallUIAnimations.drawFrame(g,
                            actionID, frameID, x, y, false);
                }
            } else {
                if (frameID == -1) {
                    UIAnimations.drawAction(g,
                            actionID, actionSequenceState[actionID], x, y, false);
                } else {
                    UIAnimations.drawFrame(g,
                            actionID, frameID, x, y, false);
                }

            }
        }
    }

    /**
     * Draws the image at the block centre with a fixed anchor value passed to drawImage.
     */
    public static void drawImgInBlock(Graphics g, short formID, int blockID, Image img) {
        short[] pos = getBlock(formID, blockID);
        int x = pos[0] + (pos[2] >> 1);
        int y = pos[1] + (pos[3] >> 1);
        g.drawImage(img, x, y, 3);
    }

    /**
     * Takes the action id from a second block, blockAniID, in the same form, while position,
     * frame, sheet and the B_SL_ANI gate come from blockID. Nothing is drawn when that action id
     * is -1.
     */
    public static void drawSLAni(Graphics g, short formID, int blockID, int blockAniID) {
        short actionID = m_formData[formID][blockAniID][B_SL_ACITION];
        short frameID = m_formData[formID][blockID][B_FRAMEID];
        short aniID = m_formData[formID][blockID][B_ANIID];
        if (actionID != -1 && m_formData[formID][blockID][B_SL_ANI] >= 0) {
            short[] pos = getBlock(formID, blockID);
            int x = pos[0] + (pos[2] >> 1);
            int y = pos[1] + (pos[3] >> 1);
            if (aniID == 1) {
                if (frameID == -1) {
                    smallUIAnimations.drawAction(g,
                            actionID, actionSequenceState[actionID], x, y, false);
                } else {
                    smallUIAnimations.drawFrame(g,
                            actionID, frameID, x, y, false);
                }
            } else {
                if (frameID == -1) {
                    UIAnimations.drawAction(g,
                            actionID, actionSequenceState[actionID], x, y, false);
                } else {
                    UIAnimations.drawFrame(g,
                            actionID, frameID, x, y, false);
                }
            }
        }
    }

    /**
     * Reads the same fields and follows the same branches as drawSLAni(g, formID, blockID).
     */
    public static void drawBGAni(Graphics g, short formID, int blockID) {
        short actionID = m_formData[formID][blockID][B_SL_ACITION];
        short frameID = m_formData[formID][blockID][B_FRAMEID];
        short aniID = m_formData[formID][blockID][B_ANIID];
        if (m_formData[formID][blockID][B_SL_ANI] >= 0) {
            short[] pos = getBlock(formID, blockID);
            int x = pos[0] + (pos[2] >> 1);
            int y = pos[1] + (pos[3] >> 1);
            if (aniID == 1) {
                if (frameID == -1) {
                    smallUIAnimations.drawAction(g,
                            actionID, actionSequenceState[actionID], x, y, false);
                } else {
                    smallUIAnimations.drawFrame(g,
                            actionID, frameID, x, y, false);
                }
            } else {
                if (frameID == -1) {
                    UIAnimations.drawAction(g,
                            actionID, actionSequenceState[actionID], x, y, false);
                } else {
                    UIAnimations.drawFrame(g,
                            actionID, frameID, x, y, false);
                }
            }
        }
    }

    /**
     * The caller supplies its own sequence state array in place of the shared table, so this
     * block's playback does not move the state of other blocks with the same action id.
     */
    public static void drawSLAni(Graphics g, short formID, int blockID, byte[] actionSequence) {
        short actionID = m_formData[formID][blockID][B_SL_ACITION];
        short frameID = m_formData[formID][blockID][B_FRAMEID];
        short aniID = m_formData[formID][blockID][B_ANIID];
        if (m_formData[formID][blockID][B_SL_ANI] >= 0) {
            short[] pos = getBlock(formID, blockID);
            int x = pos[0] + (pos[2] >> 1);
            int y = pos[1] + (pos[3] >> 1);
            if (aniID == 1) {
                if (frameID == -1) {
                    smallUIAnimations.drawAction(g,
                            actionID, actionSequence, x, y, false);
                } else {
                    smallUIAnimations.drawFrame(g,
                            actionID, frameID, x, y, false);
                }
            } else {
                if (frameID == -1) {
                    UIAnimations.drawAction(g,
                            actionID, actionSequence, x, y, false);
                } else {
                    UIAnimations.drawFrame(g,
                            actionID, frameID, x, y, false);
                }
            }
        }
    }

    /**
     * pos must hold at least {x, y, width, height}; the centre is computed from it and cast to
     * short rather than read from the block record.
     */
    public static void drawUIAniInBlock(Graphics g, int formID, int blockID, short[] pos) {
        short x = (short)(pos[0] + (pos[2] >> 1));
        short y = (short)(pos[1] + (pos[3] >> 1));
        drawUIAniInPos(g, formID, blockID, x, y);
    }

    /**
     * Draws at the given point exactly. Only an animation id of 1 selects the small sheet; every
     * other value, negative ones included, draws with UIAnimations.
     */
    public static void drawUIAniInPos(Graphics g, int formID, int blockID, short x, short y) {
        short actionID = m_formData[formID][blockID][B_SL_ACITION];
        short frameID = m_formData[formID][blockID][B_FRAMEID];
        if (m_formData[formID][blockID][B_ANIID] == 1) {
            if (frameID == -1) {
                smallUIAnimations.drawAction(g,
                        actionID, actionSequenceState[actionID], x, y, false);
            } else {
                smallUIAnimations.drawFrame(g,
                        actionID, frameID, x, y, false);
            }
        } else {
            if (frameID == -1) {
                UIAnimations.drawAction(g,
                        actionID, actionSequenceState[actionID], x, y, false);
            } else {
                UIAnimations.drawFrame(g,
                        actionID, frameID, x, y, false);
            }
        }

    }

    /**
     * Plays the action once instead of looping, with smallUIAnimations when field 2 is 1 and
     * UIAnimations otherwise. It returns true when a fixed frame is drawn or the sequence is
     * finished, and false while it is still advancing or when field 2 is negative.
     */
    public static boolean drawUIAniNoCycle(Graphics g, int formID, int blockID) {
        boolean isEnd = false;
        short actionID = m_formData[formID][blockID][B_ACTID];
        short frameID = m_formData[formID][blockID][B_FRAMEID];
        if (m_formData[formID][blockID][B_ANIID] >= 0) {
            Animation ani = m_formData[formID][blockID][B_ANIID] == 1 ? smallUIAnimations : UIAnimations;
            short[] pos = getBlock(formID, blockID);
            int x = pos[0] + pos[2] / 2;
            int y = pos[1] + pos[3] / 2;
            if (frameID < 0) {
                // Draws the frame given by the shared sequence index rather than calling
                // drawAction, so this method alone controls when the sequence advances.
                ani.drawFrame(g,
                        actionID, actionSequenceState[actionID][0], x, y, false);
                // the sequence stops advancing once its last frame and delay are reached
                if (actionSequenceState[actionID][0] >= ani.getSquenceCount(actionID) - 1 && actionSequenceState[actionID][1] >= ani.getDelayCount(actionID, actionSequenceState[actionID][0]) - 1) {
                    isEnd = true;
                } else {
                    // Advancing only while unfinished leaves the last frame on screen on later
                    // calls. Example: with 4 sequence entries and 3 delay ticks on the last one,
                    // the end is reached once [0] is at least 3 and [1] at least 2.
                    ani.updateActionSquenceController(actionID, actionSequenceState[actionID]);
                }
            } else {
                ani.drawFrame(g,
                        actionID, frameID, x, y, false);
                // A fixed frame has nothing to play through, so it counts as finished at once.
                isEnd = true;
            }
        }

        return isEnd;
    }

    /**
     * Resets the shared pair for this block's action so the next drawUIAniNoCycle starts from the
     * first frame; every block sharing the action id restarts too.
     */
    public static final void initBlock(int formID, int blockID) {
        if (m_formData[formID][blockID][B_ANIID] >= 0) {
            short actionID = m_formData[formID][blockID][B_ACTID];
            actionSequenceState[actionID][0] = 0;
            actionSequenceState[actionID][1] = 0;
        }

    }

    /**
     * Returns true for a deleted block (-1), for a block with a negative animation id, and once
     * its animation has finished; it returns false only while the play-once animation is still
     * advancing.
     */
    public static boolean drawBlockNoCycle(Graphics g, short formID, short blockID, boolean bDrawText) {
        boolean bUp = true;
        if (blockID == -1) {
            System.out.println("ui数据已经被逻辑删除");
        } else if (m_formData[formID][blockID][B_ANIID] >= 0 && !drawUIAniNoCycle(g, formID, blockID)) {
            bUp = false;
        } else if (bDrawText) {
            short textId = m_formData[formID][blockID][B_TXT_ID];
        }

        return bUp;
    }

    /**
     * Unlike the other drawImgInBlock, pos2's first two values are used directly as the drawing
     * point with anchor 0, not as a rectangle to centre in.
     */
    public static void drawImgInBlock(Graphics g, Image image, short[] pos2) {
        g.drawImage(image, pos2[0], pos2[1], 0);
    }

    static {
        // Entries are matched to B_ANCHOR values by position, so inserting or reordering entries
        // changes the anchor of every block that refers to them.
        ANCHOR_TABLE = new int[]{20, 6, 36, 17, 3, 65, 33, 24, 10, 40};
    }
}
