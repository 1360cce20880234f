/*
 * Pairs a fixed value with an EntryInfo; the info field is public and not final, so it can be
 * replaced after construction.
 */
package app.core;

public final class ValueHolder implements ValueSource {
    public final Object value;
    public EntryInfo info;

    public ValueHolder(Object value, EntryInfo info) {
        this.value = value;
        this.info = info;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final EntryInfo getInfo() {
        return this.info;
    }
}
