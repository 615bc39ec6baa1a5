/*
 * Checks three behaviours of the app's dialogs and tag views against a local news server that is
 * started before each test and stopped after it. Each test drives a screen through AppDriver and
 * idles the main looper after a tap so that posted work has run. It then inspects the dialogs that
 * Robolectric's shadows recorded. The privacy test goes from the splash dialog to the tips dialog
 * and then to a reopened privacy dialog. The slider test works the seek bar's listener directly.
 * The hot-word test reseeds the server with an extra module before it opens a column.
 */
package com.telvizo.founder.product.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.home.bean.InsertModuleBean;
import com.telvizo.founder.product.memberCenter.ui.DealForgetPWActivity;
import com.telvizo.founder.product.search.ui.SearchNewsActivity;
import com.telvizo.founder.product.testing.AppDriver;
import com.telvizo.founder.product.view.FlowTagView.TagFlowLayout;

import newsserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Rules of the app's dialogs that the screens using them rest on. */
@RunWith(RobolectricTestRunner.class)
public class ViewRulesTest {

    @Before
    public void setUp() throws Exception {
        // The hot-word test calls startServer again, with its own edit of the seed.
        AppDriver.startServer();
    }

    @After
    public void tearDown() {
        AppDriver.stopServer();
    }

    private static void idle() {
        // Runs the tasks that are due on the paused main looper, so a dismiss or a dialog posted
        // by a click has happened before the next assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The splash's privacy dialog (DialogHelper) ignores Back and, reopened from the tips, still agrees. */
    @Test
    public void thePrivacyDialogOnlyGoesByItsButtonsAndComesBackFromTheTips() {
        AppDriver.launch();
        // The dialog can appear after launch returns, so pump waits until an AlertDialog has been
        // recorded.
        assertTrue(AppDriver.pump(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
        // Back is pressed and the looper idled, yet the dialog must still show: only its two
        // buttons close it.
        privacy.onBackPressed();
        idle();
        assertTrue(privacy.isShowing());

        // Declining hides the privacy dialog and shows the service-tips dialog, which becomes the
        // latest dialog.
        privacy.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(privacy.isShowing());
        TextView tips = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_service_tip_msg);
        Spanned text = (Spanned) tips.getText();
        // Calling onClick on the first ClickableSpan of the tips text acts as a tap on the link
        // inside it.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(tips);
        idle();

        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // The tips build a new AlertDialog rather than reshowing the declined one.
        assertNotSame(privacy, again);
        assertTrue(again.isShowing());
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(again.isShowing());
        // Consent is read back from the isOpenFirst preferences: isFirst defaults to true when
        // absent, so false means it was stored.
        assertFalse(AppDriver.app().getSharedPreferences("isOpenFirst", 0).getBoolean("isFirst", true));
    }

    /** The forgotten-password screen asks the server for a code only once the slider reaches the end. */
    @Test
    public void theVerifySliderSendsTheCodeOnlyFromTheEnd() {
        DealForgetPWActivity screen = AppDriver.open(new Intent(AppDriver.app(), DealForgetPWActivity.class));
        ((EditText) screen.findViewById(R.id.forgetpw_phone)).setText("13800000000");
        // With a phone number entered, tapping get-SMS shows a dialog that holds the verify
        // slider.
        screen.findViewById(R.id.forgetpw_get_sms).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        SeekBar slider = AppDriver.find(dialog.getWindow().getDecorView(), SeekBar.class);
        // The listener comes from the shadow, so the end of a drag can be signalled without touch
        // events.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(slider).getOnSeekBarChangeListener();

        slider.setProgress(slider.getMax() / 2);
        listener.onStopTrackingTouch(slider);
        // Let go at half of max, the slider snaps back to 0 and the dialog stays up, with no code
        // sent.
        assertEquals(0, slider.getProgress());
        assertTrue(dialog.isShowing());

        slider.setProgress(slider.getMax());
        listener.onStopTrackingTouch(slider);
        assertFalse(dialog.isShowing());
        // Let go at max, the dialog closes, and the server ends up with a code stored under the
        // number with +86 put in front.
        assertTrue(AppDriver.pump(() -> StandInServer.store().smsCode("+8613800000000") != null));
    }

    /** A hot word tapped in a column's hot-word module (a TagFlowLayout) opens the search with that word. */
    @Test
    public void aHotWordTappedInAColumnOpensTheSearchWithIt() throws Exception {
        // The seed edit puts a hot-word module with two tops first in the modules array; the
        // assert makes a changed seed fail here instead of testing nothing.
        AppDriver.startServer(seed -> {
            assertTrue(seed.contains("\"modules\": ["));
            return seed.replace("\"modules\": [", "\"modules\": [\n"
                    + "  {\"module\": 9, \"name\": \"热门搜索\", \"type\": 5, \"topStyle\": 1, \"position\": 1, \"count\": 2,"
                    + " \"inColumn\": 2, \"fromColumn\": 2, \"tops\": [{\"top\": \"地铁\"}, {\"top\": \"博物馆\"}]},");
        });
        Activity column = AppDriver.openColumn(Column.objectFromData(StandInServer.store().column(2).toString()));
        ListView list = (ListView) column.findViewById(R.id.newslist_fragment);
        // A one-element array lets the lambda store the layout it finds, since a local captured by
        // a lambda must be effectively final.
        TagFlowLayout[] words = new TagFlowLayout[1];
        // Waits until the list has built the module's row with both tags.
        assertTrue(AppDriver.pump(() -> (words[0] = (TagFlowLayout) list.findViewById(R.id.fl_recommend_hot_words)) != null
                && words[0].getChildCount() == 2));

        // Tapping the tag at index 1 starts SearchNewsActivity with that tag's TopWords under
        // hintHotWord; the shadow only records the intent.
        words[0].getChildAt(1).performClick();
        Intent search = shadowOf(column).getNextStartedActivity();
        assertEquals(SearchNewsActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("博物馆", ((InsertModuleBean.TopWords) search.getSerializableExtra("hintHotWord")).getTop());
    }
}
