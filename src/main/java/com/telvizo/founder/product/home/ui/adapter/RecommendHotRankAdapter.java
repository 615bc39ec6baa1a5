/*
 * Lists ranked titles as RecyclerView rows, each with a 1-based number styled by rank and the
 * title text. A tap on a row passes its 0-based position to an optional OnRankClickListener, and
 * the caller maps that position back to its own list. The constructor keeps the given list by
 * reference, so changes to it show only after the caller notifies the adapter.
 */
package com.telvizo.founder.product.home.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendHotRankAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<String> rankItems = new ArrayList<>();
    private LayoutInflater inflater;
    private OnRankClickListener rankClickListener;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRankItem((ViewHolder) holder,position);
    }

    public RecommendHotRankAdapter(Context context, List<String> rankItems) {
        this.context = context;
        this.rankItems = rankItems;
        this.inflater = LayoutInflater.from(context);
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_recommend_item_rank, parent, false);
        return new ViewHolder(view);
    }

    public void bindRankItem(ViewHolder holder, final int position) {

        if(rankItems!=null){

            // The label is position plus one, so position 0 shows 1.
            holder.rankNum.setText(""+(position+1));
            // The shared text paint is changed in place, so each bind reapplies fill and stroke, a
            // 1 dp stroke width and a -0.2 slant to the number.
            TextPaint paint = holder.rankNum.getPaint();
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(DensityUtils.dp2px(context,1.0F));
            paint.setTextSkewX(-0.2F);

            // From position 9 (label 10) on, the two-digit label gets the wider 27 dp; earlier
            // labels use 20 dp.
            if (position>=9){
                holder.rankNum.setWidth(DensityUtils.dp2px(context,27.0F));
            }else {
                holder.rankNum.setWidth(DensityUtils.dp2px(context,20.0F));
            }
            // Colors go by pairs of positions: 0–1, 2–3, 4–5 and 6–7, and every later position
            // shares the last color. For example, position 5 (label 6) takes the third color.
            if (position<=1){
                holder.rankNum.setTextColor(Color.parseColor("#E32416"));
            }else if (position<=3){
                holder.rankNum.setTextColor(Color.parseColor("#EF5151"));
            }else if (position<=5){
                holder.rankNum.setTextColor(Color.parseColor("#FF6666"));
            }else if (position<=7){
                holder.rankNum.setTextColor(Color.parseColor("#FF9900"));
            }else {
                holder.rankNum.setTextColor(Color.parseColor("#FFCC00"));
            }

            // Prefixing "" turns a null item into the text "null".
            holder.rankTitle.setText(""+rankItems.get(position));

            holder.layout_rank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps are ignored until setOnRankClickListener has supplied a listener.
                    if(rankClickListener!=null){
                        rankClickListener.onRankClick(position);
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return rankItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.layout_rank)
        LinearLayout layout_rank;
        @Bind(R.id.tv_rank_num)
        TextView rankNum;
        @Bind(R.id.tv_rank_title)
        TextView rankTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    public void setOnRankClickListener(OnRankClickListener listener){
        this.rankClickListener=listener;
    }


    public interface OnRankClickListener{
        void onRankClick(int pos);
    }

}
