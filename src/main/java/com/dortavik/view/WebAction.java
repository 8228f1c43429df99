/*
 * Splits an mrl URL into an action class taken from the host, an action name taken from the path,
 * and decoded query parameters.
 */
package com.dortavik.view;

import android.net.Uri;

import java.net.MalformedURLException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class WebAction {

	public final String action_class;
	public final String action;
	public final Map<String, String> parameters;

	// Parses URLs of the form mrl://<action_class>/<action path>?<query>
	public WebAction(String url_addr) throws MalformedURLException {
		
		Uri uri = Uri.parse(url_addr);
		this.action_class = uri.getHost();
		this.action = uri.getPath().substring(1).replace('/', '.');
		this.parameters = new HashMap<String, String>();
		String queryString = uri.getEncodedQuery();
		if(queryString != null) {
	        String[] queries = queryString.split("&");
	        for(String query : queries){
	        	String[] arg_pair = query.split("=");
	            // A pair with no '=' maps to "". A repeated key keeps its last value.
	            this.parameters.put(URLDecoder.decode(arg_pair[0]), arg_pair.length > 1 ? URLDecoder.decode(arg_pair[1]) : "");
	        }
		}
		
	}

}
