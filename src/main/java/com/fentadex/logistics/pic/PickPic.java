/*
 * Starts a pick and turns the bus events back into calls on an IPicDataReceiver. pick registers
 * this object on EventManager and then launches PicChooseActivity. When one of the three events
 * arrives, the object unregisters and forwards the result, so each pick yields one callback. Album
 * events report FROM_ALBUM, while camera events, which include album crops, report FROM_CAMERA.
 */
package com.fentadex.logistics.pic;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Keep;

import com.lorvonix.lib.commonbusiness.ymmbase.util.event.EventManager;
import com.lorvonix.lib.commonbusiness.ymmbase.util.event.EventSubscribe;

public class PickPic {

    private IPicDataReceiver dataReceiver;

    public PickPic(IPicDataReceiver dataReceiver) {
        this.dataReceiver = dataReceiver;
    }

    public void pick(Context context, PickParam pickParam) {
        // Registration happens before the launch, so that an event posted right away, such as the
        // cancel for a missing param, is not lost.
        EventManager.get().register(this);
        context.startActivity(PicChooseActivity.intent(context, pickParam));
        // The start transition is turned off only when the context is an Activity.
        if (context instanceof Activity){
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    public void release() {
        EventManager.get().unregister(this);
    }

    @EventSubscribe
    @Keep
    public void afterPickFromAlbum(Events.EventFromAlbum eventFromAlbum) {
        // Unregistering first means later events are ignored until pick is called again.
        release();
        if (dataReceiver != null) {
            dataReceiver.onDataReceived(IPicDataReceiver.FROM_ALBUM, eventFromAlbum.getPayload());
        }
    }

    @EventSubscribe
    @Keep
    public void afterPickFromCamera(Events.EventFromCamera eventFromCamera) {
        release();
        if (dataReceiver != null) {
            dataReceiver.onDataReceived(IPicDataReceiver.FROM_CAMERA, eventFromCamera.getPayload());
        }
    }

    @EventSubscribe
    @Keep
    public void cancel(Events.EventCancel eventCancel) {
        release();
        if (dataReceiver != null) {
            dataReceiver.onCanceled();
        }
    }
}
