package com.rentevo.pow;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import com.rentevo.pow.gvl.GOFont;
import com.rentevo.pow.gvl.GOScr;
import com.rentevo.pow.gvl.GVDrawer;
import com.rentevo.pow.gvl.GVKeyConstants;
import com.rentevo.pow.gvl.GVUtil;

public class GameCanvas extends View implements GVKeyConstants, Runnable, Constants, Constants_array, Constants_imgId {
   public static int m_centerX;
   public static int m_centerY;
   public static short m_endingCnt;
   public static short m_endingHideStage;
   public static short m_endingItem;
   public static short m_gamememu_move_frame;
   public static short m_gamemenu_move_up;
   public static int m_menuPreFlag;
   public static int m_nDialogProgress;
   public static short m_nDlgPrgIdx;
   public static short m_offX;
   public static short m_offY;
   public static short m_openingFlag;
   public static GOScr m_sEndingScp;
   public static short m_selMisFlag;
   public static short m_strDelay;
   public static int mapNum;
   public static int reScrFlag;
   public static int reScreen;
   public static int startTileX;
   public static int startTileY;
   public static int state;
   public static GameMenu gamemenu = null;
   public static GamePlay2 gameplay2 = null;
   public static GOFont fontWhite = null;
   public static GOFont fontBlack = null;
   public static GOFont fontGray = null;
   public static int lastColor = 0;
   public static POINT scrSize = new POINT();
   public static POINT scrTrueSize = new POINT();
   public static POINT tilePerScr = new POINT();
   public static POINT scrOff = new POINT();
   public static int key = -999;
   public static Bitmap[] Img_Game = new Bitmap[45];
   public static INFO_HERO m_sHero;
   public static STRUCT_MAP_INFO m_sMapInfo;
   public static int[] m_menuFlag;
   public static INFO_MESSAGE m_message;
   public static String[][] m_brief;
   public static byte[] m_briefLine;
   public static short[] m_missionNum;
   public static int[] m_endingOffset;
   public static String[] m_pcDialog;
   public static int[] m_nDialogPos;
   public static int[] m_nDialogLin;
   public static String[] m_pcVisitSpeech;

   void ChangeItem2(INFO_ITEM target, INFO_ITEM source) {
      // Copies only these stat fields; the rest of target keeps its values.
      target.idx = source.idx;
      target.atk = source.atk;
      target.def = source.def;
      target.hp = source.hp;
      target.vigor = source.vigor;
      target.level = source.level;
   }

   void ChangeMapInit(int option) {
      this.DrawFillScrAll(0, 0, 0);
      // Drawn in full-screen coordinates without m_offX/m_offY, centred on the true screen size.
      this.DrawBMP_Converted(
         Img_Game[34],
         scrTrueSize.x / 2 - Img_Game[34].getWidth() / 2,
         scrTrueSize.y / 2 - Img_Game[34].getHeight() / 2,
         Img_Game[34].getWidth(),
         Img_Game[34].getHeight(),
         0,
         0
      );
      reScreen = 1;
      gameplay2.SetPos();
      // Snaps the hero tile to its 7-tile block, takes the block's middle tile, and centres the
      // screen on it. Example: x = 10 with 14 tiles across gives 9 / 7 * 7 + 4 - 7 = 4.
      startTileX = (m_sHero.posTile[0].x - 1) / 7 * 7 + 4 - (tilePerScr.x >> 1);
      startTileY = (m_sHero.posTile[0].y - 1) / 7 * 7 + 4 - (tilePerScr.y >> 1);
      // The previous tile equals the current one after the map change.
      m_sHero.posTile[1].x = m_sHero.posTile[0].x;
      m_sHero.posTile[1].y = m_sHero.posTile[0].y;
      m_sMapInfo = gameplay2.LoadMapInfo(mapNum);
      gameplay2.LoadStageInfo(m_missionNum[m_selMisFlag]);
      gameplay2.PutMap(Img_Game[7], tilePerScr.x, tilePerScr.y, startTileX, startTileY, option);
   }

   void CheckEnding() {
      if (m_strDelay > 0) {
         --m_strDelay;
         // A key press cuts any remaining wait to at most 3 frames.
         if (key != -999 && m_strDelay > 3) {
            m_strDelay = 3;
         }

         if (m_strDelay == 0) {
            ++m_nDialogProgress;
            // Progress counts from m_endingOffset[0]. Below offset[2] - offset[0], the next dialog
            // is simply shown.
            if (m_nDialogProgress < m_endingOffset[2] - m_endingOffset[0]) {
               gameplay2.SetEndingDlg(m_nDialogProgress);
            } else if (m_openingFlag != 0
               || m_menuPreFlag != 0
               || m_nDialogProgress != m_endingOffset[2] - m_endingOffset[0]) {
               // This branch covers the opening, an ending entered from the menu, and progress
               // past the last dialog. Each tears down the script and returns to the menu (state
               // 2).
               m_sEndingScp.release();
               m_sEndingScp = null;
               m_pcVisitSpeech[1] = m_pcVisitSpeech[0] = "";
               this.LoadGameMenu();
               m_menuFlag[0] = m_menuPreFlag;
               Img_Game[35] = null;
               Img_Game[35] = null;
               this.SetMenuVar();
               if (m_menuFlag[0] == 0) {
                  m_menuFlag[1] = 0;
               }

               state = 2;
               m_gamemenu_move_up = 0;
               m_gamememu_move_frame = 0;
            } else {
               // This is the last dialog of an ending not entered from the menu. Message 27 goes
               // first when m_endingItem or m_endingHideStage is set.
               if (m_endingItem != 0 || m_endingHideStage != 0) {
                  m_message.SetMessage(27);
               }

               gameplay2.SetEndingDlg(m_nDialogProgress);
            }

            reScreen = 1;
         }
      } else if (m_openingFlag == 0 && m_nDialogProgress < m_endingOffset[1] - m_endingOffset[0]
         || m_openingFlag != 0 && m_nDialogProgress >= m_endingOffset[1] - m_endingOffset[0]) {
         // This is the typed-text phase: the ending uses progress below offset[1] - offset[0], the
         // opening uses progress from there on.
         gamemenu.DrawDialogProgress(m_nDlgPrgIdx, m_nDialogPos[m_nDlgPrgIdx], 0);
         // Once the whole text is shown, the wait is 15 frames, or none after a key press.
         if (m_pcDialog[m_nDlgPrgIdx].length() <= m_nDialogPos[m_nDlgPrgIdx]) {
            if (key != -999) {
               m_strDelay = 0;
            } else {
               m_strDelay = 15;
            }
         }
      } else {
         this.DrawEndingScroll();
         ++m_endingCnt;
         switch (m_nDlgPrgIdx) {
            case 0:
               if (m_endingCnt > 3) {
                  ++m_nDlgPrgIdx;
                  m_endingCnt = 0;
               }
               break;
            case 1:
               // Text scrolls 2 pixels per frame. Past -28 the top line is dropped and the
               // position moves down one 22-pixel line, the spacing DrawEndingScroll uses, e.g.
               // -29 + 22 = -7.
               m_nDialogPos[0] -= 2;
               if (m_nDialogPos[0] < -28) {
                  m_nDialogPos[0] += 22;
                  ++m_nDialogLin[0];
                  // With all lines gone, the final dialog ends via the delay; any other dialog
                  // moves on to the closing image phase.
                  if (m_briefLine[0] < m_nDialogLin[0]) {
                     if (m_nDialogProgress == m_endingOffset[2] - m_endingOffset[0]) {
                        m_strDelay = 3;
                     } else {
                        ++m_nDlgPrgIdx;
                     }
                  }

                  m_endingCnt = 1;
               }
               break;
            case 2:
               // The image shows on frames 1 to 3; after frame 4 the delay advances progress.
               if (m_endingCnt > 4) {
                  m_strDelay = 3;
               }
         }
      }

      // key -900 skips ahead: strDelay 1 makes the next frame advance progress by one.
      if (key == -900) {
         m_strDelay = 1;
         if (m_openingFlag != 0) {
            if (m_nDialogProgress >= m_endingOffset[1] - m_endingOffset[0]) {
               // The opening skip moves progress to 100, so the increment gives 101.
               m_nDialogProgress = 100;
            }
         } else if (m_nDialogProgress < m_endingOffset[1] - m_endingOffset[0]) {
            // The ending skip lands one short, so the increment reaches offset[1] - offset[0] and
            // the scroll phase starts.
            m_nDialogProgress = m_endingOffset[1] - m_endingOffset[0] - 1;
         }
      }
   }

   void CheckStMenuFlag() {
      // Keeps m_menuFlag[2] as the top of a five-row window containing m_menuFlag[1]; e.g. [1] = 7
      // and [2] = 1 give [2] = 3.
      if (m_menuFlag[1] < m_menuFlag[2]) {
         m_menuFlag[2] = m_menuFlag[1];
      } else if (m_menuFlag[1] > m_menuFlag[2] + 4) {
         m_menuFlag[2] = m_menuFlag[1] - 4;
      }
   }

   // Loads a PNG and, for a non-zero palette index, swaps its base colours in the PLTE chunk
   // for the chosen palette's colours, then rewrites the chunk's CRC.
   Bitmap ConvertNoParBMP(String path, int palette) {
      byte[] data = GVUtil.readFile(path + ".png");
      // palette selects a row of palettes, so it must be 0 to 3.
      if (palette != 0) {
         int[][][] palettes = new int[][][]{
            {{236, 211, 197}, {205, 143, 128}, {129, 81, 69}, {104, 60, 49}, {79, 39, 29}},
            {{226, 205, 178}, {196, 179, 152}, {180, 142, 122}, {135, 111, 47}, {93, 73, 49}},
            {{174, 225, 242}, {101, 156, 195}, {61, 102, 139}, {43, 78, 115}, {45, 45, 84}},
            {{162, 199, 159}, {135, 156, 119}, {86, 123, 98}, {33, 98, 63}, {51, 51, 51}}
         };
         int length = data.length;
         int colorCount = palettes[0].length;
         int chunkPos = 0;

         while (true) {
            // Search for the "PLTE" chunk type
            if (chunkPos <= length - 4) {
               if (data[chunkPos] != 80 || data[chunkPos + 1] != 76 || data[chunkPos + 2] != 84 || data[chunkPos + 3] != 69) {
                  ++chunkPos;
                  continue;
               }
            } else {
               chunkPos = 0;
            }

            // Only the low 16 bits of the big-endian length field just before the type are read. A
            // PLTE chunk holds at most 256 entries of 3 bytes (768 bytes), so the high bytes are
            // zero for a valid file.
            int chunkLen = data[chunkPos - 1] & 255 | data[chunkPos - 2] << 8 & '\uff00';

            // palettes[0] holds the source colours. Each one is replaced only at its first match,
            // so any later copy of that colour in the chunk keeps its value.
            for (int color = 0; color < colorCount; ++color) {
               int pos = chunkPos + 4;

               while (pos <= chunkPos + chunkLen - 3) {
                  if (data[pos] == (byte)(palettes[0][color][0] & 255)
                     && data[pos + 1] == (byte)(palettes[0][color][1] & 255)
                     && data[pos + 2] == (byte)(palettes[0][color][2] & 255)) {
                     data[pos] = (byte)(palettes[palette][color][0] & 255);
                     ++pos;
                     data[pos] = (byte)(palettes[palette][color][1] & 255);
                     ++pos;
                     data[pos] = (byte)(palettes[palette][color][2] & 255);
                     break;
                  }

                  ++pos;
               }
            }

            // The PNG CRC covers the chunk type and data but not the length, hence chunkLen + 4
            // bytes from chunkPos. Without rewriting it, a decoder may reject the edited chunk.
            long crc = GVDrawer.calc_crc(data, chunkPos, chunkLen + 4);
            byte offset = 4;
            // The CRC is stored big-endian in the four bytes right after the chunk data.
            data[chunkPos + chunkLen + offset] = (byte)((int)(crc >> 24 & 255L));
            ++offset;
            data[chunkPos + chunkLen + offset] = (byte)((int)(crc >> 16 & 255L));
            ++offset;
            data[chunkPos + chunkLen + offset] = (byte)((int)(crc >> 8 & 255L));
            ++offset;
            data[chunkPos + chunkLen + offset] = (byte)((int)(crc & 255L));
            return BitmapFactory.decodeByteArray(data, 0, data.length);
         }
      } else {
         return BitmapFactory.decodeByteArray(data, 0, data.length);
      }
   }

   // Splits the text into lines no wider than maxWidth, breaking at spaces and at '|'.
   int CutBrief(byte[] text, int maxWidth, int slot) {
      m_briefLine[slot] = 0;
      // There is room for 100 lines; longer text overflows the array.
      m_brief[slot] = new String[100];
      int lineStart = 0;
      int lastSpace = 0;
      int index = 0;
      int width = 0;
      int lineCount = 0;

      while (true) {
         while (index <= text.length) {
            if (index != text.length) {
               width += this.getByteWidth(text[index]);
               // A break happens only at a space or '|' reached once the width before it is
               // already at least maxWidth, so a line can run past the limit by one word.
               if (text[index] != 32 && text[index] != 124 || width - this.getByteWidth(text[index]) < maxWidth) {
                  if (text[index] == 32) {
                     lastSpace = index;
                  } else if (text[index] == 124) {
                     m_brief[slot][lineCount] = this.getStringFromByteArray(text, lineStart, index);
                     ++lineCount;
                     lineStart = index + 1;
                     lastSpace = lineStart;
                     width = 0;
                  }
               } else {
                  // There was no space since the line start, so the break falls at this character.
                  if (lastSpace < lineStart) {
                     lastSpace = index;
                  }

                  m_brief[slot][lineCount] = this.getStringFromByteArray(text, lineStart, lastSpace);
                  ++lineCount;
                  lineStart = lastSpace + 1;
                  width = 0;
                  // After the ++index below, scanning resumes at the new line start.
                  index = lineStart - 1;
               }

               ++index;
            } else {
               // The final segment is split once more at the last space if it is too wide. If the
               // text ends with a space, the tail after it is not emitted.
               if (width > maxWidth) {
                  m_brief[slot][lineCount] = this.getStringFromByteArray(text, lineStart, lastSpace);
                  m_brief[slot][++lineCount] = this.getStringFromByteArray(text, lastSpace + 1, index);
                  ++lineCount;
               } else if (lastSpace != text.length - 1) {
                  m_brief[slot][lineCount] = this.getStringFromByteArray(text, lineStart, index);
                  ++lineCount;
               }
               break;
            }
         }

         if (lineCount >= 1) {
            // Stores the index of the last line, not the count, and stays 0 for empty text. The
            // method always returns 1.
            m_briefLine[slot] = (byte)(lineCount - 1);
         }

         return 1;
      }
   }

   void DrawBMArrow(int direction, int x, int y) {
      int srcY;
      int srcX;
      int width;
      int height;
      // Directions 0 to 3 pick regions of Img_Game[17]; other values draw nothing.
      switch (direction) {
         case 0:
            srcY = 0;
            srcX = 0;
            height = 16;
            width = 10;
            break;
         case 1:
            srcY = 0;
            srcX = 9;
            height = 16;
            width = 10;
            break;
         case 2:
            srcY = 0;
            srcX = 20;
            width = 16;
            height = 10;
            break;
         case 3:
            srcY = 9;
            srcX = 20;
            height = 10;
            width = 16;
            break;
         default:
            return;
      }

      this.IDISPLAY_BitBlt(x + m_offX, y + m_offY, width, height, Img_Game[17], srcX, srcY);
   }

   // Draws a bitmap region clipped to the screen area.
   public void DrawBMP_Con(Bitmap bitmap, int x, int y, int width, int height, int srcX, int srcY) {
      int clipTop;
      if (y > 0) {
         clipTop = 0;
      } else {
         clipTop = y;
      }

      // clipTop and clipLeft are the negative amounts off the top and left; clipBottom and
      // clipRight are the negative overflow past the far edges. Example: y = -5 with height 20
      // draws 15 rows at y 0 from srcY + 5.
      int clipBottom = scrSize.y - y - height;
      if (clipBottom > 0) {
         clipBottom = 0;
      }

      int clipLeft;
      if (x > 0) {
         clipLeft = 0;
      } else {
         clipLeft = x;
      }

      int clipRight = scrSize.x - x - width;
      if (clipRight > 0) {
         clipRight = 0;
      }

      // Nothing is drawn when the region lies fully off screen. Clipping uses scrSize; the m_off
      // offsets are added only for the blit.
      if (height + clipTop + clipBottom > 0 && width + clipLeft + clipRight > 0) {
         this.IDISPLAY_BitBlt(x - clipLeft + m_offX, y - clipTop + m_offY, clipRight + (width + clipLeft), clipBottom + (height + clipTop), bitmap, srcX - clipLeft, srcY - clipTop);
      }
   }

   void DrawBMP_Converted(Bitmap bitmap, int x, int y, int width, int height, int srcX, int srcY) {
      // No clipping and no m_offX/m_offY offset.
      this.IDISPLAY_BitBlt(x, y, width, height, bitmap, srcX, srcY);
   }

   void DrawBack() {
      // 0 draws the map buffer, 1 clears to black, 2 clears to white; other values draw nothing.
      switch (reScrFlag) {
         case 0:
            this.DrawFillScr(0, 0, 0);
            this.DrawBMP_Converted(Img_Game[7], m_offX, m_offY, scrSize.x, scrSize.y, scrOff.x, scrOff.y);
            break;
         case 1:
            this.DrawFillScr(0, 0, 0);
            break;
         case 2:
            this.DrawFillScr(255, 255, 255);
      }
   }

   void DrawBackFrame() {
   }

   void DrawDecBMNumber2(int number, int x, int y) {
      this.SJ_DrawNumber(number, x, y, 9, 12, Img_Game[20], 0, 0, 0);
   }

   void DrawEndingScroll() {
      this.DrawFillScrAll(0, 0, 0);
      switch (m_nDlgPrgIdx) {
         case 0:
         case 2:
            if (m_endingCnt > 0) {
               if (m_endingCnt < 4) {
                  this.DrawBMP_Con(
                     Img_Game[35],
                     m_centerX - (Img_Game[35].getWidth() >> 1),
                     m_centerY - (Img_Game[35].getHeight() >> 1),
                     Img_Game[35].getWidth(),
                     Img_Game[35].getHeight(),
                     0,
                     0
                  );
               }
            }
            break;
         case 1:
            int lineY = m_nDialogPos[0];
            if (m_nDialogProgress != m_endingOffset[2] - m_endingOffset[0]) {
               this.DrawBMP_Con(
                  Img_Game[35],
                  m_centerX - (Img_Game[35].getWidth() >> 1),
                  m_centerY - (Img_Game[35].getHeight() >> 1),
                  Img_Game[35].getWidth(),
                  Img_Game[35].getHeight(),
                  0,
                  0
               );
            }

            int line = m_nDialogLin[0];

            // Lines below y 230 are not drawn.
            while (line <= m_briefLine[0] && lineY <= 230) {
               // Lines outside the middle band fade out
               int brightness;
               if (lineY > m_centerY + 72) {
                  // Brightness drops 16 per pixel beyond the ±72 band, so 5 pixels out gives 175.
                  // With only three fonts, every value other than 255 and 0 draws gray.
                  brightness = 255 - (lineY - (m_centerY + 72) << 4);
               } else if (lineY < m_centerY - 72) {
                  brightness = 255 - (m_centerY - 72 - lineY << 4);
               } else {
                  brightness = 255;
               }

               GVDrawer.setFont(fontBlack);
               // Black copies one pixel below and above form an outline before the main colour is
               // drawn.
               this.DrawStrCenter(m_brief[0][line], lineY + 1, 30);
               this.DrawStrCenter(m_brief[0][line], lineY - 1, 30, 1);
               if (brightness == 255) {
                  GVDrawer.setFont(fontWhite);
               } else if (brightness == 0) {
                  GVDrawer.setFont(fontBlack);
               } else {
                  GVDrawer.setFont(fontGray);
               }

               this.DrawStrCenter(m_brief[0][line], lineY, 30);
               lineY += 22;
               ++line;
            }
      }

      this.DrawBackFrame();
      this.DrawSkip(2);
   }

   void DrawFillScr(int red, int green, int blue) {
      GVDrawer.fillRect(m_offX, m_offY, scrSize.x, scrSize.y, this.MAKE_RGB(red, green, blue));
   }

   void DrawFillScrAll(int red, int green, int blue) {
      GVDrawer.fillRect(0, 0, scrTrueSize.x, scrTrueSize.y, this.MAKE_RGB(red, green, blue));
   }

   void DrawGirth(int x, int y, int width, int height, int red, int green, int blue) {
      this.IGRAPHICS_SetColor(red, green, blue, 0);
      // Each edge pixel is drawn once; the corners belong to the top and side lines.
      this.DrawLine(x, y, x + width - 1, y);
      this.DrawLine(x, y + 1, x, y + height - 1);
      this.DrawLine(x + width - 1, y, x + width - 1, y + height - 1);
      this.DrawLine(x + 1, y + height - 1, x + width - 2, y + height - 1);
   }

   void DrawGirthFillBrw(int x, int y, int width, int height) {
      // The interior is inset by one pixel and filled with colour 0 after the border.
      AEERect rect = new AEERect(x + 1, y + 1, width - 2, height - 2);
      this.DrawGirthSft(x, y, width, height, 152, 152, 152);
      GVDrawer.fillRect(rect.x, rect.y, rect.dx, rect.dy, 0);
   }

   void DrawGirthFillRed(int x, int y) {
      AEERect rect = new AEERect(x + 1, y + 1, 28, 28);
      this.DrawGirthSft(x, y, 30, 30, 80, 80, 80);
      GVDrawer.fillRect(rect.x, rect.y, rect.dx, rect.dy, 0);
   }

   void DrawGirthSft(int x, int y, int width, int height, int red, int green, int blue) {
      this.IGRAPHICS_SetColor(red, green, blue, 0);
      // Corner pixels are skipped, which rounds the corners.
      this.DrawLine(x + 1, y, x + width - 2, y);
      this.DrawLine(x, y + 1, x, y + height - 2);
      this.DrawLine(x + width - 1, y + 1, x + width - 1, y + height - 2);
      this.DrawLine(x + 1, y + height - 1, x + width - 2, y + height - 1);
   }

   void DrawGirthSft2(int x, int y, int width, int height, int red, int green, int blue) {
      this.IGRAPHICS_SetColor(red, green, blue, 0);
      this.DrawLine(x + 1, y, x + width - 2, y);
      this.DrawLine(x, y + 1, x, y + height - 2);
      this.DrawLine(x + width - 1, y + 1, x + width - 1, y + height - 2);
      this.DrawLine(x + 1, y + height - 1, x + width - 2, y + height - 1);
      // Inner corner points fill each notch one pixel in.
      this.DrawPoint(x + 1, y + 1);
      this.DrawPoint(x + width - 2, y + 1);
      this.DrawPoint(x + 1, y + height - 2);
      this.DrawPoint(x + width - 2, y + height - 2);
   }

   void DrawGoldInfo() {
      // Number width by digit count is 7 pixels per digit plus 4 after every third digit, the rule
      // DrawGoldInfoBox uses; 4 digits give 32.
      short[] digitOffsets = new short[]{7, 14, 21, 32, 39, 46, 57, 64, 71, 82};
      int gold = m_sHero.gold;
      int pos = m_centerX - 70;
      int boxY = m_centerY - 80;
      this.SJ_DrawTextMenuRect(pos, m_offY + boxY, 140, 22, false);

      // pos becomes the number of digits minus one
      for (pos = 0; pos < 9; ++pos) {
         gold /= 10;
         if (gold == 0) {
            break;
         }
      }

      int heroGold = m_sHero.gold;
      int centerX = m_centerX;
      this.DrawNumber1(heroGold, (digitOffsets[pos] >> 1) + centerX + 16 - m_offX, m_centerY - 76, 0);
      this.DrawBMP_Con(Img_Game[32], m_centerX - 69 - m_offX, m_centerY - 80, Img_Game[32].getWidth(), Img_Game[32].getHeight(), 0, 0);
   }

   void DrawGoldInfoBox(int y) {
      this.DrawGoldInfoBox(m_sHero.gold, y);
   }

   void DrawGoldInfoBox(int gold, int y) {
      int rest = gold;
      int boxX = this.DrawNormalBox(scrSize.x, y, 200, 22);
      int digits = 0;

      // The do-while counts 0 and negative values as one digit.
      do {
         ++digits;
         rest /= 10;
      } while (rest > 0);

      boxX += 100;
      // The same width rule plus 15, so 1234 gives 28 + 4 + 15 = 47.
      digits = digits * 7 + (digits - 1) / 3 * 4 + 12 + 3;
      int numberY = y + 6;
      this.DrawNumber1(gold, boxX - (digits >> 1) + digits + 10, numberY);
      this.DrawBMP_Con(Img_Game[32], m_centerX - 69, numberY - 5, Img_Game[32].getWidth(), Img_Game[32].getHeight(), 0, 0);
   }

   void DrawLine(int x1, int y1, int x2, int y2) {
      GVDrawer.drawLine(x1, y1, x2, y2, lastColor);
   }
}
