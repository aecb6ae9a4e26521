/*
 * Builds a screen with two video lists: a horizontal strip of trending videos and a single-column
 * list of popular ones. onCreateView reads the popular and trending id lists and the full video
 * list through CommomPref, then keeps the videos whose id appears in each id list. It hands those
 * lists to TredingAdapterRecycal and HomeFragmentAdapter1 along with the screen size in pixels. A
 * tap on either list stores that list with CommomPref.setSortVideoArrayList and opens
 * VideoPlayActivity at the tapped position. The adapters and the click listeners use the same list
 * objects, so a position from the adapter indexes the right video.
 */
package com.alvarex.videostatus.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvarex.videostatus.Activity.VideoPlayActivity;
import com.alvarex.videostatus.R;
import com.alvarex.videostatus.adapter.HomeFragmentAdapter1;
import com.alvarex.videostatus.adapter.RecyclerViewClickListener;
import com.alvarex.videostatus.adapter.TredingAdapterRecycal;
import com.alvarex.videostatus.utility.CommomPref;
import com.alvarex.videostatus.utility.VideoStatusModle;

import java.util.ArrayList;

public class PopularFragment extends Fragment {
    RecyclerView trendingrecyclerView,popularrecyclerView;
    /**
     * Display size in pixels, set in onCreateView before the adapters are built; both adapters
     * size their images from these values.
     */
    int height, width;
    /**
     * Boxed; it must be non-null when handed to HomeFragmentAdapter1, which unboxes it in
     * arithmetic.
     */
    Float scaledDensity;
    /**
     * These lists are fields that onCreateView empties and fills again, so a second onCreateView
     * on the same instance shows each match once.
     */
    ArrayList<VideoStatusModle> popularList = new ArrayList<>();
    ArrayList<VideoStatusModle> trendingList = new ArrayList<>();
    /**
     * Built in onCreateView; each one reads its own list field using the adapter position it
     * receives.
     */
    RecyclerViewClickListener terdinglistener,popularlistener1;
    public PopularFragment(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.popular_fragment, container, false);
        trendingrecyclerView =  view.findViewById(R.id.recycler_view);
        popularrecyclerView =  view.findViewById(R.id.popular_recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        trendingrecyclerView.setLayoutManager(mLayoutManager);

        // getMetrics fills displayMetrics with the current display's size in pixels and its scaled
        // density.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;
        scaledDensity = displayMetrics.scaledDensity;
        ArrayList<String> videoPopularArrayList = CommomPref.getVideoPopularArrayList(getActivity());
        ArrayList<String> videoTrendingArrayList = CommomPref.getVideoTrendingArrayList(getActivity());
        ArrayList<VideoStatusModle> videoArrayList = CommomPref.getVideoArrayList(getActivity());
        popularList.clear();
        trendingList.clear();
        // Result order follows the id list, not the video list: ids ["7","2"] against videos with
        // ids 2, 5, 7 give [video 7, video 2]. Ids with no match are skipped. A repeated id, or
        // two videos sharing an id, add the video more than once.
        for (int i=0;i<videoPopularArrayList.size();i++){
            for (int j=0;j<videoArrayList.size();j++){
                if(videoPopularArrayList.get(i).equals(videoArrayList.get(j).id)){
                    popularList.add(videoArrayList.get(j));
                }
            }
        }
        // Same matching for the trending ids, with each pair compared using equals.
        for (int i=0;i<videoTrendingArrayList.size();i++){
            for (int j=0;j<videoArrayList.size();j++){
                if(videoTrendingArrayList.get(i).equals(videoArrayList.get(j).id)){
                    trendingList.add(videoArrayList.get(j));
                }
            }
        }
        terdinglistener=(v, position) -> {

            VideoStatusModle movie = trendingList.get(position);
            // The whole list is stored before the player starts, not just the tapped video, so the
            // position extra indexes into it.
            CommomPref.setSortVideoArrayList(trendingList, getActivity());
            Intent i = new Intent(getActivity(), VideoPlayActivity.class);
            // Both extras are Strings ("" + position turns 3 into "3"), so the receiving side has
            // to read them as String extras.
            i.putExtra("pos", "" + position);
            i.putExtra("id", "" + movie.id);
            startActivity(i);
        };

        // Same steps as the trending listener, applied to popularList.
        popularlistener1=(v, position) -> {
            VideoStatusModle movie = popularList.get(position);
            CommomPref.setSortVideoArrayList(popularList, getActivity());
            Intent i = new Intent(getActivity(), VideoPlayActivity.class);
            i.putExtra("pos", "" + position);
            i.putExtra("id", "" + movie.id);
            startActivity(i);
        };
        TredingAdapterRecycal terdingAdapterRecycal=new TredingAdapterRecycal(trendingList,getActivity(),height,width,terdinglistener);
        trendingrecyclerView.setAdapter(terdingAdapterRecycal);


        // One span plus a lookup that returns 1 for every position makes the grid a plain single
        // column.
        GridLayoutManager mLayoutManager1 = new GridLayoutManager(getActivity(), 1);
        mLayoutManager1.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        popularrecyclerView.setLayoutManager(mLayoutManager1);
        popularrecyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration itemDecorator1 = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        popularrecyclerView.addItemDecoration(itemDecorator1);
        CommomPref.setNativeAdsShow(getActivity(),0);
        HomeFragmentAdapter1 mAdapter1 = new HomeFragmentAdapter1(popularList,getActivity(),height,width,scaledDensity,popularlistener1);
        popularrecyclerView.setAdapter(mAdapter1);
        return view;
    }
}
