package com.rentevo.pow;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import com.rentevo.pow.gvl.GVDrawer;
import com.rentevo.pow.gvl.GVKeyConstants;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.util.Random;

public class GameCanvas extends View implements GVKeyConstants, Runnable, Constants, Constants_array, Constants_imgId {
	public static short m_curPage;
	public static int m_curStageVisit;
	public static short m_defFlag;
	public static int m_endingFlag;
	public static short m_evt1Cnt;
	public static short m_evt2Monnum;
	public static short m_evtNum;
	public static short m_evtOff;
	public static short m_gamememu_move_frame;
	public static short m_gamemenu_move_up;
	public static int m_getFame;
	public static int m_menuNum;
	public static long m_missionAvail;
	public static long m_missionComplete;
	public static short m_nFlagDeleteBackup;
	public static short m_nFlagOnTrade;
	public static short m_nVisitCount;
	public static int m_saveLen;
	public static long m_saveTime;
	public static short m_scrCnt;
	public static short m_selMisFlag;
	public static short m_selSideFlag;
	public static short m_spdFlag;
	public static long m_startTick;
	public static String[] m_strDet;
	public static short m_warFlag;
	public static byte mission;
	public static pow pClass;
	public static byte playEndFlag;
	public static Random rand;
	public static int reScreen;
	public static int startTileX;
	public static int startTileY;
	public static int state;
	public static GameMenu gamemenu = null;
	public static Sound sound = null;
	public static int lastColor = 0;
	public static INFO_HERO m_sHero;
	public static byte[] m_pSaveData;
	public static int[] m_menuFlag;
	public static INFO_KIBO m_kibo;
	public static INFO_SUNGBO m_sungbo;
	public static INFO_SHINKI m_shinki;
	public static long[] m_missionComSide;
	public static STRUCT_SIDEINFO[] m_sideInfo;
	public static STRUCT_GENERAL m_general;
	public static INFO_SCROLL_STR m_ScrollStr;
	public static INFO_QUICK m_useQuick;
	public static long[] m_curTick;
	public static INFO_STAGE[] m_stageInfo;
	public static short[][] m_anVisitable;
	public static int[] m_anCommon;
	public static INFO_ITEM[] m_aoSingleShopItem;
	public static String[] menu_detail;

int GameSave() 
{
	// reserved block, never filled: written out as zeros
	char[] szStr = new char[16];
	byte[] pNick = m_sHero.name.getBytes();

	// Character name
	for ( int i = 0; i < 8; i++ )
	{
		if (i < pNick.length)
		{
			// The name fills bytes 2-9. It is cut at 8 bytes or padded with spaces.
			m_pSaveData[i + 2]    = pNick[i];
		}
		else
		{
			m_pSaveData[i + 2]    = (byte) (' ');
		}
	}

	m_pSaveData[18] = (byte) m_warFlag;
	// Sequential writes start after the war flag at offset 18.
	m_saveLen = 18 + 1;
	GameSave8( m_selMisFlag );
	GameSave8( m_selSideFlag );

	// Story phase 
	GameSave8( m_scrCnt );

	// Mission
	GameSave64( m_missionAvail );
	GameSave64( m_missionComplete );
	for( int i = 0; i < 8; i++ ) GameSave32((int) m_missionComSide[i]);
	
	GameSave32( m_getFame );
	GameSave32( m_endingFlag );

	// Favorite
	for( int i = 0; i < 44; i++ )
	{
		GameSave8( m_anVisitable[0][i] );
		GameSave8( m_anVisitable[1][i] );
	}
	GameSave8( m_nVisitCount );

	for( int i = 0; i < 25; i++ ) GameSaveItem( m_aoSingleShopItem[i] );

	// location,time 
	GameSave8( mission );
	// Snaps the tile to a 7-tile block and scales it by 27. For example, startTileX 10 gives
	// (12/7)*7+4 = 11, so 297 is stored.
	GameSave16( ((startTileX + 2 ) / 7 * 7 + 4 ) * 27);
	GameSave16( ((startTileY + 2 ) / 7 * 7 + 4 ) * 27 );

	// Hero Class variable 
	for( int i = 0; i < 22; i++ ) GameSave8( m_sHero.contribute[i] );

	GameSave8( m_sHero.endCountry );
	GameSave8( m_sHero.endJob );
	
	GameSave8( m_sHero.level );
	GameSave16( m_sHero.atk );
	GameSave16( m_sHero.def );
	GameSave16( m_sHero.maxHp );
	GameSave16( m_sHero.hp );
	GameSave16( m_sHero.maxVigor );
	GameSave16( m_sHero.vigor );
	GameSave32(m_sHero.gold );
	GameSave32(m_sHero.fame );
	GameSave32(m_sHero.exp );
	GameSave16( m_sHero.killCnt );
	GameSave16( m_sHero.abilityPoint );
	GameSave8( m_sHero.visitFlag );

	// skill
	for( int i = 0; i < 5; i++ )   GameSave8( m_sHero.skillInv[i] );
	for( int i = 0; i < 19; i++ )     GameSave8( m_sHero.skillFlag[i] );

	// item
	for( int i = 0; i < 9; i++ ) GameSaveItem( m_sHero.equipInv[i] );
	for( int i = 0; i < 25;  i++ ) GameSaveItem( m_sHero.bagInv[i] );
	for( int i = 0; i < 5;   i++ ) { GameSave16( m_sHero.medInv[i].idx ); GameSave8( m_sHero.medInv[i].cnt ); }
	GameSave8( m_sHero.quickFlag[0] );
	GameSave8( m_sHero.quickFlag[1] );

	GameSave8 ( m_sHero.headNum );
	// Elapsed play ticks are truncated to 32 bits.
	GameSave32( (int)(m_curTick[0] - m_startTick) );	
	GameSave32((int) m_saveTime);
	GameSave8( m_nFlagDeleteBackup );
	GameSave8( m_nFlagOnTrade );
	
	GameSave8( m_evt1Cnt );
	GameSave8( m_defFlag );

	for ( int i=0; i < 16; i++ ) GameSave8( szStr[i] );

	GameSave32(m_curStageVisit);
	// Four zero int32 fields keep the layout length fixed.
	for (int i=0; i < 4; i++) GameSave32(0);

       // The length goes into bytes 0-1 only now, because it is known only after every field is
       // written. It is stored low byte first, so it must stay below 65536.
       m_pSaveData[0] = (byte) (m_saveLen & 0x000000FF);
       m_pSaveData[1] = (byte) ((m_saveLen >> 8) & 0x000000FF);

       
	BufferedOutputStream out = null;
	try{		
		FileOutputStream openFileOutput = GameCanvas.pClass.openFileOutput("rentevoPowData.txt", Context.MODE_PRIVATE);
 
		out = new BufferedOutputStream(openFileOutput);
		// The whole buffer is written, not just m_saveLen bytes.
		out.write(m_pSaveData,0,m_pSaveData.length);
		out.flush();
	}catch(Exception err){
		println("----BufferedOutputStream err:"+err);
	}finally{
		try{
			if(out != null){
				out.close();                	
				out = null;

			}
		}catch(Exception err2){
			out = null;
		}
	}
	
	// Write errors are only logged, and the result comes from existSaveDataFile.
	return existSaveDataFile() ? 1 : 0;
}


//=============================================================================

void GameSave16( int n ) 
{
       // Fields are stored low byte first. Bits above 16 are dropped, and there is no bounds
       // check, so running past m_pSaveData throws.
       m_pSaveData[m_saveLen]   = (byte) (n & 0x000000FF);
       m_pSaveData[m_saveLen +1] = (byte) ((n >> 8) & 0x000000FF);
	m_saveLen += 2;
}

//=============================================================================
void GameSave32( int n )
{
       m_pSaveData[m_saveLen] = (byte) (n & 0x000000FF);
       m_pSaveData[m_saveLen+1] = (byte) ((n >> 8) & 0x000000FF);
       m_pSaveData[m_saveLen+2] = (byte) ((n >> 16) & 0x000000FF);
       m_pSaveData[m_saveLen+3] = (byte) ((n >> 24) & 0x000000FF);
 	m_saveLen += 4;
}

void GameSave64( long n )
{
       m_pSaveData[m_saveLen] = (byte)(n & 0x00000000000000FF);
       m_pSaveData[m_saveLen + 1] = (byte)((n >> 8) & 0x00000000000000FF);
       m_pSaveData[m_saveLen + 2] = (byte)((n >> 16) & 0x00000000000000FF);
       m_pSaveData[m_saveLen + 3] = (byte)((n >> 24) & 0x00000000000000FF);
       m_pSaveData[m_saveLen + 4] = (byte)((n >> 32) & 0x00000000000000FF);
       m_pSaveData[m_saveLen + 5] = (byte)((n >> 40) & 0x00000000000000FF);
       m_pSaveData[m_saveLen + 6] = (byte)((n >> 48) & 0x00000000000000FF);
       m_pSaveData[m_saveLen + 7] = (byte)((n >> 56) & 0x00000000000000FF);
       m_saveLen += 8;
}

//=============================================================================
void GameSave8( int n )
{
       // Only the low 8 bits are kept.
       m_pSaveData[m_saveLen] = (byte) (n & 0x000000FF);
 	m_saveLen++;
}

void GameSaveEnv()
{
	// The environment file is exactly two bytes: volume flag, then speed flag.
	byte[] cData = new byte[2];

       cData[0] = (byte) (Sound.m_VolFlag & 0x000000FF);
       cData[1] = (byte) (m_spdFlag  & 0x000000FF);

	BufferedOutputStream out = null;
	try{

		FileOutputStream openFileOutput = GameCanvas.pClass.openFileOutput("rentevoPowEnv.txt", Context.MODE_PRIVATE);
		out = new BufferedOutputStream(openFileOutput);         
	
		out.write(cData);
		out.flush();
		out.close();            
	}catch(Exception err){
		if(out != null){
			try{out.close();out = null;}catch(Exception err2){}
					
		}
		println("--------GameSaveEnv:"+err);
	}
}

//=============================================================================
void GameSaveItem( INFO_ITEM pItem )
{
	// Each item takes 9 bytes: five 16-bit fields and a level byte.
	GameSave16( pItem.idx );
	GameSave16( pItem.atk );
	GameSave16( pItem.def );
	GameSave16( pItem.hp );
	GameSave16( pItem.vigor );
	GameSave8( pItem.level );
}


//-----------------------------------------------------------------------------//
void	GetAddAbility( )
{
	m_sHero.addAtk = m_sHero.addDef = m_sHero.addHp = m_sHero.addVigor = 0;
	for( int i = 0; i < 9; i++ )
	{
		// Slots with idx 0 are empty and add nothing.
		if( m_sHero.equipInv[i].idx != 0 )
		{
			m_sHero.addAtk += m_sHero.equipInv[i].atk;
			m_sHero.addDef += m_sHero.equipInv[i].def;
			m_sHero.addHp += m_sHero.equipInv[i].hp;
			m_sHero.addVigor+= m_sHero.equipInv[i].vigor;
		}
	}

	m_sHero.allAtk	= m_sHero.atk + m_sHero.addAtk;
	m_sHero.allDef	= m_sHero.def + m_sHero.addDef;
	// Equipping resets hp and vigor to their new maximum as well as recomputing totals.
	m_sHero.allHp	= m_sHero.hp  = m_sHero.maxHp  + m_sHero.addHp;
	m_sHero.allVigor= m_sHero.vigor=m_sHero.maxVigor+ m_sHero.addVigor;
	return;
}

//=============================================================================
int GetCipher( int nValue ) // get figure
{
	// Counts decimal digits. For example, 12345 gives 5, while 0 and negatives give 1.
	int nFig = 1;
	int nDivider = 10;

	while( nValue >= nDivider )
	{
		nFig++;
		nDivider *= 10;
	}
	return nFig;
}

//=============================================================================
short	GetEquipLevel( int nVal )
{
	short nLevel;

	// AnalArr must run first, because it fills m_kibo, m_sungbo and m_shinki, which are read
	// below.
	gamemenu.AnalArr( nVal );

	if( nVal > 500 ) { m_ScrollStr.str = m_shinki.name; nLevel = m_shinki.level; }
	else if( nVal > 300 )
	{
		 m_ScrollStr.str = m_sungbo.name;
		 nLevel = m_sungbo.level;
	}
	else if( nVal > 100 )
	{
		m_ScrollStr.str = m_kibo.name;
		nLevel = (short)g_sbWearLevel[nVal%5];
	}
	else nLevel = 0;	 
	return nLevel;
}


//=============================================================================
void	GetEvtOff( )
{
	switch( m_evtNum )
	{
	// Once the counter passes 10 it is pinned at 11 and a random offset is used. Below that, the
	// offset is (count-1)*2, for example count 3 gives 4.
	case 0:		if( m_evt1Cnt > 10 ) { m_evt1Cnt = 11; m_evtOff = (short)((rand(0,18) + 10) << 1); break; }
					m_evtOff=(short)((m_evt1Cnt - 1) << 1); break;

	// Only the lookup side effect matters here. The returned intimacy is discarded.
	case 1 : GetIntimacy( m_evt2Monnum );
					gamemenu.AddVisitable( m_evt2Monnum , -5 );
					m_evtOff = 21;  break;

	case 2:	short nTmpMon;
					if( playEndFlag != 0 ) { nTmpMon = m_sideInfo[m_selSideFlag].endingNum; }
					else                 { nTmpMon = m_stageInfo[m_curPage].evt; } 
					
					if( nTmpMon == 0 )  // no ending target: back to the game menu
					{
						reScreen = 1;    
						LoadMenu( 2 );
						LoadGameMenu();	             
						m_menuFlag[0] = 0; 
						m_menuNum   = menu_Num[ m_menuFlag[0] ];	
						m_strDet    =  menu_detail;			  	
						m_evtOff    = (short)200; 	
						state       = 2;   
						m_gamemenu_move_up = 0;	
						m_gamememu_move_frame = 0;			  	
						return;  			                  
					}
					gamemenu.AddVisitable( nTmpMon , 5 );
					m_curStageVisit = nTmpMon;
					int nRand = GetIntimacy( nTmpMon );
					// Intimacy maps to offsets 0..45 in steps of 5. For example, 73 gives 35, and
					// anything at 100 or more is clamped to give 45.
					if ( nRand >= 100 ) nRand = 95;
					m_evtOff = (short)((nRand / 10) * 5); break;
	}
}

//==========================================================================
int		GetGnrSkill( int nVal )
{
    int i = 0;
    char n = 0;

    while( i < 4 && m_general.tech[i] != 0 ) i++;

    if( nVal != 0 )
	{
			// Draws again until the technique is 16 or below, so one of the first i slots must
			// hold such a value or this never ends.
			do {
				n = (char) m_general.tech[rand(i)];
			} while( n > '\020' );
	}
    else	n = (char) m_general.tech[rand(i)];
	return n;
}

//-----------------------------------------------------------------------------
int		GetIntimacy( int nIdx )
{
	int n = 0;

	while( n < m_nVisitCount && m_anVisitable[0][n] != nIdx ) n++;

	if( n == m_nVisitCount ) return 0;

	return m_anVisitable[1][n];
}

//-----------------------------------------------------------------------------
int		GetItem( int nItem, int nAuto )
{
	int n = -1;

	if( nItem < 100 ) // get Medi
	{
		if( nAuto == 0 )
		{
			// With nAuto 0 this consumes one from the quick-slot stack instead of adding. An
			// emptied stack frees its slot by clearing idx.
			if( --m_sHero.medInv[m_useQuick.quickFlag].cnt < 1 )
				m_sHero.medInv[m_useQuick.quickFlag].idx = 0;
			return 1;
		}

		int i = 0;
		for( ; i < 5; ++i )
		{
			if( m_sHero.medInv[i].idx == nItem )
			{
				// A stack holds at most 5. Adding a sixth is refused with 0.
				if( m_sHero.medInv[i].cnt > 4 ) return 0;
				break;
			}
			else if( m_sHero.medInv[i].idx == 0 )
			{
				if( n < 0 ) n = i;
			}
		}
		// An existing stack of the same medicine wins. Only when none is found (i reached 5) is
		// the first empty slot used.
		if (n > -1 && i > 4) i = n;
		if( i > 4 ) return 0;
		n = i;
	}
	else if( nItem < 10000 ) // get Item
	{
		for( n = 0; n <25; ++n )
			if( m_sHero.bagInv[n].idx == 0 ) break;

		if( n > 25 - 1 ) return 0;

		m_sHero.bagInv[n].idx   = (short)nItem;
		m_sHero.bagInv[n].atk   = 0;
		m_sHero.bagInv[n].def   = 0;
		m_sHero.bagInv[n].hp    = 0;
		m_sHero.bagInv[n].vigor = 0;
		m_sHero.bagInv[n].level = 0;
	}

	// AnalArr has to fill the kibo/sungbo/shinki records before their stats are copied into the
	// new bag entry.
	if( nItem < 10000 ) gamemenu.AnalArr( nItem );

	if ( nItem < 100 ) // Medi
	{
		m_sHero.medInv[n].idx = (short)nItem;
		m_sHero.medInv[n].cnt++;
	}
	else if( nItem < 300 )
	{
		int nTmp;
	
		// Automatic pickups roll a bonus in base..base+add. Otherwise the base value is used.
		if( nAuto != 0 ) nTmp = (int)m_kibo.base + rand(m_kibo.add + 1);
		else nTmp = (int)m_kibo.base;

		switch( m_kibo.abilKind ) 
		{
			case 0: m_sHero.bagInv[n].atk   = (short)nTmp; break; 
			case 1: m_sHero.bagInv[n].def   = (short)nTmp; break;   
			case 2: m_sHero.bagInv[n].hp    = (short)nTmp; break;
			case 3: m_sHero.bagInv[n].vigor = (short)nTmp; break;
		}
	}
	else if( nItem < 500 )
	{
		m_sHero.bagInv[n].atk   = m_sungbo.atk;  
		m_sHero.bagInv[n].def   = (short)m_sungbo.def;  
		m_sHero.bagInv[n].hp    = m_sungbo.hp;   
		m_sHero.bagInv[n].vigor = (short)m_sungbo.vigor;   
	}
	else if( nItem < 10000 )
	{
		m_sHero.bagInv[n].atk   = m_shinki.atk;  
		m_sHero.bagInv[n].def   = (short)m_shinki.def;  
		m_sHero.bagInv[n].hp    = m_shinki.hp;   
		m_sHero.bagInv[n].vigor = (short)m_shinki.vigor;   
	}
	else // money 
			m_sHero.gold += (nItem - 10000);

	return 1;
}


//=============================================================================
INFO_ITEM	GetItemInfo( int nIdx )
{
  INFO_ITEM iItem = new INFO_ITEM();
	
	
	// -1 selects the index held in m_anCommon[18].
	if( nIdx == -1 ) nIdx = (int)m_anCommon[18]; 

	// m_anCommon[0] picks the source list. For source 1, indexes 0-4 are medicine and 5 onward are
	// bag slots. Bag, shop and equipment results are the stored entries themselves, so changes
	// made by the caller persist.
	switch( m_anCommon[0] )	
	{
		case 0:	   iItem = m_aoSingleShopItem[nIdx];
					   break;

		case 1:  
					   if( nIdx < 5 )  iItem = getI_INFO_ITEM_From_INFO_ITEM_MED(m_sHero.medInv[nIdx]);
					   else { nIdx-=5;
							  iItem = m_sHero.bagInv[nIdx];
					   }
					   break;

		case 2:
		case 3: 
					  if( m_anCommon[27] == 0 ) iItem = m_sHero.bagInv[nIdx];
					  else				    iItem = m_sHero.equipInv[nIdx];
					  break;
	}
	return iItem;
}

//=============================================================================
int		GetKiboLevel( int n )
{
	int i = 0;
	while( i < 5 && m_sHero.level >= s_anItemLevel[i] ) i++;
	
	// If the hero level is below s_anItemLevel[0], i stays 0 and this index is -1, which throws.
	// Callers need the level to reach the first threshold.
	int nData = s_anItemRate[ i -1];
	int nRate = 0;
	int nLevel; 
	for( nLevel = 0; nLevel < 4; nLevel++ )
	{
		// s_anItemRate packs four byte weights, low byte first. For example, 0x0A141E28 holds
		// weights 40,30,20,10, so n=55 gives level 1 because 40 <= 55 < 70. When n is at or above
		// the sum of the weights, the result is 4.
		nRate += (nData & 0x000000FF);
		if( n < nRate ) break;
		nData >>= 8;
	} 
	return nLevel;
}

String	GetMedInfo( int nMed )
{
	String sMsg = "";
	int n = nMed - 1;
  String _tmpStr1;
  String _tmpStr2;

  // Valid medicine ids are 1..11. Ids 1-9 are built from tables, with n%3 picking the percentage
  // and n/3 the stat, while 10-11 use loaded text.
  if( n < 0 || n > 10 ) return sMsg;
	else if( n < 9 )   
	{
  	  _tmpStr1 = g_strMedName[n]  + " / Recover ";
  	  _tmpStr2 = (int)g_strMedSub2[n%3]+ "% of total "+g_strMedSub1[n/3];
  	  sMsg = _tmpStr1 +  _tmpStr2;
  }
	else
	{
	  _tmpStr1 = g_strMedName[n];
	  byte[] _tmpString = LoadText(54, n+24);
	  _tmpStr2 = getStringFromByteArray(_tmpString,0,_tmpString.length);
	  sMsg = _tmpStr1 +  " / "+ _tmpStr2;
	}

  return sMsg;
}

//=============================================================================
int		GetNextChar( byte[] pData, int nStart, char cTar )
{
	int n = 0;

	while( pData[ nStart + n] != cTar && pData[ nStart + n] != 0  )
	{
		// A byte with the high bit set starts a two-byte character and both bytes are skipped, so
		// cTar never matches inside one. The result is the index just past the match or
		// terminator.
		if( ( pData[ nStart + n] & 0x80 ) != 0 ) n += 2;
		else n++;
	}
	return ( nStart + n + 1 );
}



//=============================================================================
int		GetNumLen( int n )
{
	int i;
  // Like a digit count but capped at 5. For example, 9 gives 1 and any value from 10000 up gives
  // 5.
  int[] nData = {10,100,1000,10000};
	for( i = 0; i < 4; i++ ) { if ( n < nData[i] ) break; }
	return ( i + 1 );
}

String	GetSkInfo( int nIdx )
{
	String sMsg = "";
  String _tmpStr1;
  String _tmpStr2;
	// Skill ids 12..30 map to skills 0..18. Their level texts sit 19 entries later.
	int n = nIdx - 12;

	if( n < 0 || n > 18 ) return sMsg;

	byte[] _tmpString = LoadText(54, n);
	_tmpStr1 = getStringFromByteArray(_tmpString,0,_tmpString.length);

	if ( m_sHero.skillFlag[n] != 0 ) {
		_tmpString = LoadText(54, (n+19));
		_tmpStr2 = getStringFromByteArray(_tmpString,0,_tmpString.length);
		sMsg = _tmpStr1 + " / Lv"+m_sHero.skillFlag[n]+" "+_tmpStr2;
	} 
	else
	{
		sMsg = _tmpStr1 + " / (Not Available)";
	}

	return sMsg;
}


//=============================================================================
String	GetSpcAbility( int nIdx )
{
	String sStr;

	switch( nIdx ) // item
	{
		case 502: sStr = " / Catherine's scarf";   break;
		case 504: sStr = " / all General Visiting"; break; 
		case 434:    sStr = " / Hp 5 Increased"; break; 
		case 435:    sStr = " / MP 3 Increased";       break;
		case 436:   sStr = " / DEF 1 Increased";      break;
		case 437:   sStr = " / ATK 1 Increased";      break;
		default:	        sStr = "";
	}
	return sStr;
}

byte	GetType( int nIdx )
{			
	gamemenu.AnalArr( nIdx );
	// Medicine is always type 1.
	if( nIdx < 100 )         return 1;
	else if( nIdx < 300 )    return (byte)m_kibo.type;
	else if( nIdx < 500 )  return m_sungbo.type;
	else                              return m_shinki.type;
}

public void IDISPLAY_BitBlt( int x1, int y1,  int nWidth, int nHeight, Bitmap pBitmap, int xOffset,int yOffset)
{
    GVDrawer.drawClipImage(pBitmap, x1, y1, nWidth, nHeight, xOffset,yOffset);
}

void IDISPLAY_DrawRect( AEERect pRect, int cr)
{
  if( pRect == null) return;
  GVDrawer.drawRect( pRect.x, pRect.y, pRect.dx, pRect.dy, cr);
}

void IDISPLAY_FillRect( AEERect pRect, int cr)
{
  if( pRect == null) return;
  GVDrawer.fillRect( pRect.x, pRect.y, pRect.dx, pRect.dy, cr);
}

void IDISPLAY_drawFillRect(AEERect pRect, int borderColor, int fillColor) {
  // Filling first keeps the border drawn on top.
  GVDrawer.fillRect(pRect.x, pRect.y, pRect.dx, pRect.dy, fillColor);
  GVDrawer.drawRect(pRect.x, pRect.y, pRect.dx, pRect.dy, borderColor);
}

void IGRAPHICS_SetColor(int r, int g, int b, int a)
{
  // Alpha is ignored.
  lastColor = MAKE_RGB( r, g, b);
}


}
