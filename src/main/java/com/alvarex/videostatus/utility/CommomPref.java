/*
 * Reads and writes app settings through static SharedPreferences helpers kept in two separate
 * stores. The three ad flags are ints in a preferences file named after the package, written with
 * commit, which blocks until saved. The eight cached lists are Gson JSON strings in the default
 * shared preferences, written with apply, which returns before the disk write. Every setter
 * swallows exceptions, so a failed save is silent. Every getter returns a default on exception.
 */
package com.alvarex.videostatus.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class CommomPref {

    /**
     * Keys of the list entries in the default preferences, one per list. Renaming a key leaves
     * data saved under the old key unread by these methods.
     */
    private static String VideoArrayList = "videoArrayList";
    private static String SortVideoArrayList = "sortvideoArrayList";
    private static String LikeVideoArrayList = "likevideoArrayList";
    private static String VideocatArrayList = "videocatArrayList";
    private static String VideolangArrayList = "videolangArrayList";
    private static String VideoTrendingArrayList = "VideotrendingArrayList";
    private static String VideoPopularArrayList = "VideopopularArrayList";
    private static String VideoSortListFestivalCat = "VideoSortListFestivalCat";

    /**
     * Keys of the int ad flags in the package-named preferences file. That file is separate from
     * the default preferences used by the list methods.
     */
    private static String adshow = "adshow";
    private static String adshowdow = "adshowdow";

    private static String Natve_adsshow="natve_adsshow";

    /**
     * commit writes the flag synchronously, so a read right after sees it. Its boolean result is
     * ignored.
     */
    public static void setAdsShow(Context cc, int type) {
        try {
            cc.getSharedPreferences(cc.getPackageName(), Context.MODE_PRIVATE).edit().putInt(adshow, type).commit();
        } catch (Exception e) {

        }
    }

    public static int getAdsShow(Context cc) {
        try {

            // Returns 0 both when the key was never written and when reading fails.
            return cc.getSharedPreferences(cc.getPackageName(), Context.MODE_PRIVATE).getInt(adshow, 0);
        } catch (Exception e) {
            return 0;

        }
    }

    public static void setAdsShowDownloadVideo(Context cc, int type) {
        try {
            cc.getSharedPreferences(cc.getPackageName(), Context.MODE_PRIVATE).edit().putInt(adshowdow, type).commit();
        } catch (Exception e) {

        }
    }

    public static int getAdsShowDownloadVideo(Context cc) {
        try {

            // Here an absent key gives 1, unlike the other two flags. A failure still returns 0.
            return cc.getSharedPreferences(cc.getPackageName(), Context.MODE_PRIVATE).getInt(adshowdow, 1);
        } catch (Exception e) {
            return 0;

        }
    }

    public static void setNativeAdsShow(Context cc, int type) {
        try {
            cc.getSharedPreferences(cc.getPackageName(), Context.MODE_PRIVATE).edit().putInt(Natve_adsshow, type).commit();
        } catch (Exception e) {

        }
    }

    public static int getNativeAdsShow(Context cc) {
        try {

            // Returns 0 both for an absent key and for any exception.
            return cc.getSharedPreferences(cc.getPackageName(), Context.MODE_PRIVATE).getInt(Natve_adsshow, 0);
        } catch (Exception e) {
            return 0;

        }
    }

    // Video STATUS

    public static void setVideoArrayList(ArrayList<VideoStatusModle> arrayList, Context context) {
        // Serializes the whole list as one JSON array string and replaces any earlier value. A
        // null list is written as the JSON text null.
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            Gson gson = new Gson();
            String json = gson.toJson(arrayList);
            editor.putString(VideoArrayList, json);
            // apply updates the in-memory preferences at once and queues the disk write, so a
            // getter called right after already sees the new JSON.
            editor.apply();
        } catch (Exception e) {

        }
    }

    public static ArrayList<VideoStatusModle> getVideoArrayList(Context context) {
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            Gson gson = new Gson();
            // When nothing was saved the string is null, and Gson then returns null rather than an
            // empty list. The empty-list fallback below is reached only when an exception is
            // thrown, for example by malformed JSON.
            String json = sharedPreferences.getString(VideoArrayList, null);
            // The anonymous TypeToken subclass keeps the generic element type. Because of it, Gson
            // builds VideoStatusModle objects instead of generic maps.
            Type type = new TypeToken<ArrayList<VideoStatusModle>>() {
            }.getType();
            return gson.fromJson(json, type);

        } catch (Exception e) {

        }
        return new ArrayList<>();
    }

    public static void setSortVideoArrayList(ArrayList<VideoStatusModle> arrayList, Context context) {
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            Gson gson = new Gson();
            String json = gson.toJson(arrayList);
            // Same JSON layout as the full video list, stored under its own key, so the two lists
            // are saved and read independently.
            editor.putString(SortVideoArrayList, json);
            editor.apply();
        } catch (Exception e) {

        }
    }

    public static ArrayList<VideoStatusModle> getSortVideoArrayList(Context context) {
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            Gson gson = new Gson();
            String json = sharedPreferences.getString(SortVideoArrayList, null);
            Type type = new TypeToken<ArrayList<VideoStatusModle>>() {
            }.getType();
            // Returns null when nothing was saved under this key, in the same way as
            // getVideoArrayList.
            return gson.fromJson(json, type);

        } catch (Exception e) {

        }
        return new ArrayList<>();
    }


    /**
     * Saves the string list exactly as given, with order and any duplicates kept.
     */
    public static void setLikeVideoArrayList(ArrayList<String> arrayList, Context context) {
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            Gson gson = new Gson();
            String json = gson.toJson(arrayList);
            editor.putString(LikeVideoArrayList, json);
            editor.apply();
        } catch (Exception e) {

        }
    }

    public static ArrayList<String> getLikeVideoArrayList(Context context) {
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            Gson gson = new Gson();
            String json = sharedPreferences.getString(LikeVideoArrayList, null);
            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            ArrayList<String> arrayList = gson.fromJson(json, type);
            // Only this getter swaps a null result for an empty list. A caller can add to what it
            // returns without a null check.
            if (arrayList == null) {
                arrayList = new ArrayList<>();
            }
            return arrayList;

        } catch (Exception e) {

        }
        return new ArrayList<>();
    }

    /**
     * Stores category strings under their own key. The JSON is a plain array of strings.
     */
    public static void setVideoCatArrayList(ArrayList<String> arrayList, Context context) {
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            Gson gson = new Gson();
            String json = gson.toJson(arrayList);
            editor.putString(VideocatArrayList, json);
            editor.apply();
        } catch (Exception e) {

        }
    }

    public static ArrayList<String> getVideoCatArrayList(Context context) {
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            Gson gson = new Gson();
            String json = sharedPreferences.getString(VideocatArrayList, null);
            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            // Gives null when nothing was saved. A stored value that does not parse as a string
            // array throws and ends in the empty-list fallback.
            return gson.fromJson(json, type);

        } catch (Exception e) {

        }
        return new ArrayList<>();
    }


    public static void setVideoLangArrayList(ArrayList<String> arrayList, Context context) {
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            Gson gson = new Gson();
            String json = gson.toJson(arrayList);
            // Language strings are stored under a key separate from categories, so saving one list
            // leaves the other unchanged.
            editor.putString(VideolangArrayList, json);
            editor.apply();
        } catch (Exception e) {

        }
    }

    public static ArrayList<String> getVideoLangArrayList(Context context) {
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            Gson gson = new Gson();
            String json = sharedPreferences.getString(VideolangArrayList, null);
            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            // Gives null before the first save, like the other string-list getters except the
            // liked list.
            return gson.fromJson(json, type);

        } catch (Exception e) {

        }
        return new ArrayList<>();
    }

    public static void setVideoTrendingArrayList(ArrayList<String> arrayList, Context context) {
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            Gson gson = new Gson();
            String json = gson.toJson(arrayList);
            // Trending entries are kept as strings here, not as VideoStatusModle objects.
            editor.putString(VideoTrendingArrayList, json);
            editor.apply();
        } catch (Exception e) {

        }
    }

    public static ArrayList<String> getVideoTrendingArrayList(Context context) {
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            Gson gson = new Gson();
            String json = sharedPreferences.getString(VideoTrendingArrayList, null);
            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            // Gives null before the first save. Parse failures fall through to the empty list.
            return gson.fromJson(json, type);

        } catch (Exception e) {

        }
        return new ArrayList<>();
    }

    public static void setVideoPopularArrayList(ArrayList<String> arrayList, Context context) {
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            Gson gson = new Gson();
            String json = gson.toJson(arrayList);
            // Stored in the same string-array form as the trending list, but under its own key.
            editor.putString(VideoPopularArrayList, json);
            editor.apply();
        } catch (Exception e) {

        }
    }

    public static ArrayList<String> getVideoPopularArrayList(Context context) {
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            Gson gson = new Gson();
            String json = sharedPreferences.getString(VideoPopularArrayList, null);
            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            // Gives null before the first save. The catch covers read and parse exceptions.
            return gson.fromJson(json, type);

        } catch (Exception e) {

        }
        return new ArrayList<>();
    }

    /**
     * Stores full VideoStatusModle objects, each serialized field by field from its public string
     * fields.
     */
    public static void setVideoSortListFestivalCat(ArrayList<VideoStatusModle> arrayList, Context context) {
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            Gson gson = new Gson();
            String json = gson.toJson(arrayList);
            editor.putString(VideoSortListFestivalCat, json);
            editor.apply();
        } catch (Exception e) {

        }
    }

    /**
     * This getter reads model objects rather than strings, so its TypeToken differs. Reading this
     * key as a string list would fail to parse and give the empty fallback.
     */
    public static ArrayList<VideoStatusModle> getVideoSortListFestivalCat(Context context) {
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            Gson gson = new Gson();
            String json = sharedPreferences.getString(VideoSortListFestivalCat, null);
            Type type = new TypeToken<ArrayList<VideoStatusModle>>() {
            }.getType();
            // Gives null before the first save, the same as getVideoArrayList.
            return gson.fromJson(json, type);

        } catch (Exception e) {

        }
        return new ArrayList<>();
    }

}
