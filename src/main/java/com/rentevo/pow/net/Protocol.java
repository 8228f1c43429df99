/*
 * Shared integer codes for a network protocol. The ACK_ constants are reply statuses: ACK_OK is 1
 * and every other ACK_ value is negative. The SJ_ constants are message types that come in pairs,
 * where each SJ_CS_ value is even and its SJ_SC_ partner is exactly one higher. The high byte
 * groups the message types: 0x01xx for user data and points, 0x02xx for connect and info requests,
 * and 0x03xx for trade and item operations. All values in each family are distinct.
 */
package com.rentevo.pow.net;

public interface Protocol {

	/**
	 * Status codes are not listed in numeric order; they run from -1 down to -49, with two
	 * outliers at -100 and -200.
	 */
	public static final int ACK_DO_NOT_REGISTER = -4;
	public static final int ACK_DO_NOT_PLAY = -5;
	public static final int ACK_ERROR = -1;
	/**
	 * The only positive status, so any check for success must compare against this value rather
	 * than test for a negative.
	 */
	public static final int ACK_OK = 1;	
	public static final int ACK_NO_REGISTER_USER = -2;
	public static final int ACK_DO_NOT_LOGIN = -3;
	public static final int ACK_DO_NOT_PROFFER_TO_ONESELF = -22;
	
	public static final int ACK_NO_GUILD_MEMBER = -46;
	public static final int ACK_OVER_CHARGE_COST_LIMIT = -23;
	
	
	public static final int ACK_UNACCEPTED_TEXT = -49;
	
	public static final int ACK_HACKING = -26;
	public static final int ACK_KTF_MP_CHECK_FAIL = -27;
	
	public static final int ACK_TARGET_IS_EMPTY_SLOT = -7;
	
	public static final int ACK_ALREADY_EXIST_NAME = -6;
	
	// Alliance
	public static final int ACK_TARGET_IS_ALLIANCE = -8;
	/**
	 * Together with -8 above, these fill the range -8 to -10.
	 */
	public static final int ACK_TOO_MANY_USERS = -9;
	public static final int ACK_MANAGE_SERVER_USER_SLOT_FULL = -10;
	
	//Trade
	public static final int ACK_NO_TRADE_ITEM = -11;
	/**
	 * Together with -11 above, the trade statuses take the contiguous range -11 to -20.
	 */
	public static final int ACK_ALREADY_SOLD_OUT = -12;
	public static final int ACK_CANCEL_TRADE = -13;
	public static final int ACK_NO_CLIENT_SLOT = -14;
	public static final int ACK_NO_SERVER_SLOT = -15;
	public static final int ACK_EXCEED_5_ITEM = -16;
	public static final int ACK_EXCEED_MAX_ITEM = -17;
	public static final int ACK_EXCEED_MAX_GOLD = -18;
	public static final int ACK_NOT_ENOUGH_GOLD = -19;
	public static final int ACK_GET_MDN_FAIL = -20;
	
	/**
	 * These two sit far below the other statuses, so code that range-checks statuses must allow
	 * for -100 and -200.
	 */
	public static final int ACK_CLR = -100;
	public static final int ACK_SENDING_DATA = -200;
	
	// Basic		
	public static final int SJ_CS_SAVE_USER_DATA = 0x0100;	
	/**
	 * Pairs with 0x0100; the 0x0100 to 0x0107 block holds four request and response pairs.
	 */
	public static final int SJ_SC_SAVE_USER_DATA = 0x0101;	
	public static final int SJ_CS_GET_POINT = 0x0102;
	public static final int SJ_SC_GET_POINT = 0x0103;
	public static final int SJ_CS_DELETE_BACKUP = 0x0104;
	public static final int SJ_SC_DELETE_BACKUP = 0x0105;
	public static final int SJ_CS_LOAD_USER_DATA = 0x0106;
	public static final int SJ_SC_LOAD_USER_DATA = 0x0107;
	
	/**
	 * 0x0202 and 0x0203 are not assigned, while 0x0212 and 0x0213 are declared further down.
	 */
	public static final int SJ_CS_CONNECT_AND_GET_INFO	= 0x0200;	
	public static final int SJ_SC_CONNECT_AND_GET_INFO	= 0x0201;
	public static final int SJ_CS_GET_ANNOUNCEMENT	= 0x0204;
	public static final int SJ_SC_GET_ANNOUNCEMENT	= 0x0205;
	public static final int SJ_CS_GET_TRADE_INFO = 0x0206;
	public static final int SJ_SC_GET_TRADE_INFO = 0x0207;
	public static final int SJ_CS_GET_PROFFER_INFO = 0x0208;
	public static final int SJ_SC_GET_PROFFER_INFO = 0x0209;
	
	/**
	 * 0x0300 and 0x0310 to 0x0315 are trade pairs; the 0x0320 to 0x0351 pairs below share the same
	 * 0x03xx space.
	 */
	public static final int SJ_CS_SYNC_ITEM_AND_GOLD = 0x0300;
	public static final int SJ_SC_SYNC_ITEM_AND_GOLD = 0x0301;
	public static final int SJ_CS_GET_TRADE_ITEM_LIST = 0x0310;
	public static final int SJ_SC_GET_TRADE_ITEM_LIST = 0x0311;
	public static final int SJ_CS_GET_TRADE_ITEM_INFO = 0x0312;
	public static final int SJ_SC_GET_TRADE_ITEM_INFO = 0x0313;
	public static final int SJ_CS_BUY_ITEM = 0x0314;
	public static final int SJ_SC_BUY_ITEM = 0x0315;
	
	/**
	 * 0x0322 follows the 0x0320 sell pair declared under Item, so the two groups interleave by
	 * value.
	 */
	public static final int SJ_CS_GET_MARKET_PRICE = 0x0322;
	public static final int SJ_SC_GET_MARKET_PRICE = 0x0323;
	public static final int SJ_CS_GET_MY_TRADE_ITEM_INFO = 0x0360;
	public static final int SJ_SC_GET_MY_TRADE_ITEM_INFO = 0x0361;
	public static final int SJ_CS_CANCEL_TRADE		= 0x0362;
	public static final int SJ_SC_CANCEL_TRADE		= 0x0363;	
	
	/**
	 * Falls inside the 0x02xx connect block even though it is declared apart from it.
	 */
	public static final int SJ_CS_CONNECT_VERSION_4 = 0x0212;
	public static final int SJ_SC_CONNECT_VERSION_4 = 0x0213;
	
	// Item
	public static final int SJ_CS_SELL_ITEM = 0x0320;
	/**
	 * Each item pair keeps the even and odd pattern: 0x0320 and 0x0321, 0x0330 and 0x0331, 0x0340
	 * and 0x0341, 0x0350 and 0x0351.
	 */
	public static final int SJ_SC_SELL_ITEM = 0x0321;
	public static final int SJ_CS_MOVE_ITEM = 0x0330;
	public static final int SJ_SC_MOVE_ITEM = 0x0331;
	public static final int SJ_CS_MOVE_GOLD = 0x0340;
	public static final int SJ_SC_MOVE_GOLD = 0x0341;
	public static final int SJ_CS_PROFFER_ITEM = 0x0350;
	public static final int SJ_SC_PROFFER_ITEM = 0x0351;
			
}
