package com.rentevo.pow;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.rentevo.pow.gvl.GOFont;
import com.rentevo.pow.gvl.GVDrawer;
import com.rentevo.pow.gvl.GVKeyConstants;
import com.rentevo.pow.net.PacketHandler;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Random;

public class MPGameCanvas extends GameCanvas
	implements MPProtocol2, PacketHandler, GVKeyConstants, MPConstant, MPConstant_array {

	public int AlphabetCursor;
	public int actCnt;
	public int actEndCnt;
	public int actIdx;
	public int actResultCnt;
	public int actTarget2Act;
	public int actTarget2Idx;
	public int actTargetAct;
	public int actTargetIdx;
	public int barWidth;
	public Bitmap borderHImg;
	public Bitmap borderVImg;
	public int gActCur;
	public byte gGameType;
	public int gMyTargetIdx;
	public int g_curStage;
	public byte g_myFace;
	public int g_myGrade;
	public int g_myHpSum;
	public int g_myLose;
	public int g_myPlatform;
	public int g_myTeamCnt;
	public int g_myWeapon;
	public int g_myWin;
	public int g_totalStage;
	public int g_turnCnt;
	public Bitmap menuiconImg;
	public String missionName;
	public String myNickName;
	public String myStartTalk;
	public String myWinnerTalk;
	public Canvas offG;
	public Bitmap patternImg;
	public int refCX;
	public int refCY;
	public int stateCount;
	public int swHeight;
	public int swWidth;
	public int t;
	public int t_dx;
	public int t_dy;
	public boolean t_joinUser;
	public byte t_myLocation;
	public Bitmap titleBoxImg;
	public Canvas g = null;
	public Random random = new Random();
	public int keyReserve = -999;
	public GOFont fontWhite = null;
	public GOFont fontRed = null;
	public GOFont fontGray = null;
	public GOFont fontGreen = null;
	public GOFont fontYellow = null;
	public boolean bPauseMenu = false;
	public boolean bPause = false;
	public boolean bDrawGameBg = true;
	public String[] gStrname;
	public String[] gStrstartTalk;
	public String[] gStrwinnerTalk;
	public String[] gStrguildName;
	public boolean[] guJoin;
	public int[] guLocation;
	public int[] guGrade;
	public int[] guWin;
	public int[] guLose;
	public int[] guMaxHp;
	public int[] guHp;
	public int[] guMp;
	public int[] guWeapon;
	public byte[] guFace;
	public int[] guFaceType;
	public int[] guAct;
	public int[] guActCur;
	public int[] guActCnt;
	public int[] guActEndCnt;
	public int[] guResultHp;
	public int[] guResultMp;
	public int[] guGapHp;
	public int[] guWaitFrame;
	public int[] guAid;
	public int[] guAidCnt;
	public int[] guPlatform;
	public int[] actHp;
	public byte[] actData;
	public Bitmap[] menuPicImg;
	public Bitmap[] uiImg;
	public Bitmap[] numImg;
	public Bitmap[] menuArrowImg;

	void drawSelTarget(final Canvas canvas) {
		int x = 40;
		// the name goes to the top bar or the bottom bar depending on the target's row
		final int y = (this.guLocation[this.gMyTargetIdx] / 2 != 0) ? (this.swHeight - 12 - 21 + 2) : 14;
		if (this.guLocation[this.gMyTargetIdx] % 2 == 0) {
			String s;
			// On odd turns a non-empty guild name is shown in place of the player name.
			if (this.gStrguildName[this.gMyTargetIdx].length() != 0 && this.g_turnCnt % 2 != 0) {
				s = this.gStrguildName[this.gMyTargetIdx];
			} else {
				s = this.gStrname[this.gMyTargetIdx];
			}
			this.drawStringCenterCol(canvas, x, y, s, 16400640);
			// The marker switches between two drawings on alternate stateCount values, so it
			// blinks.
			if (this.stateCount % 2 == 0) {
				this.drawImage2(canvas, this.uiX[48], uiY[48] + ((this.guLocation[this.gMyTargetIdx] / 2 == 0) ? 18 : (this.swHeight - 28)), 12, this.uiImg[48]);
			} else {
				this.drawImagePal2(canvas, this.uiX[48] + 1, uiY[48] + ((this.guLocation[this.gMyTargetIdx] / 2 == 0) ? 18 : (this.swHeight - 28)), this.uiImg[48], 12, 1);
			}
		} else {
			x = this.swWidth - x;
			String s2;
			if (this.gStrguildName[this.gMyTargetIdx].length() != 0 && this.g_turnCnt % 2 != 0) {
				s2 = this.gStrguildName[this.gMyTargetIdx];
			} else {
				s2 = this.gStrname[this.gMyTargetIdx];
			}
			this.drawStringCenterCol(canvas, x, y, s2, 16400640);
			if (this.stateCount % 2 == 0) {
				this.drawImageMir(canvas, this.swWidth - (this.uiX[48] + 1), uiY[48] + ((this.guLocation[this.gMyTargetIdx] / 2 == 0) ? 18 : (this.swHeight - 28)), 12, this.uiImg[48]);
			} else {
				this.drawImageMirPal(canvas, this.swWidth - (this.uiX[48] + 2), uiY[48] + ((this.guLocation[this.gMyTargetIdx] / 2 == 0) ? 18 : (this.swHeight - 28)), 12, this.uiImg[48]);
			}
		}
	}

	void drawStartStage() {
		final int top = this.refCY - 87;
		this.drawBox(this.g, this.refCX, top + 43 - 6, 160, 86, 0);
		this.drawStringCenterCol(this.refCX, top, this.missionName, 4325185);
		this.drawStringCenterCol(this.refCX, top + 17, GAME_STR[26] + g_curStage + "/" + g_totalStage, 16777215);
		// The loop starts at 1 because slot 0 is the local player. Only locations 1 and 3 are
		// listed, and other slots are skipped.
		for (this.t = 1; this.t < 4; ++this.t) {
			if (!this.guJoin[this.t]) {
				continue;
			}
			if (this.guLocation[this.t] == 1) {
				this.drawStringCol(this.refCX - 72, top + 34 + 5, gStrname[this.t], 16777215);
				this.drawStringCol(this.refCX + 24, top + 34 + 5, "LVL." + this.guGrade[this.t], 16777215);
			} else {
				if (this.guLocation[this.t] != 3) {
					continue;
				}
				this.drawStringCol(this.refCX - 72, top + 51 + 5, gStrname[this.t], 16777215);
				this.drawStringCol(this.refCX + 24, top + 51 + 5, "LVL." + this.guGrade[this.t], 16777215);
			}
		}
	}

	void drawString(final Canvas canvas, final String text, final int x, final int y, final int anchor, final int color) {
		// The colour value only selects a font. An unlisted colour is logged and leaves the
		// previous font in use.
		switch (color) {
			case 4325185:
				GVDrawer.setFont(this.fontGreen);
				break;
			case 6579300:
				GVDrawer.setFont(this.fontGray);
				break;
			case 16400640:
				GVDrawer.setFont(this.fontRed);
				break;
			case 16769973:
				GVDrawer.setFont(this.fontYellow);
				break;
			case 16777215:
				GVDrawer.setFont(this.fontWhite);
				break;
			default:
				println("=======================drawString: No Color:" + color);
				break;
		}
		GVDrawer.drawString(canvas, text, x, y, anchor);
	}

	void drawStringCenterCol(final int x, final int y, final String text, final int color) {
		drawString(g, text, x, y, 983040, color);
	}

	void drawStringCenterCol(final Canvas canvas, final int x, final int y, final String text, final int color) {
		this.drawString(canvas, text, x, y, 983040, color);
	}

	void drawStringCol(final int x, final int y, final String text, final int color) {
		this.drawString(this.g, text, x, y, 0, color);
	}

	void drawStringCol(final Canvas canvas, final int x, final int y, final String text, final int color) {
		this.drawString(canvas, text, x, y, 0, color);
	}

	void drawStringRightCol(final int x, final int y, final String text, final int color) {
		this.drawString(this.g, text, x, y, 240, color);
	}

	void drawStringRightCol(final Canvas canvas, final int x, final int y, final String text, final int color) {
		this.drawString(canvas, text, x, y, 240, color);
	}

	public void drawTextBox(final Canvas canvas, final String text, final int x, final int y, final int width, final int height, final boolean framed, final boolean enabled) {
		if (framed) {
			GVDrawer.drawRoundRect(canvas, x - 1, y - 1, width + 2, height + 2, 1, 16777215);
			GVDrawer.drawRect(canvas, x, y, width, height, 16777215);
		}
		this.drawBorderBox(canvas, x, y, width, height);
		// the label is drawn on the main canvas
		if (!enabled) {
			// Vertical centring uses the white font's height for both label colours.
			this.drawStringCenterCol(width / 2 + x, (height - this.fontWhite.getHeight()) / 2 + y, text, 6579300);
		} else {
			this.drawStringCenterCol(width / 2 + x, (height - this.fontWhite.getHeight()) / 2 + y, text, 16777215);
		}
	}

	void drawTurnCnt(final Canvas canvas) {
		// A two-digit count moves the label 6 px left and the number 6 px right so the pair stays
		// centred.
		if (g_turnCnt < 10) {
			GVDrawer.drawClipImage(canvas, this.numImg[3], this.refCX - 18 - 15, this.refCY, 52, 13, 120, 0);
			drawTurnNb(canvas, this.refCX + 21, this.refCY, g_turnCnt);
		} else {
			GVDrawer.drawClipImage(canvas, this.numImg[3], this.refCX - 18 - 21, this.refCY, 52, 13, 120, 0);
			drawTurnNb(canvas, this.refCX + 27, this.refCY, g_turnCnt);
		}
	}

	void drawTurnNb(final int x, final int y, final int number) {
		drawNumberImg(g, x, y, number, 3);
	}

	void drawTurnNb(final Canvas canvas, final int x, final int y, final int number) {
		drawNumberImg(canvas, x, y, number, 3);
	}

	public void drawUI() {
		// top bars
		GVDrawer.fillRect(offG, 0, 0, swWidth, 12, 0);
		drawBarBg(0);
		GVDrawer.drawHLine(offG, 28, 4, barWidth - 1, 8429760);
		GVDrawer.drawHLine(offG, 28, 10, barWidth - 1, 8429760);
		GVDrawer.drawHLine(offG, 28 + 3, 4, barWidth - 1 - 6, 8421504);
		GVDrawer.drawHLine(offG, 28 + 3, 10, barWidth - 1 - 6, 8421504);
		final int leftEnd = barWidth + 28;
		GVDrawer.drawVLine(offG, leftEnd, 0, 10, 8421504);
		GVDrawer.drawVLine(offG, leftEnd, 3, 1, 8429760);
		GVDrawer.drawVLine(offG, leftEnd, 4, 1, 0);
		GVDrawer.drawVLine(offG, leftEnd, 5, 1, 8429760);
		GVDrawer.drawVLine(offG, leftEnd, 9, 1, 8429760);
		drawBarBg(1);
		final int rightStart = swWidth - 28 - barWidth + 1;
		GVDrawer.drawHLine(offG, rightStart, 4, barWidth - 1, 8429760);
		GVDrawer.drawHLine(offG, rightStart, 10, barWidth - 1, 8429760);
		GVDrawer.drawHLine(offG, rightStart + 3, 4, barWidth - 1 - 6, 8421504);
		GVDrawer.drawHLine(offG, rightStart + 3, 10, barWidth - 1 - 6, 8421504);
		final int rightEnd = swWidth - 28 - 1 - barWidth;
		GVDrawer.drawVLine(offG, rightEnd, 0, 10, 8421504);
		GVDrawer.drawVLine(offG, rightEnd, 3, 1, 8429760);
		GVDrawer.drawVLine(offG, rightEnd, 4, 1, 0);
		GVDrawer.drawVLine(offG, rightEnd, 5, 1, 8429760);
		GVDrawer.drawVLine(offG, rightEnd, 9, 1, 8429760);
		// bottom bars, only outside game type 0
		if (gGameType != 0) {
			GVDrawer.fillRect(offG, 0, swHeight - 12, swWidth, 12, 0);
			drawBarBg(2);
			GVDrawer.drawHLine(offG, 28, swHeight - 5, barWidth - 1, 8429760);
			GVDrawer.drawHLine(offG, 28, swHeight - 11, barWidth - 1, 8429760);
			GVDrawer.drawHLine(offG, 28 + 3, swHeight - 5, barWidth - 6, 8421504);
			GVDrawer.drawHLine(offG, 28 + 3, swHeight - 11, barWidth - 6, 8421504);
			final int bottomLeftEnd = barWidth + 28 + 1;
			GVDrawer.drawVLine(offG, bottomLeftEnd - 1, swHeight - 9, 9, 8421504);
			GVDrawer.drawVLine(offG, bottomLeftEnd - 1, swHeight - 4, 1, 8429760);
			GVDrawer.drawVLine(offG, bottomLeftEnd - 1, swHeight - 5, 1, 0);
			GVDrawer.drawVLine(offG, bottomLeftEnd - 1, swHeight - 6, 1, 8429760);
			GVDrawer.drawVLine(offG, bottomLeftEnd - 1, swHeight - 10, 1, 8429760);
			drawBarBg(3);
			final int bottomRightStart = swWidth - 28 - barWidth + 1;
			GVDrawer.drawHLine(offG, bottomRightStart, swHeight - 5, barWidth - 1, 8429760);
			GVDrawer.drawHLine(offG, bottomRightStart, swHeight - 11, barWidth - 1, 8429760);
			GVDrawer.drawHLine(offG, bottomRightStart + 3, swHeight - 5, barWidth - 1 - 6, 8421504);
			GVDrawer.drawHLine(offG, bottomRightStart + 3, swHeight - 11, barWidth - 1 - 6, 8421504);
			final int bottomRightEnd = swWidth - 28 - 1 - barWidth;
			GVDrawer.drawVLine(offG, bottomRightEnd, swHeight - 9, 10, 8421504);
			GVDrawer.drawVLine(offG, bottomRightEnd, swHeight - 4, 1, 8429760);
			GVDrawer.drawVLine(offG, bottomRightEnd, swHeight - 5, 1, 0);
			GVDrawer.drawVLine(offG, bottomRightEnd, swHeight - 6, 1, 8429760);
			GVDrawer.drawVLine(offG, bottomRightEnd, swHeight - 10, 1, 8429760);
		}
	}

	void drawWait() {
		// The dots cycle through none, one, two and three as stateCount advances.
		final String s = (stateCount % 4 == 1) ? "." : ((stateCount % 4 == 2) ? ".." : ((stateCount % 4 == 3) ? "..." : ""));
		// The width is measured without the dots, so the box does not grow as they cycle.
		final int textWidth = this.fontWhite.stringWidth(GAME_STR[7]) + 14;
		this.drawBox(this.g, this.refCX, this.refCY, textWidth + 30, 30, 0);
		this.drawStringCol(this.g, this.refCX - textWidth / 2 - 5, this.refCY - 8, GAME_STR[7] + s, 16777215);
	}

	@Override
	String getNoBlankString(final String s) {
		final int length = s.length();
		int end;
		// stop at the first control character
		for (end = 0; end < length && s.charAt(end) >= ' '; ++end) {
		}
		String substring;
		if (end == 0) {
			substring = "";
		} else {
			substring = s.substring(0, end);
		}
		return substring;
	}

	@Override
	public String getStringFromByteArray(final byte[] data, final int start, final int end) {
		String utf = null;
		try {
			final int length = end - start;
			// prefix the bytes with their length so readUTF can decode them
			final byte[] buf = new byte[length + 2];
			buf[0] = (byte)(length >> 8 & 0xFF);
			buf[1] = (byte)(length & 0xFF);
			System.arraycopy(data, start, buf, 2, length);
			final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(buf, 0, buf.length);
			final DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
			utf = dataInputStream.readUTF();
			byteArrayInputStream.close();
			dataInputStream.close();
		} catch (Exception ex) {}
		return utf;
	}

	int getVolume() {
		return Sound.m_VolFlag;
	}

	@Override
	public void hideNotify() {
		this.stopSound();
		this.setPauseReserve(1);
	}

	@Override
	public int keyAlphabet(final int key) {
		// The alphabet grid has 28 slots in rows of 14. Adding 28 before the modulo keeps the
		// result non-negative; up from slot 3 gives (3 + 28 - 14) % 28 = 17.
		if (key != -901 && key != 23 && key != -900) {
			if (key == 19) {
				this.AlphabetCursor = (this.AlphabetCursor + 28 - 14) % 28;
			}
			else if (key == 20) {
				this.AlphabetCursor = (this.AlphabetCursor + 28 + 14) % 28;
			}
			else if (key == 21) {
				this.AlphabetCursor = (this.AlphabetCursor + 28 - 1) % 28;
			}
			else if (key == 22) {
				this.AlphabetCursor = (this.AlphabetCursor + 28 + 1) % 28;
				// Moving right from 26 lands on 27 and wraps to 0.
				if (this.AlphabetCursor == 27) {
					this.AlphabetCursor = 0;
				}
			}
		}
		// Slot 27 is never kept here. Left from 0 or down from 13 lands on 27 and is pulled back
		// to 26.
		if (this.AlphabetCursor == 27) {
			this.AlphabetCursor = 26;
		}
		return key;
	}

	/**
	 * Same movement as keyAlphabet, but slot 27 stays reachable.
	 */
	public int keyAlphabetWithBlank(final int key) {
		if (key != -901 && key != 23 && key != -900) {
			if (key == 19) {
				this.AlphabetCursor = (this.AlphabetCursor + 28 - 14) % 28;
			}
			else if (key == 20) {
				this.AlphabetCursor = (this.AlphabetCursor + 28 + 14) % 28;
			}
			else if (key == 21) {
				this.AlphabetCursor = (this.AlphabetCursor + 28 - 1) % 28;
			}
			else if (key == 22) {
				this.AlphabetCursor = (this.AlphabetCursor + 28 + 1) % 28;
			}
		}
		return key;
	}

	void increaseVolume() {
		// The volume cycles 0..5. At 0 the sound is stopped and no sample is played.
		Sound.m_VolFlag = (Sound.m_VolFlag + 1) % 6;
		stopSound();
		if (Sound.m_VolFlag != 0) {
			play(17);
		}
	}

	/**
	 * Fills all four slots with fixed test values. Every slot joins, and location matches the slot
	 * index.
	 */
	public void initData() {
		for (int i = 0; i < 4; i++) {
			guJoin[i] = true;
			guLocation[i] = i;
			guGrade[i] = 3;
			guWin[i] = 3;
			guLose[i] = 3;
			guMaxHp[i] = 100;
			guHp[i] = 50;
			guMp[i] = 50;
			guWeapon[i] = 0;
			guFace[i] = (byte)i;
			guFaceType[i] = 0;
			guPlatform[i] = i % 3 + 1;
			gStrname[i] = "";
			gStrstartTalk[i] = "";
			gStrwinnerTalk[i] = "";
		}
	}

	void initAct() {
		actCnt = 0;
		actTarget2Idx = -1;
		actResultCnt = -1;
		for (t = 0; t < 4; t++) {
			if (!guJoin[t]) {
				continue;
			}

			guActCur[t] = 0;
			guActCnt[t] = 0;
			guActEndCnt[t] = 0;
			guGapHp[t] = 0;

			// actData is read at fixed offsets from gActCur. The offsets are +0 for the actor's
			// location, +4 for the action kind, +8 for the actor's MP, +12 and +20 for the
			// target's location and MP, +16 for its reaction, and +24 through +40 for an optional
			// second target. actHp uses +0, +4 and +8 for the same three players.
			if (guLocation[t] == actData[gActCur + 0]) {
				// If no joined player matches, actIdx and actTargetIdx keep their values from the
				// previous act. Only actTarget2Idx is reset to -1.
				actIdx = t;
				guResultHp[t] = actHp[gActCur + 0];
				guResultMp[t] = actData[gActCur + 8];
				setGauge();
			}

			if (guLocation[t] == actData[gActCur + 12]) {
				actTargetIdx = t;
				guResultHp[t] = actHp[gActCur + 4];
				guResultMp[t] = actData[gActCur + 20];
				setGauge();

				switch (actData[gActCur + 16]) {
					case 1:
						if (guAct[actTargetIdx] == 1) {
							actTargetAct = 4;
						} else {
							actTargetAct = 1;
						}
						break;

					case 2:
						actTargetAct = 5;
						break;
				}
			}

			// The second target is only resolved when the value at +24 is positive.
			if (actData[gActCur + 24] > 0 && guLocation[t] == actData[gActCur + 32]) {

				actTarget2Idx = t;
				guResultHp[t] = actHp[gActCur + 8];
				guResultMp[t] = actData[gActCur + 40];
				setGauge();

				switch (actData[gActCur + 36]) {
					case 1:
						if (guAct[actTarget2Idx] == 1) {
							actTarget2Act = 4;
						} else {
							actTarget2Act = 1;
						}
						break;

					case 2:
						actTarget2Act = 5;
						break;
				}
			}
		}

		switch (actData[gActCur + 4]) {
			case 0:
				guActCur[actIdx] = 2;
				// The per-frame step uses integer division. With swWidth 320 and 10 frames, t_dx
				// is (320 - 109) / 10 = 21.
				t_dx = (swWidth - 67 - 42) / ANI_FRAME[guActCur[actIdx]];

				if (gGameType == 0 )
				{
					t_dy = 0;
				}else if (guLocation[actIdx] / 2 == actData[gActCur + 12] / 2)
				{
					t_dy = 0;
				}else if (guLocation[actIdx] / 2 == 0) {
					t_dy = 46 / ANI_FRAME[guActCur[actIdx]];
				} else {
					t_dy = -46 / ANI_FRAME[guActCur[actIdx]];
				}
				break;

			case 2:
			case 9:
			case 10:
				guActCur[actIdx] = 12;
				break;

			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
				guActCur[actIdx] = 8;
				break;

			case 11:
			case 12:
			case 13:
				guActCur[actIdx] = 13;
				break;
		}

		// actEndCnt follows the animation chosen above. An action kind not listed keeps guActCur
		// at 0.
		actEndCnt = ANI_FRAME[guActCur[actIdx]];
	}

	public void joinGameRoom() {
		// Menu bitmaps are released and collected before the game UI images are created.
		this.titleBoxImg = null;
		this.borderHImg = null;
		this.borderVImg = null;
		this.menuiconImg = null;
		this.patternImg = null;
		for (int i = 0; i < 6; ++i) {
			this.menuPicImg[i] = null;
		}
		this.menuArrowImg[1] = null;
		this.systemGc();
		createGameUiImg();
		clearGameRoom();
		// Slot 0 is always the local player. Max HP is set equal to the current HP.
		this.guLocation[0] = this.t_myLocation;
		this.gStrname[0] = this.myNickName;
		this.guGrade[0] = this.g_myGrade;
		this.guWin[0] = this.g_myWin;
		this.guLose[0] = this.g_myLose;
		this.guHp[0] = this.g_myHpSum;
		this.guMaxHp[0] = this.guHp[0];
		this.guMp[0] = 0;
		this.guWeapon[0] = this.g_myWeapon;
		this.guFace[0] = this.g_myFace;
		this.gStrstartTalk[0] = this.myStartTalk;
		this.gStrwinnerTalk[0] = this.myWinnerTalk;
		this.guPlatform[0] = this.g_myPlatform;
		this.guJoin[0] = true;
		// The team count is only incremented here, never reset.
		++this.g_myTeamCnt;
		this.setPos(0);
		// Math.abs(Integer.MIN_VALUE) stays negative, but MIN_VALUE % 4 is 0, so the result is
		// always 0..3.
		this.guWaitFrame[0] = Math.abs(this.random.nextInt()) % 4;
		this.guAid[0] = 99;
		this.guAidCnt[0] = 0;
		this.t_joinUser = false;
		this.g_turnCnt = 0;
		this.bPauseMenu = false;
		this.open(90);
		this.stopSound();
		this.bDrawGameBg = true;
	}

	public void keyPressed(final int keyReserve) {
		this.keyReserve = keyReserve;
		// While paused, key 23 reserves an unpause. Every key is then discarded, and -999 means no
		// key is pending.
		if (this.bPause) {
			if (this.keyReserve == 23) {
				this.setPauseReserve(2);
			}
			this.keyReserve = -999;
		}
	}

}
