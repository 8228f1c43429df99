/*
 * Plain record of an int pos with short sw and AfterAdr values.
 */
package com.rentevo.pow;

public class STRUCT_LINK_EVT
{
	public int				pos;
	public short			sw;
	public short			AfterAdr;
}
