/*
 * Plain record of ten short fields with no behavior, all zero until assigned.
 */
package com.rentevo.pow;

public class STRUCT_SIDEINFO
{
	public short				stX, stY ;
	public short				clrTime ;
	public short				pay ;
	public short				misfailed ;
	public short				rulerNum ;
	public short				endingNum ;
	public short				enmGnrNum ;
	public short				enmLv ;
	public short				enmPalNum ;
}
