/*
 * Drives one whole run from the command line through a JUnit method. System properties choose the
 * device location and a sequence of game calls. Each call is followed by a fixed two-second
 * settle, and the final state is printed, not asserted. Activity methods are found by name and
 * argument count through reflection, so new methods can be called without changing this code.
 */
package com.mitanix.hxct;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitanix.support.XlcwBaseExport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import gameserver.GameServer;

/**
 * Not a test: the README's start command. It does the host's part: starts the game's server
 * stand-in on this machine, then the app as Android does (the manifest's application, then its
 * launcher activity), lets the main looper and the network replies settle, and prints what the app
 * sent to Unity and what it showed. Options: -Dlocation=province/city gives the device a last known
 * location; -Dcalls="method:arg,arg;..." are the game's calls to the activity in order, where
 * "click:tag" is the player pressing the popup's button of that tag.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostGeocoder.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // The server is started before the activity is built, so requests sent during its start-up
        // find it listening.
        GameServer.start(App.DATA);
        // An unset property splits into one empty element. Only a value of exactly two parts sets
        // a location, so "a/b/c" or "a" leaves the device with none.
        String[] location = System.getProperty("location", "").split("/");
        if (location.length == 2) HostGeocoder.locate(location[0], location[1]);

        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        // The launcher intent comes from the manifest, so the run starts whichever activity the
        // manifest marks as launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup runs create, start, post-create, resume and visible in turn, as a real launch
        // does.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("activity: " + activity.getClass().getName());
        settle();

        // Calls run in the given order. Blank entries, such as the single one from an unset
        // property, are skipped.
        for (String call : System.getProperty("calls", "").split(";")) {
            if (call.trim().isEmpty()) continue;
            // Only the first ':' splits, so later colons stay in the arguments. For example,
            // "pay:35,shop,3,7" gives method pay with arguments "35", "shop", "3" and "7". A call
            // without ':' passes no arguments.
            String[] parts = call.trim().split(":", 2);
            // The -1 limit keeps trailing empty arguments, so "m:a," passes two arguments, "a" and
            // "".
            String[] args = parts.length > 1 ? parts[1].split(",", -1) : new String[0];
            if (parts[0].equals("click")) {
                // Only the most recently created dialog is searched for the tag. A tag not found
                // there makes performClick throw, which ends the run.
                ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(args[0]).performClick();
            } else {
                // Each call's return value is printed, and a void method prints null.
                System.out.println("call " + call + " -> " + invoke(activity, parts[0], args));
            }
            // Settling after every call lets each call see what the previous one caused.
            settle();
        }

        // These values are read after all calls, so they show the final region and city; they are
        // empty when no location was given.
        System.out.println("region: " + XlcwBaseExport.getCity(activity) + " " + XlcwBaseExport.getCityID(activity)
                + ", city: " + XlcwBaseExport.getMyCity(activity));
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) System.out.println("to Unity: " + item.msg);
        // getShownDialogs lists every dialog shown during the run, closed ones included, which is
        // why each is marked showing or closed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            System.out.println("dialog: " + dialog.getClass().getSimpleName() + (dialog.isShowing() ? " showing" : " closed")
                    + texts(dialog.getWindow().getDecorView()));
        }
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            System.out.println("notification: " + n.extras.get(Notification.EXTRA_TITLE) + " / " + n.extras.get(Notification.EXTRA_TEXT));
        }
    }

    /**
     * Only public methods, inherited ones included, are searched. The first one found with the
     * right name and argument count is used, and among overloads with equal counts which one comes
     * first is not fixed. An int parameter is parsed from the text, so a non-number throws
     * NumberFormatException. Every other parameter gets the raw string, so a parameter type other
     * than int or String makes invoke throw.
     */
    private static Object invoke(Activity activity, String name, String[] args) throws Exception {
        for (Method m : activity.getClass().getMethods()) {
            if (!m.getName().equals(name) || m.getParameterCount() != args.length) continue;
            Object[] values = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                values[i] = m.getParameterTypes()[i] == int.class ? (Object) Integer.parseInt(args[i]) : args[i];
            }
            return m.invoke(activity, values);
        }
        throw new NoSuchMethodException(name + " with " + args.length + " arguments");
    }

    /**
     * Walks the view tree depth-first and joins every non-empty TextView text as " [tag: text]",
     * leaving out the tag part when the view has none. For example, a TextView tagged "ok" showing
     * "OK" gives " [ok: OK]". Buttons are TextViews, so their labels appear too.
     */
    private static String texts(View view) {
        String text = view instanceof TextView && ((TextView) view).getText().length() > 0
                ? " [" + (view.getTag() == null ? "" : view.getTag() + ": ") + ((TextView) view).getText() + "]" : "";
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) text += texts(((ViewGroup) view).getChildAt(i));
        }
        return text;
    }

    /** Main looper and network replies, about two seconds; prints a toast shown meanwhile */
    private static void settle() throws InterruptedException {
        // The toast count is taken first, so a toast is printed only if one appeared during this
        // settle. Only the latest toast's text is printed, even if several came.
        int toasts = ShadowToast.shownToastCount();
        // This always runs the full 100 rounds of 20 ms, unlike App.settle, which stops as soon as
        // its condition holds.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        if (ShadowToast.shownToastCount() > toasts) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }
}
