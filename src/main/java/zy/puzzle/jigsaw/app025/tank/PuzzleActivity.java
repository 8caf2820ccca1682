/*
 * Runs a 100-level picture puzzle screen: each level's image is a drawable named p_001 to p_100,
 * handed to a JigsawView together with a square GameLogic whose size comes from GameConfig's
 * difficulty for that level. The view reports moves, touches and completion through
 * OnGameListener, and a one-second timer counts the seconds spent on the level. On completion the
 * activity scores the level, saves progress through GameConfig and shows a finish panel. Every
 * level change, from any button or the level picker, goes through newGate, which resets the
 * per-level state (levelTime, levelViewCount). The fields userScore and isGamePause are shared by
 * the lifecycle callbacks, the dialogs and the timer.
 */
package zy.puzzle.jigsaw.app025.tank;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adwhirl.AdWhirlLayout;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.mobclick.android.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import zy.puzzle.jigsaw.app025.tank.JigsawView.OnGameListener;
import zy.puzzle.jigsaw.app025.tank.SelectLevelDialog.SelectDialogListener;

public class PuzzleActivity extends Activity {

	private static final String TAG = "PuzzleActivity";

	/**
	 * Replaced in onCreate by the score read from GameConfig; level is 1-based and finishLevel is
	 * the highest level completed.
	 */
	private UserScore userScore = new UserScore();

	/**
	 * Index level-1 holds that level's drawable id; an entry stays 0 when no matching drawable
	 * exists.
	 */
	private int[] picPuzzleIds = new int[100];

	/**
	 * Number of full-picture previews used on the current level; capped at 3 and reset by newGate.
	 */
	private int levelViewCount = 0;

	/**
	 * Builds the window, ads, sounds, buttons and board, then queues the first level so it starts
	 * only after onCreate has returned.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		// 设置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
		        WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		
		GameConfig.initialize(this);
		setContentView(R.layout.main);

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		// Runs a second initialization only when Const still has no context; any failure is
		// logged, not rethrown.
		try {
			if(Const.getContext() == null)
				GameConfig.initialize(this);
		}
		catch (Exception ex) {
			Log.e(TAG, "Context is null!", ex);
		}

		userScore = GameConfig.readUserScore();
		// The "level" intent extra overrides the saved level only on a fresh launch, not when the
		// activity is being recreated.
		if(savedInstanceState == null) {
			Bundle extras = getIntent().getExtras();
			if(extras != null) { 
				if(extras.containsKey("level")) {
					this.userScore.level = extras.getInt("level");
				}
			}
		}

		// dm is filled here because the board size below depends on the screen width.
		getWindowManager().getDefaultDisplay().getMetrics(dm);		

		// 广告
		lladlayer = (LinearLayout)findViewById(R.id.lladlayer);
		// Only one ad network is used: Admob is checked first, AdWhirl only when Admob is off.
		if(GameConfig.isADShow()) {
			if(GameConfig.isShowAdmob()) {
				ad = new AdView( this, AdSize.BANNER, GameConfig.getAdmobId());
				lladlayer.addView(ad);
				AdRequest r = new AdRequest();
				ad.loadAd(r);
			}
			else if(GameConfig.isShowAdwhirl()) {
				AdWhirlLayout adWhirlLayout = 
					new AdWhirlLayout(this, GameConfig.getAdWhirlId());

				// The 320x52 size is scaled by screen density, e.g. density 1.5 gives 480x78
				// pixels.
				final int diWidth = 320;
				final int diHeight = 52;
				final float density = getResources().getDisplayMetrics().density;
				RelativeLayout.LayoutParams adWhirlLayoutParams = new RelativeLayout.LayoutParams((int)(diWidth * density), (int) (diHeight * density));
				lladlayer.addView(adWhirlLayout, adWhirlLayoutParams);	
			}
		}

		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		llfinish = (LinearLayout) findViewById(R.id.llfinish);

		// Builds names like "p_007" for i = 6 by zero-padding i+1 to three digits; getIdentifier
		// returns 0 for a missing drawable, which the check below leaves unstored.
		for(int i = 0; i < picPuzzleIds.length; i++) {
			final int idFlag = getResources()
			.getIdentifier("p_" 
							+ Utility.padLeft(String.valueOf(i +1), 3, '0'), 
							"drawable", getPackageName());
			if (idFlag > 0)
				picPuzzleIds[i] = idFlag;
		}

		// initControlBtn must run before newGate, because it assigns btnCurrentLevel and ibMore,
		// which newGate and OnGameOver use.
		initSounds();
		initControlBtn();

		ll = (RelativeLayout) findViewById(R.id.llMain); 

		jv = new JigsawView(this);		
		// The board is square, with both sides equal to the screen width in pixels.
		jv.setLayoutParams(new RelativeLayout.LayoutParams(dm.widthPixels, dm.widthPixels));		

		jv.setOnGameListener(new OnGameListener() {

			public void OnMove(int Moves) {
				dispLevelMove(Moves);
			}

			public void OnActionDown() {
				playMoveDownMedia();
			}

			public void OnActionUp(boolean isMoveSecc) {
				playMoveUPMedia(isMoveSecc);
			}

			public void OnGameOver(int Moves) {
				dispLevelMove(Moves);
				playFinishMedia();

				// finishLevel only ever rises, so replaying an earlier level does not lower the
				// progress that unlocks later levels.
				if(userScore.level >= userScore.finishLevel) {
					userScore.finishLevel = userScore.level;
				}

				// 总分
				int currentScore = UserScore.calScore(jv.getGameLogic()
						.getRows(), Moves, levelTime);

				TextView tvscoredisp = (TextView) findViewById(R.id.tvscoredisp);
				tvscoredisp.setText(getResources().getString(R.string.scorename)
						+ ":" + currentScore);
				TextView tvscorename = (TextView) findViewById(R.id.tvscorename);

				// 最高记录
				if (userScore.addNewLevelScore(userScore.level, jv.getGameLogic()
						.getRows(), Moves, levelTime)) {
					tvscorename.setText(R.string.new_highest_record);
				} else {
					tvscorename.setText(R.string.scorename);
				}
				
				// Progress is saved before the panel is shown, so it survives even if the app is
				// closed now.
				GameConfig.writeUserScore(userScore);
				playFinishMedia();
				llfinish.bringToFront();	
				// The panel becomes visible 300 ms after being brought to the front.
				llfinish.postDelayed(new Runnable() {
					public void run() {
						llfinish.setVisibility(View.VISIBLE);		
					}
				}, 300L);

				TextView tvscoremove = (TextView) findViewById(R.id.tvscoremove);
				tvscoremove.setText(getString(R.string.scoremove) + ":" + Moves);
				TextView tvscoretime = (TextView) findViewById(R.id.tvscoretime);
				// Seconds are shown as minutes and two-digit seconds, e.g. 125 gives 2:05.
				final int minutes = levelTime / 60;
				final int s = levelTime % 60;
				tvscoretime.setText(String.format("%s:%d:%02d", 
						getString(R.string.scoretime), minutes, s));	

				// A bottom margin of 0 shows the panel fully open; the "down" tag keeps ibMore in
				// step, so its next tap collapses the panel.
				RelativeLayout.LayoutParams  lp = (RelativeLayout.LayoutParams ) llfinish.getLayoutParams();				
				lp.bottomMargin = 0; 
				ibMore.setTag("down");
				ibMore.setImageResource(R.drawable.more_down);												
				llfinish.setLayoutParams(lp);

				RelativeLayout llad = (RelativeLayout) findViewById(R.id.llad);
				llad.bringToFront();

				checkRateDialog();
			}		
		});

		ll.addView(jv);
		// Posting to ll runs the first level on the UI thread after onCreate has returned.
		ll.post(new Runnable() {
			public void run() {
				newGate(userScore.level, true, Orientation.RIGHT_LEFT);
			}
		});
	}


	/**
	 * Starts or restarts level gateID (1 to 100): resets time, preview count and move display,
	 * builds a fresh GameLogic and board image, then plays a slide animation, with RIGHT_LEFT used
	 * for moving forward.
	 */
	private void newGate(int gateID, boolean isFirst, 
			GradientDrawable.Orientation orientation) {		
		levelTime = 0;
		levelViewCount = 0;
		dispLevelMove(0);

		btnCurrentLevel.setText(gateID+"/"+100);

		// A java.util.TimerTask can be scheduled only once, so isTask keeps the single shared task
		// from being scheduled again on later levels.
		if(!isTask) {
			mTimer.schedule(mTimerTask, 1000, 1000);	
			isTask = true;
		}

		// Rows and columns are equal, both taken from the difficulty for this level.
		final int rectangleSize = GameConfig.getDifficultySize(gateID);
		logic = new GameLogic(rectangleSize,rectangleSize);

		// gateID is 1-based, hence the -1 into picPuzzleIds.
		Bitmap aBitmap = BitmapFactory.decodeResource(getResources(),
				picPuzzleIds[gateID-1]);	
		jv.setBitmap(aBitmap);

		jv.setGameLogic(logic);
		jv.resetGame();

		if(!isFirst) {
			if(orientation == GradientDrawable.Orientation.RIGHT_LEFT)
				ll.startAnimation(AnimationHelper.outToLeftAnimation());
			else
				ll.startAnimation(AnimationHelper.outToRightAnimation());

			System.gc();	
		}		

		// Hides the finish panel left open by the previous level's completion.
		llfinish.setVisibility(View.GONE);
		lladlayer.setVisibility(View.VISIBLE);	

		if(orientation == GradientDrawable.Orientation.RIGHT_LEFT)
			ll.startAnimation(AnimationHelper.inFromRightAnimation());
		else
			ll.startAnimation(AnimationHelper.inFromLeftAnimation());
	}


	private void dispLevelMove(int levelStep) {
		final TextView v = (TextView)findViewById(R.id.tvLevelMoveInfo);
		v.setText(""+ levelStep);
	}

	private AudioManager audioManager;
	private SoundPool soundPool;
	private int sound_you_win_Id, sound_action_up_Id, sound_action_down_Id;
	private int streamVolume;

	public void initSounds() {
		// Allows up to 100 simultaneous streams; the ids loaded below are what the play methods
		// pass to play.
		soundPool = new SoundPool(100, AudioManager.STREAM_MUSIC, 100);
		// 获取系统当前媒体音量
		streamVolume = SoundPlay.getSoundVol(this);

		sound_you_win_Id = soundPool.load(this, R.raw.win, 1);
		sound_action_up_Id = soundPool.load(this, R.raw.sound_action_up, 1);
		sound_action_down_Id = soundPool.load(this, R.raw.sound_action_down, 1);	
	}

	/**
	 * Vibration is skipped only in silent mode, while sound plays only in normal ringer mode, so
	 * vibrate mode gives vibration without sound.
	 */
	private void playFinishMedia() {
		if(GameConfig.getVibrationMode()) {
			if(audioManager.getRingerMode () != AudioManager.RINGER_MODE_SILENT) {
				vibrator.vibrate(100L);
			}
		}

		if(GameConfig.getSoundMode()) {
			if(audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
				soundPool.play(sound_you_win_Id, streamVolume, 
						streamVolume, 1, 0, 1f);
			}
		}
	}

	private void playMoveDownMedia() {
		if(GameConfig.getSoundMode()) {
			// 根据手机模式 条件
			if(audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
				soundPool.play(sound_action_down_Id, streamVolume, streamVolume, 1, 0, 1f);
			}
		}		
	}

	/**
	 * Vibration here happens only when the view reports that the move succeeded; the sound plays
	 * either way.
	 */
	private void playMoveUPMedia(boolean isMoveSecc) {
		if(GameConfig.getVibrationMode()) {
			if(audioManager.getRingerMode () != AudioManager.RINGER_MODE_SILENT) {
				if(isMoveSecc)
					vibrator.vibrate(30L);
			}
		}

		if(GameConfig.getSoundMode()) {
			if(audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL)
				// play(int soundId, float leftVolume, float rightVolume, int priority, int loop, float rate)
				soundPool.play(sound_action_up_Id, streamVolume, streamVolume, 1, 0, 1f);
		}
	}

	private void alert( String mess ){
		final Toast toast = Toast.makeText( this, mess, Toast.LENGTH_SHORT );
		toast.setGravity( Gravity.CENTER, 0, 0 );
		toast.show();
	}

	/**
	 * Read by the timer handler to stop counting seconds; set by the lifecycle callbacks and the
	 * dialogs.
	 */
	boolean isGamePause = false;
	
	/** 调用AlertDialog退出
	 *  Display the dialog
	 */
	@SuppressWarnings("unused")
	protected void dialog() {
		// Setting isGamePause stops the level clock while the exit dialog is open; the cancel
		// listener below restarts it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		isGamePause = true;

		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface arg0) {
				isGamePause = false;				
			}
		});

		final List<MoreGameItem> gameList = MoreGame.getMoreGame(this);
	
		final Random rdm = new Random(System.currentTimeMillis());
		// With a non-empty list, one random entry supplies an asset image named after its package
		// and a button that opens that package in the market.
		if(gameList != null && gameList.size() > 0) {
			// The remainder keeps the index within the list, e.g. size 4 gives 0 to 3.
			final int irnd = Math.abs(rdm.nextInt()) % gameList.size();
			final String pname = gameList.get(irnd).PackageName;
	
			final GetRes res = new GetRes(this);
			final Bitmap amap = res.getImageFromAssetFile(pname + ".png");
			final ImageView image = new ImageView(this);
			image.setImageBitmap(amap);
			final DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			final LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			llp.weight = (int) (dm.widthPixels - 120 / dm.density);
			// Division binds before subtraction, so width 480 at density 1.5 gives 480 - 80 = 400
			// pixels.
			llp.height = (int) (dm.widthPixels - 120 / dm.density);
			image.setLayoutParams(llp);
	
			builder.setView(image);	
	
			builder.setNeutralButton(R.string.installinfo,
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int which) {
					Utility.openMarket(pname);
				}
			});	
	
			builder.setMessage(getString(R.string.alertexit));
		} else {
			// Under the channel flag from GameConfig the dialog shows only the exit message;
			// otherwise it adds a review button.
			if(GameConfig.isSamSungChannel()) {
				builder.setMessage(getString(R.string.alertexit));
			}
			else{
				builder.setNeutralButton(R.string.review,
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						Utility.openMarket();
					}
				});
				builder.setMessage(getString(R.string.alertexitreview));
			}
		}			

		builder.setIcon(R.drawable.icon);
		builder.setTitle(android.R.string.dialog_alert_title);

		// OK closes the activity; the cached score was already written on each completion, and
		// onStop writes it again.
		builder.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();		
				final File dir = getCacheDir();
				if (dir != null) {
					dir.isDirectory();
				}
				finish();
			}
		});

		builder.setNegativeButton(android.R.string.cancel, new OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				// cancel rather than dismiss, so the OnCancelListener runs and isGamePause is
				// cleared.
				dialog.cancel();
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * 监听返回键和音量键
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for the keys it handles, so Back opens the exit dialog instead of finishing
		// the activity; held-down repeats of Back are also consumed but show no dialog.
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			dialog();	
		}
		else {
			// Volume keys change the volume through SoundPlay and reread it, so later sound
			// effects use the new level.
			if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
				SoundPlay.setLowerSoundVol(this);
				// 获取系统当前媒体音量
				streamVolume = SoundPlay.getSoundVol(this);
			} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
				SoundPlay.setRaiseSoundVol(this);
				// 获取系统当前媒体音量
				streamVolume = SoundPlay.getSoundVol(this);
			} else
				handled = false;
		}

		return handled;
	}

	/**
	 * Whether the rate prompt appears for this level is decided by GameConfig; both buttons record
	 * it as done through setFinishRate.
	 */
	private void checkRateDialog() {
		if(GameConfig.IsDisplayRateDialog(userScore.level)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.icon);
			builder.setTitle("Rate this game?");
			builder.setMessage("Thank you for playing this game, you are willing to give me rate?");

			builder.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

					// Any failure to open the market link, e.g. no app to handle the market URI,
					// is swallowed, and the prompt is still recorded as done.
					try {
						Uri uri = Uri.parse("market://details?id="+getPackageName());
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(it);
					}catch(Exception ex) {

					}

					GameConfig.setFinishRate(true, userScore.level);
				}
			});

			builder.setNegativeButton(android.R.string.cancel, new OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// 设置不要显示
					GameConfig.setFinishRate(true, userScore.level);
				}
			});

			AlertDialog alert = builder.create();
			alert.show();
		}
	}
	
	public void onRestart() {
		isGamePause = false;
		super.onRestart();	
	}

	public void onStart() {
		isGamePause = false;
		super.onStart();	
	}

	public void onStop() {
		// Saves progress whenever the screen leaves view, and pauses the level clock.
		GameConfig.writeUserScore(userScore);
		isGamePause = true;
		super.onStop();			
	}

	public void onResume() {
		isGamePause = false;
		super.onResume();
		
		// 统计应用使用时长
		MobclickAgent.onResume(this);
	}
	
	public void onPause() {
		isGamePause = true;
		// Only under the channel flag is the board itself paused; otherwise just the clock stops.
		if (GameConfig.isSamSungChannel()) {
			if(jv != null)
				jv.pause();
		}
		super.onPause();

		// 统计应用使用时长
		MobclickAgent.onPause(this);
	}

	private JigsawView jv;
	private Vibrator vibrator; // 震动
	/**
	 * Seconds spent on the current level; incremented only by handlerLevelTime and reset by
	 * newGate.
	 */
	private int levelTime;
	private DisplayMetrics dm = new DisplayMetrics();
	private Button btnCurrentLevel;

	GameLogic logic;	
	private LinearLayout llfinish;

	private AdView ad;
	private RelativeLayout ll;
	private LinearLayout lladlayer;

	boolean isTask = false;
	TimerTask mTimerTask = new TimerTask() {
		public void run() {
			handlerLevelTime.sendEmptyMessage(0);
		}
	};

	/**
	 * A daemon timer thread, so it does not keep the process alive; it only posts messages, and
	 * all UI work happens in the handler.
	 */
	Timer mTimer = new Timer(true);

	/**
	 * Created when the activity is constructed, so its messages are handled on the main thread,
	 * where views can be updated.
	 */
	Handler handlerLevelTime = new Handler() {
		public void handleMessage(Message msg) {
			// Counting stops once the level is solved or the game is paused, so the shown time is
			// the time actually spent playing.
			if(jv.getGameLogic().isGameOver() || isGamePause)
				return; // 游戏结束或暂停

			levelTime++;
			final TextView v = (TextView)PuzzleActivity.this
				.findViewById(R.id.tvLevelTimeInfo);
			final int minutes = levelTime / 60;		
			final int s = levelTime % 60;
			v.setText(String.format("%d:%02d", minutes, s));	
		};
	};
	
	// 展开/收起完成面板的按钮
	private ImageButton ibMore;

	private void initControlBtn() {		
		ibMore = (ImageButton)findViewById(R.id.ibMore);
		ibMore.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {
				// A null or "down" tag means the panel is open; collapsing leaves only ibMore's
				// height showing, e.g. a 300 px panel with a 48 px button gets a margin of -252.
				if(ibMore.getTag() == null || ibMore.getTag().toString().equals("down")) {
					RelativeLayout.LayoutParams  lp = (RelativeLayout.LayoutParams ) llfinish.getLayoutParams();
					lp.bottomMargin = -llfinish.getHeight() + ibMore.getHeight(); 
					ibMore.setTag("up");
					ibMore.setImageResource(R.drawable.more_up);
					llfinish.setLayoutParams(lp);

					RelativeLayout llad = (RelativeLayout) findViewById(R.id.llad);
					llad.bringToFront();
				}
				else if(ibMore.getTag().toString().equals("up")) {
					RelativeLayout.LayoutParams  lp = (RelativeLayout.LayoutParams ) llfinish.getLayoutParams();
					lp.bottomMargin = 0; 
					ibMore.setTag("down");
					ibMore.setImageResource(R.drawable.more_down); 
					llfinish.setLayoutParams(lp);
				}
			}
		});

		Button btnShare = (Button) findViewById(R.id.btnshare);
		btnShare.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// Shares the current level's picture, indexed level-1 like everywhere else.
				Utility.sendShare(picPuzzleIds[userScore.level-1]);
			}
		});

		Button btnSetWallPaper = (Button)findViewById(R.id.btnwp);
		btnSetWallPaper.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				//设置壁纸
				try {			
					getApplicationContext().setWallpaper(BitmapFactory.decodeResource(getResources()
					, picPuzzleIds[userScore.level - 1]));
					alert(getString(R.string.alertsetwallpapersecc));				
				} catch (IOException e) {
					e.printStackTrace();
				}		
			}
		});

		Button btnNext = (Button)findViewById(R.id.btnnext);
		btnNext.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// This finish-panel button checks only the 100-level cap, not finishLevel.
				if(userScore.level < 100) {
					userScore.level++;
					newGate(userScore.level, false, Orientation.RIGHT_LEFT);
				}
				else {	
					alert(getResources().getString(R.string.alertfinishallnotcontinue));
				}
			}
		});

		Button btnsave = (Button)findViewById(R.id.btnsave);
		btnsave.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// SaveSDCard returns null on failure; on success the returned path is
				// media-scanned and replaces {sdcardfn} in the message.
				String fn = Utility.SaveSDCard(picPuzzleIds[userScore.level - 1], PuzzleActivity.this);
				if(fn == null)
					alert(getResources().getString(R.string.alertsavefail));
				else {
					Utility.MediaFileScan(Const.getContext(), fn);
					alert(getResources().getString(R.string.alertsavesecc).replace("{sdcardfn}", fn));			
				}
			}
		});

		final ImageButton imgBtnSettings = (ImageButton)findViewById(R.id.imgBtnSettings);
		imgBtnSettings.setOnClickListener(new ImageButton.OnClickListener() {

			public void onClick(View v) {
				// The level clock stops while settings are open; cancelling the dialog restarts it
				// and, under the channel flag, the board.
				SettingsDialog sd = new SettingsDialog(PuzzleActivity.this);
				sd.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface arg0) {
						isGamePause = false;
						if (GameConfig.isSamSungChannel()) {
							if(jv != null)
								jv.restart();
						}
					}
				});		
				sd.show();	

				isGamePause = true;
				if (GameConfig.isSamSungChannel()) {
					if(jv != null)
						jv.pause();
				}
			}
		});

		final ImageButton imgBtnNextLevel = (ImageButton)findViewById(R.id.imgBtnNextLevel);
		imgBtnNextLevel.setOnClickListener(new ImageButton.OnClickListener() {

			public void onClick(View v) {
				if(userScore.level < 100) {
					// The top-bar next button refuses to move past a level that has not been
					// finished, e.g. level 5 with finishLevel 4.
					if(userScore.level > userScore.finishLevel) {
						alert(getResources().getString(R.string.alertnotfinishnotcontinue));
					}
					else {
						userScore.level++;
						newGate(userScore.level, false, Orientation.RIGHT_LEFT);
					}
				}
				else {	
					alert(getResources().getString(R.string.alertfinishallnotcontinue));
				}
			}
		});

		final ImageButton imgBtnPrevLevel = (ImageButton)findViewById(R.id.imgBtnPrevLevel);
		imgBtnPrevLevel.setOnClickListener(new ImageButton.OnClickListener() {

			public void onClick(View v) {
				if(userScore.level > 1) {
					userScore.level--;
					newGate(userScore.level, false, Orientation.LEFT_RIGHT);
				}
				else
					alert(getResources().getString(R.string.alertisfirstnotprev));
			}
		});

		final ImageButton imgBtnViewPic = (ImageButton)findViewById(R.id.imgBtnViewPic);
		imgBtnViewPic.setOnClickListener(new ImageButton.OnClickListener() {
			public void onClick(View v) {
				// At most 3 previews per level; the count resets only when newGate runs.
				if(levelViewCount < 3) {
					levelViewCount++;

					ViewPicDialog vpDialog = new ViewPicDialog(PuzzleActivity.this);
					vpDialog.setImageResrources(picPuzzleIds[userScore.level -1]);				
					vpDialog.setTextInfo(levelViewCount +"/"+ 3);
					vpDialog.show();				
				}
				else
					alert(getResources().getString(R.string.alertoverviewcount)
							.replace("{count}", "3"));				
			}
		});

		final ImageButton imgBtnRestarLevel = (ImageButton)findViewById(R.id.imgBtnRestarLevel);
		imgBtnRestarLevel.setOnClickListener(new ImageButton.OnClickListener() {
			public void onClick(View v) {
				newGate(userScore.level, false, Orientation.RIGHT_LEFT);
			}
		});

		btnCurrentLevel = (Button) findViewById(R.id.btnCurrentLevel);
		btnCurrentLevel.setOnClickListener(new Button.OnClickListener() {			
			public void onClick(View v) {
				SelectLevelDialog slDialog = new SelectLevelDialog(PuzzleActivity.this, 100, 
						new SelectDialogListener()
				{
					public void onOkClick(int level) {
						// Only finished levels can be picked; the slide goes forward when the
						// target is higher than the current level, otherwise backward.
						if(level <= userScore.finishLevel 
								&& level <= 100) {	
							Orientation o = Orientation.LEFT_RIGHT;
							if(userScore.level < level) {
								o = Orientation.RIGHT_LEFT;
							}

							userScore.level = level;							
							newGate(userScore.level, false, o);
						}
						else
							alert(getResources().getString(R.string.alertnotselectnotfinishlevel));
					}	
				});

				slDialog.setTitle(getResources().getString(R.string.selectlevel));
				slDialog.show();
			}
		});	
	}
}
