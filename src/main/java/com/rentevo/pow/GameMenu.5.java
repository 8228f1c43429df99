package com.rentevo.pow;

import com.rentevo.pow.gvl.GOArr;
import com.rentevo.pow.gvl.GOScr;

public class GameMenu extends GameCanvas
{
	/**
	 * Returns {first matching index, run length, found flag}. It skips entries of
	 * getMixingTable(index + nCode) that differ from nComp, then counts how many consecutive
	 * entries equal nComp, capped at what is left of nCount. For example, start 0, count 5 and
	 * values 2,3,3,1 with nComp 3 give {1,2,1}. When nothing matches, it returns {start + count,
	 * count, 0}.
	 */
	int[] FindMatchItemIndex(int nCode, int nComp, int nStartIndex, int nCount){
		int[] nData = new int[3];
		nData[0] = nStartIndex;
		nData[1] = nCount;

		int i;
		for (i = 0; (i < nData[1]) && (getMixingTable(nData[0] + nCode) 
				!= nComp); i++) nData[0] += 1;

		if (i < nData[1]) {
			nData[1] -= i;
			int nCheck = getMixingTable(nData[0] + nCode);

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
		return menu_OkFlag[i][j];
	}


	void FreeGameMenu()
	{
		loop = 0;
		while (loop < 4)
		{
			// Frees image slots 26-29.
			Img_Game[(loop + 26)] = null;
			loop++;
		}

		m_illu = null;
	}

	void FreeMenu()
	{
		Img_Game[17] = null;
		Img_Game[10] = null;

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

		// Index ranges: below 100 are 1-based potions, 101-299 use table 0, 301-499 use table 1,
		// and 501 and up use table 2.
		if (info.idx < 100)
		{
			price = g_nPotionPrice[(info.idx - 1)];
		}
		else if (info.idx < 300)
		{
			// hp and vigor are divided before multiplying, so hp 14 adds 200, not 280.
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
		if (rand(100) < m_anVisitable[1][m_visitGnrIdx])
		{
			rand = rand(1000);
			for (m_getVisitEvt = 0; m_getVisitEvt < 7; m_getVisitEvt++) {
				if (rand < aanEvtSum[m_general.kind][m_visitDlgKind][m_getVisitEvt]) break;
			}
			m_message.message[4] = "";
			// A case that hits its cap or fails to give an item breaks out of the switch and ends
			// as event 8, the same as a failed visit chance.
			switch (m_getVisitEvt)
			{
			case 0:
				int i = GetGnrSkill(0);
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
				if (GetItem(gameplay.FixDropItem(4), 1) == 0) break;
				m_messageStr[0] = m_kibo.name;
				m_message.message[4] = "Item Acquired!";
				return;
			default:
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
		if (m_menuFlag[0] == 24)
		{
			CalcInventoryItemCount();
			// In shop 24, a count below 3 shows message 39 and returns without loading the shop.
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
		byte btVisitEvt = 0;
		int i;
		if (m_sealFlag != 0)
		{
			// When sealed, the menu row selects from row 2, and the general's index is found by
			// matching that id in row 0. If there is no match, the index ends at m_nVisitCount.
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
		short id = m_anVisitable[1][m_visitGnrIdx];

		m_nDialogGenFace = iFace;
		m_nDialogGenType = iKind;
		boolean ret = false;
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
			if (m_oVisitScript.getStr(index).length() > 0)
			{
				// Even lines belong to the hero and odd lines to the general. Any empty line makes
				// the whole script fail.
				String talker = (i & 0x1) != 0 ? m_szGenName : m_sHero.name;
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
		m_nVisitPage[0] = (short)((m_menuNum - 1) / 4 + 1);
		if (m_oVisitArray == null) {
			m_oVisitArray = new GOArr(scrEdat.getStr(46));
		}
		return false;
	}

	INFO_ITEM ItemUpgradeSuccess(INFO_ITEM info, int nApplay)
	{
		// Only the first five rates are subtracted. A roll that is still not negative after them
		// leaves nGrade at 5.
		final byte[] abtGradeRate = { 30, 25, 20, 15, 9, 1 };

		for (int i = 0; i < nApplay; i++) {
			int rand = rand(101);
			int nGrade = 0;
			for (nGrade = 0; nGrade < 5; nGrade++) {
				rand -= abtGradeRate[nGrade];
				if (rand < 0) break;
			}
			
			// Maps grade 0..5 to 50..100, so each stat gains about (grade + 5)% rounded, with a
			// minimum of 1. For example, atk 37 at grade 0 gives 37*50/10 = 185, plus 50 is 235,
			// divided by 100 is 2.
			nGrade = (nGrade + 5) * 10;

			short ability = 0;
			for (int j = 0; j < 4; j++) {
				if (j == 0) ability = info.atk;
				else if (j == 1) ability = info.def;
				else if (j == 2) ability = info.hp;
				else if (j == 3) ability = info.vigor;

				if (ability > 0)
				{
					int modifyValue = ability * nGrade / 10;
					modifyValue += 50;
					modifyValue /= 100;
					if (modifyValue == 0)
						modifyValue = 1;
					// Stats are shorts, so a large gain wraps on the cast.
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
		byte[] data = LoadEventData(45);
		int[] ret = (int[])null;
		// Normally reads 10 little-endian 4-byte entries starting at byte (level-1)*4+2. Above
		// level 190, only 200 - level entries remain, so level 195 reads 5.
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
		// The result always has 10 slots, and any unread tail stays 0.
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
		mapNum = m_missionNum[m_selMisFlag];
		m_selMisName = m_missionName[m_selMisFlag];

		byte[] btData = LoadEventData(50);
		m_menuNum = m_missionSidenum[m_selMisFlag];

		int first = m_missionOffset[m_selMisFlag];

		// Records are 11 bytes, and the first one sits one record in, so offset 2 starts at byte
		// 33.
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
			m_sideInfo[i].clrTime = ((short)(btData[(first + 8)] & 0xFF | (btData[(first + 9)] & 0xFF) << 8));
			m_sideInfo[i].enmLv = getUByteFromByte(btData[(first + 10)]);

			first += 11;

			// Ruler records are 15 bytes from byte 3. The name takes up to 14 bytes, ending early
			// at a 0 byte, and the face is the byte right after that slot.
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
		if (bCheat)
		{
		}
		
		switch (m_menuFlag[0])
		{
		case 4:
			break;
		case 7:
			int keyVal;
			// Clear on an empty name goes back to menu 6. Otherwise it deletes one character.
			if ((keyVal = keyAlphabet(key)) == -901) {
				if (textField.getString().length() == 0) {
					m_menuFlag[0] = 6;
					reScreen = 1;
				}
				else {
					textField.keyPressed(-902);
				}
			} else if ((keyVal == 23) || (keyVal == 12))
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
			if (key != 23) {
				key = -999;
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
			case -901:
				MainMenu_avk_clr();
				if (bDemoMsg)
				{
					bDemoMsg = false;
				}
				break;
			case -900:
				if (bDemoMsg)
				{
					bDemoMsg = false;
					connectMoreGames();
				}
				else if ((m_menuFlag[0] == 16) || (m_menuFlag[0] == 17) || (m_menuFlag[0] == 3)) {
					MainMenu_avk_select();
				}break;
			case 9:
			case 19:
				MainMenu_avk_up();
				break;
			case 11:
			case 21:
				MainMenu_avk_left();
				break;
			case 12:
			case 23:
				if (bDemoMsg)
				{
					bDemoMsg = false;
				}
				else if (m_menuFlag[0] == 18) {
					// If tool button 0 returns -1, the press goes to button 1.
					reScreen = gameplay.ChangeToolBtn(0);
					if (reScreen != -1) break;
					reScreen = gameplay.ChangeToolBtn(1); } else {
						MainMenu_avk_select();
				}
				break;
			case 13:
			case 22:
				MainMenu_avk_right();
				break;
			case 15:
			case 20:
				MainMenu_avk_down();
			}

		}
	}

	void MainMenuOkSet(){
		m_menuPreFlag = m_menuFlag[0];
		m_menuSelNum[m_menuFlag[0]] = ((short)m_menuFlag[1]);
		m_menuStNum[m_menuFlag[0]] = ((short)m_menuFlag[2]);
		// The ok-flag table is indexed by selection modulo 7. The current selection and scroll are
		// stored so that returning restores them.
		m_menuFlag[0] = Find_menu_OkFlag(m_menuFlag[0], m_menuFlag[1] % 7);
		reScreen = 1;

		m_abilityDrawFlag = 0;
	}

	void MainMenu_avk_clr(){
		// A value above 99 returns to the previous menu, other non-negative values name the target
		// menu, and -1 is handled per menu below.
		if (menu_ClrFlag[m_menuFlag[0]] > -1) {
			switch (m_menuFlag[0]){
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
				// Menus 14-18 save before leaving.
				GameSave();
			}if (menu_ClrFlag[m_menuFlag[0]] > 99) {
				boolean bGameOver = false;
				m_helpKind = 0;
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
				if (m_menuPreFlag == 5)
				{
					switch (m_menuFlag[1])
					{
					case 3:
						m_menuFlag[1] = 2;
						break;
					case 4:
						m_menuFlag[1] = 3;
						
						if (statePre == 3)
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
					if (statePre == 3)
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
				// Leaving menu 15 takes two presses. The first only arms m_menuFlag[3].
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

}
