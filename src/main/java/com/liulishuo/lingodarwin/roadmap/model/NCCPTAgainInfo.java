/*
 * Plain data pairing a redo flag with accompanying text.
 */
package com.liulishuo.lingodarwin.roadmap.model;

import com.liulishuo.lingodarwin.center.network.DWRetrofitable;

public class NCCPTAgainInfo implements DWRetrofitable {

    public boolean redo;

    public String text;
}
