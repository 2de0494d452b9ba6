/*
 * Appends query parameters to a URL string, keeping its scheme, authority, path, existing query
 * and fragment.
 */
package com.liulishuo.overlord.corecourse.migrate;

import android.net.Uri;

import java.util.HashMap;
import java.util.Set;

public class UrlUtils {

    /**
     * Existing parts are copied in encoded form, so they are not encoded twice. New pairs are
     * encoded and placed after the old query in HashMap order. A key already present is added
     * again, not replaced, and a null URL gives null.
     */
    public static String appendParams(String url, HashMap<String, String> params) {
        if (url == null) {
            return null;
        }

        Uri uri = Uri.parse(url);
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(uri.getScheme()).encodedAuthority(uri.getEncodedAuthority())
                .encodedPath(uri.getEncodedPath()).encodedQuery(uri.getEncodedQuery())
                .encodedFragment(uri.getEncodedFragment());
        Set<String> keys = params.keySet();
        for (String key : keys) {
            builder.appendQueryParameter(key, params.get(key));
        }
        return builder.build().toString();
    }

}
