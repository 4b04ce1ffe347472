/*
 * Speaks text aloud in Mandarin through one TextToSpeech engine shared by the whole process.
 * getInstance returns a lazily created singleton, and its speak method either builds the engine
 * and speaks once initialisation finishes, or speaks at once on the existing engine.
 */
package com.mirotro.chuxing.util;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

public class TTSUtil {

    /**
     * Static, so the engine built with the context from the first speak call serves every later
     * call.
     */
    private static TextToSpeech textToSpeech;
    private static TTSUtil ttsUtil;

    public static TTSUtil getInstance() {
        if (ttsUtil == null) {
            ttsUtil = new TTSUtil();
        }
        return ttsUtil;
    }

    private TTSUtil() {
    }

    public void speak(Context context, final String content) {
        // Only the first call goes through initialisation; its text is spoken from onInit, and
        // QUEUE_FLUSH drops anything still queued.
        if (textToSpeech == null) {
            textToSpeech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    //普通话
                    int result = textToSpeech.setLanguage(Locale.CHINA);
                    textToSpeech.setPitch(1.0f);// 设置音调,值越大声音越尖(女生)，值越小则变成男声,1.0是常规
                    //判断语言是否可用
                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        // If Mandarin data is missing or unsupported, the text is dropped without
                        // any signal to the caller.
                        return;
                    } else {
                        //播放
                        textToSpeech.speak(content, TextToSpeech.QUEUE_FLUSH, null);
                    }
                }
            });
        } else {
            // 引擎已创建，直接播放
            textToSpeech.speak(content, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

}
