package com.liulishuo.overlord.corecourse.model;

import java.io.Serializable;

/**
 * What a placement test offers after its result: a button named name that opens url.
 */
public class PTNextActionEntityModel implements Serializable {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
