/*
 * Plays a single video in a VideoView, taking the URI from the videourl extra and starting
 * playback as soon as the screen is set up. Without the extra, the screen shows only its title.
 */
package com.belvivia.mechanic_base.mvp.view.usedcar;

import android.net.Uri;
import android.widget.TextView;
import android.widget.VideoView;

import com.belvivia.mechanic_base.R;
import com.belvivia.mechanic_base.base.X3BaseActivity;
import com.belvivia.mechanic_base.base.X3BasePresenter;

/**
 * Plays the video at the "videourl" extra.
 */
public class ShowVideoCommonActivity extends X3BaseActivity<X3BasePresenter> {

    private TextView tvTitle;
    private VideoView vvVideo;

    @Override
    protected int getLayoutId() {
        return R.layout.x3_activity_show_video_common;
    }

    @Override
    protected X3BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initializationViews() {
        super.initializationViews();
        tvTitle = getFindView(R.id.tv_title);
        vvVideo = getFindView(R.id.vv_video);
        getFindView(R.id.iv_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void initView() {
        tvTitle.setText(R.string.x3_scr_video_title);
        String videoUrl = getIntent().getStringExtra("videourl");
        // A missing extra leaves the player idle. start() is called right after setVideoURI, and
        // the VideoView begins playing once it has prepared the source.
        if (videoUrl != null) {
            vvVideo.setVideoURI(Uri.parse(videoUrl));
            vvVideo.start();
        }
    }
}
