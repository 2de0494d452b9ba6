package com.liulishuo.lingodarwin.course.assets;

import kotlin.Metadata;

@Metadata
public interface AssetItem {
}
