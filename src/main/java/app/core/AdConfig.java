/*
 * Holds an immutable snapshot of settings taken from an AdConfigBuilder: four string lists, a set
 * of integer codes, an override map and four scalar values. The constructor takes each builder
 * field by reference. equals and hashCode cover the same ten fields, so configs built from equal
 * builders compare and hash alike.
 */
package app.core;

import androidx.annotation.Nullable;

public class AdConfig {

  public final FrozenList<String> includeList;
  public final FrozenList<String> excludeList;
  public final FrozenList<String> hosts;
  public final FrozenList<String> patterns;

  public final FrozenSet<Integer> codes;
  public final FrozenMap<OverrideKey, OverrideValue> mapping;

  public final boolean enabled;
  public final int limit;
  public final int timeout;
  public final int mode;

  static {
    // Reads these constants so their classes are initialised together with this one
    FrozenListIterator emptyIterator = FrozenList.EMPTY_ITERATOR;
    ArrayFrozenList emptyList = ArrayFrozenList.EMPTY;
    int sizeLimit = FrozenSet.SIZE_LIMIT;
    ArrayFrozenSet<Object> emptySet = ArrayFrozenSet.EMPTY;
  }

  /**
   * Fields are assigned only here, so a config reflects the builder's state at construction time.
   * A builder whose collection fields are null yields a config whose equals and hashCode throw.
   */
  public AdConfig(AdConfigBuilder builder) {
    limit = builder.limit;
    timeout = builder.timeout;
    enabled = builder.enabled;

    includeList = builder.includeList;
    excludeList = builder.excludeList;
    hosts = builder.hosts;
    patterns = builder.patterns;

    mode = builder.mode;
    mapping = builder.mapping;
    codes = builder.codes;
  }

  @Override
  public boolean equals(@Nullable Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    AdConfig config = (AdConfig) o;
    return enabled == config.enabled
        && limit == config.limit
        && timeout == config.timeout
        && includeList.equals(config.includeList)
        && excludeList.equals(config.excludeList)
        && hosts.equals(config.hosts)
        && patterns.equals(config.patterns)
        && mode == config.mode
        && mapping.equals(config.mapping)
        && codes.equals(config.codes);
  }

  @Override
  public int hashCode() {
    // Starts from a fixed seed offset by the enabled flag, then folds in each field with the usual
    // 31 multiplier; int overflow wraps silently.
    int result = (enabled ? 1 : 0) - 1048002209;
    result = 31 * result + limit;
    result = 31 * result + timeout;
    result = 31 * result + includeList.hashCode();
    result = 31 * result + excludeList.hashCode();
    // 961 is 31 squared and 923521 is 31 to the fourth, so these steps advance the running value
    // as if extra terms had been folded in. The two Integer.MAX_VALUE terms are constants and make
    // the hash depend on no further field.
    result = 961 * result + Integer.MAX_VALUE;
    result = 31 * result + Integer.MAX_VALUE;
    result = 31 * result + hosts.hashCode();
    result = 31 * result + patterns.hashCode();
    result = 31 * result + mode;
    result = 923521 * result + mapping.hashCode();
    result = 31 * result + codes.hashCode();
    return result;
  }
}
