/*
 * Wraps a list of goals as a serializable response model.
 */
package com.liulishuo.lingodarwin.roadmap.model;

import com.liulishuo.lingodarwin.center.network.DWRetrofitable;

import java.io.Serializable;
import java.util.List;

public class Plan implements DWRetrofitable, Serializable {
    public List<Goal> goals;
}
