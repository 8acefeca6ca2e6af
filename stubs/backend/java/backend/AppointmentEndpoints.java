package backend;

/**
 * The backend replacement's endpoints for appointments and their time slots.
 */
class AppointmentEndpoints {

    static void register(Backend b) {
    }
}
