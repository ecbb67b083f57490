/*
 * attachView stores the screen as mView, and a later attachView replaces it; detachView leaves it
 * unchanged.
 */
package com.belvivia.mechanic_base.base;

/**
 * Holds the view of one screen. The view is kept after detach: callbacks that outlive the screen
 * (downloads, pool jobs) still reach it instead of failing on a null.
 */
public class X3BasePresenter<V extends X3IBaseView> {

    /**
     * Null until attachView is first called.
     */
    protected V mView;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
    }
}
