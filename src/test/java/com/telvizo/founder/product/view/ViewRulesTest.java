package com.telvizo.founder.product.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telvizo.founder.product.view.FlowTagView.FlowLayout;
import com.telvizo.founder.product.view.FlowTagView.TagAdapter;
import com.telvizo.founder.product.view.FlowTagView.TagFlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Rules of the app's dialogs and tag list that screens rely on. */
@RunWith(RobolectricTestRunner.class)
public class ViewRulesTest {

    private Activity activity;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private DialogInterface.OnClickListener record(final String name) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                calls.add(name);
                dialog.dismiss();
            }
        };
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void privacyDialogButtonsReachTheirCallbacks() {
        AlertDialog dialog = new DialogHelper.DialogBuilder(activity)
                .setNegativeButton("退出应用", record("decline"))
                .setPositiveButton("同意", record("agree"))
                .create();
        dialog.show();
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList("agree"), calls);

        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(Arrays.asList("agree", "decline"), calls);
    }

    @Test
    public void confirmDialogButtonsReachTheirCallbacks() {
        CommonDialog.AccessDialog builder = new CommonDialog.AccessDialog(activity);
        builder.setMessage("确认删除此评论吗？").setNegativeButton("取消", record("cancel"))
                .setPositiveButton("确定", record("delete"));
        CommonDialog dialog = builder.create();
        dialog.show();
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        shown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList("delete"), calls);
        assertFalse(dialog.isShowing());
    }

    private static SeekBar findSlider(View view) {
        if (view instanceof SeekBar) {
            return (SeekBar) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SeekBar found = findSlider(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void verifyDialogSendsOnlyAfterTheSliderReachesTheEnd() {
        VerifyDialog.VerifyDialogBuilder builder = new VerifyDialog.VerifyDialogBuilder(activity);
        VerifyDialog dialog = builder.create();
        dialog.show();
        builder.setOnCancelListener(new VerifyDialog.VerifyDialogBuilder.OnCancelListener() {
            @Override
            public void onCancel() {
                calls.add("send code");
            }
        });
        SeekBar slider = findSlider(dialog.getWindow().getDecorView());
        SeekBar.OnSeekBarChangeListener listener = shadowOf(slider).getOnSeekBarChangeListener();

        slider.setProgress(slider.getMax() / 2);
        listener.onStopTrackingTouch(slider);
        assertTrue(calls.isEmpty());
        assertEquals(0, slider.getProgress());

        slider.setProgress(slider.getMax());
        listener.onStopTrackingTouch(slider);
        assertEquals(Arrays.asList("send code"), calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void tagFlowLayoutReportsTheChosenTag() {
        TagFlowLayout tags = new TagFlowLayout(activity);
        tags.setAdapter(new TagAdapter<String>(Arrays.asList("台风", "高考", "地铁")) {
            @Override
            public View getView(FlowLayout parent, int position, String word) {
                TextView view = new TextView(parent.getContext());
                view.setText(word);
                return view;
            }
        });
        final List<Integer> chosen = new ArrayList<>();
        final View[] chosenView = new View[1];
        tags.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position, FlowLayout parent) {
                chosen.add(position);
                chosenView[0] = view;
            }
        });
        assertEquals(3, tags.getChildCount());
        tags.getChildAt(1).performClick();
        assertEquals(Arrays.asList(1), chosen);
        assertSame(tags.getChildAt(1), chosenView[0]);
        assertEquals("高考", ((TextView) chosenView[0]).getText().toString());
    }
}
