/*
 * An immutable value that pairs an ApiKey with a Feature. It can serve as a map or set key because
 * equals and hashCode both cover exactly these two fields.
 */
package app.core;

import androidx.annotation.Nullable;

import com.google.android.gms.common.Feature;

import java.util.Arrays;

public final class FeatureKey {
  public final ApiKey<?> key;
  public final Feature feature;
  
  public FeatureKey(ApiKey<?> key, Feature feature){
    this.key = key;
    this.feature = feature;
  }

  @Override
  public final boolean equals (@Nullable Object o){
    if (o != null && o instanceof FeatureKey){
      FeatureKey otherKey = (FeatureKey) o;
      // Fields are compared through ObjectHelper.equal, so two separate instances with matching
      // key and feature count as equal.
      if (ObjectHelper.equal(this.key, otherKey.key) && ObjectHelper.equal(this.feature, otherKey.feature)) {
        return true;
      }
    }

    return false;
  }

  @Override
  public final int hashCode() {
    // Hashes the same two fields that equals compares, so equal keys always produce equal hash
    // codes.
    return Arrays.hashCode(new Object[]{this.key, this.feature});
  }

  @Override
  public final String toString(){
    // Renders both fields by name through ObjectHelper's helper.
    ObjectHelper.ToStringHelper toStringHelper = new ObjectHelper.ToStringHelper(this);
    toStringHelper.add("key", key);
    toStringHelper.add("feature", feature);
    return toStringHelper.toString();
  }
}
