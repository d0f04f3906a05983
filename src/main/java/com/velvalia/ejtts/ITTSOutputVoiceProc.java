package com.velvalia.ejtts;

/**
 * Callback that receives a chunk of output voice data, its length and user data.
 */
public interface ITTSOutputVoiceProc {
	public int callBackProc(long nProcLen, ByteBuffer pArrBytData,
			long iUserData);
}
