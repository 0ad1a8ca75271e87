/*
 * Shows master service types for ChooseTypeActivity as a single-choice list. Tapping a row calls
 * setDefSelect, which records the index, passes cost, type and title to the activity through
 * setType, and redraws all rows so only the chosen one gets the selected background and white
 * text. The first row always carries the hot badge. Prices are cost divided by 100, except type 3,
 * which shows a fixed label instead of a number.
 */
package Adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrevo.identify.Activity.ChooseTypeActivity;
import com.melrevo.identify.Bean.MasterTypeBean;
import com.melrevo.identify.R;

import java.math.BigDecimal;
import java.util.List;

/**
 * 大师清单适配器
 */
public class MasterTypeAdapter extends RecyclerView.Adapter<MasterTypeAdapter.SimpleAdapterViewHolder> {

    /**
     * Typed as ChooseTypeActivity rather than Context because setDefSelect calls its setType.
     */
    private ChooseTypeActivity context;
    private List<MasterTypeBean.DataBean> list;
    /**
     * -1 means nothing is selected yet; while it stays -1, rows keep the colors and background
     * from the layout.
     */
    private int defItem = -1;

    public MasterTypeAdapter(ChooseTypeActivity context) {
        this.context = context;
    }

    public void setData(List<MasterTypeBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Can also be called from outside to preselect a row. The activity's setType takes cost before
     * type. A full refresh is used so the previously chosen row loses its highlight.
     */
    public void setDefSelect(int type, BigDecimal cost, String title, int defItem) {
        this.defItem = defItem;
        context.setType(cost, type, title);
        notifyDataSetChanged();
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mastertype, parent, false);
        SimpleAdapterViewHolder viewHolder = new SimpleAdapterViewHolder(view, true);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder holder, int position) {
        MasterTypeBean.DataBean bean = list.get(position);
        // The captured position is valid because every data change goes through
        // notifyDataSetChanged, which rebinds all rows.
        holder.rlMain.setOnClickListener(view -> setDefSelect(bean.type, bean.cost, bean.title, position));
        if (position == 0) {
            holder.ivHot.setVisibility(View.VISIBLE);
        } else {
            holder.ivHot.setVisibility(View.GONE);
        }
        //随机的话，不需要展示数字价格
        if (bean.type == 3) {
            holder.tvPrice.setText("¥随机");
        } else {
            // cost is kept in hundredths of the displayed unit; BigDecimal division by 100 always
            // terminates, so 1990 shows "¥19.9" and 2000 shows "¥20".
            holder.tvPrice.setText("¥" + bean.cost.divide(BigDecimal.valueOf(100L)));
        }
        holder.tvDesc.setText(bean.describe);
        holder.tvName.setText(bean.title);
        // Once a choice exists every row gets explicit colors and a background, which also clears
        // a highlight left on a recycled row.
        if (defItem != -1) {
            if (defItem == position) {
                holder.tvPrice.setTextColor(Color.parseColor("#FFFFFF"));
                holder.tvName.setTextColor(Color.parseColor("#FFFFFF"));
                holder.tvDesc.setTextColor(Color.parseColor("#FFFFFF"));
                holder.rlMain.setBackgroundResource(R.mipmap.ic_master_selected);
            } else {
                holder.tvPrice.setTextColor(Color.parseColor("#333333"));
                holder.tvName.setTextColor(Color.parseColor("#333333"));
                holder.tvDesc.setTextColor(Color.parseColor("#333333"));
                holder.rlMain.setBackgroundResource(R.mipmap.ic_master_unselect);
            }

        }
    }

    @Override
    public int getItemCount() {
        // A list not yet set shows no rows.
        return list != null ? list.size() : 0;
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    public static class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        ImageView ivHot;
        RelativeLayout rlMain;
        TextView tvName;
        TextView tvDesc;
        TextView tvPrice;

        public SimpleAdapterViewHolder(View itemView, boolean attachToRoot) {
            super(itemView);
            ivHot = itemView.findViewById(R.id.ivHot);
            rlMain = itemView.findViewById(R.id.rlMain);
            tvName = itemView.findViewById(R.id.tvName);
            tvDesc = itemView.findViewById(R.id.tvDesc);
            tvPrice = itemView.findViewById(R.id.tvPrice);
        }
    }
}
