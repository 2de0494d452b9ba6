/*
 * Process-wide static settings for the player: codec types, an optional OkHttp client factory, a
 * user agent and a cache provider. LingoPlayer reads the user agent and cache provider on every
 * buildMediaSource, so changes apply to sources built afterwards.
 */
package com.liulishuo.lingoplayer;

import okhttp3.OkHttpClient;

public class LingoPlayerConfig {

  /**
   * Both codec types start as Default.
   */
  private static CodecType primaryCodecType = CodecType.Default;
  private static CodecType secondaryCodecType = CodecType.Default;

  public static void setPrimaryCodecType(CodecType type) {
    primaryCodecType = type;
  }

  public static CodecType getPrimaryCodecType() {
    return primaryCodecType;
  }

  public static CodecType getSecondaryCodecType() {
    return secondaryCodecType;
  }

  public static void setSecondaryCodecType(CodecType type) {
    secondaryCodecType = type;
  }

  private static HttpClientBuilder clientBuilder;

  public static void setClientBuilder(HttpClientBuilder builder) {
    clientBuilder = builder;
  }

  private static String userAgent;

  /**
   * Builds a new client on each call, from the caller's builder if one is set, otherwise as a
   * default OkHttpClient.
   */
  static OkHttpClient createHttpClient() {
    if (clientBuilder != null) {
      return clientBuilder.build();
    } else {
      return new OkHttpClient();
    }
  }

  public static void setUserAgent(String userAgent) {
    LingoPlayerConfig.userAgent = userAgent;
  }

  static String getUserAgent() {
    return userAgent;
  }

  private static CacheProvider cacheProvider;

  static CacheProvider getCacheProvider() {
    return cacheProvider;
  }

  public static void setCacheProvider(CacheProvider cacheProvider) {
    LingoPlayerConfig.cacheProvider = cacheProvider;
  }

  public interface HttpClientBuilder {
    OkHttpClient build();
  }

  public enum CodecType {
    Default,
    Hardware,
    SoftWare
  }
}
