package com.rentevo.pow;

import android.graphics.Bitmap;

import com.rentevo.pow.gvl.GVDrawer;

public class INFO_MESSAGE extends GameCanvas {
	String[]	message = new String[12];
	
	public short	flag;
	public short	kind;
	public short	tick;
	public short	subFlag;
	public short	subTick;
	public short	subHeight;
	public short	height;
	public short	line;
	public short	reDraw;

	public short	selNum;
	public short	selFlag;
	public short	msgType;	//0 : System 메시지 , 1: 사용법 메시지들
	public boolean	bAfterMsg;
	public String	addInfo;
	public String	addInfo2;
	public String	addInfo3;
	public String	addInfo4;
	boolean	drawOk;
	public static Bitmap imgUiPopup = null;
	
	public INFO_MESSAGE(){
		super(pClass);
	}

	public void init(){
		flag = 0;
		kind = 0;
		tick = 0;
		subFlag = 0;
		subTick = 0;
		subHeight = 0;
		height = 0;
		line = 0;
		reDraw = 0;
		selNum = 0;
		selFlag = 0;
		bAfterMsg = false;
		
		for (int i = 0; i < message.length; ++i) {
			message[i] = "";
		}

	}
	int DrawMessageWin(int height)
	{
		int y = m_centerY - (height >> 1) - 10;
		if(imgUiPopup==null){
			imgUiPopup = createMixImage(scrImgui.getStr(33));
		}
		
		if((state==GAME_PLAY || statePre==GAME_PLAY) && !bPause)
			y -= 30;

		for(int i=0;i<26;i++){						//상
			DrawBMP_Con(imgUiPopup, m_centerX-103+(i*8) - m_offX, y, 8, 3, 10, 0);
		}
		DrawUiBack(m_centerX-102 - m_offX, y+3,	210, height+14);			//back

		DrawBMP_Con(imgUiPopup, m_centerX-105 - m_offX, y, 3, 10, 0, 0);		//좌삼
		DrawBMP_Con(imgUiPopup, m_centerX+104 - m_offX, y, 3, 10, 2, 0);		//우삼
		int tempY=y+10;
		
		int temp[][]={{m_centerX-105 - m_offX,162,162,162,m_centerX+106 - m_offX},
				      {m_centerX-104 - m_offX,67,67,67,m_centerX+105 - m_offX},
				      {m_centerX-103 - m_offX,33,33,33,m_centerX+104 - m_offX}};
		
		for(int i=0;i<3;i++){		//양옆
			GVDrawer.drawLine(temp[i][0]+m_offX, tempY+m_offY, temp[i][0]+m_offX,tempY+height-1+m_offY,MAKE_RGB(temp[i][1],temp[i][2],temp[i][3]));
			GVDrawer.drawLine(temp[i][4]+m_offX, tempY+m_offY, temp[i][4]+m_offX,tempY+height-1+m_offY,MAKE_RGB(temp[i][1],temp[i][2],temp[i][3]));
		}

		tempY+=height;
		DrawBMP_Con(imgUiPopup, m_centerX-105 - m_offX, tempY, 3, 10, 5, 0);	//좌하
		DrawBMP_Con(imgUiPopup, m_centerX+104 - m_offX, tempY, 3, 10, 7, 0);	//우하
		tempY+=7;
		for(int i=0;i<26;i++){				//하
			DrawBMP_Con(imgUiPopup, m_centerX-103+(i*8) - m_offX, tempY, 8, 3, 10, 3);
		}
		
		return y;
	}
	
	void DrawMessageYesNo(int posY)
	{
		boolean endState;
		for(int i=0;i<2;i++){
			if(selFlag==i){
				GVDrawer.setFont(fontWhite);
				endState = true;
			}else{
				GVDrawer.setFont(fontGray);
				endState = false;
			}
			
			SJ_DrawTextMenuRect(m_centerX-60+(i*80), posY + m_offY, 40, 17, endState);
			DrawStrC(g_menuYesNo[i], m_centerX-60+(i*80)+20, posY+1, 7);
		}
	}
	
	// Tiles the popup background image over the given area
	void DrawUiBack(int x, int y, int w, int h) {
		int retry = 0;
		if (Img_Game[10] == null) {
			retry = 1;
			Img_Game[10] = createMixImage(scrImgui.getStr(59));
		}
		for (int loofY = 0; loofY * 24 < h; loofY++) {
			int lineY = h >= (loofY + 1) * 24 ? 24 : h - loofY * 24;
			for (int loofX = 0; loofX * 52 < w; loofX++) {
				int lineX = w >= (loofX + 1) * 52 ? 52 : w - loofX * 52;
				if (Img_Game[10] != null) {
					DrawBMP_Con(Img_Game[10], x + loofX * 52,
							y + loofY * 24, lineX, lineY, 0, 0);
				}
			}
		}
	}
	
	void DrawMessage()
	{
		int posY = -(height >> 1);

		if(flag==4)
			posY += 20;

		if(state==GAME_PLAY || statePre==GAME_PLAY)
			posY -= 30;

		DrawMessageWin(height);
		GVDrawer.setFont(fontWhite);
	
		for(int i=0;i<line;i++){
			DrawStrCenter(message[i], m_centerY+posY, 0);
			posY += 20;
		}

		switch(flag){
		case 2:
			DrawMessageYesNo(m_centerY+posY+5);
			break;
		case 3:
			posY += 5;
			for(int i=0;i<4;i++){
				if(selFlag==i)
					GVDrawer.setFont(fontRed);
				else
					GVDrawer.setFont(fontWhite);
				
				DrawStrCenter(message[2+i], m_centerY+posY, 0);
				posY += 16;
			}
			break;
		case 4:
			if( state == GAME_PLAY){
				m_centerY -= 30;
			}
			
			DrawStrCenter(m_selMisName, m_centerY-75, m_selMisName.length()+1);
			
			switch(kind){
			case 10:
				int pay = m_sideInfo[m_selSideFlag].pay;
				pay *= 150;
				pay *= (m_defFlag^1)+1;
				DrawStrCenter("Gold Acquired!", m_centerY+10, "Gold Acquired!".length()+1);
				DrawNumber1(pay, m_centerX + (GetCipher(pay)*9 >> 1)- m_offX, m_centerY+10+20, 0 );		
				break;	
			case 11:
				DrawStrCenter("Total Exp", m_centerY, "Total Exp".length()+1);		
				break;	
			case 12:
				int y = m_centerY-7;
				DrawStrCenter("Time Exp", y, "Time Exp".length()+1);		
				DrawStr("Time Limit:", m_centerX - 78 - m_offX , y+20, "Time Limit:".length()+1);
				DrawPlayTime(m_centerX + 34 - m_offX, y+21, m_sideInfo[m_selSideFlag].clrTime);
				DrawStr("Ested Time:", m_centerX - 78 - m_offX, y+40, "Ested Time:".length()+1);
				DrawPlayTime(m_centerX + 34 - m_offX, y+41, m_playSec);
				break;	
			}
			
			if( state == GAME_PLAY)
				m_centerY += 30;
			
			break;
		case 10:
			DrawMessageOk(m_centerY + (height / 2) - 18);
			break;
		}
		
		if(subFlag != 0){
			DrawMessageWin(subHeight);
			if( state == GAME_PLAY)
				m_centerY -= 30;
			
			DrawStrCenter(message[5], m_centerY - (subHeight >> 1) - 3, 0);
			
			if( state == GAME_PLAY)
				m_centerY += 30;
		}
		
		if(drawOk){
			DrawMessageOk(m_centerY + posY - 10);
		}
		
		reDraw = 0;
	}
	
	void DrawMessageOk(int ay)
	{
		GVDrawer.setFont(fontWhite);
		SJ_DrawTextMenuRect(m_centerX-60+40 + m_offX, 
				            ay + m_offY, 40, 17, true);
		DrawStrC(g_menuYesNo[2], m_centerX, ay, 7);		
	}
	
	public int CheckMessage()
	{
		if(key != '\0') {
			reDraw = 1;
			if(subFlag==0) {
				switch(flag) {
				case 2:		// YESNO
					switch(key) {
					
					case AVK_SOFT2:
						if(m_menuFlag[0] == 8)
						{
							tick = 1;
							InitNewGameBase();
							return 1;
						}
						break;
					case AVK_4:
					case AVK_6:
					case AVK_LEFT:
					case AVK_RIGHT:								
						selFlag ++;
						selFlag &= 1;						
						break;					
					case AVK_5:
					case AVK_SELECT:
						tick = 1;
						if(selFlag == 0)
						{
							if(msgType == 1)
							{
								flag = 0;
								bAfterMsg = true;
								return -1;
							}							

							if(kind == 28)
							{
								EndGame();
								return -1;
							}
							else
							if(state == GAME_MAIN)
							{
								switch(m_menuFlag[0])
								{
								
								case 10:
									FreeHero();
									m_menuFlag[0] = 5;
									m_menuNum = 6;
									m_menuFlag[1] = m_menuFlag[2] = 0;
									break;
								case 29:
									gamemenu.MainMenuOkSet();
									m_menuFlag[0] = 6;
									break;
								case 5:
									if(kind == 28)
									{
										EndGame();
										return -1;
									}
									else
									if(kind == 41)
									{
										return -1;
									}
									else
									if(kind == 42)
									{
										return -1;
									}
									else
									{
										if(m_menuFlag[1] == 1)
											SetNewGame();
									}									
									break;
								case 3:	
									m_menuFlag[0] = 4;											
									m_evtNum = 0;
									m_evt1Cnt ++;
									InitEvt();
									break;
								case 8:
									SetupSingleShopPotion();
									SetupSingleShopItem();
									m_saveTime = GET_SECONDS();
									if(network!=null)	Network.bNetworkFirst = true;
									if(GameSave() != 0)
									{
										gamemenu.MainMenuOkSet();
										m_strDet = menu_detail;
										m_menuFlag[0] = 0;
										m_menuNum = menu_Num[m_menuFlag[0]];
										m_menuFlag[2] = m_menuFlag[1] = 0;
										LoadHero();	
										InitEnding(100, 0);
									}
									else
									{
										InitNewGameBase();
										SetMessage(1);
									}
									break;
								}

							}
							else
							if(m_playMenu.flag == 1)
							{
								if(m_menuFlag[1] == 5)
								{
									FreeGamePlaying();
									LoadMenu(2);
									m_menuFlag[0] = 5;
									m_menuNum = 6;
									state = GAME_MAIN;
									m_gamemenu_move_up = m_gamememu_move_frame = 0;
								}
							}
							else
							if(state == GAME_INTRO)
								return 0;
						}
						else
						{
							if(msgType == 1)
							{
								flag = 0;
								return -1;
							}
							
							if(m_menuFlag[0] == 8)
								InitNewGameBase();
							
							return 1;
						}
						break;
					}
					break;
				case 1:
					if(key == AVK_SELECT || key == AVK_5)
					{
						if(msgType == 1)
						{
							if(tick > 2 && kind !=20)
								tick = 2;
							return -1;					
						}
						else
						if(tick > 2 && kind !=20)
							tick = 2;
					}
					break;
				case 3:
					if(tick > 5)
						switch(key) {
							case AVK_8:
							case AVK_DOWN:
								selFlag ++;
								selFlag &= 3;
								break;
							
							case AVK_2:
							case AVK_UP:
								selFlag --;
								selFlag &= 3;
								break;
							case AVK_5:
							case AVK_SELECT:
								tick = 4;
								break;
						}
					break;
				case 10:
					if(key == AVK_SELECT || key == AVK_5)
					{
						tick = 2;
						m_message.flag = 0;
						bAfterMsg = true;
						reScreen = 1;
					}
					break;
				}
			}
		}		
		if(subFlag != 0)
		{
			subTick --;
			if(subTick < 1)
			{
				subFlag = 0;
				reScreen = 1;
			}
		}
		else
		{
			if(tick < 200)
				tick --;
			if(tick == 0)
			{
				flag = 0;
				reScreen = 1;
				switch(kind)
				{
				
				case 1:
				case 18:
					EndGame();
					break;
					
				case 9:
					if(m_stageInfo[m_curPage].evt != 0)
						gameplay2.SetEvt3();
					else
					{
						delayFlag = 1;
						delay = 5;	
					}
					break;
					
				case 10:
					SetMessage(11);
					gameplay2.SetExpBar();
					break;	
					
				case 11:
					if(m_playSec < m_sideInfo[m_selSideFlag].clrTime)
					{
						SetMessage(12);
						m_drawExpFrame = 0;
					}
					else
						gameplay2.SetStageEnd(1);
					break;
				case 12:
					gameplay2.SetStageEnd(1);
					break;						

				case 14:
					m_nDialogProgress ++;
					m_visitDlgKind = (short) selFlag;
					gamemenu.InitVisitScript1(0, 2 + (m_nDialogGenType << 2) + selFlag);
					m_pcDialog[(m_nDialogProgress & 1)] = m_pcVisitSpeech[3];
					break;
				case 15:
					m_menuFlag[0] = 0;
					for(int i=0;i<5;i++)
						m_pcVisitSpeech[i] = "";

					SetMenuVar();
					m_strDet = menu_detail;
					break;
				case 16:
					m_sHero.visitFlag = 0;
					gamemenu.GetVisitEvt();
					if(m_sealFlag != 0)	m_sealFlag = (short) gamemenu.AddVisitable(m_anVisitable[2][m_selSealIdx], 5);
					else				m_sealFlag = (short) gamemenu.AddVisitable(m_anVisitable[0][m_visitGnrIdx], 5);
					GameSave();
					SetMessage(15);
					break;
				case 22:	
									
					if(m_sideInfo[m_selSideFlag].misfailed > 200)
						gameplay2.SetStageEnd(0);
					else
					{
						LoadMenu(2);
						LoadGameMenu();
						m_menuFlag[0] = 0;
						m_menuNum = menu_Num[m_menuFlag[0]];
						m_strDet = menu_detail;					
						
						state = GAME_MAIN;
						reScreen = 1;
						m_gamemenu_move_up = m_gamememu_move_frame = 0;
					}
					break;	
					
				case 39:
					m_menuFlag[0] = 12;
					m_menuNum = menu_Num[m_menuFlag[0]];
					m_menuFlag[1] = 3;
					break;						
				}
			}
		}
		
		return -1;
	}
	
	void SetMessage(int tmKind)
	{			
		int	regLine[] = {2,2,2,4,3,3,5,3,3,3,2,2,2,2,2,5,3,2,2,3,2,4,3,2,2,2,2,0,2,3,1,1,1,1,4,4,4,1,5,5,2,5,6};
		int	regFlag[] = {1,1,1,2,2,2,2,1,1,1,4,4,4,1,3,1,1,1,1,2,1,1,1,1,1,1,1,1,2,1,1,1,1,1,2,10,2,1,1,1,1,2,2};
		short regTick[] = {20,20,20,200,200,200,200,20,20,20,20,200,200,20,200,200,20,20,200,200,200,20,20,20,20,20,20,20,200,200,20,20,20,200,200,200,200,20,200,200,200, 200, 200,200};
		msgType = 0;
		drawOk = false;

		if(tmKind == 39)
			drawOk = true;
		
		flag = (short) regFlag[tmKind];
		
		if(state == GAME_PLAY)
			reScreen = 1;
		else
			reDraw = 1;
		
		tick = (short) regTick[tmKind];
		line = (short) regLine[tmKind];
		selFlag = 0;
		kind = (short) tmKind;
		
		switch(tmKind)	{
			case 0:
				message[0] = "Saving";
				message[1] = "Success!";
				break;

			case 1:
				message[0] = "Not enough";
				message[1] = "FreeSpace.";
				break;
			
			case 2:
				message[0] = "Not athorized";
				message[1] = "Letter.";
				break;

			case 3:
				message[0] = "Starting a new game";
				message[1] = "will cause your saved";
				message[2] = "game to be deleted.";
				message[3] = "Continue?";
				break;

			case 4:
				message[0] = "Character settings";
				message[1] = "are complete.";
				message[2] = "Continue?";
				break;

			case 5:
				selFlag = 1;
				message[0] = "Exit Game";
				message[1] = "and go to";
				message[2] = "main menu?";
				break;
			
			case 6:
			{
				LoadGeneral(m_sideInfo[m_selSideFlag].enmGnrNum);
				
				m_messageStr[0] = m_general.name;
				m_messageStr[1] = "Lv" + (m_sHero.level+m_sideInfo[m_selSideFlag].enmLv) + " / Gold: " + m_sideInfo[m_selSideFlag].pay*150*(((m_defFlag^1)+1));
				message[0] = m_messageStr[0];
				message[1] = m_messageStr[1];
				message[2] = "Do you want to";
				message[3] = "accept this";
				message[4] = "mission?";
			}
				break;

			case 7:
				message[0] = "Can't Save!";
				message[1] = "it Needs all";
				message[2] = "enemy dead.";
				break;
			
			case 9:
			case 8: 
				m_messageStr[0] = "Stage " + (int) m_scrCnt;
				
				if( tmKind == 9)
				{
					m_messageStr[0] += " Complete.";
					putSound(5);
				}
				message[0] = m_selMisName;
				message[1] = m_selMisRuler;
				message[2] = m_messageStr[0];
				break;						

			case 10:
				message[0] = m_selMisRuler;	
				message[1] = "Mission Success";
				break;						

			case 13:
				m_messageStr[0] = m_kibo.name;				
				message[0] = m_messageStr[0];
				message[1] = "Acquired!!";
				break;

			case 14:
				message[0] = "What do you want";
				message[1] = "to talk about?";
				for(int j=0;j<4;j++)
					message[j + 2] = g_message30[j];
				break;

			case 15:
				m_messageStr[1] = m_general.name;				
				message[0] = "You visited";
				message[1] = m_messageStr[1] + '.';
				
				if(m_sealFlag != 0)	message[2] = "Friendship:100%";
				else			
				{	message[2] = "Friendship ";
					message[3] = "increased by 5.";
				}				
				if(m_getVisitEvt <8)
				{
					message[5] = m_messageStr[0];
					line +=1;
				}
				else
				{
					message[4] = "";
					message[5] = "Press OK";
					line +=1;
				}
				putSound(15);	
				break;

			case 16:	
				message[0] = "You discussed";
				m_messageStr[0] = g_message30[m_visitDlgKind] + " with";
				message[1] = m_messageStr[0];
				m_messageStr[1] = m_general.name + '.';
				message[2] = m_messageStr[1];
				break;

			case 17:
				message[0] = "You can't take";
				message[1] = "this equipment.";
				break;

			case 18:
				message[0] = "Data is crashed";
				message[1] = "Shutting down..";
				break;
				
			case 22:
				message[0] = m_selMisName;	
				message[1] = m_selMisRuler;
				message[2] = "Mission fail!";
				
				int gv;
				if(m_sHero.level > 9)
				{
					gv = rand(100);
					if(gv < (m_sHero.level>>2))
					{
						gv = rand(9);
						if(m_sHero.equipInv[gv].idx != 0)
						{
							gamemenu.AnalArr(m_sHero.equipInv[gv].idx);
							if(m_sHero.equipInv[gv].idx<300)		m_messageStr[0] = m_kibo.name;
							else if(m_sHero.equipInv[gv].idx<500)	m_messageStr[0] = m_sungbo.name;
							else									m_messageStr[0] = m_shinki.name;
							m_sHero.equipInv[gv].idx = 0;
							message[3] = "Lost!!";
							message[4] = m_messageStr[0];
							line += 2;
						}	
					}
				}
				putSound(5);
				break;				

			case 23:
				message[0] = " / Hp 5 Increased".substring(3);
				message[1] = "";
				break;
				
			case 24:
				message[0] = " / MP 3 Increased".substring(3);
				message[1] = "";
				break;
			case 25:
				message[0] = " / DEF 1 Increased".substring(3);
				message[1] = "";
				break;
			case 26:
				message[0] = " / ATK 1 Increased".substring(3);
				message[1] = "";
				break;
				
			case 27:
				if(m_endingItem != 0)
				{
					if(m_endingItem == 502)		m_messageStr[0] = " / Catherine's scarf".substring(3);
					else
					{
						gamemenu.AnalArr(m_endingItem);
						m_messageStr[0] = m_kibo.name;
					}
					message[0] = m_messageStr[0];
					line += 1;
					message[1] = "received!";
					line += 1;
				}

				if(m_endingHideStage != 0)
				{
					if(m_endingItem != 0)		message[line++] = "";
					byte src[] = LoadEventData(48);
					int start = 10+(m_endingHideStage*38);
					int loop = 0;
					while(loop<30 && src[start+loop] != 0)	loop += 1;
					m_missionName[0] = getStringFromByteArray(src, start, start+loop);
					message[line++] = "Hidden Mission!";
					m_messageStr[1] = m_missionName[0];
					message[line++] = m_messageStr[1];
				}

				break;

			case 28:
				selFlag = 1;
				message[0] = "Exit Game?";
				message[1] = "";
				break;
				
			case 30:
				message[0] = "Wait..";								
				break;		

			case 31:
				message[0] = "Wait...";								
				break;		
				
			case 32:
				message[0] = "Wait....";								
				break;		
				
			case 35:
				message[0] = "Generals can not be";
				message[1] = "visited at this time.";
				message[2] = "Try again after";
				message[3] = "completing a mission.";
				break;		
				
			case 36:
				message[0] = "Difficulty will";
				message[1] = "not change";
				message[2] = "after starting.";
				message[3] = "Continue?";
				break;

			case 38:
				message[0] = "Not enough";
				message[1] = "FreeSpace.";
				message[2] = "Please delete";
				message[3] = "some files";
				message[4] = "before starting.";
				break;				
				
			case 39:
				message[0] = "You must have";
				message[1] = "at least 3 items";
				message[2] = "in order to have";
				message[3] = "them combined.";
				message[4] = "";
				break;

			case 40:
				message[0] = "Would you like";
				message[1] = "sound enabled?";
				break;

			case 41:
				message[0] = "Accessing 'More Games'";
				message[1] = "will exit the game";
				message[2] = "and open the browser.";
				message[3] = "Would you like";
				message[4] = "to continue?";
				break;

			case 42:
				message[0] = "Selecting YES will";
				message[1] = "exit the game and open";
				message[2] = "the browser to allow";
				message[3] = "downloading of the";
				message[4] = "Multiplayer version.";
				message[5] = "Continue?";
				break;

			default:
				break;
		}

		height = (short) ((line * 20) + ((line - 1) << 1));
		
		switch(flag)
		{
			case 2:
				height += 25;
				break;
			case 3:
				height = (short) (20 * 7);
				break;
			case 4:
				height = 150;
				break;
			case 10:
				height += 25;
				break;
		}
		reScreen = 1;
	}
	
	void SetMessage2(int tmKind)
	{			
		msgType = 1;
		drawOk = false;
		if(state == GAME_PLAY)
			reScreen = 1;
		else
			m_message.reDraw = 1;

		selFlag = 0;
		kind = (short) tmKind;
		String temp = LoadGameString(15+tmKind);
		int f = temp.charAt(0);
		if(f >= 48 && f<= '9')
		{
			flag = (short) (f-48);

			if(flag != 2)
				flag = 10;
			
			temp = temp.substring(1,temp.length());
		
		}
		else
			flag = 10;
			
		tick = 200;
		int pLen = temp.length();
		int curS = 0;
		int curL = 0;
		// Split the text into lines at each backslash
		for(int i=0;i<=pLen;i++)
		{				
			if( (i==pLen) || (temp.charAt(i) == '\\') )
			{
				if(curS == i)
					message[curL] = " ";
				else					
					message[curL] = temp.substring(curS, i);					
								
				curL += 1;
				curS = (i+1);
			}
		}
		
		line = (short) curL;
		switch(tmKind)
		{
		case 34:
			message[0] = gamemenu.GetItemName(m_anCommon[19]);
			message[1] += addInfo;
			break;
		case 35:
			message[1] += " "+ gamemenu.GetItemName(m_anCommon[19]);
			break;	
		case 39:
			message[3] = addInfo + "?";
			break;
		case 40:
			message[0] = addInfo;
			break;		
		case 41:
			message[0] = addInfo+" "+message[0];
			message[1] = addInfo2+" "+message[1];
			message[4] = addInfo3+" Level up";
			break;
			
		case 49:
			message[1] = addInfo2;
			message[2] = addInfo;
			line = 3;
			break;

		case 53:
			line = 4;
			message[0] = addInfo;
			message[1] = addInfo2;
			message[2] = addInfo3;
			message[3] = addInfo4;
			break;
		case 54:
			message[0] = "You can't use the ID.";
			line = 1;
			break;	
		}		
		height = (short) ((line * 20) + ((line - 1) << 1));
		
		switch(flag)
		{
			case 2:
				height += 25;
				break;
			case 3:
				height = (short) (20 * 7);
				break;
			case 4:
				height = 150;
				break;
			case 10:
				height += 30;
				break;
		}
		
		reScreen = 1;
		if(network != null) network.Redraw();
	}
	String SetMsgBuyingItem()
	{
		return " You bought|1 " + gamemenu.GetItemName(m_anCommon[19]) + ".";
	}
	
	String SetMsgSellItem()	{
		return " You sold|" + gamemenu.GetItemName(m_anCommon[19]) + ".";
	}	
	
	void SetMsgInfo(String temp)
	{
		drawOk = false;
		if(temp != "")
		{
			int	flg =0;
			flag = (short)(flg= temp.charAt(0) - 48);
			if(flg == 3)
			{
				flag = 10;
				tick = 200;
			}
		
			int pos = 0;
			int m = 1;
			for(int i=0;i<temp.length();i++)
			{
				if(temp.charAt(i) == '|')
				{
					message[pos] = temp.substring(m,i);
					m = (i+1);
					pos += 1;
				}								
			}
			
			message[pos] = temp.substring(m,temp.length());			
			line = (short) (pos+1);			
			height = (short) ((line * 20) + ((line - 1) << 1));
			if(flag==2 || flag==10)
				height+=20;
			if(tick == 0)
				tick = 10;
			reDraw = 1;
		}
	}
}
