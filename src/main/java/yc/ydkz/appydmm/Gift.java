/*
 * Grants currency rewards. setGift stores a type and count in static fields shared by every
 * instance. addGift credits CGame.typeJoyMoeny only when the type is 1, saves through MessageQQ
 * and resets the gift timer state. giveGift credits and saves without checking any type.
 */
package yc.ydkz.appydmm;

import game.CGame;
import game.MessageQQ;

public class Gift{	
	public static int gift_type = 1;
	public static int gift_count = 0;
	
	public void setGift(int type, int count) {
		gift_type = type;
		gift_count = count;
	}
	
	public void addGift(int count) {
		switch (gift_type) {
		case 1:
			CGame.typeJoyMoeny += count;
			MessageQQ.saveMessageData();
			CGame.initTips((byte)1,"恭喜您获得了"+count+"硬币");
			CGame.cangift = true;
			CGame.gifttime = 0;
			break;

		default:
			break;
		}
	}
	
	public void activeBySms(){
    }
	
	public boolean isActGame(){
        return false;
    }
	
	public String getGiftType(){
        String _t;
        // Any type other than 1 or 2 gets the default label.
        switch(gift_type) { 
	        case 1:  
	        	_t =  "小金币";
	        	break;  
	        case 2:  
	        	_t = "水晶";
	        	break;  
	        default: 
	        	_t = "乐币";
	        	break;  
	    }  
        return _t;
    }
	
	public static boolean shifou(){	
		return true;
	}
    
	public static void giveGift(int num){
		CGame.typeJoyMoeny += num;
		MessageQQ.saveMessageData();
		CGame.initTips((byte)1,"恭喜您获得了"+num+"颗钻石");
	}
    
}
