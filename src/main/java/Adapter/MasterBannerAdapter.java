/*
 * Shows banner images in a RecyclerView and, when a banner is tapped, opens the detail screen of
 * the expert it points to. The list is supplied once at construction and read directly, so it must
 * not be null.
 */
package Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melrevo.identify.Activity.MasterDetailsActivity;
import com.melrevo.identify.Bean.BannerBean;
import com.melrevo.identify.R;

import java.util.List;

public class MasterBannerAdapter extends RecyclerView.Adapter<MasterBannerAdapter.SimpleAdapterViewHolder> {
    private List<BannerBean.DataBean> list;
    private Context context;

    public MasterBannerAdapter(List<BannerBean.DataBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner, parent, false);
        return new SimpleAdapterViewHolder(view, true);
    }

    @Override
    public void onBindViewHolder(final SimpleAdapterViewHolder holder, int position) {
        final BannerBean.DataBean bean = list.get(position);
        Glide.with(context).load( bean.bannerImg).into(holder.ivAvatar);
        holder.ivAvatar.setOnClickListener(view -> {
            // TextUtils.isEmpty is true for both null and an empty string. A banner without an
            // expert id therefore ignores the tap instead of opening a detail screen with no id.
            if(!TextUtils.isEmpty(bean.expertId)){
                context.startActivity(MasterDetailsActivity.actionView(context,bean.expertId));
            }

        });


    }

    /**
     * Static, so holders keep no reference to the adapter. It only caches the one image view.
     */
    public static class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAvatar;


        public SimpleAdapterViewHolder(View view, boolean isItem) {
            super(view);
            ivAvatar = view.findViewById(R.id.ivAvatar);
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }


}
