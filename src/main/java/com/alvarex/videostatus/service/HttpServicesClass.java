/*
 * Sends a POST with no body to one fixed URL and keeps the outcome in fields that the getters read
 * afterwards. It also provides readAll, which HttpParse uses to read answer bodies.
 */
package com.alvarex.videostatus.service;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts to one URL and keeps the answer: its status code, its body and, when the code is not 200,
 * an error message.
 */
public class HttpServicesClass {

    private final String url;
    /**
     * These three fields are never cleared. After a call that got 200 and a later refusal,
     * response still holds the earlier body next to the new errorMessage. Before any call, the
     * code is 0 and the strings are null.
     */
    private int responseCode;
    private String response;
    private String errorMessage;

    public HttpServicesClass(String url) {
        this.url = url;
    }

    /**
     * No output is written, so the request body is empty. getResponseCode triggers the connection.
     * Unlike HttpParse, I/O errors propagate to the caller.
     */
    public void ExecutePostRequest() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                response = readAll(connection.getInputStream());
            } else {
                // For example, a 404 status gives "Error 404: Not Found", the message being
                // whatever the server sent.
                errorMessage = "Error " + responseCode + ": " + connection.getResponseMessage();
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Closes the given stream when done. All bytes are gathered before UTF-8 decoding, so a
     * multi-byte character split across two reads still decodes correctly.
     */
    static String readAll(InputStream input) throws Exception {
        try (InputStream in = input) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 only at end of stream. Each pass copies just the n bytes actually
            // read.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponse() {
        return response;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
