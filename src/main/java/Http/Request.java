/*
 * Declares the app's Retrofit endpoints; Retrofit builds each call from the annotations and
 * returns an Observable of the Response wrapper, which ResponseTransformer.handleResult unwraps
 * into the data or an ApiException. Almost every method sends a fixed JSON Content-Type header.
 * Signed-in calls take the Authorization value as a parameter on each call; no /api/guest path
 * takes one. The two YzmLogin overloads go to different paths, one with and one without that
 * header. toPay and toPayAli post to the same path but parse the data into different types.
 * submitImg has no fixed Content-Type, so the multipart RequestBody's own type is sent.
 */
package Http;

import RequestBean.CheckOrderRequest;
import RequestBean.CreateOrderRequest;
import RequestBean.DetailRequest;
import RequestBean.IdentifyDetailRequest;
import RequestBean.IdentifyListRequest;
import RequestBean.LoginRequest;
import RequestBean.MasterDetailRequest;
import RequestBean.MasterListRequest;
import RequestBean.MasterPostRequest;
import RequestBean.NormalRequest;
import RequestBean.PayRequest;
import RequestBean.UserCourseRequest;
import RequestBean.YzmBean;

import com.melrevo.identify.Bean.BannerBean;
import com.melrevo.identify.Bean.CancleBean;
import com.melrevo.identify.Bean.CommentBean;
import com.melrevo.identify.Bean.CourseDetailsBean;
import com.melrevo.identify.Bean.CourseListBean;
import com.melrevo.identify.Bean.HomeLunBoBean;
import com.melrevo.identify.Bean.HotBean;
import com.melrevo.identify.Bean.IdentifyDetailBean;
import com.melrevo.identify.Bean.IdentifyListBean;
import com.melrevo.identify.Bean.IdentifyNumBean;
import com.melrevo.identify.Bean.IdentifyTypeBean;
import com.melrevo.identify.Bean.KeFuBean;
import com.melrevo.identify.Bean.MasterDetailBean;
import com.melrevo.identify.Bean.MasterListBean;
import com.melrevo.identify.Bean.MasterPostList;
import com.melrevo.identify.Bean.MasterTypeBean;
import com.melrevo.identify.Bean.MyBody;
import com.melrevo.identify.Bean.PayResult;
import com.melrevo.identify.Bean.PayResultAli;
import com.melrevo.identify.Bean.SearchBean;
import com.melrevo.identify.Bean.SubmitBean;
import com.melrevo.identify.Bean.SystemMessage;
import com.melrevo.identify.Bean.UserBean;
import com.melrevo.identify.Bean.UserOutBean;
import com.melrevo.identify.Utils.SpUtil;
import com.melrevo.identify.base.CreateOrderBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit网络请求接口定义
 * <p>
 * Headers标记请求所带的头信息
 * Header标记动态的请求头
 * Body标记POST请求所发送的内容
 * GET 表示这是一个GET请求
 * POST 表示这是一个POST请求
 * Query 标记url参数
 */

public interface Request {
    /**
     * Interface fields are static final, so this reads the stored token once, when the interface
     * is first initialised. If the token is later cleared (MyInterceptor writes an empty string on
     * codes 401, 405 and 1004) or replaced by a new login, this constant keeps the old value. A
     * caller that passes Request.token as the Authorization header therefore sends whatever was
     * saved at start-up, not the current value.
     */
    String token = SpUtil.getInstance().getString("token");
    /**
     * The server base URL comes from the "identify.server" system property when it is set;
     * otherwise the built-in default is used. Every path below starts with "/", so Retrofit
     * resolves it from the root of this host and ignores any path part of the base URL.
     */
    String HOST = System.getProperty("identify.server", "https://api.appraisal.example");
    /**
     * The only GET endpoints are this one and the next two; their arguments go into the URL as
     * query parameters, not into a body. The int values are written as decimal text, for example
     * type 2 and classfyId 5 become "?type=2&classfyId=5". If cost is null, Retrofit leaves that
     * parameter out entirely. The JSON Content-Type header is still sent, even though a GET
     * carries no body.
     */
    @Headers("Content-Type: application/json")
    @GET("/api/guest/get/random/expert/by/type")
    Observable<Response<List<MasterListBean.DataBean>>> getRandomMaster(@Query("type") int type,
                                                                        @Query("classfyId") int classfyId,
                                                                        @Query("cost") String cost);

    /**
     * This has the same query pair as getRandomMaster but no cost, and it decodes the same expert
     * list type. Both int parameters are always sent, so a caller cannot leave type or classfyId
     * out. A zero is sent as "0" and is not treated as missing.
     */
    @Headers("Content-Type: application/json")
    @GET("/api/guest/get/expert/by/type")
    Observable<Response<List<MasterListBean.DataBean>>> getMasterListByType(@Query("type") int type,
                                                                       @Query("classfyId") int classfyId);

    /**
     * This takes only classfyId as its query parameter and decodes a list of MasterTypeBean
     * entries instead of expert entries.
     */
    @Headers("Content-Type: application/json")
    @GET("/api/guest/get/expert/pay/list")
    Observable<Response<List<MasterTypeBean.DataBean>>> getMasterType(@Query("classfyId") int classfyId);

    /**
     * This posts a NormalRequest as JSON to the recommended-expert path. The data list is decoded
     * into BannerBean.DataBean, the same element type getBanner uses, so only fields with matching
     * JSON names get filled. No Authorization header is sent.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/recommend/expert/list")
    Observable<Response<List<BannerBean.DataBean>>> getList(@Body NormalRequest body);

    /**
     * This sends the same NormalRequest body type as getList but to the guest banner path. Like
     * every other guest endpoint, it can be called before login. Most of the later methods follow
     * the same pattern: a fixed JSON header, a path, and an optional Authorization header, with a
     * body type specific to each endpoint.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/guest/getBannerList")
    Observable<Response<List<BannerBean.DataBean>>> getBanner(@Body NormalRequest body);


    //getCourseList
    @Headers("Content-Type: application/json")
    @POST("/api/guest/getCourseList")
    Observable<Response<List<CourseListBean.DataBean>>> getCourseList(@Body MyBody body);

    //getMasterCourseList
    @Headers("Content-Type: application/json")
    @POST("/api/guest/expert/getCourseList")
    Observable<Response<List<CourseListBean.DataBean>>> getMasterCourseList(@Body MyBody body);

    //getCourseDetails
    @Headers("Content-Type: application/json")
    @POST("/api/guest/getCourseDetail")
    Observable<Response<CourseDetailsBean.DataBean>> getCourseDetails(@Body DetailRequest body);

    //getIdentifyTypeList
    @Headers("Content-Type: application/json")
    @POST("/api/guest/appraisal/getAppraisalTypeList")
    Observable<Response<List<IdentifyTypeBean.DataBean>>> getIdentifyTypeList(@Body MyBody body);

    //获取当前用户鉴定列表
    @Headers("Content-Type: application/json")
    @POST("/api/appraisal/getUserList")
    Observable<Response<List<IdentifyListBean.DataBean>>> getMyIdentifyList(@Header("Authorization") String header,
                                                                            @Body IdentifyListRequest body);

    //getIdentifyList
    @Headers("Content-Type: application/json")
    @POST("/api/guest/appraisal/getAppraisalList")
    Observable<Response<List<IdentifyListBean.DataBean>>> getIdentifyList(@Body IdentifyListRequest body);

    //获取鉴定数量
    @Headers("Content-Type: application/json")
    @POST("/api/guest/appraisal/handNum")
    Observable<Response<IdentifyNumBean.DataBean>> getIdentifyNum(@Body IdentifyListRequest body);

    //轮播列表数值
    @Headers("Content-Type: application/json")
    @POST("/api/guest/appraisal/handing")
    Observable<Response<List<HomeLunBoBean.DataBean>>> getLunBoList(@Body IdentifyListRequest body);

    //搜索热词
    @Headers("Content-Type: application/json")
    @POST("/api/guest/searchData")
    Observable<Response<List<HotBean.DataBean>>> getHot(@Body MyBody body);

    //鉴定详情
    @Headers("Content-Type: application/json")
    @POST("/api/guest/appraisal/getAppraisalDetail")
    Observable<Response<IdentifyDetailBean.DataBean>> getIdentifyDetail(@Body IdentifyDetailRequest body);

    //用户登录
    @Headers("Content-Type: application/json")
    @POST("/api/login")
    Observable<Response<UserBean.DataBean>> YzmLogin(@Body LoginRequest body);

    //微信登录：code 换取账号
    @Headers("Content-Type: application/json")
    @POST("/api/wxLogin")
    Observable<Response<UserBean.DataBean>> wxLogin(@Query("code") String code, @Body LoginRequest body);

    //微信登录强制绑定
    @Headers("Content-Type: application/json")
    @POST("/api/user/wxAccountBindPhone")
    Observable<Response<UserBean.DataBean>> YzmLogin(@Header("Authorization") String header,
                                                     @Body LoginRequest body);

    //用户登出
    @Headers("Content-Type: application/json")
    @POST("/api/user/logOutUser")
    Observable<Response<UserOutBean>> logOutUser(@Header("Authorization") String header,
                                                 @Body NormalRequest body);

    //获取用户个人信息
    @Headers("Content-Type: application/json")
    @POST("/api/user/getUserInfo")
    Observable<Response<UserBean.DataBean>> getUserMessage(@Header("Authorization") String header,
                                                           @Body NormalRequest body);

    // 获取验证码
    @Headers("Content-Type: application/json")
    @POST("/api/sendSmsV2")
    Observable<Response<String>> sendSms(@Body YzmBean body);

    //用户提交反馈
    @Headers("Content-Type: application/json")
    @POST("/api/suggest/submit")
    Observable<Response<SubmitBean.DataBean>> submitComment(@Header("Authorization") String header,
                                                            @Body NormalRequest body);

    //发布鉴定
    @Headers("Content-Type: application/json")
    @POST("/api/appraisal/addAppraisal")
    Observable<Response<String>> submitOrder(@Header("Authorization") String header,
                                             @Body NormalRequest body);

    //追加鉴定
    @Headers("Content-Type: application/json")
    @POST("/api/appraisal/addAppraisalNotes")
    Observable<Response<String>> submitAdd(@Header("Authorization") String header,
                                           @Body NormalRequest body);


    //getServerInfo
    @Headers("Content-Type: application/json")
    @POST("/api/guest/getServerInfo")
    Observable<Response<List<KeFuBean.DataBean>>> getKeFu(@Body NormalRequest body);

    //鉴定支付
    @Headers("Content-Type: application/json")
    @POST("/api/appraisal/paymentOrder")
    Observable<Response<PayResult.DataBean>> toPay(@Header("Authorization") String header,
                                                   @Body PayRequest body);

    //鉴定支付
    @Headers("Content-Type: application/json")
    @POST("/api/appraisal/paymentOrder")
    Observable<Response<PayResultAli.DataBean>> toPayAli(@Header("Authorization") String header,
                                                         @Body PayRequest body);

    //uploadfile: the body's own multipart type and boundary go out as its Content-Type
    @POST("/common/common/uploadFile")
    Observable<Response<List<String>>> submitImg(@Header("Authorization") String header,
                                                 @Body RequestBody body);
    //系统消息列表
    @Headers("Content-Type: application/json")
    @POST("/api/getNoticeList")
    Observable<Response<List<SystemMessage.DataBean>>> getSysMessage(@Header("Authorization") String header,
                                                                     @Body NormalRequest body);

    //点赞喜欢大师
    @Headers("Content-Type: application/json")
    @POST("/api/issue/like")
    Observable<Response<Integer>> likeMaster(@Header("Authorization") String header,
                                             @Body NormalRequest body);

    //获取大师问答列表
    @Headers("Content-Type: application/json")
    @POST("/api/guest/expert/getIssueList")
    Observable<Response<List<MasterPostList.DataBean>>> getMasterPostList(@Body MasterPostRequest body);


    //评论
    @Headers("Content-Type: application/json")
    @POST("/api/comment/addComment")
    Observable<Response<CommentBean.DataBean>> Comment(@Header("Authorization") String header,
                                                       @Body NormalRequest body);

    //查看订单
    @Headers("Content-Type: application/json")
    @POST("/api/user/getOrderById")
    Observable<Response<Integer>> checkOrder(@Header("Authorization") String header,
                                             @Body CheckOrderRequest body);

    //我的购买的课程
    @Headers("Content-Type: application/json")
    @POST("/api/course/getUserCourseList")
    Observable<Response<List<CourseListBean.DataBean>>> getUserCourseList(@Header("Authorization") String header,
                                                                          @Body UserCourseRequest body);

    //关注大师
    @Headers("Content-Type: application/json")
    @POST("/api/expert/likeExpert")
    Observable<Response<String>> Attention(@Header("Authorization") String header,
                                           @Body NormalRequest body);

    //关注大师列表
    @Headers("Content-Type: application/json")
    @POST("/api/expert/likeExpertList")
    Observable<Response<List<MasterListBean.DataBean>>> getAttentionList(@Header("Authorization") String header,
                                                                         @Body NormalRequest body);

    //大师列表
    @Headers("Content-Type: application/json")
    @POST("/api/guest/expert/getExpertList")
    Observable<Response<List<MasterListBean.DataBean>>> getMasterList(@Body MasterListRequest body);

    //获取大师详情
    @Headers("Content-Type: application/json")
    @POST("/api/guest/expert/getExpertDetail")
    Observable<Response<MasterDetailBean.DataBean>> getMasterDetail(@Body MasterDetailRequest body);

    //生成订单
    @Headers("Content-Type: application/json")
    @POST("/api/course/createOrder")
    Observable<Response<CreateOrderBean.DataBean>> createOrder(@Header("Authorization") String header,
                                                               @Body CreateOrderRequest body);

    //取消订单
    @Headers("Content-Type: application/json")
    @POST("/api/appraisal/refundAppraisal")
    Observable<Response<CancleBean>> cancleOrder(@Header("Authorization") String header,
                                                 @Body NormalRequest body);

    //搜索
    @Headers("Content-Type: application/json")
    @POST("/api/guest/search")
    Observable<Response<SearchBean.DataBean>> getSearch(@Body NormalRequest body);

}
