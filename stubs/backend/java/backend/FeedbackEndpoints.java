package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The backend replacement's endpoints for feedback and its replies.
 */
class FeedbackEndpoints {

    static void register(Backend b) {
        b.load("feedback-data.json");
        b.route("Mandir/SetFeedback_V1", p -> setFeedback(b, p));
        b.route("Mandir/GetFeedbackList", p -> feedbackList(b, p));
        b.route("Mandir/UpdateFeedback_V1", p -> reply(b, p));
    }

    /** Mandir/SetFeedback_V1: keeps the feedback, pending, and pushes it (type 23) to the admins. */
    static Object setFeedback(Backend b, Map<String, String> p) {
        JsonObject f = new JsonObject();
        f.addProperty("feedbackId", String.valueOf(MessageEndpoints.nextId(b.table("feedback"), "feedbackId")));
        f.addProperty("userId", p.getOrDefault("userId", ""));
        f.addProperty("userFullname", p.getOrDefault("userName", "").trim().replaceAll(" +", " "));
        f.addProperty("mobileno", p.getOrDefault("mobileno", ""));
        f.addProperty("date", MessageEndpoints.now());
        f.addProperty("subject", p.getOrDefault("sub", ""));
        f.addProperty("detail", p.getOrDefault("msg", ""));
        for (String field : new String[]{"comment", "adminFullname", "dom"}) {
            f.addProperty(field, "");
        }
        f.addProperty("status", "0");
        b.table("feedback").add(f);
        JsonObject push = new JsonObject();
        push.addProperty("moduleid", "23");
        push.addProperty("header", "New Feedback");
        push.addProperty("message", Endpoints.str(f, "subject"));
        push.addProperty("feedbackid", Endpoints.str(f, "feedbackId"));
        push.addProperty("feedbackmsg", Endpoints.str(f, "detail"));
        push.addProperty("feedbackon", Endpoints.str(f, "date"));
        push.addProperty("feedbackby", Endpoints.str(f, "userFullname"));
        push.addProperty("usermobile", Endpoints.str(f, "mobileno"));
        push.addProperty("userid", Endpoints.str(f, "userId"));
        for (JsonElement u : b.table("users")) {
            if (Endpoints.isAdmin(u.getAsJsonObject())) {
                MessageEndpoints.push(b, Endpoints.str(u.getAsJsonObject(), "userId"), push);
            }
        }
        return Endpoints.answer("1", "Thank you for your feedback");
    }

    /** Mandir/GetFeedbackList: the user's own feedback, or with isAdmin "1" an admin's inbox of all; newest first. */
    static Object feedbackList(Backend b, Map<String, String> p) {
        JsonObject user = b.find("users", "userId", p.getOrDefault("userId", ""));
        boolean inbox = "1".equals(p.get("isAdmin"));
        if (user == null || inbox && !Endpoints.isAdmin(user)) {
            return Endpoints.answer("0", "No feedback found");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : b.table("feedback")) {
            if (inbox || Endpoints.str(e.getAsJsonObject(), "userId").equals(Endpoints.str(user, "userId"))) {
                found.add(e.getAsJsonObject());
            }
        }
        found.sort((x, y) -> Endpoints.parseInt(Endpoints.str(y, "feedbackId")) - Endpoints.parseInt(Endpoints.str(x, "feedbackId")));
        JsonArray list = new JsonArray();
        found.forEach(list::add);
        JsonObject o = Endpoints.answer(list.size() == 0 ? "0" : "1", list.size() == 0 ? "No feedback found" : "");
        o.add("feedbackList", list);
        return o;
    }

    /** Mandir/UpdateFeedback_V1: an admin's reply; the feedback is done and its sender gets a push (type 24). */
    static Object reply(Backend b, Map<String, String> p) {
        JsonObject f = b.find("feedback", "feedbackId", p.getOrDefault("feedbackId", ""));
        String comment = p.getOrDefault("comment", "").trim();
        if (!Endpoints.isAdmin(b.find("users", "userId", p.getOrDefault("userId", ""))) || f == null || comment.isEmpty()) {
            return Endpoints.answer("0", "The reply could not be saved");
        }
        f.addProperty("comment", comment);
        f.addProperty("adminFullname", p.getOrDefault("name", "").trim().replaceAll(" +", " "));
        f.addProperty("dom", MessageEndpoints.now());
        f.addProperty("status", "1");
        JsonObject push = new JsonObject();
        push.addProperty("moduleid", "24");
        push.addProperty("header", "Reply to your feedback");
        push.addProperty("message", comment);
        push.addProperty("feedbackid", Endpoints.str(f, "feedbackId"));
        push.addProperty("feedbackon", Endpoints.str(f, "date"));
        push.addProperty("feedbackmsg", Endpoints.str(f, "detail"));
        push.addProperty("feedbacksub", Endpoints.str(f, "subject"));
        push.addProperty("commentOn", Endpoints.str(f, "dom"));
        push.addProperty("userid", p.getOrDefault("feedSenderId", ""));
        MessageEndpoints.push(b, p.getOrDefault("feedSenderId", ""), push);
        return Endpoints.answer("1", "Reply sent");
    }
}
