/*
 * Binds a list of TopicInBean entries into item_my_topic rows, showing the topic name, the text,
 * and the first image address (if any) loaded with Glide. Tapping a row starts the detail
 * activity, which gets the whole entry as the serializable "data" extra and its file id as
 * "news_id".
 */
package com.telvizo.founder.product.newsdetail.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.newsdetail.NewsDetailService;
import com.telvizo.founder.product.newsdetail.bean.TopicInBean;

import java.util.List;

/**
 * The user's posts to topics (我的话题): the topic, the text and the first picture of each post;
 * a tap opens the post in the article page.
 */
public class TopicAdapter extends BaseAdapter {
    private final Activity activity;
    /**
     * Kept as given, with no copy; null counts as an empty list.
     */
    private final List<TopicInBean> topics;

    public TopicAdapter(Activity activity, List<TopicInBean> topics) {
        this.activity = activity;
        this.topics = topics;
    }

    @Override
    public int getCount() {
        return topics == null ? 0 : topics.size();
    }

    @Override
    public Object getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.item_my_topic, parent, false);
        }
        final TopicInBean topic = topics.get(position);
        ((TextView) view.findViewById(R.id.tv_topic_title)).setText(topic.getTopic());
        ((TextView) view.findViewById(R.id.tv_topic_content)).setText(topic.getContent());
        ImageView image = (ImageView) view.findViewById(R.id.img_topic_pic);
        // Only the first address is used; a null or empty image list, or an empty first address,
        // hides the image view.
        String picture = topic.getImgUrl() != null && topic.getImgUrl().size() > 0 ? topic.getImgUrl().get(0) : null;
        if (TextUtils.isEmpty(picture)) {
            image.setVisibility(View.GONE);
        } else {
            // Set back to VISIBLE because a recycled row may have had its image hidden.
            image.setVisibility(View.VISIBLE);
            // Glide.with(activity) ties the load to the activity's lifecycle, and loading into a
            // recycled view replaces that view's earlier request.
            Glide.with(activity).load(picture).centerCrop().into(image);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started from the activity passed in, so the detail screen opens in its task with
                // no extra flags.
                Intent intent = new Intent(activity, NewsDetailService.NewsDetailActivity.class);
                Bundle bundle = new Bundle();
                // putSerializable requires TopicInBean to be Serializable; the extras are
                // serialized, so the detail screen receives a copy of the entry.
                bundle.putSerializable("data", topic);
                bundle.putInt("news_id", topic.getFileId());
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });
        return view;
    }
}
