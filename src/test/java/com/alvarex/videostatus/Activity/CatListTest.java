/*
 * Robolectric tests for the category grid and for each sort of the one-column video list. They
 * check what is shown, the extras each tap sends and the list saved for the player. The
 * expectations rely on the fixture data: categories Love and Sad, Love holding videos 1 and 3,
 * popular ids 4 then 2, and trending ids 3 then 1.
 */
package com.alvarex.videostatus.Activity;

import static com.alvarex.videostatus.Fixtures.click;
import static com.alvarex.videostatus.Fixtures.ids;
import static com.alvarex.videostatus.Fixtures.names;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvarex.videostatus.Fixtures;
import com.alvarex.videostatus.R;
import com.alvarex.videostatus.utility.CommomPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CatListTest {

    Application app;

    @Before
    public void setUp() throws Exception {
        // Reset comes before saving, so each test starts from the same saved fixture data.
        Fixtures.reset();
        app = RuntimeEnvironment.getApplication();
        Fixtures.save(app);
    }

    /**
     * setup() takes the activity through create, start and resume, so the adapter is already
     * attached when the test reads the list.
     */
    CatListActivity list(String sort, String cat) {
        Intent intent = new Intent(app, CatListActivity.class).putExtra("sort", sort).putExtra("cat", cat);
        return Robolectric.buildActivity(CatListActivity.class, intent).setup().get();
    }

    static RecyclerView recycler(Activity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    @Test
    public void categoriesShowTwoColumnsAndATapListsThatCategory() throws Exception {
        CatActivity categories = Robolectric.buildActivity(CatActivity.class).setup().get();
        // Checks the two-column grid.
        assertEquals(2, ((GridLayoutManager) recycler(categories).getLayoutManager()).getSpanCount());
        assertEquals(Arrays.asList("Love", "Sad"), names(recycler(categories)));

        // Position 1 in the grid is "Sad", so the started intent names that category.
        click(recycler(categories), 1);
        Intent intent = shadowOf(categories).getNextStartedActivity();
        assertEquals(CatListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("cat Sad", intent.getStringExtra("sort") + " " + intent.getStringExtra("cat"));
    }

    @Test
    public void eachSortKeyListsItsVideos() throws Exception {
        // Replaces the saved likes with the single id "2", so the "like" sort lists only Video 2.
        CommomPref.setLikeVideoArrayList(new ArrayList<>(Arrays.asList("2")), app);
        File folder = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name));
        folder.mkdirs();
        // An empty file named after video 4's videourl is enough for the "down" sort, which checks
        // only existence.
        new File(folder, "clip 4.mp4").createNewFile();

        CatListActivity love = list("cat", "Love");
        assertEquals("Love", love.getTitle().toString());
        assertEquals(Arrays.asList("Video 1", "Video 3"), names(recycler(love)));
        // The "cat" extra is ignored outside the "cat" sort, so any value works here. The result
        // follows the saved popular id order.
        assertEquals(Arrays.asList("Video 4", "Video 2"), names(recycler(list("pop", "pop"))));
        assertEquals(Arrays.asList("Video 3", "Video 1"), names(recycler(list("tre", "tre"))));
        assertEquals(Arrays.asList("Video 2"), names(recycler(list("like", "like"))));
        assertEquals(Arrays.asList("Video 4"), names(recycler(list("down", "down"))));
    }

    @Test
    public void aTapSavesTheListAndOpensThePlayerAtThatVideo() throws Exception {
        CatListActivity love = list("cat", "Love");
        click(recycler(love), 1);
        Intent play = shadowOf(love).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // Position 1 of the Love list is Video 3, so the player gets "1" and id "3".
        assertEquals("1 3", play.getStringExtra("pos") + " " + play.getStringExtra("id"));
        // The saved sort list is exactly the Love list the tap came from.
        assertEquals(Arrays.asList("1", "3"), ids(CommomPref.getSortVideoArrayList(app)));
    }
}
