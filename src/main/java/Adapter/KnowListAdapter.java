/*
 * Shows course cover images in a RecyclerView and opens the course detail screen for the course
 * that is tapped. The list starts null and arrives later through setData, which replaces it and
 * redraws every row. Until then the adapter reports zero items, so no row is bound against a
 * missing list.
 */
package Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melrevo.identify.Activity.CourseDetailsActivity;
import com.melrevo.identify.Bean.CourseListBean;
import com.melrevo.identify.R;

import java.util.List;

public class KnowListAdapter extends RecyclerView.Adapter<KnowListAdapter.SimpleAdapterViewHolder> {
    private Context context;
    private List<CourseListBean.DataBean> list;
    private int courseType;

    private int smallCardHeight;
    private int largeCardHeight;


    /**
     * Keeps the given list itself rather than a copy, then calls notifyDataSetChanged. Any later
     * change made to that list from outside needs another notify call before it appears.
     */
    public void setData(List<CourseListBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public KnowListAdapter(Context context, int courseType) {
        this.context = context;
        this.courseType = courseType;
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_know, parent, false);
        return new SimpleAdapterViewHolder(view, true);
    }

    @Override
    public void onBindViewHolder(final SimpleAdapterViewHolder holder, final int position) {

        final CourseListBean.DataBean bean = list.get(position);



        // Glide loads the cover into the header image using the adapter's context.
        Glide.with(context).load(bean.courseImg).into(holder.ivHeader);

        // The start icon and the cover both launch the same course detail screen for this row's
        // course id, so tapping either has the same effect.
        holder.ivStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(CourseDetailsActivity.actionView(context,bean.courseId));
            }
        });

        holder.ivHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(CourseDetailsActivity.actionView(context,bean.courseId));
            }
        });
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        ImageView ivHeader;
        ImageView ivStart;


        public SimpleAdapterViewHolder(View view, boolean isItem) {
            super(view);
            ivHeader = view.findViewById(R.id.ivHeader);
            ivStart = view.findViewById(R.id.ivStart);
        }
    }


    @Override
    public int getItemCount() {
        // Null-safe count: before setData is first called this returns 0.
        return list != null ? list.size() : 0;
    }
}
