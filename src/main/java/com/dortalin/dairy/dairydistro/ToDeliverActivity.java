/*
 * Loads today's delivery list for the logged-in staff member and shows one row per customer.
 * onCreate builds the request URL from the staff id saved in the "LoginInfo" preferences and from
 * today's date, then sends it through Volley. The response listener walks the returned rows in
 * order and groups each run of rows that share a customer id into one map. It then saves the text
 * form of those maps back into the same preferences and hands the per-group keys and names to
 * Adapter_ToDeliverCustomer.
 */
package com.dortalin.dairy.dairydistro;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ToDeliverActivity extends AppCompatActivity {
    public RecyclerView recyclerView;
    public RecyclerView.Adapter adapter1;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Of these lists, only alCustId and alCustNameList are filled in this class, with one entry
     * per customer group; both go to the adapter.
     */
    ArrayList alCustNameList,alproductList,alQuantityList,alCustId,alOrderId,alProductId,alOrderDate;
    String CustomerName, ProductName, ProductQuantity, Order_date;
    TextView tv2,tv1;
    /**
     * The group being filled at the moment, keyed "customerId|orderId" with the whole joined row
     * as the value.
     */
    HashMap <String,String>hmCustOrder;
    Set set_custName = new HashSet();
    Set set_custId= new HashSet();
    SharedPreferences sharedPreferences;

    /**
     * These fields hold the row being parsed and are shared by every pass of the response loop.
     */
    String ProductID=null;
    String OrderId=null,CustomerID =null;
    ArrayList<ExRv_ChildOrder> alChildOrderItems;
    private final String UrlForToDeliver = "https://dairy-api.example/DairyWebService/toDeliver?";
    ArrayList<ExRv_ParentCustomer> alParentCustomerData = new ArrayList<ExRv_ParentCustomer>();

    //SuperMap Logic variable
    ArrayList<HashMap> superMapArrayList;
    ArrayList<ArrayList> superArrayList;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_deliver);
        // The up arrow is handled by onSupportNavigateUp.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        tv2 = (TextView)findViewById(R.id.tv2);
        tv1 = (TextView)findViewById(R.id.tv1);


        recyclerView = (RecyclerView) findViewById(R.id.rvTodeliver_id);

        recyclerView.setHasFixedSize(true);

        // The layout manager is attached only once the response has arrived and the adapter is
        // set.
        layoutManager = new LinearLayoutManager(getApplicationContext());

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                recyclerView.getContext(),
                LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);


        alCustNameList =new ArrayList();
        alproductList =new ArrayList();
        alQuantityList =new ArrayList();
        alCustId =new ArrayList();
        alOrderId =new ArrayList();
        alProductId =new ArrayList();
        alOrderDate =new ArrayList();
        superArrayList =new ArrayList<ArrayList>();
        superMapArrayList =new ArrayList<HashMap>();
        alChildOrderItems = new ArrayList<ExRv_ChildOrder>();

        sharedPreferences = getSharedPreferences("LoginInfo", MODE_PRIVATE);
        // If no staff id is stored, the empty string is still sent as the staff_id parameter.
        String StaffId = sharedPreferences.getString("staff_id","");
        Log.d("SPStaff Id"+StaffId,"Staff Id");

        Date c = Calendar.getInstance().getTime();
        // Locale.US keeps the digits of the date ASCII whatever the device locale, giving a
        // four-digit year and two-digit month and day.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String formattedDate = df.format(c);
        Log.d("Current Date",formattedDate);

        String FinalURLForToDeliver = UrlForToDeliver + "staff_id=" + StaffId +"&order_date=" + formattedDate;
        Log.e("To Deliver","URL:: "+FinalURLForToDeliver);
        // Stopped once it has replied.
        final RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        hmCustOrder = new HashMap<>();
        JsonArrayRequest jsonObjectRequest = new JsonArrayRequest
                (FinalURLForToDeliver, new Response.Listener<JSONArray>()
                {
                    @Override
                    public void onResponse(JSONArray response) {
                        queue.stop();
                        Log.e("Response Of","To Deliver" +response.toString());
                        // A single space cannot match a real id, and row 0 takes its own branch
                        // anyway.
                        String prev_custId = " ";
                        // Consecutive rows of the same customer are grouped into one map
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject jsonObject = response.getJSONObject(i);
                                CustomerID = jsonObject.getString("customer_id");
                                CustomerName = jsonObject.getString("customer_name");
                                ProductID = jsonObject.getString("product_id");
                                OrderId = jsonObject.getString("order_id");
                                ProductName = jsonObject.getString("product_name");
                                ProductQuantity = jsonObject.getString("quantity");
                                Order_date = jsonObject.getString("order_date");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                           String current_custId = CustomerID;
                            // For example, customer 5 "A", order 12, product 3 "Milk", quantity 2
                            // and date d join to "5|A|12|3|Milk|2|d".
                            String value = CustomerID + "|" + CustomerName + "|" + OrderId + "|" + ProductID + "|" + ProductName + "|" + ProductQuantity + "|" + Order_date;
                            // The text "null" is tested as well as a Java null. This branch hides
                            // the list and shows tv2 in place of tv1, but the loop still goes on
                            // with the row.
                            if(CustomerID == null || CustomerID.equals("null")){
                                Toast.makeText(getApplicationContext(),"No orders to deliver today!",Toast.LENGTH_SHORT).show();
                                recyclerView.setVisibility(View.GONE);
                                tv2.setVisibility(View.VISIBLE);
                                tv1.setVisibility(View.GONE);
                            }
                            Log.e("Concatenated Data",""+value);
                            if (i == 0){
                                Log.e("superMapArrayList","first record is "+current_custId);
                                hmCustOrder = new HashMap <>();
                                hmCustOrder.put(current_custId+"|"+OrderId, value);
                                alCustId.add(current_custId+"|"+OrderId);
                                alCustNameList.add(CustomerName);
                            }
                            else if (current_custId.equals(prev_custId)) {
                                Log.e("superMapArrayList","same customer, adding to the map "+current_custId );
                                    hmCustOrder.put(current_custId+"|"+OrderId, value);
                            }
                            else{
                                Log.e("superMapArrayList","new customer,  "+current_custId);
                                superMapArrayList.add(hmCustOrder);
                                hmCustOrder = new HashMap <>();
                                hmCustOrder.put(current_custId+"|"+OrderId, value);
                                alCustId.add(current_custId+"|"+OrderId);
                                alCustNameList.add(CustomerName);
                            }
                            prev_custId = current_custId;
                        }
                        // The last group is never pushed inside the loop, so it is added here.
                        superMapArrayList.add(hmCustOrder);
                        Log.e("Size of","SuperMapArrayList is: "+superMapArrayList.size());
                        // This loop only logs every group's entries.
                        for (int count =0; superMapArrayList.size()>count; count++){
                            Log.e("superMapArrayList", "& count is: "+ count + "& map  is "+ String.valueOf(superMapArrayList.get(count)));
                            Map<String, String> customerOrders = superMapArrayList.get(count);
                            for (Map.Entry<String, String> en : customerOrders.entrySet()) {
                                Log.e("HashMap Values","=> " + en.getKey() + " :: "
                                        + en.getValue());
                            }
                        }
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // This stores the list's toString text, not JSON, under "ORDER_MAP" in
                        // "LoginInfo"; apply writes it in the background.
                        editor.putString("ORDER_MAP", superMapArrayList.toString());
                        editor.apply();
                            // Each adapter key is the "customerId|orderId" of the first order in
                            // its group.
                            adapter1 = new Adapter_ToDeliverCustomer(getApplicationContext(),alCustId,alCustNameList);
                            recyclerView.setAdapter(adapter1);
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                    }
                }, new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the list stays without an adapter, and a toast shows the
                        // Volley error text.
                        queue.stop();
                        Log.d("ERROR","error => "+error.toString());
                        Toast.makeText(getApplicationContext(), "Volley Exception: " + error.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
                );

        queue.add(jsonObjectRequest);
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        // This returns to the parent activity declared for this one; returning true marks the up
        // action as handled.
        NavUtils.navigateUpFromSameTask(this);
        return true;
    }
}
