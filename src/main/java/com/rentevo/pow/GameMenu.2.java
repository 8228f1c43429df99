package com.rentevo.pow;
import com.rentevo.pow.gvl.GVDrawer;

public class GameMenu extends GameCanvas {

    boolean DrawDialogProgress(int count, int click, int flag) {

        int aX = 0;
        int aY = 0;
        if (count == 0) {
            aX = m_centerX - 60 + 15 + 2 + m_offX ;
            aY = m_centerY - 73 + 7  + 2 + m_offY ;
        } else if (count == 1) {
            aX = m_centerX - 60 - 40 + 2 + m_offX ;
            aY = m_centerY - 73 + 107 + 2 + m_offY ;
        }
        else
            return false;

        int clickNum = m_nDialogPos[count] ;
        // Key -900 or 23 raises the target to 1000, so the rest of the text is drawn in this call.
        if ((key == -900 || key == 23) && flag == 0) // show the whole text at once
            clickNum = 1000 ;

        // Any position other than the saved one restarts drawing from the first character. Only an
        // exact match resumes from the line, x, y and width saved by the last call with flag 0.
        if (click != clickNum)
            click = 0 ;

        int lX = 0 ;
        int lY = 0 ;
        int line = 0 ;
        int index = 0 ;
        int lcx = 0 ;
        if (click == 0) {
            lX = aX ;
            lY = aY ;
        } else {
            // restore the position of the text drawn so far
            lX    = m_xDialog [count] ;
            lY    = m_yDialog [count] ;
            index = m_nDialogSec [count] ;
            line  = m_nDialogLin [count] ;
            lcx   = m_cxDialog [count] ;
        }
        GVDrawer.setFont(fontWhite);
        // Draws one character per pass, up to and including clickNum, with a fixed advance of font
        // width plus space width. Wrapping happens when the running width lcx passes 146 pixels.
        while (click <= clickNum && click < m_pcDialog[count].length()) {
            int cx = fontWhite.getFontWidth() + fontWhite.getSpaceWidth();

            // At a line start, or just after a space or ']', the width of the next word is
            // measured. A word that will not fit on the current line then moves whole to the next
            // line.
            if (lX == aX || (click > 0 ? click : 1) - 1 < m_pcDialog[count].length() && m_pcDialog[count].charAt(((click > 0 ? click : 1) - 1)) == ' '
                    || click - 1 < m_pcDialog[count].length() && m_pcDialog[count].charAt(click-1) == ']'
                    // 이름 끝에 ']' 들어가는 조건
            ) {
                int i = 0 ;
                int wordlen = 0 ;
                // A word ends at a space, ']' or ','. Stopping one short of the string end keeps
                // the charAt below in range.
                while (click +i  + 1 < m_pcDialog[count].length()
                        && (m_pcDialog[count].charAt(click + i) != ' ')
                        && (m_pcDialog[count].charAt(click + i) != ']')
                        && (m_pcDialog[count].charAt(click + i) != ',') ) {
                    wordlen += fontWhite.getFontWidth() + fontWhite.getSpaceWidth() ;
                    i++ ;
                    // The measured width is held at or under 146. A word longer than a line
                    // therefore cannot force an extra empty line.
                    if (wordlen > 146) {
                        wordlen -= (fontWhite.getFontWidth() + fontWhite.getSpaceWidth()) ;
                    }
                }
                if (m_pcDialog[count].charAt(click + i) == ']')
                    lcx += fontWhite.getFontWidth() ;
                // Adding the word width pushes lcx past 146 on the next check, so the wrap lands
                // before the word.
                if (wordlen + lcx > 146)
                    lcx += wordlen ;
            }

            lcx += cx ;
            if (lcx > 146) {

                // on the third line the text before the second line is cut off and drawing restarts
                if (key != -999 && line == 2) {
                    break;
                } else if (line == 0) {
                    // Records where the second line starts, so a scroll can drop the first line.
                    index = click ;
                } else if (line == 2) {
                    // Scrolling shortens the stored dialog string itself. Later calls see only the
                    // text from the former second line on.
                    m_pcDialog[count] = m_pcDialog[count].substring(index, m_pcDialog[count].length());
                    clickNum -= index ;
                    click = 0 ;
                    lcx = 0 ;
                    lY = aY ;
                    lX = aX ;
                    line = 0 ;
                    continue ;
                }
                line++;
                lY += 16 ;
                lX = aX ;
                lcx = cx ;
            }

            if (click == 0) {
                gamemenu.DrawMeetingDialogBase(count+1) ; // dialog three kind
            }

            // A space at the start of a wrapped line is skipped, not drawn.
            if (lX == aX && m_pcDialog[count].charAt(click) == ' ')
                click++ ;

            if (m_pcDialog[count].length() >= click + 1)
                GVDrawer.drawString(m_pcDialog[count].substring(click , click + 1), lX, lY, 0);

            lX += cx ;
            click += 1; // one font

        } // while ..

        // Progress is kept only when flag is 0. Any other flag draws without moving the saved
        // state.
        if (flag == 0) {
            m_nDialogPos [count] = click ; // text pos
            m_xDialog[count] = lX ;
            m_yDialog[count] = lY ;
            m_cxDialog[count] = lcx ;

            m_nDialogSec[count] = index ;
            m_nDialogLin[count] = line ;
        }

        return true ;
    }

    /**
     * 난이도 선택
     */
    void DrawDifficult(){

        int posX = m_centerX - 80 + m_offX, posY = m_centerY - 60 + m_offY;
        m_defFlag = (short)m_menuFlag[1];

        // 버튼
        boolean bMenu;
        for(int y=0; y<2; y++){
            if(m_menuFlag[1] == y){
                GVDrawer.setFont(fontRed);
                bMenu = true;
            }else{
                GVDrawer.setFont(fontWhite);
                bMenu = false;
            }
            SJ_DrawTextMenuRect(posX, posY + y * 25, 160, 20, bMenu);
                DrawStrCenter(g_menuStr6[y], posY + 1 + y * 25 - 1, 15); // 글자.
        }

        // text box
        GVDrawer.setFont(fontWhite);
        SJ_DrawTextMenuRect( posX, m_centerY + m_offY, 160, 80, false);

        // text
        for (int i = 0; i < 3; i++) {
            DrawStrCenter(g_menuStr7[m_menuFlag[1]][i], m_centerY + 10 + i * 20, 17); // 글자.
        }

    }

    void DrawEquip(int count, int drawBottom) {

        byte x[] = new byte[] { -77, -77, -77, -77 + 44, -77 + 80, 47,
                47, 47, -15 };
        byte y[] = new byte[] { 21, -15, -51, -79, -79, -51,
                -15, 21, 49 };
        // 인벤토리 리소스
        Img_Game[39] = createMixImage(scrImgui.getStr(50));
        // The inventory image is created for this draw and released straight after.
        DrawBMP_Con(Img_Game[39], m_centerX - Img_Game[39].getWidth() / 2,
                m_centerY - Img_Game[39].getHeight() / 2, Img_Game[39].getWidth(),
                Img_Game[39].getHeight(), 0, 0);

        Img_Game[39] = null;

        for (int i = 0; i < 9; i++) { //equip bound
            if (m_sHero.equipInv[i].idx != 0) { // none item
                AnalArr(m_sHero.equipInv[i].idx);
                DrawItem(m_sHero.equipInv[i].idx, m_centerX + x[i], m_centerY
                        + y[i], 0);// left item thumnail and infomation
            }
        }

        // count indexes the nine slot offsets, so it must be 0 to 8.
        DrawGirthSft(m_centerX + x[count] - 1, m_centerY + y[count] - 1, 30, 30,255, 255, 255);
        // The cursor position is kept with the screen offset and a 7-pixel inset.
        m_anCommon[24] = m_centerX + x[count] + m_offX + 7;
        m_anCommon[25] = m_centerY + y[count] + m_offY + 7;

        // Body Draw
        DrawBMP_Con(m_sHero.imgBody, m_centerX - m_sHero.sprBody[1].ancX, m_centerY + 7 - m_sHero.sprBody[1].ancY + 20 - 3,
                m_sHero.sprBody[1].w, m_sHero.sprBody[1].h, m_sHero.sprBody[1].x, m_sHero.sprBody[1].y);
        // Head Draw
        DrawBMP_Con(m_sHero.imgHead, m_centerX - m_sHero.sprHead[1].ancX, m_centerY + 7  - m_sHero.sprHead[1].ancY + 20 - 3,
                m_sHero.sprHead[1].w, m_sHero.sprHead[1].h, m_sHero.sprHead[1].x, m_sHero.sprHead[1].y);

        if (drawBottom != 0) {
            // 설명 표시
            SetItemInfo(GetItemInfo(-1), true, -1, m_offY + m_centerY + 38, true);
        } else {

            // 장비 설명
            SetScrollStr(count + 1000, m_centerX - 79, m_centerY + 81 + 5, 158, 20);
        }

    }

    void DrawExp(){

        int isup = 0 ;

        switch(m_message.kind) {
            case 11:
                isup = DrawExpBar(m_drawExpFrame, 0) ;
                // The fill advances only while no level-up sub-message is showing.
                if (isup == 0 && m_message.subFlag == 0) {
                    m_drawExpFrame++ ;
                }
                break ;
            case 12:
                isup = DrawExpBar(m_drawExpFrame, 1) ;
                if (isup == 0 && m_message.subFlag == 0) {
                    m_drawExpFrame++ ;
                }
                break ;
        }

        // Result 1 means the bar passed 100. The boundaries move back by 100, the level rises and
        // three ability points are added. Result 2 only shortens the message time.
        if (isup != 0 && m_message.subFlag == 0) {
            if (isup == 1) {
                m_expPer[0] = 0 ;
                m_expPer[1] -= 100 ;
                // The middle boundary is held at 0; the last one is not.
                if (m_expPer[1] <0)
                    m_expPer[1] = 0 ;
                m_expPer[2] -= 100 ;

                m_drawExpFrame = 0 ;
                m_message.subFlag = 1 ;
                m_message.subTick = 20 ;
                m_message.subHeight = 12 ;
                m_sHero.level ++ ;
                m_sHero.abilityPoint += 3 ;
                m_messageStr[0] = "Level Up : Lv " + m_sHero.level ;
                m_message.message[5] = m_messageStr[0] ;
                m_message.reDraw = 1 ;
            } else {
                if (m_message.tick > 100)
                    m_message.tick = 16 ;
            }
        }


    }

    int DrawExpBar(int alpha, int expKind) {

        int[][] expGageBar = {
                { MAKE_RGB(115, 142, 140),
                        MAKE_RGB(181, 178, 181), 16777215 },
                { MAKE_RGB(99, 0, 0),
                        MAKE_RGB(181, 0, 0), MAKE_RGB(247, 73, 0) },
                { MAKE_RGB(0, 65, 255),
                        MAKE_RGB(0, 146, 255), MAKE_RGB(0, 255, 173) },
                { MAKE_RGB(247, 73, 0),
                        MAKE_RGB(255, 162, 0), MAKE_RGB(255, 223, 0) }
        };

        int finishedEXP = 0, gap = 0;
        // For state 3 the bar is raised 30 pixels only while the rectangles are built. m_offY is
        // restored at once.
        if(state == 3) m_offY -= 30;
        AEERect[] exp = new AEERect[] {
                new AEERect(m_centerX - 51, m_centerY + 37 + m_offY + 20, 102, 7),
                new AEERect(m_centerX - 50,  m_centerY + 37 + m_offY + 20 , m_expPer[0], 7),
                new AEERect(m_centerX - 50 + m_expPer[0],  m_centerY + 37 + m_offY + 20 , m_expPer[1] - m_expPer[0], 7),
                new AEERect(m_centerX - 50 + m_expPer[1],  m_centerY + 37 + m_offY + 20 , 0, 7)
        };
        if(state == 3) m_offY += 30;
        int length = 3;
        // Kind 0 never draws the fourth rectangle.
        if (expKind != 0) {
            length = 4;
        }

        // Each frame widens the growing segment by four percent; for example, alpha 5 gives 20. It
        // stops at the next boundary in m_expPer and then reports 2.
        if (m_expPer[expKind] + alpha * 4 > m_expPer[expKind + 1]) {
            gap = m_expPer[expKind + 1] - m_expPer[expKind];
            finishedEXP = 2;
        } else {
            gap = alpha * 4;
        }

        // Past 100 the segment is clipped at the bar end. The result becomes 1, which also
        // overrides 2.
        if (m_expPer[expKind] + gap > 100) {
            exp[2 + expKind].dx = 100 - m_expPer[expKind];

            finishedEXP = 1;
        } else {
            exp[2 + expKind].dx = gap;
        }

        // The frame is filled in colour 0, then moved in one pixel to the 100-pixel gauge area.
        IDISPLAY_FillRect(exp[0], 0);
        exp[0].x++;
        exp[0].dx = 100;

        for (int e = 0; e < length; e++) {

            if (exp[e].dx > 0) {
                // Each segment is filled three times, one pixel lower and two shorter each time.
                // With height 7 this gives bands of 5, 3 and 1 in the row's three colours.
                for (int c = 0; c < 3; c++) {
                    exp[e].y++;
                    exp[e].dy -= 2;
                    IDISPLAY_FillRect(exp[e], expGageBar[e][c]);
                }
            }
        }

        return finishedEXP;

    }

    /**
     *
     *
     * DRAW GAME MENU ITEM
     */
    void DrawGameMenu(int can) {

        // frame used for drawing, taken before it is advanced
        short m_gamememu_move_frame = GameMenu.m_gamememu_move_frame;

        final int ITEM_CIRCLE_WIDTH = 62;
        final int ITEM_CIRCLE_HEIGHT = 11;
        final int BOX_WIDTH = 127;
        final int BOX_HEIGHT = 29;
        final int WIDTH = 89;
        final int MAX_VALUE = 4;

        // 메뉴
        if (Img_Game[27] == null) {
            LoadGameMenu();
        }

        int [] ix = new int[4];
        int [] iy1 = new int[4];
        int [] iy2 = new int[4];
        int [] boxX = new int[4];
        int [] boxY = new int[4];

        ix[0] = ix[1] = ix[2] = ix[3] = m_centerX - WIDTH / 2 + 0;
        iy1[0] = 164 + 0;
        iy1[1] = 180 + 0;
        iy1[2] = 188 + 0;
        iy1[3] = 164 + 2 + 0;
        iy2[0] = 220 + 24 + 0;
        iy2[1] = 230 + 0;
        iy2[2] = 220 + 0;
        iy2[3] = 220 + 24 + 0;
        int tmpS ;

        boxX[0] = boxX[1] = boxX[2] = boxX[3] = m_centerX - BOX_WIDTH / 2 - 5 + 0 ;
        boxY[0] = 200 + 0 ;
        boxY[1] = 200 + 32 + 0 ;
        boxY[2] = 200 + 1 * (- 15) + 0;
        boxY[3] = 200 + 4 + 0 ;



        // centerImg
        int  imgX = m_centerX - 60 ;

        if (reScreen == 2) {// 이동시.
            // Swapping slots 1 and 2 runs the animation path in reverse for the other direction.
            if (m_gamemenu_move_up == 1) {// 왼
                int tmp = ix[1];
                ix[1] = ix[2];
                ix[2] = tmp;

                tmp = iy1[1];
                iy1[1] = iy1[2];
                iy1[2] = tmp;

                tmp = iy2[1];
                iy2[1] = iy2[2];
                iy2[2] = tmp;

                tmp = boxX[1];
                boxX[1] = boxX[2];
                boxX[2] = tmp;

                tmp = boxY[1];
                boxY[1] = boxY[2];
                boxY[2] = tmp;

                GameMenu.m_gamememu_move_frame++;

                // The selection changes halfway through, on frame 3. Frames past 3 end the move
                // and return to idle.
                if (GameMenu.m_gamememu_move_frame == 3) {

                    // The selection wraps over m_menuNum - 1 entries, from 0 to m_menuNum - 2.
                    if (++m_menuFlag[1] >= m_menuNum - 1) {
                        m_menuFlag[1] = m_menuFlag[2] = 0;// memu
                    }

                    CheckStMenuFlag();

                } else if (GameMenu.m_gamememu_move_frame > 3) {

                    reScreen = 0;
                    m_gamemenu_move_up = 0;
                    GameMenu.m_gamememu_move_frame = 0;

                }
            } else if (m_gamemenu_move_up == -1) {// 오른

                GameMenu.m_gamememu_move_frame++;
                if (GameMenu.m_gamememu_move_frame == 3) {

                    if (--m_menuFlag[1] < 0) {
                        m_menuFlag[1] = m_menuNum - 1 - 1;
                    }

                    CheckStMenuFlag();
                } else if (GameMenu.m_gamememu_move_frame > 3) {

                    reScreen = 0;
                    m_gamemenu_move_up = 0;
                    GameMenu.m_gamememu_move_frame = 0;
                }
            }
        }

        // / draw game memu icon


        DrawBMP_Converted(Img_Game[7],0 , 0,scrTrueSize.x , scrTrueSize.y,0,0); // bg
        DrawStrCenter(menu_subject[m_menuFlag[0]], 2 - m_offY, 0);




        // 메뉴 일러스트
        if (m_illu == null || num_illu != m_menuFlag[1]) {
            m_illu = createMixImage(scrImgui
                    .getStr(66 + m_menuFlag[1]));
            num_illu = m_menuFlag[1];
        }

        if (m_illu != null) {
            IDISPLAY_BitBlt(imgX, 60, 117, 90, m_illu, 0, 0);
        }



        IDISPLAY_BitBlt(ix[m_gamememu_move_frame],
                iy1[m_gamememu_move_frame], 89, 20, Img_Game[27], 0, 0);
        // tmpS keeps the icon's y offset, so the lower icon sits at the same offset in its box.
        IDISPLAY_BitBlt(ix[m_gamememu_move_frame] + 22, tmpS=iy1[m_gamememu_move_frame] + 5,
                ITEM_CIRCLE_WIDTH, ITEM_CIRCLE_HEIGHT, Img_Game[29],
                0,
                11 * ((m_menuFlag[1] == 0) ? MAX_VALUE : m_menuFlag[1] - 1));

        IDISPLAY_BitBlt(ix[m_gamememu_move_frame], iy2[m_gamememu_move_frame], 89, 20, Img_Game[27],
                0, 0);
        IDISPLAY_BitBlt(ix[m_gamememu_move_frame] + 22, iy2[m_gamememu_move_frame] + (tmpS-iy1[m_gamememu_move_frame]),
                ITEM_CIRCLE_WIDTH, ITEM_CIRCLE_HEIGHT, Img_Game[29],
                0,
                11 * ((m_menuFlag[1] == MAX_VALUE) ? 0
                        : m_menuFlag[1] + 1));

        IDISPLAY_BitBlt(boxX[m_gamememu_move_frame] ,
                boxY[m_gamememu_move_frame], BOX_WIDTH,
                BOX_HEIGHT, Img_Game[26], 0, 0);
        IDISPLAY_BitBlt(boxX[m_gamememu_move_frame]  + 22 + 2,
                (boxY[m_gamememu_move_frame] ) + 5 + 1,
                94, 18, Img_Game[28], 0,
                18 * m_menuFlag[1]);

        // The arrows show only when idle. m_missionCnt % 3 makes them bob by 0, 2 or 4 pixels.
        if(reScreen != 2 && GameMenu.m_gamememu_move_frame == 0){
            IDISPLAY_BitBlt(m_offX + m_centerX - 5, boxY[m_gamememu_move_frame] - 6 - 5 - m_missionCnt % 3 * 2, 16, 10,
                    Img_Game[17], 20, 0);

            IDISPLAY_BitBlt(m_offX + m_centerX - 5, boxY[m_gamememu_move_frame] + 29 + m_missionCnt % 3 * 2 , 16, 10, Img_Game[17], 20, 10);
        }

        // The counter is reset to 32 after 100, so it stays bounded.
        if(m_missionCnt > 100)
            m_missionCnt = 32;
        else
            m_missionCnt ++;

        drawBtn(-1, 2);

    }

    /**
     * 도움말
     */
    void DrawHelp() {

        // For state 3, before or now, the panel moves up 30 pixels. This must be undone at the end
        // of the method.
        if(state == 3 || statePre == 3) m_centerY -= 30;
        final int golX = 100;
        // The page's text number is the first page of this help kind plus the current page.
        byte[] aa = LoadText(61, m_menuFlag[1] + g_helpNum[m_helpKind]);

        // 글 정렬
        if (state == 2) {
            CutBrief(aa, 190, 0);
            DrawGirthFillBrw(m_centerX - golX + m_offX, m_centerY - 90 + m_offY,
                    golX * 2, 175);
        } else {
            CutBrief(aa, 190, 0);
            DrawGirthFillBrw(m_centerX - golX, m_centerY - 70 + m_offY, golX * 2,
                    120);

        }

        // draw text
        GVDrawer.setFont(fontWhite);
        for (int i = 0; i <= m_briefLine[0]; i++) {
            if (state == 2) {
                if (m_menuFlag[0] == 28 && m_helpKind == 8) {
                    DrawStrCenter(m_brief[0][i], m_centerY - 80 + i * 20 + 3, 30);

                    if (m_menuFlag[1] == 1) // 버젼이 표시된다.
                        DrawStrCenter("v"+version, m_centerY - 80 + 20 + 3, 30);

                } else
                    DrawStr(m_brief[0][i], m_centerX - golX + 5 - 1,
                            m_centerY - 80 + i * 20 + 3, 30);

            } else
                DrawStr(m_brief[0][i], m_centerX - golX + 10 - 1 - m_offX,
                        m_centerY - 62 + i * 15, 30);
        }

        if (state == 2) {
            if (statePre == 3)
                DrawPage(m_menuFlag[1] + 1, g_helpNum[m_helpKind + 1]
                        - g_helpNum[m_helpKind], scrTrueSize.y - 100, true);
            else
                DrawPage(m_menuFlag[1] + 1, g_helpNum[m_helpKind + 1]
                        - g_helpNum[m_helpKind], scrTrueSize.y - 35, true);
        }
        else
            DrawPage(m_menuFlag[1] + 1, g_helpNum[m_helpKind + 1]
                    - g_helpNum[m_helpKind], m_centerY + 65, true);

        if(state == 3 || statePre == 3)
            m_centerY += 30;
    }

    void DrawInName() {
        // name bar
        int lX = m_centerX - 80 + m_offX, lY = m_centerY + 8 + m_offY;

        GVDrawer.fillRect(lX, lY, 160, 20, 0);
        GVDrawer.drawRect(lX, lY, 160, 20, MAKE_RGB(173, 170, 173));
        GVDrawer.setFont(fontWhite);
        GVDrawer.drawString(textField.getString(), cX, lY + 2, 983040);

        // The confirm button shows only once some text has been entered.
        if (textField.getLength() == 0) {
            drawBtn(-1, 2);
        } else {
            drawBtn(-1, 10);
        }
    }

    void DrawInName_message() {
        GVDrawer.setFont(fontWhite);
        for (loop = 0; loop < 2; loop++) {
            DrawStrCenter(LoadGameString(69 + loop), m_centerY - 47 + loop * 20, 0);
        }
    }
    void DrawInterview(){
        DrawMeetingBase( m_rulerFace[m_selSideFlag]) ;
        DrawSkip(1) ;

        DrawMeetingDialogBase(3) ;

    }

    void DrawInterview2() {
        // An odd event count shows the general's face, an even one the hero's.
        int mif = scrSize.y - 46 - 4, soldA = (m_evtCnt&0x01)!=0?m_general.evtface + 0:m_sHero.headNum + 38; //유저얼굴 적이는 적
        SJ_DrawTextMenuRect(m_offX + 2, mif + m_offY, 48, 48, true);
        DrawOnce(scrImgchar.getStr(soldA), m_offX + 2+1, mif + 1 + m_offY, 48-2, 48-2, 0, 0);

        DrawInterviewDlg2();

        DrawSkip(1);

    }

    void DrawInterviewDlg(){
        GVDrawer.setFont(fontWhite);
        DrawMeetingDialogBase(m_strBriefFlag!=0?2:1) ;
        // A set brief flag shows the first speaker's three lines in full. Otherwise they appear up
        // to m_strBufLine and m_strBufPos.
        if(m_strBriefFlag!=0)
            for(int j=0; j<3; j++)
                BFont2_Print(m_strStX[0]+m_offX, m_strStY[0]+ j*16 +m_offY, m_brief[0][j]);

        else {
            for (int i = 0; i < m_strBufLine; i++) { // line !
                if(m_brief[0][i] != null)
                    BFont2_Print(m_strStX[0] + m_offX, m_strStY[0] + i * 16 + m_offY, m_brief[0][i]);
            }
            if(m_brief[0][m_strBufLine] != null) {
                // Math.min keeps the cut within the line when the typing position runs past its
                // end.
                String str = m_brief[0][m_strBufLine].substring(0, Math.min(m_strBufPos, m_brief[0][m_strBufLine].length()));
                BFont2_Print(m_strStX[0] + m_offX, m_strStY[0] + m_strBufLine * 16 + m_offY, str);
            }


        }
        // The second speaker appears only after the first event, in the opposite mode to the
        // first.
        if(m_evtCnt > 1){
            if(m_strBriefFlag != 0) {

                for (int i = 0; i < m_strBufLine; i++){ // line !
                    if(m_brief[1][i] != null)
                        BFont2_Print(m_strStX[1] + m_offX, m_strStY[1] + i * 16 + m_offY, m_brief[1][i]);
                }
                if(m_brief[1][m_strBufLine] != null) {
                    String str = m_brief[1][m_strBufLine].substring(0, Math.min(m_strBufPos, m_brief[1][m_strBufLine].length()));
                    BFont2_Print(m_strStX[1] + m_offX, m_strStY[1] + m_strBufLine * 16 + m_offY, str);
                }

            }else
                for(int i=0; i<3; i++)
                    BFont2_Print(m_strStX[1]+m_offX, m_strStY[1]+ i* 16 + m_offY, m_brief[1][i]);
        }
    }

}
