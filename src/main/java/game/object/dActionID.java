/*
 * Named action indices for animations, grouped by the object they belong to. Numbering restarts in
 * most groups and values repeat across groups, so a constant means something only for the
 * animation of its own group.
 */
package game.object;

/**
 * Action ID.
 */

public class dActionID {

    //Hero0
    public static final short Action_ID_hero0_normal = 0;
    /**
     * The _l and _r variants follow the base action, and each fire action is the matching normal
     * action plus 3.
     */
    public static final short Action_ID_hero0_normal_l = 1;
    public static final short Action_ID_hero0_normal_r = 2;
    public static final short Action_ID_hero0_fire = 3;
    public static final short Action_ID_hero0_fire_l = 4;
    public static final short Action_ID_hero0_fire_r = 5;
    public static final short Action_ID_hero0_die = 6;

    /**
     * A second block of hero0 actions at 31 to 34, apart from the 0 to 6 block.
     */
    public static final short Action_ID_hero0_ml = 31;
    public static final short Action_ID_hero0_lm = 32;
    public static final short Action_ID_hero0_mr = 33;
    public static final short Action_ID_hero0_rm = 34;

    //TiaoSheQi
    public static final short Action_transmitter_normal_m = 0;
    /**
     * Same layout as hero0's first six actions: normal at 0 to 2, fire at 3 to 5.
     */
    public static final short Action_transmitter_normal_l = 1;
    public static final short Action_transmitter_normal_r = 2;
    public static final short Action_transmitter_fire_m = 3;
    public static final short Action_transmitter_fire_l = 4;
    public static final short Action_transmitter_fire_r = 5;


    //Enemy
    public static final short Action_ID_enemy_normal = 0;
    /**
     * Enemies use only two indices: normal 0 and die 1.
     */
    public static final short Action_ID_enemy_die = 1;


    //1101    BOSS
    public static final short Action_ID_obj_diaoluo_1 = 24;
    /**
     * diaoluo_1 to _5 count down from 24 to 20, while _6 to _8 go on from 25.
     */
    public static final short Action_ID_obj_diaoluo_2 = 23;
    public static final short Action_ID_obj_diaoluo_3 = 22;
    public static final short Action_ID_obj_diaoluo_4 = 21;
    public static final short Action_ID_obj_diaoluo_5 = 20;
    public static final short Action_ID_obj_diaoluo_6 = 25;
    public static final short Action_ID_obj_diaoluo_7 = 26;
    public static final short Action_ID_obj_diaoluo_8 = 27;

    /**
     * These two share values with other groups in this file, such as enemy and hero0 actions.
     */
    public static final short Action_ID_obj_diaoluo_s_power = 0; //s攻击
    public static final short Action_ID_obj_diaoluo_b_power = 2; //b攻击

    /**
     * Die actions follow the 1 to 8 naming order, so the die action of number n is 27 + n. For
     * example, diaoluo_3_die is 30.
     */
    public static final short Action_ID_obj_diaoluo_1_die = 28;
    public static final short Action_ID_obj_diaoluo_2_die = 29;
    public static final short Action_ID_obj_diaoluo_3_die = 30;
    public static final short Action_ID_obj_diaoluo_4_die = 31;
    public static final short Action_ID_obj_diaoluo_5_die = 32;
    public static final short Action_ID_obj_diaoluo_6_die = 33;
    public static final short Action_ID_obj_diaoluo_7_die = 34;
    public static final short Action_ID_obj_diaoluo_8_die = 35;
    // 抬脚踩拳头关卡
    public static final short  Action_ID_obj_diaoluo_copy_of_jishentexiao =36;
    // 最後一關boss
    public static final short Action_ID_obj_diaoluo_copy_of_di1 = 0x0001;
    public static final short Action_ID_obj_diaoluo_copy_of_copy_of_di1 = 0x0003;
    /**
     * From here on, each action is followed by its die action at the next value. For example,
     * k4_huopao is 10 and k4_die is 11.
     */
    public static final short Action_ID_obj_diaoluo_k1_leishe = 0x0004;
    public static final short Action_ID_obj_diaoluo_k1die = 0x0005;
    public static final short Action_ID_obj_diaoluo_k2_niuqushikong = 0x0006;
    public static final short Action_ID_obj_diaoluo_k2_die = 0x0007;
    public static final short Action_ID_obj_diaoluo_k3_guangshu = 0x0008;
    public static final short Action_ID_obj_diaoluo_k3_die = 0x0009;
    public static final short Action_ID_obj_diaoluo_k4_huopao = 0x000a;
    public static final short Action_ID_obj_diaoluo_k4_die = 0x000b;
    public static final short Action_ID_obj_diaoluo_k5_jiuhu = 0x000c;
    public static final short Action_ID_obj_diaoluo_k5_die = 0x000d;
    public static final short Action_ID_obj_diaoluo_k6_liaoji1 = 0x000e;
    public static final short Action_ID_obj_diaoluo_k6_die1 = 0x000f;
    public static final short Action_ID_obj_diaoluo_k7_liaoji2 = 0x0010;
    public static final short Action_ID_obj_diaoluo_k6_die2 = 0x0011;
    public static final short Action_ID_obj_diaoluo_k7_liaoji3 = 0x0012;
    public static final short Action_ID_obj_diaoluo_k7_die3 = 0x0013;

    // screen opening effect
    public static final short Action_ID_screen_Effect_di1 = 0x0000;
    public static final short Action_ID_screen_Effect_di2 = 0x0001;
    public static final short Action_ID_screen_Effect_zi1 = 0x0002;
    public static final short Action_ID_screen_Effect_zi2 = 0x0003;
    public static final short Action_ID_screen_Effect_zi3 = 0x0004;
    public static final short Action_ID_screen_Effect_zi4 = 0x0005;
    public static final short Action_ID_screen_Effect_zi5 = 0x0006;
    public static final short Action_ID_screen_Effect_zi6 = 0x0007;
    public static final short Action_ID_screen_Effect_zi7 = 0x0008;
    public static final short Action_ID_screen_Effect_warning = 0x0009;
    public static final short Action_ID_screen_Effect_1mu = 0x000a;
    public static final short Action_ID_screen_Effect_2mu = 0x000b;
    public static final short Action_ID_screen_Effect_3mu = 0x000c;
    public static final short Action_ID_screen_Effect_4mu = 0x000d;
    public static final short Action_ID_screen_Effect_5mu = 0x000e;
    public static final short Action_ID_screen_Effect_6mu = 0x000f;
    public static final short Action_ID_screen_Effect_7mu = 0x0010;
    public static final short Action_ID_screen_Effect_8mu = 0x0011;
    public static final short Action_ID_screen_Effect_0mu = 0x0012;

    // mission on the right
    public static final short Action_ID_Attack_Effect_chuxiantexiao = 58;
    /**
     * renwu and chengjiu are 6 and 7, far from chuxiantexiao at 58.
     */
    public static final short Action_ID_Attack_Effect_renwu = 6;
    public static final short Action_ID_Attack_Effect_chengjiu = 7;

    /**
     * These take 19 and 20, the two values after the last screen-effect entry (18).
     */
    public static final short Action_ID_screen_Effect_1 = 19;
    public static final short Action_ID_screen_Effect_2 = 20;

    // Action for box key
    public static final short Action_ID_ZS_baoxiang_1 = 0;	 // not open
    /**
     * Box actions run 0 to 2: closed, opened normally, and opened with a key.
     */
    public static final short Action_ID_ZS_baoxiang_2 = 1;	 // open normal
    public static final short Action_ID_ZS_baoxiang_3 = 2;	 // open key
}
