/*
 * Plays one video from a cached list, showing its name, view count and like count, with the other
 * videos listed below it in a rotated order. Playback uses a local copy in the app folder on
 * external storage when that copy has a readable duration; otherwise it streams from the server.
 * Opening a video posts a view update, and liking posts a like update; each then reloads the full
 * list through GetHttpResponse and rebuilds the queue. Download and share tasks write into a
 * "progress" subfolder and only rename the finished file into the app folder. Shared fields (id,
 * movie, pos, SortVideoStatusList, NextVideoStatusList) tie these steps together, and id must hold
 * the shown video before any update callback runs.
 */
package com.alvarex.videostatus.Activity;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvarex.videostatus.R;
import com.alvarex.videostatus.Utility;
import com.alvarex.videostatus.adapter.HomeFragmentAdapter1;
import com.alvarex.videostatus.adapter.RecyclerViewClickListener;
import com.alvarex.videostatus.service.HttpParse;
import com.alvarex.videostatus.service.HttpServicesClass;
import com.alvarex.videostatus.utility.CommomPref;
import com.alvarex.videostatus.utility.VideoStatusModle;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tcking.github.com.giraffeplayer2.VideoView;

/**
 * Screen that plays the selected video and switches to another when an item in the list below it
 * is tapped; the network tasks run as inner AsyncTasks that write back into this activity's
 * fields.
 */
public class VideoPlayActivity extends AppCompatActivity {
    /**
     * Dialog id passed to showDialog when a plain download starts.
     */
    public static final int progress_bar_type = 0;
    TextView textview,textlike,txtvname;
    ImageView imgview,imglike,imgdownload,imgshare;
    VideoView videoView;
    /**
     * HttpUrl is set to the full-list endpoint just before GetHttpResponse runs, because that task
     * reads this field in the background; id is the id of the video currently shown and is what
     * every list lookup matches on.
     */
    String image_url,video_url, HttpUrl,HttpUrl_VideoViewUpdate,HttpUrl_VideoLikeUpdate,id;
    /**
     * Expected location of a saved copy of the current video: the app folder on external storage
     * plus the model's videourl. It is recomputed on every video switch.
     */
    File down_file_path;
    /**
     * SortVideoStatusList is the full cached list; NextVideoStatusList is what the RecyclerView
     * shows: the entries after pos, then the ones before it, leaving the current one out. Example:
     * five entries with pos 2 give the order 3, 4, 0, 1.
     */
    ArrayList<VideoStatusModle> NextVideoStatusList =new ArrayList<>(),SortVideoStatusList = new ArrayList<>();
    RelativeLayout mainrr;
    /**
     * Model of the video being shown; lookups by id replace it with the matching entry of the
     * cached list.
     */
    VideoStatusModle movie;
    /**
     * Progress dialog of the running download task; each task creates it in onPreExecute, updates
     * it from onProgressUpdate and cancels it in onPostExecute.
     */
    private ProgressDialog pDialog;
    String finalResult;
    /**
     * Request body reused by both update requests; the only key put is VideoID, so each request
     * overwrites the previous id.
     */
    HashMap<String, String> hashMap = new HashMap<>();
    HttpParse httpParse = new HttpParse();
    RecyclerView recyclerView;
    DownloadManager downloadManager;
    GridLayoutManager layoutManager;
    RecyclerViewClickListener listener1;
    /**
     * pos is the index of movie in SortVideoStatusList; width and height are the screen size in
     * pixels, passed on to the list adapter.
     */
    int pos,width,height;
    Float scaledDensity;
    /**
     * True while the shown video is not liked, so the next tap on the like icon likes it; false
     * means the next tap unlikes it.
     */
    boolean like_btn_click = true;
    boolean auto_refress = false;
    /**
     * scroll is true from a drag or a forward move until the list goes idle; dyy keeps the last
     * vertical delta from onScrolled so the idle handler can tell whether the list last moved
     * toward the top (negative).
     */
    boolean scroll = false;
    int dyy = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both intent extras must be present, and "pos" must be a decimal string, or this method
        // throws before any view is set up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        downloadManager=(DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        NextVideoStatusList = new ArrayList<>();
        Bundle bdl = this.getIntent().getExtras();
        String POS = bdl.getString("pos");
        this.id = bdl.getString("id");
        this.pos = Integer.parseInt(POS);
        this.SortVideoStatusList = CommomPref.getSortVideoArrayList(this);
        // The position first indexes the sorted list; the id then selects the entry in the full
        // list, and pos becomes its index there. If no entry matches, movie stays the sorted-list
        // entry and pos keeps the sorted index.
        this.movie = SortVideoStatusList.get(pos);
        SortVideoStatusList = new ArrayList<>();
        SortVideoStatusList=CommomPref.getVideoArrayList(this);
        // The loop does not stop at the first match, so with duplicate ids the last matching entry
        // wins.
        for(int i=0;i<SortVideoStatusList.size();i++){
            if(SortVideoStatusList.get(i).id.equals(id)) {
                this.movie = SortVideoStatusList.get(i);
                pos = i;
            }
        }
        // URLs are the server base plus "image/" or "video/" and the stored file name; only spaces
        // are encoded. Example: "my clip.mp4" becomes ".../video/my%20clip.mp4".
        image_url = Utility.link+"image/"+movie.imageurl;
        image_url = image_url.replaceAll(" ","%20");
        video_url = Utility.link+"video/"+movie.videourl;
        video_url = video_url.replaceAll(" ","%20");
        // The app folder is created here so later local-copy checks and downloads have a parent
        // directory; the mkdirs result is not checked.
        File folder = new File((Environment.getExternalStorageDirectory().toString() + File.separator + this.getResources().getString(R.string.app_name)));
        if(!folder.exists()) {
            folder.mkdirs();
        }
        // Builds the rotated queue described at the field: entries after pos first, then the ones
        // before it.
        for(int i=pos+1;i<SortVideoStatusList.size();i++){
            NextVideoStatusList.add(SortVideoStatusList.get(i));
        }
        for(int i=0;i<pos;i++){
            NextVideoStatusList.add(SortVideoStatusList.get(i));
        }
        this.videoView = findViewById(R.id.video_view);
        this.mainrr = findViewById(R.id.mainrr);
        this.textview=findViewById(R.id.view);
        this.textlike=findViewById(R.id.like);
        this.txtvname=findViewById(R.id.txtvname);
        this.imgview=findViewById(R.id.imgView);
        this.imglike=findViewById(R.id.imgLike);
        this.imgdownload=findViewById(R.id.download);
        this.imgshare=findViewById(R.id.share);
        videoView.setVideoMainViwe(mainrr);
        this.txtvname.setText(movie.name);
        this.textview.setText(movie.view);
        this.textlike.setText(movie.vlike);
        // Endpoint URLs are stored in fields because the update tasks read them from
        // doInBackground.
        HttpUrl_VideoViewUpdate = Utility.link + Utility.VideoViewUpdate;
        HttpUrl_VideoLikeUpdate = Utility.link + Utility.VideoLikeUpdate;
        // Counts one view for the video as soon as the screen opens; the callback also reloads the
        // list.
        RecordUpdate(movie.id);
        // The model's raw videourl (spaces not encoded) is the file name, matching the name the
        // download tasks write.
        this.down_file_path = new File((Environment.getExternalStorageDirectory().toString() + File.separator + this.getResources().getString(R.string.app_name)+File.separator+this.movie.videourl));
        // The canonical path must lie under the app folder, so a videourl with ".." segments does
        // not make this screen read a file elsewhere.
        if(isInsideAppFolder(down_file_path) && down_file_path.exists()){
            // Reading the duration fails for an incomplete file, which is then deleted and streamed instead
            try {
                MediaMetadataRetriever retriever=new MediaMetadataRetriever();
                retriever.setDataSource(this, Uri.fromFile(down_file_path));
                String time=retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                retriever.release();
                // A missing duration makes extractMetadata return null, and parseLong throws on
                // it; that throw is what sends an unreadable file to the catch.
                long  timeInmillisec=Long.parseLong(time);
                Uri down_uri_path = FileProvider.getUriForFile(this, this.getResources().getString(R.string.file_provider), this.down_file_path);
                // Plays the local file by its path string rather than through the content URI.
                videoView.setVideoPath(this.down_file_path.toString()).getPlayer().start();
            } catch (Exception e) {
                down_file_path.delete();
                videoView.setVideoPath(video_url).getPlayer().start();
            }
        }else {
            videoView.setVideoPath(video_url).getPlayer().start();
        }
        recyclerView = findViewById(R.id.recycler_view);
        // Screen size and text scale are read once and handed to every adapter built later,
        // including the ones in viewVideoClick.
        DisplayMetrics displayMetrics =new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;
        scaledDensity = displayMetrics.scaledDensity;
        // With ads enabled (stored flag 1), a counter decides between switching and showing an
        // interstitial. Example: counter 1 becomes 2, then 3, each time switching directly; the
        // next tap finds 3 and calls ads, which sets the counter back to 1 once an ad loads, or
        // leaves it at 3 on error.
        listener1  = new RecyclerViewClickListener() {
            @Override
            public void onClick(View v, int position) {
                if(CommomPref.getAdsShow(VideoPlayActivity.this)==1)
                {
                    if(CommomPref.getAdsShowDownloadVideo(VideoPlayActivity.this)==3){
                        ads(position);
                    }
                    else {
                        CommomPref.setAdsShowDownloadVideo(VideoPlayActivity.this,CommomPref.getAdsShowDownloadVideo(VideoPlayActivity.this)+1);
                        viewVideoClick(position);
                    }
                }
                else {
                    viewVideoClick(position);
                }
            }
        };
        // One span with every item spanning 1, so the grid lays items out as a single column.
        layoutManager = new GridLayoutManager(this, 1);
        // Resets the stored native-ads value to 0 before the adapter is created.
        CommomPref.setNativeAdsShow(VideoPlayActivity.this,0);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        HomeFragmentAdapter1 homeFragmentAdapter = new HomeFragmentAdapter1(NextVideoStatusList, this,height,width,scaledDensity,listener1);
        recyclerView.setAdapter(homeFragmentAdapter);
        // The listener that hides and restores the player area is attached only on API 21 and
        // later; on older versions the player area stays as laid out.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Moving past the first item hides the player container and switches the player to
            // display model 2; getting back to item 0 shows the container again with display model
            // 0.
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                int mLastFirstVisibleItem = 0;
                int currentFirstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                @Override
                public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        scroll = true;
                    } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        scroll = false;
                        // On idle the first visible item is compared with the value saved at the
                        // previous callback to decide whether the list went back to the top.
                        currentFirstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                        if (currentFirstVisibleItem > mLastFirstVisibleItem) {

                        } else if (currentFirstVisibleItem < mLastFirstVisibleItem) {
                            // Forcing 1 marks the return to the top as handled; it is saved as the
                            // last position, so later callbacks at item 0 take the moving-back
                            // branch instead of restoring again.
                            currentFirstVisibleItem = 1;
                        } else if (currentFirstVisibleItem == 0) {
                            // With no change at item 0, the player reappears only if the last
                            // scroll step moved toward the top.
                            if(dyy<0) {
                                mainrr.setVisibility(View.VISIBLE);
                                videoView.getPlayer().setDisplayModel(0);
                            }
                        }
                        mLastFirstVisibleItem = currentFirstVisibleItem;
                    }
                }
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    currentFirstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    // Saved for the idle handler, which has no delta of its own.
                    dyy =dy;
                    // A forward move hides the player area and sets scroll, which blocks the
                    // restore branches below until the list goes idle.
                    if (currentFirstVisibleItem > mLastFirstVisibleItem) {
                        mainrr.setVisibility(View.GONE);
                        videoView.getPlayer().setDisplayModel(2);
                        scroll = true;
                    } else if (currentFirstVisibleItem < mLastFirstVisibleItem) {
                        // Restores only when scroll is false, that is, no drag or forward move
                        // since the last idle state.
                        if(currentFirstVisibleItem==0 && !scroll) {
                            mainrr.setVisibility(View.VISIBLE);
                            videoView.getPlayer().setDisplayModel(0);
                            currentFirstVisibleItem = 1;
                        }

                    } else if (currentFirstVisibleItem == 0 && !scroll) {
                        // A saved 1 means the top was already restored, so nothing is redone.
                        if(mLastFirstVisibleItem!=1) {
                            mainrr.setVisibility(View.VISIBLE);
                            videoView.getPlayer().setDisplayModel(0);
                        }
                    }
                    // Saved after every callback so the next one compares against the latest first
                    // visible item.
                    mLastFirstVisibleItem = currentFirstVisibleItem;
                }
            });
        }
        // Liked ids are stored locally; if the shown id is among them, the icon starts filled and
        // the next tap unlikes.
        ArrayList<String> likeVideoIdList = CommomPref.getLikeVideoArrayList(VideoPlayActivity.this);
        for(int i = 0;i<likeVideoIdList.size();i++){
            if(likeVideoIdList.get(i).equals(movie.id)){
                like_btn_click = false;
                imglike.setImageDrawable(getResources().getDrawable(R.drawable.like1));
            }
        }
        // Liking posts a like update and stores the id. Unliking only removes the id locally: no
        // request is sent and the shown count is not lowered.
        imglike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(like_btn_click == true) {
                    like_btn_click = false;
                    ArrayList<String> likeVideoIdList = CommomPref.getLikeVideoArrayList(VideoPlayActivity.this);
                    LikeRecordUpdate(movie.id);
                    likeVideoIdList.add(movie.id);
                    imglike.setImageDrawable(getResources().getDrawable(R.drawable.like1));
                    CommomPref.setLikeVideoArrayList(likeVideoIdList,VideoPlayActivity.this);
                }else {
                    like_btn_click = true;
                    ArrayList<String> likeVideoIdList = CommomPref.getLikeVideoArrayList(VideoPlayActivity.this);
                    // remove(Object) drops the first matching id; the list is then written back.
                    likeVideoIdList.remove(movie.id);
                    imglike.setImageDrawable(getResources().getDrawable(R.drawable.like));
                    CommomPref.setLikeVideoArrayList(likeVideoIdList,VideoPlayActivity.this);
                }

            }
        });

        // Any existing file at down_file_path counts as downloaded here; unlike the share path,
        // its duration is not checked.
        imgdownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!down_file_path.exists())
                {
                    new DownloadFile().execute(video_url);
                }else {
                    Toast.makeText(VideoPlayActivity.this, "Video Already Downloaded", Toast.LENGTH_SHORT).show();
                }
            }
        });
        imgshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A local copy with a readable duration is shared at once through a FileProvider
                // content URI with read permission; otherwise the video is downloaded first and
                // shared when that task ends.
                if(isInsideAppFolder(down_file_path) && down_file_path.exists()) {
                    try {
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(VideoPlayActivity.this,Uri.fromFile(down_file_path));
                        String time=retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        retriever.release();
                        long  timeInmillisec=Long.parseLong(time);
                        // The content URI comes from the FileProvider whose authority is the
                        // file_provider string resource, so the file must be in a path that
                        // provider exposes.
                        Uri down_uri_path = FileProvider.getUriForFile(VideoPlayActivity.this, VideoPlayActivity.this.getResources().getString(R.string.file_provider), down_file_path);
                        VideoPlayActivity.this.grantUriPermission(getPackageName(), down_uri_path, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("video/*");
                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT,"Video");
                        sharingIntent.putExtra(Intent.EXTRA_STREAM, down_uri_path);
                        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name));
                        startActivity(Intent.createChooser(sharingIntent, "Share Video:"));
                    } catch (Exception e) {
                        // An unreadable copy is deleted and downloaded again; sharing then happens
                        // in ShareDownloadFile.onPostExecute.
                        down_file_path.delete();
                        Toast.makeText(VideoPlayActivity.this, "Video Completely Download After Share File",Toast.LENGTH_LONG).show();
                        new ShareDownloadFile().execute(video_url);
                    }
                }
                else {
                    new ShareDownloadFile().execute(video_url);
                }
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Sets auto_refress on the first resume only; later resumes leave it true.
        if(auto_refress==false) {
            this.auto_refress=true;

        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * Downloads the current video like DownloadFile, then on success opens the share chooser for
     * the saved file.
     */
    private class ShareDownloadFile extends AsyncTask<String, String, Boolean> {

        private String saveFolder;
        private String fileName;
        private String progressFolder;
        /**
         * Captured when the task object is created on the UI thread, so the file name stays that
         * of the video shown at the tap even if the user switches videos meanwhile.
         */
        VideoStatusModle currentMovie = movie;
        String loctonsave;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(VideoPlayActivity.this);
            pDialog.setMessage("Downloading file. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setMax(100);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setCancelable(false);
            pDialog.show();
            // saveFolder receives finished files; progressFolder is its "progress" subfolder,
            // where the file is written while it downloads.
            this.saveFolder = Environment.getExternalStorageDirectory().toString() + File.separator + VideoPlayActivity.this.getResources().getString(R.string.app_name);
            this.progressFolder = Environment.getExternalStorageDirectory().toString() + File.separator + VideoPlayActivity.this.getResources().getString(R.string.app_name)+File.separator+"progress";

        }

        @Override
        protected Boolean doInBackground(String... strings) {
            // File.delete removes a directory only when it is empty, so a folder still holding
            // earlier partial files stays.
            if(new File(progressFolder).exists())
            {
                new File(progressFolder).delete();
            }
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                this.fileName = strings[0].substring(strings[0].lastIndexOf('/') + 1, strings[0].length());
                // The name taken from the URL tail is replaced by the model's raw videourl, so the
                // saved file has the name that down_file_path expects.
                this.fileName = currentMovie.videourl;
                // Both the partial and the final path must resolve inside their folders; otherwise
                // the task returns false before any network access.
                if (!isInsideFolder(new File(progressFolder), new File(progressFolder, fileName))
                        || !isInsideFolder(new File(saveFolder), new File(saveFolder, fileName))) {
                    return false;
                }
                URL url = new URL(strings[0]);
                HttpURLConnection conection = (HttpURLConnection) url.openConnection();
                // Asking for identity encoding keeps the reported content length equal to the
                // number of bytes read; getContentLength returns -1 when the server sends no
                // length.
                conection.setRequestProperty("Accept-Encoding", "identity");
                int lengthOfFile = conection.getContentLength();
                // openStream opens its own connection to the same URL; the length comes from
                // conection.
                input = new BufferedInputStream(url.openStream(),
                        8192);
                File file = new File(progressFolder);
                if (!file.exists()) {
                    file.mkdirs();
                }
                File folder = new File(saveFolder);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                loctonsave = progressFolder + "/" + fileName;
                output = new FileOutputStream((progressFolder + "/" + fileName));
                byte data[] = new byte[1024];
                long total = 0;
                Log.e("lengthOfFile", "" +lengthOfFile);
                // Percent is total*100/length in long arithmetic, so large files do not overflow.
                // Example: 512000 of 2048000 bytes gives 25. A length of 0 makes the division
                // throw, ending in the catch and false.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    publishProgress("" + (int) ((total * 100) / lengthOfFile));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
                // The file moves into the app folder only after the full copy is written, so
                // checks on down_file_path see no partial file written by this task.
                new File(progressFolder + "/" + fileName).renameTo(new File(saveFolder + "/" + fileName));
                return true;
            } catch (Exception e) {
                Log.e("Error: ", e.getMessage() + "");
                try { if (input != null) input.close(); } catch (Exception ignored) {}
                try { if (output != null) output.close(); } catch (Exception ignored) {}
            }
            return false;
        }
        @Override
        protected void onProgressUpdate(String... progress) {
            // Progress arrives as a decimal string from publishProgress and is parsed back to an
            // int for the dialog.
            pDialog.setProgress(Integer.parseInt(progress[0]));
        }
        @Override
        protected void onPostExecute(Boolean result) {
            // After a successful download the saved copy is checked for a readable duration before
            // the chooser opens; an unreadable copy is deleted without a message.
            if(result == true) {
                if (isInsideAppFolder(down_file_path) && down_file_path.exists()) {
                    try {
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(VideoPlayActivity.this,Uri.fromFile(down_file_path));
                        String time=retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        retriever.release();
                        long  timeInmillisec=Long.parseLong(time);
                        Uri down_uri_path = FileProvider.getUriForFile(VideoPlayActivity.this, VideoPlayActivity.this.getResources().getString(R.string.file_provider), down_file_path);
                        VideoPlayActivity.this.grantUriPermission(getPackageName(), down_uri_path, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("video/*");
                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT,"Video");
                        sharingIntent.putExtra(Intent.EXTRA_STREAM, down_uri_path);
                        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name));
                        startActivity(Intent.createChooser(sharingIntent, "Share Video:"));

                    } catch (Exception e) {
                        down_file_path.delete();
                    }
                }
            }else {
                Toast.makeText(VideoPlayActivity.this, "Some Thing Wrong",Toast.LENGTH_SHORT).show();
            }
            // Runs on success and failure alike, so the non-cancelable dialog always closes.
            pDialog.cancel();
        }
    }

    /**
     * Downloads the current video into the app folder with a progress dialog and reports the saved
     * path; it shares the write-then-rename scheme of ShareDownloadFile.
     */
    private class DownloadFile extends AsyncTask<String, String, Boolean> {

        private String saveFolder;
        private String fileName;
        private String progressFolder;
        /**
         * Fixed at task creation, so a video switch during the download does not change the file
         * name.
         */
        VideoStatusModle currentMovie = movie;
        String loctonsave;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog(progress_bar_type);
            pDialog = new ProgressDialog(VideoPlayActivity.this);
            pDialog.setMessage("Downloading file. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setMax(100);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setCancelable(false);
            pDialog.show();
            this.saveFolder = Environment.getExternalStorageDirectory().toString() + File.separator + VideoPlayActivity.this.getResources().getString(R.string.app_name);
            this.progressFolder = Environment.getExternalStorageDirectory().toString() + File.separator + VideoPlayActivity.this.getResources().getString(R.string.app_name)+File.separator+"progress";

        }

        @Override
        protected Boolean doInBackground(String... strings) {
            // Only an empty progress folder is removed here.
            if(new File(progressFolder).exists())
            {
                new File(progressFolder).delete();
            }
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                this.fileName = strings[0].substring(strings[0].lastIndexOf('/') + 1, strings[0].length());
                this.fileName = currentMovie.videourl;
                // Rejects names that would resolve outside either folder, returning false without
                // downloading.
                if (!isInsideFolder(new File(progressFolder), new File(progressFolder, fileName))
                        || !isInsideFolder(new File(saveFolder), new File(saveFolder, fileName))) {
                    return false;
                }
                URL url = new URL(strings[0]);
                HttpURLConnection conection = (HttpURLConnection) url.openConnection();
                // Identity encoding makes getContentLength match the bytes read; -1 means no
                // length was sent.
                conection.setRequestProperty("Accept-Encoding", "identity");
                int lengthOfFile = conection.getContentLength();
                input = new BufferedInputStream(url.openStream(),
                        8192);
                File file = new File(progressFolder);
                if (!file.exists()) {
                    file.mkdirs();
                }

                File folder = new File(saveFolder);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                loctonsave = progressFolder + "/" + fileName;
                output = new FileOutputStream((progressFolder + "/" + fileName));
                byte data[] = new byte[1024];
                long total = 0;
                // Same percent rule as in ShareDownloadFile: 1024000 of 4096000 bytes publishes
                // 25.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    publishProgress("" + (int) ((total * 100) / lengthOfFile));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
                // Renaming only after a complete write means the download icon's existence check
                // sees no half-written file from this task.
                new File(progressFolder + "/" + fileName).renameTo(new File(saveFolder + "/" + fileName));
                return true;
            } catch (Exception e) {
                Log.e("Error: ", e.getMessage() + "");
                try { if (input != null) input.close(); } catch (Exception ignored) {}
                try { if (output != null) output.close(); } catch (Exception ignored) {}
            }
            return false;
        }
        @Override
        protected void onProgressUpdate(String... progress) {
            pDialog.setProgress(Integer.parseInt(progress[0]));
        }
        @Override
        protected void onPostExecute(Boolean result) {
            if(result == true) {
                // On success the toast shows the saved path: the app folder plus the model's
                // videourl.
                Toast.makeText(VideoPlayActivity.this, "File Save to: \n " + saveFolder + "/" + fileName,Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(VideoPlayActivity.this, "Some Thing Wrong",Toast.LENGTH_SHORT).show();
            }
            pDialog.cancel();
        }
    }
    /**
     * Posts the video id to the view-update endpoint off the UI thread, then on the UI thread
     * starts a full-list reload and raises the cached view count by one.
     */
    public void RecordUpdate(String videoId) {
        class RecordUpdateClass extends AsyncTask<String, Void, String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
            @Override
            protected void onPostExecute(String httpResponseMsg) {
                super.onPostExecute(httpResponseMsg);
                // HttpUrl has to be set before GetHttpResponse runs, because that task reads the
                // field in its background step.
                HttpUrl = Utility.link + Utility.AllVideoData;
                new GetHttpResponse(VideoPlayActivity.this).execute();
                // A local list is used so the count is raised on a fresh read of the cache and
                // then written back before the field is replaced.
                ArrayList<VideoStatusModle> SortVideoStatusList = CommomPref.getVideoArrayList(VideoPlayActivity.this);
                for(int i=0;i<SortVideoStatusList.size();i++)
                {
                    VideoStatusModle c = SortVideoStatusList.get(i);
                    // The view counts for the id passed in, while movie follows the id shown when
                    // the response arrives. The cached count is incremented whatever the response
                    // says. The stored view string must parse as an int.
                    if(videoId.equals(c.id)) {
                        SortVideoStatusList.get(i).view=""+(Integer.parseInt(SortVideoStatusList.get(i).view)+1);
                    }
                    if(id.equals(c.id)) {
                        movie = SortVideoStatusList.get(i);
                    }
                }
                // Writes the raised count back so other screens reading the cache see it; the
                // reload started above may later overwrite the cache with server data.
                CommomPref.setVideoArrayList(SortVideoStatusList, VideoPlayActivity.this);
                VideoPlayActivity.this.SortVideoStatusList= SortVideoStatusList;
                VideoPlayActivity.this.textview.setText(movie.view);
            }
            @Override
            protected String doInBackground(String... params) {
                // The shared hashMap is used, so only the latest VideoID is in it when the request
                // is sent.
                hashMap.put("VideoID", params[0]);
                finalResult = httpParse.postRequest(hashMap, HttpUrl_VideoViewUpdate);
                return finalResult;
            }
        }
        RecordUpdateClass recordUpdateClass = new RecordUpdateClass();
        recordUpdateClass.execute(videoId);
    }
    /**
     * Posts the video id to the like-update endpoint, then reloads the full list and raises the
     * cached like count by one, as RecordUpdate does for views.
     */
    public void LikeRecordUpdate(String videoId) {
        class RecordUpdateClass extends AsyncTask<String, Void, String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
            @Override
            protected void onPostExecute(String httpResponseMsg) {
                super.onPostExecute(httpResponseMsg);
                // Same ordering rule as in RecordUpdate: the endpoint field is set before the
                // reload task reads it.
                HttpUrl = Utility.link + Utility.AllVideoData;
                new GetHttpResponse(VideoPlayActivity.this).execute();
                ArrayList<VideoStatusModle> SortVideoStatusList = CommomPref.getVideoArrayList(VideoPlayActivity.this);
                for(int i=0;i<SortVideoStatusList.size();i++)
                {
                    VideoStatusModle c = SortVideoStatusList.get(i);
                    if(videoId.equals(c.id)) {
                        // Same rule as for views: the id passed in gets the like, and vlike must
                        // parse as an int.
                        SortVideoStatusList.get(i).vlike=""+(Integer.parseInt(SortVideoStatusList.get(i).vlike)+1);
                    }
                    // movie is looked up by the current id, so the like count shown is that of the
                    // video on screen at the time of the response.
                    if(id.equals(c.id)) {
                        movie = SortVideoStatusList.get(i);
                    }
                }
                CommomPref.setVideoArrayList(SortVideoStatusList, VideoPlayActivity.this);
                VideoPlayActivity.this.SortVideoStatusList=SortVideoStatusList;
                // Shows the locally raised like count until the reload replaces it.
                VideoPlayActivity.this.textlike.setText(movie.vlike);
            }
            @Override
            protected String doInBackground(String... params) {
                hashMap.put("VideoID", params[0]);
                finalResult = httpParse.postRequest(hashMap, HttpUrl_VideoLikeUpdate);
                return finalResult;
            }
        }
        RecordUpdateClass recordUpdateClass = new RecordUpdateClass();
        recordUpdateClass.execute(videoId);
    }
    /**
     * Fetches the full video list from HttpUrl, parses it into models, then on the UI thread
     * replaces the cache and rebuilds the rotated queue and the adapter.
     */
    private class GetHttpResponse extends AsyncTask<Void, Void, Void> {
        /**
         * Context for the error toast shown when the server answers with a status other than 200.
         */
        public Context context;
        String JSonResult;
        ArrayList<VideoStatusModle> VideoStatusList = new ArrayList<>();
        public GetHttpResponse(Context context) {
            this.context = context;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... arg0) {
            HttpServicesClass httpServiceObject = new HttpServicesClass(HttpUrl);
            try {
                httpServiceObject.ExecutePostRequest();
                if (httpServiceObject.getResponseCode() == 200) {
                    JSonResult = httpServiceObject.getResponse();
                    if (JSonResult != null) {
                        try {
                            JSONArray jsonarray = new JSONArray(JSonResult);
                            VideoStatusList = new ArrayList<>();
                            // The JSON array is read back to front, so the cached order is
                            // reversed. Example: [a, b, c] is stored as c, b, a.
                            for (int i = jsonarray.length()-1; i >= 0; i--) {
                                VideoStatusModle modle = new VideoStatusModle();
                                JSONObject jsonobject = jsonarray.getJSONObject(i);
                                // getString throws JSONException for a missing key; parsing stops
                                // there, and only the entries already added stay in
                                // VideoStatusList.
                                modle.id = jsonobject.getString("id").toString();
                                modle.name = jsonobject.getString("name").toString();
                                modle.videourl = jsonobject.getString("videourl").toString();
                                modle.imageurl = jsonobject.getString("imageurl").toString();
                                modle.cat = jsonobject.getString("cat").toString();
                                modle.lang = jsonobject.getString("lang").toString();
                                modle.vlike = jsonobject.getString("vlike").toString();
                                modle.view = jsonobject.getString("view").toString();
                                VideoStatusList.add(modle);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("error = ", "" + e);
                        }
                    }
                } else {
                    // doInBackground runs off the UI thread, so the toast is posted to it with
                    // runOnUiThread.
                    runOnUiThread(() -> Toast.makeText(context, httpServiceObject.getErrorMessage(), Toast.LENGTH_SHORT).show());
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("error1 = ", "" + e);
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            // A non-empty result replaces the cache; an empty one (failure or empty array) falls
            // back to the cached list. Both branches rebuild the queue and labels the same way.
            if(VideoStatusList.size()!=0) {
                CommomPref.setVideoArrayList(VideoStatusList, VideoPlayActivity.this);
                NextVideoStatusList = new ArrayList<>();
                SortVideoStatusList = new ArrayList<>();
                SortVideoStatusList = CommomPref.getVideoArrayList(VideoPlayActivity.this);
                for(int i=0;i<SortVideoStatusList.size();i++)
                {
                    // If the current id is not found, movie and pos keep their previous values and
                    // the queue is rotated around the old pos.
                    if(SortVideoStatusList.get(i).id.equals(id)) {
                        movie = SortVideoStatusList.get(i);
                        pos = i;
                    }
                }
                for(int i=pos+1;i<SortVideoStatusList.size();i++){
                    NextVideoStatusList.add(SortVideoStatusList.get(i));
                }
                for(int i=0;i<pos;i++){
                    NextVideoStatusList.add(SortVideoStatusList.get(i));
                }
                txtvname.setText(movie.name);
                textview.setText(movie.view);
                textlike.setText(movie.vlike);
                DisplayMetrics displayMetrics =new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int height = displayMetrics.heightPixels;
                int width = displayMetrics.widthPixels;
                HomeFragmentAdapter1 homeFragmentAdapter = new HomeFragmentAdapter1(NextVideoStatusList, VideoPlayActivity.this,height,width,scaledDensity,listener1);
                // swapAdapter with false discards the old views instead of reusing them for the
                // new adapter.
                recyclerView.swapAdapter(homeFragmentAdapter, false);
            }else {
                // Fallback path: rebuilds from the cache as it stands, which may already hold
                // locally raised counts.
                VideoStatusList = CommomPref.getVideoArrayList(VideoPlayActivity.this);
                NextVideoStatusList = new ArrayList<>();
                SortVideoStatusList = new ArrayList<>();
                SortVideoStatusList = CommomPref.getVideoArrayList(VideoPlayActivity.this);
                for(int i=0;i<SortVideoStatusList.size();i++)
                {
                    if(SortVideoStatusList.get(i).id.equals(id)) {
                        movie = SortVideoStatusList.get(i);
                        pos = i;
                    }
                }
                for(int i=pos+1;i<SortVideoStatusList.size();i++){
                    NextVideoStatusList.add(SortVideoStatusList.get(i));
                }
                for(int i=0;i<pos;i++){
                    NextVideoStatusList.add(SortVideoStatusList.get(i));
                }
                txtvname.setText(movie.name);
                textview.setText(movie.view);
                textlike.setText(movie.vlike);
                DisplayMetrics displayMetrics =new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int height = displayMetrics.heightPixels;
                int width = displayMetrics.widthPixels;
                HomeFragmentAdapter1 homeFragmentAdapter = new HomeFragmentAdapter1(NextVideoStatusList, VideoPlayActivity.this,height,width,scaledDensity,listener1);
                recyclerView.swapAdapter(homeFragmentAdapter, false);
            }
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's home button acts like Back.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Switches playback to the video at position in the currently shown queue, then rebuilds the
     * queue around it, updates labels and like state, and counts a view.
     */
    void viewVideoClick(int position){
        // position indexes the list the adapter was built with, so this lookup has to happen
        // before NextVideoStatusList is rebuilt.
        movie = NextVideoStatusList.get(position);
        id = movie.id;
        image_url = Utility.link+"image/"+movie.imageurl;
        image_url = image_url.replaceAll(" ","%20");
        video_url = Utility.link+"video/"+movie.videourl;
        video_url = video_url.replaceAll(" ","%20");
        for(int i=0;i<SortVideoStatusList.size();i++)
        {
            // The id match gives the new pos in the full list; the last matching entry wins.
            if(SortVideoStatusList.get(i).id.equals(id)) {
                movie = SortVideoStatusList.get(i);
                pos = i;
            }
        }
        NextVideoStatusList = new ArrayList<>();
        for(int i=pos+1;i<SortVideoStatusList.size();i++){
            NextVideoStatusList.add(SortVideoStatusList.get(i));
        }
        for(int i=0;i<pos;i++){
            NextVideoStatusList.add(SortVideoStatusList.get(i));
        }
        // Brings the player area back if scrolling had hidden it, since the new video starts
        // playing right away.
        if(mainrr.getVisibility() == View.GONE )
        {
            mainrr.setVisibility(View.VISIBLE);
            videoView.getPlayer().setDisplayModel(0);
        }
        // Same local-copy rule as in onCreate: a copy with a readable duration is played, an
        // unreadable one is deleted and the video is streamed.
        this.down_file_path = new File((Environment.getExternalStorageDirectory().toString() + File.separator + this.getResources().getString(R.string.app_name)+File.separator+this.movie.videourl));
        if(isInsideAppFolder(down_file_path) && down_file_path.exists()){
            try {
                MediaMetadataRetriever retriever=new MediaMetadataRetriever();
                retriever.setDataSource(this, Uri.fromFile(down_file_path));
                String time=retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                retriever.release();
                long  timeInmillisec=Long.parseLong(time);
                Uri down_uri_path = FileProvider.getUriForFile(this, this.getResources().getString(R.string.file_provider), this.down_file_path);
                videoView.setVideoPath(this.down_file_path.toString()).getPlayer().start();
            } catch (Exception e) {
                down_file_path.delete();
                videoView.setVideoPath(video_url).getPlayer().start();
            }
        }else {
            videoView.setVideoPath(video_url).getPlayer().start();
        }
        txtvname.setText(movie.name);
        textview.setText(movie.view);
        textlike.setText(movie.vlike);
        // A new adapter over the rebuilt queue, using the screen metrics saved in onCreate.
        HomeFragmentAdapter1 homeFragmentAdapter = new HomeFragmentAdapter1(NextVideoStatusList, VideoPlayActivity.this,height,width,scaledDensity,listener1);
        recyclerView.setAdapter(homeFragmentAdapter);

        // The like state is reset to unliked first, then set back to liked if the new id is in the
        // stored liked list.
        like_btn_click = true;
        imglike.setImageDrawable(getResources().getDrawable(R.drawable.like));
        ArrayList<String> likeVideoIdList = CommomPref.getLikeVideoArrayList(VideoPlayActivity.this);
        for(int i = 0;i<likeVideoIdList.size();i++){
            if(likeVideoIdList.get(i).equals(movie.id)){
                like_btn_click = false;
                imglike.setImageDrawable(getResources().getDrawable(R.drawable.like1));
            }
        }
        // Counts a view for the new video; the callback also reloads the list and refreshes the
        // counts.
        RecordUpdate(movie.id);
    }
    /**
     * Shows a wait dialog while a Facebook interstitial loads; the video switch happens when the
     * ad is dismissed, or at once if loading fails.
     */
    void ads(int postion){
        final ProgressDialog dialog = new ProgressDialog(VideoPlayActivity.this);
        dialog.setMessage("Ads Showing, please wait.");
        dialog.show();
        final InterstitialAd interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        InterstitialAdListener interstitialAdListener =new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Switching on dismissal means the ad is shown over the old video, and the new one
                // starts after the user closes it.
                viewVideoClick(postion);
                Log.e("eee dismiss", "yes");
            }
            @Override
            public void onError(Ad ad, AdError adError) {
                dialog.cancel();
                // Leaving the counter at 3 makes the next tap try an ad again.
                CommomPref.setAdsShowDownloadVideo(VideoPlayActivity.this,3);
                viewVideoClick(postion);
                Log.e("eee", "" + adError.getErrorMessage());
            }
            @Override
            public void onAdLoaded(Ad ad) {
                // Resetting to 1 means two more taps switch directly before another ad.
                CommomPref.setAdsShowDownloadVideo(VideoPlayActivity.this,1);
                dialog.cancel();
                interstitialAd.show();
            }
            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        interstitialAd.setAdListener(interstitialAdListener);
        interstitialAd.loadAd();
    }
    /**
     * True only when file resolves to a path strictly under the app folder on external storage.
     */
    private boolean isInsideAppFolder(File file) {
        File folder = new File(Environment.getExternalStorageDirectory().toString() + File.separator + getResources().getString(R.string.app_name));
        return isInsideFolder(folder, file);
    }
    private static boolean isInsideFolder(File folder, File file) {
        try {
            // Canonical paths resolve ".." and links, and the trailing separator keeps a sibling
            // such as "app2" from matching "app"; the folder itself does not count as inside. An
            // IOException gives false.
            return file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
