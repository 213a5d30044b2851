/*
 * Tests the network layer's hooks around a request, with no network. The in-process `ECHO`
 * interceptor answers every request with its path. The first test checks the two ways
 * `BaseInterceptor` aborts a request. The second registers a before-execute `CallInterceptor`
 * through the process-wide `CallInterceptorMgr` proxy and checks that the call it substitutes is
 * the one `YmmRealCall` runs. The saved proxy is restored afterwards.
 */
package com.lorvonix.lib.network;

import com.lorvonix.lib.commonbusiness.ymmbase.network.call.CallInterceptorMgr;
import com.lorvonix.lib.commonbusiness.ymmbase.network.call.CallProcedure;
import com.lorvonix.lib.commonbusiness.ymmbase.network.call.YmmRealCall;
import com.lorvonix.lib.commonbusiness.ymmbase.network.call.interceptor.CallInterceptor;
import com.lorvonix.lib.network.core.okhttp.AbortRequestTag;
import com.lorvonix.lib.network.core.okhttp.BaseInterceptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;

import static org.junit.Assert.assertEquals;

/** The network layer's own steps around a request: an interceptor that aborts it, a call interceptor that replaces it. */
@RunWith(RobolectricTestRunner.class)
public class CallsTest {

    /** Answers each request with its path, as a server would, without a network. */
    private static final Interceptor ECHO = chain -> new Response.Builder()
            .request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
            .body(ResponseBody.create(MediaType.parse("text/plain"), chain.request().url().encodedPath())).build();

    /**
     * Two endpoints whose echoed bodies are "/a" and "/b", so a response body shows which call was
     * sent.
     */
    interface Pages {
        @GET("a")
        Call<ResponseBody> a();

        @GET("b")
        Call<ResponseBody> b();
    }

    @Test
    public void anAbortedRequestIsAnsweredWithoutBeingSent() throws Exception {
        // `ECHO` sits after this interceptor and would answer 200 if the request reached it.
        // Returning null from `manipulateRequest` instead yields code 8192, as the next line
        // asserts.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new BaseInterceptor() {
            @Override
            public Request manipulateRequest(Request request) {
                return null;
            }
        }).addInterceptor(ECHO).build();
        assertEquals(8192, client.newCall(new Request.Builder().url("http://localhost/a").build()).execute().code());

        // The empty subclass keeps the default request handling. The abort here comes from the
        // `AbortRequestTag` on the request, whose code and message become the response's own.
        client = new OkHttpClient.Builder().addInterceptor(new BaseInterceptor() {
        }).addInterceptor(ECHO).build();
        Response tagged = client.newCall(new Request.Builder().url("http://localhost/a")
                .tag(new AbortRequestTag(499, "cancelled")).build()).execute();
        assertEquals(499, tagged.code());
        assertEquals("cancelled", tagged.message());
    }

    @Test
    public void aCallReplacedBeforeItRunsIsTheOneSent() throws Exception {
        Pages pages = new Retrofit.Builder().baseUrl("http://localhost/")
                .client(new OkHttpClient.Builder().addInterceptor(ECHO).build()).build().create(Pages.class);
        // The proxy is static state shared by every call, so it is saved here and put back in the
        // finally block.
        CallInterceptorMgr.Proxy saved = CallInterceptorMgr.getProxy();
        CallInterceptorMgr.configCallInterceptors(new CallInterceptorMgr.Proxy() {
            @Override
            public List<CallInterceptor> afterCallExecuteInterceptors() {
                // A null after-execute list is passed, so the test passes only if the manager
                // accepts null here.
                return null;
            }

            @Override
            public List<CallInterceptor> beforeCallExecuteInterceptor() {
                return Collections.singletonList(new CallInterceptor() {
                    @Override
                    public <T> CallProcedure<T> intercept(CallProcedure<T> callProcedure) {
                        // The callback swaps in a call for "b" before execution, so the call for
                        // "a" is never sent.
                        callProcedure.setCall(pages.b());
                        return callProcedure;
                    }
                });
            }
        });
        try {
            assertEquals("/b", new YmmRealCall<ResponseBody>(pages.a()).execute().body().string());
        } finally {
            CallInterceptorMgr.configCallInterceptors(saved);
        }
    }
}
