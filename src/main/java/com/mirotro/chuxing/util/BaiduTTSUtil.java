/*
 * Speaks text through one shared SpeechSynthesizer, which is built lazily with API credentials
 * read from properties, and only while the stored voice setting allows speech.
 */
package com.mirotro.chuxing.util;

import android.content.Context;

import com.baidu.speechsynthesizer.SpeechSynthesizer;
import com.mirotro.chuxing.listener.BaseSpeechListener;

public class BaiduTTSUtil {
    public static SpeechSynthesizer speechSynthesizer;
    private static final String appkey = (String) PropertiesParser.get("BAIDU_APPKEY");
    private static final String appSecret = (String) PropertiesParser.get("BAIDU_APPSECRET");

    public static void speak(Context context, String content) {
        if (SharedPrefUtil.getVoiceFlag()) {
            // The first enabled call creates and configures the synthesizer with that call's
            // Context; later calls reuse it and ignore the Context they pass.
            if (speechSynthesizer == null) {
                speechSynthesizer = new SpeechSynthesizer(context, "holder", new BaseSpeechListener() {
                });
                speechSynthesizer.setApiKey(appkey, appSecret);
                speechSynthesizer.setParam("vol", "9");
            }
            speechSynthesizer.speak(content);
        }
    }
}
