/*
 * Callback through which PickPic hands its caller either the picked files or a cancel.
 */
package com.fentadex.logistics.pic;

import java.io.File;
import java.util.List;

public interface IPicDataReceiver {
    int FROM_ALBUM = 1;
    int FROM_CAMERA = 2;

    void onDataReceived(int from, List<? extends File> files);

    void onCanceled();
}
