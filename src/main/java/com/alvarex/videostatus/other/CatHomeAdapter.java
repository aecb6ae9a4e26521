/*
 * Shows a list of category name strings as fixed-size tiles in a RecyclerView. The constructor
 * stores the list by reference and the screen height. onCreateViewHolder inflates cat_adapter for
 * each new holder. onBindViewHolder sizes the holder's card, both images and the label to one tile
 * size, writes the name, and starts an image load whose URL is built from that name. After
 * changing the list, the caller must call the adapter's notify methods.
 */
package com.alvarex.videostatus.other;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alvarex.videostatus.R;
import com.alvarex.videostatus.Utility;

import java.util.ArrayList;

public class CatHomeAdapter extends RecyclerView.Adapter<CatHomeAdapter.MyViewHolder> {

    /**
     * Glide uses this context for its image loads, and height is the screen height that
     * onBindViewHolder divides to size every tile.
     */
    Context cc;
    int height, width;
    private ArrayList<String> moviesList;


    /**
     * Keeps the four child views of one inflated tile, so a bind does not repeat findViewById for
     * every item scrolled into view.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt;
        public ImageView img, img1;
        public CardView cd1;

        public MyViewHolder(View view) {
            super(view);
            txt = view.findViewById(R.id.txt);
            img = view.findViewById(R.id.img);
            img1 = view.findViewById(R.id.img1);
            cd1 = view.findViewById(R.id.cd1);
        }
    }


    public CatHomeAdapter(ArrayList<String> moviesList, Context cc, int height, int width) {
        this.moviesList = moviesList;
        this.cc = cc;
        this.height = height;
        this.width = width;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the layout's own params while leaving
        // attachment to the RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cat_adapter, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // each item is a 16:9 tile one twelfth of the screen height tall
        int hi = height / 12;
        // Width follows from height at 160:90. With height 1920, hi is 160 and wi is 25600 / 90 =
        // 284 after integer division.
        int wi = (hi * 160) / 90;

        // The layout params are changed in place, so requestLayout is needed for the new size to
        // take effect. Holders are recycled, so every bind writes the size again.
        holder.cd1.getLayoutParams().width = wi;
        holder.cd1.getLayoutParams().height = hi;
        holder.cd1.requestLayout();

        holder.img.getLayoutParams().width = wi;
        holder.img.getLayoutParams().height = hi;
        holder.img.requestLayout();

        holder.img1.getLayoutParams().width = wi;
        holder.img1.getLayoutParams().height = hi;
        holder.img1.requestLayout();

        holder.txt.getLayoutParams().width = wi;
        holder.txt.getLayoutParams().height = hi;
        holder.txt.requestLayout();

        holder.txt.setText(moviesList.get(position));
        holder.txt.setGravity(Gravity.CENTER);

        // The URL is Utility.link, then catimg/, then the category name exactly as stored, then
        // .png. The name is inserted without any encoding.
        String ur = Utility.link + "catimg/" + moviesList.get(position) + ".png";

        // A new into() on a recycled ImageView replaces that view's earlier request. SOURCE caches
        // the downloaded original, and crossFade fades the image in over 200 ms.
        Glide.with(cc)
                .load(ur)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .crossFade(200)
                .into(holder.img);

    }

    @Override
    public int getItemCount() {
        // The count reads the live list, so it changes as soon as the caller changes the list.
        return moviesList.size();
    }
}
