/*
 * Shows a course's sub-courses as a single-choice list. One row is highlighted with an orange
 * title and a "chosen" icon; the others get black text and an "unselected" icon. With no selection
 * set, row 0 is highlighted. setDefSelect stores an index that then overrides that default and
 * redraws every row. Taps are not handled here: each row forwards its position and course bean to
 * the ViewClickListener given to setViewClickListener, which must be registered before any row is
 * tapped.
 */
package Adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrevo.identify.Activity.CourseDetailsActivity;
import com.melrevo.identify.Bean.CourseDetailsBean;
import com.melrevo.identify.R;

import java.util.List;

public class SubCourseListAdapter extends RecyclerView.Adapter<SubCourseListAdapter.SimpleAdapterViewHolder> {

    private List<CourseDetailsBean.DataBean.CoursesBean> list;
    private CourseDetailsActivity context;
    private int currentPosition = 0;
    /**
     * -1 means no explicit selection, so binding keeps the default highlight on position 0.
     */
    private int defItem = -1;

    private int smallCardHeight;
    private int largeCardHeight;

    public SubCourseListAdapter(List<CourseDetailsBean.DataBean.CoursesBean> list, CourseDetailsActivity context) {
        this.list = list;
        this.context = context;
    }

    public void setDefSelect(int defItem) {
        this.defItem = defItem;
        // Every row is rebound, since both the previously highlighted row and the newly chosen one
        // change their look.
        notifyDataSetChanged();
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subcourse, parent, false);

        return new SimpleAdapterViewHolder(view, true);
    }

    @Override
    public void onBindViewHolder(final SimpleAdapterViewHolder holder, final int position) {

        CourseDetailsBean.DataBean.CoursesBean bean = list.get(position);

        // The default highlight is applied first and then overridden below when defItem is set.
        // For example, with defItem 2, row 0 first turns orange and is reset to black, and row 2
        // becomes orange.
        if (position == 0) {
            holder.ivChoose.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.ic_sub_choose));
            holder.tvTitle.setTextColor(Color.parseColor("#EE8055"));
        } else {
            holder.ivChoose.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.ic_sub_un));
            holder.tvTitle.setTextColor(Color.parseColor("#000000"));
        }

        holder.tvTitle.setText(bean.courseName);
        // The position is fixed at bind time, and the bean is read from the list at that index
        // when the row is clicked.
        holder.llMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewClickListener.onViewClick(position, list.get(position));
            }
        });

        // The else branch repaints non-selected rows, including row 0, so only the stored index
        // stays orange.
        if (defItem != -1) {
            if (defItem == position) {
                holder.tvTitle.setTextColor(Color.parseColor("#EE8055"));
                holder.ivChoose.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.ic_sub_choose));
            } else {
                holder.tvTitle.setTextColor(Color.parseColor("#000000"));
                holder.ivChoose.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.ic_sub_un));
            }
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the row's views, found once per inflated row.
     */
    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        TextView tvTime;
        ImageView ivChoose;
        LinearLayout llMain;

        public SimpleAdapterViewHolder(View itemView, final boolean isHeaderOrFooter) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvTime = itemView.findViewById(R.id.tvTime);
            ivChoose = itemView.findViewById(R.id.ivChoose);
            llMain = itemView.findViewById(R.id.llMain);
        }
    }

    public void setViewClickListener(ViewClickListener viewClickListener) {
        this.mViewClickListener = viewClickListener;
    }

    /**
     * 自定义点击事件
     */
    private ViewClickListener mViewClickListener;

    /**
     * Receives the tapped index and the bean found at that index in the adapter's list.
     */
    public interface ViewClickListener {
        void onViewClick(int position, CourseDetailsBean.DataBean.CoursesBean coursesBean);
    }
}
