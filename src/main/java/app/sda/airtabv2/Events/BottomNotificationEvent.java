/*
 * Carries a styled message for a bottom notification. The String constructor wraps plain text, so
 * both constructors fill Message.
 */
package app.sda.airtabv2.Events;

import android.text.SpannableString;

/**
 * Message event bus subscribers
 *
 */
public class BottomNotificationEvent {

    public SpannableString Message;

    public SpannableString spannable;

    public BottomNotificationEvent(SpannableString spannable)
    {
        Message = spannable;
    }

    public BottomNotificationEvent(String message)
    {
        Message = new SpannableString(message);
    }


}
