/*
 * Serves the appointment endpoints of the backend replacement from its shared tables: register
 * loads the seed data, turns each seed appointment's daysFromToday offset into an ISO date, and
 * binds each path to a handler. Handlers read the app's dates through date, count places already
 * taken with booked, and return answer objects. Lists are sorted by ISO date text, which orders
 * chronologically because it is year-month-day, and then by slot id as text, before row formats
 * each date with SHOWN.
 */
package backend;

import static backend.Endpoints.answer;
import static backend.Endpoints.isAdmin;
import static backend.Endpoints.parseInt;
import static backend.Endpoints.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The backend replacement's endpoints for appointments and their time slots. Every date has the
 * same slots, each with a capacity in people; a booking takes NoofPerson places of its slot on its
 * date. An appointment is upcoming from its date on (today included) and completed before it; only
 * upcoming ones can be cancelled. The app sends dates as "d-MM-yyyy" (e.g. "5-03-2026").
 */
class AppointmentEndpoints {

    /** Accepts the app's unpadded day as well as a padded one. */
    static final DateTimeFormatter SENT = DateTimeFormatter.ofPattern("d-M-yyyy");
    static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    static void register(Backend b) {
        b.load("appointment-data.json");
        // seed appointments are kept relative to today, so past and upcoming stay what they are
        for (JsonElement e : b.table("appointments")) {
            JsonObject a = e.getAsJsonObject();
            a.addProperty("date", LocalDate.now().plusDays(a.remove("daysFromToday").getAsLong()).toString());
        }
        b.route("Mandir/GetTimeSlotByDate", p -> timeSlots(b, p, false));
        b.route("Mandir/GetAppointMentTimeSlotByDateForAdmin", p -> timeSlots(b, p, true));
        b.route("Mandir/TakeAppointMent", p -> take(b, p));
        b.route("Mandir/GetAppointMentListForUser", p -> listForUser(b, p));
        b.route("Mandir/DeleteAppointMent", p -> delete(b, p));
        b.route("Mandir/GetAppointMentListByTimeSlotForAdmin", p -> listForAdmin(b, p));
    }

    static LocalDate date(String sent) {
        try {
            return LocalDate.parse(sent.trim(), SENT);
        } catch (Exception e) {
            return null;
        }
    }

    /** People already booked in a slot on a date. */
    static int booked(Backend b, String slotId, LocalDate date) {
        int n = 0;
        for (JsonElement e : b.table("appointments")) {
            JsonObject a = e.getAsJsonObject();
            if (str(a, "TimeSlotId").equals(slotId) && str(a, "date").equals(date.toString())) {
                n += parseInt(str(a, "NoofPerson"));
            }
        }
        return n;
    }

    /**
     * Mandir/GetTimeSlotByDate and, for an administrator, GetAppointMentTimeSlotByDateForAdmin: the
     * slots of a date; a user gets none for a past date, an administrator sees each slot's bookings.
     */
    static Object timeSlots(Backend b, Map<String, String> p, boolean admin) {
        JsonObject user = b.find("users", "userId", p.getOrDefault("UserId", ""));
        LocalDate date = date(p.getOrDefault("SelectedDate", ""));
        if (user == null || (admin && !isAdmin(user))) {
            return answer("0", "You are not allowed to see these time slots");
        }
        if (date == null) {
            return answer("0", "Invalid date");
        }
        if (!admin && date.isBefore(LocalDate.now())) {
            return answer("0", "Appointments can't be booked for a past date");
        }
        JsonArray slots = new JsonArray();
        for (JsonElement e : b.table("timeSlots")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject slot = new JsonObject();
            slot.addProperty("TimeSlotId", str(s, "TimeSlotId"));
            slot.addProperty("TimeSlotName", admin
                    ? str(s, "TimeSlotName") + " (" + booked(b, str(s, "TimeSlotId"), date) + "/" + str(s, "capacity") + ")"
                    : str(s, "TimeSlotName"));
            slots.add(slot);
        }
        JsonObject o = answer("1", slots.size() == 0 ? "No time slot available" : "");
        JsonObject data = new JsonObject();
        data.add("TimeSlotList", slots);
        o.add("Data", data);
        return o;
    }

    /** Mandir/TakeAppointMent: books places in a slot of an upcoming date, within its capacity. */
    static Object take(Backend b, Map<String, String> p) {
        JsonObject user = b.find("users", "userId", p.getOrDefault("UserId", ""));
        JsonObject slot = b.find("timeSlots", "TimeSlotId", p.getOrDefault("TimeSlotId", ""));
        LocalDate date = date(p.getOrDefault("DateofAppoinment", ""));
        String name = p.getOrDefault("BookByName", "").trim();
        String contact = p.getOrDefault("BookByContactNo", "").trim();
        int people = parseInt(p.get("NoofPerson"));
        if (user == null) {
            return answer("0", "User not found");
        }
        if (slot == null) {
            return answer("0", "Please select a time slot");
        }
        if (date == null || date.isBefore(LocalDate.now())) {
            return answer("0", "Please select today or a later date");
        }
        if (name.isEmpty() || contact.isEmpty() || people < 1) {
            return answer("0", "Please enter the name, contact no. and number of persons");
        }
        // Places left are the slot's capacity minus the people booked on that date; for example,
        // capacity 10 with 7 booked leaves 3, so asking for 4 gives "Only 3 places are left".
        int left = slot.get("capacity").getAsInt() - booked(b, str(slot, "TimeSlotId"), date);
        if (people > left) {
            return answer("0", left <= 0 ? "This time slot is full" : "Only " + left + " places are left in this time slot");
        }
        // New ids continue from the highest existing id but never go below 301; with no
        // appointments, the first one gets 301.
        int id = 300;
        for (JsonElement e : b.table("appointments")) {
            id = Math.max(id, parseInt(str(e.getAsJsonObject(), "AppointMentId")));
        }
        JsonObject a = new JsonObject();
        a.addProperty("AppointMentId", String.valueOf(id + 1));
        a.addProperty("UserId", str(user, "userId"));
        a.addProperty("TimeSlotId", str(slot, "TimeSlotId"));
        a.addProperty("BookByName", name);
        a.addProperty("BookByContactNo", contact);
        a.addProperty("NoofPerson", String.valueOf(people));
        a.addProperty("date", date.toString());
        b.table("appointments").add(a);
        return answer("1", "Appointment booked successfully");
    }

    /** One appointment as the app reads it. */
    static JsonObject row(Backend b, JsonObject a) {
        LocalDate date = LocalDate.parse(str(a, "date"));
        boolean upcoming = !date.isBefore(LocalDate.now());
        JsonObject o = new JsonObject();
        for (String field : new String[]{"AppointMentId", "UserId", "TimeSlotId", "BookByName", "BookByContactNo", "NoofPerson"}) {
            o.addProperty(field, str(a, field));
        }
        o.addProperty("DateofAppoinment", date.format(SHOWN));
        o.addProperty("TimeSlot", str(b.find("timeSlots", "TimeSlotId", str(a, "TimeSlotId")), "TimeSlotName"));
        o.addProperty("IsUpComing", upcoming ? "1" : "0");
        o.addProperty("IsDeletebuttonshow", upcoming ? "1" : "0");
        return o;
    }

    static JsonObject list(Backend b, List<JsonObject> appointments) {
        appointments.sort(Comparator.comparing((JsonObject a) -> str(a, "date")).thenComparing(a -> str(a, "TimeSlotId")));
        JsonArray rows = new JsonArray();
        for (JsonObject a : appointments) {
            rows.add(row(b, a));
        }
        JsonObject o = answer("1", rows.size() == 0 ? "No appointment found" : "");
        JsonObject data = new JsonObject();
        data.add("AppointMentList", rows);
        o.add("Data", data);
        return o;
    }

    /** Mandir/GetAppointMentListForUser: the user's own appointments, upcoming and completed. */
    static Object listForUser(Backend b, Map<String, String> p) {
        String userId = p.getOrDefault("UserId", "");
        if (b.find("users", "userId", userId) == null) {
            return answer("0", "User not found");
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : b.table("appointments")) {
            if (str(e.getAsJsonObject(), "UserId").equals(userId)) {
                mine.add(e.getAsJsonObject());
            }
        }
        return list(b, mine);
    }

    /** Mandir/DeleteAppointMent: cancels one of the user's upcoming appointments, freeing its places. */
    static Object delete(Backend b, Map<String, String> p) {
        JsonObject a = b.find("appointments", "AppointMentId", p.getOrDefault("AppointMentId", ""));
        if (a == null || !str(a, "UserId").equals(p.getOrDefault("UserId", ""))) {
            return answer("0", "Appointment not found");
        }
        if (LocalDate.parse(str(a, "date")).isBefore(LocalDate.now())) {
            return answer("0", "A past appointment can't be deleted");
        }
        b.table("appointments").remove(a);
        return answer("1", "Appointment deleted successfully");
    }

    /** Mandir/GetAppointMentListByTimeSlotForAdmin: everyone's bookings in one slot of one date. */
    static Object listForAdmin(Backend b, Map<String, String> p) {
        JsonObject user = b.find("users", "userId", p.getOrDefault("UserId", ""));
        LocalDate date = date(p.getOrDefault("SelectedDate", ""));
        if (!isAdmin(user)) {
            return answer("0", "Only an administrator can see the appointment list");
        }
        if (date == null) {
            return answer("0", "Invalid date");
        }
        List<JsonObject> inSlot = new ArrayList<>();
        for (JsonElement e : b.table("appointments")) {
            JsonObject a = e.getAsJsonObject();
            if (str(a, "TimeSlotId").equals(p.getOrDefault("TimeSlotId", "")) && str(a, "date").equals(date.toString())) {
                inSlot.add(a);
            }
        }
        return list(b, inSlot);
    }
}
