/*
 * Opens the web purchase page for the current app inside a WebView and reports the outcome to the
 * calling activity through setResult. onCreate form-encodes app, device and price fields from the
 * global Config and appends them to the purchase URL. It installs a PaymentActionHandler, which
 * calls back into validate_save_purchase when the page reports a purchase. That method checks the
 * returned signature and, on success, stores the purchase through AuthStatsManager.
 */
package com.dortavik.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.webkit.WebView;

import com.dortavik.Config;
import com.dortavik.auth.AuthStatsManager;
import com.dortavik.util.PurchaseValidator;
import com.dortavik.view.WebViewFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * The WebPayment activity launches the web-based payment system to
 * enable the purchase of applications.
 */
public class WebPaymentActivity extends Activity {
	
	/**
	 * Activity action code that launches the purchase activity.
	 */
    public static final int PURCHASE = 100;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try
        {
        	// Relies on AuthenticationActivity having published the config first. A null config
        	// fails at the first payload line and lands in the outer catch, which shows the
        	// permission dialog.
        	Config app_config = Config.getAppConfig();
        	PaymentActionHandler handler = new PaymentActionHandler(this);
        	WebView view = WebViewFactory.getInstance(this, handler);
        	// item_id repeats app_id, and item_type "Application" matches the item type that
        	// validate_purchase checks.
        	List<NameValuePair> payload = new ArrayList<NameValuePair>();
        	payload.add(new BasicNameValuePair("app_id", app_config.app_id));
        	payload.add(new BasicNameValuePair("api_key", app_config.api_key));
        	payload.add(new BasicNameValuePair("device_id", app_config.device_id));
        	payload.add(new BasicNameValuePair("model_id", app_config.model_id));
        	payload.add(new BasicNameValuePair("app_version", app_config.app_version));
        	payload.add(new BasicNameValuePair("item_type", "Application"));
        	payload.add(new BasicNameValuePair("item_id", app_config.app_id));
        	payload.add(new BasicNameValuePair("amount", app_config.price));
        	payload.add(new BasicNameValuePair("currency_code", app_config.currency_code));
        	try
        	{
        		// The entity form-encodes the pairs as name=value joined by "&", for example
        		// app_id "a b" and amount "1" give "app_id=a+b&amount=1". Its content is read back
        		// here as the query string.
        		UrlEncodedFormEntity urlencode = new UrlEncodedFormEntity(payload, "utf-8");
    			InputStream content = urlencode.getContent();
    			StringBuffer content_buffer = new StringBuffer();
    			// The content is read in chunks of up to 256 bytes until read returns -1.
    			byte[] content_data = new byte[256];
    			
    			int nread = content.read(content_data);
    			while(nread > -1)
    			{
    				content_buffer.append(new String(content_data, 0, nread, "utf-8"));
    				nread = content.read(content_data);
    			}
    			String query_string = content_buffer.toString();
        		// web_purchase_url already ends in "?api_version=...", so the payload is joined
        		// with "&" rather than "?".
        		String web_purchase_url = Config.web_purchase_url + "&" + query_string;
        		view.loadUrl(web_purchase_url);
        	}
        	catch(UnsupportedEncodingException e)
        	{
        		// If encoding or reading fails, the page is still loaded, just without the payload
        		// fields.
        		view.loadUrl(Config.web_purchase_url);
        	}
        	catch(IOException e)
        	{
        		view.loadUrl(Config.web_purchase_url);
        	}
        	setContentView(view);
        }
        catch(Exception e)
        {
	    	// Both closing and cancelling set RESULT_NO_CONNECTION, so the caller goes to its
	    	// no-connection activity.
	    	new AlertDialog.Builder(this)
	    	.setTitle("Permission Missing")
	    	.setIcon(android.R.drawable.ic_dialog_alert)
	    	.setMessage("This application is missing the required permission to access the internet.  " +
	    			    "Please check the Mogees integration guide for the required permissions.")
			.setPositiveButton("Close",  new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					setResult(PaymentActivity.RESULT_NO_CONNECTION);
					finish();
				}
			})
			.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					setResult(PaymentActivity.RESULT_NO_CONNECTION);
					finish();
				}
			})
	    	.create().show();
        }
    }
    
    /*
     * Method to validate the purchase response given by the web system and store
     * it if accepted.
     */
    public boolean validate_save_purchase(Map<String, String> parameters)
    {
    	boolean validated = false;
    	// All three of signature, purchase_id and purchase_status must be present; a missing one
    	// returns false and stores nothing.
    	if(!parameters.containsKey("signature"))
    	{
    		validated = false;
    	}
    	else if(!parameters.containsKey("purchase_id"))
    	{
    		validated = false;
    	}
    	else if(!parameters.containsKey("purchase_status"))
    	{
        	validated = false;
    	}
    	else
    	{
    		String signature = parameters.get("signature");
    		String purchase_id = parameters.get("purchase_id");
    		String purchase_status = parameters.get("purchase_status");
    		validated = validate_purchase(signature, purchase_id, purchase_status);
    		if(validated)
    		{
	    		// The purchase is written only after the signature check passes, so a rejected
	    		// response leaves stored data untouched.
	    		AuthStatsManager authManager = new AuthStatsManager(this, Config.getAppConfig());
	    		authManager.open();
	    		authManager.setPurchase(purchase_id, purchase_status, signature);
	    		authManager.close();
    		}
    	}
    	return validated;
    }
    
    /**
     * Public and static, so it can check a purchase without an activity instance, but it still
     * reads the global Config for app_id.
     */
    public static boolean validate_purchase(String signature, String purchase_id,
    									     String purchase_status)
    {
    	Config app_config = Config.getAppConfig();
    	PurchaseValidator purchase_validator = new PurchaseValidator();
    	boolean validated = purchase_validator.verify_purchase(
    			signature, "Application", app_config.app_id, purchase_id, purchase_status);
    	return validated;
    }
}
