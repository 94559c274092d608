/*
 * Renders a block of text once into a 512x256 bitmap with Android's Canvas, uploads it as a GL
 * texture, then draws that texture on a quad on each draw call. All layout and upload happen in
 * the constructor, so different text needs a new instance. draw writes into the renderer's shared
 * scratch matrices before drawing, and destroy releases the texture and the bitmap.
 */
package com.peldedex.escapeholes.component.screen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.peldedex.escapeholes.GL2GameSurfaceRenderer;
import com.peldedex.escapeholes.OpenGLUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class MessageText {
	private static final String TAG = "MessageText";

	public float x = 0;
	public float y = 0;

	private FloatBuffer vertexBuffer;
	private ShortBuffer drawListBuffer;
	private Bitmap textureBitmap;
	private Paint txtPaint;
	private Canvas bmpCanvas;

	private int[] itextIDs = new int[1];

	public MessageText(GL2GameSurfaceRenderer arg_GLRenderer, float x,
			float y, String text) {
		this.x = x;
		this.y = y;

		vertexBuffer = OpenGLUtils.createVertexBuffer(0, 0, 256, 512);
		drawListBuffer = OpenGLUtils.createDrawListBuffer();

		txtPaint = new Paint(Paint.ANTI_ALIAS_FLAG
				| Paint.LINEAR_TEXT_FLAG);
		txtPaint.setTextSize(32);
		txtPaint.setAntiAlias(true);
		txtPaint.setColor(Color.parseColor("#FFFFFF"));

		// Create the bitmap the text is drawn on.
		textureBitmap = Bitmap.createBitmap(512, 256, Bitmap.Config.ARGB_8888);
		// clear the bitmap to fully transparent
		textureBitmap.eraseColor(0);
		// Create a canvas to draw text on the bitmap.
		bmpCanvas = new Canvas();
		// bind it to the bitmap
		bmpCanvas.setBitmap(textureBitmap);

		// Line height is measured from the first line only and reused for every line, so all lines
		// are spaced by the first line's height.
		Rect dimention = new Rect();
		String textList[] = text.split("\n");
		txtPaint.getTextBounds(textList[0], 0, textList[0].length(),
				dimention);

		float gapBetweenLines = 5;
		float lineHeight = dimention.height();
		// Centres the block around y=100 and adds one line height because drawText places text by
		// its baseline. Example: two lines of height 24 with gap 5 span 53, so startY = 100 - 26.5
		// + 24 = 97.5, and the second baseline is 126.5.
		float startY = 100
				- (lineHeight * textList.length + (textList.length - 1)
						* gapBetweenLines) / 2 + lineHeight;

		for (int i = 0; i < textList.length; i++) {
			txtPaint.getTextBounds(textList[i], 0, textList[i].length(),
					dimention);
			// Centres each line in a 400-wide area: a 200-wide line starts at x=100.
			float textX = (400 - dimention.width()) / 2;
			float textY = startY + (lineHeight + gapBetweenLines) * i;
			Log.d(TAG, "textY" + textY);
			bmpCanvas.drawText(textList[i], textX, textY, txtPaint);
		}

		loadTexture(arg_GLRenderer);
	}

	/**
	 * Uploads the bitmap and overwrites the stored texture id, so the bitmap must not yet be
	 * recycled when this runs.
	 */
	public void loadTexture(GL2GameSurfaceRenderer arg_GLRenderer) {
		this.itextIDs[0] = OpenGLUtils.LoadTexture(textureBitmap, false);
	}

	public void draw(GL2GameSurfaceRenderer arg_GLRenderer) {

		// Vertices are interleaved as three position floats and two texture floats, a 20-byte
		// stride; moving to position 3 makes the second pointer start at the texture coordinates.
		vertexBuffer.position(0);
		GLES20.glVertexAttribPointer(arg_GLRenderer.iPosition, 3,
				GLES20.GL_FLOAT, false, 5 * 4,
				vertexBuffer);
		vertexBuffer.position(3);
		GLES20.glVertexAttribPointer(arg_GLRenderer.iTexCoords, 2,
				GLES20.GL_FLOAT, false, 5 * 4,
				vertexBuffer);

		Matrix.setIdentityM(arg_GLRenderer.m_fIdentity, 0);
		Matrix.translateM(arg_GLRenderer.m_fIdentity, 0, (-this.x), (-this.y),
				1);

		Matrix.multiplyMM(arg_GLRenderer.m_fVPMatrix, 0,
				arg_GLRenderer.m_fViewMatrix, 0, arg_GLRenderer.m_fIdentity, 0);

		// Calculate the projection and view transformation
		Matrix.multiplyMM(arg_GLRenderer.m_fVPMatrix, 0,
				arg_GLRenderer.m_fProjMatrix, 0, arg_GLRenderer.m_fVPMatrix, 0);

		// Apply the projection and view transformation
		GLES20.glUniformMatrix4fv(arg_GLRenderer.iVPMatrix,1, false, arg_GLRenderer.m_fVPMatrix, 0);

		// The sampler is set to unit 0 but no unit is selected here, so the bind reaches the
		// shader only while unit 0 is active; alpha and blending stay as earlier draws left them.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.itextIDs[0]);
		GLES20.glUniform1i(arg_GLRenderer.iTexLoc, 0);

		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT,
				drawListBuffer);
	}

	/**
	 * Call this once: it nulls itextIDs and the buffers, so a later draw or destroy fails on them.
	 */
	public void destroy() {
		GLES20.glDeleteTextures(1, this.itextIDs, 0);
		this.itextIDs = null;
		this.textureBitmap.recycle();

		this.vertexBuffer = null;
		this.drawListBuffer = null;
	}
}
