/*
 * LinearLayout that builds its own MyListView in code, adds it at full width with wrapped height,
 * and backs it with a ReplyCommentAdapter. setReplyData keeps the given list and hands it to that
 * adapter.
 */
package com.telvizo.founder.product.comment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.comment.adapter.ReplyCommentAdapter;
import com.telvizo.founder.product.comment.bean.Comment;
import com.telvizo.founder.product.widget.MyListView;

import java.util.ArrayList;

public class ReplyCommentView extends LinearLayout {
    private ReplyCommentAdapter adapter;
    /**
     * The annotation takes effect only when Butter Knife binding runs; the constructor assigns
     * this field itself.
     */
    @Bind(R.id.reply_comment_list)
    MyListView replyCommentList;

    public void setReplyData(ArrayList<Comment> datas) {
        replies = datas;
        // The adapter is created in the constructor, so this works as soon as the view has been
        // constructed.
        adapter.setData(replies);
    }

    private ArrayList<Comment> replies;

    public ReplyCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        replyCommentList = new MyListView(context);
        addView(replyCommentList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        adapter = new ReplyCommentAdapter(context, ReaderApplication.getInstance(), null, null, null, null);
        replyCommentList.setAdapter(adapter);
    }

}
