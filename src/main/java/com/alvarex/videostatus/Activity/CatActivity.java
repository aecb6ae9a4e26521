/*
 * Shows the saved category names in a two-column grid, sizing the cells from the screen metrics
 * handed to CatAdapter1. A tap starts CatListActivity with "sort" set to "cat" and "cat" set to
 * the tapped name.
 */
package com.alvarex.videostatus.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvarex.videostatus.R;
import com.alvarex.videostatus.adapter.CatAdapter1;
import com.alvarex.videostatus.adapter.RecyclerViewClickListener;
import com.alvarex.videostatus.utility.CommomPref;

import java.util.ArrayList;

/**
 * Two-column grid of the saved categories. A tap lists that category's videos.
 */
public class CatActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    RecyclerViewClickListener catlistener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat_list);
        recyclerView = findViewById(R.id.recycler_view);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getMetrics fills displayMetrics in place. Its height, width and scaled density are then
        // passed to the adapter.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The same list feeds both the adapter and the tap listener, so a tapped position indexes
        // the name shown there.
        final ArrayList<String> catList = CommomPref.getVideoCatArrayList(this);
        catlistener = (v, position) -> {
            Intent intent = new Intent(CatActivity.this, CatListActivity.class);
            intent.putExtra("sort", "cat");
            // The empty-string concatenation turns a null entry into the text "null" rather than a
            // null extra.
            intent.putExtra("cat", "" + catList.get(position));
            startActivity(intent);
        };
        // Two spans give the two columns that CatListTest checks.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(new CatAdapter1(catList, this, displayMetrics.heightPixels, displayMetrics.widthPixels, displayMetrics.scaledDensity, catlistener));
    }
}
