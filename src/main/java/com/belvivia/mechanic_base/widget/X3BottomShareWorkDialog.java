/*
 * Work-report share sheet that gives the base class no URL. Instead it reads the report id and
 * link from the public shareWorkBean each time the base asks, so assigning that field before use
 * decides what is shared. The export row only forwards EXPORT_VIDEO to OnItemClick; the caller
 * runs the export and updates the label through setExportTv.
 */
package com.belvivia.mechanic_base.widget;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.belvivia.mechanic_base.R;
import com.belvivia.mechanic_base.bean.alone.AloneShareBean;
import com.belvivia.mechanic_base.bean.ground.ShareWorkBean;

/**
 * Share sheet of a work report: send to the owner's phone, share the link, or export the work
 * video (tv_export, handed to {@link OnItemClick}). It stays open while the video is exported,
 * its export label switched by {@link #setExportTv}.
 */
public class X3BottomShareWorkDialog extends X3BaseShareDialog {

    public ShareWorkBean shareWorkBean;

    private final TextView tvExport;
    private String sourceType;
    private OnItemClick onItemClick;

    public X3BottomShareWorkDialog(Context context, Activity activity) {
        super(context, activity, null, R.layout.x3_dialog_share_work);
        tvExport = findViewById(R.id.tv_export);
        tvExport.setOnClickListener(v -> {
            if (onItemClick != null) {
                onItemClick.onItemClick(AloneShareBean.ShareType.EXPORT_VIDEO);
            }
        });
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public void setExportTv(String text) {
        tvExport.setText(text);
    }

    @Override
    protected long getReportId() {
        // 0 stands in for the id while shareWorkBean is unset.
        return shareWorkBean == null ? 0 : shareWorkBean.id;
    }

    @Override
    protected boolean isAlone() {
        return false;
    }

    @Override
    protected String getLinkUrl() {
        // The link comes from shareWorkBean because the constructor passes null as the report URL;
        // it is null while the bean is unset.
        return shareWorkBean == null ? null : shareWorkBean.reportUrl;
    }

    public interface OnItemClick {
        void onItemClick(AloneShareBean.ShareType type);
    }
}
