/*
 * Builds an article poster in code as a white vertical card: a cropped picture, the title, an
 * abstract of at most four lines, and a row with a scan hint beside a QR code. setContent fills
 * the picture and texts, with Glide loading the image. setShareUrl encodes the address with ZXing
 * into a bitmap sized for the QR slot. toBitmap renders the whole card, first laying it out if it
 * has never been laid out, so SharePicCardChannelsView can store it as an image.
 */
package com.telvizo.founder.product.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.telvizo.founder.product.R;

/**
 * The share poster of an article: its picture, title and abstract, and a QR code of its share
 * address. {@link SharePicCardChannelsView} turns it into an image to share or save.
 */
public class SharePicCardView extends LinearLayout {

    /** Told when the reader holds a finger on the poster. */
    public interface OnPicLongClickListener {
        default void onPicLongClick(SharePicCardView card) {
        }
    }

    private final ImageView imageView;
    private final TextView titleView;
    private final TextView summaryView;
    private final ImageView qrView;
    private final int qrSize;

    public SharePicCardView(Context context) {
        this(context, null);
    }

    public SharePicCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        float density = getResources().getDisplayMetrics().density;
        // 12 dp in pixels; the same value spaces the card edges, the title and the QR row.
        int padding = (int) (12 * density);
        setPadding(padding, padding, padding, padding);

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setAdjustViewBounds(true);
        // The height is fixed at 160 dp, and CENTER_CROP fills it whatever the picture's
        // proportions are.
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (160 * density)));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(getResources().getColor(R.color.text_color_222));
        titleView.setPadding(0, padding, 0, padding / 2);
        addView(titleView);

        summaryView = new TextView(context);
        summaryView.setTextColor(getResources().getColor(R.color.text_color_666));
        summaryView.setMaxLines(4);
        summaryView.setEllipsize(TextUtils.TruncateAt.END);
        addView(summaryView);

        LinearLayout qrRow = new LinearLayout(context);
        qrRow.setOrientation(HORIZONTAL);
        qrRow.setGravity(Gravity.CENTER_VERTICAL);
        qrRow.setPadding(0, padding, 0, 0);
        TextView hint = new TextView(context);
        hint.setText(R.string.share_poster_scan_hint);
        hint.setTextColor(getResources().getColor(R.color.text_color_999));
        qrRow.addView(hint, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        // 72 dp in pixels; it is both the QR slot's size and the size asked of the encoder in
        // setShareUrl, so the code is generated at about the size it is shown.
        qrSize = (int) (72 * density);
        qrView = new ImageView(context);
        qrRow.addView(qrView, new LayoutParams(qrSize, qrSize));
        addView(qrRow);
    }

    /** Fills the poster: title, abstract and the address of its picture. */
    public void setContent(String title, String summary, String imageUrl) {
        titleView.setText(title);
        summaryView.setText(summary);
        // An empty or null abstract removes its line from the layout instead of leaving a blank
        // gap.
        summaryView.setVisibility(TextUtils.isEmpty(summary) ? GONE : VISIBLE);
        if (TextUtils.isEmpty(imageUrl)) {
            imageView.setVisibility(GONE);
        } else {
            imageView.setVisibility(VISIBLE);
            // Glide shows the default list image until the picture arrives, so a poster turned
            // into a bitmap before then holds the placeholder.
            Glide.with(getContext()).load(imageUrl).placeholder(R.drawable.list_image_default).into(imageView);
        }
    }

    /** Draws the QR code of the article's share address. */
    public void setShareUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            // An empty address clears any earlier code rather than leaving an old one on the
            // poster.
            qrView.setImageDrawable(null);
            return;
        }
        try {
            BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, qrSize, qrSize);
            // RGB_565 is enough here because the code has no transparency; each set module becomes
            // a black pixel and every other one a white pixel.
            Bitmap qr = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.RGB_565);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    qr.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            qrView.setImageBitmap(qr);
        } catch (WriterException e) {
            // If encoding fails, the slot is left empty and no exception reaches the caller.
            qrView.setImageDrawable(null);
        }
    }

    public void setLongClick(final OnPicLongClickListener listener) {
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onPicLongClick(SharePicCardView.this);
                }
                // Returning true consumes the long press even without a listener, so the lift of
                // the finger is not also handled as a click.
                return true;
            }
        });
    }

    /** The poster as a picture, as it is drawn on screen. */
    Bitmap toBitmap() {
        // A card that has never been laid out (width 0) is measured at screen width with free
        // height and then laid out at that size, so the bitmap gets real dimensions.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        if (getWidth() == 0) {
            measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        }
        // The height is kept at least 1 because createBitmap rejects a size of zero.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        // draw paints the card, its background and all its children into the bitmap as they
        // currently are.
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
