/*
 * Bottom share sheet on the image layout, passing no report URL to X3BaseShareDialog. The
 * constructor wires the image row, and show() chooses which rows to show just before opening.
 * Tapping the image row wraps the file at path in a content URI, sends it through the base class's
 * chooser, then closes the sheet.
 */
package com.belvivia.mechanic_base.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.belvivia.mechanic_base.R;
import com.belvivia.mechanic_base.utils.X3StringUtils;

import java.io.File;

/**
 * Share sheet of a detection / quote / battery report. With an image path it offers that image
 * (tv_share_image); with the report bean it offers sending to the owner's phone and the link.
 */
public class X3BottomShareDialog extends X3BaseShareDialog {

    public String sourceType;

    private final String path;

    public X3BottomShareDialog(Context context, Activity activity, String path) {
        super(context, activity, null, R.layout.x3_dialog_share_image);
        this.path = path;
        findViewById(R.id.tv_share_image).setOnClickListener(v -> {
            shareImage();
            dismiss();
        });
    }

    @Override
    public void show() {
        // Visibility is worked out on every show, so the rows follow whatever path and
        // aloneShareParamsBean hold at that moment. An empty path hides the image row.
        findViewById(R.id.tv_share_image).setVisibility(X3StringUtils.isEmpty(path) ? View.GONE : View.VISIBLE);
        int beanItems = aloneShareParamsBean == null ? View.GONE : View.VISIBLE;
        findViewById(R.id.tv_share_phone).setVisibility(beanItems);
        findViewById(R.id.tv_share_link).setVisibility(beanItems);
        super.show();
    }

    private void shareImage() {
        // The authority is the package name plus ".fileprovider", so it must match a declared
        // provider; otherwise getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this flag the receiving app could not read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startChooser(intent);
    }
}
