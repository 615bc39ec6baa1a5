// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud, Msc.jar; never published to a registry):
// the text-to-speech player. A speech engine is not rebuilt: startSpeaking plays nothing, it tells
// the listener that speaking began, then (unless paused or stopped first) that it completed, all
// on the main thread. With no engine, the voice parameters are not kept.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechSynthesizer {

    private final Handler main = new Handler(Looper.getMainLooper());
    private SynthesizerListener listener;
    private boolean speaking;
    private boolean paused;
    private Runnable completion;

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener initListener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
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

    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startSpeaking(String text, final SynthesizerListener listener) {
        stopSpeaking();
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
