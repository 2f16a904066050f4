package com.media.editor.network;

import io.reactivex.g.c.o;
import io.reactivex.rxjava3.core.I;
import io.reactivex.rxjava3.core.N;
import io.reactivex.rxjava3.core.O;

/**
 * 过滤错误的转换类
 * 1、过滤不必要数据
 * 2、告诉外界有错误数据
 */
public class ApiTransformers {

    /**
     * 将 ApiResponse<T> 解包为 T
     */
    public static <T> O<ApiResponse<T>, T> unwrapResponse() {
        return new O<ApiResponse<T>, T>(){

            @Override
            public N<T> apply(I<ApiResponse<T>> upstream) {
                // ErrorMapper is applied before ResponseMapper. Each call creates new mapper
                // instances.
                return upstream.z(new ErrorMapper()).q(new ResponseMapper());
            }
        };
    }

    /**
     * 错误类型转换
     *
     * @param <T>
     */
    private static class ErrorMapper<T> implements o<Throwable, N<? extends ApiResponse<T>>> {
        @Override
        public N<? extends ApiResponse<T>> apply(Throwable throwable) throws Exception {
            // Every Throwable is replaced by whatever ErrorConverter.convert returns.
            return I.a(ErrorConverter.convert(throwable));
        }
    }

    /**
     * 判断数据具体情况 ApiResponse<T> -- T
     *
     * @param <T>
     */
    private static class ResponseMapper<T> implements o<ApiResponse<T>, N<T>> {
        @Override
        public N<T> apply(ApiResponse<T> response) throws Exception {
            int code = response.getCode();
            String message = response.getMessage();
            // Only exactly 200 counts as success. 201 or any other code becomes an ApiException
            // carrying the code and message.
            if (code == 200)
                return I.i(response.getData());
            return I.a(new ApiException(code, message));
        }
    }
}
