package app.core;

/**
 * A video stream cache that caches nothing.
 */
public final class NoopVideoStreamCache extends PrecacheReporter {
  public NoopVideoStreamCache(GmsgHandler gmsgHandler) {
    super(gmsgHandler);
  }

  /**
   * Logs and reports that nothing is cached, and returns false.
   *
   * @return false
   */
  @Override
  public final boolean containsKey(String str) {
    String cacheKey = CacheKeys.forUrl(str);
    // Registers with the handler only when it is still present and the URL maps to a key; the
    // lookup always reports a miss.
    GmsgHandler handler = handlerRef.get();
    if (handler != null) {
      if (cacheKey != null) {
        handler.registerCache(cacheKey, this);
      }
    }
    AdLog.warn("VideoStreamNoopCache is doing nothing.");
    reportEvent(str, cacheKey, "noop", "Noop cache is a noop.");
    return false;
  }

  @Override
  public final void evictAll() {}
}
