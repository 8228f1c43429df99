/*
 * Turns actions and load errors reported by the payment web view into activity results on
 * WebPaymentActivity, then finishes it. "purchased" becomes RESULT_PURCHASED only if
 * validate_save_purchase accepts the parameters, and RESULT_PURCHASE_FAILED otherwise. "cancel"
 * and "denied" map to RESULT_CANCELED and RESULT_PURCHASE_FAILED.
 */
package com.dortavik.activity;

import android.app.Activity;
import android.webkit.WebView;

import com.dortavik.view.WebAction;
import com.dortavik.view.WebActionHandler;

/**
 * Action handler for the payment system.  This handles actions that the
 * web payment system communicates to the activity.
 */
class PaymentActionHandler implements WebActionHandler {
	
	/**
	 * The name under which WebViewFactory's view routes actions to this handler.
	 */
	private static String action_name = "payment";
	
	private WebPaymentActivity payment_activity;
	
	public PaymentActionHandler(WebPaymentActivity paymentActivity) {
		this.payment_activity = paymentActivity;
	}

	/* (non-Javadoc)
	 * @see com.dortavik.view.WebActionHandler#handler_name()
	 */
	@Override
	public String handler_name() {
		return action_name;
	}

	/* (non-Javadoc)
	 * @see com.dortavik.view.WebActionHandler#handle_action(android.webkit.WebView, com.dortavik.view.WebAction)
	 */
	@Override
	public boolean handle_action(WebView view, WebAction action) {
		if(action.action.equals("purchased")) {
        	if(payment_activity.validate_save_purchase(action.parameters))
        		payment_activity.setResult(PaymentActivity.RESULT_PURCHASED);
        	else
        		payment_activity.setResult(PaymentActivity.RESULT_PURCHASE_FAILED);
        } else {
        	// Any other action name sets no result, so the activity finishes with whatever result
        	// it already had, by default RESULT_CANCELED.
        	if(action.action.equals("cancel"))
        		payment_activity.setResult(Activity.RESULT_CANCELED);
        	else if(action.action.equals("denied"))
        		payment_activity.setResult(PaymentActivity.RESULT_PURCHASE_FAILED);
        }
		// Every action, recognised or not, closes the payment screen.
		payment_activity.finish();
		return true;
	}

	/* (non-Javadoc)
	 * @see com.dortavik.view.WebActionHandler#handle_error(android.webkit.WebView, int, java.lang.String, java.lang.String)
	 */
	@Override
	public void handle_error(WebView view, int errorCode, String description,
			String failingUrl) {
		// A load error is reported as RESULT_NO_CONNECTION (4), which AuthenticationActivity sends
		// to its no-connection activity.
		payment_activity.setResult(PaymentActivity.RESULT_NO_CONNECTION);
		payment_activity.finish();
	}

}
