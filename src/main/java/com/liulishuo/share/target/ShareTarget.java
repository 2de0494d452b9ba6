package com.liulishuo.share.target;

/**
 * Empty marker interface; it declares no methods.
 */
public interface ShareTarget {
}
