/*
 * An empty ChildApi implementation whose package-private constructor limits creation to this
 * package.
 */
package com.liulishuo.overlord.child;

import com.liulishuo.overlord.child.api.ChildApi;

public final class ChildApiImpl implements ChildApi {
    ChildApiImpl() {
    }
}
