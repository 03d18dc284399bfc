package com.torrorex.earnmoney_paytmcash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torrorex.earnmoney_paytmcash.fragments.Home;

public class MainActivity extends AppCompatActivity implements Home.OnFragmentInteractionListener, Redeem.OnFragmentInteractionListener {

    TextView tvBalance;

    private BroadcastReceiver pointsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            String balance = intent.getStringExtra("updated_balance");
            Log.d("pushPoints", "" + balance);
            tvBalance.setText(balance);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tvBalance = findViewById(R.id.tvBalance);

        Button btnHome = findViewById(R.id.btnHome);
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(Home.newInstance("", ""));
            }
        });
        Button btnRedeem = findViewById(R.id.btnRedeem);
        btnRedeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(Redeem.newInstance("", ""));
            }
        });

        LocalBroadcastManager.getInstance(this).registerReceiver(pointsReceiver, new IntentFilter("pushPoints"));

        if (savedInstanceState == null) {
            showFragment(Home.newInstance("", ""));
        }
    }

    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pointsReceiver);
        super.onDestroy();
    }
}
