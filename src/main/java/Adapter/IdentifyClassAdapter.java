/*
 * Renders rank entries as a horizontal row of circles with labels, highlighting each entry whose
 * name equals the name given at construction. ChangeAdapter creates a new one per bind, passing
 * that row's rankName and the shared rank list.
 */
package Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrevo.identify.Bean.IdentifyDetailBean;
import com.melrevo.identify.R;

import java.util.List;

public class IdentifyClassAdapter extends RecyclerView.Adapter<IdentifyClassAdapter.SimpleAdapterViewHolder> {
    private List<IdentifyDetailBean.DataBean.RanksBean> list;
    private Context context;
    /**
     * Must be non-null, because onBindViewHolder calls equals on it for every row.
     */
    private String name;

    public IdentifyClassAdapter( String name,List<IdentifyDetailBean.DataBean.RanksBean> mData, Context context) {
        this.list = mData;
        this.context = context;
        this.name = name;
    }
    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_iden_class, parent, false);
        return new SimpleAdapterViewHolder(view, true);

    }

    @Override
    public void onBindViewHolder(final SimpleAdapterViewHolder holder, int position) {
        IdentifyDetailBean.DataBean.RanksBean bean = list.get(position);
        holder.tvName.setText(bean.name);
        for(int i=0; i<list.size(); i++){
            // A match gets the yellow circle and #EE8055 text, anything else the plain circle and
            // black text. Both branches set both properties, so a recycled row never keeps an old
            // highlight.
            if(name.equals(bean.name)){
                holder.ivCircle.setBackground(context.getResources().getDrawable(R.drawable.circle_yellow));
                holder.tvName.setTextColor(Color.parseColor("#EE8055"));
            }else{
                holder.ivCircle.setBackground(context.getResources().getDrawable(R.drawable.circle));
                holder.tvName.setTextColor(Color.parseColor("#000000"));
            }
        }


    }

    @Override
    public int getItemCount() {
        // Unlike the other adapters, there is no null check here, so mData must be a non-null
        // list.
        return list.size();
    }


    public static class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private ImageView ivCircle;

        public SimpleAdapterViewHolder(View view, boolean isItem) {
            super(view);
            tvName = view.findViewById(R.id.tvName);
            ivCircle = view.findViewById(R.id.ivCircle);

        }
    }
}
