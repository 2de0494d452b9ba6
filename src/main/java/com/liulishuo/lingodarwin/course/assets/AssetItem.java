/*
 * Empty marker interface that declares no methods.
 */
package com.liulishuo.lingodarwin.course.assets;

public interface AssetItem {
}
