package com.liulishuo.lingodarwin.course.assets;

import com.liulishuo.lingodarwin.course.assets.cdn.CdnApi;

import kotlin.Metadata;

@Metadata
public interface AssetCdnService extends CdnApi {
}
