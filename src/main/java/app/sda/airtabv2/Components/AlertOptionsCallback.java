/*
 * Receives the text of the option the user picks in AlertDialog.createDialog.
 */
package app.sda.airtabv2.Components;

public interface AlertOptionsCallback {
    void onOptionSelected(String option);
}
