/* Stand-in for the Baidu TTS SDK's SpeechSynthesizerListener (not the real SDK): the stand-in synthesizer
 * reports nothing to it. */
package com.baidu.speechsynthesizer.publicutility;

public interface SpeechSynthesizerListener {
}
