package com.telvizo.founder.product.view;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

/**
 * A decoded picture and the view it is meant for, handed from {@link ImageLoader}'s worker to the
 * screen's handler in a message bundle. It stays inside the process, so only the bitmap is
 * written to a parcel.
 */
public class BitmapData implements Parcelable {

    public final ImageView view;
    public final Bitmap bitmap;

    public BitmapData(ImageView view, Bitmap bitmap) {
        this.view = view;
        this.bitmap = bitmap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(bitmap, flags);
    }

    public static final Creator<BitmapData> CREATOR = new Creator<BitmapData>() {
        @Override
        public BitmapData createFromParcel(Parcel source) {
            return new BitmapData(null, source.<Bitmap>readParcelable(Bitmap.class.getClassLoader()));
        }

        @Override
        public BitmapData[] newArray(int size) {
            return new BitmapData[size];
        }
    };
}
