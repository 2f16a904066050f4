package com.media.editor.network;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * Turns a failed call's throwable into an {@link ApiException}: an HTTP error keeps its status,
 * an I/O failure is -1, and an ApiException passes as it is.
 */
class ErrorConverter {

    static ApiException convert(Throwable throwable) {
        if (throwable instanceof ApiException) {
            return (ApiException) throwable;
        }
        if (throwable instanceof HttpException) {
            HttpException e = (HttpException) throwable;
            return new ApiException(e.code(), e.message());
        }
        if (throwable instanceof IOException) {
            return new ApiException(-1, throwable.getMessage());
        }
        return new ApiException(-2, String.valueOf(throwable.getMessage()));
    }
}
