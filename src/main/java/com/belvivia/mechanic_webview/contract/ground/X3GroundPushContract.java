package com.belvivia.mechanic_webview.contract.ground;

import com.belvivia.mechanic_base.base.X3IBaseView;
import com.belvivia.mechanic_base.bean.common.AwsFileBean;
import com.belvivia.mechanic_base.bean.ground.CarPropertiesBean;
import com.belvivia.mechanic_base.bean.ground.UserCarInfoBean;
import com.belvivia.mechanic_base.bean.main.AppointClueBean;
import com.belvivia.mechanic_base.bean.main.CarPicAndColorBean;
import com.belvivia.mechanic_base.bean.main.CarSelectBean;
import com.belvivia.mechanic_base.bean.main.GiftBalanceBean;
import com.belvivia.mechanic_base.bean.main.HomeMainCarBean;
import com.belvivia.mechanic_base.bean.processsive.ProcessExportVideoResBean;
import com.belvivia.mechanic_base.bean.processsive.ProcessVideoBgmBean;
import com.belvivia.mechanic_base.bean.share.MiniProgramBean;
import com.belvivia.mechanic_base.bean.usedcar.CarConfigBean;
import com.belvivia.mechanic_base.bean.usedcar.UpdateConfigBean;
import com.belvivia.mechanic_base.bean.usedcar.UseCarH5Bean;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Contract between the ground push presenter and its view. Presenter methods return nothing, so
 * every outcome reaches the screen through a named View callback; some requests have separate Suc
 * and Fail callbacks, where Fail carries a message.
 */
public interface X3GroundPushContract {

    /**
     * All methods return void, so results can only come back through View callbacks.
     */
    interface Presenter {
        void getCarList(long carOwnUserId);

        void saveAppointClue(AppointClueBean bean);

        /**
         * Answered through View.getCreditPresentInfoView with a GiftBalanceBean.
         */
        void getCreditPresentInfo(long carOwnerUserId);

        /**
         * 识车牌
         * @param file
         */
        void requestCarNum(File file);

        /**
         * 识车架号
         * @param file
         */
        void requestVin(File file);

        /**
         * 下发界面获取配件品牌
         * @param carId
         */
        void getCarMechanic(long carId);

        void downloadDropFile(String url, String path);

        /**
         * 关于产品
         * @param imagePath
         * @param imageUrl
         * @param imageName
         */
        void downCarJsonImageUrl(String imagePath, String imageUrl, String imageName);

        /**
         * 关于产品
         * @param imagePath
         * @param carUrl
         * @param imageName
         */
        void downCarImageUrl(String imagePath, String carUrl, String imageName);

        /**
         * 关于产品-保存或更新机油
         * @param oil
         * @param receiveBaseId
         */
        void saveOrUpdateOil(String oil, long receiveBaseId);

        /**关于产品
         *  进入产品页面获取车辆基本信息接口
         *
         * @param receiveId 车辆业务id
         */
        void getReceiveBase(long receiveId);

        /**
         * 关于产品-变更车型接口
         *
         * @param carSelectBean
         * @param carNum
         */
        void updateReceiveCar(CarSelectBean carSelectBean, String carNum);

        /**
         * 关于产品-显示车身颜色图片
         *
         * @param map
         * @param carNum
         * @param colorId
         * @param carPicTempletId
         */
        void showCarPicAndColor(Map<String, Object> map, String carNum, long colorId, long carPicTempletId);

        /**
         * 关于产品-上传车身图片接口
         *
         * @param carId
         * @param imgPath
         * @param carNum
         */
        void uploadCarPic(long carId, String imgPath, String carNum);

        /**
         * 接受沟通-保存
         *
         * @param receiveBaseId
         * @param message
         */
        void saveCommun(long receiveBaseId, String message);

        /**
         * 根据车架号获取车型配置信息
         *
         * @param vin 车架号
         */
        void getConfigurationInfo(String vin, UseCarH5Bean bean);

        /**
         * 车型配置保存
         *
         * @param updateConfigBean
         */
        void updateConfigurationInfo(UpdateConfigBean updateConfigBean);

        /**
         * Counterpart of View.uploadFileAwsSuccess, which receives an AwsFileBean rather than the
         * File given here.
         */
        void uploadFileAws(File file);

        /**
         * 获取小程序分享内容
         */
        void getMiniProgramShareConfig();

        /**
         * 获取背景音乐列表
         */
        void getVideoBgm();

        /**
         * Counterpart of View.getSyntheticVideoInfoSuc and getSyntheticVideoInfoFail.
         */
        void getSyntheticVideoInfo(long workBaseId);
    }

    /**
     * Implemented by the screen; by extending X3IBaseView it also carries the base view methods.
     */
    interface View extends X3IBaseView {

        void getMyCarList(List<UserCarInfoBean> list, long carOwnerId);

        void saveAppointClueSuccess();

        /**
         * Carries no message, unlike the Fail callbacks below that receive one as a String.
         */
        void getError();

        void getCreditPresentInfoView(GiftBalanceBean bean);

        /**
         * 获取carnum车牌
         * @param carNum
         */
        void getCarNum(String carNum);

        /**
         * 获取车架号
         * @param vin
         */
        void getVin(String vin);

        /**
         * Receives the parts brand properties with the car id, in answer to getCarMechanic(carId).
         */
        void getCarForMechanic(CarPropertiesBean bean, long carId);

        void downSuccess();

        /**
         * 机油保存成功
         */
        void saveOilSuccess();

        /**
         * 关于产品接受任务回显信息
         * @param bean
         */
        void getReceiveBase(HomeMainCarBean bean);

        /**
         * 关于产品变更车型成功
         */
        void updateCarTypeSuccess();

        /**
         * 关于产品-显示车身颜色图片接口
         *
         * @param list
         * @param carNum
         * @param colorId
         * @param carPicTempletId
         */
        void downCarPicSuccess(List<CarPicAndColorBean> list, String carNum, long colorId, long carPicTempletId);

        /**
         * 关于产品-上传车身图片接口
         *
         * @param bean
         */
        void uploadCarPicSuccess(CarPicAndColorBean bean);

        /**
         * 接受任务-沟通保存成功
         */
        void saveCommunSuccess();

        /**
         * 获取车型配置信息
         * @param datas
         * @param bean
         */
        void getConfigurationInfoSuc(List<CarConfigBean> datas, UseCarH5Bean bean);
        /**
         * Failure of getConfigurationInfo; the success path is getConfigurationInfoSuc above,
         * which also gets a UseCarH5Bean like the request took.
         */
        void getConfigurationInfoFail(String msg);
        /**
         * 车型配置信息保存
         */
        void updateConfigurationInfoSuc();
        /**
         * Failure counterpart of updateConfigurationInfoSuc.
         */
        void updateConfigurationInfoFail(String msg);

        void uploadFileAwsSuccess(AwsFileBean bean);

        /**
         * 获取小程序分享内容
         */
        void getMiniProgramShareConfigSuc(MiniProgramBean bean);

        /**
         * 获取背景音乐
         */
        void getVideoBgmSuc(List<ProcessVideoBgmBean> data);
        /**
         * Failure counterpart of getVideoBgmSuc, for the getVideoBgm request.
         */
        void getVideoBgmFail(String msg);

        void getSyntheticVideoInfoSuc(ProcessExportVideoResBean bean);
        void getSyntheticVideoInfoFail(String msg);
    }

}
