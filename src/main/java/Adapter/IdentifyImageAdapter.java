/*
 * Shows identification photos as thumbnails loaded with Glide, and tapping one opens an enlarged
 * view through CommonDialogUtils.showBigImage. The thumbnail uses the full URL, while the enlarged
 * view gets it with any query part removed.
 */
package Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melrevo.identify.Bean.IdentifyDetailBean;
import com.melrevo.identify.R;
import com.melrevo.identify.Utils.CommonDialogUtils;

import java.util.List;

public class IdentifyImageAdapter extends RecyclerView.Adapter<IdentifyImageAdapter.SimpleAdapterViewHolder> {
    private List<IdentifyDetailBean.DataBean.TsSysImgsBean> list;
    private final Context context;
    public IdentifyImageAdapter(List<IdentifyDetailBean.DataBean.TsSysImgsBean> mData, Context context) {
        this.list = mData;
        this.context = context;
    }
    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_identify_img, parent, false);
        return new SimpleAdapterViewHolder(view, true);

    }

    @Override
    public void onBindViewHolder(final SimpleAdapterViewHolder holder, int position) {
        IdentifyDetailBean.DataBean.TsSysImgsBean bean = list.get(position);
        Glide.with(context).load(bean.url).into(holder.ivIdentify);
        holder.ivIdentify.setOnClickListener(v -> {
            // Everything from the first "?" is cut off. For example, "a.jpg?w=100" becomes
            // "a.jpg". url must be non-null, since contains is called on it.
            if(bean.url.contains("?")){
                CommonDialogUtils.showBigImage(context,bean.url.substring(0, bean.url.indexOf("?")) );
            }else{
                CommonDialogUtils.showBigImage(context, bean.url);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows.
        return list!=null && !list.isEmpty() ? list.size() : 0;
    }

    public static class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIdentify;
        public SimpleAdapterViewHolder(View view, boolean isItem) {
            super(view);
            ivIdentify = view.findViewById(R.id.ivIdentify);

        }
    }
}
