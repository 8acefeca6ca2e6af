package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.Map;

/**
 * The backend replacement's endpoints for the screens that nothing in the app starts.
 */
class OtherEndpoints {

    static void register(Backend b) {
        b.load("other-data.json");
        try {
            // the pages and files the answers link to are kept in the S3 replacement
            for (String table : new String[]{"testPages", "files"}) {
                for (JsonElement e : b.table(table)) {
                    JsonObject o = e.getAsJsonObject();
                    b.s3().put(Endpoints.str(o, "key"), o.has("colour") ? S3Replacement.png(Endpoints.str(o, "colour"))
                            : Base64.getDecoder().decode(Endpoints.str(o, "base64")));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        b.route("Mandir/test", p -> testPage(b, p));
        b.route("Mandir/GetFiles", p -> files(b, p));
    }

    /** Mandir/test: the address of the page kept for the calling app, in the message. */
    static Object testPage(Backend b, Map<String, String> p) {
        JsonObject page = b.find("testPages", "appName", p.getOrDefault("appname", ""));
        if (page == null) {
            return Endpoints.answer("0", "No page for this app");
        }
        return Endpoints.answer("1", b.s3().url(Endpoints.str(page, "key")));
    }

    /** Mandir/GetFiles: every file of every menu, for a known user; the app picks its menu's. */
    static Object files(Backend b, Map<String, String> p) {
        if (b.find("users", "userId", p.getOrDefault("userId", "")) == null) {
            return Endpoints.answer("0", "No such user");
        }
        JsonArray items = new JsonArray();
        for (JsonElement e : b.table("files")) {
            JsonObject f = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            for (String field : new String[]{"menuId", "name", "type"}) {
                item.addProperty(field, Endpoints.str(f, field));
            }
            item.addProperty("url", b.s3().url(Endpoints.str(f, "key")));
            items.add(item);
        }
        JsonObject o = Endpoints.answer("1", "");
        o.add("itemList", items);
        return o;
    }
}
