/*
 * Shows the activity_hints_popup layout; it has no logic or state of its own.
 */
package com.fs.gamesquiz;

import android.app.Activity;
import android.os.Bundle;

public class HintsPopup extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hints_popup);
	}
}
