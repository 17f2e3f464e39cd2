/*
 * Builds the settings screen with a vibration toggle, a reset button and an about button, each
 * wired to Utils or to a dialog. Flipping the toggle updates the vibration setting in Utils at
 * once and vibrates when it is switched on. Confirming a reset calls Utils.resetAllData and then
 * turns the toggle back on. The current vibration value is written to storage in onPause, so
 * changes made on this screen are persisted when the user leaves it.
 */
package com.fs.gamesquiz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

public class Settings extends Activity {

	private Button mResetButton;
	private Button mAboutButton;
	private ToggleButton mVibrationButton;
	

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // getActionBar exists only from API 11, and it can still be null when the theme has no
        // action bar, so both checks guard the up-arrow setup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) // API 11
        	if (getActionBar()!=null)
        		getActionBar().setDisplayHomeAsUpEnabled(true);

		createComponents();
    }

    private void createComponents() 
    {
		mVibrationButton = (ToggleButton) findViewById(R.id.toggleButtonVibration);
		// The toggle is set before its listener is attached, so this initial setChecked does not
		// write the setting back or vibrate.
		mVibrationButton.setChecked(Utils.getVibration());
		mVibrationButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Utils.setVibration(isChecked);
				
				// Vibrating only when switched on gives feedback for the new state; switching off
				// stays silent.
				if (isChecked)
					Utils.performVibration(mVibrationButton.getContext());
			}
		});

		mResetButton = (Button) findViewById(R.id.buttonReset);
		mResetButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					showResetConfirmationPopup();
				}});
		
		mAboutButton = (Button) findViewById(R.id.buttonAbout);
		mAboutButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					showAboutPopup();
				}});
		
		if (!Utils.isProVersion())
		{
		}
	}

    private void showResetConfirmationPopup()
    {
    	AlertDialog.Builder resetDialog = new AlertDialog.Builder(this);
    	resetDialog.setTitle(getResources().getString(R.string.attentionPopupTitle));
    	resetDialog.setMessage(getResources().getString(R.string.attentionPopupBody1));
    	resetDialog.setPositiveButton("Reset", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Utils.resetAllData();

				// setChecked fires the listener above only if the toggle was off: it then stores
				// true through Utils.setVibration and vibrates once. If the toggle was already on,
				// nothing further runs.
				mVibrationButton.setChecked(true);
			}
		});
		resetDialog.setNegativeButton(getResources().getString(R.string.cancelButton), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
    	AlertDialog dialog = resetDialog.create();
    	dialog.show();
    }

    private void showAboutPopup()
    {
    	AlertDialog.Builder aboutDialog = new AlertDialog.Builder(this);
    	aboutDialog.setTitle(getResources().getString(R.string.aboutPopupTitle));
    	String message = getResources().getString(R.string.aboutPopupBody);
    	String copyright = "\n\n" + getResources().getText(R.string.copyright_about);
    	aboutDialog.setMessage(message + copyright);
    	aboutDialog.setPositiveButton(getResources().getString(R.string.okButton), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
    	AlertDialog dialog = aboutDialog.create();
    	dialog.show();
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case android.R.id.home:
				NavUtils.navigateUpFromSameTask(this);
				return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
	
	@Override
	public void onPause() {
    	// Persists under the key "vibration" whatever Utils holds now, which the toggle listener
    	// kept current.
    	Utils.saveVibrationSettings(getApplicationContext(), "vibration", Utils.getVibration());
		
		super.onPause();
	}
	
}
