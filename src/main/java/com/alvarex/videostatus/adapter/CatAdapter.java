/*
 * Displays category names as fixed-size tiles, each with the name centred in text and an image
 * loaded from a URL built from that name. Tile size is derived from the screen height given to the
 * constructor. Each tap is reported to the supplied RecyclerViewClickListener with the item's
 * adapter position. The list is held by reference, so a caller that changes it must notify the
 * adapter.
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

public class CatAdapter extends RecyclerView.Adapter<CatAdapter.VideoPlayViewHolder> {

    ArrayList<String> moviesList;
    Context cc;
    int height,width;
    private RecyclerViewClickListener mListener;
    /**
     * Holds a tile's views and forwards clicks. The listener gets getAdapterPosition() unchanged,
     * so it can be RecyclerView.NO_POSITION (-1) when the holder has no current position.
     */
    class VideoPlayViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txt;
        public ImageView img,img1;
        public RecyclerViewClickListener mListener;
        public CardView cd1;

        public VideoPlayViewHolder(View view,RecyclerViewClickListener mListener) {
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
            mListener.onClick(view, getAdapterPosition());
        }
    }


    public CatAdapter(ArrayList<String> moviesList1,Context cc1,int height1,int width1,RecyclerViewClickListener mListener ) {
        this.moviesList = moviesList1;
        this.cc=cc1;
        this.height=height1;
        this.width=width1;
        this.mListener = mListener;
    }

    @Override
    public VideoPlayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cat_adapter, parent, false);

        return new VideoPlayViewHolder(itemView,mListener);
    }

    @Override
    public void onBindViewHolder(VideoPlayViewHolder holder, int position) {
        // The tile is a 160:90 box one twelfth of the screen height tall. A height of 1920 gives
        // 160 px tall and 160*160/90 = 284 px wide after integer division.
        int imageHeight=height/12;
        int imageWidth=(imageHeight*160/90);

        // All four views get the same width and height. Each requestLayout asks for a new layout
        // pass so the changed params also apply to a recycled view.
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
        // The URL is the Utility.link prefix, then catimg/, then the category name inserted as-is,
        // then .png.
        String img = Utility.link + "catimg/" + moviesList.get(position) + ".png";

        // Glide keeps the original download in its disk cache (SOURCE) and fades it in over 200
        // ms. Only img receives the picture.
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
