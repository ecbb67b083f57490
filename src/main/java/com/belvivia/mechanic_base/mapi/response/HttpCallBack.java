/*
 * Adapts an RxJava Observer of the API envelope into three hooks for subclasses. onSubscribe may
 * show a loading dialog on the newest tracked activity, and every terminal path (onNext, onError,
 * onComplete) first closes it through hide(). The code given to the constructor is used only as a
 * label in the error logs.
 */
package com.belvivia.mechanic_base.mapi.response;

import android.app.Activity;

import com.belvivia.mechanic_base.app.X3MyApp;
import com.belvivia.mechanic_base.base.X3BaseActivity;
import com.belvivia.mechanic_base.utils.X3LogUtils;
import com.belvivia.mechanic_base.utils.X3StringUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Unwraps the envelope: success goes to {@link #onDone}, a failed envelope or a network error to
 * {@link #showError}. A non-null {@link #LoadingMessage()} shows the top screen's loading dialog
 * until the answer.
 *
 * @param <T> the type of the envelope's data
 */
public abstract class HttpCallBack<T> implements Observer<X3BaseResponse<T>> {

    private final String code;

    /**
     * The activity whose dialog was shown. It is kept so hide() closes the dialog on that same
     * screen even if another screen is on top by then, and it is cleared so a second hide() does
     * nothing.
     */
    private X3BaseActivity<?> loadingOn;

    public HttpCallBack(String code) {
        this.code = code;
    }

    @Override
    public void onSubscribe(Disposable d) {
        String message = LoadingMessage();
        if (message != null && !X3StringUtils.isListEmpty(X3MyApp.mActivities)) {
            // The last entry of mActivities is taken as the top screen; if that screen is not an
            // X3BaseActivity, no dialog is shown and loadingOn stays null.
            Activity top = X3MyApp.mActivities.get(X3MyApp.mActivities.size() - 1);
            if (top instanceof X3BaseActivity) {
                loadingOn = (X3BaseActivity<?>) top;
                loadingOn.showLoading(message);
            }
        }
    }

    @Override
    public void onNext(X3BaseResponse<T> response) {
        // The dialog is closed before dispatch, so onDone and showError run with no dialog left on
        // screen.
        hide();
        if (response.code == X3BaseResponse.SUCCESS) {
            onDone(response.data);
        } else {
            X3LogUtils.e("HttpCallBack", code + " " + response.code + " " + response.msg);
            showError(response.msg);
        }
    }

    @Override
    public void onError(Throwable e) {
        hide();
        X3LogUtils.e("HttpCallBack", code + " " + e);
        showError(e.getMessage());
    }

    @Override
    public void onComplete() {
        hide();
    }

    private void hide() {
        if (loadingOn != null) {
            loadingOn.hideLoading();
            loadingOn = null;
        }
    }

    protected abstract void onDone(T data);

    protected abstract String LoadingMessage();

    protected abstract void showError(String errorMsg);
}
