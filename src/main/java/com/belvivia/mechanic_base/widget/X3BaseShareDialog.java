/*
 * Base for the share sheets: the constructor wires three buttons, and each of the two share
 * actions runs before the sheet is dismissed. Sending to a phone routes to SEND_REPORT_PATH with
 * the report id and the isAlone flag. Sharing a link wraps getLinkUrl in an ACTION_SEND chooser
 * started from the given Activity. Subclasses change this behaviour by overriding getReportId,
 * isAlone, getLinkUrl or startChooser.
 */
package com.belvivia.mechanic_base.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belvivia.mechanic_base.R;
import com.belvivia.mechanic_base.app.X3RouterCenter;
import com.belvivia.mechanic_base.bean.task.AloneShareParamsBean;
import com.belvivia.mechanic_base.utils.X3StringUtils;

/**
 * Common part of the share sheets: "send to the owner's phone" (tv_share_phone) opens the
 * send-report screen for the report, "share link" (tv_share_link) hands the report's URL to
 * Android's share sheet. Both close the sheet, as does tv_cancel.
 */
public class X3BaseShareDialog extends X3BaseBottomDialog {

    public static final String SEND_REPORT_PATH = "/report/send/SendReportActivity";

    /**
     * Set by the caller before a button is pressed; while it is null the report id is 0 and the
     * link falls back to null.
     */
    public AloneShareParamsBean aloneShareParamsBean;

    protected final Activity activity;
    private final String reportUrl;

    public X3BaseShareDialog(Context context, Activity activity, String reportUrl, int layoutId) {
        super(context, layoutId);
        this.activity = activity;
        this.reportUrl = reportUrl;
        findViewById(R.id.tv_share_phone).setOnClickListener(v -> {
            sendToPhone();
            dismiss();
        });
        findViewById(R.id.tv_share_link).setOnClickListener(v -> {
            shareLink();
            dismiss();
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    /**
     * Id of the report sent to the owner's phone.
     */
    protected long getReportId() {
        return aloneShareParamsBean == null ? 0 : aloneShareParamsBean.id;
    }

    /**
     * True for single reports, false for the work report.
     */
    protected boolean isAlone() {
        return true;
    }

    protected String getLinkUrl() {
        // The URL given to the constructor wins; the bean's reportUrl is used only when
        // X3StringUtils treats the constructor's URL as empty.
        if (!X3StringUtils.isEmpty(reportUrl)) {
            return reportUrl;
        }
        return aloneShareParamsBean == null ? null : aloneShareParamsBean.reportUrl;
    }

    protected void sendToPhone() {
        Bundle bundle = new Bundle();
        // The report id is stored under "workBaseId" whatever isAlone returns.
        bundle.putLong("workBaseId", getReportId());
        bundle.putBoolean("isAlone", isAlone());
        X3RouterCenter.startNavigate(SEND_REPORT_PATH, bundle);
    }

    protected void shareLink() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, getLinkUrl());
        startChooser(intent);
    }

    protected void startChooser(Intent intent) {
        activity.startActivity(Intent.createChooser(intent, getContext().getString(R.string.x3_dlg2_share_title)));
    }
}
