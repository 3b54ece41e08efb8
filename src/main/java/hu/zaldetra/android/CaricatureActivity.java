/*
 * Shows a CaricatureSurfaceView as the entire content of this activity.
 */
package hu.zaldetra.android;

import android.app.Activity;
import android.os.Bundle;

public class CaricatureActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new CaricatureSurfaceView(this));
	}
}
