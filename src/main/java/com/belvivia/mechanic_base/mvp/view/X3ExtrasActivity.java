/*
 * Base screen that lists its intent extras under a title that subclasses supply through titleRes.
 * The back button finishes the screen, and no presenter is created.
 */
package com.belvivia.mechanic_base.mvp.view;

import android.os.Bundle;
import android.widget.TextView;

import com.belvivia.mechanic_base.R;
import com.belvivia.mechanic_base.base.X3BaseActivity;
import com.belvivia.mechanic_base.base.X3BasePresenter;

import java.util.TreeSet;

/**
 * A screen that belongs to another module: here it only shows, under its title, the extras it is
 * opened with (one "name: value" line each).
 */
public abstract class X3ExtrasActivity extends X3BaseActivity<X3BasePresenter> {

    @Override
    protected int getLayoutId() {
        return R.layout.x3_activity_extras;
    }

    @Override
    protected X3BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initializationViews() {
        super.initializationViews();
        getFindView(R.id.iv_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void initView() {
        ((TextView) getFindView(R.id.tv_title)).setText(titleRes());
        StringBuilder info = new StringBuilder();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The keys are copied into a TreeSet so the lines come out sorted, e.g. extras type=1
            // and carId=5 show carId: 5 above type: 1. A newline goes before every line except the
            // first.
            for (String key : new TreeSet<>(extras.keySet())) {
                info.append(info.length() > 0 ? "\n" : "").append(key).append(": ").append(extras.get(key));
            }
        }
        ((TextView) getFindView(R.id.tv_info)).setText(info);
    }

    protected abstract int titleRes();
}
