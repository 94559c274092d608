/*
 * Runs the title screen: a background, a sound on/off toggle, and tappable areas for play, credits
 * and a store search for more games. onTouchEvent hands each scaled finger-up tap to all four
 * controls, and update then acts on at most one of them per call. Play and credits set one-update
 * flags for the caller and disable input. The store link and the sound toggle act directly and
 * leave the screen enabled.
 */
package com.peldedex.escapeholes.screen;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.opengl.GLES20;
import android.util.Log;
import android.view.MotionEvent;

import com.peldedex.escapeholes.GL2GameSurfaceRenderer;
import com.peldedex.escapeholes.component.screen.Background;
import com.peldedex.escapeholes.component.screen.InvisibleButton;
import com.peldedex.escapeholes.component.screen.OnOffButton;
import com.peldedex.escapeholes.data.TextureSource;

public class StartScreen extends Screen
{
    private final static String TAG = "StartScreen";

    private GL2GameSurfaceRenderer renderer;
    private Background bg;
    private InvisibleButton playButton,  creditButton, moreGamesButton;
    private OnOffButton soundButton;

    /**
     * Requests read by the caller after update; the next update clears them.
     */
    public boolean
            isPlayButtonPressed=false,
            isCreditButtonPressed = false;

    public StartScreen(GL2GameSurfaceRenderer renderer)
    {
        this.renderer = renderer;

        bg =
                new Background(
                        renderer,
                        new PointF(0, 0),
                        new PointF(1024, 1024),
                        renderer.textureSource.startScreenTextures[TextureSource.START_SCREEN_BG]);

        playButton = new InvisibleButton(new PointF(194, 468),  new PointF(150, 150));
        creditButton = new InvisibleButton(new PointF(76, 688), new PointF(110, 110));
        moreGamesButton = new InvisibleButton(new PointF(356, 688), new PointF(110, 110));

        // The toggle starts from the stored sound setting, with separate textures for its on and
        // off states.
        soundButton = new OnOffButton(renderer, OnOffButton.TYPE_SMALL, new PointF(465, 10), renderer.dataSource.getIsObjectSoundOn(),
                renderer.textureSource.commonTextures[TextureSource.OBJECT_SOUND_BUTTON_ON], renderer.textureSource.commonTextures[TextureSource.OBJECT_SOUND_BUTTON_OFF]);

        enabled = true;
    }

    public void reloadTexture(GL2GameSurfaceRenderer renderer)
    {
    }

    public void update()
    {
        isPlayButtonPressed = false;
        isCreditButtonPressed = false;

        // Checked in the order play, credits, more games, sound, so one update handles a single
        // control.
        if(playButton.getIsTouched())
        {
            playButton.update();
            playButtonSound();
            isPlayButtonPressed = true;
            enabled = false;
        }
        else if(creditButton.getIsTouched())
        {
            playButtonSound();
            isCreditButtonPressed = true;
            enabled = false;
            creditButton.update();
        }
        else if(moreGamesButton.getIsTouched())
        {
            playButtonSound();
            moreGamesButton.update();

            // A market: URI asks the installed store app to search by publisher name.
            Uri uri = Uri.parse("market://search?q=pub:" + "Placeholder Publisher");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                renderer.context.startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                // no store app on the device: the tap opens nothing
                Log.w(TAG, "No app opens " + uri);
            }
        }
        else if(soundButton.getIsStateChanged())
        {
            // The click sound plays before setIsObjectSoundOn stores the new state, so playSound's
            // sound-on check still sees the previous setting.
            soundButton.update();
            playButtonSound();
            renderer.dataSource.setIsObjectSoundOn(soundButton.getIsOn());
        }
    }

    private void playButtonSound() {
        renderer.soundManager.playSound(renderer.soundManager.buttonSoundID, false, 1f);
    }

    public void draw(GL2GameSurfaceRenderer renderer)
    {
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // The screen's alpha goes to the shader uniform before drawing, so fades set through
        // Screen.alpha apply to both the background and the toggle.
        GLES20.glUniform1f(renderer.iAlpha, this.alpha);
        bg.draw(renderer);
        soundButton.draw(renderer);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    public void onTouchEvent(MotionEvent e)
    {
        // Only finger-up events on an enabled screen count as taps.
        if(enabled && e.getAction() == MotionEvent.ACTION_UP) {
            PointF tapPos = renderer.getScaledTouchLocation(e.getX(), e.getY());
            playButton.onTouchEvent(tapPos);
            creditButton.onTouchEvent(tapPos);
            moreGamesButton.onTouchEvent(tapPos);
            soundButton.onTouchEvent(tapPos);
        }
    }

    public void destroy()
    {
        bg.destroy();
    }
}
