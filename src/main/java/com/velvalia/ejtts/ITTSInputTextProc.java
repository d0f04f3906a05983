package com.velvalia.ejtts;

/**
 * Callback that supplies input text bytes and their length through holder objects.
 */
public interface ITTSInputTextProc {
	public int callBackProc(ByteBuffer arrBytHeader, LongInt nProcLen);
}
