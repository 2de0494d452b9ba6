package com.liulishuo.overlord.child;

import com.liulishuo.overlord.child.api.ChildApi;

import kotlin.Metadata;

@Metadata
public final class ChildApiImpl implements ChildApi {
    ChildApiImpl() {
    }
}
