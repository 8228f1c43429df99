/*
 * Draws the network menu screens (backpack and warehouse, moving gold between the local and server
 * side, listing, buying, selling and cancelling trade items, and user registration) and keeps the
 * registration entry in a small private file. drawNetwork2 is the per-frame entry: it repaints the
 * shared background only when m_bRedraw is set, calls the one Draw method chosen by m_pfnDraw,
 * then overlays any pending message. The Draw methods share slots inherited from Network, such as
 * m_anCommon[18] for the highlighted list row, m_nItemOffset for one of five trade slots and
 * m_aU4[14] for an entered amount. loadRegist and saveRegist agree on one 28-byte layout.
 */
package com.rentevo.pow;

import com.rentevo.pow.gvl.GVDrawer;
import com.rentevo.pow.net.PacketHandler;
import com.rentevo.pow.net.Protocol;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;

class Network2 extends Network implements PacketHandler, Protocol
{
	public				Network2 ()
	{
	}

//-----------------------------------------------------------------------------
// 소지품 관리

	void DrawInventory ()
	{
		INFO_ITEM[]		info ;
		String			pszTitle ;

		// A zero in m_aU1[7] shows the hero's backpack and any other value shows the server-side
		// item list; the same flag picks the button drawn at the end.
		if (m_aU1[7] == 0) {
			info = m_sHero.bagInv ;
			pszTitle = "Backpack" ;
		} else {
			info = m_aoSvrItem ;
			pszTitle = "Warehouse" ;
		}

		int				w = m_anCommon[6]+38+16+22 ;
		int				x ;

		// Centers the panel in a 255-pixel area below a 20-pixel top. Subtraction binds tighter
		// than the shift, so with m_anCommon[6] at 100, w is 176 and x is 20+(79>>1) = 59.
		x = 20+(255-w>>1) ;
		DrawTextBox (pszTitle, x) ;

		x += 38 ;
		gamemenu.DrawShopItemView(x, info, null);
		// The detail panel starts after the list width plus a 16-pixel gap.
		x += (16+m_anCommon[6]) ;

		// m_anCommon[14] is 0 here and 1 in DrawTradeItemList3, each time written just before
		// SetItemInfo.
		m_anCommon[14] = 0 ;
		// m_anCommon[18] must be a valid index into whichever array was chosen above.
		SetItemInfo (info[m_anCommon[18]], true, -1, x, true) ;

		gamemenu.DrawScrollStr() ;

		if (m_aU1[7] == 0) drawBtn(4, 2);
		else drawBtn(3, 2) ;
	}


	void DrawModeCashBox ()
	{
		short			h = 60+10 ;
		int				y ;
		int				nRx = 240-h>>1 ;
		int				nSrcX = 240-150>>1 ;
		y = 58+26+1 ;
		DrawTextBox ("Local", y);
		y += 22+1 ;
		DrawGoldInfoBox (y);
		y += 22+8 ;
		// Restores the 70-pixel-wide backdrop strip under the arrows from Img_Game[7] at the same
		// y. nRx is (240-70)>>1 = 85 and nSrcX is (240-150)>>1 = 45.
		IDISPLAY_BitBlt(nRx, y, h, 21, Img_Game[7], nSrcX, y);

		// arrow pair showing the transfer direction
		if (m_aU1[15] == 0) {
			// m_aU1[15] picks which crops of _BM_ARROW_MENU are drawn, and DrawModeCashBoxSub
			// reads the same flag to pick its image.
			IDISPLAY_BitBlt(nRx, y, 30, 21, _BM_ARROW_MENU,  0,  0);
			IDISPLAY_BitBlt(10+115+1, y+1, 28, 19, _BM_ARROW_MENU, 30, 19-1);
		} else {
			IDISPLAY_BitBlt(nRx+1, y+1, 28, 19, _BM_ARROW_MENU, 30,  0);
			IDISPLAY_BitBlt(10+115, y, 30, 21, _BM_ARROW_MENU,  0, 21-1);
		}
		y += 21+8 ;
		DrawTextBox ("Server", y) ;
		y += 22+1 ;
		// The server-side amount comes from trdSvrGold, while the local box above uses the
		// one-argument overload.
		DrawGoldInfoBox (trdSvrGold, y) ;

		drawBtn(-1, 2);
	}

	void DrawModeCashBoxSub ()
	{
		int				y ;

		int x = (240 - 26)>>1;

		y = 83+26 ;
		int y1 = y;

		// Both images are built on first use and cached in Img_Game, so later frames skip
		// createMixImage.
		if(Img_Game[22] == null)	Img_Game[22] = createMixImage(scrImgui.getStr(18));
		if(Img_Game[24] == null)	Img_Game[24] = createMixImage(scrImgui.getStr(20));
		if (m_aU1[15] == 0){
			drawImage(Img_Game[22], x , y1+2);
		} else{
			drawImage(Img_Game[24], x , y1+2);
		}

		y1 += 2;

		GVDrawer.setFont(fontWhite);
		GVDrawer.drawString("Local", width/2 - 44, y1, 983040);
		GVDrawer.drawString("Server", width/2 + 50, y1, 983040);

		GVDrawer.drawString("How much do", width/2, y1+20, 983040);

		GVDrawer.drawString("you want to move?", width/2, y1+ 20+12, 983040);
		y = y1 + 20+12+20;
		DrawNumberBox ((240-100)>>1, y, 100, 20);
		y += 2 ;
		GVDrawer.setFont(fontBlack);
		// m_aU4[14] holds the amount being entered, shown with thousands separators;
		// DrawModeTradeSellSub shows the same slot as a price.
		GVDrawer.drawString(GBL_MakeThousandComma(m_aU4[14]), width/2, y, 983040);
		drawBtn(-1, 2);
		m_message.DrawMessageOk(y+35);
	}

	void DrawModePreMenuMain()
	{
		if (m_message.flag == 0) {
			// The counter advances only while no message is up and bNetLoadingBar is false.
			// Because the old value is compared, the failure message appears on the twelfth such
			// frame, with m_eMsgProc set to 3 and the counter reset.
			if (!bNetLoadingBar && nPreCnt++>10 ) {
				m_eMsgProc = 3 ;
				m_message.SetMessage2(_MS_MDN_FAILED);
				nPreCnt = 0 ;
			}
		}
	}

	void DrawModePreTradeInfo()
	{
		String[] aacMsgProffer	={
									"Listed Items",
									"has been sold."
								} ;
		String[] aacMsgListing	={
									"Listed Items",
									"has been recieved.",
								} ;

		short			h = 13 ;
		int				y, x1=42 ;
		int				color=0;
		y = 80+20+0 ;
		String pBuffer;
		// m_nPreTrade 0 picks the sold wording and later the price and enchant level; any other
		// value picks the received wording and the sender name.
		pBuffer = (m_nPreTrade == 0) ? aacMsgProffer[0]: aacMsgListing[0];
		GVDrawer.setFont(fontWhite);
		DrawText(pBuffer, color, y, 240) ;
		y += h ;
		pBuffer = (m_nPreTrade == 0) ? aacMsgProffer[1] : aacMsgListing[1];
		DrawText(pBuffer, color, y, 240) ;
		y += h+4 ;
		// Draws five slots 32 pixels apart from x 42 and highlights the one at m_nItemOffset, so
		// m_aoTradeItem needs at least five entries.
		for (int i=0 ; i<5 ; i++) {
			DrawItemBox(m_aoTradeItem[i].idx, x1, y, i == m_nItemOffset) ;
			x1 += 32 ;
		}
		y += 32+4 ;

		// DrawNormalBox returns the x where text inside the box starts, and the text is inset 25
		// more.
		int x2 = DrawNormalBox((short) 240, y, 150, 45) + 25;
		// An idx of 0 or less marks an empty slot, for which no details are drawn.
		if (m_aoTradeItem[m_nItemOffset].idx > 0) {
			h = 13 ;
			y += 4 ;
			GVDrawer.setFont(fontWhite);
			if (m_nPreTrade == 0) {
				DrawText (gamemenu.GetItemName(m_aoTradeItem[m_nItemOffset].idx), x2, y, 100) ;
				y += h ;

				DrawText ("Price " + GBL_MakeThousandComma(m_anTradePrice[m_nItemOffset]), x2, y, 100) ;
				DrawText ("EnchantLv " + (int) m_aoTradeItem[m_nItemOffset].level, x2, y+h, 100) ;
			} else {
				DrawText (m_acProfferName[m_nItemOffset], x2, y, 100) ;
				y += h ;
				DrawText (gamemenu.GetItemName(m_aoTradeItem[m_nItemOffset].idx), x2, y, 100) ;

				SetItemInfo(m_aoTradeItem[m_nItemOffset], false, -1, y+h, false);
				gamemenu.DrawScrollStr();
			}
		}
	}

	void DrawModeTradeBuy ()
	{
		DrawGoldInfoBox (m_aU4[15]);
		DrawTextMenu();
	}

	void DrawModeTradeCancel ()
	{
		short			h ;
		int				y, x1=42 ;
		drawBtn(-1, 2);
		h = 48+41 ;
		y = 255-h>>1 ;
		y = 83+20 ;

		DrawGoldInfoBox(y-20);
		y += 12 ;
		for (int i=0 ; i<5 ; i++) {
			DrawItemBox (m_aoTradeItem[i].idx, x1, y, i == m_nItemOffset) ;
			x1 += 32 ;
		}
		y += 45 ;
		int x2 = DrawNormalBox(screenCX, y, 200, 48);
		if (m_aoTradeItem[m_nItemOffset].idx > 0) {
			h = 14 ;
			y += 4 ;
			GVDrawer.setFont(fontWhite);
			DrawText (gamemenu.GetItemName(m_aoTradeItem[m_nItemOffset].idx), x2, y, 200) ;

			y += h ;
			DrawText ("Price " + GBL_MakeThousandComma(m_anTradePrice[m_nItemOffset]), x2, y, 200) ;

			y += h ;
			SetItemInfo(m_aoTradeItem[m_nItemOffset], false, -1, y, false);
		}
	}

	void DrawModeTradeSellSub ()
	{
		// The second line embeds the tax rate m_aU1[4] as a whole percent.
		String[] aacMsg ={
							"Enter your selling",
							"price. "+(int)m_aU1[4]+"% of total",
							"will go to taxes.",
						 } ;
		short			h = 13 ;
		int				y;
		y = 255-92>>1 ;
		GVDrawer.setFont(fontWhite);
		y = 81+20;
		for (int i=0 ; i<3 ; i++) {
			DrawText(aacMsg[i], 0 , y, 240) ;
			y += h ;
		}

		y += 5+20;

		DrawItemBox(m_nItemIndex, 39, y+15 , false) ;

		int x2 = 39 + 32;

		DrawNormalBox1(x2, y+18, 130, 17);
		GVDrawer.setFont(fontWhite);
		gamemenu.GetItemName(m_nItemIndex);
		String pBuffer;
		pBuffer = "EnchantLv"+(int)m_nItemGrade;

		DrawText(pBuffer, x2+2+68,y+15, 0);

		y += 15+30;
		DrawNumberBox((240-150)>>1, y, 150, 22);	// values of price

		y += 2 ;
		GVDrawer.setFont(fontBlack);
		DrawText(GBL_MakeThousandComma(m_aU4[14]), 0, y, 240) ;

		// The detail text shows the backpack entry at m_anCommon[18]. The scroll region is then
		// placed 57 pixels above the number box, shifted by m_offY, before it is drawn.
		SetItemInfo (m_sHero.bagInv[m_anCommon[18]], true, -1, y-37, true) ;
		m_ScrollStr.rect.y = y - 57 - m_offY;
		gamemenu.DrawScrollStr();
		drawBtn(7, 2);
	}

	void DrawNumberBox (int x, int y, int w, int h)
	{
		// Draws an inset box one pixel around the area: a black outline, a white outline one pixel
		// lower-right, then a grey fill. For x 70, y 100, w 100, h 20, the black rect is at
		// (69,99) with dx 101 and dy 21, the white at (70,100) with the same size, and the fill at
		// (70,100) with dx 100 and dy 20.
		commonRect.dx = w+1 ;
		commonRect.x = x-1 ;
		commonRect.dy = h+1 ;
		commonRect.y = y-1 ;
		IDISPLAY_DrawRect(commonRect, 0) ;
		commonRect.x += 1 ;
		commonRect.y += 1 ;
		IDISPLAY_DrawRect(commonRect, 0x00ffffff) ;
		commonRect.dx -= 1 ;
		commonRect.dy -= 1 ;
		IDISPLAY_FillRect(commonRect, MAKE_RGB(192,192,192));
	}
//------------------------------------------------------------------------------------------------
	void DrawRegist()
	{
		int x1, y1;
		y1 = height/2  -45;

		// regState 0 collects the numeric password and 1 the user id; any other value draws
		// nothing.
		switch (regState){
			case 0:		// password entry
				GVDrawer.setFont(fontWhite);
				GVDrawer.drawString("Please enter", width/2, y1, 983040);
				GVDrawer.drawString("your password.", width/2, y1 + 15, 983040);
				GVDrawer.drawString("(4-12 numbers)", width/2, y1 + 30, 983040);
				GVDrawer.fillRect(width/2 - 65, y1+65, 130, 20, 0xCCCCCC);
				GVDrawer.setFont(fontBlack);
				GVDrawer.drawString(regPWD, width/2, y1+67, 983040);

				x1 = AlphabetCursor; y1 += 90;
				drawNumber(x1,y1);

				// The counter advances only while registStart is set. On the fourth such frame
				// (old value 3) the screen moves to the id step, shows the failure message and
				// clears registStart.
				if(registStart && nComCnt++ > 2){
					regState = 1;
					m_message.SetMessage2(_MS_MDN_FAILED);
					nComCnt = 0;
					registStart = false;
				}

				// Restores the bottom 20-pixel strip from Img_Game[7] before the buttons are drawn
				// over it.
				DrawBMP_Converted(Img_Game[7], 0, height-20, width, 20, 0,height-20);
				int regImgMode, okImamgMode;
				// drawBtn gets 10 as its second argument once any digit is typed (else 2), and 11
				// as its first only from four digits on (else -1).
				regImgMode = (regPWD.length() > 0)? 10 : 2 ;
				okImamgMode = (regPWD.length() >= 4)? 11 : -1;
				drawBtn(okImamgMode, regImgMode);

				break;
			case 1:		// user id entry
				// While a message is showing, the prompt and keyboard are skipped but the buttons
				// below are still drawn.
				if(m_message.flag == 0){
					registStart = false;
					GVDrawer.setFont(fontWhite);
					GVDrawer.drawString("In order to access", width/2, y1 - 30, 983040);
					GVDrawer.drawString("Rentevo Live", width/2, y1 - 10, 983040);
					GVDrawer.drawString("you must register first.", width/2, y1 + 10, 983040);
					GVDrawer.drawString("Please enter a UserID.", width/2, y1 + 30, 983040);
					GVDrawer.drawString("(4-12 characters)", width/2, y1 + 50, 983040);
					GVDrawer.fillRect(width/2 - 60, y1+70, 120, 20, 0xCCCCCC);

					GVDrawer.setFont(fontBlack);
					GVDrawer.drawString(textField.getString(), width/2, y1+72, 983040);

					x1 = AlphabetCursor; y1 += 90;
					drawAlphabet(x1,y1);
				}
				DrawBMP_Converted(Img_Game[7], 0, height-20, width, 20, 0,height-20);

				int len = textField.getLength();
				// The id must be 4 to 12 characters, inclusive, to pass 11.
				okImamgMode = (len >= 4 && len <= 12)? 11 : -1;
				regImgMode = (len == 0)? 2 : 10 ;
				drawBtn(okImamgMode, regImgMode);
				break;
			default:
				break;
		}
	}
//------------------------------------------------------------------------------------------------

	void DrawTextMenu ()
	{
		textMenuDraw(240);
		drawBtn(-1, 2);
	}

	void DrawTradeItemList1 ()
	{
		int				h = 22+10+22+10+m_anCommon[6] ;

		int				y;

		y = 20+(255-h>>1) ;
		DrawGoldInfoBox (y) ;
		y += 22+10 ;

		DrawTextBox (s_szItemClass[m_nItemClass],y) ;
		y += 22+10 ;
		gamemenu.DrawShopItemView(y, null, s_anTradeItemKind[m_nItemClass]);
		drawBtn(-1, 2);
	}

	void DrawTradeItemList2 ()
	{
		int				y;

		y = 20+27 ;
		DrawGoldInfoBox (y) ;
		y += 10+32 ;
		int x2 = DrawNormalBox (screenCX, y, 200, 32);
		GVDrawer.setFont(fontWhite);
		DrawText(s_szItemClass[m_nItemClass], x2,  y+ (32-11>>1), 200-28-5);
		DrawItemBox(s_anTradeItemKind[m_nItemClass][m_nItemKind], x2 + 167 , y+ (32-14>>1)-7, false) ;
		y += 10 + 32;
		int nStartX = 220 -((28+4)*5-4) >> 1;

		// two rows of five grade boxes, each with its count below
		for (int j=0, m=0 ; j<2 ; j++, y+=60) {
			x2 = nStartX;
			for (int i=0 ;i <5; i++, m++) {
				DrawItemBox(0, x2,  y, m == m_nItemGrade) ;
				GVDrawer.drawImage(_BM_LEVEL, x2+1, y+8, 0);
				DrawNumber1 (m, x2+2+25, y+6) ;
				DrawItemBox(0, x2, y+28+1, m == m_nItemGrade) ;
				DrawNumber1 (m_aU2[15-m]/10, x2+2+11, y+28+8) ;
				DrawNumber1 (m_aU2[15-m]%10, x2+2+20, y+28+8) ;
				x2 += 37;
			}
		}
		drawBtn(-1, 2);
	}


	void DrawTradeItemList3 ()
	{
		short			h = 32+10+10+74 ;

		int				y;
		y = 20+(255-h-m_anCommon[6] >> 1) ;
		DrawGoldInfoBox (y) ;
		y += 32+10 ;
		int x1= DrawNormalBox(screenCX, y, 200, 32);
		GVDrawer.setFont(fontWhite);
		String szItemClass = s_szItemClass[m_nItemClass] ;

		DrawText (szItemClass, x1,  y+ (32-11>>1), 200-28-15);

		DrawItemBox (m_nItemIndex, x1+142 , y+ (32-14>>1)-7, false) ;

		if (m_nItemClass != 2) {
			GVDrawer.drawImage(_BM_LEVEL, x1+157+28-14 , y+(32-14>>1)+2, 0);
			DrawNumber1(m_nItemGrade, x1+157+28+14, y+(32-14>>1));
		}

		y += 32+10 ;
		gamemenu.DrawShopItemView(y, m_aoTradeItem, null);
		y += (10 +m_anCommon[6]);

		m_anCommon[14] = 1 ;
		SetItemInfo(m_aoTradeItem[m_anCommon[18]], true, m_anTradePrice[m_anCommon[18]], y, true) ;

		gamemenu.DrawScrollStr();
		drawBtn(-1, 2);
	}

	public void drawNetwork2()
	{
		// The background and title are repainted only when m_bRedraw is set, and the flag is then
		// cleared, so later frames draw only the mode content on top.
		if (m_bRedraw)
		{
			gamemenu.DrawMenuBackground();
			if (m_pcBackTitle != null)
			{
				GVDrawer.setFont(fontWhite);
				BFont2_PrintFullC(width/2, 2, m_pcBackTitle);
			}

			m_bRedraw = false;
		}
		// A value of m_pfnDraw that matches no case draws nothing beyond the background.
		switch (m_pfnDraw) {
			case DrawTextMenu:		DrawTextMenu();				break;
			case DrawModeCashBox:		DrawModeCashBox() ;			break;
			case DrawModeCashBoxSub:		DrawModeCashBoxSub() ;		break;
			case DrawInventory: 	DrawInventory() ;			break;
			case DrawModeTradeBuy:		DrawModeTradeBuy();			break;
			case DrawTradeItemList1:		DrawTradeItemList1();		break;
			case DrawTradeItemList2:		DrawTradeItemList2();		break;
			case DrawTradeItemList3:		DrawTradeItemList3();		break;
			case DrawModeTradeSellSub:		DrawModeTradeSellSub();		break;
			case DrawModeTradeCancel:	DrawModeTradeCancel();		break;
			case DrawModePreTradeInfo:	DrawModePreTradeInfo();		break;
			case DrawModePreMenuMain:	DrawModePreMenuMain();		break;
			case DrawRegist:	DrawRegist();				break;
			default:								break;
		}

		// Drawn last so a pending message sits over the screen.
		if (m_message.flag != 0)
			m_message.DrawMessage();
	}


//------------------------------------------------------------------------------------------------------------------

	boolean existSaveRegistFile()
	{
		BufferedInputStream bis = null;
		byte[] nData = new byte[28];

		try
		{
			// Gives true whenever the file opens and the read doesn't throw; the bytes read are
			// not examined. Any exception, including a missing file, gives false.
			bis = new BufferedInputStream(pClass.openFileInput("rentevoPowRegist.txt"));
			bis.read(nData);
			bis.close();
			return true;
		}
		catch (Exception e)
		{
			println("--------existSaveRegistFile:"+e);
			if(bis != null) try { bis.close();} catch(Exception e1){}
			return false;
		}
	}

	void loadRegist()
	{
		BufferedInputStream bis = null;
		byte[] nData = new byte[28];

		try
		{
			bis = new BufferedInputStream(pClass.openFileInput("rentevoPowRegist.txt"));
			bis.read(nData);
			bis.close();
		}
		catch (Exception e)
		{
			println("--------loadRegist:"+e);
			if(bis != null) try { bis.close();} catch(Exception e1){}
			// On any failure both fields become empty strings rather than keeping earlier values.
			regPWD = "";
			regID = "";
			return;
		}

		// password in bytes 0-11, user id from byte 12
		regPWD = getNoBlankString(getStringFromByteArray(nData, 0, 12));
		regID = getNoBlankString(getStringFromByteArray(nData, 12, 26));
	}

	void saveRegist ()
	{
		// The new array is zero-filled, so bytes past each string stay zero. The password must fit
		// in 12 bytes, or its tail lands in the id region. The id must fit in 16 bytes (12 to 27);
		// a longer one throws ArrayIndexOutOfBoundsException out of this method before any file is
		// opened.
		byte[] nData = new byte[28];

		byte[] data = regPWD.getBytes();
		for(int i=0;i<data.length; i++) nData[i] = data[i];
		data = regID.getBytes();
		for(int i=0;i<data.length; i++) nData[12+i] = data[i];

		BufferedOutputStream bos = null;

		try
		{
			// MODE_PRIVATE replaces any earlier file with these 28 bytes.
			FileOutputStream fos = pClass.openFileOutput("rentevoPowRegist.txt", pClass.MODE_PRIVATE);
			bos = new BufferedOutputStream(fos);
			bos.write(nData, 0, nData.length);
			bos.flush();
		}
		catch (Exception e)
		{
		}
		finally
		{
			// If opening failed there is no stream to close.
			if(bos == null) return;
			try
			{
				bos.close();
			}
			catch (Exception e) {}
		}
	}


}
