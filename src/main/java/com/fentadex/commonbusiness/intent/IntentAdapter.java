/*
 * Holds one static IntentBuilder; get returns null until init has run, and each init call replaces
 * the stored builder.
 */
package com.fentadex.commonbusiness.intent;

public class IntentAdapter {
    private static IntentBuilder sIntentBuilder;

    public static void init(IntentBuilder intentBuilder) {
        sIntentBuilder = intentBuilder;
    }

    public static IntentBuilder get() {
        return sIntentBuilder;
    }
}
