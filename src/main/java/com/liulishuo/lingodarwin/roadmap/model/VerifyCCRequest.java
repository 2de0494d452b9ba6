/*
 * Request body carrying a code, with campaign preset to "darwin" unless reassigned.
 */
package com.liulishuo.lingodarwin.roadmap.model;

import com.liulishuo.lingodarwin.center.network.DWRetrofitable;

public class VerifyCCRequest implements DWRetrofitable {
    public String code;
    public String campaign = "darwin";
}
