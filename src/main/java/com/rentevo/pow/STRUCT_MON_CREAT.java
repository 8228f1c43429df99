/*
 * Plain record of three char fields: tx, ty and dir.
 */
package com.rentevo.pow;

public class STRUCT_MON_CREAT
{
	public char			tx ;
	public char			ty ;
	public char			dir ;
}
