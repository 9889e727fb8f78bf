/*
 * Runs a daemon drawing loop that, about every 30 ms while canRun2 is set, paints the background,
 * the theme title, the centred game picture and the current item (a still image or animation
 * frames) with its word along the bottom. Around that loop it keeps the state of each mode: the
 * picture game and games 1 and 2 built on the sheet's random picker, the content games looked up
 * in the game settings table, tutoring questions, and book reading of a word character by
 * character. Button handlers set flags and start a sound. When a sound ends, SoundEndGameProcess
 * reads those flags to pick the next step, so each step must leave the flags that the next step
 * expects. Timers 2 and 3 run on a main-looper handler, while the drawing thread reads the same
 * fields.
 */
package com.valbeto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;

import java.util.Arrays;

/**
 * The view's game loop. It draws the sheet and the current item while canRun2 is set; its handler
 * and timers run on the main looper, and SoundEndGameProcess moves the games and book reading on
 * each time a sound ends.
 */
public class GameThread extends Thread {

	final int m_fnTimer2Time = 10000;	// timer 2: the general games' wait, ms

	SurfaceHolder mSurfaceHolder;
	Context mContext;
	/**
	 * Bound to the main looper, so the timers and the messages below run on the UI thread and
	 * never on this drawing thread.
	 */
	Handler handler;

	/**
	 * While false, the loop only sleeps and nothing is drawn.
	 */
	boolean canRun2 = false;
	/**
	 * Refreshed from each locked canvas and 0 before the first frame; AskGameQuestion uses them as
	 * the item's starting corner.
	 */
	int width = 0;
	int height = 0;

	Bitmap mBitmapBackground;
	Bitmap mBitmapThemeTitle;
	/**
	 * Picture centred over the background for content games and tutoring; EndGameInTotovilGame
	 * clears it.
	 */
	Bitmap m_TotovilBitmap;
	Bitmap mBitmapCharImage;
	/**
	 * Animation frames. While set and mnCharImageNum is not negative, they are drawn instead of
	 * mBitmapCharImage.
	 */
	Bitmap [] mBitmapMoving;
	/**
	 * Characters drawn along the bottom; the one at 1-based position mnWordSelect is drawn in
	 * yellow.
	 */
	String mStrWord = "";

	/**
	 * 3 basic, 7 instrument, 0 picture game, 1 game 1, 2 game 2.
	 */
	int mnFunction = 3;
	/**
	 * The sheet setting's function; 4 together with mnFunction 3 sends sound ends to tutoring.
	 */
	int mThemeMode = 0;
	boolean mbMusicInstrument = false;
	boolean mFollowSound = false;
	int mnDuckNum = 0;
	int mnDuckMode = 0;
	int mnFingerStartType = 0;

	int mnSelectionNum = 0;
	int mn_SelectNumInSheet = 0;
	int mnWordSelect = 0;
	/**
	 * The item is drawn only while this is above 0. SoundEndGameProcess reads the other values it
	 * takes (7 after a right answer in games 1 and 2, 21 after the picture game times out, and 4,
	 * 6, -2 and -3) to choose the next step.
	 */
	int mnMoveDrawStart = 0;
	int mnCharMovePosX = 0;
	int mnCharMovePosY = 0;
	/**
	 * Frame counter that DrawFrame advances once per draw; a negative value hides the item.
	 */
	int mnCharImageNum = 0;
	/**
	 * 1-based button whose word is being read, 0 when none. While it is set, sound ends go to book
	 * reading first.
	 */
	int mnBooksNum = 0;
	/**
	 * Press count per button, indexed by button number minus one.
	 */
	int [] mnImageButtonCount = new int[69];

	int mnTempRandomValue01 = 0;
	int mnTempRandomValue02 = 0;
	/**
	 * 1 while a timer 2 post is pending, 0 once it fired or was cancelled.
	 */
	int mnPlayTimer2 = 0;
	/**
	 * 2 after a wrong answer or a timeout, so that a flagged question can be asked again when the
	 * sound ends.
	 */
	int mnGameCorrectInCorrectAnswerEnd = 0;

	/**
	 * 0 means no content game is running; SoundEndGameProcess checks it before tutoring and the
	 * general games.
	 */
	int m_nGameStartOrNot = 0;
	/**
	 * Index into the game settings table that Game() reads.
	 */
	int m_nCurrentGamePos = 0;
	/**
	 * Wrong answers to the current question. The picture game and content games share it, and a
	 * new question resets it.
	 */
	int m_nGameCurrentCountInTotovilGame = 0;
	/**
	 * Seconds counted by mTimer3 since the question was asked.
	 */
	int m_nTimeCurrentCountInTotovilGame = 0;
	/**
	 * 1 means the next sound end starts the next content game; mTimer3 sets 3 on a timeout.
	 */
	int m_nMP3PlayStateInTotovil = 0;
	/**
	 * mTimer3 counts only while this is true.
	 */
	boolean m_bTimerTotovil = false;
	boolean m_bGameCorrectAnswer = false;
	/**
	 * When true, the question is asked again after a wrong-answer sound ends.
	 */
	boolean m_bTutoringQuestion = false;

	/**
	 * 0 none, 1 waiting for an answer, 2 guide playing (the question follows), 3 correct sound
	 * playing (the next question follows), 4 incorrect sound playing (the question again).
	 */
	int mnTutoringState = 0;
	int mnTutoringItem = 0;
	/**
	 * Answer code the current tutoring item expects.
	 */
	int mnTutoringAnswer = 0;

	/**
	 * Ticks every second and reposts itself whether or not counting is on. Only TimerStart3's
	 * removeCallbacks drops an earlier chain.
	 */
	Runnable mTimer3 = new Runnable() {
		@Override
		public void run() {
			// Pre-increment: with m_nWaitingTime 5, the fifth counting tick fires, five seconds
			// after ImageAndPlayQuestionMP3InTotovilGame reset the count.
			if(m_bTimerTotovil && ++m_nTimeCurrentCountInTotovilGame >= Game().m_nWaitingTime) {
				m_nTimeCurrentCountInTotovilGame = 0;
				m_nMP3PlayStateInTotovil = 3;
				// Counting stops, so the same wait cannot fire again while the wrong-answer sound
				// plays.
				TimerCancelTotovil();
				// True means fewer than two wrong answers. The flag makes the question come back
				// once the wrong-answer sound ends; at two, that method sets state 1 to move on
				// instead.
				if(InCorrectCountIncreaseAndResultInTotovilGame() == true) {
					m_bTutoringQuestion = true;
				}
			}
			handler.postDelayed(this, 1000);
		}
	};

	/**
	 * Fires once, m_fnTimer2Time after TimerStart2, when no answer cancelled it.
	 */
	Runnable mTimer2 = new Runnable() {
		@Override
		public void run() {
			mnPlayTimer2 = 0;
			// The picture game counts the timeout as a wrong answer. Value 21 makes the sound end
			// replay the question sound, unless this was the second miss, which brings a new
			// question.
			if(mnFunction == 0) {
				mnMoveDrawStart = 21;
				InCorrectCountIncreaseAndResultInCorrectPicture();
				mnGameCorrectInCorrectAnswerEnd = 2;
			}
			else {
				// Other modes only play system item 11 on mp; the question stays.
				Main().PlaySystemImageMP3Change(11);
			}
		}
	};

	GameThread(SurfaceHolder holder, Context context) {
		mSurfaceHolder = holder;
		mContext = context;
		// Daemon, so this loop never keeps the process alive on its own.
		setDaemon(true);
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Codes 533 and 126 hand msg.arg1 to the view's matching temp handlers on the UI
				// thread.
				if(msg.what == 533) {
					Main().mGameView.keyProcessBooks_totovil_temp(msg.arg1);
				}
				else if(msg.what == 126) {
					Main().mGameView.keyProcessBooks_02_temp(msg.arg1);
				}
				else if(msg.what == 5112 && msg.arg1 == 1) {
					DataStorageGameSettingItem game = Game();
					m_nMP3PlayStateInTotovil = 1;
					m_TotovilBitmap = Main().LoadContentImage(game.m_lCorrectAnswerImageAddr01, game.m_lCorrectAnswerImageSize01);
					PlayMP3(game.m_lCorrectAnswerMP3ImageAddr01, game.m_lCorrectAnswerMP3ImageSize01);
				}
			}
		};
	}

	MainActivity Main() {
		// mContext must be the MainActivity; any other context fails this cast.
		return (MainActivity) mContext;
	}

	DataStorageSheetItem Item(int nButton) {
		// Buttons are 1-based: button 1 is entry 0, and button 0 or a number past the table
		// throws.
		return Main().m_DataStorageSheet.m_aDataStorageSheetItem[nButton - 1];
	}

	Bitmap StartImage(int nButton) {
		DataStorageSheetItem item = Item(nButton);
		// Null when the item has no start image (size 0).
		return Main().LoadContentImage(item.m_lPlayImageStartAddr, item.m_lPlayImageStartSize);
	}

	DataStorageGameSettingItem Game() {
		return Main().m_DataStorageGameSetting.m_aDataStorageGameSettingItem[m_nCurrentGamePos];
	}

	void PlayMP3(long lAddr, long lSize) {
		// Plays on mPlayer, whose completion listener leads to SoundEndGameProcess.
		Main().PlayContentMP3(Main().mPlayer, lAddr, lSize);
	}

	@Override
	public void run() {
		// One Paint is reused for every frame's text.
		Paint paint = new Paint();
		paint.setTextSize(48);
		// The loop ends on interrupt, whether the flag is seen here or the sleep is interrupted
		// (which clears the flag, hence the return).
		while(!isInterrupted()) {
			if(canRun2) {
				Canvas canvas = mSurfaceHolder.lockCanvas();
				// lockCanvas gives null while the surface is not ready; that frame is skipped.
				if(canvas != null) {
					width = canvas.getWidth();
					height = canvas.getHeight();
					DrawFrame(canvas, paint);
					mSurfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	void DrawFrame(Canvas canvas, Paint paint) {
		// Layers go back to front: black, stretched background, title centred at the top, game
		// picture centred, then the item and its word.
		canvas.drawColor(Color.BLACK);
		if(mBitmapBackground != null) {
			canvas.drawBitmap(mBitmapBackground, null, new Rect(0, 0, width, height), null);
		}
		if(mBitmapThemeTitle != null) {
			canvas.drawBitmap(mBitmapThemeTitle, (width - mBitmapThemeTitle.getWidth()) / 2, 0, null);
		}
		if(m_TotovilBitmap != null) {
			canvas.drawBitmap(m_TotovilBitmap, (width - m_TotovilBitmap.getWidth()) / 2, (height - m_TotovilBitmap.getHeight()) / 2, null);
		}

		Bitmap bitmap = mBitmapCharImage;
		if(mBitmapMoving != null && mnCharImageNum >= 0) {
			// Each frame shows for five draws: with 3 frames, counter 0–4 gives frame 0, 5–9 frame
			// 1, 10–14 frame 2, and 15 wraps to frame 0.
			bitmap = mBitmapMoving[(mnCharImageNum++ / 5) % mBitmapMoving.length];
		}
		// The word is drawn only together with the item.
		if(mnMoveDrawStart <= 0 || mnCharImageNum < 0 || bitmap == null) {
			return;
		}
		// the item moves a quarter of the way to the centre each frame
		mnCharMovePosX += ((width - bitmap.getWidth()) / 2 - mnCharMovePosX) / 4;
		// Integer division: going from X 1280 toward 440, X becomes 1070, 913, 795 and so on, and
		// a last gap under 4 pixels is never closed.
		mnCharMovePosY += ((height - bitmap.getHeight()) / 2 - mnCharMovePosY) / 4;
		canvas.drawBitmap(bitmap, mnCharMovePosX, mnCharMovePosY, null);

		// Centred on the whole word's width, then each character is measured on its own so fX
		// advances by its width.
		float fX = (width - paint.measureText(mStrWord)) / 2;
		for(int i = 0 ; i < mStrWord.length() ; i++) {
			String strChar = mStrWord.substring(i, i + 1);
			paint.setColor(i + 1 == mnWordSelect ? Color.YELLOW : Color.WHITE);
			canvas.drawText(strChar, fX, height - 40, paint);
			fX += paint.measureText(strChar);
		}
	}

	void TimerStart3() {
		// Drops a pending tick first, so only one self-reposting chain runs.
		handler.removeCallbacks(mTimer3);
		handler.postDelayed(mTimer3, 1000);
	}

	void TimerCancelTotovil() {
		// Only stops counting; mTimer3 goes on posting itself.
		m_bTimerTotovil = false;
	}

	void TimerStart2() {
		// Re-arming restarts the full wait instead of adding a second post.
		handler.removeCallbacks(mTimer2);
		handler.postDelayed(mTimer2, m_fnTimer2Time);
		mnPlayTimer2 = 1;
	}

	void TimerCancel2() {
		handler.removeCallbacks(mTimer2);
		mnPlayTimer2 = 0;
	}

	/**
	 * Sets the mode; 0, 1 and 2 are games and ask their first question at once.
	 */
	void PlayFunctionModeSetting(int nMode) {
		// A pending timeout from the previous mode is dropped before switching.
		TimerCancel2();
		mnFunction = nMode;
		mbMusicInstrument = (nMode == 7);
		if(nMode <= 2) {
			AskGameQuestion();
		}
	}

	/**
	 * Starts the picture game (mode 0).
	 */
	void StartFingerRandMain() {
		PlayFunctionModeSetting(0);
	}

	/**
	 * 01 is the button asked for, 02 the one shown: the same or another used button.
	 */
	void AskGameQuestion() {
		DataStorageSheet sheet = Main().m_DataStorageSheet;
		// -1 means the picker is used up, so it is refilled once. A second -1 means the sheet has
		// no entries, and no question is asked.
		mnTempRandomValue01 = sheet.GetRandomValue01();
		if(mnTempRandomValue01 == -1) {
			sheet.InitRandomStore01();
			mnTempRandomValue01 = sheet.GetRandomValue01();
		}
		if(mnTempRandomValue01 == -1) {
			return;
		}
		// Half of the time the shown button is the asked one. Otherwise it is an entry picked
		// uniformly from the first m_nActiveItemNum slots of the sheet's m_nRandomValue list.
		mnTempRandomValue02 = Math.random() < 0.5 ? mnTempRandomValue01 : sheet.m_nRandomValue[(int) (Math.random() * sheet.m_nActiveItemNum)];
		m_nGameCurrentCountInTotovilGame = 0;
		mnGameCorrectInCorrectAnswerEnd = 0;
		mnCharImageNum = 0;
		mnMoveDrawStart = 1;
		// The item starts at the bottom-right corner and eases to the centre in DrawFrame.
		mnCharMovePosX = width;
		mnCharMovePosY = height;

		// Mode 1 shows the shown button's still image, mode 2 its animation, and mode 0 neither,
		// so only the question sound is given.
		mBitmapCharImage = null;
		mBitmapMoving = null;
		if(mnFunction == 1) {
			mBitmapCharImage = StartImage(mnTempRandomValue02);
		}
		else if(mnFunction == 2) {
			mBitmapMoving = LoadMovingImages(Item(mnTempRandomValue02));
		}
		PlayGameQuestionSound();
	}

	void PlayGameQuestionSound() {
		DataStorageSheetItem asked = Item(mnTempRandomValue01);
		// mPlayerThird has no completion listener, so the end of the question sound advances
		// nothing; only an answer or timer 2 moves on.
		Main().PlayContentMP3(Main().mPlayerThird, asked.m_lPlayMP3StartAddr, asked.m_lPlayMP3StartSize);
		TimerStart2();
	}

	/**
	 * nAnswer 1: "the shown button is the one asked for"; 2: "it is not".
	 */
	void Game01Answer(int nAnswer) {
		// Compares two booleans. Example: 01 is 3 and 02 is 5, so they differ; answer 2 gives
		// false == false, which is correct. Answer 1 in that case is wrong.
		if((nAnswer == 1) == (mnTempRandomValue01 == mnTempRandomValue02)) {
			TimerCancel2();
			// System item 174 plays on mp. Its end, with mnMoveDrawStart 7, brings the next
			// question in modes 1 and 2.
			Main().PlaySystemImageMP3Change(174);
			mnMoveDrawStart = 7;
		}
		else {
			// On a wrong answer timer 2 keeps running and the question stays.
			Main().PlaySystemImageMP3Change(11);
		}
	}

	void Game02Answer(int nAnswer) {
		// Game 2 uses the same rule; only its picture (animation) differs.
		Game01Answer(nAnswer);
	}

	void SystemGameCorrectAnswerImageAndMP3() {
		// Reveals the asked button's start image before playing system item 174.
		mBitmapCharImage = StartImage(mnTempRandomValue01);
		mnCharImageNum = 0;
		Main().PlaySystemImageMP3Change(174);
	}

	/**
	 * At the second wrong pick the target is shown; the next question follows its sound.
	 */
	void InCorrectCountIncreaseAndResultInCorrectPicture() {
		// At the sound end, a count of 2 or more asks a new question; below that, mnMoveDrawStart
		// decides.
		m_nGameCurrentCountInTotovilGame++;
		if(m_nGameCurrentCountInTotovilGame >= 2) {
			mBitmapCharImage = StartImage(mnTempRandomValue01);
			mnCharImageNum = 0;
		}
		Main().PlaySystemImageMP3Change(11);
	}

	void EffectSoundButtonNormal(int nButton) {
		DataStorageSheetItem item = Item(nButton);
		// Clearing mnBooksNum keeps the end of this sound from continuing a word being read.
		mnBooksNum = 0;
		PlayMP3(item.m_lPlayMP3StartAddr, item.m_lPlayMP3StartSize);
	}

	void PlayItemStart(int nButton) {
		DataStorageSheetItem item = Item(nButton);
		// Animation frames are dropped so the still start image is drawn.
		mBitmapMoving = null;
		mBitmapCharImage = StartImage(nButton);
		mnCharImageNum = 0;
		PlayMP3(item.m_lPlayMP3StartAddr, item.m_lPlayMP3StartSize);
	}

	void ImageLoadPlayAni() {
		PlayItemStart(mnSelectionNum);
	}

	void ImageLoadPlayAni01() {
		PlayItemStart(mnTempRandomValue01);
	}

	void ImageLoadPlayAni02() {
		DataStorageSheetItem item = Item(mnSelectionNum);
		mBitmapMoving = LoadMovingImages(item);
		mnCharImageNum = 0;
		// Plays the item's moving sound alongside its frames.
		PlayMP3(item.m_lMovingMP3StartAddr, item.m_lMovingMP3StartSize);
	}

	Bitmap [] LoadMovingImages(DataStorageSheetItem item) {
		// Null when there are no frames, so DrawFrame falls back to mBitmapCharImage. The address
		// and size arrays need at least m_nMovingCountNum entries.
		if(item.m_nMovingCountNum == 0) {
			return null;
		}
		Bitmap [] frames = new Bitmap[item.m_nMovingCountNum];
		for(int i = 0 ; i < frames.length ; i++) {
			frames[i] = Main().LoadContentImage(item.m_lMovingImageStartAddr[i], item.m_lMovingImageStartSize[i]);
		}
		return frames;
	}

	void ImageButtonNumInit() {
		Arrays.fill(mnImageButtonCount, 0);
	}

	void IncreaseTotalImageButtonCount(int nButton) {
		// nButton is 1-based, as in Item.
		mnImageButtonCount[nButton - 1]++;
	}

	/**
	 * The start image is chosen by the button's press count; the word's sound plays, then each
	 * character's sound in turn (SoundEndGameProcess).
	 */
	void ImageLoadPlayAniBooks(int nButton) {
		DataStorageSheetItem item = Item(nButton);
		int nCount = mnImageButtonCount[nButton - 1];
		// Cycles through the start slots by press count. With m_fnStartSize 3: count 0 or 1 gives
		// slot 0, 2 gives 1, 3 gives 2, and 4 gives 0 again. An empty slot falls back to slot 0.
		int nSlot = nCount == 0 ? 0 : (nCount - 1) % item.m_fnStartSize;
		if(item.m_lStartSize[nSlot] == 0) {
			nSlot = 0;
		}
		mBitmapMoving = null;
		mBitmapCharImage = Main().LoadContentImage(item.m_lStartAddr[nSlot], item.m_lStartSize[nSlot]);
		mnCharImageNum = 0;
		// Setting mnBooksNum makes the end of the word's sound start the character sounds.
		mnBooksNum = nButton;
		// Language 1 uses the item's second word and sound set.
		if(Main().mnLanguage == 1) {
			mStrWord = item.m_strEachCharacter02;
			PlayMP3(item.m_lPresentiveMP3StartAddr02, item.m_lPresentiveMP3StartSize02);
		}
		else {
			mStrWord = item.m_strEachCharacter01;
			PlayMP3(item.m_lPresentiveMP3StartAddr01, item.m_lPresentiveMP3StartSize01);
		}
	}

	/**
	 * Plays the next character's sound of the word being read; false when none is left.
	 */
	boolean PlayNextCharacterInBooks() {
		DataStorageSheetItem item = Item(mnBooksNum);
		boolean bSecond = Main().mnLanguage == 1;
		int nCount = bSecond ? item.m_nEachCharacterSizeNum02 : item.m_nEachCharacterSizeNum01;
		// mnWordSelect is the 1-based character now played. With 3 characters the calls play 1, 2
		// and 3; the fourth call clears mnBooksNum, so later sound ends go to the other branches.
		if(mnWordSelect >= nCount) {
			mnBooksNum = 0;
			return false;
		}
		mnWordSelect++;
		if(bSecond) {
			// The highlight in DrawFrame follows mnWordSelect.
			PlayMP3(item.m_lEachCharAddress02[mnWordSelect - 1], item.m_lEachCharSize02[mnWordSelect - 1]);
		}
		else {
			PlayMP3(item.m_lEachCharAddress01[mnWordSelect - 1], item.m_lEachCharSize01[mnWordSelect - 1]);
		}
		return true;
	}

	boolean FindGamePosInTotovilGame(int nSheet, int nButton) {
		DataStorageGameSettingItem [] games = Main().m_DataStorageGameSetting.m_aDataStorageGameSettingItem;
		for(int i = 0 ; i < Main().m_DataStorageHeader.m_nGameSizeNo ; i++) {
			// The first table entry with that sheet and button wins. On false, m_nCurrentGamePos
			// is left as it was.
			if(games[i].m_nSheetNum == nSheet && games[i].m_nButtonNum == nButton) {
				m_nCurrentGamePos = i;
				return true;
			}
		}
		return false;
	}

	/**
	 * The sheet's game of that type with the lowest sequence number above nAfterSquNum.
	 */
	boolean FindGamePosBySequence(int nSheet, int nType, int nAfterSquNum) {
		DataStorageGameSettingItem [] games = Main().m_DataStorageGameSetting.m_aDataStorageGameSettingItem;
		int nPos = -1;
		for(int i = 0 ; i < Main().m_DataStorageHeader.m_nGameSizeNo ; i++) {
			// Example: the sheet's games of the type have sequence numbers 2, 5 and 9. After 5
			// this gives 9, and after 9 it gives false. Because the comparison is strict, the
			// earlier table entry wins a tie.
			if(games[i].m_nSheetNum == nSheet && games[i].m_nType == nType && games[i].m_nSquNum > nAfterSquNum
					&& (nPos == -1 || games[i].m_nSquNum < games[nPos].m_nSquNum)) {
				nPos = i;
			}
		}
		if(nPos == -1) {
			return false;
		}
		m_nCurrentGamePos = nPos;
		return true;
	}

	boolean FindGamePosInTotovilGameByType(int nSheet, int nType) {
		// Integer.MIN_VALUE lets every sequence number qualify, so the lowest one is chosen.
		return FindGamePosBySequence(nSheet, nType, Integer.MIN_VALUE);
	}

	boolean FindNextGamePosInTotovilGameByType(int nSheet, int nType) {
		// Relative to the current game's sequence number, so m_nCurrentGamePos must already point
		// at a game of this sheet.
		return FindGamePosBySequence(nSheet, nType, Game().m_nSquNum);
	}

	int GetGameTypeInTotovilGame() {
		return Game().m_nType;
	}

	/**
	 * m_nGameStartOrNot: 3 quiz, 4 memory, 1 any other type.
	 */
	void StartGameInTotovilGame(int nType) {
		// Only resets the counters; asking the question is a separate call.
		m_nGameStartOrNot = (nType == 3 || nType == 4) ? nType : 1;
		m_nGameCurrentCountInTotovilGame = 0;
		m_nTimeCurrentCountInTotovilGame = 0;
		mnGameCorrectInCorrectAnswerEnd = 0;
		m_bGameCorrectAnswer = false;
	}

	/**
	 * Arms the wait when the game has a waiting time.
	 */
	void ImageAndPlayQuestionMP3InTotovilGame() {
		DataStorageGameSettingItem game = Game();
		m_TotovilBitmap = Main().LoadContentImage(game.m_lQuestionImageAddr, game.m_lQuestionImageSize);
		PlayMP3(game.m_lQuestionMP3ImageAddr, game.m_lQuestionMP3ImageSize);
		m_nTimeCurrentCountInTotovilGame = 0;
		// A waiting time of 0 or less leaves mTimer3 counting nothing.
		m_bTimerTotovil = game.m_nWaitingTime > 0;
	}

	/**
	 * The question; in the memory game the two pictures to pick in order stand side by side.
	 */
	void AskQuestionInTotovilGame() {
		mnGameCorrectInCorrectAnswerEnd = 0;
		ImageAndPlayQuestionMP3InTotovilGame();
		if(m_nGameStartOrNot != 4) {
			return;
		}
		Bitmap bitmap01 = StartImage(mnTempRandomValue01);
		Bitmap bitmap02 = StartImage(mnTempRandomValue02);
		if(bitmap01 != null && bitmap02 != null) {
			// 01 goes on the left and 02 on the right, on a canvas as wide as both and as tall as
			// the taller. If either image is missing, the plain question picture stays.
			m_TotovilBitmap = Bitmap.createBitmap(bitmap01.getWidth() + bitmap02.getWidth(),
					Math.max(bitmap01.getHeight(), bitmap02.getHeight()), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(m_TotovilBitmap);
			canvas.drawBitmap(bitmap01, 0, 0, null);
			canvas.drawBitmap(bitmap02, bitmap01.getWidth(), 0, null);
		}
	}

	boolean DecideCorrectAnswerInTotovilGame(int nButton) {
		// Compares against the current game's answer code.
		return nButton == Game().m_nCorrectAnswerCode;
	}

	void ImageAndPlayInCorrectAnswerInTotovilGame_01() {
		DataStorageGameSettingItem game = Game();
		m_TotovilBitmap = Main().LoadContentImage(game.m_lInCorrectAnswerImageAddr01, game.m_lInCorrectAnswerImageSize01);
		PlayMP3(game.m_lInCorrectAnswerMP3ImageAddr01, game.m_lInCorrectAnswerMP3ImageSize01);
	}

	/**
	 * True below two wrong answers (set 01, the question is asked again); at two, set 02 plays and
	 * the game moves on when it ends.
	 */
	boolean InCorrectCountIncreaseAndResultInTotovilGame() {
		m_nGameCurrentCountInTotovilGame++;
		// Value 2 lets SoundEndGameProcess ask again when m_bTutoringQuestion is set.
		mnGameCorrectInCorrectAnswerEnd = 2;
		if(m_nGameCurrentCountInTotovilGame < 2) {
			ImageAndPlayInCorrectAnswerInTotovilGame_01();
			return true;
		}
		DataStorageGameSettingItem game = Game();
		m_TotovilBitmap = Main().LoadContentImage(game.m_lInCorrectAnswerImageAddr02, game.m_lInCorrectAnswerImageSize02);
		PlayMP3(game.m_lInCorrectAnswerMP3ImageAddr02, game.m_lInCorrectAnswerMP3ImageSize02);
		// State 1 makes the end of set 02's sound start the next content game.
		m_nMP3PlayStateInTotovil = 1;
		return false;
	}

	void GoToNextGame_02_quiz(int num_1, int num_2, int num_3, int num_4) {
		mnTempRandomValue01 = num_1;
		mnTempRandomValue02 = num_2;
		mnTutoringAnswer = num_3;
		DataStorageGameSettingItem game = Game();
		// Stores the values and shows the question picture, but plays no sound and does not arm
		// the wait.
		m_TotovilBitmap = Main().LoadContentImage(game.m_lQuestionImageAddr, game.m_lQuestionImageSize);
	}

	void InitTutoringStateMode(int nState) {
		mnTutoringState = nState;
	}

	void EndGameInTotovilGame() {
		m_nGameStartOrNot = 0;
		// mTimer3 keeps posting but stops counting; mnMoveDrawStart 0 hides the item.
		TimerCancelTotovil();
		m_TotovilBitmap = null;
		m_bTutoringQuestion = false;
		m_nMP3PlayStateInTotovil = 0;
		mnMoveDrawStart = 0;
	}

	void EndGameInQuizMemoryGame() {
		EndGameInTotovilGame();
	}

	void EndGameInQuizMemoryGameAll() {
		EndGameInQuizMemoryGame();
		// Also stops the background clip and drops the title that system items left.
		Main().StopMP3ProcessThirdMP3();
		mBitmapThemeTitle = null;
	}

	DataStorageTutoring.DataStorageTutoringBySheet Tutoring() {
		// The tutoring data of the current (0-based) sheet.
		return Main().m_DataStorageTutoring.m_aDataStorageTutoringBySheet[Main().m_nCurrentSheetNo];
	}

	DataStorageTutoringItem TutoringItem() {
		// Only the items of list 01 are used.
		return Tutoring().m_aDataStorageTutoringItem01[mnTutoringItem];
	}

	void StartTutoring() {
		// Only a sheet whose tutoring is marked used (1) starts it, with a refilled picker.
		if(Tutoring().m_nIsUsed != 1) {
			return;
		}
		Tutoring().InitRandomStore01();
		TutoringQuestion();
	}

	void TutoringQuestion() {
		// The picker's value is used directly as the item index.
		mnTutoringItem = Tutoring().GetRandomValue01();
		DataStorageTutoringItem item = TutoringItem();
		mnTutoringAnswer = item.m_nAnswerCode;
		m_TotovilBitmap = Main().LoadContentImage(item.m_lGuideImageStartAddr, item.m_lGuideImageStartSize);
		m_bTutoringQuestion = true;
		mnMoveDrawStart = 1;
		// State 2 makes the end of the guide sound play the question sound.
		mnTutoringState = 2;
		PlayMP3(item.m_lGuideMP3StartAddr, item.m_lGuideMP3StartSize);
	}

	void PlayTutoringQuestionMP3() {
		DataStorageTutoringItem item = TutoringItem();
		// State 1 waits for the answer; the question's end triggers nothing further.
		mnTutoringState = 1;
		PlayMP3(item.m_lQuestionMP3StartAddr, item.m_lQuestionMP3StartSize);
	}

	void PlayProcessCorrectAnswerSoundInTutoring() {
		DataStorageTutoringItem item = TutoringItem();
		// State 3 means the end of this sound brings a fresh tutoring question.
		mnTutoringState = 3;
		m_TotovilBitmap = Main().LoadContentImage(item.m_lCorrectAnswerImageStartAddr, item.m_lCorrectAnswerImageStartSize);
		PlayMP3(item.m_lCorrectAnswerMP3StartAddr, item.m_lCorrectAnswerMP3StartSize);
	}

	void PlayProcessInCorrectAnswerSoundInTutoring() {
		DataStorageTutoringItem item = TutoringItem();
		// State 4 means the end of this sound plays the same question again.
		mnTutoringState = 4;
		m_TotovilBitmap = Main().LoadContentImage(item.m_lInCorrectAnswerImageStartAddr, item.m_lInCorrectAnswerImageStartSize);
		PlayMP3(item.m_lInCorrectAnswerMP3StartAddr, item.m_lInCorrectAnswerMP3StartSize);
	}

	/**
	 * A sound ended (content or system clip): unlocks the buttons and carries play on.
	 */
	void SoundEndGameProcess() {
		// Unlocks first, so any sound that ends frees the buttons. The order of the branches below
		// sets priority: reading, then content games, then tutoring, then the general games.
		Main().m_boolKeyLock = 0;

		if(mnBooksNum > 0) {
			PlayNextCharacterInBooks();
		}
		else if(m_nGameStartOrNot != 0) {
			// These two values ask the content game's question and set drawing back to 1.
			if(mnMoveDrawStart == -3 || mnMoveDrawStart == -2) {
				AskQuestionInTotovilGame();
				mnMoveDrawStart = 1;
			}
			else if(m_nMP3PlayStateInTotovil == 1 || (m_nGameStartOrNot == 4 && mnMoveDrawStart == 4)) {
				m_nMP3PlayStateInTotovil = 0;
				Main().mGameView.NextGameStartInTotovilGame();
			}
			else if(mnGameCorrectInCorrectAnswerEnd == 2 && m_bTutoringQuestion) {
				AskQuestionInTotovilGame();
			}
		}
		else if(mThemeMode == 4 && mnFunction == 3) {
			// Guide or wrong-answer sound ended, so the question is played; correct sound ended,
			// so there is a new item.
			if(mnTutoringState == 2 || mnTutoringState == 4) {
				PlayTutoringQuestionMP3();
			}
			else if(mnTutoringState == 3) {
				TutoringQuestion();
			}
		}
		else if(mnFunction == 0) {
			// Value 6 or a second miss gives a new question. Value 21 (timeout) replays the
			// question sound and re-arms timer 2 through PlayGameQuestionSound.
			if(mnMoveDrawStart == 6 || m_nGameCurrentCountInTotovilGame >= 2) {
				AskGameQuestion();
			}
			else if(mnMoveDrawStart == 21) {
				mnMoveDrawStart = 1;
				PlayGameQuestionSound();
			}
		}
		else if((mnFunction == 1 || mnFunction == 2) && mnMoveDrawStart == 7) {
			AskGameQuestion();
		}
	}
}
