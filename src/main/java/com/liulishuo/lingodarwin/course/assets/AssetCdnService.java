/*
 * Names the CDN config endpoint as an asset service and adds no methods.
 */
package com.liulishuo.lingodarwin.course.assets;

import com.liulishuo.lingodarwin.course.assets.cdn.CdnApi;

public interface AssetCdnService extends CdnApi {
}
