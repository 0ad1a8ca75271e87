/*
 * Shows hot search keywords. Tapping one appends it to a comma-joined search history stored in
 * SpUtil under "searchHis", then opens SearchResultActivity with the keyword as the "key" extra.
 * The history write happens before the new screen starts.
 */
package Adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrevo.identify.Activity.SearchActivity;
import com.melrevo.identify.Activity.SearchResultActivity;
import com.melrevo.identify.Bean.HotBean;
import com.melrevo.identify.R;
import com.melrevo.identify.Utils.SpUtil;

import java.util.List;

public class HotListAdapter extends RecyclerView.Adapter<HotListAdapter.SimpleAdapterViewHolder> {
    private List<HotBean.DataBean> list;
    /**
     * Typed as SearchActivity, so only that activity can host this adapter. Both the Intent and
     * startActivity use it.
     */
    private SearchActivity context;
    private int largeCardHeight;
    private int smallCardHeight;


    public HotListAdapter(List<HotBean.DataBean> mData, SearchActivity context) {
        this.list = mData;
        this.context = context;

    }

    public void setData(List<HotBean.DataBean> mData) {
        this.list = mData;
        notifyDataSetChanged();
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot, parent, false);
        return new SimpleAdapterViewHolder(view, true);
    }

    @Override
    public void onBindViewHolder(final SimpleAdapterViewHolder holder, int position) {
        HotBean.DataBean bean = list.get(position);
        holder.tvTitle.setText(bean.key);
        holder.ll1.setOnClickListener(v -> {
            Intent intent = new Intent(context, SearchResultActivity.class);
            intent.putExtra("key", bean.key);
            // The first keyword is stored bare and later ones are appended after a comma. For
            // example, "a" then "b" gives "a,b". A keyword tapped twice is appended twice.
            if(SpUtil.getInstance().getString("searchHis")==null ||
                    TextUtils.isEmpty(SpUtil.getInstance().getString("searchHis"))){
                SpUtil.getInstance().putString("searchHis", bean.key);
            }else{
                SpUtil.getInstance().putString("searchHis",  SpUtil.getInstance().getString("searchHis")+ "," + bean.key);
            }
            context.startActivity(intent);
        });
    }


    @Override
    public int getItemCount() {
        return list !=null ? list.size() : 0;
    }


    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        LinearLayout ll1;
        public SimpleAdapterViewHolder(View view, boolean isItem) {
            super(view);
            // The title field is bound to the view with id tvContent.
            tvTitle = view.findViewById(R.id.tvContent);
            ll1 = view.findViewById(R.id.ll1);
        }
    }
}
