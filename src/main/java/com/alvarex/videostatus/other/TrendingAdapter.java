/*
 * Supplies ViewPager pages, one per video model, each showing that model's image in a card with a
 * 1280x720 height ratio across the screen width. ViewPager calls instantiateItem to build and
 * attach a page. It uses the returned view itself as the page key checked by isViewFromObject. It
 * calls destroyItem to detach the page, so each page is inflated anew instead of reused.
 */
package com.alvarex.videostatus.other;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alvarex.videostatus.R;
import com.alvarex.videostatus.Utility;
import com.alvarex.videostatus.utility.VideoStatusModle;

import java.util.ArrayList;

public class TrendingAdapter extends PagerAdapter {

    Context cc;
    int height, width;
    // Viewpager Adapter Objects
    ArrayList<VideoStatusModle> moviesList;


    public TrendingAdapter(ArrayList<VideoStatusModle> moviesList, Context cc, int height, int width) {
        this.moviesList = moviesList;
        this.cc = cc;
        this.height = height;
        this.width = width;
    }


    // this determines the number of pages or number of swipe events possible
    @Override
    public int getCount() {
        return moviesList.size();
    }

    // returns a boolean to check if the current view was generated from a particular object
    @Override
    public boolean isViewFromObject(View v, Object o) {
        // This identity check works only because instantiateItem returns the inflated wrapper
        // itself as the key object.
        return v == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewGroup wrapper = (ViewGroup) LayoutInflater.from(cc).inflate(R.layout.terding_adapter_list, container, false);

        VideoStatusModle model = moviesList.get(position);
        ImageView img = wrapper.findViewById(R.id.img);
        CardView cd1 = wrapper.findViewById(R.id.cd1);

        // 1280x720 aspect ratio over the screen width minus margins
        int wi = width - 60;
        // Only the height is set here. With width 1080, wi is 1020 and hi is 734400 / 1280 = 573
        // after integer division.
        int hi = (wi * 720) / 1280;

        cd1.getLayoutParams().height = hi;
        cd1.requestLayout();

        img.getLayoutParams().height = hi;
        img.requestLayout();

        // The path is Utility.link, then image/, then the model's imageurl as stored.
        String ur = Utility.link + "image/" + model.imageurl;

        Glide.with(cc)
                .load(ur)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .crossFade(200)
                .into(img);

        // The page has to be added to the container here, because ViewPager does not attach the
        // returned object itself.
        container.addView(wrapper);

        return wrapper;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added and returned as its key.
        container.removeView((View) object);
    }
}
