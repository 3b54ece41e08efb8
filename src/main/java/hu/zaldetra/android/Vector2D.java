/*
 * A mutable float point used for widget positions and offsets, with fields starting at zero.
 */
package hu.zaldetra.android;

class Vector2D {
	Vector2D() {
	}

	Vector2D(float x, float y) {
		Set(x, y);
	}

	Vector2D(Vector2D pos) {
		Set(pos.m_posX, pos.m_posY);
	}

	void Set(float x, float y) {
		m_posX = x;
		m_posY = y;
	}

	float m_posX = 0;
	float m_posY = 0;
}
