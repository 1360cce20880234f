/*
 * List view that answers each itemAt lookup by delegating to the static IndexedSourceList.getItem
 * with its stored source.
 */
package app.core;

public final class IndexedAccessor extends BaseIndexedList {
  public final IndexedSourceList source;

  @Override
  public final Object itemAt(int index) {
    return IndexedSourceList.getItem(this.source, index);
  }

  public IndexedAccessor(IndexedSourceList source) {
    super(source);
    this.source = source;
  }
}
