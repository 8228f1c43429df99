package com.rentevo.pow;

import android.graphics.Bitmap;
import com.rentevo.pow.gvl.GVDrawer;

public class GameMenu extends GameCanvas
{
	void DrawInterviewDlg2()
	{
		int offX = m_offX + 54;
		int offY = scrSize.y - 40;
		SJ_DrawTextMenuRect(offX, m_offY + offY, scrSize.x - 56, 38, true);
		GVDrawer.setFont(fontWhite);

		for(int i = 0; i < m_strBufLine; i++)
		{
			BFont2_Print(m_strStX[0] + m_offX, m_strStY[0] + i * 16 + m_offY, m_brief[0][i]);
		}

		// The current line is drawn only up to m_strBufPos, so the text types out; m_strBufPos
		// must not exceed that line's length or substring throws.
		String strTmp = m_brief[0][m_strBufLine].substring(0, m_strBufPos);
		BFont2_Print(m_strStX[0] + m_offX, m_strStY[0] + m_strBufLine * 16 + m_offY, strTmp);
	}

	void DrawInterviewDlg2String()
	{
	}

	void DrawItem(int itemIdx, int pox, int poy, int idx)
	{
		int temp = 0, item_idx = 0;
		// Id ranges pick the sheet: 1..100 sheet 0 with frame id-1, 101..300 sheet 1, 301..500
		// sheet 2, above 500 sheet 3 with frame id-501; zero or below draws nothing. E.g. 503
		// takes x 56 on Img_Game[3].
		if(itemIdx > 500)
		{
			temp = 3;
			item_idx = itemIdx - 501;
		}
		else if(itemIdx > 300)
		{
			temp = 2;
			item_idx = m_sungbo.imgNum;
		}
		else if(itemIdx > 100)
		{
			temp = 1;
			item_idx = m_kibo.imgNum;
		}
		else if(itemIdx > 0)
		{
			temp = 0;
			item_idx = itemIdx - 1;
		}
		else
		{
			temp = 0;
			item_idx = -1;
		}

		if(item_idx > -1)
		{
			DrawBMP_Con(Img_Game[0 + temp], pox, poy, 28, 28, item_idx * 28, 0);
			// Only ids below 100 carry a stack count, read from the hero's med slot idx.
			if(itemIdx < 100)
			{
				DrawNumber2(pox, poy + 2, m_sHero.medInv[idx].cnt);
			}
		}
	}
	
	void DrawItemImage(int idx, int x, int y, INFO_ITEM items[])
	{
		INFO_ITEM it = null;
		if(items != null)
		{
			it = items[idx];
		}
		else
		{
			it = GetItemInfo(idx);
		}
			
		short atkNum = 0;
		// Attack is shown only in mode 1 and only for ids 1..99.
		if(m_anCommon[0] == 1)
		{
			if(it.idx > 0 && it.idx < 100)
			{
				atkNum = it.atk;
			}
		}
		DrawSingleShopItem(it.idx, x, y, atkNum);
	}
	
	void DrawItemUpgradeAni()
	{
		int temp;
		if(m_anCommon[0] == 2)
		{
			DrawItemUpgradeAni(m_anCommon[24], m_anCommon[25]);
		}
		else if(m_anCommon[0] == 3)
		{
			for(temp = 0; temp < 3; temp++)
			{
				// Slots with x or y of 0 or less are treated as empty.
				if(m_aoUpgradeAniPos[temp].x > 0 && m_aoUpgradeAniPos[temp].y > 0)
				{
					DrawItemUpgradeAni(m_aoUpgradeAniPos[temp].x, m_aoUpgradeAniPos[temp].y);
				}

			}
		}
	}
	
	void DrawItemUpgradeAni(int posx, int posy)
	{
		byte wh[] = new byte[] {16, 16, 16, 20, 24};
		byte ax[] = new byte[] {0, 15, 30, 0, 20};
		byte ay[] = new byte[] {0, 0, 0, 16, 16};
		int pox, poy;

		// Centre the frame on the point; e.g. frame 3 is 20 px, so it starts 10 px left and up.
		// m_anCommon[26] must stay in 0..4.
		pox = posx - (wh[m_anCommon[26]] >> 1);
		poy = posy - (wh[m_anCommon[26]] >> 1);
		IDISPLAY_BitBlt(pox, poy, wh[m_anCommon[26]], wh[m_anCommon[26]], m_imgItemUpgrade, ax[m_anCommon[26]], ay[m_anCommon[26]]);
	}

	void DrawMainMenu()
	{
		int temp = m_menuFlag[1];
		int poX = m_centerX - 52 + m_offX;
		// With no save file the first entry uses row 9 of the strip (rows are 21 px high).
		if(temp == 0 && !existSaveDataFile())
		{
			temp = 9;
		}
		
		IDISPLAY_BitBlt(poX, scrTrueSize.y - 65, 116, 21, Img_Game[18], 0, 21 * temp);
		// The side arrows shift by 0, 2 or 4 px as the counter runs.
		IDISPLAY_BitBlt(poX - 24 - (m_missionCnt % 3) * 2, scrTrueSize.y - 65 + 2, 10, 16, Img_Game[17], 0, 0);
		IDISPLAY_BitBlt(poX + 116 + 16 + (m_missionCnt % 3) * 2, scrTrueSize.y - 65 + 2, 10, 16, Img_Game[17], 10, 0);
		// Keep the counter bounded; it restarts at 32 after passing 100.
		if(m_missionCnt > 100)
		{
			m_missionCnt = 32;
		}
		else
		{
			m_missionCnt++;
		}
		
		drawBtn(-1, 2);
	}

	void DrawMeetingBase(int face)
	{
		int dy = 20 - 1;
		int dx = 10 - 1;
		int brX = 110 - 1;
		SJ_DrawTextMenuRect(m_offX + 19 + 2, m_offY + (m_centerY - 72 + 9), 46, 46, true);
		if(face > -1)
		{
			DrawOnce(scrImgchar.getStr(face + 0), m_offX + 19 + 2, m_centerY - 73 + 10 + m_offY, 46, 46, 0, 0);
		}

		SJ_DrawTextMenuRect(scrTrueSize.x / 2 + 60 - m_offX, m_offY + (m_centerY - 72 + 109), 46, 46, true);
		DrawOnce(scrImgchar.getStr(m_sHero.headNum + 38), scrTrueSize.x / 2 + 60 - m_offX, m_centerY - 73 + 110 + m_offY, 46, 46, 0, 0);
		DrawMeetingDialogBase(3);
	}

	void DrawMeetingDialogBase(int flag)
	{
		// Bit 1 draws the upper box, bit 2 the lower; DrawMeetingBase passes 3 for both.
		if((flag & 1) != 0)
		{
			SJ_DrawTextMenuRect(m_offX + (m_centerX - 60 + 15), m_offY + (m_centerY - 73 + 7), 150, 53, false);
		}
		
		if((flag & 2) != 0)
		{
			SJ_DrawTextMenuRect(m_offX + (m_centerX - 60 - 40), m_offY + (m_centerY - 73 + 107), 150, 53, false);
		}
	}

	void DrawMenuBackground()
	{
		DrawBMP_Converted(Img_Game[7], 0, 0, scrTrueSize.x, scrTrueSize.y, 0, 0);
	}

	void DrawMenuUnit()
	{
		int i;
		int py = 20;
		int px = m_centerX - 90;
		String s;
		
		byte hlight[] = new byte[] {
				13, 34, 20,  0,  0,
				 0,  0,  0,  0,  0,
				12, 18, 12, 13,  0,
				 0,  0,  0,  0,  0,
				 0,  0,  0,  0,  0,
				 0,  0, 13,  0,  0};

		byte font_type = 0;
		// At most 5 rows are shown; m_menuFlag[2] is the first visible entry and m_menuFlag[1] the
		// absolute selection.
		int total = m_menuNum > 5 ? 5 : m_menuNum;
		if(m_menuFlag[0] == 25)
		{
			// The list of 24 entries ends on a page of 4 (entries 20..23), so the selection is
			// clamped to 23.
			if(m_menuFlag[2] >= 20)
			{
				total = 4;
				if(m_menuFlag[1] >= 24)
				{
					m_menuFlag[1] = 23;
				}
			}
		}
		
		// Centre the block of 20 px rows with 10 px gaps; e.g. 5 rows span 140 px, so it starts 70
		// px above centre.
		int ty = m_centerY - (total * (py + 10) - 10) / 2;
		if(state == 3 || statePre == 3)
		{
			ty -= 30;
		}
		int topY = ty;
		
		// m_menuFlag[0] indexes this 30-entry table and must stay below 30.
		font_type = hlight[m_menuFlag[0]];
		boolean flag;
		for(i = 0; i < total; i++)
		{
			if(m_menuFlag[1] - m_menuFlag[2] == i)
			{
				flag = true;
				GVDrawer.setFont(fontRed);
			}
			else
			{
				flag = false;
				GVDrawer.setFont(fontWhite);
			}

			SJ_DrawTextMenuRect(px, ty + m_offY, 180, 20, flag);
			if(state == 2)
			{
				switch(m_menuFlag[0])
				{
					case 0:
						if(m_menuFlag[2] + i == 3 && (m_sHero.visitFlag == 0 || m_nVisitCount == 0))
						{
							GVDrawer.setFont(fontGray);
						}
						break;	
					case 1:
						//mission sel
						long k = 1L << (m_missionNum[m_menuFlag[2] + i] - 1);
						if(0 == (m_missionAvail & k))
						{
							GVDrawer.setFont(fontGray);
						}
						break;
					case 25:
						if((m_endingFlag & (1 << (m_menuFlag[2] + i))) == 0)
						{
							GVDrawer.setFont(fontGray);
						}
						break;
					default:
						break;
				}
			}
			else
			{
				switch(m_playMenu.flag)
				{
					case 1:
						if(m_menuFlag[2] + i == 2 && (m_monNum > 0 || playEndFlag != 0 || m_monTable[0] != 0))
						{
							GVDrawer.setFont(fontGray);
						}
						break;
				}
			}

			//draw menu text
			if(m_menuFlag[0] == 25)
			{
				if(m_menuFlag[2] + i < 24)
				{
					byte[] pByte = LoadText(54, 38 + (m_menuFlag[2] + i));
					s = getStringFromByteArray(pByte, 0, pByte.length);
					DrawStrCenter(s, ty - 1, 18);
				}
			}
			else if(m_menuFlag[0] == 0 || m_menuFlag[0] == 10 || m_menuFlag[0] == 12 || m_menuFlag[0] == 13 || m_menuFlag[0] == 27 )
			{
				DrawStrCenter(getDevideStr(m_strDet[0], (m_menuFlag[2] + i)), ty - 1, 0);
			}
			else
			{
				DrawStrCenter(m_strDet[(m_menuFlag[2] + i)], ty - 1, font_type);
			}
			
			ty = ty + py + 10;

		}

		if(m_menuFlag[0] == 25)
		{
			DrawPage((m_menuFlag[2] / 5) + 1, 5, scrTrueSize.y - 35, true);
		}
		else if(m_menuFlag[2] != 0 || 5 <= m_menuNum)
		{
			DrawBMArrow(2, m_centerX - 8 - m_offX, topY - 10 - 5);
			DrawBMArrow(3, m_centerX - 8 - m_offX, ty - 5);
		}

		if(m_menuFlag[0] == 10)
		{
			GVDrawer.drawImage(imgSoftBg, 120, 15 + m_offY, 986880);
			GVDrawer.setFont(fontWhite);
			DrawStrCenter("PAUSE", 13, 0);
		}

		if (bCheat)
		{
			if(m_menuFlag[0] == 1)
			{
				GVDrawer.setFont(fontWhite);
				GVDrawer.fillRect(width / 2 - 16, height - 17, 32, 17, 0);
				GVDrawer.drawString( (mission + 1) + "", width / 2, height - 16 , 983040);

			}
		}
	}

	void DrawOption()
	{
		int sy = m_centerY - 35;
		int pox = m_centerY - 50;
		// Selection 0 is never shown here, so start on the first listed option.
		if(m_menuFlag[1] == 0)
		m_menuFlag[1] = 1;
		for(int k, i = 1; i < 3; i++)
		{
			boolean flag = false;
			if(m_menuFlag[1] == i)
			{
				GVDrawer.setFont(fontRed);
				flag = true;
			}
			else if(i == 3)
			{
				GVDrawer.setFont(fontGray);
				flag = false;
			}
			else
			{
				GVDrawer.setFont(fontWhite);
				flag = false;
			}

			SJ_DrawTextMenuRect(m_centerX - 100, pox + m_offY, 80, 20, flag);
			SJ_DrawTextMenuRect(m_centerX - 10, pox + m_offY, 110, 20, flag);
			DrawStrC(menu_option[i], m_centerX - 100 + 40 - m_offX, pox + 1, 10);
			if(flag == true)
			{
				DrawBMArrow(0, m_centerX - 10 - m_offX, pox + 2);
				DrawBMArrow(1, m_centerX - 10 + 110 - 10 - 1 - m_offX, pox + 2);
			}

			String s = "";
			switch(i)
			{
				case 0:
					break;
				case 1:
				
					s = "";
					if(Sound.m_VolFlag == 0)
					{
						s = "OFF";
						break;
					}
					
					for(k = 0; k < Sound.m_VolFlag; k++)
					{
						s += "I";
					}

					// volume bars
					for(k = 0; k < Sound.m_VolFlag; k++)
					{
						// One 6 px bar per volume step, 8 px apart; bright only on the selected
						// line.
						GVDrawer.fillRect(m_centerX + 156 - 130 - m_offX + k * 8, pox + 3 + m_offY, 6, 13, m_menuFlag[1] == i ? 0xffffff : 0x646464);
					}
					break;
				case 2:
					s = str_Speed[m_spdFlag];
					break;
				case 3:
					s = g_menuStr6[m_defFlag];
					break;
				default:
					return;
			}

			// the volume line shows text only when it is off
			if(i != 1 || Sound.m_VolFlag == 0)
			{
				DrawStrC(s, m_centerX + 156 - 111 - m_offX, pox + 1, 14);
			}
			pox = pox + 10 + 20;

		}

	}

	void DrawPage(int nIndex, int nAllPage, int sy, boolean flag)
	{
		// A single page shows no arrows or numbers.
		if(nAllPage == 1)
		{
			return;
		}

		int nx = m_centerX - 25 - 10;
		if(nAllPage > 1)
		{
			// On the first and last page the outer arrows are drawn only when flag is set.
			if(nIndex == 1)
			{
				if(flag)
				{
					DrawBMArrow(0, nx, sy);
				}
			}
			else
			{
				DrawBMArrow(0, nx, sy);
			}
			nx += 60;
			if(nIndex == nAllPage)
			{
				if(flag)
				{
					DrawBMArrow(1, nx, sy);
				}
			}
			else
			{
				DrawBMArrow(1, nx, sy);
			}
		}
		
		int px = m_centerX - 4 + m_offX;
		px -= m_offX;
		int nLen = 2;
		if(nAllPage > 9)
		{
			nLen++;
		}
		if(nIndex > 9)
		{
			nLen++;
		}
		px = m_centerX - ((8 + nLen*9 + 2)>>1) + (nIndex > 9 ? 18 : 9);
		DrawDecBMNumber2(nIndex, px, sy + 2 + m_offY);
		
		px++;
		if(statePre == 3)
			IDISPLAY_BitBlt(px - m_offX, sy + 2 + 16, 8, 12, Img_Game[20], 90, 0);
		else 
			IDISPLAY_BitBlt(px - m_offX, sy + 2, 8, 12, Img_Game[20], 90, 0);
		px += 1 + 8;

		if(nAllPage > 9)
		{
			px += 9;
		}
		
		DrawDecBMNumber2(nAllPage, px + 9, sy + 2 + m_offY);
		
	}

	void DrawScrollStr()
	{
		SJ_DrawTextMenuRect(m_ScrollStr.rect.x + m_offX, m_ScrollStr.rect.y + m_offY, m_ScrollStr.rect.dx, m_ScrollStr.rect.dy, false);
		GVDrawer.setFont(fontWhite);
		if(m_ScrollStr.flag != 0)
		{
			m_strSize = BFont2_GetStrWidth(m_ScrollStr.str);
			// Text moves 5 px left per frame; with rect.x 20 and width 100 it restarts once stX
			// drops below -83.
			m_ScrollStr.stX -= 5;
			// restart from the right edge once the text has scrolled out
			if(m_ScrollStr.rect.x - m_ScrollStr.stX > m_strSize + 3)
			{
				m_ScrollStr.stX = (short)(m_ScrollStr.rect.x + m_ScrollStr.rect.dx);
			}
		}

		DrawStr(m_ScrollStr.str, m_ScrollStr.stX, m_ScrollStr.rect.y + ((m_ScrollStr.rect.dy - 11) >> 1), 100);

		int w = (width - m_ScrollStr.rect.dx) / 2;
		int x1 = 0;
		int offsetY = 0;
		int y1 = m_ScrollStr.rect.y + m_offY;

		if(state == 3)
		{
			x1 = m_offX;
			offsetY = m_offY;

			// In play the side margins are cleared to black before the background strips go over
			// them.
			GVDrawer.fillRect(0, y1, w, m_ScrollStr.rect.dy, 0);
			GVDrawer.fillRect(width - w, y1, w, m_ScrollStr.rect.dy, 0);
		} 

		// cover the text outside the box on both sides with the background
		DrawBMP_Converted(Img_Game[7], 0, y1, w, m_ScrollStr.rect.dy, -x1, y1 - offsetY);
		GVDrawer.drawLine(w - 1, y1, w - 1, y1 + m_ScrollStr.rect.dy - 1, MAKE_RGB(80, 80, 80));

		DrawBMP_Converted(Img_Game[7], width - w, y1, w - x1, m_ScrollStr.rect.dy, width - w - x1, y1 - offsetY);
		GVDrawer.drawLine(width - w, y1, width - w, y1 + m_ScrollStr.rect.dy - 1, MAKE_RGB(80, 80, 80));
		
		// Redraw play UI and message windows clipped to the strip so the masks don't hide them.
		if(state == 3)
		{
			GVDrawer.setClip(0, 0, width, height);
			GVDrawer.clipRect(0, y1, width, m_ScrollStr.rect.dy);
			gameplay2.DrawGamePlayUI();
			GVDrawer.restoreClip();

			GVDrawer.clipRect(0, y1, w - 1, m_ScrollStr.rect.dy);
			m_message.DrawMessageWin(170);
			GVDrawer.restoreClip();

			GVDrawer.clipRect(width - w + 1, y1, w - 1, m_ScrollStr.rect.dy);
			m_message.DrawMessageWin(170);
			GVDrawer.restoreClip();
		}
	}

	void DrawSelFace()
	{
		// Heads cycle through four values; three faces are shown in a row starting at this one and
		// wrapping, e.g. 3, 0, 1.
		int tmpHead = (m_sHero.headNum - 1) & 3;
		GVDrawer.setFont(fontWhite);
		for(int i = 0; i < 3; i++)
		{
			String pStr = LoadGameString(65 + i);
			DrawStrCenter(pStr, m_centerY - (90 - i * 20) + 10, 0);
		}

		Bitmap face;
		for(int j = 0; j < 3; j++)
		{
			face = createMixImage(scrImgchar.getStr(tmpHead + 38));
		
			DrawGirthSft(m_offX + (m_centerX - 94 + j * (49 + 10 + 10)), m_offY + (m_centerY + 9), 50, 50, 148, 109, 82);
			DrawGirth(m_offX + (m_centerX - 93 + j * (49 + 10 + 10)), m_offY + (m_centerY + 10), 48, 48, 33, 0, 0);
			DrawBMP_Con(face, m_centerX - 92 + j * (49 + 10 + 10), m_centerY + 11, 46, 46, 0, 0);
			tmpHead = (tmpHead + 1) & 3;
		}

		DrawGirthSft2(m_offX + (m_centerX - 27) + 1, m_offY + (m_centerY + 8), 52, 52, 255, 182, 82);
		DrawBMArrow(0, m_centerX - 40, m_centerY + 23);
		DrawBMArrow(1, m_centerX + 30, m_centerY + 23);
	}

	void DrawShopItemBox(int posx, int posy, boolean highLight)
	{
		SJ_DrawUIItemRect(posx + 1, posy + 1, 26, 26, 0, 0, (highLight ? 16777215 : 5263440), true);
	}
	
	void DrawShopItemView(int posy, INFO_ITEM shopInfo[], int temp[])
	{
		int i, j, sx, sy = posy;
		boolean flag = false;
		AEERect rcNameColor = new AEERect(0, 0, 0, 0);
		AEERect rcNameColor2 = new AEERect(0, 0, 0, 0);
		
		// Cells run 5 per row at 32 px steps, starting from the scrolled row m_anCommon[8].
		i = m_anCommon[8] * 5;
		if(m_anCommon[11] == 1)
		{
			// scroll bar
			rcNameColor.dx = 4;
			rcNameColor.x = m_anCommon[12];
			rcNameColor.dy = m_anCommon[6];
			rcNameColor.y = sy;
			IDISPLAY_drawFillRect(rcNameColor, 0xffffff, 0);
			rcNameColor2.dx = rcNameColor.dx - 2;
			rcNameColor2.x = rcNameColor.x + 1;
			rcNameColor2.dy = rcNameColor.dy - 2;
			rcNameColor2.y = rcNameColor.y + 1;
			// The thumb moves in proportion to the scrolled rows (32 px each) over m_anCommon[7],
			// which must be non-zero; e.g. row 2, inner height 98, m_anCommon[7] 320 gives
			// 2*32*98/320 = 19 px down.
			rcNameColor2.y += (m_anCommon[8] * 32 * rcNameColor2.dy / m_anCommon[7]);
			rcNameColor2.dy = m_anCommon[13];
			IDISPLAY_FillRect(rcNameColor2, 0xffffff);
			IDISPLAY_DrawRect(rcNameColor, 0x989898);
		}
			

		sy++;
		int nUpgradeNum = 0;
		
		for(j = 0; j < m_anCommon[3]; j++)
		{
			sx = m_anCommon[5];
			for(int c = 0; c < 5; c++)
			{
				if(i == m_anCommon[18])
				{	
					flag = true;
					// Record the selected cell's centre (28 px box at offset 1, so +14) for the
					// single upgrade animation in mode 2.
					m_anCommon[24] = sx + 13 + 1;
					m_anCommon[25] = sy + 13 + 1;
				}
				else
				{
					flag = false;
				}

				// m_anItemSelOffset[0..2] hold picked cell indexes and [3] their count; at most 3
				// fit m_aoUpgradeAniPos, the same 3 that DrawItemUpgradeAni() walks.
				for(int k = 0; k < m_anItemSelOffset[3]; k++)
				{
					if(m_anItemSelOffset[k] == i)
					{	
						m_aoUpgradeAniPos[nUpgradeNum].x = (short)(sx + 13 + 1);
						m_aoUpgradeAniPos[nUpgradeNum].y = (short)(sy + 13 + 1);
						nUpgradeNum++;
						flag = true;
						break;
					}
				}

				DrawShopItemBox(sx, sy, flag);
				if(temp != null)
				{
					DrawSingleShopItem(temp[i], sx, sy, 0);
				}
				else
				{
					DrawItemImage(i, sx, sy, shopInfo);
				}
				i++;
				sx += 32;
			}
			sy += 32;
		}
	}
}
