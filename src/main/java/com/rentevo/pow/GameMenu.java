/*
 * Runs the out-of-battle menus of the game canvas. Key input enters MainMenu, which uses the
 * screen id in m_menuFlag[0] to pick one of the direction, select or back handlers, and
 * draw_game_main paints that screen: fully when called with 1, as a transition step with 2, and as
 * a partial per-frame update otherwise. Handlers and drawers share the inherited fields:
 * m_menuFlag holds the screen, the selected row, a scroll or page start and a sub-mode, while
 * reScreen and m_abilityDrawFlag ask for the next redraw. The shop screens 21 to 24 keep their
 * cursor, layout, prices and result codes in m_anCommon slots. An enchant or a mix is computed on
 * a key press, then applied, charged and saved by the five-frame animation in DrawSingleShop.
 */
package com.rentevo.pow;

import android.graphics.Bitmap;

import com.rentevo.pow.gvl.GOArr;
import com.rentevo.pow.gvl.GVDrawer;
import com.rentevo.pow.gvl.GVUtil;
import com.rentevo.pow.gvl.GOScr;
import com.rentevo.pow.gvl.GOTextField;

public class GameMenu extends GameCanvas {
	
	public GameMenu() {
		super( pClass );
	}

	/**
	 * Raw bytes of the item mixing table. CalcItemMixing fills it from a file and sets it back to
	 * null before returning, so getMixingTable and FindMatchItemIndex can only be used while a mix
	 * is being computed.
	 */
	public static byte[] pMixingTable;

	
	
	//모험의 서에 항목을 추가함.
	//기존에 밝혀진 대상을 중복해서 추가할 필리 업슴.    모험의 서에 acquisitionType>0인 대상만 새로 저장한다.
	int  AddVisitable(int id, int acquisitionType){
		// Registers or updates an entry in m_anVisitable, where row 0 holds ids and row 1 a
		// running point value, with m_nVisitCount live entries. It returns 1 only when an existing
		// entry reaches 100 or more and is clamped to 100; every other path returns 0. Example: an
		// entry at 95 given 10 becomes 105, is clamped to 100, and the call returns 1.
		int i = 0;
		// Linear search. On exit i is either the slot of the id or m_nVisitCount when the id is
		// not registered, which is also the slot a new entry is appended to.
		for( i = 0; i < m_nVisitCount; i++ )		//등록한 아이템이나 몬스터인지 체크
		{ 
			if( m_anVisitable[0][i] == id )
				break;
		}
		if( i == m_nVisitCount )	//등록하지 않은 아이템
		{
			// A new id is added only for a positive amount; a zero or negative amount for an
			// unknown id changes nothing.
			if( acquisitionType > 0){ 			//인벤토리에서 장착 해제 or 버리기에 대한 처리를 하지 않아서
												//단순히 등록한 아이템을 삭제하는 경우 acquisitionType은 0이다.
				
				GOArr monsterIDArr = new GOArr( scrEdat.getStr( 52 ) );
				if( monsterIDArr != null ){
					for( int j = 0; j < 44 ; j ++ ){
						if( monsterIDArr.getInt( j, 0 ) == id ){			//Monster Visitable List에 있는 몬스터 인지 체크
							// The entry is appended at the old count, and the amount is added to
							// whatever row-1 value that slot already holds.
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
			// A negative amount lowers the stored value, and the sum then goes through the removal
			// and clamp checks below.
			m_anVisitable[ 1 ][ i ] += acquisitionType;		//장착 해제 or 버려졌을때는 음수 값이 넘어온다.
			// Removal is checked before clamping, so an entry is deleted when it lands on exactly
			// 0 or goes above 200. Example: 50 plus 160 gives 210 and the entry is removed, not
			// clamped. A sum below zero stays registered.
			if( m_anVisitable[ 1 ][ i ] > 200 || m_anVisitable[ 1 ][ i ] == 0 ) //장착해제 or 버림을 처리해 0이 되는 경우 또는 200을 넘는 경우
			{
				// Shifts each later entry one slot to the left in both rows, which closes the gap
				// and keeps the order.
				for( ; i < m_nVisitCount; i++ )			//등록한 것을 지운다. 아이템을 습득했으나 장착해제, 버렸을 시 모험의서엥 자물쇠 표시 제거
				{
					m_anVisitable[ 0 ][ i ] = m_anVisitable[ 0 ][ i + 1 ];
					m_anVisitable[ 1 ][ i ] = m_anVisitable[ 1 ][ i + 1 ];
				}
				m_nVisitCount--;
			}
			else if( m_anVisitable[ 1 ][ i ] >= 100 )		//모험서에 자물쇠 안보임
			{
				// Values from 100 to 200 are reset to 100, so after this path the stored value is
				// never above 100.
				m_anVisitable[ 1 ][ i ] = 100;	
				return 1;
			}
		}
		return 0;
	}
	
	//배열 데이터를 추출함.
	void AnalArr( int idx ) {
		// Decodes one record of a packed item table into the shared m_kibo, m_sungbo or m_shinki
		// structure, chosen by id range (100–299, 300–499, 500 and up). Each record starts with a
		// name of up to 15 bytes ending in a zero byte, followed by fields at fixed offsets; szTmp
		// collects the name bytes.
		byte[] szTmp = new byte[16];
		
		// Ids below 100 decode nothing and leave all three structures as they were.
		if( idx >= 100 ) {
			if( idx < 300 ) {	// 기보를 분석함.
				// The table is loaded only when needed. Outside GAME_MAIN it is released again
				// after each decode, so during play it is read once per call.
				if( m_pKibo == null )
					m_pKibo = LoadEventData( 47 );
				
				// Records are 23 bytes long and follow a 9-byte header; the first record belongs
				// to id 101. Example: id 103 starts at 9 + 2 * 23 = 55.
				int offset = 9 + ( idx - 101 ) * 23;
				int i;
				// Copies name bytes until a zero byte is found. i ends as the name length, so a
				// name with no zero byte is cut at 15 characters.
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
				
				// Bytes 20 and 21 of the record are joined into a single 16-bit cost by
				// getShortFrom2Byte.
				m_kibo.cost = getShortFrom2Byte(m_pKibo[20 + offset], m_pKibo[21 + offset]);
				m_kibo.imgNum = (short)m_pKibo[22 + offset];
				if( state != GAME_MAIN )
					m_pKibo = null;
			}
			else if( idx < 500 ) {	// 성보를 분석함.
				if( m_pSungbo == null )
					m_pSungbo = LoadEventData( 51 );
				
				// In this table records are 24 bytes long after a 10-byte header, starting at id
				// 301. Example: id 305 begins at 10 + 4 * 24 = 106.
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
				// Masking with 0xFF reads byte values above 127 as 128–255 instead of as negative
				// numbers; the level at byte 23 is read the same way.
				m_sungbo.hp = (short)( m_pSungbo[19 + offset] & 0xFF );
				
				m_sungbo.vigor = m_pSungbo[20 + offset];
				m_sungbo.incStep = m_pSungbo[21 + offset];
				m_sungbo.imgNum = m_pSungbo[22 + offset];
				
				m_sungbo.level = (short)( m_pSungbo[23 + offset] & 0xFF );
				if( state != GAME_MAIN )
					m_pSungbo = null;					
			}
			else {			// 신기를 분석함.
				if( m_pShinki == null )
					m_pShinki = LoadEventData( 49 );
				
				// In this table records are 27 bytes long after a 9-byte header, starting at id
				// 501. Example: id 502 begins at 9 + 27 = 36.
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
				// Unlike the 300 range, hp here takes two bytes (19 and 20), which moves vigor to
				// 21 and the cost to bytes 22–25.
				m_shinki.hp = getShortFrom2Byte(m_pShinki[19 + offset], m_pShinki[20 + offset]);				
				m_shinki.vigor = m_pShinki[21 + offset];				
				// The cost uses four bytes, joined by getIntFrom4Byte; the level follows at byte
				// 26 and is read unsigned.
				m_shinki.cost = getIntFrom4Byte(m_pShinki[22 + offset], m_pShinki[23 + offset], m_pShinki[24 + offset], m_pShinki[25 + offset]);
				m_shinki.level = (short)( m_pShinki[26 + offset] & 0xFF );
				if( state != GAME_MAIN )
					m_pShinki = null;
			}
		}
	}
	
	// 인벤토리에서 선택된 아이템 전체를 다시 구함.
	void ArrangeSelectItemInfo() {
		// Normalises the shop cursor and stores the selected item id in slot 19. In grid mode
		// (slot 27 is 0): slot 10 is the cursor row, slot 9 the column, slot 4 the number of rows,
		// slot 3 the number of visible rows, and slot 8 the first visible row.
		if( m_anCommon[27] == 0 ) {
			// The row wraps at both ends: up from row 0 goes to the last row, and down past the
			// last row goes to row 0.
			if( m_anCommon[10] < 0 )
				m_anCommon[10] = m_anCommon[4] - 1;
			else if( m_anCommon[10] >= m_anCommon[4] )
				m_anCommon[10] = 0;
			
			// Scrolls the window only as far as needed to keep the cursor row visible. Example:
			// with 3 visible rows, first row 0 and cursor row 4, the first visible row becomes 4 -
			// 3 + 1 = 2.
			if( m_anCommon[10] < m_anCommon[8] )
				m_anCommon[8] = m_anCommon[10];
			else if( m_anCommon[10] >= m_anCommon[8] + m_anCommon[3] )
				m_anCommon[8] = m_anCommon[10] - m_anCommon[3] + 1;
			
			// Linear index into the five-column grid. Example: row 2, column 3 gives 13.
			m_anCommon[18] = m_anCommon[10] * 5 + m_anCommon[9];		
		}
		
		INFO_ITEM item;
		item = GetItemInfo( -1 );
		// A null result stores 0. EvKeySingleShop checks for 0 before selling and
		// SetSingleShopMessage before showing a purchase.
		m_anCommon[19] = item != null ? (int)item.idx : 0;
	}
	
	// 상점에서 아이템을 산다.
	void BuySingleShopItem() {
		// Buys the shop item under the cursor (slot 18) and writes a result code to slot 20 for
		// SetSingleShopMessage. Codes: -1 empty cell, 0 bought, 4 not enough gold, 5 stack full, 6
		// no free slot. Gold is deducted and the game saved only when the code is 0.
		INFO_ITEM item = m_aoSingleShopItem[m_anCommon[18]];
		if( item.idx == (short)0 )
			m_anCommon[20] = -1;
		else {
			int price = GetItemPrice( item );
			if( m_sHero.gold >= price ) {
				int i, j, k;
				
				// Ids below 100 stack in the five-slot medInv. All other ids take one slot each in
				// the 25-slot bagInv.
				if( item.idx < 100 ) {
					for( i = 0; i < 5; i++ ) {
						if( m_sHero.medInv[i].idx == item.idx )
							break;
					}
					
					// An existing stack takes one more item, up to 5. A full stack fails with code
					// 5 rather than opening a second stack of the same id.
					if( i < 5 ) {
						if( m_sHero.medInv[i].cnt < 5 ) {
							m_sHero.medInv[i].cnt++;
							m_anCommon[20] = 0;
						} else
							m_anCommon[20] = 5;
					} else {
						// A new stack needs an empty medInv slot (idx 0) and increases the stack
						// count kept in slot 17.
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
					// Slot 16 is the bag count from CalcInventoryItemCount. While it matches the
					// bag, a value below 25 means the search below finds a free slot.
					if( m_anCommon[16] < 25 ) {
						for( k = 0; k < 25; k++ ) {
							if( m_sHero.bagInv[k].idx == 0 )
								break;
						}						
						
						// The item's stats are copied field by field into the bag slot, and the
						// shop record is then reset with init().
						m_sHero.bagInv[k].idx = item.idx;
						m_sHero.bagInv[k].atk = item.atk;
						m_sHero.bagInv[k].def = item.def;
						m_sHero.bagInv[k].hp = item.hp;
						m_sHero.bagInv[k].vigor = item.vigor;
						m_sHero.bagInv[k].level = item.level;
						
						item.init();
						
						m_anCommon[16]++;
						m_anCommon[20] = 0;
					} else
						m_anCommon[20] = 6;
				}
			} else
				m_anCommon[20] = 4;
			
			// Gold is deducted once, after all branches, using the price worked out before the
			// purchase.
			if( m_anCommon[20] == 0 ) {
				m_sHero.gold -= price;
				GameSave();
			}
		}
	}
	
	// 배낭의 아이템 갯수를 계산함.
	void CalcInventoryItemCount() {
		// Recounts occupied slots from the inventory itself: slot 16 gets the bag count (of 25)
		// and slot 17 the medInv count (of 5). Any slot whose idx is positive counts. Other code
		// updates these counts step by step, and this call resets them.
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
		// Works out the result of combining the three bag items chosen in m_anItemSelOffset[0..2].
		// Their ids are sorted, matched column by column against the mixing table to narrow a run
		// of rows, and one row of that run is drawn at random as the product. Slot 22 ends as 0
		// for success, 1 for failure or 2 for no recipe, and slot 21 holds the fee.
		int[] item = { 0, 0, 0 };
		int i, j;
		int totlevel = 0;
		// Insertion sort of the three ids into item[] in ascending order; 410, 120, 305 ends as
		// 120, 305, 410. The item levels are summed at the same time for the later upgrade count.
		for( i = 0; i < 3; i++ ) {
			INFO_ITEM param = GetItemInfo( m_anItemSelOffset[i] );
			for( j = 0; j < i; j++ ) {
				if( item[j] > param.idx )
					break;
			}
			for( int k = i; k > j; k-- )
				item[k] = item[k - 1];
			item[j] = param.idx;
			totlevel += (int)param.level;
		}
		
		// The table is kept in the static field only for this call and is cleared at the end, even
		// when the file could not be read.
		pMixingTable = GVUtil.readFile( scrEdat.getStr( 68 ) );
		
		if( pMixingTable != null ) {
			// The table holds three id columns of 149 entries each, starting at entries 0, 149 and
			// 298, and a result column at 447. The row window [pos1, pos1 + pos2) starts as all
			// 149 rows. Each FindMatchItemIndex call narrows it to the run of rows whose entry
			// equals the next sorted id.
			int[] startoffset = { 0, 149, 298 };
			int pos1 = 0, pos2 = 149;
			
			for( i = 0; i < 3; i++ ) {
				int[] pos = FindMatchItemIndex( startoffset[i], item[i], pos1, pos2 );
				pos1 = pos[0];
				pos2 = pos[1];
				// Stops at the first column with no matching row, which leaves i below 3.
				if( pos[2] == 0 )		// 매칭되는 값이 없음
					break;
			}
			
			if( i < 3 ) {	// 아이템 제조에 실패함.
				m_anCommon[22] = 2;
				ClearMixInfo();
			} else {
				// Adds a random offset to the start of the final window and reads that row's
				// result column. A recipe with several rows can therefore give several different
				// products.
				item[0] = getMixingTable( rand( pos2 ) + pos1 + 447 );
				m_oMixedItem = MakeItemFromIndex( item[0] );
				// The fee is a quarter of the product's price, using integer division.
				m_anCommon[21] = GetItemPrice( m_oMixedItem ) / 4;

				// Reads the column that SetItemInfoString shows as the required level: column 8
				// for ids below 500, column 7 above. It also sets a divisor of 15 or 12 for the
				// destruction chance.
				if( item[0] < 500 ) {
					item[1] = m_aoItemArray[1].getInt( item[0] - 301, 8 );
					item[2] = 15;
				} else {
					item[1] = m_aoItemArray[2].getInt( item[0] - 501, 7 );
					item[2] = 12;
				}

				// The success chance in percent falls as that level rises: level 20 gives (200 -
				// 20) / 12 = 15, and level 80 gives 10.
				item[1] = ( 200 - item[1] ) / 12;

				// Succeeds when the chance is at least the draw. The product then gets totlevel /
				// 3 upgrade steps, the average level of the three materials.
				if( item[1] >= rand( 101 ) ) {		// 조합 성공.
					m_anCommon[22] = 0;
					m_oMixedItem = ItemUpgradeSuccess( m_oMixedItem, totlevel / 3 );
				} else {	// 아이템 재료 파괴.
					m_anCommon[22] = 1;
					// After a failure the destruction chance is (100 - success) * 10 / divisor;
					// success 15 with divisor 15 gives 850 / 15 = 56. If that draw hits, one of
					// the three chosen bag slots is picked at random and stored in slot 31 to be
					// cleared later; -1 means nothing is lost.
					item[1] = ( 100 - item[1] ) * 10 / item[2];
					if( item[1] >= rand( 101 ) )
						m_anCommon[31] = m_anItemSelOffset[rand( 3 )];
					else
						m_anCommon[31] = -1;
				}
				
				// Slot 23 at -1 marks a confirmation that DrawSingleShop resolves once the message
				// box is closed.
				m_anCommon[23] = -1;	// 강화 가능한 아이템의 기본상태는 -1
			}
			
			// Code 8 is set on every branch, so the player sees either the fee prompt or the "not
			// possible" message.
			m_anCommon[20] = 8;
			SetSingleShopMessage();
		}
		pMixingTable = null;
	}

	// 배낭의 강화금액을 계산함.
	void CalcItemUpgradePrice() {
		// Prepares an enchant of the selected item. Slot 22 gets the item's enchant limit from the
		// item tables (0 means it cannot be enchanted), slot 21 the price, and slot 20 the message
		// code: 1 for the price prompt, 3 for fully enchanted, -1 for an empty cell.
		INFO_ITEM item;
		item = GetItemInfo( -1 );
		
		if( item.idx == (short)0 ) {
			m_anCommon[20] = -1;
		} else {
			m_anCommon[22] = 0;
			m_anCommon[21] = 0;

			// Only ids 101–299 and 301–499 are looked up, in columns 5 and 6 of their tables. Any
			// other id leaves slot 22 at 0, which SetSingleShopMessage shows as "not possible".
			if( item.idx > 100 && item.idx < 500 ) {
				if( item.idx < 300 )
					m_anCommon[22] = m_aoItemArray[0].getInt( item.idx - 101, 5 );
				else
					m_anCommon[22] = m_aoItemArray[1].getInt( item.idx - 301, 6 );

				if( m_anCommon[22] > 0 )
				{
					// The price grows with the item's stats: 100 per atk or def point, 20 per hp
					// point and 33 per vigor point. Example: atk 4, def 2, hp 10, vigor 3 costs
					// 400 + 200 + 200 + 100 = 900.
					m_anCommon[21] = item.atk * 100;
					m_anCommon[21] += item.def * 100;
					m_anCommon[21] += item.hp * 100 / 5;
					m_anCommon[21] += item.vigor * 100 / 3;
					// An item already at or above its limit is refused with code 3, and slot 22 is
					// cleared.
					if( item.level >= m_anCommon[22] )
					{
						m_anCommon[22] = 0;
						m_anCommon[20] = 3;
						return;
					}
				}
			}
			m_anCommon[20] = 1;
			// Arms the confirmation in slot 23, the same way a mix does, but only when the item
			// can be enchanted.
			if( m_anCommon[22] != 0 )
				m_anCommon[23] = -1;
		}
	}
	
	// 능력치 설정 완료후 약간의 시간차를 두고 능력치 설정 표시를 없앰.
	void CheckAbilitySet( int multi ) {
		// Draws or erases the cursor frame on ability row m_menuFlag[1]: white when multi is
		// non-zero, black otherwise. The up and down handlers erase before moving and draw after,
		// so only the old and new rows are repainted. Nothing is drawn once no ability points
		// remain.
		if( m_sHero.abilityPoint > 0 ) {
			int b, g, r;
			if( multi != 0 )
				r = g = b = 0xFF;	
			else
				r = g = b = 0;
			DrawGirth( stable_x + 144, stable_y + 97 + m_menuFlag[1] * 20 + m_offY + 11, 14, 18, r, g, b );
		}
	}
	
	// 아이템 강화 정보를 초기화함.
	void ClearMixInfo() {
		// Resets the mix selection. m_anItemSelOffset holds three bag slots and, at index 3, how
		// many are chosen, so clearing the whole array also sets the count to 0.
		int i;
		for( i = 0; i < m_anItemSelOffset.length; i++ )
			m_anItemSelOffset[i] = 0;
			
		// Creates any missing POINT objects before zeroing them, because DrawShopItemView writes
		// to them without null checks.
		for( i = 0; i != m_aoUpgradeAniPos.length; i++ ) {
			if( m_aoUpgradeAniPos[i] == null )
				m_aoUpgradeAniPos[i] = new POINT();
			m_aoUpgradeAniPos[i].x = 0;
			m_aoUpgradeAniPos[i].y = 0;
		}
		
		// m_oMixedItem is created on first use and afterwards reused and reset, never replaced.
		if( m_oMixedItem == null )
			m_oMixedItem = new INFO_ITEM();
		m_oMixedItem.init();
	}
	
	// 아이템 강화를 진행함.
	void DoItemUpgrade() {
		// Runs an enchant attempt on the selected item. ratetable1 gives the success chance by
		// current level, and ratetable2 the chance that a failure destroys the item; both only
		// cover levels 0 to 8.
		byte[] ratetable1 = { 100, 90, 80, 70, 60, 45, 30, 10,  1 };
		byte[] ratetable2 = {   0, 10, 20, 40, 50, 60, 70, 80, 90 };
		
		INFO_ITEM item = GetItemInfo( -1 );
		m_anCommon[20] = 2;
		// The fee in slot 21 is taken before the roll, so it is spent whether the attempt succeeds
		// or fails.
		m_sHero.gold -= m_anCommon[21];		// 우선 금액을 뗀다.

		// Slot 22 at -1 means the item is destroyed without any roll.
		if( m_anCommon[22] == -1 )
			m_anCommon[23] = 2;		// 강화에 실패해서 아이템을 파괴한 상태.
		else {
			// Succeeds when rand(100) + 1 is no higher than the level's rate; at level 5 the rate
			// is 45.
			if( rand( 100 ) + 1 > ratetable1[item.level] ) {
				int r = rand( 100 );
				// After a failure a second draw decides destruction. At level 0 the rate is 0, so
				// only a draw of exactly 0 destroys the item.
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

		// A destroyed item is reset with init(), and slot 23 then becomes 1 — the same failure
		// value as a plain miss — before SetSingleShopMessage reads it.
		if( m_anCommon[23] == 2 ) {		// 아이템을 파괴한 경우
			item.init();
			m_anCommon[23] = 1;
		}
	}
	
	// 능력치 메뉴를 표시함.
	void DrawAbilitySet( int all ) {
		// Draws the ability panel with the four stats in the order hp, vigor, atk, def, the same
		// rows the select handler spends points on. all non-zero draws the whole panel; zero only
		// blanks the point counter and the four stat lines, then redraws them.
		int[] basenum = { m_sHero.maxHp, m_sHero.maxVigor, m_sHero.atk, m_sHero.def };
		int[] add = { m_sHero.addHp, m_sHero.addVigor, m_sHero.addAtk, m_sHero.addDef };
		
		int i;
		if( all != 0 ) {
			int[] nextExp = LoadExp();
			// Percentage of the first threshold returned by LoadExp, kept in m_expPer[0] for the
			// experience bar.
			m_expPer[0] = (short)( m_sHero.exp * 100 / nextExp[0] );
			
			Bitmap img = createMixImage( scrImgui.getStr( 26 ) );
			int w = img.getWidth(), h = img.getHeight();
			// The panel image is centred, and stable_x and stable_y keep its corner for later
			// partial redraws and for CheckAbilitySet.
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
			// DrawNumber1 returns the x just after the number, so a positive bonus is drawn right
			// after it: a small image, then the bonus value.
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
		
		// Clearing the flag stops draw_game_main from repeating the partial redraw on the next
		// frame.
		m_abilityDrawFlag = 0;
	}
	
	// 배낭을 그림.
	void DrawBag( int all ) {
		// Draws the 25-slot bag as a five-column grid with at most three rows on screen: cursor
		// positions 0–14 show rows 0–2, and positions 15 and up show rows 3 and 4. all non-zero
		// repaints the background first; zero also redraws the gold box.
		int[] bagx = { m_centerX - 75, m_centerX - 45, m_centerX - 15, m_centerX + 15, m_centerX + 45 };
		int[] bagy = { m_centerY - 45, m_centerY - 15, m_centerY + 15 };
		AEERect rect = new AEERect( m_centerX + 80, m_centerY - 40, 5, 80 );
		
		int lastline, maxsize;
		
		// lastline is the first slot index shown and maxsize the number of rows, so the second
		// page shows slots 15 to 24.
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
				// AnalArr must run before DrawItem, because DrawItem takes the image index for ids
				// 101–499 from the record AnalArr just decoded.
				AnalArr( m_sHero.bagInv[j * 5 + lastline + i].idx );
				DrawItem( m_sHero.bagInv[j * 5 + lastline + i].idx, bagx[i] + 1, bagy[j] + 1, 0 );
			}
		}
		
		// Scroll bar: a grey outline, a dark interior one pixel inside it, then a 39-pixel marker
		// at the top — or 39 pixels lower on the second page.
		IDISPLAY_FillRect( rect, MAKE_RGB( 148, 148, 148 ) );
		rect.x++;
		rect.y++;
		rect.dx -= 2;
		rect.dy -= 2;
		IDISPLAY_FillRect( rect, MAKE_RGB( 33, 0, 0 ) );
		
		rect.y = m_centerY - 39 + ( lastline != 0 ? 39 : 0 ) + m_offY;
		rect.dy = 39;
		IDISPLAY_FillRect( rect, MAKE_RGB( 231, 227, 198 ) );

		// Description text ids are the slot index plus 1100.
		SetScrollStr( m_menuFlag[2] + 1100, m_centerX - 75, m_centerY + 50, 150, 22 );
		// Cursor frame at column index % 5 and row (index - lastline) / 5. Example: slot 17 on the
		// second page is column 2, row 0.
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
			if( m_briefLine[0] >= m_menuFlag[2] * 6 + i )
				BFont2_PrintFull( m_centerX - 100 + m_offX, m_centerY - 28 + i * 20 + m_offY, m_brief[0][m_menuFlag[2] * 6 + i], 0xFFFFFFFF, 200, true );
		}
		// The page count comes from the last line index: m_briefLine[0] = 13 gives 13 / 6 + 1 = 3
		// pages.
		DrawPage( m_menuFlag[2] + 1, m_briefLine[0] / 6 + 1, m_centerY + 110, true );
	}


    /**
     * Types the string m_pcDialog[count] one character per step into box 0 (top) or box 1
     * (bottom), wrapping words at 146 pixels over three lines. When click equals the saved
     * position, pen, line and width are restored from the per-box arrays; otherwise drawing
     * restarts at the box origin. Returns false for any other box number.
     */
    boolean DrawDialogProgress(int count, int click, int flag) {

        int aX = 0;
        int aY = 0;
        if (count == 0) {
            aX = m_centerX - 60 + 15 + 2 + m_offX ;
            aY = m_centerY - 73 + 7  + 2 + m_offY ;
        } else if (count == 1) {
            aX = m_centerX - 60 - 40 + 2 + m_offX ;
            aY = m_centerY - 73 + 107 + 2 + m_offY ;
        }
        else
            return false;

        // Draws up to this character. Soft1 or select while progress is being saved (flag 0)
        // raises the limit to 1000, so the loop runs to the end of the string.
        int clickNum = m_nDialogPos[count] ;
        if ((key == AVK_SOFT1 || key == AVK_SELECT) && flag == 0) // show the whole text at once
            clickNum = 1000 ;

        // Any start other than the saved position restarts from character 0.
        if (click != clickNum)
            click = 0 ;

        int lX = 0 ;
        int lY = 0 ;
        int line = 0 ;
        int index = 0 ;
        int lcx = 0 ;
        if (click == 0) {
            lX = aX ;
            lY = aY ;
        } else {
            // restore the position of the text drawn so far
            lX    = m_xDialog [count] ;
            lY    = m_yDialog [count] ;
            index = m_nDialogSec [count] ;
            line  = m_nDialogLin [count] ;
            lcx   = m_cxDialog [count] ;
        }
        GVDrawer.setFont(fontWhite);
        // Each character moves the pen by the font width plus spacing; lcx tracks how much of the
        // current line is used.
        while (click <= clickNum && click < m_pcDialog[count].length()) {
            int cx = fontWhite.getFontWidth() + fontWhite.getSpaceWidth();

            // At the start of a line, or just after a space or ']', the next word is measured up
            // to a space, ']' or ','. If it would not fit in what is left of the line, lcx is
            // pushed past 146 so the wrap happens before the word. The measured width is held near
            // 146, so a word longer than a line is not pushed.
            if (lX == aX || (click > 0 ? click : 1) - 1 < m_pcDialog[count].length() && m_pcDialog[count].charAt(((click > 0 ? click : 1) - 1)) == ' '
                    || click - 1 < m_pcDialog[count].length() && m_pcDialog[count].charAt(click-1) == ']'
                    // 이름 끝에 ']' 들어가는 조건
            ) {
                int i = 0 ;
                int wordlen = 0 ;
                while (click +i  + 1 < m_pcDialog[count].length()
                        && (m_pcDialog[count].charAt(click + i) != ' ')
                        && (m_pcDialog[count].charAt(click + i) != ']')
                        && (m_pcDialog[count].charAt(click + i) != ',') ) {
                    wordlen += fontWhite.getFontWidth() + fontWhite.getSpaceWidth() ;
                    i++ ;
                    if (wordlen > 146) {
                        wordlen -= (fontWhite.getFontWidth() + fontWhite.getSpaceWidth()) ;
                    }
                }
                // A ']' after the word adds one more font width.
                if (m_pcDialog[count].charAt(click + i) == ']')
                    lcx += fontWhite.getFontWidth() ;
                if (wordlen + lcx > 146)
                    lcx += wordlen ;
            }

            lcx += cx ;
            // Wrap: drawing moves to the next line, 16 pixels lower.
            if (lcx > 146) {

                // on the third line the text before the second line is cut off and drawing restarts
                if (key != AVK_UNDEFINED && line == 2) {
                    break;
                } else if (line == 0) {
                    index = click ;
                } else if (line == 2) {
                    // The string itself is shortened, so m_pcDialog no longer holds the removed
                    // text after this point.
                    m_pcDialog[count] = m_pcDialog[count].substring(index, m_pcDialog[count].length());
                    clickNum -= index ;
                    click = 0 ;
                    lcx = 0 ;
                    lY = aY ;
                    lX = aX ;
                    line = 0 ;
                    continue ;
                }
                line++;
                lY += 16 ;
                lX = aX ;
                lcx = cx ;
            }

            // The box background is drawn only at position 0, which clears the old text before a
            // restart.
            if (click == 0) {
                gamemenu.DrawMeetingDialogBase(count+1) ; // dialog three kind
            }

            // A space at the very start of a line is skipped.
            if (lX == aX && m_pcDialog[count].charAt(click) == ' ')
                click++ ;

            if (m_pcDialog[count].length() >= click + 1)
                GVDrawer.drawString(m_pcDialog[count].substring(click , click + 1), lX, lY, 0);

            lX += cx ;
            click += 1; // one font

        } // while ..

        // Progress is saved only for flag 0. draw_game_main calls with flag 1 to repaint the text
        // without changing it.
        if (flag == 0) {
            m_nDialogPos [count] = click ; // text pos
            m_xDialog[count] = lX ;
            m_yDialog[count] = lY ;
            m_cxDialog[count] = lcx ;

            m_nDialogSec[count] = index ;
            m_nDialogLin[count] = line ;
        }

        return true ;
    }


    /**
     * 난이도 선택
     */
    void DrawDifficult(){

        // Draws the two difficulty choices, the selected one in red, plus three description lines
        // for it. The cursor is also copied into m_defFlag for the options display.
        int posX = m_centerX - 80 + m_offX, posY = m_centerY - 60 + m_offY;
        m_defFlag = (short)m_menuFlag[1];

        // 버튼
        boolean bMenu;
        for(int y=0; y<2; y++){
            if(m_menuFlag[1] == y){
                GVDrawer.setFont(fontRed);
                bMenu = true;
            }else{
                GVDrawer.setFont(fontWhite);
                bMenu = false;
            }
            SJ_DrawTextMenuRect(posX, posY + y * 25, 160, 20, bMenu);
                DrawStrCenter(g_menuStr6[y], posY + 1 + y * 25 - 1, 15); // 글자.
        }

        // text box
        GVDrawer.setFont(fontWhite);
        SJ_DrawTextMenuRect( posX, m_centerY + m_offY, 160, 80, false);

        // text
        for (int i = 0; i < 3; i++) {
            DrawStrCenter(g_menuStr7[m_menuFlag[1]][i], m_centerY + 10 + i * 20, 17); // 글자.
        }

    }


    /**
     * Draws the equipment panel: nine slots at fixed offsets from the screen centre (x[] and y[]
     * hold them as signed bytes), the hero's body and head sprites, and either the selected item's
     * details or a scrolling slot description.
     */
    void DrawEquip(int count, int drawBottom) {

        byte x[] = new byte[] { -77, -77, -77, -77 + 44, -77 + 80, 47,
                47, 47, -15 };
        byte y[] = new byte[] { 21, -15, -51, -79, -79, -51,
                -15, 21, 49 };
        // 인벤토리 리소스
        Img_Game[39] = createMixImage(scrImgui.getStr(50));
        DrawBMP_Con(Img_Game[39], m_centerX - Img_Game[39].getWidth() / 2,
                m_centerY - Img_Game[39].getHeight() / 2, Img_Game[39].getWidth(),
                Img_Game[39].getHeight(), 0, 0);

        // The panel image is loaded on each call and dropped straight after drawing.
        Img_Game[39] = null;

        for (int i = 0; i < 9; i++) { //equip bound
            if (m_sHero.equipInv[i].idx != 0) { // none item
                AnalArr(m_sHero.equipInv[i].idx);
                DrawItem(m_sHero.equipInv[i].idx, m_centerX + x[i], m_centerY
                        + y[i], 0);// left item thumnail and infomation
            }
        }

        DrawGirthSft(m_centerX + x[count] - 1, m_centerY + y[count] - 1, 30, 30,255, 255, 255);
        // Slots 24 and 25 keep the centre of the highlighted cell; DrawItemUpgradeAni plays the
        // enchant effect there.
        m_anCommon[24] = m_centerX + x[count] + m_offX + 7;
        m_anCommon[25] = m_centerY + y[count] + m_offY + 7;

        // Body Draw
        DrawBMP_Con(m_sHero.imgBody, m_centerX - m_sHero.sprBody[1].ancX, m_centerY + 7 - m_sHero.sprBody[1].ancY + 20 - 3,
                m_sHero.sprBody[1].w, m_sHero.sprBody[1].h, m_sHero.sprBody[1].x, m_sHero.sprBody[1].y);
        // Head Draw
        DrawBMP_Con(m_sHero.imgHead, m_centerX - m_sHero.sprHead[1].ancX, m_centerY + 7  - m_sHero.sprHead[1].ancY + 20 - 3,
                m_sHero.sprHead[1].w, m_sHero.sprHead[1].h, m_sHero.sprHead[1].x, m_sHero.sprHead[1].y);

        // drawBottom non-zero is the shop's equipment mode. Otherwise the slot description text id
        // is the slot index plus 1000.
        if (drawBottom != 0) {
            // 설명 표시
            SetItemInfo(GetItemInfo(-1), true, -1, m_offY + m_centerY + 38, true);
        } else {

            // 장비 설명
            SetScrollStr(count + 1000, m_centerX - 79, m_centerY + 81 + 5, 158, 20);
        }

    }


    /**
     * Advances the experience bar for message kinds 11 and 12, one step per frame while subFlag is
     * 0. If the bar passes 100 percent, the hero gains a level and 3 ability points and a level-up
     * line goes into the message. If it only reaches its target, the message tick is shortened.
     */
    void DrawExp(){

        int isup = 0 ;

        switch(m_message.kind) {
            case 11:
                isup = DrawExpBar(m_drawExpFrame, 0) ;
                if (isup == 0 && m_message.subFlag == 0) {
                    m_drawExpFrame++ ;
                }
                break ;
            case 12:
                isup = DrawExpBar(m_drawExpFrame, 1) ;
                if (isup == 0 && m_message.subFlag == 0) {
                    m_drawExpFrame++ ;
                }
                break ;
        }

        if (isup != 0 && m_message.subFlag == 0) {
            if (isup == 1) {
                // Carries the excess over: if the target was 130, m_expPer[1] becomes 30 (negative
                // values are raised to 0), and the bar starts again from 0 with its frame counter
                // reset.
                m_expPer[0] = 0 ;
                m_expPer[1] -= 100 ;
                if (m_expPer[1] <0)
                    m_expPer[1] = 0 ;
                m_expPer[2] -= 100 ;

                m_drawExpFrame = 0 ;
                m_message.subFlag = 1 ;
                m_message.subTick = 20 ;
                m_message.subHeight = 12 ;
                m_sHero.level ++ ;
                m_sHero.abilityPoint += 3 ;
                m_messageStr[0] = "Level Up : Lv " + m_sHero.level ;
                m_message.message[5] = m_messageStr[0] ;
                m_message.reDraw = 1 ;
            } else {
                // Finished without a level gain: a tick above 100 is cut to 16.
                if (m_message.tick > 100)
                    m_message.tick = 16 ;
            }
        }


    }


    /**
     * Draws the experience bar: a frame, the part already earned up to m_expPer[0], and a growing
     * segment of alpha * 4 percent from m_expPer[expKind] toward m_expPer[expKind + 1]. Returns 0
     * while it grows, 2 when it reaches the target and 1 when it passes 100.
     */
    int DrawExpBar(int alpha, int expKind) {

        int[][] expGageBar = {
                { MAKE_RGB(115, 142, 140),
                        MAKE_RGB(181, 178, 181), 16777215 },
                { MAKE_RGB(99, 0, 0),
                        MAKE_RGB(181, 0, 0), MAKE_RGB(247, 73, 0) },
                { MAKE_RGB(0, 65, 255),
                        MAKE_RGB(0, 146, 255), MAKE_RGB(0, 255, 173) },
                { MAKE_RGB(247, 73, 0),
                        MAKE_RGB(255, 162, 0), MAKE_RGB(255, 223, 0) }
        };

        int finishedEXP = 0, gap = 0;
        // In GAME_PLAY the bar is drawn 30 pixels higher by shifting m_offY only while the
        // rectangles are built, then shifting it back.
        if(state == GAME_PLAY) m_offY -= 30;
        AEERect[] exp = new AEERect[] {
                new AEERect(m_centerX - 51, m_centerY + 37 + m_offY + 20, 102, 7),
                new AEERect(m_centerX - 50,  m_centerY + 37 + m_offY + 20 , m_expPer[0], 7),
                new AEERect(m_centerX - 50 + m_expPer[0],  m_centerY + 37 + m_offY + 20 , m_expPer[1] - m_expPer[0], 7),
                new AEERect(m_centerX - 50 + m_expPer[1],  m_centerY + 37 + m_offY + 20 , 0, 7)
        };
        if(state == GAME_PLAY) m_offY += 30;
        int length = 3;
        if (expKind != 0) {
            length = 4;
        }

        // Example: going from 40 toward 70, step 5 gives a gap of 20, which is below the target.
        // Step 8 would give 32, so the gap is capped at 30 and the code is 2.
        if (m_expPer[expKind] + alpha * 4 > m_expPer[expKind + 1]) {
            gap = m_expPer[expKind + 1] - m_expPer[expKind];
            finishedEXP = 2;
        } else {
            gap = alpha * 4;
        }

        // A segment that would cross 100 is cut at 100 and reported as 1, which replaces a 2.
        if (m_expPer[expKind] + gap > 100) {
            exp[2 + expKind].dx = 100 - m_expPer[expKind];

            finishedEXP = 1;
        } else {
            exp[2 + expKind].dx = gap;
        }

        IDISPLAY_FillRect(exp[0], 0);
        exp[0].x++;
        exp[0].dx = 100;

        // Each non-empty rectangle is filled three times with the three colours of its row in
        // expGageBar, shrinking by one pixel at top and bottom each time. expKind 1 also draws the
        // fourth rectangle, which gets the gap as its width.
        for (int e = 0; e < length; e++) {

            if (exp[e].dx > 0) {
                for (int c = 0; c < 3; c++) {
                    exp[e].y++;
                    exp[e].dy -= 2;
                    IDISPLAY_FillRect(exp[e], expGageBar[e][c]);
                }
            }
        }

        return finishedEXP;

    }


    /**
     *
     *
     * DRAW GAME MENU ITEM
     */
    void DrawGameMenu(int can) {

        // frame used for drawing, taken before it is advanced
        short m_gamememu_move_frame = GameMenu.m_gamememu_move_frame;

        // Draws the rotating game menu: the illustration, the previous and next entries above and
        // below, and the selected entry in a box. With reScreen 2 and m_gamemenu_move_up set to 1
        // or -1, a transition runs through frames 1 to 3. Positions are read with the frame value
        // taken before it advances, and the selection changes on frame 3.
        final int ITEM_CIRCLE_WIDTH = 62;
        final int ITEM_CIRCLE_HEIGHT = 11;
        final int BOX_WIDTH = 127;
        final int BOX_HEIGHT = 29;
        final int WIDTH = 89;
        final int MAX_VALUE = 4;

        // 메뉴
        if (Img_Game[27] == null) {
            LoadGameMenu();
        }

        int [] ix = new int[4];
        int [] iy1 = new int[4];
        int [] iy2 = new int[4];
        int [] boxX = new int[4];
        int [] boxY = new int[4];

        // Positions are indexed by frame: entry 0 is the resting layout, and entries 1 to 3 are
        // the steps of the transition.
        ix[0] = ix[1] = ix[2] = ix[3] = m_centerX - WIDTH / 2 + 0;
        iy1[0] = 164 + 0;
        iy1[1] = 180 + 0;
        iy1[2] = 188 + 0;
        iy1[3] = 164 + 2 + 0;
        iy2[0] = 220 + 24 + 0;
        iy2[1] = 230 + 0;
        iy2[2] = 220 + 0;
        iy2[3] = 220 + 24 + 0;
        int tmpS ;

        boxX[0] = boxX[1] = boxX[2] = boxX[3] = m_centerX - BOX_WIDTH / 2 - 5 + 0 ;
        boxY[0] = 200 + 0 ;
        boxY[1] = 200 + 32 + 0 ;
        boxY[2] = 200 + 1 * (- 15) + 0;
        boxY[3] = 200 + 4 + 0 ;



        // centerImg
        int  imgX = m_centerX - 60 ;

        if (reScreen == 2) {// 이동시.
            // For this direction, entries 1 and 2 are swapped so the transition plays through the
            // same tables in the opposite order.
            if (m_gamemenu_move_up == 1) {// 왼
                int tmp = ix[1];
                ix[1] = ix[2];
                ix[2] = tmp;

                tmp = iy1[1];
                iy1[1] = iy1[2];
                iy1[2] = tmp;

                tmp = iy2[1];
                iy2[1] = iy2[2];
                iy2[2] = tmp;

                tmp = boxX[1];
                boxX[1] = boxX[2];
                boxX[2] = tmp;

                tmp = boxY[1];
                boxY[1] = boxY[2];
                boxY[2] = tmp;

                GameMenu.m_gamememu_move_frame++;

                // The selection changes on frame 3 and wraps to 0 after m_menuNum - 2. The next
                // frame ends the transition and resets the move state.
                if (GameMenu.m_gamememu_move_frame == 3) {

                    if (++m_menuFlag[1] >= m_menuNum - 1) {
                        m_menuFlag[1] = m_menuFlag[2] = 0;// memu
                    }

                    CheckStMenuFlag();

                } else if (GameMenu.m_gamememu_move_frame > 3) {

                    reScreen = 0;
                    m_gamemenu_move_up = 0;
                    GameMenu.m_gamememu_move_frame = 0;

                }
            } else if (m_gamemenu_move_up == -1) {// 오른

                GameMenu.m_gamememu_move_frame++;
                if (GameMenu.m_gamememu_move_frame == 3) {

                    if (--m_menuFlag[1] < 0) {
                        // In this direction, moving back from 0 wraps to m_menuNum - 2.
                        m_menuFlag[1] = m_menuNum - 1 - 1;
                    }

                    CheckStMenuFlag();
                } else if (GameMenu.m_gamememu_move_frame > 3) {

                    reScreen = 0;
                    m_gamemenu_move_up = 0;
                    GameMenu.m_gamememu_move_frame = 0;
                }
            }
        }

        // / draw game memu icon


        DrawBMP_Converted(Img_Game[7],0 , 0,scrTrueSize.x , scrTrueSize.y,0,0); // bg
        DrawStrCenter(menu_subject[m_menuFlag[0]], 2 - m_offY, 0);




        // 메뉴 일러스트
        if (m_illu == null || num_illu != m_menuFlag[1]) {
            m_illu = createMixImage(scrImgui
                    .getStr(66 + m_menuFlag[1]));
            num_illu = m_menuFlag[1];
        }

        if (m_illu != null) {
            IDISPLAY_BitBlt(imgX, 60, 117, 90, m_illu, 0, 0);
        }



        IDISPLAY_BitBlt(ix[m_gamememu_move_frame],
                iy1[m_gamememu_move_frame], 89, 20, Img_Game[27], 0, 0);
        // Icon rows are 11 pixels tall. The upper entry shows the previous item (entry 0 shows row
        // MAX_VALUE) and the lower entry shows the next item (MAX_VALUE wraps to 0). tmpS keeps
        // the icon's offset so the lower icon can reuse it.
        IDISPLAY_BitBlt(ix[m_gamememu_move_frame] + 22, tmpS=iy1[m_gamememu_move_frame] + 5,
                ITEM_CIRCLE_WIDTH, ITEM_CIRCLE_HEIGHT, Img_Game[29],
                0,
                11 * ((m_menuFlag[1] == 0) ? MAX_VALUE : m_menuFlag[1] - 1));

        IDISPLAY_BitBlt(ix[m_gamememu_move_frame], iy2[m_gamememu_move_frame], 89, 20, Img_Game[27],
                0, 0);
        IDISPLAY_BitBlt(ix[m_gamememu_move_frame] + 22, iy2[m_gamememu_move_frame] + (tmpS-iy1[m_gamememu_move_frame]),
                ITEM_CIRCLE_WIDTH, ITEM_CIRCLE_HEIGHT, Img_Game[29],
                0,
                11 * ((m_menuFlag[1] == MAX_VALUE) ? 0
                        : m_menuFlag[1] + 1));

        IDISPLAY_BitBlt(boxX[m_gamememu_move_frame] ,
                boxY[m_gamememu_move_frame], BOX_WIDTH,
                BOX_HEIGHT, Img_Game[26], 0, 0);
        IDISPLAY_BitBlt(boxX[m_gamememu_move_frame]  + 22 + 2,
                (boxY[m_gamememu_move_frame] ) + 5 + 1,
                94, 18, Img_Game[28], 0,
                18 * m_menuFlag[1]);

        // The arrows are drawn only while the menu is at rest, and they bob by 0, 2 or 4 pixels
        // with m_missionCnt % 3.
        if(reScreen != 2 && GameMenu.m_gamememu_move_frame == 0){
            IDISPLAY_BitBlt(m_offX + m_centerX - 5, boxY[m_gamememu_move_frame] - 6 - 5 - m_missionCnt % 3 * 2, 16, 10,
                    Img_Game[17], 20, 0);

            IDISPLAY_BitBlt(m_offX + m_centerX - 5, boxY[m_gamememu_move_frame] + 29 + m_missionCnt % 3 * 2 , 16, 10, Img_Game[17], 20, 10);
        }

        // The counter jumps back to 32 after passing 100. Only its value modulo 3 is used, here
        // and in DrawMainMenu.
        if(m_missionCnt > 100)
            m_missionCnt = 32;
        else
            m_missionCnt ++;

        drawBtn(-1, 2);

    }


    /**
     * 도움말
     */
    void DrawHelp() {

        // Shows page m_menuFlag[1] of help section m_helpKind, whose pages run from
        // g_helpNum[m_helpKind] to g_helpNum[m_helpKind + 1] - 1. When GAME_PLAY is the current or
        // previous state, m_centerY is lowered by 30 here and restored at the end.
        if(state == GAME_PLAY || statePre == GAME_PLAY) m_centerY -= 30;
        final int golX = 100;
        byte[] aa = LoadText(61, m_menuFlag[1] + g_helpNum[m_helpKind]);

        // 글 정렬
        if (state == GAME_MAIN) {
            // The text is split at a width of 190, and the lines are then read from m_brief[0] up
            // to index m_briefLine[0].
            CutBrief(aa, 190, 0);
            DrawGirthFillBrw(m_centerX - golX + m_offX, m_centerY - 90 + m_offY,
                    golX * 2, 175);
        } else {
            CutBrief(aa, 190, 0);
            DrawGirthFillBrw(m_centerX - golX, m_centerY - 70 + m_offY, golX * 2,
                    120);

        }

        // draw text
        GVDrawer.setFont(fontWhite);
        for (int i = 0; i <= m_briefLine[0]; i++) {
            if (state == GAME_MAIN) {
                // Screen 28 with help kind 8 centres each line, and on page 1 the version string
                // is drawn over the second line.
                if (m_menuFlag[0] == 28 && m_helpKind == 8) {
                    DrawStrCenter(m_brief[0][i], m_centerY - 80 + i * 20 + 3, 30);

                    if (m_menuFlag[1] == 1) // 버젼이 표시된다.
                        DrawStrCenter("v"+version, m_centerY - 80 + 20 + 3, 30);

                } else
                    DrawStr(m_brief[0][i], m_centerX - golX + 5 - 1,
                            m_centerY - 80 + i * 20 + 3, 30);

            } else
                DrawStr(m_brief[0][i], m_centerX - golX + 10 - 1 - m_offX,
                        m_centerY - 62 + i * 15, 30);
        }

        // The page count is the section length taken from g_helpNum.
        if (state == GAME_MAIN) {
            if (statePre == GAME_PLAY)
                DrawPage(m_menuFlag[1] + 1, g_helpNum[m_helpKind + 1]
                        - g_helpNum[m_helpKind], scrTrueSize.y - 100, true);
            else
                DrawPage(m_menuFlag[1] + 1, g_helpNum[m_helpKind + 1]
                        - g_helpNum[m_helpKind], scrTrueSize.y - 35, true);
        }
        else
            DrawPage(m_menuFlag[1] + 1, g_helpNum[m_helpKind + 1]
                    - g_helpNum[m_helpKind], m_centerY + 65, true);

        if(state == GAME_PLAY || statePre == GAME_PLAY)
            m_centerY += 30;
    }


    /**
     * Draws the name bar with the typed text, and switches to a different button set once at least
     * one letter has been entered.
     */
    void DrawInName() {
        // name bar
        int lX = m_centerX - 80 + m_offX, lY = m_centerY + 8 + m_offY;

        GVDrawer.fillRect(lX, lY, 160, 20, 0);
        GVDrawer.drawRect(lX, lY, 160, 20, MAKE_RGB(173, 170, 173));
        GVDrawer.setFont(fontWhite);
        GVDrawer.drawString(textField.getString(), cX, lY + 2, 983040);

        if (textField.getLength() == 0) {
            drawBtn(-1, 2);
        } else {
            drawBtn(-1, 10);
        }
    }


    /**
     * Draws the two prompt lines above the name bar, using the shared loop field as the index.
     */
    void DrawInName_message() {
        GVDrawer.setFont(fontWhite);
        for (loop = 0; loop < 2; loop++) {
            DrawStrCenter(LoadGameString(69 + loop), m_centerY - 47 + loop * 20, 0);
        }
    }

    void DrawInterview(){
        DrawMeetingBase( m_rulerFace[m_selSideFlag]) ;
        DrawSkip(1) ;

        DrawMeetingDialogBase(3) ;

    }


    void DrawInterview2() {
        // Odd m_evtCnt shows the general's event face and even shows the hero's head, at the
        // bottom left next to the single dialog box of DrawInterviewDlg2.
        int mif = scrSize.y - 46 - 4, soldA = (m_evtCnt&0x01)!=0?m_general.evtface + 0:m_sHero.headNum + 38; //유저얼굴 적이는 적
        SJ_DrawTextMenuRect(m_offX + 2, mif + m_offY, 48, 48, true);
        DrawOnce(scrImgchar.getStr(soldA), m_offX + 2+1, mif + 1 + m_offY, 48-2, 48-2, 0, 0);

        DrawInterviewDlg2();

        DrawSkip(1);

    }


    /**
     * Draws the two-speaker event text. m_strBriefFlag selects the box being typed: the other box
     * shows its three finished lines, while the active box shows its finished lines plus the
     * current line cut at m_strBufPos. The second box appears only from the second event on.
     */
    void DrawInterviewDlg(){
        GVDrawer.setFont(fontWhite);
        // Flag 0 clears only the top box and any other value only the bottom box, so the other
        // speaker's finished text stays on screen.
        DrawMeetingDialogBase(m_strBriefFlag!=0?2:1) ;
        if(m_strBriefFlag!=0)
            for(int j=0; j<3; j++)
                BFont2_Print(m_strStX[0]+m_offX, m_strStY[0]+ j*16 +m_offY, m_brief[0][j]);

        else {
            for (int i = 0; i < m_strBufLine; i++) { // line !
                if(m_brief[0][i] != null)
                    BFont2_Print(m_strStX[0] + m_offX, m_strStY[0] + i * 16 + m_offY, m_brief[0][i]);
            }
            if(m_brief[0][m_strBufLine] != null) {
                String str = m_brief[0][m_strBufLine].substring(0, Math.min(m_strBufPos, m_brief[0][m_strBufLine].length()));
                BFont2_Print(m_strStX[0] + m_offX, m_strStY[0] + m_strBufLine * 16 + m_offY, str);
            }


        }
        if(m_evtCnt > 1){
            if(m_strBriefFlag != 0) {

                for (int i = 0; i < m_strBufLine; i++){ // line !
                    if(m_brief[1][i] != null)
                        BFont2_Print(m_strStX[1] + m_offX, m_strStY[1] + i * 16 + m_offY, m_brief[1][i]);
                }
                if(m_brief[1][m_strBufLine] != null) {
                    String str = m_brief[1][m_strBufLine].substring(0, Math.min(m_strBufPos, m_brief[1][m_strBufLine].length()));
                    BFont2_Print(m_strStX[1] + m_offX, m_strStY[1] + m_strBufLine * 16 + m_offY, str);
                }

            }else
                for(int i=0; i<3; i++)
                    BFont2_Print(m_strStX[1]+m_offX, m_strStY[1]+ i* 16 + m_offY, m_brief[1][i]);
        }
    }

	void DrawInterviewDlg2()
	{
		// Single-box version: the box runs along the bottom of the screen, right of the portrait,
		// and lines are printed at the positions stored in m_strStX[0] and m_strStY[0].
		int offX = m_offX + 54;
		int offY = scrSize.y - 40;
		SJ_DrawTextMenuRect(offX, m_offY + offY, scrSize.x - 56, 38, true);
		GVDrawer.setFont(fontWhite);

		for(int i = 0; i < m_strBufLine; i++)
		{
			BFont2_Print(m_strStX[0] + m_offX, m_strStY[0] + i * 16 + m_offY, m_brief[0][i]);
		}

		// The current line is drawn only up to m_strBufPos, so the text types out; the cut is
		// held within that line's length.
		String strTmp = m_brief[0][m_strBufLine].substring(0, Math.min(m_strBufPos, m_brief[0][m_strBufLine].length()));
		BFont2_Print(m_strStX[0] + m_offX, m_strStY[0] + m_strBufLine * 16 + m_offY, strTmp);
	}


	void DrawInterviewDlg2String()
	{
	}


	/**
	 * Draws a 28-pixel item icon chosen by id range. Ids above 500 index Img_Game[3] by id - 501;
	 * 301–500 and 101–300 use the imgNum of the record AnalArr decoded last; 1–100 index
	 * Img_Game[0] by id - 1; 0 or less draws nothing. For ids below 100 the stack count of
	 * medInv[idx] is drawn on top, so idx must be that medInv slot.
	 */
	void DrawItem(int itemIdx, int pox, int poy, int idx)
	{
		int temp = 0, item_idx = 0;
		if(itemIdx > 500)
		{
			temp = 3;
			item_idx = itemIdx - 501;
		}
		else if(itemIdx > 300)
		{
			temp = 2;
			// Depends on AnalArr having been called for the same id just before, as DrawBag and
			// DrawEquip do.
			item_idx = m_sungbo.imgNum;
		}
		else if(itemIdx > 100)
		{
			temp = 1;
			item_idx = m_kibo.imgNum;
		}
		else if(itemIdx > 0)
		{
			temp = 0;
			item_idx = itemIdx - 1;
		}
		else
		{
			temp = 0;
			item_idx = -1;
		}

		if(item_idx > -1)
		{
			DrawBMP_Con(Img_Game[0 + temp], pox, poy, 28, 28, item_idx * 28, 0);
			if(itemIdx < 100)
			{
				DrawNumber2(pox, poy + 2, m_sHero.medInv[idx].cnt);
			}
		}
	}

	
	/**
	 * Draws the item at index idx, taken from items or, when items is null, from GetItemInfo. In
	 * sell mode (slot 0 is 1), ids 1–99 pass their atk field as the small number
	 * DrawSingleShopItem draws over the icon.
	 */
	void DrawItemImage(int idx, int x, int y, INFO_ITEM items[])
	{
		INFO_ITEM it = null;
		if(items != null)
		{
			it = items[idx];
		}
		else
		{
			it = GetItemInfo(idx);
		}
			
		short atkNum = 0;
		if(m_anCommon[0] == 1)
		{
			if(it.idx > 0 && it.idx < 100)
			{
				atkNum = it.atk;
			}
		}
		DrawSingleShopItem(it.idx, x, y, atkNum);
	}

	
	void DrawItemUpgradeAni()
	{
		int temp;
		// Enchant mode (slot 0 is 2) animates at the cursor position saved in slots 24 and 25. Mix
		// mode (3) animates over each chosen cell whose saved position is positive.
		if(m_anCommon[0] == 2)
		{
			DrawItemUpgradeAni(m_anCommon[24], m_anCommon[25]);
		}
		else if(m_anCommon[0] == 3)
		{
			for(temp = 0; temp < 3; temp++)
			{
				if(m_aoUpgradeAniPos[temp].x > 0 && m_aoUpgradeAniPos[temp].y > 0)
				{
					DrawItemUpgradeAni(m_aoUpgradeAniPos[temp].x, m_aoUpgradeAniPos[temp].y);
				}

			}
		}
	}

	
	void DrawItemUpgradeAni(int posx, int posy)
	{
		// Draws frame m_anCommon[26] (0 to 4) of the upgrade sprite centred on the point. Frames
		// grow from 16 to 24 pixels; ax and ay give each frame's position in the sheet.
		byte wh[] = new byte[] {16, 16, 16, 20, 24};
		byte ax[] = new byte[] {0, 15, 30, 0, 20};
		byte ay[] = new byte[] {0, 0, 0, 16, 16};
		int pox, poy;

		pox = posx - (wh[m_anCommon[26]] >> 1);
		poy = posy - (wh[m_anCommon[26]] >> 1);
		IDISPLAY_BitBlt(pox, poy, wh[m_anCommon[26]], wh[m_anCommon[26]], m_imgItemUpgrade, ax[m_anCommon[26]], ay[m_anCommon[26]]);
	}


	void DrawMainMenu()
	{
		int temp = m_menuFlag[1];
		int poX = m_centerX - 52 + m_offX;
		// With entry 0 selected and no save file, row 9 of the strip is drawn instead of row 0;
		// each row is 21 pixels tall.
		if(temp == 0 && !existSaveDataFile())
		{
			temp = 9;
		}
		
		IDISPLAY_BitBlt(poX, scrTrueSize.y - 65, 116, 21, Img_Game[18], 0, 21 * temp);
		IDISPLAY_BitBlt(poX - 24 - (m_missionCnt % 3) * 2, scrTrueSize.y - 65 + 2, 10, 16, Img_Game[17], 0, 0);
		IDISPLAY_BitBlt(poX + 116 + 16 + (m_missionCnt % 3) * 2, scrTrueSize.y - 65 + 2, 10, 16, Img_Game[17], 10, 0);
		if(m_missionCnt > 100)
		{
			m_missionCnt = 32;
		}
		else
		{
			m_missionCnt++;
		}
		
		drawBtn(-1, 2);
	}


	void DrawMeetingBase(int face)
	{
		int dy = 20 - 1;
		int dx = 10 - 1;
		int brX = 110 - 1;
		SJ_DrawTextMenuRect(m_offX + 19 + 2, m_offY + (m_centerY - 72 + 9), 46, 46, true);
		// The general's face is drawn only when face is 0 or more; the hero's head on the right is
		// always drawn, and then both dialog boxes.
		if(face > -1)
		{
			DrawOnce(scrImgchar.getStr(face + 0), m_offX + 19 + 2, m_centerY - 73 + 10 + m_offY, 46, 46, 0, 0);
		}

		SJ_DrawTextMenuRect(scrTrueSize.x / 2 + 60 - m_offX, m_offY + (m_centerY - 72 + 109), 46, 46, true);
		DrawOnce(scrImgchar.getStr(m_sHero.headNum + 38), scrTrueSize.x / 2 + 60 - m_offX, m_centerY - 73 + 110 + m_offY, 46, 46, 0, 0);
		DrawMeetingDialogBase(3);
	}


	void DrawMeetingDialogBase(int flag)
	{
		// flag is a bit mask: bit 1 repaints the top box and bit 2 the bottom box, matching the
		// origins DrawDialogProgress uses for boxes 0 and 1.
		if((flag & 1) != 0)
		{
			SJ_DrawTextMenuRect(m_offX + (m_centerX - 60 + 15), m_offY + (m_centerY - 73 + 7), 150, 53, false);
		}
		
		if((flag & 2) != 0)
		{
			SJ_DrawTextMenuRect(m_offX + (m_centerX - 60 - 40), m_offY + (m_centerY - 73 + 107), 150, 53, false);
		}
	}


	void DrawMenuBackground()
	{
		DrawBMP_Converted(Img_Game[7], 0, 0, scrTrueSize.x, scrTrueSize.y, 0, 0);
	}


	void DrawMenuUnit()
	{
		// Draws a vertical list of up to five boxed entries starting at scroll offset
		// m_menuFlag[2], with the entry at m_menuFlag[1] in red. Some entries are greyed out
		// according to the current screen's availability flags.
		int i;
		int py = 20;
		int px = m_centerX - 90;
		String s;
		
		// Font type for each screen id, indexed by m_menuFlag[0]; the table has 30 entries.
		byte hlight[] = new byte[] {
				13, 34, 20,  0,  0,
				 0,  0,  0,  0,  0,
				12, 18, 12, 13,  0,
				 0,  0,  0,  0,  0,
				 0,  0,  0,  0,  0,
				 0,  0, 13,  0,  0};

		byte font_type = 0;
		int total = m_menuNum > 5 ? 5 : m_menuNum;
		// Screen 25 has 24 entries in pages of five, so the page starting at 20 shows four entries
		// and the cursor is held at 23.
		if(m_menuFlag[0] == 25)
		{
			if(m_menuFlag[2] >= 20)
			{
				total = 4;
				if(m_menuFlag[1] >= 24)
				{
					m_menuFlag[1] = 23;
				}
			}
		}
		
		// Centres the list vertically: each entry takes 30 pixels except the last, so five entries
		// span 140.
		int ty = m_centerY - (total * (py + 10) - 10) / 2;
		if(state == GAME_PLAY || statePre == GAME_PLAY)
		{
			ty -= 30;
		}
		int topY = ty;
		
		font_type = hlight[m_menuFlag[0]];
		boolean flag;
		for(i = 0; i < total; i++)
		{
			if(m_menuFlag[1] - m_menuFlag[2] == i)
			{
				flag = true;
				GVDrawer.setFont(fontRed);
			}
			else
			{
				flag = false;
				GVDrawer.setFont(fontWhite);
			}

			SJ_DrawTextMenuRect(px, ty + m_offY, 180, 20, flag);
			if(state == GAME_MAIN)
			{
				switch(m_menuFlag[0])
				{
					case 0:
						// Entry 3 of screen 0 is greyed out when visiting is not yet open or
						// nothing is registered.
						if(m_menuFlag[2] + i == 3 && (m_sHero.visitFlag == 0 || m_nVisitCount == 0))
						{
							GVDrawer.setFont(fontGray);
						}
						break;	
					case 1:
						//mission sel
						long k = 1L << (m_missionNum[m_menuFlag[2] + i] - 1);
						if(0 == (m_missionAvail & k))
						{
							GVDrawer.setFont(fontGray);
						}
						break;
					case 25:
						// Each ending is one bit of m_endingFlag, indexed by its position in the
						// list.
						if((m_endingFlag & (1 << (m_menuFlag[2] + i))) == 0)
						{
							GVDrawer.setFont(fontGray);
						}
						break;
					default:
						break;
				}
			}
			else
			{
				switch(m_playMenu.flag)
				{
					case 1:
						// During play, entry 2 is greyed out while monsters remain, after the play
						// has ended, or while the first monster table entry is set.
						if(m_menuFlag[2] + i == 2 && (m_monNum > 0 || playEndFlag != 0 || m_monTable[0] != 0))
						{
							GVDrawer.setFont(fontGray);
						}
						break;
				}
			}

			//draw menu text
			if(m_menuFlag[0] == 25)
			{
				if(m_menuFlag[2] + i < 24)
				{
					byte[] pByte = LoadText(54, 38 + (m_menuFlag[2] + i));
					s = getStringFromByteArray(pByte, 0, pByte.length);
					DrawStrCenter(s, ty - 1, 18);
				}
			}
			else if(m_menuFlag[0] == 0 || m_menuFlag[0] == 10 || m_menuFlag[0] == 12 || m_menuFlag[0] == 13 || m_menuFlag[0] == 27 )
			{
				// These screens keep all their entries in a single string, m_strDet[0], which
				// getDevideStr splits by index.
				DrawStrCenter(getDevideStr(m_strDet[0], (m_menuFlag[2] + i)), ty - 1, 0);
			}
			else
			{
				DrawStrCenter(m_strDet[(m_menuFlag[2] + i)], ty - 1, font_type);
			}
			
			ty = ty + py + 10;

		}

		if(m_menuFlag[0] == 25)
		{
			DrawPage((m_menuFlag[2] / 5) + 1, 5, scrTrueSize.y - 35, true);
		}
		else if(m_menuFlag[2] != 0 || 5 <= m_menuNum)
		{
			// Scroll arrows are drawn when the list is scrolled or has five or more entries;
			// screen 25 shows a page number instead.
			DrawBMArrow(2, m_centerX - 8 - m_offX, topY - 10 - 5);
			DrawBMArrow(3, m_centerX - 8 - m_offX, ty - 5);
		}

		if(m_menuFlag[0] == 10)
		{
			GVDrawer.drawImage(imgSoftBg, 120, 15 + m_offY, 986880);
			GVDrawer.setFont(fontWhite);
			DrawStrCenter("PAUSE", 13, 0);
		}

		if (bCheat)
		{
			// In cheat mode on screen 1, the 1-based mission number is drawn at the bottom.
			if(m_menuFlag[0] == 1)
			{
				GVDrawer.setFont(fontWhite);
				GVDrawer.fillRect(width / 2 - 16, height - 17, 32, 17, 0);
				GVDrawer.drawString( (mission + 1) + "", width / 2, height - 16 , 983040);

			}
		}
	}


	void DrawOption()
	{
		int sy = m_centerY - 35;
		int pox = m_centerY - 50;
		// Only rows 1 and 2 (volume and speed) are drawn, so a cursor at row 0 is moved to 1.
		if(m_menuFlag[1] == 0)
		m_menuFlag[1] = 1;
		for(int k, i = 1; i < 3; i++)
		{
			boolean flag = false;
			if(m_menuFlag[1] == i)
			{
				GVDrawer.setFont(fontRed);
				flag = true;
			}
			else if(i == 3)
			{
				GVDrawer.setFont(fontGray);
				flag = false;
			}
			else
			{
				GVDrawer.setFont(fontWhite);
				flag = false;
			}

			SJ_DrawTextMenuRect(m_centerX - 100, pox + m_offY, 80, 20, flag);
			SJ_DrawTextMenuRect(m_centerX - 10, pox + m_offY, 110, 20, flag);
			DrawStrC(menu_option[i], m_centerX - 100 + 40 - m_offX, pox + 1, 10);
			if(flag == true)
			{
				DrawBMArrow(0, m_centerX - 10 - m_offX, pox + 2);
				DrawBMArrow(1, m_centerX - 10 + 110 - 10 - 1 - m_offX, pox + 2);
			}

			String s = "";
			switch(i)
			{
				case 0:
					break;
				case 1:
				
					s = "";
					if(Sound.m_VolFlag == 0)
					{
						s = "OFF";
						break;
					}
					
					// Volume is drawn as bars, one per level, white on the selected row and grey
					// otherwise; at level 0 the text OFF is shown instead.
					for(k = 0; k < Sound.m_VolFlag; k++)
					{
						s += "I";
					}

					// volume bars
					for(k = 0; k < Sound.m_VolFlag; k++)
					{
						GVDrawer.fillRect(m_centerX + 156 - 130 - m_offX + k * 8, pox + 3 + m_offY, 6, 13, m_menuFlag[1] == i ? 0xffffff : 0x646464);
					}
					break;
				case 2:
					s = str_Speed[m_spdFlag];
					break;
				case 3:
					s = g_menuStr6[m_defFlag];
					break;
				default:
					return;
			}

			// the volume line shows text only when it is off
			if(i != 1 || Sound.m_VolFlag == 0)
			{
				DrawStrC(s, m_centerX + 156 - 111 - m_offX, pox + 1, 14);
			}
			pox = pox + 10 + 20;

		}

	}


	void DrawPage(int nIndex, int nAllPage, int sy, boolean flag)
	{
		// A single page draws nothing. On the first or last page the outer arrow is drawn only
		// when flag is true.
		if(nAllPage == 1)
		{
			return;
		}

		int nx = m_centerX - 25 - 10;
		if(nAllPage > 1)
		{
			if(nIndex == 1)
			{
				if(flag)
				{
					DrawBMArrow(0, nx, sy);
				}
			}
			else
			{
				DrawBMArrow(0, nx, sy);
			}
			nx += 60;
			if(nIndex == nAllPage)
			{
				if(flag)
				{
					DrawBMArrow(1, nx, sy);
				}
			}
			else
			{
				DrawBMArrow(1, nx, sy);
			}
		}
		
		int px = m_centerX - 4 + m_offX;
		px -= m_offX;
		// Counts one extra digit for each two-digit number, so the "n/total" text can be centred.
		int nLen = 2;
		if(nAllPage > 9)
		{
			nLen++;
		}
		if(nIndex > 9)
		{
			nLen++;
		}
		// Example: page 3 of 12 gives nLen 3, so the page number starts at m_centerX - 18 + 9.
		px = m_centerX - ((8 + nLen*9 + 2)>>1) + (nIndex > 9 ? 18 : 9);
		DrawDecBMNumber2(nIndex, px, sy + 2 + m_offY);
		
		px++;
		// The separator is drawn 16 pixels lower when the previous state was GAME_PLAY; the
		// numbers are not moved.
		if(statePre == GAME_PLAY)
			IDISPLAY_BitBlt(px - m_offX, sy + 2 + 16, 8, 12, Img_Game[20], 90, 0);
		else 
			IDISPLAY_BitBlt(px - m_offX, sy + 2, 8, 12, Img_Game[20], 90, 0);
		px += 1 + 8;

		if(nAllPage > 9)
		{
			px += 9;
		}
		
		DrawDecBMNumber2(nAllPage, px + 9, sy + 2 + m_offY);
		
	}


	void DrawScrollStr()
	{
		SJ_DrawTextMenuRect(m_ScrollStr.rect.x + m_offX, m_ScrollStr.rect.y + m_offY, m_ScrollStr.rect.dx, m_ScrollStr.rect.dy, false);
		GVDrawer.setFont(fontWhite);
		// When the text is wider than the box, it moves 5 pixels left per call and restarts at the
		// right edge once it is more than 3 pixels past its own width.
		if(m_ScrollStr.flag != 0)
		{
			m_strSize = BFont2_GetStrWidth(m_ScrollStr.str);
			m_ScrollStr.stX -= 5;
			// restart from the right edge once the text has scrolled out
			if(m_ScrollStr.rect.x - m_ScrollStr.stX > m_strSize + 3)
			{
				m_ScrollStr.stX = (short)(m_ScrollStr.rect.x + m_ScrollStr.rect.dx);
			}
		}

		DrawStr(m_ScrollStr.str, m_ScrollStr.stX, m_ScrollStr.rect.y + ((m_ScrollStr.rect.dy - 11) >> 1), 100);

		// w is the width of each strip beside the box: half the screen width the box leaves
		// uncovered.
		int w = (width - m_ScrollStr.rect.dx) / 2;
		int x1 = 0;
		int offsetY = 0;
		int y1 = m_ScrollStr.rect.y + m_offY;

		// During play the two strips are blanked first. After the background is drawn, the play UI
		// and the message window are redrawn, clipped to the strips, so the screen behind them is
		// restored.
		if(state == GAME_PLAY)
		{
			x1 = m_offX;
			offsetY = m_offY;

			GVDrawer.fillRect(0, y1, w, m_ScrollStr.rect.dy, 0);
			GVDrawer.fillRect(width - w, y1, w, m_ScrollStr.rect.dy, 0);
		} 

		// cover the text outside the box on both sides with the background
		DrawBMP_Converted(Img_Game[7], 0, y1, w, m_ScrollStr.rect.dy, -x1, y1 - offsetY);
		GVDrawer.drawLine(w - 1, y1, w - 1, y1 + m_ScrollStr.rect.dy - 1, MAKE_RGB(80, 80, 80));

		DrawBMP_Converted(Img_Game[7], width - w, y1, w - x1, m_ScrollStr.rect.dy, width - w - x1, y1 - offsetY);
		GVDrawer.drawLine(width - w, y1, width - w, y1 + m_ScrollStr.rect.dy - 1, MAKE_RGB(80, 80, 80));
		
		if(state == GAME_PLAY)
		{
			GVDrawer.setClip(0, 0, width, height);
			GVDrawer.clipRect(0, y1, width, m_ScrollStr.rect.dy);
			gameplay2.DrawGamePlayUI();
			GVDrawer.restoreClip();

			GVDrawer.clipRect(0, y1, w - 1, m_ScrollStr.rect.dy);
			m_message.DrawMessageWin(170);
			GVDrawer.restoreClip();

			GVDrawer.clipRect(width - w + 1, y1, w - 1, m_ScrollStr.rect.dy);
			m_message.DrawMessageWin(170);
			GVDrawer.restoreClip();
		}
	}


	void DrawSelFace()
	{
		// Shows three portraits — previous, current and next — with head numbers wrapping over
		// four, so the middle one is always the hero's current head.
		int tmpHead = (m_sHero.headNum - 1) & 3;
		GVDrawer.setFont(fontWhite);
		for(int i = 0; i < 3; i++)
		{
			String pStr = LoadGameString(65 + i);
			DrawStrCenter(pStr, m_centerY - (90 - i * 20) + 10, 0);
		}

		Bitmap face;
		for(int j = 0; j < 3; j++)
		{
			face = createMixImage(scrImgchar.getStr(tmpHead + 38));
		
			DrawGirthSft(m_offX + (m_centerX - 94 + j * (49 + 10 + 10)), m_offY + (m_centerY + 9), 50, 50, 148, 109, 82);
			DrawGirth(m_offX + (m_centerX - 93 + j * (49 + 10 + 10)), m_offY + (m_centerY + 10), 48, 48, 33, 0, 0);
			DrawBMP_Con(face, m_centerX - 92 + j * (49 + 10 + 10), m_centerY + 11, 46, 46, 0, 0);
			tmpHead = (tmpHead + 1) & 3;
		}

		DrawGirthSft2(m_offX + (m_centerX - 27) + 1, m_offY + (m_centerY + 8), 52, 52, 255, 182, 82);
		DrawBMArrow(0, m_centerX - 40, m_centerY + 23);
		DrawBMArrow(1, m_centerX + 30, m_centerY + 23);
	}


	void DrawShopItemBox(int posx, int posy, boolean highLight)
	{
		// Item cell frame: white when highlighted, grey otherwise.
		SJ_DrawUIItemRect(posx + 1, posy + 1, 26, 26, 0, 0, (highLight ? 16777215 : 5263440), true);
	}

	
	void DrawShopItemView(int posy, INFO_ITEM shopInfo[], int temp[])
	{
		// Draws the visible grid rows starting at row m_anCommon[8], five cells per row and 32
		// pixels apart, plus the scroll bar if needed. It also saves the cursor cell's centre in
		// slots 24 and 25 and the centres of cells chosen for mixing in m_aoUpgradeAniPos, where
		// the upgrade animation plays.
		int i, j, sx, sy = posy;
		boolean flag = false;
		AEERect rcNameColor = new AEERect(0, 0, 0, 0);
		AEERect rcNameColor2 = new AEERect(0, 0, 0, 0);
		
		i = m_anCommon[8] * 5;
		if(m_anCommon[11] == 1)
		{
			// scroll bar
			rcNameColor.dx = 4;
			rcNameColor.x = m_anCommon[12];
			rcNameColor.dy = m_anCommon[6];
			rcNameColor.y = sy;
			IDISPLAY_drawFillRect(rcNameColor, 0xffffff, 0);
			rcNameColor2.dx = rcNameColor.dx - 2;
			rcNameColor2.x = rcNameColor.x + 1;
			rcNameColor2.dy = rcNameColor.dy - 2;
			rcNameColor2.y = rcNameColor.y + 1;
			// The scroll marker's offset is proportional to the first visible row: row times 32,
			// scaled by the inner bar height over the total content height in slot 7.
			rcNameColor2.y += (m_anCommon[8] * 32 * rcNameColor2.dy / m_anCommon[7]);
			rcNameColor2.dy = m_anCommon[13];
			IDISPLAY_FillRect(rcNameColor2, 0xffffff);
			IDISPLAY_DrawRect(rcNameColor, 0x989898);
		}
			

		sy++;
		int nUpgradeNum = 0;
		
		for(j = 0; j < m_anCommon[3]; j++)
		{
			sx = m_anCommon[5];
			for(int c = 0; c < 5; c++)
			{
				if(i == m_anCommon[18])
				{	
					flag = true;
					m_anCommon[24] = sx + 13 + 1;
					m_anCommon[25] = sy + 13 + 1;
				}
				else
				{
					flag = false;
				}

				// m_anItemSelOffset[3] holds how many cells are chosen; a chosen cell is
				// highlighted as well.
				for(int k = 0; k < m_anItemSelOffset[3]; k++)
				{
					if(m_anItemSelOffset[k] == i)
					{	
						m_aoUpgradeAniPos[nUpgradeNum].x = (short)(sx + 13 + 1);
						m_aoUpgradeAniPos[nUpgradeNum].y = (short)(sy + 13 + 1);
						nUpgradeNum++;
						flag = true;
						break;
					}
				}

				DrawShopItemBox(sx, sy, flag);
				// temp, when given, is a plain list of ids. Otherwise each cell is drawn from
				// shopInfo or from the current item list.
				if(temp != null)
				{
					DrawSingleShopItem(temp[i], sx, sy, 0);
				}
				else
				{
					DrawItemImage(i, sx, sy, shopInfo);
				}
				i++;
				sx += 32;
			}
			sy += 32;
		}
	}


void DrawSingleShop(boolean bRedraw)
{
	// Redraws the shop and drives the enchant or mix sequence. After a prompt armed with slot 23 =
	// -1 closes, the animation starts unless the fee is above the hero's gold. Slot 26 then counts
	// five frames, and on the last one the prepared result is applied and the game is saved.
	if (bRedraw) {
		if (m_anCommon[27] == 0) {
			DrawSingleShopBase();
		} else {
			DrawEquip(m_anCommon[18], 1);
		}
		// the confirmation message has just been closed
		if (m_anCommon[23] == -1 && m_message.flag == 0) {
			m_anCommon[23] = 0;
			// Only select or 5 with selFlag 0 goes ahead; any other key or choice clears the
			// selection.
			if ((key == AVK_SELECT || key == AVK_5) && m_message.selFlag == 0) {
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

	// -1 means no animation is running; 0 to 4 are animation frames.
	if (m_anCommon[26] != -1) {
		if (m_anCommon[26] < 5) {
			DrawItemUpgradeAni();
			m_anCommon[26]++;
		} else {
			m_anCommon[26] = -1;
			reScreen = 1;
			if (m_anCommon[0] == 2) {
				// An enchant charges its fee inside DoItemUpgrade, while a mix charges slot 21
				// further down.
				DoItemUpgrade();
			} else if (m_anCommon[0] == 3) {
				if (m_anCommon[22] == 0) {
					// the three chosen items are replaced by the mixed one
					for (int i = 0; i < 3; i++) {
						// On success all three chosen slots are reset, and the product goes into
						// the last chosen slot.
						m_sHero.bagInv[m_anItemSelOffset[i]].init();
					}
					m_sHero.bagInv[m_anItemSelOffset[2]].idx = m_oMixedItem.idx;
					m_sHero.bagInv[m_anItemSelOffset[2]].atk = m_oMixedItem.atk;
					m_sHero.bagInv[m_anItemSelOffset[2]].def = m_oMixedItem.def;
					m_sHero.bagInv[m_anItemSelOffset[2]].hp = m_oMixedItem.hp;
					m_sHero.bagInv[m_anItemSelOffset[2]].vigor = m_oMixedItem.vigor;
					m_sHero.bagInv[m_anItemSelOffset[2]].level = m_oMixedItem.level;
				} else if (m_anCommon[31] != -1) {
					// On failure only the slot picked by CalcItemMixing, if any, is lost; the fee
					// is charged either way.
					m_sHero.bagInv[m_anCommon[31]].init();
					m_anCommon[31] = -1;
				}
				ClearMixInfo();
				m_anCommon[20] = 9;
				m_sHero.gold -= m_anCommon[21];
			}
			GameSave();
			SetSingleShopMessage();
		}
	}
}


void DrawSingleShopBase(){
	int space=32;
	// Stacks the layout downward from the top offset in slot 1: the gold box, the grid 29 pixels
	// below it, then the selected item's details below the visible rows.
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

	// Ids above 500 use their offset from 501. Ids 301–500 and 101–300 take the image column from
	// column 7 of their item table, and anything else uses id - 1 in the first sheet. A positive
	// nDonCount draws a 9x12 cell of Img_Game[20], chosen by the count, over the icon.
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

	if (nDonCount > 0) {
		IDISPLAY_BitBlt(x, y, donwid, donhgt, Img_Game[20], nDonCount * donwid, 0);
	}
}




void DrawSkillSet(int nStep)
{
	// Draws the skill screen in parts selected by nStep: even values draw the five equipped slots
	// and the cursor, multiples of 3 draw the skill book page. So 0 and 6 draw both, 2 only the
	// slots and 3 only the book. The description is refreshed on every call, with text id = skill
	// number + 2000.
	byte nbyGap = 4;
	byte []byFstSkill = {1,3,7,9,0};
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
			// Skill numbers start at 12; the image column is the skill number minus 12.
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
		// Each book page holds six entries; nTmp is twice the page index and selects the two row
		// titles in menu_skill. The page at entries 18–20 has only one row.
		nTmp = ((m_menuFlag[2]/6)<<1);
		num = (m_menuFlag[2] < 18)? 2 : 1;
		
		for(int t=0; t<num; t++){
			i = ((m_menuFlag[2]/6)*6) + t*3;
			AEERect rc = rcTmp[t];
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
					// A learned skill (non-zero skillFlag) uses the normal sheet; an unlearned one
					// uses the second sheet.
					pImg = (m_sHero.skillFlag[g_skillNum[i+j]-12] != 0) ? Img_Game[37] : Img_Game[38];
					DrawBMP_Con( pImg, 40+(2+j)*(30+nbyGap)+1, 60+80+(t*35)+1, 28, 28, (g_skillNum[i+j]-12)*28, 0);
				}
			}
		}
		// The book cursor in sub-mode 2 sits in column m_menuFlag[2] % 3 and row (m_menuFlag[2] %
		// 6) / 3; entry 10 is column 1, row 1.
		if(m_menuFlag[3] == 2){
			int x = 40+((m_menuFlag[2]%3)+2)*(30+4);
			int y = (m_menuFlag[2]%6)/3*35;
			DrawGirthSft(x, y+60+80, 30, 30, 255, 255, 255);
		}

		AEERect rc = new AEERect(40 + 170, 0, 3, 20);
		SJ_DrawTextMenuRect(40 + 170, 60 + 90, 3, 50, false);
		// On the last page (nTmp 6) the marker fills the whole bar; otherwise it moves 14 pixels
		// down per page.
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
	// Advances the event text one step per frame. For each event kind m_evtNum (0 to 2), evt_count
	// is the number of text events and buf_count the last visible line index. When a line ends, a
	// delay of 1 frame moves to the next line, and 15 frames end the event.
	byte []evt_count={2,3,5};
	byte []buf_count={2,1,1};

	// During GAME_EVENT only soft1 is honoured; any other key is dropped.
	if (state == GAME_EVENT && key != AVK_SOFT1) {
		key = AVK_UNDEFINED;
	}
	GVDrawer.setFont(fontWhite);
	
	// Soft1 skips the whole sequence: all lines and all events are marked done and the sequence
	// ends on the next frame.
	if (key == AVK_SOFT1) {
		m_strDelay  = 1;
		m_strBufLineTrue = (short)m_briefLine[m_strBriefFlag];
		m_evtCnt = (short)evt_count[m_evtNum];
	}

	if (m_strDelay > 0) {
		m_strDelay--;
		// A key press cuts the remaining delay.
		if (key != AVK_UNDEFINED) m_strDelay = 0;	
		if (m_strDelay < 1) {
			// All lines of this event are shown: either finish the sequence or load the next
			// event.
			if (m_strBufLineTrue >= m_briefLine[m_strBriefFlag]) {
				if (m_evtCnt >= evt_count[m_evtNum]) {
					reScreen = 1;
					tickPerFrame = g_spdTick[m_spdFlag];
					// Kind 0 starts the mission and kind 1 returns to play. The other kind returns
					// to the menu after a cleared game, or resumes play after a short delay.
					if (m_evtNum == 0) {
						PlayGameInit();
					} else if(m_evtNum == 1){
						state = GAME_PLAY;

					}else{
						if(playEndFlag != 0){	// 게임을 클리어 했을 때
							LoadMenu( 2);
							LoadGameMenu();
							m_menuFlag[0] = 0;
							m_menuNum = menu_Num[m_menuFlag[0]];
							m_strDet = menu_detail;
							state = GAME_MAIN;
							m_gamemenu_move_up = 0;
							m_gamememu_move_frame = 0;
							reScreen = 1;
							
							DrawScreen();
							return;
						}else{
							delayFlag = 1;
							delay = 5;
							state = GAME_PLAY;
						}
					}
				}else {
					m_strBufLine = 0;
					m_strBufLineTrue = 0;

					if(m_evtNum==0){
						// In kind 0 the speakers take turns between the top and bottom box.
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
				// Once the box is full, the lines scroll up by one and the current line stays at
				// buf_count.
				if (m_strBufLine > buf_count[m_evtNum]) {
					m_strBufLine = buf_count[m_evtNum];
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
	}else if(key == AVK_SELECT){
		// Select counts the lines still hidden as shown, jumps to the last visible line with 29
		// characters revealed, and waits 3 frames.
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
		// An empty remainder or a character code of 0 ends the line; each character moves the pen
		// 9 pixels.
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
	// Draws the five quick slots, with L and R over the slots set in quickFlag[0] and quickFlag[1]
	// (only when y is 0), then the cursor and a description with text id 1200 + slot. During play
	// m_centerY is lowered by 30 and the items sit 16 pixels lower; m_centerY is restored at the
	// end.
	if(state==GAME_PLAY) m_centerY -= 30;
	if( y == 0 ){
	
		GVDrawer.setFont(fontWhite);
		for(int i=0; i<5; i++){
			SJ_DrawTextMenuRect( m_centerX-80+i*32, m_centerY-40+m_offY-41, 30, 22, false);
			if(m_sHero.quickFlag[0] == i){
				DrawStr(" L ", m_centerX-80+i*32-m_offX, m_centerY-38-41, 3);
			}else if(m_sHero.quickFlag[1] == i){
				DrawStr(" R ", m_centerX-80+i*32-m_offX, m_centerY-38-41, 3);
			}
		}
	}
	for( int i=0; i<5; i++){
		if(state==GAME_PLAY){
			SJ_DrawTextMenuRect( m_centerX-79+i*32, m_centerY+6-41, 28, 28, false);
			DrawItem(m_sHero.medInv[i].idx, m_centerX-79+i*32-m_offX, m_centerY+6-m_offY-41, i);
		} else {
			SJ_DrawTextMenuRect( m_centerX-79+i*32, m_centerY-10-41, 28, 28, false);
			DrawItem(m_sHero.medInv[i].idx, m_centerX-79+i*32-m_offX, m_centerY-10-m_offY-41, i);
		}
	}
	
	if(state==GAME_PLAY){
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
	if(state==GAME_PLAY) m_centerY += 30;	
}





void DrawVisitDialogProgress()
{
	// Steps the visit conversation. m_nDialogProgress counts lines: steps 1–3 use speeches 0–2,
	// step 4 shows a message, steps 5 and 6 use speeches 3 and 4, and after that the script data
	// is released and a closing message shown. A value of 10 or more asks for the current line to
	// be shown in full.
	int nPos;
	int nLine;
	
	if( m_strDelay > 0 ) {
		m_strDelay--;
		// A key press shortens a long wait to 3 frames.
		if( key != 0 && m_strDelay > 3 ) m_strDelay = 3;
		if( m_strDelay == 0 ) {
			m_nDialogProgress++;
			if( m_nDialogProgress <= 3 ) {
				// Odd steps use box 1 (bottom) and even steps box 0 (top).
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
		// Progress of 10 or more is reduced by 10, and the saved position is set to the end of the
		// string. Starting from 0 with that limit, DrawDialogProgress then redraws the whole line.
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
	// Draws the visit list as pages of four rows, each with a name and a points value. Without
	// item 504 in the bag, the rows are the registered entries in m_anVisitable[0] with their
	// points. With it, rows come from m_anVisitable[2], and points are looked up by id among the
	// registered entries, or 0 if not found.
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
	int stMnX = (scrTrueSize.x - (gapCol + ITEM_WIDTH + gapDlg + TITW + gapDlg)) / 2 + 2;
	int stTpX = stMnX + ITEM_WIDTH + gapDlg + gapCol;
	int stMnY = scrSize.y - 20 - 20 + 10;
	stMnY = 20 + (stMnY - (ITEM_HEIGHT + 155)) / 2 + 2;

	// m_menuFlag[1] is the overall row; row 9 is row 1 of page index 2, which is shown as page 3.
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

	// The loop draws four rows, the same page size used to split the cursor above.
	for( i = 0; i < COUNT_ITEMS - 1; i++, i_nowt++, stMnY += ITEM_HEIGHT + gapDlg + 5 ) {
		bFocus = (i == i_item);

		if( bFocus ) {
			GVDrawer.setFont(fontRed);
		} else {
			GVDrawer.setFont(fontWhite);
		}
		SJ_DrawTextMenuRect( stMnX, stMnY, ITEM_WIDTH, ITEM_HEIGHT, bFocus );
		SJ_DrawTextMenuRect( stTpX, stMnY, TITW, ITEM_HEIGHT, bFocus );
		
		if( i_nowt < m_menuNum ) {
			String pMenuStr = null;
		
			if( m_sealFlag!=0 ) {
				// Ids are 1-based indexes into the visit array.
				pMenuStr = m_oVisitArray.getStr( (int)(m_anVisitable[2][i_nowt] - 1), 0);
			} else {
				pMenuStr = m_oVisitArray.getStr( (int)(m_anVisitable[0][i_nowt] - 1), 0);
			}
			BFont2_PrintFullC(ITEM_WIDTH / 2 + stMnX, stMnY + 1,pMenuStr);

			String number="";
			if(m_sealFlag!=0){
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
		// Key handler for shop screens 21 to 24; keys are ignored while the upgrade animation
		// runs. Directions move the cursor by column and row in grid mode, or through nine slots
		// in equipment mode (slot 27 set). Select performs the action for the mode in slot 0: buy,
		// sell, enchant quote, or pick or unpick a mix item.
		boolean redraw_all=false;
		int i=0;
		if(m_anCommon[26]!=-1) return;
		
		switch( key ) {
			case AVK_SOFT2:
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

			case AVK_2:
			case AVK_UP:
				// Grid mode only changes the row here; wrapping and scrolling are done in
				// ArrangeSelectItemInfo.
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

			case AVK_4:
			case AVK_LEFT:
				if( m_anCommon[27] == 0) {
									
					m_anCommon[9]--;
					
					// Moving left from column 0 goes to column 4 of the row above; moving right
					// past column 4 goes to column 0 of the next row.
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

			case AVK_6:
			case AVK_RIGHT:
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

			case AVK_8:
			case AVK_DOWN:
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
				
			case AVK_5:
			case AVK_SELECT:
				if( m_anCommon[0] == 0 ){
					BuySingleShopItem();
					SetSingleShopMessage();
					redraw_all=false;
				}else if( m_anCommon[0] == 1 ){
							
					// Does nothing when the selection is empty.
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
					// Only ids above 100 can be mixed. A cell already chosen is removed and the
					// later picks shift down; otherwise it is added at the end. When the third
					// item is picked, the mix is computed at once.
					if(item.idx>100){
						i = 0;
						if(m_anItemSelOffset[3]>0){
							for(;i<m_anItemSelOffset[3];i++) {
								if(m_anItemSelOffset[i]==m_anCommon[18]) break;
							}
						}else i=3;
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
				
		// Moves and mix picks repaint the whole shop; buy and enchant rely on the message they
		// have just set.
		if (redraw_all) {
			ArrangeSelectItemInfo();
			gamemenu.DrawSingleShop(true);
		}
	}

	int[] FindMatchItemIndex(int nCode, int nComp, int nStartIndex, int nCount){
		// Searches one column of the mixing table, starting at row nStartIndex and looking at no
		// more than nCount rows, for the first entry equal to nComp. It then counts how many rows
		// in a row keep that value. Returns {first row, run length, 1} on a hit, or {end of
		// window, nCount, 0} when no row matches.
		int[] nData = new int[3];
		nData[0] = nStartIndex;
		nData[1] = nCount;

		int i;
		for (i = 0; (i < nData[1]) && (getMixingTable(nData[0] + nCode) 
				!= nComp); i++) nData[0] += 1;

		if (i < nData[1]) {
			nData[1] -= i;
			int nCheck = getMixingTable(nData[0] + nCode);

			// The count includes the first matching row, so rows 5, 6 and 7 give a length of 3;
			// the count never goes past the rest of the window.
			for (i = 0; (i < nData[1]) && (nCheck == nComp); i++) {
				nCheck = getMixingTable(nData[0] + nCode + i + 1);
			}
			nData[1] = i;
			nData[2] = 1;
		} else {
			nData[2] = 0;
		}
		return nData;
	}



	int Find_menu_OkFlag(int i, int j)
	{
		// Returns the screen that OK on row j of screen i leads to; -1 means no screen change,
		// which MainMenu_avk_select checks.
		return menu_OkFlag[i][j];
	}



	void FreeGameMenu()
	{
		// Drops the four menu images Img_Game[26] to Img_Game[29] and the cached illustration;
		// DrawGameMenu reloads them when next needed.
		loop = 0;
		while (loop < 4)
		{
			Img_Game[(loop + 26)] = null;
			loop++;
		}

		m_illu = null;
	}


	void FreeMenu()
	{
		Img_Game[17] = null;
		Img_Game[10] = null;

		// The three item tables are released here; AnalArr loads them again on demand.
		m_pKibo = null;
		m_pShinki = null;
		m_pSungbo = null;

		for (int i = 1; i < 4; i++) {
			Img_Game[(i + 0)] = null;
		}
		FreeMenuStr();

		m_imgItemUpgrade = null;
		FreeGameMenu();
	}


	String GetItemName(int idx)
	{
		String key;
		// Ids below 100 index g_strMedName by id - 1. Higher ids read column 0 of item table 0, 1
		// or 2 for 100–299, 300–499 and 500 and up.
		if (idx < 100)
			key = g_strMedName[idx-1];
		else if (idx < 300)
			key = m_aoItemArray[0].getStr(idx - 101, 0);
		else if (idx < 500)
			key = m_aoItemArray[1].getStr(idx - 301, 0);
		else
			key = m_aoItemArray[2].getStr(idx - 501, 0);
		return key;
	}


	int GetItemPrice(INFO_ITEM info)
	{
		int price = 0;

		// Price by id range. Below 100: a fixed list. 100–299: the base in column 6, plus 100 per
		// atk and def point and 100 per full 5 hp or 3 vigor. 300–499: stats only, at 800 per unit
		// when column 6 is 0 and 400 otherwise. 500 and up: column 6 as is. Example: id 150 with
		// base 500, atk 3 and hp 12 costs 500 + 300 + 200 = 1000.
		if (info.idx < 100)
		{
			price = g_nPotionPrice[(info.idx - 1)];
		}
		else if (info.idx < 300)
		{
			price = m_aoItemArray[0].getInt(info.idx - 101, 6) + 
				info.atk * 100 + 
				info.def * 100 + 
				info.hp / 5 * 100 + 
				info.vigor / 3 * 100;
		}
		else if (info.idx < 500)
		{
			int price_ratio = 0;
			if (m_aoItemArray[1].getInt(info.idx - 301, 6) == 0)
				price_ratio = 800;
			else
				price_ratio = 400;
			price = 
				info.atk * price_ratio + 
				info.def * price_ratio + 
				info.hp / 5 * price_ratio + 
				info.vigor / 3 * price_ratio;
		}
		else
		{
			price = m_aoItemArray[2].getInt(info.idx - 501, 6);
		}

		return price;
	}


	void GetVisitEvt()
	{
		// cumulative thresholds (out of 1000) per general kind and dialog kind
		short[][][] aanEvtSum = 
			
		{
			{{500, 800, 900, 960, 990, 995, 998}, {60, 61, 91, 92, 392, 892, 992}, {100, 600, 900, 930, 990, 995, 996}, {1, 2, 5, 305, 310, 410, 910}}, 
			{{1, 101, 106, 606, 609, 610, 910}, {30, 31, 91, 92, 592, 892, 992}, {300, 360, 860, 960, 961, 991, 996}, {1, 2, 5, 10, 40, 100, 200}}
		};

		int rand;
		// The reward chance is the general's points out of 100. A second roll out of 1000 then
		// picks an event from cumulative thresholds that depend on the general's kind and the
		// dialog kind. A missed roll or a refused reward sets m_getVisitEvt to 8.
		if (rand(100) < m_anVisitable[1][m_visitGnrIdx])
		{
			rand = rand(1000);
			for (m_getVisitEvt = 0; m_getVisitEvt < 7; m_getVisitEvt++) {
				// Picks the first threshold above the roll: with {500, 800, ...}, a roll of 650
				// gives event 1. A roll above the last threshold gives 7, which is handled by
				// default.
				if (rand < aanEvtSum[m_general.kind][m_visitDlgKind][m_getVisitEvt]) break;
			}
			m_message.message[4] = "";
			switch (m_getVisitEvt)
			{
			case 0:
				int i = GetGnrSkill(0);
				// A skill already at 10 or more is not raised. Atk and def stop at 10000, max hp
				// at 25000 and max vigor at 20000 below.
				if (m_sHero.skillFlag[i-1] >= 10) break;
				String pStr = LoadTextStr(54, i-1);
				m_sHero.skillFlag[i-1]+=1;
				if (m_sHero.skillFlag[i-1] == 1)
					m_message.message[4] = "Skill :";
				else
					m_message.message[4] = "Skill up :";
				m_messageStr[0] = pStr;
				return;
			case 1:
				if (m_sHero.atk >= 10000) break;
				m_sHero.atk+=1;
				m_messageStr[0] = visit_strings[0];
				return;
			case 2:
				if (m_sHero.def >= 10000) break;
				m_sHero.def+=1;
				m_messageStr[0] = visit_strings[1];
				return;
			case 3:
				if (m_sHero.maxHp >= 25000) break;
				m_sHero.maxHp+=5;
				m_messageStr[0] = visit_strings[2];
				return;
			case 4:
				if (m_sHero.maxVigor >= 20000) break;
				m_sHero.maxVigor+=3;
				m_messageStr[0] = visit_strings[3];
				return;
			case 5:
				m_sHero.fame+=10;
				m_messageStr[0] = visit_strings[4];
				return;
			case 6:
				// GetItem returning 0 means nothing was received. The name shown comes from the
				// m_kibo record.
				if (GetItem(gameplay.FixDropItem(4), 1) == 0) break;
				m_messageStr[0] = m_kibo.name;
				m_message.message[4] = "Item Acquired!";
				return;
			default:
				// Default also covers event 7: one of the first 11 consumables, with id equal to
				// the draw + 1.
				rand = rand(11);
				if (GetItem(rand + 1, 1) == 0) break;
				m_messageStr[0] = g_strMedName[rand];
				m_message.message[4] = "Item Acquired!";

				return;
			}
		}
		m_getVisitEvt = 8;
	}


	boolean InitSingleShop()
	{
		// The mix screen (24) needs at least three bag items. Otherwise a message is shown,
		// m_menuFlag[1] is set to 3 and shop setup is skipped. The method returns true either way.
		if (m_menuFlag[0] == 24)
		{
			CalcInventoryItemCount();
			if (m_anCommon[16] < 3)
			{
				m_message.SetMessage(39);
				reScreen = 1;
				m_menuFlag[1] = 3;
				return true;
			}
		}
		LoadItemInfoArray();
		SetSingleShopCoord();

		return true;
	}


	boolean InitVisitDialog()
	{
		// Prepares the visit conversation for the chosen row. With the seal flag set, the row is
		// an entry of m_anVisitable[2], and its registered index is found in row 0 to get its
		// points. Without it, the row is the registered index itself.
		byte btVisitEvt = 0;
		int i;
		if (m_sealFlag != 0)
		{
			// If the id is not registered, m_visitGnrIdx ends as m_nVisitCount.
			for (i = 0; i < m_nVisitCount; i++)
			{
				if (m_anVisitable[btVisitEvt][i] == m_anVisitable[2][m_menuFlag[1]])
					break;
			}
			m_visitGnrIdx = ((short)i);
			m_selSealIdx = ((short)m_menuFlag[1]);
			btVisitEvt = 2;
		} else {
			m_visitGnrIdx = ((short)m_menuFlag[1]);
			btVisitEvt = 0;
		}
		int iOriId = m_anVisitable[btVisitEvt][m_menuFlag[1]] - 1;
		
		LoadGeneral(m_anVisitable[btVisitEvt][m_menuFlag[1]]);

		m_szGenName = m_oVisitArray.getStr(iOriId, 0);

		int iKind = m_oVisitArray.getInt(iOriId, 9);
		int iFace = m_oVisitArray.getInt(iOriId, 8);
		// The entry's points select the script block in InitVisitScript1.
		short id = m_anVisitable[1][m_visitGnrIdx];

		m_nDialogGenFace = iFace;
		m_nDialogGenType = iKind;
		boolean ret = false;
		// Box 0 starts empty and box 1 gets the first speech, so the conversation opens at
		// progress step 1.
		if (InitVisitScript1(id, m_nDialogGenType))
		{
			m_pcDialog[0] = "";
			m_pcDialog[1] = m_pcVisitSpeech[0];
			m_nDialogPos[1] = 0;
			m_nDialogPos[0] = 0;
			m_nDialogProgress = 1;
			ret = true;
		}

		return ret;
	}


	boolean InitVisitScript1(int enmGnrIdx, int genType)
	{
		// Builds the speech lines from the visit script; points must be between 0 and 100. Kinds 0
		// and 1 take three lines from a block chosen by the tens of the points, 3 lines per step,
		// with kind 1 offset by 30; 47 points as kind 1 gives 12 + 30 = 42. Other kinds take two
		// lines from block (kind - 2) * 2 + 60, stored from speech slot 3.
		if (m_oVisitScript != null)
		{
			m_oVisitScript.release();
			m_oVisitScript = null;
		}
		m_oVisitScript = new GOScr(scrEdat.getStr(62));

		if ((enmGnrIdx < 0) || (enmGnrIdx > 100) || (m_oVisitScript == null)) return false;

		int bonusFlag = 0;
		int index = 0;
		int m_visitNum = 3;

		if (genType < 2)
		{
			index = (enmGnrIdx > 99 ? 99 : enmGnrIdx) / 10 * 3;
			m_visitNum = 3;
			if (genType == 1)
				index += 30;
		}
		else
		{
			m_visitNum = 2;
			index = (genType - 2 << 1) + 60;
			bonusFlag = 3;
		}

		for (int i = 0; i < m_visitNum; i++)
		{
			// An empty script line stops the build and returns false.
			if (m_oVisitScript.getStr(index).length() > 0)
			{
				String talker = (i & 0x1) != 0 ? m_szGenName : m_sHero.name;
				// Lines alternate hero, general, hero. Each line starts with the speaker's name in
				// brackets and ends with a space, which DrawDialogProgress uses to wrap the text.
				m_pcVisitSpeech[(i + bonusFlag)] = "[" + talker + "] " + m_oVisitScript.getStr(index) + " ";
				index++;
			}
			else
				return false;
		}

		return true;
	}


	boolean InitVisitSel()
	{
		// Pages of four rows: 9 entries give (9 - 1) / 4 + 1 = 3 pages. The visit array is loaded
		// once, and the method always returns false.
		m_nVisitPage[0] = (short)((m_menuNum - 1) / 4 + 1);
		if (m_oVisitArray == null) {
			m_oVisitArray = new GOArr(scrEdat.getStr(46));
		}
		return false;
	}


	INFO_ITEM ItemUpgradeSuccess(INFO_ITEM info, int nApplay)
	{
		// Applies nApplay upgrade steps to info in place and returns it. Each step draws a grade,
		// and each positive stat grows by 5 to 10 percent of its value, rounded, and by at least
		// 1. The level rises by one per step.
		final byte[] abtGradeRate = { 30, 25, 20, 15, 9, 1 };

		for (int i = 0; i < nApplay; i++) {
			int rand = rand(101);
			int nGrade = 0;
			// Subtracts the rates one by one: a draw of 0–29 gives grade 0, 30–54 grade 1, and 99
			// or more falls through to grade 5.
			for (nGrade = 0; nGrade < 5; nGrade++) {
				rand -= abtGradeRate[nGrade];
				if (rand < 0) break;
			}
			
			nGrade = (nGrade + 5) * 10;

			short ability = 0;
			for (int j = 0; j < 4; j++) {
				if (j == 0) ability = info.atk;
				else if (j == 1) ability = info.def;
				else if (j == 2) ability = info.hp;
				else if (j == 3) ability = info.vigor;

				if (ability > 0)
				{
					// Example: atk 40 at grade 70 gives 40 * 70 / 10 = 280, plus 50 is 330,
					// divided by 100 is 3 — a rounded 7 percent.
					int modifyValue = ability * nGrade / 10;
					modifyValue += 50;
					modifyValue /= 100;
					if (modifyValue == 0)
						modifyValue = 1;
					if (j == 0)
						info.atk = ((short)(info.atk + modifyValue));
					else if (j == 1)
						info.def = ((short)(info.def + modifyValue));
					else if (j == 2)
						info.hp = ((short)(info.hp + modifyValue));
					else if (j == 3) {
						info.vigor = ((short)(info.vigor + modifyValue));
					}
				}
			}
			info.level++;
		}
		return info;
	}


	int[] LoadExp()
	{
		// Reads the next experience thresholds from the event data as little-endian 32-bit values,
		// starting at byte (level - 1) * 4 + 2. It reads ten entries, or 200 - level above level
		// 190, and returns them in a ten-element array with any unused entries left at 0.
		byte[] data = LoadEventData(45);
		int[] ret = (int[])null;
		int iSize = 40;

		if (m_sHero.level > 190) {
			iSize = 200 - m_sHero.level;
			iSize <<= 2;
		}
		iSize /= 4;
		ret = new int[iSize];
		int iStart = (m_sHero.level - 1) * 4 + 2;
		
		for (int i = 0; i < ret.length; i++)
		{
			ret[i] = ((data[(i * 4 + iStart + 3)] & 0xFF) << 24 | 
				(data[(i * 4 + iStart + 2)] & 0xFF) << 16 | 
				(data[(i * 4 + iStart + 1)] & 0xFF) << 8 | 
				data[(i * 4 + iStart)] & 0xFF);
		}
		int[] iTmp = new int[10];
		for (int i = 0; i < ret.length; i++){
			iTmp[i] = ret[i];
		}
		return iTmp;
	}

	
	void LoadMainMenu()
	{
		loadTitle();
		
		if (Img_Game[18] == null) {
			Img_Game[18] = createMixImage(scrImgui.getStr(77));
		}
	}


	void LoadRulerSelInfo()
	{
		// Loads the sides of the selected mission: m_menuNum records of 11 bytes, starting one
		// record past the mission's offset. Each holds the ruler number, start position, enemy
		// data, pay and clear time. A ruler's name and face come from 15-byte records counted from
		// ruler 1; ruler 2 has its name from byte 18 and its face at byte 32.
		mapNum = m_missionNum[m_selMisFlag];
		m_selMisName = m_missionName[m_selMisFlag];

		byte[] btData = LoadEventData(50);
		m_menuNum = m_missionSidenum[m_selMisFlag];

		int first = m_missionOffset[m_selMisFlag];

		first *= 11;

		first += 11;

		byte[] pBuffer = LoadEventData(55);

		for (int i = 0; i < m_menuNum; i++)
		{
			if (m_sideInfo[i] == null) {
				m_sideInfo[i] = new STRUCT_SIDEINFO();
			}

			m_sideInfo[i].rulerNum = getUByteFromByte(btData[first]);

			m_sideInfo[i].stX = getUByteFromByte(btData[(first + 1)]);
			m_sideInfo[i].stY = getUByteFromByte(btData[(first + 2)]);
			m_sideInfo[i].enmPalNum = getUByteFromByte(btData[(first + 3)]);
			m_sideInfo[i].enmGnrNum = getUByteFromByte(btData[(first + 4)]);
			m_sideInfo[i].endingNum = getUByteFromByte(btData[(first + 5)]);
			m_sideInfo[i].misfailed = getUByteFromByte(btData[(first + 6)]);
			m_sideInfo[i].pay = getUByteFromByte(btData[(first + 7)]);
			// clrTime is a little-endian 16-bit value over two bytes.
			m_sideInfo[i].clrTime = ((short)(btData[(first + 8)] & 0xFF | (btData[(first + 9)] & 0xFF) << 8));
			m_sideInfo[i].enmLv = getUByteFromByte(btData[(first + 10)]);

			first += 11;

			int start = (m_sideInfo[i].rulerNum - 1) * 15 + 3;
			int index = 0;
			for (index = 0; index < 14; index++)
			{
				if (pBuffer[(start + index)] == 0)
					break;
			}
			index = index < 14 ? index : 14;

			m_rulerName[i] = getStringFromByteArray(pBuffer, start, start + index);

			m_rulerFace[i] = (short)pBuffer[((m_sideInfo[i].rulerNum - 1) * 15 + 17)];
		}

		m_strDet = m_rulerName;
	}


	void MainMenu()
	{
		// Key dispatcher for GAME_MAIN. Screens 7 (name entry), 20 (visit dialog) and 21–24 (shop)
		// handle keys themselves, and screen 4 ignores them here. All other screens pass soft keys
		// and directions to the MainMenu_avk_* handlers, and an open bDemoMsg prompt takes
		// priority.
		if (bCheat)
		{
		}
		
		switch (m_menuFlag[0])
		{
		case 4:
			break;
		case 7:
			int keyVal;
			// Name entry: soft2 deletes a letter, or on an empty name returns to screen 6. Select
			// with the cursor at 26 accepts a non-empty name and starts the new hero. At 0–25 it
			// types a letter: uppercase for the first letter, lowercase after that.
			if ((keyVal = keyAlphabet(key)) == AVK_SOFT2) {
				if (textField.getString().length() == 0) {
					m_menuFlag[0] = 6;
					reScreen = 1;
				}
				else {
					textField.keyPressed(AVK_CLR);
				}
			} else if ((keyVal == AVK_SELECT) || (keyVal == AVK_5))
				if (AlphabetCursor == 26)
				{
					String curStr = textField.getString();
					if (curStr.length() == 0) break;
					m_sHero.name = curStr;
					textField.setString(m_sHero.name);
					m_menuFlag[0] = 8;
					GetAddAbility();
					m_menuNum = 4;
					InitNewGameBase();
				} else {
					String curStr = textField.getString();
					int tempKey = curStr.length() == 0 ? 65 : 97;
					textField.keyPressed(tempKey + AlphabetCursor);
				}
			break;
		case 20:
			// On the visit dialog only select is passed through; any other key is cleared so the
			// typing code sees no key.
			if (key != AVK_SELECT) {
				key = AVK_UNDEFINED;
			}
			break;
		case 21:
		case 22:
		case 23:
		case 24:
			EvKeySingleShop();
			break;
		default:
			switch (key)
			{
			case AVK_SOFT2:
				MainMenu_avk_clr();
				if (bDemoMsg)
				{
					bDemoMsg = false;
				}
				break;
			case AVK_SOFT1:
				if (bDemoMsg)
				{
					bDemoMsg = false;
					connectMoreGames();
				}
				else if ((m_menuFlag[0] == 16) || (m_menuFlag[0] == 17) || (m_menuFlag[0] == 3)) {
					MainMenu_avk_select();
				}break;
			case AVK_2:
			case AVK_UP:
				MainMenu_avk_up();
				break;
			case AVK_4:
			case AVK_LEFT:
				MainMenu_avk_left();
				break;
			case AVK_5:
			case AVK_SELECT:
				if (bDemoMsg)
				{
					bDemoMsg = false;
				}
				else if (m_menuFlag[0] == 18) {
					// On screen 18, select tries ChangeToolBtn(0) and, if that returns -1,
					// ChangeToolBtn(1).
					reScreen = gameplay.ChangeToolBtn(0);
					if (reScreen != -1) break;
					reScreen = gameplay.ChangeToolBtn(1); } else {
						MainMenu_avk_select();
				}
				break;
			case AVK_6:
			case AVK_RIGHT:
				MainMenu_avk_right();
				break;
			case AVK_8:
			case AVK_DOWN:
				MainMenu_avk_down();
			}

		}
	}


	void MainMenuOkSet(){
		// Saves the cursor and scroll of the screen being left, then switches to its OK target;
		// the row is taken modulo 7, the width of the table.
		m_menuPreFlag = m_menuFlag[0];
		m_menuSelNum[m_menuFlag[0]] = ((short)m_menuFlag[1]);
		m_menuStNum[m_menuFlag[0]] = ((short)m_menuFlag[2]);
		m_menuFlag[0] = Find_menu_OkFlag(m_menuFlag[0], m_menuFlag[1] % 7);
		reScreen = 1;

		m_abilityDrawFlag = 0;
	}


	void MainMenu_avk_clr(){
		// Back key. menu_ClrFlag gives each screen's parent: a value above 99 means return to the
		// screen in m_menuPreFlag, 0–99 a fixed parent, and -1 a screen-specific action. Leaving
		// screens 14 to 18 saves the game.
		if (menu_ClrFlag[m_menuFlag[0]] > -1) {
			switch (m_menuFlag[0]){
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
				GameSave();
			}if (menu_ClrFlag[m_menuFlag[0]] > 99) {
				boolean bGameOver = false;
				m_helpKind = 0;
				// Leaving help that was opened from screen 5 sets help kind 7 and puts the cursor
				// on row 5.
				if ((m_menuFlag[0] == 28) && (m_menuPreFlag == 5)) {
					bGameOver = true;
					m_helpKind = 7;
				}
				
				m_menuFlag[0] = m_menuPreFlag;
				
				if (m_menuFlag[0] == 0)
				{
					m_gamememu_move_frame = 0;
					m_gamemenu_move_up = 0;
				}
				
				SetMenuVar();
				
				SetMenuClrSwitch();
				if (bGameOver) {
					m_menuFlag[1] = 5;
				}
			}
			else
			{
				if (m_menuFlag[0] == 1) {
					LoadGameMenu();
				}
				m_menuFlag[0] = menu_ClrFlag[m_menuFlag[0]];
				
				if (m_menuFlag[0] == 0)
				{
					m_gamememu_move_frame = 0;
					m_gamemenu_move_up = 0;
				}
				
				SetMenuVar();
				
				SetMenuClrSwitch();
				// Undoes the row mapping MainMenu_avk_select applies on screen 5, where rows 2–4
				// became 3–5, so the cursor returns to the entry that was opened.
				if (m_menuPreFlag == 5)
				{
					switch (m_menuFlag[1])
					{
					case 3:
						m_menuFlag[1] = 2;
						break;
					case 4:
						m_menuFlag[1] = 3;
						
						// If the menu was opened from play, control returns to play's seven-row
						// pause list, on row 4.
						if (statePre == GAME_PLAY)
						{
							state = statePre;
							statePre = -1;
							m_menuFlag[0] = 10;
							m_menuFlag[1] = 4;
							m_menuNum = 7;
							m_strDet = menu_detail7;
							return;
						}
						break;
					case 5:
						m_menuFlag[1] = 4;
						break;
					}
					
				}
				
				if (m_menuPreFlag == 25)
				{
					m_menuFlag[1] = 4;
				}
				if (m_menuPreFlag == 27)
				{
					m_menuFlag[1] = 3;
					if (statePre == GAME_PLAY)
					{
						state = statePre;
						statePre = -1;
						m_menuFlag[0] = 10;
						m_menuFlag[1] = 4;
						m_menuNum = 7;
						m_strDet = menu_detail7;
					}
				}
			}
		}
		else {
			switch (m_menuFlag[0]){
			// Screen 0 has no parent: its resources are freed, and the title screen 5 is shown
			// with six entries.
			case 0:
				FreeHero();
				FreeGameMenu();
				freeItemImage();
				m_menuFlag[0] = 5;
				m_menuNum = 6;
				m_menuFlag[2] = (m_menuFlag[1] = 0);
				m_message.flag = 0;
				reScreen = 1;
				break;
			case 5:
				reScreen = 1;
				
				gotoModeSelect();
				
				break;
			case 15: 
				// On the skill screen, the first back press leaves book mode for the slot row; the
				// second returns to screen 13 and saves.
				if (m_menuFlag[3] == 1) {
					
					m_menuFlag[0] = 13;
					SetMenuVar();
					Img_Game[37] = null;
					Img_Game[38] = null;
					GameSave();
				} else {
					m_menuFlag[3] = 1;
					m_abilityDrawFlag = 6;
				}
				break;
			case 27: 
				m_menuFlag[0] = m_preHelp;
				SetMenuVar();
				SetMenuClrSwitch();
			}
		}
	}

    void	MainMenu_avk_down()
    {
    	// Down key, handled per screen. Lists wrap from the last entry to 0. Screen 0 starts the
    	// rotating transition, screen 9 skips row 1, the skill book moves by three within 18
    	// entries, the bag moves by five over 25 slots, and screen 25 cycles within its current
    	// page of five.
    	switch (m_menuFlag[0])
        {
        case 0:
        	if( m_gamemenu_move_up == 0 )
            {
                m_gamemenu_move_up = 1;
                reScreen = 2;
			}
            break;
        case 3:
        case 5:
        case 6:
        case 18:
        case 20:
        case 28:
            break;
        case 14:    //안방 레벨업 
        case 8:
        	CheckAbilitySet(0);
        	m_menuFlag[1]++;
	        if(m_menuFlag[1] >= m_menuNum)
    			m_menuFlag[1] = 0;
			CheckAbilitySet(1);
            break;
        case 9:
        	m_menuFlag[1]++;
	        if(m_menuFlag[1] >= m_menuNum)
    		{
				m_menuFlag[2] = 0;
    			m_menuFlag[1] = 0;
			}
	        // index 1 is skipped
	        if(m_menuFlag[1] == 1)
	        	m_menuFlag[1] = 2;
	        CheckStMenuFlag();
            reScreen=1;
            break;
        case 15:    //안방-기술 현재기술좌표 0,1 or 2,3
        	if( m_menuFlag[3] == 2 )
            {
        		// Only while the selected slot is one of the first four; slot 4 uses entries
        		// 18–20, reached with left and right.
        		if( m_menuFlag[1] < 4 )
        		{
					m_menuFlag[2] += 3;
					if( m_menuFlag[2] > 17 )
						m_menuFlag[2] -= 18;
				}
	        	m_abilityDrawFlag = 3;
			}
        	break;
        case 16:    //안방-기술(변경할 기술선택시)
        	m_menuFlag[2]--;
    		if(m_menuFlag[2] < 0 )
    			m_menuFlag[2] = m_menuNum - 1;
            reScreen=1;
            break;
        case 17:	//안방-장비창..
            m_menuFlag[2] += 5;
    		if(m_menuFlag[2] > 24 )
    			m_menuFlag[2] -= 25;
            m_abilityDrawFlag = 1;
            break;
        case 19:
        	if( m_menuFlag[1] < m_menuNum - 1 )
    		{
				m_menuFlag[1]++;
                reScreen = 1;
			}
            break;
        case 25:
        	// The page starting at 20 has only entries 20–23, so it wraps from 23 back to 20;
        	// other pages wrap after five entries.
        	if(m_menuFlag[1] == 23)
	    		m_menuFlag[1] = 20;
        	else
        		m_menuFlag[1]++;
            if( m_menuFlag[1] > m_menuFlag[2]+4 )
	    		m_menuFlag[1] = m_menuFlag[2];
			reScreen=1;
            break;
        case 29:
        	m_menuFlag[1] = 1 - m_menuFlag[1];
            reScreen=1;
            break;
        default:
        	m_menuFlag[1]++;
	        if(m_menuFlag[1] >= m_menuNum)
    		{
				m_menuFlag[2] = 0;
    			m_menuFlag[1] = 0;
			}
	        CheckStMenuFlag();
            reScreen=1;
            break;
        }
    }


    void	MainMenu_avk_left()
    {
    	// Left key. On the skill screen it decrements m_menuFlag[m_menuFlag[3]] — the slot cursor
    	// in sub-mode 1 or the book cursor in sub-mode 2 — and wraps within 0–4, 0–17 or 18–20
    	// depending on the selected slot.
    	switch (m_menuFlag[0])
        {
        case 1:
        	if(bCheat && mission > 0)
            {
		        mission--;
	            LoadMission();
		        reScreen=1;
	        }
        	break;
        case 3:    //Far eastern
        	if( m_menuFlag[2] > 0 )
    			m_menuFlag[2]--;
        	else
    			m_menuFlag[2] = m_briefLine[0]/6;
            reScreen=1;
            break;
        case 5:     //환경설정
            reScreen=1;
            m_menuFlag[1]--;
	        if(m_menuFlag[1] < 0)
    			m_menuFlag[1] = 5;
            break;
        case 6:
        	// Head numbers wrap modulo 4.
        	m_sHero.headNum = (m_sHero.headNum - 1) & 3;
            reScreen=1;
            break;
        case 9:
			SetEnvironment(0);
            reScreen=1;
            break;
        case 15:    //안방-기술 현재기술좌표 0,1 or 2,3
            m_menuFlag[m_menuFlag[3]]--;
            if( m_menuFlag[3] == 1 )
            {
            	if(m_menuFlag[m_menuFlag[3]] < 0 )
    				m_menuFlag[m_menuFlag[3]] = 4;
            	m_abilityDrawFlag = 2;
            }
        	else
    		{
	        	if( m_menuFlag[1] < 4 )
    			{
            		if(m_menuFlag[m_menuFlag[3]] < 0 )
    					m_menuFlag[m_menuFlag[3]] = 17;
    			}
	        	else
    			{
	            	if(m_menuFlag[m_menuFlag[3]] < 18 )
    					m_menuFlag[m_menuFlag[3]] = 20;
				}
	        	m_abilityDrawFlag = 3;
			}
        	break;
        case 16:    //안방-기술(변경할 기술선택시)
            reScreen=1;
        	m_menuFlag[2]++;
    		if(m_menuFlag[2] >= m_menuNum)
    			m_menuFlag[2] = 0;
            break;
        case 17:
        	m_menuFlag[2]--;
    		if(m_menuFlag[2] < 0 )
    			m_menuFlag[2] = m_menuNum - 1;
            m_abilityDrawFlag = 1;
            break;
        case 18:    //안방-성장
            m_abilityDrawFlag = 1;
        	m_menuFlag[1]--;
    		if (m_menuFlag[1] < 0 )
    			m_menuFlag[1] = m_menuNum - 1;
            break;
        case 19:
            m_menuFlag[1] -= 4;
	        if(m_menuFlag[1] < 0)
    			m_menuFlag[1] = 0;
            reScreen = 1;
            break;
        case 25:
        	m_menuFlag[2] -= 5;
        	m_menuFlag[1] -= 5;
    		if(m_menuFlag[2] < 0)
    		{
	    		m_menuFlag[2] = 20;
	    		// Wraps to the page at 20 and keeps the column: cursor 2 becomes ((2 - 5 + 20) %
	    		// 5) + 20 = 22.
	    		m_menuFlag[1] = ((m_menuFlag[1]+20)%5)+20;
			}
			reScreen=1;
            break;
        case 28:
        	// On the version help (kind 8), left from page 0 goes to page 1.
        	if((m_menuFlag[1] <= 0) && (m_helpKind == 8))
    		{
	        	m_menuFlag[1] = 1;
	        	reScreen = 1;
	        }
        	else
    		{
	        	reScreen = 1;
            	m_menuFlag[1]--;
            	if(m_menuFlag[1] < 0)
            		m_menuFlag[1] = g_helpNum[m_helpKind+1] - g_helpNum[m_helpKind] - 1;
            }
            break;
        default:
        	break;
        }
    }


    void	MainMenu_avk_right()
    {
    	// Right key, the mirror of MainMenu_avk_left, with the same wrap ranges in the other
    	// direction.
    	switch (m_menuFlag[0])
        {
        case 1:
        	// In cheat mode, right steps through missions 0 to 44.
        	if(bCheat && mission < 44)
            {
		        mission++;
	            LoadMission();
		        reScreen=1;
	        }
        	break;
        case 3:    //Far eastern
			// Moves to the next page while the current page's last line index is below the last
			// brief line; otherwise goes back to page 0.
			if( (m_menuFlag[2] + 1) * 6 - 1 < m_briefLine[0] )
				m_menuFlag[2]++;
			else
    			m_menuFlag[2] = 0;
            reScreen=1;
            break;
        case 5:     //환경설정
            reScreen=1;
            m_menuFlag[1]++;
	        if(m_menuFlag[1] >= 6)
    			m_menuFlag[1] = 0;
            break;
        case 6:
        	m_sHero.headNum = (m_sHero.headNum + 1) & 3;
            reScreen=1;
            break;
        case 9:
			SetEnvironment(1);
            reScreen=1;
            break;
        case 15:    //안방-기술 현재기술좌표 0,1 or 2,3
            m_menuFlag[m_menuFlag[3]]++;
            if( m_menuFlag[3] == 1 )
            {
            	if(m_menuFlag[m_menuFlag[3]] > 4 )
    				m_menuFlag[m_menuFlag[3]] = 0;
            	m_abilityDrawFlag = 2;
            }
        	else
    		{
	        	if( m_menuFlag[1] < 4 )
    			{
            		if(m_menuFlag[m_menuFlag[3]] > 17 )
    					m_menuFlag[m_menuFlag[3]] = 0;
    			}
	        	else
    			{
	            	if(m_menuFlag[m_menuFlag[3]] > 20 )
    					m_menuFlag[m_menuFlag[3]] = 18;
				}
	        	m_abilityDrawFlag = 3;
			}
        	break;
        case 16:    //안방-기술(변경할 기술선택시)
            reScreen=1;
        	m_menuFlag[2]--;
    		if(m_menuFlag[2] < 0 )
    			m_menuFlag[2] = m_menuNum - 1;
            break;
        case 17:
        	m_menuFlag[2]++;
    		if(m_menuFlag[2] >= m_menuNum)
    			m_menuFlag[2] = 0;
            m_abilityDrawFlag = 1;
            break;
        case 18:    //안방-성장
            m_menuFlag[1]++;
    		if(m_menuFlag[1] >= m_menuNum)
    			m_menuFlag[1] = 0;
            m_abilityDrawFlag = 1;
            break;
        case 19:
            m_menuFlag[1] += 4;
            if(m_menuFlag[1] >= m_menuNum)
                m_menuFlag[1] = m_menuNum - 1;
	        reScreen = 1;
            break;
        case 25:
        	m_menuFlag[2] += 5;
        	m_menuFlag[1] += 5;
    		if(m_menuFlag[2] > 20)
    		{
	    		m_menuFlag[2] = 0;
	    		// Moving past the page at 20 goes back to page 0 and keeps the column.
	    		m_menuFlag[1] %= 5;
			}
			reScreen=1;
            break;
        case 28:
        	if((m_menuFlag[1] >= 1) && (m_helpKind == 8))
    		{
	            reScreen = 1;
	        	m_menuFlag[1] = 0;
	        }
			else
        	{
		        reScreen = 1;
            	if(++ m_menuFlag[1] >= g_helpNum[m_helpKind+1] - g_helpNum[m_helpKind])
					m_menuFlag[1] = 0;
			}
            break;
        default:
        	break;
        }
    }


    void	MainMenu_avk_select()
    {
		println( "GameMenu.MainMenu_avk_select()   m_menuFlag[0] = " + m_menuFlag[0] + ", m_menuFlag[1] = " + m_menuFlag[1] );
    	// Select key. If the row has an OK target, the screen changes, setup for the target runs,
    	// and the new screen's cursor starts at 0. Rows without a target act in place: visit,
    	// trade, mission choice, load or new game, ability points, save, skill assignment,
    	// equipping and endings.
    	if(m_menuFlag[0] == 9)
		{
			SetEnvironment( 1 );
			reScreen = 1;
		}
    	else
		{
    		if( m_menuFlag[0] == 5 ) //setting menu
    		{  
    			switch( m_menuFlag[1] )
				{
					case 4:
					{
						m_helpKind = 0;
						break;
					}
					case 5:
					{ 
						reScreen=1;
			    		m_menuPreFlag = m_menuFlag[0];
			    		m_menuFlag[0] = 28;
						m_menuFlag[1] = 0;
						m_menuFlag[2] = 0;
			    		m_strDet = menu_detail8;
						m_preHelp = (short)m_menuPreFlag;
						m_helpKind = 8;
						return;
					}
					case 6:
					{ 
				        m_message.SetMessage(41);
						return;
					}
					case 7:
					{ 
						m_message.SetMessage(42);
						return;
					}
					case 8:
					{ 
				        m_message.SetMessage(28);
				        reScreen=1;
						return;
					}
				}    			
    			
    			// The title screen's rows 0–4 are mapped to rows 0, 1, 3, 4 and 5 of the OK table;
    			// MainMenu_avk_clr reverses this.
    			m_menuFlag[1] = new int[]{ 0, 1, 3, 4, 5 }[ m_menuFlag[1] ];
    		}
			// Row 0 of screen 0 with a hero at level 10 or above shows the bDemoMsg prompt
			// instead.
			if( m_menuFlag[0] == 0 && m_menuFlag[1] == 0 )
			{
				if( m_sHero != null && m_sHero.level >= 10 )
				{
					bDemoMsg = true;
					return;
				}
			}
			if( Find_menu_OkFlag(m_menuFlag[0], (m_menuFlag[1]%7)) > -1 )
    		{
    			MainMenuOkSet();
    			
    			m_menuNum = menu_Num[ m_menuFlag[0] ];

				switch( m_menuFlag[0] )
                {
	        	case 3://Far eastern
					m_selSideFlag = (short)m_menuFlag[1];
                    LoadBrief();
	                break; 
				case 1: 
	                FreeGameMenu();
		        	LoadMission();
                    break;
				case 7: 
                    m_sHero.name = ""; 
                    break;
	        	case 9:
	        		BSound_Stop();
                    break;
	        	case 15:
	        		m_menuFlag[3] = 1; 
	        		if( Img_Game[37] == null )
					{
						Img_Game[37] = createMixImage( scrImgui.getStr( 44 ) );
					}
					Img_Game[38] = createMixImage( scrImgui.getStr( 45 ) );
					break;
	            case 14:    
					GetAddAbility();
					break;
                case 11:
                	m_strDet = menu_detail2;
                    break;
                case 12:
                	m_strDet = menu_detail5; 
                    break;
                case 13:
                	m_strDet = menu_detail6; 
                    break;
	        	case 10:    
	        		m_strDet = menu_detail3;
	        		break;
			    case 17:    
	        		//장비창
	            	if(m_menuPreFlag == 16 && m_sHero.equipInv[ m_menuFlag[2] ].idx != 0)
	            	{
			            for( int i = 0; i < 25; i ++ ) 
			    		{
				            if( m_sHero.bagInv[ i ].idx == 0 ) 
				    		{
						        ChangeItem( m_sHero.equipInv[ m_menuFlag[2] ], m_sHero.bagInv[ i ] );
					        }
					    }
					}
					ArrayBag();
                    break;
                case 20:
				{
					InitVisitDialog();
					break;
				}
                case 21:
                case 22:
                case 23:
                case 24:
                {
					InitSingleShop();
					break;
				}
                case 28:
            		m_helpKind = (short)m_menuFlag[1];
            		m_menuNum = g_helpNum[ m_helpKind+1 ] - g_helpNum[m_helpKind];
		    		break;
                case 27:
			    	m_strDet = menu_detail8;
					m_preHelp = (short)m_menuPreFlag;
		    		break;
				}
				m_menuFlag[1] = m_menuFlag[2] = 0;
    		}
			else
    		{
	            switch( m_menuFlag[0] )
            	{
	            	case 0:
	            		// Row 3 of screen 0 opens the visit list, which needs a registered entry
	            		// and the visit flag. With item 504 in the bag, 44 rows are listed instead
	            		// of the registered count.
	            		if( m_menuFlag[1] == 3 ) //visit가 선택되었다.
	                	{
	                		if (m_nVisitCount == 0) //방문할 미션이 없다.
	                		{
	                			m_message.SetMessage(35);
	                			break;
	                		}
		        	        if(m_sHero.visitFlag == 0 || m_nVisitCount == 0)
                			{
		                		m_message.SetMessage(35);
                    			reScreen = 0;
        			            m_gamemenu_move_up = 0;
			                    m_gamememu_move_frame = 0;
		                		break;
							}
	        		    	MainMenuOkSet();
                        	m_menuFlag[0] = 19;	//Visit sel menu 안으로 진입한다...

							m_sealFlag = (short)SeekBagItem(504);

							if (m_sealFlag != 0) m_menuNum = 44;
							else
			            		m_menuNum = m_nVisitCount;
			      
			            	InitVisitSel();
			            
			            	m_menuFlag[2] = m_menuFlag[1] = 0;
		            	}
		            	else if( m_menuFlag[1] == 2 ) //trade가 선택되었다.
		            	{
		            		network.StartShopNetwork();
							reScreen = 0;
                    		m_gamemenu_move_up = 0;
	                    	m_gamememu_move_frame = 0;
		            	}
		            	break;
	            	case 1:	//mission ruler sel
		                // A mission can be opened only when its bit is set in m_missionAvail.
		                if((m_missionAvail & (1L << (m_missionNum[m_menuFlag[1]] - 1))) != 0)
		                {
                    		MainMenuOkSet();
		                    m_menuFlag[0] = 2;
		                    
		                    m_menuNum = menu_Num[ m_menuFlag[0] ];

		                    m_selMisFlag = (byte) (m_menuFlag[1]);
		                    LoadRulerSelInfo();
                                
		                    m_menuFlag[1] = m_menuFlag[2] = 0;
		                }
		                break;
	            	case 3:
	            		m_message.SetMessage(6);
	            		break;
                    case 5://config
                        reScreen=1;
                       // Load restores the save and, unless m_nFlagOnTrade is set, goes to screen
                       // 0. If the save was made during a mission, the mission is rebuilt and the
                       // save loaded again so play resumes, and m_startTick is rebased on the
                       // current time.
                       if( m_menuFlag[1] == 0 ) //Game Load
		               {
				               if (existSaveDataFile())
                               {
	            				   GameLoad();
	                               if(m_nFlagOnTrade == 0)
	                               {
	                               		BSound_Stop();
	                                   	LoadGameMenu();
	                                     
	                                	MainMenuOkSet();
	    					            m_gamememu_move_frame = 0;
	                                   	m_gamemenu_move_up = 0;
	                                   	m_menuFlag[0] = 0;
	                                    
	                                   	m_menuNum = menu_Num[ m_menuFlag[0] ];
	                               		m_strDet = menu_detail;
			                    		m_menuFlag[1] = m_menuFlag[2] = 0;
            							LoadHero();

                                    	if (m_warFlag != 0)
	                                    {
			    							LoadMission();

		                                	LoadRulerSelInfo();
		                                	LoadBrief();
		                                	PlayGameInit();

            						    	GameLoad();
			        	                	m_curTick[0] = m_curTick[1] = GET_SECONDS();
			    	                    	m_startTick = m_curTick[0] - m_startTick;
                            				putSound(-1);
	                                	}
	                                }
	                           }
				           }
				           else if(m_menuFlag[1] == 1 ) //New Game
				           {
				           		// New game creates a fresh text field; if a save already exists, a
				           		// confirmation message is shown first.
				           		textField = null;
						   		textField = new GOTextField( "", 8, 10 );
                        		if (existSaveDataFile())
		                        {
					            	m_message.SetMessage(3);
		            			}
		            			else
		            				SetNewGame();
		                   }
                           break;
                    //-----------------------------------------------------------------------------------------------------
					//                              안방-Level up
					//-----------------------------------------------------------------------------------------------------
                    case 14:    
                    case 8:
			            // Spends one point on the selected row: hp +5, vigor +3, atk +1 or def +1.
			            // On screen 8, spending the last point shows a message.
			            if(m_sHero.abilityPoint > 0)
                        {
				            m_abilityDrawFlag = 1;
				            m_sHero.abilityPoint--;

				            switch( m_menuFlag[1] )
				    		{
			                	case 0: m_sHero.maxHp += 5;    break;         		
				                case 1: m_sHero.maxVigor += 3;      break;
				                case 2: m_sHero.atk++; break;
				                case 3: m_sHero.def++; break;
					        }
				            if( m_menuFlag[0] == 8 && m_sHero.abilityPoint == 0 ) 
                            {
	            		        m_message.SetMessage(4);
                                reScreen = 1;
					        }
                        }
                        break;
                    case 10:
			            if( m_menuFlag[1] == 2 ) 
                        {
	            		    m_message.SetMessage(5);
                        }
                        break;
                    case 11:
                    	switch( m_menuFlag[1] )
                    	{
                    		case 0:
                    			if( GameSave() != 0 )
                    				m_message.SetMessage(0);
                    			break;
                    	}
                    	break;
                    case 15: //안방-기술
							// Sub-mode 1 picks a slot: a filled slot is emptied and the book
							// cursor placed on that skill's entry, while an empty slot starts at
							// entry 0, or at 18 for slot 4. Sub-mode 2 puts the book entry into
							// the slot if the skill is learned, then returns to sub-mode 1.
							if( m_menuFlag[3] == 1 )
							{
        						if( m_sHero.skillInv[ m_menuFlag[1] ] != 0 )
								{
									m_menuFlag[2] = g_skillNum2[ m_sHero.skillInv[ m_menuFlag[1] ] - 12 ];
									m_sHero.skillInv[ m_menuFlag[1] ] = 0;
								}
								else
								{
									if( m_menuFlag[1] < 4 )
										m_menuFlag[2] = 0;
									else
										m_menuFlag[2] = 18;
								}
								
                				m_menuFlag[3] = 2;
								if(m_menuFlag[2] < 18) //귀환,현재기술 : 좌표 바뀔때 Draw
									m_abilityDrawFlag = 6;
								else
									reScreen = 1;
								
							}
							else
							{
	        				    if( g_skillNum[ m_menuFlag[2] ] != 0 )
				                {
									if( m_sHero.skillFlag[ g_skillNum[ m_menuFlag[2] ] - 12 ] != 0 )
									{
										m_sHero.skillInv[ m_menuFlag[1] ] = g_skillNum[ m_menuFlag[2] ];
            							m_menuFlag[3] = 1;
	        			            }
									m_abilityDrawFlag = 6;
				            	}
	        			    }
                    	break;
                    //-----------------------------------------------------------------------------------------------------
					//                                              장비창
					//-----------------------------------------------------------------------------------------------------
                    case 17:    
	        		    // Using a bag item requires its level to be at or below the hero's. Items
	        		    // 434–437 are used up for a permanent stat gain, 502 and 504 only show a
	        		    // message, and all others swap into the equipment slot for their type.
	        		    if( m_sHero.bagInv[ m_menuFlag[2] ].idx != 0 )
	        		    {
					    byte itemType = (byte) GetType( m_sHero.bagInv[ m_menuFlag[2] ].idx );
				    	if( GetEquipLevel( m_sHero.bagInv[ m_menuFlag[2] ].idx ) <= m_sHero.level )
						{
							switch( m_sHero.bagInv[ m_menuFlag[2] ].idx )
					    	{
							        case 434: //고통
								        m_sHero.bagInv[ m_menuFlag[2] ].idx = 0;
								        m_sHero.maxHp += 5;
								        m_message.SetMessage(23);
										break;
							        case 435: //고행
								        m_sHero.bagInv[ m_menuFlag[2] ].idx = 0;
								        m_sHero.maxVigor += 3;
								        m_message.SetMessage(24);
		                    			break;
									case 436: //고뇌
									        m_sHero.bagInv[ m_menuFlag[2] ].idx = 0;
									        m_sHero.def ++;
									        m_message.SetMessage(25);
		        	            			break;
									case 437 : //고난
									        m_sHero.bagInv[ m_menuFlag[2] ].idx = 0;
									        m_sHero.atk ++;
									        m_message.SetMessage(26);
											break;
									case 502:      //퀘스트 아이템
									case 504:	//봉인서 관련
									        m_message.SetMessage(17);
										break;
									default:
										ChangeItem( m_sHero.bagInv[ m_menuFlag[2] ], m_sHero.equipInv[ g_equipIdx[ (int)itemType ] ] );
									break;
							}
						}
				    	else
					        m_message.SetMessage(17);
	        		    }

            		    m_abilityDrawFlag = 1;  
                        break;
					case 25:
						// An ending can be viewed only once its bit is set.
						if( (m_endingFlag & (1 << (int)m_menuFlag[1]) ) != 0 ) 
						{
							MainMenuOkSet(); 
							InitEnding( m_menuFlag[1], 0 );
						}
						else
						{
							m_message.SetMsgInfo( "3You must first complete|the missions needed|to view this ending." );
						}
						break;
					case 29:	//no save
						m_message.SetMessage(36);
						break;
                    }
		    	}
		    }
    	}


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
		// Up key, the mirror of MainMenu_avk_down, with the same wrap rules in the other
		// direction.
		switch(m_menuFlag[0]) {
		case 0:
			if (m_gamemenu_move_up == 0) {
				reScreen = 2;
				m_gamemenu_move_up = -1;
			}
			break;
		case 8:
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
			m_menuFlag[1]--;
			// Screen 9 never lands on row 1: from 2 it goes to 0, and from 0 it wraps to the last
			// row.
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
					// The book cursor moves up three and wraps within 0–17: 1 becomes 16.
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
				if( m_menuFlag[1] > 0 )
				{
					m_menuFlag[1]--;
					reScreen = 1;
				}	break;
		case 17:
				m_menuFlag[2] -= 5;
				if( m_menuFlag[2] < 0 )
					m_menuFlag[2] += 25;
				m_abilityDrawFlag = 1;
				break;
		case 25:
			if( m_menuFlag[1] == 20 )
				m_menuFlag[1] = 23;
			else
				m_menuFlag[1]--;
			if( m_menuFlag[1] < m_menuFlag[2] )
				m_menuFlag[1] = m_menuFlag[2] + 4;

			reScreen = 1;
			break;
		case 29:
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
		// Sells the selected item for half its GetItemPrice, rounded down. Consumables lose one
		// from the stack at medInv[slot 18] and the slot is cleared when the last one goes; a bag
		// item is reset. Sets code 11 and saves.
		INFO_ITEM pInvenItem;
		int nSellPrice;
		pInvenItem = GetItemInfo( -1 );
		if( pInvenItem == null )	return;
		if( pInvenItem.idx == 0 )	return;
		
		nSellPrice = GetItemPrice( pInvenItem );
		
		// 아이템 삭제
		if( pInvenItem.idx < 100 ) {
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
		GameSave();
	}


	void SetItemInfoString( INFO_ITEM iteminfo, int sX, int sY, int wd, int dy, int price, boolean bGiven ) {
		// Builds the description that DrawScrollStr shows and sizes its box. In buy mode (slot 14
		// is 1) the price comes after the stats; in sell mode (2) half the price follows the name.
		// An empty item clears the box.
		int lv;

		if( iteminfo.idx == 0 ) {
			m_ScrollStr.init();
			m_ScrollStr.rect.x = (width-202)/2 - m_offX; 
			m_ScrollStr.rect.y = 200;
			m_ScrollStr.rect.dx = wd+2;
			m_ScrollStr.rect.dy = dy;
		} else {
			if( m_anCommon[14] > 0 ) {
				// A price of -1 asks for the price to be worked out here.
				if( price == -1 )	price = GetItemPrice( iteminfo );
			}

			// Item Info를 직접 읽어들여서 m_ScrollStr에 설정
			if( iteminfo.idx < 100 ) {	// Medicine
				int idx = iteminfo.idx -1;
				m_ScrollStr.str = g_strMedName[idx];
				if( m_anCommon[14] == 2 )
				{	// 가격
					if( m_ScrollStr.str.length() > 0 )
						m_ScrollStr.str += " / ";
					m_ScrollStr.str += "Price: ";
					String sNum = GBL_MakeThousandComma( price>>1 );
					m_ScrollStr.str += sNum;	
				}
				
				m_ScrollStr.str += " / ";
				// The first nine consumables restore a percentage: index % 3 picks the percent and
				// index / 3 picks the stat name.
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
				if( iteminfo.idx < 300 ) {
					strName = m_aoItemArray[0].getStr(iteminfo.idx-101, 0);
					// For ids 101–299 the level comes from a five-entry table at (id - 101) % 5;
					// the other ranges read it from their item tables.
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
				
				// substring(3) removes the leading " / " from these literals.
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

			// Text more than 2 pixels wider than the box scrolls, and it restarts from the right
			// edge only when a key was pressed.
			if( m_strSize > wd-2 )
			{
				m_ScrollStr.flag = 1;
				if( key != AVK_UNDEFINED )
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
		// Lays out the shop for the mode in slot 0 (screen id minus 21). The price is shown (slot
		// 14) only for buy and sell. There are 6 rows for selling and 5 otherwise (slot 4), and at
		// most 3 of them are visible (slot 3). Also sets up the scroll bar and resets the cursor
		// and animation.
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
		if( m_anCommon[3] > nItemBoxSize ) 
			m_anCommon[3] = nItemBoxSize;

		// 스크롤 여부에 따른 인벤토리 아이템 가시 범위 계산
		if( m_anCommon[3] < m_anCommon[4] )
			m_anCommon[11] = 1;
		else {
			m_anCommon[3] = m_anCommon[4];
			m_anCommon[11] = 0;
		}
		
		// Visible height is 3 * 32 - 2 = 94, so the top offset is (243 - 166) / 2 + 27 = 65.
		m_anCommon[6] = (nboxHeight)*m_anCommon[3]-2;	//(가로*3)-2
		m_anCommon[1] = (243 - (m_anCommon[6] + 72))/2 + 26 + 1; 
		nboxHeight = (nboxHeight)*5-2;	//상태박스 높이
		
		if( m_anCommon[11] == 1 ) { // shop 스크롤인 경우 -  스크롤 바 관련 설정
			nboxWidth -= 13;
			m_anCommon[7] = (30+2)*m_anCommon[4]-2;
			// The marker length is the visible height over the total height: with 6 rows, 94 * 92
			// / 190 + 1 = 46.
			m_anCommon[13] = m_anCommon[6]*(m_anCommon[6]-2)/m_anCommon[7]+1;	//스크롤 bar 길이
			nboxHeight = nboxWidth+4;
		}
		// With the scroll bar on, nboxWidth is 160 and the reused height is 164, so slot 5 is (240
		// - 164) / 2 + 1 = 39; DrawShopItemView uses it as the grid's left x. Slot 12 is then 199.
		m_anCommon[5] = (240-(nboxHeight))/2 + 1;	//인벤이 그려질 기준 y

		m_anCommon[12] = m_anCommon[5] + nboxWidth;	//아이템 세부정보 출력 위치
		
		// init item info position
		m_anCommon[27] = 0;
		m_anCommon[8] = m_anCommon[10] = m_anCommon[9] = 0;				
		ArrangeSelectItemInfo();  
		m_anCommon[26] = -1;
	}

	
	void SetSingleShopMessage() {
		// Turns the result code in slot 20 into the message box text. The price prompts for codes
		// 1 and 8 get a tick of 200, and code 0 with no selected item shows nothing.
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
			if( m_anCommon[23] != 0 ) m_anCommon[23] = 1;
			// Slot 23 is 0 on success; any other value is shown as failure.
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

		// Frame entry for the menus. nState 1 repaints everything: background, title and buttons,
		// then the current screen and any open message. nState 2 steps the menu transition or, on
		// screen 4, jumps the event text ahead. Any other value runs the per-frame partial update,
		// or repaints an open message only when it asks to be redrawn.
		if( nState == 1 )
		{
			if (m_menuFlag[0] != 5 )
			{
				GVDrawer.setFont( fontWhite );

				// When the menu was opened from play, a black panel replaces the background and
				// titles are drawn at y 15.
				if (statePre == GAME_PLAY)
					GVDrawer.fillRect(	7, 
										19, 
										225, 
										242, 0);
				else
					DrawMenuBackground();
				
				if( m_menuFlag[0] != 28) {
					if (statePre == GAME_PLAY) {
						GVDrawer.setFont(fontWhite);
						DrawStrCenter( menu_subject[m_menuFlag[0]], 15, 0);
					}
					else{
						DrawStrCenter( menu_subject[m_menuFlag[0]], 2 - m_offY, 0);
					}
				}
				else {
					String pStr = getDevideStr (menu_detail8[0], m_helpKind);
					if (statePre == GAME_PLAY){
						GVDrawer.setFont(fontWhite);
						DrawStrCenter(pStr, 15, 0);
					}
					else
						DrawStrCenter( pStr, 2 - m_offY, 0);
				}

				// Buttons are drawn for screens that have a back target, and also for screen 15.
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
				// A full repaint cancels any transition in progress.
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
				// Repaints the typed text of each box that has started, without saving progress
				// (flag 1).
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
				// Simulates a select press so DrawStrProcedure completes the visible lines
				// straight away; reScreen is then decremented.
				key = AVK_SELECT;
				m_strDelay = 0;
				DrawStrProcedure();
				reScreen--;
				break;
			default:
				break;
			}
		}
		else {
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
		// Entry n takes bytes 2n and 2n + 1, so an entry index must be below half the table
		// length.
		return (pMixingTable[index*2] & 0xff) | (pMixingTable[index*2+1] & 0xff)<<8;
	}
}
