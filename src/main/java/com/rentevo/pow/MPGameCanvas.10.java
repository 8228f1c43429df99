package com.rentevo.pow;

import android.graphics.Bitmap;
import com.rentevo.pow.gvl.GVKeyConstants;
import com.rentevo.pow.net.Communicator;
import com.rentevo.pow.net.PacketHandler;
import java.util.Random;

public class MPGameCanvas extends GameCanvas implements MPProtocol2, PacketHandler, GVKeyConstants, MPConstant, MPConstant_array {
    
    public GameCanvas gamecanvas; 
    
    public int state, stateCount, preState;
    public int timer1 = 0;
    public Communicator communicator;
    public int netCommand;
    public int swNetAck;
    public String SERVER_IP;
    public int      SERVER_PORT_ILGITO;
    public boolean g_changeHossPort;
    public String SERVER_VER_MP;
    
    public int rankingCode;
    public byte rankingType;
    public byte gGameType;
    public int g_myAccuracy;
    public boolean bRegist; 
    public int g_noticeCnt;
    public int g_inviteCursor;
    public int tmpMsgErr;
    public int tmpMsgProc;
    public long startedSendPacketTime;
    
    public int MENU_NUM = 7;
    
      public String     strInput;
    
	public boolean[] guJoin;
    public int[] guLocation, guHp, guMp;
    public int[] guActCur, guActCnt, guResultHp, guResultMp,
        guUnitHp, guUnitMp, guGapHp;
    public int[] guPosX, guPosY, guAid, guAidCnt;
    public byte[] tmpMySkill;
    public int[] mySkillLevel;
    
    public int g_myTeamCnt, g_enTeamCnt;
    public int swWidth;

	
	public int gMyAct;

    public int keyReserve = -999;
 public boolean bPause = false;
    public boolean canPause = false;
    public boolean bBlockPause = false;
    
    public Bitmap[] uiImg;
    public Bitmap[] actImg;
    
   public Bitmap[] menuArrowImg;

        public Bitmap[] sprbodyImg;
        public Sprite[] sprbodySprite;        
        public Bitmap[][] sprheadImg;
        public Sprite[][] sprheadSprite;
        public Bitmap[][] sprwepyImg;
        public Sprite[][] sprwepSprite;
        public Bitmap[][] sprswordEffImg;
        public Sprite[][] sprswordEffSprite;
        public Bitmap[][] sprEffImg;
        public Sprite[][] sprEffSprite;
        public Bitmap[] sprShadowImg;
        public Sprite[] sprShadowSprite;
        public Bitmap[] sprMonImg;
        public Sprite[] sprMonSprite;
         public Bitmap[] sprMonWpImg;
        public Sprite[] sprMonWpSprite;
          public Bitmap[] sprMonEffImg;
        public Sprite[] sprMonEffSprite;
        public Bitmap[] sprMonSwordImg;
        public Sprite[] sprMonSwordSprite;
    
    
    public int[] selectStack ,modeStack;
    public int stackPos;
        
    public boolean isReConnect;
    public int timeoutCount;
    
     public int actIdx, refCX, refCY;
    public byte[] actData;
    public int gActCur;
    public int actEndCnt, actCnt, actTargetAct, actResultCnt;
    public int actTargetIdx, gMyTargetIdx, actTarget2Idx;
    public int t_dx, t_dy;
    
    public boolean payConnecting;
    
    
    
    public boolean t_bDrawSelBar;
    public int tmpVal;
    public int tmpBarSpeed;
    public int tmpAccPointX;
    
    public int t, t2;

	public Random random = new Random();
	
	// key codes: 21/19 move back, 22/20 move forward, 23 selects
	public void processBasicKey(int keyC){
		// Keys are ignored until the state has run two frames, because setState resets stateCount
		// to 0.
		if(stateCount < 2)
		{
			return;
		}
		if(keyC == 21 || keyC == 19)
		{
			if(selectStack[stackPos] > 0)
			{
				selectStack[stackPos]--;
			}
			else
			{
				selectStack[stackPos] = MENU_NUM - 1;
			}
		}
		else if (keyC == 22 || keyC == 20)
		{
			if(selectStack[stackPos] < MENU_NUM - 1)
			{
				selectStack[stackPos]++;
			}
			else
			{
				selectStack[stackPos] = 0;
			}
		}
		
		if(keyC == 23)
		{
             menuSelected();
        }
   }
	public void processConfirmKey(int keyC){
		if(stateCount < 2)
		{
			return;
		}
		if(keyC == 21 || keyC == 19)
		{
			if(selectStack[stackPos] > 0)
			{
				selectStack[stackPos]--;
			}
			else
			{
				// The confirm menu has two options, 0 and 1, and moving past either end wraps to
				// the other.
				selectStack[stackPos] = 1;
			}
		}
		else if(keyC == 22 || keyC == 20)
		{
			if(selectStack[stackPos] < 1)
			{
				selectStack[stackPos]++;
			}
			else
			{
				selectStack[stackPos] = 0;
			}
		}
		
		if(keyC == 23)
		{
             menuSelected();
        }
		else if(keyC == -901) {
			selectStack[stackPos] = 1;
			menuSelected();
		}
			
    }
	void runMultiPlay() {
		if(bPause){
			
			// -999 means no key is reserved, and a reserved key is handled before the frame is
			// painted.
			if(keyReserve != -999){
				keyProcess(keyReserve);
				keyReserve = -999;
				
			}
			paint(offCanvas);
			pause(250);        		
			
		}else{
			if(keyReserve != -999){
				keyProcess(keyReserve);
				keyReserve = -999;
			}
			paint(offCanvas);
		
			if(sound != null){
				// Multiplay BGM is played every frame in states 10 to 89 (except 88), and also in
				// states 6 and 7.
				if(bMultiPlay && ((state >= 10 && state <= 89 && state != 88 && !bPause) || state == 6 || state == 7)){
					setBGM(0);
				}
			}
			if(  preState == state ){
				// The counter stops at 25000 and then restarts at 100, which keeps it at 2 or
				// above so that key handling stays enabled.
				if(  stateCount < 25000)
					stateCount++;
			}

			if(  stateCount >= 25000)
				stateCount =  100;
		
		}
		// Pause requests are applied only after a frame has run, and canPause becomes true from
		// the first frame onward.
		setPause();
		canPause = true;
		
	}
	public void saveGameData(){
		gamecanvas.GameSaveEnv();
	}
	
    
    void sendAccuracy()
    {
        timer1 = 0;
        // Only acts 0 to 2 use the bar, and any higher act sends accuracy 0.
        if(gMyAct > 2){
        	g_myAccuracy = 0;
        }else{
        	if(tmpBarSpeed == 6  || tmpBarSpeed == 7){
        		// A point within half the bar speed of the target is snapped onto it, so a fast
        		// bar can still score 100.
        		if ( Math.abs (refCX-44+72 - tmpAccPointX) <= tmpBarSpeed/2) tmpAccPointX = refCX-44+72;
        	}

        	// The target point is refCX+28, which is 72 to the right of where setSelBar starts the
        	// bar. Before the target, accuracy grows from 20 upward: with refCX=100 the target is
        	// 128, a point at 56 scores 20 and a point at 127 scores 91. Exactly on target scores
        	// 100, and anything past it scores 20.
        	if(tmpAccPointX < refCX-44+72)
            {
            	g_myAccuracy = (tmpAccPointX+20-(refCX-44));
            } else if(tmpAccPointX == refCX-44+72){
            	g_myAccuracy = 100;
            } else {
            	g_myAccuracy = (20);
            }        		
        }
	   	setState(98);
   	}
   	 void sendChoice()
    {	
        timer1 = 0;
        setState(97);
    }
    
    public void sendPacket( int cmd ) 
    {
    	if (cmd == 262 || cmd == 278)
    	{
    		startedSendPacketTime = System.currentTimeMillis();
    	}
    	if( cmd != 281){
    		// A send times out only when at least 46 whole seconds have passed since the last
    		// send, because integer division turns 45.9 s into 45, which is not above 45. Commands
    		// 262 and 278 restart the clock just above, so they never hit this check, and command
    		// 281 skips it entirely.
    		if(Communicator.isConnected && (((System.currentTimeMillis() - startedSendPacketTime)/1000) > 45)){   			
    		    timeoutCount = 0;
		        tmpMsgErr = 13; //타임아웃
		        bExitPopup = false;
		        serverDisconnect(); //연결 끊는다.
    		    startedSendPacketTime = System.currentTimeMillis();
		        return;
    		}
    		else {
    			startedSendPacketTime = System.currentTimeMillis();
    		}
    	}
    	else {
    		startedSendPacketTime = System.currentTimeMillis();
    	}
    	
        swNetAck = 0;
        netCommand = cmd;

        if (communicator != null) {
		 	communicator.init( netCommand );   
            switch( netCommand ) 
            {
                case 256:
			       	// The string fields have fixed widths of 12, 16 and 4, and the server reads
			       	// them at those sizes.
			       	communicator.writeString( regID, 12 );	
					
					communicator.writeString( SERVER_VER_MP, 4 );
					
					break;
					
				case 258:
										
					communicator.writeInt( g_noticeCnt );
					break;
					
                 case 262:
			       	communicator.writeString( regID, 12 );	                	
					communicator.writeString( SERVER_VER_MP, 4 );
	                break;
					
                case 278:
					communicator.writeString( regID, 12 );
					communicator.writeString( regPWD, 16 );
					communicator.writeString( SERVER_VER_MP, 4 );
					break;
												
				case 290:
										
					communicator.writeInt( g_inviteCursor );
					break;
									
                case 512:
                	communicator.writeByte(gGameType);
                	break;
                	                	
	             case 768:
	            	
	            	communicator.writeByte (gGameType);
	            	communicator.writeString( strInput, 12 );
	            	
	            	break;
	            	
		        case 1027:
		        	// The casts narrow to a byte, so any value above 127 is sent wrapped.
		        	communicator.writeByte  ((byte)guLocation[gMyTargetIdx]);
					communicator.writeByte  ((byte)gMyAct);
		        	communicator.writeByte  ((byte)g_myAccuracy);		        	
		        	break;
			        				
				case 1280:
					communicator.writeString( strInput, 8 );					
					break;
					
				case 1282:
	            case 1284:
					communicator.writeString( strInput, 20 );					
	            	break;
	            	
	            case 1291:
	            	// skills whose level is 99 are skipped; the rest of the 4 slots are padded with 99
	            	t2 = 0;
	            	for(t = 0; t < 4; t++){
	            		// Skill ids must be 3 or more, because id-3 indexes mySkillLevel. For
	            		// example, levels {5,99,2,99} send two ids followed by 99 and 99, and
	            		// exactly 4 bytes are always written.
	            		if(mySkillLevel[tmpMySkill[t] - 3] != 99){
	            			communicator.writeByte(tmpMySkill[t]);
	            			t2++;
	            		}
	            	}
	            	for(t = t2; t < 4; t++){
	            		communicator.writeByte((byte)99);
	            	}
	            	break;
	            	
	            case 1293:
	            	communicator.writeByte((byte)rankingCode);
	            	communicator.writeInt(1);
	            	break;
	            	
	            case 1300:
	            	// The ranking type is sent as 1-based.
	            	communicator.writeByte((byte)(rankingType + 1));
	            	break;
                   default:
                        break;
			}
			communicator.flush(  );
            
            // This flag is only set after a packet has been flushed.
            Communicator.readyConnected = true;
        }
    }
    
    
    public void serverConnecting()
    {   

    	payConnecting = false;
    	if( !Communicator.isConnected ) 
        {
            // The communicator thread is created and started once and then reused, while the
            // handler is re-bound on every call.
            if (communicator == null) {
                communicator    = new Communicator();
	               communicator.setPriority(Thread.MAX_PRIORITY);
                communicator.start();
            }
            communicator.setPacketHandler( this );
            
            // Pausing stays blocked for the whole connection attempt.
            bBlockPause = true;
            // 접속 시도,
            communicator.open( SERVER_IP, SERVER_PORT_ILGITO);
        }
    }
    
	
    public void serverDisconnect( )
    {	
      	this.disconnect();
        
        // A tmpMsgErr of -1 (set by startMulti) means the disconnect was expected, so no error
        // screen is shown.
        if( tmpMsgErr > -1 ) 
			showServerDisconnected();
    }
    
    void setAct()
    {
        // After 5 result frames, HP and MP of the actor and both targets snap to their final
        // values. The -1 stops this from running again until the count is reset.
        if(actResultCnt >= 5){
            actResultCnt = -1;
			
            for(t=0; t<4; t++)
            {
				if(guJoin[t] 
				&& (t == actIdx
					|| t == actTargetIdx
					|| t == actTarget2Idx))
				{
                    if(guHp[t] != guResultHp[t]){
                        guHp[t] = guResultHp[t];
                    }
                    if(guMp[t] != guResultMp[t]){
                        guMp[t] = guResultMp[t];
                    }
				}
			}
        }
        
        if(actCnt >= actEndCnt)
        {
            actCnt = 0;
            switch(guActCur[actIdx])
            {
                case 2:
                case 17:
                case 18:
                case 19:
                    guPosX[actIdx] = swWidth - (167-100);
                    guPosY[actIdx] = refCY+65;
					if(gGameType!=0)
                        guPosY[actIdx] += (actData[gActCur+12]/2==0)?-23:23;	
					
                    switch(actData[gActCur+4]){
						case 0:
                            guActCur[actIdx] = 3;
                            break;
						case 3:
                            guActCur[actIdx] = 9;
                            break;							
						case 4:
                            guActCur[actIdx] = 10;
                            break;
						case 5:
                            guActCur[actIdx] = 11;
                            break;
						case 6:			
                            guActCur[actIdx] = 14;
                            break;
						case 7:
                            guActCur[actIdx] = 15;
                            break;						
						default:
                            break;
                    }
                    break;
                case 3:
                case 9:
                case 10:
                case 11:
                case 14:
                case 15:
                case 16:
                    // In a counter (result 3) where the target is already at the actor's recorded
                    // location, the roles swap and the former target plays act 3.
                    if(actData[gActCur+28] == 3 && guLocation[actIdx] == actData[gActCur+0]){
                        tmpVal = actIdx;
                        actIdx = actTargetIdx;
                        actTargetIdx = tmpVal;
                        guActCur[actIdx] = 3;
                        actTargetAct = 1;
                    }
                    else{
                        actResultCnt = 0;

                        if(actData[gActCur+28] == 3){
                            addDustList(11, actTargetIdx);
                            tmpVal = actIdx;
                            actIdx = actTargetIdx;
                            actTargetIdx = tmpVal;
                            guActCur[actTargetIdx] = 0;
                            setPos(actTargetIdx);
                        }
                        
                        if(actData[gActCur+28] == 1){
                            addDustList(11, actTargetIdx);
                            if(guActCur[actIdx] == 16
                            && actTarget2Idx != -1){
                                addDustList(11, actTarget2Idx);
                            }
                        }

                        guActCur[actIdx] = 28;
                        // This is the per-frame step that brings the actor back to x=42 over the
                        // animation's frames. The division truncates, so with posX 200 and 8
                        // frames the step is -19 and the actor ends at 48. setPos then snaps it to
                        // exactly 42.
                        t_dx = (45-3-guPosX[actIdx]) / ANI_FRAME[guActCur[actIdx]];
						if(gGameType == 0) t_dy = 0;
						else {
							if(guLocation[actIdx]/2 == actData[gActCur+12]/2) t_dy = 0;
							else if(guLocation[actIdx]/2 == 0) t_dy = -46 / ANI_FRAME[guActCur[actIdx]];
							else t_dy = 46 / ANI_FRAME[guActCur[actIdx]];
						}
                    }
                    break;
                case 12:
                case 13:
                case 28:
                    setPos(actIdx);
                    tmpVal = -1;
                     
                    for(t=0; t<4; t++)
                    {
                    	if(guJoin[t])
                    	{
		                         // Aid (act 13) goes to every joined unit on the actor's side,
		                         // meaning the same location parity, and it lasts 3 counts.
		                         if(guActCur[actIdx] == 13 && (guLocation[actIdx]%2 == guLocation[t]%2))
		                         {
		                            guAid[t] = actData[gActCur+4];
		                            guAidCnt[t] = 3;
		                        }	    
		                        
		                        // A unit counts as dead only if its HP is 0 and it lost HP in this
		                        // action (a non-zero gap), so units that were already dead are not
		                        // counted twice. The side is worked out from location parity
		                        // compared with unit 0.
		                        if((guHp[t] == 0) && (guGapHp[t] != 0)){
		                            tmpVal = t;
		                            guActCur[tmpVal] = 6;	                          
		                            if(guLocation[t] % 2 == guLocation[0] % 2)
						            {
							            g_myTeamCnt--;
						            }
					                else
					                {
                                        g_enTeamCnt--;
					                }
		                        }
                    	}
					}
                    // The dying unit becomes the actor so that its death animation (6) plays
                    // before the next action.
                    if(tmpVal > 0){                     
                         if(guActCur[actIdx] != 6) guActCur[actIdx] = 0;
                        actIdx = tmpVal; 
                        break;
                    }
                    // falls through: no one died, go on to the next action
				case 6:
					gActCur++;
					checkAct();
					break;
                case 8:
                    switch(actData[gActCur+4]){
						case 3:
						case 4:
						case 5:
							guActCur[actIdx] = 2;
                            // This is the distance from the home x of 42 to the attack x of
                            // swWidth-67. With swWidth 320 that is 211 pixels, spread over the
                            // animation's frames.
                            t_dx = (swWidth - (167-100) - 42) / ANI_FRAME[guActCur[actIdx]];
							if(gGameType == 0) t_dy = 0;
							else {
								if(guLocation[actIdx]/2 == actData[gActCur+12]/2) t_dy = 0;
								else if(guLocation[actIdx]/2 == 0) t_dy = 46 / ANI_FRAME[guActCur[actIdx]];
								else t_dy = -46 / ANI_FRAME[guActCur[actIdx]];
							}
                            break;
						case 6:
						case 7:
							if(gGameType == 0){
								guActCur[actIdx] = 17;
								break;
							}
							if(actData[gActCur+12]/2 == actData[gActCur+0]/2) guActCur[actIdx] = 17;
							else if(actData[gActCur+12]/2 == 1) guActCur[actIdx] = 18;
							else guActCur[actIdx] = 19;
							break;
						case 8:							
							guActCur[actIdx] = 20;		
                            break;
						default:
					        break;
                    }
                    break;
                case 20:
                    switch(actData[gActCur+4]){
                        case 8:
                            guActCur[actIdx] = 16;
                            break;
                        default:
                            break;
                    }
                    break;
                 default:
                    break;
            }
            // The frame budget always follows the animation that was just chosen.
            actEndCnt = ANI_FRAME[guActCur[actIdx]];
        }

    	if(guActCur[actIdx] != 6)
    		checkTargetAni();
    }
    void setAniDamage()
    {
        guActCur[actTargetIdx] = actTargetAct;
        guActCnt[actTargetIdx] = 0;
                        	
        if(actData[gActCur+28] == 2 || actData[gActCur+28] == 1)
            addDustList(10, actTargetIdx);
        if(guActCur[actIdx] == 16
			|| guActCur[actIdx] == 15)play(9);
        else	play(4);
    }

	void setBGM(int idx)
    {
		play(idx,true);
    }
	
    void setGauge()
    {
        // The index comes from the field t, which the caller must set. The bar moves 1/5 of the
        // gap per step and never less than 1: from 100 to 83 the gap is -17 and the step is -3,
        // while a gap of 3 gives a step of 1.
        guGapHp[t] = guResultHp[t]-guHp[t];
        guUnitHp[t] = guGapHp[t]/5;

        if(guUnitHp[t] == 0)
        {
            if(guResultHp[t] > guHp[t])
                guUnitHp[t] = 1;
            else if(guResultHp[t] < guHp[t])
                guUnitHp[t] = -1;
        }

        guUnitMp[t] = (guResultMp[t]-guMp[t])/5;
        if(guUnitMp[t] == 0)
        {
            if(guResultMp[t] > guMp[t])
                guUnitMp[t] = 1;
            else if(guResultMp[t] < guMp[t])
                guUnitMp[t] = -1;
        }
    }
    
    void setMenuResoure(){
      sprbodyImg[0] = null;sprbodyImg[1] = null;
        for (int k = 0; k < 3; k++){
            // The slot is set to null whether or not it held a sprite.
            if(sprbodySprite[k] != null) sprbodySprite[k].clear();sprbodySprite[k] = null;
        }
        for (int i = 0; i < 10; i++){
            sprheadImg[i][0] = null;sprheadImg[i][1] = null;
            for (int k = 0; k < 3; k++){
                if(sprheadSprite[i][k] != null) sprheadSprite[i][k].clear();sprheadSprite[i][k] = null;
            }
        }
        for (int i = 0; i < 2; i++){
            sprwepyImg[i][0] = null;sprwepyImg[i][1] = null;
            for (int k = 0; k < 3; k++){
                if(sprwepSprite[i][k] != null) sprwepSprite[i][k].clear();sprwepSprite[i][k] = null;
            }
        }
        for (int i = 0; i < 2; i++){
            sprswordEffImg [i][0] = null;sprswordEffImg [i][1] = null;
            for (int k = 0; k < 3; k++){
                if(sprswordEffSprite[i][k] != null) sprswordEffSprite[i][k].clear();sprswordEffSprite[i][k] = null;
            }
        }
         for (int i = 0; i < 2; i++){
            sprEffImg [i][0] = null;sprEffImg [i][1] = null;
            for (int k = 0; k < 3; k++){
                if(sprEffSprite[i][k] != null) sprEffSprite[i][k].clear();sprEffSprite[i][k] = null;
            }
        }
        sprShadowImg [0] = null;sprShadowImg [1] = null;
      for (int k = 0; k < 3; k++){
           if(sprShadowSprite[k] != null) sprShadowSprite[k].clear();sprShadowSprite[k] = null;
      }    
      sprMonImg [0] = null;sprMonImg [1] = null;
      if(sprMonSprite[0] != null) sprMonSprite[0].clear();sprMonSprite[0] = null;
      
      sprMonWpImg [0] = null;sprMonWpImg [1] = null;
      if(sprMonWpSprite[0] != null) sprMonWpSprite[0].clear();sprMonWpSprite[0] = null;
      
      sprMonEffImg[0] = null;sprMonEffImg[1] = null;
      if(sprMonEffSprite[0] != null) sprMonEffSprite[0].clear();sprMonEffSprite[0] = null;
      
      sprMonSwordImg[0] = null;sprMonSwordImg[0] = null;
      if(sprMonSwordSprite[0] != null) sprMonSwordSprite[0].clear();sprMonSwordSprite[0] = null;
     
    // Entries 0 and 1 of actImg are kept, and the rest are released before the menu images load.
    for (int i = 2; i < actImg.length; i++) actImg[i] = null;
    
    
    uiImg[34] = null; 
    uiImg[35] = null;
    uiImg[36] = null;
    uiImg[37] = null; 
    uiImg[38] = null; 
    
    uiImg[48] = null; 
    uiImg[49] = null; 
    uiImg[52] = null;  
    uiImg[53] = null;

    systemGc();
      
    if(menuArrowImg[1]==null){  
    	menuArrowImg[1] = createImage("menuarrow1");
    }
      createMenuImg();
   }
    
    public void setPause(){
		// Pause requests that arrive before the first frame or while connecting are dropped, not
		// deferred.
		if( canPause == false || bBlockPause  )
		{
			pauseReserve = 0;
			return;
		}
		
	 	if(pauseReserve != 0){
    		// A request that is already in effect is ignored: 1 means pause and 2 means resume.
    		// The reserve is cleared on every path.
    		if( !((pauseReserve == 1) == bPause) ){
    			if(pauseReserve == 1){
    				bPause = true;
    				if(sound != null){
    					pauseSound = Sound.curLoopSound;
    					stopSound(); //소리 끈다.
    				}
    			}
    			else if(pauseReserve == 2){
    				bPause = false;
    				if(sound != null && pauseSound != -1){
    					play(pauseSound);
    				}
    			}
    		}
    	}
	 	pauseReserve = 0;    	
    }
    public int pauseReserve = 0;
    public int pauseSound = -1;
    public void setPauseReserve(int pauseR){
    	pauseReserve = pauseR;
    }

    public void setPos(int sIdx)
    {
         guPosX[sIdx] = 42;
         guPosY[sIdx] = refCY + 65;
		if(gGameType!=0)
			guPosY[sIdx] += (guLocation[sIdx]/2==0)?-23:23;	
    }


	 void setReBGM()
    {
    }

    void setSelBar()
    {
        // Math.abs(Integer.MIN_VALUE) stays negative, so the remainder can be -2. That value falls
        // to the default branch and gives speed 5, which means every draw lands on 4, 8 or 5.
        tmpVal = Math.abs(random.nextInt())%3;

		switch(tmpVal)
		{
		case 0:
			tmpBarSpeed = 4;
			break;
		case 1:
			tmpBarSpeed = 8;
			break;
		case 2:
		default:
			tmpBarSpeed = 5;
			break;
		}
	
        SetTimer1(1, false);
        tmpAccPointX = refCX-44;
		t_bDrawSelBar = true;


    }
    public void setState(int substate)
    {
    	state = substate;
    	stateCount= 0;
    }
    
    @Override
    public void showNotify() {
    	setPauseReserve(1);
    }
    
	void showServerDisconnected()
	{
		// The flag suppresses the error state once and then clears itself.
		if (g_changeHossPort){
			g_changeHossPort = false;
		}	
		else{
			setState( 4 );
		}
	}
	
	public void start()
	{
		
	}
	public void start(int substate)
	{
		if(substate == 10)
		{
			isReConnect = true;
		}
		// Starting always resets the menu stack to depth 0 with the first item selected.
		stackPos = 0;
		selectStack[stackPos] = 0;
		modeStack[stackPos] = substate;
		setState(substate);
	}

    void startMulti(){ 
        // An empty registered ID goes to the error state with message 1 instead of connecting.
        if( regID.equals("") )	{		// no registered ID yet
			tmpMsgErr = 1;
			setState( 4 );
        }        
        else{
			tmpMsgErr = -1;
			tmpMsgProc = 0;
			 bRegist = false;
   			setState( 10000 );
        }        
    }
    void stopSound()
    {
		if (sound != null) {
			sound.stopSound();
        }   
    }

	@Override
	public void systemGc() {
          System.gc();
    }
    
	

	void wait(int waitDegree)
	{
		try {
			super.wait((long) waitDegree);
		}
		catch (Exception e)
		{
		
		}
	}

}
