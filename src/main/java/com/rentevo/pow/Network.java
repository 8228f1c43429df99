/*
 * Runs the in-game online shop: registration, the warehouse, the gold safe, buying and selling
 * between players, cancelling sales, and saving or loading the hero on a server. A key press goes
 * to the screen handler chosen by m_pfnEvKey, and OnDraw passes drawing to network2, which reads
 * m_pfnDraw. A handler only queues a command with sendPacket. netRun sends it on the next tick
 * through sendPacketReal and serverConnect, and afterConnect writes the request body once the link
 * is up. process reads each reply by its code, updates the hero, the trade lists and the shared
 * m_aU1/m_aU4/m_anCommon slots, then opens the next screen or message. netRun uses m_eMsgProc to
 * decide what follows a closed message box, and recvPacket ends the wait or times it out.
 */
package com.rentevo.pow;

import android.graphics.Bitmap;

import com.rentevo.pow.gvl.GOTextField;
import com.rentevo.pow.gvl.GVDrawer;
import com.rentevo.pow.gvl.Ksystem;
import com.rentevo.pow.net.Communicator;
import com.rentevo.pow.net.Packet;
import com.rentevo.pow.net.PacketHandler;
import com.rentevo.pow.net.Protocol;

/**
 * Shop screen and network handler in one class. It is a GameCanvas whose key and draw hooks are
 * switched by the Start* methods, and it is also the PacketHandler for the Communicator, so
 * connected, disconnected and process are called back from the network side. All fields are
 * static, so every instance shares one shop state.
 */
class Network extends GameCanvas
  implements Protocol, PacketHandler
{
  /**
   * Set outside this class. Used for drawing every shop screen and for saving, loading and
   * checking the stored registration.
   */
  public static Network2 network2 = null;
  /**
   * Stays true until the first StartModeMenuMain ends. Until then the welcome message, the
   * repeated announcement request and the "no points" message are allowed.
   */
  public static boolean bNetworkFirst = true;
  public static Bitmap netImgB;
  public static Bitmap netImgF;
  public static Bitmap _BM_ARROW_MENU;
  public static Bitmap _BM_LEVEL;
  public static int nextTime;
  /**
   * Current time in units of ten seconds, sent with each login. After a successful login reply it
   * is replaced by the nextTime value that was sent with it.
   */
  public static int savedTime = (int)(System.currentTimeMillis() / 10000L);
  public static byte payType;
  public static byte networkMask;
  public static Communicator communicator;
  /**
   * netRun polls recvPacket only while this is set. sendPacketReal sets it, and recvPacket or
   * disconnect clears it.
   */
  public static boolean bWaitRecvPacket = false;
  public static int netCommand;
  /**
   * Command queued by sendPacket and waiting to be sent by netRun; -1 means nothing is queued. A
   * second sendPacket before the next netRun tick replaces the first command.
   */
  public static int netCommandReserve = -1;
  /**
   * Command that was held back because a login had to go first. recvPacket re-queues it after the
   * login succeeds; 0 means none.
   */
  public static int prevCommand;
  /**
   * Time the current request was sent. recvPacket gives up on the request 30000 ms after this.
   */
  public static long sendStartTime;
  public static final short cxb = 150;
  public static final short cyb = 20;
  public static final short cyg = 12;
  public static short screenCX;
  public static short screenCY;
  /**
   * Holds one of the Draw* constants below and picks the screen that network2 draws.
   */
  public static int m_pfnDraw;
  /**
   * Holds one of the EvKeyMode* constants below; EvKey switches on it to pick the key handler.
   */
  public static int m_pfnEvKey;
  public static final byte DrawTextMenu = 1;
  public static final byte DrawModeCashBox = 2;
  public static final byte DrawModeCashBoxSub = 3;
  public static final byte DrawInventory = 4;
  public static final byte DrawModeTradeBuy = 5;
  public static final byte DrawTradeItemList1 = 6;
  public static final byte DrawTradeItemList2 = 7;
  public static final byte DrawTradeItemList3 = 8;
  public static final byte DrawModeTradeSellSub = 9;
  public static final byte DrawModeTradeCancel = 10;
  public static final byte DrawModePreTradeInfo = 11;
  public static final byte DrawModePreMenuMain = 12;
  public static final byte DrawRegist = 13;
  public static final int EvKeyModePreTradeInfo = 1;
  public static final int EvKeyModeMenuMain = 2;
  public static final int EvKeyModeMenuTrade = 3;
  public static final int EvKeyModeTradeBuy = 4;
  public static final int EvKeyModeTradeItemList1 = 5;
  public static final int EvKeyModeTradeItemList2 = 6;
  public static final int EvKeyModeTradeItemList3 = 7;
  public static final int EvKeyModeTradeSell = 8;
  public static final int EvKeyModeTradeSellSub = 9;
  public static final int EvKeyModeTradeMarket = 10;
  public static final int EvKeyModeTradeCancel = 13;
  public static final int EvKeyModeCustody = 14;
  public static final int EvKeyModeCashBox = 15;
  public static final int EvKeyModeManagement = 16;
  public static final int EvKeyModePreMenuMain = 17;
  public static final int EvKeyModeRegitst = 18;
  /**
   * Menu entries split out by SetText. Eight slots, so a menu string may hold at most eight
   * '|'-terminated entries.
   */
  public static String[] txt = new String[8];
  public static String[] g_szTitle = new String[12];
  public static String[] g_msg = new String[50];
  public static String m_pcBackTitle = "";
  /**
   * Index of the first visible menu entry. Arrange keeps sel inside the window of cnt entries that
   * starts here.
   */
  public static int pos;
  public static short[][] profferList;
  public static String[] profferName;
  /**
   * Number of menu entries visible at once, set by SetText. process and the item-slot search loops
   * also reuse it as a scan limit (25 or 100).
   */
  public static int cnt;
  public static int getFame;
  public static int getExp;
  public static boolean bRegTry = false;
  public static short m_nPreTrade;
  public static short m_nPosMain;
  public static short m_nSelMain;
  public static short m_nPosTrade;
  public static short m_nSelTrade;
  public static short m_nPosBuy;
  public static short m_nSelBuy;
  public static short m_nPosMan;
  public static short m_nSelMan;
  public static short m_nSaveItemInv;
  public static short m_nSaveItemCls;
  public static short m_nSaveItemRow;
  public static short m_nSaveItemCol;
  public static short m_nSaveItemPos;
  public static short m_nSaveItemStt;
  public static short m_nSaveItemRowOld;
  public static short m_nSaveItemColOld;
  /**
   * Follow-up action that netRun runs once the current message box closes; -1 means none. netRun
   * resets it before acting, so an action can set a new one.
   */
  public static int m_eMsgProc = -1;
  public static byte serverBoxCnt = 1;
  public static int m_nItemIndex;
  public static short m_nItemClass;
  public static short m_nItemKind;
  public static int m_nItemSerial;
  public static short m_nItemGrade;
  public static int m_nItemOffset;
  public static byte m_nItemPage;
  public static byte m_nItemPageInc;
  public static short m_nNetProgress;
  public static short m_nNetProgressInc;
  public static boolean bNetLoadingBar = false;
  public static boolean bGetPoint = false;
  public static boolean bPayCheck = true;
  public static boolean bChangeHossPort = false;
  /**
   * Server serial for each of the 25 bag slots, indexed like m_sHero.bagInv. Slot-position serials
   * are set when the inventory is uploaded (768), and later replies fill in the server's own.
   */
  public static short[] m_anCliItemSerial = null;
  /**
   * Warehouse contents as last received. m_aU1[6] counts the occupied entries, and slots are
   * filled from the first empty one.
   */
  public static INFO_ITEM[] m_aoSvrItem = new INFO_ITEM[100];
  /**
   * Server serial for each warehouse entry, indexed like m_aoSvrItem.
   */
  public static short[] m_anSvrItemSerial = null;
  public static final int _PROFFER_NAME_MAX = 5;
  public static final int _CLI_ITEM_MAX = 25;
  public static final byte _S2C = 0;
  public static final byte _C2S = 1;
  public static final byte _INVENTORY = 0;
  public static final byte _CUSTODY = 1;
  public static final byte _KIBO = 0;
  public static final byte _SUNGBO = 1;
  public static final byte _SHINKI = 2;
  public static final byte _TRADE = 0; public static final byte _PROFFER = 1; public static final byte _YES = 0; public static final byte _NO = 1;
  public static final byte _SAVE = 0; public static final byte _LOAD = 1;
  public static final int PROFFER_LIST_LEN = 5;
  public static final int PAY_FREE = 2;
  public static final int RECONNECT_DELAY = 2500;
  public static boolean bOnTrade = false;
  public static String m_acPhoneNum;
  public static final int TRD_SVR_ITEM_LIST_LEN = 100;
  public static final int TRD_BUY_ITEM_LIST_LEN = 20;
  /**
   * Items on the current trade page, sales list, market price list or notice list. Which one it
   * holds depends on the last reply that filled it.
   */
  public static INFO_ITEM[] m_aoTradeItem = new INFO_ITEM[20];
  public static final int TRD_ITEM_LIST_LEN = 25;
  /**
   * Server sequence number of each listed sale. Buy (788) and cancel (866) send the entry's number
   * back.
   */
  public static int[] m_anTradeSeq = new int[20];
  public static int[] m_anTradePrice = new int[20];
  public static String[] m_acProfferName = new String[5];
  public static boolean registStart = false;
  public static int menuFirst;
  /**
   * One row per item class, holding the item index for each cell of the kind grid; 0 marks an
   * empty cell. m_anCommon[18] is the cell, so a class 0 cursor on cell 3 picks item 101.
   */
  public static final int[][] s_anTradeItemKind = { { 116, 121, 126, 101, 106, 111, 131, 136, 156, 161, 181, 146, 151, 0, 0, 0, 0, 0, 0, 0 }, { 331, 324, 322, 301, 308, 302, 341, 350, 357, 363, 370, 380, 415, 0, 0, 0, 0, 0, 0, 0 }, { 501, 502, 503, 504, 505, 506, 507, 508, 509, 510, 511, 512, 513, 514, 515, 516, 517, 518, 0, 0 } };
  /**
   * Wire code for each hero skill slot. afterConnect writes s_anSkillSpec[j] for slot j, and
   * process reply 263 searches this table to map a code back to its slot.
   */
  public static final byte[] s_anSkillSpec = { 3, 4, 5, 9, 10, 11, 12, 13, 6, 7, 8, 14, 15, 16, 17, 18, 19, 20, 21 };
  public static int ent;
  public static int sel;
  public static int ack_value;
  /**
   * True while process runs. recvPacket neither finishes nor times out a request during that time.
   */
  public static boolean bProcessIn = false;
  public static int nComCnt;
  /**
   * Code of the last reply. afterErr is keyed by it when a reply reports failure.
   */
  public static int m_nLastRecvCommand;
  public static int nPreCnt = 0;
  public static int ybs;
  public static short m_nItemSel1;
  public static short m_nItemSel2;
  public static int[] selectStack = new int[12];
  public static int[] modeStack = new int[12];
  public static int stackPos;
  public static int old;
  public static boolean frameDrawed = true;
  public static boolean bIsFirstTrade = true;
  public static boolean bIsNext;
  public static boolean bNotice;
  public static boolean clearScr;
  /**
   * Gold stored in the server safe. It is the upper limit when gold is moved out of the safe.
   */
  public static int trdSvrGold;
  public static String noticeStr;
  public static byte noticeNo;
  public static boolean bFirstMenuMain;
  /**
   * Registration sub-screen: 1 while the ID is typed with the alphabet cursor, 0 while the numeric
   * password is typed.
   */
  public static int regState;
  public static short[][] tempTrdSvrItemList;
  public static String netMessage;
  public static int tradeInfo[][];
  public static int reserved0;
  public static byte tradeRate;
  public static boolean bTrade;
  public static boolean netWorkComplete = false;
  public static boolean m_bRedraw = false;

  /**
   * Scratch slots shared between screens. [15] and [14] hold the safe's limit and typed amount, or
   * reward fame and exp. [13] holds the price's digit count or the level gained. [5] and [6] hold
   * the last valid list row and column.
   */
  public static int[] m_aU4 = new int[16];
  /**
   * Scratch flags shared between screens. [7] chooses the inventory (0) or the warehouse (1). [6]
   * counts warehouse items. [15], [14] and [13] hold the safe's direction and phase, or the
   * announcement, trade-info and notice flags from reply 513.
   */
  public static short[] m_aU1 = new short[16];
  /**
   * Item counts per grade from reply 785, stored at index 15 - grade, so grade 0 is [15] and grade
   * 9 is [6].
   */
  public static int[] m_aU2 = new int[16];
  public static final int GAME_JID = 7505;
  public static final int GAME_CID = 255;
  public static final int NETWORK_MENU = 57; public static final int SHOP_MENU = 17; public static final int SHOP_BUY = 18; public static final int SHOP_SELL = 19; public static final int TRADE_MENU = 20; public static final int SHOP_REINFORCE = 21; public static final int TRADE_NOTICE = 22; public static final int TRADE_LOG = 24; public static final int TRADEBUY_CATE = 25; public static final int TRADEBUY_TYPE = 26; public static final int TRADEBUY_LEVEL = 27; public static final int TRADEBUY_ITEM = 28; public static final int TRADE_SELL = 29; public static final int TRADE_SELL_PRICE = 30; public static final int LOOK_PRICE = 31; public static final int TRADE_KEEP = 32; public static final int TRADE_BANK = 33; public static final int TRADE_BANK_INPUT = 34; public static final int TRADE_GIFT = 35; public static final int TRADE_GIFT_INPUT = 36; public static final int CANCEL_SELL = 37; public static final int CHARGE_GOLD = 38;

  public static final String[] s_szItemClass = { "Normal Items", "Special Items", "Rare Items" };
  public static final byte _ITEM_MAX = 8;
  public static final int _SVR_ITEM_MAX = 100;

  /**
   * Only the first construction allocates the serial arrays; later instances reuse the static
   * ones.
   */
  public Network()
  {
    super(pClass);

    if (m_anCliItemSerial == null)
      m_anCliItemSerial = new short[25];
    if (m_anSvrItemSerial == null)
      m_anSvrItemSerial = new short[100];
  }
  /**
   * Loads game strings 2 to 13 as the twelve screen titles. Always returns true.
   */
  boolean Load_g_szTitle() {
    for (int i = 0; i < 12; i++) {
      g_szTitle[i] = LoadGameString(i + 2);
    }
    return true;
  }

  /**
   * Loads game strings 15 to 64 as the fifty shop messages. Always returns true.
   */
  boolean Load_g_msg() {
    for (int i = 0; i < 50; i++) {
      g_msg[i] = LoadGameString(i + 15);
    }
    return true;
  }

  /**
   * Loads the texts and the item table and switches the game into the network state. Also resets
   * stackPos and copies the screen size into screenCX and screenCY.
   */
  void initNetwork() {
    Load_g_szTitle();
    Load_g_msg();
    LoadItemInfoArray();

    state = GAME_NETWORK;

    screenCX = scrSize.x;
    screenCY = scrSize.y;
    stackPos = 0;
  }

  public void netKey()
  {
  }

  /**
   * Sends one key press to whatever the message box or the current screen needs.
   */
  @Override
  void EvKey(int nKey)
  {
    // An open message box takes every key, and the current screen handler sees none until it
    // closes.
    if (m_message.flag != 0) {
      m_message.CheckMessage();
      key = AVK_UNDEFINED;
      network.Redraw();
    } else {
      // key is cleared before dispatch, so recvPacket's SOFT2 cancel check does not see this
      // press.
      key = AVK_UNDEFINED;
      switch (m_pfnEvKey)
      {
      case EvKeyModePreTradeInfo:
        EvKeyModePreTradeInfo(nKey);
        break;
      case EvKeyModeMenuMain:
        EvKeyModeMenuMain(nKey);
        break;
      case EvKeyModeMenuTrade:
        EvKeyModeMenuTrade(nKey);
        break;
      case EvKeyModeTradeBuy:
        EvKeyModeTradeBuy(nKey);
        break;
      case EvKeyModeTradeItemList1:
        EvKeyModeTradeItemList1(nKey);
        break;
      case EvKeyModeTradeItemList2:
        EvKeyModeTradeItemList2(nKey);
        break;
      case EvKeyModeTradeItemList3:
        EvKeyModeTradeItemList3(nKey);
        break;
      case EvKeyModeTradeSell:
        EvKeyModeTradeSell(nKey);
        break;
      case EvKeyModeTradeSellSub:
        EvKeyModeTradeSellSub(nKey);
        break;
      case EvKeyModeTradeMarket:
        EvKeyModeTradeMarket(nKey);
        break;
      case EvKeyModeTradeCancel:
        EvKeyModeTradeCancel(nKey);
        break;
      case EvKeyModeCustody:
        EvKeyModeCustody(nKey);
        break;
      case EvKeyModeCashBox:
        EvKeyModeCashBox(nKey);
        break;
      case EvKeyModeManagement:
        EvKeyModeManagement(nKey);
        break;
      case EvKeyModePreMenuMain:
        EvKeyModePreMenuMain(nKey);
        break;
      case EvKeyModeRegitst:
        EvKeyModeRegitst(nKey);
        break;
      default:
        break;
      }
    }
  }

  /**
   * Gold safe in two phases chosen by m_aU1[14]. Phase 0 picks the direction in m_aU1[15] and
   * loads the limit into m_aU4[15]. Phase 1 builds the amount in m_aU4[14] digit by digit. Select
   * in phase 1 sends 832.
   */
  void EvKeyModeCashBox(int nKey)
  {
    boolean bRedraw;
    if (m_aU1[14] == 0) {
      // choosing the direction of the transfer
      switch (nKey)
      {
      case AVK_SOFT2:
        StartModeMenuMain();
        // Releases two images held while the safe was open.
        Img_Game[22] = null;
        Img_Game[24] = null;
        bRedraw = true;
        break;
      case AVK_2:
      case AVK_UP:
        m_aU1[15] = 0;
        bRedraw = true;
        break;
      case AVK_5:
      case AVK_SELECT:
        // Direction 0 is limited by the gold in the server safe and direction 1 by the hero's
        // gold. A limit of 0 shows an empty message and phase 1 is never entered.
        if (m_aU1[15] == 0) {
          if ((m_aU4[15] = trdSvrGold) == 0)
            m_message.SetMessage2(_MS_SERVER_CASH_EMPTY);
        } else if ((m_aU4[15] = m_sHero.gold) == 0) {
          m_message.SetMessage2(_MS_CLIENT_CASH_EMPTY);
        }
        if (m_aU4[15] > 0) {
          m_aU1[14] = 1;
          m_aU4[14] = 0;
          m_pfnDraw = DrawModeCashBoxSub;
          Redraw();
        }
        bRedraw = true;
        break;
      case AVK_8:
      case AVK_DOWN:
        m_aU1[15] = 1;
        bRedraw = true;
        break;
      case AVK_LEFT:
      case AVK_RIGHT:
        m_aU1[15] ^= 1;
        bRedraw = true;
        break;
      default:
        bRedraw = false;
        break;
      }
    } else {
      // entering the amount
      switch (nKey)
      {
      case AVK_SOFT2:
        // SOFT2 works as backspace: 345 becomes 34. Only with nothing typed does it go back to
        // choosing the direction.
        if (m_aU4[14] > 0) {
          m_aU4[14] /= 10;
        } else {
          m_aU1[14] = 0;
          m_pfnDraw = DrawModeCashBox;
          Redraw();
        }
        bRedraw = true;
        break;
      case AVK_0:
      case AVK_1:
      case AVK_2:
      case AVK_3:
      case AVK_4:
      case AVK_5:
      case AVK_6:
      case AVK_7:
      case AVK_8:
      case AVK_9:
      {
        int nNumber = nKey - 7; // key codes 7..16 are the digits 0..9
        if (nNumber != -1) {
          // New digits are appended and the total is capped at the limit. With a limit of 350,
          // typing 4, 0, 0 gives 4, 40, then 400, which is cut to 350.
          m_aU4[14] *= 10; m_aU4[14] += nNumber;
          if (m_aU4[14] > m_aU4[15])
            m_aU4[14] = m_aU4[15];
        }
        bRedraw = true;
        break;
      }
      case AVK_SELECT:
        if (m_aU4[14] > 0) {
          // The amount stays in m_aU4[14] for afterConnect, which writes it together with the
          // flipped direction byte.
          sendPacket(832);
          m_aU1[14] = 0;
          m_pfnDraw = DrawModeCashBox;
          Redraw();
          bRedraw = true;
        } else {
          bRedraw = false;
        }
        break;
      default:
        bRedraw = false;
        break;
      }
    }
    if (bRedraw)
      Redraw();
  }

  /**
   * Warehouse screen. Select sends the chosen slot to the other side (816). Every other key goes
   * to InventoryProcess, so SOFT1 switches between the bag and the warehouse and the arrows move
   * the cursor.
   */
  void EvKeyModeCustody(int nKey)
  {
    switch (nKey)
    {
    case AVK_SOFT2:
      StartModeMenuMain();
      break;
    case AVK_5:
    case AVK_SELECT:
      // GetSelectedItem also sets m_nItemSerial, which afterConnect writes for 816, so it must run
      // before the send. Empty slots (idx 0) are ignored.
      if (GetSelectedItem().idx > 0) {
        sendPacket(816);
        m_nNetProgress = 0;
        Redraw();
      }
      break;
    default:
      InventoryProcess(nKey);
      break;
    }
  }

  /**
   * Save or load menu. A choice stores 0 (save) or 1 (load) in m_aU1[14] and asks for
   * confirmation; m_eMsgProc 9 makes netRun send 256 or 262 once the player confirms.
   */
  void EvKeyModeManagement(int nKey)
  {
    if (nKey == AVK_SOFT2) {
      StartModeMenuMain();
    } else {
      int nResult = textMenuEvKey(nKey);
      if ((nResult >= 0) && (nResult <= 1)) {
        m_aU1[14] = ((short)nResult);
        m_message.SetMessage2(nResult == 0 ? 16 : 17);
        m_eMsgProc = 9;
      } else if (nResult == -2) {
        Redraw();
      }
    }
  }

  /**
   * Top shop menu. SOFT2 leaves the shop. A choice remembers the cursor in m_nSelMain/m_nPosMain
   * so the menu opens in the same place next time, then starts trade, warehouse, safe or
   * management.
   */
  void EvKeyModeMenuMain(int nKey)
  {
    if (nKey == AVK_SOFT2) {
      stopShopNetwork();
      if (m_nFlagOnTrade == 0) {}
    } else {
      int nResult = textMenuEvKey(nKey);
      if (nResult >= 0) {
        m_nSelMain = (short)sel; m_nPosMain = (short)pos;
        switch (nResult)
        {
        case 0:
          m_nPosTrade = 0; m_nSelTrade = 0;
          StartModeMenuTrade();
          break;
        case 1:
          // Clears the saved list cursor so the warehouse opens at the first slot.
          PushItemList(true);
          StartModeCustody();
          break;
        case 2:
          StartModeCashBox();
          break;
        case 3:
          m_nPosMan = 0; m_nSelMan = 0;
          StartModeManagement();
          break;
        default:
          break;
        }
      } else if (nResult == -2) {
        Redraw();
      }
    }
  }

  /**
   * Trade menu with buy, sell or cancel-sale. Its cursor is remembered the same way as the main
   * menu's.
   */
  void EvKeyModeMenuTrade(int nKey)
  {
    if (nKey == AVK_SOFT2) {
      StartModeMenuMain();
    } else {
      int nResult = textMenuEvKey(nKey);
      if (nResult >= 0) {
        m_nSelTrade = (short)sel; m_nPosTrade = (short)pos;
        switch (nResult)
        {
        case 0:
          m_nPosBuy = 0; m_nSelBuy = 0;
          StartModeTradeBuy();
          break;
        case 1:
          PushItemList(true);
          StartModeTradeSell();
          break;
        case 2:
          PushItemList(true);
          StartModeTradeCancel(true);
          break;
        default:
          break;
        }
      } else if (nResult == -2) {
        Redraw();
      }
    }
  }

  void EvKeyModePreMenuMain(int nKey)
  {
  }

  /**
   * Pre-menu notice screen for trade info (m_nPreTrade 0) or notices (1). Left and right cycle
   * m_nItemOffset through 0..4 with wrap-around.
   */
  void EvKeyModePreTradeInfo(int nKey)
  {
    switch (nKey)
    {
    case AVK_CLR:
    case AVK_SELECT:
      // Continues the connection chain: after trade info the notice step follows, and after
      // notices the point step.
      if (m_nPreTrade == 0)
        StartModeNetProfferInfo();
      else
        StartModeNetGetPoint();
      break;
    case AVK_LEFT:
      if (m_nItemOffset > 0) m_nItemOffset -= 1; else
        m_nItemOffset = 4;
      Redraw();
      break;
    case AVK_RIGHT:
      if (m_nItemOffset < 4) m_nItemOffset += 1; else
        m_nItemOffset = 0;
      Redraw();
      break;
    default:
      break;
    }
  }

  /**
   * Registration keys. In state 1 the ID is spelled with the alphabet cursor into textField. In
   * state 0 the password is built from digit cursor values. A password of at least 4 characters
   * may be sent as login command 530.
   */
  void EvKeyModeRegitst(int nKey)
  {
    if (regState == 0) {
      // Cursor values 0..9 are added to regPWD as decimal text, up to 12 characters. Cursor value
      // 10 is the confirm cell.
      int len = regPWD.length();
      // SOFT2 deletes the last password character; on an empty password it returns to ID entry
      // with the cursor reset.
      if (nKey == AVK_SOFT2) {
        if (len > 0)
          regPWD = regPWD.substring(0, len - 1);
        else
        {
          AlphabetCursor = 0;
          regState = 1;
          Redraw();
        }if (len == 10)
          Redraw();
      }
      else if (nKey == AVK_SOFT1) {
        // bRegTry makes the 531 reply save the registration. registStart stays set until any 531
        // reply arrives.
        if (len >= 4) {
          registStart = true;
          bRegTry = true;
          sendPacket(530);
        }
      }
      else if (getNumKeyValue(nKey) == AVK_SELECT) {
        if (AlphabetCursor == 10) {
          if ((textField.getString().length() != 0) && (len >= 4)) {
            registStart = true;
            bRegTry = true;
            sendPacket(530);
          }
        }
        else if (len < 12) {
          regPWD += AlphabetCursor;
        }
      }
    }

    else if (regState == 1)
    {
      // SOFT2 with an empty ID leaves the shop. Otherwise SOFT2 deletes one ID character through a
      // CLR key.
      if ((textField.getString().length() == 0) && (nKey == AVK_SOFT2))
      {
        stopShopNetwork();
      } else {
        int result = keyAlphabet(nKey);
        if (result == AVK_SOFT2) {
          textField.keyPressed(AVK_CLR);
        }
        else if ((result == AVK_SELECT) || (result == AVK_5)) {
          // Cursor cell 26 confirms an ID of at least four letters and moves to password entry.
          // Any other cell types the letter 'A' plus the cursor value.
          if ((AlphabetCursor == 26) && (textField.getString().length() >= 4)) {
            if (textField.getString().length() != 0) {
              regID = textField.getString();
              textField.setString(regID);
              AlphabetCursor = 0;
              regState = 0;
              Redraw();
            }
          }
          else textField.keyPressed(65 + AlphabetCursor);
        }
        else if ((result == AVK_SOFT1) &&
          (textField.getString().length() >= 4) && (textField.getString().length() != 0)) {
          regID = textField.getString();
          textField.setString(regID);
          regState = 0;
          Redraw();
        }
      }
    }
  }

  /**
   * Item-class menu of the buy screen. Entries 0..2 set m_nItemClass, and the list cursor is reset
   * before the kind grid opens.
   */
  void EvKeyModeTradeBuy(int nKey)
  {
    if (nKey == AVK_SOFT2) {
      StartModeMenuTrade();
    } else {
      int nResult = textMenuEvKey(nKey);
      if (nResult >= 0 && nResult <= 2) {
        m_nSelBuy = (short)sel; m_nPosBuy = (short)pos;
        m_nItemClass = ((short)nResult);
        PushItemList(true);
        StartModeTradeItemList1();
      } else if (nResult == -2) {
        Redraw();
      }
    }
  }

  /**
   * Own-sales screen. Left and right cycle the five slots, and select asks to cancel the sale in
   * the chosen slot. m_eMsgProc 14 makes netRun send 866 once the player confirms.
   */
  void EvKeyModeTradeCancel(int nKey)
  {
    switch (nKey)
    {
    case AVK_SOFT2:
      StartModeMenuTrade();
      break;
    case AVK_4:
    case AVK_LEFT:
      if (m_nItemOffset > 0) m_nItemOffset -= 1; else
        m_nItemOffset = 4;
      Redraw();
      break;
    case AVK_5:
    case AVK_SELECT:
      if (m_aoTradeItem[m_nItemOffset].idx > 0) {
        m_nItemIndex = m_aoTradeItem[m_nItemOffset].idx;
        // A bag holding fewer than 25 items takes the item back (0); a full bag sends it to the
        // warehouse (1). Reply 867 follows the same flag.
        m_aU1[7] = m_anCommon[16] < 25 ? (short)0 : (short)1;
        m_message.addInfo = gamemenu.GetItemName(m_aoTradeItem[m_nItemOffset].idx);
        m_message.SetMessage2(_MS_CANCEL_SALE);
        m_eMsgProc = 14;
      }
      break;
    case AVK_6:
    case AVK_RIGHT:
      if (m_nItemOffset < 4) m_nItemOffset += 1; else
        m_nItemOffset = 0;
      Redraw();
      break;
    default:
      break;
    }
  }

  /**
   * Kind grid of the buy screen. Select on a non-empty cell stores the kind and asks the server
   * for data.
   */
  void EvKeyModeTradeItemList1(int nKey)
  {
    switch (nKey)
    {
    case AVK_SOFT2:
      StartModeTradeBuy();
      break;
    case AVK_5:
    case AVK_SELECT:
      if (s_anTradeItemKind[m_nItemClass][m_anCommon[18]] != 0) {
        // Saves the grid cursor so StartModeTradeItemList1 can put it back when the player
        // returns.
        PushItemList(false);
        m_nItemIndex = s_anTradeItemKind[m_nItemClass][m_anCommon[18]];

        m_nItemKind = ((short)m_anCommon[18]);
        // Rare items (class 2) have no grade step and ask directly for page 1 (page 0 plus
        // increment 1) with 786. Other classes first ask for the grade counts with 784.
        if (m_nItemClass == 2) {
          m_nItemGrade = 0;
          m_nItemPage = 0; m_nItemPageInc = 1;
          sendPacket(786);
        } else {
          m_nItemGrade = 0;
          sendPacket(784);
        }
        m_nNetProgress = 0;
        Redraw();
      }
      break;
    default:
      ItemListProcess(nKey, false);
      break;
    }
  }

  /**
   * Grade picker laid out as two rows of five, grades 0..9. Select requests page 1 of the chosen
   * grade, but only if the server reported items for it.
   */
  void EvKeyModeTradeItemList2(int nKey)
  {
    boolean bRedraw;
    switch (nKey)
    {
    case AVK_SOFT2:
      StartModeTradeItemList1();
      bRedraw = false;
      break;
    case AVK_2:
    case AVK_8:
    case AVK_UP:
    case AVK_DOWN:
      // Up or down jumps to the other row: grade 7 becomes 2 and grade 2 becomes 7. Left and right
      // step through 0..9 with wrap-around.
      m_nItemGrade += (m_nItemGrade > 4) ? -5 : 5;
      bRedraw = true;
      break;
    case AVK_4:
    case AVK_LEFT:
      m_nItemGrade = ((short)((m_nItemGrade > 0) ? m_nItemGrade - 1 : 9));
      bRedraw = true;
      break;
    case AVK_5:
    case AVK_SELECT:
      if (m_aU2[(15 - m_nItemGrade)] > 0) {
        m_nItemPage = 0; m_nItemPageInc = 1;
        sendPacket(786);
        m_nNetProgress = 0;
      } else {
        m_message.SetMessage2(_MS_TRADE_SLOT_EMPTY);
      }
      bRedraw = true;
      break;
    case AVK_6:
    case AVK_RIGHT:
      m_nItemGrade = ((short)((m_nItemGrade < 9) ? m_nItemGrade + 1 : 0));
      bRedraw = true;
      break;
    default:
      bRedraw = false;
      break;
    }
    if (bRedraw)
      Redraw();
  }

  /**
   * Page of items for sale. Select asks to buy, SOFT2 goes back, and moving past the list edge
   * loads the neighbouring page.
   */
  void EvKeyModeTradeItemList3(int nKey)
  {
    switch (nKey)
    {
    case AVK_SOFT2:
      // Rare items return straight to the kind grid. Other classes ask for the grade counts again,
      // and the 785 reply reopens the grade picker.
      if (m_nItemClass == 2)
        StartModeTradeItemList1();
      else {
        m_nNetProgress = 0;
        sendPacket(784);
        Redraw();
      }
      break;
    case AVK_5:
    case AVK_SELECT:
      // Buying needs a non-empty cell, enough gold for the price and fewer than 25 bag items.
      // m_nItemOffset keeps the cell for DeleteTradeItemFromList when reply 789 arrives.
      if ((m_anCommon[19] = m_aoTradeItem[m_anCommon[18]].idx) != 0) {
        if (m_anTradePrice[m_anCommon[18]] > m_sHero.gold)
          m_message.SetMessage2(_MS_NOT_ENOUGH_GOLD);
        else if (m_anCommon[16] >= 25)
          m_message.SetMessage2(_MS_INVENTORY_FULL);
        else {
          m_nItemOffset = m_anCommon[18];
          m_message.addInfo = ("" + m_anTradePrice[m_anCommon[18]]);
          m_message.SetMessage2(_MS_TRY_TO_BUY);
          m_eMsgProc = 10;
        }
      }
      break;
    default:
    {
      int nResult = ItemListProcess(nKey, false);
      if (nResult != 0) {
        // moved past the list edge: load the previous or next page
        if (nResult < 0) {
          // m_nItemPage only changes when reply 787 arrives (page += increment). From page 2,
          // moving up sends 2 + -1 = page 1, and on page 1 a message is shown instead.
          if (m_nItemPage > 1) {
            m_nItemPageInc = -1;
            m_nNetProgress = 0;
            sendPacket(786);
          } else {
            m_message.SetMessage2(_MS_TOP_OF_LIST);
          }
        }
        else {
          m_nItemPageInc = 1;
          m_nNetProgress = 0;
          sendPacket(786);
        }
        Redraw();
      }
      break;
    }
    }
  }

  /**
   * Read-only market price list filled by reply 803. Only moving and going back with SOFT2 are
   * handled.
   */
  void EvKeyModeTradeMarket(int nKey)
  {
    switch (nKey)
    {
    case AVK_SOFT2:
      StartModeTradeSellSub();
      break;
    default:
      ItemListProcess(nKey, false);
      break;
    }
  }

  /**
   * Item selection of the sell screen, drawn over the bag or warehouse list. Items 434..437 are
   * refused. For others, the class and kind are worked out from the item index before price entry
   * opens.
   */
  void EvKeyModeTradeSell(int nKey)
  {
    switch (nKey)
    {
    case AVK_SOFT2:
      StartModeMenuTrade();
      break;
    case AVK_5:
    case AVK_SELECT:
    {
      INFO_ITEM oItemInfo = GetSelectedItem();

      if (oItemInfo.idx > 0) {
        // Items 434 to 437 cannot be sold.
        if ((oItemInfo.idx >= 434) && (oItemInfo.idx <= 437)) {
          m_message.SetMessage2(_MS_CANNOT_SELL);
        } else {
          m_nItemIndex = oItemInfo.idx;

          m_nItemGrade = (short)oItemInfo.level;
          m_nItemOffset = m_anCommon[18];
          // Index 503 gives class 2, kind 2. Indexes 301..500 and 101..300 take the kind from
          // column 7 of item table 1 or 0, at the offset from 301 or 101.
          if (oItemInfo.idx > 500) {
            m_nItemClass = 2;
            m_nItemKind = ((short)(oItemInfo.idx - 501));
          } else if (oItemInfo.idx > 300) {
            m_nItemClass = 1;
            m_nItemKind = (short)m_aoItemArray[1].getInt(oItemInfo.idx - 301, 7);
          } else {
            m_nItemClass = 0;
            m_nItemKind = (short)m_aoItemArray[0].getInt(oItemInfo.idx - 101, 7);
          }
          m_aU4[13] = 0;
          m_aU4[14] = 0;
          PushItemList(true);
          StartModeTradeSellSub();
        }
      }
      break;
    }
    default:
      InventoryProcess(nKey);
      break;
    }
  }

  /**
   * Price entry for a sale. The price is typed into m_aU4[14]; select offers the item (800) and
   * SOFT1 asks for market prices of the same class, kind and grade (802).
   */
  void EvKeyModeTradeSellSub(int nKey)
  {
    boolean bRedraw;
    switch (nKey)
    {
    case AVK_SOFT2:
      // Backspace drops the last digit and one from the count; with nothing typed it goes back to
      // item selection.
      if (m_aU4[13] > 0) {
        m_aU4[14] /= 10; m_aU4[13] -= 1;
      } else {
        StartModeTradeSell();
      }
      bRedraw = true;
      break;
    case AVK_SOFT1:
      sendPacket(802);
      m_nNetProgress = 0;
      bRedraw = true;
      break;
    case AVK_0:
    case AVK_1:
    case AVK_2:
    case AVK_3:
    case AVK_4:
    case AVK_5:
    case AVK_6:
    case AVK_7:
    case AVK_8:
    case AVK_9:
    {
      // m_aU4[14] is the price, m_aU4[13] its digit count
      int nNumber = nKey - 7; // key codes 7..16 are the digits 0..9
      // The nine-digit cap keeps the price within the int range (999999999 at most). Leading zeros
      // are not counted: typing 0, 5, 0 gives 0 with count 0, then 5 with count 1, then 50 with
      // count 2.
      if ((nNumber >= 0) && (nNumber <= 9) && (m_aU4[13] < 9)) {
        m_aU4[14] *= 10; m_aU4[14] += nNumber;
        if (m_aU4[14] > 0) m_aU4[13] += 1;
      }
      bRedraw = true;
      break;
    }
    case AVK_SELECT:
      if (m_aU4[14] > 0) {
        sendPacket(800);
        m_nNetProgress = 0;
        bRedraw = true;
      } else {
        bRedraw = false;
      }
      break;
    default:
      bRedraw = false;
      break;
    }
    if (bRedraw)
      Redraw();
  }

  /**
   * Splits a '|'-terminated list into txt and lays out a centred menu. Text after the last '|' is
   * dropped. A string with no '|' leaves the menu unchanged.
   */
  void SetText(String szText, int nTop, int nHeight, long nFieFormat) {
    int nOldIndex = 0;
    int nEntryCount = 0;
    for (int i = 0; i < szText.length(); i++) {
      if (szText.charAt(i) == '|') {
        txt[nEntryCount] = szText.substring(nOldIndex, i);
        nOldIndex = i + 1;
        nEntryCount++;
      }
    }
    if (nEntryCount != 0) {
      ent = ((short)nEntryCount);
      // Rows are 32 apart with 12 less for the last, so (nHeight + 12) / 32 rows fit. For height
      // 255 that is 8, cut to the number of entries.
      cnt = ((short)((nHeight + 12) / 32));
      if (cnt > ent) cnt = ent;
      // Centres the block in the given area. For 4 entries, height 255 and top 20: block 4*32-12 =
      // 116, so ybs = ((255-116)>>1) + 20 = 89.
      ybs = ((short)(((nHeight - (cnt * 32 - 12)) >> 1) + nTop));
      sel = (pos = 0);
    }
  }
  /**
   * Only queues the command and shows the loading bar. netRun sends it on its next tick, and
   * ack_value is reset so recvPacket's re-send check cannot fire on an old result.
   */
  public void sendPacket(int packet) {
    ack_value = 0;
    setBlockPause();
    bNetLoadingBar = true;
    netCommandReserve = packet;
  }

  public void sendPacketReal(int packet) {
    netCommandReserve = -1;
    prevCommand = 0;
    // without a connection, log in with 530 first and send the command afterwards
    if (!Communicator.isConnected) {
      prevCommand = packet;
      netCommand = 530;
    } else {
      netCommand = packet;
    }
    // The 30-second timeout in recvPacket counts from here.
    sendStartTime = System.currentTimeMillis();
    bWaitRecvPacket = true;
    serverConnect(netCommand);
    Redraw();
  }

  void Redraw()
  {
    m_bRedraw = true;
  }
  /**
   * Scrolls the window so sel stays visible. With cnt 3, pos 0 and sel 4, pos becomes 2; with sel
   * above pos, pos moves up to sel.
   */
  void Arrange() {
    if (pos > sel)
      pos = sel;
    else if (sel - pos >= cnt)
      pos = sel - cnt + 1;
  }

  /**
   * Menu cursor logic shared by the text menus. Returns the selected index on select or 5, -2
   * after a move (callers redraw), and -1 for other keys. Up from the first entry wraps to the
   * last, and down from the last wraps to the first.
   */
  int textMenuEvKey(int key)
  {
    int nResult = -1;
    if ((key == AVK_UP) || (key == AVK_DOWN) || (key == AVK_2) || (key == AVK_8))
    {
      if ((key == AVK_UP) || (key == AVK_2))
      {
        sel -= 1;
        if (sel < 0) sel = ((short)(ent - 1));
      } else {
        sel += 1;
        if (sel >= ent) sel = 0;
      }
      Arrange();
      nResult = -2;
    }
    else if ((key == AVK_SELECT) || (key == AVK_5)) {
      nResult = sel;
    }return nResult;
  }

  /**
   * Handles a failed reply, keyed by its reply code (request code + 1). Most paths show a message
   * from AckErrorProcessDefault; m_eMsgProc 3 makes the shop close once it is read.
   */
  void afterErr(int command, int errCode, Packet packet)
  {
	    switch (command)
	    {
	    case 513:
	      switch (errCode)
	      {
	      case -1:
	    	AckErrorProcessDefault(errCode);
	        m_eMsgProc = 3;
	        break;
	      default:
	    	AckErrorProcessDefault(errCode);
	        m_eMsgProc = 3;
	      }

	      break;
	    case 531:
	      // A null packet means a timeout or cancel from recvPacket. Otherwise the two bytes the
	      // success path reads as payType and networkMask are skipped to reach the registration
	      // state byte.
	      if (packet == null) {
	    	AckErrorProcessDefault(errCode);
	        m_eMsgProc = 3;
	      }
	      else {
	        packet.nextByte();
	        packet.nextByte();
	        byte networkState = packet.nextByte();
	        if (networkState == 1) {
	          m_message.SetMessage2(_MS_REG_ERR1);
	        } else if ((networkState == 3) && (errCode != -49))
	          m_message.SetMessage2(_MS_REG_ERR5);
	        else {
	          AckErrorProcessDefault(errCode);
	          m_eMsgProc = 3;
	        }
	      }
	      break;
	    // A failed notice, announcement or points step does not stop the connection chain; it
	    // moves on to the next step.
	    case 517:
	      StartModeNetTradeInfo();
	      break;
	    case 519:
	      StartModeNetProfferInfo();
	      break;
	    case 521:
	      StartModeNetGetPoint();
	      break;
	    // Failures in the points/backup steps still go on to the final inventory sync.
	    case 259:
	    case 261:
	      StartModeNetSyncItemAndGold();
	      break;
	    case 769:
	      AckErrorProcessDefault(errCode);
	      m_eMsgProc = 3;
	      break;
	    case 789:
	      AckErrorProcessDefault(errCode);
	      break;
	    case 867:
	      // A cancel that fails with -12 also drops the listing locally. There is no break, so 867
	      // runs on through the trade-flag reset and the default message, as 801, 817, 833 and 849
	      // do.
	      if (errCode == -12) {
	        DeleteTradeItemFromList();
	      }
	    case 801:
	    case 817:
	    case 833:
	    case 849:
	      SetTradeFlag(0);
	    default:
	      AckErrorProcessDefault(errCode);
	    }
  }

  /**
   * Loads the loading-bar and menu images once each. Any exception during loading is swallowed, so
   * a failed image stays null. The communicator thread is then created if needed.
   */
  public void startNetwork()
  {
    try
    {
      if (netImgB == null) {
        netImgB = createMixImage("netLoading0");
      }
      if (netImgF == null) {
        netImgF = createMixImage("netLoading1");
      }
      if (_BM_ARROW_MENU == null) {
    	  _BM_ARROW_MENU = createMixImage("ui_arrow2");
      }
      if (_BM_LEVEL == null) {
    	  _BM_LEVEL = createMixImage("ui_level");
      }
    }
    catch (Exception e) {
    }
    createCommunicator();
  }

  /**
   * Leaves the shop: switches back to the main game state, closes the connection and resets the
   * menu and message state.
   */
  public void stopShopNetwork()
  {
    state = GAME_MAIN;

    disconnect();
    reScreen = 1;

    m_menuFlag[0] = 0;

    m_menuFlag[1] = 2;
    m_message.msgType = 0;
    bNetStart = false;
  }

  /**
   * Polled by netRun while a request is pending. It finishes a completed request, times out a
   * stuck one, and re-sends a command that was held back behind a login.
   */
  public void recvPacket()
  {
    // netWorkComplete is set at the end of process or by disconnected. If process is still
    // running, the wait is kept until the next poll.
    if (netWorkComplete) {
      if (!bProcessIn) {
        freeBlockPause();

        bWaitRecvPacket = false;

        bNetLoadingBar = false;

        Redraw();
      }

    }
    else if ((Communicator.canClearAble) && (!bProcessIn) && ((key == AVK_SOFT2) || (System.currentTimeMillis() > sendStartTime + 30000L)))
    {
      // Runs only when the communicator allows clearing and no reply is being processed, after
      // SOFT2 or 30 s. The request is failed with -1, so a stalled 784 is reported as 785 and
      // shows message 21.
      ack_value = -1;
      if (communicator != null) {
        communicator.close();
        afterDisconnected();
        systemGc();
      }
      sendStartTime = System.currentTimeMillis();
      println("--------------recvPacket err");
      bNetLoadingBar = false;
      afterErr(netCommand + 1, ack_value, null);
      Redraw();
    }

    // A login (530) that went ahead of another command succeeded, so that command is queued now;
    // sendPacketReal then clears prevCommand.
    if ((ack_value == 1) && (netCommand == 530) && (prevCommand != 530) && (prevCommand != 0))
    {
      netCommand = prevCommand;
      sendPacket(netCommand);
    }
  }

  /**
   * Creates and starts the communicator only once; afterDisconnected nulls it so the next connect
   * builds a new one.
   */
  public void createCommunicator()
  {
    if (communicator == null) {
      communicator = new Communicator();
      communicator.setPriority(5);
      communicator.start();
    }
  }
  /**
   * If not connected, opens the server link and waits for the connected callback, which calls
   * afterConnect. If already connected, writes the request at once.
   */
  public void serverConnect(int packet) {
    netCommand = packet;
    netWorkComplete = false;
    if (!Communicator.isConnected) {
      if (communicator == null)
        createCommunicator();
      communicator.setPacketHandler(this);
      communicator.open(SERVER_IP, SERVER_PORT);
    } else {
      afterConnect();
    }
  }

  /**
   * Writes the body of netCommand after the header from communicator.init, then flushes. The field
   * order per command must match what the server reads. It is synchronized with process so a reply
   * cannot be handled halfway through a write.
   */
  public synchronized void afterConnect()
  {
    ack_value = 0;

    communicator.init(netCommand);

    switch (netCommand)
    {
    // Login: ID in 12 bytes, password in 16, version in 4, then the time saved at the last login
    // and the current time. Reply 531 stores the current time into savedTime.
    case 530:
      communicator.writeString(regID, 12);
      communicator.writeString(regPWD, 16);

      communicator.writeString(SERVER_VER, 4);
      communicator.writeInt(savedTime);

      nextTime = (int)(System.currentTimeMillis() / 10000L);

      communicator.writeInt(nextTime);
      break;
    case 256:
      communicator.writeInt(m_sHero.fame);
      communicator.writeInt(m_sHero.exp);
      communicator.writeShort((short)m_sHero.level);
      communicator.writeByte((byte)m_sHero.headNum);
      // Writes the low bit of GetType for the equipped weapon flipped.
      communicator.writeByte((byte)(GetType(m_sHero.equipInv[0].idx) ^ 0x1));

      communicator.writeShort((short)m_sHero.atk);
      communicator.writeShort((short)m_sHero.def);
      communicator.writeShort((short)m_sHero.maxHp);
      communicator.writeShort((short)m_sHero.maxVigor);
      communicator.writeShort((short)m_sHero.abilityPoint);
      GetAddAbility();
      communicator.writeShort((short)m_sHero.addAtk);
      communicator.writeShort((short)m_sHero.addDef);
      communicator.writeShort((short)m_sHero.addHp);
      communicator.writeShort((short)m_sHero.addVigor);

      for (short j = 0; j < 8; j = (short)(j + 1)) {
        communicator.writeInt((int)m_missionComSide[j]);
      }
      // Skills are sent as a count followed by (code, flag, equipped) triples for each slot with a
      // flag above 0. skillInv stores slot + 12, so slot j counts as equipped when any of the 4
      // entries equals j + 12.
      byte bySkillCount = 0;

      for (short j = 0; j < m_sHero.skillFlag.length; j = (short)(j + 1)) {
        if (m_sHero.skillFlag[j] > 0) {
          bySkillCount = (byte)(bySkillCount + 1);
        }
      }
      communicator.writeByte(bySkillCount);

      for (short j = 0; j < m_sHero.skillFlag.length; j = (short)(j + 1)) {
        if (m_sHero.skillFlag[j] > 0) {
          byte bySpec = s_anSkillSpec[j];
          communicator.writeByte(bySpec);
          communicator.writeByte((byte)m_sHero.skillFlag[j]);

          boolean bEquip = false;
          for (short k = 0; k < 4; k = (short)(k + 1)) {
            if (m_sHero.skillInv[k] - 12 != j)
              continue;
            bEquip = true;
            break;
          }

          communicator.writeBoolean(bEquip);
        }
      }
      communicator.writeString(m_sHero.name, 8);
      communicator.writeBoolean(m_sHero.visitFlag != 0);
      communicator.writeByte((byte)(m_nVisitCount & 0xFF));
      // Visit pairs follow their count byte. Each value is cut to its low 8 bits.
      for (short j = 0; j < m_nVisitCount; j = (short)(j + 1)) {
        communicator.writeByte((byte)(m_anVisitable[0][j] & 0xFF));
        communicator.writeByte((byte)(m_anVisitable[1][j] & 0xFF));
      }

      // The 64-bit mission mask is sent low word first. Reply 263 reads it back in the same order.
      int nFirst4Byte = (int)(m_missionAvail & 0xFFFFFFFFL);
      int nLast4Byte = (int)(m_missionAvail >> 32 & 0xFFFFFFFFL);

      communicator.writeInt(nFirst4Byte);
      communicator.writeInt(nLast4Byte);
      communicator.writeByte(mission);

      for (short j = 0; j < 22; j = (short)(j + 1)) {
        communicator.writeByte((byte)(m_sHero.contribute[j] & 0xFF));
      }
      communicator.writeByte((byte)(m_sHero.endCountry & 0xFF));
      communicator.writeByte((byte)(m_sHero.endJob & 0xFF));
      communicator.writeInt(m_endingFlag);

      break;
    case 768:
      communicator.writeInt(m_sHero.gold);

      gamemenu.CalcInventoryItemCount();
      // Only non-empty bag slots are written. The count byte comes from CalcInventoryItemCount and
      // must match the number of entries that follow.
      byte byCount = (byte)m_anCommon[16];

      communicator.writeByte(byCount);
      for (short j = 0; j < 25; j = (short)(j + 1)) {
        if (m_sHero.bagInv[j].idx <= 0)
          continue;
        communicator.writeShort((short)m_sHero.bagInv[j].idx);

        // Each uploaded item gets its slot number plus 1 as its serial.
        m_anCliItemSerial[j] = ((short)(j + 1));
        communicator.writeShort(m_anCliItemSerial[j]);
        communicator.writeByte(m_sHero.bagInv[j].level);
        communicator.writeShort((short)m_sHero.bagInv[j].atk);
        communicator.writeShort((short)m_sHero.bagInv[j].def);
        communicator.writeShort((short)m_sHero.bagInv[j].hp);
        communicator.writeShort((short)m_sHero.bagInv[j].vigor);
      }

      break;
    case 784:
      // Class and kind go on the wire counting from 1, so the cursor values 0-based in this class
      // get 1 added.
      communicator.writeByte((byte)(m_nItemClass + 1));
      communicator.writeByte((byte)(m_nItemKind + 1));
      break;
    case 786:
      communicator.writeByte((byte)(m_nItemClass + 1));
      communicator.writeByte((byte)(m_nItemKind + 1));
      communicator.writeByte((byte)m_nItemGrade);
      // Requests the current page plus m_nItemPageInc: page 0 + 1 for the first page, or the
      // neighbouring page when moving past an edge.
      communicator.writeByte((byte)(m_nItemPage + m_nItemPageInc));
      break;
    case 788:
      communicator.writeInt(m_anTradeSeq[m_anCommon[18]]);
      communicator.writeByte((byte)m_aU1[7]);
      break;
    case 800:
      communicator.writeByte((byte)m_aU1[7]);
      communicator.writeShort((short)m_nItemSerial);
      communicator.writeInt(m_aU4[14]);
      break;
    case 802:
      communicator.writeByte((byte)(m_nItemClass + 1));
      communicator.writeByte((byte)(m_nItemKind + 1));
      communicator.writeByte((byte)m_nItemGrade);
      break;
    case 816:
      communicator.writeByte((byte)m_aU1[7]);
      communicator.writeShort((short)m_nItemSerial);
      break;
    case 832:
      // The direction byte is the flipped m_aU1[15].
      communicator.writeByte((byte)(m_aU1[15] ^ 0x1));

      communicator.writeInt(m_aU4[14]);
      break;
    case 866:
      communicator.writeInt(m_anTradeSeq[m_nItemOffset]);
      // Same delivery rule as EvKeyModeTradeCancel: 0 for a bag with room, 1 for a full bag.
      communicator.writeByte((byte)((m_anCommon[16] < 25) ? 0 : 1));
      break;
    case 516:
      communicator.writeByte((byte)m_aU1[15]);
      break;
    }

    communicator.flush();
  }

  /**
   * Marks the thread as not alive and drops it; createCommunicator builds a new one next time.
   */
  public void afterDisconnected() {
    Communicator.alive = false;
    communicator = null;
  }

  /**
   * Closes the connection and clears the waiting state. Inside the shop it shows the failure
   * message, and m_eMsgProc 3 closes the shop after it.
   */
  public void disconnect()
  {
    Communicator.isConnected = false;
    if (communicator != null) {
      communicator.close();

      afterDisconnected();
    }
    if (state == GAME_NETWORK) {
      m_eMsgProc = 3;
      m_message.SetMessage2(_MS_MDN_FAILED);
    }
    bNetLoadingBar = false;
    bWaitRecvPacket = false;
    pause(300);
  }

  @Override
  public void connected() {
    afterConnect();
  }

  /**
   * Closes and drops the communicator. Setting netWorkComplete lets recvPacket end the wait on its
   * next poll.
   */
  @Override
  public void disconnected(int nError) {
    if (communicator != null) {
      communicator.close();
      afterDisconnected();
    }

    netWorkComplete = true;
  }

  /**
   * Handles one reply: a short code and an ack byte, then a body that depends on the code. An ack
   * of 1 means success and any other value goes to afterErr. The flags at the start and end hold
   * off recvPacket's timeout while parsing and then mark the request done.
   */
  @Override
  public synchronized void process(Packet packet)
  {
    bProcessIn = true;
    Communicator.canClearAble = false;
    short nCommand = packet.nextShort();
    ack_value = packet.nextByte();
    m_nLastRecvCommand = nCommand;
    // Any reply to the login ends the registration's wait in DrawRegist.
    if (nCommand == 531)
      registStart = false;

    if (ack_value == 1) {
        switch (nCommand)
        {
        case 257:
          try {
            m_message.SetMessage2(_MS_SAVE_SUCCESS);
          } catch (Exception e) {
            println("----e:" + e);
          }
          break;
        case 531:
        {
          // The time sent with this login becomes the stored one, and the game is saved so it
          // persists.
          savedTime = nextTime;
          GameSave();

          payType = packet.nextByte();
          networkMask = packet.nextByte();
          byte nNetworkState = packet.nextByte();
          // After a registration attempt, states 0 and 2 both save the registration but show
          // different messages. m_eMsgProc 2 lets netRun start the shop session once the message
          // closes.
          if ((nNetworkState == 0) || (nNetworkState == 2)) {
            if (bRegTry)
            {
              network2.saveRegist();
              if (nNetworkState == 0)
                m_message.SetMessage2(_MS_REG_DONE);
              else if (nNetworkState == 2)
                m_message.SetMessage2(_MS_REG_ERR2);
              m_eMsgProc = 2;
              bRegTry = false;
              AlphabetCursor = 0;
            }
          }
          break;
        }
        // Points reply: fame and exp gained, with the levels they give. m_nFlagDeleteBackup is set
        // and saved before the backup-delete request, so an interrupted run can be detected on the
        // next visit.
        case 259:
          m_aU4[15] = packet.nextInt();
          m_aU4[14] = packet.nextInt();
          m_aU4[13] = CalcLevelUp(m_aU4[14]);
          m_sHero.fame += m_aU4[15];
          m_nFlagDeleteBackup = 1;
          GameSave();
          StartModeNetDeleteBackup();
          break;
        // m_nFlagDeleteBackup counts the delete replies still expected. Normal run: 258, then 259
        // sets 1 and sends 260, then 261 brings it to 0 and the points are shown. Interrupted run:
        // GetPoint sets 2 and sends 260, then 261 brings it to 1, resets it to 0 and asks for
        // points again.
        case 261:
          m_nFlagDeleteBackup--;
          if (m_nFlagDeleteBackup == 0)
          {
            GameSave();
            if ((m_aU4[15] == 0) && (m_aU4[14] == 0)) {
              if (bNetworkFirst)
                m_message.SetMessage2(_MS_POINT_EMPTY);
              else
                m_message.bAfterMsg = true;
            }
            else {
              m_message.addInfo = ("" + m_aU4[14]);
              m_message.addInfo2 = ("" + m_aU4[15]);
              m_message.addInfo3 = ("" + m_aU4[13]);
              m_message.SetMessage2(_MS_POINT_EXIST);
            }
            m_eMsgProc = 8;
          } else {
            m_nFlagDeleteBackup = 0;
            StartModeNetGetPoint();
          }
          break;
        // Load reply: replaces the hero's stats, skills, missions, visits and ending state with
        // the server's copy, then saves the game.
        case 263:
        {
          m_sHero.fame = packet.nextInt();
          m_sHero.exp = packet.nextInt();
          // Only the low 8 bits of the level are kept.
          m_sHero.level = (packet.nextShort() & 0xFF);
          m_sHero.headNum = packet.nextByte();
          m_sHero.swordFlag = packet.nextByte();
          m_sHero.atk = packet.nextShort();
          m_sHero.def = packet.nextShort();
          m_sHero.maxHp = packet.nextShort();
          m_sHero.maxVigor = packet.nextShort();
          m_sHero.abilityPoint = packet.nextShort();

          for (short i2 = 0; i2 < m_sHero.skillFlag.length; i2 = (short)(i2 + 1)) {
            m_sHero.skillFlag[i2] = 0;
          }
          for (short i2 = 0; i2 < m_sHero.skillInv.length; i2 = (short)(i2 + 1)) {
            m_sHero.skillInv[i2] = 0;
          }
          byte byCount = packet.nextByte();
          short j2 = 0;
          for (short i2 = 0; i2 < byCount; i2 = (short)(i2 + 1)) {
            byte bySpec = packet.nextByte();

            short k2;
            // Finds the slot for the skill code; an unknown code leaves k2 at 19.
            for (k2 = 0; (k2 < 19) && (s_anSkillSpec[k2] != bySpec); k2 = (short)(k2 + 1));

            byte bySkillFlag = packet.nextByte();
            boolean bEquipped = (packet.nextByte() == 1);

            // Equipped skills fill skillInv in the order they arrive and are stored as slot + 12.
            // Entries beyond the length of skillInv are dropped.
            if (k2 < m_sHero.skillFlag.length) {
              m_sHero.skillFlag[k2] = bySkillFlag;

              if (bEquipped && (j2 < m_sHero.skillInv.length)) {
                m_sHero.skillInv[j2] = (12 + k2);
                j2 = (short)(j2 + 1);
              }
            }
          }

          for (short i2 = 0; i2 < 8; i2 = (short)(i2 + 1)) {
            m_missionComSide[i2] = packet.nextInt();
          }
          m_sHero.name = getNoSpaceString(getNoBlankString(packet.nextString(8)));
          m_sHero.visitFlag = packet.nextByte();

          for (short i2 = 0; i2 < 45; i2 = (short)(i2 + 1)) {
            m_anVisitable[0][i2] = 0;
            m_anVisitable[1][i2] = 0;
          }

          // The visit count is cut to the length of both visit arrays before the pairs are read.
          m_nVisitCount = ((short)packet.nextByte());
          if (m_nVisitCount > m_anVisitable[0].length) m_nVisitCount = (short)m_anVisitable[0].length;
          if (m_nVisitCount > m_anVisitable[1].length) m_nVisitCount = (short)m_anVisitable[1].length;
          for (short i2 = 0; i2 < m_nVisitCount; i2 = (short)(i2 + 1)) {
            m_anVisitable[0][i2] = ((short)packet.nextByte());
            m_anVisitable[1][i2] = ((short)packet.nextByte());
          }

          // The low word comes first; the high word is shifted up by 32 and the low word is OR-ed
          // in without sign extension.
          int nFirst4Byte = packet.nextInt();
          m_missionAvail = packet.nextInt();
          m_missionAvail <<= 32;
          m_missionAvail |= nFirst4Byte & 0xFFFFFFFFL;
          mission = packet.nextByte();
          for (short i2 = 0; i2 < 22; i2 = (short)(i2 + 1)) {
            m_sHero.contribute[i2] = ((short)packet.nextByte());
          }
          m_sHero.endCountry = ((short)packet.nextByte());

          m_sHero.endJob = ((short)packet.nextByte());

          m_endingFlag = packet.nextInt();
          GameSave();

          m_message.SetMessage2(_MS_LOAD_SUCCESS);

          break;
        }
        // Login-start reply: flags for the announcement, trade info and notices.
        // StartModeNetAnnoucement starts the step-by-step chain of follow-up requests.
        case 513:
          m_aU1[15] = ((short)(packet.nextByte()));
          m_aU1[14] = ((short)(packet.nextByte()));
          m_aU1[13] = ((short)(packet.nextByte()));
          // unused fields
          packet.nextByte();
          packet.nextInt();
          packet.nextInt();
          packet.nextInt();
          packet.nextInt();
          packet.nextInt();
          m_aU1[4] = ((short)packet.nextByte());
          m_aU1[5] = ((short)packet.nextByte());

          StartModeNetAnnoucement();
          Redraw();
          break;
        // Warehouse and safe contents. Opening the main menu ends the connection chain.
        case 769:
        {
          trdSvrGold = packet.nextInt();
          int i2;
          for (i2 = 0; i2 < 100; i2++) {
            if (m_aoSvrItem[i2] == null) {
              m_aoSvrItem[i2] = new INFO_ITEM();
            }
            m_aoSvrItem[i2].init();
          }
          // The count is read as an unsigned byte (0..255) and capped at 100.
          m_aU1[6] = ((short)(packet.nextByte() & 0xFF));
          if (m_aU1[6] > m_aoSvrItem.length) m_aU1[6] = (short)m_aoSvrItem.length;
          if (m_aU1[6] > m_anSvrItemSerial.length) m_aU1[6] = (short)m_anSvrItemSerial.length;
          for (i2 = 0; i2 < m_aoSvrItem.length; i2++) {
            m_aoSvrItem[i2].init();
          }
          for (i2 = 0; i2 < m_aU1[6]; i2++) {
            m_aoSvrItem[i2].idx = packet.nextShort();
            m_anSvrItemSerial[i2] = packet.nextShort();
            m_aoSvrItem[i2].level = packet.nextByte();
            m_aoSvrItem[i2].atk = packet.nextShort();
            m_aoSvrItem[i2].def = packet.nextShort();
            m_aoSvrItem[i2].hp = packet.nextShort();
            m_aoSvrItem[i2].vigor = packet.nextShort();
          }
          StartModeMenuMain();

          break;
        }
        case 785:
        {
          // counts per grade are stored from index 15 downwards
          int j = 15;
          for (int n = 0; n < 10; n++)
          {
            m_aU2[(j--)] = packet.nextByte();
          }

          StartModeTradeItemList2();
          break;
        }
        // One page of items for sale, capped at 20. The page number moves by the requested step
        // only now that the page has arrived.
        case 787:
        {
          int i2;
          for (i2 = 0; i2 < 20; i2++) {
            if (m_aoTradeItem[i2] == null) {
              m_aoTradeItem[i2] = new INFO_ITEM();
            }
            m_aoTradeItem[i2].init();
            m_anTradeSeq[i2] = 0;

            m_anTradePrice[i2] = 0;
          }

          byte byCount = packet.nextByte();
          if (byCount > 20) byCount = 20;
          for (i2 = 0; i2 < byCount; i2++) {
            m_anTradeSeq[i2] = packet.nextInt();
            m_aoTradeItem[i2].idx = packet.nextShort();

            m_anTradePrice[i2] = packet.nextInt();

            m_aoTradeItem[i2].level = packet.nextByte();
            m_aoTradeItem[i2].atk = packet.nextShort();
            m_aoTradeItem[i2].def = packet.nextShort();
            m_aoTradeItem[i2].hp = packet.nextShort();
            m_aoTradeItem[i2].vigor = packet.nextShort();
          }
          m_nItemPage += m_nItemPageInc;
          StartModeTradeItemList3();
          break;
        }
        // Purchase done: the bought item goes into the first empty bag slot.
        case 789:
        {
          cnt = 25;
          m_anCommon[16] += 1;
          int i2;
          // Finds the first empty bag slot; the purchase check in netRun allows only fewer than 25
          // items.
          for (i2 = 0; (i2 < cnt) &&
            (m_sHero.bagInv[i2].idx != 0); i2++);
          m_sHero.bagInv[i2].idx = m_aoTradeItem[m_anCommon[18]].idx;
          m_sHero.bagInv[i2].atk = m_aoTradeItem[m_anCommon[18]].atk;
          m_sHero.bagInv[i2].def = m_aoTradeItem[m_anCommon[18]].def;
          m_sHero.bagInv[i2].hp = m_aoTradeItem[m_anCommon[18]].hp;
          m_sHero.bagInv[i2].vigor = m_aoTradeItem[m_anCommon[18]].vigor;
          m_sHero.bagInv[i2].level = m_aoTradeItem[m_anCommon[18]].level;
          // Clears the bought entry at m_nItemOffset, which EvKeyModeTradeItemList3 set to the
          // bought cell.
          DeleteTradeItemFromList();

          m_anCliItemSerial[i2] = packet.nextShort();
          m_sHero.gold = packet.nextInt();
          trdSvrGold = packet.nextInt();
          SetTradeFlag(0);
          m_message.SetMessage2(_MS_BUY_ITEM);
          break;
        }
        // The player's own sales, capped at 20; the cancel screen opens once they are loaded.
        case 865:
        {
          int i2;
          for (i2 = 0; i2 < 20; i2++) {
            if (m_aoTradeItem[i2] == null) {
              m_aoTradeItem[i2] = new INFO_ITEM();
            }
            m_aoTradeItem[i2].init();
            m_anTradeSeq[i2] = 0;

            m_anTradePrice[i2] = 0;
          }

          byte byCount = packet.nextByte();
          if (byCount > 20) byCount = 20;
          for (i2 = 0; i2 < byCount; i2++) {
            m_anTradeSeq[i2] = packet.nextInt();
            m_aoTradeItem[i2].idx = packet.nextShort();

            m_anTradePrice[i2] = packet.nextInt();

            m_aoTradeItem[i2].level = packet.nextByte();
            m_aoTradeItem[i2].atk = packet.nextShort();
            m_aoTradeItem[i2].def = packet.nextShort();
            m_aoTradeItem[i2].hp = packet.nextShort();
            m_aoTradeItem[i2].vigor = packet.nextShort();

          }

          StartModeTradeCancel(false);

          break;
        }
        case 867:
        {
          int i2;
          // Puts the cancelled item back in the first empty bag slot or warehouse slot, following
          // the m_aU1[7] flag that was sent with 866.
          if (m_aU1[7] == 0) {
            cnt = 25;

            m_anCommon[16] += 1;
            for (i2 = 0; (i2 < cnt) &&
              (m_sHero.bagInv[i2].idx != 0); i2++);
            m_sHero.bagInv[i2].idx = m_aoTradeItem[m_nItemOffset].idx;
            m_sHero.bagInv[i2].atk = m_aoTradeItem[m_nItemOffset].atk;
            m_sHero.bagInv[i2].def = m_aoTradeItem[m_nItemOffset].def;
            m_sHero.bagInv[i2].hp = m_aoTradeItem[m_nItemOffset].hp;
            m_sHero.bagInv[i2].vigor = m_aoTradeItem[m_nItemOffset].vigor;
            m_sHero.bagInv[i2].level = m_aoTradeItem[m_nItemOffset].level;

            m_aoTradeItem[m_nItemOffset].init();
            DeleteTradeItemFromList();

            m_anCliItemSerial[i2] = packet.nextShort();
          } else {
            cnt = 100;

            m_aU1[6] = ((short)(m_aU1[6] + 1));
            for (i2 = 0; (i2 < cnt) &&
              (m_aoSvrItem[i2].idx != 0); i2++);
            m_aoSvrItem[i2].idx = m_aoTradeItem[m_nItemOffset].idx;
            m_aoSvrItem[i2].atk = m_aoTradeItem[m_nItemOffset].atk;
            m_aoSvrItem[i2].def = m_aoTradeItem[m_nItemOffset].def;
            m_aoSvrItem[i2].hp = m_aoTradeItem[m_nItemOffset].hp;
            m_aoSvrItem[i2].vigor = m_aoTradeItem[m_nItemOffset].vigor;
            m_aoSvrItem[i2].level = m_aoTradeItem[m_nItemOffset].level;

            m_aoTradeItem[m_nItemOffset].init();
            DeleteTradeItemFromList();

            m_anSvrItemSerial[i2] = packet.nextShort();

          }

          SetTradeFlag(0);
          m_message.SetMessage2(_MS_CANCELED_SALE);

          break;
        }
        // Sale done: clears the sold slot. m_nItemOffset holds the slot chosen in
        // EvKeyModeTradeSell, and m_aU1[7] tells whether it was in the bag or the warehouse.
        case 801:
          if (m_aU1[7] == 0) {
            m_sHero.bagInv[m_nItemOffset].init();
            m_anCliItemSerial[m_nItemOffset] = 0;

            m_anCommon[16] -= 1;
          } else {
            m_aoSvrItem[m_nItemOffset].init();
            m_anSvrItemSerial[m_nItemOffset] = 0;

            m_aU1[6] = ((short)(m_aU1[6] - 1));
          }
          SetTradeFlag(0);
          m_message.SetMessage2(_MS_SELL_ITEM);
          StartModeTradeSell();

          break;

        // Market prices for comparison. There are no sequence numbers, so these entries cannot be
        // bought; the read-only market screen opens.
        case 803:
        {
          int i2;
          for (i2 = 0; i2 < 20; i2++) {
            if (m_aoTradeItem[i2] == null) {
              m_aoTradeItem[i2] = new INFO_ITEM();
            }
            m_aoTradeItem[i2].init();
            m_anTradeSeq[i2] = 0;

            m_anTradePrice[i2] = 0;
          }

          byte byCount = packet.nextByte();
          if (byCount > 20) byCount = 20;
          for (i2 = 0; i2 < byCount; i2++) {
            m_aoTradeItem[i2].idx = packet.nextShort();

            m_anTradePrice[i2] = packet.nextInt();

            m_aoTradeItem[i2].level = packet.nextByte();
            m_aoTradeItem[i2].atk = packet.nextShort();
            m_aoTradeItem[i2].def = packet.nextShort();
            m_aoTradeItem[i2].hp = packet.nextShort();
            m_aoTradeItem[i2].vigor = packet.nextShort();
          }
          CalcTradeItemList3();
          m_pfnDraw = DrawTradeItemList3;
          m_pfnEvKey = EvKeyModeTradeMarket;
          m_pcBackTitle = g_szTitle[6];
          Redraw();

          break;
        }
        // Warehouse move done: the item moves between the bag slot and the first empty warehouse
        // slot, or the other way round, and the serial at the source is cleared.
        case 817:
        {
          int i2;
          if (m_aU1[7] == 0) {
            // inventory -> warehouse
            cnt = 100;

            m_anCommon[16] -= 1;
            m_aU1[6] = ((short)(m_aU1[6] + 1));
            for (i2 = 0; (i2 < cnt) &&
              (m_aoSvrItem[i2].idx != 0); i2++);
            m_aoSvrItem[i2].idx = m_sHero.bagInv[m_anCommon[18]].idx;
            m_aoSvrItem[i2].atk = m_sHero.bagInv[m_anCommon[18]].atk;
            m_aoSvrItem[i2].def = m_sHero.bagInv[m_anCommon[18]].def;
            m_aoSvrItem[i2].hp = m_sHero.bagInv[m_anCommon[18]].hp;
            m_aoSvrItem[i2].vigor = m_sHero.bagInv[m_anCommon[18]].vigor;
            m_aoSvrItem[i2].level = m_sHero.bagInv[m_anCommon[18]].level;
            m_sHero.bagInv[m_anCommon[18]].init();

            m_anSvrItemSerial[i2] = packet.nextShort();
            m_anCliItemSerial[m_anCommon[18]] = 0;
          } else {
            // warehouse -> inventory
            cnt = 25;

            m_aU1[6] = ((short)(m_aU1[6] - 1));
            m_anCommon[16] += 1;
            for (i2 = 0; (i2 < cnt) &&
              (m_sHero.bagInv[i2].idx != 0); i2++);
            m_sHero.bagInv[i2].idx = m_aoSvrItem[m_anCommon[18]].idx;
            m_sHero.bagInv[i2].atk = m_aoSvrItem[m_anCommon[18]].atk;
            m_sHero.bagInv[i2].def = m_aoSvrItem[m_anCommon[18]].def;
            m_sHero.bagInv[i2].hp = m_aoSvrItem[m_anCommon[18]].hp;
            m_sHero.bagInv[i2].vigor = m_aoSvrItem[m_anCommon[18]].vigor;
            m_sHero.bagInv[i2].level = m_aoSvrItem[m_anCommon[18]].level;
            m_aoSvrItem[m_anCommon[18]].init();

            m_anCliItemSerial[i2] = packet.nextShort();
            m_anSvrItemSerial[m_anCommon[18]] = 0;
          }
          SetTradeFlag(0);
          Redraw();
          break;
        }
        // Safe transfer done: both gold totals are replaced with the server's values.
        case 833:
          m_sHero.gold = packet.nextInt();
          trdSvrGold = packet.nextInt();
          break;
        // Announcement with four 16-byte lines. m_eMsgProc 7 sends the next request after the
        // message closes.
        case 517:
          m_message.addInfo = GBL_RemoveTailBlank(getNoBlankString(packet.nextString(16)));
          m_message.addInfo2 = GBL_RemoveTailBlank(getNoBlankString(packet.nextString(16)));
          m_message.addInfo3 = GBL_RemoveTailBlank(getNoBlankString(packet.nextString(16)));
          m_message.addInfo4 = GBL_RemoveTailBlank(getNoBlankString(packet.nextString(16)));

          m_message.SetMessage2(_MS_ANNOUNCEMENT);
          m_eMsgProc = 7;

          // A trailing 1 means another announcement is waiting. netRun's case 7 asks for it again
          // while m_aU1[15] is above 0; otherwise the counter is reset.
          if (packet.nextByte() == 1)
            m_aU1[15] = ((short)(m_aU1[15] + 1));
          else
            m_aU1[15] = 0;
          break;
        // Trade-info notices with item, level and price, at most 20.
        case 519:
        {
          int j;
          for (j = 0; j < 20; j++) {
            if (m_aoTradeItem[j] == null) {
              m_aoTradeItem[j] = new INFO_ITEM();
            }
            m_aoTradeItem[j].init();

            m_anTradePrice[j] = 0;
          }
          byte byCount = packet.nextByte();
          if (byCount > 20) byCount = 20;
          for (j = 0; j < byCount; j++) {
            m_aoTradeItem[j].idx = packet.nextShort();
            m_aoTradeItem[j].level = packet.nextByte();
            m_anTradePrice[j] = packet.nextInt();
          }
          m_nPreTrade = 0;
          StartModePreTradeInfo();

          break;
        }
        // Notices of up to five items, each with a sender name. The trailing byte is stored in
        // m_aU1[13].
        case 521:
        {
          int j;
          for (j = 0; j < 5; j++) {
            if (m_aoTradeItem[j] == null) {
              m_aoTradeItem[j] = new INFO_ITEM();
            }
            m_aoTradeItem[j].init();
            m_acProfferName[j] = "";
          }

          byte byCount = packet.nextByte();
          if (byCount > 5) byCount = 5;
          for (j = 0; j < byCount; j++) {
            m_acProfferName[j] = getNoBlankString(packet.nextString(8));

            m_aoTradeItem[j].idx = packet.nextShort();
            m_aoTradeItem[j].level = packet.nextByte();
            m_aoTradeItem[j].atk = packet.nextShort();
            m_aoTradeItem[j].def = packet.nextShort();
            m_aoTradeItem[j].hp = packet.nextShort();
            m_aoTradeItem[j].vigor = packet.nextShort();
          }
          m_aU1[13] = ((short)packet.nextByte());
          m_nPreTrade = 1;
          StartModePreTradeInfo();

          break;
        }
        default:
          break;
        }
    }
    else
    {
      // Any ack other than 1 goes to afterErr, keyed by this reply's code.
      afterErr(m_nLastRecvCommand, ack_value, packet);
    }
    // Runs after both paths. It lets recvPacket finish the request and allows the next clear or
    // connect.
    bProcessIn = false;
    Communicator.canClearAble = true;
    netWorkComplete = true;
    Communicator.readyConnected = true;
  }

  /**
   * Maps a server error code to a message number. Codes not listed show nothing.
   */
  void AckErrorProcessDefault(int ack) {
    int nMsg = -1;
    switch (ack) {
    case -49:
      nMsg = 54;
      break;
    case -1:
      nMsg = 21;
      break;
    case -26:
      // -26 also sets the follow-up to close the shop.
      nMsg = 7; m_eMsgProc = 3;
      break;
    case -23:
      nMsg = 31; break;
    case -22:
      nMsg = 30; break;
    case -20:
      nMsg = 29; break;
    case -18:
      nMsg = 28; break;
    case -16:
      nMsg = 27; break;
    case -15:
      nMsg = 26; break;
    case -13:
      nMsg = 25; break;
    case -12:
      nMsg = 24; break;
    case -11:
      // -11 shows a different message once a page has been requested.
      if (m_nItemPage > 0)
        nMsg = 10;
      else
        nMsg = 8;
      break;
    case -4:
      nMsg = 23; break;
    case -2:
      nMsg = 22; break;
    }
    if (nMsg != -1)
      m_message.SetMessage2(nMsg);
  }

  /**
   * One tick of network work: send any queued command, run the follow-up of a message box that
   * just closed, then poll for the reply.
   */
  public void netRun()
  {
    if (netCommandReserve != -1) {
      sendPacketReal(netCommandReserve);
    }

    // bAfterMsg is consumed here, so each closed message triggers its follow-up only once.
    if (m_message.bAfterMsg) {
      m_message.bAfterMsg = false;

      int nProcess = m_eMsgProc;
      m_eMsgProc = -1;
      short k2;
      switch (nProcess) {
      // Answer to the start-shop question. selFlag 0 loads the shop assets, opens the pre-menu and
      // sends the opening request 512; any other answer leaves the shop.
      case 2:
        if (m_message.selFlag == 0) {
          bNetStart = true;

          BSound_Stop();

          startNetwork();
          initNetwork();
          StartModePreMenuMain();
          sendPacket(512);
        }else{
          stopShopNetwork();
          Redraw();
        }
        break;
      // More announcements are waiting, so ask again; otherwise go on to trade info.
      case 7:
        if (m_aU1[15] > 0) {
          sendPacket(516);
        } else {
          StartModeNetTradeInfo();
        }
        break;
      case 3:
        stopShopNetwork();
        Redraw();
        break;
      // On confirmation, save sends 256. Load sends 262 only when all 9 equipment slots are empty.
      case 9:
        if (m_message.selFlag == 0)
        {
          // Starting at 9 skips the equipment check for save; for load, the loop stops at the
          // first worn item.
          k2 = 9;
          if (m_aU1[14] == 1) {
            // loading data needs an empty equipment
            for (k2 = 0; k2 < 9; k2 = (short)(k2 + 1)) {
              if (m_sHero.equipInv[k2].idx > 0)
              {
                break;
              }
            }
          }
          if (k2 < 9) {
            m_message.SetMessage2(_MS_WEAR_EQUIPMENT);
          }
          else {
            m_nNetProgress = 0;
            if (m_aU1[14] == 0)
              sendPacket(256);
            else
              sendPacket(262);
          }
        }break;
      // On confirming a purchase, an item that fits goes to the bag. A full bag offers delivery to
      // the warehouse instead, through follow-up 11.
      case 10:
        if (m_message.selFlag == 0) {
          if (m_anCommon[16] < 25) {
            m_aU1[7] = 0;
            m_nNetProgress = 0;
            sendPacket(788);
          }
          else
          {
            m_message.SetMessage2(_MS_INVENTORY_FULL);
            m_eMsgProc = 11;
          }
        }break;
      // The player accepted warehouse delivery, so the purchase is sent with m_aU1[7] = 1.
      case 11:
        if (m_message.selFlag == 0) {
          m_aU1[7] = 1;
          m_nNetProgress = 0;
          sendPacket(788);
        }break;
      // The player confirmed cancelling the sale.
      case 14:
        if (m_message.selFlag == 0) {
          m_nNetProgress = 0;
          sendPacket(866);
          m_bRedraw = true;
        }
        break;
      // After the points message, finish the chain with the inventory sync.
      case 8:
        StartModeNetSyncItemAndGold();
        break;
      }
    }
    if (bWaitRecvPacket)
      recvPacket();
  }

  /**
   * Draws the "Connecting..." box with an animated bar: the empty bar image first, then part of
   * the full one over it.
   */
  public void drawNetLoadingBar() {
    m_message.DrawMessageWin(96);
    int nY = m_centerY - 20 - 10;
    int nImgWidth = netImgB.getWidth(); int nImgHeight = netImgB.getHeight();

    IDISPLAY_BitBlt((width - nImgWidth) / 2, nY, nImgWidth, nImgHeight, netImgB, 0, 0);

    // The fill width steps through 0..5 fifths of the image as iThreadCnt grows. At count 13, 13 %
    // 6 = 1, so one fifth is shown.
    IDISPLAY_BitBlt((width - nImgWidth) / 2, nY, (iThreadCnt % 6) * nImgWidth / 5, nImgHeight, netImgF, 0, 0);

    GVDrawer.setFont(fontWhite);
    GVDrawer.drawString("Connecting...", width / 2, nY + 50, 983040);
  }

  /**
   * Hands all shop drawing to network2.
   */
  void OnDraw()
  {
    network2.drawNetwork2();
  }
  /**
   * First step of the chain that follows the 512 reply: announcement, trade info, notices, points,
   * backup delete, then inventory sync (768), whose reply opens the main menu. Each step advances
   * m_nNetProgress and either sends its request or skips to the next step when its flag says there
   * is nothing to fetch.
   */
  void StartModeNetAnnoucement() {
    m_nNetProgress += m_nNetProgressInc;
    Ksystem.println("-------------m_aU1[15]:" + m_aU1[15] + "/bNetworkFirst:" + bNetworkFirst);
    if ((m_aU1[15] == 1) && (bNetworkFirst))
    {
      sendPacket(516);
      Redraw();
    } else {
      StartModeNetTradeInfo();
    }
  }
  /**
   * Asks for points (258) unless an earlier backup delete was left unfinished; then it re-runs
   * that delete with the counter set to 2.
   */
  void StartModeNetGetPoint() {
    m_nNetProgress += m_nNetProgressInc;
    if (m_nFlagDeleteBackup == 0) {
      sendPacket(258);
      Redraw();
    } else {
      m_nFlagDeleteBackup = 2;
      StartModeNetDeleteBackup();
    }
  }
  /**
   * Asks for trade info (518) only when reply 513 set m_aU1[14] to 1.
   */
  void StartModeNetTradeInfo() {
    m_nNetProgress += m_nNetProgressInc;
    if (m_aU1[14] == 1) {
      sendPacket(518);
      Redraw();
    } else {
      StartModeNetProfferInfo();
    }
  }
  /**
   * Uploads the gold and bag contents (768); reply 769 brings back the warehouse and opens the
   * main menu.
   */
  void StartModeNetSyncItemAndGold() {
    m_nNetProgress += m_nNetProgressInc;
    sendPacket(768);
    Redraw();
  }
  /**
   * Asks the server to delete its backup (260).
   */
  void StartModeNetDeleteBackup() {
    m_nNetProgress += m_nNetProgressInc;
    sendPacket(260);
    Redraw();
  }
  /**
   * Shows trade info or notices from the first slot, with the title chosen by m_nPreTrade.
   */
  void StartModePreTradeInfo() {
    m_nItemOffset = 0;
    m_pfnEvKey = EvKeyModePreTradeInfo;
    m_pfnDraw = DrawModePreTradeInfo;
    m_pcBackTitle = (m_nPreTrade == 0) ? g_szTitle[0] : g_szTitle[1];
    Redraw();
  }
  /**
   * Waiting screen shown while the connection chain runs; its key handler ignores every key.
   */
  void StartModePreMenuMain() {
    m_pfnEvKey = EvKeyModePreMenuMain;
    m_pfnDraw = DrawModePreMenuMain;
    m_pcBackTitle = g_szTitle[2];
    nPreCnt = 0;
    Redraw();
  }
  /**
   * Opens registration in ID-entry state with empty ID and password and a 12-character text field,
   * and loads the network assets.
   */
  void StartRegist() {
    bNetStart = true;
    BSound_Stop();
    m_pcBackTitle = "Registration";
    m_pfnDraw = DrawRegist;
    m_pfnEvKey = EvKeyModeRegitst;
    regState = 1;
    AlphabetCursor = 0;
    Redraw();
    state = GAME_NETWORK;
    regPWD = "";
    regID = "";
    textField = null;
    textField = new GOTextField("", 12, 10);

    startNetwork();

    Redraw();
  }
  /**
   * Entry point of the shop. With a saved registration it loads it and asks whether to start, and
   * m_eMsgProc 2 makes netRun connect if the player agrees. Without one it opens registration.
   */
  void StartShopNetwork()
  {
    bFirstMenuMain = true;

    if (network2.existSaveRegistFile())
    {
      bRegTry = false;

      network2.loadRegist();

      m_message.SetMessage2(_MS_MODE_START);

      m_eMsgProc = 2;
    } else {
      StartRegist();
    }
  }

  /**
   * Keeps the grid cursor in range. m_anCommon[10] is the row, [9] the column, [4] the row count,
   * [3] the visible rows and [8] the first visible row. Returns -1 or 1 when a non-circular list
   * is left at the top or bottom, and 0 otherwise.
   */
  int ArrangeItemList(boolean bCircular)
  {
    if (m_anCommon[10] < 0)//up
    {
      if (bCircular) {
        // Circular lists wrap around: up from row 0 goes to the last row, and down past the last
        // row goes back to row 0.
        m_anCommon[10] = (m_anCommon[4] - 1);
      } else {
        // Non-circular lists restore the last valid row and column from m_aU4[5] and m_aU4[6] and
        // report the edge, so the caller can load a neighbouring page.
        m_anCommon[10] = m_aU4[5];
        m_anCommon[9] = m_aU4[6];
        return -1;
      }
    } else if (m_anCommon[10] >= m_anCommon[4])
    {
      if (bCircular) {
        m_anCommon[10] = 0;
      } else {
        m_anCommon[10] = m_aU4[5];
        m_anCommon[9] = m_aU4[6];
        return 1;
      }
    }
    // Stores the now-valid position as the one to fall back to next time.
    m_aU4[5] = m_anCommon[10];
    m_aU4[6] = m_anCommon[9];
    // Scrolls so the row is visible. With 3 visible rows, start 0 and row 4, the start becomes 2.
    if (m_anCommon[10] < m_anCommon[8]) {
      m_anCommon[8] = m_anCommon[10];
    } else if (m_anCommon[10] >= m_anCommon[8] + m_anCommon[3])
    {
      m_anCommon[8] = (m_anCommon[10] - m_anCommon[3] + 1);
    }
    // Five columns per row, so row 2, column 3 is cell 13.
    m_anCommon[18] = (5 * m_anCommon[10] + m_anCommon[9]);
    return 0;
  }
  /**
   * Waits on this object for up to timeout ms. Any exception from Object.wait, such as an
   * interrupt, is ignored.
   */
  public void wait(int timeout) {
    long millisec = timeout;
    try {
      super.wait(millisec);
    } catch (Exception e) {
    }
  }

  /**
   * Stores the trade flag and saves the game at once so it survives a restart.
   */
  void SetTradeFlag(int nSet) {
    m_nFlagOnTrade = ((short)nSet);
    GameSave();
  }

  /**
   * Builds the four-entry main menu and restores its remembered cursor. The welcome message with
   * the login details appears only the first time it opens in the first session.
   */
  void StartModeMenuMain() {
    SetText("Trade|Warehouse|Safe|Management|", 20, 255, 0x80000000 | m_aU1[2] >> 1);

    sel = m_nSelMain;
    pos = m_nPosMain;
    Arrange();
    m_pfnEvKey = EvKeyModeMenuMain;

    m_pfnDraw = DrawTextMenu;

    m_pcBackTitle = g_szTitle[2];
    m_nNetProgress = 0;
    // Later Start* chain steps advance the progress bar by 10 each.
    m_nNetProgressInc = 10;

    if ((bFirstMenuMain) && (bNetworkFirst)) {
      bFirstMenuMain = false;

      m_message.addInfo = regPWD;
      m_message.addInfo2 = regID;
      m_message.SetMessage2(_MS_WELCOME);
    }
    Redraw();
    bNetworkFirst = false;
  }

  /**
   * Three-entry trade menu with its remembered cursor.
   */
  void StartModeMenuTrade()
  {
    SetText("Buy Item|Sell Item|Cancel Sell|", 26, 243, 15);

    sel = m_nSelTrade;
    pos = m_nPosTrade;
    Arrange();
    m_pfnEvKey = EvKeyModeMenuTrade;
    m_pfnDraw = DrawTextMenu;
    m_pcBackTitle = g_szTitle[3];
    Redraw();
  }

  /**
   * Lays out the item-class menu and opens it.
   */
  void StartModeTradeBuy() {
    CalcCoordMenuTradeBuy();

    m_pfnEvKey = EvKeyModeTradeBuy;
    m_pfnDraw = DrawModeTradeBuy;
    m_pcBackTitle = g_szTitle[4];
    Redraw();
  }
  /**
   * Opens the bag list with the cursor on the first slot.
   */
  void StartModeCustody() {
    CalcInventoryList();

    m_pfnEvKey = EvKeyModeCustody;
    m_pfnDraw = DrawInventory;
    m_pcBackTitle = g_szTitle[9];
    Redraw();
  }
  /**
   * true asks the server for the player's sales (864); reply 865 calls this with false to open the
   * cancel screen on slot 0.
   */
  void StartModeTradeCancel(boolean bPid) {
    if (bPid) {
      m_nNetProgress = 0;
      m_nItemPage = 0;
      sendPacket(864);
    }
    else {
      m_nItemOffset = 0;

      m_pfnEvKey = EvKeyModeTradeCancel;
      m_pfnDraw = DrawModeTradeCancel;
      m_pcBackTitle = g_szTitle[8];
    }

    Redraw();
  }
  /**
   * Restores the list cursor saved by PushItemList(true), which sets it to the bag's first slot,
   * and shows the bag as the sell list.
   */
  void StartModeTradeSell() {
    PopItemList(true);

    m_pfnEvKey = EvKeyModeTradeSell;
    m_pfnDraw = DrawInventory;
    m_pcBackTitle = g_szTitle[5];

    Redraw();
  }
  /**
   * Safe starts on direction 0 in the choosing phase.
   */
  void StartModeCashBox() {
    m_aU1[15] = 0;
    m_aU1[14] = 0;

    m_pfnEvKey = EvKeyModeCashBox;
    m_pfnDraw = DrawModeCashBox;
    m_pcBackTitle = g_szTitle[10];

    Redraw();
  }

  /**
   * Two-entry save/load menu with the cursor on its first entry. m_pfnDraw is left as set by the
   * main menu.
   */
  void StartModeManagement() {
    SetText("Save User Data|Load User Data|", 26, 243, 3);

    m_pfnEvKey = EvKeyModeManagement;
    m_pcBackTitle = g_szTitle[11];
    Redraw();
  }
  /**
   * Opens price entry under the sell title.
   */
  void StartModeTradeSellSub() {
    m_pfnDraw = DrawModeTradeSellSub;
    m_pfnEvKey = EvKeyModeTradeSellSub;

    m_pcBackTitle = g_szTitle[5];

    Redraw();
  }

  /**
   * Restores the grid cursor saved before leaving and reopens the kind grid.
   */
  void StartModeTradeItemList1() {
    PopItemList(false);

    m_pfnDraw = DrawTradeItemList1;
    m_pfnEvKey = EvKeyModeTradeItemList1;
    Redraw();
  }
  void StartModeTradeItemList2() {
    m_pfnDraw = DrawTradeItemList2;
    m_pfnEvKey = EvKeyModeTradeItemList2;
    Redraw();
  }
  /**
   * Lays out a 4-row page grid with the cursor at the start.
   */
  void StartModeTradeItemList3() {
    CalcTradeItemList3();

    m_pfnDraw = DrawTradeItemList3;
    m_pfnEvKey = EvKeyModeTradeItemList3;
    Redraw();
  }
  /**
   * Asks for notices (520) only when reply 513 set m_aU1[13] to 1; otherwise goes on to points.
   */
  void StartModeNetProfferInfo() {
    m_nNetProgress += m_nNetProgressInc;
    if (m_aU1[13] == 1) {
      sendPacket(520);
      Redraw();
    } else {
      StartModeNetGetPoint();
    }
  }
  /**
   * Empties the trade list entry at m_nItemOffset, along with its price and sequence number.
   */
  void DeleteTradeItemFromList()
  {
    m_aoTradeItem[m_nItemOffset].init();
    m_anTradePrice[m_nItemOffset] = 0;
    m_anTradeSeq[m_nItemOffset] = 0;
  }

  /**
   * Draws an item frame, and the item inside it when nIndex is above 0.
   */
  void DrawItemBox(int nIndex, int nFieX, int nFieY, boolean bSelect)
  {
    gamemenu.DrawShopItemBox(nFieX, nFieY, bSelect);

    if (nIndex > 0)
      gamemenu.DrawSingleShopItem(nIndex, nFieX, nFieY, 0);
  }

  void CalcTradeItemList3()
  {
    CalcItemListArea(4, 2, true);
  }

  /**
   * Restores the list cursor and bag/warehouse choice saved by PushItemList and rebuilds the grid
   * layout. The layout is not arranged, so the saved row, column and scroll are used unchanged.
   */
  void PopItemList(boolean bAround) {
    m_aU1[7] = m_nSaveItemInv;
    m_nItemClass = m_nSaveItemCls;

    // The bag has 5 rows, the warehouse 20. Kind grids have 4 rows for rare items (18 kinds) and 3
    // for others (13 kinds); at 5 columns these give 20 and 15 cells.
    if (bAround)
      CalcItemListArea((m_aU1[7] == 0) ? 5 : 20, 3, false);
    else
      CalcItemListArea((m_nItemClass == 2) ? 4 : 3, 3, false);
    m_anCommon[10] = m_nSaveItemRow;
    m_anCommon[9] = m_nSaveItemCol;
    m_anCommon[18] = m_nSaveItemPos;
    m_anCommon[8] = m_nSaveItemStt;
    m_aU4[5] = m_nSaveItemRowOld;
    m_aU4[6] = m_nSaveItemColOld;
  }

  /**
   * true saves a cursor at the bag's first slot for the next PopItemList. false saves the current
   * row, column, cell, scroll and fallback position.
   */
  void PushItemList(boolean bAround) {
    m_nSaveItemCls = m_nItemClass;
    if (bAround) {
      m_nSaveItemInv = 0;
      m_nSaveItemRow = 0;
      m_nSaveItemCol = 0;
      m_nSaveItemPos = 0;
      m_nSaveItemStt = 0;
      m_nSaveItemRowOld = 0;
      m_nSaveItemColOld = 0;
    } else {
      m_nSaveItemInv = m_aU1[7];
      m_nSaveItemRow = (short)m_anCommon[10];
      m_nSaveItemCol = (short)m_anCommon[9];
      m_nSaveItemPos = (short)m_anCommon[18];
      m_nSaveItemStt = (short)m_anCommon[8];
      m_nSaveItemRowOld = (short)m_aU4[5];
      m_nSaveItemColOld = (short)m_aU4[6];
    }
  }

  /**
   * Lays out the class menu, restores its cursor and moves the entries down. m_aU4[15] keeps the
   * block's top, and the entries start 32 units lower.
   */
  void CalcCoordMenuTradeBuy() {
    SetText("Normal Items|Special Items|Rare Items|", 20, 255, 7L);

    sel = m_nSelBuy;
    pos = m_nPosBuy;
    Arrange();
    // With 3 entries: Height 3*32-12 = 84, so 20 + ((255 - 116) >> 1) = 89; the entries then start
    // at 121.
    ybs = (20 + (255 - (Height() + 32) >> 1));
    m_aU4[15] = ybs;
    ybs += 22 + 10;
  }

  /**
   * Height of the visible rows: cnt rows 32 apart, with 12 less for the last.
   */
  int Height()
  {
    return cnt * 32 - 12;
  }

  /**
   * Returns the item under the cursor in the bag or the warehouse, following m_aU1[7]. It also
   * stores that item's serial in m_nItemSerial, which the next request writes.
   */
  INFO_ITEM GetSelectedItem() {
    INFO_ITEM oItemInfo;
    if (m_aU1[7] == 0) {
      m_nItemSerial = m_anCliItemSerial[m_anCommon[18]];
      oItemInfo = m_sHero.bagInv[m_anCommon[18]];
    } else {
      m_nItemSerial = m_anSvrItemSerial[m_anCommon[18]];
      oItemInfo = m_aoSvrItem[m_anCommon[18]];
    }
    return oItemInfo;
  }

  /**
   * Sets up the item grid in m_anCommon: visible and total rows with their heights, whether a
   * scroll bar is needed and its thumb size, and the top position. bArrange resets the cursor to
   * cell 0.
   */
  void CalcItemListArea(int nInventoryCount, int nVisibleCount, boolean bArrange)
  {
    // Height of five 28-unit rows 4 apart (156); 8 more are added when a scroll bar is shown.
    int nHeight = (28 + 4) * 5 - 4;
    m_anCommon[3] = nVisibleCount;

    m_anCommon[6] = (nVisibleCount * 32 - 4 + 2);

    m_anCommon[4] = nInventoryCount;

    m_anCommon[7] = (nInventoryCount * 32 - 4 + 2);

    if (nVisibleCount < nInventoryCount) {
      nHeight += 8;
      m_anCommon[11] = 1;
      // Thumb size in tenths, rounded up. For 3 of 20 rows: [6] = 94 and [7] = 638; 10*94*92 =
      // 86480, and 86480 / 638 = 135; (135 + 9) / 10 = 14.
      m_anCommon[13] = (10 * (m_anCommon[6] * (m_anCommon[6] - 2)));
      m_anCommon[13] = ((m_anCommon[13] / m_anCommon[7] + 9) / 10);
    } else {
      m_anCommon[11] = 0;
    }

    // Centres the grid in 240 units: (240 - 164) >> 1 = 38 with a scroll bar, 42 without.
    m_anCommon[5] = (240 - nHeight >> 1);
    m_anCommon[12] = (m_anCommon[5] + 156 + 4);

    m_anCommon[26] = -1; m_anCommon[27] = 0;
    if (bArrange) {
      m_anCommon[8] = (m_anCommon[10] = m_anCommon[9] = 0);
      ArrangeItemList(true);
    }
  }

  /**
   * Draws text centred on a box nFieWidth wide that starts at nX.
   */
  void DrawText(String content, int nX, int nY, int nFieWidth)
  {
    GVDrawer.drawString(content, nFieWidth / 2 + nX, nY, 0xF0000);
  }

  /**
   * Draws a 200 by 22 box at the screen centre and, unless the text is empty, centred white text
   * in it.
   */
  void DrawTextBox(String content, int nY)
  {
    GVDrawer.setFont(fontWhite);
    DrawNormalBox(screenCX, nY, 200, 22);
    if (content != "")
      DrawStrCenter(content, nY + 1 - m_offY, 0);
  }

  /**
   * Switches the list to the bag's 5 rows, 3 visible, with the cursor at the first slot.
   */
  void CalcInventoryList() {
    m_aU1[7] = 0;
    CalcItemListArea(5, 3, true);
  }

  /**
   * Switches the list to the warehouse's 20 rows, 3 visible, with the cursor at the first slot.
   */
  void CalcCustodyList() {
    m_aU1[7] = 1;
    CalcItemListArea(20, 3, true);
  }

  /**
   * SOFT1 switches between the bag and the warehouse; every other key moves the wrap-around
   * cursor.
   */
  void InventoryProcess(int nKey) {
    if (nKey == AVK_SOFT1) {
      if (m_aU1[7] == 1) {
        CalcInventoryList();
        Redraw();
      } else if (m_aU1[7] == 0) {
        CalcCustodyList();
        Redraw();
      }
    }
    else {
      ItemListProcess(nKey, true);
    }
  }

  /**
   * Moves the grid cursor for arrow and digit keys and returns the result of ArrangeItemList. A
   * non-zero result means the cursor did not move and a page edge was reached. Other keys return
   * 0.
   */
  int ItemListProcess(int key, boolean bReset)
  {
    int nResult = 0;
    switch (key) {
    case AVK_UP:
    case AVK_2:
      m_anCommon[10] -= 1; nResult = 1; break;
    case AVK_LEFT:
    case AVK_4:
      // Left from column 0 goes to column 4 of the row above, and right from column 4 goes to
      // column 0 of the row below.
      if (--m_anCommon[9] < 0) {
        m_anCommon[9] = 4; m_anCommon[10] -= 1;
      }
      nResult = 1;
      break;
    case AVK_RIGHT:
    case AVK_6:
      if (++m_anCommon[9] >= 5) {
        m_anCommon[9] = 0; m_anCommon[10] += 1;
      }
      nResult = 1;
      break;
    case AVK_DOWN:
    case AVK_8:
      m_anCommon[10] += 1; nResult = 1; break;
    }

    // Only a valid new position is redrawn; at an edge the caller decides.
    if (nResult != 0) {
      nResult = ArrangeItemList(bReset);
      if (nResult == 0) {
        Redraw();
      }
    }
    return nResult;
  }

  /**
   * Draws the cnt visible menu entries from pos down, 32 units apart. The entry at sel is drawn
   * light with red text and the others dark with white text.
   */
  void textMenuDraw(int nColor)
  {
    int nY = ybs;
    int nFirst = pos;

    for (int i = 0; i < cnt; nFirst++) {
      if (nFirst == sel) {
    	  SJ_DrawUIItemRect(45, nY, 150, 20, MAKE_RGB(0, 0, 0), MAKE_RGB(255,255,255), MAKE_RGB(0, 0, 0), true);
         GVDrawer.setFont(fontRed);
      } else {
    	  SJ_DrawUIItemRect(45+1, nY+1, 150-2, 20-2, MAKE_RGB(0, 0, 0), MAKE_RGB(80,80,80), MAKE_RGB(0, 0, 0), true);
         GVDrawer.setFont(fontWhite);
      }

      BFont2_PrintFullC(45 + 75, nY + 1, txt[nFirst]);
      ++i; nY += 32;
    }
  }
}
