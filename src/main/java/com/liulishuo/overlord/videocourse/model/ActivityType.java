/*
 * Gives each of three activity kinds a fixed integer code, read back through getValue, independent
 * of ordinal order.
 */
package com.liulishuo.overlord.videocourse.model;

public enum ActivityType
{
  PRESENT_VIDEO(101),
  MULTI_CHOICE_TEXT(68),
  READ_AFTER(1201);

  private final int value;

  private ActivityType(int value)
  {
    this.value = value;
  }
  
  public final int getValue()
  {
    return this.value;
  }
}
