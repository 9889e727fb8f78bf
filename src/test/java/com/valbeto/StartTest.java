/*
 * Covers start-up around the storage permission and the content file: reading the sample after a
 * grant, a refusal, an empty file, and the recording list. Start(false) leaves the permission
 * request open, and Permission answers it as the system would.
 */
package com.valbeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class StartTest extends AppTest {

	@Test
	public void startAsksForStorageThenReadsTheSampleAndLoadsSheetZero() {
		Start(false);
		// Until the request is answered, the game thread has not been started.
		assertFalse(thread.isAlive());
		Permission(PackageManager.PERMISSION_GRANTED);
		assertEquals(2, main.m_DataStorageHeader.m_nSheetSizeNo);
		assertEquals(0, main.m_nCurrentSheetNo);
		assertEquals(4, main.m_DataStorageSheet.m_nActiveItemNum);
		assertTrue(thread.isAlive());
		assertTrue(thread.canRun2);
		assertFalse(main.progress3.isShowing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The message carries the header's m_sDBVersion from the sample.
		assertEquals("Contents version 1.0", shadowOf(dialog).getMessage().toString());
		DataStorageSheetSettingItem sheet = main.m_DataStorageSheetSetting.m_DataStorageSheetSettingItem[0];
		AssertPlays(main.mPlayer, sheet.m_nSoundAddress);
		// 48 is the size of the squares ContentWriter draws, so the background came from the file.
		assertEquals(48, thread.mBitmapBackground.getWidth());

		// the same version is not shown twice
		Stop();
		ShadowAlertDialog.reset();
		// A second start on the same version shows only the progress dialog and no version
		// message.
		Start(true);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
	}

	@Test
	public void refusedPermissionToastsAndEnds() {
		Start(false);
		assertFalse(thread.isAlive());
		Permission(PackageManager.PERMISSION_DENIED);
		assertEquals("Storage permission is needed to read the contents.", ShadowToast.getTextOfLatestToast());
		// After a refusal the activity shows the toast and finishes.
		assertTrue(main.isFinishing());
	}

	void Permission(int nResult) {
		main.onRequestPermissionsResult(MainActivity.REQUEST_STORAGE_PERMISSION,
				shadowOf(main).getLastRequestedPermission().requestedPermissions, new int[] {nResult});
		Idle(0);
	}

	@Test
	public void emptyContentFileToastsAndLoadsNothing() throws Exception {
		// An empty contents.db in the folder SunUtil makes is read instead of the sample: a toast,
		// no sheets, yet the thread still runs and keys play nothing.
		new FileOutputStream(new File(SunUtil.makeDir("MTB-100"), "contents.db")).close();
		Start(true);
		assertEquals("No contents file could be read.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, main.m_DataStorageHeader.m_nSheetSizeNo);
		assertTrue(thread.isAlive());
		Button(1);
		Keys(KeyEvent.KEYCODE_F1);
		assertNull(shadowOf(main.mPlayer).getDataSource());
	}

	@Test
	public void recordListPlaysTheChosenRecording() throws Exception {
		File folder = new File("/sdcard/MTB-100_SOUND");
		folder.mkdirs();
		// Two empty .mir files in the MTB-100_SOUND folder give the list its rows.
		File[] records = {new File(folder, "valbeto-test-1.mir"), new File(folder, "valbeto-test-2.mir")};
		try {
			for(File record : records) new FileOutputStream(record).close();
			Start(true);
			Keys(KeyEvent.KEYCODE_R);
			// R starts RecordListActivity, and its intent is reused to build that activity.
			RecordListActivity list = Robolectric.buildActivity(RecordListActivity.class,
					shadowOf(main).getNextStartedActivity()).setup().get();
			ListView rows = list.mRecordListView;
			assertTrue(list.mListRecord.contains("valbeto-test-2.mir"));
			int nTarget = list.mListRecord.indexOf("valbeto-test-2.mir");
			// The key presses go to the main activity, yet each one moves the list's selection
			// down a row.
			for(int i = 0 ; i < nTarget ; i++) Keys(KeyEvent.KEYCODE_DPAD_DOWN);
			assertEquals(nTarget, list.mSelectedPosition);
			// The selected row is drawn with a background.
			assertTrue(rows.getAdapter().getView(nTarget, null, rows).getBackground() != null);
			// a touch moves the highlight on the shown rows too
			rows.performItemClick(rows.getChildAt(0), 0, 0);
			// Lets the posted highlight change reach the rows on screen.
			Idle(100);
			assertTrue(rows.getChildAt(0).getBackground() != null);
			assertNull(rows.getChildAt(nTarget).getBackground());
			for(int i = 0 ; i < nTarget ; i++) Keys(KeyEvent.KEYCODE_DPAD_DOWN);
			Keys(KeyEvent.KEYCODE_ENTER);
			// ENTER plays the selected file by its full path on main's player.
			assertEquals(DataSource.toDataSource("/sdcard/MTB-100_SOUND/valbeto-test-2.mir"), shadowOf(main.mPlayer).getDataSource());
			((Button) list.findViewById(R.id.btn_exit)).performClick();
			assertTrue(list.isFinishing());
			// Closing the list also clears its static context.
			assertNull(RecordListActivity.mContext);
		}
		finally {
			// Deleted even when a check fails, so later tests find no recordings.
			for(File record : records) record.delete();
		}
	}
}
