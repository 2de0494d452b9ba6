package com.liulishuo.overlord.child.api;

import kotlin.Metadata;

@Metadata
public interface ChildApi {
}
