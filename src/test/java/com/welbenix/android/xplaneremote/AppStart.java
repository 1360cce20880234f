/*
 * Launches the app under Robolectric through the package's launcher intent and records what each
 * screen shows: every ViewPager page, dialogs that appear meanwhile, the started service's ongoing
 * notification, and the screens behind three menu items. Between steps, run() idles the main
 * looper in 50 ms slices so that network threads and posted work can progress, and it captures any
 * newly shown dialog. save() numbers every capture with one shared counter, prints the view's
 * visible texts, and writes a PNG only when the view has a size.
 */
package com.welbenix.android.xplaneremote;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app in Robolectric the way Android does: the manifest's launcher intent opens its
 * activity in RemoteApplication. The X-Plane address setting points at this machine (or at
 * -Dxplane.ip), where the ExtPlane stand-in must already run. Each page, each dialog shown and
 * each screen of the menu is saved as a PNG in target/screens/ and its texts are printed.
 * Not part of the test run: start it with mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class AppStart {
    /**
     * The path is relative to the working directory, and the folder is created only after the
     * activity is set up.
     */
    private final File screens = new File("target/screens");
    /**
     * ShadowDialog.getShownDialogs returns every dialog shown so far. Without this list, each
     * dialog would be saved again on every pass of run().
     */
    private final List<Dialog> seenDialogs = new ArrayList<>();
    /**
     * The counter is incremented before use, so file names start at 01 and keep counting across
     * pages, dialogs and menu screens.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("pref_ip_address", System.getProperty("xplane.ip", "127.0.0.1")).commit();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The activity class comes from the manifest's launcher intent rather than being named
        // here.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        screens.mkdirs();

        // Gives the connection and the stand-in's first values time to arrive.
        run(3000);
        ViewPager pager = activity.findViewById(com.welbenix.android.xplaneremote.R.id.pager);
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            // Passing false switches the page at once, so the 500 ms run only has to let the
            // content settle, with no scroll animation.
            pager.setCurrentItem(page, false);
            run(500);
            save(activity.getWindow().getDecorView(), "page-" + pager.getAdapter().getPageTitle(page));
        }
        // Android runs the service the activity started; its ongoing notification is printed.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Robolectric only recorded the service intent. Building the service and calling
        // startCommand with flags 0 and start id 1 runs it, so its foreground notification exists
        // to be read.
        Service remote = Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service).create().startCommand(0, 1).get();
        Notification notification = shadowOf(remote).getLastForegroundNotification();
        System.out.println("== notification\n  " + shadowOf(notification).getContentTitle() + "\n  " + shadowOf(notification).getContentText());

        int[] items = {R.id.action_settings, R.id.action_command_list, R.id.action_privacy};
        for (int item : items) {
            shadowOf(activity).clickMenuItem(item);
            // Each menu item must start an activity. The recorded intent is built into that
            // activity and captured, while the main activity stays underneath.
            Intent next = shadowOf(activity).getNextStartedActivity();
            Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            run(500);
            save(screen.getWindow().getDecorView(), screen.getClass().getSimpleName());
        }
        activity.finish();
        run(200);
    }

    /** Lets the main looper and the app's threads work for the given time, saving new dialogs. */
    private void run(long millis) throws Exception {
        // This is a wall-clock loop. Each pass checks for dialogs and then idles the looper, so a
        // dialog shown by one idle is caught on the next pass, or by the next call to run.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (!seenDialogs.contains(dialog)) {
                    seenDialogs.add(dialog);
                    save(dialog.getWindow().getDecorView(), "dialog");
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private void save(View view, String name) throws Exception {
        // For example, the third capture of a page titled "Auto Pilot" becomes 03-Auto_Pilot.png,
        // because each run of non-word characters becomes a single underscore.
        String file = String.format("%02d-%s.png", ++shot, name.replaceAll("\\W+", "_"));
        System.out.println("== " + file);
        printTexts(view);
        // A view that has not been laid out still has its texts printed, but it gets no PNG, since
        // createBitmap needs positive dimensions.
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            // The bitmap is painted white first, because the view only paints what it covers;
            // uncovered areas would otherwise stay transparent in the PNG.
            bitmap.eraseColor(Color.WHITE);
            view.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File(screens, file))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private void printTexts(View view) {
        // A hidden or gone view is skipped together with all its children, and an empty TextView
        // prints nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
