package com.belvivia.mechanic_base.mvp.view.create;

import android.widget.TextView;

import com.belvivia.mechanic_base.R;
import com.belvivia.mechanic_base.base.X3BaseActivity;
import com.belvivia.mechanic_base.base.X3BasePresenter;

/**
 * Initial inspection of a receive (extra receiveBaseId). This screen belongs to another module; here it only
 * shows the extras it is opened with.
 */
public class X3FirstAloneActivity extends X3BaseActivity<X3BasePresenter> {

    private TextView tvTitle;
    private TextView tvInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.x3_activity_first_alone;
    }

    @Override
    protected X3BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initializationViews() {
        super.initializationViews();
        tvTitle = getFindView(R.id.tv_title);
        tvInfo = getFindView(R.id.tv_info);
        getFindView(R.id.iv_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void initView() {
        tvTitle.setText(R.string.x3_scr_first_alone_title);
        tvInfo.setText("receiveBaseId: " + getIntent().getLongExtra("receiveBaseId", 0));
    }
}
