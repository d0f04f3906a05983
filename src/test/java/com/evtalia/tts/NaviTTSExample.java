/*
 * Runs navigation prompts through NaviTTS as an app would. For each play it prints the result and
 * the PCM bytes the shadow AudioTrack received, then prints the broadcasts the app sent. It then
 * opens a separate TTSPlayer session, writes the first prompt to a temporary WAV file, and ends
 * that session before closing the NaviTTS player.
 */
package com.evtalia.tts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.velvalia.ejtts.LongInt;
import com.velvalia.ejttsplayer.TTSPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The library as an app uses it, under Robolectric as the app's host:
 * mvn -q test -Dtest=NaviTTSExample [-Dtext=...]
 */
@RunWith(RobolectricTestRunner.class)
public class NaviTTSExample {

	@Test
	public void speak() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AtomicInteger received = new AtomicInteger();
		// The listener adds up the bytes of each AudioTrack write, so received counts the PCM
		// actually played.
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> received.addAndGet(data.length));
		String text = System.getProperty("text");
		// A -Dtext system property replaces the two built-in prompts.
		String[] prompts = null != text ? new String[] { text } : new String[] { "前方五百米右转", "您已到达目的地" };

		NaviTTS naviTTS = new NaviTTS(app);
		for (String prompt : prompts) {
			// Reset for each prompt so that each printed count covers a single play.
			received.set(0);
			int ret = naviTTS.play(1, prompt);
			System.out.println("play(\"" + prompt + "\") = " + ret + ", AudioTrack received " + received.get() + " bytes");
		}
		System.out.println("broadcasts: " + shadowOf(app).getBroadcastIntents());

		TTSPlayer ttsPlayer = new TTSPlayer(app);
		LongInt handle = new LongInt();
		ttsPlayer.init("cn", "en", "dm", handle);
		File file = File.createTempFile("prompt", ".wav");
		int ret = ttsPlayer.playToFile(prompts[0], file.getPath(), handle.nValue);
		System.out.println("playToFile = " + ret + ": " + file + ", " + file.length() + " bytes");
		ttsPlayer.end(handle.nValue);

		naviTTS.closePlayer();
	}
}
