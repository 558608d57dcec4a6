/*
 * Central URL constants for the app's server API, image CDN, redeem websocket and several external
 * services. Fields are public static and not final, so any code can reassign them at runtime.
 */
package app.sda.airtabv2.Network;

public class Endpoints {

    public static String BASE_URL = "https://app-server.example/api/app/v1.1";

    /**
     * The trailing slash matters because callers such as EventRedeemFragment append an image id
     * directly to this string.
     */
    public static String CDN = "https://res.cloudinary.com/example-cloud/";

    public static String REDEEM_SOCKET = "wss://app-server.example/websocket";

    public static String PHONE_VERIFICATION = "https://api.authy.com/protected/json/phones/verification";

    public static String SNS = "https://sns.us-east-1.amazonaws.com";

    public static String user_profile = "https://randomuser.me/api/";

    public static String news = "https://newsapi.org/v1/articles?sortBy=latest&source=techcrunch&apiKey=YOUR_NEWSAPI_KEY";

    public static String test_post = "https://jsonplaceholder.typicode.com/posts";
}
