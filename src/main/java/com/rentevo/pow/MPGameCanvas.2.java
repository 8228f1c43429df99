package com.rentevo.pow;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.rentevo.pow.gvl.GOFont;
import com.rentevo.pow.gvl.GVDrawer;
import com.rentevo.pow.gvl.GVKeyConstants;
import com.rentevo.pow.net.Communicator;
import com.rentevo.pow.net.PacketHandler;

public class MPGameCanvas extends GameCanvas implements MPProtocol2, PacketHandler, GVKeyConstants, MPConstant,
        MPConstant_array {

    public int t_dx;
    public int t_dy;
    public Bitmap[] menuPicImg;

    public Bitmap borderHImg;
    public Bitmap borderVImg;
    public Bitmap titleBoxImg;
    public Bitmap patternImg;
    public Bitmap menuiconImg;

    public int tmpMsgErr;

    public int height;
    public int width;
    public int spry;
    public int sprx;

    public int gBgType;
    public int g_battleResult;
    public int g_myTeamCnt;
    public int g_enTeamCnt;

    public int t_actCnt;
    public int actCnt;
    public int actEndCnt;
    public int actTargetIdx;
    public int actTargetAct;
    public int actTarget2Idx;
    public int actTarget2Act;
    public int actIdx;
    public int swWidth;
    public int swHeight;
    public int actResultCnt;
    public int t;
    public int gActCur;

    public int barWidth;

    public int tmpPtnIdx;
    public int tmpVal;

    public Bitmap[] gamebg;

    public Sprite[] sprAidEffSprite;

    public String titleName = "";

    public Canvas offG;
    public Canvas g = null;

    public GOFont fontWhite = null;

    public boolean bWaitTime = false;
    public boolean bRegist;
    public boolean t_bLocation;

    public int pauseReserve = 0;

    public boolean guJoin[];
    public int guLocation[];
    public int guMaxHp[];
    public int guHp[];
    public int guMp[];
    public int guFaceType[];
    public int guAct[];
    public int guActCur[];
    public int guActCnt[];
    public int guActEndCnt[];
    public int guPosX[];
    public int guPosY[];
    public int guEffect[];
    public int guFrame[];

    public int guWaitFrame[];

    public Bitmap[][] sprEffImg;

    public byte[] actData;

    public boolean isReConnect;
    public boolean forcedDiss;

    public int stateCount;
    public int netErrState;
    public Bitmap[] uiImg;

    public long startWaitTime;

    public int state;
    public Communicator communicator;

    /**
     * Advances the targets' reaction animations and starts new ones at set ticks of the actor's
     * animation. actTargetIdx and actTarget2Idx use -1 for no target.
     */
    void checkTargetAni() {
        if (this.guActCur[this.actIdx] != 12 && this.guActCur[this.actIdx] != 13
                && this.actData[this.gActCur + 28] != 3) {
            // A reaction runs until guActEndCnt, then the slot returns to pattern 0 and setPos
            // places it again.
            if (this.actTargetIdx != -1 && this.guActCur[this.actTargetIdx] != 0) {
                this.guActCnt[this.actTargetIdx]++;
                if (this.guActCnt[this.actTargetIdx] >= this.guActEndCnt[this.actTargetIdx]) {
                    this.guActCur[this.actTargetIdx] = 0;
                    this.setPos(this.actTargetIdx);
                }
            }
            if (this.actTarget2Idx != -1 && this.guActCur[this.actTarget2Idx] != 0) {
                this.guActCnt[this.actTarget2Idx]++;
                if (this.guActCnt[this.actTarget2Idx] >= this.guActEndCnt[this.actTarget2Idx]) {
                    this.guActCur[this.actTarget2Idx] = 0;
                    this.setPos(this.actTarget2Idx);
                }
            }
        }
        switch (this.guActCur[this.actIdx]) {
            case 3:
            case 9:
            case 10:
            case 11:
            case 14:
                switch (this.actTargetAct) {
                    case 1:
                    case 4:
                        // Hits land on odd ticks. For pattern 11 they land only up to tick 10,
                        // followed by one last hit at tick 17 with a 3-tick reaction.
                        if (this.guActCur[this.actIdx] == 11 && this.actCnt == 17) {
                            this.setAniDamage();
                            this.guActEndCnt[this.actTargetIdx] = 3;
                            break;
                        }
                        if (this.actCnt % 2 == 1 && (this.guActCur[this.actIdx] != 11 || this.actCnt <= 10)) {
                            this.setAniDamage();
                            this.guActEndCnt[this.actTargetIdx] = 2;
                        }
                        break;
                    case 5:
                        // With byte 28 equal to 3, the target enters pattern 5, drawn as an evade,
                        // at tick 0 for the whole action instead of taking hits. The block above
                        // also stops advancing reactions.
                        if (this.actData[this.gActCur + 28] == 3) {
                            if (this.actCnt == 0) {
                                this.guActCur[this.actTargetIdx] = 5;
                                this.guActCnt[this.actTargetIdx] = 0;
                                this.guActEndCnt[this.actTargetIdx] = this.actEndCnt;
                            }
                            break;
                        }
                        if (this.actCnt % 2 == 1) {
                            this.setAniDamage();
                            this.guActEndCnt[this.actTargetIdx] = 2;
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 12:
                if (this.actCnt == 4) {
                    this.actResultCnt = 0;
                    this.play(11);
                    if (this.actData[this.gActCur + 4] != 2) {
                        this.addDustList(12, this.actTargetIdx);
                    }
                }
                break;
            case 13:
                // Byte 4 equal to 13 fires at tick 4. Other values fire at tick 7, with effect 13
                // when byte 4 is 11 and 14 otherwise.
                if (this.actCnt == 4 && this.actData[this.gActCur + 4] == 13) {
                    this.t = 0;
                    while (this.t < 4) {
                        // Equal guLocation parity means the same side, so the effect reaches every
                        // joined slot on the actor's side, the actor included.
                        if (this.guJoin[this.t] && this.guLocation[this.actIdx] % 2 == this.guLocation[this.t] % 2) {
                            this.addDustList(13, this.t);
                        }
                        this.t++;
                    }
                    this.play(5);
                    break;
                }
                if (this.actCnt == 7) {
                    this.t = 0;
                    while (this.t < 4) {
                        if (this.guJoin[this.t] && this.guLocation[this.actIdx] % 2 == this.guLocation[this.t] % 2) {
                            this.addDustList(this.actData[this.gActCur + 4] == 11 ? 13 : 14, this.t);
                        }
                        this.t++;
                    }
                    this.play(5);
                    break;
                }
                if (this.actCnt == 5) {
                    this.actResultCnt = 0;
                }
                break;
            case 15:
                switch (this.actTargetAct) {
                    case 1:
                    case 4:
                        if (this.actCnt == 2) {
                            this.setAniDamage();
                            this.guActEndCnt[this.actTargetIdx] = 4;
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 16:
                switch (this.actTargetAct) {
                    case 1:
                    case 4:
                        // At tick 8 both targets start reacting together.
                        if (this.actCnt == 8) {
                            this.setAniDamage();
                            this.guActEndCnt[this.actTargetIdx] = 3;
                            if (this.actTarget2Idx != -1) {
                                this.guActCur[this.actTarget2Idx] = this.actTarget2Act;
                                this.guActCnt[this.actTarget2Idx] = 0;
                                this.guActEndCnt[this.actTarget2Idx] = 3;
                                if (this.actData[this.gActCur + 28] == 2 || this.actData[this.gActCur + 28] == 1) {
                                    this.addDustList(10, this.actTarget2Idx);
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    public void checkWaitTime() {
        // The first call only arms the timer. Later calls give up after 80 whole seconds, dropping
        // the connection and showing message 13, so 79.9 s still waits.
        if (this.bWaitTime) {
            if (((System.currentTimeMillis() - this.startWaitTime) / 1000L) >= 80L) {
                this.bWaitTime = false;
                this.tmpMsgErr = 13;
                this.bExitPopup = false;
                this.disconnect();
                this.SetTimer1(-1, true);
                this.open(0x4);
            }
        } else {
            this.bWaitTime = true;
            this.startWaitTime = System.currentTimeMillis();
        }
    }

    public void ckeck3SecPause(long time) {
    }

    public void clearGameRoom() {
        // Four player slots.
        this.t = 0;

        while (this.t < 4) {
            this.guJoin[this.t] = false;
            ++this.t;
        }

        this.g_myTeamCnt = 0;
        this.g_enTeamCnt = 0;
    }

    @Override
    public void connected() {
        // Packet 0x116 when bRegist is set, otherwise 262 (0x106).
        if (this.bRegist) {
            this.sendPacket(0x116);
        } else {
            this.sendPacket(262);
        }

    }

    void createGameUiImg() {
        // uiImg must hold at least 54 slots.
        this.uiImg[34] = this.createImage("ui34");
        this.uiImg[35] = this.createImage("ui35");
        this.uiImg[36] = this.createImage("ui36");
        this.uiImg[37] = this.createImage("ui37");
        this.uiImg[38] = this.createImage("ui38");
        this.uiImg[48] = this.createImage("ui48");
        this.uiImg[49] = this.createImage("ui49");
        this.uiImg[52] = this.createImage("ui52");
        this.uiImg[53] = this.createImage("ui53");
    }

    public Bitmap createImage(String name) {
        return this.createMixImage(name);
    }

    void createMenuImg() {
        int idx = 0;

        while (idx < 6) {
            // Only empty slots are loaded, so repeated calls keep existing bitmaps.
            if (this.menuPicImg[idx] == null) {
                this.menuPicImg[idx] = this.createImage("mpic" + idx);
            }

            ++idx;
        }

        if (this.borderHImg == null) {
            this.borderHImg = this.createImage("ui_borderh");
        }

        if (this.borderVImg == null) {
            this.borderVImg = this.createImage("ui_borderv");
        }

        if (this.titleBoxImg == null) {
            this.titleBoxImg = this.createImage("ui_titlebox2");
        }

        if (this.patternImg == null) {
            this.patternImg = this.createImage("ui_back");
        }

        if (this.menuiconImg == null) {
            this.menuiconImg = this.createImage("ui_menuicon2");
        }

    }

    void decreaseVolume() {
        // Steps down with wraparound over six levels: 3 becomes 2, and 0 becomes 5. Level 0 plays
        // no sound.
        Sound.m_VolFlag = (6 + Sound.m_VolFlag - 1) % 6;
        this.stopSound();
        if (Sound.m_VolFlag != 0) {
            this.play(17);
        }
    }

    public void disconnect() {
        // Set before closing so the disconnected callback that may follow skips the error path;
        // disconnected clears it again.
        this.forcedDiss = true;
        this.sendPacket(0x119);
        pause(100L);
        Communicator.isConnected = false;
        Communicator.alive = false;
        pause(300L);
        if (this.communicator != null) {
            this.communicator.close();
        }

        this.communicator = null;
        this.isReConnect = true;
        this.SetTimer1(-1, true);
        pause(100L);
    }

    @Override
    public void disconnected(int netErrState) {
        // A close started by disconnect() is not reported. Any other drop shows an error: states
        // under 10 share message 7, and 10 and above are used as the message id.
        if (!this.forcedDiss) {
            this.netErrState = netErrState;
            if (this.netErrState < 10) {
                this.tmpMsgErr = 7;
            } else {
                this.tmpMsgErr = this.netErrState;
            }

            this.serverDisconnect();
        }

        this.forcedDiss = false;
    }

    void drawAct() {
        this.t = 0;

        // Other slots are drawn first and the actor last, so the actor lands on top. The draw
        // helpers read this.t as their slot, so it must be set before each call.
        while (this.t < 4) {
            if (this.guJoin[this.t] && this.t != this.actIdx) {
                switch (this.guActCur[this.t]) {
                    case 0:
                        this.drawAniWait(this.g);
                        break;
                    case 1:
                    case 4:
                        this.drawAniDamage();
                        this.pauseReserve(120);
                        break;
                    case 5:
                        this.drawAniEva();
                        this.pauseReserve(100);
                        break;
                    case 6:
                        this.drawAniDead();
                        break;
                    default:
                        this.drawAniData();
                }
            }

            ++this.t;
        }

        this.t = this.actIdx;
        switch (this.guActCur[this.actIdx]) {
            case 2:
            case 28:
                this.drawAniMove();
                break;
            case 6:
                this.drawAniDead();
                break;
            default:
                this.drawAniData();
        }

    }

    public void drawAidEff(Canvas canvas, int frame) {
        // Two images alternate each tick within one frame; frame 3 uses idx 6 and 7.
        int idx = frame * 2 + this.stateCount % 2;
        // The mirrored image is placed by reflecting its span. Example: swWidth 240, sprx 50, offx
        // 10, w 20 draws 40..60 normally and 180..200 mirrored.
        if (this.t_bLocation) {
            GVDrawer.drawClipImage(canvas, this.sprEffImg[1][1], this.swWidth
                    - (this.sprx - this.sprAidEffSprite[0].offx[idx] + this.sprAidEffSprite[0].w[idx]),
                    this.spry - this.sprAidEffSprite[0].offy[idx], this.sprAidEffSprite[0].w[idx],
                    this.sprAidEffSprite[0].h[idx], this.sprAidEffSprite[0].x[idx],
                    this.sprAidEffSprite[0].y[idx]);
        } else {
            GVDrawer.drawClipImage(canvas, this.sprEffImg[1][0],
                    this.sprx - this.sprAidEffSprite[0].offx[idx],
                    this.spry - this.sprAidEffSprite[0].offy[idx], this.sprAidEffSprite[0].w[idx],
                    this.sprAidEffSprite[0].h[idx], this.sprAidEffSprite[0].x[idx],
                    this.sprAidEffSprite[0].y[idx]);
        }

    }

    public void drawAlphabetWithBlank(int selected, int y) {
        // 14 columns of 10 px plus a 2 px border gives 142.
        int boxWidth = 14 * 10 + 2;
        int left = this.cX - boxWidth / 2;
        String letters[] = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I",
                "J", "K", "L", "M", "N", "O", "P", "Q", "R",
                "S", "T", "U", "V", "W", "X", "Y", "Z",
                " ", "OK"};
        int innerWidth = boxWidth - 18;
        GVDrawer.fillRect(left, y, boxWidth, 34, 0);
        // The grey cell backs the blank key (index 26, row 1, column 12); the blue one backs OK.
        GVDrawer.fillRect(left + 124 - 2, y + 18, 10, 15, 6710886);
        GVDrawer.fillRect(left + 124 + 8 + 2, y + 18, 18, 15, 255);
        // blinking cursor: index 27 is the "OK" key
        if (this.iThreadCnt % 4 < 2) {
            // OK is 18 px wide, wider than a 10 px cell, so it gets its own highlight.
            if (selected == 27) {
                GVDrawer.fillRect(left + 124 + 8 + 2, y + 18, 18, 15, 16711680);
            } else {
                GVDrawer.fillRect(left + 2 + selected % 14 * 10, y + 1 + selected / 14 * 17, 10, 15, 16711680);
            }
        }

        GVDrawer.setFont(this.fontWhite);
        for (int i = 0; i < letters.length; i++) {
            // "I" is shifted 1 px and "OK" 2 px to the right.
            int offset = i == 8 ? 1 : i == 27 ? 2 : 0;
            GVDrawer.drawString(letters[i], offset + (left + 3 + i % 14 * 10), i / 14 * 17 + y, 0);
        }
    }

    void drawAniDamage() {
        this.tmpPtnIdx = this.guActCur[this.t];
        // Face type 2 uses patterns 21 higher: 2 becomes 23, 3 becomes 24, 5 becomes 26, 6 becomes
        // 27.
        if (this.guFaceType[this.t] == 2) {
            this.tmpPtnIdx += 21;
        }

        this.guFrame[this.t] = SPR_ANI_FRAME[this.tmpPtnIdx];
        // The 2 px step is applied on every draw, so the shift grows for as long as the reaction
        // lasts.
        this.guPosX[this.t] += -2;
        this.guEffect[this.t] = -1;
        this.drawChar(this.g, this.t);
    }

    void drawAniData() {
        this.tmpPtnIdx = this.guActCur[this.t];
        if (this.guFaceType[this.t] == 2 && this.tmpPtnIdx == 3) {
            this.tmpPtnIdx = 24;
        }

        // pattern 12 holds on frame 4 while actCnt runs on
        if (this.tmpPtnIdx == 12 && this.actCnt >= 4) {
            this.t_actCnt = this.actCnt;
            this.actCnt = 4;
        }

        this.guFrame[this.t] = SPR_ANI_FRAME[this.tmpPtnIdx] + this.actCnt;
        // bit 7 is the sign, the low 7 bits the step
        this.tmpVal = aniData[this.tmpPtnIdx][this.actCnt * 3 + 1];
        // Example: 0x83 moves -3 and 0x05 moves +5.
        this.guPosX[this.t] += ((this.tmpVal & 128) > 0 ? -1 : 1) * (this.tmpVal & 127);
        this.tmpVal = aniData[this.tmpPtnIdx][this.actCnt * 3 + 2];
        this.guPosY[this.t] += ((this.tmpVal & 128) > 0 ? -1 : 1) * (this.tmpVal & 127);
        this.drawChar(this.g, this.t);

        // The restore is needed because checkTargetAni reads the same actCnt.
        if (this.tmpPtnIdx == 12 && this.actCnt >= 4) {
            this.actCnt = this.t_actCnt;
        }
    }

    void drawAniDead() {
        if (this.guFaceType[this.t] == 2) {
            this.tmpPtnIdx = 27;
        } else {
            this.tmpPtnIdx = 6;
        }

        this.guFrame[this.t] = SPR_ANI_FRAME[this.tmpPtnIdx] + this.actCnt;
        this.guEffect[this.t] = -1;
        this.drawChar(this.g, this.t);
    }

    void drawAniEva() {
        if (this.guFaceType[this.t] == 2) {
            this.tmpPtnIdx = 26;
        } else {
            this.tmpPtnIdx = 5;
        }

        this.guFrame[this.t] = SPR_ANI_FRAME[this.tmpPtnIdx];
        if (this.guActCnt[this.t] == 0) {
            this.guPosX[this.t] += -6;
            this.play(17);
        } else if (this.guActCnt[this.t] == 1) {
            this.guPosX[this.t] += -2;
        }

        this.guEffect[this.t] = -1;
        this.drawChar(this.g, this.t);
    }

    void drawAniMove() {
        if (this.guFaceType[this.t] == 2) {
            this.guFrame[this.t] = SPR_ANI_FRAME[23];
        } else {
            this.guFrame[this.t] = SPR_ANI_FRAME[2];
        }
        this.guPosX[this.t] += this.t_dx;
        this.guPosY[this.t] += this.t_dy;
        this.guEffect[this.t] = -1;
        if (this.guActCur[this.t] == 2) {
            int idx = this.guAct[this.t];
        }

        this.drawChar(this.g, this.t);
    }

    void drawAniWait(Canvas canvas) {
        if (this.guHp[this.t] > 0) {
            if (this.state != 104 && this.state != 105 || this.guFaceType[this.t] == 2
                    || this.g_battleResult != 1) {
                // The idle frame toggles between 0 and 1 every 4 ticks. guWaitFrame sets each
                // slot's phase, so slots do not change frame in step.
                if (this.stateCount % 4 == this.guWaitFrame[this.t]) {
                    this.guFrame[this.t] = this.stateCount / 4 % 2;
                }

                if (this.guFrame[this.t] != 0 && this.guFrame[this.t] != 1) {
                    this.guFrame[this.t] = 0;
                }
            } else if (this.stateCount < 3) {
                // Reads tmpPtnIdx and tmpVal as last left by another routine; nothing here sets
                // them.
                this.guFrame[this.t] = SPR_ANI_FRAME[this.tmpPtnIdx] + this.stateCount;
                this.guPosX[this.t] += ((this.tmpVal & 128) > 0 ? -1 : 1) * (this.tmpVal & 127);
                this.guPosY[this.t] += ((this.tmpVal & 128) > 0 ? -1 : 1) * (this.tmpVal & 127);
            }
        } else {
            // At zero HP the slot shows the second frame of the dead pattern.
            this.guFrame[this.t] = SPR_ANI_FRAME[6] + 1;
        }

        this.guEffect[this.t] = -1;
        if (this.guActCur[this.actIdx] == 12 && this.t == this.actTargetIdx) {
            if (this.actCnt >= 4) {
                // Effect 10 at tick 4, 11 at tick 5, and so on.
                this.guEffect[this.t] = this.actCnt + 10 - 4;
            }
        }

        this.drawChar(canvas, this.t);
    }

    public void drawBackground(Canvas canvas) {
        this.DrawMainMenuBack(0);
        this.drawString(canvas, this.titleName, this.swWidth / 2, 4, 983040, 16777215);
    }

    public void drawBar(Canvas canvas) {
        this.t = 0;

        while (this.t < 4) {
            if (this.guJoin[this.t]) {
                // guMaxHp of a joined slot must be nonzero. Example: hp 37 of 100 with barWidth 40
                // gives 14 px.
                int length = this.guHp[this.t] * this.barWidth / this.guMaxHp[this.t];
                int y;
                int x;
                // A living unit never shows an empty bar.
                if (length == 0 && this.guHp[this.t] > 0) {
                    length = 1;
                }

                // Even locations sit on the left and odd ones on the right; location 0-1 is the
                // top row, 2-3 the bottom.
                if (this.guLocation[this.t] % 2 == 0) {
                    x = 28;
                } else {
                    x = this.swWidth - 28 - this.barWidth;
                }

                if (this.guLocation[this.t] / 2 == 0) {
                    y = 0;
                } else {
                    y = this.swHeight - 3 - 6;
                }

                // The drawn line is one pixel shorter, so a full bar is barWidth-1, the length of
                // drawBarBg's rows.
                --length;
                if (this.guHp[this.t] > 0) {
                    if (this.guLocation[this.t] % 2 == 0) {
                        GVDrawer.drawHLine(canvas, x, y, length, 11862016);
                        GVDrawer.drawHLine(canvas, x, y + 1, length, 16711680);
                        y += 2;
                        GVDrawer.drawHLine(canvas, x, y, length, 11862016);
                    } else {
                        // Right-side bars grow from their right end. A full bar gives a shift of
                        // 1, so it starts at swWidth-27-barWidth, the same x drawBarBg uses.
                        int shift = this.barWidth - length;
                        GVDrawer.drawHLine(canvas, x + shift, y, length, 11862016);
                        GVDrawer.drawHLine(canvas, x + shift, y + 1, length, 16711680);
                        y += 2;
                        GVDrawer.drawHLine(canvas, x + shift, y, length, 11862016);
                    }
                }

                // MP is scaled out of a fixed 100.
                length = this.guMp[this.t] * this.barWidth / 100;
                if (length == 0 && this.guMp[this.t] > 0) {
                    length = 1;
                }

                if (this.guLocation[this.t] % 2 == 0) {
                    x = 28;
                } else {
                    x = this.swWidth - 28 - this.barWidth;
                }

                if (this.guLocation[this.t] / 2 == 0) {
                    y = 6;
                } else {
                    y = this.swHeight - 3;
                }

                --length;
                if (this.guMp[this.t] > 0) {
                    if (this.guLocation[this.t] % 2 == 0) {
                        GVDrawer.drawHLine(canvas, x, y, length, 3223675);
                        GVDrawer.drawHLine(canvas, x, y + 1, length, 9216734);
                        y += 2;
                        GVDrawer.drawHLine(canvas, x, y, length, 3223675);
                    } else {
                        int shift = this.barWidth - length;
                        GVDrawer.drawHLine(canvas, x + shift, y, length, 3223675);
                        GVDrawer.drawHLine(canvas, x + shift, y + 1, length, 9216734);
                        y += 2;
                        GVDrawer.drawHLine(canvas, x + shift, y, length, 3223675);
                    }
                }
            }

            ++this.t;
        }

    }

    public void drawBarBg(int location) {
        int x;
        if (location % 2 == 0) {
            x = 28;
        } else {
            // This sits one pixel right of drawBar's base x, matching a full right-side bar after
            // its shift.
            x = this.swWidth - 28 - 1 - this.barWidth + 2;
        }

        int y;
        if (location / 2 == 0) {
            y = 0;
        } else {
            y = this.swHeight - 3 - 6;
        }

        // Two background rows, 6 px apart, matching drawBar's HP and MP rows.
        for (int i = 0; i < 2; i++) {
            if (i == 1) {
                y += 6;
            }

            GVDrawer.drawHLine(this.offG, x, y, this.barWidth - 1, 8421504);
            GVDrawer.drawHLine(this.offG, x, y + 1, this.barWidth - 1, 16777215);
            GVDrawer.drawHLine(this.offG, x, y + 2, this.barWidth - 1, 12632256);
        }
    }

    public void drawBg() {
        GVDrawer.fillRect(this.offG, 0, 0, this.swWidth, this.swHeight, 0);
        int baseY = this.height / 2 - 95;
        // One extra tile covers the remainder: width 240 gives 9 tiles of 30 px, 270 px in all.
        int tileCount = this.width / 30 + 1;
        int groundY = baseY;
        // gBgType packs three fields. Bits 6-7 pick the scene, and only 0 and 1 draw one; 2 and 3
        // leave the black fill. Bits 4-5 pick gamebg[14..17], and bits 0-1 pick gamebg[0..3].
        // Example: 0x52 gives scene 1, strip 15, front layer 2.
        int type = this.gBgType >> 6 & 3;
        switch (type) {
            case 0:
                this.checkGameBgImg(4);
                this.checkGameBgImg(5);
                this.checkGameBgImg(6);
                this.checkGameBgImg(7);
                this.checkGameBgImg(8);
                GVDrawer.fillRect(this.offG, 0, 0, this.swWidth, baseY + 1, 11257599);
                type = 0;

                while (type < tileCount) {
                    this.drawImage(this.offG, 30 * type, baseY, this.gamebg[4]);
                    this.drawImage(this.offG, 30 * type, groundY + 30, this.gamebg[5]);
                    ++type;
                }

                this.drawImage(this.offG, this.width - this.gamebg[6].getWidth(),
                        groundY - 2 - this.gamebg[6].getHeight(), this.gamebg[6]);
                this.drawImage(this.offG, 18, groundY - 30, this.gamebg[7]);
                this.drawImage(this.offG, 52, groundY - 15, this.gamebg[8]);
                break;
            case 1:
                this.checkGameBgImg(9);
                this.checkGameBgImg(10);
                this.checkGameBgImg(11);
                this.checkGameBgImg(12);
                this.checkGameBgImg(13);
                GVDrawer.fillRect(this.offG, 0, 0, this.swWidth, baseY + 1, 1645890);
                type = 0;

                while (type < tileCount) {
                    this.drawImage(this.offG, 30 * type, baseY, this.gamebg[9]);
                    this.drawImage(this.offG, 30 * type, groundY + 30, this.gamebg[10]);
                    ++type;
                }

                this.drawImage(this.offG, this.width - this.gamebg[6].getWidth(),
                        groundY - 2 - this.gamebg[6].getHeight(), this.gamebg[11]);
                this.drawImage(this.offG, 18, groundY - 30, this.gamebg[12]);
                this.drawImage(this.offG, 52, groundY - 15, this.gamebg[13]);
        }

        type = this.gBgType >> 4 & 3;
        this.checkGameBgImg(type + 14);

        for (int i = 0; i < tileCount; ++i) {
            this.drawImage(this.offG, 30 * i, 83 + groundY, this.gamebg[type + 14]);
        }

        type = this.gBgType & 3;
        this.checkGameBgImg(type + 0);

        // Vertical offset of the front layer, chosen by bits 0-1.
        int[] tmpX = new int[]{3, 8, -8, 16};
        groundY += tmpX[type];
        this.drawImage(this.offG, 0, groundY, this.gamebg[type + 0]);

        // Every background slot is dropped once the scene is on offG, so each slot read above is
        // preceded by a checkGameBgImg call for it.
        for (int i = 0; i < this.gamebg.length; ++i) {
            this.gamebg[i] = null;
        }

        this.systemGc();
    }

    void drawBgMenu(Canvas canvas) {
        this.drawBackground(canvas);
    }

    void drawBorderBox(Canvas canvas, int x, int y, int w, int h) {
        GVDrawer.drawRoundRect(canvas, x, y, w, h, 1, 9737876);
        GVDrawer.fillRect(canvas, x + 1, y + 1, w - 2, h - 2, 0);
    }
}
