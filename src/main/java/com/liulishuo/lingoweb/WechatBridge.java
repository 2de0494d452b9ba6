package com.liulishuo.lingoweb;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public interface WechatBridge {
   WechatBridge.DefaultHolder DEFAULT = WechatBridge.DefaultHolder.INSTANCE;

   /**
    * Results arrive through the callback as a Boolean together with a Throwable.
    */
   void executeScript(Bard bard, String args, Function2<? super Boolean, ? super Throwable, Unit> callback);

   void evaluateScript(Bard bard, JSONObject script, Function2<? super Boolean, ? super Throwable, Unit> callback);

   /**
    * Overloads differ only by argument type, so passing a bare null literal is ambiguous and must
    * be cast.
    */
   void evaluateScript(Bard bard, String args, Function2<? super Boolean, ? super Throwable, Unit> callback);

   // Singleton exposed through DEFAULT.
   final class DefaultHolder {
      static final WechatBridge.DefaultHolder INSTANCE = new WechatBridge.DefaultHolder();

      private DefaultHolder() {}
   }
}
