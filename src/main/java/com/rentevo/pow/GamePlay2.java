package com.rentevo.pow;

import android.graphics.Bitmap;

import com.rentevo.pow.gvl.GOScr;
import com.rentevo.pow.gvl.GVDrawer;
import com.rentevo.pow.gvl.GVUtil;

public class GamePlay2 extends GameCanvas
{
		public GamePlay2()
		{
			// pClass is passed to GameCanvas before this object's fields exist, so by Java rules
			// it must be a static value or one visible from an enclosing scope.
			super(pClass);
		}

	/**
	 * One game step. Last frame's sprites are erased first; then keys become a direction and an
	 * action, the hero's animation advances, and a walk, dash, attack, skill or quick item starts.
	 * The hero then moves with collision and hits fire on the frames set per action. Arrows, drops
	 * and monsters act last unless the current action freezes them. While a positive quick-item
	 * flag is active, the whole hero and monster update is skipped.
	 */
	void	CheckAction()
	{
		// Divisors for the buff skills, indexed by act - 17: acts 17 and 18 divide by 20, act 19
		// by 25.
		byte[]		actSk =					{20,20,25};
		// Indexed by act: normal attacks 3 to 8 hit on frame 1, acts 21, 23 and 24 on frame 5 and
		// act 22 on frame 6; only those acts read the table.
		byte[]		atkFrame =		{0,0,0,1,1,1,1,1,1,0,0,0,0,0,0,0,0,0,0,0,0,5,6,5,5};		// frame on which the attack hits
		int		i;
		int		dirKey = -1;
		int		actKind = 0;
		boolean		moveFlag = true;

		// Erasing comes before the hero and monsters are updated, so these passes work from the
		// values left by the last draw.
		DelObjHit();
		DelHero();
		DelMon();
		DelDropItem();
		DelEff();
		DelUI();
		DelEffTop();

		// The page-scroll arrows are only drawn while delayFlag is 1, so only then do they need
		// erasing.
		if(delayFlag == 1)		DelCrollDir();

		// Direction codes used throughout: down is 0, left 2, up 4, right 6; dirKey stays -1 when
		// no direction key is held.
		switch(m_keyNavi)
		{
			case AVK_2:
			case AVK_UP:
				dirKey = 4;
				break;

			case AVK_4:
			case AVK_LEFT:
				dirKey = 2;
				break;

			case AVK_6:
			case AVK_RIGHT:
				dirKey = 6;
				break;

			case AVK_8:
			case AVK_DOWN:
				dirKey = 0;
				break;
		}

		// actKind 3 means the normal attack, other nonzero values are skill act numbers read from
		// the hero's skill slots, and 0 means no action this step.
		switch(key)
		{
			// The right soft key stops sound and opens the in-play menu, loading its strings and
			// two interface images; the rest of the step still runs after the break.
			case AVK_SOFT2:
				if(sound != null)
				{
					putSound(-1);
					BSound_Stop();

					tickPerFrame = 120;
				}

				LoadMenuStr();
				m_playMenu.flag = 1;
				m_playMenu.reDraw = 0;
				m_menuFlag[0] = 10;
				m_menuFlag[1] = m_menuFlag[2] = 0;
				m_menuNum = 7;

				m_strDet = menu_detail7;
				reScreen = 1;

				Img_Game[10] = createMixImage(scrImgui.getStr(59));
				Img_Game[17] = createMixImage(scrImgui.getStr(27));

				break;

			case AVK_0:
				actKind = m_sHero.skillInv[4];
				break;

			case AVK_1:
				actKind = m_sHero.skillInv[0];
				break;

			case AVK_3:
				actKind = m_sHero.skillInv[1];
				break;

			case AVK_5:
			case AVK_SELECT:
				actKind = 3;
				break;

			case AVK_7:
				actKind = m_sHero.skillInv[2];
				break;

			case AVK_9:
				actKind = m_sHero.skillInv[3];
				break;

			// P and Q use the two quick slots, Q slot 0 and P slot 1. Nothing starts while another
			// quick item runs or while act[0] is 10 or higher.
			case AVK_P:
			case AVK_Q:
				if(m_useQuick.flag == 0)
				{
					if(m_sHero.act[0] < 10)
					{
						// flag takes the item index from the slot. For values above 9 the use is
						// cancelled if act[0] is above 1, otherwise the hero switches to act 11;
						// values 1 to 9 only play sound 8.
						m_useQuick.flag = m_sHero.medInv[m_sHero.quickFlag[key == AVK_Q ? 0 : 1]].idx;
						if(m_useQuick.flag > 9)
						{
							if(m_sHero.act[0] > 1)
							{
								m_useQuick.flag = 0;
								break;
							}
							else
							{
								m_sHero.act[0] = 11;
							}
						}
						else
						{
							if(m_useQuick.flag != 0)
								putSound(8);
						}

						// The item starts at the hero's position with a direction from g_act_idx,
						// which DrawEffTop and DelEffTop use to pick sprites and the throw offset.
						m_useQuick.quickFlag = (short)m_sHero.quickFlag[key == AVK_Q ? 0 : 1];
						m_useQuick.frame = 0;
						m_useQuick.pos.x = m_sHero.pos[0].x;
						m_useQuick.pos.y = m_sHero.pos[0].y;
						m_useQuick.dir = (short)g_act_idx[m_sHero.dir[0]];
					}
				}
				break;
		}

		// With a positive flag the hero, monsters, arrows and drops are not updated this step, and
		// for flags above 9 the hero's frame just follows the item's frame. Negative flags, which
		// DelEffTop makes from 10 and 11, let play continue.
		if(m_useQuick.flag > 0)
		{
			if(m_useQuick.flag > 9)
			{
				m_sHero.actFrame[0] = m_useQuick.frame;
			}
		}
		else
		{
			gameplay.CheckMon();

			// The frame advances before the end test, so an actSpr entry above 200 at the new
			// frame marks the end of the animation.
			m_sHero.actFrame[0]++;

			// The held direction goes into buffKey[0] before CheckBuffKey is called below.
			buffKey[0] = dirKey;

			if(m_sHero.actSpr[m_sHero.act[0]][m_sHero.dir[0]][m_sHero.actFrame[0]] > 200)
			{
				// A finished dash (act 2) empties the five buffered keys and drops this step's
				// direction, so no walk, turn or dash starts from it this step.
				if(m_sHero.act[0] == 2)
				{
					buffKey[0] = buffKey[1] = buffKey[2] = buffKey[3] = buffKey[4] = -1;
					dirKey = -1;
				}
				else if(m_sHero.act[0] == 10)
				{
					m_sHero.actFrame[0] = 10;
					if(m_curStageVisit != 0)
						gamemenu.AddVisitable(m_curStageVisit, -5);

					m_message.SetMessage(22);
					m_warFlag = 0;
					GameSave();

					return;
				}

				// Every other finished animation restarts at frame 0. The effect tables are
				// dropped so DrawHero reloads them for the next skill, and any act except 1 falls
				// back to act 0.
				m_sHero.actFrame[0] = 0;

				Spr_Eff = null;		Img_Eff_C = null;
				if(m_sHero.act[0] != 1)		m_sHero.act[0] = 0;
			}

			// Only acts 0 and 1 accept new input, so attacks and skills play to their end before
			// another can start.
			if(m_sHero.act[0] < 2)
			{
				if(dirKey > -1)
				{
					// A nonzero CheckBuffKey starts a dash in the pressed direction and stops the
					// current sound.
					if(gameplay.CheckBuffKey() != 0)
					{
						m_sHero.act[0] = 2;	m_sHero.actFrame[0] = 0;
						m_sHero.dir[0] = m_sHero.advDir = dirKey;

						if(sound != null)
						{
							BSound_Stop();
						}
					}
					else if(m_sHero.advDir == dirKey)
					{
						// The same direction again: (act + 1) & 1 flips between the two, so act 0
						// becomes 1 and act 1 becomes 0.
						m_sHero.act[0] = m_sHero.act[0] + 1 & 1;		m_sHero.actFrame[0] = 0;
					}
					else
					{
						// A new direction turns the hero and starts walking from frame 0.
						m_sHero.dir[0] = m_sHero.advDir = dirKey;
						m_sHero.act[0] = 1;		m_sHero.actFrame[0] = 0;
					}
				}

				if(actKind == 3)		// normal attack combo
				{
					// A press before the previous swing's atkFrame counter reaches 7 advances the
					// combo 0, 1, 2, 0; a later press restarts at 0.
					if(m_sHero.atkFrame < 7)
						m_sHero.atkKind = (m_sHero.atkKind + 1) % 3;
					else
						m_sHero.atkKind = 0;

					m_sHero.atkFrame = 0;

					// Acts 3 to 5 are used when swordFlag is 1 and 6 to 8 when it is 0: swordFlag
					// 0 with atkKind 1 gives 3 + 1 + 3 = 7. The facing goes through g_act_idx and
					// is doubled, so it is always even.
					m_sHero.act[0] = 3 + m_sHero.atkKind + ((m_sHero.swordFlag ^ 1) * 3);		m_sHero.actFrame[0] = 0;
					m_sHero.dir[0] = m_sHero.advDir = g_act_idx[m_sHero.advDir] << 1;
				}
				else if(actKind > 0)		// skill
				{
					// A skill starts only when ConsumeVigor returns nonzero; the hero then faces
					// an even direction, and acts 15, 16 and 21 to 25 play sound 11.
					if(gameplay.ConsumeVigor(actKind) != 0)
					{
						m_sHero.dir[0] = m_sHero.advDir = g_act_idx[m_sHero.advDir] << 1;
						m_sHero.act[0] = actKind;		m_sHero.actFrame[0] = 0;
						switch(m_sHero.act[0])
						{
							case 15:	case 16:
							case 21:	case 22:	case 23:	case 24:	case 25:
								putSound(11);
								break;
						}
					}
				}
			}

			// Per-action displacement along advDir: walking moves one g_movX/g_movY step, dashing
			// four, and normal attacks a third with integer division, so a step of 1 or 2 becomes
			// 0.
			i = m_sHero.advDir;
			int movx = 0, movy = 0;
			switch(m_sHero.act[0])
			{
				case 1:			movx = g_movX[i];			movy = g_movY[i];			break;
				case 2:			movx = g_movX[i] << 2;		movy = g_movY[i] << 2;		break;
				case 3:			case 4:			case 5:		case 6:		case 7:		case 8:		movx = g_movX[i] / 3;		movy = g_movY[i] / 3;			break;
				// Act 9 moves backwards along (advDir + 4) & 7: four steps per frame while
				// pushFlag counts down, otherwise three quarters of a step on frame 1 only.
				case 9:
					if(m_sHero.pushFlag > 0)
					{
						m_sHero.pushFlag--;			i = m_sHero.advDir + 4 & 7;
						movx = g_movX[i] << 2;			movy = g_movY[i] << 2;
					}
					else if(m_sHero.actFrame[0] == 1)
					{
						i = m_sHero.advDir + 4 & 7;
						movx = g_movX[i] * 3 / 4;			movy = g_movY[i] * 3 / 4;			break;
					}
					break;
				// Act 10 never sets a move; for its first 10 frames x shifts by -1 on odd frames
				// and +1 on even ones, so the hero shakes in place.
				case 10:
					if(m_sHero.actFrame[0] < 10)
					{
						m_sHero.pos[0].x += (m_sHero.actFrame[0] & 1) != 0 ? -1 : 1;
					}
					break;
				case 12:		if(m_sHero.actFrame[0] > 2 && m_sHero.actFrame[0] < 6)				{	movx = g_movX[i] << 2;		movy = g_movY[i] << 2;		}			break;
				// Act 13 moves four steps per frame on frames 5 to 7 by direct tile and screen
				// checks instead of CollisionTile. CheckTile gets the axis direction code (6
				// right, 2 left, 0 down, 4 up), its return value replaces the distance, and
				// CheckScr may replace both again.
				case 13:
					if(m_sHero.actFrame[0] > 4 && m_sHero.actFrame[0] < 8)
					{
						int		dx = g_movX[i] << 2;					int		dy = g_movY[i] << 2;
						if(dx > 0)
							dx = gameplay.CheckTile(m_sHero.pos[0], dx, 6);
						else if(dx < 0)
							dx = gameplay.CheckTile(m_sHero.pos[0], dx, 2);
						if(dy > 0)
							dy = gameplay.CheckTile(m_sHero.pos[0], dy, 0);
						else if(dy < 0)
							dy = gameplay.CheckTile(m_sHero.pos[0], dy, 4);
						int[]		disScr = gameplay.CheckScr(m_sHero.pos[0], dx, dy);
						dx = disScr[0];
						dy = disScr[1];
						m_sHero.pos[0].x += dx;
						m_sHero.pos[0].y += dy;
					}
					break;
				case 14:
					if(m_sHero.actFrame[0] > 0 && m_sHero.actFrame[0] < 9)
					{
						movx = g_movX[i];			movy = g_movY[i];
					}
					break;
				// Act 20 steps forward on even frames only.
				case 20:		if((m_sHero.actFrame[0] & 1) == 0)		{	movx = g_movX[i];			movy = g_movY[i];			}		break;
			}

			// Only nonzero moves go through CollisionTile; the direction it returns drives the
			// walking fallback below.
			if(movx != 0 || movy != 0)
			{
				int		dir = gameplay.CollisionTile(m_sHero.pos[0], movx, movy, i, -1);

				switch(m_sHero.act[0])
				{
					case 1:		// walking: slide along blocked tiles
						switch(m_sHero.advDir)
						{
							case 0:		case 2:		case 4:		case 6:
								// For a straight direction -1 means blocked: SeekMoveTile proposes
								// another direction, that single step is tried, and the hero faces
								// it when the retry returns a direction from 0 to 7.
								if(dir == -1)
								{
									dir = gameplay.SeekMoveTile(m_sHero.pos[0], m_sHero.dir[0], -1);

									if(dir != -1)
									{
										movx = g_movX[dir];		movy = g_movY[dir];

										dir = gameplay.CollisionTile(m_sHero.pos[0], movx, movy, dir, -1);

										if(dir > -1 && dir < 8)			m_sHero.dir[0] = dir;
									}
								}
								break;

							// For diagonals any result other than -1 or 9 becomes the new facing.
							case 1:		case 3:		case 5:		case 7:
								if(dir != -1 && dir != 9)
									m_sHero.dir[0] = dir;
								break;
						}
						break;
				}
			}

			// moveFlag false keeps arrows, drop items and monsters still; acts 26 to 30 set it
			// during their middle frames, all other cases set it true.
			switch(m_sHero.act[0])
			{
				case 3:case 4:case 5:case 6:case 7:case 8:			// normal attack
					// Normal attacks call SetLeastMonDir on their hit frame and fall through into
					// the block shared with acts 21 to 24, which plays a sound and runs
					// CheckHit(0) and CheckHit3 once on the frame atkFrame gives.
					if(m_sHero.actFrame[0] == atkFrame[m_sHero.act[0]])			gameplay.SetLeastMonDir();
				case 21:	case 22:	case 23:	case 24:
					if(m_sHero.actFrame[0] == atkFrame[m_sHero.act[0]])
					{
						switch(m_sHero.act[0])
						{
							case 3:						case 4:						case 6:		case 7:
								putSound(15);
								break;
							case 5:						case 8:						case 21:	case 22:
								putSound(15);
								break;
							case 23:
							case 24:
								putSound(9);
								break;
						}
						gameplay.CheckHit(0);
						gameplay.CheckHit3();
					}
					moveFlag = true;
					break;
				// Acts 12 and 13 hit on every frame of their dash window (3 to 5 and 5 to 7), the
				// same windows in which they move and DrawHero shows the propel effect; act 14
				// hits on frames 2, 4, 6 and 8.
				case 12:
					if(m_sHero.actFrame[0] > 2 && m_sHero.actFrame[0] < 6)
					{
						if(m_sHero.actFrame[0] == 3)			putSound(7);

						gameplay.CheckHit(0);

						gameplay.CheckHit3();
					}
					moveFlag = true;
					break;
				case 13:
					if(m_sHero.actFrame[0] > 4 && m_sHero.actFrame[0] < 8)
					{
						if(m_sHero.actFrame[0] == 5)			putSound(7);
						gameplay.CheckHit(0);
						gameplay.CheckHit3();
					}
					moveFlag = true;
					break;
				case 14:
					switch(m_sHero.actFrame[0])
					{
						case 2:		case 4:		case 6:		case 8:
							putSound(15);
							gameplay.CheckHit(0);
							gameplay.CheckHit3();
							break;
					}
					moveFlag = true;
					break;
				case 15:		case 16:
					if(m_sHero.actFrame[0] == 11)
					{
						putSound(8);

						// Healing on frame 11. Act 15 adds allHp * (skillFlag[3] + 4) / 25, so
						// allHp 200 with level 1 adds 40. Act 16 adds allHp * (skillFlag[4] + 9) /
						// 20, which adds 100 for the same numbers. CheckHp runs after the
						// addition.
						if(m_sHero.act[0] == 15)		m_sHero.hp += m_sHero.allHp * (m_sHero.skillFlag[4-1] + 4) / 25;
						else							m_sHero.hp += m_sHero.allHp * (m_sHero.skillFlag[5-1] + 9) / 20;
						gameplay.CheckHp();
					}
					moveFlag = true;
					break;

				// Buffs on frame 11: act 17 raises attack only, 18 defence only, 19 both, with
				// level skillFlag[act - 12] and divisor actSk[act - 17]. Example: allAtk 60, level
				// 3, act 17 gives 60 * 3 / 20 = 9 with a timer of 50. Levels 4 to 7 set 100 and 8
				// or more 150, and a result below 1 becomes 1.
				case 17:		case 18:			case 19:
					if(m_sHero.actFrame[0] == 11)
					{
						if(m_sHero.act[0] != 18)
						{
							m_sHero.tmpAddAtk = m_sHero.allAtk * m_sHero.skillFlag[m_sHero.act[0] - 12] / actSk[m_sHero.act[0]-17];
							if(m_sHero.tmpAddAtk < 1)		m_sHero.tmpAddAtk = 1;
							if(m_sHero.skillFlag[m_sHero.act[0] - 12] < 4)			m_sHero.timeAddAtk = 50;
							else if(m_sHero.skillFlag[m_sHero.act[0] - 12] < 8)		m_sHero.timeAddAtk = 100;
							else																	m_sHero.timeAddAtk = 150;
						}

						if(m_sHero.act[0] != 17)
						{
							m_sHero.tmpAddDef = m_sHero.allDef * m_sHero.skillFlag[m_sHero.act[0] - 12] / actSk[m_sHero.act[0]-17];
							if(m_sHero.tmpAddDef < 1)		m_sHero.tmpAddDef = 1;

							if(m_sHero.skillFlag[m_sHero.act[0] - 12] < 4)			m_sHero.timeAddDef = 50;
							else if(m_sHero.skillFlag[m_sHero.act[0] - 12] < 8)		m_sHero.timeAddDef = 100;
							else																	m_sHero.timeAddDef = 150;
						}
					}
					else if(m_sHero.actFrame[0] == 4)
					{
						putSound(12);
					}
					moveFlag = true;
					break;

				case 20:
					// Act 20 hits on odd frames; atkKind picks the sword-light style, 0 on frames
					// 1, 5 and 9 and 2 on the others, which DrawHero and DelHero read.
					if((m_sHero.actFrame[0] & 1) != 0)
					{
						putSound(15);

						if(m_sHero.actFrame[0] == 1 || m_sHero.actFrame[0] == 5 || m_sHero.actFrame[0] == 9)		m_sHero.atkKind = 0;
						else																	m_sHero.atkKind = 2;

						gameplay.CheckHit(0);
						gameplay.CheckHit3();
					}
					moveFlag = true;
					break;

				case 25:
					if((m_sHero.actFrame[0] & 1) != 0)
					{
						putSound(9);
						gameplay.CheckHit(0);
						gameplay.CheckHit3();
					}
					moveFlag = true;
					break;

				// Acts 26 and 27 hit on frame 8 and freeze the field on frames 2 to 8; only act 27
				// plays sound 9.
				case 26:			case 27:
					if(m_sHero.actFrame[0] == 8)
					{
						if(m_sHero.act[0] == 27)	putSound(9);
						gameplay.CheckHit(0);
						gameplay.CheckHit3();
					}

					if(m_sHero.actFrame[0] > 1 && m_sHero.actFrame[0] < 9)
					{
						if(m_sHero.actFrame[0] == 2)		putSound(13);
						moveFlag = false;
					}
					else		moveFlag = true;
					break;

				// Act 28 forces a full redraw and sets reScrFlag 1 on frames 4 to 21, which makes
				// DrawGamePlay skip object and overlay tiles, then hits on frame 22 and releases
				// the field.
				case 28:
					if(m_sHero.actFrame[0] == 22)		{		gameplay.CheckHit(0);		gameplay.CheckHit3();		reScreen = 1;		moveFlag = true;		}
					else if(m_sHero.actFrame[0] > 3)
					{
						reScreen = 1;
						reScrFlag = 1;

						switch(m_sHero.actFrame[0])
						{
							case 6:
								putSound(13);
								break;
						}

						moveFlag = false;
					}
					else		moveFlag = true;
					break;

				// Act 29 does the same from frame 7, with reScrFlag 2 on frames 12 and 16.
				case 29:
					if(m_sHero.actFrame[0] == 22)		{		gameplay.CheckHit(0);		gameplay.CheckHit3();		reScreen = 1;		moveFlag = true;		}
					else if(m_sHero.actFrame[0] > 6)
					{
						if(m_sHero.actFrame[0] == 7)		putSound(12);
						reScreen = 1;

						if(m_sHero.actFrame[0] == 12 || m_sHero.actFrame[0] == 16)
						{
							reScrFlag = 2;
							moveFlag = false;
						}
						else
						{
							reScrFlag = 1;
							moveFlag = false;
						}
					}
					else		moveFlag = true;
					break;
				// Act 30 freezes frames 4 to 14, uses reScrFlag 2 on frames 9 and 11, hits on
				// frame 15 and then lets the field move again.
				case 30:
					if(m_sHero.actFrame[0] > 3)
					{
						switch(m_sHero.actFrame[0])
						{
							case 4:
								putSound(11);
								break;
							case 13:
								putSound(9);
								break;
						}

						if(m_sHero.actFrame[0] < 15)			{		reScrFlag = 1;		moveFlag = false;		}
						else																moveFlag = true;
						reScreen = 1;

						if(m_sHero.actFrame[0] == 9 || m_sHero.actFrame[0] == 11)		reScrFlag = 2;
						else if(m_sHero.actFrame[0] == 15)					{		gameplay.CheckHit(0);		gameplay.CheckHit3();		}
					}
					else		moveFlag = true;
					break;
				default:
					moveFlag = true;
					break;
			}

			// Arrows, drop items and monster AI only run when the current action allows it; the
			// hero's tile position is updated in every case.
			if(moveFlag == true)
			{
				gameplay.CheckArrow();
				gameplay2.DelArrow();
				gameplay.CheckDropItem();

				gameplay.MonAction();
				gameplay.RangeMonLnk();
			}
			gameplay2.SetPos();
		}
	}
	/**
	 * Marks each on-screen tile that a pixel rectangle touches, so DrawOverTile repaints the
	 * overlay layer there. Pixels become tile columns and rows of 27 pixels relative to
	 * startTileX/startTileY; the first cell is clamped up to 0 and the last down to tilePerScr -
	 * 1. Example: x 60, w 20 with startTileX 0 spans pixels 60 to 79, both in column 2. A
	 * rectangle wholly off one side gives an empty range and marks nothing.
	 */
	void CheckOverTile(int x, int y, int w, int h)
	{

		int		i,		j;
		int		tileX;					int		tileY;

		tileX = (x / 27) - startTileX;
		tileY = (y / 27) - startTileY;
		int		endTileX, endTileY;

		endTileX = (x + w - 1) / 27 - startTileX;
		endTileY = (y + h - 1) / 27 - startTileY;

		if(tileX < 0)		tileX = 0;
		if(tileY < 0)		tileY = 0;
		if(endTileX > tilePerScr.x - 1)		endTileX = tilePerScr.x - 1;
		if(endTileY > tilePerScr.y - 1)		endTileY = tilePerScr.y - 1;

		for(i = tileX; i <= endTileX; i++)
		{
			for(j = tileY; j <= endTileY; j++)
			{
				m_checkOverTile[j][i] = 1;

			}
		}

	}

	/**
	 * Recursive four-way flood fill over the 7 by 7 m_roadMap. The start cell is set to 1 without
	 * checking its value, and each neighbour still at 0 is visited, so cells at -1 (blocked, set
	 * by SearchRoad) stop the fill and cells already at 1 are not revisited. The bounds test keeps
	 * indices within 0 to 6, and recursion can reach the number of open cells, at most 49.
	 */
	void CheckRoad(int tx, int ty)
	{
		byte[]		idx_x = {0, -1, 0, 1};
		byte[]		idx_y = {1, 0, -1, 0};

		m_roadMap[tx][ty] = 1;
		for(int i=0; i<4; i++)
		{
			if(idx_x[i] + tx > -1 && idx_x[i] + tx < 8 - 1)
			{
				if(idx_y[i] + ty > -1 && idx_y[i] + ty < 8 - 1)
				{
					if(m_roadMap[idx_x[i] + tx][idx_y[i] + ty] == 0)
						CheckRoad(idx_x[i] + tx, idx_y[i] + ty);
				}
			}
		}

	}
	/**
	 * Resets the monster list before a page is populated: both counters go to zero and each of the
	 * seven slots is created if missing and switched off for CreatMonLnk to reuse.
	 */
	void ClearMonLnk()
	{
		m_monNum = 0;
		m_cntMonNum = 0;

		for(int i=0; i<7; i++)
		{
			if(m_sMon[i] == null)
				m_sMon[i] = new INFO_MON();

			m_sMon[i].sw = 0;
		}


	}
	/**
	 * Adds an event record offset to a hash table keyed by tile: the bucket is (x + y) & 7, so x
	 * 3, y 6 lands in bucket 1. Slots 0 to 7 are bucket heads, and a free head takes the record
	 * directly. Otherwise the chain is walked to its tail through AfterAdr and the record goes
	 * into overflow slot m_iEvtLinkCnt, which DelEvtLnk starts at 8. AfterAdr 0 can end a chain
	 * because slot 0 is never an overflow slot.
	 */
	void	CreatEvtLnk(int pos, int x, int y)
	{
		int		adr;

		adr = x + y & 7;
		if(m_sEvtLink[adr] == null)		m_sEvtLink[adr] = new STRUCT_LINK_EVT();

		if(m_sEvtLink[adr].sw == 0)
		{
			m_sEvtLink[adr].sw = 1;
			m_sEvtLink[adr].pos = pos;
			m_sEvtLink[adr].AfterAdr = 0;

			return;
		}

		while(m_sEvtLink[adr].AfterAdr != 0)		adr = m_sEvtLink[adr].AfterAdr;

		m_sEvtLink[m_iEvtLinkCnt].sw = 1;
		m_sEvtLink[m_iEvtLinkCnt].pos = pos;
		m_sEvtLink[m_iEvtLinkCnt].AfterAdr = 0;

		m_sEvtLink[adr].AfterAdr = m_iEvtLinkCnt;
		m_iEvtLinkCnt++;

		return;
	}
	/**
	 * Places a monster of type monNum on tile (tx, ty). Types 201 to 203 are ordinary monsters;
	 * every other number is set up as a general and switches the game into an event. The slot is
	 * the first switched-off one among the m_monNum in use, or slot m_monNum when all are busy;
	 * its index is then appended to m_seqMon, the order used for drawing and erasing.
	 */
	void	CreatMonLnk(int monNum, int tx, int ty, int dir)
	{
		// Offsets for dir 0 to 3 push the monster 56 pixels down, left, up or right of the tile;
		// dir 4 leaves it on the tile.
		byte[]		x_off = {0, -56, 0, 56, 0};
		byte[]		y_off = {56, 0, -56, 0, 0};

		int		i;

		for(i=0; i<m_monNum; i++)
		{
			if(m_sMon[i].sw == 0)		break;
		}

		m_sMon[i].sw = 1;
		// Tile to pixel is 27 * tile plus 12 and 20, the same anchor PutMap uses for objects;
		// pos[1] starts equal to pos[0] so the first erase covers the right place.
		m_sMon[i].pos[1].x = m_sMon[i].pos[0].x = (short)(27 * tx + 12 + x_off[dir]);
		m_sMon[i].pos[1].y = m_sMon[i].pos[0].y = (short)(27 * ty + 20 + y_off[dir]);
		m_sMon[i].movCenter.x = m_sMon[i].movCenter.y = 0;
		// Facing is (4 + 2 * dir) & 7: dir 0 faces 4 (up), 1 faces 6 (right), 2 faces 0 (down), 3
		// faces 2 (left) and 4 faces 4, so a monster pushed past an edge faces back toward the
		// tile.
		m_sMon[i].dir[0] = m_sMon[i].dir[1] = m_sMon[i].advDir = (byte)(4 + (dir << 1) & 7);

		m_sMon[i].act[0] = m_sMon[i].act[1] = 0;
		m_sMon[i].actFrame[0] = m_sMon[i].actFrame[1] = 0;

		// Type 201 becomes 203 whenever rand(0, 2) returns nonzero.
		if(monNum == 201 && rand(0, 2) != 0)			monNum = 203;

		m_sMon[i].monNum = (short)monNum;
		m_sMon[i].delay = 14;
		m_sMon[i].actFlag = 0;
		m_sMon[i].lockon = 0;
		m_sMon[i].hitFlag = 0;
		m_sMon[i].hitStrong = 0;
		m_sMon[i].pushFlag = 0;
		m_sMon[i].healCnt = 0;
		m_sMon[i].efFlag = 0;

		m_sMon[i].atkKind = 0;

		m_sMon[i].tmpAddAtk = 0;
		m_sMon[i].tmpAddDef = 0;
		m_sMon[i].timeAddAtk = 0;
		m_sMon[i].timeAddDef = 0;

		switch(monNum)
		{
			// Type 202 sets actFlag 1 and delay 15 and then shares the ordinary setup. The sprite
			// set is 0 for 201 and 203 and 1 for 202, and SetLevel gets monNum - 201, so 0, 1 or
			// 2.
			case 202:
				m_sMon[i].actFlag = 1;		m_sMon[i].delay = 15;
			case 201:
			case 203:
				int		num;
				num = 0;
				if(monNum == 203)												num = 0;
				else
					num = monNum - 201;

				m_sMon[i].sprNum = m_pppMon[num];
				m_sMon[i].img = Img_Mon1_C[num];
				m_sMon[i].spr = Spr_Mon[num];

				SetLevel(monNum - 201, i);
				break;
			default:		// general
				// Meeting the side's enemy general sets playEndFlag. Its sprites, head and weapon
				// images are loaded, the body reuses the hero's body image, and InitEvt plus state
				// GAME_EVENT start the event. SetLevel(4) reads m_monTable[1] before it is set to
				// 1 below.
				if(m_sideInfo[m_selSideFlag].enmGnrNum == monNum)
					playEndFlag = 1;

				m_appearGen = 1;
				m_evtNum = 1;
				m_evt2Monnum = (short)monNum;
				LoadGeneral(monNum);
				InitEvt();
				reScreen = 1;
				state = GAME_EVENT;

				SetLevel(4, i);
				m_sMon[i].sprNum = m_ppMon4Pt;

				if(Img_Game[40 + m_general.dist] == null)		Img_Game[40 + m_general.dist] = createMixImage(scrImgchar.getStr(42 + m_general.dist));
				if(Img_Mon_C[1] == null)				Img_Mon_C[1] = createMixImage(scrImgchar.getStr(50 + m_general.face - 1));

				Spr_Mon[3] = LoadSprite(68);
				Spr_Mon[4] = LoadSprite(70 + m_general.face - 1);
				Spr_Mon[5] = LoadSprite(88 + (m_general.dist << 2));

				Spr_Mon[6] = LoadSprite(69);
				Spr_Mon[7] = LoadSprite(76 + m_general.face - 1);
				Spr_Mon[8] = LoadSprite(90 + (m_general.dist << 2));

				m_sMon[i].img = m_sHero.imgBody;
				m_sMon[i].spr = Spr_Mon[2];

				m_monTable[1] = 1;

				break;
		}

		// Every type is appended to m_seqMon, but type 202 is left out of m_cntMonNum.
		m_seqMon[m_monNum] = (short)i;		m_monNum++;
		if(monNum != 202)			m_cntMonNum++;
	}
	/**
	 * Erases each active arrow of the three slots at its previous position: odd directions as 11
	 * by 3 pixels, even ones as 3 by 11, shifted up 8 pixels as in DrawArrow.
	 */
	void	DelArrow()
	{
		int		i, oriX, oriY,			w,		h;

		for(i=0; i<3; i++)
		{
			if(m_sArrow[i].sw != 0)
			{
				oriX = m_sArrow[i].pos[1].x - scrPos.x;
				oriY = m_sArrow[i].pos[1].y - scrPos.y - 8;

				if((m_sArrow[i].dir & 1) != 0)		{		w = 11;			h = 3;		}
				else			{		w = 3;			h = 11;		}

				DrawBMP_Con(Img_Game[7], oriX, oriY, w, h, oriX + scrOff.x, oriY + scrOff.y);
			}
		}
	}
	/**
	 * Erases the page-scroll arrows at the same four positions DrawScrollDir uses. It acts only
	 * when delay is below 1 and bit 1 of frame is set, the test DrawScrollDir applies after
	 * incrementing frame.
	 */
	void DelCrollDir()
	{
		int[]		oriX = {m_centerX - 9, 5, m_centerX - 9, scrSize.x - 31};
		int[]		oriY = {scrSize.y - 31, m_centerY - 13, 5, m_centerY - 13};

		if(delay < 1)
		{
			if((frame & 2) == 0)			return;
		}
		else
			return;

		for(int i=0; i<4; i++)
		{
			if(m_stageInfo[m_curPage].movDir[i] != 0)
			{
				if(Img_Game[21 + i] != null)
					DrawBMP_Con(Img_Game[7], oriX[i], oriY[i], Img_Game[21 + i].getWidth(), Img_Game[21 + i].getHeight(), oriX[i] + scrOff.x, oriY[i] + scrOff.y);
			}
		}
	}
	/**
	 * Erases each present drop item (idx nonzero) with a rectangle centred on its position.
	 */
	void DelDropItem()
	{
		int		oriX, oriY;

		for(int i=0; i<m_dropNum; i++)
		{
			if(m_sDropItem[i].idx != 0)
			{
				oriX = m_sDropItem[i].pos.x - scrPos.x - (m_sDropItem[i].width >> 1);
				oriY = m_sDropItem[i].pos.y - scrPos.y - (m_sDropItem[i].height >> 1);

				DrawBMP_Con(Img_Game[7], oriX, oriY, m_sDropItem[i].width, m_sDropItem[i].height, oriX + scrOff.x, oriY + scrOff.y);
			}
		}
	}

	/**
	 * Erases the hero's action effect from the previous frame. The switch rebuilds the sprite list
	 * DrawHero used from act[1], actFrame[1] and dir[1], and the erased rectangle is padded by 8
	 * pixels on every side. p is a copy of pos[1], so the act 27 offset added below leaves the
	 * hero's position unchanged.
	 */
	void DelEff()
	{
		int			oriX;					int			oriY;
		POINT		p = new POINT();

		p.x = m_sHero.pos[1].x;		p.y = m_sHero.pos[1].y;

		m_effFlag = 0;
		switch(m_sHero.act[1])
		{
			case 2:
				m_effFlag = 1;
				// Propel sprites are chosen by facing plus frame parity, so two images alternate
				// for each facing.
				m_pEffSpr = getStructSpriteAfterNum(Spr_Propel, m_sHero.dir[1] + (m_sHero.actFrame[1] & 1));
				break;
			case 12:
				if(m_sHero.actFrame[1] > 2 && m_sHero.actFrame[1] < 6)
				{
					m_effFlag = 1;
					m_pEffSpr = getStructSpriteAfterNum(Spr_Propel, m_sHero.dir[1] + (m_sHero.actFrame[1] & 1));
				}
				break;
			case 13:
				if(m_sHero.actFrame[1] > 4 && m_sHero.actFrame[1] < 8)
				{
					m_effFlag = 1;
					m_pEffSpr = getStructSpriteAfterNum(Spr_Propel, m_sHero.dir[1] + (m_sHero.actFrame[1] & 1));
				}
				break;
			case 14:
				if(m_sHero.actFrame[1] > 0 && m_sHero.actFrame[1] < 9)
				{
					m_effFlag = 1;
					m_pEffSpr = getStructSpriteAfterNum(Spr_Propel, m_sHero.dir[1] + (m_sHero.actFrame[1] & 1));
				}
				break;
			case 15:
			case 16:
				if(m_sHero.actFrame[1] > 3)
				{
					m_effFlag = 1;
					m_pEffSpr = getStructSpriteAfterNum(Spr_Eff, m_sHero.actFrame[1] - 4);
				}
				break;
			case 17:			case 18:			case 19:
				if(m_sHero.actFrame[1] > 3 && m_sHero.actFrame[1] < 10)
				{
					m_effFlag = 3;
					m_pEffSpr = getStructSpriteAfterNum(Spr_Eff, m_sHero.actFrame[1] - 4);
				}
				break;

			case 21:			case 24:
				if(m_sHero.actFrame[1] == 5 || m_sHero.actFrame[1] == 6)
				{
					m_effFlag = 1;
					m_pEffSpr = getStructSpriteAfterNum(Spr_Eff, m_sHero.actFrame[1] - 5);
				}

				break;
			case 22:
				if(m_sHero.actFrame[1] > 1 && m_sHero.actFrame[1] < 6)
				{
					m_effFlag = 1;
					m_pEffSpr = getStructSpriteAfterNum(Spr_Propel, m_sHero.actFrame[1] & 1);
				}
				break;
			case 23:
				if(m_sHero.actFrame[1] == 5 || m_sHero.actFrame[1] == 6)
				{
					m_effFlag = 1;
					m_pEffSpr = getStructSpriteAfterNum(Spr_Propel, m_sHero.actFrame[1] - 5);
				}
				break;
			// Act 27 on frame 9 erases sprite 1 of Spr_Eff shifted by g_addSk15X/Y for its facing,
			// then falls into case 26, whose test fails on 9. On frames 2 to 8 it follows act 26:
			// seven sprites per facing, index frame - 2 + (dir >> 1) * 7, so frame 3 facing 4
			// gives 15.
			case 27:
				if(m_sHero.actFrame[1] == 9)
				{
					m_effFlag = 3;
					m_pEffSpr = getStructSpriteAfterNum(Spr_Eff, 1);
					p.x += g_addSk15X[m_sHero.dir[1] >> 1];			p.y += g_addSk15Y[m_sHero.dir[1] >> 1];
				}
			case 26:
				if(m_sHero.actFrame[1] > 1 && m_sHero.actFrame[1] < 9)
				{
					m_effFlag = 3;
					m_pEffSpr = getStructSpriteAfterNum(Spr_Eff, m_sHero.actFrame[1] - 2 + ((m_sHero.dir[1] >> 1) * 7));
				}
				break;
		}

		// m_effCnt entries are erased and m_effCnt goes back to 1; DrawHero raises it for the
		// multi-sprite frames of acts 28 and 30.
		if(m_effFlag != 0)
		{
			oriX = p.x - scrPos.x;
			oriY = p.y - scrPos.y;

			for(int i=0; i<m_effCnt; i++)
				DrawBMP_Con(Img_Game[7], oriX - m_pEffSpr[i].ancX - 8, oriY - m_pEffSpr[i].ancY - 8, m_pEffSpr[i].w + 16, m_pEffSpr[i].h + 16, oriX - m_pEffSpr[i].ancX + scrOff.x - 8, oriY - m_pEffSpr[i].ancY + scrOff.y - 8);

			m_effFlag = 0;
			m_effCnt = 1;
		}
	}

	/**
	 * Same erase for a general's effect, using the monster's own act numbers, which are the hero's
	 * minus 6 (monster 6 matches hero 12, 21 matches 27). Only the first sprite is erased, with
	 * the same 8-pixel padding.
	 */
	void DelEff2(int idx)
	{
		int			oriX;					int			oriY;
		POINT		p = m_sMon[idx].pos[1];

		m_effFlag_g = 0;
		switch(m_sMon[idx].act[1])
		{
			case 6:
				if(m_sMon[idx].actFrame[1] > 2 && m_sMon[idx].actFrame[1] < 6)
				{
					m_effFlag_g = 1;
					m_pEffSpr = getStructSpriteAfterNum(Spr_Propel, m_sMon[idx].dir[1] + (m_sMon[idx].actFrame[1] & 1));
				}
				break;
			case 7:
				if(m_sMon[idx].actFrame[1] > 4 && m_sMon[idx].actFrame[1] < 8)
				{
					m_effFlag_g = 1;
					m_pEffSpr = getStructSpriteAfterNum(Spr_Propel, m_sMon[idx].dir[1] + (m_sMon[idx].actFrame[1] & 1));
				}
				break;
			case 8:
				if(m_sMon[idx].actFrame[1] > 0 && m_sMon[idx].actFrame[1] < 9)
				{
					m_effFlag_g = 1;
					m_pEffSpr = getStructSpriteAfterNum(Spr_Propel, m_sMon[idx].dir[1] + (m_sMon[idx].actFrame[1] & 1));
				}
				break;
			case 9:
			case 10:
				if(m_sMon[idx].actFrame[1] > 3)
				{
					m_effFlag_g = 1;
					m_pEffSpr = getStructSpriteAfterNum(Spr_Eff_G, m_sMon[idx].actFrame[1] - 4);
				}
				break;
			case 11:			case 12:			case 13:
				if(m_sMon[idx].actFrame[1] > 3 && m_sMon[idx].actFrame[1] < 10)
				{
					m_effFlag_g = 3;
					m_pEffSpr = getStructSpriteAfterNum(Spr_Eff_G, m_sMon[idx].actFrame[1] - 4);
				}
				break;

			case 15:			case 18:
				if(m_sMon[idx].actFrame[1] == 5 || m_sMon[idx].actFrame[1] == 6)
				{
					m_effFlag_g = 1;
					m_pEffSpr = getStructSpriteAfterNum(Spr_Eff_G, m_sMon[idx].actFrame[1] - 5);
				}

				break;
			case 16:
				if(m_sMon[idx].actFrame[1] > 1 && m_sMon[idx].actFrame[1] < 6)
				{
					m_effFlag_g = 1;
					m_pEffSpr = getStructSpriteAfterNum(Spr_Propel, m_sMon[idx].actFrame[1] & 1);
				}
				break;
			case 17:
				if(m_sMon[idx].actFrame[1] == 5 || m_sMon[idx].actFrame[1] == 6)
				{
					m_effFlag_g = 1;
					m_pEffSpr = getStructSpriteAfterNum(Spr_Propel, m_sMon[idx].actFrame[1] - 5);
				}

				break;
			case 21:
				if(m_sMon[idx].actFrame[1] == 9)
				{
					m_effFlag_g = 3;
					m_pEffSpr = getStructSpriteAfterNum(Spr_Eff_G, 1);
					p.x += g_addSk15X[m_sMon[idx].dir[1] >> 1];			p.y += g_addSk15Y[m_sMon[idx].dir[1] >> 1];
				}
			case 20:
				if(m_sMon[idx].actFrame[1] > 1 && m_sMon[idx].actFrame[1] < 9)
				{
					m_effFlag_g = 3;
					m_pEffSpr = getStructSpriteAfterNum(Spr_Eff_G, m_sMon[idx].actFrame[1] - 2 + ((m_sMon[idx].dir[1] >> 1) * 7));
				}
				break;
		}

		if(m_effFlag_g != 0)
		{
			oriX = p.x - scrPos.x;
			oriY = p.y - scrPos.y;

			m_effFlag_g = 0;
			DrawBMP_Con(Img_Game[7], oriX - m_pEffSpr[0].ancX - 8, oriY - m_pEffSpr[0].ancY - 8, m_pEffSpr[0].w + 16, m_pEffSpr[0].h + 16, oriX - m_pEffSpr[0].ancX - 8 + scrOff.x, oriY - m_pEffSpr[0].ancY - 8 + scrOff.y);
		}
	}

	/**
	 * Erases and advances the quick item held in m_useQuick and ends it. dmg_sp, indexed by flag +
	 * 2, is its length in frames: flags -2 and 1 to 9 last 2 and -1 lasts 10; 10 and 11 have 100
	 * but are converted after frame 4. On ending with a positive flag, dmg_gage bit 1 adds dmg_hp
	 * percent of allHp and bit 2 that percent of allVigor: flag 5 adds 60 percent of allVigor,
	 * flag 7 adds 30 percent of both.
	 */
	void DelEffTop()
	{
		byte[]		dmg_sp = {2, 10, 100, 2, 2, 2, 2, 2, 2, 2, 2, 2, 100, 100};
		byte[]		dmg_gage = {1, 1, 1, 2, 2, 2, 3, 3, 3};
		byte[]		dmg_hp = {30, 60, 100, 30, 60, 100, 30, 60, 100};
		short[]		gray_img = {63, 60};

		if(m_useQuick.flag != 0)
		{
			// Nothing is erased for flags 10 and 11 on frame 0, because DrawEffTop draws nothing
			// for them on that frame.
			if(m_useQuick.flag <= 9 || m_useQuick.frame != 0)
			{
				int		oriX, oriY;			int		w,		h;

				oriX = m_useQuick.pos.x - m_useQuick.spr[m_useQuick.sprNum].ancX - scrPos.x;
				oriY = m_useQuick.pos.y - m_useQuick.spr[m_useQuick.sprNum].ancY - scrPos.y;
				w = m_useQuick.spr[m_useQuick.sprNum].w;
				h = m_useQuick.spr[m_useQuick.sprNum].h;

				if(m_useQuick.flag < 0)
				{
					// Flag -1 widens the erase by 10 left and 6 up, 20 and 11 overall, to cover
					// the three offset copies DrawEffTop draws, and hits on frames 1, 4 and 7;
					// flag -2 hits once on frame 1. Each passes its flag to CheckHit.
					if(m_useQuick.flag == -1)
					{
						oriX -= 10;		oriY -= 6;		w += 20;		h += 11;
						if(m_useQuick.frame == 1 || m_useQuick.frame == 4 || m_useQuick.frame == 7)
							gameplay.CheckHit(m_useQuick.flag);
					}
					else
					{
						if(m_useQuick.frame == 1)
							gameplay.CheckHit(m_useQuick.flag);
					}
				}

				DrawBMP_Con(Img_Game[7], oriX, oriY, w, h, oriX + scrOff.x, oriY + scrOff.y);
			}

			m_useQuick.frame++;

			// After frame 4, flags 10 and 11 switch to their thrown form. gray_img[flag - 10] is
			// loaded, the position moves by g_addSk15X/Y for the direction, and flag - 12 turns 10
			// into -2 and 11 into -1. Those negative cases in DrawEffTop load the same sprite
			// tables, 63 and 60.
			if(m_useQuick.flag > 9 && m_useQuick.frame > 4)
			{
				putSound(9);
				m_useQuick.img = null;		m_useQuick.spr = LoadSprite(gray_img[m_useQuick.flag - 10]);
				m_useQuick.pos.x += g_addSk15X[m_useQuick.dir];
				m_useQuick.pos.y += g_addSk15Y[m_useQuick.dir];
				m_useQuick.flag -= 12;
				m_useQuick.frame = 0;
			}

			// Each finished item calls GetItem(0, 0) and clears the slot, so a new quick item can
			// start.
			if(m_useQuick.frame >= dmg_sp[m_useQuick.flag + 2])
			{
				if(m_useQuick.flag > 0)
				{
					if((dmg_gage[m_useQuick.flag-1] & 0x01) != 0)
						m_sHero.hp += m_sHero.allHp * dmg_hp[m_useQuick.flag-1] / 100;
					if((dmg_gage[m_useQuick.flag-1] & 0x02) != 0)
						m_sHero.vigor += m_sHero.allVigor * dmg_hp[m_useQuick.flag-1] / 100;

					gameplay.CheckHp();
				}

				GetItem(0,0);
				m_useQuick.flag = 0;	m_useQuick.img = null;		m_useQuick.spr = null;
			}
		}
	}

	/**
	 * Erases the enemy info box at the top right, sized from the font's character and space width
	 * times the string length plus padding. It marks the box's tiles for overlay repaint and
	 * counts viewFrame down, hiding the box once it drops below 1.
	 */
	void DelEnmInfo()
	{
		int		w = (fontWhite.getFontWidth() + fontWhite.getSpaceWidth()) * m_enmInfo.str.length() + 3;
		DrawBMP_Con(Img_Game[7], scrSize.x - w - 7, 0, w + 7, 40, scrSize.x - w + scrOff.x - 7, scrOff.y);
		gameplay2.CheckOverTile(scrPos.x + scrSize.x - w - 7, scrPos.y, w + 7, 40);

		m_enmInfo.viewFrame--;
		if(m_enmInfo.viewFrame < 1)		m_enmInfo.viewFlag = 0;
	}

	/**
	 * Clears the 50-slot event table; m_iEvtLinkCnt is set to 8 so overflow entries go after the
	 * eight bucket heads.
	 */
	void DelEvtLnk()
	{
		m_iEvtLinkCnt = 8;
		for(int i=0; i<50; i++)
		{
			if(m_sEvtLink[i] == null)		m_sEvtLink[i] = new STRUCT_LINK_EVT();
			m_sEvtLink[i].sw = 0;
		}
	}
	/**
	 * Erases the hero drawn last frame: head, body, a 27 by 11 shadow box under the body, sword,
	 * light, sword light, one-shot effect and hit spark. Acts 12 and above use the skill sprite
	 * sets, chosen from act[1] as DrawHero chooses them from act[0].
	 */
	void DelHero()
	{
		STRUCT_SPRITE[]		dSprHead, dSprBody, dSprSword;
		int		oriX, oriY;
		int		i,		s;

		if(m_sHero.act[1] < 12)
		{
			dSprHead = m_sHero.sprHead;		dSprBody = m_sHero.sprBody;
			dSprSword = Spr_Sword[m_sHero.swordFlag];
		}
		else
		{
			dSprHead = m_sHero.sprHeadSk;		dSprBody = m_sHero.sprBodySk;
			dSprSword = Spr_Sword_Sk[m_sHero.swordFlag];
		}

		oriX = m_sHero.pos[1].x - scrPos.x;
		oriY = m_sHero.pos[1].y - scrPos.y;

		DrawBMP_Con(Img_Game[7], oriX - dSprHead[m_sHero.sprNum].ancX, oriY - dSprHead[m_sHero.sprNum].ancY, dSprHead[m_sHero.sprNum].w, dSprHead[m_sHero.sprNum].h, oriX - dSprHead[m_sHero.sprNum].ancX + scrOff.x, oriY - dSprHead[m_sHero.sprNum].ancY + scrOff.y);
		DrawBMP_Con(Img_Game[7], oriX - dSprBody[m_sHero.sprNum].ancX, oriY - dSprBody[m_sHero.sprNum].ancY, dSprBody[m_sHero.sprNum].w, dSprBody[m_sHero.sprNum].h, oriX - dSprBody[m_sHero.sprNum].ancX + scrOff.x, oriY - dSprBody[m_sHero.sprNum].ancY + scrOff.y);

		// shadow
		DrawBMP_Con(Img_Game[7], oriX - dSprBody[m_sHero.sprNum].ancX + (dSprBody[m_sHero.sprNum].w / 2) - 13, oriY - dSprBody[m_sHero.sprNum].ancY + dSprBody[m_sHero.sprNum].h - 5, 27, 11, oriX - dSprBody[m_sHero.sprNum].ancX + scrOff.x + (dSprBody[m_sHero.sprNum].w / 2) - 13, oriY - dSprBody[m_sHero.sprNum].ancY + scrOff.y + dSprBody[m_sHero.sprNum].h - 5);

		DrawBMP_Con(Img_Game[7], oriX - dSprSword[m_sHero.sprNum].ancX, oriY - dSprSword[m_sHero.sprNum].ancY, dSprSword[m_sHero.sprNum].w, dSprSword[m_sHero.sprNum].h, oriX - dSprSword[m_sHero.sprNum].ancX + scrOff.x, oriY - dSprSword[m_sHero.sprNum].ancY + scrOff.y);

		// DrawHero sets m_invertFlag2 whenever it draws the light, so the light is also erased on
		// the step after m_invertFlag goes off; clearing it here limits that to once.
		if(m_invertFlag == 1 || m_invertFlag2 == 1)
		{
			i = (iThreadCnt - 1) % 3;
			DrawBMP_Con(Img_Game[7], oriX - Spr_effect_light[i].ancX, oriY - Spr_effect_light[i].ancY - 18, 40, 50, oriX - Spr_effect_light[i].ancX + scrOff.x, oriY - Spr_effect_light[i].ancY + scrOff.y - 18);
			m_invertFlag2 = 0;
		}

		// Normal acts show a sword light on odd sprite numbers 12 to 35, style ((sprNum - 12) with
		// bit 0 cleared) % 6 / 2: sprNum 17 gives 4 % 6 / 2 = 2, the same formula DrawHero uses.
		if(m_sHero.act[1] < 12)
		{
			if(m_sHero.sprNum > 11 && m_sHero.sprNum < 36)
			{
				s = m_sHero.sprNum - 12;
				if((s & 1) != 0)
					DelSwordLight(-1, (s & 0xfffe) % 6 >> 1);
			}
		}
		else
		{
			// Skill acts: s stays -1 unless the act shows a sword light this frame; acts 12 to 14
			// use style 1, act 20 uses atkKind, and acts 21, 22 and 25 use style 2.
			s = -1;
			switch(m_sHero.act[1])
			{
				case 12:
					if(m_sHero.actFrame[1] > 2 && m_sHero.actFrame[1] < 6)		s = 1;
					break;
				case 13:
					if(m_sHero.actFrame[1] > 4 && m_sHero.actFrame[1] < 8)		s = 1;
					break;
				case 14:
					switch(m_sHero.actFrame[1])
					{
						case 2:			case 4:			case 6:			case 8:
							s = 1;			break;
					}
					break;
				case 20:
					if((m_sHero.actFrame[1] & 1) != 0)		s = m_sHero.atkKind;
					break;
				case 21:
					if(m_sHero.actFrame[1] == 5)		s = 2;
					break;
				case 22:
					if(m_sHero.actFrame[1] == 6)		s = 2;
					break;
				case 25:
					if((m_sHero.actFrame[1] & 1) != 0)		s = 2;
					break;
			}

			if(s > -1)
				DelSwordLight(-1, s);
		}

		// The one-shot effect frame advances here, in the erase pass, and the effect stops after
		// frame 5.
		if(m_sHero.efFlag != 0)
		{
			DrawBMP_Con(Img_Game[7], oriX - Spr_Eff[m_sHero.efFrame].ancX, oriY - Spr_Eff[m_sHero.efFrame].ancY, Spr_Eff[m_sHero.efFrame].w, Spr_Eff[m_sHero.efFrame].h, oriX - Spr_Eff[m_sHero.efFrame].ancX + scrOff.x, oriY - Spr_Eff[m_sHero.efFrame].ancY + scrOff.y);
			m_sHero.efFrame++;
			if(m_sHero.efFrame > 5)		m_sHero.efFlag = 0;
		}

		if(m_sHero.hitFlag != 0 && m_sHero.hitFrame > -1)
		{
			DelHitEff(m_sHero.hitFrame, m_sHero.hitPos.x - scrPos.x, m_sHero.hitPos.y - scrPos.y);
		}
	}
	/**
	 * Erases one hit-spark frame placed by its anchor at a screen position.
	 */
	void	DelHitEff(int frameNum, int posX, int posY)
	{
		DrawBMP_Con(Img_Game[7], posX - Spr_HitEff[frameNum].ancX, posY - Spr_HitEff[frameNum].ancY, Spr_HitEff[frameNum].w, Spr_HitEff[frameNum].h, posX - Spr_HitEff[frameNum].ancX + scrOff.x, posY - Spr_HitEff[frameNum].ancY + scrOff.y);
	}
	/**
	 * Erases each monster in m_seqMon order using last frame's act, dir and frame. act[0] is first
	 * clamped to the last row of the sprite table for its facing. For sprite numbers 180 and above
	 * nothing is erased for ordinary monsters and only a smaller 18 by 7 shadow, taken from body
	 * sprite 20, for generals.
	 */
	void DelMon()
	{
		int		i;
		int		oriX,			oriY;
		int		s;
		short		mNum;

		for(i=0; i<m_monNum; i++)
		{
			mNum = m_seqMon[i];
			m_sMon[mNum].act[0] = Math.min(m_sMon[mNum].act[0], m_sMon[mNum].sprNum[m_sMon[mNum].dir[0]].length - 1);
			s = m_sMon[mNum].sprNum[m_sMon[mNum].dir[1]][m_sMon[mNum].act[1]][m_sMon[mNum].actFrame[1]];

			oriX = m_sMon[mNum].pos[1].x - scrPos.x;
			oriY = m_sMon[mNum].pos[1].y - scrPos.y;

			if(m_sMon[mNum].monNum > 200)
			{
				if(s < 180)
				{
					if(m_sMon[mNum].monNum == 203)
					{
						// Type 203 is drawn as three offset copies, so its erase rectangle is
						// widened by g_mon3Rect for its facing.
						short[]		rect = g_mon3Rect[g_act_idx[m_sMon[mNum].dir[1]]];
						DrawBMP_Con(Img_Game[7], oriX - m_sMon[mNum].spr[s].ancX + rect[0], oriY - m_sMon[mNum].spr[s].ancY + rect[1], m_sMon[mNum].spr[s].w + rect[2], m_sMon[mNum].spr[s].h + rect[3], oriX - m_sMon[mNum].spr[s].ancX + scrOff.x + rect[0], oriY - m_sMon[mNum].spr[s].ancY + scrOff.y + rect[1]);
					}
					else
						DrawBMP_Con(Img_Game[7], oriX - m_sMon[mNum].spr[s].ancX, oriY - m_sMon[mNum].spr[s].ancY, m_sMon[mNum].spr[s].w, m_sMon[mNum].spr[s].h, oriX - m_sMon[mNum].spr[s].ancX + scrOff.x, oriY - m_sMon[mNum].spr[s].ancY + scrOff.y);
				}
			}
			else
			{
				STRUCT_SPRITE[]		mSprHead, mSprBody, mSprSword;

				// Generals use Spr_Mon 3 to 5 for acts below 6 and the skill sets 6 to 8
				// otherwise, as DrawMon does.
				if(m_sMon[mNum].act[1] < 6)
				{
					mSprBody = Spr_Mon[3];
					mSprHead = Spr_Mon[4];
					mSprSword = Spr_Mon[5];
				}
				else
				{
					mSprBody = Spr_Mon[6];
					mSprHead = Spr_Mon[7];
					mSprSword = Spr_Mon[8];
				}

				if(s < 180)
				{
					DrawBMP_Con(Img_Game[7], oriX - mSprBody[s].ancX + (mSprBody[s].w / 2) - 13, oriY - mSprBody[s].ancY + mSprBody[s].h - 5, 27, 11, oriX - mSprBody[s].ancX + scrOff.x + (mSprBody[s].w / 2) - 13, oriY - mSprBody[s].ancY + scrOff.y + mSprBody[s].h - 5);

					if(m_invertFlagEn == 1 || m_invertFlagEn2 == 1)
					{
						int		light = (iThreadCnt - 1) % 3;
						DrawBMP_Con(Img_Game[7], oriX - Spr_effect_light[light].ancX, oriY - Spr_effect_light[light].ancY - 18, 40, 50, oriX - Spr_effect_light[light].ancX + scrOff.x, oriY - Spr_effect_light[light].ancY + scrOff.y - 18);
						m_invertFlagEn2 = 0;
					}
				}
				else
				{
					DrawBMP_Con(Img_Game[7], oriX - mSprBody[20].ancX + (mSprBody[20].w / 2) - 9, oriY - mSprBody[20].ancY + mSprBody[20].h - 4, 18, 7, oriX - mSprBody[20].ancX + scrOff.x + (mSprBody[20].w / 2) - 9, oriY - mSprBody[20].ancY + scrOff.y + mSprBody[20].h - 4);
				}

				if(s < 180)
				{
					DrawBMP_Con(Img_Game[7], oriX - mSprHead[s].ancX, oriY - mSprHead[s].ancY, mSprHead[s].w, mSprHead[s].h, oriX - mSprHead[s].ancX + scrOff.x, oriY - mSprHead[s].ancY + scrOff.y);
					DrawBMP_Con(Img_Game[7], oriX - mSprBody[s].ancX, oriY - mSprBody[s].ancY, mSprBody[s].w, mSprBody[s].h, oriX - mSprBody[s].ancX + scrOff.x, oriY - mSprBody[s].ancY + scrOff.y);
					DrawBMP_Con(Img_Game[7], oriX - mSprSword[s].ancX, oriY - mSprSword[s].ancY, mSprSword[s].w, mSprSword[s].h, oriX - mSprSword[s].ancX + scrOff.x, oriY - mSprSword[s].ancY + scrOff.y);
				}

				DelEff2(mNum);

				// DrawMon leaves atkKind at -1 when no sword light was drawn, so only values 0 to
				// 99 are erased.
				if(m_sMon[mNum].atkKind > -1 && m_sMon[mNum].atkKind < 100)
					DelSwordLight(mNum, m_sMon[mNum].atkKind);
			}

			if(m_sMon[mNum].efFlag != 0)
			{
				DrawBMP_Con(Img_Game[7], oriX - Spr_Eff_E[m_sMon[mNum].efFrame].ancX, oriY - Spr_Eff_E[m_sMon[mNum].efFrame].ancY, Spr_Eff_E[m_sMon[mNum].efFrame].w, Spr_Eff_E[m_sMon[mNum].efFrame].h, oriX - Spr_Eff_E[m_sMon[mNum].efFrame].ancX + scrOff.x, oriY - Spr_Eff_E[m_sMon[mNum].efFrame].ancY + scrOff.y);
				m_sMon[mNum].efFrame++;
				if(m_sMon[mNum].efFrame > 5)		m_sMon[mNum].efFlag = 0;
			}

			if(m_sMon[mNum].hitFlag != 0 && m_sMon[mNum].hitFrame > -1)
			{
				DelHitEff(m_sMon[mNum].hitFrame + ((m_sMon[mNum].hitFlag - 1) << 1), m_sMon[mNum].hitPos.x - scrPos.x, m_sMon[mNum].hitPos.y - scrPos.y);
			}
		}
	}
	/**
	 * Counts down each live object's hitFlag and erases frame 2 - hitFlag, the one DrawObjHit
	 * drew: hitFlag 2 erases frame 0, hitFlag 1 erases frame 1, after which the flag is 0.
	 */
	void	DelObjHit()
	{
		int		i;
		int		posX, posY;
		int		frameNum;

		for(i=0; i<m_objNum; i++)
		{
			if(m_sObj[i].sw == 0)			continue;
			if(m_sObj[i].hitFlag != 0)
			{
				posX = m_sObj[i].pos.x - scrPos.x;
				posY = m_sObj[i].pos.y - scrPos.y;
				frameNum = 2 - m_sObj[i].hitFlag;
				m_sObj[i].hitFlag--;
				DelHitEff(frameNum, posX, posY);
			}
		}
	}
		/**
		 * Erases a sword light for monster sMon, or for the hero when sMon is -1. Spinning acts
		 * (monster 19, hero 25) turn the facing by actFrame rounded down to even, so frame 5 adds
		 * 4. Each facing pair has six sprites, two per style, so the first is (dir >> 1) * 6 +
		 * swFlag * 2 and two in a row are erased: facing 6, style 2 erases 22 and 23.
		 */
		void	DelSwordLight(int sMon, int swFlag)
	{
		POINT		p;
		int			i,		dir;
		int			oriX,		oriY;

		if(sMon > -1)
		{
			p = m_sMon[sMon].pos[1];
			if(m_sMon[sMon].act[1] == 19)			dir = ((m_sMon[sMon].dir[1] + (m_sMon[sMon].actFrame[1] >> 1 << 1)) & 7);
			else																	dir = m_sMon[sMon].dir[1];
		}
		else
		{
			p = m_sHero.pos[1];
			if(m_sHero.act[1] == 25)			dir = ((m_sHero.dir[1] + (m_sHero.actFrame[1] >> 1 << 1)) & 7);
			else																	dir = m_sHero.dir[1];
		}

		dir >>= 1;
		dir *= 6;
		swFlag = (swFlag << 1) + dir;

		oriX = p.x - scrPos.x;
		oriY = p.y - scrPos.y;

		for(i=0; i<2; i++)
		{
			DrawBMP_Con(Img_Game[7], oriX - Spr_SwordLight[swFlag].ancX, oriY - Spr_SwordLight[swFlag].ancY, Spr_SwordLight[swFlag].w, Spr_SwordLight[swFlag].h, oriX - Spr_SwordLight[swFlag].ancX + scrOff.x, oriY - Spr_SwordLight[swFlag].ancY + scrOff.y);
			swFlag++;
		}
	}
	/**
	 * Erases the top-right box (enemy info when shown, otherwise the kill counter), the 60 by 20
	 * block at the top left, and a full-width strip 49 pixels high starting 126 pixels above
	 * height. The counter box is 10 pixels per digit plus 8, and killCntView climbs by one per
	 * step toward killCnt, so the number counts up.
	 */
	void DelUI()
	{
		int		oriX, oriY;

		int		w,		h;

		if(m_enmInfo.viewFlag != 0)
		{
			DelEnmInfo();
		}		else
		{
			w = GetCipher(m_sHero.killCntView) * 10 + 1 + 7;
			h = 29;
			oriX = scrSize.x - 3 - w;
			oriY = 1;

			DrawBMP_Con(Img_Game[7], oriX, oriY, w, h, oriX + scrOff.x, oriY + scrOff.y);
			gameplay2.CheckOverTile(scrPos.x + oriX, scrPos.y + oriY, w, h);
			if(m_sHero.killCnt > m_sHero.killCntView)
				m_sHero.killCntView++;
		}

		oriX = 0;		oriY = 0;
		w = 60;			h = 20;
		DrawBMP_Con(Img_Game[7], oriX, oriY, w, h, oriX + scrOff.x, oriY + scrOff.y);
		gameplay2.CheckOverTile(scrPos.x + oriX, scrPos.y + oriY, w, h);

		w = width;			h = 49;
		oriX = 0;					oriY = height - 65 - 61;
		DrawBMP_Con(Img_Game[7], oriX, oriY, w, h, oriX + scrOff.x, oriY + scrOff.y);
	}
		/**
		 * Draws each active arrow as a filled rectangle with an inner fill one pixel smaller, and
		 * marks its tiles. When the rectangle reaches past the view, which starts at m_offX/m_offY
		 * and is scrSize wide, a margin strip is filled with colour 0 and the tiles are marked
		 * again.
		 */
		void DrawArrow()
	{
		AEERect		rt = new AEERect(0, 0, 0, 0);
		byte		clipFlag;

		for(int i=0; i<3; i++)
		{
			if(m_sArrow[i].sw != 0)
			{
				clipFlag = 0;
				rt.x = (short)(m_sArrow[i].pos[0].x - scrPos.x + m_offX);
				rt.y = (short)(m_sArrow[i].pos[0].y - scrPos.y + m_offY) - 8;
				rt.dx = m_sArrow[i].w;
				rt.dy = m_sArrow[i].h;

				IDISPLAY_FillRect(rt, MAKE_RGB(245,206,116));
				rt.dx--;
				rt.dy--;
				IDISPLAY_FillRect(rt, MAKE_RGB(240,142,53));
				rt.dx++;
				rt.dy++;
				CheckOverTile(m_sArrow[i].pos[0].x, m_sArrow[i].pos[0].y, m_sArrow[i].w, m_sArrow[i].h);

				if(rt.x < m_offX)			{		rt.dx = m_offX - rt.x;				if(rt.dx > 0)			clipFlag = 1;			}
				if(rt.y < m_offY)			{		rt.dy = m_offY - rt.y;				if(rt.dy > 0)			clipFlag = 1;			}
				if(rt.x + rt.dx >= scrSize.x + m_offX)			{		rt.x = scrSize.x + m_offX;			rt.dx = m_offX;			clipFlag = 1;			}
				if(rt.y + rt.dy >= scrSize.y + m_offY)			{		rt.y = scrSize.y + m_offY;			rt.dy = m_offY;			clipFlag = 1;			}

				if(clipFlag != 0)
				{
					IDISPLAY_FillRect(rt, 0);
					CheckOverTile(m_sArrow[i].pos[0].x, m_sArrow[i].pos[0].y, m_sArrow[i].w, m_sArrow[i].h);
				}
			}
		}
	}
			/**
			 * Draws all characters. The hero's sprNum is resolved first, because DrawHero and the
			 * next DelHero both read it. The hero goes just before the first monster in m_seqMon
			 * order with a larger y, or after all monsters if none has one; object hit sparks are
			 * drawn last.
			 */
			void DrawCharac()
	{
		boolean		isDraw = true;
		short		mNum;

		m_sHero.sprNum = m_sHero.actSpr[m_sHero.act[0]][m_sHero.dir[0]][m_sHero.actFrame[0]];

		for(int i=0; i<m_monNum; i++)
		{
			mNum = m_seqMon[i];

			if(isDraw == true)
			{
				if(m_sHero.pos[0].y < m_sMon[mNum].pos[0].y)
				{
					DrawHero();
					isDraw = false;
				}
			}

			DrawMon(mNum);
		}
		if(isDraw == true)			DrawHero();

		DrawObjHit();
	}
	/**
	 * Wraps one sprite and image number into one-element arrays for the general overload.
	 */
	void DrawEffOnce(STRUCT_SPRITE spr, byte idx, int drawX, int drawY)
	{
		STRUCT_SPRITE[]	sprt = new STRUCT_SPRITE[1];
		byte[]		imgNum = new byte[1];

		sprt[0] = spr;
		imgNum[0] = idx;

		DrawEffOnce(sprt, imgNum, 1, drawX, drawY);
	}
	/**
	 * Draws effCnt effect sprites. imgNum[i] names entry imgNum - 27 of scrImgeff; an image is
	 * loaded only when the number differs from the previous entry, and number 0 draws nothing. The
	 * whole image is drawn at the position minus the sprite's anchor, and nothing is kept between
	 * calls.
	 */
	void DrawEffOnce(STRUCT_SPRITE[] spr, byte[] imgNum, int effCnt, int drawX, int drawY)
	{
		byte		curImgNo = 0;
		Bitmap		img_eff = null;
		String		gfxFile;

		for(int i=0; i<effCnt; i++)
		{
			if(imgNum[i] != curImgNo)
			{
				curImgNo = imgNum[i];

				if(curImgNo != 0)
				{
					gfxFile = scrImgeff.getStr(curImgNo - 27);
					img_eff = createMixImage(gfxFile);
				}
			}

			if(curImgNo != 0)
				DrawBMP_Con(img_eff, drawX - spr[i].ancX, drawY - spr[i].ancY, img_eff.getWidth(), img_eff.getHeight(), 0, 0);
		}
	}
	/**
	 * Draws effects that go above every character: hero skill effects with m_effFlag 3, and the
	 * quick item. By flag: -1 draws three offset copies from sprite table 60 and -2 one copy from
	 * 63. 10 and 11 draw one copy from 67, four frames per direction, nothing on frame 0; 1 to 9
	 * draw one copy from 58 starting at sprite 4. The table loads only while m_useQuick.img is
	 * null.
	 */
	void DrawEffTop()
	{
		byte[]		addDraw_x = {3, -10, 10};
		byte[]		addDraw_y = {-6, 0, 5};

		int			oriX,			oriY;
		int			i,		cnt;
		byte[]		imgNum;
		int			num;

		if(m_effFlag == 3)
		{
			oriX = m_sHero.pos[0].x - scrPos.x;		oriY = m_sHero.pos[0].y - scrPos.y;

			// Act 27 on frame 9 is shifted by the skill offset for its facing; acts 28 to 30 are
			// centred on the screen, yet the tiles marked below still follow the hero's position.
			switch(m_sHero.act[0])
			{
				case 27:
					if(m_sHero.actFrame[0] == 9)
					{
						oriX += g_addSk15X[m_sHero.dir[1] >> 1];			oriY += g_addSk15Y[m_sHero.dir[1] >> 1];
					}
					break;

				case 28:	case 29:	case 30:
					oriX = m_centerX;		oriY = m_centerY + 11;

					break;
			}

			// Image numbers for the m_effCnt sprites are taken from Img_Eff_C starting at
			// Img_Eff_Num.
			imgNum = new byte[m_effCnt];
			System.arraycopy(Img_Eff_C, Img_Eff_Num, imgNum, 0, m_effCnt);

			DrawEffOnce(m_pEffSpr, imgNum, m_effCnt, oriX, oriY);
			for(i=0; i<m_effCnt; i++)
				CheckOverTile(m_sHero.pos[0].x - m_pEffSpr[i].ancX, m_sHero.pos[0].y - m_pEffSpr[i].ancY, m_pEffSpr[i].w, m_pEffSpr[i].h);
			m_effCnt = 1;
		}

		if(m_useQuick.flag != 0)
		{
			switch(m_useQuick.flag)
			{
				case -1:
					imgNum = GamePlay2.g_eff6;
					num = 60;
					m_useQuick.sprNum = m_useQuick.frame;
					cnt = 0;
					break;

				case -2:
					imgNum = GamePlay2.g_eff9;		m_useQuick.sprNum = m_useQuick.frame;
					num = 63;		cnt = 2;
					break;

				case 10:
				case 11:
					imgNum = g_eff13;
					if(m_useQuick.frame > 0)
					{
						m_useQuick.sprNum = (short)(m_useQuick.frame - 1 + (m_useQuick.dir << 2));
					}
					else		return;

					cnt = 2;		num = 67;
					break;

				default:
					imgNum = GamePlay2.g_eff3;
					m_useQuick.sprNum = (short)(m_useQuick.frame + 4);
					cnt = 2;		num = 58;

					break;
			}

			if(m_useQuick.img == null)
			{
				m_useQuick.img = imgNum;
				m_useQuick.spr = LoadSprite(num);
			}

			// Draws 3 - cnt copies: three for flag -1 and one for the other flags.
			for(i=cnt; i<3; i++)
			{
				oriX = m_useQuick.pos.x - scrPos.x;
				oriY = m_useQuick.pos.y - scrPos.y;

				if(m_useQuick.flag == -1)
				{
					oriX += addDraw_x[i];
					oriY += addDraw_y[i];
				}
				DrawEffOnce(m_useQuick.spr[m_useQuick.sprNum], m_useQuick.img[m_useQuick.sprNum], oriX, oriY);

				CheckOverTile(m_useQuick.pos.x - m_useQuick.spr[m_useQuick.sprNum].ancX, m_useQuick.pos.y - m_useQuick.spr[m_useQuick.sprNum].ancY, m_useQuick.spr[m_useQuick.sprNum].w, m_useQuick.spr[m_useQuick.sprNum].h);
			}
		}
	}
	/**
	 * Paints one frame: object tiles, a cleared overlay grid, characters, top effects, overlay
	 * tiles, arrows and the interface. The 9 by 9 grid is cleared after DrawObjTile, so only marks
	 * made while drawing this frame choose which overlay tiles are repainted. While reScrFlag is
	 * nonzero (set by acts 28 to 30) object tiles, objects and overlay tiles are skipped.
	 */
	void DrawGamePlay()
	{
		if(reScrFlag == 0)			gameplay.DrawObjTile();

		for (int j = 0; j < 81; j++) {
		// j / 9 is the row and j % 9 the column.
		m_checkOverTile[j / 9][j % 9]	= 0;
		}
		if(reScrFlag == 0)
		{
			gameplay.DrawObj();
		}
		DrawCharac();
		DrawEffTop();

		if(reScrFlag == 0)
			DrawOverTile();

		DrawArrow();
		DrawGamePlayUI();

		gameplay.DrawUI();

		if(delayFlag == 1)		DrawScrollDir();
	}
	/**
	 * Blits the interface frame: a piece at each top corner, the two top bars, the back frame, and
	 * the two 120 by 61 halves of the bottom panel meeting at the screen centre.
	 */
	void DrawGamePlayUI()
	{
		IDISPLAY_BitBlt(0, 0, gameplayUi_img[1].getWidth(), gameplayUi_img[1].getHeight(), gameplayUi_img[1], 0, 0);
		IDISPLAY_BitBlt(scrTrueSize.x - gameplayUi_img[1].getWidth(), 0, gameplayUi_img[1].getWidth(), gameplayUi_img[1].getHeight(), gameplayUi_img[1], 0,0);
		IDISPLAY_BitBlt(0, 2, 120, 25, gameplayUi_img[3], 0, 0);
		IDISPLAY_BitBlt(scrTrueSize.x - 120, 2, 120, 25, gameplayUi_img[4], 1, 0);

		DrawBackFrame();

		IDISPLAY_BitBlt(scrTrueSize.x / 2 - 120, scrTrueSize.y - 61, 120, 61, gameplayUi_img[0], 0, 0);
		IDISPLAY_BitBlt(scrTrueSize.x / 2, scrTrueSize.y - 61, 120, 61, gameplayUi_img[2], 0, 0);
	}
	/**
	 * Draws the hero in layers: shadow, under-effect (m_effFlag 1), back light, sword light when
	 * it belongs behind, sword if mask is set, body, head, sword if mask is clear, front sword
	 * light, front light, over-effect (m_effFlag 2 or the one-shot efFlag effect) and hit spark.
	 * The action switch also sets m_pEffSpr, Img_Eff_Num and m_effCnt, which DrawEffTop and the
	 * next DelEff read.
	 */
	void DrawHero()
	{
		STRUCT_SPRITE[]		dSprHead, dSprBody, dSprSword;
		int		oriX, oriY;
		int			i,		idx;
		int			mask;		// non-zero: sword is drawn behind the body
		int			s = -1;

		if(m_sHero.act[0] < 12)
		{
			// For normal acts mask is bit sprNum of a 64-bit constant chosen by swordFlag.
			mask = (int)((m_sHero.swordFlag != 0 ? Long.parseLong("5789684072952") : Long.parseLong("8263870709823")) >> m_sHero.sprNum & 1L);
			if(m_sHero.sprNum > 11 && m_sHero.sprNum < 36 && (m_sHero.sprNum & 1) != 0)
				s = (m_sHero.sprNum - 12 & 0xfffe) % 6 >> 1;
			dSprHead = m_sHero.sprHead;			dSprBody = m_sHero.sprBody;			dSprSword = Spr_Sword[m_sHero.swordFlag];
		}
		else
		{
			// Skill sprites read BACK_ARRAY, four 32-bit words per block of 32 sprite numbers:
			// words 0 and 1 serve the hero with swordFlag set and clear, and 2 and 3 are read by
			// DrawMon. Sprite 40 with swordFlag 1 reads word 4, bit 8.
			mask = BACK_ARRAY[(m_sHero.swordFlag != 0 ? 0 : 1) + (m_sHero.sprNum >> 5 << 2)] >> (m_sHero.sprNum & 0x1f) & 1;
			dSprHead = m_sHero.sprHeadSk;		dSprBody = m_sHero.sprBodySk;		dSprSword = Spr_Sword_Sk[m_sHero.swordFlag];
			for(i=0; i<dSprBody.length; i++)		{		}
		}

		switch(m_sHero.act[0])
		{
			// The dash shows a propel sprite under the hero, picked by facing plus frame parity,
			// and plays sound 7 on frame 1.
			case 2:
				m_effFlag = 1;
				m_pEffImg = Img_Game[44];
				idx = m_sHero.dir[0] + (m_sHero.actFrame[0] & 1);
				m_pEffSpr = new STRUCT_SPRITE[Spr_Propel.length - idx];
				for(i=0; i<m_pEffSpr.length; i++)
					m_pEffSpr[i] = Spr_Propel[idx + i];

				if(m_sHero.actFrame[0] == 1)		putSound(7);
				break;

			case 12:
				if(m_sHero.actFrame[0] > 2 && m_sHero.actFrame[0] < 6)
				{
					m_effFlag = 1;
					m_pEffImg = Img_Game[44];
					idx = m_sHero.dir[0] + (m_sHero.actFrame[0] & 1);
					m_pEffSpr = new STRUCT_SPRITE[Spr_Propel.length - idx];
					for(i=0; i<m_pEffSpr.length; i++)
						m_pEffSpr[i] = Spr_Propel[idx + i];

					s = 1;
				}
				break;

			case 13:
				if(m_sHero.actFrame[0] > 4 && m_sHero.actFrame[0] < 8)
				{
					m_effFlag = 1;
					m_pEffImg = Img_Game[44];
					idx = m_sHero.dir[0] + (m_sHero.actFrame[0] & 1);
					m_pEffSpr = new STRUCT_SPRITE[Spr_Propel.length - idx];
					for(i=0; i<m_pEffSpr.length; i++)
						m_pEffSpr[i] = Spr_Propel[idx + i];

					s = 1;
				}
				break;

			case 14:
				if(m_sHero.actFrame[0] > 0 && m_sHero.actFrame[0] < 9)
				{
					if((m_sHero.actFrame[0] & 1) == 0)			s = 1;

					m_effFlag = 1;
					m_pEffImg = Img_Game[44];
					idx = m_sHero.dir[0] + (m_sHero.actFrame[0] & 1);
					m_pEffSpr = new STRUCT_SPRITE[Spr_Propel.length - idx];
					for(i=0; i<m_pEffSpr.length; i++)
						m_pEffSpr[i] = Spr_Propel[idx + i];
				}
				break;

			case 15:
			case 16:
				if(m_sHero.actFrame[0] > 3)
				{
					// Effect tables load once per action: CheckAction sets Spr_Eff and Img_Eff_C
					// to null when an animation ends, so the next skill loads its own.
					if(Img_Eff_C == null)
					{
						Spr_Eff = LoadSprite(57);		Img_Eff_C = g_eff2;
					}

					// m_effFlag 2 draws this effect over the body.
					m_effFlag = 2;
					m_pEffImg = null;										Img_Eff_Num = (short)(m_sHero.actFrame[0] - 4);

					m_pEffSpr = new STRUCT_SPRITE[Spr_Eff.length - Img_Eff_Num];
					for(i=0; i<m_pEffSpr.length; i++)
						m_pEffSpr[i] = Spr_Eff[Img_Eff_Num + i];
				}

				break;

			case 17:			case 18:			case 19:
				if(m_sHero.actFrame[0] > 3 && m_sHero.actFrame[0] < 10)
				{
					if(Img_Eff_C == null)
					{
						Spr_Eff = LoadSprite(58);		Img_Eff_C = g_eff3;
					}

					// m_effFlag 3 leaves the drawing to DrawEffTop, so the effect covers every
					// character.
					m_effFlag = 3;
					m_pEffImg = null;										Img_Eff_Num = (short)(m_sHero.actFrame[0] - 4);
					m_pEffSpr = new STRUCT_SPRITE[Spr_Eff.length - Img_Eff_Num];

					for(i=0; i<m_pEffSpr.length; i++)
						m_pEffSpr[i] = Spr_Eff[Img_Eff_Num + i];
				}

				break;

			case 20:
				if((m_sHero.actFrame[0] & 1) != 0)			s = m_sHero.atkKind;

				break;

			// Act 21 loads its table on frame 5 without a null check, replacing whatever table is
			// set.
			case 21:
				if(m_sHero.actFrame[0] == 5 || m_sHero.actFrame[0] == 6)
				{
					if(m_sHero.actFrame[0] == 5)
					{
						s = 2;
						Spr_Eff = LoadSprite(59);		Img_Eff_C = g_eff4;
					}

					m_effFlag = 1;
					m_pEffImg = null;		Img_Eff_Num = (short)(m_sHero.actFrame[0] - 5);

					m_pEffSpr = new STRUCT_SPRITE[Spr_Eff.length - Img_Eff_Num];
					for(i=0; i<m_pEffSpr.length; i++)
						m_pEffSpr[i] = Spr_Eff[Img_Eff_Num + i];
				}

				break;

			case 22:
				if(m_sHero.actFrame[0] > 1 && m_sHero.actFrame[0] < 6)
				{
					m_effFlag = 1;
					m_pEffImg = Img_Game[44];
					idx = m_sHero.actFrame[0] & 1;		m_pEffSpr = new STRUCT_SPRITE[Spr_Propel.length - idx];

					for(i=0; i<m_pEffSpr.length; i++)
						m_pEffSpr[i] = Spr_Propel[idx + i];
				}
				else if(m_sHero.actFrame[0] == 6)
					s = 2;

				break;

			case 23:
				if(m_sHero.actFrame[0] == 5 || m_sHero.actFrame[0] == 6)
				{
					m_effFlag = 1;
					m_pEffImg = Img_Game[44];
					idx = m_sHero.actFrame[0] - 5;	m_pEffSpr = new STRUCT_SPRITE[Spr_Propel.length - idx];
					for(i=0; i<m_pEffSpr.length; i++)
						m_pEffSpr[i] = Spr_Propel[idx + i];
				}

				break;

			// Act 24 always takes Spr_Eff from sprite 1 onward, while the image number still
			// follows frame - 5.
			case 24:
				if(m_sHero.actFrame[0] == 5 || m_sHero.actFrame[0] == 6)
				{
					if(Img_Eff_C == null)
					{
						Spr_Eff = LoadSprite(61);		Img_Eff_C = g_eff7;
					}

					m_effFlag = 1;
					m_pEffImg = null;		Img_Eff_Num = (short)(m_sHero.actFrame[0] - 5);

					m_pEffSpr = new STRUCT_SPRITE[Spr_Eff.length - 1];
					for(i=0; i<m_pEffSpr.length; i++)
						m_pEffSpr[i] = Spr_Eff[i + 1];
				}

				break;

			case 25:
				if((m_sHero.actFrame[0] & 1) != 0)				s = 2;
				break;

			// Frame 9 of act 27 loads table 63 from sprite 1 and falls into case 26, whose frame
			// range excludes 9.
			case 27:
				if(m_sHero.actFrame[0] == 9)
				{
					Spr_Eff = LoadSprite(63);		Img_Eff_C = g_eff9;
					m_effFlag = 3;
					Img_Eff_Num = 1;
					m_pEffSpr = new STRUCT_SPRITE[Spr_Eff.length - 1];
					for(i=0; i<m_pEffSpr.length; i++)
						m_pEffSpr[i] = Spr_Eff[1 + i];
				}
			case 26:
				if(m_sHero.actFrame[0] > 1 && m_sHero.actFrame[0] < 9)
				{
					if(Img_Eff_C == null)
					{
						Spr_Eff = LoadSprite(62);		Img_Eff_C = g_eff8;
					}

					m_effFlag = 3;
					m_pEffImg = null;			Img_Eff_Num = (short)(m_sHero.actFrame[0] - 2 + ((m_sHero.dir[0] >> 1) * 7));
					m_pEffSpr = new STRUCT_SPRITE[Spr_Eff.length - Img_Eff_Num];
					for(i=0; i<m_pEffSpr.length; i++)
						m_pEffSpr[i] = Spr_Eff[Img_Eff_Num + i];
				}

				break;

			// Frames 4 to 9 show one sprite, frame - 4; frames 10 to 21 show three per frame from
			// (frame - 10) * 3 + 6, so frame 12 starts at sprite 12.
			case 28:
				if(m_sHero.actFrame[0] > 3 && m_sHero.actFrame[0] < 22)
				{
					if(Img_Eff_C == null)
					{
						Spr_Eff = LoadSprite(64);		Img_Eff_C = g_eff10;
					}
					m_effFlag = 3;
					m_pEffImg = null;
					if(m_sHero.actFrame[0] > 9)			{		Img_Eff_Num = (short)((m_sHero.actFrame[0] - 10) * 3 + 6);		m_effCnt = 3;		}
					else										Img_Eff_Num = (short)(m_sHero.actFrame[0] - 4);
					m_pEffSpr = new STRUCT_SPRITE[Spr_Eff.length - Img_Eff_Num];
					for(i=0; i<m_pEffSpr.length; i++)
						m_pEffSpr[i] = Spr_Eff[Img_Eff_Num + i];

				}
				break;

			case 29:
				if(m_sHero.actFrame[0] > 6 && m_sHero.actFrame[0] < 22)
				{
					if(Img_Eff_C == null)
					{
						Spr_Eff = LoadSprite(65);		Img_Eff_C = g_eff11;
					}
					m_effFlag = 3;
					m_pEffImg = null;
					Img_Eff_Num = (short)(m_sHero.actFrame[0] - 7);
					m_pEffSpr = new STRUCT_SPRITE[Spr_Eff.length - Img_Eff_Num];
					for(i=0; i<m_pEffSpr.length; i++)
						m_pEffSpr[i] = Spr_Eff[Img_Eff_Num + i];

				}
				break;

			// Act 30 shows five sprites per frame from (frame - 4) * 5 on frames 4 to 8, then
			// loads table 63 on frame 13 and shows three sprites from (frame - 13) * 5 + 2 on
			// frames 13 and 14.
			case 30:
				if(m_sHero.actFrame[0] > 3 && m_sHero.actFrame[0] < 9)
				{
					if(Img_Eff_C == null)
					{
						Spr_Eff = LoadSprite(66);		Img_Eff_C = g_eff12;
					}
					m_effFlag = 3;
					m_pEffImg = null;
					Img_Eff_Num = (short)((m_sHero.actFrame[0] - 4) * 5);
					m_pEffSpr = new STRUCT_SPRITE[Spr_Eff.length - Img_Eff_Num];
					for(i=0; i<m_pEffSpr.length; i++)
						m_pEffSpr[i] = Spr_Eff[Img_Eff_Num + i];

					m_effCnt = 5;
				}
				else if(m_sHero.actFrame[0] > 12 && m_sHero.actFrame[0] < 15)
				{
					if(m_sHero.actFrame[0] == 13)
					{
						Spr_Eff = LoadSprite(63);		Img_Eff_C = g_eff9;
					}
					m_effFlag = 3;
					m_pEffImg = null;
					Img_Eff_Num = (short)((m_sHero.actFrame[0] - 13) * 5 + 2);
					m_pEffSpr = new STRUCT_SPRITE[Spr_Eff.length - Img_Eff_Num];
					for(i=0; i<m_pEffSpr.length; i++)
						m_pEffSpr[i] = Spr_Eff[Img_Eff_Num + i];

					m_effCnt = 3;
				}

				break;
		}

		oriX = m_sHero.pos[0].x - scrPos.x;
		oriY = m_sHero.pos[0].y - scrPos.y;

		DrawBMP_Con(img_shadow, oriX - dSprBody[m_sHero.sprNum].ancX + (dSprBody[m_sHero.sprNum].w / 2) - 13, oriY - dSprBody[m_sHero.sprNum].ancY + dSprBody[m_sHero.sprNum].h - 5, img_shadow.getWidth(), img_shadow.getHeight(), 0, 0);

		// Under-effect: propel sprites come from m_pEffImg, and skill effects go through
		// DrawEffOnce with the image numbers from Img_Eff_Num on.
		if(m_effFlag == 1)
		{
			if(m_pEffImg != null)		DrawBMP_Con(m_pEffImg, oriX - m_pEffSpr[0].ancX, oriY - m_pEffSpr[0].ancY, m_pEffSpr[0].w, m_pEffSpr[0].h, m_pEffSpr[0].x, m_pEffSpr[0].y);
			else										{		byte[]		imgNum = new byte[Img_Eff_C.length - Img_Eff_Num];			System.arraycopy(Img_Eff_C, Img_Eff_Num, imgNum, 0, Img_Eff_C.length - Img_Eff_Num);		DrawEffOnce(m_pEffSpr, imgNum, 1, oriX, oriY);			}
			CheckOverTile(m_sHero.pos[0].x - m_pEffSpr[0].ancX, m_sHero.pos[0].y - m_pEffSpr[0].ancY, m_pEffSpr[0].w, m_pEffSpr[0].h);
		}

		// While m_invertFlag is 1 a light is drawn behind the hero (sprites 0 to 2) and in front
		// (3 to 5), cycling with iThreadCnt; m_invertFlag2 tells DelHero to erase it.
		if(m_invertFlag == 1)
		{
			i = iThreadCnt % 3;
			DrawBMP_Con(img_effect_light, oriX - Spr_effect_light[i].ancX, oriY - Spr_effect_light[i].ancY + 3, Spr_effect_light[i].w, Spr_effect_light[i].h, Spr_effect_light[i].x, Spr_effect_light[i].y);
			m_invertFlag2 = 1;
		}

		// sword light behind the hero
		if(s > -1)
		{
			// (dir >> 1) * 6 + s * 2 equals 18 only for facing 6 or 7 with style 0; that case, and
			// facing 4 outside act 25, draw the light before the body.
			if(18 == (((m_sHero.dir[0] >> 1) * 6) + (s << 1)))
			{
				gameplay.DrawSwordLight(-1, s);
			}
			else if(m_sHero.dir[0] == 4 && m_sHero.act[0] != 25)
			{
				gameplay.DrawSwordLight(-1, s);
			}
		}

		if(mask != 0)
			gameplay.DrawSwordHero(oriX, oriY, dSprSword[m_sHero.sprNum]);

		DrawBMP_Con(m_sHero.imgBody, oriX - dSprBody[m_sHero.sprNum].ancX, oriY - dSprBody[m_sHero.sprNum].ancY, dSprBody[m_sHero.sprNum].w, dSprBody[m_sHero.sprNum].h, dSprBody[m_sHero.sprNum].x, dSprBody[m_sHero.sprNum].y);
		DrawBMP_Con(m_sHero.imgHead, oriX - dSprHead[m_sHero.sprNum].ancX, oriY - dSprHead[m_sHero.sprNum].ancY, dSprHead[m_sHero.sprNum].w, dSprHead[m_sHero.sprNum].h, dSprHead[m_sHero.sprNum].x, dSprHead[m_sHero.sprNum].y);

		CheckOverTile(m_sHero.pos[0].x - dSprHead[m_sHero.sprNum].ancX, m_sHero.pos[0].y - dSprHead[m_sHero.sprNum].ancY, dSprHead[m_sHero.sprNum].w, dSprHead[m_sHero.sprNum].h);
		CheckOverTile(m_sHero.pos[0].x - dSprBody[m_sHero.sprNum].ancX, m_sHero.pos[0].y - dSprBody[m_sHero.sprNum].ancY, dSprBody[m_sHero.sprNum].w, dSprBody[m_sHero.sprNum].h);

		if(mask == 0)
			gameplay.DrawSwordHero(oriX, oriY, dSprSword[m_sHero.sprNum]);

		// sword light in front of the hero
		if(s > -1)
		{
			if(m_sHero.act[0] == 25)
			{
				gameplay.DrawSwordLight(-1, s);
			}
			else
			{
				if(18 != (((m_sHero.dir[0] >> 1) * 6) + (s << 1)) && m_sHero.dir[0] != 4)
				{
					gameplay.DrawSwordLight(-1, s);
				}
			}
		}

		if(m_invertFlag == 1)
		{
			i = (iThreadCnt % 3) + 3;
			DrawBMP_Con(img_effect_light, oriX - Spr_effect_light[i].ancX, oriY - Spr_effect_light[i].ancY + 3, Spr_effect_light[i].w, Spr_effect_light[i].h, Spr_effect_light[i].x, Spr_effect_light[i].y);
		}

		if(m_effFlag == 2)
		{
			byte		imgNum[] = new byte[Img_Eff_C.length - Img_Eff_Num];
			System.arraycopy(Img_Eff_C, Img_Eff_Num, imgNum, 0, Img_Eff_C.length - Img_Eff_Num);
			DrawEffOnce(m_pEffSpr, imgNum, 1, oriX, oriY);
			CheckOverTile(m_sHero.pos[0].x - m_pEffSpr[0].ancX, m_sHero.pos[0].y - m_pEffSpr[0].ancY, m_pEffSpr[0].w, m_pEffSpr[0].h);
		}
		else if(m_sHero.efFlag != 0)
		{
			byte		imgNum[] = new byte[Img_Eff_C.length - Img_Eff_Num];
			System.arraycopy(Img_Eff_C, Img_Eff_Num, imgNum, 0, Img_Eff_C.length - Img_Eff_Num);
			STRUCT_SPRITE[]		sprEff = new STRUCT_SPRITE[Spr_Eff.length - m_sHero.efFrame];
			for(i=0; i<Spr_Eff.length - m_sHero.efFrame; i++)
				sprEff[i] = Spr_Eff[m_sHero.efFrame + i];
			DrawEffOnce(sprEff, imgNum, 1, oriX, oriY);
			CheckOverTile(m_sHero.pos[0].x - Spr_Eff[m_sHero.efFrame].ancX, m_sHero.pos[0].y - Spr_Eff[m_sHero.efFrame].ancY, Spr_Eff[m_sHero.efFrame].w, Spr_Eff[m_sHero.efFrame].h);
		}

		// The hit spark advances one frame per draw, and the flag clears as soon as hitFrame
		// passes 1.
		if(m_sHero.hitFlag != 0)
		{
			m_sHero.hitFrame++;
			if(m_sHero.hitFrame > 1)
			{
				m_sHero.hitFlag = 0;
				return;
			}

			idx = m_sHero.hitFrame;

			oriX = m_sHero.hitPos.x - scrPos.x;
			oriY = m_sHero.hitPos.y - scrPos.y;
			gameplay.DrawHitFrame(idx, oriX, oriY);
			CheckOverTile(m_sHero.hitPos.x - Spr_HitEff[idx].ancX, m_sHero.hitPos.y - Spr_HitEff[idx].ancY, Spr_HitEff[idx].w, Spr_HitEff[idx].h);
		}

	}
	/**
	 * Draws the hp and vigor gauges on a 35-pixel scale by blitting the black ball image from its
	 * top with its height cut by the gauge value. A nonzero gauge below 3 is raised to 3: hp 10 of
	 * 200 gives 350 / 200 = 1, shown as 3. allHp and allVigor must be nonzero.
	 */
	void DrawHp()
	{
		int[]		hpGage = {m_sHero.hp * 35 / m_sHero.allHp, 35 * m_sHero.vigor / m_sHero.allVigor};
		int[][]	pos = {{4, scrTrueSize.y - 61}, {201, scrTrueSize.y - 61}};

		if(imgBlackBall == null)
			imgBlackBall = createMixImage("ball_black");

		for(int x=0; x<2; x++)
		{
			if(hpGage[x] != 0)			{		hpGage[x] = (hpGage[x] < 3 ? 3 : hpGage[x]);			}

			IDISPLAY_BitBlt(pos[x][0], pos[x][1], imgBlackBall.getWidth(), imgBlackBall.getHeight() - hpGage[x], imgBlackBall, 0, 0);
		}
	}

	/**
	 * Draws one monster. Ordinary types (above 200) draw one sprite, or three offset copies for
	 * type 203, when the sprite number is below 100. Generals are layered like the hero: shadow,
	 * under-effect, light, sword when mask is set, body with the hero's body image, head, sword
	 * when mask is clear, sword light and over-effect. Any type then gets its one-shot effect and
	 * hit spark.
	 */
	void DrawMon(int sMon)
	{
		int		i,		idx;
		int		oriX, oriY;
		int		s;
		int		mask;		// non-zero: sword is drawn behind the body
		STRUCT_SPRITE[]		mSprHead, mSprBody, mSprSword;

		// Clamps act[0] to the rows available for this facing, as DelMon does.
		m_sMon[sMon].act[0] = Math.min(m_sMon[sMon].act[0], m_sMon[sMon].sprNum[m_sMon[sMon].dir[0]].length - 1);
		oriX = m_sMon[sMon].pos[0].x - scrPos.x;
		oriY = m_sMon[sMon].pos[0].y - scrPos.y;
		s = m_sMon[sMon].sprNum[m_sMon[sMon].dir[0]][m_sMon[sMon].act[0]][m_sMon[sMon].actFrame[0]];

		if(m_sMon[sMon].monNum > 200)
		{
			if(s < 100)
			{
				if(m_sMon[sMon].monNum == 203)
				{
					for(i=0; i<3; i++)
						DrawBMP_Con(m_sMon[sMon].img, oriX - m_sMon[sMon].spr[s].ancX + g_mon3Off[g_act_idx[m_sMon[sMon].dir[0]]][i][0], oriY - m_sMon[sMon].spr[s].ancY + g_mon3Off[g_act_idx[m_sMon[sMon].dir[0]]][i][1], m_sMon[sMon].spr[s].w, m_sMon[sMon].spr[s].h, m_sMon[sMon].spr[s].x, m_sMon[sMon].spr[s].y);
					CheckOverTile(m_sMon[sMon].pos[0].x - m_sMon[sMon].spr[s].ancX + g_mon3Rect[g_act_idx[m_sMon[sMon].dir[1]]][0], m_sMon[sMon].pos[0].y - m_sMon[sMon].spr[s].ancY + g_mon3Rect[g_act_idx[m_sMon[sMon].dir[1]]][1], m_sMon[sMon].spr[s].w + g_mon3Rect[g_act_idx[m_sMon[sMon].dir[1]]][2], m_sMon[sMon].spr[s].h + g_mon3Rect[g_act_idx[m_sMon[sMon].dir[1]]][3]);
				}
				else
				{
					// Type 202 is switched to sprite set 1 on every draw.
					if(m_sMon[sMon].monNum == 202)
					{		m_sMon[sMon].img = Img_Mon1_C[1];			m_sMon[sMon].spr = Spr_Mon[1];			}
					DrawBMP_Con(m_sMon[sMon].img, oriX - m_sMon[sMon].spr[s].ancX, oriY - m_sMon[sMon].spr[s].ancY, m_sMon[sMon].spr[s].w, m_sMon[sMon].spr[s].h, m_sMon[sMon].spr[s].x, m_sMon[sMon].spr[s].y);
					CheckOverTile(m_sMon[sMon].pos[0].x - m_sMon[sMon].spr[s].ancX, m_sMon[sMon].pos[0].y - m_sMon[sMon].spr[s].ancY, m_sMon[sMon].spr[s].w, m_sMon[sMon].spr[s].h);
				}
			}
		}
		else		// general
		{
			if(m_sMon[sMon].act[0] < 6)
			{
				// mask is bit s of an int constant chosen by m_general.dist for normal acts, or of
				// BACK_ARRAY words 2 and 3 for skill acts.
				mask = (m_general.dist != 0 ? 0x0014000C : 0x0010140F) >> s & 1;
				mSprHead = Spr_Mon[4];
				mSprBody = Spr_Mon[3];
				mSprSword = Spr_Mon[5];
			}
			else
			{
				mask = BACK_ARRAY[(m_general.dist != 0 ? 2 : 3) + (s >> 5 << 2)] >> (s & 0x1f) & 1;
				mSprHead = Spr_Mon[7];
				mSprBody = Spr_Mon[6];
				mSprSword = Spr_Mon[8];
			}

			// Monster act numbers are the hero's minus 6 for the same effects: 6 to 8 match hero
			// 12 to 14, 9 and 10 match 15 and 16, on up to 21 matching 27, with the same sprite
			// tables and frame windows. Here the tables load on a fixed frame of each window
			// instead of when null.
			switch(m_sMon[sMon].act[0])
			{
				case 6:
					if(m_sMon[sMon].actFrame[0] > 2 && m_sMon[sMon].actFrame[0] < 6)
					{
						m_effFlag_g = 1;
						m_pEffImg_g = Img_Game[44];
						idx = m_sMon[sMon].dir[0] + (m_sMon[sMon].actFrame[0] & 1);
						m_pEffSpr_g = new STRUCT_SPRITE[Spr_Propel.length - idx];
						for(i=0; i<m_pEffSpr_g.length; i++)
							m_pEffSpr_g[i] = Spr_Propel[idx + i];
					}
					break;

				case 7:
					if(m_sMon[sMon].actFrame[0] > 4 && m_sMon[sMon].actFrame[0] < 8)
					{
						m_effFlag_g = 1;
						m_pEffImg_g = Img_Game[44];
						idx = m_sMon[sMon].dir[0] + (m_sMon[sMon].actFrame[0] & 1);
						m_pEffSpr_g = new STRUCT_SPRITE[Spr_Propel.length - idx];
						for(i=0; i<m_pEffSpr_g.length; i++)
							m_pEffSpr_g[i] = Spr_Propel[idx + i];
					}
					break;

				case 8:
					if(m_sMon[sMon].actFrame[0] > 0 && m_sMon[sMon].actFrame[0] < 9)
					{
						m_effFlag_g = 1;
						m_pEffImg_g = Img_Game[44];
						idx = m_sMon[sMon].dir[0] + (m_sMon[sMon].actFrame[0] & 1);
						m_pEffSpr_g = new STRUCT_SPRITE[Spr_Propel.length - idx];
						for(i=0; i<m_pEffSpr_g.length; i++)
							m_pEffSpr_g[i] = Spr_Propel[idx + i];
					}
					break;

				case 9:
				case 10:
					if(m_sMon[sMon].actFrame[0] > 3)
					{
						if(m_sMon[sMon].actFrame[0] == 4)
						{
							Spr_Eff_G = LoadSprite(57);		Img_Eff_G_C = g_eff2;
						}

						m_effFlag_g = 2;
						m_pEffImg_g = null;
						Img_Eff_G_Num = (short)(m_sMon[sMon].actFrame[0] - 4);
						m_pEffSpr_g = new STRUCT_SPRITE[Spr_Eff_G.length - Img_Eff_G_Num];
						for(i=0; i<m_pEffSpr_g.length; i++)
							m_pEffSpr_g[i] = Spr_Eff_G[Img_Eff_G_Num + i];
					}
					break;

				case 11:				case 12:				case 13:
					if(m_sMon[sMon].actFrame[0] > 3 && m_sMon[sMon].actFrame[0] < 10)
					{
						if(m_sMon[sMon].actFrame[0] == 4)
						{
							Spr_Eff_G = LoadSprite(58);		Img_Eff_G_C = g_eff3;
						}

						m_effFlag_g = 2;
						m_pEffImg_g = null;
						Img_Eff_G_Num = (short)(m_sMon[sMon].actFrame[0] - 4);
						m_pEffSpr_g = new STRUCT_SPRITE[Spr_Eff_G.length - Img_Eff_G_Num];
						for(i=0; i<m_pEffSpr_g.length; i++)
							m_pEffSpr_g[i] = Spr_Eff_G[Img_Eff_G_Num + i];
					}
					break;

				case 15:
					if(m_sMon[sMon].actFrame[0] == 5 || m_sMon[sMon].actFrame[0] == 6)
					{
						if(m_sMon[sMon].actFrame[0] == 5)
						{
							Spr_Eff_G = LoadSprite(59);		Img_Eff_G_C = g_eff4;
						}

						m_effFlag_g = 1;
						m_pEffImg_g = null;
						Img_Eff_G_Num = (short)(m_sMon[sMon].actFrame[0] - 5);
						m_pEffSpr_g = new STRUCT_SPRITE[Spr_Eff_G.length - Img_Eff_G_Num];
						for(i=0; i<m_pEffSpr_g.length; i++)
							m_pEffSpr_g[i] = Spr_Eff_G[Img_Eff_G_Num + i];
					}
					break;

				case 16:
					if(m_sMon[sMon].actFrame[0] > 1 && m_sMon[sMon].actFrame[0] < 6)
					{
						m_effFlag_g = 1;
						m_pEffImg_g = Img_Game[44];
						idx = m_sMon[sMon].actFrame[0] & 1;
						m_pEffSpr_g = new STRUCT_SPRITE[Spr_Propel.length - idx];
						for(i=0; i<m_pEffSpr_g.length; i++)
							m_pEffSpr_g[i] = Spr_Propel[idx + i];
					}
					break;

				case 17:
					if(m_sMon[sMon].actFrame[0] == 5 || m_sMon[sMon].actFrame[0] == 6)
					{
						m_effFlag_g = 1;
						m_pEffImg_g = Img_Game[44];
						idx = m_sMon[sMon].actFrame[0] - 5;
						m_pEffSpr_g = new STRUCT_SPRITE[Spr_Propel.length - idx];
						for(i=0; i<m_pEffSpr_g.length; i++)
							m_pEffSpr_g[i] = Spr_Propel[idx + i];
					}
					break;

				case 18:
					if(m_sMon[sMon].actFrame[0] == 5 || m_sMon[sMon].actFrame[0] == 6)
					{
						if(m_sMon[sMon].actFrame[0] == 5)
						{
							Spr_Eff_G = LoadSprite(61);		Img_Eff_G_C = g_eff7;
						}

						m_effFlag_g = 1;
						m_pEffImg_g = null;
						Img_Eff_G_Num = (short)(m_sMon[sMon].actFrame[0] - 5);
						m_pEffSpr_g = new STRUCT_SPRITE[Spr_Eff_G.length - Img_Eff_G_Num];
						for(i=0; i<m_pEffSpr_g.length; i++)
							m_pEffSpr_g[i] = Spr_Eff_G[Img_Eff_G_Num + i];
					}
					break;

				case 21:
					if(m_sMon[sMon].actFrame[0] == 9)
					{
						Spr_Eff_G = LoadSprite(63);		Img_Eff_G_C = g_eff9;
						// Act 21 on frame 9 uses image number 2 while the sprite list starts at
						// sprite 1, then falls into case 20, whose range excludes 9.
						Img_Eff_G_Num = 2;							m_effFlag_g = 2;
						m_pEffSpr_g = new STRUCT_SPRITE[Spr_Eff_G.length - 1];
						for(i=0; i<m_pEffSpr_g.length; i++)
							m_pEffSpr_g[i] = Spr_Eff_G[i + 1];
					}
				case 20:
					if(m_sMon[sMon].actFrame[0] > 1 && m_sMon[sMon].actFrame[0] < 9)
					{
						if(m_sMon[sMon].actFrame[0] == 2)
						{
							Spr_Eff_G = LoadSprite(62);		Img_Eff_G_C = g_eff8;
						}

						m_effFlag_g = 2;
						m_pEffImg_g = null;
						Img_Eff_G_Num = (short)(m_sMon[sMon].actFrame[0] - 2 + ((m_sMon[sMon].dir[0] >> 1) * 7));
						m_pEffSpr_g = new STRUCT_SPRITE[Spr_Eff_G.length - Img_Eff_G_Num];
						for(i=0; i<m_pEffSpr_g.length; i++)
							m_pEffSpr_g[i] = Spr_Eff_G[Img_Eff_G_Num + i];
					}
					break;

				default:
					break;
			}

			// Sprite numbers of 180 and above skip the shadow and all body drawing.
			if(s < 180)
				DrawBMP_Con(img_shadow, oriX - mSprBody[s].ancX + (mSprBody[s].w / 2) - 13, oriY - mSprBody[s].ancY + mSprBody[s].h - 5, img_shadow.getWidth(), img_shadow.getHeight(), 0, 0);

			if(m_effFlag_g == 1)
			{
				if(m_pEffImg_g != null)		DrawBMP_Con(m_pEffImg_g, oriX - m_pEffSpr_g[0].ancX, oriY - m_pEffSpr_g[0].ancY, m_pEffSpr_g[0].w, m_pEffSpr_g[0].h, m_pEffSpr_g[0].x, m_pEffSpr_g[0].y);
				else										{		byte[]		imgNum = new byte[1];				imgNum[0] = Img_Eff_G_C[Img_Eff_G_Num];			DrawEffOnce(m_pEffSpr_g, imgNum, 1, oriX, oriY);		}
				CheckOverTile(m_sMon[sMon].pos[0].x - m_pEffSpr_g[0].ancX, m_sMon[sMon].pos[0].y - m_pEffSpr_g[0].ancY, m_pEffSpr_g[0].w, m_pEffSpr_g[0].h);
			}

			// The light flags are cleared per monster and set again when its attack or defence
			// timer is positive; m_invertFlagEn2 tells DelMon to erase the light.
			m_invertFlagEn = 0;
			m_invertFlagEn2 = 0;

			if(s < 180)
			{
				if(m_sMon[sMon].timeAddDef > 0 || m_sMon[sMon].timeAddAtk > 0)			m_invertFlagEn = 1;

				if(m_invertFlagEn == 1)
				{
					i = iThreadCnt % 3;
					DrawBMP_Con(img_effect_light, oriX - Spr_effect_light[i].ancX, oriY - Spr_effect_light[i].ancY + 3, Spr_effect_light[i].w, Spr_effect_light[i].h, Spr_effect_light[i].x, Spr_effect_light[i].y);
					m_invertFlagEn2 = 1;
				}

				if(mask != 0)
					DrawSwordGeneral(oriX, oriY, mSprSword[s], sMon);

				DrawBMP_Con(m_sHero.imgBody, oriX - mSprBody[s].ancX, oriY - mSprBody[s].ancY, mSprBody[s].w, mSprBody[s].h, mSprBody[s].x, mSprBody[s].y);
				DrawBMP_Con(Img_Mon_C[1], oriX - mSprHead[s].ancX, oriY - mSprHead[s].ancY, mSprHead[s].w, mSprHead[s].h, mSprHead[s].x, mSprHead[s].y);
				CheckOverTile(m_sMon[sMon].pos[0].x - mSprBody[s].ancX, m_sMon[sMon].pos[0].y - mSprBody[s].ancY, mSprBody[s].w, mSprBody[s].h);

				if(mask == 0)
					DrawSwordGeneral(oriX, oriY, mSprSword[s], sMon);

				if(m_invertFlagEn == 1)
				{
					i = (iThreadCnt % 3) + 3;
					DrawBMP_Con(img_effect_light, oriX - Spr_effect_light[i].ancX, oriY - Spr_effect_light[i].ancY + 3, Spr_effect_light[i].w, Spr_effect_light[i].h, Spr_effect_light[i].x, Spr_effect_light[i].y);
					m_invertFlagEn2 = 1;
				}
			}

			// atkKind is reset to -1 on every draw and set only on sword-light frames, which is
			// what DelMon checks. For normal acts these are odd sprite numbers 9 to 15, with a
			// style from rand(3).
			m_sMon[sMon].atkKind = -1;
			if(m_sMon[sMon].act[0] < 6)
			{
				if(s > 8 && s < 16 && (s & 1) != 0)
				{
					m_sMon[sMon].atkKind = (byte)rand(3);
					gameplay.DrawSwordLight(sMon, m_sMon[sMon].atkKind);
				}
			}
			else
			{
				switch(m_sMon[sMon].act[0])
				{
					case 6:
						if(m_sMon[sMon].actFrame[0] > 2 && m_sMon[sMon].actFrame[0] < 6)				m_sMon[sMon].atkKind = 1;			break;
					case 7:
						if(m_sMon[sMon].actFrame[0] > 4 && m_sMon[sMon].actFrame[0] < 8)				m_sMon[sMon].atkKind = 1;			break;
					case 8:
						switch(m_sMon[sMon].actFrame[0])
						{
							case 2:		case 4:		case 6:		case 8:
								m_sMon[sMon].atkKind = 1;			break;
						}
						break;

					case 14:		if((m_sMon[sMon].actFrame[0] & 1) == 0)		m_sMon[sMon].atkKind = (byte)rand(3);		break;
					case 15:		if(m_sMon[sMon].actFrame[0] == 5)		m_sMon[sMon].atkKind = 2;		break;
					case 16:		if(m_sMon[sMon].actFrame[0] == 6)		m_sMon[sMon].atkKind = 2;		break;
					case 19:		if((m_sMon[sMon].actFrame[0] & 1) != 0)		m_sMon[sMon].atkKind = 2;		break;
				}

				if(m_sMon[sMon].atkKind > -1 && m_sMon[sMon].atkKind < 100)		gameplay.DrawSwordLight(sMon, m_sMon[sMon].atkKind);
			}

			// The over-effect is drawn last, shifted by the skill offset on act 21 frame 9 like
			// the hero's act 27.
			if(m_effFlag_g == 2)
			{
				if(m_sMon[sMon].act[0] == 21 && m_sMon[sMon].actFrame[0] == 9)
				{
					oriX += g_addSk15X[m_sMon[sMon].dir[1] >> 1];
					oriY += g_addSk15Y[m_sMon[sMon].dir[1] >> 1];
				}
				byte		imgNum[] = new byte[1];				imgNum[0] = Img_Eff_G_C[Img_Eff_G_Num];
				DrawEffOnce(m_pEffSpr_g, imgNum, 1, oriX, oriY);

				CheckOverTile(m_sMon[sMon].pos[0].x - m_pEffSpr_g[0].ancX, m_sMon[sMon].pos[0].y - m_pEffSpr_g[0].ancY, m_pEffSpr_g[0].w, m_pEffSpr_g[0].h);
			}
		}

		if(m_sMon[sMon].efFlag != 0)
		{
			DrawEffOnce(Spr_Eff_E[m_sMon[sMon].efFrame], Img_Eff_E_C[m_sMon[sMon].efFrame], oriX, oriY);
			CheckOverTile(m_sMon[sMon].pos[0].x - Spr_Eff_E[m_sMon[sMon].efFrame].ancX, m_sMon[sMon].pos[0].y - Spr_Eff_E[m_sMon[sMon].efFrame].ancY, Spr_Eff_E[m_sMon[sMon].efFrame].w, Spr_Eff_E[m_sMon[sMon].efFrame].h);
		}

		// Monster hit sparks use frames offset by (hitFlag - 1) * 2, so hitFlag 2 shows frames 2
		// and 3.
		if(m_sMon[sMon].hitFlag != 0)
		{
			m_sMon[sMon].hitFrame++;
			if(m_sMon[sMon].hitFrame > 1)
			{
				m_sMon[sMon].hitFlag = 0;
				return;
			}

			oriX = m_sMon[sMon].hitPos.x - scrPos.x;
			oriY = m_sMon[sMon].hitPos.y - scrPos.y;
			idx = m_sMon[sMon].hitFrame + ((m_sMon[sMon].hitFlag - 1) << 1);
			gameplay.DrawHitFrame(idx, oriX, oriY);
			CheckOverTile(m_sMon[sMon].hitPos.x - Spr_HitEff[idx].ancX, m_sMon[sMon].hitPos.y - Spr_HitEff[idx].ancY, Spr_HitEff[idx].w, Spr_HitEff[idx].h);
		}
	}

	/**
	 * Draws the hit spark of each live object with hitFlag set, at frame 2 - hitFlag, and marks
	 * its tiles. A frame outside 0 to 3, or a null Img_Game[43], returns from the method, so
	 * objects after it are not drawn this frame.
	 */
	void	DrawObjHit()
	{
		int		i;
		int		oriX, oriY;
		int		frameNum;

		for(i=0; i<m_objNum; i++)
		{
			if(m_sObj[i].sw == 0)			continue;
			if(m_sObj[i].hitFlag != 0)
			{
				oriX = m_sObj[i].pos.x - scrPos.x;
				oriY = m_sObj[i].pos.y - scrPos.y;
				frameNum = 2 - m_sObj[i].hitFlag;

				if(frameNum > 3 || frameNum < 0)			return;

				if(Img_Game[43] == null)		return;

				gameplay.DrawHitFrame(frameNum, oriX, oriY);
				CheckOverTile(m_sObj[i].pos.x - Spr_HitEff[frameNum].ancX, m_sObj[i].pos.y - Spr_HitEff[frameNum].ancY, Spr_HitEff[frameNum].w, Spr_HitEff[frameNum].h);
			}
		}
	}
	/**
	 * Repaints each marked cell's layer-1 tile when the cell's attribute has bit 0x02 and its
	 * layer-1 number is at least 1. The map index is absolute row * AllW + absolute column.
	 * m_tileTable maps tile number - 1 to an imgTile slot plus one, and PutMap's second pass
	 * registers exactly these overlay tiles along with object tiles.
	 */
	void DrawOverTile()
	{
		int		tx, ty;
		int		idx;
		int		layer1Tile;

		for(tx=0; tx<tilePerScr.x; tx++)
		{
			for(ty=0; ty<tilePerScr.y; ty++)
			{
				if(m_checkOverTile[ty][tx] != 0)
				{
					idx = ((startTileY + ty) * m_sMapInfo.InfoHeader.AllW) + startTileX + tx;

					if((m_sMapInfo.InfoFile[m_sMapInfo.Attr + idx] & 0x02) != 0 && m_sMapInfo.InfoFile[m_sMapInfo.Layer1 + idx] - 1 >= 0)
					{
						layer1Tile = m_sMapInfo.InfoFile[m_sMapInfo.Layer1 + idx];
						layer1Tile = m_tileTable[layer1Tile - 1] - 1;
						DrawBMP_Con(imgTile[layer1Tile], (startTileX + tx) * 27 - scrPos.x, (startTileY + ty) * 27 - scrPos.y, 27, 27, 0, 0);
					}
				}
			}
		}
	}

	/**
	 * Draws blinking arrows for each direction with a nonzero movDir: index 0 at the bottom
	 * centre, 1 left, 2 top, 3 right. Nothing shows until delay is below 1. After that frame rises
	 * by one per call and arrows show while bit 1 is set, two calls on and two off.
	 */
	void DrawScrollDir()
{
		int			dirCnt = 4;
		int[]		dirAddX = {m_centerX - 9, 5, m_centerX - 9, scrSize.x - 31};
		int[]		dirAddY = {scrSize.y - 31, m_centerY - 13, 5, m_centerY - 13};

		if(delay < 1)
		{
		frame++;
			if((frame & 2) == 0)			return;

			for(int i=0; i<dirCnt; i++)
			{
				if(m_stageInfo[m_curPage].movDir[i] != 0)
				{
					if(Img_Game[21 + i] != null)
					{
						DrawBMP_Con(Img_Game[21 + i], dirAddX[i], dirAddY[i], Img_Game[21 + i].getWidth(), Img_Game[21 + i].getHeight(), 0, 0);
						CheckOverTile(scrPos.x + dirAddX[i], scrPos.y + dirAddY[i], Img_Game[21 + i].getWidth(), Img_Game[21 + i].getHeight());
					}
				}
			}
		}
	}
	/**
	 * Draws a general's sword from Img_Game[40 + dist], loaded in CreatMonLnk, and marks the tiles
	 * it covers.
	 */
	void DrawSwordGeneral(int oriX, int oriY, STRUCT_SPRITE m_drawSpr, int idx)
	{
		DrawBMP_Con(Img_Game[40 + m_general.dist], oriX - m_drawSpr.ancX, oriY - m_drawSpr.ancY, m_drawSpr.w, m_drawSpr.h, m_drawSpr.x, m_drawSpr.y);

		CheckOverTile(m_sMon[idx].pos[0].x - m_drawSpr.ancX, m_sMon[idx].pos[0].y - m_drawSpr.ancY, m_drawSpr.w, m_drawSpr.h);

	}
	/**
	 * Runs the events for a w by h block of tiles starting at (sx, sy). Each tile's bucket (x + y)
	 * & 7 is walked as CreatEvtLnk built it, comparing the x and y bytes stored at each record. On
	 * a match the length is read from the two little-endian bytes after them, and commands start 4
	 * bytes in. Each EventPageSwitch call returns its command's size, and commands run until the
	 * end. Only the first matching record per tile runs.
	 */
	void EventPage(int sx, int sy, int w, int h)
	{
		int		x, y,			pos,		evtIdx;
		int		evtX,		evtY,		i;
		short		evtEnd;

		for(y=0; y<h; y++)
		{
			for(x=0; x<w; x++)
			{
				pos = sx + x + sy + y & 0x07;

				while(m_sEvtLink[pos].sw != 0)
				{
					evtX = m_sMapInfo.InfoFile[m_sEvtLink[pos].pos] & 0xff;
					if(evtX == sx + x)
					{
						evtY = m_sMapInfo.InfoFile[m_sEvtLink[pos].pos + 1] & 0xff;
						if(evtY == sy + y)
						{
							evtIdx = m_sEvtLink[pos].pos;
							// Example: length bytes 6 and 0 give evtEnd 10, so commands are read
							// from offset 4 up to 10.
							evtEnd = (short)((short)(m_sMapInfo.InfoFile[evtIdx + 2] & 0xff | (m_sMapInfo.InfoFile[evtIdx + 3] & 0xff) << 8) + 4);

							i = 4;
							do
							{
								i += EventPageSwitch(m_sMapInfo.InfoFile[evtIdx + i], m_sMapInfo.InfoFile[evtIdx + i + 1], m_sMapInfo.InfoFile[evtIdx + i + 2], evtX, evtY);
							} while(i < evtEnd);

							break;
						}
					}

					pos = m_sEvtLink[pos].AfterAdr;
					// AfterAdr 0 ends the chain.
					if(pos == 0)			break;
				}
			}
		}
	}

	/**
	 * Executes one event command and returns its size in bytes. Kind 0 spawns monster type value +
	 * 200 on the event tile with dir 4 (no edge offset) when evtAddress - 1 equals the selected
	 * side, and returns 3 either way. Other kinds return 0.
	 */
	int EventPageSwitch(int evtKind, int evtAddress, int evtValue, int x, int y)
	{
		int		ret = 0;

		switch(evtKind)
		{
			case 0:			// create a monster for the selected side
				if(m_selSideFlag == evtAddress - 1)			CreatMonLnk(evtValue + 200, x, y, 4);
				ret = 3;
			break;

		}

		return ret;
	}
	/**
	 * Releases the previously loaded map, if there is one.
	 */
	void FreeMapInfo()
	{
		if(m_sMapInfo != null)		m_sMapInfo.release();
	}

	/**
	 * Reads map file mapNum into one unsigned short per byte and records where each part starts.
	 * Layout: width, height and tile-count bytes, a table of TileNum bytes, then layers 0, 1 and 2
	 * and the attribute layer of AllW * AllH bytes each, then optional event data. A 21 by 14 map
	 * with 5 table entries puts Layer0 at 8, Layer1 at 302, Layer2 at 596 and Attr at 890. The
	 * event table is rebuilt and the new map info returned.
	 */
	STRUCT_MAP_INFO LoadMapInfo(int mapNum)
	{
		int		size;
		STRUCT_MAP_INFO		mapInfo = new STRUCT_MAP_INFO();

		FreeMapInfo();

		String		gfxFile = scrMdat.getStr(mapNum - 1);
		byte		mapDat[] = GVUtil.readFile(gfxFile);

		size = mapDat.length;
		mapInfo.InfoFile = new short[size];

		for(int i=0; i<size; i++)
			mapInfo.InfoFile[i] = (short)((int)mapDat[i] & 0xff);

		if(mapInfo.InfoHeader == null)			mapInfo.InfoHeader = new STRUCT_MAP_HEADER();

		mapInfo.InfoHeader.AllW = mapInfo.InfoFile[0];
		mapInfo.InfoHeader.AllH = mapInfo.InfoFile[1];
		mapInfo.InfoHeader.TileNum = mapInfo.InfoFile[2];

		mapInfo.MapTable = 0 + 3;
		mapInfo.Layer0 = (int)mapInfo.InfoHeader.TileNum + 0 + 3;
		mapInfo.Layer1 = mapInfo.Layer0 + (mapInfo.InfoHeader.AllH * mapInfo.InfoHeader.AllW);
		mapInfo.Layer2 = mapInfo.Layer1 + (mapInfo.InfoHeader.AllH * mapInfo.InfoHeader.AllW);
		mapInfo.Attr = mapInfo.Layer2 + (mapInfo.InfoHeader.AllH * mapInfo.InfoHeader.AllW);

		DelEvtLnk();

		int		adr = mapInfo.Attr + (mapInfo.InfoHeader.AllH * mapInfo.InfoHeader.AllW);		// event data follows the attribute layer
		m_pEvtFile = (short)adr;

		// Event data: a count byte, two skipped bytes, then records of x, y, a 16-bit
		// little-endian body length and the body; each record's start offset is hashed by
		// CreatEvtLnk.
		if(size > adr)
		{
			int		i;
			short	evtNum = mapInfo.InfoFile[adr];
			short		adx,	ady;

			adr++;
			adr += 2;

			int		nowEvtSize;

			for(i=0; i<evtNum; i++)
			{
				adx = mapInfo.InfoFile[adr];
				ady = mapInfo.InfoFile[adr + 1];

				nowEvtSize = mapInfo.InfoFile[adr + 2] & 0xff | mapInfo.InfoFile[adr + 3] << 8 & 0xff00;
				CreatEvtLnk(adr, adx, ady);

				adr += 4;
				adr += nowEvtSize;
			}
		}
		return mapInfo;
	}
	/**
	 * Fills one INFO_STAGE per 7 by 7 tile page: the page count is (AllW / 7) * (AllH / 7), and
	 * each record holds 19 unsigned bytes. They are four movDir values, scrPerMon, six kind and
	 * count pairs, evtItem and evt. The selected side's records follow a 20-byte header and the
	 * blocks of lower sides; with 6 pages, side 1 starts at 20 + 114 = 134.
	 */
	void LoadStageInfo(int mapIdx)
	{
			int		idx2,		i;
			int		maxPage = ((m_sMapInfo.InfoHeader.AllW / 7) * (m_sMapInfo.InfoHeader.AllH / 7));

			byte[]	datFile = LoadEventData(mapIdx - 1);
			idx2 = 20 + (m_selSideFlag * 19 * maxPage);

			for(i=0; i<maxPage; i++)
			{
				if(m_stageInfo[i] == null)			m_stageInfo[i] = new INFO_STAGE();

				m_stageInfo[i].movDir[0] = getUByteFromByte(datFile[idx2]);
				m_stageInfo[i].movDir[1] = getUByteFromByte(datFile[idx2 + 1]);
				m_stageInfo[i].movDir[2] = getUByteFromByte(datFile[idx2 + 2]);
				m_stageInfo[i].movDir[3] = getUByteFromByte(datFile[idx2 + 3]);
				m_stageInfo[i].scrPerMon = getUByteFromByte(datFile[idx2 + 4]);

				m_stageInfo[i].mon1Kind = getUByteFromByte(datFile[idx2 + 5]);
				m_stageInfo[i].mon1Num = getUByteFromByte(datFile[idx2 + 6]);

				m_stageInfo[i].mon2Kind = getUByteFromByte(datFile[idx2 + 7]);
				m_stageInfo[i].mon2Num = getUByteFromByte(datFile[idx2 + 8]);

				m_stageInfo[i].mon3Kind = getUByteFromByte(datFile[idx2 + 9]);
				m_stageInfo[i].mon3Num = getUByteFromByte(datFile[idx2 + 10]);

				m_stageInfo[i].mon4Kind = getUByteFromByte(datFile[idx2 + 11]);
				m_stageInfo[i].mon4Num = getUByteFromByte(datFile[idx2 + 12]);

				m_stageInfo[i].mon5Kind = getUByteFromByte(datFile[idx2 + 13]);
				m_stageInfo[i].mon5Num = getUByteFromByte(datFile[idx2 + 14]);

				m_stageInfo[i].mon6Kind = getUByteFromByte(datFile[idx2 + 15]);
				m_stageInfo[i].mon6Num = getUByteFromByte(datFile[idx2 + 16]);

				m_stageInfo[i].evtItem = getUByteFromByte(datFile[idx2 + 17]);
				m_stageInfo[i].evt = getUByteFromByte(datFile[idx2 + 18]);

				idx2 += 19;
			}

	}
	/**
	 * Builds the visible w by h tiles at (sx, sy). It resets objects, arrows and drop items and
	 * sets scrPos and scrNum. Two passes each fill m_tileTable with the tile numbers needed, drop
	 * the old tile images and load new ones. Pass 0 covers layers 0 and 1 and paints them into the
	 * back buffer; pass 1 keeps only overlay tiles and layer-2 objects. Unless a scroll is under
	 * way it then sets up the page: monster table, reachable cells, spawn cells and page events.
	 */
	void PutMap(Bitmap dstBitmap, int w, int h, int sx, int sy, int refresh)
	{
			GVDrawer.setGraphics(this.graphicsBackBuffer, assetManager);

			m_objNum = 0;

			for(int i=0; i<m_sObj.length; i++)			{		if(m_sObj[i] == null)			m_sObj[i] = new INFO_OBJ();				m_sObj[i].sw = 0;			}
			for(int i=0; i<3; i++)			{		if(m_sArrow[i] == null)			m_sArrow[i] = new INFO_ARROW();			m_sArrow[i].sw = 0;			}
			m_dropNum = 0;
			for(int i=0; i<10; i++)			{		if(m_sDropItem[i] == null)			m_sDropItem[i] = new INFO_DROPITEM();			m_sDropItem[i].idx = 0;			}

			int		maxCnt = 240;
			int		idx;

			scrPos.x = (short)((startTileX * 27) + scrOff.x);
			scrPos.y = (short)((startTileY * 27) + scrOff.y);

			scrNum.x = (short)(startTileX / 7);
			scrNum.y = (short)(startTileY / 7);

			int		pageCnt = 0;

		for(int loop=0; loop<2; loop++)			// pass 0: ground layers, pass 1: overlay tiles and objects
			{
				pageCnt = 0;

			// m_tileTable has 240 entries, one per tile number (15 pages of 16); a value n above 0
			// means imgTile slot n - 1, handed out in first-seen order by pageCnt.
			for(int i=0; i<maxCnt; i++)				m_tileTable[i] = 0;

			Img_Game[4] = null;
			if(imgTile != null)
			{
				for(int i=0; i<imgTile.length; i++)			imgTile[i] = null;
				imgTile = null;		this.systemGc();
			}

				for(int i=0; i<h; i++)
				{
					idx = ((sy + i) * m_sMapInfo.InfoHeader.AllW) + sx;

					for(int s=0; s<w; s++)
					{
				if(loop != 0)
				{
					if((m_sMapInfo.InfoFile[m_sMapInfo.Attr + idx + s] & 0x02) != 0)
					{
						// Pass 1 registers a layer-1 tile only when the cell's attribute has bit
						// 0x02, the tiles DrawOverTile repaints.
						if(m_sMapInfo.InfoFile[m_sMapInfo.Layer1 + idx + s] != 0 && m_tileTable[m_sMapInfo.InfoFile[m_sMapInfo.Layer1 + idx + s] - 1] == 0)
							m_tileTable[m_sMapInfo.InfoFile[m_sMapInfo.Layer1 + idx + s] - 1] = (short)++pageCnt;
					}

							// A layer-2 object takes two consecutive table entries, its number - 1
							// and its number.
							if(m_sMapInfo.InfoFile[m_sMapInfo.Layer2 + idx + s] != 0)
							{
								if(m_tileTable[m_sMapInfo.InfoFile[m_sMapInfo.Layer2 + idx + s] - 1] == 0)
								{
									m_tileTable[m_sMapInfo.InfoFile[m_sMapInfo.Layer2 + idx + s] - 1] = (short)++pageCnt;
									m_tileTable[m_sMapInfo.InfoFile[m_sMapInfo.Layer2 + idx + s]] = (short)++pageCnt;
								}

								// On refresh the object is removed from the map data. Otherwise an
								// INFO_OBJ is added, doubling the array when full, and placed at
								// tile * 27 plus 12 and 20. Tiles 101 and 113 get 41 hp and the
								// rest 21.
								if(refresh != 0)		m_sMapInfo.InfoFile[m_sMapInfo.Layer2 + idx + s] = 0;
								else
								{
									if(m_sObj.length <= m_objNum)
									{
										INFO_OBJ[]		sObj = new INFO_OBJ[m_sObj.length * 2];
										System.arraycopy(m_sObj, 0, sObj, 0, m_sObj.length);
										m_sObj = sObj;
									}

									if(m_sObj[m_objNum] == null)			m_sObj[m_objNum] = new INFO_OBJ();

						m_sObj[m_objNum].sw = 1;
									m_sObj[m_objNum].posTile.x = (short)(sx + s);
									m_sObj[m_objNum].posTile.y = (short)(sy + i);
									m_sObj[m_objNum].pos.x = (short)((m_sObj[m_objNum].posTile.x * 27) + 12);
									m_sObj[m_objNum].pos.y = (short)((m_sObj[m_objNum].posTile.y * 27) + 20);
									m_sObj[m_objNum].tileNum = m_sMapInfo.InfoFile[m_sMapInfo.Layer2 + idx + s];

									switch(m_sObj[m_objNum].tileNum)
									{
										case 101:			case 113:
											m_sObj[m_objNum].hp = 41;
											break;
										default:
											m_sObj[m_objNum].hp = 21;
											break;
									}

									m_sObj[m_objNum].frame = 0;
									m_sObj[m_objNum].tileIdx = m_tileTable[m_sMapInfo.InfoFile[m_sMapInfo.Layer2 + idx + s] - 1];

									m_sObj[m_objNum].hitFlag = 0;

									m_objNum++;
								}
							}
				}
				else
				{
					if(m_sMapInfo.InfoFile[m_sMapInfo.Layer0 + idx + s] != 0 && m_tileTable[m_sMapInfo.InfoFile[m_sMapInfo.Layer0 + idx + s] - 1] == 0)
								m_tileTable[m_sMapInfo.InfoFile[m_sMapInfo.Layer0 + idx + s] - 1] = (short)++pageCnt;
							if(m_sMapInfo.InfoFile[m_sMapInfo.Layer1 + idx + s] != 0 && m_tileTable[m_sMapInfo.InfoFile[m_sMapInfo.Layer1 + idx + s] - 1] == 0)
								m_tileTable[m_sMapInfo.InfoFile[m_sMapInfo.Layer1 + idx + s] - 1] = (short)++pageCnt;
				}
					}

				}


				if(imgTile != null)
				{
					for(int i=0; i<imgTile.length; i++)
						imgTile[0] = null;
					imgTile = null;
				}

				this.systemGc();

				int		mapx, mapy,			pos;
				String		gfxFile;

				this.imgTile = new Bitmap[pageCnt];

				pos = 0;							pageCnt = 0;

				// Image names are the scrImgTile page name, an underscore and the tile number 1 to
				// 16 padded to two digits: table index 35 is page 2, tile 4, suffix _04; tiles 10
				// and up are not padded.
				for(int p=0; p<15; p++)
				{
					idx = (p << 4);

					for(int pp=0; pp<16; pp++)
					{
						if(m_tileTable[idx + pp] != 0)
						{
							gfxFile = scrImgTile.getStr(p + 0);
							gfxFile += "_";
							gfxFile += pp >= 9 ? "" : "0";
							gfxFile += (pp + 1);
							imgTile[m_tileTable[idx + pp] - 1] = createMixImage(gfxFile);
							pageCnt++;
						}
					}
				}

				GVDrawer.setGraphics(this.graphicsBackBuffer, assetManager);

				// Only pass 0 paints: layer 0 and then layer 1 are copied into 27-pixel cells at
				// (s, i), skipping numbers with no slot.
				if(loop == 0)
				{
					for(int i=0; i<h; i++)
					{
						for(int s=0; s<w; s++)
						{
							idx = ((sy + i) * m_sMapInfo.InfoHeader.AllW) + sx + s;

							if(m_sMapInfo.InfoFile[m_sMapInfo.Layer0 + idx] != 0)
							{
								pos = m_tileTable[m_sMapInfo.InfoFile[m_sMapInfo.Layer0 + idx] - 1] - 1;
								if(pos >= 0)
									BitmapCopy(imgTile[pos], 0, 0, s * 27, i * 27, 27, 27);
							}

							if(m_sMapInfo.InfoFile[m_sMapInfo.Layer1 + idx] != 0)
							{
								pos = m_tileTable[m_sMapInfo.InfoFile[m_sMapInfo.Layer1 + idx] - 1] - 1;
								if(pos >= 0)
									BitmapCopy(imgTile[pos], 0, 0, s * 27, i * 27, 27, 27);
							}
						}
					}
				}
			}

			Img_Game[4] = null;

			// During a scroll before frame 7 the page is not set up; only the drawing target is
			// switched back.
			if(state == GAME_SCRSCROLL && frame < 7)
			{
			GVDrawer.setGraphics(this.offCanvas, assetManager);
			}
			else
			{
				int[]		dx = {0, 0, 0, 6}, dy = {6, 0, 0, 0};
				int[]		move_dir = {1, -1, -1, 1};
				int		mapx,	mapy;

				// The page index is page row * pages per row + page column, taking the page that
				// holds startTile + 4 on each axis.
				m_curPage = (short)(((startTileY + 4) / 7) * (m_sMapInfo.InfoHeader.AllW / 7) + ((startTileX + 4) / 7));
				gameplay2.ClearMonLnk();

				for(int x=0; x<14; x++)
					m_monTable[x] = 0;

				// On refresh the monster table stays all zero.
				if(refresh == 0)
				{
					m_monTable[0] = m_stageInfo[m_curPage].mon1Kind;
					m_monTable[1] = m_stageInfo[m_curPage].mon1Num;

					m_monTable[2] = m_stageInfo[m_curPage].mon2Kind;
					m_monTable[3] = m_stageInfo[m_curPage].mon2Num;
					m_monTable[4] = m_stageInfo[m_curPage].mon3Kind;
					m_monTable[5] = m_stageInfo[m_curPage].mon3Num;
					m_monTable[6] = m_stageInfo[m_curPage].mon4Kind;
					m_monTable[7] = m_stageInfo[m_curPage].mon4Num;
					m_monTable[8] = m_stageInfo[m_curPage].mon5Kind;
					m_monTable[9] = m_stageInfo[m_curPage].mon5Num;
					m_monTable[10] = m_stageInfo[m_curPage].mon6Kind;
					m_monTable[11] = m_stageInfo[m_curPage].mon6Num;
				}

				m_CntCreatMon = 0;

				// Pages start one tile past multiples of 7: basex is ((startTileX + 2) / 7) * 7 +
				// 1, likewise for y.
				int		basex = ((startTileX + 2) / 7) * 7 + 1;
				int		baseY = ((startTileY + 2) / 7) * 7 + 1;

				gameplay2.SearchRoad(basex, baseY, m_sHero.pos[0].x, m_sHero.pos[0].y);

				// collect monster spawn positions on the open page edges
				for(int dir=0; dir<4; dir++)
				{
					// The edge scanned per exit: 0 is the bottom row (dy 6), 1 the left column, 2
					// the top row, 3 the right column (dx 6). A cell qualifies when the flood fill
					// reached it, it holds no layer-2 object, and the neighbour one step outward
					// along move_dir has attribute bit 1 clear and no object. CreatMonLnk later
					// pushes spawns 56 pixels in the same outward directions.
					if(m_stageInfo[m_curPage].movDir[dir] != 0)
					{
						mapx = basex + dx[dir];						mapy = baseY + dy[dir];
						for(int p=0; p<7; p++)
						{
							if((dir & 1) != 0)
							{
								if(m_roadMap[mapx - basex][p] == 1)
								{
									idx = ((mapy + p) * m_sMapInfo.InfoHeader.AllW) + mapx;
									if(m_sMapInfo.InfoFile[m_sMapInfo.Layer2 + idx] == 0 && (m_sMapInfo.InfoFile[m_sMapInfo.Attr + idx + move_dir[dir]] & 1) == 0 && m_sMapInfo.InfoFile[idx + move_dir[dir] + m_sMapInfo.Layer2] == 0)
									{
										if(m_PosCreatMon[m_CntCreatMon] == null)			m_PosCreatMon[m_CntCreatMon] = new STRUCT_MON_CREAT();

										m_PosCreatMon[m_CntCreatMon].tx = (char)mapx;							m_PosCreatMon[m_CntCreatMon].ty = (char)(mapy + p);				m_PosCreatMon[m_CntCreatMon].dir = (char)dir;
										m_CntCreatMon++;
									}
								}
							}
							else
							{
								if(m_roadMap[p][mapy - baseY] == 1)
								{
									idx = mapx + p + (m_sMapInfo.InfoHeader.AllW * mapy);
									if(m_sMapInfo.InfoFile[m_sMapInfo.Layer2 + idx] == 0 && (m_sMapInfo.InfoFile[m_sMapInfo.Attr + idx + (move_dir[dir] * m_sMapInfo.InfoHeader.AllW)] & 1) == 0 && m_sMapInfo.InfoFile[idx + (move_dir[dir] * m_sMapInfo.InfoHeader.AllW) + m_sMapInfo.Layer2] == 0)
									{
										if(m_PosCreatMon[m_CntCreatMon] == null)			m_PosCreatMon[m_CntCreatMon] = new STRUCT_MON_CREAT();
										m_PosCreatMon[m_CntCreatMon].tx = (char)(mapx + p);					m_PosCreatMon[m_CntCreatMon].ty = (char)mapy;							m_PosCreatMon[m_CntCreatMon].dir = (char)dir;
										m_CntCreatMon++;
									}
								}
							}
						}
					}
				}

				// A refresh shows the scroll arrows after a delay of 5 instead of running the
				// page's events.
				if(refresh != 0)			{		delayFlag = 1;			delay = 5;		}
				else
				{
					gameplay2.EventPage((startTileX / 7) * 7 + 1, (startTileY / 7) * 7 + 1, 7, 7);
				}

				// Every overlay cell is marked so the first frame repaints all overlay tiles.
				for(int i=0; i<9; i++)
				{
					for(int j=0; j<9; j++)
						m_checkOverTile[i][j] = 1;
				}

				GVDrawer.setGraphics(this.offCanvas, assetManager);
			}
	}
	/**
	 * Finds the cells of the 7 by 7 page at (baseX, baseY) reachable from pixel (ox, oy). The
	 * start tile is clamped into the page; cells with attribute bit 1 become -1 and the rest 0,
	 * then CheckRoad sets reachable cells to 1. Example: ox 300 with baseX 8 gives tile 11, local
	 * column 3.
	 */
	void SearchRoad(int baseX, int baseY, int ox, int oy)
	{
		int		mx, my;
		int		idx;

		mx = ox / 27;
		my = oy / 27;

		if(mx < baseX)					mx = baseX;
		else if(mx > baseX + 6)			mx = baseX + 6;

		if(my < baseY)						my = baseY;
		else if(my > baseY + 6)			my = baseY + 6;

		for(int i=0; i<7; i++)
		{
			for(int a=0; a<7; a++)
			{
				m_roadMap[i][a] = 0;
			}
		}

		for(int x=0; x<7; x++)
		{
			for(int y=0; y<7; y++)
			{
				idx = baseX + x + ((baseY + y) * m_sMapInfo.InfoHeader.AllW);

				if((m_sMapInfo.InfoFile[m_sMapInfo.Attr + idx] & 1) != 0)
					m_roadMap[x][y] = -1;
			}
		}

		CheckRoad(mx - baseX, my - baseY);
	}

	/**
	 * Prepares ending or opening script entry idx, read at m_endingOffset[0] + idx. Dialogue
	 * entries go to the dialog boxes: those before m_endingOffset[1] outside the opening, and
	 * those from it on during the opening. Entry m_endingOffset[2] - m_endingOffset[0] is the
	 * completion summary, and the others are illustrated pages.
	 */
	void 		SetEndingDlg(int idx)
	{
		char[]	str = new char[10];

		String	tempS = m_sEndingScp.getStr(this.m_endingOffset[0] + idx);

		if((m_openingFlag == 0 && (idx < m_endingOffset[1] - m_endingOffset[0])) || (m_openingFlag != 0 && idx >= m_endingOffset[1] - m_endingOffset[0]))
		{
			putSound(0);

			if(tempS.charAt(0) > 47 && tempS.charAt(0) < 58)		// line starts with a face number
			{
				int		counsel = 0;

				m_pcVisitSpeech[0] = "";

				String	tempS2;
				// The face number is the text before '|' within the first 10 characters, converted
				// by ChangeCharToNum, and the speech is the rest; idx 2 with m_playEnding 0 uses
				// face 0 and game string 1 instead.
				if(idx != 2 || m_playEnding != 0)	{			for(counsel=0; counsel<10; counsel++)
											{			if(tempS.charAt(counsel) == '|')					{		str[counsel] = 0;											break;				}
											else				str[counsel] = tempS.charAt(counsel);				}				m_nDialogGenFace = ChangeCharToNum(str);				m_strSize = tempS.length() - counsel;			tempS2 = tempS.substring(counsel + 1, tempS.length());			}
				else			{		m_nDialogGenFace = 0;			tempS2 = LoadGameString(1);		}
				m_pcDialog[0] = tempS2;
				m_nDlgPrgIdx = 0;
				m_nDialogPos[0] = 0;
				}
			else
			{
				// Narration entries: in the opening even entries go to box 0 with the prefix
				// [Master], all others to box 1 with the hero's name.
				if(m_openingFlag != 0 && (idx & 1) == 0)			m_nDlgPrgIdx = 0;
				else			m_nDlgPrgIdx = 1;

				m_pcVisitSpeech[m_nDlgPrgIdx] = "";

				tempS = m_openingFlag != 0 && (idx & 1) == 0 ? ("[Master] " + tempS) : ("[" + m_sHero.name + "] " + tempS);
				m_pcDialog[m_nDlgPrgIdx] = tempS;
				m_nDialogPos[m_nDlgPrgIdx] = 0;
			}
		}
		else
		{
			if(idx == m_endingOffset[2] - m_endingOffset[0])		// completion summary
			{
				int		typeCount = 0;
				int		subMisCount = 0;
				int		endingCount = 0;

				// Mission-side results are bits mission * 5 + side (see SetStageEnd), 225 in all,
				// packed 32 per word.
				for(int i=0; i<225; i++)
				{
					if(0L != (m_missionComSide[i >> 5] & (1 << (i & 31))))
						typeCount++;
				}

				int		curMisNum;

				for(int i=0; i<45; i++)
				{
					if(i < 24 && (m_endingFlag & (1 << i)) != 0)			endingCount++;

					if((0x1fef64ff7e6fL & (1L << i)) != 0)			continue;		// only hidden missions

					// Each remaining mission adds its five side bits to the hidden count.
					for(int a=0; a<5; a++)
					{
						curMisNum = (i * 5) + a;
						if(0L != (m_missionComSide[curMisNum >> 5] & (1 << (curMisNum & 31))))				subMisCount++;
					}
				}

				// Percentages use fixed totals of 102, 18, 24 and 44, so 51 completed gives 51 *
				// 100 / 102 = 50. The total is the sum of the four shifted right by 2, their
				// average rounded down.
				typeCount = typeCount * 100 / 102;
				subMisCount = subMisCount * 100 / 18;
				endingCount = endingCount * 100 / 24;

				int		visitRatio = m_nVisitCount * 100 / 44;

				m_brief[0][0] = "Mission";
				m_brief[0][1] = "Accomplished";
				m_brief[0][2] = typeCount + " %";

				m_brief[0][3] = "Hidden Mission";
				m_brief[0][4] = "Accomplished";
				m_brief[0][5] = subMisCount + " %";

				m_brief[0][6] = "Ending Collected";
				m_brief[0][7] = endingCount + " %";

				m_brief[0][8] = "Warrior Collected";
				m_brief[0][9] = visitRatio + " %";

				m_brief[0][10] = "Total Accomplished";
				m_brief[0][11] = (typeCount + subMisCount + endingCount + visitRatio >> 2) + " %";

				m_briefLine[0] = 11;
				m_nDlgPrgIdx = 1;
				m_nDialogPos[0] = scrSize.y;
				m_nDialogLin[0] = 0;

				return;
			}
			putSound(0);

			m_pcVisitSpeech[1] = m_pcVisitSpeech[0] = "";

			int		counsel;
			int		imgIdx;

			// Illustrated pages: the opening uses image 1 for idx 0 and 10 otherwise, other pages
			// take the number before '|' minus 1, and idx 5 with m_playEnding 0 uses image 0 with
			// game string 0. CutBrief wraps the text at width 200, and the picture is scrImgui
			// entry imgIdx + 2.
			if(m_openingFlag != 0)
			{
				counsel = -1;
				imgIdx = idx != 0 ? 10 : 1;
			}
			else if(m_playEnding != 0 || idx != 5)
			{
				for(counsel=0; counsel<10; counsel++)
				{
					if(tempS.charAt(counsel) == '|')					{		str[counsel] = 0;											break;				}
					else				str[counsel] = tempS.charAt(counsel);
				}

				imgIdx = (char)(ChangeCharToNum(str) - 1);
			}
			else
			{
				imgIdx = 0;
				tempS = LoadGameString(0);
				counsel = -1;
			}

			// counsel is -1 when there is no prefix, so the text starts at 0; otherwise it starts
			// just past '|'.
			counsel++;
			CutBrief(tempS.substring(counsel, tempS.length()).getBytes(), 200, 0);
			Img_Game[35] = this.createMixImage(scrImgui.getStr(imgIdx + 2));
			m_nDialogPos[0] = scrSize.y;
			m_nDialogPos[0] = 230;
			m_nDialogLin[0] = 0;
			m_nDlgPrgIdx = 0;
			m_endingCnt = 0;
		}
	}

	/**
	 * Starts event 2 and forces a full redraw.
	 */
	void	SetEvt3()
	{
		m_evtNum = 2;
		state = GAME_EVENT;
		InitEvt();
		reScreen = 1;

	}

	/**
	 * Computes the experience bar percentages for the result screen. m_expPer[0] is current exp as
	 * a percent of the first table entry. m_expPer[1] and [2] are the level band s times 100 plus
	 * the percent inside it after the gain, without and with the clear-time bonus. Only the second
	 * pass writes the hero's exp, and fame receives the amount from before the bonus.
	 */
	void SetExpBar()
	{
		int		i;
		int[]		expList;
		int		add;
		int		s;
		int		level;
		int		totalExp;

		expList = gamemenu.LoadExp();
		m_sHero.fame += m_getFame;

		m_expPer[0] = (short)(m_sHero.exp * 100L / expList[0]);

		for(i=0; i<2; i++)
		{
			if(i != 0 && m_playSec < m_sideInfo[m_selSideFlag].clrTime)		// clear time bonus
			{
				// Example: clrTime 600 and playSec 300 give 300 / 60 + 1 = 6, adding 6 * fame /
				// 20, a 30 percent bonus. clrTime must be at least 10 to keep the divisor nonzero.
				m_getFame += ((m_sideInfo[m_selSideFlag].clrTime - m_playSec) / (m_sideInfo[m_selSideFlag].clrTime / 10) + 1) * m_getFame / 20;
			}

			// Gained exp is fame shifted left by 2 (times 4) when m_defFlag is 0 and by 1 (times
			// 2) when it is 1.
			add = m_getFame << ((m_defFlag ^ 1) + 1);
			totalExp = 0;
			for(s=0; s<10; s++)
			{
				totalExp += expList[s];

				// Example: table 100, 200, exp 50, gain 80. Band 0 ends at 100, not above 130;
				// band 1 ends at 300, so level = 200 - 300 + 50 + 80 = 30 and the percent is 30 *
				// 100 / 200 + 100 = 115. Results below s * 100 + 1 are raised to it.
				if(m_sHero.exp + add < totalExp)
				{
					level = expList[s] - totalExp + m_sHero.exp;
					level = add + level;

					m_expPer[i + 1] = (short)(level * 100 / expList[s] + (s * 100));

					if(m_expPer[i + 1] < (s * 100) + 1)			m_expPer[i + 1] = (short)((s * 100) + 1);

					if(i == 1)		m_sHero.exp = level;

					break;
				}
			}
		}
		m_drawExpFrame =  0;
	}

	/**
	 * Sets level, atk, def and hp of slot sMon. Generals (enmIdx 4) are m_monTable[1] levels above
	 * the hero, with atk and def (base + level - 1) * 6 / 5 and hp base + 3 per level above 1:
	 * base atk 20 at level 5 gives 28. Ordinary monsters get a level near the hero's from rand,
	 * atk dAtk * (dDef + level) / 100, def level - 1 and hp dHp + 3 * level; enmIdx 2 at level 10
	 * gets atk 19 and hp 37.
	 */
	void 		SetLevel(int enmIdx, int sMon)
	{
		int[]		dAtk = {100, 100, 150};
		int[]		dDef = {3, 2, 3};
		int[]		dHp = {7, 5, 7};

		if(enmIdx == 4)		// general
		{
			m_sMon[sMon].level = (short)(m_sHero.level + m_monTable[1]);
			m_sMon[sMon].atk = (short)((m_general.atk + m_sMon[sMon].level - 1) * 6 / 5);
			m_sMon[sMon].def = (short)((m_general.def + m_sMon[sMon].level - 1) * 6 / 5);
			m_sMon[sMon].hp = m_sMon[sMon].maxHp = (short)(m_general.hp + ((m_sMon[sMon].level - 1) * 3));
		}
		else
		{
			// Only the branch for hero levels below 21 floors the level at 1.
			if(m_sHero.level < 21)
			{
				int		level = m_sHero.level + rand(0, 5) - 2;
				m_sMon[sMon].level = level > 0 ? (short)level : (short)1;
			}
			else if(m_sHero.level < 41)	m_sMon[sMon].level = (short)(m_sHero.level + rand(9) - 3);
			else												m_sMon[sMon].level = (short)(m_sHero.level + rand(16) - 5);

			m_sMon[sMon].atk = (short)(dAtk[enmIdx] * (dDef[enmIdx] + m_sMon[sMon].level) / 100);

			m_sMon[sMon].def = (short)(m_sMon[sMon].level - 1);
			m_sMon[sMon].hp = m_sMon[sMon].maxHp = (short)(dHp[enmIdx] + (m_sMon[sMon].level * 3));
		}
	}

	/**
	 * Derives the hero's tile from its pixel position, measuring y 6 pixels higher: y 32 gives (32
	 * - 6) / 27 = 0.
	 */
	void SetPos()
	{
		m_sHero.posTile[0].x = (short)(m_sHero.pos[0].x / 27);
		m_sHero.posTile[0].y = (short)((m_sHero.pos[0].y - 6) / 27);
	}

	/**
	 * Settles a finished stage. A clear adds 5, capped at 100, to the contribution for the side's
	 * ruler and sets the mission bit and the mission-side bit. A failure, or a clear whose ending
	 * number is 200 or more, leads to an ending; any other clear goes to SetEvt3. In every case
	 * the visit flag, pay and shop are updated and the game is saved.
	 */
	void SetStageEnd(int clearFlag)
	{
		// Indexed by ending number; the value becomes mission, and 0 clears all 22 contributions
		// below.
		int[]		mission_offset = {0, 0, 0, 0, 0, 0, 11, 8, 0, 15, 15, 20, 17, 19, 19, 0, 30, 22, 35, 38, 39, 33, 33, 44};

		int		i;
		int		defMove = 0;
		int		endFlag = 0;

		if(clearFlag != 0)
		{
			m_sHero.contribute[m_sideInfo[m_selSideFlag].rulerNum - 1] += 5;
			if(m_sHero.contribute[m_sideInfo[m_selSideFlag].rulerNum - 1] > 100)		m_sHero.contribute[m_sideInfo[m_selSideFlag].rulerNum - 1] = 100;

			m_missionComplete |= (1L << (m_missionNum[m_selMisFlag] - 1));
			i = (m_missionNum[m_selMisFlag] - 1) * 5 + m_selSideFlag;
			m_missionComSide[i >> 5] |= 1 << (i & 31);
		}

		mission = (byte)m_missionNum[m_selMisFlag];

		if(m_sideInfo[m_selSideFlag].endingNum >= 200 || clearFlag == 0)
		{
			if(clearFlag != 0)
			{
				endFlag = m_sideInfo[m_selSideFlag].endingNum - 200;
			}
			else
			{
				endFlag = m_sideInfo[m_selSideFlag].misfailed - 200;
			}

			reScreen = 1;
			FreeGamePlayUI_img();
			LoadMenu(2);
			m_strDet = menu_detail;
			m_menuPreFlag = 0;

			// Ending 3 is recorded only when item 502 is in the bag.
			if(endFlag != 3 || SeekBagItem(502) != 0)
				m_endingFlag |= (1 << endFlag);

			// Ending 0 picks the country with the largest contribution group (index 1 alone, 0 +
			// 15, or 2 + 10 + 14) and a job of (total - 20) / 10 clamped to 0 to 8: groups 40, 50
			// and 30 give country 1 and job 3.
			if(endFlag == 0)
			{
				i = m_sHero.contribute[1];
				defMove = 0;
				if(m_sHero.contribute[0] + m_sHero.contribute[15] > i)			{		defMove = 1;		i = m_sHero.contribute[0] + m_sHero.contribute[15];		}
				if(m_sHero.contribute[2] + m_sHero.contribute[10] + m_sHero.contribute[14] > i)			{		defMove = 2;		i = m_sHero.contribute[2] + m_sHero.contribute[10] + m_sHero.contribute[14];		}

				i = (i - 20) / 10;

				if(i > 8)				i = 8;
				else if(i < 0)			i = 0;

				m_sHero.endCountry = (short)defMove;
				m_sHero.endJob = (short)i;
			}

			mission = (byte)mission_offset[endFlag];

			if(mission == 0)
			{
				for(i=0; i<22; i++)
					m_sHero.contribute[i] = 0;
			}

			// Ending 2 always gives item 502; otherwise no item unless rand(10) returns 0, in
			// which case the item is 101 + tier + rand(20) * 5, with tier level / 20 capped at 4.
			if(endFlag == 2)		m_endingItem = 502;
			else if(rand(10) != 0)		m_endingItem = 0;
			else
			{
				if((m_sHero.level / 20) > 4)			i = 4 + (rand(20) * 5);
				else			i = (m_sHero.level / 20) + (rand(20) * 5);

				m_endingItem = (short)(2 + i + 99);
			}

			m_endingHideStage = 0;

			int		lockedCnt = 0;
			for(i=0; i<45; i++)
			{
				if(0 == (m_missionAvail & (1L << i)))
					lockedCnt++;
			}

			// unlock one random unavailable mission
			if(lockedCnt != 0)
			{
				// The loop counts locked missions until it reaches position pick and unlocks that
				// one; m_endingHideStage is its number plus one, so 0 means none was unlocked.
				int		pick = rand(lockedCnt);
				defMove = 0;

				for(int s=0; s<45; s++)
				{
					if(0 == (m_missionAvail & (1L << s)))
					{
						if(pick == defMove)
						{
							m_missionAvail |= (1L << s);
							m_endingHideStage = (short)(s + 1);

							break;
						}
						defMove++;
					}
				}
			}

			// When GetItem returns 0 the ending item is cleared.
			if(m_endingItem != 0 && GetItem(m_endingItem, 1) == 0)		m_endingItem = 0;

			InitEnding(endFlag, 1);
		}
		else
		{
			SetEvt3();
		}

		if(m_nVisitCount != 0)		m_sHero.visitFlag = 1;
		// Pay is multiplied by 150 and doubled when m_defFlag is 0.
		m_sHero.gold += m_sideInfo[m_selSideFlag].pay * 150 * ((m_defFlag ^ 1) + 1);

		SetupSingleShopItem();

		m_warFlag = 0;
		GameSave();
	}
	/**
	 * Returns the first exp table entry.
	 */
	public int getLevelExp() {
		int[] m_expList = gamemenu.LoadExp();
		return m_expList[0];
	}
	/**
	 * Returns a new array holding the same sprite objects from firstIdx to the end; firstIdx equal
	 * to the length gives an empty array and a larger one throws NegativeArraySizeException.
	 */
	STRUCT_SPRITE[] getStructSpriteAfterNum(STRUCT_SPRITE[] sprites, int firstIdx) {
		STRUCT_SPRITE[] rtnSPrite = new STRUCT_SPRITE[sprites.length
				- firstIdx];
		for (int i = 0; i < rtnSPrite.length; i++)
			rtnSPrite[i] = sprites[firstIdx + i];

		return rtnSPrite;
	}
	/**
	 * Each pass subtracts expList[0] and adds 3 ability points. Both the loop test and the body
	 * call getLevelExp. Returns true if any pass ran.
	 */
	public boolean levelUp() {
		boolean proc = false;
		// Example: first entry 100 and exp 250 loops twice, leaving exp 50, two more levels and 6
		// points. The loop ends only if the first entry is positive.
		while(getLevelExp() <= m_sHero.exp){
			m_sHero.exp -= getLevelExp();
			m_sHero.level++;
			m_sHero.abilityPoint += 3;
			proc = true;
		}
		return proc;
	}

}
