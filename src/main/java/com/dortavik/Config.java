package com.dortavik;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.dortavik.auth.TrialType;

/**
 * Simple container class for Mogees configuration.  These settings are static
 * and must be loaded by the developer.
 */
public final class Config
{
    // Mogees Web API Configurations
	/**
	 * Server that hosts the data and interacts with developer's applications.
	 */
    public static final String api_server = "https://api.mogees.com/";
    /**
     * Version of the api to use.
     */
    public static final String api_version = "1.0.3";
    /**
     * API action to use when communicating application usage.
     */
    public static final String usage_action = "usage";
    /**
     * API action to use when communicating a purchase event.
     */
    public static final String purchase_action = "purchase";
    /**
     * API action to use when first starting the application.  Action reveals
     * current status of the application based on our local records as well
     * as whether the application should be stored locally.
     */
    public static final String initapp_action = "initapp";
    
    // Mogees Web Purchase Configurations
    /**
     * Server that hosts the purchase system.
     */
    public static final String web_server = "https://www.mogees.com/";
    /**
     * Resource path to the web purchase gateway.
     */
    public static final String web_purchase_url = web_server + "payment/purchase?api_version=" + api_version;
    
    // App Configurations
    public final Activity context;
    public final String app_id;
    public final String api_key;
    public final String device_id;
    public final String model_id;
    public final String app_version;
    public final TrialType trial_type;
    public final String trial_length;
    public final String price;
    public final String currency_code;
    
    /**
     * Create a new AppConfig for a single application.
     * 
     * @param context
     * @param app_id
     * @param api_key
     * @param app_version
     * @param trial_type
     * @param trial_length
     * @param price
     * @param currency_code
     */
    public Config(Activity context, String app_id, String api_key, String app_version,
    		String trial_type, String trial_length, String price, String currency_code)
    {
    	this.context = context;
        this.app_id = app_id;
        this.api_key = api_key;
        this.app_version = app_version;
        // The trial type is parsed once here; every other field keeps the string as given.
        this.trial_type = TrialType.getTrialType(trial_type);
        this.trial_length = trial_length;
        this.price = price;
        this.currency_code = currency_code;
        // getDeviceId can throw a SecurityException without the phone-state permission, or return
        // null on devices without telephony, so device_id may be null.
        TelephonyManager teleManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        this.device_id = teleManager.getDeviceId();
        // Prefixed with the platform, giving "Android:" followed by the build model name.
        this.model_id = "Android:" + Build.MODEL;
    }
    
    /**
     * Process-wide config; null until setAppConfig is called.
     */
    private static Config app_config = null;
    
    /**
     * Static (global)  method to set the app config so that it is the singleton
     * which will be used during this program's execution.  This is designed
     * for individual use in an application platform where only one application
     * is being used at a time.  If this is undesirable, simply do not use
     * this approach and manually provide the AppConfig objects where necessary.
     * 
     * @param app_config
     */
    public static void setAppConfig(Config app_config)
    {
    	// Replaces any earlier config; the last call wins.
    	Config.app_config = app_config;
    }
    
    /**
     * Static method to retrieve the global AppConfig.  Note that this can
     * lead to an invalid state if no AppConfig has been set in this
     * environment.
     * 
     * @return Global AppConfig
     */
    public static Config getAppConfig()
    {
    	// Returns null if setAppConfig was never called, and callers then fail on their first
    	// field access.
    	return app_config;
    }
}
