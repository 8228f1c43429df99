/*
 * Sends a named API call as a JSON POST and interprets the reply. makeApiRequest adds the
 * configured app id, api key, device id and model id to the caller's params. It posts them to
 * BASE_URL plus the method name, with the API version as a query parameter, and reads the whole
 * body. On status "success" it stores any returned messages through MessageHelper and then returns
 * the result object. On "error" it throws an ApiException carrying the parsed ApiError.
 */
package com.dortavik.net;

import android.content.Context;

import com.dortavik.Config;
import com.dortavik.auth.db.MessageHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.sql.Timestamp;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient
{
	// The system property dortavik.api_url points the client at another server (e.g. a local stand-in)
	private static String BASE_URL = System.getProperty("dortavik.api_url", "https://api.service.example/");
	private static String API_VERSION = "1.0.3";
	
	private Context context;
	private Config app_config;
	
	private String device_id;
	private String model_id;
	
	
	public ApiClient(Context ctx, Config app_config)
	{
		context = ctx;
		this.app_config = app_config;
		
		device_id = app_config.device_id;
		model_id = app_config.model_id;
	}
	
	
	public JSONObject makeApiRequest(String method_name, JSONObject params) throws ApiException
	{
		// The caller's params object is changed in place, so the credentials remain in it after
		// the call.
		try {
			params.put("app_id", app_config.app_id);
			params.put("api_key", app_config.api_key);
			params.put("device_id", device_id);
			params.put("model_id", model_id);
		}
		catch (JSONException e) {
			throw new ApiException(null);
		}
		
		// A fresh client is made for each call. The finally block shuts down its connection
		// manager on every exit, including the return and the rethrow.
		HttpClient client = new DefaultHttpClient();
		try {
			URL api_url = new URL(BASE_URL + method_name + "?api_version=" + API_VERSION);
			String json_data = params.toString();
			
			HttpPost request = new HttpPost(api_url.toURI());
			ByteArrayEntity entity = new ByteArrayEntity(json_data.getBytes("utf-8"));
			
			entity.setContentType("application/json");
			entity.setContentEncoding("utf-8");
			
			request.setEntity(entity);
			
			HttpResponse resp = client.execute(request);
			
			BufferedReader rd = new BufferedReader(new InputStreamReader(
					resp.getEntity().getContent()));
			
			// Lines are joined without separators. For JSON this is harmless, since line breaks
			// there are only whitespace.
			String line = rd.readLine();
			StringBuffer rcv_data = new StringBuffer();
			
			while (line != null) {
				rcv_data.append(line);
				line = rd.readLine();
			}
			rd.close();
			
			try {
				String api_response = rcv_data.toString();
				JSONObject response = new JSONObject(api_response);
				String response_code = response.getString("status");
				
				if (response_code.equals("success"))
				{
					JSONObject result = response.getJSONObject("result");
					
					if (result.has("messages")) {
						
						JSONArray msgs = result.getJSONArray("messages");
						int num_msgs = msgs.length();
						
						MessageHelper msg_helper = new MessageHelper(context, app_config.app_id);
						
						// Messages are stored as they are parsed. A malformed entry stops the loop
						// after earlier entries were already added, and the call then ends with an
						// ApiException whose error info is null.
						for (int x=0; x<num_msgs; x++)
						{
							JSONObject msg = msgs.getJSONObject(x);
							String msg_type = msg.getString("type");
							int msg_priority = msg.getInt("priority");
							
							String msg_content = null;
							String msg_url = null;
							
							Timestamp msg_start = null;
							Timestamp msg_end = null;
							
							if (msg.has("message"))
								msg_content = msg.getString("message");
							
							if (msg.has("url"))
								msg_url = msg.getString("url");
							
							// Timestamp.valueOf needs the yyyy-mm-dd hh:mm:ss[.f] form. Any other
							// text throws IllegalArgumentException, which the generic handler
							// below swallows.
							if (msg.has("start"))
								msg_start = Timestamp.valueOf(msg.getString("start"));
							
							if (msg.has("end"))
								msg_end = Timestamp.valueOf(msg.getString("end"));
							
							msg_helper.addMessage(msg_type, msg_priority, msg_content, msg_url,
									msg_start, msg_end);
						}
						
					}
					
					return result;
				}
				else if (response_code.equals("error"))
				{
					// The whole response is passed, so ApiError reads error_code from its top
					// level.
					ApiError info = new ApiError(response);
					throw new ApiException(info);
				}
			}
			catch (JSONException e) {}
		}
		catch (URISyntaxException e) {}
		catch (MalformedURLException e) {}
		catch (IOException e) {}
		catch (ApiException e) {
			// Rethrown here because the generic Exception handler below would otherwise swallow
			// it.
			throw e;
		}
		catch (Exception e) {}
		finally {
			client.getConnectionManager().shutdown();
		}
		
		
		// Reached for any status other than success or error, and after any swallowed URL, network
		// or parse failure. In all these cases error_info is null, so callers cannot tell them
		// apart.
		throw new ApiException(null);
	}
}
