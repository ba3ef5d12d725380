/*
 * Robolectric tests of the delivery screens and of Adapter_ToDeliver, Adapter_MyCustomer and
 * Adapter_Delivered. They also supply the helpers that CollectionTest imports. Screens are reached
 * the way a user would: start screen, list, tapped row, then CustomerOrderActivity. Each wait goes
 * through StandIn.await, which runs the main looper until a Volley reply arrives. Data are
 * reloaded before each test, so a delivery saved in one test is gone in the next. In this data,
 * staff "3" has two customers with orders, staff "4" has one customer with two orders of one
 * product, and staff "5" has none.
 */
package com.dortalin.dairy.dairydistro;

import android.app.Activity;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static com.dortalin.dairy.dairydistro.StandIn.await;
import static com.dortalin.dairy.dairydistro.StandIn.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DeliveryTest {

    @Before
    public void startStandIn() throws Exception {
        StandIn.start();
    }

    /** Opens a list screen for that staff member from the start screen and waits for its rows. */
    static RecyclerView list(String staffId, int button, int listId, int rows) throws Exception {
        // The wait is for exactly that many rows. A different count fails with await's timeout
        // after 10 s rather than with a count mismatch.
        final RecyclerView list = (RecyclerView) StartScreenTest.open(staffId, button).findViewById(listId);
        await(() -> list.getChildCount() == rows);
        return list;
    }

    /** Taps a row and starts the screen it asks for. */
    static Activity tap(View row) throws Exception {
        row.performClick();
        // The row only asks for the screen, and Robolectric does not start it, so startNext builds
        // the screen from the queued intent.
        Activity order = StartScreenTest.startNext();
        assertEquals(CustomerOrderActivity.class, order.getClass());
        return order;
    }

    /** Product name to its table row in CustomerOrderActivity. */
    static Map<String, TableRow> table(Activity order) {
        // Column 0 of each row holds the product name. A product ordered twice keeps only its last
        // row here, which is why twoOrdersOfOneProductAreEachDelivered walks the table itself.
        TableLayout table = (TableLayout) order.findViewById(R.id.tbl1);
        Map<String, TableRow> rows = new HashMap<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            TableRow row = (TableRow) table.getChildAt(i);
            rows.put(((TextView) row.getChildAt(0)).getText().toString(), row);
        }
        return rows;
    }

    static String cell(TableRow row, int column) {
        return ((TextView) row.getChildAt(column)).getText().toString();
    }

    static void submit(Activity order, String toast) throws Exception {
        order.findViewById(R.id.btnSubmitOrder).performClick();
        // The toast is matched only by its start, and the assert's message is the toast itself, so
        // a failure shows what the app actually said.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith(toast));
    }

    @Test
    public void customersToDeliverTodayOpenTheirOrders() throws Exception {
        RecyclerView list = list("3", R.id.btnToDeliver, R.id.rvTodeliver_id, 2);
        assertEquals("Ravi Patil", text(list.getChildAt(0), R.id.CustNameview_id));
        assertEquals("Sunil Deshmukh", text(list.getChildAt(1), R.id.CustNameview_id));

        Activity order = tap(list.getChildAt(0));
        assertEquals("Ravi Patil", text(order.findViewById(android.R.id.content), R.id.custName));
        Map<String, TableRow> rows = table(order);
        assertEquals(2, rows.size());
        // For Ravi Patil, Cow Milk 1L shows 3 in column 1. Curd 500g shows 2 in column 2, the
        // editable field, before anything is typed.
        assertEquals("3", cell(rows.get("Cow Milk 1L"), 1));
        assertEquals("2", cell(rows.get("Curd 500g"), 2));
    }

    @Test
    public void noOrdersShowTheMessageInsteadOfTheList() throws Exception {
        Activity toDeliver = StartScreenTest.open("5", R.id.btnToDeliver);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No orders to deliver today!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, toDeliver.findViewById(R.id.tv2).getVisibility());
        assertEquals(View.GONE, toDeliver.findViewById(R.id.rvTodeliver_id).getVisibility());
    }

    @Test
    public void deliveredQuantitiesAreSavedAndShowAmongTodaysDeliveries() throws Exception {
        Activity order = tap(list("3", R.id.btnToDeliver, R.id.rvTodeliver_id, 2).getChildAt(0));
        ((EditText) table(order).get("Cow Milk 1L").getChildAt(2)).setText("2");
        submit(order, " order updated successfully");
        // Robolectric keeps no task stack: going up shows as the parent that NavUtils goes to (it throws without one).
        assertEquals(ToDeliverActivity.class.getName(), NavUtils.getParentActivityIntent(order).getComponent().getClassName());

        // Once delivered, Ravi Patil leaves the to-deliver list, which drops to one row, and
        // appears under today's deliveries.
        RecyclerView toDeliver = list("3", R.id.btnToDeliver, R.id.rvTodeliver_id, 1);
        assertEquals("Sunil Deshmukh", text(toDeliver.getChildAt(0), R.id.CustNameview_id));

        RecyclerView delivered = list("3", R.id.btnDelivered, R.id.rvTodayDelivered, 1);
        assertEquals("Ravi Patil", text(delivered.getChildAt(0), R.id.CustNameview_id));
        Map<String, TableRow> rows = table(tap(delivered.getChildAt(0)));
        assertEquals("2", cell(rows.get("Cow Milk 1L"), 1));
        assertEquals("2", cell(rows.get("Curd 500g"), 1));
    }

    @Test
    public void aRefusedDeliveryAsksToTryAgainAndSavesNothing() throws Exception {
        Activity order = tap(list("3", R.id.btnToDeliver, R.id.rvTodeliver_id, 2).getChildAt(0));
        ((EditText) table(order).get("Curd 500g").getChildAt(2)).setText("");
        submit(order, "Please try again!!");

        list("3", R.id.btnToDeliver, R.id.rvTodeliver_id, 2);
    }

    @Test
    public void twoOrdersOfOneProductAreEachDelivered() throws Exception {
        Activity order = tap(list("4", R.id.btnToDeliver, R.id.rvTodeliver_id, 1).getChildAt(0));
        TableLayout table = (TableLayout) order.findViewById(R.id.tbl1);
        // Rows whose ordered quantity is 2 get 1 delivered and the other row gets 4. Sorted, the
        // result reads: milk 1, milk 4, curd 1.
        for (int i = 0; i < table.getChildCount(); i++) {
            TableRow row = (TableRow) table.getChildAt(i);
            ((EditText) row.getChildAt(2)).setText(cell(row, 1).equals("2") ? "1" : "4");
        }
        submit(order, " order updated successfully");

        table = (TableLayout) tap(list("4", R.id.btnDelivered, R.id.rvTodayDelivered, 1).getChildAt(0)).findViewById(R.id.tbl1);
        ArrayList<String> delivered = new ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++) delivered.add(cell((TableRow) table.getChildAt(i), 0) + " " + cell((TableRow) table.getChildAt(i), 1));
        // The delivered screen's row order is not part of what is checked, so the lines are sorted
        // first.
        Collections.sort(delivered);
        assertEquals(Arrays.asList("Cow Milk 1L 1", "Cow Milk 1L 4", "Curd 500g 1"), delivered);
    }

    /** Shows an adapter's rows in a RecyclerView on a screen of its own. */
    static RecyclerView show(RecyclerView.Adapter adapter, int rows) throws Exception {
        // A bare Activity with a LinearLayoutManager is enough to lay out rows, so an adapter can
        // be tested without the screen that normally owns it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        host.setContentView(list);
        await(() -> list.getChildCount() == rows);
        return list;
    }

    static ArrayList<String> of(String... values) {
        // The copy is a growable ArrayList, because Arrays.asList alone is fixed-size and is not
        // an ArrayList.
        return new ArrayList<>(Arrays.asList(values));
    }

    @Test
    public void tappingAnOrderRowToastsItsCustomerProductAndQuantity() throws Exception {
        RecyclerView list = show(new Adapter_ToDeliver(RuntimeEnvironment.getApplication(),
                of("Ravi Patil", "Sunil Deshmukh"), of("Cow Milk 1L", "Buffalo Milk 1L"), of("3", "1")), 2);
        assertEquals("Buffalo Milk 1L", text(list.getChildAt(1), R.id.productNameview_id));
        list.getChildAt(1).performClick();
        // The toast joins customer, product and quantity with no separator: "Sunil Deshmukh" +
        // "Buffalo Milk 1L" + "1".
        assertEquals("Sunil DeshmukhBuffalo Milk 1L1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void customerListShowsNameMobileAndAddress() throws Exception {
        RecyclerView list = show(new Adapter_MyCustomer(RuntimeEnvironment.getApplication(),
                of("Ravi Patil", "Asha More"), of("9800000007", "9800000009"), of("Shivaji Nagar", "Kothrud")), 2);
        assertEquals(Arrays.asList("Asha More", "9800000009", "Kothrud"), Arrays.asList(text(list.getChildAt(1), R.id.tvCustName),
                text(list.getChildAt(1), R.id.tvCustMob), text(list.getChildAt(1), R.id.tvCustAdd)));
    }

    /**
     * Adapter_Delivered takes order ids, names, contacts, products and quantities as parallel
     * lists, and each row shows one index of all five.
     */
    @Test
    public void deliveredOrderListShowsEachOrder() throws Exception {
        RecyclerView list = show(new Adapter_Delivered(RuntimeEnvironment.getApplication(), of("12", "14"), of("Ravi Patil", "Sunil Deshmukh"),
                of("9800000007", "9800000008"), of("Cow Milk 1L", "Buffalo Milk 1L"), of("3", "1")), 2);
        View row = list.getChildAt(1);
        assertEquals(Arrays.asList("14", "Sunil Deshmukh", "9800000008", "Buffalo Milk 1L", "1"), Arrays.asList(text(row, R.id.tvOrderId),
                text(row, R.id.tvCustName), text(row, R.id.tvContact), text(row, R.id.tvProdName), text(row, R.id.tvQuantity)));
    }
}
