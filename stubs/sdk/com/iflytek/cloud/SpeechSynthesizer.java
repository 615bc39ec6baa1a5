// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud, Msc.jar; never published to a registry):
// the text-to-speech player. A speech engine is not rebuilt: startSpeaking plays nothing, it tells
// the listener that speaking began, then (unless paused or stopped first) that it completed, all
// on the main thread. It keeps the parameters set (getParameter) and the text last given to speak
// (getText), and createSynthesizer's synthesizer is the one getSynthesizer answers, as in the SDK.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechSynthesizer {

    private static SpeechSynthesizer synthesizer;
    private final java.util.Map<String, String> parameters = new java.util.HashMap<>();
    private String text;
    private final Handler main = new Handler(Looper.getMainLooper());
    private SynthesizerListener listener;
    private boolean speaking;
    private boolean paused;
    private Runnable completion;

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener initListener) {
        synthesizer = new SpeechSynthesizer();
        if (initListener != null) {
            synthesizer.main.post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return synthesizer;
    }

    public static SpeechSynthesizer getSynthesizer() {
        return synthesizer;
    }

    /** SpeechConstant.PARAMS with no value clears every parameter. */
    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            parameters.clear();
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    public String getParameter(String key) {
        return parameters.get(key);
    }

    public String getText() {
        return text;
    }

    public int startSpeaking(String text, final SynthesizerListener listener) {
        stopSpeaking();
        this.text = text;
        this.listener = listener;
        speaking = true;
        paused = false;
        completion = new Runnable() {
            @Override
            public void run() {
                speaking = false;
                completion = null;
                listener.onBufferProgress(100, 0, 0, null);
                listener.onSpeakProgress(100, 0, 0);
                listener.onCompleted(null);
            }
        };
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onSpeakBegin();
            }
        });
        main.post(completion);
        return ErrorCode.SUCCESS;
    }

    public boolean isSpeaking() {
        return speaking;
    }

    /** Holds the completion back until resumeSpeaking. */
    public void pauseSpeaking() {
        if (speaking && !paused) {
            paused = true;
            if (completion != null) {
                main.removeCallbacks(completion);
            }
            listener.onSpeakPaused();
        }
    }

    public void resumeSpeaking() {
        if (speaking && paused) {
            paused = false;
            listener.onSpeakResumed();
            if (completion != null) {
                main.post(completion);
            }
        }
    }

    /** Ends speaking without a completion. */
    public void stopSpeaking() {
        if (completion != null) {
            main.removeCallbacks(completion);
            completion = null;
        }
        speaking = false;
        paused = false;
    }

    public boolean destroy() {
        stopSpeaking();
        return true;
    }
}
