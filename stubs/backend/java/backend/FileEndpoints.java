package backend;

import static backend.Endpoints.answer;
import static backend.Endpoints.isAdmin;
import static backend.Endpoints.parseInt;
import static backend.Endpoints.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The backend replacement's endpoints for the temple's folders and files. Folders ("fileFolders")
 * form a tree under "0" whose top level holds one folder per module, its id the module's id;
 * files ("fileFiles") sit in a folder and name their picture or PDF, audio and video by S3 key
 * (or by full URL). The files themselves are made at register time from "fileObjects" and kept
 * in the S3 replacement.
 */
class FileEndpoints {

    static void register(Backend b) {
        b.load("file-data.json");
        for (Map.Entry<String, JsonElement> e : b.state().getAsJsonObject("fileObjects").entrySet()) {
            JsonObject o = e.getValue().getAsJsonObject();
            try {
                switch (str(o, "kind")) {
                    case "pdf":
                        b.s3().put(e.getKey(), pdf(str(o, "title"), o.get("pages").getAsInt()));
                        break;
                    case "wav":
                        b.s3().put(e.getKey(), wav(o.get("seconds").getAsInt(), o.get("hz").getAsInt()));
                        break;
                    default:
                        b.s3().put(e.getKey(), S3Replacement.png(str(o, "colour")));
                }
            } catch (Exception ex) {
                throw new IllegalStateException(e.getKey(), ex);
            }
        }
        b.route("Mandir/GetTempleFileList", p -> templeFiles(b, p));
        b.route("Mandir/folderFileListforTemple_V1", p -> {
            if (b.find("users", "userId", p.getOrDefault("userId", "")) == null) {
                return answer("0", "No such user");
            }
            // the module's own folder stands for its root
            String folder = p.getOrDefault("folderId", "0");
            return folderList(b, "0".equals(folder) ? p.getOrDefault("menuId", "") : folder);
        });
        b.route("Mandir/adminFolderFileListforTemple_V1", p -> {
            if (!isAdmin(b.find("users", "userId", p.getOrDefault("userId", "")))) {
                return answer("0", "Not an administrator");
            }
            return folderList(b, p.getOrDefault("folderId", "0"));
        });
        b.route("Mandir/InsertUpdateAdminFolder_V1", p -> saveFolder(b, p));
        b.route("Mandir/DeleteAdminFolderFile", p -> delete(b, p));
        b.route("Mandir/RearrangeTempleFolderFile", p -> rearrange(b, p));
        b.route("Mandir/InsertUpdateAdminFile_V1", p -> saveFile(b, p));
    }

    /** Mandir/GetTempleFileList: the temple's own files, for a known user. */
    static Object templeFiles(Backend b, Map<String, String> p) {
        if (b.find("users", "userId", p.getOrDefault("userId", "")) == null) {
            return answer("0", "No such user");
        }
        JsonArray rows = new JsonArray();
        for (JsonElement e : b.table("templeFiles")) {
            JsonObject f = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("name", str(f, "name"));
            row.addProperty("audioUrl", url(b, str(f, "audio")));
            row.addProperty("imgUrl", url(b, str(f, "img")));
            row.addProperty("videoUrl", url(b, str(f, "video")));
            rows.add(row);
        }
        JsonObject o = answer(rows.size() > 0 ? "1" : "0", rows.size() > 0 ? "" : "No Data Found");
        o.add("templeFilesList", rows);
        return o;
    }

    /** The folders and files directly inside a folder, in their order; "0" when it holds none. */
    static Object folderList(Backend b, String folderId) {
        JsonArray folders = new JsonArray();
        for (JsonObject f : sorted(b.table("fileFolders"), "parentId", folderId)) {
            JsonObject row = new JsonObject();
            for (String field : new String[]{"id", "name", "nameGuj"}) {
                row.addProperty(field, str(f, field));
            }
            folders.add(row);
        }
        JsonArray files = new JsonArray();
        for (JsonObject f : sorted(b.table("fileFiles"), "folderId", folderId)) {
            files.add(fileRow(b, f));
        }
        boolean any = folders.size() + files.size() > 0;
        JsonObject o = answer(any ? "1" : "0", any ? "" : "No Data Found");
        o.add("folderinnerList", folders);
        o.add("fileinnerList", files);
        return o;
    }

    /** A file as the app reads it: its picture or PDF is imageUrl, and a PDF is also pdfUrl. */
    static JsonObject fileRow(Backend b, JsonObject f) {
        JsonObject row = new JsonObject();
        for (String field : new String[]{"id", "name", "nameGuj"}) {
            row.addProperty(field, str(f, field));
        }
        String image = url(b, str(f, "image"));
        row.addProperty("imageUrl", image);
        row.addProperty("pdfUrl", image.toLowerCase().endsWith(".pdf") ? image : "");
        row.addProperty("audioUrl", url(b, str(f, "audio")));
        row.addProperty("videoUrl", url(b, str(f, "video")));
        return row;
    }

    /** Mandir/InsertUpdateAdminFolder_V1: forInsert "1" adds a folder to parentId, "0" renames folderId. */
    static Object saveFolder(Backend b, Map<String, String> p) {
        String name = p.getOrDefault("englishFolderName", "");
        String nameGuj = p.getOrDefault("gujaratiFolderName", "");
        if (name.isEmpty() && nameGuj.isEmpty()) {
            return answer("0", "Please Enter Folder name!");
        }
        JsonObject folder;
        if ("1".equals(p.get("forInsert"))) {
            String parentId = p.getOrDefault("parentId", "0");
            if (!"0".equals(parentId) && b.find("fileFolders", "id", parentId) == null) {
                return answer("0", "No such folder");
            }
            folder = new JsonObject();
            folder.addProperty("id", nextId(b.table("fileFolders")));
            folder.addProperty("parentId", parentId);
            folder.addProperty("order", nextOrder(b.table("fileFolders"), "parentId", parentId));
            b.table("fileFolders").add(folder);
        } else {
            folder = b.find("fileFolders", "id", p.getOrDefault("folderId", ""));
            if (folder == null) {
                return answer("0", "No such folder");
            }
        }
        folder.addProperty("name", name);
        folder.addProperty("nameGuj", nameGuj);
        return answer("1", "Saved");
    }

    /** Mandir/DeleteAdminFolderFile: isFolder "1" removes a folder with all it holds, "0" a file. */
    static Object delete(Backend b, Map<String, String> p) {
        if ("1".equals(p.get("isFolder"))) {
            String id = p.getOrDefault("folderId", "");
            if (b.find("fileFolders", "id", id) == null) {
                return answer("0", "No such folder");
            }
            removeFolder(b, id);
        } else {
            JsonObject file = b.find("fileFiles", "id", p.getOrDefault("fileId", ""));
            if (file == null) {
                return answer("0", "No such file");
            }
            b.table("fileFiles").remove(file);
        }
        return answer("1", "Deleted");
    }

    private static void removeFolder(Backend b, String id) {
        for (JsonObject child : sorted(b.table("fileFolders"), "parentId", id)) {
            removeFolder(b, str(child, "id"));
        }
        for (JsonObject file : sorted(b.table("fileFiles"), "folderId", id)) {
            b.table("fileFiles").remove(file);
        }
        b.table("fileFolders").remove(b.find("fileFolders", "id", id));
    }

    /** Mandir/RearrangeTempleFolderFile: the comma-joined ids in their new order. */
    static Object rearrange(Backend b, Map<String, String> p) {
        List<JsonObject> folders = records(b, "fileFolders", p.getOrDefault("folderIds", ""));
        List<JsonObject> files = records(b, "fileFiles", p.getOrDefault("fileIds", ""));
        if (folders == null || files == null || folders.size() + files.size() == 0) {
            return answer("0", "Unknown ids");
        }
        for (int i = 0; i < folders.size(); i++) {
            folders.get(i).addProperty("order", i + 1);
        }
        for (int i = 0; i < files.size(); i++) {
            files.get(i).addProperty("order", i + 1);
        }
        return answer("1", "Reordered");
    }

    /** The records of the ids in "a,b,c", or null when one is unknown. */
    private static List<JsonObject> records(Backend b, String table, String ids) {
        List<JsonObject> list = new ArrayList<>();
        for (String id : ids.split(",")) {
            if (id.isEmpty()) {
                continue;
            }
            JsonObject o = b.find(table, "id", id);
            if (o == null) {
                return null;
            }
            list.add(o);
        }
        return list;
    }

    /**
     * Mandir/InsertUpdateAdminFile_V1: forInsert "1" adds a file to parentId under moduleId, "0"
     * updates fileId. The picture or PDF, the audio and the video are set only where their insert
     * flag is "1". A new file is pushed to the users ("filePushes").
     */
    static Object saveFile(Backend b, Map<String, String> p) {
        String name = p.getOrDefault("englishFileName", "");
        String nameGuj = p.getOrDefault("gujaratiFileName", "");
        if (name.isEmpty() && nameGuj.isEmpty()) {
            return answer("0", "Please Enter File name!");
        }
        boolean insert = "1".equals(p.get("forInsert"));
        JsonObject file;
        if (insert) {
            String parentId = p.getOrDefault("parentId", "");
            if (b.find("fileFolders", "id", parentId) == null) {
                return answer("0", "No such folder");
            }
            file = new JsonObject();
            file.addProperty("id", nextId(b.table("fileFiles")));
            file.addProperty("folderId", parentId);
            file.addProperty("moduleId", p.getOrDefault("moduleId", ""));
            file.addProperty("order", nextOrder(b.table("fileFiles"), "folderId", parentId));
            for (String field : new String[]{"image", "audio", "video"}) {
                file.addProperty(field, "");
            }
        } else {
            file = b.find("fileFiles", "id", p.getOrDefault("fileId", ""));
            if (file == null) {
                return answer("0", "No such file");
            }
        }
        file.addProperty("name", name);
        file.addProperty("nameGuj", nameGuj);
        if ("1".equals(p.get("insertImg"))) {
            file.addProperty("image", p.getOrDefault("imgfilePath", ""));
        }
        if ("1".equals(p.get("insertAudio"))) {
            file.addProperty("audio", p.getOrDefault("audiofilePath", ""));
        }
        if ("1".equals(p.get("insertVideo"))) {
            file.addProperty("video", p.getOrDefault("video_url", ""));
        }
        if (insert) {
            b.table("fileFiles").add(file);
            push(b, file);
        }
        return answer("1", "Saved");
    }

    /** The data message of a new file, one for each user, as the app's push service reads it. */
    private static void push(Backend b, JsonObject file) {
        JsonObject module = b.find("fileFolders", "id", str(file, "moduleId"));
        JsonObject row = fileRow(b, file);
        for (JsonElement e : b.table("users")) {
            JsonObject data = new JsonObject();
            data.addProperty("moduleid", str(file, "moduleId"));
            data.addProperty("header", "New file in ");
            data.addProperty("ModuleNameEnglish", str(module, "name"));
            data.addProperty("ModuleNameGujarati", str(module, "nameGuj"));
            data.addProperty("fileName", str(file, "name"));
            data.addProperty("gujaratifileName", str(file, "nameGuj"));
            data.addProperty("image", str(row, "imageUrl"));
            data.addProperty("audio", str(row, "audioUrl"));
            data.addProperty("video", str(row, "videoUrl"));
            data.addProperty("studid", str(e.getAsJsonObject(), "userId"));
            b.table("filePushes").add(data);
        }
    }

    /** The records whose field equals the value, in their order. */
    private static List<JsonObject> sorted(JsonArray table, String field, String value) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : table) {
            if (value.equals(str(e.getAsJsonObject(), field))) {
                list.add(e.getAsJsonObject());
            }
        }
        list.sort(Comparator.comparingInt((JsonObject o) -> parseInt(str(o, "order"))).thenComparingInt(o -> parseInt(str(o, "id"))));
        return list;
    }

    private static String nextId(JsonArray table) {
        int max = 100;
        for (JsonElement e : table) {
            max = Math.max(max, parseInt(str(e.getAsJsonObject(), "id")));
        }
        return String.valueOf(max + 1);
    }

    private static int nextOrder(JsonArray table, String field, String value) {
        int max = 0;
        for (JsonObject o : sorted(table, field, value)) {
            max = Math.max(max, parseInt(str(o, "order")));
        }
        return max + 1;
    }

    /** A stored file's address: an S3 key becomes the S3 replacement's URL, a full URL stays. */
    static String url(Backend b, String value) {
        return value.isEmpty() || value.startsWith("http") ? value : b.s3().url(value);
    }

    /** A PDF of the given number of pages, each page showing the title and its number. */
    static byte[] pdf(String title, int pages) {
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages; i++) {
            kids.append(4 + 2 * i).append(" 0 R ");
        }
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids.toString().trim() + "] /Count " + pages + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int i = 0; i < pages; i++) {
            String text = "BT /F1 24 Tf 72 720 Td (" + title + " - page " + (i + 1) + ") Tj ET";
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 3 0 R >> >> /Contents " + (5 + 2 * i) + " 0 R >>");
            objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
        }
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(out.length());
            out.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            out.append(String.format("%010d 00000 n \n", offset));
        }
        out.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** A WAV file: a tone of the given pitch, 8 kHz 16-bit mono. */
    static byte[] wav(int seconds, int hz) {
        int rate = 8000;
        int samples = rate * seconds;
        ByteBuffer data = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        data.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            data.putShort((short) (Math.sin(2 * Math.PI * hz * i / rate) * 8000));
        }
        return data.array();
    }
}
