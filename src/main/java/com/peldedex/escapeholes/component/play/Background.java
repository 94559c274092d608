/*
 * Draws a scrolling background from one 1024 by 1024 textured quad, placed twice when needed so
 * the scroll shows no gap. move wraps the offset drawStartY, and draw uses the renderer's shared
 * matrices, shader handles and texture.
 */
package com.peldedex.escapeholes.component.play;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.peldedex.escapeholes.GL2GameSurfaceRenderer;
import com.peldedex.escapeholes.OpenGLUtils;
import com.peldedex.escapeholes.data.TextureSource;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Background {

    private static final String TAG = "Background";
    public float drawStartY = 0;

    private  FloatBuffer vertexBuffer;
    private  ShortBuffer drawListBuffer;
    public Background(GL2GameSurfaceRenderer renderer){
        // initialize vertex byte buffer for shape coordinates
        vertexBuffer = OpenGLUtils.createVertexBuffer(0, 0, 1024, 1024);

    drawListBuffer = OpenGLUtils.createDrawListBuffer();
    }

    public void move(float y){
        drawStartY += y;

        // Wraps by one 960 step, so a move smaller than 960 keeps drawStartY strictly between -960
        // and 0. For example, -10 moved by -955 gives -965, which becomes -5.
        if(drawStartY<=-960){
            drawStartY+=960;
        }else if(drawStartY>=0){
            drawStartY+=-960;
        }

    }

    public void draw(GL2GameSurfaceRenderer renderer){
        for (int i=0;i<2;i++) {
            vertexBuffer.position(0);
            // A stride of 20 is five 4-byte floats: three position values, then two texture
            // coordinates starting at index 3.
            GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 20, vertexBuffer);

            vertexBuffer.position(3);
            GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, vertexBuffer);

            Matrix.setIdentityM(renderer.m_fIdentity, 0);
            // The second copy sits 958 below the first, two units less than the 960 wrap step, so
            // the copies overlap slightly.
            Matrix.translateM(renderer.m_fIdentity, 0, 0, -(drawStartY + i * 958), 1);

            Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
            Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
            GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.playScreenTextures[TextureSource.PLAY_SCREEN_BG]);
            GLES20.glUniform1i(renderer.iTexLoc, 0);
            // drawStartY is 0 only before the first move, because move never leaves it at 0, so
            // only one copy is drawn then.
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6
                    , GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
            //draw second image only when required
            if(drawStartY==0)
                break;
        }}
    public void destroy(){
        vertexBuffer=null;
        drawListBuffer=null;
    }
}
