/*
 * Pack difficulty levels, each with an int code from 0 for UNKNOWN up to 4 for EXPERT, read
 * through getValue.
 */
package com.liulishuo.lingodarwin.review.model.reviewlist;

public enum PackDifficulty
{
  UNKNOWN(0),
  EASY(1),
  MEDIUM(2),
  HARD(3),
  EXPERT(4);
  
  private final int value;
  
  private PackDifficulty(int value)
  {
    this.value = value;
  }
  
  public final int getValue()
  {
    return this.value;
  }
}
