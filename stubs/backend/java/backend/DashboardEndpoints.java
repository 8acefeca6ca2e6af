package backend;

/**
 * The backend replacement's endpoints for the dashboard, its drawer and the device token.
 */
class DashboardEndpoints {

    static void register(Backend b) {
    }
}
