package com.belvivia.mechanic_webview.contract.report;

import com.belvivia.mechanic_base.base.X3IBaseView;

/**
 * Presenter sends a car's report or work report; the view only hears success.
 */
public interface X3SendReprotContract {
    interface Presenter {
        void sendReport(long carId, String plateArr);

        void sendWorkReport(long carId, String plateArr);

        void getCarOwnerMobile(long carId);
    }

    interface View extends X3IBaseView {

        void sendSuccess();

        void getCarOwnerMobileSuccess(String mobile);
    }

}
