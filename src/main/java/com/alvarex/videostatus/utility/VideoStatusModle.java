/*
 * Plain record of string fields that Gson serializes into CommomPref lists.
 */
package com.alvarex.videostatus.utility;

import java.io.Serializable;

public class VideoStatusModle implements Serializable {

    public String id, name;
    public String videourl, type, vlike,view, lang, imageurl, cat;

}
