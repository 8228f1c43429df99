package com.rentevo.pow;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import com.rentevo.pow.gvl.GVDrawer;
import com.rentevo.pow.gvl.GVKeyConstants;
import com.rentevo.pow.net.Communicator;
import com.rentevo.pow.net.PacketHandler;

public class MPGameCanvas extends GameCanvas implements MPProtocol2, PacketHandler, GVKeyConstants, MPConstant,
        MPConstant_array {
    public Canvas g = null;

    public int MENU_NUM = 7;
    public boolean bPauseMenu = false;
    public boolean bPauseUse = false;
    public int pauseMenuCursor;
    public long pauseStartTime;
    public boolean bWelcome = true;
    public boolean bRegist;

    public int tmpKey;
    // for Error
    public int tmpMsgErr;
    public int tmpMsgProc;
    public int regState;

    public int stateCount;

    //for Waiting Room
    public int g_noticeCnt;
    public byte g_bNotice;
    public int g_inviteType;    // 0: Friends Only , 1: All Players
    public int g_inviteCursor;  // 0: Friends Only , 1: All Players

    public int timeoutCount;

    // for Battle
    public byte gGameType;
    public byte[] tmpMySkill;
    public byte[] gMySkill;
    public int gMaxSkill;
    public int[] guLocation;
    public int gMyAct;
    public int gMyTargetIdx;
    public int menuIndex;
    public int[] guMp;
    public int[] myNeedMp;
    public boolean[] guJoin;

    // Timer
    public int TIMER_PERIOD;

    public Bitmap[] uiImg;
    public Bitmap[] actImg;
    public Bitmap[] menuArrowImg;
    public Bitmap[] numImg;

    public int state;
    public int gPrevState;

    // for Tab
    public int[] selectStack;
    public int[] modeStack;
    public int stackPos;

    // String Input
    public boolean bKey;
    public int AlphabetCursor;
    public String strInput;
    public int changeScriptStep;

    // ETC
    public String myNickName;
    public String myStartTalk;
    public byte rankingType;
    public int selectedRankingType;
    public int rankingCode;
    public boolean t_bSkillSet;
    public int t;
    public int t3;
    public int g_messageType;
    public int g_helpIdx;
    public GameCanvas gamecanvas;

    public void keyProcess(int key) {
        // Get Input Event
        bKey = true;
        timeoutCount = 0;

        tmpKey = key;

        switch (state) {
            case 4:
                if (bExitPopup) {
                    if (tmpKey == 21 || tmpKey == 22) {
                        // Two-choice popup: left and right toggle the cursor between 0 and 1.
                        // Confirming on 0 moves to state 300, and confirming on 1 closes the
                        // popup.
                        cursorPopup = (cursorPopup + 1) % 2;
                    } else if (tmpKey == 23) {
                        if (cursorPopup == 0) {
                            setState(300);
                        } else {
                            bExitPopup = false;
                            // Cancelling leaves the cursor on 1, so the popup opens on that choice
                            // next time.
                            cursorPopup = 1;
                        }
                    }
                } else {
                    if (tmpKey == -901)            // 백키 누름
                    {
                        if (tmpMsgErr == 7) {
                            disconnect();
                            gotoModeSelect();
                        }
                    } else if (tmpKey == 23) {
                        if (!Communicator.isConnected) {
                            // Offline handling depends on the error code. Codes 14-16 only go
                            // back. Code 17 resets regState and sets bWelcome again before leaving
                            // to mode select. Code 1 leaves to mode select. Any other code goes to
                            // state 10000 with tmpMsgProc cleared.
                            if (tmpMsgErr == 14 || tmpMsgErr == 15 || tmpMsgErr == 16) {
                                back();
                            } else if (tmpMsgErr == 17) {
                                regState = 0;
                                bWelcome = true;
                                disconnect();
                                gotoModeSelect();
                            } else {
                                if (tmpMsgErr == 1) {
                                    disconnect();
                                    gotoModeSelect();
                                } else {
                                    tmpMsgProc = 0;
                                    setState(10000);
                                }
                            }
                        } else {
                            // A saved gPrevState takes priority over the stack and is used only
                            // once; -1 means none is saved.
                            if (gPrevState > -1) {
                                open(gPrevState);
                                gPrevState = -1;
                            } else {
                                // The stack entry below the top decides how far to go back: 86
                                // pops two levels, 105 stays on this screen, and anything else
                                // pops one.
                                switch (modeStack[stackPos - 1]) {
                                    case 86:
                                        back(2);
                                        break;
                                    case 105:
                                        break;
                                    default:
                                        back();
                                        break;
                                }
                            }
                        }
                    }
                }
                break;

            case 6: {
                // While notices remain, each key counts one and sends packet 258. After that,
                // message type 1 starts state 7 and type 9 moves to state 300.
                if (g_bNotice > 0) {
                    g_noticeCnt++;
                    sendPacket(258);
                } else {
                    if (g_messageType == 1)
                        start(7);
                    else if (g_messageType == 9)
                        setState(300);
                }
            }
            break;

            case 7: {

                MENU_NUM = 2;

                bWelcome = false;

                start(10);

            }
            break;

            case 10:
                if (bExitPopup) {
                    if (tmpKey == 21 || tmpKey == 22) {
                        cursorPopup = (cursorPopup + 1) % 2;
                    } else if (tmpKey == 23) {
                        if (cursorPopup == 0) {
                            setState(300);
                        } else {
                            bExitPopup = false;
                        }
                    }
                } else {
                    if (tmpKey == -901)            // 백키 누름
                    {
                        // Back on the main menu disconnects and returns to mode select; -900 is
                        // not passed on here.
                        disconnect();
                        gotoModeSelect();
                    } else if (tmpKey != -900)
                        processBasicKey(tmpKey);
                }
                break;

            case 11:
            case 12:
            case 16:
            case 87:
            case 161:
            case 162:
            case 163:
            case 164:
                if (tmpKey == -901)            // 백키 누름
                    back();
                else
                    processBasicKey(tmpKey);
                break;

            case 20:
                if (tmpKey == -901)            // 백키 누름
                    back();
                else
                    processBasicKey(tmpKey);
                break;

            case 21: {
                // In the text inputs, -900 behaves like the confirm key. Only letters A-Z are
                // typed here (AlphabetCursor + 65), with at most 12 characters. Cursor 26 submits,
                // but only once at least 4 characters are entered.
                if (tmpKey == 23 || tmpKey == -900) {
                    if (strInput.length() <= 12) {
                        if (AlphabetCursor < 26) {
                            if (strInput.length() < 12) {
                                strInput += (char) (AlphabetCursor + 65);
                            }
                        } else if (AlphabetCursor == 26) {
                            if (strInput.length() >= 4) {
                                switch (gGameType) {
                                    case 0:
                                        tmpMsgProc = 2;
                                        break;
                                    case 1:
                                        tmpMsgProc = 4;
                                        break;
                                    case 2:
                                        tmpMsgProc = 4;
                                        break;
                                    default:
                                        break;
                                }

                                tmpMsgProc = 0;
                                sendPacket(768);
                                setState(3);
                            }
                        }
                    }
                } else if (tmpKey == -901) {
                    if (strInput.length() == 0)
                        back();
                    else
                        strInput = strInput.substring(0, strInput.length() - 1);
                } else
                    keyAlphabet(tmpKey);
            }
            break;

            case 80:
            case 81:
            case 83:
                if (tmpKey == 23 || tmpKey == -901)
                    back();
                break;

            case 82:
                // There are four skill slots, 0..3, and up and down wrap between them.
                if (tmpKey == 19) {
                    if (selectStack[stackPos] > 0)
                        selectStack[stackPos]--;
                    else
                        selectStack[stackPos] = 3;
                } else if (tmpKey == 20) {
                    if (selectStack[stackPos] < 3)
                        selectStack[stackPos]++;
                    else
                        selectStack[stackPos] = 0;
                } else if (tmpKey == 21) {
                    // Left steps the selected slot's skill down through 3..13, wrapping from 3 to
                    // 13, and keeps stepping while another slot already holds that value. Only
                    // three other slots exist and the range has 11 values, so the loop always ends
                    // on a free one.
                    do {
                        if (tmpMySkill[selectStack[stackPos]] > 3)
                            tmpMySkill[selectStack[stackPos]]--;
                        else
                            tmpMySkill[selectStack[stackPos]] = 13;

                        t_bSkillSet = false;

                        // skill must differ from the other slots
                        for (t = 0; t < 4; t++) {
                            if (t != selectStack[stackPos]) {
                                if (tmpMySkill[selectStack[stackPos]] == tmpMySkill[t]) {
                                    t_bSkillSet = true;
                                    break;
                                }
                            }
                        }
                    }
                    while (t_bSkillSet);
                } else if (tmpKey == 22) {
                    // Same as the left key but stepping up, wrapping from 13 to 3; values used by
                    // the other slots are skipped.
                    do {
                        if (tmpMySkill[selectStack[stackPos]] < 13)
                            tmpMySkill[selectStack[stackPos]]++;
                        else
                            tmpMySkill[selectStack[stackPos]] = 3;
                        t_bSkillSet = false;

                        for (t = 0; t < 4; t++) {
                            if (t != selectStack[stackPos]) {
                                if (tmpMySkill[selectStack[stackPos]] == tmpMySkill[t]) {
                                    t_bSkillSet = true;
                                    break;
                                }
                            }
                        }
                    }
                    while (t_bSkillSet);
                }

                // Both confirm and back go through menuSelected, which sends packet 1291 and moves
                // to state 3.
                if (tmpKey == 23 || tmpKey == -901) {
                    menuSelected();
                }
                break;

            case 84: {
                if (tmpKey == 23 || tmpKey == -900) {
                    // The first character is uppercase (cursor + 65) and later ones are lowercase
                    // (cursor + 97). Cursor 26 adds a blank and 27 submits. The text is capped at
                    // 20 characters.
                    if (strInput.length() == 0) {
                        if (AlphabetCursor < 26) {
                            strInput += (char) (AlphabetCursor + 65);
                        }
                    } else if (strInput.length() <= 20) {
                        if (AlphabetCursor < 26) {
                            if (strInput.length() < 20) {
                                strInput += (char) (AlphabetCursor + 97);
                            }
                        } else if (AlphabetCursor == 26) {
                            if (strInput.length() < 20) {
                                strInput += " ";
                            }
                        } else if (AlphabetCursor == 27) {
                            tmpMsgProc = 5;
                            // Trailing blanks are removed before sending, so the sent text can be
                            // shorter than what was typed. Step 0 sends packet 1282, and later
                            // steps send 1284.
                            strInput = GBL_RemoveTailBlank(strInput);
                            if (changeScriptStep == 0)    sendPacket(1282);
                            else                        sendPacket(1284);
                            setState(3);
                        }
                    }
                } else if (tmpKey == -901) {
                    if (strInput.length() == 0) {
                        // Backspace on an empty line goes back one script step, and only leaves
                        // the screen from step 0.
                        if (changeScriptStep == 0) back();
                        else                        changeScriptStep--;
                    } else
                        strInput = strInput.substring(0, strInput.length() - 1);
                } else
                    keyAlphabetWithBlank(tmpKey);
            }
            break;

            case 85: {
                if (tmpKey == 23 || tmpKey == -900) {
                    // The nickname uses the same capitalisation rule but is capped at 8
                    // characters. Cursor 26 opens the confirm dialog (86) instead of sending.
                    if (strInput.length() == 0) {
                        if (AlphabetCursor < 26) {
                            strInput += (char) (AlphabetCursor + 65);
                        }
                    } else if (strInput.length() <= 8) {
                        if (AlphabetCursor < 26) {
                            if (strInput.length() < 8) {
                                strInput += (char) (AlphabetCursor + 97);
                            }
                        } else if (AlphabetCursor == 26) {
                            open(86);
                        }
                    }
                } else if (tmpKey == -901) {
                    if (strInput.length() == 0)
                        back();
                    else
                        strInput = strInput.substring(0, strInput.length() - 1);
                } else
                    keyAlphabet(tmpKey);
            }
            break;

            case 86: {
                processConfirmKey(tmpKey);
            }
            break;

            case 88: {
                // The options screen has three rows, 0..2, and up and down wrap.
                if (tmpKey == 19) {
                    if (selectStack[stackPos] > 0)
                        selectStack[stackPos]--;
                    else
                        selectStack[stackPos] = 2;
                } else if (tmpKey == 20) {
                    if (selectStack[stackPos] < 2)
                        selectStack[stackPos]++;
                    else
                        selectStack[stackPos] = 0;
                } else if (tmpKey == 21 || tmpKey == 22) {
                    menuSelected();
                } else if (tmpKey == 23) {
                    // Confirm acts as the right key on the selected option.
                    tmpKey = 22;
                    menuSelected();
                } else if (tmpKey == -901) {
                    // Settings are saved on every exit. Only a changed invite setting is sent
                    // (packet 290), and in that case the screen moves to state 3 instead of going
                    // back.
                    saveGameData();
                    if (g_inviteCursor != g_inviteType) {
                        tmpMsgProc = 1;
                        setState(3);
                        sendPacket(290);
                    } else {
                        back();
                        play(0);
                    }
                }
            }
            break;

            case 89: {
                if (tmpKey == 21) {
                    // Help pages wrap, and the page count comes from HELP_CNT for the selection of
                    // the menu below this one on the stack.
                    if (g_helpIdx > 0) {
                        g_helpIdx--;
                    } else {
                        g_helpIdx = HELP_CNT[selectStack[stackPos - 1]] - 1;
                    }
                } else if (tmpKey == 22 || tmpKey == 23) {
                    if (g_helpIdx < HELP_CNT[selectStack[stackPos - 1]] - 1) {
                        g_helpIdx++;
                    } else {
                        g_helpIdx = 0;
                    }
                } else if (tmpKey == -901) {
                    back();
                }

            }
            break;

            case 94: {
                if (bPauseMenu) {
                    if (tmpKey == 21 || tmpKey == 22) {
                        // The pause popup opens on 1 (resume). Choosing 0 disconnects, stops timer
                        // 1 and clears bRegist and bWelcome before moving to state 10000.
                        pauseMenuCursor = (pauseMenuCursor + 1) % 2;
                    } else if (tmpKey == 23) {
                        if (pauseMenuCursor == 0) {
                            bWelcome = false;
                            disconnect();
                            SetTimer1(-1, true);
                            tmpMsgProc = 0;
                            bRegist = false;
                            setState(10000);
                        } else {
                            bPauseMenu = false;
                        }
                    }
                } else {
                    // 99 means no action, so keys other than up, left, right, down and back leave
                    // the state unchanged. Up is action 2, left 1 and right 0.
                    gMyAct = 99;        // no action
                    if (tmpKey == 19)            gMyAct = 2;
                    else if (tmpKey == 21)    gMyAct = 1;
                    else if (tmpKey == 22)    gMyAct = 0;
                    else if (tmpKey == 20) {
                        if (gMaxSkill > 0) {
                            for (t3 = 0; t3 < gMaxSkill; t3++) {
                                // myNeedMp is indexed by skill id minus 3 because skill ids start
                                // at 3. Down opens the skill list only when at least one equipped
                                // skill is affordable with guMp[0].
                                if (guMp[0] >= myNeedMp[gMySkill[t3] - 3]) {
                                    gMyAct = 20;
                                    break;
                                }
                            }
                        }
                    } else if (tmpKey == -901) {
                        // The pause menu can open only once while bPauseUse stays set, and its
                        // start time is recorded.
                        if (!bPauseUse) {
                            bPauseUse = true;
                            bPauseMenu = true;
                            pauseMenuCursor = 1;

                            pauseStartTime = System.currentTimeMillis();
                        }
                    }

                    if (gMyAct == 20)    setState(95);
                    else if (gMyAct != 99)    setState(96);
                }
            }
            break;

            case 95: {
                if (tmpKey == 19) {
                    // The cursor wraps over the gMaxSkill equipped skills; gMaxSkill must be
                    // positive, or the wrap sets the index to -1.
                    if (menuIndex > 0) menuIndex--;
                    else							menuIndex = gMaxSkill - 1;
                } else if (tmpKey == 20) {
                    if (menuIndex < gMaxSkill - 1)	menuIndex++;
                    else							menuIndex = 0;
                }

                if (tmpKey == 23) {
                    // A skill without enough MP cannot be chosen, and the key is ignored.
                    if (guMp[0] >= myNeedMp[gMySkill[menuIndex] - 3]) {
                        gMyAct = gMySkill[menuIndex];
                        setState(96);
                    }
                } else if (tmpKey == -901) {
                    gMyAct = 99;
                    setState(94);
                }
            }
            break;

            case 96: {
                if (tmpKey == 19 || tmpKey == 20) {
                    // move the target to the other unit on the same side
                    switch (gMyAct) {
                        case 0:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                            // Actions 0 and 3-7 only search indices 1..3, so index 0 is never
                            // picked; actions 9 and 10 include it. The target moves to the first
                            // joined unit whose location has the same parity as the current
                            // target's but a different value.
                            for (t = 1; t < 4; t++) {
                                if (guJoin[t]) {
                                    if (guLocation[t] % 2 == guLocation[gMyTargetIdx] % 2) {
                                        if (guLocation[t] != guLocation[gMyTargetIdx]) {
                                            gMyTargetIdx = t;
                                            break;
                                        }
                                    }
                                }
                            }
                            break;
                        case 9:
                        case 10:
                            for (t = 0; t < 4; t++) {
                                if (guJoin[t]) {
                                    if (guLocation[t] % 2 == guLocation[gMyTargetIdx] % 2) {
                                        if (guLocation[t] != guLocation[gMyTargetIdx]) {
                                            gMyTargetIdx = t;
                                            break;
                                        }
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                } else if (tmpKey == 23) {
                    sendChoice();
                } else if (tmpKey == -901) {
                    // Skill actions return to the skill list, and the other actions return to the
                    // action choice.
                    switch (gMyAct) {
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 9:
                        case 10:
                            setState(95);
                            break;
                        default:
                            setState(94);
                            break;
                    }
                }
            }
            break;

            case 97: {
                // The confirm key is ignored while stateCount is still 0.
                if (stateCount > 0) {
                    if (tmpKey == 23) sendAccuracy();
                }
            }
            break;

            case 105: {
                // Keys are ignored until more than one second's worth of ticks has passed; with a
                // 50 ms TIMER_PERIOD that means more than 20 ticks. TIMER_PERIOD must be non-zero
                // here.
                if (stateCount > 1000 / TIMER_PERIOD) {
                    if (tmpKey == 23) {
                        // The main menu is restarted and the submenu for the game type is opened.
                        // For type 1, row 1 of menu 11 is preselected. For type 2, the 1 is
                        // written before open(12) pushes the new entry, so it marks row 1 of the
                        // main menu, the row that leads to 12.
                        start(10);
                        switch (gGameType) {
                            case 0:
                                open(11);
                                break;
                            case 1:
                                open(11);
                                selectStack[stackPos] = 1;
                                break;
                            case 2:
                                selectStack[stackPos] = 1;
                                open(12);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
            break;

            case 170:
            case 171: {
                if (tmpKey == -901 || tmpKey == 23)
                    back();
            }
            break;

            default:
                break;
        }
    }

    public void loadGameData() {
        gamecanvas.GameLoadEnv();
    }

    public void loadIlgitoImg() {
        // Only these slots are filled, so the arrays must already exist with room for them: uiImg
        // needs at least 20 slots, actImg 6, numImg 8 and menuArrowImg 2.
        uiImg[2] = createImage("ui2");
        uiImg[3] = createImage("ui3");
        uiImg[15] = createImage("ui15");
        uiImg[16] = createImage("ui16");
        uiImg[17] = createImage("ui17");
        uiImg[18] = createImage("ui18");
        uiImg[19] = createImage("ui19");

        int i = 0;
        actImg[i++] = createImage("act0");
        actImg[i++] = createImage("act1");
        actImg[i++] = createImage("act2");
        actImg[i++] = createImage("act3");
        actImg[i++] = createImage("act4");
        actImg[i++] = createImage("act5");

        menuArrowImg[1] = createImage("menuarrow1");

        i = 0;
        numImg[i++] = createImage("gnum0");
        numImg[i++] = createImage("gnum1");
        numImg[i++] = createImage("gnum2");
        numImg[i++] = createImage("gnum3");
        numImg[i++] = createImage("gnum4");
        numImg[i++] = createImage("gnum5");
        numImg[i++] = createImage("gnum6");
        numImg[i++] = createImage("gnum7");

        createMenuImg();
    }

    public void menuSelected() {
        switch (state) {
            case 10: {
                switch (selectStack[stackPos]) {
                    case 0:
                        open(11);
                        break;
                    case 1:
                        open(12);
                        break;
                    case 2:
                        open(16);
                        break;
                    case 3:
                        tmpMsgProc = 1;
                        setState(3);
                        sendPacket(288);
                        break;
                    case 4:
                        open(87);
                        break;
                    case 5:
                        open(161);
                        break;
                    default:
                        break;
                }
            }
            break;

            case 11: {
                switch (selectStack[stackPos]) {
                    case 0:
                        gGameType = 0;
                        tmpMsgProc = 2;
                        setState(3);
                        sendPacket(512);
                        break;
                    case 1:
                        gGameType = 1;
                        tmpMsgProc = 2;
                        setState(3);
                        sendPacket(512);
                        break;
                    case 2:
                        open(20);
                        break;
                    case 3:
                        open(87);
                        break;
                    case 4:
                        open(161);
                        break;
                    default:
                        break;
                }
            }
            break;

            case 12: {
                switch (selectStack[stackPos]) {
                    case 0:
                        gGameType = 2;
                        tmpMsgProc = 3;
                        setState(3);
                        sendPacket(512);
                        break;
                    case 1:
                        gGameType = 2;
                        open(21);
                        break;
                    case 2:
                        open(87);
                        break;
                    case 3:
                        open(161);
                        break;
                    default:
                        break;
                }
            }
            break;

            case 16: {
                switch (selectStack[stackPos]) {
                    case 0:
                        tmpMsgProc = 1;
                        setState(3);
                        sendPacket(1296);
                        break;
                    case 1:
                        tmpMsgProc = 1;
                        setState(3);
                        sendPacket(1287);
                        break;
                    case 2:
                        tmpMsgProc = 1;
                        setState(3);
                        sendPacket(1289);
                        break;
                    case 3:
                        tmpMsgProc = 1;
                        setState(3);
                        sendPacket(1298);
                        break;

                    case 4:
                        AlphabetCursor = 0;
                        changeScriptStep = 0;
                        // Editing starts from the current text, so backspace removes from its end.
                        strInput = myStartTalk;
                        open(84);
                        break;

                    case 5:
                        AlphabetCursor = 0;
                        strInput = myNickName;
                        open(85);
                        break;
                    default:
                        break;
                }
            }
            break;

            case 20: {
                switch (selectStack[stackPos]) {
                    case 0:
                        gGameType = 0;
                        break;
                    case 1:
                        gGameType = 1;
                        break;
                    default:
                        break;
                }
                open(21);
            }
            break;

            case 82: {
                tmpMsgProc = 5;
                setState(3);
                sendPacket(1291);
            }
            break;

            case 86: {
                switch (selectStack[stackPos]) {
                    case 0:
                        tmpMsgProc = 5;
                        setState(3);
                        sendPacket(1280);
                        break;
                    case 1:
                        back(1);
                        break;
                    default:
                        break;
                }
            }
            break;

            case 87:
                open(89);
                break;

            case 88: {
                switch (selectStack[stackPos]) {
                    case 0:
                        if (tmpKey == 22) {
                            // The speed setting wraps over 0..4, and tickPerFrame is looked up
                            // again on every change, so g_spdTick needs at least five entries.
                            m_spdFlag++;
                            if (m_spdFlag > 4) m_spdFlag = 0;
                        } else if (tmpKey == 21) {
                            m_spdFlag--;
                            if (m_spdFlag < 0) m_spdFlag = 4;
                        }
                        tickPerFrame = g_spdTick[m_spdFlag];
                        break;
                    case 1:
                        if (tmpKey == 21 || tmpKey == 22)
                            g_inviteCursor = (g_inviteCursor + 1) % 2;
                        break;
                    case 2:
                        if (tmpKey == 21) {
                            decreaseVolume();
                        } else if (tmpKey == 22) {
                            increaseVolume();
                        }
                        break;
                    default:
                        break;
                }
            }
            break;

            case 161: {
                // The selected row is used directly as the ranking type.
                rankingType = (byte) selectStack[stackPos];

                tmpMsgProc = 1;
                setState(3);
                sendPacket(1300);
            }
            break;

            case 162:
            case 163:
            case 164: {
                // Request Score Ranking
                selectedRankingType = state;
                // The tens digit is the menu's position among 162..164 and the units digit is the
                // 1-based row: menu 163 with the third row selected gives (163 - 162 + 1) * 10 +
                // (2 + 1) = 23. The menu is read from the stack top, so this assumes the current
                // menu was entered with open().
                rankingCode = (modeStack[stackPos] - 162 + 1) * 10 + (selectStack[stackPos] + 1);

                tmpMsgProc = 1;
                setState(3);
                sendPacket(1293);
            }
            break;

            default:
                break;
        }
    }

    public void open(int newState) {
        // Opening the state already on top of the stack pushes nothing, so its current selection
        // is kept. A new entry always starts with selection 0.
        if (newState != modeStack[stackPos]) {
            selectStack[++stackPos] = 0;
            modeStack[stackPos] = newState;
        }

        setState(newState);
    }

    @Override
    public void paint(Canvas c) {
        // The canvas is kept in g and handed to GVDrawer before paintSub draws this frame.
        g = c;
        GVDrawer.setGraphics(c, GameCanvas.assetManager);
        paintSub();
    }
}
