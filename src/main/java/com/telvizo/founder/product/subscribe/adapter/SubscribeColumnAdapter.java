/*
 * Turns a list of Column objects into list rows, each showing a name, a description, a thumbnail
 * and either an add button or a cancel button, chosen by the column's isSubscribe flag. The host
 * must call setPresenter before any button is tapped, because both button handlers call the
 * presenter directly. setListener and setUser are optional. A button tap notifies the listener,
 * sets application.subscribeChanged, takes userId from the logged-in account when there is one,
 * and sends a JSON request to subscribeTopic or cancelTopic. Tapping the row opens the column
 * detail screen. setColumns only swaps the list reference and does not refresh the list, so the
 * host has to do that.
 */
package com.telvizo.founder.product.subscribe.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.digital.util.ClickFilter;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.memberCenter.ui.NewLoginActivity;
import com.telvizo.founder.product.newsdetail.SubscribeColumnDetailActivity;
import com.telvizo.founder.product.subscribe.presenter.MySubscribeColumnPresenter2;
import com.telvizo.founder.product.util.DrawableUtil;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.view.SelfadaptionRoundImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SubscribeColumnAdapter extends BaseAdapter {

    private String tag = "SearchDiscoveryColumnAdapter";
    private ReaderApplication application = null;
    private Activity activity;
    private Context context;
    private List<String> columnIds = null;
    /**
     * Starts as "0". setUser replaces it, and a button tap replaces it again with the account id
     * when an account is present, so the value carries over to later rows.
     */
    private String userId = "0";
    private ArrayList<Column> columns;
    private String unusedText = "";
    private MySubscribeColumnPresenter2 presenter;
    private int mode;
    /**
     * May stay null; each button handler checks it before calling.
     */
    private ColumnActionListener listener;

    public interface ColumnActionListener {
        void onSubscribeClick(Column column);
    }


    /**
     * The context is cast to Activity here, so passing any other kind of Context throws
     * ClassCastException when the adapter is built.
     */
    public SubscribeColumnAdapter(ReaderApplication application, Context context, ArrayList<Column> columns) {
        super();
        this.application = application;
        this.activity = (Activity) context;
        this.context = context;
        this.columns = columns;
    }

    public void setPresenter(MySubscribeColumnPresenter2 presenter) {
        this.presenter = presenter;
    }

    /**
     * The userId set here is sent in requests until a tap finds a logged-in account and replaces
     * it.
     */
    public void setUser(String userId, int mode) {
        this.userId = userId;
        this.mode = mode;
    }

    public void setColumns(ArrayList<Column> columns) {
        this.columns = columns;
    }


    @Override
    public int getCount() {
        // A null list counts as empty instead of throwing.
        return columns == null ? 0 : columns.size();
    }

    @Override
    public Object getItem(int position) {
        return columns.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids change when the list is reordered.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so each row starts from
        // the layout's defaults and all visibility and listeners are set again below.
        View view = View.inflate(context, R.layout.mysubscribe_listitem, null);
        TextView columnName = (TextView) view.findViewById(R.id.addsubscribe_right_column_name);                      //栏目名称
        SelfadaptionRoundImageView columnImage = (SelfadaptionRoundImageView) view.findViewById(R.id.addsubscribe_right_column_image); //栏目图片
        TextView columnDescription = (TextView) view.findViewById(R.id.addsubscribe_right_column_count);                      //栏目描述
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.addsubscribe_right_fl);       //添加/取消订阅
        TextView subscribeLogo = (TextView) view.findViewById(R.id.addsubscribe_right_add);               //添加订阅按钮
        TextView cancelSubscribe = (TextView) view.findViewById(R.id.addsubscribe_right_cancel);         //取消订阅按钮

        frameLayout.setVisibility(View.VISIBLE);
        // The theme colour is applied only when uiConfig exists and its colour string is
        // non-blank. Color.parseColor throws IllegalArgumentException for a string it cannot
        // parse.
        if (application.uiConfig != null && !StringUtils.isBlank(application.uiConfig.getThemeColor())) {
            //添加订阅按钮的背景
            subscribeLogo.setBackgroundDrawable(DrawableUtil.createBackground(
                    0, Color.parseColor(application.uiConfig.getThemeColor()), 2, 0, 0, 4));
            //订阅按钮字体颜色
            subscribeLogo.setTextColor(Color.parseColor(application.uiConfig.getThemeColor()));
        }

        //数据的绑定
        final Column column = this.columns.get(position);
        // A null entry keeps the layout's default text and button state, and no button listeners
        // are attached.
        if (column != null) {
            String columnNameStr = column.getColumnName();
            String description = column.getDescription();
            int subscribeFlag = column.getIsSubscribe();

            // Blank values leave the text views as the layout defines them, which is safe only
            // because each row is freshly inflated.
            if (!StringUtils.isBlank(columnNameStr)) {
                columnName.setText(columnNameStr);
            }
            if (!StringUtils.isBlank(description)) {
                columnDescription.setText(description);
            }
            String columnThumb = column.getColumnImage();
            columnImage.setRatio(1);
            // When wifiOnlyImages is set, the thumbnail is fetched only on Wi-Fi (isWifi), and the local logo is shown otherwise. Without the limit, the image is always
            // requested.
            if (this.application.connectionState.wifiOnlyImages) {//限制加载图片时，按当前状态决定是否加载
                if (this.application.connectionState.isWifi) {
                    // Glide shows nflogo while loading, center-crops, fades in, and with
                    // DiskCacheStrategy.ALL caches both the source image and the resized result on
                    // disk.
                    Glide.with(context).load(columnThumb).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.nflogo).into(columnImage);
                } else {  //不加载时显示默认的本地图片
                    columnImage.setImageResource(R.drawable.nflogo);
                }
            } else {
                Glide.with(context).load(columnThumb).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.nflogo).into(columnImage);
            }

            //按订阅状态切换添加/取消按钮
            if(subscribeFlag == 1){
                // Only a flag of exactly 1 counts as subscribed. Any other value, such as 0 or 2,
                // shows the add button.
                subscribeLogo.setVisibility(View.GONE);
                cancelSubscribe.setVisibility(View.VISIBLE);
            }else{
                subscribeLogo.setVisibility(View.VISIBLE);
                cancelSubscribe.setVisibility(View.GONE);
            }

            subscribeLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When ReaderApplication.isConnected is false, no request is sent and the
                    // login screen opens instead.
                    if (ReaderApplication.isConnected) {
                        // A tap that ClickFilter reports as a double click only shows a toast and
                        // sends nothing.
                        if (ClickFilter.isDoubleClick()) {
                            ToastUtil.showShortToast(context, "订阅太频繁，请稍候重试!");
                        } else {
                            if (listener != null) {
                                // The listener is told before the request is built, and is told
                                // even if building or sending the request then fails.
                                listener.onSubscribeClick(column);
                            }

                            Account account = application.getAccount();
                            if (account != null && account.getData() != null) {
                                userId = account.getData().getId();
                            }
                            // The flag is set before the request, so it stays true even when the
                            // request fails.
                            application.subscribeChanged = true;
                            int columnId = column.getColumnId();
                            String columnName = column.getColumnName();
                            LogUtil.log("onClick: position:" + position + ",columnId:" + columnId + ",columnName:" + columnName);
                            try {
                                // putOpt skips a null value, so a null userId leaves "userID" out
                                // of the body instead of sending it as null.
                                JSONObject subRequest = new JSONObject();
                                subRequest.putOpt("siteID", application.siteId);
                                subRequest.putOpt("id", columnId);
                                subRequest.putOpt("userID", SubscribeColumnAdapter.this.userId);
                                subRequest.putOpt("type",1);
                                // Any exception while building or sending, including one from a
                                // presenter that was never set, is only printed, and the user sees
                                // nothing.
                                presenter.subscribeTopic(subRequest);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        Intent intent1 = new Intent(context, NewLoginActivity.class);
                        SubscribeColumnAdapter.this.context.startActivity(intent1);
                    }
                }
            });

            // Works the same as the add handler above, except the request goes to
            // presenter.cancelTopic.
            cancelSubscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ReaderApplication.isConnected) {
                        if (ClickFilter.isDoubleClick()) {
                            ToastUtil.showShortToast(context, "订阅太频繁，请稍候重试!");
                        } else {
                            if (listener != null) {
                                listener.onSubscribeClick(column);
                            }

                            Account account = application.getAccount();
                            if (account != null && account.getData() != null) {
                                userId = account.getData().getId();
                            }
                            application.subscribeChanged = true;
                            int columnId = column.getColumnId();
                            String columnName = column.getColumnName();
                            LogUtil.log("onClick: position:" + position + ",columnId:" + columnId + ",columnName:" + columnName);
                            try {
                                JSONObject subRequest = new JSONObject();
                                subRequest.putOpt("siteID", application.siteId);
                                subRequest.putOpt("id", columnId);
                                subRequest.putOpt("userID", SubscribeColumnAdapter.this.userId);
                                // The body is the same as in the add request, type 1 included;
                                // only the presenter method called differs.
                                subRequest.putOpt("type",1);
                                presenter.cancelTopic(subRequest);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        Intent intent1 = new Intent(context, NewLoginActivity.class);
                        SubscribeColumnAdapter.this.context.startActivity(intent1);
                    }
                }
            });
        }

        //点击进入栏目详情
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Both the id and the whole serialized Column are passed, so the detail screen can
                // use either one.
                bundle.putInt("columnId", column.getColumnId());
                bundle.putSerializable("column",column);
                intent.putExtras(bundle);
                intent.setClass(context, SubscribeColumnDetailActivity.class);
                context.startActivity(intent);
            }
        });

        return view;
    }

    public void setListener(ColumnActionListener listener) {
        this.listener = listener;
    }
}
