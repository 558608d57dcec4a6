/*
 * Holds one option name, which options and set_option both overwrite and get_option returns, plus
 * a callback listener that setListener stores.
 */
package app.sda.airtabv2.Model;

import app.sda.airtabv2.Components.AlertOptionsCallback;

public class AlertOptionsModel {
    private String option_Name;
    private AlertOptionsCallback listener;

    public void setListener(AlertOptionsCallback listener) {
        this.listener = listener;
    }

    public void options(String string) {
        this.option_Name = string;
    }

    public void set_option(String string) {
        this.option_Name = string;
    }

    public String get_option() {
        return option_Name;
    }

}
