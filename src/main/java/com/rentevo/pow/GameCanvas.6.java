package com.rentevo.pow;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.rentevo.pow.gvl.GOArr;
import com.rentevo.pow.gvl.GOScr;
import com.rentevo.pow.gvl.GVKeyConstants;
import com.rentevo.pow.gvl.GVUtil;

/**
 * Game state lives in static fields, so every instance of this view shares it.
 */
public class GameCanvas extends View
        implements GVKeyConstants, Runnable, Constants, Constants_array, Constants_imgId {
    public static STRUCT_SPRITE[] Spr_Eff;
    public static STRUCT_SPRITE[] Spr_Eff_E;
    public static STRUCT_SPRITE[] Spr_Eff_G;
    public static STRUCT_SPRITE[] Spr_HitEff;
    public static STRUCT_SPRITE[] Spr_Propel;
    public static STRUCT_SPRITE[] Spr_SwordLight;
    public static Canvas graphicsBackBuffer;
    public static Bitmap img_effect_light;
    public static int loop;
    public static int m_centerX;
    public static int m_centerY;
    public static short m_curPage;
    public static short m_defFlag;
    public static int m_endingFlag;
    public static short m_evt1Cnt;
    public static short m_evtCnt;
    public static short m_evtNum;
    public static short m_evtOff;
    public static int m_menuNum;
    public static int m_menuPreFlag;
    public static short m_mesFlag;
    public static long m_missionAvail;
    public static int m_missionCnt;
    public static long m_missionComplete;
    public static int m_nDialogGenFace;
    public static int m_nDialogProgress;
    public static short m_nDlgPrgIdx;
    public static short m_nVisitCount;
    public static short m_openingFlag;
    public static byte[] m_pKibo;
    public static byte[] m_pShinki;
    public static byte[] m_pSungbo;
    public static short m_playEnding;
    public static GOScr m_sEndingScp;
    public static short m_selMisFlag;
    public static String m_selMisRuler;
    public static short m_selSideFlag;
    public static short m_spdFlag;
    public static short m_strBriefFlag;
    public static short m_strBufLine;
    public static short m_strBufLineTrue;
    public static short m_strBufPos;
    public static short m_strCurPosX;
    public static short m_strDelay;
    public static String[] m_strDet;
    public static int m_strSize;
    public static short m_warFlag;
    public static int mapNum;
    public static byte mission;
    public static byte playEndFlag;
    public static int reScreen;
    public static GOScr scrEdat;
    public static GOScr scrGameStr;
    public static GOScr scrImgchar;
    public static GOScr scrImgui;
    public static int state;
    public static int tickPerFrame;
    public static GamePlay2 gameplay2 = null;
    public static boolean bCheat = false;
    public static GOArr[] m_aoItemArray = new GOArr[3];
    public static POINT scrSize = new POINT();
    public static POINT scrTrueSize = new POINT();
    public static int key = -999;
    public static int[] buffKey = new int[5];
    public static Bitmap[] Img_Game = new Bitmap[45];
    public static Bitmap[] gameplayUi_img;
    public static INFO_HERO m_sHero;
    public static STRUCT_MAP_INFO m_sMapInfo;
    public static int[] m_menuFlag;
    public static short[] m_menuSelNum;
    public static short[] m_menuStNum;
    public static INFO_MESSAGE m_message;
    public static INFO_KIBO m_kibo;
    public static INFO_SUNGBO m_sungbo;
    public static INFO_SHINKI m_shinki;
    public static short[] m_missionNum;
    public static String[] m_missionName;
    public static short[] m_missionOffset;
    public static short[] m_missionSidenum;
    public static long[] m_missionComSide;
    public static STRUCT_SIDEINFO[] m_sideInfo;
    public static String[] m_rulerName;
    public static STRUCT_GENERAL m_general;
    public static short[] m_strStX;
    public static short[] m_strStY;
    public static INFO_QUICK m_useQuick;
    public static int[] m_endingOffset;
    public static Bitmap[] Img_Mon_C;
    public static Bitmap[] Img_Mon1_C;
    public static STRUCT_SPRITE[][] Spr_Mon;
    public static INFO_STAGE[] m_stageInfo;
    public static STRUCT_SPRITE[][] Spr_Sword;
    public static STRUCT_SPRITE[][] Spr_Sword_Sk;
    public static short[][] m_anVisitable;
    public static int[] m_nDialogPos;
    public static boolean[] m_abSingleShop;
    public static String[] menu_subject;
    public static String[] menu_detail;
    public static String[] menu_detail2;
    public static String[] menu_detail3;
    public static String[] menu_detail5;
    public static String[] menu_detail6;
    public static String[] menu_detail7;
    public static String[] menu_detail8;
    public static String[] menu_option;
    public static String[] menu_onoff;
    public static String[] menu_skill;
    public static String[] m_pcVisitSpeech;

    public void INIT() {
        mapNum = 1;
        key = -999;
        reScreen = 1;
        mission = 0;
        buffKey[0] = buffKey[1] = buffKey[2] = buffKey[3] = buffKey[4] = -1;
    }

    /**
     * Values below 100 start an ending and 100 or more start the opening. Endings come in groups
     * of six that share one script, at index 64 + endingType / 6; for example, type 7 uses script
     * 65.
     */
    void InitEnding(int endingType, int endingBadGood) {
        int m_sEdat_index = 64;

        m_playEnding = (short) endingType;

        if (endingType < 100) {
            m_openingFlag = 0;
            m_sEdat_index += endingType / 6;

            for (int i = 0; i < 3; ++i) {
                // Takes three entries from 2 * endingType and makes them relative to the group's
                // first entry at 12 * group. For type 7 that is entries 14, 15 and 16 minus entry
                // 12.
                m_endingOffset[i] = g_endingIdx[(endingType << 1) + i] - g_endingIdx[(endingType / 6) * 12];
            }

            // Ending 3 with a nonzero endingBadGood and no item 502 in the bag zeroes all three
            // offsets and sets mission to 4.
            if (endingType == 3
                    && endingBadGood != 0
                    && SeekBagItem(502) == 0)
            {
                m_endingOffset[0] = 0;
                m_endingOffset[1] = 0;
                m_endingOffset[2] = 0;
                mission = 4;
            }

            m_nDialogGenFace = -1;
        } else {
            m_openingFlag = 1;
            m_sEdat_index = 63;
            m_endingOffset[0] = 0;
            m_endingOffset[1] = 2;
            m_endingOffset[2] = 13;
            m_nDialogGenFace = 0;
            m_strDet = menu_detail;
            m_menuPreFlag = 0;
        }

        // The script is loaded only on the first call. Later calls keep that script even when
        // m_sEdat_index differs.
        if (m_sEndingScp == null) {
            m_sEndingScp = new GOScr(scrEdat.getStr(m_sEdat_index));
        }

        // Dialog state is cleared before SetEndingDlg so it starts from progress 0.
        m_pcVisitSpeech[0] = m_pcVisitSpeech[1] = "";
        m_nDialogPos[0] = m_nDialogPos[1] = 0;
        m_nDialogProgress = 0;
        m_strDelay = 0;
        m_nDlgPrgIdx = 0;
        gameplay2.SetEndingDlg(m_nDialogProgress);
        if (m_openingFlag == 0) {
            DrawMainMenuBack(1);
        }

        state = 10;
        putSound(0);
        reScreen = 1;

    }

    void InitEvt() {
        m_evtCnt = 0;
        tickPerFrame = 80;
        m_strBufLine = 0;
        m_strBufLineTrue = 0;
        m_strBriefFlag = 0;
        m_strDelay = 0;
        InitStrProcedure();

        GetEvtOff();
        // Offsets of 200 or more load no line.
        if (m_evtOff < 200) {
            LoadEvt(m_evtOff);
        }
    }

    void InitNewGame() {
        m_warFlag = 0;
        m_evt1Cnt = 0;
        // The starting availability value is used as is; nothing is completed.
        m_missionAvail = 35113052110447L;
        m_missionComplete = 0;
        m_endingFlag = 0;

        mission = 0;

        m_sHero.headNum = 0;
        m_sHero.name = "";

        int i = 0;
        // Fixed counts of 45, 8, 22, 5 and 19 require the hero arrays to be at least that long.
        do {
            m_anVisitable[1][i] = m_anVisitable[0][i] = 0;
            ++i;
        } while (i < 45);
        m_nVisitCount = 0;

        i = 0;
        do {
            m_missionComSide[i] = 0;
            ++i;
        } while (i < 8);

        m_sHero.level = 1;
        // Called after level is reset to 1. It also sets reScreen.
        InitNewGameBase();

        m_sHero.fame = 0;
        m_sHero.gold = 0;
        m_sHero.exp = 0;
        m_sHero.visitFlag = 0;

        i = 0;
        do {
            m_sHero.contribute[i] = 0;
            ++i;
        } while (i < 22);

        m_sHero.endCountry = 0;
        m_sHero.endJob = 0;

        i = 0;
        do {
            m_sHero.skillInv[i] = 0;
            m_sHero.medInv[i].idx = 0;
            m_sHero.medInv[i].cnt = 0;
            ++i;
        } while (i < 5);

        i = 0;
        do {
            m_sHero.skillFlag[i] = 0;
            ++i;
        } while (i < 19);

        m_sHero.skillFlag[0] = 1;
        m_sHero.skillInv[0] = 12;

        m_sHero.skillFlag[5] = 1;
        m_sHero.skillInv[1] = 17;

        if (bCheat) {
            for (i = 0; i < 19; i++) {
                m_sHero.skillFlag[i] = 1;
            }
            m_sHero.skillFlag[18] = 1;
        }

        for (i = 0; i < 9; i++) {
            m_sHero.equipInv[i].init();
        }

        for (i = 0; i < 25; i++) {
            m_sHero.bagInv[i].init();
        }

        // The bag is cleared just above, so the swap relies on the new item landing in bag slot 0.
        GetItem(116, 0);
        ChangeItem(m_sHero.equipInv[0], m_sHero.bagInv[0]);

        m_sHero.quickFlag[0] = 0;
        m_sHero.quickFlag[1] = 1;

    }

    void InitNewGameBase() {
        reScreen = 1;
        m_sHero.atk = 5;
        m_sHero.def = 4;
        m_sHero.maxHp = 30;
        m_sHero.hp = 30;
        m_sHero.maxVigor = 10;
        m_sHero.vigor = 10;
        m_sHero.abilityPoint = 5;
    }

    void InitStrProcedure() {
        // Incrementing first makes the box side alternate from line to line.
        m_evtCnt++;
        if (m_evtNum != 0) {
            // A nonzero event number always places text at x 60, 39 pixels above the bottom of the
            // screen.
            m_strStX[m_strBriefFlag] = 60;
            m_strStY[m_strBriefFlag] = (short) (scrSize.y - 39);
        } else if ((m_evtCnt & 1) != 0) {
            // Odd lines start at (centerX - 43, centerY - 64), and even lines start at (centerX -
            // 98, centerY + 36).
            m_strStX[m_strBriefFlag] = (short) (m_centerX - 60
                    + 15 + 2);
            m_strStY[m_strBriefFlag] = (short) (m_centerY - 64);
        } else {
            m_strStX[m_strBriefFlag] = (short) (m_centerX - 60 - 40
                    + 2);
            m_strStY[m_strBriefFlag] = (short) (m_centerY - 73 + 107 + 2);
        }

        m_strBufPos = 0;
        m_strCurPosX = m_strStX[m_strBriefFlag];
    }

    void InitVar() {
        // Drops bitmap and sprite references and starts the menu counters and INFO objects fresh.
        // m_menuSelNum and m_menuStNum need 30 slots.
        for (int i = 0; i < 2; i++) {
            Img_Mon_C[i] = null;
        }

        for (int i = 0; i < 9; i++) {
            Spr_Mon[i] = null;
        }

        for (int i = 0; i < Img_Game.length; i++) {
            Img_Game[i] = null;
        }

        Spr_Sword[0] = null;
        Spr_Sword[1] = null;
        Spr_Sword_Sk[0] = null;
        Spr_Sword_Sk[1] = null;

        Spr_SwordLight = null;
        img_effect_light = null;
        Spr_HitEff = null;
        Spr_Propel = null;
        Spr_Eff = null;
        Spr_Eff_G = null;
        Spr_Eff_E = null;
        m_sMapInfo.InfoFile = null;
        m_useQuick.img = null;
        m_useQuick.spr = null;
        m_sHero.sprBody = null;
        m_sHero.sprHead = null;
        m_sHero.imgHead = null;
        m_sHero.imgBody = null;
        m_pSungbo = null;
        m_pShinki = null;
        m_pKibo = null;
        m_defFlag = 0;
        m_message.flag = 0;
        m_mesFlag = 0;
        m_spdFlag = 2;

        for (int i = 0; i < 30; i++) {
            m_menuSelNum[i] = 0;
            m_menuStNum[i] = 0;
        }
        m_kibo = new INFO_KIBO();
        m_sungbo = new INFO_SUNGBO();
        m_shinki = new INFO_SHINKI();

    }

    void LoadBrief() {
        m_selMisRuler = m_rulerName[m_selSideFlag];
        byte[] data = LoadEventData(56);
        // The brief index is the mission's offset plus the selected side.
        data = SetBrief(data, m_missionOffset[m_selMisFlag] + m_selSideFlag);

        // the brief text ends at the first zero byte
        int temp = 0;
        // Without a zero byte, the whole buffer is used.
        for (temp = 0; temp < data.length; temp++) {
            if (data[temp] == 0) {
                break;
            }
        }

        byte[] gcbrief = new byte[temp];
        System.arraycopy(data, 0, gcbrief, 0, gcbrief.length);
        CutBrief(gcbrief, 190, 0);
    }

    public byte[] LoadEventData(int index) {
        return GVUtil.readFile(scrEdat.getStr(index));
    }

    void LoadEvt(int lineNum) {
        String[] gc = new String[2];
        String gcstr;
        int gastr = m_strBriefFlag;

        // Odd counts use the other speaker's name and even counts use the hero's name.
        // InitStrProcedure increments m_evtCnt before this runs, so the first line of an event is
        // odd.
        if ((m_evtCnt & 1) != 0) {
            switch (m_evtNum) {
                case 0:
                    gcstr = m_rulerName[m_selSideFlag];
                    break;
                case 1:
                    gcstr = m_general.name;
                    break;
                case 2:
                    if (playEndFlag != 0) {
                        LoadGeneral(m_sideInfo[m_selSideFlag].endingNum);
                    } else {
                        LoadGeneral(m_stageInfo[m_curPage].evt);
                    }

                    gcstr = m_general.name;
                    break;
                default:
                    gcstr = "";
                    break;
            }
        } else {
            gcstr = m_sHero.name;
        }

        byte[] gcEStr = LoadEventData(m_evtNum + 57);

        // header: little-endian line count followed by little-endian line offsets
        int gcFix = ((gcEStr[0] & 0x00ff) | (((gcEStr[1] << 8) & 0xff00)));
        // Holds at most 60 offsets, so the count must stay at or below 59. lineNum + 1 must not
        // exceed the count.
        int gcFixOff[] = new int[60];

        for (int a = 0; a < gcFix + 1; a++) {
            gcFixOff[a] = ((gcEStr[a * 2 + 2] & 0x00ff) | (((gcEStr[a * 2 + 2 + 1] << 8) & 0xff00)));
        }

        gc[0] = getStringFromByteArray(gcEStr, gcFixOff[lineNum], gcFixOff[lineNum + 1]);
        gc[1] = "[" + gcstr + "] ";

        m_strSize = gc[0].length();

        int temp3 = 0;
        for (int b = 0; b < m_strSize; b++) {
            if (gc[0].charAt(b) == '&') {
                if (temp3 != b) {
                    int tmpLen1 = gc[1].length();
                    System.arraycopy(gc, temp3, gc[1], tmpLen1, b - temp3);

                    println("=========================check this 96430jfds");
                }

                // Each '&' adds the speaker name to the bracketed prefix. temp3 ends just past the
                // last '&'.
                gc[1] = gc[1] + gcstr;
                temp3 = b + 1;
            }
        }

        // Removes every '&' marker from the line text.
        String tmp = "";
        for (int a = 0; a < gc[0].length(); a++) {
            if (gc[0].charAt(a) != '&') {
                tmp += gc[0].charAt(a);
            }
        }

        gc[0] = tmp;

        // The text is appended only if no '&' sits at the very end of the line. A line that ends
        // in '&' contributes only the names.
        if (temp3 < m_strSize) {
            gc[1] = gc[1] + gc[0];
        }

        // getBytes() encodes with the platform default charset.
        byte[] arr = gc[1].getBytes();
        // Dialog lines wrap at width 150, while briefs use 190.
        CutBrief(arr, 150, gastr);
    }

    void LoadGameMenu() {
        loop = 0;
        do {
            // Fills Img_Game slots 26 to 29 from UI strings 73 to 76.
            Img_Game[loop + 26] = createMixImage(scrImgui.getStr(loop + 73));
        } while (++loop < 4);

        loadItemImage();
    }

    void LoadGamePlayUI_img() {
        int[] imgStr = {79, 61, 82, 78, 83, 81};
        for (int a = 0; a < 6; a++) {
            gameplayUi_img[a] = createMixImage(scrImgui.getStr(imgStr[a]));
        }

    }

    String LoadGameString(int gameStrNum) {
        return scrGameStr.getStr(gameStrNum);
    }

    void LoadGeneral(int genNum) {

        byte[] data = LoadEventData(46);

        int start = 14, len = 0;

        // each general record is 23 bytes, starting with a name of up to 11 bytes
        start = start + 23 * (genNum - 1);

        m_general.name = "";
        // The name ends at the first zero byte or after 11 bytes.
        while (len < 11) {
            if (data[start + len] != 0) {
                len++;
            } else {
                break;
            }
        }
        m_general.name = getStringFromByteArray(data, start, start + len);

        start += 11;

        // Casting a signed byte to char turns bytes of 0x80 and above into values from 0xFF80
        // upward.
        m_general.face = (char) data[start];
        m_general.fieldColor = (char) data[start + 1];
        m_general.dist = (char) data[start + 2];

        m_general.tech[0] = (char) data[start + 3];
        m_general.tech[1] = (char) data[start + 4];
        m_general.tech[2] = (char) data[start + 5];
        m_general.tech[3] = (char) data[start + 6];

        m_general.evtface = (char) data[start + 7];
        m_general.kind = (char) data[start + 8];
        m_general.atk = (char) data[start + 9];
        m_general.def = (char) data[start + 10];
        m_general.hp = (char) data[start + 11];

        // Maps even stored values to 1 and odd ones to 0; for example, 0 gives 1 and 1 gives 0.
        m_general.dist = (char) ((m_general.dist + 1) & 0x01);
    }

    void LoadHero() {
        // Previous hero images are freed before loading. The head assets are offset by headNum.
        FreeHero();

        m_sHero.imgHead = createMixImage(scrImgchar.getStr(46 + m_sHero.headNum));
        m_sHero.sprHead = LoadSprite(47 + m_sHero.headNum);

        m_sHero.imgBody = createMixImage(scrImgchar.getStr(44));
        m_sHero.sprBody = LoadSprite(45);
    }

    boolean LoadItemInfoArray() {
        int stringsNum[] = {47, 51, 49};


        if (!m_abSingleShop[1]) {
            for (int a = 0; a < 3; a++) {
                if (m_aoItemArray[a] == null) {
                    m_aoItemArray[a] = new GOArr(scrEdat.getStr(stringsNum[a]));
                }

                if (m_aoItemArray[a] == null) {
                    return false;
                }
            }

            // Marks the three arrays as loaded, so later calls return true without reloading them.
            m_abSingleShop[1] = true;
        }

        return true;
    }

    void LoadMenu(int menuSelect) {
        // Gameplay resources and item images are freed before menu data is loaded.
        PlayGameFree();
        freeItemImage();

        if (Img_Game[7] == null) {
            // The back buffer bitmap is created once at true screen size and reused. A new Canvas
            // wraps it on every call.
            Img_Game[7] = Bitmap.createBitmap(scrTrueSize.x, scrTrueSize.y, Bitmap.Config.RGB_565);
        }

        graphicsBackBuffer = new Canvas(Img_Game[7]);
        m_warFlag = 0;
        m_menuFlag[2] = 0;
        m_menuFlag[1] = 0;
        m_message.flag = 0;

        m_pKibo = LoadEventData(47);
        m_pShinki = LoadEventData(49);
        m_pSungbo = LoadEventData(51);

        LoadMenuStr();
        Img_Game[17] = createMixImage(scrImgui.getStr(27));

        DrawMainMenuBack(menuSelect);
        ArrayBag();

    }

    void LoadMenuStr() {
        GOScr menuStr = new GOScr(scrEdat.getStr(69));

        // Script 69 layout: 0-29 subjects, 30-35 detail2, 36-41 single details, 42-45 options,
        // 46-47 on/off, 48-54 skills.
        for (int a = 0; a < 30; a++) {
            menu_subject[a] = menuStr.getStr(a);

            if (a < 7) {
                menu_skill[a] = menuStr.getStr(a + 48);
            }

            if (a < 6) {
                menu_detail2[a] = menuStr.getStr(a + 30);
            }
            if (a < 4) {
                menu_option[a] = menuStr.getStr(a + 42);
            }

            if (a < 2) {
                menu_onoff[a] = menuStr.getStr(a + 46);
            }

        }

        menu_detail[0] = menuStr.getStr(36);
        menu_detail3[0] = menuStr.getStr(37);
        menu_detail8[0] = menuStr.getStr(38);
        menu_detail5[0] = menuStr.getStr(39);
        menu_detail6[0] = menuStr.getStr(40);
        menu_detail7[0] = menuStr.getStr(41);



        // Released only after every string has been read out.
        menuStr.release();
    }

    void LoadMission() {
        byte[] data = LoadEventData(48);

        // Each mission record is 38 bytes, and the list starts at byte 40. For mission 1 its six
        // entries start at byte 78.
        int start = 40 + (mission * 38);
        int len = 0;

        m_missionCnt = 0;
        for (int a = 0; a < 6; a++) {
            m_missionNum[a] = (short) data[start + a];

            // Entries of zero, or bytes of 0x80 and above (negative as byte), are skipped. Their
            // slots keep earlier names, and only nonzero entries are counted.
            if (m_missionNum[a] > 0) {
                // Entry n's record starts at 10 + n * 38. It holds a name of up to 30 bytes, with
                // the offset at +36 and the side count at +37.
                int subStart = 10 + (m_missionNum[a] * 38);
                len = 0;
                while (len < 30) {
                    if (data[subStart + len] != 0) {
                        len++;
                    } else {
                        break;
                    }
                }
                m_missionName[a] = getStringFromByteArray(data, subStart, subStart + len);

                m_missionOffset[a] = (short) data[subStart + 36];
                m_missionSidenum[a] = (short) data[subStart + 37];
                m_missionCnt++;
            }
        }
        m_menuNum = m_missionCnt;
        m_strDet = m_missionName;
    }

    void LoadMon() {
        int imgNum[] = {56, 57};

        for (int a = 0; a < imgNum.length; a++) {

            // A nonzero enemy palette number selects palette-converted images.
            if (m_sideInfo[m_selSideFlag].enmPalNum != 0) {
                Img_Mon1_C[a] = null;
                // The sprite is cleared first, so sprites 82 and 83 are always reloaded.
                Spr_Mon[a] = null;
                Img_Mon1_C[a] = ConvertNoParBMP(scrImgchar.getStr(imgNum[a]), m_sideInfo[m_selSideFlag].enmPalNum);
            } else {
                Img_Mon1_C[a] = null;
                Spr_Mon[a] = null;
                Img_Mon1_C[a] = createMixImage(scrImgchar.getStr(imgNum[a]));
            }

            if (Spr_Mon[a] == null) {
                Spr_Mon[a] = LoadSprite(a + 82);
            }
        }
    }

}
