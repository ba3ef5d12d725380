/*
 * Loads today's delivery orders for the logged-in staff member, groups them by customer and shows
 * one list item per customer. onCreate builds the request URL from staff_id in the LoginInfo
 * preferences and the current date. The Volley listener turns each order record into a '|' joined
 * string and collects consecutive records of one customer into a map. It also records each
 * customer's first key and name in two parallel lists. The list of maps is saved as text under
 * ORDER_MAP for CustomerOrderActivity to parse, and the two lists feed Adapter_ToDeliverCustomer.
 */
package com.dortalin.dairy.dairydistro;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeliveredActivity extends AppCompatActivity {

    /**
     * Per-record fields that are overwritten for each response element; a record whose read fails
     * keeps the values of the record before it.
     */
    String CustomerName, OrderId, ProductID, ProductName, ProductQuantity,delivered_quantity,CustomerID,actual_quantity, name,prod_name, Order_date;
    private static final String urlForDelivered = "https://backend.example/DairyWebService/TodaysDelivery?";
    public RecyclerView.Adapter adapter2;
    private RecyclerView.LayoutManager layoutManager;
    public RecyclerView recyclerView;
    public RecyclerView.Adapter adapter1;
    CardView cardview;
    TextView textview,tv1,tv2;
    RelativeLayout relativeLayout;
    LinearLayout.LayoutParams layoutparams;
    JSONArray dummy_arr1,dummy_arr2,dummy_arr3,dummy_arr4,dummy_arr5,dummy_arr6,dummy_arr7;
    JSONObject dummy_obj1, dummy_obj2, dummy_obj3, dummy_obj4, dummy_obj5,dummy_obj6,dummy_obj7,dummy_obj11,dummy_obj111;
    /**
     * Map being filled for the current customer, keyed by custId|orderId with the joined record as
     * its value.
     */
    HashMap<String, String> hmCustOrder;

    HashMap custName = new HashMap();
    SharedPreferences sharedPreferences;
    String orders;
    /**
     * Holds one map per run of consecutive records that share a customer id; its toString is the
     * text stored under ORDER_MAP.
     */
    ArrayList<HashMap> superMapArrayList= new ArrayList();
    ArrayList<ArrayList> superArrayList;
    /**
     * alCustId and alCustNameList are parallel: index k holds the custId|orderId key of a
     * customer's first record and that customer's name.
     */
    ArrayList alCustId = new ArrayList();
    ArrayList alCustNameList = new ArrayList();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivered_dyn);
        recyclerView = (RecyclerView) findViewById(R.id.rvTodayDelivered);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);

        tv2 =(TextView)findViewById(R.id.tv2);
        tv1 =(TextView)findViewById(R.id.tv1);

        // Builds a sample Customer array in dummy_obj111 with two customers, each with a Products
        // list whose entries carry product_name, setQuantity and delivered_quantity. A
        // JSONException here is only printed.
        try {
            dummy_arr2 = new JSONArray();
            dummy_arr3 = new JSONArray();
            dummy_arr1 = new JSONArray();
            dummy_obj111 = new JSONObject();
            dummy_obj11 = new JSONObject();
            dummy_obj1 = new JSONObject();

            dummy_obj2 = new JSONObject();
            dummy_obj3 = new JSONObject();
            dummy_obj4 = new JSONObject();
            dummy_obj5 = new JSONObject();
            dummy_obj6 = new JSONObject();
            dummy_obj2.put("setQuantity","15");
            dummy_obj2.put("product_name","Desi Ghee");
            dummy_obj2.put("delivered_quantity","15");
            dummy_obj3.put("setQuantity","25");
            dummy_obj3.put("product_name","Chitale Milk");
            dummy_obj3.put("delivered_quantity","25");
            dummy_obj4.put("setQuantity","35");
            dummy_obj4.put("product_name","Gokul Milk");
            dummy_obj4.put("delivered_quantity","35");
            dummy_arr2.put(dummy_obj2);
            dummy_arr2.put(dummy_obj3);
            dummy_arr2.put(dummy_obj4);

            dummy_obj5.put("setQuantity","35");
            dummy_obj5.put("product_name","Chitale Milk");
            dummy_obj5.put("delivered_quantity","35");
            dummy_obj6.put("setQuantity","15");
            dummy_obj6.put("product_name","Gokul Milk");
            dummy_obj6.put("delivered_quantity","15");

            dummy_arr3.put(dummy_obj5);
            dummy_arr3.put(dummy_obj6);

            dummy_obj1.put("Name","Ravi Patil");
            dummy_obj1.put("Products",dummy_arr2);
            dummy_obj11.put("Name","Sunil Deshmukh");
            dummy_obj11.put("Products",dummy_arr3);
            dummy_arr1.put(dummy_obj1);
            dummy_arr1.put(dummy_obj11);
            dummy_obj111.put("Customer",dummy_arr1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Date c = Calendar.getInstance().getTime();

        // The date is sent as yyyy-MM-dd with US digits, so month 3, day 5 becomes -03-05 in the
        // query.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String formattedDate = df.format(c);
        Log.d("Current Date", formattedDate);

        sharedPreferences = getSharedPreferences("LoginInfo", Context.MODE_PRIVATE);
        // If login data is missing, staff_id falls back to an empty string in the query instead of
        // causing an error.
        String StaffId = sharedPreferences.getString("staff_id", "");
        Log.d("SPStaff Id"+StaffId, "Staff Id");

        String fName = sharedPreferences.getString("first_name", "");
        String lName = sharedPreferences.getString("last_name", "");
        // urlForDelivered already ends in '?', so only the pairs are appended, giving for example
        // staff_id=12&date=yyyy-MM-dd.
        String urlDelivered = urlForDelivered + "staff_id="+StaffId+"&date="+formattedDate;
        Log.e("urlDelivered", " : " +urlDelivered);


        // Stopped once it has replied.
        final RequestQueue queue = Volley.newRequestQueue(getApplicationContext());

        // Starts empty, so an empty response still adds one empty map to superMapArrayList after
        // the loop.
        hmCustOrder = new HashMap();

        JsonArrayRequest jsonObjectRequest;
// Request  a JSONsArray response from the provided URL
        jsonObjectRequest = new JsonArrayRequest(urlDelivered,                                      // Request url
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // The queue serves only this request, so it is stopped once the reply
                        // arrives.
                        queue.stop();
                        Log.e("Response Of", "To Deliver" + response.toString());
                        // prev_custId only matters from the second record on; the first record
                        // goes through the i == 0 branch.
                        String prev_custId = " ";
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject jsonObject = response.getJSONObject(i);
//Data From The Server
                                CustomerID = jsonObject.getString("customer_id");
                                CustomerName = jsonObject.getString("customer_name");
                                ProductID = jsonObject.getString("product_id");
                                OrderId = jsonObject.getString("order_id");
                                ProductName = jsonObject.getString("product_name");
                                ProductQuantity = jsonObject.getString("quantity");
                                Order_date = jsonObject.getString("order_date");
                            }
                            catch (JSONException e) {
                                // A failed read leaves the remaining fields holding the previous
                                // record's values, and this record is still grouped below.
                                e.printStackTrace();
                            }

// value = CustomerID + CustomerName + OrderId + ProductID + ProductName + ProductQuantity +Orderdate, joined with |
                            String current_custId = CustomerID;
                            // Customer 7, order 101, product 3 gives "7|Name|101|3|Curd|2|D".
                            // CustomerOrderActivity reads these fields back by position, so a '|'
                            // inside a name would shift them.
                            String value = current_custId +"|"+CustomerName+"|"+OrderId+"|"+ ProductID+"|"+ProductName+"|"+ProductQuantity+"|"+Order_date;
                            // The text "null" marks a missing customer id. The empty-state views
                            // are shown, but the record still goes through the grouping below.
                            if(CustomerID ==null || CustomerID.equals("null")){
                                Toast.makeText(getApplicationContext(),"No orders to deliver today!",Toast.LENGTH_SHORT).show();
                                recyclerView.setVisibility(View.GONE);
                                tv2.setVisibility(View.VISIBLE);
                                tv1.setVisibility(View.GONE);
                            }
                            Log.e("Concatenated Data", ""+value);

// Group the orders per customer
                            if (i == 0){
                                Log.e("superMapArrayList","first record is "+current_custId);
                                hmCustOrder = new HashMap();
                                hmCustOrder.put(current_custId+"|"+OrderId, value);
                                alCustId.add(current_custId+"|"+OrderId);
                                alCustNameList.add(CustomerName);
                            }
                            else if (current_custId.equals(prev_custId)) {
                                Log.e("superMapArrayList", "same customer, adding to the map "+current_custId);
                                hmCustOrder.put(current_custId+"|"+OrderId, value);

                            } else
                            {
                                Log.e("superMapArrayList", "new customer,  "+current_custId);
                                // The customer changed, so the previous map is closed and a new
                                // one is started, and this customer's first key and name go into
                                // the parallel lists.
                                superMapArrayList.add(hmCustOrder);
                                hmCustOrder = new HashMap();
                                hmCustOrder.put(current_custId+"|"+OrderId, value);

                                //Module to get unique customer list
                                    alCustId.add(current_custId+"|"+OrderId);
                                    alCustNameList.add(CustomerName);
                            }

                            // Compared with the next record's id to detect where one customer's
                            // run ends.
                            prev_custId = current_custId;
                        }


                        // To add the last customerId and its list to final Hashmap

                        superMapArrayList.add(hmCustOrder);
                        // to display the super ArrayList
                        Log.e("Size of","SuperMapArrayList is: "+superMapArrayList.size());
                        for (int count=0; superMapArrayList.size()>count; count++){
                            Log.e("superMapArrayList", "& count is: "+ count+"& map  is " + String.valueOf(superMapArrayList.get(count)));
                            Map<String, String> customerOrders = superMapArrayList.get(count);
                            // iterate through the temp map to get all distinct key and value
                            for (HashMap.Entry < String, String > e : customerOrders.entrySet()
                            ) {Log.e("HashMap Values", "=> " + e.getKey() + " :: " + e.getValue());}
                        }

                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // Stored as the list's toString, for example
                        // "[{7|101=7|Name|101|3|Curd|2|D}, {8|103=...}]". CustomerOrderActivity
                        // parses this text by splitting on ',' and '='. apply updates the
                        // in-memory preferences at once, so the next screen reads the new value.
                        editor.putString("ORDER_MAP", superMapArrayList.toString());
                        editor.apply();

                        // Each list item pairs alCustId at index k with alCustNameList at the same
                        // index.
                        adapter1 = new Adapter_ToDeliverCustomer(getApplicationContext(), alCustId, alCustNameList);
                        recyclerView.setAdapter(adapter1);
                        // The layout manager is only attached here, once data has arrived.
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());

                    }
                },
                new Response.ErrorListener() // Create the error listener
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the list stays empty and ORDER_MAP keeps whatever it held
                        // before.
                        queue.stop();
                        // Do something when error occurred
                        Log.d("ERROR", "error => " + error.toString());
                        Toast.makeText(getApplicationContext(), "Volley Exception: " + error.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
        );
        queue.add(jsonObjectRequest);
        }

@Override
public boolean onSupportNavigateUp() {
    // Up behaves like Back here, returning to whichever screen is below this one in the task.
    onBackPressed();
    return true;
}
}
