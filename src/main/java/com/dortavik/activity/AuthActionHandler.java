package com.dortavik.activity;

import android.webkit.WebView;

import com.dortavik.view.WebAction;
import com.dortavik.view.WebActionHandler;

/**
 * Action handler for the start-up action.  This handler is used just prior
 * to binding check to reveal an information message.
 */
class AuthActionHandler implements WebActionHandler {
	
	/**
	 * Returned by handler_name(); it identifies this handler for "startup" actions.
	 */
	private static String action_name = "startup";
	
	private AuthenticationActivity auth_activity;
	
	public AuthActionHandler(AuthenticationActivity activity)
	{
		auth_activity = activity;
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
		// Always start the activity.
		view.clearView();
        // Any action, whatever its content, proceeds to the usage check, so the message page never
        // blocks startup.
        auth_activity.checkUsageLimits();
		return true;
	}

	/* (non-Javadoc)
	 * @see com.dortavik.view.WebActionHandler#handle_error(android.webkit.WebView, int, java.lang.String, java.lang.String)
	 */
	@Override
	public void handle_error(WebView view, int errorCode, String description,
			String failingUrl) {
		// A failed page load also proceeds, so an unreachable message does not stop the app
		// launching.
		view.clearView();
		auth_activity.checkUsageLimits();
	}

}
