/*
 * Checks NaviTTS under Robolectric by counting the PCM bytes each AudioTrack write hands to the
 * shadow. A blocking play must deliver the whole text's PCM with one broadcast. An async play must
 * be stoppable before its end. closePlayer must leave each session so that later plays return 0
 * without sound.
 */
package com.evtalia.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.velvalia.ejttsplayer.TTSPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class NaviTTSTest {

	// the stand-in engine speaks 10 ms per text byte: 320 bytes of 16k16bit PCM
	private static final String TEXT = String.join("", Collections.nCopies(30, "前方路口右转进入中山路。"));
	/**
	 * With UTF-8 as the default charset, the 12-character phrase takes 36 bytes, 30 copies take
	 * 1080, and WHOLE is 1080 × 320 = 345600 bytes.
	 */
	private static final int WHOLE = TEXT.getBytes().length * 320;

	private Application app;
	private final AtomicInteger received = new AtomicInteger();
	private final CountDownLatch started = new CountDownLatch(1);
	private volatile boolean holdFirstWrite = false;
	private volatile boolean stopping = false;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
			received.addAndGet(data.length);
			started.countDown();
			// While holdFirstWrite is set, the first write spins inside the listener on the play
			// thread until the test sets stopping, so the stop lands mid-play.
			while (holdFirstWrite && !stopping) {
				Thread.yield();
			}
		});
	}

	@Test
	public void aNewNaviTTSSpeaksABlockingPromptAndBroadcastsOnce() {
		NaviTTS naviTTS = new NaviTTS(app);
		assertEquals(0, naviTTS.play(1, TEXT));
		assertEquals(WHOLE, received.get());
		assertEquals(1, shadowOf(app).getBroadcastIntents().size());
		naviTTS.closePlayer();
	}

	@Test
	public void stopEndsAnAsyncPlayBeforeItsEnd() throws Exception {
		NaviTTS naviTTS = new NaviTTS(app);
		holdFirstWrite = true;
		assertEquals(0, naviTTS.play(0, TEXT));
		assertTrue(started.await(20, TimeUnit.SECONDS));
		stopping = true;
		// stopping is set before stop so the spinning write lets the play thread finish.
		assertEquals(0, naviTTS.stop());
		assertTrue(received.get() < WHOLE);
		// A second stop finds nothing left to stop.
		assertEquals(TTSPlayer.TTS_PLAYER_ERR_DONOTHING, naviTTS.stop());
		naviTTS.closePlayer();
	}

	@Test
	public void closePlayerEndsPausedPlayingAndIdleSessions() {
		NaviTTS paused = new NaviTTS(app);
		assertEquals(0, paused.play(0, TEXT));
		assertEquals(0, paused.pause());
		paused.closePlayer();

		NaviTTS playing = new NaviTTS(app);
		assertEquals(0, playing.play(0, TEXT));
		playing.closePlayer();

		NaviTTS idle = new NaviTTS(app);
		idle.closePlayer();

		int nReceived = received.get();
		for (NaviTTS naviTTS : new NaviTTS[] { paused, playing, idle }) {
			assertEquals(0, naviTTS.play(1, TEXT));
		}
		// Plays after closePlayer add no bytes, even though each returns 0.
		assertEquals(nReceived, received.get());
	}
}
