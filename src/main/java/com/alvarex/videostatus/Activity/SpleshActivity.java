/*
 * Startup screen that loads the video list and then the category, language, trending and popular
 * metadata before opening HomeActivity. onCreate sets Utility.link from the native library and
 * builds HttpUrl, then init checks connectivity and runs GetHttpResponse off the main thread. When
 * the fetch yields videos they are stored through CommomPref, and when it yields none but a stored
 * list exists that list is kept; either way cat_lang then requests the metadata with Volley.
 * HomeActivity starts only after the metadata parses and a non-empty video list is stored. The
 * failure dialogs offer a retry that reruns init from the connectivity check.
 */
package com.alvarex.videostatus.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.alvarex.videostatus.R;
import com.alvarex.videostatus.Utility;
import com.alvarex.videostatus.service.HttpServicesClass;
import com.alvarex.videostatus.utility.CommomPref;
import com.alvarex.videostatus.utility.VideoStatusModle;
import com.kinda.alert.KAlertDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpleshActivity extends AppCompatActivity {

    /**
     * Full video-list URL, set in onCreate before init and read by GetHttpResponse on its worker
     * thread, so it must be assigned before the task runs.
     */
    String HttpUrl;
    /** One queue serves every category request, reloads included; it stops at onDestroy. */
    RequestQueue rQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        getSupportActionBar().hide();
        // Utility.link must be set before HttpUrl is built and before cat_lang runs, since both
        // build their URLs from it; the value comes from the native library loaded in the static
        // block.
        Utility.link=stringFromJNI();
        HttpUrl = Utility.link + Utility.AllVideoData;
        init();
    }


    /**
     * Starts the load when a network is present, otherwise shows a warning dialog. Try Again calls
     * init again, which re-checks the network and may show a fresh dialog, before dismissing the
     * current one; Exit finishes the activity.
     */
    void init() {
        if (isOnline()) {
            new SpleshActivity.GetHttpResponse(SpleshActivity.this).execute();
        } else {
            final KAlertDialog pDialog = new KAlertDialog(SpleshActivity.this, KAlertDialog.WARNING_TYPE);
            pDialog.setTitleText("No Internet or WIFI?");
            pDialog.setContentText("Please Check Your Internet Connection!");

            pDialog.setCancelText("Exit");
            pDialog.setConfirmText("Try Again");
            pDialog.showCancelButton(true);
            pDialog.setConfirmClickListener(new KAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(KAlertDialog sweetAlertDialog) {
                    init();
                    pDialog.dismissWithAnimation();
                }
            });
            pDialog.setCancelClickListener(new KAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(KAlertDialog sDialog) {
                    sDialog.cancel();
                    finish();
                }
            });
            pDialog.setCancelable(false);
            pDialog.show();
            Toast.makeText(this, "Please trun on Internet or Wifi", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * True when the active network is connected or connecting; getActiveNetworkInfo returns null
     * when no network is active, which counts as offline. A connected network does not mean the
     * server answers, so fetch failures are handled later, in the task and in cat_lang.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting());
    }


    /**
     * Fetches the metadata JSON and stores it. Order matters: the first element of "ads" has its
     * "ads" string parsed to an int and stored at once, then the four lists are each built fully
     * before any is stored. So if "popular" is missing, the ads value is already saved while the
     * category, language, trending and popular lists keep their earlier stored values.
     */
    void cat_lang() {
        StringRequest stringRequest = new StringRequest(Utility.link + Utility.mainjson,
                new Response.Listener<String>() {
                    // Volley delivers this on the main thread, so the dialog and startActivity
                    // below can run directly.
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);

                            JSONObject adsObject = json.getJSONArray("ads").getJSONObject(0);
                            CommomPref.setAdsShow(SpleshActivity.this, Integer.parseInt(adsObject.getString("ads")));

                            JSONArray cartArray = json.getJSONArray("cat");
                            ArrayList<String> videoCatArrayList = new ArrayList<>();
                            // Categories and languages keep each entry's "name", trending and
                            // popular keep its "id", all in JSON order.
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

                            CommomPref.setVideoCatArrayList(videoCatArrayList, SpleshActivity.this);
                            CommomPref.setVideoLangArrayList(videoLangArrayList, SpleshActivity.this);
                            CommomPref.setVideoTrendingArrayList(videoTrendingArrayList, SpleshActivity.this);
                            CommomPref.setVideoPopularArrayList(videoPopularArrayList, SpleshActivity.this);
                            // HomeActivity opens only when the stored video list is non-empty,
                            // which GetHttpResponse checked before calling cat_lang.
                            if(CommomPref.getVideoArrayList(SpleshActivity.this).size()!=0){
                                startActivity(new Intent(SpleshActivity.this, HomeActivity.class));
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("JSONException", e.getMessage() + "");

                            // Same choices as the offline dialog: Reload Data restarts from init,
                            // which re-checks the network and refetches the video list too, not
                            // only this metadata.
                            final KAlertDialog pDialog = new KAlertDialog(SpleshActivity.this, KAlertDialog.WARNING_TYPE);
                            pDialog.setTitleText("No Data Found");
                            pDialog.setContentText("Please Wait, Work is Under Process!");

                            pDialog.setCancelText("Exit");
                            pDialog.setConfirmText("Reload Data");
                            pDialog.showCancelButton(true);
                            pDialog.setConfirmClickListener(new KAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(KAlertDialog sweetAlertDialog) {
                                    init();
                                    pDialog.dismissWithAnimation();
                                }
                            });
                            pDialog.setCancelClickListener(new KAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(KAlertDialog sDialog) {
                                    sDialog.cancel();
                                    finish();
                                }
                            });
                            pDialog.setCancelable(false);
                            pDialog.show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP error here only shows a toast and logs; no dialog or retry is
                // offered from this path.
                Toast.makeText(getApplicationContext(), "Some error occurred!!", Toast.LENGTH_SHORT).show();
                Log.e("eee", error.getMessage() + "");
            }
        });
        // request queue
        if (rQueue == null) rQueue = Volley.newRequestQueue(this);
        rQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rQueue != null) {
            // Cancelling every pending request before stopping the queue keeps Volley from
            // delivering a response to this activity after it is destroyed.
            rQueue.cancelAll(request -> true);
            rQueue.stop();
        }
    }


    /**
     * Downloads and parses the full video list on a worker thread; onPostExecute then decides on
     * the main thread whether to go on to cat_lang or show the no-data dialog. VideoStatusList
     * starts empty, so a failure before parsing leaves size 0.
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
                // Any exception from the request or from reading the response, other than the
                // JSONException caught inside, is logged by the outer catch and the list stays as
                // it was.
                hsc.ExecutePostRequest();
                if (hsc.getResponseCode() == 200) {
                    JSonResult = hsc.getResponse();
                    if (JSonResult != null) {
                        try {
                            JSONArray jsonArray = new JSONArray(JSonResult);
                            VideoStatusList = new ArrayList<>();
                            // Iterates from the last element to the first, so the list is the
                            // reverse of the JSON order: [A, B, C] becomes [C, B, A]. A
                            // JSONException stops the loop but keeps the items already added; if
                            // index 1 of 3 lacks "type", only C is kept.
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
                    // The toast is posted to the main thread because doInBackground runs on a
                    // worker thread.
                    runOnUiThread(() -> Toast.makeText(context, hsc.getErrorMessage(), Toast.LENGTH_SHORT).show());
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("error1 = ",e+"");
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {


            // A fresh non-empty list replaces the stored one; otherwise a previously stored list
            // lets the app continue with it, and only when neither exists is the no-data dialog
            // shown.
            if(VideoStatusList.size()!=0) {

                CommomPref.setVideoArrayList(VideoStatusList,SpleshActivity.this);
                cat_lang();
                 Log.e("eee","ddddd");

            }else {

                if(CommomPref.getVideoArrayList(SpleshActivity.this)!=null&&CommomPref.getVideoArrayList(SpleshActivity.this).size()!=0){

                    cat_lang();
                     Log.e("eee","eeeeee");

                }else {
                    final KAlertDialog pDialog = new KAlertDialog(SpleshActivity.this, KAlertDialog.WARNING_TYPE);
                    pDialog.setTitleText("No Data Found");
                    pDialog.setContentText("Please Wait, Work is Under Process!");

                    pDialog.setCancelText("Exit");
                    pDialog.setConfirmText("Reload Data");
                    pDialog.showCancelButton(true);
                    pDialog.setConfirmClickListener(new KAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(KAlertDialog sweetAlertDialog) {
                            init();
                            pDialog.dismissWithAnimation();
                        }
                    });
                    pDialog.setCancelClickListener(new KAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(KAlertDialog sDialog) {
                            sDialog.cancel();
                            finish();
                        }
                    });
                    pDialog.setCancelable(false);
                    pDialog.show();


                }

            }


        }

    }

    /**
     * Returns the string used as the prefix of every request URL on this screen; implemented in
     * the native library.
     */
    public native String  stringFromJNI();

    /*
     * The "native-lib" library is loaded when the class
     * is loaded.
     */
    static {
        // Loading the library in a static block makes stringFromJNI callable by the time onCreate
        // runs; if it cannot be loaded, class initialization fails and the activity cannot start.
        System.loadLibrary("native-lib");
    }

}
