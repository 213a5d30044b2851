// Stand-in for the Getui push SDK (com.igexin.sdk.message), written from the app's calls: a transmitted (pass-through) message.
package com.igexin.sdk.message;

public class GTTransmitMessage {

    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
