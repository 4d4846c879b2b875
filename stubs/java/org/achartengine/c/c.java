// Stand-in for the obfuscated achartengine SimpleSeriesRenderer: the colour of one series.
package org.achartengine.c;

import android.graphics.Color;

public class c {

	private int color = Color.BLUE;

	/** setColor */
	public void a(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}
}
