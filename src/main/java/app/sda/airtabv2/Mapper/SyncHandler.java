/*
 * Callback that a mapper invokes after saving, with a row id or with 0.
 */
package app.sda.airtabv2.Mapper;

public interface SyncHandler {
    void onSync(long id);
}
