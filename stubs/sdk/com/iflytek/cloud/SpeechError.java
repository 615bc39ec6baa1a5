// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud, Msc.jar; never published to a registry):
// a failed synthesis, with its code and description.
package com.iflytek.cloud;

public class SpeechError extends Exception {

    private final int errorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    /** The description, with the error code after it when withCode is true. */
    public String getPlainDescription(boolean withCode) {
        return withCode ? getMessage() + " (" + errorCode + ")" : getMessage();
    }
}
