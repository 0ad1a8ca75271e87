/*
 * Shows the expert ranking list. Each row has the expert's photo, name, slogan, specialty, last
 * week's appraisal count, average time, and picture and video prices. Tapping the row opens the
 * expert's detail screen. Tapping the identify button sends a user with no stored token to login,
 * and otherwise opens the category choice screen with this expert's details as Intent extras. The
 * list is given at construction and must not be null.
 */
package Adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melrevo.identify.Activity.ChooseTypeFromMasterActivity;
import com.melrevo.identify.Activity.LoginActivity;
import com.melrevo.identify.Activity.MasterDetailsActivity;
import com.melrevo.identify.Bean.MasterListBean;
import com.melrevo.identify.R;
import com.melrevo.identify.Utils.SpUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;
import java.util.List;

public class MasterListAdapter extends RecyclerView.Adapter<MasterListAdapter.SimpleAdapterViewHolder> {
    private List<MasterListBean.DataBean> list;
    private Context context;

    public MasterListAdapter(List<MasterListBean.DataBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_master, parent, false);
        return new SimpleAdapterViewHolder(view, true);
    }

    @Override
    public void onBindViewHolder(final SimpleAdapterViewHolder holder, final int position) {
        final MasterListBean.DataBean bean = list.get(position);
        holder.tvName.setText(bean.realName);
        Glide.with(context).load(bean.headImg).into(holder.ivHeader);
        holder.tvDesc.setText(bean.slogan);
        holder.tvLastWeekNumber.setText("上周鉴赏：" + bean.taskCnt + "次");
        holder.tvAvrTime.setText("平均用时：" + bean.avgTime + "分钟");
        // Both prices are stored at 100 times the shown value, so 1500 shows as "¥15". The picture
        // price uses toPlainString, while the video price uses the default BigDecimal text.
        holder.tvPictureIde.setText("图片鉴赏：¥" + bean.appraisalCost.divide(BigDecimal.valueOf(100)).toPlainString());
        holder.tvVedioIde.setText("¥" + bean.videoCost.divide(BigDecimal.valueOf(100)));
        // Only the first three rows get a rank badge, with position 0 reading "NO1". The else
        // branch hides the badge again because a recycled holder may still have it visible.
        if (position < 3) {
            holder.tvIcon.setText("NO" + (position + 1));
            holder.tvIcon.setVisibility(View.VISIBLE);
        } else {
            holder.tvIcon.setVisibility(View.GONE);
        }
        holder.tvType.setText(bean.goodFiled);
        holder.rl1.setOnClickListener(view -> {
            context.startActivity(MasterDetailsActivity.actionView(context, bean.id));
        });
        holder.tvIdentify.setOnClickListener(view -> {
            // A missing or empty stored token is treated as not logged in, since isEmpty covers
            // both null and an empty string.
            if (TextUtils.isEmpty(SpUtil.getInstance().getString("token"))) {
                context.startActivity(new Intent(context, LoginActivity.class));
            } else {
                Intent intent = new Intent(context, ChooseTypeFromMasterActivity.class);
                intent.putExtra("classfyId", bean.classfyId);
                intent.putExtra("realName", bean.realName);
                intent.putExtra("headImg", bean.headImg);
                intent.putExtra("type", bean.goodFiled);
                // The price extra is the raw appraisalCost as text, not the divided display value,
                // so 1500 is sent as "1500".
                intent.putExtra("price", "" + bean.appraisalCost);
                intent.putExtra("id", bean.id);
                context.startActivity(intent);
            }
        });

    }

    /**
     * Static holder that caches every view the row uses, each looked up once per inflated row. The
     * picture price field is found under R.id.tvPrice, and the last-week and time fields under
     * tvLastWeek and tvTime.
     */
    public static class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl1;
        TextView tvType;
        TextView tvIdentify;
        TextView tvIcon;
        TextView tvName;
        CircleImageView ivHeader;
        TextView tvDesc;
        TextView tvDetails;
        TextView tvLastWeekNumber;
        TextView tvAvrTime;
        TextView tvPictureIde;
        TextView tvVedioIde;

        public SimpleAdapterViewHolder(View view, boolean isItem) {
            super(view);
            rl1 = view.findViewById(R.id.rl1);
            tvType = view.findViewById(R.id.tvType);
            tvIdentify = view.findViewById(R.id.tvIdentify);
            tvIcon = view.findViewById(R.id.tvIcon);
            tvName = view.findViewById(R.id.tvName);
            ivHeader = view.findViewById(R.id.ivHeader);
            tvDesc = view.findViewById(R.id.tvDesc);
            tvDetails = view.findViewById(R.id.tvDetails);
            tvLastWeekNumber = view.findViewById(R.id.tvLastWeek);
            tvAvrTime = view.findViewById(R.id.tvTime);
            tvPictureIde = view.findViewById(R.id.tvPrice);
            tvVedioIde = view.findViewById(R.id.tvVedioIde);
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }


}
