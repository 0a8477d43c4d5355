/*
 * Base for drawing into a view's area on a Canvas and changing the colour.
 */
package com.sylarex.smartPartner.utils.renderer;

import android.graphics.Canvas;

public abstract class Renderer {

	public void render(Canvas canvas, int viewLeft, int viewTop, int width,
			int height, int densityDpi) {
	}

	public abstract void changeColor(int newColor);
}
