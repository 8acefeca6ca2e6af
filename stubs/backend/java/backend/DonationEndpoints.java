package backend;

import static backend.Endpoints.answer;
import static backend.Endpoints.parseInt;
import static backend.Endpoints.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The backend replacement's endpoints for donations and their transactions. Paying the ticked
 * donations saves a transaction ("Pending") with their total; the gateway's answer, which the app
 * hands on unread, then makes it "Paid" when the gateway says PAID for that transaction and
 * amount, and "Unpaid" otherwise.
 */
class DonationEndpoints {

    static void register(Backend b) {
        b.load("donation-data.json");
        b.route("Mandir/GetDonationMasterList", p -> donations(b, p));
        b.route("Mandir/SaveAndGetTransactionDetails_v1", p -> save(b, p));
        b.route("Mandir/UpdateTransactionDetails_V1", p -> update(b, p));
        b.route("Mandir/GetUserDonationList", p -> userDonations(b, p));
    }

    static String amount(BigDecimal value) {
        return value.stripTrailingZeros().toPlainString();
    }

    /** Mandir/GetDonationMasterList: the donations one can make, with their amounts. */
    static Object donations(Backend b, Map<String, String> p) {
        if (b.find("users", "userId", p.getOrDefault("UserId", "")) == null) {
            return answer("0", "User not found");
        }
        JsonObject o = answer("1", "");
        o.add("donationList", b.table("donations").deepCopy());
        return o;
    }

    /** Mandir/SaveAndGetTransactionDetails_v1: a transaction for the given donations ("4,7,"), with their total. */
    static Object save(Backend b, Map<String, String> p) {
        JsonObject user = b.find("users", "userId", p.getOrDefault("UserId", ""));
        if (user == null) {
            return answer("0", "User not found");
        }
        JsonArray ids = new JsonArray();
        BigDecimal total = BigDecimal.ZERO;
        for (String id : p.getOrDefault("DonationIds", "").split(",")) {
            JsonObject donation = b.find("donations", "donationId", id.trim());
            if (donation != null && !ids.contains(donation.get("donationId"))) {
                ids.add(donation.get("donationId"));
                total = total.add(new BigDecimal(str(donation, "donationAmount")));
            }
        }
        if (ids.size() == 0) {
            return answer("0", "Please select at least one donation.");
        }
        int id = 7000;
        for (JsonElement e : b.table("transactions")) {
            id = Math.max(id, parseInt(str(e.getAsJsonObject(), "transactionId")));
        }
        JsonObject t = new JsonObject();
        t.addProperty("transactionId", String.valueOf(id + 1));
        t.addProperty("userId", str(user, "userId"));
        t.addProperty("mobile", p.getOrDefault("MobileNo", ""));
        t.add("donationIds", ids);
        t.addProperty("amount", amount(total));
        t.addProperty("date", LocalDate.now().toString());
        t.addProperty("status", "Pending");
        b.table("transactions").add(t);
        JsonObject o = answer("1", "");
        o.addProperty("transactionId", str(t, "transactionId"));
        o.addProperty("amount", str(t, "amount"));
        return o;
    }

    /** Mandir/UpdateTransactionDetails_V1: records the gateway's answer for a pending transaction of the user. */
    static Object update(Backend b, Map<String, String> p) {
        JsonObject t = b.find("transactions", "transactionId", p.getOrDefault("TransactionId", ""));
        if (t == null || !str(t, "userId").equals(p.getOrDefault("UserId", ""))) {
            return answer("0", "Transaction not found");
        }
        if (!"Pending".equals(str(t, "status"))) {
            return answer("0", "This transaction is already recorded");
        }
        String gateway = p.getOrDefault("Payment_Gateway_Response", "");
        boolean paid;
        try {
            JsonObject g = JsonParser.parseString(gateway).getAsJsonObject();
            paid = "PAID".equals(str(g, "status")) && str(g, "transactionId").equals(str(t, "transactionId"))
                    && new BigDecimal(str(g, "amount")).compareTo(new BigDecimal(str(t, "amount"))) == 0;
        } catch (Exception e) {
            paid = false;
        }
        t.addProperty("gatewayResponse", gateway);
        t.addProperty("status", paid ? "Paid" : "Unpaid");
        return answer("1", paid ? "Thank you! Your donation is received." : "The payment was not completed. Your donation is unpaid.");
    }

    /** Mandir/GetUserDonationList: the user's transactions, newest first. */
    static Object userDonations(Backend b, Map<String, String> p) {
        String userId = p.getOrDefault("UserId", "");
        if (b.find("users", "userId", userId) == null) {
            return answer("0", "User not found");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : b.table("transactions")) {
            JsonObject t = e.getAsJsonObject();
            if (str(t, "userId").equals(userId)) {
                List<String> names = new ArrayList<>();
                for (JsonElement id : t.getAsJsonArray("donationIds")) {
                    names.add(str(b.find("donations", "donationId", id.getAsString()), "donationName"));
                }
                JsonObject row = new JsonObject();
                row.addProperty("donationList", String.join(", ", names));
                row.addProperty("totalAmount", "₹ " + str(t, "amount"));
                row.addProperty("transactionDate", LocalDate.parse(str(t, "date")).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")));
                row.addProperty("status", str(t, "status"));
                rows.add(0, row);
            }
        }
        JsonObject o = answer("1", rows.isEmpty() ? "No donation found" : "");
        JsonArray list = new JsonArray();
        rows.forEach(list::add);
        o.add("userDonationList", list);
        return o;
    }
}
