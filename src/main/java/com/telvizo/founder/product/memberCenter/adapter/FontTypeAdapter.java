/*
 * Shows a RecyclerView list of fonts, each row giving a name, a size in megabytes and an action
 * label chosen by the font's status code. onCreateViewHolder inflates rows through newViewHolder,
 * and onBindViewHolder hands each row to bindFontType. bindFontType formats the size, sets the
 * label and its background, attaches the click callback and passes the row to ThemeUtil with the
 * application's typeface. setFontTypes swaps the list and redraws every row, and the listener
 * receives only the clicked position.
 */
package com.telvizo.founder.product.memberCenter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.bean.sugar.FontType;
import com.telvizo.founder.product.util.ThemeUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class FontTypeAdapter extends RecyclerView.Adapter<FontTypeAdapter.ViewHolder> {

    /**
     * These values match status codes 0 to 2 in bindFontType; code 3 has no constant here.
     */
    public static int statusInUse = 2;
    public static int statusDownloaded = 1;
    public static int statusNotDownloaded = 0;
    private List<FontType> fontTypes = new ArrayList<>();
    Context context;
    private LayoutInflater inflater;


    private OnItemClickListener listener;
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    /**
     * The inflater is made once from this context and reused for every row; the list passed in is
     * kept by reference.
     */
    public  FontTypeAdapter( Context context,List<FontType> fontTypes){
        this.context=context;
        this.fontTypes=fontTypes;
        inflater = LayoutInflater.from(context );

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindFontType(holder,position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent,viewType);
    }

    /**
     * Inflates with attachToRoot false because RecyclerView adds the row to the parent itself.
     */
    public ViewHolder newViewHolder(ViewGroup parent, int viewType) {
                View view= inflater.inflate(R.layout.font_type_item, parent, false);
                return new ViewHolder(view);
    }

    public void setFontTypes ( List<FontType> fontTypes){
        this.fontTypes=fontTypes;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


            @Bind(R.id.type_name)
            TextView name;
            @Bind(R.id.type_size)
            TextView size;
            @Bind(R.id.type_status)
            TextView status;
            View rootView;
        public ViewHolder(View view) {
            super(view);
            rootView=view;
            ButterKnife.bind(this,view);
        }
    }

    public void bindFontType(ViewHolder holder, final int position) {
        FontType fontType=fontTypes.get(position);
        holder.name.setText(fontType.getName());
        // The first row shows no size at all.
        if(position==0){
            holder.size.setText("");
        }else{
            String size=fontType.getSize();
            float realSize=0 ;
            // Drops the last two characters, parses the rest as an int, divides by 1024 and rounds
            // half-up to two decimals. For example, "1000KB" gives 0.9765625 and shows "0.98M". An
            // empty string, or one of two characters or fewer, shows "0.0M".
            if(!TextUtils.isEmpty(size)&&size.length()>2){
                realSize= BigDecimal.valueOf(Integer.parseInt(size.substring(0,size.length()-2).trim())/1024f).setScale(2,BigDecimal.ROUND_HALF_UP).floatValue();
            }
            holder.size.setText(realSize+"M");
        }
        // The background is reset before the switch because the in-use case removes it, and a
        // recycled holder would otherwise keep that state.
        holder.status.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.chose_column_theme_color_bg));
        // Statuses other than 0 to 3 leave the label text unchanged.
        switch (fontType.getStatus()){
            case 0://待下载
                holder.status.setText("下载");
                break;
            case 1://已下载
                holder.status.setText("使用");
                break;
            case 2://使用中
                holder.status.setText("使用中");
                holder.status.setBackgroundDrawable(null);
                break;
            case 3:
                holder.status.setText("下载中");
                break;
        }
        // The listener is read at bind time, so one set later reaches a row only after that row is
        // bound again; the position is the one current at binding.
        if(listener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(position);
                }
            });
        }
        ThemeUtil.applyTypeface(context, holder.itemView, ReaderApplication.getInstance().getTypeface());
    }

    @Override
    public int getItemCount() {
        return fontTypes.size();
    }


}
