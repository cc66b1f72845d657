/*
 * Gives a fixed set of static entry points for event logging, A/B config, device and user IDs,
 * activation and data observers. Each one passes its arguments unchanged to a static method of a_2
 * and returns that method's result where there is one. No state is kept here and nothing is
 * checked, so null or empty arguments reach a_2 as given, and any call-order or threading rule
 * comes from a_2.
 */
package com.ss.union.game.sdk;

import android.os.Bundle;

import com.bytedance.applog.IAppParam;
import com.bytedance.applog.IDataObserver;
import com.bytedance.applog.a_2;

import java.util.HashMap;

import org.json.JSONObject;

public final class LGLogManager {
   public static void flush() {
      a_2.a();
   }

   public static void setUserUniqueID(String userUniqueID) {
      a_2.a(userUniqueID);
   }

   public static String appendNetParams(String url, boolean includeCommonParams, IAppParam addAppParam) {
      return a_2.a(url, includeCommonParams, addAppParam);
   }

   public static void setCustomNetParams(String key, String value) {
      a_2.a(key, value);
   }

   public static void setHeaderInfo(HashMap<String, Object> override) {
      a_2.a(override);
   }

   public static void setAbSrvVersion(String version) {
      a_2.b(version);
   }

   /**
    * T is inferred at the call site, usually from defaultValue; nothing here checks that the
    * stored value has that type.
    */
   public static <T> T getAbConfig(String key, T defaultValue) {
      return a_2.a(key, defaultValue);
   }

   /**
    * This no-argument overload returns the whole config as a JSONObject rather than a single
    * value.
    */
   public static JSONObject getAbConfig() {
      return a_2.b();
   }

   public static String getAbConfigVersion() {
      return a_2.c();
   }

   /**
    * The JSONObject and Bundle overloads send the same kind of event and differ only in how params
    * are held; each one reaches its own a_2 overload.
    */
   public static void onEventV3(String eventName, JSONObject params) {
      a_2.a(eventName, params);
   }

   public static void onEventV3(String eventName, Bundle params) {
      a_2.a(eventName, params);
   }

   /**
    * Same as onEventV3 but also passes the three A/B strings through untouched.
    */
   public static void onInternalEventV3(String eventName, JSONObject params, String abExternal, String abGroup, String abVersion) {
      a_2.a(eventName, params, abExternal, abGroup, abVersion);
   }

   public static void onInternalEventV3(String eventName, Bundle params, String abExternal, String abGroup, String abVersion) {
      a_2.a(eventName, params, abExternal, abGroup, abVersion);
   }

   public static void onMiscEvent(String event, JSONObject params) {
      a_2.b(event, params);
   }

   /**
    * This setter and getAutoActiveState form a pair; manualActivate is a separate call.
    */
   public static void setAutoActiveState(boolean enable) {
      a_2.a(enable);
   }

   public static boolean getAutoActiveState() {
      return a_2.e();
   }

   public static void manualActivate() {
      a_2.f();
   }

   public static String getDid() {
      return a_2.g();
   }

   public static String getUdid() {
      return a_2.h();
   }

   public static String getIid() {
      return a_2.i();
   }

   public static String getSsid() {
      return a_2.j();
   }

   public static String getUserUniqueID() {
      return a_2.k();
   }

   public static String getClientUdid() {
      return a_2.l();
   }

   public static String getOpenUdid() {
      return a_2.m();
   }

   public static void addDataObserver(IDataObserver observer) {
      a_2.a(observer);
   }

   public static void removeDataObserver(IDataObserver observer) {
      a_2.b(observer);
   }

   public static IDataObserver getDataObserver() {
      return a_2.n();
   }
}
