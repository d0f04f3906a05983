package com.velvalia.ejtts;

/**
 * Holds a long value that native calls and callbacks read or fill.
 */
public class LongInt {
	/**
	 * Filled in by the callee; read it only after the call returns.
	 */
	public long nValue;
}
