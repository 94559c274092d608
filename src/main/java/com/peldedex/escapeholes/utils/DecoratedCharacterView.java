package com.peldedex.escapeholes.utils;

import com.peldedex.escapeholes.GL2GameSurfaceRenderer;

import java.util.ArrayList;

/**
 * Shows a text one character at a time, each drawn by a one-frame SpriteAnimator with the texture
 * textures[characters.indexOf(c)]. y is the top of the text, and the whole text is aligned at x
 * by SpriteAnimator's horizontal constants, with gap pixels between characters.
 */
public class DecoratedCharacterView {

	private static final String TAG = "DecoratedCharacterView";

	private float x, y;
	private String text;
	private String characters;
	private int[] textures;
	private int textureWidth, textureHeight, graphicWidth, graphicHeight;
	private int horizAlign, gap;

	private ArrayList<SpriteAnimator> sprites = new ArrayList<SpriteAnimator>();

	public DecoratedCharacterView(GL2GameSurfaceRenderer renderer, float x, float y, String text,
			String characters, int[] textures, int textureWidth, int textureHeight,
			int graphicWidth, int graphicHeight, int horizAlign, int gap) {
		this.x = x;
		this.y = y;
		this.characters = characters;
		this.textures = textures;
		this.textureWidth = textureWidth;
		this.textureHeight = textureHeight;
		this.graphicWidth = graphicWidth;
		this.graphicHeight = graphicHeight;
		this.horizAlign = horizAlign;
		this.gap = gap;

		setValue(text);
	}

	/**
	 * Called every frame by PlayScreen, so the sprites are built again only when the text changes.
	 */
	public void setValue(String text) {
		if (text.equals(this.text))
			return;
		this.text = text;

		float width = text.length() * (graphicWidth + gap) - gap;
		// Any value other than the middle and end constants aligns at the start, as in
		// SpriteAnimator.
		float left = x;
		if (horizAlign == SpriteAnimator.ALIGN_MIDDLE)
			left = x - width / 2;
		else if (horizAlign == SpriteAnimator.ALIGN_END)
			left = x - width;

		sprites.clear();
		for (int i = 0; i < text.length(); i++) {
			int[][] map = { { characters.indexOf(text.charAt(i)), 1 } };
			sprites.add(new SpriteAnimator(left + i * (graphicWidth + gap), y, map, textures,
					textureWidth, textureHeight, graphicWidth, graphicHeight,
					SpriteAnimator.ALIGN_START, SpriteAnimator.ALIGN_START));
		}
	}

	public void draw(GL2GameSurfaceRenderer renderer) {
		for (int i = 0; i < sprites.size(); i++)
			sprites.get(i).draw(renderer);
	}

	/**
	 * The textures belong to TextureSource, so only the sprites are dropped. A second call does
	 * nothing more.
	 */
	public void destroy() {
		sprites.clear();
	}
}
