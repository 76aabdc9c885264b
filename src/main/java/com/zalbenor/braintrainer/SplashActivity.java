/*
 * Launch screen that opens MainScreen right away and finishes itself, so Back from MainScreen does
 * not return here.
 */
package com.zalbenor.braintrainer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainScreen.class));
        finish();
    }
}
