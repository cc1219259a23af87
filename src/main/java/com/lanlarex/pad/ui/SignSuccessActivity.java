/*
 * Shows the sign-in success layout and nothing else, extending AppCompatActivity directly and
 * binding no views.
 */
package com.lanlarex.pad.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lanlarex.pad.R;

/**
 * 签到成功
 */
public class SignSuccessActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_success);
    }
}
