/*
 * Shows a popup over the game with a full-screen transparent cover, a popup image and two
 * invisible tap areas for OK and Cancel. onTouchEvent passes each scaled finger-up position to
 * both tap areas while the popup is enabled. update then reads whether either area was touched,
 * raises the matching click flag and disables the popup. draw renders only the two backgrounds,
 * since the tap areas have no image.
 */
package com.peldedex.escapeholes.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.peldedex.escapeholes.GL2GameSurfaceRenderer;
import com.peldedex.escapeholes.component.screen.Background;
import com.peldedex.escapeholes.component.screen.InvisibleButton;
import com.peldedex.escapeholes.data.TextureSource;

public class RewardedPopupScreen extends Screen {

	private static final String TAG = "RewardedPopupScreen";

	/**
	 * The click flags are cleared at the start of every update, so a caller must read them after
	 * update and before the next call.
	 */
	public boolean
		isOkButtonClicked = false,
		isCancelButtonClicked = false,
		enabled = false;

	private GL2GameSurfaceRenderer renderer;
	private Background
		background,
		trBackground;
	private InvisibleButton
		okButton,
		cancelButton;

	//===============================================================
	public RewardedPopupScreen(GL2GameSurfaceRenderer renderer) {
		this.renderer = renderer;

		// The cover spans 1024 by 1024 and is drawn before the popup image, so it sits behind it.
		trBackground = new Background(renderer, new PointF(0, 0), new PointF(1024, 1024), renderer.textureSource.commonTextures[TextureSource.TRANSPARENT_COVER]);
		background = new Background(renderer, new PointF(31, 342), new PointF(512, 512), renderer.textureSource.rewardedPopupTextures[0]);

		// Both tap areas share y 571 and height 70: OK spans x 380 to 482 and Cancel spans x 58 to
		// 248.
		okButton = new InvisibleButton(new PointF(380, 571), new PointF(102, 70));
		cancelButton = new InvisibleButton(new PointF(58, 571), new PointF(190, 70));

		enabled = true;
	}

	//===============================================================
	public void update() {
		isOkButtonClicked = false;
		isCancelButtonClicked = false;

		if (okButton.getIsTouched()) {
			isOkButtonClicked = true;
			enabled = false;

			okButton.update();
		}

		if (cancelButton.getIsTouched()) {
			isCancelButtonClicked = true;
			enabled = false;

			cancelButton.update();
		}
	}

	//===============================================================
	public void draw(GL2GameSurfaceRenderer renderer) {
		// Enabling transparency
		GLES20.glEnable(GLES20.GL_BLEND);

		// Set the active texture unit to texture unit 0.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

		// Alpha
		GLES20.glUniform1f(renderer.iAlpha, 1.0f);

		// Drawing background
		trBackground.draw(renderer);
		background.draw(renderer);

		// Disabling transparency
		GLES20.glDisable(GLES20.GL_BLEND);
	}

	//===============================================================
	public void onTouchEvent(MotionEvent event) {
		// Once a tap area has been read in update, enabled is false and later touches are ignored.
		if (enabled) {
			// action up
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// converting screen touch coordinates to opengl coordinates
				PointF touchPos = renderer.getScaledTouchLocation(event.getX(), event.getY());

				okButton.onTouchEvent(touchPos);
				cancelButton.onTouchEvent(touchPos);
			}
		}
	}

	//===============================================================
	@Override
	public void destroy() {
		trBackground.destroy();
		background.destroy();
	}
}
