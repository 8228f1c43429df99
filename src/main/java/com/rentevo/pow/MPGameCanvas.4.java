package com.rentevo.pow;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.rentevo.pow.gvl.GOFont;
import com.rentevo.pow.gvl.GVDrawer;
import com.rentevo.pow.gvl.GVKeyConstants;
import com.rentevo.pow.net.PacketHandler;

public class MPGameCanvas extends GameCanvas implements MPProtocol2,
		PacketHandler, GVKeyConstants, MPConstant, MPConstant_array {

	public int changeScriptStep; // 커스텀 스크립트 바꾸기 단계
	public int g_helpIdx; // 보는 페이지 번호
	public int t_msgHelpIdx; // 현재 페이지의 도움말 문자열 시작 인덱스

	public int width, height;
	// 각 버퍼들
	public String strInput;
	public byte gGameType;

	public int refCX, refCY; // 화면 기준점
	public Canvas g = null;
	public GOFont fontWhite = null;

	public Bitmap[] menuArrowImg; // 메뉴 커서 이미지들

	public int stateCount;

	public int AlphabetCursor;

	// 유저 정보
	public String[] gStrname;
	public int[] guGrade;
	public int[] guWin;
	public int[] guLose;

	// 스킬 저장
	public byte[] tmpMySkill;
	public int[] mySkillLevel;

	public int g_myHp;
	public int g_myHpAdd;
	public int g_myMp;
	public int g_myMpAdd;
	public int g_myAtk;
	public int g_myAtkAdd;
	public int g_myDef;
	public int g_myDefAdd;
	public int g_myExp;
	public int g_myFame;
	public int g_myGold;
	public int g_myGrade;
	public int g_myBattle;
	public int g_myWin;
	public int g_myLose;
	public int g_myMission;

	public int t;
	public int tmpVal;
	public int tmpInt4;
	public int tmpGamerIdx;

	public int[] selectStack;
	public int stackPos;

	void drawHelp() {
		int ry = refCY - 88;

		drawBgMenu(g);

		drawFillRect(refCX - 95, ry - 2, 190, 180, 0x0000); // 배경
		drawRect(refCX - 95, ry - 2, 190, 180, 0x949694); // 테두리

		drawFillRect(refCX - 94, ry - 1, 188, 21, 0x313431);

		t_msgHelpIdx = 0;
		for (t = 0; t < g_helpIdx; t++) {
			// Each page's first string index is the sum of the line counts of the pages before it.
			// With line counts {5, 4, ...} and g_helpIdx 2, it starts at 9. The switch reads
			// selectStack[stackPos - 1], the selection one level down, so stackPos must be at
			// least 1.
			switch (selectStack[stackPos - 1]) {
			case 0:
				t_msgHelpIdx += msgHelpControlLine[t];
				break;
			case 1:
				t_msgHelpIdx += msgHelpMainLine[t];
				break;
			case 2:
				t_msgHelpIdx += msgHelpBattleLine[t];
				break;
			case 3:
				t_msgHelpIdx += msgHelpMissionLine[t];
				break;
			case 4:
				t_msgHelpIdx += msgHelpQALine[t];
				break;
			case 5:
				t_msgHelpIdx += msgHelpNetworkLine[t];
				break;
			}
		}

		// The first line of a page is its title, drawn centred in the header bar. tmpVal is that
		// page's line count, title included.
		switch (selectStack[stackPos - 1]) {
		case 0:
			drawStringCenterCol(refCX, ry + 1,
					msgHelpControl[t_msgHelpIdx], 0xffffff);
			tmpVal = msgHelpControlLine[g_helpIdx];
			break;
		case 1:
			drawStringCenterCol(refCX, ry + 1,
					msgHelpMain[t_msgHelpIdx], 0xffffff);
			tmpVal = msgHelpMainLine[g_helpIdx];
			break;
		case 2:
			drawStringCenterCol(refCX, ry + 1,
					msgHelpBattle[t_msgHelpIdx], 0xffffff);
			tmpVal = msgHelpBattleLine[g_helpIdx];
			break;
		case 3:
			drawStringCenterCol(refCX, ry + 1,
					msgHelpMission[t_msgHelpIdx], 0xffffff);
			tmpVal = msgHelpMissionLine[g_helpIdx];
			break;
		case 4:
			drawStringCenterCol(refCX, ry + 1,
					msgHelpQA[t_msgHelpIdx], 0xffffff);
			tmpVal = msgHelpQALine[g_helpIdx];
			break;
		case 5:
			drawStringCenterCol(refCX, ry + 1,
					msgHelpNetwork[t_msgHelpIdx], 0xffffff);
			tmpVal = msgHelpNetworkLine[g_helpIdx];
			break;
		}

		for (t = 1; t < tmpVal; t++) {
			switch (selectStack[stackPos - 1]) {
			case 0:
				drawStringCol(refCX - 85, ry + 3 + t * 17 + 1,
						msgHelpControl[t_msgHelpIdx + t], 0xffffff);
				break;
			case 1:
				drawStringCol(refCX - 85, ry + 3 + t * 17 + 1,
						msgHelpMain[t_msgHelpIdx + t], 0xffffff);
				break;
			case 2:
				drawStringCol(refCX - 85, ry + 3 + t * 17 + 1,
						msgHelpBattle[t_msgHelpIdx + t], 0xffffff);
				break;
			case 3:
				drawStringCol(refCX - 85, ry + 3 + t * 17 + 1,
						msgHelpMission[t_msgHelpIdx + t], 0xffffff);
				break;
			// QA pages are centred with 22px spacing instead of 17. The version text is drawn 3px
			// above row 3.
			case 4:
				drawStringCenterCol(refCX, ry + 3 + t * 22 + 4 + 5,
						msgHelpQA[t_msgHelpIdx + t], 0xffffff);
				if (t == 3)
					drawStringCenterCol(refCX, ry + t * 22 + 4 + 5,
							"v" + version, 0xffffff);
				break;
			case 5:
				drawStringCol(refCX - 85, ry + 3 + t * 17 + 1,
						msgHelpNetwork[t_msgHelpIdx + t], 0xffffff);
				break;
			}
		}

		// 페이지 번호와 좌우 화살표
		if (HELP_CNT[selectStack[stackPos - 1]] > 1) {
			drawStringCenterCol(refCX, ry + 17 * 6 + 59, g_helpIdx
					+ 1 + "/" + HELP_CNT[selectStack[stackPos - 1]], 0xffffff);
			drawImage2(refCX - 35, ry + 17 * 6 + 63, menuArrowImg[1]);
			drawImageMir(refCX + 35, ry + 17 * 6 + 63,
					menuArrowImg[1]);
		}

	}

	/**
	 * The number wrappers only fix the drawNumberImg style argument. The overloads without a
	 * Canvas draw to g.
	 */
	void drawHpNb(int x, int y, int val) {
		drawNumberImg(g, x, y, val, 4);
	}

	void drawHpNb(Canvas tmpCanvas, int x, int y, int val) {
		drawNumberImg(tmpCanvas, x, y, val, 4);
	}

	public void drawImage(int x, int y, Bitmap img) {
		GVDrawer.drawImage(g, img, x, y, 0);
	}

	public void drawImage(Canvas canvas, int x, int y, Bitmap img) {
		GVDrawer.drawImage(canvas, img, x, y, 0);
	}

	/**
	 * Draws only the left part of the bitmap, width / 2 + 1 pixels wide. A 15px image gives 8px.
	 */
	public void drawImage2(int x, int y, Bitmap img) {
		GVDrawer.drawClipImage(g, img, x, y, img.getWidth() / 2 + 1,
				img.getHeight(), 0, 0);
	}

	public void drawImage2(Canvas canvas, int x, int y, int buff, Bitmap img) {
		GVDrawer.drawClipImage(canvas, img, x, y, img.getWidth() / 2 + 1, buff,
				0, 0);
	}

	public void drawImage2(Canvas canvas, int x, int y, Bitmap img) {
		GVDrawer.drawClipImage(canvas, img, x, y, img.getWidth() / 2 + 1,
				img.getHeight(), 0, 0);
	}

	/**
	 * Draws the part of the bitmap starting at column width / 2, width / 2 + 1 wide, with its
	 * right edge at x. For 15px that is source x 7, 8px wide, drawn at x - 8.
	 */
	public void drawImageMir(int x, int y, Bitmap img) {
		GVDrawer.drawClipImage(g, img, x - (img.getWidth() / 2 + 1), y,
				img.getWidth() / 2 + 1, img.getHeight(),
				img.getWidth() / 2 + 1 - 1, 0);
	}

	/**
	 * When type is false, the whole bitmap is drawn with its right edge at x.
	 */
	public void drawImageMir(int x, int y, Bitmap img, boolean type) {
		if (type == true)
			GVDrawer.drawClipImage(g, img, x
					- (img.getWidth() / 2 + 1), y, img.getWidth() / 2 + 1,
					img.getHeight(), img.getWidth() / 2 + 1 - 1, 0);
		else
			GVDrawer.drawImage(g, img, x - img.getWidth(), y, 0);
	}

	public void drawImageMir(Canvas canvas, int x, int y, int buff, Bitmap img) {
		GVDrawer.drawClipImage(canvas, img, x - (img.getWidth() / 2 + 1), y,
				(img.getWidth() / 2 + 1), buff, img.getWidth() / 2 + 1 - 1, 0);
	}

	public void drawImageMir(Canvas canvas, int x, int y, Bitmap img) {
		GVDrawer.drawClipImage(canvas, img, x - (img.getWidth() / 2 + 1), y,
				img.getWidth() / 2 + 1, img.getHeight(),
				img.getWidth() / 2 + 1 - 1, 0);
	}

	/**
	 * Same right part as drawImageMir, but taken from the second frame row, source y = buff, buff
	 * pixels tall.
	 */
	public void drawImageMirPal(Canvas canvas, int x, int y, int buff,
			Bitmap img) {
		GVDrawer.drawClipImage(canvas, img, x - (img.getWidth() / 2 + 1), y,
				img.getWidth() / 2 + 1, buff, img.getWidth() / 2 + 1 - 1, buff);
	}

	/**
	 * Frames are stacked vertically, buff pixels each. Frame i starts at source y buff * i, so
	 * buff 16 and i 2 reads rows 32 to 47.
	 */
	public void drawImagePal(Canvas canvas, int x, int y, Bitmap img,
			int buff, int i) {
		GVDrawer.drawClipImage(canvas, img, x, y,
				img.getWidth(), buff, 0, buff * i);
	}
	
	/**
	 * Same as drawImagePal, but only the left width / 2 + 1 columns of frame i.
	 */
	public void drawImagePal2(Canvas canvas, int x, int y, Bitmap img,
			int buff, int i) {
		GVDrawer.drawClipImage(canvas, img, x, y,
				img.getWidth() / 2 + 1, buff, 0, buff * i);
	}
	
	void drawInfoAbil() {
		int addVal = 0;
		for (t = 0; t < 4; t++) {
			drawBox(g, refCX - 69, refCY - 42 + t * 22, 50, 19, 2); // 이름

			drawBox(g, refCX - 17, refCY - 42 + t * 22, 86, 19, 2); // 값

			// GAME_STR[42..45] label the four rows. The base value goes at +14 and the bonus at
			// +60.
			drawString(g, GAME_STR[42 + t], refCX - 44, refCY - 41
					+ t * 22, 0xF0000, 0xffffff);

			switch (t) {
			case 0:
				tmpInt4 = g_myHp;
				addVal = g_myHpAdd;
				break;
			case 1:
				tmpInt4 = g_myMp;
				addVal = g_myMpAdd;
				break;
			case 2:
				tmpInt4 = g_myAtk;
				addVal = g_myAtkAdd;
				break;
			case 3:
				tmpInt4 = g_myDef;
				addVal = g_myDefAdd;
				break;
			}

			drawNbY(refCX + 14, refCY - 41 + t * 22, tmpInt4);
			drawPlusNb(refCX + 60, refCY - 41 + t * 22, addVal);
		}
	}

	void drawInfoEtc() {
		int y = (refCY - 63);
		for (t = 0; t < 3; t++) {

			drawBox(g, refCX - 83, y + t * 44, 166, 19, 2); // 이름

			drawBox(g, refCX - 83, y + 18 + t * 44, 166, 19, 2); // 값

			// Each item is a label box with a value box 18px below it, so rows are 44px apart.
			// Labels come from GAME_STR[52..54].
			drawString(g, GAME_STR[52 + t], refCX, y + 1 + t
					* 44, 0xF0000, 0xffffff);

			switch (t) {
			case 0:
				tmpInt4 = g_myExp;
				break;
			case 1:
				tmpInt4 = g_myFame;
				break;
			case 2:
				tmpInt4 = g_myGold;
				break;
			}

			drawLNbY(refCX + 24, y + 18 + 1 + t * 44, tmpInt4);
		}
	}

	void drawInfoName(Canvas tmpCanvas) {
		int y = refCY - 60;

		drawStringCenterCol(tmpCanvas, refCX, y + 17 * 3 + 8, strInput,
				0x41FF41);

		// The cursor blinks: it is shown for 2 of every 4 stateCount ticks.
		if (this.stateCount % 4 < 2) {
			int stringWidth = fontWhite.stringWidth(strInput);

			// 최대 길이일 때 커서를 두 글자만큼 당김
			if (strInput.length() == 8) {
				stringWidth -= fontWhite.stringWidth("A") * 2;
			}

			// The cursor is an 8px underline at the right end of the centred text.
			DrawLine(tmpCanvas, refCX + stringWidth / 2, y + 17 * 3 + 8 + 16, refCX
					+ stringWidth / 2 + 8, y + 17 * 3 + 8 + 16, 0xffffff);
		}
		drawAlphabet(AlphabetCursor, y + 17 * 4 + 16);
	}

	void drawInfoNameBg(Canvas tmpCanvas) {
		drawBgMenu(tmpCanvas);

		int y = refCY - 60;
		drawStringCenterCol(tmpCanvas, refCX, y, INVITE_STR[0], 0xffffff);
		drawStringCenterCol(tmpCanvas, refCX, y + 17, INVITE_STR[1],
				0xffffff);
		drawStringCenterCol(tmpCanvas, refCX, y + 17 + 17, INVITE_STR[2],
				0xffffff);
		drawBox(tmpCanvas, refCX - 62, y + 17 * 3 + 6, 126, 21, 6);
	}

	void drawInfoNameConfirm(Canvas tmpCanvas) {
		drawBox(tmpCanvas, refCX - 90, refCY - 65, 180, 130, 5);

		drawStringCenterCol(tmpCanvas, refCX, refCY - 50, INVITE_STR[3],
				0xffffff);
		drawStringCenterCol(tmpCanvas, refCX, refCY - 50 + 17, INVITE_STR[4],
				0xffffff);
		drawStringCenterCol(tmpCanvas, refCX, refCY - 50 + 17 + 17,
				INVITE_STR[5], 0xffffff);

		// ------------------------------------------------------
		drawStringCenterCol(tmpCanvas, refCX, refCY - 50 + 17 * 3 + 8, strInput,
				0x41FF41);

		// ------------------------------------------------------
		for (t = 0; t < 2; t++) {
			drawBox(tmpCanvas, refCX - 47 + t * 55, refCY - 50 + 17 * 5,
					39, 17, 2);
			// Both buttons are drawn grey first. The selected one, selectStack[stackPos], is then
			// overdrawn in white with box style 3.
			drawString(tmpCanvas, GAME_STR[40 + t], refCX - 28 + t
					* 55, refCY - 50 + 17 * 5, 0xF0000, 0x646464);

			if (selectStack[stackPos] == t) {
				drawString(tmpCanvas, GAME_STR[40 + t], refCX - 28 + t
						* 55, refCY - 50 + 17 * 5, 0xF0000, 0xffffff);
				drawBox(tmpCanvas, refCX - 47 + t * 55, refCY - 50 + 17
						* 5, 39, 17, 3);
			}
		}
	}

	void drawInfoRecord() {
		for (t = 0; t < 6; t++) {
			drawBox(g, refCX - 88, refCY - 65 + t * 22, 126, 19, 2); // 이름

			drawBox(g, refCX + 40, refCY - 65 + t * 22, 48, 19, 2); // 값

			drawString(g, GAME_STR[46 + t], refCX - 25, refCY
					- 64 + t * 22, 0xF0000, 0xffffff);
			switch (t) {
			case 0:
				drawNbB(refCX + 78, refCY - 64 + t * 22, g_myGrade);
				break;
			case 1:
				drawLNbB(refCX + 78, refCY - 64 + t * 22, g_myFame);
				break;
			case 2:
				tmpInt4 = g_myBattle;
				break;
			case 3:
				tmpInt4 = g_myWin;
				break;
			case 4:
				tmpInt4 = g_myLose;
				break;
			case 5:
				tmpInt4 = g_myMission;
				break;
			}

			// Rows 0 and 1 were already drawn inside the switch in their own style. This guard
			// stops them being drawn again with a stale tmpInt4.
			if (t > 1)
				drawLNbY(refCX + 78, refCY - 64 + t * 22, tmpInt4);
		}

	}

	void drawInfoScript(Canvas tmpCanvas) {
		// This local shadows the field but holds the same value.
		String strInput = this.strInput;

		int y = refCY - 67;
		// The step is shown 1-based.
		drawStringCenterCol(refCX, y, GAME_STR[58] + "." + (changeScriptStep + 1),
				0xFA4100);
		if (changeScriptStep == 0) {
			drawStringCenterCol(refCX, y + 17, GAME_STR[23], 0xffffff);
			drawStringCenterCol(refCX, y + 34, GAME_STR[24], 0xffffff);
		} else {
			drawStringCenterCol(refCX, y + 17, GAME_STR[15], 0xffffff);
			drawStringCenterCol(refCX, y + 34, GAME_STR[16], 0xffffff);
		}
		drawStringCenterCol(refCX, y + 34 + 17, GAME_STR[25], 0xffffff);

		drawStringCenterCol(tmpCanvas, refCX, y + 34 + 17 * 2 + 10, strInput,
				0x41FF41);

		if (this.stateCount % 4 < 2) {
			// Here 20 is the length treated as full, against 8 for names.
			int stringWidth = fontWhite.stringWidth(strInput);

			// 최대 길이일 때 커서를 두 글자만큼 당김
			if (strInput.length() == 20) {
				stringWidth -= fontWhite.stringWidth("A") * 2;
			}

			DrawLine(tmpCanvas, refCX + stringWidth / 2, y + 34 + 17 * 2 + 10 + 16,
					refCX + stringWidth / 2 + 8, y + 34 + 17 * 2 + 10 + 16, 0xffffff);
		}
		drawAlphabetWithBlank(AlphabetCursor, y + 17 * 5 + 14);
	}

	void drawInfoScriptBg(Canvas tmpCanvas) {
		drawBgMenu(tmpCanvas);

		drawBox(tmpCanvas, refCX - 102, refCY - 67 + 17 * 4 + 8, 204, 21, 6);
	}

	void drawInfoSkill(Canvas tmpCanvas) {
		drawBgMenu(tmpCanvas);

		int y = (refCY - 72);

		for (t = 0; t < 5; t++) {
			drawBox(tmpCanvas, refCX - 92, y + t * 22, 140, 19, 2);

			// 스킬 레벨
			drawBox(tmpCanvas, refCX + 63, y + t * 22, 28, 19, 2);
		}

		drawStringCenterCol(tmpCanvas, refCX - 22, y + 1, "NAME", 0xffffff);
		drawStringCenterCol(tmpCanvas, refCX + 77, y + 1, "LV", 0xffffff);

		// 스킬 설명 내용 부분
		drawFillRect(tmpCanvas, refCX - 92, y + 110, 183, 38, 0x0);
		GVDrawer.drawRect(tmpCanvas, refCX - 92, y + 110, 183, 38, 0x804000);
	}

	void drawInfoSkillSel() {
		// Skill rows start one row down, under the NAME/LV header row drawn by drawInfoSkill.
		int y = (refCY - 72 + 22); // 한 줄 띄움

		for (t = 0; t < 4; t++) {
			// Paint Selected Box
			if (selectStack[stackPos] == t) {
				if ((stateCount % 4) < 2) {
					drawImage2(refCX - 92 - 9, y + 6 + t * 22,
							menuArrowImg[1]); // 메뉴 커서 이펙트
					drawImageMir(refCX + 63 - 6, y + 6 + t * 22,
							menuArrowImg[1]);
				}
				// 선택박스 표시
				drawBox(g, refCX - 92, y + t * 22, 140, 19, 3);
				drawBox(g, refCX + 63, y + t * 22, 28, 19, 3);
			}

			// Skill ids are offset by 3 into mySkillLevel, skillNameTable and msgSkill, so every
			// tmpMySkill entry must be at least 3. Level 99 is drawn greyed, with no level number
			// and GAME_STR[34] as its description.
			if (mySkillLevel[tmpMySkill[t] - 3] == 99) {
				drawStringCenterCol(g, refCX - 22, y + 1 + t * 22,
						skillNameTable[tmpMySkill[t] - 3], 0x646464);

				if (selectStack[stackPos] == t) {
					// y - 22 + 112 is refCY - 40, which is 2px inside the description box drawn at
					// y + 110 in drawInfoSkill.
					drawStringCol(refCX - 72, y - 22 + 112,
							GAME_STR[34], 0x646464);
				}
			} else {
				drawStringCenterCol(g, refCX - 22, y + 1 + t * 22,
						skillNameTable[tmpMySkill[t] - 3], 0xffffff);

				drawNbB(refCX + 73, y + 1 + t * 22,
						mySkillLevel[tmpMySkill[t] - 3]);

				if (selectStack[stackPos] == t) {
					// msgSkill holds two description lines per skill, at (id - 3) * 2 and the next
					// index.
					drawStringCol(refCX - 72, y - 22 + 112,
							(msgSkill[(tmpMySkill[t] - 3) * 2]), 0xffffff);
					drawStringCol(refCX - 72, y - 22 + 129,
							(msgSkill[(tmpMySkill[t] - 3) * 2 + 1]),
							0xffffff);
				}

			}
		}
	}

	void drawInvite(Canvas tmpCanvas, int ry) {
		drawBgMenu(tmpCanvas);

		for (int line = 0; line < 5; line++) {
			// Game type 0 uses INVITE_STR[6..10]. Any other type uses INVITE_STR[12..16].
			drawStringCenterCol(
					tmpCanvas,
					refCX,
					ry + line * 17,
					INVITE_STR[(gGameType == 0 ? 6 : 12)
							+ line], 0xffffff);
		}

		drawBox(tmpCanvas, refCX - 61, ry + 17 * 5 + 3, 122, 21, 6);
	}

	void drawInviteSelect(Canvas tmpCanvas) {
		drawBgMenu(tmpCanvas);

		for (t = 0; t < 2; t++) {
			drawBox(tmpCanvas, refCX - 64, refCY - 26 + t * 30, 128, 21, 2);
			// The text is centred on width / 2 rather than refCX.
			drawString(tmpCanvas, GAME_STR[38 + t], this.width / 2, refCY
					- 26 + 2 + t * 30, 0xF0000, 0x646464);
		}

	}

	void drawJoinUser() {
		int ry = (refCY - 42);

		drawBox(g, refCX, refCY, 120, 94, 0);

		// tmpGamerIdx indexes gStrname, guGrade, guWin and guLose together, so it must be in range
		// for all four.
		drawStringCenterCol(g, refCX, ry, gStrname[tmpGamerIdx],
				0xffffff);
		drawStringCenterCol(g, refCX, ry + 17, GAME_STR[27] + "."
				+ guGrade[tmpGamerIdx], 0xffffff);

		drawStringCol(g, refCX - 50, ry + 51, GAME_STR[49],
				0xffffff);
		drawLNbY(g, refCX + 44, ry + 51, guWin[tmpGamerIdx]);

		drawStringCol(g, refCX - 50, ry + 68, GAME_STR[50],
				0xffffff);
		drawLNbY(g, refCX + 44, ry + 68, guLose[tmpGamerIdx]);
	}

	void drawLNbB(int x, int y, int num) {
		drawNumberImg(g, x, y, num, 1);
	}

	void drawLNbB(Canvas tmpCanvas, int x, int y, int num) {
		drawNumberImg(tmpCanvas, x, y, num, 1);
	}

	void drawLNbY(int x, int y, int num) {
		drawNumberImg(g, x, y, num, 0);
	}

	void drawLNbY(Canvas tmpCanvas, int x, int y, int num) {
		drawNumberImg(tmpCanvas, x, y, num, 0);
	}

	void drawLargeNum(int x, int y, int hp) {
		drawNumberImg(g, x, y, hp, 2);
	}

	void drawLargeNum(Canvas tmpCanvas, int x, int y, int hp) {
		drawNumberImg(tmpCanvas, x, y, hp, 2);
	}
}
