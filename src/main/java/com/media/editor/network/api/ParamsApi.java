/*
 * Declares one Observable-returning call whose argument fills the params path segment.
 */
package com.media.editor.network.api;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Path;

public interface ParamsApi {
    Observable<Object> fetchByParams(@Path("params") String customOne);
}
