package com.telvizo.founder.product.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvizo.founder.product.R;

/**
 * The channels under a share poster: share the poster picture through the apps on the phone, or
 * save it to the album. After either, the OnChannelClickListener is told (the page closes its
 * share panel).
 */
public class SharePicCardChannelsView extends LinearLayout {

    /** Told after a channel was used. */
    public interface OnChannelClickListener {
        void onChannelClick();
    }

    private SharePicCardView card;
    private String title;
    private OnChannelClickListener onChannelClickListener;

    public SharePicCardChannelsView(Context context) {
        this(context, null);
    }

    public SharePicCardChannelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        addChannel(R.string.share_poster_share, new OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri poster = savePoster();
                if (poster != null) {
                    Intent send = new Intent(Intent.ACTION_SEND);
                    send.setType("image/*");
                    send.putExtra(Intent.EXTRA_STREAM, poster);
                    send.putExtra(Intent.EXTRA_SUBJECT, title);
                    send.putExtra(Intent.EXTRA_TEXT, title);
                    Intent chooser = Intent.createChooser(send, title);
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(chooser);
                }
                channelUsed();
            }
        });
        addChannel(R.string.share_poster_save, new OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getContext(), savePoster() != null ? R.string.share_poster_saved
                        : R.string.share_poster_failed, Toast.LENGTH_SHORT).show();
                channelUsed();
            }
        });
    }

    public void setOnClick(OnChannelClickListener listener) {
        onChannelClickListener = listener;
    }

    /**
     * Binds the channels to the poster of an article before the panel shows; the title goes with
     * the shared picture. newsId and casNames name the article the poster belongs to.
     */
    public void showChannels(SharePicCardView card, String title, int newsId, String casNames) {
        this.card = card;
        this.title = title;
    }

    private void addChannel(int textRes, OnClickListener listener) {
        TextView channel = new TextView(getContext());
        channel.setText(textRes);
        channel.setGravity(Gravity.CENTER);
        channel.setTextColor(getResources().getColor(R.color.text_color_333));
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        channel.setPadding(padding, padding, padding, padding);
        channel.setOnClickListener(listener);
        addView(channel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    /** Puts the poster picture in the album; null when there is no poster or it cannot be stored. */
    private Uri savePoster() {
        if (card == null) {
            return null;
        }
        String stored = MediaStore.Images.Media.insertImage(getContext().getContentResolver(),
                card.toBitmap(), title, title);
        return stored != null ? Uri.parse(stored) : null;
    }

    private void channelUsed() {
        if (onChannelClickListener != null) {
            onChannelClickListener.onChannelClick();
        }
    }
}
