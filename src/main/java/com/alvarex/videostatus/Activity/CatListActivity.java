/*
 * Builds one list of saved videos, chosen by the "sort" extra, and shows it in a single column.
 * When a row is tapped, that list is saved through CommomPref and VideoPlayActivity opens with the
 * row's position and id. sortList is filled once, before the adapter and listener use it, so both
 * see the same order.
 */
package com.alvarex.videostatus.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvarex.videostatus.R;
import com.alvarex.videostatus.adapter.HomeFragmentAdapter1;
import com.alvarex.videostatus.adapter.RecyclerViewClickListener;
import com.alvarex.videostatus.utility.CommomPref;
import com.alvarex.videostatus.utility.VideoStatusModle;

import java.io.File;
import java.util.ArrayList;

/**
 * One column of saved videos, chosen by the "sort" extra: cat (the category named by "cat"), pop
 * and tre (the saved popular and trending ids, in their order), like (the liked ids) and down (the
 * videos downloaded into the app folder).
 */
public class CatListActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    /**
     * Filled only in onCreate. The adapter shows it and the listener indexes it, so positions in
     * the two always agree.
     */
    ArrayList<VideoStatusModle> sortList = new ArrayList<>();
    RecyclerViewClickListener listener1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat_list);
        String sort = getIntent().getStringExtra("sort");
        String cat = getIntent().getStringExtra("cat");
        ArrayList<VideoStatusModle> videoArrayList = CommomPref.getVideoArrayList(this);
        // The constant-first equals is null-safe. A missing "sort" extra matches neither "cat" nor
        // "down", falls to the last branch and lists the liked ids.
        if ("cat".equals(sort)) {
            setTitle(cat);
            for (VideoStatusModle movie : videoArrayList) {
                // The match is exact and case-sensitive on the category name.
                if (movie.cat.equals(cat)) {
                    sortList.add(movie);
                }
            }
        } else if ("down".equals(sort)) {
            // The folder is the external storage root followed by the app_name string. A video
            // counts as downloaded when a file named exactly by its videourl exists there.
            String folder = Environment.getExternalStorageDirectory().toString() + File.separator + getResources().getString(R.string.app_name);
            for (VideoStatusModle movie : videoArrayList) {
                // Only the file's existence is checked. An empty file named "clip 4.mp4" is
                // enough, as CatListTest relies on.
                if (new File(folder + File.separator + movie.videourl).exists()) {
                    sortList.add(movie);
                }
            }
        } else {
            // Any sort other than "pop" and "tre" reads the liked ids, including "like", null or
            // an unknown word.
            ArrayList<String> idList = "pop".equals(sort) ? CommomPref.getVideoPopularArrayList(this)
                    : "tre".equals(sort) ? CommomPref.getVideoTrendingArrayList(this)
                    : CommomPref.getLikeVideoArrayList(this);
            // The outer loop runs over the ids, so the result keeps the id order, not the saved
            // video order. For example, popular ids ["4","2"] give Video 4 then Video 2. An id
            // with no matching video adds nothing, and a repeated id adds that video again.
            for (String id : idList) {
                for (VideoStatusModle movie : videoArrayList) {
                    if (id.equals(movie.id)) {
                        sortList.add(movie);
                    }
                }
            }
        }
        // As in PopularFragment: the shown list is saved so that "pos" indexes it.
        listener1 = (v, position) -> {
            VideoStatusModle movie = sortList.get(position);
            // The list is saved before the player starts, so the player reads the same list the
            // tapped position refers to.
            CommomPref.setSortVideoArrayList(sortList, CatListActivity.this);
            Intent i = new Intent(CatListActivity.this, VideoPlayActivity.class);
            // Position and id travel as strings.
            i.putExtra("pos", "" + position);
            i.putExtra("id", "" + movie.id);
            startActivity(i);
        };
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new HomeFragmentAdapter1(sortList, this, displayMetrics.heightPixels, displayMetrics.widthPixels, displayMetrics.scaledDensity, listener1));
    }
}
