/*
 * Shows one customer's orders for today as editable rows and posts the delivered quantities back
 * to the server. onCreate reads the customer id from the CustId extra and parses the ORDER_MAP
 * text that DeliveredActivity saved in the LoginInfo preferences. It adds a row to tbl1 for each
 * entry of that customer, storing the row's order id in map_order_prod under the row index and its
 * product id as the row's view id. The submit listener walks tbl1's rows in that same order and
 * joins quantity, order id and product id for each row. updateOrderNewAPI posts the result and
 * navigates up once the server reports success.
 */
package com.dortalin.dairy.dairydistro;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerOrderActivity extends AppCompatActivity {

    Button btnSubmitOrder;
    EditText et1, et2, et3, et4;
    TextView tv1,tv2,tv3,tv4,tv5,tv6;
    TextView tvCustName;
    String url,order_id,customerId,custName,customerId2,customerId1;
    TableRow row;
    TableLayout tbl,tbl1;
    CheckBox cb;
    /**
     * Raw ORDER_MAP text, which is the toString of a list of maps; onCreate parses it by splitting
     * on ',', '=' and '|'.
     */
    String order_map;
    /**
     * actual_to_send is the fixed payload prefix for this customer, and sub_str collects the
     * per-row part on each submit.
     */
    String sub_str,actual_to_send;
    String temp_order,prod_id;
    String order_quantity,prod_name;
    ArrayList superMapArrayList = new ArrayList();
    /**
     * Maps a row index in tbl1 to that row's order id; filled while rows are built and read back
     * by index on submit.
     */
    HashMap map_order_prod=new HashMap();
    /**
     * Shared by both phases: it holds the parsed id used as a row's view id, and on submit it
     * holds the id read back from that row.
     */
    int product_id;
    String unusedText;
    String[] arr_b, arr_c,arr_order,cust_id1,cust_id2;
    SharedPreferences sharedPreferences;
    String orderEntry, orderDetail;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_order);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

//        Get Order Data through Shared Preferences. The order data is saved in the DeliveredActivity
        sharedPreferences = getSharedPreferences("LoginInfo", Context.MODE_PRIVATE);
        // Null until DeliveredActivity has saved an order list; the split further down then throws
        // NullPointerException, so this screen needs that list saved first.
        order_map=sharedPreferences.getString("ORDER_MAP", null);
        Log.e("Order details","from other activity"+order_map);

        btnSubmitOrder = (Button) findViewById(R.id.btnSubmitOrder);
        tvCustName = (TextView) findViewById(R.id.custName);

        //Getting Customer Id from Adapter
        customerId = getIntent().getExtras().getString("CustId");
        custName = getIntent().getExtras().getString("CustName");

//        Split the customerId on "|"
        Log.e("customerId", "before splitting here 001: "+customerId);
        // CustId must contain a '|', for example "7|101", because the log on the next line reads
        // index 1 and throws ArrayIndexOutOfBoundsException otherwise.
        cust_id1 = customerId.split("\\|");
        Log.e("customerId", "after splitting here 002: "+cust_id1[0] +" and "+cust_id1[1]);
        customerId1 = cust_id1[0];
        Log.e("customerId1", "from adapter: "+customerId1);
        // For customer 7 this gives "DELIVERY~7$", and the row part is appended after the '$'.
        actual_to_send="DELIVERY~"+customerId1+"$";



//        Creating the table of items ordered
        tbl = (TableLayout) findViewById(R.id.tbl);
        tbl1 = (TableLayout) findViewById(R.id.tbl1);
        tvCustName.setText(custName);

        btnSubmitOrder.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
            }
        });

// Populate data from shared preference
        arr_order = order_map.split(",");
        Log.e("arr_order","arr_order size: "+arr_order.length);
        for (int i = 0; i < arr_order.length; i++) {
            Log.e("Loop Count","Loop Count is: "+i);
            orderEntry = arr_order[i];
            // Removes the list and map delimiters left on the first and last entries of each map,
            // so "[{7|101=..." becomes "7|101=...".
            orderEntry = orderEntry.replace("{", "");
            orderEntry = orderEntry.replace("}", "");
            orderEntry = orderEntry.replace("]", "");
            orderEntry = orderEntry.replace("[", "");
            // arr_b[0] is the map key "custId|orderId" and arr_b[1] is the joined record; a '='
            // inside any field would shift these.
            arr_b = orderEntry.split("=");
            Log.e("customerId", "before splitting: "+arr_b[0]);
            cust_id2 = arr_b[0].split("\\|");
            Log.e("customerId", "after splitting: "+cust_id2[0] +" and "+cust_id2[1]);
            customerId2 = cust_id2[0];
            Log.e("value of", "before if condition check customerId2 from server " + customerId2);
            Log.e("value of", "before if condition check customerId1 from adapter " + customerId1);
            // The ids are trimmed before comparing because every entry after the first in a map
            // starts with the space that toString puts after each ','.
            if (customerId2.trim().equals(customerId1.trim()) || customerId2.trim() == customerId1.trim()) {
                Log.e("Inside if","******These many time*****");
                orderDetail = arr_b[1];
                Log.e("value of", "c: " + orderDetail);
                // Fields by index are: 0 customer id, 1 name, 2 order id, 3 product id, 4 product
                // name, 5 ordered quantity, 6 order date, as DeliveredActivity joins them. For
                // example, "7|Name|101|3|Curd|2|D" gives order 101, product 3 and quantity 2.
                arr_c = orderDetail.split("\\|");
                Log.e("value of", "arr_c"+arr_c.toString());
                order_id = arr_c[2];
                Log.e("Order Id", ""+order_id);
                prod_id = arr_c[3];
                Log.e("prod_id Is", ""+prod_id);
                // A product id that is not an integer throws NumberFormatException and stops
                // onCreate.
                product_id = Integer.parseInt(prod_id);
                // Keyed by the index the row gets in the table, so two orders of the same product
                // for this customer each keep their own order id.
                map_order_prod.put(tbl1.getChildCount(),order_id);
                prod_name = arr_c[4];
                Log.e("prod_name ", ""+prod_name);
                order_quantity = arr_c[5];
                Log.e("order_quantity ", ""+order_quantity);

                //creating parent row
                row = new TableRow(this);
                TableRow.LayoutParams lp= new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT);
                row.setLayoutParams(lp);
                row.setBackground(getDrawable(R.drawable.rectangular_border));

                //Inner Row1 TextView1: Name of the product
                tv2 = new TextView(this);
                tv2.setBackground(getDrawable(R.drawable.rectangular_border));
                tv2.setLayoutParams(lp);
                tv2.setMinWidth(280);
                tv2.setHeight(120);
                tv2.setTextSize(15);
                tv2.setTextColor(Color.BLACK);
                tv2.setPadding(20, 30, 10, 10);

                //Inner Row1 TextView2: Order Quantity
                tv3 = new TextView(this);
                tv3.setBackground(getDrawable(R.drawable.rectangular_border));
                tv3.setLayoutParams(lp);
                tv3.setMinWidth(210);
                tv3.setHeight(120);
                tv3.setTextSize(15);
                tv3.setTextColor(Color.BLACK);
                tv3.setPadding(50, 30, 35, 10);

                //Inner Row1 EditText1: Delivery Quantity
                et1 = new EditText(this);
                et1.setBackground(getDrawable(R.drawable.rectangular_border));
                et1.setMinWidth(210);
                et1.setHeight(130);
                et1.setLayoutParams(lp);
                et1.setTextSize(15);
                et1.setInputType(InputType.TYPE_CLASS_NUMBER);
                et1.setTextColor(Color.BLACK);
                et1.setPadding(70, 30, 20, 40);
                et1.setSelectAllOnFocus(true);

                //Add row elements to the table
                tv2.setText(prod_name);
                tv3.setText(order_quantity);
                // The delivered quantity starts out equal to the ordered one, so a row left
                // untouched submits the ordered amount.
                et1.setText(order_quantity);
                row.addView(tv2);
                row.addView(tv3);
                row.addView(et1);
                // The row id is the product id, which the submit handler reads back and sends.
                row.setId(product_id);
                Log.e("Value of i", "before exception:: "+i);
                // tbl1 must hold only these rows, because submit casts every child to TableRow and
                // looks up its order id by position.
                tbl1.addView(row);

            }
        }

//On click event to update order quantity
        btnSubmitOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start a fresh payload on every submit so a retry does not repeat rows
                sub_str = null;
                int rowCount = tbl1.getChildCount();
                for (int i = 0; i < rowCount; i++) {
                    TableRow row = (TableRow) tbl1.getChildAt(i);
                    // Child 2 is the EditText added in onCreate; an empty field is sent as an
                    // empty quantity.
                    EditText edit = (EditText) row.getChildAt(2);
                    String quantity = edit.getText().toString();
                    // The product id comes back from the row's view id set in onCreate.
                    product_id = row.getId();
                    // Each row index must be a key in map_order_prod, otherwise get returns null and
                    // toString throws.
                    order_id= map_order_prod.get(i).toString();
                    // Rows are joined with '~', each written as quantity|orderId|productId; two
                    // rows give, for example, "2|101|3~1|102|4".
                    if(sub_str != null){
                        sub_str = sub_str + "~" +quantity + "|" + order_id+ "|"+product_id;
                        Log.e("substr 01",""+sub_str);
                    }
                    else{
                        sub_str = quantity + "|" + order_id+ "|"+product_id;
                        Log.e("substr 02",""+sub_str);
                    }

                    Log.e("***substr", "i is: "+i+"substr: "+sub_str);

                }
                // For customer 7 the full text is "DELIVERY~7$2|101|3~1|102|4". With no rows,
                // sub_str stays null and the text ends in "null".
                String to_send = actual_to_send+sub_str;
                Log.e("ACtual","to send=> "+to_send);
                updateOrderNewAPI(to_send);
            }
        });

    }


    /**
     * Sends one order's delivered quantity as query parameters appended to whatever the url field
     * holds, along with the date from getDateTime and status Delivered; count only appears in the
     * success toast.
     */
    public void updateOrder(String order_id, String quantity, final int count) {
        final RequestQueue queue = Volley.newRequestQueue(this);
        String finalUrl = url + "delivered_quantity=" +
                quantity + "&delivered_date=" + getDateTime() + "&status=Delivered&order_id=" + order_id;

        Log.e("Update Delivery", "URL is " + finalUrl);
         JsonArrayRequest getRequest = new JsonArrayRequest(Request.Method.POST, finalUrl, null,
                new Response.Listener<JSONArray>()
                {
                    @Override
                    public void onResponse(JSONArray response) {
                        // The queue is created for each call, so it is stopped as soon as the
                        // reply or the error arrives.
                        queue.stop();
                        Log.e("Response", ""+response);
                        Toast.makeText(getApplicationContext(),count+" order updated successfully!!" , Toast.LENGTH_SHORT).show();
                        // On success the screen closes by navigating to its parent activity.
                        NavUtils.navigateUpFromSameTask(CustomerOrderActivity.this);
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        queue.stop();
                        Log.e("Error.Response", "Volley error "+ error.toString());
                        Toast.makeText(getApplicationContext(),"Volley Exception in updating: " + error.toString() , Toast.LENGTH_SHORT).show();
                    }
                }
        );

        // Add the request to the RequestQueue.
        queue.add(getRequest);
    }

    public void updateOrderNewAPI(String final_str) {
        // A queue of its own for this submit, stopped once it has replied.
        final RequestQueue queue = Volley.newRequestQueue(this);
        // Also overwrites the url field, which updateOrder appends its parameters to.
        url = "https://backend.example/DailyDistro/client/dailydistro/saveDelivery";


        Map<String, String> params = new HashMap();
        // The whole payload travels as one string under the key data, for example
        // {"data":"DELIVERY~7$2|101|3"}.
        params.put("data", final_str);

        JSONObject jsonObject = new JSONObject(params);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        queue.stop();
                        Log.e("Response","after updating order through new API"+response);
                        try {
                            // Only a status equal to success, ignoring case, closes the screen;
                            // any other status keeps it open so the user can submit again. A reply
                            // without status throws JSONException, which is only printed.
                            if(response.getString("status").equalsIgnoreCase("success"))
                            {
                                Toast.makeText(getApplicationContext(), " order updated successfully" , Toast.LENGTH_SHORT).show();
                                NavUtils.navigateUpFromSameTask(CustomerOrderActivity.this);
                            }
                            else {
                                Toast.makeText(getApplicationContext(), "Please try again!!" + response, Toast.LENGTH_SHORT).show();
                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP failure the screen stays open with the error shown, and the
                // rows keep their edited values.
                queue.stop();
                Log.e("Error.Response", "Volley error "+ error.toString());
                Toast.makeText(getApplicationContext(),"Volley Exception in updating: " + error.toString() , Toast.LENGTH_SHORT).show();
            }
        });
        queue.add(jsonObjectRequest);
    }

    //To get Current DateTime
    private String getDateTime(){
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        String yr = String.valueOf(calendar.get(Calendar.YEAR));
        // Calendar months are zero-based, hence the + 1. The parts are not zero-padded, so month
        // 3, day 5 gives year-3-5 rather than year-03-05.
        String mnth = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        final StringBuilder strDate = new StringBuilder();
        strDate.append(yr).append("-").append(mnth).append("-").append(day) ;

        return strDate.toString();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Returns to the parent activity declared for this screen rather than just finishing it.
        NavUtils.navigateUpFromSameTask(this);
        return true;
    }
}
