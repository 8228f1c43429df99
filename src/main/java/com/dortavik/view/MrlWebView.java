package com.dortavik.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

class MrlWebView {

	public WebView view;
	public Context context;
	public MrlJavaScriptInterface js;
	public MrlWebChromeClient chrome_client;
	public MrlWebViewClient view_client;
	public WebActionHandler default_handler;

	/**
	 * Page scripts see this as the global object named in addJavascriptInterface. run_action
	 * returns false for non-mrl URLs, unparsable URLs or unknown handler names, and otherwise
	 * returns the handler's own result.
	 */
	public class MrlJavaScriptInterface {

		@SuppressWarnings("unused")
		@JavascriptInterface
		public boolean run_action(String action_url) {
			boolean return_value;
			
			if(action_url.startsWith("mrl://")) {
				WebAction new_action;
				try {
					new_action = new WebAction(action_url);
				} catch (MalformedURLException e) {
					return false;
				}
				WebActionHandler mrl_handler = getHandler(new_action.action_class);
				return_value = mrl_handler != null ? mrl_handler.handle_action(view, new_action) : false;
			} else {
				return_value = false;
			}
			
			return return_value;
		}

	}

	/**
	 * Keyed by handler_name(), so registering a second handler with the same name replaces the
	 * first.
	 */
	private final Map<String, WebActionHandler> handlers;

	class MrlWebViewClient extends WebViewClient {
		
		public MrlWebViewClient() { }

	    /**
	     * Returning true tells the WebView the URL was consumed and will not be loaded. An mrl URL
	     * with no matching handler, or whose handler returns false, is loaded normally.
	     */
	    public boolean shouldOverrideUrlLoading(WebView view, String url){
			boolean return_value;
			
			if(url.startsWith("mrl://")) {
				WebAction new_action;
				try {
					new_action = new WebAction(url);
				} catch (MalformedURLException e) {
					return false;
				}
				WebActionHandler mrl_handler = getHandler(new_action.action_class);
				return_value = mrl_handler != null ? mrl_handler.handle_action(view, new_action) : false;
			} else {
				return_value = false;
			}
			
			return return_value;
	     }

		@Override
		public void onPageFinished(WebView view, String url) {
			
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			
		}
	    
	    @Override
	    public void onReceivedError(WebView view, int errorCode, String description,
	            String failingUrl) {
	    	
	    	// Errors always go to the outer instance's default handler, whatever host the failing
	    	// URL had.
	    	MrlWebView.this.default_handler.handle_error(view, errorCode, description, failingUrl);
	    	
	    }
		
	}

	class MrlWebChromeClient extends WebChromeClient {
		
		@SuppressWarnings("unused")
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			// Confirming at once closes the alert without showing a dialog, and returning true
			// tells the WebView the alert was handled.
			result.confirm();
			return true;
		}
		
	}

	public MrlWebView(Context context, WebActionHandler default_handler) {
		this.context = context;
		this.view = new WebView(context);
		this.js = new MrlJavaScriptInterface();
		this.chrome_client = new MrlWebChromeClient();
		this.view_client = new MrlWebViewClient();
		this.default_handler = default_handler;
		this.handlers = new HashMap<String, WebActionHandler>();
		this.registerHandler(default_handler);

		WebSettings webSettings = this.view.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);

		this.view.addJavascriptInterface(js, "mrl");
		this.view.setWebChromeClient(this.chrome_client);
		this.view.setWebViewClient(this.view_client);
		
	}

	public WebActionHandler getHandler(String handler_name) {
		return this.handlers.containsKey(handler_name) ? this.handlers
				.get(handler_name) : null;
	}

	/**
	 * Returns the handler previously stored under that name, or null if there was none.
	 */
	public WebActionHandler registerHandler(WebActionHandler handler) {
		return this.handlers.put(handler.handler_name(), handler);
	}
}
