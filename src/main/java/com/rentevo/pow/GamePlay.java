/*
 * Runs the in-play part of the game each frame: combat between hero and monsters, monster AI and
 * spawning, movement against map tiles, screen borders and other bodies, arrows, dropped items,
 * moving from one screen to the next, the pause menu and the on-screen UI. draw_game_main is the
 * per-frame entry point. It routes input to an open message, to the pause menu, or to touch
 * handling and gameplay2.CheckAction, then draws and moves the frame state forward in
 * FrameChangeVar. All methods work on state inherited from GameCanvas (m_sHero, m_sMon with its
 * ordering list m_seqMon, m_sArrow, m_sDropItem, m_sObj, m_sMapInfo) and call into gameplay2,
 * gamemenu and m_message. MonAction's walking goes through CollisionTile, which chains CheckTile,
 * CheckScr and CollisionMon before it writes the position.
 */
package com.rentevo.pow;

import android.graphics.Bitmap;

import com.rentevo.pow.gvl.GVDrawer;

public class GamePlay extends GameCanvas {

	/**
	 * One flag per skill button, set by checkPlayTouchUi when a tap fires that skill.
	 * drawSkillTouchUi shows the pressed frame for one draw and then clears the flag.
	 */
	public static boolean[] checkSkillIconTouch = new boolean[5];
	/**
	 * One flag per quick slot, set by checkPlayTouchUi on a tap. DrawQuickSlot shows the pressed
	 * frame for one draw and then clears the flag.
	 */
	public static boolean[] checkQuickSlotIconTouch = new boolean[2];

	public GamePlay() {
		super(pClass);
	}

	/**
	 * Puts the inventory item under the menu cursor (m_menuFlag[1]) into quick slot k, where k is
	 * 0 or 1. Returns 0 when that inventory entry is empty, -1 when slot k already holds it, and 1
	 * after a change.
	 */
	int ChangeToolBtn(int k) {
		int flag;
		int tmpFlag;
		if (m_sHero.medInv[m_menuFlag[1]].idx != 0) {
			if (m_sHero.quickFlag[k] != m_menuFlag[1]) {
				// If the other slot, (k + 1) & 1, already holds the item, the two slots swap, so
				// an item never sits in both slots.
				if (m_menuFlag[1] == m_sHero.quickFlag[(k + 1) & 1]) {
					tmpFlag = m_sHero.quickFlag[k];
					m_sHero.quickFlag[k] = m_sHero.quickFlag[(k + 1) & 1];
					m_sHero.quickFlag[(k + 1) & 1] = tmpFlag;
				} else {
					m_sHero.quickFlag[k] = (byte) m_menuFlag[1];
				}
				flag = 1;
			} else {
				flag = -1;
			}
		} else {
			flag = 0;
		}
		return flag;
	}

	/**
	 * Updates the three monster arrows once per tick. Each arrow in flight saves its current
	 * position as the previous one, then either strikes the hero or moves on.
	 */
	void CheckArrow() {
		for (int i = 0; i < 3; i++) {
			if (m_sArrow[i].sw != 0) {
				m_sArrow[i].pos[1].x = m_sArrow[i].pos[0].x;
				m_sArrow[i].pos[1].y = m_sArrow[i].pos[0].y;
				// The arrow box is tested 8 px below its stored position against a 17x18 hero box
				// whose corner is 12 px left of and 20 px above the hero's position.
				if (CollisionCheck((int) m_sArrow[i].pos[0].x,
								(int) m_sArrow[i].pos[0].y + 8, m_sArrow[i].w,
								m_sArrow[i].h, (int) m_sHero.pos[0].x - 12,
								(int) m_sHero.pos[0].y - 20, 17, 18)) {
					// Only a hero in an action below 12 can be struck; otherwise the arrow keeps
					// flying.
					if (m_sHero.act[0] < 12) {
						gameplay2.DelArrow();
						m_sArrow[i].sw = 0;
						// i - 3 maps arrows 0 to 2 onto -3 to -1, which SetHitHero reads as an
						// arrow rather than a monster.
						SetHitHero(i - 3);
					} else {
						CheckArrowMov(i);
					}
				} else {
					CheckArrowMov(i);
				}
			}
		}
	}

	/**
	 * Holds an arrow still during certain frames of hero acts 26 to 30, judged from the
	 * previous-frame values act[1] and actFrame[1] that FrameChangeVar copies. For example, during
	 * act 30 the arrow stays put on frames 4 to 14; otherwise it advances through CheckArrowMov2.
	 */
	void CheckArrowMov(int num) {
		switch (m_sHero.act[1]) {
		case 28:
			if (m_sHero.actFrame[1] > 3) {
				return;
			}
			break;
		case 26:
		case 27:
			if ((m_sHero.actFrame[1] > 1) && (m_sHero.actFrame[1] < 9)) {
				return;
			}
			break;
		case 29:
			if (m_sHero.actFrame[1] > 6) {
				return;
			}
			break;
		case 30:
			if ((m_sHero.actFrame[1] > 3) && (m_sHero.actFrame[1] < 15)) {
				return;
			}
			break;
		}
		CheckArrowMov2(num);
	}

	/**
	 * Each call moves the arrow 12 px along its 4-way direction (0 down, 1 left, 2 up, 3 right).
	 * The arrow is retired once frame passes 22, so an arrow moves at most 22 times, 264 px.
	 */
	void CheckArrowMov2(int num) {
		m_sArrow[num].frame++;
		if (m_sArrow[num].frame > 22) {
			m_sArrow[num].sw = 0;
		} else {
			switch (m_sArrow[num].dir) {
			case 0:
				m_sArrow[num].pos[0].y += 12;
				break;
			case 1:
				m_sArrow[num].pos[0].x -= 12;
				break;
			case 2:
				m_sArrow[num].pos[0].y -= 12;
				break;
			case 3:
				m_sArrow[num].pos[0].x += 12;
				break;
			}
		}
	}

	/**
	 * Detects a repeated key. buffKey holds the key of each recent frame, newest at index 0, and
	 * FrameChangeVar shifts it one place per frame, with -1 meaning no key. Returns 1 when this
	 * frame's key also appears in the previous two frames, or the previous three when m_spdFlag is
	 * 3 or more. Example: {5, -1, 5, ...} gives 1; no key this frame gives 0.
	 */
	int CheckBuffKey() {
		int flag = 0;
		if (buffKey[0] > -1) {
			if (m_spdFlag >= 3) {
				if ((buffKey[0] == buffKey[1]) || (buffKey[0] == buffKey[2])
						|| (buffKey[0] == buffKey[3])) {
					flag = 1;
				}
			} else {
				if ((buffKey[0] == buffKey[1]) || (buffKey[0] == buffKey[2])) {
					flag = 1;
				}
			}
		}
		return flag;
	}

	/**
	 * Handles pickup and expiry over the first m_dropNum drop slots. An item within distance 20 of
	 * the hero is taken when GetItem returns non-zero.
	 */
	void CheckDropItem() {
		for (int i = 0; i < m_dropNum; i++) {
			if (m_sDropItem[i].idx != 0) {
				if ((GetDist2(m_sHero.pos[0], m_sDropItem[i].pos) < 20)
						&& (GetItem((int) m_sDropItem[i].idx, 1) != 0)) {
					m_invertFlag = 1;
					// Ids from 101 to 9999 are also passed to gamemenu.AnalArr and raise message
					// 13.
					if ((m_sDropItem[i].idx > 100)
							&& (m_sDropItem[i].idx < 10000)) {
						gamemenu.AnalArr((int) m_sDropItem[i].idx);
						m_message.SetMessage(13);
					}
					m_sDropItem[i].idx = 0;
				}
				// Every live item loses one frame per call, so the 75 frames set in PutDropItem
				// last 75 calls unless the item is picked up first.
				m_sDropItem[i].frame--;
				if (m_sDropItem[i].frame < 1) {
					m_sDropItem[i].idx = 0;
				}
			}
		}
	}

	/**
	 * Applies the hero's attack to monsters in m_seqMon order. skFlag -1 or -2 means a quick-slot
	 * item used at m_useQuick.pos, which hits every eligible monster within 35. skFlag 0 lets the
	 * hero's current action act[0] choose the hit shape; other skFlag values do nothing.
	 */
	void CheckHit(int skFlag) {
		int i, j;
		POINT pSk15Pos = new POINT();
		for (i = 0; i < m_monNum; i++) {
			j = m_seqMon[i];
			// Only living monsters with actFlag set and an action below 6 can be hit.
			if ((m_sMon[j].hp > 0) && (m_sMon[j].actFlag != 0)
					&& (m_sMon[j].act[0] < 6)) {
				switch (skFlag) {
				case -2:
				case -1:
					if (GetDist2(m_useQuick.pos, m_sMon[j].pos[0]) <= 35) {
						SetHitMon(j, m_useQuick.flag);
						putSound(4);
					}
					break;
				case 0:
					switch (m_sHero.act[0]) {
					// Act 22 needs the monster on the side the hero faces (GetDir2) and within the
					// sword reach g_swordDistH[swordFlag].
					case 22:
						if (GetDir2(m_sHero.pos[0], m_sMon[j].pos[0],
								m_sHero.dir[0]) != 0) {
							CheckHitSubSwitch(j, g_swordDistH[m_sHero.swordFlag]);
						}
						break;
					// Acts 23 and 24 hit all round within 45, whatever the facing.
					case 23:
					case 24:
						CheckHitSubSwitch(j, 45);
						break;
					// Act 25 sweeps: the facing advances two steps every two frames. With dir 0,
					// frames 0-1 test direction 0, frames 2-3 test direction 2, and so on modulo
					// 8. A monster is hit only when its GetDir4 quadrant matches.
					case 25:
						if (((m_sHero.dir[0] + ((m_sHero.actFrame[0] >> 1) << 1)) & 7) == GetDir4(
								m_sHero.pos[0], m_sMon[j].pos[0])) {
							CheckHitSubSwitch(j, g_swordDistH[m_sHero.swordFlag]);
						}
						break;
					// Acts 26 and 27 hit around a point offset from the hero by g_addSk15X/Y for
					// the facing's 4-way index, radius 35.
					case 26:
					case 27:
						pSk15Pos.x = (short) (m_sHero.pos[0].x + g_addSk15X[(m_sHero.dir[0] >> 1)]);
						pSk15Pos.y = (short) (m_sHero.pos[0].y + g_addSk15Y[(m_sHero.dir[0] >> 1)]);
						if (GetDist2(pSk15Pos, m_sMon[j].pos[0]) <= 35) {
							CheckHitSubSwitchFunc(j);
						}
						break;
					// Acts 28 to 30 reach every eligible monster, whatever the distance or facing.
					case 28:
					case 29:
					case 30:
						CheckHitSubSwitchFunc(j);
						break;
					// Act 13 tests a rectangle placed by the sk2_off tables for the facing against
					// a 17x17 box around the monster.
					case 13:
						if (CollisionCheck((int) m_sHero.pos[0].x
								+ sk2_offX[(m_sHero.dir[0] >> 1)],
								(int) m_sHero.pos[0].y
										+ sk2_offY[(m_sHero.dir[0] >> 1)],
								sk2_offDx[(m_sHero.dir[0] >> 1)],
								sk2_offDy[(m_sHero.dir[0] >> 1)],
								(int) m_sMon[j].pos[0].x - 8,
								(int) m_sMon[j].pos[0].y - 8, 17, 17)) {
							SetHitMon(j, m_sHero.act[0]);
							putSound(18);
						}
						break;
					// Any other action is an ordinary swing: the hero must face the monster's
					// quadrant (CheckHitSub) and be within sword reach.
					default:
						CheckHitSub(j, g_swordDistH[m_sHero.swordFlag]);
						break;
					}
					break;
				}
			}
		}
	}

	/**
	 * Resolves monster num's attack on the hero, mirroring CheckHit with
	 * g_swordDistG[m_general.dist] as reach. While the hero is in act 9, only monster acts 8 and
	 * 14 (facing plus reach) and 20/21 (offset point within 35) connect. In act 10 nothing does.
	 */
	void CheckHit2(int num) {
		POINT pSk15Pos = new POINT();
		if ((m_sHero.act[0] == 9) || (m_sHero.act[0] == 10)) {
			if (m_sHero.act[0] == 9) {
				switch (m_sMon[num].act[0]) {
				case 8:
				case 14:
					CheckHitSub2(num, g_swordDistG[m_general.dist]);
					break;
				case 20:
				case 21:
					pSk15Pos.x = (short) (m_sMon[num].pos[0].x + g_addSk15X[(m_sMon[num].dir[0] >> 1)]);
					pSk15Pos.y = (short) (m_sMon[num].pos[0].y + g_addSk15Y[(m_sMon[num].dir[0] >> 1)]);
					if (GetDist2(pSk15Pos, m_sHero.pos[0]) <= 35) {
						CheckHitSubSwitchFunc2(num);
					}
					break;
				}
			}
		} else {
			// In any other state the hero must be in an action below 12, so hero actions 12 and up
			// are not hit by these attacks.
			if (m_sHero.act[0] < 12) {
				switch (m_sMon[num].act[0]) {
				case 16:
					if (GetDir2(m_sMon[num].pos[0], m_sHero.pos[0],
							m_sMon[num].dir[0]) != 0) {
						CheckHitSubSwitch2(num, g_swordDistG[m_general.dist]);
					}
					break;
				case 17:
				case 18:
					CheckHitSubSwitch2(num, 45);
					break;
				case 19:
					if (((m_sMon[num].dir[0] + ((m_sMon[num].actFrame[0] >> 1) << 1)) & 7) == GetDir4(
							m_sMon[num].pos[0], m_sHero.pos[0])) {
						CheckHitSubSwitch2(num, g_swordDistG[m_general.dist]);
					}
					break;
				case 20:
				case 21:
					pSk15Pos.x = (short) (m_sMon[num].pos[0].x + g_addSk15X[(m_sMon[num].dir[0] >> 1)]);
					pSk15Pos.y = (short) (m_sMon[num].pos[0].y + g_addSk15Y[(m_sMon[num].dir[0] >> 1)]);
					if (GetDist2(pSk15Pos, m_sHero.pos[0]) <= 35) {
						CheckHitSubSwitchFunc2(num);
					}
					break;
				case 7:
					if (CollisionCheck((int) m_sMon[num].pos[0].x
							+ sk2_offX[(m_sMon[num].dir[0] >> 1)],
							(int) m_sMon[num].pos[0].y
									+ sk2_offY[(m_sMon[num].dir[0] >> 1)],
							sk2_offDx[(m_sMon[num].dir[0] >> 1)],
							sk2_offDy[(m_sMon[num].dir[0] >> 1)],
							(int) m_sHero.pos[0].x - 8,
							(int) m_sHero.pos[0].y - 8, 17, 17)) {
						SetHitHero(num);
					}
					break;
				default:
					CheckHitSub2(num, g_swordDistG[m_general.dist]);
					break;
				}
			}
		}
	}

	/**
	 * Applies the hero's attack to live breakable map objects (m_sObj), using the same per-action
	 * shapes as CheckHit with the object's single pos. For act 13 the object box is 18x18. Each
	 * hit goes to CheckHitSubSwitchFunc3.
	 */
	void CheckHit3() {
		int i;
		POINT pSk15Pos = new POINT();
		for (i = 0; i < m_objNum; i++) {
			if ((m_sObj[i].sw != 0) && (m_sObj[i].hp > 0)) {
				switch (m_sHero.act[0]) {
				case 22:
					if (GetDir2(m_sHero.pos[0], m_sObj[i].pos, m_sHero.dir[0]) != 0) {
						CheckHitSubSwitch3(i, g_swordDistH[m_sHero.swordFlag]);
					}
					break;
				case 23:
				case 24:
					CheckHitSubSwitch3(i, 45);
					break;
				case 25:
					if (((m_sHero.dir[0] + ((m_sHero.actFrame[0] >> 1) << 1)) & 7) == GetDir4(
							m_sHero.pos[0], m_sObj[i].pos)) {
						CheckHitSubSwitch3(i, g_swordDistH[m_sHero.swordFlag]);
					}
					break;
				case 26:
				case 27:
					pSk15Pos.x = (short) (m_sHero.pos[0].x + g_addSk15X[(m_sHero.dir[0] >> 1)]);
					pSk15Pos.y = (short) (m_sHero.pos[0].y + g_addSk15Y[(m_sHero.dir[0] >> 1)]);
					if (GetDist2(pSk15Pos, m_sObj[i].pos) <= 35) {
						CheckHitSubSwitchFunc3(i);
					}
					break;
				case 28:
				case 29:
				case 30:
					CheckHitSubSwitchFunc3(i);
					break;
				case 13:
					if (CollisionCheck((int) m_sHero.pos[0].x
							+ sk2_offX[(m_sHero.dir[0] >> 1)],
							(int) m_sHero.pos[0].y
									+ sk2_offY[(m_sHero.dir[0] >> 1)],
							sk2_offDx[(m_sHero.dir[0] >> 1)],
							sk2_offDy[(m_sHero.dir[0] >> 1)],
							(int) m_sObj[i].pos.x - 8,
							(int) m_sObj[i].pos.y - 8, 18, 18)) {
						CheckHitSubSwitchFunc3(i);
					}
					break;
				default:
					CheckHitSub3(i, g_swordDistH[m_sHero.swordFlag]);
					break;
				}
			}
		}
	}

	/**
	 * The CheckHitSub variants require the attacker to face the target's quadrant exactly. GetDir4
	 * yields only 0, 2, 4 or 6, so an attacker facing a diagonal never passes this test.
	 */
	void CheckHitSub(int num, int distNum) {
		if (m_sHero.dir[0] == GetDir4(m_sHero.pos[0], m_sMon[num].pos[0])) {
			CheckHitSubSwitch(num, distNum);
		}
	}

	void CheckHitSub2(int num, int distNum) {
		if (m_sMon[num].dir[0] == GetDir4(m_sMon[num].pos[0], m_sHero.pos[0])) {
			CheckHitSubSwitch2(num, distNum);
		}
	}

	void CheckHitSub3(int num, int distNum) {
		if (m_sHero.dir[0] == GetDir4(m_sHero.pos[0], m_sObj[num].pos)) {
			CheckHitSubSwitch3(num, distNum);
		}
	}

	/**
	 * The CheckHitSubSwitch variants are the reach test: GetDist2 from the hero to the target must
	 * not exceed distNum. CheckHitSubSwitch2 measures the same hero-to-monster distance, with the
	 * monster as attacker.
	 */
	void CheckHitSubSwitch(int num, int distNum) {
		if (GetDist2(m_sHero.pos[0], m_sMon[num].pos[0]) <= distNum) {
			CheckHitSubSwitchFunc(num);
		}
	}

	void CheckHitSubSwitch2(int num, int distNum) {
		if (GetDist2(m_sHero.pos[0], m_sMon[num].pos[0]) <= distNum) {
			CheckHitSubSwitchFunc2(num);
		}
	}

	void CheckHitSubSwitch3(int num, int distNum) {
		if (GetDist2(m_sHero.pos[0], m_sObj[num].pos) <= distNum) {
			CheckHitSubSwitchFunc3(num);
		}
	}

	/**
	 * Lands a hero hit on monster num: SetHitMon applies the damage, then each action adds its own
	 * effects. pushFlag is read by the act 2 branch of MonAction, which knocks the monster back 4
	 * steps per remaining count. hitFlag and SetFireEff drive the hit and fire effects.
	 */
	void CheckHitSubSwitchFunc(int num) {
		POINT pSk15Pos = new POINT();
		// Only monsters in acts 0 to 5 react; a monster busy with a skill action (6 or above)
		// takes nothing here.
		if (m_sMon[num].act[0] <= 5) {
			SetHitMon(num, m_sHero.act[0]);
			// Ordinary attacks (action below 12) with atkKind above 1 push the monster one step;
			// the switch below may raise that.
			if ((m_sHero.atkKind > 1) && (m_sHero.act[0] < 12)) {
				m_sMon[num].pushFlag = 1;
			}
			switch (m_sHero.act[0]) {
			case 14:
			case 22:
				m_sMon[num].pushFlag = 2;
				break;
			// Act 12 moves the hero's own animation on to frame 5 on contact.
			case 12:
				m_sHero.actFrame[0] = 5;
				m_sMon[num].pushFlag = 2;
				break;
			case 25:
				m_sMon[num].pushFlag = 2;
				SetFireEff(num);
				break;
			// Act 24 falls through to 23, so it both pushes 5 steps and sets the fire effect.
			case 24:
				m_sMon[num].pushFlag = 5;
			case 23:
				SetFireEff(num);
				break;
			case 20:
				// Act 20 gives hitFlag 1 or 2 at random and cancels any push set above.
				m_sMon[num].hitFlag = (byte) (rand(2) + 1);
				m_sMon[num].pushFlag = 0;
				break;
			case 21:
				m_sMon[num].pushFlag = 5;
				break;
			// Act 27 falls through to 26. Both turn the monster to face the offset point in front
			// of the hero, the same point CheckHit uses.
			case 27:
				m_sMon[num].pushFlag = 5;
			case 26:
				m_sMon[num].hitFlag = 2;
				pSk15Pos.x = (short) (m_sHero.pos[0].x + g_addSk15X[(m_sHero.dir[0] >> 1)]);
				pSk15Pos.y = (short) (m_sHero.pos[0].y + g_addSk15Y[(m_sHero.dir[0] >> 1)]);
				m_sMon[num].advDir = m_sMon[num].dir[0] = GetDir8(
						m_sMon[num].pos[0], pSk15Pos);
				break;
			case 29:
				SetFireEff(num);
				break;
			}
			if (m_sMon[num].pushFlag != 0) {
				putSound(15);
			} else {
				putSound(15);
			}
		}
	}

	/**
	 * Counterpart for a monster hitting the hero. The monster's action sets the hero's push and
	 * effect flags, then SetHitHero applies the damage. Acts 18 and 21 fall through to 17 and 20,
	 * adding a 5-step push; actions not listed apply damage only.
	 */
	void CheckHitSubSwitchFunc2(int num) {
		switch (m_sMon[num].act[0]) {
		case 8:
		case 16:
			m_sHero.pushFlag = 2;
			break;
		case 6:
			m_sMon[num].actFrame[0] = 5;
			m_sHero.pushFlag = 2;
			break;
		case 14:
			m_sHero.hitFlag = rand(2) + 1;
			break;
		case 19:
			m_sHero.pushFlag = 2;
			SetFireEff2();
			break;
		case 18:
			m_sHero.pushFlag = 5;
		case 17:
			SetFireEff2();
			break;
		case 21:
			m_sHero.pushFlag = 5;
		case 20:
			m_sHero.hitFlag = 2;
			break;
		case 15:
			m_sHero.pushFlag = 5;
			break;
		}
		SetHitHero(num);
	}

	/**
	 * Damages object num by the hero's full attack (allAtk plus the timed bonus), with no defence
	 * and no minimum. When hp drops below 1 the object starts its 12-frame destruction in DrawObj.
	 * Its Layer2 cell is zeroed, so CheckTile and SeekMoveTile stop treating the tile as blocked.
	 */
	void CheckHitSubSwitchFunc3(int num) {
		m_sObj[num].hp -= m_sHero.allAtk + m_sHero.tmpAddAtk;
		putSound(18);
		m_sObj[num].hitFlag = 2;
		if (m_sObj[num].hp < 1) {
			m_sObj[num].frame = 12;
			// Map layers are row-major with AllW cells per row, and Layer2 is that layer's offset
			// inside InfoFile, so cell (x, y) is at Layer2 + y*AllW + x.
			m_sMapInfo.InfoFile[m_sObj[num].posTile.y * m_sMapInfo.InfoHeader.AllW
					+ m_sObj[num].posTile.x + m_sMapInfo.Layer2] = 0;
		}
	}

	/**
	 * Caps hp at allHp and vigor at allVigor; values below the caps are left untouched.
	 */
	void CheckHp() {
		if (m_sHero.hp > m_sHero.allHp) {
			m_sHero.hp = m_sHero.allHp;
		}
		if (m_sHero.vigor > m_sHero.allVigor) {
			m_sHero.vigor = m_sHero.allVigor;
		}
	}

	/**
	 * Spawns at most one monster per call from the m_monTable queue, which is read in pairs: [0]
	 * is the monster kind (0 means empty) and [1] is how many remain. It does nothing while
	 * m_cntMonNum has reached the stage's scrPerMon, or when m_CntCreatMon is 0.
	 */
	void CheckMon() {
		int cnt;
		if (m_cntMonNum < m_stageInfo[m_curPage].scrPerMon) {
			switch (m_monTable[0]) {
			case 0:
				break;
			default:
				// Kinds 200 and above spawn whenever there is room. Lower kinds spawn only while
				// m_appearGen is 0, which DelMonLnk resets when such a monster is removed.
				if ((m_monTable[0] >= 200) || (m_appearGen == 0)) {
					if (m_CntCreatMon != 0) {
						// A random spawn point supplies the tile position and the facing.
						cnt = rand(m_CntCreatMon);
						gameplay2.CreatMonLnk(m_monTable[0],
								(int) m_PosCreatMon[cnt].tx,
								(int) m_PosCreatMon[cnt].ty,
								(int) m_PosCreatMon[cnt].dir);
						m_monTable[1]--;
						// When the current kind is used up, the queue moves forward one pair. The
						// copy reads up to index 13, so the table holds at least 14 entries.
						if (m_monTable[1] < 1) {
							for (int i = 0; i < 12; i++) {
								m_monTable[i] = m_monTable[i + 2];
							}
						}
					}
				}
				break;
			}
		}
	}

	/**
	 * Handles keys while the pause menu is open. m_playMenu.flag selects the screen (1 main list,
	 * 2 quick-slot setup, 3 options, 4 help, the same mapping drawscreen_game_play draws),
	 * m_menuFlag[1] is the cursor and m_menuNum the item count. Changes set reDraw or reScreen so
	 * the screen is repainted.
	 */
	void CheckPlayMenu() {
		// Both arrays are indexed by the main-list cursor. nextFlag gives the screen an item opens
		// (0 for items handled directly) and nextMenuNum gives that screen's item count; for
		// example, item 3 opens screen 2 with 5 entries.
		byte[] nextFlag = { 0, 3, 0, 2, 4, 0, 0 };
		byte[] nextMenuNum = { 0, 3, 0, 5, 3, 0, 0 };
		switch (key) {
		case AVK_SOFT2:
			reScreen = 1;
			// SOFT2 toggles the menu. Closing frees the menu strings and images 10 and 17 and
			// restores the tick rate for m_spdFlag. Opening restores the cursor saved when a
			// sub-screen was last entered and sets 7 main items.
			if (m_playMenu.flag == 1) {
				FreeMenuStr();
				Img_Game[10] = null;
				Img_Game[17] = null;
				m_playMenu.flag = 0;
				putSound(-1);
				tickPerFrame = g_spdTick[m_spdFlag];
			} else {
				m_playMenu.flag = 1;
				m_menuFlag[1] = m_menuSelNum[0];
				m_menuFlag[2] = m_menuStNum[0];
				m_menuNum = 7;
			}
			break;
		// Left and right move the cursor with wrap-around on screens 2 and 4, and change the
		// selected option on screen 3.
		case AVK_4:
		case AVK_LEFT:
			switch (m_playMenu.flag) {
			case 2:
			case 4:
				m_menuFlag[1]--;
				if (m_menuFlag[1] < 0) {
					m_menuFlag[1] = m_menuNum - 1;
				}
				m_playMenu.reDraw = 1;
				break;
			case 3:
				SetEnvironment(0);
				m_playMenu.reDraw = 1;
				break;
			}
			break;
		case AVK_6:
		case AVK_RIGHT:
			switch (m_playMenu.flag) {
			case 2:
			case 4:
				m_menuFlag[1]++;
				if (m_menuFlag[1] >= m_menuNum) {
					m_menuFlag[1] = 0;
				}
				m_playMenu.reDraw = 1;
				break;
			case 3:
				SetEnvironment(1);
				m_playMenu.reDraw = 1;
				break;
			}
			break;
		case AVK_2:
		case AVK_UP:
			switch (m_playMenu.flag) {
			case 1:
			case 3:
				m_menuFlag[1]--;
				if (m_menuFlag[1] < 0) {
					m_menuFlag[1] = m_menuNum - 1;
				}
				// The options screen skips entry 1. The main list skips entry 2 (save) under the
				// same condition that refuses saving on selection; for example, going up from 3
				// then lands on 1.
				if ((m_menuFlag[1] == 1) && (m_playMenu.flag == 3)) {
					m_menuFlag[1] = 0;
				}
				if ((m_menuFlag[1] == 2)
						&& (m_playMenu.flag == 1)
						&& ((m_monNum > 0) || (playEndFlag != 0) || (m_monTable[0] != 0))) {
					m_menuFlag[1]--;
				}
				CheckStMenuFlag();
				m_playMenu.reDraw = 1;
				break;
			}
			break;
		case AVK_8:
		case AVK_DOWN:
			switch (m_playMenu.flag) {
			case 1:
			case 3:
				m_menuFlag[1]++;
				if (m_menuFlag[1] >= m_menuNum) {
					m_menuFlag[1] = 0;
				}
				if ((m_menuFlag[1] == 1) && (m_playMenu.flag == 3)) {
					m_menuFlag[1] = 2;
				}
				// Moving down applies the same skips, so on the options screen it goes from 0
				// straight to 2.
				if ((m_menuFlag[1] == 2)
						&& (m_playMenu.flag == 1)
						&& ((m_monNum > 0) || (playEndFlag != 0) || (m_monTable[0] != 0))) {
					m_menuFlag[1]++;
				}
				CheckStMenuFlag();
				m_playMenu.reDraw = 1;
				break;
			}
			break;
		case AVK_5:
		case AVK_SELECT:
			if (m_playMenu.flag == 2) {
				// On the quick-slot screen the item goes to slot 0. If it is already there (-1),
				// slot 1 is tried, which swaps the two slots.
				reScreen = ChangeToolBtn(0);
				if (reScreen == -1) {
					reScreen = ChangeToolBtn(1);
				}
			} else {
				// Cursor 4 while m_menuFlag[0] is 10 leaves play for the main menu, keeping the
				// current state in statePre.
				if ((m_menuFlag[0] == 10) && (m_menuFlag[1] == 4)) {
					m_menuFlag[0] = 5;
					m_menuFlag[1] = 3;

					statePre = state;
					state = GAME_MAIN;
					gamemenu.MainMenu_avk_select();

				} else {
					if (m_playMenu.flag == 1) {
						// Entering a sub-screen saves the main-list cursor and start in
						// m_menuSelNum[0] and m_menuStNum[0] for the next opening, then resets the
						// cursor.
						if (nextFlag[m_menuFlag[1]] != 0) {
							m_playMenu.flag = nextFlag[m_menuFlag[1]];
							m_menuNum = nextMenuNum[m_menuFlag[1]];
							reScreen = 1;
							m_menuSelNum[0] = (short) m_menuFlag[1];
							m_menuStNum[0] = (short) m_menuFlag[2];
							m_menuFlag[1] = 0;
							m_helpKind = 3;
						} else {
							switch (m_menuFlag[1]) {
							case 0:
								reScreen = 1;
								FreeMenuStr();
								Img_Game[10] = null;
								Img_Game[17] = null;
								m_playMenu.flag = 0;
								putSound(-1);
								tickPerFrame = g_spdTick[m_spdFlag];
								break;
							// Saving is refused with message 7 while monsters are alive, the stage
							// end is pending or spawns are still queued. A non-zero GameSave
							// result shows message 0.
							case 2:
								if ((m_monNum > 0) || (playEndFlag != 0)
										|| (m_monTable[0] != 0)) {
									m_message.SetMessage(7);
								} else {
									if (GameSave() != 0) {
										m_message.SetMessage(0);
									}
								}
								break;
							case 5:
								m_message.SetMessage(5);
								break;
							case 6:
								m_message.SetMessage(28);
								reScreen = 1;
								break;
							}
						}
					} else if (m_playMenu.flag == 3) {
						SetEnvironment(1);
						m_playMenu.reDraw = 1;
					}
				}
			}
			break;
		}
	}

	/**
	 * Keeps m_playSec as the time elapsed since m_startTick, in GET_SECONDS units divided by 1000.
	 * With countTime 0, or after a gap of more than 1000 units since the last call, m_startTick
	 * moves forward by that gap, so paused spans and long stalls are not counted. m_curTick[1]
	 * always keeps the previous reading.
	 */
	void CheckPlayTime(int countTime) {
		m_curTick[0] = GET_SECONDS();
		if ((countTime == 0) || ((m_curTick[0] - m_curTick[1]) > 1000)) {
			m_startTick += m_curTick[0] - m_curTick[1];
		} else {
			m_playSec = (int) ((m_curTick[0] - m_startTick) / 1000L);
		}
		m_curTick[1] = m_curTick[0];
	}

	/**
	 * Clips a proposed move so pPos stays inside the current screen cell scrNum and returns the
	 * adjusted {moveX, moveY}; pPos itself is not changed. When delayFlag is 1, reaching an edge
	 * requests a scroll through CheckScroll (2 left, 4 right, 3 up, 1 down).
	 */
	int[] CheckScr(POINT pPos, int moveX, int moveY) {
		short[] borderX = { 18, 144, 270, 396, 522, 648, 774, 900, 1026, 1152,
				1278 };
		
		// Scaling by 3/2 gives borders at 27 + 189*i, so each screen spans 189 px, seven 27-px
		// tiles, on both axes; for example, 144 becomes 216.
		for (int i = 0; i < borderX.length; i++) {
			borderX[i] = (short) (borderX[i] * 3/2);
		}
		
		POINT newPos = new POINT();
		newPos.x = (short) (pPos.x + moveX);
		newPos.y = (short) (pPos.y + moveY);
		// Horizontal limits sit 12 px inside the borders: for scrNum.x 1, x is kept between 228
		// and 393.
		if (newPos.x < borderX[scrNum.x] + 12) {
			moveX = borderX[scrNum.x] + 12 - pPos.x;
			if (delayFlag == 1) {
				CheckScroll(2);
			}
		} else {
			if (newPos.x > borderX[scrNum.x + 1] - 12) {
				moveX = borderX[scrNum.x + 1] - 12 - pPos.x;
				if (delayFlag == 1) {
					CheckScroll(4);
				}
			}
		}
		// Vertical limits are the top border plus 10 and the next border plus 10; for scrNum.y 0
		// that is 37 to 226.
		if (newPos.y < borderX[scrNum.y] + 10) {
			moveY = borderX[scrNum.y] + 10 - pPos.y;
			if (delayFlag == 1) {
				CheckScroll(3);
			}
		} else {
			if (newPos.y > borderX[scrNum.y + 1] + 10) {
				moveY = borderX[scrNum.y + 1] + 10 - pPos.y;
				if (delayFlag == 1) {
					CheckScroll(1);
				}
			}
		}

		return new int[] { moveX, moveY };
	}

	/**
	 * Starts a screen change in direction k (1 down, 2 left, 3 up, 4 right). It acts only once
	 * FrameChangeVar has counted delay below zero and the current page allows that exit
	 * (movDir[k-1]). Pages are numbered row-major with AllW/7 pages per row, so up and down move
	 * by a whole row. It records scrollFlag for FrameChangeVar and DrawScroll, drops the four
	 * edge-arrow images and resets frame.
	 */
	void CheckScroll(int k) {
		if ((delay < 0) && (m_stageInfo[m_curPage].movDir[(k - 1)] != 0)) {
			scrollFlag = (short) k;
			switch (k) {
			case 1:
				m_curPage += m_sMapInfo.InfoHeader.AllW / 7;
				break;
			case 2:
				m_curPage--;
				break;
			case 3:
				m_curPage -= m_sMapInfo.InfoHeader.AllW / 7;
				break;
			case 4:
				m_curPage++;
				break;
			}
			for (int i = 0; i < 4; i++) {
				Img_Game[i + 21] = null;
			}
			for (int i = 0; i < 2; i++) {
			}
			frame = 0;
		}
	}

	/**
	 * Shortens a one-axis move of moveNum pixels until the body's leading edge lands on free
	 * tiles, and returns the shortened move (0 if fully blocked). The body spans x-12 to x+12 and
	 * y-20 to y+6: directions 2 and 6 probe the left or right edge, 0 and 4 the bottom or top. A
	 * tile is blocked when bit 0 of its Attr entry is set or its Layer2 entry is non-zero.
	 */
	int CheckTile(POINT pPos, int moveNum, int moveDir) {
		int deadFlag = 0;
		int[] tileX = new int[2];
		int[] tileY = new int[2];
		int[] tileCenter = new int[2];
		int[] movNum = new int[2];
		do {
			deadFlag=0;
			switch (moveDir) {
			case 2:
				tileY[0] = (pPos.y - 20) / 27;
				tileY[1] = (pPos.y + 6) / 27;
				tileX[0] = tileX[1] = (pPos.x + moveNum - 12) / 27;
				break;
			case 6:
				tileY[0] = (pPos.y - 20) / 27;
				tileY[1] = (pPos.y + 6) / 27;
				tileX[0] = tileX[1] = (pPos.x + moveNum + 12) / 27;
				break;
			case 0:
				tileX[0] = (pPos.x - 12) / 27;
				tileX[1] = (pPos.x + 12) / 27;
				tileY[0] = tileY[1] = (pPos.y + moveNum + 6) / 27;
				break;
			case 4:
				tileX[0] = (pPos.x - 12) / 27;
				tileX[1] = (pPos.x + 12) / 27;
				tileY[0] = tileY[1] = (pPos.y + moveNum - 20) / 27;
				break;
			}

			for (int j = 0; j < 2; j++) {
				// Two tiles are probed, one at each end of the edge, and Math.min keeps the index
				// inside InfoFile.
				tileCenter[j] = tileY[j] * m_sMapInfo.InfoHeader.AllW + tileX[j];
				if ((m_sMapInfo.InfoFile[Math.min(m_sMapInfo.Attr
								+ tileCenter[j], m_sMapInfo.InfoFile.length-1)] &1) != 0
						|| m_sMapInfo.InfoFile[Math.min(m_sMapInfo.Layer2
								+ tileCenter[j], m_sMapInfo.InfoFile.length-1)] != 0) {
					deadFlag++;
				}
			}
			if (deadFlag == 0) {
				return moveNum;
			}

			// Only element [1] of CollisionReduce is used, so each blocked pass takes 1 px off
			// moveNum toward zero. Example: a move of 5 that is blocked at 5 and 4 but free at 3
			// returns 3.
			movNum = CollisionReduce(deadFlag, moveNum);
			moveNum = movNum[1];
			if (moveNum == 0) {
				return 0;
			}
		} while (moveNum != 0);
		return moveNum;
	}

	/**
	 * Tests two boxes (x, y, width, height) for overlap: they overlap when the centre distance on
	 * each axis is strictly less than half the summed sizes. Example: a 2x11 box at (100, 50) and
	 * a 17x18 box at (95, 45) have centres (101, 55) and (103, 54). Distances 2 and 1 are below 9
	 * and 14, so they overlap; boxes whose edges only touch do not.
	 */
	boolean CollisionCheck(int x1, int y1, int dx1, int dy1, int x2, int y2,
			int dx2, int dy2) {

		int length_x = (dx1 + dx2) / 2;
		int length_y = (dy1 + dy2) / 2;

		int cx1 = dx1 / 2 + x1;
		int cy1 = dy1 / 2 + y1;
		int cx2 = dx2 / 2 + (x2);
		int cy2 = dy2 / 2 + (y2);

		int hit_distance_x = cx1 - cx2;
		int hit_distance_y = cy1 - cy2;

		hit_distance_x = __abs(hit_distance_x);
		hit_distance_y = __abs(hit_distance_y);

		return (hit_distance_x < length_x) && (hit_distance_y < length_y);
	}

	/**
	 * Stops a mover from walking into another body and returns the adjusted {moveX, moveY}. With
	 * num 0 or above the mover is monster num and only the hero blocks it; with a negative num the
	 * mover is the hero and every monster not in act 3 blocks. A body blocks only when the step
	 * brings the mover nearer to it and ends within distance 20. The move then shrinks 1 px per
	 * axis while the new position stays within 27 px of the body on both axes, at most 17 times.
	 */
	int[] CollisionMon(POINT pPos, int moveX, int moveY, int num) {
		int i, j;
		int count;
		int[] reduced;
		POINT newPos = new POINT();

		newPos.x = (short) (pPos.x + moveX);
		newPos.y = (short) (pPos.y + moveY);
		if (num > -1) {
			if ((GetDist2(newPos, m_sHero.pos[0]) < GetDist2(pPos,
					m_sHero.pos[0]))
					&& (GetDist2(newPos, m_sHero.pos[0]) < 20)) {
				count = 0;
				do {
					if ((__abs(newPos.x - m_sHero.pos[0].x) <= 27)
							&& (__abs(newPos.y - m_sHero.pos[0].y) <= 27)) {
						reduced = CollisionReduce(moveX, moveY);
						moveX = reduced[0];
						moveY = reduced[1];
						newPos.x = (short) (pPos.x + moveX);
						newPos.y = (short) (pPos.y + moveY);
					} else {
						break;
					}
					count++;
				} while (count <= 16);
			}
		} else {
			for (i = 0; i < m_monNum; i++) {
				j = m_seqMon[i];
				if (m_sMon[j].act[0] != 3 && (GetDist2(newPos, m_sMon[j].pos[0]) < GetDist2(pPos,
						m_sMon[j].pos[0]))
						&& (GetDist2(newPos, m_sMon[j].pos[0]) < 20)) {
					count = 0;
					do {
						if ((__abs(newPos.x - m_sMon[j].pos[0].x) <= 27)
								&& (__abs(newPos.y - m_sMon[j].pos[0].y) <= 27)) {
							reduced = CollisionReduce(moveX, moveY);
							moveX = reduced[0];
							moveY = reduced[1];
							newPos.x = (short) (pPos.x + moveX);
							newPos.y = (short) (pPos.y + moveY);
						} else {
							break;
						}
						count++;
					} while (count <= 16);
				}
			}
		}

		return new int[] { moveX, moveY };
	}

	/**
	 * Moves each component one step toward zero and leaves zeros alone; for example, (3, -1)
	 * becomes (2, 0).
	 */
	int[] CollisionReduce(int moveX, int moveY) {
		if (moveX > 0) {
			moveX--;
		} else {
			if (moveX < 0) {
				moveX++;
			}
		}
		if (moveY > 0) {
			moveY--;
		} else {
			if (moveY < 0) {
				moveY++;
			}
		}

		return new int[] { moveX, moveY };
	}

	/**
	 * Applies one move to pPos in place and returns the direction actually used; num selects the
	 * mover as in CollisionMon. Direction 8 takes the move from the mover's movCenter (set by
	 * SeekMoveTile); other directions run CheckTile per axis. Cardinal moves cut to 0 return -1.
	 * For diagonals 1, 3, 5 and 7, a blocked axis leaves the free axis rechecked at its
	 * GetDist(..., 1) length, and that axis's cardinal direction is returned. The result is then
	 * clipped by CheckScr and CollisionMon.
	 */
	int CollisionTile(POINT pPos, int moveX, int moveY, int moveDir, int num) {
		int correctX = 0;
		int correctY = 0;
		POINT movCenter = new POINT();
		if (moveDir == 8) {
			if (num < 0) {
				movCenter = m_sHero.movCenter;
			} else {
				movCenter = m_sMon[num].movCenter;
			}
			correctX = movCenter.x;
			correctY = movCenter.y;
		} else {
			if (moveX > 0) {
				correctX = CheckTile(pPos, moveX, 6);
			} else if (moveX < 0) {
				correctX = CheckTile(pPos, moveX, 2);
			}

			if (moveY > 0) {
				correctY = CheckTile(pPos, moveY, 0);
			} else if (moveY < 0) {
				correctY = CheckTile(pPos, moveY, 4);
			}
		}
		// A blocked cardinal move returns -1 without touching pPos, which is what lets MonAction
		// try SeekMoveTile.
		switch (moveDir) {
		case 0:
		case 4:
			if (correctY == 0) {
				return -1;
			}
			break;
		case 1:
			if ((correctX == 0) || (correctY == 0)) {
				if (correctX != 0) {
					correctX = CheckTile(pPos, GetDist(moveX, 1), 2);
					moveDir = 2;
				} else {
					if (correctY != 0) {
						correctY = CheckTile(pPos, GetDist(moveY, 1), 0);
						moveDir = 0;
					} else {
						return -1;
					}
				}
			}
			break;
		case 2:
		case 6:
			if (correctX == 0) {
				return -1;
			}
			break;
		case 3:
			if ((correctX == 0) || (correctY == 0)) {
				if (correctX != 0) {
					correctX = CheckTile(pPos, GetDist(moveX, 1), 2);
					moveDir = 2;
				} else {
					if (correctY != 0) {
						correctY = CheckTile(pPos, GetDist(moveY, 1), 4);
						moveDir = 4;
					} else {
						return -1;
					}
				}
			}
			break;
		case 5:
			if ((correctX == 0) || (correctY == 0)) {
				if (correctX != 0) {
					correctX = CheckTile(pPos, GetDist(moveX, 1), 6);
					moveDir = 6;
				} else {
					if (correctY != 0) {
						correctY = CheckTile(pPos, GetDist(moveY, 1), 4);
						moveDir = 4;
					} else {
						return -1;
					}
				}
			}
			break;
		case 7:
			if ((correctX == 0) || (correctY == 0)) {
				if (correctX != 0) {
					correctX = CheckTile(pPos, GetDist(moveX, 1), 6);
					moveDir = 6;
				} else {
					if (correctY != 0) {
						correctY = CheckTile(pPos, GetDist(moveY, 1), 0);
						moveDir = 0;
					} else {
						return -1;
					}
				}
			}
			break;
		// For direction 8 the returned direction follows the sign of movCenter, checking x before
		// y.
		case 8:
			new POINT();
			if (num == -1) {
				movCenter = m_sHero.movCenter;
			} else {
				movCenter = m_sMon[num].movCenter;
			}
			correctX = movCenter.x;
			correctY = movCenter.y;
			if (movCenter.x > 0) {
				moveDir = 6;
			} else {
				if (movCenter.x < 0) {
					moveDir = 2;
				} else {
					if (movCenter.y > 0) {
						moveDir = 0;
					} else {
						if (movCenter.y < 0) {
							moveDir = 4;
						}
					}
				}
			}
			break;
		}
		int[] moveDist = {correctX, correctY};
		// The screen clip runs before the body check, so CollisionMon sees the move that can
		// actually happen.
		moveDist = CheckScr(pPos, correctX, correctY);
		correctX = moveDist[0];
		correctY = moveDist[1];
		if ((correctX != 0) || (correctY != 0)) {
			moveDist = CollisionMon(pPos, correctX, correctY, num);
			correctX = moveDist[0];
			correctY = moveDist[1];
			// A move that tiles and borders allowed but another body cancelled completely returns
			// 9.
			if ((correctX == 0) && (correctY == 0)) {
				moveDir = 9;
			}
		}
		pPos.x = (short) (correctX + pPos.x);
		pPos.y = (short) (correctY + pPos.y);
		
		return moveDir;
	}

	/**
	 * Charges the vigor cost of action useVigor (from checkConsumeVigor) and returns the amount
	 * taken. When the hero cannot afford it, vigor is left alone and 0 is returned; an action with
	 * no cost also returns 0.
	 */
	int ConsumeVigor(int useVigor) {
		useVigor = checkConsumeVigor(useVigor);
		if (useVigor > m_sHero.vigor) {
			useVigor = 0;
		} else {
			m_sHero.vigor -= useVigor;
		}
		return useVigor;
	}

	/**
	 * Fires an arrow from monster num into the first free m_sArrow slot of three; when all three
	 * are in flight, nothing happens. The start point is offset by the table entry for the
	 * monster's 4-way facing (dir >> 1), and the arrow takes the monster's atk for SetHitHero.
	 */
	void CreatArrow(int num) {
		byte[] offX = { -1, -15, -1, 5 };
		byte[] offY = { -5, -13, -30, -13 };
		int dir, i;
		dir = m_sMon[num].dir[0] >> 1;
		for (i = 0; i < 3; i++) {
			if (m_sArrow[i].sw == 0) {
				m_sArrow[i].sw = 1;
				m_sArrow[i].pos[0].x = m_sArrow[i].pos[1].x = (short) (offX[dir] + m_sMon[num].pos[0].x);
				m_sArrow[i].pos[0].y = m_sArrow[i].pos[1].y = (short) (offY[dir] + m_sMon[num].pos[0].y);
				m_sArrow[i].dir = (byte) dir;
				m_sArrow[i].frame = 0;
				m_sArrow[i].atk = m_sMon[num].atk;
				// Odd 4-way directions (left, right) give an 11x2 box and even ones (down, up) a
				// 2x11 box.
				if ((dir & 1) != 0) {
					m_sArrow[i].w = 11;
					m_sArrow[i].h = 2;
				} else {
					m_sArrow[i].w = 2;
					m_sArrow[i].h = 11;
				}
				break;
			}
		}
	}

	/**
	 * Removes monster num from play: awards fame, places a drop, counts the kill, closes the gap
	 * in m_seqMon and lowers m_monNum. If num is not among the first m_monNum entries of m_seqMon,
	 * nothing changes.
	 */
	void DelMonLnk(int num) {
		int i, j, dropItem = 0;
		for (i = 0; i < m_monNum; i++) {
			if (m_seqMon[i] != num) {
				continue;
			}

			// Kinds below 200 give drop kind 1, or 2 once playEndFlag is set, and fame of twice
			// their level. They also release their own images: the sword sheet unless it is the
			// hero's, and Spr_Mon 3 to 8. Other kinds give drop kind 0 and fame equal to their
			// level.
			if (m_sMon[num].monNum < 200) {
				if (playEndFlag != 0) {
					dropItem = 2;
				} else {
					dropItem = 1;
				}
				m_getFame += (m_sMon[num].level << 1);
				if (m_general.dist != m_sHero.swordFlag) {
					Img_Game[m_general.dist + 40] = null;
				}
				Img_Mon_C[1] = null;
				for (j = 3; j < 9; j++) {
					Spr_Mon[j] = null;
				}
				m_appearGen = 0;
			} else {
				m_getFame += m_sMon[num].level;
			}
			PutDropItem(dropItem, m_sMon[num].pos[0]);
			// Kind 203 counts as three kills.
			if (m_sMon[num].monNum == 203) {
				m_sHero.killCnt += 3;
			} else {
				m_sHero.killCnt++;
			}
			// Later entries move down one place; the copy reads index 6, so m_seqMon holds at
			// least 7 entries.
			for (j = i; j < 6; j++) {
				m_seqMon[j] = m_seqMon[j + 1];
			}
			m_sMon[num].sw = 0;
			m_monNum--;
			// Kind 202 leaves m_cntMonNum unchanged.
			if (m_sMon[num].monNum != 202) {
				m_cntMonNum--;
			}
			break;
		}
	}

	/**
	 * Draws the panel for the last enemy struck: the name right-aligned 8 px from the screen edge,
	 * a level badge with its number, and an hp bar m_enmInfo.hp pixels wide, capped at 62. It then
	 * marks the area for tile overdraw.
	 */
	void DrawEnmInfo() {
		m_strSize = BFont2_GetStrWidth(m_enmInfo.str);
		int x = scrSize.x - fontWhite.charsWidth(m_enmInfo.str.toCharArray(), 0, m_enmInfo.str.length()) - 8 ;

		// The name is drawn four times in black at one-pixel offsets around (x, 2) and once in
		// white on top, which gives a one-pixel outline.
		GVDrawer.setFont(fontBlack);
		DrawStr(m_enmInfo.str, x, 3, 0);
		DrawStr(m_enmInfo.str, x - 1, 2, 0);
		DrawStr(m_enmInfo.str, x + 1, 2, 0);
		DrawStr(m_enmInfo.str, x, 1, 0);

		GVDrawer.setFont(fontWhite);
		DrawStr(m_enmInfo.str, x, 2, 0);

		m_strSize = GetNumLen(m_enmInfo.lv);
		DrawBMP_Con(Img_Game[31], scrSize.x - Img_Game[31].getWidth() - 27 - 5
				- 7, fontWhite.getHeight() + 2, Img_Game[31].getWidth(),
				Img_Game[31].getHeight(), 0, 0);
		SJ_DrawNumber(
				m_enmInfo.lv,
				(scrSize.x - 15),
				fontWhite.getHeight() + 1 + 17,
				9,
				12,
				Img_Game[20], 0, 0, -1);
		AEERect rtRect = null;
		if (m_enmInfo.hp > 0) {


			// The bar is built from shrinking fills. Each inner fill starts one pixel lower and is
			// two pixels shorter, so a 7-px bar gets black (7), dark red (5), red (3) and an
			// orange centre line (1). The first inner fill is also one pixel narrower on each
			// side.
			rtRect = new AEERect(scrSize.x - 62+m_offX - 7,
					fontWhite.getHeight() + 2 + 12+m_offY,
					m_enmInfo.hp > 62 ? 62 : m_enmInfo.hp, 7);
			IDISPLAY_FillRect(rtRect, MAKE_RGB(0, 0, 0));

			rtRect.y++;
			rtRect.dy -= 2;
			rtRect.x++;
			rtRect.dx = rtRect.dx - 2;
			IDISPLAY_FillRect(rtRect, MAKE_RGB(107, 0, 0));
			rtRect.y++;
			rtRect.dy -= 2;
			IDISPLAY_FillRect(rtRect, MAKE_RGB(181, 0, 0));
			rtRect.y++;
			rtRect.dy -= 2;
			IDISPLAY_FillRect(rtRect, MAKE_RGB(255, 73, 0));
		}

		gameplay2.CheckOverTile(scrPos.x + 170, scrPos.y, 68, 40);
	}

	/**
	 * Draws hit-effect frame num from sheet Img_Game[43], with the frame's anchor (ancX, ancY) on
	 * the given screen point.
	 */
	void DrawHitFrame(int num, int posX, int posY) {
		DrawBMP_Con(Img_Game[43], posX - Spr_HitEff[num].ancX, posY
				- Spr_HitEff[num].ancY, (int) Spr_HitEff[num].w,
				(int) Spr_HitEff[num].h, Spr_HitEff[num].x, Spr_HitEff[num].y);
	}

	/**
	 * Draws live drop items centred on their positions and animates destroyed objects. Screen
	 * coordinates are map pixels minus scrPos, while gameplay2.CheckOverTile receives map pixels.
	 */
	void DrawObj() {
		int i;
		for (i = 0; i < m_dropNum; i++) {
			if (m_sDropItem[i].idx != 0) {
				DrawBMP_Con(m_sDropItem[i].img, m_sDropItem[i].pos.x - scrPos.x
						- (m_sDropItem[i].width >> 1), m_sDropItem[i].pos.y
						- scrPos.y - (m_sDropItem[i].height >> 1),
						m_sDropItem[i].width, m_sDropItem[i].height,
						m_sDropItem[i].imgIdx * m_sDropItem[i].width, 0);
				gameplay2.CheckOverTile(m_sDropItem[i].pos.x
						- (m_sDropItem[i].width >> 1), m_sDropItem[i].pos.y
						- (m_sDropItem[i].height >> 1), m_sDropItem[i].width,
						m_sDropItem[i].height);
			}
		}
		for (i = 0; i < m_objNum; i++) {
			// A non-zero frame means the object is being destroyed. frame counts down from 12, and
			// bit 1 switches between the object's tile and the background, so the image flips
			// every two frames.
			if ((m_sObj[i].sw != 0) && (m_sObj[i].frame != 0)) {
				m_sObj[i].frame--;
				if ((m_sObj[i].frame & 2) != 0) {
					DrawBMP_Con(imgTile[m_sObj[i].tileIdx], m_sObj[i].posTile.x
							* 27 - scrPos.x, m_sObj[i].posTile.y * 27
							- scrPos.y, 27, 27, 0, 0);
				} else {
					int startX = m_sObj[i].posTile.x * 27 - scrPos.x;
					int startY = m_sObj[i].posTile.y * 27 - scrPos.y;
					
					// The background patch is cut from Img_Game[7] at the scroll offset. If that
					// image is missing or the source x falls outside it, the method returns at
					// once, so later objects are neither drawn nor counted down in this call.
					if(Img_Game[7] == null || scrOff.x + startX < 0 || scrOff.x + startX > Img_Game[7].getWidth())
						return;
					
					DrawBMP_Con(
							Img_Game[7],
							startX,
							startY,
							27,
							27,
							startX + scrOff.x,
							startY + scrOff.y
							);
				}

				// When the countdown ends, the object leaves a kind-3 drop and is switched off.
				if (m_sObj[i].frame == 0) {
					PutDropItem(3, m_sObj[i].pos);
					m_sObj[i].sw = 0;
				}
			}
		}
	}

	/**
	 * Repaints the Layer2 tiles of the visible area on top of characters, but only in cells
	 * flagged in m_checkOverTile, indexed [row][column]. The stored cell value is a 1-based index
	 * into m_tileTable, whose entry is again a 1-based index into imgTile, hence the two
	 * subtractions.
	 */
	void DrawObjTile() {
		int i, j;
		int posNum;
		int tNum;
		for (i = 0; i < tilePerScr.x; i++) {
			for (j = 0; j < tilePerScr.y; j++) {
				if (m_checkOverTile[j][i] != 0) {
					posNum = (startTileY+j) * m_sMapInfo.InfoHeader.AllW + startTileX + i;
					if (m_sMapInfo.InfoFile[posNum + m_sMapInfo.Layer2] != 0) {
						tNum = m_sMapInfo.InfoFile[posNum + m_sMapInfo.Layer2] - 1;
						tNum = m_tileTable[tNum] - 1;
						DrawBMP_Con(imgTile[tNum], (startTileX+i) * 27
								- scrPos.x, (startTileY+j) * 27 - scrPos.y, 27, 27, 0,
								0);
					}
				}
			}
		}
	}

	/**
	 * Draws each quick slot that holds an item: the item icon from Img_Game[0] at 28 px per id, a
	 * badge, the count and an animated frame. The icon's x is m_centerX-72 for slot 0 and
	 * m_centerX+44 for slot 1.
	 */
	void DrawQuickSlot() {
		int i;
		int[] iconFrame = { 0, 1, 2, 1 };
		for (i = 0; i < 2; i++) {
			if (m_sHero.medInv[m_sHero.quickFlag[i]].idx != 0) {
				IDISPLAY_BitBlt(
						m_centerX+(i * 2 - 1)
								* ((1 - i) * 28 + 44 + 0),
						scrTrueSize.y - 33 - 0-17, 28, 28, Img_Game[0],
						(m_sHero.medInv[m_sHero.quickFlag[i]].idx - 1) * 28, 0);
				IDISPLAY_BitBlt(m_centerX+(i * 2 - 1)
						* ((1 - i) * 11 + 38 + 0),
						scrTrueSize.y - 16 - 0-17, 11, 12,
						Img_Game[20], 98, 0);
				DrawNumber1(m_sHero.medInv[m_sHero.quickFlag[i]].cnt, m_centerX+(i * 2 - 1)
						* (i * 10 + 28 + 0), scrTrueSize.y - 18
						- 0-17);

				// iconFrame runs 0, 1, 2, 1 with iThreadCnt. A tap recorded by checkPlayTouchUi
				// shows pressed frame 3 for exactly one draw and is then cleared.
				if(!checkQuickSlotIconTouch[i]) {
					GVDrawer.drawClipImageEx(GVDrawer.getGraphics(),
							imgQuickSlotIcon[i][iconFrame[(iThreadCnt % 4)]],
							m_centerX+(i * 2 - 1) * ((1 - i) * 28 + 44 + 0) - 9 - (i==0?0:16), scrTrueSize.y - 33 - 0 - 9-17, 62, 46, 0,
							0, 62, 46);
				} else {
					checkQuickSlotIconTouch[i] = false;
					GVDrawer.drawClipImageEx(GVDrawer.getGraphics(),
							imgQuickSlotIcon[i][3],
							m_centerX+(i * 2 - 1) * ((1 - i) * 28 + 44 + 0) - 9 - (i==0?0:16), scrTrueSize.y - 33 - 0 - 9-17, 62, 46, 0,
							0, 62, 46);
				}
			}
		}
	}

	/**
	 * Draws a screen change requested by CheckScroll. It shifts the tile window by 7 tiles, one
	 * screen, in the scrollFlag direction, rebuilds Img_Game[7] with gameplay2.PutMap, copies it
	 * to the display and draws the characters. frame gains 7 per call, so entering with frame 0 or
	 * 1 finishes in one call. Play then resumes, m_scrCnt rises, delayFlag 2 with delay 1 queues
	 * message 8 through FrameChangeVar, and LoadMon runs.
	 */
	void DrawScroll() {
		switch (scrollFlag) {
		case 1:
			startTileY += 7;
			frame += 6;
			gameplay2.PutMap(Img_Game[7], tilePerScr.x, tilePerScr.y,
					startTileX, startTileY, 0);
			break;
		case 2:
			startTileX -= 7;
			frame += 6;
			gameplay2.PutMap(Img_Game[7], tilePerScr.x, tilePerScr.y,
					startTileX, startTileY, 0);
			break;
		case 3:
			startTileY -= 7;
			frame += 6;
			gameplay2.PutMap(Img_Game[7], tilePerScr.x, tilePerScr.y,
					startTileX, startTileY, 0);
			break;
		case 4:
			startTileX += 7;
			frame += 6;
			gameplay2.PutMap(Img_Game[7], tilePerScr.x, tilePerScr.y,
					startTileX, startTileY, 0);
			break;
		default:
			break;
		}

		DrawBMP_Converted(Img_Game[7], m_offX, m_offY, scrSize.x, scrSize.y,
				scrOff.x, scrOff.y);

		// A zero move passed through CheckScr pulls the hero inside the limits of the current
		// scrNum cell.
		int[] moveDist = {0, 0};
		moveDist = CheckScr(m_sHero.pos[0], 0, 0);
		m_sHero.pos[0].x += moveDist[0];
		m_sHero.pos[0].y = (short) (m_sHero.pos[0].y + moveDist[1]);

		gameplay2.DrawCharac();
		if (frame > 1) {
			putSound(-1);
		}
		if (frame > 6) {
			state = GAME_PLAY;
			reScreen = 1;
			scrollFlag = 0;
			m_scrCnt++;
			delayFlag = 2;
			delay = 1;
			LoadMon();
		}
		frame++;
	}

	/**
	 * Draws the hero's sword from the sheet for the equipped sword (Img_Game index 40 plus
	 * swordFlag), anchored at the given screen point. The overdraw area is based on the hero's map
	 * position.
	 */
	void DrawSwordHero(int posX, int posY, STRUCT_SPRITE sprTmp) {
		DrawBMP_Con(Img_Game[m_sHero.swordFlag + 40], posX - sprTmp.ancX, posY
				- sprTmp.ancY, (int) sprTmp.w, (int) sprTmp.h, sprTmp.x,
				sprTmp.y);
		gameplay2.CheckOverTile((int) m_sHero.pos[0].x - sprTmp.ancX,
				(int) m_sHero.pos[0].y - sprTmp.ancY, sprTmp.w, sprTmp.h);
	}

	/**
	 * Draws the sword trail for monster num, or for the hero when num is negative. The sweeping
	 * actions (monster 19, hero 25) rotate the facing two steps every two frames, as in CheckHit;
	 * + binds before &, so the sum is taken modulo 8.
	 */
	void DrawSwordLight(int num, int distNum) {
		POINT tmp;
		int dir, i, frame;
		if (num > -1) {
			tmp = m_sMon[num].pos[0];
			if (m_sMon[num].act[0] == 19) {
				dir = m_sMon[num].dir[0]
						+ ((m_sMon[num].actFrame[0] >> 1) << 1) & 7;
			} else {
				dir = m_sMon[num].dir[0];
			}
		} else {
			tmp = m_sHero.pos[0];
			if (m_sHero.act[0] == 25) {
				dir = m_sHero.dir[0]
						+ ((m_sHero.actFrame[0] >> 1) << 1) & 7;
			} else {
				dir = m_sHero.dir[0];
			}
		}

		// Each 4-way facing owns six frames, two for each reach level distNum, and both frames of
		// the pair are drawn. Example: distNum 1 with facing 4 starts at 2 + 12 = 14 and draws
		// frames 14 and 15.
		frame = (distNum << 1) + ((dir >> 1) * 6);
		for (i = 0; i < 2; i++) {
			DrawBMP_Con(Img_Game[42], tmp.x - scrPos.x
					- Spr_SwordLight[frame].ancX, tmp.y - scrPos.y
					- Spr_SwordLight[frame].ancY,
					(int) Spr_SwordLight[frame].w,
					(int) Spr_SwordLight[frame].h, Spr_SwordLight[frame].x,
					Spr_SwordLight[frame].y);
			gameplay2.CheckOverTile(tmp.x - Spr_SwordLight[frame].ancX, tmp.y
					- Spr_SwordLight[frame].ancY, (int) Spr_SwordLight[frame].w,
					(int) Spr_SwordLight[frame].h);
			frame++;
		}
	}

	/**
	 * Draws the HUD. The enemy panel replaces the kill counter while its viewFlag is set. The
	 * soft-key labels (9 with the menu open, 1 otherwise) appear only in GAME_PLAY without a
	 * message, and the touch skill buttons are drawn last.
	 */
	void DrawUI() {
		gameplay2.DrawHp();
		if (m_enmInfo.viewFlag != 0) {
			DrawEnmInfo();
		}
		else
		{
			DrawNumber1(m_sHero.killCntView, 
					(scrSize.x - 4 - 7),
					20);
		}
		DrawQuickSlot();
		DrawPlayTime(0, 5, m_playSec);
		if ((state == GAME_PLAY) && (m_message.flag == 0)) {
			if (m_playMenu.flag != 0) {
				drawBtn(-1, 9);
			} else {
				drawBtn(-1, 1);
			}
		}
		
		drawSkillTouchUi();
	}

	/**
	 * Rolls the id of the item dropped for dropKind 0 to 4, or 0 for nothing. The first gate
	 * yields ids 1 to 11 or 102 to 200, and the second yields 10020 or 10040; these ranges match
	 * the image choice in PutDropItem.
	 */
	short FixDropItem(int dropKind) {
		byte i, j = 0;
		short dropNum = 0;
		int cnt;
		byte[] dropChance = { 10, 30, 60, 1, 100 };
		byte[] levelChance = { 69, 44, 24, 9, 0 };
		byte[][] prob = { { 0, 0, 33, 77, 100 }, { 5, 30, 55, 80, 100 },
				{ 30, 60, 90, 100, 100 }, { 40, 80, 100, 100, 100 },
				{ 80, 100, 100, 100, 100 } };
		// The first gate passes 5, 10, 20, 5 or 100 percent of the time per kind. Inside it,
		// dropChance chooses between a level-graded id from 101 up and a plain id from 1 to 11.
		// Kind 4 always passes and always takes the graded branch.
		if (rand(100) < new byte[] { 5, 10, 20, 5, 100 }[dropKind]) {
			if (rand(100) < dropChance[dropKind]) {
				// The first row whose levelChance the hero's level exceeds is used: level 50 uses
				// row 1 and level 5 uses row 4. A level of 0 or below matches no row and yields 0.
				for (i = 0; i < 5; i++) {
					if (m_sHero.level > levelChance[i]) {
						cnt = rand(100);
						for (j = 0; j < 5; j++) {
							if (cnt < prob[i][j]) {
								// The first column whose cumulative bound exceeds a 0-99 roll
								// gives j, and the id is 101 + j plus a multiple of 5 up to 95. In
								// row 0 a roll of 40 gives j 3, so the id is one of 104, 109, ...
								// 199.
								dropNum = (short) (101 + j + rand(20) * 5);
								break;
							}
						}
						break;
					}
				}
			} else {
				dropNum = (short) (rand(11) + 1);
			}
		} else {
			// Outside the first gate, a 25 percent roll gives 10040 when m_defFlag is 0 and 10020
			// when it is 1.
			if (rand(100) < 25) {
				dropNum = (short) ((m_defFlag ^ 1) * 20 + 10020);
			} else {
				dropNum = 0;
			}
		}
		return dropNum;
	}

	/**
	 * Closes a frame after drawing. It copies the current hero and monster position, facing,
	 * action and frame into index 1 as previous values, and applies the hero's buffered facing
	 * advDir. It also counts down timed buffs, the key history and the enemy fire effect, and runs
	 * the delayFlag timer that drives screen changes and stage messages.
	 */
	void FrameChangeVar() {
		int i, j;
		m_sHero.pos[1] = m_sHero.pos[0];
		m_sHero.posTile[1] = m_sHero.posTile[0];
		m_sHero.dir[1] = m_sHero.dir[0];
		m_sHero.dir[0] = m_sHero.advDir;
		m_sHero.act[1] = m_sHero.act[0];
		m_sHero.actFrame[1] = m_sHero.actFrame[0];
		m_sHero.atkFrame++;
		m_invertFlag = 0;
		// A timed bonus is cleared when its counter reaches 0; while either counter runs,
		// m_invertFlag is set.
		if (m_sHero.timeAddAtk > 0) {
			m_sHero.timeAddAtk--;
			if (m_sHero.timeAddAtk < 1) {
				m_sHero.tmpAddAtk = 0;
			}
			m_invertFlag = 1;
		}
		if (m_sHero.timeAddDef > 0) {
			m_sHero.timeAddDef--;
			if (m_sHero.timeAddDef < 1) {
				m_sHero.tmpAddDef = 0;
			}
			m_invertFlag = 1;
		}
		// The key history ages one place, and index 0 stays -1 unless a key is recorded this
		// frame, as CheckBuffKey expects.
		buffKey[4] = buffKey[3];
		buffKey[3] = buffKey[2];
		buffKey[2] = buffKey[1];
		buffKey[1] = buffKey[0];
		buffKey[0] = -1;
		reScrFlag = 0;
		m_effFlag = 0;
		// The enemy fire effect loaded by SetFireEff lives while m_effEFrame, which is reset to 7
		// on each hit, is 0 or above.
		if (Img_Eff_E_C != null) {
			m_effEFrame--;
			if (m_effEFrame < 0) {
				Spr_Eff_E = null;
				Img_Eff_E_C = null;
			}
		}
		for (i = 0; i < m_monNum; i++) {
			j = m_seqMon[i];
			m_sMon[j].pos[1] = m_sMon[j].pos[0];
			m_sMon[j].dir[1] = m_sMon[j].dir[0];
			m_sMon[j].act[1] = m_sMon[j].act[0];
			m_sMon[j].actFrame[1] = m_sMon[j].actFrame[0];
		}
		// During hero acts 28 to 30 the delay is held at 0, which postpones scroll and message
		// handling until the action ends.
		if ((m_sHero.act[0] == 28) || (m_sHero.act[0] == 29)
				|| (m_sHero.act[0] == 30)) {
			if (delayFlag != 0) {
				delay = 0;
			}
		} else {
			if (delayFlag != 0) {
				if (delay < 1) {
					switch (delayFlag) {
					case 1:
						// With delayFlag 1, a scroll already requested through CheckScroll
						// switches the state to GAME_SCRSCROLL. When delay reaches 0, the
						// edge-arrow images for the page's open exits are built and delay drops to
						// -1, the value CheckScroll waits for.
						if (scrollFlag != 0) {
							state = GAME_SCRSCROLL;
							delayFlag = 0;
							frame = 1;
						}
						if (delay == 0) {
							frame = 2;
							for (int k = 0; k < 4; k++) {
								if (m_stageInfo[m_curPage].movDir[k] != 0) {
									Img_Game[k + 21] = createMixImage(scrImgui
											.getStr(k + 17));
								}
							}
							delay--;
						}
						break;
					// Flags 2, 3 and 4 show messages 8, 9 and 10 once their countdown ends.
					// MonAction sets 3 and 4 after the last monster dies, and DrawScroll sets 2.
					case 2:
						m_message.SetMessage(8);
						delayFlag = 0;
						break;
					case 3:
						m_message.SetMessage(9);
						delayFlag = 0;
						break;
					case 4:
						m_message.SetMessage(10);
						delayFlag = 0;
						break;
					}
				} else {
					// While counting down with flag 3, the sound is stopped when delay reaches 0.
					delay--;
					if ((delayFlag == 3) && (delay == 0) && (sound != null)) {
						BSound_Stop();
					}
				}
			}
		}
	}

	/**
	 * Returns 1 when pHero lies strictly on the side pMon faces (0 down, 2 left, 4 up, 6 right);
	 * diagonal facings return 0. Only one axis is compared, so a target far off to the side still
	 * counts.
	 */
	byte GetDir2(POINT pMon, POINT pHero, int monDir) {
		byte returnValue = 0;
		switch (monDir) {
		case 0:
			if (pMon.y < pHero.y) {
				returnValue = 1;
			}
			break;
		case 2:
			if (pMon.x > pHero.x) {
				returnValue = 1;
			}
			break;
		case 4:
			if (pMon.y > pHero.y) {
				returnValue = 1;
			}
			break;
		case 6:
			if (pMon.x < pHero.x) {
				returnValue = 1;
			}
			break;
		default:
			break;
		}
		return returnValue;
	}

	/**
	 * Reduces the vector from pMon to pHero to 0 (down), 2 (left), 4 (up) or 6 (right) by
	 * splitting along the two diagonals. Example: offset (-10, 3) gives 2. Points exactly on a
	 * diagonal go to 2, 4 or 6, and a zero offset gives 4.
	 */
	byte GetDir4(POINT pMon, POINT pHero) {
		int valueX, valueY;
		byte returnValue = 0;
		valueX = pHero.x - pMon.x;
		valueY = pHero.y - pMon.y;
		returnValue = (byte) ((valueY > valueX) ? ((valueY > -valueX) ? 0 : 2)
				: ((valueY > -valueX) ? 6 : 4));
		return returnValue;
	}

	/**
	 * Maps the vector from pMon to pHero to one of eight directions: 0 down, 1 down-left, 2 left,
	 * 3 up-left, 4 up, 5 up-right, 6 right, 7 down-right. Doubling one component sets the sector
	 * edges at slopes of one half and two. Examples: (0, 10) gives 0, (-10, 0) gives 2, (10, 10)
	 * gives 7.
	 */
	byte GetDir8(POINT pMon, POINT pHero) {
		int valueX, valueY;
		byte returnValue;
		valueX = pHero.x - pMon.x;
		valueY = pHero.y - pMon.y;
		if (valueX + valueX < valueY) {
			if (valueX + valueX > -valueY) {
				returnValue = 0;
			} else {
				if (-valueX < valueY + valueY) {
					returnValue = 1;
				} else {
					if (valueX < valueY + valueY) {
						returnValue = 2;
					} else {
						returnValue = 3;
					}
				}
			}
		} else {
			if (valueX + valueX < -valueY) {
				returnValue = 4;
			} else {
				if (-valueX > valueY + valueY) {
					returnValue = 5;
				} else {
					if (valueX > valueY + valueY) {
						returnValue = 6;
					} else {
						returnValue = 7;
					}
				}
			}
		}
		return returnValue;
	}

	/**
	 * Converts a speed into the table value for row distNum, keeping its sign; magnitudes above 16
	 * are treated as 16. Examples: GetDist(10, 1) is 14 and GetDist(-20, 0) is -11.
	 */
	int GetDist(int dist, int distNum) {
		byte[][] dist1 = {
				{ 0, 1, 1, 2, 3, 4, 4, 5, 6, 7, 7, 8, 8, 9, 10, 10, 11 },
				{ 0, 2, 3, 4, 6, 7, 8, 9, 11, 13, 14, 16, 17, 18, 20, 21, 23 } };
		return ((dist < 0) ? -dist1[distNum][Math.min(16, -dist)] : dist1[distNum][Math
				.min(16, dist)]);
	}

	/**
	 * Computes the distance between two points, rounded up to an integer. Starting from the larger
	 * axis difference, it climbs in steps of 2 until the square reaches the squared distance, then
	 * backs off one if that still suffices. Examples: (3, 4) gives 5, and (2, 1), squared distance
	 * 5, gives 3. Identical points return -1.
	 */
	int GetDist2(POINT pPos1, POINT pPos2) {
		int valueX = pPos1.x - pPos2.x;
		int valueY = pPos1.y - pPos2.y;
		int dist = valueX * valueX + valueY * valueY;
		int returnDist = 0;
		if (valueX < 0) {
			valueX = -valueX;
		}
		if (valueY < 0) {
			valueY = -valueY;
		}
		if (valueX <= valueY) {
			valueX = valueY;
		}
		while ((valueX * valueX) < dist) {
			valueX += 2;
		}
		valueX--;
		returnDist = ((valueX * valueX) < dist) ? valueX + 1 : valueX;
		return returnDist;
	}

	/**
	 * Gives the 8-way direction from pMon toward the hero, with a 27 px dead zone: an axis counts
	 * only when its difference exceeds 27. Within the horizontal zone it returns 0 when the hero
	 * is below and 4 otherwise. Example: offset (40, -30) gives 5.
	 */
	byte GetFollowDir(POINT pMon) {
		byte returnValue = 0;
		int valueX = m_sHero.pos[0].x - pMon.x;
		int valueY = m_sHero.pos[0].y - pMon.y;
		returnValue = (byte) ((valueX > 27) ? ((valueY > 27) ? 7
				: ((valueY < -27) ? 5 : 6))
				: ((valueX < -27) ? ((valueY > 27) ? 1
						: ((valueY < -27) ? 3 : 2)) : ((valueY > 0) ? 0 : 4)));
		return returnValue;
	}

	/**
	 * Returns the index of the nearest monster with hp left whose distance is below 50, or -1 when
	 * there is none.
	 */
	int GetLeastDistMon() {
		int i, j, firstDist = 50, curDist, curMon = -1;
		for (i = 0; i < m_monNum; i++) {
			j = m_seqMon[i];
			curDist = GetDist2(m_sMon[j].pos[0], m_sHero.pos[0]);
			if ((firstDist > curDist) && (m_sMon[j].hp > 0)) {
				firstDist = curDist;
				curMon = j;
			}
		}
		return curMon;
	}

	/**
	 * Advances every monster one tick in m_seqMon order: animation, timed buffs, death and
	 * removal, AI decisions, movement and attack timing. The sprite table entry for the current
	 * facing, action and frame drives the state changes, and a value above 200 ends the current
	 * action.
	 */
	void MonAction() {
		byte[] atkDiv = { 20, 20, 25 };
		int num, newNum;
		int moveDist;
		int moveX = 0, moveY = 0;
		byte moveDir;
		for (num = 0; num < m_monNum; num++) {
			newNum = m_seqMon[num];
			// act is clamped to the rows that exist for the facing, so an action with no row for
			// that direction uses the last row.
			m_sMon[newNum].act[0] = (byte) Math
					.min(m_sMon[newNum].act[0],
							m_sMon[newNum].sprNum[m_sMon[newNum].dir[0]].length - 1);
			m_sMon[newNum].actFrame[0]++;
			m_sMon[newNum].delay--;
			short spr = (short)m_sMon[newNum].sprNum[m_sMon[newNum].dir[0]]
					[m_sMon[newNum].act[0]][m_sMon[newNum].actFrame[0]];
			if (m_sMon[newNum].timeAddAtk > 0) {
				m_sMon[newNum].timeAddAtk--;
				if (m_sMon[newNum].timeAddAtk < 1) {
					m_sMon[newNum].tmpAddAtk = 0;
				}
			}
			if (m_sMon[newNum].timeAddDef > 0) {
				m_sMon[newNum].timeAddDef--;
				if (m_sMon[newNum].timeAddDef < 1) {
					m_sMon[newNum].tmpAddDef = 0;
				}
			}
			// Act 3 is dying; when its animation ends, the monster is removed.
			if (m_sMon[newNum].act[0] == 3) {
				if (spr > 200) {
					DelMonLnk(newNum);
					// DelMonLnk closed the gap in m_seqMon, so the index steps back to visit the
					// monster that moved into this place.
					num--;
					// When the last counted monster dies with nothing left in the queue, delayFlag
					// becomes 4 (22 frames, when playEndFlag is set) or 3 (5 frames).
					// FrameChangeVar later turns these into message 10 or 9.
					if ((m_cntMonNum < 1) && (m_monTable[0] == 0)
							&& (m_sMon[newNum].monNum != 202)) {
						if (playEndFlag != 0) {
							delayFlag = 4;
							delay = 22;
						} else {
							delayFlag = 3;
							delay = 5;
						}
					}
				}
			} else {
				// At the end of any other action the monster goes idle (act 0), or starts dying if
				// its hp is gone. Kinds below 200 also release the per-hit effect sprite.
				if (spr > 200) {
					if (m_sMon[newNum].hp < 1) {
						m_sMon[newNum].act[0] = 3;
					} else {
						m_sMon[newNum].act[0] = 0;
					}
					m_sMon[newNum].actFrame[0] = 0;
					if (m_sMon[newNum].monNum < 200) {
						Spr_Eff_G = null;
						Img_Eff_G_C = null;
					}
				}
				// delay counts frames between decisions: every 6 frames actFlag is set, and an
				// idle monster picks a new action through SetMonAct.
				if (m_sMon[newNum].delay < 1) {
					m_sMon[newNum].actFlag = 1;
					m_sMon[newNum].delay = 6;
					if (m_sMon[newNum].act[0] == 0) {
						SetMonAct(newNum);
					}
				}
				// Kind 202 never moves; it only turns toward the hero's quadrant each tick.
				if (m_sMon[newNum].monNum != 202) {
					moveDir = m_sMon[newNum].advDir;
					if (m_sMon[newNum].actFlag != 0) {
						switch (m_sMon[newNum].act[0]) {
						// Walking takes a full table step along advDir, while acts 1, 4 and 5 move
						// a third of a step along the facing.
						case 0:
							moveX = g_movX[moveDir];
							moveY = g_movY[moveDir];
							break;
						case 1:
						case 4:
						case 5:
							moveX = g_movX[m_sMon[newNum].dir[0]] / 3;
							moveY = g_movY[m_sMon[newNum].dir[0]] / 3;
							break;
						case 2:
							// Act 2 is the hit reaction. Each pending push moves the monster 4
							// steps with advDir reversed, which is away from the hero because
							// SetHitMon turned it to face the hero. Without a push, it recoils
							// three quarters of a step on frame 1 only.
							if (m_sMon[newNum].pushFlag > 0) {
								m_sMon[newNum].pushFlag--;
								moveDir = (byte)((moveDir + 4) & 7);
								moveX = g_movX[moveDir] << 2;
								moveY = g_movY[moveDir] << 2;
							} else {
								if (m_sMon[newNum].actFrame[0] == 1) {
									moveDir = (byte)((m_sMon[newNum].advDir + 4) & 7);
									moveX = (g_movX[moveDir] * 3) / 4;
									moveY = (g_movY[moveDir] * 3) / 4;
								} else {
									moveX = moveY = 0;
								}
							}
							break;
						// Act 7 dashes 4 steps on frames 5 to 7, checked against tiles and screen
						// limits but not bodies. The position is written here and the move zeroed,
						// so the common path below does not move the monster again.
						case 7:
							if ((m_sMon[newNum].actFrame[0] > 4)
									&& (m_sMon[newNum].actFrame[0] < 8)) {
								moveX = g_movX[m_sMon[newNum].dir[0]] << 2;
								moveY = g_movY[m_sMon[newNum].dir[0]] << 2;
								if (moveX > 0) {
									moveX = CheckTile(m_sMon[newNum].pos[0],
											moveX, 6);
								} else if (moveX < 0) {
									moveX = CheckTile(m_sMon[newNum].pos[0],
											moveX, 2);
								}
								if (moveY > 0) {
									moveY = CheckTile(m_sMon[newNum].pos[0],
											moveY, 0);
								} else if (moveY < 0) {
									moveY = CheckTile(m_sMon[newNum].pos[0],
											moveY, 4);
								}

								int[] moveDist2 = {0, 0};
								moveDist2 = CheckScr(m_sMon[newNum].pos[0], moveX, moveY);
								moveX = moveDist2[0];
								moveY = moveDist2[1];
								
								m_sMon[newNum].pos[0].x = (short) (moveX + m_sMon[newNum].pos[0].x);
								m_sMon[newNum].pos[0].y = (short) (moveY + m_sMon[newNum].pos[0].y);
								moveY = moveX = 0;
							} else {
								moveY = moveX = 0;
							}
							break;
						case 6:
							if ((m_sMon[newNum].actFrame[0] > 2)
									&& (m_sMon[newNum].actFrame[0] < 6)) {
								moveX = g_movX[m_sMon[newNum].dir[0]] << 2;
								moveY = g_movY[m_sMon[newNum].dir[0]] << 2;
							} else {
								moveY = moveX = 0;
							}
							break;
						case 8:
							if ((m_sMon[newNum].actFrame[0] > 0)
									&& (m_sMon[newNum].actFrame[0] < 9)) {
								moveX = g_movX[m_sMon[newNum].dir[0]];
								moveY = g_movY[m_sMon[newNum].dir[0]];
							} else {
								moveY = moveX = 0;
							}
							break;
						case 14:
							if ((m_sMon[newNum].actFrame[0] & 1) == 0) {
								moveX = g_movX[m_sMon[newNum].dir[0]];
								moveY = g_movY[m_sMon[newNum].dir[0]];
							} else {
								moveY = moveX = 0;
							}
							break;
						default:
							moveY = moveX = 0;
							break;
						}
						if ((moveX != 0) || (moveY != 0)) {
							int hitFlag;
							// For kind 203 in the directions listed, collision is probed from a
							// point 10 px ahead in the walking direction, then shifted back. Both
							// pos entries shift because the array itself is used, and the move
							// CollisionTile made in between is kept.
							if (m_sMon[newNum].monNum == 203) {
								POINT[] consMon = m_sMon[newNum].pos;

								switch (moveDir) {
								case 0:
									consMon[0].y += 10;
									consMon[1].y += 10;
									break;
								case 1:
									consMon[0].x -= 10;
									consMon[1].x -= 10;
									consMon[0].y += 10;
									consMon[1].y += 10;
									break;
								case 2:
									consMon[0].x -= 10;
									consMon[1].x -= 10;
									break;
								case 3:
									consMon[0].x -= 10;
									consMon[1].x -= 10;
									break;
								case 5:
									consMon[0].x += 10;
									consMon[1].x += 10;
									break;
								case 6:
									consMon[0].x += 10;
									consMon[1].x += 10;
									break;
								case 7:
									consMon[0].x += 10;
									consMon[1].x += 10;
									consMon[0].y += 10;
									consMon[1].y += 10;
									break;
								}
								hitFlag = CollisionTile(consMon[0], moveX,
										moveY, moveDir, newNum);
								switch (moveDir) {
								case 0:
									consMon[0].y -= 10;
									consMon[1].y -= 10;
									break;
								case 1:
									consMon[0].x += 10;
									consMon[1].x += 10;
									consMon[0].y -= 10;
									consMon[1].y -= 10;
									break;
								case 2:
									consMon[0].x += 10;
									consMon[1].x += 10;
									break;
								case 3:
									consMon[0].x += 10;
									consMon[1].x += 10;
									break;
								case 5:
									consMon[0].x -= 10;
									consMon[1].x -= 10;
									break;
								case 6:
									consMon[0].x -= 10;
									consMon[1].x -= 10;
									break;
								case 7:
									consMon[0].x -= 10;
									consMon[1].x -= 10;
									consMon[0].y -= 10;
									consMon[1].y -= 10;
									break;
								}
							} else {
								hitFlag = CollisionTile(m_sMon[newNum].pos[0],
										moveX, moveY, moveDir, newNum);
							}
							switch (m_sMon[newNum].act[0]) {
							case 0:
								switch (moveDir) {
								case 0:
								case 2:
								case 4:
								case 6:
									// A walking monster blocked on a cardinal direction asks
									// SeekMoveTile for a sidestep and, if one exists, takes one
									// step of it.
									if (hitFlag == -1) {
										moveDist = SeekMoveTile(
												m_sMon[newNum].pos[0],
												(int) m_sMon[newNum].advDir,
												newNum);
										if (moveDist != -1) {
											CollisionTile(m_sMon[newNum].pos[0],
													g_movX[moveDist],
													g_movY[moveDist], moveDist,
													newNum);
										}
									}
									break;
								}
								break;
							}
						}
						// Attacks reach the hero only on their impact frames; for example, act 8
						// hits on frames 2, 4, 6 and 8, and act 16 on frame 6.
						switch (m_sMon[newNum].act[0]) {
						case 1:
						case 4:
						case 5:
							if (m_sMon[newNum].actFrame[0] == 1) {
								CheckHit2(newNum);
							}
							break;
						case 6:
							if ((m_sMon[newNum].actFrame[0] > 2)
									&& (m_sMon[newNum].actFrame[0] < 6)) {
								CheckHit2(newNum);
							}
							break;
						case 7:
							if ((m_sMon[newNum].actFrame[0] > 4)
									&& (m_sMon[newNum].actFrame[0] < 8)) {
								CheckHit2(newNum);
							}
							break;
						case 8:
							switch (m_sMon[newNum].actFrame[0]) {
							case 2:
							case 4:
							case 6:
							case 8:
								CheckHit2(newNum);
								break;
							}
							break;
						// Acts 9 and 10 heal 20 and 50 percent of maxHp on frame 11, capped at
						// maxHp; with 200 max hp, act 10 adds 100.
						case 9:
						case 10:
							if (m_sMon[newNum].actFrame[0] == 11) {
								m_sMon[newNum].hp += (m_sMon[newNum].maxHp * ((m_sMon[newNum].act[0] == 9) ? 20
										: 50)) / 100;
								if (m_sMon[newNum].hp > m_sMon[newNum].maxHp) {
									m_sMon[newNum].hp = m_sMon[newNum].maxHp;
								}
							}
							break;
						// On frame 11, act 11 raises attack by atk/20, act 12 raises defence by
						// def/20, and act 13 raises both by /25. Each bonus is at least 1 and
						// lasts 50 ticks, counted down above.
						case 11:
						case 12:
						case 13:
							if (m_sMon[newNum].actFrame[0] == 11) {
								if (m_sMon[newNum].act[0] != 12) {
									m_sMon[newNum].tmpAddAtk = (short) (m_sMon[newNum].atk / atkDiv[m_sMon[newNum].act[0] - 11]);
									if (m_sMon[newNum].tmpAddAtk < 1) {
										m_sMon[newNum].tmpAddAtk = 1;
									}
									m_sMon[newNum].timeAddAtk = 50;
								}
								if (m_sMon[newNum].act[0] != 11) {
									m_sMon[newNum].tmpAddDef = (short) (m_sMon[newNum].def / atkDiv[m_sMon[newNum].act[0] - 11]);
									if (m_sMon[newNum].tmpAddDef < 1) {
										m_sMon[newNum].tmpAddDef = 1;
									}
									m_sMon[newNum].timeAddDef = 50;
								}
							}
							break;
						case 14:
							if ((m_sMon[newNum].actFrame[0] & 1) != 0) {
								CheckHit2(newNum);
							}
							break;
						case 15:
							if (m_sMon[newNum].actFrame[0] == 5) {
								CheckHit2(newNum);
							}
							break;
						case 16:
							if (m_sMon[newNum].actFrame[0] == 6) {
								CheckHit2(newNum);
							}
							break;
						case 17:
						case 18:
							if (m_sMon[newNum].actFrame[0] == 5) {
								CheckHit2(newNum);
							}
							break;
						case 19:
							if ((m_sMon[newNum].actFrame[0] & 1) != 0) {
								CheckHit2(newNum);
							}
							break;
						case 20:
						case 21:
							if (m_sMon[newNum].actFrame[0] == 8) {
								CheckHit2(newNum);
							}
							break;
						}
					} else {
						// Without actFlag, that is before its first decision, the monster drifts
						// one step along advDir with no collision checks.
						m_sMon[newNum].pos[0].x += g_movX[moveDir];
						m_sMon[newNum].pos[0].y += g_movY[moveDir];
					}
				} else {
					m_sMon[newNum].advDir = m_sMon[newNum].dir[0] = GetDir4(
							m_sMon[newNum].pos[0], m_sHero.pos[0]);
				}
			}
		}
	}

	/**
	 * Places an item rolled by FixDropItem at pPos. This happens only when pPos lies strictly
	 * between 27 and 162 px from scrPos on both axes and bit 0 of its tile's Attr entry is clear.
	 * The first empty slot of 10 is used and given 75 frames of life; when all are full, nothing
	 * is placed.
	 */
	void PutDropItem(int dropKind, POINT pPos) {
		int idx, ftlAdrof;
		int cnt = 0;
		idx = 0;
		short dropNum;
		if ((pPos.y > scrPos.y + 27) && (pPos.y < (scrPos.y + 162))
				&& (pPos.x > scrPos.x + 27)
				&& (pPos.x < (scrPos.x + 162))) {
			dropNum = FixDropItem(dropKind);
			if (dropNum != 0) {
				idx = (pPos.y / 27) * m_sMapInfo.InfoHeader.AllW + pPos.x / 27;
				if ((m_sMapInfo.InfoFile[idx + m_sMapInfo.Attr] & 1) == 0) {
					ftlAdrof = 10;
					for (cnt = 0; cnt < ftlAdrof; cnt++) {
						if (m_sDropItem[cnt].idx == 0) {
							break;
						}
					}
					if (cnt <= 9) {
						m_sDropItem[cnt].idx = dropNum;
						if (m_sDropItem[cnt].pos == null) {
							m_sDropItem[cnt].pos = new POINT();
						}
						m_sDropItem[cnt].pos.x = pPos.x;
						m_sDropItem[cnt].pos.y = pPos.y;
						m_sDropItem[cnt].frame = 75;
						INFO_DROPITEM dropitem = m_sDropItem[cnt];
						dropitem.width = dropitem.height = 28;

						// Ids above 10000 use the whole Img_Game[32] at its own size, ids from 101
						// share icon 11 of Img_Game[0], and ids 1 to 100 use icon id-1.
						if (dropNum > 10000) {
							m_sDropItem[cnt].img = Img_Game[32];
							m_sDropItem[cnt].imgIdx = 0;
							m_sDropItem[cnt].width = (short) Img_Game[32]
									.getWidth();
							m_sDropItem[cnt].height = (short) Img_Game[32]
									.getHeight();
						} else if (dropNum > 100) {
							m_sDropItem[cnt].img = Img_Game[0];
							m_sDropItem[cnt].imgIdx = 11;
						} else {
							m_sDropItem[cnt].img = Img_Game[0];
							m_sDropItem[cnt].imgIdx = (short) (dropNum - 1);
						}
						// m_dropNum is the loop bound for CheckDropItem and DrawObj, and it grows
						// by one when a slot at or beyond it is used.
						if (cnt >= m_dropNum) {
							m_dropNum++;
						}
					}
				}
			}
		}
	}

	/**
	 * Sorts m_seqMon by ascending monster y with an exchange sort, so later entries lie lower on
	 * the map. Entries with equal y have no set order.
	 */
	void RangeMonLnk() {
		int i, j;
		int tmp, tmp1;
		if (m_monNum == 0) {
			return;
		}
		for (i = 0; i < (m_monNum - 1); i++) {
			for (j = i + 1; j < m_monNum; j++) {
				if (m_sMon[m_seqMon[i]].pos[0].y > m_sMon[m_seqMon[j]].pos[0].y) {
					tmp = m_seqMon[i];
					tmp1 = m_seqMon[j];
					m_seqMon[i] = (short) tmp1;
					m_seqMon[j] = (short) tmp;
				}
			}
		}
	}

	/**
	 * Finds a way round a block for a mover at pPos heading in tileDir (0, 2, 4 or 6); num picks
	 * whose movCenter is written, -1 for the hero. If the tile straight ahead is free, it sets
	 * movCenter to nudge the mover toward its tile's centre line and returns 8, which
	 * CollisionTile then applies. Otherwise it scans up to 5 tiles to each side for a free tile
	 * whose neighbour ahead is also free, and returns that sidestep direction, or -1 when none is
	 * found.
	 */
	int SeekMoveTile(POINT pPos, int tileDir, int num) {
		int returnDir = -1;
		int moveDir = 0, i;
		int startX = pPos.x / 27;
		int startY = pPos.y / 27, startTileNum;
		startTileNum = startY * m_sMapInfo.InfoHeader.AllW + startX;
		int center;
		int[] downFlag = { 0, 0 };
		int[] enFlag = { 1, 1 };
		POINT movCenter = new POINT();
		if (num == -1) {
			movCenter = m_sHero.movCenter;
		} else {
			movCenter = m_sMon[num].movCenter;
		}
		// moveDir is the one-tile step ahead: +1 for down (0) and right (6), -1 for up (4) and
		// left (2). Vertical headings multiply it by AllW to move by rows.
		switch (tileDir) {
		case 0:
		case 6:
			moveDir = 1;
			break;
		case 2:
		case 4:
			moveDir = -1;
			break;
		}
		switch (tileDir) {
		case 0:
		case 4:
			CHECKMOVE_LABEL1: {
				if (((m_sMapInfo.InfoFile[m_sMapInfo.Attr + (startTileNum + m_sMapInfo.InfoHeader.AllW * moveDir)] & 1) == 0)
						&& (m_sMapInfo.InfoFile[startTileNum + m_sMapInfo.InfoHeader.AllW
								* moveDir + m_sMapInfo.Layer2] == 0)) {
					movCenter.y = 0;
					// For a vertical heading, x is pulled toward startX*27+8 by at most 3 px.
					// Example: x 100 lies in tile 3, whose centre is 89, so movCenter.x is -3.
					center = startX * 27 + 8;
					if (pPos.x > center) {
						if ((pPos.x - center) > 3) {
							movCenter.x = -3;
						} else {
							movCenter.x = (short) (center - pPos.x);
						}
					} else {
						if ((center - pPos.x) > 3) {
							movCenter.x = 3;
						} else {
							movCenter.x = (short) (center - pPos.x);
						}
					}
					returnDir = 8;
					break;
				}
				// Each side stays open (enFlag) until it meets a blocked tile. A side qualifies
				// (downFlag) when its tile at offset i is free and so is the tile ahead of it.
				for (i = 1; i < 6; i++) {
					if ((startX + i) < m_sMapInfo.InfoHeader.AllW) {
						if (((m_sMapInfo.InfoFile[m_sMapInfo.Attr
								+ (startTileNum + i)] & 1) == 0)
								&& (m_sMapInfo.InfoFile[startTileNum + i
										+ m_sMapInfo.Layer2] == 0)
								&& (enFlag[0] != 0)) {
							if (((m_sMapInfo.InfoFile[m_sMapInfo.Attr
									+ (startTileNum + i + m_sMapInfo.InfoHeader.AllW * moveDir)] & 1) == 0)
									&& (m_sMapInfo.InfoFile[startTileNum + i
											+ m_sMapInfo.InfoHeader.AllW * moveDir
											+ m_sMapInfo.Layer2] == 0)) {
								downFlag[0] = 1;
							}
						} else {
							enFlag[0] = 0;
						}
					}
					if ((startX - i) > -1) {
						if (((m_sMapInfo.InfoFile[m_sMapInfo.Attr
								+ (startTileNum - i)] & 1) == 0)
								&& (m_sMapInfo.InfoFile[startTileNum - i
										+ m_sMapInfo.Layer2] == 0)
								&& (enFlag[1] != 0)) {
							if (((m_sMapInfo.InfoFile[m_sMapInfo.Attr
									+ (startTileNum - i + m_sMapInfo.InfoHeader.AllW * moveDir)] & 1) == 0)
									&& (m_sMapInfo.InfoFile[startTileNum - i
											+ m_sMapInfo.InfoHeader.AllW * moveDir
											+ m_sMapInfo.Layer2] == 0)) {
								downFlag[1] = 1;
							}
						} else {
							enFlag[1] = 0;
						}
					}
					// If both sides qualify at the same offset, the mover's place within its tile
					// decides: more than 8 px in goes right (6), otherwise left (2).
					if ((downFlag[0] != 0) && (downFlag[1] != 0)) {
						returnDir = 6;
						if ((pPos.x - startX * 27) > 8) {
							returnDir = 6;
						} else {
							returnDir = 2;
						}
						break CHECKMOVE_LABEL1;
					} else if (downFlag[0] != 0) {
						returnDir = 6;
						break CHECKMOVE_LABEL1;
					} else if (downFlag[1] != 0) {
						returnDir = 2;
						break CHECKMOVE_LABEL1;
					}
				}
			}
			break;
		case 2:
		case 6:
			if (((m_sMapInfo.InfoFile[m_sMapInfo.Attr
					+ (startTileNum + moveDir)] & 1) == 0)
					&& (m_sMapInfo.InfoFile[startTileNum + moveDir
							+ m_sMapInfo.Layer2] == 0)) {
				movCenter.x = 0;
				// For a horizontal heading, y is pulled toward startY*27+20 by at most 4 px. The
				// side search then runs along the column and returns 0 or 4.
				center = startY * 27 + 20;
				if (pPos.y > center) {
					if ((pPos.y - center) > 4) {
						movCenter.y = -4;
					} else {
						movCenter.y = (short) (center - pPos.y);
					}
				} else {
					if ((center - pPos.y) > 4) {
						movCenter.y = 4;
					} else {
						movCenter.y = (short) (center - pPos.y);
					}
				}
				returnDir = 8;
				break;
			}

			for (i = 1; i < 6; i++) {
				if ((startY + i) < m_sMapInfo.InfoHeader.AllH) {
					if (((m_sMapInfo.InfoFile[m_sMapInfo.Attr
							+ (startTileNum + i
									* m_sMapInfo.InfoHeader.AllW)] & 1) == 0)
							&& (m_sMapInfo.InfoFile[startTileNum + i
									* m_sMapInfo.InfoHeader.AllW
									+ m_sMapInfo.Layer2] == 0)
							&& (enFlag[0] != 0)) {
						if (((m_sMapInfo.InfoFile[m_sMapInfo.Attr
								+ (startTileNum + i * m_sMapInfo.InfoHeader.AllW + moveDir)] & 1) == 0)
								&& (m_sMapInfo.InfoFile[startTileNum + i
										* m_sMapInfo.InfoHeader.AllW + moveDir
										+ m_sMapInfo.Layer2] == 0)) {
							downFlag[0] = 1;
						}
					} else {
						enFlag[0] = 0;
					}
				}
				if ((startY - i) > -1) {
					if (((m_sMapInfo.InfoFile[m_sMapInfo.Attr
							+ (startTileNum - i
									* m_sMapInfo.InfoHeader.AllW)] & 1) == 0)
							&& (m_sMapInfo.InfoFile[startTileNum - i
									* m_sMapInfo.InfoHeader.AllW
									+ m_sMapInfo.Layer2] == 0)
							&& (enFlag[1] != 0)) {
						if (((m_sMapInfo.InfoFile[m_sMapInfo.Attr
								+ (startTileNum - i * m_sMapInfo.InfoHeader.AllW + moveDir)] & 1) == 0)
								&& (m_sMapInfo.InfoFile[startTileNum - i
										* m_sMapInfo.InfoHeader.AllW + moveDir
										+ m_sMapInfo.Layer2] == 0)) {
							downFlag[1] = 1;
						}
					} else {
						enFlag[1] = 0;
					}
				}
				if ((downFlag[0] != 0) && (downFlag[1] != 0)) {
					if ((pPos.y - startY * 27) > 8) {
						returnDir = 0;
					} else {
						returnDir = 4;
					}
					break;
				} else if (downFlag[0] != 0) {
					returnDir = 0;
					break;
				} else if (downFlag[1] != 0) {
					returnDir = 4;
					break;
				}
			}
			break;
		default:
			return -1;
		}
		return returnDir;
	}

	/**
	 * Fills the enemy panel for monster num for 10 frames. hp is scaled to 0..60 and halved for
	 * kinds 200 and up. Kinds below 200 show m_general.name; others show their g_enmInfoStr entry
	 * counted from kind 201. Example: 50 of 200 hp shows 15, or 7 for a higher kind.
	 */
	void SetEnmInfo(int num) {
		m_enmInfo.viewFlag = 1;
		m_enmInfo.viewFrame = 10;
		m_enmInfo.idx = (short) num;
		m_enmInfo.lv = m_sMon[num].level;
		m_enmInfo.hp = (short) ((m_sMon[num].hp * 60) / m_sMon[num].maxHp);
		if (m_sMon[num].monNum < 200) {
			m_enmInfo.str = m_general.name;
		} else {
			m_enmInfo.hp >>= 1;
			m_enmInfo.str = g_enmInfoStr[m_sMon[num].monNum - 201];
		}
	}

	/**
	 * Starts the fire effect on monster num and keeps the shared enemy effect alive 7 more frames
	 * (see FrameChangeVar). The sprite and a copy of g_eff6 are loaded only when absent.
	 */
	void SetFireEff(int num) {
		m_sMon[num].efFlag = 1;
		m_sMon[num].efFrame = 0;
		m_effEFrame = 7;
		putSound(13);
		if (Img_Eff_E_C == null) {
			Spr_Eff_E = LoadSprite(60);
			Img_Eff_E_C = new byte[g_eff6.length];
			for (int k = 0; k < g_eff6.length; k++)
				Img_Eff_E_C[k] = g_eff6[k];
		}
	}

	/**
	 * Hero version of the fire effect; Img_Eff_C refers to g_eff6 itself rather than to a copy.
	 */
	void SetFireEff2() {
		m_sHero.efFlag = 1;
		m_sHero.efFrame = 0;
		putSound(13);
		if (Img_Eff_C == null) {
			Spr_Eff = LoadSprite(60);
			Img_Eff_C = g_eff6;
		}
	}

	/**
	 * Damages the hero. newNum 0 or above is the attacking monster, and -3 to -1 stand for arrows
	 * 0 to 2, as CheckArrow passes them. Damage is attack minus the hero's defence, at least 1,
	 * and hp never goes below 0. The hero turns toward the source and enters hit action 9, or 10
	 * at 0 hp; a monster attacker is shown in the enemy panel.
	 */
	void SetHitHero(int newNum) {
		int atk;
		if (newNum > -1) {
			m_sHero.advDir = m_sHero.dir[0] = GetDir8(m_sHero.pos[0],
					m_sMon[newNum].pos[0]);
			switch (m_sMon[newNum].act[0]) {
			case 6:
			case 7:
			case 8:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
				// Monster skills (acts 6 to 21) add atk divided by that act's g_divSkill entry.
				// Example: atk 30, divisor 3, no buff and hero defence 25 give 30 + 10 - 25 = 15.
				atk = m_sMon[newNum].atk + m_sMon[newNum].tmpAddAtk
						+ (m_sMon[newNum].atk / g_divSkill[m_sMon[newNum].act[0] - 6])
						- m_sHero.allDef - m_sHero.tmpAddDef;
				if (atk <= 0) {
					atk = 1;
				}
				if (m_sHero.hp > atk) {
					m_sHero.hp -= atk;
				} else {
					m_sHero.hp = 0;
				}
				break;
			default:
				atk = m_sMon[newNum].atk + m_sMon[newNum].tmpAddAtk
						- m_sHero.allDef - m_sHero.tmpAddDef;
				if (atk <= 0) {
					atk = 1;
				}
				if (m_sHero.hp > atk) {
					m_sHero.hp -= atk;
				} else {
					m_sHero.hp = 0;
				}
				break;
			}
		} else {
			// For an arrow, the hero faces back along its path. + binds before &, so ((dir << 1) +
			// 4) & 7 turns the arrow's 4-way direction into the opposite 8-way one; a leftward
			// arrow (1) makes the hero face 6, right.
			m_sHero.advDir = m_sHero.dir[0] = (m_sArrow[newNum + 3].dir << 1) + 4 & 7;
			atk = m_sArrow[newNum + 3].atk - m_sHero.allDef - m_sHero.tmpAddDef;
			if (atk <= 0) {
				atk = 1;
			}
			if (m_sHero.hp > atk) {
				m_sHero.hp -= atk;
			} else {
				m_sHero.hp = 0;
			}
		}
		if (newNum > -1) {
			SetEnmInfo(newNum);
		}
		m_sHero.hitPos = m_sHero.pos[0];
		m_sHero.hitFlag = 1;
		m_sHero.hitFrame = -1;
		m_sHero.actFrame[0] = 0;
		m_sHero.act[0] = 9;
		// The sound depends on whether the attacker set a push on the hero.
		if (m_sHero.pushFlag != 0) {
			putSound(4);
		} else {
			putSound(15);
		}
		if (m_sHero.hp < 1) {
			m_sHero.hp = 0;
			m_sHero.act[0] = 10;
		}
	}

	/**
	 * Applies hero damage to monster newNum. heroAct is the hero's action, or -1/-2 for quick-slot
	 * items, which are aimed from m_useQuick.pos instead of the hero. The monster turns toward the
	 * source, switches to hit action 2 and appears in the enemy panel. A surviving monster of a
	 * kind below 200 has a 15 percent chance of a counter skill through SetMonSkill.
	 */
	void SetHitMon(int newNum, int heroAct) {
		m_sMon[newNum].hitFlag = 1;
		if (heroAct > -1) {
			m_sMon[newNum].advDir = m_sMon[newNum].dir[0] = GetDir8(
					m_sMon[newNum].pos[0], m_sHero.pos[0]);
		} else {
			m_sMon[newNum].advDir = m_sMon[newNum].dir[0] = GetDir8(
					m_sMon[newNum].pos[0], m_useQuick.pos);
		}
		int atk;
		switch (heroAct) {
		case 12:
		case 13:
		case 14:
		case 20:
		case 21:
		case 22:
		case 23:
		case 24:
		case 25:
		case 26:
		case 27:
		case 28:
		case 29:
		case 30:
			// Skill damage adds allAtk * skill level / g_divSkill before defence is subtracted,
			// with a minimum of 1. Example: allAtk 40, level 2, divisor 4 and defence 15 give 40 +
			// 20 - 15 = 45.
			atk = m_sHero.allAtk
					+ m_sHero.tmpAddAtk
					+ (m_sHero.allAtk * m_sHero.skillFlag[heroAct - 12])
					/ g_divSkill[heroAct - 12] - m_sMon[newNum].def
					- m_sMon[newNum].tmpAddDef;
			m_sMon[newNum].hp -= (atk <= 0) ? 1 : atk;
			break;
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
			// A basic attack is attack minus defence, each including its timed bonus, with a
			// minimum of 1.
			atk = m_sHero.allAtk + m_sHero.tmpAddAtk - m_sMon[newNum].def
					- m_sMon[newNum].tmpAddDef;
			m_sMon[newNum].hp -= (atk <= 0) ? 1 : atk;
			break;

		// Item -1 deals the hero's level capped at 30, and item -2 deals twice the level capped at
		// 50 and pushes 2 steps. Neither uses defence.
		case -1:
			m_sMon[newNum].hp -= m_sHero.level > 30 ? 30 : m_sHero.level;
			putSound(18);
			break;
		case -2:
			m_sMon[newNum].pushFlag = 2;
			m_sMon[newNum].hp -= (m_sHero.level << 1) > 50 ? 50
					: (m_sHero.level << 1);
			putSound(4);
			break;
		}
		// hp is held at 0 or above; actFrame starts at 3 for a killing blow and at 0 otherwise.
		if (m_sMon[newNum].hp < 1) {
			m_sMon[newNum].hp = 0;
			m_sMon[newNum].actFrame[0] = 3;
		} else {
			m_sMon[newNum].actFrame[0] = 0;
		}
		SetEnmInfo(newNum);
		m_sMon[newNum].hitPos = m_sMon[newNum].pos[0];
		m_sMon[newNum].hitFrame = -1;
		m_sMon[newNum].act[0] = 2;
		if ((m_sMon[newNum].monNum < 200) && (rand(1000) < 150)) {
			if (m_sMon[newNum].hp > 0) {
				SetMonSkill(newNum, 1);
			}
		}
	}

	/**
	 * When m_defFlag is set, turns the hero toward the quadrant of the nearest living monster
	 * within range.
	 */
	void SetLeastMonDir() {
		int num;
		if (m_defFlag != 0) {
			num = GetLeastDistMon();
			if (num > -1) {
				m_sHero.advDir = m_sHero.dir[0] = GetDir4(m_sHero.pos[0],
						m_sMon[num].pos[0]);
			}
		}
	}

	/**
	 * Chooses an idle monster's next action at each decision tick. advantage and lockon mark the
	 * hero within distance 90, monAtk is a 0-999 roll, and hero_mon is the direction toward the
	 * hero.
	 */
	void SetMonAct(int newNum) {
		// Turn jitter indexed by the roll's low three bits: half the values keep the heading, and
		// the rest turn one or two steps either way.
		byte[] defDir = { -2, -1, 0, 0, 0, 0, 1, 2 };
		int dist = 0;
		int advantage = 0;
		dist = GetDist2(m_sHero.pos[0], m_sMon[newNum].pos[0]);
		if (dist < 90) {
			m_sMon[newNum].lockon = 1;
			advantage = 1;
		} else {
			m_sMon[newNum].lockon = 0;
		}
		m_sMon[newNum].actFrame[0] = 0;
		int monAtk = rand(1000);
		byte hero_mon = GetFollowDir(m_sMon[newNum].pos[0]);
		switch (m_sMon[newNum].monNum) {
		default:
			// For other kinds, rolls below 150 cast a skill. Rolls of 150-349 strike when within
			// 60 and the hero is not in hit action 9 before frame 6, not in act 10 and not in an
			// action of 12 or above. Rolls from 350 turn toward the hero.
			if (monAtk < 150) {
				SetMonSkill(newNum, 0);
			} else if (monAtk < 350) {
				if ((dist <= 60) && ((m_sHero.act[0] != 9) || (m_sHero.actFrame[0] >= 6))
						&& (m_sHero.act[0] != 10) && (m_sHero.act[0] < 12)) {
					m_sMon[newNum].act[0] = 1;
					m_sMon[newNum].advDir = m_sMon[newNum].dir[0] = GetDir4(
							m_sMon[newNum].pos[0], m_sHero.pos[0]);
				}
			} else {
				m_sMon[newNum].advDir = m_sMon[newNum].dir[0] = hero_mon;
			}
			break;
		case 201:
		case 203:
			// Kinds 201 and 203 near the hero: rolls below 450 approach with jitter. Rolls of
			// 450-749 strike and apply the hit at once through SetHitHero when within 45 and the
			// hero is free, else they approach. Rolls from 750 pick a random direction. When far,
			// rolls below 150 approach with jitter and the rest wander around the current heading.
			if (monAtk < advantage * 300 + 150) {
				m_sMon[newNum].act[0] = 0;
				m_sMon[newNum].advDir = m_sMon[newNum].dir[0] = (byte) ((defDir[monAtk & 7]
						+ hero_mon) & 7);
			} else if (monAtk < 850 - advantage * 100) {
				if (advantage != 0) {
					if ((dist <= 45) && (m_sHero.act[0] != 9) && (m_sHero.act[0] != 10)
							&& (m_sHero.act[0] < 12)) {
						m_sMon[newNum].act[0] = 1;
						m_sMon[newNum].advDir = m_sMon[newNum].dir[0] = GetDir4(
								m_sMon[newNum].pos[0], m_sHero.pos[0]);
						SetHitHero(newNum);
					} else {
						m_sMon[newNum].act[0] = 0;
						m_sMon[newNum].advDir = m_sMon[newNum].dir[0] = (byte) ((defDir[monAtk & 7]
								+ hero_mon) & 7);
					}
				} else {
					m_sMon[newNum].act[0] = 0;
					advantage = m_sMon[newNum].dir[0];
					m_sMon[newNum].advDir = m_sMon[newNum].dir[0] = (byte) ((defDir[monAtk & 7]
							+ advantage) & 7);
				}
			} else {
				m_sMon[newNum].act[0] = 0;
				if (advantage != 0) {
					m_sMon[newNum].advDir = m_sMon[newNum].dir[0] = (byte) (monAtk & 7);
				} else {
					dist = m_sMon[newNum].dir[0];
					m_sMon[newNum].advDir = m_sMon[newNum].dir[0] = (byte) ((defDir[monAtk & 7]
							+ dist) & 7);
				}
			}
			break;
		// Kind 202 shoots an arrow at every decision and waits 15 frames before the next one.
		case 202:
			m_sMon[newNum].act[0] = 1;
			m_sMon[newNum].delay = 15;
			CreatArrow(newNum);
			break;
		}
	}

	/**
	 * Picks one of the four techniques in m_general.tech at random and turns it into an action by
	 * adding 5, so technique 1 is act 6. The monster then faces the hero's quadrant.
	 */
	void SetMonSkill(int newNum, int skillFlag) {
		m_sMon[newNum].act[0] = (byte) (m_general.tech[rand(4)] + 6 - 1);
		if ((m_sMon[newNum].act[0] < 6) && (m_sMon[newNum].act[0] > 21)) {
			m_sMon[newNum].act[0] = 1;
		} else {
			switch (m_sMon[newNum].act[0]) {
			case 9:
			case 10:
				// Heals (acts 9 and 10) are used only below half hp and at most four times
				// (healCnt 0 to 3); otherwise the monster makes a plain attack, act 1.
				if (m_sMon[newNum].healCnt > 3) {
					m_sMon[newNum].act[0] = 1;
				} else {
					if ((m_sMon[newNum].maxHp >> 1) > m_sMon[newNum].hp) {
						m_sMon[newNum].healCnt++;
					} else {
						m_sMon[newNum].act[0] = 1;
					}
				}
				break;
			case 11:
			case 12:
			case 13:
				// Buffs (acts 11 to 13) become act 1 when the skill is a counter from SetHitMon,
				// that is, when skillFlag is non-zero.
				if (skillFlag != 0) {
					m_sMon[newNum].act[0] = 1;
				}
				break;
			}
		}
		m_sMon[newNum].advDir = m_sMon[newNum].dir[0] = GetDir4(
				m_sMon[newNum].pos[0], m_sHero.pos[0]);
	}

	//USER_METHOD
	
	int __abs(int x) {
		return x < 0 ? -x : x;
	}

	/**
	 * Returns the vigor cost of hero action act. For acts 12 to 30 it is the base cost plus the
	 * per-level step times (skill level - 1); for example, act 14 at level 3 costs 7 + 5*2 = 17.
	 * Other acts cost 0.
	 */
	int checkConsumeVigor(int act) {
		byte[] baseVigor = { 5, 6, 7, 10, 15, 7, 10, 10, 8, 9, 10, 5, 6, 7, 9,
				12, 20, 20, 20 };
		byte[] addVigor = { 3, 4, 5, 3, 4, 3, 3, 5, 3, 4, 5, 3, 4, 5, 5, 6, 5,
				5, 5 };

		if (act >= 12 && act <= 30) {
			return baseVigor[act - 12]
					+ addVigor[act - 12]
							* (m_sHero.skillFlag[act - 12] - 1);
		}
		return 0;
	}

	/**
	 * Turns one pending touch into key presses. The skill buttons form a row whose top is 93 px
	 * above the bottom; dx is 45, so the buttons start at x 15, 60, 105, 150 and 195, each 28 px
	 * with 5 px of tolerance.
	 */
	void checkPlayTouchUi() {
		int dx, dy ;
		dy = height - 65 - 28;
		dx = (240 - (15*2) - 28) / 4;
		
		if(bTouch) {
			
			bTouch = false;
			
		
			for(int i = 0; i < 5; i++) { 
				if(touchX >= (i*dx)+15-5 && touchX <= (i*dx)+15+28+5 && touchY >= dy-5 && touchY <= dy+28+5) {
					// A tap fires the slot's key (1, 3, 7, 9 or 0) only when a skill is equipped
					// and the hero can pay its vigor.
					if(m_sHero.skillInv[i] != 0 && checkConsumeVigor(m_sHero.skillInv[i]) > 0 
							&& checkConsumeVigor(m_sHero.skillInv[i]) <= m_sHero.vigor) {
						if(i==0) {
							onKeyDown(AVK_1, null);
							sound.playVib();
						} else if(i ==1) {
							onKeyDown(AVK_3, null);
							sound.playVib();
						} else if(i ==2) {
							onKeyDown(AVK_7, null);
							sound.playVib();
						} else if(i ==3) {
							onKeyDown(AVK_9, null);
							sound.playVib();
						} else if(i ==4) {
							onKeyDown(AVK_0, null);
							sound.playVib();
						}
						checkSkillIconTouch[i] = true;
					}
					
				}
			}
			
			// Quick-slot taps in the band from 53 to 21 px above the bottom press Q (left, x 46 to
			// 93) or P (right, 47 px wide from width-92), but only while that slot still holds an
			// item.
			if(touchY >= height - 53  && touchY <= height - 21) {
				if(touchX >= 46 && touchX <= 93 && (m_sHero.medInv[m_sHero.quickFlag[0]].cnt>0)) {
					checkQuickSlotIconTouch[0] = true;
					onKeyDown(AVK_Q, null);
					sound.playVib();
				} else if(touchX >= (width - 92) && touchX <= (width - 92 + 47) && (m_sHero.medInv[m_sHero.quickFlag[1]].cnt>0)) {
					checkQuickSlotIconTouch[1] = true;
					onKeyDown(AVK_P, null);	
					sound.playVib();
				}
			}
		}
	}

	
	/**
	 * Draws the five skill buttons at the positions checkPlayTouchUi tests. Each shows the skill
	 * icon at alpha 150 from column skill-12 of Img_Game[37]. A frame is added only when the hero
	 * can afford the skill: animated normally, or the larger pressed frame for one draw after a
	 * tap.
	 */
	void drawSkillTouchUi() {
		int dx, dy ;
		dy = height - 65 - 28;
		dx = (240 - (15*2) - 28) / 4;
		
		int[] iconFrame = { 0, 1, 2, 1 };
		
		for(int i = 0; i < 5; i++) { 
			if(m_sHero.skillInv[i] != 0) { 
				GVDrawer.setAlpha(150);
				GVDrawer.drawClipImageEx(GVDrawer.getGraphics(), Img_Game[37], (i*dx)+15, dy, 28, 28, 28*(m_sHero.skillInv[i]-12), 0, 28, 28);
				GVDrawer.setAlphaFull();
				if(checkConsumeVigor(m_sHero.skillInv[i]) > 0 && checkConsumeVigor(m_sHero.skillInv[i]) <= m_sHero.vigor) {
					if(!checkSkillIconTouch[i]) {
						GVDrawer.drawClipImageEx(GVDrawer.getGraphics(), imgSkillIcon[iconFrame[iThreadCnt % 4]] , (i*dx)+15-4, dy-4, 36, 36, 0,
								0, 36, 36);
					} else {
						checkSkillIconTouch[i] = false;
						GVDrawer.drawClipImageEx(GVDrawer.getGraphics(), imgSkillIcon[3] , (i*dx)+15-16, dy-16-3, 60, 66, 0,
								0, 60, 66);
					}
				}
			}
		}
	}
	
	
	//USER_METHOD_END
	
	
	
	public void draw_game_main() {

		// An open message takes priority over the menu, and both freeze play and the clock. Only
		// in plain play does input reach checkPlayTouchUi and gameplay2.CheckAction, followed by
		// drawing and FrameChangeVar, so previous-frame values are saved after this frame has been
		// drawn.
		if (m_message.flag != 0) {
			m_message.CheckMessage();
			DrawScreen();
			CheckPlayTime(0);
		} else if (m_playMenu.flag != 0) {
			CheckPlayMenu();
			DrawScreen();
			CheckPlayTime(0);
		} else {
			checkPlayTouchUi();
			gameplay2.CheckAction();
			DrawScreen();
			FrameChangeVar();
			// playTimeStop keeps the clock still while play goes on.
			if (playTimeStop == false) {
				CheckPlayTime(1);
			} else {
				CheckPlayTime(0);
			}
		}
	}

	/**
	 * Mode 1 repaints everything: the background, all 9x9 overdraw flags set, the play field, then
	 * the open menu screen and any message. Mode 2 draws nothing. Other modes repaint only what
	 * changed: the message when its reDraw is set, the menu page when reDraw is set (cleared
	 * afterwards), the scrolling text of screen 2 every time, or the play field when neither is
	 * open.
	 */
	public void drawscreen_game_play(int mode) {
		if (mode == 1) {
			DrawBack();
			for (int i = 0; i < 9; i++) {
				for (int j = 0; j < 9; j++) {
					m_checkOverTile[i][j] = 1;
				}
			}
			gameplay2.DrawGamePlay();
			if (m_playMenu.flag != 0) {
				m_message.DrawMessageWin(170);
				switch (m_playMenu.flag) {
				case 1:
					gamemenu.DrawMenuUnit();
					break;
				case 2:
					gamemenu.DrawToolSet(0);
					gamemenu.DrawScrollStr();
					break;
				case 3:
					gamemenu.DrawOption();
					break;
				case 4:
					gamemenu.DrawHelp();
					break;
				}
			}
			if (m_message.flag != 0) {
				m_message.DrawMessage();
				gamemenu.DrawExp();
			}
		} else if (mode != 2) {
			if (m_message.flag != 0) {
				if (m_message.reDraw != 0) {
					m_message.DrawMessage();
				}
				gamemenu.DrawExp();
			} else if (m_playMenu.flag != 0) {
				if (m_playMenu.reDraw != 0) {
					switch (m_playMenu.flag) {
					case 1:
						m_message.DrawMessageWin(170);
						gamemenu.DrawMenuUnit();
						break;
					case 2:
						gamemenu.DrawToolSet(1);
						break;
					case 3:
						m_message.DrawMessageWin(170);
						gamemenu.DrawOption();
						break;
					case 4:
						m_message.DrawMessageWin(170);
						gamemenu.DrawHelp();
						break;
					}
					m_playMenu.reDraw = 0;
				}
				if (m_playMenu.flag == 2) {
					gamemenu.DrawScrollStr();
				}
			} else {
				gameplay2.DrawGamePlay();
			}
		}
	}
}
