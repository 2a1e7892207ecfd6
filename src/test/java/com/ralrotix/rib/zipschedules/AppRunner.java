package com.ralrotix.rib.zipschedules;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.app.Dialog;
import android.widget.AdapterView;
import android.widget.CalendarView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.foundation.FNApplication;
import com.calvolia.foundation.R;
import com.android.foundation.entity.AppConfigObj;
import com.calvolia.foundation.services.HWFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ralrotix.rib.zipschedules.server.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/** Runs the program as its user starts it: the manifest's launcher, then each activity the program starts. */
public final class AppRunner {
    private AppRunner() {
    }

    /** Starts the launcher activity of the manifest and follows the activities it hands on to. */
    public static Activity launch() throws Exception {
        online();
        installedFromStore();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return follow(start(launch));
    }

    /** The host device: a validated Wi-Fi network with internet, as a phone on line reports it. */
    public static void online() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /**
     * Starts the stand-in server with a seed file and points the app's server setting (its app config's envUrl) at it;
     * the seed's CDN files are served on the port of the app's CDN setting (the resource imgServerUrl).
     */
    public static StubServer useServer(String seedPath) throws Exception {
        StubServer server = new StubServer(0, new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8));
        FNApplication app = (FNApplication) RuntimeEnvironment.getApplication();
        server.serveCdn(Uri.parse(app.getString(com.android.foundation.R.string.imgServerUrl)).getPort());
        AppConfigObj config = app.defaultAppConfig();
        config.setEnvUrl(server.url());
        app.setAppConfigObj(config);
        return server;
    }

    /** The host installed the app from the Play Store (the installer the app's store check expects). */
    public static void installedFromStore() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setInstallSourceInfo(app.getPackageName(), "com.android.vending", "com.android.vending");
    }

    /** Creates, starts and resumes the activity an intent names. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** Lets delayed work run, then starts each activity that was started, until none is pending. */
    public static Activity follow(Activity current) throws Exception {
        for (int i = 0; i < 10; i++) {
            idleFor(5000);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null || next.getComponent() == null) return current;
            current = start(next);
        }
        return current;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper's tasks due within the given time. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** Idles the main looper until the condition holds (background threads do real work meanwhile). */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500; i++) {
            idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    /** Lets the replies of the requests under way arrive and be shown. */
    public static void settle() throws InterruptedException {
        // the app's requests run as AsyncTasks: wait until none is under way, however slow the machine
        ThreadPoolExecutor requests = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0, quiet = 0; i < 1000 && (i < 10 || quiet < 3); i++) {
            Thread.sleep(30);
            idle();
            quiet = requests.getActiveCount() == 0 && requests.getQueue().isEmpty() ? quiet + 1 : 0;
        }
    }

    /** The host hands a push message (data: key, value, ...) to the app's messaging service; returns the notification shown. */
    public static Notification pushMessage(String... data) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < data.length; i += 2) map.put(data[i], data[i + 1]);
        Robolectric.buildService(HWFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("1234@fcm.googleapis.com").setData(map).build());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications().get(0);
    }

    /** Waits for the next started activity and follows it. */
    public static Activity nextScreen(Activity current) throws Exception {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return follow(current);
    }

    /** Logs in on the login screen with email and password, declines the biometric offer and follows to the next screen. */
    public static Activity logIn(Activity login, String email, String password) throws Exception {
        type(login, R.id.emailIdView, email);
        type(login, R.id.passwordView, password);
        login.findViewById(R.id.loginButton).performClick();
        // the offer of biometric login: not now
        answer(R.id.cancelButton);
        return nextScreen(login);
    }

    public static void type(Activity screen, int id, String text) {
        type(screen.findViewById(id), text);
    }

    public static void type(View field, String text) {
        ((TextView) field).setText(text);
    }

    /** The first text view in the view that shows the text; null when none does. */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Taps the view that shows the text (a row of a plain layout). */
    public static void tapText(View root, String text) {
        View found = find(root, text);
        if (found == null) throw new AssertionError("No " + text);
        found.performClick();
        idle();
    }

    /** Taps a button of the dialog shown last, once it shows. */
    public static void answer(int button) throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(button) != null);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        idle();
    }

    /** The texts of the views on screen (not hidden, not scrolled off), in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            String text = tv.getText().toString().trim();
            String hint = tv.getHint() == null ? "" : tv.getHint().toString().trim();
            if (!text.isEmpty()) texts.add(text);
            else if (!hint.isEmpty()) texts.add("[" + hint + "]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    /** Draws the view into a PNG file. */
    public static void screenshot(View view, File out) throws Exception {
        Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bmp));
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }

    // ---- steps the tests share ----

    /** Opens the drawer with the header's menu button and taps the entry. */
    public static void tapMenu(Activity main, String title) {
        main.findViewById(R.id.sliderBtn).performClick();
        AppRunner.idle();
        tapRow(main.findViewById(R.id.navigationView), title);
    }

    /** Scrolls the list, grid or recycler in the view to the row that shows the text and taps it. */
    public static void tapRow(View container, String text) {
        row(container, text).performClick();
        AppRunner.idle();
    }

    /** The row of the list, grid or recycler in the view that shows the text (scrolled to). */
    public static View row(View container, String text) {
        AdapterView<?> list = firstOf(container, AdapterView.class);
        RecyclerView recycler = list == null ? firstOf(container, RecyclerView.class) : null;
        ViewGroup rows = list != null ? list : recycler;
        int count = list != null ? list.getCount() : recycler.getAdapter().getItemCount();
        for (int position = 0; position < count; position++) {
            if (list != null) list.setSelection(position);
            else recycler.scrollToPosition(position);
            AppRunner.idle();
            for (int i = 0; i < rows.getChildCount(); i++)
                if (texts(rows.getChildAt(i)).contains(text)) return rows.getChildAt(i);
        }
        throw new AssertionError("No row " + text + " in " + texts(rows));
    }

    /** The device's picker: the kind of media in the app's sheet, then the host hands back the chosen file. */
    public static void pick(Activity main, int kind, Uri file) {
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AdapterView<?> kinds = firstOf(sheet, AdapterView.class);
        for (int i = 0; i < kinds.getChildCount(); i++)
            if (texts(kinds.getChildAt(i)).contains(main.getString(kind)))
                kinds.performItemClick(kinds.getChildAt(i), i, i);
        idle();
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        while (picker != null && !Intent.ACTION_GET_CONTENT.equals(picker.intent.getAction()))
            picker = shadowOf(main).getNextStartedActivityForResult();
        if (picker == null) throw new AssertionError("No picker started");
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(file));
        idle();
    }

    /** Waits for the dialog that asks the question and confirms it. */
    public static void confirm(String question) throws Exception {
        AppRunner.waitFor(() -> dialogShows(question));
        ShadowDialog.getLatestDialog().findViewById(R.id.submitButton).performClick();
        AppRunner.idle();
    }

    /** The dialog on screen shows the message. */
    public static boolean dialogShows(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.alertMessageView);
        return text != null && message.contentEquals(text.getText());
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps a day of the month that the calendar shows (its month view's day cell). */
    public static void tapDay(CalendarView calendar, int day) throws Exception {
        ViewGroup pager = (ViewGroup) ((ViewGroup) calendar.getChildAt(0)).getChildAt(0);
        View month = null;
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) month = pager.getChildAt(i);
        Rect cell = new Rect();
        Method boundsForDay = month.getClass().getDeclaredMethod("getBoundsForDay", int.class, Rect.class);
        boundsForDay.setAccessible(true);
        boundsForDay.invoke(month, day, cell);
        long t = SystemClock.uptimeMillis();
        month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cell.exactCenterX(), cell.exactCenterY(), 0));
        month.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, cell.exactCenterX(), cell.exactCenterY(), 0));
        AppRunner.idle();
    }

    /** The count a home page tile shows. */
    public static String count(Activity main, int tile) {
        return ((TextView) main.findViewById(tile).findViewById(com.android.foundation.R.id.count)).getText().toString();
    }

    /** The texts of the text views in a view, shown or not. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }

    public static <T extends View> T firstOf(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = firstOf(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }
}
