/*
 * Robolectric tests for the video player, opened at position 1 and id 2 of the fixture list saved
 * as the sort list. Before each test, the view, like and list endpoints and the clip path are
 * answered. The tests cover the chosen stream or local copy, the list of following videos, header
 * hiding, view and like counts, download, share through the file provider and the ads counter on
 * taps.
 */
package com.alvarex.videostatus.Activity;

import static com.alvarex.videostatus.Fixtures.URL;
import static com.alvarex.videostatus.Fixtures.answer;
import static com.alvarex.videostatus.Fixtures.click;
import static com.alvarex.videostatus.Fixtures.names;
import static com.alvarex.videostatus.Fixtures.requests;
import static com.alvarex.videostatus.Fixtures.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * The same bytes serve as the clip's download body and as the expected content of the saved
     * file.
     */
    static final byte[] CLIP = "a short clip".getBytes();

    Application app;
    VideoPlayActivity player;

    @Before
    public void setUp() throws Exception {
        Fixtures.reset();
        app = RuntimeEnvironment.getApplication();
        Fixtures.save(app);
        // The player reads the saved sort list, so the full fixture list is saved there.
        CommomPref.setSortVideoArrayList(Fixtures.videos(), app);
        answer("VideoViewUpdate", 200, "ok");
        answer("VideoLikeUpdate", 200, "ok");
        // After recording the view, the player fetches the list again. An empty array keeps the
        // cached videos unchanged.
        answer("AllVideoData", 200, "[]");
        // Answers the stream path of video 2, so downloading and sharing receive CLIP.
        answer("video/clip 2.mp4", 200, CLIP);
    }

    /** Opens the player at video 2 and waits for its view to be recorded and the list fetched again. */
    void play() throws InterruptedException {
        // Position 1 with id 2 opens Video 2.
        Intent intent = new Intent(app, VideoPlayActivity.class).putExtra("pos", "1").putExtra("id", "2");
        player = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        // Waiting for the list request means the view post has already been made.
        until(() -> requests.contains("AllVideoData "));
    }

    String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    String playing() {
        // The VideoView is the first child of the video_view container. Its shadow reports the
        // path it was given.
        return shadowOf((android.widget.VideoView) ((ViewGroup) player.findViewById(R.id.video_view)).getChildAt(0)).getVideoPath();
    }

    File downloaded() {
        // The same app-named folder that CatListActivity's "down" sort checks.
        return new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name) + "/clip 2.mp4");
    }

    static void readable(File file) {
        // Registers a duration of "1000" for the file, so the metadata retriever reads it as
        // playable video.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(file)), MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
    }

    @Test
    public void itStreamsTheChosenVideoAndListsTheOthersAfterItWrappingRound() throws Exception {
        play();
        assertEquals("Video 2", text(R.id.txtvname));
        // The space in the clip's name is sent as %20 in the stream URL.
        assertEquals(URL + "video/clip%202.mp4", playing());
        // The following list starts after position 1 and wraps: 3, 4, then 1.
        assertEquals(Arrays.asList("Video 3", "Video 4", "Video 1"), names(player.findViewById(R.id.recycler_view)));
    }

    @Test
    public void aReadableDownloadedCopyIsPlayedInstead() throws Exception {
        downloaded().getParentFile().mkdirs();
        Files.write(downloaded().toPath(), CLIP);
        readable(downloaded());
        play();
        // With a readable local copy present, the player uses the file path instead of the URL.
        assertEquals(downloaded().toString(), playing());
    }

    @Test
    public void scrollingTheListHidesTheHeaderAndScrollingBackShowsIt() throws Exception {
        play();
        RecyclerView next = player.findViewById(R.id.recycler_view);
        until(() -> next.getChildCount() > 0);
        // Scrolling down by 1000 pixels hides the mainrr header.
        next.scrollBy(0, 1000);
        assertEquals(View.GONE, player.findViewById(R.id.mainrr).getVisibility());
        next.smoothScrollToPosition(0);
        // The smooth scroll runs on the main looper, so two seconds of it are run before checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, player.findViewById(R.id.mainrr).getVisibility());
    }

    @Test
    public void aViewIsPostedAndCountedInTheCachedList() throws Exception {
        play();
        // The view post carries the form VideoID=2.
        assertTrue(requests.contains("VideoViewUpdate VideoID=2"));
        // The fixture count of 10 becomes 11, both on screen and at index 1 of the cached list.
        until(() -> text(R.id.view).equals("11"));
        assertEquals("11", CommomPref.getVideoArrayList(app).get(1).view);
    }

    @Test
    public void likePostsAndCountsAndUnlikeGivesTheIconBack() throws Exception {
        play();
        ImageView like = player.findViewById(R.id.imgLike);
        like.performClick();
        // The like count goes from 5 to 6 once the post succeeds, and id 2 is saved as liked.
        until(() -> text(R.id.like).equals("6"));
        assertTrue(requests.contains("VideoLikeUpdate VideoID=2"));
        assertEquals(Arrays.asList("2"), CommomPref.getLikeVideoArrayList(app));
        assertEquals(R.drawable.like1, shadowOf(like.getDrawable()).getCreatedFromResId());

        // A second tap removes the id and restores the plain icon.
        like.performClick();
        assertEquals(Arrays.asList(), CommomPref.getLikeVideoArrayList(app));
        assertEquals(R.drawable.like, shadowOf(like.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void downloadSavesIntoTheAppFolderOnce() throws Exception {
        play();
        player.findViewById(R.id.download).performClick();
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast gives the saved path, and the file holds exactly CLIP.
        assertEquals("File Save to: \n " + downloaded(), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(CLIP, Files.readAllBytes(downloaded().toPath()));

        player.findViewById(R.id.download).performClick();
        // A second tap finds the file and does not download again.
        assertEquals("Video Already Downloaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareDownloadsFirstThenOffersTheFileThroughTheProvider() throws Exception {
        play();
        // Registered in advance, so the file counts as readable once share has downloaded it.
        readable(downloaded());
        player.findViewById(R.id.share).performClick();
        until(() -> shadowOf(player).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared stream is a content URI under the file_provider authority, not a file path.
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://" + app.getString(R.string.file_provider), shared.getScheme() + "://" + shared.getAuthority());
        assertArrayEquals(CLIP, Files.readAllBytes(downloaded().toPath()));
    }

    @Test
    public void withAdsOnTheTapAfterTwoDirectOnesGoesThroughTheInterstitial() throws Exception {
        // With ads on, the counter read by getAdsShowDownloadVideo decides when a tap goes through
        // the interstitial.
        CommomPref.setAdsShow(app, 1);
        play();
        RecyclerView next = player.findViewById(R.id.recycler_view);
        click(next, 0);
        // Two direct taps at position 0 move from Video 2 to 3 and then to 4, leaving the counter
        // at 3.
        click(next, 0);
        assertEquals("Video 4", text(R.id.txtvname));
        assertEquals(3, CommomPref.getAdsShowDownloadVideo(app));

        // The third tap goes through the interstitial, still opens Video 1 and sets the counter
        // back to 1.
        click(next, 0);
        assertEquals("Video 1", text(R.id.txtvname));
        assertEquals(1, CommomPref.getAdsShowDownloadVideo(app));
    }
}
