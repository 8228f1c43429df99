package com.rentevo.pow;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.rentevo.pow.gvl.GOFont;
import com.rentevo.pow.gvl.GVDrawer;
import com.rentevo.pow.gvl.GVKeyConstants;
import com.rentevo.pow.net.Communicator;
import com.rentevo.pow.net.PacketHandler;

/**
 * Multiplayer battle canvas. paintSub runs once per frame and branches on the numeric state; each
 * branch draws into the off-screen canvas and then presents it.
 */
public class MPGameCanvas extends GameCanvas implements MPProtocol2, PacketHandler, GVKeyConstants, MPConstant,
        MPConstant_array {

    public int AlphabetCursor;
    public int actCnt;
    public int gActCur;
    public int gMyAct;
    public int gMyTargetIdx;
    public int g_actAnoCur;
    public int g_battleResult;
    public int g_enTeamCnt;
    public int g_helpIdx;
    public int g_inviteCursor;
    public int g_myTeamCnt;
    public int g_remainSec;
    public boolean g_repaintSec;
    public int g_turnCnt;
    public int height;
    public int loadingBarW;
    public int loadingBarY;
    public Bitmap logoImg;
    public long logoStartTime;
    public int logoY;
    public int menuIndex;
    public Canvas offG;
    public Bitmap offImg;
    public int pauseMenuCursor;
    public long pauseStartTime;
    public int preState;
    public int rankingPointMe;
    public byte rankingType;
    public int refCX;
    public int refCY;
    public int selectedRankingType;
    public Bitmap softbg;
    /**
     * Current screen or phase. It is read once per frame by paintSub, and a case may change it
     * mid-frame through setState.
     */
    public int state;
    /**
     * Frames spent in the current state. Most cases run their setup once, while it is below 2, and
     * then set it to 2. The timed steps compare it against milliseconds divided by TIMER_PERIOD.
     */
    public int stateCount;
    public String strInput;
    public int swHeight;
    public int swWidth;
    public int t;
    public boolean t_bDrawSelBar;
    public boolean t_joinUser;
    public boolean t_showJoin;
    public int tmpAccPointX;
    public int tmpBarSpeed;
    public int tmpGamerIdx;
    public int tmpMsgErr;
    public int width;
    public int x;
    public int y;
    public String titleName = "";
    /**
     * Frame countdown. The frame that sees it at 1 fires the tick and re-arms it; larger values
     * just count down.
     */
    public int timer1 = 0;
    public Canvas g = null;
    public int MENU_NUM = 7;
    public GOFont fontWhite = null;
    public boolean bPauseMenu = false;
    public boolean bPause = false;
    public boolean bBlockPause = false;
    /**
     * Set to false once state 90 has drawn the game background; state 104 sets it back to true
     * before returning to 90.
     */
    public boolean bDrawGameBg = true;
    // ALL-USERS Ranking...
    public String[] rankerName;
    public int[] rankerRank;
    public int[] rankerPoint;
    public int[] ranking;
    /**
     * The gu* arrays are indexed by slot 0 to 3, and slot 0 is the local player. A slot whose
     * guLocation parity differs from guLocation[0] is on the opposing side.
     */
    public boolean[] guJoin;
    public int[] guLocation;
    public int[] guHp;
    public int[] guFaceType;
    public int[] guAid;
    public int[] guAidCnt;
    public int TIMER_PERIOD;
    public Bitmap[] menuPicImg;
    public Bitmap[] faceUI;
    public Bitmap[] menuArrowImg;
    public Bitmap[] sprbodyImg;
    public Sprite[] sprbodySprite;
    public Bitmap[][] sprheadImg;
    public Sprite[][] sprheadSprite;
    public Bitmap[][] sprwepyImg;
    public Sprite[][] sprwepSprite;
    /**
     * Cursor per menu level; selectStack[stackPos] is the highlighted entry on the current screen.
     */
    public int[] selectStack;
    public int stackPos;
    public boolean selectedSkill;
    public boolean bKey;
    public int timeoutCount;
    public boolean payConnecting;
    public pow pClass;
    public GameCanvas gamecanvas;

    // Paints the current state on each frame; also drives the server ping and the turn timer.
    void paintSub() {
        // bBlockPause stays set only while connecting (states 3 and 10000); every other state
        // clears it on each frame.
        if(state != 3 && state != 10000)
            bBlockPause = false;
        // While paused, only the resume screen is drawn. Pinging, the timers and the state logic
        // are all skipped for that frame.
        if(bPause) {
            drawResumeScreen();
            drawOffImgOnDeviceImg();
            return;
        }
        if(Communicator.isConnected && !payConnecting) {
            // Each connected frame raises pingCount, and a ping goes out once it passes 100, so
            // there is one ping every 102 frames. The payment connection suspends this.
            if(Communicator.pingCount > 100) {
                Communicator.pingCount = 0;
                sendPacket(39327);
                bKey = false;
                timeoutCount++;
                // The 21st ping without timeoutCount being lowered drops the connection with error
                // 13. The pause menu holds the counter at 1 while it is shown.
                if(timeoutCount > 20) {
                    timeoutCount = 0;
                    tmpMsgErr = 13;
                    bExitPopup = false;
                    serverDisconnect();
                }
            } else {
                Communicator.pingCount++;
            }
        }
        // An open pause menu freezes the bar and turn timers, as well as the ping-independent
        // countdown.
        if(!bPauseMenu) {
            if(timer1 == 1) {
                timer1 = 0;
                // Accuracy-bar tick. The bar moves tmpBarSpeed pixels per tick and stops at refCX
                // + 28 + tmpBarSpeed. For example, with refCX = 120 and speed 5 it stops at 153.
                // The timer is re-armed only while the bar is still at or below that limit.
                if(state == 97) {
                    tmpAccPointX += tmpBarSpeed;
                    if(tmpAccPointX > (refCX - 44 + 72 + tmpBarSpeed))
                        tmpAccPointX = refCX - 44 + 72 + tmpBarSpeed;
                    else
                        SetTimer1(1, false);
                } else {
                    // Turn countdown: one second is counted per firing, and the timer is re-armed
                    // with 9.
                    g_remainSec--;
                    // When time runs out, action 1 is forced, the bar is pinned at its end and the
                    // accuracy is sent, so the turn still completes.
                    if(g_remainSec == 0) {
                        gMyAct = 1;
                        tmpAccPointX = refCX - 44 + 72 + tmpBarSpeed;
                        sendAccuracy();
                    } else if(g_remainSec < 6)
                        g_repaintSec = true;
                    SetTimer1(9, false);
                }
            } else if(timer1 > 0)
                timer1--;
        }
        // preState keeps the state this frame started in, even if a case below calls setState.
        preState = state;
        switch(state) {
        case 0:
            if(stateCount < 2) {
                stateCount = 2;
                // A failed image load is swallowed. The logo timer below still starts, so the
                // screen moves on after 3000 ms.
                try {
                    logoImg = createImage("gamevillogo");
                    softbg = createImage("softbg");
                    // Centres the logo and a 12-pixel band beneath it. For example, swHeight 320
                    // and a logo 60 high give logoY 124 and a loading bar at 189.
                    logoY = (swHeight - (logoImg.getHeight() + 12)) / 2;
                    loadingBarY = logoY + logoImg.getHeight() + 5;
                    loadingBarW = logoImg.getWidth();
                } catch (Exception ex) {
                }
                logoStartTime = System.currentTimeMillis();
                GVDrawer.fillRect(offG, 0, 0, swWidth, swHeight, 16777215);
            }
            RestoreLCD();
            GVDrawer.drawImage(g, logoImg, swWidth / 2, logoY, 986880);
            if(System.currentTimeMillis() - logoStartTime > 3000L) {
                logoImg = null;
                state = 5;
            }
            break;

        case 3:
            RestoreLCD();
            // Connection attempts are limited to 20000 ms' worth of frames; with TIMER_PERIOD 100
            // that is 200 frames. TIMER_PERIOD must be non-zero.
            if(stateCount > 20000 / TIMER_PERIOD) {
                tmpMsgErr = 7;
                serverDisconnect();
            } else {
                drawProcess();
                Flush();
            }
            break;

        case 4:
            RestoreLCD();
            drawError();
            // The extra button appears only for error 7, the connection timeout raised in states 3
            // and 10000.
            if(bExitPopup)
                drawExitPopup(g);
            else if(tmpMsgErr == 7)
                drawBtn(-1, 2);
            Flush();
            break;

        case 5:
            GVDrawer.fillRect(g, 0, 0, swWidth, swHeight, 0);
            drawBox(g, refCX, refCY, 120, 100, 0);
            drawStringCenterCol(g, refCX, (refCY - 21) - 10, GAME_STR[35], 0xffffff);
            drawStringCenterCol(g, refCX, (refCY - 21) + 5, GAME_STR[36], 0xffffff);
            // Two-button dialog. The selected button gets box style 3 and white text; the other
            // gets style 2 and grey text.
            for(t = 0; t < 2; t++) {
                if(selectStack[stackPos] == t) {
                    drawString(g, GAME_STR[t + 40],
                            (refCX - 28) + t * 55, refCY + 28,
                            983040, 0xffffff);
                    drawBox(g, (refCX - 42) + t * 55, refCY + 25, 29, 14, 3);
                    continue;
                }
                drawBox(g, (refCX - 42) + t * 55, refCY + 25, 29, 14, 2);
                drawString(g, GAME_STR[t + 40], (refCX - 28) + t * 55, refCY + 28,
                        983040, 0x646464);
            }

            Flush();
            break;

        case 6:
            if(stateCount < 2) {
                stateCount = 2;
                titleName = GAME_STR[18];
                drawBgMenu(offG);
            }
            drawNotice();
            Flush();
            break;

        case 7:
            if(stateCount < 2) {
                stateCount = 2;
                titleName = GAME_STR[64];
                drawBgMenu(offG);
            }
            RestoreLCD();
            drawBox(g, refCX, refCY, 140, 64, 0);
            drawStringCenterCol(g, refCX, refCY - 28, GAME_STR[64] + "!", 16777215);
            drawStringCenterCol(g, refCX, (refCY - 28) + 17, regID, 16777215);
            drawOk((refCY - 28) + 34 + 3);
            Flush();
            break;

        case 10:
            if(stateCount < 2) {
                stateCount = 2;
                // Drops the face images before the menu resources are reloaded.
                for(int j = 0; j < faceUI.length; j++)
                    faceUI[j] = null;

                setMenuResoure();
                // title
                titleName = GAME_STR[9];
                MENU_NUM = 6;
                drawMenu();
            }
            RestoreLCD();
            GVDrawer.drawImage(
                    g,
                    menuPicImg[selectStack[stackPos]],
                    refCX - 40,
                    refCY - 59,
                    0);
            drawTextBox(g, tMenu[selectStack[stackPos]], refCX - 65, refCY + 21, 130, 23, false, true);
            // menu box
            drawMenuC(g);

            if (bExitPopup) {
                // exit popup
                drawExitPopup(g);
            } else {
                drawBtn(-1, 2);
            }
            Flush();
            break;


        case 11:
            if(stateCount < 2) {
                stateCount = 2;
                // title
                titleName = tMenu[0];
                MENU_NUM = 3;
                drawMenu();
            }

            GVDrawer.drawImage(g, offImg, 0, 0, 0);
            drawTextBox(g, tBattleMenu[selectStack[stackPos]], refCX - 65, refCY -21, 130, 23, false, true);
            drawMenuC(g);
            drawBtn(-1, 1);
            Flush();
            break;

        case 12:
            if(stateCount < 2) {
                stateCount = 2;
                // title
                titleName = tMenu[1];
                MENU_NUM = 2;
                drawMenu();
            }
            RestoreLCD();
            drawTextBox(g, tMissionMenu[selectStack[stackPos]], refCX - 65, refCY -21, 130, 23, false, true);
            drawMenuC(g);
            drawBtn(-1, 1);
            Flush();
            break;

        case 16:
            if(stateCount < 2) {
                stateCount = 2;
                // title
                titleName = tMenu[2];
                MENU_NUM = 6;
                drawMenu();
            }
            RestoreLCD();
            drawTextBox(g, tInfoMenu[selectStack[stackPos]], refCX - 65, refCY -21, 130, 23, false, true);
            drawMenuC(g);
            drawBtn(-1, 1);
            Flush();
            break;

        case 20:
            if(stateCount < 2) {
                stateCount = 2;
                MENU_NUM = 2;
                drawInviteSelect(offG);
            }
            RestoreLCD();
            for(t = 0; t < 2; t++) {
                if (selectStack[stackPos] == t) {
                    drawBox(g, refCX - 64, refCY - 26 + 30 * t, 128, 21, 3);
                    drawString(g, GAME_STR[t + 38], width / 2, refCY - 24 + 30 * t, 983040, 0xffffff);
                }
            }
            drawBtn(-1,1);
            Flush();
            break;

        case 21: {
            int k = refCY - 80;
            if(stateCount < 2) {
                stateCount = 2;
                AlphabetCursor = 0;
                strInput = "";
                drawInvite(offG, k);
            }
            RestoreLCD();
            drawStringCenterCol(g, refCX, k + 85 + 5, strInput, 4325185);
            drawAlphabet(AlphabetCursor, k + 85 + 28);
            // The caret blinks: it is drawn on two frames out of every four.
            if(stateCount % 4 < 2) {
                int l = fontWhite.stringWidth(strInput);
                // At 12 characters the caret is drawn two "A" widths further left than the text
                // end.
                if(strInput.length() == 12)
                    l -= fontWhite.stringWidth("A") * 2;
                DrawLine(g, refCX + l / 2, k + 85 + 20, refCX + l / 2 + 8, k + 85 + 20, 0xffffff);
            }
            // Button style 1 is shown while the input is empty and style 3 once it has text.
            if(strInput.length() == 0)
                drawBtn(4, 1);
            else
                drawBtn(4, 3);
            Flush();
            break;
        }

        case 80:
            if(stateCount < 2) {
                stateCount = 2;
                // title
                titleName = tInfoMenu[0];
                drawBgMenu(offG);
            }
            RestoreLCD();
            drawInfoRecord();
            drawBtn(-1, 1);
            Flush();
            break;

        case 81:
            if(stateCount < 2) {
                stateCount = 2;
                // title
                titleName = tInfoMenu[1];
                drawBgMenu(offG);
            }
            RestoreLCD();
            drawInfoAbil();
            drawBtn(-1, 1);
            Flush();
            break;

        case 82:
            if(stateCount < 2) {
                stateCount = 2;
                // title
                titleName = tInfoMenu[2];
                drawInfoSkill(offG);
            }
            RestoreLCD();
            drawInfoSkillSel();
            drawBtn(-1, 1);
            Flush();
            break;

        case 83:
            if(stateCount < 2) {
                stateCount = 2;
                // title
                titleName = tInfoMenu[3];
                drawBgMenu(offG);
            }
            RestoreLCD();
            drawInfoEtc();
            drawBtn(-1, 1);
            Flush();
            break;

        case 84:
            if(stateCount < 2) {
                AlphabetCursor = 0;
                stateCount = 2;
                // title
                titleName = tInfoMenu[4];
                drawInfoScriptBg(offG);
            }
            RestoreLCD();
            drawInfoScript(g);
            if(strInput.length() == 0) {
                drawBtn(4, 1);
            } else {
                drawBtn(4, 3);
            }
            Flush();
            break;

        case 85:
            if(stateCount < 2) {
                stateCount = 2;
                switch(state) {
                case 85:
                    titleName = tInfoMenu[5];
                    break;

                default:
                    break;
                }
                drawInfoNameBg(offG);
            }
            RestoreLCD();
            drawInfoName(g);
            if(strInput.length() == 0) {
                drawBtn(4, 1);
            } else {
                drawBtn(4, 3);
            }
            Flush();
            break;

        case 86:
            if(stateCount < 2) {
                stateCount = 2;
                MENU_NUM = 2;
            }
            RestoreLCD();
            drawInfoName(g);
            drawInfoNameConfirm(g);
            Flush();
            break;

        case 87:
            if(stateCount < 2) {
                stateCount = 2;
                // title
                titleName = tMenu[4];
                MENU_NUM = 6;
                drawMenu();
            }
            RestoreLCD();
            drawTextBox(g, tHelpMenu[selectStack[stackPos]], refCX - 65, refCY -21, 130, 23, false, true);
            // menu box
            drawMenuC(g);

            drawBtn(-1, 1);
            Flush();
            break;

        case 88: {
            if(stateCount < 2) {
                stateCount = 2;
                // title
                titleName = tMenu[3];
                MENU_NUM = 3;
                drawOption(offG);
            }
            RestoreLCD();
            int k1 = refCY - 40;
            // Three option rows, 26 pixels apart. The highlighted row gets white text, two boxes
            // and blinking arrows; the others are drawn grey.
            for(t = 0; t < 3; t++) {
                if(selectStack[stackPos] == t) {
                    drawString(g, OPTION_STR[t], (refCX - 45), k1 + 2 + 26 * t,
                            983040, 0xffffff);
                    switch(t) {
                    case 0:
                        drawString(g, str_Speed[m_spdFlag], refCX + 53, k1 + 2, 983040, 0xffffff);
                        break;

                    case 1:
                        drawString(g, OPTION_STR[g_inviteCursor + 8], (refCX + 53), k1 + 2 + 26 * t,
                                983040, 0xffffff);
                        break;

                    case 2:
                        if(getVolume() > 0) {
                            // Volume is drawn as one 6-pixel bar per level, 8 pixels apart.
                            for(int j = 0; j < getVolume(); j++)
                                GVDrawer.fillRect(g, (refCX + 34) + 8 * j, (k1 + 4) + 26 * t, 6, 13, 0xffffff);
                        } else {
                            drawString(g, OPTION_STR[(getVolume() > 0 ? 0 : 1) + 6], (refCX + 53),
                                    k1 + 2 + 26 * t, 983040, 0xffffff);
                        }
                        break;

                    default:
                        break;
                    }
                    drawBox(g, refCX - 93, k1 + 26 * t, 96,
                            21, 3);
                    drawBox(g, refCX + 13, k1 + 26 * t, 80,
                            21, 3);
                    if(stateCount % 4 < 2)  {
                        drawImage2(refCX + 6, (k1 + 7) + 26 * t,
                                menuArrowImg[1]);
                        drawImageMir(refCX + 100, (k1 + 7) + 26 * t,
                                menuArrowImg[1]);
                    }
                } else {
                    switch(t) {
                    case 0:
                        drawString(g, str_Speed[m_spdFlag], refCX + 53, k1 + 2,
                                983040, 0x646464);
                        break;

                    case 1:
                        drawString(g, OPTION_STR[g_inviteCursor + 8], (refCX + 53), (k1 + 2) + 26
                                * t, 983040, 0x646464);
                        break;

                    case 2:
                        if(getVolume() > 0) {
                            for(int j = 0; j < getVolume(); j++) {
                                GVDrawer.fillRect(g, (refCX + 34) + j * 8, (k1 + 4) + 26
                                        * t, 6, 13, 0x646464);
                            }
                        } else {
                            drawString(g, OPTION_STR[(getVolume() > 0 ? 0 : 1) + 6], (refCX + 53), (k1 + 2)
                                    + 26 * t, 983040, 0x646464);
                        }
                        break;

                    default:
                        break;
                    }
                }
            }
            drawBtn(-1, 1);
            Flush();
            break;
        }

        case 89:
            if(stateCount < 2) {
                stateCount = 2;
                g_helpIdx = 0;
            }
            RestoreLCD();
            drawHelp();
            drawBtn(-1, 1);
            Flush();
            break;

        case 90:
            // The background and UI are drawn only on the first frame after bDrawGameBg is set.
            if(bDrawGameBg) {
                drawBg();
                drawUI();
                bDrawGameBg = false;
            }

            if(stateCount < 2) {
                stateCount = 2;
                t_showJoin = false;
            }

            // A join event redraws the faces into the off-screen canvas once. The join notice
            // replaces the wait message only when that slot's face type is 0.
            if(t_joinUser) {
                if(guFaceType[tmpGamerIdx] == 0)
                    t_showJoin = true;
                drawFace(offG);
                t_joinUser = false;
            }
            RestoreLCD();
            drawCharWait(g);
            if(t_showJoin)
                drawJoinUser();
            else
                drawWait();
            Flush();
            break;

        case 91:
            RestoreLCD();
            drawCharWait(g);
            drawStartStage();
            Flush();
            // The start request is sent only on the frame where stateCount equals 1500 ms' worth
            // exactly.
            if(stateCount == 1500 / TIMER_PERIOD)
                sendPacket(1038);
            break;

        case 92:
            if(stateCount < 2)
                stateCount = 2;
            RestoreLCD();
            drawCharWait(g);
            // Timeline in milliseconds: nothing before 500, message 0 until 1500, message 1 after
            // that, and at 2500 turn counting restarts in state 93.
            if(stateCount >= 500 / TIMER_PERIOD && stateCount < 1500 / TIMER_PERIOD)
                drawMent(g, 0);
            else if(stateCount >= 1500 / TIMER_PERIOD)
                drawMent(g, 1);
            Flush();
            if(stateCount == 2500 / TIMER_PERIOD) {
                g_turnCnt = 0;
                setState(93);
            }
            break;

        case 93:
            if(stateCount < 2) {
                systemGc();
                stateCount = 2;
                // Each entry into state 93 counts one turn. The battle ends once either team is
                // empty or the local player's HP is 0.
                g_turnCnt++;
                if(g_myTeamCnt == 0 || g_enTeamCnt == 0 || guHp[0] == 0)
                    setState(103);
                else
                    checkAid();
            } else if(stateCount == 1000 / TIMER_PERIOD)
                sendPacket(1025);
            RestoreLCD();
            drawCharWait(g);
            // The turn counter and waiting message are drawn only for turns 1 to 99 while both
            // sides and the local player are alive.
            if(g_turnCnt > 0 && g_turnCnt < 100 && g_myTeamCnt != 0 && g_enTeamCnt != 0 && guHp[0] != 0) {
                drawTurnCnt(g);
                drawSelMsg(g, 2);
                checkWaitTime();
            }
            Flush();
            break;

        case 94:
            if(stateCount < 2) {
                stateCount = 2;
                g_repaintSec = true;
                t_bDrawSelBar = false;
            }
            RestoreLCD();

            if (bPauseMenu) {
                int k2;
                // Holding timeoutCount at 1 keeps the ping timeout from firing while the menu is
                // open.
                timeoutCount = 1;
                // Undoing the frame's increment freezes stateCount while the pause menu is up.
                stateCount -= 1;
                k2 = refCY - 46;
                drawBox(g, refCX, k2 + 48, 160, 110, 0);
                for (int j = 0; j < 3; j++) {
                    drawStringCenterCol(g, refCX, k2 + (17 * j), GAME_STR[60 + j], 0xffffff);
                }
                // Seconds left in the 15-second pause; 4200 ms elapsed gives 15 - 4 = 11. The menu
                // closes on its own at 0.
                int remain = (int) (15 - ((System.currentTimeMillis() - pauseStartTime) / 1000));

                drawStringCenterCol(g, refCX, k2 + 51 + 5, GAME_STR[63] + "  ", 0xffffff);
                drawStringCol(g, refCX + 45, k2 + 51 + 5, (new StringBuilder()).append("").append(remain).toString(), 16400640);
                for (int j = 0; j < 2; j++) {
                    if (pauseMenuCursor == j) {
                        drawBox(g, (refCX - 42) + 55 * j, k2 + 68 + 10, 29, 15, 3);
                        drawString(g, GAME_STR[40 + j], (refCX - 28) + 55 * j, k2 + 68 + 9, 983040, 0xffffff);
                    } else {
                        drawBox(g, (refCX - 42) + 55 * j, k2 + 68 + 10, 29, 15, 2);
                        drawString(g, GAME_STR[40 + j], (refCX - 28) + 55 * j, k2 + 68 + 9, 983040, 0x646464);
                    }
                }
                if (remain <= 0) {
                    bPauseMenu = false;
                }
            } else {
                drawCharWait(g);
                drawSelActBtn(g);
                drawSelMsg(g, 0);
            }
            Flush();
            break;

        case 95:
            if(stateCount < 2) {
                stateCount = 2;
                menuIndex = 0;
                g_repaintSec = true;
            }
            RestoreLCD();
            drawCharWait(g);
            drawSelMsg(g, 1);
            drawSelSkl(g);
            Flush();
            break;

        case 96:
            if(stateCount < 2) {
                stateCount = 2;
                switch(gMyAct) {
                case 0:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    // Actions 0 and 3 to 7 default to the first joined slot on the opposing side.
                    // With at most one enemy left, the choice is sent without asking.
                    for(t = 1; t < 4; t++)
                        if(guJoin[t] && guLocation[t] % 2 != guLocation[0] % 2) {
                            gMyTargetIdx = t;
                            break;
                        }
                    if(g_enTeamCnt <= 1)
                        sendChoice();
                    break;

                case 9:
                case 10:
                    // Actions 9 and 10 target the local player. With no teammate the choice is
                    // sent and the frame ends here, so nothing is drawn or presented.
                    gMyTargetIdx = 0;
                    if(g_myTeamCnt <= 1) {
                        sendChoice();
                        return;
                    }
                    break;

                default:
                    sendChoice();
                    break;
                }
            }
            RestoreLCD();
            drawCharWait(g);
            drawSelActBtn(g);
            drawSelTarget(g);
            drawSelMsg(g, 1);
            Flush();
            break;

        case 97:
            RestoreLCD();
            if(stateCount < 2) {
                stateCount = 2;
                // Actions above 2 skip the accuracy bar and send at once. Actions 0 to 2 start the
                // bar that the timer tick above advances.
                if(gMyAct > 2) {
                    selectedSkill = true;
                    drawCharWait(g);
                    drawSelActBtn(g);
                    sendAccuracy();
                } else {
                    selectedSkill = false;
                    drawCharWait(g);
                    drawSelActBtn(g);
                    setSelBar();
                    drawSelBar(g);
                    drawSelPoint(g);
                }
            } else if(stateCount > 0) {
                drawCharWait(g);
                drawSelActBtn(g);
                drawSelBar(g);
                drawSelPoint(g);
            } else {
                drawCharWait(g);
                drawSelActBtn(g);
                drawSelBar(g);
                drawSelPoint(g);
            }
            break;

        case 98:
            RestoreLCD();
            if(stateCount < 2) {
                stateCount = 2;
                drawCharWait(g);
                drawSelActBtn(g);
                drawSelBar(g);
                if(gMyAct <= 2 && t_bDrawSelBar)
                    drawSelPoint(g);
                Flush();
            } else if(stateCount == 4) {
                drawCharWait(g);
                drawSelActBtn(g);
                drawSelBar(g);
                sendPacket(1027);
            } else {
                drawCharWait(g);
                drawSelActBtn(g);
                if(stateCount < 4)
                    drawSelBar(g);
            }
            if(stateCount >= 4) {
                drawSelMsg(g, 2);
                checkWaitTime();
            }
            break;

        case 99:
            RestoreLCD();
            if(stateCount < 2)
                stateCount = 2;
            drawCharWait(g);
            drawSelAct();
            // From the fourth frame on, the action cursors are reset and checkAct runs on every
            // frame until the state changes.
            if(stateCount >= 4) {
                gActCur = 0;
                g_actAnoCur = 0;
                checkAct();
            }
            break;

        case 100:
            RestoreLCD();
            drawCharWait(g);
            drawBox(g, refCX, refCY - 25, 114, 23, 0);
            drawStringCenterCol(g, refCX, refCY - 38, GAME_STR[8], 0xffffff);

            // The message is shown for 1000 ms, then the next turn starts in state 93.
            if(stateCount < 2)
                stateCount = 2;
            else if(stateCount == 1000 / TIMER_PERIOD)
                setState(93);
            break;

        case 101:
            RestoreLCD();
            drawCharWait(g);
            Flush();
            // initAct runs for exactly one frame before playback starts in state 102.
            initAct();
            setState(102);
            break;

        case 102:
            RestoreLCD();
            drawAct();
            drawSelAct();
            drawResult();
            Flush();
            // actCnt advances once per frame before setAct reads it.
            actCnt++;
            setAct();
            break;

        case 103:
            RestoreLCD();
            drawCharWait(g);
            Flush();
            if(stateCount < 2) {
                stateCount = 2;
                sendPacket(1025);
            }
            break;

        case 104:
            RestoreLCD();
            if(stateCount < 2) {
                int l1;
                stateCount = 2;
                // Sprite data is cleared before the reference is dropped. The tables are 3 body
                // sprites, 10 heads and 2 weapons with 3 sprites each, and a GC follows the
                // release.
                sprbodyImg[0] = null;
                sprbodyImg[1] = null;
                for(l1 = 0; l1 < 3; l1++) {
                    if(sprbodySprite[l1] != null)
                        sprbodySprite[l1].clear();
                    sprbodySprite[l1] = null;
                }
                for(l1 = 0; l1 < 10; l1++) {
                    sprheadImg[l1][0] = null;
                    sprheadImg[l1][1] = null;
                    for(int j1 = 0; j1 < 3; j1++) {
                        if(sprheadSprite[l1][j1] != null)
                            sprheadSprite[l1][j1].clear();
                        sprheadSprite[l1][j1] = null;
                    }
                }
                for(l1 = 0; l1 < 2; l1++) {
                    sprwepyImg[l1][0] = null;
                    sprwepyImg[l1][1] = null;
                    for(int k1 = 0; k1 < 3; k1++) {
                        if(sprwepSprite[l1][k1] != null)
                            sprwepSprite[l1][k1].clear();
                        sprwepSprite[l1][k1] = null;
                    }
                }
                systemGc();
            }
            // For 1000 ms the end-of-stage screen is shown. On the frame where stateCount equals
            // exactly that count, the opposing slots are removed and aid is reset to 99 with a
            // count of 0. The game then returns to the waiting room with the background redrawn.
            if(stateCount < 1000 / TIMER_PERIOD) {
                drawCharWait(g);
                drawEndStage();
                Flush();
            } else if(stateCount == 1000 / TIMER_PERIOD) {
                drawCharWait(g);
                for(t = 1; t < 4; t++)
                    if(guJoin[t] && guLocation[t] % 2 != guLocation[0] % 2)
                        guJoin[t] = false;
                g_enTeamCnt = 0;
                sendPacket(1036);
                for(t = 0; t < 4; t++) {
                    guAid[t] = 99;
                    guAidCnt[t] = 0;
                }
                setState(90);
                bDrawGameBg = true;
            } else {
                drawCharWait(g);
            }
            break;

        case 105:
            RestoreLCD();
            // This state uses 5 rather than 2 as its entry marker, so its 1500 ms timeline starts
            // three frames further along.
            if(stateCount < 5) {
                stateCount = 5;
                setMenuResoure();
                if(g_battleResult == 1) {
                    play(5);
                } else {
                    play(5);
                }
            }
            if(stateCount < 1500 / TIMER_PERIOD) {
                drawBar(g);
                drawCharWait(g);
                drawMent(g, 2);
                Flush();
            } else if(stateCount >= 1500 / TIMER_PERIOD) {
                drawBar(g);
                drawCharWait(g);
                drawEndBattle();
                Flush();
            }

            break;

        case 161:
            if(stateCount < 2) {
                stateCount = 2;
                titleName = tMenu[5];
                MENU_NUM = 3;
                drawMenu();
            }
            RestoreLCD();
            drawTextBox(g, nRANKING_MAIN[selectStack[stackPos]],
                    refCX - 65, refCY - 21, 130, 23, false, true);
            drawMenuC(g);
            drawBtn(-1, 1);
            Flush();
            break;
        case 162:
        case 163:
        case 164:
            if(stateCount < 2) {
                stateCount = 2;
                // States 162 to 164 map to nRANKING_MAIN entries 0 to 2. Only 162 labels the
                // points row with nRANKING_MAIN[0].
                titleName = nRANKING_MAIN[state - 162];
                MENU_NUM = 2;
                drawMenu();
                x = (swWidth - 120) / 2;
                y = (swHeight - 120) / 2;
                drawBorderBox(offG, x, y, 120, 21);
                drawString(offG, regID, swWidth / 2, y + 2, 983040, 0xffffff);
                drawBorderBox(offG, x, y + 20, 120, 21);
                drawString(offG, GAME_STR[4], x + 4, y + 22, 0, 0xffffff);
                drawNumberImg(offG, x + 108, y + 22, ranking[rankingType], 0);
                String s;
                switch(state) {
                case 162:
                    s = nRANKING_MAIN[0];
                    break;
                default:
                    s = GAME_STR[3];
                    break;
                }
                drawBorderBox(offG, x, y + 40, 120, 21);
                drawString(offG, s, x + 4, y + 42, 0, 0xffffff);
                drawNumberImg(offG, x + 108, y + 42, rankingPointMe, 0);
            }
            RestoreLCD();
            drawTextBox(g, nRANKING_LIST[selectStack[stackPos]],
                    refCX - 65, (refCY - 21) + 30, 130, 23, false, true);
            drawMenuC(g);
            drawBtn(-1, 1);
            Flush();
            break;
        case 170:
        case 171:
            if(stateCount < 2) {
                stateCount = 2;
                titleName = nRANKING_LIST[state - 170];
                drawBackground(offG);
                int x2 = refCX - 60;
                int y2 = refCY - 95;
                String s;
                switch(selectedRankingType) {
                case 162:
                    s = nRANKING_MAIN[0];
                    break;
                case 163:
                    s = GAME_STR[3];
                    break;
                default:
                    s = GAME_STR[3];
                    break;
                }
                // Three rankers, 65 pixels apart, so the ranker arrays need at least 3 entries.
                for(int i = 0; i < 3; i++) {
                    drawString(offG, rankerName[i], refCX, y2 + 2 + 65 * i, 983040, 0xffffff);
                    drawBorderBox(offG, x2, y2 + 20 + 65 * i, 120, 21);
                    drawBorderBox(offG, x2, y2 + 40 + 65 * i, 120, 21);
                    drawString(offG, GAME_STR[4], x2 + 4, y2 + 22 + 65 * i, 0, 0xffffff);
                    drawNumberImg(offG, x2 + 108, y2 + 22 + 65 * i, rankerRank[i], 0);
                    drawString(offG, s, x2 + 3, y2 + 42 + 65 * i, 0, 0xffffff);
                    drawNumberImg(offG, x2 + 108, y2 + 42 + 65 * i, rankerPoint[i], 0);
                }
            }
            RestoreLCD();
            drawBtn(-1, 1);
            break;
        case 300: {
            if(stateCount < 2) {
                stateCount = 2;
                disconnect();
                stopSound();
                logoImg = createImage("outro");
            }
            GVDrawer.fillRect(g, 0, 0, this.width, height, 0);
            // The local width shadows the field; the fill above uses this.width for the screen.
            int width = logoImg.getWidth();
            // Two strips of the outro image are drawn, 19 rows at the centre and 23 rows near the
            // bottom. After 30 frames the app is destroyed.
            GVDrawer.drawClipImage(logoImg, refCX - width / 2, refCY - 10, width, 19, 0, 0);
            GVDrawer.drawClipImage(logoImg, refCX - width / 2, height - 26, width, 23, 0, 19);
            Flush();
            if(stateCount > 30)
                pClass.destroyApp();
            break;
        }

        case 10000:
            RestoreLCD();
            // The connection is started only on the frame where stateCount equals 1.
            if(stateCount == 1)
                serverConnecting();
            if(stateCount > 20000 / TIMER_PERIOD) { // 20초 동안 로딩성공 못하면 강제 종료
                tmpMsgErr = 7;
                serverDisconnect();
            } else {
                drawProcess();
                Flush();
            }
            break;

        default:
            break;
        }
        // Every state that breaks out of the switch is presented here. The paused path and the
        // early return in state 96 skip this.
        gamecanvas.drawOffImgOnDeviceImg();
    }
}
