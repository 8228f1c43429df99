package com.rentevo.pow;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import com.rentevo.pow.gvl.GOFont;
import com.rentevo.pow.gvl.GOScr;
import com.rentevo.pow.gvl.GVDrawer;
import com.rentevo.pow.gvl.GVKeyConstants;
import com.rentevo.pow.gvl.Ksystem;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Random;

public class GameCanvas extends View implements GVKeyConstants, Runnable, Constants, Constants_array, Constants_imgId  {

	public static int state;
	
	public static int 	width, height;
	public static int 	device_width, device_height, deviceWidthRealTime;
	public static int cX, cY;
	public static int reScreen;

	public static boolean bTouch = false;
	public static int touchX, touchY;
	
	public static Canvas deviceCanvas = null;
	public static Bitmap deviceImg = null;
	public static BitmapDrawable bmpDrawable = null;

	public static Canvas offCanvas = null;
	public static Bitmap offImg = null;
	
	public static Random rand = null;
	public static Paint mPaint = null;
	public static boolean bInit = false;
	public static pow pClass = null;
	public static AssetManager assetManager = null;
	public static GOScr scrImgui = null;
	public static GameMenu  gamemenu = null;
	public static Network network = null;
	public static Logo logoView = null;
	public static Sound sound = null;
	
	public static boolean bMultiPlay = false;
	public static boolean bExitPopup = false;

	public static boolean bStartPause = false;
	public static GOFont  fontWhite = null;

	public static int iThreadCnt = 0;
	

	public static short	m_offY;
	public static int m_centerY;
	
	public static int AlphabetCursor = 0;
	
	
	//===============================================================
	public static boolean bSetPause = false;
	public static boolean setPauseReserve = false;
	public static boolean bPause = false;
	private static int pauseCnt = 0;
	private static boolean bBlockPause = false;
	public static int timePauseReserve = 0;
	//===============================================================
	
	public static int cursorPopup = 0;	//0: yes, 1: No
	
 	// portrait mode
	public static boolean bPortraitMode = true;
	public static boolean bCanCheckPortraitMode = false;
	public static boolean bDrawSoft1 = false;
	public static boolean bDrawSoft2 = false;
	public static boolean bDemoMsg = false;
	public static int statePreForKeyCheck = -1;
	
	
	public static int key = -999, keyPre = -999;
	public static Bitmap[] Img_Game = new Bitmap[45];
	
	public static INFO_HERO m_sHero;
	public static int[] m_menuFlag;
	public static  INFO_PLAYMENU m_playMenu;
	
	public static INFO_MESSAGE m_message;
	public static Bitmap m_imgItemUpgrade = null;
	
	public static Bitmap img_ui_menu = null;
	public static Bitmap img_ui_menu_select = null;
	public static Bitmap img_ui_menu_bg = null;
	public static Bitmap img_ui_menu_hand = null;
	
	public static int modeSelect;					// 0: 1P, 1: 2P
	
	private static boolean bAppReady = false;
	public static boolean bMsgAttach = false;
	public static boolean bEndPaint = false;
	public static boolean bSndCheckReady = false;
	public static long runStartTime = 0;
	public static MPGameCanvas mpgamecanvas = null;
	public static boolean bExistSaveDataFile = false;
	
	public boolean playTimeStop = false;
	
	
	public void drawResumeScreen() {
		int iGap = 10;
		GVDrawer.fillRect(0, 0, width, height, 0);
		m_message.DrawMessageWin(iGap);
		GVDrawer.setFont(fontWhite);
		GVDrawer.drawString("RESUME", cX, m_centerY - (iGap>> 1) - iGap + m_offY + 7, 
				983040);
	}
	



	boolean existSaveDataFile() {
		BufferedInputStream is = null;
		
		// Only a found file is cached, so a missing file is checked again on every call.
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
	
	public void freeBlockPause() {
		GameCanvas.bBlockPause = false;
		// Three loop frames must pass before a pause request is accepted.
		GameCanvas.pauseCnt = 3;
	}
	
	
	/**
	 * Frees the slots that loadItemImage fills.
	 */
	void freeItemImage() {
		Img_Game[1] = null;
		Img_Game[2] = null;
		Img_Game[3] = null;
		m_imgItemUpgrade = null;
		systemGc();
	}
	String	getBtnStr(int idx) {
		String strRet = null;
		
		if (GameCanvas.bMultiPlay) {	
			strRet = mpgamecanvas.strBtn[idx];
		} else {
			strRet = strSoftBtn[idx];
		}
		return strRet;
	}
	public int getByteWidth(byte b) {
		char ch = (char)b;
		return GameCanvas.fontWhite.charWidth(ch);
	}
	/**
	 * Returns field pos (0-based) of a '|'-separated string. For example, "a|b|c" with pos 1 gives
	 * "b". The appended '|' closes the last field. pos must be below the field count.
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

	INFO_ITEM getI_INFO_ITEM_From_INFO_ITEM_MED(INFO_ITEM_MED med) {
		INFO_ITEM item = new INFO_ITEM();
		item.init();
		item.idx = med.idx;
		item.atk = med.cnt;
		return item;
	}	
	/**
	 * Little-endian: b1 is the lowest byte, so 0x01, 0x02, 0x00, 0x00 gives 513. Each byte is
	 * masked first so a negative byte cannot sign-extend into the higher bits.
	 */
	int getIntFrom4Byte(byte b1, byte b2, byte b3, byte b4) {
		return ((b1 & 0xff)| ((b2 & 0xff) << 8) |((b3 & 0xff) << 16) |
				((b4 & 0xff) << 24) );	// | 연산자는 bit or 연산을 한다. 
	}
	public void getLCD() {
		cX = GameCanvas.width / 2;
		cY = GameCanvas.height / 2;
	}
	String getNoBlankString(String s) {
		int	iLen = 0;
		int strLen = s.length();
		
		for(;iLen < strLen; iLen ++) {
			// Cuts at the first character below space, such as NUL padding: "AB\0\0" gives "AB".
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
	 * Codes 19/9 move the cursor by -10, 20/15 by +10, 21/11 by -1 and 22/13 by +1. 12 is reported
	 * as 23, so both act as select. Any result outside 0..10 snaps to 10, with no wrapping.
	 */
	public int getNumKeyValue(int par_keyVal){
		int iKeyVal = par_keyVal;
		if(par_keyVal == -901){
			iKeyVal = -901;
		}
		else if(par_keyVal == 23 || par_keyVal == 12 ){	
			iKeyVal = 23;
		}else if(par_keyVal == 19 || par_keyVal == 9 ){			
			AlphabetCursor -= 10;
		}else if(par_keyVal == 21 || par_keyVal == 11 ){
			AlphabetCursor --;
		}else if(par_keyVal == 20 || par_keyVal == 15 ){
			AlphabetCursor += 10;
		}else if(par_keyVal == 22 || par_keyVal == 13 ){
			AlphabetCursor ++;
		}
		

		if(AlphabetCursor < 0 || AlphabetCursor > 10){
			AlphabetCursor = 10;
		}
		return iKeyVal;
	}
	
	/**
	 * Little-endian like getIntFrom4Byte. The result is signed, so 0xFF, 0xFF gives -1.
	 */
	short	getShortFrom2Byte(byte b1, byte b2) {
		return ( (short)((b1 & 0xff)| ((b2 & 0xff) << 8) ));
	}
	/**
	 * Wraps bufIn[offset, end) in the two-byte length header that DataInputStream.readUTF expects,
	 * so the bytes are decoded as modified UTF-8. Any failure, including end below offset, returns
	 * null.
	 */
	public String getStringFromByteArray(byte[] bufIn, int offset, int end) {
		String strRet = null;
		ByteArrayInputStream in;
		DataInputStream  din;

		int length = end - offset;
		int lengthTmp = length + 2;
		try {
			byte[] buf = new byte[lengthTmp];
			// The header is big-endian: a length of 300 gives 0x01, 0x2C.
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
	/**
	 * Gives 0..255, so (byte)-1 becomes 255.
	 */
	short	getUByteFromByte(byte b) {
		return (short) (b & 0xff);
	}

	void	gotoModeSelect() {
		state = 1;
		reScreen = 1;
		bMultiPlay = false;
		bExitPopup = false;
		// Only missing images are loaded; releaseModeSelect drops them again.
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
	
	public void hideNotify() {
		if (GameCanvas.bMultiPlay == true) {
			mpgamecanvas.hideNotify();
		} else {
			setPause(true);
		}
	}
	/**
	 * The alphabet cursor moves over 27 cells, 0..26, laid out as two rows of 14 on a 28-cell
	 * ring. Cell 27 does not exist: moving right from 26 wraps to 0, and moving left from 0 or up
	 * from 13 lands on 27, which is pulled back to 26.
	 */
	public int keyAlphabet(int par_keyVal){
		if(par_keyVal == -901 || par_keyVal == 23 || par_keyVal == 12 ){
			// select and back keys leave the cursor as it is
		}else if(par_keyVal == 19 || par_keyVal == 9 ){	
			AlphabetCursor = (AlphabetCursor + 28 - 14) % 28;
		}else if(par_keyVal == 21 || par_keyVal == 11 ){
			AlphabetCursor = (AlphabetCursor + 28 - 1) % 28;
		}else if(par_keyVal == 20 || par_keyVal == 15){
			AlphabetCursor = (AlphabetCursor + 28 + 14) % 28;
		}else if(par_keyVal == 22 || par_keyVal == 13 ){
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
	void loadTitle() {
		Canvas subCanvas;
		if (Img_Game[30] == null) {
			// Builds the 240x320 title once from four 80-pixel strips: title_1 at y 0 up to
			// title_4 at y 240.
			Img_Game[30] = Bitmap.createBitmap(240, 320, Bitmap.Config.RGB_565);
			subCanvas = new Canvas(Img_Game[30]);

			for (int i = 0; i < 4; i++) {
				subCanvas.drawBitmap(createMixImage("title_" + (i + 1)), 0, (320 / 4) * i, GameCanvas.mPaint);
			}
		}
	}
	/**
	 * Runs one frame. Pause changes queued by setPause are applied only after processKey and
	 * paint, so the state never flips in the middle of a frame.
	 */
	public void myLoopThread() {
	
		iThreadCnt++;
		
		// Keeps the counter non-negative if it overflows.
		if (iThreadCnt < 0) {
			iThreadCnt = 0;
		}
		
		if (bPortraitMode == false) {
			paint(offCanvas);
			pause(100);
			key = -999;
		} else if (bMultiPlay == true) {
			mpgamecanvas.runMultiPlay();
		} else {
			if (GameCanvas.bPause) {
				processKey();
				paint(offCanvas);
				key = -999;
				bDrawSoft1 = false;
				bDrawSoft2 = false;
				
				if (bSetPause == true) {
					setPauseReal(setPauseReserve);
					bSetPause = false;
				}
				pause(100);
			} else {
				// A key held over from the previous frame is kept only while state is unchanged,
				// so a press never carries across a state change.
				if (statePreForKeyCheck != state) {
					key = -999;
				} else {
					key = keyPre;
				}
				keyPre = -999;
				
				// Counts down the frames set by freeBlockPause. setPause ignores requests until it
				// reaches 0.
				if (pauseCnt > 0) {
					pauseCnt--;
				}
				processKey();
				paint(offCanvas);
				network.netRun();
				key = -999;
				
				if (bSetPause == true) {
					setPauseReal(setPauseReserve);
					bSetPause = false;
				}
				// Pause requests are ignored until three frames have run.
				if (iThreadCnt > 2) {
					bStartPause = true;
				}
				statePreForKeyCheck = state;
			}
		}
		bSndCheckReady = true;
	}
	
	@Override
	protected void onAttachedToWindow() {
		Ksystem.println("---------onAttachedToWindow");
		Message msg;
		// Only the first attach schedules message 1, sent 100 ms later.
		if (bMsgAttach == false) {
			bMsgAttach = true;
			setPause(false);
			msg = mHandler.obtainMessage(1);
			mNextTime = SystemClock.uptimeMillis();
			mHandler.sendMessageAtTime(msg, mNextTime + 100);
			
			super.onAttachedToWindow();	
		}
	}
	
	private long mNextTime;
	 
	@Override
	protected void onDraw(Canvas canvas) {
		deviceWidthRealTime = 	this.getWidth();
		
		// Game logic always draws at 240x320. In portrait mode the image is stretched to the whole
		// view; otherwise it is drawn unscaled and centred horizontally.
		width = 240;
		height = 320;
		device_width = this.getWidth();
		device_height = this.getHeight();
		
		// Releases the wait loop in run(), which needs width and height set first.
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
		// Invalidating on every draw keeps the view redrawing continuously.
		this.invalidate();
			
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent evt) {
		// Returning false leaves the back key to the system.
		if(keyCode == KeyEvent.KEYCODE_BACK)
			return false;
		
		// 24 and 25 are the Android volume up and volume down keys. They are consumed here and
		// never reach the game.
		if (keyCode == 24) {
			volumeUp();
			applyVolume();
			reScreen = 1;
			return true;
		}
		
		
		if (keyCode == 25) {
			volumeDown();
			applyVolume();
			reScreen = 1;
			return true;
		}
		
		if(keyCode == KeyEvent.KEYCODE_BACK)
			keyCode = -901;

		
		// Hardware codes are mapped onto the soft keys -900 (left) and -901 (right). In state 3 or
		// in menu flag 18, only code 40 maps, and only to -901.
		if (bMultiPlay) {
			 if(keyCode == 45) {
				 keyCode = -900;
			 } else if(keyCode == 44){
				 keyCode = -901;
			 }
		}else if (	state ==   3 && m_message.flag == 0 && m_playMenu.flag == 0) {
			 if(keyCode == 40) {
				 keyCode = -901;
			 }
		} else if (	state ==  3 && m_message.flag == 0 && m_playMenu.flag == 2
				|| state == 2 && m_message.flag ==  0 &&  m_menuFlag[0] == 18)	{
			if(keyCode == 40) {
				 keyCode = -901;
			 }
		 } else {
			if(keyCode == 45) {
				 keyCode = -900;
			 } else if(keyCode == 44){
				 keyCode = -901;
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
	
	
	
	
	
	
	public void paint(Canvas canvas) {
		
		bEndPaint = false;
		offCanvas = canvas;
		GVDrawer.setGraphics(canvas, assetManager);
		
		if(bCanCheckPortraitMode) {
			// Portrait mode is assumed only when the view is exactly 320 wide.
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

	public void pauseReserve(int time) {
		timePauseReserve = time;
	}	
	public void println(String s) {
		Ksystem.println(s);
	}
	
	
	public void processKey() {
		if (key == -999) return;
		
		if (bPause) {
			if (key == 23 || key == 12) {
				setPause(false);
				sound.playVib();
			} 
			key = -999;
			return ;
		}

		switch (state) {
		case 0:	// Logo
			if (GameCanvas.logoView != null)
				logoView.keyProcess();
			key = -999;
			break;
		case 1:  // Mode Select
			if(bExitPopup == true) {
			
				if(key == 21 || key == 22 || key == 11 || key == 13) {
					// Left or right toggles the popup cursor between 0 (yes, which ends the game)
					// and 1 (no).
					cursorPopup = (cursorPopup + 1) % 2;
					reScreen = 1;
					
				} else if (key == 23 || key == 12) {
					if(cursorPopup == 0) {
						EndGame();
					} else {
						bExitPopup = false;
					}
				}
				
			} else if(bDemoMsg == true){
				bDemoMsg = false;
			} else {
				if (key == 19 || key == 20 ||
						key == 9 || key == 15) {
					processModeSelect(0);
				} else if (key == 23 || key == 12) {
					processModeSelect(1);
				} else if (key == -900) {
					connectMoreGames();
				} else if (key == -901) {
					bExitPopup = true;
					cursorPopup = 1;
				}
			}
			key = -999;
			break;
		// The key is not cleared here; myLoopThread resets it after paint.
		case 11:
			if(network.bNetLoadingBar == false) {
				network.EvKey(key);
			}
			break;
		}
	}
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
				state = 2;
			} else if (modeSelect == 1) {
				// Multiplay starts only without a hero or with a hero below level 10. Otherwise
				// the demo message is shown, and the next key in state 1 clears it.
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
	 * Returns begin..end-1 when end > begin; rand(3, 7) yields 3..6. When end equals begin, num
	 * becomes 1 and the result is begin or begin+1.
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
	@Override
	public void run() {
		// A Looper is prepared so that handlers can be created on this thread.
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
	 * This only queues a request, and only when it changes bPause, pausing is not blocked, the
	 * cooldown is over and both start flags are set. playTimeStop is updated even when the request
	 * is dropped.
	 */
	public void setPause(boolean doPause) {
		
		if(doPause == true && (GameCanvas.state == 3)) {
			playTimeStop = true;
		}else if( doPause == false){
			playTimeStop = false;
		}
		
		if (GameCanvas.bPause != doPause && GameCanvas.bBlockPause == false && pauseCnt <= 0 && pow.appStart == true	&& bStartPause == true) {
			bSetPause = true;
			setPauseReserve = doPause;
		}
	}
	
	public void setPauseReal(boolean doPause) {
		GameCanvas.bPause = doPause;
		if (GameCanvas.bPause) {
			// Clears pending touch and key input so nothing reaches the game through the resume
			// screen.
			GameCanvas.bTouch = false;
			GameCanvas.key = -999;
			if (sound != null) {
				sound.sndHideNotify();
			}
		} else {
	
			GameCanvas.reScreen = 1;
			if (GameCanvas.network != null)
				GameCanvas.network.Redraw();
			sound.sndShowNotify();
			// In state 2 with menu flag 4, a redraw level of 2 is used instead of 1.
			if (state == 2 && m_menuFlag[0] == 4) {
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
		
		// Scales view coordinates to the 240x320 logical screen. On a 480x640 view, a touch at
		// (100, 600) becomes (50, 300).
		int x = 100 * px * width / this.device_width;
		int y = 100 * py * height / this.device_height;
 
		
		x = x / 100;
		y = y / 100;
	
		
		GameCanvas.bTouch = false;
		
		// While paused, any touch acts as select (23), which resumes the game.
		if (GameCanvas.bPause) {
			onKeyDown(23, null);
			sound.playVib();
			return;
		}

		// Touch를 키값으로 변환 ( Soft key )...
		if (x >= (0) && x <= (90) && y >= (height - 20) && height <= height) {
			onKeyDown(-900, null);
			if (bDrawSoft1) {
				sound.playVib();
			}

		} else if (x >= (width - 90) && x <= (width) && y >= (height - 20) && height <= height) {
			onKeyDown(-901, null);
			if (bDrawSoft2) {
				sound.playVib();
			}
		}	
		// Touch를 좌표값으로 변환
		else {
			GameCanvas.bTouch = true;
			GameCanvas.touchX = x;
			GameCanvas.touchY = y;
		}
	}
	
	
	
	
	public void volumeDown() {
		
		if (GameCanvas.sound == null) {
			return;
		}
		
		Sound.m_VolFlag--;
		// Volume runs from 0 to 5 and wraps from 0 down to 5.
		if(Sound.m_VolFlag < 0 ) {
			Sound.m_VolFlag = 5;
		}else if( Sound.m_VolFlag >  5){
			Sound.m_VolFlag  = 5;	
		}
		afterVolumeChange();
	}
	public void volumeUp() {
		if (sound == null) {
			return;
		}

		Sound.m_VolFlag++;
		// Wraps from 5 up to 0.
		if (Sound.m_VolFlag >  5) {
			Sound.m_VolFlag = 0;
		}
		afterVolumeChange();
	}

}
