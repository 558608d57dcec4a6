/*
 * Sugar ORM record for a logged error. LogError fills the type, log text, description and current
 * timestamp, and marks the entry unsynced until setSynced changes it.
 */
package app.sda.airtabv2.Model;

import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

import java.util.Date;

public class ErrorModel extends SugarRecord {


    /**
     * The Ignore annotation keeps these type constants out of the table Sugar ORM builds for this
     * record.
     */
    @Ignore
    public static final String ENDPOINT_GET="endpoint_get";
    @Ignore
    public static final String ENDPOINT_POST="endpoint_post";
    @Ignore
    public static final String EXCEPTION="exceptio";
    @Ignore
    public static final String OTHER="other";

    Date errorDate;
    String errorType;
    String errorLog;
    String errorDescription;

    private boolean synced;

    public void LogError(String type, String log, String desc) {
        errorType = type;
        errorLog = log;
        errorDescription = desc;
        errorDate = new Date();
        synced = false;
    }

    public void setSynced(boolean b) {
        synced = b;
    }

    public boolean isSynced() {
        return synced;
    }
}
