/*
 * A separate HttpDataSourceException subtype, so catchers can tell this case apart. It adds no
 * state and passes the data spec and type to the parent.
 */
package com.liulishuo.lingoplayer;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;

public class ForbidException extends HttpDataSource.HttpDataSourceException {

  public ForbidException(DataSpec dataSpec, int type) {
    super(dataSpec, type);
  }
}
