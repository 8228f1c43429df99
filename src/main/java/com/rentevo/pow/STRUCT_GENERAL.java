/*
 * Plain record of char stats, a four-slot tech array created with each instance, and a name.
 */
package com.rentevo.pow;

public class STRUCT_GENERAL
{
	public char			kind ;
	public char			face ;
	public char			evtface ;

	public char			hp ;
	public char			atk ;
	public char			def ;

	public char			dist ;
	public char[]			tech     = new char[4] ;
	public char			fieldColor ;
	String			name ;
}
