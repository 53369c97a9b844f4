/*
 * Floating icon button that follows the finger while dragged and, on release after a real drag,
 * snaps horizontally to whichever parent edge is nearer; a release within the touch slop counts as
 * a tap and goes to the MagnetViewListener.
 */
package com.renritia.common.floating;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renritia.common.commonlib.R;

/**
 * 可拖动的悬浮按钮，松手后停靠到较近的一侧
 */
public class FloatingMagnetView extends FrameLayout {
    private MagnetViewListener mMagnetViewListener;
    /**
     * Finger position in screen coordinates and view position at ACTION_DOWN; moves are applied
     * relative to these.
     */
    private float mDownRawX;
    private float mDownRawY;
    private float mDownX;
    private float mDownY;

    public FloatingMagnetView(Context context) {
        super(context);
        ImageView icon = new ImageView(context);
        icon.setImageResource(R.drawable.open);
        addView(icon);
    }

    public void setMagnetViewListener(MagnetViewListener magnetViewListener) {
        mMagnetViewListener = magnetViewListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                mDownX = getX();
                mDownY = getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw coordinates stay fixed on screen while the view moves, so the offset from
                // the down point gives a steady drag.
                setX(mDownX + event.getRawX() - mDownRawX);
                setY(mDownY + event.getRawY() - mDownRawY);
                break;
            case MotionEvent.ACTION_UP:
                int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // Example: with a 24 px slop, ending 10 px from the start on both axes is a tap,
                // while 30 px on either axis is a drag.
                if (Math.abs(event.getRawX() - mDownRawX) < touchSlop && Math.abs(event.getRawY() - mDownRawY) < touchSlop) {
                    if (mMagnetViewListener != null) {
                        mMagnetViewListener.onClick(this);
                    }
                } else {
                    moveToEdge();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void moveToEdge() {
        View parent = (View) getParent();
        if (parent == null) {
            return;
        }
        // Example: parent width 1080 and view width 120; at x 400 the centre 460 is left of 540,
        // so x becomes 0, while at x 600 it becomes 960.
        boolean nearLeft = getX() + getWidth() / 2f < parent.getWidth() / 2f;
        setX(nearLeft ? 0 : parent.getWidth() - getWidth());
    }
}
