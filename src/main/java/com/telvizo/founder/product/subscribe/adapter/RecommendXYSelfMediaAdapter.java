/*
 * Shows XYEntity items in a RecyclerView, each with icon, topic, description and an add or cancel
 * button, and optionally one trailing row that opens AddSubColumnActivity. Whether an item counts
 * as subscribed is read from the application-wide subscribeCats list. The add and cancel buttons
 * send requests through SubscribeRepository, and a "true" reply flips the buttons and updates that
 * shared state. Row taps go to the ColumnHelper listener. onSubcribe redraws every row when an
 * EventMessage.SubcibeDataRefreash arrives, but only while the adapter is registered with
 * EventBus.
 */
package com.telvizo.founder.product.subscribe.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.home.bean.EventMessage;
import com.telvizo.founder.product.home.data.ColumnApi;
import com.telvizo.founder.product.home.data.SubscribeRepository;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.subscribe.bean.XYSelfMediaBean;
import com.telvizo.founder.product.subscribe.ui.AddSubColumnActivity;
import com.telvizo.founder.product.subscribe.ui.SubscribeHelper;
import com.telvizo.founder.product.util.ColumnHelper;
import com.telvizo.founder.product.util.DeviceUtil;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.view.NewUIRoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.greenrobot.eventbus.Subscribe;

public class RecommendXYSelfMediaAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;
    private ReaderApplication app;
    /**
     * Holds the caller's list by reference, so the caller's later changes show up after a
     * notifyDataSetChanged.
     */
    ArrayList<XYSelfMediaBean.XYEntity> entities = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Read once in the constructor and sent as the client id on every subscribe and unsubscribe
     * request.
     */
    private String deviceId;
    /**
     * When true, getItemCount adds one extra row after the entities.
     */
    private boolean showMore;
    private ColumnHelper listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // There is only one view type. The show-more row inflates the same layout and hides
            // its item part instead.
            return createColumnViewHolder(parent, viewType);

    }

    public RecommendXYSelfMediaAdapter(Context context, ReaderApplication app,
                                       ArrayList<XYSelfMediaBean.XYEntity> entities, ColumnHelper listener, boolean showMore) {
        this.context = context;
        this.app = app;
        this.entities = entities;
        deviceId = DeviceUtil.getDeviceId(this.context);
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.showMore = showMore;
    }

    public ColumnViewHolder createColumnViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        return new ColumnViewHolder(inflater.inflate(R.layout.recommend_xyselfmedia_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final ColumnViewHolder columnHolder = (ColumnViewHolder) holder;
            // Only the single extra row that showMore adds can have a position at or past
            // entities.size().
            if (position < entities.size()) {
                final XYSelfMediaBean.XYEntity item =
                        entities.get(position);
                // A null entry is skipped, so the row keeps whatever content and visibility it had
                // from its previous binding.
                if (item != null) {
                    columnHolder.layout.setVisibility(View.VISIBLE);
                    columnHolder.showMoreView.setVisibility(View.GONE);
                    columnHolder.userNameView.setText(item.getTopic());

                    String icon = item.getIcon();
                    if (!StringUtils.isBlank(icon)) {
                        Glide.with(context).load(icon)
                                .asBitmap()
                                .centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.nflogo)
                                .into(columnHolder.userImageView);
                    } else {
                        // Clearing any pending Glide load stops a recycled row from later getting
                        // the image of the item it showed before.
                        Glide.clear(columnHolder.userImageView);
                        columnHolder.userImageView.setImageResource(R.drawable.nflogo);
                    }
                    // isSubscribed scans the shared list on every bind. That keeps the buttons in
                    // step with subscriptions changed elsewhere.
                    boolean subscribed = isSubscribed(item);
                    if (subscribed) {
                        columnHolder.add.setVisibility(View.GONE);
                        columnHolder.cancle.setVisibility(View.VISIBLE);
                    } else {
                        columnHolder.add.setVisibility(View.VISIBLE);

                        columnHolder.cancle.setVisibility(View.GONE);
                    }

                    String des = item.getDescription();

                    if (!StringUtils.isBlank(des)) {
                        columnHolder.userInfoView.setText(des);
                    } else {
                        columnHolder.userInfoView.setText("");
                    }

                    // The tag records which entity this row currently shows. The subscribe and
                    // unsubscribe callbacks compare against it by identity, so they skip rows that
                    // were rebound to another item while a request was in flight.
                    columnHolder.layout.setTag(item);
                    columnHolder.layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sends 1 as the first argument, together with the position captured
                            // when the row was bound and the clicked view.
                            listener.onItemClick(1, position, v);
                        }
                    });
                    columnHolder.add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Account account = app.getAccount();
                            // With no account or no member, the request goes out with uid "0" and
                            // an empty nickname.
                            String uid = "0";
                            String nickname = "";
                            if (account != null) {
                                Account.MemberEntity member = account.getMember();
                                if (member != null) {
                                    uid = member.getUid();
                                    nickname = member.getNickname();
                                }
                            }
                            subscribe(item, uid, nickname, deviceId, columnHolder);
                        }
                    });
                    columnHolder.cancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Account account = app.getAccount();
                            String uid = "0";
                            if (account != null) {
                                Account.MemberEntity member = account.getMember();
                                if (member != null) {
                                    uid = member.getUid();
                                    member.getNickname();
                                }
                            }
                            unsubscribe(item, uid, deviceId, columnHolder);
                        }
                    });
                }
            } else {
                // INVISIBLE, unlike GONE, keeps the item layout's space, so the show-more row
                // keeps the size of a normal row.
                columnHolder.layout.setVisibility(View.INVISIBLE);
                columnHolder.showMoreView.setVisibility(View.VISIBLE);
                columnHolder.showMoreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent addActivity = new Intent(context, AddSubColumnActivity.class);
                        Bundle bundle = new Bundle();
                        addActivity.putExtras(bundle);
                        context.startActivity(addActivity);
                    }
                });
            }

    }

    /**
     * Sends a subscribe request to the topicSub endpoint. Integer.parseInt throws
     * NumberFormatException for a non-numeric xyID, before any request is made. The parameters
     * combine the site id, the numeric id, the literal "4", latitude, longitude and address from
     * adManager, and the user and client ids. Network errors reach the empty onError, which leaves
     * the row and the shared list unchanged.
     */
    public void subscribe(final XYSelfMediaBean.XYEntity entity, final String userId, final String userName, final String clientId, final ColumnViewHolder columnHolder) {
        HashMap<String, String> map = new HashMap<>();
        final HashMap result = new HashMap();
        String urlPath = app.apiAddress + "topicSub";// 接口名

        String siteId = ReaderApplication.siteId + "";

        map = ColumnApi.buildInsertParams(siteId, Integer.parseInt(entity.getXyID()), "4", app.adManager.getLatitude() + "", app.adManager.getLongitude() + "", app.adManager.getAddress(),
                userId, userName, clientId);
        SubscribeRepository.getInstance().loadFeedWithParams(urlPath, map, new ApiListener<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                try {
                    // The reply is compared as plain text. "true" and "false" are handled
                    // directly, and any other body is parsed as a JSON object into the local map.
                    // A body that is not valid JSON throws, and the catch block prints it.
                    if (response.equals("true")) {
                        result.put("success", "true");
                        if (columnHolder.layout.getTag() == entity) {
                            columnHolder.add.setVisibility(View.GONE);
                            columnHolder.cancle.setVisibility(View.VISIBLE);
                        }
                        // Once the entity is added, isSubscribed reports its xyID as subscribed on
                        // the next bind of any row.
                        app.subscribeCats.add(entity);
                    } else if (response.equals("false")) {
                        result.put("success", "false");
                    } else {
                        org.json.JSONObject result_json = new org.json.JSONObject(response);
                        Iterator itr = result_json.keys();
                        while (itr.hasNext()) {
                            String key = itr.next().toString();
                            result.put(key, result_json.get(key).toString());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String message) {
            }
        });
    }

    /**
     * Mirrors subscribe against the topicSubCancel endpoint, but takes no nickname.
     * buildSubscribeParams takes its arguments in a different order: the column id comes before
     * the user and client ids, and "4" and the location come last.
     */
    public void unsubscribe(final XYSelfMediaBean.XYEntity entity, final String userId, final String clientId, final ColumnViewHolder columnHolder) {
        HashMap<String, String> map = new HashMap<>();
        final HashMap result = new HashMap();
        String urlPath = app.apiAddress + "topicSubCancel";// 接口名
        int columnId = Integer.parseInt(entity.getXyID());

        String siteId = ReaderApplication.siteId + "";

        map = ColumnApi.buildSubscribeParams(siteId, columnId, userId, clientId, "4", app.adManager.getLatitude() + "", app.adManager.getLongitude() + "", app.adManager.getAddress());
        SubscribeRepository.getInstance().loadFeedWithParams(urlPath, map, new ApiListener<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                try {
                    if (response.equals("true")) {
                        result.put("success", "true");
                        if (columnHolder.layout.getTag() == entity) {
                            columnHolder.add.setVisibility(View.VISIBLE);
                            columnHolder.cancle.setVisibility(View.GONE);
                        }
                        // The shared subscription state is updated through SubscribeHelper here,
                        // not by changing subscribeCats directly as subscribe does.
                        SubscribeHelper.removeSubscription(entity);
                    } else if (response.equals("false")) {
                        result.put("success", "false");
                    } else {
                        org.json.JSONObject result_json = new org.json.JSONObject(response);
                        Iterator itr = result_json.keys();
                        while (itr.hasNext()) {
                            String key = itr.next().toString();
                            result.put(key, result_json.get(key).toString());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String message) {
            }
        });
    }


    /**
     * Matches by equal xyID strings, not by object identity. It logs each stored id while
     * scanning, returns true at the first match, and returns false for an empty list.
     */
    private boolean isSubscribed(XYSelfMediaBean.XYEntity item) {
        for (XYSelfMediaBean.XYEntity entity : ReaderApplication.getInstance().subscribeCats) {
            LogUtil.log("订阅号的值:"+entity.getXyID());
            if (entity != null && item != null && entity.getXyID().equals(item.getXyID())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        // Example: 5 entities with showMore gives 6 rows, the sixth being the show-more row. A
        // null list with showMore gives 1 row.
        int count = entities == null ? 0 : entities.size();
        if (showMore) {
            count++;
        }

        return count;
    }

    /**
     * The fields are package-private so the generated ViewBinder can assign them when
     * ButterKnife.bind runs in the constructor.
     */
    static class ColumnViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.recommend_xyselfmedia_item_image)
        NewUIRoundImageView userImageView;
        @Bind(R.id.recommend_xyselfmedia_item_flag)
        ImageView flagView;
        @Bind(R.id.recommend_xyselfmedia_item_title)
        TextView userNameView;
        @Bind(R.id.recommend_xyselfmedia_item_info)
        TextView userInfoView;
        @Bind(R.id.recommend_xyselfmedia_item_layout)
        View layout;
        @Bind(R.id.recommend_xyselfmedia_item_add)
        ImageView add;
        @Bind(R.id.recommend_xyselfmedia_item_cancel)
        ImageView cancle;
        @Bind(R.id.show_more)
        View showMoreView;

        ColumnViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }
    /**
     * EventBus calls this only while the adapter is registered with it.
     */
    @Subscribe
    public void onSubcribe(EventMessage.SubcibeDataRefreash refreash) {
        notifyDataSetChanged();
    }
}
