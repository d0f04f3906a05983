/*
 * Supplies the whole text in one callback: the first call reports its UTF-8 byte length as the
 * size and every later call reports 0, with nCount counting the calls.
 */
package com.velvalia.ejttsplayer;

import android.util.Log;

import com.velvalia.ejtts.ByteBuffer;
import com.velvalia.ejtts.ITTSInputTextProc;
import com.velvalia.ejtts.LongInt;

import java.io.UnsupportedEncodingException;

class TTSPlayerText implements ITTSInputTextProc {
	
	public int nCount = 0;
	private String ttsText = "";	

	public int setText(String strText) {
		ttsText = strText;
		return 0;
	}
	
	public String getText()
	{
		return this.ttsText;
	}

	@Override
	public int callBackProc(ByteBuffer pText, LongInt piSize) {
		
		// arrBytes is replaced with the default-charset encoding of the text on every call,
		// including those that report size 0.
		pText.arrBytes = ttsText.getBytes();
		
		byte[] readBuffer;
		try {
			readBuffer = ttsText.getBytes("UTF-8");
			if (nCount < 1) {
				piSize.nValue = readBuffer.length;
			} else {
				piSize.nValue = 0;
			}
			nCount++;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.i("AndroidSynthesizer", "TTSPlayerText complete!");
		return 0;
	}
}
