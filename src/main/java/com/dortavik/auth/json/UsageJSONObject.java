/*
 * Builds the JSON payload that describes the device and its recorded usage, filling in fields on
 * the object itself as it goes. The constructor first writes OS, network and locale fields. It
 * then walks the given iterator once and adds one object per usage record to a "usage" array. The
 * network lookups and the locale lookups are each wrapped in their own try, so a failure there
 * only leaves those keys out. A JSON error in the record loop reaches the caller.
 */
package com.dortavik.auth.json;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.dortavik.auth.UsageStats;
import com.dortavik.auth.UsageStatsIterator;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsageJSONObject extends JSONObject
{
	private static final String KEY_OS_NAME            = "os_name";
	private static final String KEY_OS_VERSION         = "os_version";
	private static final String KEY_STORAGE_SIZE       = "storage_size";
	private static final String KEY_NETWORK_TYPE       = "network_type";
	private static final String KEY_NETWORK_COUNTRY_CODE = "network_country_code";
	private static final String KEY_COUNTRY_CODE       = "country_code";
	private static final String KEY_LANGUAGE_CODE      = "language_code";
	
	private static final String KEY_CLIENT_RECORD_NUMBER = "client_record_num";
	private static final String KEY_TIMESTAMP          = "timestamp";
	private static final String KEY_APP_VERSION        = "app_version";
	private static final String KEY_TOTAL_USES         = "total_uses";
	private static final String KEY_LATITUDE           = "latitude";
	private static final String KEY_LONGITUDE          = "longitude";
	
	
	public UsageJSONObject(Context ctx, UsageStatsIterator usage_iter) throws JSONException
	{
		put(KEY_OS_NAME, "android");
		put(KEY_OS_VERSION, Build.VERSION.RELEASE);
		put(KEY_STORAGE_SIZE, null);
		
		// If the telephony service lookup or either call throws, the rest of this block is
		// skipped. Because getNetworkType runs first, its failure also drops the country code.
		try {
			TelephonyManager teleManager = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
			
			put(KEY_NETWORK_TYPE, getNetworkType(teleManager));
			put(KEY_NETWORK_COUNTRY_CODE, teleManager.getNetworkCountryIso());
		}
		catch (Exception e) { }
		
		try {
			Locale default_locale = Locale.getDefault();
			
			put(KEY_COUNTRY_CODE, default_locale.getCountry());
			put(KEY_LANGUAGE_CODE, default_locale.getLanguage());
		}
		catch (Exception e) { }
		
		JSONArray usages = new JSONArray();
		
		
		// Records keep the iterator's order. An empty iterator still produces an empty array under
		// "usage".
		for (UsageStats usage_stats : usage_iter) {
			JSONObject obj = new JSONObject();
			
			obj.put(KEY_CLIENT_RECORD_NUMBER, usage_stats.getId());
			obj.put(KEY_TIMESTAMP, usage_stats.getDateCreated());
			obj.put(KEY_APP_VERSION, usage_stats.getAppVersion());
			obj.put(KEY_TOTAL_USES, usage_stats.getTotalUses());
			obj.put(KEY_LATITUDE, usage_stats.getLatitude());
			obj.put(KEY_LONGITUDE, usage_stats.getLongitude());
			
			usages.put(obj);
		}
		
		put("usage", usages);
	}
	
	
	/**
	 * Only GPRS, EDGE and UMTS get their own labels. Every other network type constant is reported
	 * as "unknown".
	 */
	private String getNetworkType(TelephonyManager teleManager)
	{
		String phone_type;
		
		switch (teleManager.getNetworkType()) {
		case (TelephonyManager.NETWORK_TYPE_GPRS) :
			phone_type = "GPRS";
			break;
		case (TelephonyManager.NETWORK_TYPE_EDGE) :
			phone_type = "EDGE";
			break;
		case (TelephonyManager.NETWORK_TYPE_UMTS) :
			phone_type = "UMTS";
			break;
		default :
			phone_type = "unknown";
		}
		
		return phone_type;
	}
}
