/*
 * Holds the shared constants of the multiplayer client: a save file name, button indexes, a speed
 * table, animation pattern tables, per-index flag and x/y offset tables, and the English UI
 * strings. A class that implements the interface reads every field by its simple name, and because
 * interface fields are implicitly public static final, the ones written with no modifiers behave
 * like the rest. Many tables come in parallel pairs that must keep equal lengths, such as
 * SPR_ANI_FRAME and ANI_FRAME, bodyX and bodyY, or efX and efY. Multi-line texts are flat string
 * arrays, split into pages or messages by a matching count array whose entries sum to the string
 * count.
 */
package com.rentevo.pow;

public interface MPConstant_array
{
	public static final String SAVE_FILE_NAME = "rentevoPowMpData.txt";

	/**
	 * Values line up with positions in strBtn: 0 to 4 give OK, BACK, EXIT MULTI, DEL and SELECT,
	 * and the sixth label, LOGIN at index 5, has no constant here.
	 */
	public static final int MP_BTN_OK = 0,
							MP_BTN_BACK = 1,
							MP_BTN_EXIT = 2,
							MP_BTN_DEL = 3,
							MP_BTN_SELECT = 4;

	/**
	 * Declared without public, yet as an interface field it is public static final all the same.
	 */
	static final int GAME_JID = 7505;

	/**
	 * Five entries falling by 20, from 170 at index 0 to 90 at index 4, so a valid index runs from
	 * 0 to 4.
	 */
	public static final int[] SPEED = {170, 150, 130, 110, 90};

	/**
	 * Indexed by animation pattern, with 29 entries in step with ANI_FRAME; values never decrease,
	 * patterns 17 to 20 all share 239, and entries 21 to 27 are entries 0 to 6 plus 300 (0 becomes
	 * 300, 14 becomes 314), paired with the same ANI_FRAME counts.
	 */
	public static final int[] SPR_ANI_FRAME = {  0,   2,   3,   8,   10,  11,  14,  16,  100, 106, 112, 118, 138, 200, 211, 223, 228, 239, 239, 239, 239, 300, 302, 303, 308, 310, 311, 314, 403};
	/**
	 * Read at the same pattern index as SPR_ANI_FRAME; for pattern 8 it is 6, matching the six
	 * triples of aniData row 8, but nothing here derives one table from the other, so a change to
	 * a row's length leaves this count as it was.
	 */
	public static final int[] ANI_FRAME = 	   {  2,   1,   5,   2,   1,   3,   2,   3,   6,   6,   6,   20,  9,   11,  12,  5,   11,  8,   8,   8,   8,   2,   1,   5,   2,   1,   3,   2,   5};

	/**
	 * Six flag tables, this one and the five below through backDraw_wp2_skill2, hold exactly 50
	 * entries each, so one index can select into any of them; here indexes 1 to 5, 7, 8, 38 to 42,
	 * 45 and 46 are true.
	 */
	public static final boolean[] backDraw_Eff2_skill1 = { false, true, true, true, true, true, false, true, true, false, false, false,
														   false, false, false, false, false, false, false, false, false, false, false, false, false, false, false,
														   false, false, false, false, false, false, false, false, false, false, false, true, true, true, true, true,
														   false, false, true, true, false, false, false};

	/**
	 * True only at indexes 23 to 27, a single run in the middle of the 50 entries.
	 */
	public static final boolean[] backDraw_Eff2_skill2 = { false, false, false, false, false, false, false, false, false, false, false,
														   false, false, false, false, false, false, false, false, false, false, false, false, true, true, true, true,
														   true, false, false, false, false, false, false, false, false, false, false, false, false, false, false,
														   false, false, false, false, false, false, false, false};

	/**
	 * True only at indexes 32 to 34.
	 */
	public static final boolean[] backDraw_wp1_skill2 =  { false, false, false, false, false, false, false, false, false, false, false, false,
														   false, false, false, false, false, false, false, false, false, false, false, false, false, false, false,
														   false, false, false, false, false, true, true, true, false, false, false, false, false, false, false, false,
														   false, false, false, false, false, false, false};

	public static final boolean[] backDraw_wp2_basic = { true, true, true, false, false, false, false, false, false, false, false, false,
														 true, true, false, false, false, true, false, false, false, false, false, false, false, false, false, false,
														 false, false, false, false, false, false, false, false, false, false, false, false, false, false, false,
														 false, false, false, false, false, false, false};

	public static final boolean[] backDraw_wp2_skill1 =  { false, false, true, true, true, true, false, false, false, false, true, false,
														   false, false, false, false, false, false, false, false, false, false, false, false, false, false, false,
														   false, true, true, true, true, true, true, false, false, false, false, false, true, true, true, false,
														   false, false, false, false, false, false, false};

	/**
	 * Its source lines are 14, 12, 13 and 11 entries wide, unlike the 12, 15, 16 and 7 of the
	 * tables above, so positions can't be matched line by line; count from 0 across all 50.
	 */
	public static final boolean[] backDraw_wp2_skill2 =  { false, true, true, true, true, true, true, true, true, true, true, false, false, false,
														   false, false, false, false, false, false, false, false, false, true, false, true,
														   true, true, false, false, false, true, true, false, false, false, false, true, true,
														   false, true, true, false, false, false, true, false, false, false, false};

	/**
	 * Holds only 20 entries, fewer than the 50 of the tables above, and index 2 is its one true
	 * flag.
	 */
	public static final boolean[] backDraw_monWp =		 { false, false, true, false, false, false, false, false, false, false, false, false, false, false,
															false, false, false, false, false, false};

	/**
	 * There are 28 rows, one for each SPR_ANI_FRAME and ANI_FRAME entry but the last: pattern 28
	 * (the walk back) is drawn by drawAniMove, which reads no row here. Every row length is
	 * a multiple of three; row 0, for example, is the two triples (0,0,0) and (1,0,0). An edit
	 * must add or remove whole triples. Row 21 repeats row 0.
	 */
	public final static int[][] aniData = { { 0,   0,   0,   1,   0,   0 }, { 10,  0,   0 }, { 3,   0,   0 }, { 4,   0,   0,   5,   4,   0 }, { 9,   0,   0 },
											{ 13,  0,   0,   13,  134, 0,   13,  130, 0 }, { 11,  0,   0,   12,  0,   0 }, { 3,   0,   0,   4,   130, 0,   2,   2,   0 },
											{ 2,   0,   0,   3,   130, 0,   15,  129, 0,   15,  1,   0,   15,  129, 0,   15,  1,   0 }, { 4,   0,   0,   5,   4,   0,   6,   1, 0,   7,   0,   0,   4,   133, 0,   5,   3,   0 },
											{ 4,   0,   0,   8,   7,   0,   3,   134, 0,   8,   6,   0,   3,   134, 0,   8,   6,   0 }, { 4,   0,   0,   8,   5,   0,   3,   133, 0,   8,   5,   0,   3,   133, 0,   8,   5,   0,   3,   133, 0,   8,   5,   0,   3,   133, 0,   8,   5,   0,   3,   133, 0,   5,   131, 0,   5,   129, 0,   14,  131, 0,   14,  131, 0,   14,  130, 0,   14,  129, 0,   8,   20,  0,   8,   6,   0,   8,   3,   0 },
											{ 3,   0,   0,   4,   0,   0,   15,  0,   0,   15,  0,   0,   2,   0,   0 }, { 3,   0,   0,   15,  129, 0,   15,  1,   0,   15,  129, 0,   15,  0,   0,   17,  0,   0,   18,  0,   0,   17,  0,   0,   18,  0,   0,   17,  0,   0,   18,  0,   0 }, { 3,   0,   0,   5,   5,   0,   6,   2,   0,   7,   130, 0,   4,   133, 0,   5,   3,   0,   6,   1,   0,   7,   6,   0,   4,   134, 0,   5,   130, 0,   6,   0,   0,   7,   7,   0 },
											{ 13,  0,   0,   16,  20,  3,   13,  11,  130, 13,  3,   0,   13,  1,   0 }, { 3,   0,   0,   4,   130, 0,   4,   129, 0,   3,   2,   0,   5,   3,   129, 14,  130, 0,   14,  130, 0,   6,   7,   0,   7,   3,   1,   7,   1,   0,   7,   1,   0 }, { 3,   0,   0,   15,  0,   0,   15,  0,   1,   16,  17,  140, 16,  11,  133, 16,  15,  10,  15,  9,   7,   15,  1, 129 },
											{ 3,   0,   0,   15,  0,   0,   15,  0,   1,   16,  16,  138, 16,  16,  1,   16,  15,  20,  15,  7,   15,  15,  1,   129 }, { 3,   0,   0,   15,  0,   0,   15,  0,   1,   16,  14,  146, 16,  14,  145, 16,  17,  5,   15,  9,   6,   15,  1,   129 }, { 3,   0,   0,   15,  0,   0,   15,  0,   1,   16,  11,  146, 16,  11,  137, 16,  10,  13,  15,  8,   16,  15,  1,   129 },
											{ 0,   0,   0,   1,   0,   0 }, { 6,   0,   0 }, { 2,   0,   0 }, { 3,   0,   0,   4,   8,   0 }, { 5,   0,   0 }, { 9,   0,   0,   9,   132, 0,   9,   130,   0 }, { 7,   0,   0,   8,   0,   3 } };

	/**
	 * Parallel to bodyY, 48 entries each, and every value in both is negative; index 2, for
	 * example, gives (-9, -26).
	 */
	int[] bodyX = {-9, -9, -9, -9, -10, -9, -9, -10, -8, -8, -9, -9, -8, -8, -11, -10, -9, -9, -8, -9, -9, -11, -9, -10, -10, -9, -10, -11, -10, -10, -10, -10, -11, -10, -10, -10, -10, -10, -8, -9, -9, -9, -9, -9, -8, -10, -9, -13};
	int[] bodyY = {-18, -17, -26, -17, -15, -16, -17, -18, -14, -13, -13, -18, -17, -16, -16, -14, -14, -16, -19, -16, -15, -16, -15, -15, -17, -12, -11, -12, -16, -14, -14, -14, -13, -14, -16, -13, -16, -12, -26, -25, -23, -22, -23, -20, -23, -22, -19, -13};

	/**
	 * 57 entries in step with uiY; index 1 gives (19, -12), while indexes 2 to 13 are (0, 0) in
	 * both tables.
	 */
	public final static int[] uiX = { 19, 19, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -12, -12, -12, -12, -12, -12, -13, -17, -17, -21, -17, -21, -17, -22, -22, -17, -17, -17, -4, -11, 26, 71, 0, -12, -11, -50, 0, 0, 0, -14, -8, -8, 44, 0, 0, -5, -15, -22, -50, -4, -4, 0 };
	public final static int[] uiY = { 0, -12, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 4, -11, -11, -11, -11, -11, 1, -12, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -4, 1, -5, -5, -5, -2, -5, -5, 1, 0, 0, -10, -9, -9, -6, 0, 0, 0, -14, -13, -2, 0, 0, 0 };

	/**
	 * 18 pairs with actY; most are (2, 2), while indexes 2 to 5 have x at -8 and y from 4 to 5.
	 */
	public final static int[] actX = { 2, 2, -8, -8, -8, -8, 10, 2, 2, 2, 2, 2, 2, 2, 3, 2, 2, 3 };
	public final static int[] actY = { 2, 2, 5, 4, 4, 5, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2 };

	/**
	 * 55 entries in step with efY, which holds no positive value; indexes 24, 35 and 36 are (0, 0)
	 * pairs.
	 */
	public final static int[] efX = { -12, -13, -14, -12, -13, -23, -41, -1, -3, -4, -2, -11, -11, -12, -11, -14, 4, -19, 12, -7, -7, 13, 5, 18, 0, -10, -13, -14, -7, -10, -5, 16, -17, -23, -26, 0, 0, -8, -6, -9, -14, -14, -38, -1, 34, -16, 6, -23, -11, -21, -16, -26, 20, -29, -2 };
	public final static int[] efY = { -20, -30, -30, -9, -12, -31, -7, -40, -42, -43, -40, -40, -33, -32, -26, -29, -28, -8, -14, 0, 0, -42, -7, -20, 0, -6, -7, -10, -9, -13, -15, -20, -9, -11, -14, 0, 0, -21, -26, -34, 0, 0, -16, -30, -27, -36, -16, -23, -20, -42, -46, -25, -18, -27, -27 };

	/**
	 * One entry for each tHelpMenu item in the same order, each equal to the length of that
	 * section's line table and so to its page count: Controls 1, Menu 8, Duel 18, Missions 8,
	 * About 1, Network 1.
	 */
	int[] HELP_CNT = {1, 8, 18, 8, 1, 1};

	String[] msgHelpControl = {
			"Controls", "Left Arrow: Defend", "Right Arrow: Attack", "Up Arrow: Evade", "Down Arrow:",
			"Use Special Skills", "Right Soft Key:", "Main Menu/Cancel"};

	int[] msgHelpControlLine = {8};

	/**
	 * Pages are consecutive runs of strings, each opening with its title; msgHelpMainLine gives
	 * the run lengths, which sum to 51, the string count, so page 1 starts after page 0's six
	 * strings, at index 6, the second "Duel".
	 */
	String[] msgHelpMain = {
			"Duel", "Duel mode allows", "you to battle",
			"against enemies in", "a '1-on-1' or",
			"'2-on-2' battle.", "Duel", "Your victorious", "battles will earn",
			"you gold and", "fame.", "Duel", "The gold and",
			"fame that you", "earn in", "POW Multiplayer",
			"can be used in", "POW Single Player.", "Mission",
			"Mission mode", "allows you to", "team up with other",
			"fighters and endure", "in various battles.",
			"Mission", "You will earn", "experience, gold,",
			"fame, and items", "based on your",
			"mission grade.", "Options", "The Options menu",
			"allows you to", "adjust your game",
			"speed, volume and", "the ability to",
			"accept/deny battle", "invites from other",
			"players.", "Character", "On the character",
			"menu, you can view", "your character's",
			"stats and abilities", "and adjust your",
			"skill settings.", "Ranking",
			"On the Ranking", "menu, you can view",
			"Duel/Mission/Fame", "ratings."};

	int[] msgHelpMainLine = {6, 5, 7, 6, 6, 9, 7, 5};

	/**
	 * Split into 18 pages by msgHelpBattleLine in the same way; the first page's five strings open
	 * with two "1-on-1 Duel" entries, the title and then the first body line.
	 */
	String[] msgHelpBattle = {
			"1-on-1 Duel", "1-on-1 Duel", "mode can played",
			"with an CPU", "or with a friend.",
			"1-on-1 Duel", "Competition in a", "1-on-1 Duel is",
			"composed of", "two parts:", "Timing and Action.",
			"1-on-1 Duel", "Proper timing", "when performing",
			"your attacks will", "increase your",
			"percentage hit", "ratio.", "1-on-1 Duel",
			"Your action", "during battle is",
			"chosen by", "selecting the", "directional keypad.",
			"1-on-1 Duel", "You have 4",
			"options to choose", "from when selecting",
			"your attack.", "1-on-1 Duel",
			"The fighter with", "the higher MP level", "will be the first",
			"to exceute an", "action.", "1-on-1 Duel",
			"When its your", "turn to execute",
			"and action, you can", "either 'Attack',",
			"'Defend', 'Evade',", "or use a Special", "Skill.",
			"1-on-1 Duel", "The ability to",
			"use your Special", "Skill will depend",
			"on how much", "MP level you", "have.", "1-on-1 Duel",
			"Some Special", "Skills will require",
			"more MP usage", "than other",
			"Special Skills.", "1-on-1 Duel",
			"To create and", "effective action",
			"on your opponent,", "you must hit the",
			"target area of", "the moving bar.",
			"1-on-1 Duel", "A missed hit",
			"on the target", "area will result",
			"in a lower", "percentage hit",
			"ratio.", "1-on-1 Duel",
			"You will earn", "experience, gold",
			"and fame", "depending on",
			"the skill level", "of your opponent.",
			"1-on-1 Duel", "Please visit",
			"www.studio.example", "for more",
			"information about", "the game.", "2-on-2 Duel",
			"2-on-2 Duel", "can be played",
			"with multiple CPU's", "or with multiple", "friends.",
			"2-on-2 Duel", "You will earn",
			"more experience,", "fame and gold in",
			"when achieving", "victories on",
			"'2-on-2 Duel' than", "in '1-on-1 Duel'.",
			"Duel", "When playing", "1-on-1 or", "2-on-2 Duel,",
			"the friends whom",
			"you play with",
			"must be within a",
			"20 level range", "from your level.", "Challenge 1:1",
			"Challenge 1:1 is", "a mode where ",
			"you can fight ",
			"with a friend.",
			"Challenge 2:2", "Challenge 2:2 is",
			"a mode where ",
			"you can fight ",
			"with multiple",
			"friends."};

	int[] msgHelpBattleLine = {5, 6, 7, 6, 5, 6, 8, 7, 6, 7, 7, 7, 6, 6, 8, 9, 5, 6};

	/**
	 * Eight pages by msgHelpMissionLine, again 51 strings in all; the page at index 7 + 8 + 6 = 21
	 * carries on the sentence that ends the page before it.
	 */
	String[] msgHelpMission = {
			"Solo Mission", "In Solo Mission",
			"mode, you will",
			"automatically be",
			"paired with an", "CPU and endure",
			"in various battles.", "Solo Mission",
			"The number of",
			"stages and enemies'",
			"abilities in Solo",
			"Mission mode will",
			"vary depending on", "POW Single Player",
			"mission progress.", "Solo Mission",
			"Once you", "complete all the",
			"stages in your", "mission, you will",
			"earn fame,", "Solo Mission",
			"experience, gold,", "and items based",
			"on your mission",
			"grade.", "Invite An Ally",
			"In Invite An Ally",
			"mode you choose",
			"a friend to be an",
			"ally when enduring",
			"in various battles.",
			"Invite An Ally", "The players",
			"whom you invite",
			"to play in battles", "must also be",
			"logged onto",
			"POW multiplayer.", "Invite An Ally",
			"You can also", "manually choose",
			"the user with", "whom you want", "to play.",
			"Invite An Ally",
			"Please visit",
			"www.studio.example",
			"for more",
			"information about",
			"the mission."};

	int[] msgHelpMissionLine = {7, 8, 6, 5, 6, 7, 6, 6};

	/**
	 * The empty string at index 3 still counts toward the 6 in msgHelpQALine, so removing it would
	 * shift the page length.
	 */
	String[] msgHelpQA = {"About", "Path of a Warrior",
			"Multiplayer", "", "www.studio.example",
			"contact@studio.example"};

	int[] msgHelpQALine = {6};

	String[] msgHelpNetwork = {"Network", "Network fees may",
			"apply.", "See your service",
			"provider for", "details."};

	int[] msgHelpNetworkLine = {6};

	/**
	 * 22 lines, twice the 11 names in skillNameTable, so indexes 2*i and 2*i+1 stay in range for
	 * every name; an empty second line, as at index 1, leaves a one-line description.
	 */
	String[] msgSkill = {"Series of 3 Atk", "", "Ignore opponent",
						 "Def.", "Ignore opponent",
						 "Evd.", "Series of 6 Atk", "",
						 "Opponent Atk", "Decrease",
						 "Atk 2 enemies", "at the same time",
						 "Heal HP", "",
						 "Heal HP and", "MP Increase",
						 "Atk Increase", "for 3 turns",
						 "Def Increase", "for 3 turns",
						 "Atk/Def Increase", "for 3 turns"};

	/*==============================================
	  스킬 메뉴 이름
	===============================================*/
	String[] skillNameTable = {
			"Wind Slasher", "Storm Slasher",
			"Thunder Slasher", "Tide Crasher",
			"Wave Crasher", "Tidal Wave",
			"Medium Heal", "Maximum Heal",
			"Devil Soul", "Guardian Soul",
			"Arch Angel Soul"  };

	/**
	 * Ten grades from D+ at index 0 up to A+ at index 9; an index outside 0 to 9 has no label.
	 */
	String[] msgMissonGrade = {"D+", "C-", "C", "C+", "B-", "B", "B+", "A-", "A", "A+"};

	/*================================================
	  MENU
	=================================================*/
	String[] tMenu = {"Duel", "Mission", "Character", "Options",
			"Help", "Ranking", "Exit"};

	String[] tBattleMenu = {"1-on-1 Duel", "2-on-2 Duel", "Challenge"};

	String[] tMissionMenu = {"Solo Mission", "Invite An Ally"};

	String[] tInfoMenu = {"Records", "Attributes", "Skills", "Exp/Fame/Gold", "Change Quote", "Display Name"};

	/**
	 * Order matches HELP_CNT entry by entry, so reordering one needs the same change in the other.
	 */
	String[] tHelpMenu = {"Controls", "Menu", "Duel", "Missions", "About", "Network"};

	/*================================================
	  랭킹
	=================================================*/
	String[] nRANKING_MAIN = {"Fame", "Duel", "Mission"};
	String[] nRANKING_LIST = {"Top Rankers", "Ranks Near Me"};

	/*================================================
	  버튼
	=================================================*/
	String [] strBtn = {"OK", "BACK", "EXIT MULTI", "DEL", "SELECT", "LOGIN"};

	/**
	 * Display name prompt at 0 to 2, its confirm question at 3 to 5, then two six-line UserID
	 * prompts at 6 to 11 and 12 to 17, each ending in an empty string.
	 */
	String[] INVITE_STR = {"Enter your ", "display name.", "(8 characters max)",
						   "Are you sure", "you want to use",
						   "this display name?", "Enter the UserID",
						   "of the recipient", "whom you wish",
						   "to challenge.",
						   "(4-12 characters)", "",
						   "Enter the UserID",
						   "of the recipient", "whom you wish",
						   "to play as an ally.",
						   "(4-12 characters)", ""};

	/**
	 * Title at index 0, then the UserID prompt at 1 to 7 and the password prompt at 8 to 12.
	 */
	String[] REGIST_STR ={"Login",
			"Please enter the", "UserID you used to",
			"connect to", "Arcade Hub on the",
			"Path Of A Warrior", "single version.",
			"(4-12 characters)",
			"Enter the Password", "that you used on the",
			"Path Of A Warrior", "single version.",
			"(4-12 numbers)"};

	/**
	 * Three headings at indexes 0 to 2, followed by seven value labels from index 3.
	 */
	String[] OPTION_STR = {"Speed", "Invitation", "Volume", "Slow", "Normal",
			"Fast", "On", "Off", "Deny", "Accept"};

	/**
	 * 65 strings; slots 10 to 14, 20, 21, 37, 55 and 59 are empty, and some messages span adjacent
	 * slots, such as 35 and 36, so inserting or removing one entry moves every later index in the
	 * trailing comments.
	 */
	String[] GAME_STR = {"D-Pad:Select Action", "RSK:Exit Battle",		//0,1
			"RESUME", "Grade", "Rank",							//2,3,4,
			"You Win!", "You Lose!", "Waiting",						//5,6,7
			"No Battle!",	"Main Menu","", 									//8,9,10
			"", "", "", "",											//11,12,13,14
			"Change your", "victory quote.", "RSK:Cancel",				//15,16,17
			"Notices",	"Try again?",	"",							//18,19,20
			"", "!", 												//21,22
			"Change your starting","battle quote.", "(1-20 Characters)",	//23,24,25
			"Stage ", "Level", "Complete!",							//26,27,28
			"Gold", "Mission Grade", "Mission Failed",				//29,30,31,
			"Exp.", "Loot!", "Unavailable",							//32,33,34
			"Would you like", "sound enabled?", "",					//35,36,37,
			"Challenge 1:1", "Challenge 2:2", "Yes", "No",			//38,39,40,41
			"Hp", "Mp", "Atk","Def","Level", "Fame", "Duel Grade",	//42,43,44,45,46,47,48,
			"Wins", "Losses", "Mission Grade", "Multiplayer Exp",		//49,50,51,52,
			"Multiplayer Fame", "Gold In Server",					//53,54,
			"","Would you", "like to exit?",							//55,56,57,
			"Step", "", "Would you like", "to go to the", "main menu?",	//58,59,60,61,62
			"Remain time:", "Welcome"};									//63,64

	/**
	 * Messages are runs of lines with no title line, split by msgErrLine, whose 19 counts sum to
	 * 59, the string count.
	 */
	String[] msgErr = {"Unknown error!", "Please register a",
			"UserID in POW", "single version",
			"and then go to", "'Arcade Hub >",
			"Management >", "Save User Data'",
			"before playing POW", "multiplayer.", "The user is",
			"not online.",
			"Unregistered user!", "The invitation",
			"cannot be replied.", "Please try",
			"again later.", "This is not",
			"acceptable.", "The name",
			"already exists.", "Network failure",
			"occurred.", "Please try again.",
			"Too many users", "online. Please",
			"try again later.", "You cannot",
			"invite yourself.", "This is the",
			"first page.", "You’ve entered",
			"an invalid character.",
			"You may enter", "up to 8 characters.",
			"Your time", " has expired.",
			"You will now", "be directed to",
			" the main menu.", "The ID you",
			"have entered", "is not registered",
			"with Path Of A", "Warrior Single",
			"Version.", "Please try again.",
			"This ID is", "registered with a",
			"different password.", "Please try again.",
			"Unknown login", "error!",
			"Another player", "has connected",
			"using your", "UserID.", "Your invitation", "is denied"};

	/**
	 * Entry i is the line count of message i in msgErr, and that message starts at the sum of
	 * entries 0 to i-1; message 2 starts at 1 + 9 = 10, "The user is", and message 18 starts at
	 * 57, the last two strings.
	 */
	int[] msgErrLine = {1, 9, 2, 1, 4, 2, 2, 3, 3, 2, 2, 2, 2, 5, 7, 4,
						2, 4, 2};

	String[] msgProc = {"Connecting", "Receiving", "Searching for opponent", "Searching for mission",
						"Searching for ally", "Sending data", "Changing network"};

}
