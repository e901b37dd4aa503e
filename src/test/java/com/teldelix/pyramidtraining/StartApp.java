/*
 * Resolves the launcher activity through the package manager, builds it with Robolectric up to the
 * resumed state, lets the main looper run queued work, then prints the window title and walks the
 * decor view tree depth first. Only visible views and their descendants are visited, and only
 * TextViews with text produce output.
 */
package com.teldelix.pyramidtraining;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as a launcher would (the manifest's MAIN/LAUNCHER activity) under Robolectric and
 * prints what its window shows. Run it with the README's start command; it is not part of the
 * test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        // Takes the first match; if no activity answers MAIN/LAUNCHER, get(0) throws
        // IndexOutOfBoundsException and the run fails.
        String className = launchers.get(0).activityInfo.name;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcherClass = (Class<? extends Activity>) Class.forName(className);
        // setup() drives create, start, postCreate, resume and visible, so the layout is attached
        // to the window before it is printed.
        Activity activity = Robolectric.buildActivity(launcherClass, launch).setup().get();
        // Runs tasks posted to the main looper within the next second of Robolectric's clock
        // before the tree is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        System.out.println("Started " + className + ", window title: " + activity.getTitle());
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // A view that is INVISIBLE or GONE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextView subclasses, so their text prints too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level of nesting adds two spaces of indentation.
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
