package com.evribex.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.evribex.R;

public class LocationActivity extends BaseActivity {
    String[] fruits = new String[] { "Apple", "Banana", "Cherry", "Date",
            "Grape",
            "Kiwi", "Mango", "Pear" };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);

        // get the reference of AutoCompleteTextView
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.select_dialog_item, fruits);
        // Suggestions come from the fixed fruits list. With threshold 3, typing "Man" suggests
        // Mango, and one or two characters show nothing.
        AutoCompleteTextView textView = (AutoCompleteTextView)
                findViewById(R.id.autoCompleteTextView);
        // set the threshold that is the
        // number of characters that will be
        // accepted
        textView.setThreshold(3);

        // Set adapter to AutoCompleteTextView
        textView.setAdapter(adapter);
        textView.setTextColor(Color.RED);
    }

}
