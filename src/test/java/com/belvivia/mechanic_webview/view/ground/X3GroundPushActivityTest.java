package com.belvivia.mechanic_webview.view.ground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belvivia.mechanic_webview.Backend;
import com.belvivia.mechanic_webview.GroundPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class X3GroundPushActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    @After
    public void tearDown() {
        GroundPage.closeAll();
    }

    @Test
    public void pathLoadsTheH5Page() {
        GroundPage page = GroundPage.open(GroundPage.intent().putExtra("path", "work/list.html"));
        assertTrue(page.lastUrl().endsWith("/h5/work/list.html"));
        page.call(m -> m.onGetAppVersionListener());
        assertEquals("javascript:returnAppVersion(\"{'versionCode':1,'versionName':'1.0.0'}\")", page.waitForScript("returnAppVersion"));
    }
}
