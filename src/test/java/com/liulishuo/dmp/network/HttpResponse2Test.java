/*
 * Checks HttpResponse2 without a network: decoding the body with the charset named in
 * Content-Type, bodies that are empty or not JSON, and which status codes count as success.
 */
package com.liulishuo.dmp.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.nio.charset.Charset;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpResponse2Test {

    @Test
    public void bodyIsDecodedWithContentTypeCharset() {
        HttpResponse2 response = new HttpResponse2();
        response.setHeaderFields(Collections.singletonMap("Content-Type", "text/plain; charset=GBK"));
        // These GBK bytes decode back to the same two characters only if the charset from the
        // header is used.
        response.setBody("资源".getBytes(Charset.forName("GBK")));

        assertEquals("资源", response.getBodyString());
    }

    @Test
    public void missingBodyIsEmptyButBadJsonIsNull() throws Exception {
        HttpResponse2 response = new HttpResponse2();
        // With no body set, the string is empty and the JSON has length 0, while text that is not
        // JSON gives null.
        assertEquals("", response.getBodyString());
        assertEquals(0, response.getBodyJson().length());

        response.setBody("not json".getBytes("UTF-8"));
        assertNull(response.getBodyJson());
    }

    @Test
    public void onlyTwoHundredsSucceed() {
        HttpResponse2 response = new HttpResponse2();
        // 204 lies in the 2xx range and succeeds; 304 does not.
        response.setResponseCode(204);
        assertTrue(response.isSuccessful());
        response.setResponseCode(304);
        assertFalse(response.isSuccessful());
    }
}
