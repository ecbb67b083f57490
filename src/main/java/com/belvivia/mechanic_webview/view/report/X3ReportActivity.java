/*
 * Shows a captured image full size over a dimmed, transparent window and lets the user save or
 * share it. The file path arrives in the "path" intent extra. Shortly after setup, a bottom share
 * dialog opens with the same path and the share parameters from the "aloneShareBean" extra. The
 * confirm button decodes the file, saves it to the camera gallery and closes the screen, while
 * both back views just close it. Every close goes through finish, which applies a fade-out exit
 * animation.
 */
package com.belvivia.mechanic_webview.view.report;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.belvivia.mechanic_base.R;
import com.belvivia.mechanic_base.base.X3BaseActivity;
import com.belvivia.mechanic_base.base.X3BasePresenter;
import com.belvivia.mechanic_base.bean.task.AloneShareParamsBean;
import com.belvivia.mechanic_base.utils.X3FileUtils;
import com.belvivia.mechanic_base.utils.X3StatusBarUtil;
import com.belvivia.mechanic_base.utils.X3ToastUtils;
import com.belvivia.mechanic_base.widget.X3BottomShareDialog;
import com.belvivia.mechanic_base.widget.X3MemberButtonView;

import java.io.File;

/**
 * 类描述： 预览截图
 **/


public class X3ReportActivity extends X3BaseActivity implements X3MemberButtonView.IOnClickAffirm, View.OnClickListener {

    RelativeLayout rl_header;
    X3MemberButtonView mv_btn;
    ImageView iv_icon;
    FrameLayout fl_back;
    View iv_back;

    private String path;

    AloneShareParamsBean aloneShareParamsBean;

    X3BottomShareDialog shareDialog = null;

    @Override
    protected int getLayoutId() {
        return R.layout.x3_activity_report;
    }

    @Override
    protected X3BasePresenter createPresenter() {
        return null;
    }

    @Override
    public boolean isTransparent() {
        return true;
    }

    @Override
    protected void initView() {
        // An alpha of 0x99 over black gives a translucent dark backdrop, which goes with
        // isTransparent returning true.
        getWindow().getDecorView().setBackgroundColor(Color.parseColor("#99000000"));

        X3StatusBarUtil.darkMode(this);
        // Top padding equal to the status bar height keeps the header from being drawn under the
        // status bar.
        rl_header.setPaddingRelative(0, X3StatusBarUtil.getStatusBarHeight(this), 0, 0);
        path = getIntent().getStringExtra("path");
        aloneShareParamsBean = getIntent().getParcelableExtra("aloneShareBean");
        mv_btn.changeText(getString(R.string.save_large_image));

        Glide.with(this)
                .load(path)
                .apply(new RequestOptions().override(Target.SIZE_ORIGINAL))
                .into(iv_icon);
        // The button is enabled from the start, and this activity receives its confirm click.
        mv_btn.changeBtnStatus(true);
        mv_btn.setiOnClickAffirm(this);
        // The dialog opens 250 ms after initView. Any exception while building or showing it is
        // printed and swallowed, so the image preview stays usable.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    shareDialog = new X3BottomShareDialog(X3ReportActivity.this, X3ReportActivity.this, path);
                    shareDialog.aloneShareParamsBean = aloneShareParamsBean;
                    shareDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 250);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The handler is initialized at construction, so it exists before initView posts to it. Its
     * no-argument constructor binds it to the looper of the thread that constructs the activity.
     */
    Handler handler = new Handler();

    @Override
    protected void initializationViews() {
        super.initializationViews();
        // initView reads these fields, so they must be bound here before initView runs.
        rl_header = (RelativeLayout) getFindView(R.id.rl_header);
        mv_btn = (X3MemberButtonView) getFindView(R.id.mv_btn);
        iv_icon = (ImageView) getFindView(R.id.iv_icon);
        fl_back = (FrameLayout) getFindView(R.id.fl_back);
        iv_back = getFindView(R.id.iv_back);
        iv_back.setOnClickListener(this);
        fl_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back || v.getId() == R.id.fl_back) {
            finish();
        }
    }

    @Override
    public void iOnClickAffirm() {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        File file = new File(path);
        // The saved name appends ".jpg" to the whole file name; for example, a path ending in
        // "shot.png" is saved as "shot.png.jpg".
        X3FileUtils.saveBitmapToCamera(this, file.getName() + ".jpg", bitmap);
        // The success toast and finish follow whatever the save call did.
        X3ToastUtils.showMessage(getString(R.string.x3_keep_success));
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // This is called right after super.finish, so the exit uses alpha_out2 with no enter
        // animation for the screen beneath.
        overridePendingTransition(0,R.anim.alpha_out2);
    }
}
