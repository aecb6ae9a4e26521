/*
 * Shows category names as tiles, each with the name centred in text and an image fetched from a
 * URL built from the name. Taps are reported by adapter position to a RecyclerViewClickListener.
 * Unlike CatAdapter, it sizes tiles from the screen width and scaled density rather than the
 * height, giving a 160:90 tile. The list is kept by reference, so changes to it need a notify call
 * on the adapter.
 */
package com.alvarex.videostatus.adapter;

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

public class CatAdapter1 extends RecyclerView.Adapter<CatAdapter1.VideoPlayViewHolder> {

    ArrayList<String> moviesList;
    Context cc;
    int height,width;
    /**
     * Boxed; a null value throws NullPointerException when onBindViewHolder unboxes it.
     */
    Float scaledDensity;
    private RecyclerViewClickListener mListener;
    class VideoPlayViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txt;
        public ImageView img,img1;
        public RecyclerViewClickListener mListener;
        public CardView cd1;

        public VideoPlayViewHolder(View view, RecyclerViewClickListener mListener) {
            super(view);
            this.mListener = mListener;
            view.setOnClickListener(this);
            txt = view.findViewById(R.id.txt);
            img = view.findViewById(R.id.img);
            img1 = view.findViewById(R.id.img1);
            cd1 = view.findViewById(R.id.cd1);
        }

        @Override
        public void onClick(View view) {
            // The position passes through unchanged and can be RecyclerView.NO_POSITION (-1) if
            // the holder has no current adapter position.
            mListener.onClick(view, getAdapterPosition());
        }
    }


    public CatAdapter1(ArrayList<String> moviesList1, Context cc1, int height1, int width1, Float scaledDensity1, RecyclerViewClickListener mListener ) {
        this.moviesList = moviesList1;
        this.cc=cc1;
        this.height=height1;
        this.width=width1;
        this.mListener = mListener;
        this.scaledDensity=scaledDensity1;
    }

    @Override
    public VideoPlayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cat_adapter, parent, false);

        return new VideoPlayViewHolder(itemView,mListener);
    }

    @Override
    public void onBindViewHolder(VideoPlayViewHolder holder, int position) {
        // The cast happens before the halving, so this is integer division. Width 1080 and
        // scaledDensity 3.0 give (1080 - 60) / 2 = 510 px wide, and 510*90/160 = 286 px tall.
        int imageWidth=(int)(width-scaledDensity*20.0F)/2;
        int imageHeight=(imageWidth*90/160);

        // The same size is pushed to the card, both images and the text, with requestLayout so
        // recycled views pick up the new params.
        holder.cd1.getLayoutParams().width=imageWidth;
        holder.cd1.getLayoutParams().height=imageHeight;
        holder.cd1.requestLayout();
        holder.img.getLayoutParams().width=imageWidth;
        holder.img.getLayoutParams().height=imageHeight;
        holder.img.requestLayout();
        holder.img1.getLayoutParams().width=imageWidth;
        holder.img1.getLayoutParams().height=imageHeight;
        holder.img1.requestLayout();
        holder.txt.getLayoutParams().width=imageWidth;
        holder.txt.getLayoutParams().height=imageHeight;
        holder.txt.requestLayout();
        holder.txt.setText(moviesList.get(position));
        holder.txt.setGravity(Gravity.CENTER);
        // URL: the Utility.link prefix, then catimg/, then the category name as-is, then .png.
        String img = Utility.link + "catimg/" + moviesList.get(position) + ".png";

        // SOURCE keeps the original download in Glide's disk cache, and the picture fades into img
        // alone over 200 ms.
        Glide.with(cc)
                .load(img)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .crossFade(200)
                .into(holder.img);
    }

    @Override
    public int getItemCount() {
        return moviesList.size();
    }
}
