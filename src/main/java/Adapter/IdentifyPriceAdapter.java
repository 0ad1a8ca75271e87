/*
 * Shows trend entries as RecyclerView rows, each with a name and a marker image, and highlights
 * the entry whose name matches the one given at construction. The list is kept as passed in and
 * read directly by position, so it must stay non-null while the adapter is attached.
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

public class IdentifyPriceAdapter extends RecyclerView.Adapter<IdentifyPriceAdapter.SimpleAdapterViewHolder> {
    private List<IdentifyDetailBean.DataBean.TrendsBean> list;
    private Context context;
    /**
     * Name of the entry to highlight. It is compared with each bean's name while binding, so it
     * must not be null.
     */
    private String name;

    public IdentifyPriceAdapter(String name,List<IdentifyDetailBean.DataBean.TrendsBean> list, Context c) {
        this.list = list;
        this.context = c;
        this.name=name;
    }


    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_iden_trend, parent, false);

        return new SimpleAdapterViewHolder(view, true);
    }

    @Override
    public void onBindViewHolder(final SimpleAdapterViewHolder holder, final int position) {

        final IdentifyDetailBean.DataBean.TrendsBean bean = list.get(position);
        holder.tvName.setText(bean.name);
        for (int j=0;j<list.size();j++){
            // A match gets the circle_yellow drawable and the accent text colour. Every other row
            // is set back to the plain circle and black text, because a recycled holder may still
            // show the highlighted look.
            if (name.equals(bean.name)){
                holder.ivCircle.setBackground(context.getResources().getDrawable(R.drawable.circle_yellow));
                holder.tvName.setTextColor(Color.parseColor("#EE8055"));
            }else {
                holder.ivCircle.setBackground(context.getResources().getDrawable(R.drawable.circle));
                holder.tvName.setTextColor(Color.parseColor("#000000"));
            }
        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }



    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private ImageView ivCircle;
        public SimpleAdapterViewHolder(View view, boolean isItem) {
            super(view);
            tvName = view.findViewById(R.id.tvName);
            ivCircle = view.findViewById(R.id.ivCircle);
        }
    }



}
