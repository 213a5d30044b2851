// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), written from the app's calls: one recognition result in the SDK's JSON form.
package com.iflytek.cloud;

public class RecognizerResult {

    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
