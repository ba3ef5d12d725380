/*
 * Opens a date picker dialog as soon as the screen is created, preset to today's date. The chosen
 * date is kept as text in a shared StringBuilder. The layout's DatePicker and paid-amount TextView
 * are bound to fields on creation.
 */
package com.dortalin.dairy.dairydistro;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

import org.json.JSONObject;

public class UpdateCollectionActivity extends AppCompatActivity {
    private static final String UrlForGetUpdate = "http://192.168.0.3:8080/DairyWebService/updateCollection?";
    JSONObject jsonObject;
    DatePicker SimpleDatePicker;
    TextView AmountColleted;
    Context context;
    View view;
    /**
     * Holds the last date picked in the dialog as "year-month-day " text; it stays empty until the
     * user confirms a date.
     */
    StringBuilder date;
    Integer year, month, day;
    SharedPreferences sharedPreferences;
    String DateOfColletedAmount, CustomerIdstr, ColletedAmount, Date, CollectedAmount, StrCustomerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_collection);

        SimpleDatePicker = (DatePicker) findViewById(R.id.datePicker);
        AmountColleted = (TextView) findViewById(R.id.tvPaidAmount);
        date = new StringBuilder();
        context = this;

        // Get Current Date
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);


        DatePickerDialog datePickerDialog;
        datePickerDialog = new DatePickerDialog(
                context, new DatePickerDialog.OnDateSetListener() {
            @Override

            public void onDateSet(DatePicker view, int Myear, int Mmonth, int Mday) {
                // The picker's month counts from 0, so one is added; without padding, 7 March 2024
                // becomes "2024-3-7 ". A new selection replaces the one before.
                date.setLength(0);
                date.append(Myear).append("-").append(Mmonth + 1).append("-").append(Mday).append(" ");
            }
        }, year, month, day);
        // Cancelling the dialog leaves date empty.
        datePickerDialog.show();

    }
}
