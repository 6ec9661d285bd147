/*
 * Runnable that calls D.a with the animation's holder and b once H is attached, n is false and the
 * holder still has an adapter position; while animator.a(null) or the helper's a() returns true,
 * it reposts itself to H and checks again.
 */
package android.support.v7.widget.a;

import android.support.v7.widget.RecyclerView;

class e implements Runnable {
    final a c;
    final a.c a;
    final int b;

    e(a helper, a.c animation, int direction) {
        this.c = helper;
        this.a = animation;
        this.b = direction;
    }

    @Override
    public void run() {
        if (this.c.H != null && this.c.H.isAttachedToWindow() && !this.a.n && this.a.h.getAdapterPosition() != -1) {
            RecyclerView.ItemAnimator animator = this.c.H.getItemAnimator();
            if ((animator == null || !animator.a(null)) && !this.c.a()) {
                this.c.D.a(this.a.h, this.b);
            } else {
                this.c.H.post(this);
            }
        }
    }
}
