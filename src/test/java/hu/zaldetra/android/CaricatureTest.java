/*
 * Robolectric tests that build CaricatureActivity, take its CaricatureSurfaceView and drive it
 * with synthetic touches and hand-run UpdateTimeTask steps. They check button toggling, dialog
 * open and closed positions, hit-test rules, exclusive choice selection, drawn icon pixels and the
 * quit confirmation. Positions are asserted as multiples of m_size, the button step.
 */
package hu.zaldetra.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CaricatureTest {
	CaricatureActivity m_activity;
	CaricatureSurfaceView m_view;
	int m_width;
	int m_height;
	int m_size;

	@Before
	public void Start() {
		m_activity = Robolectric.buildActivity(CaricatureActivity.class).setup().get();
		// setContentView was given the view directly, so it is the content frame's first child.
		m_view = (CaricatureSurfaceView) ((ViewGroup) m_activity.findViewById(android.R.id.content)).getChildAt(0);
		// The size comes from the layout pass during setup(), and the first test asserts that it
		// is positive.
		m_width = m_view.getWidth();
		m_height = m_view.getHeight();
		m_size = m_view.m_dialogWidth;
	}

	boolean Tap(int action, float x, float y) {
		// Down time, event time and meta state are all 0, and the result is onTouchEvent's, which
		// is always true.
		return m_view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	void Slide() {
		// Runs the animation on the test thread instead of waiting for the Timer; 100 steps are
		// enough for every dialog to reach its end position, as the asserts show.
		UpdateTimeTask task = new UpdateTimeTask(m_view);
		for (int i = 0; i < 100; i++) {
			task.run();
		}
	}

	void AssertClosed() {
		// Mirrors CloseDialogs with the real view size.
		assertEquals(-m_size, m_view.m_brushSelectDialog.m_pos.m_posX, 0);
		assertEquals(m_height + m_size, m_view.m_strengthDialog.m_pos.m_posY, 0);
		assertEquals(m_height, m_view.m_radiusDialog.m_pos.m_posY, 0);
		assertEquals(m_width, m_view.m_optionsDialog.m_pos.m_posX, 0);
		for (SurfaceWidget dialog : m_view.m_dialogs) {
			assertFalse(dialog.m_visible);
		}
	}

	@Test
	public void StartsWithButtonsAndClosedDialogs() {
		assertTrue(m_width > 0 && m_height > 0);
		assertEquals(48, m_size);
		assertEquals(48, m_view.m_dialogHeight);
		assertEquals(m_width - m_size, m_view.m_optionsButton.GetWorldPos().m_posX, 0);
		AssertClosed();
	}

	@Test
	public void BrushButtonSlidesItsDialogsInAndOut() {
		// (10, 10) lies inside the brush button in the top-left corner.
		assertTrue(Tap(MotionEvent.ACTION_DOWN, 10, 10));
		assertTrue(m_view.m_brushButton.m_selected);
		Slide();
		assertEquals(0, m_view.m_brushSelectDialog.m_pos.m_posX, 0);
		// When open, the strength row sits on the bottom edge and the radius row just above it.
		assertEquals(m_height - m_size, m_view.m_strengthDialog.m_pos.m_posY, 0);
		assertEquals(m_height - 2 * m_size, m_view.m_radiusDialog.m_pos.m_posY, 0);
		assertTrue(m_view.m_brushSelectDialog.m_visible && m_view.m_radiusDialog.m_visible);
		assertFalse(m_view.m_optionsDialog.m_visible);
		// A second tap deselects the button, and sliding then returns everything to the closed
		// layout.
		Tap(MotionEvent.ACTION_DOWN, 10, 10);
		Slide();
		AssertClosed();
	}

	@Test
	public void OptionsButtonSlidesItsDialogInAndOut() {
		// m_width - 10 falls inside the options button at the top-right corner.
		Tap(MotionEvent.ACTION_DOWN, m_width - 10, 10);
		Slide();
		assertEquals(m_width - m_size, m_view.m_optionsDialog.m_pos.m_posX, 0);
		assertTrue(m_view.m_optionsDialog.m_visible);
		assertFalse(m_view.m_brushSelectDialog.m_visible);
		Tap(MotionEvent.ACTION_DOWN, m_width - 10, 10);
		Slide();
		AssertClosed();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void DrawsTheButtonsOffAndOn() {
		// NATIVE graphics mode renders real pixels. The point (24, 4) lies inside each button's
		// icon, and its color switches from the off icon's to the on icon's after both taps.
		Bitmap bitmap = Bitmap.createBitmap(m_width, m_height, Bitmap.Config.ARGB_8888);
		m_view.Draw(new Canvas(bitmap));
		assertEquals(0xff28468c, bitmap.getPixel(24, 4));
		assertEquals(0xff28468c, bitmap.getPixel(m_width - 24, 4));
		Tap(MotionEvent.ACTION_DOWN, 10, 10);
		Tap(MotionEvent.ACTION_DOWN, m_width - 10, 10);
		m_view.Draw(new Canvas(bitmap));
		assertEquals(0xffffaa00, bitmap.getPixel(24, 4));
		assertEquals(0xffffaa00, bitmap.getPixel(m_width - 24, 4));
	}

	@Test
	public void TouchRules() {
		// Half-open bounds: the right and bottom edges miss.
		Tap(MotionEvent.ACTION_DOWN, m_size, 10);
		Tap(MotionEvent.ACTION_DOWN, 10, m_size);
		assertFalse(m_view.m_brushButton.m_selected);
		// Only ACTION_DOWN clicks.
		Tap(MotionEvent.ACTION_UP, 10, 10);
		assertFalse(m_view.m_brushButton.m_selected);
		// A hidden widget ignores taps.
		m_view.m_brushButton.m_visible = false;
		Tap(MotionEvent.ACTION_DOWN, 10, 10);
		assertFalse(m_view.m_brushButton.m_selected);
	}

	@Test
	public void ChoiceTapSelectsItAndClearsTheOthers() {
		SurfaceButton[] brushes = m_view.m_choices[0];
		assertTrue(brushes[0].m_selected);
		Tap(MotionEvent.ACTION_DOWN, 10, 10);
		Slide();
		// When open, the brush column starts at y = m_size, so brush 2 spans 3*m_size to 4*m_size.
		// With a size of 48 that is 144 to 192, and y = 154 hits it.
		Tap(MotionEvent.ACTION_DOWN, 10, 3 * m_size + 10);
		assertTrue(brushes[2].m_selected);
		assertFalse(brushes[0].m_selected);
		// The strength dialog keeps its own first choice.
		assertTrue(m_view.m_choices[1][0].m_selected);
	}

	@Test
	public void ClosedDialogsChoicesStandOffScreen() {
		Tap(MotionEvent.ACTION_DOWN, 10, 10);
		Tap(MotionEvent.ACTION_DOWN, m_width - 10, 10);
		// Both sets of dialogs are opened and then closed, so the check covers positions after a
		// full round trip.
		Slide();
		Tap(MotionEvent.ACTION_DOWN, 10, 10);
		Tap(MotionEvent.ACTION_DOWN, m_width - 10, 10);
		Slide();
		for (SurfaceButton[] choices : m_view.m_choices) {
			for (SurfaceButton choice : choices) {
				Vector2D pos = choice.GetWorldPos();
				// Each choice must lie wholly left of, right of or below the view.
				assertTrue(pos.m_posX + m_size <= 0 || pos.m_posX >= m_width || pos.m_posY >= m_height);
			}
		}
	}

	AlertDialog AskQuit() {
		// Opening the options dialog slides it to (m_width - m_size, m_size), so the quit button,
		// its only choice, is hit at y = m_size + 10.
		Tap(MotionEvent.ACTION_DOWN, m_width - 10, 10);
		Slide();
		Tap(MotionEvent.ACTION_DOWN, m_width - 10, m_size + 10);
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	@Test
	public void QuitAsksFirst() {
		// The No button has no listener, so it only dismisses the dialog.
		AskQuit().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Lets the main-thread work queued by the click run before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(m_activity.isFinishing());
		// Yes calls finish() on the activity.
		AskQuit().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(m_activity.isFinishing());
	}
}
