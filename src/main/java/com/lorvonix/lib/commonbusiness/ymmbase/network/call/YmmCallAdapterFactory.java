/*
 * Retrofit CallAdapter.Factory that takes only methods returning the library Call type. It reads
 * the body type from that type's argument and wraps each retrofit call in a YmmRealCall.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network.call;

import com.lorvonix.lib.network.core.Call;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * 把返回类型为 com.lorvonix.lib.network.core.Call&lt;T&gt; 的接口方法适配为 YmmRealCall
 */
public class YmmCallAdapterFactory extends CallAdapter.Factory {

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) != Call.class) {
            // Null lets Retrofit try the next registered factory for other return types.
            return null;
        }
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException("Call return type must be parameterized as Call<Foo> or Call<? extends Foo>");
        }
        // For Call<? extends Foo> the upper bound Foo is the body type that Retrofit's converters
        // parse.
        final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
        return new CallAdapter<Object, Call<?>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public Call<?> adapt(retrofit2.Call<Object> call) {
                return new YmmRealCall<>(call);
            }
        };
    }
}
