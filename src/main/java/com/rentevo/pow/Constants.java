/*
 * Holds the game's shared integer constants: screen and layout sizes, colors, game-state codes,
 * image and sound indexes, message ids, directions, action codes and event types. Being interface
 * fields, each is implicitly public, static and final, and a class that implements Constants reads
 * them without qualification. They are compile-time constants, so Java copies their values into
 * the classes that use them, and a changed value takes effect there only once those classes are
 * recompiled. Several groups end with a _MAX or count entry one past their highest index, giving
 * the number of slots that group needs.
 */
package com.rentevo.pow;

public interface Constants 
{
	int RES_HEADER_SIZE = 12;
	int MAX_VISIT_NUM = 44;
	int TILE_OFFSET_X = 12;
	int TILE_OFFSET_DOWN_Y = 20;
	int TILE_OFFSET_UP_Y = 6;		
	/**
	 * Width and height of the screen area, 240 by 295; _CX_SSHOP_ITEM_INFO_BOX below is derived
	 * from the width.
	 */
	int _CX_SCREEN = 240;
	int _CY_SCREEN = 295;

	/**
	 * Colors are packed as 0xRRGGBB with no alpha byte; the item and normal box frames use
	 * different grays, 0x505050 and 0x989898, while both backgrounds are 0x000000.
	 */
	int g_clrItemBoxBack					= 0x000000;
	int g_clrItemBoxFrame				= 0x505050;
	int g_clrItemBoxSel					= 0xFFFFFF;
	int g_clrNormalBoxBack			= 0x000000;
	int g_clrNormalBoxFrame			= 0x989898;
	
	int MESSAGEWIN_MAX_CY	= 170;	
	/**
	 * Game-state codes run from 0 to 12 with no code 7, jumping from GAME_MENU 6 to GAME_STORE 8.
	 */
	int GAME_INTRO 				= 0;
    int GAME_MODE_SELECT    	= 1;
	int GAME_MAIN 				= 2;
	int GAME_PLAY 				= 3;
	int GAME_SCRSCROLL 			= 4;
	int GAME_EVENT 				= 5;
	int GAME_MENU 				= 6;
	int GAME_STORE 				= 8;
	int GAME_OPENING 			= 9;
	int GAME_ENDING 			= 10;
	int GAME_NETWORK 			= 11;
	int GAME_OUTRO				= 12;
	int GET_ITEM_DIST = 20;
	
	int RGB_USERCOLOR_WHITE = 0xFFFFFF;
	int RGB_USERCOLOR_GRAY = 0x989898;
	int RGB_USERCOLOR_BLACK = 0x000000;
	

	int MAX_INTROIMG = 6;
	/**
	 * Image slot indexes; not every number below IMG_MAX_NUM has a name here, for example 6, 8,
	 * 13, 25 and 36.
	 */
	int IMG_TOOL_ICON = 0;
	int IMG_KIBO_ICON = 1;
	int IMG_SUNGBO_ICON = 2;
	int IMG_SHINGI_ICON = 3;
	
	int IMG_TILE1 = 4;
	int IMG_TILE2 = 5;

	int IMG_BACK = 7;
	int IMG_END_BACK = 35;

	int IMG_UI_BACK = 9;
	int IMG_UI_BACK_CON = 10;
	int IMG_UI_BORDER_H = 11;
	int IMG_UI_BORDER_V = 12;	
	int IMG_UI_BOXTEXT_CON = 14;
	int IMG_UI_ICON_CON = 15;
	int IMG_UI_TITLEBOX = 16;	
	int IMG_UI_ARROW_CON = 17;
	int IMG_MAINMENU_TEXT = 18;
	int IMG_UI_NUMBER1_CON = 19;
	int IMG_UI_NUMBER2_CON = 20;	
	int IMG_UI_MOVDIR0_CON = 21;
	int IMG_UI_MOVDIR1_CON = 22;
	int IMG_UI_MOVDIR2_CON = 23;
	int IMG_UI_MOVDIR3_CON = 24;
	int IMG_UI_GAMEMENU_BOX_LA = 26;
	int IMG_UI_GAMEMENU_BOX_SM = 27;
	int IMG_UI_GAMEMENU_TXT_LA = 28;
	int IMG_UI_GAMEMENU_TXT_SM = 29;

	int IMG_TITLE = 30;
	
	int IMG_UI_LV_CON = 31;
	int IMG_UI_GOLD = 32;
	int IMG_UI_SKIP = 33;
	
	int IMG_LOADING_CON = 34;
	
	int IMG_SKILL1_CON = 37;
	int IMG_SKILL2_CON = 38;
	
	int  IMG_EQUIPBOX_CON = 39;

	int IMG_SWORD1_CON = 40;
	int IMG_SWORD2_CON = 41;
	
	int IMG_SWORDLIGHT_CON = 42;	
	
	int IMG_HITEFF_CON = 43;
	
	int IMG_PROPEL_CON = 44;
	
	/**
	 * One past the highest image index, IMG_PROPEL_CON 44, so 45 slots cover 0 to 44.
	 */
	int  IMG_MAX_NUM = 45;
	
	int INC_EXP_BAR = 4;
	int _IDX_KIBO_START = 101;
	int _CNT_KIBO_MAX = 100;
	int _IDX_SUNGBO_START = 301;
	/**
	 * Computed from the sungbo start: 301 + 200 = 501.
	 */
	int _IDX_SHINKI_START = _IDX_SUNGBO_START+200;

	/**
	 * At -1, SND_NONE lies outside the 0-based sound indexes, so it can mean no sound without
	 * clashing with a real index.
	 */
	int SND_NONE 			= -1;
	int  SND_BGM			= 0;	
		

	/**
	 * SND_BGM, SND_M5, SND_M3 and SND_M2 all equal 0, so they select the same sound index; other
	 * names share indexes too, such as SND_WIN and SND_LOSE at 5.
	 */
	int SND_M5				= 0;
	int SND_M3				= 0;		
	int SND_M2				= 0;	
	
	int DEFAULT_VOL			= 4;
	
	int SND_ATTACK			= 7;
	int SND_HEAL			= 11;
	int SND_BOMB			= 9;

	int SND_WIN				= 5;	
	int SND_LOSE			= 5;
	int SND_SWORD1			= 15;
	int SND_SWORD2			= 15;
	/**
	 * Evaluates to 18, the highest sound index here and one below SND_MAX_CNT 19.
	 */
	int SND_DMG1			= 17+1;	
	int SND_DMG2			= 4;
	int SND_EVADE			= 17;
	
	int SND_S7 	= 5;
	int SND_S8	= 5;
	int SND_S9	= 7;
	int SND_S10	= 8;
	int SND_S11	= 9;	
	int SND_S12	= 15;
	int SND_S13	= 11;
	int SND_S19	= 12;
	int SND_S28D1	= 13;
	int SND_S28D2	= 13;
	int SND_S30	= 13;
	
	int SND_S33 = 12;
	
	int SND_MAX_CNT = 19;

    /**
     * Message ids; -1 means none, and the values run up from 0 with gaps at 37, 38 and 50 to 52.
     */
    int _MS_NONE = -1;
	int _MS_CONNECT_TO_RESTORE = 0;
    int _MS_RESTORE_CLIENT_ITEM = 1;
    int _MS_MODE_START = 2;
    int _MS_MODE_DISABLE = 3;
    int _MS_NET_FAILED = 4;
    int _MS_NET_CLOSED = 5;
    int _MS_SYNC_FAILED = 6;
    int _MS_ACK_HACKING = 7;
    int _MS_TRADE_SLOT_EMPTY = 8;
    int _MS_TOP_OF_LIST = 9;
    int _MS_BOTTOM_OF_LIST = 10;
    int _MS_NOT_ENOUGH_GOLD = 11;
    int _MS_INVENTORY_FULL = 12;
    int _MS_CANNOT_SELL = 13;
    int _MS_SERVER_CASH_EMPTY = 14;
    int _MS_CLIENT_CASH_EMPTY = 15;
    int _MS_SAVE_CHARACTOR = 16;
    int _MS_LOAD_CHARACTOR = 17;
    int _MS_SAVE_SUCCESS = 18;
    int _MS_LOAD_SUCCESS = 19;
    int _MS_POINT_EMPTY = 20;
    int _MS_UNKNOWN_ERROR = 21;
    int _MS_CANNOT_FIND_USER = 22;
    int _MS_NO_REGISTER_USER = 23;
    int _MS_ALREADY_SOLD_OUT = 24;
    int _MS_CANCELED_TRADE = 25;
    int _MS_SERVER_SLOT_FULL = 26;
    int _MS_EXCEED_SALE_LIMIT = 27;
    int _MS_EXCEED_GOLD_LIMIT = 28;
    int _MS_MDN_FAILED = 29;
    int _MS_PROFFER_TO_MYSELF = 30;
    int _MS_OVER_CHARGE = 31;
    int _MS_EXCEED_ITEM_LIMIT_TO_PROFFER = 32;
    int _MS_WEAR_EQUIPMENT = 33;
    int _MS_TRY_TO_BUY = 34;
    int _MS_BUY_ITEM = 35;
    int _MS_SELL_ITEM = 36; 
    
    int _MS_CANCEL_SALE = 39;
    int _MS_CANCELED_SALE = 40; 
    int _MS_POINT_EXIST = 41; 
    int _MS_EXCEED_ITEM_LIMIT = 42; 
    
    int _MS_REG_ERR1 = 43;
    int _MS_REG_ERR2 = 44;
    int _MS_REG_ERR3 = 45;
    int _MS_REG_ERR4 = 46;
    int _MS_REG_ERR5 = 47;
    int _MS_REG_DONE = 48;
    int _MS_WELCOME = 49;
    
    
    int _MS_ANNOUNCEMENT = 53;
    int _MS_UNACCEPTED_TEXT = 54;
    
    int _MS_MAX = 50;    
    /**
     * The first seven _MP_ ids, 0 to 6, repeat the names and values of the matching _MS_ ids. From
     * 7 on the two sets diverge, so _MP_ANNOUNCEMENT is 7 while _MS_ANNOUNCEMENT is 53. _MP_MAX 15
     * is one past the last id, 14.
     */
    int _MP_NONE 							= -1;
	int _MP_CONNECT_TO_RESTORE 				= 0;
    int _MP_RESTORE_CLIENT_ITEM 			= 1;
    int _MP_MODE_START 						= 2;
    int _MP_MODE_DISABLE 					= 3;
    int _MP_NET_FAILED 						= 4;
    int _MP_NET_CLOSED 						= 5;
    int _MP_SYNC_FAILED 					= 6;
    int _MP_ANNOUNCEMENT 					= 7;
    int _MP_GET_POINT 						= 8;
    int _MP_MANAGEMENT 						= 9;
    int _MP_TRY_TO_BUY 						= 10;
    int _MP_INVENTORY_FULL 					= 11;    
    int _MP_ITEM_TRADE_OK 					= 12;    
    int _MP_TRY_TO_PROFFER					= 13;        
    int _MP_CANCEL_SALE 					= 14;
    int _MP_MAX 							= 15;
    
    
    /**
     * 0xFFFF is 65535, the largest value that fits in 16 unsigned bits.
     */
    int UINT_MAX_VALUE = 0xFFFF;
	
	int TICK_PER_FRAME = 20;
	
    int PIXEL_PER_TILE		= 27;	
	/**
	 * Ids 0 to 11, with -1 meaning none and _TS_MAX 12 as the count.
	 */
	int _TS_NONE 			=-1;
    int _TS_SALELIST 		=0;
    int _TS_GIFTLIST 		=1;
    int _TS_GAMEVILLIVE 	=2;
    int _TS_TRADE 			=3;
    int _TS_TRADEBUY 		=4;
    int _TS_TRADESALE 		=5;    
    int _TS_PRICEINFO 		=6;
    int _TS_GIFT 			=7;
    int _TS_CANCELSALE 		=8;    
    int _TS_WAREHOUSE 		=9;
    int _TS_SAFE 			=10;    
    int _TS_MANAGEMENT 		=11;    
    int _TS_MAX 			=12;
    
    int _SX_BM_NUMBER2_SLASH	=90;
    int _SX_BM_NUMBER2_X		=98;
    int _X_BM_FACE_CH 			=50;
    int _X_BM_FACE_GE 			=20;
    int _X_UI_MEET_GEN_CH 		=-40;
    int _X_UI_MEET_GEN_GE 		=15;
    int _Y_BM_FACE_CH 			=110;
    int _Y_BM_FACE_GE 			=10;
    int _Y_UI_MEET_GEN_CH 		=107;
    int _Y_UI_MEET_GEN_GE 		=7;	
    int _SIZ_BM_FACE_COM	=46;
    
    
    int _CX_BM_NUMBER2 =9;
	int _CY_BM_NUMBER2 =12;
	int _CY_BM_NUMBER2_X=12;
	int _CX_BM_NUMBER2_SLASH=8;
	int _CX_BM_NUMBER2_X=11;	
	
	int _CX_BM_ARROW_UD=16;
	int _CY_BM_ARROW_UD=10;
	int _CX_BM_ARROW_LR=10;
	int _CY_BM_ARROW_LR=16;
    
    /**
     * The shop grid holds 5 by 5 = 25 entries; five 28-wide items with 4-wide gaps between them
     * span 5*28 + 4*4 = 156.
     */
    int _CNT_SSHOP_ITEM_COL_MAX = 5; 
	int _CNT_SSHOP_ITEM_ROW_MAX = 5;
	
	int _CX_SSHOP_SCROLL			=(4);
	int _CX_SSHOP_SCROLL_THUMB		=(2);
	
	int _CX_SSHOP_ITEM				=(28);
	/**
	 * Derived from the screen width, 240 - 40 = 200, so it follows any change to _CX_SCREEN.
	 */
	int _CX_SSHOP_ITEM_INFO_BOX		=(_CX_SCREEN-40);
	int _CX_SSHOP_GOLD_INFO_BOX =((150));
	
	int _CY_SSHOP_ITEM_INFO_BOX =((22));
	int _CY_SSHOP_GOLD_INFO_BOX =((22));	
	int _CY_SSHOP_ITEM =((28));	
	
	int _CX_SSHOP_GAP_ITEM_SCROLL	=(4);
	int _CX_SSHOP_GAP_ITEM			=(4);
	int _CY_SSHOP_GAP_ITEM			=(4);
	
	int _CY_SSHOP_GAP_GOLD_ITEM		=(9);	
	int _CY_SSHOP_GAP_GOLD_MIN	=(6);	

	int _CY_SHOP_GOLD_INFO_BOX =(22);
	int _CY_SHOP_ITEM_INFO_BOX =(22);
	int _CY_SSHOP_GAP_ITEM_INFO	=(19);
	
	int _CY_VISIT_SEL_BOX_S		=	(5);
	int _CY_VISIT_SEL_BOX	=	(22);
	int _CX_VISIT_SEL_BOX_S = (10);
	int _CX_VISIT_SEL_BOX_L = (130);
	int _CX_VISIT_SEL_BOX_R = (60);
	
	int _CX_VISIT_SEL_PAGE =	(50);
	int _CNT_VISIT_SEL_BOX =	(5);
	int _CY_UI_MENU_BOTTOM	=	(20);
	
	int _CY_UI_MENU_TITLE		=	(20);
	
	int _CX_UI_MEET_GEN		=	(150);
	int _CY_UI_MEET_GEN		=	(53);

	int LOGOIMG = 0;
	int GAMEVILIMG = 1;
	
	int E_TEXTIMG = 2;
	int I_TEXTIMG = 3;
	int V_TEXTIMG = 4;
	int L_TEXTIMG = 5;
	
	int GAMEMENU_STANDBY = 0;
	int GAMEMENU_ALL_REFRESH = 1;
	int GAMEMENU_MOVING_MENU = 2;
	
	
	int B_FONT2_H   	= (16);
	int B_FONT2_ENG      = (6);
	int B_FONT2_HAN      = (10);
	int BRIEF_LINE_LEN	= 30;
	
	int ALPHA_WINDOW	= (150);
	/**
	 * Modes 0 to 3, with -1 meaning none and ESM_MAX 4 as the count.
	 */
	int  ESM_NONE		= 	-1;	
	int  ESM_S_BUY 	=0;
	int  ESM_S_SELL 	=1;
	int  ESM_S_UPGRADE =2;
	int  ESM_S_MIXING 	=3;
	
	int ESM_MAX 			=4;
	
	
	
	int EFFPOS_BACK 	=1;
	int EFFPOS_FRONT =2;
	int EFFPOS_TOP =3;
	
	
	
	/**
	 * Directions 0 to 7 step around the compass from down through left, up and right, so adding 4
	 * modulo 8 gives the opposite, e.g. DIR_LEFT 2 becomes 6, DIR_RIGHT. DIR_CENTER 8 and DIR_MON
	 * 9 lie outside that ring, and DIR_NONE -1 means none.
	 */
	int DIR_NONE			= 	-1;
	int DIR_DOWN 		=	0;
	int DIR_LEFTDOWN	=	1;
	int DIR_LEFT 		= 	2;
	int DIR_LEFTUP 	= 	3;
	int DIR_UP 			=	4;
	int DIR_RIGHTUP 	= 	5;
	int DIR_RIGHT 	=	6;
	int DIR_RIGHTDOWN	= 7;
	int DIR_CENTER	=	8;
	int DIR_MON		=	9;	
	
	/**
	 * Hero action codes; skill actions continue straight on from the attacks, so ACT_SKn equals 11
	 * + n, e.g. ACT_SK19 is 30.
	 */
	int ACT_STANDING	=0;
	int ACT_WALK	=1;
	int ACT_DASH	=2;
	int ACT_ATTACK1 =3;
	int ACT_ATTACK2	=4;
	int ACT_ATTACK3	=5;
	int ACT_ATTACK4	=6;	
	int ACT_ATTACK5	=7;
	int ACT_ATTACK6	=8;
	int ACT_HIT =9;
	int ACT_DEAD =10;	
	int ACT_INSTRUMENT	=11;	
	
	int ACT_SK1 =12;
	int ACT_SK2 =13;
	int ACT_SK3 =14;
	int ACT_SK4 =15;
	int ACT_SK5 =16;
	int ACT_SK6 =17;
	int ACT_SK7 =18;
	int ACT_SK8 =19;
	int ACT_SK9 =20;
	int ACT_SK10=21;
	int ACT_SK11=22;
	int ACT_SK12 =23;
	int ACT_SK13 =24;
	int ACT_SK14 =25;
	int ACT_SK15 =26;
	int ACT_SK16 =27;
	int ACT_SK17 =28;
	int ACT_SK18 =29;
	int ACT_SK19 =30;
	
	
	
	/**
	 * Monster action codes use a separate numbering that also starts at 0 and overlaps the hero
	 * codes, so ACT_WALK_MON and ACT_STANDING are both 0. Monster skills follow ACT_SKn_MON = 5 +
	 * n, e.g. ACT_SK16_MON is 21.
	 */
	int ACT_WALK_MON =0;
	int ACT_ATTACK1_MON =1;
	int ACT_HIT_MON =2;
	int ACT_DEAD_MON =3;
	int ACT_ATTACK2_MON =4;
	int ACT_ATTACK3_MON =5;
	int ACT_SK1_MON =6;
	int ACT_SK2_MON =7;
	int ACT_SK3_MON =8;
	int ACT_SK4_MON =9;
	int ACT_SK5_MON =10;
	int ACT_SK6_MON =11;
	int ACT_SK7_MON =12;
	int ACT_SK8_MON =13;
	int ACT_SK9_MON =14;
	int ACT_SK10_MON =15;
	int ACT_SK11_MON =16;
	int ACT_SK12_MON =17;
	int ACT_SK13_MON =18;	
	int ACT_SK14_MON =19;	
	int ACT_SK15_MON =20;	
	int ACT_SK16_MON =21;		
	
	int COLLISION_HERO_S 	= 53;
	int COLLISION_HERO_L 	= 63;
	int COLLISION_G_S		= 50;
	int COLLISION_G_L 		= 60;
	int COLLISION_DIST 	= 27;
	
	int COLLISION_HIT = 45;
	
	int NUMBER1_WIDTH 		=10;
	int NUMBER1_HEIGHT	=14;
	int NUMBER1_PAUSEWIDTH	=5;
	int NUMBER1_PAUSEINTERVAL	=4;
	int NUMBER1_PAUSESTARTX	=100;
	int NUMBER1_PAUSESTARTY		=8;
	int NUMBER1_INTERVAL=9;
	
	int NUMBER0_WIDTH	= 7;
	int NUMBER0_HEIGHT 		= 10;
	int NUMBER0_WIDTH_COLON	= 3;   
	
	int ASelBox_X = 144;	
	int ASelBox_Y 	= 97;	
	int ASelBox_DX	= 14;		
	int ASelBox_DY 	= 18; 

	int MAIN_MENU_NUM 	= 6;	
	
	/**
	 * Shop message ids 0 to 11, with -1 meaning none and ESMSG_MAX 12 as the count.
	 */
	int ESMSG_NONE = -1;
	int ESMSG_ITEM_BUYING = 0;
	int ESMSG_ITEM_UPGRADE = 1;
	int ESMSG_ITEM_UPGRADE_RESULT = 2;
	int ESMSG_ITEM_UPGRADE_MAXIMUM = 3;
	int ESMSG_NOT_ENOUGH_GOLD = 4;
	int ESMSG_POTION_FULL = 5;
	int ESMSG_INVENTORY_FULL = 6;
	int ESMSG_MIXING_INTRO = 7;
	int ESMSG_ITEM_MIXING = 8;
	int ESMSG_ITEM_MIXING_RESULT = 9;
	int ESMSG_INVALID_MATERIAL = 10;
	int ESMSG_ITEM_SELL = 11;
	int ESMSG_MAX = 12;
	
	/**
	 * Event type codes span 0 to 33. This block skips 1 and 22 to 26, which the block after it
	 * assigns (EVT_DIALOGUE 1 and the fade and white-in-out codes 22 to 26), so across both blocks
	 * each code from 0 to 33 has exactly one name.
	 */
	int EVT_NPCARRANGE								=							0;
	int EVT_SPACEMOVEMENT							=							2;
	int EVT_SWITCHON								=							3;
	int EVT_SWITCHOFF								=							4;
	int EVT_STORE									=							5;
	int EVT_TOGGLESWITCH							=							6;
	int EVT_REVERSESCENE							=							7;
	int EVT_SHAKESCENE								=							8;
	int EVT_MARK									=							9;
	int EVT_HEROSTATE								=							10;
	int EVT_HEROMOVEMENT							=							11;
	int EVT_NPCMOVEMENT								=							12;
	int EVT_MONARRANGE								=							13;
	int EVT_REST									=							14;
	int EVT_SOUND									=							15;
	int EVT_SCROLLSCREEN							=							16;
	int EVT_DISAPPEARNPC							=							17;
	int EVT_HEROSTOPANI								=							18;
	int EVT_NPCSTOPANI								=							19;
	int EVT_DIALOGUEANDREVERSE						=							20;
	int EVT_DIALOGUEANDSHAKE						=							21;
	int EVT_DELAY									=							27;
	int EVT_MESSAGE									=							28;
	int EVT_GETITEM									=							29;
	int EVT_HEROEMOTICON							=							30;
	int EVT_NPCEMOTICON								=							31;
	int EVT_MOVEEVT									=							32;
	int EVT_CHECKMON									=							33;
	
	int EVT_DIALOGUE									=							1;
	int EVT_FADEIN								=							23;
	int EVT_FADEOUT								=							22;
	int EVT_FADEINSPACEMOVEMENT					=							24;
	int EVT_WHITEINOUT									=							25;
	int EVT_WHITEINOUTSPACEMOVEMENT			=							26;
}
