package android.support.v7.widget.a;

import android.support.v4.view.ViewCompat;

/**
 * Keeps re-posting itself every animation frame until t is cleared or b() returns false.
 */
class b implements Runnable {
    final a a;

    b(a helper) {
        this.a = helper;
    }

    @Override
    public void run() {
        if (this.a.t != null && this.a.b()) {
            if (this.a.t != null) {
                this.a.a(this.a.t);
            }
            this.a.H.removeCallbacks(this.a.I);
            ViewCompat.postOnAnimation(this.a.H, this);
        }
    }
}
