/*
 * A two-state toggle button drawn as a textured quad, showing one of two caller-supplied textures
 * according to its state. A touch inside its rectangle flips the state and sets a changed flag,
 * which stays set until update clears it. A caller therefore reads getIsStateChanged after
 * onTouchEvent and before the next update. draw builds the model-view-projection matrix in the
 * renderer's shared scratch matrices and draws two triangles.
 */
package com.peldedex.escapeholes.component.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.peldedex.escapeholes.GL2GameSurfaceRenderer;
import com.peldedex.escapeholes.OpenGLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class OnOffButton {
	private static final String TAG = "OnOffButton";

	public static final int TYPE_SMALL = 1;
	public static final int TYPE_BIG = 2;

	/**
	 * dimention is the touch area; for TYPE_BIG it is 76x76, while the quad is built as 128x128.
	 */
	private PointF position, dimention;

	private FloatBuffer vertexBuffer;
	private ShortBuffer drawListBuffer;

	private int[] itextIDs = new int[2];
	private int onTextureID, offTextureID;

	private float alpha = 1.0f;

	private boolean isStateChanged = false;
	private boolean isOn = true;

	public OnOffButton(GL2GameSurfaceRenderer arg_GLRenderer, int type,
			PointF arg_position, boolean defaultState, int onTextureID,
			int offTextureID) {
		position = arg_position;
		isOn = defaultState;
		this.onTextureID = onTextureID;
		this.offTextureID = offTextureID;

		// Any type other than TYPE_SMALL or TYPE_BIG leaves vertexBuffer and dimention null, so
		// later touches and draws fail.
		switch (type) {
		case TYPE_SMALL:
			vertexBuffer = OpenGLUtils.createVertexBuffer(0, 0, 64, 64);
			dimention = new PointF(64, 64);
			break;

		case TYPE_BIG:
			vertexBuffer = OpenGLUtils.createVertexBuffer(0, 0, 128, 128);
			dimention = new PointF(76, 76);
			break;
		}

		// Two triangles sharing the 0-2 diagonal cover the quad. The buffer is direct and in
		// native order for GL, and it is rewound after the put so GL reads from index 0.
		short drawOrder[] = { 0, 1, 2, 0, 2, 3 };
		// initialize byte buffer for the draw list
		ByteBuffer dlb = ByteBuffer.allocateDirect(drawOrder.length * 2);
		dlb.order(ByteOrder.nativeOrder());
		drawListBuffer = dlb.asShortBuffer();
		drawListBuffer.put(drawOrder);
		drawListBuffer.position(0);
	}

	public boolean getIsStateChanged() {
		return isStateChanged;
	}

	public boolean getIsOn() {
		return isOn;
	}

	public void update() {
		isStateChanged = false;
	}

	public void onTouchEvent(PointF location) {
		// Strict bounds leave out the edges: a small button at (10, 20) toggles only for 10 < x <
		// 74 and 20 < y < 84.
		if (location.x > position.x
				&& location.x < position.x + dimention.x
				&& location.y > position.y
				&& location.y < position.y + dimention.y) {
			isOn = !isOn;
			isStateChanged = true;
		}
	}

	public void draw(GL2GameSurfaceRenderer arg_GLRenderer) {
		GLES20.glUniform1f(arg_GLRenderer.iAlpha, alpha);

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

		Matrix.multiplyMM(arg_GLRenderer.m_fVPMatrix, 0,
				arg_GLRenderer.m_fViewMatrix, 0, arg_GLRenderer.m_fIdentity, 0);

		// Calculate the projection and view transformation
		Matrix.multiplyMM(arg_GLRenderer.m_fVPMatrix, 0,
				arg_GLRenderer.m_fProjMatrix, 0, arg_GLRenderer.m_fVPMatrix, 0);

		// Apply the projection and view transformation
		GLES20.glUniformMatrix4fv(arg_GLRenderer.iVPMatrix,
				1, false, arg_GLRenderer.m_fVPMatrix, 0);

		// Blending is switched on and left on for the draws that follow.
		GLES20.glEnable(GLES20.GL_BLEND);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		if (isOn) {
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,
					onTextureID);
		} else {
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,
					offTextureID);
		}

		GLES20.glUniform1i(arg_GLRenderer.iTexLoc, 0);

		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT,
				drawListBuffer);
	}

	/**
	 * Deletes the names held in itextIDs; the on and off texture ids passed to the constructor are
	 * not deleted here.
	 */
	public void destroy() {
		GLES20.glDeleteTextures(2, this.itextIDs, 0);
		this.vertexBuffer = null;
		this.drawListBuffer = null;
	}
}
