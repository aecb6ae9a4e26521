/*
 * Robolectric tests for the three-page home screen. They cover the pager and its titles, the home
 * video and category lists, switching the order spinner, popular lists and taps, the settings
 * cards and the ads banner. Network answers are set up in advance through Fixtures.answer, and
 * sent posts can be checked in Fixtures.requests. Asynchronous work is awaited with
 * Fixtures.until, while the main looper is drained with idle. open must run before page, fragment
 * or next, since they read the home field it sets.
 */
package com.alvarex.videostatus.Activity;

import static com.alvarex.videostatus.Fixtures.answer;
import static com.alvarex.videostatus.Fixtures.click;
import static com.alvarex.videostatus.Fixtures.ids;
import static com.alvarex.videostatus.Fixtures.json;
import static com.alvarex.videostatus.Fixtures.names;
import static com.alvarex.videostatus.Fixtures.requests;
import static com.alvarex.videostatus.Fixtures.until;
import static com.alvarex.videostatus.Fixtures.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.alvarex.videostatus.Fixtures;
import com.alvarex.videostatus.Fragment.HomeFragment;
import com.alvarex.videostatus.Fragment.PopularFragment;
import com.alvarex.videostatus.Fragment.SettingFragment;
import com.alvarex.videostatus.R;
import com.alvarex.videostatus.utility.CommomPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    Application app;
    HomeActivity home;

    @Before
    public void setUp() throws Exception {
        Fixtures.reset();
        app = RuntimeEnvironment.getApplication();
        Fixtures.save(app);
    }

    /**
     * Builds a fresh activity and moves to the page. Idling the main looper runs the pending
     * fragment transactions, so the page's fragment and view exist before any assertion.
     */
    void open(int page) throws InterruptedException {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();
    }

    View page(Class<? extends Fragment> type) {
        return fragment(type).getView();
    }

    /**
     * Fragments are looked up in the manager, where FragmentPagerAdapter adds them. An
     * AssertionError names any type not created yet.
     */
    Fragment fragment(Class<? extends Fragment> type) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Takes and removes the next started intent, so consecutive calls see successive taps.
     */
    Intent next() {
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void homeShowsTheThreePagesAndSwitchesBetweenThem() throws Exception {
        open(0);
        ViewPager pager = home.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Home Popular Setting", pager.getAdapter().getPageTitle(0) + " " + pager.getAdapter().getPageTitle(1) + " " + pager.getAdapter().getPageTitle(2));
        // Called for its check only: it throws unless the fragment exists. The pager also builds
        // the page next to the current one, so both are present after open(0).
        page(HomeFragment.class);
        page(PopularFragment.class);
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // The settings page is built and shown only after moving to it.
        assertTrue(page(SettingFragment.class).isShown());
    }

    @Test
    public void homeListsTheSavedVideosAndCategoriesAndATapOpensThem() throws Exception {
        open(0);
        RecyclerView videos = page(HomeFragment.class).findViewById(R.id.recycler_view);
        RecyclerView categories = page(HomeFragment.class).findViewById(R.id.cat_recycler_view);
        // The home list shows every saved video in saved order.
        assertEquals(Arrays.asList("Video 1", "Video 2", "Video 3", "Video 4"), names(videos));
        assertEquals(Arrays.asList("Love", "Sad"), names(categories));

        click(videos, 0);
        Intent play = next();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // The first row is video id 1 at position 0, and the whole home list is saved for the
        // player.
        assertEquals("0 1", play.getStringExtra("pos") + " " + play.getStringExtra("id"));
        assertEquals(Arrays.asList("1", "2", "3", "4"), ids(CommomPref.getSortVideoArrayList(app)));

        click(categories, 1);
        Intent list = next();
        assertEquals(CatListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("cat Sad", list.getStringExtra("sort") + " " + list.getStringExtra("cat"));
    }

    @Test
    public void choosingLatestDownloadsThatOrderAndRebuildsBothLists() throws Exception {
        // Selection 1 of the order spinner fetches the latest list. The answer holds videos 5 and
        // 6 in category "New", and the main json names that single category.
        answer("AllVideoDataLatest", 200, json(Arrays.asList(video("5", "New"), video("6", "New"))));
        answer("mainjson", 200, "{\"ads\":[{\"ads\":\"0\"}],\"cat\":[{\"name\":\"New\"}],\"lang\":[],\"trending\":[],\"popular\":[]}");
        open(0);
        View view = page(HomeFragment.class);
        ((AppCompatSpinner) view.findViewById(R.id.spinner_order_type)).setSelection(1);
        RecyclerView videos = view.findViewById(R.id.recycler_view);
        // The lists are rebuilt off the main thread, so the test polls until two rows appear.
        until(() -> names(videos).size() == 2);

        // The shown order is the reverse of the answer's order.
        assertEquals(Arrays.asList("Video 6", "Video 5"), names(videos));
        assertEquals(Arrays.asList("New"), names(view.findViewById(R.id.cat_recycler_view)));
        // A recorded request is the endpoint, a space and the posted form, which is empty here.
        assertTrue(requests.contains("AllVideoDataLatest "));
        assertEquals(false, ((SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        assertEquals(View.VISIBLE, view.findViewById(R.id.spinner_order_type).getVisibility());
    }

    @Test
    public void aFailedCategoryRequestEndsTheRefreshWithTheNewListAndAnotherCanStart() throws Exception {
        // mainjson gets no answer, so the category request fails while the latest list still
        // arrives.
        answer("AllVideoDataLatest", 200, json(Arrays.asList(video("5", "New"), video("6", "New"))));
        open(0);
        View view = page(HomeFragment.class);
        AppCompatSpinner order = view.findViewById(R.id.spinner_order_type);
        order.setSelection(1);
        RecyclerView videos = view.findViewById(R.id.recycler_view);
        until(() -> !((SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout)).isRefreshing());

        assertEquals(View.VISIBLE, order.getVisibility());
        assertEquals(Arrays.asList("Video 6", "Video 5"), names(videos));
        // With the category request failed, the saved categories stay in place, and the refresh
        // still ends with the new video list.
        assertEquals(Arrays.asList("Love", "Sad"), names(view.findViewById(R.id.cat_recycler_view)));
        order.setSelection(0);
        // Switching back to selection 0 posts to AllVideoData, so a new refresh can start after
        // the failed one.
        until(() -> requests.contains("AllVideoData "));
    }

    @Test
    public void aFailedDownloadWithNoSavedVideosStartsTheSplashAgain() throws Exception {
        // With no saved videos and no answer for the latest list, the failed download falls back
        // to the splash screen.
        CommomPref.setVideoArrayList(new ArrayList<>(), app);
        open(0);
        ((AppCompatSpinner) page(HomeFragment.class).findViewById(R.id.spinner_order_type)).setSelection(1);
        until(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(SpleshActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void popularFollowsTheSavedIdsAndATapSavesThatListForThePlayer() throws Exception {
        open(1);
        View view = page(PopularFragment.class);
        RecyclerView popular = view.findViewById(R.id.popular_recycler_view);
        // The popular list follows the saved popular ids, 4 then 2.
        assertEquals(Arrays.asList("Video 4", "Video 2"), names(popular));

        // The page's other list holds ids 3 then 1, the fixture's trending order. Position 1 there
        // is id 1, and that list is the one saved for the player.
        click(view.findViewById(R.id.recycler_view), 1);
        Intent play = next();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("1 1", play.getStringExtra("pos") + " " + play.getStringExtra("id"));
        assertEquals(Arrays.asList("3", "1"), ids(CommomPref.getSortVideoArrayList(app)));

        // Each list saves its own rows, so a popular tap replaces the saved list with 4 and 2.
        click(popular, 0);
        play = next();
        assertEquals("0 4", play.getStringExtra("pos") + " " + play.getStringExtra("id"));
        assertEquals(Arrays.asList("4", "2"), ids(CommomPref.getSortVideoArrayList(app)));

        // The pager detaches and attaches the same fragment, which builds its view again.
        Fragment fragment = fragment(PopularFragment.class);
        home.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        assertEquals(Arrays.asList("Video 4", "Video 2"), names(page(PopularFragment.class).findViewById(R.id.popular_recycler_view)));
    }

    @Test
    public void eachSettingsCardStartsItsIntent() throws Exception {
        open(2);
        View view = page(SettingFragment.class);
        List<String> started = new ArrayList<>();
        // The cards are clicked in this order. Each click's intent is reduced to its short class
        // and "sort" extra, or to its action with its data or shared text.
        for (int id : new int[]{R.id.share, R.id.rate, R.id.more, R.id.pp, R.id.cat, R.id.pop, R.id.ter, R.id.down, R.id.like}) {
            view.findViewById(id).performClick();
            Intent intent = next();
            started.add(intent.getComponent() != null
                    ? intent.getComponent().getShortClassName() + " " + intent.getStringExtra("sort")
                    : intent.getAction() + " " + (intent.getData() != null ? intent.getData() : intent.getStringExtra(Intent.EXTRA_TEXT)));
        }
        // The share text begins with a space, which gives two spaces after the action. The
        // category card sends no "sort", hence null.
        assertEquals(Arrays.asList(
                Intent.ACTION_SEND + "  https://play.google.com/store/apps/details?id=com.alvarex.videostatus",
                Intent.ACTION_VIEW + " market://details?id=com.alvarex.videostatus",
                Intent.ACTION_VIEW + " https://play.google.com/store/apps/developer?id=Sample+Studio",
                Intent.ACTION_VIEW + " https://privacy.sample-studio.example/privacy-policy.html",
                ".Activity.CatActivity null",
                ".Activity.CatListActivity pop",
                ".Activity.CatListActivity tre",
                ".Activity.CatListActivity down",
                ".Activity.CatListActivity like"), started);
    }

    @Test
    public void theBannerIsAddedOnlyWhenTheAdsFlagIsOne() throws Exception {
        open(2);
        // Without the ads flag set, the banner container stays empty.
        assertEquals(0, ((android.view.ViewGroup) page(SettingFragment.class).findViewById(R.id.banner_container)).getChildCount());
        CommomPref.setAdsShow(app, 1);
        // A new activity is needed so the settings page reads the flag set just before.
        open(2);
        View banner = ((android.view.ViewGroup) page(SettingFragment.class).findViewById(R.id.banner_container)).getChildAt(0);
        View share = page(SettingFragment.class).findViewById(R.id.share);
        View cards = (View) share.getParent().getParent();
        // The share card keeps a real height and stays inside its card container once the banner
        // is added.
        assertTrue(share.getHeight() > 0 && share.getBottom() <= cards.getHeight());
        int[] shareAt = new int[2], bannerAt = new int[2];
        share.getLocationOnScreen(shareAt);
        banner.getLocationOnScreen(bannerAt);
        // The banner's top lies at or below the share card's bottom edge.
        assertTrue(bannerAt[1] >= shareAt[1] + share.getHeight());
    }
}
