package com.velvalia.ejtts;

/**
 * Callback that fills a byte holder and length for a value and returns a boolean.
 */
public interface ITTSSessionGetData {
	public boolean callBackProc(long nParamValue, ByteBuffer pArrBytParam,
			LongInt pParamLen);
}
