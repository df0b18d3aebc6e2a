/*
 * Shows the about screen by copying the launching intent's string extras "moto", "tentang" and
 * "kontak" into the three matching text views; it reads nothing else and keeps no state.
 */
package com.mivavex.roltv;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class About extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		((TextView) findViewById(R.id.moto)).setText(getIntent().getStringExtra("moto"));
		((TextView) findViewById(R.id.tentang)).setText(getIntent().getStringExtra("tentang"));
		((TextView) findViewById(R.id.kontak)).setText(getIntent().getStringExtra("kontak"));
	}
}
