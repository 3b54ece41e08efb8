/*
 * Draws a two-state bitmap button at its resolved world position: the on icon when selected,
 * otherwise the off icon.
 */
package hu.zaldetra.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

class SurfaceButton extends SurfaceWidget {
	public static Paint m_paintButton = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

	Bitmap m_iconOn;
	Bitmap m_iconOff;

	boolean m_selected = false;

	SurfaceButton(Bitmap iconOff, Bitmap iconOn) {
		m_iconOff = iconOff;
		m_iconOn = iconOn;
	}

	/**
	 * The on icon alone sets the hit-test size in either state, so the off icon is assumed to
	 * share its dimensions.
	 */
	@Override
	float GetWidth() {
		return m_iconOn.getWidth();
	}

	@Override
	float GetHeight() {
		return m_iconOn.getHeight();
	}

	void Draw(Canvas canvas) {
		if (!m_visible) {
			return;
		}
		Vector2D pos = GetWorldPos();
		canvas.drawBitmap(m_selected ? m_iconOn : m_iconOff, pos.m_posX, pos.m_posY, m_paintButton);
	}
}
