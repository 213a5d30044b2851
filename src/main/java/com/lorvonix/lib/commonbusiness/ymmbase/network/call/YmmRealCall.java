/*
 * Extends RealCall so every synchronous or asynchronous call passes through interceptor lists
 * taken from CallInterceptorMgr.getProxy(). A CallProcedure carries the call, and later its
 * response or throwable, from the before-interceptors through execution to the after-interceptors,
 * and interceptors may swap the call or set the result. execute() does all of this inline.
 * enqueue() parks the procedure in CallPendingPool until the parent's callback fires and then
 * finishes in dealResult. With no proxy, both paths fall back to plain RealCall behaviour.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network.call;

import android.support.annotation.NonNull;

import com.lorvonix.lib.commonbusiness.ymmbase.network.call.interceptor.CallInterceptor;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;
import com.lorvonix.lib.network.core.Callback;
import com.lorvonix.lib.network.core.RealCall;
import com.lorvonix.lib.network.core.Response;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;

/**
 * RealCall that runs the before/after call interceptors from CallInterceptorMgr around
 * synchronous and asynchronous execution.
 */
public class YmmRealCall<T> extends RealCall<T> {

    private final boolean DEBUG = true;

    /**
     * This class's own copy of the call; execute() replaces it with the call the interceptors
     * leave, and toString() reads it.
     */
    private Call rawCall;

    public YmmRealCall(Call rawCall) {
        super(rawCall);
        this.rawCall = rawCall;
    }

    @Override
    public Response<T> execute() throws IOException {
        Response<T> response;
        if (CallInterceptorMgr.getProxy() != null) {
            List<CallInterceptor> beforeCallExecuteInterceptors = CallInterceptorMgr.getProxy().beforeCallExecuteInterceptor();
            List<CallInterceptor> afterCallExecuteInterceptors = CallInterceptorMgr.getProxy().afterCallExecuteInterceptors();

            CallProcedure<T> callProcedure = new CallProcedure<>();
            callProcedure.setCall(rawCall); // 包含response/Throwable/rawcall
            // Each before-interceptor gets the procedure returned by the previous one; a null at
            // the end aborts with a bare IOException.
            callProcedure = walkThroughInterceptors(callProcedure, beforeCallExecuteInterceptors);
            if (callProcedure == null) {
                throw new IOException();
            }
            callProcedure.markStart();
            rawCall = callProcedure.getCall();
            // super.execute() runs the parent's call, so a call replaced by an interceptor goes
            // there too.
            super.rawCall = rawCall;

            // A before-interceptor that already set a response or throwable short-circuits the
            // network: super.execute() is skipped and that result goes straight to the
            // after-interceptors.
            if (callProcedure.getResponse() == null && callProcedure.getThrowable() == null) {
                try {
                    callProcedure.setResponse(super.execute());
                } catch (IOException ioException) {
                    callProcedure.setThrowable(ioException);
                } catch (Exception e) {
                    // Wrapping keeps the thrown type an IOException, matching execute()'s
                    // signature.
                    callProcedure.setThrowable(new IOException(e));
                }
            }

            // After-interceptors see the result whether it came from the network, an exception or
            // a before-interceptor, and may replace either part.
            callProcedure.markEnd();
            callProcedure = walkThroughInterceptors(callProcedure, afterCallExecuteInterceptors);

            if (callProcedure == null) {
                throw new IOException();
            }
            // A response takes precedence over a throwable when an after-interceptor leaves both
            // set.
            if (callProcedure.getResponse() != null) {
                response = callProcedure.getResponse();
            } else if (callProcedure.getThrowable() != null) {
                Throwable t = callProcedure.getThrowable();
                if (t instanceof IOException) {
                    throw (IOException) t;
                } else if (t != null && t.getMessage() != null) {
                    throw new IOException(t.getMessage());
                } else {
                    throw new IOException();
                }
            } else {
                throw new IOException();
            }
        } else {
            response = super.execute();
        }

        return response;
    }

    /**
     * Chains the interceptors in list order, feeding each one the value the previous one returned,
     * even null; a list that CollectionUtil.isEmpty reports empty returns the procedure unchanged.
     */
    private CallProcedure<T> walkThroughInterceptors(CallProcedure<T> callProcedure, List<CallInterceptor> interceptors) {
        if (!CollectionUtil.isEmpty(interceptors)) {
            for (CallInterceptor interceptor : interceptors) {
                callProcedure = interceptor.intercept(callProcedure);
            }
        }
        return callProcedure;
    }

    @Override
    public void enqueue(Object o, Callback<T> callback) {
        // Calls bindLiveView with the given object first, then takes the same path as
        // enqueue(callback).
        bindLiveView(o);
        enqueue(callback);
    }

    /**
     * 拦截的call和YmmRealCall是一对一的。 所以可以使用pendingAsyncCallMap
     */
    @Override
    public void enqueue(Callback<T> callback) {
        if (CallInterceptorMgr.getProxy() != null) {
            CallProcedure<T> callProcedure = new CallProcedure<>();
            callProcedure.setCall(rawCall); // 包含response/Throwable/rawcall
            List<CallInterceptor> beforeCallExecuteInterceptors = CallInterceptorMgr.getProxy().beforeCallExecuteInterceptor();
            callProcedure = walkThroughInterceptors(callProcedure, beforeCallExecuteInterceptors);
            // The before-interceptors left no procedure, so the callback gets a bare IOException
            // through runInCallbackThread and nothing is sent.
            if (callProcedure == null) {
                runInCallbackThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(YmmRealCall.this, new IOException());
                    }
                });
            } else {
                callProcedure.markStart();
                // A preset response or throwable is delivered through dealResult without sending
                // anything.
                if (callProcedure.getResponse() != null) {
                    dealResult(this, callback, callProcedure);
                } else if (callProcedure.getThrowable() != null) {
                    dealResult(this, callback, callProcedure);
                } else if (callProcedure.getCall() != null) {

                    CallPendingPool callPendingState = CallPendingPool.getCallPendingState();
                    // Stores the procedure keyed by this call so the wrapping callback can
                    // retrieve it; the pool is shared, so its logged size counts all pending
                    // calls.
                    callPendingState.pushCall(this, callProcedure);
                    LogUtil.i("PendingCall", "currentPendingSize:" + callPendingState.callPendingSize());
                    LogUtil.i("PendingCall", "currentPendingSize:" + callPendingState.toString());
                    // As in execute(), the parent enqueues the call the interceptors left.
                    super.rawCall = callProcedure.getCall();

                    super.enqueue(new Callback<T>() {
                        @Override
                        public void onResponse(com.lorvonix.lib.network.core.Call<T> call, Response<T> response) {
                            // When the reported call is a YmmRealCall, its procedure is popped
                            // from the pool and finished in dealResult; any other call goes
                            // straight to the user callback and skips the after-interceptors.
                            if (call instanceof YmmRealCall) {
                                CallProcedure callProcedure = callPendingState.popCall((YmmRealCall) call);
                                LogUtil.i("PendingCall", "currentPendingSize:" + callPendingState.callPendingSize());
                                if (callProcedure != null) {
                                    callProcedure.setResponse(response);
                                    dealResult((YmmRealCall) call, callback, callProcedure);
                                }
                            } else {
                                callback.onResponse(call, response);
                            }
                        }

                        @Override
                        public void onFailure(com.lorvonix.lib.network.core.Call<T> call, Throwable throwable) {
                            if (call instanceof YmmRealCall) {
                                CallProcedure callProcedure = callPendingState.popCall((YmmRealCall) call);
                                LogUtil.i("PendingCall", "currentPendingSize:" + callPendingState.callPendingSize());
                                if (callProcedure != null) {
                                    // Stores the failure as the throwable, so the
                                    // after-interceptors can inspect or replace it.
                                    callProcedure.setThrowable(throwable);
                                    dealResult((YmmRealCall) call, callback, callProcedure);
                                }
                            } else {
                                callback.onFailure(call, throwable);
                            }
                        }
                    });
                } else {
                    // The interceptors left neither a result nor a call, so the callback fails
                    // with an Exception whose message is "rawCallIsNull".
                    Exception exception = new Exception("rawCallIsNull");
                    runInCallbackThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(YmmRealCall.this, exception);
                        }
                    });
                }
            }
        } else {
            super.enqueue(callback);
        }
    }

    /**
     * Finishes an asynchronous call: the after-interceptors, fetched now rather than at enqueue
     * time, run on the procedure, and the outcome is posted through runInCallbackThread.
     */
    private void dealResult(@NonNull final YmmRealCall ymmCall, @NonNull final Callback<T> callback, @NonNull final CallProcedure<T> callProcedure) {
        List<CallInterceptor> afterCallExecuteInterceptors = CallInterceptorMgr.getProxy().afterCallExecuteInterceptors();
        callProcedure.markEnd();
        final CallProcedure<T> procedure = walkThroughInterceptors(callProcedure, afterCallExecuteInterceptors);
        final CallProcedure<T> finalCallProcedure = procedure;
        if (procedure != null) {
            // A throwable wins over a response here, so an after-interceptor that turns a failure
            // into a success must clear the throwable.
            if (procedure.getThrowable() != null) {
                runInCallbackThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(ymmCall, finalCallProcedure.getThrowable());
                    }
                });
            } else {
                if (procedure.getResponse() != null) {
                    runInCallbackThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(ymmCall, finalCallProcedure.getResponse());
                        }
                    });
                } else {
                    // Neither a response nor a throwable remains, so the caller gets a bare
                    // IOException.
                    runInCallbackThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(ymmCall, new IOException());
                        }
                    });

                }
            }
        }

    }

    @Override
    public String toString() {
        // Shows only the request URL of this class's rawCall field, which is also what
        // CallPendingPool.toString() prints for each key.
        return "YmmRealCall{" +
                "rawCall=" + rawCall.request().url() +
                '}';
    }
}
