/*
 * Turns input from the host activity into changes on a GameThread and on MainActivity. The input
 * is numbered sheet buttons, volume and up/down keys, touches and surface lifecycle events. Most
 * handlers clear mThread.canRun2, sometimes sleep briefly, rewrite the thread's shared fields, and
 * then set canRun2 true again. Button handling branches first on mThread.m_nGameStartOrNot. When
 * that is zero, or the button's sheet item has function 1 to 3, it branches on the item's
 * m_nFunction instead. Every path casts mContext, or the static MainActivity.mContext, to
 * MainActivity, so the view only works when it is inflated inside that activity.
 */
package com.valbeto;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class GGGameView extends SurfaceView implements SurfaceHolder.Callback 
{
	/**
	 * Created once in the constructor and shared by every handler below, which read and write its
	 * public fields directly rather than through calls.
	 */
	GameThread mThread;
	SurfaceHolder mHolder;
	static String m_strDBVersion;
	private Context mContext = null;
	
	/**
	 * Starts at 1 so the first surfaceCreated takes the permission path; surfaceDestroyed sets it
	 * to 0 so a later surfaceCreated only re-enables the thread.
	 */
	int systemState = 1;
	
	/**
	 * Counts correct presses in the current memory round. 0 means the first target is expected, 1
	 * the second, and 2 or more sends every press down the wrong-answer path. GameMemoryGameStart
	 * resets it.
	 */
	int m_nCorrectCountInMemoryGame = 0;
	
	int m_nGameButtonNum = 0;
	
	boolean mbFirstTimeProcess = false;
	
	/**
	 * Which memory round is running, 0 or 1. NextGameStartInTotovilGame ends the whole memory game
	 * when a round finishes with this at 1. MainGameCircular presets it to 0 or 1.
	 */
	int m_nMemoryGameCount = 0;
	
	
	/**
	 * Position in the touch cycle driven by onTouchEvent.
	 */
	int mnTouchStep = 1;
	
	
	
	/**
	 * The thread is built here, before any surface exists, and is started later by
	 * ProcessTempStart, not by surfaceCreated.
	 */
	public GGGameView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		mHolder = getHolder();	
		mHolder.addCallback(this);		
		mThread = new GameThread(mHolder, context);
		setFocusable(true);
		this.mContext = context;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) 
	{
		Log.e("sys", "surfaceCreated was called.");	
		
		// Resume path. The thread was already started on an earlier creation, so only its run flag
		// is restored.
		if(systemState == 0) {
			mThread.canRun2 = true;
		}
		else {
			// First creation. Startup is handed to MainActivity.CheckPermissionProcess rather than
			// starting the thread here.
			Log.e("sys", "started thread");
			systemState = 1;
			
			((MainActivity) mContext).CheckPermissionProcess();
			
		}
	}
	
	
	/**
	 * Starts the GameThread. Thread.start may be called only once per Thread object, so a second
	 * call to this method would throw IllegalThreadStateException. The caller blocks for 1.5
	 * seconds before the activity's progress3 dialog is dismissed and the update check runs.
	 */
	void ProcessTempStart() {
		((MainActivity) mContext).InitCopyProgress();
		((MainActivity) mContext).MoveOtherSheetProcess_temp(0);
		mThread.TimerStart3();
		mThread.canRun2 = true;
		// Priority is set before start so the new thread runs with it from the beginning.
		mThread.setPriority( Thread.MAX_PRIORITY );
		mThread.start();
		
		try {
			Thread.sleep(1500);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		
		((MainActivity) mContext).progress3.dismiss();
		
		((MainActivity) mContext).CheckShowUpdateWindow();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) 
	{
		Log.d("test1", "test1"+format);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Stops video and clears the run flag, then waits 200 ms before marking the view
		// destroyed. The next surfaceCreated then takes the resume branch instead of repeating
		// startup.
		Log.e("sys", "surfaceDestroyed was called.");
		((MainActivity) mContext).StopVideoProcess();
		mThread.canRun2 = false;
		
		
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		systemState = 0;
	}
	
	public void SoundEndGameProcess() {
		mThread.SoundEndGameProcess();
	}
	
	/**
	 * Reloads the book animation for the selection already stored in mThread.mnSelectionNum. The
	 * run flag is held false while the counters, image number and start position are reset.
	 */
	public void Theme02ProcessNext() {
		((MainActivity) mContext).StopMP3Process();
		mThread.mnCharImageNum = 0;
		mThread.canRun2 = false;
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Uses the stored selection, so Theme02Process or a key handler must have set
		// mnSelectionNum before this call.
		mThread.IncreaseTotalImageButtonCount(mThread.mnSelectionNum);
		mThread.mnWordSelect = 0;
		mThread.mnMoveDrawStart = 1;
		// Placing the character at the thread's width and height puts the movement start at the
		// far corner before mnMoveDrawStart = 1 restarts drawing.
		mThread.mnCharMovePosX = mThread.width;
	    mThread.mnCharMovePosY = mThread.height;
	    mThread.ImageLoadPlayAniBooks(mThread.mnSelectionNum);
	    mThread.canRun2 = true;
	}
	
	/**
	 * Loads the book animation for the given sheet number and stores that number in both selection
	 * fields so that Theme02ProcessNext can repeat it. Unlike most handlers it leaves canRun2
	 * untouched.
	 */
	public void Theme02Process(int mn_SelectNumInSheet) {
		((MainActivity) mContext).StopMP3Process();
		mThread.mnCharMovePosX = mThread.width;
	    mThread.mnCharMovePosY = mThread.height;
	    // The loader receives the number as an argument, so it does not depend on the selection
	    // fields that are updated just after it.
	    mThread.ImageLoadPlayAniBooks(mn_SelectNumInSheet);
		mThread.mnWordSelect = 0;
		mThread.mnMoveDrawStart = 1;
		mThread.mn_SelectNumInSheet = mn_SelectNumInSheet;
		mThread.mnSelectionNum = mn_SelectNumInSheet;
	 
	}
	
	/**
	 * Posts the button to the thread's handler as message 533, with the sheet number in arg1,
	 * instead of handling it on the calling thread.
	 */
	void keyProcessBooks_totovil(int mn_SelectNumInSheet) {
		Message msg = Message.obtain();
		msg.what = 533;	
		msg.arg1 = mn_SelectNumInSheet;	// number or enter		
		mThread.handler.sendMessage(msg);
	}
	
	
	
	/**
	 * Direct handling of a sheet button in the Totovil flow. In state 0, item functions 6, 7 and 8
	 * go to TotovilProcess01 to 03, and function 4 starts a game. In states 1 and 2, a function-4
	 * button ends the game and any other button is judged as an answer. This method does not touch
	 * canRun2.
	 */
	void keyProcessBooks_totovil_temp(int mn_SelectNumInSheet) {
		
		
		
		
		
		// Sheet numbers are 1-based: button 1 reads item index 0, and a value of 0 would throw
		// ArrayIndexOutOfBoundsException.
		if(mThread.m_nGameStartOrNot == 0) {
			// In state 0, buttons whose sheet item is not marked used are ignored. States 1 and 2
			// below skip this check.
			if(((MainActivity) mContext).m_DataStorageSheet.m_aDataStorageSheetItem[mn_SelectNumInSheet - 1].m_nIsUsed == 1) {
				
				if(((MainActivity) mContext).m_DataStorageSheet.m_aDataStorageSheetItem[mn_SelectNumInSheet - 1].m_nFunction == 6) {
					((MainActivity) mContext).TotovilProcess01(mn_SelectNumInSheet);
				}
				else if(((MainActivity) mContext).m_DataStorageSheet.m_aDataStorageSheetItem[mn_SelectNumInSheet - 1].m_nFunction == 7) {
					((MainActivity) mContext).TotovilProcess02(mn_SelectNumInSheet);
				}
				
				else if(((MainActivity) mContext).m_DataStorageSheet.m_aDataStorageSheetItem[mn_SelectNumInSheet - 1].m_nFunction == 8) {
					((MainActivity) mContext).TotovilProcess03(mn_SelectNumInSheet);
				}
				else if(((MainActivity) mContext).m_DataStorageSheet.m_aDataStorageSheetItem[mn_SelectNumInSheet - 1].m_nFunction == 4) {
					
					((MainActivity) MainActivity.mContext).StopVideoProcess();
					
					mThread.mn_SelectNumInSheet = mn_SelectNumInSheet;
					mThread.mnSelectionNum = mn_SelectNumInSheet;
					
					// Starts a game only if the thread finds one registered for this sheet and
					// button. Otherwise the button does nothing.
					if(mThread.FindGamePosInTotovilGame(((MainActivity) MainActivity.mContext).m_nCurrentSheetNo, mn_SelectNumInSheet) == true) {
						StartGameInTotovilGame(1);
					}
				}
			}
			
			
		}
		else if(mThread.m_nGameStartOrNot == 1) {
			// Pressing a game button again during a running game ends it instead of counting as an
			// answer.
			if(((MainActivity) mContext).m_DataStorageSheet.m_aDataStorageSheetItem[mn_SelectNumInSheet - 1].m_nFunction == 4) {		
				
				mThread.EndGameInTotovilGame();
							
			}
			else {
				// On a correct answer the countdown is reset and the Totovil timer cancelled, and
				// the result is posted to the thread's handler as message 5112 with arg1 1. A
				// wrong answer instead sets play state 3 and goes to the thread's incorrect-count
				// routine.
				if(mThread.DecideCorrectAnswerInTotovilGame(mn_SelectNumInSheet) == true) {
					mThread.m_bGameCorrectAnswer = true;
					mThread.m_nTimeCurrentCountInTotovilGame = 0;
					mThread.m_nMP3PlayStateInTotovil = 1;
					mThread.TimerCancelTotovil();
					 
					 Message msg = Message.obtain();
					 msg.what = 5112;	
					 msg.arg1 = 1;	// correct
					 mThread.handler.sendMessage(msg);
				}
				else {
					mThread.m_nTimeCurrentCountInTotovilGame = 0;
					mThread.m_nMP3PlayStateInTotovil = 3;
					mThread.TimerCancelTotovil();
					
					mThread.InCorrectCountIncreaseAndResultInTotovilGame();
				}
			}
		}
		else if(mThread.m_nGameStartOrNot == 2) {
			if(((MainActivity) mContext).m_DataStorageSheet.m_aDataStorageSheetItem[mn_SelectNumInSheet - 1].m_nFunction == 4) {		
				
				mThread.EndGameInTotovilGame();
							
			}
			else {
				if(mThread.DecideCorrectAnswerInTotovilGame(mn_SelectNumInSheet) == true) {
					mThread.m_bGameCorrectAnswer = true;
					mThread.m_nTimeCurrentCountInTotovilGame = 0;
					mThread.m_nMP3PlayStateInTotovil = 1;
					mThread.TimerCancelTotovil();
					
					 Message msg = Message.obtain();
					 msg.what = 5112;	
					 msg.arg1 = 1;	// correct
					 mThread.handler.sendMessage(msg);
				}
				else {
					mThread.m_nTimeCurrentCountInTotovilGame = 0;
					mThread.m_nMP3PlayStateInTotovil = 3;
					mThread.TimerCancelTotovil();
					
					mThread.InCorrectCountIncreaseAndResultInTotovilGame();
				}
			}
		}
	}
	
	/**
	 * Called after a quiz or memory game ends. With the run flag held false for 200 ms and the
	 * following work, it looks for the next game of the same type on the current sheet. Otherwise
	 * it moves from the quiz to the memory game, or from the first memory round to the second, or
	 * ends everything.
	 */
	public void NextGameStartInTotovilGame() {
		mThread.canRun2 = false;
		
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		boolean boolRtn = false;	
		
		// Only states 3 and 4 search for a next game. In any other state boolRtn stays false and
		// control reaches the final else, which calls EndGameInTotovilGame.
		if(mThread.m_nGameStartOrNot == 3) {
			boolRtn = mThread.FindNextGamePosInTotovilGameByType(((MainActivity) MainActivity.mContext).m_nCurrentSheetNo, 3);
		}	
		else if(mThread.m_nGameStartOrNot == 4) {
			boolRtn = mThread.FindNextGamePosInTotovilGameByType(((MainActivity) MainActivity.mContext).m_nCurrentSheetNo, 4);
		}
		
		
		// A next game of the same type exists. It is started with nInit 2, so mnMoveDrawStart
		// becomes -2, not the -3 used for a first start.
		if(boolRtn == true) {
			StartGameInTotovilGame(2);
			((MainActivity) mContext).PlaySystemImageMP3Change(184);
		}
		else if(mThread.m_nGameStartOrNot == 3) {
			
			// Quiz finished. The quiz is closed and the title bitmap dropped, and play then moves
			// on to the first memory round if the sheet has a type-4 game.
			mThread.EndGameInQuizMemoryGame();
			mThread.mBitmapThemeTitle = null;
			
			
			if(mThread.FindGamePosInTotovilGameByType(((MainActivity) MainActivity.mContext).m_nCurrentSheetNo, 4) == true) {
				
				// The counter is reset before starting so that this round counts as the first
				// memory round.
				m_nMemoryGameCount = 0;
				((MainActivity) MainActivity.mContext).mGameView.StartGameInTotovilGame(1);
				((MainActivity) MainActivity.mContext).PlaySystemImageMP3Change(25);
				((MainActivity) MainActivity.mContext).PlayOnlySystemMP3Background(38);
				// Overrides the value StartGameInTotovilGame just set. The value matches its nInit
				// 1 result, since it was called with 1.
				mThread.mnMoveDrawStart = -3;
			}
			else {
				
				mThread.EndGameInQuizMemoryGameAll();
				m_nMemoryGameCount = 0;
			}
		}
		else if(mThread.m_nGameStartOrNot == 4) {	
			mThread.EndGameInQuizMemoryGame();
			mThread.mBitmapThemeTitle = null;
			
			// Example: a first round ends with count 0, so the count becomes 1 and another type-4
			// game starts. When that round ends, count 1 takes the else branch and the whole
			// memory game ends. The count is set to 1 even when no type-4 game is found.
			if(m_nMemoryGameCount == 0) {
				m_nMemoryGameCount = 1;
				if(mThread.FindGamePosInTotovilGameByType(((MainActivity) MainActivity.mContext).m_nCurrentSheetNo, 4) == true) {
					
					((MainActivity) MainActivity.mContext).mGameView.StartGameInTotovilGame(1);
					((MainActivity) MainActivity.mContext).PlaySystemImageMP3Change(33);
					((MainActivity) MainActivity.mContext).PlayOnlySystemMP3Background(39);
					mThread.mnMoveDrawStart = -3;
				}
			}
			else {			
				// Ends the whole memory game and resets the counter so that the next memory game
				// starts from its first round.
				mThread.EndGameInQuizMemoryGameAll();
				m_nMemoryGameCount = 0;
			}
		}
		else {
			// Any state other than 3 or 4 simply ends the current game.
			mThread.EndGameInTotovilGame();
		}
		mThread.canRun2 = true;
	}
	
	/**
	 * Same as GameQuizStart, except that the memory game's correct-press counter is first reset to
	 * 0. keyProcessBooks_02_temp uses this counter to choose between mnTempRandomValue01 and
	 * mnTempRandomValue02.
	 */
	public void GameMemoryGameStart(int num_1, int num_2, int num_3, int num_4) {		
		mThread.canRun2 = false;		
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}		
		this.m_nCorrectCountInMemoryGame = 0;		
		mThread.GoToNextGame_02_quiz(num_1, num_2, num_3, num_4);				
		mThread.InitTutoringStateMode(1);		
		mThread.canRun2 = true;
	}
	
	/**
	 * Loads the next quiz from four codes and resets tutoring mode to 1. The run flag stays false
	 * for 200 ms and during the load.
	 */
	public void GameQuizStart(int num_1, int num_2, int num_3, int num_4) {
		
		mThread.canRun2 = false;
		
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		mThread.GoToNextGame_02_quiz(num_1, num_2, num_3, num_4);
		
		mThread.InitTutoringStateMode(1);
		
		mThread.canRun2 = true;
	}
	
	/**
	 * Starts whatever game mThread.m_nCurrentGamePos points at, so a FindGamePos… call must
	 * succeed first. For quiz state 3 and memory state 4, the codes come from that game's setting
	 * item. nInit 1 marks a first start and gives a draw start of -3; any other value gives -2.
	 */
	public void StartGameInTotovilGame(int nInit) {
		// The branches below test m_nGameStartOrNot after this call, so they see whatever state
		// the thread's StartGameInTotovilGame leaves behind.
		mThread.StartGameInTotovilGame(mThread.GetGameTypeInTotovilGame());
		
		if(mThread.m_nGameStartOrNot == 3) {
			// The quiz gets the game's two matching codes and its correct-answer code. The fourth
			// argument is always 0 here.
			GameQuizStart(((MainActivity) MainActivity.mContext).m_DataStorageGameSetting.m_aDataStorageGameSettingItem[mThread.m_nCurrentGamePos].m_nMatchingCode01,
					((MainActivity) MainActivity.mContext).m_DataStorageGameSetting.m_aDataStorageGameSettingItem[mThread.m_nCurrentGamePos].m_nMatchingCode02,
					((MainActivity) MainActivity.mContext).m_DataStorageGameSetting.m_aDataStorageGameSettingItem[mThread.m_nCurrentGamePos].m_nCorrectAnswerCode, 
					0);
			
			
			mThread.m_bTutoringQuestion = false;				
			mThread.m_nMP3PlayStateInTotovil = 0;
			
			if(nInit == 1) {
				mThread.mnMoveDrawStart = -3;
			}
			else {
				mThread.mnMoveDrawStart = -2;
			}			
		}
		else if(mThread.m_nGameStartOrNot == 4) {
			GameMemoryGameStart(((MainActivity) MainActivity.mContext).m_DataStorageGameSetting.m_aDataStorageGameSettingItem[mThread.m_nCurrentGamePos].m_nMatchingCode01,
					((MainActivity) MainActivity.mContext).m_DataStorageGameSetting.m_aDataStorageGameSettingItem[mThread.m_nCurrentGamePos].m_nMatchingCode02,
					((MainActivity) MainActivity.mContext).m_DataStorageGameSetting.m_aDataStorageGameSettingItem[mThread.m_nCurrentGamePos].m_nCorrectAnswerCode, 
					0);
			
			
			mThread.m_bTutoringQuestion = false;				
			mThread.m_nMP3PlayStateInTotovil = 0;
			
			if(nInit == 1) {
				mThread.mnMoveDrawStart = -3;
			}
			else {
				mThread.mnMoveDrawStart = -2;
			}			
		}
		else {
			// States other than 3 and 4 show the question image and play its MP3, then wait in
			// tutoring mode with play state 6 and draw start 1.
			mThread.ImageAndPlayQuestionMP3InTotovilGame();
			
			mThread.m_bTutoringQuestion = true;				
			mThread.m_nMP3PlayStateInTotovil = 6;
			
			mThread.mnMoveDrawStart = 1;
		}
	}
	
	/**
	 * Posts the button to the thread's handler as message 126, with the sheet number in arg1,
	 * instead of handling it on the calling thread.
	 */
	public void keyProcessBooks_02(int mn_SelectNumInSheet) {
		Message msg = Message.obtain();
		msg.what = 126;	
		msg.arg1 = mn_SelectNumInSheet;	// number or enter		
		mThread.handler.sendMessage(msg);
		
	}
	
	/**
	 * Order matters. The button count is re-initialised, the pressed button is counted, and the
	 * character image is cleared before Theme02Process loads the new animation.
	 */
	public void BasicFunctionProcess(int mn_SelectNumInSheet) {
		mThread.ImageButtonNumInit();
		mThread.IncreaseTotalImageButtonCount(mn_SelectNumInSheet);
		mThread.mnCharImageNum = 0;	
		Theme02Process(mn_SelectNumInSheet);
	}
	
	/**
	 * Main button handler. It does nothing unless the button's sheet item is marked used.
	 * Otherwise the run flag is lowered for the whole handler and set true again at its end, and
	 * the work depends on the game state and the item's function. Function 0 answers the thread's
	 * current mode, functions 1 to 3 open a general game, function 4 starts or ends a game, and
	 * states 1 to 4 judge answers.
	 */
	public void keyProcessBooks_02_temp(int mn_SelectNumInSheet) {
		
		
		
		
		Log.d("testkey", "number---00");
		
		// Index is the button number minus 1, so the first button reads item 0.
		if(((MainActivity) mContext).m_DataStorageSheet.m_aDataStorageSheetItem[mn_SelectNumInSheet - 1].m_nIsUsed == 1) {
		
			mThread.canRun2 = false;
			
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			Log.d("testkey", "number---01");
			
		// State 0, or a button whose item function is 1 to 3, always takes this branch. The
		// else-if branches for states 1 to 4 therefore only see buttons with other functions.
		if(mThread.m_nGameStartOrNot == 0 || (((MainActivity) mContext).m_DataStorageSheet.m_aDataStorageSheetItem[mn_SelectNumInSheet - 1].m_nFunction >= 1 &&
		   ((MainActivity) mContext).m_DataStorageSheet.m_aDataStorageSheetItem[mn_SelectNumInSheet - 1].m_nFunction <= 3)) {
			
			// Forcing state 0 means that pressing a general-game button during a running game
			// drops that game's state.
			mThread.m_nGameStartOrNot = 0;
			
			if(((MainActivity) mContext).m_DataStorageSheet.m_aDataStorageSheetItem[mn_SelectNumInSheet - 1].m_nFunction == 0) {
				Log.d("testkey", "number---0.21");
				// Thread function 3 or 7: in theme mode 4 the press is an answer checked against
				// mnTutoringAnswer. In other theme modes it resets the start type and plays the
				// button's normal effect sound.
				if(mThread.mnFunction == 3 || mThread.mnFunction == 7) {
					Log.d("testkey", "number---03");
					
					if(mThread.mThemeMode == 4) {
							mThread.mn_SelectNumInSheet = mn_SelectNumInSheet;
							mThread.mnSelectionNum = mn_SelectNumInSheet;
							
						
						// Answers count only while drawing has started, that is while
						// mnMoveDrawStart is positive. A correct answer advances it by one and
						// clears the tutoring-question flag. A wrong answer keeps the question
						// open.
						if(mThread.mnMoveDrawStart > 0) {
							Log.d("testkey", "number---04");
							((MainActivity) mContext).StopMP3Process();
							if(mn_SelectNumInSheet == mThread.mnTutoringAnswer) {
								Log.d("testkey", "number---05");
								mThread.mnCharImageNum = -1;
								mThread.PlayProcessCorrectAnswerSoundInTutoring();
								mThread.m_bTutoringQuestion = false;
								mThread.mnMoveDrawStart++;
							}
							else {
								Log.d("testkey", "number---06");
								mThread.PlayProcessInCorrectAnswerSoundInTutoring();
								mThread.m_bTutoringQuestion = true;
							}
						}
					}
					else {					
						mThread.mnFingerStartType = 0;
						mThread.EffectSoundButtonNormal(mn_SelectNumInSheet);
					}
				}
				else if(mThread.mnFunction == 0) {
					mThread.mn_SelectNumInSheet = mn_SelectNumInSheet;
					mThread.mnSelectionNum = mn_SelectNumInSheet;
					// The target for function 0 is mnTempRandomValue01. A match cancels timer 2,
					// locks keys and sets draw start 6 with answer end 1.
					if(mn_SelectNumInSheet == mThread.mnTempRandomValue01) {
						
						((MainActivity) mContext).StopMP3ProcessThirdMP3();	
						mThread.TimerCancel2();
						mThread.SystemGameCorrectAnswerImageAndMP3();
						((MainActivity) mContext).m_boolKeyLock = 1;
						
						// correct answer
						mThread.mnGameCorrectInCorrectAnswerEnd = 1;
						mThread.mnMoveDrawStart = 6;
						
					}
					else {
						
						// With timer 2 running, a wrong press moves to step 22 while
						// m_nGameCurrentCountInTotovilGame + 1 < 2. Example: with count 0, 1 < 2
						// gives step 22. With count 1, 2 < 2 fails, so the third MP3 stops, timer
						// 2 is cancelled and the step is 21. With timer 2 not running, a wrong
						// press always gives 21.
						if(mThread.mnPlayTimer2 == 1) {
							if(mThread.m_nGameCurrentCountInTotovilGame + 1 < 2) {
								mThread.mnMoveDrawStart = 22;
								
								try {
									Thread.sleep(100);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							else {
								((MainActivity) mContext).StopMP3ProcessThirdMP3();	
								mThread.mnMoveDrawStart = 21;
								mThread.TimerCancel2();
							}
						}
						else {
							((MainActivity) mContext).StopMP3ProcessThirdMP3();	
							mThread.mnMoveDrawStart = 21;
							mThread.TimerCancel2();
						}
						
						// Every wrong press counts as incorrect, whichever step was chosen above.
						mThread.InCorrectCountIncreaseAndResultInCorrectPicture();
						
						
						// wrong answer
						mThread.mnGameCorrectInCorrectAnswerEnd = 2;
					}
				}
				else if(mThread.mnFunction == 1) {
					// Function 1 stores the selection only on a correct press, which plays sound
					// 174 and sets draw start 7. A wrong press plays sound 11, and both language
					// branches pick the same sound.
					if(mn_SelectNumInSheet == mThread.mnTempRandomValue01) {
						mThread.mn_SelectNumInSheet = mn_SelectNumInSheet;
						mThread.mnSelectionNum = mn_SelectNumInSheet;
						mThread.TimerCancel2();
						((MainActivity) mContext).PlaySystemImageMP3Change(174);
						mThread.mnMoveDrawStart = 7;
					}
					else {
						if(((MainActivity) mContext).mnLanguage == 1) {
							((MainActivity) mContext).PlaySystemImageMP3Change(11);
						}
						else {
							((MainActivity) mContext).PlaySystemImageMP3Change(11);
						}
					}
				}
				else if(mThread.mnFunction == 2) {
					mThread.mn_SelectNumInSheet = mn_SelectNumInSheet;
					mThread.mnSelectionNum = mn_SelectNumInSheet;
					
					((MainActivity) mContext).StopMP3Process();
					
					
					// Lowers the run flag again before loading. The flag is restored only by the
					// assignment at the end of this handler.
					mThread.canRun2 = false;
					mThread.mnWordSelect = 0;
					mThread.mnCharMovePosX = mThread.width;
				    mThread.mnCharMovePosY = mThread.height;
				    mThread.ImageLoadPlayAni02();
					mThread.mnMoveDrawStart = 1;	
				}	
			}
			
			else if(((MainActivity) mContext).m_DataStorageSheet.m_aDataStorageSheetItem[mn_SelectNumInSheet - 1].m_nFunction == 1) {
				Log.d("testkey", "ffff---01");
				mThread.mn_SelectNumInSheet = mn_SelectNumInSheet;
				mThread.mnSelectionNum = mn_SelectNumInSheet;
				((MainActivity) mContext).PlayGeneralGame(1);
			}
			else if(((MainActivity) mContext).m_DataStorageSheet.m_aDataStorageSheetItem[mn_SelectNumInSheet - 1].m_nFunction == 2) {
				Log.d("testkey", "ffff---02");
				mThread.mn_SelectNumInSheet = mn_SelectNumInSheet;
				mThread.mnSelectionNum = mn_SelectNumInSheet;
				((MainActivity) mContext).PlayGeneralGame(2);
			}
			else if(((MainActivity) mContext).m_DataStorageSheet.m_aDataStorageSheetItem[mn_SelectNumInSheet - 1].m_nFunction == 3) {
				Log.d("testkey", "ffff---03");
				mThread.mn_SelectNumInSheet = mn_SelectNumInSheet;
				mThread.mnSelectionNum = mn_SelectNumInSheet;
				((MainActivity) mContext).PlayGeneralGame(3);
			}
			else if(((MainActivity) mContext).m_DataStorageSheet.m_aDataStorageSheetItem[mn_SelectNumInSheet - 1].m_nFunction == 4) {
				
				((MainActivity) MainActivity.mContext).StopVideoProcess();
				
				// Remembers which button started the game.
				m_nGameButtonNum = mn_SelectNumInSheet;
				
				mThread.mn_SelectNumInSheet = mn_SelectNumInSheet;
				mThread.mnSelectionNum = mn_SelectNumInSheet;
				
				
				if(mThread.FindGamePosInTotovilGame(((MainActivity) MainActivity.mContext).m_nCurrentSheetNo, mn_SelectNumInSheet) == true) {
					// Both branches start the game with nInit 1. Quiz and memory games (types 3
					// and 4) also play image MP3 1.
					if(mThread.GetGameTypeInTotovilGame() == 3 || mThread.GetGameTypeInTotovilGame() == 4) {
						StartGameInTotovilGame(1);
						((MainActivity) MainActivity.mContext).PlayImageMP3Change(1);
					}
					else {
						StartGameInTotovilGame(1);
					}
				}
			}
		}
		else if(mThread.m_nGameStartOrNot == 1) {
			// Same answer handling as in keyProcessBooks_totovil_temp: a game button ends the
			// game, and any other button is judged by DecideCorrectAnswerInTotovilGame.
			if(((MainActivity) mContext).m_DataStorageSheet.m_aDataStorageSheetItem[mn_SelectNumInSheet - 1].m_nFunction == 4) {		
				
				mThread.EndGameInTotovilGame();
							
			}
			else {
				if(mThread.DecideCorrectAnswerInTotovilGame(mn_SelectNumInSheet) == true) {
					mThread.m_bGameCorrectAnswer = true;
					mThread.m_nTimeCurrentCountInTotovilGame = 0;
					mThread.m_nMP3PlayStateInTotovil = 1;
					mThread.TimerCancelTotovil();
						 		 
					 Message msg = Message.obtain();
					 msg.what = 5112;	
					 msg.arg1 = 1;	// correct
					 mThread.handler.sendMessage(msg);
				}
				else {
					mThread.m_nTimeCurrentCountInTotovilGame = 0;
					mThread.m_nMP3PlayStateInTotovil = 3;
					mThread.TimerCancelTotovil();
					
					mThread.InCorrectCountIncreaseAndResultInTotovilGame();
				}
			}
		}
		else if(mThread.m_nGameStartOrNot == 2) {
			if(((MainActivity) mContext).m_DataStorageSheet.m_aDataStorageSheetItem[mn_SelectNumInSheet - 1].m_nFunction == 4) {		
				
				mThread.EndGameInTotovilGame();
							
			}
			else {
				if(mThread.DecideCorrectAnswerInTotovilGame(mn_SelectNumInSheet) == true) {
					mThread.m_bGameCorrectAnswer = true;
					mThread.m_nTimeCurrentCountInTotovilGame = 0;
					mThread.m_nMP3PlayStateInTotovil = 1;
					mThread.TimerCancelTotovil();
					
					 Message msg = Message.obtain();
					 msg.what = 5112;	
					 msg.arg1 = 1;	// correct
					 mThread.handler.sendMessage(msg);
				}
				else {
					mThread.m_nTimeCurrentCountInTotovilGame = 0;
					mThread.m_nMP3PlayStateInTotovil = 3;
					mThread.TimerCancelTotovil();
					
					mThread.InCorrectCountIncreaseAndResultInTotovilGame();
				}
			}
		}
		else if(mThread.m_nGameStartOrNot == 3) { //초성퀴즈 시작하기 
			// A game button ends the quiz only if it belongs to a type-3 game on this sheet. Other
			// game buttons are ignored while the quiz runs.
			if(((MainActivity) mContext).m_DataStorageSheet.m_aDataStorageSheetItem[mn_SelectNumInSheet - 1].m_nFunction == 4) {		
				if(mThread.FindGamePosInTotovilGame(((MainActivity) MainActivity.mContext).m_nCurrentSheetNo, mn_SelectNumInSheet) == true ) {
					if(mThread.GetGameTypeInTotovilGame() == 3) {
						
						mThread.EndGameInQuizMemoryGame();
									
					}
				}
			}
			else {
				// For an int this test means mnMoveDrawStart == 1. Answers are therefore taken
				// only at step 1, and the step moves to 2 after a correct press.
				if(mThread.mnMoveDrawStart > 0 && mThread.mnMoveDrawStart <= 1) {
					Log.d("testkey", "number---04");
					((MainActivity) mContext).StopMP3Process();
					// A correct press clears the Totovil bitmap, posts message 5112 with arg1 1,
					// locks keys and records answer end 1.
					if(mn_SelectNumInSheet == mThread.mnTutoringAnswer) {
						Log.d("testkey", "number---05");
						mThread.mnCharImageNum = -1;
						
						mThread.m_nTimeCurrentCountInTotovilGame = 0;
						mThread.m_nMP3PlayStateInTotovil = 0;
						mThread.TimerCancelTotovil();
						mThread.m_TotovilBitmap = null;
						
						 Message msg = Message.obtain();
						 msg.what = 5112;	
						 msg.arg1 = 1;	// correct
						 mThread.handler.sendMessage(msg);
						
						 ((MainActivity) mContext).m_boolKeyLock = 1;
						
						mThread.m_bTutoringQuestion = false;
						mThread.mnGameCorrectInCorrectAnswerEnd = 1;
						mThread.mnMoveDrawStart++;
					}
					else {
						Log.d("testkey", "number---06");
						//틀렸을때 정답 보여주면서 플레이
						mThread.mnCharImageNum = -1;
						
						mThread.m_nTimeCurrentCountInTotovilGame = 0;
						mThread.m_nMP3PlayStateInTotovil = 6;						
						// A wrong press shows the correct answer with play state 6. The question
						// stays open only if the incorrect-count routine returns true.
						mThread.ImageAndPlayInCorrectAnswerInTotovilGame_01();
						
						mThread.mnGameCorrectInCorrectAnswerEnd = 2;
						
						mThread.TimerCancelTotovil();
						
						if(mThread.InCorrectCountIncreaseAndResultInTotovilGame() == true) {
							mThread.m_bTutoringQuestion = true;
						}
					}
				}
			}
		}
		else if(mThread.m_nGameStartOrNot == 4) { //사진기억 퀴즈 시작하기 
			// A game button ends the memory game only if it belongs to a type-4 game on this
			// sheet.
			if(((MainActivity) mContext).m_DataStorageSheet.m_aDataStorageSheetItem[mn_SelectNumInSheet - 1].m_nFunction == 4) {		
				if(mThread.FindGamePosInTotovilGame(((MainActivity) MainActivity.mContext).m_nCurrentSheetNo, mn_SelectNumInSheet) == true ) {
					if(mThread.GetGameTypeInTotovilGame() == 4) {
						mThread.EndGameInQuizMemoryGame();
					}
				}
			}
			else {
				
				if(mThread.mnMoveDrawStart > 0) {
					Log.d("testkey", "number---04");
					
					// The expected button depends on progress: mnTempRandomValue01 first, then
					// mnTempRandomValue02. Once the count reaches 2, mnTutoringAnswer is left as
					// it is and the else branch below handles every press.
					if(this.m_nCorrectCountInMemoryGame == 0) {
						mThread.mnTutoringAnswer = mThread.mnTempRandomValue01;
					}
					else if(this.m_nCorrectCountInMemoryGame == 1) {
						mThread.mnTutoringAnswer = mThread.mnTempRandomValue02;
					}
					
					Log.d("testkey", "number07::"+mThread.mnTutoringAnswer);
					
					if(this.m_nCorrectCountInMemoryGame < 2) {
						if(mn_SelectNumInSheet == mThread.mnTutoringAnswer) {
							((MainActivity) mContext).StopMP3Process();
							Log.d("testkey", "number---05");
							mThread.mnCharImageNum = -1;
							
							mThread.m_nTimeCurrentCountInTotovilGame = 0;
							mThread.m_nMP3PlayStateInTotovil = 0;
							mThread.TimerCancelTotovil();
							mThread.m_TotovilBitmap = null;
							
							
							((MainActivity) mContext).PlaySystemImageMP3Change(24);
							
							
							
							mThread.m_bTutoringQuestion = false;
							
							// Example: the first correct press only advances the draw step and the
							// count becomes 1. The second locks keys, jumps to step 4, and the
							// count becomes 2.
							if(this.m_nCorrectCountInMemoryGame == 0) {
								mThread.mnMoveDrawStart++;
							}
							else if(this.m_nCorrectCountInMemoryGame == 1) {
								((MainActivity) mContext).m_boolKeyLock = 1;
								mThread.mnMoveDrawStart = 4;
							}
							
							
							this.m_nCorrectCountInMemoryGame++;							
						}
						else {
							((MainActivity) mContext).StopMP3Process();
							
							Log.d("testkey", "number---06");				
							mThread.mnGameCorrectInCorrectAnswerEnd = 2;
							mThread.m_nTimeCurrentCountInTotovilGame = 0;
							mThread.m_nMP3PlayStateInTotovil = 6;
							
							// A wrong press sends drawing back to the step for the target being
							// sought: step 1 for the first target and step 3 for the second.
							if(this.m_nCorrectCountInMemoryGame == 0) {
								mThread.mnMoveDrawStart = 1;
							}
							else if(this.m_nCorrectCountInMemoryGame == 1) {
								mThread.mnMoveDrawStart = 3;
							}
							
							mThread.TimerCancelTotovil();
							mThread.m_TotovilBitmap = null;
							// The tutoring question is reopened only when the thread's
							// incorrect-count routine returns true.
							if(mThread.InCorrectCountIncreaseAndResultInTotovilGame() == true) {
								mThread.m_bTutoringQuestion = true;
							}
						}
					}
					else {
						((MainActivity) mContext).StopMP3Process();
						Log.d("testkey", "number---06");
						
						mThread.m_nTimeCurrentCountInTotovilGame = 0;
						mThread.m_nMP3PlayStateInTotovil = 6;
						mThread.TimerCancelTotovil();
						mThread.m_TotovilBitmap = null;
						
						if(mThread.InCorrectCountIncreaseAndResultInTotovilGame() == true) {
							mThread.m_bTutoringQuestion = true;
						}
					}
				}
			}
		}	
		
		// Restores the run flag for every path that passed the used-item check, including function
		// 2 above, which cleared it a second time.
		mThread.canRun2 = true;
		}
	}
	
	/**
	 * Reloads the book animation for the given button according to the thread's mnFunction (0 to
	 * 3). Function 1 also turns off follow sound and sets play-function mode 3. Function 3 waits
	 * 20 ms after lowering the run flag. Function 2 loads ImageLoadPlayAni02, which takes no
	 * button number.
	 */
	public void keyProcessBooks(int mn_SelectNumInSheet) {
		
		
		
		
		if(mThread.mnFunction == 0) {
			((MainActivity) mContext).StopMP3Process();
			
			mThread.canRun2 = false;
			
			mThread.mnWordSelect = 0;
			mThread.mnCharMovePosX = mThread.width;
		    mThread.mnCharMovePosY = mThread.height;
		    mThread.ImageLoadPlayAniBooks(mn_SelectNumInSheet);
			mThread.mnMoveDrawStart = 1;
			
			mThread.canRun2 = true;
		}
		else if(mThread.mnFunction == 1) {
			((MainActivity) mContext).StopMP3Process();
			mThread.canRun2 = false;
			mThread.mFollowSound = false;
			mThread.PlayFunctionModeSetting(3);
			mThread.mnWordSelect = 0;
			mThread.mnMoveDrawStart = 1;
			mThread.mnCharMovePosX = mThread.width;
		    mThread.mnCharMovePosY = mThread.height;
		    mThread.ImageLoadPlayAniBooks(mn_SelectNumInSheet);
			
			mThread.canRun2 = true;
		}
		else if(mThread.mnFunction == 2) {
			((MainActivity) mContext).StopMP3Process();
			mThread.canRun2 = false;
		    mThread.mnWordSelect = 0;
			mThread.mnCharMovePosX = mThread.width;
		    mThread.mnCharMovePosY = mThread.height;
		    mThread.ImageLoadPlayAni02();
			mThread.mnMoveDrawStart = 1;
		}
		else if(mThread.mnFunction == 3) {
			((MainActivity) mContext).StopMP3Process();
			mThread.canRun2 = false;
			
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			mThread.mnWordSelect = 0;
			mThread.mnMoveDrawStart = 1;
			mThread.mnCharMovePosX = mThread.width;
		    mThread.mnCharMovePosY = mThread.height;
		    mThread.ImageLoadPlayAniBooks(mn_SelectNumInSheet);
		    
			mThread.canRun2 = true;
		}
			
			
		
		// Runs after every branch, so the run flag ends true even for function 2, which does not
		// set it itself, and for mnFunction values outside 0 to 3.
		mThread.canRun2 = true;
		
	}
	
	/**
	 * Resets the word selection, draw start and character position first, then loads the animation
	 * variant for mnFunction. Functions 0 and 3 share ImageLoadPlayAni. Other values reload
	 * nothing and only stop the run flag briefly.
	 */
	public void keyProcess() {
		
		mThread.canRun2 = false;
		
		mThread.mnWordSelect = 0;
		
		mThread.mnMoveDrawStart = 1;
		mThread.mnCharMovePosX = mThread.width;
	    mThread.mnCharMovePosY = mThread.height;
	    
	    if(mThread.mnFunction == 0) {
			((MainActivity) mContext).StopMP3Process();
			mThread.ImageLoadPlayAni();
		}
		else if(mThread.mnFunction == 1) {
			((MainActivity) mContext).StopMP3Process();
			mThread.ImageLoadPlayAni01();
		}
		else if(mThread.mnFunction == 2) {
			((MainActivity) mContext).StopMP3Process();	
			mThread.ImageLoadPlayAni02();
		}
	    else if(mThread.mnFunction == 3) {
			((MainActivity) mContext).StopMP3Process();
			mThread.ImageLoadPlayAni();
		}
		
		mThread.canRun2 = true;
	}
	
	/**
	 * Volume change is delegated to MainActivity.VolControlProcessNewCircular. The player-state
	 * checks after it take no action.
	 */
	public void keyVolumeProcessCircular() {
		
		((MainActivity) mContext).VolControlProcessNewCircular();
		
		if(((MainActivity) mContext).mPlayer != null) {
			if(((MainActivity) mContext).mPlayer.isPlaying() == true) {
				
			}
		}
		
		if(((MainActivity) mContext).mYouTubePlayer != null) {
			if(((MainActivity) mContext).mYouTubePlayer.isPlaying() == false) {
				
			}
		}
		
		if(((MainActivity) mContext).mp != null) {
			if(((MainActivity) mContext).mp.isPlaying() == true) {
				
			}
		}
		
	}
	
	/**
	 * Inverts the code: nUpDown 0 passes 1, and any other value passes 0.
	 */
	public void keyVolumeProcess(int nUpDown) {
		if(nUpDown == 0) {
			((MainActivity) mContext).VolControlProcessNew(1);
		}
		else {
			((MainActivity) mContext).VolControlProcessNew(0);
		}
	}
	
	/**
	 * Only thread functions 1 and 2 react. nUpDown 0 answers 1, and any other value answers 2.
	 */
	public void keyTriUpDownProcess(int nUpDown) {
		if(mThread.mnFunction == 1) {
			if(nUpDown == 0) {
				mThread.Game01Answer(1);
			}
			else  {
				mThread.Game01Answer(2);
			}
		}
		else if(mThread.mnFunction == 2) {
			if(nUpDown == 0) {
				mThread.Game02Answer(1);
			}
			else  {
				mThread.Game02Answer(2);
			}
		}
	}
	
	void PlayDuckSound(int nSound) {
		// Maps duck numbers 1 to 8 onto sounds 158 to 165, that is nSound + 157. Example: 3 plays
		// 160. Other values play nothing.
		switch(nSound) {
			case 1: ((MainActivity) mContext).PlaySystemImageMP3Change(158); break;
			case 2: ((MainActivity) mContext).PlaySystemImageMP3Change(159); break;
			case 3: ((MainActivity) mContext).PlaySystemImageMP3Change(160); break;
			case 4: ((MainActivity) mContext).PlaySystemImageMP3Change(161); break;
			case 5: ((MainActivity) mContext).PlaySystemImageMP3Change(162); break;
			case 6: ((MainActivity) mContext).PlaySystemImageMP3Change(163); break;
			case 7: ((MainActivity) mContext).PlaySystemImageMP3Change(164); break;
			case 8: ((MainActivity) mContext).PlaySystemImageMP3Change(165); break;
		}
	}
	
	
	/**
	 * The duck number is always stored, but drawing restarts and the sound plays only while
	 * mbMusicInstrument is true. The first play also switches mnDuckMode from 0 to 1.
	 */
	void ProcessDuckPlay(int nSound) {
		mThread.mnDuckNum = nSound;
		
		if(mThread.mbMusicInstrument == true) {
			mThread.mnMoveDrawStart = 1;
			
			if(mThread.mnDuckMode == 0) {
				mThread.mnDuckMode = 1;
			}
			PlayDuckSound(mThread.mnDuckNum);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// Each press advances the step: 1→2→3→4→5 and then back to 2, and separately 6→7→1. Other
		// values are left unchanged.
		if(event.getAction() == MotionEvent.ACTION_DOWN) { 
			
			if(this.mnTouchStep == 1) {
				this.mnTouchStep = 2;
			}
			else if(this.mnTouchStep == 2) {
				this.mnTouchStep = 3;
			}
			else if(this.mnTouchStep == 3) {
				this.mnTouchStep = 4;
			}
			else if(this.mnTouchStep == 4) {
				this.mnTouchStep = 5;
			}
			else if(this.mnTouchStep == 5) {
				this.mnTouchStep = 2;
			}
			else if(this.mnTouchStep == 6) {
				this.mnTouchStep = 7;
			}
			else if(this.mnTouchStep == 7) {
				this.mnTouchStep = 1;
			}
		}	
		
		if(event.getAction() == MotionEvent.ACTION_UP) { 
			
		}
		
		// Returning true consumes the event, so Android keeps sending this view the rest of the
		// gesture after ACTION_DOWN.
		return true;
	}
	
	/**
	 * Steps mThread.mnFingerStartType through 1 to 4 and starts the matching mode. Forward from 4
	 * wraps to 1, and backward from 1 wraps to 4. A value of 0 or less becomes 2 going forward and
	 * 4 going backward.
	 */
	void MainGameCircular(int nDirection) {
		
		
		// cycle the start type forward (0) or backward through 1..4
		if(nDirection == 0) {
			if(mThread.mnFingerStartType == 4) mThread.mnFingerStartType = 1;
			else if(mThread.mnFingerStartType <= 0) mThread.mnFingerStartType = 2;
			else mThread.mnFingerStartType++;
		}
		else {
			if(mThread.mnFingerStartType == 1) mThread.mnFingerStartType = 4;
			else if(mThread.mnFingerStartType <= 0) mThread.mnFingerStartType = 4;
			else mThread.mnFingerStartType--;
		}
		
		// Type 1 ends any quiz or memory game and starts the finger mode. Type 2 starts the
		// sheet's type-3 quiz. Type 3 starts the first memory round, and type 4 starts the second.
		// The run flag is held false during each start, for 400 ms before types 2 and 3 and 200 ms
		// before type 4.
		if(mThread.mnFingerStartType == 1) {
			mThread.EndGameInQuizMemoryGame();
			mThread.StartFingerRandMain();
		}
		else if(mThread.mnFingerStartType == 2) {
			mThread.canRun2 = false;	
			try {
				Thread.sleep(400);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			mThread.mBitmapThemeTitle = null;			
			if(mThread.FindGamePosInTotovilGameByType(((MainActivity) MainActivity.mContext).m_nCurrentSheetNo, 3) == true) {
				((MainActivity) MainActivity.mContext).mGameView.StartGameInTotovilGame(1);
				((MainActivity) MainActivity.mContext).PlaySystemImageMP3Change(26);
				((MainActivity) MainActivity.mContext).PlayOnlySystemMP3Background(37);
			}
			mThread.canRun2 = true;
		}
		else if(mThread.mnFingerStartType == 3) {
			mThread.canRun2 = false;
			try {
				Thread.sleep(400);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			mThread.mBitmapThemeTitle = null;
			// Starts from the first memory round, so finishing it leads on to a second round.
			m_nMemoryGameCount = 0;
			if(mThread.FindGamePosInTotovilGameByType(((MainActivity) MainActivity.mContext).m_nCurrentSheetNo, 4) == true) {
				((MainActivity) MainActivity.mContext).mGameView.StartGameInTotovilGame(1);
				((MainActivity) MainActivity.mContext).PlaySystemImageMP3Change(25);
				((MainActivity) MainActivity.mContext).PlayOnlySystemMP3Background(38);
			}
			mThread.canRun2 = true;
		}
		else if(mThread.mnFingerStartType == 4) {
			mThread.canRun2 = false;
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			mThread.mBitmapThemeTitle = null;
			// Presets the second memory round, so its end in NextGameStartInTotovilGame ends
			// everything.
			m_nMemoryGameCount = 1;
			if(mThread.FindGamePosInTotovilGameByType(((MainActivity) MainActivity.mContext).m_nCurrentSheetNo, 4) == true) {
				((MainActivity) MainActivity.mContext).mGameView.StartGameInTotovilGame(1);
				((MainActivity) MainActivity.mContext).PlaySystemImageMP3Change(33);
				((MainActivity) MainActivity.mContext).PlayOnlySystemMP3Background(39);
				mThread.mnMoveDrawStart = -3;
			}
			mThread.canRun2 = true;
		}
	}
	
	public void ProcessHIDData(int nDeviceType, String sData) {
		
		
		
		
		
	}
}
