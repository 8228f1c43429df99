/*
 * Turns an API error response into a numeric error_code plus optional error_details, and names the
 * int codes that callers compare against.
 */
package com.dortavik.net;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiError
{
	public static final int InternalServerError = 10000;
	public static final int InvalidParameters = 10001;
	public static final int UsageRecordFailure = 12001;
	
	public static final int InvalidPaymentMethod = 13001;
	public static final int InvalidPaymentCurrency = 13002;
	public static final int InvalidPaymentAmount = 13003;
	public static final int InvalidAppId = 13004;
	public static final int InvalidDeviceId = 13005;
	public static final int InvalidItemType = 13006;
	public static final int InvalidItemID = 13007;
	
	public static final int InvalidCCNumber = 13102;
	public static final int InvalidCCExpDat = 13103;
	public static final int InvalidFirstName = 13104;
	public static final int InvalidLastName = 13105;
	public static final int InvalidAddress = 13106;
	
	public static final int InvalidPayPalLogin = 13201;
	public static final int InvalidPayPalPassword = 13202;
	
	public static final int AccessUnauthorized = 11401;
	public static final int AccessForbidden = 11403;
	
	public static final int DuplicatePurchase = 13401;
	public static final int PaymentDenied = 13402;
	public static final int PaymentProcessorUnavailable = 13403;
	public static final int PriceMismatch = 13404;
	
	
	public int error_code;
	public JSONObject error_details;
	
	
	/**
	 * Reads error_code and, when present, error_details. If the code is missing or not an int, or
	 * the details are not an object, both fields fall back to InternalServerError and null. So
	 * building one never throws JSONException.
	 */
	public ApiError(JSONObject api_error)
	{
		try {
			error_code = api_error.getInt("error_code");
			error_details = null;
			
			if (api_error.has("error_details"))
				error_details = api_error.getJSONObject("error_details");
		}
		catch (JSONException e) {
			error_code = InternalServerError;
			error_details = null;
		}
	}
	
}
