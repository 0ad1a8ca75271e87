/*
 * Shows a list of search keys, one per row inflated from item_his. onBindViewHolder writes the key
 * into the row's text and makes the whole row (ll1) start SearchResultActivity with that key as
 * the "key" extra, using the Context given to the constructor. A null list counts as empty.
 */
package Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrevo.identify.Activity.SearchResultActivity;
import com.melrevo.identify.R;

import java.util.List;

/**
 * Search history keys. Tapping one opens the results screen for it.
 */
public class HistroyListAdapter extends RecyclerView.Adapter<HistroyListAdapter.SimpleAdapterViewHolder> {
    /**
     * Kept as the reference passed in, not copied; may be null, which getItemCount treats as zero
     * rows.
     */
    private List<String> list;
    /**
     * Used only to start the results screen when a row is tapped.
     */
    private Context context;

    public HistroyListAdapter(List<String> mData, Context context) {
        this.list = mData;
        this.context = context;
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_his, parent, false);
        return new SimpleAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SimpleAdapterViewHolder holder, int position) {
        // Captured by the click lambda at bind time, so a recycled row opens the key it is
        // currently showing.
        String key = list.get(position);
        holder.tvContent.setText(key);
        // The listener is set on the row container rather than the text, so a tap anywhere in the
        // row counts.
        holder.ll1.setOnClickListener(v -> {
            Intent intent = new Intent(context, SearchResultActivity.class);
            intent.putExtra("key", key);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView tvContent;
        LinearLayout ll1;

        public SimpleAdapterViewHolder(View view) {
            super(view);
            tvContent = view.findViewById(R.id.tvContent);
            ll1 = view.findViewById(R.id.ll1);
        }
    }
}
