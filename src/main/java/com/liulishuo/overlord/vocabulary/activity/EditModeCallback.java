/*
 * Contract for a screen that can enter, leave and report an edit mode.
 */
package com.liulishuo.overlord.vocabulary.activity;

/**
 * @desc 编辑模式接口
 */
public abstract interface EditModeCallback
{
  public abstract void enterEditMode();
  
  public abstract void exitEditMode();
  
  public abstract boolean isEditMode();
}
