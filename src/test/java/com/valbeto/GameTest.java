/*
 * Plays the sample content through key presses and checks, after each step, which sound each
 * player was given and what the game thread's state fields hold. Every test starts with storage
 * granted, so sheet 0 is loaded and the thread runs. Many results only show after SoundEnds,
 * because the app moves on when a 500 ms sound completes. The numbers checked on mnMoveDrawStart
 * and m_nGameStartOrNot are the thread's own state codes.
 */
package com.valbeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;

/** Each job from its key on the sample content (ContentWriter.Sample) to its result. */
public class GameTest extends AppTest {

	@Before
	public void StartApp() {
		Start(true);
	}

	DataStorageGameSettingItem Game(int nPos) {
		// A position in the game table, 0 to 4, in the order ContentWriter.Sample wrote them.
		return main.m_DataStorageGameSetting.m_aDataStorageGameSettingItem[nPos];
	}

	@Test
	public void buttonPlaysItsSoundAndDucksSingOnlyInInstrumentMode() {
		Button(1);
		AssertPlays(main.mPlayer, Item(1).m_lPlayMP3StartAddr);
		Keys(KeyEvent.KEYCODE_A);
		// With sheet 0 at its written function 3, the A key gives the mp player no source.
		assertNull(shadowOf(main.mp).getDataSource());

		// Changed to 7 only in memory; after F1 and a button, the H key plays system clip 165 on
		// mp.
		main.m_DataStorageSheetSetting.m_DataStorageSheetSettingItem[0].m_nFunction = 7;
		Keys(KeyEvent.KEYCODE_F1);
		Button(2);
		AssertPlays(main.mPlayer, Item(2).m_lPlayMP3StartAddr);
		Keys(KeyEvent.KEYCODE_H);
		AssertPlays(main.mp, Clip(165));
	}

	@Test
	public void pictureGameCountsWrongPicksAndAsksTheNextQuestion() {
		Button(5);
		// Button 5 carries function 1, and the thread holds it one lower.
		assertEquals(0, thread.mnFunction);
		int nTarget = thread.mnTempRandomValue01;
		AssertPlays(main.mPlayerThird, Item(nTarget).m_lPlayMP3StartAddr);

		// nTarget % 4 + 1 never equals a target from 1 to 4: 3 picks 4, and 4 picks 1.
		Button(nTarget % 4 + 1);
		assertEquals(22, thread.mnMoveDrawStart);
		AssertPlays(main.mp, Clip(11));
		// The second wrong pick shows a picture; once its sound ends a new target is drawn and the
		// wrong count starts again at 0.
		Button(nTarget % 4 + 1);
		assertEquals(21, thread.mnMoveDrawStart);
		assertNotNull(thread.mBitmapCharImage);
		SoundEnds();
		assertNotEquals(nTarget, thread.mnTempRandomValue01);
		assertEquals(0, thread.m_nGameCurrentCountInTotovilGame);

		// The right pick locks keys while clip 174 plays and unlocks them when it ends.
		Button(thread.mnTempRandomValue01);
		assertEquals(6, thread.mnMoveDrawStart);
		assertEquals(1, main.m_boolKeyLock);
		AssertPlays(main.mp, Clip(174));
		SoundEnds();
		assertEquals(0, main.m_boolKeyLock);
		assertEquals(1, thread.mnMoveDrawStart);

		// timer 2 runs out: a wrong pick, then the same question again
		nTarget = thread.mnTempRandomValue01;
		// Waiting out timer 2 counts as one wrong pick, and the same target is asked again.
		Idle(thread.m_fnTimer2Time);
		assertEquals(1, thread.m_nGameCurrentCountInTotovilGame);
		SoundEnds();
		assertEquals(nTarget, thread.mnTempRandomValue01);
		assertEquals(1, thread.mnPlayTimer2);
		AssertPlays(main.mPlayerThird, Item(nTarget).m_lPlayMP3StartAddr);
	}

	@Test
	public void gamesOneAndTwoJudgeTheUpDownAnswer() {
		for(int nButton = 6 ; nButton <= 7 ; nButton++) {
			Button(nButton);
			// Buttons 6 and 7 carry functions 2 and 3, held by the thread as 1 and 2.
			assertEquals(nButton - 5, thread.mnFunction);
			boolean bSame = thread.mnTempRandomValue01 == thread.mnTempRandomValue02;
			// Down is wrong when the two values match and up is wrong when they differ, e.g. 2 and
			// 2 want up.
			Keys(bSame ? KeyEvent.KEYCODE_DPAD_DOWN : KeyEvent.KEYCODE_DPAD_UP);
			AssertPlays(main.mp, Clip(11));
			Keys(bSame ? KeyEvent.KEYCODE_DPAD_UP : KeyEvent.KEYCODE_DPAD_DOWN);
			AssertPlays(main.mp, Clip(174));
			assertEquals(7, thread.mnMoveDrawStart);
			SoundEnds();
			assertEquals(1, thread.mnMoveDrawStart);
		}
		assertNotNull(thread.mBitmapMoving);
	}

	@Test
	public void typeOneGameEndsOnTheRightAnswerOrTheSecondWrong() {
		// Button 8 is game 0, of type 1, whose correct answer is button 2.
		Button(8);
		assertEquals(1, thread.m_nGameStartOrNot);
		AssertPlays(main.mPlayer, Game(0).m_lQuestionMP3ImageAddr);
		Button(2);
		AssertPlays(main.mPlayer, Game(0).m_lCorrectAnswerMP3ImageAddr01);
		SoundEnds();
		assertEquals(0, thread.m_nGameStartOrNot);

		Button(8);
		// A wrong pick plays the first incorrect sound and asks again; letting the 5 s wait run
		// out plays the second and ends the game.
		Button(1);
		AssertPlays(main.mPlayer, Game(0).m_lInCorrectAnswerMP3ImageAddr01);
		SoundEnds();
		AssertPlays(main.mPlayer, Game(0).m_lQuestionMP3ImageAddr);
		Idle(Game(0).m_nWaitingTime * 1000);
		AssertPlays(main.mPlayer, Game(0).m_lInCorrectAnswerMP3ImageAddr02);
		SoundEnds();
		assertEquals(0, thread.m_nGameStartOrNot);
	}

	@Test
	public void quizThenNextQuizThenTwoMemoryRoundsThenAllEnds() {
		// Button 10 opens game 3, the type 3 quiz with sequence 1, whose answer is 3.
		Button(10);
		assertEquals(3, thread.m_nGameStartOrNot);
		assertEquals(3, thread.m_nCurrentGamePos);
		SoundEnds();
		assertEquals(1, thread.mnMoveDrawStart);
		AssertPlays(main.mPlayer, Game(3).m_lQuestionMP3ImageAddr);
		Button(3);
		assertEquals(1, main.m_boolKeyLock);
		SoundEnds();
		// After the right answer the thread moves to game 2, the sequence 2 quiz with no button,
		// and plays clip 184.
		assertEquals(2, thread.m_nCurrentGamePos);
		AssertPlays(main.mp, Clip(184));
		SoundEnds();
		Button(1);
		AssertPlays(main.mPlayer, Game(2).m_lInCorrectAnswerMP3ImageAddr01);
		SoundEnds();
		// 4 is game 2's answer; with both quizzes done, the type 4 game starts with clips 25 and
		// 38.
		Button(4);
		SoundEnds();
		assertEquals(4, thread.m_nGameStartOrNot);
		AssertPlays(main.mp, Clip(25));
		AssertPlays(main.mPlayerThird, Clip(38));

		// In each round, button 2 is a wrong pick, then buttons 1 and 2 make a match with clip 24;
		// the second round ends everything.
		for(int nRound = 0 ; nRound < 2 ; nRound++) {
			SoundEnds();
			assertEquals(96, thread.m_TotovilBitmap.getWidth());
			Button(2);
			AssertPlays(main.mPlayer, Game(4).m_lInCorrectAnswerMP3ImageAddr01);
			SoundEnds();
			Button(1);
			AssertPlays(main.mp, Clip(24));
			Button(2);
			assertEquals(4, thread.mnMoveDrawStart);
			SoundEnds();
		}
		assertEquals(0, thread.m_nGameStartOrNot);
		assertNull(thread.mBitmapThemeTitle);
		assertEquals(0, main.mGameView.m_nMemoryGameCount);

		// Once all games have ended, the right key opens the quiz again with clip 26, and the left
		// key leaves it.
		Keys(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(3, thread.m_nGameStartOrNot);
		AssertPlays(main.mp, Clip(26));
		Keys(KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(0, thread.m_nGameStartOrNot);
		assertEquals(0, thread.mnFunction);
	}

	@Test
	public void randomStoreHandsEachValueOncePerRoundAndKeepsThemForTheNext() {
		for(int nTry = 0 ; nTry < 40 ; nTry++) {
			RandomProcessClass random = new RandomProcessClass();
			// Two values go in; each round gives back 5 and 7 in either order, so only their sum
			// is fixed, and forty runs reach both orders.
			random.AddRandomValue(4);
			random.AddRandomValue(6);
			for(int nRound = 0 ; nRound < 2 ; nRound++) {
				assertEquals(5 + 7, random.GetRandomValue01() + random.GetRandomValue01());
			}
		}
	}

	@Test
	public void gameSearchBySheetButtonTypeAndSequence() {
		// Game 1 is the only one on button 9, and sheet 1 has no games.
		assertTrue(thread.FindGamePosInTotovilGame(0, 9));
		assertEquals(1, thread.m_nCurrentGamePos);
		assertFalse(thread.FindGamePosInTotovilGame(1, 9));
		// The type 3 search starts at sequence 1 (game 3); the next call moves to sequence 2 (game
		// 2), and a third finds none.
		assertTrue(thread.FindGamePosInTotovilGameByType(0, 3));
		assertEquals(3, thread.m_nCurrentGamePos);
		assertTrue(thread.FindNextGamePosInTotovilGameByType(0, 3));
		assertEquals(2, thread.m_nCurrentGamePos);
		assertFalse(thread.FindNextGamePosInTotovilGameByType(0, 3));
		assertFalse(thread.FindGamePosInTotovilGameByType(1, 4));
	}

	@Test
	public void bookReadingPlaysTheWordThenEachCharacter() {
		DataStorageSheetItem item = Item(12);
		// Button 12 is a book: the word's sound plays, then one sound per character of "ab", and
		// mnBooksNum is 0 after the last.
		Button(12);
		AssertPlays(main.mPlayer, item.m_lPresentiveMP3StartAddr01);
		for(int i = 1 ; i <= 2 ; i++) {
			SoundEnds();
			assertEquals(i, thread.mnWordSelect);
			AssertPlays(main.mPlayer, item.m_lEachCharAddress01[i - 1]);
		}
		SoundEnds();
		assertEquals(0, thread.mnBooksNum);

		// N moves to the second picture set; the pixel check works because each generated PNG has
		// its own colour.
		Keys(KeyEvent.KEYCODE_N);
		assertEquals(2, thread.mnImageButtonCount[11]);
		assertEquals(main.LoadContentImage(item.m_lStartAddr[1], item.m_lStartSize[1]).getPixel(0, 0), thread.mBitmapCharImage.getPixel(0, 0));
		AssertPlays(main.mPlayer, item.m_lPresentiveMP3StartAddr01);
		// Space replays the button's own sound.
		Keys(KeyEvent.KEYCODE_SPACE);
		AssertPlays(main.mPlayer, item.m_lPlayMP3StartAddr);
	}

	@Test
	public void tutoringAsksAgainWhenWrongAndMovesOnWhenRight() {
		// F2 opens sheet 1, whose tutoring plays a guide and then the question.
		Keys(KeyEvent.KEYCODE_F2);
		DataStorageTutoringItem item = thread.TutoringItem();
		AssertPlays(main.mPlayer, item.m_lGuideMP3StartAddr);
		SoundEnds();
		AssertPlays(main.mPlayer, item.m_lQuestionMP3StartAddr);
		// For answer codes 1 and 2, 3 minus the code is the other button, e.g. 1 gives 2.
		Button(3 - item.m_nAnswerCode);
		AssertPlays(main.mPlayer, item.m_lInCorrectAnswerMP3StartAddr);
		SoundEnds();
		AssertPlays(main.mPlayer, item.m_lQuestionMP3StartAddr);
		Button(item.m_nAnswerCode);
		AssertPlays(main.mPlayer, item.m_lCorrectAnswerMP3StartAddr);
		SoundEnds();
		// After a right answer, the next item starts with its own guide.
		assertNotEquals(item, thread.TutoringItem());
		AssertPlays(main.mPlayer, thread.TutoringItem().m_lGuideMP3StartAddr);
	}

	@Test
	public void sheetCardEndsTheOldSheetsBookAndQuiz() {
		// With a book running and the quiz opened by the right key, changing the sheet must stop
		// both and clear their pictures and word.
		Button(12);
		Keys(KeyEvent.KEYCODE_DPAD_RIGHT);
		Keys(KeyEvent.KEYCODE_F2);
		assertEquals(0, thread.m_nGameStartOrNot);
		assertNull(thread.mBitmapThemeTitle);
		assertNull(thread.mBitmapCharImage);
		assertEquals("", thread.mStrWord);
		assertFalse(main.mPlayerThird.isPlaying());
		DataStorageTutoringItem item = thread.TutoringItem();
		AssertPlays(main.mPlayer, item.m_lGuideMP3StartAddr);
		SoundEnds();
		AssertPlays(main.mPlayer, item.m_lQuestionMP3StartAddr);
		Button(item.m_nAnswerCode);
		AssertPlays(main.mPlayer, item.m_lCorrectAnswerMP3StartAddr);
	}

	@Test
	public void sheetAndVolumeKeysAndSurfacePause() {
		Keys(KeyEvent.KEYCODE_F2);
		assertEquals(1, main.m_nCurrentSheetNo);
		assertEquals(3, main.m_DataStorageSheet.m_nActiveItemNum);
		Keys(KeyEvent.KEYCODE_F5);
		// F5 does not move past sheet 1.
		assertEquals(1, main.m_nCurrentSheetNo);

		AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		// Volume keys step the music stream by one; mute drops it to 0 even from the maximum.
		Keys(KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		Keys(KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
		Keys(KeyEvent.KEYCODE_VOLUME_MUTE);
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		// Destroying the surface clears canRun2 without ending the thread, and recreating it sets
		// canRun2 again.
		Surface(false);
		assertFalse(thread.canRun2);
		Surface(true);
		assertTrue(thread.canRun2);
		assertTrue(thread.isAlive());
	}
}
