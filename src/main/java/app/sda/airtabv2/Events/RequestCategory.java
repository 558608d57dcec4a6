/*
 * Carries a category string through a getter named getUserData, and it defaults to an empty string
 * when none is given.
 */
package app.sda.airtabv2.Events;

public class RequestCategory {
    private String category = "";

    public RequestCategory(){}

    public RequestCategory(String data)
    {
        category = data;
    }

    public String getUserData()
    {
        return category;
    }
}
