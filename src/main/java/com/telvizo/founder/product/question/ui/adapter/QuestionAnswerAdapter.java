/*
 * Shows each QuestionAnwserBean in the list as one question_myask_list_item row: the question half
 * always comes from the asker fields, and the answer half appears only when the bean has an answer
 * time. onCreateViewHolder inflates a row, and AnswerHolder looks up its nine views once.
 * onBindViewHolder then sets the visibility or content of every one of them, because a recycled
 * row still carries the last bean's state. Both avatars go through loadIcon, which loads with the
 * constructor's Context. The list and the closed flag are fixed at construction, and the adapter
 * only reads the list.
 */
package com.telvizo.founder.product.question.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.question.bean.QuestionAnwserBean;
import com.telvizo.founder.product.util.StringUtils2;

import java.util.List;

/**
 * The questions asked to a topic, each with its asker, time and, once answered, the answer. While
 * the topic is open (discussClosed 0) an unanswered question says that it waits for its answer.
 */
public class QuestionAnswerAdapter extends RecyclerView.Adapter<QuestionAnswerAdapter.AnswerHolder> {

    private final Context context;
    private final List<QuestionAnwserBean> answers;
    /**
     * Zero means the topic is open; any other value hides the answer line of an unanswered
     * question instead of showing the waiting text.
     */
    private final int discussClosed;

    public QuestionAnswerAdapter(Context context, List<QuestionAnwserBean> answers, String uid, int discussClosed) {
        this.context = context;
        // Kept by reference, so the caller's later changes to this list show once the adapter is
        // told to refresh.
        this.answers = answers;
        this.discussClosed = discussClosed;
    }

    @Override
    public AnswerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AnswerHolder(LayoutInflater.from(context).inflate(R.layout.question_myask_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(AnswerHolder holder, int position) {
        QuestionAnwserBean bean = answers.get(position);
        // The layout's header title is hidden for every row of this list.
        holder.title.setVisibility(View.GONE);
        holder.qTitle.setText(bean.getQuestion());
        holder.qUserName.setText(bean.getAuthor());
        holder.qTime.setText(bean.getDisplayTime());
        loadIcon(bean.getAuthorIcon(), holder.qPhoto);
        // An answer counts only through its answer time: a bean with answer text but an empty time
        // is shown as unanswered.
        boolean answered = !StringUtils2.isEmpty(bean.getAnswerTime());
        int answerVisibility = answered ? View.VISIBLE : View.GONE;
        holder.aUserName.setVisibility(answerVisibility);
        holder.aTime.setVisibility(answerVisibility);
        holder.aPhoto.setVisibility(answerVisibility);
        // For example, an unanswered question shows the waiting text with discussClosed 0, and no
        // answer line at all with discussClosed 1.
        if (answered) {
            holder.aTitle.setVisibility(View.VISIBLE);
            holder.aTitle.setText(bean.getAnswer());
            holder.aUserName.setText(bean.getAnswerer());
            holder.aTime.setText(bean.getAnswerTime());
            loadIcon(bean.getAnswererIcon(), holder.aPhoto);
        } else if (discussClosed == 0) {
            holder.aTitle.setVisibility(View.VISIBLE);
            holder.aTitle.setText("等待回答");
        } else {
            holder.aTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Clearing first cancels any Glide load still pending for a recycled view, so a slow earlier
     * avatar cannot replace the default picture later.
     */
    private void loadIcon(String url, ImageView into) {
        if (StringUtils2.isEmpty(url)) {
            Glide.clear(into);
            into.setImageResource(R.drawable.userphoto);
        } else {
            Glide.with(context).load(url).asBitmap().placeholder(R.drawable.userphoto).into(into);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return answers == null ? 0 : answers.size();
    }

    static class AnswerHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView qTitle;
        final TextView qUserName;
        final TextView qTime;
        final ImageView qPhoto;
        final TextView aTitle;
        final TextView aUserName;
        final TextView aTime;
        final ImageView aPhoto;

        AnswerHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.question_title);
            qTitle = (TextView) view.findViewById(R.id.q_user_title);
            qUserName = (TextView) view.findViewById(R.id.q_user_name);
            qTime = (TextView) view.findViewById(R.id.q_user_time);
            qPhoto = (ImageView) view.findViewById(R.id.q_user_photo);
            aTitle = (TextView) view.findViewById(R.id.a_user_title);
            aUserName = (TextView) view.findViewById(R.id.a_user_name);
            aTime = (TextView) view.findViewById(R.id.a_user_time);
            aPhoto = (ImageView) view.findViewById(R.id.a_user_photo);
        }
    }
}
