/*
 * Home screen with a video list and a horizontal category strip, both drawn from lists stored
 * through CommomPref. onCreateView builds the adapters from stored data and wires swipe-to-refresh
 * and an order spinner; both run refreshItems or refreshItemsLatest, which differ only in the URL
 * they put in HttpUrl before starting GetHttpResponse. That task stores the fetched videos and
 * calls cat_lang, which refreshes the metadata lists and rebuilds both adapters, or calls
 * endRefresh when the metadata cannot be read. The spinner is hidden for the whole refresh, and
 * rQueue serves all metadata requests until onDestroy cancels and stops it.
 */
package com.alvarex.videostatus.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.alvarex.videostatus.Activity.CatListActivity;
import com.alvarex.videostatus.Activity.SpleshActivity;
import com.alvarex.videostatus.Activity.VideoPlayActivity;
import com.alvarex.videostatus.R;
import com.alvarex.videostatus.Utility;
import com.alvarex.videostatus.adapter.CatAdapter;
import com.alvarex.videostatus.adapter.HomeFragmentAdapter1;
import com.alvarex.videostatus.adapter.RecyclerViewClickListener;
import com.alvarex.videostatus.service.HttpServicesClass;
import com.alvarex.videostatus.utility.CommomPref;
import com.alvarex.videostatus.utility.VideoStatusModle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {

    RecyclerView recyclerView,catrecyclerView;

    /**
     * Read by GetHttpResponse on its worker thread; refreshItems and refreshItemsLatest set it
     * just before execute, while the spinner is hidden.
     */
    String HttpUrl;

    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Skips the first onResume, which follows onCreateView where the list adapter was just built;
     * each later resume rebuilds it.
     */
    boolean auto_refress=false;
    /**
     * Set by the first spinner selection seen while not refreshing, which only arms it; selections
     * after that start a refresh.
     */
    boolean FirstReress=false;
    AppCompatSpinner spinOrderType;
    /**
     * listener1 indexes the stored video list by adapter position, so the list adapter must always
     * be built from that same stored list.
     */
    RecyclerViewClickListener listener1;
    RecyclerViewClickListener catlistener;
     /**
      * Screen size in pixels and scaled density, measured once in onCreateView and passed to every
      * adapter built here.
      */
     int height,width;
    Float  scaledDensity;
    CatAdapter catAdapter;
    /** One queue serves every metadata request of this fragment; it stops at onDestroy. */
    RequestQueue rQueue;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.home_fragment,container,false);

        recyclerView=view.findViewById(R.id.recycler_view);
        catrecyclerView=view.findViewById(R.id.cat_recycler_view);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setRefreshing(true);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;
        scaledDensity= displayMetrics.scaledDensity;
        listener1=(v, position) -> {
            VideoStatusModle item= CommomPref.getVideoArrayList(getActivity()).get(position);
            // The whole stored list is stored as the sort list before VideoPlayActivity opens, and
            // position and id are passed as strings.
            CommomPref.setSortVideoArrayList(CommomPref.getVideoArrayList(getActivity()),getActivity());

            Intent intent=new Intent(getActivity(),VideoPlayActivity.class);
            intent.putExtra("pos",""+position);
            intent.putExtra("id",""+item.id);
            startActivity(intent);

        };

        catlistener=(v, position) -> {

            // Opens CatListActivity with sort "cat" and the category name at the tapped position
            // of the stored category list, which must match the list catAdapter was built from.
            Intent intent=new Intent(getActivity(), CatListActivity.class);
            intent.putExtra("sort","cat");
            intent.putExtra("cat",""+CommomPref.getVideoCatArrayList(getActivity()).get(position));
            startActivity(intent);

        };

        // Both adapters start from whatever CommomPref already holds, so the screen fills without
        // a network call.
        catAdapter=new CatAdapter(CommomPref.getVideoCatArrayList(getActivity()),getActivity(),height,width,catlistener);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        catrecyclerView.setLayoutManager(layoutManager);
        catrecyclerView.setItemAnimator(new DefaultItemAnimator());


        // The native-ads setting is reset to 0 before the list adapter is built.
        CommomPref.setNativeAdsShow(getActivity(),0);
        // One span with every item one span wide lays the videos out as a single column.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 1);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration verticalDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(verticalDecoration);

        HomeFragmentAdapter1 adapter=new HomeFragmentAdapter1(CommomPref.getVideoArrayList(getActivity()),getActivity(),height,width,scaledDensity,listener1);

        recyclerView.setAdapter(adapter);
        catrecyclerView.setAdapter(catAdapter);

        spinOrderType = view.findViewById(R.id.spinner_order_type);
        List<String> orderType = new ArrayList<>();
        orderType.add("Rendom Video");
        orderType.add("Latest Video");

        ArrayAdapter<String> adapter_state = new ArrayAdapter(getActivity(), R.layout.layout_spinner_item, orderType);
        adapter_state.setDropDownViewResource(R.layout.layout_spinner_item);
        spinOrderType.setAdapter(adapter_state);
        spinOrderType.setSelection(0);
        spinOrderType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Selections during a refresh are ignored and leave FirstReress unchanged.
                // Example: the initial callback for item 0 only sets the flag, then choosing
                // Latest Video, position 1, runs refreshItemsLatest.
                if(!swipeRefreshLayout.isRefreshing()){
                    if (FirstReress){
                        if(position==0){
                            refreshItems();
                        } else {
                            refreshItemsLatest();
                        }

                    }

                    FirstReress=true;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A swipe reloads in the order the spinner currently shows: 0 random, 1
                        // latest.
                        if(spinOrderType.getSelectedItemPosition()==0){
                            refreshItems();
                        } else {
                            refreshItemsLatest();
                        }

                    }
                }
        );

        // Clearing the indicator before returning lets the spinner's first selection callback pass
        // the isRefreshing check and arm FirstReress.
        swipeRefreshLayout.setRefreshing(false);

        return view;
    }



    /**
     * Loads the default order from AllVideoData; the spinner stays hidden until cat_lang or
     * endRefresh shows it again.
     */
    private void refreshItems() {
        // Load items
        spinOrderType.setVisibility(View.INVISIBLE);
        HttpUrl=Utility.link+Utility.AllVideoData;
        swipeRefreshLayout.setRefreshing(true);
        new GetHttpResponse(getActivity()).execute();
    }

    /**
     * Same as refreshItems but reads from AllVideoDataLatest.
     */
    private void refreshItemsLatest() {
        // Load items
        spinOrderType.setVisibility(View.INVISIBLE);
        HttpUrl=Utility.link+ Utility.AllVideoDataLatest;
        swipeRefreshLayout.setRefreshing(true);
        new GetHttpResponse(getActivity()).execute();
    }


    @Override
    public void onResume() {
        super.onResume();
        if(auto_refress) {
            // Rebuilt from storage so the list shows whatever is stored at resume time.
            HomeFragmentAdapter1 adapter=new HomeFragmentAdapter1(CommomPref.getVideoArrayList(getActivity()),getActivity(),height,width,scaledDensity,listener1);
            recyclerView.swapAdapter(adapter,false);
        }
        else
            auto_refress = true;
    }


    /**
     * Background fetch for this fragment with the same parsing as the splash task, but an empty
     * result ends in cat_lang with the stored list or in opening SpleshActivity instead of a
     * dialog.
     */
    private class GetHttpResponse extends AsyncTask<Void, Void, Void> {
        String JSonResult;
        ArrayList<VideoStatusModle> VideoStatusList = new ArrayList<>();

        public Context context;

        public GetHttpResponse(Context context) {
            this.context = context;
        }

        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpServicesClass hsc = new HttpServicesClass(HttpUrl);
            try {
                hsc.ExecutePostRequest();
                // Only HTTP 200 is parsed; any other code shows the service's error message and
                // leaves VideoStatusList empty, which sends onPostExecute to its fallback.
                if (hsc.getResponseCode() == 200) {
                    JSonResult = hsc.getResponse();
                    if (JSonResult != null) {
                        try {
                            JSONArray jsonArray = new JSONArray(JSonResult);
                            VideoStatusList =  new ArrayList<>();
                            // Reversed like the splash load: [A, B, C] is stored as [C, B, A], and
                            // a JSONException part-way keeps the items already added.
                            for (int i = jsonArray.length() - 1; i >= 0; i--) {
                                VideoStatusModle modle = new VideoStatusModle();
                                JSONObject c = jsonArray.getJSONObject(i);
                                modle.id = c.getString("id").toString();
                                modle.name = c.getString("name").toString();
                                modle.videourl = c.getString("videourl").toString();
                                modle.imageurl = c.getString("imageurl").toString();
                                modle.cat = c.getString("cat").toString();
                                modle.lang = c.getString("lang").toString();
                                modle.vlike = c.getString("vlike").toString();
                                modle.view = c.getString("view").toString();
                                modle.type = c.getString("type").toString();

                                VideoStatusList.add(modle);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("error = ",e+"");
                        }
                    }
                } else {
                    // The toast is posted to the main looper because this runs on the worker
                    // thread.
                    new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, hsc.getErrorMessage(), Toast.LENGTH_SHORT).show());
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("error1 = ",e+"");
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {



            // A non-empty fetch replaces the stored list and an empty one falls back to the stored
            // list; in both cases cat_lang ends the refresh.
            if(VideoStatusList.size()!=0) {

                CommomPref.setVideoArrayList(VideoStatusList,getActivity());
                cat_lang();

            }else {
                if(CommomPref.getVideoArrayList(getActivity())!=null&&CommomPref.getVideoArrayList(getActivity()).size()!=0){
                    cat_lang();
                }else {
                    try {
                        // With nothing fetched and nothing stored, SpleshActivity is opened to
                        // load again; any exception from building or starting the intent is
                        // ignored.
                        startActivity(new Intent(getActivity(), SpleshActivity.class));
                    }catch (Exception e){}

                }

            }


        }

    }


    /**
     * Refreshes the ads value and the category, language, trending and popular lists from the
     * metadata JSON, storing the four lists only after all of them parsed, then redraws both lists
     * from storage. The ads value is stored first, so it stays stored even if a later key throws.
     */
    void cat_lang() {
        StringRequest stringRequest = new StringRequest(Utility.link + Utility.mainjson,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);

                            JSONObject adsObject = json.getJSONArray("ads").getJSONObject(0);
                            CommomPref.setAdsShow(getActivity(), Integer.parseInt( adsObject.getString("ads")));

                            JSONArray cartArray = json.getJSONArray("cat");
                            ArrayList<String> videoCatArrayList = new ArrayList<>();
                            for (int i = 0; i < cartArray.length(); i++) {
                                JSONObject obj = cartArray.getJSONObject(i);
                                videoCatArrayList.add(obj.getString("name"));
                            }

                            ArrayList<String> videoLangArrayList = new ArrayList<>();
                            JSONArray langArray = json.getJSONArray("lang");
                            for (int i = 0; i < langArray.length(); i++) {
                                JSONObject obj = langArray.getJSONObject(i);
                                videoLangArrayList.add(obj.getString("name"));
                            }

                            ArrayList<String> videoTrendingArrayList = new ArrayList<>();
                            JSONArray trendingArray = json.getJSONArray("trending");
                            for (int i = 0; i < trendingArray.length(); i++) {
                                JSONObject obj = trendingArray.getJSONObject(i);
                                videoTrendingArrayList.add(obj.getString("id"));
                            }

                            ArrayList<String> videoPopularArrayList = new ArrayList<>();
                            JSONArray popularArray = json.getJSONArray("popular");
                            for (int i = 0; i < popularArray.length(); i++) {
                                JSONObject obj = popularArray.getJSONObject(i);
                                videoPopularArrayList.add(obj.getString("id"));
                            }

                            CommomPref.setVideoCatArrayList(videoCatArrayList,getActivity());
                            CommomPref.setVideoLangArrayList(videoLangArrayList,getActivity());
                            CommomPref.setVideoTrendingArrayList(videoTrendingArrayList,getActivity());
                            CommomPref.setVideoPopularArrayList(videoPopularArrayList,getActivity());


                            // Reached only when every key parsed. On JSONException or a network
                            // error the refresh ends below and the video list is rebuilt alone.
                            swipeRefreshLayout.setRefreshing(false);

                            spinOrderType.setVisibility(View.VISIBLE);

                            HomeFragmentAdapter1 adapter=new HomeFragmentAdapter1(CommomPref.getVideoArrayList(getActivity()),getActivity(),height,width,scaledDensity,listener1);
                            recyclerView.swapAdapter(adapter,false);

                            // The category adapter is rebuilt too, since catlistener indexes the
                            // freshly stored category list.
                            catAdapter=new CatAdapter(CommomPref.getVideoCatArrayList(getActivity()),getActivity(),height,width,catlistener);
                            catrecyclerView.swapAdapter(catAdapter,false);


                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("JSONException", e.getMessage() + "");
                            // endRefresh rebuilds only the video list; the category strip keeps
                            // its adapter and the stored categories stay as before.
                            endRefresh();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                endRefresh();
                // Requests still queued are cancelled when the fragment is destroyed, so this
                // runs while it is attached; a failing toast is still ignored.
                try {
                    Toast.makeText(getActivity(), "Some error occurred!!", Toast.LENGTH_SHORT).show();
                }catch (Exception e){}

                Log.e("eee", error.getMessage() + "");
            }
        });
        // request queue
        try {
            // The queue is created once, on first use; any exception from creating it or adding
            // the request is logged and the request is dropped.
            if (rQueue == null) rQueue = Volley.newRequestQueue(getActivity());
            rQueue.add(stringRequest);
        }catch (Exception e){
            Log.e("rQueue1", e.getMessage() + "");
        }
    }

    /**
     * Ends a refresh whose metadata could not be read: the spinner comes back and the video list
     * is rebuilt from the saved list, which the listener indexes.
     */
    void endRefresh() {
        swipeRefreshLayout.setRefreshing(false);
        spinOrderType.setVisibility(View.VISIBLE);
        recyclerView.swapAdapter(new HomeFragmentAdapter1(CommomPref.getVideoArrayList(getActivity()),getActivity(),height,width,scaledDensity,listener1),false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rQueue != null) {
            // Every request is cancelled before the queue stops, so no cat_lang listener touches
            // the views after the fragment is destroyed.
            rQueue.cancelAll(request -> true);
            rQueue.stop();
        }
    }


}
