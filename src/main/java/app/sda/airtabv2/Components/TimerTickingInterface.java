/*
 * Callback for a timer that passes a formatted string on each tick and signals its end.
 */
package app.sda.airtabv2.Components;

public interface TimerTickingInterface {

    void onTick(String fineFormated);

    void onFinish();
}
