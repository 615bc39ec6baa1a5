package com.telvizo.founder.product.newsdetail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telvizo.founder.product.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The square pictures of a grid: the pictures of a comment (URLs) or those picked for a form
 * (local paths). In a form, an entry containing "default" (the "camera_default" placeholder) is the
 * add tile, and with video thumbnails given, entry i shows thumbnail i. A cell is a quarter of the
 * screen width, times the scale the comment lists pass (1.5 for one or two pictures).
 */
public class ImageGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> images;
    private final List<String> videoThumbnails;
    private final float scale;

    public ImageGridAdapter(Context context, List<String> images, float scale) {
        this(context, images, null, scale);
    }

    public ImageGridAdapter(Context context, ArrayList<String> images) {
        this(context, images, null, 1f);
    }

    public ImageGridAdapter(Context context, ArrayList<String> images, ArrayList<String> videoThumbnails) {
        this(context, images, videoThumbnails, 1f);
    }

    private ImageGridAdapter(Context context, List<String> images, List<String> videoThumbnails, float scale) {
        this.context = context;
        this.images = images == null ? new ArrayList<String>() : images;
        this.videoThumbnails = videoThumbnails;
        this.scale = scale;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        int side = (int) (context.getResources().getDisplayMetrics().widthPixels / 4f * scale);
        imageView.setLayoutParams(new AbsListView.LayoutParams(side, side));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String image = images.get(position);
        if (image != null && image.contains("default")) {
            Glide.clear(imageView);
            imageView.setImageResource(R.drawable.subscribe_plus);
            return imageView;
        }
        if (videoThumbnails != null && position < videoThumbnails.size() && videoThumbnails.get(position) != null
                && videoThumbnails.get(position).length() > 0) {
            image = videoThumbnails.get(position);
        }
        Glide.with(context).load(image).centerCrop().placeholder(R.drawable.nflogo).into(imageView);
        return imageView;
    }
}
