/*
 * Business topic categories, each tied to an int code from 0 for UNKNOWN through 12 for
 * MANUFACTURE in declaration order, read through getValue.
 */
package com.liulishuo.lingodarwin.review.model.reviewlist;

public enum TopicType
{
  UNKNOWN(0),
  JOB_HUNT(1),
  MEETING(2),
  PRESENT(3),
  NEGOTIATE(4),
  EMAIL(5),
  INTRO(6),
  WORKPLACE(7),
  SALES(8),
  SOFT_SKILL(9),
  LEADER_SHIP(10),
  MANAGE(11),
  MANUFACTURE(12);
  
  private final int value;
  
  private TopicType(int value)
  {
    this.value = value;
  }
  
  public final int getValue()
  {
    return this.value;
  }
}
