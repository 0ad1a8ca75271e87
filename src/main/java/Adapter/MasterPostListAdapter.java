/*
 * Binds a list of master posts to rows showing the poster's name, avatar, time, text, like state,
 * a nested comment list, and either a video cover or the first image. Row listeners open the video
 * player, enlarge the image, expand or collapse the comment list, open a share dialog that hands
 * off to ShareSDK's one-key share for WeChat chat or Moments, show the comment input, post a
 * comment and toggle a like. Comment and like calls go through Model with a "Bearer " token read
 * from SpUtil. A missing token opens LoginActivity instead. A successful comment broadcasts
 * fromComment within the app's own package.
 */
package Adapter;

import Http.ApiException;
import Http.ResponseTransformer;
import Http.SchedulerProvider;

import RequestBean.NormalRequest;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import block.Model;

import cn.jzvd.JzvdStd;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.melrevo.identify.Activity.LoginActivity;
import com.melrevo.identify.Activity.PlayVedioActivity;
import com.melrevo.identify.Bean.MasterPostList;
import com.melrevo.identify.R;
import com.melrevo.identify.Utils.CommonDialogUtils;
import com.melrevo.identify.Utils.SpUtil;
import com.melrevo.identify.Utils.Toasts;
import com.melrevo.identify.Utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MasterPostListAdapter extends RecyclerView.Adapter<MasterPostListAdapter.SimpleAdapterViewHolder> {

    private Context context;
    /**
     * getItemCount dereferences this list, so it must be set before the RecyclerView asks for a
     * count; the one-argument constructor leaves it null until setData is called.
     */
    private List<MasterPostList.DataBean> list;
    /**
     * Holds the most recently shown share dialog; the WeChat option listeners dismiss whatever
     * this field holds when they are clicked.
     */
    private AlertDialog mDialogSharePay;
    /**
     * Replaced on every bind; each row keeps its own comment adapter through rv1.setAdapter, so
     * this field only refers to the last bound one.
     */
    private MasterCommentAdapter adapter;
    private List<MasterPostList.Comments> comments = new ArrayList<>();
    private int size;

    /**
     * The list stays null here, so setData must run before the adapter is attached.
     */
    public MasterPostListAdapter(Context context) {
        this.context = context;
    }

    public MasterPostListAdapter(List<MasterPostList.DataBean> list, Context context) {
        this.list = list;
        // list.size() is called unguarded, so this constructor needs a non-null list.
        if (list.size() != 0) {
            size = 2;
        } else {
            size = 0;
        }
        this.context = context;
    }


    /**
     * Looks up every child view once, so binding only sets content; the attachToRoot argument is
     * not read.
     */
    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl1;
        RecyclerView rv1;
        JzvdStd jz_video;
        TextView tvName;
        ImageView ivContent;
        CircleImageView ivHeader;
        TextView tvContent;
        TextView tvTime;
        RelativeLayout rl5;
        ImageView iv8;
        RelativeLayout rl2;
        ImageView ivOpen;
        ImageView ivShare;
        ImageView ivComment;
        ImageView ivLike;
        TextView tvComment;
        EditText etComment;
        LinearLayout ll2;



        public SimpleAdapterViewHolder(View itemView, boolean attachToRoot) {
            super(itemView);
            iv8 = itemView.findViewById(R.id.iv8);
            rl5 = itemView.findViewById(R.id.rl5);
            ivLike = itemView.findViewById(R.id.ivLike);
            ivComment = itemView.findViewById(R.id.ivComment);
            ll2 = itemView.findViewById(R.id.ll2);
            tvComment = itemView.findViewById(R.id.tvComment);
            etComment = itemView.findViewById(R.id.etComment);
            ivShare = itemView.findViewById(R.id.ivShare);
            rl2 = itemView.findViewById(R.id.rl2);
            ivOpen = itemView.findViewById(R.id.ivOpen);
            rv1 = itemView.findViewById(R.id.rv1);
            rl1 = itemView.findViewById(R.id.rl1);
            jz_video = itemView.findViewById(R.id.jz_video);
            tvName = itemView.findViewById(R.id.tvName);
            ivContent = itemView.findViewById(R.id.ivContent);
            ivHeader = itemView.findViewById(R.id.ivHeader);
            tvContent = itemView.findViewById(R.id.tvContent);
            tvTime = itemView.findViewById(R.id.tvTime);
        }

    }

    @Override
    public MasterPostListAdapter.SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false gives the row the parent's layout params without attaching
        // it, since the RecyclerView attaches rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_masterpost, parent, false);
        SimpleAdapterViewHolder viewHolder = new SimpleAdapterViewHolder(view, true);
        return viewHolder;
    }

    /**
     * Does not notify the RecyclerView, so the caller must trigger a refresh after replacing the
     * list.
     */
    public void setData(List<MasterPostList.DataBean> list) {
        this.list = list;
    }

    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder holder, int position) {
        // Final so the click listeners can capture it; the like listener writes bean.isLike back,
        // which keeps the icon right when the row is rebound.
        final MasterPostList.DataBean bean = list.get(position);
        holder.tvName.setText(bean.nickName);
        // Only a value of 1 counts as liked; any other value shows the outline icon.
        if (bean.isLike == 1) {
            holder.ivLike.setImageResource(R.mipmap.ic_post_red);
        } else {
            holder.ivLike.setImageResource(R.mipmap.ic_post_like);
        }

        holder.rv1.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        if (bean.issueComments != null && bean.issueComments.size() > 0) {
            // The expand bar rl2 only appears with more than two comments: 3 comments show it, 2
            // or 1 hide it.
            if (bean.issueComments.size() <= 2) {
                holder.rl2.setVisibility(View.GONE);
            } else {
                holder.rl2.setVisibility(View.VISIBLE);
            }
            holder.rv1.setVisibility(View.VISIBLE);
            // Holders are reused, so each bind resets the list to the collapsed 50dp height and
            // the open icon; a recycled row expanded earlier would otherwise stay expanded. The
            // cast requires rv1's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.rv1.getLayoutParams();
            params.height = Utils.dip2px(context, 50.0F);
            holder.rv1.setLayoutParams(params);
            holder.ivOpen.setBackgroundResource(R.mipmap.ic_post_open);
            // The comment adapter gets the full comment list; the 50dp height is what limits how
            // much shows while collapsed.
            adapter = new MasterCommentAdapter(context);
            if (bean.issueComments.size() >= 2) {
                adapter.setData(bean.issueComments);
            } else {
                adapter.setData(bean.issueComments);
            }

            holder.rv1.setAdapter(adapter);
        } else {
            // Posts without comments hide both the list and its expand bar.
            holder.rv1.setVisibility(View.GONE);
            holder.rl2.setVisibility(View.GONE);
        }
        holder.tvTime.setText(bean.createTime);
        Glide.with(context).load(bean.headImg).into(holder.ivHeader);
        if (TextUtils.isEmpty(bean.contentDesc)) {
            holder.tvContent.setVisibility(View.GONE);
        } else {
            holder.tvContent.setText(bean.contentDesc);
            holder.tvContent.setVisibility(View.VISIBLE);
        }

        // The inline player's fullscreen button is always hidden, whatever media the post has.
        holder.jz_video.fullscreenButton.setVisibility(View.GONE);
        // A video takes precedence over images. With a videoUrl, only the cover rl5 is shown and
        // the inline player and the image stay hidden; a post with neither shows neither.
        if (!TextUtils.isEmpty(bean.videoUrl)) {
            holder.ivContent.setVisibility(View.GONE);
            holder.jz_video.setVisibility(View.GONE);
            holder.rl5.setVisibility(View.VISIBLE);
            // The cover image comes from videoholdUrl; tapping the cover opens PlayVedioActivity
            // with the video URL, cover and description.
            Glide.with(context).load(bean.videoholdUrl).into(holder.iv8);
            holder.rl5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(PlayVedioActivity.actionView(context, bean.videoUrl, bean.videoholdUrl, bean.contentDesc));
                }
            });
        } else if (bean.imgs != null && bean.imgs.size() > 0) {
            holder.ivContent.setVisibility(View.VISIBLE);
            holder.jz_video.setVisibility(View.GONE);
            holder.rl5.setVisibility(View.GONE);
            // Only the first image of a post is shown, however many it has.
            Glide.with(context).load(bean.imgs.get(0).url).into(holder.ivContent);
            holder.ivContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any query string is cut before enlarging, so "a.jpg?w=200" opens "a.jpg"; a
                    // URL without "?" is passed as is.
                    if (bean.imgs.get(0).url.contains("?")) {
                        CommonDialogUtils.showBigImage(context, bean.imgs.get(0).url.substring(0, bean.imgs.get(0).url.indexOf("?")));
                    } else {
                        CommonDialogUtils.showBigImage(context, bean.imgs.get(0).url);
                    }
                }
            });
        } else {
            holder.ivContent.setVisibility(View.GONE);
            holder.rl5.setVisibility(View.GONE);
        }


        // Installed again on every bind so it captures the current holder; the toggle state lives
        // in rv1's height, not in the bean.
        holder.rl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each row's own list height tells whether it is expanded.
                if (holder.rv1.getLayoutParams().height != RelativeLayout.LayoutParams.MATCH_PARENT) {
                    // Fresh LayoutParams carry no rules from the XML, so the BELOW rule added next
                    // is what places the full-height list under the comment input row ll2.
                    holder.rv1.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    holder.ivOpen.setBackgroundResource(R.mipmap.ic_post_close);  //展开
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.rv1.getLayoutParams();
                    params.addRule(RelativeLayout.BELOW, R.id.ll2);   //放到ll2下面

                } else {
                    // Collapsing only changes the height back to 50dp; the BELOW rule added on
                    // expand stays on the params.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.rv1.getLayoutParams();
                    params.height = Utils.dip2px(context, 50.0F);   //关闭
                    holder.rv1.setLayoutParams(params);
                    holder.ivOpen.setBackgroundResource(R.mipmap.ic_post_open);
                }
            }
        });


        holder.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog view is inflated on each tap, and the dialog is stored in
                // mDialogSharePay on show, before any option can be clicked.
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View v = inflater.inflate(R.layout.dialog_share_pay, null);
                TextView tvWeixin = v.findViewById(R.id.tv_weixin);
                TextView tvFriends = v.findViewById(R.id.tv_friends);
                tvWeixin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shareWeixin();
                        mDialogSharePay.dismiss();
                    }
                });
                tvFriends.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showWechatMoments();
                        mDialogSharePay.dismiss();
                    }
                });
                mDialogSharePay = new AlertDialog.Builder(context).setView(v).setCancelable(true).show();


            }
        });

        holder.ivComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the comment input row ll2; it starts in whatever state the layout or an
                // earlier bind left it.
                if (holder.ll2.getVisibility() != View.VISIBLE) {
                    holder.ll2.setVisibility(View.VISIBLE);
                } else {
                    holder.ll2.setVisibility(View.GONE);
                }


            }
        });


        //点击评论
        holder.tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text is checked before login, trimmed, so a whitespace-only comment is refused
                // and the login screen only opens once something was typed.
                if (TextUtils.isEmpty(holder.etComment.getText().toString().trim())) {
                    Toasts.show(context, "请输入您的评论");
                } else if (TextUtils.isEmpty(SpUtil.getInstance().getString("token"))) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    final NormalRequest request = new NormalRequest();
                    request.businessType = "3";
                    // Comments are keyed by the post's contentId, while likes use bean.id.
                    request.businessId = bean.contentId;
                    request.context = holder.etComment.getText().toString().trim();
                    // Only a non-null result counts as success; errors show a message only when
                    // they are ApiException, other failures show nothing.
                    Disposable disposable = new Model()
                            .Comment("Bearer " + SpUtil.getInstance().getString("token"), request)
                            .compose(ResponseTransformer.handleResult())
                            .compose(SchedulerProvider.getInstance().applySchedulers())
                            .subscribe(dataBean -> {
                                if (dataBean != null) {
                                    Toasts.show(context, "评论成功");
                                    holder.etComment.setText("");
                                    // setPackage limits the fromComment broadcast to receivers
                                    // inside this app.
                                    Intent intent = new Intent(fromComment);
                                    intent.setPackage(context.getPackageName());
                                    context.sendBroadcast(intent);
                                }
                            }, throwable -> {
                                if (throwable instanceof ApiException) {
                                    ApiException exception = (ApiException) throwable;
                                    Toasts.show(context, exception.getDisplayMessage());
                                }
                            });
                    CompositeDisposable compositeDisposable = new CompositeDisposable();
                    compositeDisposable.add(disposable);
                }
            }
        });

        //点赞
        holder.ivLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a stored token the tap only opens LoginActivity and sends no request.
                if (TextUtils.isEmpty(SpUtil.getInstance().getString("token"))) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    NormalRequest request = new NormalRequest();
                    request.id = bean.id;
                    Disposable disposable = new Model()
                            .LikeMaster("Bearer " + SpUtil.getInstance().getString("token"), request)
                            .compose(ResponseTransformer.handleResult())
                            .compose(SchedulerProvider.getInstance().applySchedulers())
                            .subscribe(integer -> {
                                if (bean.isLike == 1) {
                                    Toasts.show(context, "取消点赞");
                                    holder.ivLike.setImageResource(R.mipmap.ic_post_like);
                                    bean.isLike = 0;
                                } else {
                                    Toasts.show(context, "点赞成功");
                                    holder.ivLike.setImageResource(R.mipmap.ic_post_red);
                                    bean.isLike = 1;
                                }

                            }, throwable -> {
                                if (throwable instanceof ApiException) {
                                    ApiException exception = (ApiException) throwable;
                                    Toasts.show(context, exception.getDisplayMessage());
                                }
                            });
                    CompositeDisposable compositeDisposable = new CompositeDisposable();
                    compositeDisposable.add(disposable);
                }
            }
        });

    }


    /**
     * 展示到朋友圈
     */
    private void showWechatMoments() {
        // setPlatform to WechatMoments sends straight to Moments instead of showing a platform
        // chooser; the title, text, image and link are fixed, not taken from the post.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        //标题
        oks.setTitle("好名字");
        //内容
        oks.setText("经典取名案例");
        oks.setImageUrl("http://img.example/xnxh/qmw_icon.png");  //网络图片地址
        oks.setUrl("http://baidu.com");   //网友点进链接后，可以看到分享的详情

        oks.setPlatform(WechatMoments.NAME);
        // Each outcome (completed, failed, cancelled) shows its own short toast.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Toast.makeText(context, "取消分享", Toast.LENGTH_SHORT).show();
            }
        });
        oks.show(context);
    }

    /**
     * Same fixed content as showWechatMoments, but sent to a WeChat chat through Wechat.NAME.
     */
    private void shareWeixin() {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        //标题
        oks.setTitle("好名字");
        //内容
        oks.setText("经典取名案例");
        oks.setImageUrl("http://img.example/xnxh/qmw_icon.png");  //网络图片地址
        oks.setUrl("http://baidu.com");   //网友点进链接后，可以看到分享的详情

        oks.setPlatform(Wechat.NAME);
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Toast.makeText(context, "取消分享", Toast.LENGTH_SHORT).show();
            }
        });
        oks.show(context);
    }

    @Override
    public int getItemCount() {
        // Throws if list is still null, as after the one-argument constructor without setData.
        return list.size();
    }

    private void like(String id, int isLike) {
    }

    /**
     * Action of the broadcast sent after a successful comment; receivers must register this exact
     * string.
     */
    public static final String fromComment = "jason.broadcast.fromComment";
}
