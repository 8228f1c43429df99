package com.rentevo.pow;
import com.rentevo.pow.gvl.GVDrawer;

public class GameMenu extends GameCanvas{

	public static byte[] pMixingTable;

	/* ==============================
	 * 
	 * MAIN MENU
		19 ~ 20	대화/미팅 메뉴
		21 ~ 24	싱글 샵 메뉴
		28		Help
		29	Difficulty
		-----------
	 * ==============================
	 */

	void MainMenu_avk_up() {
		switch(m_menuFlag[0]) {
		case 0:
			// Fires once; -1 blocks further presses until draw_game_main resets the flag to 0 on
			// screen 0.
			if (m_gamemenu_move_up == 0) {
				reScreen = 2;
				m_gamemenu_move_up = -1;
			}
			break;
		case 8:
			// Called with 0 while m_menuFlag[1] still holds the old entry and with 1 after it
			// holds the new one, so the order around the decrement matters.
			CheckAbilitySet(0);
			m_menuFlag[1]--;
			if( m_menuFlag[1] < 0 )
				m_menuFlag[1] = m_menuNum - 1;
			CheckAbilitySet(1);
			break;
		case 14:
			CheckAbilitySet(0);
			m_menuFlag[1]--;
			if( m_menuFlag[1] < 0 )
				m_menuFlag[1] = m_menuNum - 1;
			CheckAbilitySet(1);			
			break;	
		case 9:
			// Entry 1 is never left selected: from 2 the cursor passes over 1 to 0, and from 0 it
			// wraps to m_menuNum - 1.
			m_menuFlag[1]--;
			if( m_menuFlag[1] < 1 )
				m_menuFlag[1] = m_menuNum - 1;
			
			if( m_menuFlag[1] == 1 )
				m_menuFlag[1] = 0;
			
			CheckStMenuFlag();

			reScreen = 1;
			break;
		case 3:
		case 5:
		case 6:
		case 18:
		case 20:
		case 28:
			break;
		case 15:
			 if (m_menuFlag[3] == 2){
				 if( m_menuFlag[1] < 4 ){
					// Steps back one row of 3 in an 18-slot grid and wraps to the same column of
					// the last row, so 1 becomes -2 and then 16.
					m_menuFlag[2] -= 3;
					if( m_menuFlag[2] < 0 )
						m_menuFlag[2] += 6 * 3;					 
					m_abilityDrawFlag = 3;
					} 
				m_abilityDrawFlag = 3;				
			 } 
			break;			
		case 16:
			m_menuFlag[2]++;
			if( m_menuFlag[2] >= m_menuNum )
				m_menuFlag[2] = 0;

			reScreen = 1;
			break;
		case 19:	
				// Stops at 0 with no wrap and no redraw.
				if( m_menuFlag[1] > 0 )
				{
					m_menuFlag[1]--;
					reScreen = 1;
				}	break;
		case 17:
				// Steps back one row of 5 in a 25-slot grid with column kept, so 2 becomes -3 and
				// then 22.
				m_menuFlag[2] -= 5;
				if( m_menuFlag[2] < 0 )
					m_menuFlag[2] += 25;
				m_abilityDrawFlag = 1;
				break;
		case 25:
			// Keeps m_menuFlag[1] within m_menuFlag[2]..m_menuFlag[2]+4, wrapping to the top end;
			// 20 jumps straight to 23.
			if( m_menuFlag[1] == 20 )
				m_menuFlag[1] = 23;
			else
				m_menuFlag[1]--;
			if( m_menuFlag[1] < m_menuFlag[2] )
				m_menuFlag[1] = m_menuFlag[2] + 4;

			reScreen = 1;
			break;
		case 29:
			// Toggles between 0 and 1.
			m_menuFlag[1] = 1 - m_menuFlag[1];
			reScreen = 1;
			break;
		default:
			m_menuFlag[1]--;
			if( m_menuFlag[1] < 0 )
				m_menuFlag[1] = m_menuNum - 1;
			
			CheckStMenuFlag();

			reScreen = 1;
			break;
		}
	}

	void SellSingleShopItem() {
		INFO_ITEM pInvenItem;
		int nSellPrice;
		pInvenItem = GetItemInfo( -1 );
		// No item or an empty slot returns before anything, including gold, is changed.
		if( pInvenItem == null )	return;
		if( pInvenItem.idx == 0 )	return;
		
		nSellPrice = GetItemPrice( pInvenItem );
		
		// 아이템 삭제
		if( pInvenItem.idx < 100 ) {
			// Medicine stacks in medInv at slot m_anCommon[18]; m_anCommon[17] drops only when the
			// last one is sold.
			if( m_sHero.medInv[m_anCommon[18]].cnt > 1 )
				m_sHero.medInv[m_anCommon[18]].cnt--;
			else {
				m_sHero.medInv[m_anCommon[18]].idx = 0;
				m_sHero.medInv[m_anCommon[18]].cnt = 0;
				m_anCommon[17]--;
			}
		} else {
			pInvenItem.init();
			m_anCommon[16]--;
		}
		
		// 메시지 설정
		m_anCommon[20] = 11;
		
		// 판매값 골드에 +
		m_sHero.gold += nSellPrice / 2;
		// Saves only after both the inventory and the gold have changed.
		GameSave();
	}

	void SetItemInfoString( INFO_ITEM iteminfo, int sX, int sY, int wd, int dy, int price, boolean bGiven ) {
		int lv;

		if( iteminfo.idx == 0 ) {
			m_ScrollStr.init();
			m_ScrollStr.rect.x = (width-202)/2 - m_offX; 
			m_ScrollStr.rect.y = 200;
			m_ScrollStr.rect.dx = wd+2;
			m_ScrollStr.rect.dy = dy;
		} else {
			if( m_anCommon[14] > 0 ) {
				// -1 means look the price up; this happens only when a price is shown.
				if( price == -1 )	price = GetItemPrice( iteminfo );
			}

			// Item Info를 직접 읽어들여서 m_ScrollStr에 설정
			if( iteminfo.idx < 100 ) {	// Medicine
				int idx = iteminfo.idx -1;
				m_ScrollStr.str = g_strMedName[idx];
				// Sell mode puts half the price first, matching the nSellPrice / 2 credited in
				// SellSingleShopItem; 1234>>1 = 617.
				if( m_anCommon[14] == 2 )
				{	// 가격
					if( m_ScrollStr.str.length() > 0 )
						m_ScrollStr.str += " / ";
					m_ScrollStr.str += "Price: ";
					String sNum = GBL_MakeThousandComma( price>>1 );
					m_ScrollStr.str += sNum;	
				}
				
				m_ScrollStr.str += " / ";
				// Medicine rows 0..8 pick a percentage by idx%3 and a stat by idx/3, so idx 5 uses
				// g_strMedSub2[2] and g_strMedSub1[1].
				if( idx < 9 )
					m_ScrollStr.str += "Recover " + (int)g_strMedSub2[idx%3] + "% of total " + g_strMedSub1[idx/3];	
				else
					m_ScrollStr.str += "Ranged Atk";
				
				
				if( m_anCommon[14] == 1 )
				{
					m_ScrollStr.str += "/ Price: ";
					String sNum = GBL_MakeThousandComma( price );
					m_ScrollStr.str += sNum;	
				}
			} else {					// Items
				String strName;
				// Ranges 101-299, 301-499 and 501+ select tables 0, 1 and 2, with the offset
				// making each first id row 0. In table 0 the level cycles every 5 rows, so idx 108
				// uses s_anItemLevel[2].
				if( iteminfo.idx < 300 ) {
					strName = m_aoItemArray[0].getStr(iteminfo.idx-101, 0);
					lv = s_anItemLevel[(iteminfo.idx-101)%5];
				} else if( iteminfo.idx < 500 ) {
					strName = m_aoItemArray[1].getStr(iteminfo.idx-301, 0);
					lv = m_aoItemArray[1].getInt(iteminfo.idx-301, 8);
				} else {
					strName = m_aoItemArray[2].getStr(iteminfo.idx-501, 0);
					lv = m_aoItemArray[2].getInt(iteminfo.idx-501, 7);
				}

				 if( bGiven == true )
					 m_ScrollStr.str += strName;
				
				if( m_anCommon[14] == 2 ) // 가격표시
				{
					if( m_ScrollStr.str.length() > 0 )
						m_ScrollStr.str += " / ";
					m_ScrollStr.str += "Price: ";
					String sNum = GBL_MakeThousandComma( price>>1 );
					m_ScrollStr.str += sNum;
				}

				if( m_ScrollStr.str.length() > 0 )
					m_ScrollStr.str += " / ";
				
				if( iteminfo.idx == 434 ) // 생명력 +5
					m_ScrollStr.str += " / Hp 5 Increased".substring(3, " / Hp 5 Increased".length());
				else if( iteminfo.idx == 435) // MP +3
					m_ScrollStr.str += " / MP 3 Increased".substring(3, " / MP 3 Increased".length());
				else if( iteminfo.idx == 436) // DEF + 1
					m_ScrollStr.str += " / DEF 1 Increased".substring(3, " / DEF 1 Increased".length());
				else if( iteminfo.idx == 437) // ATK + 1
					m_ScrollStr.str += " / ATK 1 Increased".substring(3, " / ATK 1 Increased".length());
				else {
					if( iteminfo.idx == 502 )
					{
						m_ScrollStr.str += " / Catherine's scarf".substring(3, " / Catherine's scarf".length());
					}
					else if (iteminfo.idx == 504 ) 
					{
						m_ScrollStr.str += " / all General Visiting".substring(3, " / all General Visiting".length());
						if( iteminfo.level > 0 )
							m_ScrollStr.str += " / Enchanted Lv" + (int)iteminfo.level;
					} else {
						if( iteminfo.atk > 0 )
							m_ScrollStr.str += "Atk+" + (int)iteminfo.atk + " ";
						if( iteminfo.def > 0 )
							m_ScrollStr.str += "Def+" + (int)iteminfo.def + " ";
						if( iteminfo.hp > 0 )
							m_ScrollStr.str += "HP+" + (int)iteminfo.hp + " ";
						if( iteminfo.vigor > 0 )
							m_ScrollStr.str += "MP+" + (int)iteminfo.vigor + " ";
						if( iteminfo.level > 0 )
							m_ScrollStr.str += "/ Enchanted Lv" + (int)iteminfo.level + " ";						
						if( lv > 0 )
							m_ScrollStr.str += "/ Available at Lv" + lv + " ";
					}
				}

				if( m_anCommon[14] == 1 ) // 가격표시
				{
						m_ScrollStr.str += "/ Price: ";
						String sNum = GBL_MakeThousandComma( price );
						m_ScrollStr.str += sNum;
				}			
						
			}

			m_ScrollStr.rect.x = (width-202)/2 - m_offX;
			m_ScrollStr.rect.y = 200;
			m_ScrollStr.rect.dx = wd+2;
			m_ScrollStr.rect.dy = dy;

			m_strSize = BFont2_GetStrWidth( m_ScrollStr.str );

			// Text wider than wd-2 scrolls and starts at the right edge of the box unless key is
			// -999; shorter text sits at sX+1.
			if( m_strSize > wd-2 )
			{
				m_ScrollStr.flag = 1;
				if( key != -999 )
					m_ScrollStr.stX = (short)(m_ScrollStr.rect.x + m_ScrollStr.rect.dx);
			}
			else {
				m_ScrollStr.flag = 0;
				m_ScrollStr.stX = (short)(sX+1);
			}
		}
	}
	/**************SHOP**************************************************************************/
	void SetSingleShopCoord() {
		// 기본값 설정
		m_anCommon[0] = m_menuFlag[0] - 21;	// 0:buy, 1:sell, 2:enhance, 3:compounding
		if( m_anCommon[0] == 0 || m_anCommon[0] == 1 ){
			m_anCommon[14] = m_anCommon[0]+1;	// 가격 항상 표시
		}
		else {
			m_anCommon[14] = 0;
		}
		
		if (m_anCommon[0] == 3){
			ClearMixInfo();
			m_anCommon[20] = 7;//combination
			SetSingleShopMessage();
		}
		
		// shop 인벤창 크기 계산
		CalcInventoryItemCount();
		int startY = 24+7;
		int nHeight = 243-(24+48);
		
		// Item Box 크기 계산
		int nItemBoxSize = 3;
		int nInvenTopY = 17 + 31;
		int nboxHeight = 30 + 2;
		int nboxWidth = 175;
		nboxWidth -= 2;		//좌우 margin

		m_anCommon[4] = 5;
		if( m_anCommon[0] == 1 ) 
			m_anCommon[4]++;		
		
		// 가로 몇개 보여줄것인가?
		m_anCommon[3] = nboxWidth/(30+2);	// 2 : 각 아이템 그래픽 간의 마진
		// 173/32 = 5, capped to 3, while m_anCommon[4] is 5 or 6, so the scroll branch is taken
		// with these numbers.
		if( m_anCommon[3] > nItemBoxSize ) 
			m_anCommon[3] = nItemBoxSize;

		// 스크롤 여부에 따른 인벤토리 아이템 가시 범위 계산
		if( m_anCommon[3] < m_anCommon[4] )
			m_anCommon[11] = 1;
		else {
			m_anCommon[3] = m_anCommon[4];
			m_anCommon[11] = 0;
		}
		
		// 32*3-2 = 94, so m_anCommon[1] = (243-166)/2+27 = 65.
		m_anCommon[6] = (nboxHeight)*m_anCommon[3]-2;	//(가로*3)-2
		m_anCommon[1] = (243 - (m_anCommon[6] + 72))/2 + 26 + 1; 
		nboxHeight = (nboxHeight)*5-2;	//상태박스 높이
		
		if( m_anCommon[11] == 1 ) { // shop 스크롤인 경우 -  스크롤 바 관련 설정
			nboxWidth -= 13;
			m_anCommon[7] = (30+2)*m_anCommon[4]-2;
			// Buy gives 94*92/158+1 = 55; sell gives 94*92/190+1 = 46.
			m_anCommon[13] = m_anCommon[6]*(m_anCommon[6]-2)/m_anCommon[7]+1;	//스크롤 bar 길이
			nboxHeight = nboxWidth+4;
		}
		// With the scroll bar, nboxHeight is 164, giving 39, and m_anCommon[12] becomes 39+160 =
		// 199.
		m_anCommon[5] = (240-(nboxHeight))/2 + 1;	//인벤이 그려질 기준 y

		m_anCommon[12] = m_anCommon[5] + nboxWidth;	//아이템 세부정보 출력 위치
		
		// init item info position
		m_anCommon[27] = 0;
		m_anCommon[8] = m_anCommon[10] = m_anCommon[9] = 0;				
		ArrangeSelectItemInfo();  
		m_anCommon[26] = -1;
	}
	
	void SetSingleShopMessage() {
		String[] strSuccess = new String[2];
		strSuccess[0] = "Success";
		strSuccess[1] = "Fail";
		String pStr;
		m_message.init();
		reScreen = 1;
		switch( m_anCommon[20] ) {
		case 0:
			if( m_anCommon[19] >= 1 )
				pStr = m_message.SetMsgBuyingItem();
			else
				return;
			break;
		case 1:	//enhance
			if( m_anCommon[22] == 0 )
				pStr = "1Not possible |to enchant.";
			else {
				pStr = "2Price is " + m_anCommon[21] 
					+".If |enchanting fails,|Items can be lost.|Continue?";	
				m_message.tick = 200;
					
			}
			break;
		case 2:	//enhance
			// Any nonzero result is clamped to 1 so it indexes the two-entry array; case 9 indexes
			// it with m_anCommon[22] directly, so that value must be 0 or 1.
			if( m_anCommon[23] != 0 ) m_anCommon[23] = 1;
			pStr = "1Enchant|" + strSuccess[m_anCommon[23]];
			break;
		case 3:
			pStr = "1Fully enchanted.|Not possible|to enchant.";
			break;
		case 4:
			pStr = "1Not enough Gold";
			break;
		case 5:
			pStr = "1You cannot|buy anymore.";
			break;
		case 6:
			pStr = "3Your backpack|is full. Please|empty some items|and try again.";
			break;
		case 7:
			pStr = "3Please select|3 items to|combine into one.";
			break;
		case 8:
			if (m_anCommon[22] == 2){
				pStr = "1Not possible.";
			}
			else{
				pStr = "2Compounding fee|is " + m_anCommon[21] 
				+".|Selected items|could be lost|when it fails.|Continue?";
			m_message.tick = 200;
			}
			break;
		case 9:
			pStr = "1Compounding| " + strSuccess[m_anCommon[22]];
			break;
		case 11:
			pStr = m_message.SetMsgSellItem();
			break;			
		default:
			pStr = "";
			break;
		}
		m_message.SetMsgInfo( pStr );
	}
	

	
	void draw_game_main(int nState) {

		if( nState == 1 )
		{
			if (m_menuFlag[0] != 5 )
			{
				GVDrawer.setFont( fontWhite );

				if (statePre == 3)
					GVDrawer.fillRect(	7, 
										19, 
										225, 
										242, 0);
				else
					DrawMenuBackground();
				
				if( m_menuFlag[0] != 28) {
					if (statePre == 3) {
						GVDrawer.setFont(fontWhite);
						DrawStrCenter( menu_subject[m_menuFlag[0]], 15, 0);
					}
					else{
						DrawStrCenter( menu_subject[m_menuFlag[0]], 2 - m_offY, 0);
					}
				}
				else {
					String pStr = getDevideStr (menu_detail8[0], m_helpKind);
					if (statePre == 3){
						GVDrawer.setFont(fontWhite);
						DrawStrCenter(pStr, 15, 0);
					}
					else
						DrawStrCenter( pStr, 2 - m_offY, 0);
				}

				// Buttons are drawn whenever menu_ClrFlag is not -1, and always on screen 15.
				if(menu_ClrFlag[m_menuFlag[0]] != -1 || 
						(menu_ClrFlag[m_menuFlag[0]] == -1 && m_menuFlag[0] == 15) )
				{
					if ( m_menuFlag[0] == 3) {
						drawBtn(11, 2);
					} else {
						drawBtn(-1, 2);
					}

				}
			}

			switch( m_menuFlag[0] ) {
			case 0:
				// Re-arms the up key handled in MainMenu_avk_up.
				m_gamemenu_move_up = 0;
				m_gamememu_move_frame = 0;
				DrawGameMenu( 0 );
				break;
			case 1:
			case 2:
			case 10:
			case 11:
			case 12:
			case 13:
			case 25:
			case 27:
				DrawMenuUnit();
				break;
			case 3:
				DrawBrief();
				break;
			case 4:
				DrawInterview();
				break;
			case 5:
				DrawTitle( true );
				DrawMainMenu();
				break;
			case 6:
				DrawSelFace();
				break;
			case 7:
				DrawInName_message();
				DrawInName();
				break;
			case 8:
			case 14:
				DrawAbilitySet(1);
				break;
			case 9:
				DrawOption();
				break;
			case 15:
				DrawSkillSet( 0 );
				DrawScrollStr();
				break;
			case 16:
				DrawEquip( m_menuFlag[2], 0 );
				DrawScrollStr();
				drawBtn(5,-1);
				break;
			case 17:
				DrawBag(0);
				DrawScrollStr();
				drawBtn(5,-1);
				break;
			case 18:
				DrawToolSet( 0 );
				DrawScrollStr();
				break;
			case 19:
				DrawVisitSel();
				break;
			case 20:
				DrawMeetingBase( m_nDialogGenFace );
				if( m_nDialogPos[0] > 0 )
					DrawDialogProgress( (m_nDialogProgress+1)&1, 0, 1 );
				if( m_nDialogPos[1] > 0 )
					DrawDialogProgress( (m_nDialogProgress)&1, 0, 1 );
				break;		
			case 21:
			case 22:
			case 23:
			case 24:
				DrawSingleShop( true );
				DrawScrollStr();
				break;
			case 28:
				DrawHelp();
				break;
			case 29:
				DrawDifficult();
				break;
			default:
				break;
			}

			// The message is drawn last so it sits over the screen contents.
			if( m_message.flag != 0 )
			{
				m_message.DrawMessage();
			}
		}
		else if(nState == 2) {
			switch( m_menuFlag[0] ) {
			case 0:
				DrawGameMenu(2);
				break;
			case 4:
				GVDrawer.setFont( fontWhite );
				DrawMenuBackground();
				DrawInterview();
				key = 23;
				m_strDelay = 0;
				DrawStrProcedure();
				reScreen--;
				break;
			default:
				break;
			}
		}
		else {
			// While a message is up only the message repaints, and only when reDraw is set.
			if( m_message.flag != 0 )
			{
				if( m_message.reDraw != 0)
					m_message.DrawMessage();
			} else {
				switch( m_menuFlag[0] ) {
				case 0:
					DrawGameMenu( 1 );
					break;
				case 4:
					DrawStrProcedure();
					break;
				case 5:
					DrawTitle( false );
					DrawMainMenu();
					break;
				case 7:
					DrawInName();
					drawAlphabet(AlphabetCursor, m_centerY+32+m_offY);
					break;
				case 8:
				case 14:
					if (m_abilityDrawFlag != 0)
						DrawAbilitySet(0);
					break;
				case 15:
					if (m_abilityDrawFlag != 0)
						DrawSkillSet(m_abilityDrawFlag);
					DrawScrollStr();
					break;
				case 16:
					DrawScrollStr();
					break;
				case 17:
					if (m_abilityDrawFlag != 0)
						DrawBag(1);
					DrawScrollStr();
					break;
				case 18:
					if (m_abilityDrawFlag != 0)
						DrawToolSet( 1 );
					DrawScrollStr();
					break;
				case 20:
					DrawVisitDialogProgress();
					break;
				case 21:
				case 22:
				case 23:
				case 24:
					DrawSingleShop( false );
					DrawScrollStr();
					break;
				default:
					break;
				}
			}
		}
	}
	// reads a little-endian 16-bit entry of the mixing table
	int getMixingTable(int index) {
		// Each entry spans bytes 2*index and 2*index+1, low byte first. The & 0xff stops Java
		// sign-extending negative bytes, so the result is always 0..65535; bytes 0x10, 0x02 give
		// 0x0210 = 528.
		return (pMixingTable[index*2] & 0xff) | (pMixingTable[index*2+1] & 0xff)<<8;
	}
}
