/*
 * Tests the push webview activity under Robolectric. Each test opens a page through GroundPage
 * with intent extras. It then drives that page through its WebView clients, bridge calls made with
 * page.call, back presses, activity results or EventBus posts. Each test checks the loaded URL,
 * the last script, cookies, views, the finishing state or the events posted. setUp starts Backend,
 * stores the token "tk-1" and registers the event recorder before any page opens. tearDown
 * unregisters the recorder and closes every page, so no page or subscriber carries into the next
 * test.
 */
package com.belvivia.mechanic_webview.view.ground;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvivia.mechanic_base.R;
import com.belvivia.mechanic_base.app.X3Constent;
import com.belvivia.mechanic_base.bean.alone.AloneAddPointNotifyRefreshBean;
import com.belvivia.mechanic_base.bean.alone.BusinessModelRefreshHomeListBean;
import com.belvivia.mechanic_base.bean.alone.CloseWebviewAcivityBean;
import com.belvivia.mechanic_base.bean.ai.SelectReferenceServiceBean;
import com.belvivia.mechanic_base.bean.car.CarPullRefreshBean;
import com.belvivia.mechanic_base.bean.even.CrmVpSumEvenBus;
import com.belvivia.mechanic_base.bean.even.DeleteFriends;
import com.belvivia.mechanic_base.bean.quote.QuotePriceStatusChangeBean;
import com.belvivia.mechanic_base.utils.SpHelper;
import com.belvivia.mechanic_base.utils.WxConfigHelper;
import com.belvivia.mechanic_webview.Backend;
import com.belvivia.mechanic_webview.GroundPage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class X3GroundPushActivityTest {

    /**
     * Everything posted on EventBus during a test.
     */
    public static class Events {
        /**
         * Events in arrival order, so tests can check them by index; cleared by a test that wants
         * to see only what its own calls post.
         */
        public final List<Object> posted = new ArrayList<>();

        /**
         * Subscribing to Object means EventBus, with its default event inheritance, delivers every
         * posted type here, including plain strings such as "Refresh_Home".
         */
        @Subscribe
        public void on(Object event) {
            // DeleteFriends is stored as the string "DeleteFriends:<type>", so tests can compare
            // its type with equals or contains; every other event is kept as the object itself.
            posted.add(event instanceof DeleteFriends ? "DeleteFriends:" + ((DeleteFriends) event).getType() : event);
        }
    }

    /**
     * JUnit makes a new test instance per test method, so this recorder and the lists below start
     * empty for every test.
     */
    private final Events events = new Events();
    private final List<Object> answers = new ArrayList<>();
    /**
     * Appends whatever the page's file chooser is answered with, null included, so answers.get(n)
     * is the result of the n-th chooser opened in a test.
     */
    private final ValueCallback<Uri[]> chooser = value -> answers.add(value);

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // The token must be stored before any page opens, because the cookie tests expect
        // "token=tk-1" to be written when the page loads.
        SpHelper.saveData("token", "tk-1");
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
        GroundPage.closeAll();
    }

    /**
     * Shorthand for pages that need a single string extra, for example open("path", "a.html").
     */
    private static GroundPage open(String key, String value) {
        return GroundPage.open(GroundPage.intent().putExtra(key, value));
    }

    /**
     * Reads the resource id the view's drawable was created from, through Robolectric's drawable
     * shadow, so arrows can be compared with R.mipmap ids.
     */
    private static int shownRes(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pathLoadsTheH5PageAfterWritingTheTokenCookie() {
        // A "path" extra is appended to the H5 base URL, while a "webUrl" extra is loaded exactly
        // as given.
        GroundPage page = open("path", "work/list.html");
        assertEquals(X3Constent.getH5BaseUrl() + "work/list.html", page.lastUrl());
        assertTrue(CookieManager.getInstance().getCookie(X3Constent.getH5BaseUrl()).contains("token=tk-1"));

        assertEquals("https://example.org/a.html", open("webUrl", "https://example.org/a.html").lastUrl());
    }

    @Test
    public void richTextLoadsTheHtmlWithTheNewsBarAndHistoryArrows() {
        // With fromType "rich_txt", the "webUrl" extra carries HTML, which is loaded as data and
        // not as an address.
        GroundPage page = GroundPage.open(GroundPage.intent().putExtra("fromType", "rich_txt").putExtra("webUrl", "<p>news</p>"));
        assertEquals("<p>news</p>", shadowOf(page.webView).getLastLoadDataWithBaseURL().data);
        assertEquals(page.activity.getString(R.string.x3_news_tab), ((TextView) page.activity.findViewById(R.id.tv_title)).getText().toString());

        // The arrows are checked after a progress of 100 is reported; with back history and no
        // forward history, the back arrow shows enabled and the forward arrow shows disabled.
        shadowOf(page.webView).setCanGoBack(true);
        page.webView.getWebChromeClient().onProgressChanged(page.webView, 100);
        assertEquals(R.mipmap.x3_web_bottom_l_arrow, shownRes(page.activity.findViewById(R.id.iv_goback)));
        assertEquals(R.mipmap.x3_web_bottom_r_arrow_disable, shownRes(page.activity.findViewById(R.id.iv_forward)));
    }

    @Test
    public void lessonPageSyncsCookiesWithoutTheTokenAndShowsItsBarsAndTips() {
        // Cookies are cleared first, so a token found afterwards could only have been written by
        // opening this lesson page.
        CookieManager.getInstance().removeAllCookies(null);
        GroundPage page = GroundPage.open(GroundPage.intent().putExtra("fromType", "xiaoertong")
                .putExtra("webUrl", "https://lesson.example.org/").putExtra("isNewCourse", true));
        assertFalse(String.valueOf(CookieManager.getInstance().getCookie(X3Constent.getH5BaseUrl())).contains("token"));
        assertNotNull(page.activity.findViewById(R.id.ll_title_op));
        assertNotNull(page.activity.findViewById(R.id.ll_bottom_op));
        View root = page.activity.findViewById(R.id.x3_layout_root_2);
        ArrayList<View> tips = new ArrayList<>();
        root.findViewsWithText(tips, page.activity.getString(R.string.x3_new_course_tips), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, tips.size());
        Rect bar = new Rect();
        Rect tip = new Rect();
        page.activity.findViewById(R.id.ll_title_op).getGlobalVisibleRect(bar);
        tips.get(0).getGlobalVisibleRect(tip);
        // The new-course tip must be laid out clear of the title bar; overlapping visible
        // rectangles would fail here.
        assertFalse(Rect.intersects(bar, tip));
    }

    @Test
    public void progressBarFollowsTheChromeClientAndShowsOnANewPage() {
        GroundPage page = open("path", "a.html");
        ProgressBar bar = page.activity.findViewById(R.id.psb);
        // Progress 40 is shown with the bar visible, 100 hides it, and the start of a new page
        // shows it again.
        page.webView.getWebChromeClient().onProgressChanged(page.webView, 40);
        assertEquals(40, bar.getProgress());
        assertEquals(View.VISIBLE, bar.getVisibility());
        page.webView.getWebChromeClient().onProgressChanged(page.webView, 100);
        assertEquals(View.GONE, bar.getVisibility());
        page.webView.getWebViewClient().onPageStarted(page.webView, page.lastUrl(), null);
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void finishedPageWithoutItsCookieResyncsAndReloadsOnce() {
        GroundPage page = open("path", "a.html");
        String url = page.lastUrl();
        CookieManager.getInstance().removeAllCookies(null);
        // Loading about:blank makes a reload observable: lastUrl goes back to the page URL only if
        // onPageFinished reloaded it.
        page.webView.loadUrl("about:blank");
        page.webView.getWebViewClient().onPageFinished(page.webView, url);
        assertEquals(url, page.lastUrl());
        assertTrue(CookieManager.getInstance().getCookie(url).contains("token=tk-1"));

        // The second time the cookie is missing there is no reload, so lastUrl stays about:blank;
        // the resync and reload happen once per page.
        CookieManager.getInstance().removeAllCookies(null);
        page.webView.loadUrl("about:blank");
        page.webView.getWebViewClient().onPageFinished(page.webView, url);
        assertEquals("about:blank", page.lastUrl());
    }

    /**
     * Keeps the result code an activity holds when it finishes: what Android hands to its caller.
     */
    @Implements(Activity.class)
    public static class ResultAtFinish extends ShadowActivity {
        /**
         * Static, so the code can still be read after the activity is gone; it is set only by
         * tests that run with this shadow, and it keeps the last finished activity's value.
         */
        static int resultCode;

        @Implementation
        @Override
        protected void finish() {
            // Read before super.finish, while the result set by the activity is still held by the
            // shadow.
            resultCode = getResultCode();
            super.finish();
        }
    }

    @Test
    @Config(shadows = ResultAtFinish.class)
    public void backUnwindsTheWebHistoryThenFinishesWithResultOne() {
        GroundPage page = open("path", "a.html");
        shadowOf(page.webView).setCanGoBack(true);
        // With web history present, back calls goBack once and leaves the activity open.
        page.activity.onBackPressed();
        assertEquals(1, shadowOf(page.webView).getGoBackInvocations());
        assertFalse(page.activity.isFinishing());

        shadowOf(page.webView).setCanGoBack(false);
        page.activity.onBackPressed();
        assertTrue(page.activity.isFinishing());
        assertEquals(1, ResultAtFinish.resultCode);
        assertEquals(R.anim.slide_out_right, shadowOf(page.activity).getPendingTransitionExitAnimationResourceId());
        // Driving the lifecycle through to destroy should clear the static instance the activity
        // keeps.
        page.controller.pause().stop().destroy();
        assertNull(X3GroundPushActivity.instance);
    }

    @Test
    public void backDoesNothingWhileThePageDisablesGestures() {
        GroundPage page = open("path", "a.html");
        // While the page has gestures disabled, a back press is ignored; enabling gestures again
        // restores finishing on back.
        page.call(m -> m.iOnDisableGestures());
        page.activity.onBackPressed();
        assertFalse(page.activity.isFinishing());
        page.call(m -> m.iOnEnableGestures());
        page.activity.onBackPressed();
        assertTrue(page.activity.isFinishing());
    }

    @Test
    public void eventsCallThePageOrCloseIt() {
        GroundPage page = open("path", "a.html");
        // Each DeleteFriends type maps to its own script on the page; a quote change and
        // REFRESH_GROUND are awaited with waitForScript rather than read straight away.
        EventBus.getDefault().post(new DeleteFriends("EVENBUSRES"));
        assertEquals("window.markAfterAskComplete()", page.lastScript());
        EventBus.getDefault().post(new DeleteFriends("REFRESH_TASK"));
        assertEquals("window.creatNextComplete()", page.lastScript());
        EventBus.getDefault().post(new DeleteFriends("CAR_BIND"));
        assertEquals("window.reloadPage(\"0\")", page.lastScript());
        EventBus.getDefault().post(new QuotePriceStatusChangeBean());
        page.waitForScript("window.quoteUpdate()");
        EventBus.getDefault().post(new DeleteFriends("REFRESH_GROUND"));
        page.waitForScript("reloadPage");

        // UPDATE_CNACEL_ORDER, EVENBUSTIPS and CloseWebviewAcivityBean each finish the open page,
        // so a fresh page is opened before each of the later two.
        EventBus.getDefault().post(new DeleteFriends("UPDATE_CNACEL_ORDER"));
        assertTrue(page.activity.isFinishing());
        GroundPage second = open("path", "b.html");
        EventBus.getDefault().post(new DeleteFriends("EVENBUSTIPS"));
        assertTrue(second.activity.isFinishing());
        GroundPage third = open("path", "c.html");
        EventBus.getDefault().post(new CloseWebviewAcivityBean());
        assertTrue(third.activity.isFinishing());
    }

    @Test
    public void resumePostsRefreshServiceReloadsAndFetchesTheShareConfigUnlessLoginPolicy() throws Exception {
        // The private wxConfig is cleared by reflection, so a non-null value later proves that a
        // page fetched the share config again.
        Field config = WxConfigHelper.class.getDeclaredField("wxConfig");
        config.setAccessible(true);
        config.set(WxConfigHelper.getInstance(), null);
        // A page opened with isLoginPolicy still posts Refresh_Service and reloads on resume, but
        // after 500 ms wxConfig is still null, so it made no fetch.
        GroundPage page = GroundPage.open(GroundPage.intent().putExtra("path", "a.html").putExtra("isLoginPolicy", true));
        Backend.idleFor(500);
        assertTrue(events.posted.contains("DeleteFriends:Refresh_Service"));
        assertEquals("window.reloadPage(\"0\")", page.lastScript());
        assertNull(config.get(WxConfigHelper.getInstance()));

        open("path", "b.html");
        // The second page has no isLoginPolicy flag, so the test polls until the config is filled;
        // a reflection failure is rethrown as AssertionError and fails the test.
        Backend.waitFor(() -> {
            try {
                return config.get(WxConfigHelper.getInstance()) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void titledPagePairsItsAnalyticsStartAndEnd() {
        GroundPage page = GroundPage.open(GroundPage.intent().putExtra("path", "a.html").putExtra("title", "Work"));
        // Pausing the titled page ends its analytics page; exactly one start entry and one end
        // entry, carrying the title, must be logged under that tag.
        page.controller.pause();
        List<String> logged = new ArrayList<>();
        ShadowLog.getLogsForTag("MobclickAgent").forEach(l -> logged.add(l.msg));
        assertEquals(List.of("page start: Work", "page end: Work"), logged);
    }

    private GroundPage openChooser() {
        GroundPage page = open("path", "a.html");
        // Null FileChooserParams; the page answers by showing a dialog with take-photo and
        // choose-file options, and the callback is held until a result comes back.
        page.webView.getWebChromeClient().onShowFileChooser(page.webView, chooser, (WebChromeClient.FileChooserParams) null);
        return page;
    }

    @Test
    public void takePhotoAnswersThePageWithTheCameraFile() {
        GroundPage page = openChooser();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_photo).performClick();
        // The camera is started for a result with EXTRA_OUTPUT set to a FileProvider uri under
        // this authority.
        Intent camera = shadowOf(page.activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.belvivia.mechanic_webview.fileprovider", output.getAuthority());

        // The camera result carries no data, yet the page is answered with the output uri it
        // created.
        shadowOf(page.activity).receiveResult(camera, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[]{output}, (Uri[]) answers.get(0));
    }

    @Test
    public void chosenFilesAnswerThePageAndACancelAnswersNull() {
        GroundPage page = openChooser();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_choose_file).performClick();
        Intent picker = shadowOf(page.activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        Intent clips = new Intent();
        // Multiple selections arrive as ClipData; two items must come back as a two-element array
        // in the same order.
        clips.setClipData(new ClipData("files", new String[]{"*/*"}, new ClipData.Item(Uri.parse("content://x/1"))));
        clips.getClipData().addItem(new ClipData.Item(Uri.parse("content://x/2")));
        shadowOf(page.activity).receiveResult(picker, Activity.RESULT_OK, clips);
        assertArrayEquals(new Uri[]{Uri.parse("content://x/1"), Uri.parse("content://x/2")}, (Uri[]) answers.get(0));

        // Each answer uses up the callback, so a new chooser is opened before each further case.
        page.webView.getWebChromeClient().onShowFileChooser(page.webView, chooser, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_choose_file).performClick();
        picker = shadowOf(page.activity).getNextStartedActivityForResult().intent;
        // A single file that arrives as the intent's data comes back as a one-element array.
        shadowOf(page.activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://x/3")));
        assertArrayEquals(new Uri[]{Uri.parse("content://x/3")}, (Uri[]) answers.get(1));

        page.webView.getWebChromeClient().onShowFileChooser(page.webView, chooser, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_choose_file).performClick();
        picker = shadowOf(page.activity).getNextStartedActivityForResult().intent;
        // A cancelled pick answers the page with null.
        shadowOf(page.activity).receiveResult(picker, Activity.RESULT_CANCELED, new Intent());
        assertNull(answers.get(2));
    }

    @Test
    public void headerColourSetsTheStatusBarIcons() {
        GroundPage page = open("path", "a.html");
        page.call(m -> m.iOnShowHeaderColor("white"));
        // "white" clears SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, giving light icons; "black" sets it,
        // giving dark icons.
        assertEquals(0, page.activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        page.call(m -> m.iOnShowHeaderColor("black"));
        assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR,
                page.activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Test
    public void bridgeCallsPostTheirEvents() {
        GroundPage page = open("path", "a.html");
        // Events posted while the page opened are cleared, so index 0 is the first bridge call's
        // event.
        events.posted.clear();
        page.call(m -> m.iOnRefreshLoad());
        page.call(m -> m.iOnUpdateWorkList());
        page.call(m -> m.iOnClickCRM());
        page.call(m -> m.onPreDetectionReportSignListener());
        // Four calls produce five events, so one of them posts two; the order is checked by index.
        assertEquals("DeleteFriends:refresh", events.posted.get(0));
        assertEquals("Refresh_Home", events.posted.get(1));
        assertTrue(events.posted.get(2) instanceof CrmVpSumEvenBus);
        assertTrue(events.posted.get(3) instanceof CarPullRefreshBean);
        assertTrue(events.posted.get(4) instanceof BusinessModelRefreshHomeListBean);

        Backend.idleFor(300);
        page.call(m -> m.onGetAppVersionListener());
        // The version is passed back as a javascript: URL with single-quoted JSON, here
        // versionCode 1 and versionName 1.0.0.
        assertEquals("javascript:returnAppVersion(\"{'versionCode':1,'versionName':'1.0.0'}\")", page.waitForScript("returnAppVersion"));
    }

    @Test
    public void backWebviewRefreshesTheFirstHostPageAndFinishesLaterOnes() {
        GroundPage first = open("path", "a.html");
        GroundPage second = open("path", "b.html");
        Backend.idleFor(500);
        // marker() runs on the first page before the back call, so a reloadPage found afterwards
        // came from that call and not from opening the page.
        first.webView.evaluateJavascript("marker()", null);
        second.call(m -> m.iOnBackWebview("1"));
        assertTrue(second.activity.isFinishing());
        assertFalse(first.activity.isFinishing());
        first.waitForScript("reloadPage");
    }

    @Test
    public void backReloadGoesBackClosesOrReturnsThePath() {
        GroundPage page = open("path", "a.html");
        shadowOf(page.webView).setCanGoBack(true);
        // "0" goes back in history, "1" finishes and posts UPDATE_START_ORDER, and any other value
        // is taken as a path.
        page.call(m -> m.iOnBackReload("0"));
        assertEquals(1, shadowOf(page.webView).getGoBackInvocations());
        page.call(m -> m.iOnBackReload("1"));
        assertTrue(page.activity.isFinishing());
        assertTrue(events.posted.contains("UPDATE_START_ORDER"));

        GroundPage child = open("path", "b.html");
        // A path value is written into the activity's intent as "path" before it finishes, ready
        // to be returned to the caller.
        child.call(m -> m.iOnBackReload("detail.html?id=3"));
        assertTrue(child.activity.isFinishing());
        assertEquals("detail.html?id=3", child.activity.getIntent().getStringExtra("path"));
    }

    @Test
    public void pushReportGoesBackOrOpensAChildPageWhosePathReloadsThisOne() {
        GroundPage page = open("path", "a.html");
        shadowOf(page.webView).setCanGoBack(true);
        // "0" goes back in web history, while a URL starts a child page for a result with request
        // code 3333 and the URL as "webUrl".
        page.call(m -> m.iOnCLickPushReport("0"));
        assertEquals(1, shadowOf(page.webView).getGoBackInvocations());

        page.call(m -> m.iOnCLickPushReport("https://example.org/report.html"));
        org.robolectric.shadows.ShadowActivity.IntentForResult child = shadowOf(page.activity).getNextStartedActivityForResult();
        assertEquals(3333, child.requestCode);
        assertEquals("https://example.org/report.html", child.intent.getStringExtra("webUrl"));
        // The returned path r"1 has its double quote turned into a single quote, so it fits inside
        // the quoted script argument: window.reloadPage("r'1").
        shadowOf(page.activity).receiveResult(child.intent, Activity.RESULT_OK, new Intent().putExtra("path", "r\"1"));
        page.waitForScript("window.reloadPage(\"r'1\")");
    }

    @Test
    public void updatePageWorkFinishes() {
        GroundPage page = open("path", "a.html");
        // Only a JSON page value of "work" finishes the activity; "other" leaves it open.
        page.call(m -> m.iOnClickUpdatePage("{\"page\":\"other\"}"));
        assertFalse(page.activity.isFinishing());
        page.call(m -> m.iOnClickUpdatePage("{\"page\":\"work\"}"));
        assertTrue(page.activity.isFinishing());
    }

    @Test
    public void serveQuoteAndCustomPointPostTheirChoiceAndClose() {
        GroundPage quote = open("path", "a.html");
        // The service quote bridge call posts a SelectReferenceServiceBean and closes the page.
        quote.call(m -> m.onServeQuoteListener("{}"));
        assertTrue(events.posted.stream().anyMatch(e -> e instanceof SelectReferenceServiceBean));
        assertTrue(quote.activity.isFinishing());

        GroundPage point = open("fromType", "Detection_System_Innner_Add");
        // On a Detection_System_Innner_Add page, the JSON is converted into the posted bean: id 7
        // and toItem "Brakes". The page then closes.
        point.call(m -> m.onAddCustomPointListener("{\"id\":7,\"toItem\":\"Brakes\"}"));
        AloneAddPointNotifyRefreshBean converted = (AloneAddPointNotifyRefreshBean) events.posted.stream()
                .filter(e -> e instanceof AloneAddPointNotifyRefreshBean).findFirst().get();
        assertEquals(7, converted.id);
        assertEquals("Brakes", converted.toItem);
        assertTrue(point.activity.isFinishing());
    }
}
