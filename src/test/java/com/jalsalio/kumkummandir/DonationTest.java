/*
 * Opens the Donation screen from user 1001's dashboard tile and checks its two lists. In the list
 * of donations on offer, ticks add up to a total and the pay button turns them into a transaction;
 * the second list holds the user's own donations. PaymentGateway's static answerPaid decides
 * whether the gateway reports a payment as paid: setUp sets it to false, and only the first test
 * turns it on. tick clicks a row's checkbox and settles, and lastTransaction reads the newest
 * entry of the backend's transactions array to see what the pay request recorded.
 */
package com.jalsalio.kumkummandir;

import static com.jalsalio.kumkummandir.AppointmentTest.openTile;
import static com.jalsalio.kumkummandir.AppointmentTest.row;
import static com.jalsalio.kumkummandir.AppointmentTest.texts;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalsalio.kumkummandir.Activity.Donation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import backend.Backend;
import payment.PaymentGateway;
import start.AppStart;

/** Donations: dashboard tile 30, the Donation screen, its payment and the list of one's donations. */
@RunWith(RobolectricTestRunner.class)
public class DonationTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppStart.startBackend();
        // The flag is static and outlives a test in the same JVM, so it is reset each time; if it
        // were left true by the first test, the third would record Paid.
        ReflectionHelpers.setStaticField(PaymentGateway.class, "answerPaid", false);
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    @Test
    public void donatingPaysTheTickedDonationsAndRecordsThePayment() throws Exception {
        Donation donation = (Donation) openTile(backend, "1001", "દાન");
        RecyclerView list = donation.findViewById(R.id.rcDonation);
        // Four donations are on offer; row 0 is Annadaan at 501.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(List.of("Annadaan", "501", ""), texts(row(list, 0)));
        tick(list, 0);
        tick(list, 3);
        // Row 0's 501 plus row 3 gives 552, so row 3 is worth 51.
        assertEquals("Total Amount Is: 552.0", ((TextView) donation.findViewById(R.id.txtTotal)).getText().toString());

        // Turned on only now, so the pay that follows is answered as paid.
        ReflectionHelpers.setStaticField(PaymentGateway.class, "answerPaid", true);
        donation.findViewById(R.id.btnPay).performClick();
        // Gives the pay request and the gateway's answer a second to come back before the toast
        // and the backend are read.
        AppStart.settle(Duration.ofSeconds(1));
        assertEquals("Thank you! Your donation is received.", ShadowToast.getTextOfLatestToast());
        JsonObject paid = lastTransaction();
        assertEquals("552", paid.get("amount").getAsString());
        assertEquals("Paid", paid.get("status").getAsString());
        // The new transaction heads the user's list, with both names joined and today's date.
        assertEquals(List.of("Annadaan, Deep Daan", "₹ 552", LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), "Paid"),
                texts(row(donation.findViewById(R.id.rcTransaction), 0)));
    }

    @Test
    public void myDonationsShowNamesAmountDateAndStatus() throws Exception {
        Donation donation = (Donation) openTile(backend, "1001", "દાન");
        RecyclerView mine = donation.findViewById(R.id.rcTransaction);
        // The backend starts with three transactions, yet user 1001's list shows two.
        assertEquals(2, mine.getAdapter().getItemCount());
        assertEquals(List.of("Mandir Nirman", "₹ 1001", "14-11-2025", "Unpaid"), texts(row(mine, 0)));
        assertEquals(List.of("Annadaan, Gau Seva", "₹ 752", "21-10-2025", "Paid"), texts(row(mine, 1)));
    }

    @Test
    public void theTicksMakeTheTotalAndIdsAndTheGatewaysAnswerMakesTheStatus() throws Exception {
        Donation donation = (Donation) openTile(backend, "1001", "દાન");
        RecyclerView list = donation.findViewById(R.id.rcDonation);
        // Paying with nothing ticked is refused before any transaction is stored: the count stays
        // at the seed's three.
        donation.findViewById(R.id.btnPay).performClick();
        AppStart.settle(Duration.ofSeconds(1));
        assertEquals("Please select at least one donation.", ShadowToast.getTextOfLatestToast());
        assertEquals(3, backend.state().getAsJsonArray("transactions").size());

        tick(list, 0);
        tick(list, 2);
        tick(list, 1);
        // Ticking row 0 a second time unticks it, leaving rows 1 and 2, which make 1252 in all.
        tick(list, 0);
        assertEquals("Total Amount Is: 1252.0", ((TextView) donation.findViewById(R.id.txtTotal)).getText().toString());
        donation.findViewById(R.id.btnPay).performClick();
        AppStart.settle(Duration.ofSeconds(1));

        JsonObject unpaid = lastTransaction();
        // Rows 1 and 2 carry ids 2 and 3, which are sent in list order even though row 2 was
        // ticked first.
        assertEquals("[\"2\",\"3\"]", unpaid.get("donationIds").toString());
        // The stored amount is the whole number 1252, while the screen shows 1252.0.
        assertEquals("1252", unpaid.get("amount").getAsString());
        assertEquals("Unpaid", unpaid.get("status").getAsString());
        assertEquals("The payment was not completed. Your donation is unpaid.", ShadowToast.getTextOfLatestToast());
        // The unpaid transaction heads the list, with its status in the fourth column.
        assertEquals("Unpaid", texts(row(donation.findViewById(R.id.rcTransaction), 0)).get(3));
    }

    private void tick(RecyclerView list, int position) throws Exception {
        row(list, position).findViewById(R.id.checkBox).performClick();
        // Settles so the checkbox listener has updated the total before the next tick or check.
        AppStart.settle(Duration.ZERO);
    }

    private JsonObject lastTransaction() {
        JsonArray transactions = backend.state().getAsJsonArray("transactions");
        // The newest entry is the last one; on an empty array, get(-1) would throw.
        return transactions.get(transactions.size() - 1).getAsJsonObject();
    }
}
