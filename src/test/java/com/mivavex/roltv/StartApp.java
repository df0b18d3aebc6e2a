/*
 * Opens the local station, launches MainActivity with a launcher intent, lets queued work finish,
 * then print walks the content view's tree depth first, writing each TextView as its resource
 * entry name and text; nothing is asserted, so the run passes whenever start-up does not throw.
 */
package com.mivavex.roltv;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import station.StationServer;

/**
 * The app's start on its host here: the station stand-in on this machine, then MainActivity launched as the
 * phone's launcher would, and what its screen shows. `mvn test` doesn't run it: `mvn -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        try (StationServer station = new StationServer(8888, 100, "128", "roltv live")) {
            // ACTION_MAIN with CATEGORY_LAUNCHER is the intent a home screen sends.
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
            // idle runs only work that is already due, so delayed posts such as the splash
            // relaunch are not reached.
            shadowOf(Looper.getMainLooper()).idle();
            print(activity.findViewById(android.R.id.content));
        }
    }

    private static void print(View view) {
        if (view instanceof TextView) {
            // getResourceEntryName throws for a view with no id, so every TextView in the layout
            // needs one.
            String name = view.getResources().getResourceEntryName(view.getId());
            System.out.println(name + ": " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            // Buttons are TextViews too, so their labels print and any children are not visited.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
