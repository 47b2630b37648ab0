/*
 * startApp makes a new CGame the device's current screen. When a network is available, a
 * background thread fetches CGame.struri and hands the text to dealwithXML. destroyApp only clears
 * the game loop's running flag.
 */
package yc.ydkz.appydmm;

import com.telrazo.work.core.YCActivity;
import com.telrazo.work.plugin.device.MIDPDevice;

import game.CGame;

import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet named in assets/META-INF/MANIFEST.MF: shows the game and starts its update check.
 */
public class GameMIDlet extends MIDlet {

	@Override
	protected void startApp() {
		MIDPDevice.setCurrent(new CGame(this));
		if (YCActivity.haveInternet(YCActivity.hostActivity)) {
			new Thread() {
				@Override
				public void run() {
					CGame.backinfo = CGame.fetchText(CGame.struri);
					CGame.dealwithXML(CGame.backinfo);
				}
			}.start();
		}
	}

	@Override
	protected void destroyApp(boolean unconditional) {
		CGame.isRunning = false;
	}
}
