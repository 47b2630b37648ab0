/*
 * Runs a Java application manager inside an Android activity and serves as its platform proxy.
 * onCreate copies the screen size into CGame and calls initJAM, which wires the shared manager to
 * this activity. It then calls initActivity to set up the window and default menu, loads the
 * device managers, and asks for a launch when no MIDlet is current. The manager later calls back
 * through the proxy methods for system services, view swaps, toasts and manifest metadata, while
 * pause and resume are forwarded to it. Leaving goes through the exit dialog and safeExit, which
 * tears down shared state before ending the process.
 */
package com.telrazo.work.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.telrazo.work.util.AndroidActivityProxy;
import com.telrazo.work.util.OptionMenuItem;
import com.telrazo.work.util.PlatformRequestListener;

import dalvik.system.VMRuntime;

import game.CGame;
import game.sound.SoundManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.microedition.io.ConnectionNotFoundException;

/**
 * Activity that hosts the Java application manager and serves as its platform proxy. The static
 * hostActivity is set by the first instance to reach onCreate, by one that replaces a destroyed
 * host, or by setActivity. Later instances use that activity for windows, dialogs' context and
 * system services.
 */
public class YCActivity extends Activity implements PlatformRequestListener,
		AndroidActivityProxy, Handler.Callback {

	/**
	 * Set only by setActivity and returned by getLibResource, so it stays null until setActivity
	 * has been called.
	 */
	private static Resources libResource;
	/**
	 * Refilled on each onCreate from the default display; its pixel size is copied into
	 * CGame.curWidth and curHeight.
	 */
	public static DisplayMetrics dm;
	public static final String LOG_TAG = "DroidLib";
	public static final int RUNNING_NOTIFICATION_ID = 255;
	public static Activity hostActivity; // java applications's Activity
	/**
	 * Taken in the constructor so the shared manager is usable before onCreate runs.
	 */
	public JavaApplicationManager jam;
	/**
	 * Read from the saved-state bundle under "RES_BASE"; on a fresh start the bundle is null, the
	 * lookup throws, and the previous value is kept.
	 */
	public static String RES_PATH;
	/**
	 * Keeps showExit to one open dialog at a time; only the negative button clears it again.
	 */
	private boolean isShownExit = false;

	/**
	 * Heap hints handed to VMRuntime in initActivity; the minimum is 12 * 1024 * 1024 = 12,582,912
	 * bytes.
	 */
	private static final float TARGET_HEAP_UTILIZATION = 0.75f;
	private static final int MIN_HEAP_SIZE = (12 * 1024 * 1024);
	/**
	 * Fields registered through registerEditText; changeContentView hides the soft keyboard for
	 * each one before it swaps views.
	 */
	private ArrayList<EditText> editTexts = new ArrayList<EditText>();

	private final static int ROOT_VIEW_ID = 792998026;
	private FrameLayout frameLayout;
	/**
	 * Last view placed by changeContentView's posted task, so it is null until the first swap has
	 * run.
	 */
	private View currentView;

	public YCActivity() {
		super();
		this.jam = JavaApplicationManager.getInstance();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The first instance registers itself as host and current CGame activity, and so does
		// one that replaces a destroyed host. Later instances keep a living host.
		if (hostActivity == null || hostActivity.isDestroyed()) {
			hostActivity = this;
			CGame.curActivity = this;
		}
		try {
			// On a first launch savedInstanceState is null; the exception is caught and only
			// printed.
			RES_PATH = savedInstanceState.getString("RES_BASE");
		} catch (Exception ex) {
			System.out.print(ex.getMessage());
		}

		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		CGame.curWidth = dm.widthPixels;
		CGame.curHeight = dm.heightPixels;

		// initial the application manager
		initJAM();

		// initial the activity
		initActivity();
		// Both managers load with hostActivity, which can be an earlier, still-living instance
		// rather than this one.
		DeviceManager.loadDevice(hostActivity);
		VirtualDeviceManager.loadVirtualDevice(hostActivity);
		SoundManager.bPlayAudio = true;
		SoundManager.bPlayMusic = true;
		// A recreated activity finds a current MIDlet and requests no second launch.
		if (jam.getCurrentMIDlet() == null) {
			// launch the application
			jam.requestMIDletLauncher();
		}

	}

	/**
	 * Returns the package's versionName, or "" when the package lookup fails.
	 */
	public String getVersionName() {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是你当前类的包名，0代表是获取版本信息
		String version = "";
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Returns versionCode as a decimal string, e.g. 37 gives "37", or "" on failure;
	 * loadPhoneStatus stores it as cur_ver.
	 */
	public String getVersionCode() {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是你当前类的包名，0代表是获取版本信息
		String version = "";
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			version = packInfo.versionCode + "";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Static form for any Context; a null or empty versionName and any exception all yield "".
	 */
	public static String getAppVersionName(Context context) {
		String versionName = "";
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		return versionName;
	}

	/**
	 * Fills CGame's device fields from the host's TelephonyManager and Build, e.g. a 720 by 1280
	 * display gives screen "720x1280". It needs hostActivity set and, for the cast below, to be a
	 * YCActivity.
	 */
	public static void loadPhoneStatus() {
		CGame.screen = CGame.curWidth + "x" + CGame.curHeight;
		TelephonyManager tm = (TelephonyManager) hostActivity
				.getSystemService(Context.TELEPHONY_SERVICE);
		// 1) IMEI
		CGame.imei = tm.getDeviceId();
		// 2) ICCID
		tm.getLine1Number();
		CGame.iccid = tm.getSimSerialNumber();
		// 3) IMSI
		CGame.imsi = tm.getSubscriberId();
		// 4) curr version
		CGame.cur_ver = ((YCActivity) (YCActivity.hostActivity)).getVersionCode();
		// 5) model
		CGame.model = Build.MODEL;
		// 6) system version
		CGame.sys_ver = Build.VERSION.RELEASE;
	}

	/**
	 * True only for an active network that is connected and not roaming, so connected mobile data
	 * while roaming gives false.
	 */
	public static boolean haveInternet(Context context) {
		// 检到是否有网络
		ConnectivityManager conman = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conman.getActiveNetworkInfo();
		return (info == null || !info.isConnected()) ? false : !info.isRoaming();
	}

	/**
	 * Walks every interface and address in enumeration order and returns the first non-loopback
	 * one, IPv4 or IPv6. Returns null when none is found or a SocketException is logged.
	 */
	public static String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
						.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();

					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			Log.e("getLocalIpAddress", ex.toString());
		}
		return null;
	}

	@Override
	public void onLowMemory() {
		// Other processes are ended before the default low-memory handling runs.
		killBackgroundProcess();
		super.onLowMemory();
	}

	/**
	 * 关闭已经停止运行的进程
	 */
	private void killBackgroundProcess() {
		ActivityManager am = (ActivityManager) hostActivity
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> apps = am.getRunningAppProcesses();
		int mypid = android.os.Process.myPid();
		for (ActivityManager.RunningAppProcessInfo ai : apps) {
			if (ai.pid != mypid) {
				if (ai.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) {
					android.os.Process.killProcess(ai.pid);
				}
			}
		}
	}

	private void buildNotification() {

	}

	@Override
	public void initActivity() {

		// These hints run on every onCreate.
		VMRuntime.getRuntime().setMinimumHeapSize(MIN_HEAP_SIZE);
		// 小于这个值的时候，VM会倾向于让GC更不频繁
		VMRuntime.getRuntime().setTargetHeapUtilization(TARGET_HEAP_UTILIZATION);

		buildNotification();

		// The null background drawable means the window draws no default background behind the
		// root view.
		hostActivity.getWindow().setBackgroundDrawable(null);
		// keep the screen on
		hostActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Flags and requestWindowFeature run inside onCreate, before any posted changeContentView
		// calls setContentView, which requestWindowFeature must precede.
		hostActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// hide system title bar
		hostActivity.requestWindowFeature(Window.FEATURE_NO_TITLE);

		OptionMenuItem item;
		// Defaults are added only to an empty menu, so a recreated activity does not get a second
		// Exit and About.
		if (OptionMenuManager.isEmpty()) {

			// The id lets OptionMenuManager route a selection back to this item's onSelect.
			item = new OptionMenuItem() {
				@Override
				public void onSelect() {
					showExit();
				}

				@Override
				public String getString() {
					return "退出";
				}

				@Override
				public int getId() {
					return OptionMenuManager.OPTION_MENU_ITEM_EXIT;
				}
			};
			OptionMenuManager.addOptionMenuItem(item);

			item = new OptionMenuItem() {
				@Override
				public void onSelect() {
					showAbout();
				}

				@Override
				public String getString() {
					return "关于";
				}

				@Override
				public int getId() {
					return OptionMenuManager.OPTION_MENU_ITEM_ABOUT;
				}
			};
			OptionMenuManager.addOptionMenuItem(item);
		}
	}

	@Override
	public void initJAM() {
		// The manager is registered with this instance, while record storage opens with
		// hostActivity.
		this.jam.setJoyLibActivity(this);
		this.jam.setPlatformRequestListener(this);
		this.jam.initRMS(hostActivity);
	}

	/**
	 * Returning true keeps the menu shown after OptionMenuManager has filled it.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// 弹出OptionsMenu的时候回调用
		OptionMenuManager.onPrepareOptionsMenu(menu);
		return true;
	}

	@Override
	public void showAbout() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("关于");
		builder.setMessage("");
		builder.create().show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			showExit();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	public void changeContentView(final View view) {
		if (frameLayout == null) {
			frameLayout = new FrameLayout(hostActivity);
			frameLayout.setBackgroundColor(Color.BLACK);
			frameLayout.setId(ROOT_VIEW_ID);
			frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}

		handler.post(new Runnable() {

			@Override
			public void run() {
				// 取消所有输入框的输入法
				InputMethodManager imm = (InputMethodManager) hostActivity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Keyboards are hidden while the old fields are still attached and their window
				// tokens are valid.
				for (EditText editText : editTexts) {
					imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				}

				// Clearing first keeps the root at exactly one child.
				frameLayout.removeAllViews();

				frameLayout.addView(view);
				currentView = view;

				// notify features before and after the content view is set
				FeatureManager.onEvent(3, frameLayout);
				hostActivity.setContentView(frameLayout);
				FeatureManager.onEvent(2, frameLayout);
				// Focus moves to the new view so key events reach it.
				view.requestFocus();
			}
		});

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.d(YCActivity.LOG_TAG, "Configuration changed.");

		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		OptionMenuManager.onOptionsItemSelected(item);
		return true;
	}

	@Override
	public void showExit() {
		if (!this.isShownExit) {
			this.isShownExit = true;
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("退出");
			builder.setMessage("确定退出游戏");
			builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Only the positive button continues to shutdown.
					if (which != DialogInterface.BUTTON_POSITIVE) {
						return;
					}

					jam.notifyDestroyed();
					safeExit();
				}
			});
			builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					jam.notifyResumed();
					isShownExit = false;
				}
			});
			builder.setCancelable(false);
			builder.create().show();
			this.isShownExit = true;
		}
	}

	@Override
	public void safeExit() {
		// Notification ids 254 and RUNNING_NOTIFICATION_ID (255) are cleared.
		getNotificationManager().cancel(254);
		getNotificationManager().cancel(RUNNING_NOTIFICATION_ID);

		// The device teardown below needs DeviceManager and VirtualDeviceManager to have loaded
		// their devices in onCreate.
		FeatureManager.destoryFeatures();

		DeviceManager.device.onDestroy();
		VirtualDeviceManager.virtualDevice.onDestroy();

		OptionMenuManager.onDestory();

		// finish, System.exit and killProcess follow in that order to end the process.
		System.gc();

		finish();
		System.exit(0);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every return to the foreground, including right after the first onCreate.
		jam.notifyResumed();
		// redraw the content after returning to the game
		if (frameLayout != null) {
			frameLayout.invalidate();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume so the manager sees every pause and resume.
		jam.notifyPaused();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean platformRequest(String URL) throws ConnectionNotFoundException {
		if (URL.startsWith("http://")) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URL)));
		} else if (URL.startsWith("tel:")) {
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(URL)));
		} else {
			throw new ConnectionNotFoundException(URL);
		}
		return true;
	}

	@Override
	public Activity getActivity() {
		return hostActivity != null ? hostActivity : this;
	}

	@Override
	public AudioManager getAudioManager() {
		// Services come from hostActivity, so hostActivity must be set before any of these getters
		// are called.
		return (AudioManager) hostActivity.getSystemService(Context.AUDIO_SERVICE);
	}

	@Override
	public TelephonyManager getTelephonyManager() {
		return (TelephonyManager) hostActivity.getSystemService(Context.TELEPHONY_SERVICE);
	}

	@Override
	public NotificationManager getNotificationManager() {
		return (NotificationManager) hostActivity.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public void registerEditText(EditText editText) {
		if (!editTexts.contains(editText)) {
			editTexts.add(editText);
		}
	}

	@Override
	public String getManifestMetaValue(String metakey) {
		String stringValue = null;
		try {
			ApplicationInfo ai = hostActivity.getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);

			stringValue = ai.metaData.getString(metakey);

		} catch (PackageManager.NameNotFoundException e) {}
		return stringValue;
	}

	@Override
	public LocationManager getLocationManager() {
		return (LocationManager) hostActivity.getSystemService(Context.LOCATION_SERVICE);
	}

	@Override
	public void makeToast(String text, int duration) {
		Toast.makeText(this, text, duration).show();
	}

	@Override
	public ConnectivityManager getConnectivityManager() {
		return (ConnectivityManager) hostActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	@Override
	public View getCurrentView() {
		return currentView;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public static Resources getLibResource() {
		return libResource;
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	/**
	 * Created during construction, so it posts to the looper of the thread that built the
	 * activity.
	 */
	private final Handler handler = new Handler(this);

	@Override
	public Handler getHandler() {
		return handler;
	}

	@Override
	public int getManifestMetaIntValue(String metakey) {

		int integerValue = 0;
		try {
			ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);

			integerValue = ai.metaData.getInt(metakey);

		} catch (PackageManager.NameNotFoundException e) {}
		return integerValue;
	}

	@Override
	public void forceRefreshWindow() {
		frameLayout.postInvalidate();
	}

	/**
	 * Replaces the host unconditionally; a later onCreate keeps it unless it has been destroyed.
	 */
	public void setActivity(Activity activity, Resources res) {
		hostActivity = activity;
		libResource = res;
	}
}
