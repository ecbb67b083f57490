/*
 * Issues three report requests through the shared network API and passes results to the attached
 * view: two send a report to a phone number and one fetches the car owner's mobile number for a
 * report. Each request runs through the default request transformer, then the view's bindToLife
 * transformer, then an HttpCallBack subscriber. mView is read when the chain is built and again on
 * success, so a view must be attached before any method here is called.
 */
package com.belvivia.mechanic_webview.presenter.report;

import com.belvivia.mechanic_base.base.X3BasePresenter;
import com.belvivia.mechanic_base.mapi.api.NetWorkHttp;
import com.belvivia.mechanic_base.mapi.response.HttpCallBack;
import com.belvivia.mechanic_base.mapi.schedulers.RxSchedulersHelper;
import com.belvivia.mechanic_webview.contract.report.X3SendReprotContract;

/**
 * 类描述： 发送手机号
 **/

public class X3SendReportPresenter extends X3BasePresenter<X3SendReprotContract.View> implements X3SendReprotContract.Presenter {


    @Override
    public void sendReport(long reportId, String phone) {
        // The API takes the phone first and the report id second, the reverse of this method's
        // parameter order.
        NetWorkHttp.getApi().sendReport(phone, reportId)
                .compose(RxSchedulersHelper.defaultComposeRequest()).compose(mView.bindToLife())
                .subscribe(new HttpCallBack<Object>("3193") {
                    @Override
                    protected void onDone(Object o) {
                        mView.sendSuccess();
                    }

                    @Override
                    protected String LoadingMessage() {
                        return null;
                    }

                    @Override
                    protected void showError(String errorMsg) {

                    }
                });
    }

    @Override
    public void sendWorkReport(long reportId, String phone) {
        // Same flow as sendReport but against the work-report endpoint; success also ends in
        // sendSuccess, so the view cannot tell the two sends apart.
        NetWorkHttp.getApi().sendWorkReport(phone, reportId)
                .compose(RxSchedulersHelper.defaultComposeRequest()).compose(mView.bindToLife())
                .subscribe(new HttpCallBack<Object>("3194") {
                    @Override
                    protected void onDone(Object o) {
                        mView.sendSuccess();
                    }

                    @Override
                    protected String LoadingMessage() {
                        return null;
                    }

                    @Override
                    protected void showError(String errorMsg) {

                    }
                });
    }

    @Override
    public void getCarOwnerMobile(long reportId) {
        NetWorkHttp.getApi().getCarOwnerUserMobile(reportId)
                .compose(RxSchedulersHelper.defaultComposeRequest()).compose(mView.bindToLife())
                .subscribe(new HttpCallBack<String>("3192") {
                    @Override
                    protected void onDone(String s) {
                        // The String payload is passed on unchanged; X3SendReportActivity ignores
                        // it when empty.
                        mView.getCarOwnerMobileSuccess(s);
                    }

                    @Override
                    protected String LoadingMessage() {
                        return null;
                    }

                    @Override
                    protected void showError(String errorMsg) {

                    }
                });
    }
}
