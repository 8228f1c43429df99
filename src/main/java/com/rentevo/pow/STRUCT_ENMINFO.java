package com.rentevo.pow;

/**
 * Enemy entry fields are shorts; str starts empty, not null.
 */
public class STRUCT_ENMINFO
{
	public short				idx;				// 부대번호
	public short				lv;					// 레벨
	public short				viewFlag;			// 전투에 참여하지 않는 애들을 위한 보기
	public short				viewFrame;

	public short				hp;					// 소지하고 있는 hp
	String str = "";
}
