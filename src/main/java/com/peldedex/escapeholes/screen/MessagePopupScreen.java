/*
 * Shows a modal message box made of a full-screen cover, a popup panel and one text line, with an
 * undrawn tap region acting as the OK button. onTouchEvent passes only finger-up positions, scaled
 * to game coordinates, to that region. The next update turns a hit into the isOkButtonClicked flag
 * and stops accepting touches.
 */
package com.peldedex.escapeholes.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.peldedex.escapeholes.GL2GameSurfaceRenderer;
import com.peldedex.escapeholes.component.screen.Background;
import com.peldedex.escapeholes.component.screen.InvisibleButton;
import com.peldedex.escapeholes.component.screen.MessageText;
import com.peldedex.escapeholes.data.TextureSource;

public class MessagePopupScreen extends Screen
{
	private static final String	TAG	= "MessagePopupScreen";

	/**
	 * True only for the update in which the OK region reported a touch; reset at the start of each
	 * update.
	 */
	public boolean				isOkButtonClicked	= false;
	/**
	 * This screen gates input with its own flag rather than enabled; it is set false after OK so
	 * that later taps are ignored.
	 */
	public boolean				touchEnabled		= false;
	
	private GL2GameSurfaceRenderer	renderer;
	
	private Background			trBackground;
	private Background			background;
	private MessageText			msText;
	private InvisibleButton		okButton;

	public MessagePopupScreen(GL2GameSurfaceRenderer renderer, String msg)
	{
		this.renderer = renderer;

		//Background
		trBackground = new Background(renderer, new PointF(0.0f, 0.0f), new PointF(1024.0f, 1024.0f), renderer.textureSource.commonTextures[TextureSource.TRANSPARENT_COVER]);
		background = new Background(renderer, new PointF(45.0f, 398.0f), new PointF(512.0f, 256.0f), renderer.textureSource.messagePopupTextures[TextureSource.MESSAGE_POPUP_BG]);

		//Text If Needed
		msText = new MessageText(renderer, 70.0f, 350.0f, msg);
		
		//Buttons
		okButton = new InvisibleButton(new PointF(358.0f, 484.0f), new PointF(90.0f, 90.0f));
		
		touchEnabled = true;
	}
	
	public void update()
	{
		isOkButtonClicked = false;
		if (okButton.getIsTouched())
		{
			isOkButtonClicked = true;
			touchEnabled = false;
			okButton.update();
		}
	}

	public void draw(GL2GameSurfaceRenderer renderer)
	{
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glUniform1f(renderer.iAlpha, 1.0f);
		
		//Draw Background
		trBackground.draw(renderer);
		// The cover is drawn first so the panel and text sit on top of it; the OK region has
		// nothing to draw.
		background.draw(renderer);
		
		//Draw MessageText
		msText.draw(renderer);
		
		GLES20.glDisable(GLES20.GL_BLEND); 
	}

	public void onTouchEvent(MotionEvent event)
	{
		if(touchEnabled)
		{
			// Only ACTION_UP counts, so a tap registers when the finger lifts.
			if (event.getAction() == MotionEvent.ACTION_UP)
			{
				PointF touchPos = renderer.getScaledTouchLocation(event.getX(), event.getY());
				okButton.onTouchEvent(touchPos);
			}
		}
	}

	@Override
	public void destroy()
	{
		trBackground.destroy();
		background.destroy();
		msText.destroy();
	}
	
}
