/*
 * Name, title and avatar strings for the tutor that ExpiredInfo refers to.
 */
package com.liulishuo.lingodarwin.roadmap.model;

import java.io.Serializable;

public class HeadMaster implements Serializable {

    public String name;
    public String title;
    public String avatar;
}
