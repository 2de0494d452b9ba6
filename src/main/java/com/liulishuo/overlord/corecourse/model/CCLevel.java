/*
 * Serializable level with its id, sequence number and list of CCUnit entries.
 */
package com.liulishuo.overlord.corecourse.model;

import java.io.Serializable;
import java.util.List;

public class CCLevel implements Serializable {
    public String id;
    public int seq;
    public List<CCUnit> units;
}
