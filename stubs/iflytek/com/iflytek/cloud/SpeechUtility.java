// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud), written for this project: the SDK
// set-up ("appid=..."). Nothing needs setting up here.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;

    private SpeechUtility() {
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (utility == null) {
            utility = new SpeechUtility();
        }
        return utility;
    }
}
