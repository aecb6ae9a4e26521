package com.alvarex.videostatus;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvarex.videostatus.utility.CommomPref;
import com.alvarex.videostatus.utility.VideoStatusModle;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/**
 * The tests' own server at the address the build gives the app: each path answers what a test set
 * (404 otherwise), and every request is recorded as "path body" (the body as sent). Also the saved data the screens
 * start from, and a wait that runs the main looper.
 */
public final class Fixtures {

    public static final String URL = System.getProperty("server.url", "http://127.0.0.1:8080/");
    public static final Map<String, Object[]> answers = new ConcurrentHashMap<>();
    public static final List<String> requests = new CopyOnWriteArrayList<>();
    private static final File STORAGE = new File("target/storage").getAbsoluteFile();
    private static HttpServer server;

    /** Starts the server once, forgets earlier answers and requests, and points the app at it. */
    public static void reset() throws Exception {
        if (server == null) {
            URI uri = URI.create(URL);
            server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
            server.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath().substring(1);
                requests.add(path + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                Object[] answer = answers.getOrDefault(path, new Object[]{404, "missing"});
                byte[] body = answer[1] instanceof byte[] ? (byte[]) answer[1] : answer[1].toString().getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders((int) answer[0], body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            server.start();
        }
        answers.clear();
        requests.clear();
        Utility.link = URL;
        // One storage folder for every test, as on a phone (FileProvider keeps the first root it
        // sees), emptied each time.
        if (STORAGE.exists()) {
            try (Stream<Path> paths = Files.walk(STORAGE.toPath())) {
                paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        ShadowEnvironment.setExternalStorageDirectory(STORAGE.toPath());
    }

    public static void answer(String path, int code, Object body) {
        answers.put(path, new Object[]{code, body});
    }

    public static VideoStatusModle video(String id, String cat) {
        VideoStatusModle video = new VideoStatusModle();
        video.id = id;
        video.name = "Video " + id;
        video.videourl = "clip " + id + ".mp4";
        video.imageurl = "clip" + id + ".png";
        video.cat = cat;
        video.lang = "Hindi";
        video.vlike = "5";
        video.view = "10";
        video.type = "video";
        return video;
    }

    /** Videos 1 to 4 (categories Love, Sad, Love, Fun), as the server would list them. */
    public static ArrayList<VideoStatusModle> videos() {
        return new ArrayList<>(Arrays.asList(video("1", "Love"), video("2", "Sad"), video("3", "Love"), video("4", "Fun")));
    }

    public static List<String> ids(List<VideoStatusModle> videos) {
        List<String> ids = new ArrayList<>();
        videos.forEach(video -> ids.add(video.id));
        return ids;
    }

    public static String json(Object value) {
        return new Gson().toJson(value);
    }

    /** What the splash screen saves: the videos, categories, trending 3, 1 and popular 4, 2. */
    public static void save(Context context) {
        CommomPref.setVideoArrayList(videos(), context);
        CommomPref.setVideoCatArrayList(new ArrayList<>(Arrays.asList("Love", "Sad")), context);
        CommomPref.setVideoTrendingArrayList(new ArrayList<>(Arrays.asList("3", "1")), context);
        CommomPref.setVideoPopularArrayList(new ArrayList<>(Arrays.asList("4", "2")), context);
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; requests: " + requests);
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The names a list's adapter shows, bound one by one (the screen lays out only a few). */
    public static List<String> names(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.onBindViewHolder(holder, i);
            names.add(((TextView) holder.itemView.findViewById(R.id.txt)).getText().toString());
        }
        return names;
    }

    /** Taps a list's row once the list has laid it out. */
    public static void click(RecyclerView list, int position) throws InterruptedException {
        until(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private Fixtures() {
    }
}
