/*
 * Runs a whole first session as a user would, with a small model of the system. A deque of
 * activity controllers acts as the back stack, settle() brings up each activity the app started
 * and takes down finished ones, and save() draws each new screen to a PNG under target/screens and
 * prints its name. The steps in start() must run in this order, because each click goes to
 * whatever activity is on top.
 */
package com.dorvatec.sunderkandaudio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as its host does (README: mvn -B test -Dtest=StartApp) and walks a first run as a
 * user would: each activity that comes up is printed and its screen saved to target/screens/.
 */
@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The back stack, with its top at the head: push, peek and pop all work on the front.
     */
    private final Deque<ActivityController<? extends Activity>> tasks = new ArrayDeque<>();
    /**
     * Numbers the screenshots; it is incremented before use, so the first file is 01-….
     */
    private int shots;

    @Test
    public void start() throws Exception {
        // Gives every raw track a length of 3000 ms, since the shadow player reads no file.
        Host.registerRawMedia(app);
        app.startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, Splash.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // Brings up Splash; the 3000 ms idle then lets its delay run out, and the next settle
        // brings up the terms screen.
        settle();
        Host.idle(3000);
        settle();
        click(R.id.checkterm);
        click(R.id.tv_allow);
        // Start_Page asks before exiting; the dialog is captured and dismissed with Cancel, so the
        // app stays open.
        top().onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        save(exit.getWindow().getDecorView(), "exit dialog");
        exit.findViewById(R.id.dialogButtonCancel).performClick();
        click(R.id.btnIndex);
        click(R.id.btnAdhyay1);
        // Fifteen seconds is when the detail screen changes its photo, as SunderkandDetailTest
        // checks.
        Host.idle(15000);
        save(top().getWindow().getDecorView(), "Sunderkand_Detail after 15 s");
        click(R.id.ivNext);
        back();
        click(R.id.btnMantra);
        // The first back closes the mantra screen and the second closes the index, leaving
        // Start_Page on top.
        back();
        back();
        // Two round trips over Start_Page, each printing whether an app-open ad was there to show
        // and whether a new one was loaded.
        homeAndBack();
        homeAndBack();
        top().onBackPressed();
        // OK on the exit dialog finishes Start_Page; settle then pops it, and an empty stack
        // prints "App closed".
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
        settle();
        System.out.println(tasks.isEmpty() ? "App closed" : "Still open: " + top().getLocalClassName());
    }

    private Activity top() {
        // peek() returns null on an empty stack and get() would then throw, so this is called only
        // while an activity is up.
        return tasks.peek().get();
    }

    private void click(int id) throws Exception {
        top().findViewById(id).performClick();
        settle();
    }

    private void back() throws Exception {
        top().onBackPressed();
        settle();
    }

    /** The user leaves with the home button and comes back: an app-open ad may show. */
    private void homeAndBack() throws Exception {
        AppOpenManager ads = ((PreferenceManager) app).appOpenManager;
        // A non-null handle before leaving means an ad was ready to show on return, as
        // AppOpenManagerTest checks.
        Object before = ads.appOpenAd;
        tasks.peek().pause().stop();
        // 1000 ms outlasts ProcessLifecycleOwner's 700 ms delay, so the app is in the background
        // before it returns.
        Host.idle(1000);
        tasks.peek().restart().resume();
        settle();
        System.out.println("Back over " + top().getLocalClassName() + (before == null ? "" : ": app-open ad shown")
                + (ads.appOpenAd == null ? "" : ", next app-open ad loaded"));
    }

    /** As the system does: brings up each activity the app started, takes down finished ones. */
    private void settle() throws Exception {
        // Lets posted work, such as delayed starts, run first so that their intents are queued.
        Host.idle(500);
        // Takes each started intent in turn. The order of pausing the activity below, creating the
        // new one, then stopping the one below follows a device.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            ActivityController<? extends Activity> below = tasks.peek();
            if (below != null) {
                below.pause();
            }
            ActivityController<? extends Activity> up = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                    intent).setup();
            if (below != null) {
                below.stop();
                // A screen that finished itself while starting the next one, such as Splash, is
                // destroyed and dropped instead of kept below.
                if (below.get().isFinishing()) {
                    below.destroy();
                    tasks.remove(below);
                }
            }
            tasks.push(up);
            Host.idle(500);
            save(up.get().getWindow().getDecorView(), up.get().getLocalClassName());
        }
        // Pops every finished activity from the top and resumes the one beneath, saving it again;
        // an empty stack ends the session.
        while (!tasks.isEmpty() && top().isFinishing()) {
            tasks.pop().pause().stop().destroy();
            if (!tasks.isEmpty()) {
                tasks.peek().restart().resume();
                save(top().getWindow().getDecorView(), top().getLocalClassName() + " again");
            }
        }
    }

    private void save(View view, String name) throws Exception {
        if (view.getWidth() == 0) { // a dialog's window is not laid out here
            // Measures the dialog at exactly 640 px wide and at most 1280 px high, then lays it
            // out at that size so the bitmap gets nonzero dimensions.
            view.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // For example, a third shot named Start_Page is written as
        // target/screens/03-Start_Page.png.
        File file = new File("target/screens", String.format("%02d-%s.png", ++shots, name));
        // Creates target/screens on the first save.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + name + " -> " + file);
    }
}
