/*
 * Runs the synthesis and playback threads for asynchronous play, using the synthesizer, player and
 * buffer that TTSPlayer.play prepared just before starting it. It joins the synthesizer thread,
 * waits for the buffer to be read out, clears the player's active flag and joins the player
 * thread. It then broadcasts completion if a Context was given.
 */
package com.velvalia.ejttsplayer;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

class TTSPlayerThread extends Thread {
	
	private TTSPlayer parent;
	
	private final String TAG = "TTSPlayerThread"; // log标签
	private final static String EVENT_TTS_COMPLETE_ACTION = "com.velvalia.action.OnTTSCompleteBroadcast";
	
	private Context mContext; // 广播需要
	
	public TTSPlayerThread() {}
	
	public TTSPlayerThread(TTSPlayer tp) {
		this.parent = tp;
	}
	
	public TTSPlayerThread(TTSPlayer tp, Context context) {
		this.parent = tp;
		this.mContext = context;
	}

	@Override
	public void run() {
		super.run();
		AndroidSynthesizer synthesizer = parent.getSynthesizer();
		AndroidPlayer player = parent.getPlayer();
		AudioBuffer audioBuffer = parent.getAudioBuffer();
		Thread synThread; // 合成
		Thread playThread; // 播放
		
		// 初始化合成线程，播放线程
		synThread = new Thread(synthesizer);

		playThread = new Thread(player);
		
		// Here play is called before setActive(true), the reverse of the synchronous path; both
		// happen before either worker thread starts.
		player.play();
		// 开启播放
		player.setActive(true);

		// 启动合成、播放线程
		synThread.start();
		playThread.start();

		Log.i("TTSPlayer", "async join begin!");
		// 合成进程结束
		try {
			synThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Log.i("TTSPlayer", "async join end!");
		// 等待缓冲区数据读取完毕
		audioBuffer.waitForReadComplete();
		Log.i("TTSPlayer", "read complete!");
		// 停止播放
		player.setActive(false);

		try {
			playThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		// The broadcast follows the player-thread join, so listeners receive it only once playback
		// has ended.
		if(null != mContext) {
			// 发送播放完毕广播
			sendOnCompleteBroadcast();
		}
		
		Log.i("TTSPlayer", "playThread complete!");
	}
	
	private void sendOnCompleteBroadcast() {
		Intent intent = new Intent(EVENT_TTS_COMPLETE_ACTION);
		this.mContext.sendBroadcast(intent);
		Log.i(TAG, "Send Broadcast: " + EVENT_TTS_COMPLETE_ACTION);
	}
}
