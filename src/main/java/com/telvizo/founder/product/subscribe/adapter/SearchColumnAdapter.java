/*
 * Builds one list row per SelfMediaDetailBean in the data list, copying each bean into a new
 * XYSelfMediaBean.XYEntity that the row's buttons and its tap all share. The add and cancel
 * buttons are shown by whether app.subscribeCats contains that entity. A tap on either button sets
 * app.subscribeChanged and hands the entity, with the stored user values, to the
 * AddSubscribePresenter. setPresenter must be called before a button is tapped, and setUserInfo
 * before then if the defaults should not be sent.
 */
package com.telvizo.founder.product.subscribe.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.subscribe.bean.SelfMediaDetailBean;
import com.telvizo.founder.product.subscribe.bean.XYSelfMediaBean;
import com.telvizo.founder.product.subscribe.presenter.AddSubscribePresenter;
import com.telvizo.founder.product.subscribe.ui.SelfMediaSubscribeDetailActivity;

import java.util.ArrayList;

/**
 * Self-media accounts found by a search, each with an add or a cancel button chosen by the
 * application's subscribed accounts (subscribeCats); a tap on the row opens the account.
 */
public class SearchColumnAdapter extends BaseAdapter {

    private ReaderApplication app;
    private Context context;
    private ArrayList<SelfMediaDetailBean> data;
    private AddSubscribePresenter presenter;
    /**
     * These defaults go with every add and cancel until setUserInfo replaces them.
     */
    private String userId = "0";
    private String nickname = "";
    private String deviceId = "";

    public SearchColumnAdapter(ReaderApplication app, Context context, ArrayList<SelfMediaDetailBean> data) {
        this.app = app;
        this.context = context;
        this.data = data;
    }

    /**
     * Only the reference is replaced; nothing is copied or redrawn, so the owner calls
     * notifyDataSetChanged itself. A null list makes getCount return 0.
     */
    public void setData(ArrayList<SelfMediaDetailBean> data) {
        this.data = data;
    }

    public void setPresenter(AddSubscribePresenter presenter) {
        this.presenter = presenter;
    }

    public void setUserInfo(String userId, String nickname, String deviceId) {
        this.userId = userId;
        this.nickname = nickname;
        this.deviceId = deviceId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids hold only while the list stays unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused, so no listener or
        // visibility from an earlier row carries over.
        View view = View.inflate(context, R.layout.addsubscribe_right, null);
        ImageView image = (ImageView) view.findViewById(R.id.addsubscribe_right_column_image);
        TextView name = (TextView) view.findViewById(R.id.addsubscribe_right_column_name);
        TextView description = (TextView) view.findViewById(R.id.addsubscribe_right_column_count);
        ImageView add = (ImageView) view.findViewById(R.id.addsubscribe_right_add);
        ImageView cancel = (ImageView) view.findViewById(R.id.addsubscribe_right_cancel);

        SelfMediaDetailBean bean = data.get(position);
        // The bean is copied into an entity so that subscribeCats, the presenter and the detail
        // screen all get the same type; the int xyID becomes a String, e.g. 42 becomes "42".
        final XYSelfMediaBean.XYEntity entity = new XYSelfMediaBean.XYEntity();
        entity.setXyID(String.valueOf(bean.getXyID()));
        entity.setTopic(bean.getTopic());
        entity.setDescription(bean.getDescription());
        entity.setIcon(bean.getIcon());
        entity.setRssCount(bean.getRssCount());

        name.setText(bean.getTopic());
        description.setText(bean.getDescription());
        // When images are allowed only on Wi-Fi and the device is not on Wi-Fi, the bundled logo
        // is shown and no download starts.
        if (app.connectionState.wifiOnlyImages && !app.connectionState.isWifi) {
            image.setImageResource(R.drawable.nflogo);
        } else {
            Glide.with(context).load(bean.getIcon()).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.nflogo).into(image);
        }
        // contains relies on XYEntity's equals, since this entity is a new object; exactly one of
        // the two buttons ends up visible.
        boolean subscribed = app.subscribeCats.contains(entity);
        add.setVisibility(subscribed ? View.GONE : View.VISIBLE);
        cancel.setVisibility(subscribed ? View.VISIBLE : View.GONE);

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the request, whatever its answer, so screens listing subscriptions
                // reload the next time they become visible.
                app.subscribeChanged = true;
                // The buttons do not change here; they change only when the row is drawn again
                // after subscribeCats is updated.
                presenter.subscribeTopic(entity, userId, nickname, deviceId);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.subscribeChanged = true;
                presenter.cancelSubscribeTopic(entity, userId, deviceId);
            }
        });
        // A tap anywhere on the row opens the detail screen, which reads "xyID" and "entity" as
        // its extras.
        view.findViewById(R.id.addsubscribe_right_column).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("xyID", entity.getXyID());
                bundle.putSerializable("entity", entity);
                Intent intent = new Intent(context, SelfMediaSubscribeDetailActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return view;
    }
}
