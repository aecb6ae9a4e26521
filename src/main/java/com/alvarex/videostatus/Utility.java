package com.alvarex.videostatus;

/**
 * The server's base URL and the paths of its endpoints, relative to it.
 */
public class Utility {

    /**
     * Set by SpleshActivity from stringFromJNI(); it ends with '/'.
     */
    public static String link;

    public static String AllVideoData = "AllVideoData";
    public static String AllVideoDataLatest = "AllVideoDataLatest";
    public static String mainjson = "mainjson";
    public static String VideoViewUpdate = "VideoViewUpdate";
    public static String VideoLikeUpdate = "VideoLikeUpdate";
}
