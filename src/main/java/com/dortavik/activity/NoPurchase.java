package com.dortavik.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * An activity that performs no action and exits with code 0.
 */
public class NoPurchase extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstance)
	{
		super.onCreate(savedInstance);
		// Ends the whole process, not just this activity, so the app cannot continue without a
		// purchase.
		System.exit(0);
	}
}
