package com.liulishuo.lingodarwin.course.assets;

import java.net.URL;

import kotlin.Metadata;

@Metadata
public interface UrlProvider {
    /**
     * The location this provider supplies as a java.net.URL.
     */
    URL getUrl();
}
