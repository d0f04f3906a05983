/*
 * Wraps one TTSPlayer for speech output. The constructor initialises it once with resource paths
 * and a LongInt handle, and every later call passes handle.nValue back to the player. play
 * registers this object as the progress callback before each playback, and closePlayer tears the
 * player down. After closePlayer the same object keeps its fields, so further calls still reach
 * the ended player.
 */
package com.evtalia.tts;

import android.content.Context;

import com.velvalia.ejtts.ITTSProgressProc;
import com.velvalia.ejtts.LongInt;
import com.velvalia.ejttsplayer.TTSPlayer;

public class NaviTTS implements ITTSProgressProc {

	private Context context;
	private TTSPlayer ttsplayer = null;
	private LongInt handle = null;
	
	public NaviTTS(Context context){
		this.context = context;
		initPlayer();
	}

	private void initPlayer() {
		// Both fields are only set together here, so this check is true only on a fresh object.
		if(ttsplayer == null && handle == null){
			ttsplayer = new TTSPlayer(context);
			handle = new LongInt();
			String cnlib = "/data/data/com.cn.neusoft.android/lib/libCNPackage.so";
			String enlib = "/data/data/com.cn.neusoft.android/lib/libENPackage.so";
			String dmlib = "EMLIB";
			// The handle object is handed to init, and its nValue is what every later player call
			// uses.
			ttsplayer.init(cnlib, enlib, dmlib, handle);
		}
	}
	
	/*
	 * 恢复播放
	 */
	public int resume() {
		System.out.println("resume " + handle.nValue);
		return ttsplayer.resume(handle.nValue);
	}

	/*
	 * 暂停播放
	 */
	public int pause() {
		System.out.println("pause " + handle.nValue);
		return ttsplayer.pause(handle.nValue);
	}
	
	public int stop(){
		return ttsplayer.stop(1, handle.nValue);
	}
	
	public void closePlayer() {
		int nState = ttsplayer.getSynthesizer().getStatus();
		// 暂停状态时先恢复播放，再停止
		if (nState == TTSPlayer.TTS_PLAYER_PAUSE) {
			ttsplayer.resume(handle.nValue);
		}

		ttsplayer.stop(1,handle.nValue);
		
		// 释放播放器对象资源
		ttsplayer.end(handle.nValue);
	}
	
	private int setProgressCB(){
		return ttsplayer.setProgressCB(this, handle.nValue);
	}
	
	/*
	 * 播放
	 */
	public int play(int playMode, String text) {
		// Sets the callback on each play rather than once at initialisation, and ignores the
		// result.
		setProgressCB();
		return ttsplayer.play(playMode, text, null, handle.nValue);
	}

	@Override
	public int callBackProc(long procBegin, long procLen) {
		System.out.print(": procBegin = " + procBegin);
		System.out.println(": iProcLen = " + procLen);
		return 0;
	}

}
