/*
 * Draws one textured quad as a screen background. The constructor keeps the given texture id and
 * PointF and builds the vertex and index buffers. draw translates by the negated position and
 * draws with that texture. destroy releases the buffer references, so draw cannot run after it.
 */
package com.peldedex.escapeholes.component.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.peldedex.escapeholes.GL2GameSurfaceRenderer;
import com.peldedex.escapeholes.OpenGLUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Class representing a textured background image
 *
 */
public class Background {
	
	private final static String TAG							= "Background";	
	
	private ShortBuffer drawListBuffer;
	private FloatBuffer vertexBuffer;
	
	public PointF position									= new PointF();
	private int textureID;
	private float alpha										= 1;

    /**
     * Constructor to initialize the component
     */
    public Background(GL2GameSurfaceRenderer renderer, PointF position, PointF size, int texture) {   
    	
    	textureID = texture;
    	// Stores the caller's PointF by reference and replaces the default instance, so later
    	// changes to that object move the background.
    	this.position = position;
    	
    	// size.y is passed before size.x; for a size of (480, 800) the call becomes (-1, -1, 799,
    	// 479).
    	vertexBuffer = OpenGLUtils.createVertexBuffer(-1.0f, -1.0f, size.y - 1, size.x - 1);  
        drawListBuffer = OpenGLUtils.createDrawListBuffer();   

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
        // Negated position, so the model matrix moves by (-position.x, -position.y) and by 1 along
        // z.
        Matrix.translateM(renderer.m_fIdentity, 0, -position.x, -position.y, 1.0f); 
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0); 
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0); 
        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
	    
	    // Bind the texture
	    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureID);
	    GLES20.glUniform1i(renderer.iTexLoc, 0);

		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT,drawListBuffer);


	}

	public void destroy() {
	    vertexBuffer = null;
	    drawListBuffer = null;
	}

}
