package com.rentevo.pow;
import com.rentevo.pow.gvl.GOTextField;

public class GameMenu extends GameCanvas
{
    void	MainMenu_avk_down()
    {
    	switch (m_menuFlag[0])
        {
        case 0:
        	if( m_gamemenu_move_up == 0 )
            {
                m_gamemenu_move_up = 1;
                reScreen = 2;
			}
            break;
        case 3:
        case 5:
        case 6:
        case 18:
        case 20:
        case 28:
            break;
        case 14:    //안방 레벨업 
        case 8:
        	CheckAbilitySet(0);
        	m_menuFlag[1]++;
	        if(m_menuFlag[1] >= m_menuNum)
    			m_menuFlag[1] = 0;
			CheckAbilitySet(1);
            break;
        case 9:
        	m_menuFlag[1]++;
	        if(m_menuFlag[1] >= m_menuNum)
    		{
				m_menuFlag[2] = 0;
    			m_menuFlag[1] = 0;
			}
	        // index 1 is skipped
	        if(m_menuFlag[1] == 1)
	        	m_menuFlag[1] = 2;
	        CheckStMenuFlag();
            reScreen=1;
            break;
        case 15:    //안방-기술 현재기술좌표 0,1 or 2,3
        	if( m_menuFlag[3] == 2 )
            {
        		if( m_menuFlag[1] < 4 )
        		{
					// The skill grid has 18 cells, three per row. Down moves one row and wraps, so
					// 16 + 3 = 19 becomes 1. Slots 4 and up use cells 18..20 and have no rows to
					// move between.
					m_menuFlag[2] += 3;
					if( m_menuFlag[2] > 17 )
						m_menuFlag[2] -= 18;
				}
	        	m_abilityDrawFlag = 3;
			}
        	break;
        case 16:    //안방-기술(변경할 기술선택시)
        	m_menuFlag[2]--;
    		if(m_menuFlag[2] < 0 )
    			m_menuFlag[2] = m_menuNum - 1;
            reScreen=1;
            break;
        case 17:	//안방-장비창..
            m_menuFlag[2] += 5;
    		if(m_menuFlag[2] > 24 )
    			m_menuFlag[2] -= 25;
            m_abilityDrawFlag = 1;
            break;
        case 19:
        	if( m_menuFlag[1] < m_menuNum - 1 )
    		{
				m_menuFlag[1]++;
                reScreen = 1;
			}
            break;
        case 25:
        	// Screen 25 moves within a block of five starting at m_menuFlag[2]. The last block's
        	// cursor goes from 23 back to 20. Other blocks wrap when the cursor passes the block
        	// start plus 4.
        	if(m_menuFlag[1] == 23)
	    		m_menuFlag[1] = 20;
        	else
        		m_menuFlag[1]++;
            if( m_menuFlag[1] > m_menuFlag[2]+4 )
	    		m_menuFlag[1] = m_menuFlag[2];
			reScreen=1;
            break;
        case 29:
        	// Screen 29 has two choices, so down flips the cursor between 0 and 1.
        	m_menuFlag[1] = 1 - m_menuFlag[1];
            reScreen=1;
            break;
        default:
        	m_menuFlag[1]++;
	        if(m_menuFlag[1] >= m_menuNum)
    		{
				m_menuFlag[2] = 0;
    			m_menuFlag[1] = 0;
			}
	        CheckStMenuFlag();
            reScreen=1;
            break;
        }
    }

    void	MainMenu_avk_left()
    {
    	switch (m_menuFlag[0])
        {
        case 1:
        	if(bCheat && mission > 0)
            {
		        mission--;
	            LoadMission();
		        reScreen=1;
	        }
        	break;
        case 3:    //Far eastern
        	if( m_menuFlag[2] > 0 )
    			m_menuFlag[2]--;
        	else
    			m_menuFlag[2] = m_briefLine[0]/6;
            reScreen=1;
            break;
        case 5:     //환경설정
            reScreen=1;
            m_menuFlag[1]--;
	        if(m_menuFlag[1] < 0)
    			m_menuFlag[1] = 5;
            break;
        case 6:
        	// Masking with 3 wraps in both directions within 0..3; (0 - 1) & 3 is 3.
        	m_sHero.headNum = (m_sHero.headNum - 1) & 3;
            reScreen=1;
            break;
        case 9:
			SetEnvironment(0);
            reScreen=1;
            break;
        case 15:    //안방-기술 현재기술좌표 0,1 or 2,3
            // m_menuFlag[3] chooses which cursor moves: 1 moves the slot cursor (index 1, range
            // 0..4), 2 moves the grid cursor (index 2).
            m_menuFlag[m_menuFlag[3]]--;
            if( m_menuFlag[3] == 1 )
            {
            	if(m_menuFlag[m_menuFlag[3]] < 0 )
    				m_menuFlag[m_menuFlag[3]] = 4;
            	m_abilityDrawFlag = 2;
            }
        	else
    		{
	        	if( m_menuFlag[1] < 4 )
    			{
            		if(m_menuFlag[m_menuFlag[3]] < 0 )
    					m_menuFlag[m_menuFlag[3]] = 17;
    			}
	        	else
    			{
	            	// For slots 4 and up the grid cursor stays in 18..20; stepping left from 18
	            	// gives 17 and wraps to 20.
	            	if(m_menuFlag[m_menuFlag[3]] < 18 )
    					m_menuFlag[m_menuFlag[3]] = 20;
				}
	        	m_abilityDrawFlag = 3;
			}
        	break;
        case 16:    //안방-기술(변경할 기술선택시)
            reScreen=1;
        	m_menuFlag[2]++;
    		if(m_menuFlag[2] >= m_menuNum)
    			m_menuFlag[2] = 0;
            break;
        case 17:
        	m_menuFlag[2]--;
    		if(m_menuFlag[2] < 0 )
    			m_menuFlag[2] = m_menuNum - 1;
            m_abilityDrawFlag = 1;
            break;
        case 18:    //안방-성장
            m_abilityDrawFlag = 1;
        	m_menuFlag[1]--;
    		if (m_menuFlag[1] < 0 )
    			m_menuFlag[1] = m_menuNum - 1;
            break;
        case 19:
            // Screen 19 clamps instead of wrapping, both for the four-step jumps here and the
            // one-step move down.
            m_menuFlag[1] -= 4;
	        if(m_menuFlag[1] < 0)
    			m_menuFlag[1] = 0;
            reScreen = 1;
            break;
        case 25:
        	m_menuFlag[2] -= 5;
        	m_menuFlag[1] -= 5;
    		if(m_menuFlag[2] < 0)
    		{
	    		m_menuFlag[2] = 20;
	    		// When paging back from the first block, jump to the block at 20 and keep the
	    		// column. With cursor 2, it becomes -3 after the step, then (17 % 5) + 20 = 22.
	    		m_menuFlag[1] = ((m_menuFlag[1]+20)%5)+20;
			}
			reScreen=1;
            break;
        case 28:
        	// Help kind 8 only toggles between pages 0 and 1.
        	if((m_menuFlag[1] <= 0) && (m_helpKind == 8))
    		{
	        	m_menuFlag[1] = 1;
	        	reScreen = 1;
	        }
        	else
    		{
	        	reScreen = 1;
            	m_menuFlag[1]--;
            	if(m_menuFlag[1] < 0)
            		m_menuFlag[1] = g_helpNum[m_helpKind+1] - g_helpNum[m_helpKind] - 1;
            }
            break;
        default:
        	break;
        }
    }

    void	MainMenu_avk_right()
    {
    	switch (m_menuFlag[0])
        {
        case 1:
        	if(bCheat && mission < 44)
            {
		        mission++;
	            LoadMission();
		        reScreen=1;
	        }
        	break;
        case 3:    //Far eastern
			// Advance while the next page's first line exists: with 13 lines, page 2 gives 3 * 6 -
			// 1 = 17, which is not below 13, so it wraps to 0.
			if( (m_menuFlag[2] + 1) * 6 - 1 < m_briefLine[0] )
				m_menuFlag[2]++;
			else
    			m_menuFlag[2] = 0;
            reScreen=1;
            break;
        case 5:     //환경설정
            reScreen=1;
            m_menuFlag[1]++;
	        if(m_menuFlag[1] >= 6)
    			m_menuFlag[1] = 0;
            break;
        case 6:
        	m_sHero.headNum = (m_sHero.headNum + 1) & 3;
            reScreen=1;
            break;
        case 9:
			SetEnvironment(1);
            reScreen=1;
            break;
        case 15:    //안방-기술 현재기술좌표 0,1 or 2,3
            m_menuFlag[m_menuFlag[3]]++;
            if( m_menuFlag[3] == 1 )
            {
            	if(m_menuFlag[m_menuFlag[3]] > 4 )
    				m_menuFlag[m_menuFlag[3]] = 0;
            	m_abilityDrawFlag = 2;
            }
        	else
    		{
	        	if( m_menuFlag[1] < 4 )
    			{
            		if(m_menuFlag[m_menuFlag[3]] > 17 )
    					m_menuFlag[m_menuFlag[3]] = 0;
    			}
	        	else
    			{
	            	if(m_menuFlag[m_menuFlag[3]] > 20 )
    					m_menuFlag[m_menuFlag[3]] = 18;
				}
	        	m_abilityDrawFlag = 3;
			}
        	break;
        case 16:    //안방-기술(변경할 기술선택시)
            reScreen=1;
        	m_menuFlag[2]--;
    		if(m_menuFlag[2] < 0 )
    			m_menuFlag[2] = m_menuNum - 1;
            break;
        case 17:
        	m_menuFlag[2]++;
    		if(m_menuFlag[2] >= m_menuNum)
    			m_menuFlag[2] = 0;
            m_abilityDrawFlag = 1;
            break;
        case 18:    //안방-성장
            m_menuFlag[1]++;
    		if(m_menuFlag[1] >= m_menuNum)
    			m_menuFlag[1] = 0;
            m_abilityDrawFlag = 1;
            break;
        case 19:
            m_menuFlag[1] += 4;
            if(m_menuFlag[1] >= m_menuNum)
                m_menuFlag[1] = m_menuNum - 1;
	        reScreen = 1;
            break;
        case 25:
        	m_menuFlag[2] += 5;
        	m_menuFlag[1] += 5;
    		if(m_menuFlag[2] > 20)
    		{
	    		m_menuFlag[2] = 0;
	    		// Wrapping forward to the first block keeps the column: cursor 22 becomes 27, then
	    		// 27 % 5 = 2.
	    		m_menuFlag[1] %= 5;
			}
			reScreen=1;
            break;
        case 28:
        	if((m_menuFlag[1] >= 1) && (m_helpKind == 8))
    		{
	            reScreen = 1;
	        	m_menuFlag[1] = 0;
	        }
			else
        	{
		        reScreen = 1;
            	if(++ m_menuFlag[1] >= g_helpNum[m_helpKind+1] - g_helpNum[m_helpKind])
					m_menuFlag[1] = 0;
			}
            break;
        default:
        	break;
        }
    }

    void	MainMenu_avk_select()
    {
		println( "GameMenu.MainMenu_avk_select()   m_menuFlag[0] = " + m_menuFlag[0] + ", m_menuFlag[1] = " + m_menuFlag[1] );
    	if(m_menuFlag[0] == 9)
		{
			SetEnvironment( 1 );
			reScreen = 1;
		}
    	else
		{
    		if( m_menuFlag[0] == 5 ) //setting menu
    		{  
    			switch( m_menuFlag[1] )
				{
					case 4:
					{
						m_helpKind = 0;
						break;
					}
					case 5:
					{ 
						reScreen=1;
			    		m_menuPreFlag = m_menuFlag[0];
			    		m_menuFlag[0] = 28;
						m_menuFlag[1] = 0;
						m_menuFlag[2] = 0;
			    		m_strDet = menu_detail8;
						m_preHelp = (short)m_menuPreFlag;
						m_helpKind = 8;
						return;
					}
					case 6:
					{ 
				        m_message.SetMessage(41);
						return;
					}
					case 7:
					{ 
						m_message.SetMessage(42);
						return;
					}
					case 8:
					{ 
				        m_message.SetMessage(28);
				        reScreen=1;
						return;
					}
				}    			
    			
    			// Only indexes 0..4 reach this line, since 5..8 return above. It maps the row to
    			// the item id passed to Find_menu_OkFlag, so row 2 becomes 3 and row 4 becomes 5.
    			// Row 4 also sets m_helpKind first.
    			m_menuFlag[1] = new int[]{ 0, 1, 3, 4, 5 }[ m_menuFlag[1] ];
    		}
			if( m_menuFlag[0] == 0 && m_menuFlag[1] == 0 )
			{
				// A hero at level 10 or above cannot use the first main-menu item; only the demo
				// message flag is set.
				if( m_sHero != null && m_sHero.level >= 10 )
				{
					bDemoMsg = true;
					return;
				}
			}
			if( Find_menu_OkFlag(m_menuFlag[0], (m_menuFlag[1]%7)) > -1 )
    		{
    			MainMenuOkSet();
    			
    			// From here on, m_menuFlag[0] is read as it stands after MainMenuOkSet, so the
    			// switch below sets up the screen being entered.
    			m_menuNum = menu_Num[ m_menuFlag[0] ];

				switch( m_menuFlag[0] )
                {
	        	case 3://Far eastern
					m_selSideFlag = (short)m_menuFlag[1];
                    LoadBrief();
	                break; 
				case 1: 
	                FreeGameMenu();
		        	LoadMission();
                    break;
				case 7: 
                    m_sHero.name = ""; 
                    break;
	        	case 9:
	        		BSound_Stop();
                    break;
	        	case 15:
	        		m_menuFlag[3] = 1; 
	        		// Image 37 is built only once and kept, while image 38 is rebuilt on every
	        		// entry.
	        		if( Img_Game[37] == null )
					{
						Img_Game[37] = createMixImage( scrImgui.getStr( 44 ) );
					}
					Img_Game[38] = createMixImage( scrImgui.getStr( 45 ) );
					break;
	            case 14:    
					GetAddAbility();
					break;
                case 12:
                	m_strDet = menu_detail5; 
                    break;
                case 13:
                	m_strDet = menu_detail6; 
                    break;
	        	case 10:    
	        		m_strDet = menu_detail3;
	        		break;
			    case 17:    
	        		//장비창
	            	if(m_menuPreFlag == 16 && m_sHero.equipInv[ m_menuFlag[2] ].idx != 0)
	            	{
			            for( int i = 0; i < 25; i ++ ) 
			    		{
				            if( m_sHero.bagInv[ i ].idx == 0 ) 
				    		{
						        ChangeItem( m_sHero.equipInv[ m_menuFlag[2] ], m_sHero.bagInv[ i ] );
					        }
					    }
					}
					ArrayBag();
                    break;
                case 20:
				{
					InitVisitDialog();
					break;
				}
                case 21:
                case 22:
                case 23:
                case 24:
                {
					InitSingleShop();
					break;
				}
                case 28:
            		m_helpKind = (short)m_menuFlag[1];
            		m_menuNum = g_helpNum[ m_helpKind+1 ] - g_helpNum[m_helpKind];
		    		break;
                case 27:
			    	m_strDet = menu_detail8;
					m_preHelp = (short)m_menuPreFlag;
		    		break;
				}
				// Both cursors start at 0 on the newly entered screen.
				m_menuFlag[1] = m_menuFlag[2] = 0;
    		}
			else
    		{
	            switch( m_menuFlag[0] )
            	{
	            	case 0:
	            		if( m_menuFlag[1] == 3 ) //visit가 선택되었다.
	                	{
	                		if (m_nVisitCount == 0) //방문할 미션이 없다.
	                		{
	                			m_message.SetMessage(35);
	                			break;
	                		}
		        	        if(m_sHero.visitFlag == 0 || m_nVisitCount == 0)
                			{
		                		m_message.SetMessage(35);
                    			reScreen = 0;
        			            m_gamemenu_move_up = 0;
			                    m_gamememu_move_frame = 0;
		                		break;
							}
	        		    	MainMenuOkSet();
                        	m_menuFlag[0] = 19;	//Visit sel menu 안으로 진입한다...

							m_sealFlag = (short)SeekBagItem(504);

							// Holding item 504 opens all 44 visit entries; otherwise only the
							// counted visits are listed.
							if (m_sealFlag != 0) m_menuNum = 44;
							else
			            		m_menuNum = m_nVisitCount;
			      
			            	InitVisitSel();
			            
			            	m_menuFlag[2] = m_menuFlag[1] = 0;
		            	}
		            	else if( m_menuFlag[1] == 2 ) //trade가 선택되었다.
		            	{
		            		network.StartShopNetwork();
							reScreen = 0;
                    		m_gamemenu_move_up = 0;
	                    	m_gamememu_move_frame = 0;
		            	}
		            	break;
	            	case 1:	//mission ruler sel
		                // Mission numbers are 1-based, so mission n is bit n-1 of the mask;
		                // mission 3 tests bit 2. The shift needs a long because numbers go past
		                // 32, and an int shift would wrap modulo 32.
		                if((m_missionAvail & (1L << (m_missionNum[m_menuFlag[1]] - 1))) != 0)
		                {
                    		MainMenuOkSet();
		                    m_menuFlag[0] = 2;
		                    
		                    m_menuNum = menu_Num[ m_menuFlag[0] ];

		                    m_selMisFlag = (byte) (m_menuFlag[1]);
		                    LoadRulerSelInfo();
                                
		                    m_menuFlag[1] = m_menuFlag[2] = 0;
		                }
		                break;
	            	case 3:
	            		m_message.SetMessage(6);
	            		break;
                    case 5://config
                        reScreen=1;
                       if( m_menuFlag[1] == 0 ) //Game Load
		               {
				               if (existSaveDataFile())
                               {
	            				   GameLoad();
	                               if(m_nFlagOnTrade == 0)
	                               {
	                               		BSound_Stop();
	                                   	LoadGameMenu();
	                                     
	                                	MainMenuOkSet();
	    					            m_gamememu_move_frame = 0;
	                                   	m_gamemenu_move_up = 0;
	                                   	m_menuFlag[0] = 0;
	                                    
	                                   	m_menuNum = menu_Num[ m_menuFlag[0] ];
	                               		m_strDet = menu_detail;
			                    		m_menuFlag[1] = m_menuFlag[2] = 0;
            							LoadHero();

                                    	if (m_warFlag != 0)
	                                    {
			    							LoadMission();

		                                	LoadRulerSelInfo();
		                                	LoadBrief();
		                                	PlayGameInit();

            						    	GameLoad();
			        	                	// Turn stored elapsed seconds back into a start time.
			        	                	// If m_startTick held 300 and now is 1000, it becomes
			        	                	// 700, so now minus start again gives 300.
			        	                	m_curTick[0] = m_curTick[1] = GET_SECONDS();
			    	                    	m_startTick = m_curTick[0] - m_startTick;
                            				putSound(-1);
	                                	}
	                                }
	                           }
				           }
				           else if(m_menuFlag[1] == 1 ) //New Game
				           {
				           		textField = null;
						   		textField = new GOTextField( "", 8, 10 );
                        		if (existSaveDataFile())
		                        {
					            	m_message.SetMessage(3);
		            			}
		            			else
		            				SetNewGame();
		                   }
                           break;
                    //-----------------------------------------------------------------------------------------------------
					//                              안방-Level up
					//-----------------------------------------------------------------------------------------------------
                    case 14:    
                    case 8:
			            // Each point spent gives +5 max HP, +3 max vigor, or +1 attack or defense.
			            // Only screen 8 announces that the points have run out.
			            if(m_sHero.abilityPoint > 0)
                        {
				            m_abilityDrawFlag = 1;
				            m_sHero.abilityPoint--;

				            switch( m_menuFlag[1] )
				    		{
			                	case 0: m_sHero.maxHp += 5;    break;         		
				                case 1: m_sHero.maxVigor += 3;      break;
				                case 2: m_sHero.atk++; break;
				                case 3: m_sHero.def++; break;
					        }
				            if( m_menuFlag[0] == 8 && m_sHero.abilityPoint == 0 ) 
                            {
	            		        m_message.SetMessage(4);
                                reScreen = 1;
					        }
                        }
                        break;
                    case 10:
			            if( m_menuFlag[1] == 2 ) 
                        {
	            		    m_message.SetMessage(5);
                        }
                        break;
                    case 11:
                    	switch( m_menuFlag[1] )
                    	{
                    		case 0:
                    			if( GameSave() != 0 )
                    				m_message.SetMessage(0);
                    			break;
                    	}
                    	break;
                    case 15: //안방-기술
							if( m_menuFlag[3] == 1 )
							{
        						if( m_sHero.skillInv[ m_menuFlag[1] ] != 0 )
								{
									// Skill ids start at 12. Picking a filled slot empties it and
									// moves the grid cursor to that skill's cell through
									// g_skillNum2.
									m_menuFlag[2] = g_skillNum2[ m_sHero.skillInv[ m_menuFlag[1] ] - 12 ];
									m_sHero.skillInv[ m_menuFlag[1] ] = 0;
								}
								else
								{
									// An empty slot starts the grid cursor at the first cell of
									// its range: 0 for slots 0..3, 18 for the rest.
									if( m_menuFlag[1] < 4 )
										m_menuFlag[2] = 0;
									else
										m_menuFlag[2] = 18;
								}
								
                				m_menuFlag[3] = 2;
								if(m_menuFlag[2] < 18) //귀환,현재기술 : 좌표 바뀔때 Draw
									m_abilityDrawFlag = 6;
								else
									reScreen = 1;
								
							}
							else
							{
	        				    // A cell with skill id 0 or an unlearned skill (skillFlag 0) is
	        				    // not put in the slot. The cursor returns to slot mode only after
	        				    // a skill is placed.
	        				    if( g_skillNum[ m_menuFlag[2] ] != 0 )
				                {
									if( m_sHero.skillFlag[ g_skillNum[ m_menuFlag[2] ] - 12 ] != 0 )
									{
										m_sHero.skillInv[ m_menuFlag[1] ] = g_skillNum[ m_menuFlag[2] ];
            							m_menuFlag[3] = 1;
	        			            }
									m_abilityDrawFlag = 6;
				            	}
	        			    }
                    	break;
                    //-----------------------------------------------------------------------------------------------------
					//                                              장비창
					//-----------------------------------------------------------------------------------------------------
                    case 17:    
	        		    if( m_sHero.bagInv[ m_menuFlag[2] ].idx != 0 )
	        		    {
					    byte itemType = (byte) GetType( m_sHero.bagInv[ m_menuFlag[2] ].idx );
				    	// Items above the hero's level are refused with message 17, the same
				    	// message used for items 502 and 504.
				    	if( GetEquipLevel( m_sHero.bagInv[ m_menuFlag[2] ].idx ) <= m_sHero.level )
						{
							switch( m_sHero.bagInv[ m_menuFlag[2] ].idx )
					    	{
							        // Items 434..437 are used up from the bag, giving the same
							        // gains as one level-up point.
							        case 434: //고통
								        m_sHero.bagInv[ m_menuFlag[2] ].idx = 0;
								        m_sHero.maxHp += 5;
								        m_message.SetMessage(23);
										break;
							        case 435: //고행
								        m_sHero.bagInv[ m_menuFlag[2] ].idx = 0;
								        m_sHero.maxVigor += 3;
								        m_message.SetMessage(24);
		                    			break;
									case 436: //고뇌
									        m_sHero.bagInv[ m_menuFlag[2] ].idx = 0;
									        m_sHero.def ++;
									        m_message.SetMessage(25);
		        	            			break;
									case 437 : //고난
									        m_sHero.bagInv[ m_menuFlag[2] ].idx = 0;
									        m_sHero.atk ++;
									        m_message.SetMessage(26);
											break;
									case 502:      //퀘스트 아이템
									case 504:	//봉인서 관련
									        m_message.SetMessage(17);
										break;
									default:
										// The item's type chooses its equipment slot through
										// g_equipIdx, and ChangeItem exchanges the bag entry with
										// that slot.
										ChangeItem( m_sHero.bagInv[ m_menuFlag[2] ], m_sHero.equipInv[ g_equipIdx[ (int)itemType ] ] );
									break;
							}
						}
				    	else
					        m_message.SetMessage(17);
	        		    }

            		    m_abilityDrawFlag = 1;  
                        break;
					case 25:
						// Each ending is unlocked by its own bit in m_endingFlag, indexed by the
						// cursor.
						if( (m_endingFlag & (1 << (int)m_menuFlag[1]) ) != 0 ) 
						{
							MainMenuOkSet(); 
							InitEnding( m_menuFlag[1], 0 );
						}
						else
						{
							m_message.SetMsgInfo( "3You must first complete|the missions needed|to view this ending." );
						}
						break;
					case 29:	//no save
						m_message.SetMessage(36);
						break;
                    }
		    	}
		    }
    	}
}
