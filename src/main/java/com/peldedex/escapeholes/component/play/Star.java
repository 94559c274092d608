/*
 * Draws a spinning star quad and runs a shrink-and-spin vanish animation. Until vanish is called,
 * each update turns the star 5 degrees. vanish builds a tween from 1 to 0, after which each update
 * copies the tween value into scale and turns the star 25 degrees. When the tween finishes it is
 * dropped and vanished becomes true; vanishing stays true, so later updates change nothing. draw
 * rotates the quad by angleDegree around its local origin and scales it by scale.
 */
package com.peldedex.escapeholes.component.play;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.peldedex.escapeholes.GL2GameSurfaceRenderer;
import com.peldedex.escapeholes.OpenGLUtils;
import com.peldedex.escapeholes.data.TextureSource;
import com.peldedex.escapeholes.utils.Tween;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Star {

	public static final float RADIUS						= 25;
	
	private final static String TAG							= "Star";	
	
	private FloatBuffer vertexBuffer;
	private ShortBuffer drawListBuffer;

    public float x											= 0;
    public float y											= 0;
    
    private Tween vanishingTween;
    /**
     * Accumulated on every update and never wrapped; at 5 degrees per update, 72 updates make one
     * full turn.
     */
    private float angleDegree								= 0;
    private float alpha										= 1;
    private float scale										= 1;
    
    /**
     * vanishing marks the animation as started and vanished marks it as done; both are public and
     * only ever set to true here.
     */
    public boolean vanishing								= false;
    public boolean vanished									= false;
    
    /**
     * Constructor to initialize the component
     */
    public Star(GL2GameSurfaceRenderer renderer, float x, float y) {
    	this.x = x;
    	this.y = y;
        init(renderer);
    }
    
    /**
     * Method that initializes the match data
     */
    public void init(GL2GameSurfaceRenderer renderer) {  

    	
    	vertexBuffer = OpenGLUtils.createVertexBuffer(-32.0f, -32.0f, 32.0f, 32.0f);  
        drawListBuffer = OpenGLUtils.createDrawListBuffer();   
    	
    }
    
    /**
     * Sets the scale
     */
    public void setScale(float value) {
    	scale = value;
    }
    
    /**
     * Sets the alpha
     */
    public void setAlpha(float value) {
    	alpha = value;
    }
    
    public void vanish() {
    	vanishing = true;
    	
    	float[] startPositions = { 1 };
    	float[] endPositions = { 0 };
    			
    	// Calling vanish again replaces any running tween, which restarts scale from 1.
    	vanishingTween = new Tween(startPositions, endPositions, 100, 1);
    }
    
    public void update() {
    	
    	if (vanishing) {
        	if (vanishingTween != null) {
        		// Updating the tween
        		vanishingTween.update();
        		
        		// Setting the updated value
        		scale =  vanishingTween.positions[0];
        		
        		// Spins faster while vanishing: 25 degrees per update instead of 5.
        		angleDegree += 25;
        		
        		if (vanishingTween.isMotionFinished) {
        			// Dropping the tween keeps the branch above from touching scale or angle
        			// again, so the star stays at the last tween value.
        			vanishingTween = null;
        			vanished = true;
        		}
        	}
    	} else {
    		angleDegree += 5;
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
        Matrix.translateM(renderer.m_fIdentity, 0, -x, -y, 1.0f); 
        // The rotation follows the translation in the model matrix, so the star turns about its
        // own origin rather than the world origin.
        Matrix.rotateM(renderer.m_fIdentity, 0, angleDegree, 0, 0, 1);
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0); 
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0); 
        Matrix.scaleM(renderer.m_fVPMatrix, 0, scale, scale, 0);  
        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
	    
	    // Bind the texture
	    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.playScreenTextures[TextureSource.STAR]);
	    GLES20.glUniform1i(renderer.iTexLoc, 0);
	    
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT,drawListBuffer);

	}   
    
}
