/*
 * Turns HttpCallBack into a one-lambda callback. No loading dialog is shown because LoadingMessage
 * returns null, success passes the data to the Done action, and any error text is shown as a
 * toast.
 */
package com.belvivia.mechanic_base.mapi.response;

import com.belvivia.mechanic_base.utils.X3ToastUtils;

/**
 * The answer handling of the base module's dialogs and screens: the data goes to the given action,
 * a failure is shown as a toast.
 */
public class X3ToastCallBack<T> extends HttpCallBack<T> {

    private final Done<T> done;

    public X3ToastCallBack(Done<T> done) {
        super("0000");
        this.done = done;
    }

    @Override
    protected void onDone(T data) {
        done.onDone(data);
    }

    @Override
    protected String LoadingMessage() {
        return null;
    }

    @Override
    protected void showError(String errorMsg) {
        X3ToastUtils.showMessage(errorMsg);
    }

    public interface Done<T> {
        void onDone(T data);
    }
}
