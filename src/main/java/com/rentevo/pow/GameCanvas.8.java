package com.rentevo.pow;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import com.rentevo.pow.gvl.GOFont;
import com.rentevo.pow.gvl.GOScr;
import com.rentevo.pow.gvl.GVDrawer;
import com.rentevo.pow.gvl.GVKeyConstants;
import com.rentevo.pow.gvl.GVUtil;
import java.util.Random;

public class GameCanvas extends View implements GVKeyConstants, Runnable,
  	Constants, Constants_array, Constants_imgId
{ 
	// 화면 구성 정보.
	public static Canvas	deviceCanvas	= null;	
	public static Canvas	offCanvas		= null;
	public static Bitmap	offImg			= null;

	// 그리기용 페인트.
	public static Paint 				mPaint 			= null; 

	// 스크린 데이터와 게임 스트링 데이터 리소스 정보.
	public static GOScr 			scrImgui		= null;
	public static GOScr 			scrEdat			= null;
	public static GOScr 			scrMdat			= null;
	public static GOScr 			scrImgchar		= null;
	public static GOScr 			scrImgeff		= null;
	public static GOScr 			scrImgTile 		= null;
	public static GOScr 			scrGameStr		= null;
	
	//AssetManager 
	public static AssetManager	assetManager = null;
	
	public static int 				width;
	public static int				height;	
	public static int				reScreen;	
	public static int				m_centerX;		// 화면 정가운데 좌표.
	public static int				m_centerY;
	public static int				cX;
	public static Random			rand;

	public static int				m_strSize;
	public static short 			m_offX;			// 화면 중앙정렬을 위한 오프셋.
	public static short 			m_offY;			
	
	//멀티와 연동되는 조작키.
	public static int				m_keyNavi;

	public static int				state;			// 게임 상태 정보.
	public static int 				tickPerFrame;	// 틱 수.
	
	public static  pow 				pClass;
	public static  GameMenu 		gamemenu 		= null;
	public static  GamePlay			gameplay 		= null;
	public static GamePlay2			gameplay2 		= null;
	public static  Network			network 		= null;
	public static  Sound			sound 			= null;
	public static  MPGameCanvas		mpgamecanvas	= null;
	
	//게임 버전.
	public static String			version;
	
	//싱글 플레이, 멀티 플레이 유무.
	public static boolean			bMultiPlay		= false;
	public static boolean			bExitPopup		= false;
	
	public static boolean			bCheat			= false;
	public static boolean			bNetStart		= false;

	// 게임에 쓰이는 폰트 객체.
	public static GOFont			fontWhite		= null;
	public static GOFont			fontBlack		= null;
	public static GOFont			fontRed			= null;
	public static GOFont			fontGray		= null;		
	

	// 스레드 카운터.
	public static int				iThreadCnt		= 0;
	
	// 게임 일시정지 유무 변수.
	public static boolean			bPause			= false;
	
	// 가상 버튼 유무 변수.
	public static boolean			bDrawSoft1 		= false;
	public static boolean			bDrawSoft2 		= false;

	//데모용 메세지
	public static boolean			bDemoMsg 		= false;
	
	// 버튼 데이터 정보.
	public static Bitmap			imgSoftBg;
	public static Bitmap			imgSoftArrow;

	// 로딩 및 모드 선택 메뉴 이미지.
	public static Bitmap			img_LoadingBg;
	public static Bitmap			img_ui_menu;
	public static Bitmap			img_ui_menu_bg;
	public static Bitmap			img_ui_menu_hand;
	public static Bitmap			img_ui_menu_select;
	
	// 좌표값.
	public static POINT 			scrSize 		= new POINT();
	public static POINT 			scrTrueSize 	= new POINT();
	
	// 게임에 쓰이는 구조체.
	public static INFO_HERO 		m_sHero;
	public static int[] 			m_menuFlag;	
	public static INFO_PLAYMENU 	m_playMenu;
	public static INFO_MESSAGE 		m_message;
	public static INFO_ITEM[] 		m_aoSingleShopItem;
	public static INFO_SCROLL_STR 	m_ScrollStr;


	public static String			SERVER_IP;			// 네트웍용 IP주소.
	public static int				SERVER_PORT;		// 네트웍용 PORT.
	public static String			SERVER_VER;			// 네트웍 존버전용.

	// 미션 수.
	public static int 				m_missionCnt;

	// 핸드폰에 쓰이는 date 타입.
	public static long				chkTime;
	public static long				runStartTime;
	
	public static int				modeSelect;
	

	/**
	 * cdx picks the source: 1000–1099 is equipInv[cdx-1000], 1100–1199 is bagInv[cdx-1100],
	 * 1200–1999 is medInv[cdx-1200], and 2000 and up is skill cdx-2000. Values of 999 or below
	 * store only the rect and an empty string.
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
				reqlv = GetEquipLevel(m_sHero.equipInv[cdx-1000].idx);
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
		int		i;
		int[]	t = new int[17];

		LoadItemInfoArray();
		
		{
			{
				for(i=0; i<17; i++)
				{
					// Each pick is 101 plus a multiple of 5 plus a level offset. A rand result of
					// 3 gives 116 before the offset.
					t[i] = 101 + rand(0,20)*5 + GetKiboLevel(rand(0,100));
				}
				
				// Ascending bubble sort. k serves as the swap temp and is then set to 1 as the
				// "swapped" flag, so a pass with no swap ends the sort early.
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
				
				// The sorted items go into slots 8–24, after the eight potion slots, so
				// m_aoSingleShopItem needs at least 25 entries.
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
		
		// Potions own slots 0–7. Only missing entries are created, and existing ones keep their
		// other fields.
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
		}	
	}
	
	/* 게임에서 쓰는 데이터들 및 환경설정 처리 */
	public void appInit()
	{	
		// width and height must be set here before the fonts, screen sizes and centre below use
		// them.
		getLCD();
		// The asset manager is handed over before any font, image or .scr file below is opened.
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
			version = pClass.getPackageManager().getPackageInfo("com.rentevo.pow_service", 0).versionName;
		} catch (Exception e) {
			// The fallback applies when the package is not installed, since getPackageInfo throws
			// in that case.
			version = "1.0.0";
		}

		// 게임 첫 시작시 네트워크가 붙을 Network IP 주소.
		SERVER_IP				=		"game-server.example";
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
		m_centerY = scrSize.y >> 1;
		
		// 높이가 홀수일 경우, 값을 1 더해준다.
		if( (height % 2) ==  1)
			m_centerY = m_centerY + 1;


		InitVar();
		
		// 게임 초기 상태.
		state = 0;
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
	
	public void clear(int color)
	{
		GVDrawer.fillRect(0, 0,
			GameCanvas.width, GameCanvas.height, color);
	}
	
	public void connectMoreGames() {
		String uri = "market://search?q=pub:\"RENTEVO Inc.\"";
		try {
			pClass.startActivity(Intent.getIntent(uri).setAction(Intent.ACTION_VIEW));
		}catch(Exception e) {
			e.printStackTrace();
		}
		// The app closes whether or not the market page opened.
		pClass.destroyApp();
	}

	public Bitmap createMixImage(String fdir) {
		Bitmap image 	= null;
		String fileName = fdir + ".png";
		try {
			image = BitmapFactory.decodeStream(assetManager.open(fileName));
		} catch (Throwable e) {
			// Any failure, including running out of memory, returns null, so callers must handle a
			// null bitmap.
			println("======== createMixImage failuer :" + fdir);
		}
		return image;
	}
	
	public void demoMsg(int num) {
		int r = GVDrawer.getMultiStringLine(demoMsg[num], 190);
		// Lines are 19 px tall and the block is centred vertically. Three lines start 28 px above
		// m_centerY.
		int p = m_centerY-(r*19)/2;
		GVDrawer.fillRect(0, 0,
			GameCanvas.width, GameCanvas.height, 0);
		m_message.DrawMessageWin((19*r)+20);
		GVDrawer.setFont(GameCanvas.fontWhite);
		GVDrawer.drawMultiString(demoMsg[num], cX-95, p, 190, 0);
		drawBtn(12,13);
	}
	
	public void drawAlphabet( int cursor, int m_stY) {
		int		i;
		int		m_stX = cX-71;
		String alpha[] = { "A","B","C","D","E","F","G","H","I","J","K","L","M",
				"N","O","P","Q","R","S","T","U","V","W","X","Y","Z","OK" };

		GVDrawer.fillRect(m_stX,m_stY,
			142,34,0);
		// BUTTON SPACE DRAW 
		GVDrawer.fillRect(m_stX+123,m_stY+20-2,19,15,255);

		// The highlight shows on two of every four thread ticks, which makes it blink.
		if(this.iThreadCnt%4<2) {
			// Cursor 26 is the OK box on the right. Other letters sit in a 14-column grid of 10×17
			// px cells, so cursor 15 is column 1, row 1.
			if(cursor==26)
				GVDrawer.fillRect(m_stX+123,m_stY+20-2,19,15,0xff0000);
			else GVDrawer.fillRect(m_stX+2+(cursor%14)*10,m_stY+1+(cursor/14)*17,10,15,0xff0000);
		}

		GVDrawer.setFont(this.fontWhite);
		for(i=0; i<alpha.length; i++) {
			int off = 0;
			// "I" (index 8) and "OK" are nudged 1 px right.
			if(i==8) off = 1;
			if(i==26) off = 1;
			GVDrawer.drawString(alpha[i],off+m_stX+3+(i%14)*10,i/14*17+m_stY,0);
		}
	}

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
	
	void drawBtnEx(int lowBtn, int highBtn, boolean bm) {
		if(bm == false) return;
		int btn_width = imgSoftBg.getWidth();
		int btn_height = imgSoftBg.getHeight();
		int temp;
		if(lowBtn != -1) {
			GVDrawer.setFont(fontWhite);
			bDrawSoft1 = true;
			drawImage(	imgSoftBg, 0, (height-btn_height));
			
			// temp is how far the label, at 10 px per character plus 4, overflows the button. For
			// a 12-character label and an 80 px button, temp is 44. The background is then drawn a
			// second time, shifted, to widen it.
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
			((state == 3) && (m_message.flag == 0) && (m_playMenu.flag == 2) && (highBtn == 9)) ||
			((state == 2) && (m_message.flag == 0) && (m_menuFlag[0] == 18) && (highBtn == 2)) ) {
			
		}		
		
		if(highBtn != -1) {
			bDrawSoft2 = true;
			GVDrawer.setFont(fontWhite);
			drawImage(	imgSoftBg, width-btn_width-0, (height-btn_height));
			
			// The right button reserves 15 px of margin instead of 4 and grows leftward from the
			// screen edge.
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
	
	void drawGame() {
		switch( state ) {
		case 0 :
			DrawScreen();
			break;
		case 1 :
			DrawScreen();
			if(bDemoMsg == true)
				demoMsg(1);
			break;
		case 2 :
			// menu_back is indexed only for menu flags below 29. The loop sound restarts only when
			// it differs from the current one, and never for flag 20 or once the network has
			// started.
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

		case 3 :
			gameplay.draw_game_main();
			break;
		case 4 :
			DrawScreen();
			gameplay.CheckPlayTime(0);							// 타임 체크를 한다.
			break;
		case 5 :
			DrawScreen();
			gameplay.CheckPlayTime(0);							// 타임 체크를 한다.
			break;
		case 10 :
			if(m_message.flag != 0) 
				m_message.CheckMessage();
			DrawScreen();									// 화면 정보 그리기.
			break;	
		case 11:
			if(network != null){
				network.OnDraw();
			}
			break;
		case 12:
			DrawScreen();
			long t = GET_SECONDS() - chkTime;
			// After 3000 units from chkTime the app resets to state 0 and closes.
			if(t > 3000) {
				state = 0;
				chkTime = System.currentTimeMillis();
				Logo.cuState = -1;
				pClass.destroyApp();
			}
			// Returning here skips the loading bar and leaves m_keyNavi as it is.
			return;
		default:
			break;
		}
		
		if (network != null) {
			if (Network.bNetLoadingBar == true)
				this.network.drawNetLoadingBar();
		}
		
		// Each key is consumed by one frame; -999 means no key.
		m_keyNavi = -999;		// 조작키 초기화. 
	}
	

	void drawImage(Bitmap bitmap, int x, int y)
	{
		GVDrawer.drawImage(bitmap, x, y);
	}
	
	void drawImage(Bitmap bitmap, int x, int y, int attr)
	{
		GVDrawer.drawImage(bitmap, x, y, attr);
	}
	
	public void drawLoading(Canvas canvas) {
		
		if(this.bPause) return;
		
		long time = (GET_SECONDS() - runStartTime);
		// Nothing is drawn during the first 1000 ms after runStartTime.
		if( time< 1000)	return;
		if( this.mPaint != null && img_LoadingBg != null) {
			time -= 1000;
			int sX = (width-img_LoadingBg.getWidth())/2;
			int sY = (height-img_LoadingBg.getHeight())/2;
			canvas.drawBitmap(img_LoadingBg, sX, sY, mPaint);
			
			// The bar grows 1 px every 20 ms and wraps after 160 px. At 3200 ms past the delay it
			// is 160 px, and at 3220 ms it is 1 px.
			int t = (int)(time/20L);
			if( t > 160) t %= 160;
			GVDrawer.makeMpaint();
			GVDrawer.fillRect(canvas, sX+26, sY+29, (int)t, 5, 0xB50000);
			// The view keeps asking for redraws so the bar keeps moving.
			this.invalidate();
		}
	}
	
	void drawModeSelect(int sel) {
		if(bMultiPlay == false) {
			DrawTitle(true);
			if(bExitPopup) {
				mpgamecanvas.drawExitPopup(offCanvas);
			}
			else {
				for(int i=0; i<2; i++) {
					// There are two rows 32 px apart. Each label and highlight comes from half of
					// its sprite sheet, offset 18 px and 20 px per row.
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

	public void drawNumber( int cursor,int m_stY) {
		int		N_W = 10;
		int		SPACE = 5;
		int		i;
		int		all_w = N_W*10+2;
		int		m_stX = cX-all_w/2;
		String alpha[] = { "0","1","2","3","4","5","6","7","8","9","OK" };

		GVDrawer.fillRect(m_stX-2,m_stY,all_w,2*17,0);
		
		if(this.iThreadCnt%4<2) {
			// Cursor 10 is the centred OK bar on the second row.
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
	
	public void drawOffImgOnDeviceImg() {	
		// Nothing is drawn until both the off-screen bitmap and the device canvas exist.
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
		// The text is centred on a 42 px window with a 15 px line step, adjusted by m_offY.
		int y = m_centerY-(42>>1)-10 + m_offY+7;
		GVDrawer.drawString("PLEASE OPEN THE DEVICE", cX, y, 983040);
		GVDrawer.drawString("IN PORTRAIT MODE", cX, y+15, 983040);
		GVDrawer.drawString("TO PLAY.", cX, y+30, 983040);
	}
}
