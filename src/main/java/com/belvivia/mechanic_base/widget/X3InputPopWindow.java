/*
 * Input bar dialog shown above the soft keyboard. The chained setters only record choices (resize
 * or not, cancelable, which field to focus), and showPopupWindow turns them into the window's
 * soft-input mode before showing. showType stores the type, sets a length filter and prefills the
 * text. Send trims the text, hands it on with that type, clears the field and closes.
 */
package com.belvivia.mechanic_base.widget;

import android.content.Context;
import android.text.InputFilter;
import android.view.WindowManager;
import android.widget.EditText;

import com.belvivia.mechanic_base.R;

/**
 * One-line input bar on top of the soft keyboard (ed_input, tv_send). showType prefills it and
 * limits its length; send hands the text on with the type it was opened with, then closes.
 * The setters return the window so they chain.
 */
public class X3InputPopWindow extends X3BaseBottomDialog {

    private final EditText edInput;
    /**
     * Null means the keyboard is not forced open when shown.
     */
    private EditText autoShowInput;
    /**
     * Resize is the default, so the window shrinks above the keyboard unless
     * setAdjustInputMethod(false) is called.
     */
    private int adjustMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
    private String type;
    private IOnSendContent iOnSendContent;

    public X3InputPopWindow(Context context) {
        super(context, R.layout.x3_dialog_input_pop);
        edInput = findViewById(R.id.ed_input);
        findViewById(R.id.tv_send).setOnClickListener(v -> {
            String content = edInput.getText().toString().trim();
            if (iOnSendContent != null) {
                iOnSendContent.iOnSendContent(content, type);
            }
            // The field is cleared so the next opening starts empty unless showType refills it.
            edInput.setText("");
            dismiss();
        });
    }

    public X3InputPopWindow setAdjustInputMethod(boolean adjust) {
        // ADJUST_NOTHING leaves the window unresized when the keyboard opens.
        adjustMode = adjust ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
        return this;
    }

    public X3InputPopWindow setBackPressEnable(boolean enable) {
        // With false, the back key no longer closes the dialog.
        setCancelable(enable);
        return this;
    }

    public X3InputPopWindow setAutoShowInputMethod(EditText editText, boolean autoShow) {
        autoShowInput = autoShow ? editText : null;
        return this;
    }

    /**
     * The window already sits at the bottom and resizes with the keyboard, so the bar stays on top
     * of it whatever the view and flags.
     */
    public X3InputPopWindow setAdjustInputMode(int viewId, int flag) {
        return this;
    }

    public X3InputPopWindow showPopupWindow() {
        // The mode is set before show() so it is in place when the window appears; ALWAYS_VISIBLE
        // opens the keyboard only when an auto-show field was given.
        getWindow().setSoftInputMode(adjustMode | (autoShowInput != null
                ? WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE : WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED));
        show();
        if (autoShowInput != null) {
            // Focus is requested after show(), once the window exists, so the keyboard targets
            // that field.
            autoShowInput.requestFocus();
        }
        return this;
    }

    public void showType(String type, String value, long limit) {
        this.type = type;
        // The filter is set before the text, so setText already applies it: with limit 5,
        // "abcdefg" shows as "abcde". A limit of 0 or less removes all filters.
        edInput.setFilters(limit > 0 ? new InputFilter[]{new InputFilter.LengthFilter((int) limit)} : new InputFilter[0]);
        edInput.setText(value);
        // The cursor is put at the end of the prefilled text.
        edInput.setSelection(edInput.getText().length());
    }

    public void setiOnSendContent(IOnSendContent iOnSendContent) {
        this.iOnSendContent = iOnSendContent;
    }

    public interface IOnSendContent {
        void iOnSendContent(String content, String type);
    }
}
