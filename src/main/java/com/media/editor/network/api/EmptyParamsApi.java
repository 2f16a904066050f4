/*
 * ParamsApi implementation whose fetchByParams ignores its argument and returns null.
 */
package com.media.editor.network.api;

import io.reactivex.rxjava3.core.Observable;

public class EmptyParamsApi implements ParamsApi {

    @Override
    public Observable<Object> fetchByParams(String customOne) {
        return null;
    }
}
