package com.media.editor.network;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.functions.Function;

/**
 * 过滤错误的转换类
 * 1、过滤不必要数据
 * 2、告诉外界有错误数据
 */
public class ApiTransformers {

    /**
     * 将 ApiResponse<T> 解包为 T
     */
    public static <T> ObservableTransformer<ApiResponse<T>, T> unwrapResponse() {
        return new ObservableTransformer<ApiResponse<T>, T>(){

            @Override
            public ObservableSource<T> apply(Observable<ApiResponse<T>> upstream) {
                // ErrorMapper is applied before ResponseMapper. Each call creates new mapper
                // instances.
                return upstream.onErrorResumeNext(new ErrorMapper<T>()).flatMap(new ResponseMapper<T>());
            }
        };
    }

    /**
     * 错误类型转换
     *
     * @param <T>
     */
    private static class ErrorMapper<T> implements Function<Throwable, ObservableSource<? extends ApiResponse<T>>> {
        @Override
        public ObservableSource<? extends ApiResponse<T>> apply(Throwable throwable) {
            // Every Throwable is replaced by whatever ErrorConverter.convert returns.
            return Observable.error(ErrorConverter.convert(throwable));
        }
    }

    /**
     * 判断数据具体情况 ApiResponse<T> -- T
     *
     * @param <T>
     */
    private static class ResponseMapper<T> implements Function<ApiResponse<T>, ObservableSource<T>> {
        @Override
        public ObservableSource<T> apply(ApiResponse<T> response) {
            int code = response.getCode();
            String message = response.getMessage();
            // Only exactly 200 counts as success. 201 or any other code becomes an ApiException
            // carrying the code and message. A 200 without data completes with no item.
            if (code == 200)
                return response.getData() == null ? Observable.<T>empty() : Observable.just(response.getData());
            return Observable.error(new ApiException(code, message));
        }
    }
}
