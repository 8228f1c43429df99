package com.rentevo.pow;

import android.graphics.Bitmap;
import com.rentevo.pow.gvl.GVDrawer;

public class GameMenu extends GameCanvas {

void DrawSingleShop(boolean bRedraw)
{
	if (bRedraw) {
		if (m_anCommon[27] == 0) {
			DrawSingleShopBase();
		} else {
			DrawEquip(m_anCommon[18], 1);
		}
		// the confirmation message has just been closed
		if (m_anCommon[23] == -1 && m_message.flag == 0) {
			// Reset first so the closed confirmation is handled only once.
			m_anCommon[23] = 0;
			if (key == 23 && m_message.selFlag == 0) {
				// Gold is checked again at confirmation; if it is short, message 4 is shown and
				// the mix selection is dropped.
				if (m_anCommon[21] > m_sHero.gold) {
					m_anCommon[20] = 4;
					SetSingleShopMessage();
					ClearMixInfo();
				} else {
					m_anCommon[26] = 0;	// start the animation
				}
			} else {
				ClearMixInfo();
			}
		}
	}

	if (m_anCommon[26] != -1) {
		// Counter [26] runs the upgrade or mix animation: values 0 to 4 draw one frame each and
		// step up, so five redraws show the animation and the sixth applies the result; -1 means
		// idle.
		if (m_anCommon[26] < 5) {
			DrawItemUpgradeAni();
			m_anCommon[26]++;
		} else {
			m_anCommon[26] = -1;
			reScreen = 1;
			if (m_anCommon[0] == 2) {
				DoItemUpgrade();
			} else if (m_anCommon[0] == 3) {
				if (m_anCommon[22] == 0) {
					// the three chosen items are replaced by the mixed one
					for (int i = 0; i < 3; i++) {
						// All three chosen slots are cleared before the mixed item is written into
						// the third one, so the third slot ends up holding only the new item.
						m_sHero.bagInv[m_anItemSelOffset[i]].init();
					}
					m_sHero.bagInv[m_anItemSelOffset[2]].idx = m_oMixedItem.idx;
					m_sHero.bagInv[m_anItemSelOffset[2]].atk = m_oMixedItem.atk;
					m_sHero.bagInv[m_anItemSelOffset[2]].def = m_oMixedItem.def;
					m_sHero.bagInv[m_anItemSelOffset[2]].hp = m_oMixedItem.hp;
					m_sHero.bagInv[m_anItemSelOffset[2]].vigor = m_oMixedItem.vigor;
					m_sHero.bagInv[m_anItemSelOffset[2]].level = m_oMixedItem.level;
				} else if (m_anCommon[31] != -1) {
					m_sHero.bagInv[m_anCommon[31]].init();
					m_anCommon[31] = -1;
				}
				ClearMixInfo();
				m_anCommon[20] = 9;
				// In mixing mode the price is taken on both outcomes, after the inventory has
				// changed.
				m_sHero.gold -= m_anCommon[21];
			}
			// Saved after the result is applied so the save holds the new inventory and gold.
			GameSave();
			SetSingleShopMessage();
		}
	}
}

void DrawSingleShopBase(){
	int space=32;
	int y=m_anCommon[1]+1;

	DrawGoldInfoBox(y);
	y+=29;
	DrawShopItemView(y,null,null);
	y+=15+2+space*m_anCommon[3];
	SetItemInfo(GetItemInfo(-1),true,-1,y,true);
}



void DrawSingleShopItem(int nVal, int x, int y, int nDonCount)
{
	Bitmap pimg = null;
	int donwid = 9;
	int donhgt = 12;
	int wid = 28;
	int hgt = 28;
	int nOffset = 0;

	// Item ids pick a sheet by range: 501 and up and 1 to 100 index the sheet directly (503 gives
	// source x 2*28 = 56), while 101 to 300 and 301 to 500 read the sheet column from column 7 of
	// the item table.
	if (nVal > 500) {
		pimg = Img_Game[3];
		nOffset = nVal - 501;
		IDISPLAY_BitBlt(x, y, wid, hgt, pimg, nOffset * wid, 0);
	} else if (nVal > 300) {
		pimg = Img_Game[2];
		nVal = (int)m_aoItemArray[1].getInt(nVal - 301, 7);
		IDISPLAY_BitBlt(x, y, wid, hgt, pimg, nVal * wid, 0);
	} else if (nVal > 100) {
		pimg = Img_Game[1];
		nVal = (int)m_aoItemArray[0].getInt(nVal - 101, 7);
		IDISPLAY_BitBlt(x, y, wid, hgt, pimg, nVal * wid, 0);
	} else {
		pimg = Img_Game[0];
		nOffset = nVal - 1;
		IDISPLAY_BitBlt(x, y, wid, hgt, pimg, nOffset * wid, 0);
	}

	// The count selects a 9 px wide cell in Img_Game[20]; a count of 0 draws nothing.
	if (nDonCount > 0) {
		IDISPLAY_BitBlt(x, y, donwid, donhgt, Img_Game[20], nDonCount * donwid, 0);
	}
}



void DrawSkillSet(int nStep)
{
	byte nbyGap = 4;
	byte []byFstSkill = {1,3,7,9,0};
	// nStep chooses the parts to redraw: 0 draws everything, even values draw the quick row, and
	// multiples of 3 draw the skill book, so 6 draws both and 2 draws only the quick row.
	if( nStep == 0 ){
		for(int i=0; i<5; i++){
			DrawGirthFillRed(40+i*(30+nbyGap), 60);
			DrawNumber1(byFstSkill[i], 40+i*(30+nbyGap) + 18, 60+10, 0);
		}
	}

	int i;
	if( nStep % 2 == 0 ){
		for( i=0; i<5; i++ ){
			DrawGirthFillRed(40+i*(30+nbyGap), 60+30);
			if(m_sHero.skillInv[i] != 0) DrawBMP_Con( Img_Game[37], 40+i*(30+nbyGap)+1, 60+30+1, 28, 28, (m_sHero.skillInv[i]-12)*28, 0);
		}
		DrawGirthSft( 40+m_menuFlag[1]*(30+nbyGap), 60+30, 30, 30, 255,255,255 );
	}

	Bitmap pImg;
	AEERect []rcTmp = {	new AEERect(40, 60 + 80, 60, 20),
											new AEERect(40, 60 + 105, 60, 20)
									};
	int nTmp,num;

	if( nStep % 3 == 0 ){
		// Six skills per page in two rows of three; index 17 gives page 2, nTmp 4 and two rows,
		// while 18 and above show one row.
		nTmp = ((m_menuFlag[2]/6)<<1);
		num = (m_menuFlag[2] < 18)? 2 : 1;
		
		for(int t=0; t<num; t++){
			// First skill of row t: page*6 + t*3.
			i = ((m_menuFlag[2]/6)*6) + t*3;
			AEERect rc = rcTmp[t];
			// This moves the rcTmp entry itself, which is rebuilt on every call, so the offset
			// does not build up.
			rc.y+=(t*10+5);
			DrawGirthSft(rc.x-1, rc.y-1, rc.dx+2, rc.dy+2, 152, 152, 152);
			IDISPLAY_FillRect( rc, 0 );

			GVDrawer.setFont(fontWhite);
			m_strSize = BFont2_GetStrWidth(menu_skill[nTmp+t]);
			DrawStr(menu_skill[nTmp+t], rc.x+(rc.dx-m_strSize)/2, rc.y+1, 6);
			rc = rcTmp[t];
			for(int j=0; j<3; j++){
				DrawGirthFillRed(40+(2+j)*(30+nbyGap), 60+80+(t*35));
				if(g_skillNum[i+j] != 0){
					pImg = (m_sHero.skillFlag[g_skillNum[i+j]-12] != 0) ? Img_Game[37] : Img_Game[38];
					DrawBMP_Con( pImg, 40+(2+j)*(30+nbyGap)+1, 60+80+(t*35)+1, 28, 28, (g_skillNum[i+j]-12)*28, 0);
				}
			}
		}
		if(m_menuFlag[3] == 2){
			// Cursor column is (index%3)+2 and row is (index%6)/3, 35 px apart.
			int x = 40+((m_menuFlag[2]%3)+2)*(30+4);
			int y = (m_menuFlag[2]%6)/3*35;
			DrawGirthSft(x, y+60+80, 30, 30, 255, 255, 255);
		}

		AEERect rc = new AEERect(40 + 170, 0, 3, 20);
		SJ_DrawTextMenuRect(40 + 170, 60 + 90, 3, 50, false);
		// nTmp 6 is the last page; the bar track is filled whole instead of drawing a thumb at
		// page*14.
		if(nTmp == 6){
			rc.x = 40 + 170;
			rc.y = 60 + 90 + 2;
			rc.dx = 3;
			rc.dy = 50 -4;
			IDISPLAY_FillRect(rc, MAKE_RGB(231,227,198));

		}else{	
			i = nTmp>>1;
			int y = 60+90+1;
			rc.y = y+i*(13+1)+m_offY;
			IDISPLAY_FillRect(rc, MAKE_RGB(231,227,198));
		}
	}
	
	/* 해설 */
	System.out.println("GameCanvas.DrawSkillSet(2)");

	if(m_menuFlag[3] == 1){			// 스킬설정에서 스킬사용
		SetScrollStr(m_sHero.skillInv[m_menuFlag[1]]+2000,m_centerX-100, scrTrueSize.y - 70, 200, 22);
	}else{																// 스킬북에서 스킬해설
		SetScrollStr(g_skillNum[m_menuFlag[2]]+2000,m_centerX-100, scrTrueSize.y - 70, 200, 22);
	}
	m_abilityDrawFlag = 0;
}

void  DrawStrProcedure()
{
	byte []evt_count={2,3,5};
	byte []buf_count={2,1,1};

	// In state 5 every key except -900 is treated as no key, so input cannot speed up the text.
	if (state == 5 && key != -900) {
		key = -999;
	}
	GVDrawer.setFont(fontWhite);
	
	// -900 sets the line and event counts to their totals, so the next expired delay ends the
	// whole sequence.
	if (key == -900) {
		m_strDelay  = 1;
		m_strBufLineTrue = (short)m_briefLine[m_strBriefFlag];
		m_evtCnt = (short)evt_count[m_evtNum];
	}

	if (m_strDelay > 0) {
		m_strDelay--;
		// Any key ends the wait at once.
		if (key != -999) m_strDelay = 0;	
		if (m_strDelay < 1) {
			if (m_strBufLineTrue >= m_briefLine[m_strBriefFlag]) {
				if (m_evtCnt >= evt_count[m_evtNum]) {
					reScreen = 1;
					tickPerFrame = g_spdTick[m_spdFlag];
					if (m_evtNum == 0) {
						PlayGameInit();
					} else if(m_evtNum == 1){
						state = 3;

					}else{
						if(playEndFlag != 0){	// 게임을 클리어 했을 때
							LoadMenu( 2);
							LoadGameMenu();
							m_menuFlag[0] = 0;
							m_menuNum = menu_Num[m_menuFlag[0]];
							m_strDet = menu_detail;
							state = 2;
							m_gamemenu_move_up = 0;
							m_gamememu_move_frame = 0;
							reScreen = 1;
							
							DrawScreen();
							return;
						}else{
							delayFlag = 1;
							delay = 5;
							state = 3;
						}
					}
				}else {
					m_strBufLine = 0;
					m_strBufLineTrue = 0;

					if(m_evtNum==0){
						// Event 0 alternates between the two text boxes.
						m_strBriefFlag = (short)((m_strBriefFlag + 1) & 1);
					}
					InitStrProcedure();
					LoadEvt(m_evtOff + m_evtCnt - 1);
					if(m_evtNum != 0){
						DrawInterview2();
					}else{
						DrawInterviewDlg();		
					}					
				}
			}else {
				m_strBufLine++;
				m_strBufLineTrue++;
				m_strBufPos = 0;
				m_strCurPosX = m_strStX[m_strBriefFlag];
				// Once more lines are shown than the box holds, the lines shift up by one and the
				// current line stays at the bottom.
				if (m_strBufLine > buf_count[m_evtNum]) {
					m_strBufLine = buf_count[m_evtNum];
					// Entry i+1 is read, so each text row needs one entry past m_briefLine.
					for (int i = 0; i < 20; i++) {
						if(i<m_briefLine[m_strBriefFlag])
							m_brief[m_strBriefFlag][i] = m_brief[m_strBriefFlag][i + 1];
					}
					if(m_evtNum != 0){
						DrawInterviewDlg2();
					}else{
						DrawInterviewDlg();		
					}
				}
			}
		}
	}else if(key == 23){
		// OK shows the rest of the box at once and counts those lines as shown.
		m_strBufLineTrue += buf_count[m_evtNum] - m_strBufLine;
		m_strBufLine = buf_count[m_evtNum];
		m_strBufPos = 29;
		if(m_evtNum != 0){
			DrawInterviewDlg2();
		}else{
			DrawInterviewDlg();		
		}
		m_strDelay = 3;
	}else {
		String str = m_brief[m_strBriefFlag][m_strBufLine].substring(m_strBufPos);
		// One character per call, 9 px apart; at the end of a line the wait is 15 after the last
		// line, otherwise 1.
		if (str.length() != 0 && str.charAt(0) > 0x00) {
			m_strBufPos++;
			GVDrawer.drawString(str.substring(0,1), m_strCurPosX+ m_offX, 
					m_strStY[m_strBriefFlag] + m_strBufLine * 16+ m_offY, 0);
			m_strCurPosX += 9;
		}else{
			if (m_strBufLineTrue >= m_briefLine[m_strBriefFlag]) {
				m_strDelay = 15;
			}else {
				m_strDelay = 1;
			}
		}
	}
	
	
}

void DrawToolSet(int y){
	// State 3 shifts the layout up by 30, and the last line undoes it; the two must stay paired.
	if(state==3) m_centerY -= 30;
	if( y == 0 ){
	
		GVDrawer.setFont(fontWhite);
		for(int i=0; i<5; i++){
			SJ_DrawTextMenuRect( m_centerX-80+i*32, m_centerY-40+m_offY-41, 30, 22, false);
			// If both quick flags name the same slot, only L is drawn.
			if(m_sHero.quickFlag[0] == i){
				DrawStr(" L ", m_centerX-80+i*32-m_offX, m_centerY-38-41, 3);
			}else if(m_sHero.quickFlag[1] == i){
				DrawStr(" R ", m_centerX-80+i*32-m_offX, m_centerY-38-41, 3);
			}
		}
	}
	for( int i=0; i<5; i++){
		if(state==3){
			SJ_DrawTextMenuRect( m_centerX-79+i*32, m_centerY+6-41, 28, 28, false);
			DrawItem(m_sHero.medInv[i].idx, m_centerX-79+i*32-m_offX, m_centerY+6-m_offY-41, i);
		} else {
			SJ_DrawTextMenuRect( m_centerX-79+i*32, m_centerY-10-41, 28, 28, false);
			DrawItem(m_sHero.medInv[i].idx, m_centerX-79+i*32-m_offX, m_centerY-10-m_offY-41, i);
		}
	}
	
	if(state==3){
		DrawGirthSft(m_centerX-80+m_menuFlag[1]*32, m_centerY+6-41, 30, 29, 255, 255, 255);
	}else{
		DrawGirthSft(m_centerX-80+m_menuFlag[1]*32, m_centerY-10-41, 30, 29, 255, 255, 255);	
	}

	/* 해설 */
	m_abilityDrawFlag = 0;
		SetScrollStr(m_menuFlag[1]+1200, m_centerX-80-m_offX, m_centerY+30-41, 160, 22);

	GVDrawer.setFont(fontWhite);	
	DrawStr("Assign left and right", m_centerX-80-15, m_centerY+40+15-41, 0);
	DrawStr("quick slots. Select", m_centerX-80-15, m_centerY+40+15+15-41, 0);
	DrawStr("items using left and", m_centerX-80-15, m_centerY+40+15+30-41, 0);
	DrawStr("right, then press OK", m_centerX-80-15, m_centerY+40+15+45-41, 0);
	DrawStr("to confirm.", m_centerX-80-15, m_centerY+40+15+60-41, 0);
	if(state==3) m_centerY += 30;	
}




void DrawVisitDialogProgress()
{
	int nPos;
	int nLine;
	
	if( m_strDelay > 0 ) {
		m_strDelay--;
		// A key shortens any longer wait to 3.
		if( key != 0 && m_strDelay > 3 ) m_strDelay = 3;
		if( m_strDelay == 0 ) {
			m_nDialogProgress++;
			if( m_nDialogProgress <= 3 ) {
				nLine = (int)(m_nDialogProgress & 0x1);
				m_pcDialog[nLine] = m_pcVisitSpeech[m_nDialogProgress - 1];
				m_nDialogPos[nLine] = 0;
			} else if( m_nDialogProgress == 4 ) {
				m_message.SetMessage( 14 );
				m_nDialogPos[1] = 0;
			} else if( m_nDialogProgress < 7 ) {
				nLine = (int)(m_nDialogProgress & 0x1);
				m_pcDialog[nLine] = m_pcVisitSpeech[m_nDialogProgress - 2];
				m_nDialogPos[nLine] = 0;
			} else {
				m_oVisitScript.release();
				m_oVisitScript = null;
				m_oVisitArray.release();
				m_oVisitArray = null;
				
				m_message.SetMessage( 16 );
			}
		}
	} else {
		// Values of 10 and above ask for the line to be shown whole; 13 draws row 1 complete and
		// goes back to step 3.
		if( m_nDialogProgress >= 10 ) {
			nLine = (int)(m_nDialogProgress - 10);
			nLine &= 1;
			m_nDialogProgress -= 10;
			m_nDialogPos[nLine] = m_pcDialog[nLine].length();
			nPos = 0;
		} else {
			nLine = (int)(m_nDialogProgress & 0x1);
			nPos = (int)m_nDialogPos[nLine];
		}
		
		if( m_nDialogProgress != 4 ) {
			DrawDialogProgress( nLine, nPos, 0 );
			
			// the whole line is shown: wait before the next one
			if( m_pcDialog[nLine].length() <= m_nDialogPos[nLine] + 1 ) {
				if( key != 0 ) {
					m_strDelay = 5;
				} else {
					m_strDelay = 15;
				}
			}
		}
	}
}

/**
 * 섭외 항목 표시
 */
void DrawVisitSel()
{
	int i, j;
	boolean bFocus;

	String [] pc = new String[2];
	pc[0] = "Name";
	pc[1] = "Points";
	
	int ITEM_WIDTH = 130;
	int TITW = 60;
	int ITEM_HEIGHT = 22;
	int COUNT_ITEMS = 5;
	int COUNT_PAGES = 4;
	int gapDlg = 4;	// 구분선 간격
	int gapCol = 10;
	// The columns are 208 px wide in total; a 240 px screen gives stMnX = 16 + 2 = 18.
	int stMnX = (scrTrueSize.x - (gapCol + ITEM_WIDTH + gapDlg + TITW + gapDlg)) / 2 + 2;
	int stTpX = stMnX + ITEM_WIDTH + gapDlg + gapCol;
	int stMnY = scrSize.y - 20 - 20 + 10;
	stMnY = 20 + (stMnY - (ITEM_HEIGHT + 155)) / 2 + 2;

	// Four entries per page: a value of 9 gives row 1 of page 2, first entry 8, shown as page 3.
	int i_item = m_menuFlag[1] % COUNT_PAGES;			// 현재 아이템
	int i_page = m_menuFlag[1] / COUNT_PAGES;			// 현재 페이지
	int i_nowt = i_page * 4;							// 맨처음 항목 ...
	m_nVisitPage[1] = (short)(i_page + 1);		// 페이지 갯수 표시
	
	SJ_DrawTextMenuRect( stMnX, stMnY, ITEM_WIDTH, ITEM_HEIGHT, false );
	SJ_DrawTextMenuRect( stTpX, stMnY, TITW, ITEM_HEIGHT, false );

	GVDrawer.setFont(fontWhite);
	BFont2_PrintFullC( ITEM_WIDTH / 2 + stMnX, stMnY + 1, pc[0]);
	BFont2_PrintFullC( TITW / 2 + stTpX, stMnY + 1, pc[1]);

	stMnY += ITEM_HEIGHT + gapDlg + 5;

	for( i = 0; i < COUNT_ITEMS - 1; i++, i_nowt++, stMnY += ITEM_HEIGHT + gapDlg + 5 ) {
		bFocus = (i == i_item);

		if( bFocus ) {
			GVDrawer.setFont(fontRed);
		} else {
			GVDrawer.setFont(fontWhite);
		}
		SJ_DrawTextMenuRect( stMnX, stMnY, ITEM_WIDTH, ITEM_HEIGHT, bFocus );
		SJ_DrawTextMenuRect( stTpX, stMnY, TITW, ITEM_HEIGHT, bFocus );
		
		// Rows past m_menuNum are drawn as empty boxes.
		if( i_nowt < m_menuNum ) {
			String pMenuStr = null;
		
			if( m_sealFlag!=0 ) {
				pMenuStr = m_oVisitArray.getStr( (int)(m_anVisitable[2][i_nowt] - 1), 0);
			} else {
				pMenuStr = m_oVisitArray.getStr( (int)(m_anVisitable[0][i_nowt] - 1), 0);
			}
			BFont2_PrintFullC(ITEM_WIDTH / 2 + stMnX, stMnY + 1,pMenuStr);

			String number="";
			if(m_sealFlag!=0){
				// With the seal set, points come from the matching id in list 0, or "0" if there
				// is no match.
				for(j=0;j<m_nVisitCount;j++){
					if(m_anVisitable[2][i_nowt]==m_anVisitable[0][j]){
						break;
					}
				}
				if(j < m_nVisitCount) number=""+(int)m_anVisitable[1][j];
				else number="0";
			}else {
				number=""+(int)m_anVisitable[1][i_nowt];
			}
			BFont2_PrintFullC(TITW / 2 + stTpX, stMnY + 1,number);
		}
	}
	stMnY += ITEM_HEIGHT - 16;
	DrawPage(m_nVisitPage[1],m_nVisitPage[0], stMnY, true);	

}

	

	void EvKeySingleShop()
	{
		boolean redraw_all=false;
		int i=0;
		// Input is ignored while the animation runs.
		if(m_anCommon[26]!=-1) return;
		
		switch( key ) {
			case -901:
				m_menuFlag[0] = menu_ClrFlag[m_menuFlag[0]];
				m_menuNum = menu_Num[m_menuFlag[0]];
				m_menuFlag[1] = m_menuSelNum[m_menuFlag[0]];
				m_menuFlag[2] = m_menuStNum[m_menuFlag[0]];
				reScreen = 1;
				Img_Game[39] = null;
				m_ScrollStr.str = "";
				ClearMixInfo();
				redraw_all=false;
				break;

			case 9:
			case 19:
				// In list mode up and down change the row [10], and left and right move across
				// five columns, wrapping into the next row; in equip mode every direction cycles
				// [18] through 0 to 8.
				if( m_anCommon[27] == 0) {
					m_anCommon[10]--;
				}else{
					m_anCommon[18]++;
					if( m_anCommon[18] > 8 ) {
						m_anCommon[18] = 0;
					} 						

				}
				redraw_all=true;
		    	m_ScrollStr.str = "";
				break;

			case 11:
			case 21:
				if( m_anCommon[27] == 0) {
									
					m_anCommon[9]--;
					
					if( m_anCommon[9] < 0 ) {
						m_anCommon[9] = 4;
						m_anCommon[10]--;
					} 
				}else{
					m_anCommon[18]++;
					if( m_anCommon[18] > 8 ) {
						m_anCommon[18] = 0;
					}
				}
				redraw_all=true;
				m_ScrollStr.str = "";
				break;

			case 13:
			case 22:
				if( m_anCommon[27] == 0) {
					m_anCommon[9]++;
					
					if( m_anCommon[9] >= 5 ) {
						m_anCommon[9] = 0;
						m_anCommon[10]++;
						
					}
					
				}else{
					m_anCommon[18]--;
					
					if( m_anCommon[18] < 0 ) {
						m_anCommon[18] = 8;
					}
				} 
				redraw_all=true;
		    	m_ScrollStr.str = "";
				break;

			case 0x0F:
			case 20:
				if( m_anCommon[27] == 0) {				
					m_anCommon[10]++;
				}else{
					m_anCommon[18]--;
					
					if( m_anCommon[18] < 0 ) {
						m_anCommon[18] = 8;
					}
				}
				redraw_all=true;
		    	m_ScrollStr.str = "";
				break;
				
			case 12:
			case 23:
				if( m_anCommon[0] == 0 ){
					BuySingleShopItem();
					SetSingleShopMessage();
					redraw_all=false;
				}else if( m_anCommon[0] == 1 ){
							
					// Selling does nothing when [19] is 0.
					if(m_anCommon[19]==0) break;
					if(m_anCommon[0]==1){
						SellSingleShopItem();
						SetSingleShopMessage();
						redraw_all=true;
					}
				} else if( m_anCommon[0] == 2 ){
					CalcItemUpgradePrice();
					SetSingleShopMessage();
					redraw_all=false;
				}else if( m_anCommon[0] == 3 ){
					//	아이템 훈련
					//	3개 골라 합성
					INFO_ITEM item = GetItemInfo(-1);
					// Only items with ids above 100 can be chosen for mixing.
					if(item.idx>100){
						i = 0;
						if(m_anItemSelOffset[3]>0){
							for(;i<m_anItemSelOffset[3];i++) {
								if(m_anItemSelOffset[i]==m_anCommon[18]) break;
							}
						}else i=3;
						// Choosing an already chosen item removes it by shifting the later ones
						// down; count [3] reaching 3 starts the mix calculation.
						if(i<m_anItemSelOffset[3]){
							// 아이템범위 이내에 현재 아이템이 존재할 경우
							for(;i<2;i++) m_anItemSelOffset[i] = m_anItemSelOffset[i+1];
							m_anItemSelOffset[3]--;
						}else{
							// 아이템범위 이내에 존재하지 않을 경우
							m_anItemSelOffset[m_anItemSelOffset[3]] = m_anCommon[18];
							m_anItemSelOffset[3]++;
						}
						if( m_anItemSelOffset[3]==3 ) CalcItemMixing();
					}
					redraw_all=true;
				}else{
					redraw_all=true;
				}
				
				break;
		}
				
		if (redraw_all) {
			// Selection info is refreshed before the redraw uses it.
			ArrangeSelectItemInfo();
			gamemenu.DrawSingleShop(true);
		}
	}
	
	
}
