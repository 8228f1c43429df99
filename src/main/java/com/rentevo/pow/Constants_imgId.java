/*
 * Declares only int constants, with no behavior, grouped by shared name prefixes such as IMG_JANG,
 * CHAR_, G_, IMG_EFFECT, EVT_, MAP_, TILE and WEP_, where each group numbers its own set of
 * indices. Some groups are written as plain literals and others are chained from a base constant.
 * Moving a base therefore shifts every value derived from it, while literal members stay where
 * they are. All entries are compile-time constants, so their values are copied into each class
 * that uses them when that class is compiled.
 */
package com.rentevo.pow;

/**
 * Interface fields are implicitly public, static and final, so the entries below that omit public
 * are just as visible as the rest. A changed value reaches other classes only after they are
 * recompiled as well.
 */
public interface Constants_imgId {

	/**
	 * Base of the first sequence: the twenty entries from IMG_JANG00 through IMG_JANG19 add their
	 * offset to it, so changing it moves all of them at once.
	 */
	final static int _IDB_JANG_START = 0;
	/**
	 * Second base, 0 + 38 = 38, which matches the literal IMG_JU1 = 38. Nothing in this interface
	 * chains from it, so the two agree only while both are kept in step.
	 */
	final static int _IDB_JU_START = _IDB_JANG_START + 38;

	/**
	 * Offsets 0 through 19 from _IDB_JANG_START. With the base at 0, each value equals its
	 * two-digit suffix, for example IMG_JANG07 = 0 + 7 = 7.
	 */
	final static int IMG_JANG00 = _IDB_JANG_START + 0;
	final static int IMG_JANG01 = _IDB_JANG_START + 1;
	final static int IMG_JANG02 = _IDB_JANG_START + 2;
	final static int IMG_JANG03 = _IDB_JANG_START + 3;
	final static int IMG_JANG04 = _IDB_JANG_START + 4;
	final static int IMG_JANG05 = _IDB_JANG_START + 5;
	final static int IMG_JANG06 = _IDB_JANG_START + 6;
	final static int IMG_JANG07 = _IDB_JANG_START + 7;
	final static int IMG_JANG08 = _IDB_JANG_START + 8;
	final static int IMG_JANG09 = _IDB_JANG_START + 9;
	final static int IMG_JANG10 = _IDB_JANG_START + 10;
	final static int IMG_JANG11 = _IDB_JANG_START + 11;
	final static int IMG_JANG12 = _IDB_JANG_START + 12;
	final static int IMG_JANG13 = _IDB_JANG_START + 13;
	final static int IMG_JANG14 = _IDB_JANG_START + 14;
	final static int IMG_JANG15 = _IDB_JANG_START + 15;
	final static int IMG_JANG16 = _IDB_JANG_START + 16;
	final static int IMG_JANG17 = _IDB_JANG_START + 17;
	final static int IMT_JANG18 = _IDB_JANG_START + 18;
	final static int IMG_JANG19 = _IDB_JANG_START + 19;

	/**
	 * The sequence continues from here as plain literals 20 through 37, so these entries do not
	 * move if _IDB_JANG_START changes. Only while the base is 0 do both halves form one unbroken
	 * run 0..37.
	 */
	public static final int IMG_JANG20 = 20;
	public static final int IMG_JANG21 = 21;
	public static final int IMG_JANG22 = 22;
	public static final int IMG_JANG23 = 23;
	public static final int IMG_JANG24 = 24;
	public static final int IMG_JANG25 = 25;
	public static final int IMG_JANG26 = 26;
	public static final int IMG_JANG27 = 27;
	public static final int IMG_JANG28 = 28;
	public static final int IMG_JANG29 = 29;
	public static final int IMG_JANG30 = 30;
	public static final int IMG_JANG31 = 31;
	public static final int IMG_JANG32 = 32;
	public static final int IMG_JANG33 = 33;
	public static final int IMG_JANG34 = 34;
	public static final int IMG_JANG35 = 35;
	public static final int IMG_JANG36 = 36;
	public static final int IMG_JANG37 = 37;
	/**
	 * Four entries, 38..41, directly after IMG_JANG37; they equal _IDB_JU_START + 0 through + 3
	 * while that base is 38.
	 */
	public static final int IMG_JU1 = 38;
	public static final int IMG_JU2 = 39;
	public static final int IMG_JU3 = 40;
	public static final int IMG_JU4 = 41;

	/**
	 * The values below repeat numbers from other groups: LOADING and IMG_JANG22 are both 22, and
	 * ITEMREINFORCE and IMG_JU1 are both 38. Because these are constants, one switch with case
	 * labels from two such groups would fail to compile on duplicate labels.
	 */
	public static final int LOADING = 22;
	public static final int KIBO = 21;
	public static final int ITEMREINFORCE = 38;
	public static final int RENTEVO = 36;
	public static final int GOLD = 37;
	public static final int RENTEVO_CI = 39;
	public static final int NETLOADING0 = 40;
	public static final int NETLOADING1 = 41;
	public static final int PRESS = 42;
	public static final int SHINKI = 43;
	public static final int SKILL = 44;
	public static final int SKILLGRAY = 45;
	public static final int SUNGBO = 46;
	public static final int SHADOW = 47;
	public static final int TOOL = 48;
	public static final int WWW = 54;

	/**
	 * Character entries are offsets from CHAR_BODY = 45, giving CHAR_BODY_1 = 44, CHAR_BODY_SK =
	 * 46 and heads 1..4 at 47..50.
	 */
	public static final int CHAR_BODY = 45;
	public static final int CHAR_BODY_1 = CHAR_BODY - 1;
	public static final int CHAR_BODY_SK = CHAR_BODY + 1;
	/**
	 * Each head N sits at CHAR_BODY + 1 + N, its _1 entry is one lower and its _SK entry four
	 * higher. For example, CHAR_HEAD1 = 47 gives 46 and 51, and CHAR_HEAD4 = 50 gives 49 and 54.
	 */
	public static final int CHAR_HEAD1 = CHAR_BODY + 2;
	public static final int CHAR_HEAD1_1 = CHAR_HEAD1 - 1;
	public static final int CHAR_HEAD1_SK = CHAR_HEAD1 + 4;
	public static final int CHAR_HEAD2 = CHAR_BODY + 3;
	public static final int CHAR_HEAD2_1 = CHAR_HEAD2 - 1;
	public static final int CHAR_HEAD2_SK = CHAR_HEAD2 + 4;
	public static final int CHAR_HEAD3 = CHAR_BODY + 4;
	public static final int CHAR_HEAD3_1 = CHAR_HEAD3 - 1;
	public static final int CHAR_HEAD3_SK = CHAR_HEAD3 + 4;
	public static final int CHAR_HEAD4 = CHAR_BODY + 5;
	public static final int CHAR_HEAD4_1 = CHAR_HEAD4 - 1;
	public static final int CHAR_HEAD4_SK = CHAR_HEAD4 + 4;

	/**
	 * UI entries are listed out of numeric order and span 26..69 with gaps, so sort them by value,
	 * not by position, when checking whether a number is already used.
	 */
	public static final int UI_INFO = 51;
	public static final int UI_EQUIPBOX = 50;
	public static final int UI_LEVEL2 = 55;
	public static final int UI_BACK = 59;
	public static final int UI_MENU = 69;
	public static final int UI_BORDER_H = 60;
	public static final int UI_BORDER_V = 61;
	public static final int UI_TITLEBOX = 63;
	public static final int UI_SHOPBOTTOM = 64;
	public static final int UI_LINE1 = 57;
	public static final int UI_LINE2 = 58;
	public static final int UI_LEVEL = 52;
	public static final int UI_MENUICON = 53;
	public static final int UI_BOXWORD2 = 29;
	public static final int UI_LINE_H1 = 30;
	public static final int UI_LINE_H2 = 31;
	public static final int UI_LINE_V = 32;
	public static final int UI_POPUP = 33;
	public static final int UI_INFOLINE_H = 34;
	public static final int UI_INFOLINE_V = 35;
	public static final int UI_ABBOX = 26;
	public static final int UI_ARROW = 27;
	public static final int UI_ARROW2 = 49;

	/**
	 * These six fill 72..77: M_ARROW_Y 72, M_BAR_B 73, M_BAR_M 74, M_TXT_B 75, M_TXT_M 76 and
	 * M_TEXT 77.
	 */
	public static final int M_BAR_M = 74;
	public static final int M_BAR_B = 73;
	public static final int M_TXT_M = 76;
	public static final int M_TXT_B = 75;
	public static final int M_ARROW_Y = 72;
	public static final int M_TEXT = 77;

	/**
	 * Six consecutive values 66..71, so M_ILLUn = 65 + n.
	 */
	public static final int M_ILLU1 = 66;
	public static final int M_ILLU2 = 67;
	public static final int M_ILLU3 = 68;
	public static final int M_ILLU4 = 69;
	public static final int M_ILLU5 = 70;
	public static final int M_ILLU6 = 71;

	public static final int NUMBER_0 = 23;
	public static final int NUMBER_1 = 24;
	public static final int NUMBER_2 = 25;

	/**
	 * Values do not follow declaration order: D is 17, L is 18, U is 19 and R is 20.
	 */
	public static final int ARROW_D = 17;
	public static final int ARROW_L = 18;
	public static final int ARROW_R = 20;
	public static final int ARROW_U = 19;
	public static final int GF_BOTTOM_R = 82;
	public static final int GF_TOPSIDE_R = 83;

	/**
	 * Together with the two _R entries above, the GF_ values cover 78..83 without gaps.
	 */
	public static final int GF_BOTTOM = 79;
	public static final int GF_HLINE = 80;
	public static final int GF_TOPSIDE = 78;
	public static final int GF_WLIME = 81;

	/**
	 * G_ entries are offsets from G_BODY = 68: G_BODY_SK is 69 and heads 1..6 sit at 70..75, so
	 * G_HEADn = 69 + n.
	 */
	public static final int G_BODY = 68;
	public static final int G_BODY_SK = G_BODY + 1;
	public static final int G_HEAD1 = G_BODY + 2;
	/**
	 * Each _1 entry is its head minus 20 and each _SK entry its head plus 6. For head 1 that gives
	 * 70 - 20 = 50 and 70 + 6 = 76, so across heads 1..6 the _1 values run 50..55 and the _SK
	 * values 76..81.
	 */
	public static final int G_HEAD1_1 = G_HEAD1 - 20;
	public static final int G_HEAD1_SK = G_HEAD1 + 6;
	public static final int G_HEAD2 = G_BODY + 3;
	public static final int G_HEAD2_1 = G_HEAD2 - 20;
	public static final int G_HEAD2_SK = G_HEAD2 + 6;
	public static final int G_HEAD3 = G_BODY + 4;
	public static final int G_HEAD3_1 = G_HEAD3 - 20;
	public static final int G_HEAD3_SK = G_HEAD3 + 6;
	public static final int G_HEAD4 = G_BODY + 5;
	public static final int G_HEAD4_1 = G_HEAD4 - 20;
	public static final int G_HEAD4_SK = G_HEAD4 + 6;
	public static final int G_HEAD5 = G_BODY + 6;
	public static final int G_HEAD5_1 = G_HEAD5 - 20;
	public static final int G_HEAD5_SK = G_HEAD5 + 6;
	public static final int G_HEAD6 = G_BODY + 7;
	public static final int G_HEAD6_1 = G_HEAD6 - 20;
	public static final int G_HEAD6_SK = G_HEAD6 + 6;

	public static final int MON1 = 56;
	public static final int MON2 = 57;

	/**
	 * Every IMG_EFFECT entry chains from IMG_EFFECT00 = 0, with each group starting at a fixed
	 * offset and stepping by one, so the runs pack 0..44. IMG_SWORD_S takes 2, between
	 * IMG_EFFECT01 and the first IMG_EFFECT02 entry.
	 */
	public static final int IMG_EFFECT00 = 0;
	public static final int IMG_EFFECT01 = IMG_EFFECT00 + 1;

	public static final int IMG_SWORD_S = IMG_EFFECT00 + 2;

	public static final int IMG_EFFECT02_1 = IMG_EFFECT00 + 3;
	public static final int IMG_EFFECT02_2 = IMG_EFFECT02_1 + 1;
	public static final int IMG_EFFECT02_3 = IMG_EFFECT02_2 + 1;

	/**
	 * Entries 6..11 are reached by chaining +1 from IMG_EFFECT03_1. Adding one more link would
	 * push IMG_EFFECT03_6 to 12 and collide with IMG_EFFECT04_1, which keeps its own fixed offset.
	 */
	public static final int IMG_EFFECT03_1 = IMG_EFFECT00 + 6;
	public static final int IMG_EFFECT03_2 = IMG_EFFECT03_1 + 1;

	public static final int IMG_EFFECT03_3 = IMG_EFFECT03_2 + 1;

	public static final int IMG_EFFECT03_4 = IMG_EFFECT03_3 + 1;

	public static final int IMG_EFFECT03_5 = IMG_EFFECT03_4 + 1;

	public static final int IMG_EFFECT03_6 = IMG_EFFECT03_5 + 1;

	public static final int IMG_EFFECT04_1 = IMG_EFFECT00 + 12;
	public static final int IMG_EFFECT04_2 = IMG_EFFECT04_1 + 1;

	public static final int IMG_EFFECT06_1 = IMG_EFFECT00 + 14;
	public static final int IMG_EFFECT06_2 = IMG_EFFECT06_1 + 1;
	public static final int IMG_EFFECT06_3 = IMG_EFFECT06_2 + 1;
	public static final int IMG_EFFECT06_4 = IMG_EFFECT06_3 + 1;
	public static final int IMG_EFFECT06_5 = IMG_EFFECT06_4 + 1;

	public static final int IMG_EFFECT07_1 = IMG_EFFECT00 + 19;
	public static final int IMG_EFFECT07_2 = IMG_EFFECT07_1 + 1;

	public static final int IMG_EFFECT08_1 = IMG_EFFECT00 + 21;
	public static final int IMG_EFFECT08_2 = IMG_EFFECT08_1 + 1;
	public static final int IMG_EFFECT08_3 = IMG_EFFECT08_2 + 1;
	public static final int IMG_EFFECT08_4 = IMG_EFFECT08_3 + 1;
	public static final int IMG_EFFECT08_5 = IMG_EFFECT08_4 + 1;

	public static final int IMG_EFFECT09_1 = IMG_EFFECT00 + 26;
	public static final int IMG_EFFECT09_2 = IMG_EFFECT09_1 + 1;

	public static final int IMG_EFFECT10_1 = IMG_EFFECT00 + 28;
	public static final int IMG_EFFECT10_2 = IMG_EFFECT10_1 + 1;
	public static final int IMG_EFFECT10_3 = IMG_EFFECT10_2 + 1;

	public static final int IMG_EFFECT11_1 = IMG_EFFECT00 + 31;
	public static final int IMG_EFFECT11_2 = IMG_EFFECT11_1 + 1;
	public static final int IMG_EFFECT11_3 = IMG_EFFECT11_2 + 1;
	public static final int IMG_EFFECT11_4 = IMG_EFFECT11_3 + 1;
	public static final int IMG_EFFECT11_5 = IMG_EFFECT11_4 + 1;
	/**
	 * The step here is +7, not +1: IMG_EFFECT11_5 = 35, so IMG_EFFECT11_6 = 42 and IMG_EFFECT11_7
	 * = 43, stepping over 36..41, which the IMG_EFFECT12 and IMG_EFFECT13 runs hold.
	 */
	public static final int IMG_EFFECT11_6 = IMG_EFFECT11_5 + 7;
	public static final int IMG_EFFECT11_7 = IMG_EFFECT11_6 + 1;

	public static final int IMG_EFFECT12_1 = IMG_EFFECT00 + 36;
	public static final int IMG_EFFECT12_2 = IMG_EFFECT12_1 + 1;
	public static final int IMG_EFFECT12_3 = IMG_EFFECT12_2 + 1;

	/**
	 * Runs 39..41. Together with IMG_EFFECT11_6 and _7 at 42 and 43, this leaves 44 as the next
	 * value, which IMG_EFFECT_LIGHT takes.
	 */
	public static final int IMG_EFFECT13_1 = IMG_EFFECT00 + 39;
	public static final int IMG_EFFECT13_2 = IMG_EFFECT13_1 + 1;
	public static final int IMG_EFFECT13_3 = IMG_EFFECT13_2 + 1;

	public static final int IMG_EFFECT_LIGHT = IMG_EFFECT00 + 44;

	public static final int IMG_MAIN_FRAME = 65;
	public static final int IMG_WEP_LONG = 42;
	public static final int IMG_WEP_SHORT = 43;

	/**
	 * Starts at 2 and adds one per entry, giving IMG_END_n = n + 1, that is 2..16.
	 */
	public static final int IMG_END_01 = 2;
	public static final int IMG_END_02 = IMG_END_01 + 1;
	public static final int IMG_END_03 = IMG_END_02 + 1;
	public static final int IMG_END_04 = IMG_END_03 + 1;
	public static final int IMG_END_05 = IMG_END_04 + 1;
	public static final int IMG_END_06 = IMG_END_05 + 1;
	public static final int IMG_END_07 = IMG_END_06 + 1;
	public static final int IMG_END_08 = IMG_END_07 + 1;
	public static final int IMG_END_09 = IMG_END_08 + 1;
	public static final int IMG_END_10 = IMG_END_09 + 1;
	public static final int IMG_END_11 = IMG_END_10 + 1;
	public static final int IMG_END_12 = IMG_END_11 + 1;
	public static final int IMG_END_13 = IMG_END_12 + 1;
	public static final int IMG_END_14 = IMG_END_13 + 1;
	public static final int IMG_END_15 = IMG_END_14 + 1;

	public static final int OUTRO_COPYRIGHT = 0;
	public static final int OUTRO_WWW = 1;

	/**
	 * The named EVT_ entries are listed out of order but fill 46..68 without gaps, from
	 * EVT_GENERAL at 46 to EVT_ENDING_3 at 67 and EVT_ITEMMIX at 68, continuing straight after
	 * EVT_EXP = 45.
	 */
	public static final int EVT_RULER = 55;
	public static final int EVT_TEXT = 54;
	public static final int EVT_SHINKI = 49;
	public static final int EVT_BRIEF = 56;
	public static final int EVT_EVENT1 = 57;
	public static final int EVT_EVENT2 = 58;
	public static final int EVT_EVENT3 = 59;
	public static final int EVT_HELP_M = 60;
	public static final int EVT_HELP = 61;
	public static final int EVT_VISIT = 62;
	public static final int EVT_KIBO = 47;
	public static final int EVT_MISSION = 48;
	public static final int EVT_SIDEINFO = 50;
	public static final int EVT_SUNGBO = 51;
	public static final int EVT_VISITGEN = 52;
	public static final int EVT_VISITPRO = 53;
	public static final int EVT_OPENING = 63;

	public static final int EVT_GENERAL = 46;
	public static final int EVT_ENDING_0 = 64;
	public static final int EVT_ENDING_1 = 65;
	public static final int EVT_ENDING_2 = 66;
	public static final int EVT_ENDING_3 = 67;

	/**
	 * Numbered entries follow EVT_n = n - 1, so EVT_1 is 0 and EVT_45 is 44. With EVT_EXP and the
	 * named entries, the EVT_ group uses every value 0..68 exactly once.
	 */
	public static final int EVT_1 = 0;
	public static final int EVT_2 = 1;
	public static final int EVT_3 = 2;
	public static final int EVT_4 = 3;
	public static final int EVT_5 = 4;
	public static final int EVT_6 = 5;
	public static final int EVT_7 = 6;
	public static final int EVT_8 = 7;
	public static final int EVT_9 = 8;
	public static final int EVT_10 = 9;

	public static final int EVT_11 = 10;
	public static final int EVT_12 = 11;
	public static final int EVT_13 = 12;
	public static final int EVT_14 = 13;
	public static final int EVT_15 = 14;
	public static final int EVT_16 = 15;
	public static final int EVT_17 = 16;
	public static final int EVT_18 = 17;
	public static final int EVT_19 = 18;
	public static final int EVT_20 = 19;

	public static final int EVT_21 = 20;
	public static final int EVT_22 = 21;
	public static final int EVT_23 = 22;
	public static final int EVT_24 = 23;
	public static final int EVT_25 = 24;
	public static final int EVT_26 = 25;
	public static final int EVT_27 = 26;
	public static final int EVT_28 = 27;
	public static final int EVT_29 = 28;
	public static final int EVT_30 = 29;

	public static final int EVT_31 = 30;
	public static final int EVT_32 = 31;
	public static final int EVT_33 = 32;
	public static final int EVT_34 = 33;
	public static final int EVT_35 = 34;
	public static final int EVT_36 = 35;
	public static final int EVT_37 = 36;
	public static final int EVT_38 = 37;
	public static final int EVT_39 = 38;
	public static final int EVT_40 = 39;

	public static final int EVT_41 = 40;
	public static final int EVT_42 = 41;
	public static final int EVT_43 = 42;
	public static final int EVT_44 = 43;
	public static final int EVT_45 = 44;

	public static final int EVT_EXP = 45;

	public static final int EVT_ITEMMIX = 68;

	/**
	 * Same scheme as the numbered EVT_ entries: MAP_n = n - 1 for n = 1..45, giving 0..44.
	 */
	public static final int MAP_01 = 0;
	public static final int MAP_02 = 1;
	public static final int MAP_03 = 2;
	public static final int MAP_04 = 3;
	public static final int MAP_05 = 4;
	public static final int MAP_06 = 5;
	public static final int MAP_07 = 6;
	public static final int MAP_08 = 7;
	public static final int MAP_09 = 8;
	public static final int MAP_10 = 9;

	public static final int MAP_11 = 10;
	public static final int MAP_12 = 11;
	public static final int MAP_13 = 12;
	public static final int MAP_14 = 13;
	public static final int MAP_15 = 14;
	public static final int MAP_16 = 15;
	public static final int MAP_17 = 16;
	public static final int MAP_18 = 17;
	public static final int MAP_19 = 18;
	public static final int MAP_20 = 19;

	public static final int MAP_21 = 20;
	public static final int MAP_22 = 21;
	public static final int MAP_23 = 22;
	public static final int MAP_24 = 23;
	public static final int MAP_25 = 24;
	public static final int MAP_26 = 25;
	public static final int MAP_27 = 26;
	public static final int MAP_28 = 27;
	public static final int MAP_29 = 28;
	public static final int MAP_30 = 29;

	public static final int MAP_31 = 30;
	public static final int MAP_32 = 31;
	public static final int MAP_33 = 32;
	public static final int MAP_34 = 33;
	public static final int MAP_35 = 34;
	public static final int MAP_36 = 35;
	public static final int MAP_37 = 36;
	public static final int MAP_38 = 37;
	public static final int MAP_39 = 38;
	public static final int MAP_40 = 39;

	public static final int MAP_41 = 40;
	public static final int MAP_42 = 41;
	public static final int MAP_43 = 42;
	public static final int MAP_44 = 43;
	public static final int MAP_45 = 44;

	public static final int GAME_STRING = 70;

	/**
	 * MON_1..MON_3 at 82..84 open a gap-free run up to 98, through SWORD_L and SWORD_S at 85..86,
	 * the WEP_ entries at 87..94, and PAL_0, LOGO_PAL, FONT_ENG and EFFECT_LIGHT at 95..98.
	 */
	public static final int MON_1 = 82;
	public static final int MON_2 = 83;
	public static final int MON_3 = 84;

	/**
	 * TILEnn = nn - 1, covering 0..14.
	 */
	public static final int TILE01 = 0;
	public static final int TILE02 = 1;
	public static final int TILE03 = 2;
	public static final int TILE04 = 3;
	public static final int TILE05 = 4;
	public static final int TILE06 = 5;
	public static final int TILE07 = 6;
	public static final int TILE08 = 7;
	public static final int TILE09 = 8;
	public static final int TILE10 = 9;
	public static final int TILE11 = 10;
	public static final int TILE12 = 11;
	public static final int TILE13 = 12;
	public static final int TILE14 = 13;
	public static final int TILE15 = 14;

	public static final int PAL_0 = 95;
	public static final int LOGO_PAL = 96;
	public static final int FONT_ENG = 97;
	public static final int EFFECT_LIGHT = 98;

	/**
	 * Eight values, 87..94, in the same order for each kind: plain, _G, _SK, then _G_SK, with the
	 * long entries before the short ones.
	 */
	public static final int WEP_LONG = 87;
	public static final int WEP_LONG_G = 88;
	public static final int WEP_LONG_SK = 89;
	public static final int WEP_LONG_G_SK = 90;
	public static final int WEP_SHORT = 91;
	public static final int WEP_SHORT_G = 92;
	public static final int WEP_SHORT_SK = 93;
	public static final int WEP_SHORT_G_SK = 94;

	public static final int SWORD_L = 85;
	public static final int SWORD_S = 86;

	/**
	 * Offsets from EFFECT_00 = 55, giving thirteen entries over 55..67. The offset equals the
	 * suffix up to EFFECT_04 = 59, then lags it by one from EFFECT_06 = 60 onward, so EFFECT_13 =
	 * 55 + 12 = 67.
	 */
	public static final int EFFECT_00 = 55;
	public static final int EFFECT_01 = EFFECT_00 + 1;
	public static final int EFFECT_02 = EFFECT_00 + 2;
	public static final int EFFECT_03 = EFFECT_00 + 3;
	public static final int EFFECT_04 = EFFECT_00 + 4;

	public static final int EFFECT_06 = EFFECT_00 + 5;
	public static final int EFFECT_07 = EFFECT_00 + 6;
	public static final int EFFECT_08 = EFFECT_00 + 7;
	public static final int EFFECT_09 = EFFECT_00 + 8;
	public static final int EFFECT_10 = EFFECT_00 + 9;

	public static final int EFFECT_11 = EFFECT_00 + 10;
	public static final int EFFECT_12 = EFFECT_00 + 11;
	public static final int EFFECT_13 = EFFECT_00 + 12;
}
