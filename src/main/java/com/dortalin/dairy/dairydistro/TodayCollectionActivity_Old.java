/*
 * Shows the logged-in staff member's collections for the current day. onCreate reads the staff id
 * from the "LoginInfo" preferences and builds a GET query from that id and today's date. It then
 * queues a single JSON array request with Volley. On success, each response entry is parsed into
 * three parallel lists (name, contact, amount) plus a running total, and these are handed to
 * Adapter_TodayCollection for the RecyclerView, with the total shown in a TextView. On failure,
 * only a log line and a toast appear.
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

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TodayCollectionActivity_Old extends AppCompatActivity
{
    private RecyclerView.LayoutManager layoutManager;
    public RecyclerView recyclerView;
    public RecyclerView.Adapter adapter1;
    SharedPreferences sharedPreferences,sharedPreferences1;
    private final String UrlForTodayCollection = "https://sandbox.dairyservice.example/DairyWebService/getCollection?";
    JSONObject jsonObject;

    TextView tvCollectedAmt;

    String Staff_id, Name, ContactNo, ColletedRs, Date;

    /**
     * Parallel lists: index i of each list holds the same customer's name, contact and amount, and
     * the adapter receives all three in that order.
     */
    ArrayList alCustName = new ArrayList<>();
    ArrayList alCustMob = new ArrayList<>();
    ArrayList alAmountPaid = new ArrayList<>();
    /**
     * Sum of every parsed "collected" value. It starts at 0.0 and only grows inside onResponse, so
     * a reply with no usable entries shows "0.0".
     */
    double collectedAmt =0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_collection);

        tvCollectedAmt = (TextView) findViewById(R.id.todayCollectedAmt);

        recyclerView = (RecyclerView) findViewById(R.id.rvTodayCollection);
        recyclerView.setHasFixedSize(true);
        // Created here but attached only in onResponse, together with the adapter, so the list has
        // no layout manager until a reply arrives.
        layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        DividerItemDecoration dividerItemDecoration= new DividerItemDecoration(recyclerView.getContext(), LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);

        sharedPreferences1 = getSharedPreferences("LoginInfo", MODE_PRIVATE);
        sharedPreferences = getSharedPreferences("CustomerInfo", MODE_PRIVATE);

        // A missing "staff_id" key gives an empty id, which is still sent in the query.
        final String StaffId = sharedPreferences1.getString("staff_id","");
        Log.d("SPStaff Id"+StaffId,"Staff Id");
        // Stopped once it has replied.
        final RequestQueue queue = Volley.newRequestQueue(getApplicationContext());

        Date c = Calendar.getInstance().getTime();
        // Locale.US keeps the digits ASCII; for example, 7 March 2024 formats as "2024-03-07",
        // matching the collected_date parameter.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String formattedDate = df.format(c);

        Log.d("Current Date", formattedDate);

        // The base URL already ends in "?", so the parameters are appended directly, giving
        // "…getCollection?staff_id=<id>&collected_date=2024-03-07".
        final String finalURLForTodayCollection = UrlForTodayCollection + "staff_id=" +  StaffId+ "&collected_date=" +formattedDate;
        System.out.print(finalURLForTodayCollection);

        // With only a URL and two listeners, Volley sends a GET, and both callbacks run on the
        // main thread, so they can update views directly.
        JsonArrayRequest jsonObjectRequest = new JsonArrayRequest(finalURLForTodayCollection,
                new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {
                        queue.stop();
                        Log.d("Response",response.toString());

                        for (int i=0;i<response.length();i++){
                            // Null array slots add nothing to the lists or the total; they are
                            // only logged.
                            if (response.isNull(i)){

                                Log.d("Responce is nul","No Collection For Today..");

                            }else {

                                try {
                                    Log.e("server response"+response,"Responce Of The Url");

                                    // Every field is read, and the amount parsed, before any
                                    // list gets the entry: a missing field or a "collected" that
                                    // is not a number drops the whole entry, so the lists stay
                                    // the same length.
                                    jsonObject = response.getJSONObject(i);
                                    Name = jsonObject.getString("name");
                                    ContactNo = jsonObject.getString("contact");
                                    ColletedRs = jsonObject.getString("collected");
                                    // For example, entries with "collected" values "120" and
                                    // "80.5" leave collectedAmt at 200.5.
                                    collectedAmt += Double.parseDouble(ColletedRs);

                                    alCustName.add(Name);
                                    //User name needs to be sent to the adapter

                                    alCustMob.add(ContactNo);
                                    //mobileno needs to be sent to the adapter

                                    alAmountPaid.add(ColletedRs);
                                    //Collected rs needs to be sent to the adapter

                                } catch (JSONException | NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // String.valueOf prints the raw double, such as "200.5" or "0.0", with no
                        // currency or rounding.
                        tvCollectedAmt.setText(String.valueOf(collectedAmt));
                        // The adapter is built once, after the whole array is read, so it sees
                        // every entry that parsed.
                        adapter1 = new Adapter_TodayCollection(getApplicationContext() ,alCustName,alCustMob,alAmountPaid);
                        recyclerView.setAdapter(adapter1);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // The total and list stay empty; the toast tells the user why.
                queue.stop();
                Log.d("ERROR","error => "+error.toString());
                Toast.makeText(getApplicationContext(), "Volley Exception: " + error.toString(), Toast.LENGTH_SHORT).show();

            }
        });

        queue.add(jsonObjectRequest);

    }

    /**
     * The action-bar Up button acts like Back and closes this screen; returning true marks the
     * event as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

}
