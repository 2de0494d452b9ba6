/*
 * Start reply whose availability is exactly the base-class check.
 */
package com.liulishuo.overlord.corecourse.model;

public class PTStartResponseModel extends BasePTResponseModel {

  @Override
  public boolean isAvailable() {
    return super.isAvailable();
  }
}
