/*
 * Lazily created singleton that hands out the RxJava 3 schedulers used across the app.
 * applySchedulers returns a transformer that puts subscription work on the IO pool and delivers
 * results on the Android main thread. The other three methods return the computation, IO and
 * main-thread schedulers directly, so callers can pick one without importing Schedulers or
 * AndroidSchedulers.
 */
package com.media.editor.network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * RxJava 公共组件配置
 * <p>
 * 1、统一配置上下游线程
 */
public class RxSchedulers {

    @Nullable
    private static volatile RxSchedulers instance;

    private RxSchedulers() {

    }

    /**
     * The first call creates the instance and later calls return that same object.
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
    public <T> ObservableTransformer<T, T> applySchedulers() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // subscribeOn moves the upstream work, such as a Retrofit call, onto the IO pool.
                // observeOn then delivers onNext, onError and onComplete on the main thread, so
                // subscribers can touch views.
                return upstream.subscribeOn(ioScheduler()).observeOn(mainThreadScheduler());
            }
        };
    }

    /**
     * 计算型 统一配置线程
     */
    @NonNull
    public Scheduler computationScheduler() {
        return Schedulers.computation();
    }

    /**
     * IO型 统一配置线程
     */
    @NonNull
    public Scheduler ioScheduler() {
        return Schedulers.io();
    }

    /**
     * 主线程 统一配置线程
     */
    @NonNull
    public Scheduler mainThreadScheduler() {
        return AndroidSchedulers.mainThread();
    }
}
