/*
 * Robolectric tests of the collection screens and of Adapter_ToCollect. They run against the HTTPS
 * service that StandIn starts once and reloads from its data file before each test, so amounts
 * changed by one test start afresh in the next. Screens are opened from the start screen through
 * DeliveryTest.list, which waits for the expected number of rows. Volley replies are awaited with
 * StandIn.await. collect drives the payment dialog. rebind and networkThreads check that a change
 * stays on its own row and that a submit's request queue ends. In this data, staff "3" has two
 * collections and staff "5" has none.
 */
package com.dortalin.dairy.dairydistro;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import com.android.volley.NetworkDispatcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

import static com.dortalin.dairy.dairydistro.DeliveryTest.list;
import static com.dortalin.dairy.dairydistro.DeliveryTest.of;
import static com.dortalin.dairy.dairydistro.DeliveryTest.show;
import static com.dortalin.dairy.dairydistro.StandIn.await;
import static com.dortalin.dairy.dairydistro.StandIn.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CollectionTest {

    @Before
    public void startStandIn() throws Exception {
        StandIn.start();
    }

    /**
     * The total is found through the list's parent, so todayCollectedAmt must sit in the same
     * layout as the RecyclerView.
     */
    static String header(RecyclerView list) {
        return text((View) list.getParent(), R.id.todayCollectedAmt);
    }

    /** Taps a row, types the amount in the dialog, picks the date (month from 0) and taps Done. */
    static void collect(View row, String amount, int year, int month, int day) {
        // getLatestDialog takes whichever dialog was shown last, so this relies on the row tap
        // opening the payment dialog. The month is counted from 0, as in Calendar, so (2026, 2, 5)
        // is 5 March.
        row.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.tvPaidAmount)).setText(amount);
        ((DatePicker) dialog.findViewById(R.id.specificdatepicker_id)).updateDate(year, month, day);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the queued main-looper tasks lets the Done handler and its toast finish before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Volley's network threads alive now, four for each request queue not stopped. */
    static long networkThreads() {
        // Threads are counted by type across the whole JVM, so this is only a before-and-after
        // comparison within one test.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /** Binds a row anew, as scrolling it back into view does. */
    static void rebind(RecyclerView list, int position) {
        // Child index is used as the adapter position, which holds only while the list is not
        // scrolled. Every row here fits on screen, so that is the case.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(list.getChildAt(position)), position);
    }

    @Test
    public void todaysCollectionShowsDuesAndTodaysCollectedAmount() throws Exception {
        RecyclerView list = list("3", R.id.btnTodayCollection, R.id.rvTodayCollection, 2);
        View row = list.getChildAt(0);
        // Total due 420 is 300 due plus 120 previous. The header's 140.0 is this row's 40 plus the
        // second customer's 100, printed as a double.
        assertEquals(Arrays.asList("Ravi Patil", "300", "120", "420", "40"), Arrays.asList(text(row, R.id.tvCustName),
                text(row, R.id.tvCustamountdue), text(row, R.id.tvPrevDue), text(row, R.id.tvtotaldue), text(row, R.id.tvcollected)));
        assertEquals("140.0", header(list));
    }

    @Test
    public void noCollectionsTodaySayNoPaymentToCollect() throws Exception {
        StartScreenTest.open("5", R.id.btnTodayCollection);
        // Staff "5" has nothing due, so the screen shows a toast and no rows. The wait is for any
        // toast at all.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No payment to collect today!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void collectingMoreAddsToTheCollection() throws Exception {
        final RecyclerView list = list("3", R.id.btnTodayCollection, R.id.rvTodayCollection, 2);
        final long threads = networkThreads();
        collect(list.getChildAt(0), "60", 2026, 2, 5);
        // The picked date is echoed unpadded: month 2 counted from 0 shows as 3.
        assertEquals("Selected Date:2026-3-5", ShadowToast.getTextOfLatestToast());
        await(() -> text(list.getChildAt(0), R.id.tvCollectedMore).equals("60"));
        // Row 1 is bound again to prove that the amount typed on row 0 does not show up on another
        // row's holder.
        rebind(list, 1);
        assertEquals("", text(list.getChildAt(1), R.id.tvCollectedMore));
        // the submit's request queue is stopped once it has replied
        await(() -> networkThreads() <= threads);

        // Reopening fetches again: the 40 already collected plus the 60 just added gives 100. The
        // date comes back zero-padded, unlike the toast.
        RecyclerView again = list("3", R.id.btnTodayCollection, R.id.rvTodayCollection, 2);
        assertEquals("100", text(again.getChildAt(0), R.id.tvcollected));
        assertEquals("2026-03-05", ((TodayCollectionActivity) again.getContext()).alDate.get(0));
    }

    @Test
    public void collectingNoAmountIsNotUpdated() throws Exception {
        RecyclerView list = list("3", R.id.btnTodayCollection, R.id.rvTodayCollection, 2);
        // An empty amount must be refused, and reopening the screen still shows the earlier 40.
        collect(list.getChildAt(0), "", 2026, 2, 5);
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Collection not updated"));

        assertEquals("40", text(list("3", R.id.btnTodayCollection, R.id.rvTodayCollection, 2).getChildAt(0), R.id.tvcollected));
    }

    @Test
    public void collectionsMadeTodayShowWithTheirTotal() throws Exception {
        // The old screen lists what was collected today, with the mobile number, and its header
        // repeats the same 140.0 total.
        RecyclerView list = list("3", R.id.btnTodayCollectionOld, R.id.rvTodayCollection, 2);
        View row = list.getChildAt(1);
        assertEquals(Arrays.asList("Sunil Deshmukh", "9800000008", "100"), Arrays.asList(text(row, R.id.tvCustName),
                text(row, R.id.tvCustMob), text(row, R.id.tvAmountPaid)));
        assertEquals("140.0", header(list));
    }

    @Test
    public void datePickerOpensOnTodayAndRecordsThePickedDate() throws Exception {
        // Opening the update screen shows a DatePickerDialog at once. The test checks that it
        // starts on today's year, month and day.
        UpdateCollectionActivity screen = (UpdateCollectionActivity) StartScreenTest.open("3", R.id.btnUpdateCollection);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar today = Calendar.getInstance();
        DatePicker picker = dialog.getDatePicker();
        assertEquals(Arrays.asList(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)),
                Arrays.asList(picker.getYear(), picker.getMonth(), picker.getDayOfMonth()));

        // (2024, 2, 7) is 7 March. The screen's date text keeps the month unpadded and ends with a
        // space, giving "2024-3-7 ".
        dialog.updateDate(2024, 2, 7);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2024-3-7 ", screen.date.toString());
    }

    @Test
    public void collectingFromACustomerSetsTheCollectedAmount() throws Exception {
        // The adapter takes parallel lists, one per column, in the order ids, customer ids, names,
        // due, previous due, collected, total due and dates. Index 1 of every list describes the
        // same customer, so 150 due plus 0 previous shows as a total of 150.
        final RecyclerView list = show(new Adapter_ToCollect(RuntimeEnvironment.getApplication(), of("21", "22"), of("7", "8"),
                of("Ravi Patil", "Sunil Deshmukh"), of("300", "150"), of("120", "0"), of("40", "100"), of("420", "150"), of("", "")), 2);
        assertEquals("150", text(list.getChildAt(1), R.id.tvtotaldue));
        Calendar today = Calendar.getInstance();
        collect(list.getChildAt(1), "75", today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        // 75 replaces the 100 collected before rather than adding to it. Rebinding row 0 then
        // shows that its 40 is untouched.
        await(() -> text(list.getChildAt(1), R.id.tvcollected).equals("75"));
        rebind(list, 0);
        assertEquals("40", text(list.getChildAt(0), R.id.tvcollected));

        // The old screen reads what the service stored, so the second customer's collection now
        // reads 75.
        RecyclerView made = list("3", R.id.btnTodayCollectionOld, R.id.rvTodayCollection, 2);
        assertEquals("75", text(made.getChildAt(1), R.id.tvAmountPaid));
    }
}
