/*
 * Base for on-screen widgets placed relative to an optional parent. Absolute position is resolved
 * up the parent chain, and touches are hit-tested against the widget's size before calling its
 * listener on a press.
 */
package hu.zaldetra.android;

import android.view.MotionEvent;

class SurfaceWidget {
	//
	// Local Attributes
	//
	public Vector2D m_pos = new Vector2D();
	SurfaceWidget m_parent = null;
	public boolean m_visible = true;
	ISurfaceWidgetOnTouchListener m_listener = null;

	//
	// Local Methods
	//

	void SetOnTouchListener(ISurfaceWidgetOnTouchListener listener) {
		m_listener = listener;
	}

	void SetParent(SurfaceWidget parent) {
		m_parent = parent;
	}

	/**
	 * The root returns a copy, so adding offsets never mutates any m_pos; parent at (100,50) plus
	 * child (10,5) yields (110,55).
	 */
	Vector2D GetWorldPos() {
		Vector2D ret;
		if (m_parent == null) {
			ret = new Vector2D(m_pos);
		} else {
			ret = m_parent.GetWorldPos();
			ret.m_posX += m_pos.m_posX;
			ret.m_posY += m_pos.m_posY;
		}
		return ret;
	}

	/**
	 * With zero size the bounds test rejects every x, so plain widgets never take touches.
	 */
	float GetWidth() {
		return 0;
	}

	float GetHeight() {
		return 0;
	}

	boolean OnTouch(float x, float y, MotionEvent event) {
		if (!m_visible) {
			return false;
		}
		Vector2D p = GetWorldPos();
		if (x < p.m_posX ||
			x >= p.m_posX + GetWidth() ||
			y < p.m_posY ||
			y >= p.m_posY + GetHeight()) {
			return false;
		}
		// Any in-bounds touch is consumed, but only ACTION_DOWN fires OnClick.
		if (m_listener != null && event.getAction() == MotionEvent.ACTION_DOWN) {
			m_listener.OnClick();
		}
		return true;
	}
}
