/*
 * Holds a byte array that callbacks and native calls can fill.
 */
package com.velvalia.ejtts;

public class ByteBuffer {
	public byte[] arrBytes;
}
