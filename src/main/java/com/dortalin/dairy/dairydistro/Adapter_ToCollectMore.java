/*
 * Shows one row per customer collection, filling name, amount due, previous due, total dues and
 * amount collected from parallel lists indexed by row position, and lets a tapped row record a
 * further amount. The tap opens a dialog with a date picker and an amount field. Done builds a GET
 * request to the collection web service from the row's collection id, the entered amount and the
 * chosen date, and sends it through a fresh Volley queue. On a reply holding "collected" and
 * "collected_date", the entered amount is kept in collectedMore under the row's position and that
 * row is rebound, so onBindViewHolder then shows it in the "collected more" field. The id, amount
 * and date fields are adapter-wide, so each dialog overwrites the values the previous one left.
 */
package com.dortalin.dairy.dairydistro;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Adapter_ToCollectMore extends RecyclerView.Adapter<Adapter_ToCollectMore.MyViewHolder> implements DatePicker.OnDateChangedListener {

    Context context;
    /**
     * Parallel lists: the same index in each describes one row, and each list is read at the bound
     * position, so every one must hold at least getItemCount() entries.
     */
    ArrayList alUniqueId, alCustUniqueId,
            alCustName, alAmountdue, alPrevDue, alTotalDues, alAmountCollected, alDate;

    /**
     * Every bind reassigns these to the current holder's views, so they only point at the most
     * recently bound row.
     */
    TextView tvCustName, tvCustAmountDue, tvPrevDue, tvTotalDues, tvAmountCollected , tvAmountCollectedMore,tvDate;
    Button UpdateCollectionButton;
    private static final String urlToUpdateMoreCollection = "https://sandbox.collection-service.example/DairyWebService/editCollectedAmount?";
    /**
     * Request state shared by all rows: the click handler and date picker write collection_id and
     * the date parts, the Done handler reads them, and the response handler writes collectedAmount
     * and DateOfColletedAmount.
     */
    String ColletedAmount,collection_id, IDForCustomer,day1,mnth,yr, CustomerId,DateOfColletedAmount, collectedAmount,CustomerIdstr;
    JSONObject jsonObject;

    /**
     * The lists are stored by reference, not copied, so later changes to them show on the next
     * bind. In the argument order, amounts collected come before total dues.
     */
    public Adapter_ToCollectMore(Context context, ArrayList alUniqueId, ArrayList alCustUniqueId, ArrayList alCustName, ArrayList alamountdue, ArrayList alPrevDue, ArrayList alamountcollected
            , ArrayList alTotalDues, ArrayList aldate) {

        this.context = context;
        this.alUniqueId = alUniqueId;
        this.alCustUniqueId = alCustUniqueId;
        this.alCustName = alCustName;
        this.alAmountdue = alamountdue;
        this.alPrevDue = alPrevDue;
        this.alTotalDues = alTotalDues;
        this.alAmountCollected = alamountcollected;
        this.alDate = aldate;

    }
    /**
     * The amount last entered in a dialog, sent to the server; collectedMore keeps, by row
     * position, each amount the server accepted, shown in that row's "collected more" field.
     */
    String collection_amount;
    HashMap collectedMore = new HashMap();
    StringBuilder sampleDate;
    SharedPreferences sharedPreferences;
    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

    }

    /**
     * Inflates the row without attaching it to the parent (false), since RecyclerView attaches
     * rows itself.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_to_collect_more, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // This local shadows the context field, so the toasts and the Volley queue inside the
        // click handler use the row view's context.
        Context context = holder.itemView.getContext();

        tvCustName = holder.tvCustName;
        tvCustName.setText(alCustName.get(position).toString());

        tvCustAmountDue = holder.tvCustamountdue;
        tvCustAmountDue.setText(alAmountdue.get(position).toString());

        Log.d("tvPrevDue" + alPrevDue, " al prevDue Size");
        tvPrevDue = holder.tvPrevDue1;
        tvPrevDue.setText(alPrevDue.get(position).toString());

        tvTotalDues = holder.tvtotalDue;
        tvTotalDues.setText(alTotalDues.get(position).toString());

        tvAmountCollected = holder.tvAmountCollected;
        tvAmountCollected.setText(alAmountCollected.get(position).toString());

        tvAmountCollectedMore = holder.tvAmountCollectedMore;
        // A row with no accepted amount gets null from the map, which TextView shows as empty
        // text, so a recycled holder does not keep another row's amount.
        tvAmountCollectedMore.setText((String) collectedMore.get(position));

        UpdateCollectionButton = holder.UpdateCollectionButton;


        Log.e("In ", "Adapter_ToCollect class");


        // A new listener replaces the old one on every bind and captures this bind's position,
        // which the dialog and the response handler use to choose the row to read and update.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {

                collection_id = alUniqueId.get(position).toString();
                IDForCustomer = alCustUniqueId.get(position).toString();

                Log.e("collection_id", "from server : " + collection_id);

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(v.getContext());
                LayoutInflater inflater = (LayoutInflater) v.getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View dialogView = inflater.inflate(R.layout.amount_dialog_layout, null);

                final DatePicker datepicker = (DatePicker) dialogView.findViewById(R.id.specificdatepicker_id);

                // Presets the date parts to today so a date is sent even if the picker is never
                // touched. Calendar months are zero-based, hence the +1.
                Calendar calendar = Calendar.getInstance();

                calendar.setTimeInMillis(System.currentTimeMillis());
                yr = String.valueOf(calendar.get(Calendar.YEAR));
                mnth = String.valueOf(calendar.get(Calendar.MONTH) + 1);
                day1 = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));

                // The picker also takes and reports zero-based months, so 1 is added only when
                // storing mnth.
                datepicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker datePicker, int year, int month, int date) {
                        yr = String.valueOf(year);
                        mnth = String.valueOf(month+1);
                        day1 = String.valueOf(date);
                        Log.e("DatePicker date=> ", "Year=" + yr + " Month=" + mnth + " day=" + day1);

                    }
                });

                dialogBuilder.setView(dialogView);

                dialogBuilder.setMessage("Enter Amount");
                dialogBuilder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        //when clicking on continuing button

                        EditText etPaidAmount = (EditText) dialogView.findViewById(R.id.tvPaidAmount);
                        collection_amount = etPaidAmount.getText().toString();
                        Log.d("User Enterd Value.." + collection_amount, "Entered Value..");

                        Log.e("Date Selected" + sampleDate, "Entered Date");
                        // Rebuilt from the current date parts on each Done as year-month-day.
                        // Month and day are not zero-padded, so month index 2 is sent as "3".
                        sampleDate = new StringBuilder();
                        sampleDate.append(yr).append("-").append(mnth).append("-").append(day1);
                        Toast.makeText(context, "Selected Date:" + sampleDate,
                                Toast.LENGTH_SHORT).show();

                        // Only the amount is encoded. With collection id 17 and typed amount "1
                        // 500", this appends "collection_id=17&collected=1%20500&collected_date="
                        // and the date after the "?" that ends the base URL. The date holds only
                        // digits and hyphens.
                        String finalUrlUpdateMoreCollection = urlToUpdateMoreCollection + "collection_id="
                                + collection_id + "&" + "collected=" + Uri.encode(collection_amount) + "&" + "collected_date=" + sampleDate;

                        Log.e("UpdateCollection", "URL made before send request: " + finalUrlUpdateMoreCollection);

                        // Instantiate the RequestQueue; it is stopped once it has replied.
                        final RequestQueue queue = Volley.newRequestQueue(context.getApplicationContext());

                        // Request a JSON object response from the provided URL.
                        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                                (Request.Method.GET, finalUrlUpdateMoreCollection, null, new Response.Listener<JSONObject>() {

                                    @Override
                                    public void onResponse(JSONObject response) {

                                        queue.stop();
                                        Log.e("server response" + response, "for update collection " + response.toString());

                                        try {

                                            // Both keys must be in the reply. If either is
                                            // missing, getString throws, the catch below shows a
                                            // toast, and nothing is stored for the row.
                                            collectedAmount = response.getString("collected");
                                            DateOfColletedAmount = response.getString("collected_date");
                                            // Passing the amount as a payload asks for a partial
                                            // rebind of just this row, which shows the amount kept
                                            // for it.
                                            collectedMore.put(position, collection_amount);
                                            notifyItemChanged(position, collection_amount);

                                        } catch (JSONException e) {

                                            e.printStackTrace();
                                            Log.e("Json Ex", "while updating to_collect" + e.toString());
                                            Toast.makeText(context.getApplicationContext(), "Collection not updated " + e.toString(),
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }, new Response.ErrorListener() {

                                    @Override
                                    public void onErrorResponse(VolleyError error) {

                                        // The failure is only logged and toasted, and
                                        // collectedMore keeps its previous value for the row.
                                        queue.stop();
                                        Log.d("ERROR", "error => " + error.toString());
                                        Toast.makeText(context.getApplicationContext(), "Collection not updated " + error.toString(),
                                                Toast.LENGTH_SHORT).show();


                                    }
                                }) {
                        };

                        // Add the request to the RequestQueue.
                        queue.add(jsonObjectRequest);
                        // The dialog closes as soon as the request is queued, so the reply is
                        // handled after it is gone.
                        dialog.dismiss();
                    }
                });
                // Cancel sends nothing and leaves the row's shown amount unchanged.
                dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
                AlertDialog b = dialogBuilder.create();
                b.show();
            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count comes from the amounts-collected list. A shorter parallel list makes get
        // throw IndexOutOfBoundsException when that row is bound.
        return alAmountCollected.size();
    }

    /**
     * Looks up the six row text views once per inflated row, so each bind reuses them instead of
     * searching the layout again.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvCustName, tvCustamountdue, tvPrevDue1, tvtotalDue, tvAmountCollected, tvAmountCollectedMore, tvdate;
        Button UpdateCollectionButton;
        TextView tvForUpdateCollection;


        public MyViewHolder(View itemView) {
            super(itemView);
            tvCustName = (TextView) itemView.findViewById(R.id.tvCustName);
            tvCustamountdue = (TextView) itemView.findViewById(R.id.tvCustamountdue);
            tvPrevDue1 = (TextView) itemView.findViewById(R.id.tvPrevDue);
            tvtotalDue = (TextView) itemView.findViewById(R.id.tvtotaldue);
            tvAmountCollected = (TextView) itemView.findViewById(R.id.tvcollected);
            tvAmountCollectedMore = (TextView) itemView.findViewById(R.id.tvCollectedMore);
        }
    }



}
