package backend;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The backend replacement's endpoints for the dashboard, its drawer and the device token.
 */
class DashboardEndpoints {

    static void register(Backend b) {
        b.route("Notification/AppControl_V1", p -> registerDevice(b, p));
    }

    /**
     * Notification/AppControl_V1: keeps the device's push token for the user (empids), one record
     * per device, and the user's latest token.
     */
    static Object registerDevice(Backend b, Map<String, String> p) {
        JsonObject user = b.find("users", "userId", p.getOrDefault("empids", ""));
        String token = p.getOrDefault("Registration_Id", "");
        if (user == null || token.isEmpty()) {
            return Endpoints.answer("0", user == null ? "No such user" : "No token");
        }
        String deviceId = p.getOrDefault("Device_Id", "");
        JsonObject device = b.find("devices", "deviceId", deviceId);
        if (device == null) {
            device = new JsonObject();
            device.addProperty("deviceId", deviceId);
            b.table("devices").add(device);
        }
        device.addProperty("userId", Endpoints.str(user, "userId"));
        device.addProperty("token", token);
        device.addProperty("deviceDetails", p.getOrDefault("DeviceDetails", ""));
        device.addProperty("appVersion", p.getOrDefault("user_app_ver", ""));
        device.addProperty("platform", p.getOrDefault("platform", ""));
        user.addProperty("fcmId", token);
        return Endpoints.answer("1", "Device registered");
    }
}
