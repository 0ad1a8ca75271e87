/*
 * Lists followed masters, showing each one's name and avatar. Tapping a row opens
 * MasterDetailsActivity for that master's id. Tapping the follow button, when its label contains
 * "取消", sends an unfollow request through Model.Attention and removes the row at once, without
 * waiting for the server's answer. The request's outcome only shows a toast: the success text
 * depends on the type argument, and an ApiException shows its display message.
 */
package Adapter;

import Http.ApiException;
import Http.ResponseTransformer;
import Http.SchedulerProvider;

import RequestBean.NormalRequest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import block.Model;

import com.bumptech.glide.Glide;
import com.melrevo.identify.Activity.MasterDetailsActivity;
import com.melrevo.identify.Bean.MasterListBean;
import com.melrevo.identify.R;
import com.melrevo.identify.Utils.SpUtil;
import com.melrevo.identify.Utils.Toasts;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class myAttentionAdapter extends RecyclerView.Adapter<myAttentionAdapter.SimpleAdapterViewHolder> {

    private List<MasterListBean.DataBean> list;
    private Context context;

    private int smallCardHeight;
    private int largeCardHeight;

    public myAttentionAdapter(List<MasterListBean.DataBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * Stores the given list by reference and redraws every row from it.
     */
    public void setData(List<MasterListBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attention, parent, false);

        return new SimpleAdapterViewHolder(view, true);
    }

    @Override
    public void onBindViewHolder(final SimpleAdapterViewHolder holder, final int position) {

        MasterListBean.DataBean dataBean = list.get(position);
        holder.tvName.setText(dataBean.realName);

        holder.tvAttention.setOnClickListener(v -> {
            // The button acts only when its trimmed label contains "取消"; with any other label the
            // tap does nothing.
            if (holder.tvAttention.getText().toString().trim().contains("取消")) {
                // Type 2 selects the unfollow success text, and the request goes out before the
                // row is removed locally.
                AtteintionMaster(2, dataBean.id);
                // The entry is removed first, then RecyclerView is told of the removal and asked
                // to rebind the rows from position onward, so their captured positions are
                // renewed. For example, removing index 1 of 4 leaves 3 entries, and the old
                // entries 2 and 3 rebind as 1 and 2.
                list.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, getItemCount());
            }

        });

        Glide.with(context).load(dataBean.headImg).into(holder.ivHeader);
        holder.llMain.setOnClickListener(v -> {
            context.startActivity(MasterDetailsActivity.actionView(context, dataBean.id));
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so setData(null) shows an empty list.
        return list != null ? list.size() : 0;
    }

    /**
     * Only the master id goes into the request body; type is used just to choose the success
     * toast.
     */
    private void AtteintionMaster(int type, String id) {

        NormalRequest request = new NormalRequest();
        request.id = id;


        // The token saved under "token" is sent with a "Bearer " prefix, and the result passes
        // through ResponseTransformer.handleResult and the shared schedulers before the subscriber
        // runs.
        Disposable disposable = (new Model()).Attention("Bearer " + SpUtil.getInstance().getString("token"), request)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) throws Exception {

                        if (type == 1) {
                            Toasts.show(context, "关注成功！");
                        } else {
                            Toasts.show(context, "取消关注成功！");
                        }

                    }
                }, e -> {
                    // Errors other than ApiException show no message.
                    if (e instanceof ApiException) {
                        ApiException exception = (ApiException) e;
                        Toasts.show(context, exception.getDisplayMessage());
                    }
                });

        CompositeDisposable compositeDisposable = new CompositeDisposable();
        compositeDisposable.add(disposable);


    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {

        TextView tvAttention;
        LinearLayout llMain;
        TextView tvName;
        ImageView ivHeader;

        public SimpleAdapterViewHolder(View itemView, final boolean isHeaderOrFooter) {
            super(itemView);
            tvAttention = itemView.findViewById(R.id.tvAttention);
            llMain = itemView.findViewById(R.id.llMain);
            tvName = itemView.findViewById(R.id.tvName);
            // The header image field is bound to the view with id ivAvatar.
            ivHeader = itemView.findViewById(R.id.ivAvatar);

        }
    }

}
