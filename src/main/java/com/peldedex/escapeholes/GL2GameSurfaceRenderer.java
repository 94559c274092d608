/*
 * Runs the game on a GL surface: it builds one textured shader program and the view and projection
 * matrices when the surface is created, then fits a fixed 540x960 game area into the device screen
 * when the surface size is known. Each frame, update() then draw() run on whichever main screen
 * and popup the two indices select. Screens report input through public flags, which update()
 * polls to create the next screen before it destroys the old one, loading and unloading their
 * textures. Back presses and touches are stored or routed here, and screens draw using the
 * renderer's public shader handles and matrices. The start screen opens only after the sound
 * manager signals load completion.
 */
package com.peldedex.escapeholes;

import static android.opengl.GLES20.*;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;

import com.peldedex.escapeholes.data.DataSource;
import com.peldedex.escapeholes.data.TextureSource;
import com.peldedex.escapeholes.screen.CreditScreen;
import com.peldedex.escapeholes.screen.MessagePopupScreen;
import com.peldedex.escapeholes.screen.PausedPopupScreen;
import com.peldedex.escapeholes.screen.PlayScreen;
import com.peldedex.escapeholes.screen.ProgressPopupScreen;
import com.peldedex.escapeholes.screen.QuitPopupScreen;
import com.peldedex.escapeholes.screen.ScoreScreen;
import com.peldedex.escapeholes.screen.Screen;
import com.peldedex.escapeholes.screen.StartScreen;
import com.peldedex.escapeholes.sound.SoundManager;

import java.util.Date;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GL2GameSurfaceRenderer implements GLSurfaceView.Renderer {

	private static final String TAG = "GL2GameSurfaceRenderer";
	public Context context;
	public DataSource dataSource;

	/**
	 * Logical game space that every screen works in; the orthographic projection maps it onto the
	 * viewport, whatever the device size.
	 */
	public static final int GAME_SCREEN_WIDTH = 540;
	public static final int GAME_SCREEN_HEIGHT = 960;
	/**
	 * Equals 540/960. Wider devices get side bars, and narrower ones get a shorter game area.
	 */
	private static final float GAME_AREA_RATIO = (9f / 16f);

	/**
	 * Caps how many extra updates one slow frame may run to catch up.
	 */
	private static final int MAX_FRAME_SKIPS = 5;
	private static final int MAX_FPS = 70;
	/**
	 * Integer division gives 14 ms (1000/70 = 14.28, truncated).
	 */
	private static final int FRAME_PERIOD = 1000 / MAX_FPS;

	/**
	 * These values are computed in onSurfaceChanged; getScaledTouchLocation uses the offset and
	 * scale to map touches back into game space.
	 */
	private int deviceScreenWidth = GAME_SCREEN_WIDTH;
	private int deviceScreenHeight = GAME_SCREEN_HEIGHT;
	private float projectionScale = 1.0f;
	private int projectedScreenX = 0;
	private int projectedScreenY = 0;
	private int projectedScreenWidth = GAME_SCREEN_WIDTH;
	private int projectedScreenHeight = GAME_SCREEN_HEIGHT;

	/**
	 * The main screen and the popup are tracked separately; a popup is drawn over the current main
	 * screen, and both are updated each frame.
	 */
	private static final int MAIN_SCREEN_NOTHING_INDEX = 0;
	private static final int MAIN_SCREEN_START_INDEX = 1;
	private static final int MAIN_SCREEN_CREDIT_INDEX = 2;
	private static final int MAIN_SCREEN_PLAY_INDEX = 3;
	private static final int MAIN_SCREEN_SCORE_INDEX = 4;
	private int mainScreenIndex = MAIN_SCREEN_NOTHING_INDEX;

	private static final int POPUP_SCREEN_NOTHING_INDEX = 0;
	private static final int POPUP_SCREEN_PAUSED_INDEX = 1;
	private static final int POPUP_SCREEN_QUIT_INDEX = 2;
	private static final int POPUP_SCREEN_PROGRESS_INDEX = 3;
	private static final int POPUP_SCREEN_MESSAGE_INDEX = 4;
	private int popupScreenIndex = POPUP_SCREEN_NOTHING_INDEX;

	/**
	 * Set by onBackPressed and cleared at the end of every update, so a press acts during at most
	 * one update.
	 */
	private boolean isDeviceBackButtonPressed = false;

	public TextureSource textureSource;
	public SoundManager soundManager;
	public ScoreBoardManager scoreBoardManager;

	// All Screen instance variables
	private StartScreen startScreen;
	private CreditScreen creditScreen;
	private PlayScreen playScreen;
	private ScoreScreen scoreScreen;
	private PausedPopupScreen pausedPopupScreen;
	private QuitPopupScreen quitPopupScreen;
	private ProgressPopupScreen progressPopupScreen;
	private MessagePopupScreen messagePopupScreen;

	/**
	 * Shader program and its attribute and uniform locations, filled in onSurfaceCreated and
	 * public for the screens' draw code.
	 */
	public int iProgId, iPosition, iTexCoords, iTexLoc, iAlpha, iVPMatrix;

	public float[] m_fIdentity = new float[16];

	public float[] m_fViewMatrix = new float[16];

	public float[] m_fProjMatrix = new float[16];

	public float[] m_fVPMatrix = new float[16];

	/**
	 * Results of the last finished run, passed to the ScoreScreen constructor.
	 */
	private int score = 0;
	private int distance = 0;
	private int starCount = 0;

	/**
	 * Polled by update while the score screen is shown; each flag is cleared once it has been
	 * handled.
	 */
	public boolean isScoreSubmitted = false;
	public boolean isErrorInScoreSubmitting = false;
	public boolean isreturnedFromScoreBoard = false;
	/**
	 * Starts at construction time, so the first time-checked interstitial waits 45 s from startup.
	 */
	private Long lastTimeOfFullScreenAd = new Date().getTime();

	/**
	 * Only non-GL helpers are built here; textures and the shader need a live GL context, so they
	 * wait for onSurfaceCreated.
	 */
	public GL2GameSurfaceRenderer(Context context) {
		super();
		this.context = context;
		dataSource = new DataSource(this.context);
		soundManager = new SoundManager(this);
		scoreBoardManager = new ScoreBoardManager(this.context, this);
	}

	@Override
	public void onSurfaceCreated(GL10 gl10, EGLConfig config) {
		Log.d(TAG, "onSurfaceCreated ");
		glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		// The depth test with LEQUAL lets a later draw at equal depth overwrite an earlier one.
		glEnable(GL_DEPTH_TEST);
		glDepthFunc(GL_LEQUAL);
		// Source colour is added unscaled, which matches the premultiplied colours the fragment
		// shader expects.
		glBlendFunc(GL_ONE, GL_ONE_MINUS_SRC_ALPHA);

		float eyeX = 0.0f;
		float eyeY = 0.0f;
		float eyeZ = -5.0f;

		float focusX = 0.0f;
		float focusY = 0.0f;
		float focusZ = 1.0f;

		float upX = 0.0f;
		float upY = 1.0f;
		float upZ = 0.0f;

		// Eye and focus are moved down together by the game height, which shifts the view along y
		// without tilting it. The camera looks along +z.
		eyeY = eyeY - GAME_SCREEN_HEIGHT;
		focusY = focusY - GAME_SCREEN_HEIGHT;

		Matrix.setLookAtM(m_fViewMatrix, 0, eyeX, eyeY, eyeZ, focusX, focusY,
				focusZ, upX, upY, upZ);

		// Transforms each vertex by the combined view-projection uniform and passes the texture
		// coordinates through.
		String strVShader = "attribute vec4 a_position;"
				+ "attribute vec2 a_texCoords;"
				+ "uniform mat4 u_VPMatrix;"
				+ "varying vec2 v_texCoords;"
				+ "void main(){"
				+ "gl_Position = u_VPMatrix * a_position;"
				+ "v_texCoords = a_texCoords;" + "}";

		// Samples the bound texture. Only when a_alpha is below 1 and the texel is not fully
		// transparent are all four channels scaled, so an alpha of 1 leaves the texel unchanged.
		String strFShader = "precision mediump float;"
				+ "precision mediump float;" + "varying vec2 v_texCoords;"
				+ "uniform sampler2D u_texId;" + "uniform float a_alpha;"
				+ "void main()" + "{" + "gl_FragColor = texture2D(u_texId, v_texCoords);"
				+ "if(a_alpha < 1.0 && gl_FragColor.w > 0.0){"
				// colours are premultiplied, so a fade scales them with the alpha
				+ "gl_FragColor = gl_FragColor * a_alpha;"
				+ "}" +//alpha ends here
				"}";

		// Locations are looked up once after linking and reused for every draw.
		iProgId = OpenGLUtils.LoadProgram(strVShader, strFShader);
		iPosition = glGetAttribLocation(iProgId, "a_position");
		iAlpha = glGetUniformLocation(iProgId, "a_alpha");
		iTexCoords = glGetAttribLocation(iProgId, "a_texCoords");
		iTexLoc = glGetUniformLocation(iProgId, "u_texId");
		iVPMatrix = glGetUniformLocation(iProgId, "u_VPMatrix");

		// The program stays bound and both attribute arrays stay enabled for all later draws,
		// because nothing here switches them.
		glUseProgram(iProgId);
		glEnableVertexAttribArray(iPosition);
		glEnableVertexAttribArray(iTexCoords);

		// Common textures and sounds load here. update() waits for
		// soundManager.isObjectSoundLoadComplete before it creates the start screen.
		textureSource = new TextureSource(context);
		textureSource.loadCommonTextures();
		soundManager.loadSounds(SoundManager.SOUND_GROUP_COMMON);

	}

	@Override
	public void onSurfaceChanged(GL10 gl10, int width, int height) {
		// Compares the device aspect ratio with 9/16 to decide which dimension limits the scale.
		float deviceRatio = (float) width / (float) height;

		// For keeping aspect Ratio
		projectedScreenWidth = width;
		deviceScreenWidth = width;

		projectedScreenHeight = height;
		deviceScreenHeight = height;

		// Wide case, for example 1200x1600 (0.75): scale = 1600/960 ≈ 1.667, width = 900 and x =
		// (1200-900)/2 = 150, which leaves equal side bars.
		if (deviceRatio >= GAME_AREA_RATIO) {
			projectionScale = height / (float) GAME_SCREEN_HEIGHT;
			projectedScreenWidth = (int) (GAME_SCREEN_WIDTH * projectionScale);
			projectedScreenX = (int) ((width - GAME_SCREEN_WIDTH
					* projectionScale) / 2.0f);
			projectedScreenY = 0;
		} else {
			// Tall case, for example 1080x2340 (0.46): scale = 2, height = 1920 and y = 420. Since
			// the GL viewport origin is bottom-left, the game area sits at the top and the empty
			// band is at the bottom.
			projectionScale = (float) width / (float) GAME_SCREEN_WIDTH;
			projectedScreenX = 0;
			projectedScreenHeight = (int) (GAME_SCREEN_HEIGHT * projectionScale);
			projectedScreenY = (int) (height - GAME_SCREEN_HEIGHT
					* projectionScale);
		}

		Log.d(TAG, "projectedScreenX : " + projectedScreenX
				+ ", projectedScreenY : " + projectedScreenY
				+ ", projectedScreenWidth : " + projectedScreenWidth
				+ ", projectedScreenHeight : " + projectedScreenHeight);

		glViewport(projectedScreenX, projectedScreenY, projectedScreenWidth,
				projectedScreenHeight);
		glScissor(projectedScreenX, 0, projectedScreenWidth,
				projectedScreenHeight);

		// Maps game coordinates 0..540 by 0..960 onto the viewport, keeping depths 1 to 10 in
		// view.
		Matrix.orthoM(m_fProjMatrix, 0, 0.0f, GAME_SCREEN_WIDTH, 0.0f,
				GAME_SCREEN_HEIGHT, 1.0f, 10.0f);

	}
	
	public void onSurfacePaused() {
		// A run that goes to the background is paused on the next update, as by the pause button.
		if (mainScreenIndex == MAIN_SCREEN_PLAY_INDEX
				&& popupScreenIndex == POPUP_SCREEN_NOTHING_INDEX) {
			playScreen.isPausedPressed = true;
		}
	}

	public void onSurfaceResumed() {
	}
	@Override
	public void onDrawFrame(GL10 gl10) {
		long beginTime;
		long timeDiff;
		int sleepTime;
		int framesSkipped;

		sleepTime = 0;
		framesSkipped = 0;
		// Times update plus draw to decide whether to sleep or to catch up.
		beginTime = System.currentTimeMillis();
		update(); // Update all game data

		draw(); // Draw all objects on screen
		timeDiff = System.currentTimeMillis() - beginTime;
		// The time it took for the frame

		sleepTime = (int) (FRAME_PERIOD - timeDiff);
		if (sleepTime > 0) { // More time left than goal of FRAME_PERIOD
			try {
				Thread.sleep(sleepTime); // Sleep to reach a constant frequency
			} catch (InterruptedException ignored) {
			}
		}
		while (sleepTime < 0 && framesSkipped < MAX_FRAME_SKIPS) {
			// We are running game in target device with less speed.
			update(); // Update game only without rendering
			sleepTime += FRAME_PERIOD; // Try to catch up
			framesSkipped++;
		}

	}

	/**
	 * Textures are loaded before each screen is built, and each case also adjusts the activity's
	 * ad banner. The NOTHING index matches no case and does nothing. context must be a
	 * GameActivity or the casts throw ClassCastException.
	 */
	private void createMainScreen(int mainScreenIndex) {
		switch (mainScreenIndex) {
		case MAIN_SCREEN_START_INDEX:
			textureSource.loadStartScreenTextures();
			this.startScreen = new StartScreen(this);
			((GameActivity) context).showHideAdView(true);
			((GameActivity) context).changeAdPosition(Gravity.CENTER |Gravity.BOTTOM);
			break;

		case MAIN_SCREEN_CREDIT_INDEX:
			textureSource.loadCreditScreenTextures();
			this.creditScreen = new CreditScreen(this);
			((GameActivity) context).changeAdPosition(Gravity.CENTER |Gravity.TOP);
			break;

		case MAIN_SCREEN_PLAY_INDEX:
			textureSource.loadPlayScreenTextures();
			this.playScreen = new PlayScreen(this);
			((GameActivity) context).keepScreenOn();
			((GameActivity) context).showHideAdView(false);
			break;

		case MAIN_SCREEN_SCORE_INDEX:
			textureSource.loadScoreScreenTextures();
			this.scoreScreen = new ScoreScreen(this, this.score, this.distance,
					this.starCount);
			((GameActivity) context).showHideAdView(true);
			((GameActivity) context).changeAdPosition(Gravity.CENTER |Gravity.BOTTOM);
			break;
		}

	}

	/**
	 * The identity comparison picks which field to null and which textures to unload. The play
	 * screen also releases the keep-screen-on request made when it was created.
	 */
	private void destroyMainScreen(Screen screen) {
		screen.destroy();
		if (screen == this.startScreen) {
			this.startScreen.destroy();
			this.startScreen = null;
			textureSource.unloadStartScreenTextures();
		} else if (screen == this.playScreen) {
			this.playScreen.destroy();
			this.playScreen = null;
			textureSource.unloadPlayScreenTextures();
			((GameActivity) context).stopKeepingScreenOn();
		} else if (screen == this.scoreScreen) {
			this.scoreScreen.destroy();
			this.scoreScreen = null;
			textureSource.unloadScoreScreenTextures();
		} else if (screen == this.creditScreen) {
			this.creditScreen.destroy();
			this.creditScreen = null;
			textureSource.unloadCreditScreenTextures();
		}
	}

	/**
	 * The progress popup loads no textures. MESSAGE falls to default, because message popups need
	 * text and are made by createMessagePopup instead.
	 */
	private void createPopupScreen(int popupScreenIndex) {
		switch (popupScreenIndex) {
		case POPUP_SCREEN_PAUSED_INDEX:
			textureSource.loadPausedPopupTextures();
			this.pausedPopupScreen = new PausedPopupScreen(this);
			((GameActivity) context).changeAdPosition(Gravity.CENTER | Gravity.TOP);
			((GameActivity) context).showHideAdView(true);
			break;
		case POPUP_SCREEN_QUIT_INDEX:
			textureSource.loadQuitPopupTextures();
			this.quitPopupScreen = new QuitPopupScreen(this);
			break;
		case POPUP_SCREEN_PROGRESS_INDEX:
			this.progressPopupScreen = new ProgressPopupScreen(this);
			break;
		default:
			break;
		}
	}

	/**
	 * Closing the paused popup hides the ad view that createPopupScreen showed for it.
	 */
	private void destroyPopupScreen(Screen screen) {
		screen.destroy();
		if (screen == this.pausedPopupScreen) {
			this.pausedPopupScreen.destroy();
			this.pausedPopupScreen = null;
			textureSource.unloadPausedPopupTextures();
			((GameActivity) context).showHideAdView(false);
		} else if (screen == this.progressPopupScreen) {
			this.progressPopupScreen.destroy();
			this.progressPopupScreen = null;
		} else if (screen == this.quitPopupScreen) {
			this.quitPopupScreen.destroy();
			this.quitPopupScreen = null;
			textureSource.unloadQuitPopupTextures();
		}
	}

	private void createMessagePopup(String message) {
		textureSource.loadMessagePopupTextures();
		this.messagePopupScreen = new MessagePopupScreen(this, message);
	}
	
	private void destroyMessagePopup(){
		this.messagePopupScreen.destroy();
		this.messagePopupScreen = null;
		textureSource.unloadMessagePopupTextures();
	}

	private void playButtonSound() {
		soundManager.playSound(soundManager.buttonSoundID, false, 1.0f);
	}

	private void update() {
		// sound loading starts at SurfaceCreated method,
		// so when it is loaded only the screen is created.
		// this flag is used to create the screen only once
		if (soundManager.isObjectSoundLoadComplete == true) { // will be true
																// after sound
																// load complete
			soundManager.isObjectSoundLoadComplete = false;
			createMainScreen(MAIN_SCREEN_START_INDEX);
			mainScreenIndex = MAIN_SCREEN_START_INDEX;
		}

		// Each screen updates first so that its flags reflect the latest input. Then the flags are
		// checked and at most one transition is made per branch.
		switch (mainScreenIndex) {
		case MAIN_SCREEN_START_INDEX:
			startScreen.update();
			// The start screen is disabled so it ignores touches while the quit popup is open;
			// choosing No re-enables it.
			if (startScreen.enabled == true
					&& isDeviceBackButtonPressed == true) {
				playButtonSound();
				// Clearing the back flag here stops the popup section below from seeing the same
				// press as Yes on the quit popup just opened.
				isDeviceBackButtonPressed = false;
				startScreen.enabled = false;
				createPopupScreen(POPUP_SCREEN_QUIT_INDEX);
				popupScreenIndex = POPUP_SCREEN_QUIT_INDEX;
			}
			// The next screen is created and indexed before the old one is destroyed.
			if (startScreen.isPlayButtonPressed == true) {
				createMainScreen(MAIN_SCREEN_PLAY_INDEX);
				mainScreenIndex = MAIN_SCREEN_PLAY_INDEX;
				destroyMainScreen(startScreen);
			} else if (startScreen.isCreditButtonPressed == true) {
				createMainScreen(MAIN_SCREEN_CREDIT_INDEX);
				mainScreenIndex = MAIN_SCREEN_CREDIT_INDEX;
				destroyMainScreen(startScreen);
			}
			break;

		case MAIN_SCREEN_CREDIT_INDEX:
			creditScreen.update();
			if ((creditScreen.enabled == true && isDeviceBackButtonPressed == true)
					|| creditScreen.wantToBack == true) {
				playButtonSound();
				isDeviceBackButtonPressed = false;
				createMainScreen(MAIN_SCREEN_START_INDEX);
				mainScreenIndex = MAIN_SCREEN_START_INDEX;
				destroyMainScreen(creditScreen);
			}

			break;

		case MAIN_SCREEN_PLAY_INDEX:
			playScreen.update();
			// A pause request is honoured only with no popup open. Both flags are cleared even if
			// mayBePaused refuses, so a refused request is dropped, not retried.
			if ((isDeviceBackButtonPressed == true || playScreen.isPausedPressed == true)
					&& popupScreenIndex == POPUP_SCREEN_NOTHING_INDEX) {
				isDeviceBackButtonPressed = false;
				playScreen.isPausedPressed = false;
				if (playScreen.mayBePaused()) {
					playButtonSound();
					playScreen.enabled = false;
					createPopupScreen(POPUP_SCREEN_PAUSED_INDEX);
					popupScreenIndex = POPUP_SCREEN_PAUSED_INDEX;
					playScreen.pause();
				}
			} else if (playScreen.isGameOver == true) {
				// Score = distance*5 + stars*10. For example, 120 m and 7 stars give 600 + 70 =
				// 670.
				this.distance = playScreen.distanceMeter;
				this.starCount = playScreen.starCollected;
				this.score = this.distance * 5 + this.starCount * 10;
				playScreen.enabled = false;
				createMainScreen(MAIN_SCREEN_SCORE_INDEX);
				mainScreenIndex = MAIN_SCREEN_SCORE_INDEX;
				destroyMainScreen(playScreen);
				// Passing true keeps interstitials at least 45 s apart.
				showFullScreenAd(true);
			}
			break;

		case MAIN_SCREEN_SCORE_INDEX:
			scoreScreen.update();
			if (scoreScreen.wantPlayAgain == true) {
				createMainScreen(MAIN_SCREEN_PLAY_INDEX);
				mainScreenIndex = MAIN_SCREEN_PLAY_INDEX;
				destroyMainScreen(scoreScreen);
			} else if (scoreScreen.wantToGoHome == true) {
				createMainScreen(MAIN_SCREEN_START_INDEX);
				mainScreenIndex = MAIN_SCREEN_START_INDEX;
				destroyMainScreen(scoreScreen);
			} else if (scoreScreen.wantToSubmitScore == true) {
				scoreBoardManager.submitScore(score);
				scoreScreen.enabled = false;
				createPopupScreen(POPUP_SCREEN_PROGRESS_INDEX);
				popupScreenIndex = POPUP_SCREEN_PROGRESS_INDEX;
			} else if (scoreScreen.wantToShowHighScore) {
				scoreBoardManager.showScoreBoard();
				scoreScreen.enabled = false;
			}
			// These checks run on every score-screen update, whatever popup is showing.
			if (isScoreSubmitted) {
				isScoreSubmitted = false;
				Log.d(TAG, "Score Submitted");
				destroyPopupScreen(progressPopupScreen);
				createMessagePopup("Score Submitted!");
				popupScreenIndex = POPUP_SCREEN_MESSAGE_INDEX;
			} else if (isErrorInScoreSubmitting) {
				isErrorInScoreSubmitting = false;
				Log.d(TAG, "Score not submitted");
				destroyPopupScreen(progressPopupScreen);
				createMessagePopup("No Internet!\nScore is not submitted!");
				popupScreenIndex = POPUP_SCREEN_MESSAGE_INDEX;
			}
			
			if(isreturnedFromScoreBoard){
				isreturnedFromScoreBoard = false;
				scoreScreen.enabled = true;
			}
			break;
		default:
			break;
		}

		// Popups are handled after the main screen in the same update, so the main section can
		// consume the back flag before a popup sees it.
		switch (popupScreenIndex) {
		case POPUP_SCREEN_PAUSED_INDEX:
			pausedPopupScreen.update();
			// Back acts as Resume here, because the pause branch above already cleared the press
			// that opened this popup.
			if (isDeviceBackButtonPressed == true
					|| pausedPopupScreen.isResumeButtonClicked == true) {
				playButtonSound();
				playScreen.resume();
				playScreen.enabled = true;
				popupScreenIndex = POPUP_SCREEN_NOTHING_INDEX;
				destroyPopupScreen(pausedPopupScreen);
			} else if (pausedPopupScreen.isRestartButtonClicked == true) {
				playScreen.restart();
				playScreen.enabled = true;
				popupScreenIndex = POPUP_SCREEN_NOTHING_INDEX;
				destroyPopupScreen(pausedPopupScreen);
			} else if (pausedPopupScreen.isHomeButtonClicked == true) {
				popupScreenIndex = POPUP_SCREEN_NOTHING_INDEX;
				destroyPopupScreen(pausedPopupScreen);
				createMainScreen(MAIN_SCREEN_START_INDEX);
				mainScreenIndex = MAIN_SCREEN_START_INDEX;
				destroyMainScreen(playScreen);
			}
			break;

		case POPUP_SCREEN_QUIT_INDEX:
			quitPopupScreen.update();
			if (isDeviceBackButtonPressed == true
					|| quitPopupScreen.isYesButtonClicked == true) {
				quitPopupScreen.enabled = false;
				playButtonSound();
				exitGame();
				// Returning skips the back-flag reset, since the activity is finishing.
				return;
			} else if (quitPopupScreen.isNoButtonClicked == true) {
				quitPopupScreen.enabled = false;
				playButtonSound();
				destroyPopupScreen(quitPopupScreen);
				popupScreenIndex = POPUP_SCREEN_NOTHING_INDEX;
				startScreen.enabled = true;
			}
			break;

		// The progress popup has no exit of its own; the score-screen section replaces it once a
		// submit flag arrives.
		case POPUP_SCREEN_PROGRESS_INDEX:
			progressPopupScreen.update();
			break;
			
		case POPUP_SCREEN_MESSAGE_INDEX:
			messagePopupScreen.update();
			if (isDeviceBackButtonPressed == true || messagePopupScreen.isOkButtonClicked == true) {
				playButtonSound();
				
				destroyMessagePopup();
				
				popupScreenIndex = POPUP_SCREEN_NOTHING_INDEX;
				// Message popups open only from the score screen, so closing one re-enables it.
				scoreScreen.enabled = true;
			}
			break;

		default:
			break;
		}

		// Any back press not acted on this update is discarded, not kept for the next one.
		isDeviceBackButtonPressed = false;
	}

	/**
	 * The main screen is drawn first so that the popup is painted over it.
	 */
	private void draw() {
		glClear(GL_DEPTH_BUFFER_BIT | GL_COLOR_BUFFER_BIT);

		switch (mainScreenIndex) {
		case MAIN_SCREEN_START_INDEX:
			startScreen.draw(this);
			break;

		case MAIN_SCREEN_CREDIT_INDEX:
			creditScreen.draw(this);
			break;

		case MAIN_SCREEN_PLAY_INDEX:
			playScreen.draw(this);
			break;

		case MAIN_SCREEN_SCORE_INDEX:
			scoreScreen.draw(this);
			break;

		default:
			break;
		}

		switch (popupScreenIndex) {
		case POPUP_SCREEN_PAUSED_INDEX:
			pausedPopupScreen.draw(this);
			break;
			
		case POPUP_SCREEN_QUIT_INDEX:
			quitPopupScreen.draw(this);
			break;
			
		case POPUP_SCREEN_PROGRESS_INDEX:
			progressPopupScreen.draw(this);
			break;
		case POPUP_SCREEN_MESSAGE_INDEX:
			messagePopupScreen.draw(this);
			break;
		default:
			break;
		}
	}

	/**
	 * The main screen still receives touches while a popup is open; update sets its enabled flag
	 * false in those cases. The progress popup gets no touches.
	 */
	public void onTouchEvent(MotionEvent event) {
		switch (mainScreenIndex) {
		case MAIN_SCREEN_START_INDEX:
			if (startScreen != null)
				startScreen.onTouchEvent(event);
			break;
		case MAIN_SCREEN_CREDIT_INDEX:
			if (creditScreen != null)
				creditScreen.onTouchEvent(event);
			break;
		case MAIN_SCREEN_PLAY_INDEX:
			if (playScreen != null)
				playScreen.onTouchEvent(event);
			break;
		case MAIN_SCREEN_SCORE_INDEX:
			if (scoreScreen != null)
				scoreScreen.onTouchEvent(event);
			break;
		default:
			break;
		}

		switch (popupScreenIndex) {
		case POPUP_SCREEN_PAUSED_INDEX:
			if (pausedPopupScreen != null)
				pausedPopupScreen.onTouchEvent(event);
			break;
			
		case POPUP_SCREEN_QUIT_INDEX:
			if (quitPopupScreen != null)
				quitPopupScreen.onTouchEvent(event);
			break;
		case POPUP_SCREEN_MESSAGE_INDEX:
			if (messagePopupScreen != null)
				messagePopupScreen.onTouchEvent(event);
			break;
		default:
			break;
		}
	}

	/**
	 * Removes the side-bar offset and divides by the scale; for example, x = 600 on 1200x1600
	 * gives (600-150)/1.667 = 270, the game centre. y needs no offset because touch y runs from
	 * the top, where the game area starts.
	 */
	public PointF getScaledTouchLocation(float x, float y) {
		float scaledX = (x - projectedScreenX) / projectionScale;
		float scaledY = y / projectionScale;
		return new PointF(scaledX, scaledY);
	}

	/**
	 * Only records the press; the next update acts on it.
	 */
	public void onBackPressed() {
		isDeviceBackButtonPressed = true;
	}

	private void exitGame() {
		scoreBoardManager.disconnect();
		((GameActivity) context).finish();
	}
	
	/**
	 * With checkWithTime false, the ad always shows. Otherwise it shows only if more than 45000 ms
	 * have passed, and a skipped call leaves the timestamp unchanged, so a game over 30 s after an
	 * ad shows nothing.
	 */
	private void showFullScreenAd(boolean checkWithTime) {
		Log.d(TAG, "showFullScreenAd");
		Long presentTime = new Date().getTime();
		if (checkWithTime == false || (presentTime - this.lastTimeOfFullScreenAd) > 45000) {
			this.lastTimeOfFullScreenAd = presentTime;
			((GameActivity) context).showInterstitial();
		}
	}

}
