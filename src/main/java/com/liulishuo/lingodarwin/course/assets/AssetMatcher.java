/*
 * Single predicate that tests a CDN resource by its id and link.
 */
package com.liulishuo.lingodarwin.course.assets;

public interface AssetMatcher {
    boolean matches(String cdnResourceId, String cdnResourceLink);
}
