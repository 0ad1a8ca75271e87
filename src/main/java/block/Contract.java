/*
 * Declares, in the nested Model interface, the network calls reached through this package, each
 * returning an RxJava Observable of a Response wrapper around the decoded payload. Many methods
 * take a String token as their first argument; the rest take only a request bean, a MyBody, a raw
 * okhttp3 RequestBody or plain ints. Model in the same package implements the interface by
 * forwarding each call to NetWorkManager. Callers that depend on Contract.Model rather than on
 * that class can swap in another implementation, such as a test stub, without other changes.
 */
package block;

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
 * Holder with no members of its own; it only namespaces the interface so that it is referred to as
 * Contract.Model.
 */
public class Contract {

     /**
      * Every method returns an Observable rather than a finished result, so the caller picks
      * threads and error handling when it subscribes.
      */
     public interface Model{

         /**
          * The Response here carries a plain String payload rather than a bean.
          */
         Observable<Response<String>> sendSms(YzmBean bean);

         /**
          * Both course-list calls take a MyBody and yield the same CourseListBean.DataBean list,
          * so one piece of handling code can consume either result.
          */
         Observable<Response<List<CourseListBean.DataBean>>> getCourseList(MyBody bean);
         Observable<Response<List<CourseListBean.DataBean>>> getMasterCourseList(MyBody bean);

         /**
          * Takes a token alongside DetailRequest, and that body carries its own userId field as
          * well.
          */
         Observable<Response<CourseDetailsBean.DataBean>> getCourseDetails(String token,DetailRequest detailRequest);

         /**
          * The two overloads differ only in the leading token; wxLogin's first String is named
          * code and sits in the same position.
          */
         Observable<Response<UserBean.DataBean>> yzmLogin(LoginRequest loginRequest);
         Observable<Response<UserBean.DataBean>> yzmLogin(String token,LoginRequest loginRequest);
         Observable<Response<UserBean.DataBean>> wxLogin(String code,LoginRequest loginRequest);

         Observable<Response<CreateOrderBean.DataBean>> createOrder(String token,CreateOrderRequest request);

         /**
          * Both payment calls share PayRequest and a token and differ only in their result bean;
          * createOrder above also needs a token.
          */
         Observable<Response<PayResult.DataBean>> toPay(String token,PayRequest request);
         Observable<Response<PayResultAli.DataBean>> toPayAli(String token,PayRequest request);

         /**
          * UserOut and cancleOrdr wrap the whole bean in Response, while most other methods wrap a
          * nested DataBean.
          */
         Observable<Response<UserOutBean>> UserOut(String token,NormalRequest request);

         /**
          * checkOrder and LikeMaster return a bare Integer payload.
          */
         Observable<Response<Integer>> checkOrder(String token,CheckOrderRequest request);

         Observable<Response<List<CourseListBean.DataBean>>> getUserCourseList(String token,UserCourseRequest request);

         /**
          * getIdentifyList and getMyIdentifyList share IdentifyListRequest, and only the latter
          * takes a token.
          */
         Observable<Response<List<IdentifyListBean.DataBean>>> getIdentifyList(IdentifyListRequest request);

         /**
          * Takes a plain int instead of a request body.
          */
         Observable<Response<List<MasterTypeBean.DataBean>>> getMasterType(int type);

         Observable<Response<IdentifyDetailBean.DataBean>> getIdentifyDetail(IdentifyDetailRequest request);

         Observable<Response<List<IdentifyTypeBean.DataBean>>> getIdentifyTypeList(MyBody bean);

         Observable<Response<List<MasterListBean.DataBean>>> getMasterList(MasterListRequest request);
         /**
          * Returns the same MasterListBean list as getMasterList, but takes both values as loose
          * ints.
          */
         Observable<Response<List<MasterListBean.DataBean>>> getMasterListByType(int type,int classfyId);
         /**
          * Takes paging values and an id as separate arguments instead of a MasterPostRequest.
          */
         Observable<Response<List<MasterListBean.DataBean>>> getRandomMaster(int current,int size, String id);

         Observable<Response<MasterDetailBean.DataBean>> getMasterDetail(MasterDetailRequest request);

         Observable<Response<List<MasterPostList.DataBean>>> getMasterPostList(MasterPostRequest request);
         /**
          * Returns MasterListBean items like the master-list calls, but requires a token.
          */
         Observable<Response<List<MasterListBean.DataBean>>> getAttentionList(String token,NormalRequest request);

         Observable<Response<SubmitBean.DataBean>> sumbitComment(String token,NormalRequest request);
         /**
          * Takes a prebuilt okhttp3 RequestBody, so the caller encodes the upload itself; the
          * payload comes back as a list of strings.
          */
         Observable<Response<List<String>>> sumbitImg(String token,RequestBody request);

         /**
          * submitOrder, submitAdd and Attention each return only a String payload.
          */
         Observable<Response<String>> submitOrder(String token,NormalRequest request);

         /**
          * Yields the same UserBean.DataBean type as the login calls.
          */
         Observable<Response<UserBean.DataBean>> getUserMessage(String token,NormalRequest request);
         Observable<Response<List<IdentifyListBean.DataBean>>> getMyIdentifyList(String token,IdentifyListRequest request);

         Observable<Response<IdentifyNumBean.DataBean>> getIdentifyNum(IdentifyListRequest request);

         Observable<Response<List<HomeLunBoBean.DataBean>>> getLunBoList(IdentifyListRequest request);

         Observable<Response<List<HotBean.DataBean>>> getHot(MyBody bean);

         Observable<Response<SearchBean.DataBean>> getSearch(NormalRequest request);

         Observable<Response<String>> Attention(String token,NormalRequest request);

         Observable<Response<CommentBean.DataBean>> Comment(String token,NormalRequest request);

         Observable<Response<List<SystemMessage.DataBean>>> getSysMessage(String token,NormalRequest request);

         Observable<Response<Integer>> LikeMaster(String token,NormalRequest request);

         //取消鉴定订单
         Observable<Response<CancleBean>> cancleOrdr(String token,NormalRequest request);

         Observable<Response<String>> submitAdd(String token,NormalRequest request);

         Observable<Response<List<KeFuBean.DataBean>>> getKeFu(NormalRequest request);

         /**
          * getKeFu, getBanner and getList take NormalRequest without a token; getBanner and
          * getList share the BannerBean result type.
          */
         Observable<Response<List<BannerBean.DataBean>>> getBanner(NormalRequest request);

         Observable<Response<List<BannerBean.DataBean>>> getList(NormalRequest request);
     }

}
