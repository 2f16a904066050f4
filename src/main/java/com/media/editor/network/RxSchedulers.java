package com.media.editor.network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.g.g.b_2;
import io.reactivex.rxjava3.core.I;
import io.reactivex.rxjava3.core.N;
import io.reactivex.rxjava3.core.O;
import io.reactivex.rxjava3.core.Q;

/**
 * RxJava 公共组件配置
 * <p>
 * 1、统一配置上下游线程
 */
public class RxSchedulers {

    /**
     * Null only until the first getInstance call.
     */
    @Nullable
    private static volatile RxSchedulers instance;

    private RxSchedulers() {

    }

    /**
     * The whole method is synchronized, so at most one instance is ever created.
     */
    public static synchronized RxSchedulers getInstance() {
        if (instance == null) {
            synchronized (RxSchedulers.class) {
                if (instance == null) {
                    instance = new RxSchedulers();
                }
            }
        }
        return instance;
    }

    /**
     * 异步线程 统一配置
     */
    @NonNull
    public <T> O<T, T> applySchedulers() {
        // A new transformer is built on each call. It pairs ioScheduler() with
        // mainThreadScheduler() for every stream it is applied to.
        return new O<T, T>() {
            @Override
            public N<T> apply(I<T> upstream) {
                return upstream.b(ioScheduler()).a(mainThreadScheduler());
            }
        };
    }

    /**
     * 计算型 统一配置线程
     */
    @NonNull
    public Q computationScheduler() {
        return b_2.a();
    }

    /**
     * IO型 统一配置线程
     */
    @NonNull
    public Q ioScheduler() {
        return b_2.b();
    }

    /**
     * 主线程 统一配置线程
     */
    @NonNull
    public Q mainThreadScheduler() {
        return io.reactivex.g.a.b.b_2.b();
    }
}
