/*
 * Lists courses with a title, a cover image, a lesson count, a tag and a price, and opens the
 * course detail screen when a row is tapped. Data comes either through the three-argument
 * constructor or later through setData, which refreshes the whole list.
 */
package Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melrevo.identify.Activity.CourseDetailsActivity;
import com.melrevo.identify.Bean.CourseListBean;
import com.melrevo.identify.R;

import java.math.BigDecimal;
import java.util.List;

public class CourseListAdapter extends RecyclerView.Adapter<CourseListAdapter.SimpleAdapterViewHolder> {
    private List<CourseListBean.DataBean> list;
    private Context context;
    private int largeCardHeight;
    private int smallCardHeight;
    private int courseType;

    /**
     * Leaves list null, so the list shows zero rows until setData is called.
     */
    public CourseListAdapter(Context context, int tye) {
        this.context = context;
        this.courseType = tye;

    }

    public CourseListAdapter(List<CourseListBean.DataBean> mData, Context context, int tye) {
        this.list = mData;
        this.context = context;
        this.courseType = tye;
    }

    /**
     * Swaps the list reference and rebinds every visible row. There is no item-level diffing.
     */
    public void setData(List<CourseListBean.DataBean> mData) {
        this.list = mData;
        notifyDataSetChanged();
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_course, parent, false);
        return new CourseListAdapter.SimpleAdapterViewHolder(view, true);

    }

    @Override
    public void onBindViewHolder(final SimpleAdapterViewHolder holder, int position) {
        CourseListBean.DataBean bean = list.get(position);
        holder.tvTitle.setText(bean.courseName);
        Glide.with(context).load(bean.courseImg).into(holder.ivHeader);
        // A null, empty or "0" seriesCount drops the lesson count, leaving only the purchased
        // marker when hasGot is 1. For example, seriesCount "12" with hasGot 1 shows the count
        // followed by the marker.
        if(bean.seriesCount==null || TextUtils.isEmpty(bean.seriesCount) || bean.seriesCount.equals("0")){
            if(bean.hasGot==1){
                holder.tvKeShi.setText("（已购买）");
            }else{
                holder.tvKeShi.setText("");
            }
        }else{
            if(bean.hasGot==1){
                holder.tvKeShi.setText("课时："+bean.seriesCount+"（已购买）");
            }else{
                holder.tvKeShi.setText("课时："+bean.seriesCount);
            }
        }
        if ((bean.courseTag == null || TextUtils.isEmpty(bean.courseTag))) {
            holder.tvType.setVisibility(View.GONE);
        } else {
            holder.tvType.setVisibility(View.VISIBLE);
            holder.tvType.setText(bean.courseTag);
        }
        // compareTo is used because BigDecimal.equals also compares scale, so 0 and 0.00 would
        // differ there. Both count as free here. courseCost must not be null.
        if (bean.courseCost.compareTo(BigDecimal.ZERO) == 0) {
            holder.tvPrice.setText("免费");
        } else {
            // Cost is stored in hundredths. For example, 1990 becomes 19.9 and is shown as
            // "¥19.9", since double-to-string drops trailing zeros.
            double price = Double.parseDouble(bean.courseCost + "") / 100.00;
            holder.tvPrice.setText("¥"+price);
        }

        // The listener is replaced on each bind, so a tap always opens the course currently bound
        // to this row.
        holder.llMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(CourseDetailsActivity.actionView(context, bean.courseId));
            }
        });

    }


    @Override
    public int getItemCount() {
        return list !=null ? list.size() : 0;
    }


    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle, tvType, tvKeShi, tvPrice;
        ImageView ivHeader;
        LinearLayout llMain;
        public SimpleAdapterViewHolder(View view, boolean isItem) {
            super(view);
            tvType = view.findViewById(R.id.tvType);
            tvKeShi = view.findViewById(R.id.tvKeShi);
            tvPrice = view.findViewById(R.id.tvPrice);
            tvType = view.findViewById(R.id.tvType);
            ivHeader = view.findViewById(R.id.ivHeader);
            tvTitle = view.findViewById(R.id.tvTitle);
            llMain = view.findViewById(R.id.llMain);
        }
    }
}
