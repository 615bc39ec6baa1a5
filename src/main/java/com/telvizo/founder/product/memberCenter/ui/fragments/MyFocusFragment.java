/*
 * Shows the list of channels the member follows. It hands BaseListFragment a FocusListPresenter,
 * an adapter over the inherited items list, and the icon and text for the empty state. The adapter
 * fills recycled rows through a view holder and loads each avatar with Glide. Tapping a row opens
 * MyFocusDetaileActivity for a result, with the row's FocusData passed as a Serializable extra.
 */
package com.telvizo.founder.product.memberCenter.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.memberCenter.presenter.BaseAccountPresenter;
import com.telvizo.founder.product.memberCenter.presenter.FocusListPresenter;
import com.telvizo.founder.product.newsdetail.MyFocusDetaileActivity;
import com.telvizo.founder.product.newsdetail.bean.FocusData;

import java.util.List;

/**
 * 我的关注频道
 */
public class MyFocusFragment extends BaseListFragment {
    @Override
    protected BaseAccountPresenter createPresenter() {
        // Passes the inherited context and readApp fields, with this fragment as the view
        // argument.
        return new FocusListPresenter(context, this, readApp);
    }

    @Override
    protected BaseAdapter createAdapter() {
        // The adapter keeps the inherited items list itself, not a copy, so entries the base class
        // adds to items appear in the rows once the adapter is notified.
        return new FocusAdapter(context, items);
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.empty_follow;
    }

    @Override
    public String getEmptyText() {
        return "暂时无关注内容";
    }

    /**
     * Builds one row per FocusData. Its context field is set but never read, because rows are
     * inflated with the enclosing fragment's context.
     */
    public class FocusAdapter extends BaseAdapter{
        protected Context context;
        protected List<FocusData> focusList;

        public FocusAdapter(Context context, List<FocusData> pfocusList) {
            super();
            this.context = context;
            this.focusList = pfocusList;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows rather than failing.
            return focusList != null ?focusList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FocusViewHolder focusViewHolder;
            // Inflating against the parent with attach set to false gives the row its layout
            // params without adding it. The tagged holder lets a recycled row skip the
            // findViewById lookups.
            if (convertView == null) {
                focusViewHolder = new FocusViewHolder();
                convertView = LayoutInflater.from(MyFocusFragment.this.context).inflate(R.layout.my_focus_item, parent, false);
                focusViewHolder.photo = (ImageView)convertView.findViewById(R.id.img_myfocus_photo);
                focusViewHolder.name = (TextView)convertView.findViewById(R.id.text_myfocus_name);
                focusViewHolder.duty = (TextView)convertView.findViewById(R.id.text_myfocus_duty);
                focusViewHolder.info = (TextView)convertView.findViewById(R.id.text_myfocus_info);
                convertView.setTag(focusViewHolder);
            }else{
                focusViewHolder = (FocusViewHolder) convertView.getTag();
            }
            final FocusData data = focusList.get(position);
            focusViewHolder.name.setText(data.getName());
            //数据处理
            if(data.getName()!=null && !data.getName().trim().equals("")){
                focusViewHolder.name.setText(data.getName());
            }
            // A non-blank duty is wrapped in parentheses, so "Editor" shows as " (Editor)". A
            // blank duty clears the field so a recycled row does not keep the previous value.
            if(data.getDuty()!=null && !data.getDuty().trim().equals("")){
                focusViewHolder.duty.setText(" ("+data.getDuty()+ ")");
            }else{
                focusViewHolder.duty.setText("");
            }
            if(data.getDescription()!=null && !data.getDescription().trim().equals("")) {
                focusViewHolder.info.setText(data.getDescription());
            }else{
                focusViewHolder.info.setText("");
            }
            //加载图片
            if(data.getUrl()!=null&&!data.getUrl().trim().equals("")){
                Glide.with(MyFocusFragment.this.context).load(data.getUrl()).asBitmap().centerCrop().placeholder(R.drawable.me_icon_head).into(focusViewHolder.photo);
            }else{
                Glide.with(MyFocusFragment.this.context).load( Integer.valueOf(R.drawable.user)).asBitmap().centerCrop().into(focusViewHolder.photo);
            }
            // The flag is set on the same object that the click listener below puts into the
            // bundle.
            data.setIsSubAuthor(true);

            //点击进入详情页
            convertView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(MyFocusFragment.this.context, MyFocusDetaileActivity.class);

                            Bundle bundle = new Bundle();
                            bundle.putSerializable("current_focus_data", data);
                            intent.putExtras(bundle);

                            // Started through the enclosing fragment, with request code 10084.
                            startActivityForResult(intent, 10084);
                        }
                    }
            );
            return convertView;
        }

        /**
         * Holds the four row views, looked up once per inflated row and kept as the row's tag.
         */
        private class FocusViewHolder{
            ImageView photo;
            TextView name;
            TextView duty;
            TextView info;
        }
    }
}
