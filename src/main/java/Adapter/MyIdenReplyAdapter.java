/*
 * Lists the replies on an identification detail. Each row labels itself as an expert reply or a
 * supplementary description by expType, shows the text, and shows a two-column image grid through
 * IdentifyImageAdapter when the entry has images.
 */
package Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrevo.identify.Bean.IdentifyDetailBean;
import com.melrevo.identify.R;

import java.util.List;

public class MyIdenReplyAdapter extends RecyclerView.Adapter<MyIdenReplyAdapter.SimpleAdapterViewHolder> {


    /**
     * Must be non-null, since getItemCount reads its size without a check.
     */
    private List<IdentifyDetailBean.ExpertsBean> list;
    private Context context;



    public MyIdenReplyAdapter(List<IdentifyDetailBean.ExpertsBean> list, Context context) {
        this.list = list;
        this.context = context;
    }
    
    /**
     * Notifies right away, so the whole list is rebound with the new entries.
     */
    public void setData(List<IdentifyDetailBean.ExpertsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
    

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView tvType;
        TextView tvContent;
        RecyclerView rvImg;


        public SimpleAdapterViewHolder(View itemView, boolean attachToRoot) {
            super(itemView);
            tvType = itemView.findViewById(R.id.tvType);
            tvContent = itemView.findViewById(R.id.tvContent);
            rvImg = itemView.findViewById(R.id.rvImg);

        }

    }

    @Override
    public MyIdenReplyAdapter.SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_idenreply, parent, false);
        SimpleAdapterViewHolder viewHolder = new SimpleAdapterViewHolder(view, true);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder holder, int position) {
        IdentifyDetailBean.ExpertsBean bean = list.get(position);
        // Only expType 1 gets the expert-reply label; any other value is labeled as a
        // supplementary description.
        if(bean.expType==1 ){
            holder.tvType.setText("专家回复：");
        }else{
            holder.tvType.setText("补充描述：");
        }
        holder.tvContent.setText(bean.description);
        // A null or empty image list hides the grid, which also clears a grid left on a recycled
        // row.
        if(bean.imgs==null || bean.imgs.size()==0){
            holder.rvImg.setVisibility(View.GONE);
        }else{
            // A new two-column grid manager and image adapter are built on each bind, both for the
            // current entry's images.
            holder.rvImg.setLayoutManager(new GridLayoutManager(context,2,RecyclerView.VERTICAL,false));
            holder.rvImg.setVisibility(View.VISIBLE);
            IdentifyImageAdapter adapter = new IdentifyImageAdapter(bean.imgs,context);
            holder.rvImg.setAdapter(adapter);
        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    
}
