package app.sda.airtabv2.Components;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * ScrollView whose single child is a container holding a top view (index 0) and a bottom view
 * (index 1). Pulling down while already at the top stretches the top view by the pulled distance
 * divided by the factor; on release it springs back. The change listener gets 1 at rest, falling
 * towards 0 as the top view is stretched.
 */
public class StrechTopView extends ScrollView {

    public interface onOverScrollChanged {
        void onChanged(float factor);
    }

    private float factor = 1f;
    private onOverScrollChanged changeListener;
    private boolean pulling;
    private float startY;
    private int topHeight;
    private int topLayoutHeight;
    private float stretched;
    private ValueAnimator springBack;

    public StrechTopView(Context context) {
        super(context);
    }

    public StrechTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFactor(float factor) {
        this.factor = factor;
    }

    public void setChangeListener(onOverScrollChanged changeListener) {
        this.changeListener = changeListener;
    }

    private View getTopView() {
        return ((ViewGroup) getChildAt(0)).getChildAt(0);
    }

    public View getBottomView() {
        return ((ViewGroup) getChildAt(0)).getChildAt(1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!pulling && getScrollY() == 0) {
                    pulling = true;
                    if (stretched == 0) {
                        topHeight = getTopView().getHeight();
                        topLayoutHeight = getTopView().getLayoutParams().height;
                    } else {
                        // Caught while springing back: continue from the current stretch.
                        springBack.cancel();
                    }
                    startY = ev.getY() - stretched * factor;
                }
                if (pulling) {
                    float pulled = (ev.getY() - startY) / factor;
                    if (pulled > 0) {
                        stretch(pulled);
                        return true;
                    }
                    if (pulled < 0) {
                        // Pushed back above where the pull started: scroll normally again.
                        if (stretched > 0) {
                            stretch(0);
                        }
                        pulling = false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                if (stretched > 0) {
                    release();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void stretch(float extra) {
        stretched = extra;
        View top = getTopView();
        ViewGroup.LayoutParams lp = top.getLayoutParams();
        lp.height = extra > 0 ? topHeight + (int) extra : topLayoutHeight;
        top.setLayoutParams(lp);
        if (changeListener != null) {
            changeListener.onChanged(Math.max(0f, 1f - extra / topHeight));
        }
    }

    private void release() {
        springBack = ValueAnimator.ofFloat(stretched, 0f);
        springBack.setDuration(250);
        springBack.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                stretch((float) animation.getAnimatedValue());
            }
        });
        springBack.start();
    }
}
