package com.media.editor.network.api;

import io.reactivex.rxjava3.core.I;

public class EmptyParamsApi implements ParamsApi {

    @Override
    public I<Object> fetchByParams(String customOne) {
        // Returns null rather than a stream, so callers must check before subscribing.
        return null;
    }
}
