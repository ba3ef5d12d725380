/*
 * Lists customers with amounts still to collect and lets the user record a payment for a row.
 * Parallel lists indexed by row position feed each row's name, dues and collected amount. Tapping
 * a row opens a dialog with a date picker and an amount field, and Done sends the amount, the
 * picked date and the row's collection id to the update service as a Volley GET request. On a JSON
 * reply the row's collected amount is replaced with the server's value and the row redrawn, and on
 * failure a toast reports the error. The dialog state lives in adapter fields shared by all rows,
 * so each tap overwrites what the previous one left.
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

import org.json.JSONException;
import org.json.JSONObject;

public class Adapter_ToCollect extends RecyclerView.Adapter<Adapter_ToCollect.MyViewHolder>
        implements  DatePicker.OnDateChangedListener {

    /**
     * The base address ends in ? so the query parameters can be appended straight after it.
     */
    private static final String UrlForGetUpdate = "https://sandbox.example/DairyWebService/updateCollection?";
    /**
     * The click listener fills the ids and date parts, the picker callback changes the date parts,
     * and the Done handler reads them to build sampleDate and the request.
     */
    String IDForCustomer;
    StringBuilder sampleDate;
    String yr;
    String mnth;
    String day1;
    String collectedAmount;//get response string from the server
    String CustomerId;
    String collection_id;
    String CustomerIdstr;
    String collection_amount;
    String DateOfColletedAmount;
    String ColletedAmount;

    TextView tvCustName;
    TextView tvCustAmountDue;
    TextView tvPrevDue;
    TextView tvTotalDues;
    TextView tvAmountCollected;
    TextView tvDate;
    Button UpdateCollectionButton;
    JSONObject jsonObject;
    SharedPreferences sharedPreferences;

    Context context;
    /**
     * Position i in each list describes the same row, and alAmountCollected is also written back
     * after a successful update.
     */
    ArrayList alUniqueId;
    ArrayList alCustUniqueId;
    ArrayList alCustName;
    ArrayList alAmountdue;
    ArrayList alPrevDue;
    ArrayList alTotalDues;
    ArrayList alAmountCollected;
    ArrayList alDate;


    /**
     * The argument order differs from the field order: previous dues come before collected
     * amounts, with total dues after them, so callers must pass the lists in exactly this
     * sequence.
     */
    public Adapter_ToCollect(Context context, ArrayList aluniqid, ArrayList al_cust_unique_id, ArrayList alCustname, ArrayList alamountdue, ArrayList prevdue, ArrayList alamountcollected, ArrayList alTotalDue,ArrayList aldate) {
        this.context = context;
        this.alUniqueId = aluniqid;
        this.alCustUniqueId = al_cust_unique_id;
        this.alCustName = alCustname;
        this.alAmountdue = alamountdue;
        this.alPrevDue = prevdue;
        this.alTotalDues=alTotalDue;
        this.alAmountCollected = alamountcollected;
        this.alDate=aldate;

    }

    public Adapter_ToCollect.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_to_collect, parent, false);
        Adapter_ToCollect.MyViewHolder holder = new Adapter_ToCollect.MyViewHolder(view);
        return holder;
    }

    public void onBindViewHolder(final Adapter_ToCollect.MyViewHolder holder, final int position) {

        // This local context shadows the field and is the one the dialog's toasts and request
        // queue use.
        final Context context = holder.itemView.getContext();

        this.tvCustName = holder.tvCustName;
        this.tvCustName.setText(this.alCustName.get(position).toString());

        this.tvCustAmountDue = holder.tvCustamountdue;
        this.tvCustAmountDue.setText(this.alAmountdue.get(position).toString());

        Log.d("tvPrevDue" + this.alPrevDue, " al prevDue Size");

        this.tvPrevDue= holder.tvPrevDue1;
        this.tvPrevDue.setText(this.alPrevDue.get(position).toString());

        this.tvTotalDues= holder.tvtotalDue;
        this.tvTotalDues.setText(this.alTotalDues.get(position).toString());

        this.tvAmountCollected = holder.tvAmountCollected;
        // Each row shows its own collected amount, as the server last confirmed it.
        this.tvAmountCollected.setText(this.alAmountCollected.get(position).toString());

        this.UpdateCollectionButton = holder.UpdateCollectionButton;

        Log.e("In ", "Adapter_ToCollect class");

        // The listener captures the position passed to this bind, and both the ids read on click
        // and the later write-back use that index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                collection_id = alUniqueId.get(position).toString();
                IDForCustomer = alCustUniqueId.get(position).toString();
                Log.e("collection_id","from server : "+collection_id);

                final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(v.getContext());
                LayoutInflater inflater = (LayoutInflater) v.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View dialogView = inflater.inflate(R.layout.amount_dialog_layout, null);
                DatePicker datepicker = (DatePicker) dialogView.findViewById(R.id.specificdatepicker_id);

                final Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());



                // These preset the date parts to today, so Done sends today's date if the picker
                // is never moved; Calendar.MONTH is zero-based, hence the +1, so index 2 becomes
                // "3".
                Adapter_ToCollect.this.yr = String.valueOf(calendar.get(Calendar.YEAR));
                Adapter_ToCollect.this.mnth = String.valueOf(calendar.get(Calendar.MONTH) + 1);
                Adapter_ToCollect.this.day1 = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));

                // The picker takes the zero-based month, so the raw Calendar value goes in here
                // while the listener below adds 1 before storing it.
                datepicker.init(calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH),
                        new DatePicker.OnDateChangedListener() {
                            @Override
                            public void onDateChanged(DatePicker datePicker, int year, int month, int dayOfMonth) {
                                // Each change overwrites the shared date parts as plain numbers
                                // without zero padding, so month index 0 and day 7 become "1" and
                                // "7".
                                Adapter_ToCollect.this.yr = String.valueOf(year);
                                Adapter_ToCollect.this.mnth = String.valueOf(month + 1);
                                Adapter_ToCollect.this.day1 = String.valueOf(dayOfMonth);

                                Log.e("DatePicker date=> ","Year="+yr+" Month="+mnth+" day="+day1);

                            }
                        });



                dialogBuilder.setView(dialogView);
                dialogBuilder.setMessage("Enter Amount");

                // Done reads the typed amount, builds the date and the request, queues it and
                // closes the dialog at once, and the reply arrives later on the main thread.
                dialogBuilder.setPositiveButton("Done", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {

                        EditText etPaidAmount = (EditText) dialogView.findViewById(R.id.tvPaidAmount);
                        // The text is taken as typed with no check, so an empty field sends an
                        // empty collected value.
                        collection_amount = etPaidAmount.getText().toString();

                        Log.d("User Enterd Value.." + collection_amount, "Entered Value..");
                        Log.e("Date Selected" + sampleDate, "Entered Date");

                        // Build the selected date as year-month-day
                        sampleDate = new StringBuilder()
                                .append(yr).append("-")
                                .append(mnth).append("-")
                                .append(day1);

                        Toast.makeText(context, "Selected Date:" + sampleDate, Toast.LENGTH_SHORT).show();


                        // Only the amount is URL-encoded, while collection_id and the date are
                        // appended as they are; id 12 and amount "1 500" give
                        // collection_id=12&collected=1%20500, followed by the built date.
                        String finalUrlUpdateCollection = UrlForGetUpdate + "collection_id=" + collection_id + "&" + "collected=" + Uri.encode(collection_amount) + "&" + "collected_date=" + sampleDate;

                        Log.e("UpdateCollection","URL made before send request: "+finalUrlUpdateCollection);
                        // A new request queue is created on each submit and stopped once it has replied.
                        final RequestQueue queue = Volley.newRequestQueue(context.getApplicationContext());
                        // A GET with no body whose reply Volley parses as a JSON object; a reply
                        // that cannot be parsed that way goes to the error listener instead.
                        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, finalUrlUpdateCollection, null,

                                new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {

                                        queue.stop();
                                        Log.e("server response" +response,"for update collection "+response.toString());

                                        try {

                                            // Both keys must be present, because getString throws
                                            // JSONException if either is missing, which skips the
                                            // write-back and shows the toast below.
                                            collectedAmount = response.getString("collected");
                                            DateOfColletedAmount = response.getString("collected_date");

                                            // The row keeps the amount the server stored; since
                                            // onBindViewHolder ignores payloads the whole row
                                            // rebinds and shows it.
                                            alAmountCollected.set(position, collectedAmount);
                                            notifyItemChanged(position, collection_amount);

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            Log.e("Json Ex","while updating to_collect"+e.toString());
                                            Toast.makeText(context.getApplicationContext(),"Collection not updated " +e.toString() , Toast.LENGTH_SHORT).show();
                                 }
                                    }
                                }
                                , new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // The row keeps its previous collected amount when the request
                                // fails.
                                queue.stop();
                                Log.d("ERROR", "error => " + error.toString());
                                Toast.makeText(context.getApplicationContext(),"Collection not updated " +error.toString() , Toast.LENGTH_SHORT).show();


                            }
                        }

                        )

                        {

                        };
                        queue.add(jsonObjectRequest);
                        dialog.dismiss();


                    }
                });
                // Cancel sends nothing, but the ids and date already written to the shared fields
                // stay until the next tap.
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
        // The collected-amount list sets the row count, and every other list must be at least this
        // long since onBindViewHolder indexes each of them.
        return alAmountCollected.size();
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

    }

    /**
     * The text views that onBindViewHolder fills are looked up once per inflated row.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvAmountCollected;
        TextView tvCustName;
        TextView tvForUpdateCollection;
        TextView tvCustamountdue;
        TextView tvPrevDue1;
        TextView tvtotalDue;
        TextView tvdate;

        Button UpdateCollectionButton;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.tvCustName = ((TextView) itemView.findViewById(R.id.tvCustName));
            this.tvCustamountdue= ((TextView) itemView.findViewById(R.id.tvCustamountdue));
            // Field names here differ from the layout ids (tvPrevDue1 for tvPrevDue, tvtotalDue
            // for tvtotaldue, tvAmountCollected for tvcollected), so match by id when editing the
            // layout.
            this.tvPrevDue1= ((TextView) itemView.findViewById(R.id.tvPrevDue));
            this.tvtotalDue= ((TextView) itemView.findViewById(R.id.tvtotaldue));
            this.tvAmountCollected = ((TextView) itemView.findViewById(R.id.tvcollected));
        }
    }
}
