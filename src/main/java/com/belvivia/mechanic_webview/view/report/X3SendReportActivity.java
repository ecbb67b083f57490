/*
 * Collects a phone number and asks the presenter to send a report to it, using the report id from
 * the "workBaseId" extra (0 if absent). The "isAlone" extra (false if absent) picks both the
 * notice text and which presenter call the confirm button makes. On start, the presenter fetches
 * the car owner's number, and a non-empty result prefills the field. Typing keeps the confirm
 * button and a clear icon in step with whether the field has text. A successful send shows a toast
 * and closes the screen, and page start and end are logged while the screen is visible.
 */
package com.belvivia.mechanic_webview.view.report;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.belvivia.mechanic_base.R;
import com.belvivia.mechanic_base.base.X3BaseActivity;
import com.belvivia.mechanic_base.utils.MobclickAgent;
import com.belvivia.mechanic_base.utils.X3EdittextWatcher;
import com.belvivia.mechanic_base.utils.X3StatusBarUtil;
import com.belvivia.mechanic_base.utils.X3StringUtils;
import com.belvivia.mechanic_base.utils.X3ToastUtils;
import com.belvivia.mechanic_base.widget.X3MemberButtonView;
import com.belvivia.mechanic_webview.contract.report.X3SendReprotContract;
import com.belvivia.mechanic_webview.presenter.report.X3SendReportPresenter;

/**
 * 类描述：  输入手机号
 **/

@Route(path = "/report/send/SendReportActivity")
public class X3SendReportActivity extends X3BaseActivity<X3SendReportPresenter> implements X3MemberButtonView.IOnClickAffirm, X3SendReprotContract.View, View.OnClickListener {

    RelativeLayout rl_parent;
    EditText et_name;
    X3MemberButtonView mv_view;
    TextView tv_notice;
    ImageView iv_empty;
    View iv_back;

    private long workBaseId;

    private boolean isAlone;

    @Override
    protected int getLayoutId() {
        return R.layout.x3_activity_send_report;
    }

    @Override
    protected X3SendReportPresenter createPresenter() {
        return new X3SendReportPresenter();
    }

    @Override
    protected void initView() {
        rl_parent.setPaddingRelative(0, X3StatusBarUtil.getStatusBarHeight(this), 0, 0);
        X3StatusBarUtil.darkMode(this);
        workBaseId = getIntent().getLongExtra("workBaseId", 0);
        isAlone = getIntent().getBooleanExtra("isAlone", false);
        tv_notice.setText(isAlone ? getString(R.string.send_reprot_notice) : getString(R.string.send_work_reprot_notice));
        et_name.addTextChangedListener(new X3EdittextWatcher() {

            @Override
            protected void textInputAfter(String content) {
                // Empty text disables the button and hides the clear icon, and any other text does
                // the reverse.
                mv_view.changeBtnStatus(!X3StringUtils.isEmpty(content));
                iv_empty.setVisibility(X3StringUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
            }
        });
        mv_view.setiOnClickAffirm(this);
        // The lookup of the owner's number starts as soon as the views are set up, and the result
        // arrives later in getCarOwnerMobileSuccess.
        if (mPresenter != null)
            mPresenter.getCarOwnerMobile(workBaseId);
    }

    @Override
    protected void initializationViews() {
        super.initializationViews();
        rl_parent = getFindView(R.id.rl_parent);
        et_name = getFindView(R.id.et_name);
        mv_view = getFindView(R.id.mv_view);
        tv_notice = getFindView(R.id.tv_notice);
        iv_empty = getFindView(R.id.iv_empty);
        iv_back = getFindView(R.id.iv_back);
        iv_back.setOnClickListener(this);
        iv_empty.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        if (resId == R.id.iv_back) {
            finish();
        } else if (resId == R.id.iv_empty) {
            // Clearing the field leaves it empty, which is the case where the watcher disables the
            // confirm button.
            et_name.setText("");
        }
    }

    @Override
    public void iOnClickAffirm() {
        // When isAlone is true the text goes through sendReport, and otherwise through
        // sendWorkReport; both calls use the same id.
        if (isAlone) {
            if (mPresenter != null)
                mPresenter.sendReport(workBaseId, et_name.getText().toString());
        } else {
            if (mPresenter != null)
                mPresenter.sendWorkReport(workBaseId, et_name.getText().toString());
        }
    }

    @Override
    public void sendSuccess() {
        X3ToastUtils.showMessage(getString(R.string.x3_send_live_success));

        finish();
    }

    @Override
    public void getCarOwnerMobileSuccess(String mobile) {
        // An empty or missing number leaves whatever the user has already typed untouched.
        if (X3StringUtils.isEmpty(mobile)) {
            return;
        }
        et_name.setText(mobile);

        // This places the cursor after the last character; for example, an 11-character number
        // puts it at index 11.
        et_name.setSelection(mobile.length());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same page name is used in onPause, so each page start is paired with a matching end.
        MobclickAgent.onPageStart("发送检测报告输入手机号页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("发送检测报告输入手机号页");
    }
}
