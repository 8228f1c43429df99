/*
 * Checked exception for a failed API call, carrying an ApiError, or null when no server error
 * could be parsed.
 */
package com.dortavik.net;

public class ApiException extends Exception
{
	private static final long serialVersionUID = -208394405647217872L;
	
	public final ApiError error_info;
	
	
	public ApiException(ApiError err_info)
	{
		error_info = err_info;
	}
}
