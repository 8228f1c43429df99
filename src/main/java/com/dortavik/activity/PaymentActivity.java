package com.dortavik.activity;

/**
 * Simple container class for Mogees activity-level constants.
 */
public class PaymentActivity
{
	/**
	 * Activity Result that indicates a purchase was completed and validated.
	 */
	public static final int RESULT_PURCHASED = 3;
	/**
	 * Activity Result code that indicates the internet connection was unable to be
	 * established.
	 */
	public static final int RESULT_NO_CONNECTION = 4;
	/**
	 * Activity Result code that indicates that a purchase was submitted, but was not able to
	 * be validated by Mogees.
	 */
	public static final int RESULT_PURCHASE_FAILED = 5;
	
	/** Call the Mogees activity in purchase mode only ('BUY NOW') */
	public static final int ACTIVITY_PURCHASE = 0x64;
	/** Call the Mogees activity with selection mode (Both 'Start Free Trial' and 'Buy Now' options). */
	public static final int ACTIVITY_SELECT = 0x65;
}
