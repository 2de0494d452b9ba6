/*
 * Declares two web view operations, closing it and requesting auth data, each answering through a
 * callback with a result or a Throwable.
 */
package com.liulishuo.lingoweb;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public interface BardWebviewMethods {
   /**
    * DEFAULT holds the holder's single instance, not an implementation of this interface.
    */
   BardWebviewMethods.DefaultHolder DEFAULT = BardWebviewMethods.DefaultHolder.INSTANCE;

   void closeWebview(Bard bard, Unit params, Function2<? super Unit, ? super Throwable, Unit> callback);

   void requestAuthData(Bard bard, Unit params, Function2<? super BardAuthData, ? super Throwable, Unit> callback);

   // Singleton exposed through DEFAULT.
   final class DefaultHolder {
      static final BardWebviewMethods.DefaultHolder INSTANCE = new BardWebviewMethods.DefaultHolder();

      private DefaultHolder() {}
   }
}
