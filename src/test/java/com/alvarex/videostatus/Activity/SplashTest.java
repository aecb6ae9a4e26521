/*
 * Drives the splash screen under Robolectric against the Fixtures server. Each test sets answers
 * for AllVideoData and mainjson, starts the activity, and then waits with until, which idles the
 * main looper, for a started activity, a dialog or a toast. setUp clears the answers, the recorded
 * requests and the storage folder before every test, so the only thing tests share is the running
 * server. The assertions then read back what CommomPref holds.
 */
package com.alvarex.videostatus.Activity;

import static com.alvarex.videostatus.Fixtures.answer;
import static com.alvarex.videostatus.Fixtures.ids;
import static com.alvarex.videostatus.Fixtures.json;
import static com.alvarex.videostatus.Fixtures.requests;
import static com.alvarex.videostatus.Fixtures.until;
import static com.alvarex.videostatus.Fixtures.videos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alvarex.videostatus.Fixtures;
import com.alvarex.videostatus.utility.CommomPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * The mainjson body: ads flag 1, categories Love and Fun, language Hindi, trending id 3 and
     * popular ids 4 then 2. The saved lists in the online test mirror it key by key.
     */
    static final String MAIN = "{\"ads\":[{\"ads\":\"1\"}],\"cat\":[{\"name\":\"Love\"},{\"name\":\"Fun\"}],\"lang\":[{\"name\":\"Hindi\"}],"
            + "\"trending\":[{\"id\":\"3\"}],\"popular\":[{\"id\":\"4\"},{\"id\":\"2\"}]}";

    Application app;

    @Before
    public void setUp() throws Exception {
        Fixtures.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * setup() takes the activity through create, start and resume, so the splash begins its work
     * before this returns.
     */
    SpleshActivity start() {
        return Robolectric.buildActivity(SpleshActivity.class).setup().get();
    }

    /**
     * Waits up to ten seconds for the latest dialog to be showing, then checks its title. A
     * timeout or a different title fails the test with an AssertionError.
     */
    AlertDialog dialogTitled(String title) throws InterruptedException {
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    @Test
    public void onlineSavesTheReversedListAndTheMainJsonThenOpensHome() throws Exception {
        answer("AllVideoData", 200, json(videos()));
        answer("mainjson", 200, MAIN);
        SpleshActivity splash = start();
        // peek leaves the intent queued, so getNextStartedActivity on the next line still finds
        // it.
        until(() -> shadowOf(splash).peekNextStartedActivity() != null);

        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The server listed ids 1, 2, 3, 4, and the test expects them saved in reverse order.
        assertEquals(Arrays.asList("4", "3", "2", "1"), ids(CommomPref.getVideoArrayList(app)));
        assertEquals(Arrays.asList("Love", "Fun"), CommomPref.getVideoCatArrayList(app));
        assertEquals(Arrays.asList("Hindi"), CommomPref.getVideoLangArrayList(app));
        assertEquals(Arrays.asList("3"), CommomPref.getVideoTrendingArrayList(app));
        assertEquals(Arrays.asList("4", "2"), CommomPref.getVideoPopularArrayList(app));
        // The string "1" under ads in MAIN is expected to be saved as the int 1.
        assertEquals(1, CommomPref.getAdsShow(app));
    }

    @Test
    public void offlineAsksToTryAgainAndTryAgainOnlineDownloads() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network the device looks offline. The original info is kept in online so
        // it can be restored later.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        start();
        AlertDialog dialog = dialogTitled("No Internet or WIFI?");
        assertEquals("Please trun on Internet or Wifi", ShadowToast.getTextOfLatestToast());
        // While offline, no request reaches the server at all.
        assertEquals(Arrays.asList(), requests);

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // The positive button retries once the network is back. The recorded request is the path,
        // a space and an empty body, hence "AllVideoData ".
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> requests.contains("AllVideoData "));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aBrokenListWithNothingSavedShowsNoDataFound() throws Exception {
        // A list item carrying only an id is the broken case. mainjson has no answer here, so it
        // would get the default 404.
        answer("AllVideoData", 200, "[{\"id\":\"1\"}]");
        SpleshActivity splash = start();
        AlertDialog dialog = dialogTitled("No Data Found");
        // Nothing was saved, so the stored list reads back as null.
        assertNull(CommomPref.getVideoArrayList(app));

        // The negative button of the No Data Found dialog is expected to finish the splash.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aMainJsonLackingAKeyShowsNoDataFoundAndKeepsTheSavedLists() throws Exception {
        // Fixtures.save seeds categories Love and Sad, which differ from MAIN's Love and Fun. The
        // later check therefore shows that the saved lists were not overwritten.
        Fixtures.save(app);
        answer("AllVideoData", 200, json(videos()));
        // Renaming the key leaves mainjson without popular while every other key is still present.
        answer("mainjson", 200, MAIN.replace("popular", "other"));
        SpleshActivity splash = start();
        dialogTitled("No Data Found");

        assertEquals(Arrays.asList("Love", "Sad"), CommomPref.getVideoCatArrayList(app));
        assertEquals(Arrays.asList("4", "2"), CommomPref.getVideoPopularArrayList(app));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aServerErrorOnTheMainJsonToasts() throws Exception {
        answer("AllVideoData", 200, json(videos()));
        // The video list succeeds, but mainjson answers 500.
        answer("mainjson", 500, "down");
        SpleshActivity splash = start();
        // until keeps idling the looper until this exact toast text is the latest one.
        until(() -> "Some error occurred!!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
