/*
 * Shows the launcher layout. A tap on its button finishes this screen before starting the question
 * screen, so this screen is not left beneath it on the back stack.
 */
package com.quanenex.askacat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The launcher screen: its one button opens the question screen.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		final Intent intent = new Intent(this, SecondActivity.class);
		findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				startActivity(intent);
			}
		});
	}
}
