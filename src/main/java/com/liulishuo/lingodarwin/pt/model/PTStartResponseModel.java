/*
 * Start-of-test response whose availability check is exactly the base class's status and download
 * check.
 */
package com.liulishuo.lingodarwin.pt.model;

/**
 * Pt 开始
 */
public class PTStartResponseModel extends BasePTResponseModel{

    @Override
    public boolean isAvailable() {
        return super.isAvailable();
    }
}
