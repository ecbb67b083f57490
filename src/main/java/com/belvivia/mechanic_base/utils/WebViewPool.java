/*
 * Hands page screens a preloaded WebView and connects its events back to the screen. init stores
 * the application context and fills the ready list. getWebView takes that entry, or builds one
 * when the list is empty, points its context wrapper at the screen and attaches new view and
 * chrome clients; the screen sets their listener afterwards. The clients turn page events into
 * WebViewSettingListener calls, and file-chooser requests into EventBus posts wrapped so that each
 * request is answered once. synchronousWebCookies writes the token and language cookies through
 * the shared CookieManager before a load.
 */
package com.belvivia.mechanic_base.utils;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvivia.mechanic_base.app.X3MyApp;
import com.belvivia.mechanic_base.bean.alone.X3OpenFileBrowerBean;
import com.belvivia.mechanic_base.widget.X3NewWebView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a WebView ready so a page screen does not wait for one. Each WebView is built on a
 * MutableContextWrapper over the application; when handed out its base becomes the screen that
 * shows it. The screen destroys it when done, and {@link #init} prepares the next one.
 * Call on the main thread.
 */
public class WebViewPool {

    /**
     * When the last page screen started (for timing logs).
     */
    public static long startTime;

    /**
     * Created lazily under the class lock by getInstance.
     */
    private static WebViewPool instance;
    /**
     * Set by init or by the first getWebView. create needs it, because every new WebView's wrapper
     * starts out on it.
     */
    private static Context appContext;

    /**
     * init adds only when this list is empty, so init alone never puts more than one WebView here.
     */
    private final List<X3NewWebView> ready = new ArrayList<>();

    public static synchronized WebViewPool getInstance() {
        if (instance == null) {
            instance = new WebViewPool();
        }
        return instance;
    }

    /**
     * Keeps the application context of {@code context} (never the screen itself) and makes sure a
     * WebView is ready.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        WebViewPool pool = getInstance();
        // Calling init again after each hand-out refills the list for the next screen. A call
        // while a WebView is still waiting adds nothing.
        if (pool.ready.isEmpty()) {
            pool.ready.add(pool.create());
        }
    }

    private X3NewWebView create() {
        // The MutableContextWrapper lets getWebView later swap the base to a screen without
        // building a new view.
        X3NewWebView webView = new X3NewWebView(new MutableContextWrapper(appContext));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        return webView;
    }

    /**
     * A WebView for {@code context}'s screen: its context rebased onto the screen, out of any old
     * parent, JavaScript and DOM storage on, and fresh clients with no listener yet.
     */
    public X3NewWebView getWebView(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        // An empty list falls back to building a WebView now, on the calling thread. This happens
        // when init was never called or its WebView was already taken.
        X3NewWebView webView = ready.isEmpty() ? create() : ready.remove(0);
        ((MutableContextWrapper) webView.getContext()).setBaseContext(context);
        // Adding a view that still has a parent to another layout throws, so a reused WebView
        // leaves its old parent first.
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        // New clients on every hand-out mean no listener, pending file chooser or cookie-null flag
        // carries over from an earlier screen.
        webView.setWebViewClient(new MyBrowserViewClient());
        webView.setWebChromeClient(new MyBrowserChromeClient());
        return webView;
    }

    /**
     * Writes the login token and the language as cookies for {@code url}'s host.
     */
    public void synchronousWebCookies(String url) {
        synchronousWebCookies(url, true);
    }

    /**
     * @param withToken false for third-party pages: only the language is written, not the token
     */
    public void synchronousWebCookies(String url, boolean withToken) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (withToken) {
            String token = (String) SpHelper.getData("token", "");
            // A missing or empty token writes no token cookie, so any token cookie set earlier
            // stays as it was.
            if (!TextUtils.isEmpty(token)) {
                cookieManager.setCookie(url, "token=" + token + "; path=/");
            }
        }
        // The first locale of the app's configuration, as a language tag such as "en-GB".
        String language = X3MyApp.getInstance().getResources().getConfiguration().getLocales().get(0).toLanguageTag();
        cookieManager.setCookie(url, "language=" + language + "; path=/");
        // flush writes the cookies to persistent storage now instead of at CookieManager's own
        // time.
        cookieManager.flush();
    }

    /**
     * What a page screen hears from the clients.
     */
    public interface WebViewSettingListener {
        void onProgressChange(int progress);

        void onPageStarted();

        /**
         * A page finished loading while no cookie was set for it (at most once per page).
         */
        void onWebPageFinishedAndCookieNull();
    }

    public static class MyBrowserViewClient extends WebViewClient {

        /**
         * Public so the screen can set it after getWebView. While it is null, page events are
         * dropped.
         */
        public WebViewSettingListener webViewSettingListener;

        /**
         * Never reset, so one client reports a missing cookie only once, however many pages it
         * loads.
         */
        private boolean cookieNullReported;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (webViewSettingListener != null) {
                webViewSettingListener.onPageStarted();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // only http(s) pages carry cookies; others (about:, data:) count as having none
            boolean web = url != null && (url.startsWith("http://") || url.startsWith("https://"));
            // A null listener short-circuits before the flag is set, so a listener attached later
            // can still receive the report. For example, "about:blank" always counts as having no
            // cookie.
            if (webViewSettingListener != null
                    && (!web || TextUtils.isEmpty(CookieManager.getInstance().getCookie(url)))
                    && !cookieNullReported) {
                cookieNullReported = true;
                webViewSettingListener.onWebPageFinishedAndCookieNull();
            }
        }
    }

    public static class MyBrowserChromeClient extends WebChromeClient {

        /**
         * Public and set by the screen. While it is null, progress updates are dropped.
         */
        public WebViewSettingListener webViewSettingListener;

        /**
         * The AnswerOnce of the latest request, kept so that a newer request can close it.
         */
        private AnswerOnce pendingChooser;

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (webViewSettingListener != null) {
                webViewSettingListener.onProgressChange(newProgress);
            }
        }

        /**
         * Hands the request to the page screen through EventBus. A request the user left without
         * a choice is answered with null first, so the page can ask again.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            if (pendingChooser != null) {
                // AnswerOnce makes this null answer do nothing if the screen has already answered.
                pendingChooser.onReceiveValue(null);
            }
            pendingChooser = new AnswerOnce(filePathCallback);
            X3OpenFileBrowerBean bean = new X3OpenFileBrowerBean();
            bean.mUploadCallbackAboveL = pendingChooser;
            EventBus.getDefault().post(bean);
            // Returning true tells WebView the callback will be answered. The screen that receives
            // the bean must answer it, or the page's file input waits until the next request
            // closes it.
            return true;
        }
    }

    /**
     * Passes on only the first answer: WebView allows a file chooser callback one answer.
     */
    private static class AnswerOnce implements ValueCallback<Uri[]> {
        private final ValueCallback<Uri[]> target;
        private boolean answered;

        AnswerOnce(ValueCallback<Uri[]> target) {
            this.target = target;
        }

        @Override
        public void onReceiveValue(Uri[] value) {
            // For example, a newer request answers null and then the screen's late pick arrives:
            // only the null reaches WebView.
            if (answered) return;
            answered = true;
            target.onReceiveValue(value);
        }
    }
}
