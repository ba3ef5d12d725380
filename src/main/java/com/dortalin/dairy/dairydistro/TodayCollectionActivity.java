/*
 * Shows the payments collected today by the logged-in staff member, along with their total.
 * onCreate reads the staff id from the "LoginInfo" preferences and requests that day's collection
 * rows through Volley with fixed request headers. The listener parses each row into eight parallel
 * lists and adds its "collected" amount to a running total. For every row it also writes the row's
 * customer id and id into the "CustomerInfo" preferences. If any row parsed whole, the lists go to
 * Adapter_ToCollectMore and the total is shown in tvCollectedAmt.
 */
package com.dortalin.dairy.dairydistro;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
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

public class TodayCollectionActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public RecyclerView.Adapter adapter1,adapter2;
    /**
     * These fields hold the values of the row being parsed and are overwritten on every pass.
     */
    String Date,CustomerId,UniqueId,PersonName,AmountDue,Previous_Due,Total_Due,Collected,CustmerUniqueId,Staff_id,ContactNo,Name,ColletedRs;
    private RecyclerView.LayoutManager layoutManager;
    TextView tvCollectedAmt;
    SharedPreferences sharedPreferences,sharedPreferences1;
    private final String UrlForTodayCollection = "https://dairy-api.example/DairyWebService/TodaysCollection?";
    JSONObject obj,jsonObject;
    ArrayList alCustMob = new ArrayList();
    ArrayList alAmountPaid=new ArrayList();
    /**
     * The running sum across all rows of the response, starting from 0.
     */
    double collectedAmt = 0;
    /**
     * The lists are parallel, so index i of each one is the same response row, and they are passed
     * to the adapter in a fixed order.
     */
    ArrayList alUniqueId = new ArrayList();
    ArrayList alUniqueCustId = new ArrayList();
    ArrayList alTotalDues = new ArrayList();
    ArrayList alAmountCollected = new ArrayList();
    ArrayList alCustName = new ArrayList();
    ArrayList alAmountDue = new ArrayList();
    ArrayList alPrevDue = new ArrayList();
    ArrayList alDate = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_collection);

        tvCollectedAmt = (TextView)findViewById(R.id.todayCollectedAmt);
        recyclerView = (RecyclerView) findViewById(R.id.rvTodayCollection);
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(getApplicationContext());

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                recyclerView.getContext(),
                LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);

        sharedPreferences1 = getSharedPreferences("LoginInfo", MODE_PRIVATE);
        // Two preference files are used: "LoginInfo" supplies the staff id, and "CustomerInfo" is
        // written once per row.
        sharedPreferences = getSharedPreferences("CustomerInfo", MODE_PRIVATE);
        String StaffId = sharedPreferences1.getString("staff_id","");
        Log.d("SPStaff Id"+StaffId,"Staff Id");

        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String formattedDate = df.format(c);
        Log.d("Current Date",formattedDate);


        Log.d("Staff Id::" , StaffId);
        // The date goes in the collectionFor_Date parameter, formatted as yyyy-MM-dd with
        // Locale.US.
        String FinalURL = UrlForTodayCollection + "staff_id=" + StaffId + "&collectionFor_Date=" + formattedDate;
        Log.e("Final URL:: ",FinalURL);
        // Stopped once it has replied.
        final RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        JsonArrayRequest jsonObjectRequest = new JsonArrayRequest
                (FinalURL, new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {

                        queue.stop();
                        for (int i = 0; i < response.length(); i++) {
                            // JSON null entries are only logged and add nothing to any list.
                            if (response.isNull(i)) {
                                Log.d("Responce null" + response.length(), "No Collection For Today...");
                            } else {
                                try {

                                    obj = response.getJSONObject(i);
                                    UniqueId = obj.getString("id");
                                    CustomerId = obj.getString("customer_id");
                                    // Each row overwrites customer_id and id, so after the loop
                                    // they hold the last row that got this far. This is written
                                    // before the remaining fields are read, so a row that fails
                                    // later still overwrites them. commit writes synchronously.
                                    sharedPreferences = getSharedPreferences("CustomerInfo", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putString("customer_id", CustomerId);
                                    editor.putString("id",UniqueId);
                                    editor.commit();
                                    PersonName = obj.getString("name");
                                    AmountDue = obj.getString("amount_due");
                                    Previous_Due = obj.getString("previous_due");
                                    Total_Due = obj.getString("total_due");
                                    Collected = obj.getString("collected");
                                    Log.e("Collected in","response of TodaysCollection"  + Collected);
                                    Date = obj.getString("collected_date");
                                    // parseDouble throws NumberFormatException for text such as ""
                                    // or "abc". For example, rows collecting "150" and "75.5"
                                    // bring the total to 225.5.
                                    collectedAmt += Double.parseDouble(Collected);
                                    // Every field is read, and the amount parsed, before any list
                                    // gets the row, so a row that fails is added to none of them.
                                    alUniqueId.add(UniqueId);
                                    alUniqueCustId.add(CustomerId);
                                    alCustName.add(PersonName);
                                    alAmountDue.add(AmountDue);
                                    alPrevDue.add(Previous_Due);
                                    alTotalDues.add(Total_Due);
                                    alAmountCollected.add(Collected);
                                    alDate.add(Date);

                                } catch (JSONException | NumberFormatException e) {
                                    Log.e("TodaysCollection", "some exception in json parsing" + e.toString());
                                    e.printStackTrace();
                                }

                            }
                        }

                        // The check uses alUniqueId because an id is added for every row that
                        // parsed whole.
                        if (alUniqueId.size() == 0) {

                            // With no parsed rows, the total text is left unchanged and no adapter
                            // is set.
                            Toast.makeText(getApplicationContext(), "No payment to collect today!", Toast.LENGTH_SHORT).show();
                        }
                        else{
                            // Shows today's collected amount, the sum of every row's "collected".
                            tvCollectedAmt.setText(String.valueOf(collectedAmt));
                            // The adapter receives the lists in this order: ids, customer ids,
                            // names, amount due, previous due, collected, total due and date.
                            adapter2 = new Adapter_ToCollectMore(getApplicationContext(),alUniqueId,alUniqueCustId,alCustName,alAmountDue,alPrevDue,alAmountCollected,alTotalDues,alDate);
                            recyclerView.setAdapter(adapter2);
                            // The layout manager is attached only here, together with the adapter.
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                        }
                    }
                    }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or server error, the lists stay empty and the Volley error
                        // text is shown in a toast.
                        queue.stop();
                        Log.d("ERROR" , "error => " + error.toString());
                        Log.e("TodaysCollection", "volley error" + error.toString());
                        Toast.makeText(getApplicationContext(), "Volley Exception: " + error.toString(), Toast.LENGTH_SHORT).show();
                    }
                }) {
                @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", "Basic YmlsbDphYmMxMjM=");
                    headers.put("Content-Type", "application/json; charset=utf8");
                    return headers;
                }
            };
        queue.add(jsonObjectRequest);



    }

    @Override
    public boolean onSupportNavigateUp()
    {
        // Up behaves the same as the back button here.
        onBackPressed();
        return true;
    }
}
