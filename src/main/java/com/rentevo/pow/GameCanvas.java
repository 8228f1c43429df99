/*
 * Runs a single-player game on an Android View, driven by a Handler that posts itself one message
 * per frame. Startup happens in order: the first onDraw fixes the logical frame at 240x320 and
 * sets bInit, run() then builds the frame bitmaps and calls appInit, and bAppReady lets the ticks
 * begin; onAttachedToWindow starts that tick chain. Each tick (myLoopThread) takes the key
 * captured since the last tick and processes it by the static state field. It then paints into the
 * offscreen frame and copies that frame to a device bitmap, which onDraw scales onto the view.
 * Game data lives in static fields. Saves are a fixed binary layout that GameSave writes and
 * GameLoad reads back field by field in the same order.
 */
package com.rentevo.pow;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;

import com.rentevo.pow.gvl.GOArr;
import com.rentevo.pow.gvl.GOFont;
import com.rentevo.pow.gvl.GOScr;
import com.rentevo.pow.gvl.GOTextField;
import com.rentevo.pow.gvl.GVDrawer;
import com.rentevo.pow.gvl.GVKeyConstants;
import java.util.Random;
import android.graphics.BitmapFactory;
import com.rentevo.pow.gvl.GVUtil;
import java.io.BufferedInputStream;
import android.content.Context;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import com.rentevo.pow.gvl.Ksystem;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;


/**
 * Most state here is public static and reached through the class rather than an instance, so
 * resets and frees in this file change what every screen sees; only the frame handler, its timing
 * and a few flags are per instance.
 */
public class GameCanvas extends View 
implements GVKeyConstants, Runnable,  Constants, Constants_array, Constants_imgId{
	/**
	 * Message code the frame handler posts to itself; onAttachedToWindow sends the first one with
	 * the literal 1, which has to stay equal to this value.
	 */
	private static final int INVALIDATE = 1;

	public static pow pClass;
	public static boolean bTouch=false;
	
	public static Canvas 	deviceCanvas = null;
	public static Bitmap 	deviceImg = null;
	public static BitmapDrawable bmpDrawable =null;

	public static Canvas offCanvas = null;
	public static Bitmap offImg = null;
	public static Paint mPaint = null;
	/**
	 * Set by the first onDraw after it fixes width and height at 240x320; run() loops until it is
	 * true before creating the frame bitmaps, and volatile makes the write visible to that code.
	 */
	public static volatile boolean bInit = false;
	
	public static AssetManager assetManager = null;
	public static Canvas graphicsBackBuffer;
	public static GameMenu gamemenu = null;
	public static GamePlay gameplay = null;
	public static GamePlay2 gameplay2 = null;
	public static Network network = null;
	public static Logo logoView = null;
	public static Sound sound = null;

	public static String version;
	public static boolean bMultiPlay = false; 

	public static int device_width = 0;
	public static int device_height = 0;
	public static int width = 0;
	public static int height = 0;
	public static int deviceWidthRealTime = 0;

	public static boolean bExitPopup = false;

	public static boolean bCheat = false;
	
	public static AEERect commonRect = new AEERect(0,0,0,0);
	public static AEERect commonRect2 = new AEERect(0,0,0,0);

	public static boolean bNetStart =false;
	public static boolean bStartPause =false;
	public static Thread thread=null;
	public static GOFont fontWhite = null;
	public static GOFont fontBlack = null;
	public static GOFont fontRed = null;
	public static GOFont fontGray = null;

	/**
	 * Item stat tables filled by LoadItemInfoArray: index 0 serves ids 101-299, 1 serves 301-499
	 * and 2 serves 501 up, matching the row offsets MakeItemFromIndex subtracts.
	 */
	public static GOArr m_aoItemArray[] = new GOArr[3];
	public static AEERect jangpae_rc;
	public static int iThreadCnt = 0;
	public static int lastColor = 0;

	public static int AlphabetCursor = 0;
	/**
	 * bSetPause and setPauseReserve form a pending pause request: setPause fills them and
	 * myLoopThread applies the value with setPauseReal at the end of its tick.
	 */
	public static boolean bSetPause = false;
	public static boolean setPauseReserve = false;
	public static boolean bPause = false;
	/**
	 * Number of unpaused ticks during which setPause refuses requests; freeBlockPause sets it to 3
	 * and each unpaused tick counts it down.
	 */
	private static int pauseCnt=0;
	/**
	 * While set, setPause ignores every request until freeBlockPause clears it.
	 */
	private static boolean bBlockPause = false;
	
	public final static int FONT_WIDTH = 8;
	public final static int FONT_HEIGHT = 17;
	public final static int FONT_SPACE = 9;

	public static boolean bPortraitMode = true; // portrait mode or landscape mode ?
	
	// for change screen mode
	public static boolean bCanCheckPortraitMode = false;
	public static boolean bDrawSoft1 = false;
	public static boolean bDrawSoft2 = false;
	
	public static Bitmap[] imgTile = new Bitmap[1];
 
	public static Bitmap imgSoftBg;
	public static Bitmap imgSoftArrow;
	public static Bitmap img_LoadingBg;
	
	// loading screen
	public static Bitmap Img_Rentevo;
	public static Bitmap Img_PressAnyKey;
	
	public static String SERVER_IP;			// gameserver IP
	public static int SERVER_PORT;				// gameserver Port
	public static String SERVER_VER;				// gameserver Version

	// for skill effect
	public static STRUCT_SPRITE Spr_HitEff[];
	public static STRUCT_SPRITE Spr_Propel[];
	public static STRUCT_SPRITE Spr_SwordLight[];
	public static STRUCT_SPRITE Spr_effect_light[];
	public static GOScr 		scrImgeff;
	
	public static boolean bDemoMsg = false;

	public static int state;
	public static int statePre = -1;

	/**
	 * State seen by the previous unpaused tick; when the state changed in between, myLoopThread
	 * drops the buffered key, so a key meant for one screen does not act on the next.
	 */
	public static int statePreForKeyCheck = -1;

	public static POINT scrSize      = new POINT();
	public static POINT scrTrueSize  = new POINT();
	public static POINT scrPos       = new POINT();
	public static POINT tilePerScr   = new POINT();
	public static POINT scrOff       = new POINT();
	public static POINT scrNum   	 = new POINT();
	
	// cursor
	public static int cX = 0;
	public static int cY = 0;
	public static int cursorPopup;
		
	/**
	 * key is what the current tick processes; keyPre collects keys from EvKey between ticks and is
	 * moved into key at the start of the next tick, so only the last key pressed within one frame
	 * counts.
	 */
	public static int key = AVK_UNDEFINED;
	public static int keyPre = AVK_UNDEFINED;
	public static int[] buffKey = new int[5];

	public static int touchX;
	public static int touchY;
	
	public static int m_centerX = 0;
	public static int m_centerY = 0;
	
	public static int startTileX = 0;
	public static int startTileY = 0;
	public static int stable_x = 0;
	public static int stable_y = 0;
	
    /**
     * Offset of the play area inside the 240x320 frame; DrawBMP_Con, DrawStr and DrawFillScr add
     * it, so most drawing uses play-area coordinates. PlayGameInit sets (0,16) and the free
     * routines reset (0,0).
     */
    public static short m_offX = 0;
    public static short m_offY = 0;
    
    public static short m_strDelay = 0;
    public static short m_scrCnt = 0;
    public static short m_strBufLine = 0;
    public static short m_strBufLineTrue = 0;
    public static short m_strBufPos = 0; 
    public static short m_strCurPosX = 0;
    public static String[] m_strDet;
    
    public static short m_invertFlag = 0;
    public static int m_getFame = 0;
    public static Bitmap m_imgItemUpgrade;
    
    public static short m_sealFlag = 0;
    public static short m_selMisFlag = 0;
    public static String m_selMisName;
    public static String m_selMisRuler;
    public static short m_selSealIdx = 0;
    public static short m_selSideFlag = 0;
    public static long m_startTick = 0;
    public static short m_strBriefFlag = 0;
    
    public static Random m_oRand;
    public static Random rand;

    public static GOScr			scrMdat; 
    public static GOScr			scrImgui ;
    public static GOScr			scrImgchar;
    public static GOScr			scrImgTile;
    public static GOScr			scrGameStr; 
    public static GOScr			scrEdat;
    
	/**
	 * Image slots addressed by fixed index across the game: for example 7 is the back buffer, 17
	 * the arrow atlas, 19 and 20 digit strips, 30 the title, 32 the picture drawn beside gold
	 * amounts and 34 the map-change picture; each loader fills its slots and the matching free
	 * routine nulls them.
	 */
	public static Bitmap [] Img_Game = new Bitmap[45];
	
	/**
	 * Set by run() once appInit has finished; until then the handler keeps scheduling ticks but
	 * skips myLoopThread.
	 */
	private static boolean bAppReady = false;
	/**
	 * Set once in onAttachedToWindow; the handler re-posts the next tick only while it is true.
	 */
	public static boolean bMsgAttach = false;
	public static boolean bEndPaint = false;
	
	/**
	 * Raised at the end of each myLoopThread; the handler consumes it to call sound.playSoundCheck
	 * once per completed tick.
	 */
	public static boolean bSndCheckReady = false;
	
	/*
	 * Extra delay added to the next frame tick, then cleared.
	 */
	public static int timePauseReserve = 0;

	public static long chkTime;
	public static short delay;
	public static short delayFlag;
	public static int loop;

	/*
	 *   Icon Images
	 */
	public static Bitmap[] imgSkillIcon = new Bitmap[4];
	public static Bitmap[][] imgQuickSlotIcon = new Bitmap[2][4];
	public static Bitmap[] gameplayUi_img = new Bitmap[6];
	public static Bitmap    img_ui_menu_bg;
	public static Bitmap    img_ui_menu;
	public static Bitmap    img_ui_menu_select;
	public static Bitmap    img_ui_menu_hand;
	
	public static Bitmap    img_shadow;
	
	/*
	 * Sprite Images and their offset data
	 */
	public static STRUCT_SPRITE m_pEffSpr[];
	public static Bitmap       m_pEffImg;
	
	public static STRUCT_SPRITE m_pEffSpr_g[];
	public static Bitmap       m_pEffImg_g;
	
	public static Bitmap    img_effect_light;
	/*
	 *  Hero Information
	 */
	public static INFO_HERO m_sHero = new INFO_HERO();
	
	/* in unique map, this struct data is using as Monster Info
	 * else if in normal map, using as Objects Info		 */
	public static INFO_OBJ  m_sObj[] = new INFO_OBJ[15];
	
	public static INFO_DROPITEM m_sDropItem[] = new INFO_DROPITEM[10];
	public static short m_dropNum;
	
	public static STRUCT_MAP_INFO m_sMapInfo = new STRUCT_MAP_INFO();
	/**
	 * Fixed 2000-byte save image: bytes 0-1 hold the used length little-endian, 2-9 the name and
	 * 18 the war flag, with the other fields from byte 19 on; GameSave writes the whole buffer.
	 */
	public static byte[] m_pSaveData = new byte[2000];
	
	public static short m_effEFrame = 0;
	
	public static byte mission = 0;
	public static int modeSelect = 0;
	
	public static byte playEndFlag = 0;
	
	public static STRUCT_LINK_EVT[] m_sEvtLink = new STRUCT_LINK_EVT[50];
	public static short[] m_tileTable = new short[240];

	public static int[] m_menuFlag = new int[4];
	public static short[] m_menuSelNum = new short[30];
	public static short[] m_menuStNum = new short[30];
	
	public static INFO_PLAYMENU m_playMenu = new INFO_PLAYMENU();
	// Built by pow.onStart: a View needs the activity as its context.
	public static INFO_MESSAGE m_message;
	public static String[] m_messageStr = new String[2];
	public static short m_mesFlag;
	public static int m_abilityDrawFlag = 0;

	public static int mapNum = 0;
	
	public static int m_keyNavi = 0;
		
	/* for selecting menu in playmenu */
	public static int m_menuPreFlag = 0;
	
	/**
	 * Frame time in milliseconds, set from g_spdTick or fixed values (120 at startup, 80 for
	 * events); the handler itself reads g_spdTick directly rather than this field.
	 */
	public static int tickPerFrame;
	
	public static INFO_KIBO m_kibo = new INFO_KIBO();
	public static INFO_SUNGBO m_sungbo = new INFO_SUNGBO();
	public static INFO_SHINKI m_shinki = new INFO_SHINKI();

	public static String[][] m_brief = new String[2][100];
	public static byte[] m_briefLine = new byte[2];

	public static short[] m_missionNum = new short[6];
	public static String[] m_missionName = new String[6];
	public static short[] m_missionOffset = new short[6];
	public static short[] m_missionSidenum = new short[6];
	
	public static long[]   m_missionComSide = new long[8];
	public static STRUCT_SIDEINFO[] m_sideInfo = new STRUCT_SIDEINFO[5];
	
	public static String[] m_rulerName = new String[5];
	public static short[] m_rulerFace = new short[5];
	
	public static GOArr  m_oVisitArray;
	public static GOScr  m_oVisitScript;

	public boolean playTimeStop = false;
	
	public static short m_preHelp = 0;
	public static short m_helpKind;
	
	public static INFO_STAGE[] m_stageInfo = new INFO_STAGE[20];

	public static STRUCT_SPRITE Spr_Eff[];
	public static STRUCT_SPRITE Spr_Eff_G[];
	
	
	public static STRUCT_SPRITE Spr_Eff_E[];
	public static short m_pEvtFile;
	public static short m_evtNum;
	public static short m_evtCnt;
	public static short m_evtOff;
	public static short m_evt1Cnt;
	public static short m_evt2Monnum;
	
	public static short m_nVisitCount = 0;
	public static long m_saveTime = 0;
	/**
	 * Doubles as the read and write cursor into m_pSaveData for the GameLoad and GameSave helpers,
	 * which advance it by each field's width; GameLoadEnv also overwrites it.
	 */
	public static int m_saveLen;
	public static int m_playSec;

	public static long sndLastPlayTime 		= 0;
	public static long m_lastSndTime 		= 0;
	public static long m_lastSndTime_back 	= 0;
	
	public static short m_curPage = 0;
	
    public static INFO_ITEM m_aoSingleShopItem[] = new INFO_ITEM[25];
    /**
     * Index 1 records that LoadItemInfoArray has loaded the three item tables.
     */
    public static boolean[] m_abSingleShop = new boolean[16];

	public static MPGameCanvas mpgamecanvas;

	public static char[] m_acComBuf = new char[128];
	public static String regID;
	public static String regPWD;

	public static short[][] m_anVisitable = new short[3][45];
	public static short[] m_nVisitPage = new short[2];
	public static int m_curStageVisit = 0;
	public static short m_nFlagDeleteBackup = 0;
	
	public static short m_visitGnrIdx = 0;
	public static short m_visitDlgKind = 0;
	
	public static String[] m_pcDialog = new String[2];
	public static int m_xDialog[] = new int[2];
	public static int m_yDialog[] = new int[2];
	public static int m_cxDialog[] = new int[2];

	public static int m_nDialogGenType = 0;
	public static int m_nDialogGenFace;
	public static String m_szGenName = null;
	public static int m_nDialogProgress = 0;
	public static int[] m_nDialogPos = new int[2];
	public static int[] m_nDialogSec = new int[2];
	public static int[] m_nDialogLin = new int[2];
	public static short m_nDlgPrgIdx = 0;
	
	public static int m_anCommon[] = new int[32];
	public static short m_nFlagOnTrade = 0;
	
	public static INFO_ITEM m_oMixedItem = new INFO_ITEM();
	
/********************************************************************
  	Mission Information
 *********************************************************************/
    public static long  m_missionAvail  = 0;       // save '1' bit for avail-mission
    public static long  m_missionComplete = 0;     // save '1' bit for complete-mission
    
    public static GOTextField textField;

    public static short m_gamemenu_move_up;
    
    public static byte[] m_pKibo;
    public static byte[] m_pSungbo;
    public static byte[] m_pShinki;
    public static String[] m_pcVisitSpeech = new String[5];

	public static short m_effCnt = 0;
	public static short m_effCnt_g = 0;
	public static short m_effFlag = 0;    
	public static short m_effFlag_g = 0;    
	
    public static STRUCT_GENERAL m_general = new STRUCT_GENERAL();
    
    public static INFO_SCROLL_STR m_ScrollStr = new INFO_SCROLL_STR();
    public static short[] m_strStX = new short[2];
    public static short[] m_strStY = new short[2];
    
    public static short m_warFlag = 0;
    public static short m_defFlag;

    public static int m_strSize;	
    
    void BSound_Stop(){
        sound.stopSound();
    }
    
    public static short m_spdFlag;
    public static short scrollFlag;
    /**
     * Redraw request read by DrawScreen: 1 asks for a full redraw of the current state and is
     * reset to 0 after use, 2 is handled by the main menu, and 0 runs the per-frame update.
     */
    public static int reScreen=0;
    public static int reScrFlag;
    
    // 전투 몹 정보
    public static STRUCT_ENMINFO m_enmInfo = new STRUCT_ENMINFO();
    
    /* Quick Item Info  */
    public static INFO_QUICK m_useQuick = new INFO_QUICK();

    /**
     * Index 0 holds the current play time; GameSave stores m_curTick[0] minus m_startTick as
     * elapsed time.
     */
    public static long[] m_curTick = new long[2];

    // action mode flag
    public static short m_openingFlag = 0;
    public static int m_endingFlag = 0;
    public static GOScr m_sEndingScp;
    
    public static short[] m_expPer = new short[3];

    //	엔딩 화면에서 연출 정보를 저장한다..
    public static int[] m_endingOffset = new int[3];

    public static short m_invertFlag2 = 0;
    public static short m_invertFlagEn = 0;
    public static short m_invertFlagEn2 = 0;
    
	public static byte Img_Eff_G_C[];
	public static byte Img_Eff_C[];
	public static byte Img_Eff_E_C[];
	public static short Img_Eff_Num = 0;
	public static short Img_Eff_G_Num = 0;	
	
	public static Bitmap Img_Mon_C[] = new Bitmap[2];
	public static Bitmap Img_Mon1_C[] = new Bitmap[2];
	
	public static STRUCT_SPRITE Spr_Mon[][] = new STRUCT_SPRITE[9][];
	
	public static short		m_drawExpFrame = 0;
	
	
	public static STRUCT_MON_CREAT[] m_PosCreatMon = new STRUCT_MON_CREAT[28];
	public static short m_CntCreatMon;
	public static short m_appearGen;
	
	public static short m_iEvtLinkCnt=0;

	public static short[][] m_roadMap = new short[7][7];

	public static INFO_MON[] m_sMon = new INFO_MON[7];
	public static short[] m_seqMon = new short[7];

	public static short m_monNum = 0;
	public static short m_cntMonNum = 0;   		 // Monster Count
	public static short m_playEnding = 0;
	public static short m_endingCnt = 0;
	public static short m_endingHideStage = 0;
	public static short m_endingItem = 0;
	
	
	public static INFO_ARROW[] m_sArrow = new INFO_ARROW[3];

	public static short[] m_monTable = new short[14];

    public static int m_menuNum;

	/**
	 * One flag per tile of a 9x9 screen grid; DrawScreen sets all 81 to 1 before an event redraw.
	 */
	public static short[][] m_checkOverTile = new short[9][9];
	public static short[][][] m_pMon1Pt = new short[8][4][];
	
	public static short[][][] m_pMon2Pt = new short[8][4][];
	public static short[][][] m_pMon4Pt = new short[8][22][];
	
	public static short[][][] m_ppMon1Pt = new short[8][][];
	public static short[][][] m_ppMon2Pt = new short[8][][];
	public static short[][][] m_ppMon4Pt = new short[8][][];
	/**
	 * Monster action tables by monster type; GameInit points types 0 and 2 at the same table.
	 */
	public static short[][][][] m_pppMon = new short[4][][][];
	public static short m_gamememu_move_frame = 0;

	public static STRUCT_SPRITE Spr_Sword[][] = new STRUCT_SPRITE[2][];
	public static STRUCT_SPRITE Spr_Sword_Sk[][] = new STRUCT_SPRITE[2][];

	
	public static int m_missionCnt = 0;
	
	public static short frame = 0;

	
	public static short m_objNum = 0;
	public static int [] m_anItemSelOffset = new int[4];
	
    
    public static POINT [] m_aoUpgradeAniPos= new POINT[3];
	
	public static short m_getVisitEvt = 0;

	public static String[] menu_subject = new String[30];
	public static String[] menu_detail = new String[1];
	public static String[] menu_detail2 = new String[6];
	public static String[] menu_detail3 = new String[1];
	public static String[] menu_detail5 = new String[1];
	public static String[] menu_detail6 = new String[1];
	public static String[] menu_detail7 = new String[1];
	public static String[] menu_detail8 = new String[1];
	public static String[] menu_option = new String[4];
	public static String[] menu_onoff = new String[2];
	public static String[] menu_skill = new String[7];

	
	public static int lastSelected = 0;
	
	public static boolean bRun = true;
	public static long runStartTime = 0;
	public static Bitmap imgBlackBall = null;
	public static Bitmap m_illu = null;
	public static int  num_illu = 0;
	public int nTest = 0;
	public static boolean bExistSaveDataFile = false;

	/**
	 * Uptime in milliseconds at which the next frame message is due.
	 */
	private long mNextTime;

	// frame loop: runs one game tick and schedules the next one
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each message runs one tick and then computes the wait as frame time minus the time
			// already spent plus any one-off reserve; a 100 ms frame whose work took 30 ms waits
			// 70 ms. Only single-player GAME_PLAY uses the chosen speed, other single-player
			// states run at g_spdTick[2], and multiplayer uses MPGameCanvas.SPEED.
			if (msg.what == INVALIDATE) {
				runStartTime = GET_SECONDS();
				if (bAppReady) {
					myLoopThread();
				}
				if (sound != null && bSndCheckReady) {
					bSndCheckReady = false;
					sound.playSoundCheck();
				}
				long curTime = GET_SECONDS();
				int frameTick;
				if (bMultiPlay) {
					frameTick = MPGameCanvas.SPEED[m_spdFlag];
				} else {
					frameTick = state == GAME_PLAY ? (int) g_spdTick[m_spdFlag] : (int) g_spdTick[2];
				}
				// When the work overran the frame the delay is negative, the message time is
				// already past, and the handler runs the next tick as soon as it can.
				int delayTime = frameTick - (int) (curTime - runStartTime) + timePauseReserve;
				timePauseReserve = 0;
				Message nextMsg = GameCanvas.this.mHandler.obtainMessage(INVALIDATE);
				long uptimeMillis = SystemClock.uptimeMillis();
				// The next tick comes one frame after this one began.
				mNextTime = uptimeMillis + delayTime;
				if (bMsgAttach) {
					GameCanvas.this.mHandler.sendMessageAtTime(nextMsg, mNextTime);
				}
			}
		}
	};

	/**
	 * Keeps the activity in a static field through which file access, asset lookup and exit all
	 * go; getLCD here still sees width and height at 0, so appInit calls it again once they are
	 * set.
	 */
	public GameCanvas(pow context) {
		super(context);
		pClass=context;
		setFocusableInTouchMode(true);
		setFocusable(true);
		getLCD();
	}
	
    /**
     * Adds experience and turns it into levels: each level costs the next entry of a table that
     * gamemenu.LoadExp returns in blocks of ten, subtracts it and grants 3 ability points,
     * stopping at level 200 or when the rest falls short. For example exp 50 plus 80 gives 130;
     * against costs 100 then 200 it gains one level and keeps 30. Returns the number of levels
     * gained.
     */
    int CalcLevelUp(int nAddExp)
	{
		int nExp;  //How many Exp
		int nRtn;

		int nCurExp = m_sHero.exp + nAddExp;
		nRtn   = 0;
		int i=0;
		int[] nAry = new int[10];
		while(m_sHero.level < 200) {
			if(i%10 == 0) {
				nAry = gamemenu.LoadExp();
			}

			nExp = nAry[i%10];

			if(nCurExp < nExp) {
				break;
			}

			nCurExp -= nExp;
			m_sHero.level += 1;
			m_sHero.abilityPoint += 3;
			nRtn++;
			i++;
		}
		m_sHero.exp = nCurExp;

		return nRtn;
	}
	
	/*
	 *	change Item for sorting
	 */
	void ChangeItem(INFO_ITEM i1, INFO_ITEM i2) {
		// Swaps the six stored fields through a temporary item; the objects stay in their slots,
		// so references held elsewhere now see the other item's values.
		INFO_ITEM temp = new INFO_ITEM();
		ChangeItem2(temp, i1);
		ChangeItem2(i1, i2);
		ChangeItem2(i2, temp);
	}

	/* 
	 * item sorting: moves items forward into empty bag slots
	 */
	void ArrayBag() {
		// Each empty slot among the first 24 pulls in the nearest later item, which compacts the
		// 25-slot bag and keeps item order: [empty, A, empty, B] becomes [A, B, empty, empty].
		// Slot 24 needs no pass since nothing follows it.
		for (int i = 0; i < 24; i++) {
			if (m_sHero.bagInv[i].idx == 0) {
				for (int j = i + 1; j < 25; j++) {
					if (m_sHero.bagInv[j].idx != 0) {
						ChangeItem(m_sHero.bagInv[i], m_sHero.bagInv[j]);
						break;
					}
				}
			}
		}
	}
	/**
	 * Width in the white font; the other fonts are built from the same glyph sheet with the same
	 * cell sizes.
	 */
	int BFont2_GetStrWidth(String strBuf) {
		return fontWhite.stringWidth(strBuf);
	}

	void BFont2_Print(int x, int y, String strBuf) {
		GVDrawer.drawString(strBuf, x, y, 0);
	}

	/**
	 * Draws at (nX, nY) with flag 0, and a null string draws nothing.
	 */
	void BFont2_PrintFull(int nX, int nY, String strBuf, int nLeftWrapLimit, int nRightWrapLimit,
			boolean bCenter) {

		if (strBuf != null) {
			GVDrawer.drawString(strBuf, nX, nY, 0);
		}
	}

    /**
     * Same as BFont2_Print but with the flag value 983040 that DrawStrCenter also passes; null is
     * skipped.
     */
    public void BFont2_PrintFullC( int nX, int nY, String strBuf )
    {
    	if(strBuf !=null ){
			GVDrawer.drawString(strBuf, nX, nY, 983040);
		}
    }
    
    public void BitmapCopy(Bitmap bitmap, int  sx, int sy, int x, int y, int w, int h) {
    	IDISPLAY_BitBlt(x,y,w,h, bitmap,sx,sy);
	}
    
	/**
	 * Parses the leading decimal digits and stops at the first other char, so {'1','2','\0'} gives
	 * 12. A buffer that does not start with a digit leaves an empty string, on which
	 * Integer.parseInt throws NumberFormatException.
	 */
	int ChangeCharToNum(char[] strBuf) {
		String strTmp = "";
		int i = 0;

		while (i < strBuf.length) {
			if ((strBuf[i] >= '0') && (strBuf[i] <= '9')) {
				strTmp += strBuf[i];
			} else {
				break;
			}
			i++;
		}

		return Integer.parseInt(strTmp);
	}


   /**
    * Copies only these six fields; anything else on the target item is left as it was.
    */
   void ChangeItem2(INFO_ITEM target, INFO_ITEM source) {
      target.idx = source.idx;
      target.atk = source.atk;
      target.def = source.def;
      target.hp = source.hp;
      target.vigor = source.vigor;
      target.level = source.level;
   }


   /**
    * Shows the map-change picture on black, then recentres the view on the 7x7 tile block holding
    * the hero: (posTile.x - 1) / 7 * 7 + 4 is that block's middle column, minus half the tiles per
    * screen. For example posTile.x 10 with 9 tiles across gives 7 + 4 - 4 = 7. Map and stage data
    * load afterwards and gameplay2.PutMap receives the back buffer Img_Game[7].
    */
   void ChangeMapInit(int option) {
      this.DrawFillScrAll(0, 0, 0);
      this.DrawBMP_Converted(
         Img_Game[34],
         scrTrueSize.x / 2 - Img_Game[34].getWidth() / 2,
         scrTrueSize.y / 2 - Img_Game[34].getHeight() / 2,
         Img_Game[34].getWidth(),
         Img_Game[34].getHeight(),
         0,
         0
      );
      reScreen = 1;
      gameplay2.SetPos();
      startTileX = (m_sHero.posTile[0].x - 1) / 7 * 7 + 4 - (tilePerScr.x >> 1);
      startTileY = (m_sHero.posTile[0].y - 1) / 7 * 7 + 4 - (tilePerScr.y >> 1);
      // Copies the current tile into slot 1 so both tile slots agree after the jump.
      m_sHero.posTile[1].x = m_sHero.posTile[0].x;
      m_sHero.posTile[1].y = m_sHero.posTile[0].y;
      m_sMapInfo = gameplay2.LoadMapInfo(mapNum);
      gameplay2.LoadStageInfo(m_missionNum[m_selMisFlag]);
      gameplay2.PutMap(Img_Game[7], tilePerScr.x, tilePerScr.y, startTileX, startTileY, option);
   }


   /**
    * Advances the prologue or epilogue by one frame; DrawScreen calls it. For an ending, progress
    * below m_endingOffset[1] - [0] is spoken dialog; for the opening, progress from that point on
    * is dialog. All other progress shows the scrolling text, whose phase m_nDlgPrgIdx runs 0
    * (picture), 1 (scrolling lines) and 2 (picture). A countdown in m_strDelay, cut to 3 by any
    * key, moves progress on when it reaches 0.
    */
   void CheckEnding() {
      if (m_strDelay > 0) {
         --m_strDelay;
         if (key != AVK_UNDEFINED && m_strDelay > 3) {
            m_strDelay = 3;
         }

         if (m_strDelay == 0) {
            ++m_nDialogProgress;
            // While progress is before the last index, the next dialog line is set up.
            if (m_nDialogProgress < m_endingOffset[2] - m_endingOffset[0]) {
               gameplay2.SetEndingDlg(m_nDialogProgress);
            } else if (m_openingFlag != 0
               || m_menuPreFlag != 0
               || m_nDialogProgress != m_endingOffset[2] - m_endingOffset[0]) {
               // Past the last index, or after the soft-key jump to 100, the ending script is
               // freed, the menu images reloaded and the remembered menu screen restored; the
               // state returns to GAME_MAIN.
               m_sEndingScp.release();
               m_sEndingScp = null;
               m_pcVisitSpeech[1] = m_pcVisitSpeech[0] = "";
               this.LoadGameMenu();
               m_menuFlag[0] = m_menuPreFlag;
               Img_Game[35] = null;
               this.SetMenuVar();
               if (m_menuFlag[0] == 0) {
                  m_menuFlag[1] = 0;
               }

               state = GAME_MAIN;
               m_gamemenu_move_up = 0;
               m_gamememu_move_frame = 0;
            } else {
               // An ending that lands exactly on its last index with no menu to return to stays
               // here, first showing message 27 when m_endingItem or m_endingHideStage is
               // non-zero.
               if (m_endingItem != 0 || m_endingHideStage != 0) {
                  m_message.SetMessage(27);
               }

               gameplay2.SetEndingDlg(m_nDialogProgress);
            }

            reScreen = 1;
         }
      } else if (m_openingFlag == 0 && m_nDialogProgress < m_endingOffset[1] - m_endingOffset[0]
         || m_openingFlag != 0 && m_nDialogProgress >= m_endingOffset[1] - m_endingOffset[0]) {
         gamemenu.DrawDialogProgress(m_nDlgPrgIdx, m_nDialogPos[m_nDlgPrgIdx], 0);
         // Once the whole text is shown, the wait is 15 frames, or one frame after a key press.
         if (m_pcDialog[m_nDlgPrgIdx].length() <= m_nDialogPos[m_nDlgPrgIdx]) {
            if (key != AVK_UNDEFINED) {
               m_strDelay = 1;
            } else {
               m_strDelay = 15;
            }
         }
      } else {
         this.DrawEndingScroll();
         ++m_endingCnt;
         // Scroll phases: phase 0 holds the picture for three frames; phase 1 moves the text up 2
         // px per frame, and each time the top line passes -28 it drops that line and shifts the
         // rest by 22 px; phase 2 ends after four more frames.
         switch (m_nDlgPrgIdx) {
            case 0:
               if (m_endingCnt > 3) {
                  ++m_nDlgPrgIdx;
                  m_endingCnt = 0;
               }
               break;
            case 1:
               m_nDialogPos[0] -= 2;
               if (m_nDialogPos[0] < -28) {
                  m_nDialogPos[0] += 22;
                  ++m_nDialogLin[0];
                  if (m_briefLine[0] < m_nDialogLin[0]) {
                     if (m_nDialogProgress == m_endingOffset[2] - m_endingOffset[0]) {
                        m_strDelay = 3;
                     } else {
                        ++m_nDlgPrgIdx;
                     }
                  }

                  m_endingCnt = 1;
               }
               break;
            case 2:
               if (m_endingCnt > 4) {
                  m_strDelay = 3;
               }
         }
      }

      // Soft key 1 skips ahead: in the opening it jumps progress to 100 once dialog is reached,
      // and in an ending it jumps to the last dialog line so the next step enters the scrolling
      // text. m_strDelay = 1 makes the jump take effect on the next frame.
      if (key == AVK_SOFT1) {
         m_strDelay = 1;
         if (m_openingFlag != 0) {
            if (m_nDialogProgress >= m_endingOffset[1] - m_endingOffset[0]) {
               m_nDialogProgress = 100;
            }
         } else if (m_nDialogProgress < m_endingOffset[1] - m_endingOffset[0]) {
            m_nDialogProgress = m_endingOffset[1] - m_endingOffset[0] - 1;
         }
      }
   }


   /**
    * Keeps the selection m_menuFlag[1] inside a five-row window that starts at m_menuFlag[2]:
    * selection 7 with the window at 1 moves it to 3, and selection 0 with the window at 2 moves it
    * to 0.
    */
   void CheckStMenuFlag() {
      if (m_menuFlag[1] < m_menuFlag[2]) {
         m_menuFlag[2] = m_menuFlag[1];
      } else if (m_menuFlag[1] > m_menuFlag[2] + 4) {
         m_menuFlag[2] = m_menuFlag[1] - 4;
      }
   }


   // Loads a PNG and, for a non-zero palette index, swaps its base colours in the PLTE chunk
   // for the chosen palette's colours, then rewrites the chunk's CRC.
   Bitmap ConvertNoParBMP(String path, int palette) {
      byte[] data = GVUtil.readFile(path + ".png");
      if (palette != 0) {
         // Row 0 holds the five base colours searched for; the palette argument picks one of rows
         // 1 to 3, whose colours replace them in the same order.
         int[][][] palettes = new int[][][]{
            {{236, 211, 197}, {205, 143, 128}, {129, 81, 69}, {104, 60, 49}, {79, 39, 29}},
            {{226, 205, 178}, {196, 179, 152}, {180, 142, 122}, {135, 111, 47}, {93, 73, 49}},
            {{174, 225, 242}, {101, 156, 195}, {61, 102, 139}, {43, 78, 115}, {45, 45, 84}},
            {{162, 199, 159}, {135, 156, 119}, {86, 123, 98}, {33, 98, 63}, {51, 51, 51}}
         };
         int length = data.length;
         int colorCount = palettes[0].length;
         int chunkPos = 0;

         while (true) {
            // Search for the "PLTE" chunk type
            if (chunkPos <= length - 4) {
               if (data[chunkPos] != 80 || data[chunkPos + 1] != 76 || data[chunkPos + 2] != 84 || data[chunkPos + 3] != 69) {
                  ++chunkPos;
                  continue;
               }
            } else {
               chunkPos = 0;
            }

            // PNG stores the chunk length as four big-endian bytes before the type; only the low
            // two are combined here, enough for a palette chunk, whose data is at most 768 bytes.
            int chunkLen = data[chunkPos - 1] & 255 | data[chunkPos - 2] << 8 & '\uff00';

            // For each base colour only its first occurrence inside the chunk data is replaced.
            for (int color = 0; color < colorCount; ++color) {
               int pos = chunkPos + 4;

               while (pos <= chunkPos + chunkLen - 3) {
                  if (data[pos] == (byte)(palettes[0][color][0] & 255)
                     && data[pos + 1] == (byte)(palettes[0][color][1] & 255)
                     && data[pos + 2] == (byte)(palettes[0][color][2] & 255)) {
                     data[pos] = (byte)(palettes[palette][color][0] & 255);
                     ++pos;
                     data[pos] = (byte)(palettes[palette][color][1] & 255);
                     ++pos;
                     data[pos] = (byte)(palettes[palette][color][2] & 255);
                     break;
                  }

                  ++pos;
               }
            }

            // The PNG CRC covers the 4-byte type plus the data, so it is recomputed from chunkPos
            // over chunkLen + 4 bytes after the swap and stored big-endian right after the data.
            long crc = GVDrawer.calc_crc(data, chunkPos, chunkLen + 4);
            byte offset = 4;
            data[chunkPos + chunkLen + offset] = (byte)((int)(crc >> 24 & 255L));
            ++offset;
            data[chunkPos + chunkLen + offset] = (byte)((int)(crc >> 16 & 255L));
            ++offset;
            data[chunkPos + chunkLen + offset] = (byte)((int)(crc >> 8 & 255L));
            ++offset;
            data[chunkPos + chunkLen + offset] = (byte)((int)(crc & 255L));
            return BitmapFactory.decodeByteArray(data, 0, data.length);
         }
      } else {
         return BitmapFactory.decodeByteArray(data, 0, data.length);
      }
   }


   // Splits the text into lines no wider than maxWidth, breaking at spaces and at '|'.
   int CutBrief(byte[] text, int maxWidth, int slot) {
      // Results go to m_brief[slot], a fresh 100-line array, and m_briefLine[slot], which holds
      // the index of the last line rather than the count; the method always returns 1.
      m_briefLine[slot] = 0;
      m_brief[slot] = new String[100];
      int lineStart = 0;
      int lastSpace = 0;
      int index = 0;
      int width = 0;
      int lineCount = 0;

      while (true) {
         while (index <= text.length) {
            if (index != text.length) {
               width += this.getByteWidth(text[index]);
               // A break is only considered when a space or '|' arrives: if the width before that
               // char has reached maxWidth, the line ends at the last space, or here when the line
               // has none, so a long word can run past maxWidth until the next space. A '|' under
               // the limit forces a break.
               if (text[index] != 32 && text[index] != 124 || width - this.getByteWidth(text[index]) < maxWidth) {
                  if (text[index] == 32) {
                     lastSpace = index;
                  } else if (text[index] == 124) {
                     m_brief[slot][lineCount] = this.getStringFromByteArray(text, lineStart, index);
                     ++lineCount;
                     lineStart = index + 1;
                     lastSpace = lineStart;
                     width = 0;
                  }
               } else {
                  if (lastSpace < lineStart) {
                     lastSpace = index;
                  }

                  m_brief[slot][lineCount] = this.getStringFromByteArray(text, lineStart, lastSpace);
                  ++lineCount;
                  lineStart = lastSpace + 1;
                  width = 0;
                  // Restarts the scan at the new line's first char; the ++index below brings index
                  // to lineStart, and width starts again at 0.
                  index = lineStart - 1;
               }

               ++index;
            } else {
               // At the end of the text an overflowing tail is split once at the last space into
               // two lines; otherwise the tail is added unless the text ended with a space.
               if (width > maxWidth) {
                  m_brief[slot][lineCount] = this.getStringFromByteArray(text, lineStart, lastSpace);
                  m_brief[slot][++lineCount] = this.getStringFromByteArray(text, lastSpace + 1, index);
                  ++lineCount;
               } else if (lastSpace != text.length - 1) {
                  m_brief[slot][lineCount] = this.getStringFromByteArray(text, lineStart, index);
                  ++lineCount;
               }
               break;
            }
         }

         if (lineCount >= 1) {
            m_briefLine[slot] = (byte)(lineCount - 1);
         }

         return 1;
      }
   }


   /**
    * Cuts one of four arrows from the atlas Img_Game[17]: 0 and 1 are 10x16 at x 0 and 9, 2 and 3
    * are 16x10 at (20,0) and (20,9); any other value draws nothing. Coordinates are play-area
    * coordinates.
    */
   void DrawBMArrow(int direction, int x, int y) {
      int srcY;
      int srcX;
      int width;
      int height;
      switch (direction) {
         case 0:
            srcY = 0;
            srcX = 0;
            height = 16;
            width = 10;
            break;
         case 1:
            srcY = 0;
            srcX = 9;
            height = 16;
            width = 10;
            break;
         case 2:
            srcY = 0;
            srcX = 20;
            width = 16;
            height = 10;
            break;
         case 3:
            srcY = 9;
            srcX = 20;
            height = 10;
            width = 16;
            break;
         default:
            return;
      }

      this.IDISPLAY_BitBlt(x + m_offX, y + m_offY, width, height, Img_Game[17], srcX, srcY);
   }


   // Draws a bitmap region clipped to the screen area.
   public void DrawBMP_Con(Bitmap bitmap, int x, int y, int width, int height, int srcX, int srcY) {
      // Each clip value is zero or negative: clipTop is y when y is not above 0, and clipBottom is
      // how far the bottom edge passes scrSize.y. For example y -5 with height 20 draws 15 rows
      // from source row srcY + 5 at play-area row 0.
      int clipTop;
      if (y > 0) {
         clipTop = 0;
      } else {
         clipTop = y;
      }

      int clipBottom = scrSize.y - y - height;
      if (clipBottom > 0) {
         clipBottom = 0;
      }

      int clipLeft;
      if (x > 0) {
         clipLeft = 0;
      } else {
         clipLeft = x;
      }

      int clipRight = scrSize.x - x - width;
      if (clipRight > 0) {
         clipRight = 0;
      }

      // Nothing is drawn when the clipped width or height is zero or less, that is when the image
      // lies wholly outside the play area.
      if (height + clipTop + clipBottom > 0 && width + clipLeft + clipRight > 0) {
         this.IDISPLAY_BitBlt(x - clipLeft + m_offX, y - clipTop + m_offY, clipRight + (width + clipLeft), clipBottom + (height + clipTop), bitmap, srcX - clipLeft, srcY - clipTop);
      }
   }


   /**
    * Unlike DrawBMP_Con this neither clips to the play area nor adds m_offX and m_offY.
    */
   void DrawBMP_Converted(Bitmap bitmap, int x, int y, int width, int height, int srcX, int srcY) {
      this.IDISPLAY_BitBlt(x, y, width, height, bitmap, srcX, srcY);
   }


   /**
    * reScrFlag picks the backdrop: 0 blacks the play area and copies Img_Game[7] from scrOff, 1 is
    * plain black and 2 plain white; other values draw nothing.
    */
   void DrawBack() {
      switch (reScrFlag) {
         case 0:
            this.DrawFillScr(0, 0, 0);
            this.DrawBMP_Converted(Img_Game[7], m_offX, m_offY, scrSize.x, scrSize.y, scrOff.x, scrOff.y);
            break;
         case 1:
            this.DrawFillScr(0, 0, 0);
            break;
         case 2:
            this.DrawFillScr(255, 255, 255);
      }
   }


   void DrawBackFrame() {
   }


   /**
    * Right-aligned so the last digit ends at x, using 9x12 digits from Img_Game[20] with no gap.
    */
   void DrawDecBMNumber2(int number, int x, int y) {
      this.SJ_DrawNumber(number, x, y, 9, 12, Img_Game[20], 0, 0, 0);
   }


   /**
    * Draws one frame of the scrolling text on black: phases 0 and 2 show Img_Game[35] while
    * m_endingCnt is 1 to 3, and phase 1 shows it behind the text except on the final progress
    * value.
    */
   void DrawEndingScroll() {
      this.DrawFillScrAll(0, 0, 0);
      switch (m_nDlgPrgIdx) {
         case 0:
         case 2:
            if (m_endingCnt > 0) {
               if (m_endingCnt < 4) {
                  this.DrawBMP_Con(
                     Img_Game[35],
                     m_centerX - (Img_Game[35].getWidth() >> 1),
                     m_centerY - (Img_Game[35].getHeight() >> 1),
                     Img_Game[35].getWidth(),
                     Img_Game[35].getHeight(),
                     0,
                     0
                  );
               }
            }
            break;
         case 1:
            int lineY = m_nDialogPos[0];
            if (m_nDialogProgress != m_endingOffset[2] - m_endingOffset[0]) {
               this.DrawBMP_Con(
                  Img_Game[35],
                  m_centerX - (Img_Game[35].getWidth() >> 1),
                  m_centerY - (Img_Game[35].getHeight() >> 1),
                  Img_Game[35].getWidth(),
                  Img_Game[35].getHeight(),
                  0,
                  0
               );
            }

            int line = m_nDialogLin[0];

            // Lines are 22 px apart, starting with line m_nDialogLin[0] at y m_nDialogPos[0], and
            // stop once y passes 230 or the last wrapped line is drawn.
            while (line <= m_briefLine[0] && lineY <= 230) {
               // Lines outside the middle band fade out
               int brightness;
               // Brightness drops by 16 per pixel outside 72 px of the centre; 80 px below centre
               // gives 255 - 128 = 127. Only full brightness selects white and exactly 0 selects
               // black, so every partial value, even a negative one, is drawn gray.
               if (lineY > m_centerY + 72) {
                  brightness = 255 - (lineY - (m_centerY + 72) << 4);
               } else if (lineY < m_centerY - 72) {
                  brightness = 255 - (m_centerY - 72 - lineY << 4);
               } else {
                  brightness = 255;
               }

               // Two black copies, one a pixel lower and one a pixel higher and a pixel to the
               // right, outline the text before the coloured copy goes on top.
               GVDrawer.setFont(fontBlack);
               this.DrawStrCenter(m_brief[0][line], lineY + 1, 30);
               this.DrawStrCenter(m_brief[0][line], lineY - 1, 30, 1);
               if (brightness == 255) {
                  GVDrawer.setFont(fontWhite);
               } else if (brightness == 0) {
                  GVDrawer.setFont(fontBlack);
               } else {
                  GVDrawer.setFont(fontGray);
               }

               this.DrawStrCenter(m_brief[0][line], lineY, 30);
               lineY += 22;
               ++line;
            }
      }

      this.DrawBackFrame();
      this.DrawSkip(2);
   }


   /**
    * Fills only the play area, offset by m_offX and m_offY; DrawFillScrAll below fills the whole
    * frame.
    */
   void DrawFillScr(int red, int green, int blue) {
      GVDrawer.fillRect(m_offX, m_offY, scrSize.x, scrSize.y, this.MAKE_RGB(red, green, blue));
   }


   void DrawFillScrAll(int red, int green, int blue) {
      GVDrawer.fillRect(0, 0, scrTrueSize.x, scrTrueSize.y, this.MAKE_RGB(red, green, blue));
   }


   /**
    * Square-cornered outline drawn as four lines in the colour set here through lastColor.
    */
   void DrawGirth(int x, int y, int width, int height, int red, int green, int blue) {
      this.IGRAPHICS_SetColor(red, green, blue, 0);
      this.DrawLine(x, y, x + width - 1, y);
      this.DrawLine(x, y + 1, x, y + height - 1);
      this.DrawLine(x + width - 1, y, x + width - 1, y + height - 1);
      this.DrawLine(x + 1, y + height - 1, x + width - 2, y + height - 1);
   }


   /**
    * Cut-corner outline in gray 152 with the interior one pixel inside filled with colour value 0.
    */
   void DrawGirthFillBrw(int x, int y, int width, int height) {
      AEERect rect = new AEERect(x + 1, y + 1, width - 2, height - 2);
      this.DrawGirthSft(x, y, width, height, 152, 152, 152);
      GVDrawer.fillRect(rect.x, rect.y, rect.dx, rect.dy, 0);
   }


   void DrawGirthFillRed(int x, int y) {
      AEERect rect = new AEERect(x + 1, y + 1, 28, 28);
      this.DrawGirthSft(x, y, 30, 30, 80, 80, 80);
      GVDrawer.fillRect(rect.x, rect.y, rect.dx, rect.dy, 0);
   }


   /**
    * Like DrawGirth, but each side stops a pixel short, leaving the four corner pixels undrawn.
    */
   void DrawGirthSft(int x, int y, int width, int height, int red, int green, int blue) {
      this.IGRAPHICS_SetColor(red, green, blue, 0);
      this.DrawLine(x + 1, y, x + width - 2, y);
      this.DrawLine(x, y + 1, x, y + height - 2);
      this.DrawLine(x + width - 1, y + 1, x + width - 1, y + height - 2);
      this.DrawLine(x + 1, y + height - 1, x + width - 2, y + height - 1);
   }


   /**
    * The cut-corner outline plus one point just inside each corner, which rounds the corners
    * further.
    */
   void DrawGirthSft2(int x, int y, int width, int height, int red, int green, int blue) {
      this.IGRAPHICS_SetColor(red, green, blue, 0);
      this.DrawLine(x + 1, y, x + width - 2, y);
      this.DrawLine(x, y + 1, x, y + height - 2);
      this.DrawLine(x + width - 1, y + 1, x + width - 1, y + height - 2);
      this.DrawLine(x + 1, y + height - 1, x + width - 2, y + height - 1);
      this.DrawPoint(x + 1, y + 1);
      this.DrawPoint(x + width - 2, y + 1);
      this.DrawPoint(x + 1, y + height - 2);
      this.DrawPoint(x + width - 2, y + height - 2);
   }


   /**
    * Framed 140x22 box 80 px above the screen centre, with the gold picture at its left and the
    * amount right-aligned. The digit count picks a width from digitOffsets that already includes
    * comma gaps: 12345 has 5 digits and offset 39, so the number ends at centre + 16 + 19.
    */
   void DrawGoldInfo() {
      short[] digitOffsets = new short[]{7, 14, 21, 32, 39, 46, 57, 64, 71, 82};
      int gold = m_sHero.gold;
      int pos = m_centerX - 70;
      int boxY = m_centerY - 80;
      this.SJ_DrawTextMenuRect(pos, m_offY + boxY, 140, 22, false);

      // pos becomes the number of digits minus one
      for (pos = 0; pos < 9; ++pos) {
         gold /= 10;
         if (gold == 0) {
            break;
         }
      }

      int heroGold = m_sHero.gold;
      int centerX = m_centerX;
      // DrawNumber1 draws through DrawBMP_Con, which adds m_offX again, so subtracting it here
      // keeps the number at the intended x.
      this.DrawNumber1(heroGold, (digitOffsets[pos] >> 1) + centerX + 16 - m_offX, m_centerY - 76, 0);
      this.DrawBMP_Con(Img_Game[32], m_centerX - 69 - m_offX, m_centerY - 80, Img_Game[32].getWidth(), Img_Game[32].getHeight(), 0, 0);
   }


   void DrawGoldInfoBox(int y) {
      this.DrawGoldInfoBox(m_sHero.gold, y);
   }


   void DrawGoldInfoBox(int gold, int y) {
      int rest = gold;
      // DrawNormalBox centres the 200-wide box in a 240-px frame and returns x 20, so boxX becomes
      // 120, the box middle.
      int boxX = this.DrawNormalBox(scrSize.x, y, 200, 22);
      int digits = 0;

      do {
         ++digits;
         rest /= 10;
      } while (rest > 0);

      boxX += 100;
      // Width estimate of 7 px per digit, 4 per comma group and 15 more: 1234 gives 28 + 4 + 15 =
      // 47, and the number's right edge lands at 120 - 23 + 47 + 10 = 154.
      digits = digits * 7 + (digits - 1) / 3 * 4 + 12 + 3;
      int numberY = y + 6;
      this.DrawNumber1(gold, boxX - (digits >> 1) + digits + 10, numberY);
      this.DrawBMP_Con(Img_Game[32], m_centerX - 69, numberY - 5, Img_Game[32].getWidth(), Img_Game[32].getHeight(), 0, 0);
   }


   /**
    * Uses lastColor, so callers set it first through IGRAPHICS_SetColor.
    */
   void DrawLine(int x1, int y1, int x2, int y2) {
      GVDrawer.drawLine(x1, y1, x2, y2, lastColor);
   }


   /**
    * Paints the menu background once into the back buffer so later frames can copy it instead of
    * rebuilding it; mode 1 leaves the buffer as it is. The four images are loaded just for this
    * and freed at the end.
    */
   void DrawMainMenuBack(int mode) {
      if(mode != 1) {
          // Redirects every GVDrawer call into the back buffer; the target has to be switched back
          // to offCanvas at the end, or later frame drawing would land in the back buffer.
          GVDrawer.setGraphics(graphicsBackBuffer, assetManager);
         Img_Game[11] = this.createMixImage(this.scrImgui.getStr(60));
         Img_Game[12] = this.createMixImage(this.scrImgui.getStr(61));
         Img_Game[16] = this.createMixImage(this.scrImgui.getStr(63));
         Img_Game[9] = this.createMixImage(this.scrImgui.getStr(59));
         int tileWidth = Img_Game[9].getWidth();
         int tileHeight = Img_Game[9].getHeight();

         int row;
         int col;
         // tile the background, shifting every odd row
         for(row = 0; row * tileHeight < this.scrTrueSize.y + tileHeight; ++row) {
            for(col = 0; col < 4; ++col) {
               this.BitmapCopy(Img_Game[9], 0, 0, col * tileWidth + (row & 1) * -31, row * tileHeight, tileWidth, tileHeight);
            }
         }

         // The four copies land at (0,0), (0,H/2), (W-w,0) and (W-w,H/2): row / 2 picks the side
         // and row % 2 the half.
         for(row = 0; row < 4; ++row) {
            this.BitmapCopy(Img_Game[12], 0, 0, (this.scrTrueSize.x - Img_Game[12].getWidth()) * (row / 2), this.scrTrueSize.y / 2 * (row % 2), Img_Game[12].getWidth(), Img_Game[12].getHeight());
         }

         // Here row % 2 picks the horizontal half and row / 2 top or bottom: (0,0), (W/2,0),
         // (0,H-h) and (W/2,H-h).
         for(row = 0; row < 4; ++row) {
            this.BitmapCopy(Img_Game[11], 0, 0, this.scrTrueSize.x / 2 * (row % 2), (this.scrTrueSize.y - Img_Game[11].getHeight()) * (row / 2), Img_Game[11].getWidth(), Img_Game[11].getHeight());
         }

         this.DrawBackFrame();
         row = this.scrTrueSize.x >> 1;
         col = Img_Game[16].getWidth() / 2;
         this.BitmapCopy(Img_Game[16], 0, 0, row - col, 0, Img_Game[16].getWidth(), Img_Game[16].getHeight());
         Img_Game[11] = null;
         Img_Game[12] = null;
         Img_Game[16] = null;
         Img_Game[9] = null;
          GVDrawer.setGraphics(offCanvas, assetManager);
      }

   }


   /**
    * Centres a box of width w in a 240-px frame, (240 - w) >> 1, and returns its left x.
    */
   int DrawNormalBox(short type, int y, int w, int h) {
      int x = 240 - w >> 1;
      this.DrawNormalBox1(x, y, w, h);
      return x;
   }


   /**
    * Draws the frame a pixel inside the given bounds with fill 0, border 0 and 10000536 passed as
    * the shadow colour.
    */
   void DrawNormalBox1(int x, int y, int w, int h) {
      this.SJ_DrawUIItemRect(x + 1, y + 1, w - 2, h - 2, 0, 0, 10000536, true);
   }


   /**
    * Digit 0-9 from a 10x14 cell at x = digit * 10 in Img_Game[19], clipped to the play area.
    */
   void DrawNumber0(int digit, int x, int y) {
      this.DrawBMP_Con(Img_Game[19], x, y, 10, 14, digit * 10, 0);
   }


   // Draws value right-aligned at x; when leftAligned is set, x is first moved
   // right by the width of the number so that it starts at the given x.
   int DrawNumber1(int value, int x, int y, int leftAligned) {
      // For a left-aligned call x advances 9 per digit plus 4 per comma: 1234 moves x by 36 + 4 =
      // 40, exactly the width the loop below then draws leftwards.
      if(leftAligned != 0) {
         int count = 0;
         int rest = value / 10;
         x += 9;

         while(rest > 0) {
            rest /= 10;
            ++count;
            x += 9;
            if(count % 3 == 0) {
               x += 4;
            }
         }
      }

      int count = 0;
      int drawX = x;

      // Draws digits right to left, 9 px apart, putting the 5-px comma cell from source x 100
      // before each further group of three; returns the right edge.
      do {
         if(count % 3 == 0 && count != 0) {
            drawX -= 4;
            this.DrawBMP_Con(Img_Game[19], drawX, y, 5, 14, 100, 0);
         }

         drawX -= 9;
         this.DrawBMP_Con(Img_Game[19], drawX, y, 10, 14, value % 10 * 10, 0);
         ++count;
         value /= 10;
      } while(value > 0);

      return x;
   }


   /**
    * Same right-to-left layout with 10-px steps, drawn without clipping or play-area offset.
    */
   void DrawNumber1(int value, int x, int y) {
      int count = 0;

      do {
         if(count > 0 && count % 3 == 0) {
            x -= 4;
            this.IDISPLAY_BitBlt(x, y, 5, 14, Img_Game[19], 100, 0);
         }

         x -= 10;
         this.IDISPLAY_BitBlt(x, y, 10, 14, Img_Game[19], value % 10 * 10, 0);
         count += 1;
         value /= 10;
      } while(value > 0);
   }


   /**
    * Digit 0-9 from the 9x12 strip in Img_Game[20].
    */
   void DrawNumber2(int x, int y, int digit) {
      this.DrawBMP_Con(Img_Game[20], x, y, 9, 12, digit * 9, 0);
   }


   /**
    * Loads an image for a single draw and keeps no reference; a missing image draws nothing.
    */
   void DrawOnce(String name, int x, int y, int w, int h, int srcX, int srcY) {
      Bitmap bitmap = this.createMixImage(name);
      if(bitmap != null) {
         this.IDISPLAY_BitBlt(x, y, w, h, bitmap, srcX, srcY);
      }

   }


   // Draws seconds as MM:SS
   void DrawPlayTime(int x, int y, int seconds) {
      int[] offsets = new int[]{0, 9, 25, 34};
      // Minutes wrap at 100; 754 seconds gives digits 1, 2, 3, 4, shown as 12:34. The colon is the
      // 4-px cell at source x 115 placed between the two pairs.
      int[] digits = new int[]{seconds / 600 % 10, seconds / 60 % 10, seconds % 60 / 10, seconds % 10};

      for(int index = 0; index < 4; ++index) {
         this.DrawNumber0(digits[index], offsets[index] + x + 10, y);
      }

      this.DrawBMP_Con(Img_Game[19], x + 20 + 10, y, 4, 14, 115, 0);
   }


   void DrawPoint(int x, int y) {
      int x2 = x + 1;
      int y2 = y + 1;
      this.DrawLine(x, y, x2, y2);
   }


   /**
    * Dispatches drawing by state and reScreen: 1 draws the whole screen once and clears the flag,
    * 2 passes mode 2 to the main menu, and anything else runs the per-frame update. In the ending
    * state the per-frame path also runs CheckEnding, so the ending only advances while no message
    * is on screen.
    */
   void DrawScreen() {
      if(reScreen == 1) {
         reScreen = 0;
         switch(state) {
         case GAME_INTRO:
            this.Draw_Intro();
            break;
         case GAME_MODE_SELECT:
            this.drawModeSelect(1);
            break;
         case GAME_MAIN:
            gamemenu.draw_game_main(1);
            break;
         case GAME_PLAY:
            gameplay.drawscreen_game_play(1);
            break;
         case GAME_SCRSCROLL:
            gameplay.DrawScroll();
            break;
         case GAME_EVENT:
            this.DrawBack();

            // Marks all 81 cells of the 9x9 m_checkOverTile before the event screen is drawn.
            for(int tile = 0; tile < 81; ++tile) {
               m_checkOverTile[tile / 9][tile % 9] = (short)1;
            }

            gameplay2.DrawGamePlay();
            gamemenu.DrawInterview2();
            break;
         case GAME_ENDING:
            // Same split as in CheckEnding: the dialog screen with title and speakers, or else the
            // scrolling text.
            if(m_openingFlag == 0 && m_nDialogProgress < m_endingOffset[1] - m_endingOffset[0]
                  || m_openingFlag != 0 && m_nDialogProgress >= m_endingOffset[1] - m_endingOffset[0]) {
               gamemenu.DrawMenuBackground();
               GVDrawer.setFont(fontWhite);
               if(m_openingFlag != 0) {
                  this.DrawStrCenter("Prologue", 2 - m_offY, 9);
               } else {
                  this.DrawStrCenter("Epilogue", 2 - m_offY, 9);
               }

               gamemenu.DrawMeetingBase(this.m_nDialogGenFace);
               // Each speaker's line is drawn only once its position is past 0.
               if(this.m_nDialogPos[0] > 0) {
                  gamemenu.DrawDialogProgress(0, 0, 1);
               }

               if(this.m_nDialogPos[1] > 0) {
                  gamemenu.DrawDialogProgress(1, 0, 1);
               }

               this.DrawSkip(1);
            } else {
               this.DrawEndingScroll();
            }

            if(m_message.flag != 0) {
               m_message.DrawMessage();
            }
            break;
         case GAME_OUTRO:
            this.Draw_outro();
            break;
         default:
            break;
         }
      } else if(reScreen == 2) {
         switch(state) {
         case GAME_MAIN:
            gamemenu.draw_game_main(2);
            break;
         default:
            break;
         }
      } else {
         switch(state) {
         case GAME_INTRO:
            this.Draw_Intro();
            break;
         case GAME_MODE_SELECT:
            this.drawModeSelect(0);
            break;
         case GAME_MAIN:
            gamemenu.draw_game_main(0);
            break;
         case GAME_PLAY:
            gameplay.drawscreen_game_play(0);
            break;
         case GAME_SCRSCROLL:
            gameplay.DrawScroll();
            gameplay.DrawUI();
            break;
         case GAME_EVENT:
            gamemenu.DrawStrProcedure();
            break;
         case GAME_ENDING:
            if(m_message.flag != 0) {
               if(m_message.reDraw != 0) {
                  m_message.DrawMessage();
               }
               break;
            }

            this.CheckEnding();
            break;
         default:
            break;
         }
      }

   }


   /**
    * Draws soft button 0 on the left and no right button.
    */
   void DrawSkip(int mode) {
      this.drawBtn(0, -1);
   }


   /**
    * Places text in play-area coordinates with flag 0.
    */
   void DrawStr(String text, int x, int y, int color) {
      GVDrawer.drawString(text, m_offX + x, m_offY + y, 0);
   }


   public void DrawStrC(String text, int x, int y, int color) {
      GVDrawer.drawString(text, m_offX + x, m_offY + y, 983040);
   }


   public void DrawStrCenter(String text, int y, int color) {
      this.DrawStrCenter(text, y, color, 0);
   }


   /**
    * x is the frame centre plus the play-area offset and offsetX; y gets 2 px extra.
    */
   public void DrawStrCenter(String text, int y, int color, int offsetX) {
      GVDrawer.drawString(text, m_centerX + m_offX + offsetX, 2 + y + m_offY, 983040);
   }


   /**
    * Draws the title Img_Game[30] full screen; on the intro screen it adds two strips near the
    * bottom, the lower one steady and the prompt visible for 3 of every 6 ticks.
    */
   void DrawTitle(boolean redraw) {
      if(Img_Game[30] != null) {
          this.IDISPLAY_BitBlt(0, 0, this.scrTrueSize.x, this.scrTrueSize.y, Img_Game[30], 0, 0);
         if(state == GAME_INTRO) {
            if(Img_Rentevo != null) {
                this.IDISPLAY_BitBlt(m_centerX - 66 + m_offX, this.scrTrueSize.y - 20, 132, 14, Img_Rentevo, 0, 0);
            }

            // blinking "press any key"
            if(iThreadCnt % 6 < 3 && Img_PressAnyKey != null) {
                this.IDISPLAY_BitBlt(m_centerX - 55 + m_offX, this.scrTrueSize.y - 60, 110, 14, Img_PressAnyKey, 0, 0);
            }
         }
      }

   }


   /**
    * Creates the logo screen on first use; once the intro has drawn, paint starts reading the view
    * width for orientation.
    */
   void Draw_Intro() {
      if(this.logoView == null) {
         this.logoView = new Logo();
      }

      this.logoView.draw();
      bCanCheckPortraitMode = true;
   }


   /**
    * Draws two parts of one image: the top 20 rows centred on (cX, cY) and the next 22 rows 24 px
    * above the bottom.
    */
   void Draw_outro() {
       clear(0);
      Bitmap bitmap = this.createMixImage(this.scrImgui.getStr(0));
      int imageWidth = bitmap.getWidth();
       IDISPLAY_BitBlt(cX - imageWidth / 2, cY - 10, imageWidth, 20, bitmap, 0, 0);
       IDISPLAY_BitBlt(cX - imageWidth / 2, this.height - 24, imageWidth, 22, bitmap, 0, 20);
   }


   /**
    * Starts the outro and records its start; drawGame exits the app once 3000 ms have passed since
    * chkTime.
    */
   void EndGame() {
      state = GAME_OUTRO;
      reScreen = 1;
      m_missionCnt = 0;
      this.BSound_Stop();
      chkTime = this.GET_SECONDS();
   }



   /**
    * Stores a key for processing: while paused it goes straight into key so processKey can react
    * to resume keys; otherwise it goes into keyPre, which myLoopThread moves to key on the next
    * tick. Direction keys are also kept in m_keyNavi, which drawGame clears after each frame.
    */
   void EvKey(int keyCode) {
      if(bPause) {
         key = keyCode;
      } else {
         switch(keyCode) {
         case AVK_2:
         case AVK_4:
         case AVK_6:
         case AVK_8:
         case AVK_UP:
         case AVK_DOWN:
         case AVK_LEFT:
         case AVK_RIGHT:
            m_keyNavi = keyCode;
            break;
         default:
            break;
         }

         keyPre = keyCode;
      }
   }


   void FreeGamePlayUI_img() {
      for(int index = 0; index < 6; ++index) {
         gameplayUi_img[index] = null;
      }

      this.systemGc();
   }


   /**
    * Releases play-time images and menu data and restores the full-frame play area with no offset;
    * imgTile ends up null rather than emptied.
    */
   void FreeGamePlaying() {
      this.FreeHero();
      Img_Game[4] = null;
      if(imgTile != null) {
         for(int index = 0; index < imgTile.length; ++index) {
            imgTile[index] = null;
         }

         imgTile = null;
      }

      Img_Game[9] = null;
      Img_Game[11] = null;
      Img_Game[12] = null;
      Img_Game[16] = null;
       gamemenu.FreeMenu();

      for(int index = 0; index < 5; ++index) {
         Img_Game[index + 35] = null;
      }

      for(int index = 0; index < 4; ++index) {
         Img_Game[index + 21] = null;
      }

      this.scrSize.x = this.scrTrueSize.x;
      this.scrSize.y = this.scrTrueSize.y;
      m_offX = 0;
      m_offY = 0;
   }


   /**
    * Drops the hero's head and body images and sprites; LoadHero calls it before loading new ones.
    */
   void FreeHero() {
      this.m_sHero.sprHead = null;
      this.m_sHero.sprBody = null;
      this.m_sHero.imgHead = null;
      this.m_sHero.imgBody = null;
   }


   void FreeMainMenu() {
      Img_Game[30] = null;
      Img_Game[18] = null;
   }


   void FreeMenuStr() {
   }


   /**
    * Splits the number into digits, then writes a comma after each digit whose remaining count is
    * a multiple of three: 1234567 gives "1,234,567", since length % 3 = 1 matches (index + 1) % 3
    * at indices 0 and 3.
    */
   String GBL_MakeThousandComma(int value) {
      int length = Integer.toString(value).length();
      int[] digits = new int[length];

      for(int index = 0; index < length; ++index) {
         digits[length - index - 1] = value % 10;
         value /= 10;
      }

      String result = "";

      for(int index = 0; index < length; ++index) {
         result = result + digits[index];
         if(length % 3 == (index + 1) % 3 && index != length - 1) {
            result = result + ",";
         }
      }

      return result;
   }


   /**
    * Removes trailing spaces only; an all-space string gives "".
    */
   String GBL_RemoveTailBlank(String text) {
      int last;
      for(last = text.length() - 1; last >= 0 && text.charAt(last) == ' '; --last) {
      }

      if(last < 0) {
         return "";
      } else {
         return text.substring(0, last + 1);
      }
   }


   /**
    * Returns wall-clock milliseconds; every interval compared against it in this class (300, 1000,
    * 3000) is in milliseconds.
    */
   long GET_SECONDS() {
      return System.currentTimeMillis();
   }

	
	/**
	 * Prepares a single-player session: builds the hero's and monsters' action tables for 8
	 * directions, sizes the tile grid, loads basic images, resets state, builds the main menu and
	 * reads the save file. When no save file exists the menu cursor starts at entry 1.
	 */
	void GameInit() {
		// initialized Heronow
		for ( int i=0; i<8; i++ ) {		
			// g_act_idx maps each of the 8 directions to the entry used in every action table;
			// dead, Sk4, Sk8 and Sk11-13 use one table for all directions.
			m_sHero.actStd[i] 			= g_heroStd[g_act_idx[i]];
			m_sHero.actWlk[i] 			= g_heroWalk[g_act_idx[i]];
			m_sHero.actDash[i] 			= g_heroDash[g_act_idx[i]];
			m_sHero.actHit[i] 			= g_heroHit[g_act_idx[i]];
			m_sHero.actAtk1[i] 			= g_heroAtk1[g_act_idx[i]];
			m_sHero.actAtk2[i] 			= g_heroAtk2[g_act_idx[i]];
			m_sHero.actAtk3[i] 			= g_heroAtk3[g_act_idx[i]];
			m_sHero.actAtk4[i] 			= g_heroAtk4[g_act_idx[i]];
			m_sHero.actAtk5[i] 			= g_heroAtk5[g_act_idx[i]];
			m_sHero.actAtk6[i] 			= g_heroAtk6[g_act_idx[i]];
			m_sHero.actDead[i] 			= g_heroDead;
			m_sHero.actInstrument[i] 	= (short[]) g_heroInstrument[g_act_idx[i]];
			m_sHero.actSk1[i] 			= g_heroSk1[g_act_idx[i]];
			m_sHero.actSk2[i] 			= g_heroSk2[g_act_idx[i]];
			m_sHero.actSk3[i] 			= g_heroSk3[g_act_idx[i]];
			m_sHero.actSk4[i] 			= g_heroSk4;
			m_sHero.actSk5[i] 			= g_heroSk5[g_act_idx[i]];
			m_sHero.actSk6[i] 			= g_heroSk6[g_act_idx[i]];
			m_sHero.actSk7[i] 			= g_heroSk7[g_act_idx[i]];
			m_sHero.actSk8[i] 			= g_heroSk8;
			m_sHero.actSk9[i] 			= g_heroSk9[g_act_idx[i]];
			m_sHero.actSk10[i] 			= g_heroSk10[g_act_idx[i]];
			m_sHero.actSk11[i] 			= g_heroSk11;
			m_sHero.actSk12[i] 			= g_heroSk12;
			m_sHero.actSk13[i] 			= g_heroSk13;

			m_pMon1Pt[i][0] 			= g_mon1Walk[g_act_idx[i]];
			m_pMon1Pt[i][1] 			= g_mon1Atk[g_act_idx[i]];
			m_pMon1Pt[i][2] 			= g_mon1Hit[g_act_idx[i]];
			m_pMon1Pt[i][3] 			= g_mon1Dead[g_act_idx[i]];
			m_ppMon1Pt[i] 				= m_pMon1Pt[i];

			//术士
			m_pMon2Pt[i][0] 			= g_mon2Walk[g_act_idx[i]];
			m_pMon2Pt[i][1] 			= g_mon2Atk[g_act_idx[i]];
			m_pMon2Pt[i][2] 			= g_mon2Hit[g_act_idx[i]];
			m_pMon2Pt[i][3] 			= g_mon2Dead[g_act_idx[i]];
			m_ppMon2Pt[i] 				= m_pMon2Pt[i];

			m_pMon4Pt[i][0] 			= g_mon1Walk[g_act_idx[i]];
			m_pMon4Pt[i][1] 			= g_mon4Atk1[g_act_idx[i]];
			m_pMon4Pt[i][2] 			= g_mon4Hit[g_act_idx[i]];
			m_pMon4Pt[i][3] 			= g_mon4Dead;
			m_pMon4Pt[i][4] 			= g_mon4Atk1[g_act_idx[i]];
			m_pMon4Pt[i][5] 			= g_mon4Atk1[g_act_idx[i]];
			m_pMon4Pt[i][6] 			= g_heroSk1[g_act_idx[i]];
			m_pMon4Pt[i][7] 			= g_heroSk2[g_act_idx[i]];
			m_pMon4Pt[i][8] 			= g_heroSk3[g_act_idx[i]];
			m_pMon4Pt[i][9] 			= g_heroSk4;
			m_pMon4Pt[i][10] 			= g_heroSk4;
			m_pMon4Pt[i][11] 			= g_heroSk4;
			m_pMon4Pt[i][12] 			= g_heroSk4;
			m_pMon4Pt[i][13] 			= g_heroSk4;
			m_pMon4Pt[i][14] 			= g_heroSk5[g_act_idx[i]];
			m_pMon4Pt[i][15] 			= g_heroSk6[g_act_idx[i]];
			m_pMon4Pt[i][16] 			= g_heroSk7[g_act_idx[i]];
			m_pMon4Pt[i][17] 			= g_heroSk8;
			m_pMon4Pt[i][18] 			= g_heroSk8;
			m_pMon4Pt[i][19] 			= g_heroSk9[g_act_idx[i]];
			m_pMon4Pt[i][20] 			= g_heroSk10[g_act_idx[i]];
			m_pMon4Pt[i][21] 			= g_heroSk10[g_act_idx[i]];

			m_ppMon4Pt[i] 				= m_pMon4Pt[i];
		}
		m_pppMon[0] 					= m_ppMon1Pt;
		m_pppMon[1] 					= m_ppMon2Pt;
		m_pppMon[2] 					= m_ppMon1Pt;
		m_pppMon[3] 					= m_ppMon4Pt;
		// actSpr is indexed by action number and several numbers share a table: 15-19 all use Sk4,
		// 23-24 use Sk8 and 26-27 use Sk10.
		m_sHero.actSpr[0] 			= m_sHero.actStd;
		m_sHero.actSpr[1] 			= m_sHero.actWlk;
		m_sHero.actSpr[2] 			= m_sHero.actDash;
		m_sHero.actSpr[3] 			= m_sHero.actAtk1;
		m_sHero.actSpr[4] 			= m_sHero.actAtk2;
		m_sHero.actSpr[5] 			= m_sHero.actAtk3;
		m_sHero.actSpr[6] 			= m_sHero.actAtk4;
		m_sHero.actSpr[7] 			= m_sHero.actAtk5;
		m_sHero.actSpr[8] 			= m_sHero.actAtk6;
		m_sHero.actSpr[9] 			= m_sHero.actHit;
		m_sHero.actSpr[10] 			= m_sHero.actDead;
		m_sHero.actSpr[11] 			= m_sHero.actInstrument;
		m_sHero.actSpr[12] 			= m_sHero.actSk1;
		m_sHero.actSpr[13] 			= m_sHero.actSk2;
		m_sHero.actSpr[14] 			= m_sHero.actSk3;
		m_sHero.actSpr[15] 			= m_sHero.actSk4;
		m_sHero.actSpr[16] 			= m_sHero.actSk4;
		m_sHero.actSpr[17] 			= m_sHero.actSk4;
		m_sHero.actSpr[18] 			= m_sHero.actSk4;
		m_sHero.actSpr[19] 			= m_sHero.actSk4;
		m_sHero.actSpr[20] 			= m_sHero.actSk5;
		m_sHero.actSpr[21] 			= m_sHero.actSk6;
		m_sHero.actSpr[22] 			= m_sHero.actSk7;
		m_sHero.actSpr[23] 			= m_sHero.actSk8;
		m_sHero.actSpr[24] 			= m_sHero.actSk8;
		m_sHero.actSpr[25] 			= m_sHero.actSk9;
		m_sHero.actSpr[26] 			= m_sHero.actSk10;
		m_sHero.actSpr[27] 			= m_sHero.actSk10;
		m_sHero.actSpr[28] 			= m_sHero.actSk11;
		m_sHero.actSpr[29] 			= m_sHero.actSk12;
		m_sHero.actSpr[30] 			= m_sHero.actSk13;

		//屏幕几格图像才能填满
		scrSize.x 						= (short) 240;
		scrSize.y 						= (short) 243;
		// Tiles per screen are rounded up, then made odd so one tile sits in the middle: 240 / 27
		// is 8 rest 24, so 9; 243 / 27 is exactly 9, already odd.
		tilePerScr.x 					= (short) (scrSize.x / 27 + ( (scrSize.x % 27 > 0 ) ? 1 : 0));
		tilePerScr.x 					+= ( (tilePerScr.x & 0x1) > 0 ) ? 0 : 1;
		tilePerScr.y 					= (short) (scrSize.y / 27 + ( (scrSize.y % 27 > 0) ? 1 : 0));
		tilePerScr.y 					+= ( (tilePerScr.y & 0x1) > 0) ? 0 : 1;
		//图块 - 真实屏幕 = 2 sides 间隙尺寸
		scrOff.x 						= (short) ( (tilePerScr.x * 27 - scrSize.x) >> 1 );
		scrOff.y 						= (short) ( (tilePerScr.y * 27 - scrSize.y) >> 1 );
		//-----------------------------
		scrSize.x 						= (short) scrTrueSize.x;
		scrSize.y 						= (short) scrTrueSize.y;
		m_offX 						= 0;
		m_offY 						= 0;
		// -----------------------
		GameInitImgLoad();
		//Heronow数据初始化
		INIT();
		m_warFlag = 0;
		// --------Heronow Menu--------
		LoadMenu(0);
		(m_menuFlag)[0] = 5;
		m_menuNum = 6;
		// --------Heronow Message---------
		m_message.subFlag = 0;
		GameLoad();
		network.network2.loadRegist();			// 载入注册
		if (existSaveDataFile() != true)		// 无存档就屏蔽载入功能
			m_menuFlag[1] = 1;
	}


	/**
	 * Images the menu needs first: the map-change picture, both digit strips, slot 0 and the gold
	 * picture.
	 */
	void GameInitImgLoad() {
		Img_Game[34] = createMixImage(scrImgui.getStr(22));
		Img_Game[19] = createMixImage(scrImgui.getStr(24));
		Img_Game[20] = createMixImage(scrImgui.getStr(25));
		Img_Game[0] = createMixImage(scrImgui.getStr(48));
		Img_Game[32] = createMixImage(scrImgui.getStr(37));
	}


	/**
	 * Heronow主游戏数据存档载入
	 */
	void GameLoad() {
		// Reads the save file and decodes it in exactly the order GameSave writes, so a change to
		// one side has to be mirrored in the other. A missing or unreadable file returns early and
		// leaves current values as they are.
		m_saveLen = 0;

		BufferedInputStream inStream = null;
		try {
			inStream = new BufferedInputStream(pClass.openFileInput("rentevoPowData.txt"));
			inStream.read(m_pSaveData);
			inStream.close();
			// m_saveLen becomes the buffer size, not the number of bytes read, so any file that
			// opens is decoded; field reading then restarts at offset 19.
			m_saveLen = m_pSaveData.length;
		} catch (Exception E) {
			println("--------loadgame:"+E);
			if (inStream != null) {
				try {
					inStream.close();
				} catch (Exception E2) { }
			}
			return;
		}
		if (m_saveLen != 0) {
			byte[] nameByte = new byte[16];
			int nNameLength = 0;
			// The name is read from bytes 2-9 up to the first space, since GameSave pads it with
			// spaces; a name containing a space comes back cut at that space.
			for (int i = 0; i < 8; i++) {
				if ( (byte) m_pSaveData[i + 2] == 0x20) { break; }
				nNameLength++;
			}
			nameByte = new byte[nNameLength];
			for (int i = 0; i < nNameLength; i++) {
				nameByte[i] = m_pSaveData[i + 2];
			}
			m_sHero.name= getStringFromByteArray(nameByte, 0, nNameLength);
			m_warFlag = (short) m_pSaveData[18];
			m_saveLen = 19;
			// 上转变必须是按如下顺序
			m_selMisFlag = (short) GameLoad8();
			m_selSideFlag = (short) GameLoad8();
			m_scrCnt = (short) GameLoad8();
			m_missionAvail = GameLoad64();
			m_missionComplete = GameLoad64();
			for (int i = 0; i < 8; i++) {
				m_missionComSide[i] = GameLoad32();
			}
			m_getFame = GameLoad32();
			m_endingFlag = GameLoad32();
			for (int k1 = 0; k1 < 44; k1++) {
				m_anVisitable[0][k1] = (short) GameLoad8();
				// Java bytes are signed, so a stored index above 127 reads back negative and
				// adding 256 restores it; the intimacy byte in row 1 keeps its sign.
				if ((m_anVisitable[0][k1]) < 0) {
					m_anVisitable[0][k1] = (short)(256 + (m_anVisitable[0][k1]) );
				}
				m_anVisitable[1][k1] = (short) GameLoad8();
			}
			m_nVisitCount = (short) GameLoad8();
			for (int k1 = 0; k1 < 25; k1++) {		// 贸易商品存档
				m_aoSingleShopItem[k1] = GameLoadItem();
			}
			// ----
			mission = GameLoad8();
			// -------------
			m_sHero.pos[0].x = GameLoad16();
			m_sHero.pos[0].y = GameLoad16();

			// Snaps the saved pixel position to the middle of its 7x7 tile block: 500 gives tile
			// 18, block start 14 and middle tile 18, so 18 * 27 + 8 = 494.
			m_sHero.pos[0].x = (short) ( ((m_sHero.pos[0].x / 27 / 7)*7 + 4) * 27 + 8);
			m_sHero.pos[0].y = (short) ( ((m_sHero.pos[0].y / 27 / 7)*7 + 4) * 27 + 8);
			// ---------- Heronow CharInfo
			for (int k1 = 0; k1 < 22; k1++) {
				m_sHero.contribute[k1] = (short) GameLoad8();
			}
			m_sHero.endCountry = (short) GameLoad8();		// 结算时国族
			m_sHero.endJob = (short) GameLoad8();		// 结算时职业
			m_sHero.level = GameLoad8();
			// A level above 127 comes back negative from the signed byte and adding 256 restores
			// it.
			if ( (m_sHero.level) <= 0) {
				m_sHero.level = (m_sHero.level) + 256;
			}

			m_sHero.atk = GameLoad16();
			m_sHero.def = GameLoad16();
			m_sHero.maxHp = GameLoad16();
			m_sHero.hp = GameLoad16();
			m_sHero.maxVigor = GameLoad16();
			m_sHero.vigor = GameLoad16();
			m_sHero.gold = GameLoad32();
			 
			if(bCheat)
				m_sHero.gold = 555000;
							
			m_sHero.fame = GameLoad32();	//将帅值
			m_sHero.exp = GameLoad32();
			m_sHero.killCnt = GameLoad16();

			m_sHero.abilityPoint = GameLoad16();
			m_sHero.visitFlag = GameLoad8();

			for (int k1 = 0; k1 < 5; k1++) {
				m_sHero.skillInv[k1] = GameLoad8();
			}
			for (int k1 = 0; k1 < 19; k1++) {
				m_sHero.skillFlag[k1] = GameLoad8();
			}
			for (int k1 = 0; k1 < 9; k1++) {
				m_sHero.equipInv[k1] = GameLoadItem();
			}
			for (int k1 = 0; k1 < 25; k1++) {
				m_sHero.bagInv[k1] = GameLoadItem();
			}
			for (int k1 = 0; k1 < 5; k1++) {
				m_sHero.medInv[k1].idx = GameLoad16();
				m_sHero.medInv[k1].cnt = (short) GameLoad8();
			}
			m_sHero.quickFlag[0] = GameLoad8();
			m_sHero.quickFlag[1] = GameLoad8();
			m_sHero.headNum = GameLoad8();

			// This slot holds the elapsed play time GameSave stored, not a clock value;
			// PlayGameInit turns it back into a start time.
			m_startTick = GameLoad32();
			m_saveTime = GameLoad32();
			m_nFlagDeleteBackup = (short) GameLoad8();
			m_nFlagOnTrade = (short) GameLoad8();
			m_evt1Cnt = (short) GameLoad8();
			m_defFlag = (short) GameLoad8();
			// The 16-byte block and the four ints after the stage value are read only to keep the
			// cursor in step with GameSave's layout.
			byte[] mac = new byte[16];
			for (int k1 = 0; k1 < 16; k1++) {
				mac[k1] = (byte) GameLoad8();
			}
			m_curStageVisit = GameLoad32();
			for (int kk = 0; kk < 4; kk++) {
				GameLoad32();
			}
		}
		// --------------

		ArrayBag();
	}


	/**
	 * 存档数据读16位值
	 */
	short GameLoad16() {
		// Little-endian, low byte first; the result is a signed short, so bytes FF FF read as -1.
		short n1 = (short) (m_pSaveData[m_saveLen] & 0x00ff | (m_pSaveData[m_saveLen + 1] << 8) & 0xff00);
		m_saveLen += 2;
		return n1;
	}


	/**
	 * 存档数据读32位值
	 */
	int GameLoad32() {
		// Little-endian; each shifted byte is masked so sign extension of Java's signed bytes
		// cannot spill into higher bits.
		int n2 = (int) (m_pSaveData[m_saveLen] & 0x000000ff | (m_pSaveData[m_saveLen + 1] << 8) & 0x0000ff00
				| (m_pSaveData[m_saveLen + 2] << 16) & 0x00ff0000 | (m_pSaveData[m_saveLen + 3] << 24) & 0xff000000);
		m_saveLen += 4;
		return n2;
	}


	/**
	 * 存档数据读64位值
	 */
	long GameLoad64() {
		// The lower four bytes are shifted as int and masked with long masks, and the upper four
		// are widened to long before shifting, so each byte lands in its own 8 bits.
		long n2 = (m_pSaveData[m_saveLen + 0] & 0x00000000000000ffL | (m_pSaveData[m_saveLen + 1] << 8) & 0x000000000000ff00L
				| (m_pSaveData[m_saveLen + 2] << 16) & 0x0000000000ff0000L | (m_pSaveData[m_saveLen + 3] << 24) & 0x00000000ff000000L
				| (((long) m_pSaveData[m_saveLen + 4]) << 32) & 0x000000ff00000000L
				| (((long) m_pSaveData[m_saveLen + 5]) << 40) & 0x0000ff0000000000L
				| (((long) m_pSaveData[m_saveLen + 6]) << 48) & 0x00ff000000000000L
				| (((long) m_pSaveData[m_saveLen + 7]) << 56) & 0xff00000000000000L);
		m_saveLen += 8;
		return n2;
	}


	/**
	 * 存档数据读8位值
	 */
	byte GameLoad8() {
		// Masking then casting back to byte keeps the signed value; callers that need 0-255
		// correct negative results themselves.
		byte n0 = (byte) (m_pSaveData[m_saveLen] & 0x00ff);
		m_saveLen += 1;
		return n0;
	}


	/**
	 * 环境数据读取－音量数据、速度数据
	 */
	void GameLoadEnv() {
		// Reads two bytes, volume level then speed index, and sets tickPerFrame from the speed
		// table. On any failure both keep their current values. m_saveLen serves here as the
		// success flag.
		BufferedInputStream inStream = null;
		byte[] envLeval = new byte[2];
		try {
			inStream = new BufferedInputStream(pClass.openFileInput("rentevoPowEnv.txt"));
			inStream.read(envLeval);
			inStream.close();
			m_saveLen = 2;
		} catch (Exception E) {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (Exception E2) { }
			}
			m_saveLen = 0;
			println("----GameLoadEnv e:"+E);
		}
		if (m_saveLen >= 2) {
			sound.m_VolFlag = envLeval[0];
			m_spdFlag = envLeval[1];
			tickPerFrame = g_spdTick[m_spdFlag];
		}
	}


	/**
	 * 物品对象读取
	 * @return 物品对象
	 */
	INFO_ITEM GameLoadItem() {
		// Item record layout shared with GameSaveItem: five 16-bit values then an 8-bit level, 11
		// bytes in all.
		INFO_ITEM m = new INFO_ITEM();
		m.idx = GameLoad16();
		m.atk = GameLoad16();
		m.def = GameLoad16();
		m.hp = GameLoad16();
		m.vigor = GameLoad16();
		m.level = GameLoad8();
		return m;
	}


/**
 * Fills m_pSaveData in the layout GameLoad reads, writes the whole 2000-byte buffer to the app's
 * private file and returns 1 when existSaveDataFile reports the file present.
 */
int GameSave() 
{
	// reserved block, never filled: written out as zeros
	char[] szStr = new char[16];
	byte[] pNick = m_sHero.name.getBytes();

	// Character name
	for ( int i = 0; i < 8; i++ )
	{
		// The name takes exactly 8 bytes: longer names are cut and shorter ones padded with
		// spaces.
		if (i < pNick.length)
		{
			m_pSaveData[i + 2]    = pNick[i];
		}
		else
		{
			m_pSaveData[i + 2]    = (byte) (' ');
		}
	}

	m_pSaveData[18] = (byte) m_warFlag;
	m_saveLen = 18 + 1;
	GameSave8( m_selMisFlag );
	GameSave8( m_selSideFlag );

	// Story phase 
	GameSave8( m_scrCnt );

	// Mission
	GameSave64( m_missionAvail );
	GameSave64( m_missionComplete );
	for( int i = 0; i < 8; i++ ) GameSave32((int) m_missionComSide[i]);
	
	GameSave32( m_getFame );
	GameSave32( m_endingFlag );

	// Favorite
	for( int i = 0; i < 44; i++ )
	{
		GameSave8( m_anVisitable[0][i] );
		GameSave8( m_anVisitable[1][i] );
	}
	GameSave8( m_nVisitCount );

	for( int i = 0; i < 25; i++ ) GameSaveItem( m_aoSingleShopItem[i] );

	// location,time 
	GameSave8( mission );
	// Stores the middle of the 7x7 block around the view's start tile, in pixels: startTileX 7
	// gives ((7 + 2) / 7 * 7 + 4) * 27 = 297, which GameLoad turns into 305, tile 11 plus 8 px.
	GameSave16( ((startTileX + 2 ) / 7 * 7 + 4 ) * 27);
	GameSave16( ((startTileY + 2 ) / 7 * 7 + 4 ) * 27 );

	// Hero Class variable 
	for( int i = 0; i < 22; i++ ) GameSave8( m_sHero.contribute[i] );

	GameSave8( m_sHero.endCountry );
	GameSave8( m_sHero.endJob );
	
	GameSave8( m_sHero.level );
	GameSave16( m_sHero.atk );
	GameSave16( m_sHero.def );
	GameSave16( m_sHero.maxHp );
	GameSave16( m_sHero.hp );
	GameSave16( m_sHero.maxVigor );
	GameSave16( m_sHero.vigor );
	GameSave32(m_sHero.gold );
	GameSave32(m_sHero.fame );
	GameSave32(m_sHero.exp );
	GameSave16( m_sHero.killCnt );
	GameSave16( m_sHero.abilityPoint );
	GameSave8( m_sHero.visitFlag );

	// skill
	for( int i = 0; i < 5; i++ )   GameSave8( m_sHero.skillInv[i] );
	for( int i = 0; i < 19; i++ )     GameSave8( m_sHero.skillFlag[i] );

	// item
	for( int i = 0; i < 9; i++ ) GameSaveItem( m_sHero.equipInv[i] );
	for( int i = 0; i < 25;  i++ ) GameSaveItem( m_sHero.bagInv[i] );
	for( int i = 0; i < 5;   i++ ) { GameSave16( m_sHero.medInv[i].idx ); GameSave8( m_sHero.medInv[i].cnt ); }
	GameSave8( m_sHero.quickFlag[0] );
	GameSave8( m_sHero.quickFlag[1] );

	GameSave8 ( m_sHero.headNum );
	// Saves elapsed play time into the slot GameLoad reads as m_startTick.
	GameSave32( (int)(m_curTick[0] - m_startTick) );	
	GameSave32((int) m_saveTime);
	GameSave8( m_nFlagDeleteBackup );
	GameSave8( m_nFlagOnTrade );
	
	GameSave8( m_evt1Cnt );
	GameSave8( m_defFlag );

	for ( int i=0; i < 16; i++ ) GameSave8( szStr[i] );

	GameSave32(m_curStageVisit);
	for (int i=0; i < 4; i++) GameSave32(0);

       // The used length goes into bytes 0-1, little-endian, only after every field has advanced
       // m_saveLen.
       m_pSaveData[0] = (byte) (m_saveLen & 0x000000FF);
       m_pSaveData[1] = (byte) ((m_saveLen >> 8) & 0x000000FF);

       
	BufferedOutputStream out = null;
	try{		
		FileOutputStream openFileOutput = GameCanvas.pClass.openFileOutput("rentevoPowData.txt", Context.MODE_PRIVATE);
 
		out = new BufferedOutputStream(openFileOutput);
		// The full buffer is written, including bytes past m_saveLen.
		out.write(m_pSaveData,0,m_pSaveData.length);
		out.flush();
	}catch(Exception err){
		println("----BufferedOutputStream err:"+err);
	}finally{
		try{
			if(out != null){
				out.close();                	
				out = null;

			}
		}catch(Exception err2){
			out = null;
		}
	}
	
	return existSaveDataFile() ? 1 : 0;
}



//=============================================================================

void GameSave16( int n ) 
{
       // Keeps the low 16 bits little-endian; higher bits are dropped.
       m_pSaveData[m_saveLen]   = (byte) (n & 0x000000FF);
       m_pSaveData[m_saveLen +1] = (byte) ((n >> 8) & 0x000000FF);
	m_saveLen += 2;
}


//=============================================================================
void GameSave32( int n )
{
       m_pSaveData[m_saveLen] = (byte) (n & 0x000000FF);
       m_pSaveData[m_saveLen+1] = (byte) ((n >> 8) & 0x000000FF);
       m_pSaveData[m_saveLen+2] = (byte) ((n >> 16) & 0x000000FF);
       m_pSaveData[m_saveLen+3] = (byte) ((n >> 24) & 0x000000FF);
 	m_saveLen += 4;
}


void GameSave64( long n )
{
       m_pSaveData[m_saveLen] = (byte)(n & 0x00000000000000FF);
       m_pSaveData[m_saveLen + 1] = (byte)((n >> 8) & 0x00000000000000FF);
       m_pSaveData[m_saveLen + 2] = (byte)((n >> 16) & 0x00000000000000FF);
       m_pSaveData[m_saveLen + 3] = (byte)((n >> 24) & 0x00000000000000FF);
       m_pSaveData[m_saveLen + 4] = (byte)((n >> 32) & 0x00000000000000FF);
       m_pSaveData[m_saveLen + 5] = (byte)((n >> 40) & 0x00000000000000FF);
       m_pSaveData[m_saveLen + 6] = (byte)((n >> 48) & 0x00000000000000FF);
       m_pSaveData[m_saveLen + 7] = (byte)((n >> 56) & 0x00000000000000FF);
       m_saveLen += 8;
}


//=============================================================================
void GameSave8( int n )
{
       // Only the low 8 bits are kept, so 300 is stored as 44.
       m_pSaveData[m_saveLen] = (byte) (n & 0x000000FF);
 	m_saveLen++;
}


void GameSaveEnv()
{
	// Writes volume then speed as the two bytes GameLoadEnv reads back.
	byte[] cData = new byte[2];

       cData[0] = (byte) (Sound.m_VolFlag & 0x000000FF);
       cData[1] = (byte) (m_spdFlag  & 0x000000FF);

	BufferedOutputStream out = null;
	try{

		FileOutputStream openFileOutput = GameCanvas.pClass.openFileOutput("rentevoPowEnv.txt", Context.MODE_PRIVATE);
		out = new BufferedOutputStream(openFileOutput);         
	
		out.write(cData);
		out.flush();
		out.close();            
	}catch(Exception err){
		if(out != null){
			try{out.close();out = null;}catch(Exception err2){}
					
		}
		println("--------GameSaveEnv:"+err);
	}
}


//=============================================================================
void GameSaveItem( INFO_ITEM pItem )
{
	GameSave16( pItem.idx );
	GameSave16( pItem.atk );
	GameSave16( pItem.def );
	GameSave16( pItem.hp );
	GameSave16( pItem.vigor );
	GameSave8( pItem.level );
}



//-----------------------------------------------------------------------------//
void	GetAddAbility( )
{
	// Sums the bonuses of equipped items, skipping empty slots with idx 0, into the add fields and
	// derives the totals. hp and vigor are set to their new maxima, so every call fully restores
	// them.
	m_sHero.addAtk = m_sHero.addDef = m_sHero.addHp = m_sHero.addVigor = 0;
	for( int i = 0; i < 9; i++ )
	{
		if( m_sHero.equipInv[i].idx != 0 )
		{
			m_sHero.addAtk += m_sHero.equipInv[i].atk;
			m_sHero.addDef += m_sHero.equipInv[i].def;
			m_sHero.addHp += m_sHero.equipInv[i].hp;
			m_sHero.addVigor+= m_sHero.equipInv[i].vigor;
		}
	}

	m_sHero.allAtk	= m_sHero.atk + m_sHero.addAtk;
	m_sHero.allDef	= m_sHero.def + m_sHero.addDef;
	m_sHero.allHp	= m_sHero.hp  = m_sHero.maxHp  + m_sHero.addHp;
	m_sHero.allVigor= m_sHero.vigor=m_sHero.maxVigor+ m_sHero.addVigor;
	return;
}


//=============================================================================
int GetCipher( int nValue ) // get figure
{
	// Counts decimal digits: 0-9 give 1 and 100 gives 3; negative values give 1.
	int nFig = 1;
	int nDivider = 10;

	while( nValue >= nDivider )
	{
		nFig++;
		nDivider *= 10;
	}
	return nFig;
}


//=============================================================================
short	GetEquipLevel( int nVal )
{
	short nLevel;

	// AnalArr loads the table data for this index first; the value range then decides which table
	// supplies the name (written into m_ScrollStr.str) and level: above 500 shinki, 301-500
	// sungbo, 101-300 kibo with level g_sbWearLevel[nVal % 5]; 100 or less gives 0 and leaves the
	// name untouched.
	gamemenu.AnalArr( nVal );

	if( nVal > 500 ) { m_ScrollStr.str = m_shinki.name; nLevel = m_shinki.level; }
	else if( nVal > 300 )
	{
		 m_ScrollStr.str = m_sungbo.name;
		 nLevel = m_sungbo.level;
	}
	else if( nVal > 100 )
	{
		m_ScrollStr.str = m_kibo.name;
		nLevel = (short)g_sbWearLevel[nVal%5];
	}
	else nLevel = 0;	 
	return nLevel;
}



//=============================================================================
void	GetEvtOff( )
{
	// Chooses the text offset for the event kind m_evtNum. Kind 0 uses (m_evt1Cnt - 1) * 2 for the
	// first ten visits and then a random even offset from 20 to 54, since rand(0, 18) gives 0-17.
	// Kind 1 lowers intimacy by 5 and uses 21.
	switch( m_evtNum )
	{
	case 0:		if( m_evt1Cnt > 10 ) { m_evt1Cnt = 11; m_evtOff = (short)((rand(0,18) + 10) << 1); break; }
					m_evtOff=(short)((m_evt1Cnt - 1) << 1); break;

	case 1 : GetIntimacy( m_evt2Monnum );
					gamemenu.AddVisitable( m_evt2Monnum , -5 );
					m_evtOff = 21;  break;

	case 2:	short nTmpMon;
					// Kind 2 takes its target from the side's ending when play has ended, else
					// from the current stage's event.
					if( playEndFlag != 0 ) { nTmpMon = m_sideInfo[m_selSideFlag].endingNum; }
					else                 { nTmpMon = m_stageInfo[m_curPage].evt; } 
					
					if( nTmpMon == 0 )  // no ending target: back to the game menu
					{
						reScreen = 1;    
						LoadMenu( 2 );
						LoadGameMenu();	             
						m_menuFlag[0] = 0; 
						m_menuNum   = menu_Num[ m_menuFlag[0] ];	
						m_strDet    =  menu_detail;			  	
						// 200 marks no event: InitEvt only loads text for offsets below 200.
						m_evtOff    = (short)200; 	
						state       = GAME_MAIN;   
						m_gamemenu_move_up = 0;	
						m_gamememu_move_frame = 0;			  	
						return;  			                  
					}
					gamemenu.AddVisitable( nTmpMon , 5 );
					m_curStageVisit = nTmpMon;
					int nRand = GetIntimacy( nTmpMon );
					// Intimacy, raised by 5 above, maps to steps of 5 per 10 points: 47 gives 20,
					// and 100 or more is capped to 95, giving 45.
					if ( nRand >= 100 ) nRand = 95;
					m_evtOff = (short)((nRand / 10) * 5); break;
	}
}


//==========================================================================
int		GetGnrSkill( int nVal )
{
    // Counts the leading non-zero techs, at most 4, and draws one at random; with nVal non-zero it
    // draws again until the tech code is 16 or less ('\020' is octal 16).
    int i = 0;
    char n = 0;

    while( i < 4 && m_general.tech[i] != 0 ) i++;

    if( nVal != 0 )
	{
			do {
				n = (char) m_general.tech[rand(i)];
			} while( n > '\020' );
	}
    else	n = (char) m_general.tech[rand(i)];
	return n;
}


//-----------------------------------------------------------------------------
int		GetIntimacy( int nIdx )
{
	// Linear search of the first m_nVisitCount visit entries; returns the matching intimacy, or 0
	// when the index is not recorded.
	int n = 0;

	while( n < m_nVisitCount && m_anVisitable[0][n] != nIdx ) n++;

	if( n == m_nVisitCount ) return 0;

	return m_anVisitable[1][n];
}


//-----------------------------------------------------------------------------
int		GetItem( int nItem, int nAuto )
{
	// Gives the hero an item by id range and returns 1, or 0 when there is no room: below 100
	// medicines, 100-9999 bag items with stats from the tables AnalArr loads, and 10000 up add
	// nItem - 10000 gold, so 10250 adds 250.
	int n = -1;

	if( nItem < 100 ) // get Medi
	{
		// With nAuto 0 a medicine id means use one from the quick slot instead: its count drops
		// and the slot empties at 0.
		if( nAuto == 0 )
		{
			if( --m_sHero.medInv[m_useQuick.quickFlag].cnt < 1 )
				m_sHero.medInv[m_useQuick.quickFlag].idx = 0;
			return 1;
		}

		// Prefers the slot already holding this medicine, refused once it holds 5, else the first
		// empty slot; with neither, i stays 5 and the call returns 0.
		int i = 0;
		for( ; i < 5; ++i )
		{
			if( m_sHero.medInv[i].idx == nItem )
			{
				if( m_sHero.medInv[i].cnt > 4 ) return 0;
				break;
			}
			else if( m_sHero.medInv[i].idx == 0 )
			{
				if( n < 0 ) n = i;
			}
		}
		if (n > -1 && i > 4) i = n;
		if( i > 4 ) return 0;
		n = i;
	}
	else if( nItem < 10000 ) // get Item
	{
		// Takes the first empty bag slot and zeroes its stats before the type tables fill them
		// below.
		for( n = 0; n <25; ++n )
			if( m_sHero.bagInv[n].idx == 0 ) break;

		if( n > 25 - 1 ) return 0;

		m_sHero.bagInv[n].idx   = (short)nItem;
		m_sHero.bagInv[n].atk   = 0;
		m_sHero.bagInv[n].def   = 0;
		m_sHero.bagInv[n].hp    = 0;
		m_sHero.bagInv[n].vigor = 0;
		m_sHero.bagInv[n].level = 0;
	}

	if( nItem < 10000 ) gamemenu.AnalArr( nItem );

	if ( nItem < 100 ) // Medi
	{
		m_sHero.medInv[n].idx = (short)nItem;
		m_sHero.medInv[n].cnt++;
	}
	else if( nItem < 300 )
	{
		int nTmp;
	
		// Only with nAuto set does a random 0 to m_kibo.add join the base; m_kibo.abilKind chooses
		// which single stat receives the value.
		if( nAuto != 0 ) nTmp = (int)m_kibo.base + rand(m_kibo.add + 1);
		else nTmp = (int)m_kibo.base;

		switch( m_kibo.abilKind ) 
		{
			case 0: m_sHero.bagInv[n].atk   = (short)nTmp; break; 
			case 1: m_sHero.bagInv[n].def   = (short)nTmp; break;   
			case 2: m_sHero.bagInv[n].hp    = (short)nTmp; break;
			case 3: m_sHero.bagInv[n].vigor = (short)nTmp; break;
		}
	}
	else if( nItem < 500 )
	{
		m_sHero.bagInv[n].atk   = m_sungbo.atk;  
		m_sHero.bagInv[n].def   = (short)m_sungbo.def;  
		m_sHero.bagInv[n].hp    = m_sungbo.hp;   
		m_sHero.bagInv[n].vigor = (short)m_sungbo.vigor;   
	}
	else if( nItem < 10000 )
	{
		m_sHero.bagInv[n].atk   = m_shinki.atk;  
		m_sHero.bagInv[n].def   = (short)m_shinki.def;  
		m_sHero.bagInv[n].hp    = m_shinki.hp;   
		m_sHero.bagInv[n].vigor = (short)m_shinki.vigor;   
	}
	else // money 
			m_sHero.gold += (nItem - 10000);

	return 1;
}



//=============================================================================
INFO_ITEM	GetItemInfo( int nIdx )
{
  // m_anCommon[0] selects the list an index refers to: 0 the shop, 1 medicines for 0-4 and the bag
  // from 5, 2 and 3 the bag or, when m_anCommon[27] is set, the equipment; -1 means
  // m_anCommon[18]. Shop, bag and equipment return the stored object itself, medicines a new item
  // with the count in atk, and other selectors a new empty item.
  INFO_ITEM iItem = new INFO_ITEM();
	
	
	if( nIdx == -1 ) nIdx = (int)m_anCommon[18]; 

	switch( m_anCommon[0] )	
	{
		case 0:	   iItem = m_aoSingleShopItem[nIdx];
					   break;

		case 1:  
					   if( nIdx < 5 )  iItem = getI_INFO_ITEM_From_INFO_ITEM_MED(m_sHero.medInv[nIdx]);
					   else { nIdx-=5;
							  iItem = m_sHero.bagInv[nIdx];
					   }
					   break;

		case 2:
		case 3: 
					  if( m_anCommon[27] == 0 ) iItem = m_sHero.bagInv[nIdx];
					  else				    iItem = m_sHero.equipInv[nIdx];
					  break;
	}
	return iItem;
}


//=============================================================================
int		GetKiboLevel( int n )
{
	// Finds the hero's level tier in s_anItemLevel, then reads that tier's s_anItemRate entry as
	// four packed byte weights, lowest byte first, and returns the first bucket whose running
	// total exceeds n, or 4 when none does. With weights 40, 30, 20, 10, n 55 falls in bucket 1.
	// Callers pass rand(0, 100), which is 0-99.
	int i = 0;
	while( i < 5 && m_sHero.level >= s_anItemLevel[i] ) i++;
	
	int nData = s_anItemRate[ i -1];
	int nRate = 0;
	int nLevel; 
	for( nLevel = 0; nLevel < 4; nLevel++ )
	{
		nRate += (nData & 0x000000FF);
		if( n < nRate ) break;
		nData >>= 8;
	} 
	return nLevel;
}


/**
 * Medicine ids 1-9 combine the name, a percentage chosen by n % 3 and a target chosen by n / 3;
 * ids 10 and 11 use entries 33 and 34 of text file 54; other ids give "".
 */
String	GetMedInfo( int nMed )
{
	String sMsg = "";
	int n = nMed - 1;
  String _tmpStr1;
  String _tmpStr2;

  if( n < 0 || n > 10 ) return sMsg;
	else if( n < 9 )   
	{
  	  _tmpStr1 = g_strMedName[n]  + " / Recover ";
  	  _tmpStr2 = (int)g_strMedSub2[n%3]+ "% of total "+g_strMedSub1[n/3];
  	  sMsg = _tmpStr1 +  _tmpStr2;
  }
	else
	{
	  _tmpStr1 = g_strMedName[n];
	  byte[] _tmpString = LoadText(54, n+24);
	  _tmpStr2 = getStringFromByteArray(_tmpString,0,_tmpString.length);
	  sMsg = _tmpStr1 +  " / "+ _tmpStr2;
	}

  return sMsg;
}


//=============================================================================
int		GetNextChar( byte[] pData, int nStart, char cTar )
{
	// Scans from nStart for cTar or a zero byte, stepping two bytes over any byte with the high
	// bit set so the second half of a double-byte character is never matched; returns the index
	// just past the stop. In "(a|b" from 0 with '|' it returns 3.
	int n = 0;

	while( pData[ nStart + n] != cTar && pData[ nStart + n] != 0  )
	{
		if( ( pData[ nStart + n] & 0x80 ) != 0 ) n += 2;
		else n++;
	}
	return ( nStart + n + 1 );
}




//=============================================================================
int		GetNumLen( int n )
{
	// Digit count up to 5; anything from 10000 up gives 5.
	int i;
  int[] nData = {10,100,1000,10000};
	for( i = 0; i < 4; i++ ) { if ( n < nData[i] ) break; }
	return ( i + 1 );
}


/**
 * Skill indices 12-30 map to entries 0-18 of text file 54 for the name; a learned skill adds its
 * level and the description at entry n + 19.
 */
String	GetSkInfo( int nIdx )
{
	String sMsg = "";
  String _tmpStr1;
  String _tmpStr2;
	int n = nIdx - 12;

	if( n < 0 || n > 18 ) return sMsg;

	byte[] _tmpString = LoadText(54, n);
	_tmpStr1 = getStringFromByteArray(_tmpString,0,_tmpString.length);

	if ( m_sHero.skillFlag[n] != 0 ) {
		_tmpString = LoadText(54, (n+19));
		_tmpStr2 = getStringFromByteArray(_tmpString,0,_tmpString.length);
		sMsg = _tmpStr1 + " / Lv"+m_sHero.skillFlag[n]+" "+_tmpStr2;
	} 
	else
	{
		sMsg = _tmpStr1 + " / (Not Available)";
	}

	return sMsg;
}



//=============================================================================
String	GetSpcAbility( int nIdx )
{
	String sStr;

	switch( nIdx ) // item
	{
		case 502: sStr = " / Catherine's scarf";   break;
		case 504: sStr = " / all General Visiting"; break; 
		case 434:    sStr = " / Hp 5 Increased"; break; 
		case 435:    sStr = " / MP 3 Increased";       break;
		case 436:   sStr = " / DEF 1 Increased";      break;
		case 437:   sStr = " / ATK 1 Increased";      break;
		default:	        sStr = "";
	}
	return sStr;
}


/**
 * AnalArr has to run first so the table for this id is current; medicines below 100 are type 1.
 * Here 300 and 500 are exclusive upper bounds.
 */
byte	GetType( int nIdx )
{			
	gamemenu.AnalArr( nIdx );
	if( nIdx < 100 )         return 1;
	else if( nIdx < 300 )    return (byte)m_kibo.type;
	else if( nIdx < 500 )  return m_sungbo.type;
	else                              return m_shinki.type;
}


/**
 * All image drawing ends here: copies an nWidth x nHeight region from (xOffset, yOffset) in the
 * bitmap to (x1, y1) on the current GVDrawer target.
 */
public void IDISPLAY_BitBlt( int x1, int y1,  int nWidth, int nHeight, Bitmap pBitmap, int xOffset,int yOffset)
{
    GVDrawer.drawClipImage(pBitmap, x1, y1, nWidth, nHeight, xOffset,yOffset);
}


void IDISPLAY_DrawRect( AEERect pRect, int cr)
{
  if( pRect == null) return;
  GVDrawer.drawRect( pRect.x, pRect.y, pRect.dx, pRect.dy, cr);
}


void IDISPLAY_FillRect( AEERect pRect, int cr)
{
  if( pRect == null) return;
  GVDrawer.fillRect( pRect.x, pRect.y, pRect.dx, pRect.dy, cr);
}


void IDISPLAY_drawFillRect(AEERect pRect, int borderColor, int fillColor) {
  GVDrawer.fillRect(pRect.x, pRect.y, pRect.dx, pRect.dy, fillColor);
  GVDrawer.drawRect(pRect.x, pRect.y, pRect.dx, pRect.dy, borderColor);
}


/**
 * Packs r, g, b into lastColor, which DrawLine uses.
 */
void IGRAPHICS_SetColor(int r, int g, int b, int a)
{
  lastColor = MAKE_RGB( r, g, b);
}


    /**
     * Resets map, key and mission, clears the five-entry key buffer and asks for a full redraw;
     * appInit and GameInit both call it.
     */
    public void INIT() {
        mapNum = 1;
        key = AVK_UNDEFINED;
        reScreen = 1;
        mission = 0;
        buffKey[0] = buffKey[1] = buffKey[2] = buffKey[3] = buffKey[4] = -1;
    }


    /**
     * Prepares an ending (type below 100) or the prologue (100 and up): picks the text script,
     * sets the three dialog bounds and switches to GAME_ENDING. An ending's bounds are g_endingIdx
     * entries 2 * type + 0..2 relative to its group base g_endingIdx[(type / 6) * 12]; type 7 uses
     * entries 14-16 minus entry 12.
     */
    void InitEnding(int endingType, int endingBadGood) {
        int m_sEdat_index = 64;

        m_playEnding = (short) endingType;

        if (endingType < 100) {
            m_openingFlag = 0;
            m_sEdat_index += endingType / 6;

            for (int i = 0; i < 3; ++i) {
                m_endingOffset[i] = g_endingIdx[(endingType << 1) + i] - g_endingIdx[(endingType / 6) * 12];
            }

            // Ending 3 with endingBadGood set and item 502 absent from the bag gets an empty
            // dialog range and mission 4.
            if (endingType == 3
                    && endingBadGood != 0
                    && SeekBagItem(502) == 0)
            {
                m_endingOffset[0] = 0;
                m_endingOffset[1] = 0;
                m_endingOffset[2] = 0;
                mission = 4;
            }

            m_nDialogGenFace = -1;
        } else {
            m_openingFlag = 1;
            m_sEdat_index = 63;
            // The prologue uses fixed bounds: progress 0 and 1 show scrolling text and 2 to 13
            // dialog, as CheckEnding splits them.
            m_endingOffset[0] = 0;
            m_endingOffset[1] = 2;
            m_endingOffset[2] = 13;
            m_nDialogGenFace = 0;
            m_strDet = menu_detail;
            m_menuPreFlag = 0;
        }

        // The script loads only when none is held; CheckEnding releases it and nulls the field
        // when leaving.
        if (m_sEndingScp == null) {
            m_sEndingScp = new GOScr(scrEdat.getStr(m_sEdat_index));
        }

        m_pcVisitSpeech[0] = m_pcVisitSpeech[1] = "";
        m_nDialogPos[0] = m_nDialogPos[1] = 0;
        m_nDialogProgress = 0;
        m_strDelay = 0;
        m_nDlgPrgIdx = 0;
        gameplay2.SetEndingDlg(m_nDialogProgress);
        if (m_openingFlag == 0) {
            DrawMainMenuBack(1);
        }

        state = GAME_ENDING;
        putSound(0);
        reScreen = 1;

    }


    /**
     * Starts an event dialog at a fixed 80 ms frame; GetEvtOff may instead send the player back to
     * the menu, signalled by offset 200, in which case no text loads.
     */
    void InitEvt() {
        m_evtCnt = 0;
        tickPerFrame = 80;
        m_strBufLine = 0;
        m_strBufLineTrue = 0;
        m_strBriefFlag = 0;
        m_strDelay = 0;
        InitStrProcedure();

        GetEvtOff();
        if (m_evtOff < 200) {
            LoadEvt(m_evtOff);
        }
    }


    /**
     * Resets progress, visits and hero stats for a new game, gives skills with ids 12 and 17 in
     * skill slots 0 and 1, and grants item 116 at base stats, which the swap below moves from bag
     * slot 0 into equipment slot 0. m_missionAvail starts from a fixed bitmask.
     */
    void InitNewGame() {
        m_warFlag = 0;
        m_evt1Cnt = 0;
        m_missionAvail = 35113052110447L;
        m_missionComplete = 0;
        m_endingFlag = 0;

        mission = 0;

        m_sHero.headNum = 0;
        m_sHero.name = "";

        int i = 0;
        do {
            m_anVisitable[1][i] = m_anVisitable[0][i] = 0;
            ++i;
        } while (i < 45);
        m_nVisitCount = 0;

        i = 0;
        do {
            m_missionComSide[i] = 0;
            ++i;
        } while (i < 8);

        m_sHero.level = 1;
        InitNewGameBase();

        m_sHero.fame = 0;
        m_sHero.gold = 0;
        m_sHero.exp = 0;
        m_sHero.visitFlag = 0;

        i = 0;
        do {
            m_sHero.contribute[i] = 0;
            ++i;
        } while (i < 22);

        m_sHero.endCountry = 0;
        m_sHero.endJob = 0;

        i = 0;
        do {
            m_sHero.skillInv[i] = 0;
            m_sHero.medInv[i].idx = 0;
            m_sHero.medInv[i].cnt = 0;
            ++i;
        } while (i < 5);

        i = 0;
        do {
            m_sHero.skillFlag[i] = 0;
            ++i;
        } while (i < 19);

        m_sHero.skillFlag[0] = 1;
        m_sHero.skillInv[0] = 12;

        m_sHero.skillFlag[5] = 1;
        m_sHero.skillInv[1] = 17;

        if (bCheat) {
            for (i = 0; i < 19; i++) {
                m_sHero.skillFlag[i] = 1;
            }
            m_sHero.skillFlag[18] = 1;
        }

        for (i = 0; i < 9; i++) {
            m_sHero.equipInv[i].init();
        }

        for (i = 0; i < 25; i++) {
            m_sHero.bagInv[i].init();
        }

        GetItem(116, 0);
        ChangeItem(m_sHero.equipInv[0], m_sHero.bagInv[0]);

        m_sHero.quickFlag[0] = 0;
        m_sHero.quickFlag[1] = 1;

    }


    void InitNewGameBase() {
        reScreen = 1;
        m_sHero.atk = 5;
        m_sHero.def = 4;
        m_sHero.maxHp = 30;
        m_sHero.hp = 30;
        m_sHero.maxVigor = 10;
        m_sHero.vigor = 10;
        m_sHero.abilityPoint = 5;
    }


    /**
     * Counts one more dialog line and places its text box: event kinds other than 0 use one fixed
     * spot near the bottom, while kind 0 alternates between two spots by the parity of m_evtCnt,
     * the same parity LoadEvt uses to pick the speaker.
     */
    void InitStrProcedure() {
        m_evtCnt++;
        if (m_evtNum != 0) {
            m_strStX[m_strBriefFlag] = 60;
            m_strStY[m_strBriefFlag] = (short) (scrSize.y - 39);
        } else if ((m_evtCnt & 1) != 0) {
            m_strStX[m_strBriefFlag] = (short) (m_centerX - 60
                    + 15 + 2);
            m_strStY[m_strBriefFlag] = (short) (m_centerY - 64);
        } else {
            m_strStX[m_strBriefFlag] = (short) (m_centerX - 60 - 40
                    + 2);
            m_strStY[m_strBriefFlag] = (short) (m_centerY - 73 + 107 + 2);
        }

        m_strBufPos = 0;
        m_strCurPosX = m_strStX[m_strBriefFlag];
    }


    /**
     * Releases every cached image and sprite, resets message and menu memory, sets speed index 2
     * and starts empty item tables; appInit runs it before anything is loaded.
     */
    void InitVar() {
        for (int i = 0; i < 2; i++) {
            Img_Mon_C[i] = null;
        }

        for (int i = 0; i < 9; i++) {
            Spr_Mon[i] = null;
        }

        for (int i = 0; i < Img_Game.length; i++) {
            Img_Game[i] = null;
        }

        Spr_Sword[0] = null;
        Spr_Sword[1] = null;
        Spr_Sword_Sk[0] = null;
        Spr_Sword_Sk[1] = null;

        Spr_SwordLight = null;
        img_effect_light = null;
        Spr_HitEff = null;
        Spr_Propel = null;
        Spr_Eff = null;
        Spr_Eff_G = null;
        Spr_Eff_E = null;
        m_sMapInfo.InfoFile = null;
        m_useQuick.img = null;
        m_useQuick.spr = null;
        m_sHero.sprBody = null;
        m_sHero.sprHead = null;
        m_sHero.imgHead = null;
        m_sHero.imgBody = null;
        m_pSungbo = null;
        m_pShinki = null;
        m_pKibo = null;
        m_defFlag = 0;
        m_message.flag = 0;
        m_mesFlag = 0;
        m_spdFlag = 2;

        for (int i = 0; i < 30; i++) {
            m_menuSelNum[i] = 0;
            m_menuStNum[i] = 0;
        }
        m_kibo = new INFO_KIBO();
        m_sungbo = new INFO_SUNGBO();
        m_shinki = new INFO_SHINKI();

    }


    /**
     * Builds the briefing for the selected mission and side: SetBrief fills the placeholders, the
     * text is cut at its first zero byte and wrapped to 190 px into slot 0.
     */
    void LoadBrief() {
        m_selMisRuler = m_rulerName[m_selSideFlag];
        byte[] data = LoadEventData(56);
        data = SetBrief(data, m_missionOffset[m_selMisFlag] + m_selSideFlag);

        // the brief text ends at the first zero byte
        int temp = 0;
        for (temp = 0; temp < data.length; temp++) {
            if (data[temp] == 0) {
                break;
            }
        }

        byte[] gcbrief = new byte[temp];
        System.arraycopy(data, 0, gcbrief, 0, gcbrief.length);
        CutBrief(gcbrief, 190, 0);
    }


    /**
     * The index selects a file name from the edat script list.
     */
    public byte[] LoadEventData(int index) {
        return GVUtil.readFile(scrEdat.getStr(index));
    }


    /**
     * Loads one dialog line from event file 57 + m_evtNum, replaces each '&' with the speaker's
     * name and prefixes "[name] ", then wraps it to 150 px into slot m_strBriefFlag. Odd m_evtCnt
     * speaks for the ruler or general, even for the hero. For example "Hi &!" spoken by Guard
     * becomes "[Guard] Hi Guard!".
     */
    void LoadEvt(int lineNum) {
        String[] gc = new String[2];
        String gcstr;
        int gastr = m_strBriefFlag;

        if ((m_evtCnt & 1) != 0) {
            switch (m_evtNum) {
                case 0:
                    gcstr = m_rulerName[m_selSideFlag];
                    break;
                case 1:
                    gcstr = m_general.name;
                    break;
                case 2:
                    if (playEndFlag != 0) {
                        LoadGeneral(m_sideInfo[m_selSideFlag].endingNum);
                    } else {
                        LoadGeneral(m_stageInfo[m_curPage].evt);
                    }

                    gcstr = m_general.name;
                    break;
                default:
                    gcstr = "";
                    break;
            }
        } else {
            gcstr = m_sHero.name;
        }

        byte[] gcEStr = LoadEventData(m_evtNum + 57);

        // header: little-endian line count followed by little-endian line offsets
        int gcFix = ((gcEStr[0] & 0x00ff) | (((gcEStr[1] << 8) & 0xff00)));
        // Room for 60 offsets, so one file can hold at most 59 lines.
        int gcFixOff[] = new int[60];

        for (int a = 0; a < gcFix + 1; a++) {
            gcFixOff[a] = ((gcEStr[a * 2 + 2] & 0x00ff) | (((gcEStr[a * 2 + 2 + 1] << 8) & 0xff00)));
        }

        // Line n spans from offset n to offset n + 1.
        gc[0] = getStringFromByteArray(gcEStr, gcFixOff[lineNum], gcFixOff[lineNum + 1]);
        gc[1] = "[" + gcstr + "] ";

        m_strSize = gc[0].length();

        int temp3 = 0;
        // Appends the text before each '&' and then the name; temp3 ends just after the last mark.
        for (int b = 0; b < m_strSize; b++) {
            if (gc[0].charAt(b) == '&') {
                if (temp3 != b) {
                    gc[1] = gc[1] + gc[0].substring(temp3, b);

                    println("=========================check this 96430jfds");
                }

                gc[1] = gc[1] + gcstr;
                temp3 = b + 1;
            }
        }

        String tmp = "";
        for (int a = 0; a < gc[0].length(); a++) {
            if (gc[0].charAt(a) != '&') {
                tmp += gc[0].charAt(a);
            }
        }

        gc[0] = tmp;

        // The text after the last '&' is appended only if no '&' sits at the very end of the line.
        // A line that ends in '&' adds nothing after its last name.
        if (temp3 < m_strSize) {
            gc[1] = gc[1] + gc[0].substring(gc[0].length() - (m_strSize - temp3));
        }

        byte[] arr = gc[1].getBytes();
        CutBrief(arr, 150, gastr);
    }


    /**
     * Loads menu images 73-76 into slots 26-29 plus the item images; the shared static loop
     * counter serves as the index.
     */
    void LoadGameMenu() {
        loop = 0;
        do {
            Img_Game[loop + 26] = createMixImage(scrImgui.getStr(loop + 73));
        } while (++loop < 4);

        loadItemImage();
    }


    void LoadGamePlayUI_img() {
        int[] imgStr = {79, 61, 82, 78, 83, 81};
        for (int a = 0; a < 6; a++) {
            gameplayUi_img[a] = createMixImage(scrImgui.getStr(imgStr[a]));
        }

    }


    String LoadGameString(int gameStrNum) {
        return scrGameStr.getStr(gameStrNum);
    }


    /**
     * Reads general genNum, counted from 1, from event file 46: records are 23 bytes from offset
     * 14, an 11-byte zero-padded name followed by twelve one-byte fields.
     */
    void LoadGeneral(int genNum) {

        byte[] data = LoadEventData(46);

        int start = 14, len = 0;

        // each general record is 23 bytes, starting with a name of up to 11 bytes
        start = start + 23 * (genNum - 1);

        m_general.name = "";
        while (len < 11) {
            if (data[start + len] != 0) {
                len++;
            } else {
                break;
            }
        }
        m_general.name = getStringFromByteArray(data, start, start + len);

        start += 11;

        m_general.face = (char) data[start];
        m_general.fieldColor = (char) data[start + 1];
        m_general.dist = (char) data[start + 2];

        m_general.tech[0] = (char) data[start + 3];
        m_general.tech[1] = (char) data[start + 4];
        m_general.tech[2] = (char) data[start + 5];
        m_general.tech[3] = (char) data[start + 6];

        m_general.evtface = (char) data[start + 7];
        m_general.kind = (char) data[start + 8];
        m_general.atk = (char) data[start + 9];
        m_general.def = (char) data[start + 10];
        m_general.hp = (char) data[start + 11];

        // dist is flipped to a single bit after reading: even values become 1 and odd values 0.
        m_general.dist = (char) ((m_general.dist + 1) & 0x01);
    }


    /**
     * Head image and sprite depend on headNum; the body is the same for every head.
     */
    void LoadHero() {
        FreeHero();

        m_sHero.imgHead = createMixImage(scrImgchar.getStr(46 + m_sHero.headNum));
        m_sHero.sprHead = LoadSprite(47 + m_sHero.headNum);

        m_sHero.imgBody = createMixImage(scrImgchar.getStr(44));
        m_sHero.sprBody = LoadSprite(45);
    }


    /**
     * Loads the three item tables once and marks success in m_abSingleShop[1]; later calls return
     * true at once.
     */
    boolean LoadItemInfoArray() {
        int stringsNum[] = {47, 51, 49};


        if (!m_abSingleShop[1]) {
            for (int a = 0; a < 3; a++) {
                if (m_aoItemArray[a] == null) {
                    m_aoItemArray[a] = new GOArr(scrEdat.getStr(stringsNum[a]));
                }

                if (m_aoItemArray[a] == null) {
                    return false;
                }
            }

            m_abSingleShop[1] = true;
        }

        return true;
    }


    /**
     * Enters the menu: frees play data, creates the frame-sized back buffer Img_Game[7] if missing
     * and binds graphicsBackBuffer to it, resets menu and message flags, loads raw item tables and
     * menu strings, paints the background unless menuSelect is 1 and compacts the bag.
     */
    void LoadMenu(int menuSelect) {
        PlayGameFree();
        freeItemImage();

        if (Img_Game[7] == null) {
            Img_Game[7] = Bitmap.createBitmap(scrTrueSize.x, scrTrueSize.y, Bitmap.Config.RGB_565);
        }

        graphicsBackBuffer = new Canvas(Img_Game[7]);
        m_warFlag = 0;
        m_menuFlag[2] = 0;
        m_menuFlag[1] = 0;
        m_message.flag = 0;

        m_pKibo = LoadEventData(47);
        m_pShinki = LoadEventData(49);
        m_pSungbo = LoadEventData(51);

        LoadMenuStr();
        Img_Game[17] = createMixImage(scrImgui.getStr(27));

        DrawMainMenuBack(menuSelect);
        ArrayBag();

    }


    /**
     * Entry layout of script 69: 0-29 subjects, 30-35 detail2, 36-41 single-line details, 42-45
     * options, 46-47 on/off labels and 48-54 skills.
     */
    void LoadMenuStr() {
        GOScr menuStr = new GOScr(scrEdat.getStr(69));

        for (int a = 0; a < 30; a++) {
            menu_subject[a] = menuStr.getStr(a);

            if (a < 7) {
                menu_skill[a] = menuStr.getStr(a + 48);
            }

            if (a < 6) {
                menu_detail2[a] = menuStr.getStr(a + 30);
            }
            if (a < 4) {
                menu_option[a] = menuStr.getStr(a + 42);
            }

            if (a < 2) {
                menu_onoff[a] = menuStr.getStr(a + 46);
            }

        }

        menu_detail[0] = menuStr.getStr(36);
        menu_detail3[0] = menuStr.getStr(37);
        menu_detail8[0] = menuStr.getStr(38);
        menu_detail5[0] = menuStr.getStr(39);
        menu_detail6[0] = menuStr.getStr(40);
        menu_detail7[0] = menuStr.getStr(41);



        menuStr.release();
    }


    /**
     * Reads up to six missions for the current stage from file 48: the list starts at 40 + mission
     * * 38, and each mission record at 10 + number * 38 holds a name of up to 30 bytes, an offset
     * at byte 36 and a side count at byte 37. Only positive numbers count, and a zero slot keeps
     * its earlier name and offset.
     */
    void LoadMission() {
        byte[] data = LoadEventData(48);

        int start = 40 + (mission * 38);
        int len = 0;

        m_missionCnt = 0;
        for (int a = 0; a < 6; a++) {
            m_missionNum[a] = (short) data[start + a];

            if (m_missionNum[a] > 0) {
                int subStart = 10 + (m_missionNum[a] * 38);
                len = 0;
                while (len < 30) {
                    if (data[subStart + len] != 0) {
                        len++;
                    } else {
                        break;
                    }
                }
                m_missionName[a] = getStringFromByteArray(data, subStart, subStart + len);

                m_missionOffset[a] = (short) data[subStart + 36];
                m_missionSidenum[a] = (short) data[subStart + 37];
                m_missionCnt++;
            }
        }
        m_menuNum = m_missionCnt;
        m_strDet = m_missionName;
    }


    /**
     * Loads both monster sheets, recoloured through ConvertNoParBMP when the side has a palette
     * number, and reloads sprites 82 and 83 since their slots are cleared first.
     */
    void LoadMon() {
        int imgNum[] = {56, 57};

        for (int a = 0; a < imgNum.length; a++) {

            if (m_sideInfo[m_selSideFlag].enmPalNum != 0) {
                Img_Mon1_C[a] = null;
                Spr_Mon[a] = null;
                Img_Mon1_C[a] = ConvertNoParBMP(scrImgchar.getStr(imgNum[a]), m_sideInfo[m_selSideFlag].enmPalNum);
            } else {
                Img_Mon1_C[a] = null;
                Spr_Mon[a] = null;
                Img_Mon1_C[a] = createMixImage(scrImgchar.getStr(imgNum[a]));
            }

            if (Spr_Mon[a] == null) {
                Spr_Mon[a] = LoadSprite(a + 82);
            }
        }
    }


    /**
     * Sprite file layout: one unsigned count byte, then 12 bytes per frame holding x, y, w, h and
     * anchor x, y as little-endian shorts.
     */
    STRUCT_SPRITE[] LoadSprite(int id){
        int i;
        int j;
        byte[] buf2;
        
        buf2 = GVUtil.readFile(scrMdat.getStr(id));//스프라이트
        int spriteCnt = (buf2[j = 0] & 0xff);//스프라이트 개수
        
        STRUCT_SPRITE[] pSprite =  new STRUCT_SPRITE[spriteCnt];
        for(i=0; i < spriteCnt;i++)
        {
            pSprite[i] = new STRUCT_SPRITE();
              //x,y,w,h,Center x,Center y
          	pSprite[i].x = getShortFrom2Byte(buf2[j + 1], buf2[j + 1 + 1]);
          	pSprite[i].y = getShortFrom2Byte(buf2[j + 3], buf2[j + 3 + 1]);
          	pSprite[i].w = getShortFrom2Byte(buf2[j + 5], buf2[j + 5 + 1]);
          	pSprite[i].h = getShortFrom2Byte(buf2[j + 7], buf2[j + 7 + 1]);
          	pSprite[i].ancX = getShortFrom2Byte(buf2[j + 9], buf2[j + 9 + 1]);
          	pSprite[i].ancY = getShortFrom2Byte(buf2[j + 11], buf2[j + 11 + 1]);
          	j += 12;
        }

        return pSprite;
    }


    void LoadSwordLImg(){
        Img_Game[42] = createMixImage(scrImgeff.getStr(2));
    }


    /**
     * Encodes with the platform default charset, UTF-8 on Android.
     */
    byte[] LoadText(int fileIdx, int strIdx){
        return LoadTextStr(fileIdx, strIdx).getBytes();
    }


    /**
     * Opens the script named by entry fileIdx, takes entry strIdx and releases the script again.
     */
    String LoadTextStr(int fileIdx, int strIdx){
        GOScr scr = new GOScr(scrEdat.getStr(fileIdx));
        String str = scr.getStr(strIdx);
        scr.release();
        return str;
    }


    /**
     * Packs the 8-bit channels into 0xRRGGBB with no alpha byte: (255, 128, 0) gives 0xFF8000.
     */
    int MAKE_RGB(int r, int g, int b){
        return (r & 0xff) << 16 | (g & 0xff) << 8 | b & 0xff;
    }


    /**
     * Builds an item from the loaded tables, so LoadItemInfoArray has to have run. Ids below 300
     * read row id - 101: column 2 picks the stat, 3 its base and 4 the random range, so base 5
     * with range 3 gives 5-7. Ids 300-499 and 500 up copy four fixed stats from columns 2-5 of
     * rows id - 301 and id - 501.
     */
    INFO_ITEM MakeItemFromIndex(int itemIdx){
        INFO_ITEM item = new INFO_ITEM();
        int[] val = new int[5];
        item.idx = (short) itemIdx;
        item.level = 0;
        if(itemIdx < 300){
            for(int k = 0; k < 3; k++){
                val[k] = m_aoItemArray[0].getInt(itemIdx - 101, k + 2);
            }
            //val[0]: 능력치 종류, val[1]: 기본값, val[2]: 랜덤 범위
            if(val[0] == 0){
                item.atk = (short) (rand(val[2]) + val[1]);
            }
            else if(val[0] == 1){
                item.def = (short) (rand(val[2]) + val[1]);
            }
            else if(val[0] == 2){
                item.hp = (short) (rand(val[2]) + val[1]);
            }
            else if(val[0] == 3){
                item.vigor = (short) (rand(val[2]) + val[1]);
            }
        }
        else if(itemIdx < 500){
            for(int k = 0; k < 4; k++){
                val[k] = m_aoItemArray[1].getInt(itemIdx - 301, k + 2);
            }
            item.atk = (short) val[0];
            item.def = (short) val[1];
            item.hp = (short) val[2];
            item.vigor = (short) val[3];
        }
        else{
            for(int k = 0; k < 4; k++){
                val[k] = m_aoItemArray[2].getInt(itemIdx - 501, k + 2);
            }
            item.atk = (short) val[0];
            item.def = (short) val[1];
            item.hp = (short) val[2];
            item.vigor = (short) val[3];
        }
        return item;
    }

    
    /**
     * Releases everything the play screen loads, so PlayGameInit and LoadMenu start from empty
     * slots, and restores the full-frame play area.
     */
    void PlayGameFree(){
    	
        Spr_Sword[0] = null;
        Spr_Sword[1] = null;
        m_sHero.sprHeadSk = null;
        m_sHero.sprBodySk = null;
        Spr_Sword_Sk[0] = null;
        Spr_Sword_Sk[1] = null;
        Img_Game[40] = null;
        Img_Game[41] = null;

        if(imgTile != null){//타일 이미지 free
            for(int i = 0; i < imgTile.length; i++){
                imgTile[i] = null;
            }
            imgTile = null;
        }

        Spr_SwordLight = null;
        Img_Game[42] = null;
        Spr_HitEff = null;
        Img_Game[43] = null;
        img_effect_light = null;
        Spr_effect_light = null;
        Spr_Propel = null;
        Img_Game[44] = null;
        Img_Game[31] = null;
        Spr_Eff_E = null;
        Spr_Eff = null;
        Img_Mon_C[1] = null;
        for(int i = 0; i < 2; i++){
        	Img_Mon1_C[i] = null;
        }
        for(int i = 0; i < 9; i++){
        	Spr_Mon[i] = null;
        }
        FreeMenuStr();
        img_shadow = null;
        Img_Game[37] = null;

       for(int i=0; i<4; i++) {
    	   imgSkillIcon[i] = null;
    	   imgQuickSlotIcon[0][i] = null;
    	   imgQuickSlotIcon[1][i] = null;
       }
       
       scrSize.x = scrTrueSize.x;
       scrSize.y = scrTrueSize.y;
       m_offX =0; m_offY =0;
    }


    /**
     * Enters play: stops sound, frees menu data, sets a 240x243 play area 16 px below the top,
     * places the hero (from the save when m_warFlag is set, else at the side's start tile), loads
     * map, monsters, weapon and effect sprites and starts the play clock. GetAddAbility here
     * refills hp and vigor.
     */
    void PlayGameInit(){//게임 초기화
 
    	m_sHero.swordFlag = GetType(m_sHero.equipInv[0].idx);
    	
        GameCanvas.this.BSound_Stop();
        PlayGameFree();

        gamemenu.FreeMenu();
        LoadGamePlayUI_img();
 
        scrSize.x = 240;
        scrSize.y = 243;
        m_offX = 0;
        m_offY = 16;
        
        state = GAME_PLAY;
        delayFlag = 2;
        delay = 1;
        
    	playEndFlag = 0;
        reScrFlag = 0;		//리스크린 값 0으로 초기화		

        m_curStageVisit = 0;//현재맵
        int mapnum = 0;
        
        if(m_warFlag != 0){
        	mapnum= 1;
        }
        else//새 전투: 시작 위치 지정
        {
        	// New battle: the hero starts in the side's start tile, 12 px across and 20 down
        	// inside it, at 27 px per tile.
        	m_sHero.pos[1].x 	= m_sHero.pos[0].x = (short)(27 * m_sideInfo[m_selSideFlag].stX + 12);
        	m_sHero.pos[1].y 	= m_sHero.pos[0].y = (short)(27 * m_sideInfo[m_selSideFlag].stY + 20);
            m_scrCnt = 1;
            m_getFame = 0;
        }
       
        //2.히어로 초기화
        m_sHero.dir[0]  = m_sHero.dir[1]		= 0;
        m_sHero.advDir = 0;
        m_sHero.act[0]  = m_sHero.act[1]		= 0;
        m_sHero.actFrame[0] = m_sHero.actFrame[1] = 0;
        m_sHero.hitFlag = 0;
        m_sHero.atkFrame = 20;
        m_sHero.sprNum = 0;
        m_sHero.efFlag = 0;
        m_sHero.killCnt = 0;
        m_sHero.killCntView = 0;
        m_sHero.tmpAddAtk = 0;
        m_sHero.tmpAddDef = 0;
        m_sHero.timeAddAtk = 0;
        m_sHero.timeAddDef = 0;
        m_sHero.pushFlag = 0;
        
        GetAddAbility();		//어빌리티
        
        if (bCheat)
        {
        	m_sHero.gold = 500000;
        }
        
        m_effFlag = 0;
        m_effCnt = 1;
        m_playMenu.flag = 0;
        m_enmInfo.viewFlag = 0;
        m_useQuick.flag = 0;
        m_invertFlag = 0;
        m_appearGen =  0;
        
        //3.이미지초기화
        Img_Eff_C = null;
        Img_Eff_G_C = null;
        Img_Eff_E_C = null;
        for(int i = 0; i < 2; i++){
	        if(Spr_Mon[i] == null){
	        	Spr_Mon[i] = LoadSprite(i+82);
	        }
        }
     
        ChangeMapInit(mapnum);
        
        LoadMon();
        // The weapon type selects the sword slot and its files: (type << 2) + 87 gives 87 or 91,
        // and + 89 gives 89 or 93, for types 0 and 1.
        Spr_Sword[m_sHero.swordFlag] = LoadSprite((m_sHero.swordFlag<<2)+87);
        m_sHero.sprHeadSk = LoadSprite(m_sHero.headNum+51);
        m_sHero.sprBodySk = LoadSprite(46);
        Spr_Sword_Sk[m_sHero.swordFlag] = LoadSprite((m_sHero.swordFlag<<2)+89); 
        Img_Game[m_sHero.swordFlag+40] = createMixImage(scrImgchar.getStr(m_sHero.swordFlag+42));
        Spr_SwordLight = LoadSprite(86);
        LoadSwordLImg();
        Spr_effect_light = LoadSprite(98);
        img_effect_light = createMixImage(scrImgeff.getStr(44));
        Spr_HitEff = LoadSprite(55);
        Img_Game[43] = createMixImage(scrImgeff.getStr(0));
        Spr_Propel = LoadSprite(56);
        Img_Game[44] = createMixImage(scrImgeff.getStr(1));
        Img_Game[31] = createMixImage(scrImgui.getStr(52));
        img_shadow = createMixImage(scrImgchar.getStr(45));
        if(Img_Game[37] == null)Img_Game[37] = createMixImage(scrImgui.getStr(44));
        
        for(int i=0; i<4; i++) {//스킬 아이콘
        	if(imgSkillIcon[i] == null)
        		imgSkillIcon[i] = createMixImage("skill_icon_eff"+i);
        }
        
        for(int i=0; i<4; i++) {
        	if(imgQuickSlotIcon[0][i] == null)
         	 imgQuickSlotIcon[0][i] = createMixImage("eff_quick_slot0_"+i);
        	if(imgQuickSlotIcon[1][i] == null)
          	 imgQuickSlotIcon[1][i] = createMixImage("eff_quick_slot1_"+i);
        }

        //4.시간 초기화
        if(m_warFlag != 0)
        {
        	// Resumed battle: m_startTick held elapsed time from the save, so now minus it is a
        	// start time that continues the count. A new battle starts the clock now and sets
        	// m_warFlag, so the next PlayGameInit resumes instead of restarting.
        	m_curTick[1] = m_curTick[0] = GET_SECONDS();
        	m_startTick = m_curTick[0] - m_startTick;
        }
        else
            {
            m_curTick[1] = m_curTick[0] = m_startTick = GET_SECONDS();
        		m_warFlag = 1;
        	}
        m_playSec = 0;
      
    }

    /**
     * Draws val right to left ending at posx, dx-wide digits with bew extra gap: 305 with posx 100
     * and dx 9 puts 5 at 91, 0 at 82 and 3 at 73. Zero draws one zero glyph; negative values or a
     * null image draw nothing.
     */
    void SJ_DrawNumber(int val, int posx, int posy, int dx, int dy, Bitmap img, int ptx, int pty,int bew) {
		if (val < 0 || img == null)
			return;

		int nx = posx - dx;
		if(val > 0) {

			while(val > 0) {
				IDISPLAY_BitBlt(nx, posy, dx, dy, img, ptx+ ((val % 10) * dx), pty);
				val /= 10;
				nx -= dx + bew;
			}

		} else {
			IDISPLAY_BitBlt(nx, posy, dx, dy, img, ptx, pty);
		}
	}

	
	void SJ_DrawTextMenuRect(int x,int y,int dx,int dy, boolean bShadow) {
		SJ_DrawUIItemRect( x, y, dx, dy,	0, 0x505050, 0xffffff,	bShadow);
	}

	
	/**
	 * Builds a cut-corner box from two overlapping rectangles, one a pixel wider and one a pixel
	 * taller, so the corners stay open; the shadow rings are drawn the same way two pixels further
	 * out. boardId is the fill colour.
	 */
	void SJ_DrawUIItemRect(int x,int y,int dx,int dy,int boardId,int bordercol,int shadowcol, boolean bShadow) {
		  AEERect rc = new AEERect(0,0,0,0);
		
		  if(bShadow) {
			  rc.x = x -2;
			  rc.dx = dx +2*2;
			  rc.y = y -1;
			  rc.dy = dy +1*2;
			  GVDrawer.drawRect(rc.x, rc.y, rc.dx, rc.dy, shadowcol);
		 	  rc.x ++;
		 	  rc.dx -=2;
		 	  rc.y --;
		 	  rc.dy +=2;

		 	 GVDrawer.drawRect(rc.x, rc.y, rc.dx, rc.dy, shadowcol);
		  }

		  rc.x = x-1;
		  rc.dx = dx +2;
		  rc.y = y;
		  rc.dy = dy;
		  GVDrawer.drawRect(rc.x, rc.y, rc.dx, rc.dy, bordercol);

		  rc.x ++;
		  rc.dx -= 2;
		  rc.y --;
		  rc.dy +=2;
		  GVDrawer.drawRect(rc.x, rc.y, rc.dx, rc.dy, bordercol);
		  
		  rc.y ++;
		  rc.dy -=2;

		  GVDrawer.fillRect(rc.x, rc.y, rc.dx, rc.dy, boardId);
	}


    /**
     * Returns the 1-based slot holding the item, or 0 when absent, so the slot index is the result
     * minus 1.
     */
    int SeekBagItem(int bagidx) {
    	int i;
    	for(i=0; i<25; i++) {
    		if( m_sHero.bagInv[i].idx == bagidx)
     			return i+1;
       	}
       	return 0;
    }


    /**
     * Expands one entry of a text file whose header is a little-endian count and offsets. If the
     * entry starts with up to three digits, they name a template entry, and the text after the
     * digits and one separator supplies '|'-ended pieces that replace each "(...)" in order:
     * template "Defeat (x) at (y)" with entry "12 Orcs|Hill|" gives "Defeat Orcs at Hill". Without
     * digits the entry is its own template and its parentheses are removed, keeping their
     * contents.
     */
    byte[] SetBrief(byte[] text, int textnum){
    	
    	
    	int [] pFtPos = new int[110];
    	
    	int MAX_BUF = 15*100;
        byte []nbuf=new byte[MAX_BUF];
        byte []nbtmp=new byte[MAX_BUF];

        int []a=new int[2];//복사 시작 위치
        int []n=new int[2];//검색 위치

        a[0]=n[0]=0;
        a[1]=n[1]=0;
        byte[] pSetStr = new byte[MAX_BUF];
        char []pStrIdx=new char[3];
        
        int i=0, j=0, k=0;
        int num=0;
        
        num = (text[i] & 0xff) | ((text[i+1] << 8) & 0xff00);
        
        //str 포인터 값들 담기
        for(i =0, j =2; i<num+1; i++){
	    	pFtPos[i] = (text[j + i * 2] & 0xff) | ((text[j + i * 2 + 1] << 8) & 0xff00);
	    }

	    System.arraycopy(text, pFtPos[textnum],pSetStr , 0, pFtPos[textnum+1] - pFtPos[textnum]);
	    
	    k = 0;   
	    j = 0;   
	    pStrIdx[2] = 0;
	    pStrIdx[1] = 0;
	    pStrIdx[0] = 0;
	    
	    //앞의 숫자(최대 3자리)는 참조할 문자열 번호
	    while( k < 3 ){
	    	if(pSetStr[k] < 0x30 || pSetStr[k] > 0x39)break;
	    	pStrIdx[k]  = (char)pSetStr[k];
	    	j++;
	    	k++;
	    }
	   
	    if(j != 0)
	    {	    
	    	n[0] = a[0] = j+1;
	    	i = ChangeCharToNum(pStrIdx);
	    	System.arraycopy(text, pFtPos[i], nbtmp, 0, pFtPos[i+1] - pFtPos[i]);
	    }
	    else
	    	System.arraycopy(pSetStr, 0, nbtmp, 0, 1500);
        
	    //'(' ~ ')' 구간 치환
        while(nbtmp[n[1]] != 0x00)
        {
           	//(
           	if(nbtmp[n[1]] == 0x28)
           	{
           		nbuf = SetBriefStrCat(nbuf, nbtmp, a[1],n[1]);
           		a[1] = n[1]+1;
          	 	// i takes the digit count and serves as the flag for whether a template is in use.
          	 	i=j;
           		if(i != 0 ){
          	 		a[1] = n[1] = GetNextChar(nbtmp, n[1],')');
           			n[0] = GetNextChar(pSetStr,n[0],'|');
           			nbuf = SetBriefStrCat(nbuf,pSetStr,a[0],n[0]-1);
           			a[0] = n[0];
           		}
           		else{
           			n[1] = GetNextChar(nbtmp, n[1],')');
          			nbuf = SetBriefStrCat(nbuf,nbtmp,a[1],n[1]-1);
          			a[1] = n[1];
          		}
          	}
          	else n[1]++;
          }
       
       return SetBriefStrCat(nbuf,nbtmp,a[1],n[1]);
    }

    
	/**
	 * Appends pSrc[stindex, endindex) at the first zero byte of dest, so dest has to be zero past
	 * its content; returns the same array.
	 */
	byte[] SetBriefStrCat(byte[] dest, byte[] pSrc, int stindex, int endindex)
	{
	    int i = 0;
	    int size = 0;
	    
	    size = endindex - stindex;

	    while( i < dest.length){
	    	if(dest[i] == 0x00)break;
	    	i++;
	    }
	    
	   	System.arraycopy(pSrc, stindex, dest, i, size);
        return dest;
	}


    /**
     * Applies a change to the options row m_menuFlag[1]: row 0 plays sound 8, row 1 steps the
     * volume and plays sound 8 as a sample at most every 300 ms, stopping sound at volume 0, and
     * row 2 cycles speed 0-4 both ways. The settings file is written after every call.
     */
    void SetEnvironment(int on_off) {
    	switch(m_menuFlag[1]) {
			case 0:
				putSound(8);
				break;
	    
			case 1:
				
				if(on_off == 1) {
					volumeUp();
				}
				else if(on_off == 0) {
					volumeDown();
				}
				
				//1.누를때
				if(Sound.m_VolFlag == 0) {
					BSound_Stop();
				}
				//2.누르고나서
				else if( (Sound.m_VolFlag > 0) && (GET_SECONDS() - sndLastPlayTime > 300L) ) {
	        		sndLastPlayTime = GET_SECONDS();
					putSound(8);
				}
				break;
			case 2:
				if(on_off != 0)	{
					m_spdFlag++;
					if(m_spdFlag > 4){
						m_spdFlag = 0;
					}
				}
				else{
					m_spdFlag--;
					if(m_spdFlag < 0){
						m_spdFlag = 4;
					}
				}
				//delay tick set
				tickPerFrame = g_spdTick[m_spdFlag];
				break;
			default:
				break;
    	}
    	GameSaveEnv();
    }

    
	
    /**
     * Clears the scroll text and builds the item description through gamemenu.
     */
    void SetItemInfo(INFO_ITEM item, boolean b_vender, int atkAddVal, int defAddVal, boolean bShowNotWear) {
    	m_ScrollStr.init();
		gamemenu.SetItemInfoString(item,0, 0,200,22, atkAddVal, b_vender);
    }

   
	 /**
	  * Restores the list shown for a menu screen when coming back to it; screen 7 clears the
	  * hero's name.
	  */
	 void SetMenuClrSwitch()
	 {

	 	switch (m_menuFlag[0])
	 	{
		 	case 0:
		 		m_strDet = menu_detail;
		 		break;
		 	case 10:
		 		m_strDet = menu_detail3;
		 		break;
		 	case 13:
		 		m_strDet = menu_detail6;
		 		Img_Game[39] = null;
		 		break;
		 	case 7:
		 		m_sHero.name = null;
		 		break;
		 	case 1:
		 		m_menuNum = m_missionCnt;
		 		m_strDet = m_missionName;
		 		break;
		 	case 2:
		 		m_menuNum = m_missionSidenum[m_selMisFlag];
		 		m_strDet = m_rulerName;
		 		break;	
		 	default:
		 		break;
	 	}
	 	
	 }

    /**
     * Restores the entry count, cursor and scroll start remembered for the current menu screen.
     */
    void SetMenuVar() {
    	m_menuNum = menu_Num[m_menuFlag[0]];
    	m_menuFlag[1] = m_menuSelNum[m_menuFlag[0]];
    	m_menuFlag[2]= m_menuStNum[m_menuFlag[0]];
    	reScreen = 1;
    }


    /**
     * Moves to menu screen 29 with the cursor on entry 1, then resets the game data for a new
     * hero.
     */
    void SetNewGame() {
        gamemenu.MainMenuOkSet();
    	m_menuFlag[0] = 29;
 		m_menuNum = menu_Num[m_menuFlag[0]];
		m_menuFlag[1] = 1;
		m_sHero.headNum = 0;
		InitNewGame();
    }

	

	/**
	 * Builds the one-line description for the item or skill under the cursor. cdx encodes the
	 * source: 1000-1099 equipment slot cdx - 1000, 1100-1199 bag slot, 1200-1999 medicine slot and
	 * 2000 up skill cdx - 2000; values below 1000 give no text. Text wider than the box minus 2 px
	 * scrolls from 20 px in; otherwise it stays 1 px in.
	 */
	void SetScrollStr(int cdx, int cx, int cy, int cw, int ch)
	{
		String		str;
		str = ("");
// 스크롤링 정보 초기화.
		m_ScrollStr.rect.x = cx;
		m_ScrollStr.rect.y = cy;
		m_ScrollStr.rect.dx = cw;
		m_ScrollStr.rect.dy = ch;
		m_ScrollStr.str = (str);

		short		enchantLv = 0;
		short		hp = 0;
		short		mp = 0;
		String		spcStr = "";
		short		reqlv = 0;
		short		atk = 0;
		short		def = 0;
		
		
		if(cdx > 999)
		{
			if(cdx<1100)		// 장비템.
			{
				// GetEquipLevel also writes the item name into m_ScrollStr.str, which the next
				// line reads.
				reqlv = GetEquipLevel(m_sHero.equipInv[cdx-1000].idx);
				str = m_ScrollStr.str;
				atk = m_sHero.equipInv[cdx-1000].atk;
				def = m_sHero.equipInv[cdx-1000].def;
				hp = m_sHero.equipInv[cdx-1000].hp;
				mp = m_sHero.equipInv[cdx-1000].vigor;
				enchantLv = (short)m_sHero.equipInv[cdx-1000].level;
				spcStr = GetSpcAbility(m_sHero.equipInv[cdx-1000].idx);
			}
			else if(cdx<1200)	// 가방템.
			{
				reqlv = GetEquipLevel(m_sHero.bagInv[cdx-1100].idx);
				str = m_ScrollStr.str;
				atk = m_sHero.bagInv[cdx-1100].atk;
				def = m_sHero.bagInv[cdx-1100].def;
				hp = m_sHero.bagInv[cdx-1100].hp;
				mp = m_sHero.bagInv[cdx-1100].vigor;
				enchantLv = (short)m_sHero.bagInv[cdx-1100].level;
				spcStr = GetSpcAbility(m_sHero.bagInv[cdx-1100].idx);
			}
			else if(cdx<2000)	// 약상자.
			{
				str = GetMedInfo(m_sHero.medInv[cdx-1200].idx);
				enchantLv = 0;
			}
			else
				str = GetSkInfo(	cdx - 2000);
		}
 
		
		// Each non-zero part appends a label and its value in the order special, ATK, DEF, HP, MP,
		// enchant level and required level.
		if(str != "")
		{
			if(spcStr != "")
				str = str + spcStr;
			if(atk != 0)
				str = str + (" / ATK+");
			if(atk != 0)
				str = str + (int)atk;
			if(def != 0)
				str = str + (" / DEF+");
			if(def != 0)
				str = str + (int)def;
			if(hp != 0)
				str = str + (" / HP+");
			if(hp != 0)
				str = str + (int)hp;
			if(mp != 0)
				str = str + (" / MP+");
			if(mp != 0)
				str = str + (int)mp;
			if(enchantLv != 0)
				str = str + (" / Enchanted Lv");
			if(enchantLv != 0)
				str = str + (int)(enchantLv);
			if(reqlv != 0)
				str = str + (" / Available at Lv");
			if(reqlv != 0)
				str = str + (int)(reqlv);	

			m_ScrollStr.str = (str);
			
			m_strSize = BFont2_GetStrWidth(m_ScrollStr.str);
			// 길이가 창의 폭보다 클 경우 플래그를 SCROLL모드로 변경.
			if( m_strSize > (m_ScrollStr.rect.dx-2) )
			{
				m_ScrollStr.flag = (1);
				m_ScrollStr.stX = (short)(m_ScrollStr.rect.x + 20);

			}
			// 그렇지 않다면 시작좌표를 시작위치로 고정.
			else
			{
				m_ScrollStr.flag = (0);
				m_ScrollStr.stX = (short)(m_ScrollStr.rect.x + 1);
			}

		}

	}


	// 일반 모드 SHOP 구성.
	void SetupSingleShopItem()
	{
		// Fills shop slots 8-24 with 17 random kibo items in ascending id order. Each id is 101
		// plus a group of five picked by rand(0, 20), which gives 0-19, plus a tier from
		// GetKiboLevel: group 3 at tier 2 gives 101 + 15 + 2 = 118.
		int		i;
		int[]	t = new int[17];

		LoadItemInfoArray();
		
		{
			{
				for(i=0; i<17; i++)
				{
					t[i] = 101 + rand(0,20)*5 + GetKiboLevel(rand(0,100));
				}
				
				// Bubble sort with early exit: a pass without a swap ends it; k serves as both the
				// swap temp and the swapped flag.
				for(i=16; i>0; i--)
				{
					int		j;
					int		k=0;
					for(j=0; j<i; j++)
					{
						if(t[j]>t[j+1])
						{
							k = t[j];
							t[j] = t[j+1];
							t[j+1] = k;
							k = 1;
						}
					}
					if(k==0) break;
				}
				
				for(i=0; i<17; i++)
				{
					m_aoSingleShopItem[i+8] = MakeItemFromIndex(t[i]);
				}

			}
		}
	}


	// 일반 모드 포션 구성.
	void SetupSingleShopPotion()
	{
		int		i;
		
		// Slots 0-7 hold the fixed medicines 1-6, 10 and 11; only idx is set, so an existing
		// object keeps its other fields.
		for(i=0; i<8; i++)
		{
			if(m_aoSingleShopItem[i] == null)
				m_aoSingleShopItem[i] = new INFO_ITEM();
		}
		
		m_aoSingleShopItem[0].idx = 1;
		m_aoSingleShopItem[1].idx = 2;
		m_aoSingleShopItem[2].idx = 3;
		m_aoSingleShopItem[3].idx = 4;
		m_aoSingleShopItem[4].idx = 5;
		m_aoSingleShopItem[5].idx = 6;
		
		m_aoSingleShopItem[6].idx = 10;
		m_aoSingleShopItem[7].idx = 11;
	}

	public void afterVolumeChange() {
		if(sound != null) {
			sound.changeVolume();
		}	
	}

	
	/* 게임에서 쓰는 데이터들 및 환경설정 처리 */
	public void appInit()
	{	
		// Loads what the game needs before the first tick, in order: asset manager before any
		// image, fonts and script archives before text, frame sizes before the centre, subsystems
		// last. run() calls it after onDraw has fixed width and height at 240x320, so getLCD now
		// yields the real centre.
		getLCD();
		GVUtil.setAssetManager(assetManager);
		
		/* 페인트 생성 */	
		if (mPaint == null) {
			this.mPaint 		= new Paint(Paint.ANTI_ALIAS_FLAG);
		}
		this.img_LoadingBg = createMixImage("loadingbg");
		
		this.fontWhite = new GOFont("0_font.png", 8, 
			17, 9, 
			0xFFFFFF);
		this.fontBlack = new GOFont("0_font.png", 8, 
			17, 9, 
			0x000000);
		this.fontRed = new GOFont("0_font.png", 8, 
			17, 9,
			0xFA4100);
		this.fontGray = new GOFont("0_font.png", 8, 
		    17, 9,
		    0x646464);
		
		/* 데이터 로딩 (LIBRARY FUNCTION) */
		GameCanvas.scrImgui = new GOScr("imgui.scr");
		GameCanvas.scrEdat = new GOScr("edat.scr");
		GameCanvas.scrMdat = new GOScr("mdat_QVGA.scr");
		GameCanvas.scrImgchar = new GOScr("imgchar.scr");
		GameCanvas.scrImgeff = new GOScr("imgeff.scr");
		GameCanvas.scrImgTile = new GOScr("imgtile.scr");
		GameCanvas.scrGameStr = new GOScr("gamestr.scr");

		INIT();
		
		try {
			// Falls back to a fixed version string when the package lookup fails.
			version = pClass.getPackageManager().getPackageInfo("com.rentevo.pow_service", 0).versionName;
		} catch (Exception e) {
			version = "1.0.0";
		}

		// 게임 첫 시작시 네트워크가 붙을 Network IP 주소.
		SERVER_IP				=		System.getProperty("pow.server", "game-server.example"); // -Dpow.server=host: another server
		SERVER_PORT			=		28230;
		SERVER_VER			=		"1700";		
		
		bCheat = false;

		// 화면 기기별 화면 설정.
		scrTrueSize.x = (short)width;
		scrTrueSize.y = (short)height;
		scrSize.x = (short)width;						// 플레이될 실제 사이즈.
		scrSize.y = (short)height;;						// 플레이될 실제 사이즈.		
		m_offX = 0;
		m_offY = 0;

		// 화면 정가운데 좌표.
		m_centerX = scrSize.x >> 1;
		// With an odd height the centre is rounded down and then moved one down, so 321 gives 161.
		m_centerY = scrSize.y >> 1;
		
		// 높이가 홀수일 경우, 값을 1 더해준다.
		if( (height % 2) ==  1)
			m_centerY = m_centerY + 1;


		InitVar();
		
		// 게임 초기 상태.
		state = GAME_INTRO;
		tickPerFrame = 120;
		reScreen = 1;
		
		m_missionCnt = 0;										// 미션 수 System Variable.

		/* set hero */
		GameLoadEnv();
		m_sHero.init();											// 시작상태로
		
		rand = new Random();
		
		// 소프트 키 및 화살표 버튼.
		imgSoftBg = 
			createMixImage("softbg");
		imgSoftArrow = 
			createMixImage("softarrow");
		//////// INITIALIZE VARIABLES ////////
		
		sound = new Sound(pClass);
		network = new Network();
		Network.network2 = new Network2();
		
		/* GOBJECT CLASS CREATION */	
		gamemenu = new GameMenu();
		gameplay = new GamePlay();
		gameplay2 = new GamePlay2();
		mpgamecanvas = new MPGameCanvas(pClass);
	}

	
	
	public void applyVolume()
	{
		if (this.sound != null) {
			this.sound.changeVolume();
		}
	}

	
	/**
	 * Fills the whole logical frame with a raw colour value.
	 */
	public void clear(int color)
	{
		GVDrawer.fillRect(0, 0,
			GameCanvas.width, GameCanvas.height, color);
	}

	
	/**
	 * Opens a store search in another app, then exits the app whether or not the intent started.
	 */
	public void connectMoreGames() {
		String uri = "market://search?q=pub:\"RENTEVO Inc.\"";
		try {
			pClass.startActivity(Intent.getIntent(uri).setAction(Intent.ACTION_VIEW));
		}catch(Exception e) {
			e.printStackTrace();
		}
		pClass.destroyApp();
	}


	/**
	 * Decodes "name.png" from the assets; any failure, running out of memory included, is caught
	 * and gives null.
	 */
	public Bitmap createMixImage(String fdir) {
		Bitmap image 	= null;
		String fileName = fdir + ".png";
		InputStream is = null;
		try {
			is = assetManager.open(fileName);
			image = BitmapFactory.decodeStream(is);
		} catch (Throwable e) {
			println("======== createMixImage failuer :" + fdir);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e2) { }
			}
		}
		return image;
	}

	
	/**
	 * Sizes the message box to the wrapped text, 19 px per line plus 20, and centres the lines
	 * vertically.
	 */
	public void demoMsg(int num) {
		int r = GVDrawer.getMultiStringLine(demoMsg[num], 190);
		int p = m_centerY-(r*19)/2;
		GVDrawer.fillRect(0, 0,
			GameCanvas.width, GameCanvas.height, 0);
		m_message.DrawMessageWin((19*r)+20);
		GVDrawer.setFont(GameCanvas.fontWhite);
		GVDrawer.drawMultiString(demoMsg[num], cX-95, p, 190, 0);
		drawBtn(12,13);
	}

	
	/**
	 * Letter grid of 14 per row in 10x17 px cells; index 26 is the OK button at the lower right.
	 * The highlight blinks, shown 2 of every 4 ticks, and "I" and "OK" sit 1 px further right.
	 */
	public void drawAlphabet( int cursor, int m_stY) {
		int		i;
		int		m_stX = cX-71;
		String alpha[] = { "A","B","C","D","E","F","G","H","I","J","K","L","M",
				"N","O","P","Q","R","S","T","U","V","W","X","Y","Z","OK" };

		GVDrawer.fillRect(m_stX,m_stY,
			142,34,0);
		// BUTTON SPACE DRAW 
		GVDrawer.fillRect(m_stX+123,m_stY+20-2,19,15,255);

		if(this.iThreadCnt%4<2) {
			if(cursor==26)
				GVDrawer.fillRect(m_stX+123,m_stY+20-2,19,15,0xff0000);
			else GVDrawer.fillRect(m_stX+2+(cursor%14)*10,m_stY+1+(cursor/14)*17,10,15,0xff0000);
		}

		GVDrawer.setFont(this.fontWhite);
		for(i=0; i<alpha.length; i++) {
			int off = 0;
			if(i==8) off = 1;
			if(i==26) off = 1;
			GVDrawer.drawString(alpha[i],off+m_stX+3+(i%14)*10,i/14*17+m_stY,0);
		}
	}


	/**
	 * Soft buttons are hidden while a message is up, unless it is the demo message.
	 */
	void drawBtn(int lowBtn, int highBtn) {
		if( (m_message.flag == 0) ||
			(bDemoMsg == true)) {
			drawBtnEx( lowBtn, highBtn, true);
		}
	}


	void drawBtnCenter(int ibtnNum){
		if(ibtnNum != -1) {
			int btn_width = imgSoftBg.getWidth();
			int btn_height = imgSoftBg.getHeight();
			GVDrawer.setFont(fontWhite);
			drawImage(imgSoftBg, ((width-btn_width)/2), height-btn_height);
			GVDrawer.drawString(getBtnStr(ibtnNum), (width/2), (height-btn_height), 983040);
		}
	}

	
	/**
	 * Draws the left and right soft-key labels on imgSoftBg at the bottom corners; a label wider
	 * than the image (about 10 px per char) gets a second background copy shifted in to widen it.
	 * Drawing a button marks it so touches on it vibrate only when it is visible.
	 */
	void drawBtnEx(int lowBtn, int highBtn, boolean bm) {
		if(bm == false) return;
		int btn_width = imgSoftBg.getWidth();
		int btn_height = imgSoftBg.getHeight();
		int temp;
		if(lowBtn != -1) {
			GVDrawer.setFont(fontWhite);
			bDrawSoft1 = true;
			drawImage(	imgSoftBg, 0, (height-btn_height));
			
			temp = ((("" + getBtnStr(lowBtn)).length() * 10) + 4) - btn_width;
			
			if( temp > 0 ) {
				GVDrawer.fillRect(btn_width - 8, height - btn_height + 2, 8, 13, 0);
				
				drawImage(	imgSoftBg, temp, (height - btn_height));
				
				GVDrawer.fillRect(temp, height - btn_height + 2, 8, 13, 0);
				GVDrawer.drawString("" + getBtnStr(lowBtn), (temp + btn_width) / 2, 
						height - btn_height, 983040);
			}
			else {
				GVDrawer.drawString("" + getBtnStr(lowBtn), (btn_width / 2), 
						height - btn_height, 983040);
			}
		}
		
		if(bMultiPlay == false)
		if( (highBtn == 1) ||
			((state == GAME_PLAY) && (m_message.flag == 0) && (m_playMenu.flag == 2) && (highBtn == 9)) ||
			((state == GAME_MAIN) && (m_message.flag == 0) && (m_menuFlag[0] == 18) && (highBtn == 2)) ) {
			
		}		
		
		if(highBtn != -1) {
			bDrawSoft2 = true;
			GVDrawer.setFont(fontWhite);
			drawImage(	imgSoftBg, width-btn_width-0, (height-btn_height));
			
			temp = ((("" + getBtnStr(highBtn)).length() * 10) + 8 + 7) - btn_width;
			
			if( temp > 0 ) {
				GVDrawer.fillRect(width-btn_width-0, height - btn_height + 2, 8, 13, 0);
				
				drawImage(	imgSoftBg, width-btn_width-temp-0, height-btn_height);
				
				GVDrawer.fillRect(width-temp-0-8, height - btn_height + 2, 8, 13, 0);
				
				GVDrawer.drawString("" + getBtnStr(highBtn), width - (btn_width + temp)/2 - 0, 
						height - btn_height, 983040);
			}
			else {
				GVDrawer.drawString("" + getBtnStr(highBtn), width - (btn_width/2) - 0, 
						(height - btn_height),983040);
			}
		}
	}
	
	
	/**
	 * Runs one frame's logic and drawing by state. In the main menu it first changes the music
	 * when the screen wants another track, then handles either the open message or menu input
	 * before drawing. The outro waits 3000 ms from chkTime and exits, returning before the
	 * navigation key is cleared.
	 */
	void drawGame() {
		switch( state ) {
		case GAME_INTRO :
			DrawScreen();
			break;
		case GAME_MODE_SELECT :
			DrawScreen();
			if(bDemoMsg == true)
				demoMsg(1);
			break;
		case GAME_MAIN :
			if(sound != null && m_menuFlag[0] <29)
			{
				if((sound.curLoopSound != menu_back[m_menuFlag[0]] &&
					m_menuFlag[0] != 20 &&
					bNetStart == false))
				{
					putSound(menu_back[m_menuFlag[0]]);
				}
			}
			if(m_message.flag != 0) m_message.CheckMessage();							// 메시지 체크.
			else gamemenu.MainMenu();

			DrawScreen();									// 화면 정보 그리기.
			
			if(bDemoMsg == true)
				demoMsg(1);
			break;

		case GAME_PLAY :
			gameplay.draw_game_main();
			break;
		case GAME_SCRSCROLL :
			DrawScreen();
			gameplay.CheckPlayTime(0);							// 타임 체크를 한다.
			break;
		case GAME_EVENT :
			DrawScreen();
			gameplay.CheckPlayTime(0);							// 타임 체크를 한다.
			break;
		case GAME_ENDING :
			if(m_message.flag != 0) 
				m_message.CheckMessage();
			DrawScreen();									// 화면 정보 그리기.
			break;	
		case GAME_NETWORK:
			if(network != null){
				network.OnDraw();
			}
			break;
		case GAME_OUTRO:
			DrawScreen();
			long t = GET_SECONDS() - chkTime;
			if(t > 3000) {
				state = GAME_INTRO;
				chkTime = System.currentTimeMillis();
				Logo.cuState = -1;
				pClass.destroyApp();
			}
			return;
		default:
			break;
		}
		
		if (network != null) {
			if (Network.bNetLoadingBar == true)
				this.network.drawNetLoadingBar();
		}
		
		// Clearing here makes a direction from EvKey count for one frame only.
		m_keyNavi = AVK_UNDEFINED;		// 조작키 초기화. 
	}

	

	void drawImage(Bitmap bitmap, int x, int y)
	{
		GVDrawer.drawImage(bitmap, x, y);
	}

	
	void drawImage(Bitmap bitmap, int x, int y, int attr)
	{
		GVDrawer.drawImage(bitmap, x, y, attr);
	}

	
	/**
	 * Shows the loading screen only once more than 1 s has passed since runStartTime, which every
	 * tick resets, so it appears during long loads; the bar grows 1 px per 20 ms after that and
	 * wraps past 160, so 2.5 s shows 75 px. invalidate keeps onDraw coming for the animation.
	 */
	public void drawLoading(Canvas canvas) {
		
		if(this.bPause) return;
		
		long time = (GET_SECONDS() - runStartTime);
		if( time< 1000)	return;
		if( this.mPaint != null && img_LoadingBg != null) {
			time -= 1000;
			int sX = (width-img_LoadingBg.getWidth())/2;
			int sY = (height-img_LoadingBg.getHeight())/2;
			canvas.drawBitmap(img_LoadingBg, sX, sY, mPaint);
			
			int t = (int)(time/20L);
			if( t > 160) t %= 160;
			GVDrawer.makeMpaint();
			GVDrawer.fillRect(canvas, sX+26, sY+29, (int)t, 5, 0xB50000);
			this.invalidate();
		}
	}

	
	/**
	 * Two rows 32 px apart near the bottom; each menu image holds both rows stacked, so half of it
	 * is drawn per row at 18 px steps for text or 20 px for the highlight, and the hand marks the
	 * chosen row.
	 */
	void drawModeSelect(int sel) {
		if(bMultiPlay == false) {
			DrawTitle(true);
			if(bExitPopup) {
				mpgamecanvas.drawExitPopup(offCanvas);
			}
			else {
				for(int i=0; i<2; i++) {
					IDISPLAY_BitBlt((width-134)/2, height-89+(i*32), 
							img_ui_menu_bg.getWidth(), img_ui_menu_bg.getHeight(), img_ui_menu_bg, 0, 0); 

					IDISPLAY_BitBlt((width-99)/2, height-89+(i*32)+4,
							img_ui_menu.getWidth(), img_ui_menu.getHeight()/2, img_ui_menu, 0, 18*i); 
					
					if(modeSelect == i ) {
						IDISPLAY_BitBlt((width-101)/2, height-89+(i*32)+3,
								img_ui_menu_select.getWidth(), img_ui_menu_select.getHeight()/2, img_ui_menu_select, 0, 20*i); 
						IDISPLAY_BitBlt((width-134)/2+(134-12), height-89+(i*32)+11,
								img_ui_menu_hand.getWidth(), img_ui_menu_hand.getHeight(), img_ui_menu_hand, 0, 0); 					
					}
				}
				drawBtn(14,6);
			}
		}
	}


	/**
	 * Digit pad of ten 10-px cells with an OK bar below at index 10; the highlight blinks as in
	 * drawAlphabet.
	 */
	public void drawNumber( int cursor,int m_stY) {
		int		N_W = 10;
		int		SPACE = 5;
		int		i;
		int		all_w = N_W*10+2;
		int		m_stX = cX-all_w/2;
		String alpha[] = { "0","1","2","3","4","5","6","7","8","9","OK" };

		GVDrawer.fillRect(m_stX-2,m_stY,all_w,2*17,0);
		
		if(this.iThreadCnt%4<2) {
			if(cursor==10) {
				GVDrawer.fillRect(width/2-49,m_stY+20-2,98,15,0xff0000);
			}
			else GVDrawer.fillRect(m_stX-2+(cursor%10)*10,m_stY+1+(cursor/10)*17, 10,15,0xff0000);
		}

		GVDrawer.setFont(this.fontWhite);
		for(i=0; i<alpha.length; i++) {
			GVDrawer.drawString(alpha[i],(i==10?width/2:m_stX+5-(SPACE/2)+(i%10)*N_W),i/10*17+m_stY,983040);
		}
	}
	
	
	/**
	 * Copies the finished offscreen frame into deviceImg, which onDraw scales onto the view
	 * through bmpDrawable; skipped until run() has created both.
	 */
	public void drawOffImgOnDeviceImg() {	
		if (offImg == null || deviceCanvas == null) {
			 return;
		}	
		deviceCanvas.drawBitmap(offImg, 0, 0, mPaint);
	}

	
	public void drawPortraitMode() {
		GVDrawer.fillRect(0, 0,
			GameCanvas.width, GameCanvas.height, 0);
		
		m_message.DrawMessageWin(42);
		GVDrawer.setFont(GameCanvas.fontWhite);
		int y = m_centerY-(42>>1)-10 + m_offY+7;
		GVDrawer.drawString("PLEASE OPEN THE DEVICE", cX, y, 983040);
		GVDrawer.drawString("IN PORTRAIT MODE", cX, y+15, 983040);
		GVDrawer.drawString("TO PLAY.", cX, y+30, 983040);
	}

	
	
	public void drawResumeScreen() {
		int iGap = 10;
		GVDrawer.fillRect(0, 0, width, height, 0);
		m_message.DrawMessageWin(iGap);
		GVDrawer.setFont(fontWhite);
		GVDrawer.drawString("RESUME", cX, m_centerY - (iGap>> 1) - iGap + m_offY + 7, 
				983040);
	}

	



	/**
	 * Tests by opening the file; once found, the result is cached in bExistSaveDataFile and the
	 * file is not checked again.
	 */
	boolean existSaveDataFile() {
		BufferedInputStream is = null;
		
		if (bExistSaveDataFile) {
			return true;
		}
		
		try {
			is = new BufferedInputStream(pClass.openFileInput("rentevoPowData.txt"));
		} catch (Exception e) {
			return false;
		}
		
		try {
			is.close();
		} catch (Exception e) {
			try {
				is.close();
			} catch (Exception e2) {
			}
			return false;
		}
		bExistSaveDataFile = true;
		return true;
	}

	
	/**
	 * Lifts the block but keeps refusing pause requests for the next 3 unpaused ticks.
	 */
	public void freeBlockPause() {
		GameCanvas.bBlockPause = false;
		GameCanvas.pauseCnt = 3;
	}

	
	
	void freeItemImage() {
		Img_Game[1] = null;
		Img_Game[2] = null;
		Img_Game[3] = null;
		m_imgItemUpgrade = null;
		systemGc();
	}

	/**
	 * Labels come from the multiplayer table in multiplayer and from strSoftBtn otherwise.
	 */
	String	getBtnStr(int idx) {
		String strRet = null;
		
		if (GameCanvas.bMultiPlay) {	
			strRet = mpgamecanvas.strBtn[idx];
		} else {
			strRet = strSoftBtn[idx];
		}
		return strRet;
	}

	/**
	 * Takes the byte as a char code for the white font's width; CutBrief measures text with it.
	 */
	public int getByteWidth(byte b) {
		char ch = (char)b;
		return GameCanvas.fontWhite.charWidth(ch);
	}

	/**
	 * Returns field pos, counted from 0, of a '|'-separated string; a '|' is appended so the last
	 * field ends too. "a|bc|d" with pos 1 gives "bc", a pos past the last field gives "", and null
	 * gives null.
	 */
	String getDevideStr(String str, int pos) {
	
		if(str!= null) {		
			
			str +="|";
			int strLen = str.length(); 
			int count = 0, start =0, end = 0;
			boolean isFindRangeNumber = false; 
			for(int i = 0; i< strLen; i ++) {
				
				if( str.charAt(i) == '|') { count++; }
				if(isFindRangeNumber == false && (count == pos))  {
					start = count == 0 ? i : i + 1;
					isFindRangeNumber = true;								
				} else if (isFindRangeNumber == true	&&   count == pos + 1) {
					end = i;
					break;
				}	
			}
				
			return  str.substring(start, end);
		
		}else {
			 return null;
		}
	}


	/**
	 * Turns a medicine slot into an item whose atk holds the stack count.
	 */
	INFO_ITEM getI_INFO_ITEM_From_INFO_ITEM_MED(INFO_ITEM_MED med) {
		INFO_ITEM item = new INFO_ITEM();
		item.init();
		item.idx = med.idx;
		item.atk = med.cnt;
		return item;
	}
	
	/**
	 * Little-endian: b1 is the lowest byte.
	 */
	int getIntFrom4Byte(byte b1, byte b2, byte b3, byte b4) {
		return ((b1 & 0xff)| ((b2 & 0xff) << 8) |((b3 & 0xff) << 16) |
				((b4 & 0xff) << 24) );	// | 연산자는 bit or 연산을 한다. 
	}

	/**
	 * Centre of the logical frame; while width and height are still 0 this gives (0, 0).
	 */
	public void getLCD() {
		cX = GameCanvas.width / 2;
		cY = GameCanvas.height / 2;
	}

	/**
	 * Cuts at the first control char below space; gives "" when the string starts with one.
	 */
	String getNoBlankString(String s) {
		int	iLen = 0;
		int strLen = s.length();
		
		for(;iLen < strLen; iLen ++) {
			if (s.charAt(iLen) < ' ') {
				break;
			}
		}
		if  (	iLen == 0) {
			return "";
		}
		return s.substring(0, iLen);
	}

	String getNoSpaceString(String s) {
		int	iLen = 0;
		int strLen = s.length();
		
		for(;iLen < strLen; iLen ++) {
			if (s.charAt(iLen) == ' ') {
				break;
			}
		}
		if  (iLen == 0) {
			return "";
		}
		return s.substring(0, iLen);
	}

	
	/**
	 * Moves AlphabetCursor on the 0-9 pad plus OK at 10: left and right step 1, up and down step
	 * 10, and any move outside 0-10 lands on OK, so 3 up gives -7 and then 10, while 10 left gives
	 * 9. Select and 5 both return AVK_SELECT; other keys come back unchanged.
	 */
	public int getNumKeyValue(int par_keyVal){
		int iKeyVal = par_keyVal;
		if(par_keyVal == AVK_SOFT2){
			iKeyVal = AVK_SOFT2;
		}
		else if(par_keyVal == AVK_SELECT || par_keyVal == AVK_5 ){	
			iKeyVal = AVK_SELECT;
		}else if(par_keyVal == AVK_UP || par_keyVal == AVK_2 ){			
			AlphabetCursor -= 10;
		}else if(par_keyVal == AVK_LEFT || par_keyVal == AVK_4 ){
			AlphabetCursor --;
		}else if(par_keyVal == AVK_DOWN || par_keyVal == AVK_8 ){
			AlphabetCursor += 10;
		}else if(par_keyVal == AVK_RIGHT || par_keyVal == AVK_6 ){
			AlphabetCursor ++;
		}
		

		if(AlphabetCursor < 0 || AlphabetCursor > 10){
			AlphabetCursor = 10;
		}
		return iKeyVal;
	}

	
	/**
	 * Little-endian signed short: bytes 0x34, 0x12 give 0x1234.
	 */
	short	getShortFrom2Byte(byte b1, byte b2) {
		return ( (short)((b1 & 0xff)| ((b2 & 0xff) << 8) ));
	}

	/**
	 * Decodes bytes [offset, end) as modified UTF-8 by putting the 2-byte big-endian length that
	 * DataInputStream.readUTF expects in front. Returns null on any failure, such as malformed
	 * input or a span past the array.
	 */
	public String getStringFromByteArray(byte[] bufIn, int offset, int end) {
		String strRet = null;
		ByteArrayInputStream in;
		DataInputStream  din;

		int length = end - offset;
		int lengthTmp = length + 2;
		try {
			byte[] buf = new byte[lengthTmp];
			buf[0] = (byte)((length >> 8) & 0xff);
			buf[1] = (byte)(length & 0xff);

			System.arraycopy(bufIn, offset, buf, 2, length);
			in = new ByteArrayInputStream(buf, 0, buf.length);
			din = new DataInputStream(in); 
			strRet =  din.readUTF();
			in.close();
			din.close();
		} catch (Exception e) {
		}
	
		return strRet;
	}

	short	getUByteFromByte(byte b) {
		return (short) (b & 0xff);
	}


	/**
	 * Loads the four mode-menu images when absent and plays sound 0; releaseModeSelect frees them
	 * once a mode is picked.
	 */
	void	gotoModeSelect() {
		state = GAME_MODE_SELECT;
		reScreen = 1;
		bMultiPlay = false;
		bExitPopup = false;
		if (img_ui_menu == null) {
			img_ui_menu			= createMixImage("ui_menu");
		}
		if (img_ui_menu_select == null) {
			img_ui_menu_select	= createMixImage("ui_menu_select");
		}
		if (img_ui_menu_bg == null) {
			img_ui_menu_bg		= createMixImage("ui_titlebox");
		}
		if (img_ui_menu_hand == null) {
			img_ui_menu_hand	= createMixImage("ui_menu_hand");
		}
		putSound(0);
	}

	
	/**
	 * In single play both hideNotify and showNotify request a pause.
	 */
	public void hideNotify() {
		if (GameCanvas.bMultiPlay == true) {
			mpgamecanvas.hideNotify();
		} else {
			setPause(true);
		}
	}

	/**
	 * Moves the cursor over 28 ring positions, 14 per row: up and down step 14, left and right 1,
	 * all modulo 28. Position 27 is never kept: moving right onto it wraps to 0, and any other
	 * move onto it lands on 26, the OK button. For example 3 up gives 17 and 25 right gives 26.
	 */
	public int keyAlphabet(int par_keyVal){
		if(par_keyVal == AVK_SOFT2 || par_keyVal == AVK_SELECT || par_keyVal == AVK_5 ){
			// select and back keys leave the cursor as it is
		}else if(par_keyVal == AVK_UP || par_keyVal == AVK_2 ){	
			AlphabetCursor = (AlphabetCursor + 28 - 14) % 28;
		}else if(par_keyVal == AVK_LEFT || par_keyVal == AVK_4 ){
			AlphabetCursor = (AlphabetCursor + 28 - 1) % 28;
		}else if(par_keyVal == AVK_DOWN || par_keyVal == AVK_8){
			AlphabetCursor = (AlphabetCursor + 28 + 14) % 28;
		}else if(par_keyVal == AVK_RIGHT || par_keyVal == AVK_6 ){
			AlphabetCursor = (AlphabetCursor + 28 + 1) % 28;

			if (AlphabetCursor == 27) {
				AlphabetCursor = 0;
			} 
		}
		if (AlphabetCursor == 27) {
			AlphabetCursor = 26;
		}
		
		return par_keyVal;
	}

	void loadItemImage() {
		Img_Game[1] = createMixImage(GameCanvas.scrImgui.getStr(21));
		Img_Game[2] = createMixImage(GameCanvas.scrImgui.getStr(46));
		Img_Game[3] = createMixImage(GameCanvas.scrImgui.getStr(43));
		m_imgItemUpgrade = createMixImage(GameCanvas.scrImgui.getStr(38)); //강화 이미지
	}

	/**
	 * Builds the 240x320 title once from four 80-px strips.
	 */
	void loadTitle() {
		Canvas subCanvas;
		if (Img_Game[30] == null) {
			Img_Game[30] = Bitmap.createBitmap(240, 320, Bitmap.Config.RGB_565);
			subCanvas = new Canvas(Img_Game[30]);

			for (int i = 0; i < 4; i++) {
				subCanvas.drawBitmap(createMixImage("title_" + (i + 1)), 0, (320 / 4) * i, GameCanvas.mPaint);
			}
		}
	}

	/**
	 * Runs one game tick. iThreadCnt drives blinking and the pause guard and is reset if it
	 * overflows. In landscape only the rotate notice is painted, multiplayer runs its own loop,
	 * and while paused only resume keys count. Otherwise the key from the last frame is taken
	 * over, input processed, the frame painted and the network stepped, and a reserved pause is
	 * applied only after that, never mid-frame.
	 */
	public void myLoopThread() {
	
		iThreadCnt++;
		
		if (iThreadCnt < 0) {
			iThreadCnt = 0;
		}
		
		if (bPortraitMode == false) {
			paint(offCanvas);
			pause(100);
			key = AVK_UNDEFINED;
		} else if (bMultiPlay == true) {
			mpgamecanvas.runMultiPlay();
		} else {
			if (GameCanvas.bPause) {
				processKey();
				paint(offCanvas);
				key = AVK_UNDEFINED;
				bDrawSoft1 = false;
				bDrawSoft2 = false;
				
				if (bSetPause == true) {
					setPauseReal(setPauseReserve);
					bSetPause = false;
				}
				pause(100);
			} else {
				// A key pressed while the state was changing is dropped.
				if (statePreForKeyCheck != state) {
					key = AVK_UNDEFINED;
				} else {
					key = keyPre;
				}
				keyPre = AVK_UNDEFINED;
				
				if (pauseCnt > 0) {
					pauseCnt--;
				}
				processKey();
				paint(offCanvas);
				network.netRun();
				key = AVK_UNDEFINED;
				
				if (bSetPause == true) {
					setPauseReal(setPauseReserve);
					bSetPause = false;
				}
				// Pausing becomes possible only after the first 3 ticks, through bStartPause.
				if (iThreadCnt > 2) {
					bStartPause = true;
				}
				statePreForKeyCheck = state;
			}
		}
		bSndCheckReady = true;
	}

	
	/**
	 * Starts the frame loop once, with the first tick due 100 ms after attaching; later attaches
	 * skip everything, including the super call.
	 */
	@Override
	protected void onAttachedToWindow() {
		Ksystem.println("---------onAttachedToWindow");
		Message msg;
		if (bMsgAttach == false) {
			bMsgAttach = true;
			setPause(false);
			msg = mHandler.obtainMessage(1);
			mNextTime = SystemClock.uptimeMillis();
			mHandler.sendMessageAtTime(msg, mNextTime + 100);
			
			super.onAttachedToWindow();	
		}
	}

	 
	/**
	 * Fixes the logical frame at 240x320 and records the view size; setting bInit lets run()
	 * proceed. In portrait the device bitmap is scaled to fill the view, in landscape it is drawn
	 * unscaled and centred across. invalidate asks for the next draw at once, so onDraw keeps
	 * repeating.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		deviceWidthRealTime = 	this.getWidth();
		
		width = 240;
		height = 320;
		device_width = this.getWidth();
		device_height = this.getHeight();
		
		GameCanvas.bInit = true;
		
	
		if (deviceImg != null && bmpDrawable != null) {
			
		
			if (bPortraitMode) {
				bmpDrawable.setBounds(0, 0, device_width, device_height);
				bmpDrawable.draw(canvas);
			} else {
				bmpDrawable.setBounds((device_width - width) / 2, 0, width + (device_width - width) / 2, height);
				bmpDrawable.draw(canvas);
			}

		}
		drawLoading(canvas);
		this.invalidate();
			
	}


	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
	}

	
	/**
	 * Back returns false so the system handles it. Volume keys change the game volume at once.
	 * Letter keys map to soft keys by context: Q and P in multiplayer and on most screens, L on
	 * the listed play and menu screens, where Q and P are left as they are. The key then goes to
	 * multiplayer or to EvKey for the next tick.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent evt) {
		if(keyCode == KeyEvent.KEYCODE_BACK)
			return false;
		
		if (keyCode == AVK_VOL_UP) {
			volumeUp();
			applyVolume();
			reScreen = 1;
			return true;
		}
		
		
		if (keyCode == AVK_VOL_DOWN) {
			volumeDown();
			applyVolume();
			reScreen = 1;
			return true;
		}
		
		if(keyCode == KeyEvent.KEYCODE_BACK)
			keyCode = AVK_SOFT2;

		
		if (bMultiPlay) {
			 if(keyCode == AVK_Q) {
				 keyCode = AVK_SOFT1;
			 } else if(keyCode == AVK_P){
				 keyCode = AVK_SOFT2;
			 }
		}else if (	state ==   GAME_PLAY && m_message.flag == 0 && m_playMenu.flag == 0) {
			 if(keyCode == AVK_L) {
				 keyCode = AVK_SOFT2;
			 }
		} else if (	state ==  GAME_PLAY && m_message.flag == 0 && m_playMenu.flag == 2
				|| state == GAME_MAIN && m_message.flag ==  0 &&  m_menuFlag[0] == 18)	{
			if(keyCode == AVK_L) {
				 keyCode = AVK_SOFT2;
			 }
		 } else {
			if(keyCode == AVK_Q) {
				 keyCode = AVK_SOFT1;
			 } else if(keyCode == AVK_P){
				 keyCode = AVK_SOFT2;
			 }
		}
		
	
		
		if (bMultiPlay == true) {
			mpgamecanvas.keyPressed(keyCode);
		} else {
			EvKey(keyCode);
		}
		return true;	
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent evt) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {  
		// Touches turn into keys or a touch point; returning false means this view does not
		// consume the rest of the gesture.
		int x = (int) event.getX();
		int y = (int) event.getY();
		
		requestFocusFromTouch();
	
		// TOUCH KEY SETTING
		translateFromTouchToKey(x, y);
		return false;	
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		return false;
	}

	
	
	
	
	
	
	/**
	 * Draws one frame into canvas and copies it to the device bitmap. Orientation is read from the
	 * view width only after the intro has drawn: a width of 320 counts as portrait and any other
	 * as landscape.
	 */
	public void paint(Canvas canvas) {
		
		bEndPaint = false;
		offCanvas = canvas;
		GVDrawer.setGraphics(canvas, assetManager);
		
		if(bCanCheckPortraitMode) {
			if(deviceWidthRealTime ==  320) {
				bPortraitMode = true;
			}else {
				bPortraitMode = false;
			}
		}
		
		if(bPortraitMode == false) {
			drawPortraitMode();
			drawOffImgOnDeviceImg();
			bEndPaint = true;
		} else if (bPause == true) {
			drawResumeScreen();
			drawOffImgOnDeviceImg();
			bEndPaint = true;
		}  else {
			drawGame();
			drawOffImgOnDeviceImg();
			bEndPaint = true;
		}
	}


	public void pause(int mSec) {
	}


	/**
	 * The time is added to the next frame's delay once; the handler clears it.
	 */
	public void pauseReserve(int time) {
		timePauseReserve = time;
	}
	
	public void println(String s) {
		Ksystem.println(s);
	}

	
	
	/**
	 * Handles keys for the pause screen, where select or 5 resumes, and for the intro, mode select
	 * and network screens; in other states key stays set for the rest of the tick and myLoopThread
	 * clears it after paint.
	 */
	public void processKey() {
		if (key == AVK_UNDEFINED) return;
		
		if (bPause) {
			if (key == AVK_SELECT || key == AVK_5) {
				setPause(false);
				sound.playVib();
			} 
			key = AVK_UNDEFINED;
			return ;
		}

		switch (state) {
		case GAME_INTRO:	// Logo
			if (GameCanvas.logoView != null)
				logoView.keyProcess();
			key = AVK_UNDEFINED;
			break;
		case GAME_MODE_SELECT:  // Mode Select
			// Exit popup: left and right toggle its two choices; select on choice 0 ends the game
			// and on choice 1 closes the popup.
			if(bExitPopup == true) {
			
				if(key == AVK_LEFT || key == AVK_RIGHT || key == AVK_4 || key == AVK_6) {
					cursorPopup = (cursorPopup + 1) % 2;
					reScreen = 1;
					
				} else if (key == AVK_SELECT || key == AVK_5) {
					if(cursorPopup == 0) {
						EndGame();
					} else {
						bExitPopup = false;
					}
				}
				
			} else if(bDemoMsg == true){
				bDemoMsg = false;
			} else {
				if (key == AVK_UP || key == AVK_DOWN ||
						key == AVK_2 || key == AVK_8) {
					processModeSelect(0);
				} else if (key == AVK_SELECT || key == AVK_5) {
					processModeSelect(1);
				} else if (key == AVK_SOFT1) {
					connectMoreGames();
				} else if (key == AVK_SOFT2) {
					bExitPopup = true;
					cursorPopup = 1;
				}
			}
			key = AVK_UNDEFINED;
			break;
		case GAME_NETWORK:
			if(network.bNetLoadingBar == false) {
				network.EvKey(key);
			}
			break;
		}
	}

	/**
	 * flag 0 toggles between single (0) and multiplayer (1); otherwise it confirms. Multiplayer
	 * starts only when the hero is missing or below level 10; otherwise the demo message is shown.
	 */
	void processModeSelect(int flag) {
		if (flag == 0) {
			modeSelect = (modeSelect + 1) % 2;
		} else {
			if (modeSelect == 0) {
				releaseModeSelect();
				reScreen = 1;
				GameCanvas.bMultiPlay = false;
				gamemenu.LoadMainMenu();
				DrawMainMenuBack(0);
				state = GAME_MAIN;
			} else if (modeSelect == 1) {
				if (	m_sHero == null || m_sHero.level < 10) {
					GameCanvas.bDemoMsg = false;
					releaseModeSelect();
					reScreen = 1;
					mpgamecanvas.startMulti();	// Multi Go!
					GameCanvas.bMultiPlay = true;
				} else {
					GameCanvas.bDemoMsg = true;
				}
			}
		}
	}

	void putSound(int snd) {
		if (sound != null)
			sound.putSound(snd);
	}

	public int	rand(int num) {
		return rand(0, num);
	}

	/**
	 * Returns begin to end - 1 when end > begin: num becomes end - begin - 1, and the absolute
	 * remainder of nextInt by num + 1 lies in 0..num. So rand(0, 20) gives 0-19.
	 */
	public int	rand(int begin, int end) {
		int num = end - begin;

		num = Math.abs(num - 1);
		return (Math.abs(GameCanvas.rand.nextInt() % (num + 1)) + begin);
	}

	void releaseModeSelect() {
		img_ui_menu = null;
		img_ui_menu_select = null;
		img_ui_menu_bg = null;
		img_ui_menu_hand = null;
	}

	/**
	 * Setup entry of the Runnable: loops until onDraw has set bInit, so width and height are
	 * 240x320, then creates the device and offscreen RGB_565 frames and their canvases and runs
	 * appInit; bAppReady then lets the handler's ticks call myLoopThread. Looper.prepare lets this
	 * thread create Handler objects.
	 */
	@Override
	public void run() {
		Looper.prepare();

		while (GameCanvas.bInit == false) {
			pause(20);
		}
		assetManager = pClass.getAssets();

		deviceImg = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		deviceCanvas = new Canvas(deviceImg);
		
		offImg = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		offCanvas = new Canvas(offImg);

		bmpDrawable = new BitmapDrawable(deviceImg);
		bmpDrawable.setFilterBitmap(true);	// Bilinear interpolation 허락
		
		appInit();
		runStartTime = GET_SECONDS();
		bAppReady = true;
	}


	
	
	public void setBlockPause() {
		bBlockPause = true; 
	}

	/**
	 * Only records a request, which myLoopThread applies through setPauseReal at the end of its
	 * tick. A request is dropped when the state already matches, pausing is blocked or inside its
	 * pauseCnt grace, the activity has not started, or fewer than 3 ticks have run. playTimeStop
	 * changes at once, for pausing only in GAME_PLAY.
	 */
	public void setPause(boolean doPause) {
		
		if(doPause == true && (GameCanvas.state == GAME_PLAY)) {
			playTimeStop = true;
		}else if( doPause == false){
			playTimeStop = false;
		}
		
		if (GameCanvas.bPause != doPause && GameCanvas.bBlockPause == false && pauseCnt <= 0 && pow.appStart == true	&& bStartPause == true) {
			bSetPause = true;
			setPauseReserve = doPause;
		}
	}

	
	/**
	 * Pausing drops any touch and key and hides sound; resuming forces a full redraw, lets the
	 * network screen redraw and restores sound, with menu screen 4 using redraw mode 2 instead.
	 */
	public void setPauseReal(boolean doPause) {
		GameCanvas.bPause = doPause;
		if (GameCanvas.bPause) {
			GameCanvas.bTouch = false;
			GameCanvas.key = AVK_UNDEFINED;
			if (sound != null) {
				sound.sndHideNotify();
			}
		} else {
	
			GameCanvas.reScreen = 1;
			if (GameCanvas.network != null)
				GameCanvas.network.Redraw();
			sound.sndShowNotify();
			if (state == GAME_MAIN && m_menuFlag[0] == 4) {
				reScreen = 2;
			}
		}
	}

	
	public void showNotify() {
		if (GameCanvas.bMultiPlay == true) {
			mpgamecanvas.showNotify();
		} else {
			setPause(true);
		}
	}

	public void systemGc() {
		System.gc();
	}

	
	// Touch Event를 Key 로만 변환하는 Function...
	// touched 좌표를 변화하여 onKeyDown (virtual key 처리)하도록함...
	public void translateFromTouchToKey(int px, int py) {
		
		// Scales the touch to the 240x320 frame: on a 480x640 view (100, 630) becomes (50, 315),
		// inside the bottom-left 90x20 soft-key area.
		int x = 100 * px * width / this.device_width;
		int y = 100 * py * height / this.device_height;
 
		
		x = x / 100;
		y = y / 100;
	
		
		GameCanvas.bTouch = false;
		
		// While paused any touch acts as select, which resumes.
		if (GameCanvas.bPause) {
			onKeyDown(AVK_SELECT, null);
			sound.playVib();
			return;
		}

		// Touch를 키값으로 변환 ( Soft key )...
		if (x >= (0) && x <= (90) && y >= (height - 20) && height <= height) {
			onKeyDown(AVK_SOFT1, null);
			if (bDrawSoft1) {
				sound.playVib();
			}

		} else if (x >= (width - 90) && x <= (width) && y >= (height - 20) && height <= height) {
			onKeyDown(AVK_SOFT2, null);
			if (bDrawSoft2) {
				sound.playVib();
			}
		}	
		// Touch를 좌표값으로 변환
		else {
			// Anywhere else the touch is kept as a point in frame coordinates for the current
			// screen to read.
			GameCanvas.bTouch = true;
			GameCanvas.touchX = x;
			GameCanvas.touchY = y;
		}
	}

	
	
	
	
	/**
	 * Steps the volume down in 0-5; below 0 it wraps to 5.
	 */
	public void volumeDown() {
		
		if (GameCanvas.sound == null) {
			return;
		}
		
		Sound.m_VolFlag--;
		if(Sound.m_VolFlag < 0 ) {
			Sound.m_VolFlag = 5;
		}else if( Sound.m_VolFlag >  5){
			Sound.m_VolFlag  = 5;	
		}
		afterVolumeChange();
	}

	/**
	 * Steps the volume up; past 5 it wraps to 0.
	 */
	public void volumeUp() {
		if (sound == null) {
			return;
		}

		Sound.m_VolFlag++;
		if (Sound.m_VolFlag >  5) {
			Sound.m_VolFlag = 0;
		}
		afterVolumeChange();
	}
}
