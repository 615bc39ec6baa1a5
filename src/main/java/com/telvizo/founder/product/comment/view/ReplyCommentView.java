package com.telvizo.founder.product.comment.view;

import android.widget.LinearLayout;

import butterknife.Bind;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.comment.adapter.ReplyCommentAdapter;
import com.telvizo.founder.product.comment.bean.Comment;
import com.telvizo.founder.product.widget.MyListView;

import java.util.ArrayList;

public class ReplyCommentView extends LinearLayout {
    private ReplyCommentAdapter adapter;
    @Bind(R.id.reply_comment_list)
    MyListView replyCommentList;

    public void setReplyData(ArrayList<Comment> datas) {
        replies = datas;
        adapter.setData(replies);
    }

    private ArrayList<Comment> replies;

    protected ReplyCommentView() {
        super(null);
    }

}
