package com.telvizo.founder.product.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.memberCenter.ui.NewLoginActivity;
import com.telvizo.founder.product.question.ui.AddTopicActivity;
import com.telvizo.founder.product.question.ui.QuestionColumnListActivity;
import com.telvizo.founder.product.question.ui.QuestionDetailActivity;
import com.telvizo.founder.product.testing.AppDriver;
import com.telvizo.founder.product.widget.FollowButton;

import newsserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The Q&A column (问答, column 63, style 107) opened from its title on the home tab 发现: its topics
 * and categories, a topic's questions and answers, asking a topic a question, raising a new topic
 * (AddTopicActivity) and following a topic.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionTest {

    /**
     * The column screen opened in setUp; the topic-raising test taps its add button.
     */
    private Activity column;
    /**
     * The column's list of topics; AppDriver.row builds rows from its adapter, so a topic is found
     * even when it is scrolled out of view.
     */
    private ListView topics;

    @Before
    public void setUp() throws Exception {
        // Must come first: startServer clears the app's cache, login flag and sticky events before
        // any screen is opened.
        AppDriver.startServer();
        // Has to run before the launch inside openFromDiscover, so that start sees the terms as
        // already agreed.
        AppDriver.agreedBefore();
        column = AppDriver.open(AppDriver.openFromDiscover("问答"));
        topics = (ListView) column.findViewById(R.id.newslist_fragment);
        // setUp fails here if the seeded topic never loads within pump's limit of 300 rounds,
        // about 15 seconds with its 50 ms sleeps.
        assertTrue(AppDriver.pump(() -> AppDriver.row(topics, "城市公园建设") != null));
    }

    @After
    public void tearDown() {
        AppDriver.stopServer();
    }

    @Test
    public void theColumnListsTheTopicsAndACategoryItsOwn() {
        // The row is built by the list's adapter, and its user and question-count labels are read
        // by id.
        View park = AppDriver.row(topics, "城市公园建设");
        assertEquals("市园林局", AppDriver.text(park, R.id.question_user));
        assertEquals("1人提问", AppDriver.text(park, R.id.question_question_count));

        // The categories head the list.
        View[] category = new View[1];
        // The one-element array lets the lambda hand out the found label. Only RecyclerView
        // children are searched, and the check is retried each pump round until the category strip
        // is laid out.
        assertTrue(AppDriver.pump(() -> {
            for (int i = 0; i < topics.getChildCount(); i++) {
                if (topics.getChildAt(i) instanceof RecyclerView && (category[0] = AppDriver.find(topics.getChildAt(i), "咨询")) != null) {
                    return true;
                }
            }
            return false;
        }));
        // The tap goes to the label's parent, not the label itself.
        AppDriver.tapAndPump((View) category[0].getParent());
        // Skips other started activities until a QuestionColumnListActivity comes; if none comes,
        // nextActivity answers null and open fails.
        Activity listOfCategory = AppDriver.open(AppDriver.nextActivity(QuestionColumnListActivity.class));
        ListView listed = (ListView) listOfCategory.findViewById(R.id.newslist_fragment);
        assertTrue(AppDriver.pump(() -> AppDriver.row(listed, "地铁出行") != null));
        // The category's list holds only its own topics, so the park topic from the main list is
        // absent.
        assertEquals(null, AppDriver.row(listed, "城市公园建设"));
    }

    @Test
    public void aTopicShowsItsQuestionsWithReadableTimes() {
        QuestionDetailActivity topic = openTopic("地铁出行");
        RecyclerView answers = (RecyclerView) topic.findViewById(R.id.question_recycler);
        // 热门: the answered ones
        assertTrue(AppDriver.pump(() -> answers.getAdapter() != null && answers.getAdapter().getItemCount() == 1));
        // answerRow binds each item in turn until one shows this question as its title.
        View answered = answerRow(answers, "5 号线末班车几点？");
        // Question and answer times are checked as the row formats them, with the date followed by
        // hours and minutes.
        assertEquals("2024-06-01 11:00", AppDriver.text(answered, R.id.q_user_time));
        assertEquals("末班车 23 点从两端发出。", AppDriver.text(answered, R.id.a_user_title));
        assertEquals("2024-06-01 15:00", AppDriver.text(answered, R.id.a_user_time));

        // Switching to the newest tab refills the same RecyclerView with all of the topic's
        // questions, answered or not.
        AppDriver.tapAndPump(topic.findViewById(R.id.question_detail_new));
        RecyclerView newest = (RecyclerView) topic.findViewById(R.id.question_recycler);
        // The item count reaching 2 is the sign that the newest list has loaded, since the view is
        // looked up by the same id.
        assertTrue(AppDriver.pump(() -> newest.getAdapter() != null && newest.getAdapter().getItemCount() == 2));
        View waiting = answerRow(newest, "地铁能带折叠自行车吗？");
        assertEquals("2024-06-01 12:00", AppDriver.text(waiting, R.id.q_user_time));
        // An unanswered question shows the placeholder 等待回答 where an answer's text would be.
        assertEquals("等待回答", AppDriver.text(waiting, R.id.a_user_title));
    }

    @Test
    public void aMemberAsksATopicAQuestion() {
        QuestionDetailActivity topic = openTopic("城市公园建设");
        // A visitor's tap on ask opens the login screen instead of sending a question.
        AppDriver.tapAndPump(topic.findViewById(R.id.question_detail_ask));
        // signIn types the seeded member's credentials and waits until the app holds an account.
        AppDriver.signIn(AppDriver.open(AppDriver.nextActivity(NewLoginActivity.class)));
        AppDriver.tapAndPump(topic.findViewById(R.id.question_detail_ask));
        // After login, asking with an empty input is refused with a toast.
        assertEquals("请输入您的问题", ShadowToast.getTextOfLatestToast());

        ((TextView) topic.findViewById(R.id.question_detail_input)).setText("公园几点关门？");
        AppDriver.tapAndPump(topic.findViewById(R.id.question_detail_ask));
        // The success toast comes only once the server has answered, so pump waits for it.
        assertTrue(AppDriver.pump(() -> "提问成功，等待回答".equals(ShadowToast.getTextOfLatestToast())));
        // The question just asked is expected as the first row of the server's questions table.
        JsonObject asked = StandInServer.store().rows("questions").get(0);
        assertEquals("公园几点关门？", asked.get("question").getAsString());
        // The stored question is tied to the topic it was asked from and carries the signed-in
        // member as its author.
        assertEquals(1, asked.get("subjectID").getAsInt());
        assertEquals("老街坊", asked.get("author").getAsString());
    }

    @Test
    public void aReaderRaisesATopicWithAPicture() throws Exception {
        AppDriver.tapAndPump(column.findViewById(R.id.add_btn));
        AddTopicActivity form = AppDriver.open(AppDriver.nextActivity(AddTopicActivity.class));
        AppDriver.tapAndPump(form.findViewById(R.id.view_submit));
        // The empty form is refused with a toast, before anything is sent.
        assertEquals("话题标题和内容不能为空!", ShadowToast.getTextOfLatestToast());

        ((TextView) form.findViewById(R.id.edt_topic)).setText("夜市摊位怎么申请");
        ((TextView) form.findViewById(R.id.edt_content)).setText("想在滨江夜市摆摊，需要哪些手续？");
        // The picture chosen in the album (the album answers with the paths ticked).
        AppDriver.tapAndPump(form.findViewById(R.id.btn_add_pic));
        // The add-picture button opens a choice, and 选取图片 in it starts the album for a result.
        AppDriver.tapAndPump(AppDriver.findOnScreen("选取图片"));
        // The album is not run. Its request is taken from the shadow and answered directly.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        // The answer mimics the album's: mediaType picture and a dataList of file paths, here the
        // single path from picture().
        Intent picked = new Intent().putExtra("mediaType", "picture").putExtra("dataList", new ArrayList<>(java.util.Arrays.asList(picture())));
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, picked);
        AppDriver.tapAndPump(form.findViewById(R.id.view_submit));

        // The latest toast text is used as the failure message, so a failing run shows what the
        // app said.
        assertTrue(ShadowToast.getTextOfLatestToast(), AppDriver.pump(() -> "话题已提交".equals(ShadowToast.getTextOfLatestToast())));
        // The form closes itself once the topic is submitted.
        assertTrue(form.isFinishing());
        JsonObject raised = StandInServer.store().rows("subjects").get(0);
        assertEquals("想在滨江夜市摆摊，需要哪些手续？", raised.get("description").getAsString());
        // The picture was uploaded: its stored URL points under the server's /files/ path.
        assertTrue(raised.get("firstImageUrl").getAsString().contains("/files/"));
        // Pulled down, the list shows it.
        long now = SystemClock.uptimeMillis();
        // A hand-made pull-down: a down at y 10, twelve moves every 50 px from 60 to 610, each
        // later in event time, then an up at 610.
        topics.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int y = 60; y <= 610; y += 50) {
            topics.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        topics.dispatchTouchEvent(MotionEvent.obtain(now, now + 700, MotionEvent.ACTION_UP, 50, 610, 0));
        // The refreshed list now holds the new topic.
        assertTrue(AppDriver.pump(() -> AppDriver.row(topics, "夜市摊位怎么申请") != null));
    }

    @Test
    public void aMemberFollowsATopic() {
        QuestionDetailActivity topic = openTopic("地铁出行");
        // FollowButton's state is polled: 2 after a follow, 0 after an unfollow.
        FollowButton follow = (FollowButton) topic.findViewById(R.id.question_detail_follow);
        // A visitor's tap goes to login, as with asking.
        AppDriver.tapAndPump(follow);
        AppDriver.signIn(AppDriver.open(AppDriver.nextActivity(NewLoginActivity.class)));
        AppDriver.tapAndPump(follow);
        // The state changes only after the server answers, so pump waits for it.
        assertTrue(AppDriver.pump(() -> follow.getState() == 2));
        assertEquals(1, followsOfTopic2());
        // A further tap unfollows and removes the server's row again.
        AppDriver.tapAndPump(follow);
        assertTrue(AppDriver.pump(() -> follow.getState() == 0));
        assertEquals(0, followsOfTopic2());
    }

    /** How many follow topic 2 on the server. */
    private static long followsOfTopic2() {
        // Counts the subs rows whose id is "2" and type is "3", both compared as strings.
        return StandInServer.store().rows("subs").stream()
                .filter(s -> s.get("id").getAsString().equals("2") && s.get("type").getAsString().equals("3")).count();
    }

    private QuestionDetailActivity openTopic(String title) {
        // tapAndPump asserts the row is not null, so an unknown title fails here.
        AppDriver.tapAndPump(AppDriver.row(topics, title));
        return AppDriver.open(AppDriver.nextActivity(QuestionDetailActivity.class));
    }

    /** The row of the question as the list draws it. */
    private static View answerRow(RecyclerView answers, String question) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = answers.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each item is bound into a fresh holder of its own view type, as the RecyclerView
            // would, so rows that are not laid out can be read too.
            RecyclerView.ViewHolder row = adapter.createViewHolder(answers, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            if (question.equals(AppDriver.text(row.itemView, R.id.q_user_title))) {
                return row.itemView;
            }
        }
        // Fails the test when no bound row shows the question.
        throw new AssertionError("no question " + question);
    }

    /** A small picture in the app's storage. */
    private static String picture() throws Exception {
        // Overwrites stall.png under the app's files directory on each call, with an 8 by 8 ARGB
        // bitmap saved as PNG.
        File file = new File(AppDriver.app().getFilesDir(), "stall.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
