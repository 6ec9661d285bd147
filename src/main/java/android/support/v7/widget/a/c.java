/*
 * Touch listener that passes each event to the helper's M and J, then acts by masked action.
 * Method a records the first pointer as C with its start point u and v, may pick a target through
 * b(event) and hand it to a(holder, state), and claims the gesture only while t is set. Method b
 * then handles move, up, cancel and pointer-up for pointer C alone.
 */
package android.support.v7.widget.a;

import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

class c implements RecyclerView.OnItemTouchListener {
    final a a;

    c(a helper) {
        this.a = helper;
    }

    @Override
    public boolean a(RecyclerView recyclerView, MotionEvent event) {
        this.a.M.onTouchEvent(event);
        int actionMasked = MotionEventCompat.getActionMasked(event);
        switch (actionMasked) {
            // Action 0 is ACTION_DOWN: the first pointer's id becomes C, the one followed until
            // up, cancel or its own pointer-up.
            case 0:
                this.a.C = event.getPointerId(0);
                this.a.u = event.getX();
                this.a.v = event.getY();
                this.a.c();
                if (this.a.t == null) {
                    a.c legged = this.a.b(event);
                    if (legged != null) {
                        a itemTouchHelper = this.a;
                        // The start point is shifted by the found object's l and m, so with u =
                        // 100 and l = 30 the stored start becomes 70.
                        itemTouchHelper.u -= legged.l;
                        itemTouchHelper = this.a;
                        itemTouchHelper.v -= legged.m;
                        this.a.a(legged.h, true);
                        if (this.a.s.remove(legged.h.itemView)) {
                            this.a.D.e(this.a.H, legged.h);
                        }
                        this.a.a(legged.h, legged.i);
                        this.a.a(event, this.a.F, 0);
                    }
                }
                break;
            // Actions 1 (up) and 3 (cancel) end tracking; -1 means no pointer, which the default
            // branch and method b both check.
            case 1:
            case 3:
                this.a.C = -1;
                this.a.a((RecyclerView.ViewHolder) null, 0);
                break;
            default:
                // Other actions go on only while the tracked pointer is in this event, since
                // findPointerIndex returns -1 for an id it does not hold.
                if (this.a.C != -1) {
                    int findPointerIndex = event.findPointerIndex(this.a.C);
                    if (findPointerIndex >= 0) {
                        this.a.a(actionMasked, event, findPointerIndex);
                        break;
                    }
                }
                break;
        }
        if (this.a.J != null) {
            this.a.J.addMovement(event);
        }
        // Returning true intercepts the gesture, so later events arrive in method b; this happens
        // only once t is set.
        if (this.a.t != null) {
            return true;
        }
        return false;
    }

    @Override
    public void b(RecyclerView recyclerView, MotionEvent event) {
        this.a.M.onTouchEvent(event);
        if (this.a.J != null) {
            this.a.J.addMovement(event);
        }
        // With no tracked pointer nothing more runs, though M and J have already seen the event.
        if (this.a.C != -1) {
            int actionMasked = MotionEventCompat.getActionMasked(event);
            int findPointerIndex = event.findPointerIndex(this.a.C);
            if (findPointerIndex >= 0) {
                this.a.a(actionMasked, event, findPointerIndex);
            }
            RecyclerView.ViewHolder selected = this.a.t;
            if (selected != null) {
                switch (actionMasked) {
                    // Up (1) and cancel (3) leave the switch and reach the reset below; cancel
                    // clears J first.
                    case 1:
                        break;
                    case 2:
                        if (findPointerIndex >= 0) {
                            this.a.a(event, this.a.F, findPointerIndex);
                            this.a.a(selected);
                            this.a.H.removeCallbacks(this.a.I);
                            this.a.I.run();
                            this.a.H.invalidate();
                            return;
                        }
                        return;
                    case 3:
                        if (this.a.J != null) {
                            this.a.J.clear();
                        }
                        break;
                    // Action 6 (pointer-up): if the lifted finger is the tracked one, tracking
                    // moves to the other of the first two pointers, e.g. lifting index 0 switches
                    // to index 1.
                    case 6:
                        int actionIndex = MotionEventCompat.getActionIndex(event);
                        if (event.getPointerId(actionIndex) == this.a.C) {
                            int newPointerIndex = actionIndex == 0 ? 1 : 0;
                            this.a.C = event.getPointerId(newPointerIndex);
                            this.a.a(event, this.a.F, actionIndex);
                            return;
                        }
                        return;
                    default:
                        return;
                }
                this.a.a((RecyclerView.ViewHolder) null, 0);
                this.a.C = -1;
            }
        }
    }

    @Override
    public void a(boolean disallowIntercept) {
        if (disallowIntercept) {
            this.a.a((RecyclerView.ViewHolder) null, 0);
        }
    }
}
