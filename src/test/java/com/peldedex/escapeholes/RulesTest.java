/*
 * Unit checks of Tween timing, DecoratedCharacterView layout, the quad from OpenGLUtils as the
 * renderer's matrices project it, and the SoundManager volume cap. Tween runs on the wall clock
 * with real sleeps, so its tolerances allow for sleeps that overrun.
 */
package com.peldedex.escapeholes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.opengl.Matrix;

import com.peldedex.escapeholes.sound.SoundManager;
import com.peldedex.escapeholes.utils.DecoratedCharacterView;
import com.peldedex.escapeholes.utils.SpriteAnimator;
import com.peldedex.escapeholes.utils.Tween;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;

/**
 * The helpers the screens draw and animate with, and the sound volume cap.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void aTweenFollowsItsCurveAndHoldsItsEndValues() throws InterruptedException {
        // Two channels moving opposite ways on a straight line, and one on a power-5 ease-out,
        // both over 1000 ms.
        Tween line = new Tween(new float[] { 0, 10 }, new float[] { 10, 0 }, 1000, 1);
        Tween ease = new Tween(new float[] { 0 }, new float[] { 10 }, 1000, 5);
        Thread.sleep(300);
        line.update();
        ease.update();
        // The linear channel gives the true elapsed fraction, since position / 10 = t at power 1.
        // The eased value is checked against 1 − (1 − t)^5, within 0.3 because its update runs a
        // moment later. At t = 0.3 it should read 10 × (1 − 0.7^5) ≈ 8.32.
        float t = line.positions[0] / 10;
        assertTrue(t > 0.2f && t < 1);
        assertEquals(10 - line.positions[0], line.positions[1], 0.001f);
        assertEquals(10 * (1 - Math.pow(1 - t, 5)), ease.positions[0], 0.3f);
        assertFalse(line.isMotionFinished);

        // 300 + 800 ms passes the 1000 ms duration, so the end values must be exact, with delta 0.
        Thread.sleep(800);
        line.update();
        assertTrue(line.isMotionFinished);
        assertArrayEquals(new float[] { 10, 0 }, line.positions, 0f);
        // Later updates keep the finished flag and the end values.
        line.update();
        assertTrue(line.isMotionFinished);
        assertArrayEquals(new float[] { 10, 0 }, line.positions, 0f);
    }

    /**
     * Each sprite's x, in text order.
     */
    static float[] xs(DecoratedCharacterView view) {
        List<SpriteAnimator> sprites = getField(view, "sprites");
        float[] xs = new float[sprites.size()];
        for (int i = 0; i < xs.length; i++)
            xs[i] = sprites.get(i).x;
        return xs;
    }

    @Test
    public void decoratedCharactersArePlacedByAlignmentAndGapWithTheirOwnTextures() {
        int[] textures = new int[12];
        // "12m" with width 40 and gap 3 is 3 × 43 − 3 = 126 wide, so end alignment at 530 starts
        // at 404, then 447 and 490. 'm' sits at index 10 of the character string, so the third
        // sprite's frame is 10, and it uses the same texture array.
        DecoratedCharacterView counter = new DecoratedCharacterView(null, 530, 10, "12m", "0123456789ms",
                textures, 64, 64, 40, 50, SpriteAnimator.ALIGN_END, 3);
        assertArrayEquals(new float[] { 404, 447, 490 }, xs(counter), 0f);
        List<SpriteAnimator> sprites = getField(counter, "sprites");
        assertEquals(10f, sprites.get(0).y, 0f);
        assertEquals(10, ((int[][]) getField(sprites.get(2), "animationMap"))[0][0]);
        assertSame(textures, getField(sprites.get(2), "textureIDS"));

        // the same text keeps its sprites; a new one is laid out again, still ending at x
        SpriteAnimator first = sprites.get(0);
        counter.setValue("12m");
        assertSame(first, sprites.get(0));
        // "1234m" is 5 × 43 − 3 = 212 wide, so it starts at 318 and its last sprite at 318 + 4 ×
        // 43 = 490, which is 530 − 40.
        counter.setValue("1234m");
        assertEquals(530f - 40, xs(counter)[4], 0f);

        DecoratedCharacterView middle = new DecoratedCharacterView(null, 280, 391, "5m", "0123456789ms",
                textures, 64, 64, 40, 50, SpriteAnimator.ALIGN_MIDDLE, 3);
        // "5m" is 83 wide, so middle alignment at 280 starts at 280 − 41.5 = 238.5.
        assertArrayEquals(new float[] { 238.5f, 281.5f }, xs(middle), 0f);
        // An alignment of 5 lays out from x as the start alignment does: 270, 345, 420 with width
        // 70 and gap 5.
        DecoratedCharacterView start = new DecoratedCharacterView(null, 270, 263, "670", "0123456789",
                new int[10], 128, 128, 70, 90, 5, 5);
        assertArrayEquals(new float[] { 270, 345, 420 }, xs(start), 0f);
        // A second destroy must not throw.
        start.destroy();
        start.destroy();
    }

    @Test
    public void aQuadSpansRightOfAndBelowItsPositionWithTheImageUpright() {
        StartGame phone = StartGame.launch();
        phone.createSurface();
        GL2GameSurfaceRenderer r = phone.renderer;
        // top 0, left 0, bottom 50, right 40 gives 4 vertices of 5 floats, 20 in all.
        FloatBuffer quad = OpenGLUtils.createVertexBuffer(0, 0, 50, 40);
        assertTrue(quad.isDirect());
        assertEquals(ByteOrder.nativeOrder(), quad.order());
        assertEquals(20, quad.capacity());

        // drawn at (100, 200) as every component does
        Matrix.setIdentityM(r.m_fIdentity, 0);
        // Overwrites the renderer's own matrices with projection × view × translate(−100, −200),
        // which is why the test launches its own renderer.
        Matrix.translateM(r.m_fIdentity, 0, -100, -200, 1);
        Matrix.multiplyMM(r.m_fVPMatrix, 0, r.m_fViewMatrix, 0, r.m_fIdentity, 0);
        Matrix.multiplyMM(r.m_fVPMatrix, 0, r.m_fProjMatrix, 0, r.m_fVPMatrix, 0);
        float[][] expected = { { 100, 200, 0, 0 }, { 100, 250, 0, 1 }, { 140, 250, 1, 1 }, { 140, 200, 1, 0 } };
        for (int i = 0; i < 4; i++) {
            float[] vertex = { quad.get(i * 5), quad.get(i * 5 + 1), quad.get(i * 5 + 2), 1 };
            float[] clip = new float[4];
            Matrix.multiplyMV(clip, 0, r.m_fVPMatrix, 0, vertex, 0);
            // Maps clip space to pixels on a 540 × 960 screen with y downward. The buffer's second
            // vertex (0, −50) must land at (100, 250), with v = 1 there.
            float[] seen = { (clip[0] / clip[3] + 1) / 2 * 540, (1 - clip[1] / clip[3]) / 2 * 960,
                    quad.get(i * 5 + 3), quad.get(i * 5 + 4) };
            assertArrayEquals(expected[i], seen, 0.01f);
        }
        short[] order = new short[6];
        OpenGLUtils.createDrawListBuffer().get(order);
        assertArrayEquals(new short[] { 0, 1, 2, 0, 2, 3 }, order);
    }

    @Test
    public void effectVolumesAreCappedAtOne() {
        StartGame phone = PlayTest.start();
        SoundManager sounds = phone.renderer.soundManager;
        // A volume of 3 is clamped to 1 on both channels without looping; the four-argument call
        // with true loops (−1) at 0.5 with priority 2.
        sounds.playSound(sounds.gotStarSoundID, false, 3f);
        sounds.playSound(sounds.gotStarSoundID, true, 0.5f, 2);
        List<ShadowSoundPool.Playback> played = phone.sounds().getResourcePlaybacks(R.raw.got_star_sound);
        assertEquals(1f, played.get(0).leftVolume, 0f);
        assertEquals(1f, played.get(0).rightVolume, 0f);
        assertEquals(0, played.get(0).loop);
        assertEquals(0.5f, played.get(1).leftVolume, 0f);
        assertEquals(-1, played.get(1).loop);
        assertEquals(2, played.get(1).priority);
    }
}
