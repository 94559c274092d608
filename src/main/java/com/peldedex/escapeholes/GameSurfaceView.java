package com.peldedex.escapeholes;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * GameSurfaceView is a custom GLSurfaceView that draws the game's OpenGL ES 2.0 graphics.
 */
public class GameSurfaceView extends GLSurfaceView {

    private Renderer renderer;

    public GameSurfaceView(Context context) {
        super(context);
        init(context);
    }

    public GameSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * defStyle is dropped because GLSurfaceView has only one- and two-argument constructors.
     */
    public GameSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        //this is to check if ES 2.0 is supported or not
        final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final ConfigurationInfo info = am.getDeviceConfigurationInfo();
        // reqGlEsVersion keeps the major version in the upper 16 bits, so 0x20000 means ES 2.0 or
        // later.
        if (info.reqGlEsVersion >= 0x20000)
        {
            // Must precede setRenderer, because the client version cannot be set once a renderer
            // is attached.
            setEGLContextClientVersion(2);
            // Kept while paused, so coming back does not create the surface, and with it the
            // textures, sounds and start screen, again.
            setPreserveEGLContextOnPause(true);
            renderer = new GL2GameSurfaceRenderer(context);

            setRenderer(renderer);
        }
        else            // ES 2.0 not supported, close the activity
        {
            ((Activity)context).finish();
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        //every touch event is passed on to the renderer

        ((GL2GameSurfaceRenderer)renderer).onTouchEvent(event);
        // Returning true consumes the down event, so the following move and up events also arrive
        // here.
        return true;
    }

    public Renderer getRenderer() {
        return renderer;
    }

    @Override
    public void onPause() {
        //when app goes to background, the GL thread stops drawing and the renderer is notified.
        super.onPause();
        ((GL2GameSurfaceRenderer)renderer).onSurfacePaused();
    }

    @Override
    public void onResume() {
        //called when app comes to foreground
        super.onResume();
        ((GL2GameSurfaceRenderer)renderer).onSurfaceResumed();
    }
}
