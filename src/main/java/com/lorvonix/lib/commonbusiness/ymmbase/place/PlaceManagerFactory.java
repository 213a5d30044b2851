/*
 * Lets the host app supply PlaceManager and ValidPlaceManager instances through one static
 * callback. Each getter falls back to that class's own get() when no callback is set or the
 * callback returns null.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.place;

public class PlaceManagerFactory {

    /**
     * Static and unsynchronized; passing null to setDefault restores the built-in managers.
     */
    private static PlaceManagerCallback sCallback;

    public interface PlaceManagerCallback {
        /**
         * get normal place manager
         *
         * @return place manager
         */
        PlaceManager getNormal();

        /**
         * get valid place manager
         *
         * @return valid place manager
         */
        ValidPlaceManager getValid();
    }


    public static PlaceManager getNormal() {
        if (sCallback != null) {
            PlaceManager pm = sCallback.getNormal();
            if (pm != null) {
                return pm;
            }
        }
        return PlaceManager.get();
    }

    public static ValidPlaceManager getValid() {
        if (sCallback != null) {
            // A callback that returns null for one kind still gets the default for that kind only.
            ValidPlaceManager pm = sCallback.getValid();
            if (pm != null) {
                return pm;
            }
        }
        return ValidPlaceManager.get();
    }

    public static void setDefault(PlaceManagerCallback callback) {
        sCallback = callback;
    }
}
