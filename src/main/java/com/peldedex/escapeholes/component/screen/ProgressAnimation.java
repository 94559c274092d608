/*
 * Draws a spinning progress indicator: a 64-unit textured quad, moved to position and rotated by
 * an angle that update advances. The texture is the shared progress circle from the renderer's
 * TextureSource, so loadCommonTextures must have run first. destroy leaves that texture for
 * TextureSource to delete.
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

public class ProgressAnimation {
	private static final String TAG = "ProgressAnimation";

	public PointF position = new PointF();

	private ShortBuffer drawListBuffer;
	private FloatBuffer vertexBuffer;

	private int[] itextIDs = new int[1];

	/**
	 * Grows by 10 on each update without wrapping, so 36 updates make a full turn.
	 */
	private float angleInDegree = 0.0f;

	public ProgressAnimation(GL2GameSurfaceRenderer arg_GLRenderer,
			PointF position) {
		this.position = position;

		// Corners are passed as (-32,-32) and (32,32) around the origin, so the rotation in draw
		// turns the quad about its own middle.
		vertexBuffer = OpenGLUtils.createVertexBuffer(-64 / 2, -64 / 2, 64 / 2,
				64 / 2);
		drawListBuffer = OpenGLUtils.createDrawListBuffer();
	}

	public void update() {
		angleInDegree += 10;
	}

	public void draw(GL2GameSurfaceRenderer arg_GLRenderer) {
		vertexBuffer.position(0);
		GLES20.glVertexAttribPointer(arg_GLRenderer.iPosition, 3,
				GLES20.GL_FLOAT, false, 5 * 4,
				vertexBuffer);
		vertexBuffer.position(3);
		GLES20.glVertexAttribPointer(arg_GLRenderer.iTexCoords, 2,
				GLES20.GL_FLOAT, false, 5 * 4,
				vertexBuffer);

		Matrix.setIdentityM(arg_GLRenderer.m_fIdentity, 0);
		Matrix.translateM(arg_GLRenderer.m_fIdentity, 0, -position.x,
				-position.y, 1);
		// The rotation comes after the translation in the matrix, so the quad turns about its own
		// centre before it is moved to position.
		Matrix.rotateM(arg_GLRenderer.m_fIdentity, 0, angleInDegree, 0f, 0f,
				1f);

		Matrix.multiplyMM(arg_GLRenderer.m_fVPMatrix, 0,
				arg_GLRenderer.m_fViewMatrix, 0, arg_GLRenderer.m_fIdentity, 0);

		// Calculate the projection and view transformation
		Matrix.multiplyMM(arg_GLRenderer.m_fVPMatrix, 0,
				arg_GLRenderer.m_fProjMatrix, 0, arg_GLRenderer.m_fVPMatrix, 0);

		// Apply the projection and view transformation
		GLES20.glUniformMatrix4fv(arg_GLRenderer.iVPMatrix,
				1, false, arg_GLRenderer.m_fVPMatrix, 0);

		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,
				arg_GLRenderer.textureSource.commonTextures[TextureSource.PROGRESS_CRCLE]);
		GLES20.glUniform1i(arg_GLRenderer.iTexLoc, 0);

		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT,
				drawListBuffer);
	}

	/**
	 * Only drops the buffers; a draw after this fails on the nulled vertexBuffer.
	 */
	public void destroy() {
		this.vertexBuffer = null;
		this.drawListBuffer = null;
	}

}
