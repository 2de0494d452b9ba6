/*
 * Wraps a ShareConfigV2Model under channels, together with three strings named success, cancel and
 * error, and forwards share lookups to it. The four item getters return null when channels is
 * null, while getShareContent calls into channels without that check.
 */
package com.liulishuo.lingodarwin.center.model.share;

import java.io.Serializable;

import rx.Observable;

/**
 * 分享配置2
 */

public class ShareConfigV2_1Model implements Serializable {

    private String success;
    private String cancel;
    private String error;
    private ShareConfigV2Model channels;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getCancel() {
        return cancel;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public ShareConfigV2Model getChannels() {
        return channels;
    }

    public void setChannels(ShareConfigV2Model channels) {
        this.channels = channels;
    }

    /**
     * Delegates straight to channels, so channels must be set before this is called.
     */
    public Observable<ShareContent> getShareContent(ShareChannel channel) {
        return channels.getShareContent(channel);
    }

    public ShareConfigV2Model.Item getWb() {
        return null == channels ? null : channels.getWb();
    }

    public ShareConfigV2Model.Item getWx_friend() {
        return null == channels ? null : channels.getWxFriend();
    }

    public ShareConfigV2Model.Item getWx_timeline() {
        return null == channels ? null : channels.getWxTimeline();
    }

    public ShareConfigV2Model.Item getQz() {
        return null == channels ? null : channels.getQz();
    }

    /**
     * Maps channels to items the same way as ShareConfigV2Model.getShareType, with PL_QZONE giving
     * -1; both channels and the chosen item must be set, since getType is called on the item that
     * is returned.
     */
    public int getShareType(ShareChannel channel) {
        switch (channel) {
            case PL_CIRCLE:
                return getWx_timeline().getType();
            case PL_FRIENDS:
                return getWx_friend().getType();
            case PL_WEIBO:
                return getWb().getType();
            case PL_QQ:
                return getQz().getType();
            default:
                return -1;
        }
    }
}
