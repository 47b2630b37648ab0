/*
 * Declares numeric identifiers as short constants. The Form_ values number top-level forms, and
 * each following run of B_ values numbers the elements of one group, counting up from 1. Nothing
 * here has behaviour: interface fields are implicitly public static final. Each value is a
 * compile-time constant, so classes that read one copy the number into their own code, and
 * changing a value means rebuilding those classes.
 */
package game.ui;

public interface dFormID {
	/**
	 * The Form_ values are all distinct. They run without a break from 0 to 13, then 77 and 88
	 * stand apart from that run.
	 */
	short Form_fengmian = 0;
	/**
	 * The groups do not share a numbering; each restarts at 1. So 1 is held by B_fengmian_or1,
	 * B_fm1_or1, B_2ji_or1 and others, and a B_ value identifies something only together with its
	 * group. Within a group, declaration order need not match numeric order: B_fengmian_bt1 is 3
	 * while B_fengmian_or3 is 2.
	 */
	short B_fengmian_or1 = 1;
	short B_fengmian_bt1 = 3;
	short B_fengmian_or3 = 2;
	short B_fengmian_bt2 = 4;
	short B_fengmian_bt3 = 5;
	short B_fengmian_bt4 = 6;
	short B_fengmian_bt5 = 7;
	short B_fengmian_bt6 = 8;
	
	short Form_sceneSelect = 1;
	short B_fm1_or1 = 1;
	short B_fm1_or4 = 2;
	short B_fm1_or2 = 3;
	
	short B_fm1_or3 = 4;
	
	short B_fm1_bt1 = 5;
	short B_fm1_bt2 = 6;
	short B_fm1_bt3 = 7;
	short B_fm1_bt4 = 8;
	short B_fm1_bt5 = 9;
	short B_fm1_bt6 = 10;
	short B_fm1_bt7 = 11;
	short B_fm1_bt8 = 12;
	short B_fm1_bt9 = 13;
	short B_fm1_bt10 = 14;
	short B_fm1_bt11 = 15;
	short B_fm1_bt12 = 16;
	short B_fm1_bt13 = 17;
	short B_fm1_bt14 = 18;
	/**
	 * B_fm1_tb1 takes 19, between B_fm1_bt14 (18) and B_fm1_bt15 (20), so numbers follow
	 * declaration order rather than the name prefix.
	 */
	short B_fm1_tb1 = 19;
	short B_fm1_bt15 = 20;
	short B_fm1_bt16 = 21;
	short B_fm1_bt17 = 22;
	short B_fm1_bt18 = 23;
	short B_fm1_bt19 = 24;
	short B_fm1_bt20 = 25;
	short B_fm1_bt21 = 26;
	short B_fm1_bt22 = 27;
	short B_fm1_bt23 = 28;
	short B_fm1_bt24 = 29;
	short B_fm1_bt25 = 30;
	short B_fm1_bt26 = 31;
	/**
	 * Values 32 and 33 are unused in this group: B_fm1_bt26 is 31 and the next constant,
	 * B_fm1_bt29, is 34.
	 */
	short B_fm1_bt29 = 34;
	short B_fm1_bt30 = 35;
	short B_fm1_bt31 = 36;
	short B_fm1_bt32 = 37;
	
	short Form_EquipSelect = 2;
	short B_2ji_or1 = 1;
	short B_2ji_bt1 = 2;
	short B_2ji_bt2 = 3;
	short B_2ji_tb1 = 4;
	
	short Form_gaofenbang = 3;
	short B_gaofenbang_or1 = 1;
	short B_gaofenbang_or11 = 2;
	short B_gaofenbang_or2 = 3;
	short B_gaofenbang_or3 = 4;
	short B_gaofenbang_or4 = 5;
	short B_gaofenbang_or5 = 6;
	short B_gaofenbang_or6 = 7;
	short B_gaofenbang_or7 = 8;
	short B_gaofenbang_or8 = 9;
	short B_gaofenbang_or9 = 10;
	short B_gaofenbang_or10 = 11;
	short B_gaofenbang_tb1 = 12;
	short B_gaofenbang_tb2 = 13;
	short B_gaofenbang_tb3 = 14;
	short B_gaofenbang_tb4 = 15;
	short B_gaofenbang_tb5 = 16;
	short B_gaofenbang_tb6 = 17;
	short B_gaofenbang_tb7 = 18;
	short B_gaofenbang_tb8 = 19;
	short B_gaofenbang_tb9 = 20;
	
	short B_gaofenbang_tb10 = 21;
	short B_gaofenbang_tb11 = 22;
	short B_gaofenbang_tb12 = 23;
	short B_gaofenbang_tb13 = 24;
	short B_gaofenbang_tb14 = 25;
	short B_gaofenbang_tb15 = 26;
	short B_gaofenbang_tb16 = 27;
	
	short B_gaofenbang_bt1 = 28;
	
	short Form_waibuui = 4;
	short B_waibuui_or1 = 1;
	short B_waibuui_or2 = 2;
	short B_waibuui_or3 = 3;
	short B_waibuui_bt1 = 4;
	short B_waibuui_bt2 = 5;
	
	/**
	 * The tb constants are interleaved with the bt constants and share one count that reaches 27.
	 * Their suffixes are not in numeric order: tb5 is 7 but tb3 is 8.
	 */
	short B_waibuui_tb2= 6;
	short B_waibuui_tb5= 7;
	short B_waibuui_tb3= 8;
	short B_waibuui_tb4= 9;
	
	
	short B_waibuui_bt3 = 10;
	
	short B_waibuui_tb6= 11;
	short B_waibuui_tb7= 12;
	short B_waibuui_tb8= 13;
	short B_waibuui_tb9= 14;
	
	short B_waibuui_bt4 = 15;
	short B_waibuui_bt5 = 16;
	short B_waibuui_bt6 = 17;
	short B_waibuui_bt7 = 18;
	short B_waibuui_bt8 = 19;
	short B_waibuui_bt9 = 20;
	short B_waibuui_bt10 = 21;
	
	short B_waibuui_tb10= 22;
	short B_waibuui_tb11= 23;
	short B_waibuui_tb12= 24;
	short B_waibuui_tb13= 25;
	short B_waibuui_tb14= 26;
	short B_waibuui_tb15= 27;
	
	/**
	 * Form_System, like Form_second (10), has no B_ constants following it.
	 */
	short Form_System = 5;
	
	short Form_muisc = 6;
	short B_muisc_or1 = 1;
	/**
	 * B_muisc_or2 and B_muisc_or3 hold 3 and 2, the reverse of their name order; the same swap
	 * appears in the guanyu group.
	 */
	short B_muisc_or2 = 3;
	short B_muisc_or3 = 2;
	short B_muisc_bt1 = 4;
	short B_muisc_bt2 = 5;
	short B_muisc_bt3 = 6;
	short B_muisc_bt4 = 7;
	
	short Form_bangzhu = 7;
	short B_bangzhu_or1 = 1;
	short B_bangzhu_or2 = 2;
	short B_bangzhu_bt1 = 3;
	
	short Form_guanyu = 8;
	short B_guanyu_or1 = 1;
	short B_guanyu_or2 = 3;
	short B_guanyu_or3 = 2;
	short B_guanyu_bt1 = 5;
	short B_guanyu_tb1 = 4;
	short B_guanyu_bt2 = 6;
	
	short Form_tongji = 9;
	short B_tongji_or1 = 1;
	short B_tongji_or8 = 2;
	short B_tongji_or2 = 3;
	short B_tongji_or3 = 4;
	short B_tongji_or4 = 5;
	short B_tongji_or5 = 6;
	short B_tongji_or6 = 7;
	short B_tongji_or7 = 8;
	short B_tongji_tb1 = 9;
	short B_tongji_tb2 = 10;
	short B_tongji_tb3 = 11;
	short B_tongji_tb4 = 12;
	short B_tongji_tb5 = 13;
	short B_tongji_tb6 = 14;
	short B_tongji_tb7 = 15;
	short B_tongji_bt1 = 16;
	/**
	 * B_tongji_or9 comes after B_tongji_bt1, so its value 17 is higher than every other or
	 * constant in the group.
	 */
	short B_tongji_or9 = 17;
	short B_tongji_tb8 = 18;
	
	short Form_second = 10;
	
	short Form_loading = 11;
	short B_loading_or1 = 1;
	short B_loading_or2 = 2;
	short B_loading_bt1 = 3;
	short B_loading_bt2 = 4;
	
	short Form_shop = 12;
	short B_shop_or1 = 1;
	short B_shop_or2 = 2;
	short B_shop_or3 = 3;
	short B_shop_bt1 = 4;
	short B_shop_bt2 = 5;
	short B_shop_bt3 = 6;
	short B_shop_bt4 = 7;
	short B_shop_bt5 = 8;
	/**
	 * The names jump from bt5 to bt10 but the values do not: bt5 is 8 and bt10 is 9.
	 */
	short B_shop_bt10 = 9;
	short B_shop_bt11 = 10;
	short B_shop_bt12 = 11;
	short B_shop_bt13 = 12;
	short B_shop_bt14 = 13;
	short B_shop_tb1 = 14;
	short B_shop_tb2 = 15;
	short B_shop_tb3 = 16;
	short B_shop_tb4 = 17;
	short B_shop_tb5 = 18;
	short B_shop_bt19 = 19;
	short B_shop_or4 = 20;
	short B_shop_bt20 = 21;
	short B_shop_tb10 = 22;
	short B_shop_bt21 = 23;
	short B_shop_bt22 = 24;
	short B_shop_bt23 = 25;
	short B_shop_bt24 = 26;
	short B_shop_bt25 = 27;
	short B_shop_bt26 = 28;
	
	short Form_fm4 = 13;
	short B_fm4_or1 = 1;
	short B_fm4_bt1 = 2;
	short B_fm4_bt2 = 3;
	
	/**
	 * The B_fm2_ and B_fm3_ runs have no Form_ constant of their own, so no form number is
	 * declared alongside them. Their values again start at 1 and overlap every other group.
	 */
	short B_fm2_or1 = 1;
	short B_fm2_or3 = 2;
	/**
	 * B_fm2_or2 is 4 and B_fm2_tb1 is 3, so these two are also out of name order.
	 */
	short B_fm2_or2 = 4;
	short B_fm2_tb1 = 3;
	
	short B_fm2_bt1 = 5;
	short B_fm2_bt2 = 6;
	short B_fm2_bt3 = 7;
	short B_fm2_bt4 = 8;
	
	short B_fm2_bt5 = 9;
	short B_fm2_bt6 = 10;
	short B_fm2_bt7 = 11;
	short B_fm2_bt8 = 12;
	short B_fm2_bt9 = 13;
	short B_fm2_bt10 = 14;
	short B_fm2_bt11 = 15;
	short B_fm2_bt12 = 16;
	short B_fm2_bt13 = 17;
	short B_fm2_bt14 = 18;
	
	
	short B_fm2_bt15 = 19;
	short B_fm2_bt16 = 20;
	short B_fm2_bt17 = 21;
	short B_fm2_or4 = 22;
	short B_fm2_or5 = 23;
	short B_fm2_tb2 = 24;
	short B_fm2_tb3 = 25;
	
	short B_fm2_bt18 = 26;
	short B_fm2_bt19 = 27;
	
	short B_fm2_or6 = 28;
	short B_fm2_or7 = 29;
	short B_fm2_or8 = 30;

	short B_fm2_or9 = 31;
	short B_fm2_bt20 = 32;
	short B_fm2_bt21 = 33;
	short B_fm2_bt22 = 34;
	short B_fm2_bt23 = 35;
	short B_fm2_bt24 = 36;
	short B_fm2_bt25 = 37;
	short B_fm2_bt26 = 38;
	short B_fm2_bt27 = 39;
	short B_fm2_bt28 = 40;
	short B_fm2_bt29 = 41;
	short B_fm2_bt30 = 42;
	short B_fm2_bt31 = 43;
	short B_fm2_bt32 = 44;
	short B_fm2_bt33 = 45;
	short B_fm2_bt34 = 46;
	short B_fm2_bt35 = 47;
	short B_fm2_bt36 = 48;
	
	short B_fm3_or1 = 1;
	short B_fm3_or2 = 2;
	short B_fm3_bt1 = 3;
	short B_fm3_bt2 = 4;
	short B_fm3_bt3 = 5;
	short B_fm3_bt4 = 6;
	short B_fm3_bt5 = 7;
	short B_fm3_bt6 = 8;
	
	/**
	 * Form_GameOver and Form_SBP have no B_ constants and lie outside the 0–13 run of the other
	 * forms.
	 */
	short Form_GameOver = 77;

	short Form_SBP = 88;

}
