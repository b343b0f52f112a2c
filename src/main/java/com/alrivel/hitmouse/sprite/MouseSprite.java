/*
 * Moves a mouse along a random seven-point route, computes a scale factor from its y position and
 * reacts when it comes near DapChuotActivity.cheese. launchFrom builds the route and passes an
 * angle to c(...) at each waypoint. The handler from startBehaviour does the scaling and the
 * cheese checks, and on a hit it sends a message to a main-looper Handler. Message 1 starts a
 * polling task on the shared static Timer, and message 2 removes a boom mouse. Each removal goes
 * through activity.a with scene.b then scene.c.
 */
package com.alrivel.hitmouse.sprite;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alrivel.hitmouse.activity.DapChuotActivity;
import com.alrivel.hitmouse.config.DebugFlags;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.andengine.c.b_2;
import org.andengine.c.e.a_2;
import org.andengine.ui.activity.BaseGameActivity;

/**
 * Mouse that rescales by height, follows a random route and reacts when it overlaps
 * DapChuotActivity.cheese.
 */
public class MouseSprite extends a_2 {

	private int score;
	private int stage = 1;

	private int tier;

	private Boolean special;

	private Boolean atCheese = false;

	private int hits;

	private Boolean active;

	private Boolean boom;

	private float scale;
	private org.andengine.a.c.a_2 sound;

	private Boolean finished = false;

	private BaseGameActivity activity;
	private org.andengine.c.c.e scene;

	/**
	 * Rebuilt by each launchFrom call. The waypoint callback reads it by index, so it must hold
	 * every point that was given to routePath.
	 */
	ArrayList<Point> path;

	float distance;

	public MouseSprite(final BaseGameActivity activity,
			final org.andengine.c.c.e scene, int score, int tier,
			Boolean active, Boolean boom, org.andengine.a.c.a_2 sound,
			float pX, float pY, float pWidth, float pHeight,
			org.andengine.opengl.c.c.c pTextureRegion,
			org.andengine.opengl.d.e pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);

		setActive(active);
		setTier(tier);

		setBoom(boom);
		setAtCheese(false);
		
		startBehaviour();

		// Tier 0 leaves special false. Any other tier makes the mouse special and copies the tier
		// into hits; for example, tier 2 gives hits = 2.
		if (tier == 0) {
			special = false;
		} else {
			special = true;
			setHits(tier);

		}

		this.activity = activity;
		this.scene = scene;

		if (sound != null) {

			setSound(sound);

			// Any mouse but a boom mouse plays its sound at once; a null sound
			// skips this.
			if (!boom) {
				playSpriteSound(getSound());
			}
		}

		setFinished(false);
		setScore(score);
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public Boolean isFinished() {
		return finished;
	}

	public void setFinished(Boolean finished) {
		this.finished = finished;
	}

	public void playSpriteSound(org.andengine.a.c.a_2 sound) {
		// sound.d() runs only while DebugFlags.enabled is true. With the flag off, nothing plays,
		// for mouse and cheese sounds alike.
		if (DebugFlags.enabled == true) {
			sound.d();
		}
	}

	public Boolean isAtCheese() {
		return atCheese;
	}

	public void setAtCheese(Boolean atCheese) {
		this.atCheese = atCheese;
	}

	public void setHits(int hits) {
		this.hits = hits;
	}

	public Boolean isBoom() {
		return boom;
	}

	public void setBoom(Boolean boom) {
		this.boom = boom;
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scl) {
		scale = scl;
	}

	public org.andengine.a.c.a_2 getSound() {
		return sound;
	}

	public void setSound(org.andengine.a.c.a_2 sound) {
		this.sound = sound;
	}

	public void setActive(Boolean isActive) {
		this.active = isActive;
	}

	public Boolean getActive() {
		return active;
	}

	public int getTier() {
		return tier;
	}

	public void setTier(int tr) {
		tier = tr;
	}

	public Boolean isSpecial() {
		return special;
	}


	public float getCenterX() {
		return u() + H() / 2;
	}

	public float getCenterY() {
		return v() + I() / 2;
	}


	public static float distanceBetween(float pX1, float pY1, float pX2,
			float pY2) {
		return (float) Math.sqrt((pX2 - pX1) * (pX2 - pX1) + (pY2 - pY1)
				* (pY2 - pY1));
	}

	float angle = 0f;

	int fromX = 0;
	int fromY = 0;
	int toX = 0;
	int toY = 0;

	int frameDuration = 50;
	
	
	/**
	 * Starts true. The message 1 timer task sets it false after handling a hit, and each later run
	 * of that task then cancels itself.
	 */
	Boolean canAct = true;

	public void launchFrom(final HoldingSprite pSprite,
			final int pIndex,
			float pStartX, float pStartY,
			final float pDuration) {

		// The 7 here equals the six random points plus the one end point added below.
		org.andengine.c.a.g.b routePath = new org.andengine.c.a.g.b(7);

		path = new ArrayList<Point>();

		int middlePoints = 6;
		for (int i = 0; i < middlePoints; i++) {

			// x falls in -200..599 and y in 0..599. The first point's y is then forced to -100.
			int x = new Random().nextInt(800) - 200;
			int y = new Random().nextInt(600);
			
			if(i == 0){
				y=-100;
			}
			
			path.add(new Point(x, y));
			
			
		}

		// Active mice end at the HoldingSprite's u(), v() position; inactive ones end at
		// hiddenEnd.
		if (getActive()) {
			path.add(new Point((int) pSprite.u(),
					(int) pSprite.v()));

			for (int i = 0; i < path.size(); i++) {
				routePath.a(path
						.get(i).x, path.get(i).y);
			}
		} else {
			path.add(new Point(hiddenEnd.x, hiddenEnd.y));
			
			for (int i = 0; i < path.size(); i++) {
				routePath.a(path
						.get(i).x, path.get(i).y);
				
			}
		}

		

		// The anonymous listener's waypoint callback passes an angle to c(...) for each segment,
		// and its two-argument b callback removes inactive mice. The other two callbacks are
		// empty.
		a(new org.andengine.c.a.e(new org.andengine.c.a.g(
				pDuration, routePath, null, new org.andengine.c.a.g.a() {

					@Override
					public void a(
							org.andengine.c.a.g pModifier,
							b_2 pEntity) {
					}

					@Override
					public void a(
							org.andengine.c.a.g pModifier,
							b_2 pEntity,
							int pWaypointIndex) {

						try {
							// The last waypoint has no successor, so index 6 of 7 is skipped.
							// Without this check, get(pWaypointIndex + 1) would throw.
							if (pWaypointIndex + 1 != path
									.size()) {
								fromX = path
										.get(pWaypointIndex).x;
								fromY = path
										.get(pWaypointIndex).y;
								toX = path
										.get(pWaypointIndex + 1).x;
								toY = path
										.get(pWaypointIndex + 1).y;

								segStart.set(fromX, fromY);
								segEnd.set(toX, toY);


								// thirdPoint shares segStart's x, so angleBetween measures the
								// segment against that line. For example, (0, 0) to (100, 100)
								// gives 45, which the else branch below turns into 90 - 45 + 270 =
								// 315.
								final Point thirdPoint = new Point(fromX, toY);

								// Rotate the sprite to face the next waypoint
								if (fromY < toY) {

									// Here fromY is below toY and fromX is above toX, so the raw
									// angle is used as is. For example, (100, 0) to (0, 100) gives
									// 45.
									if (fromX > toX) {

										angle = angleBetween(
												segStart,
												segEnd,
												thirdPoint);

									} else {

										angle = 90 - angleBetween(
												segStart,
												segEnd,
												thirdPoint) + 270;
									}

								} else {

									// When fromY is not below toY, a fromX below toX adds 180;
									// otherwise 90 - angle + 450 is used. For example, (100, 100)
									// to (0, 0) gives a raw 45 and then 495.
									if (fromX < toX) {

										angle = angleBetween(
												segStart,
												segEnd,
												thirdPoint) + 180;
									} else {

										angle = 90 - angleBetween(
												segStart,
												segEnd,
												thirdPoint) + 450;
									}

								}

								
								c(angle);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void b(
							org.andengine.c.a.g pModifier,
							b_2 pEntity,
							int pWaypointIndex) {
					}

					@Override
					public void b(
							org.andengine.c.a.g pModifier,
							b_2 pEntity) {
												
						// Only inactive mice, which end at hiddenEnd, are removed here. Active
						// ones are left to the checks in startBehaviour.
						if(getActive() == false){
							removeFromScene();
						}


					}
				}))
				);

	}

	Point hiddenEnd = new Point(-200, 700);

	public void removeIfFinished() {

		// Removal depends only on cheese.V() being 3, not on this mouse's own state.
		if (DapChuotActivity.cheese.V() == 3) {
			activity.a(new Runnable() {

				@Override
				public void run() {
					scene.b((org.andengine.c.c.d) MouseSprite.this);
					scene.c(MouseSprite.this);

				}
			});
		}
	}

	/**
	 * Queues removal with no condition. startBehaviour calls it when cheese.V() is 3, and the
	 * route listener calls it for inactive mice.
	 */
	public void removeFromScene() {

		activity.a(new Runnable() {

			@Override
			public void run() {
				scene.b((org.andengine.c.c.d) MouseSprite.this);
				scene.c(MouseSprite.this);

			}
		});
	}

	public Boolean getCanAct() {
		return canAct;
	}

	public void setCanAct(Boolean canAct) {
		this.canAct = canAct;
	}

	// one timer thread serves all mice
	static Timer timer = new Timer();

	Point segStart = new Point(0, 0);
	Point segEnd = new Point(0, 0);
	
	public void startBehaviour() {
		a(new org.andengine.b.b.c() {

			@Override
			public void a(float pSecondsElapsed) {

				try {

					// (int) v() truncates, so v() = 250.7 gives y = 250 and factor 0.9. Any y
					// below 100, negatives included, gets 0.8. A y of 700 or more leaves factor at
					// 0f, which is still stored and passed to d(...).
					int y = (int) v();
					float factor = 0f;

					// Scale the sprite by its vertical position
					if (y < 100) {
						factor = 0.8f;
					} else if (y < 200) {
						factor = 0.85f;
					} else if (y < 300) {
						factor = 0.9f;
					} else if (y < 400) {
						factor = 0.93f;
					} else if (y < 500) {
						factor = 0.95f;
					} else if (y < 600) {
						factor = 0.98f;
					} else if (y < 700) {
						factor = 1.0f;
					}

					setScale(factor);
					d(factor);

					// This check and removeIfFinished both test cheese.V() == 3, so one update
					// can queue removal twice.
					if (DapChuotActivity.cheese.V() == 3) {
						removeFromScene();
					}

					removeIfFinished();

					// 24 is also the last value in the list spawnExplosionAt passes to the
					// explosion.
					if (isBoom() && V() == 24) {

						activity.a(new Runnable() {

							@Override
							public void run() {



								scene.b((org.andengine.c.c.d) MouseSprite.this);
								scene.c(MouseSprite.this);

							}
						});


					}

					// Overlap alone is not enough; the distance between the two u(), v() points
					// must also be under cheese.I() minus 3.
					if (getActive() && MouseSprite.this.a(
							DapChuotActivity.cheese)
							&& distanceBetween(u(),
								v(), DapChuotActivity.cheese
										.u(),
								DapChuotActivity.cheese
										.v()) < DapChuotActivity.cheese
								.I() - 3) {

						setAtCheese(true);



						// A boom mouse spawns its explosion and queues message 2, which removes
						// this sprite; other mice queue message 1.
						if (isBoom()) {
							playSpriteSound(getSound());
							getSound().b(
									false);

							y();

							spawnExplosionAt(u(), v());

							DapChuotActivity.cheese
									.a(new long[] { 100, 100, 100,
											100 }, new int[] { 0,
											1, 2, 3 });

							handler.postDelayed(new Runnable() {

								@Override
								public void run() {

									Message des = handler
											.obtainMessage(2);
									handler.sendMessage(des);
								}
							}, 1);







						} else {

							// Each update that passes the test above sends its own message 1 and
							// so schedules another task. Every such task stops once
							// setCanAct(false) has run.
							y();
							
							Message des = handler
									.obtainMessage(1);
							handler.sendMessage(des);
							

						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});

	}

	private long duration = 60L;
	
	/**
	 * Bound to the main looper, so handleMessage runs on Android's main thread whatever thread
	 * sent the message.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				

				// First run after 300 ms, then every 300 ms; each run after canAct becomes false
				// cancels the task.
				timer.schedule(new TimerTask() {

					public void run() {

						if(getCanAct() == false){
							cancel();
							return;
						}
						

						// This body runs on the Timer's background thread. The distance is
						// recomputed on each run, so the task keeps polling every 300 ms until an
						// active mouse is within cheese.I() - 3.
						distance = distanceBetween(u(), v(),
								DapChuotActivity.cheese.u(), DapChuotActivity.cheese.v());

						if (distance < DapChuotActivity.cheese
										.I() - 3
								&& getActive()) {

							// Plays the cheese's sound rather than the mouse's, under the same
							// DebugFlags check.
							playSpriteSound(DapChuotActivity.cheese
									.getSound());

							int index = DapChuotActivity.cheese
									.V();

							// Steps the cheese from V() 0, 1 or 2 to the next value; for example,
							// 1 gives e(2). At 3 or any other value, e(...) is not called.
							// startBehaviour and removeIfFinished remove a mouse whenever
							// cheese.V() is 3.
							switch (index) {
							case 0:
								DapChuotActivity.cheese
										.e(1);
								break;
							case 1:
								DapChuotActivity.cheese
										.e(2);
								break;
							case 2:
								DapChuotActivity.cheese
										.e(3);
								break;
							}

							// Non-special mice use 3, 4 and 5. Special ones set atCheese and pick
							// their values by tier: 1 gives 12 to 14, 2 gives 9 to 11, and tiers
							// outside 0 to 2 call nothing.
							if (!isSpecial()) {


								MouseSprite.this
										.a(new long[] { 100, 100,
												100 }, new int[] {
												3, 4, 5 });
							} else {



								setAtCheese(true);

								switch (getTier()) {
								case 0: {
									MouseSprite.this
											.a(new long[] {
													100,
													100,
													100 },
													new int[] {
															15,
															16,
															17 });
									break;
								}
								case 1: {
									MouseSprite.this
											.a(new long[] {
													100,
													100,
													100 },
													new int[] {
															12,
															13,
															14 });
									break;
								}
								case 2: {
									MouseSprite.this
											.a(new long[] {
													100,
													100,
													100 },
													new int[] {
															9,
															10,
															11 });
									break;

								}
								}
							}
							
							setCanAct(false);

						}

					}
				}, 300, 300);



				break;
			case 2:
				activity.a(new Runnable() {

					@Override
					public void run() {
						scene.b((org.andengine.c.c.d) MouseSprite.this);
						scene.c(MouseSprite.this);

					}
				});
				break;
			default:
				break;
			}

		}
	};

	public static double distanceBetween(Point from, Point to) {

		return Math
				.sqrt(Math.pow(from.x - to.x, 2) + Math.pow(from.y - to.y, 2));
	}

	/**
	 * Dot product of (vertexEnd - vertexStart) and (to - from), computed in int and then widened.
	 * For example, (100, 100)·(0, 100) = 10000.
	 */
	public static double dotProduct(Point vertexStart, Point vertexEnd,
			Point from, Point to) {
		return (vertexEnd.x - vertexStart.x) * (to.x - from.x)
				+ (vertexEnd.y - vertexStart.y) * (to.y - from.y);
	}

	/**
	 * Returns the angle in degrees at vertexStart, from acos of the normalised dot product, so it
	 * lies between 0 and 180. If vertexStart equals either other point, a length is 0 and the
	 * result is NaN.
	 */
	public static float angleBetween(Point vertexStart, Point vertexEnd,
			Point to) {
		return (float) (180 / Math.PI * Math.acos(dotProduct(vertexStart,
				vertexEnd, vertexStart, to)
				/ distanceBetween(vertexStart, vertexEnd)
				/ distanceBetween(vertexStart, to)));
	}

	/**
	 * Builds an AutoRemoveSprite from boomRegion and M(), and gives it 20 entries of frameDuration
	 * over values 5 to 24. It then passes the sprite to scene.b and calls scene.x(). The sprite's
	 * own check on 24 later queues scene.c for it. An IllegalStateException is only printed.
	 */
	public void spawnExplosionAt(float pX, float pY) {

		try {
			final AutoRemoveSprite explosion = new AutoRemoveSprite(
					activity, scene, pX, pY, DapChuotActivity.boomRegion,
					M());

			explosion.a(
					new long[] { frameDuration, frameDuration,
							frameDuration, frameDuration,
							frameDuration, frameDuration,
							frameDuration, frameDuration,
							frameDuration, frameDuration,
							frameDuration, frameDuration,
							frameDuration, frameDuration,
							frameDuration, frameDuration,
							frameDuration, frameDuration,
							frameDuration, frameDuration }, new int[] {
							5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17,
							18, 19, 20, 21, 22, 23, 24 });
			scene.b((b_2) explosion);
			scene.x();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

}
