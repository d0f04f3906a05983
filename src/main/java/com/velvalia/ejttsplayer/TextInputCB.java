/*
 * Feeds text to the engine in pieces: setText splits the string's default-charset bytes into
 * chunks of at most 1024, and each callBackProc call copies the next chunk into the engine's
 * buffer, reporting size 0 once all chunks are used.
 */
package com.velvalia.ejttsplayer;

import com.velvalia.ejtts.ByteBuffer;
import com.velvalia.ejtts.ITTSInputTextProc;
import com.velvalia.ejtts.LongInt;

class TextInputCB implements ITTSInputTextProc {
	private final String TAG = "TextInputCB"; // log标签
	
	private int mCount = 0;
	
	private final int TTS_READ_LIMIT = 1024;
	
	private String mStrContent;
	private byte[] mReadBytes;
	private byte[][] mArrayContent;
	// 总计读取次数
	private int mTotalCount;

	public int setText(String strContent) {
		mStrContent = strContent;
		mReadBytes = mStrContent.getBytes();
		int nLength = mReadBytes.length;
		// The division plus one always adds a chunk: 2500 bytes gives 3 chunks of 1024, 1024 and
		// 452, while exactly 2048 bytes gives 3 with an empty last one.
		mTotalCount = nLength / TTS_READ_LIMIT + 1;
		int nStartPos = 0;
		int nEndPos = 0;

		mArrayContent = new byte[mTotalCount][];
		for (int i = 0; i < mTotalCount; i++) {
			nEndPos = nStartPos + TTS_READ_LIMIT;
			if (nEndPos >= nLength) {
				nEndPos = nLength;
			}

			mArrayContent[i] = new byte[nEndPos - nStartPos];
			System.arraycopy(mReadBytes, nStartPos, mArrayContent[i], 0,
					nEndPos - nStartPos);
			nStartPos = nEndPos;
		}
		return 0;
	}

	public String getText() {
		return this.mStrContent;
	}

	@Override
	public int callBackProc(ByteBuffer text, LongInt piSize) {
		if (mCount < mTotalCount) {
			byte[] readBytes = mArrayContent[mCount];
			// text.arrBytes must already hold at least as many bytes as the chunk, up to 1024.
			System.arraycopy(readBytes, 0, text.arrBytes, 0, readBytes.length);

			piSize.nValue = readBytes.length;

		} else {
			piSize.nValue = 0;
		}

		mCount++;

		return 0;
	}
}
