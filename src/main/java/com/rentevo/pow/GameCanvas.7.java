package com.rentevo.pow;

import android.graphics.Bitmap;
import android.view.View;
import com.rentevo.pow.gvl.GOArr;
import com.rentevo.pow.gvl.GOScr;
import com.rentevo.pow.gvl.GVDrawer;
import com.rentevo.pow.gvl.GVKeyConstants;
import com.rentevo.pow.gvl.GVUtil;
import java.util.Random;

public class GameCanvas extends View implements GVKeyConstants, Runnable, Constants, Constants_array, Constants_imgId {
    public static byte[] Img_Eff_C;
    public static byte[] Img_Eff_E_C;
    public static byte[] Img_Eff_G_C;
    public static STRUCT_SPRITE[] Spr_Eff;
    public static STRUCT_SPRITE[] Spr_Eff_E;
    public static STRUCT_SPRITE[] Spr_HitEff;
    public static STRUCT_SPRITE[] Spr_Propel;
    public static STRUCT_SPRITE[] Spr_SwordLight;
    public static STRUCT_SPRITE[] Spr_effect_light;
    public static short delay;
    public static short delayFlag;
    public static Bitmap img_effect_light;
    public static Bitmap img_shadow;
    public static short m_appearGen;
    public static int m_curStageVisit;
    public static short m_effCnt;
    public static short m_effFlag;
    public static int m_getFame;
    public static short m_invertFlag;
    public static int m_menuNum;
    public static int m_missionCnt;
    public static short m_offX;
    public static short m_offY;
    public static int m_playSec;
    public static short m_scrCnt;
    public static short m_selMisFlag;
    public static short m_selSideFlag;
    public static short m_spdFlag;
    public static long m_startTick;
    public static String[] m_strDet;
    public static short m_warFlag;
    public static byte playEndFlag;
    public static Random rand;
    public static int reScrFlag;
    public static int reScreen;
    public static GOScr scrEdat;
    public static GOScr scrImgchar;
    public static GOScr scrImgeff;
    public static GOScr scrImgui;
    public static GOScr scrMdat;
    public static long sndLastPlayTime;
    public static int state;
    public static int tickPerFrame;
    public static GameMenu gamemenu = null;
    public static Sound sound = null;
    public static boolean bCheat = false;
    public static GOArr[] m_aoItemArray = new GOArr[3];
    public static Bitmap[] imgTile = new Bitmap[1];
    public static POINT scrSize = new POINT();
    public static POINT scrTrueSize = new POINT();
    public static Bitmap[] Img_Game = new Bitmap[45];
    public static Bitmap[] imgSkillIcon = new Bitmap[4];
    public static Bitmap[][] imgQuickSlotIcon;
    public static INFO_HERO m_sHero;
    public static int[] m_menuFlag;
    public static short[] m_menuSelNum;
    public static short[] m_menuStNum;
    public static INFO_PLAYMENU m_playMenu;
    public static String[] m_missionName;
    public static short[] m_missionSidenum;
    public static STRUCT_SIDEINFO[] m_sideInfo;
    public static String[] m_rulerName;
    public static INFO_SCROLL_STR m_ScrollStr;
    public static STRUCT_ENMINFO m_enmInfo;
    public static INFO_QUICK m_useQuick;
    public static long[] m_curTick;
    public static Bitmap[] Img_Mon_C;
    public static Bitmap[] Img_Mon1_C;
    public static STRUCT_SPRITE[][] Spr_Mon;
    public static STRUCT_SPRITE[][] Spr_Sword;
    public static STRUCT_SPRITE[][] Spr_Sword_Sk;
    public static String[] menu_detail;
    public static String[] menu_detail3;
    public static String[] menu_detail6;

    /**
     * The first byte is the sprite count, 0 to 255. Each sprite then takes 12 bytes (x, y, w, h,
     * anchor x, anchor y, two bytes each), so 2 sprites need 25 bytes. A count of 0 gives an empty
     * array.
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

    byte[] LoadText(int fileIdx, int strIdx){
        return LoadTextStr(fileIdx, strIdx).getBytes();
    }

    /**
     * Each call opens its own GOScr and releases it before returning.
     */
    String LoadTextStr(int fileIdx, int strIdx){
        GOScr scr = new GOScr(scrEdat.getStr(fileIdx));
        String str = scr.getStr(strIdx);
        scr.release();
        return str;
    }

    /**
     * No alpha byte is set: (255, 128, 0) gives 0xFF8000.
     */
    int MAKE_RGB(int r, int g, int b){
        return (r & 0xff) << 16 | (g & 0xff) << 8 | b & 0xff;
    }

    /**
     * Index bands pick the table: below 300 reads table 0 at row idx-101 (101 is row 0), below 500
     * reads table 1 at idx-301, and the rest read table 2 at idx-501. Columns start at 2.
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
            // The tile array itself is dropped, not just its entries, so imgTile stays null until
            // it is allocated again.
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
       
       // This restores the full screen size and zero offsets. PlayGameInit then narrows them to
       // the 240x243 play area, shifted down 16.
       scrSize.x = scrTrueSize.x;
       scrSize.y = scrTrueSize.y;
       m_offX =0; m_offY =0;
    }

    void PlayGameInit(){//게임 초기화
 
    	// The sword type is read before the free so that only its own slot in Spr_Sword,
    	// Spr_Sword_Sk and Img_Game[40..41] is loaded further down.
    	m_sHero.swordFlag = GetType(m_sHero.equipInv[0].idx);
    	
        GameCanvas.this.BSound_Stop();
        PlayGameFree();

        gamemenu.FreeMenu();
        LoadGamePlayUI_img();
 
        scrSize.x = 240;
        scrSize.y = 243;
        m_offX = 0;
        m_offY = 16;
        
        state = 3;
        delayFlag = 2;
        delay = 1;
        
    	playEndFlag = 0;
        reScrFlag = 0;		//리스크린 값 0으로 초기화		

        m_curStageVisit = 0;//현재맵
        int mapnum = 0;
        
        // A resumed battle opens map 1 and keeps the hero's position, scroll count and fame; only
        // a new battle places the hero at the side's start cell and zeroes them.
        if(m_warFlag != 0){
        	mapnum= 1;
        }
        else//새 전투: 시작 위치 지정
        {
        	// The cell is scaled by 27 and offset by 12 and 20, so stX 3 and stY 2 give 93 and 74.
        	// Both position slots get the same value.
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
        // PlayGameFree has just cleared Spr_Mon, so these null checks always pass here. The same
        // holds for Img_Game[37] and the icon arrays below.
        for(int i = 0; i < 2; i++){
	        if(Spr_Mon[i] == null){
	        	Spr_Mon[i] = LoadSprite(i+82);
	        }
        }
     
        ChangeMapInit(mapnum);
        
        LoadMon();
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
        	// On resume, m_startTick holds elapsed time and is turned back into a start time: now
        	// 1000 with 120 stored gives 880. A new battle sets m_warFlag to 1 so the next init
        	// takes this resume branch.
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
     * Digits are drawn right to left from posx-dx, each taken from a strip at ptx + digit*dx. With
     * val 305, posx 100, dx 8 and bew 1, the 5 lands at 92, the 0 at 83 and the 3 at 74. Zero
     * draws one '0' glyph, and a negative value or null image draws nothing.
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
	 * Two offset rectangles per layer give clipped corners: the shadow spans x-2..x+dx+1 and
	 * y-2..y+dy+1, the border one pixel less. boardId is used as the fill colour.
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
     * Returns the 1-based slot of the first match among 25 bag slots, or 0 when none holds the
     * item.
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
     * Text block layout: a 2-byte count (low byte first), then count+1 2-byte offsets, so string t
     * spans offsets t to t+1. pFtPos holds 110 entries, which caps the count at 109.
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
	 * Appends at the first zero byte of dest, so dest must stay zero-filled past its content. An
	 * end index below the start makes the copy length negative and arraycopy throws.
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
				// Speed wraps within 0 to 4 in both directions and indexes g_spdTick.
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
    	// Settings are saved after every call, even for rows that changed nothing.
    	GameSaveEnv();
    }
    
	
    void SetItemInfo(INFO_ITEM item, boolean b_vender, int atkAddVal, int defAddVal, boolean bShowNotWear) {
    	m_ScrollStr.init();
		gamemenu.SetItemInfoString(item,0, 0,200,22, atkAddVal, b_vender);
    }
   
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
     * Restores the cursor and start row saved for the current menu and sets reScreen.
     */
    void SetMenuVar() {
    	m_menuNum = menu_Num[m_menuFlag[0]];
    	m_menuFlag[1] = m_menuSelNum[m_menuFlag[0]];
    	m_menuFlag[2]= m_menuStNum[m_menuFlag[0]];
    	reScreen = 1;
    }

    void SetNewGame() {
        gamemenu.MainMenuOkSet();
    	m_menuFlag[0] = 29;
 		m_menuNum = menu_Num[m_menuFlag[0]];
		m_menuFlag[1] = 1;
		m_sHero.headNum = 0;
		InitNewGame();
    }
}
