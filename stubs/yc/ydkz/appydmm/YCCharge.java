package yc.ydkz.appydmm;

/**
 * Stand-in for the outside charge (payment) service named by CGame and MessageQQ: a charge
 * starts and stops at once and never succeeds.
 */
public class YCCharge {
	private static final YCCharge INSTANCE = new YCCharge();
	private boolean started;

	public static YCCharge getInstance() {
		return INSTANCE;
	}

	public static void showOffersWall() {
	}

	public boolean isStarted() {
		return started;
	}

	public void setStarted(boolean started) {
		this.started = started;
	}

	public void startCharge() {
		started = true;
	}

	public boolean chargeSuccess() {
		return false;
	}

	public boolean isRunning() {
		return false;
	}

	public void setPrice(int fee, String text) {
	}
}
