package com.velvalia.ejtts;

/**
 * Callback that receives a station value and begin and end buffers with word positions.
 */
public interface ITTSSyllableProc {
	public int callBackProc(short nStation, ByteBuffer pArrBytBegin,
			long WordBeginPos, ByteBuffer pArrBytEnd, long WordEndPos);
}
