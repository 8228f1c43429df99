package com.rentevo.pow;

/**
 * Failure results are negative and success is ACK_OK (1). The negative codes are neither
 * contiguous nor in numeric order (-16 precedes -15, followed by -49, -31, -38), so check every
 * existing value before adding a new one.
 */
public interface MPProtocol2
{

	/**
	 * Zero is not assigned to any result, so among the codes declared here the sign alone
	 * separates failure from success.
	 */
	public final static int ACK_ERROR = -1;

	/** ACK_NO_REGISTER_USER : 데이타베이스에 유저정보 없음 - Path of a warrior single 버전으로 정상적으로 로그인 했는지 확인 */
	public final static int ACK_NO_REGISTER_USER = -2;
	/** ACK_DO_NOT_LOGIN : 로그인이 안됐음. */
	public final static int ACK_DO_NOT_LOGIN = -3;
	/** ACK_DO_NOT_REGISTER : 사용자 등록이 안됐음. */
	public final static int ACK_DO_NOT_REGISTER = -4;
	/** ACK_DO_NOT_PLAY : 유저가 플레이 할수 없는 상태임. (현재 배틀중이거나 난입한 경우 등) */
	public final static int ACK_DO_NOT_PLAY = -5;
	/** 신규사용자의 닉네임이 중복됨. 다른닉네임을 사용하자. */
	public final static int ACK_ALREADY_EXIST_NAME = -6;
	/** 사용자의 이름이 존재하지 않음. (request 사용자 이름 disconnect됨 등)  */
	public final static int ACK_TARGET_IS_EMPTY_SLOT = -7;
	/** 명령어 사용시 자신의 팀원에게 할수 없는 경우 */
	public final static int ACK_TARGET_IS_ALLIANCE = -8;
	/** 동시 접속자 수를 초과했다 */
	public final static int ACK_TOO_MANY_USERS = -9;
	/** 서버 관리하는 사용자 접속한계 */
	public final static int ACK_MANAGE_SERVER_USER_SLOT_FULL = -10;
	/** 배틀하려는 사용자들이 대전이 진행중인 방안에서 풀방임 */
	public final static int ACK_BATTLE_ROOM_FULL = -11;
	/** 자신에게 배틀 신청을 보낼때 */
	public final static int ACK_DO_NOT_INVITE_TO_ONESELF = -12;
	/** 상대방이 수신 거부 상태이다. SJ_CS_GET_PERMIT_BATTLE */
	public final static int ACK_DO_NOT_PERMIT_BATTLE = -16;
	/** 잘못된 사용자 이름 */
	public final static int ACK_INVALID_USER_NAME = -15;
	/** 잘못된 문자열 */
	public final static int ACK_UNACCEPTED_TEXT = -49;
	/** 대기실로 다시 접속시도시 */
	public final static int ACK_DO_NOT_EXIT_WAIT_ROOM = -31;
	public final static int ACK_FULL_BUILDUP = -38;


	/** 정상적으로 성공 */
	public final static int ACK_OK = 1;

	/** 메시지 일반 */
	public final static int MESSAGE_NORMAL = 1;
	/** 메시지 긴급 */
	public final static int MESSAGE_EMERGENCY = 9;

	///////////////////////////////////////////////////////
	//CS와 SC는 서로 앞쪽의 CS_, SC_를 제외하면 모두 같은 프로토콜이다
	/////////////////////////////////////////////////////
	public final static int SJ_SC_CONNECT                 	= 0x101;                        //msg type :  Server->Client
	/**
	 * In most pairs the Server->Client code is the Client->Server code plus one: 0x100 gives 0x101
	 * and 0x102 gives 0x103. The stage codes further down do not follow this step.
	 */
	public final static int SJ_CS_CONNECT					= 0x100;                        //msg type :  Client->Server
	public final static int SJ_SC_GET_NOTICE               = 0x103;                        //msg type :  Server->Client
	public final static int SJ_CS_GET_NOTICE              	= 0x102;                    	//msg type :  Client->Server
	/**
	 * This is a server-only code with no Client->Server counterpart. 0x119 below is a separate
	 * client request, not a reply to it.
	 */
	public final static int SJ_SC_DETECT_ANOTHER_CONNECT      = 0x118;                  		//msg type :  Server->Client
	public final static int SJ_CS_CHECK_ID_PWD            	= 0x116;                      	//msg type :  Client->Server
	public final static int SJ_SC_CHECK_ID_PWD            	= 0x117;                      	//msg type :  Server->Client
	public final static int SJ_CS_REQUEST_DISCONNECT 		= 0x119;                 		//msg type :  Client->Server

	/**
	 * This is server-only; it sits next to the 0x200/0x201 room pair.
	 */
	public final static int SJ_SC_JOIN_USER               	= 0x202;                      	//msg type :  Server->Client
	public final static int SJ_CS_JOIN_BATTLE_ROOM        	= 0x200;                       	//msg type :  Client->Server
	public final static int SJ_SC_JOIN_BATTLE_ROOM        	= 0x201;                      	//msg type :  Server->Client
	public final static int SJ_SC_MESSAGE                 	= 0x600;                        //msg type :  Server->Client

	public final static int SJ_CS_REQUEST_BATTLE				= 0x300;
	public final static int SJ_SC_REQUEST_BATTLE  			= 0x301;
	/**
	 * This is server-only, with no client code 0x302.
	 */
	public final static int SJ_SC_FORCED_JOIN_BATTLE      	= 0x302;

	/**
	 * The 0x4xx codes are spread across several groups and not listed in numeric order, so check
	 * the whole range before choosing a new 0x4xx value.
	 */
	public final static int SJ_CS_FIGHT                   	= 0x403;
	public final static int SJ_SC_FIGHT                   	= 0x404;
	public final static int SJ_CS_READY_TO_CHOICE			= 0x401;
	public final static int SJ_SC_READY_TO_CHOICE 	 		= 0x402;

	public final static int SJ_SC_START_BATTLE             	= 0x400;
	public final static int SJ_SC_END_BATTLE               	= 0x408;
	public final static int SJ_SC_DELETE_USER              	= 0x40b;

	/**
	 * These cannot be paired by adding one: READY_TO_STAGE 0x40e is answered in a range where
	 * START_STAGE is 0x40d, and END_STAGE is 0x407.
	 */
	public final static int SJ_CS_READY_TO_STAGE     		= 0x40e;
	public final static int SJ_SC_START_STAGE        		= 0x40d;
	public final static int SJ_CS_GOTO_NEXT_STAGE    		= 0x40c;
	public final static int SJ_SC_END_STAGE          		= 0x407;

	/**
	 * Numerically the GET pair (0x120/0x121) comes before the SET pair (0x122/0x123), although SET
	 * is listed first.
	 */
	public final static int SJ_CS_SET_PERMIT_BATTLE			= 0x122;                       	//msg type :  Client->Server
	public final static int SJ_SC_SET_PERMIT_BATTLE			= 0x123;                      	//msg type :  Server->Client
	public final static int SJ_CS_GET_PERMIT_BATTLE			= 0x120;					//msg type :  Client->Server
	public final static int SJ_SC_GET_PERMIT_BATTLE			= 0x121; 					//msg type :  Server->Client

	public final static int SJ_CS_CHANGE_NAME			= 0x500;
	public final static int SJ_SC_CHANGE_NAME			= 0x501;
	public final static int SJ_CS_CHANGE_START_TALK	 		= 0x502;
	public final static int SJ_SC_CHANGE_START_TALK 	 	= 0x503;
	public final static int SJ_CS_CHANGE_WINNER_TALK		= 0x504;
	public final static int SJ_SC_CHANGE_WINNER_TALK 	 	= 0x505;
	/**
	 * This server-only code shifts the later pairs to odd Client->Server values (0x507, 0x509,
	 * ...), while 0x500-0x505 use even ones. Direction cannot be told from parity.
	 */
	public final static int SJ_SC_BATTLE_SERVER_DOWN 	 	= 0x506/*1286*/;
	public final static int SJ_CS_GET_GEN_INFO				= 0x507/*1287*/;
	public final static int SJ_SC_GET_GEN_INFO			 	= 0x508/*1288*/;
	public final static int SJ_CS_GET_SKILL_INFO	 		= 0x509/*1289*/;
	public final static int SJ_SC_GET_SKILL_INFO 	 		= 0x50a/*1290*/;

	public final static int SJ_CS_SET_ATTACHED_SKILL		= 0x50b/*1291*/;
	public final static int SJ_SC_SET_ATTACHED_SKILL	 	= 0x50c/*1292*/;
	public final static int SJ_CS_GET_RANKING	 			= 0x50d/*1293*/;
	public final static int SJ_SC_GET_RANKING 	 			= 0x50e/*1294*/;

	public final static int SJ_CS_GET_POINT_FAME	 		= 0x510/*1296*/;
	public final static int SJ_SC_GET_POINT_FAME	 		= 0x511/*1297*/;
	public final static int SJ_CS_GET_ETC_INFO	 			= 0x512/*1298*/;
	public final static int SJ_SC_GET_ETC_INFO	 			= 0x513/*1299*/;

	public final static int SJ_CS_GET_MY_RANKING	 		= 0x514/*1300*/;
	public final static int SJ_SC_GET_MY_RANKING	 		= 0x515/*1301*/;

	/**
	 * This pair belongs to the 0x1xx range with the connect and login codes, even though it is
	 * listed last.
	 */
	public final static int SJ_CS_CONNECT_GUILD				= 0x106;
	public final static int SJ_SC_CONNECT_GUILD				= 0x107;

	/**
	 * This is client-only and lies outside every grouped range above, so it matches none of the
	 * other codes.
	 */
	public final static int SJ_CS_PING						= 0x999f;
}
