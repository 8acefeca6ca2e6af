package backend;

/**
 * The backend replacement's endpoints for the events calendar.
 */
class CalendarEndpoints {

    static void register(Backend b) {
    }
}
