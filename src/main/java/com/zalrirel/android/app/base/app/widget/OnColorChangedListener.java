/*
 * Receives the color picked by the user, as a packed ARGB int.
 */
package com.zalrirel.android.app.base.app.widget;

public interface OnColorChangedListener {
	public void onColorChanged(int color);
}
