/*
 * Draws the credits block as three textured quads, a logo and two name images. Each quad has its
 * own vertex buffer, and all three share one index buffer. draw handles them in order: it points
 * the attributes at that quad's buffer, builds the matrix from the shared position with a growing
 * y offset, binds that quad's texture and draws six indices. All three follow the same PointF
 * object, so changing it moves the whole block. destroy only drops the references, so draw must
 * not follow it.
 */
package com.peldedex.escapeholes.component.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.peldedex.escapeholes.GL2GameSurfaceRenderer;
import com.peldedex.escapeholes.OpenGLUtils;
import com.peldedex.escapeholes.data.TextureSource;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Class drawing the credit screen's logo and name images
 *
 */
public class CreditDetails {
	
	private final static String TAG							= "CreditDetails";	
	
	private FloatBuffer logoVertexBuffer;
	private FloatBuffer name1VertexBuffer;
	private FloatBuffer name2VertexBuffer;
	private ShortBuffer drawListBuffer;
	
	/**
	 * Public and not read anywhere in this class.
	 */
	public float height										= 1865;
	private float alpha										= 1;
	
	/**
	 * Held by reference, so it is the same object the caller passed in.
	 */
	public PointF position;
	
    /**
     * Constructor to initialize the component
     */
    public CreditDetails(GL2GameSurfaceRenderer renderer, PointF position) {   
    	
    	this.position = position;
    	
    	logoVertexBuffer = OpenGLUtils.createVertexBuffer(0.0f, 0.0f, 256, 512);  
    	name1VertexBuffer = OpenGLUtils.createVertexBuffer(0.0f, 0.0f, 1024, 512);  
    	name2VertexBuffer = OpenGLUtils.createVertexBuffer(0.0f, 0.0f, 1024, 512);
    	
        // One index buffer serves all three quads because each draw uses the same six indices.
        drawListBuffer = OpenGLUtils.createDrawListBuffer();   

    }
    
    
	/**
	 * Method that draws the object
	 */
	public void draw(GL2GameSurfaceRenderer renderer) {

        // Prepare the vertex data
        logoVertexBuffer.position(0);
        // The logo draw sets no alpha of its own, so it uses whatever value the alpha uniform
        // holds from the previous draw call.
        GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 20, logoVertexBuffer);
        logoVertexBuffer.position(3);
        GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, logoVertexBuffer);
        
        Matrix.setIdentityM(renderer.m_fIdentity, 0); 	
        Matrix.translateM(renderer.m_fIdentity, 0, -position.x, -position.y, 1.0f); 
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0); 
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0); 
        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
	    
	    // Bind the texture
	    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.creditScreenTextures[TextureSource.CREDIT_LOGO]);
	    // The sampler is set to unit 0 here without selecting the active unit; the name draws
	    // below select unit 0 explicitly.
	    GLES20.glUniform1i(renderer.iTexLoc, 0);
	    
	    
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT,drawListBuffer);

        // Prepare the vertex data
        name1VertexBuffer.position(0);
        GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 20, name1VertexBuffer);
        name1VertexBuffer.position(3);
        GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, name1VertexBuffer);


		// Prepare alpha
		GLES20.glUniform1f(renderer.iAlpha, alpha);
        
        Matrix.setIdentityM(renderer.m_fIdentity, 0); 	
        // The first name is offset 248 units (256 - 8) beyond the logo along y; with position.y =
        // 100, the y translation is -348.
        Matrix.translateM(renderer.m_fIdentity, 0, -position.x, -(position.y + 256 - 8), 1.0f); 
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0); 
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0); 
        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
	    
	    
		// Enable engine blending
		GLES20.glEnable(GLES20.GL_BLEND);
		
		// Set the active texture unit to texture unit 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
	    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.creditScreenTextures[TextureSource.CREDIT_NAME1]);
	    GLES20.glUniform1i(renderer.iTexLoc, 0);
	    
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT,drawListBuffer);


        // Prepare the vertex data
        name2VertexBuffer.position(0);
        GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 20, name2VertexBuffer);
        name2VertexBuffer.position(3);
        GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, name2VertexBuffer);

		// Prepare alpha
		GLES20.glUniform1f(renderer.iAlpha, alpha);
        
        Matrix.setIdentityM(renderer.m_fIdentity, 0); 	
        // The second name adds another 1024 units: with position.y = 100, the y translation is
        // -(100 + 248 + 1024) = -1372.
        Matrix.translateM(renderer.m_fIdentity, 0, -position.x, -(position.y + 256 - 8 + 1024), 1.0f); 
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0); 
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0); 
        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
	    
	    
		// Enable engine blending
		GLES20.glEnable(GLES20.GL_BLEND);
		
		// Set the active texture unit to texture unit 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
	    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.creditScreenTextures[TextureSource.CREDIT_NAME2]);
	    GLES20.glUniform1i(renderer.iTexLoc, 0);
	    
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT,drawListBuffer);

	}

	/**
	 * Drops the buffer references only; the textures read from the renderer's texture source are
	 * not deleted here.
	 */
	public void destroy() {
	    logoVertexBuffer = null;
	    name1VertexBuffer = null;
	    name2VertexBuffer = null;
	    drawListBuffer = null;
	}

}
