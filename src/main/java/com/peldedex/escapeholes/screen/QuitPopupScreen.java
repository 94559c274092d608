/*
 * Shows a yes/no quit dialog over a translucent cover. Taps count only on ACTION_UP while enabled,
 * and are passed in scaled coordinates to two invisible hit areas. update turns a touched area
 * into a flag. The owner must read isYesButtonClicked or isNoButtonClicked right after update,
 * because each update first resets them.
 */
package com.peldedex.escapeholes.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.peldedex.escapeholes.GL2GameSurfaceRenderer;
import com.peldedex.escapeholes.component.screen.Background;
import com.peldedex.escapeholes.component.screen.InvisibleButton;
import com.peldedex.escapeholes.data.TextureSource;

public class QuitPopupScreen extends Screen{
    private static final String TAG = "QuitPopupScreen";
  	private GL2GameSurfaceRenderer renderer;
  	
  	public boolean isYesButtonClicked = false;
  	public boolean isNoButtonClicked = false;

	public boolean enabled = false;
  	
  	private Background trBackground;
  	private Background background;
  	private InvisibleButton yesButton;
  	private InvisibleButton noButton;
  	
    public QuitPopupScreen(GL2GameSurfaceRenderer renderer){
    	this.renderer = renderer;
    	trBackground = new Background( this.renderer, new PointF(0, 0), new PointF(1024, 1024),
			this.renderer.textureSource.commonTextures[TextureSource.TRANSPARENT_COVER]);  	// transparent texture
		background = new Background( this.renderer, new PointF(30, 400), new PointF(512, 256),
				this.renderer.textureSource.quitPopupTextures[TextureSource.QUIT_POPUP_BG]);  	// background	
    	
		// The hit areas are 90 by 90 and are never drawn, so the yes and no pictures come from the
		// dialog background texture behind them.
		yesButton = new InvisibleButton(new PointF(80, 486), new PointF(90, 90));
		noButton = new InvisibleButton(new PointF(370, 486), new PointF(90, 90));
		enabled = true;
	}
    
    public void update() {
    	// Clearing the flags here means a click is reported only for the update in which its
    	// button is seen as touched.
    	isYesButtonClicked = false;
    	isNoButtonClicked = false;
    	
    	if(yesButton.getIsTouched()) {
    		isYesButtonClicked = true;
			// Disabling makes onTouchEvent ignore later taps, so the dialog takes one answer until
			// its owner sets enabled again.
			enabled = false;
			yesButton.update();
		}
		if(noButton.getIsTouched()) {
			isNoButtonClicked = true;
			enabled = false;
			noButton.update();
		}
	}
    
    public void draw(GL2GameSurfaceRenderer renderer) {
    	//enable blending
    	GLES20.glEnable(GLES20.GL_BLEND);
    	GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    	GLES20.glUniform1f(renderer.iAlpha, 1);
    	// draw transparent texture
    	trBackground.draw(renderer);
    	// draw background
    	background.draw(renderer);
    	//disable blending
        GLES20.glDisable (GLES20.GL_BLEND);
    }
    
    public void onTouchEvent(final MotionEvent event) {
    	// Press and move events are dropped; only a release is treated as a tap.
    	if(enabled && event.getAction() == MotionEvent.ACTION_UP) {
	    	PointF touchPos = renderer.getScaledTouchLocation(event.getX(), event.getY());
	    	yesButton.onTouchEvent(touchPos);
	    	noButton.onTouchEvent(touchPos);
    	}
	}
    
	@Override
	public void destroy() {
		trBackground.destroy();  	// transparent texture	
		background.destroy();  	// background			
	}
}
