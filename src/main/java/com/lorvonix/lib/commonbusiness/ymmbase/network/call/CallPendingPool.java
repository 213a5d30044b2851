/*
 * Process-wide map from each in-flight asynchronous YmmRealCall to its CallProcedure, so the
 * completion callback can pick the procedure up again; pushCall precedes enqueueing and popCall
 * follows the result.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network.call;

import java.util.concurrent.ConcurrentHashMap;

public class CallPendingPool {

    private static CallPendingPool instance = new CallPendingPool();

    public static CallPendingPool getCallPendingState() {
        return instance;
    }

    private ConcurrentHashMap<YmmRealCall, CallProcedure> pendingAsyncCallMap = new ConcurrentHashMap<>();

    public CallPendingPool() {
    }

    public void pushCall(YmmRealCall call, CallProcedure callProcedure) {
        pendingAsyncCallMap.put(call, callProcedure);
    }

    /**
     * Removes and returns the entry, so only the first pop for a call gets it; later pops return
     * null.
     */
    public CallProcedure popCall(YmmRealCall call) {
        return pendingAsyncCallMap.remove(call);
    }

    public int callPendingSize() {
        return pendingAsyncCallMap.size();
    }

    @Override
    public String toString() {
        return "CallPendingPool{" +
                "pendingAsyncCallMap=" + pendingAsyncCallMap +
                '}';
    }
}
