/*
 * Draws a tool overlay of two corner buttons that open sliding dialogs of brush, strength, radius
 * and quit choices. The constructor builds every button from off/on icon pairs and wires their
 * click listeners. CloseDialogs parks the dialogs just outside the view's edges, and a Timer
 * started in surfaceCreated runs UpdateTimeTask every 50 ms, which moves them in and out as the
 * tests show. Touches, drawing and CloseDialogs run under mLock because the Timer task runs on its
 * own thread. m_dialogs and m_choices are parallel, and row i of choices is hit-tested and drawn
 * only while dialog i is visible.
 */
package hu.zaldetra.android;

import java.util.Timer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

class CaricatureSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	//
	// Local Attributes
	//
	final Object mLock = new Object();
	/**
	 * The step between choices and the dialog offsets, taken from the brush button's off icon
	 * size; the tests expect 48.
	 */
	int m_dialogWidth;
	int m_dialogHeight;
	SurfaceButton m_brushButton;
	SurfaceButton m_optionsButton;
	SurfaceWidget m_brushSelectDialog = new SurfaceWidget();
	SurfaceWidget m_strengthDialog = new SurfaceWidget();
	SurfaceWidget m_radiusDialog = new SurfaceWidget();
	SurfaceWidget m_optionsDialog = new SurfaceWidget();
	SurfaceWidget[] m_dialogs = { m_brushSelectDialog, m_strengthDialog, m_radiusDialog, m_optionsDialog };
	// The choices of each dialog, in the order of m_dialogs.
	SurfaceButton[][] m_choices;
	/**
	 * Runs UpdateTimeTask on its own thread while the surface exists; null until the first
	 * surfaceCreated.
	 */
	Timer m_timer;

	CaricatureSurfaceView(Context context) {
		super(context);
		getHolder().addCallback(this);
		m_brushButton = CreateButton(null, R.drawable.ecset, R.drawable.ecset_on);
		m_optionsButton = CreateButton(null, R.drawable.gears, R.drawable.gears_on);
		// These sizes must be set before CreateChoices runs, because it spaces the choices by
		// them.
		m_dialogWidth = (int) m_brushButton.GetWidth();
		m_dialogHeight = (int) m_brushButton.GetHeight();
		// The quit button is the options dialog's only choice, and it gets no position here,
		// unlike the choices that CreateChoices lays out.
		SurfaceButton quitButton = CreateButton(m_optionsDialog, R.drawable.quit, R.drawable.quit_on);
		// Brushes stack in a column, while strength and radius choices run in rows.
		m_choices = new SurfaceButton[][] {
			CreateChoices(m_brushSelectDialog, true, R.drawable.push, R.drawable.push_on, R.drawable.pinch, R.drawable.pinch_on,
				R.drawable.grab, R.drawable.grab_on, R.drawable.left_swirling, R.drawable.left_swirling_on,
				R.drawable.right_swirling, R.drawable.right_swirling_on),
			CreateChoices(m_strengthDialog, false, R.drawable.force1, R.drawable.force1_on, R.drawable.force2, R.drawable.force2_on,
				R.drawable.force3, R.drawable.force3_on),
			CreateChoices(m_radiusDialog, false, R.drawable.size01, R.drawable.size01_on, R.drawable.size02, R.drawable.size02_on,
				R.drawable.size03, R.drawable.size03_on),
			{ quitButton } };
		m_brushButton.SetOnTouchListener(new ISurfaceWidgetOnTouchListener() {
			public void OnClick() {
				// Selecting shows the three brush dialogs. Deselecting leaves them visible here,
				// and the tests see them hidden again only after UpdateTimeTask has run.
				m_brushButton.m_selected = !m_brushButton.m_selected;
				if (m_brushButton.m_selected) {
					m_brushSelectDialog.m_visible = true;
					m_strengthDialog.m_visible = true;
					m_radiusDialog.m_visible = true;
				}
			}
		});
		m_optionsButton.SetOnTouchListener(new ISurfaceWidgetOnTouchListener() {
			public void OnClick() {
				m_optionsButton.m_selected = !m_optionsButton.m_selected;
				if (m_optionsButton.m_selected) {
					m_optionsDialog.m_visible = true;
				}
			}
		});
		quitButton.SetOnTouchListener(new ISurfaceWidgetOnTouchListener() {
			public void OnClick() {
				new AlertDialog.Builder(getContext())
					.setTitle(R.string.QuitDialogTitle)
					.setMessage(R.string.QuitDialogMessage)
					.setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							((Activity) getContext()).finish();
						}
					})
					.setNegativeButton(R.string.No, null)
					.show();
			}
		});
		// The view size is not known yet, so onSizeChanged repeats this with the real width and
		// height.
		CloseDialogs(0, 0);
	}

	//
	// Local Methods
	//

	SurfaceButton CreateButton(SurfaceWidget parent, int iconOff, int iconOn) {
		// Each button holds two decoded bitmaps, one shown when off and one when on.
		SurfaceButton button = new SurfaceButton(BitmapFactory.decodeResource(getResources(), iconOff),
			BitmapFactory.decodeResource(getResources(), iconOn));
		button.SetParent(parent);
		return button;
	}

	/**
	 * Makes a column or row of choices in the dialog from pairs of off and on icons. A tap selects
	 * one choice and clears the others; the first starts selected.
	 */
	SurfaceButton[] CreateChoices(SurfaceWidget dialog, boolean column, int... icons) {
		// icons holds off/on pairs, so an odd trailing id is dropped; at least one pair is needed,
		// or choices[0] below throws.
		final SurfaceButton[] choices = new SurfaceButton[icons.length / 2];
		for (int i = 0; i < choices.length; i++) {
			final SurfaceButton choice = CreateButton(dialog, icons[2 * i], icons[2 * i + 1]);
			// Worked example with 48-pixel icons: choice 2 sits at (0, 96) in a column dialog and
			// at (96, 0) in a row dialog.
			choice.m_pos.Set(column ? 0 : i * m_dialogWidth, column ? i * m_dialogHeight : 0);
			choice.SetOnTouchListener(new ISurfaceWidgetOnTouchListener() {
				public void OnClick() {
					// The listener closes over this dialog's own array, so a tap changes the
					// selection in that dialog only.
					for (SurfaceButton other : choices) {
						other.m_selected = other == choice;
					}
				}
			});
			choices[i] = choice;
		}
		choices[0].m_selected = true;
		return choices;
	}

	/**
	 * Puts the buttons in the corners and the dialogs, hidden, at the closed positions that
	 * UpdateTimeTask slides them out to.
	 */
	void CloseDialogs(int width, int height) {
		synchronized (mLock) {
			// Clearing both toggles lets the next tap on either button open its dialogs again.
			m_brushButton.m_selected = false;
			m_optionsButton.m_selected = false;
			// Example on a 480 by 800 view with 48-pixel icons: the options button goes to (432,
			// 0), the brush dialog to (-48, 48), strength to (48, 848), radius to (48, 800) and
			// options to (480, 48), each just outside the view.
			m_optionsButton.m_pos.Set(width - m_dialogWidth, 0);
			m_brushSelectDialog.m_pos.Set(-m_dialogWidth, m_dialogHeight);
			m_strengthDialog.m_pos.Set(m_dialogWidth, height + m_dialogHeight);
			m_radiusDialog.m_pos.Set(m_dialogWidth, height);
			m_optionsDialog.m_pos.Set(width, m_dialogHeight);
			for (SurfaceWidget dialog : m_dialogs) {
				dialog.m_visible = false;
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		CloseDialogs(w, h);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		synchronized (mLock) {
			float x = event.getX();
			float y = event.getY();
			// The || short-circuits, so once a widget handles the touch the later ones are not
			// asked. The buttons are tried first, then the choices of visible dialogs in m_dialogs
			// order.
			boolean handled = m_brushButton.OnTouch(x, y, event) || m_optionsButton.OnTouch(x, y, event);
			for (int i = 0; i < m_dialogs.length; i++) {
				if (m_dialogs[i].m_visible) {
					for (SurfaceButton choice : m_choices[i]) {
						handled = handled || choice.OnTouch(x, y, event);
					}
				}
			}
		}
		// Redraws outside mLock, since Draw() takes the lock itself after locking the canvas.
		Draw();
		// Returns true whether or not anything was hit, so the view keeps receiving the rest of
		// the gesture.
		return true;
	}

	void Draw() {
		SurfaceHolder holder = getHolder();
		Canvas canvas = holder.lockCanvas();
		// lockCanvas returns null when the surface is not ready, and nothing is drawn then.
		if (canvas == null) {
			return;
		}
		synchronized (mLock) {
			Draw(canvas);
		}
		holder.unlockCanvasAndPost(canvas);
	}

	/**
	 * Callers must hold mLock. The background is painted first, then the visible choices, then the
	 * two buttons last so they stay on top.
	 */
	void Draw(Canvas canvas) {
		canvas.drawColor(Color.LTGRAY);
		for (int i = 0; i < m_dialogs.length; i++) {
			if (m_dialogs[i].m_visible) {
				for (SurfaceButton choice : m_choices[i]) {
					choice.Draw(canvas);
				}
			}
		}
		m_brushButton.Draw(canvas);
		m_optionsButton.Draw(canvas);
	}

	public void surfaceCreated(SurfaceHolder holder) {
		// A fresh Timer is made each time because the one cancelled in surfaceDestroyed cannot
		// schedule again.
		m_timer = new Timer();
		// 50 ms is the base step that UpdateTimeTask scales its speeds by.
		m_timer.schedule(new UpdateTimeTask(this), 0, 50);
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Draw();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// Stops the task so it does not run while there is no surface.
		m_timer.cancel();
	}
}
