/*
 * Shows the activity_tell_order layout and has no other behaviour.
 */
package com.belviza.jikexiu.jkx2018.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.jikexiu.android.engineer.R;

public class TellOrderActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tell_order);
    }
}
