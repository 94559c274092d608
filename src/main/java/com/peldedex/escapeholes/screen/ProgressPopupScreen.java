/*
 * Shows a waiting overlay: a translucent cover with a progress animation centred at 270,480 on
 * top. The owner calls update each frame to advance the animation, draw to paint it, and destroy
 * to release both parts.
 */
package com.peldedex.escapeholes.screen;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.peldedex.escapeholes.GL2GameSurfaceRenderer;
import com.peldedex.escapeholes.component.screen.Background;
import com.peldedex.escapeholes.component.screen.ProgressAnimation;
import com.peldedex.escapeholes.data.TextureSource;

public class ProgressPopupScreen extends Screen{
    private static final String TAG = "ProgressPopupScreen";
  	public boolean enabled = false;
  	
    private ProgressAnimation prAni;
    private Background trBackground;
  	
    public ProgressPopupScreen(GL2GameSurfaceRenderer renderer){
    	// The cover is placed at the origin, 1024 by 1024, so it lies under the animation and dims
    	// whatever was drawn before it.
    	trBackground = new Background( renderer, new PointF(0, 0), new PointF(1024, 1024),
			renderer.textureSource.commonTextures[TextureSource.TRANSPARENT_COVER]);    // transparent texture	
    	
    	// progress animation			
		prAni = new ProgressAnimation(renderer, new PointF(270, 480));
		enabled = true;
	}
    
    /**
     * Only the animation advances; the popup has no touch handling, so its owner decides when to
     * close it.
     */
    public void update() {
    	prAni.update();
	}
    
    public void draw(GL2GameSurfaceRenderer renderer) {
    	//enable blending
    	GLES20.glEnable(GLES20.GL_BLEND);
    	GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    	// The alpha uniform is GL program state that persists between draws, so it is set to 1 so
    	// that both parts draw fully opaque.
    	GLES20.glUniform1f(renderer.iAlpha, 1);
    	// draw transparent texture
    	trBackground.draw(renderer);
    	// draw progress animation
    	prAni.draw(renderer);
    	//disable blending
        GLES20.glDisable (GLES20.GL_BLEND);
    }
    
	@Override
	public void destroy() {
		trBackground.destroy();
		prAni.destroy();
	}
}
