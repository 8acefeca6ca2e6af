package backend;

import static backend.Endpoints.answer;
import static backend.Endpoints.isAdmin;
import static backend.Endpoints.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The backend replacement's endpoints for the daily darshan photos: each day's photos per temple
 * (of the "temples" that AccountEndpoints loads; seeded relative to today, their pictures put in
 * the S3 replacement), an admin's upload record and delete.
 */
class DarshanEndpoints {

    /** The lists take the day and month as two digits; the upload record takes the day as sent. */
    private static final DateTimeFormatter LIST_DATE = DateTimeFormatter.ofPattern("dd/MM/uuuu").withResolverStyle(ResolverStyle.STRICT);
    private static final DateTimeFormatter SET_DATE = DateTimeFormatter.ofPattern("d/MM/uuuu").withResolverStyle(ResolverStyle.STRICT);
    private static final DateTimeFormatter CAPTION_DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final DateTimeFormatter CAPTION_TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);

    static void register(Backend b) {
        b.load("darshan-data.json");
        int id = 0;
        for (JsonElement e : b.table("darshanImages")) {
            JsonObject img = e.getAsJsonObject();
            LocalDate date = LocalDate.now().minusDays(img.remove("daysAgo").getAsInt());
            String key = "darshan/" + date + "/" + str(img, "templeId") + "_" + (++id) + ".png";
            try {
                b.s3.put(key, S3Replacement.png(img.remove("colour").getAsString()));
            } catch (Exception ex) {
                throw new IllegalStateException(key, ex);
            }
            img.addProperty("imgId", String.valueOf(id));
            img.addProperty("key", key);
            img.addProperty("date", date.toString());
        }
        b.state.addProperty("darshanNextId", id + 1);
        b.route("Mandir/GetDailyDarshanImageList", p -> dayList(b, p, false));
        b.route("Mandir/GetDailyDarshanImageListForDelete", p -> dayList(b, p, true));
        b.route("Mandir/SetDailyDarshanImg", p -> setImages(b, p));
        b.route("Mandir/UpdateDailyDarshanImageListForDelete", p -> deleteImages(b, p));
    }

    /**
     * Mandir/GetDailyDarshanImageList (and ...ForDelete, for an admin): the day's photos, one group
     * per temple that has any. A day with none: no list (for delete: response "0").
     */
    static Object dayList(Backend b, Map<String, String> p, boolean forDelete) {
        if (forDelete && !isAdmin(b.find("users", "userId", p.getOrDefault("userId", "")))) {
            return answer("0", "Not allowed");
        }
        LocalDate date = parse(LIST_DATE, p);
        if (date == null) {
            return answer("0", "Invalid date");
        }
        JsonArray groups = new JsonArray();
        for (JsonElement t : b.table("temples")) {
            JsonObject temple = t.getAsJsonObject();
            JsonArray photos = new JsonArray();
            for (JsonElement e : b.table("darshanImages")) {
                JsonObject img = e.getAsJsonObject();
                if (str(img, "templeId").equals(str(temple, "rowId")) && str(img, "date").equals(date.toString())) {
                    JsonObject photo = new JsonObject();
                    photo.addProperty("imgId", str(img, "imgId"));
                    photo.addProperty("imgName", str(img, "imgName"));
                    photo.addProperty("url", b.s3.url(str(img, "key")));
                    photo.addProperty("date", date.format(CAPTION_DATE));
                    photo.addProperty("time", str(img, "time"));
                    photos.add(photo);
                }
            }
            if (photos.size() > 0) {
                JsonObject group = new JsonObject();
                group.addProperty("id", str(temple, "rowId"));
                group.addProperty("name", str(temple, "templeName"));
                group.add("darshanImage", photos);
                groups.add(group);
            }
        }
        if (groups.size() == 0) {
            return answer(forDelete ? "0" : "1", "No Data");
        }
        JsonObject o = answer("1", "");
        o.add("darshanImageList", groups);
        return o;
    }

    /** Mandir/SetDailyDarshanImg: an admin records the uploaded files ("@@"-joined keys) for a temple and day. */
    static Object setImages(Backend b, Map<String, String> p) {
        if (!isAdmin(b.find("users", "userId", p.getOrDefault("userId", "")))) {
            return answer("0", "Not allowed");
        }
        String templeId = p.getOrDefault("templeId", "");
        LocalDate date = parse(SET_DATE, p);
        List<String> keys = Arrays.asList(p.getOrDefault("imgNameString", "").split("@@"));
        if (b.find("temples", "rowId", templeId) == null || date == null || keys.contains("")) {
            return answer("0", "Invalid upload");
        }
        String time = LocalTime.now().format(CAPTION_TIME);
        for (String key : keys) {
            int id = b.state.get("darshanNextId").getAsInt();
            b.state.addProperty("darshanNextId", id + 1);
            JsonObject img = new JsonObject();
            img.addProperty("templeId", templeId);
            img.addProperty("imgName", key);
            img.addProperty("time", time);
            img.addProperty("imgId", String.valueOf(id));
            img.addProperty("key", key);
            img.addProperty("date", date.toString());
            b.table("darshanImages").add(img);
        }
        return answer("1", "Data Uploaded Successfully");
    }

    /** Mandir/UpdateDailyDarshanImageListForDelete: an admin deletes the photos of the comma-joined ids. */
    static Object deleteImages(Backend b, Map<String, String> p) {
        if (!isAdmin(b.find("users", "userId", p.getOrDefault("userid", "")))) {
            return answer("0", "Not allowed");
        }
        List<String> ids = Arrays.asList(p.getOrDefault("imageId", "").split(","));
        int deleted = 0;
        for (Iterator<JsonElement> it = b.table("darshanImages").iterator(); it.hasNext(); ) {
            if (ids.contains(str(it.next().getAsJsonObject(), "imgId"))) {
                it.remove();
                deleted++;
            }
        }
        return deleted == 0 ? answer("0", "No such image") : answer("1", deleted + " deleted");
    }

    private static LocalDate parse(DateTimeFormatter format, Map<String, String> p) {
        try {
            return LocalDate.parse(p.get("day") + "/" + p.get("month") + "/" + p.get("year"), format);
        } catch (Exception e) {
            return null;
        }
    }
}
