/*
 * Shows the first replies under a comment, each as "name：content" with the name part in the theme
 * colour. When the current user wrote a reply, its row shows a delete link. Tapping it passes the
 * id to the presenter, drops the reply from the list at once without waiting for the server's
 * answer, refreshes, and reports the remaining count. The list is held by reference, so the
 * removal also changes the list the caller passed in.
 */
package com.telvizo.founder.product.comment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.comment.api.CommentPresenter;
import com.telvizo.founder.product.comment.bean.Comment;
import com.telvizo.founder.product.util.DeviceUtil;

import java.util.ArrayList;

/**
 * The first replies shown under a comment of a comment list: "name: content" per row. The current
 * user's own replies get a delete link, which deletes the reply through the presenter, drops the
 * row and reports the new count to the OnCountChangeListener.
 */
public class ReplyCommentAdapter extends BaseAdapter {

    /** Told how many replies are left after one was deleted. */
    public interface OnCountChangeListener {
        /**
         * count is the size after the removal: three replies with one deleted gives 2.
         */
        void onCountChanged(int count);
    }

    private Context context;
    private ReaderApplication app;
    private Comment parentComment;
    private ArrayList<Comment> replies;
    private String currentUserId;
    private CommentPresenter presenter;
    private OnCountChangeListener countChangeListener;

    public ReplyCommentAdapter(Context context, ReaderApplication app, Comment parentComment, ArrayList<Comment> replies,
                               String currentUserId, CommentPresenter presenter) {
        this.context = context;
        this.app = app;
        this.parentComment = parentComment;
        // A null list becomes empty. Unlike setData, the constructor does not notify.
        this.replies = replies != null ? replies : new ArrayList<Comment>();
        this.currentUserId = currentUserId;
        this.presenter = presenter;
    }

    public void setOnCountChangeListener(OnCountChangeListener listener) {
        this.countChangeListener = listener;
    }

    public void setData(ArrayList<Comment> replies) {
        this.replies = replies != null ? replies : new ArrayList<Comment>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return replies.size();
    }

    @Override
    public Object getItem(int position) {
        return replies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.reply_comment_list_item, parent, false);
        }
        TextView contentView = (TextView) view.findViewById(R.id.reply_comment_content);
        TextView deleteView = (TextView) view.findViewById(R.id.reply_comment_delete);
        final Comment reply = replies.get(position);

        String name = DeviceUtil.formatUserName(reply.getUserName()) + "：";
        // Null content becomes empty text, so the row never shows "null".
        SpannableString text = new SpannableString(name + (reply.getContent() == null ? "" : reply.getContent()));
        // Without an app or a theme colour the name falls back to grey. A theme colour must be
        // text that Color.parseColor accepts, such as "#RRGGBB".
        String color = app != null ? app.getThemeColor() : null;
        // The span covers only the name and the colon: for "Li：hi" it colours characters 0 to 3.
        text.setSpan(new ForegroundColorSpan(color != null ? Color.parseColor(color) : Color.GRAY),
                0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentView.setText(text);

        // The int userID is turned into text to compare it: 42 becomes "42". A null currentUserId,
        // as for a guest, never shows the link.
        if (currentUserId != null && currentUserId.equals(reply.getUserID() + "")) {
            deleteView.setVisibility(View.VISIBLE);
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<Integer> ids = new ArrayList<>();
                    // deleteComments takes a list, so the single id is wrapped in one.
                    ids.add(reply.getId());
                    if (presenter != null) {
                        presenter.deleteComments(ids);
                    }
                    // The row is removed even when presenter is null, and no server result is
                    // awaited.
                    replies.remove(reply);
                    notifyDataSetChanged();
                    if (countChangeListener != null) {
                        countChangeListener.onCountChanged(replies.size());
                    }
                }
            });
        } else {
            // A recycled row that showed a deletable reply must lose both the link and its
            // listener. Otherwise the hidden listener would still hold the earlier reply.
            deleteView.setVisibility(View.GONE);
            deleteView.setOnClickListener(null);
        }
        return view;
    }
}
