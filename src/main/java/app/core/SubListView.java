/*
 * A sublist view whose element lookups go straight to the backing list view; the base class is
 * given the backing list's current size and i.
 */
package app.core;

public final class SubListView<E> extends SubListBase<E> {
    public final ListView<E> list;

    public SubListView(ListView<E> listView, int i) {
        super(listView.size(), i);
        this.list = listView;
    }

    @Override
    public final E get(int i) {
        return list.get(i);
    }
}
