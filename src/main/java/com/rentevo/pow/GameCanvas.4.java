package com.rentevo.pow;

import android.graphics.Bitmap;
import android.view.View;
import com.rentevo.pow.gvl.GOScr;
import com.rentevo.pow.gvl.GVKeyConstants;

import java.io.BufferedInputStream;

public class GameCanvas extends View implements GVKeyConstants, Runnable, Constants, Constants_array, Constants_imgId {
	public static pow pClass;
	public static Network network = null;
	public static Sound sound = null;

	public static boolean bCheat = false;	// 金钱增加작弊
	public static int m_saveLen;
	public static int m_endingFlag;
	public static int m_curStageVisit;
	public static long m_saveTime;

	public static INFO_HERO m_sHero;

	//---------menu-------
	public static INFO_MESSAGE		m_message;
	public static int[] 		 	m_menuFlag;
	public static int 				m_menuNum;
	public static byte[] 			m_pSaveData;
	public static byte 				mission;
	public static POINT 				scrSize			= new POINT();
	public static POINT 				scrTrueSize 	= new POINT();
	public static POINT 				tilePerScr  	= new POINT();
	public static POINT 				scrOff		  	= new POINT();
	public static short 				m_offX;
	public static short 				m_offY;
	
	public static short 				m_selSideFlag;
	public static short 				m_selMisFlag;

	public static long[]			m_missionComSide;
	public static short 			m_spdFlag;
	public static int 				tickPerFrame;
	public static long 			 	m_startTick;	//游戏开始时的fTick数
	public static GOScr 			scrImgui;
	public static Bitmap[] 			Img_Game 		= new Bitmap[45];

	public static long 				m_missionComplete;	// 已经完成的任务bit位标识
	public static long 				m_missionAvail;		// 当前可用的任务bit位标识
	public static int 				m_getFame; 			// 累积获取的荣誉值
	public static short 			m_warFlag;
	public static short 			m_scrCnt;

	public static short 			m_nVisitCount;
	//存档专用参数
	public static short 			m_nFlagDeleteBackup;
	public static short 			m_nFlagOnTrade;
	public static short 			m_evt1Cnt;			//异变1开始时间记录
	public static short 			m_defFlag;

	//贸易
	public static INFO_ITEM[]		m_aoSingleShopItem;

	public static short[][]			m_anVisitable;


	public static short[][][] 	m_pMon1Pt;
	public static short[][][] 	m_pMon2Pt;
	public static short[][][] 	m_pMon4Pt;
	//------------------------------------------
	public static short[][][]  m_ppMon1Pt;
	public static short[][][]  m_ppMon2Pt;
	public static short[][][]  m_ppMon4Pt;
	public static short[][][][] m_pppMon;
	
	void GameInit() {
		// initialized Heronow
		for ( int i=0; i<8; i++ ) {		
			m_sHero.actStd[i] 			= g_heroStd[g_act_idx[i]];
			m_sHero.actWlk[i] 			= g_heroWalk[g_act_idx[i]];
			m_sHero.actDash[i] 			= g_heroDash[g_act_idx[i]];
			m_sHero.actHit[i] 			= g_heroHit[g_act_idx[i]];
			m_sHero.actAtk1[i] 			= g_heroAtk1[g_act_idx[i]];
			m_sHero.actAtk2[i] 			= g_heroAtk2[g_act_idx[i]];
			m_sHero.actAtk3[i] 			= g_heroAtk3[g_act_idx[i]];
			m_sHero.actAtk4[i] 			= g_heroAtk4[g_act_idx[i]];
			m_sHero.actAtk5[i] 			= g_heroAtk5[g_act_idx[i]];
			m_sHero.actAtk6[i] 			= g_heroAtk6[g_act_idx[i]];
			m_sHero.actDead[i] 			= g_heroDead;
			m_sHero.actInstrument[i] 	= (short[]) g_heroInstrument[g_act_idx[i]];
			m_sHero.actSk1[i] 			= g_heroSk1[g_act_idx[i]];
			m_sHero.actSk2[i] 			= g_heroSk2[g_act_idx[i]];
			m_sHero.actSk3[i] 			= g_heroSk3[g_act_idx[i]];
			m_sHero.actSk4[i] 			= g_heroSk4;
			m_sHero.actSk5[i] 			= g_heroSk5[g_act_idx[i]];
			m_sHero.actSk6[i] 			= g_heroSk6[g_act_idx[i]];
			m_sHero.actSk7[i] 			= g_heroSk7[g_act_idx[i]];
			m_sHero.actSk8[i] 			= g_heroSk8;
			m_sHero.actSk9[i] 			= g_heroSk9[g_act_idx[i]];
			m_sHero.actSk10[i] 			= g_heroSk10[g_act_idx[i]];
			m_sHero.actSk11[i] 			= g_heroSk11;
			m_sHero.actSk12[i] 			= g_heroSk12;
			m_sHero.actSk13[i] 			= g_heroSk13;

			// m_ppMonNPt[i] refers to the same row arrays as m_pMonNPt[i], so later writes through
			// either one are seen by both.
			m_pMon1Pt[i][0] 			= g_mon1Walk[g_act_idx[i]];
			m_pMon1Pt[i][1] 			= g_mon1Atk[g_act_idx[i]];
			m_pMon1Pt[i][2] 			= g_mon1Hit[g_act_idx[i]];
			m_pMon1Pt[i][3] 			= g_mon1Dead[g_act_idx[i]];
			m_ppMon1Pt[i] 				= m_pMon1Pt[i];

			//术士
			m_pMon2Pt[i][0] 			= g_mon2Walk[g_act_idx[i]];
			m_pMon2Pt[i][1] 			= g_mon2Atk[g_act_idx[i]];
			m_pMon2Pt[i][2] 			= g_mon2Hit[g_act_idx[i]];
			m_pMon2Pt[i][3] 			= g_mon2Dead[g_act_idx[i]];
			m_ppMon2Pt[i] 				= m_pMon2Pt[i];

			m_pMon4Pt[i][0] 			= g_mon1Walk[g_act_idx[i]];
			m_pMon4Pt[i][1] 			= g_mon4Atk1[g_act_idx[i]];
			m_pMon4Pt[i][2] 			= g_mon4Hit[g_act_idx[i]];
			m_pMon4Pt[i][3] 			= g_mon4Dead;
			m_pMon4Pt[i][4] 			= g_mon4Atk1[g_act_idx[i]];
			m_pMon4Pt[i][5] 			= g_mon4Atk1[g_act_idx[i]];
			// Slots 6 to 21 mirror hero actSpr slots 12 to 27, shifted by 6. Slots 9 to 13 repeat
			// Sk4, 17 and 18 repeat Sk8, and 20 and 21 repeat Sk10, as in actSpr.
			m_pMon4Pt[i][6] 			= g_heroSk1[g_act_idx[i]];
			m_pMon4Pt[i][7] 			= g_heroSk2[g_act_idx[i]];
			m_pMon4Pt[i][8] 			= g_heroSk3[g_act_idx[i]];
			m_pMon4Pt[i][9] 			= g_heroSk4;
			m_pMon4Pt[i][10] 			= g_heroSk4;
			m_pMon4Pt[i][11] 			= g_heroSk4;
			m_pMon4Pt[i][12] 			= g_heroSk4;
			m_pMon4Pt[i][13] 			= g_heroSk4;
			m_pMon4Pt[i][14] 			= g_heroSk5[g_act_idx[i]];
			m_pMon4Pt[i][15] 			= g_heroSk6[g_act_idx[i]];
			m_pMon4Pt[i][16] 			= g_heroSk7[g_act_idx[i]];
			m_pMon4Pt[i][17] 			= g_heroSk8;
			m_pMon4Pt[i][18] 			= g_heroSk8;
			m_pMon4Pt[i][19] 			= g_heroSk9[g_act_idx[i]];
			m_pMon4Pt[i][20] 			= g_heroSk10[g_act_idx[i]];
			m_pMon4Pt[i][21] 			= g_heroSk10[g_act_idx[i]];

			m_ppMon4Pt[i] 				= m_pMon4Pt[i];
		}
		m_pppMon[0] 					= m_ppMon1Pt;
		m_pppMon[1] 					= m_ppMon2Pt;
		// Monster type 2 reuses the type 1 animation tables.
		m_pppMon[2] 					= m_ppMon1Pt;
		m_pppMon[3] 					= m_ppMon4Pt;
		m_sHero.actSpr[0] 			= m_sHero.actStd;
		m_sHero.actSpr[1] 			= m_sHero.actWlk;
		m_sHero.actSpr[2] 			= m_sHero.actDash;
		m_sHero.actSpr[3] 			= m_sHero.actAtk1;
		m_sHero.actSpr[4] 			= m_sHero.actAtk2;
		m_sHero.actSpr[5] 			= m_sHero.actAtk3;
		m_sHero.actSpr[6] 			= m_sHero.actAtk4;
		m_sHero.actSpr[7] 			= m_sHero.actAtk5;
		m_sHero.actSpr[8] 			= m_sHero.actAtk6;
		m_sHero.actSpr[9] 			= m_sHero.actHit;
		m_sHero.actSpr[10] 			= m_sHero.actDead;
		m_sHero.actSpr[11] 			= m_sHero.actInstrument;
		m_sHero.actSpr[12] 			= m_sHero.actSk1;
		m_sHero.actSpr[13] 			= m_sHero.actSk2;
		m_sHero.actSpr[14] 			= m_sHero.actSk3;
		m_sHero.actSpr[15] 			= m_sHero.actSk4;
		m_sHero.actSpr[16] 			= m_sHero.actSk4;
		m_sHero.actSpr[17] 			= m_sHero.actSk4;
		m_sHero.actSpr[18] 			= m_sHero.actSk4;
		m_sHero.actSpr[19] 			= m_sHero.actSk4;
		m_sHero.actSpr[20] 			= m_sHero.actSk5;
		m_sHero.actSpr[21] 			= m_sHero.actSk6;
		m_sHero.actSpr[22] 			= m_sHero.actSk7;
		m_sHero.actSpr[23] 			= m_sHero.actSk8;
		m_sHero.actSpr[24] 			= m_sHero.actSk8;
		m_sHero.actSpr[25] 			= m_sHero.actSk9;
		m_sHero.actSpr[26] 			= m_sHero.actSk10;
		m_sHero.actSpr[27] 			= m_sHero.actSk10;
		m_sHero.actSpr[28] 			= m_sHero.actSk11;
		m_sHero.actSpr[29] 			= m_sHero.actSk12;
		m_sHero.actSpr[30] 			= m_sHero.actSk13;

		//屏幕几格图像才能填满
		scrSize.x 						= (short) 240;
		scrSize.y 						= (short) 243;
		tilePerScr.x 					= (short) (scrSize.x / 27 + ( (scrSize.x % 27 > 0 ) ? 1 : 0));
		tilePerScr.x 					+= ( (tilePerScr.x & 0x1) > 0 ) ? 0 : 1;
		tilePerScr.y 					= (short) (scrSize.y / 27 + ( (scrSize.y % 27 > 0) ? 1 : 0));
		tilePerScr.y 					+= ( (tilePerScr.y & 0x1) > 0) ? 0 : 1;
		//图块 - 真实屏幕 = 2 sides 间隙尺寸
		scrOff.x 						= (short) ( (tilePerScr.x * 27 - scrSize.x) >> 1 );
		scrOff.y 						= (short) ( (tilePerScr.y * 27 - scrSize.y) >> 1 );
		//-----------------------------
		scrSize.x 						= (short) scrTrueSize.x;
		scrSize.y 						= (short) scrTrueSize.y;
		m_offX 						= 0;
		m_offY 						= 0;
		// -----------------------
		GameInitImgLoad();
		//Heronow数据初始化
		INIT();
		m_warFlag = 0;
		// --------Heronow Menu--------
		LoadMenu(0);
		(m_menuFlag)[0] = 5;
		m_menuNum = 6;
		// --------Heronow Message---------
		m_message.subFlag = 0;
		// The save is loaded after INIT() and LoadMenu(0), so loaded values overwrite their
		// defaults. The load-menu flag is set only after that.
		GameLoad();
		network.network2.loadRegist();			// 载入注册
		if (existSaveDataFile() != true)		// 无存档就屏蔽载入功能
			m_menuFlag[1] = 1;
	}

	void GameInitImgLoad() {
		Img_Game[34] = createMixImage(scrImgui.getStr(22));
		Img_Game[19] = createMixImage(scrImgui.getStr(24));
		Img_Game[20] = createMixImage(scrImgui.getStr(25));
		Img_Game[0] = createMixImage(scrImgui.getStr(48));
		Img_Game[32] = createMixImage(scrImgui.getStr(37));
	}

	/**
	 * Heronow主游戏数据存档载入
	 */
	void GameLoad() {
		// m_saveLen is the read cursor that every GameLoad8/16/32/64 call advances. GameLoadEnv
		// also writes it, so the two loads must not interleave.
		m_saveLen = 0;

		BufferedInputStream inStream = null;
		try {
			inStream = new BufferedInputStream(pClass.openFileInput("rentevoPowData.txt"));
			inStream.read(m_pSaveData);
			inStream.close();
			m_saveLen = m_pSaveData.length;
		} catch (Exception E) {
			println("--------loadgame:"+E);
			if (inStream != null) {
				try {
					inStream.close();
				} catch (Exception E2) { }
			}
			// A failed open or read returns here, so ArrayBag() runs only when the file was read.
			return;
		}
		// Fields past this point must be read in exactly the order and width they were written.
		// Each item takes 11 bytes, and a read past the end of m_pSaveData throws outside the try.
		if (m_saveLen != 0) {
			byte[] nameByte = new byte[16];
			int nNameLength = 0;
			// The name sits in bytes 2 to 9, at most 8 bytes, and ends at the first space (0x20).
			// Byte 18 holds the war flag, and field reading starts at byte 19.
			for (int i = 0; i < 8; i++) {
				if ( (byte) m_pSaveData[i + 2] == 0x20) { break; }
				nNameLength++;
			}
			nameByte = new byte[nNameLength];
			for (int i = 0; i < nNameLength; i++) {
				nameByte[i] = m_pSaveData[i + 2];
			}
			m_sHero.name= getStringFromByteArray(nameByte, 0, nNameLength);
			m_warFlag = (short) m_pSaveData[18];
			m_saveLen = 19;
			// 上转变必须是按如下顺序
			m_selMisFlag = (short) GameLoad8();
			m_selSideFlag = (short) GameLoad8();
			m_scrCnt = (short) GameLoad8();
			m_missionAvail = GameLoad64();
			m_missionComplete = GameLoad64();
			for (int i = 0; i < 8; i++) {
				m_missionComSide[i] = GameLoad32();
			}
			m_getFame = GameLoad32();
			m_endingFlag = GameLoad32();
			for (int k1 = 0; k1 < 44; k1++) {
				m_anVisitable[0][k1] = (short) GameLoad8();
				// Only the first visit row is turned back to 0..255; the second row keeps the
				// signed byte.
				if ((m_anVisitable[0][k1]) < 0) {
					m_anVisitable[0][k1] = (short)(256 + (m_anVisitable[0][k1]) );
				}
				m_anVisitable[1][k1] = (short) GameLoad8();
			}
			m_nVisitCount = (short) GameLoad8();
			for (int k1 = 0; k1 < 25; k1++) {		// 贸易商品存档
				m_aoSingleShopItem[k1] = GameLoadItem();
			}
			// ----
			mission = GameLoad8();
			// -------------
			m_sHero.pos[0].x = GameLoad16();
			m_sHero.pos[0].y = GameLoad16();

			// Snaps the saved position to a block of 7 tiles of 27 pixels, at tile 4 plus 8
			// pixels. x = 500 gives 500/27 = 18, /7 = 2, *7 = 14, +4 = 18, *27 = 486, +8 = 494.
			m_sHero.pos[0].x = (short) ( ((m_sHero.pos[0].x / 27 / 7)*7 + 4) * 27 + 8);
			m_sHero.pos[0].y = (short) ( ((m_sHero.pos[0].y / 27 / 7)*7 + 4) * 27 + 8);
			// ---------- Heronow CharInfo
			for (int k1 = 0; k1 < 22; k1++) {
				m_sHero.contribute[k1] = (short) GameLoad8();
			}
			m_sHero.endCountry = (short) GameLoad8();		// 结算时国族
			m_sHero.endJob = (short) GameLoad8();		// 结算时职业
			m_sHero.level = GameLoad8();
			// Restores an unsigned level from the signed byte, e.g. -56 becomes 200. A stored 0
			// also becomes 256.
			if ( (m_sHero.level) <= 0) {
				m_sHero.level = (m_sHero.level) + 256;
			}

			m_sHero.atk = GameLoad16();
			m_sHero.def = GameLoad16();
			m_sHero.maxHp = GameLoad16();
			m_sHero.hp = GameLoad16();
			m_sHero.maxVigor = GameLoad16();
			m_sHero.vigor = GameLoad16();
			m_sHero.gold = GameLoad32();
			 
			// With bCheat set, the loaded gold is replaced by 555000.
			if(bCheat)
				m_sHero.gold = 555000;
							
			m_sHero.fame = GameLoad32();	//将帅值
			m_sHero.exp = GameLoad32();
			m_sHero.killCnt = GameLoad16();

			m_sHero.abilityPoint = GameLoad16();
			m_sHero.visitFlag = GameLoad8();

			for (int k1 = 0; k1 < 5; k1++) {
				m_sHero.skillInv[k1] = GameLoad8();
			}
			for (int k1 = 0; k1 < 19; k1++) {
				m_sHero.skillFlag[k1] = GameLoad8();
			}
			for (int k1 = 0; k1 < 9; k1++) {
				m_sHero.equipInv[k1] = GameLoadItem();
			}
			for (int k1 = 0; k1 < 25; k1++) {
				m_sHero.bagInv[k1] = GameLoadItem();
			}
			for (int k1 = 0; k1 < 5; k1++) {
				m_sHero.medInv[k1].idx = GameLoad16();
				m_sHero.medInv[k1].cnt = (short) GameLoad8();
			}
			m_sHero.quickFlag[0] = GameLoad8();
			m_sHero.quickFlag[1] = GameLoad8();
			m_sHero.headNum = GameLoad8();

			m_startTick = GameLoad32();
			m_saveTime = GameLoad32();
			m_nFlagDeleteBackup = (short) GameLoad8();
			m_nFlagOnTrade = (short) GameLoad8();
			m_evt1Cnt = (short) GameLoad8();
			m_defFlag = (short) GameLoad8();
			byte[] mac = new byte[16];
			for (int k1 = 0; k1 < 16; k1++) {
				mac[k1] = (byte) GameLoad8();
			}
			m_curStageVisit = GameLoad32();
			// These four values are read only to move the cursor past them.
			for (int kk = 0; kk < 4; kk++) {
				GameLoad32();
			}
		}
		// --------------

		ArrayBag();
	}

	/**
	 * 存档数据读16位值
	 */
	short GameLoad16() {
		// Little-endian, low byte first; each byte is masked because Java sign-extends it. Bytes
		// 0x34, 0x12 give 0x1234, and 0xFF, 0xFF gives -1.
		short n1 = (short) (m_pSaveData[m_saveLen] & 0x00ff | (m_pSaveData[m_saveLen + 1] << 8) & 0xff00);
		m_saveLen += 2;
		return n1;
	}

	/**
	 * 存档数据读32位值
	 */
	int GameLoad32() {
		// Little-endian; bytes 0x78, 0x56, 0x34, 0x12 give 0x12345678.
		int n2 = (int) (m_pSaveData[m_saveLen] & 0x000000ff | (m_pSaveData[m_saveLen + 1] << 8) & 0x0000ff00
				| (m_pSaveData[m_saveLen + 2] << 16) & 0x00ff0000 | (m_pSaveData[m_saveLen + 3] << 24) & 0xff000000);
		m_saveLen += 4;
		return n2;
	}

	/**
	 * 存档数据读64位值
	 */
	long GameLoad64() {
		// Bytes 4 to 7 are widened to long before shifting, because an int shift by 32 or more
		// wraps modulo 32 and would land in the low bytes. Bytes 0 to 3 can shift as int, since
		// the long mask drops the sign-extended high bits.
		long n2 = (m_pSaveData[m_saveLen + 0] & 0x00000000000000ffL | (m_pSaveData[m_saveLen + 1] << 8) & 0x000000000000ff00L
				| (m_pSaveData[m_saveLen + 2] << 16) & 0x0000000000ff0000L | (m_pSaveData[m_saveLen + 3] << 24) & 0x00000000ff000000L
				| (((long) m_pSaveData[m_saveLen + 4]) << 32) & 0x000000ff00000000L
				| (((long) m_pSaveData[m_saveLen + 5]) << 40) & 0x0000ff0000000000L
				| (((long) m_pSaveData[m_saveLen + 6]) << 48) & 0x00ff000000000000L
				| (((long) m_pSaveData[m_saveLen + 7]) << 56) & 0xff00000000000000L);
		m_saveLen += 8;
		return n2;
	}

	/**
	 * 存档数据读8位值
	 */
	byte GameLoad8() {
		// Masking then casting back to byte still returns a signed value, so a stored 200 comes
		// back as -56. Callers that need 0 to 255 add 256 themselves.
		byte n0 = (byte) (m_pSaveData[m_saveLen] & 0x00ff);
		m_saveLen += 1;
		return n0;
	}

	/**
	 * 环境数据读取－音量数据、速度数据
	 */
	void GameLoadEnv() {
		BufferedInputStream inStream = null;
		byte[] envLeval = new byte[2];
		try {
			inStream = new BufferedInputStream(pClass.openFileInput("rentevoPowEnv.txt"));
			inStream.read(envLeval);
			inStream.close();
			m_saveLen = 2;
		} catch (Exception E) {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (Exception E2) { }
			}
			m_saveLen = 0;
			println("----GameLoadEnv e:"+E);
		}
		// On a read failure the volume and speed keep their previous values. envLeval[1] must be a
		// valid index into g_spdTick.
		if (m_saveLen >= 2) {
			sound.m_VolFlag = envLeval[0];
			m_spdFlag = envLeval[1];
			tickPerFrame = g_spdTick[m_spdFlag];
		}
	}

	/**
	 * 物品对象读取
	 * @return 物品对象
	 */
	INFO_ITEM GameLoadItem() {
		// Field order fixes the 11-byte item layout: five 16-bit values, then one 8-bit level.
		INFO_ITEM m = new INFO_ITEM();
		m.idx = GameLoad16();
		m.atk = GameLoad16();
		m.def = GameLoad16();
		m.hp = GameLoad16();
		m.vigor = GameLoad16();
		m.level = GameLoad8();
		return m;
	}
}
