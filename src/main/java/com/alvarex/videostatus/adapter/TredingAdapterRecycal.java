/*
 * Shows a strip of video thumbnails with no text, each a 16:9 image loaded from a URL built from
 * the video's imageurl. Thumbnail size comes from the screen width passed in. Taps go to the
 * supplied RecyclerViewClickListener with the adapter position. PopularFragment shows it in a
 * horizontal LinearLayoutManager and indexes the same list in its listener.
 */
package com.alvarex.videostatus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alvarex.videostatus.R;
import com.alvarex.videostatus.Utility;
import com.alvarex.videostatus.utility.VideoStatusModle;

import java.util.ArrayList;

public class TredingAdapterRecycal extends RecyclerView.Adapter<TredingAdapterRecycal.VideoPlayViewHolder> {

    ArrayList<VideoStatusModle> moviesList;
    Context cc;
    int height,width;
    private RecyclerViewClickListener mListener;
    class VideoPlayViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView img;
        public RecyclerViewClickListener mListener;
        public CardView cd1,cdimg;

        public VideoPlayViewHolder(View view, RecyclerViewClickListener mListener) {
            super(view);
            this.mListener = mListener;
            view.setOnClickListener(this);

            img = view.findViewById(R.id.img);
            cd1 = view.findViewById(R.id.cd1);
            cdimg = view.findViewById(R.id.cdimg);
        }

        @Override
        public void onClick(View view) {
            // The position passes through unchanged and can be RecyclerView.NO_POSITION (-1) when
            // the holder has no adapter position.
            mListener.onClick(view, getAdapterPosition());
        }
    }


    public TredingAdapterRecycal(ArrayList<VideoStatusModle> moviesList1,Context cc1,int height1,int width1,RecyclerViewClickListener mListener ) {
        this.moviesList = moviesList1;
        this.cc=cc1;
        this.height=height1;
        this.width=width1;
        this.mListener = mListener;
    }

    @Override
    public VideoPlayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.terding_adpter_recycal, parent, false);

        return new VideoPlayViewHolder(itemView,mListener);
    }

    @Override
    public void onBindViewHolder(VideoPlayViewHolder holder, int position) {
        VideoStatusModle movie = moviesList.get(position);
        // Width is two thirds of the screen width, and height keeps 1280:720. Width 1080 gives 720
        // px wide and 720*720/1280 = 405 px tall.
        int imageWidth=(int) (width/1.5);
        int imageHeight=(imageWidth*720/1280);

        // The card and the image get the same size, and requestLayout applies it to recycled views
        // too.
        holder.cdimg.getLayoutParams().width=imageWidth;
        holder.cdimg.getLayoutParams().height=imageHeight;
        holder.cdimg.requestLayout();
        holder.img.getLayoutParams().width=imageWidth;
        holder.img.getLayoutParams().height=imageHeight;
        holder.img.requestLayout();


        // URL: the Utility.link prefix, then image/, then movie.imageurl as-is.
        String img = Utility.link + "image/"+movie.imageurl;

        // The original download is cached on disk (SOURCE) and fades in over 200 ms.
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
