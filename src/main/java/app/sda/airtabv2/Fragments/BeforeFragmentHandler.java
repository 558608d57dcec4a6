/*
 * One-method callback: implementers put in beforeLoad the work that must run before a load.
 */
package app.sda.airtabv2.Fragments;

public interface BeforeFragmentHandler {
    void beforeLoad();
}
