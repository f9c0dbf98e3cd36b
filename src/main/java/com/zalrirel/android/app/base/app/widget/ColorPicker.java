/*
 * Shows a color image that the user touches to pick a color, plus a separate indicator whose shape
 * fill shows the current color. Each touch on the image is mapped to a bitmap pixel, every channel
 * is snapped, and the result fills the indicator. User picks also reach the registered listener,
 * at most one call per 250 ms while dragging, and the release is always delivered. Calls to set
 * only recolor the indicator.
 */
package com.zalrirel.android.app.base.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalrirel.android.app.base.app.LayoutIds;
import com.zalrirel.android.app.base.app.ViewIds;
import com.zalrirel.android.util.Log2;

@SuppressLint("ClickableViewAccessibility")
public class ColorPicker extends FrameLayout implements View.OnTouchListener {
	private OnColorChangedListener listener;

	/**
	 * Wall-clock time in milliseconds of the last listener call, used to throttle calls during a
	 * drag.
	 */
	private long lastChangeTime;

	private ImageView backgroundView;
	private ImageView indicatorView;

	/**
	 * Container of the indicator; setIndicatorShown hides it with GONE, so it takes no layout
	 * space.
	 */
	private View indicatorLayout;

	public ColorPicker(Context context) {
		this(context, null);
	}

	public ColorPicker(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ColorPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		Log2.addFilter("ColorPicker");

		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(LayoutIds.widget_color_picker, this, true);

		backgroundView = (ImageView) view.findViewById(ViewIds.color_picker_background);
		backgroundView.setOnTouchListener(this);

		indicatorView = (ImageView) view.findViewById(ViewIds.color_picker_indicator);
		indicatorLayout = view.findViewById(ViewIds.layout_indicator);
	}

	// Very dark channel values become 0, dim ones are raised to 0x64.
	private int snapChannel(int channel) {
		// Thresholds are exclusive: 0x27 becomes 0x00, 0x28 and 0x63 become 0x64, and 0x64 and
		// above pass through unchanged.
		if (channel < 0x28) {
			channel = 0x00;
		} else if (channel < 0x64) {
			channel = 0x64;
		}

		return channel;
	}

	private void applyColor(int color, boolean fromUser) {
		applyColorChanged(color, fromUser, false);
	}

	private void applyColorChanged(int color, boolean fromUser, boolean force) {
		// A black user pick is dropped before the indicator changes. This covers touches outside
		// the bitmap and pixels whose three channels all snap to 0; set still accepts black.
		if (fromUser && Color.red(color) == 0x00 && Color.green(color) == 0x00 && Color.blue(color) == 0x00) {
			return;
		}

		// Requires the indicator image to be a LayerDrawable whose layer with id ViewIds.color is
		// a GradientDrawable, otherwise the casts throw.
		GradientDrawable drawable = (GradientDrawable) ((LayerDrawable) indicatorView
				.getDrawable()).findDrawableByLayerId(ViewIds.color);
		drawable.setColor(color);

		if (fromUser && listener != null) {
			long now = System.currentTimeMillis();
			// The indicator is already recolored here; only the listener call is throttled.
			// Example: calls at 1000 and 1200 ms notify once, and one at 1300 ms notifies again.
			// force skips the check.
			if (force || (now > lastChangeTime && now - lastChangeTime > 250)) {
				lastChangeTime = now;

				listener.onColorChanged(color);
			}
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		Log2.infoFiltered("ColorPicker", "onTouch(" + view + ", " + event + ")");

		float[] coords = new float[] { event.getX(), event.getY() };
		Matrix matrix = new Matrix();

		ImageView image = (ImageView) view;
		// Inverting the image matrix turns view coordinates into bitmap pixel coordinates, undoing
		// the scaling and offset of the view's scale type.
		image.getImageMatrix().invert(matrix);
		matrix.mapPoints(coords);

		int x = (int) coords[0];
		int y = (int) coords[1];

		int color = Color.BLACK;

		Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// Points outside the bitmap keep BLACK, which applyColorChanged then ignores.
		if (rect.contains(x, y)) {
			int pixel = bitmap.getPixel(x, y);
			int red = Color.red(pixel);
			int green = Color.green(pixel);
			int blue = Color.blue(pixel);

			color = Color.rgb(snapChannel(red), snapChannel(green), snapChannel(blue));
		}

		// Only the finger lifting forces delivery, so the final color reaches the listener even
		// within 250 ms of the previous call.
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			applyColorChanged(color, true, true);
		} else {
			applyColor(color, true);
		}

		// Consuming every event keeps the move and up events of the gesture coming to this
		// listener.
		return true;
	}

	public void set(int color) {
		applyColor(color, false);
	}

	public void setIndicatorShown(boolean show) {
		indicatorLayout.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setOnColorChangedListener(OnColorChangedListener listener) {
		this.listener = listener;
	}
}
