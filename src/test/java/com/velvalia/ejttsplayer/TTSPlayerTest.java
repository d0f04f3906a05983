/*
 * Drives TTSPlayer with its synthesizer and player under Robolectric. Every byte written to the
 * shadow AudioTrack is gathered into pcm, along with the last track's sample rate. Each test
 * starts from a freshly initialized session, which tearDown ends. Latches in PlayCallBack and
 * progress callbacks hold or observe the threads at chosen points. Byte counts are checked against
 * the text's byte length times PCM_PER_BYTE.
 */
package com.velvalia.ejttsplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.velvalia.ejtts.LongInt;
import com.velvalia.ejtts.TTSEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TTSPlayerTest {

	// the stand-in engine speaks 10 ms per text byte: 320 bytes of 16k16bit PCM
	static final int PCM_PER_BYTE = 320;
	static final String TEXT = String.join("", Collections.nCopies(30, "前方路口右转进入中山路。"));

	private Application app;
	private TTSPlayer ttsPlayer;
	private LongInt handle = new LongInt();
	private final ByteArrayOutputStream pcm = new ByteArrayOutputStream();
	/**
	 * Written on the play thread and read on the test thread.
	 */
	private volatile int sampleRate;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
			pcm.write(data, 0, data.length);
			sampleRate = track.getSampleRate();
		});
		ttsPlayer = new TTSPlayer(app);
		assertEquals(0, ttsPlayer.init("cn", "en", "dm", handle));
	}

	@After
	public void tearDown() {
		ttsPlayer.end(handle.nValue);
	}

	/** A PlayCallBack that holds the start of playback until released and counts its end. */
	static class HeldCallBack implements PlayCallBack {
		final List<Integer> seen = Collections.synchronizedList(new ArrayList<>());
		final CountDownLatch release = new CountDownLatch(1);
		final CountDownLatch done = new CountDownLatch(1);

		@Override
		public int callBackProc(int nStatus) {
			seen.add(nStatus);
			// Blocking on PLAYING holds the play thread before its first read, so the test can
			// inspect state before any audio is written. Any other status counts as the end.
			if (TTSPlayer.TTS_PLAYER_PLAYING == nStatus) {
				await(release);
			} else {
				done.countDown();
			}
			return 0;
		}
	}

	static void await(CountDownLatch latch) {
		try {
			// Twenty seconds bounds each wait, so a hung thread fails the test instead of stalling
			// it.
			assertTrue(latch.await(20, TimeUnit.SECONDS));
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	private int status() {
		LongInt lParam = new LongInt();
		ttsPlayer.getStatus(lParam, handle.nValue);
		return (int) lParam.nValue;
	}

	private int broadcastsAfterWait(int nExpected) throws InterruptedException {
		// Broadcasts can lag the done latch, so this polls at most 200 × 10 ms = 2 s.
		for (int i = 0; i < 200 && shadowOf(app).getBroadcastIntents().size() < nExpected; i++) {
			Thread.sleep(10);
		}
		return shadowOf(app).getBroadcastIntents().size();
	}

	@Test
	public void initKeepsTheEngineSessionAndRefusesANullPath() {
		assertTrue(handle.nValue > 0);
		assertEquals(handle.nValue, ttsPlayer.getHandle().nValue);

		TTSPlayer failed = new TTSPlayer(app);
		// A null first library path must fail with INPUT_PARAM and leave the player without a
		// handle.
		assertEquals(TTSEngine.jtTTS_ERR_INPUT_PARAM, failed.init(null, "en", "dm", new LongInt()));
		assertNull(failed.getHandle());
	}

	@Test
	public void statusIsIdleAroundAPlayAndPlayingDuringItWhileProgressCoversTheText() {
		List<Integer> during = Collections.synchronizedList(new ArrayList<>());
		long[] total = new long[1];
		ttsPlayer.setProgressCB((procBegin, procLen) -> {
			// Progress ranges must be contiguous: each begin equals the sum of the earlier
			// lengths, so the final total equals the text's byte count.
			assertEquals(total[0], procBegin);
			total[0] += procLen;
			// Records the status as TTSPlayer reports it and as the synthesizer holds it, so the
			// two views can be compared.
			during.add(status());
			during.add(ttsPlayer.getSynthesizer().getStatus());
			return 0;
		}, handle.nValue);

		assertEquals(1, status());
		assertEquals(0, ttsPlayer.play(1, TEXT, null, handle.nValue));

		int nBytes = TEXT.getBytes().length;
		assertEquals(nBytes, total[0]);
		assertEquals(nBytes * PCM_PER_BYTE, pcm.size());
		assertTrue(during.size() > 2);
		// Both views give the same code at every progress call of a blocking play.
		assertTrue(during.stream().allMatch(s -> s == 3));
		assertEquals(1, status());
		assertEquals(1, ttsPlayer.getSynthesizer().getStatus());
	}

	@Test
	public void asyncPlayReturnsBeforeTheAudioAndBroadcastsAfterIt() throws Exception {
		HeldCallBack callBack = new HeldCallBack();
		assertEquals(0, ttsPlayer.play(0, TEXT, callBack, handle.nValue));
		// Checked right after play returns, while the callback still holds the play thread, so
		// there is no PCM and no broadcast yet.
		assertEquals(0, pcm.size());
		assertEquals(0, shadowOf(app).getBroadcastIntents().size());

		callBack.release.countDown();
		await(callBack.done);
		assertEquals(1, broadcastsAfterWait(1));
		assertEquals("com.velvalia.action.OnTTSCompleteBroadcast",
				shadowOf(app).getBroadcastIntents().get(0).getAction());
		// The callback saw exactly two codes, the playing one first and then the end.
		assertEquals(Arrays.asList(3, 1), callBack.seen);
		assertEquals(TEXT.getBytes().length * PCM_PER_BYTE, pcm.size());
		assertEquals(1, status());
	}

	@Test
	public void pauseHoldsTheAudioUntilResume() throws Exception {
		CountDownLatch paused = new CountDownLatch(1);
		ttsPlayer.setProgressCB((procBegin, procLen) -> {
			// Pausing in the first progress call sets the pause before the player can write. The
			// chunk it reads is held in waitForResume until resume.
			if (0 == procBegin) {
				assertEquals(0, ttsPlayer.pause(handle.nValue));
				paused.countDown();
			}
			return 0;
		}, handle.nValue);
		HeldCallBack callBack = new HeldCallBack();
		callBack.release.countDown();

		assertEquals(0, ttsPlayer.play(0, TEXT, callBack, handle.nValue));
		await(paused);
		assertEquals(4, status());
		// 300 ms gives the play thread time to write if the pause did not hold it.
		Thread.sleep(300);
		assertEquals(0, pcm.size());
		// A second pause is refused while already paused.
		assertEquals(TTSPlayer.TTS_PLAYER_ERR_DONOTHING, ttsPlayer.pause(handle.nValue));

		assertEquals(0, ttsPlayer.resume(handle.nValue));
		await(callBack.done);
		assertEquals(TEXT.getBytes().length * PCM_PER_BYTE, pcm.size());
		assertEquals(1, status());
		assertEquals(TTSPlayer.TTS_PLAYER_ERR_DONOTHING, ttsPlayer.resume(handle.nValue));
	}

	@Test
	public void stopEndsAsyncAndBlockingPlaysAndRefusesWhenIdle() {
		assertEquals(TTSPlayer.TTS_PLAYER_ERR_DONOTHING, ttsPlayer.stop(1, handle.nValue));

		HeldCallBack callBack = new HeldCallBack();
		assertEquals(0, ttsPlayer.play(0, TEXT, callBack, handle.nValue));
		// Non-blocking stop returns while the play thread is still held in the callback, so the
		// status stays at the stopping code and cannot yet turn idle.
		assertEquals(0, ttsPlayer.stop(0, handle.nValue));
		assertEquals(5, status());
		callBack.release.countDown();
		await(callBack.done);
		// The buffer was closed before any read, so the released play thread writes nothing.
		assertEquals(0, pcm.size());

		// Stops from inside the play thread's own PLAYING callback. Non-blocking mode is used
		// because a blocking stop would wait on the very thread that sets idle.
		PlayCallBack stopper = nStatus -> nStatus == 3 ? ttsPlayer.stop(0, handle.nValue) : 0;
		assertEquals(0, ttsPlayer.play(1, TEXT, stopper, handle.nValue));
		assertTrue(pcm.size() < TEXT.getBytes().length * PCM_PER_BYTE);
		assertEquals(1, status());
	}

	@Test
	public void endIsRefusedWhilePlayingAndReleasesTheSession() {
		HeldCallBack callBack = new HeldCallBack();
		assertEquals(0, ttsPlayer.play(0, TEXT, callBack, handle.nValue));
		// end is refused while the async play is running. It succeeds once the callback has seen
		// the end.
		assertEquals(TTSPlayer.TTS_PLAYER_ERR_PLAYING, ttsPlayer.end(handle.nValue));
		callBack.release.countDown();
		await(callBack.done);

		assertEquals(0, ttsPlayer.end(handle.nValue));
		// Pins the codes an ended handle gives: 5 from setProgressCB, and 0 from getParam.
		assertEquals(5, ttsPlayer.setProgressCB((procBegin, procLen) -> 0, handle.nValue));
		assertEquals(0, ttsPlayer.getParam(TTSEngine.jtTTS_PARAM_SPEED, new LongInt(), handle.nValue));
	}

	private static java.nio.ByteBuffer wave(File file) throws Exception {
		return java.nio.ByteBuffer.wrap(Files.readAllBytes(file.toPath())).order(ByteOrder.LITTLE_ENDIAN);
	}

	@Test
	public void playToFileWritesTheWaveThatAPlaySends() throws Exception {
		File file = File.createTempFile("prompt", ".wav");
		List<Integer> during = new ArrayList<>();
		ttsPlayer.setProgressCB((procBegin, procLen) -> {
			during.add(status());
			return 0;
		}, handle.nValue);
		assertEquals(0, ttsPlayer.playToFile(TEXT, file.getPath(), handle.nValue));
		// Progress sampled the status once, and it held the value playToFile sets for synthesis.
		assertEquals(Arrays.asList(2), during);
		assertEquals(1, status());
		assertEquals(0, ttsPlayer.play(1, TEXT, null, handle.nValue));

		java.nio.ByteBuffer wave = wave(file);
		assertEquals("RIFF", new String(wave.array(), 0, 4));
		// Offsets follow the 44-byte header: 22 is channels, 24 is sample rate, 34 is bits per
		// sample and 40 is data size. The bytes after offset 44 must equal what a blocking play
		// sent to the track.
		assertEquals(1, wave.getShort(22));
		assertEquals(16000, wave.getInt(24));
		assertEquals(16, wave.getShort(34));
		assertEquals(pcm.size(), wave.getInt(40));
		assertArrayEquals(pcm.toByteArray(), Arrays.copyOfRange(wave.array(), 44, wave.capacity()));

		// A null text is pinned to return 3. A path in a missing directory fails with OPEN_FILE
		// before any synthesis.
		assertEquals(3, ttsPlayer.playToFile(null, file.getPath(), handle.nValue));
		assertEquals(TTSEngine.jtTTS_ERR_OPEN_FILE,
				ttsPlayer.playToFile(TEXT, file.getPath() + "-missing/prompt.wav", handle.nValue));
	}

	@Test
	public void theWaveFormatAndVolumeSetAreHeardAndRead() throws Exception {
		LongInt value = new LongInt();
		assertEquals(0, ttsPlayer.setParam(TTSEngine.jtTTS_PARAM_SPEED, 1234, handle.nValue));
		assertEquals(0, ttsPlayer.getParam(TTSEngine.jtTTS_PARAM_SPEED, value, handle.nValue));
		assertEquals(1234, value.nValue);
		// A VOX format is refused, so only the PCM formats reach the player.
		assertEquals(TTSEngine.jtTTS_ERR_INPUT_PARAM, ttsPlayer.setParam(TTSEngine.jtTTS_PARAM_WAV_FORMAT,
				TTSEngine.jtTTS_FORMAT_VOX_6K, handle.nValue));

		assertEquals(0, ttsPlayer.setParam(TTSEngine.jtTTS_PARAM_WAV_FORMAT,
				TTSEngine.jtTTS_FORMAT_PCM_8K16B, handle.nValue));
		assertEquals(0, ttsPlayer.play(1, "右转", null, handle.nValue));
		// The 8k16 format reaches both the AudioTrack rate and the WAV header's sample rate.
		assertEquals(8000, sampleRate);
		File file = File.createTempFile("prompt", ".wav");
		assertEquals(0, ttsPlayer.playToFile("右转", file.getPath(), handle.nValue));
		assertEquals(8000, wave(file).getInt(24));

		pcm.reset();
		assertEquals(0, ttsPlayer.setParam(TTSEngine.jtTTS_PARAM_VOLUME, TTSEngine.jtTTS_VOLUME_MIN, handle.nValue));
		assertEquals(0, ttsPlayer.play(1, "右转", null, handle.nValue));
		assertTrue(pcm.size() > 0);
		// Minimum volume must give silence: the PCM equals an all-zero array of the same length.
		assertArrayEquals(new byte[pcm.size()], pcm.toByteArray());
	}

	@Test
	public void backAudioIsMixedUnderTheVoice() throws Exception {
		File file = File.createTempFile("back", ".pcm");
		// A missing back-audio file is refused with OPEN_FILE.
		assertEquals(TTSEngine.jtTTS_ERR_OPEN_FILE, ttsPlayer.setBackAudio(file.getPath() + "-missing", handle.nValue));

		assertEquals(0, ttsPlayer.play(1, "右转", null, handle.nValue));
		// Captured before any back audio is set, so plain holds the voice alone.
		byte[] plain = pcm.toByteArray();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[] { 0, 16, 0, -16, 0, 16, 0, -16 });
		}
		assertEquals(0, ttsPlayer.setBackAudio(file.getPath(), handle.nValue));
		pcm.reset();
		assertEquals(0, ttsPlayer.play(1, "右转", null, handle.nValue));
		// Mixing keeps the PCM length but must change its bytes.
		assertEquals(plain.length, pcm.size());
		assertNotEquals(Arrays.toString(plain), Arrays.toString(pcm.toByteArray()));
	}
}
