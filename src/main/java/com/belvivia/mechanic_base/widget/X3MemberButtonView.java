/*
 * Button view that styles itself in code. The constructor centers the text, pads it and hooks the
 * click, then starts disabled. changeBtnStatus switches both the enabled flag and a freshly built
 * rounded background and text color. Clicks reach IOnClickAffirm only while enabled and a listener
 * is set.
 */
package com.belvivia.mechanic_base.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The app's main action button: blue with white text while enabled, grey with dark text while
 * disabled. A click while enabled calls {@link IOnClickAffirm#iOnClickAffirm()}.
 */
public class X3MemberButtonView extends TextView {

    private IOnClickAffirm iOnClickAffirm;

    public X3MemberButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // 12dp is converted to pixels with the screen density, for example 36px at density 3.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setOnClickListener(v -> {
            if (isEnabled() && iOnClickAffirm != null) {
                iOnClickAffirm.iOnClickAffirm();
            }
        });
        // The button starts disabled until a caller passes true to changeBtnStatus.
        changeBtnStatus(false);
    }

    public void changeText(String text) {
        setText(text);
    }

    public void changeBtnStatus(boolean enabled) {
        setEnabled(enabled);
        // A new drawable is built on every change, so buttons never share one background instance.
        GradientDrawable shape = new GradientDrawable();
        // The 8dp corner radius is scaled by density like the padding.
        shape.setCornerRadius(8 * getResources().getDisplayMetrics().density);
        shape.setColor(enabled ? Color.parseColor("#1E6FD9") : Color.parseColor("#C8CCD2"));
        setBackground(shape);
        setTextColor(enabled ? Color.WHITE : Color.parseColor("#4A4F57"));
    }

    public void setiOnClickAffirm(IOnClickAffirm iOnClickAffirm) {
        this.iOnClickAffirm = iOnClickAffirm;
    }

    public interface IOnClickAffirm {
        void iOnClickAffirm();
    }
}
