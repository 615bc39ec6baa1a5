// Stand-in for People's Daily's news stream SDK (com.dm.mdstream; a private vendor SDK): the news
// stream page that the SDK hands the app. It lists the titles that the content service (the
// stand-in server, MdStream.server) answers to GET mdstream/list ({list: [{title, url}]}), read on a
// worker thread; a tap opens the item in the details screen the app configured, with "url" and
// "title". An empty or unreachable stream shows "暂无内容".
package com.dm.mdstream.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dm.mdstream.MdStream;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class MdStreamFragment extends Fragment {

    private final List<String> titles = new ArrayList<>();
    private final List<String> urls = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout page = new FrameLayout(inflater.getContext());
        ListView list = new ListView(inflater.getContext());
        TextView empty = new TextView(inflater.getContext());
        empty.setGravity(Gravity.CENTER);
        empty.setText("暂无内容");
        page.addView(list);
        page.addView(empty);
        list.setEmptyView(empty);
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, titles);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), MdStream.detailsActivityClass());
                intent.putExtra("url", urls.get(position));
                intent.putExtra("title", titles.get(position));
                startActivity(intent);
            }
        });
        load();
        return page;
    }

    /** Reads the stream on a worker thread and shows it on the main thread. */
    private void load() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String[]> items = new ArrayList<>();
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(MdStream.server() + "mdstream/list").openConnection();
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                    in.close();
                    JSONArray list = new JSONObject(body.toString("UTF-8")).getJSONArray("list");
                    for (int i = 0; i < list.length(); i++) {
                        items.add(new String[]{list.getJSONObject(i).getString("title"), list.getJSONObject(i).getString("url")});
                    }
                } catch (Exception e) {
                    items.clear();
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        for (String[] item : items) {
                            titles.add(item[0]);
                            urls.add(item[1]);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }, "MdStream").start();
    }
}
