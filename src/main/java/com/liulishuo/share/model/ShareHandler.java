/*
 * Contract for a share target: a result listener is set, then content is shared with an int flag
 * choosing the share way.
 */
package com.liulishuo.share.model;

import com.liulishuo.share.util.ShareListener;

public interface ShareHandler {

    void setShareListener(ShareListener listener);

    void share(ShareContent content, int flag);
}
