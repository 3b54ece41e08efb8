/*
 * A single callback that a button runs when a press lands inside it.
 */
package hu.zaldetra.android;

interface ISurfaceWidgetOnTouchListener {
	void OnClick();
}
