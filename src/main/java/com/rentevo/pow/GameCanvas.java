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

/**
 * View that drives the game; almost all state is static, so a second instance shares and
 * overwrites the same fields, including pClass set by the constructor.
 */
public class GameCanvas extends View 
implements GVKeyConstants, Runnable,  Constants, Constants_array, Constants_imgId{
	/**
	 * Message code the frame handler posts to itself; messages with any other code are ignored.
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
	public static boolean bInit = false;
	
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

	public static GOArr m_aoItemArray[] = new GOArr[3];
	public static AEERect jangpae_rc;
	public static int iThreadCnt = 0;
	public static int lastColor = 0;

	public static int AlphabetCursor = 0;
	public static boolean bSetPause = false;
	public static boolean setPauseReserve = false;
	public static boolean bPause = false;
	private static int pauseCnt=0;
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
		
	public static int key = -999;
	public static int keyPre = -999;
	public static int[] buffKey = new int[5];

	public static int touchX;
	public static int touchY;
	
	public static int m_centerX = 0;
	public static int m_centerY = 0;
	
	public static int startTileX = 0;
	public static int startTileY = 0;
	public static int stable_x = 0;
	public static int stable_y = 0;
	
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
    
	public static Bitmap [] Img_Game = new Bitmap[45];
	
	private static boolean bAppReady = false;
	public static boolean bMsgAttach = false;
	public static boolean bEndPaint = false;
	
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
	public static INFO_MESSAGE m_message = new INFO_MESSAGE();
	public static String[] m_messageStr = new String[2];
	public static short m_mesFlag;
	public static int m_abilityDrawFlag = 0;

	public static int mapNum = 0;
	
	public static int m_keyNavi = 0;
		
	/* for selecting menu in playmenu */
	public static int m_menuPreFlag = 0;
	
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
	public static int m_saveLen;
	public static int m_playSec;

	public static long sndLastPlayTime 		= 0;
	public static long m_lastSndTime 		= 0;
	public static long m_lastSndTime_back 	= 0;
	
	public static short m_curPage = 0;
	
    public static INFO_ITEM m_aoSingleShopItem[] = new INFO_ITEM[25];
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
    
    /**
     * Requires sound to be set; it is dereferenced without a null check.
     */
    void BSound_Stop(){
        sound.stopSound();
    }
    
    public static short m_spdFlag;
    public static short scrollFlag;
    public static int reScreen=0;
    public static int reScrFlag;
    
    // 전투 몹 정보
    public static STRUCT_ENMINFO m_enmInfo = new STRUCT_ENMINFO();
    
    /* Quick Item Info  */
    public static INFO_QUICK m_useQuick = new INFO_QUICK();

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

	public static short[][] m_checkOverTile = new short[9][9];
	public static short[][][] m_pMon1Pt = new short[8][4][];
	
	public static short[][][] m_pMon2Pt = new short[8][4][];
	public static short[][][] m_pMon4Pt = new short[8][22][];
	
	public static short[][][] m_ppMon1Pt = new short[8][][];
	public static short[][][] m_ppMon2Pt = new short[8][][];
	public static short[][][] m_ppMon4Pt = new short[8][][];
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

	private long mNextTime;

	// frame loop: runs one game tick and schedules the next one
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == INVALIDATE) {
				runStartTime = GET_SECONDS();
				// Game logic runs only once bAppReady is set; before that the loop keeps
				// rescheduling itself without running a tick.
				if (bAppReady) {
					myLoopThread();
				}
				// One-shot request: the flag is cleared before playSoundCheck, so each request
				// yields one check.
				if (sound != null && bSndCheckReady) {
					bSndCheckReady = false;
					sound.playSoundCheck();
				}
				long curTime = GET_SECONDS();
				int frameTick;
				// Multiplayer takes its tick from MPGameCanvas.SPEED. Single play honours
				// m_spdFlag only when state is 3, and otherwise always uses g_spdTick[2].
				// m_spdFlag must be a valid index into whichever table applies.
				if (bMultiPlay) {
					frameTick = MPGameCanvas.SPEED[m_spdFlag];
				} else {
					frameTick = state == 3 ? (int) g_spdTick[m_spdFlag] : (int) g_spdTick[2];
				}
				// Remaining wait is the frame length minus the time this tick took, plus any
				// reserved extra. For example, a frame of 80, a tick of 30 and a reserve of 20
				// give 70. The value goes negative when a tick overruns, which posts the next
				// message for a time already passed.
				int delayTime = frameTick - (int) (curTime - runStartTime) + timePauseReserve;
				// The reserve is consumed every frame, whether or not delayTime is used below.
				timePauseReserve = 0;
				Message nextMsg = GameCanvas.this.mHandler.obtainMessage(INVALIDATE);
				long uptimeMillis = SystemClock.uptimeMillis();
				// delayTime only applies when the schedule has fallen behind uptime. Otherwise the
				// next message keeps the earlier target time.
				if (mNextTime < uptimeMillis) {
					mNextTime = uptimeMillis + delayTime;
				}
				// Clearing bMsgAttach stops the loop: no further message is posted, and nothing
				// here restarts it.
				if (bMsgAttach) {
					GameCanvas.this.mHandler.sendMessageAtTime(nextMsg, mNextTime);
				}
				// The target advances by 10 ms after each pass, so a schedule that is still ahead
				// of uptime moves forward in 10 ms steps.
				mNextTime += 10L;
			}
		}
	};

	public GameCanvas(pow context) {
		super(context);
		pClass=context;
		// Focusable in touch mode so the view can keep focus and receive key events after the
		// screen is touched.
		setFocusableInTouchMode(true);
		setFocusable(true);
		getLCD();
	}
	
    /**
     * Adds nAddExp and levels the hero up while the remaining exp covers the next threshold,
     * stopping at level 200. Each level adds 3 ability points. Leftover exp stays in m_sHero.exp,
     * and the number of levels gained is returned. For example, exp 50 plus 100 against thresholds
     * 100 then 120 gives one level, exp 50, and a return of 1.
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
			// Thresholds come from gamemenu.LoadExp() in blocks of ten, reloaded at every tenth
			// level gained within this call. The returned array needs at least ten entries.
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
		INFO_ITEM temp = new INFO_ITEM();
		ChangeItem2(temp, i1);
		ChangeItem2(i1, i2);
		ChangeItem2(i2, temp);
	}

	/* 
	 * item sorting: moves items forward into empty bag slots
	 */
	void ArrayBag() {
		// The last slot has nothing after it, so the outer loop stops at 23.
		for (int i = 0; i < 24; i++) {
			if (m_sHero.bagInv[i].idx == 0) {
				for (int j = i + 1; j < 25; j++) {
					if (m_sHero.bagInv[j].idx != 0) {
						ChangeItem(m_sHero.bagInv[i], m_sHero.bagInv[j]);
						// Only the first later item is pulled forward; any remaining empties are
						// filled on their own turn of the outer loop.
						break;
					}
				}
			}
		}
	}
	int BFont2_GetStrWidth(String strBuf) {
		return fontWhite.stringWidth(strBuf);
	}

	void BFont2_Print(int x, int y, String strBuf) {
		GVDrawer.drawString(strBuf, x, y, 0);
	}

	/**
	 * The wrap limits and bCenter are not used. The string is drawn at nX, nY as given, and null
	 * draws nothing.
	 */
	void BFont2_PrintFull(int nX, int nY, String strBuf, int nLeftWrapLimit, int nRightWrapLimit,
			boolean bCenter) {

		if (strBuf != null) {
			GVDrawer.drawString(strBuf, nX, nY, 0);
		}
	}

    /**
     * Same as BFont2_PrintFull but with a different last argument to GVDrawer.drawString; null
     * draws nothing.
     */
    public void BFont2_PrintFullC( int nX, int nY, String strBuf )
    {
    	if(strBuf !=null ){
			GVDrawer.drawString(strBuf, nX, nY, 983040);
		}
    }
    
    /**
     * Parameter order differs from IDISPLAY_BitBlt: x, y, w, h are passed first, then the bitmap,
     * then sx, sy.
     */
    public void BitmapCopy(Bitmap bitmap, int  sx, int sy, int x, int y, int w, int h) {
    	IDISPLAY_BitBlt(x,y,w,h, bitmap,sx,sy);
	}
    
	/**
	 * Parses only the leading run of decimal digits; for example, "42ab" gives 42. No sign is
	 * accepted. An empty array, or one that does not start with a digit, ends in parseInt(""),
	 * which throws NumberFormatException. A value above Integer.MAX_VALUE throws the same.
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
}
