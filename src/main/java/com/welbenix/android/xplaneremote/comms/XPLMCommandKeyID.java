/*
 * Fixes a table of keyboard command identifiers as enum constants whose declaration position is
 * their number. The trailing comments run from 0 for xplm_key_pause to 94 for xplm_key_max.
 * Nothing else is declared, so each number comes only from the built-in ordinal.
 */
package com.welbenix.android.xplaneremote.comms;

/**
 * Because ordinal() follows declaration order, adding or moving any constant renumbers all later
 * ones and leaves the trailing comments wrong.
 */
public enum XPLMCommandKeyID {
	/**
	 * Counting starts at 0 here and rises by one per line. Trace: xplm_key_gear is the sixth line,
	 * so it is 5.
	 */
	xplm_key_pause, //					0 
	xplm_key_revthrust, //				1 
	xplm_key_jettison, //				2 
	xplm_key_brakesreg, //				3 
	xplm_key_brakesmax, //				4 
	xplm_key_gear, //					5 
	xplm_key_timedn, //					6 
	xplm_key_timeup, //					7 
	xplm_key_fadec, //					8 
	xplm_key_otto_dis, //				9 
	xplm_key_otto_atr, //				10 
	xplm_key_otto_asi, //				11 
	xplm_key_otto_hdg, //				12 
	xplm_key_otto_gps, //				13 
	xplm_key_otto_lev, //				14 
	xplm_key_otto_hnav, //				15 
	xplm_key_otto_alt, //				16 
	xplm_key_otto_vvi, //				17 
	xplm_key_otto_vnav, //				18 
	xplm_key_otto_nav1, //				19 
	xplm_key_otto_nav2, //				20 
	xplm_key_targ_dn, //					21 
	xplm_key_targ_up, //					22 
	xplm_key_hdgdn, //					23 
	xplm_key_hdgup, //					24 
	xplm_key_barodn, //					25 
	xplm_key_baroup, //					26 
	xplm_key_obs1dn, //					27 
	xplm_key_obs1up, //					28 
	xplm_key_obs2dn, //					29 
	xplm_key_obs2up, //					30 
	/**
	 * The four com1 entries sit at consecutive ordinals 31 to 34. An entry's place inside the
	 * group is its ordinal minus 31, so xplm_key_com1_3 gives 2.
	 */
	xplm_key_com1_1, //					31 
	xplm_key_com1_2, //					32 
	xplm_key_com1_3, //					33 
	xplm_key_com1_4, //					34 
	xplm_key_nav1_1, //					35 
	xplm_key_nav1_2, //					36 
	xplm_key_nav1_3, //					37 
	xplm_key_nav1_4, //					38 
	xplm_key_com2_1, //					39 
	xplm_key_com2_2, //					40 
	xplm_key_com2_3, //					41 
	xplm_key_com2_4, //					42 
	xplm_key_nav2_1, //					43 
	xplm_key_nav2_2, //					44 
	xplm_key_nav2_3, //					45 
	xplm_key_nav2_4, //					46 
	xplm_key_adf_1, //					47 
	xplm_key_adf_2, //					48 
	xplm_key_adf_3, //					49 
	xplm_key_adf_4, //					50 
	xplm_key_adf_5, //					51 
	xplm_key_adf_6, //					52 
	xplm_key_transpon_1, //				53 
	xplm_key_transpon_2, //				54 
	xplm_key_transpon_3, //				55 
	xplm_key_transpon_4, //				56 
	xplm_key_transpon_5, //				57 
	xplm_key_transpon_6, //				58 
	xplm_key_transpon_7, //				59 
	xplm_key_transpon_8, //				60 
	xplm_key_flapsup, //					61 
	xplm_key_flapsdn, //					62 
	xplm_key_cheatoff, //				63 
	xplm_key_cheaton, //					64 
	xplm_key_sbrkoff, //					65 
	xplm_key_sbrkon, //					66 
	xplm_key_ailtrimL, //				67 
	xplm_key_ailtrimR, //				68 
	xplm_key_rudtrimL, //				69 
	xplm_key_rudtrimR, //				70 
	xplm_key_elvtrimD, //				71 
	xplm_key_elvtrimU, //				72 
	xplm_key_forward, //					73 
	xplm_key_down, //					74 
	xplm_key_left, //					75 
	xplm_key_right, //					76 
	xplm_key_back, //					77 
	xplm_key_tower, //					78 
	xplm_key_runway, //					79 
	xplm_key_chase, //					80 
	xplm_key_free1, //					81 
	xplm_key_free2, //					82 
	xplm_key_spot, //					83 
	xplm_key_fullscrn1, //				84 
	xplm_key_fullscrn2, //				85 
	xplm_key_tanspan, //					86 
	xplm_key_smoke, //					87 
	xplm_key_map, //						88 
	xplm_key_zoomin, //					89 
	xplm_key_zoomout, //					90 
	xplm_key_cycledump, //				91 
	xplm_key_replay, //					92 
	xplm_key_tranID, //					93 
	/**
	 * The closing entry is 94, one past the 93 of xplm_key_tranID, so its ordinal equals the
	 * number of constants before it.
	 */
	xplm_key_max //						94 
	}
