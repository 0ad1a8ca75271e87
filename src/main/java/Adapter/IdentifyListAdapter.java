/*
 * Binds identification list items through BaseQuickAdapter, whose convert call fills each row with
 * an image, a description and the expert's name. Tapping a row picks the detail screen at click
 * time. IdentifyDetailActivity opens when no token is stored or the item belongs to another user.
 * MyIdentifyDetailActivity opens when the item's userId matches the stored userId.
 */
package Adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrevo.identify.Activity.IdentifyDetailActivity;
import com.melrevo.identify.Activity.MyIdentifyDetailActivity;
import com.melrevo.identify.Bean.IdentifyListBean;
import com.melrevo.identify.R;
import com.melrevo.identify.Utils.SpUtil;

import java.util.List;

public class IdentifyListAdapter extends BaseQuickAdapter<IdentifyListBean.DataBean, BaseViewHolder> {

    /**
     * The layout resource id is supplied by the caller and handed straight to BaseQuickAdapter.
     */
    public IdentifyListAdapter(List<IdentifyListBean.DataBean> mData, int layout) {
        super(layout, mData);
    }

    @Override
    protected void convert(BaseViewHolder holder, IdentifyListBean.DataBean bean) {
        RelativeLayout rlMain = holder.itemView.findViewById(R.id.rlMain);
        ImageView ivAvatar = holder.itemView.findViewById(R.id.ivAvatar);
        TextView tvDesc = holder.itemView.findViewById(R.id.tvDesc);
        TextView tvType = holder.itemView.findViewById(R.id.tvType);
        TextView tvExpert = holder.itemView.findViewById(R.id.tvExpert);
        // The type label is hidden for every item.
        tvType.setVisibility(View.GONE);
        Glide.with(mContext).load(bean.viewImg).into(ivAvatar);
        // Age and name are joined by a space. A null field appears as the text "null" through
        // string concatenation.
        tvDesc.setText(bean.goodsAge + " " + bean.goodsName);
        tvExpert.setText("鉴定大师：" + bean.expertName);
        rlMain.setOnClickListener(v -> {
            // The token and userId are read when tapped, so logging in after the list was drawn
            // still changes which screen opens. When a token exists, bean.userId must be non-null,
            // since equals is called on it.
            if (TextUtils.isEmpty(SpUtil.getInstance().getString("token"))) {
                mContext.startActivity(IdentifyDetailActivity.actionView(mContext, bean.id));
            } else {
                if (bean.userId.equals(SpUtil.getInstance().getString("userId"))) {
                    mContext.startActivity(MyIdentifyDetailActivity.actionView(mContext, bean.id));
                } else {
                    mContext.startActivity(IdentifyDetailActivity.actionView(mContext, bean.id));
                }
            }
        });
    }
}
