/*
 * Home screen that fetches a task list and an app list from a backend on every resume and shows
 * them in two RecyclerViews. Tapping an unfinished task opens TaskActivity with request code 12,
 * and a successful result triggers another fetch. Tapping an app that is not installed shows a
 * download dialog; accepting it records the package and app id, and the next onResume checks for
 * the install and requests a points credit. A rewarded video reward triggers a server hit. Every
 * server response that carries a balance is passed on as a local "pushPoints" broadcast.
 */
package com.torrorex.earnmoney_paytmcash.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.torrorex.earnmoney_paytmcash.R;
import com.torrorex.earnmoney_paytmcash.RecyclerTouchListener;
import com.quanerel.earn_paytmcash.TaskActivity;
import com.torrorex.earnmoney_paytmcash.Util;
import com.torrorex.earnmoney_paytmcash.adapters.AppsAdapter;
import com.torrorex.earnmoney_paytmcash.adapters.CategoryAdapter;
import com.torrorex.earnmoney_paytmcash.model.AppsItem;
import com.torrorex.earnmoney_paytmcash.model.CategoryItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Home extends Fragment {



    /**
     * Created in onCreateView, then paused, resumed and destroyed together with the fragment.
     */
    private RewardedVideoAd mRewardedVideoAd;
    private AdView mAdView;

    private RecyclerView recyclerView;
    private CategoryAdapter obj_adapter;

    private RecyclerView recycler_viewApps;
    private AppsAdapter obj_adapterApps;

    /**
     * These two lists are the same objects the adapters hold. getData clears and refills them in
     * place instead of replacing them.
     */
    ArrayList<CategoryItem> categoryItems;
    ArrayList<AppsItem> appItems;

    /**
     * Pending-install state. The Download button sets all three fields, and only a response from
     * creditAppPoints clears them. Until then, every onResume checks the recorded package again.
     */
    Boolean isValidInstall=false;
    String packageSent="";
    String appIdSent="";


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    TextView tvMsg;

    private OnFragmentInteractionListener mListener;
    private RequestQueue requestQueue;

    public Home() {

    }


    /**
     * Stores both strings in the arguments Bundle, where onCreate reads them back.
     */
    public static Home newInstance(String param1, String param2) {
        Home fragment = new Home();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // The queue lives as long as the fragment and is stopped in onDestroy. doTask,
        // creditAppPoints and getData all send their requests through it.
        requestQueue = Volley.newRequestQueue(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragmentView = inflater.inflate(R.layout.fragment_home, container, false);

        //recycler view category
        categoryItems = new ArrayList<>();
        // The lists are rebuilt each time the view is created. The adapters get these new
        // instances, which getData later fills.
        tvMsg=fragmentView.findViewById(R.id.txt_msg);

        recyclerView = fragmentView.findViewById(R.id.recycler_view);
        obj_adapter = new CategoryAdapter(categoryItems,getActivity());
        // Task cards are laid out two per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        Log.d("setAdapter",""+ categoryItems.size());
        recyclerView.setAdapter(obj_adapter);

        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(),recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                // position indexes categoryItems directly. This matches the adapter because both
                // hold the same list.
                CategoryItem item=categoryItems.get(position);
                String catStatus=categoryItems.get(position).getStatus();

                // Only "COMPLETE" blocks the tap. Any other status, including "PENDING", opens the
                // task.
                if(catStatus.equals("COMPLETE")){
                    Toast.makeText(getActivity(), "You already completed this task!\nProceed to next task.", Toast.LENGTH_LONG).show();
                }else{

                    Intent intObj=new Intent(getActivity(),TaskActivity.class);
                    intObj.putExtra("taskId", item.getCategoryId());
                    intObj.putExtra("hits", item.getHits());
                    intObj.putExtra("click", item.getClick());
                    // Request code 12 is the value onActivityResult checks before it refetches.
                    startActivityForResult(intObj, 12);
                }

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));


        //apps data
        appItems = new ArrayList<>();

        recycler_viewApps = fragmentView.findViewById(R.id.recycler_viewApps);
        obj_adapterApps = new AppsAdapter(appItems,getActivity());
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recycler_viewApps.setLayoutManager(layoutManager);
        Log.d("setAdapter",""+ appItems.size());
        recycler_viewApps.setAdapter(obj_adapterApps);

        recycler_viewApps.setNestedScrollingEnabled(false);

        recycler_viewApps.addOnItemTouchListener(new RecyclerTouchListener(getActivity(),recycler_viewApps, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                AppsItem item=appItems.get(position);

                // The item's url field is used as the package name for the install check and for
                // the pending-install record.
                String packageName=item.getUrl();
                String appUrl=item.getAppurl();
                String downloadInfo=item.getDetails();

                boolean isAvailable=isAppInstalled(getActivity(),packageName);

                // If the package is already installed, no dialog is shown, so no pending install
                // is recorded and no credit can be requested for it.
                if(isAvailable) {

                    Toast.makeText(getActivity(), "This App is already installed in this device!", Toast.LENGTH_SHORT).show();

                }else{

                    String appId=item.getApp_id();
                    showDownloadInfo(packageName,appId,appUrl,downloadInfo);

                }

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));


        RelativeLayout rlWatchVideo=fragmentView.findViewById(R.id.rlWatchVideo);

        rlWatchVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRewardedVideo();
            }
        });


        // Use an activity context to get the rewarded video instance.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getActivity());
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {

            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {
            }

            @Override
            public void onRewardedVideoAdClosed() {
                // Once an ad is closed a new one is requested, so the Watch Video tile has
                // something to show next time.
                Toast.makeText(getActivity(),"onRewardedVideoAdClosed",Toast.LENGTH_SHORT).show();
                loadRewardedVideoAd();
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                // After the toast, doTask reports the reward to the server, and its response
                // updates the balance.
                Toast.makeText(getActivity(),"onRewarded! currency: " + rewardItem.getType() + "  amount: " +
                        rewardItem.getAmount(),Toast.LENGTH_SHORT).show();
                // Reward the user.
                doTask(getActivity());

            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

                Toast.makeText(getActivity(),"onRewardedVideoAdLeftApplication",Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {

            }
        });

        // The initial load happens here. onRewardedVideoAdClosed triggers each later load.
        loadRewardedVideoAd();

        mAdView = fragmentView.findViewById(R.id.adView);

        // mAdView must be assigned first, because loadBannerAd uses it right away.
        loadBannerAd();

        //check for app installed by package
        isAppInstalled(getActivity(),"com.whatsapp");

        return fragmentView;
    }

    /**
     * getApplicationInfo throws NameNotFoundException for a package that is not installed, so the
     * result is simply whether that lookup succeeded. Flags 0 asks for no extra metadata.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (final PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * Reports one rewarded-video view through a GET carrying the device id and stored user id. If
     * no UserId preference is saved, the user id is sent empty.
     */
    private void doTask(final Context ctx) {

        Map<String, String> postParam = new HashMap<String, String>();

        String deviceId = Util.deviceId(ctx);
        String userId = Util.getStringPreferences(ctx, "UserId", "");

        String url = "https://backend.example/Pais/webservices/videoHit.php?device_id="+deviceId+"&userId="+userId;
        Log.d("MyParams",url);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                url, new JSONObject(postParam),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        Log.d("MyResVolley", "Res" + response.toString());


                        // optString returns an empty string for a missing key, so a reply without
                        // "balance" still sends a broadcast, carrying an empty balance.
                        String balance = response.optString("balance");
                        String msg = response.optString("msg");

                        updateBalance(balance);

                        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();



                    }
                }, new Response.ErrorListener() {
            // Failures are ignored: no toast, no balance update and no retry from this code.
            @Override
            public void onErrorResponse(VolleyError error) {


            }
        });

        requestQueue.add(jsonObjReq);

    }

    /**
     * Asks the server to credit points for the installed app. The query uses the same device id
     * and user id as the other calls, plus appId.
     */
    private void creditAppPoints(final Context ctx,String appId) {

        Map<String, String> postParam = new HashMap<String, String>();

        String deviceId = Util.deviceId(ctx);
        String userId = Util.getStringPreferences(ctx, "UserId", "");

        String url = "https://backend.example/Pais/webservices/creditAppPoints.php?device_id="+deviceId+"&userId="+userId+"&appId="+appId;
        Log.d("MyParams",url);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                url, new JSONObject(postParam),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        Log.d("MyResVolley", "Res" + response.toString());


                        String balance = response.optString("balance");
                        String msg = response.optString("msg");

                        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();

                        // The pending-install state is cleared only when a response arrives. After
                        // a network error it stays set, so the next onResume checks and asks for
                        // the credit again.
                        isValidInstall=false;
                        packageSent="";
                        appIdSent="";

                        updateBalance(balance);


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


            }
        });

        requestQueue.add(jsonObjReq);
    }

    /**
     * Shows the item's details as HTML in a dialog. Choosing Download records what to check on the
     * way back, then opens the store or web link.
     */
    private void showDownloadInfo(final String packageName, final String appId, final String appUrl, final String downloadInfo) {
        LayoutInflater li = LayoutInflater.from(getActivity());
        View promptsView = li.inflate(R.layout.dialog_download_message, null);

        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setView(promptsView);

        TextView tvMessage=promptsView.findViewById(R.id.tvMessage);
        // downloadInfo is parsed as HTML, so its tags format the message instead of showing as
        // text.
        tvMessage.setText(Html.fromHtml(downloadInfo));

        alert.setPositiveButton("Download", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                // These fields are set before the external app starts, so they are already in
                // place when onResume runs after the user returns.
                packageSent=packageName;
                appIdSent=appId;

                isValidInstall=true;


                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
                startActivity(intent);

            }
        });

        // Cancel leaves any pending install from an earlier Download untouched.
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Canceled.
            }
        });

        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    /**
     * Loading finishes asynchronously. The showRewardedVideo call right after it shows an ad only
     * if one was already loaded; otherwise it just logs.
     */
    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(getString(R.string.rewarded_video),
                new AdRequest.Builder()
                        .addTestDevice("C08814DA08415DC30AACF0FE1DE40FBF")
                        .build());
        showRewardedVideo();
    }

    /**
     * The banner request lists two test devices. All listener callbacks are empty apart from the
     * super call in onAdOpened.
     */
    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("C08814DA08415DC30AACF0FE1DE40FBF")
                .build();

        mAdView.setAdListener(new AdListener(){

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
            }
        });
        mAdView.loadAd(adRequest);
    }

    /**
     * Does nothing visible while no ad is loaded, so tapping the tile too early only writes a log
     * entry.
     */
    private void showRewardedVideo() {
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }else{
            Log.d("mRewardedVideoAd","Ad not Loaded yet.");
        }
    }

    /**
     * Sends the balance to receivers registered with LocalBroadcastManager for the "pushPoints"
     * action. credit_amount is always sent as an empty string.
     */
    private void updateBalance(String balance) {

        Intent intent = new Intent("pushPoints");

        intent.putExtra("updated_balance",balance);
        intent.putExtra("credit_amount","");

        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

        Log.d("broadcast","Sent");
    }

    @Override
    public void onResume() {

        // Ads are resumed before data is fetched, and super.onResume runs last, after the refetch
        // and the install check.
        mRewardedVideoAd.resume(getActivity());
        if (mAdView != null) {
            mAdView.resume();
        }

        // The lists are refetched on every resume while the device is connected, for example after
        // returning from TaskActivity or from a download.
        if (Util.isConnected(getActivity())) {
            getData(getActivity());
        }

        //check for App Installation
        if(isValidInstall==true){
            // The blank check skips the lookup when no package was recorded. The credit is sent
            // only once the recorded package can be found on the device.
            if(packageSent.trim().length()>0){
                boolean isAvailable=isAppInstalled(getActivity(),packageSent);

                if(isAvailable){
                    creditAppPoints(getActivity(),appIdSent);
                }

            }
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        mRewardedVideoAd.pause(getActivity());
        if (mAdView != null) {
            mAdView.pause();
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        mRewardedVideoAd.destroy(getActivity());
        if (mAdView != null) {
            mAdView.destroy();
        }
        // Stops the queue's dispatchers, so no further queued requests are sent after the fragment
        // is destroyed.
        requestQueue.stop();
        super.onDestroy();
    }


    /**
     * Fetches both lists in one GET, with last_id left empty. On success it replaces the task list
     * and, if present, the app list, then notifies each adapter.
     */
    private void getData(final Context ctx) {

        Map<String, String> postParam = new HashMap<String, String>();

        String deviceId = Util.deviceId(ctx);
        String userId = Util.getStringPreferences(getActivity(), "UserId", "");

        String url = "https://backend.example/Pais/webservices/taskList.php?device_id="+deviceId+"&userId="+userId+"&last_id=";
        Log.d("MyParams",url);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                url, new JSONObject(postParam),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        Log.d("MyResVolley", "Res" + response.toString());

                        String status = response.optString("error");

                        // Only an "error" value of exactly "no" counts as success. "FAIL" and any
                        // other value leave both lists as they were.
                        if (status.equals("no")) {

                            JSONArray resultarr = response.optJSONArray("TaskList");

                            // With no TaskList array the app list is not updated either, because
                            // app parsing happens only in the else branch.
                            if (resultarr == null) {

                                Log.d("ArrayNull", "Returning..");

                            } else {

                                categoryItems.clear();

                                for (int i = 0; i < resultarr.length(); i++) {
                                    try {
                                        // An entry that fails to parse is logged and skipped, so
                                        // three entries with one bad one give two rows.
                                        JSONObject json = resultarr.getJSONObject(i);
                                        CategoryItem categoryItem = new CategoryItem(json);

                                        // The category id is overwritten with the entry's "taskId"
                                        // field. optString gives an empty string when that field
                                        // is missing, and the row then shows "Task ".
                                        String taskId = json.optString("taskId");
                                        categoryItem.setCategoryId(taskId);

                                        categoryItems.add(categoryItem);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                Log.d("notifyDataSetChanged", "" + categoryItems.size());

                                obj_adapter.notifyDataSetChanged();

                                JSONArray appList = response.optJSONArray("appList");

                                // If appList is missing, the old app rows stay, although the
                                // adapter is still notified below.
                                if (appList != null) {

                                    appItems.clear();

                                    for (int i = 0; i < appList.length(); i++) {
                                        try {
                                            JSONObject json = appList.getJSONObject(i);
                                            AppsItem appsItem = new AppsItem(json);

                                            appItems.add(appsItem);

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }


                                }

                                Log.d("notifyDataSetChanged", "" + appItems.size());

                                obj_adapterApps.notifyDataSetChanged();
                            }


                        } else if (status.equals("FAIL")) {
                            String msg = response.optString("msg");



                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        requestQueue.add(jsonObjReq);


    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the task screen's request code 12 with RESULT_OK triggers a refetch. A cancelled
        // task returns without one.
        if ((requestCode == 12) && (resultCode == Activity.RESULT_OK)) {

            String result = data.getStringExtra("result");

            Log.d("result",result);

            if (Util.isConnected(getActivity())) {
                getData(getActivity());
            }
        }
    }

    /**
     * Forwards the Uri to the host only while it is attached, because onDetach clears mListener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnFragmentInteractionListener; attaching to any other
        // context throws.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
