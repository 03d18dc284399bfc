package com.lanrilin.task_video;

import android.app.ProgressDialog;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.budiyev.android.circularprogressbar.CircularProgressBar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.torrorex.earnmoney_paytmcash.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TaskActivity extends AppCompatActivity{

    TextView tvTimer, tvImpression, tvClicks;
    CircularProgressBar progressBarImpression, progressBarClicks;
    String taskId = "", hits = "", click = "";
    Button btn_proceed;
    private String TAG =TaskActivity.class.getSimpleName();
    Boolean isBtnEnabled = true;
    Boolean isValidSeen = false;
    Boolean isLastTask = false;
    /** The interstitial ad */
    InterstitialAd mInterstitialAd;

    private AdView mAdView;
    private StartAppAd startAppAd = new StartAppAd(this);
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);
        requestQueue = Volley.newRequestQueue(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        taskId = getIntent().getExtras().getString("taskId");
        hits = getIntent().getExtras().getString("hits");
        click = getIntent().getExtras().getString("click");
        getSupportActionBar().setTitle("Task " + taskId);
        RelativeLayout rlClicks = findViewById(R.id.rlClicks);
        if(click.equalsIgnoreCase("Active")){
            rlClicks.setVisibility(View.VISIBLE);
        }else{
            rlClicks.setVisibility(View.GONE);
        }
        progressBarImpression = findViewById(R.id.progressBarImpression);
        progressBarClicks = findViewById(R.id.progressBarClicks);
        tvImpression = findViewById(R.id.tvImpression);
        tvClicks = findViewById(R.id.tvClicks);
        tvTimer = findViewById(R.id.tvTimer);
        btn_proceed = findViewById(R.id.btn_proceed);
        btn_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isBtnEnabled) {
                    doTask(TaskActivity.this);
                }
                else {
                    Toast.makeText(getApplicationContext(),"Click after timer complete!",Toast.LENGTH_SHORT).show();
                }
            }
        });
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().
                addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").
                addTestDevice("C08DB07920EAA93826E85D8115816DF0").
                build();
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int error) {
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });
        mAdView.loadAd(adRequest);

        //---------------Interstitial ad---Start-----------------
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int error) {
            }

            @Override
            public void onAdOpened() {}
            @Override
            public void onAdLeftApplication() {
                if(isLastTask) {
                    startAdClickTimer();
                }
                else {
                    Log.d("Task","Task below 20");
                }
            }

            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(adRequest);
            }
        });
        if (!hits.equals("")) {
            tvImpression.setText(hits + "/20");
            progressBarImpression.setProgress(Integer.valueOf(hits));
        }
        //--------------Int-Ad end----------------
    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        startAppAd.onPause();
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
        startAppAd.onResume();
        if(isValidSeen) {
            creditTask(TaskActivity.this);
        }
        else {
            Log.d("Timecheck","Not valid seen!");
        }
    }
    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        requestQueue.stop();
        super.onDestroy();
    }
    private void showInterstitial() {
        // Show the ad if it's ready, otherwise fall back to a StartApp ad.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            showStartAppAd();
        }
    }

    private void startTimer(){
        isBtnEnabled = false;
        new CountDownTimer(10000, 1000) {

            public void onTick(long millisUntilFinished) {
                long sec = millisUntilFinished/1000;
                if(tvTimer!= null) {
                    tvTimer.setText(String.valueOf(sec));
                }
            }

            public void onFinish() {
                if(tvTimer != null) {
                    isBtnEnabled = true;
                    tvTimer.setText("10");
                }
            }
        }.start();
    }

    private void startAdClickTimer(){
        isValidSeen = false;
        new CountDownTimer(25000, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                Toast.makeText(getApplicationContext(),"20 seconds completed!",Toast.LENGTH_SHORT).show();
                if(getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    // back in the app already: no resume is coming to credit it
                    creditTask(TaskActivity.this);
                }
                else {
                    isValidSeen = true;
                }
            }
        }.start();
    }
    private void doTask(final Context ctx) {
        Map<String, String> postParam = new HashMap<String, String>();
        String deviceId = Util.deviceId(ctx);
        String userId = Util.getStringPreferences(this, "UserId", "");
        String url = "https://api.example/webservices/hitTask.php?device_id=" + deviceId + "&userId=" + userId + "&taskId=" + taskId;
        Log.d("MyParams", url);
        final ProgressDialog loading = ProgressDialog.show(this, "", "Please wait...", false, false);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url,
                new JSONObject(postParam),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        loading.dismiss();
                        Log.d("MyResVolley", "Res" + response.toString());
                        String theError = response.optString("error");
                        String status = response.optString("status");

                        if (theError.equals("no")) {
                            showInterstitial();
                            String hitNumber = response.optString("hitNumber");
                            if (status.equals("COMPLETE")) {
                                if(click.equalsIgnoreCase("Active")){
                                    isLastTask = true;
                                    progressBarImpression.setProgress(20);
                                    tvImpression.setText("20/20");
                                    Toast.makeText(getApplicationContext(),"Click on Ad and wait for 20 seconds!",Toast.LENGTH_SHORT).show();
                                }
                                else {
                                    Log.d("clickStatus","Disabled");
                                    creditTask(TaskActivity.this);
                                }

                            } else {
                                isLastTask = false;
                                progressBarImpression.setProgress(Integer.valueOf(hitNumber));
                                tvImpression.setText(hitNumber + "/20");
                                startTimer();
                            }
                        } else {
                            if (status.equals("FAIL")) {
                                String msg = response.optString("msg");
                                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        VolleyLog.d("LoginAct", "Error: " + error.getMessage());
                    }
                });
        requestQueue.add(jsonObjReq);
    }


    private void creditTask(final Context ctx) {
        Map<String, String> postParam = new HashMap<String, String>();
        String deviceId = Util.deviceId(ctx);
        String userId = Util.getStringPreferences(this, "UserId", "");
        String url = "https://api.example/webservices/creditPoints.php?device_id=" + deviceId + "&userId=" + userId + "&taskId=" + taskId;
        Log.d("MyParams", url);
        final ProgressDialog loading = ProgressDialog.show(this, "", "Please wait...", false, false);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url,
                new JSONObject(postParam),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        loading.dismiss();
                        isValidSeen = false;
                        Log.d("MyResVolley", "Res" + response.toString());
                        String balance = response.optString("balance");
                        String msg = response.optString("msg");
                        Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
                        updateBalance(balance);
                        finish();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        VolleyLog.d("LoginAct", "Error: " + error.getMessage());
                    }
                });
        requestQueue.add(jsonObjReq);
    }

    private void updateBalance(String updatedBalance) {
        Intent intent = new Intent("pushPoints");
        intent.putExtra("updated_balance", updatedBalance);
        intent.putExtra("credit_amount", "");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        Log.d("broadcast", "Sent");
    }

    private void showStartAppAd() {
        Log.d("StartAppAd","Showing Startapp Ads");
        startAppAd.showAd(new AdDisplayListener() {
            @Override
            public void adDisplayed(Ad ad) {

            }

            @Override
            public void adHidden(Ad ad) {
                if(isLastTask) {
                    startAdClickTimer();
                }
                else {
                    Log.d("Task","Task below 20");
                }
            }

            @Override
            public void adClicked(Ad ad) {

            }

            @Override
            public void adNotDisplayed(Ad ad) {

            }
        });
        startAppAd.loadAd();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        onBackPressed();
        return true;
    }
}
