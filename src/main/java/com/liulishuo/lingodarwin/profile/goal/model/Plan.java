/*
 * Network model holding a list of Goal entries; the list stays null until it is filled in.
 */
package com.liulishuo.lingodarwin.profile.goal.model;

import com.liulishuo.lingodarwin.center.network.DWRetrofitable;

import java.io.Serializable;
import java.util.List;

public class Plan implements DWRetrofitable, Serializable {
    public List<Goal> goals;
}
