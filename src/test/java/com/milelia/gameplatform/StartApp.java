package com.milelia.gameplatform;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calnelor.baselib.view.TitleBar;
import com.igexin.sdk.message.GTTransmitMessage;
import com.milelia.devserver.DevServer;
import com.milelia.gameplatform.service.GeTuiIntentService;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.pluginapi.config.GlobalConfigProvider;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the app here, on demand only (the name matches none of Surefire's test patterns):
 *
 *   mvn -q test -Dtest=StartApp -Dapp.data=<folder> [-Dapp.activity=<class> -Dapp.extras=k=v,n:int=5
 *       -Dapp.uri=<data uri> -Dapp.steps="tap:id_name;tap:id_name#2;tap:id_name/4;type:id_name=text;enter:id_name;wait:ms;start:class?k=v;more:id_name;back" -Dapp.port=8089
 *       -Dapp.wait=5000 -Dapp.linger=0 -Dapp.push=<payload JSON> -Dapp.qualifiers=w360dp-h640dp-xhdpi -Dapp.application=<class>]
 *
 * Under Robolectric it starts the server stand-in (com.milelia.devserver.DevServer) on the data folder,
 * points the app at it (system property gameplatform.server), starts the manifest's launcher activity
 * (or app.activity, a full class name or one starting with "."; app.extras as `am start` gives them:
 * k=v a string, k:int=, k:long=, k:float=, k:double=, k:bool= typed), follows every activity the app
 * starts, lets the main looper, the network threads and up to app.wait ms of timers run until the screen
 * settles, then prints the screen (activity, visible views with id names and texts, dialog, toasts) and
 * saves a PNG under target/app-screens/. app.push hands a push payload to the app's push service, as the
 * push SDK would, and taps the notification that it posts. Then it runs each step and prints again; app.linger keeps the
 * app alive that many ms of real time after the last step.
 * The image and video files under the data folder's media/ are the device's photos and videos (MediaStoreHost);
 * runtime permissions the app asks for are allowed.
 * app.application replaces the manifest's application class (e.g. android.app.Application).
 */
@RunWith(StartApp.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** Takes the application class and screen qualifiers from the command line. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass, defaultInjector().bind(GlobalConfigProvider.class, Runner::config).build());
        }

        private static Config config() {
            Config.Builder config = new Config.Builder().setQualifiers(System.getProperty("app.qualifiers", "w360dp-h640dp-xhdpi"));
            String application = System.getProperty("app.application");
            if (application != null) {
                try {
                    config.setApplication(Class.forName(application).asSubclass(Application.class));
                } catch (ClassNotFoundException e) {
                    throw new IllegalArgumentException("app.application: " + application, e);
                }
            }
            return config.build();
        }
    }

    private static final File DATA = new File(System.getProperty("app.data", "target/app-data"));
    private static DevServer server;

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    private Application app;
    private ShadowLooper looper;
    private int screens;
    private int toasts;

    @BeforeClass
    public static void startServer() throws Exception {
        server = DevServer.start(DATA, Integer.getInteger("app.port", 0));
        System.setProperty("gameplatform.server", server.url());
        // plain-http calls to other hosts (the object storage's) reach the stand-in as their proxy
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", server.url().substring(server.url().lastIndexOf(':') + 1));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void run() throws Exception {
        File[] old = new File("target/app-screens").listFiles();
        for (File png : old == null ? new File[0] : old) {
            png.delete();
        }
        app = RuntimeEnvironment.getApplication();
        looper = shadowOf(Looper.getMainLooper());
        MediaStoreHost.install(new File(DATA, "media"));
        String activity = System.getProperty("app.activity");
        String uri = System.getProperty("app.uri");
        Intent intent;
        if (activity == null && uri != null) {
            // as a link opens the app: the activity whose intent filter takes the address
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
        } else if (activity == null) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (intent == null) {
                throw new IllegalStateException("the manifest names no launcher activity");
            }
        } else {
            intent = new Intent().setClassName(app.getPackageName(), activity.startsWith(".") ? app.getPackageName() + activity : activity);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (activity != null && uri != null) {
            intent.setData(Uri.parse(uri));
        }
        putExtras(intent, System.getProperty("app.extras", ""));
        open(intent, -1);
        settle();
        printScreen();
        if (System.getProperty("app.push") != null) {
            push(System.getProperty("app.push"));
            settle();
            printScreen();
        }

        String steps = System.getProperty("app.steps", "");
        for (String step : steps.isEmpty() ? new String[0] : steps.split(";")) {
            if (stack.isEmpty() && !step.trim().startsWith("start:")) {
                System.out.println("== the app has no screen left; steps stop");
                break;
            }
            System.out.println("== step " + step);
            step(step.trim());
            settle();
            printScreen();
        }
        linger(Long.getLong("app.linger", 0));
    }

    /** Hands a push payload to the app's push service as the push SDK would, then taps the notification that it posts. */
    private void push(String payload) throws Exception {
        System.out.println("== push " + payload);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        GeTuiIntentService service = Robolectric.buildService(GeTuiIntentService.class).create().get();
        service.onReceiveMessageData(service, new GTTransmitMessage("app", "task", "message",
                payload.getBytes(StandardCharsets.UTF_8), app.getPackageName(), "cid"));
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        if (shown.isEmpty()) {
            System.out.println("   no notification");
            return;
        }
        Notification notification = shown.get(0);
        System.out.println("   notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                + " / " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        System.out.println("== tap the notification");
        open(shadowOf(notification.contentIntent).getSavedIntent(), -1);
    }

    /** Keeps the app alive for ms of real time, the main looper's clock going with it, so that real-time timers (the analytics SDK's) run. */
    private void linger(long ms) throws Exception {
        if (ms <= 0) {
            return;
        }
        System.out.println("== linger " + ms + " ms");
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            looper.idleFor(Duration.ofMillis(100));
            follow();
            Thread.sleep(100);
        }
    }

    private static void putExtras(Intent intent, String extras) {
        for (String extra : extras.isEmpty() ? new String[0] : extras.split(",")) {
            String key = extra.substring(0, extra.indexOf('='));
            String value = extra.substring(extra.indexOf('=') + 1);
            String type = key.contains(":") ? key.substring(key.indexOf(':') + 1) : "string";
            key = key.contains(":") ? key.substring(0, key.indexOf(':')) : key;
            switch (type) {
                case "int": intent.putExtra(key, Integer.parseInt(value)); break;
                case "long": intent.putExtra(key, Long.parseLong(value)); break;
                case "float": intent.putExtra(key, Float.parseFloat(value)); break;
                case "double": intent.putExtra(key, Double.parseDouble(value)); break;
                case "bool": intent.putExtra(key, Boolean.parseBoolean(value)); break;
                default: intent.putExtra(key, value);
            }
        }
    }

    private void step(String step) throws Exception {
        if (step.equals("back")) {
            Dialog dialog = showingDialog();
            if (dialog != null) {
                dialog.onBackPressed();
            } else {
                top().onBackPressed();
            }
            return;
        }
        if (step.startsWith("wait:")) {
            linger(Long.parseLong(step.substring(5)));
            return;
        }
        if (step.startsWith("start:")) {
            // another screen started on top, as another part of the app starts it (e.g. after logging in)
            String[] parts = step.substring(6).split("\\?", 2);
            Intent intent = new Intent().setClassName(app, parts[0].startsWith(".") ? app.getPackageName() + parts[0] : parts[0]);
            putExtras(intent, parts.length > 1 ? parts[1] : "");
            open(intent, -1);
            return;
        }
        if (step.startsWith("more:")) {
            // the user pulls the list up at its end, which asks for the next page
            View list = findOnScreen(step.substring(5));
            if (list instanceof RefreshLayout) {
                ((RefreshLayout) list).autoLoadMore();
            } else if (list instanceof RecyclerView) {
                ((RecyclerView) list).scrollToPosition(((RecyclerView) list).getAdapter().getItemCount() - 1);
                looper.idle();
                ((RecyclerView) list).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
            } else {
                System.out.println("   no visible refresh layout or list with id " + step.substring(5));
            }
            return;
        }
        if (step.startsWith("enter:")) {
            // the keyboard's action key (search, send, done) in that text field
            View field = findOnScreen(step.substring(6));
            if (field instanceof TextView) {
                int action = ((TextView) field).getImeOptions() & EditorInfo.IME_MASK_ACTION;
                ((TextView) field).onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : action);
            } else {
                System.out.println("   no visible text field with id " + step.substring(6));
            }
            return;
        }
        if (!step.startsWith("tap:") && !(step.startsWith("type:") && step.contains("="))) {
            System.out.println("   unknown step (tap:id_name, type:id_name=text, enter:id_name, wait:ms, start:class?extras, more:id_name, back)");
            return;
        }
        String kind = step.substring(0, step.indexOf(':'));
        String target = step.substring(step.indexOf(':') + 1);
        String text = null;
        if (kind.equals("type")) {
            text = target.substring(target.indexOf('=') + 1);
            target = target.substring(0, target.indexOf('='));
        }
        boolean child = target.matches("[^/]+/\\d+");
        View view = target.equals("title_right") ? titleRight(top().getWindow().getDecorView())
                : findOnScreen(child ? target.substring(0, target.indexOf('/')) : target);
        if (view instanceof ViewGroup && child) {
            // "name/n": the n-th child of that view, for children built in code without id or text (rating stars)
            view = ((ViewGroup) view).getChildAt(Integer.parseInt(target.substring(target.indexOf('/') + 1)) - 1);
        }
        if (view == null) {
            System.out.println("   no visible view with id or text " + target);
        } else if (kind.equals("tap")) {
            // a label without its own click (a tab's title) is tapped through the view that takes the click
            while (!view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            view.performClick();
        } else if (kind.equals("type") && view instanceof NumberPicker) {
            // a wheel turned to the row showing text, as a swipe turns it (its listener hears the change)
            int row = Arrays.asList(((NumberPicker) view).getDisplayedValues()).indexOf(text) + ((NumberPicker) view).getMinValue();
            ReflectionHelpers.callInstanceMethod(view, "setValueInternal", ClassParameter.from(int.class, row), ClassParameter.from(boolean.class, true));
        } else if (kind.equals("type") && view instanceof EditText) {
            view.requestFocus();
            ((EditText) view).setText(text);
        } else {
            System.out.println("   cannot " + step);
        }
    }

    /** Runs the looper, lets network threads answer and due timers fire, follows started and finished activities. */
    private void settle() throws Exception {
        long appTimeLeft = Long.getLong("app.wait", 5000);
        int quiet = 0;
        for (int round = 0; round < 600; round++) { // at most about 30 s of real time
            looper.idle();
            if (follow()) {
                quiet = 0;
            }
            if (server.isBusy() || !looper.isIdle()) {
                quiet = 0;
            } else if (++quiet >= 10) { // half a second without work
                Duration next = looper.getNextScheduledTaskTime();
                long delay = next.toMillis() - SystemClock.uptimeMillis();
                if (next.isZero() || delay > appTimeLeft) {
                    return;
                }
                delay = Math.max(delay, 0);
                looper.idleFor(Duration.ofMillis(delay));
                appTimeLeft -= delay;
                quiet = 0;
                continue;
            }
            Thread.sleep(50);
        }
    }

    /** Starts what the app asked for and closes what it finished, as Android would; true if anything changed. */
    private boolean follow() throws Exception {
        boolean changed = false;
        ShadowActivity.IntentForResult started;
        while ((started = nextStarted()) != null) {
            changed = true;
            open(started.intent, started.requestCode);
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (activity.isFinishing()) {
                changed = true;
                close(i);
            }
        }
        return changed;
    }

    private ShadowActivity.IntentForResult nextStarted() {
        return stack.isEmpty() ? null : shadowOf(top()).getNextStartedActivityForResult();
    }

    private void open(Intent intent, int requestCode) throws Exception {
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            // the user allows what the app asks for
            String[] permissions = intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            int[] results = new int[permissions.length];
            shadowOf(app).grantPermissions(permissions);
            System.out.println("-> asks for " + String.join(", ", permissions) + ": allowed");
            // answered as Android answers it, so that a fragment's request reaches the fragment
            Intent answer = new Intent()
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
            shadowOf(top()).receiveResult(intent, Activity.RESULT_OK, answer);
            return;
        }
        if (Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES.equals(intent.getAction())) {
            // the user allows the app to install packages
            shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
            System.out.println("-> asks to install packages: allowed");
            shadowOf(top()).receiveResult(intent, Activity.RESULT_OK, null);
            return;
        }
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            component = info == null ? null : new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            System.out.println("-> leaves the app: " + intent + " " + intent.getExtras());
            return;
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(component.getClassName(), true, getClass().getClassLoader()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("-> not in the build: " + component.getClassName());
            return;
        }
        System.out.println("-> starts " + component.getClassName() + (intent.getData() != null ? " " + intent.getData() : "") + " " + intent.getExtras() + (requestCode >= 0 ? " for result " + requestCode : ""));
        int launchMode = ActivityInfo.LAUNCH_MULTIPLE;
        try {
            launchMode = app.getPackageManager().getActivityInfo(component, 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            System.out.println("   (not declared in the manifest)");
        }
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (ActivityController<? extends Activity> controller : stack) {
                controller.get().finish();
            }
        }
        int existing = -1;
        for (int i = stack.size() - 1; i >= 0 && existing < 0; i--) {
            if (!stack.get(i).get().isFinishing() && stack.get(i).get().getClass() == type) {
                existing = i;
            }
        }
        boolean singleTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || launchMode != ActivityInfo.LAUNCH_MULTIPLE;
        if (existing >= 0 && ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || launchMode >= ActivityInfo.LAUNCH_SINGLE_TASK)) {
            for (int i = existing + 1; i < stack.size(); i++) {
                stack.get(i).get().finish();
            }
            if (!singleTop) {
                stack.get(existing).get().finish();
            }
        }
        ActivityController<? extends Activity> below = null;
        for (int i = stack.size() - 1; i >= 0 && below == null; i--) {
            below = stack.get(i).get().isFinishing() ? null : stack.get(i);
        }
        if (below != null && singleTop && below.get().getClass() == type) {
            for (int i = stack.size() - 1; stack.get(i) != below; i--) {
                close(i);
            }
            below.pause().newIntent(intent).resume();
            return;
        }
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        stack.add(controller);
        if (requestCode >= 0) {
            requestCodes.put(controller.get(), requestCode);
        }
        controller.setup();
        for (int i = stack.size() - 2; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                close(i);
            } else if (i == stack.size() - 2) {
                stack.get(i).stop();
            }
        }
    }

    /** Closes the activity at index i; where it was on top, the one below gets its result and comes back. */
    private void close(int i) {
        ActivityController<? extends Activity> controller = stack.remove(i);
        Activity activity = controller.get();
        System.out.println("-> finishes " + activity.getClass().getName());
        boolean wasTop = i == stack.size();
        if (wasTop) {
            controller.pause();
        }
        Integer requestCode = requestCodes.remove(activity);
        if (wasTop && !stack.isEmpty()) {
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
            if (requestCode != null) {
                shadowOf(below.get()).callOnActivityResult(requestCode, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
            }
            below.restart().resume();
        }
        controller.stop().destroy();
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    private Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The visible view with that id name, or else the visible text view showing that text; "name#n" is the n-th of them. */
    private View findOnScreen(String idName) {
        int[] skip = {idName.matches(".+#\\d+") ? Integer.parseInt(idName.substring(idName.lastIndexOf('#') + 1)) - 1 : 0};
        idName = idName.matches(".+#\\d+") ? idName.substring(0, idName.lastIndexOf('#')) : idName;
        Resources res = app.getResources();
        // an id name never starts with a digit, and getIdentifier would take digits as an id number
        int id = Character.isDigit(idName.charAt(0)) ? 0 : res.getIdentifier(idName, "id", app.getPackageName());
        id = id != 0 || Character.isDigit(idName.charAt(0)) ? id : res.getIdentifier(idName, "id", "android");
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        Dialog dialog = showingDialog();
        View found = popup != null && popup.isShowing() ? findVisible(popup.getContentView(), id, idName, skip) : null;
        found = found == null && dialog != null ? findVisible(dialog.getWindow().getDecorView(), id, idName, skip) : found;
        return found != null || stack.isEmpty() ? found : findVisible(top().getWindow().getDecorView(), id, idName, skip);
    }

    /** The row a wheel shows. */
    private static String wheelText(NumberPicker wheel) {
        String[] rows = wheel.getDisplayedValues();
        return rows == null ? String.valueOf(wheel.getValue()) : rows[wheel.getValue() - wheel.getMinValue()];
    }

    /** The right-hand button of the screen's TitleBar (built in code, without id or text): its shown picture or text that takes the click, or else the layout around them. */
    private static View titleRight(View view) {
        if (view instanceof TitleBar && shown(view)) {
            ViewGroup right = (ViewGroup) ((TitleBar) view).getRightLayout();
            for (int i = 0; i < right.getChildCount(); i++) {
                if (shown(right.getChildAt(i)) && right.getChildAt(i).hasOnClickListeners()) {
                    return right.getChildAt(i);
                }
            }
            return right;
        }
        for (int i = 0; view instanceof ViewGroup && shown(view) && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = titleRight(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Visible, and not a page that its ViewPager holds off the screen. */
    private static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE && !(view.getParent() instanceof ViewPager
                && view.getLeft() != ((ViewPager) view.getParent()).getScrollX());
    }

    /** The first match below view, once skip[0] earlier matches have been passed over. */
    private static View findVisible(View view, int id, String text, int[] skip) {
        if (!shown(view)) {
            return null;
        }
        if ((id != 0 ? view.getId() == id : view instanceof TextView && ((TextView) view).getText().toString().equals(text)
                || view instanceof NumberPicker && wheelText((NumberPicker) view).equals(text)) && skip[0]-- == 0) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findVisible(((ViewGroup) view).getChildAt(i), id, text, skip);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void printScreen() throws Exception {
        screens++;
        if (stack.isEmpty()) {
            System.out.println("== screen " + screens + ": none (the app has closed)");
            return;
        }
        Activity activity = top();
        View decor = activity.getWindow().getDecorView();
        Dialog dialog = showingDialog();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        File png = new File("target/app-screens/" + String.format("%02d", screens) + "-" + activity.getClass().getSimpleName() + ".png");
        System.out.println("== screen " + screens + ": " + activity.getClass().getName() + "  " + savePng(png, decor, dialog));
        int shown = ShadowToast.shownToastCount();
        if (shown > toasts) {
            System.out.println("  toast \"" + ShadowToast.getTextOfLatestToast() + "\"" + (shown - toasts > 1 ? " (the last of " + (shown - toasts) + ")" : ""));
            toasts = shown;
        }
        printViews(decor, 1);
        if (dialog != null) {
            System.out.println("  dialog " + dialog.getClass().getName());
            printViews(dialog.getWindow().getDecorView(), 2);
        }
        if (popup != null && popup.isShowing()) {
            System.out.println("  popup");
            printViews(popup.getContentView(), 2);
        }
    }

    /** One line per visible view that has an id name or a text, indented under its printed parent. */
    private void printViews(View view, int depth) {
        if (!shown(view)) {
            return;
        }
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = " #" + app.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                // generated ids have no name
            }
        }
        String text = "";
        if (view instanceof NumberPicker) {
            text = " \"" + wheelText((NumberPicker) view) + "\"";
        } else if (view instanceof TextView) {
            CharSequence shown = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            text = shown.length() > 0 ? " \"" + shown + "\"" : hint != null ? " hint \"" + hint + "\"" : "";
        }
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(new String(new char[depth * 2]).replace('\0', ' ') + view.getClass().getSimpleName() + id + text);
            depth++;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printViews(((ViewGroup) view).getChildAt(i), depth);
            }
        }
    }

    /** Draws the activity (and a showing dialog, centred and dimmed behind) into a PNG. */
    private static String savePng(File png, View decor, Dialog dialog) throws Exception {
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            return "(not laid out, no PNG)";
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (dialog != null) {
            View window = dialog.getWindow().getDecorView();
            canvas.drawColor(Color.argb(0x99, 0, 0, 0));
            canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return "PNG " + png.getPath();
    }
}
