/*
 * Runs a tap game on an AndEngine scene. A timer spawns plain mice, multi-tap mice, bombs and a
 * penalty hedgehog, each launched with a randomly placed cheese through launchFrom, and taps on
 * them add or subtract points. Game state lives in shared fields: counter is the score, spawnCount
 * drives difficulty, activeMice holds live sprites, and gameOver and boomCharge are flags read
 * across threads. Scene changes from the timer and the removal helpers are wrapped in Runnables
 * passed to a(...), while Android views are only touched through messageHandler or UI callbacks. A
 * round starts in startGame and ends when the cheese handler sees cheese.V() reach 3; the fail and
 * post dialogs then save the best score to a private file and can post it over HTTP.
 */
package com.alrivel.hitmouse.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.gamenhi.hitmouse.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.alrivel.digit.DigitView;
import com.alrivel.hitmouse.config.DebugFlags;
import com.alrivel.hitmouse.sprite.AutoRemoveSprite;
import com.alrivel.hitmouse.sprite.CenteredSprite;
import com.alrivel.hitmouse.sprite.DelayedActionSprite;
import com.alrivel.hitmouse.sprite.FrameRemoveSprite;
import com.alrivel.hitmouse.sprite.HoldingSprite;
import com.alrivel.hitmouse.sprite.LastFrameRemoveSprite;
import com.alrivel.hitmouse.sprite.MouseSprite;
import com.alrivel.network.ResponseCallback;
import com.alrivel.network.WebRequest;
import com.alrivel.storage.FileStorage;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.andengine.c.b_2;
import org.andengine.opengl.c.c.f;
import org.andengine.ui.activity.SimpleLayoutGameActivity;

/**
 * The scene built in d() is handed this activity through scene.a(this), and the two a(...)
 * overrides below receive touches: the area callback always returns true, and the scene callback
 * draws a hit effect and returns false.
 */
public class DapChuotActivity extends SimpleLayoutGameActivity implements org.andengine.c.c.b,
		org.andengine.c.c.c {
	private org.andengine.c.c.e scene;
	private org.andengine.b.a.a_2 camera;

	private InterstitialAd interstitialAd;
	/*
	 * spawn types: 1 to 5 plain mice, 6 and 7 tiered mice, 8 boom mouse, 9
	 * penalty hedgehog
	 */
	private org.andengine.opengl.c.a.a.a_2[] mouseTextures = new org.andengine.opengl.c.a.a.a_2[6];
	/**
	 * Slots 1 to 5 are filled by m(); slot 0 is never loaded, so only types 1 to 5 may index this
	 * array.
	 */
	private f[] mouseRegions = new f[6];
	// phoma
	private org.andengine.opengl.c.a.a.a_2 phomaTexture;

	private f phomaRegion;
	// boom
	private org.andengine.opengl.c.a.a.a_2 boomTexture;

	/**
	 * Static so other classes can read it; spawnExplosion plays frames 5 to 24 of this sheet,
	 * while the walking bomb uses frames 0 to 2.
	 */
	public static f boomRegion;

	// mouse_mu4
	private org.andengine.opengl.c.a.a.a_2 mu4Texture;

	private f mu4Region;
	// mouse_mu3
	private org.andengine.opengl.c.a.a.a_2 mu3Texture;

	private f mu3Region;

	// mouse_nhim
	private org.andengine.opengl.c.a.a.a_2 nhimTexture;

	private f nhimRegion;
	// blood
	private org.andengine.opengl.c.a.a.a_2 bloodTexture;

	private f bloodRegion;

	private org.andengine.opengl.c.a.a.a_2[] diedTextures = new org.andengine.opengl.c.a.a.a_2[6];
	/**
	 * Filled for indices 1 to 5 only, which is why spawnDeath maps type 0 to index 2.
	 */
	private f[] diedRegions = new f[6];

	private org.andengine.opengl.c.a.a.a_2[] touchTextures = new org.andengine.opengl.c.a.a.a_2[6];
	/**
	 * Indexed by the touch stage 1 to 5 chosen in the scene touch callback.
	 */
	private f[] touchRegions = new f[6];
	private Random r = new Random();
	// spawn area of the cheese
	private int minY = 700;
	/**
	 * nextInt(max - min) + min never reaches the max, so the cheese lands at x 100 to 329 and y
	 * 700 to 719.
	 */
	private int maxY = 720;
	private int minX = 100;
	private int maxX = 330;

	/**
	 * Every spawned sprite is created at (200, -200) and gets the same pair again in launchFrom.
	 */
	private float hiddenX = 200;
	private float hiddenY = -200;

	// Diem so
	private String scoreFile = "BestScore.txt";
	/**
	 * Set by showNewScore and cleared by startGame, so the new-best banner shows at most once per
	 * round.
	 */
	Boolean bestShown = false;

	/**
	 * The running score. Penalty taps subtract 20 without a floor, so it can go below zero.
	 */
	private int counter = 0;

	/**
	 * Layer values work out to decal 4, pop 5, mouse 6, bonus 7, effect 8, top 9. Blood stains use
	 * decalLayer, death pops popLayer, mice and bombs mouseLayer, the hedgehog bonusLayer, and hit
	 * effects and score popups topLayer.
	 */
	int decalLayer = 4; // blood stain layer
	int popLayer = decalLayer + 1;
	int mouseLayer = popLayer + 1; // mouse layer
	int backLayer = mouseLayer - 1;
	int bonusLayer = mouseLayer + 1;
	int effectLayer = bonusLayer + 1;
	int topLayer = effectLayer + 1;

	private int cheeseX;
	private int cheeseY;

	private AutoRemoveSprite animatedSprite;
	static LastFrameRemoveSprite effectSprite;
	DelayedActionSprite delayedSprite;
	/**
	 * Every sprite passed to registerMouse is added here. Finished ones are only pruned lazily by
	 * the bomb tap, the cursor handler and BuyBoomOnclick, so the list can briefly hold sprites
	 * already queued for removal.
	 */
	List<MouseSprite> activeMice = new ArrayList<MouseSprite>();
	Iterator<MouseSprite> mouseIterator;

	private MouseSprite boomSprite;
	private MouseSprite penaltySprite;
	MouseSprite currentMouse;

	FrameRemoveSprite frameRemoveSprite;
	/**
	 * Static and replaced on every startGame. Handlers that read it at frame time see the newest
	 * cheese, not the one that existed when they were registered.
	 */
	public static HoldingSprite cheese;
	DigitView scoreDigits;

	// sound tags
	private org.andengine.a.c.a_2 mouse1Sound;
	private org.andengine.a.c.a_2 mouse2Sound;
	private org.andengine.a.c.a_2 mouse3Sound;
	private org.andengine.a.c.a_2 mouse4Sound;
	private org.andengine.a.c.a_2 kickSound;
	private org.andengine.a.c.a_2 popSound;
	private org.andengine.a.c.a_2 boomSound;
	private org.andengine.a.c.a_2 levelMissSound;
	private org.andengine.a.c.a_2 cheeseSound;
	private org.andengine.a.c.a_2 crackSound;
	private org.andengine.a.c.a_2 newRankSound;

	private org.andengine.a.b.a_2 musicTrack;

	/*
	 * music and sound on or off
	 */
	private ImageButton soundButton;
	private ImageButton musicButton;
	private Typeface typeface;
	private ImageView  newScoreView;
	private ImageView buyBoomView;
	private ProgressBar boomProgress;
	/**
	 * Created anew by startSpawner. It is cancelled when the cheese reaches 3, on back press and
	 * in onDestroy.
	 */
	private Timer spawnTimer;
	ImageView startGameView ;
	float scaleFactor;
	org.andengine.opengl.c.a.a.a_2 backgroundTexture;
	// plus point mouse
	private org.andengine.opengl.c.a.a.a_2 plus10Texture;
	private f plus10Region;
	private org.andengine.opengl.c.a.a.a_2 plus5Texture;
	private f plus5Region;
	private org.andengine.opengl.c.a.a.a_2 minus20Texture;
	private f minus20Region;
	f movingRegion;

	CenteredSprite cursorSprite;

	int pointer = 0;

	@SuppressLint("HandlerLeak")
	Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case 1:
				// Spawn counting and the mouse list restart before a new DigitView is drawn with
				// the current counter in 5 digits.
				resetRound();
				LinearLayout layout1 = (LinearLayout) findViewById(R.id.layout_score);

				new DigitView(context, layout1, counter, 5);
				break;
			// Sent once per round by the cheese update handler, which sets gameOver right after so
			// later frames don't send it again.
			case 2:

				resetRound();
				// The file is written only when the round beat the stored best; addScore may
				// already have written the same value mid-round.
				if (counter > bestScore) {
					bestScore = counter;
					saveBestScore(scoreFile, counter);
				}

				// The first call builds dialog 1 in onCreateDialog; later calls reuse it, and its
				// show listener refreshes the score digits.
				showDialog(1);

				break;
			case 3:
				org.andengine.c.e.a_2 removable = (org.andengine.c.e.a_2) message.obj;
				removeEntity(removable);
				break;
			case 4:
				// The score DigitView is created on the first update and then reused; showNumber
				// redraws counter with 5 digits.
				if (scoreDigits == null) {
					LinearLayout layout = (LinearLayout) findViewById(R.id.layout_score);
					scoreDigits = new DigitView(context, layout, counter, 5);
				}
				scoreDigits.showNumber(counter, 5);
				break;
			case 5:
				// show new score ------------------------------------
				showNewScore();

				// The banner is hidden again after 400 ms on a fresh Handler, which also runs on
				// the UI thread because it is created here.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						hideNewScore();
					}
				}
				, 400);
				break;
			}
		}
	};
	Handler idleHandler = new Handler() {

	};

	int counterUnused = 0;

	private DigitView dialogFailDigits;
	private DigitView dialogPostDigits;
	/**
	 * Cleared by the resume, post and cancel buttons before play restarts, so the next cheese can
	 * end its round.
	 */
	private Boolean gameOver = false;
	/**
	 * Milliseconds per frame for death sprites and hit effects.
	 */
	int deathFrameDuration = 50;
	private long frameDuration = 50;
	private Context context;

	// spawn count thresholds of the difficulty stages
	private int spawnPeriod = 600;
	/**
	 * spawnCount 0 to 49 is stage 1, 50 to 99 stage 2, 100 to 149 stage 3, 150 to 249 stage 4, 250
	 * to 399 stage 5, and 400 on is the last stage.
	 */
	private int stage1Limit = 50;
	private int stage2Limit = 100;
	private int stage3Limit = 150;
	private int stage4Limit = 250;
	private int stage5Limit = 400;
	/**
	 * Delays for spawn type 9 and the random extra hedgehog come out as nextInt(5) + 20, that is
	 * 20 to 24.
	 */
	private int boomDelayBase = 20;
	/**
	 * Per-stage base delays: stage 1 gives nextInt(5) + 10, that is 10 to 14, and the last stage
	 * gives nextInt(4) + 3, that is 3 to 6.
	 */
	private int delayBase1 = 10;
	private int delayBase2 = 8;
	private int delayBase3 = 6;
	private int delayBase4 = 5;
	private int delayBase5 = 4;
	private int delayBase6 = 3;

	/**
	 * Goes up once per spawner tick while the cheese is alive. resetRound sets it to zero and
	 * BuyBoomOnclick lowers it, which moves difficulty back.
	 */
	private int spawnCount = 0;
	private int spawnDelay = 0;
	/**
	 * Starts at 5 and is set to 4 once stage 3 is reached. Nothing sets it back, so later rounds
	 * in the same activity also draw stage 1 and 2 delays from 4 values.
	 */
	private int delayRange = 5;

	int bestScore = 0;
	int boomsUsed = 0;
	
	/**
	 * Bomb charge from 0 to 100. BuyBoomOnclick fires only at 100, and BoomProgressTask refills
	 * it.
	 */
	private int boomCharge = 100;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		// The flags must be initialised before musicOn and soundOn are read just below.
		DebugFlags.init();

		this.typeface = Typeface.createFromAsset(this.getAssets(),
				"font/banhmi.TTF");

		this.soundButton = (ImageButton) findViewById(R.id.main_bt_sound_on_off);
		this.musicButton = (ImageButton) findViewById(R.id.main_bt_music_on_off);
		// The buttons default to their on images, so only the off states need swapping in here.
		if (!DebugFlags.musicOn)
			this.musicButton.setImageResource(R.drawable.main_bt_music_off);
		if (!DebugFlags.soundOn)
			this.soundButton.setImageResource(R.drawable.main_bt_sound_off);
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.adViewArea);
		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(this.getString(R.string.ADMOBID));
		adLayout.addView(adView);
		adLayout.setGravity(Gravity.CENTER);
		adLayout.bringToFront();

		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE").build();
		adView.loadAd(adRequest);

		// The full-screen ad is requested now and shown only from the menu button or back press,
		// and only if it has finished loading.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.ADMOBIDFULL));
		AdRequest adRequest1 = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest1);	
		
		newScoreView = (ImageView) findViewById(R.id.main_iv_new_score);
		newScoreView.setVisibility(View.GONE);
		
		boomProgress = (ProgressBar) findViewById(R.id.mainProgressboom);
		// The bar starts full to match boomCharge's initial 100.
		boomProgress.setProgress(100);
		
		startGameView = (ImageView) findViewById(R.id.main_iv_startGame);
		buyBoomView = (ImageView) findViewById(R.id.main_iv_buy_boom);
		context = this;
		// The controls are hidden and then slide back in after 1000 ms through showUi.
		hideUi();
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				showUi();
			}
		}, 1000);
	}
	public void hideUi(){
		musicButton.setVisibility(View.GONE);
		soundButton.setVisibility(View.GONE);
		boomProgress.setVisibility(View.GONE);
		buyBoomView.setVisibility(View.GONE);
	}
	public void showUi(){
		musicButton.setVisibility(View.VISIBLE);
		musicButton.setAnimation(AnimationUtils.loadAnimation(context,R.anim.slide_in_top));
		
		soundButton.setVisibility(View.VISIBLE);
		soundButton.setAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_top));
		
		boomProgress.setVisibility(View.VISIBLE);
		boomProgress.setAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_left));
		
		buyBoomView.setVisibility(View.VISIBLE);
		buyBoomView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_left));
	}
	/**
	 * Starts the first round from the start image and then hides it. Music starts only if the
	 * music flag is on.
	 */
	public void StartGameOnclick(View view){
		startGame();
		startGameView.setVisibility(View.GONE);
		if (DebugFlags.musicOn) {
			musicTrack.d();
			musicTrack.a(false);
		}
	}
	
	@SuppressLint("NewApi")
	public void startBoomProgress(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			new BoomProgressTask().executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			new BoomProgressTask().execute();
		}
	}
	@Override
	protected org.andengine.c.c.e d() {
		// this.scene has to be assigned before createBackground, which passes the background to
		// scene.a(...).
		this.scene = new org.andengine.c.c.e();

		this.scene.b(true);
		createBackground();

		this.scene.a(this);
		return this.scene;
	}

	/**
	 * Loading the animation can throw Resources.NotFoundException. It is logged, and in that case
	 * bestShown stays unchanged.
	 */
	public void showNewScore() {
		try {
			newScoreView.setVisibility(View.VISIBLE);
			newScoreView.setAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_in_top));
			bestShown = true;
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
			org.andengine.d.e.a.d(e.toString());
		}
	}

	public void hideNewScore() {
		newScoreView.setVisibility(View.GONE);
		newScoreView.setAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_out_left));
		
	}

	public void startGame() {

		// Order matters: the best score is reloaded before the count resets, the old cheese is
		// queued for removal before a new one is made, and spawning starts only once the new
		// cheese exists.
		bestShown = false;
		loadBestScore(scoreFile);
		counter = 0;
		// destroy old cheese
		removeCheese(cheese);
		spawnCheese();
		startSpawner();
		// Adding 0 just posts message 4 so the display shows the reset count. The new-best check
		// can't fire with counter at 0.
		addScore(true, 0);
		boomProgress.setProgress(100);
		boomCharge = 100;
		
		System.gc();
	}

	/**
	 * Only forgets tracked mice; sprites already in the scene stay there.
	 */
	public void resetRound() {

		this.spawnCount = 0;
		activeMice.clear();

	}

	@Override
	public org.andengine.b.c.b i() {
		this.camera = new org.andengine.b.a.a_2(0.0f, 0.0f, 480, 800);

		final org.andengine.b.c.b engineOptions = new org.andengine.b.c.b(
				true, org.andengine.b.c.e.PORTRAIT_FIXED,
				new org.andengine.b.c.a.b(),
				this.camera);
		engineOptions.c().a(true);
		engineOptions.d().a(true);
		engineOptions.d().b(true);
		return engineOptions;
	}

	@Override
	public boolean a(org.andengine.input.a.a_2 pSceneTouchEvent,
			org.andengine.c.c.d pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		return true;
	}

	// touch effect grows with the stage
	@Override
	public boolean a(org.andengine.c.c.e pScene, org.andengine.input.a.a_2 pSceneTouchEvent) {
		try {

			if (spawnCount < stage1Limit) {// stage 1
				spawnHitEffect(1, pSceneTouchEvent.b() - 70, pSceneTouchEvent.c() - 70);
			} else if (spawnCount < stage2Limit) {// Stage 2
				spawnHitEffect(2, pSceneTouchEvent.b() - 70, pSceneTouchEvent.c() - 70);
			} else if (spawnCount < stage3Limit) {// stage 3
				spawnHitEffect(3, pSceneTouchEvent.b() - 70, pSceneTouchEvent.c() - 70);
			} else if (spawnCount < stage4Limit) {// stage 4
				spawnHitEffect(4, pSceneTouchEvent.b() - 70, pSceneTouchEvent.c() - 70);
			} else if (spawnCount < stage5Limit) {// stage 5
				spawnHitEffect(5, pSceneTouchEvent.b() - 70, pSceneTouchEvent.c() - 70);
			} else {
				Random random = new Random();
				spawnHitEffect(random.nextInt(5) + 1, pSceneTouchEvent.b() - 70,
						pSceneTouchEvent.c() - 70);

			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected int j() {

		return R.layout.activity_main;
	}

	@Override
	protected int k() {
		return R.id.main_rendersurfaceview;
	}

	/**
	 * type 1 to 5 builds a plain mouse and needs randType false; 6 and 7 build multi-tap mice.
	 * delay and latency are passed on to launchFrom, and the spawner feeds its random spawnDelay
	 * in as latency.
	 */
	public void spawnMouse(int type, Boolean randType, int delay,
			int latency, org.andengine.a.c.a_2 sound) {
		try {
			if (type <= 5) {
				int tier = 0;
				// With randType true and type 5 or less nothing is built. The spawner only passes
				// true for types 6 and 7.
				if (randType == false) {
					org.andengine.d.e.a.b(type + "");
					currentMouse = new MouseSprite(this, scene, type, tier,
							true, false, sound,
							hiddenX, hiddenY, 64, 64, mouseRegions[type],this.w()) {
						@Override
						public boolean a(org.andengine.input.a.a_2 pSceneTouchEvent,
								float pTouchAreaLocalX, float pTouchAreaLocalY) {
							// action down
							if (pSceneTouchEvent.e() == MotionEvent.ACTION_DOWN) {
								playSound(popSound);
								// A mouse tapped at the cheese gets a death sprite 0.2 larger than
								// its current scale.
								if (this.isAtCheese()) {
									spawnDeath(this.getScore(), 0,
											this.getScale() + 0.2f, this.u(), this.v());
								} else {
									spawnDeath(this.getScore(), 0,
											this.getScale(), this.u(), this.v());
								}
								// The mouse is marked finished before removal is queued, so the
								// list scans in registerMouse and the bomb see it as done right
								// away.
								this.setFinished(true);
								// destroy finished sprite
								removeMouse(this);
								this.getSound().e();
								addScore(true, 10);
							spawnEffect(this.u() + this.H() / 2 , this.v() -this.I() / 2,plus10Region);
							}
							return true;
						}

					};
					// Walking animation is frames 0 to 2 at 100 ms each.
					currentMouse.a(new long[] { 100, 100, 100 }, new int[] { 0, 1,
							2 });
					currentMouse.c(scaleFactor);
					scene.a((org.andengine.c.c.d) currentMouse);
					currentMouse.launchFrom(cheese, delay, hiddenX, hiddenY, latency);
					currentMouse.d(mouseLayer);

					scene.b((b_2) currentMouse);
					registerMouse(currentMouse);
				}
			} else {
				// Type 6 becomes a tier 2 sprite on mu4Region, and type 7 a tier 1 sprite on
				// mu3Region; type is then rewritten to 4 or 3 for MouseSprite. A type 6 mouse
				// takes three taps for 5 + 5 + 10 = 20 points, and a type 7 mouse takes two for 5
				// + 10 = 15.
				int tier = 0;
				if (type == 6) {
					tier = 2;
					movingRegion = mu4Region;
					type = 4;
				} else if (type == 7) {
					tier = 1;
					movingRegion = mu3Region;
					type = 3;
				}

				currentMouse = new MouseSprite(this, scene, type, tier,
						true, false,
						sound,hiddenX,
						hiddenY, 64, 64,

						movingRegion,this.w())

				{

					@Override
					public boolean a(org.andengine.input.a.a_2 pSceneTouchEvent, float pTouchAreaLocalX,
							float pTouchAreaLocalY) {
						if (pSceneTouchEvent.e() == MotionEvent.ACTION_DOWN) {
							// Each tap above tier 0 drops one tier and swaps the frame range
							// instead of removing the sprite; only a tap at tier 0 kills it.
							switch (getTier()) {
							case 0:
								spawnEffect(this.u() + this.H() / 2 , this.v() -this.I() / 2,plus10Region);
									playSound(popSound);
									spawnDeath(this.getScore(), 0,
											this.getScale(), this.u(), this.v());
									this.setFinished(true);
									// destroy finished sprite
									removeMouse(this);
									addScore(true, 10);
								break;
							case 1:
								spawnEffect(this.u() + this.H() / 2 , this.v() -this.I() / 2 , plus5Region);
								// The frame range differs by position: tier 1 to 0 uses 6 to 8
								// away from the cheese and 15 to 17 at it.
								if (!this.isAtCheese()) {
									this.a(new long[] { 100, 100, 100 },
											new int[] { 6, 7, 8 });
								} else {
									this.a(new long[] { 100, 100, 100 },
											new int[] { 15, 16, 17 });
								}
								this.setTier(0);
								playSound(crackSound);
								addScore(true, 5);

								break;
							case 2:
								spawnEffect(this.u() + this.H() / 2 , this.v() -this.I() / 2 , plus5Region);
								// Tier 2 to 1 uses frames 3 to 5 away from the cheese and 12 to 14
								// at it.
								if (!this.isAtCheese()) {
									this.a(new long[] { 100, 100, 100 },
											new int[] { 3, 4, 5 });
								} else {
									this.a(new long[] { 100, 100, 100 },
											new int[] { 12, 13, 14 });
								}
								this.setTier(1);
								playSound(crackSound);

								addScore(true, 5);

								break;
							}
						}
						return true;
					}

				};

				currentMouse.a(new long[] { 100, 100, 100 }, new int[] { 0, 1, 2 });
				currentMouse.c(scaleFactor);

				scene.a((org.andengine.c.c.d) currentMouse);

				currentMouse.launchFrom(cheese, delay, hiddenX, hiddenY, latency);

				scene.b((b_2) currentMouse);
				currentMouse.d(mouseLayer);
				registerMouse(currentMouse);
				scene.x();

			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The bomb is a MouseSprite with its boolean flags set to true, true and boomRegion's walking
	 * frames. A tap clears every unfinished sprite within reach, scoring 10 for each, plus 10 for
	 * the bomb itself.
	 */
	public void spawnBoom(int delay, int latency) {
		boomSprite = new MouseSprite(this, scene, 0, 0, true, true,
				boomSound, hiddenX,
				hiddenY, 64, 64,
				boomRegion,this.w())

		{

			@Override
			public boolean a(org.andengine.input.a.a_2 pSceneTouchEvent, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				if (pSceneTouchEvent.e() == MotionEvent.ACTION_DOWN) {
					if (DebugFlags.soundOn)
						boomSound.d();
					// destroy other mouse near explosion
					try {
						// Removal goes through the iterator so the list can shrink during the walk
						// without a ConcurrentModificationException.
						for (Iterator<MouseSprite> iterator = activeMice.iterator(); iterator.hasNext();) {
							MouseSprite otherMouse = iterator.next();
							// A sprite counts as within reach when distanceBetween of the j() and
							// k() values is no more than two thirds of the bomb's H(). For
							// example, H() 96 gives a reach of 64.
							if (MouseSprite.distanceBetween(
									otherMouse.j(), otherMouse.k(), 
									this.j(), this.k()) <= this.H() * 2 / 3) {
								if (!otherMouse.isFinished()) {
									// A sprite whose u() equals the bomb's, including the bomb
									// itself, gets no score or death sprite here but is still
									// dropped from the scene and the list.
									if (otherMouse.u() != this.u()) {
										if (otherMouse.isAtCheese()) {
											spawnDeath(otherMouse.getScore(),
													0, otherMouse.getScale() + 0.2f,
													otherMouse.u(), otherMouse.v());
											addScore(true, 10);
										spawnEffect(otherMouse.u(), otherMouse.v(), plus10Region);
										} else {
											spawnDeath(otherMouse.getScore(),
													0, otherMouse.getScale(),
													otherMouse.u(), otherMouse.v());
											addScore(true, 10);
											spawnEffect(otherMouse.u(), otherMouse.v(), plus10Region);
										}
									}
									removeMouse(otherMouse);
									iterator.remove();
								}

							} else {
								// Finished sprites outside the reach are pruned while the list is
								// being walked anyway.
								if (otherMouse.isFinished()) {
									iterator.remove();
								}
							}
							org.andengine.d.e.a.b("size:"
									+ activeMice.size());
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					this.setFinished(true);
					// destroy finished sprite
					removeMouse(this);
					this.spawnExplosionAt(this.u(), this.v());
					addScore(true, 10);

				spawnEffect(this.u(), this.v(), plus10Region);
				}
				return true;
			}

		};
		boomSprite.a(new long[] { 100, 100, 100 }, new int[] { 0, 1, 2 });
		boomSprite.c(scaleFactor);
		scene.a((org.andengine.c.c.d) boomSprite);
		boomSprite.launchFrom(cheese, delay, hiddenX, hiddenY, latency);
		boomSprite.d(mouseLayer);
		scene.b((b_2) boomSprite);
		registerMouse(boomSprite);
		scene.x();
	}

	/**
	 * All game sounds go through this check, so turning the sound flag off silences them at once.
	 */
	public void playSound(org.andengine.a.c.a_2 sound) {
		if (DebugFlags.soundOn) {
			sound.d();
		}
	}

	/**
	 * The hedgehog is 32 by 32, has no sound and is launched with delay 1 on bonusLayer.
	 */
	public void spawnPenalty(int delay, int latency) {
		penaltySprite = new MouseSprite(this, scene, 0, 0, false, false, null,
				hiddenX, hiddenY, 32, 32, nhimRegion,this.w())

		{

			@Override
			public boolean a(org.andengine.input.a.a_2 pSceneTouchEvent, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				// The sprite is neither finished nor removed by a tap, so each tap costs another
				// 20. For example, counter 15 becomes -5, then -25.
				if (pSceneTouchEvent.e() == MotionEvent.ACTION_DOWN) {
					DebugFlags.soundOn.booleanValue();
					spawnBlood(this.u(), this.v());
					addScore(false, 20);
					spawnEffect(this.u() + this.H() / 2 , this.v() - this.I() / 2 , minus20Region);

				}
				return true;
			}

		};
		penaltySprite.a(100L);
		penaltySprite.c(scaleFactor);
		scene.a((org.andengine.c.c.d) penaltySprite);
		penaltySprite.launchFrom(cheese, delay, hiddenX, hiddenY, latency);
		penaltySprite.d(bonusLayer);
		scene.b((b_2) penaltySprite);
		registerMouse(penaltySprite);
		scene.x();
	}

	/**
	 * Adds a per-frame handler that kills the sprite once it comes within two thirds of
	 * cursorSprite.H() of the cursor centre, then adds the sprite to activeMice. While
	 * cursorSprite is null the handler does nothing.
	 */
	public void registerMouse(final MouseSprite sprite) {
		sprite.a(new org.andengine.b.b.c() {

			@Override
			public void a(float pSecondsElapsed) {
				if (cursorSprite != null) {
					if (MouseSprite.distanceBetween(
							sprite.j(), sprite.k(), 
							cursorSprite.getCenterX(), cursorSprite.getCenterY()) <= cursorSprite
							.H() * 2 / 3) {
						if (!sprite.isFinished()) {
							// Only active, unfinished sprites score. A bomb explodes in place, and
							// anything else gets a death sprite; either way it is worth 10.
							if (sprite.getActive()) {
								if (sprite.isBoom()) {
									spawnExplosion(sprite.u(), sprite.v());
									addScore(true, 10);

									spawnEffect(sprite.u(), sprite.v(), plus10Region);
								} else {
									spawnDeath(sprite.getScore(),
											0, sprite.getScale(),
											sprite.u(), sprite.v());
									addScore(true, 10);

									spawnEffect(sprite.u(), sprite.v(), plus10Region);
								}
								sprite.setFinished(true);
								// destroy finished sprite
								playSound(popSound);
								removeMouse(sprite);
							}
							// After a kill the whole list is walked and all finished sprites are
							// pruned, not only this one.
							for (Iterator<MouseSprite> iterator = activeMice.iterator(); iterator.hasNext();) {
								MouseSprite mouse = iterator.next();
								if (mouse.isFinished()) {
									iterator.remove();
								}
								org.andengine.d.e.a
										.d(activeMice.size() + "");
							}
						}// end finish

					}
				}
			}
		});
		this.activeMice.add(sprite);
		this.mouseIterator = this.activeMice.iterator();
	}

	public void spawnCheese() {

		// Position ranges are worked out on the minX to maxY fields.
		this.cheeseX = r.nextInt(maxX - minX) + minX;
		this.cheeseY = r.nextInt(maxY - minY) + minY;

		cheese = new HoldingSprite(cheeseX, cheeseY,
				cheeseSound, phomaRegion,this.w());
		cheese.a(new org.andengine.b.b.c() {

			@Override
			public void a(float pSecondsElapsed) {
				// Fires once per round: removing the cheese, posting message 2 and setting
				// gameOver together keep later frames from repeating it.
				if (cheese.V() == 3 && !gameOver) {
					if (DebugFlags.soundOn)
						levelMissSound.d();
					removeCheese(cheese);

					Message msg = messageHandler.obtainMessage(2);
					messageHandler.sendMessage(msg);
					gameOver = true;
					boomProgress.setProgress(100);
				}

			}
		});
		 cheese.e(0);
		 cheese.d(0);

		this.scene.b((b_2) cheese);

	}

	/**
	 * delayMode 0 gives a 750 ms death sprite on popLayer; any other value gives 100 ms on
	 * effectLayer. type chooses diedRegions, and scale is applied through d(scale).
	 */
	public void spawnDeath(int type, int delayMode, float scale,
			float posx, float posy) {
		try {
			int duration = 750;
			if (delayMode == 0) {
				duration = 750;
			} else {
				duration = 100;
			}
			int spriteType = 0;
			// diedRegions[0] is never loaded, so type 0 falls back to sheet 2.
			if (type == 0) {
				spriteType = 2;
			} else {
				spriteType = type;
			}
			delayedSprite = new DelayedActionSprite(this, scene, posx, posy,
					128, 128, duration, diedRegions[spriteType],this.w());
			delayedSprite.e(delayMode);
			delayedSprite.a(deathFrameDuration);

			delayedSprite.d(scale);
			if (delayMode == 0) {
				delayedSprite.d(this.popLayer);
			} else {
				delayedSprite.d(this.effectLayer);
			}
			this.scene.b((b_2) delayedSprite);
			this.scene.x();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	public void spawnExplosion(float posx, float posy) {
		try {
			animatedSprite = new AutoRemoveSprite(this, scene, posx, posy,
					boomRegion,this.w());
			// 20 frames, 5 to 24, at 50 ms each play the explosion over 1000 ms.
			animatedSprite.a(new long[] { frameDuration, frameDuration,
					frameDuration, frameDuration, frameDuration, frameDuration,
					frameDuration, frameDuration, frameDuration, frameDuration,
					frameDuration, frameDuration, frameDuration, frameDuration,
					frameDuration, frameDuration, frameDuration, frameDuration,
					frameDuration, frameDuration }, new int[] { 5, 6, 7, 8, 9,
					10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24 });

			this.scene.b((b_2) animatedSprite);
			this.scene.x();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Spawns a sprite to show blood.
	 */
	public void spawnBlood(final float posx, final float posy) {
		try {

			final LastFrameRemoveSprite blood = new LastFrameRemoveSprite(this,
					scene, posx, posy, bloodRegion,this.w());
			// The listener's frame-index callback swaps the short animation for a stain. The other
			// callbacks only log.
			blood.a(frameDuration, new org.andengine.c.e.a_2.a() {
				@Override
				public void a(org.andengine.c.e.a_2 animatedSprite,
						int initialLoopCount) {
					org.andengine.d.e.a.b("start");
				}

				@Override
				public void a(org.andengine.c.e.a_2 animatedSprite, int pOldFrameIndex, int pNewFrameIndex) {
					org.andengine.d.e.a.b("finish1");
					// replace the animation with a lasting stain
					scene.c(blood);
					// The stain is a 128 by 128 DelayedActionSprite with a duration of 10000 on
					// decalLayer, so it stays under the mice for ten times as long as a death
					// sprite.
					DelayedActionSprite dsprite = new DelayedActionSprite(DapChuotActivity.this, scene, posx, posy, 128, 128, 10000, bloodRegion, DapChuotActivity.this.w());
					dsprite.e(3+8);
					dsprite.d(decalLayer);
					scene.b((b_2) dsprite);
					scene.x();
				}

				@Override
				public void b(
						org.andengine.c.e.a_2 animatedSprite,
						int pRemainingLoopCount, int pInitialLoopCount) {
				}

				@Override
				public void a(org.andengine.c.e.a_2 animatedSprite) {
					org.andengine.d.e.a.b("finish2");
				}
			});
			this.scene.b((b_2) blood);

		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Spawns a sprite to show touch effect.
	 */
	public void spawnHitEffect(int type, float x, float y) {
		try {
			// type must be 1 to 5, since those are the only touchRegions slots m() fills.
			this.frameRemoveSprite = new FrameRemoveSprite(this, scene, x, y,
					touchRegions[type],this.w());
			this.frameRemoveSprite.a((long) deathFrameDuration);
			this.frameRemoveSprite.d(topLayer);
			// Each frame, onHitEffectDone is called when V() equals W() - 1.
			this.frameRemoveSprite.a(new org.andengine.b.b.c() {

				@Override
				public void a(float pSecondsElapsed) {
					if (frameRemoveSprite.V() == frameRemoveSprite
							.W() - 1) {
						onHitEffectDone(frameRemoveSprite);
					}
				}
			});

			this.scene.b((b_2) frameRemoveSprite);
			this.scene.x();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	public void spawnEffect(float x, float y, f region) {
		try {
			// Score popups use 0.8 scale and 100 ms frames, and they end through
			// registerLastFrameCheck. effectSprite is static and only keeps the most recent popup.
			effectSprite = new LastFrameRemoveSprite(this, scene, x	, y,
					region,this.w());
			effectSprite.d(0.8f);
			effectSprite.a(100L);
			effectSprite.registerLastFrameCheck();
			effectSprite.d(topLayer);	

			this.scene.b((b_2) effectSprite);
			this.scene.x();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Subtracts score when increase is false. The display update is posted as message 4 because
	 * this is called from engine touch and update callbacks, not the UI thread.
	 */
	public void addScore(Boolean increase, int score) {
		if (increase) {
			this.counter += score;
		} else {
			this.counter -= score;
		}
		Message msgScore = messageHandler.obtainMessage(4);
		messageHandler.sendMessage(msgScore);
		// The new best is flagged only in the call that crosses the stored best. For example, with
		// best 100, going from 95 to 105 gives 105 - 100 = 5 <= 10 and fires; the next +10 to 115
		// gives 15 > 10 and doesn't. With bestScore 0 it never fires.
		if (bestScore != 0 && counter > bestScore && counter - bestScore <= score
				&& !bestShown) {
			saveBestScore(scoreFile, counter);
			playSound(this.newRankSound); // Sound Congratulation					
			Message messageNew = messageHandler.obtainMessage(5);
			messageHandler.sendMessage(messageNew);
		}
	}

	@Override
	protected void m() {
		org.andengine.opengl.c.a.a.b.a("gfx/");
		org.andengine.a.c.b.a("mfx/");
		org.andengine.a.b.b.a("mfx/");

		// Index 0 is skipped here and in the loops below, which keeps array slots equal to type
		// numbers.
		for (int i = 1; i < 6; i++) {
			this.mouseTextures[i] = new org.andengine.opengl.c.a.a.a_2(C.h(),
					512, 128, org.andengine.opengl.c.f.f);
			this.mouseRegions[i] = org.andengine.opengl.c.a.a.b.a(mouseTextures[i],
					this, "mouse/mouse" + i + ".png", 0, 0, 6, 1);
			C.h().a(mouseTextures[i]);
			this.mouseTextures[i].i();
		}
		this.phomaTexture = new org.andengine.opengl.c.a.a.a_2(x(), 512,
				128, org.andengine.opengl.c.f.f);
		this.phomaRegion = org.andengine.opengl.c.a.a.b.a(phomaTexture, this,
				"other/phoma.png", 0, 0, 4, 1);
		C.h().a(phomaTexture);
		this.phomaTexture.i();
		// The touch sheets have different sizes and grid splits, so each type gets its own case
		// inside the shared loop.
		for (int i = 1; i < 6; i++) {
			switch (i) {
			case 1:
				this.touchTextures[i] = new org.andengine.opengl.c.a.a.a_2(C.h(),
						640, 256, org.andengine.opengl.c.f.f);
				this.touchRegions[i] = org.andengine.opengl.c.a.a.b.a(touchTextures[i],
						this, "other/touch" + i + ".png", 0, 0, 5, 2);
				break;

			case 2:
				this.touchTextures[i] = new org.andengine.opengl.c.a.a.a_2(C.h(),
						512, 512, org.andengine.opengl.c.f.f);
				this.touchRegions[i] = org.andengine.opengl.c.a.a.b.a(touchTextures[i],
						this, "other/touch" + i + ".png", 0, 0, 5, 5);
				break;
			case 3:
				this.touchTextures[i] = new org.andengine.opengl.c.a.a.a_2(C.h(),
						512, 512, org.andengine.opengl.c.f.f);
				this.touchRegions[i] = org.andengine.opengl.c.a.a.b.a(touchTextures[i],
						this, "other/touch" + i + ".png", 0, 0, 5, 5);
				break;
			case 4:
				this.touchTextures[i] = new org.andengine.opengl.c.a.a.a_2(C.h(),
						640, 768, org.andengine.opengl.c.f.f);
				this.touchRegions[i] = org.andengine.opengl.c.a.a.b.a(touchTextures[i],
						this, "other/touch" + i + ".png", 0, 0, 5, 6);
				break;

			case 5:
				this.touchTextures[i] = new org.andengine.opengl.c.a.a.a_2(C.h(),
						400, 480, org.andengine.opengl.c.f.f);
				this.touchRegions[i] = org.andengine.opengl.c.a.a.b.a(
						touchTextures[i], this, "other/touch" + i + ".png", 0,
						0, 5, 6);
				break;
			}
			C.h().a(touchTextures[i]);
			this.touchTextures[i].i();
		}

		this.nhimTexture = new org.andengine.opengl.c.a.a.a_2(x(), 256,
				128, org.andengine.opengl.c.f.f);
		this.nhimRegion = org.andengine.opengl.c.a.a.b.a(nhimTexture, this,
				"mouse/nhim.png", 0, 0, 2, 1);
		C.h().a(nhimTexture);
		this.nhimTexture.i();

		this.bloodTexture = new org.andengine.opengl.c.a.a.a_2(x(), 512,
				384, org.andengine.opengl.c.f.f);
		this.bloodRegion = org.andengine.opengl.c.a.a.b.a(bloodTexture, this,
				"other/blood.png", 0, 0, 4, 3);
		C.h().a(bloodTexture);
		this.bloodTexture.i();

		// mouse_died
		for (int i = 1; i < 6; i++) {
			this.diedTextures[i] = new org.andengine.opengl.c.a.a.a_2(x(),
					400, 400, org.andengine.opengl.c.f.f);
			this.diedRegions[i] = org.andengine.opengl.c.a.a.b
					.a(diedTextures[i], this, "mouse/mouse_died_" + i + ".png",
							0, 0, 4, 4);
			C.h().a(diedTextures[i]);
			this.diedTextures[i].i();
		}

		// MouseBoom
		this.boomTexture = new org.andengine.opengl.c.a.a.a_2(x(),
				640, 640, org.andengine.opengl.c.f.f);
		boomRegion = org.andengine.opengl.c.a.a.b.a(boomTexture, this,
				"mouse/mouse_boom.png", 0, 0, 5, 5);
		C.h().a(boomTexture);
		this.boomTexture.i();
		// MouseMu4
		this.mu4Texture = new org.andengine.opengl.c.a.a.a_2(x(), 480,
				384, org.andengine.opengl.c.f.f);
		this.mu4Region = org.andengine.opengl.c.a.a.b.a(mu4Texture, this,
				"mouse/mouse_mu4.png", 0, 0, 6, 3);
		C.h().a(mu4Texture);
		this.mu4Texture.i();
		// MouseMu3
		this.mu3Texture = new org.andengine.opengl.c.a.a.a_2(x(), 480,
				384, org.andengine.opengl.c.f.f);
		this.mu3Region = org.andengine.opengl.c.a.a.b.a(mu3Texture, this,
				"mouse/mouse_mu3.png", 0, 0, 6, 3);
		C.h().a(mu3Texture);
		this.mu3Texture.i();

		this.plus10Texture = new org.andengine.opengl.c.a.a.a_2(x(), 640, 128, org.andengine.opengl.c.f.f);
		this.plus10Region = org.andengine.opengl.c.a.a.b.a(plus10Texture, this, "other/plus10.png", 0, 0, 5, 1);
		C.h().a(plus10Texture);
		this.plus10Texture.i();
		
		this.plus5Texture = new org.andengine.opengl.c.a.a.a_2(x(), 640, 128, org.andengine.opengl.c.f.f);
		this.plus5Region = org.andengine.opengl.c.a.a.b.a(plus5Texture, this, "other/plus5.png", 0, 0, 5, 1);
		C.h().a(plus5Texture);
		this.plus5Texture.i();
		
		this.minus20Texture = new org.andengine.opengl.c.a.a.a_2(x(), 640, 128, org.andengine.opengl.c.f.f);
		this.minus20Region = org.andengine.opengl.c.a.a.b.a(minus20Texture, this, "other/minus20.png", 0, 0, 5, 1);
		C.h().a(minus20Texture);
		this.minus20Texture.i();
		
		try {
			this.mouse1Sound = org.andengine.a.c.b.a(this.y(),
					this.getApplicationContext(), "sound/mouse1.mp3");
			this.mouse2Sound = org.andengine.a.c.b.a(this.y(),
					this.getApplicationContext(), "sound/mouse2.mp3");
			this.mouse3Sound = org.andengine.a.c.b.a(this.y(),
					this.getApplicationContext(), "sound/mouse3.mp3");
			this.mouse4Sound = org.andengine.a.c.b.a(this.y(),
					this.getApplicationContext(), "sound/mouse4.mp3");
			this.kickSound = org.andengine.a.c.b.a(this.y(),
					this.getApplicationContext(), "sound/kick1.ogg");
			this.popSound = org.andengine.a.c.b.a(this.y(),
					this.getApplicationContext(), "sound/pop.ogg");
			this.boomSound = org.andengine.a.c.b.a(this.y(),
					this.getApplicationContext(), "sound/boom.mp3");
			this.crackSound = org.andengine.a.c.b.a(this.y(),
					this.getApplicationContext(), "sound/crack.ogg");
			this.levelMissSound = org.andengine.a.c.b.a(this.y(),
					this.getApplicationContext(), "sound/level_miss.ogg");
			// The cheese sound loads the same file as crackSound.
			this.cheeseSound = org.andengine.a.c.b.a(this.y(),
					this.getApplicationContext(), "sound/crack.ogg");
			this.musicTrack = org.andengine.a.b.b.a(this.z(),
					this.getApplicationContext(), "music/music.mp3");
			this.newRankSound = org.andengine.a.c.b.a(this.y(),
					this.getApplicationContext(), "sound/newrank.ogg");
		} catch (final IOException e) {
		}
	}

	/**
	 * The first tick runs 600 ms after the call, then one every 600 ms. Each tick queues its work
	 * through a(...), picks a spawn type and delay from the current stage and bumps spawnCount.
	 */
	public void startSpawner() {

		spawnPeriod = 600;

		spawnTimer = new Timer();
		spawnTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				// spawn on the engine's update thread, where the scene and the mice are walked
				a(new Runnable() {
				@Override
				public void run() {
					// Once the cheese reports 3 the timer cancels itself, so no spawns outlive the
					// round.
					if (cheese.V() != 3) {
						Random spawnTypeRand = new Random();
						Random spawnDelayRand = new Random();
						int spawnType = 0;
						// The type range widens with the stage: 1 to 2, then 1 to 4, then 1 to 7
						// for stages 3 and 4, then 1 to 8, then 1 to 9 in the last stage. Types 8
						// and 9 can only appear from stage 5 and the last stage.
						if (spawnCount < stage1Limit) {
							spawnType = spawnTypeRand.nextInt(2) + 1;
						} else if (spawnCount < stage2Limit) {
							spawnType = spawnTypeRand.nextInt(4) + 1;
						} else if (spawnCount < stage3Limit) {
							spawnType = spawnTypeRand.nextInt(7) + 1;
						} else if (spawnCount < stage4Limit) {
							spawnType = spawnTypeRand.nextInt(7) + 1;
						} else if (spawnCount < stage5Limit) {
							spawnType = spawnTypeRand.nextInt(8) + 1;
						} else {
							spawnType = spawnTypeRand.nextInt(9) + 1;
						}
						// Type 9 always waits 20 to 24; every other type uses the stage delay.
						if (spawnType == 9) {
							spawnDelay = spawnDelayRand.nextInt(5)
									+ boomDelayBase;
						} else {
							
							if (spawnCount < stage1Limit) {
								spawnDelay = spawnDelayRand.nextInt(delayRange)
										+ delayBase1;
							} else if (spawnCount < stage2Limit) {
								spawnDelay = spawnDelayRand.nextInt(delayRange)
										+ delayBase2;
							} else if (spawnCount < stage3Limit) {
								delayRange = 4;
								spawnDelay = spawnDelayRand.nextInt(delayRange)
										+ delayBase3;
							} else if (spawnCount < stage4Limit) {
								delayRange = 4;
								spawnDelay = spawnDelayRand.nextInt(delayRange)
										+ delayBase4;
							} else if (spawnCount < stage5Limit) {
								delayRange = 4;
								spawnDelay = spawnDelayRand.nextInt(delayRange)
										+ delayBase5;
							} else {
								delayRange = 4;
								spawnDelay = spawnDelayRand.nextInt(delayRange)
										+ delayBase6;
							}
						}

						// Types 1 and 2 use mouse1Sound and types 3 to 5 use mouse2Sound. Every
						// plain spawn also rolls two separate 1 in 20 chances for an extra
						// hedgehog and an extra bomb.
						if (spawnType <= 5) {
							if (spawnType < 3) {
								spawnMouse(spawnType, false, 2, spawnDelay,
										mouse1Sound);

							} else {
								spawnMouse(spawnType, false, 2, spawnDelay,
										mouse2Sound);
							}
							{
								// The extra hedgehog overwrites spawnDelay with 20 to 24, so a
								// bomb rolled on the same tick is launched with that longer delay.
								if (new Random().nextInt(20) == 9) {
									spawnDelay = spawnDelayRand
											.nextInt(5) + boomDelayBase;
									spawnPenalty(1, spawnDelay);
								}
							}
							{
								if (new Random().nextInt(20) == 1) {
									spawnBoom(2, spawnDelay);
								}
							}
						} else {
							switch (spawnType) {
							case 6:
								spawnMouse(spawnType, true, 2, spawnDelay,
										mouse3Sound);
								break;
							case 7:
								spawnMouse(spawnType, true, 2, spawnDelay,
										mouse4Sound);
								break;
							case 8:
								spawnBoom(2, spawnDelay);
								break;
							case 9:
								spawnPenalty(1, spawnDelay);
								break;
							}
						}
						// Counts once per tick, so the extra hedgehogs and bombs don't advance the
						// difficulty.
						spawnCount++;
					} else {
						spawnTimer.cancel();
						spawnTimer.purge();
					}

				}
				});
			}

		}, spawnPeriod, spawnPeriod);
	}

	/**
	 * Removal is queued through a(...) like spawning, so it is safe to call from inside a touch
	 * handler or a list walk. Callers must still drop the sprite from activeMice themselves.
	 */
	public void removeMouse(final MouseSprite sprite) {
		try {
			a(new Runnable() {
				@Override
				public void run() {
					scene.b((org.andengine.c.c.d) sprite);
					scene.c(sprite);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onHitEffectDone(FrameRemoveSprite removeSprite) {

	}

	/**
	 * Queued like removeMouse. The Runnable holds the sprite given here, not the static field.
	 */
	public void removeCheese(final HoldingSprite sprite) {
		try {
			a(new Runnable() {
				@Override
				public void run() {
					scene.c(sprite);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	

	/**
	 * Used by message 3 to drop any entity through the same queued route.
	 */
	public void removeEntity(final org.andengine.c.e.a_2 entity) {
		try {
			a(new Runnable() {

				@Override
				public void run() {
					scene.c(entity);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * backgroundTexture is created once and reused. Each call loads a new random image into it and
	 * sets it as the scene background.
	 */
	public void createBackground() {
		if(backgroundTexture == null)
			backgroundTexture = new org.andengine.opengl.c.a.a.a_2(C.h(),
				720, 1024, org.andengine.opengl.c.f.f);
		
		org.andengine.opengl.c.c.d bgRegion = null;
		String background = "";
		// nextInt(4) gives 0 to 3 and 3 falls to the default, so bg1 is picked half the time while
		// bg2 and bg3 get a quarter each.
		int ranBg = new Random().nextInt(4);
		switch (ranBg) {
		case 0:
			background = "other/bg1.jpg";
			break;
		case 1:
			background = "other/bg2.jpg";
			break;
		case 2:
			background = "other/bg3.jpg";
			break;
		default:
			background = "other/bg1.jpg";
		}
		bgRegion = org.andengine.opengl.c.a.a.b.a(backgroundTexture, this,
				background, 0, 0);
		C.h().a(backgroundTexture);
		org.andengine.c.e.d bg =  new org.andengine.c.e.d(0, 0, bgRegion, C.g());
		scene.a(new org.andengine.c.c.a.d(bg));
	}

	private Dialog failDialog;
	private Dialog rankDialog;
	private ImageButton menuButton;
	private ImageButton resumeButton;
	private ImageButton postScoreButton;
	private EditText nameField;

	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {

		case 1:
			failDialog = new Dialog(DapChuotActivity.this);
			failDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			failDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			failDialog.setCanceledOnTouchOutside(false);
			failDialog.setCancelable(false);
			failDialog.setContentView(R.layout.dialog_fail_level);

			menuButton = (ImageButton) failDialog
					.findViewById(R.id.dialog_faillevel_btn_menu);
			resumeButton = (ImageButton) failDialog
					.findViewById(R.id.dialog_faillevel_btn_resume);
			postScoreButton = (ImageButton) failDialog
					.findViewById(R.id.dialog_faillevel_btn_setting);

			// The dialog-side copy of the best-score update in message 2; it keeps bestScore
			// current for the post dialog.
			if (counter > bestScore) {
				bestScore = counter;
			}
			if (dialogFailDigits == null) {
				LinearLayout layoutScore = (LinearLayout) failDialog
						.findViewById(R.id.dialog_fail_score);
				dialogFailDigits = new DigitView(context, layoutScore, counter, 5);
			} else {
				dialogFailDigits.showNumber(counter, 5);
			}
			// The dialog is built once; each showing brings its score up to date.
			failDialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface shown) {
					dialogFailDigits.showNumber(counter, 5);
				}
			});

			// Menu leaves the activity and shows the interstitial first if it has loaded.
			menuButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					failDialog.dismiss();
					playSound(kickSound);
					if(interstitialAd.isLoaded()){
						interstitialAd.show();
					}
					finish();
				}
			});
			// A new random background is set and gameOver is cleared before startGame, so the new
			// cheese can end the next round.
			resumeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					failDialog.dismiss();
					createBackground();
					playSound(kickSound);
					
					
					gameOver = false;
					startGame();

				}
			});
			// With a score of 0 no post dialog opens; only the toast is shown.
			postScoreButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (counter != 0) {
						failDialog.dismiss();
						playSound(kickSound);
						gameOver = false;
						showDialog(2);
					}else{
						playSound(kickSound);
						showToast("Your score is posted");
					}
				}
			});
			dialog = failDialog;
			break;

		// Shows the larger of the saved best and this round's score as bestScore, and lets the
		// player post it under an entered name.
		case 2:
			rankDialog = new Dialog(DapChuotActivity.this);
			rankDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			rankDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			rankDialog.setCanceledOnTouchOutside(false);
			rankDialog.setCancelable(false);
			rankDialog.setContentView(R.layout.dialog_post_rank);

			if (dialogPostDigits == null) {
				LinearLayout layoutScore = (LinearLayout) rankDialog
						.findViewById(R.id.Dialog_post_Layout_add_Score);
				dialogPostDigits = new DigitView(context, layoutScore, bestScore, 5);
			} else {
				dialogPostDigits.showNumber(bestScore, 5);
			}
			rankDialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface shown) {
					dialogPostDigits.showNumber(bestScore, 5);
				}
			});

			nameField = (EditText) rankDialog
					.findViewById(R.id.dialog_post_rank_et_name);
			// Clear the current text
			nameField.setText("");
			nameField.setTypeface(typeface);
			ImageButton postButton = (ImageButton) rankDialog
					.findViewById(R.id.dialog_rank_post);
			postButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Spaces are stripped before encoding, so the name sent has none, and a name
					// of only spaces counts as empty.
					String enteredName = nameField.getText().toString()
							.replaceAll(" ", "");
					enteredName = encodeName(enteredName);
					// Posting inputed name with score to server
					if (enteredName.equals("")) {
						showToast("Input name to post score");
					} else {
						rankDialog.dismiss();
						// The larger of counter and bestScore is posted.
						if (counter > bestScore)
							postScore(enteredName, counter);
						else
							postScore(enteredName, bestScore);
						playSound(kickSound);
						gameOver = false;
						// counter is zeroed before showDialog(1), so the fail dialog's show
						// listener displays 0. The ranking screen opens on top.
						counter = 0;
						showDialog(1);
						Intent rankingIntent = new Intent(context,
								HightScoreActivity.class);
						startActivity(rankingIntent);
					}
				}
			});

			ImageButton cancelButton = (ImageButton) rankDialog
					.findViewById(R.id.dialog_rank_cancel);
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					rankDialog.dismiss();
					playSound(kickSound);
					gameOver = false;
					showDialog(1);
				}
			});
			dialog = rankDialog;
			break;
		}

		return dialog;

	}

	/**
	 * Replaces eight characters with percent escapes. Null gives an empty string. % goes first so
	 * escapes added later aren't escaped again: "50%&x" becomes "50%25%26x", but with % replaced
	 * last it would be "50%25%2526x".
	 */
	public static String encodeName(String aString) {
		String result = "";
		if (aString != null) {
			result = aString.replace("%", "%25").replace("<", "%3C")
					.replace(">", "%3E").replace("/", "%2F").replace(" ", "%20")
					.replace(":", "%3A").replace("-", "%2D").replace("&", "%26");
		}
		return result;
	}

	@Override
	public void onBackPressed() {
		// The spawner is stopped before leaving so its timer thread doesn't keep queueing spawns.
		if(spawnTimer != null){
			spawnTimer.cancel();
			spawnTimer.purge();
		}
		if(interstitialAd.isLoaded()){
			interstitialAd.show();
		}		
		super.onBackPressed();
	}

	/**
	 * Overwrites the private file with the score as decimal text. Write errors are ignored.
	 */
	public void saveBestScore(String fileName, int score) {
		try (OutputStreamWriter out = new OutputStreamWriter(
				openFileOutput(fileName, MODE_PRIVATE))) {
			out.write(String.valueOf(score));
		} catch (Exception e) {
		}
	}

	/**
	 * All lines are joined and parsed as one integer. A missing file leaves bestScore unchanged,
	 * and unparsable text is caught by the Throwable clause with bestScore also unchanged.
	 */
	public void loadBestScore(String fileName) {
		try {
			InputStream in = openFileInput(fileName);
			if (in != null) {
				InputStreamReader tmp = new InputStreamReader(in);
				BufferedReader reader = new BufferedReader(tmp);
				String str;
				StringBuilder buf = new StringBuilder();
				while ((str = reader.readLine()) != null) {
					buf.append(str);
				}
				bestScore = (Integer.valueOf(buf.toString()));
				in.close();
			}
		} catch (FileNotFoundException e) {

		} catch (Throwable t) {
			t.toString();
		}
	}

	/**
	 * Flips the global music flag and pauses or resumes the track to match, then swaps the button
	 * image.
	 */
	public void main_bt_music_on_off(View view) {
		if (DebugFlags.musicOn) {
			DebugFlags.musicOn = false;

			musicTrack.e();
			musicButton.setImageResource(R.drawable.main_bt_music_off);
		} else {
			DebugFlags.musicOn = true;
			musicTrack.d();
			musicButton.setImageResource(R.drawable.main_bt_music_on);

		}
		playSound(kickSound);
	}

	/**
	 * Only flips the flag and the image; playSound reads the flag on every call.
	 */
	public void main_bt_sound_on_off(View view) {
		if (DebugFlags.soundOn) {
			DebugFlags.soundOn = false;

			soundButton.setImageResource(R.drawable.main_bt_sound_off);
		} else {
			DebugFlags.soundOn = true;

			soundButton.setImageResource(R.drawable.main_bt_sound_on);
		}
		playSound(kickSound);
	}
	/*
	 * Buy a boom to use
	 * Boom will destroy all mouse that in the screen
	 * Boom will be period of cooling down
	 */
	public void BuyBoomOnclick(View view){
		
		// Works only with a full charge. Every unfinished tracked sprite explodes and is removed
		// with no points added, and the charge restarts from 0. spawnCount is lowered by the
		// number removed, for example 120 with 4 removed gives 116.
		if(boomCharge >= 100){
			DebugFlags.consumeBoom(getBaseContext());
			boomProgress.setProgress(0);
			startBoomProgress();
			for(Iterator<MouseSprite> iterator = activeMice.iterator(); iterator.hasNext(); ){
				MouseSprite mouseSp = iterator.next();
				if (!mouseSp.isFinished()) {		
					spawnExplosion(mouseSp.u(), mouseSp.v());
					removeMouse(mouseSp);
					iterator.remove();
					playSound(boomSound);
					boomsUsed++;
				}
				
			}
			spawnCount = spawnCount - boomsUsed;
			boomsUsed = 0;
		}
		
	}
	/*
	 * Get device ID 
	 */
	private String getSimDeviceId() {
		// Starts from ANDROID_ID and switches to the SIM serial when one can be read and isn't
		// empty. Any exception, such as a missing permission or no SIM, keeps ANDROID_ID.
		String deviceId = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);

		try {
			String simSerial = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE))
					.getSimSerialNumber().toString();
			if (!simSerial.toString().equals("")) {
				deviceId = simSerial;
			}
		} catch (Exception e) {
		}
		return deviceId;

	}
	
	/**
	 * Sends the score request on a WebRequest thread. On completion the server's userid is stored
	 * in user.txt, so buildScoreUrl sends it on later posts instead of -1.
	 */
	@SuppressLint("NewApi")
	public void postScore(String userName, int score){
		String url = buildScoreUrl(this, getSimDeviceId(), userName, score);
		new WebRequest(this, "", url, new ResponseCallback() {
			
			@Override
			public void onLoaded(String data) {
				
			}
			
			@Override
			public void onComplete(String data) {
				// The response is parsed into the local UserResponse, which maps the JSON key
				// userid. A null result ends the callback without writing anything.
				Gson gson = new Gson();
				UserResponse response = gson.fromJson(data, UserResponse.class);
				if (response == null)
					return;
				FileStorage.writeFile(DapChuotActivity.this, response.userId, "user.txt" );
				showToast("Score posted");
			}
			
			@Override
			public void onError(String data) {
				
			}
			
			class UserResponse{
				@SerializedName("userid")
				public String userId;
			}
		}).start();
	}
	
	/**
	 * Uses a short toast on the base context.
	 */
	public void showToast(String mess){
		Toast.makeText(getBaseContext(), mess, Toast.LENGTH_SHORT).show();
	}
	/**
	 * Releases the textures loaded in m() and cancels the spawner.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		bloodTexture.l();
		bloodTexture = null;
		mu3Texture.l();
		mu3Texture = null;
		mu4Texture.l();
		mu4Texture = null;
		boomTexture.l();
		boomTexture = null;
		
		for (int i1 = 1; i1 < 6; i1++) {
			this.diedTextures[i1].l();
			this.diedTextures[i1] = null;
		}
		for (int i = 1; i < 6; i++) {		
			this.mouseTextures[i].l();
			this.mouseTextures[i] = null;
		}
		nhimTexture.l();
		nhimTexture = null;
		phomaTexture.l();
		phomaTexture = null; 
		plus10Texture.l();
		plus10Texture = null;
		plus5Texture.l();
		minus20Texture.l();
		backgroundTexture.l();
		for (int i = 1; i < 6; i++) {
			this.touchTextures[i].l();
		}
		if (spawnTimer != null) {
			spawnTimer.cancel();
		}
		
	}
	/**
	 * Refills boomCharge by 1 every 600 ms. A full refill from 0 to 100 takes 100 × 600 ms = 60
	 * seconds, and progress is mirrored on the bar.
	 */
	public class BoomProgressTask extends AsyncTask<Void, Integer, Void> {

		@Override
		protected void onPreExecute() {
			// onPreExecute runs on the UI thread before the background loop, so the loop always
			// starts from 0 and runs until 100.
			boomCharge = 0;
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			while (boomCharge < 100) {
				boomCharge = boomCharge +1;
				publishProgress(boomCharge);
				try {
					Thread.sleep(600);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// onProgressUpdate runs on the UI thread, so the bar can be updated here but not from
			// doInBackground.
			boomProgress.setProgress(values[0]);
		}

	}
	
	/**
	 * userid is -1 until a post has saved one to user.txt; an empty file also counts as -1. The
	 * values are appended as given, so fullname must arrive already encoded by encodeName.
	 */
	String buildScoreUrl(Context context, String deviceId, String fullname,
			int score ){
		String userId = "-1";
		String savedUser = FileStorage.readFile(context, "user.txt");
		if(savedUser != null){
			if(!savedUser.equals("")) userId = savedUser;
		}
		StringBuffer sb = new StringBuffer();		
		sb.append("http://www.scores.example:86/ssphoto.ashx?");
		sb.append("action=").append("SSUPSCORE");
		sb.append("&userid=").append(userId);
		sb.append("&deviceid=").append(deviceId);
		sb.append("&score=").append(score);
		sb.append("&fullname=").append(fullname);
		sb.append("&gameid=").append("HITMOUSE");
		return sb.toString();
	}
}
