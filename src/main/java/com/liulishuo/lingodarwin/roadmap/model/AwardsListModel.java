/*
 * Wraps a list of AwardModel entries under the field name awards.
 */
package com.liulishuo.lingodarwin.roadmap.model;

import com.liulishuo.lingodarwin.center.network.DWRetrofitable;

import java.util.List;

public class AwardsListModel implements DWRetrofitable {

    public List<AwardModel> awards;
}
