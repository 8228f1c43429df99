package com.rentevo.pow;

import android.graphics.Bitmap;

import com.rentevo.pow.gvl.GOArr;
import com.rentevo.pow.gvl.GVDrawer;
import com.rentevo.pow.gvl.GVUtil;

public class GameMenu extends GameCanvas {
	
	public GameMenu() {
		super( pClass );
	}

	public static byte[] pMixingTable;

	
	
	//모험의 서에 항목을 추가함.
	//기존에 밝혀진 대상을 중복해서 추가할 필리 업슴.    모험의 서에 acquisitionType>0인 대상만 새로 저장한다.
	int  AddVisitable(int id, int acquisitionType){
		int i = 0;
		for( i = 0; i < m_nVisitCount; i++ )		//등록한 아이템이나 몬스터인지 체크
		{ 
			if( m_anVisitable[0][i] == id )
				break;
		}
		if( i == m_nVisitCount )	//등록하지 않은 아이템
		{
			if( acquisitionType > 0){ 			//인벤토리에서 장착 해제 or 버리기에 대한 처리를 하지 않아서
												//단순히 등록한 아이템을 삭제하는 경우 acquisitionType은 0이다.
				
				GOArr monsterIDArr = new GOArr( scrEdat.getStr( 52 ) );
				if( monsterIDArr != null ){
					for( int j = 0; j < 44 ; j ++ ){
						if( monsterIDArr.getInt( j, 0 ) == id ){			//Monster Visitable List에 있는 몬스터 인지 체크
							m_anVisitable[ 0 ][ i ] = (short)id;		
							m_nVisitCount ++;
							m_anVisitable[ 1 ][ i ] += acquisitionType; 
							break;
						}
					}
				}
			}
		}
		else
		{
			m_anVisitable[ 1 ][ i ] += acquisitionType;		//장착 해제 or 버려졌을때는 음수 값이 넘어온다.
			// Reaching exactly 0 or going over 200 removes the entry, shifting later entries down
			// by one.
			if( m_anVisitable[ 1 ][ i ] > 200 || m_anVisitable[ 1 ][ i ] == 0 ) //장착해제 or 버림을 처리해 0이 되는 경우 또는 200을 넘는 경우
			{
				for( ; i < m_nVisitCount; i++ )			//등록한 것을 지운다. 아이템을 습득했으나 장착해제, 버렸을 시 모험의서엥 자물쇠 표시 제거
				{
					m_anVisitable[ 0 ][ i ] = m_anVisitable[ 0 ][ i + 1 ];
					m_anVisitable[ 1 ][ i ] = m_anVisitable[ 1 ][ i + 1 ];
				}
				m_nVisitCount--;
			}
			else if( m_anVisitable[ 1 ][ i ] >= 100 )		//모험서에 자물쇠 안보임
			{
				// Counters from 100 to 200 are capped at 100, and only this path returns 1.
				m_anVisitable[ 1 ][ i ] = 100;	
				return 1;
			}
		}
		return 0;
	}
	
	//배열 데이터를 추출함.
	void AnalArr( int idx ) {
		byte[] szTmp = new byte[16];
		
		// Ids below 100 load nothing. 100–299 read m_pKibo, 300–499 read m_pSungbo, and 500 and up
		// read m_pShinki.
		if( idx >= 100 ) {
			if( idx < 300 ) {	// 기보를 분석함.
				if( m_pKibo == null )
					m_pKibo = LoadEventData( 47 );
				
				// Records are 23 bytes after a 9-byte header, and id 101 is the first record. For
				// example, id 103 starts at 9 + 2*23 = 55.
				int offset = 9 + ( idx - 101 ) * 23;
				int i;
				// Names are at most 15 bytes and end early at the first zero byte.
				for ( i = 0; i < 15; i++ ) {
					szTmp[i] = m_pKibo[i + offset];
					if( szTmp[i] == 0 )
						break;
				}
				m_kibo.name = getStringFromByteArray( szTmp, 0, i );
				
				m_kibo.type = (short)m_pKibo[15 + offset];
				m_kibo.abilKind = (short)m_pKibo[16 + offset];
				
				m_kibo.base = (short)m_pKibo[17 + offset];
				m_kibo.add = (short)m_pKibo[18 + offset];
				m_kibo.incStep = (short)m_pKibo[19 + offset];
				
				m_kibo.cost = getShortFrom2Byte(m_pKibo[20 + offset], m_pKibo[21 + offset]);
				m_kibo.imgNum = (short)m_pKibo[22 + offset];
				// The buffer stays cached only while state is 2; otherwise it is reloaded on every
				// call.
				if( state != 2 )
					m_pKibo = null;
			}
			else if( idx < 500 ) {	// 성보를 분석함.
				if( m_pSungbo == null )
					m_pSungbo = LoadEventData( 51 );
				
				// Records are 24 bytes after a 10-byte header, starting at id 301.
				int offset = 10 + ( idx - 301 ) * 24;
				int i;
				for (i = 0; i < 15; i++) {
					szTmp[i] = m_pSungbo[offset + i];
					if( szTmp[i] == 0 )
						break;
				}
				m_sungbo.name = getStringFromByteArray(szTmp, 0, i);
				m_sungbo.type = m_pSungbo[15 + offset];
				
				m_sungbo.atk = getShortFrom2Byte(m_pSungbo[16 + offset], m_pSungbo[17 + offset]);
				m_sungbo.def = m_pSungbo[18 + offset];
				// Masking with 0xFF reads the byte as 0..255 instead of a negative value.
				m_sungbo.hp = (short)( m_pSungbo[19 + offset] & 0xFF );
				
				m_sungbo.vigor = m_pSungbo[20 + offset];
				m_sungbo.incStep = m_pSungbo[21 + offset];
				m_sungbo.imgNum = m_pSungbo[22 + offset];
				
				m_sungbo.level = (short)( m_pSungbo[23 + offset] & 0xFF );
				if( state != 2 )
					m_pSungbo = null;					
			}
			else {			// 신기를 분석함.
				if( m_pShinki == null )
					m_pShinki = LoadEventData( 49 );
				
				// Records are 27 bytes after a 9-byte header, starting at id 501.
				int offset = 9 + ( idx - 501 ) * 27;
				int i;
				for (i = 0; i < 15; i++) {
					szTmp[i] = m_pShinki[offset + i];
					if( szTmp[i] == 0 )
						break;
				}
				m_shinki.name = getStringFromByteArray(szTmp, 0, i);
				m_shinki.type = m_pShinki[15 + offset];
				
				m_shinki.atk = getShortFrom2Byte(m_pShinki[16 + offset], m_pShinki[17 + offset]);
				m_shinki.def = m_pShinki[18 + offset];
				m_shinki.hp = getShortFrom2Byte(m_pShinki[19 + offset], m_pShinki[20 + offset]);				
				m_shinki.vigor = m_pShinki[21 + offset];				
				m_shinki.cost = getIntFrom4Byte(m_pShinki[22 + offset], m_pShinki[23 + offset], m_pShinki[24 + offset], m_pShinki[25 + offset]);
				m_shinki.level = (short)( m_pShinki[26 + offset] & 0xFF );
				if( state != 2 )
					m_pShinki = null;
			}
		}
	}
	
	// 인벤토리에서 선택된 아이템 전체를 다시 구함.
	void ArrangeSelectItemInfo() {
		if( m_anCommon[27] == 0 ) {
			// The selected row in [10] wraps between 0 and count [4] - 1. The scroll top in [8]
			// then follows so the row stays within the [3] visible rows.
			if( m_anCommon[10] < 0 )
				m_anCommon[10] = m_anCommon[4] - 1;
			else if( m_anCommon[10] >= m_anCommon[4] )
				m_anCommon[10] = 0;
			
			if( m_anCommon[10] < m_anCommon[8] )
				m_anCommon[8] = m_anCommon[10];
			else if( m_anCommon[10] >= m_anCommon[8] + m_anCommon[3] )
				m_anCommon[8] = m_anCommon[10] - m_anCommon[3] + 1;
			
			// Slot index is row*5 + column. For example, row 3 and column 2 give slot 17.
			m_anCommon[18] = m_anCommon[10] * 5 + m_anCommon[9];		
		}
		
		INFO_ITEM item;
		item = GetItemInfo( -1 );
		m_anCommon[19] = item != null ? (int)item.idx : 0;
	}
	
	// 상점에서 아이템을 산다.
	void BuySingleShopItem() {
		INFO_ITEM item = m_aoSingleShopItem[m_anCommon[18]];
		// Result codes in [20]: -1 for an empty slot, 0 bought, 4 short of gold, 5 stack full, 6
		// no free slot.
		if( item.idx == (short)0 )
			m_anCommon[20] = -1;
		else {
			int price = GetItemPrice( item );
			if( m_sHero.gold >= price ) {
				int i, j, k;
				
				// Ids below 100 stack in the 5 medicine slots, up to 5 each. Other ids take a bag
				// slot of their own.
				if( item.idx < 100 ) {
					for( i = 0; i < 5; i++ ) {
						if( m_sHero.medInv[i].idx == item.idx )
							break;
					}
					
					if( i < 5 ) {
						if( m_sHero.medInv[i].cnt < 5 ) {
							m_sHero.medInv[i].cnt++;
							m_anCommon[20] = 0;
						} else
							m_anCommon[20] = 5;
					} else {
						for( j = 0; j < 5; j++ ) {
							if( m_sHero.medInv[j].idx == 0 )
								break;
						}
						
						if( j < 5 ) {
							m_sHero.medInv[j].idx = item.idx;
							m_sHero.medInv[j].cnt = 1;
							m_anCommon[17]++;
							m_anCommon[20] = 0;
						} else
							m_anCommon[20] = 6;
					}
				} else {
					if( m_anCommon[16] < 25 ) {
						for( k = 0; k < 25; k++ ) {
							if( m_sHero.bagInv[k].idx == 0 )
								break;
						}						
						
						m_sHero.bagInv[k].idx = item.idx;
						m_sHero.bagInv[k].atk = item.atk;
						m_sHero.bagInv[k].def = item.def;
						m_sHero.bagInv[k].hp = item.hp;
						m_sHero.bagInv[k].vigor = item.vigor;
						m_sHero.bagInv[k].level = item.level;
						
						// Clearing the shop slot means each piece of equipment can be bought only
						// once.
						item.init();
						
						m_anCommon[16]++;
						m_anCommon[20] = 0;
					} else
						m_anCommon[20] = 6;
				}
			} else
				m_anCommon[20] = 4;
			
			// Gold is taken and the game saved only when the purchase went through.
			if( m_anCommon[20] == 0 ) {
				m_sHero.gold -= price;
				GameSave();
			}
		}
	}
	
	// 배낭의 아이템 갯수를 계산함.
	void CalcInventoryItemCount() {
		int i;
		
		m_anCommon[16] = 0;
		for( i = 0; i < 25; i++ ) {
			if( m_sHero.bagInv[i].idx > 0 )
				m_anCommon[16]++;
		}
		
		m_anCommon[17] = 0;
		for( i = 0; i < 5; i++ ) {
			if( m_sHero.medInv[i].idx > 0 )
				m_anCommon[17]++;
		}
	}
	
	// 선택한 세 아이템으로 아이템 조합을 계산함.
	void CalcItemMixing() {
		int[] item = { 0, 0, 0 };
		int i, j;
		int totlevel = 0;
		for( i = 0; i < 3; i++ ) {
			INFO_ITEM param = GetItemInfo( m_anItemSelOffset[i] );
			// This insertion sort keeps the three ids ascending, so the order in which they were
			// picked does not affect the match.
			for( j = 0; j < i; j++ ) {
				if( item[j] > param.idx )
					break;
			}
			for( int k = i; k > j; k-- )
				item[k] = item[k - 1];
			item[j] = param.idx;
			totlevel += (int)param.level;
		}
		
		pMixingTable = GVUtil.readFile( scrEdat.getStr( 68 ) );
		
		if( pMixingTable != null ) {
			// The table has three sections at 0, 149 and 298. Each step narrows the range
			// pos1/pos2 for the next id.
			int[] startoffset = { 0, 149, 298 };
			int pos1 = 0, pos2 = 149;
			
			for( i = 0; i < 3; i++ ) {
				int[] pos = FindMatchItemIndex( startoffset[i], item[i], pos1, pos2 );
				pos1 = pos[0];
				pos2 = pos[1];
				if( pos[2] == 0 )		// 매칭되는 값이 없음
					break;
			}
			
			if( i < 3 ) {	// 아이템 제조에 실패함.
				m_anCommon[22] = 2;
				ClearMixInfo();
			} else {
				// Results start at 447. One is chosen at random from the range left by the three
				// matches.
				item[0] = getMixingTable( rand( pos2 ) + pos1 + 447 );
				m_oMixedItem = MakeItemFromIndex( item[0] );
				m_anCommon[21] = GetItemPrice( m_oMixedItem ) / 4;

				if( item[0] < 500 ) {
					item[1] = m_aoItemArray[1].getInt( item[0] - 301, 8 );
					item[2] = 15;
				} else {
					item[1] = m_aoItemArray[2].getInt( item[0] - 501, 7 );
					item[2] = 12;
				}

				// Success chance is (200 - table value) / 12. For example, a value of 80 gives 10.
				item[1] = ( 200 - item[1] ) / 12;

				if( item[1] >= rand( 101 ) ) {		// 조합 성공.
					m_anCommon[22] = 0;
					m_oMixedItem = ItemUpgradeSuccess( m_oMixedItem, totlevel / 3 );
				} else {	// 아이템 재료 파괴.
					m_anCommon[22] = 1;
					// Loss chance is (100 - success) * 10 / divisor. For example, success 10 with
					// divisor 15 gives 60.
					item[1] = ( 100 - item[1] ) * 10 / item[2];
					if( item[1] >= rand( 101 ) )
						m_anCommon[31] = m_anItemSelOffset[rand( 3 )];
					else
						m_anCommon[31] = -1;
				}
				
				m_anCommon[23] = -1;	// 강화 가능한 아이템의 기본상태는 -1
			}
			
			m_anCommon[20] = 8;
			SetSingleShopMessage();
		}
		pMixingTable = null;
	}

	// 배낭의 강화금액을 계산함.
	void CalcItemUpgradePrice() {
		INFO_ITEM item;
		item = GetItemInfo( -1 );
		
		if( item.idx == (short)0 ) {
			m_anCommon[20] = -1;
		} else {
			m_anCommon[22] = 0;
			m_anCommon[21] = 0;

			// Only ids 101–499 can be upgraded. Their level limit lands in [22].
			if( item.idx > 100 && item.idx < 500 ) {
				if( item.idx < 300 )
					m_anCommon[22] = m_aoItemArray[0].getInt( item.idx - 101, 5 );
				else
					m_anCommon[22] = m_aoItemArray[1].getInt( item.idx - 301, 6 );

				if( m_anCommon[22] > 0 )
				{
					// Price is atk*100 + def*100 + hp*20 + vigor*33, with each term rounded down.
					// For example, atk 3, def 2, hp 10 and vigor 6 give 300 + 200 + 200 + 200 =
					// 900.
					m_anCommon[21] = item.atk * 100;
					m_anCommon[21] += item.def * 100;
					m_anCommon[21] += item.hp * 100 / 5;
					m_anCommon[21] += item.vigor * 100 / 3;
					// An item already at its level limit sets [20] to 3 and is not priced.
					if( item.level >= m_anCommon[22] )
					{
						m_anCommon[22] = 0;
						m_anCommon[20] = 3;
						return;
					}
				}
			}
			m_anCommon[20] = 1;
			if( m_anCommon[22] != 0 )
				m_anCommon[23] = -1;
		}
	}
	
	// 능력치 설정 완료후 약간의 시간차를 두고 능력치 설정 표시를 없앰.
	void CheckAbilitySet( int multi ) {
		if( m_sHero.abilityPoint > 0 ) {
			int b, g, r;
			// A nonzero multi draws the frame in white, and zero draws it in black, erasing it.
			if( multi != 0 )
				r = g = b = 0xFF;	
			else
				r = g = b = 0;
			DrawGirth( stable_x + 144, stable_y + 97 + m_menuFlag[1] * 20 + 11, 14, 18, r, g, b );
		}
	}
	
	// 아이템 강화 정보를 초기화함.
	void ClearMixInfo() {
		int i;
		for( i = 0; i < m_anItemSelOffset.length; i++ )
			m_anItemSelOffset[i] = 0;
			
		for( i = 0; i != m_aoUpgradeAniPos.length; i++ ) {
			if( m_aoUpgradeAniPos[i] == null )
				m_aoUpgradeAniPos[i] = new POINT();
			m_aoUpgradeAniPos[i].x = 0;
			m_aoUpgradeAniPos[i].y = 0;
		}
		
		if( m_oMixedItem == null )
			m_oMixedItem = new INFO_ITEM();
		m_oMixedItem.init();
	}
	
	// 아이템 강화를 진행함.
	void DoItemUpgrade() {
		// Both tables are indexed by item level 0–8. The first gives the success chance, and the
		// second gives the chance that a failure destroys the item.
		byte[] ratetable1 = { 100, 90, 80, 70, 60, 45, 30, 10,  1 };
		byte[] ratetable2 = {   0, 10, 20, 40, 50, 60, 70, 80, 90 };
		
		INFO_ITEM item = GetItemInfo( -1 );
		m_anCommon[20] = 2;
		// Gold is taken before the outcome is known, so it is spent whether the upgrade succeeds
		// or fails.
		m_sHero.gold -= m_anCommon[21];		// 우선 금액을 뗀다.

		if( m_anCommon[22] == -1 )
			m_anCommon[23] = 2;		// 강화에 실패해서 아이템을 파괴한 상태.
		else {
			// At level 5, this succeeds when the roll is 45 or less.
			if( rand( 100 ) + 1 > ratetable1[item.level] ) {
				int r = rand( 100 );
				if( r <= ratetable2[item.level] )
					m_anCommon[23] = 2;
				else
					m_anCommon[23] = 1;
			}
			else {
				ItemUpgradeSuccess( item, 1 );
				m_anCommon[23] = 0;
			}
		}

		if( m_anCommon[23] == 2 ) {		// 아이템을 파괴한 경우
			item.init();
			// A destroyed item is cleared, then reported with the same code as a plain failure.
			m_anCommon[23] = 1;
		}
	}
	
	// 능력치 메뉴를 표시함.
	void DrawAbilitySet( int all ) {
		int[] basenum = { m_sHero.maxHp, m_sHero.maxVigor, m_sHero.atk, m_sHero.def };
		int[] add = { m_sHero.addHp, m_sHero.addVigor, m_sHero.addAtk, m_sHero.addDef };
		
		int i;
		if( all != 0 ) {
			int[] nextExp = LoadExp();
			m_expPer[0] = (short)( m_sHero.exp * 100 / nextExp[0] );
			
			Bitmap img = createMixImage( scrImgui.getStr( 26 ) );
			int w = img.getWidth(), h = img.getHeight();
			stable_y = m_centerY - h / 2;
			stable_x = m_centerX - w / 2;
			DrawBMP_Con( img, stable_x, stable_y, w, h, 0, 0 );
			DrawStrC( m_sHero.name, stable_x + 110, stable_y + 6, 12 );
			
			DrawNumber1( m_sHero.level, stable_x + 152, stable_y + 34, 0 );
			DrawNumber1( m_sHero.fame, stable_x + 152, stable_y + 61, 0 );
		} else {
			int[] rt = { stable_x + 88, stable_y + 83, 68, 20 };
			GVDrawer.fillRect( rt[0], rt[1], rt[2], rt[3], 0 );
			rt[0] = stable_x + 39;
			rt[1] = stable_y + 108;
			rt[2] = 104;
			rt[3] = 18;
			for( i = 0; i < 4; i++ ) {
				GVDrawer.fillRect( rt[0], rt[1], rt[2], rt[3], 0 );
				rt[1] += 20;
			}
		}
		
		DrawNumber1( m_sHero.abilityPoint, stable_x + 152, stable_y + 86, 0 );

		int offset;
		for( i = 0; i < 4; i++ ) {
			offset = DrawNumber1( basenum[i], stable_x + 44, stable_y + 110 + i * 20, 1 );
			if( add[i] > 0 ) {
				DrawBMP_Con( Img_Game[19], offset + 1, stable_y + 110 + i * 20, 10, 14, 105, 0 );
				DrawNumber1( add[i], offset + 9, stable_y + 110 + i * 20, 1 );
			}
		}
		
		Bitmap img = createMixImage( scrImgchar.getStr( m_sHero.headNum + 38 ) );
		DrawBMP_Con( img, stable_x + 2, stable_y + 3, 46, 46, 0, 0 );
		
		if( m_sHero.abilityPoint > 0 ) {
			DrawGirth( stable_x + 144, stable_y + 97 + m_menuFlag[1] * 20 + m_offY + 11, 14, 18, 255, 255, 255 );
		}
		
		m_abilityDrawFlag = 0;
	}
	
	// 배낭을 그림.
	void DrawBag( int all ) {
		int[] bagx = { m_centerX - 75, m_centerX - 45, m_centerX - 15, m_centerX + 15, m_centerX + 45 };
		int[] bagy = { m_centerY - 45, m_centerY - 15, m_centerY + 15 };
		AEERect rect = new AEERect( m_centerX + 80, m_centerY - 40, 5, 80 );
		
		int lastline, maxsize;
		
		// The bag has 25 slots in rows of 5 with 3 visible rows. A selection of 15 or more shows
		// only the last two rows, slots 15–24.
		if( m_menuFlag[2] < 15 ) {
			lastline = 0;
			maxsize = 3;
		} else {
			lastline = 15;
			maxsize = 2;
		}
		
		if( all != 0 )
			DrawBMP_Con( Img_Game[7], m_centerX - 75, m_centerY - 45, 150, 100, m_centerX - 75, m_centerY - 45 );
		
		for( int j = 0; j < maxsize; j++ ) {
			for( int i = 0; i < 5; i++ ) {
				DrawGirthFillRed( bagx[i] + m_offX, bagy[j] + m_offY );
				AnalArr( m_sHero.bagInv[j * 5 + lastline + i].idx );
				DrawItem( m_sHero.bagInv[j * 5 + lastline + i].idx, bagx[i] + 1, bagy[j] + 1, 0 );
			}
		}
		
		IDISPLAY_FillRect( rect, MAKE_RGB( 148, 148, 148 ) );
		rect.x++;
		rect.y++;
		rect.dx -= 2;
		rect.dy -= 2;
		IDISPLAY_FillRect( rect, MAKE_RGB( 33, 0, 0 ) );
		
		// The 39-pixel scroll thumb sits in the top or the bottom half of the bar.
		rect.y = m_centerY - 39 + ( lastline != 0 ? 39 : 0 ) + m_offY;
		rect.dy = 39;
		IDISPLAY_FillRect( rect, MAKE_RGB( 231, 227, 198 ) );

		SetScrollStr( m_menuFlag[2] + 1100, m_centerX - 75, m_centerY + 50, 150, 22 );
		DrawGirthSft( bagx[m_menuFlag[2] % 5], bagy[( m_menuFlag[2] - lastline ) / 5] + m_offY, 30, 30, 255, 255, 255 );
		
		if( all == 0 )
			DrawGoldInfo();
			
		m_abilityDrawFlag = 0;
	}
	
	void DrawBrief() {
		int posx = m_centerX - 100;
		SJ_DrawTextMenuRect( posx + m_offX, m_centerY - 80, 200, 40, false );
		DrawStrCenter( m_selMisName, m_centerY - 80, 30 );
		DrawStrCenter( m_selMisRuler, m_centerY - 60, 30 );
		
		SJ_DrawTextMenuRect( m_centerX - 110, m_centerY - 30, 220, 119, false );
		for( int i = 0; i < 6; i++ ) {
			// Six lines per page. Lines past the count in m_briefLine[0] are skipped.
			if( m_briefLine[0] >= m_menuFlag[2] * 6 + i )
				BFont2_PrintFull( m_centerX - 100 + m_offX, m_centerY - 28 + i * 20 + m_offY, m_brief[0][m_menuFlag[2] * 6 + i], 0xFFFFFFFF, 200, true );
		}
		DrawPage( m_menuFlag[2] + 1, m_briefLine[0] / 6 + 1, m_centerY + 110, true );
	}

}
