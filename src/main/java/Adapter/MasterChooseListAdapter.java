/*
 * Lists experts on the choosing screen and lets the user pick one, tracking a single selected row.
 * A tap calls setDefSelect, which stores the row position and reports the expert's cost, name and
 * id back to the owning ChooseMasterActivity through changeMaster. It then redraws every row so
 * that only the chosen one shows the selected background.
 */
package Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melrevo.identify.Activity.ChooseMasterActivity;
import com.melrevo.identify.Bean.MasterListBean;
import com.melrevo.identify.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;
import java.util.List;

public class MasterChooseListAdapter extends RecyclerView.Adapter<MasterChooseListAdapter.SimpleAdapterViewHolder> {
    private List<MasterListBean.DataBean> list;
    /**
     * Selected row position; -1 means nothing has been chosen yet.
     */
    private int defItem = -1;
    private ChooseMasterActivity context;

    public void setData(List<MasterListBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();

    }

    /**
     * Leaves the list null. setData must be called before the adapter is attached, because
     * getItemCount reads the list without a null check.
     */
    public MasterChooseListAdapter(ChooseMasterActivity context) {
        this.context = context;
    }

    public MasterChooseListAdapter( List<MasterListBean.DataBean> list,ChooseMasterActivity context) {
        this.list = list;
        this.context = context;
    }

    /**
     * money is passed through undivided, in the same units as appraisalCost. Only the displayed
     * price is scaled.
     */
    public void setDefSelect(int position, BigDecimal money, String masterName, String masterId) {
        defItem = position;
        context.changeMaster(money, masterName, masterId);
        notifyDataSetChanged();
    }


    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choosemaster, parent, false);
        return new SimpleAdapterViewHolder(view, true);
    }

    @Override
    public void onBindViewHolder(final SimpleAdapterViewHolder holder, final int position) {
        final MasterListBean.DataBean bean = list.get(position);
        holder.tvName.setText(bean.realName);
        Glide.with(context).load(bean.headImg).into(holder.ivHeader);
        holder.tvDesc.setText(bean.slogan);
        // The cost is divided by 100 for display, so 1234 becomes 12.34 and shows as "¥12.34".
        // Dividing by 100 always gives an exact decimal, so divide cannot throw here.
        // toPlainString keeps the result out of exponent form.
        holder.tvPrice.setText("¥"+bean.appraisalCost.divide(BigDecimal.valueOf(100)).toPlainString());
        holder.tvType.setText(bean.goodFiled);

        holder.rlMain.setOnClickListener(view -> {
            setDefSelect(position, bean.appraisalCost, bean.realName, bean.id);
        });

        // While no row is selected, the background is left as inflated. Once a row is chosen,
        // every row is set explicitly so that recycled views do not keep the selected look.
        if (defItem != -1) {
            if (defItem == position) {
                holder.rlMain.setBackgroundResource(R.mipmap.ic_master_choosed);
            } else {
                holder.rlMain.setBackgroundResource(R.drawable.edittext_bg_white_5);
            }
        }

    }

    public static class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlMain;
        TextView tvType;
        TextView tvName;
        CircleImageView ivHeader;
        TextView tvDesc;
        TextView tvPrice;

        public SimpleAdapterViewHolder(View view, boolean isItem) {
            super(view);
            rlMain = view.findViewById(R.id.rlMain);
            tvType = view.findViewById(R.id.tvType);
            tvName = view.findViewById(R.id.tvName);
            ivHeader = view.findViewById(R.id.ivHeader);
            tvDesc = view.findViewById(R.id.tvDesc);
            tvPrice = view.findViewById(R.id.tvPrice);

            ivHeader = view.findViewById(R.id.ivAvatar);
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }


}
