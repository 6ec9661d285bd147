/*
 * Adapter-backed n.b callback: each of its four methods passes its positions and count straight to
 * the matching RecyclerView.Adapter notify call for insert, remove, move or change.
 */
package android.support.v7.widget.b;

import android.support.v7.c.n;
import android.support.v7.widget.RecyclerView;

public abstract class a<T2> extends n.b<T2> {
    final RecyclerView.Adapter a;

    public a(RecyclerView.Adapter adapter) {
        this.a = adapter;
    }

    @Override
    public void a(int index, int count) {
        this.a.notifyItemRangeInserted(index, count);
    }

    @Override
    public void b(int position, int count) {
        this.a.notifyItemRangeRemoved(position, count);
    }

    @Override
    public void c(int fromPosition, int toPosition) {
        this.a.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void d(int position, int count) {
        this.a.notifyItemRangeChanged(position, count);
    }
}
