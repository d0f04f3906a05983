/*
 * Wraps an AndroidSynthesizer and an AndroidPlayer that share one AudioBuffer: init creates the
 * synthesizer, each play call builds a fresh buffer and player, and end releases them. Synchronous
 * play runs the synthesizer and the player on two threads and blocks until synthesis finishes, the
 * buffer is read out and the player thread exits. Asynchronous play hands that same sequence to a
 * TTSPlayerThread and returns at once. The other controls forward to the synthesizer, which also
 * holds the play status that play and end check, and a completion broadcast is sent when a Context
 * was given.
 */
package com.velvalia.ejttsplayer;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.velvalia.ejtts.ITTSProgressProc;
import com.velvalia.ejtts.LongInt;
import com.velvalia.ejtts.TTSEngine;

public class TTSPlayer {
	
	private final String TAG = "TTSPlayer"; // log标签
	/**
	 * Action of the Intent broadcast when synchronous playback ends; TTSPlayerThread declares the
	 * same string for the asynchronous path.
	 */
	private final static String EVENT_TTS_COMPLETE_ACTION = "com.velvalia.action.OnTTSCompleteBroadcast";
	
	public static final int TTS_PLAYER_ERR_ALREADYINIT 	= 50;
	public static final int TTS_PLAYER_ERR_MEMORY 		= 51;
	public static final int TTS_PLAYER_ERR_DONOTHING 	= 52;
	public static final int TTS_PLAYER_ERR_PLAYING 		= 53;
	public static final int TTS_PLAYER_ERR_AUDIO_DEVICE = 54;
	
	/** 播放、停止的处理模式选择 */
	public final int TTS_PLAYER_PLAY_ASYNC 	= 0; // 异步调用，提交之后会立即返回
	public final int TTS_PLAYER_PLAY_SYNC 	= 1; // 同步调用
	/**
	 * Stop modes are passed unchanged to the synthesizer's stop; TTSPlayer itself never branches
	 * on them.
	 */
	public final int TTS_PLAYER_STOP_ASYNC 	= 0; // 停止之后立即返回
	public static final int TTS_PLAYER_STOP_BLOCK  	= 1; // 停止之后发送停止信号，并等待后返回
	
	/** 播放状态 */
	/** Not Initial */
	public static final int TTS_PLAYER_NOT_INIT 		= 0;
	/** Inidle */
	public static final int TTS_PLAYER_IDLE 			= 1;
	/** Synthesizing */
	public static final int TTS_PLAYER_SYNTHESIZING 	= 2;
	/** Playing */
	public static final int TTS_PLAYER_PLAYING 		= 3;
	/** Pause */
	public static final int TTS_PLAYER_PAUSE 			= 4;
	/** Stopping */
	public static final int TTS_PLAYER_STOPPING 		= 5;
	
	/**
	 * Recreated by every play call and shared by the synthesizer and player as the channel between
	 * their threads; TTSPlayerThread reads it through getAudioBuffer.
	 */
	AudioBuffer mAudioBuffer = null;
	private LongInt handle; // 引擎handle

	/**
	 * Null before init and after end; most public calls check it and return without acting when it
	 * is null.
	 */
	AndroidSynthesizer synthesizer = null;
	
	AndroidPlayer player = null;
	
	private Context mContext;
	
	public TTSPlayer() {
		
	}
	
	public TTSPlayer(Context context) {
		mContext = context;
	}
	
	public AndroidSynthesizer getSynthesizer() {
		return synthesizer;
	}
	
	public AndroidPlayer getPlayer() {
		return player;
	}
	
	public LongInt getHandle() {
		return handle;
	}
	
	public AudioBuffer getAudioBuffer() {
		return this.mAudioBuffer;
	}	
	
	public int init(String cnLibFile, String enLibFile, String dmLibFile, LongInt handle) {
		synthesizer = new AndroidSynthesizer();
		
		// The handle is recorded only when this returns 0; a nonzero code is logged and returned,
		// and handle keeps its previous value.
		int ret = synthesizer.init(cnLibFile, enLibFile, dmLibFile, handle);
		
		if(0 != ret) {
			Log.e(TAG, "synthesizer.init = " + ret);
			return ret;
		}
		
		this.handle = handle;
		
		return ret;
	}
	
	/**
	 * 错误代码：5已经结束
	 * @param callBack
	 * @return
	 */
	public int setProgressCB(ITTSProgressProc callBack, long nUserParam) {
		int ret = 0;
		
		if(null == synthesizer) {
			ret = TTSEngine.jtTTS_ERR_NOT_INIT;
			Log.e(TAG, "setProgressCB = " + ret);
			return ret;
		} else {
			synthesizer.setProgress(callBack, nUserParam);
		}
		
		return ret;
	}
	
	public int end(long nUserParam) {
		int ret = 0;
		
		if(null == synthesizer) {
			return TTSEngine.jtTTS_ERR_NOT_INIT; // TTS引擎已经释放
		}

		// While the synthesizer reports playing, end is refused with TTS_PLAYER_ERR_PLAYING, so
		// callers must stop first; otherwise the synthesizer, player and handle are dropped even
		// if the synthesizer's end fails, and its code is returned.
		int nStatus = synthesizer.getStatus();
		// 检查播放状态
		if(TTS_PLAYER_PLAYING == nStatus) {
			return TTS_PLAYER_ERR_PLAYING;
		}
		
		// 清除播放器资源
		ret = synthesizer.end(nUserParam);
		if(0 != ret) {
			Log.e(TAG, "jtTTSEnd = " + ret);
		}
		
		synthesizer = null;
		player = null;
		
		this.handle = null;
		
		return ret;
	}

	/**
	 * 播放一段文字
	 * @param nPlayMode 播放模式，同步、异步
	 * @param strText 需要播放的文字
	 * @param callBack 监听播放状态的回调
	 * @return 成功失败代码
	 */
	public int play(int nPlayMode, String strText, PlayCallBack callBack, long nUserParam) {
		LongInt lParam = new LongInt();
		// The status is read first: a paused playback is resumed and 0 returned with strText
		// ignored, and a playing or stopping one is refused with TTS_PLAYER_ERR_PLAYING, so a new
		// playback does not start over a running one.
		getStatus(lParam, nUserParam);
		
		if(lParam.nValue == TTS_PLAYER_PAUSE) {
			resume(nUserParam);
			
			return 0;
		}
		
		if(lParam.nValue == TTS_PLAYER_PLAYING) {
			return TTS_PLAYER_ERR_PLAYING;
		}
		
		if(lParam.nValue == TTS_PLAYER_STOPPING) {
			return TTS_PLAYER_ERR_PLAYING;
		}
		
		// The buffer is made before the null check, so with no synthesizer it is closed and
		// destroyed again and 0 is returned.
		mAudioBuffer = new AudioBuffer();
		mAudioBuffer.create(16384); // 创建 buffer
		mAudioBuffer.open(); // 初始化buffer以为读写做准备
		
		if (null == synthesizer) {
			mAudioBuffer.close(); // 关闭buffer
			mAudioBuffer.destroy();
			mAudioBuffer = null;
			
			return 0;
		}
		
		synthesizer.setAudioBuffer(mAudioBuffer);
		// 为合成线程设置文字(这个设置和传文件的结果一样是需要播放的文字内容)
		synthesizer.setTextCB(new TextInputCB()); // 需要播放的内容是在此时通过回调传入
		
		player = new AndroidPlayer(mAudioBuffer, this);
	
		Thread synThread; // 合成
		Thread playThread; // 播放
		
		player.init();
		player.setPlayCallBack(callBack);
		
		// Any nPlayMode other than these two leaves the player initialised but starts no thread
		// and still returns 0.
		if(TTS_PLAYER_PLAY_SYNC == nPlayMode) {
			synthesizer.setText(strText);
			// 初始化合成线程，播放线程
			synThread = new Thread(synthesizer);
			
			// Status is set to playing before the threads start, so a concurrent play or end
			// already sees it.
			synthesizer.setStatus(TTS_PLAYER_PLAYING, nUserParam);

			playThread = new Thread(player);
			// 开启播放
			player.setActive(true);
			player.play();
			// 启动合成、播放线程
			synThread.start();
			playThread.start();

			Log.i(TAG, "join begin!");
			// 合成进程结束
			try {
				// Order matters: joining the synthesis thread means all audio has been written,
				// waitForReadComplete then waits for the player to consume it, and only after that
				// is the player deactivated so its thread can exit and be joined.
				synThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Log.i(TAG, "join end!");
			// 等待缓冲区数据读取完毕
			mAudioBuffer.waitForReadComplete();
			Log.i(TAG, "read complete!");
			// 停止播放
			player.setActive(false);
			try {
				playThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Log.i(TAG, "playThread complete!");
			
			// The buffer is closed but not destroyed here and stays reachable through
			// getAudioBuffer until the next play replaces it.
			player.stop();
			
			mAudioBuffer.close(); // 关闭buffer
			
			if(null != mContext) {
				// 发送播放完毕广播
				sendOnCompleteBroadcast();
			}

			
		}else if(TTS_PLAYER_PLAY_ASYNC == nPlayMode) {
			synthesizer.setText(strText);
			// This path returns 0 right after starting the worker; completion is signalled only by
			// the broadcast, and only when a Context exists.
			TTSPlayerThread tts = new TTSPlayerThread(this, mContext);
			Log.i(TAG, "start player thread");
			synthesizer.setStatus(TTS_PLAYER_PLAYING, nUserParam);
			tts.start();
		}
		
		return 0;
	}
	
	public int playToFile(String strText, String strFileName, long nUserParam) {
		// A null text is rejected with an input error, while a missing synthesizer returns 0
		// without writing anything.
		if(null == strText) {
			return TTSEngine.jtTTS_ERR_INPUT_PARAM; // 传入的TTS内容为空
		}
		if(null == synthesizer) {
			return 0;
		}
		
		return synthesizer.playToFile(strText, strFileName, nUserParam);
	}
	
	/**
	 * 停止播放
	 * @param nStopMode
	 * @return
	 */
	public int stop(int nStopMode, long nUserParam) {
		// With no synthesizer, stop, resume, pause, getStatus, setParam, getParam and setBackAudio
		// return 0 and do nothing.
		if(null == synthesizer) {
			return 0;
		}
		return synthesizer.stop(nStopMode, nUserParam);
	}
	
	public int resume(long nUserParam) {
		if(null == synthesizer) {
			return 0;
		}
		return synthesizer.resume(nUserParam);
	}
	
	public int pause(long nUserParam) {
		if(null == synthesizer) {
			return 0;
		}
		return synthesizer.pause(nUserParam);
	}
	
	/**
	 * 获取引擎状态
	 * @param lParam
	 * @return
	 */
	public int getStatus(LongInt lParam, long nUserParam) {
		if(null == synthesizer) {
			return 0;
		}
		// The status goes into lParam and the return value is the synthesizer's result code; with
		// no synthesizer lParam is left untouched.
		return synthesizer.getStatus(lParam, nUserParam);
	}
	
	/**
	 * 设置引擎参数
	 * @param nKey
	 * @param nValue
	 * @return
	 */
	public int setParam(int nKey, long nValue, long nUserParam) {
		if(null == synthesizer) {
			return 0;
		}
		return synthesizer.setParam(nKey, nValue, nUserParam);
	}
	
	public int setBackAudio(String strFile, long nUserParam) {
		if(null == synthesizer) {
			return 0;
		}
		return synthesizer.setBackAudio(strFile, nUserParam);
	}
	
	/**
	 * 获取引擎参数
	 * @param nKey
	 * @param longInt
	 * @param nUserParam
	 * @return
	 */
	public int getParam(int nKey, LongInt longInt, long nUserParam) {
		if(null == synthesizer) {
			return 0;
		}
		return synthesizer.getParam(nKey, longInt, nUserParam);
	}
	
	/**
	 * Requires mContext to be non-null; play checks that before calling.
	 */
	private void sendOnCompleteBroadcast() {
		Intent intent = new Intent(EVENT_TTS_COMPLETE_ACTION);
		this.mContext.sendBroadcast(intent);
		Log.i(TAG, "Send Broadcast: " + EVENT_TTS_COMPLETE_ACTION);
	}
}
