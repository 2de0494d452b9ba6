package com.liulishuo.lingoweb;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public interface PageMethods {
   /**
    * DEFAULT refers to the nested holder, not to an implementation of PageMethods. Its methods are
    * not reachable through it.
    */
   PageMethods.DefaultHolder DEFAULT = PageMethods.DefaultHolder.INSTANCE;

   void callJavaScriptHandlerSafely(Bard bard, JSONObject args, Function2<? super Boolean, ? super Throwable, Unit> callback);

   void callJavaScriptHandlerWithLongTimeout(Bard bard, JSONObject args, Function2<? super Boolean, ? super Throwable, Unit> callback);

   // Singleton exposed through DEFAULT.
   final class DefaultHolder {
      static final PageMethods.DefaultHolder INSTANCE = new PageMethods.DefaultHolder();

      private DefaultHolder() {}
   }
}
