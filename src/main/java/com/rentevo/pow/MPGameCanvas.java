/*
 * Runs the multiplayer part of the game as a frame-driven state machine: runMultiPlay hands the
 * reserved key to keyProcess, paints the current state through paint and paintSub, then counts
 * stateCount frames while the state stays the same. Screens are reached through a navigation stack
 * kept in modeStack and selectStack, where open pushes a level, back pops one and start resets it.
 * Network work goes through a Communicator: serverConnecting opens it, connected sends the login
 * command, sendPacket writes each request, and process parses each reply, updates fields and
 * changes state. In battle, the server's turn actions are stored in actData and actHp, and
 * G_ACT_READY and G_ACT replay them one at a time with initAct, drawAct, drawResult and setAct.
 * Many methods share scratch fields such as t, t2 and tmpVal, so process and runMultiPlay are both
 * synchronized on this object.
 */
package com.rentevo.pow;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.rentevo.pow.gvl.GOFont;
import com.rentevo.pow.gvl.GVDrawer;
import com.rentevo.pow.gvl.GVKeyConstants;
import com.rentevo.pow.net.Communicator;
import com.rentevo.pow.net.PacketHandler;
import java.util.Random;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import com.rentevo.pow.net.Packet;

/**
 * Extends GameCanvas and receives network callbacks through PacketHandler (connected, process,
 * disconnected). The constants and tables used without qualification, such as the G_ state codes,
 * AVK_ key codes, GAME_STR and aniData, come from GameCanvas or the implemented interfaces. Nearly
 * all state is held in public fields that the draw, key and packet methods share, so a method
 * called inside a loop over the field t can change that loop's index.
 */
public class MPGameCanvas extends GameCanvas implements MPProtocol2,
		PacketHandler, GVKeyConstants, MPConstant, MPConstant_array

{
	
	public boolean bSuspend = false;
	
	/**
	 * Copied from GameCanvas in appInit together with swWidth and swHeight. drawBg and a few
	 * screens use these copies, while most layout code uses swWidth and swHeight.
	 */
	public int width, height;		// 가상 화면 크기 
	/**
	 * Scratch position. drawMent, drawSelAct, drawSelActBtn and the ranking screens write it
	 * before they draw, and drawCharPart reads it as an origin.
	 */
	public int x, y;
	/**
	 * Set in appInit from the system property pow.server, with a fixed host name as the fallback.
	 * serverConnecting opens the connection to it.
	 */
	public String SERVER_IP ;
	/**
	 * Set to 28200 in appInit and passed to Communicator.open together with SERVER_IP.
	 */
	public int SERVER_PORT_ILGITO;
	/**
	 * Written as a 4-character field after regID in the login commands 256, 262 and 278, so it
	 * must stay 4 characters long to fill that slot.
	 */
	public String SERVER_VER_MP;		// 프로토콜 버전
	/**
	 * Drawn centered at the top of the screen by drawBackground. Each menu state sets it on its
	 * first frame, before it paints the background into offG.
	 */
	public String titleName = "";

	// time search
	public int timer1 = 0;
	
	/**
	 * netCommand keeps the last command number given to sendPacket, and the same value is passed
	 * to communicator.init.
	 */
	public int netCommand, netCnt;
	public String netMessage;
	
	// image
	public Bitmap[] menuPicImg = new Bitmap[6];
	/**
	 * Face portraits, loaded on demand by drawFace and set back to null right after they are drawn
	 * to save memory.
	 */
	public Bitmap[] faceUI = new Bitmap[4];
	/**
	 * Sparse table: only the indexes loaded by loadIlgitoImg (2, 3, 15-19) and createGameUiImg
	 * (34-38, 48, 49, 52, 53) are filled. setMenuResoure clears the battle-only ones again.
	 */
	public Bitmap[] uiImg = new Bitmap[57];
	/**
	 * Indexes 0-5 are loaded by loadIlgitoImg; drawSelAct loads higher face and icon indexes
	 * through checkImg, and setMenuResoure clears everything from index 2 up.
	 */
	public Bitmap[] actImg = new Bitmap[18];
	/**
	 * Number strips named gnum0-gnum7. Only numImg[3] is read in this class: drawNumberImg mode 3
	 * cuts 12-pixel digit cells from it, and drawTurnCnt cuts its label at source x 120.
	 */
	public Bitmap[] numImg = new Bitmap[8];
	public Bitmap[] menuArrowImg = new Bitmap[2];
	/**
	 * Cache for the battle background pieces. checkGameBgImg fills slots while drawBg paints offG,
	 * and drawBg empties every slot when it finishes.
	 */
	public Bitmap[] gamebg = new Bitmap[22];

	
	/**
	 * Canvas of the frame being painted. paint sets it before paintSub, and every draw helper
	 * without a canvas parameter draws here.
	 */
	public Canvas g = null;

	/**
	 * offImg is GameCanvas.Img_Game[7]. RestoreLCD copies it onto g at the start of most frames,
	 * so states draw their fixed parts into offG once (on the frame where stateCount is below 2)
	 * and redraw only the moving parts afterwards.
	 */
	public Bitmap menuiconImg, offImg, titleImg, titleBoxImg, borderVImg, borderHImg;
	public Bitmap pressImg, rentevoImg;
	
	/**
	 * logoImg is reused: it holds the logo during G_PRE_LOGO and the exit image during G_APP_EXIT.
	 */
	public Bitmap netImgB, netImgF,logoImg;
	
	public Bitmap patternImg;

	/**
	 * Time the logo was first shown; G_PRE_LOGO moves on to G_SOUND_QUESTION after 3000 ms.
	 */
	public long logoStartTime;
	/**
	 * Top of the logo, chosen so the logo plus a 12-pixel loading area is centered vertically.
	 */
	public int logoY;

	/**
	 * Anchor point for drawCharPartSpr and drawAidEff, copied from guPosX and guPosY by drawChar
	 * before each character is drawn.
	 */
	public int sprx;
	public int spry;

	/**
	 * Owner passed to the constructor; G_APP_EXIT calls its destroyApp once the exit image has
	 * shown for 30 frames.
	 */
	public pow pClass;
	/**
	 * Taken from the static pow.gamecanvas; used for drawBtn, loading and saving settings,
	 * cursorPopup of the exit popup, and the final drawOffImgOnDeviceImg of each frame.
	 */
	public GameCanvas gamecanvas;

	/**
	 * Number of entries in the menu on screen. processBasicKey wraps the cursor within it and
	 * drawMenu spaces the icons by it, so each menu state sets it on its first frame.
	 */
	public int MENU_NUM = 7;
	/**
	 * Highlighted row of the skill list in G_CHOICE_ACT_SK; it is reset to 0 when that state is
	 * entered and wraps between 0 and gMaxSkill - 1.
	 */
	public int menuIndex;

	/**
	 * White, red and gray come from GameCanvas in appInit; green and yellow are built there from
	 * the same font sheet. drawString picks one of them from the color value it is given.
	 */
	public GOFont fontWhite = null;
	public GOFont fontBlack = null;
	public GOFont fontRed = null;
	public GOFont fontGray = null;
	public GOFont fontGreen = null;
	public GOFont fontYellow = null;
	
	/**
	 * Screen size copied in appInit; it and refCX and refCY are the base of almost all layout.
	 */
	public int	 swWidth,swHeight;

	/**
	 * Source of the idle-animation phases in guWaitFrame and the accuracy bar speed in setSelBar.
	 */
	public Random random = new Random();

	// 정보 통신 
	// 접속 정보 설정 
	public Communicator communicator;
	/**
	 * Chooses the login command that connected() sends once the socket is open: 0x116 when true,
	 * 262 otherwise.
	 */
	public boolean bRegist;
	/**
	 * Set from the error byte of a failed 279 reply (1 for error 1, otherwise 0) and reset to 0
	 * when error 17 is confirmed.
	 */
	public int regState;
	
	/**
	 * Cell of the on-screen keyboard: 0-25 are A to Z, 26 is the blank or confirm cell and 27 is
	 * OK in the layout with a blank. keyAlphabet keeps it within 0-26, keyAlphabetWithBlank within
	 * 0-27.
	 */
	public int AlphabetCursor;

	
	// key 관련
	public int keyReserve = AVK_UNDEFINED;
	
	/**
	 * Armed by checkWaitTime and cleared by each packet received in process, so the 80-second
	 * limit counts from the first wait frame after the last packet.
	 */
	public boolean bWaitTime = false;
	/**
	 * Set true only while joinGameRoom runs from a join reply in process.
	 */
	public boolean bLockPaint = false;

	public boolean bCheckWaitTime = false;
	// pause 관련	
	public boolean bPauseMenu = false;
	/**
	 * Request consumed by setPause at the end of each tick: 1 pauses, 2 resumes, 0 means none. A
	 * packet that arrives while it is 1 makes process drop the connection with error 7.
	 */
	public int pauseReserve = 0;
	/**
	 * Loop sound that was playing when the game paused, played again on resume; -1 means none.
	 */
	public int pauseSound = -1;
	/**
	 * Limits the pause dialog to one use per turn; the 1026 reply clears it when a new turn
	 * starts.
	 */
	public boolean bPauseUse;
	public int pauseMenuCursor;
	/**
	 * Time the pause dialog opened; the dialog shows 15 minus the seconds since then.
	 */
	public long pauseStartTime;

	// State 관련
	public int state;
	public int preState;
	/**
	 * 0 while the start talk is edited, 1 while the winner talk is edited; the 1283 reply moves it
	 * to 1 and the back key on an empty text moves it back.
	 */
	public int changeScriptStep;

	/**
	 * Ranking menu state (162-164) that requested the list now on screen; states 170 and 171 use
	 * it to choose the label of the points row.
	 */
	public int selectedRankingType;
	/**
	 * Entry chosen in ranking menu 161; it indexes ranking[] and is sent as rankingType + 1 in
	 * command 1300.
	 */
	public byte rankingType;
	/**
	 * Tens digit is the ranking submenu (162 gives 1), units digit the chosen entry plus one; for
	 * example state 163 with the second entry selected gives (163 - 162 + 1) * 10 + 2 = 22.
	 */
	public int rankingCode;
	
	/**
	 * Value of the row being drawn by drawInfoAbil, drawInfoEtc or drawInfoRecord.
	 */
	public int tmpInt4;
	/**
	 * Index into msgProc of the message shown by drawProcess while a request is pending.
	 */
	public int tmpMsgProc;
	/**
	 * Index of the error message drawError shows; serverDisconnect shows no error screen when it
	 * is -1.
	 */
	public int tmpMsgErr;
	/**
	 * Frames since the state was entered. Many states treat a value below 2 as their first frame,
	 * do their one-time setup and then set it to 2; runMultiPlay caps it at 25000 and then drops
	 * it to 100.
	 */
	public int stateCount;
	public int tmpKey;
	/**
	 * Pattern index chosen by the animation helpers; drawAniData also uses it to pick the aniData
	 * row.
	 */
	public int tmpPtnIdx;
	public int tmpAncIdx;
	public int tmpImgIdx;
	/**
	 * Slot index found by the last join (514) or leave (1035) reply or by the 1028 seat lookup;
	 * drawJoinUser shows the unit in this slot.
	 */
	public int tmpGamerIdx;
	/**
	 * Top-left corner of the box drawn centered by drawBox types 0 and 7.
	 */
	public int tmpStartBoxX;
	public int tmpStartBoxY;
	/**
	 * X of the accuracy marker; it starts 72 pixels left of the target at refCX + 28 and moves
	 * right by tmpBarSpeed per tick.
	 */
	public int tmpAccPointX;
	public Bitmap softbg;

	public int tmpDust;

	/**
	 * Pixels the accuracy marker moves per tick: 4, 5 or 8, picked at random by setSelBar.
	 */
	public int tmpBarSpeed;
	public int tmpBarX;

	/**
	 * Shared loop indexes used by draw helpers, the action logic and the packet parser; this is
	 * why process and runMultiPlay are both synchronized.
	 */
	public int t;
	public int t2;
	public int t3;
	public boolean t_bCheck;
	/**
	 * Screen center, set in appInit from swWidth and swHeight.
	 */
	public int refCX, refCY;

	/**
	 * Length of each HP and MP gauge: half the screen minus a 28-pixel margin and 3, so a
	 * 240-pixel screen gives 240 / 2 - 28 - 3 = 89.
	 */
	public int barWidth;
	
	/**
	 * Set and cleared only by setPause; while it is true, paintSub draws only the resume screen
	 * and keyPressed lets only the select key through.
	 */
	public boolean bPause = false;
	/**
	 * Stays false until the first runMultiPlay tick has finished, so setPause drops pause requests
	 * made before that.
	 */
	public boolean canPause = false;
	/**
	 * Set by serverConnecting so no pause happens while connecting; paintSub clears it on any
	 * frame outside G_PROCESS and G_PROCESS2.
	 */
	public boolean bBlockPause = false;
	/**
	 * When true, G_ENTER_GAME repaints the whole battle background and gauge frames into offG once
	 * and then clears it.
	 */
	public boolean bDrawGameBg = true;
	/**
	 * Chooses where a reconnecting login goes: G_WELCOME when true, G_MENU when false.
	 */
	public boolean bWelcome = true;
	
	//------------------------------
	// 게임 관련		
	//------------------------------
	public final int MAX_DUST = 10;
	public int dustType[] = new int[MAX_DUST];
	public int dustX[] = new int[MAX_DUST];
	public int dustY[] = new int[MAX_DUST];
	public int dustTick[] = new int[MAX_DUST];
	public boolean dustReverse[] = new boolean[MAX_DUST];

	/**
	 * Invite setting stored on the server; g_inviteCursor is the copy edited in G_OPTION, and
	 * leaving options sends command 290 only when the two differ.
	 */
	public int g_inviteType = 1;// 초대 타입
	public int g_inviteCursor;
	public boolean g_soundEnable = true;
	public int g_soundNb;
	public int g_soundLoop;
	public int g_soundLoopTime;
	/**
	 * Incremented on the first frame of every G_READY; odd turns also switch the name bars to the
	 * guild name when one is set.
	 */
	public int g_turnCnt;// 턴 카운트
	/**
	 * Text being edited in the invite, nickname and talk editors; strInput2 is not used in this
	 * class.
	 */
	public String strInput, strInput2;// 숫자 입력
	public String tmpStr;// 임시 스트링
	public int tmpVal;
	/**
	 * Chosen per unit by drawSelAct: true for face type 0, false for types 1 and 2. drawImageMir
	 * draws half of the bitmap when it is true and the whole bitmap when it is false.
	 */
	public boolean bDouble = true;

	public int g_gainGold;
	public int g_gainExp;
	public int g_gainFame;
	/**
	 * Current stage and stage count of a mission, from the 1037 reply.
	 */
	public int g_curStage;// 현재 스테이지
	public int g_totalStage;// 전체 스테이지
	public String popupMsg,popupMsg2, popupMsg3, popupMsg4,popupMsg5;
	public int popupType;

	public int g_missonNo;
	/**
	 * Index into msgMissonGrade shown after a won mission.
	 */
	public byte g_missionGrade;
	public String missionName;
	/**
	 * Remaining battle and mission counts from the login reply; negative values are raised to 0.
	 */
	public int g_remainMission;
	public int g_remainBattle;
	public int g_payType;
	public int g_payCheck;
	/**
	 * Notice page counter; it starts at 1 and is sent with every 258 request for the next page.
	 */
	public int g_noticeCnt;

	/*--------------------------------
	 * My info
	 ---------------------------------*/
	public byte g_myFace;// 내 얼굴
	/**
	 * Own profile fields, filled from the 263 login reply and the info replies; joinGameRoom
	 * copies them into slot 0.
	 */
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
	/**
	 * Score of the accuracy bar, 0 to 100, computed by sendAccuracy and sent in command 1027.
	 */
	public int g_myAccuracy;// 내 정확도

	public int g_myAtkAdd;
	public int g_myDefAdd;
	public int g_myHpAdd;
	public int g_myMpAdd;

	/**
	 * g_myHpSum is the total HP from the login reply; joinGameRoom uses it as both current and
	 * maximum HP of slot 0.
	 */
	public int g_myHpSum, g_myDefSum, g_myAtkSum;
	public int g_myFame;// 내 평판
	public int g_myWeapon;// 내 무기
	public int g_myBattle;// 내 전투 횟수
	public int g_rankNow;
	public byte g_rankSign;
	public int g_rankGap;
	/**
	 * Own start talk, trailing blanks removed; joinGameRoom copies it into slot 0 and the talk
	 * editor starts from it.
	 */
	public String myStartTalk;
	/*--------------------------------
	 * Mate info
	 ---------------------------------*/
	public int g_myTeamCnt;
	/**
	 * Four notice lines of up to 16 characters each, from the 259 or 1536 reply.
	 */
	public String strNotice[] = new String[4];
	/**
	 * These per-slot arrays are indexed by slot 0-3, not by seat; slot 0 is always the local
	 * player, filled by joinGameRoom.
	 */
	public String gStrname[] = new String[4];
	public String gStrstartTalk[] = new String[4];
	public String gStrwinnerTalk[] = new String[4];
	public String gStrguildName[] = new String[4];
	public String myWinnerTalk;
	
	/**
	 * Seconds left to choose an action. The 1026 reply sets it to 10 and paintSub lowers it once
	 * per timer cycle; at 0 an attack is sent with the lowest accuracy.
	 */
	public int g_remainSec;// 남은 시간
	/**
	 * Set when the countdown must be drawn again; drawSelMsg clears it after drawing.
	 */
	public boolean g_repaintSec;
	/**
	 * Result from the 1032 reply; 1 counts as a win and anything else as a loss.
	 */
	public int g_battleResult;// 결과

	/*--------------------------------
	 * Mate Index
	 ---------------------------------*/
	public boolean guJoin[] = new boolean[4];// true:팀원이 있는지 없는지
	public int guLocation[] = new int[4];// 나의 팀원인지 적팀인지 
	public int guGrade[] = new int[4];
	public int guWin[] = new int[4];
	public int guLose[] = new int[4];
	/**
	 * Divisor of the HP gauge in drawBar, set equal to the starting HP, so it must not be zero for
	 * a joined slot.
	 */
	public int guMaxHp[] = new int[4];
	public int guHp[] = new int[4];
	public int guMp[] = new int[4];
	public int guWeapon[] = new int[4];
	public byte guFace[] = new byte[4];
	/**
	 * 0 is a human whose head is chosen by guFace, 1 a human drawn with the first head, 2 a
	 * monster; the 514 reply derives it from the face code.
	 */
	public int guFaceType[] = new int[4];
	public int guTarget[] = new int[4];
	/**
	 * Action chosen by each slot this turn, filled in seat order from the 1028 reply.
	 */
	public int guAct[] = new int[4];
	/**
	 * Animation pattern now playing for each slot, used to index SPR_ANI_FRAME, aniData and
	 * ANI_FRAME; 0 is idle and 6 is dead.
	 */
	public int guActCur[] = new int[4];
	/**
	 * Frame counter and length of a target's reaction animation; checkTargetAni returns the slot
	 * to pattern 0 and its start position when the counter reaches the length.
	 */
	public int guActCnt[] = new int[4];
	public int guActEndCnt[] = new int[4];
	/**
	 * HP and MP the slot has after the current action; drawResult moves guHp and guMp toward them
	 * step by step and setAct sets them exactly at the end.
	 */
	public int guResultHp[] = new int[4];
	public int guResultMp[] = new int[4];
	/**
	 * Per-frame HP and MP steps computed by setGauge; guGapHp is the whole HP change, drawn as a
	 * floating number.
	 */
	public int guUnitHp[] = new int[4];
	public int guUnitMp[] = new int[4];
	public int guGapHp[] = new int[4];
	/**
	 * Unit position. X is measured from the unit's own screen edge, and units on the right side
	 * are drawn at swWidth minus it.
	 */
	public int guPosX[] = new int[4];
	public int guPosY[] = new int[4];
	public int guEffect[] = new int[4];
	public int guFrame[] = new int[4];
	/**
	 * Phase 0-3 at which the idle animation flips, chosen at random when the unit joins, so units
	 * do not bob in step.
	 */
	public int guWaitFrame[] = new int[4];
	/**
	 * Buff applied to the slot: 11-13 show a buff effect and are counted down each turn by
	 * checkAid, while 99 (0x63) means none.
	 */
	public int guAid[] = new int[4];// 어시스트
	public int guAidCnt[] = new int[4];// 어시스트 횟수
	public int guPlatform[] = new int[4];// 플랫폼

	/**
	 * Greater than zero when the server has more notice pages; G_NOTICE then requests the next
	 * page with 258 instead of moving on.
	 */
	public byte g_bNotice;// 공지사항 유저 액션

	public int g_enTeamCnt;
	
	/*--------------------------------
	 * Skill
	 ---------------------------------*/
	public int g_myPlatform;
	/**
	 * Equipped skill ids 3-13 in the first gMaxSkill entries, 99 in the empty slots; tmpMySkill is
	 * the copy edited in G_INFO_SKILL.
	 */
	public byte gMySkill[] = new byte[4];
	public byte tmpMySkill[] = new byte[4];
	/**
	 * Indexed by skill id minus 3; 99 marks a skill that is not learned.
	 */
	public int mySkillLevel[] = new int[11];
	/**
	 * MP each skill costs, indexed by skill id minus 3; a skill can be chosen only when guMp[0] is
	 * at least this value.
	 */
	public int myNeedMp[] = new int[11];
	public int gMaxSkill;
	public boolean selectedSkill = false;

	/**
	 * Packed background choice: bits 6-7 select the upper scenery set drawn in drawBg (values 0 or
	 * 1), bits 4-5 the strip image 14 + n and bits 0-1 the bottom image n. For example 0x52 gives
	 * set 1, strip 15 and bottom image 2.
	 */
	public int gBgType;// 배경종류
	/*--------------------------------
	 * Action
	 ---------------------------------*/

	public int g_messageType; // 메시지 타입

	/**
	 * Index of the action now being replayed. Each field of an action sits in its own block of
	 * four bytes, so field k of action gActCur is actData[gActCur + 4 * k].
	 */
	public int gActCur;// 공격 중인 팀원
	/**
	 * Number of actions in this turn, limited while parsing the 1028 reply.
	 */
	public int g_actCnt;

	/**
	 * 0 and 1 are the two battle modes, 2 is a mission. Type 0 keeps every unit on one row: it
	 * hides the bottom gauges and skips the row offset in setPos.
	 */
	public byte gGameType;// 게임 속성.

	/**
	 * Slot the player targets; it is sent in command 1027 as that slot's seat.
	 */
	public int gMyTargetIdx;// 지금 공격 대상
	/**
	 * Chosen action: 0 from the right key, 1 left, 2 up, 3-13 a skill id, 20 a temporary value
	 * that opens the skill list, 99 nothing chosen yet.
	 */
	public int gMyAct;// 지금 하고 있는 스킬
	/**
	 * Slot of the unit that is acting; setAct swaps it with actTargetIdx when a result of kind 3
	 * makes the target strike back.
	 */
	public int actIdx;// 내 공격자 인덱스
	public int actCnt;
	public int actEndCnt;
	/**
	 * Reaction pattern of the first target: 1 hit, 4 hit while that unit chose action 1, 5 evade;
	 * actTarget2Act holds the same for the second target.
	 */
	public int actTargetAct;// 적 딜레이
	public int actTargetIdx;// 상대편 팀원
	public int actTarget2Idx;// 2번째 상대편 팀원
	public int actTarget2Act;// 2번째 적 딜레이
	/**
	 * -1 while no result is shown; from 0 it counts result frames, and setAct sets the final
	 * values once it reaches 5.
	 */
	public int actResultCnt;// 몹심의 공격 카운트

	public int g_actAnoCnt;// 상대팀에게 몹이 포함
	public int g_actAnoCur;// 상대팀에게 몹의공격

	/**
	 * Three blocks of four shorts: HP after the action of the attacker (offset 0), target (4) and
	 * second target (8).
	 */
	public int actHp[] = new int[12];
	/**
	 * Eleven blocks of four bytes read from the 1028 reply: 0 attacker seat, 4 action, 8 attacker
	 * MP, 12 target seat, 16 target result, 20 target MP, 24 second-target flag, 28 result kind,
	 * and 32, 36, 40 the second target's seat, result and MP.
	 */
	public byte actData[] = new byte[44];
	
	
	/**
	 * Item gained in the battle; the text NONE means no item and hides the item lines in
	 * drawEndBattle.
	 */
	public String gainItemName;

	// 랭킹 관련
	public int rankingPointMe;

	/**
	 * Per-frame movement while a unit walks toward the enemy or back to its start.
	 */
	public int t_dx, t_dy;
	/**
	 * Holds actCnt while drawAniData pins pattern 12 to frame 4.
	 */
	public int t_actCnt;
	public boolean t_bCanSkill;
	public boolean t_bDefaultMsgErr;
	/**
	 * Set by setSelBar; drawSelBar draws the accuracy bar only while it is true.
	 */
	public boolean t_bDrawSelBar;
	public boolean t_bMenuEnable;
	/**
	 * Set by drawNumberImg mode 4 when the number was negative; it chooses red over green for the
	 * digits.
	 */
	public boolean t_bNumDn;
	/**
	 * Flag raised while searching the skill slots for a duplicate id.
	 */
	public boolean t_bSkillSet;
	public int t_cntMenuBgH;
	public int t_cntMenuBgW;
	public int t_int4_svr;
	/**
	 * Set when the 514 reply adds a unit; G_ENTER_GAME then redraws the name bars once and may
	 * show the new unit's card.
	 */
	public boolean t_joinUser;
	public int t_location;
	public int t_msgErrIdx;
	public int t_msgHelpIdx;
	/**
	 * Seat given by the join reply, copied into guLocation[0] by joinGameRoom.
	 */
	public byte t_myLocation;
	/**
	 * True when the joined unit is a human, so G_ENTER_GAME shows its card instead of the waiting
	 * message.
	 */
	public boolean t_showJoin;
	public int t_skillType;
	public int t_tileIdx;
	public int t_userNum;

	/**
	 * Back-buffer canvas from GameCanvas; fixed layers are drawn here once per state.
	 */
	public Canvas offG;

	public Thread gameThread;
	public int g_currentTime, g_startTime;
	/**
	 * When set, showServerDisconnected clears it and does not switch to G_ERROR.
	 */
	public boolean g_changeHossPort;
	/**
	 * Page shown of the help topic; it wraps between 0 and HELP_CNT of the topic minus 1.
	 */
	public int g_helpIdx;
	public boolean netWorkComplete = false;
	/**
	 * Error code passed to disconnected; codes below 10 are shown as error 7, others as their own
	 * message.
	 */
	public int netErrState;
	public boolean isPhoneCall = false;
	/**
	 * Set by disconnect and by start(G_MENU); a login while it is set goes straight to the welcome
	 * screen or menu instead of asking for notices.
	 */
	public boolean isReConnect = false;
	public boolean bForced = false;
	/**
	 * Set by every key and cleared by every ping, recording whether a key came since the last
	 * ping.
	 */
	public boolean bKey = true;
	/**
	 * Ack byte of the last reply; 1 means success and the negative codes are mapped to error
	 * messages in process.
	 */
	public int swNetAck;
	/**
	 * Pings sent since the last key; keyProcess resets it and paintSub shows error 13 once it
	 * passes 20.
	 */
	public int timeoutCount = 0;
	/**
	 * Set by disconnect so the disconnected callback that may follow skips the error path;
	 * disconnected clears it again.
	 */
	public boolean forcedDiss = false;
	/**
	 * While true, paintSub sends no pings; serverConnecting clears it.
	 */
	public boolean payConnecting = false;
	public long startWaitTime;
	/**
	 * State to reopen when an error is confirmed while still connected; -1 means none.
	 */
	public int gPrevState = -1;
	/**
	 * Time of the last sendPacket; a gap over 45 seconds while connected is treated as a timeout
	 * by the next send.
	 */
	public long startedSendPacketTime;	
	public int loadingPerc;
	public int loadingBarW;
	public int loadingBarY;
	/**
	 * True while the unit being drawn stands on the right side (odd seat); the draw helpers then
	 * use the mirrored bitmap at index 1 and x measured from swWidth.
	 */
	public boolean t_bLocation;

	/**
	 * Navigation stack of up to ten levels: modeStack[i] is the state of level i and
	 * selectStack[i] its cursor. open pushes, back pops, start resets, and a popped level's cursor
	 * is kept for when it is shown again.
	 */
	public int selectStack[] = new int[10];
	public int modeStack[] = new int[10];
	public int stackPos = 0;

	/**
	 * Lines of the error message drawError is showing.
	 */
	public String strTempMsg[] = new String[10];
	public byte achAction[] = new byte[2];
	public byte achUserSSN[] = new byte[14];
	public byte achUserKind[] = new byte[2];
	public byte achServiceCode[] = new byte[8];
	public byte achJuiceCPID[] = new byte[6];
	public byte Output[] = new byte[64];
	public byte Input[] = new byte[5];

	/**
	 * Milliseconds per frame assumed when times become frame counts, so 20000 / TIMER_PERIOD gives
	 * the 200-frame limit of the wait screens.
	 */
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

	/**
	 * Keeps the owner passed in and takes the shared GameCanvas from pow.gamecanvas; appInit does
	 * the rest of the setup.
	 */
	public MPGameCanvas(pow midlet) {
		super(midlet);
		pClass = midlet;
		gamecanvas = pow.gamecanvas;

	}

	public int[] env = new int[3];
	

	/**
	 * Sleeps the calling thread; zero or negative times return at once and an interrupt is
	 * ignored.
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
	 * Busy-waits on the clock, yielding between checks, until milliSec milliseconds have passed.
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
	 * Returns the absolute value; for Integer.MIN_VALUE the negation overflows and the result
	 * stays negative, as with Math.abs.
	 */
	public int Abs(int value) {
		return value >= 0 ? value : value * -1;
	}

	// **********************************
	// Graphic Functions Start
	// **********************************

	public void RestoreLCD() {
		// Copying offImg first restores the fixed layer, so this frame's moving parts are drawn on
		// a clean picture.
		GVDrawer.drawImage(g, offImg, 0, 0, 0);
		// The gauges change during battle, so every battle state redraws them on top; this relies
		// on the battle states' codes lying in one range from G_ENTER_GAME to G_END_BATTLE.
		if (state >= G_ENTER_GAME
				&& state <= G_END_BATTLE)
			drawBar(g);
	}
    
    /**
     * Sets the color for later GVDrawer line calls; the DC parameter is ignored.
     */
    void SetColor(Canvas DC, int c)
    {
    	GVDrawer.setColor(c);
    }

    /**
     * SetPalette2 and SetPalette4 only store the index in DesPal2 and DesPal4.
     */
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
	
	/**
	 * Arms the countdown in timer1; bLoop is ignored, and a negative value stops the timer.
	 */
	void SetTimer1(int mSec, boolean bLoop) {
		timer1 = mSec;
	}

	public void Flush() {
	}
	
	@Override
	void DrawLine(int x1, int y1, int x2, int y2) {
		// Draws on g, the canvas of the current frame.
		GVDrawer.drawLine(g, x1, y1, x2, y2);
	}
	
	
	static void StartVib(int sec)
	{
		
	}
	
	/**
	 * Same line drawing on a given canvas; the next overload adds a line width.
	 */
	void DrawLine(Canvas DC, int x1, int y1, int x2, int y2) {
		GVDrawer.drawLine(DC, x1, y1, x2, y2);
	}

	void DrawLine(Canvas DC, int x1, int y1, int x2, int y2, int width) {
		GVDrawer.drawLine(DC, x1, y1, x2, y2, width);
	}
	
	

	/**
	 * Draws a pixel as a 1 by 1 filled rectangle.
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
		// Scans back from the end while the character is a space; only ' ' counts, not tabs or
		// other white space.
		int i;
		for (i = str.length() - 1; i >= 0 && str.charAt(i) == ' '; i--) {
		}
		String result;
		// i is -1 only when every character is a space or the text is empty, for example "   "
		// gives "".
		if (i < 0) {
			result = "";
		} else {
			// i is the last non-space index, so it is moved past it for substring; "AB  " stops at
			// i = 1 and returns "AB".
			i++;
			result = str.substring(0, i);
		}
		return result;
	}

	void addDustList(int x, int y) {
	}

	@Override
	public void appInit() {
		// The bottom level of the navigation stack starts as state 1.
		modeStack[0] = 1;
		width = swWidth = GameCanvas.width;
		height = swHeight = GameCanvas.height;

		SERVER_IP = System.getProperty("pow.server", "game-server.example"); // see GameCanvas.appInit
		SERVER_PORT_ILGITO = 28200;
		SERVER_VER_MP = "0300";

		// Fixed layers of every screen are drawn into this back buffer.
		offG = GameCanvas.graphicsBackBuffer;

		offImg = GameCanvas.Img_Game[7];

		// Screen center used by almost every layout.
		refCX = swWidth / 2;
		refCY = swHeight / 2;

		barWidth = swWidth / 2 - 28 - 3;// 로딩 바 너비

		// Guild names start empty so drawFace can test their length before any join reply has
		// filled them.
		for (int i = 0; i < 4; i++)
			gStrguildName[i] = "";

		fontGreen = new GOFont("0_font.png", 8, 17, 9, 0x41ff41);
		fontYellow = new GOFont("0_font.png", 8, 17, 9, 0xffe3b5);
		fontWhite = GameCanvas.fontWhite;
		fontRed = GameCanvas.fontRed;
		fontGray = GameCanvas.fontGray;				

		loadIlgitoImg();
		// Settings are loaded and then written straight back.
		loadGameData();
		systemGc();
		saveGameData();
		softbg = createImage("softbg");
	}

	/**
	 * Pops one level and redraws the state below it; on the bottom level it does nothing. setState
	 * resets stateCount, so that state redraws its fixed layer.
	 */
	public void back() {
		if (stackPos > 0) {
			stackPos--;

			setState(modeStack[stackPos]);
		}
	}

	/**
	 * Pops i levels only when that many exist; back(2) from the name confirmation returns past the
	 * nickname editor to the info menu.
	 */
	public void back(int i) {
		if (stackPos >= i) {
			stackPos -= i;
			setState(modeStack[stackPos]);
		}
	}
 
	void checkAct() {
		// Chooses the next step after the action list changes: no actions this turn shows
		// G_NO_ACT, actions left replay the next one, and none left starts a new turn in G_READY.
		if (g_actCnt == 0)
			setState(G_NO_ACT);
		else {
			if (gActCur < g_actCnt)
				setState(G_ACT_READY);
			else
				setState(G_READY);
		}
	}

	/**
	 * Runs once per turn from G_READY: each joined slot with buff 11-13 loses one turn, and the
	 * buff ends (99) when the count reaches 0, so a buff set with count 3 lasts three turns.
	 */
	void checkAid() {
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

	public void checkAidEff() {
		// Loads only the bitmap for the side being drawn into sprEffImg[1]; the frame table in
		// sprAidEffSprite[0] is shared by both sides.
		if (t_bLocation)
			checkImg2(sprEffImg[1], "spreff2_r", 1);
		else
			checkImg2(sprEffImg[1], "spreff2", 0);

		if (sprAidEffSprite[0] == null) {

			sprAidEffSprite[0] = new Sprite("spreff3.SP2");

		}

	}

	/**
	 * Loads background piece bgType once; drawBg frees the whole cache after painting, so pieces
	 * are reloaded on the next repaint.
	 */
	public void checkGameBgImg(int bgType) {

		if (gamebg[bgType] == null)
			gamebg[bgType] = createImage("gamebg" + bgType);
	}

	/**
	 * Loads the file named str followed by the id only when the slot is empty; ("face", 2) loads
	 * face2.
	 */
	public void checkImg(Bitmap[] img, String str, int id) {

		if (img[id] == null)
			img[id] = createImage(str + id);
	}

	/**
	 * Like checkImg, but the file name does not get the id appended.
	 */
	public void checkImg2(Bitmap[] img, String str, int id) {
		if (img[id] == null)
			img[id] = createImage("" + str);
	}

	public void checkImgSpr(Bitmap[] img, Sprite[] spr, String str) {
		checkImgSprEx(img, spr, str, 1); // 일반 경우.
	}

	/**
	 * Loads only the bitmap needed for the side in t_bLocation. Type 0 loads a single frame table
	 * into spr[0]; type 1 loads the basic, skill1 and skill2 tables into spr[0] to spr[2].
	 */
	public void checkImgSprEx(Bitmap[] img, Sprite[] spr, String str, int type) {
		if (t_bLocation) {
			if (img[1] == null)
				img[1] = createImage(str + "_r");
		} else {
			if (img[0] == null)
				img[0] = createImage("" + str);
		}

		// The frame tables are the same for both sides, so they are loaded only once, whatever
		// t_bLocation is.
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


    /**
     * Runs each G_ACT frame after setAct. First it advances the targets' reaction animations,
     * unless the attacker plays pattern 12 or 13 or the result kind is 3; then, on set frames of
     * the attacker's pattern, it starts the target's hit or evade. For pattern 3 with a hit, for
     * example, frames 1, 3 and 5 each start a 2-frame hit.
     */
    void checkTargetAni() {
        if (this.guActCur[this.actIdx] != 12 && this.guActCur[this.actIdx] != 13
                && this.actData[this.gActCur + 28] != 3) {
            // A target whose reaction ends goes back to idle and to its start position.
            if (this.actTargetIdx != -1 && this.guActCur[this.actTargetIdx] != 0) {
                this.guActCnt[this.actTargetIdx]++;
                if (this.guActCnt[this.actTargetIdx] >= this.guActEndCnt[this.actTargetIdx]) {
                    this.guActCur[this.actTargetIdx] = 0;
                    this.setPos(this.actTargetIdx);
                }
            }
            if (this.actTarget2Idx != -1 && this.guActCur[this.actTarget2Idx] != 0) {
                this.guActCnt[this.actTarget2Idx]++;
                if (this.guActCnt[this.actTarget2Idx] >= this.guActEndCnt[this.actTarget2Idx]) {
                    this.guActCur[this.actTarget2Idx] = 0;
                    this.setPos(this.actTarget2Idx);
                }
            }
        }
        switch (this.guActCur[this.actIdx]) {
            case 3:
            case 9:
            case 10:
            case 11:
            case 14:
                switch (this.actTargetAct) {
                    case 1:
                    case 4:
                        // Pattern 11 hits on odd frames only up to frame 10 and then lands one
                        // longer 3-frame hit on frame 17.
                        if (this.guActCur[this.actIdx] == 11 && this.actCnt == 17) {
                            this.setAniDamage();
                            this.guActEndCnt[this.actTargetIdx] = 3;
                            break;
                        }
                        if (this.actCnt % 2 == 1 && (this.guActCur[this.actIdx] != 11 || this.actCnt <= 10)) {
                            this.setAniDamage();
                            this.guActEndCnt[this.actTargetIdx] = 2;
                        }
                        break;
                    case 5:
                        // With result kind 3 the evade pattern starts on frame 0 and lasts the
                        // whole attack instead of being restarted on odd frames.
                        if (this.actData[this.gActCur + 28] == 3) {
                            if (this.actCnt == 0) {
                                this.guActCur[this.actTargetIdx] = 5;
                                this.guActCnt[this.actTargetIdx] = 0;
                                this.guActEndCnt[this.actTargetIdx] = this.actEndCnt;
                            }
                            break;
                        }
                        if (this.actCnt % 2 == 1) {
                            this.setAniDamage();
                            this.guActEndCnt[this.actTargetIdx] = 2;
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 12:
                // Frame 4 of pattern 12 starts the result count, so the HP and MP numbers begin
                // moving there.
                if (this.actCnt == 4) {
                    this.actResultCnt = 0;
                    this.play(11);
                    if (this.actData[this.gActCur + 4] != 2) {
                        this.addDustList(12, this.actTargetIdx);
                    }
                }
                break;
            case 13:
                // Pattern 13 affects every joined unit on the actor's side, that is units whose
                // seat has the same parity as the actor's.
                if (this.actCnt == 4 && this.actData[this.gActCur + 4] == 13) {
                    this.t = 0;
                    while (this.t < 4) {
                        if (this.guJoin[this.t] && this.guLocation[this.actIdx] % 2 == this.guLocation[this.t] % 2) {
                            this.addDustList(13, this.t);
                        }
                        this.t++;
                    }
                    this.play(5);
                    break;
                }
                // Frame 7 adds a second effect; action 11 uses effect 13, other actions effect 14.
                if (this.actCnt == 7) {
                    this.t = 0;
                    while (this.t < 4) {
                        if (this.guJoin[this.t] && this.guLocation[this.actIdx] % 2 == this.guLocation[this.t] % 2) {
                            this.addDustList(this.actData[this.gActCur + 4] == 11 ? 13 : 14, this.t);
                        }
                        this.t++;
                    }
                    this.play(5);
                    break;
                }
                if (this.actCnt == 5) {
                    this.actResultCnt = 0;
                }
                break;
            case 15:
                switch (this.actTargetAct) {
                    case 1:
                    case 4:
                        // Pattern 15 gives a single 4-frame hit on frame 2.
                        if (this.actCnt == 2) {
                            this.setAniDamage();
                            this.guActEndCnt[this.actTargetIdx] = 4;
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 16:
                switch (this.actTargetAct) {
                    case 1:
                    case 4:
                        // Pattern 16 hits both targets on frame 8; the second target takes
                        // actTarget2Act directly.
                        if (this.actCnt == 8) {
                            this.setAniDamage();
                            this.guActEndCnt[this.actTargetIdx] = 3;
                            if (this.actTarget2Idx != -1) {
                                this.guActCur[this.actTarget2Idx] = this.actTarget2Act;
                                this.guActCnt[this.actTarget2Idx] = 0;
                                this.guActEndCnt[this.actTarget2Idx] = 3;
                                if (this.actData[this.gActCur + 28] == 2 || this.actData[this.gActCur + 28] == 1) {
                                    this.addDustList(10, this.actTarget2Idx);
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }


    public void checkWaitTime() {
        // While waiting, a packet clears bWaitTime; 80 seconds without one shows error 13 and
        // drops the connection.
        if (this.bWaitTime) {
            if (((System.currentTimeMillis() - this.startWaitTime) / 1000L) >= 80L) {
                this.bWaitTime = false;
                this.tmpMsgErr = 13;
                this.bExitPopup = false;
                this.disconnect();
                this.SetTimer1(-1, true);
                this.open(G_ERROR);
            }
        } else {
            // The first call only starts the clock.
            this.bWaitTime = true;
            this.startWaitTime = System.currentTimeMillis();
        }
    }


    public void ckeck3SecPause(long time) {
    }


    public void clearGameRoom() {
        // Frees every slot and zeroes both team counts, so the join replies rebuild the room from
        // scratch.
        this.t = 0;

        while (this.t < 4) {
            this.guJoin[this.t] = false;
            ++this.t;
        }

        this.g_myTeamCnt = 0;
        this.g_enTeamCnt = 0;
    }


    @Override
    public void connected() {
        // Called once the connection is open, and sends the login command chosen by bRegist.
        if (this.bRegist) {
            this.sendPacket(0x116);
        } else {
            this.sendPacket(262);
        }

    }


    /**
     * Loads the battle-only UI images that setMenuResoure frees when returning to the menus.
     */
    void createGameUiImg() {
        this.uiImg[34] = this.createImage("ui34");
        this.uiImg[35] = this.createImage("ui35");
        this.uiImg[36] = this.createImage("ui36");
        this.uiImg[37] = this.createImage("ui37");
        this.uiImg[38] = this.createImage("ui38");
        this.uiImg[48] = this.createImage("ui48");
        this.uiImg[49] = this.createImage("ui49");
        this.uiImg[52] = this.createImage("ui52");
        this.uiImg[53] = this.createImage("ui53");
    }


    /**
     * Every image in this class is loaded through createMixImage.
     */
    public Bitmap createImage(String name) {
        return this.createMixImage(name);
    }


    /**
     * Only empty slots are loaded, so calling it again after setMenuResoure reloads only what was
     * freed.
     */
    void createMenuImg() {
        int idx = 0;

        while (idx < 6) {
            if (this.menuPicImg[idx] == null) {
                this.menuPicImg[idx] = this.createImage("mpic" + idx);
            }

            ++idx;
        }

        if (this.borderHImg == null) {
            this.borderHImg = this.createImage("ui_borderh");
        }

        if (this.borderVImg == null) {
            this.borderVImg = this.createImage("ui_borderv");
        }

        if (this.titleBoxImg == null) {
            this.titleBoxImg = this.createImage("ui_titlebox2");
        }

        if (this.patternImg == null) {
            this.patternImg = this.createImage("ui_back");
        }

        if (this.menuiconImg == null) {
            this.menuiconImg = this.createImage("ui_menuicon2");
        }

    }


    /**
     * Lowers the volume step on a ring of 0-5, so (6 + 0 - 1) % 6 takes 0 to 5; a short sound
     * plays as a preview unless the step is 0.
     */
    void decreaseVolume() {
        Sound.m_VolFlag = (6 + Sound.m_VolFlag - 1) % 6;
        this.stopSound();
        if (Sound.m_VolFlag != 0) {
            this.play(17);
        }
    }


    public void disconnect() {
        // Set before closing so the disconnected callback that may follow skips the error path;
        // disconnected clears it again. The reader thread is stopped before the leave packet: the
        // server's close must end its loop, not make it read the closed stream again (a second,
        // unforced error 7) and live on into the next connection (shared flag set again).
        this.forcedDiss = true;
        Communicator.alive = false;
        // The leave command is written before the connection is marked closed, and the waits give
        // it time to go out before close.
        this.sendPacket(0x119);
        pause(100L);
        Communicator.isConnected = false;
        pause(300L);
        if (this.communicator != null) {
            this.communicator.close();
        }

        this.communicator = null;
        // After this the next successful login goes straight to the welcome screen or menu.
        this.isReConnect = true;
        this.SetTimer1(-1, true);
        pause(100L);
    }


    @Override
    public void disconnected(int netErrState) {
        if (!this.forcedDiss) {
            this.netErrState = netErrState;
            if (this.netErrState < 10) {
                this.tmpMsgErr = 7;
            } else {
                this.tmpMsgErr = this.netErrState;
            }

            this.serverDisconnect();
        }

        this.forcedDiss = false;
    }


    /**
     * Draws every joined slot except the actor by its pattern first and the actor last, so the
     * actor is drawn on top. The helpers read the slot from the field t, which is why t is set
     * before each call.
     */
    void drawAct() {
        this.t = 0;

        while (this.t < 4) {
            if (this.guJoin[this.t] && this.t != this.actIdx) {
                switch (this.guActCur[this.t]) {
                    case 0:
                        this.drawAniWait(this.g);
                        break;
                    case 1:
                    case 4:
                        this.drawAniDamage();
                        this.pauseReserve(120);
                        break;
                    case 5:
                        this.drawAniEva();
                        this.pauseReserve(100);
                        break;
                    case 6:
                        this.drawAniDead();
                        break;
                    default:
                        this.drawAniData();
                }
            }

            ++this.t;
        }

        // The actor is drawn through the same helpers, so t must point at it.
        this.t = this.actIdx;
        switch (this.guActCur[this.actIdx]) {
            case 2:
            case 28:
                this.drawAniMove();
                break;
            case 6:
                this.drawAniDead();
                break;
            default:
                this.drawAniData();
        }

    }


    public void drawAidEff(Canvas canvas, int frame) {
        // Each buff has two frames: frame * 2 plus stateCount % 2 alternates them every frame, so
        // buff 12 uses frames 2 and 3.
        int idx = frame * 2 + this.stateCount % 2;
        if (this.t_bLocation) {
            // On the right side the frame is mirrored: its left edge is swWidth minus (sprx - offx
            // + w).
            GVDrawer.drawClipImage(canvas, this.sprEffImg[1][1], this.swWidth
                    - (this.sprx - this.sprAidEffSprite[0].offx[idx] + this.sprAidEffSprite[0].w[idx]),
                    this.spry - this.sprAidEffSprite[0].offy[idx], this.sprAidEffSprite[0].w[idx],
                    this.sprAidEffSprite[0].h[idx], this.sprAidEffSprite[0].x[idx],
                    this.sprAidEffSprite[0].y[idx]);
        } else {
            GVDrawer.drawClipImage(canvas, this.sprEffImg[1][0],
                    this.sprx - this.sprAidEffSprite[0].offx[idx],
                    this.spry - this.sprAidEffSprite[0].offy[idx], this.sprAidEffSprite[0].w[idx],
                    this.sprAidEffSprite[0].h[idx], this.sprAidEffSprite[0].x[idx],
                    this.sprAidEffSprite[0].y[idx]);
        }

    }


    public void drawAlphabetWithBlank(int selected, int y) {
        // Keyboard of 14 columns 10 pixels wide and two rows 17 pixels apart; a cell's box is at
        // column selected % 14, row selected / 14, so cell 15 is column 1 of row 1.
        int boxWidth = 14 * 10 + 2;
        int left = this.cX - boxWidth / 2;
        String letters[] = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I",
                "J", "K", "L", "M", "N", "O", "P", "Q", "R",
                "S", "T", "U", "V", "W", "X", "Y", "Z",
                " ", "OK"};
        int innerWidth = boxWidth - 18;
        GVDrawer.fillRect(left, y, boxWidth, 34, 0);
        // Fixed boxes behind the blank cell and the OK cell, which is wider than a letter.
        GVDrawer.fillRect(left + 124 - 2, y + 18, 10, 15, 6710886);
        GVDrawer.fillRect(left + 124 + 8 + 2, y + 18, 18, 15, 255);
        // blinking cursor: index 27 is the "OK" key
        if (this.iThreadCnt % 4 < 2) {
            if (selected == 27) {
                GVDrawer.fillRect(left + 124 + 8 + 2, y + 18, 18, 15, 16711680);
            } else {
                GVDrawer.fillRect(left + 2 + selected % 14 * 10, y + 1 + selected / 14 * 17, 10, 15, 16711680);
            }
        }

        GVDrawer.setFont(this.fontWhite);
        for (int i = 0; i < letters.length; i++) {
            int offset = i == 8 ? 1 : i == 27 ? 2 : 0;
            GVDrawer.drawString(letters[i], offset + (left + 3 + i % 14 * 10), i / 14 * 17 + y, 0);
        }
    }


    void drawAniDamage() {
        // Monsters (face type 2) use the pattern 21 places later in the tables.
        this.tmpPtnIdx = this.guActCur[this.t];
        if (this.guFaceType[this.t] == 2) {
            this.tmpPtnIdx += 21;
        }

        this.guFrame[this.t] = SPR_ANI_FRAME[this.tmpPtnIdx];
        // The hit pushes the unit 2 pixels back on each frame the pattern plays.
        this.guPosX[this.t] += -2;
        this.guEffect[this.t] = -1;
        this.drawChar(this.g, this.t);
    }


    void drawAniData() {
        // A monster's pattern 3 uses its own pattern 24.
        this.tmpPtnIdx = this.guActCur[this.t];
        if (this.guFaceType[this.t] == 2 && this.tmpPtnIdx == 3) {
            this.tmpPtnIdx = 24;
        }

        // pattern 12 holds on frame 4 while actCnt runs on
        if (this.tmpPtnIdx == 12 && this.actCnt >= 4) {
            this.t_actCnt = this.actCnt;
            this.actCnt = 4;
        }

        // The sprite frame is the pattern's first frame plus the animation step.
        this.guFrame[this.t] = SPR_ANI_FRAME[this.tmpPtnIdx] + this.actCnt;
        // bit 7 is the sign, the low 7 bits the step
        this.tmpVal = aniData[this.tmpPtnIdx][this.actCnt * 3 + 1];
        // For example 0x83 moves 3 pixels back and 0x05 moves 5 pixels forward.
        this.guPosX[this.t] += ((this.tmpVal & 128) > 0 ? -1 : 1) * (this.tmpVal & 127);
        this.tmpVal = aniData[this.tmpPtnIdx][this.actCnt * 3 + 2];
        this.guPosY[this.t] += ((this.tmpVal & 128) > 0 ? -1 : 1) * (this.tmpVal & 127);
        this.drawChar(this.g, this.t);

        // Restores the real step so the animation logic keeps counting.
        if (this.tmpPtnIdx == 12 && this.actCnt >= 4) {
            this.actCnt = this.t_actCnt;
        }
    }


    void drawAniDead() {
        // A monster dies with pattern 27, a human with pattern 6.
        if (this.guFaceType[this.t] == 2) {
            this.tmpPtnIdx = 27;
        } else {
            this.tmpPtnIdx = 6;
        }

        this.guFrame[this.t] = SPR_ANI_FRAME[this.tmpPtnIdx] + this.actCnt;
        this.guEffect[this.t] = -1;
        this.drawChar(this.g, this.t);
    }


    void drawAniEva() {
        // A monster evades with pattern 26, a human with pattern 5.
        if (this.guFaceType[this.t] == 2) {
            this.tmpPtnIdx = 26;
        } else {
            this.tmpPtnIdx = 5;
        }

        this.guFrame[this.t] = SPR_ANI_FRAME[this.tmpPtnIdx];
        // The first evade frame jumps 6 pixels back and plays a sound, the second 2 more, and
        // later frames hold.
        if (this.guActCnt[this.t] == 0) {
            this.guPosX[this.t] += -6;
            this.play(17);
        } else if (this.guActCnt[this.t] == 1) {
            this.guPosX[this.t] += -2;
        }

        this.guEffect[this.t] = -1;
        this.drawChar(this.g, this.t);
    }


    void drawAniMove() {
        // Monsters walk with pattern 23, humans with pattern 2; the position moves by t_dx and
        // t_dy each frame.
        if (this.guFaceType[this.t] == 2) {
            this.guFrame[this.t] = SPR_ANI_FRAME[23];
        } else {
            this.guFrame[this.t] = SPR_ANI_FRAME[2];
        }
        this.guPosX[this.t] += this.t_dx;
        this.guPosY[this.t] += this.t_dy;
        this.guEffect[this.t] = -1;
        if (this.guActCur[this.t] == 2) {
            int idx = this.guAct[this.t];
        }

        this.drawChar(this.g, this.t);
    }


    void drawAniWait(Canvas canvas) {
        // Living units bob between frames 0 and 1; the frame flips only when stateCount % 4 equals
        // the unit's phase. With phase 2 at stateCount 6 the frame becomes 6 / 4 % 2 = 1.
        if (this.guHp[this.t] > 0) {
            if (this.state != G_END_STAGE && this.state != G_END_BATTLE || this.guFaceType[this.t] == 2
                    || this.g_battleResult != 1) {
                if (this.stateCount % 4 == this.guWaitFrame[this.t]) {
                    this.guFrame[this.t] = this.stateCount / 4 % 2;
                }

                // Another pattern may have left a larger frame number, so idle units fall back to
                // frame 0.
                if (this.guFrame[this.t] != 0 && this.guFrame[this.t] != 1) {
                    this.guFrame[this.t] = 0;
                }
            } else if (this.stateCount < 3) {
                this.guFrame[this.t] = SPR_ANI_FRAME[this.tmpPtnIdx] + this.stateCount;
                this.guPosX[this.t] += ((this.tmpVal & 128) > 0 ? -1 : 1) * (this.tmpVal & 127);
                this.guPosY[this.t] += ((this.tmpVal & 128) > 0 ? -1 : 1) * (this.tmpVal & 127);
            }
        } else {
            // A unit with no HP stays on the second frame of the death pattern.
            this.guFrame[this.t] = SPR_ANI_FRAME[6] + 1;
        }

        this.guEffect[this.t] = -1;
        // The target of pattern 12 gets effect frames 10 onward from the attacker's frame 4.
        if (this.guActCur[this.actIdx] == 12 && this.t == this.actTargetIdx) {
            if (this.actCnt >= 4) {
                this.guEffect[this.t] = this.actCnt + 10 - 4;
            }
        }

        this.drawChar(canvas, this.t);
    }


    public void drawBackground(Canvas canvas) {
        // Draws the menu backdrop and the title in titleName at the top center.
        this.DrawMainMenuBack(0);
        this.drawString(canvas, this.titleName, this.swWidth / 2, 4, 983040, 16777215);
    }


    /**
     * Draws the HP gauge (HP * barWidth / guMaxHp) and the MP gauge (MP * barWidth / 100) of each
     * joined slot at its corner. With barWidth 89 and 30 HP of 120, the HP gauge is 22 pixels
     * long.
     */
    public void drawBar(Canvas canvas) {
        this.t = 0;

        while (this.t < 4) {
            if (this.guJoin[this.t]) {
                int length = this.guHp[this.t] * this.barWidth / this.guMaxHp[this.t];
                int y;
                int x;
                // Any positive value shows at least 1 pixel.
                if (length == 0 && this.guHp[this.t] > 0) {
                    length = 1;
                }

                if (this.guLocation[this.t] % 2 == 0) {
                    x = 28;
                } else {
                    // Right-side gauges start at the screen edge minus 28 minus barWidth.
                    x = this.swWidth - 28 - this.barWidth;
                }

                if (this.guLocation[this.t] / 2 == 0) {
                    y = 0;
                } else {
                    y = this.swHeight - 3 - 6;
                }

                --length;
                if (this.guHp[this.t] > 0) {
                    if (this.guLocation[this.t] % 2 == 0) {
                        GVDrawer.drawHLine(canvas, x, y, length, 11862016);
                        GVDrawer.drawHLine(canvas, x, y + 1, length, 16711680);
                        y += 2;
                        GVDrawer.drawHLine(canvas, x, y, length, 11862016);
                    } else {
                        // Right-side gauges are shifted so they end at the outer edge and shrink
                        // toward it, mirroring the left side.
                        int shift = this.barWidth - length;
                        GVDrawer.drawHLine(canvas, x + shift, y, length, 11862016);
                        GVDrawer.drawHLine(canvas, x + shift, y + 1, length, 16711680);
                        y += 2;
                        GVDrawer.drawHLine(canvas, x + shift, y, length, 11862016);
                    }
                }

                // MP is measured against 100.
                length = this.guMp[this.t] * this.barWidth / 100;
                if (length == 0 && this.guMp[this.t] > 0) {
                    length = 1;
                }

                if (this.guLocation[this.t] % 2 == 0) {
                    x = 28;
                } else {
                    x = this.swWidth - 28 - this.barWidth;
                }

                if (this.guLocation[this.t] / 2 == 0) {
                    y = 6;
                } else {
                    y = this.swHeight - 3;
                }

                --length;
                if (this.guMp[this.t] > 0) {
                    if (this.guLocation[this.t] % 2 == 0) {
                        GVDrawer.drawHLine(canvas, x, y, length, 3223675);
                        GVDrawer.drawHLine(canvas, x, y + 1, length, 9216734);
                        y += 2;
                        GVDrawer.drawHLine(canvas, x, y, length, 3223675);
                    } else {
                        int shift = this.barWidth - length;
                        GVDrawer.drawHLine(canvas, x + shift, y, length, 3223675);
                        GVDrawer.drawHLine(canvas, x + shift, y + 1, length, 9216734);
                        y += 2;
                        GVDrawer.drawHLine(canvas, x + shift, y, length, 3223675);
                    }
                }
            }

            ++this.t;
        }

    }


    /**
     * Draws the fixed frame of a seat's HP and MP gauges into offG, 6 pixels apart; seat parity
     * picks left or right and seat / 2 picks top or bottom.
     */
    public void drawBarBg(int location) {
        int x;
        if (location % 2 == 0) {
            x = 28;
        } else {
            x = this.swWidth - 28 - 1 - this.barWidth + 2;
        }

        int y;
        if (location / 2 == 0) {
            y = 0;
        } else {
            y = this.swHeight - 3 - 6;
        }

        for (int i = 0; i < 2; i++) {
            if (i == 1) {
                y += 6;
            }

            GVDrawer.drawHLine(this.offG, x, y, this.barWidth - 1, 8421504);
            GVDrawer.drawHLine(this.offG, x, y + 1, this.barWidth - 1, 16777215);
            GVDrawer.drawHLine(this.offG, x, y + 2, this.barWidth - 1, 12632256);
        }
    }


    /**
     * Paints the whole battle background into offG once per entry into G_ENTER_GAME.
     */
    public void drawBg() {
        GVDrawer.fillRect(this.offG, 0, 0, this.swWidth, this.swHeight, 0);
        // Upper edge of the scenery, 95 pixels above the middle of the screen.
        int baseY = this.height / 2 - 95;
        // Tiles are 30 pixels wide and one extra covers a partial tile: a 240-pixel screen gets 9
        // tiles, 270 pixels.
        int tileCount = this.width / 30 + 1;
        int groundY = baseY;
        // Set 0 and set 1 use pieces 4-8 and 9-13; other values of the two bits draw no upper
        // scenery.
        int type = this.gBgType >> 6 & 3;
        switch (type) {
            case 0:
                this.checkGameBgImg(4);
                this.checkGameBgImg(5);
                this.checkGameBgImg(6);
                this.checkGameBgImg(7);
                this.checkGameBgImg(8);
                GVDrawer.fillRect(this.offG, 0, 0, this.swWidth, baseY + 1, 11257599);
                // The variable is reused as the tile counter.
                type = 0;

                while (type < tileCount) {
                    this.drawImage(this.offG, 30 * type, baseY, this.gamebg[4]);
                    this.drawImage(this.offG, 30 * type, groundY + 30, this.gamebg[5]);
                    ++type;
                }

                this.drawImage(this.offG, this.width - this.gamebg[6].getWidth(),
                        groundY - 2 - this.gamebg[6].getHeight(), this.gamebg[6]);
                this.drawImage(this.offG, 18, groundY - 30, this.gamebg[7]);
                this.drawImage(this.offG, 52, groundY - 15, this.gamebg[8]);
                break;
            case 1:
                this.checkGameBgImg(9);
                this.checkGameBgImg(10);
                this.checkGameBgImg(11);
                this.checkGameBgImg(12);
                this.checkGameBgImg(13);
                GVDrawer.fillRect(this.offG, 0, 0, this.swWidth, baseY + 1, 1645890);
                type = 0;

                while (type < tileCount) {
                    this.drawImage(this.offG, 30 * type, baseY, this.gamebg[9]);
                    this.drawImage(this.offG, 30 * type, groundY + 30, this.gamebg[10]);
                    ++type;
                }

                this.drawImage(this.offG, this.width - this.gamebg[11].getWidth(),
                        groundY - 2 - this.gamebg[11].getHeight(), this.gamebg[11]);
                this.drawImage(this.offG, 18, groundY - 30, this.gamebg[12]);
                this.drawImage(this.offG, 52, groundY - 15, this.gamebg[13]);
        }

        // Bits 4-5 choose the strip tiled 83 pixels below the upper edge.
        type = this.gBgType >> 4 & 3;
        this.checkGameBgImg(type + 14);

        for (int i = 0; i < tileCount; ++i) {
            this.drawImage(this.offG, 30 * i, 83 + groundY, this.gamebg[type + 14]);
        }

        type = this.gBgType & 3;
        this.checkGameBgImg(type + 0);

        // Each bottom image has its own vertical offset, indexed by bits 0-1.
        int[] tmpX = new int[]{3, 8, -8, 16};
        groundY += tmpX[type];
        this.drawImage(this.offG, 0, groundY, this.gamebg[type + 0]);

        // The pieces are dropped once drawn, since offG now holds the finished picture.
        for (int i = 0; i < this.gamebg.length; ++i) {
            this.gamebg[i] = null;
        }

        this.systemGc();
    }


    void drawBgMenu(Canvas canvas) {
        this.drawBackground(canvas);
    }


    /**
     * One-pixel rounded frame with a black interior.
     */
    void drawBorderBox(Canvas canvas, int x, int y, int w, int h) {
        GVDrawer.drawRoundRect(canvas, x, y, w, h, 1, 9737876);
        GVDrawer.fillRect(canvas, x + 1, y + 1, w - 2, h - 2, 0);
    }

    
    public void drawBox(Canvas g, int X, int Y, int Width, int Height, int type)
    {
       // Types 0 and 7 center a frame with corner images at X, Y (0 also fills it with black),
       // type 1 is a name bar with a segmented border, type 3 is a white highlight drawn just
       // outside the area, and every other type (2, 5, 6) is a dark frame.
       switch(type)
        {    
           case 0:
           case 7:
               // Odd sizes are rounded up so both halves are equal: width 121 becomes 122 and the
               // box starts at X - 61.
               if(Width%2==1) Width+=1;
               if(Height%2==1) Height+=1;
               tmpStartBoxX   = X-Width/2;
               tmpStartBoxY   = Y-Height/2;
               if(type==0)
                   GVDrawer.fillRect(g, tmpStartBoxX, tmpStartBoxY, Width, Height, 0);      
               GVDrawer.drawRect(g, tmpStartBoxX+1, tmpStartBoxY+1, Width-2, Height-2, 0xADAAAD);
               drawImage2(g, tmpStartBoxX+uiX[2], tmpStartBoxY+uiY[2], uiImg[2]);
               // The right corners reuse the same corner images through the mirror helper.
               drawImageMir(g, tmpStartBoxX+Width+uiX[2], tmpStartBoxY+uiY[2], uiImg[2]);
               drawImage2(g, tmpStartBoxX+uiX[3], tmpStartBoxY+Height-2-5+uiY[3], uiImg[3]);
               drawImageMir(g, tmpStartBoxX+Width+uiX[3], tmpStartBoxY+Height-2-5+uiY[3], uiImg[3]);
               break;
           case 1:
               drawFillRect(g,  X, Y,  Width, Height, 0); //bg fill  
               SetColor(g,  0xBDBABD);			
               DrawLine(g,  X+14,  Y,  X+Width-14-1,  Y);
               DrawLine(g,  X+14,  Y+Height-1, X+Width-14-1,  Y+Height-1);
               SetColor(g,  0x949A94);			
               DrawLine(g,  X+1,  Y,  X+13,  Y);
               DrawLine(g,  X+Width-14,  Y,  X+Width-2,  Y);
               DrawLine(g,  X+1,  Y+Height-1, X+13,   Y+Height-1);
               DrawLine(g,  X+Width-14,  Y+Height-1, X+Width-2,   Y+Height-1);
               SetColor(g,  0xADAAAD);			
               DrawLine(g,  X+5,  Y,  X+8,   Y);
               DrawLine(g,  X+Width-9,  Y,  X+Width-6,  Y);
               DrawLine(g,  X+5,  Y+Height-1, X+8,   Y+Height-1);
               DrawLine(g,  X+Width-9,  Y+Height-1, X+Width-6,   Y+Height-1);
               SetColor(g,  0x949A94);			
               DrawLine(g,  X,  Y+1,  X,  Y+Height-2);
               DrawLine(g,  X+Width-1,  Y+1,  X+Width-1,  Y+Height-2);
               SetColor(g,  0xADAAAD);			
               DrawLine(g,  X,  Y+4,  X,  Y+Height-5);
               DrawLine(g,  X+Width-1,  Y+4,  X+Width-1,  Y+Height-5);
               break;
           case 3:
               SetColor(g,  0xFFFFFF);
               DrawLine(g,  X, Y-1, X+Width-1, Y-1);
               DrawLine(g,  X, Y+Height, X+Width-1,  Y+Height);
               DrawLine(g,  X-1, Y, X-1, Y+Height-1);
               DrawLine(g,  X+Width, Y, X+Width, Y+Height-1);
               
               PutPixel(g, X, Y, 0xFFFFFF);
               PutPixel(g, X+Width-1, Y, 0xFFFFFF);
               PutPixel(g, X, Y+Height-1, 0xFFFFFF);
               PutPixel(g, X+Width-1, Y+Height-1, 0xFFFFFF);
               break;
           default:
               GVDrawer.fillRect(g, X, Y+1, 1, Height-2, 0x525152);
               GVDrawer.fillRect(g, X+Width-1, Y+1, 1, Height-2, 0x525152);
               // The shared field t2 is the column counter; each column gets a dark top and bottom
               // line and a black interior.
               for(t2=1; t2<Width-1; ++t2 )
               {
                   GVDrawer.fillRect(g, X+t2, Y, 1, Height, 0x525152);
                   GVDrawer.fillRect(g, X+t2, Y+1, 1, Height-2, 0);
               }
               break;
        }
    }

    
    void drawFillRect(int x, int y, int w, int h, int fillColor) {
        GVDrawer.fillRect(g, x, y, w, h, fillColor);
    }

    
    void drawFillRect(Canvas gl, int x, int y, int w, int h, int fillColor) {
        GVDrawer.fillRect(gl, x, y, w, h, fillColor);
    }

    
    @Override
    void drawBtn(int x, int y) {
        // Buttons are drawn by the shared GameCanvas.
        gamecanvas.drawBtn(x, y);
    }

    
    /**
     * Draws one unit in layers: back effects, shadow (humans), the weapon when this frame puts it
     * behind the body, body, head, buff effect, the weapon when it is in front, then front
     * effects.
     */
    void drawChar(Canvas gl, int n) {
        // Odd seats stand on the right and use the mirrored bitmaps.
        t_bLocation = (guLocation[n]%2 != 0 ? true : false);
        sprx = guPosX[n];
        spry = guPosY[n];
        
        //  draw effect sprite : back weapon
        drawEffect(n, true);
        
        if(guFaceType[n] != 2) {
            
            checkImgSpr(sprShadowImg, sprShadowSprite, "sprshadow");
            drawCharPartSpr(gl, sprShadowImg, sprShadowSprite, guFrame[n]);
        }
        
        boolean bBackWp = false;
        
        if(guFaceType[n] == 2) {
            
            // Monster frames look up whether the weapon goes behind in the backDraw_monWp table,
            // by frame number modulo 100.
            bBackWp = backDraw_monWp[guFrame[n]%100];
            if(bBackWp == true) {
                checkImgSprEx(sprMonWpImg, sprMonWpSprite, "spr_wp_mon", 0);
                drawCharPartSpr(gl, sprMonWpImg, sprMonWpSprite, guFrame[n]);
            }
        } else {
            
            // The hundreds of the frame number choose the basic, skill1 or skill2 table.
            int frameSkill = guFrame[n]/100;
            
            // Weapon 0 goes behind only in some skill2 frames; the other weapons use one table per
            // frame set.
            if(guWeapon[n] == 0) {  // first weapon
                if(frameSkill == 2)
                    bBackWp = backDraw_wp1_skill2[guFrame[n]%100];
            } else {   // other weapons
                if(frameSkill == 1) 
                    bBackWp = backDraw_wp2_skill1[guFrame[n]%100];
                else if(frameSkill == 2)
                    bBackWp = backDraw_wp2_skill2[guFrame[n]%100];
                else bBackWp = backDraw_wp2_basic[guFrame[n]%100];
            }
            
            if(bBackWp == true) {
                checkImgSpr(sprwepyImg[guWeapon[n]], sprwepSprite[guWeapon[n]], "sprwp"+(guWeapon[n]+1));
                drawCharPartSpr(gl, sprwepyImg[guWeapon[n]], sprwepSprite[guWeapon[n]], guFrame[n]);
            }
        }
        
        if(guFaceType[n] == 2) {    //monster
            checkImgSprEx(sprMonImg, sprMonSprite, "spr_mon", 0);
            drawCharPartSpr(gl, sprMonImg, sprMonSprite, guFrame[n]);
        } else {//human
            
            checkImgSpr(sprbodyImg, sprbodySprite, "sprbody");
            drawCharPartSpr(gl, sprbodyImg, sprbodySprite, guFrame[n]);
        }
        
        if(guFaceType[n] != 2) {//human head
            // Face type 0 uses its own head; face type 1 always uses the first head.
            int weaNum = 0;
            if(guFaceType[n] == 0)
                weaNum = guFace[n];
            
            checkImgSpr(sprheadImg[weaNum], sprheadSprite[weaNum], "sprhead"+(weaNum+1));
            drawCharPartSpr(gl, sprheadImg[weaNum], sprheadSprite[weaNum], guFrame[n]);
        }

        //buffer effect
        if(guJoin[n] == true && state != G_END_BATTLE) {
            
            switch(guAid[n]) {
            
            case 11:
                
                checkAidEff();
                drawAidEff(gl, 0);
                break;
            case 12:
                
                checkAidEff();
                drawAidEff(gl, 1);
                break;
            case 13:
                
                checkAidEff();
                drawAidEff(gl, 2);
                break;
            default:
                break;
            }
        }
        
        //  weapon in front of character sprite
        if(bBackWp == false) {
            
            if(guFaceType[n] == 2) {    //monster
                checkImgSprEx(sprMonWpImg, sprMonWpSprite, "spr_wp_mon", 0);
                drawCharPartSpr(gl, sprMonWpImg, sprMonWpSprite, guFrame[n]);
            } else {//human
                checkImgSpr(sprwepyImg[guWeapon[n]], sprwepSprite[guWeapon[n]], "sprwp"+(guWeapon[n]+1));
                drawCharPartSpr(gl, sprwepyImg[guWeapon[n]], sprwepSprite[guWeapon[n]], guFrame[n]);
            }
        }
        
        //  draw effect sprite : front weapon
        drawEffect(n, false);
    }

    
    /**
     * With bDouble the half-bitmap helpers pick the half for the side; without it the whole image
     * is placed, and on the right side it is placed from swWidth minus its right edge.
     */
    void drawCharPart(Canvas gl, Bitmap img, int offSetX, int offSetY) {
        
        if(bDouble){
            
            if(t_bLocation == true) {
                drawImageMir(gl, (swWidth)-(x+offSetX), y+offSetY, img);
            } else {
                drawImage2(gl, x+offSetX, y+offSetY, img);
            }
        } else {
            
            if(t_bLocation == true) {
                drawImage(gl, ((swWidth)-(x+offSetX+img.getWidth())), y+offSetY, img);
            } else {
                drawImage(gl, x+offSetX, y+offSetY, img);
            }
        }
    }

    
    /**
     * The frame number carries its table in the hundreds: 0-99 basic (sprite[0]), 100-199 skill1
     * (sprite[1]), 200-299 skill2 (sprite[2]), and 300 or more fall back to sprite[0] with the
     * hundreds removed. Frame 215, for example, draws frame 15 of the skill2 table.
     */
    void drawCharPartSpr(Canvas g, Bitmap[] imgWay, Sprite[] sprite, int frameNum) {
        
        Sprite spr = sprite[0];
        int frame = -1;
        
        if(frameNum >= 400) {
            frame = frameNum-400;
        } else if(frameNum >= 300) {
            frame = frameNum-300;
        } else if(frameNum >= 200) {
            frame = frameNum-200;
            spr = sprite[2];
        } else if(frameNum >= 100) {
            frame = frameNum-100;
            spr = sprite[1];
        } else {
            frame = frameNum;
        }
        
        // Right-side parts use the mirrored bitmap, so the frame's box is flipped around the
        // screen: its left edge is swWidth minus (sprx - offx + w).
        if(t_bLocation == true) {
            GVDrawer.drawClipImage(g, imgWay[1], (swWidth)-(sprx-spr.offx[frame]+spr.w[frame]), 
                    spry-spr.offy[frame], spr.w[frame], spr.h[frame], spr.x[frame], spr.y[frame]);
        } else {
            GVDrawer.drawClipImage(g, imgWay[0], sprx-spr.offx[frame], spry-spr.offy[frame], 
                    spr.w[frame], spr.h[frame], spr.x[frame], spr.y[frame]);
        }
    }

    
    /**
     * Draws every joined slot with the idle logic; drawAniWait reads the slot from t.
     */
    void drawCharWait(Canvas gl) {
        
        for(t = 0; t<4; t++) {
            
            if(guJoin[t] == true)
                drawAniWait(gl);
        }
    }

    
    /**
     * Called twice per unit, with bWeapon true before the body and false after it. The sword and
     * first effect of humans and all monster effects go in the front pass only; the second human
     * effect goes in the pass its backDraw table gives for the frame, and basic frames always draw
     * it in front.
     */
    void drawEffect(int n, boolean bWeapon) {
        
        int frameSkill;
        boolean bEff;
        
        if(guFaceType[n] == 2) {    //monster
            
            if(bWeapon == false) {
                
                checkImgSprEx(sprMonSwordImg, sprMonSwordSprite, "spr_sword_mon", 0);
                drawCharPartSpr(g, sprMonSwordImg, sprMonSwordSprite, guFrame[n]);
                
                checkImgSprEx(sprMonEffImg, sprMonEffSprite, "spr_eff_mon", 0);
                drawCharPartSpr(g, sprMonEffImg, sprMonEffSprite, guFrame[n]);
            } 
        } else {//human
            
            if(bWeapon == false) {
                
                //  weapon
                checkImgSpr(sprswordEffImg[guWeapon[n]], sprswordEffSprite[guWeapon[n]], "sprsword"+(guWeapon[n]+1));
                drawCharPartSpr(g, sprswordEffImg[guWeapon[n]], sprswordEffSprite[guWeapon[n]], guFrame[n]);
                
                //  effect 1
                checkImgSpr(sprEffImg[0], sprEffSprite[0], "spreff1");
                drawCharPartSpr(g, sprEffImg[0], sprEffSprite[0], guFrame[n]);
            }
            
            //  effect 2
            frameSkill = guFrame[n]/100;
            bEff = false;
            
            if(frameSkill == 1) {
                
                if(backDraw_Eff2_skill1[guFrame[n]%100] == true)
                bEff = true;
            } else if(frameSkill == 2) {
                
                if(backDraw_Eff2_skill2[guFrame[n]%100] == true)
                bEff = true;
            }
            
            if(bWeapon == bEff) {
                
                checkImgSpr(sprEffImg[1], sprEffSprite[1], "spreff2");
                drawCharPartSpr(g, sprEffImg[1], sprEffSprite[1], guFrame[n]);
            }
        }
    }

    
    void drawEndBattle() {
        int boxY;

        // Types 0 and 1 show wins, losses, gold, fame and rank; type 2 shows the mission grade or
        // failure, gains and any item won.
        switch(gGameType) {
            
            case 0:
            case 1:
                boxY = refCY-82+5;
                drawBox(g, refCX, refCY, 120, 82*2, 0);
                drawStringCenterCol(g, refCX, boxY, gStrname[0], 0xFFFFFF);

                String result;
                if(g_battleResult == 1) result = GAME_STR[5];
                else result = GAME_STR[6];

                drawString(g, result, refCX, boxY+17, 0xF0000, 0xFA4100);

                drawString(g, GAME_STR[49], refCX-52, boxY+34+8, 0, 0xFFFFFF);
                drawLNbY(g, refCX+46, boxY+34+8, g_myWin);

                drawString(g, GAME_STR[50], refCX-52, boxY+51+8, 0, 0xFFFFFF);
                drawLNbY(g, refCX+46, boxY+51+8, g_myLose);

                drawString(g, GAME_STR[29], refCX-52, boxY+34+17+34, 0, 0xFFFFFF);
                drawNbB(g, refCX+46, boxY+34+17+34, g_gainGold);

                drawString(g, nRANKING_MAIN[0], refCX-52, boxY+34+34+34, 0, 0xFFFFFF);
                drawNbB(g, refCX+46, boxY+34+34+34, g_gainFame);

                drawString(g, GAME_STR[4], refCX-52, boxY+34+34+34+17, 0, 0x41FF41); //rank
                drawLNbY(g, refCX+46, boxY+34+34+34+17, g_rankNow);

                drawOk(boxY+34*4+2);
                break;

            case 2:
                boxY = refCY-82+8;
                drawBox(g, refCX, boxY+82, 142,82*2+10, 0);
                drawStringCenterCol(g, refCX, boxY, gStrname[0], 0xFFFFFF);
                
                if(g_battleResult == 1)
                	drawStringCenterCol(g, refCX, boxY+17, msgMissonGrade[g_missionGrade], 0x41FF41);
                else
                	drawStringCenterCol(g, refCX, boxY+17, GAME_STR[31], 0xFA4100);

                drawString(g, GAME_STR[29], refCX-51, boxY+34, 0, 0xFFFFFF);
                drawNbB(g, refCX+44, boxY+34, g_gainGold);

                drawString(g, GAME_STR[32], refCX-51, boxY+17+34, 0, 0xFFFFFF);
                drawNbB(g, refCX+44, boxY+17+34, g_gainExp);

                drawString(g, nRANKING_MAIN[0], refCX-51, boxY+34+17+17, 0, 0xFFFFFF);
                drawNbB(g, refCX+44, boxY+34+17+17, g_gainFame);

                drawString(g, GAME_STR[4], refCX-51, boxY+34+17+17+17, 0, 0x41FF41);
                drawNbB(g, refCX+44, boxY+34+17+17+17, g_rankNow);

                // gainItemName comes from the 1032 reply that opens this screen; the text NONE
                // hides the item lines.
                if(gainItemName.equals("NONE") == false) {
                    
                    drawStringCenterCol(g, refCX, boxY+102+4, gainItemName, 0x41FF41);
                    drawStringCenterCol(g, refCX, boxY+119+4, GAME_STR[33]+"!!!", 0x41FF41);
                }
                
                drawOk(boxY+136+9);
                break;
        }
    }

    
    
    void drawEndStage() {
        int boxY = refCY-78;
        
        drawBox(g, refCX, boxY+25, 160, 63, 0);
        // Shows the mission name, the stage count and a fixed line while the next stage loads.
        drawStringCenterCol(g, refCX, boxY, missionName, 0x41FF41); //mission name
        
        tmpStr = GAME_STR[26]+" " +g_curStage+"/"+g_totalStage;
        drawStringCenterCol(g, refCX, boxY+17, tmpStr, 0xFFFFFF);
        drawStringCenterCol(g, refCX, boxY+34, GAME_STR[28], 0xFFFFFF);
    }

    
    void drawError() {
        t_msgErrIdx = 0;
        for(t=0; t<tmpMsgErr; ++t)
            t_msgErrIdx+=msgErrLine[t];

        tmpVal = 0;
        for(t=0; t<msgErrLine[tmpMsgErr]; ++t)
        {
            t_bDefaultMsgErr    = true;

            if(t_bDefaultMsgErr)
                strTempMsg[t]   = msgErr[t_msgErrIdx+t];

            // The box is 10 pixels per character of the longest line.
            if(tmpVal < strTempMsg[t].length())
                tmpVal   = strTempMsg[t].length();
        }

       t2 = 0;

        //draw box
        drawBox(g, refCX, refCY, tmpVal*10, (msgErrLine[tmpMsgErr]+1)*17+t2+12, 0);
        for(t=0; t<msgErrLine[tmpMsgErr]; ++t) {
            // draw text
            drawStringCenterCol(g, refCX, refCY-msgErrLine[tmpMsgErr]*17/2+17*t-8-t2/3, strTempMsg[t], 0xFFFFFF);
        }

        // draw ok
        drawOk(refCY+msgErrLine[tmpMsgErr]*17/2-5);
    }

    
    void drawExitPopup(Canvas gl) {
        
        // Yes is cursor 0 and No cursor 1, read from gamecanvas.cursorPopup so the key handler and
        // the drawing share one cursor.
        drawBox(gl, refCX-73, refCY-37, 146, 74, 5);

        drawStringCenterCol(gl, refCX, refCY-28, GAME_STR[56], 0xFFFFFF);
        drawStringCenterCol(gl, refCX, refCY-28+17, GAME_STR[57], 0xFFFFFF);

        for(int i=0; i<2; ++i)
        {
            drawBox(gl, refCX-44+i*55, refCY+12, 33, 15, 2+(gamecanvas.cursorPopup == i ? 1 : 0));
            drawString(gl, GAME_STR[40+i], refCX-44+17+i*55, refCY+12-1, 0xF0000, gamecanvas.cursorPopup == i ? 0xFFFFFF : 0x646464);
        }
    }

    
    /**
     * Draws the portrait and name bar of every joined slot into the given canvas, the left side
     * plain and the right side mirrored, in the top or bottom corner by row.
     */
    public void drawFace(Canvas gl) {

        int boxY;
        
        for(t=0; t<4; ++t) {

            if(guJoin[t] == false) continue;

            if((guLocation[t]%2) == 0) { //left side
                
                if(guFaceType[t] == 0) {
                    
                    checkImg(faceUI, "face", guFace[t]);
                    drawImage2(gl, 0, guLocation[t]/2 == 0 ? 0 : swHeight-12, faceUI[guFace[t]]);

                    //memory free
                    faceUI[guFace[t]] = null;
                }

                boxY = guLocation[t]/2 == 0 ? 12 : swHeight-12-21;
                drawBox(gl, 0, boxY, 80, 21, 1);

                // On odd turns the bar shows the guild name when there is one.
                if(gStrguildName[t].length() != 0 && g_turnCnt%2 != 0)
                    drawStringCenterCol(gl, 40, boxY+2, gStrguildName[t], 0xFFFFFF);
                else
                    drawStringCenterCol(gl, 40, boxY+2, gStrname[t], 0xFFFFFF);
                
            } else {//right side, mirrored
                if(guFaceType[t] == 0) {
                    
                    checkImg(faceUI, "face", guFace[t]);
                    drawImageMir(gl, swWidth, guLocation[t]/2 == 0 ? 0 : swHeight-12, faceUI[guFace[t]]);

                    //memory free
                    faceUI[guFace[t]] = null;
                }

                boxY = guLocation[t]/2 == 0 ? 12 : swHeight-12-21;
                drawBox(gl, swWidth-80, boxY, 80, 21, 1);

                if(gStrguildName[t].length() != 0 && g_turnCnt%2 != 0)
                    drawStringCenterCol(gl, swWidth-40, boxY+2, gStrguildName[t], 0xFFFFFF);
                else
                    drawStringCenterCol(gl, swWidth-40, boxY+2, gStrname[t], 0xFFFFFF);
            }
        }
        
        systemGc();
    }


	void drawHelp() {
		// The topic is selectStack[stackPos - 1], the entry picked in the help menu one level
		// down, so this needs stackPos of at least 1.
		int ry = refCY - 88;

		drawBgMenu(g);

		drawFillRect(refCX - 95, ry - 2, 190, 180, 0x0000); // 배경
		drawRect(refCX - 95, ry - 2, 190, 180, 0x949694); // 테두리

		drawFillRect(refCX - 94, ry - 1, 188, 21, 0x313431);

		// The page starts after the lines of all earlier pages of the topic.
		t_msgHelpIdx = 0;
		for (t = 0; t < g_helpIdx; t++) {
			switch (selectStack[stackPos - 1]) {
			case 0:
				t_msgHelpIdx += msgHelpControlLine[t];
				break;
			case 1:
				t_msgHelpIdx += msgHelpMainLine[t];
				break;
			case 2:
				t_msgHelpIdx += msgHelpBattleLine[t];
				break;
			case 3:
				t_msgHelpIdx += msgHelpMissionLine[t];
				break;
			case 4:
				t_msgHelpIdx += msgHelpQALine[t];
				break;
			case 5:
				t_msgHelpIdx += msgHelpNetworkLine[t];
				break;
			}
		}

		// The first line of a page is a centered title; tmpVal takes the page's line count.
		switch (selectStack[stackPos - 1]) {
		case 0:
			drawStringCenterCol(refCX, ry + 1,
					msgHelpControl[t_msgHelpIdx], 0xffffff);
			tmpVal = msgHelpControlLine[g_helpIdx];
			break;
		case 1:
			drawStringCenterCol(refCX, ry + 1,
					msgHelpMain[t_msgHelpIdx], 0xffffff);
			tmpVal = msgHelpMainLine[g_helpIdx];
			break;
		case 2:
			drawStringCenterCol(refCX, ry + 1,
					msgHelpBattle[t_msgHelpIdx], 0xffffff);
			tmpVal = msgHelpBattleLine[g_helpIdx];
			break;
		case 3:
			drawStringCenterCol(refCX, ry + 1,
					msgHelpMission[t_msgHelpIdx], 0xffffff);
			tmpVal = msgHelpMissionLine[g_helpIdx];
			break;
		case 4:
			drawStringCenterCol(refCX, ry + 1,
					msgHelpQA[t_msgHelpIdx], 0xffffff);
			tmpVal = msgHelpQALine[g_helpIdx];
			break;
		case 5:
			drawStringCenterCol(refCX, ry + 1,
					msgHelpNetwork[t_msgHelpIdx], 0xffffff);
			tmpVal = msgHelpNetworkLine[g_helpIdx];
			break;
		}

		for (t = 1; t < tmpVal; t++) {
			switch (selectStack[stackPos - 1]) {
			case 0:
				drawStringCol(refCX - 85, ry + 3 + t * 17 + 1,
						msgHelpControl[t_msgHelpIdx + t], 0xffffff);
				break;
			case 1:
				drawStringCol(refCX - 85, ry + 3 + t * 17 + 1,
						msgHelpMain[t_msgHelpIdx + t], 0xffffff);
				break;
			case 2:
				drawStringCol(refCX - 85, ry + 3 + t * 17 + 1,
						msgHelpBattle[t_msgHelpIdx + t], 0xffffff);
				break;
			case 3:
				drawStringCol(refCX - 85, ry + 3 + t * 17 + 1,
						msgHelpMission[t_msgHelpIdx + t], 0xffffff);
				break;
			case 4:
				drawStringCenterCol(refCX, ry + 3 + t * 22 + 4 + 5,
						msgHelpQA[t_msgHelpIdx + t], 0xffffff);
				if (t == 3)
					drawStringCenterCol(refCX, ry + t * 22 + 4 + 5,
							"v" + version, 0xffffff);
				break;
			case 5:
				drawStringCol(refCX - 85, ry + 3 + t * 17 + 1,
						msgHelpNetwork[t_msgHelpIdx + t], 0xffffff);
				break;
			}
		}

		// 페이지 번호와 좌우 화살표
		if (HELP_CNT[selectStack[stackPos - 1]] > 1) {
			drawStringCenterCol(refCX, ry + 17 * 6 + 59, g_helpIdx
					+ 1 + "/" + HELP_CNT[selectStack[stackPos - 1]], 0xffffff);
			drawImage2(refCX - 35, ry + 17 * 6 + 63, menuArrowImg[1]);
			drawImageMir(refCX + 35, ry + 17 * 6 + 63,
					menuArrowImg[1]);
		}

	}


	void drawHpNb(int x, int y, int val) {
		// Mode 4 draws a signed value: red digits when negative, green otherwise, without a minus
		// sign.
		drawNumberImg(g, x, y, val, 4);
	}


	void drawHpNb(Canvas tmpCanvas, int x, int y, int val) {
		drawNumberImg(tmpCanvas, x, y, val, 4);
	}


	public void drawImage(int x, int y, Bitmap img) {
		GVDrawer.drawImage(g, img, x, y, 0);
	}


	public void drawImage(Canvas canvas, int x, int y, Bitmap img) {
		GVDrawer.drawImage(canvas, img, x, y, 0);
	}


	/**
	 * Draws the left w / 2 + 1 columns of the bitmap; drawImageMir draws the same width starting
	 * at column w / 2. For a 25-pixel bitmap both draw 13 columns, from column 0 and from column
	 * 12.
	 */
	public void drawImage2(int x, int y, Bitmap img) {
		GVDrawer.drawClipImage(g, img, x, y, img.getWidth() / 2 + 1,
				img.getHeight(), 0, 0);
	}


	/**
	 * Same half, cut to the height buff.
	 */
	public void drawImage2(Canvas canvas, int x, int y, int buff, Bitmap img) {
		GVDrawer.drawClipImage(canvas, img, x, y, img.getWidth() / 2 + 1, buff,
				0, 0);
	}


	public void drawImage2(Canvas canvas, int x, int y, Bitmap img) {
		GVDrawer.drawClipImage(canvas, img, x, y, img.getWidth() / 2 + 1,
				img.getHeight(), 0, 0);
	}


	/**
	 * Draws the other half, right-aligned so it ends at x.
	 */
	public void drawImageMir(int x, int y, Bitmap img) {
		GVDrawer.drawClipImage(g, img, x - (img.getWidth() / 2 + 1), y,
				img.getWidth() / 2 + 1, img.getHeight(),
				img.getWidth() / 2 + 1 - 1, 0);
	}


	/**
	 * With type false the whole bitmap is drawn, right-aligned at x.
	 */
	public void drawImageMir(int x, int y, Bitmap img, boolean type) {
		if (type == true)
			GVDrawer.drawClipImage(g, img, x
					- (img.getWidth() / 2 + 1), y, img.getWidth() / 2 + 1,
					img.getHeight(), img.getWidth() / 2 + 1 - 1, 0);
		else
			GVDrawer.drawImage(g, img, x - img.getWidth(), y, 0);
	}


	public void drawImageMir(Canvas canvas, int x, int y, int buff, Bitmap img) {
		GVDrawer.drawClipImage(canvas, img, x - (img.getWidth() / 2 + 1), y,
				(img.getWidth() / 2 + 1), buff, img.getWidth() / 2 + 1 - 1, 0);
	}


	public void drawImageMir(Canvas canvas, int x, int y, Bitmap img) {
		GVDrawer.drawClipImage(canvas, img, x - (img.getWidth() / 2 + 1), y,
				img.getWidth() / 2 + 1, img.getHeight(),
				img.getWidth() / 2 + 1 - 1, 0);
	}


	/**
	 * Mirrored half taken from source row buff, the second strip when strips are buff pixels high.
	 */
	public void drawImageMirPal(Canvas canvas, int x, int y, int buff,
			Bitmap img) {
		GVDrawer.drawClipImage(canvas, img, x - (img.getWidth() / 2 + 1), y,
				img.getWidth() / 2 + 1, buff, img.getWidth() / 2 + 1 - 1, buff);
	}


	/**
	 * Draws strip i of a bitmap made of strips buff pixels high: source y is buff * i.
	 */
	public void drawImagePal(Canvas canvas, int x, int y, Bitmap img,
			int buff, int i) {
		GVDrawer.drawClipImage(canvas, img, x, y,
				img.getWidth(), buff, 0, buff * i);
	}

	
	/**
	 * Left half of strip i.
	 */
	public void drawImagePal2(Canvas canvas, int x, int y, Bitmap img,
			int buff, int i) {
		GVDrawer.drawClipImage(canvas, img, x, y,
				img.getWidth() / 2 + 1, buff, 0, buff * i);
	}

	
	/**
	 * Four rows of base value and bonus; the bonus is drawn as "(+n)" by drawPlusNb.
	 */
	void drawInfoAbil() {
		int addVal = 0;
		for (t = 0; t < 4; t++) {
			drawBox(g, refCX - 69, refCY - 42 + t * 22, 50, 19, 2); // 이름

			drawBox(g, refCX - 17, refCY - 42 + t * 22, 86, 19, 2); // 값

			drawString(g, GAME_STR[42 + t], refCX - 44, refCY - 41
					+ t * 22, 0xF0000, 0xffffff);

			// Rows 0-3 are HP, MP, attack and defense with their added values.
			switch (t) {
			case 0:
				tmpInt4 = g_myHp;
				addVal = g_myHpAdd;
				break;
			case 1:
				tmpInt4 = g_myMp;
				addVal = g_myMpAdd;
				break;
			case 2:
				tmpInt4 = g_myAtk;
				addVal = g_myAtkAdd;
				break;
			case 3:
				tmpInt4 = g_myDef;
				addVal = g_myDefAdd;
				break;
			}

			drawNbY(refCX + 14, refCY - 41 + t * 22, tmpInt4);
			drawPlusNb(refCX + 60, refCY - 41 + t * 22, addVal);
		}
	}


	/**
	 * Three rows of label box and value box: experience, fame and gold.
	 */
	void drawInfoEtc() {
		int y = (refCY - 63);
		for (t = 0; t < 3; t++) {

			drawBox(g, refCX - 83, y + t * 44, 166, 19, 2); // 이름

			drawBox(g, refCX - 83, y + 18 + t * 44, 166, 19, 2); // 값

			drawString(g, GAME_STR[52 + t], refCX, y + 1 + t
					* 44, 0xF0000, 0xffffff);

			switch (t) {
			case 0:
				tmpInt4 = g_myExp;
				break;
			case 1:
				tmpInt4 = g_myFame;
				break;
			case 2:
				tmpInt4 = g_myGold;
				break;
			}

			drawLNbY(refCX + 24, y + 18 + 1 + t * 44, tmpInt4);
		}
	}


	void drawInfoName(Canvas tmpCanvas) {
		int y = refCY - 60;

		drawStringCenterCol(tmpCanvas, refCX, y + 17 * 3 + 8, strInput,
				0x41FF41);

		// The cursor blinks two of every four frames just after the text.
		if (this.stateCount % 4 < 2) {
			int stringWidth = fontWhite.stringWidth(strInput);

			// 최대 길이일 때 커서를 두 글자만큼 당김
			if (strInput.length() == 8) {
				stringWidth -= fontWhite.stringWidth("A") * 2;
			}

			DrawLine(tmpCanvas, refCX + stringWidth / 2, y + 17 * 3 + 8 + 16, refCX
					+ stringWidth / 2 + 8, y + 17 * 3 + 8 + 16, 0xffffff);
		}
		drawAlphabet(AlphabetCursor, y + 17 * 4 + 16);
	}


	void drawInfoNameBg(Canvas tmpCanvas) {
		drawBgMenu(tmpCanvas);

		int y = refCY - 60;
		drawStringCenterCol(tmpCanvas, refCX, y, INVITE_STR[0], 0xffffff);
		drawStringCenterCol(tmpCanvas, refCX, y + 17, INVITE_STR[1],
				0xffffff);
		drawStringCenterCol(tmpCanvas, refCX, y + 17 + 17, INVITE_STR[2],
				0xffffff);
		drawBox(tmpCanvas, refCX - 62, y + 17 * 3 + 6, 126, 21, 6);
	}


	/**
	 * Yes and No under the name; the one at selectStack[stackPos] is drawn white inside a
	 * highlight box.
	 */
	void drawInfoNameConfirm(Canvas tmpCanvas) {
		drawBox(tmpCanvas, refCX - 90, refCY - 65, 180, 130, 5);

		drawStringCenterCol(tmpCanvas, refCX, refCY - 50, INVITE_STR[3],
				0xffffff);
		drawStringCenterCol(tmpCanvas, refCX, refCY - 50 + 17, INVITE_STR[4],
				0xffffff);
		drawStringCenterCol(tmpCanvas, refCX, refCY - 50 + 17 + 17,
				INVITE_STR[5], 0xffffff);

		// ------------------------------------------------------
		drawStringCenterCol(tmpCanvas, refCX, refCY - 50 + 17 * 3 + 8, strInput,
				0x41FF41);

		// ------------------------------------------------------
		for (t = 0; t < 2; t++) {
			drawBox(tmpCanvas, refCX - 47 + t * 55, refCY - 50 + 17 * 5,
					39, 17, 2);
			drawString(tmpCanvas, GAME_STR[40 + t], refCX - 28 + t
					* 55, refCY - 50 + 17 * 5, 0xF0000, 0x646464);

			if (selectStack[stackPos] == t) {
				drawString(tmpCanvas, GAME_STR[40 + t], refCX - 28 + t
						* 55, refCY - 50 + 17 * 5, 0xF0000, 0xffffff);
				drawBox(tmpCanvas, refCX - 47 + t * 55, refCY - 50 + 17
						* 5, 39, 17, 3);
			}
		}
	}


	/**
	 * Rows 0 and 1 draw grade and fame directly; rows 2-5 draw battles, wins, losses and missions
	 * through tmpInt4.
	 */
	void drawInfoRecord() {
		for (t = 0; t < 6; t++) {
			drawBox(g, refCX - 88, refCY - 65 + t * 22, 126, 19, 2); // 이름

			drawBox(g, refCX + 40, refCY - 65 + t * 22, 48, 19, 2); // 값

			drawString(g, GAME_STR[46 + t], refCX - 25, refCY
					- 64 + t * 22, 0xF0000, 0xffffff);
			switch (t) {
			case 0:
				drawNbB(refCX + 78, refCY - 64 + t * 22, g_myGrade);
				break;
			case 1:
				drawLNbB(refCX + 78, refCY - 64 + t * 22, g_myFame);
				break;
			case 2:
				tmpInt4 = g_myBattle;
				break;
			case 3:
				tmpInt4 = g_myWin;
				break;
			case 4:
				tmpInt4 = g_myLose;
				break;
			case 5:
				tmpInt4 = g_myMission;
				break;
			}

			if (t > 1)
				drawLNbY(refCX + 78, refCY - 64 + t * 22, tmpInt4);
		}

	}


	void drawInfoScript(Canvas tmpCanvas) {
		// The local copy shadows the field for this method.
		String strInput = this.strInput;

		int y = refCY - 67;
		drawStringCenterCol(refCX, y, GAME_STR[58] + "." + (changeScriptStep + 1),
				0xFA4100);
		// Step 0 shows the start-talk prompt, step 1 the winner-talk prompt.
		if (changeScriptStep == 0) {
			drawStringCenterCol(refCX, y + 17, GAME_STR[23], 0xffffff);
			drawStringCenterCol(refCX, y + 34, GAME_STR[24], 0xffffff);
		} else {
			drawStringCenterCol(refCX, y + 17, GAME_STR[15], 0xffffff);
			drawStringCenterCol(refCX, y + 34, GAME_STR[16], 0xffffff);
		}
		drawStringCenterCol(refCX, y + 34 + 17, GAME_STR[25], 0xffffff);

		drawStringCenterCol(tmpCanvas, refCX, y + 34 + 17 * 2 + 10, strInput,
				0x41FF41);

		if (this.stateCount % 4 < 2) {
			int stringWidth = fontWhite.stringWidth(strInput);

			// 최대 길이일 때 커서를 두 글자만큼 당김
			if (strInput.length() == 20) {
				stringWidth -= fontWhite.stringWidth("A") * 2;
			}

			DrawLine(tmpCanvas, refCX + stringWidth / 2, y + 34 + 17 * 2 + 10 + 16,
					refCX + stringWidth / 2 + 8, y + 34 + 17 * 2 + 10 + 16, 0xffffff);
		}
		drawAlphabetWithBlank(AlphabetCursor, y + 17 * 5 + 14);
	}


	void drawInfoScriptBg(Canvas tmpCanvas) {
		drawBgMenu(tmpCanvas);

		drawBox(tmpCanvas, refCX - 102, refCY - 67 + 17 * 4 + 8, 204, 21, 6);
	}


	/**
	 * Fixed layer of the skill screen: five rows of name and level boxes and a description box.
	 */
	void drawInfoSkill(Canvas tmpCanvas) {
		drawBgMenu(tmpCanvas);

		int y = (refCY - 72);

		for (t = 0; t < 5; t++) {
			drawBox(tmpCanvas, refCX - 92, y + t * 22, 140, 19, 2);

			// 스킬 레벨
			drawBox(tmpCanvas, refCX + 63, y + t * 22, 28, 19, 2);
		}

		drawStringCenterCol(tmpCanvas, refCX - 22, y + 1, "NAME", 0xffffff);
		drawStringCenterCol(tmpCanvas, refCX + 77, y + 1, "LV", 0xffffff);

		// 스킬 설명 내용 부분
		drawFillRect(tmpCanvas, refCX - 92, y + 110, 183, 38, 0x0);
		GVDrawer.drawRect(tmpCanvas, refCX - 92, y + 110, 183, 38, 0x804000);
	}


	void drawInfoSkillSel() {
		// Four slot rows under the header. tmpMySkill holds skill ids 3-13, so tables are indexed
		// by id minus 3.
		int y = (refCY - 72 + 22); // 한 줄 띄움

		for (t = 0; t < 4; t++) {
			// Paint Selected Box
			if (selectStack[stackPos] == t) {
				if ((stateCount % 4) < 2) {
					drawImage2(refCX - 92 - 9, y + 6 + t * 22,
							menuArrowImg[1]); // 메뉴 커서 이펙트
					drawImageMir(refCX + 63 - 6, y + 6 + t * 22,
							menuArrowImg[1]);
				}
				// 선택박스 표시
				drawBox(g, refCX - 92, y + t * 22, 140, 19, 3);
				drawBox(g, refCX + 63, y + t * 22, 28, 19, 3);
			}

			// A skill at level 99 is not learned: its name is gray and a fixed line replaces its
			// description.
			if (mySkillLevel[tmpMySkill[t] - 3] == 99) {
				drawStringCenterCol(g, refCX - 22, y + 1 + t * 22,
						skillNameTable[tmpMySkill[t] - 3], 0x646464);

				if (selectStack[stackPos] == t) {
					drawStringCol(refCX - 72, y - 22 + 112,
							GAME_STR[34], 0x646464);
				}
			} else {
				drawStringCenterCol(g, refCX - 22, y + 1 + t * 22,
						skillNameTable[tmpMySkill[t] - 3], 0xffffff);

				drawNbB(refCX + 73, y + 1 + t * 22,
						mySkillLevel[tmpMySkill[t] - 3]);

				if (selectStack[stackPos] == t) {
					// msgSkill keeps two description lines per skill.
					drawStringCol(refCX - 72, y - 22 + 112,
							(msgSkill[(tmpMySkill[t] - 3) * 2]), 0xffffff);
					drawStringCol(refCX - 72, y - 22 + 129,
							(msgSkill[(tmpMySkill[t] - 3) * 2 + 1]),
							0xffffff);
				}

			}
		}
	}


	/**
	 * Five prompt lines: INVITE_STR 6-10 for game type 0, 12-16 otherwise.
	 */
	void drawInvite(Canvas tmpCanvas, int ry) {
		drawBgMenu(tmpCanvas);

		for (int line = 0; line < 5; line++) {
			drawStringCenterCol(
					tmpCanvas,
					refCX,
					ry + line * 17,
					INVITE_STR[(gGameType == 0 ? 6 : 12)
							+ line], 0xffffff);
		}

		drawBox(tmpCanvas, refCX - 61, ry + 17 * 5 + 3, 122, 21, 6);
	}


	void drawInviteSelect(Canvas tmpCanvas) {
		drawBgMenu(tmpCanvas);

		for (t = 0; t < 2; t++) {
			drawBox(tmpCanvas, refCX - 64, refCY - 26 + t * 30, 128, 21, 2);
			drawString(tmpCanvas, GAME_STR[38 + t], this.width / 2, refCY
					- 26 + 2 + t * 30, 0xF0000, 0x646464);
		}

	}


	/**
	 * Card of the unit in tmpGamerIdx: name, grade, wins and losses.
	 */
	void drawJoinUser() {
		int ry = (refCY - 42);

		drawBox(g, refCX, refCY, 120, 94, 0);

		drawStringCenterCol(g, refCX, ry, gStrname[tmpGamerIdx],
				0xffffff);
		drawStringCenterCol(g, refCX, ry + 17, GAME_STR[27] + "."
				+ guGrade[tmpGamerIdx], 0xffffff);

		drawStringCol(g, refCX - 50, ry + 51, GAME_STR[49],
				0xffffff);
		drawLNbY(g, refCX + 44, ry + 51, guWin[tmpGamerIdx]);

		drawStringCol(g, refCX - 50, ry + 68, GAME_STR[50],
				0xffffff);
		drawLNbY(g, refCX + 44, ry + 68, guLose[tmpGamerIdx]);
	}


	/**
	 * Number helpers: modes 0 and 1 draw in one color with grouping commas, 2 without commas, 4
	 * signed, 5 "(+n)", 7 another color; the variants without a canvas draw on g.
	 */
	void drawLNbB(int x, int y, int num) {
		drawNumberImg(g, x, y, num, 1);
	}


	void drawLNbB(Canvas tmpCanvas, int x, int y, int num) {
		drawNumberImg(tmpCanvas, x, y, num, 1);
	}


	void drawLNbY(int x, int y, int num) {
		drawNumberImg(g, x, y, num, 0);
	}


	void drawLNbY(Canvas tmpCanvas, int x, int y, int num) {
		drawNumberImg(tmpCanvas, x, y, num, 0);
	}


	void drawLargeNum(int x, int y, int hp) {
		drawNumberImg(g, x, y, hp, 2);
	}


	void drawLargeNum(Canvas tmpCanvas, int x, int y, int hp) {
		drawNumberImg(tmpCanvas, x, y, hp, 2);
	}


    /*******************************************************************************************************************
     * Util Methods
     ******************************************************************************************************************/
    void drawMent(Canvas g, int mode) {
	int sx, sy;
	
        // guLocation % 2 picks the left or right column and guLocation / 2 picks the top or bottom
        // row. Mode 0 or 1 shows that column. Mode 2 shows units in unit 0's column when
        // g_battleResult is 1, and the other units otherwise.
        for (t = 0; t < 4; t++) {
			// Mode 2 uses winner talk, other modes start talk.
			if (guJoin[t]
			        && ((guLocation[t] % 2) == mode || (mode == 2 && ((g_battleResult == 1 ? (guLocation[t] % 2) == (guLocation[0] % 2)
			                : (guLocation[t] % 2) != (guLocation[0] % 2)))))) {
				
				sx = guLocation[t] % 2 == 0 ? 0 : swWidth - 80;
				sy = guLocation[t] / 2 == 0 ? 12 : swHeight
				        - 12
				        - 21;
				
				/**
				 * 이름 표시 *
				 */
				drawBox(g, sx, sy, 80, 21, 1);
				drawStringCenterCol((guLocation[t] % 2) == 0 ? 40
				        : swWidth - 40, (guLocation[t] / 2) == 0
				        ? 14
				        : swHeight - 12 - 21 + 2, gStrname[t], 0xfa4100);
				/**
				 * 멘트표시 *
				 */
				x = refCX;
				y = (guLocation[t] / 2) == 0 ? 44 : swHeight - 12 - 21
				        - 12;
				
				 // The speech box spans the screen below or above the row's name bar.
				 drawBox(g, x, y, swWidth, 23, 0);
				drawStringCenterCol(x, y - 8, mode == 2 ? gStrwinnerTalk[t]
				        : gStrstartTalk[t], 0xffffff);
			}
		}
    }


    public void drawMenu() {
        // Draws the fixed menu layer into offG: backdrop, title and one gray icon per entry;
        // drawMenuC draws the highlighted icon each frame.
        drawBackground(offG);

		// Gap is 80 / MENU_NUM clamped to 19-30, so six entries give 13, raised to 19.
		int menuGap = 80 / MENU_NUM;
		if (menuGap > 30)
			menuGap = 30;
		else if (menuGap < 19)
			menuGap = 19;
		
		// The main menu and the ranking submenus move the icon row lower than the other menus.
		int curY = (state == 162 || state == 163 ||  state == 164)? 30 : ((state == G_MENU) ? 40 : 0 );
		
        // The row is centered: it starts at (swWidth - (MENU_NUM - 1) * gap - 11) / 2; gray icons
        // come from source x 12.
        for (t = 0; t < MENU_NUM; t++) 
			GVDrawer.drawClipImage(offG, menuiconImg, (swWidth - (MENU_NUM - 1)
			        * menuGap - 11) / 2
			        + t * menuGap, refCY + 6 + curY,
			        12 ,
			        15,
			        12,
			        0);
    }

    public void drawMenuC(Canvas g) {
		int menuGap = 80 / MENU_NUM;
		if (menuGap > 30)
			menuGap = 30;
		else if (menuGap < 19)
			menuGap = 19;
		
		int curY = (state == 162 || state == 163 ||  state == 164)? 30 : ((state == G_MENU) ? 40 : 0 );

		// The highlighted icon comes from source x 0, drawn over the gray one at the cursor.
		GVDrawer.drawClipImage( menuiconImg, (swWidth - (MENU_NUM - 1) * menuGap - 11) / 2 + menuGap * selectStack[stackPos], refCY + 6 + curY,
		        12 ,
		        15,
		        0,
		        0);
    }

    void drawNbB(int sx, int sy, int number) {
	drawNumberImg(g, sx, sy, number, 1);
    }

    void drawNbB(Canvas g, int sx, int sy, int number) {
	drawNumberImg(g, sx, sy, number, 1);
    }

    void drawNbR(int sx, int sy, int number) {
	drawNumberImg(g, sx, sy, number, 7);
    }

    void drawNbR(Canvas g, int sx, int sy, int number) {
	drawNumberImg(g, sx, sy, number, 7);
    }

    void drawNbY(int sx, int sy, int number) {
	drawNumberImg(g, sx, sy, number, 0);
    }

    void drawNbY(Canvas g, int sx, int sy, int number) {
	drawNumberImg(g, sx, sy, number, 0);
    }

    void drawNotice() {
		RestoreLCD();
		drawBox(g, refCX, refCY, 162, 104, 0);
		for (int i = 0; i < 4; i++)
			drawStringCenterCol(g, refCX, (refCY - 45) + i * 17,
			        strNotice[i], 0xffffff);
		drawOk(refCY + 30);
    }

    /**
     * Draws a number right-aligned with its last digit at sx, moving 8 pixels left per digit. The
     * loop always runs once, so 0 prints "0".
     */
    public void drawNumberImg(Canvas g, int sx, int sy, int number, int mode) {
	int shiftVal = 1;
        int plus = 0x00;
        int mid = 1;
        int esCount = 0;
        switch (mode) {
		case 0:
		case 1:
		case 7:
			if (mode == 7) {
				plus = 0x00fa4100;
				esCount = 0;
				mid = 1;

				while ((number / mid) > 0 || mid == 1) {
					drawString(
					        g,
					        "" + (number % (mid * 10)) / mid,
					        sx,
					        sy,
					        0,
					        plus);
					
					sx -= 8;
					mid *= 10;
					esCount++;
					
					// After every third digit, with digits still left, a comma takes 4 pixels:
					// 1234567 gives 1,234,567.
					if ( esCount % 3 == 0 && number / mid > 0 ) {
						drawString(
						        g,
						        ",",
						        sx + 2,
						        sy,
						        0,
						        plus);
						sx -= 4;
					}
						
				}

			} else {
				plus = 0x00ffe3b5;
				esCount = 0;
				mid = 1;
				while ((number / mid) > 0 || mid == 1) {
					drawString(
					        g,
					        "" + (number % (mid * 10)) / mid,
					        sx,
					        sy,
					        0,
					        plus);
					
					sx -= 8;
					mid *= 10;
					esCount++;
					
					if (esCount % 3 == 0  && number / mid > 0 ) {
						drawString(
						        g,
						        ",",
						        sx + 2,
						        sy,
						        0,
						        plus);
						sx -= 4;
					}
				}
			}

		    break;
		case 2:
			while ((number / mid) > 0 || mid == 1) {
				drawString(
				        g,
				        "" + (number % (mid * 10)) / mid,
				        sx,
				        sy,
				        0,
				        0xffe3b5);
				mid *= 10;
				sx -= 8;
			}
		    break;
		    
		// Mode 3 cuts 12-pixel digit cells from numImg[3], digit d at source x d * 12.
		case 3:
			shiftVal = 1;
			while ((number / shiftVal) > 0 || shiftVal == 1) {
				int s = (number % (shiftVal * 10)) / shiftVal;
				GVDrawer.drawClipImage(
				        g,
				        numImg[mode],
				        sx,
				        sy,
				        12,
				        13,
				        s * 12,
				        0);
				shiftVal *= 10;
				sx -= 12;
			}
		    break;
		    
		case 4:
			if ( number < 0 ) {
				t_bNumDn = true;
				number = -number;
			}
			else t_bNumDn = false;

			while ((number / mid) > 0 || mid == 1) {
				drawString(
				        g,
				        "" + (number % (mid * 10)) / mid,
				        sx,
				        sy,
				        0, t_bNumDn ? 0xfa4100 : 0x41ff41);
				mid *= 10;
				sx -= 8;
			}
			break;
			
		// Mode 5 draws from the right: ")", the digits with commas, then "+" and "(".
		case 5:
			drawString(
			        g,
			        ")",
			        sx,
			        sy,
			        0,
			        0xffe3b5);
			sx -= 8;
			esCount = 0;
			
			while ((number / mid) > 0 || mid == 1) {
				drawString(
				        g,
				        "" + (number % (mid * 10)) / mid,
				        sx,
				        sy,
				        0,
				        0xffe3b5);
				sx -= 8;
				mid *= 10;
				
				esCount++;
				if ( esCount % 3 == 0  && number / mid > 0 ) {
					drawString(
					        g,
					        ",",
					        sx + 2,
					        sy,
					        0,
					        0xffe3b5);
					sx -= 4;
				}
			}
			drawString(
			        g,
			        "+",
			        sx,
			        sy,
			        0,
			        0xffe3b5);
			
			drawString(
			        g,
			        "(",
			        sx - 5,
			        sy,
			        0,
			        0xffe3b5);
			
			break;

		default:
			break;
        }
    }

    /**
     * OK button centered under a message.
     */
    void drawOk(int sy) {
	drawBox(g, refCX - 13, sy + 1, 24, 15, 3);
	drawStringCenterCol(g, refCX, sy, strBtn[0], 0xffffff);
    }


    /**
     * Fixed layer of the options: three rows of a label box and a value box 26 pixels apart.
     */
    void drawOption(Canvas g) {
		drawBgMenu(g);
		int sy = refCY - 40;
        for (t = 0; t < 3; t++) {
			drawBox(
			        g,
			        refCX - 93,
			        sy + t * 26, 96, 21, 2);
			
			drawString(
			        g,
			        OPTION_STR[t],
			        refCX - 45,
			        sy + 2  + t * 26,
			        0x0F0000,
			        0x646464);
			
			drawBox(
			        g,
			        refCX + 13,
			        sy + t * 26, 80, 21, 2);
		}
    }

    void drawPattern(Canvas g) {
	// Enough tiles to cover the screen, one extra in each direction.
	int aidXIdx = swWidth / patternImg.getWidth() + 1;
	int aidYIdx = swHeight / patternImg.getHeight() + 1;

	for (int tX = 0; tX < aidXIdx; tX++) {
		for (int tY = 0; tY < aidYIdx; tY++) {
	    	// Even rows draw the source columns from 31 first and then from 0, so the pattern is
	    	// offset between rows.
	    	if (tY % 2 != 0) {
		    	GVDrawer.drawImage(g, 
				        patternImg, 
				        tX * patternImg.getWidth(), 
				        tY * patternImg.getHeight(),
				        0);

	    	} else {
		    	GVDrawer.drawClipImage(g, 
				        patternImg, 
				        tX * patternImg.getWidth(),
				        tY * patternImg.getHeight(),
				        21,
				        24,
				        31,
				        0);
		    	
		    	GVDrawer.drawClipImage(g, 
				        patternImg, 
				        tX * patternImg.getWidth() + 21,
				        tY * patternImg.getHeight(),
				        31,
				        24,
				        0,
				        0);
	    	}
		}
		}
    }


    void drawPlusNb(int sx, int sy, int number) {
	drawNumberImg(g, sx, sy, number, 5);
    }


    void drawPlusNb(Canvas g, int sx, int sy, int number) {
	drawNumberImg(g, sx, sy, number, 5);
    }


    void drawProcess() {
    	String s = null;
        // The dots grow over four frames: "", ".", "..", "...".
        if (stateCount % 4 == 1) {
            s = ".";
        } else if (stateCount % 4 == 2) {
            s = "..";
        } else if (stateCount % 4 == 3) {
            s = "...";
        } else {
            s = "";
        }
        
        // The box width comes from the message without dots, so it does not change as the dots
        // grow.
        int w = 14 + fontWhite.stringWidth(msgProc[tmpMsgProc]);
        
        // bg
        drawBox(g, refCX, refCY, w + 30, 26, 0);
        // msg
        drawStringCol(g, refCX - w / 2 - 5,
	        refCY - 8, msgProc[tmpMsgProc] + s, 0xffffff);
    }


    void drawRect(int x1, int y1, int w, int h, int c) {
    	GVDrawer.drawRect(g, x1, y1, w, h, c);
    }



    /**
     * While actResultCnt is 0 or more, moves the HP and MP of the slots in this action one step
     * toward their results each frame and floats the HP change upward 2 pixels per frame. Going
     * from 100 to 37 with step -12 shows 88, 76, 64, 52, 40 and setAct then sets 37.
     */
    void drawResult() {
		if (actResultCnt >= 0) {
	        for (t = 0; t < 4; t++) {
				if (guJoin[t]
				        && (t == actIdx || t == actTargetIdx || t == actTarget2Idx)) {
					
					if (guHp[t] != guResultHp[t]) {
						guHp[t] += guUnitHp[t];
						if (guHp[t] < 0)
							guHp[t] = 0;
					}


					if (guMp[t] != guResultMp[t]) {
						guMp[t] += guUnitMp[t];
						if (guMp[t] < 0)
							guMp[t] = 0;
					}
					if (guGapHp[t] != 0) {
						t_bLocation = guLocation[t] % 2 != 0;
						if (!t_bLocation)
							drawHpNb(g, guPosX[t],
							        guPosY[t] - 53 - actResultCnt * 2,
							        guGapHp[t]);
						else
							drawHpNb(g, swWidth - guPosX[t],
							        guPosY[t] - 53 - actResultCnt * 2,
							        guGapHp[t]);
					}

				}
			}
	        
			drawBar(g);
            for (t = 0; t < 4; t++) {
				if (guJoin[t]
				        && (t == actIdx || t == actTargetIdx || t == actTarget2Idx)) {
					
					// HP is held at 1 during the count, so the unit is not drawn dead before
					// setAct sets the final value.
					if (guHp[t] == 0)
						guHp[t] = 1;
					
				}
			}
			actResultCnt++;
		}
    }


    void drawSelAct() {
		// The icons slide in: x is -40, then -20, then 0 on later frames.
		x = 0;
		if (stateCount == 0)
			x = -40;
		else if (stateCount == 1)
			x = -20;
		
        for (t = 0; t < 4; t++) {
			// In G_SEL_ACT every living unit shows its choice; during replay only the actor and
			// its targets show.
			if (!guJoin[t] || guHp[t] <= 0
			        || (state != G_SEL_ACT && t != actIdx
			                && t != actTargetIdx && t != actTarget2Idx))
				continue;
			
			y = gGameType == 0 ? 33
			        : guLocation[t] / 2 == 0
			                ? 33
			                : swHeight - 33 - 23;
			
			switch ( guFaceType[t] )
			{
			case 0:
				tmpImgIdx = guFace[t];
				bDouble = true;
				break;
			case 1:
				tmpImgIdx = 4;
				bDouble = false;
				break;
			case 2:
				tmpImgIdx = 5;
				bDouble = false;
				break;
			default:
				break;
			}
			
			// In replay the value comes from actData: action for the actor, result for each
			// target.
			tmpVal =  (state == G_SEL_ACT) ? guAct[t] : (t == actIdx
			                ? actData[gActCur + 4]
			                : t == actTargetIdx
			                        ? actData[gActCur + 16]
			                        : t == actTarget2Idx
			                                ? actData[gActCur + 36]
			                                : -1);
			
			if (guLocation[t] % 2 == 0) {
				// first
				GVDrawer.drawRect(
				        g,
				        x,
				        y ,
				       60,
				        23,
				        0);
				
				GVDrawer.drawRect(
				        g,
				        x + 1,
				        y + 1,
				       60-2,
				        23-2,
				        0xffe3c6);

				// Actions 0 and 3-8 use picture 0 and face tmpImgIdx + 6; others use picture 1 and
				// face tmpImgIdx + 12.
				switch ( tmpVal )
				{
				case 0:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
					// second (user) + third (expression)
					checkImg(actImg, "act", 0);
					checkImg(actImg, "act", tmpImgIdx
					                + 6);
					drawImage2(
					        x + actX[0],
					        y + actY[0],
					        actImg[0]);
					
					drawImage2(
					        x + actX[tmpImgIdx + 6],
					        y
					                + actY[tmpImgIdx
					                        + 6],
					        actImg[tmpImgIdx + 6]);
					break;
				
			default:
				checkImg(actImg, "act", 1);
				checkImg(actImg, "act", tmpImgIdx + 12);
				
				drawImage2(
				        x + actX[1],
				        y + actY[1],
				        actImg[1]);
				
				drawImage2(
				        x + actX[tmpImgIdx + 12],
				        y + actY[tmpImgIdx + 12],
				        actImg[tmpImgIdx + 12]);
				break;
			}
			// action
			tmpVal = tmpVal > 2 ? 3: tmpVal;
			checkImg(actImg, "act", tmpVal + 2);
			drawImage(
			        x + 60 -19 
				        + actX[tmpVal + 2],
			        y + 0
				        + actY[tmpVal + 2],
			        actImg[tmpVal + 2]);
			} else {
				// Right-side units get the same panel mirrored across the screen.
				drawRect(
				        swWidth - x - 60,
				        y ,
				        60,
				        23,
				        0);
				
				drawRect(
				        swWidth - x
				                - 60 + 1,
				        y + 1, 
				       60-2, 
				       23 -2,
				        0xffe3c6);
				
				// second (user) + third (expression)
				switch ( tmpVal )
				{
				case 0:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:

					checkImg(actImg, "act", tmpImgIdx
						+ 6);
					drawImageMir(
							swWidth
					                - (x + actX[0]), 
				        y + actY[0],
					        actImg[0]);
					
					drawImageMir(
					        swWidth
					                - (x + actX[tmpImgIdx + 6]), 
				        y + actY[tmpImgIdx + 6],
					        actImg[tmpImgIdx + 6], bDouble);
					
					break;
				default:

					checkImg(actImg, "act", tmpImgIdx
					                + 12);

					drawImageMir(
					        swWidth
					                - (x + actX[1]), 
				        y + actY[1],
					        actImg[1]);
					
					drawImageMir(
					        swWidth
					                - (x + actX[tmpImgIdx + 12]), 
				        y + actY[tmpImgIdx + 12],
					        actImg[tmpImgIdx + 12], bDouble);
					break;
				}
				
				// action
				tmpVal = tmpVal > 2 ? 3: tmpVal;
				checkImg(actImg, "act", tmpVal
				                + 2);
				drawImage(
				        swWidth - x - 60 + 10
				                + actX[tmpVal + 2],
				       y + 0
				       + actY[tmpVal + 2],
				        actImg[tmpVal + 2]);
			}
		}
    }

    void drawSelActBtn(Canvas g) {

    	x = refCX;
    	y = refCY-40 + 30;
    	
    	if ( gGameType == 0 )
    	{
    		y -= 6;
    	}

        GVDrawer.drawImage(g, uiImg[17], x - 12, y, 0);
        GVDrawer.drawImage(g, uiImg[16], x - 12 * 3 - 1, y + 16, 0);
        GVDrawer.drawImage(g, uiImg[15], x + 12 + 1, y + 16, 0);


        t_bCanSkill = false;
        
        if ( gMaxSkill > 0 )
        
        for ( t3 = 0; t3 <gMaxSkill;t3++ )
        {
        	if ( guMp[0] >= myNeedMp[gMySkill[t3]-3] )
        	{
        		t_bCanSkill = true;
        	}
        }
        
        GVDrawer.drawImage(g, uiImg[18 + (t_bCanSkill ? 0 : 1) ], x - 12, y + 30, 0);
        
        // A chosen action is boxed: 0 right, 1 left, 2 up, any other down.
        if ( gMyAct != 99 )
        {
            int xx,yy;
        	
        	if ( gMyAct == 0 ) {
        		xx = x + 12 + 1;
        		yy = y + 16;
        	} else if ( gMyAct == 1 ) {
        		xx = x - 12 * 3 - 1;
        		yy = y + 16;
        	} else if ( gMyAct == 2 ) {
        		xx = x - 12;
        		yy = y + 0;
        	} else {
        		xx = x - 12;
        		yy = y + 30;
        	}
        	
            GVDrawer.drawRect(g, xx-1, yy-1, 25, 25, 0xefe35a);
            GVDrawer.drawRect(g, xx, yy, 23, 23, 0xefe35a);
        }
    }

    void drawSelBar(Canvas g) {
		// Accuracy bar panel with its three images, drawn only while setSelBar has enabled it.
		if (t_bDrawSelBar) {
	    	int sy = refCY-40;

			drawBox(g, refCX, sy+3, 110, 38, 0);
			
			GVDrawer.drawImage(g, uiImg[35], refCX - 44 + uiX[35], sy + uiY[35], 0);
			
			GVDrawer.drawImage(g, uiImg[36], refCX - 44 + uiX[36], sy + uiY[36], 0);
			
			GVDrawer.drawImage(g, uiImg[37], refCX - 44 + uiX[37], sy + uiY[37], 0);
		}
    }

    
    public void drawSelMsg(Canvas g, int type) {
	// Game type 0 moves the message up 6 pixels.
	int tSY = 0;

		if ( gGameType == 0 )
			tSY = -6;
		
		if ( type == 0 && g_remainSec > 5 ) {
		}

		int sy = tSY + refCY + 17 - 70;
	
		switch ( type )
		{
		// Type 0 shows the prompt while more than 5 seconds remain, then only the count; the pause
		// line is gray once the pause has been used.
		case 0:
			if ( g_remainSec > 5 )
			{

			drawBox(g, refCX, sy + 16, 190, 38, 0);
			drawStringCenterCol(refCX, sy, GAME_STR[0], 0xffffff);
			
			drawStringCenterCol(refCX, sy + 15, GAME_STR[1], bPauseUse ? 0x646464 : 0xffffff);


			}
			else
			{
			drawBox(g, refCX, sy + 17, 23, 23, 0);
			drawLargeNum(g, refCX-4, sy + 8,g_remainSec);
			}
			break;
		case 1:
			drawBox(g, refCX, sy + 16, 106, 23, 0);
			drawStringCenterCol(refCX, sy + 8, GAME_STR[17], 0xffffff);
			break;
		case 2:
			// Type 2 is the waiting message with dots that grow over four frames.
			String s = null;
	        if (stateCount % 4 == 1) {
            s = ".";
	        } else if (stateCount % 4 == 2) {
	            s = "..";
	        } else if (stateCount % 4 == 3) {
	            s = "...";
	        } else {
	            s = "";
	        }

		    drawBox(g, refCX, sy + 11, 112, 23, 0);
			drawStringCol(refCX - fontWhite.stringWidth(GAME_STR[7]) / 2 - 11, sy + 2, GAME_STR[7] + s, 0xffffff);
			break;
		default:
			break;
		}
		g_repaintSec = false;
    }


    /**
     * While choosing, the target mark blinks and the marker is drawn at tmpAccPointX; after the
     * choice the result image is shown.
     */
    void drawSelPoint(Canvas g) {
    	int sy = refCY - 40;

    	if ( state == G_ACCURACY_DONE )
    	{
    		// 100 is an exact hit and 20 a miss; other scores draw a mark at the marker.
    		if ( g_myAccuracy == 100 )
    		{
    			GVDrawer.drawImage(g, uiImg[52], refCX - 44 +72 + uiX[52], sy + uiY[52], 0);
    			play(7);
    		}
    		else if ( g_myAccuracy == 20 )
    		{
    			GVDrawer.drawImage(g, uiImg[53], refCX - 44 +72  + uiX[53], sy + uiY[53], 0);
    		}
    		else 
    		{
    			GVDrawer.drawImage(g, uiImg[49], tmpAccPointX - 20 + efX[35], sy + efY[35]- 11, 0);
    			play(7);
    		}
    		
    		pauseReserve(200);
    	}
    	if (stateCount % 2 == 0)
			GVDrawer.drawImage(g, uiImg[38], refCX - 44  + 72 + uiX[38], sy + uiY[38], 0);
		GVDrawer.drawImage(g, uiImg[34], tmpAccPointX + uiX[34], sy + uiY[34], 0);
		
		// Passing the target at refCX + 28 ends the bar and sends the result, so there is no need
		// to press select.
		if ( state == G_ACCURACY )
		{
			if ( tmpAccPointX > refCX - 44 + 72 )
			{
				sendAccuracy();
			}
	
		}
    }


public void drawSelSkl(Canvas g) {
	// The highlight follows menuIndex; skills whose MP cost is above guMp[0] are gray.
	int sy = refCY-15;
	
	drawBox(g, refCX, sy+35, 148, 80, 0);
	
	GVDrawer.fillRect(g, refCX-70, sy+menuIndex*17 , 140, 17, 0xc5b40b);
	for ( t = 0; t < gMaxSkill; t++ )
	{
		if ( guMp[0] < myNeedMp[gMySkill[t]-3] )
		{
			drawStringCenterCol(g, 
				refCX, 
				sy+t*17, 
					skillNameTable[gMySkill[t]-3], 
					0x646464);
		}
		else
		{
			drawStringCenterCol(g, 
				refCX, 
				sy+t*17, 
					skillNameTable[gMySkill[t]-3], 
					0xffffff);
		}
		
	}

}


	void drawSelTarget(final Canvas canvas) {
		int x = 40;
		// the name goes to the top bar or the bottom bar depending on the target's row
		final int y = (this.guLocation[this.gMyTargetIdx] / 2 != 0) ? (this.swHeight - 12 - 21 + 2) : 14;
		// The arrow alternates each frame between its normal strip and a second 12-pixel strip.
		if (this.guLocation[this.gMyTargetIdx] % 2 == 0) {
			String s;
			if (this.gStrguildName[this.gMyTargetIdx].length() != 0 && this.g_turnCnt % 2 != 0) {
				s = this.gStrguildName[this.gMyTargetIdx];
			} else {
				s = this.gStrname[this.gMyTargetIdx];
			}
			this.drawStringCenterCol(canvas, x, y, s, 16400640);
			if (this.stateCount % 2 == 0) {
				this.drawImage2(canvas, this.uiX[48], uiY[48] + ((this.guLocation[this.gMyTargetIdx] / 2 == 0) ? 18 : (this.swHeight - 28)), 12, this.uiImg[48]);
			} else {
				this.drawImagePal2(canvas, this.uiX[48] + 1, uiY[48] + ((this.guLocation[this.gMyTargetIdx] / 2 == 0) ? 18 : (this.swHeight - 28)), this.uiImg[48], 12, 1);
			}
		} else {
			x = this.swWidth - x;
			String s2;
			if (this.gStrguildName[this.gMyTargetIdx].length() != 0 && this.g_turnCnt % 2 != 0) {
				s2 = this.gStrguildName[this.gMyTargetIdx];
			} else {
				s2 = this.gStrname[this.gMyTargetIdx];
			}
			this.drawStringCenterCol(canvas, x, y, s2, 16400640);
			if (this.stateCount % 2 == 0) {
				this.drawImageMir(canvas, this.swWidth - (this.uiX[48] + 1), uiY[48] + ((this.guLocation[this.gMyTargetIdx] / 2 == 0) ? 18 : (this.swHeight - 28)), 12, this.uiImg[48]);
			} else {
				this.drawImageMirPal(canvas, this.swWidth - (this.uiX[48] + 2), uiY[48] + ((this.guLocation[this.gMyTargetIdx] / 2 == 0) ? 18 : (this.swHeight - 28)), 12, this.uiImg[48]);
			}
		}
	}


	/**
	 * Lists the units in seat 1 and seat 3 with their grades; other seats are skipped.
	 */
	void drawStartStage() {
		final int top = this.refCY - 87;
		this.drawBox(this.g, this.refCX, top + 43 - 6, 160, 86, 0);
		this.drawStringCenterCol(this.refCX, top, this.missionName, 4325185);
		this.drawStringCenterCol(this.refCX, top + 17, GAME_STR[26] + g_curStage + "/" + g_totalStage, 16777215);
		for (this.t = 1; this.t < 4; ++this.t) {
			if (!this.guJoin[this.t]) {
				continue;
			}
			if (this.guLocation[this.t] == 1) {
				this.drawStringCol(this.refCX - 72, top + 34 + 5, gStrname[this.t], 16777215);
				this.drawStringCol(this.refCX + 24, top + 34 + 5, "LVL." + this.guGrade[this.t], 16777215);
			} else {
				if (this.guLocation[this.t] != 3) {
					continue;
				}
				this.drawStringCol(this.refCX - 72, top + 51 + 5, gStrname[this.t], 16777215);
				this.drawStringCol(this.refCX + 24, top + 51 + 5, "LVL." + this.guGrade[this.t], 16777215);
			}
		}
	}


	/**
	 * The color value only picks one of the five fonts; any other value logs a line and keeps the
	 * font set before.
	 */
	void drawString(final Canvas canvas, final String text, final int x, final int y, final int anchor, final int color) {
		switch (color) {
			case 4325185:
				GVDrawer.setFont(this.fontGreen);
				break;
			case 6579300:
				GVDrawer.setFont(this.fontGray);
				break;
			case 16400640:
				GVDrawer.setFont(this.fontRed);
				break;
			case 16769973:
				GVDrawer.setFont(this.fontYellow);
				break;
			case 16777215:
				GVDrawer.setFont(this.fontWhite);
				break;
			default:
				println("=======================drawString: No Color:" + color);
				break;
		}
		GVDrawer.drawString(canvas, text, x, y, anchor);
	}


	/**
	 * Centered text on g; the centered, left and right variants differ only in the anchor value
	 * passed on.
	 */
	void drawStringCenterCol(final int x, final int y, final String text, final int color) {
		drawString(g, text, x, y, 983040, color);
	}


	void drawStringCenterCol(final Canvas canvas, final int x, final int y, final String text, final int color) {
		this.drawString(canvas, text, x, y, 983040, color);
	}


	void drawStringCol(final int x, final int y, final String text, final int color) {
		this.drawString(this.g, text, x, y, 0, color);
	}


	void drawStringCol(final Canvas canvas, final int x, final int y, final String text, final int color) {
		this.drawString(canvas, text, x, y, 0, color);
	}


	void drawStringRightCol(final int x, final int y, final String text, final int color) {
		this.drawString(this.g, text, x, y, 240, color);
	}


	void drawStringRightCol(final Canvas canvas, final int x, final int y, final String text, final int color) {
		this.drawString(canvas, text, x, y, 240, color);
	}


	public void drawTextBox(final Canvas canvas, final String text, final int x, final int y, final int width, final int height, final boolean framed, final boolean enabled) {
		// The framed style adds a white outer border before the box.
		if (framed) {
			GVDrawer.drawRoundRect(canvas, x - 1, y - 1, width + 2, height + 2, 1, 16777215);
			GVDrawer.drawRect(canvas, x, y, width, height, 16777215);
		}
		this.drawBorderBox(canvas, x, y, width, height);
		// the label is drawn on the main canvas
		if (!enabled) {
			this.drawStringCenterCol(width / 2 + x, (height - this.fontWhite.getHeight()) / 2 + y, text, 6579300);
		} else {
			this.drawStringCenterCol(width / 2 + x, (height - this.fontWhite.getHeight()) / 2 + y, text, 16777215);
		}
	}


	void drawTurnCnt(final Canvas canvas) {
		// The turn label is cut from numImg[3] at source x 120; two-digit turns move everything 6
		// pixels to stay centered.
		if (g_turnCnt < 10) {
			GVDrawer.drawClipImage(canvas, this.numImg[3], this.refCX - 18 - 15, this.refCY, 52, 13, 120, 0);
			drawTurnNb(canvas, this.refCX + 21, this.refCY, g_turnCnt);
		} else {
			GVDrawer.drawClipImage(canvas, this.numImg[3], this.refCX - 18 - 21, this.refCY, 52, 13, 120, 0);
			drawTurnNb(canvas, this.refCX + 27, this.refCY, g_turnCnt);
		}
	}


	void drawTurnNb(final int x, final int y, final int number) {
		drawNumberImg(g, x, y, number, 3);
	}


	void drawTurnNb(final Canvas canvas, final int x, final int y, final int number) {
		drawNumberImg(canvas, x, y, number, 3);
	}


	/**
	 * Draws the fixed frames of the gauges into offG: the top two always, the bottom two only when
	 * game type is not 0.
	 */
	public void drawUI() {
		// top bars
		GVDrawer.fillRect(offG, 0, 0, swWidth, 12, 0);
		drawBarBg(0);
		GVDrawer.drawHLine(offG, 28, 4, barWidth - 1, 8429760);
		GVDrawer.drawHLine(offG, 28, 10, barWidth - 1, 8429760);
		GVDrawer.drawHLine(offG, 28 + 3, 4, barWidth - 1 - 6, 8421504);
		GVDrawer.drawHLine(offG, 28 + 3, 10, barWidth - 1 - 6, 8421504);
		final int leftEnd = barWidth + 28;
		GVDrawer.drawVLine(offG, leftEnd, 0, 10, 8421504);
		GVDrawer.drawVLine(offG, leftEnd, 3, 1, 8429760);
		GVDrawer.drawVLine(offG, leftEnd, 4, 1, 0);
		GVDrawer.drawVLine(offG, leftEnd, 5, 1, 8429760);
		GVDrawer.drawVLine(offG, leftEnd, 9, 1, 8429760);
		drawBarBg(1);
		final int rightStart = swWidth - 28 - barWidth + 1;
		GVDrawer.drawHLine(offG, rightStart, 4, barWidth - 1, 8429760);
		GVDrawer.drawHLine(offG, rightStart, 10, barWidth - 1, 8429760);
		GVDrawer.drawHLine(offG, rightStart + 3, 4, barWidth - 1 - 6, 8421504);
		GVDrawer.drawHLine(offG, rightStart + 3, 10, barWidth - 1 - 6, 8421504);
		final int rightEnd = swWidth - 28 - 1 - barWidth;
		GVDrawer.drawVLine(offG, rightEnd, 0, 10, 8421504);
		GVDrawer.drawVLine(offG, rightEnd, 3, 1, 8429760);
		GVDrawer.drawVLine(offG, rightEnd, 4, 1, 0);
		GVDrawer.drawVLine(offG, rightEnd, 5, 1, 8429760);
		GVDrawer.drawVLine(offG, rightEnd, 9, 1, 8429760);
		// bottom bars, only outside game type 0
		if (gGameType != 0) {
			GVDrawer.fillRect(offG, 0, swHeight - 12, swWidth, 12, 0);
			drawBarBg(2);
			GVDrawer.drawHLine(offG, 28, swHeight - 5, barWidth - 1, 8429760);
			GVDrawer.drawHLine(offG, 28, swHeight - 11, barWidth - 1, 8429760);
			GVDrawer.drawHLine(offG, 28 + 3, swHeight - 5, barWidth - 6, 8421504);
			GVDrawer.drawHLine(offG, 28 + 3, swHeight - 11, barWidth - 6, 8421504);
			final int bottomLeftEnd = barWidth + 28 + 1;
			GVDrawer.drawVLine(offG, bottomLeftEnd - 1, swHeight - 9, 9, 8421504);
			GVDrawer.drawVLine(offG, bottomLeftEnd - 1, swHeight - 4, 1, 8429760);
			GVDrawer.drawVLine(offG, bottomLeftEnd - 1, swHeight - 5, 1, 0);
			GVDrawer.drawVLine(offG, bottomLeftEnd - 1, swHeight - 6, 1, 8429760);
			GVDrawer.drawVLine(offG, bottomLeftEnd - 1, swHeight - 10, 1, 8429760);
			drawBarBg(3);
			final int bottomRightStart = swWidth - 28 - barWidth + 1;
			GVDrawer.drawHLine(offG, bottomRightStart, swHeight - 5, barWidth - 1, 8429760);
			GVDrawer.drawHLine(offG, bottomRightStart, swHeight - 11, barWidth - 1, 8429760);
			GVDrawer.drawHLine(offG, bottomRightStart + 3, swHeight - 5, barWidth - 1 - 6, 8421504);
			GVDrawer.drawHLine(offG, bottomRightStart + 3, swHeight - 11, barWidth - 1 - 6, 8421504);
			final int bottomRightEnd = swWidth - 28 - 1 - barWidth;
			GVDrawer.drawVLine(offG, bottomRightEnd, swHeight - 9, 10, 8421504);
			GVDrawer.drawVLine(offG, bottomRightEnd, swHeight - 4, 1, 8429760);
			GVDrawer.drawVLine(offG, bottomRightEnd, swHeight - 5, 1, 0);
			GVDrawer.drawVLine(offG, bottomRightEnd, swHeight - 6, 1, 8429760);
			GVDrawer.drawVLine(offG, bottomRightEnd, swHeight - 10, 1, 8429760);
		}
	}


	void drawWait() {
		// Same waiting box as drawProcess, but with a fixed message and a height of 30.
		final String s = (stateCount % 4 == 1) ? "." : ((stateCount % 4 == 2) ? ".." : ((stateCount % 4 == 3) ? "..." : ""));
		final int textWidth = this.fontWhite.stringWidth(GAME_STR[7]) + 14;
		this.drawBox(this.g, this.refCX, this.refCY, textWidth + 30, 30, 0);
		this.drawStringCol(this.g, this.refCX - textWidth / 2 - 5, this.refCY - 8, GAME_STR[7] + s, 16777215);
	}


	@Override
	String getNoBlankString(final String s) {
		final int length = s.length();
		int end;
		// stop at the first control character
		for (end = 0; end < length && s.charAt(end) >= ' '; ++end) {
		}
		String substring;
		// "AB" followed by zero bytes gives "AB"; a string starting with a control character gives
		// "".
		if (end == 0) {
			substring = "";
		} else {
			substring = s.substring(0, end);
		}
		return substring;
	}


	@Override
	public String getStringFromByteArray(final byte[] data, final int start, final int end) {
		String utf = null;
		try {
			final int length = end - start;
			// prefix the bytes with their length so readUTF can decode them
			final byte[] buf = new byte[length + 2];
			// readUTF reads a two-byte big-endian length first: 5 bytes give the prefix 0x00,
			// 0x05. Only the low 16 bits of the length fit.
			buf[0] = (byte)(length >> 8 & 0xFF);
			buf[1] = (byte)(length & 0xFF);
			System.arraycopy(data, start, buf, 2, length);
			final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(buf, 0, buf.length);
			final DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
			utf = dataInputStream.readUTF();
			byteArrayInputStream.close();
			dataInputStream.close();
		} catch (Exception ex) {}
		return utf;
	}


	int getVolume() {
		return Sound.m_VolFlag;
	}


	@Override
	public void hideNotify() {
		this.stopSound();
		this.setPauseReserve(1);
	}


	@Override
	public int keyAlphabet(final int key) {
		if (key != AVK_SOFT2 && key != AVK_SELECT && key != AVK_SOFT1) {
			if (key == AVK_UP) {
				this.AlphabetCursor = (this.AlphabetCursor + 28 - 14) % 28;
			}
			else if (key == AVK_DOWN) {
				this.AlphabetCursor = (this.AlphabetCursor + 28 + 14) % 28;
			}
			else if (key == AVK_LEFT) {
				this.AlphabetCursor = (this.AlphabetCursor + 28 - 1) % 28;
			}
			else if (key == AVK_RIGHT) {
				this.AlphabetCursor = (this.AlphabetCursor + 28 + 1) % 28;
				if (this.AlphabetCursor == 27) {
					this.AlphabetCursor = 0;
				}
			}
		}
		if (this.AlphabetCursor == 27) {
			this.AlphabetCursor = 26;
		}
		return key;
	}


	/**
	 * Same moves, but cell 27 (OK) can be reached.
	 */
	public int keyAlphabetWithBlank(final int key) {
		if (key != AVK_SOFT2 && key != AVK_SELECT && key != AVK_SOFT1) {
			if (key == AVK_UP) {
				this.AlphabetCursor = (this.AlphabetCursor + 28 - 14) % 28;
			}
			else if (key == AVK_DOWN) {
				this.AlphabetCursor = (this.AlphabetCursor + 28 + 14) % 28;
			}
			else if (key == AVK_LEFT) {
				this.AlphabetCursor = (this.AlphabetCursor + 28 - 1) % 28;
			}
			else if (key == AVK_RIGHT) {
				this.AlphabetCursor = (this.AlphabetCursor + 28 + 1) % 28;
			}
		}
		return key;
	}


	void increaseVolume() {
		// Raises the volume on a ring of 0-5, so 5 wraps to 0 (mute).
		Sound.m_VolFlag = (Sound.m_VolFlag + 1) % 6;
		stopSound();
		if (Sound.m_VolFlag != 0) {
			play(17);
		}
	}


	/**
	 * Fills all four slots with fixed values and empty texts.
	 */
	public void initData() {
		for (int i = 0; i < 4; i++) {
			guJoin[i] = true;
			guLocation[i] = i;
			guGrade[i] = 3;
			guWin[i] = 3;
			guLose[i] = 3;
			guMaxHp[i] = 100;
			guHp[i] = 50;
			guMp[i] = 50;
			guWeapon[i] = 0;
			guFace[i] = (byte)i;
			guFaceType[i] = 0;
			guPlatform[i] = i % 3 + 1;
			gStrname[i] = "";
			gStrstartTalk[i] = "";
			gStrwinnerTalk[i] = "";
		}
	}


	/**
	 * Prepares replay of action gActCur: finds the actor and targets by matching seats with
	 * actData, sets their target HP and MP with per-frame steps, and picks the actor's first
	 * pattern.
	 */
	void initAct() {
		actCnt = 0;
		// -1 means no second target; the result count starts idle.
		actTarget2Idx = -1;
		actResultCnt = -1;
		for (t = 0; t < 4; t++) {
			if (!guJoin[t]) {
				continue;
			}

			guActCur[t] = 0;
			guActCnt[t] = 0;
			guActEndCnt[t] = 0;
			guGapHp[t] = 0;

			if (guLocation[t] == actData[gActCur + 0]) {
				actIdx = t;
				guResultHp[t] = actHp[gActCur + 0];
				guResultMp[t] = actData[gActCur + 8];
				// setGauge works on the slot in the field t, which is why it is called inside this
				// loop.
				setGauge();
			}

			if (guLocation[t] == actData[gActCur + 12]) {
				actTargetIdx = t;
				guResultHp[t] = actHp[gActCur + 4];
				guResultMp[t] = actData[gActCur + 20];
				setGauge();

				// Result 1 is a hit (pattern 4 when that unit chose action 1, else 1), result 2 an
				// evade.
				switch (actData[gActCur + 16]) {
					case 1:
						if (guAct[actTargetIdx] == 1) {
							actTargetAct = 4;
						} else {
							actTargetAct = 1;
						}
						break;

					case 2:
						actTargetAct = 5;
						break;
				}
			}

			if (actData[gActCur + 24] > 0 && guLocation[t] == actData[gActCur + 32]) {

				actTarget2Idx = t;
				guResultHp[t] = actHp[gActCur + 8];
				guResultMp[t] = actData[gActCur + 40];
				setGauge();

				switch (actData[gActCur + 36]) {
					case 1:
						if (guAct[actTarget2Idx] == 1) {
							actTarget2Act = 4;
						} else {
							actTarget2Act = 1;
						}
						break;

					case 2:
						actTarget2Act = 5;
						break;
				}
			}
		}

		// Action 0 starts with a walk (2), 2, 9 and 10 with pattern 12, 3-8 with pattern 8, and
		// 11-13 with pattern 13.
		switch (actData[gActCur + 4]) {
			case 0:
				guActCur[actIdx] = 2;
				// The walk covers swWidth - 109 pixels in the pattern's frames: 131 pixels over 8
				// frames would be 16 per frame.
				t_dx = (swWidth - 67 - 42) / ANI_FRAME[guActCur[actIdx]];

				if (gGameType == 0 )
				{
					t_dy = 0;
				}else if (guLocation[actIdx] / 2 == actData[gActCur + 12] / 2)
				{
					t_dy = 0;
				}else if (guLocation[actIdx] / 2 == 0) {
					// Between rows the walk also moves 46 pixels down or up.
					t_dy = 46 / ANI_FRAME[guActCur[actIdx]];
				} else {
					t_dy = -46 / ANI_FRAME[guActCur[actIdx]];
				}
				break;

			case 2:
			case 9:
			case 10:
				guActCur[actIdx] = 12;
				break;

			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
				guActCur[actIdx] = 8;
				break;

			case 11:
			case 12:
			case 13:
				guActCur[actIdx] = 13;
				break;
		}

		// actEndCnt is the frame where setAct moves on to the next pattern.
		actEndCnt = ANI_FRAME[guActCur[actIdx]];
	}


	/**
	 * Frees the menu images, loads the battle UI, clears the room, puts the local player into slot
	 * 0 from its profile and opens G_ENTER_GAME.
	 */
	public void joinGameRoom() {
		this.titleBoxImg = null;
		this.borderHImg = null;
		this.borderVImg = null;
		this.menuiconImg = null;
		this.patternImg = null;
		for (int i = 0; i < 6; ++i) {
			this.menuPicImg[i] = null;
		}
		this.menuArrowImg[1] = null;
		this.systemGc();
		createGameUiImg();
		clearGameRoom();
		this.guLocation[0] = this.t_myLocation;
		this.gStrname[0] = this.myNickName;
		this.guGrade[0] = this.g_myGrade;
		this.guWin[0] = this.g_myWin;
		this.guLose[0] = this.g_myLose;
		this.guHp[0] = this.g_myHpSum;
		// The starting HP is also the maximum for the gauge; MP starts at 0.
		this.guMaxHp[0] = this.guHp[0];
		this.guMp[0] = 0;
		this.guWeapon[0] = this.g_myWeapon;
		this.guFace[0] = this.g_myFace;
		this.gStrstartTalk[0] = this.myStartTalk;
		this.gStrwinnerTalk[0] = this.myWinnerTalk;
		this.guPlatform[0] = this.g_myPlatform;
		this.guJoin[0] = true;
		++this.g_myTeamCnt;
		this.setPos(0);
		this.guWaitFrame[0] = Math.abs(this.random.nextInt()) % 4;
		this.guAid[0] = 99;
		this.guAidCnt[0] = 0;
		this.t_joinUser = false;
		this.g_turnCnt = 0;
		this.bPauseMenu = false;
		this.open(G_ENTER_GAME);
		this.stopSound();
		this.bDrawGameBg = true;
	}


	/**
	 * While paused only the select key counts, as a resume request; other keys are dropped.
	 */
	public void keyPressed(final int keyReserve) {
		this.keyReserve = keyReserve;
		if (this.bPause) {
			if (this.keyReserve == AVK_SELECT) {
				this.setPauseReserve(2);
			}
			this.keyReserve = AVK_UNDEFINED;
		}
	}


    /**
     * Runs the reserved key for the current state; every key also resets the ping timeout.
     */
    public void keyProcess(int key) {
        // Get Input Event
        bKey = true;
        timeoutCount = 0;

        tmpKey = key;

        switch (state) {
            case G_ERROR:
                // With the exit popup open, left and right switch Yes and No; Yes exits.
                if (bExitPopup) {
                    if (tmpKey == AVK_LEFT || tmpKey == AVK_RIGHT) {
                        cursorPopup = (cursorPopup + 1) % 2;
                    } else if (tmpKey == AVK_SELECT) {
                        if (cursorPopup == 0) {
                            setState(G_APP_EXIT);
                        } else {
                            bExitPopup = false;
                            cursorPopup = 1;
                        }
                    }
                } else {
                    // The back key only acts on error 7.
                    if (tmpKey == AVK_SOFT2)            // 백키 누름
                    {
                        if (tmpMsgErr == 7) {
                            disconnect();
                            gotoModeSelect();
                        }
                    } else if (tmpKey == AVK_SELECT) {
                        // Disconnected: errors 14-16 go back, 17 resets registration and returns
                        // to mode select, 1 returns to mode select, and any other error reconnects
                        // through G_PROCESS2.
                        if (!Communicator.isConnected) {
                            if (tmpMsgErr == 14 || tmpMsgErr == 15 || tmpMsgErr == 16) {
                                back();
                            } else if (tmpMsgErr == 17) {
                                regState = 0;
                                bWelcome = true;
                                disconnect();
                                gotoModeSelect();
                            } else {
                                if (tmpMsgErr == 1) {
                                    disconnect();
                                    gotoModeSelect();
                                } else {
                                    tmpMsgProc = MSG_PROC_CONNECT;
                                    setState(G_PROCESS2);
                                }
                            }
                        } else {
                            // Still connected: reopen a remembered state, or leave the error by
                            // the state beneath it; the name confirmation pops two levels and the
                            // battle result stays.
                            if (gPrevState > -1) {
                                open(gPrevState);
                                gPrevState = -1;
                            } else {
                                switch (modeStack[stackPos - 1]) {
                                    case G_INFO_NAME_CONFIRM:
                                        back(2);
                                        break;
                                    case G_END_BATTLE:
                                        break;
                                    default:
                                        back();
                                        break;
                                }
                            }
                        }
                    }
                }
                break;

            case G_NOTICE: {
                // More notice pages are requested one at a time; on the last page the message type
                // decides the next screen.
                if (g_bNotice > 0) {
                    g_noticeCnt++;
                    sendPacket(258);
                } else {
                    if (g_messageType == 1)
                        start(G_WELCOME);
                    else if (g_messageType == 9)
                        setState(G_APP_EXIT);
                }
            }
            break;

            case G_WELCOME: {

                // Any key leaves the welcome screen for the menu.
                MENU_NUM = 2;

                bWelcome = false;

                start(G_MENU);

            }
            break;

            case G_MENU:
                if (bExitPopup) {
                    if (tmpKey == AVK_LEFT || tmpKey == AVK_RIGHT) {
                        cursorPopup = (cursorPopup + 1) % 2;
                    } else if (tmpKey == AVK_SELECT) {
                        if (cursorPopup == 0) {
                            setState(G_APP_EXIT);
                        } else {
                            bExitPopup = false;
                        }
                    }
                } else {
                    if (tmpKey == AVK_SOFT2)            // 백키 누름
                    {
                        disconnect();
                        gotoModeSelect();
                    } else if (tmpKey != AVK_SOFT1)
                        processBasicKey(tmpKey);
                }
                break;

            case G_BATTLE:
            case G_MISSION:
            case G_INFO:
            case G_HELP_MENU:
            case 161:
            case 162:
            case 163:
            case 164:
                if (tmpKey == AVK_SOFT2)            // 백키 누름
                    back();
                else
                    processBasicKey(tmpKey);
                break;

            case G_INVITE_SELECT:
                if (tmpKey == AVK_SOFT2)            // 백키 누름
                    back();
                else
                    processBasicKey(tmpKey);
                break;

            case G_INVITE: {
                // Letters are added up to 12 characters; cell 26 sends the invite once the name
                // has at least 4.
                if (tmpKey == AVK_SELECT || tmpKey == AVK_SOFT1) {
                    if (strInput.length() <= 12) {
                        if (AlphabetCursor < 26) {
                            if (strInput.length() < 12) {
                                strInput += (char) (AlphabetCursor + 65);
                            }
                        } else if (AlphabetCursor == 26) {
                            if (strInput.length() >= 4) {
                                tmpMsgProc = MSG_PROC_CONNECT;
                                switch (gGameType) {
                                    case 0:
                                        tmpMsgProc = MSG_PROC_BATTLE;
                                        break;
                                    case 1:
                                        tmpMsgProc = MSG_PROC_FRIEND;
                                        break;
                                    case 2:
                                        tmpMsgProc = MSG_PROC_FRIEND;
                                        break;
                                    default:
                                        break;
                                }

                                sendPacket(768);
                                setState(G_PROCESS);
                            }
                        }
                    }
                } else if (tmpKey == AVK_SOFT2) {
                    // The back key deletes a character, or leaves when the text is empty.
                    if (strInput.length() == 0)
                        back();
                    else
                        strInput = strInput.substring(0, strInput.length() - 1);
                } else
                    keyAlphabet(tmpKey);
            }
            break;

            case G_INFO_RECORD:
            case G_INFO_ABIL:
            case G_INFO_ETC:
                if (tmpKey == AVK_SELECT || tmpKey == AVK_SOFT2)
                    back();
                break;

            case G_INFO_SKILL:
                if (tmpKey == AVK_UP) {
                    if (selectStack[stackPos] > 0)
                        selectStack[stackPos]--;
                    else
                        selectStack[stackPos] = 3;
                } else if (tmpKey == AVK_DOWN) {
                    if (selectStack[stackPos] < 3)
                        selectStack[stackPos]++;
                    else
                        selectStack[stackPos] = 0;
                } else if (tmpKey == AVK_LEFT) {
                    // Left and right cycle the selected slot through ids 3-13, skipping ids used
                    // by other slots; ids 3, 4, 5, 6 with slot 0 moving right reach 7. With 11 ids
                    // and 4 slots a free id always exists, so the loop ends.
                    do {
                        if (tmpMySkill[selectStack[stackPos]] > 3)
                            tmpMySkill[selectStack[stackPos]]--;
                        else
                            tmpMySkill[selectStack[stackPos]] = 13;

                        t_bSkillSet = false;

                        // skill must differ from the other slots
                        for (t = 0; t < 4; t++) {
                            if (t != selectStack[stackPos]) {
                                if (tmpMySkill[selectStack[stackPos]] == tmpMySkill[t]) {
                                    t_bSkillSet = true;
                                    break;
                                }
                            }
                        }
                    }
                    while (t_bSkillSet);
                } else if (tmpKey == AVK_RIGHT) {
                    do {
                        if (tmpMySkill[selectStack[stackPos]] < 13)
                            tmpMySkill[selectStack[stackPos]]++;
                        else
                            tmpMySkill[selectStack[stackPos]] = 3;
                        t_bSkillSet = false;

                        for (t = 0; t < 4; t++) {
                            if (t != selectStack[stackPos]) {
                                if (tmpMySkill[selectStack[stackPos]] == tmpMySkill[t]) {
                                    t_bSkillSet = true;
                                    break;
                                }
                            }
                        }
                    }
                    while (t_bSkillSet);
                }

                // Select or back sends the slots through menuSelected.
                if (tmpKey == AVK_SELECT || tmpKey == AVK_SOFT2) {
                    menuSelected();
                }
                break;

            case G_INFO_SCRIPT: {
                // The first letter is uppercase (65 is 'A') and later ones lowercase (97 is 'a');
                // cell 26 adds a space and cell 27 trims trailing spaces and sends the text by
                // step.
                if (tmpKey == AVK_SELECT || tmpKey == AVK_SOFT1) {
                    if (strInput.length() == 0) {
                        if (AlphabetCursor < 26) {
                            strInput += (char) (AlphabetCursor + 65);
                        }
                    } else if (strInput.length() <= 20) {
                        if (AlphabetCursor < 26) {
                            if (strInput.length() < 20) {
                                strInput += (char) (AlphabetCursor + 97);
                            }
                        } else if (AlphabetCursor == 26) {
                            if (strInput.length() < 20) {
                                strInput += " ";
                            }
                        } else if (AlphabetCursor == 27) {
                            tmpMsgProc = MSG_PROC_UPLOAD;
                            strInput = GBL_RemoveTailBlank(strInput);
                            if (changeScriptStep == 0)    sendPacket(1282);
                            else                        sendPacket(1284);
                            setState(G_PROCESS);
                        }
                    }
                } else if (tmpKey == AVK_SOFT2) {
                    // Back deletes, or on an empty text steps back from the winner talk or leaves.
                    if (strInput.length() == 0) {
                        if (changeScriptStep == 0) back();
                        else                        changeScriptStep--;
                    } else
                        strInput = strInput.substring(0, strInput.length() - 1);
                } else
                    keyAlphabetWithBlank(tmpKey);
            }
            break;

            case G_INFO_NICK_NAME: {
                // Nickname: first letter uppercase, then lowercase, up to 8; cell 26 opens the
                // confirmation.
                if (tmpKey == AVK_SELECT || tmpKey == AVK_SOFT1) {
                    if (strInput.length() == 0) {
                        if (AlphabetCursor < 26) {
                            strInput += (char) (AlphabetCursor + 65);
                        }
                    } else if (strInput.length() <= 8) {
                        if (AlphabetCursor < 26) {
                            if (strInput.length() < 8) {
                                strInput += (char) (AlphabetCursor + 97);
                            }
                        } else if (AlphabetCursor == 26) {
                            open(G_INFO_NAME_CONFIRM);
                        }
                    }
                } else if (tmpKey == AVK_SOFT2) {
                    if (strInput.length() == 0)
                        back();
                    else
                        strInput = strInput.substring(0, strInput.length() - 1);
                } else
                    keyAlphabet(tmpKey);
            }
            break;

            case G_INFO_NAME_CONFIRM: {
                processConfirmKey(tmpKey);
            }
            break;

            case G_OPTION: {
                if (tmpKey == AVK_UP) {
                    if (selectStack[stackPos] > 0)
                        selectStack[stackPos]--;
                    else
                        selectStack[stackPos] = 2;
                } else if (tmpKey == AVK_DOWN) {
                    if (selectStack[stackPos] < 2)
                        selectStack[stackPos]++;
                    else
                        selectStack[stackPos] = 0;
                } else if (tmpKey == AVK_LEFT || tmpKey == AVK_RIGHT) {
                    // Left and right change the value on the selected row; select acts as right.
                    menuSelected();
                } else if (tmpKey == AVK_SELECT) {
                    tmpKey = AVK_RIGHT;
                    menuSelected();
                } else if (tmpKey == AVK_SOFT2) {
                    // Leaving saves the settings and sends the invite setting only when it
                    // changed.
                    saveGameData();
                    if (g_inviteCursor != g_inviteType) {
                        tmpMsgProc = MSG_PROC_DOWNLOAD;
                        setState(G_PROCESS);
                        sendPacket(290);
                    } else {
                        back();
                        play(0);
                    }
                }
            }
            break;

            case G_HELP: {
                // Left and right turn pages and wrap at both ends.
                if (tmpKey == AVK_LEFT) {
                    if (g_helpIdx > 0) {
                        g_helpIdx--;
                    } else {
                        g_helpIdx = HELP_CNT[selectStack[stackPos - 1]] - 1;
                    }
                } else if (tmpKey == AVK_RIGHT || tmpKey == AVK_SELECT) {
                    if (g_helpIdx < HELP_CNT[selectStack[stackPos - 1]] - 1) {
                        g_helpIdx++;
                    } else {
                        g_helpIdx = 0;
                    }
                } else if (tmpKey == AVK_SOFT2) {
                    back();
                }

            }
            break;

            case G_CHOICE_ACT: {
                // With the pause dialog open, Yes leaves the battle and reconnects, No closes the
                // dialog.
                if (bPauseMenu) {
                    if (tmpKey == AVK_LEFT || tmpKey == AVK_RIGHT) {
                        pauseMenuCursor = (pauseMenuCursor + 1) % 2;
                    } else if (tmpKey == AVK_SELECT) {
                        if (pauseMenuCursor == 0) {
                            bWelcome = false;
                            disconnect();
                            SetTimer1(-1, true);
                            tmpMsgProc = MSG_PROC_CONNECT;
                            bRegist = false;
                            setState(G_PROCESS2);
                        } else {
                            bPauseMenu = false;
                        }
                    }
                } else {
                    // Up, left and right choose a direction action; down opens the skill list only
                    // when some skill is affordable.
                    gMyAct = 99;        // no action
                    if (tmpKey == AVK_UP)            gMyAct = 2;
                    else if (tmpKey == AVK_LEFT)    gMyAct = 1;
                    else if (tmpKey == AVK_RIGHT)    gMyAct = 0;
                    else if (tmpKey == AVK_DOWN) {
                        if (gMaxSkill > 0) {
                            for (t3 = 0; t3 < gMaxSkill; t3++) {
                                if (guMp[0] >= myNeedMp[gMySkill[t3] - 3]) {
                                    gMyAct = 20;
                                    break;
                                }
                            }
                        }
                    } else if (tmpKey == AVK_SOFT2) {
                        // The back key opens the pause dialog once per turn.
                        if (!bPauseUse) {
                            bPauseUse = true;
                            bPauseMenu = true;
                            pauseMenuCursor = 1;

                            pauseStartTime = System.currentTimeMillis();
                        }
                    }

                    if (gMyAct == 20)    setState(G_CHOICE_ACT_SK);
                    else if (gMyAct != 99)    setState(G_CHOICE_TARGET);
                }
            }
            break;

            case G_CHOICE_ACT_SK: {
                if (tmpKey == AVK_UP) {
                    if (menuIndex > 0) menuIndex--;
                    else							menuIndex = gMaxSkill - 1;
                } else if (tmpKey == AVK_DOWN) {
                    if (menuIndex < gMaxSkill - 1)	menuIndex++;
                    else							menuIndex = 0;
                }

                // Select accepts only an affordable skill; back returns to the direction buttons.
                if (tmpKey == AVK_SELECT) {
                    if (guMp[0] >= myNeedMp[gMySkill[menuIndex] - 3]) {
                        gMyAct = gMySkill[menuIndex];
                        setState(G_CHOICE_TARGET);
                    }
                } else if (tmpKey == AVK_SOFT2) {
                    gMyAct = 99;
                    setState(G_CHOICE_ACT);
                }
            }
            break;

            case G_CHOICE_TARGET: {
                if (tmpKey == AVK_UP || tmpKey == AVK_DOWN) {
                    // move the target to the other unit on the same side
                    switch (gMyAct) {
                        case 0:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                            for (t = 1; t < 4; t++) {
                                if (guJoin[t]) {
                                    if (guLocation[t] % 2 == guLocation[gMyTargetIdx] % 2) {
                                        if (guLocation[t] != guLocation[gMyTargetIdx]) {
                                            gMyTargetIdx = t;
                                            break;
                                        }
                                    }
                                }
                            }
                            break;
                        case 9:
                        case 10:
                            for (t = 0; t < 4; t++) {
                                if (guJoin[t]) {
                                    if (guLocation[t] % 2 == guLocation[gMyTargetIdx] % 2) {
                                        if (guLocation[t] != guLocation[gMyTargetIdx]) {
                                            gMyTargetIdx = t;
                                            break;
                                        }
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                } else if (tmpKey == AVK_SELECT) {
                    sendChoice();
                } else if (tmpKey == AVK_SOFT2) {
                    // Back from a skill returns to the skill list, otherwise to the direction
                    // buttons.
                    switch (gMyAct) {
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 9:
                        case 10:
                            setState(G_CHOICE_ACT_SK);
                            break;
                        default:
                            setState(G_CHOICE_ACT);
                            break;
                    }
                }
            }
            break;

            case G_ACCURACY: {
                // Select is ignored on the first frame.
                if (stateCount > 0) {
                    if (tmpKey == AVK_SELECT) sendAccuracy();
                }
            }
            break;

            case G_END_BATTLE: {
                // The result accepts a key only after one second (1000 / TIMER_PERIOD frames),
                // then rebuilds the stack with the menu and the matching submenu.
                if (stateCount > 1000 / TIMER_PERIOD) {
                    if (tmpKey == AVK_SELECT) {
                        start(G_MENU);
                        switch (gGameType) {
                            case 0:
                                open(G_BATTLE);
                                break;
                            case 1:
                                open(G_BATTLE);
                                selectStack[stackPos] = 1;
                                break;
                            case 2:
                                selectStack[stackPos] = 1;
                                open(G_MISSION);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
            break;

            // Either key leaves the ranking list.
            case 170:
            case 171: {
                if (tmpKey == AVK_SOFT2 || tmpKey == AVK_SELECT)
                    back();
            }
            break;

            default:
                break;
        }
    }


    public void loadGameData() {
        gamecanvas.GameLoadEnv();
    }


    /**
     * Loads the images needed on every screen, then the menu images.
     */
    public void loadIlgitoImg() {
        uiImg[2] = createImage("ui2");
        uiImg[3] = createImage("ui3");
        uiImg[15] = createImage("ui15");
        uiImg[16] = createImage("ui16");
        uiImg[17] = createImage("ui17");
        uiImg[18] = createImage("ui18");
        uiImg[19] = createImage("ui19");

        int i = 0;
        actImg[i++] = createImage("act0");
        actImg[i++] = createImage("act1");
        actImg[i++] = createImage("act2");
        actImg[i++] = createImage("act3");
        actImg[i++] = createImage("act4");
        actImg[i++] = createImage("act5");

        menuArrowImg[1] = createImage("menuarrow1");

        i = 0;
        numImg[i++] = createImage("gnum0");
        numImg[i++] = createImage("gnum1");
        numImg[i++] = createImage("gnum2");
        numImg[i++] = createImage("gnum3");
        numImg[i++] = createImage("gnum4");
        numImg[i++] = createImage("gnum5");
        numImg[i++] = createImage("gnum6");
        numImg[i++] = createImage("gnum7");

        createMenuImg();
    }


    /**
     * Acts on the entry selected in the current menu: opens a submenu, or sends a request and
     * shows the wait screen until the reply arrives.
     */
    public void menuSelected() {
        switch (state) {
            case G_MENU: {
                switch (selectStack[stackPos]) {
                    case 0:
                        open(G_BATTLE);
                        break;
                    case 1:
                        open(G_MISSION);
                        break;
                    case 2:
                        open(G_INFO);
                        break;
                    case 3:
                        tmpMsgProc = MSG_PROC_DOWNLOAD;
                        setState(G_PROCESS);
                        sendPacket(288);
                        break;
                    case 4:
                        open(G_HELP_MENU);
                        break;
                    case 5:
                        open(161);
                        break;
                    default:
                        break;
                }
            }
            break;

            case G_BATTLE: {
                switch (selectStack[stackPos]) {
                    case 0:
                        // Both battle entries send command 512 and differ only in game type.
                        gGameType = 0;
                        tmpMsgProc = MSG_PROC_BATTLE;
                        setState(G_PROCESS);
                        sendPacket(512);
                        break;
                    case 1:
                        gGameType = 1;
                        tmpMsgProc = MSG_PROC_BATTLE;
                        setState(G_PROCESS);
                        sendPacket(512);
                        break;
                    case 2:
                        open(G_INVITE_SELECT);
                        break;
                    case 3:
                        open(G_HELP_MENU);
                        break;
                    case 4:
                        open(161);
                        break;
                    default:
                        break;
                }
            }
            break;

            case G_MISSION: {
                switch (selectStack[stackPos]) {
                    case 0:
                        gGameType = 2;
                        tmpMsgProc = MSG_PROC_MISSION;
                        setState(G_PROCESS);
                        sendPacket(512);
                        break;
                    case 1:
                        gGameType = 2;
                        open(G_INVITE);
                        break;
                    case 2:
                        open(G_HELP_MENU);
                        break;
                    case 3:
                        open(161);
                        break;
                    default:
                        break;
                }
            }
            break;

            case G_INFO: {
                switch (selectStack[stackPos]) {
                    case 0:
                        tmpMsgProc = MSG_PROC_DOWNLOAD;
                        setState(G_PROCESS);
                        sendPacket(1296);
                        break;
                    case 1:
                        tmpMsgProc = MSG_PROC_DOWNLOAD;
                        setState(G_PROCESS);
                        sendPacket(1287);
                        break;
                    case 2:
                        tmpMsgProc = MSG_PROC_DOWNLOAD;
                        setState(G_PROCESS);
                        sendPacket(1289);
                        break;
                    case 3:
                        tmpMsgProc = MSG_PROC_DOWNLOAD;
                        setState(G_PROCESS);
                        sendPacket(1298);
                        break;

                    // The talk and nickname editors start from the current text with the cursor on
                    // A.
                    case 4:
                        AlphabetCursor = 0;
                        changeScriptStep = 0;
                        strInput = myStartTalk;
                        open(G_INFO_SCRIPT);
                        break;

                    case 5:
                        AlphabetCursor = 0;
                        strInput = myNickName;
                        open(G_INFO_NICK_NAME);
                        break;
                    default:
                        break;
                }
            }
            break;

            case G_INVITE_SELECT: {
                switch (selectStack[stackPos]) {
                    case 0:
                        gGameType = 0;
                        break;
                    case 1:
                        gGameType = 1;
                        break;
                    default:
                        break;
                }
                open(G_INVITE);
            }
            break;

            case G_INFO_SKILL: {
                tmpMsgProc = MSG_PROC_UPLOAD;
                setState(G_PROCESS);
                sendPacket(1291);
            }
            break;

            case G_INFO_NAME_CONFIRM: {
                switch (selectStack[stackPos]) {
                    case 0:
                        tmpMsgProc = MSG_PROC_UPLOAD;
                        setState(G_PROCESS);
                        sendPacket(1280);
                        break;
                    case 1:
                        back(1);
                        break;
                    default:
                        break;
                }
            }
            break;

            case G_HELP_MENU:
                open(G_HELP);
                break;

            case G_OPTION: {
                switch (selectStack[stackPos]) {
                    case 0:
                        // Speed cycles 0-4 in both directions and sets tickPerFrame from
                        // g_spdTick.
                        if (tmpKey == AVK_RIGHT) {
                            m_spdFlag++;
                            if (m_spdFlag > 4) m_spdFlag = 0;
                        } else if (tmpKey == AVK_LEFT) {
                            m_spdFlag--;
                            if (m_spdFlag < 0) m_spdFlag = 4;
                        }
                        tickPerFrame = g_spdTick[m_spdFlag];
                        break;
                    case 1:
                        if (tmpKey == AVK_LEFT || tmpKey == AVK_RIGHT)
                            g_inviteCursor = (g_inviteCursor + 1) % 2;
                        break;
                    case 2:
                        if (tmpKey == AVK_LEFT) {
                            decreaseVolume();
                        } else if (tmpKey == AVK_RIGHT) {
                            increaseVolume();
                        }
                        break;
                    default:
                        break;
                }
            }
            break;

            case 161: {
                // The chosen ranking entry is sent with command 1300.
                rankingType = (byte) selectStack[stackPos];

                tmpMsgProc = MSG_PROC_DOWNLOAD;
                setState(G_PROCESS);
                sendPacket(1300);
            }
            break;

            case 162:
            case 163:
            case 164: {
                // Request Score Ranking
                selectedRankingType = state;
                // modeStack[stackPos] equals state here, so state 162 with the first entry gives
                // code 11.
                rankingCode = (modeStack[stackPos] - 162 + 1) * 10 + (selectStack[stackPos] + 1);

                tmpMsgProc = MSG_PROC_DOWNLOAD;
                setState(G_PROCESS);
                sendPacket(1293);
            }
            break;

            default:
                break;
        }
    }


    public void open(int newState) {
        // Pushes a level with its cursor at 0 unless the state is already on top, then switches to
        // it. The stack has 10 levels, so at most 9 pushes above the bottom.
        if (newState != modeStack[stackPos]) {
            selectStack[++stackPos] = 0;
            modeStack[stackPos] = newState;
        }

        setState(newState);
    }


    @Override
    public void paint(Canvas c) {
        // Keeps the canvas in g for the helpers and points GVDrawer at it before painting.
        g = c;
        GVDrawer.setGraphics(c, GameCanvas.assetManager);
        paintSub();
    }


    // Paints the current state on each frame; also drives the server ping and the turn timer.
    void paintSub() {
        // Outside the connecting states, pauses are allowed again.
        if(state != G_PROCESS && state != G_PROCESS2)
            bBlockPause = false;
        // Paused: only the resume screen is drawn and the state does not advance.
        if(bPause) {
            drawResumeScreen();
            drawOffImgOnDeviceImg();
            return;
        }
        // Every 101st frame while connected sends a ping; over 20 pings without a key shows error
        // 13.
        if(Communicator.isConnected && !payConnecting) {
            if(Communicator.pingCount > 100) {
                Communicator.pingCount = 0;
                sendPacket(39327);
                bKey = false;
                timeoutCount++;
                if(timeoutCount > 20) {
                    timeoutCount = 0;
                    tmpMsgErr = 13;
                    bExitPopup = false;
                    serverDisconnect();
                }
            } else {
                Communicator.pingCount++;
            }
        }
        // The timer stands still while the pause dialog is open.
        if(!bPauseMenu) {
            if(timer1 == 1) {
                timer1 = 0;
                // In G_ACCURACY the marker moves every frame until it passes the target by a step,
                // where it is clamped and the timer stops.
                if(state == G_ACCURACY) {
                    tmpAccPointX += tmpBarSpeed;
                    if(tmpAccPointX > (refCX - 44 + 72 + tmpBarSpeed))
                        tmpAccPointX = refCX - 44 + 72 + tmpBarSpeed;
                    else
                        SetTimer1(1, false);
                } else {
                    // Otherwise one second passes: SetTimer1(9) fires again on the ninth frame.
                    g_remainSec--;
                    if(g_remainSec == 0) {
                        // At 0 the player attacks left with the marker past the target, which
                        // scores 20.
                        gMyAct = 1;
                        tmpAccPointX = refCX - 44 + 72 + tmpBarSpeed;
                        sendAccuracy();
                    } else if(g_remainSec < 6)
                        g_repaintSec = true;
                    SetTimer1(9, false);
                }
            } else if(timer1 > 0)
                timer1--;
        }
        // runMultiPlay compares this with state to see whether the frame changed state.
        preState = state;
        switch(state) {
        case G_PRE_LOGO:
            // First frame: load the logo and place it with the loading bar below.
            if(stateCount < 2) {
                stateCount = 2;
                try {
                    logoImg = createImage("gamevillogo");
                    softbg = createImage("softbg");
                    logoY = (swHeight - (logoImg.getHeight() + 12)) / 2;
                    loadingBarY = logoY + logoImg.getHeight() + 5;
                    loadingBarW = logoImg.getWidth();
                } catch (Exception ex) {
                }
                logoStartTime = System.currentTimeMillis();
                GVDrawer.fillRect(offG, 0, 0, swWidth, swHeight, 16777215);
            }
            RestoreLCD();
            GVDrawer.drawImage(g, logoImg, swWidth / 2, logoY, 986880);
            if(System.currentTimeMillis() - logoStartTime > 3000L) {
                logoImg = null;
                state = G_SOUND_QUESTION;
            }
            break;

        case G_PROCESS:
            RestoreLCD();
            // Nothing for 200 frames (20000 / TIMER_PERIOD) is treated as a lost connection.
            if(stateCount > 20000 / TIMER_PERIOD) {
                tmpMsgErr = 7;
                serverDisconnect();
            } else {
                drawProcess();
                Flush();
            }
            break;

        case G_ERROR:
            RestoreLCD();
            drawError();
            // The back button is offered only for error 7.
            if(bExitPopup)
                drawExitPopup(g);
            else if(tmpMsgErr == 7)
                drawBtn(-1, 2);
            Flush();
            break;

        case G_SOUND_QUESTION:
            GVDrawer.fillRect(g, 0, 0, swWidth, swHeight, 0);
            drawBox(g, refCX, refCY, 120, 100, 0);
            drawStringCenterCol(g, refCX, (refCY - 21) - 10, GAME_STR[35], 0xffffff);
            drawStringCenterCol(g, refCX, (refCY - 21) + 5, GAME_STR[36], 0xffffff);
            // Yes and No, with the one at the cursor highlighted.
            for(t = 0; t < 2; t++) {
                if(selectStack[stackPos] == t) {
                    drawString(g, GAME_STR[t + 40],
                            (refCX - 28) + t * 55, refCY + 28,
                            983040, 0xffffff);
                    drawBox(g, (refCX - 42) + t * 55, refCY + 25, 29, 14, 3);
                    continue;
                }
                drawBox(g, (refCX - 42) + t * 55, refCY + 25, 29, 14, 2);
                drawString(g, GAME_STR[t + 40], (refCX - 28) + t * 55, refCY + 28,
                        983040, 0x646464);
            }

            Flush();
            break;

        case G_NOTICE:
            // First frame draws the backdrop with the notice title; later frames draw only the
            // message box.
            if(stateCount < 2) {
                stateCount = 2;
                titleName = GAME_STR[18];
                drawBgMenu(offG);
            }
            drawNotice();
            Flush();
            break;

        case G_WELCOME:
            if(stateCount < 2) {
                stateCount = 2;
                titleName = GAME_STR[64];
                drawBgMenu(offG);
            }
            RestoreLCD();
            drawBox(g, refCX, refCY, 140, 64, 0);
            drawStringCenterCol(g, refCX, refCY - 28, GAME_STR[64] + "!", 16777215);
            drawStringCenterCol(g, refCX, (refCY - 28) + 17, regID, 16777215);
            drawOk((refCY - 28) + 34 + 3);
            Flush();
            break;

        case G_MENU:
            if(stateCount < 2) {
                stateCount = 2;
                // Returning to the menu frees all portraits.
                for(int j = 0; j < faceUI.length; j++)
                    faceUI[j] = null;

                // Frees the battle sprites and reloads the menu images.
                setMenuResoure();
                // title
                titleName = GAME_STR[9];
                MENU_NUM = 6;
                drawMenu();
            }
            RestoreLCD();
            // Picture of the highlighted entry above its label.
            GVDrawer.drawImage(
                    g,
                    menuPicImg[selectStack[stackPos]],
                    refCX - 40,
                    refCY - 59,
                    0);
            drawTextBox(g, tMenu[selectStack[stackPos]], refCX - 65, refCY + 21, 130, 23, false, true);
            // menu box
            drawMenuC(g);

            if (bExitPopup) {
                // exit popup
                drawExitPopup(g);
            } else {
                drawBtn(-1, 2);
            }
            Flush();
            break;


        case G_BATTLE:
            if(stateCount < 2) {
                stateCount = 2;
                // title
                titleName = tMenu[0];
                MENU_NUM = 3;
                drawMenu();
            }

            // Draws offImg itself, like RestoreLCD.
            GVDrawer.drawImage(g, offImg, 0, 0, 0);
            drawTextBox(g, tBattleMenu[selectStack[stackPos]], refCX - 65, refCY -21, 130, 23, false, true);
            drawMenuC(g);
            drawBtn(-1, 1);
            Flush();
            break;

        case G_MISSION:
            if(stateCount < 2) {
                stateCount = 2;
                // title
                titleName = tMenu[1];
                MENU_NUM = 2;
                drawMenu();
            }
            RestoreLCD();
            drawTextBox(g, tMissionMenu[selectStack[stackPos]], refCX - 65, refCY -21, 130, 23, false, true);
            drawMenuC(g);
            drawBtn(-1, 1);
            Flush();
            break;

        case G_INFO:
            if(stateCount < 2) {
                stateCount = 2;
                // title
                titleName = tMenu[2];
                MENU_NUM = 6;
                drawMenu();
            }
            RestoreLCD();
            drawTextBox(g, tInfoMenu[selectStack[stackPos]], refCX - 65, refCY -21, 130, 23, false, true);
            drawMenuC(g);
            drawBtn(-1, 1);
            Flush();
            break;

        case G_INVITE_SELECT:
            if(stateCount < 2) {
                stateCount = 2;
                MENU_NUM = 2;
                drawInviteSelect(offG);
            }
            RestoreLCD();
            for(t = 0; t < 2; t++) {
                if (selectStack[stackPos] == t) {
                    drawBox(g, refCX - 64, refCY - 26 + 30 * t, 128, 21, 3);
                    drawString(g, GAME_STR[t + 38], width / 2, refCY - 24 + 30 * t, 983040, 0xffffff);
                }
            }
            drawBtn(-1,1);
            Flush();
            break;

        case G_INVITE: {
            int k = refCY - 80;
            // First frame clears the text and draws the fixed prompt.
            if(stateCount < 2) {
                stateCount = 2;
                AlphabetCursor = 0;
                strInput = "";
                drawInvite(offG, k);
            }
            RestoreLCD();
            drawStringCenterCol(g, refCX, k + 85 + 5, strInput, 4325185);
            drawAlphabet(AlphabetCursor, k + 85 + 28);
            // The cursor blinks after the text and is pulled back two letters at the 12-character
            // limit.
            if(stateCount % 4 < 2) {
                int l = fontWhite.stringWidth(strInput);
                if(strInput.length() == 12)
                    l -= fontWhite.stringWidth("A") * 2;
                DrawLine(g, refCX + l / 2, k + 85 + 20, refCX + l / 2 + 8, k + 85 + 20, 0xffffff);
            }
            // The button style depends on whether there is text to delete.
            if(strInput.length() == 0)
                drawBtn(4, 1);
            else
                drawBtn(4, 3);
            Flush();
            break;
        }

        case G_INFO_RECORD:
            if(stateCount < 2) {
                stateCount = 2;
                // title
                titleName = tInfoMenu[0];
                drawBgMenu(offG);
            }
            RestoreLCD();
            drawInfoRecord();
            drawBtn(-1, 1);
            Flush();
            break;

        case G_INFO_ABIL:
            if(stateCount < 2) {
                stateCount = 2;
                // title
                titleName = tInfoMenu[1];
                drawBgMenu(offG);
            }
            RestoreLCD();
            drawInfoAbil();
            drawBtn(-1, 1);
            Flush();
            break;

        case G_INFO_SKILL:
            if(stateCount < 2) {
                stateCount = 2;
                // title
                titleName = tInfoMenu[2];
                drawInfoSkill(offG);
            }
            RestoreLCD();
            drawInfoSkillSel();
            drawBtn(-1, 1);
            Flush();
            break;

        case G_INFO_ETC:
            if(stateCount < 2) {
                stateCount = 2;
                // title
                titleName = tInfoMenu[3];
                drawBgMenu(offG);
            }
            RestoreLCD();
            drawInfoEtc();
            drawBtn(-1, 1);
            Flush();
            break;

        case G_INFO_SCRIPT:
            if(stateCount < 2) {
                AlphabetCursor = 0;
                stateCount = 2;
                // title
                titleName = tInfoMenu[4];
                drawInfoScriptBg(offG);
            }
            RestoreLCD();
            drawInfoScript(g);
            if(strInput.length() == 0) {
                drawBtn(4, 1);
            } else {
                drawBtn(4, 3);
            }
            Flush();
            break;

        case G_INFO_NICK_NAME:
            if(stateCount < 2) {
                stateCount = 2;
                // Only the nickname state is possible here, so the title is always the nickname
                // entry.
                switch(state) {
                case G_INFO_NICK_NAME:
                    titleName = tInfoMenu[5];
                    break;

                default:
                    break;
                }
                drawInfoNameBg(offG);
            }
            RestoreLCD();
            drawInfoName(g);
            if(strInput.length() == 0) {
                drawBtn(4, 1);
            } else {
                drawBtn(4, 3);
            }
            Flush();
            break;

        case G_INFO_NAME_CONFIRM:
            if(stateCount < 2) {
                stateCount = 2;
                MENU_NUM = 2;
            }
            RestoreLCD();
            drawInfoName(g);
            drawInfoNameConfirm(g);
            Flush();
            break;

        case G_HELP_MENU:
            if(stateCount < 2) {
                stateCount = 2;
                // title
                titleName = tMenu[4];
                MENU_NUM = 6;
                drawMenu();
            }
            RestoreLCD();
            drawTextBox(g, tHelpMenu[selectStack[stackPos]], refCX - 65, refCY -21, 130, 23, false, true);
            // menu box
            drawMenuC(g);

            drawBtn(-1, 1);
            Flush();
            break;

        case G_OPTION: {
            if(stateCount < 2) {
                stateCount = 2;
                // title
                titleName = tMenu[3];
                MENU_NUM = 3;
                drawOption(offG);
            }
            RestoreLCD();
            int k1 = refCY - 40;
            for(t = 0; t < 3; t++) {
                // The selected row is white with arrows that blink on both sides of its value.
                if(selectStack[stackPos] == t) {
                    drawString(g, OPTION_STR[t], (refCX - 45), k1 + 2 + 26 * t,
                            983040, 0xffffff);
                    switch(t) {
                    case 0:
                        drawString(g, str_Speed[m_spdFlag], refCX + 53, k1 + 2, 983040, 0xffffff);
                        break;

                    case 1:
                        drawString(g, OPTION_STR[g_inviteCursor + 8], (refCX + 53), k1 + 2 + 26 * t,
                                983040, 0xffffff);
                        break;

                    case 2:
                        // The volume is drawn as bars, 8 pixels apart, or as text when it is 0.
                        if(getVolume() > 0) {
                            for(int j = 0; j < getVolume(); j++)
                                GVDrawer.fillRect(g, (refCX + 34) + 8 * j, (k1 + 4) + 26 * t, 6, 13, 0xffffff);
                        } else {
                            drawString(g, OPTION_STR[(getVolume() > 0 ? 0 : 1) + 6], (refCX + 53),
                                    k1 + 2 + 26 * t, 983040, 0xffffff);
                        }
                        break;

                    default:
                        break;
                    }
                    drawBox(g, refCX - 93, k1 + 26 * t, 96,
                            21, 3);
                    drawBox(g, refCX + 13, k1 + 26 * t, 80,
                            21, 3);
                    if(stateCount % 4 < 2)  {
                        drawImage2(refCX + 6, (k1 + 7) + 26 * t,
                                menuArrowImg[1]);
                        drawImageMir(refCX + 100, (k1 + 7) + 26 * t,
                                menuArrowImg[1]);
                    }
                } else {
                    switch(t) {
                    case 0:
                        drawString(g, str_Speed[m_spdFlag], refCX + 53, k1 + 2,
                                983040, 0x646464);
                        break;

                    case 1:
                        drawString(g, OPTION_STR[g_inviteCursor + 8], (refCX + 53), (k1 + 2) + 26
                                * t, 983040, 0x646464);
                        break;

                    case 2:
                        if(getVolume() > 0) {
                            for(int j = 0; j < getVolume(); j++) {
                                GVDrawer.fillRect(g, (refCX + 34) + j * 8, (k1 + 4) + 26
                                        * t, 6, 13, 0x646464);
                            }
                        } else {
                            drawString(g, OPTION_STR[(getVolume() > 0 ? 0 : 1) + 6], (refCX + 53), (k1 + 2)
                                    + 26 * t, 983040, 0x646464);
                        }
                        break;

                    default:
                        break;
                    }
                }
            }
            drawBtn(-1, 1);
            Flush();
            break;
        }

        case G_HELP:
            if(stateCount < 2) {
                stateCount = 2;
                g_helpIdx = 0;
            }
            RestoreLCD();
            drawHelp();
            drawBtn(-1, 1);
            Flush();
            break;

        case G_ENTER_GAME:
            // The background and gauge frames are painted into offG once per entry.
            if(bDrawGameBg) {
                drawBg();
                drawUI();
                bDrawGameBg = false;
            }

            if(stateCount < 2) {
                stateCount = 2;
                t_showJoin = false;
            }

            // A unit joined: redraw the name bars, and show the card for a human unit.
            if(t_joinUser) {
                if(guFaceType[tmpGamerIdx] == 0)
                    t_showJoin = true;
                drawFace(offG);
                t_joinUser = false;
            }
            RestoreLCD();
            drawCharWait(g);
            if(t_showJoin)
                drawJoinUser();
            else
                drawWait();
            Flush();
            break;

        case G_START_STAGE:
            RestoreLCD();
            drawCharWait(g);
            drawStartStage();
            Flush();
            // After 1.5 seconds the client reports it is ready for the stage.
            if(stateCount == 1500 / TIMER_PERIOD)
                sendPacket(1038);
            break;

        case G_START_GAME:
            if(stateCount < 2)
                stateCount = 2;
            RestoreLCD();
            drawCharWait(g);
            // The left side talks from 0.5 to 1.5 seconds and the right side after that; at 2.5
            // seconds the first turn starts.
            if(stateCount >= 500 / TIMER_PERIOD && stateCount < 1500 / TIMER_PERIOD)
                drawMent(g, 0);
            else if(stateCount >= 1500 / TIMER_PERIOD)
                drawMent(g, 1);
            Flush();
            if(stateCount == 2500 / TIMER_PERIOD) {
                g_turnCnt = 0;
                setState(G_READY);
            }
            break;

        case G_READY:
            // First frame of a turn: count it and end the battle if a side is empty or the player
            // has no HP; otherwise count down the buffs.
            if(stateCount < 2) {
                systemGc();
                stateCount = 2;
                g_turnCnt++;
                if(g_myTeamCnt == 0 || g_enTeamCnt == 0 || guHp[0] == 0)
                    setState(G_WIN_GAME);
                else
                    checkAid();
            } else if(stateCount == 1000 / TIMER_PERIOD)
                sendPacket(1025);
            RestoreLCD();
            drawCharWait(g);
            // Turns 1-99 of a running battle show the turn number and wait for the server.
            if(g_turnCnt > 0 && g_turnCnt < 100 && g_myTeamCnt != 0 && g_enTeamCnt != 0 && guHp[0] != 0) {
                drawTurnCnt(g);
                drawSelMsg(g, 2);
                checkWaitTime();
            }
            Flush();
            break;

        case G_CHOICE_ACT:
            if(stateCount < 2) {
                stateCount = 2;
                g_repaintSec = true;
                t_bDrawSelBar = false;
            }
            RestoreLCD();

            if (bPauseMenu) {
                int k2;
                timeoutCount = 1;
                // The counter is held still while the dialog is open, since runMultiPlay adds one
                // per frame.
                stateCount -= 1;
                k2 = refCY - 46;
                drawBox(g, refCX, k2 + 48, 160, 110, 0);
                for (int j = 0; j < 3; j++) {
                    drawStringCenterCol(g, refCX, k2 + (17 * j), GAME_STR[60 + j], 0xffffff);
                }
                // The dialog closes itself 15 seconds after it opened.
                int remain = (int) (15 - ((System.currentTimeMillis() - pauseStartTime) / 1000));

                drawStringCenterCol(g, refCX, k2 + 51 + 5, GAME_STR[63] + "  ", 0xffffff);
                drawStringCol(g, refCX + 45, k2 + 51 + 5, (new StringBuilder()).append("").append(remain).toString(), 16400640);
                for (int j = 0; j < 2; j++) {
                    if (pauseMenuCursor == j) {
                        drawBox(g, (refCX - 42) + 55 * j, k2 + 68 + 10, 29, 15, 3);
                        drawString(g, GAME_STR[40 + j], (refCX - 28) + 55 * j, k2 + 68 + 9, 983040, 0xffffff);
                    } else {
                        drawBox(g, (refCX - 42) + 55 * j, k2 + 68 + 10, 29, 15, 2);
                        drawString(g, GAME_STR[40 + j], (refCX - 28) + 55 * j, k2 + 68 + 9, 983040, 0x646464);
                    }
                }
                if (remain <= 0) {
                    bPauseMenu = false;
                }
            } else {
                drawCharWait(g);
                drawSelActBtn(g);
                drawSelMsg(g, 0);
            }
            Flush();
            break;

        case G_CHOICE_ACT_SK:
            if(stateCount < 2) {
                stateCount = 2;
                menuIndex = 0;
                g_repaintSec = true;
            }
            RestoreLCD();
            drawCharWait(g);
            drawSelMsg(g, 1);
            drawSelSkl(g);
            Flush();
            break;

        case G_CHOICE_TARGET:
            if(stateCount < 2) {
                stateCount = 2;
                // When there is only one choice, the target is set and sent at once; actions other
                // than attacks and the 9 and 10 skills need no target.
                switch(gMyAct) {
                case 0:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    for(t = 1; t < 4; t++)
                        if(guJoin[t] && guLocation[t] % 2 != guLocation[0] % 2) {
                            gMyTargetIdx = t;
                            break;
                        }
                    if(g_enTeamCnt <= 1)
                        sendChoice();
                    break;

                case 9:
                case 10:
                    gMyTargetIdx = 0;
                    if(g_myTeamCnt <= 1) {
                        sendChoice();
                        return;
                    }
                    break;

                default:
                    sendChoice();
                    break;
                }
            }
            RestoreLCD();
            drawCharWait(g);
            drawSelActBtn(g);
            drawSelTarget(g);
            drawSelMsg(g, 1);
            Flush();
            break;

        case G_ACCURACY:
            RestoreLCD();
            if(stateCount < 2) {
                stateCount = 2;
                // Skills skip the accuracy bar and are sent at once with score 0.
                if(gMyAct > 2) {
                    selectedSkill = true;
                    drawCharWait(g);
                    drawSelActBtn(g);
                    sendAccuracy();
                } else {
                    selectedSkill = false;
                    drawCharWait(g);
                    drawSelActBtn(g);
                    setSelBar();
                    drawSelBar(g);
                    drawSelPoint(g);
                }
            } else if(stateCount > 0) {
                drawCharWait(g);
                drawSelActBtn(g);
                drawSelBar(g);
                drawSelPoint(g);
            } else {
                drawCharWait(g);
                drawSelActBtn(g);
                drawSelBar(g);
                drawSelPoint(g);
            }
            break;

        case G_ACCURACY_DONE:
            RestoreLCD();
            if(stateCount < 2) {
                stateCount = 2;
                drawCharWait(g);
                drawSelActBtn(g);
                drawSelBar(g);
                if(gMyAct <= 2 && t_bDrawSelBar)
                    drawSelPoint(g);
                Flush();
            } else if(stateCount == 4) {
                drawCharWait(g);
                drawSelActBtn(g);
                drawSelBar(g);
                sendPacket(1027);
            } else {
                drawCharWait(g);
                drawSelActBtn(g);
                if(stateCount < 4)
                    drawSelBar(g);
            }
            // From frame 4 on the client waits for the server's reply.
            if(stateCount >= 4) {
                drawSelMsg(g, 2);
                checkWaitTime();
            }
            break;

        case G_SEL_ACT:
            RestoreLCD();
            if(stateCount < 2)
                stateCount = 2;
            drawCharWait(g);
            drawSelAct();
            // After two frames of showing the choices, replay starts at action 0.
            if(stateCount >= 4) {
                gActCur = 0;
                g_actAnoCur = 0;
                checkAct();
            }
            break;

        case G_NO_ACT:
            RestoreLCD();
            drawCharWait(g);
            drawBox(g, refCX, refCY - 25, 114, 23, 0);
            drawStringCenterCol(g, refCX, refCY - 38, GAME_STR[8], 0xffffff);

            if(stateCount < 2)
                stateCount = 2;
            else if(stateCount == 1000 / TIMER_PERIOD)
                setState(G_READY);
            break;

        case G_ACT_READY:
            RestoreLCD();
            drawCharWait(g);
            Flush();
            // initAct runs once, then G_ACT replays the action frame by frame.
            initAct();
            setState(G_ACT);
            break;

        case G_ACT:
            RestoreLCD();
            // The action is drawn first; then actCnt moves on and setAct checks for the end of the
            // pattern.
            drawAct();
            drawSelAct();
            drawResult();
            Flush();
            actCnt++;
            setAct();
            break;

        case G_WIN_GAME:
            RestoreLCD();
            drawCharWait(g);
            Flush();
            if(stateCount < 2) {
                stateCount = 2;
                // The end of the battle is reported once.
                sendPacket(1025);
            }
            break;

        case G_END_STAGE:
            RestoreLCD();
            if(stateCount < 2) {
                int l1;
                // Frees the human sprites between stages.
                stateCount = 2;
                sprbodyImg[0] = null;
                sprbodyImg[1] = null;
                for(l1 = 0; l1 < 3; l1++) {
                    if(sprbodySprite[l1] != null)
                        sprbodySprite[l1].clear();
                    sprbodySprite[l1] = null;
                }
                for(l1 = 0; l1 < 10; l1++) {
                    sprheadImg[l1][0] = null;
                    sprheadImg[l1][1] = null;
                    for(int j1 = 0; j1 < 3; j1++) {
                        if(sprheadSprite[l1][j1] != null)
                            sprheadSprite[l1][j1].clear();
                        sprheadSprite[l1][j1] = null;
                    }
                }
                for(l1 = 0; l1 < 2; l1++) {
                    sprwepyImg[l1][0] = null;
                    sprwepyImg[l1][1] = null;
                    for(int k1 = 0; k1 < 3; k1++) {
                        if(sprwepSprite[l1][k1] != null)
                            sprwepSprite[l1][k1].clear();
                        sprwepSprite[l1][k1] = null;
                    }
                }
                systemGc();
            }
            if(stateCount < 1000 / TIMER_PERIOD) {
                drawCharWait(g);
                drawEndStage();
                Flush();
            } else if(stateCount == 1000 / TIMER_PERIOD) {
                drawCharWait(g);
                // After one second the enemy units are removed, the next stage is requested, buffs
                // are cleared, and the room screen returns for the next stage.
                for(t = 1; t < 4; t++)
                    if(guJoin[t] && guLocation[t] % 2 != guLocation[0] % 2)
                        guJoin[t] = false;
                g_enTeamCnt = 0;
                sendPacket(1036);
                for(t = 0; t < 4; t++) {
                    guAid[t] = 99;
                    guAidCnt[t] = 0;
                }
                setState(G_ENTER_GAME);
                bDrawGameBg = true;
            } else {
                drawCharWait(g);
            }
            break;

        case G_END_BATTLE:
            RestoreLCD();
            // stateCount starts at 5 here, so the setup runs once.
            if(stateCount < 5) {
                stateCount = 5;
                setMenuResoure();
                if(g_battleResult == 1) {
                    play(5);
                } else {
                    play(5);
                }
            }
            // For 1.5 seconds the winners talk, then the result box is shown.
            if(stateCount < 1500 / TIMER_PERIOD) {
                drawBar(g);
                drawCharWait(g);
                drawMent(g, 2);
                Flush();
            } else if(stateCount >= 1500 / TIMER_PERIOD) {
                drawBar(g);
                drawCharWait(g);
                drawEndBattle();
                Flush();
            }

            break;

        case 161:
            if(stateCount < 2) {
                stateCount = 2;
                titleName = tMenu[5];
                MENU_NUM = 3;
                drawMenu();
            }
            RestoreLCD();
            drawTextBox(g, nRANKING_MAIN[selectStack[stackPos]],
                    refCX - 65, refCY - 21, 130, 23, false, true);
            drawMenuC(g);
            drawBtn(-1, 1);
            Flush();
            break;
        case 162:
        case 163:
        case 164:
            // First frame draws the player's rank and points into offG under the submenu icons.
            if(stateCount < 2) {
                stateCount = 2;
                titleName = nRANKING_MAIN[state - 162];
                MENU_NUM = 2;
                drawMenu();
                x = (swWidth - 120) / 2;
                y = (swHeight - 120) / 2;
                drawBorderBox(offG, x, y, 120, 21);
                drawString(offG, regID, swWidth / 2, y + 2, 983040, 0xffffff);
                drawBorderBox(offG, x, y + 20, 120, 21);
                drawString(offG, GAME_STR[4], x + 4, y + 22, 0, 0xffffff);
                drawNumberImg(offG, x + 108, y + 22, ranking[rankingType], 0);
                String s;
                switch(state) {
                case 162:
                    s = nRANKING_MAIN[0];
                    break;
                default:
                    s = GAME_STR[3];
                    break;
                }
                drawBorderBox(offG, x, y + 40, 120, 21);
                drawString(offG, s, x + 4, y + 42, 0, 0xffffff);
                drawNumberImg(offG, x + 108, y + 42, rankingPointMe, 0);
            }
            RestoreLCD();
            drawTextBox(g, nRANKING_LIST[selectStack[stackPos]],
                    refCX - 65, (refCY - 21) + 30, 130, 23, false, true);
            drawMenuC(g);
            drawBtn(-1, 1);
            Flush();
            break;
        case 170:
        case 171:
            // First frame draws the three rankers' names, ranks and points into offG.
            if(stateCount < 2) {
                stateCount = 2;
                titleName = nRANKING_LIST[state - 170];
                drawBackground(offG);
                int x2 = refCX - 60;
                int y2 = refCY - 95;
                String s;
                switch(selectedRankingType) {
                case 162:
                    s = nRANKING_MAIN[0];
                    break;
                case 163:
                    s = GAME_STR[3];
                    break;
                default:
                    s = GAME_STR[3];
                    break;
                }
                for(int i = 0; i < 3; i++) {
                    drawString(offG, rankerName[i], refCX, y2 + 2 + 65 * i, 983040, 0xffffff);
                    drawBorderBox(offG, x2, y2 + 20 + 65 * i, 120, 21);
                    drawBorderBox(offG, x2, y2 + 40 + 65 * i, 120, 21);
                    drawString(offG, GAME_STR[4], x2 + 4, y2 + 22 + 65 * i, 0, 0xffffff);
                    drawNumberImg(offG, x2 + 108, y2 + 22 + 65 * i, rankerRank[i], 0);
                    drawString(offG, s, x2 + 3, y2 + 42 + 65 * i, 0, 0xffffff);
                    drawNumberImg(offG, x2 + 108, y2 + 42 + 65 * i, rankerPoint[i], 0);
                }
            }
            RestoreLCD();
            drawBtn(-1, 1);
            break;
        case G_APP_EXIT: {
            // First frame disconnects, stops the sound and loads the exit image; after 30 frames
            // the app is closed.
            if(stateCount < 2) {
                stateCount = 2;
                disconnect();
                stopSound();
                logoImg = createImage("outro");
            }
            GVDrawer.fillRect(g, 0, 0, this.width, height, 0);
            int width = logoImg.getWidth();
            GVDrawer.drawClipImage(logoImg, refCX - width / 2, refCY - 10, width, 19, 0, 0);
            GVDrawer.drawClipImage(logoImg, refCX - width / 2, height - 26, width, 23, 0, 19);
            Flush();
            if(stateCount > 30)
                pClass.destroyApp();
            break;
        }

        case G_PROCESS2:
            RestoreLCD();
            // The connection is opened on the second frame of this state, after one frame of the
            // wait box.
            if(stateCount == 1)
                serverConnecting();
            if(stateCount > 20000 / TIMER_PERIOD) { // 20초 동안 로딩성공 못하면 강제 종료
                tmpMsgErr = 7;
                serverDisconnect();
            } else {
                drawProcess();
                Flush();
            }
            break;

        default:
            break;
        }
        // Every frame that reaches the end shows the finished picture on the device.
        gamecanvas.drawOffImgOnDeviceImg();
    }


	void play(int i) {
		play(i, false);
	}


	/**
	 * z is ignored; the sound is queued only when sound exists.
	 */
	void play(int i, boolean z) {
		if (sound != null) {
			sound.putSound(i);
		}
	}


	@Override
	public synchronized void process(Packet packet) {   // not during a frame: both use the fields t, t2
		bWaitTime = false; // 타임 아웃 해제
		// A packet during a pause ends the connection with error 7.
		if (bPause || pauseReserve == 1) {
			tmpMsgErr = 7;
			bExitPopup = false;
			disconnect();
			SetTimer1(-1, true);
			open(G_ERROR);
			return;
		}
		// Protocol 280 ends the session with error 17.
		if (Communicator.lastGetProtocal == 280) {
			tmpMsgErr = 17;
			bExitPopup = false;
			disconnect();
			open(G_ERROR);
		} else if (Communicator.isConnected) {
			// Packet해석
			short protocol = packet.nextShort();
			swNetAck = packet.nextByte();
			switch (protocol) {
			case 259: // 공지사항
				switch (swNetAck) {
				case 1:
					for (int i = 0; i < 4; i++)
						strNotice[i] = packet.nextString(16);
					g_bNotice = packet.nextByte();
					g_messageType = 1;
					setState(G_NOTICE);
					break;
				default:
					tmpMsgErr = 0;
					open(G_ERROR);
					break;
				}
				break;
			case 263:
				switch (swNetAck) {
				case -9:
					tmpMsgErr = 8;
					serverDisconnect();
					break;
				case -2:
					tmpMsgErr = 1;
					serverDisconnect();
					break;
				case 1: // 성공
					// Login reply: profile, skills, talks, MP costs, remaining counts and the
					// notice flag, in this order.
					myNickName = packet.nextString(8);
					g_myFace = packet.nextByte();
					g_myGrade = packet.nextShort();
					g_myWin = packet.nextInt();
					g_myLose = packet.nextInt();
					g_myHpSum = packet.nextShort();
					g_myAtkSum = packet.nextShort();
					g_myDefSum = packet.nextShort();
					g_myWeapon = packet.nextByte();
					gMySkill[0] = packet.nextByte();
					gMySkill[1] = packet.nextByte();
					gMySkill[2] = packet.nextByte();
					gMySkill[3] = packet.nextByte();
					// The skill count is the number of slots that are not 99.
					gMaxSkill = 0;
					for (t = 0; t < 4; t++)
						if (gMySkill[t] != 99)
							gMaxSkill++;
					myStartTalk = GBL_RemoveTailBlank(packet.nextString(20));
					myWinnerTalk = GBL_RemoveTailBlank(packet.nextString(20));
					for (t = 0; t < 11; t++)
						myNeedMp[t] = packet.nextByte();
					g_myPlatform = packet.nextByte();
					g_remainBattle = packet.nextByte();
					g_remainMission = packet.nextByte();

					if (g_remainBattle < 0)
						g_remainBattle = 0; // 음수 보이기 없애기
					if (g_remainMission < 0)
						g_remainMission = 0; // 음수 보이기 없애기

					// 공지사항이 있으면 공지사항을 요청한다.
					g_bNotice = packet.nextByte();
					// Unused fields are read so the fields after them stay aligned.
					packet.nextString(8);
					packet.nextString(8);
					packet.nextByte();
					packet.nextByte();
					packet.nextByte();

					// 리소스 해제
					{
						titleImg = null;
						pressImg = null;
						rentevoImg = null;
						systemGc();
					}

					// 재접속
					if (isReConnect) {
						if (bWelcome)
							start(G_WELCOME);
						else
							start(G_MENU);
					} else {
						if (g_bNotice > 0) {
							g_noticeCnt = 1;
							sendPacket(258);
						} else {
							g_bNotice = 0;
							start(G_WELCOME);
						}
					}
					break;
				default:
					tmpMsgErr = 7;
					bExitPopup = false;
					disconnect();
					open(G_ERROR);
					break;
				}
				break;
			case 279:
				switch (swNetAck) {
				// Registration succeeded: save, drop the connection and log in again.
				case 1:
					saveGameData();
					serverDisconnect();
					tmpMsgProc = MSG_PROC_CONNECT;
					bRegist = false;
					setState(G_PROCESS2);
					break;
				default:
					// Error byte 0 gives message 14, 1 gives message 15, others the generic
					// message.
					byte err = packet.nextByte();
					serverDisconnect();
					if (err == 0) {
						regState = 0;
						tmpMsgErr = 14;
					} else if (err == 1) {
						regState = 1;
						tmpMsgErr = 15;
					} else {
						regState = 0;
						tmpMsgErr = 0;
					}

					open(G_ERROR);
					break;
				}
				break;
			case 289:
				switch (swNetAck) {
				default:
					tmpMsgErr = 0;
					open(G_ERROR);
					break;
				case 1:
					g_inviteCursor = g_inviteType = packet.nextInt();
					open(G_OPTION);
					break;
				}
				break;
			case 291:
				switch (swNetAck) {
				default:
					tmpMsgErr = 0;
					open(G_ERROR);
					break;
				case 1:
					back();
					break;
				}
				break;
			case 513:
				switch (swNetAck) {
				case 1:
					// Join success: the room setup and seat come first, then joinGameRoom builds
					// the room.
					gBgType = packet.nextByte();
					t_myLocation = packet.nextByte();
					gGameType = packet.nextByte();
					g_missonNo = packet.nextByte();

					bLockPaint = true;
					joinGameRoom();
					bLockPaint = false;
					bDrawGameBg = true;
					break;
				default:
					if (gGameType == 2) {
					}
					tmpMsgErr = 0;
					switch (swNetAck) {
					case -11:
						tmpMsgErr = 8;
						break;
					default:
						break;
					}
					open(G_ERROR);
					break;
				}
				break;
			case 514: // 다른 유저 입장
				switch (swNetAck) {
				case 1:
					// 비어 있는 자리 찾기
					for (t = 0; t < 4; t++)
						if (!guJoin[t]) {
							tmpGamerIdx = t;
							break;
						}
					guJoin[tmpGamerIdx] = true;
					guLocation[tmpGamerIdx] = packet.nextByte();
					// The side is found by seat parity compared with the player's own seat.
					if (guLocation[tmpGamerIdx] % 2 == guLocation[0] % 2)
						g_myTeamCnt++;
					else
						g_enTeamCnt++;
					gStrname[tmpGamerIdx] = packet.nextString(8);
					guGrade[tmpGamerIdx] = packet.nextShort();
					guWin[tmpGamerIdx] = packet.nextInt();
					guLose[tmpGamerIdx] = packet.nextInt();
					guHp[tmpGamerIdx] = packet.nextShort();
					guMaxHp[tmpGamerIdx] = guHp[tmpGamerIdx];
					guWeapon[tmpGamerIdx] = packet.nextByte();
					guFace[tmpGamerIdx] = packet.nextByte();
					// Face code 10 is a monster, codes below 10 are human faces, and larger codes
					// lose 30 and use face type 1, so 32 becomes face 2.
					if (guFace[tmpGamerIdx] == 10) {
						guFace[tmpGamerIdx] = 0;
						guFaceType[tmpGamerIdx] = 2;
					} else if (guFace[tmpGamerIdx] < 10) {
						guFaceType[tmpGamerIdx] = 0;
					} else {
						guFace[tmpGamerIdx] -= 30;
						guFaceType[tmpGamerIdx] = 1;
					}
					gStrstartTalk[tmpGamerIdx] = packet.nextString(20);
					gStrwinnerTalk[tmpGamerIdx] = packet.nextString(20);
					guPlatform[tmpGamerIdx] = packet.nextByte();
					gStrguildName[tmpGamerIdx] = packet.nextString(8);
					guMp[tmpGamerIdx] = 0;
					setPos(tmpGamerIdx);
					guWaitFrame[tmpGamerIdx] = Math.abs(random.nextInt()) % 4;
					guAid[tmpGamerIdx] = 99;
					guAidCnt[tmpGamerIdx] = 0;
					t_joinUser = true;
					// Repaints at once so the new unit is shown before the next tick.
					paint(offCanvas);
					if (state == G_ERROR) {
						setState(G_ENTER_GAME);
						bDrawGameBg = true;
					}
					break;
				default:
					tmpMsgErr = 0;
					open(G_ERROR);
					break;
				}
				break;
			case 769:
				switch (swNetAck) {
				case 1: // 명령어가 성공한 경우
					gBgType = packet.nextByte();
					t_myLocation = packet.nextByte();
					gGameType = packet.nextByte();
					g_missonNo = packet.nextByte();

					bLockPaint = true;
					joinGameRoom();
					bLockPaint = false;
					bDrawGameBg = true;
					break;
				default:
					if (gGameType == 2) {
					}
					switch (swNetAck) {
					case -16:
						tmpMsgErr = 18;
						break;
					case -12:
						tmpMsgErr = 9;
						break;
					case -5:
						tmpMsgErr = 4;
						break;
					case -4:
						tmpMsgErr = 3;
						break;
					case -3:
						tmpMsgErr = 2;
						break;
					default:
						tmpMsgErr = 0;
						break;
					}
					open(G_ERROR);
					break;
				}
				break;
			case 770:
				switch (swNetAck) {
				case 1: // 명령어가 성공한 경우
					bExitPopup = false;
					bForced = true;
					gBgType = packet.nextByte();
					t_myLocation = packet.nextByte();
					gGameType = packet.nextByte();
					g_missonNo = packet.nextByte();
					bLockPaint = true;
					joinGameRoom();
					bLockPaint = false;
					bDrawGameBg = true;
					break;
				default:
					tmpMsgErr = 0;
					open(G_ERROR);
					break;
				}
				break;
			case 1024:
				switch (swNetAck) {
				case 1:
					setState(G_START_GAME);
					break;
				default:
					break;
				}
				break;
			case 1026:
				switch (swNetAck) {
				case 1:
					gMyAct = 99;
					SetTimer1(9, false); // 액션
					g_remainSec = 10;
					bPauseUse = false;
					setState(G_CHOICE_ACT);
					break;
				default:
					break;
				}
				break;
			case 1028:
				switch (swNetAck) {
				case 1:
					// 자리 순서대로 각 유저의 액션 받기
					for (t = 0; t < 4; t++) {
						t_bCheck = false;
						for (t2 = 0; t2 < 4; t2++)
							if (guJoin[t2] && guLocation[t2] == t) {
								tmpGamerIdx = t2;
								t_bCheck = true;
								break;
							}

						if (t_bCheck)
							guAct[tmpGamerIdx] = packet.nextByte();
						else
							tmpVal = packet.nextByte();
					}

					g_actCnt = packet.nextByte();
					// The limit is min(44 - 40, 12 - 8) = 4, so the highest indexes t + 40 and t +
					// 8 stay within actData and actHp.
					int maxActCnt = Math.max(0, Math.min(actData.length - 40, actHp.length - 8));
					if (g_actCnt < 0)
						g_actCnt = 0;
					else if (g_actCnt > maxActCnt)
						g_actCnt = maxActCnt;
					// Action t uses indexes t, t + 4, t + 8 and so on, matching the layout of
					// actData.
					for (t = 0; t < g_actCnt; t++) {
						actData[t + 0] = packet.nextByte();
						actData[t + 4] = packet.nextByte();
						actHp[t + 0] = packet.nextShort();
						actData[t + 8] = packet.nextByte();
						actData[t + 12] = packet.nextByte();
						actData[t + 16] = packet.nextByte();
						actHp[t + 4] = packet.nextShort();
						actData[t + 20] = packet.nextByte();
						actData[t + 24] = packet.nextByte();
						actData[t + 28] = packet.nextByte();
					}

					g_actAnoCnt = packet.nextByte();
					// Second-target fields come only for actions whose flag at offset 24 is 1.
					for (t = 0; t < g_actCnt; t++) {
						if (actData[t + 24] == 1) {
							actData[t + 32] = packet.nextByte();
							actData[t + 36] = packet.nextByte();
							actHp[t + 8] = packet.nextShort();
							actData[t + 40] = packet.nextByte();
						}
					}

					setState(G_SEL_ACT);
					break;
				default:
					break;
				}
				break;
			case 1031:
				switch (swNetAck) {
				case 1:
					gBgType = packet.nextByte();
					setState(G_END_STAGE);
					break;
				default:
					break;
				}
				break;
			case 1032:
				switch (swNetAck) {
				case 1:
					g_battleResult = packet.nextByte();
					// Win and loss counts change only in battles, not missions.
					if (gGameType != 2) {
						if (g_battleResult == 1)
							g_myWin++;
						else
							g_myLose++;
					}

					g_gainGold = packet.nextShort();
					g_missionGrade = packet.nextByte();
					g_gainFame = packet.nextShort();
					g_gainExp = packet.nextShort();
					gainItemName = packet.nextString(15);
					g_rankNow = packet.nextInt();
					g_rankSign = packet.nextByte();
					g_rankGap = packet.nextInt();
					packet.nextByte();
					setState(G_END_BATTLE);
					break;
				default:
					break;
				}
				break;
			case 1035: // 다른 플레이어가 게임방에서 나간 경우
				switch (swNetAck) {
				case 1:
					t_location = packet.nextByte(); // 나간 유저 위치 정보
					// 똑같은 위치의 유저 파악하기
					for (t = 0; t < 4; t++)
						if (guJoin[t] && guLocation[t] == t_location) {
							tmpGamerIdx = t;
							break;
						}

					guJoin[tmpGamerIdx] = false;
					// Units with no HP were already removed from the team count when they died.
					if (guHp[tmpGamerIdx] != 0) {
						if (guLocation[tmpGamerIdx] % 2 == guLocation[0] % 2)
							g_myTeamCnt--;
						else
							g_enTeamCnt--;
					}
					break;
				default:
					break;
				}
				break;
			case 1037:
				switch (swNetAck) {
				case 1:
					missionName = packet.nextString(14);
					g_totalStage = packet.nextByte();
					g_curStage = packet.nextByte();
					setState(G_START_STAGE);
					break;
				default:
					break;
				}
				break;
			case 1281: // 닉네임 변경
				switch (swNetAck) {
				case -49:
					tmpMsgErr = 5;
					open(G_ERROR);
					break;
				case -15:
					tmpMsgErr = 5;
					open(G_ERROR);
					break;
				case -6:
					tmpMsgErr = 6;
					open(G_ERROR);
					break;
				case 1:
					myNickName = strInput;
					back(2);
					break;
				default:
					tmpMsgErr = 0;
					open(G_ERROR);
					break;
				}
				break;
			case 1283:// 인사말 수정
				// Reopening the editor resets its frame count; on success it switches to the
				// winner talk with the cursor on A.
				open(G_INFO_SCRIPT);
				switch (swNetAck) {
				case -49:
					tmpMsgErr = 5;
					open(G_ERROR);
					break;
				case 1:
					myStartTalk = strInput;

					// 이어서 승리메세지 수정
					AlphabetCursor = 0;
					strInput = myWinnerTalk;

					changeScriptStep = 1;
					break;
				default:
					tmpMsgErr = 0;
					open(G_ERROR);
					break;
				}
				break;
			case 1285:// 승리메세지 수정
				switch (swNetAck) {
				case -49:
					tmpMsgErr = 5;
					open(G_ERROR);
					break;
				case 1:
					myWinnerTalk = strInput;
					back();
					break;
				default:
					tmpMsgErr = 0;
					open(G_ERROR);
					break;
				}
				break;
			case 1286:
				switch (gGameType) {
				case 0:
				case 1:
					setState(G_BATTLE);
					break;
				case 2:
					setState(G_MISSION);
					break;
				default:
					break;
				}
				break;
			case 1288: // 스텟 정보
				switch (swNetAck) {
				case 1:
					g_myHp = packet.nextShort();
					g_myHpAdd = packet.nextShort();
					g_myMp = packet.nextShort();
					g_myMpAdd = packet.nextShort();
					g_myAtk = packet.nextShort();
					g_myAtkAdd = packet.nextShort();
					g_myDef = packet.nextShort();
					g_myDefAdd = packet.nextShort();
					open(G_INFO_ABIL);
					break;
				default:
					tmpMsgErr = 0;
					open(G_ERROR);
					break;
				}
				break;
			case 1290:// 스킬 정보
				switch (swNetAck) {
				case 1:
					// 스킬 초기화
					for (t = 0; t < 11; t++)
						mySkillLevel[t] = 99;
					// 레벨 업데이트
					t_userNum = packet.nextByte();
					for (t = 0; t < t_userNum; t++) {
						t_skillType = packet.nextByte();
						int skillIdx = t_skillType - 3;
						int skillLevel = packet.nextByte();
						if (skillIdx >= 0 && skillIdx < mySkillLevel.length)
							mySkillLevel[skillIdx] = skillLevel;
					}

					// The editing slots start from the equipped skills.
					for (t = 0; t < gMaxSkill; t++)
						tmpMySkill[t] = gMySkill[t];
					// 남은 칸은 아직 없는 스킬로 채우기
					for (; t < 4; t++) {
						// Empty slots get the lowest ids not used by an earlier slot.
						for (t2 = 0; t2 < 11; t2++) {
							t_bSkillSet = false;
							for (t3 = 0; t3 < t; t3++) {
								if (tmpMySkill[t3] == t2 + 3) {
									t_bSkillSet = true;
									break;
								}
							}
							if (!t_bSkillSet) {
								tmpMySkill[t] = (byte) (t2 + 3);
								break;
							}
						}
					}

					open(G_INFO_SKILL);
					break;
				default:
					tmpMsgErr = 0;
					open(G_ERROR);
					break;
				}
				break;
			case 1292:// 스킬 등록
				switch (swNetAck) {
				case 1:
					t2 = 0;
					// Only learned skills are kept, packed to the front, with 99 in the rest.
					for (t = 0; t < 4; t++) {
						int regIdx = tmpMySkill[t] - 3;
						if (regIdx >= 0 && regIdx < mySkillLevel.length && mySkillLevel[regIdx] != 99)
							gMySkill[t2++] = tmpMySkill[t];
					}
					gMaxSkill = t2;
					for (t = t2; t < 4; t++)
						gMySkill[t] = 99;
					back();
					break;
				default:
					tmpMsgErr = 0;
					open(G_ERROR);
					break;
				}
				break;
			case 1294:
				switch (swNetAck) {
				case -1:
					tmpMsgErr = 0;
					open(G_ERROR);
					break;
				case 1:
					byte btmp = packet.nextByte();
					// At most three rankers are read, whatever count the server sends.
					int rankerCnt = Math.min(btmp,
							Math.min(rankerRank.length, Math.min(rankerName.length, rankerPoint.length)));
					for (int i = 0; i < rankerCnt; i++) {
						rankerRank[i] = packet.nextInt();
						rankerName[i] = packet.nextString(12);
						rankerPoint[i] = packet.nextInt();
					}
					// The list screen is 170 or 171, by the entry selected.
					open(selectStack[stackPos] + 170);
					break;
				default:
					break;
				}
				break;
			case 1297:
				switch (swNetAck) {
				case 1:
					g_myFame = packet.nextInt();
					g_myBattle = packet.nextInt();
					g_myMission = packet.nextInt();
					open(G_INFO_RECORD);
					break;
				default:
					tmpMsgErr = 0;
					open(G_ERROR);
					break;
				}
				break;
			case 1299:
				switch (swNetAck) {
				case 1:
					g_myExp = packet.nextInt();
					g_myFame = packet.nextInt();
					g_myGold = packet.nextInt();
					open(G_INFO_ETC);
					break;
				default:
					tmpMsgErr = 0;
					open(G_ERROR);
					break;
				}
				break;
			case 1301:
				switch (swNetAck) {
				case -1:
					tmpMsgErr = 0;
					open(G_ERROR);
					break;
				case 1:
					ranking[rankingType] = packet.nextInt();
					rankingPointMe = packet.nextInt();
					// The submenu is 162-164, by the entry selected.
					open(selectStack[stackPos] + 161 + 1);
					break;
				default:
					break;
				}
				break;
			case 1536: // 공지사항
				switch (swNetAck) {
				case 1:
					g_messageType = packet.nextByte();
					for (int i = 0; i < 4; i++)
						strNotice[i] = packet.nextString(16);
					g_bNotice = 0;
					setState(G_NOTICE);
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		}
	}

	
	// key codes: 21/19 move back, 22/20 move forward, 23 selects
	public void processBasicKey(int keyC){
		// Keys are ignored until stateCount reaches 2, after the state's first-frame setup has
		// run.
		if(stateCount < 2)
		{
			return;
		}
		if(keyC == AVK_LEFT || keyC == AVK_UP)
		{
			if(selectStack[stackPos] > 0)
			{
				selectStack[stackPos]--;
			}
			else
			{
				// Moving past either end wraps around within MENU_NUM entries.
				selectStack[stackPos] = MENU_NUM - 1;
			}
		}
		else if (keyC == AVK_RIGHT || keyC == AVK_DOWN)
		{
			if(selectStack[stackPos] < MENU_NUM - 1)
			{
				selectStack[stackPos]++;
			}
			else
			{
				selectStack[stackPos] = 0;
			}
		}
		
		if(keyC == AVK_SELECT)
		{
             menuSelected();
        }
   }

	public void processConfirmKey(int keyC){
		// Same navigation over two choices; the back key picks choice 1 (No).
		if(stateCount < 2)
		{
			return;
		}
		if(keyC == AVK_LEFT || keyC == AVK_UP)
		{
			if(selectStack[stackPos] > 0)
			{
				selectStack[stackPos]--;
			}
			else
			{
				selectStack[stackPos] = 1;
			}
		}
		else if(keyC == AVK_RIGHT || keyC == AVK_DOWN)
		{
			if(selectStack[stackPos] < 1)
			{
				selectStack[stackPos]++;
			}
			else
			{
				selectStack[stackPos] = 0;
			}
		}
		
		if(keyC == AVK_SELECT)
		{
             menuSelected();
        }
		else if(keyC == AVK_SOFT2) {
			selectStack[stackPos] = 1;
			menuSelected();
		}
			
    }

	/**
	 * One game tick: run the reserved key, paint one frame, and then apply any pause request.
	 */
	synchronized void runMultiPlay() {
		if(bPause){
			
			if(keyReserve != AVK_UNDEFINED){
				keyProcess(keyReserve);
				keyReserve = AVK_UNDEFINED;
				
			}
			// Paused ticks also sleep 250 ms.
			paint(offCanvas);
			pause(250);        		
			
		}else{
			if(keyReserve != AVK_UNDEFINED){
				keyProcess(keyReserve);
				keyReserve = AVK_UNDEFINED;
			}
			paint(offCanvas);
		
			if(sound != null){
				// Menu screens keep background music 0 going.
				if(bMultiPlay && ((state >= G_MENU && state <= G_HELP && state != G_OPTION && !bPause) || state == G_NOTICE || state == G_WELCOME)){
					setBGM(0);
				}
			}
			// Counts only frames that kept the same state; after 25000 it drops to 100, which
			// stays above the first-frame checks.
			if(  preState == state ){
				if(  stateCount < 25000)
					stateCount++;
			}

			if(  stateCount >= 25000)
				stateCount =  100;
		
		}
		setPause();
		// From the first finished tick on, pause requests are honored.
		canPause = true;
		
	}

	public void saveGameData(){
		gamecanvas.GameSaveEnv();
	}

	
    
    void sendAccuracy()
    {
        timer1 = 0;
        if(gMyAct > 2){
        	g_myAccuracy = 0;
        }else{
        	// Speeds 6 and 7 count a marker within half a step of the target as a hit.
        	if(tmpBarSpeed == 6  || tmpBarSpeed == 7){
        		if ( Math.abs (refCX-44+72 - tmpAccPointX) <= tmpBarSpeed/2) tmpAccPointX = refCX-44+72;
        	}

        	if(tmpAccPointX < refCX-44+72)
            {
            	// The start position refCX - 44 gives 20, and the last pixel before the target
            	// gives 91.
            	g_myAccuracy = (tmpAccPointX+20-(refCX-44));
            } else if(tmpAccPointX == refCX-44+72){
            	g_myAccuracy = 100;
            } else {
            	g_myAccuracy = (20);
            }        		
        }
	   	setState(G_ACCURACY_DONE);
   	}

   	 void sendChoice()
    {	
        timer1 = 0;
        setState(G_ACCURACY);
    }

    
    public void sendPacket( int cmd ) 
    {
    	// Login commands restart the send clock.
    	if (cmd == 262 || cmd == 278)
    	{
    		startedSendPacketTime = System.currentTimeMillis();
    	}
    	if( cmd != 281){
    		// More than 45 seconds since the last send while connected is a timeout, and nothing
    		// is sent; command 281 is never checked.
    		if(Communicator.isConnected && (((System.currentTimeMillis() - startedSendPacketTime)/1000) > 45)){   			
    		    timeoutCount = 0;
		        tmpMsgErr = 13; //타임아웃
		        bExitPopup = false;
		        serverDisconnect(); //연결 끊는다.
    		    startedSendPacketTime = System.currentTimeMillis();
		        return;
    		}
    		else {
    			startedSendPacketTime = System.currentTimeMillis();
    		}
    	}
    	else {
    		startedSendPacketTime = System.currentTimeMillis();
    	}
    	
        // Every command writes its header with init, then its fields, then flush.
        swNetAck = 0;
        netCommand = cmd;

        if (communicator != null) {
		 	communicator.init( netCommand );   
            switch( netCommand ) 
            {
                case 256:
			       	// Fixed-width fields: 12 characters of ID, 4 of version.
			       	communicator.writeString( regID, 12 );	
					
					communicator.writeString( SERVER_VER_MP, 4 );
					
					break;
					
				case 258:
										
					communicator.writeInt( g_noticeCnt );
					break;
					
                 case 262:
			       	communicator.writeString( regID, 12 );	                	
					communicator.writeString( SERVER_VER_MP, 4 );
	                break;
					
                case 278:
					communicator.writeString( regID, 12 );
					communicator.writeString( regPWD, 16 );
					communicator.writeString( SERVER_VER_MP, 4 );
					break;
												
				case 290:
										
					communicator.writeInt( g_inviteCursor );
					break;
									
                case 512:
                	communicator.writeByte(gGameType);
                	break;
                	                	
	             case 768:
	            	
	            	communicator.writeByte (gGameType);
	            	communicator.writeString( strInput, 12 );
	            	
	            	break;
	            	
		        case 1027:
		        	// The target is sent as a seat, not a slot.
		        	communicator.writeByte  ((byte)guLocation[gMyTargetIdx]);
					communicator.writeByte  ((byte)gMyAct);
		        	communicator.writeByte  ((byte)g_myAccuracy);		        	
		        	break;
			        				
				case 1280:
					communicator.writeString( strInput, 8 );					
					break;
					
				case 1282:
	            case 1284:
					communicator.writeString( strInput, 20 );					
	            	break;
	            	
	            case 1291:
	            	// skills whose level is 99 are skipped; the rest of the 4 slots are padded with 99
	            	t2 = 0;
	            	for(t = 0; t < 4; t++){
	            		if(mySkillLevel[tmpMySkill[t] - 3] != 99){
	            			communicator.writeByte(tmpMySkill[t]);
	            			t2++;
	            		}
	            	}
	            	for(t = t2; t < 4; t++){
	            		communicator.writeByte((byte)99);
	            	}
	            	break;
	            	
	            // The code from rankingCode and a constant 1.
	            case 1293:
	            	communicator.writeByte((byte)rankingCode);
	            	communicator.writeInt(1);
	            	break;
	            	
	            case 1300:
	            	communicator.writeByte((byte)(rankingType + 1));
	            	break;
                   default:
                        break;
			}
			communicator.flush(  );
            
            Communicator.readyConnected = true;
        }
    }

    
    
    public void serverConnecting()
    {   

    	payConnecting = false;
    	if( !Communicator.isConnected ) 
        {
            if (communicator == null) {
                communicator    = new Communicator();
	               communicator.setPriority(Thread.MAX_PRIORITY);
                communicator.start();
            }
            communicator.setPacketHandler( this );
            
            bBlockPause = true;
            // 접속 시도,
            communicator.open( SERVER_IP, SERVER_PORT_ILGITO);
        }
    }

    
	
    /**
     * Closes the connection and shows the error screen unless tmpMsgErr is -1.
     */
    public void serverDisconnect( )
    {	
      	this.disconnect();
        
        if( tmpMsgErr > -1 ) 
			showServerDisconnected();
    }

    
    /**
     * Runs after each G_ACT frame. At result count 5 it sets the final HP and MP; when the pattern
     * ends it chains the next one, and it advances the targets' reactions except while the actor
     * is dead.
     */
    void setAct()
    {
        if(actResultCnt >= 5){
            actResultCnt = -1;
			
            for(t=0; t<4; t++)
            {
				if(guJoin[t] 
				&& (t == actIdx
					|| t == actTargetIdx
					|| t == actTarget2Idx))
				{
                    if(guHp[t] != guResultHp[t]){
                        guHp[t] = guResultHp[t];
                    }
                    if(guMp[t] != guResultMp[t]){
                        guMp[t] = guResultMp[t];
                    }
				}
			}
        }
        
        if(actCnt >= actEndCnt)
        {
            actCnt = 0;
            switch(guActCur[actIdx])
            {
                // A walk ends at the front position, swWidth - 67 from the actor's edge and on the
                // target's row, and the strike for the action begins.
                case 2:
                case 17:
                case 18:
                case 19:
                    guPosX[actIdx] = swWidth - (167-100);
                    guPosY[actIdx] = refCY+65;
					if(gGameType!=0)
                        guPosY[actIdx] += (actData[gActCur+12]/2==0)?-23:23;	
					
                    switch(actData[gActCur+4]){
						case 0:
                            guActCur[actIdx] = 3;
                            break;
						case 3:
                            guActCur[actIdx] = 9;
                            break;							
						case 4:
                            guActCur[actIdx] = 10;
                            break;
						case 5:
                            guActCur[actIdx] = 11;
                            break;
						case 6:			
                            guActCur[actIdx] = 14;
                            break;
						case 7:
                            guActCur[actIdx] = 15;
                            break;						
						default:
                            break;
                    }
                    break;
                case 3:
                case 9:
                case 10:
                case 11:
                case 14:
                case 15:
                case 16:
                    // Result kind 3 with the actor still the original attacker: the roles swap and
                    // the target strikes back with pattern 3.
                    if(actData[gActCur+28] == 3 && guLocation[actIdx] == actData[gActCur+0]){
                        tmpVal = actIdx;
                        actIdx = actTargetIdx;
                        actTargetIdx = tmpVal;
                        guActCur[actIdx] = 3;
                        actTargetAct = 1;
                    }
                    else{
                        // Otherwise the results start showing and the actor walks back (28).
                        actResultCnt = 0;

                        if(actData[gActCur+28] == 3){
                            addDustList(11, actTargetIdx);
                            tmpVal = actIdx;
                            actIdx = actTargetIdx;
                            actTargetIdx = tmpVal;
                            guActCur[actTargetIdx] = 0;
                            setPos(actTargetIdx);
                        }
                        
                        if(actData[gActCur+28] == 1){
                            addDustList(11, actTargetIdx);
                            if(guActCur[actIdx] == 16
                            && actTarget2Idx != -1){
                                addDustList(11, actTarget2Idx);
                            }
                        }

                        guActCur[actIdx] = 28;
                        // The walk back ends at x 42, the start position set by setPos.
                        t_dx = (45-3-guPosX[actIdx]) / ANI_FRAME[guActCur[actIdx]];
						if(gGameType == 0) t_dy = 0;
						else {
							if(guLocation[actIdx]/2 == actData[gActCur+12]/2) t_dy = 0;
							else if(guLocation[actIdx]/2 == 0) t_dy = -46 / ANI_FRAME[guActCur[actIdx]];
							else t_dy = 46 / ANI_FRAME[guActCur[actIdx]];
						}
                    }
                    break;
                case 12:
                case 13:
                case 28:
                    // At the end of a return or an area skill, the actor is put back at its start.
                    setPos(actIdx);
                    tmpVal = -1;
                     
                    for(t=0; t<4; t++)
                    {
                    	if(guJoin[t])
                    	{
		                         // Pattern 13 gives the action's buff for 3 turns to every unit on
		                         // the actor's side.
		                         if(guActCur[actIdx] == 13 && (guLocation[actIdx]%2 == guLocation[t]%2))
		                         {
		                            guAid[t] = actData[gActCur+4];
		                            guAidCnt[t] = 3;
		                        }	    
		                        
		                        // A unit died in this action when its HP is 0 and it changed.
		                        if((guHp[t] == 0) && (guGapHp[t] != 0)){
		                            tmpVal = t;
		                            guActCur[tmpVal] = 6;	                          
		                            if(guLocation[t] % 2 == guLocation[0] % 2)
						            {
							            g_myTeamCnt--;
						            }
					                else
					                {
                                        g_enTeamCnt--;
					                }
		                        }
                    	}
					}
                    // A death hands the replay to the dead unit, so its death pattern plays before
                    // the next action.
                    if(tmpVal >= 0){                     
                         if(guActCur[actIdx] != 6) guActCur[actIdx] = 0;
                        actIdx = tmpVal; 
                        break;
                    }
                    // falls through: no one died, go on to the next action
				case 6:
					gActCur++;
					checkAct();
					break;
                case 8:
                    // Pattern 8 goes on by action: 3-5 walk to the front, 6 and 7 play pattern 17,
                    // 18 or 19 by row, and 8 plays pattern 20.
                    switch(actData[gActCur+4]){
						case 3:
						case 4:
						case 5:
							guActCur[actIdx] = 2;
                            t_dx = (swWidth - (167-100) - 42) / ANI_FRAME[guActCur[actIdx]];
							if(gGameType == 0) t_dy = 0;
							else {
								if(guLocation[actIdx]/2 == actData[gActCur+12]/2) t_dy = 0;
								else if(guLocation[actIdx]/2 == 0) t_dy = 46 / ANI_FRAME[guActCur[actIdx]];
								else t_dy = -46 / ANI_FRAME[guActCur[actIdx]];
							}
                            break;
						case 6:
						case 7:
							if(gGameType == 0){
								guActCur[actIdx] = 17;
								break;
							}
							if(actData[gActCur+12]/2 == actData[gActCur+0]/2) guActCur[actIdx] = 17;
							else if(actData[gActCur+12]/2 == 1) guActCur[actIdx] = 18;
							else guActCur[actIdx] = 19;
							break;
						case 8:							
							guActCur[actIdx] = 20;		
                            break;
						default:
					        break;
                    }
                    break;
                case 20:
                    // Pattern 20 is followed by pattern 16 for action 8.
                    switch(actData[gActCur+4]){
                        case 8:
                            guActCur[actIdx] = 16;
                            break;
                        default:
                            break;
                    }
                    break;
                 default:
                    break;
            }
            // The new pattern's length decides when this runs again.
            actEndCnt = ANI_FRAME[guActCur[actIdx]];
        }

    	if(guActCur[actIdx] != 6)
    		checkTargetAni();
    }

    void setAniDamage()
    {
        // Starts the target's reaction from frame 0 and plays the hit sound; patterns 15 and 16
        // use another sound.
        guActCur[actTargetIdx] = actTargetAct;
        guActCnt[actTargetIdx] = 0;
                        	
        if(actData[gActCur+28] == 2 || actData[gActCur+28] == 1)
            addDustList(10, actTargetIdx);
        if(guActCur[actIdx] == 16
			|| guActCur[actIdx] == 15)play(9);
        else	play(4);
    }


	void setBGM(int idx)
    {
		play(idx,true);
    }

	
    /**
     * Splits the change of slot t into five steps of at least one unit: a gap of -63 gives -12 per
     * frame and a gap of 3 gives 1.
     */
    void setGauge()
    {
        guGapHp[t] = guResultHp[t]-guHp[t];
        guUnitHp[t] = guGapHp[t]/5;

        if(guUnitHp[t] == 0)
        {
            if(guResultHp[t] > guHp[t])
                guUnitHp[t] = 1;
            else if(guResultHp[t] < guHp[t])
                guUnitHp[t] = -1;
        }

        guUnitMp[t] = (guResultMp[t]-guMp[t])/5;
        if(guUnitMp[t] == 0)
        {
            if(guResultMp[t] > guMp[t])
                guUnitMp[t] = 1;
            else if(guResultMp[t] < guMp[t])
                guUnitMp[t] = -1;
        }
    }

    
    /**
     * Frees every battle sprite and battle UI image and reloads what the menus need.
     */
    void setMenuResoure(){
      sprbodyImg[0] = null;sprbodyImg[1] = null;
        for (int k = 0; k < 3; k++){
            // The if guards only clear(); the slot is always set to null.
            if(sprbodySprite[k] != null) sprbodySprite[k].clear();sprbodySprite[k] = null;
        }
        for (int i = 0; i < 10; i++){
            sprheadImg[i][0] = null;sprheadImg[i][1] = null;
            for (int k = 0; k < 3; k++){
                if(sprheadSprite[i][k] != null) sprheadSprite[i][k].clear();sprheadSprite[i][k] = null;
            }
        }
        for (int i = 0; i < 2; i++){
            sprwepyImg[i][0] = null;sprwepyImg[i][1] = null;
            for (int k = 0; k < 3; k++){
                if(sprwepSprite[i][k] != null) sprwepSprite[i][k].clear();sprwepSprite[i][k] = null;
            }
        }
        for (int i = 0; i < 2; i++){
            sprswordEffImg [i][0] = null;sprswordEffImg [i][1] = null;
            for (int k = 0; k < 3; k++){
                if(sprswordEffSprite[i][k] != null) sprswordEffSprite[i][k].clear();sprswordEffSprite[i][k] = null;
            }
        }
         for (int i = 0; i < 2; i++){
            sprEffImg [i][0] = null;sprEffImg [i][1] = null;
            for (int k = 0; k < 3; k++){
                if(sprEffSprite[i][k] != null) sprEffSprite[i][k].clear();sprEffSprite[i][k] = null;
            }
        }
        sprShadowImg [0] = null;sprShadowImg [1] = null;
      for (int k = 0; k < 3; k++){
           if(sprShadowSprite[k] != null) sprShadowSprite[k].clear();sprShadowSprite[k] = null;
      }    
      sprMonImg [0] = null;sprMonImg [1] = null;
      if(sprMonSprite[0] != null) sprMonSprite[0].clear();sprMonSprite[0] = null;
      
      sprMonWpImg [0] = null;sprMonWpImg [1] = null;
      if(sprMonWpSprite[0] != null) sprMonWpSprite[0].clear();sprMonWpSprite[0] = null;
      
      sprMonEffImg[0] = null;sprMonEffImg[1] = null;
      if(sprMonEffSprite[0] != null) sprMonEffSprite[0].clear();sprMonEffSprite[0] = null;
      
      sprMonSwordImg[0] = null;sprMonSwordImg[1] = null;
      if(sprMonSwordSprite[0] != null) sprMonSwordSprite[0].clear();sprMonSwordSprite[0] = null;
     
    // actImg 0 and 1 stay loaded.
    for (int i = 2; i < actImg.length; i++) actImg[i] = null;
    
    
    uiImg[34] = null; 
    uiImg[35] = null;
    uiImg[36] = null;
    uiImg[37] = null; 
    uiImg[38] = null; 
    
    uiImg[48] = null; 
    uiImg[49] = null; 
    uiImg[52] = null;  
    uiImg[53] = null;

    systemGc();
      
    if(menuArrowImg[1]==null){  
    	menuArrowImg[1] = createImage("menuarrow1");
    }
      createMenuImg();
   }

    
    public void setPause(){
		// Requests made before the first tick or while connecting are dropped.
		if( canPause == false || bBlockPause  )
		{
			pauseReserve = 0;
			return;
		}
		
	 	if(pauseReserve != 0){
    		// Nothing happens when the request matches the current state: a pause while paused or
    		// a resume while running.
    		if( !((pauseReserve == 1) == bPause) ){
    			if(pauseReserve == 1){
    				bPause = true;
    				if(sound != null){
    					pauseSound = Sound.curLoopSound;
    					stopSound(); //소리 끈다.
    				}
    			}
    			else if(pauseReserve == 2){
    				bPause = false;
    				if(sound != null && pauseSound != -1){
    					play(pauseSound);
    				}
    			}
    		}
    	}
	 	pauseReserve = 0;    	
    }

    public void setPauseReserve(int pauseR){
    	pauseReserve = pauseR;
    }


    /**
     * Start position of a slot: 42 pixels from its own edge, 65 pixels below the center, moved 23
     * pixels up or down by row outside game type 0.
     */
    public void setPos(int sIdx)
    {
         guPosX[sIdx] = 42;
         guPosY[sIdx] = refCY + 65;
		if(gGameType!=0)
			guPosY[sIdx] += (guLocation[sIdx]/2==0)?-23:23;	
    }



	 void setReBGM()
    {
    }


    void setSelBar()
    {
        // The speed is picked at random: 4, 8 or 5 pixels per step.
        tmpVal = Math.abs(random.nextInt())%3;

		switch(tmpVal)
		{
		case 0:
			tmpBarSpeed = 4;
			break;
		case 1:
			tmpBarSpeed = 8;
			break;
		case 2:
		default:
			tmpBarSpeed = 5;
			break;
		}
	
        SetTimer1(1, false);
        // The marker starts 72 pixels left of the target; with speed 4 or 8 it can land on it
        // exactly (18 or 9 steps).
        tmpAccPointX = refCX-44;
		t_bDrawSelBar = true;


    }

    /**
     * Every state change restarts the frame count, which the states use for their first-frame
     * setup.
     */
    public void setState(int substate)
    {
    	state = substate;
    	stateCount= 0;
    }

    
    @Override
    public void showNotify() {
    	setPauseReserve(1);
    }

    
	/**
	 * A pending port change swallows one disconnect instead of showing the error screen.
	 */
	void showServerDisconnected()
	{
		if (g_changeHossPort){
			g_changeHossPort = false;
		}	
		else{
			setState( G_ERROR );
		}
	}

	
	public void start()
	{
		
	}

	public void start(int substate)
	{
		if(substate == G_MENU)
		{
			isReConnect = true;
		}
		stackPos = 0;
		selectStack[stackPos] = 0;
		modeStack[stackPos] = substate;
		setState(substate);
	}


    void startMulti(){ 
        // Without a registered ID, error 1 is shown; otherwise the connection is opened through
        // G_PROCESS2 without showing an error if it drops.
        if( regID.equals("") )	{		// no registered ID yet
			tmpMsgErr = 1;
			setState( G_ERROR );
        }        
        else{
			tmpMsgErr = -1;
			tmpMsgProc = MSG_PROC_CONNECT;
			 bRegist = false;
   			setState( G_PROCESS2 );
        }        
    }

    void stopSound()
    {
		if (sound != null) {
			sound.stopSound();
        }   
    }


	/**
	 * Asks the VM to collect the images just released.
	 */
	@Override
	public void systemGc() {
          System.gc();
    }

    
	

	/**
	 * Object.wait needs this object's monitor; any exception, whether an interrupt or a missing
	 * monitor, is ignored and the call returns.
	 */
	void wait(int waitDegree)
	{
		try {
			super.wait((long) waitDegree);
		}
		catch (Exception e)
		{
		
		}
	}
}
