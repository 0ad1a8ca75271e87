/*
 * Renders a list of expert reply records, one row per DetailsBean, each with a reply time, an
 * expert name and optional sections for a text reply, a voice reply, goods age, goods name, a rank
 * strip and a price trend strip. A row whose modiFlag is empty decides every section from the
 * bean's own fields and its replyType. A row with a comma-separated modiFlag updates only the
 * sections named in it. The rank and trend strips are nested horizontal lists built from the
 * shared listRank and listPrice, each given the row's own rankName or trendName. Each view holder
 * owns a MediaPlayer that is replaced on every bind that sets up a voice URL.
 */
package Adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrevo.identify.Bean.IdentifyDetailBean;
import com.melrevo.identify.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChangeAdapter extends RecyclerView.Adapter<ChangeAdapter.SimpleAdapterViewHolder> {
    private Context context;
    /**
     * Held by reference, not copied. getItemCount treats null as zero rows, so onBindViewHolder
     * never runs on a null list.
     */
    List<IdentifyDetailBean.DataBean.DetailsBean> list;
    /**
     * These two lists are the same for every row. Only the selected name passed alongside them
     * differs from row to row.
     */
    List<IdentifyDetailBean.DataBean.RanksBean> listRank;
    List<IdentifyDetailBean.DataBean.TrendsBean> listPrice;
    /**
     * Reassigned on every bind, so it holds the flags of the most recently bound row only. It is
     * never read outside that bind.
     */
    List<String> modiFlags = new ArrayList<>();
    public ChangeAdapter(Context context, List<IdentifyDetailBean.DataBean.DetailsBean> list, List<IdentifyDetailBean.DataBean.RanksBean> listRank, List<IdentifyDetailBean.DataBean.TrendsBean> listPrice) {
        this.context = context;
        this.list = list;
        this.listRank = listRank;
        this.listPrice = listPrice;
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_changemessage, parent, false);
        return new SimpleAdapterViewHolder(view, true);

    }

    @Override
    public void onBindViewHolder(final SimpleAdapterViewHolder holder, int position) {
        IdentifyDetailBean.DataBean.DetailsBean bean = list.get(position);
        // For example, "replyText,goodsAge" becomes ["replyText", "goodsAge"]. Arrays.asList
        // returns a fixed-size view, which is fine here because the list is only read.
        modiFlags = TextUtils.isEmpty(bean.modiFlag) ? new ArrayList<String>() : Arrays.asList(bean.modiFlag.split(","));
        holder.tvTime1.setText("修改鉴定时间：" + bean.replyTime);
        holder.tvMaster.setText(bean.expertName);
        // The listener reads holder.mediaPlayer when clicked, not when bound, so it drives
        // whichever player the latest bind of this holder installed. The label alternates between
        // a pause prompt and a play prompt.
        holder.tvVoice.setOnClickListener(v->{
            if(holder.mediaPlayer.isPlaying() == false){
                holder.tvVoice.setText("点击暂停");
                holder.mediaPlayer.start();
            }else if(holder.mediaPlayer.isPlaying()){
                holder.tvVoice.setText("点击播放回复音频");
                holder.mediaPlayer.pause();
            }
        });
        if(TextUtils.isEmpty(bean.modiFlag)){
            // The text section shows only when replyText is non-empty and replyType is 0. With
            // replyType 1, the text is hidden even if present.
            if(bean.replyText!=null && !TextUtils.isEmpty(bean.replyText)){
                if(bean.replyType == 0){
                    holder.llReply.setVisibility(View.VISIBLE);
                }else{
                    holder.llReply.setVisibility(View.GONE);
                }
            }else{
                holder.llReply.setVisibility(View.GONE);
            }
            if(bean.goodsAge==null | TextUtils.isEmpty(bean.goodsAge)){
                holder.llTime.setVisibility(View.GONE);
            }else{
                holder.llTime.setVisibility(View.VISIBLE);
            }

            // Voice is shown only when voiceUrl is non-empty and replyType is 1. The section
            // becomes visible from onPrepared, not here.
            if(bean.voiceUrl!=null && !TextUtils.isEmpty(bean.voiceUrl)){
                if(bean.replyType == 1){
                    // Each row keeps its own player; the one a recycled row held is released.
                    if (holder.mediaPlayer != null) holder.mediaPlayer.release();
                    holder.mediaPlayer = new MediaPlayer();
                    try {
                        holder.mediaPlayer.setDataSource(bean.voiceUrl);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        // prepareAsync returns at once. The prepared event arrives later through
                        // the main thread's looper, so registering the listener right after the
                        // call still catches it.
                        holder.mediaPlayer.prepareAsync();
                        holder.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                holder.llVoice.setVisibility(View.VISIBLE);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // After completion, start() in the toggle replays from the beginning, which is
                    // why the label switches to a replay prompt.
                    holder.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            Log.d("tag", "播放完毕");
                            holder.tvVoice.setText("重播");
                        }
                    });
                }else{
                    holder.llVoice.setVisibility(View.GONE);
                }
            }else{
                holder.llVoice.setVisibility(View.GONE);
            }
              // Text and age are written even when their sections were hidden above, so the views
              // never show stale text from a recycled row.
              holder.tvReply.setText(bean.replyText);
              holder.tvTime.setText(bean.goodsAge);
            if(TextUtils.isEmpty(bean.goodsName)){
                holder.llName.setVisibility(View.GONE);
            }else{
                holder.tvType.setText(bean.goodsName);
                holder.llName.setVisibility(View.VISIBLE);
            }
            if(bean.trendName!= null && !TextUtils.isEmpty(bean.trendName)){
                holder.tvPrice.setVisibility(View.VISIBLE);
                holder.rvPrice.setVisibility(View.VISIBLE);
            }else{
                holder.tvPrice.setVisibility(View.GONE);
                holder.rvPrice.setVisibility(View.GONE);
            }

            if(bean.rankName!=null && !TextUtils.isEmpty(bean.rankName)){
                holder.tvClass.setVisibility(View.VISIBLE);
                holder.rvClass.setVisibility(View.VISIBLE);
            }else{
                holder.tvClass.setVisibility(View.GONE);
                holder.rvClass.setVisibility(View.GONE);
            }

            // Both nested adapters are rebuilt on every bind, even when their strips are hidden.
            // IdentifyClassAdapter calls equals on the name it receives, so an empty list is
            // needed when rankName is null.
            holder.rvClass.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            holder.rvClass.setAdapter(new IdentifyClassAdapter(bean.rankName, listRank, context));
            holder.rvPrice.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            holder.rvPrice.setAdapter(new IdentifyPriceAdapter(bean.trendName, listPrice, context));
        }else{
          // Only sections whose names appear in modiFlags are touched. Any other section keeps
          // whatever visibility the recycled view last had, and unknown flag names are ignored.
          // For example, "goodsName,rank" updates just the name section and the rank strip.
          holder.llMain.setVisibility(View.VISIBLE);
          for(int i=0; i<modiFlags.size(); i++){
              if(modiFlags.get(i).equals("replyText")){
                  if(!TextUtils.isEmpty(bean.replyText)){
                      holder.llReply.setVisibility(View.VISIBLE);
                      holder.tvReply.setText(bean.replyText);
                  }else{
                      holder.llReply.setVisibility(View.GONE);
                  }
              }else if(modiFlags.get(i).equals("voiceUrl")){
                  if(!TextUtils.isEmpty(bean.voiceUrl)){
                      // As on the replyType path the voice section shows once prepared, here
                      // without a replyType check.
                      holder.llVoice.setVisibility(View.GONE);
                      if (holder.mediaPlayer != null) holder.mediaPlayer.release();
                      holder.mediaPlayer = new MediaPlayer();
                      try {
                          holder.mediaPlayer.setDataSource(bean.voiceUrl);
                      } catch (IOException e) {
                          e.printStackTrace();
                      }
                      // If setDataSource failed, prepareAsync throws IllegalStateException.
                      try {
                          holder.mediaPlayer.prepareAsync();
                          holder.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                              @Override
                              public void onPrepared(MediaPlayer mp) {
                                  holder.llVoice.setVisibility(View.VISIBLE);
                              }
                          });
                      } catch (Exception e) {
                          e.printStackTrace();
                      }

                      holder.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                          @Override
                          public void onCompletion(MediaPlayer mp) {
                              Log.d("tag", "播放完毕");
                              holder.tvVoice.setText("重播");
                          }
                      });
                  }else{
                      holder.llVoice.setVisibility(View.GONE);
                  }
              }else if(modiFlags.get(i).equals("goodsAge")){
                  if(!TextUtils.isEmpty(bean.goodsAge)){
                      holder.llTime.setVisibility(View.VISIBLE);
                      holder.tvTime.setText(bean.goodsAge);
                  }else{
                      holder.llTime.setVisibility(View.GONE);
                  }
              }else if(modiFlags.get(i).equals("goodsName")){
                  if(!TextUtils.isEmpty(bean.goodsName)){
                      holder.llName.setVisibility(View.VISIBLE);
                      holder.tvType.setText(bean.goodsName);
                  }else{
                      holder.llName.setVisibility(View.GONE);
                  }
              }else if(modiFlags.get(i).equals("rank")){
                  if(!TextUtils.isEmpty(bean.rankName)){
                      holder.tvClass.setVisibility(View.VISIBLE);
                      holder.rvClass.setVisibility(View.VISIBLE);
                      holder.rvClass.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
                      holder.rvClass.setAdapter(new IdentifyClassAdapter(bean.rankName, listRank, context));
                  }else{
                      holder.tvClass.setVisibility(View.GONE);
                      holder.rvClass.setVisibility(View.GONE);
                  }
              }else if(modiFlags.get(i).equals("trend")){
                  if(!TextUtils.isEmpty(bean.trendName)){
                      holder.rvPrice.setVisibility(View.VISIBLE);
                      holder.tvPrice.setVisibility(View.VISIBLE);
                      holder.rvPrice.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
                      holder.rvPrice.setAdapter(new IdentifyPriceAdapter(bean.trendName, listPrice, context));
                  }else{
                      holder.tvPrice.setVisibility(View.GONE);
                      holder.rvPrice.setVisibility(View.GONE);
                  }
              }
          }
        }

    }


    @Override
    public int getItemCount() {
        return list !=null ? list.size() : 0;
    }




    /**
     * Caches the row's views once per inflation. mediaPlayer starts null and is assigned by the
     * voice branches of onBindViewHolder.
     */
    public static class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llVoice, llMain, llName, llReply, llTime;
        TextView tvPrice, tvClass, tvType, tvTime1, tvMaster,tvTime, tvReply, tvVoice;
        RecyclerView rvPrice, rvClass;
        MediaPlayer mediaPlayer;
        public SimpleAdapterViewHolder(View view, boolean isItem) {
            super(view);
            llVoice = view.findViewById(R.id.llVoice);
            llMain = view.findViewById(R.id.llMain);
            tvPrice = view.findViewById(R.id.tvPrice);
            rvPrice = view.findViewById(R.id.rvPrice);
            tvClass = view.findViewById(R.id.tvClass);
            rvClass = view.findViewById(R.id.rvClass);
            llName = view.findViewById(R.id.llName);
            tvType = view.findViewById(R.id.tvType);
            llReply = view.findViewById(R.id.llReply);
            llTime = view.findViewById(R.id.llTime);
            tvTime1 = view.findViewById(R.id.tvTime1);
            tvMaster = view.findViewById(R.id.tvMaster);
            tvTime = view.findViewById(R.id.tvTime);
            tvReply = view.findViewById(R.id.tvReply);
            tvVoice = view.findViewById(R.id.tvVoice);
        }
    }
}
