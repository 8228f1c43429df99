/*
 * Builds the wrapped view with the caller's default handler, adds the launch handler, and returns
 * only the underlying WebView.
 */
package com.dortavik.view;

import android.content.Context;
import android.webkit.WebView;

public final class WebViewFactory {

	public static WebView getInstance(Context context, WebActionHandler default_handler) {
		MrlWebView mrl_view = new MrlWebView(context, default_handler);
		WebLaunchHandler launch_handler = new WebLaunchHandler();
		// If the default handler is also named "launch", this registration replaces it in the
		// handlers map.
		mrl_view.registerHandler(launch_handler);
		return mrl_view.view;
	}

}
