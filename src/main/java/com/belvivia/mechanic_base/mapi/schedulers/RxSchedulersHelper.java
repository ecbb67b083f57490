/*
 * Gives a transformer to pass to compose, so the request is subscribed on the io scheduler and its
 * results are delivered on the Android main thread.
 */
package com.belvivia.mechanic_base.mapi.schedulers;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Requests run on the io pool and answer on the main thread.
 */
public class RxSchedulersHelper {

    public static <T> ObservableTransformer<T, T> defaultComposeRequest() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
