/*
 * The contract X3BaseActivity implements for presenters: show or hide a loading message, and a
 * transformer that cuts streams when the screen is destroyed.
 */
package com.belvivia.mechanic_base.base;

import io.reactivex.ObservableTransformer;

/**
 * What every screen offers its presenter: a loading indicator and a lifecycle-bound stream.
 */
public interface X3IBaseView {

    void showLoading(String msg);

    void hideLoading();

    /**
     * Ends the upstream when the screen is destroyed.
     */
    <T> ObservableTransformer<T, T> bindToLife();
}
