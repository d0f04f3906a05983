package com.velvalia.ejttsplayer;

/**
 * Ring buffer of PCM bytes shared by the synthesis thread (writer) and the play thread (reader).
 * Writes wait while it is full, reads wait briefly while it is empty. After close every waiter
 * wakes and later reads and writes return at once.
 */
public class AudioBuffer {
	
	private final int READ_WAIT_MS = 20; // 读取时缓冲区为空的等待时间
	
	private byte[] mBuffer = null;
	private int mReadPos = 0;
	private int mWritePos = 0;
	// 缓冲区中未读取的字节数
	private VoiceCount mVoiceCount = new VoiceCount();
	private boolean mOpened = false;
	
	public int create(int nSize) {
		mBuffer = new byte[nSize];
		return 0;
	}
	
	public synchronized int open() {
		mReadPos = 0;
		mWritePos = 0;
		mVoiceCount.setCount(0);
		mOpened = true;
		return 0;
	}
	
	public synchronized int close() {
		mOpened = false;
		notifyAll();
		return 0;
	}
	
	public synchronized int destroy() {
		mBuffer = null;
		return 0;
	}
	
	/**
	 * 写入数据，缓冲区满时等待
	 * @return 写入的字节数
	 */
	public synchronized int write(byte[] arrData, int nLength) {
		int nWritten = 0;
		while (nWritten < nLength) {
			// Waits while full; close wakes it, and the check below then returns the bytes written
			// so far.
			while (mOpened && mVoiceCount.getCount() == mBuffer.length) {
				try {
					wait();
				} catch (InterruptedException e) {
					return nWritten;
				}
			}
			if (!mOpened) {
				return nWritten;
			}
			// Bounded by free space and by the end of the array, so a wrapping write takes two
			// passes: size 8, write position 6, 4 bytes copies 2 then 2.
			int nCopy = Math.min(nLength - nWritten, mBuffer.length - mVoiceCount.getCount());
			nCopy = Math.min(nCopy, mBuffer.length - mWritePos);
			System.arraycopy(arrData, nWritten, mBuffer, mWritePos, nCopy);
			mWritePos = (mWritePos + nCopy) % mBuffer.length;
			mVoiceCount.Add(nCopy);
			nWritten += nCopy;
			notifyAll();
		}
		return nWritten;
	}
	
	/**
	 * 读取数据，缓冲区为空时短暂等待
	 * @return 读取的字节数
	 */
	public synchronized int read(byte[] arrData, int nLength) {
		// A single timed wait; if still empty the read returns 0 so the caller can recheck its own
		// flags.
		if (mOpened && 0 == mVoiceCount.getCount()) {
			try {
				wait(READ_WAIT_MS);
			} catch (InterruptedException e) {
				return 0;
			}
		}
		if (!mOpened) {
			return 0;
		}
		int nRead = 0;
		while (nRead < nLength && mVoiceCount.getCount() > 0) {
			int nCopy = Math.min(nLength - nRead, mVoiceCount.getCount());
			nCopy = Math.min(nCopy, mBuffer.length - mReadPos);
			System.arraycopy(mBuffer, mReadPos, arrData, nRead, nCopy);
			mReadPos = (mReadPos + nCopy) % mBuffer.length;
			mVoiceCount.Sub(nCopy);
			nRead += nCopy;
		}
		// Wakes writers waiting for space and waitForReadComplete.
		notifyAll();
		return nRead;
	}
	
	/**
	 * 等待缓冲区中的数据全部被读取，或缓冲区关闭
	 */
	public synchronized void waitForReadComplete() {
		// Close also ends the wait, even with unread bytes left.
		while (mOpened && mVoiceCount.getCount() > 0) {
			try {
				wait();
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
