package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The backend replacement's endpoints for the photo albums. An album keeps its photos' S3 keys;
 * the seeded ones are put in the S3 replacement as plain pictures.
 */
class GalleryEndpoints {

    static void register(Backend b) {
        b.load("gallery-data.json");
        for (JsonElement e : b.table("albums")) {
            JsonObject album = e.getAsJsonObject();
            JsonArray keys = new JsonArray();
            for (Map.Entry<String, JsonElement> photo : album.getAsJsonObject("photos").entrySet()) {
                try {
                    b.s3().put(photo.getKey(), S3Replacement.png(photo.getValue().getAsString()));
                } catch (Exception ex) {
                    throw new IllegalStateException(photo.getKey(), ex);
                }
                keys.add(photo.getKey());
            }
            album.add("photos", keys);
        }
        b.route("Mandir/AlbumDetails", p -> albumDetails(b));
        b.route("Dashboard/UploadPhotos_V1", p -> uploadPhotos(b, p));
        b.route("PhotoAlbum/DeleteAlbum", p -> deleteAlbum(b, p));
    }

    /** Mandir/AlbumDetails: one row per photo, the newest album first. */
    static Object albumDetails(Backend b) {
        JsonArray rows = new JsonArray();
        JsonArray albums = b.table("albums");
        for (int i = albums.size() - 1; i >= 0; i--) {
            JsonObject album = albums.get(i).getAsJsonObject();
            for (JsonElement key : album.getAsJsonArray("photos")) {
                JsonObject row = new JsonObject();
                row.addProperty("albumid", Endpoints.str(album, "albumId"));
                row.addProperty("albumname", Endpoints.str(album, "albumName"));
                row.addProperty("webviewphoto", key.getAsString().substring(key.getAsString().lastIndexOf('/') + 1));
                row.addProperty("schoolid", Endpoints.str(album, "schoolClassId").split("\\$\\$")[0]);
                row.addProperty("mainpath", b.s3().url(key.getAsString()));
                row.addProperty("datetimestr", Endpoints.str(album, "date"));
                row.addProperty("classsecid", Endpoints.str(album, "schoolClassId"));
                rows.add(row);
            }
        }
        JsonObject o = Endpoints.answer("1", "");
        o.add("albumDetail", rows);
        return o;
    }

    /**
     * Dashboard/UploadPhotos_V1: an administrator's new album of photos already in S3, for the
     * classes in schoolclassid ("school$$class,class@@school$$class").
     */
    static Object uploadPhotos(Backend b, Map<String, String> p) {
        if (!Endpoints.isAdmin(b.find("users", "userId", p.getOrDefault("userid", "")))) {
            return Endpoints.answer("0", "Only an administrator can upload albums.");
        }
        String name = p.getOrDefault("albumName", "").trim();
        String classes = p.getOrDefault("schoolclassid", "");
        String photos = p.getOrDefault("albumPhotos", "");
        if (name.isEmpty() || !classes.contains("$$") || photos.isEmpty()) {
            return Endpoints.answer("0", "Album name, classes and photos are required.");
        }
        JsonArray keys = new JsonArray();
        for (String key : photos.split(",")) {
            try {
                if (b.s3().get(key) == null) {
                    return Endpoints.answer("0", "Photo not uploaded: " + key);
                }
            } catch (Exception ex) {
                return Endpoints.answer("0", ex.getMessage());
            }
            keys.add(key);
        }
        int id = 0;
        for (JsonElement e : b.table("albums")) {
            id = Math.max(id, Endpoints.parseInt(Endpoints.str(e.getAsJsonObject(), "albumId")));
        }
        JsonObject album = new JsonObject();
        album.addProperty("albumId", String.valueOf(id + 1));
        album.addProperty("albumName", name);
        album.addProperty("date", p.getOrDefault("albumDate", ""));
        album.addProperty("schoolClassId", classes);
        album.addProperty("userId", p.get("userid"));
        album.add("photos", keys);
        b.table("albums").add(album);
        return Endpoints.answer("1", "Album Uploaded Successfully!");
    }

    /** PhotoAlbum/DeleteAlbum: an administrator removes an album. */
    static Object deleteAlbum(Backend b, Map<String, String> p) {
        if (!Endpoints.isAdmin(b.find("users", "userId", p.getOrDefault("userid", "")))) {
            return Endpoints.answer("0", "Only an administrator can delete albums.");
        }
        JsonObject album = b.find("albums", "albumId", p.getOrDefault("Album_Id", ""));
        if (album == null) {
            return Endpoints.answer("0", "No such album.");
        }
        b.table("albums").remove(album);
        return Endpoints.answer("1", "Album Deleted Successfully!");
    }
}
