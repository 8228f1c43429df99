/*
 * Holds the game's shared compile-time constants: screen-state codes, action and skill codes,
 * animation, sprite-part and image indexes, layout sizes, error codes, colors and limits.
 * Interface fields are implicitly public, static and final, so a class reads them by name when it
 * implements the interface, or as MPConstant.NAME, as Logo does with DEFAULT_VOLUME. Primitive
 * constants like these are inlined into the classes that use them, so changing a value means
 * recompiling every user. Values often repeat across groups, so a number alone does not tell which
 * group it came from.
 */
package com.rentevo.pow;

public interface MPConstant
{
	/**
	 * Seven process codes running 0 to 6 without gaps.
	 */
	int MSG_PROC_CONNECT     = 0 ;
	int MSG_PROC_DOWNLOAD    = 1 ;	
	int MSG_PROC_BATTLE      = 2 ;		
	int MSG_PROC_MISSION      = 3 ;	
	int MSG_PROC_FRIEND      = 4 ;	
	int MSG_PROC_UPLOAD      = 5 ;
	int MSG_PROC_BILLCOM      = 6 ;
	
	/**
	 * Game state codes are not contiguous (0, 4 to 12, 16, 20, 21, 80 to 105, 300), so compare
	 * them by name instead of looping over a numeric range.
	 */
	int G_PRE_LOGO       	   = 0 ;	
	int G_ERROR                = 4 ; 	
	int G_SOUND_QUESTION   	   = 5 ;
	int G_NOTICE               = 6 ;
	int G_WELCOME 		   	   = 7 ;
	int G_SW                   = 8 ;
	int G_LW 				   = 9 ;
	int G_MENU				   = 10;
	int G_BATTLE               = 11;
	int G_MISSION              = 12;
	int G_INFO                 = 16;	//  내 정보	
	/**
	 * The G_INFO_ subscreens run 80 to 86, apart from G_INFO at 16.
	 */
	int G_INFO_RECORD          = 80 ;
	int G_INFO_ABIL 		   = 81 ;
	int G_INFO_SKILL		   = 82 ; 
	int G_INFO_ETC			   = 83 ;
	int G_INFO_SCRIPT		   = 84 ;
	int G_INFO_NICK_NAME	   = 85 ;	
	int G_INFO_NAME_CONFIRM	   = 86 ;
	
	int G_HELP_MENU			   = 87 ;  	
	int G_OPTION			   = 88 ;  	
	int G_HELP			   	   = 89 ;
	int G_ENTER_GAME		   = 90 ;  
	int G_START_STAGE		   = 91 ;  
	int G_START_GAME	       = 92 ;  
	int G_READY				   = 93 ;  	
	int G_CHOICE_ACT		   = 94 ;  
	int G_CHOICE_ACT_SK		   = 95 ;
	int G_CHOICE_TARGET		   = 96 ;
	int G_ACCURACY			   = 97 ;
	int G_ACCURACY_DONE		   = 98 ;
	int G_SEL_ACT			   = 99 ;		
	int G_NO_ACT			   = 100;
	int G_ACT_READY			   = 101;	
	int G_ACT                  = 102;
	int G_WIN_GAME			   = 103;
	int G_END_STAGE			   = 104;
	int G_END_BATTLE	       = 105;
	
	int G_INVITE_SELECT		   = 20 ;
	int G_INVITE			   = 21 ;  
	
	int G_APP_EXIT			   = 300 ;
	
	/**
	 * GAME_WIN and GAME_LOSE are bytes, 1 and 0, so a byte field can hold them without a cast.
	 */
	byte GAME_WIN			   = 1 ; 
	
	byte GAME_LOSE 						= 0;
	int RESULT_TIME 						= 5;
	
	int WAIT_PERIOD 						= 4;
	
	int PROCESS_HEIGHT 					= 26;
	int INFO_MENU_NB						= 6;
	int	INVITE_MENU_NB 					= 2;
	/**
	 * Minimum and maximum lengths, with ID and password using the same bounds of 4 and 12.
	 */
	int ID_MAX								= 12;
	int ID_MIN 								= 4;
	int PWD_MAX							= 12;
	int PWD_MIN								= 4;
	int MAX_GAMER							= 4;
	int TARGET_WIDTH 					= 240;
	int TARGET_HEIGHT 					= 320;
	int TEXT_H 								= 17;
	int TEXT_W 								= 10; 
	/**
	 * BODY and BODY_C share the value 0, as do FACE_CHAR and FACE_C below, so these names cannot
	 * be told apart at run time.
	 */
	int BODY 								= 0;
	int BODY_C 								= 0;
	
	int FACE_CHAR 							= 0;
	int FACE_GEN							= 1; 
	int FACE_SOL 							= 2; 
	int FACE_1								= 3;
	int FACE_2								= 4;
	int FACE_3								= 5;
	int FACE_4								= 6;
	int FACE_C								= 0;
 
	int BODY_S 								= 38;
	int FACE_H 								= 12; 	
	int FACE_W 								= 21;
	int FACE_G								= 4;
	int NUM_GEN								= 30;
	int WEAPON_C_L 						=	0; 
	int WEAPON_C_S 						= 20;
	int WEAPON_S_L 						= 14; 
		
	int MAX_CHOICE_TIME 					= 10;
	
	int BG_H 									= 24; 
	int BG_1_W 								= 31;
	int BG_2_W 								= 21;
	int BODY_G 								= 19; 
	int WEAPON_G_L 						= 7; 
	int WEAPON_G_S 						= 33; 
	int BOX_TILE_W 						= 5; 
	int BOX_TILE_H 						= 5; 
	int BATTLE_MENU_NB 					= 3;					
	
	int SEL_MSG_ACT 						= 0;			
	int SEL_MSG_BACK 						= 1;			
	int SEL_MSG_WAIT 						= 2;			
	int BASE_POS_X 						= 42;
	int BASE_POS_Y 						= 65;		 
	int BASE_GAP_Y							= 23;			
	int ATK_POS_X 							= 67;
	
	/**
	 * Three-valued flag: 0 is the neutral value and 1 and 2 are two distinct set states, so it
	 * cannot be stored as a boolean.
	 */
	int PAUSE_NONE 						= 0;			
	int PAUSE_TRUE 						= 1;	
	int PAUSE_FALSE 						= 2;
		
    /**
     * Byte action codes, where ACT_SKILL (20) and ACT_NULL (99) sit outside the 0 to 13 range used
     * by the basic and skill actions, so neither collides with them.
     */
    byte ACT_ATTACK 					= 0;	
    byte ACT_DEFENSE 					= 1;	
    byte ACT_EVADE						= 2;
    byte ACT_SKILL   					= 20;
    int AIN_S_DEF						= 25;
    
    
    /**
     * The eleven skill actions run 3 to 13 without gaps, which matches SKILL_CNT at 11.
     */
    byte ACT_SK_POONG 					= 3;
    byte ACT_SK_KYUCK 					= 4;
    byte ACT_SK_CHO 					= 5;
    byte ACT_SK_SSANG 					= 6;
    byte ACT_SK_TAN 					= 7;
    byte ACT_SK_JIN 					= 8;
    byte ACT_SK_SOOL 					= 9;
    byte ACT_SK_DO 					= 10;
    byte ACT_SK_CHUN 					= 11;
    byte ACT_SK_JI 					= 12;
    byte ACT_SK_SIN 					= 13;
    byte ACT_NULL 						= 99;
    		
	int LAST_ACT_NONE 					= 0;
	int LAST_ACT 							= 28;
	int LAST_ACT_CRITICAL 				= 1;
	int LAST_ACT_DAMAGE 					= 2;
	int LAST_ACT_COUNTER = 3;
	
	int TITLE_H 							= 15;
	int NAME_W 							= 80;
	int TITLE_W 							= 22;
	int BOX_WINDOW 						= 0;
	int BOX_NAME 							= 1;
	int BOX_ITEM 							= 2;		 

	int NAME_H 							= 21;

	int BOX_MENU_1 						= 4;
	int BOX_MENU_2 						= 5; 
	int BOX_MENU_3 						= 6;
	
	/**
	 * G_FACE_1 to G_FACE_6 carry the same values, 10 to 15, as PART_G_FACE_1 to PART_G_FACE_6
	 * further down.
	 */
	int G_FACE_1 							= 10;
	int G_FACE_2 							= 11;
	int G_FACE_3 							= 12;
	int G_FACE_4 							= 13;
	int G_FACE_5 							= 14;
	int G_FACE_6 							= 15; 
	int TARGET_PAL4 						= 4; 

	int SERVER_DELAY_MAX_TIME 	        			= 45;      
	int SERVER_WAIT_MAX_TIME 	           			= 80;           	
	 
	int TAR_LOC 								= 12; 
	int TAR_HP 								= 4; 
	int TAR_MP 								= 20; 
	int TAR_ACT 								= 16; 
	int TAR2_LOC 							= 32;			 
	int TAR2_HP 								= 8; 
	int SRC_LOC 								= 0;
	int SRC_HP 								= 0;		 
	int SRC_MP 								= 8;
	int TAR2_MP 								= 40;
	int TAR2_ACT 								= 36;
	int IS_ANO 								= 24;
	
	/**
	 * Equal to PART_G_BODY (7).
	 */
	int G_BODY 								= 7;
	
	int BAR_X 								= 28;
	int BAR_Y 								= 6;
	int BAR_H 								= 3;
	int BOX_WINDOW_BLANK 					= 7;
	
	int MENT_START_L 						= 0;			 
	int MENT_START_R 						= 1;
	int MENT_RESULT 						= 2;
	
	int MENU_BAR_H 						= 5;
	int MENU_NB 							= 6;
	
	int IMG_NUM_Y 							= 0;
	int IMG_NUM_B 							= 1;
	int IMG_NUM_L 							= 2;
	int IMG_NUM_TURN 						= 3;
	int IMG_NUM_UP 						= 4;
	int IMG_NUM_M 							= 5;
	int IMG_NUM_M_BRACKET 				= 6;			
	int IMG_NUM_R 							= 7;
	int DY 									= 17;					 
	int INFO_ABIL_NB 					= 4;
	int INFO_SKILL_NB 					= 4;
	int INFO_ETC_NB						= 3;
	int INFO_SCRIPT_NB					= 2;	
	int INFO_CONFIRM_NB					= 2;
	int INFO_RECORD_NB					= 6;
	int RANKING_MAIN					= 161;		
	int RANKING_FAMOUS					= 162;
	int RANKING_ILGITO					= 163;
	int RANKING_MISSION					= 164;
	int RANKING_MENUI_NB				= 3;	
	/**
	 * RANKING_LIST_TOP and RANKING_LIST are both 170, so a switch cannot list both as separate
	 * case labels, because the compiler rejects the duplicate.
	 */
	int RANKING_LIST_TOP				= 170;
	int RANKING_LIST					= 170;
	int RANKING_LIST_NEAR				= 171;
	int BOX_OUTLINE 					= 3;	
	int SRC_ACT 							= 4;
	int ACT_W 								= 60;
	int ACT_H 								= 23;	
	int WAR_MENU_NB						= 3;	
	int MISSION_MENU_NB 				= 2;
	int HELP_MENU_NB 					= 6;	
	int OPTION_MENU_NB 					= 3;
	/**
	 * G_PROCESS2 is 10000 while G_PROCESS is 3, so the two do not form a range.
	 */
	int G_PROCESS2 						= 10000;
	int G_PROCESS 							= 3;			 	
	/**
	 * Nineteen error codes run 0 to 18 without gaps.
	 */
	int MSG_ERR 							= 0;  		
	int MSG_ERR_NO_REG 					= 1; 
	int MSG_ERR_NOT_LOGIN 				= 2;  
	int MSG_ERR_NOT_REG 					= 3; 
	int MSG_ERR_NOT_PLAY 				= 4; 
	int MSG_ERR_NOT_ACCEPTABLE 		= 5;	
	int MSG_ERR_EXIST_NAME 				= 6; 
	int MSG_ERR_DISCON 					= 7;   
	int MSG_ERR_TOO_MANY_USERS 		= 8;		   
	int MSG_ERR_INVITE_TO_ONESELF 	= 9;			   
	int MSG_ERR_NO_BEFORE_PAGE 		= 10;		 
	int MSG_ERR_INVALID_CHAR 			= 11;
	int MSG_ERR_LENGTHOVER_CHAR 		= 12;
	int MSG_ERR_TIMEOUT 					= 13;			
	int MSG_ERR_UNREGISTERED 			= 14;
	int MSG_ERR_NOT_MATCH_NAME			= 15;
	int MSG_ERR_UNKNOWN_REGIST_ERR 	= 16;
	int MSG_ERR_ANOTHER_CONNECT 		= 17;
	int MSG_ERR_DENY_INVITATION 		= 18; 		
 
	int NUM_SOL								= 10;
    
	int DUST_025							= 1;			 
	int DUST_032							= 2;
	int DUST_028							= 3;
	int DUST_035_1							= 4;
	int DUST_035_2							= 5;
	int DUST_035_3							= 6;
	int DUST_035_4							= 7;
	int DUST_035_5							= 8;    
	int DUST_035_6							= 9;
	int DUST_037_1							= 10;			 
	int DUST_040							= 11;
	int DUST_041							= 12;
	int DUST_019							= 13;
	int DUST_020							= 14;			 
	int IMG_SEL_BG_ATK						= 0;			 
	int IMG_SEL_BG_DEF						= 1;
	int IMG_SEL_ICON_ATK					= 2;
	int IMG_SEL_FACE_ATK 					= 6;		 
	
	int IMG_BTN_ATK							= 15;
	int IMG_BTN_DEF							= 16;
	int IMG_BTN_EVA							= 17;
	int IMG_BTN_SKL							= 18;
	int IMG_BTN_SKL_DIS						= 19;
	int IMG_SEL_FACE_DEF 					= 12;		 
	
	/**
	 * IMG_SEL_TARGET (48) and IMG_SEL_POINT (49) equal IMG_EF_18_2 and IMG_EF_21_1 below, so each
	 * image group is its own index space.
	 */
	int IMG_SEL_TARGET 					= 48;
	int IMG_SEL_POINT 					= 49;

	int IMG_ACC_POINT 					= 34;			 
	int IMG_ACC_BAR_1						= 35;
	int IMG_ACC_BAR_2						= 36;
	int IMG_ACC_BAR_3						= 37;
	int IMG_ACC_TARGET						= 38;
	int ACC_BAR_W							= 72;
	int ACC_BAR_X							= 44;			 
	
	int IMG_ACC_NICE						= 52;
	int IMG_ACC_MISS						= 53;
	
	int IMG_BOX_UP							= 2;
	int IMG_BOX_DN							= 3;
		
	/**
	 * Background image indexes run 0 to 17 without gaps: four scenes, two SKY sets of five each (4
	 * to 8 and 9 to 13), then four tiles (14 to 17).
	 */
	int IMG_BG_SCENE0						= 0;			 
	int IMG_BG_SCENE1						= 1;
	int IMG_BG_SCENE2						= 2;
	int IMG_BG_SCENE3						= 3;
	int IMG_BG_SKY0_0						= 4;
	int IMG_BG_SKY0_1						= 5;			 
	int IMG_BG_SKY0_2						= 6;
	int IMG_BG_SKY0_3						= 7;
	int IMG_BG_SKY0_4						= 8;
	int IMG_BG_SKY1_0						= 9;			 
	int IMG_BG_SKY1_1						= 10;
	int IMG_BG_SKY1_2						= 11;
	int IMG_BG_SKY1_3						= 12;
	int IMG_BG_SKY1_4						= 13;
	int IMG_BG_TILE0						= 14;
	int IMG_BG_TILE1						= 15;
	int IMG_BG_TILE2						= 16;
	int IMG_BG_TILE3						= 17;
	
	/**
	 * Thirteen effect indexes, 42 to 54 without gaps.
	 */
	int IMG_EF_5_1							= 42;
	int IMG_EF_6_1							= 43;
	int IMG_EF_6_2							= 44;
	int IMG_EF_16_1							= 45;
	int IMG_EF_17_1							= 46;
	int IMG_EF_18_1							= 47;
	int IMG_EF_18_2							= 48;
	int IMG_EF_21_1							= 49;
	int IMG_EF_21_2							= 50;
	int IMG_EF_22_1							= 51;
	int IMG_EF_22_2							= 52;
	int IMG_EF_23_1							= 53;
	int IMG_EF_23_2							= 54; 
		
    /**
     * Sprite part indexes run 0 to 17 without gaps, and MAX_SPRITE, the next constant, is 19.
     */
    int PART_BODY							= 0; 			 
    int PART_SW								= 1; 
    int PART_LW								= 2;
    int PART_FACE_1							= 3;
    int PART_FACE_2							= 4;
    int PART_FACE_3							= 5;
    int PART_FACE_4							= 6;
    int PART_G_BODY							= 7;
    
    int PART_G_SW							= 8;
    int PART_G_LW							= 9;
    int PART_G_FACE_1						= 10;
    int PART_G_FACE_2						= 11;
    int PART_G_FACE_3						= 12;
    int PART_G_FACE_4						= 13;
    int PART_G_FACE_5						= 14;
    int PART_G_FACE_6						= 15;			 
    int PART_S_BODY							= 16;
    int PART_S_LW							= 17; 
    
    int MAX_SPRITE							= 19;			 
	/**
	 * LW, SW, S_BODY and S_LW repeat the values of PART_LW, PART_SW, PART_S_BODY and PART_S_LW, so
	 * either name yields the same index.
	 */
	int LW						= 2;
	int SW						= 1;
	int S_BODY					= 16;
	int S_LW 					= 17;	 
	
	int MAX_SKILL							= 4; 			 
	int MAX_MP								= 100;
	/**
	 * Animation codes run 0 to 24 without gaps, and after that the S_ entries are not in
	 * declaration order (ANI_S_DEAD 27 follows ANI_MOVE_BACK 28) and no ANI_ constant uses 25.
	 */
	int ANI_WAIT							= 0;
	int ANI_DAMAGE 						= 1;
	int ANI_MOVE 						= 2;
	int ANI_ATK 							= 3;
	int ANI_DEF 							= 4;
	int ANI_EVA 							= 5;
	int ANI_DEAD 						= 6;
	int ANI_WIN 							= 7;
	int ANI_SK_READY 					= 8;
	int ANI_SK_POONG 					= 9;				 
	int ANI_SK_KYUCK 					= 10;
	int ANI_SK_CHO 						= 11;
	int ANI_SK_HEAL 						= 12;
	int ANI_SK_AID 						= 13;
	int ANI_SK_SSANG 					= 14;
	int ANI_SK_TAN 						= 15;
	int ANI_SK_JIN 						= 16;				 
	int ANI_JUMP1							= 17; 
	int ANI_JUMP2 						= 18;
	int ANI_JUMP3 						= 19;
	int ANI_JUMP4 						= 20;
	int ANI_S_WAIT						= 21;
	int ANI_S_DAMAGE 					= 22;
	int ANI_S_MOVE 						= 23;
	int ANI_S_ATK 						= 24;
	int ANI_S_EVA 						= 26;	
	int ANI_MOVE_BACK 					= 28;
	int ANI_S_DEAD 						= 27;
	
	/**
	 * As an interface field this boolean is implicitly final, so it stays false and cannot be
	 * toggled at run time.
	 */
	boolean S_TM_ONCE						= false; 
	int WEAPON_SHORT						= 0;
	int WEAPON_LONG 						= 1;
	
	int PAY_NONE 							= 0;
	int PAY_PLAY 							= 1;
	int PAY_FREE 							= 2;
	
	int SKILL_CNT 							= 11;
		
	int ATK_PAL2 							= 1;
	int DEF_PAL2 							= 2;
	int ATK_DEF_PAL2 						= 3;
	int RED_PAL2 							= 0;
	
	
	// 볼륨 조정 기능
	int DEFAULT_VOLUME  = 4;
	
	int ACCURACY_START = 0;
	
	/**
	 * Match types as bytes, 0 to 2.
	 */
	byte TYPE_1_1				= 0 ;
	byte TYPE_2_2 				= 1 ;
	byte TYPE_MISSION			= 2 ;
	
	int TITLE_X					= 31 ;
	
	/**
	 * Colors as 24-bit RGB hex with no alpha byte, so FONT_GRAY 0x646464 puts 100 in each channel.
	 */
	int FONT_WHITE 				= 0xffffff;
	int FONT_GRAY  				= 0x646464;
	int FONT_YELLOW 			= 0xffe3b5; 
	int FONT_RED 				= 0xfa4100;
	int FONT_GREEN				= 0x41ff41;
	
	int TILE_WIDTH_0 			= 18;
	int TILE_HEIGHT_0 			= 18	;
	int TILE_HEIGHT_1 			= 5		;
	
	int MAX_PAUSE_TIME			= 15 ;
}
