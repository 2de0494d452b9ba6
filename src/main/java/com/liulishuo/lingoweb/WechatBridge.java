/*
 * Declares three calls, isWxInstalled, openMiniProgram and openWx, each taking a string or JSON
 * argument and reporting a Boolean result or a Throwable through a callback.
 */
package com.liulishuo.lingoweb;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public interface WechatBridge {
   /**
    * DEFAULT holds the factory's single instance, not an implementation of this interface.
    */
   WechatBridge.WechatBridgeFactory DEFAULT = WechatBridge.WechatBridgeFactory.INSTANCE;

   void isWxInstalled(Bard bard, String args, Function2<? super Boolean, ? super Throwable, Unit> callback);

   void openMiniProgram(Bard bard, JSONObject args, Function2<? super Boolean, ? super Throwable, Unit> callback);

   void openWx(Bard bard, String args, Function2<? super Boolean, ? super Throwable, Unit> callback);

   // Singleton exposed through DEFAULT.
   final class WechatBridgeFactory {
      static final WechatBridge.WechatBridgeFactory INSTANCE = new WechatBridge.WechatBridgeFactory();

      private WechatBridgeFactory() {}
   }
}
