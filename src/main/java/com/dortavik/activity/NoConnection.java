package com.dortavik.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Activity that indicates Mogees was unable to complete a request to
 * validate an application.  This will most likely mean network access
 * is either unreliable or not available.
 */
public class NoConnection extends Activity
{
	@Override
	public void onCreate(Bundle savedInstance)
	{
		super.onCreate(savedInstance);
    	// The activity shows nothing but this dialog; pressing OK ends it.
    	new AlertDialog.Builder(this)
    	.setTitle("No Connection")
    	.setIcon(android.R.drawable.ic_dialog_alert)
    	.setMessage("Connection to internet could not establish.  Please try again once you have network connectivity.")
    	.setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		})
    	.create().show();
	}
}
