package com.velvalia.ejttsplayer;

/**
 * Callback told the player status when playback begins (playing) and when it ends (idle).
 */
public interface PlayCallBack {
	/**
	 * Runs on the play thread; blocking here holds playback before any audio is written.
	 */
	public int callBackProc(int nStatus);
}
