package com.peldedex.escapeholes.component.play;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.os.Bundle;
import android.util.Log;

import com.peldedex.escapeholes.GL2GameSurfaceRenderer;
import com.peldedex.escapeholes.GameActivity;
import com.peldedex.escapeholes.OpenGLUtils;
import com.peldedex.escapeholes.data.TextureSource;

import java.io.IOException;
import java.io.InputStream;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * The ball is a 180x102 texture scrolled behind a mask into a 128x128 bitmap. That bitmap is
 * uploaded to a GL texture on each draw, with shade quads drawn beneath and above it.
 */
public class Ball{
    private static final String TAG = "Ball";
    private Bitmap original;
    private Bitmap mask;
    private Bitmap maskedBitmap;
    private Canvas maskCanvas;
    private static final int BALL_TEXTURE_WIDTH = 180;
    private static final int BALL_TEXTURE_HEIGHT = 102;

    public float x=0; //current x position, change to move
    public float y=0; //current y position, change to move

    private float rotationX = 0; //current rotation x, not used in vertex
    private float rotationY = 0; //current rotation y, not used in vertex
    private float radius = 55.0f;

    private  FloatBuffer vertexBuffer;
    private  FloatBuffer shadeVertexBuffer;
    private  ShortBuffer drawListBuffer;
    private GL2GameSurfaceRenderer renderer;
    private float alpha = 1.0f;
    private float scale = 1.0f;
    private Paint paint;

    private PointF textureBitmapPosition = new PointF(0,0);


    /**
     * init is not called here, and it must run before update or draw.
     */
    public Ball(GL2GameSurfaceRenderer renderer,Bundle dataBundle){
    }


    public Ball(GL2GameSurfaceRenderer renderer, float x, float y) {
    this.x = x;
    this.y = y;
        init(renderer);
}

    public void init(GL2GameSurfaceRenderer renderer){

        // Both quads are 128 units wide. The ball quad spans -50..78, and the shade quad spans
        // -64..64 around the origin.
        vertexBuffer = OpenGLUtils.createVertexBuffer(-50, -50, 78, 78);
        shadeVertexBuffer = OpenGLUtils.createVertexBuffer(-64,-64,64,64);

        drawListBuffer = OpenGLUtils.createDrawListBuffer();

        //get separate bitmaps for the ball texture and its mask
        try {
            InputStream textureStream = ((GameActivity)(renderer.context)).assetManager.open("img/play_screen/ball_texture.png");
            original = BitmapFactory.decodeStream(textureStream);
            textureStream.close();
            InputStream maskStream = ((GameActivity)(renderer.context)).assetManager.open("img/play_screen/ball_mask.png");
            mask = BitmapFactory.decodeStream(maskStream);
            maskStream.close();

        } catch (IOException e) {
            // If an asset cannot be opened, the error is only logged and that bitmap stays null.
            Log.e(TAG, e.getMessage());
        }

        //this maskedBitmap is where everything is manipulated
        maskedBitmap = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);

        //canvas to draw on maskedBitmap.
        maskCanvas = new Canvas(maskedBitmap);

        //paint used to apply the mask on the drawn texture.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // DST_IN keeps the drawn texture only where the mask has alpha, scaled by that alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

    }
    public Bundle getDataBundle(){
        Bundle b = new Bundle();

        return b;
    }

    public float getRadius(){
        return radius;
    }

    //scale applied when drawing the ball
    public void setScale(float scale){
        this.scale = scale;
    }

    //alpha applied when drawing the ball
    public void setAlpha(float alpha){
        this.alpha = alpha;
    }

    //not used in vertex calculation only for setting the drawing offset of
    // texture image which is 180x102 bitmap.
    public void setRotation(float x, float y){
        this.rotationX = x;
        this.rotationY = y;
    }

    //update is called before draw. many draw may be called with same position
    //unless this value is changed

    public void update(){

        //the 180x102 texture is drawn at a moving offset and wrapped around,
        //so it is drawn up to 4 times to fill the visible area.
        textureBitmapPosition.x+=rotationX;
        //keep the offset within one texture width
        if(textureBitmapPosition.x+BALL_TEXTURE_WIDTH<0)
            textureBitmapPosition.x+=BALL_TEXTURE_WIDTH;
        else if(textureBitmapPosition.x>0)
            textureBitmapPosition.x-=BALL_TEXTURE_WIDTH;

        // Offsets stay within -180..0 for x and -102..0 for y, with one wrap per call. For
        // example, x at -179 moved by -3 becomes -182, which wraps to -2.
        textureBitmapPosition.y+=rotationY;
        if(textureBitmapPosition.y+BALL_TEXTURE_HEIGHT<0)
            textureBitmapPosition.y+=BALL_TEXTURE_HEIGHT;
        else if(textureBitmapPosition.y>0)
            textureBitmapPosition.y-=BALL_TEXTURE_HEIGHT;

        //we will draw this mask bitmap again and again on maskedBitmap through mask Canvas
        //so clearing it first.
        maskedBitmap.eraseColor(Color.TRANSPARENT);

        maskCanvas.drawBitmap(original, textureBitmapPosition.x, textureBitmapPosition.y, null);
        // Extra copies fill the gap when the first copy ends before pixel 100. At x=-120 it ends
        // at 60, so a second copy starts at 60.
        if(textureBitmapPosition.x+BALL_TEXTURE_WIDTH<100)
            maskCanvas.drawBitmap(original, (textureBitmapPosition.x + BALL_TEXTURE_WIDTH), textureBitmapPosition.y, null);

        if(textureBitmapPosition.y+BALL_TEXTURE_HEIGHT<100)
            maskCanvas.drawBitmap(original, textureBitmapPosition.x, textureBitmapPosition.y+BALL_TEXTURE_HEIGHT, null);

        // The diagonal copy covers the corner left empty when both offsets need a second copy.
        if(textureBitmapPosition.x+BALL_TEXTURE_WIDTH<100 && textureBitmapPosition.y+BALL_TEXTURE_HEIGHT<100)
            maskCanvas.drawBitmap(original, textureBitmapPosition.x +BALL_TEXTURE_WIDTH, textureBitmapPosition.y+BALL_TEXTURE_HEIGHT, null);

        //  draw the mask with DST_IN so only the pixels covered by the mask stay visible
        maskCanvas.drawBitmap(mask, 0, 0, paint);

    }
    public void draw(GL2GameSurfaceRenderer renderer){

            // Set once, so the same alpha applies to all three layers.
            GLES20.glUniform1f(renderer.iAlpha, alpha);

            // Layers are drawn in the order BALL_SHADOW, BALL, BALL_SHADE, and each later layer is
            // drawn over the earlier ones.
            shadeVertexBuffer.position(0);
            GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 20, shadeVertexBuffer);

            shadeVertexBuffer.position(3);
            GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, shadeVertexBuffer);

            Matrix.setIdentityM(renderer.m_fIdentity, 0);
            // Positions are negated here, the same convention Background uses for its offset.
            Matrix.translateM(renderer.m_fIdentity, 0, -x, -y, 1);

            Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
            Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
            //we amy be scaling same object again and again but this is easy than remembering

            Matrix.scaleM(renderer.m_fVPMatrix, 0, scale,scale, 0);

            // scaleM multiplies on the right, so the quad scales about its local origin before
            // being moved to x,y.
            GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.playScreenTextures[TextureSource.BALL_SHADOW]);


            GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);

vertexBuffer.position(0);
            GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 20, vertexBuffer);

            vertexBuffer.position(3);
            GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, vertexBuffer);



            Matrix.setIdentityM(renderer.m_fIdentity, 0);
            Matrix.translateM(renderer.m_fIdentity, 0, -x, -y, 1);

            Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
            Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
            //we amy be scaling same object again and again but this is easy than remembering

            Matrix.scaleM(renderer.m_fVPMatrix, 0, scale,scale, 0);

            GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.playScreenTextures[TextureSource.BALL]);// texture updated from maskedBitmap

            // maskedBitmap is written at 0,0 into the bound texture's existing storage, so its
            // 128x128 size must fit that texture. update must run first, or the previous image is
            // uploaded again.
            GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, maskedBitmap);
            // The sampler is set to unit 0 only in this layer, and the other two layers use
            // whatever value was set last.
            GLES20.glUniform1i(renderer.iTexLoc, 0);

            GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);

            shadeVertexBuffer.position(0);
            GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 20, shadeVertexBuffer);

            shadeVertexBuffer.position(3);
            GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, shadeVertexBuffer);

            Matrix.setIdentityM(renderer.m_fIdentity, 0);
            Matrix.translateM(renderer.m_fIdentity, 0, -x, -y, 1);

            Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
            Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fVPMatrix, 0);
            //we amy be scaling same object again and again but this is easy than remembering

            Matrix.scaleM(renderer.m_fVPMatrix, 0, scale,scale, 0);

            GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textureSource.playScreenTextures[TextureSource.BALL_SHADE]);
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);

    }

}
