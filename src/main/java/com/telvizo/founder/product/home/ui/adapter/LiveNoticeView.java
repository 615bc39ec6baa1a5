/*
 * Builds a list of the given lives with LiveNoticeAdapter. On a tap it starts
 * LivingListItemDetailActivity for the tapped live. The live's file id is passed both as the int
 * "newsid" and inside a SeeLiving built from that id as text. The click handler reads the tapped
 * live by position from the same list the adapter was given.
 */
package com.telvizo.founder.product.home.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.home.bean.LiveNotivceModel;
import com.telvizo.founder.product.newsdetail.LivingListItemDetailActivity;
import com.telvizo.founder.product.newsdetail.bean.SeeLiving;
import com.telvizo.founder.product.widget.MyListView;

import java.util.List;

/**
 * The coming lives over a column's list (style 225): each live's title, start time and kind
 * (LiveNoticeAdapter); a tap opens the live.
 */
public class LiveNoticeView extends MyListView {

    public LiveNoticeView(final Activity activity, ReaderApplication application, final List<LiveNotivceModel> lives) {
        super(activity);
        setAdapter(new LiveNoticeAdapter(activity, lives));
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LiveNotivceModel live = lives.get(position);
                Bundle bundle = new Bundle();
                bundle.putInt("newsid", live.getFileId());
                // SeeLiving takes the id as text, so the int is turned into a string; for example,
                // 42 becomes "42".
                bundle.putSerializable("seeLiving", new SeeLiving(live.getFileId() + ""));
                Intent intent = new Intent(activity, LivingListItemDetailActivity.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });
    }
}
