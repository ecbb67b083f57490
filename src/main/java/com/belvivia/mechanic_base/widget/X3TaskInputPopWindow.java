/*
 * A bottom dialog for one service task with two modes, chosen on each showing by showTaskInput.
 * Check mode hides the input bar and fills the title and content from getTaskDetail. Create mode
 * shows the input bar, and on send it posts the typed text through createTask. The
 * ServiceCreateTask passed to showTaskInput is shared state between that call and the send button,
 * so showTaskInput must run before send does anything. A successful create clears the input,
 * closes the dialog and posts a DeleteFriends("REFRESH_TASK") event on the default EventBus.
 */
package com.belvivia.mechanic_base.widget;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.belvivia.mechanic_base.R;
import com.belvivia.mechanic_base.bean.even.DeleteFriends;
import com.belvivia.mechanic_base.bean.task.ServiceCreateTask;
import com.belvivia.mechanic_base.mapi.api.NetWorkHttp;
import com.belvivia.mechanic_base.mapi.response.X3ToastCallBack;
import com.belvivia.mechanic_base.mapi.schedulers.RxSchedulersHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Task of a service item. Create mode: the input bar (rl_input_bottom: et_content, tv_send)
 * saves a new task for the service, closes and posts REFRESH_TASK. Check mode: loads the task by
 * id and shows it (tv_task_content). tv_cancel closes.
 */
public class X3TaskInputPopWindow extends X3BaseBottomDialog {

    private final TextView tvTitle;
    private final TextView tvTaskContent;
    private final View rlInputBottom;
    private final EditText etContent;
    /**
     * Replaced on every showTaskInput call and may be null; createTask() writes the typed content
     * into this same object before sending it.
     */
    private ServiceCreateTask createTask;

    public X3TaskInputPopWindow(Context context) {
        super(context, R.layout.x3_dialog_task_input);
        tvTitle = findViewById(R.id.tv_title);
        tvTaskContent = findViewById(R.id.tv_task_content);
        rlInputBottom = findViewById(R.id.rl_input_bottom);
        etContent = findViewById(R.id.et_content);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_send).setOnClickListener(v -> createTask());
    }

    /**
     * isCheck: show the task taskId; otherwise create a task for createTask's service.
     */
    public void showTaskInput(boolean isCheck, boolean b2, boolean b3, boolean b4, long taskId, ServiceCreateTask createTask) {
        // Both text fields are cleared first, so a reused dialog never shows text from its
        // previous showing, in either mode.
        this.createTask = createTask;
        etContent.setText("");
        tvTaskContent.setText("");
        if (isCheck) {
            tvTitle.setText("");
            tvTaskContent.setVisibility(View.VISIBLE);
            rlInputBottom.setVisibility(View.GONE);
            // The title stays empty until the detail request answers; a null result leaves both
            // the title and the content blank.
            loadTask(taskId);
        } else {
            // With no ServiceCreateTask the title is blank, and a later send returns without a
            // request.
            tvTitle.setText(createTask == null ? "" : createTask.serviceBaseName);
            tvTaskContent.setVisibility(View.GONE);
            rlInputBottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the input bar and the keyboard; harmless when never shown.
     */
    public void hideRlInputBottom() {
        rlInputBottom.setVisibility(View.GONE);
        // The keyboard is hidden through the EditText's window token; the null check covers a
        // missing input service.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
        }
    }

    private void loadTask(long taskId) {
        NetWorkHttp.getApi().getTaskDetail(taskId)
                .compose(RxSchedulersHelper.defaultComposeRequest())
                .subscribe(new X3ToastCallBack<>(task -> {
                    if (task == null) {
                        return;
                    }
                    tvTitle.setText(task.serviceBaseName);
                    tvTaskContent.setText(task.content);
                }));
    }

    /**
     * Runs from tv_send; without a ServiceCreateTask from showTaskInput it returns before any
     * request.
     */
    private void createTask() {
        if (createTask == null) {
            return;
        }
        // The trimmed text is stored on the shared object itself, so that instance keeps the last
        // typed content after the request.
        createTask.content = etContent.getText().toString().trim();
        NetWorkHttp.getApi().createTask(createTask)
                .compose(RxSchedulersHelper.defaultComposeRequest())
                .subscribe(new X3ToastCallBack<>(task -> {
                    // These steps run only in the success lambda given to X3ToastCallBack. The
                    // input is cleared before closing so the next showing starts empty, and
                    // REFRESH_TASK goes out last, after the dialog is gone.
                    etContent.setText("");
                    dismiss();
                    EventBus.getDefault().post(new DeleteFriends("REFRESH_TASK"));
                }));
    }
}
