/*
 * Manual run that shows what the app puts on screen. It launches MainActivity with a launcher
 * intent and prints every visible non-empty TextView. It then clicks the confirm button, starts
 * the browser with the intent that click produced, lets the main looper run and prints the browser
 * screen. The test makes no assertions.
 */
package com.ralrobex.spaceplus.browser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Starts the app under Robolectric (the host) as a launcher tap would, and prints what each screen shows:
 * mvn -B test -Dtest=StartApp. Not part of the test run (its name is no *Test). It runs the manifest's
 * application, not the tests' subclass.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PrivacyBrowserApplication.class)
public class StartApp {

    @Test
    public void start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() takes the activity through creation to resumed and visible, so the printed views
        // are those of a shown screen.
        Activity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        print(main);
        main.findViewById(R.id.button).performClick();
        // Robolectric only records a started activity, so the browser is built here from the
        // recorded intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        Activity browser = Robolectric.buildActivity(com.zalvilor.android.browser.BrowserActivity.class, next).setup().get();
        // Runs the messages the browser posted on the main looper before its views are printed.
        shadowOf(Looper.getMainLooper()).idle();
        print(browser);
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // An invisible or gone view is skipped together with its whole subtree. Children keep the
        // same indent, so the output is a flat list rather than a tree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent);
        }
    }
}
