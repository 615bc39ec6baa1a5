package com.telvizo.founder.product.newsdetail.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.comment.adapter.CommentAdapter;
import com.telvizo.founder.product.comment.bean.Comment;
import com.telvizo.founder.product.comment.view.OnReasonSubmitListener;

import java.util.ArrayList;

/**
 * The live room's comment list: the comment rows of CommentAdapter (hot comments first), with the
 * live page's text size and a "no more" footer once the last page is in.
 */
public class LiveCommentAdapter extends CommentAdapter {

    /** The live comment list's screen: it answers the reply taps. */
    public interface LiveCommentItemListener extends CommentAdapter.OnReplyListener {
    }

    /** In sp; 0 keeps the rows' own size. */
    private int textSize;

    public LiveCommentAdapter(Context context, ArrayList<Comment> comments, LiveCommentItemListener listener,
                              ReaderApplication application, String themeColor, String userId,
                              OnReasonSubmitListener deleteListener, String imageUrl, String title, int textSize) {
        super(application, context, comments, 0, 0, userId, listener, imageUrl, title, 0, themeColor, deleteListener);
        this.textSize = textSize;
    }

    /** Shows these comments, the first hotCount of them as hot comments. */
    public void setData(ArrayList<Comment> comments, int hotCount) {
        setComments(new ArrayList<Comment>(comments), hotCount);
    }

    /** Whether the last page is shown: the footer says there is no more. */
    public void setNoMore(boolean noMore) {
        setFooterVisible(noMore);
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        if (textSize > 0 && view != null) {
            TextView content = (TextView) view.findViewById(R.id.text_newcomment_content);
            if (content != null) {
                content.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            }
        }
        return view;
    }
}
