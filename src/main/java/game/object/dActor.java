/*
 * Holds only constants, which any class implementing this interface can use without qualifying
 * them. They cover codes for activation types, directions and orders, and bit flags for actor
 * classes and actor status. They also give slot positions in a 15-entry base-info array and
 * offsets into the parameter data for enemies, bosses and loot. Finally there are layer depths,
 * property indices, state codes and lookup tables that turn one direction into another or map a
 * pair of row and column values to an action number.
 */
package game.object;

public interface dActor {

    public static final byte ACTIVE_TYPE_U = 0;
    public static final byte ACTIVE_TYPE_M = 1;
    public static final byte ACTIVE_TYPE_D = 2;
    public static final byte ACTIVE_TYPE_U1 = 3;
    public static final byte ACTIVE_TYPE_U2 = 4;
    public static final byte ACTIVE_TYPE_D1 = 5;
    public static final byte ACTIVE_TYPE_D2 = 6;
    /**
     * Each FL_CLASS_* value is a distinct power of two, so several can be ORed into one mask and
     * tested with &; for example 1 | 8 = 9 holds both ENEMY and PLAY.
     */
    public static final int FL_CLASS_ENEMY = 1;
    public static final int FL_CLASS_LEVEL = 2;
    public static final int FL_CLASS_SCRIPT = 4;
    public static final int FL_CLASS_PLAY = 8;
    public static final int FL_CLASS_LOOT = 16;
    /**
     * Only DIR_L to DIR_D (0 to 3) fit the four-entry DIR_OPPOSITE, DIR_LEFT and DIR_RIGHT tables;
     * the diagonals 4 to 7 and DIR_NONE (-1) fall outside their bounds.
     */
    public static final byte DIR_L = 0;
    public static final byte DIR_R = 1;
    public static final byte DIR_U = 2;
    public static final byte DIR_D = 3;
    public static final byte DIR_LU = 4;
    public static final byte DIR_RU = 5;
    public static final byte DIR_LD = 6;
    public static final byte DIR_RD = 7;
    public static final byte DIR_NONE = -1;
    /**
     * ORDER_N to ORDER_DR give nine values, 0 to 8, the same count as the entries in each
     * ACTION_MAP_HERO row.
     */
    public static final byte ORDER_N = 0;
    public static final byte ORDER_U = 1;
    public static final byte ORDER_D = 2;
    public static final byte ORDER_L = 3;
    public static final byte ORDER_R = 4;
    public static final byte ORDER_UL = 5;
    public static final byte ORDER_UR = 6;
    public static final byte ORDER_DL = 7;
    public static final byte ORDER_DR = 8;
    public static final byte ORDER_M = 9;
    public static final byte ORDER_P = 10;
    public static final byte ORDER_S = 11;
    public static final byte CUR_BOMB_NUM = 5;
    public static final byte CARRY_SCORE = 11;
    /**
     * BASEINFO_LEN is IDX_DATAID + 1, so the IDX_* values 0 to 14 reach every slot of a base-info
     * array of this length; INDEX_PARAMS_BASE has the same value, the first index past those
     * slots.
     */
    public static final byte BASEINFO_LEN = 15;
    public static final byte IDX_CLASSID = 0;
    public static final byte IDX_ACTORID = 1;
    public static final byte IDX_FLAG = 2;
    public static final byte IDX_STATE = 3;
    public static final byte IDX_LAYERID = 4;
    public static final byte IDX_SCRIPTID = 5;
    public static final byte IDX_ANIID = 6;
    public static final byte IDX_ACTIONID = 7;
    public static final byte IDX_PX = 8;
    public static final byte IDX_PY = 9;
    public static final byte IDX_ACTIVE_X0 = 10;
    public static final byte IDX_ACTIVE_Y0 = 11;
    public static final byte IDX_ACTIVE_X1 = 12;
    public static final byte IDX_ACTIVE_Y1 = 13;
    public static final byte IDX_DATAID = 14;
    /**
     * The thirteen FL_* values are single, distinct bits from 0x01 to 0x1000, all within a short's
     * positive range. They share low values with FL_CLASS_* (both sets start at 1), so one mask
     * cannot hold both sets apart.
     */
    public static final short FL_FLIPX = 0x01;
    public static final short FL_CREATE = 0x02;
    public static final short FL_GLOBAL = 0x04;
    public static final short FL_LOGIC = 0x08;
    public static final short FL_VISIBLE = 0x10;
    public static final short FL_KEY_OBJ = 0x20;
    public static final short FL_IN_DIE = 0x40;
    public static final short FL_DIED = 0x80;
    public static final short FL_AUTOMOVE = 0x100;
    public static final short FL_FREEZE = 0x200;
    public static final short FL_IN_PATH = 0x400;
    public static final short FL_IN_SCRIPT = 0x800;
    public static final short FL_ACTIVED = 0x1000;
    public static final short SIGN_BASE_INFO = 0;
    public static final byte ST_OBJ_NORMAL = 0;
    public static final byte ST_OBJ_DIE = 1;
    public static final byte PHY_DAMAGE = 0;
    public static final byte MGC_DAMAGE = 1;
    public static final short INDEX_PARAMS_BASE = 15;
    /**
     * Several offset groups reuse the same small numbers: PARAM_INIT_DIR and PARAM_LEN_SPEED are
     * both 0, and PARAM_ACTIVE_TYPE and PARAM_LEN_ADDSPEED are both 1.
     */
    public static final byte PARAM_LEN_SPEED = 0;
    public static final byte PARAM_LEN_ADDSPEED = 1;
    public static final byte PARAM_LEN_BGSPEED = 2;
    public static final byte PARAM_LEN_MIDSPEED = 3;
    public static final byte PARAM_LEN_CAMERA = 4;
    public static final byte PARAM_ACTIVE_TYPE = 1;
    public static final byte PARAM_INIT_DIR = 0;
    public static final byte PATH_TYPE = 10;
    /**
     * The three path offsets come in X,Y pairs at 12 to 17, so path n (1 to 3) has X at 10 + 2n
     * and Y one above it; for path 2 that gives 14 and 15.
     */
    public static final byte PATH1_OFFSET_X = 12;
    public static final byte PATH1_OFFSET_Y = 13;
    public static final byte PATH2_OFFSET_X = 14;
    public static final byte PATH2_OFFSET_Y = 15;
    public static final byte PATH3_OFFSET_X = 16;
    public static final byte PATH3_OFFSET_Y = 17;
    public static final byte PATH_NODAMAGE = 18;
    public static final byte PATH_PARAM_Y = 19;
    public static final byte PARAM_LINK_OBJ = 2;
    public static final byte PARAM_ENEMY_FLOW_CAMERA = 3;
    public static final byte PARAM_PATH1_ENEMY = 6;
    public static final byte PARAM_PATH2_ENEMY = 7;
    public static final byte PARAM_PATH3_ENEMY = 8;
    public static final byte PARAM_CYCLE_ENEMY = 9;
    public static final byte PARAM_LEVEL_ENEMY = 10;
    public static final byte PARAM_DTYPE_ENEMY = 11;
    /**
     * PARAM_ENEMY_LEN is one past PATH_PARAM_Y (19), the highest enemy offset listed.
     */
    public static final byte PARAM_ENEMY_LEN = 20;
    public static final byte PARAM_BOSS_CAMER = 3;
    public static final byte PARAM_BOSS_LEVEL = 4;
    public static final byte PARAM_BOSS_DTYPE = 5;
    /**
     * Boss path offsets step by two from 6 to 16, and each HPn offset is PATHn + 1; for example
     * PATH3 = 12 and HP3 = 13. PATH0's neighbour 7 is taken by PARAM_BOSS_PATHCOUNT instead.
     */
    public static final byte PARAM_BOSS_PATH0 = 6;
    public static final byte PARAM_BOSS_PATH1 = 8;
    public static final byte PARAM_BOSS_PATH2 = 10;
    public static final byte PARAM_BOSS_PATH3 = 12;
    public static final byte PARAM_BOSS_PATH4 = 14;
    public static final byte PARAM_BOSS_PATH5 = 16;
    public static final byte PARAM_BOSS_HP1 = 9;
    public static final byte PARAM_BOSS_HP2 = 11;
    public static final byte PARAM_BOSS_HP3 = 13;
    public static final byte PARAM_BOSS_HP4 = 15;
    public static final byte PARAM_BOSS_HP5 = 17;
    public static final short PARAM_BOSS_ACTIVESTART = 23;
    public static final short PARAM_BOSS_ACTIVEEND = 24;
    public static final byte PARAM_BOSS_PATHCOUNT = 7;
    public static final byte PARAM_BOSS_PATH0_E = 18;
    public static final byte PARAM_BOSS_PATH1_E = 19;
    public static final byte PARAM_BOSS_PATH2_E = 20;
    public static final byte PARAM_BOSS_PATH3_E = 21;
    public static final byte PARAM_BOSS_LEVELPASS = 22;
    /**
     * PARAM_BOSS_LEN is one past PARAM_BOSS_ACTIVEEND (24), the highest boss offset listed.
     */
    public static final byte PARAM_BOSS_LEN = 25;
    public static final byte PARAM_LOOT_GOODS = 4;
    public static final byte PARAM_LOOT_MONEY = 5;
    /**
     * The layer values rise from ground to sky with gaps of 50, which leaves room for values in
     * between.
     */
    public static final short LAYER_GROUND = 0;
    public static final short LAYER_NORMAL = 50;
    public static final short LAYER_SKY = 100;
    public static final byte PRO_CUR_HP = 0;
    public static final byte PRO_MAX_HP = 1;
    public static final byte PRO_DAMAGE = 4;
    public static final byte PRO_BASE_LEN = 12;
    public static final byte ST_HERO_FIRE = 3;
    public static final byte ST_HERO_MID_LEFT = 6;
    public static final byte ST_HERO_LEFT_MID = 7;
    public static final byte ST_HERO_MID_RIGHT = 8;
    public static final byte ST_HERO_RIGHT_MID = 9;
    public static final byte ST_HERO_SPEAK = 2;
    public static final byte ST_HERO_SKILL = 4;
    public static final byte ST_HERO_SHOW_START = 5;
    /**
     * These aliases carry the values 1 to 5. Because ST_OBJ_DIE is 1 and the hero states run from
     * 2 to 9, no hero state collides with ST_OBJ_NORMAL or ST_OBJ_DIE.
     */
    public static final byte STATE_DEAD = ST_OBJ_DIE, STATE_SPEEK = ST_HERO_SPEAK, STATE_FIRE = ST_HERO_FIRE,
            STATE_SKILL = ST_HERO_SKILL, STATE_SHOW_START = ST_HERO_SHOW_START;
    public static final byte ASC_ARRAY_LEN = 2;
    public static final byte BOX_ARRAY_LEN = 4;
    public static final byte NORMAL_BULLET = 2;
    public static final byte BOMB_PARTICLE = 3;
    /**
     * Each table is indexed by DIR_L to DIR_D. For DIR_U (2), the opposite is DIR_D, the left turn
     * is DIR_L and the right turn is DIR_R.
     */
    public static final byte[] DIR_OPPOSITE = {DIR_R, DIR_L, DIR_D, DIR_U};
    public static final byte[] DIR_LEFT = {DIR_D, DIR_U, DIR_L, DIR_R};
    public static final byte[] DIR_RIGHT = {DIR_U, DIR_D, DIR_R, DIR_L};
    /**
     * Ten rows of nine entries each. Rows 6 to 9 repeat a single value, 31 to 34, the same numbers
     * row 3 holds in its last four columns. Those row numbers equal ST_HERO_MID_LEFT through
     * ST_HERO_RIGHT_MID.
     */
    public static final short[][] ACTION_MAP_HERO = {
        {0, 0, 0, 1, 2, 1, 2, 1, 2},
        {6, 6, 6, 6, 6, 6, 6, 6, 6},
        {0, 0, 0, 1, 2, 1, 2, 1, 2},
        {3, 3, 3, 4, 5, 31, 32, 33, 34},
        {3, 3, 3, 4, 5, 4, 5, 4, 5},
        {0, 0, 0, 1, 2, 1, 2, 1, 2},
        {31, 31, 31, 31, 31, 31, 31, 31, 31},
        {32, 32, 32, 32, 32, 32, 32, 32, 32},
        {33, 33, 33, 33, 33, 33, 33, 33, 33},
        {34, 34, 34, 34, 34, 34, 34, 34, 34}
    };
    /**
     * Two rows of one entry each, so any column index other than 0 is out of range.
     */
    public static final short[][] ACTION_MAP_ENEMY = {
        {0},
        {1}
    };
}
