package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The backend replacement's endpoints for messages and the class and student lists.
 */
class MessageEndpoints {

    static void register(Backend b) {
        b.load("message-data.json");
        // the seeded messages' attachments: a colour makes a picture, anything else is base64
        for (Map.Entry<String, JsonElement> file : b.state().getAsJsonObject("messageFiles").entrySet()) {
            String value = file.getValue().getAsString();
            try {
                b.s3().put(file.getKey(), value.startsWith("#") ? S3Replacement.png(value) : Base64.getDecoder().decode(value));
            } catch (Exception e) {
                throw new IllegalStateException(file.getKey(), e);
            }
        }
        b.route("Mandir/GetMessageList_V1", p -> messageList(b, p));
        b.route("Mandir/DeleteMessageTemple", p -> deleteMessages(b, p));
        b.route("Dashboard/GetSchoolClassList", p -> classList(b));
        b.route("Student/GetClassWiseStudentListWithRollno", p -> studentList(b, p));
        b.route("Mandir/GetSendMessage_temple", p -> sendMessage(b, p));
    }

    /** Mandir/GetMessageList_V1: the messages sent to the user (an admin sees all), newest first. */
    static Object messageList(Backend b, Map<String, String> p) {
        JsonObject user = b.find("users", "userId", p.getOrDefault("userId", ""));
        if (user == null) {
            return Endpoints.answer("0", "Unknown user");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : b.table("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (Endpoints.isAdmin(user) || m.getAsJsonArray("recipients").contains(user.get("userId"))) {
                found.add(m);
            }
        }
        found.sort((x, y) -> Endpoints.parseInt(Endpoints.str(y, "messageId")) - Endpoints.parseInt(Endpoints.str(x, "messageId")));
        JsonArray list = new JsonArray();
        for (JsonObject m : found) {
            JsonObject row = new JsonObject();
            for (String field : new String[]{"messageId", "message", "msgDate", "videoUrl"}) {
                row.addProperty(field, Endpoints.str(m, field));
            }
            for (String field : new String[]{"pdfUrl", "imgUrl", "audioUrl"}) {
                String link = Endpoints.str(m, field);
                row.addProperty(field, link.isEmpty() || link.startsWith("http") ? link : b.s3().url(link));
            }
            JsonObject sender = b.find("users", "userId", Endpoints.str(m, "senderId"));
            row.addProperty("senderName", Endpoints.str(sender, "fName") + " " + Endpoints.str(sender, "lName"));
            list.add(row);
        }
        JsonObject o = Endpoints.answer(list.size() == 0 ? "0" : "1", list.size() == 0 ? "No messages" : "");
        o.add("messageList", list);
        return o;
    }

    /** Mandir/DeleteMessageTemple: an admin deletes the messages whose ids are given, comma-joined. */
    static Object deleteMessages(Backend b, Map<String, String> p) {
        if (!Endpoints.isAdmin(b.find("users", "userId", p.getOrDefault("userId", "")))) {
            return Endpoints.answer("0", "Only an administrator can delete messages");
        }
        Set<String> ids = new LinkedHashSet<>(List.of(p.getOrDefault("msgId", "").split(",")));
        ids.remove("");
        int deleted = 0;
        JsonArray messages = b.table("messages");
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (ids.contains(Endpoints.str(messages.get(i).getAsJsonObject(), "messageId"))) {
                messages.remove(i);
                deleted++;
            }
        }
        if (deleted == 0) {
            return Endpoints.answer("0", "Select the messages to delete");
        }
        return Endpoints.answer("1", deleted + " message(s) deleted");
    }

    /** Dashboard/GetSchoolClassList: each temple as a header row (class id "") followed by its classes. */
    static Object classList(Backend b) {
        JsonArray list = new JsonArray();
        for (JsonElement s : b.table("messageSchools")) {
            JsonObject school = s.getAsJsonObject();
            list.add(classRow(school, "", ""));
            for (JsonElement c : b.table("messageClasses")) {
                if (Endpoints.str(c.getAsJsonObject(), "schoolId").equals(Endpoints.str(school, "schoolId"))) {
                    list.add(classRow(school, Endpoints.str(c.getAsJsonObject(), "classId"), Endpoints.str(c.getAsJsonObject(), "className")));
                }
            }
        }
        JsonObject o = Endpoints.answer("1", "");
        o.add("classList", list);
        return o;
    }

    private static JsonObject classRow(JsonObject school, String classId, String className) {
        JsonObject row = new JsonObject();
        row.addProperty("schoolId", Endpoints.str(school, "schoolId"));
        row.addProperty("schoolName", Endpoints.str(school, "schoolName"));
        row.addProperty("classId", classId);
        row.addProperty("className", className);
        return row;
    }

    /** Student/GetClassWiseStudentListWithRollno: a "Name" header row, then the class's members. */
    static Object studentList(Backend b, Map<String, String> p) {
        JsonObject cls = b.find("messageClasses", "classId", p.getOrDefault("clasecid", ""));
        JsonArray list = new JsonArray();
        list.add(studentRow("Name", "", cls, ""));
        for (JsonElement e : b.table("classMembers")) {
            JsonObject member = e.getAsJsonObject();
            if (cls != null && Endpoints.str(member, "classId").equals(Endpoints.str(cls, "classId"))) {
                JsonObject user = b.find("users", "userId", Endpoints.str(member, "studId"));
                list.add(studentRow(user == null ? "" : Endpoints.str(user, "fName") + " " + Endpoints.str(user, "lName"),
                        Endpoints.str(member, "studId"), cls, Endpoints.str(user, "mobile")));
            }
        }
        if (list.size() == 1) {
            return Endpoints.answer("0", "No devotees in this class");
        }
        JsonObject o = Endpoints.answer("1", "");
        o.add("studentList", list);
        return o;
    }

    private static JsonObject studentRow(String name, String studId, JsonObject cls, String mobile) {
        JsonObject row = new JsonObject();
        row.addProperty("studentName", name);
        row.addProperty("studId", studId);
        row.addProperty("schoolId", Endpoints.str(cls, "schoolId"));
        row.addProperty("className", Endpoints.str(cls, "className"));
        row.addProperty("mobilenumber", mobile);
        return row;
    }

    /**
     * Mandir/GetSendMessage_temple: an admin's message with its attachments' URLs for the classes in
     * classdetails ("schoolId#@classId[@Stud@id#id],classId...", schools joined by "@@"); each
     * devotee it reaches gets it in the feed and a push.
     */
    static Object sendMessage(Backend b, Map<String, String> p) {
        JsonObject sender = b.find("users", "userId", p.getOrDefault("userid", ""));
        if (!Endpoints.isAdmin(sender)) {
            return Endpoints.answer("0", "Only an administrator can send messages");
        }
        Set<String> to = new LinkedHashSet<>();
        for (String school : p.getOrDefault("classdetails", "").split("@@")) {
            String[] parts = school.split("#@", 2);
            for (String item : parts.length < 2 ? new String[0] : parts[1].split(",")) {
                String[] cls = item.split("@Stud@", 2);
                List<String> chosen = cls.length < 2 ? null : List.of(cls[1].split("#"));
                JsonObject known = b.find("messageClasses", "classId", cls[0]);
                for (JsonElement e : b.table("classMembers")) {
                    JsonObject member = e.getAsJsonObject();
                    if (known != null && Endpoints.str(known, "schoolId").equals(parts[0])
                            && Endpoints.str(member, "classId").equals(cls[0])
                            && (chosen == null || chosen.contains(Endpoints.str(member, "studId")))) {
                        to.add(Endpoints.str(member, "studId"));
                    }
                }
            }
        }
        if (to.isEmpty()) {
            return Endpoints.answer("0", "Select at least one class section");
        }
        String text = p.getOrDefault("message", "");
        JsonObject m = new JsonObject();
        m.addProperty("messageId", String.valueOf(nextId(b.table("messages"), "messageId")));
        m.addProperty("message", text);
        m.addProperty("senderId", Endpoints.str(sender, "userId"));
        m.addProperty("msgDate", now());
        JsonObject push = new JsonObject();
        push.addProperty("moduleid", "99");
        push.addProperty("header", "New Message");
        push.addProperty("message", text);
        for (String[] field : new String[][]{{"pdfUrl", "pdf"}, {"imgUrl", "image"}, {"audioUrl", "audio"}, {"videoUrl", "video"}}) {
            m.addProperty(field[0], p.getOrDefault(field[0], ""));
            push.addProperty(field[1], p.getOrDefault(field[0], ""));
        }
        JsonArray recipients = new JsonArray();
        for (String id : to) {
            recipients.add(id);
            push(b, id, push);
        }
        m.add("recipients", recipients);
        b.table("messages").add(m);
        return Endpoints.answer("1", "Message sent to " + to.size() + " devotee(s)");
    }

    /** The next free number for a table's id field. */
    static int nextId(JsonArray table, String field) {
        int max = 0;
        for (JsonElement e : table) {
            max = Math.max(max, Endpoints.parseInt(Endpoints.str(e.getAsJsonObject(), field)));
        }
        return max + 1;
    }

    static String now() {
        return new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US).format(new Date());
    }

    /** Sends a push: keeps the FCM data message for the user (its studid) in the "pushes" table. */
    static void push(Backend b, String userId, JsonObject data) {
        JsonObject message = data.deepCopy();
        message.addProperty("studid", userId);
        b.table("pushes").add(message);
    }
}
