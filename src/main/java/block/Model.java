/*
 * Implements Contract.Model by forwarding each call straight to the request interface from
 * NetWorkManager.getRequest(). That interface is fetched again inside every method rather than
 * kept in a field. Model holds no state, adds no Rx operators and handles no errors, so threading,
 * retries and failure handling belong to whoever subscribes to the returned Observable. Several
 * methods forward to a differently named request method, for example UserOut to logOutUser and
 * cancleOrdr to cancleOrder. When renaming either side, keep the Contract name and the
 * request-interface name in step.
 */
package block;

import Http.NetWorkManager;
import Http.Response;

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
import com.melrevo.identify.base.CreateOrderBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

/**
 * Stateless, so one instance can be shared, or a new one made per caller, with the same behaviour.
 */
public class Model implements Contract.Model {
    /**
     * The bean goes through as is; nothing here checks the phone or the access key, so any
     * validation has to happen before this call.
     */
    @Override
    public Observable<Response<String>> sendSms(YzmBean bean) {
        return NetWorkManager.getRequest().sendSms(bean);
    }

    /**
     * The two course-list methods forward the same MyBody type to separate request methods.
     */
    @Override
    public Observable<Response<List<CourseListBean.DataBean>>> getCourseList(MyBody bean) {
        return NetWorkManager.getRequest().getCourseList(bean);
    }

    @Override
    public Observable<Response<List<CourseListBean.DataBean>>> getMasterCourseList(MyBody bean) {
        return NetWorkManager.getRequest().getMasterCourseList(bean);
    }

    @Override
    public Observable<Response<CourseDetailsBean.DataBean>> getCourseDetails(String token, DetailRequest detailRequest) {
        return NetWorkManager.getRequest().getCourseDetails(detailRequest);
    }

    /**
     * Delegates to YzmLogin, whose capitalised name differs from the contract's yzmLogin.
     */
    @Override
    public Observable<Response<UserBean.DataBean>> yzmLogin(LoginRequest loginRequest) {
        return NetWorkManager.getRequest().YzmLogin(loginRequest);
    }

    /**
     * The token overload forwards the token first, in the same order as the contract signature.
     */
    @Override
    public Observable<Response<UserBean.DataBean>> yzmLogin(String token, LoginRequest loginRequest) {
        return NetWorkManager.getRequest().YzmLogin(token,loginRequest);
    }

    /**
     * code is forwarded in the first argument slot, the same place the token takes in the token
     * overload of yzmLogin.
     */
    @Override
    public Observable<Response<UserBean.DataBean>> wxLogin(String code, LoginRequest loginRequest) {
        return NetWorkManager.getRequest().wxLogin(code,loginRequest);
    }

    /**
     * Token and body pass through unchanged with no null check, so a missing token reaches the
     * request call as null.
     */
    @Override
    public Observable<Response<CreateOrderBean.DataBean>> createOrder(String token, CreateOrderRequest request) {
        return NetWorkManager.getRequest().createOrder(token,request);
    }

    /**
     * Both payment methods forward the same PayRequest and differ only in the request method
     * called and the result bean.
     */
    @Override
    public Observable<Response<PayResult.DataBean>> toPay(String token, PayRequest request) {
        return NetWorkManager.getRequest().toPay(token,request);
    }

    @Override
    public Observable<Response<PayResultAli.DataBean>> toPayAli(String token, PayRequest request) {
        return NetWorkManager.getRequest().toPayAli(token,request);
    }

    /**
     * The contract name UserOut maps to logOutUser on the request interface.
     */
    @Override
    public Observable<Response<UserOutBean>> UserOut(String token, NormalRequest request) {
        return NetWorkManager.getRequest().logOutUser(token,request);
    }

    /**
     * The Integer payload is passed through without interpretation; its meaning is left to the
     * subscriber.
     */
    @Override
    public Observable<Response<Integer>> checkOrder(String token, CheckOrderRequest request) {
        return NetWorkManager.getRequest().checkOrder(token,request);
    }

    @Override
    public Observable<Response<List<CourseListBean.DataBean>>> getUserCourseList(String token, UserCourseRequest request) {
        return NetWorkManager.getRequest().getUserCourseList(token,request);
    }

    /**
     * Sends no token; getMyIdentifyList further down sends the same request type together with
     * one.
     */
    @Override
    public Observable<Response<List<IdentifyListBean.DataBean>>> getIdentifyList(IdentifyListRequest request) {
        return NetWorkManager.getRequest().getIdentifyList(request);
    }

    /**
     * type is forwarded as a bare int argument, not wrapped in a body.
     */
    @Override
    public Observable<Response<List<MasterTypeBean.DataBean>>> getMasterType(int type) {
        return NetWorkManager.getRequest().getMasterType(type);
    }

    @Override
    public Observable<Response<IdentifyDetailBean.DataBean>> getIdentifyDetail(IdentifyDetailRequest request) {
        return NetWorkManager.getRequest().getIdentifyDetail(request);
    }

    @Override
    public Observable<Response<List<IdentifyTypeBean.DataBean>>> getIdentifyTypeList(MyBody bean) {
        return NetWorkManager.getRequest().getIdentifyTypeList(bean);
    }

    @Override
    public Observable<Response<List<MasterListBean.DataBean>>> getMasterList(MasterListRequest request) {
        return NetWorkManager.getRequest().getMasterList(request);
    }

    /**
     * Both ints go straight through, so a caller holding classfyId as a String must convert it
     * before calling this.
     */
    @Override
    public Observable<Response<List<MasterListBean.DataBean>>> getMasterListByType(int type, int classfyId) {
        return NetWorkManager.getRequest().getMasterListByType(type,classfyId);
    }

    /**
     * The arguments keep the order current, size, id on both sides.
     */
    @Override
    public Observable<Response<List<MasterListBean.DataBean>>> getRandomMaster(int current, int size, String id) {
        return NetWorkManager.getRequest().getRandomMaster(current,size,id);
    }

    @Override
    public Observable<Response<MasterDetailBean.DataBean>> getMasterDetail(MasterDetailRequest request) {
        return NetWorkManager.getRequest().getMasterDetail(request);
    }

    @Override
    public Observable<Response<List<MasterPostList.DataBean>>> getMasterPostList(MasterPostRequest request) {
        return NetWorkManager.getRequest().getMasterPostList(request);
    }

    @Override
    public Observable<Response<List<MasterListBean.DataBean>>> getAttentionList(String token, NormalRequest request) {
        return NetWorkManager.getRequest().getAttentionList(token,request);
    }

    /**
     * The contract spelling sumbitComment maps to submitComment here.
     */
    @Override
    public Observable<Response<SubmitBean.DataBean>> sumbitComment(String token, NormalRequest request) {
        return NetWorkManager.getRequest().submitComment(token,request);
    }

    /**
     * sumbitImg maps to submitImg, and the RequestBody is passed unchanged, so its content type
     * and encoding come entirely from the caller.
     */
    @Override
    public Observable<Response<List<String>>> sumbitImg(String token, RequestBody request) {
        return NetWorkManager.getRequest().submitImg(token,request);
    }

    @Override
    public Observable<Response<String>> submitOrder(String token, NormalRequest request) {
        return NetWorkManager.getRequest().submitOrder(token,request);
    }

    /**
     * Returns the same UserBean.DataBean type as the login methods.
     */
    @Override
    public Observable<Response<UserBean.DataBean>> getUserMessage(String token, NormalRequest request) {
        return NetWorkManager.getRequest().getUserMessage(token,request);
    }

    @Override
    public Observable<Response<List<IdentifyListBean.DataBean>>> getMyIdentifyList(String token, IdentifyListRequest request) {
        return NetWorkManager.getRequest().getMyIdentifyList(token,request);
    }

    /**
     * Reuses IdentifyListRequest, the same body type as the identify list calls.
     */
    @Override
    public Observable<Response<IdentifyNumBean.DataBean>> getIdentifyNum(IdentifyListRequest request) {
        return NetWorkManager.getRequest().getIdentifyNum(request);
    }

    @Override
    public Observable<Response<List<HomeLunBoBean.DataBean>>> getLunBoList(IdentifyListRequest request) {
        return NetWorkManager.getRequest().getLunBoList(request);
    }

    @Override
    public Observable<Response<List<HotBean.DataBean>>> getHot(MyBody bean) {
        return NetWorkManager.getRequest().getHot(bean);
    }

    @Override
    public Observable<Response<SearchBean.DataBean>> getSearch(NormalRequest request) {
        return NetWorkManager.getRequest().getSearch(request);
    }

    /**
     * Attention and Comment keep their capitalised names on both sides of the forwarding.
     */
    @Override
    public Observable<Response<String>> Attention(String token, NormalRequest request) {
        return NetWorkManager.getRequest().Attention(token,request);
    }

    @Override
    public Observable<Response<CommentBean.DataBean>> Comment(String token, NormalRequest request) {
        return NetWorkManager.getRequest().Comment(token,request);
    }

    @Override
    public Observable<Response<List<SystemMessage.DataBean>>> getSysMessage(String token, NormalRequest request) {
        return NetWorkManager.getRequest().getSysMessage(token,request);
    }

    /**
     * The contract name LikeMaster maps to likeMaster.
     */
    @Override
    public Observable<Response<Integer>> LikeMaster(String token, NormalRequest request) {
        return NetWorkManager.getRequest().likeMaster(token,request);
    }

    /**
     * cancleOrdr maps to cancleOrder, and the result is the whole CancleBean rather than a nested
     * DataBean.
     */
    @Override
    public Observable<Response<CancleBean>> cancleOrdr(String token, NormalRequest request) {
        return NetWorkManager.getRequest().cancleOrder(token,request);
    }

    @Override
    public Observable<Response<String>> submitAdd(String token, NormalRequest request) {
        return NetWorkManager.getRequest().submitAdd(token,request);
    }

    /**
     * getKeFu, getBanner and getList send NormalRequest with no token.
     */
    @Override
    public Observable<Response<List<KeFuBean.DataBean>>> getKeFu(NormalRequest request) {
        return NetWorkManager.getRequest().getKeFu(request);
    }

    @Override
    public Observable<Response<List<BannerBean.DataBean>>> getBanner(NormalRequest request) {
        return NetWorkManager.getRequest().getBanner(request);
    }

    /**
     * Returns the same BannerBean list type as getBanner, but calls a separate request method.
     */
    @Override
    public Observable<Response<List<BannerBean.DataBean>>> getList(NormalRequest request) {
        return NetWorkManager.getRequest().getList(request);
    }
}
