/*
 * Draws a single textured quad for the game-over image and grows it in with a tween. The
 * constructor builds the quad buffers through init and then creates a tween that runs from 0 to 1.
 * Each update advances the tween and copies its value into scale, which draw uses when it builds
 * the matrix. isComplete flips to true once the tween reports its motion finished. draw writes
 * into the renderer's shared matrix arrays, so it has to run in sequence with other components'
 * draws, and not after destroy, which nulls the buffers.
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

public class GameOverBoard {

	public static final int DIR_UP							= 0;
	public static final int DIR_DOWN					   	= 1;

	private final static String TAG							= "GameOverBoard";	
	
	private FloatBuffer vertexBuffer;
	private ShortBuffer drawListBuffer;

	    
    private int[] itextIDs									= new int[1];	
    public float x											= 0;
    public float y											= 0;
    /**
     * Starts at 2, but the first update overwrites it with the tween value, so this value only
     * shows if draw runs before any update.
     */
    private float scale										= 2;
    private float alpha										= 1;
    
    
    /**
     * Public; set only in update and never cleared in this class.
     */
    public boolean isComplete								= false;
    
    private Tween tween;
    
    /**
     * Constructor to initialize the component
     */
    public GameOverBoard(GL2GameSurfaceRenderer renderer, float fX, float fY) {
    	
    	
        init(renderer, fX, fY);
        
        // Configuring the tween	
    	float[] startPositions = { 0.0f };
    	float[] endPositions = { 1.0f };
    			
    	// Created after init so that update finds a non-null tween from the first call; its values
    	// run from the 0 in startPositions to the 1 in endPositions.
    	tween = new Tween(startPositions, endPositions, 500, 5);
        
    }

    /**
     * Method that initializes the match data
     */
    public void init(GL2GameSurfaceRenderer renderer, float fX, float fY) {  
    	x													= fX;
    	y													= fY;
    	
    	vertexBuffer										= OpenGLUtils.createVertexBuffer(-64.0f, -256.0f, 64.0f, 256.0f);  
        
    	drawListBuffer										= OpenGLUtils.createDrawListBuffer();   
    	
    }
    
    /**
    * Method that updates the logic of the component
    */
    public void update() {
    	
    	if (tween != null) {
    		// Updating the tween
    		tween.update();
    		
    		// Setting the updated values
    		scale =  tween.positions[0];
    		if (tween.isMotionFinished) isComplete = true;
    	}
    	
    	
    }
    
	/**
	 * Method that draws the object
	 */
	public void draw(GL2GameSurfaceRenderer renderer) {
		
        // Prepare the triangle data
        GLES20.glUniform1f(renderer.iAlpha, alpha);
        vertexBuffer.position(0);
        // Vertices are interleaved at 5 floats (20 bytes) each: 3 position floats, then 2 texture
        // coordinates starting at float index 3, which is why the buffer is repositioned between
        // the two pointer calls.
        GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 20, vertexBuffer);
        vertexBuffer.position(3);
        GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, vertexBuffer);
        
        Matrix.setIdentityM(renderer.m_fIdentity, 0); 	
        Matrix.translateM(renderer.m_fIdentity, 0, -x, -y, 1.0f); 
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0); 
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0); 
        // scaleM multiplies on the right, so the scale acts in the quad's local space before the
        // translation and the quad grows around its own origin; the z factor of 0 flattens depth.
        Matrix.scaleM(renderer.m_fVPMatrix, 0, scale, scale, 0);  
        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
	    
	    // Bind the texture
	    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.playScreenTextures[TextureSource.GAME_OVER]);
	    // The sampler reads texture unit 0; this method binds on whichever unit is currently
	    // active and does not select one itself.
	    GLES20.glUniform1i(renderer.iTexLoc, 0);
	    
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT,drawListBuffer);

	}

	/**
	 * Method that destroys all allocated data
	 */
    public void destroy() {
    	
    	GLES20.glDeleteTextures(1, itextIDs, 0);

	    vertexBuffer = null;
	    drawListBuffer = null;
	    itextIDs = null;
	    
    }
    
}
