/*
 * Three renderer kinds, each printing as its lowercase string value rather than the constant name.
 */
package app.core;

public enum RendererType {
  NATIVE("native"),
  JAVASCRIPT("javascript"),
  NONE("none");

  public final String value;
  RendererType(String value){
    this.value = value;
  }

  @Override
  public final String toString() {
    return value;
  }
}
