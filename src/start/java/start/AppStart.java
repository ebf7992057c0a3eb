/*
 * Runs the whole app inside one Robolectric test so that a person or a script can drive it line by
 * line from standard input. run restores the app's shared preferences from a properties file,
 * hands control to start, and always writes the preferences back, even when a command throws.
 * start opens the launch activity, then runs one command per input line and lets the app settle
 * after each. Screens are controllers on a stack whose head is the visible activity. settle pumps
 * the looper, opens the activities the app starts, drops finished ones and prints new toasts.
 */
package start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.messaging.RemoteMessage;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import lv.costa.costacoffee.helper.FirebaseService;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays Android's part for the app under Robolectric: starts the launcher activity that the
 * manifest names, hands each activity that a screen starts on to a newly created activity, and
 * reads commands from standard input to act as the user (type "help").
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AppStart {

    /**
     * Activity controllers, newest on top. top() and most commands read the head, so the stack
     * must stay non-empty once start has opened the launcher.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Last toast text printed; a toast is reported again only when a different text appears.
     */
    private String lastToast;
    /**
     * Account that the faked Google sign-in hands back. While it is null, sign-in is answered as
     * cancelled.
     */
    private GoogleSignInAccount google;

    public static void main(String[] args) {
        // Runs this class through JUnit so that Robolectric's runner sets up the Android
        // environment; the exit code is 0 only when the run succeeded.
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) System.out.println("The app stopped: " + failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // The device's storage: the app's shared preferences outlive a run in target/device.properties.
        Properties device = new Properties();
        // The path is relative to the working directory; with no file the app starts with empty
        // preferences.
        File store = new File("target/device.properties");
        if (store.exists()) try (FileReader r = new FileReader(store)) { device.load(r); }
        SharedPreferences prefs = app.getSharedPreferences("SharedCosta", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Every value is restored with putString, whatever type it had when saved.
        for (String key : device.stringPropertyNames()) editor.putString(key, device.getProperty(key));
        // commit writes synchronously, so the values are in place before the launch activity reads
        // them.
        editor.commit();
        try {
            start();
        } finally {
            // Cleared first so that keys the app removed during the run are not written back.
            device.clear();
            for (Map.Entry<String, ?> e : prefs.getAll().entrySet())
                device.setProperty(e.getKey(), String.valueOf(e.getValue()));
            try (FileWriter w = new FileWriter(store)) { device.store(w, "app storage"); }
        }
    }

    private void start() throws Exception {
        // The launch intent is the launcher entry the manifest declares for this package.
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Two seconds let the first screen run its startup work, and open any screen it starts,
        // before input is read.
        settle(2000);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            // Splits into at most three parts: the command, one argument and the rest of the line,
            // so typed text and push bodies may hold spaces. For example, "type email a b" gives
            // ["type", "email", "a b"].
            String[] w = line.trim().split("\\s+", 3);
            // Blank lines and lines starting with # are skipped, so scripts can carry comments.
            if (w[0].isEmpty() || w[0].startsWith("#")) continue;
            System.out.println("> " + line.trim());
            try {
                // A RuntimeException, such as a missing view or a missing argument, is printed and
                // the session continues; only quit returns false and ends the loop.
                if (!command(w)) break;
            } catch (RuntimeException e) {
                System.out.println("  failed: " + e);
            }
            // "wait N" settles for N seconds instead of the usual two; "wait 5" gives 5000 ms.
            settle(w[0].equals("wait") ? Long.parseLong(w[1]) * 1000 : 2000);
        }
    }

    private boolean command(String[] w) {
        switch (w[0]) {
            case "click": view(w[1]).performClick(); break;
            // With no text after the id, the field is emptied.
            case "type": ((EditText) view(w[1])).setText(w.length > 2 ? w[2] : ""); break;
            case "menu": popupItem(w[1]); break;
            case "date":
                // The three-way split leaves "MM DD" together, so the words are joined and split
                // again. The month is made zero-based for the picker: "date 1990 5 3" calls
                // updateDate(1990, 4, 3), which is 3 May 1990. The latest dialog must be this
                // library's DatePickerDialog, or the cast throws.
                String[] d = (w[1] + " " + w[2]).split("\\s+");
                ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker()
                        .updateDate(Integer.parseInt(d[0]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[2]));
                break;
            case "back": top().onBackPressed(); break;
            case "pull": pull(view(w[1])); break;
            // Markers are numbered from 1 in view-tree order; "marker 2" clicks the second one
            // found.
            case "marker": markers(top().getWindow().getDecorView(), new ArrayList<>()).get(Integer.parseInt(w[1]) - 1).performClick(); break;
            case "wait": break;
            case "show": show(); break;
            case "push": push(w); break;
            case "facebook":
                // Sets the Facebook SDK's current access token so that the app finds a signed-in
                // Facebook user; both USERID and EMAIL words are needed.
                AccessToken.setCurrentAccessToken(new AccessToken("fb-" + w[1], w[1], w[2], w[2]));
                break;
            case "google":
                // Only stored here; settle hands the account back the next time the app asks for
                // Google sign-in.
                google = new GoogleSignInAccount(w[1], "gid-" + w[1], w[2], w[2], "");
                break;
            case "quit": return false;
            default:
                // Any unknown word, "help" included, prints this list.
                System.out.println("  commands: show | click ID | type ID TEXT | menu ID | date YYYY MM DD | pull ID | marker N | back | wait SECONDS"
                        + " | push TITLE BODY | facebook USERID EMAIL | google USERID EMAIL | quit");
        }
        return true;
    }

    private Activity top() {
        // Once start has opened the launcher, the stack always holds at least one controller,
        // because settle never removes the last one.
        return stack.peek().get();
    }

    /** The view with that id name: in the dialog on top if one shows, else in the screen. */
    private View view(String idName) {
        // Resolves the name in the app's package first, then among the platform's android ids.
        // getIdentifier returns 0 for an unknown name, and find then finds nothing.
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) id = app.getResources().getIdentifier(idName, "id", "android");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog is searched first, since it covers the screen.
        View v = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), id, true) : null;
        if (v == null) v = find(top().getWindow().getDecorView(), id, true);
        // A view scrolled out of sight, which the user would scroll to.
        if (v == null) v = find(top().getWindow().getDecorView(), id, false);
        if (v == null) throw new IllegalArgumentException("no view " + idName + " on this screen");
        return v;
    }

    /** The first view with that id that shows (on the screen, if onScreen). */
    private static View find(View v, int id, boolean onScreen) {
        // A view that is not shown cuts off its whole subtree; when onScreen is set, so does one
        // with no visible rectangle.
        if (!v.isShown() || onScreen && !v.getGlobalVisibleRect(new Rect())) return null;
        if (v.getId() == id) return v;
        // Depth-first in child order, returning the first match, so when ids repeat the earlier
        // view in the tree wins.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), id, onScreen);
            if (found != null) return found;
        }
        return null;
    }

    /** A finger's drag down over the view, as for a pull to refresh. */
    private static void pull(View v) {
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // Sends four events 50 ms apart at x=100: down at y=10, then two moves and the up at
            // y=400. That is a 390-pixel drag downward in the view's coordinates.
            MotionEvent e = MotionEvent.obtain(t, t + i * 50, actions[i], 100, i == 0 ? 10 : 400, 0);
            v.dispatchTouchEvent(e);
            // Each event goes back to the pool that obtain draws from.
            e.recycle();
        }
    }

    /** The map's markers on the screen, in the order the map shows them. */
    private static List<View> markers(View v, List<View> found) {
        // A hidden view is skipped along with all of its children.
        if (!v.isShown()) return found;
        // A view counts only when its content description is exactly "marker". String.valueOf
        // turns a missing description into "null", which never matches.
        if ("marker".contentEquals(String.valueOf(v.getContentDescription()))) found.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) markers(((ViewGroup) v).getChildAt(i), found);
        return found;
    }

    private void popupItem(String idName) {
        // Acts on the most recent popup menu. The item id is looked up only in the app's package,
        // and the popup's click listener is called directly before the popup is dismissed.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
        popup.dismiss();
    }

    private void push(String[] w) {
        Bundle b = new Bundle();
        b.putString("from", "club");
        // The title and body go under the gcm.notification keys that RemoteMessage reads as its
        // notification part; a missing word becomes an empty string.
        b.putString("gcm.notification.title", w.length > 1 ? w[1] : "");
        b.putString("gcm.notification.body", w.length > 2 ? w[2] : "");
        // A new service instance is created for each push and handed the message directly.
        Robolectric.buildService(FirebaseService.class).create().get().onMessageReceived(new RemoteMessage(b));
        // Prints every notification the manager holds, including those from earlier pushes, with
        // its channel, title and text.
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications())
            System.out.println("  notification on " + n.getChannelId() + ": " + n.extras.get(Notification.EXTRA_TITLE)
                    + " / " + n.extras.get(Notification.EXTRA_TEXT));
    }

    private void open(Intent intent) {
        try {
            // Only intents with an explicit component can be opened, and asSubclass throws unless
            // the class is an Activity.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // The covered screen is paused and stopped, as Android does when a new screen comes in
            // front.
            if (!stack.isEmpty()) stack.peek().pause().stop();
            // As in Android's task: CLEAR_TASK ends every screen, CLEAR_TOP those from the newest of that class up.
            boolean clearTask = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
            // CLEAR_TOP applies only when an instance of that class is already on the stack;
            // otherwise the new screen is simply pushed.
            boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && stack.stream().anyMatch(c -> c.get().getClass() == cls);
            while (!stack.isEmpty() && (clearTask || clearTop)) {
                // Pops down to and including the newest instance of the class: once that instance
                // is the head, clearTop turns false, the instance is popped, and the loop stops.
                // Example: with A, B, C (C on top), opening B with CLEAR_TOP pops C, then B,
                // leaving A, and pushes a new B.
                clearTop &= stack.peek().get().getClass() != cls;
                stack.pop().destroy();
            }
            // setup takes the new activity through create, start and resume, and the intent
            // becomes its getIntent.
            stack.push(Robolectric.buildActivity(cls, intent).setup());
            System.out.println("== screen: " + cls.getSimpleName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper and the app's background work for a while, following screen changes. */
    private void settle(long millis) throws InterruptedException {
        // Runs in 100 ms rounds, so 2000 ms is 20 rounds, and each round takes at most one started
        // intent.
        for (long t = 0; t < millis; t += 100) {
            ShadowActivity.IntentForResult forResult = shadowOf(top()).getNextStartedActivityForResult();
            Intent next = shadowOf(app).getNextStartedActivity();
            // An activity started for a result takes the place of a plain start seen in the same
            // round.
            if (forResult != null) next = forResult.intent;
            if (next != null && GoogleSignIn.ACTION_SIGN_IN.equals(next.getAction())) {
                // The sign-in screen of the device hands back its Google account, if it has one.
                shadowOf(top()).receiveResult(next, google != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                        google != null ? new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, google) : null);
                System.out.println("  Google sign-in: " + (google != null ? google.getEmail() : "no account"));
            } else if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(app.getPackageName())) {
                // An intent naming a component in this app's package opens as a new screen.
                // Intents for other packages, or with no component, are only printed.
                open(next);
            } else if (next != null) {
                System.out.println("  handed to the system: " + next);
            }
            // Remembered so that a change of top screen can be noticed after finishing screens are
            // removed.
            Activity shown = top();
            // Iterates over a copy so that the stack can be changed inside the loop; the last
            // remaining controller is kept even if it is finishing.
            for (ActivityController<? extends Activity> c : stack.toArray(new ActivityController[0])) {
                // Only the screen on show was resumed, so it alone is paused and stopped before
                // destroy; covered screens were already stopped.
                if (stack.size() > 1 && c.get().isFinishing()) {
                    stack.remove(c);
                    (c.get() == shown ? c.pause().stop() : c).destroy();
                }
            }
            if (top() != shown) {
                // The newly exposed screen was stopped when it was covered, so it goes through
                // restart and resume.
                stack.peek().restart().resume();
                System.out.println("== screen: " + top().getClass().getSimpleName());
            }
            // The display draws a frame, which moves scrolling views such as the pager on.
            View decor = top().getWindow().getDecorView();
            // Drawing waits until the window has a laid-out size, since createBitmap rejects a
            // zero width or height.
            if (decor.getWidth() > 0 && decor.getHeight() > 0) {
                decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
            }
            String toast = ShadowToast.getTextOfLatestToast();
            // The assignment inside the print records the text, so the same toast is not printed
            // again each round.
            if (toast != null && !toast.equals(lastToast)) System.out.println("  toast: " + (lastToast = toast));
            // Moves the main looper's clock 100 ms so that due tasks run. The short real sleep
            // gives background threads time to work, and the final idle runs what they posted.
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ZERO);
        }
    }

    private void show() {
        System.out.println("  screen " + top().getClass().getSimpleName() + ":");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog is listed first with a [dialog] prefix, then the screen under it,
        // including views the dialog covers.
        if (dialog != null && dialog.isShowing()) list(dialog.getWindow().getDecorView(), "  [dialog] ");
        list(top().getWindow().getDecorView(), "  ");
    }

    private void list(View v, String indent) {
        // Hidden or off-screen views are left out, along with all of their children.
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // Views without an id (NO_ID is -1) print an empty name.
            String id = v.getId() > 0 ? nameOf(v.getId()) : "";
            System.out.println(indent + id + " \"" + t.getText() + "\"" + (t.getError() != null ? " error: " + t.getError() : ""));
        } else if (v.getId() > 0 && v.isClickable()) {
            System.out.println(indent + nameOf(v.getId()) + " (button)");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) list(((ViewGroup) v).getChildAt(i), indent);
        }
    }

    private String nameOf(int id) {
        try {
            return app.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return "";
        }
    }
}
