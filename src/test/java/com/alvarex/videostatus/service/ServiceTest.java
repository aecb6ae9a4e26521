/*
 * Checks the two HTTP helpers against the Fixtures server. HttpServicesClass reports a non-200
 * code with a null response and an error message. HttpParse posts a map form-encoded and returns
 * the answer body.
 */
package com.alvarex.videostatus.service;

import static com.alvarex.videostatus.Fixtures.URL;
import static com.alvarex.videostatus.Fixtures.answer;
import static com.alvarex.videostatus.Fixtures.requests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alvarex.videostatus.Fixtures;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

    @Before
    public void setUp() throws Exception {
        Fixtures.reset();
    }

    @Test
    public void aNon200AnswerGivesItsCodeAndAnErrorMessage() throws Exception {
        answer("mainjson", 503, "busy");
        HttpServicesClass service = new HttpServicesClass(URL + "mainjson");
        service.ExecutePostRequest();
        assertEquals(503, service.getResponseCode());
        assertNull(service.getResponse());
        // "Service Unavailable" is the standard HTTP reason phrase for 503.
        assertEquals("Error 503: Service Unavailable", service.getErrorMessage());
    }

    @Test
    public void httpParsePostsTheMapFormEncodedAndReturnsTheAnswer() {
        answer("VideoViewUpdate", 200, "Record Updated");
        HashMap<String, String> data = new HashMap<>();
        data.put("VideoID", "a b&c");
        assertEquals("Record Updated", new HttpParse().postRequest(data, URL + "VideoViewUpdate"));
        // The space becomes + and the & becomes %26, so the value cannot split into a second
        // field. The server records the body exactly as sent.
        assertEquals(Arrays.asList("VideoViewUpdate VideoID=a+b%26c"), requests);
    }
}
