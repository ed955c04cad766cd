/*
 * Boots the app under Robolectric the way a launcher would and records what ends up on screen. The
 * API server is started once before the test, so its address is already in the sinaraider.server
 * system property when the app starts. start() finds the launcher Activity through the package
 * manager and hands it to follow(). follow() builds each Activity and chases whatever Activity it
 * starts next. The final window's visible texts are then printed through collectTexts and drawn to
 * a PNG by save.
 */
package com.sina.sinaraider;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * The host's part of starting the app: the stand-in API server on its data folder, the launcher
 * Activity from the manifest through the real Application, each Activity that the app starts in
 * turn; then prints what the screen shows and saves it as target/launch.png.
 * Run: mvn -B test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    /**
     * TestServer.get() starts a server only when none exists yet and records its URL in the
     * sinaraider.server system property.
     */
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Limiting the query to this package keeps launcher entries of other packages out of the
        // result.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // At least one launcher Activity must be declared: with none, get(0) throws
        // IndexOutOfBoundsException. With several, the first match is used.
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        // setClassName changes and returns the same Intent, so main and intent are one object from
        // here on.
        Intent intent = main.setClassName(app, launchers.get(0).activityInfo.name);
        // The Activity returned is the last one in the chain, which need not be the launcher
        // Activity.
        Activity activity = follow(intent);
        View root = activity.getWindow().getDecorView();
        System.out.println("Application: " + app.getClass().getName());
        System.out.println("Screen: " + activity.getClass().getName());
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.print(texts);
        save(root, new File("target/launch.png"));
    }

    /** Starts the activity, then each activity it starts in turn, as the host would. */
    static Activity follow(Intent intent) throws Exception {
        Activity activity = null;
        // At most five Activities are started, which caps a chain of screens that keep starting
        // each other. The loop stops early once an Activity starts nothing.
        for (int i = 0; intent != null && i < 5; i++) {
            // Only explicit intents work here: without a component, getComponent() is null and
            // this throws a NullPointerException.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            System.out.println("Starting " + type.getName());
            // setup() drives create, start, post-create, resume and visible, so the screen is
            // shown before its own startActivity calls are read.
            activity = Robolectric.buildActivity(type, intent).setup().get();
            // idleFor advances the looper's clock by five seconds, running messages posted with a
            // delay, such as a timed move to the next screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            // The real sleep gives background threads time to post their results, and the next
            // idle runs what they posted.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity consumes the oldest recorded start and returns null when none
            // is left, which ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return activity;
    }

    private static void collectTexts(View view, StringBuilder out) {
        // A group that is not visible is skipped with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Whitespace-only texts are dropped; kept texts are trimmed and written one per line
            // with a two-space indent.
            if (text != null && text.toString().trim().length() > 0) {
                out.append("  ").append(text.toString().trim()).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    private static void save(View root, File file) throws Exception {
        // A window never laid out reports zero size, so 480 by 800 is used then, since
        // createBitmap refuses a zero dimension.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the process working directory, and the parent folder
        // is created when missing.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Saved " + file.getPath());
    }
}
