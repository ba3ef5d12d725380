/*
 * Keeps the staff id between runs and routes each of the five buttons to its screen. The field is
 * filled from the "LoginInfo" preferences when the screen is created. Every tap writes the trimmed
 * id back before the next screen starts, so that screen reads the id just typed.
 */
package com.dortalin.dairy.dairydistro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

/**
 * Start screen, a plain stand-in for the sign-in, which is not part of this code: the staff id
 * typed here is saved as "staff_id" in the "LoginInfo" preferences that the other screens read,
 * and each button opens one screen.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    EditText etStaffId;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        sharedPreferences = getSharedPreferences("LoginInfo", MODE_PRIVATE);
        etStaffId = (EditText) findViewById(R.id.etStaffId);
        // On a first run nothing is saved yet, so the field starts empty.
        etStaffId.setText(sharedPreferences.getString("staff_id", ""));

        findViewById(R.id.btnToDeliver).setOnClickListener(this);
        findViewById(R.id.btnDelivered).setOnClickListener(this);
        findViewById(R.id.btnTodayCollection).setOnClickListener(this);
        findViewById(R.id.btnTodayCollectionOld).setOnClickListener(this);
        findViewById(R.id.btnUpdateCollection).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // This runs on every tap, before the switch, so an id typed without any earlier save still
        // reaches the next screen. apply() updates the in-memory preferences at once, while the
        // disk write happens later. Trimming turns " 3 " into "3", as StartScreenTest checks.
        sharedPreferences.edit().putString("staff_id", etStaffId.getText().toString().trim()).apply();

        Class screen;
        switch (v.getId()) {
            case R.id.btnToDeliver:
                screen = ToDeliverActivity.class;
                break;
            case R.id.btnDelivered:
                screen = DeliveredActivity.class;
                break;
            case R.id.btnTodayCollection:
                screen = TodayCollectionActivity.class;
                break;
            case R.id.btnTodayCollectionOld:
                screen = TodayCollectionActivity_Old.class;
                break;
            // onCreate registers only the five buttons, so reaching the default case means
            // btnUpdateCollection was tapped.
            default:
                screen = UpdateCollectionActivity.class;
        }
        startActivity(new Intent(this, screen));
    }
}
