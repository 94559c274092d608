package com.peldedex.escapeholes.utils;

import java.util.Date;

/**
 * Moves each channel from its start to its end value over a duration in milliseconds, timed by
 * the clock like PlayScreen's frames. The power picks the curve: 1 is a straight line, and higher
 * values ease out, slowing into the end.
 */
public class Tween {

	private static final String TAG = "Tween";

	// current value of each channel
	public float[] positions;

	// true from the update that reaches the end, and on every later update
	public boolean isMotionFinished = false;

	private float[] startPositions, endPositions;
	private int duration;
	private int power;
	private long startTime = new Date().getTime();

	public Tween(float[] startPositions, float[] endPositions, int duration, int power) {
		this.startPositions = startPositions;
		this.endPositions = endPositions;
		this.duration = duration;
		this.power = power;
		positions = startPositions.clone();
	}

	public void update() {
		float t = (new Date().getTime() - startTime) / (float) duration;

		if (t >= 1) {
			// The end values are copied, so rounding never leaves a channel short of its end.
			isMotionFinished = true;
			System.arraycopy(endPositions, 0, positions, 0, positions.length);
			return;
		}

		// Ease-out of the given power: 1 - (1 - t)^power.
		float progress = 1 - (float) Math.pow(1 - t, power);
		for (int i = 0; i < positions.length; i++)
			positions[i] = startPositions[i] + (endPositions[i] - startPositions[i]) * progress;
	}
}
