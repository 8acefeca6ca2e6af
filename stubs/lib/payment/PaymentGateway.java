// Stand-in for a payment gateway (billing). The first commit's code names no gateway library, so
// the Donation screen hands its payments to this plain one: it takes no money, reaches no outside
// service and answers every payment as unpaid. Nothing here makes it answer paid: only test code
// may, by setting answerPaid itself.
package payment;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * Takes the payment of an amount for a transaction and answers later on the main thread, as a
 * gateway's own screen does, with the text that the app hands on to its server:
 * {"transactionId":"...","amount":"...","status":"PAID" or "UNPAID"}.
 */
public class PaymentGateway {

    public interface Listener {
        void onAnswer(String gatewayResponse);
    }

    private static boolean answerPaid = false;

    public static void pay(String transactionId, String amount, Listener listener) {
        String answer;
        try {
            answer = new JSONObject().put("transactionId", transactionId).put("amount", amount)
                    .put("status", answerPaid ? "PAID" : "UNPAID").toString();
        } catch (Exception e) {
            answer = "";
        }
        final String gatewayResponse = answer;
        new Handler(Looper.getMainLooper()).post(() -> listener.onAnswer(gatewayResponse));
    }
}
