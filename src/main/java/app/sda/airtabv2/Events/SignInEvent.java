package app.sda.airtabv2.Events;

/**
 * Event bus subscribers
 *
 */

public class SignInEvent {
}
