/*
 * Draws a hole as a textured quad at x, y with settable scale and alpha. The coordinate
 * constructor stores the position and builds the buffers through init. The Bundle constructor does
 * neither, so init must be called on such an instance before draw, or the buffers are still null.
 * update does nothing, and getDataBundle returns an empty Bundle.
 */
package com.peldedex.escapeholes.component.play;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Bundle;

import com.peldedex.escapeholes.GL2GameSurfaceRenderer;
import com.peldedex.escapeholes.OpenGLUtils;
import com.peldedex.escapeholes.data.TextureSource;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Hole {

	public static final float WIDTH							= 110;
	/**
	 * Derived as WIDTH / 2, so 55.
	 */
	public static final float RADIUS						= WIDTH / 2;
	
	private final static String TAG							= "Hole";	
	
	private FloatBuffer vertexBuffer;
	private ShortBuffer drawListBuffer;

    public float x											= 0;
    public float y											= 0;
    
    private float alpha										= 1;
    private float scale										= 1;
    
    /**
     * Constructor to initialize the component
     */
    public Hole(GL2GameSurfaceRenderer renderer, float x, float y) {
    	this.x = x;
    	this.y = y;
        init(renderer);
    }

    /**
     * Leaves x and y at 0 and the buffers unset; extras is not read.
     */
    public Hole(GL2GameSurfaceRenderer renderer, Bundle extras) {
    	 
    }
    
    /**
     * Method that initializes the match data
     */
    public void init(GL2GameSurfaceRenderer renderer) {  

    	
    	vertexBuffer = OpenGLUtils.createVertexBuffer(-64.0f, -64.0f, 64.0f, 64.0f);  
        drawListBuffer = OpenGLUtils.createDrawListBuffer();   
    	
    }
    
    /**
     * Returns relevant data as a bundle
     */
    public Bundle getDataBundle() {
    	// A new, empty Bundle is created on every call.
    	Bundle extras = new Bundle();
    	return extras;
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
    
    public void update() {
    	
    }
    
	/**
	 * Method that draws the object
	 */
	public void draw(GL2GameSurfaceRenderer renderer) {
		
        // Prepare the triangle data
        GLES20.glUniform1f(renderer.iAlpha, alpha);
        vertexBuffer.position(0);
        // Same interleaved 20-byte stride: position floats 0 to 2, texture coordinates from float
        // 3.
        GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 20, vertexBuffer);
        vertexBuffer.position(3);
        GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, vertexBuffer);
        
        Matrix.setIdentityM(renderer.m_fIdentity, 0); 	
        // Coordinates are negated before the translation, so the model matrix moves by (-x, -y)
        // and by 1 along z.
        Matrix.translateM(renderer.m_fIdentity, 0, -x, -y, 1.0f); 
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0); 
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0); 
        // Applied after the projection multiply but on the right, so the scale acts around the
        // quad's local origin before the translation.
        Matrix.scaleM(renderer.m_fVPMatrix, 0, scale, scale, 0);  
        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
	    
	    // Bind the texture
	    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.playScreenTextures[TextureSource.HOLE]);
	    // The sampler is set to unit 0 while the bind above uses whichever unit is active.
	    GLES20.glUniform1i(renderer.iTexLoc, 0);
	    
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT,drawListBuffer);

	}

	
    
}
