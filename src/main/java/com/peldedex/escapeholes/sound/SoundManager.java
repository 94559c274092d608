/*
 * Plays short game sound effects through a SoundPool of at most five streams. It builds the pool
 * with audio attributes on Lollipop and later, and with the older constructor before that.
 * loadSounds starts loading the common group of six effects and sets a pending count, and the load
 * listener counts each successful load down and marks loading complete at zero. playSound respects
 * the stored sound setting and returns a stream ID, which pauseSound, resumeSound and stopSound
 * take. stopBackgroundSound stops and releases the media player when one exists.
 */
package com.peldedex.escapeholes.sound;

import android.annotation.TargetApi;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.util.Log;

import com.peldedex.escapeholes.GL2GameSurfaceRenderer;
import com.peldedex.escapeholes.R;

public class SoundManager
{
    private final static String TAG = "SoundManager";

    public static final int SOUND_GROUP_COMMON = 0;

    private GL2GameSurfaceRenderer renderer;

    private SoundPool soundPool;
    private MediaPlayer mediaPlayer;

    /**
     * Loads still pending in the current group; set by loadSounds and decremented by the load
     * listener.
     */
    private int soundLoadCount = 0;

    /**
     * Loading state for callers to poll; complete turns true only when the pending count reaches
     * zero.
     */
    public boolean
        isObjectSoundLoading = false,
        isObjectSoundLoadComplete = false;

    /**
     * Sample IDs returned by SoundPool.load, passed to playSound and unloadSounds; the stream ID
     * of a playing sound comes from playSound instead.
     */
    public int
        buttonSoundID, ballHitWallSoundID, rollingBallSoundID, gameOverSoundID, gotStarSoundID, goingInHoleSoundID;

    private int curBackgroundSoundID = -1;

    public SoundManager(GL2GameSurfaceRenderer renderer)
    {
        this.renderer = renderer;

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
        {
            createNewSoundPool();
        }
        else {
            createOldSoundPool();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void createNewSoundPool()
    {
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        // With five streams, starting a sixth sound while five play makes SoundPool stop the
        // lowest-priority stream, which may be the new one.
        soundPool = new SoundPool.Builder()
                .setAudioAttributes(audioAttributes)
                .setMaxStreams(5)
                .build();

        setSoundPoolLoadCompleteListener();
    }

    protected void createOldSoundPool()
    {
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        setSoundPoolLoadCompleteListener();
    }

    private void setSoundPoolLoadCompleteListener()
    {
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // A nonzero status marks a failed load.
                if (status != 0) {
                    Log.e("SOUND LOAD", " Sound ID: " + sampleId + " Failed to load.");
                }
                else
                {
                    Log.i("SOUND LOAD", " Sound ID: " + sampleId + " loaded.");
                    // After the sixth successful load of the common group the count hits zero and
                    // the flags switch from loading to complete.
                    SoundManager.this.soundLoadCount--;
                    if(SoundManager.this.soundLoadCount == 0)
                    {
                        SoundManager.this.isObjectSoundLoading = false;
                        SoundManager.this.isObjectSoundLoadComplete = true;
                    }
                }
            }
        });
    }

    public void stopBackgroundSound()
    {
        // The null check turns repeated calls into no-ops; release frees the player, and clearing
        // the field keeps later calls from touching it.
        if(mediaPlayer != null)
        {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            curBackgroundSoundID = -1;
        }
    }

    public void loadSounds(int soundGroup)
    {
        switch (soundGroup)
        {
            case SOUND_GROUP_COMMON:
            {
                // The count is set before any load starts so that each completion callback
                // decrements from six.
                soundLoadCount = 6;
                isObjectSoundLoading = true;
                isObjectSoundLoadComplete = false;

                buttonSoundID = soundPool.load(renderer.context, R.raw.button_sound, 1);

                rollingBallSoundID = soundPool.load(renderer.context, R.raw.rolling_ball, 1);
                gameOverSoundID = soundPool.load(renderer.context, R.raw.game_over, 1);
                gotStarSoundID = soundPool.load(renderer.context, R.raw.got_star_sound, 1);
                ballHitWallSoundID = soundPool.load(renderer.context, R.raw.ball_hit_wall, 1);
                goingInHoleSoundID = soundPool.load(renderer.context, R.raw.going_in_hole, 1);

            } break;
            // Unknown groups load nothing and leave the flags as they are.
            default:
                break;
        }
    }

    public void unloadSounds(int soundGroup)
    {
        switch (soundGroup)
        {
            case SOUND_GROUP_COMMON:
            {
                // Unloading frees the samples by sample ID; playing these IDs yields nothing until
                // loadSounds runs again.
                soundPool.unload(buttonSoundID);

               soundPool.unload(rollingBallSoundID);
               soundPool.unload(gameOverSoundID);
               soundPool.unload(gotStarSoundID);
               soundPool.unload(ballHitWallSoundID);
               soundPool.unload(goingInHoleSoundID);

            } break;
            default:
                break;
        }
    }

    public int playSound(int soundID, boolean isLoop, float volume, int priority)
    {
        // Volume above 1 is reduced to 1, the SoundPool maximum; for example 1.5 plays at 1, and
        // the same value goes to both left and right channels.
        if(volume>1f)
        {
            volume = 1f;
        }
        int streamID = 0;

        // With sound switched off nothing plays and the method returns 0, the same value SoundPool
        // returns when play fails.
        if(renderer.dataSource.getIsObjectSoundOn())
        {
            // A loop count of -1 repeats until stopped, 0 plays once, and rate 1 keeps normal
            // speed.
            if(isLoop)
                streamID = soundPool.play(soundID, volume, volume, priority, -1, 1f);
            else
                streamID = soundPool.play(soundID, volume, volume, priority, 0, 1f);
        }

        return streamID;
    }

    public int playSound(int soundID, boolean isLoop, float volume)
    {
        // Uses priority 0, the lowest.
        return playSound(soundID, isLoop, volume, 0);
    }

    /**
     * Takes a stream ID from playSound, not a sample ID.
     */
    public void pauseSound(int streamID)
    {
        soundPool.pause(streamID);
    }

    public void resumeSound(int streamID)
    {
        soundPool.resume(streamID);
    }

    public void stopSound(int streamID)
    {
        soundPool.stop(streamID);
    }


    private void setMediaPlayerLiseners()
    {
        // For Media player...

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
            @Override
            public void onPrepared(MediaPlayer mp)
            {
                mp.setLooping(true);
                mp.start();
            }
        });
    }
}
