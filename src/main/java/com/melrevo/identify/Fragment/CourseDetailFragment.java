/*
 * Shows one course inside a CourseDetailsActivity: title, sales count, expert, lesson description,
 * a lesson list and a buy button. The course arrives as a serialized bean in the arguments.
 * onResume looks up the views in initView, reads the bean back and binds it in initData, so
 * initView must run before initData, setVisiable or changePosition. Video playback, payment and
 * the bought or unbought look are handed to the activity through setUpVedio, changeVedio, showPay,
 * initiatePay, setNotBuyView and setHasBuy. currentPosition, the two expand flags and the adapter
 * are state shared by the binding code and the click listeners.
 */
package com.melrevo.identify.Fragment;

import Adapter.SubCourseListAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.melrevo.identify.Activity.CourseDetailsActivity;
import com.melrevo.identify.Activity.LoginActivity;
import com.melrevo.identify.Bean.CourseDetailsBean;
import com.melrevo.identify.Bean.MasterDetailBean;
import com.melrevo.identify.R;
import com.melrevo.identify.Utils.CommonDialogUtils;
import com.melrevo.identify.Utils.SpUtil;
import com.melrevo.identify.Utils.Toasts;
import com.melrevo.identify.base.BaseFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;
import java.util.ArrayList;

public class CourseDetailFragment extends BaseFragment {
    private TextView tvOpen;
    private TextView tvNumber;
    private TextView tvTitle;
    private TextView tvMasterName;
    private TextView tvDesc;
    private TextView tvDesc2;
    private TextView tvOpen2;
    private TextView tvList;
    private CourseDetailsActivity activity;
    private CircleImageView ivAvatar;
    private TextView tvBuy;
    /**
     * Index into bean.courses of the lesson whose description and video are shown. It changes only
     * when an owner taps a lesson, and as a field it survives resumes.
     */
    private int currentPosition = 0;
    private CourseDetailsBean.DataBean bean;
    private SubCourseListAdapter adapter;
    private RecyclerView rvCourseList;
    private View viewList;
    /**
     * Expand flags for tvDesc and tvDesc2: 0 means collapsed to one line, 1 means expanded. Each
     * click on the matching toggle flips it.
     */
    private int isOpen = 0;
    private int isOpen2 = 0;

    /**
     * The bean is stored under the "CourseDetail" key that onResume reads back, so the two keys
     * must match.
     */
    public static CourseDetailFragment newInstance(CourseDetailsBean.DataBean bean) {
        CourseDetailFragment fragment = new CourseDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("CourseDetail", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected int setContentView() {
        return R.layout.layout_coursedetail;
    }

    /**
     * Hides the buy button. tvBuy is assigned only in initView, so this must not be called before
     * the first onResume.
     */
    public void setVisiable() {
        tvBuy.setVisibility(View.GONE);
    }

    /**
     * Views are looked up and data rebound on every resume, so each return re-creates the adapter
     * and re-sets every listener. The lesson an owner chose (currentPosition) is set up again.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The host must be a CourseDetailsActivity, or this cast throws ClassCastException.
        activity = (CourseDetailsActivity) getActivity();
        initView();
        // getArguments() is non-null only when the fragment was built by newInstance. A null bean
        // leaves the freshly found views unbound.
        bean = (CourseDetailsBean.DataBean) getArguments().getSerializable("CourseDetail");
        if (bean == null) {
            return;
        }
        initData();
    }

    /**
     * When bean.courses has entries, the chosen lesson (index 0 until an owner picks another)
     * supplies the description and the video; a course
     * without any (null or empty) shows neither, and its lesson list stays empty.
     */
    private void initData() {
        tvTitle.setText(bean.courseName);
        if (!TextUtils.isEmpty(bean.expert)) {
            Gson gson = new Gson();
            // bean.expert holds the expert as a JSON string, which Gson parses into
            // MasterDetailBean.DataBean for avatar, name and introduction. Without it, only
            // bean.expertName is shown and the introduction row is hidden.
            MasterDetailBean.DataBean dataBean = gson.fromJson(bean.expert, MasterDetailBean.DataBean.class);
            Glide.with(activity).load(dataBean.headImg).into(ivAvatar);
            tvMasterName.setText(dataBean.realName);
            tvDesc2.setText(dataBean.introduction);
            tvDesc2.setVisibility(View.VISIBLE);
            tvOpen2.setVisibility(View.VISIBLE);
        } else {
            tvDesc2.setVisibility(View.GONE);
            tvOpen2.setVisibility(View.GONE);
            tvMasterName.setText(bean.expertName);
        }
        tvNumber.setText("销量：" + bean.studyCnt);
        boolean hasCourses = bean.courses != null && bean.courses.size() > 0;
        // Indexing is guarded by hasCourses; currentPosition must stay below courses.size().
        tvDesc.setText(hasCourses ? bean.courses.get(currentPosition).shortDesc : "");
        // Visibility follows the text actually set, so an empty or missing shortDesc hides both
        // the description and its expand toggle.
        if (TextUtils.isEmpty(tvDesc.getText())) {
            tvDesc.setVisibility(View.GONE);
            tvOpen.setVisibility(View.GONE);
        } else {
            tvDesc.setVisibility(View.VISIBLE);
            tvOpen.setVisibility(View.VISIBLE);
        }
        tvList.setVisibility(View.VISIBLE);
        viewList.setVisibility(View.VISIBLE);
        rvCourseList.setVisibility(View.VISIBLE);
        // hasGot == 0 marks a course the user has not obtained; any other value is treated as
        // owned.
        if (bean.hasGot == 0) {
            // compareTo is used instead of equals so that a zero of any scale, such as 0.00, still
            // counts as free and gets the 立即获取 label.
            if (bean.courseCost.compareTo(BigDecimal.ZERO) == 0) {
                tvBuy.setText("立即获取");
            } else {
                // The BigDecimal is turned into a String, parsed as a double and divided by 100,
                // so a courseCost of 1990 shows as 立即购买：¥19.9.
                tvBuy.setText("立即购买：¥" + Double.parseDouble("" + bean.courseCost) / 100);
            }
            // A non-owner always gets lesson 0, preferring courseUrlShorter and falling back to
            // courseUrl. With no lessons, no video is set.
            if (hasCourses && bean.courses.get(0).courseUrlShorter != null && !TextUtils.isEmpty(bean.courses.get(0).courseUrlShorter)) {
                activity.setUpVedio(bean.courses.get(0).courseUrlShorter);
            } else if (hasCourses) {
                activity.setUpVedio(bean.courses.get(0).courseUrl);
            }
            activity.setNotBuyView();
        } else {
            activity.setHasBuy();
            tvBuy.setVisibility(View.GONE);
            // An owner gets the chosen lesson with the opposite preference: courseUrl first, then
            // courseUrlShorter if it is empty.
            if (hasCourses && bean.courses.get(currentPosition).courseUrl != null && !TextUtils.isEmpty(bean.courses.get(currentPosition).courseUrl)) {
                activity.setUpVedio(bean.courses.get(currentPosition).courseUrl);
            } else if (hasCourses) {
                activity.setUpVedio(bean.courses.get(currentPosition).courseUrlShorter);
            }
        }
        rvCourseList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // With no lessons the adapter gets an empty list, so the RecyclerView still has an adapter
        // and shows no rows.
        adapter = new SubCourseListAdapter(hasCourses ? bean.courses : new ArrayList<>(), activity);
        rvCourseList.setAdapter(adapter);
        // currentPosition is passed again on each rebuild, so the new adapter starts from the
        // lesson chosen before the resume rather than lesson 0.
        adapter.setDefSelect(currentPosition);
        adapter.setViewClickListener(new SubCourseListAdapter.ViewClickListener() {
            @Override
            public void onViewClick(int position, CourseDetailsBean.DataBean.CoursesBean data) {
                // Non-owners cannot switch lessons. Tapping any row but the first shows a toast,
                // and tapping the first does nothing because initData already loaded lesson 0.
                if (bean.hasGot == 0) {
                    if (position != 0) {
                        Toasts.show(getContext(), "请购买后观看");
                    }
                    return;
                }
                // currentPosition is updated here so a later resume rebinds the same lesson.
                currentPosition = position;
                adapter.setDefSelect(position);
                tvDesc.setText(bean.courses.get(position).shortDesc);
                if (TextUtils.isEmpty(bean.courses.get(position).shortDesc)) {
                    tvDesc.setVisibility(View.GONE);
                    tvOpen.setVisibility(View.GONE);
                } else {
                    tvDesc.setVisibility(View.VISIBLE);
                    tvOpen.setVisibility(View.VISIBLE);
                }
                if (bean.hasGot == 0) {
                    if (data.courseUrlShorter != null && !TextUtils.isEmpty(data.courseUrlShorter)) {
                        activity.changeVedio(data.courseUrlShorter, data.courseImg);
                    } else {
                        activity.changeVedio(data.courseUrl, data.courseImg);
                    }
                } else {
                    // For an owned course, courseUrl is preferred over courseUrlShorter, as in
                    // initData. data.courseImg is passed along with the URL.
                    if (data.courseUrl != null && !TextUtils.isEmpty(data.courseUrl)) {
                        activity.changeVedio(data.courseUrl, data.courseImg);
                    } else {
                        activity.changeVedio(data.courseUrlShorter, data.courseImg);
                    }
                }
            }
        });
    }

    /**
     * Redraws every row of the lesson list. adapter stays null until initData has bound a bean.
     */
    public void changePosition(int position) {
        adapter.notifyDataSetChanged();
    }

    private void initView() {

        tvDesc2 = findViewById(R.id.tvDesc2);
        tvOpen2 = findViewById(R.id.tvOpen2);
        tvOpen = findViewById(R.id.tvOpen);
        ivAvatar = findViewById(R.id.ivAvatar);
        tvMasterName = findViewById(R.id.tvMasterName);
        viewList = findViewById(R.id.viewList);
        tvList = findViewById(R.id.tvList);
        rvCourseList = findViewById(R.id.rvCourseList);
        tvBuy = findViewById(R.id.tvBuy);
        tvDesc = findViewById(R.id.tvDesc);
        tvNumber = findViewById(R.id.tvNumber);
        tvTitle = findViewById(R.id.tvTitle);
        // Listeners are attached inside initView, so each resume replaces them with fresh ones
        // that read the current bean field.
        tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A course with no lessons and no course-level URL in either courseUrlShorter or
                // courseUrl has nothing to deliver. It gets a notice dialog instead of any
                // purchase flow, and that dialog's callbacks do nothing.
                if ((bean.courses == null || bean.courses.size() <= 0) && TextUtils.isEmpty(bean.courseUrlShorter) && TextUtils.isEmpty(bean.courseUrl)) {
                    CommonDialogUtils.showCommonDialog(activity, new CommonDialogUtils.OnDialogListener() {
                        @Override
                        public void clickPositive() {

                        }

                        @Override
                        public void clickFunction(int from) {

                        }

                        @Override
                        public void clickNegative() {

                        }
                    }, "课程订单资源不足", "您当前的课程订单资源不足，请联系软件内客服处理", "确定", "");
                } else {
                    // The button's own label picks the path. initData writes 立即获取 only for a zero
                    // cost, so a label without 获取 means a paid course and goes to
                    // activity.showPay(1). A free course needs a stored token, else the login
                    // screen opens. Changing either label's wording changes which branch runs.
                    if (!tvBuy.getText().toString().trim().contains("获取")) {
                        activity.showPay(1);
                    } else {
                        if (TextUtils.isEmpty(SpUtil.getInstance().getString("token"))) {
                            Intent intent = new Intent(activity, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            activity.initiatePay();
                        }
                    }
                }
            }
        });
        tvOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOpen == 0) {
                    // Expanded shows up to 100 lines and collapsed shows one; the same pattern
                    // drives tvDesc2 below.
                    tvDesc.setMaxLines(100);
                    tvOpen.setText("收起");
                    isOpen = 1;
                } else {
                    tvDesc.setMaxLines(1);
                    tvOpen.setText("展开");
                    isOpen = 0;
                }
            }
        });
        tvOpen2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOpen2 == 0) {
                    tvDesc2.setMaxLines(100);
                    tvOpen2.setText("收起");
                    isOpen2 = 1;
                } else {
                    tvDesc2.setMaxLines(1);
                    tvOpen2.setText("展开");
                    isOpen2 = 0;
                }
            }
        });
    }
}
