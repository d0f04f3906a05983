package com.velvalia.ejtts;

/**
 * Callback that reports synthesis progress as a begin position and a length.
 */
public interface ITTSProgressProc {
	public int callBackProc(long procBegin, long iProcLen);
}
