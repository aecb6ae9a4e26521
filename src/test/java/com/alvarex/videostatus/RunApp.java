package com.alvarex.videostatus;

import static com.alvarex.videostatus.Fixtures.names;
import static com.alvarex.videostatus.Fixtures.until;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.alvarex.videostatus.Activity.HomeActivity;
import com.alvarex.videostatus.Activity.SpleshActivity;
import com.alvarex.videostatus.Fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a phone would, against the server in stubs/server (see README), and prints
 * what its home screen lists. Not part of the test run: run it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        SpleshActivity splash = Robolectric.buildActivity(SpleshActivity.class).setup().get();
        until(() -> shadowOf(splash).peekNextStartedActivity() != null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        until(() -> !home.getSupportFragmentManager().getFragments().isEmpty());
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                View view = fragment.getView();
                System.out.println("Categories: " + names(view.findViewById(R.id.cat_recycler_view)));
                System.out.println("Videos: " + names(view.findViewById(R.id.recycler_view)));
            }
        }
    }
}
