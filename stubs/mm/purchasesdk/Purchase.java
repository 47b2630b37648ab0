package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;

/**
 * Stand-in for the MM billing SDK (an outside billing service, not rebuilt). init answers
 * onInitFinish; every order answers onBillingFinish UNPAID. Only a test's own call to setPaid
 * makes order answer PAID.
 */
public class Purchase {
	public static final int INIT_OK = 100;
	public static final int PAID = 102;
	public static final int UNPAID = 401;

	private static final Purchase INSTANCE = new Purchase();
	private static boolean paid;

	public static Purchase getInstance() {
		return INSTANCE;
	}

	/** For tests only: no main code calls it. */
	public static void setPaid(boolean value) {
		paid = value;
	}

	public void setAppInfo(String appId, String appKey) {
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(INIT_OK);
	}

	public void order(Context context, String paycode, int count, OnPurchaseListener listener) {
		HashMap<String, String> info = new HashMap<String, String>();
		info.put("Paycode", paycode);
		listener.onBillingFinish(paid ? PAID : UNPAID, info);
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "初始化成功";
		case PAID:
			return "订购成功";
		case UNPAID:
			return "未付费";
		default:
			return "错误 " + code;
		}
	}
}
