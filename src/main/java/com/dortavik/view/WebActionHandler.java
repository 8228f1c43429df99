/*
 * Contract for the handlers that MrlWebView looks up by handler_name() and calls with parsed
 * actions and, for the default handler, with load errors.
 */
package com.dortavik.view;

import android.webkit.WebView;

public interface WebActionHandler {

	String handler_name();
	boolean handle_action(WebView view, WebAction action);
	void handle_error(WebView view, int error_code, String description, String failing_url);

}
