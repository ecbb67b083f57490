/*
 * Fetches one work problem from the server and signals a listener once it loads. The caller sets
 * the listener first, then calls getWorkProblemServer. The request goes through the shared API and
 * the default schedulers; success calls the listener, and failures toast their message.
 */
package com.belvivia.mechanic_base.utils.work;

import com.belvivia.mechanic_base.bean.work.WorkErrorsBean;
import com.belvivia.mechanic_base.mapi.api.NetWorkHttp;
import com.belvivia.mechanic_base.mapi.response.HttpCallBack;
import com.belvivia.mechanic_base.mapi.schedulers.RxSchedulersHelper;
import com.belvivia.mechanic_base.utils.X3StringUtils;
import com.belvivia.mechanic_base.utils.X3ToastUtils;

/**
 * A work problem the page marked: loads it from the server, then tells the listener.
 */
public class WorkRepairHelper {

    public interface OnRepairWorkProblemListener {
        void onRepairWorkProblem();
    }

    /**
     * Read only when the response arrives, so the listener set at that moment is the one called.
     */
    private OnRepairWorkProblemListener onRepairWorkProblemListener;

    public void setOnRepairWorkProblemListener(OnRepairWorkProblemListener listener) {
        this.onRepairWorkProblemListener = listener;
    }

    /**
     * Loads work problem {@code id}; on success the listener is called on the main thread.
     */
    public void getWorkProblemServer(long id, WorkErrorsBean errorsBean) {
        NetWorkHttp.getApi().getWorkProblem(id)
                .compose(RxSchedulersHelper.defaultComposeRequest())
                .subscribe(new HttpCallBack<WorkErrorsBean>("work_problem") {
                    @Override
                    protected void onDone(WorkErrorsBean data) {
                        // The loaded bean is not handed on; the listener learns only that loading
                        // succeeded.
                        if (onRepairWorkProblemListener != null) {
                            onRepairWorkProblemListener.onRepairWorkProblem();
                        }
                    }

                    @Override
                    protected String LoadingMessage() {
                        // No loading text is given for this request.
                        return null;
                    }

                    @Override
                    protected void showError(String errorMsg) {
                        // Empty or null messages show no toast.
                        if (!X3StringUtils.isEmpty(errorMsg)) {
                            X3ToastUtils.showMessage(errorMsg);
                        }
                    }
                });
    }
}
