/*
 * Pages through a list of pictures one at a time. show() loads the picture's url with Glide and
 * updates the position text, and each tap on the picture advances to the next one, wrapping after
 * the last. current remembers the shown index so the tap handler knows which picture comes next.
 */
package com.belvivia.mechanic_base.mvp.view.usedcar;

import android.widget.ImageView;
import android.widget.TextView;

import com.belvivia.mechanic_base.R;
import com.belvivia.mechanic_base.base.X3BaseActivity;
import com.belvivia.mechanic_base.base.X3BasePresenter;
import com.belvivia.mechanic_base.bean.usedcar.GalleryPicBean;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Full-screen viewer of the given pictures ("picList"), starting at "selectIndex". A tap on the picture shows
 * the next one. The other extras (fromH5, system, usedCarId, status) belong to the gallery's own module.
 */
public class X3UsedCarGalleryDetailActivity extends X3BaseActivity<X3BasePresenter> {

    private TextView tvTitle;
    private ImageView ivPicture;
    private TextView tvIndex;

    private ArrayList<GalleryPicBean> picList;
    /**
     * Index of the picture on screen; it is 0 until show() runs.
     */
    private int current;

    @Override
    protected int getLayoutId() {
        return R.layout.x3_activity_used_car_gallery_detail;
    }

    @Override
    protected X3BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initializationViews() {
        super.initializationViews();
        tvTitle = getFindView(R.id.tv_title);
        ivPicture = getFindView(R.id.iv_picture);
        tvIndex = getFindView(R.id.tv_index);
        getFindView(R.id.iv_back).setOnClickListener(v -> finish());
        ivPicture.setOnClickListener(v -> {
            if (picList != null && !picList.isEmpty()) {
                // Wraps round: with 3 pictures and current at 2, (2 + 1) % 3 gives 0. The null and
                // empty check covers a screen opened without pictures.
                show((current + 1) % picList.size());
            }
        });
    }

    @Override
    protected void initView() {
        tvTitle.setText(R.string.x3_scr_gallery_detail_title);
        picList = getIntent().getParcelableArrayListExtra("picList");
        if (picList == null || picList.isEmpty()) {
            return;
        }
        // The H5 page sends one picture with its index in the page's own list, so an index outside
        // this list starts at the first picture.
        int index = getIntent().getIntExtra("selectIndex", 0);
        show(index >= 0 && index < picList.size() ? index : 0);
    }

    private void show(int index) {
        current = index;
        Glide.with(this).load(picList.get(index).url).into(ivPicture);
        // Positions are shown 1-based, e.g. index 0 of 3 pictures is passed to the format as 1 and
        // 3.
        tvIndex.setText(getString(R.string.x3_scr_gallery_index, index + 1, picList.size()));
    }
}
