package com.rentevo.pow;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.rentevo.pow.gvl.GOFont;
import com.rentevo.pow.gvl.GVDrawer;
import com.rentevo.pow.gvl.GVKeyConstants;
import com.rentevo.pow.net.PacketHandler;

public class MPGameCanvas extends GameCanvas implements MPProtocol2, PacketHandler, GVKeyConstants, MPConstant,  MPConstant_array{

    /**
     * t is a shared field used as the loop counter by several draw methods, so a method called
     * inside one of these loops must not reuse it.
     */
    public int           t, t3;
    public int               actTargetIdx, actTarget2Idx, actIdx, gMyAct, gMaxSkill;
    public int actResultCnt;
    public int gActCur;        public byte[] gMySkill;
    public Bitmap   patternImg, numImg[];
    public Canvas          g           = null;

    ////
    public int             refCX, refCY;

    public int             MENU_NUM = 7;


    public String[]    gStrname, gStrstartTalk, gStrwinnerTalk;
    public boolean[]   guJoin;
    public int[]       guLocation, guHp, guMp;
    public byte[]      guFace;
    public int[]       guFaceType, guAct, guResultHp, guResultMp, guUnitHp,
            guUnitMp, guGapHp, guPosX, guPosY, myNeedMp;
    public byte[]      actData;
    public int         g_battleResult;
    public int           pauseReserve          = 0;
    public int         g_myAccuracy, tmpAccPointX, g_remainSec;

    public boolean             bPauseUse;
    public boolean g_repaintSec;
    public boolean bDouble, t_bDrawSelBar, t_bNumDn, t_bCanSkill,
            t_bLocation;

    public byte                gGameType;
    public String[]            strNotice;
    public Bitmap[]            uiImg, actImg;
    public Bitmap              menuiconImg;
    public int tmpImgIdx, tmpVal, x, y, stateCount, tmpMsgProc;
    public int[] selectStack;
    public int stackPos, swWidth,
            swHeight;
    public int menuIndex, state;

    /*
	 * font
	 */
    public GOFont     fontWhite            = null;
    public Canvas offG;

    /*******************************************************************************************************************
     * Util Methods
     ******************************************************************************************************************/
    void drawMent(Canvas g, int mode) {
	int sx, sy;
	
        // guLocation % 2 picks the left or right column and guLocation / 2 picks the top or bottom
        // row. Mode 0 or 1 shows that column. Mode 2 shows units whose column equals guLocation[0]
        // when g_battleResult is 1, and the other units otherwise.
        for (t = 0; t < 4; t++) {
			if (guJoin[t]
			        && ((guLocation[t] % 2) == mode || (mode == 2 && ((g_battleResult == 1 ? (guLocation[t] % 2) == guLocation[0]
			                : (guLocation[t] % 2) != guLocation[0]))))) {
				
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
				
				 drawBox(g, x, y, swWidth, 23, 0);
				drawStringCenterCol(x, y - 8, mode == 2 ? gStrwinnerTalk[t]
				        : gStrstartTalk[t], 0xffffff);
			}
		}
    }

    public void drawMenu() {
        drawBackground(offG);

		// With MENU_NUM 7, 80 / 7 = 11, which the clamp raises to 19, so the icon row spans 6 * 19
		// + 11 = 125 px and starts at (swWidth - 125) / 2.
		int menuGap = 80 / MENU_NUM;
		if (menuGap > 30)
			menuGap = 30;
		else if (menuGap < 19)
			menuGap = 19;
		
		int curY = (state == 162 || state == 163 ||  state == 164)? 30 : ((state == 10) ? 40 : 0 );
		
        for (t = 0; t < MENU_NUM; t++) 
			GVDrawer.drawClipImage(offG, menuiconImg, (swWidth - (MENU_NUM - 1)
			        * menuGap - 11) / 2
			        + t * menuGap, refCY + 6 + curY,
			        12 ,
			        15,
			        12,
			        0);
    }
    /**
     * Must keep the same gap, centring and curY as drawMenu so the cursor frame (clip x 0) lands
     * on the icon at selectStack[stackPos].
     */
    public void drawMenuC(Canvas g) {
		int menuGap = 80 / MENU_NUM;
		if (menuGap > 30)
			menuGap = 30;
		else if (menuGap < 19)
			menuGap = 19;
		
		int curY = (state == 162 || state == 163 ||  state == 164)? 30 : ((state == 10) ? 40 : 0 );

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
     * Digits are drawn right to left from the ones place, stepping sx left 8 px per digit, so sx
     * is the right edge. The "mid == 1" test makes 0 draw as a single "0".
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
					
					// A comma goes in after every third digit only while higher digits remain,
					// e.g. 12345 draws 5,4,3 then "," then 2,1, and 123 gets no comma.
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
		    
		// Digits come from the numImg[3] strip of 12x13 cells, so digit s is clipped at x = s *
		// 12.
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
		    
		// Negative values are drawn as their magnitude, in red, and t_bNumDn records the sign;
		// positive values are green.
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
			
		// Built right to left as ")", the digits, "+", then "(" 5 px further left, giving
		// "(+1,234)" ending at sx.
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
    void drawOk(int sy) {
	drawBox(g, refCX - 13, sy + 1, 24, 15, 3);
	drawStringCenterCol(g, refCX, sy, strBtn[0], 0xffffff);
    }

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
	// One extra tile per axis covers the partial tile at the right and bottom edges.
	int aidXIdx = swWidth / patternImg.getWidth() + 1;
	int aidYIdx = swHeight / patternImg.getHeight() + 1;

	for (int tX = 0; tX < aidXIdx; tX++) {
		for (int tY = 0; tY < aidYIdx; tY++) {
	    	// Odd rows draw the tile whole. Even rows swap its two slices (source x 31 at the
	    	// start, source x 0 after 21 px) to stagger the pattern. These fixed sizes match only
	    	// a tile 52 px wide and 24 high.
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
        // The dot count cycles every 4 ticks of stateCount: "", ".", "..", "...".
        if (stateCount % 4 == 1) {
            s = ".";
        } else if (stateCount % 4 == 2) {
            s = "..";
        } else if (stateCount % 4 == 3) {
            s = "...";
        } else {
            s = "";
        }
        
        // The box width is measured without the dots so it stays fixed while they animate.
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


    void drawResult() {
		// A negative actResultCnt turns the animation off. Each call moves HP and MP one step and
		// raises the floating number 2 px.
		if (actResultCnt >= 0) {
	        for (t = 0; t < 4; t++) {
				if (guJoin[t]
				        && (t == actIdx || t == actTargetIdx || t == actTarget2Idx)) {
					
					// Stepping stops only on exact equality, so guUnitHp and guUnitMp must divide
					// the gap to the result values evenly.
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
					// Right-column units are mirrored, so their number is placed at swWidth -
					// guPosX.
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
            // This runs after drawBar, so the bar shows zero while the stored HP of an involved
            // unit is raised to 1.
            for (t = 0; t < 4; t++) {
				if (guJoin[t]
				        && (t == actIdx || t == actTargetIdx || t == actTarget2Idx)) {
					
					if (guHp[t] == 0)
						guHp[t] = 1;
					
				}
			}
			actResultCnt++;
		}
    }

    void drawSelAct() {
		x = 0;
		// Slides the panels in from the left over the first ticks: -40, -20, then 0.
		if (stateCount == 0)
			x = -40;
		else if (stateCount == 1)
			x = -20;
		
        for (t = 0; t < 4; t++) {
			// State 99 shows every living joined unit with its guAct. Otherwise only the actor and
			// its targets are shown, reading actData at gActCur + 4, + 16 and + 36.
			if (!guJoin[t] || guHp[t] <= 0
			        || (state != 99 && t != actIdx
			                && t != actTargetIdx && t != actTarget2Idx))
				continue;
			
			y = gGameType == 0 ? 33
			        : guLocation[t] / 2 == 0
			                ? 33
			                : swHeight - 33 - 23;
			
			// Any other face type keeps tmpImgIdx and bDouble from the previous unit.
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
			
			tmpVal =  (state == 99) ? guAct[t] : (t == actIdx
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

				// Codes 0 and 3 to 8 use frame 0 with expression tmpImgIdx + 6. The rest use frame
				// 1 with tmpImgIdx + 12.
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
				// Right-column panels are mirrored around swWidth.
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


        // gMySkill holds ids starting at 3, so cost and name tables are indexed with id - 3. The
        // skill button is lit if any one skill is affordable with guMp[0].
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
        
        // 99 means nothing is highlighted. 0 frames the right button, 1 the left, 2 the top, and
        // anything else the bottom skill button.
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
		if (t_bDrawSelBar) {
	    	int sy = refCY-40;

			drawBox(g, refCX, sy+3, 110, 38, 0);
			
			GVDrawer.drawImage(g, uiImg[35], refCX - 44 + uiX[35], sy + uiY[35], 0);
			
			GVDrawer.drawImage(g, uiImg[36], refCX - 44 + uiX[36], sy + uiY[36], 0);
			
			GVDrawer.drawImage(g, uiImg[37], refCX - 44 + uiX[37], sy + uiY[37], 0);
		}
    }
    
    public void drawSelMsg(Canvas g, int type) {
	int tSY = 0;

		if ( gGameType == 0 )
			tSY = -6;
		
		if ( type == 0 && g_remainSec > 5 ) {
		}

		int sy = tSY + refCY + 17 - 70;
	
		switch ( type )
		{
		case 0:
			// Above 5 seconds the prompt is shown. From 5 down, only the countdown digit is shown.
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
		// Cleared on every call so the seconds display is redrawn only when requested again.
		g_repaintSec = false;
    }

    void drawSelPoint(Canvas g) {
    	int sy = refCY - 40;

    	// State 98 shows the hit result: 100 and 20 have their own images, and any other value
    	// marks the hit at tmpAccPointX.
    	if ( state == 98 )
    	{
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
    	// The target marker blinks on even ticks.
    	if (stateCount % 2 == 0)
			GVDrawer.drawImage(g, uiImg[38], refCX - 44  + 72 + uiX[38], sy + uiY[38], 0);
		GVDrawer.drawImage(g, uiImg[34], tmpAccPointX + uiX[34], sy + uiY[34], 0);
		
		if ( state == 97 )
		{
			// In state 97 the value is sent once the moving pointer passes the target at refCX +
			// 28.
			if ( tmpAccPointX > refCX - 44 + 72 )
			{
				sendAccuracy();
			}
	
		}
    }

public void drawSelSkl(Canvas g) {
	int sy = refCY-15;
	
	drawBox(g, refCX, sy+35, 148, 80, 0);
	
	// The highlight bar follows menuIndex in 17 px rows, the same spacing as the skill names
	// below.
	GVDrawer.fillRect(g, refCX-70, sy+menuIndex*17 , 140, 17, 0xc5b40b);
	for ( t = 0; t < gMaxSkill; t++ )
	{
		// Skills the player cannot pay for with guMp[0] are greyed.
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

}
