package com.mirotro.chuxing.listener;

import com.baidu.speechsynthesizer.publicutility.SpeechSynthesizerListener;

/**
 * 空实现的百度语音合成监听，按需重写
 */
public class BaseSpeechListener implements SpeechSynthesizerListener {
}
