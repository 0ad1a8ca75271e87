/*
 * Shows system notifications as a list. Each row has a title, a creation time and a Glide-loaded
 * image, and a footer label appears only under the final entry. Tapping a row starts
 * SystemMessageDetailActivity with the message's title, content and time as Intent extras under
 * the keys "title", "content" and "time", so those keys are what the detail screen must read. The
 * list is held by reference, and its size decides both the row count and which row is last.
 */
package Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melrevo.identify.Activity.SystemMessageDetailActivity;
import com.melrevo.identify.Bean.SystemMessage;
import com.melrevo.identify.R;

import java.util.List;

public class SysMessageListAdapter extends RecyclerView.Adapter<SysMessageListAdapter.SimpleAdapterViewHolder> {

    private List<SystemMessage.DataBean> list;
    private Context context;

    public SysMessageListAdapter(List<SystemMessage.DataBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);

        return new SimpleAdapterViewHolder(view, true);
    }

    @Override
    public void onBindViewHolder(final SimpleAdapterViewHolder holder, final int position) {

        SystemMessage.DataBean dataBean = list.get(position);
        holder.tvTitle.setText(dataBean.notTitle);
        holder.tvTime.setText(dataBean.createTime);
        Glide.with(context).load(dataBean.notImg).into(holder.ivBack);

        // Only the last position shows tvOver; with 5 messages, only position 4 does. The else
        // branch is needed because a recycled holder may still show the label from when it was the
        // last row.
        if (position == list.size() - 1) {
            holder.tvOver.setVisibility(View.VISIBLE);
        } else {
            holder.tvOver.setVisibility(View.GONE);
        }

        // dataBean is captured at bind time, so the extras come from the message bound to this
        // row.
        holder.llMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, SystemMessageDetailActivity.class);
                intent.putExtra("title", dataBean.notTitle);
                intent.putExtra("content", dataBean.notCont);
                intent.putExtra("time", dataBean.createTime);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {

        TextView tvOver;
        LinearLayout llMain;
        TextView tvTime;
        TextView tvTitle;
        ImageView ivBack;

        /**
         * The flag argument is accepted but not read; the constructor only resolves the five child
         * views once.
         */
        public SimpleAdapterViewHolder(View itemView, final boolean isHeaderOrFooter) {
            super(itemView);
            tvOver = itemView.findViewById(R.id.tvOver);
            llMain = itemView.findViewById(R.id.llMain);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            ivBack = itemView.findViewById(R.id.ivBack);

        }
    }

}
