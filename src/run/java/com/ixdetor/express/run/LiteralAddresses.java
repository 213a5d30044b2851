package com.ixdetor.express.run;

import android.net.InetAddresses;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Android takes only literal addresses as numeric, where Robolectric resolves host names, so the
 * OSS client would take the backend stand-in's endpoint name for an IP (and send a null Host).
 * Set for the runner and the tests in robolectric.properties.
 */
@Implements(InetAddresses.class)
public class LiteralAddresses {

    @Implementation
    protected static boolean isNumericAddress(String address) {
        return address.matches("\\d{1,3}(\\.\\d{1,3}){3}") || address.matches("[0-9a-fA-F:.]*:[0-9a-fA-F:.]*");
    }
}
