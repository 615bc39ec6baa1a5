package com.telvizo.founder.product.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.memberCenter.ui.AboutActivity;
import com.telvizo.founder.product.testing.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The base screens run their subclasses' hooks: a BaseActivity's layout under its title, the
 * screen opened as ColumnUtil opens a column, once the splash has loaded the config from the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void tearDown() {
        AppDriver.stopServer();
    }

    @Test
    public void theAboutScreenShowsItsLayoutUnderItsTitle() {
        Column about = new Column();
        about.setColumnStyle(316);
        AboutActivity screen = AppDriver.openColumn(about);

        Toolbar toolbar = (Toolbar) screen.findViewById(R.id.toolbar);
        assertEquals("关于我们", toolbar.getTitle().toString());
        assertNotNull(screen.findViewById(R.id.about_as_image));
        WebView page = (WebView) screen.findViewById(R.id.webview);
        assertEquals(screen.getString(R.string.app_global_address) + "other/aboutus.html",
                shadowOf(page).getLastLoadedUrl());
    }
}
