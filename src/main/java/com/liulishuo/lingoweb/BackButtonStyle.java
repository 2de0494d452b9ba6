package com.liulishuo.lingoweb;

/**
 * Defines the different styles for a back button in a UI.
 */
public enum BackButtonStyle {
   /**
    * Constants are lowercase. Any lookup through name() or valueOf() must use exactly this
    * spelling.
    */
   dismiss,
   pop
}
