/*
 * Shows comments in a RecyclerView as a commenter name followed by the comment text. The list
 * arrives through setData, which swaps it in and redraws all rows.
 */
package Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrevo.identify.Bean.MasterPostList;
import com.melrevo.identify.R;

import java.util.List;

public class MasterCommentAdapter extends RecyclerView.Adapter<MasterCommentAdapter.SimpleAdapterViewHolder> {
    private Context context;
    private List<MasterPostList.Comments> list;

    public MasterCommentAdapter(Context c) {
        this.context = c;
    }

    /**
     * Until this runs the list is null, and getItemCount reads it without a check. Data must be
     * set before the adapter is attached.
     */
    public void setData(List<MasterPostList.Comments> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false);

        return new SimpleAdapterViewHolder(view, true);
    }

    @Override
    public void onBindViewHolder(final SimpleAdapterViewHolder holder, final int position) {
        final MasterPostList.Comments bean = list.get(position);
        // A full-width colon is appended to the user name so the name reads as a label for the
        // text beside it.
        holder.tvName.setText(bean.userName+"：");
        holder.tvContent.setText(bean.context);



    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvContent;
        public SimpleAdapterViewHolder(View view, boolean isItem) {
            super(view);
            tvName = view.findViewById(R.id.tvName);
            tvContent = view.findViewById(R.id.tvContent);
        }
    }




}
