/*
 * Shows the pause menu over the game: a full-screen cover, a panel, three undrawn tap regions for
 * resume, restart and home, and a drawn on/off toggle for object sound. Finger-up positions go to
 * all four controls, and the following update checks them in a fixed priority and raises at most
 * one result flag for the caller to read that frame. Choosing resume, restart or home disables
 * further touches. The sound toggle stays live and saves its new state through the renderer's data
 * source.
 */
package com.peldedex.escapeholes.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.util.Log;
import android.view.MotionEvent;

import com.peldedex.escapeholes.GL2GameSurfaceRenderer;
import com.peldedex.escapeholes.component.screen.Background;
import com.peldedex.escapeholes.component.screen.InvisibleButton;
import com.peldedex.escapeholes.component.screen.OnOffButton;
import com.peldedex.escapeholes.data.TextureSource;

public class PausedPopupScreen extends Screen
{
	private static final String	TAG	= "PausedPopupScreen";

	public boolean				isResumeButtonClicked	= false;
	public boolean				isRestartButtonClicked	= false;
	public boolean				isHomeButtonClicked		= false;
	/**
	 * This declaration hides any enabled field inherited from Screen, so only this copy gates
	 * onTouchEvent here.
	 */
	public boolean				enabled					= false;

	private GL2GameSurfaceRenderer	renderer;
	
	private Background			trBackground;
	private Background			background;
	private InvisibleButton		resumeButton;
	private InvisibleButton		restartButton;
	private InvisibleButton		homeButton;

	private OnOffButton			objectSoundButton;

	public PausedPopupScreen(GL2GameSurfaceRenderer renderer)
	{
		this.renderer = renderer;

		//Background
		trBackground = new Background(renderer, new PointF(0.0f, 0.0f), new PointF(1024.0f, 1024.0f), renderer.textureSource.commonTextures[TextureSource.TRANSPARENT_COVER]);
		background = new Background(renderer, new PointF(27.0f, 365.0f), new PointF(512.0f, 256.0f), renderer.textureSource.pausedPopupTextures[TextureSource.PAUSED_POPUP_BG]);

		//Buttons
		resumeButton = new InvisibleButton(new PointF(212.0f, 442.0f), new PointF(110.0f, 110.0f));
		restartButton = new InvisibleButton(new PointF(64.0f, 464.0f), new PointF(100.0f, 100.0f));
		homeButton = new InvisibleButton(new PointF(374.0f, 464.0f), new PointF(100.0f, 100.0f));

		objectSoundButton = new OnOffButton(renderer, OnOffButton.TYPE_SMALL, new PointF(425.0f, 379.0f), renderer.dataSource.getIsObjectSoundOn(), renderer.textureSource.commonTextures[TextureSource.OBJECT_SOUND_BUTTON_ON], renderer.textureSource.commonTextures[TextureSource.OBJECT_SOUND_BUTTON_OFF]);

		enabled = true;
	}

	public void update()
	{
		// All three flags are reset each update, so a click is reported for one frame only.
		isResumeButtonClicked = false;
		isRestartButtonClicked = false;
		isHomeButtonClicked = false;

		// The else-if chain handles at most one control per update, in the order resume, restart,
		// home, sound; resume is the only choice that plays no click sound.
		if (resumeButton.getIsTouched())
		{
			isResumeButtonClicked = true;
			enabled = false;
			resumeButton.update();
		}
		else if (restartButton.getIsTouched())
		{
			playButtonSound();
			isRestartButtonClicked = true;
			enabled = false;
			restartButton.update();
		}
		else if (homeButton.getIsTouched())
		{
			playButtonSound();
			isHomeButtonClicked = true;
			enabled = false;
			homeButton.update();
		}
		else if (objectSoundButton.getIsStateChanged())
		{
			objectSoundButton.update();
			playButtonSound();
			// The toggle saves its new state at once and leaves enabled on, so the menu stays
			// open.
			renderer.dataSource.setIsObjectSoundOn(objectSoundButton.getIsOn());
		}
		
	}

	private void playButtonSound()
	{
		renderer.soundManager.playSound(renderer.soundManager.buttonSoundID, false, 1.0f);
	}

	public void draw(GL2GameSurfaceRenderer renderer)
	{
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glUniform1f(renderer.iAlpha, 1.0f); 
		
		//Draw Background
		trBackground.draw(renderer);
		background.draw(renderer);
		
		//Draw Buttons
		objectSoundButton.draw(renderer);
		
		GLES20.glDisable(GLES20.GL_BLEND);
	}

	public void onTouchEvent(MotionEvent event)
	{
		Log.d(TAG, "onTouchEvent");
		
		if (enabled==true && event.getAction() == MotionEvent.ACTION_UP)
		{
			// Each control does its own hit test on the same scaled point.
			PointF touchPos = renderer.getScaledTouchLocation(event.getX(), event.getY());
			resumeButton.onTouchEvent(touchPos);
			restartButton.onTouchEvent(touchPos);
			homeButton.onTouchEvent(touchPos);
			objectSoundButton.onTouchEvent(touchPos);
		}
	}

	@Override
	public void destroy()
	{
		trBackground.destroy();
		background.destroy();
		objectSoundButton.destroy();
	}
}
