/*
 * Mutable holder for one pending HTTP request. It carries the target url and method, identifying
 * strings, an enabled flag, an audio flag, optional extra JSON and up to four typed metadata
 * records. It has no logic beyond accessors. Several setters write the same field, so whichever is
 * called last wins.
 */
package com.liulishuo.lingodarwin.center.dirtybody;

import com.liulishuo.lingodarwin.center.data_event.PlayAudioMeta;
import com.liulishuo.lingodarwin.center.data_event.UserQuizMeta;
import com.liulishuo.lingodarwin.center.data_event.page_duration.PageDurationMeta;
import com.liulishuo.lingodarwin.center.data_event.useraudio.UserAudioMeta;

import org.json.JSONObject;

/**
 * 脏字节请求对象
 */
public class DirtyBodyRequest {

    /**
     * Starts at 0; only setIncreasedId changes it.
     */
    private long increasedId = 0L;
    private String type = "";
    private String resourceId = "";
    private String category = "";
    private boolean enabled = false;
    /**
     * Written by both setTag and setName.
     */
    private String tag = "";
    private boolean withAudio = false;
    /**
     * Null, not an empty object, until it is set, so readers must allow for null.
     */
    private JSONObject extraJson = null;
    private String url = "";
    /**
     * getHttpMethod returns PUT until setHttpMethod or setMethod changes it.
     */
    private HttpMethod httpMethod = HttpMethod.PUT;

    /**
     * Each of the four metadata fields is null until set, and nothing here stops more than one
     * from being set at once.
     */
    private UserAudioMeta userAudioMeta;

    private PlayAudioMeta playAudioMeta;

    private UserQuizMeta userQuizMeta;

    private PageDurationMeta pageDurationMeta;

    public long getIncreasedId() {
        return increasedId;
    }

    public void setIncreasedId(long increasedId) {
        this.increasedId = increasedId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public JSONObject getExtraJson() {
        return extraJson;
    }

    public void setExtraJson(JSONObject extraJson) {
        this.extraJson = extraJson;
    }

    public HttpMethod getHttpMethod() {
        return httpMethod;
    }

    public void setHttpMethod(HttpMethod httpMethod) {
        this.httpMethod = httpMethod;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns the value just stored, not the previous one.
     */
    public boolean setEnabled(boolean enabled) {
        this.enabled = enabled;
        return enabled;
    }

    /** The request's name (the kind of body it carries), kept as its tag. */
    public void setName(String name) {
        this.tag = name;
    }

    /** The user-audio record the request carries. */
    public void setBody(UserAudioMeta body) {
        // Writes the same field as setUserAudioMeta.
        this.userAudioMeta = body;
    }

    /** The user-quiz record the request carries. */
    public void setBody(UserQuizMeta body) {
        // Writes the same field as setUserQuizMeta; there is no setBody overload for PlayAudioMeta
        // or PageDurationMeta.
        this.userQuizMeta = body;
    }

    /**
     * Writes the same field as setHttpMethod.
     */
    public void setMethod(HttpMethod method) {
        this.httpMethod = method;
    }

    /** Whether the request carries a recording. */
    public void setWithAudio(boolean withAudio) {
        this.withAudio = withAudio;
    }

    public boolean isWithAudio() {
        return withAudio;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public UserAudioMeta getUserAudioMeta() {
        return userAudioMeta;
    }

    public void setUserAudioMeta(UserAudioMeta userAudioMeta) {
        this.userAudioMeta = userAudioMeta;
    }

    public PlayAudioMeta getPlayAudioMeta() {
        return playAudioMeta;
    }

    public void setPlayAudioMeta(PlayAudioMeta playAudioMeta) {
        this.playAudioMeta = playAudioMeta;
    }

    public UserQuizMeta getUserQuizMeta() {
        return userQuizMeta;
    }

    public void setUserQuizMeta(UserQuizMeta userQuizMeta) {
        this.userQuizMeta = userQuizMeta;
    }

    public PageDurationMeta getPageDurationMeta() {
        return pageDurationMeta;
    }

    public void setPageDurationMeta(PageDurationMeta pageDurationMeta) {
        this.pageDurationMeta = pageDurationMeta;
    }
}
