/*
 * Thread-safe int counter whose get, set, add and subtract all lock the instance; it starts at 0
 * and wraps on overflow.
 */
package com.velvalia.ejttsplayer;

public class VoiceCount {
	
	private int nCount = -1;
	
	public VoiceCount() {
		nCount = 0;
	}
	
	/**
	 * 设置备播时长
	 * @param nCount
	 * @return
	 */
	public synchronized int setCount(int nCount) {
		this.nCount = nCount;
		return 0;
	}
	
	public synchronized int getCount() {
		return this.nCount;
	}
	
	public synchronized int Add(int nAdd) {
		this.nCount += nAdd;
		
		return 0;
	}
	
	public synchronized int Sub(int nSub) {
		this.nCount -= nSub;
		
		return 0;
	}
}
