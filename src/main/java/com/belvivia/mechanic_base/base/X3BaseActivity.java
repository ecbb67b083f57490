/*
 * Drives every screen's creation in a fixed order: window transparency, loading proxy, presenter
 * creation and attach, layout, initializationViews, initView, and finally the navigation mode
 * report. A BehaviorSubject marks destruction; bindToLife ends streams on it, and onDestroy emits
 * it before detaching the presenter and hiding the dialog. startActivityForResult reads two
 * one-shot flags to decide whether enterAnim plays, then resets them.
 */
package com.belvivia.mechanic_base.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.IdRes;

import com.belvivia.mechanic_base.bean.app.X3NavigationModeBean;

import java.lang.reflect.Method;

import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Base of every screen: content, presenter, views, then {@link #initView()}; loading indicator,
 * lifecycle-bound streams and the launch animation.
 */
public abstract class X3BaseActivity<P extends X3BasePresenter> extends Activity implements X3IBaseView {

    /**
     * Null when createPresenter returns null, and again after onDestroy.
     */
    protected P mPresenter;

    /**
     * Shows and hides the loading dialog of this screen.
     */
    public LoadingProxy viewProxy;

    /**
     * Enter animation of the next launch; 0 keeps the system's.
     */
    public int enterAnim;

    /**
     * False: the next launch for a result (and a plain launch) plays {@link #enterAnim}.
     */
    public boolean startForResultDefault = true;

    /**
     * True: the next plain launch plays {@link #enterAnim}.
     */
    public boolean startActivityDefault;

    /**
     * Starts at false; onDestroy pushes true, and that is the only value that ends bound streams.
     */
    private final BehaviorSubject<Boolean> destroyed = BehaviorSubject.createDefault(false);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView, so the window is transparent from the first frame.
        if (isTransparent()) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Created before the presenter and initView, so calls to showLoading made from them
        // already have a proxy.
        viewProxy = new LoadingProxy(this);
        mPresenter = createPresenter();
        if (mPresenter != null) {
            // The presenter is attached before the layout and initView, so initView can use a
            // presenter that already holds its view.
            mPresenter.attachView(this);
        }
        setContentView(getLayoutId());
        // initializationViews runs after setContentView, so lookups by id find views, and it runs
        // before initView.
        initializationViews();
        initView();
        // Reads the secure setting "navigation_mode". A value of 0, or a missing setting through
        // the default, counts as three-button navigation; any other value, such as 2, gives false.
        boolean isThreeNav = Settings.Secure.getInt(getContentResolver(), "navigation_mode", 0) == 0;
        onNavigationMode(isThreeNav, new X3NavigationModeBean());
    }

    protected abstract int getLayoutId();

    protected abstract P createPresenter();

    protected abstract void initView();

    protected void initializationViews() {
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T getFindView(@IdRes int id) {
        // The cast is unchecked: a view of another type fails with ClassCastException where the
        // caller assigns the result.
        return (T) findViewById(id);
    }

    public boolean isTransparent() {
        return false;
    }

    public void onNavigationMode(boolean isThreeNav, X3NavigationModeBean modeBean) {
    }

    /**
     * Lets the window of {@code view} keep drawing while it animates (a WebView would otherwise
     * flash blank). Done after the view is attached; failures are ignored.
     */
    public void setDrawDuringWindowsAnimating(View view) {
        // post delays the work until the view is attached, so the root view has a parent. On an
        // attached window that parent is the window's root implementation. A missing method or a
        // null parent is swallowed by the catch.
        view.post(() -> {
            try {
                Object root = view.getRootView().getParent();
                Method m = root.getClass().getDeclaredMethod("setDrawDuringWindowsAnimating", boolean.class);
                m.setAccessible(true);
                m.invoke(root, true);
            } catch (Exception ignored) {
            }
        });
    }

    @Override
    public void showLoading(String msg) {
        // runOnUiThread lets presenters call this from background threads; on the UI thread it
        // runs at once.
        runOnUiThread(() -> viewProxy.showLoading(msg));
    }

    @Override
    public void hideLoading() {
        runOnUiThread(() -> viewProxy.hideLoading());
    }

    @Override
    public <T> ObservableTransformer<T, T> bindToLife() {
        // The subject replays false first, and the filter drops it, so upstream ends only when
        // true arrives. A subscription made after destroy receives the replayed true and ends
        // immediately.
        return upstream -> upstream.takeUntil(destroyed.filter(d -> d));
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        // A plain startActivity reaches here with requestCode -1. Trace: with startActivityDefault
        // true and -1, custom is true; with requestCode 5 and startForResultDefault true, custom
        // is false.
        boolean custom = requestCode >= 0 ? !startForResultDefault : startActivityDefault || !startForResultDefault;
        // An enterAnim of 0 keeps the system animation even when the flags ask for a custom one.
        if (custom && enterAnim != 0) {
            overridePendingTransition(enterAnim, 0);
        }
        // The flags are reset after every launch, so each setting affects only the next launch.
        startForResultDefault = true;
        startActivityDefault = false;
    }

    @Override
    protected void onDestroy() {
        // Emitted first, so bound streams stop before the presenter is detached.
        destroyed.onNext(true);
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter = null;
        }
        // Dismisses a dialog that may still be showing, so none is left on the destroyed screen.
        viewProxy.hideLoading();
        super.onDestroy();
    }

    /**
     * The loading dialog of one screen.
     */
    public static class LoadingProxy {
        private final Activity activity;
        private Dialog dialog;

        LoadingProxy(Activity activity) {
            this.activity = activity;
        }

        public void showLoading(String msg) {
            // No dialog is built or shown for a screen that is finishing.
            if (activity.isFinishing()) return;
            // The dialog is built once and reused on every later call.
            if (dialog == null) {
                LinearLayout box = new LinearLayout(activity);
                box.setGravity(Gravity.CENTER);
                // 48 is in raw pixels, not dp.
                box.setPadding(48, 48, 48, 48);
                box.addView(new ProgressBar(activity));
                TextView text = new TextView(activity);
                // The tag lets later calls find the text view inside the reused dialog.
                text.setTag("loading_text");
                box.addView(text);
                dialog = new Dialog(activity);
                dialog.setContentView(box);
                // Not cancelable: the back key does not close it; only hideLoading does.
                dialog.setCancelable(false);
            }
            ((TextView) dialog.getWindow().getDecorView().findViewWithTag("loading_text")).setText(msg);
            dialog.show();
        }

        public void hideLoading() {
            // Does nothing when the dialog was never built or is already dismissed.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
