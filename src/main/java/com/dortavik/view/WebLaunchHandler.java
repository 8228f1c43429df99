/*
 * Handles actions under the "launch" name. The "view" action with a url parameter opens that URL
 * in another app through an ACTION_VIEW intent.
 */
package com.dortavik.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

public class WebLaunchHandler implements WebActionHandler {

	private static String action_name = "launch";
	
	@Override
	public String handler_name() {
		return action_name;
	}

	@Override
	public boolean handle_action(WebView view, WebAction action) {
		
		if(action.action.equals("view")) {
			if(action.parameters.containsKey("url")) {
				String uri = action.parameters.get("url");
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
				try {
					// Uses the WebView's own context to start the activity.
					view.getContext().startActivity(intent);
				} catch(ActivityNotFoundException e) {
					// no application available to open this link
				}
			}
		}
		
		return true;
	}

	@Override
	public void handle_error(WebView view, int error_code, String description, String failing_url) {
		
	}

}
