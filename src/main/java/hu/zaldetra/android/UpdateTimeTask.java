/*
 * Timer-driven animation that slides the surface view's dialogs toward their shown or hidden
 * positions, depending on which buttons are selected. All moves happen under the view's lock, and
 * a redraw follows only if something moved. A dialog becomes invisible once it reaches its
 * off-screen limit; nothing here makes it visible again.
 */
package hu.zaldetra.android;

import java.util.TimerTask;

class UpdateTimeTask extends TimerTask {
	public UpdateTimeTask(CaricatureSurfaceView surfaceView) {
		m_surfaceView = surfaceView;
		executeTime = 0;
	}

	public void run() {
		boolean needReDraw = false;
		synchronized (m_surfaceView.mLock) {
			final int brushMaxPosX = 0;
			// The brush dialog hides just left of the screen, and the strength dialog hides one
			// dialog height below the bottom edge.
			final int brushMinPosX = -m_surfaceView.m_dialogWidth;
			final int strengthMinPosY = m_surfaceView.getHeight() - m_surfaceView.m_dialogHeight;
			final int strengthMaxPosY = m_surfaceView.getHeight() + m_surfaceView.m_dialogHeight;
			final int optionsMinPosX = m_surfaceView.getWidth() - m_surfaceView.m_dialogWidth;
			final int optionsMaxPosX = m_surfaceView.getWidth();

			int brushSpeed = 10;
			int strengthSpeed = 15;

			// Speeds scale with the time since the last run against a 50 ms baseline. For example,
			// 100 ms gives coef 2, so brushSpeed becomes 20 and strengthSpeed 30. The first run
			// keeps the base speeds.
			long etime = scheduledExecutionTime();
			if (executeTime != 0) {
				float coef = (etime - executeTime) / 50.0f;
				brushSpeed *= coef;
				strengthSpeed *= coef;
			}
			executeTime = etime;

			if (m_surfaceView.m_brushButton.m_selected) {
				if (m_surfaceView.m_brushSelectDialog.m_pos.m_posX < brushMaxPosX) {
					m_surfaceView.m_brushSelectDialog.m_pos.m_posX += brushSpeed;
					if (m_surfaceView.m_brushSelectDialog.m_pos.m_posX > brushMaxPosX) {
						m_surfaceView.m_brushSelectDialog.m_pos.m_posX = brushMaxPosX;
					}
					needReDraw = true;
				}
				if (m_surfaceView.m_strengthDialog.m_pos.m_posY > strengthMinPosY) {
					m_surfaceView.m_strengthDialog.m_pos.m_posY -= strengthSpeed;
					if (m_surfaceView.m_strengthDialog.m_pos.m_posY < strengthMinPosY) {
						m_surfaceView.m_strengthDialog.m_pos.m_posY = strengthMinPosY;
					}
					// Keeps the radius dialog stacked exactly one dialog height above the strength
					// dialog.
					m_surfaceView.m_radiusDialog.m_pos.m_posY = m_surfaceView.m_strengthDialog.m_pos.m_posY - m_surfaceView.m_dialogHeight;
					needReDraw = true;
				}
			} else {
				if (m_surfaceView.m_brushSelectDialog.m_pos.m_posX > brushMinPosX) {
					m_surfaceView.m_brushSelectDialog.m_pos.m_posX -= brushSpeed;
					if (m_surfaceView.m_brushSelectDialog.m_pos.m_posX < brushMinPosX) {
						m_surfaceView.m_brushSelectDialog.m_pos.m_posX = brushMinPosX;
						m_surfaceView.m_brushSelectDialog.m_visible = false;
					}
					needReDraw = true;
				}
				if (m_surfaceView.m_strengthDialog.m_pos.m_posY < strengthMaxPosY) {
					m_surfaceView.m_strengthDialog.m_pos.m_posY += strengthSpeed;
					if (m_surfaceView.m_strengthDialog.m_pos.m_posY > strengthMaxPosY) {
						m_surfaceView.m_strengthDialog.m_pos.m_posY = strengthMaxPosY;
						m_surfaceView.m_strengthDialog.m_visible = false;
						m_surfaceView.m_radiusDialog.m_visible = false;
					}
					m_surfaceView.m_radiusDialog.m_pos.m_posY = m_surfaceView.m_strengthDialog.m_pos.m_posY - m_surfaceView.m_dialogHeight;
					needReDraw = true;
				}
			}

			if (m_surfaceView.m_optionsButton.m_selected) {
				// The options dialog reuses brushSpeed and stops when its right side meets the
				// screen's right edge.
				if (m_surfaceView.m_optionsDialog.m_pos.m_posX > optionsMinPosX) {
					m_surfaceView.m_optionsDialog.m_pos.m_posX -= brushSpeed;
					if (m_surfaceView.m_optionsDialog.m_pos.m_posX < optionsMinPosX) {
						m_surfaceView.m_optionsDialog.m_pos.m_posX = optionsMinPosX;
					}
					needReDraw = true;
				}
			} else {
				if (m_surfaceView.m_optionsDialog.m_pos.m_posX < optionsMaxPosX) {
					m_surfaceView.m_optionsDialog.m_pos.m_posX += brushSpeed;
					if (m_surfaceView.m_optionsDialog.m_pos.m_posX > optionsMaxPosX) {
						m_surfaceView.m_optionsDialog.m_pos.m_posX = optionsMaxPosX;
						m_surfaceView.m_optionsDialog.m_visible = false;
					}
					needReDraw = true;
				}
			}
		}
		// Skipping the draw on ticks where nothing moved avoids needless repaints.
		if (needReDraw) {
			m_surfaceView.Draw();
		}
	}

	//
	// Local Attributes
	//
	CaricatureSurfaceView m_surfaceView;
	long executeTime;
}
