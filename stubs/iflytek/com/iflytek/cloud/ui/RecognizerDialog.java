// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud), written for this project: the dictation
// dialog. There is no microphone or cloud here, so show() "hears" the text a run or a test supplies:
// RecognizerDialog.setNextText(text) (used by the next show() only), else the system property
// "iflytek.text". It is delivered on the main looper as one result, isLast = true, in the IAT JSON
// form {"sn":1,"ls":true,"bg":0,"ed":0,"ws":[{"bg":0,"cw":[{"w":"<text>","sc":0}]}]}.
// With no text supplied, onError gets a SpeechError (ErrorCode.ERROR_AUDIO_RECORD).
package com.iflytek.cloud.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

import org.json.JSONObject;

public class RecognizerDialog {
    public static final String TEXT_PROPERTY = "iflytek.text";
    private static String nextText;

    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, InitListener initListener) {
        SpeechRecognizer.reportInit(initListener);
    }

    /** The text the next show() delivers (once); null clears it. */
    public static synchronized void setNextText(String text) {
        nextText = text;
    }

    private static synchronized String takeText() {
        String text = nextText;
        nextText = null;
        return text != null ? text : System.getProperty(TEXT_PROPERTY);
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    public void show() {
        final String text = takeText();
        final RecognizerDialogListener target = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target == null) {
                    return;
                }
                if (text == null || text.isEmpty()) {
                    target.onError(new SpeechError(ErrorCode.ERROR_AUDIO_RECORD, "没有可用的麦克风，未听到语音"));
                } else {
                    target.onResult(new RecognizerResult(iatJson(text)), true);
                }
            }
        });
    }

    static String iatJson(String text) {
        return "{\"sn\":1,\"ls\":true,\"bg\":0,\"ed\":0,\"ws\":[{\"bg\":0,\"cw\":[{\"w\":"
                + JSONObject.quote(text) + ",\"sc\":0}]}]}";
    }
}
