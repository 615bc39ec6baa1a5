/*
 * Wires a VideoListAdapter.RecommendHeaderInfo, the holder for the article header row, to its
 * views. The holder constructor's ButterKnife.bind call runs bind here, which finds each view by
 * id in source and stores it, cast, in the field of the same role. Lookups use findRequiredView,
 * so the header layout must contain every listed id or binding throws, naming the field from the
 * quoted description. unbind nulls the same fields afterwards, so bind and unbind must list the
 * same set.
 */
package com.telvizo.founder.product.newsdetail.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;

public class VideoListAdapter$RecommendHeaderInfo$$ViewBinder<T extends VideoListAdapter.RecommendHeaderInfo> implements ButterKnife.ViewBinder<T> {
  /**
   * Every field is filled before bind returns, so VideoListAdapter.getView can use any of them on
   * a freshly built holder; it still checks sourceTv and layout_customize_words for null itself.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_detail_title, "field 'title'");
    target.title = finder.castView(view, R.id.video_detail_title, "field 'title'");
    // expand_tv1 is cast to MoreExpandTextview, and great_tv and collect_tv to TypefaceTextView,
    // as the holder declares them; a layout view of another class fails at this point.
    view = finder.findRequiredView(source, R.id.expand_tv1, "field 'expand_tv1'");
    target.expand_tv1 = finder.castView(view, R.id.expand_tv1, "field 'expand_tv1'");
    view = finder.findRequiredView(source, R.id.great_tv, "field 'great_tv'");
    target.great_tv = finder.castView(view, R.id.great_tv, "field 'great_tv'");
    view = finder.findRequiredView(source, R.id.collect_tv, "field 'collect_tv'");
    target.collect_tv = finder.castView(view, R.id.collect_tv, "field 'collect_tv'");
    // The share icons and their container are bound separately because
    // VideoListAdapter.setShareVisibility hides each icon on its own and hides share_layout only
    // when all four icons are hidden.
    view = finder.findRequiredView(source, R.id.share_wechat, "field 'share_wechat'");
    target.share_wechat = finder.castView(view, R.id.share_wechat, "field 'share_wechat'");
    view = finder.findRequiredView(source, R.id.share_wechatmemonts, "field 'share_wechatmemonts'");
    target.share_wechatmemonts = finder.castView(view, R.id.share_wechatmemonts, "field 'share_wechatmemonts'");
    view = finder.findRequiredView(source, R.id.share_sina, "field 'share_sina'");
    target.share_sina = finder.castView(view, R.id.share_sina, "field 'share_sina'");
    view = finder.findRequiredView(source, R.id.share_qq, "field 'share_qq'");
    target.share_qq = finder.castView(view, R.id.share_qq, "field 'share_qq'");
    view = finder.findRequiredView(source, R.id.share_layout, "field 'share_layout'");
    target.share_layout = finder.castView(view, R.id.share_layout, "field 'share_layout'");
    // time and readCount receive the relative publish time and the play-count text that getView
    // sets on each header bind.
    view = finder.findRequiredView(source, R.id.video_detail_time, "field 'time'");
    target.time = finder.castView(view, R.id.video_detail_time, "field 'time'");
    view = finder.findRequiredView(source, R.id.video_detail_read, "field 'readCount'");
    target.readCount = finder.castView(view, R.id.video_detail_read, "field 'readCount'");
    view = finder.findRequiredView(source, R.id.video_detail_primers_title, "field 'primersTitleTv'");
    target.primersTitleTv = finder.castView(view, R.id.video_detail_primers_title, "field 'primersTitleTv'");
    view = finder.findRequiredView(source, R.id.video_detail_subtitle, "field 'subTitleTv'");
    target.subTitleTv = finder.castView(view, R.id.video_detail_subtitle, "field 'subTitleTv'");
    view = finder.findRequiredView(source, R.id.video_detail_publish_time, "field 'publishTimeTv'");
    target.publishTimeTv = finder.castView(view, R.id.video_detail_publish_time, "field 'publishTimeTv'");
    view = finder.findRequiredView(source, R.id.video_detail_source, "field 'sourceTv'");
    target.sourceTv = finder.castView(view, R.id.video_detail_source, "field 'sourceTv'");
    view = finder.findRequiredView(source, R.id.video_detail_author, "field 'authorTv'");
    target.authorTv = finder.castView(view, R.id.video_detail_author, "field 'authorTv'");
    view = finder.findRequiredView(source, R.id.layout_detail_time_and_source, "field 'layout_time_and_source'");
    target.layout_time_and_source = finder.castView(view, R.id.layout_detail_time_and_source, "field 'layout_time_and_source'");
    view = finder.findRequiredView(source, R.id.video_detail_reporter, "field 'reporterTv'");
    target.reporterTv = finder.castView(view, R.id.video_detail_reporter, "field 'reporterTv'");
    view = finder.findRequiredView(source, R.id.video_detail_editor, "field 'editorTv'");
    target.editorTv = finder.castView(view, R.id.video_detail_editor, "field 'editorTv'");
    view = finder.findRequiredView(source, R.id.video_detail_main_editor, "field 'mainEditorTv'");
    target.mainEditorTv = finder.castView(view, R.id.video_detail_main_editor, "field 'mainEditorTv'");
    // layout_customize_words is the container getView empties and refills with one TextView per
    // extra field of the article.
    view = finder.findRequiredView(source, R.id.layout_customize_words, "field 'layout_customize_words'");
    target.layout_customize_words = finder.castView(view, R.id.layout_customize_words, "field 'layout_customize_words'");
  }

  /**
   * After this runs every header field is null, so no code may touch this holder's views until it
   * is bound again.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.expand_tv1 = null;
    target.great_tv = null;
    target.collect_tv = null;
    target.share_wechat = null;
    target.share_wechatmemonts = null;
    target.share_sina = null;
    target.share_qq = null;
    target.share_layout = null;
    target.time = null;
    target.readCount = null;
    target.primersTitleTv = null;
    target.subTitleTv = null;
    target.publishTimeTv = null;
    target.sourceTv = null;
    target.authorTv = null;
    target.layout_time_and_source = null;
    target.reporterTv = null;
    target.editorTv = null;
    target.mainEditorTv = null;
    target.layout_customize_words = null;
  }
}
