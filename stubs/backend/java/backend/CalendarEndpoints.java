package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

/**
 * The backend replacement's endpoints for the events calendar.
 */
class CalendarEndpoints {

    static void register(Backend b) {
        b.load("calendar-data.json");
        for (Map.Entry<String, JsonElement> image : b.state().getAsJsonObject("calendarImages").entrySet()) {
            try {
                b.s3().put(image.getKey(), S3Replacement.png(image.getValue().getAsString()));
            } catch (Exception e) {
                throw new IllegalStateException(image.getKey(), e);
            }
        }
        // The seed events are dated relative to today (a month offset and a day of that month, or
        // today's day), in the app's form dd/M/yyyy: day padded, month not.
        SimpleDateFormat format = new SimpleDateFormat("dd/M/yyyy", Locale.US);
        for (JsonElement e : b.table("calendarEvents")) {
            JsonObject event = e.getAsJsonObject();
            Calendar day = Calendar.getInstance();
            day.set(Calendar.DAY_OF_MONTH, 1);
            day.add(Calendar.MONTH, event.get("monthOffset").getAsInt());
            day.set(Calendar.DAY_OF_MONTH, "today".equals(Endpoints.str(event, "day"))
                    ? Calendar.getInstance().get(Calendar.DAY_OF_MONTH) : event.get("day").getAsInt());
            event.addProperty("date", format.format(day.getTime()));
        }
        b.route("Mandir/EventList_V1", p -> eventList(b, p));
    }

    /** Mandir/EventList_V1: every event of the temple's calendar, for a known user. */
    static Object eventList(Backend b, Map<String, String> p) {
        if (b.find("users", "userId", p.getOrDefault("userid", "")) == null) {
            return Endpoints.answer("0", "Invalid user");
        }
        JsonArray events = new JsonArray();
        for (JsonElement e : b.table("calendarEvents")) {
            JsonObject event = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("date", Endpoints.str(event, "date"));
            o.addProperty("eventName", Endpoints.str(event, "eventName"));
            o.addProperty("eventDetails", Endpoints.str(event, "eventDetails"));
            String image = Endpoints.str(event, "image");
            o.addProperty("evimgmsg", image.isEmpty() ? "" : b.s3().url(image));
            o.addProperty("eventType", Endpoints.str(event, "eventType"));
            events.add(o);
        }
        if (events.size() == 0) {
            return Endpoints.answer("0", "No events in the calendar");
        }
        JsonObject o = Endpoints.answer("1", "");
        o.add("eventList", events);
        return o;
    }
}
