/*
 * Picks media paths for a form and returns them as the activity result. onCreate reads the extras,
 * seeds selected, fills media from MediaStore, then builds the grid, so loadMedia must run before
 * the adapter is set. The media and selected lists are shared with GridAdapter, which draws each
 * cell and its tick from them. A tap on a cell runs toggle, which edits selected, redraws the grid
 * and updates the counter. The done button then packs selected into the result.
 */
package com.telvizo.founder.product.util.multiplechoicealbun;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.util.multiplechoicealbun.util.ImageFileUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * The album picker. It lists the device's pictures (or, with whoCalled "video", its videos) from
 * MediaStore, newest first, and lets the reader tick up to "max" pictures (9 unless the caller
 * says otherwise) or one video. The pictures passed in "dataList" start ticked. "完成" returns
 * RESULT_OK with the extras the forms read: "mediaType" ("picture" or "video"), "dataList" (the
 * ticked paths, an ArrayList) and, for a video, "videoThumbnails" (a saved thumbnail of it, ""
 * when none can be made). Back returns RESULT_CANCELED.
 */
public class AlbumActivity extends Activity {

    /**
     * Paths in grid order; an adapter position is an index into this list.
     */
    private final ArrayList<String> media = new ArrayList<String>();
    /**
     * Kept in tick order and returned in that order; it never holds more than max entries.
     */
    private final ArrayList<String> selected = new ArrayList<String>();
    private boolean video;
    private int max;
    private TextView doneView;
    private GridAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        // A missing extras bundle becomes an empty one, so the reads below fall back to their
        // defaults.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        video = "video".equals(extras.getString("whoCalled"));
        // Video mode forces a single choice and ignores any "max" extra.
        max = video ? 1 : extras.getInt("max", 9);
        ArrayList<String> chosen = extras.getStringArrayList("dataList");
        if (!video && chosen != null) {
            for (String path : chosen) {
                // Null paths and paths containing "default" are dropped, and the cap applies here
                // too: with max 9 and 12 paths passed, only the first 9 are ticked.
                if (path != null && !path.contains("default") && selected.size() < max) {
                    selected.add(path);
                }
            }
        }
        ((TextView) findViewById(R.id.album_title)).setText(video ? "选择视频" : "选择图片");
        doneView = (TextView) findViewById(R.id.album_done);
        findViewById(R.id.album_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSelection();
            }
        });
        // Pre-ticked paths that the query did not return go to the front so they can still be
        // unticked; each is inserted at 0, so selected [a, b] gives media [b, a, ...].
        loadMedia();
        for (String path : selected) {
            if (!media.contains(path)) {
                media.add(0, path);
            }
        }
        GridView grid = (GridView) findViewById(R.id.album_grid);
        adapter = new GridAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(media.get(position));
            }
        });
        // Runs after doneView is assigned; it shows the starting count, e.g. "完成(2/9)".
        updateDone();
    }

    /** Ticks or unticks a picture; a video replaces the one ticked before. */
    void toggle(String path) {
        // Checked first, so a tap on a ticked picture unticks it even when the cap is reached.
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (video) {
            selected.clear();
            selected.add(path);
        } else if (selected.size() >= max) {
            ToastUtil.showShortToast(this, "最多选择" + max + "张图片");
            return;
        } else {
            selected.add(path);
        }
        // Redraws every cell, since any cell's tick may have changed.
        adapter.notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        doneView.setText("完成(" + selected.size() + "/" + max + ")");
    }

    private void finishWithSelection() {
        Bundle bundle = new Bundle();
        bundle.putString("mediaType", video ? "video" : "picture");
        // Sent as a copy of the selection in tick order.
        bundle.putSerializable("dataList", new ArrayList<String>(selected));
        if (video) {
            ArrayList<String> thumbnails = new ArrayList<String>();
            for (String path : selected) {
                // One thumbnail per selected video, in the same order; when no bitmap comes back,
                // saveBitmap gives "" for that entry.
                Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
                thumbnails.add(ImageFileUtil.saveBitmap(thumbnail, "thumb_" + new File(path).getName() + ".jpg"));
            }
            bundle.putSerializable("videoThumbnails", thumbnails);
        }
        Intent data = new Intent();
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
        finish();
    }

    private void loadMedia() {
        // The whoCalled mode picks which MediaStore table is queried.
        Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = null;
        try {
            // Only the DATA column is projected, so column 0 holds the file path; DATE_ADDED DESC
            // lists the newest first.
            cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null,
                    MediaStore.MediaColumns.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows whose file no longer exists are skipped.
                if (path != null && new File(path).exists()) {
                    media.add(path);
                }
            }
        } catch (Exception e) {
            // A failed query leaves media with whatever rows were read before the failure.
            LogUtil.e("album not readable: " + e);
            ToastUtil.showShortToast(this, "无法读取相册");
        } finally {
            // The cursor is closed in finally, on success or failure.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return media.size();
        }

        @Override
        public Object getItem(int position) {
            return media.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.item_album_image, parent, false);
                // Only new cells are sized: a third of the screen width, so a 1080 px screen gives
                // 360 px squares.
                int side = getResources().getDisplayMetrics().widthPixels / 3;
                view.setLayoutParams(new AbsListView.LayoutParams(side, side));
            }
            String path = media.get(position);
            ImageView image = (ImageView) view.findViewById(R.id.album_item_image);
            Glide.with(AlbumActivity.this).load(path).centerCrop().placeholder(R.drawable.nflogo).into(image);
            ImageView check = (ImageView) view.findViewById(R.id.album_item_check);
            // Recycled views keep their old tick, so the tick is set again on every bind from
            // selected.
            check.setImageResource(selected.contains(path) ? R.drawable.checkbox_press : R.drawable.checkbox_normal);
            return view;
        }
    }
}
