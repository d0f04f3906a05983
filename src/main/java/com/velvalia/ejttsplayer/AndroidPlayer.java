/*
 * Streams PCM from the shared AudioBuffer into a mono, streaming AudioTrack on its own thread
 * until the active flag is cleared. init must run first so that the track matches the engine's
 * current WAV format. If init failed, the loop still drains the buffer but writes nothing. On each
 * pass the synthesizer's status is checked, so a pause holds the thread on the synthesizer's
 * monitor.
 */
package com.velvalia.ejttsplayer;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.velvalia.ejtts.TTSEngine;

/**
 * Plays the PCM of the AudioBuffer through an AudioTrack in the engine's current WAV format. As a
 * Runnable it reads and writes while active, and holds while the synthesizer is paused.
 */
public class AndroidPlayer implements Runnable {
	
	private final String TAG = "AndroidPlayer"; // log标签
	
	private AudioBuffer mAudioBuffer;
	private AndroidSynthesizer mSynthesizer;
	private AudioTrack mAudioTrack = null;
	private PlayCallBack mPlayCallBack = null;
	/**
	 * Volatile because another thread clears it to end run's loop. The flag is only checked
	 * between reads, and a read on an empty buffer may wait its short timeout first.
	 */
	private volatile boolean mActive = false;
	
	public AndroidPlayer(AudioBuffer audioBuffer, TTSPlayer ttsPlayer) {
		mAudioBuffer = audioBuffer;
		mSynthesizer = ttsPlayer.getSynthesizer();
	}
	
	/**
	 * 按引擎当前的 WAV 格式创建 AudioTrack（单声道，流模式）
	 */
	public int init() {
		WaveFormat waveFormat = mSynthesizer.getWaveFormat();
		// Any bit depth other than 16 falls back to 8-bit PCM.
		int nEncoding = (16 == waveFormat.nBitsPerSample) ? AudioFormat.ENCODING_PCM_16BIT
				: AudioFormat.ENCODING_PCM_8BIT;
		int nBufferSize = AudioTrack.getMinBufferSize(waveFormat.nSamplesPerSec,
				AudioFormat.CHANNEL_OUT_MONO, nEncoding);
		try {
			mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, waveFormat.nSamplesPerSec,
					AudioFormat.CHANNEL_OUT_MONO, nEncoding, nBufferSize, AudioTrack.MODE_STREAM);
		} catch (IllegalArgumentException e) {
			Log.e(TAG, "AudioTrack: " + e.getMessage());
		}
		// A track built without throwing can still be uninitialized. Both cases leave mAudioTrack
		// null and return the audio-device error.
		if (null == mAudioTrack || AudioTrack.STATE_INITIALIZED != mAudioTrack.getState()) {
			mAudioTrack = null;
			return TTSPlayer.TTS_PLAYER_ERR_AUDIO_DEVICE;
		}
		return 0;
	}
	
	public void setPlayCallBack(PlayCallBack callBack) {
		mPlayCallBack = callBack;
	}
	
	public void setActive(boolean bActive) {
		mActive = bActive;
	}
	
	public synchronized int play() {
		if (null != mAudioTrack) {
			mAudioTrack.play();
		}
		return 0;
	}
	
	/**
	 * 停止并释放 AudioTrack，可重复调用
	 */
	public synchronized int stop() {
		if (null != mAudioTrack) {
			mAudioTrack.stop();
			mAudioTrack.release();
			mAudioTrack = null;
		}
		return 0;
	}
	
	@Override
	public void run() {
		byte[] arrData = new byte[TTSEngine.jtTTS_OUTPUT_DATA_SIZE];
		
		if (null != mPlayCallBack) {
			mPlayCallBack.callBackProc(TTSPlayer.TTS_PLAYER_PLAYING);
		}
		
		while (mActive) {
			int nRead = mAudioBuffer.read(arrData, arrData.length);
			// 暂停期间读到的数据在恢复之后写入
			if (TTSPlayer.TTS_PLAYER_PAUSE == mSynthesizer.getStatus()) {
				if (null != mAudioTrack) {
					mAudioTrack.pause();
				}
				mSynthesizer.waitForResume();
				// play() restarts the paused track, and the chunk read before the pause is written
				// right after.
				play();
			}
			if (nRead > 0 && null != mAudioTrack) {
				mAudioTrack.write(arrData, 0, nRead);
			}
		}
		
		// Status turns idle only after the track is released. A blocking stop waiting on STOPPING
		// therefore returns only once playback is over.
		stop();
		mSynthesizer.setStatus(TTSPlayer.TTS_PLAYER_IDLE, mSynthesizer.getSessionId());
		
		if (null != mPlayCallBack) {
			mPlayCallBack.callBackProc(TTSPlayer.TTS_PLAYER_IDLE);
		}
		Log.i(TAG, "play end!");
	}
}
