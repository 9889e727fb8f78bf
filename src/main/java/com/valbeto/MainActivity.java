/*
 * Sets up a landscape, always-on screen, the empty content tables and three MediaPlayers. After
 * the storage permission is granted it starts the view's startup (ProcessTempStart).
 * InitCopyProgress and ReadContents fill the tables from a binary file in a fixed field order.
 * LoadContentImage and PlayContentMP3 then read single images and sounds from that file by offset
 * from the header's content start. Key presses from the board become button numbers and are sent
 * to the view, the record list, sheet changes or the volume. The end of a sound on mPlayer or mp
 * calls the view's SoundEndGameProcess, which drives each game's next step.
 */
package com.valbeto;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;
import android.widget.VideoView;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * The program's start. Holds the content tables read from contents.db, the three sound players and
 * the board's key map; the surface's creation in GGGameView drives the rest of the start.
 */
public class MainActivity extends Activity {

	/**
	 * Set in onCreate; GGGameView and RecordListActivity reach the running instance through it.
	 */
	public static Context mContext;

	/**
	 * Only this request code is handled in onRequestPermissionsResult.
	 */
	static final int REQUEST_STORAGE_PERMISSION = 1;
	static final int REQUEST_RECORD_LIST = 2;

	GGGameView mGameView;
	ProgressDialog progress3;

	/**
	 * Empty until InitCopyProgress sets it; every content read opens this path.
	 */
	String m_strContentsPath = "";
	DataStorageHeader m_DataStorageHeader;
	DataStorageSheetSetting m_DataStorageSheetSetting;
	DataStorageSheet m_DataStorageSheet;
	/**
	 * One item array per sheet, refilled by ReadContents. MoveOtherSheetProcess_temp makes one of
	 * them the current sheet.
	 */
	DataStorageSheetItem [][] m_aSheetItem;
	DataStorageGameSetting m_DataStorageGameSetting;
	DataStorageSystemSetting m_DataStorageSystemSetting;
	DataStorageTutoring m_DataStorageTutoring;

	/**
	 * 0-based index of the current sheet; GameThread.Tutoring reads it.
	 */
	int m_nCurrentSheetNo = 0;
	/**
	 * 1 locks the buttons until the result sound ends (GameThread.SoundEndGameProcess).
	 */
	int m_boolKeyLock = 0;
	/**
	 * Taken from the header; 1 selects the second word and sound set in book reading.
	 */
	int mnLanguage = 0;
	/**
	 * Digits typed so far; ENTER turns them into a button number and clears them.
	 */
	String m_strKeyNumber = "";

	MediaPlayer mPlayer;		// content sounds
	MediaPlayer mp;				// system clips
	MediaPlayer mPlayerThird;	// background clips and the picture game's question
	/**
	 * StopVideoProcess skips it while it is null.
	 */
	VideoView mYouTubePlayer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first, so the view and other classes can reach this instance.
		mContext = this;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

		setContentView(R.layout.main);
		mGameView = findViewById(R.id.gameview);

		m_DataStorageHeader = new DataStorageHeader();
		m_DataStorageSheetSetting = new DataStorageSheetSetting();
		m_DataStorageSheet = new DataStorageSheet();
		m_DataStorageGameSetting = new DataStorageGameSetting();
		m_DataStorageSystemSetting = new DataStorageSystemSetting();
		m_DataStorageTutoring = new DataStorageTutoring();
		// Only the outer array is sized here; ReadContents puts one item array in each slot.
		m_aSheetItem = new DataStorageSheetItem[m_DataStorageSheetSetting.m_fnSheetSize][];

		// One listener serves mPlayer and mp. mPlayerThird gets none, so its clips end without
		// advancing any game.
		MediaPlayer.OnCompletionListener soundEnd = new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer player) {
				mGameView.SoundEndGameProcess();
			}
		};
		mPlayer = new MediaPlayer();
		mPlayer.setOnCompletionListener(soundEnd);
		mp = new MediaPlayer();
		mp.setOnCompletionListener(soundEnd);
		mPlayerThird = new MediaPlayer();
	}

	@Override
	protected void onDestroy() {
		// Ends the drawing loop before the players are released; a released player cannot be used
		// again.
		mGameView.mThread.interrupt();
		mPlayer.release();
		mp.release();
		mPlayerThird.release();
		super.onDestroy();
	}

	void CheckPermissionProcess() {
		// If granted, startup goes on now; otherwise onRequestPermissionsResult continues it.
		if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
			mGameView.ProcessTempStart();
		}
		else {
			requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if(requestCode != REQUEST_STORAGE_PERMISSION) {
			return;
		}
		// An empty result (a cancelled request) counts as a refusal, and the activity closes.
		if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			mGameView.ProcessTempStart();
		}
		else {
			Toast.makeText(this, R.string.no_permission, Toast.LENGTH_LONG).show();
			finish();
		}
	}

	/**
	 * Copies the shipped sample when no contents.db is there yet, then reads it (format: README).
	 */
	void InitCopyProgress() {
		progress3 = ProgressDialog.show(this, "", getString(R.string.loading), true);
		// The directory path comes from SunUtil.makeDir, with the file name added to it.
		m_strContentsPath = SunUtil.makeDir("MTB-100") + "contents.db";

		try {
			File file = new File(m_strContentsPath);
			// The shipped file is copied only when none exists, so a file already on storage is
			// never replaced.
			if(!file.exists()) {
				try(InputStream in = getAssets().open("contents.db"); OutputStream out = new FileOutputStream(file)) {
					byte[] buffer = new byte[8192];
					int nRead;
					// read gives -1 at the end, which stops the loop.
					while((nRead = in.read(buffer)) > 0) {
						out.write(buffer, 0, nRead);
					}
				}
			}
			ReadContents();
		} catch(Exception e) {
			Log.e("contents", "cannot read " + m_strContentsPath, e);
			m_DataStorageHeader = new DataStorageHeader();
			Toast.makeText(this, R.string.no_contents, Toast.LENGTH_LONG).show();
		}

		mnLanguage = m_DataStorageHeader.m_nLangType;
		GGGameView.m_strDBVersion = m_DataStorageHeader.m_sDBVersion;
	}

	/**
	 * The header takes effect last, so a file that breaks off leaves no sheet or game loaded.
	 */
	void ReadContents() throws IOException {
		try(DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(m_strContentsPath)))) {
			DataStorageHeader header = new DataStorageHeader();
			// The header is read as a fixed-size block and parsed from memory, so any bytes after
			// its fields are skipped and the sheets always start right after the block.
			byte[] headerBlock = new byte[header.m_nHeaderSize];
			in.readFully(headerBlock);
			DataInputStream h = new DataInputStream(new ByteArrayInputStream(headerBlock));
			// readUTF expects a two-byte length followed by modified UTF-8 bytes. Every read below
			// must keep the file's field order, or all later fields shift.
			header.m_strCustomID = h.readUTF();
			header.m_nSheetSizeNo = h.readInt();
			header.m_lContentsStartAddress = h.readLong();
			header.m_nGameSizeNo = h.readInt();
			header.m_nDBType = h.readInt();
			header.m_nLangType = h.readInt();
			header.m_sDBVersion = h.readUTF();

			// Fresh item arrays for every sheet, so sheets past m_nSheetSizeNo hold untouched
			// items.
			for(int i = 0 ; i < m_aSheetItem.length ; i++) {
				m_aSheetItem[i] = new DataStorageSheet().m_aDataStorageSheetItem;
			}
			// Each sheet is its setting followed by every item of the array, whatever their use. A
			// sheet count larger than the tables throws, and InitCopyProgress catches it.
			for(int i = 0 ; i < header.m_nSheetSizeNo ; i++) {
				DataStorageSheetSettingItem setting = m_DataStorageSheetSetting.m_DataStorageSheetSettingItem[i];
				setting.m_nSheetNum = in.readInt();
				setting.m_nIsUsed = in.readInt();
				setting.m_nFunction = in.readInt();
				setting.m_nImageAddress = in.readLong();
				setting.m_nImageSize = in.readLong();
				setting.m_nSoundAddress = in.readLong();
				setting.m_nSoundSize = in.readLong();
				for(DataStorageSheetItem item : m_aSheetItem[i]) {
					ReadSheetItem(in, item);
				}
			}
			// The number of games comes from the header, not from the table size.
			for(int i = 0 ; i < header.m_nGameSizeNo ; i++) {
				ReadGameSettingItem(in, m_DataStorageGameSetting.m_aDataStorageGameSettingItem[i]);
			}
			// The system items and tutoring entries always read their full, fixed table lengths.
			for(DataStorageSystemSettingItem item : m_DataStorageSystemSetting.m_DataStorageSystemSettingItem) {
				item.m_nIsUsed = in.readInt();
				item.m_nImageAddress = in.readLong();
				item.m_nImageSize = in.readLong();
				item.m_nSoundAddress = in.readLong();
				item.m_nSoundSize = in.readLong();
			}
			for(DataStorageTutoring.DataStorageTutoringBySheet tutoring : m_DataStorageTutoring.m_aDataStorageTutoringBySheet) {
				tutoring.m_nSheetNo = in.readInt();
				tutoring.m_nIsUsed = in.readInt();
				tutoring.m_nItemCountNo01 = in.readInt();
				tutoring.m_nItemCountNo02 = in.readInt();
				tutoring.m_nItemSeqType01 = in.readInt();
				tutoring.m_nItemSeqNum01 = in.readInt();
				tutoring.m_nItemSeqType02 = in.readInt();
				tutoring.m_nItemSeqNum02 = in.readInt();
				// Both tutoring lists are read in full, regardless of m_nItemCountNo01 and
				// m_nItemCountNo02.
				for(DataStorageTutoringItem item : tutoring.m_aDataStorageTutoringItem01) {
					ReadTutoringItem(in, item);
				}
				for(DataStorageTutoringItem item : tutoring.m_aDataStorageTutoringItem02) {
					ReadTutoringItem(in, item);
				}
			}
			m_DataStorageHeader = header;
		}
	}

	static void ReadLongs(DataInputStream in, long[] values) throws IOException {
		// Fills the whole array, so the array lengths set by the item classes define the file
		// layout.
		for(int i = 0 ; i < values.length ; i++) {
			values[i] = in.readLong();
		}
	}

	static void ReadSheetItem(DataInputStream in, DataStorageSheetItem item) throws IOException {
		// The field order here is the file layout of one sheet item.
		item.m_nWebTimeSlapse = in.readInt();
		item.m_nWebTimeSlapseLast = in.readInt();
		item.m_nNum = in.readInt();
		item.m_lPlayImageStartAddr = in.readLong();
		item.m_lPlayImageStartSize = in.readLong();
		item.m_lPlayMP3StartAddr = in.readLong();
		item.m_lPlayMP3StartSize = in.readLong();
		item.m_lPlayImageEndAddr = in.readLong();
		item.m_lPlayImageEndSize = in.readLong();
		item.m_lPlayMP3EndAddr = in.readLong();
		item.m_lPlayMP3EndSize = in.readLong();
		item.m_nIsUsed = in.readInt();
		item.m_nFunction = in.readInt();
		item.m_cStrWebAddress = in.readUTF();
		ReadLongs(in, item.m_lStartAddr);
		ReadLongs(in, item.m_lStartSize);
		item.m_lPresentiveImageStartAddr = in.readLong();
		item.m_lPresentiveImageStartSize = in.readLong();
		item.m_lPresentiveMP3StartAddr01 = in.readLong();
		item.m_lPresentiveMP3StartSize01 = in.readLong();
		ReadLongs(in, item.m_lEachCharAddress01);
		ReadLongs(in, item.m_lEachCharSize01);
		item.m_strEachCharacter01 = in.readUTF();
		item.m_nEachCharacterSizeNum01 = in.readInt();
		item.m_lPresentiveMP3StartAddr02 = in.readLong();
		item.m_lPresentiveMP3StartSize02 = in.readLong();
		ReadLongs(in, item.m_lEachCharAddress02);
		ReadLongs(in, item.m_lEachCharSize02);
		item.m_strEachCharacter02 = in.readUTF();
		item.m_nEachCharacterSizeNum02 = in.readInt();
		item.m_nMovingCountNum = in.readInt();
		item.m_lMovingMP3StartAddr = in.readLong();
		item.m_lMovingMP3StartSize = in.readLong();
		ReadLongs(in, item.m_lMovingImageStartAddr);
		ReadLongs(in, item.m_lMovingImageStartSize);
	}

	static void ReadGameSettingItem(DataInputStream in, DataStorageGameSettingItem item) throws IOException {
		// The field order here is the file layout of one game setting.
		item.m_nSheetNum = in.readInt();
		item.m_nButtonNum = in.readInt();
		item.m_nType = in.readInt();
		item.m_nWaitingTime = in.readInt();
		item.m_nSetNum = in.readInt();
		item.m_nSquNum = in.readInt();
		item.m_lQuestionImageAddr = in.readLong();
		item.m_lQuestionImageSize = in.readLong();
		item.m_lQuestionMP3ImageAddr = in.readLong();
		item.m_lQuestionMP3ImageSize = in.readLong();
		item.m_nCorrectAnswerCode = in.readInt();
		item.m_lCorrectAnswerImageAddr01 = in.readLong();
		item.m_lCorrectAnswerImageSize01 = in.readLong();
		item.m_lCorrectAnswerMP3ImageAddr01 = in.readLong();
		item.m_lCorrectAnswerMP3ImageSize01 = in.readLong();
		item.m_lInCorrectAnswerImageAddr01 = in.readLong();
		item.m_lInCorrectAnswerImageSize01 = in.readLong();
		item.m_lInCorrectAnswerMP3ImageAddr01 = in.readLong();
		item.m_lInCorrectAnswerMP3ImageSize01 = in.readLong();
		item.m_lCorrectAnswerImageAddr02 = in.readLong();
		item.m_lCorrectAnswerImageSize02 = in.readLong();
		item.m_lCorrectAnswerMP3ImageAddr02 = in.readLong();
		item.m_lCorrectAnswerMP3ImageSize02 = in.readLong();
		item.m_lInCorrectAnswerImageAddr02 = in.readLong();
		item.m_lInCorrectAnswerImageSize02 = in.readLong();
		item.m_lInCorrectAnswerMP3ImageAddr02 = in.readLong();
		item.m_lInCorrectAnswerMP3ImageSize02 = in.readLong();
		item.m_nMatchingNum = in.readInt();
		item.m_nMatchingCode01 = in.readInt();
		item.m_nMatchingCode02 = in.readInt();
		item.m_nMatchingCode03 = in.readInt();
		item.m_nMatchingCode04 = in.readInt();
		item.m_nMatchingCode05 = in.readInt();
	}

	static void ReadTutoringItem(DataInputStream in, DataStorageTutoringItem item) throws IOException {
		// The field order here is the file layout of one tutoring item.
		item.m_nType = in.readInt();
		item.m_lGuideImageStartAddr = in.readLong();
		item.m_lGuideImageStartSize = in.readLong();
		item.m_lGuideMP3StartAddr = in.readLong();
		item.m_lGuideMP3StartSize = in.readLong();
		item.m_lQuestionMP3StartAddr = in.readLong();
		item.m_lQuestionMP3StartSize = in.readLong();
		item.m_nQuestionCode01 = in.readInt();
		item.m_nQuestionCode02 = in.readInt();
		item.m_nQuestionCode03 = in.readInt();
		item.m_nAnswerCode = in.readInt();
		item.m_lCorrectAnswerImageStartAddr = in.readLong();
		item.m_lCorrectAnswerImageStartSize = in.readLong();
		item.m_lCorrectAnswerMP3StartAddr = in.readLong();
		item.m_lCorrectAnswerMP3StartSize = in.readLong();
		item.m_lInCorrectAnswerImageStartAddr = in.readLong();
		item.m_lInCorrectAnswerImageStartSize = in.readLong();
		item.m_lInCorrectAnswerMP3StartAddr = in.readLong();
		item.m_lInCorrectAnswerMP3StartSize = in.readLong();
		item.m_nWaitingTime = in.readInt();
	}

	/**
	 * An image of the content file, or null when its size is 0 (none).
	 */
	Bitmap LoadContentImage(long lAddr, long lSize) {
		if(lSize == 0) {
			return null;
		}
		// Opens the file for each call and closes it on return.
		try(RandomAccessFile file = new RandomAccessFile(m_strContentsPath, "r")) {
			byte[] data = new byte[(int) lSize];
			// Addresses count from the content start: start 4096 and address 100 give byte 4196.
			file.seek(m_DataStorageHeader.m_lContentsStartAddress + lAddr);
			file.readFully(data);
			// decodeByteArray gives null when the bytes are not an image it can read.
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch(IOException e) {
			Log.e("contents", "image at " + lAddr, e);
			return null;
		}
	}

	/**
	 * Plays a sound of the content file straight from the file; a size of 0 plays nothing.
	 */
	boolean PlayContentMP3(MediaPlayer player, long lAddr, long lSize) {
		// Reset comes first, so even a call with size 0 stops the sound this player had.
		player.reset();
		if(lSize == 0) {
			return false;
		}
		try(FileInputStream in = new FileInputStream(m_strContentsPath)) {
			// Plays lSize bytes at that file offset, so each sound stays inside the one content
			// file.
			player.setDataSource(in.getFD(), m_DataStorageHeader.m_lContentsStartAddress + lAddr, lSize);
			// prepare blocks the calling thread until the sound is ready.
			player.prepare();
			player.start();
			return true;
		} catch(IOException e) {
			Log.e("contents", "sound at " + lAddr, e);
			return false;
		}
	}

	/**
	 * Sheet n (0-based) becomes the board: its used function-0 buttons feed the random pickers.
	 */
	void MoveOtherSheetProcess_temp(int nSheetNo) {
		// Sheets past the header's count are ignored; for example, F12 does nothing when fewer
		// than 12 sheets exist.
		if(nSheetNo >= m_DataStorageHeader.m_nSheetSizeNo) {
			return;
		}
		GameThread thread = mGameView.mThread;
		// a new sheet card starts from nothing: the old sheet's game, sounds, word and pictures end
		StopMP3Process();
		if(mp.isPlaying()) {
			mp.stop();
		}
		thread.EndGameInQuizMemoryGameAll();
		mGameView.m_nMemoryGameCount = 0;
		m_boolKeyLock = 0;
		thread.mBitmapCharImage = null;
		thread.mBitmapMoving = null;
		thread.mStrWord = "";
		m_nCurrentSheetNo = nSheetNo;

		// The sheet object is reset, then pointed at the chosen sheet's item array.
		m_DataStorageSheet.Init();
		m_DataStorageSheet.m_nSheetNum = nSheetNo;
		m_DataStorageSheet.m_aDataStorageSheetItem = m_aSheetItem[nSheetNo];
		for(int i = 0 ; i < m_DataStorageSheet.m_fnMaxSheetItemSize ; i++) {
			DataStorageSheetItem item = m_DataStorageSheet.m_aDataStorageSheetItem[i];
			// Only used items with function 0 feed the random picker, by their 0-based index.
			if(item.m_nIsUsed == 1 && item.m_nFunction == 0) {
				m_DataStorageSheet.AddRandomValue(i);
			}
		}
		m_DataStorageSheet.InitRandomStore01();

		DataStorageSheetSettingItem setting = m_DataStorageSheetSetting.m_DataStorageSheetSettingItem[nSheetNo];
		thread.mBitmapBackground = LoadContentImage(setting.m_nImageAddress, setting.m_nImageSize);
		// The sheet's sound plays on mPlayer, so its end also reaches SoundEndGameProcess.
		PlayContentMP3(mPlayer, setting.m_nSoundAddress, setting.m_nSoundSize);
		thread.mThemeMode = setting.m_nFunction;
		// Function 7 sets instrument mode; every other function sets basic mode 3.
		thread.PlayFunctionModeSetting(setting.m_nFunction == 7 ? 7 : 3);
		// Tutoring starts after the mode is set, because sound ends go to tutoring only with theme
		// 4 and mode 3. Its guide sound, on the same player, replaces the sheet sound.
		if(setting.m_nFunction == 4) {
			thread.StartTutoring();
		}
	}

	/**
	 * Shown once for each new contents version; the last one shown is kept in the preferences.
	 */
	void CheckShowUpdateWindow() {
		SharedPreferences pref = getSharedPreferences("valbeto", MODE_PRIVATE);
		// An empty version is never announced.
		if(GGGameView.m_strDBVersion.isEmpty() || GGGameView.m_strDBVersion.equals(pref.getString("db_version", ""))) {
			return;
		}
		// The version is stored before the dialog shows, so it appears once however it is closed.
		pref.edit().putString("db_version", GGGameView.m_strDBVersion).apply();
		new AlertDialog.Builder(this)
			.setTitle(R.string.update_title)
			.setMessage(getString(R.string.update_message, GGGameView.m_strDBVersion))
			.setPositiveButton(android.R.string.ok, null)
			.show();
	}

	void StopMP3Process() {
		// Clears mnBooksNum, so a word cut off here is not read on.
		mGameView.mThread.mnBooksNum = 0;
		if(mPlayer.isPlaying()) {
			mPlayer.stop();
		}
	}

	void StopMP3ProcessThirdMP3() {
		if(mPlayerThird.isPlaying()) {
			mPlayerThird.stop();
		}
	}

	void PlayOnlySystemMP3Background(int nNum) {
		DataStorageSystemSettingItem item = m_DataStorageSystemSetting.m_DataStorageSystemSettingItem[nNum];
		PlayContentMP3(mPlayerThird, item.m_nSoundAddress, item.m_nSoundSize);
		// Loops until StopMP3ProcessThirdMP3 stops it.
		mPlayerThird.setLooping(true);
	}

	void PlaySystemImageMP3Change(int nNum) {
		DataStorageSystemSettingItem item = m_DataStorageSystemSetting.m_DataStorageSystemSettingItem[nNum];
		// The title changes only when the item has an image; otherwise the previous title stays.
		if(item.m_nImageSize != 0) {
			mGameView.mThread.mBitmapThemeTitle = LoadContentImage(item.m_nImageAddress, item.m_nImageSize);
		}
		// Plays on mp, whose end leads to SoundEndGameProcess.
		PlayContentMP3(mp, item.m_nSoundAddress, item.m_nSoundSize);
	}

	/**
	 * 1: the selected button's start image and sound; 2: its end image and sound.
	 */
	void PlayImageMP3Change(int nNum) {
		GameThread thread = mGameView.mThread;
		if(nNum == 1) {
			thread.PlayItemStart(thread.mnSelectionNum);
		}
		else if(nNum == 2) {
			DataStorageSheetItem item = thread.Item(thread.mnSelectionNum);
			// Shows the end image and plays the end sound of the selected button.
			thread.mBitmapCharImage = LoadContentImage(item.m_lPlayImageEndAddr, item.m_lPlayImageEndSize);
			PlayContentMP3(mPlayer, item.m_lPlayMP3EndAddr, item.m_lPlayMP3EndSize);
		}
	}

	void PlayGeneralGame(int nFunction) {
		// Shifts by one: 1 starts the picture game (mode 0), 2 game 1 and 3 game 2.
		mGameView.mThread.PlayFunctionModeSetting(nFunction - 1);
	}

	void TotovilProcess01(int mn_SelectNumInSheet) {
		mGameView.BasicFunctionProcess(mn_SelectNumInSheet);
	}

	void TotovilProcess02(int mn_SelectNumInSheet) {
		mGameView.Theme02Process(mn_SelectNumInSheet);
	}

	void TotovilProcess03(int mn_SelectNumInSheet) {
		mGameView.keyProcessBooks(mn_SelectNumInSheet);
	}

	/**
	 * nUp 1 raises the music volume one step, 0 lowers it.
	 */
	void VolControlProcessNew(int nUp) {
		AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Flag 0 changes the volume without showing the system volume panel.
		audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, nUp == 1 ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, 0);
	}

	void VolControlProcessNewCircular() {
		AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);
		int nVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		int nMax = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Wraps around: with maximum 15, volume 14 becomes 15 and 15 becomes 0.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, nVolume >= nMax ? 0 : nVolume + 1, 0);
	}

	void StopVideoProcess() {
		if(mYouTubePlayer != null && mYouTubePlayer.isPlaying()) {
			mYouTubePlayer.stopPlayback();
		}
	}

	void PlayPianoMusic(String strFileName) {
		// Uses mPlayer, so the end of this recording also reaches SoundEndGameProcess.
		mPlayer.reset();
		try {
			mPlayer.setDataSource("/sdcard/MTB-100_SOUND/" + strFileName);
			mPlayer.prepare();
			mPlayer.start();
		} catch(IOException e) {
			Log.e("record", "cannot play " + strFileName, e);
		}
	}

	/**
	 * The board is a HID keyboard: a button is its number typed and then ENTER (README, key map).
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When this is not null, ENTER and up/down go to the record list instead of the board.
		RecordListActivity recordList = (RecordListActivity) RecordListActivity.mContext;

		if(keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
			// Digits build the number: 1 then 2 then ENTER gives button 12.
			m_strKeyNumber += (char) ('0' + keyCode - KeyEvent.KEYCODE_0);
		}
		else if(keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			// ENTER without digits gives 0, which the range check below rejects.
			int nButton = m_strKeyNumber.isEmpty() ? 0 : Integer.parseInt(m_strKeyNumber);
			m_strKeyNumber = "";
			// In the record list the typed number is dropped and ENTER picks the current entry.
			if(recordList != null) {
				if(!recordList.mListRecord.isEmpty()) {
					recordList.onRecListSelect();
				}
			}
			else if(m_boolKeyLock != 1 && nButton >= 1 && nButton <= m_DataStorageSheet.m_fnMaxSheetItemSize) {
				int nFunction = m_DataStorageSheet.m_aDataStorageSheetItem[nButton - 1].m_nFunction;
				// Buttons with function 6, 7 or 8 take the content-game path; all others take the
				// general one.
				if(nFunction >= 6 && nFunction <= 8) {
					mGameView.keyProcessBooks_totovil(nButton);
				}
				else {
					mGameView.keyProcessBooks_02(nButton);
				}
			}
		}
		else if(keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			boolean bUp = keyCode == KeyEvent.KEYCODE_DPAD_UP;
			if(recordList != null) {
				if(bUp) {
					recordList.onRecListUp();
				}
				else {
					recordList.onRecListDown();
				}
			}
			else {
				// 0 means up and 1 means down for the view.
				mGameView.keyTriUpDownProcess(bUp ? 0 : 1);
			}
		}
		else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			// Right gives 0 and left gives 1.
			mGameView.MainGameCircular(0);
		}
		else if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			mGameView.MainGameCircular(1);
		}
		else if(keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			mGameView.keyVolumeProcess(0);
		}
		else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			mGameView.keyVolumeProcess(1);
		}
		else if(keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
			mGameView.keyVolumeProcessCircular();
		}
		else if(keyCode >= KeyEvent.KEYCODE_F1 && keyCode <= KeyEvent.KEYCODE_F12) {
			// F1 selects sheet 0 and F12 selects sheet 11.
			MoveOtherSheetProcess_temp(keyCode - KeyEvent.KEYCODE_F1);
		}
		else if(keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_H) {
			// A to H become 1 to 8.
			mGameView.ProcessDuckPlay(keyCode - KeyEvent.KEYCODE_A + 1);
		}
		else if(keyCode == KeyEvent.KEYCODE_SPACE || keyCode == KeyEvent.KEYCODE_N) {
			// both replay the chosen button, so they wait for one
			if(mGameView.mThread.mnSelectionNum > 0 && keyCode == KeyEvent.KEYCODE_SPACE) {
				// SPACE goes to keyProcess and N to Theme02ProcessNext; without a selection
				// neither key does anything.
				mGameView.keyProcess();
			}
			else if(mGameView.mThread.mnSelectionNum > 0) {
				mGameView.Theme02ProcessNext();
			}
		}
		else if(keyCode == KeyEvent.KEYCODE_R) {
			// Opens the record list; the arrow keys and ENTER then go to it.
			startActivityForResult(new Intent(this, RecordListActivity.class), REQUEST_RECORD_LIST);
		}
		else {
			// Other keys get the default handling.
			return super.onKeyDown(keyCode, event);
		}
		// Every key handled above is consumed.
		return true;
	}
}
