/*
 * Looks up each view of a ReplyAdapter.TopHolder by resource id and stores it in the holder field
 * of the same name, then clears those fields again. ButterKnife.bind(this, view) in TopHolder's
 * constructor reaches bind with the freshly inflated header row as source. Each view is first
 * found by findRequiredView and then converted by castView to the field's declared type. unbind
 * sets the same sixteen fields back to null, so the holder stops referencing the row's views.
 */
package com.telvizo.founder.product.comment.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;

public class ReplyAdapter$TopHolder$$ViewBinder<T extends ReplyAdapter.TopHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Fields are bound one after another in a fixed order. If an id is absent from source,
   * findRequiredView throws and names the field through its description string, for example "field
   * 'userPhoto'". Every field after that one is then left unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.newcomment_user_photo, "field 'userPhoto'");
    target.userPhoto = finder.castView(view, R.id.newcomment_user_photo, "field 'userPhoto'");
    view = finder.findRequiredView(source, R.id.text_newcomment_author, "field 'userName'");
    target.userName = finder.castView(view, R.id.text_newcomment_author, "field 'userName'");
    view = finder.findRequiredView(source, R.id.text_newcomment_time, "field 'time'");
    target.time = finder.castView(view, R.id.text_newcomment_time, "field 'time'");
    // The field named commentTime receives the newcomment_great_count view, which ReplyAdapter
    // fills with the praise count rather than a time.
    view = finder.findRequiredView(source, R.id.newcomment_great_count, "field 'commentTime'");
    target.commentTime = finder.castView(view, R.id.newcomment_great_count, "field 'commentTime'");
    view = finder.findRequiredView(source, R.id.comment_prise_fl, "field 'priseBtn'");
    target.priseBtn = finder.castView(view, R.id.comment_prise_fl, "field 'priseBtn'");
    view = finder.findRequiredView(source, R.id.newcomment_great_image, "field 'greatView'");
    target.greatView = finder.castView(view, R.id.newcomment_great_image, "field 'greatView'");
    view = finder.findRequiredView(source, R.id.newcomment_great_cancle_image, "field 'greatCancleView'");
    target.greatCancleView = finder.castView(view, R.id.newcomment_great_cancle_image, "field 'greatCancleView'");
    view = finder.findRequiredView(source, R.id.text_newcomment_content, "field 'commentContent'");
    target.commentContent = finder.castView(view, R.id.text_newcomment_content, "field 'commentContent'");
    view = finder.findRequiredView(source, R.id.dianzan_tv, "field 'newDianzan'");
    target.newDianzan = finder.castView(view, R.id.dianzan_tv, "field 'newDianzan'");
    view = finder.findRequiredView(source, R.id.more_jubao, "field 'jubaoBtn'");
    target.jubaoBtn = finder.castView(view, R.id.more_jubao, "field 'jubaoBtn'");
    view = finder.findRequiredView(source, R.id.news_content_img, "field 'newsImg'");
    target.newsImg = finder.castView(view, R.id.news_content_img, "field 'newsImg'");
    view = finder.findRequiredView(source, R.id.news_content_title, "field 'newsTitle'");
    target.newsTitle = finder.castView(view, R.id.news_content_title, "field 'newsTitle'");
    // backToArticle is declared as a plain View, so the found view is assigned as is, with no
    // castView step.
    view = finder.findRequiredView(source, R.id.back_to_article, "field 'backToArticle'");
    target.backToArticle = view;
    view = finder.findRequiredView(source, R.id.comment_img_grid, "field 'imgGrid'");
    target.imgGrid = finder.castView(view, R.id.comment_img_grid, "field 'imgGrid'");
    view = finder.findRequiredView(source, R.id.text_reply, "field 'text_reply'");
    target.text_reply = finder.castView(view, R.id.text_reply, "field 'text_reply'");
    view = finder.findRequiredView(source, R.id.text_delete, "field 'deleteView'");
    target.deleteView = finder.castView(view, R.id.text_delete, "field 'deleteView'");
  }

  /**
   * Clears exactly the sixteen fields that bind set, so a holder passed here no longer holds any
   * view of the header row.
   */
  @Override public void unbind(T target) {
    target.userPhoto = null;
    target.userName = null;
    target.time = null;
    target.commentTime = null;
    target.priseBtn = null;
    target.greatView = null;
    target.greatCancleView = null;
    target.commentContent = null;
    target.newDianzan = null;
    target.jubaoBtn = null;
    target.newsImg = null;
    target.newsTitle = null;
    target.backToArticle = null;
    target.imgGrid = null;
    target.text_reply = null;
    target.deleteView = null;
  }
}
