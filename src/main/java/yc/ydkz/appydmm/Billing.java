/*
 * Runs in-app purchases through the Purchase SDK. initBilling must run first to build the listener
 * and the shared Purchase instance. sendSMS then places an order for one of eleven billing ids,
 * and IAPListener reports back through setResult or by writing sms_value directly. sms_value acts
 * as a one-order-at-a-time gate: 0 when idle, DEALWITH while an order is pending, back to 0 after
 * success. On success gainGoods grants what curBillingID selects and marks one-time items as
 * bought.
 */
package yc.ydkz.appydmm;

import android.app.Activity;
import android.content.SharedPreferences;

import game.CGame;
import game.Record;
import game.object.XHero;
import game.ui.GameUI;

import mm.purchasesdk.Purchase;

public class Billing {
	public static final byte INITIAL = 0;
	public static final byte SUCCEED = 100;
	public static final byte FAIL = -1;
	public static final byte DEALWITH = 50;
	
	public static byte sms_value = 0;
	
	public static final int billing_power  = 0;
	public static final int billing_power1 = 1;
	public static final int billing_power2 = 2;
	public static final int billing_power3 = 3;
	public static final int billing_power4 = 4;
	public static final int billing_power5 = 5;
	public static final int billing_power6 = 6;
	public static final int billing_power7 = 7;
	public static final int billing_power8 = 8;
	public static final int billing_customs = 9;
	public static final int billing_die = 10;
	
	/**
	 * Both arrays are indexed by billing id 0–10, like billindex. hasBuy is set only for ids whose
	 * buyAgian is false: after one purchase of id 1, hasBuy[1] becomes true, and sendSMS(1) then
	 * only shows a tip.
	 */
	public static boolean[] buyAgian = {true,false,false,true,true,false,false,false,true,false,true};
	public static boolean[] hasBuy = {false,false,false,false,false,false,false,false,false,false,false};
	
	public static final String[] billindex = {
		"YOUR_PAYCODE_01",
		"YOUR_PAYCODE_02",
		"YOUR_PAYCODE_03",
		"YOUR_PAYCODE_04",
		"YOUR_PAYCODE_05",
		"YOUR_PAYCODE_06",
		"YOUR_PAYCODE_07",
		"YOUR_PAYCODE_08",
		"YOUR_PAYCODE_09",
		"YOUR_PAYCODE_10",
		"YOUR_PAYCODE_11",
	};
	
	/**
	 * sendSMS sets this and gainGoods reads it, so it must not change between placing an order and
	 * its success callback; the sms_value check in sendSMS keeps a second order from overwriting
	 * it.
	 */
	public static int curBillingID = 0;
	
	
	public static byte getResult() {
		return sms_value;
	}
	
	public static void gainGoods()
	{
		switch (curBillingID) {
		case 0:
			CGame.cumulative_collect_money+=2000;
			break;
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
			// Ids 1–8 share one path through the shop slot curpageindex*MaxpageCount+shopID. If
			// MaxpageCount were 4, page 1 with shopID 2 gives slot 6, so addItem is called
			// addCount[6] times with changeItmeID[6].
			for (int i = 0; i < GameUI.addCount[GameUI.curpageindex*GameUI.MaxpageCount+GameUI.shopID]; i++) {
				CGame.curHero.addItem(GameUI.changeItmeID[GameUI.curpageindex*GameUI.MaxpageCount+GameUI.shopID]);
			}			
			break;
		case 9:
			GameUI.isBuyCustoms = true;
			break;
		case 10:
			CGame.setState((byte)3);
			// Id 10 copies property[1] into property[0], sets HP2 to 3000, and turns on XHero
			// invincibility with a time of 90.
			CGame.curHero.property[0]=CGame.curHero.property[1];
			GameUI.HP2 = 3000;
			CGame.curHero.setState((byte)3);
			CGame.curHero.clearFlag(64);
			XHero.useInvincible = true;
			XHero.invinciblerTime=90;
			break;
		default:
			
			break;
		}
		// The flag is set after the grant. The save below runs for every id, including ids the
		// switch does not handle.
		if(!buyAgian[curBillingID] && !hasBuy[curBillingID])
			hasBuy[curBillingID] = true;
		Record.saveToRMS("YHZJ_SCORE", 1);
	}
	
	public static void doMoreGame() {
	}
	
	public static void sendSMS(int curbID) {
		// Rejects a new order while one is pending, that is, while sms_value is not 0.
		if(sms_value != 0) return;
		curBillingID = curbID;
		if(hasBuy[curBillingID])
			CGame.initTips((byte)0, "已经购买!");
		else{
			// The value is set before order is called, so a repeated request made while the SDK is
			// working is stopped by the check above.
			sms_value = DEALWITH;
			try {
				purchase.order(DXPlane.hostActivity, billindex[curbID], PRODUCT_NUM, mListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void setResult(byte succeed) {
		// Values other than SUCCEED are stored as they are. On SUCCEED, sms_value is reset to 0
		// before gainGoods runs, which reopens sendSMS.
		sms_value = succeed; 
		if(sms_value == SUCCEED){
			sms_value = 0;
			gainGoods();
			CGame.initTips((byte)0, "购买成功!");
		}
	}
	
	private static final int PRODUCT_NUM = 1;
    
    private static final String APPID = "YOUR_APP_ID";    
    private static final String APPKEY = "YOUR_APP_KEY";
    
    public static Purchase purchase;    

	
	private static IAPListener mListener;
	private static int mProductNum;
	private static String mPaycode;
    
    private static final String PRODUCTNUM = "ProductNUM";    
    private static final String PAYCODE = "Paycode";   
    private static final String LEASE_PAYCODE = "000000000000"; 
    
    
  //初始化，并得到实例对象
	public static void initBilling(Activity act){
    	// The listener must exist before purchase.init receives it, and setAppInfo runs before
    	// init. Failures in either are only printed, so the progress dialog is always shown; the
    	// listener's callbacks dismiss it.
    	IAPHandler iapHandler = new IAPHandler(act);
    	mPaycode = readPaycode();
    	mProductNum = readProductNUM();
        mListener = new IAPListener(act, iapHandler);
		purchase = Purchase.getInstance();		

		try {
			purchase.setAppInfo(APPID, APPKEY);
		} catch (Exception e1) {
			e1.printStackTrace();
		} 

        try {
        	purchase.init(act, mListener); 
        } catch (Exception e) {
            e.printStackTrace();
        }
        DXPlane.instance.showProgressDialog();
	}
	
    private void savePaycode(String paycode) {		
		SharedPreferences.Editor sharedata = DXPlane.hostActivity.getSharedPreferences("data",
				0).edit();
		sharedata.putString(PAYCODE, paycode);
		sharedata.commit();
	}
	
	private static String readPaycode() {
		// Falls back to LEASE_PAYCODE when nothing is stored under Paycode in the data
		// preferences. readProductNUM likewise falls back to PRODUCT_NUM (1).
		String paycode = DXPlane.hostActivity.getSharedPreferences("data", 0).getString(PAYCODE, LEASE_PAYCODE);
		return paycode;
	}
	
	
	private void saveProductNUM(int num) {		
		SharedPreferences.Editor sharedata = DXPlane.hostActivity.getSharedPreferences("data",
				0).edit();
		sharedata.putInt(PRODUCTNUM, num);
		sharedata.commit();
	}
	
	private static int readProductNUM() {
		int num = DXPlane.hostActivity.getSharedPreferences("data", 0).getInt(PRODUCTNUM, PRODUCT_NUM);
		return num;
	}
}
