package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The backend replacement's endpoints, each answering from the state and the request.
 */
class Endpoints {

    static void register(Backend b) {
        b.route("Mandir/GetMenu_V1", p -> getMenu(b, p));
        b.route("Mandir/GetS3Details", p -> s3Details(b));
        b.route("Teacher/GetSocialLinks", p -> socialLinks(b, p));
        // each area of the app keeps its endpoints (and its own data file, if any) in a class of its own
        AccountEndpoints.register(b);
        DashboardEndpoints.register(b);
        DarshanEndpoints.register(b);
        CalendarEndpoints.register(b);
        GalleryEndpoints.register(b);
        FileEndpoints.register(b);
        MessageEndpoints.register(b);
        FeedbackEndpoints.register(b);
        AppointmentEndpoints.register(b);
        DonationEndpoints.register(b);
        OtherEndpoints.register(b);
    }

    static JsonObject answer(String response, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("response", response);
        o.addProperty("message", message);
        return o;
    }

    static String str(JsonObject o, String field) {
        return o != null && o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    static boolean isAdmin(JsonObject user) {
        return "1".equals(str(user, "isAdmin"));
    }

    /**
     * Mandir/GetMenu_V1: the signed-in user's tiles (an admin's include the admin modules), the
     * app's settings, and whether the calling version must or may update. Keeps the device token.
     */
    static Object getMenu(Backend b, Map<String, String> p) {
        JsonObject user = b.find("users", "userId", p.getOrDefault("userId", ""));
        if (user != null && !p.getOrDefault("fmcId", "").isEmpty()) {
            user.addProperty("fcmId", p.get("fmcId"));
        }
        JsonArray items = new JsonArray();
        if (user != null) {
            for (JsonElement e : b.table("menu")) {
                JsonObject item = e.getAsJsonObject();
                if (!"1".equals(str(item, "adminOnly")) || isAdmin(user)) {
                    JsonObject tile = new JsonObject();
                    for (String field : new String[]{"id", "name", "engName", "type"}) {
                        tile.addProperty(field, str(item, field));
                    }
                    items.add(tile);
                }
            }
        }
        JsonObject app = b.state.getAsJsonObject("app");
        JsonObject o = answer("1", items.size() == 0 ? "No Module Assign!" : "");
        o.add("itemList", items);
        o.addProperty("privacypolicy", str(app, "privacyPolicy"));
        o.addProperty("splashUrl", b.s3.url(str(app, "splash")));
        JsonArray backs = new JsonArray();
        for (JsonElement e : app.getAsJsonArray("backgrounds")) {
            backs.add(b.s3.url(e.getAsString()));
        }
        o.add("backImgList", backs);
        int version = parseInt(p.get("appVersion"));
        o.addProperty("isUpdated", version < app.get("latestVersionCode").getAsInt() ? str(app, "updateMode") : "0");
        o.addProperty("appUrl", str(app, "appUrl"));
        return o;
    }

    /** Teacher/GetSocialLinks: the temple's links for the app of the given type. */
    static Object socialLinks(Backend b, Map<String, String> p) {
        JsonObject links = b.state.getAsJsonObject("social").getAsJsonObject(p.getOrDefault("type", ""));
        if (links == null) {
            return answer("0", "No links for this app");
        }
        JsonObject o = answer("1", "");
        for (String field : links.keySet()) {
            o.add(field, links.get(field));
        }
        return o;
    }

    /**
     * Mandir/GetS3Details: where and with which keys the app uploads: the S3 replacement, by
     * endpoint, at the app's upload location; refused while no location is set.
     */
    static Object s3Details(Backend b) {
        String location = str(b.state.getAsJsonObject("app"), "uploadLocation");
        if (location.isEmpty()) {
            return answer("0", "No upload location is set");
        }
        JsonObject o = answer("1", "");
        o.addProperty("id", S3Replacement.ACCESS_KEY);
        o.addProperty("secretKey", S3Replacement.SECRET_KEY);
        o.addProperty("bucket", S3Replacement.BUCKET);
        o.addProperty("S3_Access_Key_DigitalOcean", S3Replacement.ACCESS_KEY);
        o.addProperty("S3_Secret_Key_DigitalOcean", S3Replacement.SECRET_KEY);
        o.addProperty("uploadLocation", location);
        o.addProperty("EndPointURL_DigitalOcean", b.s3.endpoint());
        o.addProperty("bucket_DigitalOcean", S3Replacement.BUCKET);
        return o;
    }

    static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }
}
