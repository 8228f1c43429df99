package com.rentevo.pow;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.rentevo.pow.gvl.GOFont;
import com.rentevo.pow.gvl.GVDrawer;
import com.rentevo.pow.gvl.GVKeyConstants;
import com.rentevo.pow.net.Communicator;
import com.rentevo.pow.net.PacketHandler;
import java.util.Random;

public class MPGameCanvas extends GameCanvas implements MPProtocol2,
		PacketHandler, GVKeyConstants, MPConstant, MPConstant_array

{
	
	public boolean bSuspend = false;
	
	public int width, height;		// 가상 화면 크기 
	public int x, y;
	public String SERVER_IP ;
	public int SERVER_PORT_ILGITO;
	public String SERVER_VER_MP;		// 프로토콜 버전
	public String titleName = "";

	// time search
	public int timer1 = 0;
	
	public int netCommand, netCnt;
	public String netMessage;
	
	// image
	public Bitmap[] menuPicImg = new Bitmap[6];
	public Bitmap[] faceUI = new Bitmap[4];
	public Bitmap[] uiImg = new Bitmap[57];
	public Bitmap[] actImg = new Bitmap[18];
	public Bitmap[] numImg = new Bitmap[8];
	public Bitmap[] menuArrowImg = new Bitmap[2];
	public Bitmap[] gamebg = new Bitmap[22];

	
	public Canvas g = null;

	public Bitmap menuiconImg, offImg, titleImg, titleBoxImg, borderVImg, borderHImg;
	public Bitmap pressImg, rentevoImg;
	
	public Bitmap netImgB, netImgF,logoImg;
	
	public Bitmap patternImg;

	public long logoStartTime;
	public int logoY;

	public int sprx;
	public int spry;

	public pow pClass;
	public GameCanvas gamecanvas;

	public int MENU_NUM = 7;
	public int menuIndex;

	public GOFont fontWhite = null;
	public GOFont fontBlack = null;
	public GOFont fontRed = null;
	public GOFont fontGray = null;
	public GOFont fontGreen = null;
	public GOFont fontYellow = null;
	
	public int	 swWidth,swHeight;

	public Random random = new Random();

	// 정보 통신 
	// 접속 정보 설정 
	public Communicator communicator;
	public boolean bRegist;
	public int regState;
	
	public int AlphabetCursor;

	
	// key 관련
	public int keyReserve = -999;
	
	public boolean bWaitTime = false;
	public boolean bLockPaint = false;

	public boolean bCheckWaitTime = false;
	// pause 관련	
	public boolean bPauseMenu = false;
	public int pauseReserve = 0;
	public int pauseSound = -1;
	public boolean bPauseUse;
	public int pauseMenuCursor;
	public long pauseStartTime;

	// State 관련
	public int state;
	public int preState;
	public int changeScriptStep;

	public int selectedRankingType;
	public byte rankingType;
	public int rankingCode;
	
	public int tmpInt4;
	public int tmpMsgProc;
	public int tmpMsgErr;
	public int stateCount;
	public int tmpKey;
	public int tmpPtnIdx;
	public int tmpAncIdx;
	public int tmpImgIdx;
	public int tmpGamerIdx;
	public int tmpStartBoxX;
	public int tmpStartBoxY;
	public int tmpAccPointX;
	public Bitmap softbg;

	public int tmpDust;

	public int tmpBarSpeed;
	public int tmpBarX;

	public int t;
	public int t2;
	public int t3;
	public boolean t_bCheck;
	public int refCX, refCY;

	public int barWidth;
	
	public boolean bPause = false;
	public boolean canPause = false;
	public boolean bBlockPause = false;
	public boolean bDrawGameBg = true;
	public boolean bWelcome = true;
	
	//------------------------------
	// 게임 관련		
	//------------------------------
	public final int MAX_DUST = 10;
	/**
	 * The dust arrays run in parallel, with one index per dust entry, up to MAX_DUST.
	 */
	public int dustType[] = new int[MAX_DUST];
	public int dustX[] = new int[MAX_DUST];
	public int dustY[] = new int[MAX_DUST];
	public int dustTick[] = new int[MAX_DUST];
	public boolean dustReverse[] = new boolean[MAX_DUST];

	public int g_inviteType = 1;// 초대 타입
	public int g_inviteCursor;
	public boolean g_soundEnable = true;
	public int g_soundNb;
	public int g_soundLoop;
	public int g_soundLoopTime;
	public int g_turnCnt;// 턴 카운트
	public String strInput, strInput2;// 숫자 입력
	public String tmpStr;// 임시 스트링
	public int tmpVal;
	public boolean bDouble = true;

	public int g_gainGold;
	public int g_gainExp;
	public int g_gainFame;
	public int g_curStage;// 현재 스테이지
	public int g_totalStage;// 전체 스테이지
	public String popupMsg,popupMsg2, popupMsg3, popupMsg4,popupMsg5;
	public int popupType;

	public int g_missonNo;
	public byte g_missionGrade;
	public String missionName;
	public int g_remainMission;
	public int g_remainBattle;
	public int g_payType;
	public int g_payCheck;
	public int g_noticeCnt;

	/*--------------------------------
	 * My info
	 ---------------------------------*/
	public byte g_myFace;// 내 얼굴
	public String myNickName;
	public int g_myLose;
	public int g_myWin;
	public int g_myGrade;// 내 레벨
	public int g_myMission;// 내 미션
	public int g_myExp;// 내 경험치
	public int g_myHp;// 내 체력
	public int g_myMp;// 내 마나

	public int g_myGold;// 내 골드
	public int g_myAtk;// 내 힘
	public int g_myDef;// 내 방어
	public int g_myAccuracy;// 내 정확도

	public int g_myAtkAdd;
	public int g_myDefAdd;
	public int g_myHpAdd;
	public int g_myMpAdd;

	public int g_myHpSum, g_myDefSum, g_myAtkSum;
	public int g_myFame;// 내 평판
	public int g_myWeapon;// 내 무기
	public int g_myBattle;// 내 전투 횟수
	public int g_rankNow;
	public byte g_rankSign;
	public int g_rankGap;
	public String myStartTalk;
	/*--------------------------------
	 * Mate info
	 ---------------------------------*/
	public int g_myTeamCnt;
	public String strNotice[] = new String[4];
	public String gStrname[] = new String[4];
	public String gStrstartTalk[] = new String[4];
	public String gStrwinnerTalk[] = new String[4];
	public String gStrguildName[] = new String[4];
	public String myWinnerTalk;
	
	public int g_remainSec;// 남은 시간
	public boolean g_repaintSec;
	public int g_battleResult;// 결과

	/*--------------------------------
	 * Mate Index
	 ---------------------------------*/
	public boolean guJoin[] = new boolean[4];// true:팀원이 있는지 없는지
	public int guLocation[] = new int[4];// 나의 팀원인지 적팀인지 
	public int guGrade[] = new int[4];
	public int guWin[] = new int[4];
	public int guLose[] = new int[4];
	public int guMaxHp[] = new int[4];
	public int guHp[] = new int[4];
	public int guMp[] = new int[4];
	public int guWeapon[] = new int[4];
	public byte guFace[] = new byte[4];
	public int guFaceType[] = new int[4];
	public int guTarget[] = new int[4];
	public int guAct[] = new int[4];
	public int guActCur[] = new int[4];
	public int guActCnt[] = new int[4];
	public int guActEndCnt[] = new int[4];
	public int guResultHp[] = new int[4];
	public int guResultMp[] = new int[4];
	public int guUnitHp[] = new int[4];
	public int guUnitMp[] = new int[4];
	public int guGapHp[] = new int[4];
	public int guPosX[] = new int[4];
	public int guPosY[] = new int[4];
	public int guEffect[] = new int[4];
	public int guFrame[] = new int[4];
	public int guWaitFrame[] = new int[4];
	public int guAid[] = new int[4];// 어시스트
	public int guAidCnt[] = new int[4];// 어시스트 횟수
	public int guPlatform[] = new int[4];// 플랫폼

	public byte g_bNotice;// 공지사항 유저 액션

	public int g_enTeamCnt;
	
	/*--------------------------------
	 * Skill
	 ---------------------------------*/
	public int g_myPlatform;
	public byte gMySkill[] = new byte[4];
	public byte tmpMySkill[] = new byte[4];
	public int mySkillLevel[] = new int[11];
	public int myNeedMp[] = new int[11];
	public int gMaxSkill;
	public boolean selectedSkill = false;

	public int gBgType;// 배경종류
	/*--------------------------------
	 * Action
	 ---------------------------------*/

	public int g_messageType; // 메시지 타입

	public int gActCur;// 공격 중인 팀원
	public int g_actCnt;

	public byte gGameType;// 게임 속성.

	public int gMyTargetIdx;// 지금 공격 대상
	public int gMyAct;// 지금 하고 있는 스킬
	public int actIdx;// 내 공격자 인덱스
	public int actCnt;
	public int actEndCnt;
	public int actTargetAct;// 적 딜레이
	public int actTargetIdx;// 상대편 팀원
	public int actTarget2Idx;// 2번째 상대편 팀원
	public int actTarget2Act;// 2번째 적 딜레이
	public int actResultCnt;// 몹심의 공격 카운트

	public int g_actAnoCnt;// 상대팀에게 몹이 포함
	public int g_actAnoCur;// 상대팀에게 몹의공격

	public int actHp[] = new int[12];
	public byte actData[] = new byte[44];
	
	
	public String gainItemName;

	// 랭킹 관련
	public int rankingPointMe;

	public int t_dx, t_dy;
	public int t_actCnt;
	public boolean t_bCanSkill;
	public boolean t_bDefaultMsgErr;
	public boolean t_bDrawSelBar;
	public boolean t_bMenuEnable;
	public boolean t_bNumDn;
	public boolean t_bSkillSet;
	public int t_cntMenuBgH;
	public int t_cntMenuBgW;
	public int t_int4_svr;
	public boolean t_joinUser;
	public int t_location;
	public int t_msgErrIdx;
	public int t_msgHelpIdx;
	public byte t_myLocation;
	public boolean t_showJoin;
	public int t_skillType;
	public int t_tileIdx;
	public int t_userNum;

	public Canvas offG;

	public Thread gameThread;
	public int g_currentTime, g_startTime;
	public boolean g_changeHossPort;
	public int g_helpIdx;
	public boolean netWorkComplete = false;
	public int netErrState;
	public boolean isPhoneCall = false;
	public boolean isReConnect = false;
	public boolean bForced = false;
	public boolean bKey = true;
	public int swNetAck;
	public int timeoutCount = 0;
	public boolean forcedDiss = false;
	public boolean payConnecting = false;
	public long startWaitTime;
	public int gPrevState = -1;
	public long startedSendPacketTime;	
	public int loadingPerc;
	public int loadingBarW;
	public int loadingBarY;
	public boolean t_bLocation;

	public int selectStack[] = new int[10];
	public int modeStack[] = new int[10];
	public int stackPos = 0;

	public String strTempMsg[] = new String[10];
	public byte achAction[] = new byte[2];
	public byte achUserSSN[] = new byte[14];
	public byte achUserKind[] = new byte[2];
	public byte achServiceCode[] = new byte[8];
	public byte achJuiceCPID[] = new byte[6];
	public byte Output[] = new byte[64];
	public byte Input[] = new byte[5];

	public int TIMER_PERIOD = 100;
	public boolean textBack = false;

	// Sprite
	public Bitmap[] sprbodyImg = new Bitmap[2];
	public Sprite[] sprbodySprite = new Sprite[3];
	public Bitmap[][] sprheadImg = new Bitmap[10][2];
	public Sprite[][] sprheadSprite = new Sprite[10][3];
	public Bitmap[][] sprwepyImg = new Bitmap[2][2];
	public Sprite[][] sprwepSprite = new Sprite[2][3];
	public Bitmap[][] sprswordEffImg = new Bitmap[2][2];
	public Sprite[][] sprswordEffSprite = new Sprite[2][3];
	public Bitmap[][] sprEffImg = new Bitmap[2][2];
	public Sprite[][] sprEffSprite = new Sprite[2][3];
	public Sprite[] sprAidEffSprite = new Sprite[1];
	public Bitmap[] sprShadowImg = new Bitmap[2];
	public Sprite[] sprShadowSprite = new Sprite[3];
	public Bitmap[] sprMonImg = new Bitmap[2];
	public Sprite[] sprMonSprite = new Sprite[1];
	public Bitmap[] sprMonWpImg = new Bitmap[2];
	public Sprite[] sprMonWpSprite = new Sprite[1];
	public Bitmap[] sprMonEffImg = new Bitmap[2];
	public Sprite[] sprMonEffSprite = new Sprite[1];
	public Bitmap[] sprMonSwordImg = new Bitmap[2];
	public Sprite[] sprMonSwordSprite = new Sprite[1];

	public MPGameCanvas(pow midlet) {
		super(midlet);
		pClass = midlet;
		// Read from the static field at construction time. A later change to pow.gamecanvas is not
		// seen here.
		gamecanvas = pow.gamecanvas;

	}

	public int[] env = new int[3];
	

	/**
	 * Non-positive values return at once. An interrupt or other exception only ends the sleep
	 * early and is not passed on.
	 */
	static void pause(long millis) {
		if (millis > 0L) {
			try {
				Thread.sleep(millis);
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Busy-waits with Thread.yield instead of sleeping. The calling thread stays runnable and
	 * keeps using CPU until the time is up. Zero or a negative value returns after the first
	 * check.
	 */
	public static void pauseLoop(long milliSec)
	{
		long startTime = System.currentTimeMillis();
		while(true)
		{
		    if(System.currentTimeMillis()-startTime >= milliSec)
		    	break;
		    Thread.yield();
		}
	}	

	/**
	 * Integer.MIN_VALUE comes back negative, because negating it overflows back to itself.
	 */
	public int Abs(int value) {
		return value >= 0 ? value : value * -1;
	}

	// **********************************
	// Graphic Functions Start
	// **********************************

	public void RestoreLCD() {
		GVDrawer.drawImage(g, offImg, 0, 0, 0);
		// The loading bar is redrawn over the restored back buffer only for states 90 to 105
		// inclusive.
		if (state >= 90
				&& state <= 105)
			drawBar(g);
	}
    
    void SetColor(Canvas DC, int c)
    {
    	GVDrawer.setColor(c);
    }

    void SetPalette2(int idx)
    {
    	DesPal2 = idx ;
    }
    void SetPalette4(int idx)
    {
    	DesPal4 = idx ;
    }
    
	public int DesPal;
	public int DesPal4;
	public int DesPal2;
	public String[] rankerName = new String[3];
	public int[] rankerRank = new int[3];
	public int[] rankerPoint = new int[3];
	public int[] ranking = new int[] { 0, 0, 0, 0 };
	
	void SetTimer1(int mSec, boolean bLoop) {
		timer1 = mSec;
	}

	public void Flush() {
	}
	
	@Override
	void DrawLine(int x1, int y1, int x2, int y2) {
		GVDrawer.drawLine(g, x1, y1, x2, y2);
	}
	
	
	static void StartVib(int sec)
	{
		
	}
	
	void DrawLine(Canvas DC, int x1, int y1, int x2, int y2) {
		GVDrawer.drawLine(DC, x1, y1, x2, y2);
	}

	void DrawLine(Canvas DC, int x1, int y1, int x2, int y2, int width) {
		GVDrawer.drawLine(DC, x1, y1, x2, y2, width);
	}
	
	

	/**
	 * A pixel is drawn as a 1x1 filled rectangle.
	 */
	void PutPixel(Canvas DC, int x, int y, int c) {
		GVDrawer.fillRect(DC, x, y, 1, 1, c);
	}
	

	public int Color = 0;

	// **********************************
	// Graphic Functions End
	// **********************************

	// 문자열 끝의 공백 제거
	@Override
	String GBL_RemoveTailBlank(String str) {
		int i;
		// Only the space character is trimmed, not tabs or other whitespace. A null string throws
		// NullPointerException.
		for (i = str.length() - 1; i >= 0 && str.charAt(i) == ' '; i--) {
		}
		String result;
		// i below zero means the string was empty or all spaces. Otherwise i is the last kept
		// index, so "ab  " gives i 1, then 2, and yields "ab".
		if (i < 0) {
			result = "";
		} else {
			i++;
			result = str.substring(0, i);
		}
		return result;
	}

	void addDustList(int x, int y) {
	}

	@Override
	public void appInit() {
		// Base entry of the back stack, so back() ends at state 1.
		modeStack[0] = 1;
		width = swWidth = GameCanvas.width;
		height = swHeight = GameCanvas.height;

		SERVER_IP =  "game-server.example"  ;
		SERVER_PORT_ILGITO = 28200;
		SERVER_VER_MP = "0300";

		// Both the back buffer and offImg come from GameCanvas statics, so GameCanvas must be set
		// up before appInit runs.
		offG = GameCanvas.graphicsBackBuffer;

		offImg = GameCanvas.Img_Game[7];

		refCX = swWidth / 2;
		refCY = swHeight / 2;

		// Half the screen minus 31. A 480-wide screen gives 240 - 31 = 209.
		barWidth = swWidth / 2 - 28 - 3;// 로딩 바 너비

		for (int i = 0; i < 4; i++)
			gStrguildName[i] = "";

		fontGreen = new GOFont("0_font.png", 8, 17, 9, 0x41ff41);
		fontYellow = new GOFont("0_font.png", 8, 17, 9, 0xffe3b5);
		fontWhite = GameCanvas.fontWhite;
		fontRed = GameCanvas.fontRed;
		fontGray = GameCanvas.fontGray;				

		loadIlgitoImg();
		loadGameData();
		systemGc();
		saveGameData();
		softbg = createImage("softbg");
	}

	/**
	 * Pops one level and switches to the state stored at the new stackPos. At stackPos 0 nothing
	 * happens, so modeStack[0] (set to 1 in appInit) is the floor.
	 */
	public void back() {
		if (stackPos > 0) {
			stackPos--;

			setState(modeStack[stackPos]);
		}
	}

	/**
	 * Pops i levels only when at least i are stored. Otherwise neither stackPos nor the state
	 * changes. For example, stackPos 3 and i 2 leaves stackPos 1 and sets state modeStack[1].
	 */
	public void back(int i) {
		if (stackPos >= i) {
			stackPos -= i;
			setState(modeStack[stackPos]);
		}
	}
 
	/**
	 * No actions gives state 100. While gActCur is below g_actCnt, state 101 plays the next one.
	 * Once every action has been played, state 93 follows.
	 */
	void checkAct() {
		if (g_actCnt == 0)
			setState(100);
		else {
			if (gActCur < g_actCnt)
				setState(101);
			else
				setState(93);
		}
	}

	void checkAid() {
		// The loop counter is the shared field t, not a local, so any caller relying on t loses
		// its value here. Only joined slots are checked, and only aid types 11 to 13 count down.
		// Once the count reaches zero or below, the slot's aid becomes 0x63. Other aid values are
		// left untouched.
		for (t = 0; t < 4; t++) {
			if (guJoin[t]) {
				switch (guAid[t]) {
				case 11:
				case 12:
				case 13:
					guAidCnt[t]--;
					if (guAidCnt[t] <= 0)
						guAid[t] = 0x63;
					break;

				}
			}
		}
	}

	/**
	 * Both branches fill the same array sprEffImg[1]. The mirrored image goes to index 1 and the
	 * plain one to index 0, each loaded once. The aid sprite is likewise created only on first
	 * use.
	 */
	public void checkAidEff() {
		if (t_bLocation)
			checkImg2(sprEffImg[1], "spreff2_r", 1);
		else
			checkImg2(sprEffImg[1], "spreff2", 0);

		if (sprAidEffSprite[0] == null) {

			sprAidEffSprite[0] = new Sprite("spreff3.SP2");

		}

	}

	/**
	 * bgType must lie within 0..21, the size of gamebg. Each background loads once and is then
	 * reused.
	 */
	public void checkGameBgImg(int bgType) {

		if (gamebg[bgType] == null)
			gamebg[bgType] = createImage("gamebg" + bgType);
	}

	/**
	 * The file name is str followed by id, so "ui" with id 3 loads "ui3". It loads only while the
	 * slot is empty.
	 */
	public void checkImg(Bitmap[] img, String str, int id) {

		if (img[id] == null)
			img[id] = createImage(str + id);
	}

	/**
	 * Unlike checkImg, the file name does not include id. id only picks the slot to fill.
	 */
	public void checkImg2(Bitmap[] img, String str, int id) {
		if (img[id] == null)
			img[id] = createImage("" + str);
	}

	public void checkImgSpr(Bitmap[] img, Sprite[] spr, String str) {
		checkImgSprEx(img, spr, str, 1); // 일반 경우.
	}

	/**
	 * t_bLocation picks the mirrored "_r" bitmap in slot 1, otherwise the plain one in slot 0.
	 * Each is loaded at most once. Sprites load only while spr[0] is null and are shared by both
	 * orientations. Type 1 needs spr to hold at least 3 entries. Any type other than 0 or 1 loads
	 * nothing, so spr[0] stays null.
	 */
	public void checkImgSprEx(Bitmap[] img, Sprite[] spr, String str, int type) {
		if (t_bLocation) {
			if (img[1] == null)
				img[1] = createImage(str + "_r");
		} else {
			if (img[0] == null)
				img[0] = createImage("" + str);
		}

		if (spr[0] == null) {
			if (type == 0) // 0: 스프라이트 하나
				spr[0] = new Sprite(str + ".SP2");
			else if (type == 1) // 1: basic, skill1, skill2 스프라이트
			{
				spr[0] = new Sprite(str + "_basic.SP2");
				spr[1] = new Sprite(str + "_skill1.SP2");
				spr[2] = new Sprite(str + "_skill2.SP2");
			}
		}
	}

}
