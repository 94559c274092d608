package com.peldedex.escapeholes.utils;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.peldedex.escapeholes.GL2GameSurfaceRenderer;
import com.peldedex.escapeholes.OpenGLUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class SpriteAnimator {

	private static final String TAG = SpriteAnimator.class.getSimpleName();

	private FloatBuffer vertexBuffer;
	private ShortBuffer drawListBuffer;

	// aligning
	public static final int
		ALIGN_START = 0,
		ALIGN_MIDDLE = 1,
		ALIGN_END = 2;

	// animation positioning, so that you can play the animator on game-objects
	public float
		x = 0.f,
		y = 0.f;

	// alpha value of the complete animation
	public float alpha = 1.0f;

	// scale of animation
	private float scale = 1.0f;

	// is the animation complete
	public boolean isComplete = false;

	/**
	 * Both values count update calls, not drawn frames.
	 */
	private int
		// map index, animation map del attuale
		mapIndex = 0,
		// frames to be waited before changing to next frame
		waitingFrameCount = 0;

	// width and height of the graphic to render
	private int
		graphicWidth,
		graphicHeight;

	/**
	 * Each map row is {index into textureIDS, number of update calls to show it}. A delay of 0 or
	 * 1 lasts one update, because the count is incremented before the comparison.
	 */
	private int
		// array di maps dei frames
		// map => {sprite, delay}
		animationMap[][],
		// array of texture resource ids
		textureIDS[];

	//===============================================================
	// constructor and initializer
	//===============================================================
	public SpriteAnimator(
		float x,										// starting location
		float y,										// starting location
		int map[][],										// animation frame map
		int textures[],										// texture IDs
		int textureWidth,									// sprite sheet's width
		int textureHeight,									// sprite sheet's height
		int graphicWidth,									// graphic width
		int graphicHeight,									// graphic height
		int horiz_align,									// horizontal
		int vert_align										// vertical
	) {
		this.x = x;
		this.y = y;

		// initializing frames array
		animationMap = map;

		// texture ID array
		textureIDS = textures;

		// setting graphic's dimensions
		this.graphicWidth = graphicWidth;
		this.graphicHeight = graphicHeight;

		// These defaults also apply when an alignment value is not one of the three constants,
		// which gives start alignment.
		float
			left = 0.f,
			top = 0.f,
			right = textureWidth,
			bottom = textureHeight;

		// vertical alignment
		switch (vert_align) {
			case ALIGN_START:
				top = 0;
				bottom = textureHeight;
				break;

			case ALIGN_MIDDLE:
				// Integer division happens before the conversion to float. With graphicHeight 65
				// and textureHeight 128, top is -32 and bottom is 96.
				top = -graphicHeight / 2;
				bottom = textureHeight - (graphicHeight / 2);
				break;

			case ALIGN_END:
				top = -graphicHeight;
				bottom = textureHeight - graphicHeight;
				break;
		}

		// horizontal alignment
		switch (horiz_align) {
			case ALIGN_START:
				left = 0;
				right = textureWidth;
				break;

			case ALIGN_MIDDLE:
				left = -graphicWidth / 2;
				right = textureWidth - (graphicWidth / 2);
				break;

			case ALIGN_END:
				left = -graphicWidth;
				right = textureWidth - graphicWidth;
				break;
		}

		// The argument order is top, left, bottom, right.
		vertexBuffer = OpenGLUtils.createVertexBuffer(top, left, bottom, right);
		drawListBuffer = OpenGLUtils.createDrawListBuffer();
	}

	//===============================================================
	// update
	//===============================================================
	public void update() {
		// increases the frame count
		waitingFrameCount++;

		// checking if it's time to advance to the next map
		if (waitingFrameCount >= animationMap[mapIndex][1]) {
			// reset the frame count
			waitingFrameCount = 0;

			// advancing to the next map
			if (mapIndex < animationMap.length - 1) {
				mapIndex++;
			}
			// last animation map reached, animation complete
			else {
				// After the last row, mapIndex stays put, so draw keeps showing the final sprite.
				// isComplete stays true on every later update.
				isComplete = true;
			}
		}
	}

	//===============================================================
	// draw
	//===============================================================
	public void draw(GL2GameSurfaceRenderer renderer) {
		// Send the alpha value to the fragment shader.
		GLES20.glUniform1f(renderer.iAlpha, alpha);

		// vertex position locations
		vertexBuffer.position(0);

		// vertices location
		GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 20, vertexBuffer);

		// texCoords position locations
		vertexBuffer.position(3);

		// texCoords location
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, vertexBuffer);

		// applying the current position values
		Matrix.setIdentityM(renderer.m_fIdentity, 0);
		Matrix.translateM(renderer.m_fIdentity, 0, -x, -y, 1f);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);

		// applying animation scale
		Matrix.scaleM(renderer.m_fVPMatrix, 0, scale, scale, 0);

		// applying the MVP matrix
		GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);

		// switching to the right texture in the right position
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIDS[animationMap[mapIndex][0]]);
		// The sampler reads unit 0. glBindTexture binds to the active unit, so the caller must
		// have selected GL_TEXTURE0 beforehand.
		GLES20.glUniform1i(renderer.iTexLoc, 0);

		// draw the triangles
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
	}
}
