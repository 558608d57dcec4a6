/*
 * Records an error by filling a new ErrorModel with the type, exception text and description and
 * saving it at once.
 */
package app.sda.airtabv2.Utils;

import app.sda.airtabv2.Model.ErrorModel;

public class AirtabLog {
    public static void e(String errorType, String exception, String description){
        ErrorModel errorModel = new ErrorModel ();
        errorModel.LogError(errorType,exception,description);
        errorModel.save();
    }
}
