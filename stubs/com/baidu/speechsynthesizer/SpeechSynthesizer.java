/* Stand-in for the Baidu TTS SDK's SpeechSynthesizer (not the real SDK): speak() plays no sound, it records
 * the text in spokenTexts, which a test can read. */
package com.baidu.speechsynthesizer;

import android.content.Context;

import com.baidu.speechsynthesizer.publicutility.SpeechSynthesizerListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SpeechSynthesizer {

	/** Every text spoken in this JVM, in order (read by tests). */
	public static final List<String> spokenTexts = new CopyOnWriteArrayList<String>();

	public SpeechSynthesizer(Context context, String holder, SpeechSynthesizerListener listener) {
	}

	public void setApiKey(String apiKey, String secretKey) {
	}

	public void setParam(String key, String value) {
	}

	public void speak(String text) {
		spokenTexts.add(text);
	}
}
