package com.liulishuo.share.model;

import java.io.Serializable;

/**
 * What a share carries to a channel. Each kind of content (mini program, web page, music, …)
 * answers these from its own fields; getShareWay tells a channel which kind of message to build.
 * Serializable, as share screens receive it through an Intent extra.
 */
public abstract class ShareContent implements Serializable {

    public abstract String getContent();

    public abstract String getTitle();

    public abstract String getURL();

    public abstract String getImageUrl();

    public abstract String getMusicUrl();

    public abstract int getShareWay();

    /** The WeChat mini program's id; content that is no mini program has none. */
    public String getMiniProgramId() {
        return null;
    }

    /** The mini program's release type (ShareContentMiniProgram.TYPE_*); 0 when none. */
    public int getMiniProgramType() {
        return 0;
    }

    /** The page path inside the mini program; content that is no mini program has none. */
    public String getMiniProgramPath() {
        return null;
    }
}
