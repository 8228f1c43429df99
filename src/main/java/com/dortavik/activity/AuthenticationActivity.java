/*
 * Runs at start-up to gate the app behind a usage or purchase check and then hands off to another
 * activity. onCreate reads the device id and, if it gets one, publishes the subclass's Config
 * globally and resolves the target activities from getResultClasses. It then syncs usage through
 * AuthStatsManager and either shows a pending message in a web view or calls checkUsageLimits
 * straight away. checkUsageLimits either counts a use and opens the success activity, or offers a
 * purchase through WebPaymentActivity. onActivityResult then maps the payment result code to the
 * next activity.
 */
package com.dortavik.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.dortavik.Config;
import com.dortavik.auth.AuthStatsManager;
import com.dortavik.auth.PaymentStatus;
import com.dortavik.auth.db.MessageData;
import com.dortavik.view.WebActionHandler;
import com.dortavik.view.WebViewFactory;

import java.util.Map;

/**
 * Activity used by the application to handle authentication of the
 * application and dispatch to the appropriate activity.
 */
public abstract class AuthenticationActivity extends Activity {
	
	/**
	 * This method must be overridden to provide the Mogees AppConfig so that
	 * the Auth Activity can dispatch the properly.  The values used for this
	 * method can be static, and it is typically implemented as such.
	 * @return Mogees AppConfig
	 */
	public abstract Config getConfig();
	
	/**
	 * Get a mapping of result codes to activity classes.  Activity.RESULT_OK
	 * maps to the activity launched on success.  PaymentActivity.RESULT_PURCHASE_FAILED
	 * and PaymentActivity.RESULT_NO_CONNECTION may optionally replace the
	 * default NoPurchase and NoConnection activities.
	 * 
	 * @return Map of results to classes
	 */
	public abstract Map<Integer, Class<?>> getResultClasses();
	
	/**
	 * Set only by setActivities, from the RESULT_OK entry; it stays null if the map has no such
	 * key.
	 */
	private Class<?> successActivity;
	/**
	 * Defaults are replaced only when the map holds the key. A key mapped to null leaves the field
	 * null, and onActivityResult then exits the process instead of starting an activity.
	 */
	private Class<?> noPurchaseActivity = NoPurchase.class;
	private Class<?> noConnectionActivity = NoConnection.class;
	
	/**
	 * Must run before checkUsageLimits or onActivityResult read these fields; onCreate calls it
	 * before either can be reached.
	 */
	private void setActivities(Map<Integer, Class<?>> activityClasses)
	{
		successActivity = activityClasses.get(Activity.RESULT_OK);
		if(activityClasses.containsKey(PaymentActivity.RESULT_PURCHASE_FAILED))
			noPurchaseActivity = activityClasses.get(PaymentActivity.RESULT_PURCHASE_FAILED);
		if(activityClasses.containsKey(PaymentActivity.RESULT_NO_CONNECTION))
			noConnectionActivity = activityClasses.get(PaymentActivity.RESULT_NO_CONNECTION);
	}
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        String device_id = null;
        try {
        	// Any exception here, such as a SecurityException when the phone-state permission is
        	// absent, leaves device_id null. That skips the whole authentication path below and
        	// shows the dialog instead.
        	TelephonyManager teleManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        	device_id = teleManager.getDeviceId();
        } catch(Exception e) {
        	// Both the Close button and cancelling the dialog finish the activity, so the user
        	// cannot get past a missing permission.
        	new AlertDialog.Builder(this)
	        	.setTitle("Permission Missing")
	        	.setIcon(android.R.drawable.ic_dialog_alert)
	        	.setMessage("This application is missing the required permission to access the phone device identifier.  " +
	        			"Please check the Mogees integration guide for the required permissions.")
        		.setPositiveButton("Close",  new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
        		})
        		.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						finish();
					}
				})
	        	.create().show();
        }

        if(device_id != null)
        {
	        // Published before anything else runs, because WebPaymentActivity and its validation
	        // read the config only through Config.getAppConfig.
	        Config.setAppConfig(getConfig());
	        setActivities(getResultClasses());
	        
	        AuthStatsManager authManager = new AuthStatsManager(this, getConfig());
	        // The manager is opened and closed around the sync and the message read, and closed
	        // before any view work begins.
	        authManager.open();
	        if(authManager.needSync())
	        	authManager.syncUsage();
	        MessageData message = authManager.getMessage();
	        authManager.close();
	        if(message != null)
	        {
	        	// Activity does not care about the view, nor its return.
	        	WebActionHandler startup_handler = new AuthActionHandler(this);
	        	// The startup handler calls checkUsageLimits on both an action and a load error,
	        	// so showing the message only delays the usage check; it never replaces it.
	        	WebView view = WebViewFactory.getInstance(this, startup_handler);
	        	setContentView(view);
	        	// Inline HTML takes precedence; the URL is loaded only when the message carries no
	        	// HTML text.
	        	if(message.message != null)
	        		view.loadData(message.message, "text/html", "utf-8");
	        	else
	        		view.loadUrl(message.url);
	        }
	        else
	        {
	        	checkUsageLimits();
	        }
        }
    }
    
    /**
     * Public so that AuthActionHandler can resume the flow after the start-up message.
     */
    public void checkUsageLimits()
    {
    	AuthStatsManager authManager = new AuthStatsManager(this, getConfig());
        authManager.open();
        PaymentStatus paymentStatus = authManager.getPaymentStatus();
        // On an exceeded status the manager is closed here, because the purchase branch does no
        // further database work.
        if(paymentStatus.isUsageExceeded())
        {
        	authManager.close();
        	String dialog_title;
        	String message;
        	// PAY_UPFRONT gets the purchase-first wording; every other exceeded status is reported
        	// as an expired trial.
        	if(paymentStatus == PaymentStatus.PAY_UPFRONT)
        	{
        		dialog_title = "Purchase Required";
        		message = "You must purchase this application before using it.  Would you like to purchase the application now?";
        	}
        	else
        	{
        		dialog_title = "Trial Expired";
        		message = "Your trial of this application has expired.  Would you like to purchase the application now?";
        	}
        	new AlertDialog.Builder(this)
        	.setTitle(dialog_title)
        	.setIcon(android.R.drawable.ic_dialog_alert)
        	.setMessage(message)
        	.setPositiveButton("Purchase", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The request code is WebPaymentActivity.PURCHASE (100), but
						// onActivityResult switches only on the result code.
						Intent i = new Intent(AuthenticationActivity.this, WebPaymentActivity.class);
						AuthenticationActivity.this.startActivityForResult(i, WebPaymentActivity.PURCHASE);
					}
        		})
    		.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// Cancelling starts the no-purchase activity only if one is set. Unlike
					// onActivityResult, a null value here just finishes without exiting.
					finish();
					if(noPurchaseActivity != null)
					{
						Intent resultIntent = new Intent(AuthenticationActivity.this, noPurchaseActivity);
						AuthenticationActivity.this.startActivity(resultIntent);
					}
				}
			})
    		.create().show();
        }
        else
        {
	        // A use is counted only on the allowed path, once for each pass through this method.
	        authManager.incrementUsage();
	        authManager.close();
	        // Finishing before starting the next activity keeps this gate off the back stack, so
	        // Back does not return to it.
	        finish();
	        Intent i = new Intent(AuthenticationActivity.this, successActivity);
			AuthenticationActivity.this.startActivity(i);
        }
    }
    
    /* (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent i) {
		super.onActivityResult(requestCode, resultCode, i);
		// This activity always finishes, whatever the result; the switch only picks what to start
		// next.
		finish();
		switch(resultCode)
		{
		// RESULT_OK and RESULT_PURCHASED (3) both count as success. PaymentActionHandler sets
		// RESULT_PURCHASED after a validated purchase.
		case Activity.RESULT_OK:
		case PaymentActivity.RESULT_PURCHASED:
			Intent resultIntent = new Intent(AuthenticationActivity.this, successActivity);
			AuthenticationActivity.this.startActivity(resultIntent);
			break;
		// RESULT_CANCELED (0) also arrives when the payment activity finishes without calling
		// setResult, for example after an unrecognised web action.
		case Activity.RESULT_CANCELED:
		case PaymentActivity.RESULT_PURCHASE_FAILED:
			if(noPurchaseActivity != null)
			{
				Intent resultIntent2 = new Intent(AuthenticationActivity.this, noPurchaseActivity);
				AuthenticationActivity.this.startActivity(resultIntent2);
			}
			else
				System.exit(0);
			break;
		// RESULT_NO_CONNECTION (4) comes from a web view load error or from the payment activity's
		// failure dialog.
		case PaymentActivity.RESULT_NO_CONNECTION:
			Intent resultIntent3 = new Intent(AuthenticationActivity.this, noConnectionActivity);
			AuthenticationActivity.this.startActivity(resultIntent3);
			break;
		// Any other result code ends the whole process.
		default:
			System.exit(0);
		}
	}


}
