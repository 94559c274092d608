package com.peldedex.escapeholes;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start example: mvn -q test -Dtest=StartGame
 *
 * GameActivity is the program's start, and Android calls it. Here Robolectric stands for the
 * phone, and this class does only what a phone does by itself: the device reports GL ES 2.0 and
 * an accelerometer, the GL thread calls the renderer, the audio system reports each sound loaded,
 * and the user touches, tilts and presses back. The tests take that part from here.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
    public static final int[] SOUNDS = { R.raw.button_sound, R.raw.rolling_ball, R.raw.game_over,
            R.raw.got_star_sound, R.raw.ball_hit_wall, R.raw.going_in_hole };
    // the 1080x1920 surface shows the 540x960 game area at twice its size
    public static final int SCALE = 2;

    public ActivityController<GameActivity> controller;
    public GameActivity activity;
    public GL2GameSurfaceRenderer renderer;

    @Test
    public void start() {
        ShadowLog.stream = System.out;
        StartGame phone = launch();
        phone.createSurface();
        phone.loadSounds();
        phone.frames(3 * 70);
    }

    /**
     * The device reports GL ES 2.0 and an accelerometer, then Android builds the activity.
     */
    public static StartGame launch() {
        Context app = RuntimeEnvironment.getApplication();
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
        sensors().addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));

        StartGame phone = new StartGame();
        phone.controller = Robolectric.buildActivity(GameActivity.class).setup();
        phone.activity = phone.controller.get();
        phone.renderer = (GL2GameSurfaceRenderer) ((GameSurfaceView) phone.activity.findViewById(R.id.gameScreen)).getRenderer();
        return phone;
    }

    /**
     * The GL thread's first calls.
     */
    public void createSurface() {
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1080, 1920);
    }

    /**
     * The audio system reports each of the six samples loaded.
     */
    public void loadSounds() {
        ShadowSoundPool pool = sounds();
        for (int sound : SOUNDS)
            pool.notifyResourceLoaded(sound, true);
    }

    /**
     * The GL thread draws n frames, 70 a second.
     */
    public void frames(int n) {
        for (int i = 0; i < n; i++)
            renderer.onDrawFrame(null);
    }

    /**
     * A finger down and up at a point of the game area, sent in the surface's device pixels.
     */
    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    public void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x * SCALE, y * SCALE, 0);
        activity.findViewById(R.id.gameScreen).dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * The accelerometer reports x, the device's sideways tilt.
     */
    public void tilt(float x) {
        Sensor accelerometer = sensors().getSensorList(Sensor.TYPE_ACCELEROMETER).get(0);
        SensorEvent event = SensorEventBuilder.newBuilder(accelerometer, new float[] { x, 0, 9.8f }).build();
        sensors().sendSensorEventToListeners(event);
    }

    public void back() {
        activity.onBackPressed();
    }

    public ShadowSoundPool sounds() {
        return shadowOf((SoundPool) ReflectionHelpers.getField(renderer.soundManager, "soundPool"));
    }

    public static ShadowSensorManager sensors() {
        Context app = RuntimeEnvironment.getApplication();
        return shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
    }
}
