package com.rentevo.pow;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import com.rentevo.pow.gvl.GVDrawer;
import com.rentevo.pow.gvl.GVKeyConstants;
import com.rentevo.pow.net.PacketHandler;

/**
 * Draws the battle screen for up to four participants. Per-participant state lives in the parallel
 * gu* arrays, indexed by slot 0 to 3.
 */
public class MPGameCanvas extends GameCanvas implements MPProtocol2, PacketHandler, GVKeyConstants, MPConstant, MPConstant_array{
    
    /**
     * Top-left position read by drawCharPart. sprx and spry below are the sprite anchor, set by
     * drawChar and read by drawCharPartSpr.
     */
    public int x;
    public int y;
    public int sprx;
    public int spry;
    /**
     * Shared loop counters. drawFace, drawError and drawCharWait loop on t, and the default case
     * of drawBox loops on t2, so a callee that writes the same field disturbs the caller's loop.
     */
    public int t;
    public int t2;
    public int tmpMsgErr;
    public int tmpVal;
    public String tmpStr;
    public int tmpStartBoxX;
    public int tmpStartBoxY;
    public int g_curStage;
    public int g_totalStage;
    public int g_battleResult;
    public byte gGameType;
    public int g_myWin;
    public String missionName;
    public byte g_missionGrade;
    public int g_myLose;
    public int g_gainGold;
    public int g_gainExp;
    public int g_gainFame;
    public int g_rankNow;
    public int g_turnCnt;
    public String gainItemName;
    public int swWidth;
    public int swHeight;
    public int refCX;
    public int refCY;
    public int state;
    public Canvas g   = null;
    public String[] gStrname;
    public String[] gStrguildName;
    public byte []guFace;
    public int[] guPosX;
    public int[] guPosY;
    public int[] guWeapon;
    public int[] guFrame;
    public int[] guFaceType;
    public int[] guAid;
    public int[] guLocation;
    public boolean[] guJoin;
    public boolean t_bDefaultMsgErr;
    public boolean t_bLocation;
    public Bitmap faceUI[];
    public boolean bDouble;
    
    public Bitmap uiImg[];
    public Bitmap sprbodyImg[];
    public Bitmap sprheadImg[][];
    public Bitmap sprwepyImg[][];
    public Bitmap sprswordEffImg[][];
    public Bitmap sprEffImg[][];
    public Bitmap sprShadowImg[];
    public Bitmap sprMonImg[];
    public Bitmap sprMonWpImg[];
    public Bitmap sprMonEffImg[];
    public Bitmap sprMonSwordImg[];
    
    public Sprite[] sprbodySprite;
    public Sprite[][] sprheadSprite;
    public Sprite[][] sprwepSprite;
    public Sprite[][] sprswordEffSprite;
    public Sprite[][] sprEffSprite;
    public Sprite[] sprShadowSprite;
    public Sprite[] sprMonSprite;
    public Sprite[] sprMonWpSprite;
    public Sprite[] sprMonEffSprite;
    public Sprite[] sprMonSwordSprite;
    
    public GameCanvas gamecanvas;
    
    /**
     * The meaning of X and Y depends on type. Types 0 and 7 treat them as the box centre; types 1,
     * 3 and the default treat them as the top-left corner.
     */
    public void drawBox(Canvas g, int X, int Y, int Width, int Height, int type)
    {
       switch(type)
        {    
           case 0:
           case 7:
               // Odd sizes are rounded up so that X-Width/2 is exactly centred. For example, Width
               // 121 becomes 122 and the left edge is X-61.
               if(Width%2==1) Width+=1;
               if(Height%2==1) Height+=1;
               tmpStartBoxX   = X-Width/2;
               tmpStartBoxY   = Y-Height/2;
               // Type 0 fills the box black before framing it. Type 7 draws the frame over
               // whatever is already there.
               if(type==0)
                   GVDrawer.fillRect(g, tmpStartBoxX, tmpStartBoxY, Width, Height, 0);      
               GVDrawer.drawRect(g, tmpStartBoxX+1, tmpStartBoxY+1, Width-2, Height-2, 0xADAAAD);
               // The corner bitmaps are drawn plain on the left and mirrored on the right, so both
               // sides share one image.
               drawImage2(g, tmpStartBoxX+uiX[2], tmpStartBoxY+uiY[2], uiImg[2]);
               drawImageMir(g, tmpStartBoxX+Width+uiX[2], tmpStartBoxY+uiY[2], uiImg[2]);
               drawImage2(g, tmpStartBoxX+uiX[3], tmpStartBoxY+Height-2-5+uiY[3], uiImg[3]);
               drawImageMir(g, tmpStartBoxX+Width+uiX[3], tmpStartBoxY+Height-2-5+uiY[3], uiImg[3]);
               break;
           case 1:
               // Lines are shortened and recoloured near the ends, which gives the top and bottom
               // edges shaded corners.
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
               // This draws a one-pixel white frame just outside the rectangle, plus the four
               // inner corner pixels. In the exit popup it marks the selected button.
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
               // The grey edge columns skip the top and bottom rows, and the inner columns are
               // grey with a black inset, so the four corner pixels stay unpainted.
               GVDrawer.fillRect(g, X, Y+1, 1, Height-2, 0x525152);
               GVDrawer.fillRect(g, X+Width-1, Y+1, 1, Height-2, 0x525152);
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
        gamecanvas.drawBtn(x, y);
    }
    
    /**
     * Layers are drawn back to front: back effects, shadow, back weapon, body or monster, head,
     * aid effect, front weapon, front effects. Reordering these calls changes what overlaps what.
     */
    void drawChar(Canvas gl, int n) {
        // An odd location means the right side, where every part is drawn mirrored.
        t_bLocation = (guLocation[n]%2 != 0 ? true : false);
        sprx = guPosX[n];
        spry = guPosY[n];
        
        //  draw effect sprite : back weapon
        drawEffect(n, true);
        
        // guFaceType 2 marks a monster, which gets no shadow and no human head.
        if(guFaceType[n] != 2) {
            
            checkImgSpr(sprShadowImg, sprShadowSprite, "sprshadow");
            drawCharPartSpr(gl, sprShadowImg, sprShadowSprite, guFrame[n]);
        }
        
        boolean bBackWp = false;
        
        // The frame's hundreds digit selects the skill, and the remainder indexes the back-draw
        // tables. For example, frame 215 is skill 2, entry 15.
        if(guFaceType[n] == 2) {
            
            bBackWp = backDraw_monWp[guFrame[n]%100];
            if(bBackWp == true) {
                checkImgSprEx(sprMonWpImg, sprMonWpSprite, "spr_wp_mon", 0);
                drawCharPartSpr(gl, sprMonWpImg, sprMonWpSprite, guFrame[n]);
            }
        } else {
            
            int frameSkill = guFrame[n]/100;
            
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
            
            checkImgSpr(sprShadowImg, sprShadowSprite, "sprshadow");
            drawCharPartSpr(gl, sprShadowImg, sprShadowSprite, guFrame[n]);      
            checkImgSpr(sprbodyImg, sprbodySprite, "sprbody");
            drawCharPartSpr(gl, sprbodyImg, sprbodySprite, guFrame[n]);
        }
        
        if(guFaceType[n] != 2) {//human head
            // Only face type 0 picks a head by guFace. Other human types always use head 1.
            int weaNum = 0;
            if(guFaceType[n] == 0)
                weaNum = guFace[n];
            
            checkImgSpr(sprheadImg[weaNum], sprheadSprite[weaNum], "sprhead"+(weaNum+1));
            drawCharPartSpr(gl, sprheadImg[weaNum], sprheadSprite[weaNum], guFrame[n]);
        }

        //buffer effect
        if(guJoin[n] == true && state != 105) {
            
            // Aid codes 11, 12 and 13 map to aid effects 0, 1 and 2. No aid effect is drawn while
            // state is 105.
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
            
            // A weapon not drawn behind the body is drawn here instead, so it appears exactly
            // once.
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
     * Draws a whole bitmap at x and y plus the offset. Mirroring uses t_bLocation from the last
     * drawChar call.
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
                // The mirrored left edge is swWidth minus the unmirrored right edge.
                drawImage(gl, ((swWidth)-(x+offSetX+img.getWidth())), y+offSetY, img);
            } else {
                drawImage(gl, x+offSetX, y+offSetY, img);
            }
        }
    }
    
    /**
     * imgWay[0] is used for the normal side and imgWay[1] for the mirrored side.
     */
    void drawCharPartSpr(Canvas g, Bitmap[] imgWay, Sprite[] sprite, int frameNum) {
        
        Sprite spr = sprite[0];
        int frame = -1;
        
        // Frames 100 to 199 use sprite[1], frames 200 to 299 use sprite[2], and the rest use
        // sprite[0]. frame is the remainder within the hundred, so 215 gives sprite[2], frame 15.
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
        
        // Mirrored x is swWidth-(sprx-offx+w). With swWidth 480, sprx 100, offx 10 and w 40, the
        // normal span is 90 to 130 and the mirrored left edge is 350.
        if(t_bLocation == true) {
            GVDrawer.drawClipImage(g, imgWay[1], (swWidth)-(sprx-spr.offx[frame]+spr.w[frame]), 
                    spry-spr.offy[frame], spr.w[frame], spr.h[frame], spr.x[frame], spr.y[frame]);
        } else {
            GVDrawer.drawClipImage(g, imgWay[0], sprx-spr.offx[frame], spry-spr.offy[frame], 
                    spr.w[frame], spr.h[frame], spr.x[frame], spr.y[frame]);
        }
    }
    
    /**
     * Calls drawAniWait once for each joined slot.
     */
    void drawCharWait(Canvas gl) {
        
        for(t = 0; t<4; t++) {
            
            if(guJoin[t] == true)
                drawAniWait(gl);
        }
    }
    
    /**
     * Called twice per character, first with bWeapon true (behind) and then with bWeapon false (in
     * front). It always draws on the field g, not on the canvas passed to drawChar.
     */
    void drawEffect(int n, boolean bWeapon) {
        
        int frameSkill;
        boolean bEff;
        
        if(guFaceType[n] == 2) {    //monster
            
            // Monsters have no back effects, so the back pass draws nothing for them.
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
            // Effect 2 goes behind the body when its table entry is true and in front otherwise,
            // so across both passes it is drawn once.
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
    
    /**
     * Only game types 0, 1 and 2 draw a result box. Any other value draws nothing.
     */
    void drawEndBattle() {
        int boxY;

        switch(gGameType) {
            
            case 0:
            case 1:
                // The box is 164 high and centred on refCY, so its top is refCY-82 and text starts
                // 5 below it.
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
                // The box centre is boxY+82, which is refCY+8. With height 174 its top is about
                // refCY-79, just above the first text line.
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

                // "NONE" means no item was gained. gainItemName must not be null here.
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
        
        // A 63-high box centred 25 below the title's baseline holds the stage counter and message
        // lines.
        drawBox(g, refCX, boxY+25, 160, 63, 0);
        drawStringCenterCol(g, refCX, boxY, missionName, 0x41FF41); //mission name
        
        tmpStr = GAME_STR[26]+" " +g_curStage+"/"+g_totalStage;
        drawStringCenterCol(g, refCX, boxY+17, tmpStr, 0xFFFFFF);
        drawStringCenterCol(g, refCX, boxY+34, GAME_STR[28], 0xFFFFFF);
    }
    
    public int t_msgErrIdx;
    public String strTempMsg[];
    
    /**
     * msgErr is one flat list. msgErrLine[i] is the line count of message i, so message i starts
     * at the sum of the earlier counts. With counts {2,3,1} and tmpMsgErr 2, the start is 5 and
     * one line is shown.
     */
    void drawError() {
        t_msgErrIdx = 0;
        for(t=0; t<tmpMsgErr; ++t)
            t_msgErrIdx+=msgErrLine[t];

        tmpVal = 0;
        for(t=0; t<msgErrLine[tmpMsgErr]; ++t)
        {
            // The flag is set just before it is tested, so every line is always copied. strTempMsg
            // needs at least msgErrLine[tmpMsgErr] slots.
            t_bDefaultMsgErr    = true;

            if(t_bDefaultMsgErr)
                strTempMsg[t]   = msgErr[t_msgErrIdx+t];

            if(tmpVal < strTempMsg[t].length())
                tmpVal   = strTempMsg[t].length();
        }

       // The box is 10 pixels per character of the longest line wide. It is one row taller than
       // the text (17 per row, plus 12) to leave room for the OK button.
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
    
    /**
     * The 146 by 74 box at refCX-73, refCY-37 is centred, and button 0 or 1 is highlighted by
     * cursorPopup.
     */
    void drawExitPopup(Canvas gl) {
        
        drawBox(gl, refCX-73, refCY-37, 146, 74, 5);

        drawStringCenterCol(gl, refCX, refCY-28, GAME_STR[56], 0xFFFFFF);
        drawStringCenterCol(gl, refCX, refCY-28+17, GAME_STR[57], 0xFFFFFF);

        for(int i=0; i<2; ++i)
        {
            // Type 3 (selected) adds a white frame, and type 2 falls to the plain default box.
            drawBox(gl, refCX-44+i*55, refCY+12, 33, 15, 2+(gamecanvas.cursorPopup == i ? 1 : 0));
            drawString(gl, GAME_STR[40+i], refCX-44+17+i*55, refCY+12-1, 0xF0000, gamecanvas.cursorPopup == i ? 0xFFFFFF : 0x646464);
        }
    }
    
    /**
     * guLocation encodes the corner: even means left and odd means right, and location/2 of 0
     * means top while anything else means bottom.
     */
    public void drawFace(Canvas gl) {

        int boxY;
        
        for(t=0; t<4; ++t) {

            if(guJoin[t] == false) continue;

            if((guLocation[t]%2) == 0) { //left side
                
                if(guFaceType[t] == 0) {
                    
                    // The face bitmap is loaded, drawn and then released, so it is reloaded on
                    // every call. systemGc at the end reclaims it.
                    checkImg(faceUI, "face", guFace[t]);
                    drawImage2(gl, 0, guLocation[t]/2 == 0 ? 0 : swHeight-12, faceUI[guFace[t]]);

                    //memory free
                    faceUI[guFace[t]] = null;
                }

                boxY = guLocation[t]/2 == 0 ? 12 : swHeight-12-21;
                drawBox(gl, 0, boxY, 80, 21, 1);

                // On odd turn counts a non-empty guild name replaces the player name, so the two
                // alternate. gStrguildName entries must not be null.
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
}
