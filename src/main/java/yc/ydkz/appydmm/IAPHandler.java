/*
 * Bound to the activity's main looper, so billing results are handled on the UI thread. Every
 * message closes DXPlane's progress dialog, and only code 10000 shows its text as a toast.
 */
package yc.ydkz.appydmm;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Receives the billing SDK's results on the UI thread: 10000 init (obj = result text), 10001
 * billing, 10002 query.
 */
public class IAPHandler extends Handler {
	private final Activity context;

	public IAPHandler(Activity context) {
		super(context.getMainLooper());
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		DXPlane.instance.dismissProgressDialog();
		if (msg.what == 10000) {
			Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT).show();
		}
	}
}
