package com.valbeto;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Stand-in for the Android host and for the board; not part of the app. Under Robolectric it
 * creates the real MainActivity, calls GGGameView's surface callbacks, grants the storage
 * permission when asked and lets sounds play to their end (a WAV lasts as long as its data, any
 * other sound one second). Each line read from standard input is a key of the board (README),
 * sent to the activity as key events. It prints the log and what the program shows and plays.
 * Argument: another content file, copied into place before the start (handed on as a system
 * property, since the test runs in Robolectric's own class loader).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMediaPlayerLoopOnce.class)
public class Launcher {
	final Map<String, Long> mDurations = new HashMap<>();
	final Map<String, Object> mShown = new HashMap<>();

	public static void main(String[] args) {
		if(args.length > 0) {
			System.setProperty("valbeto.contents", args[0]);
		}
		Result result = new JUnitCore().run(Launcher.class);
		result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		if(System.getProperty("valbeto.contents") != null) {
			Files.copy(Paths.get(System.getProperty("valbeto.contents")), Paths.get(SunUtil.makeDir("MTB-100") + "contents.db"), StandardCopyOption.REPLACE_EXISTING);
		}
		DataSource.setFileDescriptorTransform((fd, offset) -> {
			String strRegion = "contents.db from byte " + offset;
			try {
				ByteBuffer head = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
				new FileInputStream(fd).getChannel().read(head, offset);
				if(head.getInt(0) == 0x46464952) {	// "RIFF"
					strRegion += " to " + (offset + 8 + head.getInt(4));
					// The length comes from the standard WAV header (data size at byte 40 divided
					// by bytes per second at byte 28), not from decoding the sound as a real
					// player would.
					mDurations.put(strRegion, 1000L * head.getInt(40) / head.getInt(28));
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
			return strRegion;
		});
		Field sourceName = DataSource.class.getDeclaredField("dataSource");
		sourceName.setAccessible(true);
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			try {
				String strSource = (String) sourceName.get(source);
				System.out.println("[plays] " + strSource);
				// Any sound not parsed as a WAV above plays for a fixed 1000 ms here, whatever its
				// real length.
				return new ShadowMediaPlayer.MediaInfo(mDurations.getOrDefault(strSource, 1000L).intValue(), 0);
			} catch(IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		});

		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		// Robolectric starts the music stream at 0, from where a raise does nothing; a device starts higher
		((AudioManager) main.getSystemService(Activity.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		Surface(main, true);
		ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
		if(request != null) {
			System.out.println("[host] storage permission asked for: granted");
			// A device asks the user and may be refused, while this host always grants the
			// permission at once, with no dialog.
			shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			main.onRequestPermissionsResult(MainActivity.REQUEST_STORAGE_PERMISSION, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
		}

		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try(BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
				for(String strLine ; (strLine = in.readLine()) != null ; ) {
					lines.add(strLine.trim());
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
			lines.add("quit");
		});
		reader.setDaemon(true);
		reader.start();
		System.out.println("[host] ready: type a button number, or a key (up, down, left, right, vol+, vol-, mute, f1-f12, a-h, space, n, r, enter, back, hide, show, quit)");

		RecordListActivity list = null;
		while(true) {
			String strLine = lines.poll(50, TimeUnit.MILLISECONDS);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if(strLine != null && !strLine.isEmpty()) {
				if(strLine.equals("quit")) {
					break;
				}
				System.out.println("[board] " + strLine);
				if(strLine.equals("hide") || strLine.equals("show")) {
					Surface(main, strLine.equals("show"));
				}
				else {
					// BACK goes to the activity in front; the board's keys reach the record list through MainActivity
					SendKeys(strLine.equals("back") && list != null ? list : main, strLine);
				}
			}
			Intent started = shadowOf(main).getNextStartedActivity();
			// the permission request is an intent too; only the record list is started here
			if(started != null && started.getComponent() != null) {
				list = Robolectric.buildActivity(RecordListActivity.class, started).setup().get();
			}
			if(list != null && RecordListActivity.mContext == null) {
				System.out.println("[record list] closed");
				list = null;
			}
			Show(main, list);
		}
		controller.pause().stop().destroy();
		System.out.println("[host] quit");
	}

	/** The host creates the view's surface, or destroys it when the app leaves the screen. */
	void Surface(MainActivity main, boolean bCreated) {
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(main.mGameView).getFakeSurfaceHolder();
		for(SurfaceHolder.Callback callback : holder.getCallbacks()) {
			if(bCreated) callback.surfaceCreated(holder);
			else callback.surfaceDestroyed(holder);
		}
	}

	/** A number is typed as its digits and ENTER; other words name one key. */
	void SendKeys(Activity activity, String strLine) {
		Map<String, Integer> names = Map.of("up", KeyEvent.KEYCODE_DPAD_UP, "down", KeyEvent.KEYCODE_DPAD_DOWN,
				"left", KeyEvent.KEYCODE_DPAD_LEFT, "right", KeyEvent.KEYCODE_DPAD_RIGHT, "vol+", KeyEvent.KEYCODE_VOLUME_UP,
				"vol-", KeyEvent.KEYCODE_VOLUME_DOWN, "mute", KeyEvent.KEYCODE_VOLUME_MUTE);
		String strKeys = strLine.matches("[0-9]+") ? strLine.replaceAll("(.)", "KEYCODE_$1 ") + "KEYCODE_ENTER"
				: "KEYCODE_" + strLine.toUpperCase();
		for(String strKey : strKeys.split(" ")) {
			int nKeyCode = names.getOrDefault(strLine, KeyEvent.keyCodeFromString(strKey));
			if(nKeyCode == KeyEvent.KEYCODE_UNKNOWN) {
				System.out.println("[board] no such key: " + strLine);
				return;
			}
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, nKeyCode));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, nKeyCode));
		}
	}

	/** Prints each thing shown when it changes. */
	void Show(MainActivity main, RecordListActivity list) {
		GameThread thread = main.mGameView.mThread;
		Changed("loop", thread.canRun2 ? "runs" : "stopped");
		Changed("background", Describe(thread.mBitmapBackground));
		Changed("title", Describe(thread.mBitmapThemeTitle));
		Changed("totovil", Describe(thread.m_TotovilBitmap));
		Changed("item", thread.mnMoveDrawStart > 0 && thread.mnCharImageNum >= 0 ? Describe(thread.mBitmapCharImage) : "none");
		Changed("moving", thread.mnMoveDrawStart > 0 && thread.mnCharImageNum >= 0 && thread.mBitmapMoving != null
				? Arrays.toString(Arrays.stream(thread.mBitmapMoving).map(this::Describe).toArray()) : "none");
		Changed("word", thread.mStrWord.isEmpty() ? "none" : thread.mStrWord + ", character " + thread.mnWordSelect + " marked");
		Dialog dialog = ShadowDialog.getLatestDialog();
		Changed("dialog", dialog == null || !dialog.isShowing() ? "none" : dialog instanceof ProgressDialog
				? "progress" : shadowOf((AlertDialog) dialog).getMessage());
		Toast toast = ShadowToast.getLatestToast();
		Changed("toast", toast == null ? "none" : ShadowToast.getTextOfLatestToast());
		AudioManager audio = (AudioManager) main.getSystemService(Activity.AUDIO_SERVICE);
		Changed("music volume", audio.getStreamVolume(AudioManager.STREAM_MUSIC) + " of " + audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		Changed("record list", list == null ? "none" : list.mListRecord + ", highlight on row " + list.mSelectedPosition);
	}

	Object Describe(Bitmap bitmap) {
		if(bitmap == null) {
			return "none";
		}
		return String.format("%dx%d picture, colour #%06X (%s)", bitmap.getWidth(), bitmap.getHeight(),
				bitmap.getPixel(bitmap.getWidth() / 4, bitmap.getHeight() / 2) & 0xFFFFFF, Integer.toHexString(System.identityHashCode(bitmap)));
	}

	void Changed(String strWhat, Object value) {
		Object shown = mShown.put(strWhat, value);
		if(!value.equals(shown) && !(shown == null && "none".equals(value))) {
			System.out.println("[shows] " + strWhat + ": " + value);
		}
	}
}
