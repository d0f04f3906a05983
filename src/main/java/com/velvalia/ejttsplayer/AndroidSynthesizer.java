/*
 * Wraps one engine session. init stores the session handle, the parameter calls pass nUserParam to
 * TTSEngine as the session, and synthesize uses the stored mSessionId. synthesize installs the
 * text and voice callbacks and runs start, synthesize and stop. run sends the voice into the
 * AudioBuffer for the play thread, while playToFile writes it into a WAV file. mStatus is guarded
 * by this object's monitor, and each setStatus wakes threads waiting in waitForResume or in a
 * blocking stop. A play is stopped by setting STOPPING, stopping the engine and closing the
 * buffer.
 */
package com.velvalia.ejttsplayer;

import android.util.Log;

import com.velvalia.ejtts.ByteBuffer;
import com.velvalia.ejtts.ITTSInputTextProc;
import com.velvalia.ejtts.ITTSOutputVoiceProc;
import com.velvalia.ejtts.ITTSProgressProc;
import com.velvalia.ejtts.LongInt;
import com.velvalia.ejtts.TTSEngine;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteOrder;

/**
 * One engine session. As a Runnable it synthesizes the text of a play into the AudioBuffer. It
 * keeps the status (TTSPlayer's values) that TTSPlayer and AndroidPlayer read.
 */
public class AndroidSynthesizer implements Runnable {
	
	private final String TAG = "AndroidSynthesizer"; // log标签
	
	private final int WAVE_HEADER_SIZE = 44;
	// jtTTS_FORMAT_PCM_NORMAL(16k16bit) ~ jtTTS_FORMAT_PCM_44K16B 的采样频率和采样位数
	private final static int[] SAMPLES_PER_SEC = { 16000, 8000, 8000, 16000, 16000, 11025, 11025,
			22050, 22050, 44100, 44100 };
	private final static short[] BITS_PER_SAMPLE = { 16, 8, 16, 8, 16, 8, 16, 8, 16, 8, 16 };
	
	/**
	 * Becomes IDLE only after a successful engine init.
	 */
	private int mStatus = TTSPlayer.TTS_PLAYER_NOT_INIT;
	private long mSessionId = 0; // 引擎 session id
	private AudioBuffer mAudioBuffer = null;
	private TextInputCB mTextCB = null;
	
	public int init(String cnLibFile, String enLibFile, String dmLibFile, LongInt handle) {
		int ret = TTSEngine.jtTTSInit(cnLibFile, enLibFile, dmLibFile, handle);
		if (TTSEngine.jtTTS_ERR_NONE == ret) {
			mSessionId = handle.nValue;
			setStatus(TTSPlayer.TTS_PLAYER_IDLE, mSessionId);
		}
		return ret;
	}
	
	public long getSessionId() {
		return mSessionId;
	}
	
	public int setProgress(ITTSProgressProc callBack, long nUserParam) {
		return TTSEngine.jtTTSSetProgessCB(nUserParam, callBack);
	}
	
	/**
	 * 结束引擎，暂停或停止中的播放先被停止
	 */
	public int end(long nUserParam) {
		int nStatus = getStatus();
		// Only a paused or stopping play is stopped here, blocking until the play thread is done.
		// A playing status falls through without a stop.
		if (TTSPlayer.TTS_PLAYER_PAUSE == nStatus || TTSPlayer.TTS_PLAYER_STOPPING == nStatus) {
			stop(TTSPlayer.TTS_PLAYER_STOP_BLOCK, nUserParam);
		}
		int ret = TTSEngine.jtTTSEnd(nUserParam);
		// Status becomes NOT_INIT whatever jtTTSEnd returns.
		setStatus(TTSPlayer.TTS_PLAYER_NOT_INIT, nUserParam);
		return ret;
	}
	
	public synchronized int getStatus() {
		return mStatus;
	}
	
	/**
	 * Reports the status through the out parameter, always returns 0, and ignores nUserParam.
	 */
	public int getStatus(LongInt lParam, long nUserParam) {
		lParam.nValue = getStatus();
		return 0;
	}
	
	public synchronized int setStatus(int nStatus, long nUserParam) {
		mStatus = nStatus;
		// notifyAll wakes waitForResume and a blocking stop so that they recheck the status.
		notifyAll();
		return 0;
	}
	
	public void setAudioBuffer(AudioBuffer audioBuffer) {
		mAudioBuffer = audioBuffer;
	}
	
	public void setTextCB(TextInputCB textCB) {
		mTextCB = textCB;
	}
	
	public int setText(String strText) {
		return mTextCB.setText(strText);
	}
	
	public synchronized int pause(long nUserParam) {
		// Only a playing session can pause, so a second pause gets ERR_DONOTHING.
		if (TTSPlayer.TTS_PLAYER_PLAYING != mStatus) {
			return TTSPlayer.TTS_PLAYER_ERR_DONOTHING;
		}
		return setStatus(TTSPlayer.TTS_PLAYER_PAUSE, nUserParam);
	}
	
	public synchronized int resume(long nUserParam) {
		if (TTSPlayer.TTS_PLAYER_PAUSE != mStatus) {
			return TTSPlayer.TTS_PLAYER_ERR_DONOTHING;
		}
		return setStatus(TTSPlayer.TTS_PLAYER_PLAYING, nUserParam);
	}
	
	/**
	 * 暂停期间等待，直到恢复或停止
	 */
	synchronized void waitForResume() {
		// Loops because any setStatus wakes it. It leaves once resume sets playing or stop sets
		// stopping, and an interrupt returns early.
		while (TTSPlayer.TTS_PLAYER_PAUSE == mStatus) {
			try {
				wait();
			} catch (InterruptedException e) {
				return;
			}
		}
	}
	
	/**
	 * 停止合成并关闭 buffer，合成线程、播放线程随之结束
	 * @param nStopMode TTS_PLAYER_STOP_BLOCK 时等待播放线程结束后返回
	 */
	public synchronized int stop(int nStopMode, long nUserParam) {
		// Setting STOPPING also releases a play thread held in waitForResume. Closing the buffer
		// makes a writer blocked on a full buffer and the reading player both return.
		if (TTSPlayer.TTS_PLAYER_PLAYING == mStatus || TTSPlayer.TTS_PLAYER_PAUSE == mStatus) {
			setStatus(TTSPlayer.TTS_PLAYER_STOPPING, nUserParam);
			TTSEngine.jtTTSSynthStop(nUserParam);
			mAudioBuffer.close();
		} else if (TTSPlayer.TTS_PLAYER_STOPPING != mStatus) {
			return TTSPlayer.TTS_PLAYER_ERR_DONOTHING;
		}
		// wait() releases this monitor, so the play thread can call setStatus(IDLE) and end this
		// loop. In any other mode the call returns at once.
		while (TTSPlayer.TTS_PLAYER_STOP_BLOCK == nStopMode && TTSPlayer.TTS_PLAYER_STOPPING == mStatus) {
			try {
				wait();
			} catch (InterruptedException e) {
				break;
			}
		}
		return 0;
	}
	
	public int setParam(int nKey, long nValue, long nUserParam) {
		return TTSEngine.jtTTSSetParam(nUserParam, nKey, nValue);
	}
	
	public int getParam(int nKey, LongInt longInt, long nUserParam) {
		return TTSEngine.jtTTSGetParam(nUserParam, nKey, longInt);
	}
	
	public int setBackAudio(String strFile, long nUserParam) {
		return TTSEngine.jtTTSSetBackAudio(nUserParam, strFile);
	}
	
	/**
	 * 引擎当前 jtTTS_PARAM_WAV_FORMAT 的采样频率和采样位数
	 */
	WaveFormat getWaveFormat() {
		LongInt nFormat = new LongInt();
		getParam(TTSEngine.jtTTS_PARAM_WAV_FORMAT, nFormat, mSessionId);
		WaveFormat waveFormat = new WaveFormat();
		waveFormat.nSamplesPerSec = SAMPLES_PER_SEC[(int) nFormat.nValue];
		waveFormat.nBitsPerSample = BITS_PER_SAMPLE[(int) nFormat.nValue];
		return waveFormat;
	}
	
	/**
	 * 合成文本到 WAV 文件，同步调用
	 */
	public int playToFile(String strText, String strFileName, long nUserParam) {
		WaveFormat waveFormat = getWaveFormat();
		final RandomAccessFile file;
		try {
			file = new RandomAccessFile(strFileName, "rw");
			// Truncates an existing file so that the length read later counts only this run's
			// bytes.
			file.setLength(0);
			// 文件头在数据写完之后填写
			file.write(new byte[WAVE_HEADER_SIZE]);
		} catch (IOException e) {
			Log.e(TAG, "playToFile: " + e.getMessage());
			return TTSEngine.jtTTS_ERR_OPEN_FILE;
		}
		
		TTSPlayerText textCB = new TTSPlayerText();
		textCB.setText(strText);
		
		// The status stays SYNTHESIZING for the whole call, and no play thread is involved.
		setStatus(TTSPlayer.TTS_PLAYER_SYNTHESIZING, nUserParam);
		int ret = synthesize(textCB, new ITTSOutputVoiceProc() {
			@Override
			public int callBackProc(long nProcLen, ByteBuffer pArrBytData, long iUserData) {
				try {
					file.write(pArrBytData.arrBytes, 0, (int) nProcLen);
				} catch (IOException e) {
					Log.e(TAG, "playToFile write: " + e.getMessage());
					return -1;
				}
				return 0;
			}
		});
		
		try {
			// The data size is the file length less the header. For example, a 32044-byte file
			// holds 32000 data bytes.
			int nDataSize = (int) file.length() - WAVE_HEADER_SIZE;
			file.seek(0);
			// The header is filled even when synthesis returned an error, using whatever bytes
			// were written.
			file.write(getWaveHeader(waveFormat, nDataSize));
			file.close();
		} catch (IOException e) {
			Log.e(TAG, "playToFile: " + e.getMessage());
			// An I/O error here replaces the synthesis result.
			ret = TTSEngine.jtTTS_ERR_OPEN_FILE;
		}
		setStatus(TTSPlayer.TTS_PLAYER_IDLE, nUserParam);
		return ret;
	}
	
	/**
	 * 单声道 PCM 的 WAV 文件头
	 */
	private byte[] getWaveHeader(WaveFormat waveFormat, int nDataSize) {
		// Bytes per mono frame: 16 bits give 2, and 8 bits give 1.
		int nBlockAlign = waveFormat.nBitsPerSample / 8;
		java.nio.ByteBuffer header = java.nio.ByteBuffer.allocate(WAVE_HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
		// The RIFF size is the 36 remaining header bytes plus the data, so 32000 data bytes give
		// 32036.
		header.put("RIFF".getBytes()).putInt(36 + nDataSize).put("WAVE".getBytes());
		// A 16-byte fmt chunk with format 1 (PCM) and 1 channel.
		header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1);
		// The byte rate is the sample rate times the block align, so 16000 Hz × 2 gives 32000
		// bytes per second.
		header.putInt(waveFormat.nSamplesPerSec).putInt(waveFormat.nSamplesPerSec * nBlockAlign);
		header.putShort((short) nBlockAlign).putShort(waveFormat.nBitsPerSample);
		header.put("data".getBytes()).putInt(nDataSize);
		return header.array();
	}
	
	@Override
	public void run() {
		// The voice callback blocks in mAudioBuffer.write while the buffer is full, which paces
		// synthesis to playback. After close, the write returns short and the callback still
		// returns 0.
		int ret = synthesize(mTextCB, new ITTSOutputVoiceProc() {
			@Override
			public int callBackProc(long nProcLen, ByteBuffer pArrBytData, long iUserData) {
				mAudioBuffer.write(pArrBytData.arrBytes, (int) nProcLen);
				return 0;
			}
		});
		if (0 != ret) {
			Log.e(TAG, "synthesize = " + ret);
		}
	}
	
	/**
	 * 设置文本输入、语音输出回调函数，开始合成、运行合成、停止合成
	 */
	private int synthesize(ITTSInputTextProc textCB, ITTSOutputVoiceProc voiceCB) {
		TTSEngine.jtTTSSetInputTextCB(mSessionId, textCB);
		TTSEngine.jtTTSSetOutputVoiceCB(mSessionId, voiceCB);
		// jtTTSSynthesize runs only after a successful start, and jtTTSSynthStop follows it even
		// when it fails. A failed start returns its own code.
		int ret = TTSEngine.jtTTSSynthStart(mSessionId);
		if (TTSEngine.jtTTS_ERR_NONE == ret) {
			ret = TTSEngine.jtTTSSynthesize(mSessionId);
			TTSEngine.jtTTSSynthStop(mSessionId);
		}
		return ret;
	}
}
