package com.telvizo.founder.product.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.base.BaseActivity;
import com.telvizo.founder.product.storage.FileStorage;
import com.telvizo.founder.product.util.ToastUtil;

/**
 * Crops the picture at the "picturePath" extra to the square avatar: its centre square, at most
 * AVATAR_SIZE pixels a side. "确定" returns the cropped file's path in the "clip_img" extra
 * (RESULT_OK); "取消" returns nothing.
 */
public class SelectImageActivity extends BaseActivity {

    private static final int AVATAR_SIZE = 400;

    private String picturePath;
    private Bitmap picture;

    @Override
    protected void readArguments(Bundle extras) {
        picturePath = extras.getString("picturePath");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.select_image_activity;
    }

    @Override
    protected void initView() {
        picture = decodeSampled(picturePath, AVATAR_SIZE * 2);
        if (picture == null) {
            ToastUtil.showShortToast(context, "图片无法打开");
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.select_image_view)).setImageBitmap(picture);
        findViewById(R.id.select_image_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.select_image_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = FileStorage.saveBitmap(cropSquare(picture, AVATAR_SIZE), "clip_" + System.currentTimeMillis() + ".jpg");
                if (path == null) {
                    ToastUtil.showShortToast(context, "图片保存失败");
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra("clip_img", path));
                finish();
            }
        });
    }

    /** The picture decoded at a power-of-two scale that keeps both sides at least minSide (or whole). */
    private static Bitmap decodeSampled(String path, int minSide) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= minSide && options.outHeight / (sample * 2) >= minSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The centre square of the bitmap, scaled down to maxSide when larger. */
    private static Bitmap cropSquare(Bitmap source, int maxSide) {
        int side = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
        return side > maxSide ? Bitmap.createScaledBitmap(square, maxSide, maxSide, true) : square;
    }
}
