/*
 * Loads PNG assets from the GameActivity's AssetManager and uploads them through
 * OpenGLUtils.LoadTexture. The resulting GL texture names are kept in public per-screen int
 * arrays, which draw code indexes with the constants below. Each load method has an unload method
 * that deletes its whole array, so a screen's textures are loaded before its components draw and
 * are unloaded afterwards. Sprite sheets are cut into one texture per cell. All GL work here needs
 * the thread that holds the GL context.
 */
package com.peldedex.escapeholes.data;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.util.Log;

import com.peldedex.escapeholes.GameActivity;
import com.peldedex.escapeholes.OpenGLUtils;

import java.io.IOException;

public class TextureSource {
	private static final String TAG = "TextureSource";

	/**
	 * Indices into commonTextures; each group of constants below indexes a different array, so
	 * equal values such as 0 do not clash.
	 */
	public static final int COMMON_BG = 0;
	public static final int BACK_BTN = 1;
	public static final int TRANSPARENT_COVER = 2;
	public static final int PROGRESS_CRCLE = 3;
	public static final int OBJECT_SOUND_BUTTON_ON = 4;
	public static final int OBJECT_SOUND_BUTTON_OFF = 5;

	public static final int START_SCREEN_BG = 0;

	public static final int CREDIT_LOGO = 0;
	public static final int CREDIT_NAME1 = 1;
	public static final int CREDIT_NAME2 = 2;

	public static final int PLAY_SCREEN_BG = 0;
	public static final int BALL = 1;
	public static final int HOLE = 2;
	public static final int BALL_SHADE = 3;
	public static final int BALL_SHADOW = 4;
	public static final int STAR = 5;
	public static final int GAME_OVER = 6;
	public static final int PAUSED_BUTTON = 7;

	public static final int SCORE_SCREEN_BG_1 = 0;
	public static final int SCORE_SCREEN_BG_2 = 1;

	public static final int MESSAGE_POPUP_BG = 0;

	public static final int QUIT_POPUP_BG = 0;

	public static final int PAUSED_POPUP_BG = 0;

	/**
	 * Array lengths match the constant counts. Slots whose load fails keep the int default 0, and
	 * unload leaves the deleted names in place until the next load overwrites them.
	 */
	public int[] commonTextures = new int[6], distanceAndStarNumTextures = new int[12],
			startScreenTextures = new int[1], creditScreenTextures = new int[3],
			playScreenTextures = new int[8], scoreScreenTextures = new int[2],
			scoreNumTextures = new int[10], pausedPopupTextures = new int[1],
			messagePopupTextures = new int[1], quitPopupTextures = new int[1],
			rewardedPopupTextures = new int[1];

	private Context context;
	private AssetManager assetManager;

	public TextureSource(Context context) {
		this.context = context;

		// The context must be a GameActivity, or this cast throws ClassCastException.
		assetManager = ((GameActivity) context).assetManager;
	}

	/**
	 * Cuts a sprite sheet, laid out as rows of columns cells of gfxDim size, into needtexture
	 * textures. Each texture is a textureDim bitmap with its cell in the top-left corner and the
	 * rest transparent.
	 */
	private void createTextureSprite(String imgUrl, int rows, int columns,
			int needtexture, int[] imgTexPtr, Point textureDim, Point gfxDim) {
		Bitmap numSprite = null;

		try {
			numSprite = BitmapFactory.decodeStream(assetManager.open(imgUrl));
		} catch (IOException e) {
			// A failed open is only logged, which leaves numSprite null for the drawing below.
			Log.e(TAG, e.getMessage());
		}
		Bitmap textureBitmap = Bitmap.createBitmap(textureDim.x, textureDim.y,
				Bitmap.Config.ARGB_8888);
		Canvas bmpCanvas = new Canvas(textureBitmap);
		Rect src, dest;

		for (int i = 0; i < needtexture; i++) {
			// One bitmap is reused for every cell, so it is cleared before each draw; without
			// this, the previous cell would show through transparent pixels.
			textureBitmap.eraseColor(0);

			// Cells are looked up row by row. For the 12-column distance sheet with 40x50 cells,
			// i=5 gives r=0 and c=5, so src is (200, 0, 240, 50). For the 10-column score sheet
			// with 70x90 cells, i=3 gives left 210.
			int r = i / columns;
			int c = i % columns;
			int left = c * gfxDim.x;
			int top = r * gfxDim.y;

			src = new Rect(left, top, left + gfxDim.x, top + gfxDim.y);
			dest = new Rect(0, 0, gfxDim.x, gfxDim.y);
			bmpCanvas.drawBitmap(numSprite, src, dest, null);

			// Each cell is uploaded before the next iteration erases the bitmap, so every cell
			// gets its own texture name.
			imgTexPtr[i] = OpenGLUtils.LoadTexture(textureBitmap, false);
		}

		// Both bitmaps are recycled once every cell is uploaded; the texture names stay in
		// imgTexPtr.
		textureBitmap.recycle();
		numSprite.recycle();
	}

	public void loadCommonTextures() {
		// All six decodes share one try, so an IOException on one asset skips the ones after it,
		// and their slots keep whatever value they held.
		try {
			commonTextures[COMMON_BG] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager
							.open("img/common/common_main_screen_bg.png")),
					true);
			commonTextures[BACK_BTN] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager
							.open("img/common/back_btn.png")), true);
			commonTextures[TRANSPARENT_COVER] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager
							.open("img/common/transparent_cover.png")), true);
			commonTextures[PROGRESS_CRCLE] = OpenGLUtils
					.LoadTexture(
							BitmapFactory.decodeStream(assetManager
									.open("img/common/progress_animation_circle.png")),
							true);
			commonTextures[OBJECT_SOUND_BUTTON_ON] = OpenGLUtils
					.LoadTexture(
							BitmapFactory.decodeStream(assetManager
									.open("img/common/object_sound_button_on.png")),
							true);
			commonTextures[OBJECT_SOUND_BUTTON_OFF] = OpenGLUtils
					.LoadTexture(
							BitmapFactory.decodeStream(assetManager
									.open("img/common/object_sound_button_off.png")),
							true);
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}

		// Runs whether or not the try above succeeded: 12 cells of 40x50 go into 64x64 textures
		// that fill distanceAndStarNumTextures.
		createTextureSprite("img/common/distance_star_num_sprite.png", 1, 12,
				12, distanceAndStarNumTextures, new Point(64, 64), new Point(
						40, 50));
	}

	public void unloadCommonTextures() {
		// GL silently ignores the name 0, so slots that were never loaded do not disturb the
		// delete.
		GLES20.glDeleteTextures(commonTextures.length, commonTextures, 0);
		GLES20.glDeleteTextures(distanceAndStarNumTextures.length,
				distanceAndStarNumTextures, 0);
	}

	public void loadStartScreenTextures() {
		try {
			startScreenTextures[START_SCREEN_BG] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager
							.open("img/start_screen/start_screen_bg.png")),
					true);
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}
	}

	public void unloadStartScreenTextures() {
		GLES20.glDeleteTextures(startScreenTextures.length, startScreenTextures,
				0);
	}

	public void loadCreditScreenTextures() {
		try {
			creditScreenTextures[CREDIT_LOGO] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager
							.open("img/credit_screen/credit_logo.png")), true);
			creditScreenTextures[CREDIT_NAME1] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager
							.open("img/credit_screen/credit_name1.png")), true);
			creditScreenTextures[CREDIT_NAME2] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager
							.open("img/credit_screen/credit_name2.png")), true);
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}
	}

	public void unloadCreditScreenTextures() {
		GLES20.glDeleteTextures(creditScreenTextures.length,
				creditScreenTextures, 0);
	}

	/**
	 * As in loadCommonTextures, the first failing asset skips the rest of the eight, and their
	 * slots keep their earlier values.
	 */
	public void loadPlayScreenTextures() {
		try {
			playScreenTextures[PLAY_SCREEN_BG] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager
							.open("img/play_screen/play_screen_bg.png")), true);
			playScreenTextures[BALL] = OpenGLUtils
					.LoadTexture(
							BitmapFactory.decodeStream(assetManager
									.open("img/play_screen/ball.png")), true);
			playScreenTextures[HOLE] = OpenGLUtils
					.LoadTexture(
							BitmapFactory.decodeStream(assetManager
									.open("img/play_screen/hole.png")), true);
			playScreenTextures[BALL_SHADE] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager
							.open("img/play_screen/ball_shade.png")), true);
			playScreenTextures[BALL_SHADOW] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager
							.open("img/play_screen/ball_shadow.png")), true);
			playScreenTextures[STAR] = OpenGLUtils
					.LoadTexture(
							BitmapFactory.decodeStream(assetManager
									.open("img/play_screen/star.png")), true);
			playScreenTextures[GAME_OVER] = OpenGLUtils
					.LoadTexture(
							BitmapFactory.decodeStream(assetManager
									.open("img/play_screen/game_over.png")),
							true);
			playScreenTextures[PAUSED_BUTTON] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager
							.open("img/play_screen/pause_btn.png")), true);
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}
	}

	public void unloadPlayScreenTextures() {
		GLES20.glDeleteTextures(playScreenTextures.length, playScreenTextures,
				0);
	}

	public void loadScoreScreenTextures() {
		try {
			scoreScreenTextures[SCORE_SCREEN_BG_1] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager
							.open("img/score_screen/score_screen_bg_1.png")),
					true);
			scoreScreenTextures[SCORE_SCREEN_BG_2] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager
							.open("img/score_screen/score_screen_bg_2.png")),
					true);
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}

		// Ten cells of 70x90 go into 128x128 textures that fill scoreNumTextures; this runs even
		// if the backgrounds failed to load.
		createTextureSprite("img/score_screen/score_num_sprite.png", 1, 10, 10,
				scoreNumTextures, new Point(128, 128), new Point(70, 90));
	}

	/**
	 * Deletes the sprite textures as well, since loadScoreScreenTextures creates them.
	 */
	public void unloadScoreScreenTextures() {
		GLES20.glDeleteTextures(scoreScreenTextures.length, scoreScreenTextures,
				0);
		GLES20.glDeleteTextures(scoreNumTextures.length, scoreNumTextures, 0);
	}

	/**
	 * Each popup loader fills a single slot, at index 0 of its own array.
	 */
	public void loadPausedPopupTextures() {
		try {
			pausedPopupTextures[PAUSED_POPUP_BG] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager
							.open("img/paused_popup/paused_popup_bg.png")),
					true);
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}
	}

	public void unloadPausedPopupTextures() {
		GLES20.glDeleteTextures(pausedPopupTextures.length, pausedPopupTextures,
				0);
	}

	public void loadMessagePopupTextures() {
		try {
			messagePopupTextures[MESSAGE_POPUP_BG] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager
							.open("img/message_popup/message_popup_bg.png")),
					true);
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}
	}

	public void unloadMessagePopupTextures() {
		GLES20.glDeleteTextures(messagePopupTextures.length,
				messagePopupTextures, 0);
	}

	public void loadQuitPopupTextures() {
		try {
			quitPopupTextures[QUIT_POPUP_BG] = OpenGLUtils.LoadTexture(
					BitmapFactory.decodeStream(assetManager
							.open("img/quit_popup/quit_popup_bg.png")), true);
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}
	}

	public void unloadQuitPopupTextures() {
		GLES20.glDeleteTextures(quitPopupTextures.length, quitPopupTextures, 0);
	}

}
