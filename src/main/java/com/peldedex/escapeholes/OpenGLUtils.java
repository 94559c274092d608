package com.peldedex.escapeholes;

import static android.opengl.GLES20.*;

import android.graphics.Bitmap;
import android.opengl.GLUtils;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Shader, texture and quad helpers shared by every screen and component. All of them issue GL
 * calls, so they must run on the thread holding the GL context.
 */
public class OpenGLUtils {
	private static final String TAG = "OpenGLUtils";

	/**
	 * Compiles both shaders and links them into a program, whose id is returned.
	 */
	public static int LoadProgram(String vertexShader, String fragmentShader) {
		int program = glCreateProgram();
		glAttachShader(program, loadShader(GL_VERTEX_SHADER, vertexShader));
		glAttachShader(program, loadShader(GL_FRAGMENT_SHADER, fragmentShader));
		glLinkProgram(program);

		int[] linked = new int[1];
		glGetProgramiv(program, GL_LINK_STATUS, linked, 0);
		if (linked[0] == 0) {
			Log.e(TAG, "Program link failed: " + glGetProgramInfoLog(program));
		}
		return program;
	}

	private static int loadShader(int type, String source) {
		int shader = glCreateShader(type);
		glShaderSource(shader, source);
		glCompileShader(shader);

		int[] compiled = new int[1];
		glGetShaderiv(shader, GL_COMPILE_STATUS, compiled, 0);
		if (compiled[0] == 0) {
			Log.e(TAG, "Shader compile failed: " + glGetShaderInfoLog(shader));
		}
		return shader;
	}

	/**
	 * Uploads the bitmap into a new texture with linear filtering, clamped at the edges. recycle
	 * is false where the caller keeps using the bitmap afterwards.
	 */
	public static int LoadTexture(Bitmap bitmap, boolean recycle) {
		int[] textures = new int[1];
		glGenTextures(1, textures, 0);
		glBindTexture(GL_TEXTURE_2D, textures[0]);
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
		GLUtils.texImage2D(GL_TEXTURE_2D, 0, bitmap, 0);

		if (recycle)
			bitmap.recycle();
		return textures[0];
	}

	/**
	 * Four vertices of x, y, z, u, v (stride 20, texture coordinates at float 3), in the order
	 * top-left, bottom-left, bottom-right, top-right. The view mirrors x and y and every draw
	 * translates by (-x, -y), so the corner (left, top) goes at (-left, -top): the quad then spans
	 * right of and below its position. v is 0 at the image's top row.
	 */
	public static FloatBuffer createVertexBuffer(float top, float left, float bottom, float right) {
		float vertices[] = {
				-left, -top, 0, 0, 0,
				-left, -bottom, 0, 0, 1,
				-right, -bottom, 0, 1, 1,
				-right, -top, 0, 1, 0 };

		ByteBuffer bb = ByteBuffer.allocateDirect(vertices.length * 4);
		bb.order(ByteOrder.nativeOrder());
		FloatBuffer vertexBuffer = bb.asFloatBuffer();
		vertexBuffer.put(vertices);
		vertexBuffer.position(0);
		return vertexBuffer;
	}

	/**
	 * The two triangles of a quad made by createVertexBuffer, sharing the 0-2 diagonal.
	 */
	public static ShortBuffer createDrawListBuffer() {
		short drawOrder[] = { 0, 1, 2, 0, 2, 3 };
		ByteBuffer dlb = ByteBuffer.allocateDirect(drawOrder.length * 2);
		dlb.order(ByteOrder.nativeOrder());
		ShortBuffer drawListBuffer = dlb.asShortBuffer();
		drawListBuffer.put(drawOrder);
		drawListBuffer.position(0);
		return drawListBuffer;
	}
}
