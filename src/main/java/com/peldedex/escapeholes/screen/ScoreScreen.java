/*
 * Shows the end-of-run results: a background, the score, the distance and the star count. It also
 * has tappable areas for home and play again, plus submit-score and high-score areas when the
 * score board reports a sign-in. onTouchEvent hands each scaled finger-up tap to the buttons.
 * update, called afterwards, turns at most one registered tap into a public want flag and disables
 * input, and the caller must read the flags before the next update clears them.
 */
package com.peldedex.escapeholes.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.util.Log;
import android.view.MotionEvent;

import com.peldedex.escapeholes.GL2GameSurfaceRenderer;
import com.peldedex.escapeholes.component.screen.Background;
import com.peldedex.escapeholes.component.screen.InvisibleButton;
import com.peldedex.escapeholes.data.TextureSource;
import com.peldedex.escapeholes.utils.DecoratedCharacterView;

public class ScoreScreen  extends Screen
{
    private final static String TAG = "ScoreScreen";

    private GL2GameSurfaceRenderer renderer;
    private Background bg;
    private InvisibleButton playAgainButton,homeButton;
    private InvisibleButton submitScoreButton, highScoreButton;
    private DecoratedCharacterView  scoreView, distanceView, starView;

    /**
     * Fixed at construction from the score board's sign-in state; when false the submit and
     * high-score buttons are never created, so every use of them is guarded by this flag.
     */
    private boolean canSubmitScore = true;

    /**
     * Requests for the caller; each stays true only until the next update call.
     */
    public boolean wantToGoHome=false, wantPlayAgain = false;
    public boolean wantToSubmitScore=false , wantToShowHighScore = false;

    public ScoreScreen(GL2GameSurfaceRenderer renderer, int score, int distance, int starCount)
    {
        this.renderer = renderer;
        this.canSubmitScore = this.renderer.scoreBoardManager.isSignedIn;

        // Signed-in players get the first background and the two extra button areas; everyone else
        // gets the second background only.
        if(canSubmitScore)
        {
            bg =
                    new Background(renderer,new PointF(0, 0), new PointF(1024, 1024), renderer.textureSource.scoreScreenTextures[TextureSource.SCORE_SCREEN_BG_1]);
            submitScoreButton = new InvisibleButton(new PointF(369, 725), new PointF(120, 120));
            highScoreButton = new InvisibleButton(new PointF(49, 725), new PointF(120, 120));
        }
        else
        {
            bg =
                    new Background(renderer,new PointF(0, 0), new PointF(1024, 1024), renderer.textureSource.scoreScreenTextures[TextureSource.SCORE_SCREEN_BG_2]);
        }

        // Button positions and sizes use the same 1024 by 1024 layout space as the background, and
        // taps are converted into it by getScaledTouchLocation.
        playAgainButton = new InvisibleButton(new PointF(193, 579), new PointF(150, 150));
        homeButton = new InvisibleButton(new PointF(209, 765), new PointF(120, 120));

        // The score goes in as its decimal string, together with the set of characters that the
        // texture array covers.
        scoreView = new DecoratedCharacterView(renderer,
                270f,
                263f,
                score+"",
                "0123456789",
                renderer.textureSource.scoreNumTextures,
                128,
                128,
                70,
                90, 5,5);

        Log.d(TAG, "distance : " + distance + " starCount:" + starCount);


        // Distance gets an m suffix, so 120 becomes the text 120m, which is why the character set
        // includes m as well as the digits.
        distanceView = new DecoratedCharacterView(renderer,
                280f,
                391f,
                distance+"m",
                "0123456789ms",
                renderer.textureSource.distanceAndStarNumTextures,
                64,
                64,
                40,
                50,1,3);

        starView = new DecoratedCharacterView(renderer,
                280f,
                449f,
                starCount+"",
                "0123456789ms",
                renderer.textureSource.distanceAndStarNumTextures,
                64,
                64,
                40,
                50, 1, 3);

        // Input is accepted at once, unlike the disabled default in Screen.
        enabled =true;
    }

    public void update()
    {
        // Clearing all four flags first makes each request last for a single update.
        wantToGoHome = false;
        wantPlayAgain = false;
        wantToSubmitScore=false;
        wantToShowHighScore = false;

        // The else-if chain handles one tap per update, in the order home, play again, submit,
        // high score; disabling the screen stops onTouchEvent from registering further taps.
        if(homeButton.getIsTouched())
        {
            playButtonSound();
            enabled = false;
            homeButton.update();
            wantToGoHome = true;
        }
        else if(playAgainButton.getIsTouched())
        {
            playButtonSound();
            enabled = false;
            playAgainButton.update();
            wantPlayAgain = true;
        }
        else if(canSubmitScore && submitScoreButton.getIsTouched())
        {
            playButtonSound();
            enabled = false;
            submitScoreButton.update();
            wantToSubmitScore=true;
        }
        else if(canSubmitScore && highScoreButton.getIsTouched())
        {
            playButtonSound();
            enabled = false;
            highScoreButton.update();
            wantToShowHighScore = true;
        }
    }

    private void playButtonSound() {
        this.renderer.soundManager.playSound(this.renderer.soundManager.buttonSoundID, false, 1f);
    }

    public void draw( GL2GameSurfaceRenderer renderer)
    {
        // Blending is on only while the background and the three number views draw, background
        // first so the numbers sit over it.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

        bg.draw(renderer);
        scoreView.draw(renderer);
        distanceView.draw(renderer);
        starView.draw(renderer);

        GLES20.glDisable(GLES20.GL_BLEND);
    }

    public void onTouchEvent(MotionEvent e)
    {
        // Only a finger-up on an enabled screen counts as a tap, and every button is offered the
        // same scaled point.
        if(enabled && e.getAction() == MotionEvent.ACTION_UP)
        {
            PointF tapPos = renderer.getScaledTouchLocation(e.getX(), e.getY());

            homeButton.onTouchEvent(tapPos);
            playAgainButton.onTouchEvent(tapPos);

            if(canSubmitScore)
            {
                submitScoreButton.onTouchEvent(tapPos);
                highScoreButton.onTouchEvent(tapPos);
            }
        }
    }

    public void destroy()
    {
        bg.destroy();
        scoreView.destroy();
        distanceView.destroy();
        starView.destroy();
    }
}
