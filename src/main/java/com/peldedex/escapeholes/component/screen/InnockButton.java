/*
 * Draws a textured button and turns a finger lift inside its rectangle into a touched flag that
 * lasts one update. onTouchEvent sets the flag for an ACTION_UP that lands strictly inside
 * x..x+width and y..y+height. getIsTouched reports the flag and update clears it, so the flag has
 * to be read after touch events are delivered and before the next update. The drawn size comes
 * from the texture dimensions given to the constructor, separately from the width and height used
 * for hit testing.
 */
package com.peldedex.escapeholes.component.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Bundle;
import android.view.MotionEvent;

import com.peldedex.escapeholes.GL2GameSurfaceRenderer;
import com.peldedex.escapeholes.OpenGLUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Class representing a button object with image
 * and touch events
 *
 */
public class InnockButton {
	
	private final static String TAG							= "InnockButton";	
	
	private FloatBuffer vertexBuffer;
	private ShortBuffer drawListBuffer;
	
	private int texture;
	
    public float x											= 0;
    public float y											= 0;
    public float width										= 0;
    public float height										= 0;
    
    private boolean isTouched								= false;
    
	private float alpha										= 1;
    
    /**
     * Constructor to initialize the component
     */
    public InnockButton(GL2GameSurfaceRenderer renderer, float x, float y, float width, float height, int texture, float textureWidth, float textureHeight) {
    	this.x = x;
    	this.y = y;
    	this.width = width;
    	this.height = height;
    	
    	this.texture = texture;
        // Height is passed before width; a 256 by 128 texture gives (-1, -1, 127, 255).
        vertexBuffer = OpenGLUtils.createVertexBuffer(-1.0f, -1.0f, textureHeight - 1, textureWidth - 1);  
        drawListBuffer = OpenGLUtils.createDrawListBuffer();   
    	
        // init is empty, so all setup happens in the lines above.
        init(renderer);
    }
    
    /**
     * Method that initializes the match data
     */
    public void init(GL2GameSurfaceRenderer renderer) {  
    	
    }
    
    /**
     * Returns relevant data as a bundle
     */
    public Bundle getDataBundle() {
    	Bundle extras = new Bundle();
    	return extras;
    }
    
    /**
     * Sets the alpha
     */
    public void setAlpha(float value) {
    	alpha = value;
    }
    
    /**
     * Returns is is touched
     */
    public boolean getIsTouched() {
    	return isTouched;
    }
    
    /**
     * Method that updates the logic of the component
     */
    public void update() {
    	// Clearing here means a touch lasts only until the next update.
    	isTouched = false;
    }
    
    /**
     * Method that updates the touch events of the component
     */
    public void onTouchEvent(int action, PointF location) {
    	// Only ACTION_UP is handled; down and move events leave the flag unchanged.
    	switch (action) {
    	case MotionEvent.ACTION_UP:
        	// The strict comparisons exclude the edges: with x = 100 and width = 200, a touch at
        	// 100 or 300 misses and one at 101 hits.
        	if (location.x > x && 
	    		location.x < x + width &&
	    		location.y > y &&
	    		location.y < y + height) {
           		isTouched = true;
    		}
    	}
    }

	/**
	 * Method that draws the object
	 */
	public void draw(GL2GameSurfaceRenderer renderer) {
		

        // Prepare the triangle data
        GLES20.glUniform1f(renderer.iAlpha, alpha);
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 20, vertexBuffer);
        vertexBuffer.position(3);
        GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, vertexBuffer);
        
        Matrix.setIdentityM(renderer.m_fIdentity, 0); 	
        // The translation uses the negated x and y, the same values the hit test compares against.
        Matrix.translateM(renderer.m_fIdentity, 0, -x, -y, 1.0f); 
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0); 
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0); 
        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
	    
	    // Bind the texture
	    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
	    // The sampler is set to unit 0 without selecting the active unit in this method.
	    GLES20.glUniform1i(renderer.iTexLoc, 0);

		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT,drawListBuffer);


	}

    
}
