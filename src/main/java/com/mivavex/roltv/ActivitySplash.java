/*
 * Shows the splash layout, then a Handler on the creating thread posts finish after 2000 ms, so
 * the screen closes with no user input.
 */
package com.mivavex.roltv;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

public class ActivitySplash extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		// back to the main screen after a short while
		new Handler().postDelayed(this::finish, 2000);
	}
}
