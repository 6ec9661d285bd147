/*
 * Animation subclass of a.c that, when it ends and its n flag is false, sends holder b to D.e or
 * keeps its view in s and schedules a(this, state), depending on the stored state.
 */
package android.support.v7.widget.a;

import android.support.v4.animation.ValueAnimatorCompat;
import android.support.v7.widget.RecyclerView;

class d extends a.c {
    final a c;
    final int a;
    final RecyclerView.ViewHolder b;

    d(a helper, RecyclerView.ViewHolder viewHolder, int animationType, int actionState, float fromX, float toX, float fromY, float toY, int actionState2, RecyclerView.ViewHolder viewHolder2) {
        // helper.super passes helper as the enclosing instance, which a.c needs as an inner class
        // of a.
        helper.super(viewHolder, animationType, actionState, fromX, toX, fromY, toY);
        this.c = helper;
        this.a = actionState2;
        this.b = viewHolder2;
    }

    @Override
    public void onAnimationEnd(ValueAnimatorCompat animation) {
        super.onAnimationEnd(animation);
        if (!this.n) {
            // A state of 0 or less goes to D.e with H; a positive state marks k and schedules a
            // follow-up.
            if (this.a <= 0) {
                this.c.D.e(this.c.H, this.b);
            } else {
                this.c.s.add(this.b.itemView);
                this.k = true;
                if (this.a > 0) {
                    this.c.a(this, this.a);
                }
            }
            // c(view) runs only while K still refers to this holder's view.
            if (this.c.K == this.b.itemView) {
                this.c.c(this.b.itemView);
            }
        }
    }
}
