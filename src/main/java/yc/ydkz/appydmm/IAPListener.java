/*
 * Receives Purchase SDK callbacks and turns them into state changes elsewhere. Billing and query
 * results update Billing.sms_value, and those callbacks and the unsubscribe callback close the
 * progress dialog that Billing.initBilling opened. Initialization results go to the IAPHandler as
 * message 10000, and the download and apply hooks do nothing. The constructor casts its Context to
 * DXPlane, so it must be given that activity.
 */
package yc.ydkz.appydmm;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class IAPListener implements OnPurchaseListener {
	private final String TAG = "IAPListener";
	
	private DXPlane context;
	private IAPHandler iapHandler; 

	public IAPListener(Context context, IAPHandler iapHandler) {
		this.context = (DXPlane)context;
		this.iapHandler = iapHandler;
	}
	
	@Override
	public void onAfterApply() {
	}

	@Override
	public void onAfterDownload() {
	}

	@Override
	public void onBeforeApply() {
	}

	@Override
	public void onBeforeDownload() {
	}

	/**
	 * Only the codes named below call Billing.setResult(SUCCEED), which grants the goods. Any
	 * other code leaves sms_value at INITIAL, so sendSMS will accept a new order.
	 */
	@Override
	public void onBillingFinish(int code, HashMap arg1) {
		String result = null;
		
		Log.d(TAG, "billing finish, status code = " + code);				
		// This text starts as the success message and is replaced whole in the failure branch, so
		// the appended details appear only for accepted codes.
		result = "订购结果：订购成功" ;
		iapHandler.obtainMessage(10001);

		// 102, 104 and 1001 count as a completed order
		if (code == 102 
				|| code == 104 
				|| code == 1001) {
			// When arg1 is null, only the base text is printed, but setResult still runs.
			if (arg1 != null) {
				String leftDay = (String)arg1.get("LeftDay");					
		        if (leftDay != null && leftDay.trim().length() != 0) {
		        	result += ",剩余时间 ： " + leftDay;
		        }
		        
		        String orderId = (String) arg1.get("OrderId");
		        if (orderId != null && orderId.trim().length() != 0) {
		        	result += ",OrderID ： " + orderId;
		        }	

		        String paycode = (String) arg1.get("Paycode");
		        if (paycode != null && paycode.trim().length() != 0) {
		        	result += ",Paycode:" + paycode;
		        }
		        
		        String tradeId = (String) arg1.get("TradeID");
		        if (tradeId != null && tradeId.trim().length() != 0) {
		        	result += ",tradeID:" + tradeId;
		        }
		        
		        String ordertype = (String) arg1.get("OrderType");
		        if (ordertype != null && ordertype.trim().length() != 0) {
		        	result += ",ORDERTYPE:" + ordertype;
		        }
			}

			Billing.setResult(Billing.SUCCEED);
		} else {
			result = "订购结果：" + Purchase.getReason(code);
			Billing.sms_value = Billing.FAIL;
			Billing.sms_value = Billing.INITIAL;
		}
		
		context.dismissProgressDialog();
		System.out.println(result);
	}

	@Override
	public void onInitFinish(int code) {
		Log.d(TAG, "Init finish, status code = " + code);
		// Unlike the other callbacks, this one sends a message instead of dismissing the dialog;
		// the handler finds the reason text in message.obj.
		Message message = iapHandler.obtainMessage(10000);
		String result = "初始化结果：" + Purchase.getReason(code);
		message.obj = result;
		message.sendToTarget();
	}

	@Override
	public void onQueryFinish(int code, HashMap arg1) {
		String result = null;
		Log.d(TAG, "license finish, status code = " + code);				
		iapHandler.obtainMessage(10002);
		
		result = "查询成功,该商品已购买" ;

		// Only code 101 counts as already bought; every other code resets sms_value to INITIAL.
		// Neither branch calls setResult, so a query never grants goods.
		if (code == 101) {			
			String leftDay = (String)arg1.get("LeftDay");					
	        if (leftDay != null && leftDay.trim().length() != 0) {
	        	result += ",剩余时间 ： " + leftDay;
	        }
	        
	        String orderId = (String) arg1.get("OrderId");
	        if (orderId != null && orderId.trim().length() != 0) {
	        	result += ",OrderID ： " + orderId;
	        }	

	        String paycode = (String) arg1.get("Paycode");
	        if (paycode != null && paycode.trim().length() != 0) {
	        	result += ",Paycode:" + paycode;
	        }
		} else {
			result = "查询结果：" + Purchase.getReason(code);
			Billing.sms_value = Billing.INITIAL;
		}
		
		System.out.println(result);
		context.dismissProgressDialog();
	}

	/**
	 * Only reports the result and closes the dialog; no Billing state changes.
	 */
	@Override
	public void onUnsubscribeFinish(int code) {
		String result = "退订结果：" + Purchase.getReason(code);
		
		 System.out.println(result);
		 context.dismissProgressDialog();
	}
}
