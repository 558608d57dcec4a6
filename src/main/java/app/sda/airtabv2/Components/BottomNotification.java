package app.sda.airtabv2.Components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.sda.airtabv2.Events.BottomNotificationEvent;
import app.sda.airtabv2.Events.NetworkConnected;
import app.sda.airtabv2.R;
import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * In-app banner for BottomNotificationEvent. While attached to a window it listens on the default
 * EventBus; each event shows its message in a panel sliding up from the bottom over a dimmed
 * background. The cancel button, a tap on the background or the connection coming back
 * (NetworkConnected) hides it again. Hidden, the view is
 * GONE and takes no touches.
 */
public class BottomNotification extends FrameLayout {

    @BindView(R.id.txt_bottom_notification)
    TextView bottomNotification;
    @BindView(R.id.ll_bottom_notification)
    View bottomNotificationContainer;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.ll_modal_bg)
    View modalBg;

    public BottomNotification(Context context) {
        this(context, null);
    }

    public BottomNotification(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.bottom_notification, this);
        ButterKnife.bind(this);
        setVisibility(GONE);

        OnClickListener hide = new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
            }
        };
        btnCancel.setOnClickListener(hide);
        modalBg.setOnClickListener(hide);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(BottomNotificationEvent event) {
        bottomNotification.setText(event.Message);
        setVisibility(VISIBLE);
        bottomNotificationContainer.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.bottom_up));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnected(NetworkConnected event) {
        setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }
}
