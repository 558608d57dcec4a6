// Stand-in for Branch's link service (https://api.branch.io/, reached by the Branch Android SDK):
// the real SDK stays; only its network layer is swapped for this class through the SDK's own
// Branch.setBranchRemoteInterface. It opens sessions and creates short links, keeping each link's
// data so a link can be read back; it answers nothing outside this process.
package branch;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import io.branch.referral.network.BranchRemoteInterface;

public final class BranchLinkService extends BranchRemoteInterface {

    /** Domain of the links made here. */
    public static final String DOMAIN = "https://links.example/";

    private final Map<String, JSONObject> links = new LinkedHashMap<>();
    private final String identityId = UUID.randomUUID().toString();
    private String identity = "";

    @Override
    public synchronized BranchResponse doRestfulGet(String url) {
        return ok(new JSONObject());
    }

    @Override
    public synchronized BranchResponse doRestfulPost(String url, JSONObject payload) throws BranchRemoteException {
        try {
            String path = url.replaceFirst("^https?://[^/]+/", "");
            JSONObject out = new JSONObject();
            if (path.equals("v1/url")) {
                String link = DOMAIN + Integer.toString(links.size() + 1000, 36);
                links.put(link, payload);
                out.put("url", link);
            } else if (path.equals("v1/install") || path.equals("v1/open") || path.equals("v1/profile") || path.equals("v1/logout")) {
                if (path.equals("v1/profile")) identity = payload.optString("identity");
                if (path.equals("v1/logout")) identity = "";
                out.put("session_id", UUID.randomUUID().toString()).put("identity_id", identityId)
                        .put("device_fingerprint_id", identityId).put("link", DOMAIN + "?%24identity_id=" + identityId)
                        .put("data", new JSONObject().put("+clicked_branch_link", false).toString())
                        .put("referring_data", "{}").put("identity", identity);
            }
            return ok(out);
        } catch (JSONException e) {
            throw new BranchRemoteException(500);
        }
    }

    /** The request a link was made from (channel, feature, campaign, stage and its data), or null. */
    public synchronized JSONObject link(String url) {
        return links.get(url);
    }

    private static BranchResponse ok(JSONObject body) {
        return new BranchResponse(body.toString(), 200);
    }
}
