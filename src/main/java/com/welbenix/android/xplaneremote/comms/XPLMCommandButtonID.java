/*
 * Fixes a table of joystick button identifiers as enum constants whose position in the list is
 * their number. Each entry's trailing comment gives that number, from 0 up to the final
 * xplm_joy_max entry. No methods or state are declared here, so any number is just the built-in
 * ordinal.
 */
package com.welbenix.android.xplaneremote.comms;

/**
 * Java assigns ordinal() by declaration order, so inserting, removing or reordering a constant
 * shifts every later number and the trailing comments stop matching.
 */
public enum XPLMCommandButtonID {
	/**
	 * The first constant takes ordinal 0, matching its comment. Each following line adds one, so
	 * xplm_joy_throt_up on the eleventh line is 10.
	 */
	xplm_joy_nothing, //					0
	xplm_joy_start_all, //				1
	xplm_joy_start_0, //					2
	xplm_joy_start_1, //					3
	xplm_joy_start_2, //					4
	xplm_joy_start_3, //					5	
	xplm_joy_start_4, //					6
	xplm_joy_start_5, //					7
	xplm_joy_start_6, //					8
	xplm_joy_start_7, //					9
	xplm_joy_throt_up, //				10
	xplm_joy_throt_dn, //				11
	xplm_joy_prop_up, //					12		
	xplm_joy_prop_dn, //					13
	xplm_joy_mixt_up,  //				14
	xplm_joy_mixt_dn,  //				15
	xplm_joy_carb_tog, //				16
	xplm_joy_carb_on, //					17
	xplm_joy_carb_off, //				18
	xplm_joy_trev, //					19
	xplm_joy_trm_up,  //					20
	xplm_joy_trm_dn,  //					21
	xplm_joy_rot_trm_up, //				22
	xplm_joy_rot_trm_dn, //				23
	xplm_joy_rud_lft, //					24
	xplm_joy_rud_cntr, //				25
	xplm_joy_rud_rgt, //					26
	xplm_joy_ail_lft, //					27
	xplm_joy_ail_cntr, //				28
	xplm_joy_ail_rgt, //					29
	xplm_joy_B_rud_lft, //				30
	xplm_joy_B_rud_rgt, //				31
	xplm_joy_look_up, //					32
	xplm_joy_look_dn, //					33
	xplm_joy_look_lft, //				34
	xplm_joy_look_rgt, //				35
	xplm_joy_glance_l, //				36
	xplm_joy_glance_r, //				37
	xplm_joy_v_fnh, //					38
	xplm_joy_v_fwh, //					39
	xplm_joy_v_tra, //					40
	xplm_joy_v_twr, //					41
	xplm_joy_v_run, //					42
	xplm_joy_v_cha, //					43
	xplm_joy_v_fr1, //					44
	xplm_joy_v_fr2, //					45
	xplm_joy_v_spo, //					46	
	xplm_joy_flapsup, //					47
	xplm_joy_flapsdn, //					48
	xplm_joy_vctswpfwd, //				49
	xplm_joy_vctswpaft, //				50
	xplm_joy_gear_tog, //				51
	xplm_joy_gear_up, //					52
	xplm_joy_gear_down,//				53	
	xplm_joy_lft_brake,//				54
	xplm_joy_rgt_brake,//				55
	xplm_joy_brakesREG,//				56
	xplm_joy_brakesMAX,//				57
	xplm_joy_speedbrake,//				58
	xplm_joy_ott_dis,//					59
	xplm_joy_ott_atr,//					60
	xplm_joy_ott_asi,//					61
	xplm_joy_ott_hdg,//					62
	xplm_joy_ott_alt,//					63
	xplm_joy_ott_vvi,//					64
	xplm_joy_tim_start, //			65
	xplm_joy_tim_reset,//				66
	xplm_joy_ecam_up,//					67
	xplm_joy_ecam_dn,//					68
	xplm_joy_fadec,//					69
	xplm_joy_yaw_damp,//				70
	xplm_joy_art_stab,//				71
	xplm_joy_chute,//					72
	xplm_joy_JATO,//					73
	xplm_joy_arrest,//					74
	xplm_joy_jettison,//				75
	xplm_joy_fuel_dump,//				76
	xplm_joy_puffsmoke,//				77
	xplm_joy_prerotate,//				78
	xplm_joy_UL_prerot,//				79
	xplm_joy_UL_collec,//				80
	xplm_joy_TOGA,//					81
	xplm_joy_shutdown, //				82
	xplm_joy_con_atc,//					83
	xplm_joy_fail_now,//				84
	xplm_joy_pause, //					85
	xplm_joy_rock_up,//					86
	xplm_joy_rock_dn,//					87
	xplm_joy_rock_lft,//				88
	xplm_joy_rock_rgt,//				89
	xplm_joy_rock_for,//				90
	xplm_joy_rock_aft,//				91
	xplm_joy_idle_hilo,//				92
	xplm_joy_lanlights,//				93
	/**
	 * This entry has no number comment, but it follows xplm_joy_lanlights at 93, so its ordinal is
	 * 94. That equals the count of constants declared before it.
	 */
	xplm_joy_max
}
