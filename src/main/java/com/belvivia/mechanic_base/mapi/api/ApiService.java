/*
 * Retrofit interface: each method maps to one relative path, and Retrofit builds the request from
 * the annotations. Nothing is sent until the returned RxJava Observable is subscribed. Every reply
 * is wrapped in X3BaseResponse, whose type argument gives the type parsed from data; Object leaves
 * data untyped. @Body arguments are serialized by the converter set on the Retrofit instance,
 * @FormUrlEncoded methods send @Field pairs, and @Multipart methods send @Part files. Because
 * paths are relative, the base URL given to the Retrofit builder decides the host.
 */
package com.belvivia.mechanic_base.mapi.api;

import com.belvivia.mechanic_base.bean.common.AwsFileBean;
import com.belvivia.mechanic_base.bean.create.SaveWorkSuccessBean;
import com.belvivia.mechanic_base.bean.ground.CarPropertiesBean;
import com.belvivia.mechanic_base.bean.ground.UserCarInfoBean;
import com.belvivia.mechanic_base.bean.live.LiveRoomDetailBean;
import com.belvivia.mechanic_base.bean.main.AppointClueBean;
import com.belvivia.mechanic_base.bean.main.CarBrandAndCommonBean;
import com.belvivia.mechanic_base.bean.main.CarBrandBean;
import com.belvivia.mechanic_base.bean.main.CarPicAndColorBean;
import com.belvivia.mechanic_base.bean.main.GiftBalanceBean;
import com.belvivia.mechanic_base.bean.main.HomeMainCarBean;
import com.belvivia.mechanic_base.bean.main.UpadateReceBean;
import com.belvivia.mechanic_base.bean.main.UpdateReceiveCarBean;
import com.belvivia.mechanic_base.bean.plan.PlanListBean;
import com.belvivia.mechanic_base.bean.processsive.ProcessExportVideoResBean;
import com.belvivia.mechanic_base.bean.processsive.ProcessVideoBgmBean;
import com.belvivia.mechanic_base.bean.share.MiniProgramBean;
import com.belvivia.mechanic_base.bean.task.ServiceCreateTask;
import com.belvivia.mechanic_base.bean.usedcar.CarConfigBean;
import com.belvivia.mechanic_base.bean.usedcar.UpdateConfigBean;
import com.belvivia.mechanic_base.bean.usedcar.UseCarH5Bean;
import com.belvivia.mechanic_base.bean.usedcar.UsedCarEntity;
import com.belvivia.mechanic_base.bean.usedcar.UsedCarInfoBean;
import com.belvivia.mechanic_base.bean.usedcar.UsedCarReceiveBaseBean;
import com.belvivia.mechanic_base.bean.work.WorkErrorsBean;
import com.belvivia.mechanic_base.mapi.response.X3BaseResponse;
import com.belvivia.mechanic_base.widget.X3BottomMaintainPlaneDialog;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Every endpoint the app calls. Each answers the envelope {code, msg, data}.
 */
public interface ApiService {

    // ---- car owner, appointment, gift balance

    @GET("car/owner/cars")
    Observable<X3BaseResponse<List<UserCarInfoBean>>> getCarList(@Query("carOwnUserId") long carOwnUserId);

    /**
     * Sends the whole AppointClueBean as the JSON request body.
     */
    @POST("appoint/clue/save")
    Observable<X3BaseResponse<Object>> saveForAppointClue(@Body AppointClueBean clueBean);

    /**
     * The query key is carOwnerUserId, spelled differently from getCarList's carOwnUserId; each
     * must be sent exactly as written.
     */
    @GET("owner/credit/present")
    Observable<X3BaseResponse<GiftBalanceBean>> getCreditPresentInfo(@Query("carOwnerUserId") long carOwnerUserId);

    // ---- recognition (form part "file")

    @Multipart
    @POST("recognize/plate")
    Observable<X3BaseResponse<String>> requestCarNum(@Part MultipartBody.Part file);

    @Multipart
    @POST("recognize/vin")
    Observable<X3BaseResponse<String>> vinRecognition(@Part MultipartBody.Part file);

    // ---- receive and car

    @GET("car/mechanic")
    Observable<X3BaseResponse<CarPropertiesBean>> getCarForMechanic(@Query("carId") long carId);

    /**
     * Both values go as decimal text in a url-encoded body, for example
     * oilVolume=40&receiveBaseId=12.
     */
    @FormUrlEncoded
    @POST("receive/oil/save")
    Observable<X3BaseResponse<Object>> saveOrUpdateOil(@Field("oilVolume") int oilVolume, @Field("receiveBaseId") long receiveBaseId);

    /**
     * The query key is receiveId, not the receiveBaseId used by the other receive calls.
     */
    @GET("receive/base")
    Observable<X3BaseResponse<HomeMainCarBean>> getReceiveBase(@Query("receiveId") long receiveId);

    /**
     * Request and reply use different types: UpdateReceiveCarBean goes out and UpadateReceBean
     * comes back.
     */
    @POST("receive/car/update")
    Observable<X3BaseResponse<UpadateReceBean>> updateReceiveCar(@Body UpdateReceiveCarBean carBean);

    @GET("car/pic/color")
    Observable<X3BaseResponse<List<CarPicAndColorBean>>> showCarPicAndColor(@QueryMap Map<String, Object> map);

    /**
     * Mixes query parameters with a multipart body: carId and carNum go in the URL, and the
     * picture goes in the body.
     */
    @Multipart
    @POST("car/pic/create")
    Observable<X3BaseResponse<CarPicAndColorBean>> createCarPic(@Query("carId") long carId, @Query("carNum") String carNum,
                                                              @Part MultipartBody.Part file);

    /**
     * Retrofit url-encodes message, so text with spaces or non-ASCII characters can be passed as
     * it is.
     */
    @FormUrlEncoded
    @POST("receive/communication/save")
    Observable<X3BaseResponse<Object>> saveCommunicationMsg(@Field("receiveBaseId") long receiveBaseId, @Field("message") String message);

    /**
     * Takes no parameters; the reply is one CarBrandAndCommonBean.
     */
    @GET("car/brand/common")
    Observable<X3BaseResponse<CarBrandAndCommonBean>> showCarBrandAndCommonUse();

    /**
     * brandId is an int here, while most other ids in this interface are long.
     */
    @GET("car/brand/styles")
    Observable<X3BaseResponse<List<CarBrandBean>>> receiveShowCarStyle(@Query("brandId") int brandId);

    // ---- files

    @Multipart
    @POST("file/upload")
    Observable<X3BaseResponse<AwsFileBean>> uploadFileAws(@PartMap Map<String, RequestBody> map, @Part MultipartBody.Part file,
                                                        @QueryMap Map<String, Object> query);

    // ---- share, live, work video

    @GET("share/miniprogram/config")
    Observable<X3BaseResponse<MiniProgramBean>> getMiniProgramShareConfig();

    /**
     * Takes an int roomId and returns one LiveRoomDetailBean.
     */
    @GET("live/room/history")
    Observable<X3BaseResponse<LiveRoomDetailBean>> getHistoryLiveRoomDetail(@Query("roomId") int roomId);

    /**
     * Takes no parameters and returns the list of ProcessVideoBgmBean tracks.
     */
    @GET("work/video/bgm")
    Observable<X3BaseResponse<List<ProcessVideoBgmBean>>> getVideoBgm();

    /**
     * Supplies the per-item media and header details that the exported video is built from.
     */
    @GET("work/video/synthetic")
    Observable<X3BaseResponse<ProcessExportVideoResBean>> getSyntheticVideoInfo(@Query("workBaseId") long workBaseId);

    // ---- reports

    @FormUrlEncoded
    @POST("report/send")
    Observable<X3BaseResponse<Object>> sendReport(@Field("phone") String phone, @Field("reportId") long reportId);

    /**
     * Same two form fields as sendReport, posted to a different path.
     */
    @FormUrlEncoded
    @POST("report/work/send")
    Observable<X3BaseResponse<Object>> sendWorkReport(@Field("phone") String phone, @Field("reportId") long reportId);

    /**
     * The mobile number comes back as the plain string data of the envelope.
     */
    @GET("report/owner/mobile")
    Observable<X3BaseResponse<String>> getCarOwnerUserMobile(@Query("reportId") long reportId);

    // ---- used cars

    @GET("usedcar/configuration")
    Observable<X3BaseResponse<List<CarConfigBean>>> getConfigurationInfo(@Query("vin") String vin);

    /**
     * Posts UpdateConfigBean as JSON; the groups it carries have the type getConfigurationInfo
     * returns.
     */
    @POST("usedcar/configuration/update")
    Observable<X3BaseResponse<Object>> updateConfigurationInfo(@Body UpdateConfigBean bean);

    /**
     * Takes the car id and a status string; unReserve has the same form on its own path.
     */
    @FormUrlEncoded
    @POST("usedcar/reserve")
    Observable<X3BaseResponse<Object>> reserve(@Field("id") long id, @Field("status") String status);

    /**
     * Same fields as reserve; only the path differs.
     */
    @FormUrlEncoded
    @POST("usedcar/unreserve")
    Observable<X3BaseResponse<Object>> unReserve(@Field("id") long id, @Field("status") String status);

    /**
     * Creates a receive base from the plate number alone; the new id comes back in
     * UsedCarReceiveBaseBean.
     */
    @FormUrlEncoded
    @POST("usedcar/receive/save")
    Observable<X3BaseResponse<UsedCarReceiveBaseBean>> saveReceiveBaseForUsedCar(@Field("carNum") String carNum);

    /**
     * Sends UsedCarEntity as JSON, which names the car and the gallery resource by id.
     */
    @POST("usedcar/cover")
    Observable<X3BaseResponse<Object>> setCover(@Body UsedCarEntity entity);

    @FormUrlEncoded
    @POST("usedcar/outbound")
    Observable<X3BaseResponse<Object>> outBound(@Field("id") long id, @Field("status") String status,
                                                @Field("mark") String mark, @Field("price") Double price);

    /**
     * Reply elements reuse UseCarH5Bean.Staff, so each staff member has only an id and a name.
     */
    @GET("staff/list")
    Observable<X3BaseResponse<List<UseCarH5Bean.Staff>>> getStaffList();

    /**
     * staffIds is one string, so the caller joins several ids into it in the format the server
     * parses.
     */
    @FormUrlEncoded
    @POST("usedcar/staff/save")
    Observable<X3BaseResponse<Object>> saveUsedCarStaff(@Field("carId") long carId, @Field("staffIds") String staffIds);

    // ---- first inspection and vehicle dialogs

    @GET("receive/first/item")
    Observable<X3BaseResponse<String>> getFirstInspectionItem(@Query("receiveBaseId") long receiveBaseId, @Query("sn") String sn);

    /**
     * Saves content under the same receiveBaseId and sn pair that getFirstInspectionItem reads by.
     */
    @FormUrlEncoded
    @POST("receive/first/item/save")
    Observable<X3BaseResponse<Object>> saveFirstInspectionItem(@Field("receiveBaseId") long receiveBaseId, @Field("sn") String sn,
                                                               @Field("content") String content);

    /**
     * Keyword search with the same reply type as receiveShowCarStyle, a list of CarBrandBean.
     */
    @GET("car/brand/search")
    Observable<X3BaseResponse<List<CarBrandBean>>> searchCarBrandStyle(@Query("keyword") String keyword);

    /**
     * Reply elements are the PlanItem type nested in the dialog class X3BottomMaintainPlaneDialog,
     * so this interface depends on that widget.
     */
    @GET("car/maintain/plan")
    Observable<X3BaseResponse<List<X3BottomMaintainPlaneDialog.PlanItem>>> getMaintainPlan(@Query("id") long id);

    // ---- appointment, input, share, used-car and staff dialogs

    @FormUrlEncoded
    @POST("usedcar/price/update")
    Observable<X3BaseResponse<Object>> updateUsedCarPrice(@Field("id") long id, @Field("tagPrice") String tagPrice);

    /**
     * Sends everything in one form: isDetection goes as the text true or false, and staffIds is a
     * single joined string, as in saveUsedCarStaff.
     */
    @FormUrlEncoded
    @POST("work/save")
    Observable<X3BaseResponse<SaveWorkSuccessBean>> saveWorkBase(@Field("receiveBaseId") long receiveBaseId, @Field("workBaseId") long workBaseId,
                                                               @Field("isDetection") boolean isDetection, @Field("serviceBaseSn") String serviceBaseSn,
                                                               @Field("staffIds") String staffIds);

    /**
     * Assigns staff to an existing work base by its id, using the same joined staffIds string.
     */
    @FormUrlEncoded
    @POST("work/staff/assign")
    Observable<X3BaseResponse<Object>> assignWorkStaff(@Field("workBaseId") long workBaseId, @Field("staffIds") String staffIds);

    /**
     * Sends a PlanListBean as JSON and reads one back as the reply.
     */
    @POST("plan/save")
    Observable<X3BaseResponse<PlanListBean>> savePlan(@Body PlanListBean plan);

    /**
     * ServiceCreateTask is both the request body and the reply type.
     */
    @POST("task/create")
    Observable<X3BaseResponse<ServiceCreateTask>> createTask(@Body ServiceCreateTask task);

    /**
     * Fetches the same ServiceCreateTask shape by its task id.
     */
    @GET("task/detail")
    Observable<X3BaseResponse<ServiceCreateTask>> getTaskDetail(@Query("taskId") long taskId);

    // ---- other screens

    @FormUrlEncoded
    @POST("usedcar/recommendations/save")
    Observable<X3BaseResponse<Object>> saveUsedCarRecommendations(@Field("id") long id,
                                                                  @Field("recommendations") String recommendations);

    /**
     * tagPrice is a String here, as in updateUsedCarPrice, so the caller formats the number.
     */
    @FormUrlEncoded
    @POST("usedcar/sale/save")
    Observable<X3BaseResponse<Object>> saveUsedCarSale(@Field("id") long id, @Field("tagPrice") String tagPrice);

    /**
     * Sends the full UsedCarInfoBean as the JSON body, including its configurationList.
     */
    @POST("usedcar/info/save")
    Observable<X3BaseResponse<Object>> saveUsedCarBasicInfo(@Body UsedCarInfoBean bean);

    // ---- work problem

    @GET("work/problem")
    Observable<X3BaseResponse<WorkErrorsBean>> getWorkProblem(@Query("id") long id);
}
