/*
 * Declares two reporting calls, one for a page and one for an action, each taking JSON arguments
 * and answering through a callback with a Boolean or a Throwable.
 */
package com.liulishuo.lingoweb;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public interface PageMethods {
   /**
    * DEFAULT holds the factory's single instance, not an implementation of this interface.
    */
   PageMethods.UmsBridgeFactory DEFAULT = PageMethods.UmsBridgeFactory.INSTANCE;

   void reportPage(Bard bard, JSONObject args, Function2<? super Boolean, ? super Throwable, Unit> callback);

   void reportAction(Bard bard, JSONObject args, Function2<? super Boolean, ? super Throwable, Unit> callback);

   // Singleton exposed through DEFAULT.
   final class UmsBridgeFactory {
      static final PageMethods.UmsBridgeFactory INSTANCE = new PageMethods.UmsBridgeFactory();

      private UmsBridgeFactory() {}
   }
}
