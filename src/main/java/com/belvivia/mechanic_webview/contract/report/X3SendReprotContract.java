/*
 * Pairs presenter requests that send a report to a phone or look up the owner's mobile with view
 * callbacks for their results.
 */
package com.belvivia.mechanic_webview.contract.report;

import com.belvivia.mechanic_base.base.X3IBaseView;

public interface X3SendReprotContract {
    interface Presenter {
        void sendReport(long reportId, String phone);

        void sendWorkReport(long reportId, String phone);

        void getCarOwnerMobile(long reportId);
    }

    interface View extends X3IBaseView {

        void sendSuccess();

        void getCarOwnerMobileSuccess(String mobile);
    }

}
