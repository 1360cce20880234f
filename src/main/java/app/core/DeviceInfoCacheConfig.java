/*
 * Defines the flag that sets how long cached device info stays valid.
 */
package app.core;

public final class DeviceInfoCacheConfig {
  public static final FlagDefinition<Long> DEVICE_INFO_CACHE_EXPIRY_MS =
      FlagDefinition.define("gads:device_info_caching_expiry_ms:expiry", 5 * 60 * 1000L);
}
