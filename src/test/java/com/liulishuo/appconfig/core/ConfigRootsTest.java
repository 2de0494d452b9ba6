/*
 * Checks ConfigRoots, which answers lookups from a fresh AppConfigRoot first and a prebundled one
 * second, using roots parsed by the default ConfigConverter. One test covers the converter
 * refusing blank input. The others cover web-route URL building and the extra and api_bases
 * lookups across both roots.
 */
package com.liulishuo.appconfig.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigRootsTest {

    private final ConfigConverter converter = ConfigConverter.DEFAULT_CONVERTER;

    private AppConfigRoot parse(String json) throws Exception {
        return converter.parse(json);
    }

    @Test
    public void blankRawIsRejected() {
        // Both null and whitespace-only text throw JSONException instead of producing an empty
        // root.
        assertThrows(JSONException.class, () -> converter.parse(null));
        assertThrows(JSONException.class, () -> converter.parse("  "));
    }

    @Test
    public void freshRouteWinsAndParamsFillPathThenQuery() throws Exception {
        AppConfigRoot fresh = parse("{\"web_routes\":{\"user\":{\"url\":\"https://h.example/u/:id?a=1\"}}}");
        AppConfigRoot prebundle = parse("{\"web_routes\":{\"user\":{\"url\":\"https://old.example/u\"},"
                + "\"help\":{\"url\":\"https://h.example/help/:id\"}}}");
        ConfigRoots roots = new ConfigRoots(fresh, prebundle);
        Map<String, String> params = new HashMap<>();
        params.put("id", "7");
        params.put("a", "2");
        params.put("b", "3");

        // The fresh root's user route is used instead of the old.example one. Its :id becomes 7,
        // a=2 overrides the template's a=1, and b, which matches neither, is appended, giving
        // ?a=2&b=3.
        assertEquals("https://h.example/u/7?a=2&b=3", roots.resolveUrl("user", params));
        // the prebundled route serves keys the fresh root lacks; without params the template stays
        assertEquals("https://h.example/help/:id", roots.resolveUrl("help", null));
        // A key found in neither root gives null, even when params are supplied.
        assertNull(roots.resolveUrl("none", params));
    }

    @Test
    public void extraLooksInCommonBeforeAndroidAndFreshBeforePrebundle() throws Exception {
        AppConfigRoot fresh = parse("{\"extra\":{\"android\":{\"k\":\"fresh-android\"},\"common\":{\"k\":\"fresh-common\"}}}");
        AppConfigRoot prebundle = parse("{\"extra\":{\"common\":{\"k\":\"pre\",\"only\":\"pre-only\"}},"
                + "\"api_bases\":{\"main\":\"https://api.example\"}}");
        ConfigRoots roots = new ConfigRoots(fresh, prebundle);

        // Inside one root, extra.common is consulted before extra.android, so the fresh common
        // value beats the fresh android value for the same key.
        assertEquals("fresh-common", roots.resolveExtra("k"));
        // "only" exists just in the prebundled common map and still resolves through the fallback.
        assertEquals("pre-only", roots.resolveExtra("only"));
        // api_bases falls back to the prebundle too, since the fresh root has none.
        assertEquals("https://api.example", roots.resolveApiBase("main"));
    }
}
