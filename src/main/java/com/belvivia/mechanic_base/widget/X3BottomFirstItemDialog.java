/*
 * Base sheet for a single text item of a receive's first inspection. Subclasses fix the title and
 * default item sn, then call loadItem with the receive id, which fetches the saved text. Confirm
 * posts the edited text under the same receive id and sn. itemSn and receiveBaseId are the state
 * shared between loading and saving, so loadItem must run before confirm.
 */
package com.belvivia.mechanic_base.widget;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.belvivia.mechanic_base.R;
import com.belvivia.mechanic_base.mapi.api.NetWorkHttp;
import com.belvivia.mechanic_base.mapi.response.X3ToastCallBack;
import com.belvivia.mechanic_base.mapi.schedulers.RxSchedulersHelper;
import com.belvivia.mechanic_base.utils.X3StringUtils;

/**
 * One first-inspection item of a receive as editable text: loads the saved text, saves it through
 * the shared item endpoint (keyed by receive and item sn), then calls {@link IOnRefresh} and closes.
 */
public abstract class X3BottomFirstItemDialog extends X3BaseBottomDialog {

    /**
     * The subclass's own sn, used whenever loadItem receives an empty one.
     */
    private final String defaultSn;
    protected final TextView tvTitle;
    protected final EditText etContent;
    private IOnRefresh iOnRefresh;
    private String itemSn;
    /**
     * Stays 0 until loadItem sets it; a save before that posts under receive 0.
     */
    private long receiveBaseId;

    protected X3BottomFirstItemDialog(Context context, int titleRes, String defaultSn) {
        super(context, R.layout.x3_dialog_first_item);
        this.defaultSn = defaultSn;
        this.itemSn = defaultSn;
        tvTitle = findViewById(R.id.tv_title);
        etContent = findViewById(R.id.et_content);
        tvTitle.setText(titleRes);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> save());
    }

    public void setiOnRefresh(IOnRefresh iOnRefresh) {
        this.iOnRefresh = iOnRefresh;
    }

    /**
     * The item (its sn, or this dialog's own item when empty) of the receive; shows its saved text.
     */
    protected void loadItem(String sn, long receiveBaseId) {
        // For example, setQuestionSystemSn("", 12) on the tyre dialog loads and later saves
        // "sys_tyre_001" of receive 12.
        this.itemSn = X3StringUtils.isEmpty(sn) ? defaultSn : sn;
        this.receiveBaseId = receiveBaseId;
        NetWorkHttp.getApi().getFirstInspectionItem(receiveBaseId, itemSn)
                .compose(RxSchedulersHelper.defaultComposeRequest())
                .subscribe(new X3ToastCallBack<>(content -> {
                    // An empty saved text leaves whatever the field already shows, such as text
                    // from setContentText.
                    if (!X3StringUtils.isEmpty(content)) {
                        etContent.setText(content);
                    }
                }));
    }

    private void save() {
        // Sends the text as typed, even when empty.
        NetWorkHttp.getApi().saveFirstInspectionItem(receiveBaseId, itemSn, etContent.getText().toString())
                .compose(RxSchedulersHelper.defaultComposeRequest())
                .subscribe(new X3ToastCallBack<>(data -> {
                    // Refresh and close both sit in the response callback, so they wait for the
                    // server instead of running when confirm is tapped.
                    if (iOnRefresh != null) {
                        iOnRefresh.iOnRefresh();
                    }
                    dismiss();
                }));
    }

    public interface IOnRefresh {
        void iOnRefresh();
    }
}
