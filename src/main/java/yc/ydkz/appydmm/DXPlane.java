/*
 * Puts itself in the static instance before YCActivity's onCreate runs, so the field is set during
 * it, then starts billing. It also owns at most one progress dialog, which IAPHandler closes.
 */
package yc.ydkz.appydmm;

import android.app.ProgressDialog;
import android.os.Bundle;

import com.telrazo.work.core.YCActivity;

/**
 * Launcher activity: starts the Java application manager (YCActivity) and the billing SDK.
 */
public class DXPlane extends YCActivity {
	public static DXPlane instance;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		instance = this;
		super.onCreate(savedInstanceState);
		Billing.initBilling(this);
	}

	public void showProgressDialog() {
		if (progressDialog == null) {
			// Indeterminate and not cancelable; while one is showing, further calls do nothing.
			progressDialog = ProgressDialog.show(this, "", "请稍候...", true, false);
		}
	}

	public void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
