package com.rentevo.pow;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import com.rentevo.pow.gvl.GOFont;
import com.rentevo.pow.gvl.GOScr;
import com.rentevo.pow.gvl.GVDrawer;
import com.rentevo.pow.gvl.GVKeyConstants;

// Drawing helpers, screen dispatch, menu-background routines, key handling,
// resource release and small utilities of GameCanvas.
// Members used here but declared elsewhere in the class:
//   void BSound_Stop()
//   public void BitmapCopy(Bitmap bitmap, int i, int i1, int i2, int i3, int i4, int i5)
//   void CheckEnding()
//   public void DrawBMP_Con(Bitmap bitmap, int i, int i1, int i2, int i3, int i4, int i5)
//   void DrawBack()
//   void DrawBackFrame()
//   void DrawEndingScroll()
//   void DrawLine(int i, int i1, int i2, int i3)
//   public void IDISPLAY_BitBlt(int i, int i1, int i2, int i3, Bitmap bitmap, int i4, int i5)
//   void SJ_DrawUIItemRect(int i, int y, int i1, int dy, int i2, int i3, int i4, boolean z)
//   public void clear(int i)
//   public Bitmap createMixImage(String s)
//   void drawBtn(int i, int i1)
//   void drawModeSelect(int i)
//   public void systemGc()
public class GameCanvas extends View
    implements GVKeyConstants, Runnable, Constants, Constants_array, Constants_imgId {
   public static int width;
   public static int height;
   public static int state;
   public static int iThreadCnt = 0;
   public static int m_keyNavi;
   public static Bitmap Img_Rentevo;
   public static Bitmap Img_PressAnyKey;

   public static int reScreen;
   public static int cX;
   public static int cY;
   public static int m_centerX;
   public static POINT scrSize = new POINT();
   public static POINT scrTrueSize = new POINT();
   public static INFO_HERO m_sHero;
   public static INFO_MESSAGE m_message;
   public static short m_openingFlag;
   public static int[] m_nDialogPos;
   public static int m_nDialogGenFace;
   public static int m_nDialogProgress;
   public static GOScr scrImgui;

   public static short m_offX;
   public static short m_offY;

   public static int[] m_endingOffset;
   public static short[][] m_checkOverTile;
   public static Canvas offCanvas = null;
   public static Canvas graphicsBackBuffer;
   public static AssetManager assetManager = null;

   public static GameMenu gamemenu = null;
   public static GamePlay gameplay = null;
   public static GamePlay2 gameplay2 = null;
   public static Logo logoView = null;
   public static GOFont fontWhite = null;
   public static long chkTime;
   public static Bitmap[] imgTile = new Bitmap[1];
   public static Bitmap[] Img_Game = new Bitmap[45];
   public static Bitmap[] gameplayUi_img;
   public static int m_missionCnt;
   public static boolean bPause = false;
   public static boolean bCanCheckPortraitMode = false;
   public static int key = -999;
   public static int keyPre = -999;

   void DrawMainMenuBack(int mode) {
      if(mode != 1) {
          // Everything below draws into the back buffer. The offscreen canvas is restored at the
          // end, so the order of these two calls must stay.
          GVDrawer.setGraphics(graphicsBackBuffer, assetManager);
         Img_Game[11] = this.createMixImage(this.scrImgui.getStr(60));
         Img_Game[12] = this.createMixImage(this.scrImgui.getStr(61));
         Img_Game[16] = this.createMixImage(this.scrImgui.getStr(63));
         Img_Game[9] = this.createMixImage(this.scrImgui.getStr(59));
         int tileWidth = Img_Game[9].getWidth();
         int tileHeight = Img_Game[9].getHeight();

         int row;
         int col;
         // tile the background, shifting every odd row
         for(row = 0; row * tileHeight < this.scrTrueSize.y + tileHeight; ++row) {
            for(col = 0; col < 4; ++col) {
               this.BitmapCopy(Img_Game[9], 0, 0, col * tileWidth + (row & 1) * -31, row * tileHeight, tileWidth, tileHeight);
            }
         }

         for(row = 0; row < 4; ++row) {
            // row/2 picks the left or right edge and row%2 picks the top or the vertical middle.
            this.BitmapCopy(Img_Game[12], 0, 0, (this.scrTrueSize.x - Img_Game[12].getWidth()) * (row / 2), this.scrTrueSize.y / 2 * (row % 2), Img_Game[12].getWidth(), Img_Game[12].getHeight());
         }

         for(row = 0; row < 4; ++row) {
            // row%2 picks x 0 or the horizontal middle, and row/2 picks the top or the bottom
            // edge.
            this.BitmapCopy(Img_Game[11], 0, 0, this.scrTrueSize.x / 2 * (row % 2), (this.scrTrueSize.y - Img_Game[11].getHeight()) * (row / 2), Img_Game[11].getWidth(), Img_Game[11].getHeight());
         }

         this.DrawBackFrame();
         // row and col are reused here as the screen centre and half the title width, to center
         // the title at the top.
         row = this.scrTrueSize.x >> 1;
         col = Img_Game[16].getWidth() / 2;
         this.BitmapCopy(Img_Game[16], 0, 0, row - col, 0, Img_Game[16].getWidth(), Img_Game[16].getHeight());
         // The images are released once composed; only the back buffer keeps the result.
         Img_Game[11] = null;
         Img_Game[12] = null;
         Img_Game[16] = null;
         Img_Game[9] = null;
          GVDrawer.setGraphics(offCanvas, assetManager);
      }

   }

   int DrawNormalBox(short type, int y, int w, int h) {
      // The subtraction binds before the shift, so this centers w in 240 px. Example: w=200 gives
      // x=20.
      int x = 240 - w >> 1;
      this.DrawNormalBox1(x, y, w, h);
      return x;
   }

   void DrawNormalBox1(int x, int y, int w, int h) {
      // The box is inset 1 px on every side.
      this.SJ_DrawUIItemRect(x + 1, y + 1, w - 2, h - 2, 0, 0, 10000536, true);
   }

   void DrawNumber0(int digit, int x, int y) {
      this.DrawBMP_Con(Img_Game[19], x, y, 10, 14, digit * 10, 0);
   }

   // Draws value right-aligned at x; when leftAligned is set, x is first moved
   // right by the width of the number so that it starts at the given x.
   int DrawNumber1(int value, int x, int y, int leftAligned) {
      if(leftAligned != 0) {
         int count = 0;
         int rest = value / 10;
         x += 9;

         while(rest > 0) {
            rest /= 10;
            ++count;
            x += 9;
            if(count % 3 == 0) {
               x += 4;
            }
         }
      }

      int count = 0;
      int drawX = x;

      // Digits are drawn right to left, 9 px apart, with a 5 px separator glyph (source x 100)
      // every three digits. The do-while draws a single 0 for value 0.
      do {
         if(count % 3 == 0 && count != 0) {
            drawX -= 4;
            this.DrawBMP_Con(Img_Game[19], drawX, y, 5, 14, 100, 0);
         }

         drawX -= 9;
         this.DrawBMP_Con(Img_Game[19], drawX, y, 10, 14, value % 10 * 10, 0);
         ++count;
         value /= 10;
      } while(value > 0);

      return x;
   }

   void DrawNumber1(int value, int x, int y) {
      int count = 0;

      // Same as the 4-argument version but always right-aligned, with 10 px digit steps and drawn
      // through IDISPLAY_BitBlt.
      do {
         if(count > 0 && count % 3 == 0) {
            x -= 4;
            this.IDISPLAY_BitBlt(x, y, 5, 14, Img_Game[19], 100, 0);
         }

         x -= 10;
         this.IDISPLAY_BitBlt(x, y, 10, 14, Img_Game[19], value % 10 * 10, 0);
         count += 1;
         value /= 10;
      } while(value > 0);
   }

   void DrawNumber2(int x, int y, int digit) {
      this.DrawBMP_Con(Img_Game[20], x, y, 9, 12, digit * 9, 0);
   }

   void DrawOnce(String name, int x, int y, int w, int h, int srcX, int srcY) {
      Bitmap bitmap = this.createMixImage(name);
      if(bitmap != null) {
         this.IDISPLAY_BitBlt(x, y, w, h, bitmap, srcX, srcY);
      }

   }

   // Draws seconds as MM:SS
   void DrawPlayTime(int x, int y, int seconds) {
      int[] offsets = new int[]{0, 9, 25, 34};
      // Digits are tens of minutes, minutes, tens of seconds and seconds. Example: 754 gives
      // 1,2,3,4, shown as 12:34. Minutes wrap after 99.
      int[] digits = new int[]{seconds / 600 % 10, seconds / 60 % 10, seconds % 60 / 10, seconds % 10};

      for(int index = 0; index < 4; ++index) {
         this.DrawNumber0(digits[index], offsets[index] + x + 10, y);
      }

      // The colon sits at x+30, in the gap between the second digit (x+19..x+29) and the third
      // (x+35).
      this.DrawBMP_Con(Img_Game[19], x + 20 + 10, y, 4, 14, 115, 0);
   }

   void DrawPoint(int x, int y) {
      // Plots by drawing a line to the diagonal neighbour pixel.
      int x2 = x + 1;
      int y2 = y + 1;
      this.DrawLine(x, y, x2, y2);
   }

   void DrawScreen() {
      // A value of 1 means a full redraw and is cleared before drawing. A value of 2 only affects
      // state 2 and is not cleared. Any other value does a partial redraw.
      if(reScreen == 1) {
         reScreen = 0;
         switch(state) {
         case 0:
            this.Draw_Intro();
            break;
         case 1:
            this.drawModeSelect(1);
            break;
         case 2:
            gamemenu.draw_game_main(1);
            break;
         case 3:
            gameplay.drawscreen_game_play(1);
            break;
         case 4:
            gameplay.DrawScroll();
            break;
         case 5:
            this.DrawBack();

            // Marks all 81 cells of the 9x9 grid as needing redraw after the background is
            // repainted, so m_checkOverTile must be at least 9x9.
            for(int tile = 0; tile < 81; ++tile) {
               m_checkOverTile[tile / 9][tile % 9] = (short)1;
            }

            gameplay2.DrawGamePlay();
            gamemenu.DrawInterview2();
            break;
         case 10:
            // Chooses between the dialog screen and the ending scroll, based on m_openingFlag and
            // whether the dialog progress has passed the span between the two ending offsets.
            if(m_openingFlag == 0 && m_nDialogProgress < m_endingOffset[1] - m_endingOffset[0]
                  || m_openingFlag != 0 && m_nDialogProgress >= m_endingOffset[1] - m_endingOffset[0]) {
               gamemenu.DrawMenuBackground();
               GVDrawer.setFont(fontWhite);
               if(m_openingFlag != 0) {
                  this.DrawStrCenter("Prologue", 2 - m_offY, 9);
               } else {
                  this.DrawStrCenter("Epilogue", 2 - m_offY, 9);
               }

               gamemenu.DrawMeetingBase(this.m_nDialogGenFace);
               if(this.m_nDialogPos[0] > 0) {
                  gamemenu.DrawDialogProgress(0, 0, 1);
               }

               if(this.m_nDialogPos[1] > 0) {
                  gamemenu.DrawDialogProgress(1, 0, 1);
               }

               this.DrawSkip(1);
            } else {
               this.DrawEndingScroll();
            }

            // The message is drawn last so that it lies on top of the screen.
            if(m_message.flag != 0) {
               m_message.DrawMessage();
            }
            break;
         case 12:
            this.Draw_outro();
            break;
         default:
            break;
         }
      } else if(reScreen == 2) {
         switch(state) {
         case 2:
            gamemenu.draw_game_main(2);
            break;
         default:
            break;
         }
      } else {
         switch(state) {
         case 0:
            this.Draw_Intro();
            break;
         case 1:
            this.drawModeSelect(0);
            break;
         case 2:
            gamemenu.draw_game_main(0);
            break;
         case 3:
            gameplay.drawscreen_game_play(0);
            break;
         case 4:
            gameplay.DrawScroll();
            gameplay.DrawUI();
            break;
         case 5:
            gamemenu.DrawStrProcedure();
            break;
         case 10:
            // While a message is up, it is repainted only when flagged and CheckEnding is not run.
            if(m_message.flag != 0) {
               if(m_message.reDraw != 0) {
                  m_message.DrawMessage();
               }
               break;
            }

            this.CheckEnding();
            break;
         default:
            break;
         }
      }

   }

   void DrawSkip(int mode) {
      this.drawBtn(0, -1);
   }

   void DrawStr(String text, int x, int y, int color) {
      GVDrawer.drawString(text, m_offX + x, m_offY + y, 0);
   }

   public void DrawStrC(String text, int x, int y, int color) {
      GVDrawer.drawString(text, m_offX + x, m_offY + y, 983040);
   }

   public void DrawStrCenter(String text, int y, int color) {
      this.DrawStrCenter(text, y, color, 0);
   }

   public void DrawStrCenter(String text, int y, int color, int offsetX) {
      GVDrawer.drawString(text, m_centerX + m_offX + offsetX, 2 + y + m_offY, 983040);
   }

   void DrawTitle(boolean redraw) {
      if(Img_Game[30] != null) {
          this.IDISPLAY_BitBlt(0, 0, this.scrTrueSize.x, this.scrTrueSize.y, Img_Game[30], 0, 0);
         if(state == 0) {
            if(Img_Rentevo != null) {
                // 66 and 55 are half the blit widths, which centers each image on m_centerX.
                this.IDISPLAY_BitBlt(m_centerX - 66 + m_offX, this.scrTrueSize.y - 20, 132, 14, Img_Rentevo, 0, 0);
            }

            // blinking "press any key"
            if(iThreadCnt % 6 < 3 && Img_PressAnyKey != null) {
                this.IDISPLAY_BitBlt(m_centerX - 55 + m_offX, this.scrTrueSize.y - 60, 110, 14, Img_PressAnyKey, 0, 0);
            }
         }
      }

   }

   void Draw_Intro() {
      // The logo is created lazily on the first intro frame.
      if(this.logoView == null) {
         this.logoView = new Logo();
      }

      this.logoView.draw();
      bCanCheckPortraitMode = true;
   }

   void Draw_outro() {
       clear(0);
      // The image holds two strips: rows 0-19 are centered on cY, and rows 20-41 go near the
      // bottom edge.
      Bitmap bitmap = this.createMixImage(this.scrImgui.getStr(0));
      int imageWidth = bitmap.getWidth();
       IDISPLAY_BitBlt(cX - imageWidth / 2, cY - 10, imageWidth, 20, bitmap, 0, 0);
       IDISPLAY_BitBlt(cX - imageWidth / 2, this.height - 24, imageWidth, 22, bitmap, 0, 20);
   }

   void EndGame() {
      // With reScreen 1, the next DrawScreen does a full draw of the outro.
      state = 12;
      reScreen = 1;
      m_missionCnt = 0;
      this.BSound_Stop();
      chkTime = this.GET_SECONDS();
   }


   void EvKey(int keyCode) {
      // While paused, only key is recorded; keyPre and m_keyNavi keep their values.
      if(bPause) {
         key = keyCode;
      } else {
         switch(keyCode) {
         case 9:
         case 11:
         case 13:
         case 15:
         case 19:
         case 20:
         case 21:
         case 22:
            m_keyNavi = keyCode;
            break;
         default:
            break;
         }

         keyPre = keyCode;
      }
   }

   void FreeGamePlayUI_img() {
      // Requires gameplayUi_img to be non-null with at least 6 slots.
      for(int index = 0; index < 6; ++index) {
         gameplayUi_img[index] = null;
      }

      this.systemGc();
   }

   void FreeGamePlaying() {
      this.FreeHero();
      Img_Game[4] = null;
      if(imgTile != null) {
         for(int index = 0; index < imgTile.length; ++index) {
            imgTile[index] = null;
         }

         // imgTile is left null, so it must be reassigned before tiles are used again.
         imgTile = null;
      }

      Img_Game[9] = null;
      Img_Game[11] = null;
      Img_Game[12] = null;
      Img_Game[16] = null;
       gamemenu.FreeMenu();

      for(int index = 0; index < 5; ++index) {
         Img_Game[index + 35] = null;
      }

      for(int index = 0; index < 4; ++index) {
         Img_Game[index + 21] = null;
      }

      // Restores the full screen size and zero scroll offsets after play.
      this.scrSize.x = this.scrTrueSize.x;
      this.scrSize.y = this.scrTrueSize.y;
      m_offX = 0;
      m_offY = 0;
   }

   void FreeHero() {
      this.m_sHero.sprHead = null;
      this.m_sHero.sprBody = null;
      this.m_sHero.imgHead = null;
      this.m_sHero.imgBody = null;
   }

   void FreeMainMenu() {
      Img_Game[30] = null;
      Img_Game[18] = null;
   }

   void FreeMenuStr() {
   }

   String GBL_MakeThousandComma(int value) {
      int length = Integer.toString(value).length();
      int[] digits = new int[length];

      for(int index = 0; index < length; ++index) {
         digits[length - index - 1] = value % 10;
         value /= 10;
      }

      String result = "";

      for(int index = 0; index < length; ++index) {
         result = result + digits[index];
         // A comma follows the digit where (index+1)%3 equals length%3. Example: 1234567 has
         // length 7, so commas follow index 0 and 3, giving "1,234,567". 0 gives "0".
         if(length % 3 == (index + 1) % 3 && index != length - 1) {
            result = result + ",";
         }
      }

      return result;
   }

   String GBL_RemoveTailBlank(String text) {
      int last;
      // Only space characters are trimmed. An empty or all-space string returns "".
      for(last = text.length() - 1; last >= 0 && text.charAt(last) == ' '; --last) {
      }

      if(last < 0) {
         return "";
      } else {
         return text.substring(0, last + 1);
      }
   }

   long GET_SECONDS() {
      // Returns milliseconds since the epoch, not seconds.
      return System.currentTimeMillis();
   }


}
