package com.velvalia.ejtts;

/**
 * Callback told which engine parameter changed and its new value.
 */
public interface ITTSParamChangeProc {
	public int callBackProc(JTTSParam nParamId, long nParamValue);
}
