/*
 * Callback that receives a clicked adapter item as a plain Object.
 */
package app.sda.airtabv2.Adapters;

public interface OnAdapterItemClickListener {
    void onClick(Object object);
}
