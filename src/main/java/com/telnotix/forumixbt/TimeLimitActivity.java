/*
 * Shows a screen with a start and an end time picker, both set to 24-hour display, and registers
 * the activity as the time-change listener for each. The callback's body is empty, so picked times
 * are not read or stored here.
 */
package com.telnotix.forumixbt;

import android.os.Bundle;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity for set time limit entering
 */

public class TimeLimitActivity extends AppCompatActivity
        implements TimePicker.OnTimeChangedListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_time_limit);

        TimePicker startTimePicker = (TimePicker) findViewById(R.id.startTimePicker);
        TimePicker endTimePicker = (TimePicker) findViewById(R.id.endTimePicker);

        // One listener serves both pickers, so the picker argument of onTimeChanged is what tells
        // a start change from an end change.
        startTimePicker.setOnTimeChangedListener(this);
        endTimePicker.setOnTimeChangedListener(this);

        startTimePicker.setIs24HourView(true);
        endTimePicker.setIs24HourView(true);
    }

    @Override
    public void onTimeChanged(TimePicker picker, int hourOfDay, int minute) {

    }
}
