/*
 * Base for mappers that turn one JSON object into stored data, optionally reporting through a
 * SyncHandler.
 */
package app.sda.airtabv2.Mapper;

import org.json.JSONObject;

public abstract class BaseMapper {

    protected SyncHandler syncHandler;

    public abstract void map(JSONObject data);

    public void setHandler(SyncHandler handler) {
        this.syncHandler = handler;
    }
}
