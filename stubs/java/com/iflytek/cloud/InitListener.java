// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), written from the app's calls: the recognizer's init callback.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
