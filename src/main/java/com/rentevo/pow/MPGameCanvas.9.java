package com.rentevo.pow;

import android.graphics.Bitmap;
import com.rentevo.pow.gvl.GVKeyConstants;
import com.rentevo.pow.net.Communicator;
import com.rentevo.pow.net.Packet;
import com.rentevo.pow.net.PacketHandler;
import java.util.Random;

// Multiplayer game screen; process() handles packets received from the server.
public class MPGameCanvas extends GameCanvas implements MPProtocol2, PacketHandler, GVKeyConstants, MPConstant,
		MPConstant_array {
	// ***************************************
	// *****		Class, Objects			********************************
	// ***************************************
	public Random random = new Random();
	public Bitmap titleImg, pressImg, rentevoImg;

	// ***************************************
	// *****		변수				********************************
	// ***************************************
	public int AlphabetCursor;
	public boolean bPauseUse;
	public boolean bRegist;
	public int changeScriptStep;
	public int gBgType;
	public byte gGameType;
	public int gMaxSkill;
	public int gMyAct;
	public int g_actAnoCnt, g_actCnt;
	public byte g_bNotice;
	public int g_battleResult, g_curStage, g_enTeamCnt;
	public int g_gainExp, g_gainFame, g_gainGold;
	public int g_inviteCursor, g_messageType;
	public byte g_missionGrade;
	public int g_missonNo;
	public int g_myHpSum, g_myAtkSum, g_myDefSum; // Hp,Atk,Def 합
	public int g_myHp, g_myMp, g_myAtk, g_myDef;
	public int g_myHpAdd, g_myMpAdd, g_myAtkAdd, g_myDefAdd; // 추가 능력치
	public int g_myBattle, g_myExp;
	public byte g_myFace;
	public int g_myFame, g_myGold, g_myGrade, g_myLose, g_myMission;
	public int g_myPlatform, g_myTeamCnt, g_myWeapon, g_myWin;
	public int g_noticeCnt, g_rankGap, g_rankNow;
	public byte g_rankSign;
	public int g_remainBattle, g_remainMission, g_remainSec, g_totalStage;
	public String gainItemName;
	public String missionName;
	public String myNickName, myStartTalk, myWinnerTalk;
	public int rankingPointMe;
	public byte rankingType;
	public int regState, state;
	public String strInput;
	public int swNetAck;
	public int t, t2, t3;
	public boolean t_bCheck, t_bSkillSet, t_joinUser;
	public int t_location;
	public byte t_myLocation;
	public int t_skillType, t_userNum;
	public int tmpGamerIdx, tmpMsgErr, tmpMsgProc, tmpVal;
	public boolean bWaitTime = false;
	public boolean bLockPaint = false;
	public int pauseReserve = 0;
	public boolean bPause = false;
	public boolean bDrawGameBg = true;
	public boolean bWelcome = true;
	public String[] rankerName;
	public int[] rankerRank;
	public int[] rankerPoint;
	public int[] ranking;
	public int g_inviteType;
	public byte[] gMySkill;
	public String[] strNotice;
	public String[] gStrname, gStrstartTalk, gStrwinnerTalk, gStrguildName;
	public boolean[] guJoin;
	public int[] guLocation, guGrade, guWin, guLose, guMaxHp, guHp, guMp, guWeapon;
	public byte[] guFace;
	public int[] guFaceType, guAct, guWaitFrame, guAid, guAidCnt, guPlatform;
	public byte[] tmpMySkill;
	public int[] mySkillLevel;
	public int[] myNeedMp;
	public int[] actHp;
	public byte[] actData;
	public int[] selectStack;
	public int stackPos;
	public boolean isReConnect;
	public boolean bForced;

	void play(int i) {
		play(i, false);
	}

	/**
	 * The second argument is ignored. Sound plays only when a sound object exists.
	 */
	void play(int i, boolean z) {
		if (sound != null) {
			sound.putSound(i);
		}
	}

	@Override
	public void process(Packet packet) {
		bWaitTime = false; // 타임 아웃 해제
		// Any packet that arrives while paused, or with a pause reserved, drops the connection and
		// shows the error popup instead of being parsed.
		if (bPause || pauseReserve == 1) {
			tmpMsgErr = 7;
			bExitPopup = false;
			disconnect();
			SetTimer1(-1, true);
			open(4);
			return;
		}
		// If protocol 280 was the last one received, the session ends before this packet is read.
		if (Communicator.lastGetProtocal == 280) {
			tmpMsgErr = 17;
			bExitPopup = false;
			disconnect();
			open(4);
		} else if (Communicator.isConnected) {
			// Packet해석
			short protocol = packet.nextShort();
			swNetAck = packet.nextByte();
			switch (protocol) {
			case 259: // 공지사항
				switch (swNetAck) {
				case 1:
					for (int i = 0; i < 4; i++)
						strNotice[i] = packet.nextString(16);
					g_bNotice = packet.nextByte();
					g_messageType = 1;
					setState(6);
					break;
				default:
					tmpMsgErr = 0;
					open(4);
					break;
				}
				break;
			case 263:
				switch (swNetAck) {
				case -9:
					tmpMsgErr = 8;
					serverDisconnect();
					break;
				case -2:
					tmpMsgErr = 1;
					serverDisconnect();
					break;
				case 1: // 성공
					myNickName = packet.nextString(8);
					g_myFace = packet.nextByte();
					g_myGrade = packet.nextShort();
					g_myWin = packet.nextInt();
					g_myLose = packet.nextInt();
					g_myHpSum = packet.nextShort();
					g_myAtkSum = packet.nextShort();
					g_myDefSum = packet.nextShort();
					g_myWeapon = packet.nextByte();
					gMySkill[0] = packet.nextByte();
					gMySkill[1] = packet.nextByte();
					gMySkill[2] = packet.nextByte();
					gMySkill[3] = packet.nextByte();
					// A skill slot holding 99 is empty, so gMaxSkill counts the filled slots.
					gMaxSkill = 0;
					for (t = 0; t < 4; t++)
						if (gMySkill[t] != 99)
							gMaxSkill++;
					myStartTalk = GBL_RemoveTailBlank(packet.nextString(20));
					myWinnerTalk = GBL_RemoveTailBlank(packet.nextString(20));
					for (t = 0; t < 11; t++)
						myNeedMp[t] = packet.nextByte();
					g_myPlatform = packet.nextByte();
					g_remainBattle = packet.nextByte();
					g_remainMission = packet.nextByte();

					// Negative counts from the server are shown as 0.
					if (g_remainBattle < 0)
						g_remainBattle = 0; // 음수 보이기 없애기
					if (g_remainMission < 0)
						g_remainMission = 0; // 음수 보이기 없애기

					// 공지사항이 있으면 공지사항을 요청한다.
					g_bNotice = packet.nextByte();
					// These fields are unused but must still be read so that the stream position
					// stays correct.
					packet.nextString(8);
					packet.nextString(8);
					packet.nextByte();
					packet.nextByte();
					packet.nextByte();

					// 리소스 해제
					{
						// Title resources are no longer needed once logged in, so they are
						// released before the next screen loads.
						titleImg = null;
						pressImg = null;
						rentevoImg = null;
						systemGc();
					}

					// 재접속
					if (isReConnect) {
						if (bWelcome)
							start(7);
						else
							start(10);
					} else {
						// Pending notices are requested first (258), and the notice reply moves to
						// state 6.
						if (g_bNotice > 0) {
							g_noticeCnt = 1;
							sendPacket(258);
						} else {
							g_bNotice = 0;
							start(7);
						}
					}
					break;
				default:
					tmpMsgErr = 7;
					bExitPopup = false;
					disconnect();
					open(4);
					break;
				}
				break;
			case 279:
				switch (swNetAck) {
				case 1:
					saveGameData();
					serverDisconnect();
					tmpMsgProc = 0;
					bRegist = false;
					setState(10000);
					break;
				default:
					byte err = packet.nextByte();
					serverDisconnect();
					if (err == 0) {
						regState = 0;
						tmpMsgErr = 14;
					} else if (err == 1) {
						regState = 1;
						tmpMsgErr = 15;
					} else {
						regState = 0;
						tmpMsgErr = 0;
					}

					open(4);
					break;
				}
				break;
			case 289:
				switch (swNetAck) {
				default:
					tmpMsgErr = 0;
					open(4);
					break;
				case 1:
					// The received value sets both the invite type and the starting cursor.
					g_inviteCursor = g_inviteType = packet.nextInt();
					open(88);
					break;
				}
				break;
			case 291:
				switch (swNetAck) {
				default:
					tmpMsgErr = 0;
					open(4);
					break;
				case 1:
					back();
					break;
				}
				break;
			case 513:
				switch (swNetAck) {
				case 1:
					gBgType = packet.nextByte();
					t_myLocation = packet.nextByte();
					gGameType = packet.nextByte();
					g_missonNo = packet.nextByte();

					// Painting is blocked while joinGameRoom sets up the room, and the background
					// is drawn again afterwards.
					bLockPaint = true;
					joinGameRoom();
					bLockPaint = false;
					bDrawGameBg = true;
					break;
				default:
					if (gGameType == 2) {
					}
					tmpMsgErr = 0;
					switch (swNetAck) {
					case -11:
						tmpMsgErr = 8;
						break;
					default:
						break;
					}
					open(4);
					break;
				}
				break;
			case 514: // 다른 유저 입장
				switch (swNetAck) {
				case 1:
					// 비어 있는 자리 찾기
					for (t = 0; t < 4; t++)
						if (!guJoin[t]) {
							tmpGamerIdx = t;
							break;
						}
					guJoin[tmpGamerIdx] = true;
					guLocation[tmpGamerIdx] = packet.nextByte();
					// A player is a teammate when their seat has the same parity as guLocation[0].
					// For example, seats 1 and 3 are on the same team.
					if (guLocation[tmpGamerIdx] % 2 == guLocation[0] % 2)
						g_myTeamCnt++;
					else
						g_enTeamCnt++;
					gStrname[tmpGamerIdx] = packet.nextString(8);
					guGrade[tmpGamerIdx] = packet.nextShort();
					guWin[tmpGamerIdx] = packet.nextInt();
					guLose[tmpGamerIdx] = packet.nextInt();
					guHp[tmpGamerIdx] = packet.nextShort();
					guMaxHp[tmpGamerIdx] = guHp[tmpGamerIdx];
					guWeapon[tmpGamerIdx] = packet.nextByte();
					guFace[tmpGamerIdx] = packet.nextByte();
					// A face value of 10 becomes face 0 with type 2. Values below 10 are kept as
					// type 0. Anything else has 30 subtracted and gets type 1, so 33 becomes face
					// 3, type 1.
					if (guFace[tmpGamerIdx] == 10) {
						guFace[tmpGamerIdx] = 0;
						guFaceType[tmpGamerIdx] = 2;
					} else if (guFace[tmpGamerIdx] < 10) {
						guFaceType[tmpGamerIdx] = 0;
					} else {
						guFace[tmpGamerIdx] -= 30;
						guFaceType[tmpGamerIdx] = 1;
					}
					gStrstartTalk[tmpGamerIdx] = packet.nextString(20);
					gStrwinnerTalk[tmpGamerIdx] = packet.nextString(20);
					guPlatform[tmpGamerIdx] = packet.nextByte();
					gStrguildName[tmpGamerIdx] = packet.nextString(8);
					guMp[tmpGamerIdx] = 0;
					setPos(tmpGamerIdx);
					// The result is always 0..3. Math.abs(Integer.MIN_VALUE) stays negative, but
					// it is divisible by 4, so it gives 0.
					guWaitFrame[tmpGamerIdx] = Math.abs(random.nextInt()) % 4;
					guAid[tmpGamerIdx] = 99;
					guAidCnt[tmpGamerIdx] = 0;
					t_joinUser = true;
					// Redraw right away so the new player shows without waiting for the next
					// frame.
					paint(offCanvas);
					if (state == 4) {
						setState(90);
						bDrawGameBg = true;
					}
					break;
				default:
					tmpMsgErr = 0;
					open(4);
					break;
				}
				break;
			case 769:
				switch (swNetAck) {
				case 1: // 명령어가 성공한 경우
					gBgType = packet.nextByte();
					t_myLocation = packet.nextByte();
					gGameType = packet.nextByte();
					g_missonNo = packet.nextByte();

					bLockPaint = true;
					joinGameRoom();
					bLockPaint = false;
					bDrawGameBg = true;
					break;
				default:
					if (gGameType == 2) {
					}
					switch (swNetAck) {
					case -16:
						tmpMsgErr = 18;
						break;
					case -12:
						tmpMsgErr = 9;
						break;
					case -5:
						tmpMsgErr = 4;
						break;
					case -4:
						tmpMsgErr = 3;
						break;
					case -3:
						tmpMsgErr = 2;
						break;
					default:
						tmpMsgErr = 0;
						break;
					}
					open(4);
					break;
				}
				break;
			case 770:
				switch (swNetAck) {
				case 1: // 명령어가 성공한 경우
					bExitPopup = false;
					bForced = true;
					gBgType = packet.nextByte();
					t_myLocation = packet.nextByte();
					gGameType = packet.nextByte();
					g_missonNo = packet.nextByte();
					bLockPaint = true;
					joinGameRoom();
					bLockPaint = false;
					bDrawGameBg = true;
					break;
				default:
					tmpMsgErr = 0;
					open(4);
					break;
				}
				break;
			case 1024:
				switch (swNetAck) {
				case 1:
					setState(92);
					break;
				default:
					break;
				}
				break;
			case 1026:
				switch (swNetAck) {
				case 1:
					gMyAct = 99;
					// Starts the action timer and shows 10 seconds remaining. gMyAct 99 means no
					// action has been chosen yet.
					SetTimer1(9, false); // 액션
					g_remainSec = 10;
					bPauseUse = false;
					setState(94);
					break;
				default:
					break;
				}
				break;
			case 1028:
				switch (swNetAck) {
				case 1:
					// 자리 순서대로 각 유저의 액션 받기
					for (t = 0; t < 4; t++) {
						t_bCheck = false;
						for (t2 = 0; t2 < 4; t2++)
							if (guJoin[t2] && guLocation[t2] == t) {
								tmpGamerIdx = t2;
								t_bCheck = true;
								break;
							}

						if (t_bCheck)
							guAct[tmpGamerIdx] = packet.nextByte();
						else
							tmpVal = packet.nextByte();
					}

					g_actCnt = packet.nextByte();
					// Every entry writes up to actData[t + 40] and actHp[t + 8], so the count is
					// capped to keep those in bounds. For example, actData of length 44 and actHp
					// of length 12 allow at most 4 entries. A negative count becomes 0.
					int maxActCnt = Math.max(0, Math.min(actData.length - 40, actHp.length - 8));
					if (g_actCnt < 0)
						g_actCnt = 0;
					else if (g_actCnt > maxActCnt)
						g_actCnt = maxActCnt;
					// The ten reads per entry must follow the server's field order. Each field
					// goes to its own block of 4 slots (t + 0, t + 4, ... t + 28).
					for (t = 0; t < g_actCnt; t++) {
						actData[t + 0] = packet.nextByte();
						actData[t + 4] = packet.nextByte();
						actHp[t + 0] = packet.nextShort();
						actData[t + 8] = packet.nextByte();
						actData[t + 12] = packet.nextByte();
						actData[t + 16] = packet.nextByte();
						actHp[t + 4] = packet.nextShort();
						actData[t + 20] = packet.nextByte();
						actData[t + 24] = packet.nextByte();
						actData[t + 28] = packet.nextByte();
					}

					g_actAnoCnt = packet.nextByte();
					// The extra fields are read only for entries whose actData[t + 24] is 1. The
					// loop bound is g_actCnt, not g_actAnoCnt.
					for (t = 0; t < g_actCnt; t++) {
						if (actData[t + 24] == 1) {
							actData[t + 32] = packet.nextByte();
							actData[t + 36] = packet.nextByte();
							actHp[t + 8] = packet.nextShort();
							actData[t + 40] = packet.nextByte();
						}
					}

					setState(99);
					break;
				default:
					break;
				}
				break;
			case 1031:
				switch (swNetAck) {
				case 1:
					gBgType = packet.nextByte();
					setState(104);
					break;
				default:
					break;
				}
				break;
			case 1032:
				switch (swNetAck) {
				case 1:
					g_battleResult = packet.nextByte();
					// When gGameType is 2, the local win/lose totals are left unchanged.
					if (gGameType != 2) {
						if (g_battleResult == 1)
							g_myWin++;
						else
							g_myLose++;
					}

					g_gainGold = packet.nextShort();
					g_missionGrade = packet.nextByte();
					g_gainFame = packet.nextShort();
					g_gainExp = packet.nextShort();
					gainItemName = packet.nextString(15);
					g_rankNow = packet.nextInt();
					g_rankSign = packet.nextByte();
					g_rankGap = packet.nextInt();
					// This trailing byte is unused but consumed.
					packet.nextByte();
					setState(105);
					break;
				default:
					break;
				}
				break;
			case 1035: // 다른 플레이어가 게임방에서 나간 경우
				switch (swNetAck) {
				case 1:
					t_location = packet.nextByte(); // 나간 유저 위치 정보
					// 똑같은 위치의 유저 파악하기
					for (t = 0; t < 4; t++)
						if (guJoin[t] && guLocation[t] == t_location) {
							tmpGamerIdx = t;
							break;
						}

					guJoin[tmpGamerIdx] = false;
					// Only a leaver with nonzero hp is subtracted from the team counts. The parity
					// rule is the same as on join.
					if (guHp[tmpGamerIdx] != 0) {
						if (guLocation[tmpGamerIdx] % 2 == guLocation[0] % 2)
							g_myTeamCnt--;
						else
							g_enTeamCnt--;
					}
					break;
				default:
					break;
				}
				break;
			case 1037:
				switch (swNetAck) {
				case 1:
					missionName = packet.nextString(14);
					g_totalStage = packet.nextByte();
					g_curStage = packet.nextByte();
					setState(91);
					break;
				default:
					break;
				}
				break;
			case 1281: // 닉네임 변경
				switch (swNetAck) {
				case -49:
					tmpMsgErr = 5;
					open(4);
					break;
				case -15:
					tmpMsgErr = 5;
					open(4);
					break;
				case -6:
					tmpMsgErr = 6;
					open(4);
					break;
				case 1:
					// The typed name is kept only once the server accepts it.
					myNickName = strInput;
					back(2);
					break;
				default:
					tmpMsgErr = 0;
					open(4);
					break;
				}
				break;
			case 1283:// 인사말 수정
				// Screen 84 opens before the result is checked. A failure then opens the error
				// popup.
				open(84);
				switch (swNetAck) {
				case -49:
					tmpMsgErr = 5;
					open(4);
					break;
				case 1:
					myStartTalk = strInput;

					// 이어서 승리메세지 수정
					AlphabetCursor = 0;
					// After the greeting is accepted, the input moves on to editing the winner
					// message, which protocol 1285 completes.
					strInput = myWinnerTalk;

					changeScriptStep = 1;
					break;
				default:
					tmpMsgErr = 0;
					open(4);
					break;
				}
				break;
			case 1285:// 승리메세지 수정
				switch (swNetAck) {
				case -49:
					tmpMsgErr = 5;
					open(4);
					break;
				case 1:
					myWinnerTalk = strInput;
					back();
					break;
				default:
					tmpMsgErr = 0;
					open(4);
					break;
				}
				break;
			// This reply does not check swNetAck. The next state depends only on the current game
			// type.
			case 1286:
				switch (gGameType) {
				case 0:
				case 1:
					setState(11);
					break;
				case 2:
					setState(12);
					break;
				default:
					break;
				}
				break;
			case 1288: // 스텟 정보
				switch (swNetAck) {
				case 1:
					g_myHp = packet.nextShort();
					g_myHpAdd = packet.nextShort();
					g_myMp = packet.nextShort();
					g_myMpAdd = packet.nextShort();
					g_myAtk = packet.nextShort();
					g_myAtkAdd = packet.nextShort();
					g_myDef = packet.nextShort();
					g_myDefAdd = packet.nextShort();
					open(81);
					break;
				default:
					tmpMsgErr = 0;
					open(4);
					break;
				}
				break;
			case 1290:// 스킬 정보
				switch (swNetAck) {
				case 1:
					// 스킬 초기화
					for (t = 0; t < 11; t++)
						mySkillLevel[t] = 99;
					// 레벨 업데이트
					t_userNum = packet.nextByte();
					for (t = 0; t < t_userNum; t++) {
						t_skillType = packet.nextByte();
						// Skill types start at 3, so types 3..13 map to indexes 0..10.
						// Out-of-range types are skipped.
						int skillIdx = t_skillType - 3;
						int skillLevel = packet.nextByte();
						if (skillIdx >= 0 && skillIdx < mySkillLevel.length)
							mySkillLevel[skillIdx] = skillLevel;
					}

					for (t = 0; t < gMaxSkill; t++)
						tmpMySkill[t] = gMySkill[t];
					// 남은 칸은 아직 없는 스킬로 채우기
					for (; t < 4; t++) {
						for (t2 = 0; t2 < 11; t2++) {
							t_bSkillSet = false;
							for (t3 = 0; t3 < t; t3++) {
								if (tmpMySkill[t3] == t2 + 3) {
									t_bSkillSet = true;
									break;
								}
							}
							if (!t_bSkillSet) {
								tmpMySkill[t] = (byte) (t2 + 3);
								break;
							}
						}
					}

					open(82);
					break;
				default:
					tmpMsgErr = 0;
					open(4);
					break;
				}
				break;
			case 1292:// 스킬 등록
				switch (swNetAck) {
				case 1:
					t2 = 0;
					// Only learned skills are kept, packed to the front, and the rest are padded
					// with 99. For example, {3, 7, 5, 9} with 7 unlearned becomes {3, 5, 9, 99},
					// and gMaxSkill is 3.
					for (t = 0; t < 4; t++) {
						int regIdx = tmpMySkill[t] - 3;
						if (regIdx >= 0 && regIdx < mySkillLevel.length && mySkillLevel[regIdx] != 99)
							gMySkill[t2++] = tmpMySkill[t];
					}
					gMaxSkill = t2;
					for (t = t2; t < 4; t++)
						gMySkill[t] = 99;
					back();
					break;
				default:
					tmpMsgErr = 0;
					open(4);
					break;
				}
				break;
			case 1294:
				switch (swNetAck) {
				case -1:
					tmpMsgErr = 0;
					open(4);
					break;
				case 1:
					byte btmp = packet.nextByte();
					// The entry count is capped by all three ranker arrays. A negative count reads
					// nothing.
					int rankerCnt = Math.min(btmp,
							Math.min(rankerRank.length, Math.min(rankerName.length, rankerPoint.length)));
					for (int i = 0; i < rankerCnt; i++) {
						rankerRank[i] = packet.nextInt();
						rankerName[i] = packet.nextString(12);
						rankerPoint[i] = packet.nextInt();
					}
					open(selectStack[stackPos] + 170);
					break;
				default:
					break;
				}
				break;
			case 1297:
				switch (swNetAck) {
				case 1:
					g_myFame = packet.nextInt();
					g_myBattle = packet.nextInt();
					g_myMission = packet.nextInt();
					open(80);
					break;
				default:
					tmpMsgErr = 0;
					open(4);
					break;
				}
				break;
			case 1299:
				switch (swNetAck) {
				case 1:
					g_myExp = packet.nextInt();
					g_myFame = packet.nextInt();
					g_myGold = packet.nextInt();
					open(83);
					break;
				default:
					tmpMsgErr = 0;
					open(4);
					break;
				}
				break;
			case 1301:
				switch (swNetAck) {
				case -1:
					tmpMsgErr = 0;
					open(4);
					break;
				case 1:
					ranking[rankingType] = packet.nextInt();
					rankingPointMe = packet.nextInt();
					open(selectStack[stackPos] + 161 + 1);
					break;
				default:
					break;
				}
				break;
			case 1536: // 공지사항
				switch (swNetAck) {
				case 1:
					g_messageType = packet.nextByte();
					for (int i = 0; i < 4; i++)
						strNotice[i] = packet.nextString(16);
					// A notice pushed by the server clears the pending flag so it is not requested
					// again.
					g_bNotice = 0;
					setState(6);
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		}
	}

}
