/*
 * Shows videos as rows: a 16:9 thumbnail fetched from a URL built from the video's imageurl, plus
 * its name, cat, lang, vlike and view texts. The thumbnail size comes from the screen width and
 * scaled density passed in. Taps reach the supplied RecyclerViewClickListener with the adapter
 * position. PopularFragment hands it the same list its click listener reads, so positions in both
 * match.
 */
package com.alvarex.videostatus.adapter;

import android.content.Context;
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
import com.alvarex.videostatus.utility.VideoStatusModle;

import java.util.ArrayList;

public class HomeFragmentAdapter1 extends RecyclerView.Adapter<HomeFragmentAdapter1.VideoPlayViewHolder> {

    ArrayList<VideoStatusModle> moviesList;
    Context cc;
    int height,width;
    /**
     * Boxed; it must be non-null because onBindViewHolder unboxes it.
     */
    Float scaledDensity;
    private RecyclerViewClickListener mListener;
    class VideoPlayViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * vview is bound to R.id.view and shows movie.view; each text view shows the model field
         * of the same name.
         */
        public TextView txt,cat,lang,vview,like;
        public ImageView img;
        public RecyclerViewClickListener mListener;
        public CardView cd1,cdimg;

        public VideoPlayViewHolder(View view, RecyclerViewClickListener mListener) {
            super(view);
            this.mListener = mListener;
            view.setOnClickListener(this);
            txt = view.findViewById(R.id.txt);
            cat = view.findViewById(R.id.cat);
            lang = view.findViewById(R.id.lang);
            vview = view.findViewById(R.id.view);
            like = view.findViewById(R.id.like);
            img = view.findViewById(R.id.img);
            cd1 = view.findViewById(R.id.cd1);
            cdimg = view.findViewById(R.id.cdimg);

        }

        @Override
        public void onClick(View view) {
            // The position passes through unchanged, so it can be RecyclerView.NO_POSITION (-1)
            // when the holder has no adapter position.
            mListener.onClick(view, getAdapterPosition());
        }
    }


    public HomeFragmentAdapter1(ArrayList<VideoStatusModle> moviesList1, Context cc1, int height1, int width1, Float scaledDensity1, RecyclerViewClickListener mListener ) {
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
                .inflate(R.layout.home_fragment_list, parent, false);

        return new VideoPlayViewHolder(itemView,mListener);
    }

    @Override
    public void onBindViewHolder(VideoPlayViewHolder holder, int position) {
        VideoStatusModle movie = moviesList.get(position);
        // Width is the screen width minus 24 times scaledDensity, and height keeps 1280:720. Width
        // 1080 and scaledDensity 3.0 give 1080 - 72 = 1008 px wide and 1008*720/1280 = 567 px
        // tall.
        int imageWidth=(int)(width-scaledDensity*24.0F);
        int imageHeight=(imageWidth*720/1280);

        // Only the image card and the image are resized; the text views keep their layout sizes.
        holder.cdimg.getLayoutParams().width=imageWidth;
        holder.cdimg.getLayoutParams().height=imageHeight;
        holder.cdimg.requestLayout();
        holder.img.getLayoutParams().width=imageWidth;
        holder.img.getLayoutParams().height=imageHeight;
        holder.img.requestLayout();
        holder.txt.setText(movie.name);
        holder.cat.setText(movie.cat);
        holder.lang.setText(movie.lang);
        holder.like.setText(movie.vlike);
        holder.vview.setText(movie.view);

        // Thumbnail URL: the Utility.link prefix, then image/, then movie.imageurl as-is.
        String img = Utility.link + "image/"+movie.imageurl;

        // Glide stores the original download on disk (SOURCE) and fades it in over 200 ms.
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
