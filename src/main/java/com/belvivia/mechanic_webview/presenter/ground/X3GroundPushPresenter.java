/*
 * Acts as the presenter behind a view that records a customer's car: each contract method sends
 * one request through NetWorkHttp's API and hands the parsed result to a matching callback on
 * mView. Most chains apply the default scheduler composition and the view's bindToLife
 * transformer, then subscribe with an HttpCallBack whose showError is often empty, so many
 * failures reach the view as nothing at all. File work goes a different way: a JSON file comes
 * down through OkHttp, and car images come down on ThreadPoolManager's executor through getImage
 * and saveFile. Every one of those download paths ends in mView.downSuccess, whether it worked or
 * not. The only shared state is carBean, which updateReceiveCar reuses on each call.
 */
package com.belvivia.mechanic_webview.presenter.ground;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.belvivia.mechanic_base.base.X3BasePresenter;
import com.belvivia.mechanic_base.bean.common.AwsFileBean;
import com.belvivia.mechanic_base.bean.ground.CarPropertiesBean;
import com.belvivia.mechanic_base.bean.ground.UserCarInfoBean;
import com.belvivia.mechanic_base.bean.main.AppointClueBean;
import com.belvivia.mechanic_base.bean.main.CarPicAndColorBean;
import com.belvivia.mechanic_base.bean.main.CarSelectBean;
import com.belvivia.mechanic_base.bean.main.GiftBalanceBean;
import com.belvivia.mechanic_base.bean.main.HomeMainCarBean;
import com.belvivia.mechanic_base.bean.main.UpadateReceBean;
import com.belvivia.mechanic_base.bean.main.UpdateReceiveCarBean;
import com.belvivia.mechanic_base.bean.processsive.ProcessExportVideoResBean;
import com.belvivia.mechanic_base.bean.processsive.ProcessVideoBgmBean;
import com.belvivia.mechanic_base.bean.share.MiniProgramBean;
import com.belvivia.mechanic_base.bean.usedcar.CarConfigBean;
import com.belvivia.mechanic_base.bean.usedcar.UpdateConfigBean;
import com.belvivia.mechanic_base.bean.usedcar.UseCarH5Bean;
import com.belvivia.mechanic_base.mapi.api.NetWorkHttp;
import com.belvivia.mechanic_base.mapi.response.HttpCallBack;
import com.belvivia.mechanic_base.mapi.schedulers.RxSchedulersHelper;
import com.belvivia.mechanic_base.utils.ThreadPoolManager;
import com.belvivia.mechanic_base.utils.X3FileUtils;
import com.belvivia.mechanic_base.utils.X3StringUtils;
import com.belvivia.mechanic_webview.contract.ground.X3GroundPushContract;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

public class X3GroundPushPresenter extends X3BasePresenter<X3GroundPushContract.View> implements
        X3GroundPushContract.Presenter {
    /**
     * Created on the first updateReceiveCar call and then kept for this presenter's lifetime, so
     * any field that a later call skips keeps the value an earlier call set.
     */
    private UpdateReceiveCarBean carBean;

    /**
     * Fetches the cars of one owner. The view gets the list together with the same carOwnUserId,
     * so it can tell which owner the list belongs to. LoadingMessage returns null here, as in
     * every callback in this class.
     */
    @Override
    public void getCarList(long carOwnUserId) {
        NetWorkHttp.getApi().getCarList(carOwnUserId)
                .compose(RxSchedulersHelper.defaultComposeRequest())
                .compose(mView.bindToLife())
                .subscribe(new HttpCallBack<List<UserCarInfoBean>>("3037") {
                    @Override
                    protected void onDone(List<UserCarInfoBean> carInfoBeans) {
                        mView.getMyCarList(carInfoBeans, carOwnUserId);
                    }

                    @Override
                    protected String LoadingMessage() {
                        return null;
                    }

                    // Left empty, so a failed request gives the view no callback at all and
                    // whatever screen state it had stays as it was.
                    @Override
                    protected void showError(String error) {
                    }
                });
    }

    /**
     * Posts the appointment clue as given. The view learns only that it succeeded, and a failure
     * is dropped without any callback.
     */
    @Override
    public void saveAppointClue(AppointClueBean clueBean) {
        NetWorkHttp.getApi().saveForAppointClue(clueBean)
                .compose(RxSchedulersHelper.defaultComposeRequest())
                .compose(mView.bindToLife())
                .subscribe(new HttpCallBack<Object>("3056") {
                    @Override
                    protected void onDone(Object o) {
                        mView.saveAppointClueSuccess();
                    }

                    @Override
                    protected String LoadingMessage() {
                        return null;
                    }

                    @Override
                    protected void showError(String error) {
                    }
                });
    }

    /**
     * Loads the credit and gift balance for one car owner and passes it straight to the view.
     * Errors are ignored.
     */
    @Override
    public void getCreditPresentInfo(long carOwnerUserId) {

        NetWorkHttp.getApi().getCreditPresentInfo(carOwnerUserId)
                .compose(RxSchedulersHelper.defaultComposeRequest())
                .compose(mView.bindToLife())
                .subscribe(new HttpCallBack<GiftBalanceBean>("3080") {
                    @Override
                    protected void onDone(GiftBalanceBean giftBalanceBean) {
                        mView.getCreditPresentInfoView(giftBalanceBean);
                    }

                    @Override
                    protected String LoadingMessage() {
                        return null;
                    }

                    @Override
                    protected void showError(String error) {
                    }
                });
    }

    /**
     * Uploads a photo as the multipart form field "file" for car-number recognition. The
     * recognised text comes back through mView.getCarNum.
     */
    @Override
    public void requestCarNum(File carNum) {
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("image/*"), carNum);
        try {
            // Encodes the file name as a form value, so "my car.png" is sent as "my+car.png".
            // UTF-8 is always supported, so the catch below is not reached through this call.
            String filename = URLEncoder.encode(carNum.getName(), "UTF-8");
            MultipartBody.Part body =
                    MultipartBody.Part.createFormData("file", filename, requestFile);
            NetWorkHttp.getApi().requestCarNum(body)
                    .compose(RxSchedulersHelper.defaultComposeRequest())
                    .compose(mView.bindToLife())
                    .subscribe(new HttpCallBack<String>("3045") {
                        @Override
                        protected void onDone(String carNum) {
                            mView.getCarNum(carNum);
                        }

                        @Override
                        protected String LoadingMessage() {
                            return null;
                        }

                        @Override
                        protected void showError(String error) {
                        }
                    });
        } catch (Exception e) {
            // A failure to build the request is only logged. No request is sent and the view gets
            // no callback.
            e.printStackTrace();
        }
    }

    /**
     * Works the same way as requestCarNum but calls the VIN recognition endpoint and reports
     * through mView.getVin. Here the RequestBody is built inside the try block.
     */
    @Override
    public void requestVin(File carVin) {
        try {
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("image/*"), carVin);
            String filename = URLEncoder.encode(carVin.getName(), "UTF-8");
            MultipartBody.Part body =
                    MultipartBody.Part.createFormData("file", filename, requestFile);

            NetWorkHttp.getApi().vinRecognition(body)
                    .compose(RxSchedulersHelper.defaultComposeRequest())
                    .compose(mView.bindToLife())
                    .subscribe(new HttpCallBack<String>("3050") {

                        @Override
                        protected void onDone(String vin) {

                            mView.getVin(vin);

                        }

                        @Override
                        protected String LoadingMessage() {
                            return null;
                        }

                        @Override
                        protected void showError(String error) {
                        }
                    });


        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads a car's properties. carId is echoed back to the view alongside the result, so the view
     * can match the reply to the car it asked about.
     */
    @Override
    public void getCarMechanic(long carId) {
        NetWorkHttp.getApi().getCarForMechanic(carId)
                .compose(RxSchedulersHelper.defaultComposeRequest())
                .compose(mView.bindToLife())
                .subscribe(new HttpCallBack<CarPropertiesBean>("3093") {

                    @Override
                    protected void onDone(CarPropertiesBean carPropertiesBean) {
                        mView.getCarForMechanic(carPropertiesBean, carId);
                    }

                    @Override
                    protected String LoadingMessage() {
                        return null;
                    }

                    @Override
                    protected void showError(String error) {
                    }
                });
    }

    /**
     * Downloads a JSON file and stores it as carMove.json under jsonPath. Each of the four ways
     * out of this method (empty URL, network failure, non-success status, success) calls
     * mView.downSuccess exactly once, so a caller waiting on that signal is always released.
     */
    @Override
    public void downloadDropFile(String jsonUrl, String jsonPath) {
        // With no URL there is nothing to fetch, so completion is reported at once and OkHttp is
        // never touched.
        if (X3StringUtils.isEmpty(jsonUrl)) {
            mView.downSuccess();

            return;
        }
        // Turns jsonUrl into the full address to request through X3StringUtils.getImageUrl before
        // the request is built.
        String url = X3StringUtils.getImageUrl(jsonUrl);
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        // OkHttp runs enqueue callbacks on its own background thread, so downSuccess below is
        // called off the main thread.
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                mView.downSuccess();
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws
                    IOException {
                //文件下载
                if (!response.isSuccessful()) {
                    // A non-2xx reply is closed unread to free the connection. It is then reported
                    // through the same downSuccess signal as a good download.
                    response.close();
                    mView.downSuccess();

                    return;
                }
                ResponseBody body = response.body();

                try {
                    // string() reads the whole body into memory and closes it, so the response
                    // needs no separate close on this path.
                    String jsonCar = body.string();

                    X3FileUtils.writeIntoSDcard(jsonPath, jsonCar, "carMove.json");
                } finally {
                    // Placed in finally so the view is still released if reading the body or
                    // writing the file throws. That exception then goes on to OkHttp.
                    mView.downSuccess();
                }
            }
        });

    }


    /**
     * Runs on a pool thread because getImage blocks on the network. On success or failure alike
     * the view gets downSuccess, so it cannot tell the two apart through this call.
     */
    @Override
    public void downCarJsonImageUrl(String imagePath, String imageUrl, String imageName) {

        ThreadPoolManager.getInstance().execute(() -> {
            try {
                saveFile(getImage(imageUrl),
                        imageName, imagePath);
                mView.downSuccess();
            } catch (Exception e) {
                e.printStackTrace();
                // A failed download or save is logged and then signalled as done, the same as a
                // good one.
                mView.downSuccess();
            }

        });
    }

    /**
     * Follows the same steps as downCarJsonImageUrl: blocking fetch, then save, then downSuccess,
     * all on a pool thread.
     */
    @Override
    public void downCarImageUrl(String imagePath, String carUrl, String imageName) {
        ThreadPoolManager.getInstance().execute(() -> {
            try {

                saveFile(getImage(carUrl), imageName,
                        imagePath);
                mView.downSuccess();
            } catch (Exception e) {
                e.printStackTrace();
                mView.downSuccess();
            }
        });

    }

    /**
     * Saves the fuel volume for a receive record. The value comes in as text and is sent only when
     * it is non-empty and X3StringUtils.isNum accepts it. Otherwise the method returns without
     * calling the view.
     */
    @Override
    public void saveOrUpdateOil(String selectData, long receiveBaseId) {
        if (X3StringUtils.isEmpty(selectData)) {
            return;
        }
        if (!X3StringUtils.isNum(selectData)) {
            return;
        }
        // For example, selectData "45" passes both checks and is sent as oilVolume 45 with the
        // given receiveBaseId.
        int oilVolume = Integer.parseInt(selectData);
        NetWorkHttp.getApi().saveOrUpdateOil(oilVolume, receiveBaseId)
                .compose(mView.bindToLife())
                .compose(RxSchedulersHelper.defaultComposeRequest())
                .subscribe(new HttpCallBack<Object>("3111") {
                    @Override
                    protected void onDone(Object o) {
                        mView.saveOilSuccess();
                    }

                    @Override
                    protected String LoadingMessage() {
                        return null;
                    }

                    @Override
                    protected void showError(String error) {
                    }
                });
    }

    /**
     * Loads the receive record for the id and hands it to mView.getReceiveBase. Errors are
     * ignored.
     */
    @Override
    public void getReceiveBase(long receiveId) {
        NetWorkHttp.getApi().getReceiveBase(receiveId).
                compose(RxSchedulersHelper.defaultComposeRequest())
                .compose(mView.bindToLife())
                .subscribe(new HttpCallBack<HomeMainCarBean>("3054") {
                    @Override
                    protected void onDone(HomeMainCarBean mainCarBean) {
                        mView.getReceiveBase(mainCarBean);
                    }

                    @Override
                    protected String LoadingMessage() {
                        return null;
                    }

                    @Override
                    protected void showError(String error) {
                    }
                });
    }

    /**
     * Copies the user's selections from carSelectBean into the shared carBean and posts it. Most
     * text fields are copied only when non-empty, so blank input keeps what an earlier call
     * stored. Fields set without a check are overwritten on every call.
     */
    @Override
    public void updateReceiveCar(CarSelectBean carSelectBean, String carNum) {
        // Lazy creation means the first call starts from a fresh bean and later calls build on it.
        if (carBean == null) {
            carBean = new UpdateReceiveCarBean();
        }
        if (!X3StringUtils.isEmpty(carSelectBean.getCarStyleName())) {
            carBean.setCarSeriesId(carSelectBean.getCarTypeId());

            String carStyleName = carSelectBean.getCarStyleName();
            // Keeps the part of the style name before the first "(", so "Sedan(2019)" gives the
            // series name "Sedan". A name with no "(" is kept whole.
            String[] split = carStyleName.split("\\(");
            carBean.setCarSeriesName(split[0]);
        }
        if (!X3StringUtils.isEmpty(carSelectBean.getCarBrand())) {
            //品牌
            carBean.setCarBrandId(carSelectBean.getCarBrandId());
            carBean.setCarBrandName(carSelectBean.getCarBrand());
        }
        if (!X3StringUtils.isEmpty(carSelectBean.getCarYear())) {
            //车型
            carBean.setCarStyleId(carSelectBean.getCarStyleId());
            carBean.setCarStyleName(carSelectBean.getCarYear());
        }

        // Concatenating with "" turns a null VIN into the text "null" rather than leaving the
        // field null.
        carBean.setCarVin(carSelectBean.getVin() + "");
        carBean.setColorId(carSelectBean.getColorId());
        carBean.setCarPicTempletId(carSelectBean.getCarPicTempletId());
        if (!X3StringUtils.isEmpty(carSelectBean.getCarMiles())) {
            carBean.setEstimateCurrentMiles(carSelectBean.getCarMiles());
        }
        if (!X3StringUtils.isEmpty(carSelectBean.getPerMiles())) {
            carBean.setPerMiles(carSelectBean.getPerMiles());
        }

        carBean.setCarProductionDate(carSelectBean.getCarProductionDate());
        if (!X3StringUtils.isEmpty(carNum)) {
            carBean.setCarNum(carNum);
        }
        if (!X3StringUtils.isEmpty(carSelectBean.getCarOwnerName())) {
            carBean.setCarOwnerName(carSelectBean.getCarOwnerName());
        }
        if (!X3StringUtils.isEmpty(carSelectBean.getGender())) {
            carBean.setGender(carSelectBean.getGender());
        }
        if (!X3StringUtils.isEmpty(carSelectBean.getMobile())) {
            carBean.setMobile(carSelectBean.getMobile());
        }
        // Zero means no type was chosen, so the earlier type id is kept.
        if (carSelectBean.getCarTypeId() != 0) {
            carBean.setCarTypeId(carSelectBean.getCarTypeId());
        }
        if (!X3StringUtils.isEmpty(carSelectBean.getLastName())) {
            carBean.setLastName(carSelectBean.getLastName());
        }
        // The chatroom id list is replaced with a new empty list on every call, whatever an
        // earlier call left in it.
        carBean.setChatroomBaseIdList(new ArrayList<>());
        carBean.setId(carSelectBean.getId());
        carBean.setReceiveBaseMoreEntity(carSelectBean.getReceiveBaseMoreEntity());
        carBean.setFuelType(carSelectBean.getFuelType());
        carBean.isBindingMobile = carSelectBean.isBindingMobile;
        carBean.phoneNum = carSelectBean.phoneNum;
        carBean.areaCode = carSelectBean.areaCode;
        // The view hears only of success through updateCarTypeSuccess. The returned
        // UpadateReceBean is not passed on.
        NetWorkHttp.getApi().updateReceiveCar(carBean)
                .compose(RxSchedulersHelper.defaultComposeRequest())
                .compose(mView.bindToLife())
                .subscribe(new HttpCallBack<UpadateReceBean>("3052") {


                    @Override
                    protected void onDone(UpadateReceBean upadateReceBean) {
                        mView.updateCarTypeSuccess();
                    }

                    @Override
                    protected String LoadingMessage() {
                        return null;
                    }

                    @Override
                    protected void showError(String error) {
                    }
                });
    }

    /**
     * Queries car pictures and colours with the caller's parameter map. carNum, colorId and
     * carPicTempletId are not sent. They are handed back with the result so the view can pick the
     * matching picture.
     */
    @Override
    public void showCarPicAndColor(Map<String, Object> map, String carNum, long colorId,
                                   long carPicTempletId) {
        NetWorkHttp.getApi().showCarPicAndColor(map)
                .compose(mView.bindToLife())
                .compose(RxSchedulersHelper.defaultComposeRequest())
                .subscribe(new HttpCallBack<List<CarPicAndColorBean>>("3095") {

                    @Override
                    protected void onDone(List<CarPicAndColorBean> picList) {
                        mView.downCarPicSuccess(picList, carNum, colorId, carPicTempletId);
                    }

                    @Override
                    protected String LoadingMessage() {
                        return null;
                    }

                    @Override
                    protected void showError(String error) {
                    }
                });
    }

    /**
     * Uploads a local car picture for carId and carNum as the form field "multipartFile". A path
     * whose file does not exist returns at once with no callback.
     */
    @Override
    public void uploadCarPic(long carId, String imgPath, String carNum) {
        File imgFile = new File(imgPath);
        if (!imgFile.exists()) {
            return;
        }
        try {
            String filename = URLEncoder.encode(imgFile.getName(), "UTF-8");

            RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"),
                    imgFile);

            // The part name differs from the recognition uploads, which use "file", so the two
            // flows cannot share one request builder.
            MultipartBody.Part fileBodyPart =
                    MultipartBody.Part.createFormData("multipartFile", filename, fileBody);
            NetWorkHttp.getApi().createCarPic(carId, carNum,
                    fileBodyPart)
                    .compose(RxSchedulersHelper.defaultComposeRequest())
                    .compose(mView.bindToLife())
                    .subscribe(new HttpCallBack<CarPicAndColorBean>("3133") {

                        @Override
                        protected void onDone(CarPicAndColorBean carPicAndColorBeans) {

                            mView.uploadCarPicSuccess(carPicAndColorBeans);
                        }

                        @Override
                        protected String LoadingMessage() {
                            return null;
                        }

                        // A failure is reported through the success callback with null, so
                        // uploadCarPicSuccess must treat null as a failed upload.
                        @Override
                        protected void showError(String msg) {
                            mView.uploadCarPicSuccess(null);
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


    }

    /**
     * Saves a communication message for a receive record. Only success is reported to the view.
     */
    @Override
    public void saveCommun(long receiveBaseId, String message) {
        NetWorkHttp.getApi().saveCommunicationMsg(receiveBaseId, message)
                .compose(RxSchedulersHelper.defaultComposeRequest())
                .compose(mView.bindToLife())
                .subscribe(new HttpCallBack<Object>("3148") {

                    @Override
                    protected void onDone(Object o) {
                        mView.saveCommunSuccess();
                    }

                    @Override
                    protected String LoadingMessage() {
                        return null;
                    }

                    @Override
                    protected void showError(String error) {
                    }
                });
    }

    /**
     * 通过图片的url路径获取网络图片
     *
     * @param path
     * @return
     * @throws Exception
     */
    public static Bitmap getImage(String path) throws Exception {
        // Opens a plain HttpURLConnection to the given address. This blocks the calling thread, so
        // callers run it on a pool thread.
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // The connect timeout is 5000 ms.
        conn.setConnectTimeout(5 * 1000);
        conn.setRequestMethod("GET");
        conn.setUseCaches(false);
        // For 4xx and 5xx replies getInputStream throws, so those come out as an exception. Other
        // replies that are not 200 return null.
        try (InputStream inStream = conn.getInputStream()) {
            if (conn.getResponseCode() == 200) {
                // decodeStream returns null when the bytes are not an image it can decode, so a
                // 200 reply can still yield null.
                return BitmapFactory.decodeStream(inStream);
            }
            return null;
        } finally {
            // The try-with-resources closes the stream before this finally block runs, and
            // disconnect then releases the connection.
            conn.disconnect();
        }
    }

    /**
     * 输入流转换成byte数组
     *
     * @param inStream
     * @return
     * @throws Exception
     */
    public static byte[] readStream(InputStream inStream) throws Exception {
        // Copies the stream in chunks of up to 1024 bytes until read returns -1. For example, 2500
        // bytes arrive as reads of 1024, 1024 and 452.
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        // Both streams are closed here, so the caller's stream cannot be used after this returns.
        outStream.close();
        inStream.close();
        return outStream.toByteArray();
    }

    /**
     * 保存文件，path:文件的保存路径不能为空
     *
     * @param bm
     * @param path
     */
    public static boolean saveFile(Bitmap bm, String fileName, String path) {
        // mkdirs also creates any missing parent folders of path.
        File dir = new File(path);
        if (!dir.exists()) {
            //文件夹不存在，则创建它
            dir.mkdirs();
        }
        //保存图片
        File myCaptureFile = new File(dir.getAbsolutePath(), fileName);
        BufferedOutputStream bos = null;
        // A failure to create the file is only logged. The FileOutputStream below then makes its
        // own attempt to create or truncate it.
        if (!myCaptureFile.exists()) {
            try {
                myCaptureFile.createNewFile();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        try {
            // An existing file with the same name is overwritten, not appended to.
            bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
            // PNG is lossless, so Android ignores the quality value of 100 for this format.
            bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();

            // true means the bitmap was compressed and flushed without an exception. Any
            // exception, including one from a null bitmap, returns false.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Closes the stream on every path, and a close failure is only logged.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Looks up configuration entries by VIN. useCarH5Bean is not sent but is handed back with the
     * list, and failures reach the view with the error message.
     */
    @Override
    public void getConfigurationInfo(String vin, UseCarH5Bean useCarH5Bean) {
        NetWorkHttp.getApi().getConfigurationInfo(vin)
                .compose(RxSchedulersHelper.defaultComposeRequest())
                .compose(mView.bindToLife())
                .subscribe(new HttpCallBack<List<CarConfigBean>>("3260") {

                    @Override
                    protected void onDone(List<CarConfigBean> mList) {
                        mView.getConfigurationInfoSuc(mList, useCarH5Bean);
                    }

                    @Override
                    protected String LoadingMessage() {
                        return null;
                    }

                    @Override
                    protected void showError(String msg) {
                        mView.getConfigurationInfoFail(msg);
                    }
                });
    }

    /**
     * Saves edited configuration. The view gets a success callback or the failure message.
     */
    @Override
    public void updateConfigurationInfo(UpdateConfigBean bean) {
        NetWorkHttp.getApi().updateConfigurationInfo(bean)
                .compose(RxSchedulersHelper.defaultComposeRequest())
                .compose(mView.bindToLife())
                .subscribe(new HttpCallBack<Object>("3274") {

                    @Override
                    protected void onDone(Object o) {
                        mView.updateConfigurationInfoSuc();
                    }

                    @Override
                    protected String LoadingMessage() {
                        return null;
                    }

                    @Override
                    protected void showError(String msg) {
                        mView.updateConfigurationInfoFail(msg);
                    }
                });
    }

    /**
     * Uploads an image as "multipartFile" together with two text parts that give a fixed
     * description and the bucket name SERVICE_PIC.
     */
    @Override
    public void uploadFileAws(File file) {
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("image/*"), file);
        try {
            String filename = URLEncoder.encode(file.getName(), "UTF-8");
            MultipartBody.Part body =
                    MultipartBody.Part.createFormData("multipartFile", filename, requestFile);

            // Text fields go in a name-to-RequestBody map so each one becomes its own multipart
            // part next to the file.
            Map<String, RequestBody> map = new HashMap<>();
            map.put("description", RequestBody.create(MediaType.parse("multipart/form-data"),
                    "技师头像"));
            map.put("ossBucketName", RequestBody.create(MediaType.parse("multipart/form-data"),
                    "SERVICE_PIC"));

            // The third argument is a new empty map, so no extra values are sent with this upload.
            NetWorkHttp.getApi().uploadFileAws(map, body, new HashMap<>())
                    .compose(RxSchedulersHelper.defaultComposeRequest())
                    .compose(mView.bindToLife())
                    .subscribe(new HttpCallBack<AwsFileBean>("3102") {
                        @Override
                        protected void onDone(AwsFileBean awsFileBean) {
                            mView.uploadFileAwsSuccess(awsFileBean);
                        }

                        @Override
                        protected String LoadingMessage() {
                            return null;
                        }

                        // On failure the view only hides its loading state. No failure callback
                        // with the message is made.
                        @Override
                        protected void showError(String error) {
                            mView.hideLoading();
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the mini-program share settings. This chain applies no bindToLife transformer, so the
     * subscription is not tied to the view's lifecycle the way the others are.
     */
    @Override
    public void getMiniProgramShareConfig() {
        NetWorkHttp.getApi().getMiniProgramShareConfig()
                .compose(RxSchedulersHelper.defaultComposeRequest())
                .subscribe(new HttpCallBack<MiniProgramBean>("3296") {
                    @Override
                    protected void onDone(MiniProgramBean bean) {
                        mView.getMiniProgramShareConfigSuc(bean);
                    }

                    @Override
                    protected String LoadingMessage() {
                        return null;
                    }

                    @Override
                    protected void showError(String error) {
                    }
                });
    }

    /**
     * Loads the background music list for videos. The view gets either the list or the failure
     * message.
     */
    @Override
    public void getVideoBgm() {
        NetWorkHttp.getApi().getVideoBgm()
                .compose(mView.bindToLife())
                .compose(RxSchedulersHelper.defaultComposeRequest())
                .subscribe(new HttpCallBack<List<ProcessVideoBgmBean>>("3290") {
                    @Override
                    protected void onDone(List<ProcessVideoBgmBean> bean) {
                        mView.getVideoBgmSuc(bean);
                    }

                    @Override
                    protected String LoadingMessage() {
                        return null;
                    }

                    @Override
                    protected void showError(String msg) {
                        mView.getVideoBgmFail(msg);
                    }
                });
    }

    /**
     * Loads the synthetic video export info for a work record. As with getVideoBgm, both outcomes
     * reach the view.
     */
    @Override
    public void getSyntheticVideoInfo(long workBaseId) {
        NetWorkHttp.getApi().getSyntheticVideoInfo(workBaseId)
                .compose(mView.bindToLife())
                .compose(RxSchedulersHelper.defaultComposeRequest())
                .subscribe(new HttpCallBack<ProcessExportVideoResBean>("3289") {
                    @Override
                    protected void onDone(ProcessExportVideoResBean bean) {
                        mView.getSyntheticVideoInfoSuc(bean);
                    }

                    @Override
                    protected String LoadingMessage() {
                        return null;
                    }

                    @Override
                    protected void showError(String msg) {
                        mView.getSyntheticVideoInfoFail(msg);
                    }
                });
    }
}
