/*
 * Binds a list of identification records to RecyclerView rows. Each row loads the record's image
 * with Glide and shows a fixed Chinese label for its numeric status. Tapping a row opens the
 * detail screen for that record's id. The list and context passed to the constructor are kept by
 * reference and read on every bind and count, so the rows follow whatever that shared list holds
 * when RecyclerView asks.
 */
package Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melrevo.identify.Activity.MyIdentifyDetailActivity;
import com.melrevo.identify.Bean.IdentifyListBean;
import com.melrevo.identify.R;

import java.util.List;

public class MyIdentifyListAdapter extends RecyclerView.Adapter<MyIdentifyListAdapter.SimpleAdapterViewHolder> {

    /**
     * Rows map one to one onto the entries of this list, in list order.
     */
    private List<IdentifyListBean.DataBean> list;
    private Context context;

    public MyIdentifyListAdapter(List<IdentifyListBean.DataBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The parent is passed so the row root gets its layout params, and attachToRoot is false
        // because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myidentify_mine, parent, false);

        // The holder constructor accepts this flag but never reads it.
        return new SimpleAdapterViewHolder(view, true);
    }

    @Override
    public void onBindViewHolder(final SimpleAdapterViewHolder holder, final int position) {

        IdentifyListBean.DataBean dataBean = list.get(position);
        Glide.with(context).load(dataBean.viewImg).into(holder.ivAvatar);

        // Each status code from -1 to 10 maps to one label; for example, status 1 shows "已回复"
        // (replied) and -1 shows "待支付" (awaiting payment). Any other value leaves the text as it
        // was.
        if (dataBean.status == -1) {
            holder.tvDesc.setText("待支付");
        } else if (dataBean.status == 0) {
            holder.tvDesc.setText("待回复");
        } else if (dataBean.status == 1) {
            holder.tvDesc.setText("已回复");
        } else if (dataBean.status == 2) {
            holder.tvDesc.setText("已查看");
        } else if (dataBean.status == 3) {
            holder.tvDesc.setText("未回复退款");
        } else if (dataBean.status == 4) {
            holder.tvDesc.setText("专家退回");
        } else if (dataBean.status == 5) {
            holder.tvDesc.setText("二次鉴定");
        } else if (dataBean.status == 6) {
            holder.tvDesc.setText("客服退款");
        } else if (dataBean.status == 7) {
            holder.tvDesc.setText("用户取消");
        } else if (dataBean.status == 8) {
            holder.tvDesc.setText("待补充资料");
        } else if (dataBean.status == 9) {
            holder.tvDesc.setText("已完成");
        } else if (dataBean.status == 10) {
            holder.tvDesc.setText("超时");
        }

        // dataBean is captured at bind time, so a tap opens the record that was bound to this
        // holder.
        holder.rlMain.setOnClickListener(v -> {
            context.startActivity(MyIdentifyDetailActivity.actionView(context, dataBean.id));
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's views once, when the row is inflated, so that each bind only writes to
     * cached references.
     */
    public static class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {

        ImageView ivAvatar;

        TextView tvDesc;

        TextView tvType;

        RelativeLayout rlMain;

        public SimpleAdapterViewHolder(View itemView, final boolean isHeaderOrFooter) {
            super(itemView);

            rlMain = itemView.findViewById(R.id.rlMain);
            ivAvatar = itemView.findViewById(R.id.ivAvatar);
            tvDesc = itemView.findViewById(R.id.tvDesc);
            tvType = itemView.findViewById(R.id.tvType);

        }
    }

}
