/*
 * Runs the startup screens as a per-frame state machine: draw() renders the current state and
 * advances timed steps, while keyProcess() handles input for the same state. The logo shows for
 * LOGO_SCREEN_TIME ms, then a sound prompt whose soft keys set the volume and open the title, and
 * any key on the title initializes the game and enters mode select. cuState and chkTime are
 * static, so all instances share them.
 */
package com.rentevo.pow;

import android.content.Intent;
import android.graphics.Bitmap;

import com.rentevo.pow.gvl.GVDrawer;

class Logo extends GameCanvas{
	 public static final byte STATE_LOGO_SHOW_PRE	= -1;
	 public static final byte STATE_LOGO_SHOW		= 0;
	 public static final byte STATE_LOGO_SOUND		= 1;
	 public static final byte STATE_TITLE			= 2;
	 public static final byte STATE_DEMO_MSG 		= 3;	 
	 
	 /**
	  * Milliseconds, compared against System.currentTimeMillis() minus chkTime.
	  */
	 public static final int LOGO_SCREEN_TIME		= 2500;	
	
	 public static long   chkTime 		= 0 ;		 
	 
	 public static int cuState			= STATE_LOGO_SHOW_PRE ;
    
	 Bitmap img_logo1	= createMixImage("logo1") ;	
	 
	/** draw() 호출 횟수.*/
	public int stateCnt = 0;	
	
	public Logo() {
		super(pClass);
		chkTime = System.currentTimeMillis() ; 		
		stateCnt = 0;
	}

	public void clearClass() {  
		img_logo1 = null ;		
	}
	
	public void draw() {
		stateCnt++;		
		// The first frame only stamps chkTime, so the logo time counts from the first drawn frame
		// rather than from construction.
		if( cuState == STATE_LOGO_SHOW_PRE )
		{				
			cuState = STATE_LOGO_SHOW;
			chkTime = System.currentTimeMillis() ;			
		}	
		else if( cuState == STATE_LOGO_SHOW ) 
		{
			clear(0xFFFFFF);
			// stateCnt rises on every draw, so this preload runs once, on the third frame, while
			// the logo is still up.
			if( stateCnt == 3 )
			{     			
				if( Img_Rentevo == null )
					Img_Rentevo = createMixImage(scrImgui.getStr(36));			
				if (Img_PressAnyKey == null)
					Img_PressAnyKey = createMixImage(scrImgui.getStr(42));
				loadTitle() ;
			}	
			if( img_logo1 != null )
				drawImage(img_logo1, cX, cY, 0xFF0000);  
			
			// After 2500 ms the logo bitmap is dropped and message 40 is set, for the sound prompt
			// to draw in the next state.
			if(System.currentTimeMillis() - chkTime > LOGO_SCREEN_TIME) 
			{
				img_logo1 = null ;
				requestFocusFromTouch();			
				cuState = STATE_LOGO_SOUND ; 
				m_message.SetMessage(40) ;
			}
		}
		else if( cuState == STATE_LOGO_SOUND ) 
		{
			clear(0x000000);								
			GVDrawer.setFont(fontWhite) ; // 전체 FONT 
			m_message.DrawMessage() ;		
			
			bMultiPlay = false;
			drawBtnEx(12, 13, true);		
			if( sound != null )
				if( Sound.loadSound == 0)
					Sound.loadSound = 1; 
		} 
		else if( cuState == STATE_TITLE ) 
		{  
			pClass.gamecanvas.DrawTitle(true) ;				
		} 
		else if( cuState == STATE_DEMO_MSG )
		{
			demoMsg(0) ;	 
		}
	}
	
	public void keyProcess()
	{
		if( cuState == STATE_LOGO_SHOW ) {
			
		}
		else if( cuState == STATE_LOGO_SOUND ) {
			if( key == AVK_SOFT1 || key == AVK_SOFT2 ) {
				
				// SOFT1 restores DEFAULT_VOLUME only when the volume is 0, keeping any nonzero
				// level, and SOFT2 mutes.
				if( key == AVK_SOFT1 ) {
					if( Sound.m_VolFlag == 0)
						Sound.m_VolFlag = MPConstant.DEFAULT_VOLUME ;
				}
				else
					Sound.m_VolFlag = 0 ; 		
			
				GameSaveEnv();
				putSound(0);
				cuState = STATE_TITLE;		
				loadTitle() ;
			}			
		}
		else if( cuState == STATE_TITLE ) {
			if(keyIsKey(key) ) {
				reScreen=1;
				GameInit() ;
				mpgamecanvas.appInit();
				gotoModeSelect();	
			}
		}
		else if( cuState == STATE_DEMO_MSG ) 
		{				
			if(key == AVK_SOFT1 || key == AVK_SELECT)
			{   
				bDemoMsg = false;
				cuState =STATE_TITLE ;
			}
			else if( key == AVK_SOFT2)
			{
				try {
					GameCanvas.pClass.startActivity(
							Intent.getIntent("market://search?q=pub:\"Example Publisher\"")
							.setAction(Intent.ACTION_VIEW));
				} catch (Exception e) { e.printStackTrace(); }
				
				pClass.destroyApp() ;
			}			 
		}			
	}
	
	/**
	 * Accepts every key, so any press on the title screen proceeds.
	 */
	private boolean keyIsKey(int key) { 
		return true ;
	} 
	 
}
