/*
 * A Robolectric test used as a command-line runner. It starts the StandInServer, builds one
 * activity from the -Dscreen, -Dextras and -Dsteps system properties, and prints what changes
 * after opening and after each step. report() keeps the last URL, script, toast count and dialog
 * it saw in fields, so each print shows only what is new. find() and callBridge() resolve step
 * targets on the live screen. At the end it lists the backend state keys whose values changed,
 * then draws the window, plus any showing dialog, into a PNG.
 */
package com.belvivia.mechanic_webview;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.belvivia.mechanic_webview.view.report.X3ReportActivity;
import com.belvivia.mechanic_webview.view.report.X3SendReportActivity;
import com.belvivia.standin.StandInServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.Objects;

/**
 * The start command (see README), not a test: starts the backend stand-in, opens one screen of the
 * module through its manifest with the extras given, performs the steps given and prints what a
 * user would see; the window is written to target/start-SCREEN.png.
 * <ul>
 * <li>-Dscreen: send-report, report, ground, or an activity's class name</li>
 * <li>-Dextras: name[:long|int|boolean]=value;... (a report screen without path gets a sample image)</li>
 * <li>-Dsteps: type:ID=TEXT; click:ID; js:METHOD(JSON args); wait:MILLIS — IDs are view id names,
 * looked up in the dialog on top first; js calls window.member.METHOD as the page would</li>
 * </ul>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    private Activity activity;
    /**
     * What report() saw last; each report prints only the differences from these fields and then
     * updates them.
     */
    private int toasts;
    private Dialog lastDialog;
    private String lastUrl;
    private String lastScript;

    @Test
    public void start() throws Exception {
        StandInServer server = Backend.start();
        System.out.println("backend stand-in: " + server.baseUrl());
        // The default screen is send-report, and "ground" is resolved from a class name string.
        // Any other value must be a fully qualified activity class name, or Class.forName throws.
        String screen = System.getProperty("screen", "send-report");
        Class<?> type = "send-report".equals(screen) ? X3SendReportActivity.class
                : "report".equals(screen) ? X3ReportActivity.class
                : "ground".equals(screen) ? Class.forName("com.belvivia.mechanic_webview.view.ground.X3GroundPushActivity")
                : Class.forName(screen);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // For example, "id:long=42;title=a=b" gives id as 42L and title as "a=b", because the
        // value split keeps everything after the first '='.
        for (String extra : System.getProperty("extras", "").split(";")) {
            if (extra.isEmpty()) continue;
            String[] nameValue = extra.split("=", 2);
            String[] nameType = nameValue[0].split(":");
            // A name without ":type" becomes a String extra, and an unknown type also falls to the
            // default and is put as a String.
            String kind = nameType.length > 1 ? nameType[1] : "string";
            switch (kind) {
                case "long": intent.putExtra(nameType[0], Long.parseLong(nameValue[1])); break;
                case "int": intent.putExtra(nameType[0], Integer.parseInt(nameValue[1])); break;
                case "boolean": intent.putExtra(nameType[0], Boolean.parseBoolean(nameValue[1])); break;
                default: intent.putExtra(nameType[0], nameValue[1]);
            }
        }
        // Only X3ReportActivity gets the generated image, and only when no path extra was given.
        if (type == X3ReportActivity.class && !intent.hasExtra("path")) {
            intent.putExtra("path", sampleImage().getAbsolutePath());
        }
        System.out.println("open " + type.getSimpleName() + " " + extrasOf(intent));
        @SuppressWarnings("unchecked")
        Class<Activity> activityType = (Class<Activity>) type;
        // A snapshot of the backend state from before the screen opens, compared key by key at the
        // end.
        JsonObject before = server.state.deepCopy();
        activity = Robolectric.buildActivity(activityType, intent).setup().visible().get();
        // 400 ms gives the first requests time to answer before the first report.
        Backend.idleFor(400);
        report();
        System.out.println("on screen: " + texts(activity.getWindow().getDecorView(), new StringBuilder()));
        String steps = System.getProperty("steps", "");
        // Steps run in order, each followed by a report, so its effects print under its "> step"
        // line.
        for (String step : steps.split(";")) {
            if (step.isEmpty()) continue;
            System.out.println("> " + step);
            perform(step);
            report();
        }
        if (!steps.isEmpty()) {
            System.out.println("on screen: " + texts(activity.getWindow().getDecorView(), new StringBuilder()));
        }
        // Only keys present now are compared. A key added since the snapshot has no earlier value
        // and is printed; a key removed since is not listed.
        for (String key : server.state.keySet()) {
            if (!server.state.get(key).equals(before.get(key))) {
                System.out.println("backend now holds " + key + ": " + server.state.get(key));
            }
        }
        // The file name uses the class's simple name, for example
        // target/start-X3SendReportActivity.png.
        File png = new File("target/start-" + type.getSimpleName() + ".png");
        writePng(png);
        System.out.println("window written to " + png.getPath());
        server.stop();
    }

    private void perform(String step) throws Exception {
        // Only the first ':' splits kind from argument, so an argument may contain colons, as JSON
        // in a js step can.
        String[] kindArg = step.split(":", 2);
        switch (kindArg[0]) {
            case "wait":
                // A wait step returns directly, skipping the extra 400 ms idle that the other
                // steps get.
                Backend.idleFor(Long.parseLong(kindArg[1]));
                return;
            case "click":
                find(kindArg[1]).performClick();
                break;
            case "type":
                String[] idText = kindArg[1].split("=", 2);
                ((TextView) find(idText[0])).setText(idText[1]);
                break;
            case "js":
                callBridge(kindArg[1]);
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
        Backend.idleFor(400);
    }

    private View find(String idName) {
        // Names are resolved against the app package's id resources.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog is searched first, so an id present in both the dialog and the activity
        // resolves to the dialog's view.
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        if (view == null) view = activity.findViewById(id);
        if (view == null) throw new IllegalArgumentException("no view " + idName + " on screen");
        return view;
    }

    /**
     * Calls window.member.NAME(args) on a thread of its own, as the page's JavaBridge thread would.
     */
    private void callBridge(String call) throws Exception {
        // For example, setTitle("a", 3) gives the name setTitle and the JSON array ["a", 3];
        // everything between the first '(' and the last ')' becomes array items.
        String name = call.substring(0, call.indexOf('('));
        JsonArray args = JsonParser.parseString("[" + call.substring(call.indexOf('(') + 1, call.lastIndexOf(')')) + "]").getAsJsonArray();
        Object member = shadowOf(webView(activity.getWindow().getDecorView())).getJavascriptInterface("member");
        for (Method m : member.getClass().getMethods()) {
            // The first public method with that name and argument count is used; overloads with
            // equal counts resolve to whichever getMethods lists first.
            if (!m.getName().equals(name) || m.getParameterCount() != args.size()) continue;
            Object[] values = new Object[args.size()];
            for (int i = 0; i < values.length; i++) {
                Class<?> p = m.getParameterTypes()[i];
                // int and long parameters take JSON numbers. All other parameters get strings: a
                // JSON string or number as its plain text ("a", "3"), and an object or array as
                // its JSON text.
                values[i] = p == int.class ? args.get(i).getAsInt() : p == long.class ? args.get(i).getAsLong()
                        : args.get(i).isJsonPrimitive() ? args.get(i).getAsString() : args.get(i).toString();
            }
            // The method runs on its own thread named JavaBridge, and join waits for it before the
            // step goes on.
            Thread bridge = new Thread(() -> {
                try {
                    m.invoke(member, values);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }, "JavaBridge");
            bridge.start();
            bridge.join();
            return;
        }
        throw new IllegalArgumentException("no bridge method " + call);
    }

    private void report() {
        WebView webView = webView(activity.getWindow().getDecorView());
        if (webView != null) {
            ShadowWebView shadow = shadowOf(webView);
            // Only changes since the last report print; a URL or script equal to the previous one
            // is not repeated.
            if (!Objects.equals(shadow.getLastLoadedUrl(), lastUrl)) {
                lastUrl = shadow.getLastLoadedUrl();
                System.out.println("  url loaded: " + lastUrl);
            }
            if (!Objects.equals(shadow.getLastEvaluatedJavascript(), lastScript)) {
                lastScript = shadow.getLastEvaluatedJavascript();
                System.out.println("  javascript evaluated: " + lastScript);
            }
        }
        // Counting toasts instead of comparing their text shows a repeated message again; if
        // several toasts appeared, only the latest one's text is printed.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Each dialog instance is printed once, when it is first seen showing.
        if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
            lastDialog = dialog;
            System.out.println("  dialog shown: " + dialog.getClass().getSimpleName() + " "
                    + texts(dialog.getWindow().getDecorView(), new StringBuilder()));
        }
        // Drains every start queued since the last report, through next().
        for (Intent started; (started = next()) != null; ) {
            System.out.println("  activity started: " + (started.getComponent() != null
                    ? started.getComponent().getShortClassName() : started.getAction()) + " " + extrasOf(started));
        }
        if (activity.isFinishing()) {
            System.out.println("  screen closed (result " + shadowOf(activity).getResultCode() + ")");
        }
    }

    private Intent next() {
        Intent i = shadowOf(activity).getNextStartedActivity();
        // Falls back to the application's queue, where starts made through the application context
        // are recorded.
        return i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String extrasOf(Intent intent) {
        Bundle b = intent.getExtras();
        if (b == null) return "{}";
        StringBuilder s = new StringBuilder("{");
        // s.length() > 1 is true after the first entry, so the output reads like {a=1, b=x}.
        for (String k : b.keySet()) s.append(s.length() > 1 ? ", " : "").append(k).append('=').append(b.get(k));
        return s.append('}').toString();
    }

    private static String texts(View v, StringBuilder out) {
        // A view that is not VISIBLE hides its whole subtree from the output.
        if (v.getVisibility() != View.VISIBLE) return out.toString();
        // Buttons and EditTexts are TextViews too, so labels and typed text appear; empty ones are
        // skipped.
        if (v instanceof TextView && ((TextView) v).length() > 0) {
            out.append(out.length() > 0 ? " | " : "").append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out.toString();
    }

    private static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    private void writePng(File png) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            // The dialog is drawn against the bottom of the window: with a 1920-pixel window and
            // an 800-pixel dialog, it starts at y 1120.
            canvas.translate(0, decor.getHeight() - top.getHeight());
            top.draw(canvas);
        }
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static File sampleImage() throws Exception {
        // Writes a 240 by 160 single-colour PNG named report.png in the app's cache folder; its
        // path becomes the report screen's path extra when none was given.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "report.png");
        Bitmap bitmap = Bitmap.createBitmap(240, 160, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3F7FBF);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
