/*
 * Loads the current recommendation text into an editor and saves it for the given car through
 * saveUsedCarRecommendations. It sets RESULT_OK only on a successful answer, with the type echoed
 * back and the text that was sent. A failed save shows a toast and keeps the screen open, and the
 * back button finishes with the default cancelled result.
 */
package com.belvivia.mechanic_base.mvp.view.usedcar;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.belvivia.mechanic_base.R;
import com.belvivia.mechanic_base.base.X3BaseActivity;
import com.belvivia.mechanic_base.base.X3BasePresenter;
import com.belvivia.mechanic_base.mapi.api.NetWorkHttp;
import com.belvivia.mechanic_base.mapi.response.X3ToastCallBack;
import com.belvivia.mechanic_base.mapi.schedulers.RxSchedulersHelper;

/**
 * Edits a used car's recommendation text ("recommendations", car "carId") and saves it. On success it
 * returns RESULT_OK with "type" (the type it was given) and "content" (the saved text). Leaving without
 * saving returns no Intent.
 */
public class X3UsedCarRecommendationsActivity extends X3BaseActivity<X3BasePresenter> {

    private TextView tvTitle;
    private EditText etContent;

    /**
     * carId defaults to 0 when the extra is missing; type is only passed through to the result.
     */
    private long carId;
    private String type;

    @Override
    protected int getLayoutId() {
        return R.layout.x3_activity_used_car_recommendations;
    }

    @Override
    protected X3BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initializationViews() {
        super.initializationViews();
        tvTitle = getFindView(R.id.tv_title);
        etContent = getFindView(R.id.et_content);
        getFindView(R.id.iv_back).setOnClickListener(v -> finish());
        getFindView(R.id.tv_save).setOnClickListener(v -> save());
    }

    @Override
    protected void initView() {
        tvTitle.setText(R.string.x3_scr_recommendations_title);
        carId = getIntent().getLongExtra("carId", 0);
        type = getIntent().getStringExtra("type");
        String recommendations = getIntent().getStringExtra("recommendations");
        if (recommendations != null) {
            etContent.setText(recommendations);
            // The cursor is placed at the end of the prefilled text, so typing continues from
            // there.
            etContent.setSelection(recommendations.length());
        }
    }

    private void save() {
        // The text is captured before the request, so the result carries exactly what was sent
        // even if the field is edited while the request runs.
        String content = etContent.getText().toString();
        NetWorkHttp.getApi().saveUsedCarRecommendations(carId, content)
                .compose(RxSchedulersHelper.defaultComposeRequest())
                .compose(bindToLife())
                .subscribe(new X3ToastCallBack<>(data -> {
                    Intent intent = new Intent();
                    intent.putExtra("type", type);
                    intent.putExtra("content", content);
                    setResult(RESULT_OK, intent);
                    finish();
                }));
    }
}
