/*
 * Returns a compose transformer that subscribes upstream on the IO scheduler and delivers results
 * on the Android main thread. AppCase replaces the IO scheduler in tests so that requests run on
 * the test thread.
 */
package com.yice.common.util;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RxUtils {

    /**
     * 在io线程执行，在主线程回调
     */
    public static <T> Observable.Transformer<T, T> ioToMainThread() {
        return observable -> observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
