// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud), written for this project: error codes.
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
    /** The recorder could not be opened: here, no dictated text was supplied. */
    public static final int ERROR_AUDIO_RECORD = 20006;
}
