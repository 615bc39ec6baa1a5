package com.telvizo.founder.product.util.multiplechoicealbun;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.util.ToastUtil;

import java.util.ArrayList;

/**
 * Shows one picked picture or video of a form full size, with a delete button. The picture is
 * "imagelist"[position] when a list is given, else "path"; a video shows its thumbnail ("path")
 * and plays "videoPath" when tapped. "删除" returns RESULT_OK with "position", "mediaType",
 * "pictureUrl" (the picture shown) and "videoPath", which the form uses to remove the item. With
 * "qaDetailFlag" (a Q&A video opened from an article) there is nothing to delete.
 */
public class ImageDelActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_del);
        final Intent intent = getIntent();
        final String mediaType = intent.getStringExtra("mediaType");
        final int position = intent.getIntExtra("position", -1);
        final String videoPath = intent.getStringExtra("videoPath");
        String shown = intent.getStringExtra("path");
        ArrayList<String> images = intent.getStringArrayListExtra("imagelist");
        if (!"video".equals(mediaType) && images != null && position >= 0 && position < images.size()) {
            shown = images.get(position);
        }
        final String pictureUrl = shown;

        ImageView image = (ImageView) findViewById(R.id.image_del_image);
        Glide.with(this).load(pictureUrl).placeholder(R.drawable.nflogo).into(image);
        if ("video".equals(mediaType) && videoPath != null) {
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent play = new Intent(Intent.ACTION_VIEW);
                    play.setDataAndType(Uri.parse(videoPath), "video/*");
                    try {
                        startActivity(play);
                    } catch (ActivityNotFoundException e) {
                        ToastUtil.showShortToast(ImageDelActivity.this, "没有可以播放视频的应用");
                    }
                }
            });
        }
        findViewById(R.id.image_del_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        View delete = findViewById(R.id.image_del_delete);
        if (intent.getBooleanExtra("qaDetailFlag", false)) {
            delete.setVisibility(View.GONE);
        }
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent result = new Intent();
                result.putExtra("position", position);
                result.putExtra("mediaType", mediaType);
                result.putExtra("pictureUrl", pictureUrl);
                result.putExtra("videoPath", videoPath);
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }
}
