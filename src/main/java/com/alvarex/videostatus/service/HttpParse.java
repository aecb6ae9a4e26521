/*
 * Sends a map as a form-encoded POST and returns the answer body, decoded by
 * HttpServicesClass.readAll. Every failure, from a bad URL to a non-200 status, yields null
 * instead of an exception.
 */
package com.alvarex.videostatus.service;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts a map form-encoded and returns the answer's body.
 */
public class HttpParse {

    /**
     * Returns the body of a 200 answer, or null when the post fails or is refused.
     */
    public String postRequest(HashMap<String, String> data, String url) {
        try {
            // Keys and values are UTF-8 URL-encoded and joined with '&'. For example, {VideoID=2}
            // becomes "VideoID=2", and a space is encoded as '+'. Pairs follow the HashMap's
            // iteration order.
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> entry : data.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                // A null key or value makes URLEncoder throw, so the method returns null.
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                connection.setRequestMethod("POST");
                // Needed before getOutputStream, which otherwise refuses to give a body stream.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // Closing the stream finishes the body before getResponseCode sends the request
                // and reads the status.
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.toString().getBytes("UTF-8"));
                }
                if (connection.getResponseCode() != 200) {
                    return null;
                }
                // readAll closes the input stream after reading it.
                return HttpServicesClass.readAll(connection.getInputStream());
            } finally {
                // Runs on every path, including the early return on a refused status.
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
