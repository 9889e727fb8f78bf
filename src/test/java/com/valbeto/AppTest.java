/*
 * Drives MainActivity under Robolectric the way its host starts it. Start grants or withholds
 * storage, builds the activity through its lifecycle and fires the surface callbacks so the game
 * thread can run. The other helpers press keys, advance the main looper's clock and check which
 * content offset a MediaPlayer was given. A step's result only shows after the looper idles, so
 * each helper ends by idling.
 */
package com.valbeto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;

import java.time.Duration;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

/**
 * Starts the app as its host does: MainActivity, the surface's creation, the storage permission;
 * every sound lasts 500 ms and a content sound's source reads "contents@" plus its file offset.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	ActivityController<MainActivity> controller;
	MainActivity main;
	GameThread thread;

	void Start(boolean bGrant) {
		DataSource.setFileDescriptorTransform((fd, offset) -> "contents@" + offset);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		if(bGrant) {
			// Granted before the activity is built, so its check at start finds the permission
			// already held.
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		// Taken from the view after setup, so it is the thread the running activity uses.
		thread = main.mGameView.mThread;
		Surface(true);
	}

	void Surface(boolean bCreated) {
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(main.mGameView).getFakeSurfaceHolder();
		for(SurfaceHolder.Callback callback : holder.getCallbacks()) {
			// Every registered callback sees the surface appear or go, not just the first.
			if(bCreated) callback.surfaceCreated(holder);
			else callback.surfaceDestroyed(holder);
		}
		// Runs what the callbacks posted to the main looper before the caller goes on.
		Idle(0);
	}

	@After
	public void Stop() {
		// Null when a test failed before Start; StartTest also calls Stop itself before starting a
		// second time.
		if(controller != null) controller.pause().stop().destroy();
	}

	void Idle(long lMillis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(lMillis));
	}

	/** Lets the sounds that play now end. */
	void SoundEnds() {
		// 510 ms is just past the 500 ms every sound lasts, so completion listeners have run.
		Idle(510);
	}

	void Keys(int... keyCodes) {
		for(int keyCode : keyCodes) {
			main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
			main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		}
		Idle(0);
	}

	/** Types a button's number on the board, then ENTER. */
	void Button(int nButton) {
		for(char c : String.valueOf(nButton).toCharArray()) {
			// Digit key codes are consecutive, so '7' becomes KEYCODE_0 + 7; button 12 becomes key
			// 1, then key 2.
			Keys(KeyEvent.KEYCODE_0 + c - '0');
		}
		Keys(KeyEvent.KEYCODE_ENTER);
	}

	void AssertPlays(MediaPlayer player, long lAddr) {
		// Blob addresses are stored relative to the contents start, so the expected source adds
		// the header's start address.
		assertEquals(DataSource.toDataSource("contents@" + (main.m_DataStorageHeader.m_lContentsStartAddress + lAddr)),
				shadowOf(player).getDataSource());
	}

	DataStorageSheetItem Item(int nButton) {
		// Button numbers start at 1, the array at 0.
		return main.m_DataStorageSheet.m_aDataStorageSheetItem[nButton - 1];
	}

	long Clip(int nNum) {
		return main.m_DataStorageSystemSetting.m_DataStorageSystemSettingItem[nNum].m_nSoundAddress;
	}
}
