package com.velvalia.ejtts;

/**
 * Callback with no arguments that returns an int.
 */
public interface ITTSSleepProc {
	public int callBackProc();
}
