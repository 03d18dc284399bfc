/*
 * Builds a payout request form whose transfer-type spinner reshapes the rest of the screen, then
 * posts the user's choices to a web service with Volley. Choosing a transfer type stores its index
 * in transferType, shows or hides the operator, recharge-type and bank sections, and swaps the
 * amount list. The amount and operator spinners then write selectedAmount and selectedOperator. On
 * a button press, submitRequest reads those fields and the text boxes, and on a SUCCESS reply it
 * broadcasts the new balance inside the app. A banner ad view is loaded when the view is built and
 * is paused, resumed and destroyed along with the fragment.
 */
package com.torrorex.earnmoney_paytmcash;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.CardView;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link Redeem#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Redeem extends Fragment {
    /**
     * Bundle keys under which newInstance stores the two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Copied from the arguments bundle in onCreate; they stay null when the fragment was built
     * with the plain constructor.
     */
    private String mParam1;
    private String mParam2;

    /**
     * Host activity, set in onAttach and cleared in onDetach, so it is non-null only while the
     * fragment is attached.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Created in onCreate and stopped in onDestroy, so submitRequest must only run between those
     * two callbacks.
     */
    private RequestQueue requestQueue;

    AppCompatSpinner spTransferTo;
    AppCompatSpinner spAmount;
    AppCompatSpinner spRechargeSelectOperator;
    AppCompatSpinner spSpinner;
    RadioGroup rgRechargeType;
    Button btnRecharge;
    LinearLayout llOperator;
    EditText etMobileNumber;
    CardView cvRechargeType;
    LinearLayout linBankTransfer,linOther;
    EditText etAccountNumber,etAccountName,etIfsc;

    /**
     * Refers to one of the label lists rather than to a copy, and it is what the amount spinner
     * shows.
     */
    ArrayList<String> pinlistAmountLabel;
    ArrayList<String> pinlistTransferType;
    ArrayList<String> pinlistPaytmAmtLabel;
    ArrayList<String> pinlistOperator;
    ArrayList<String> pinlistPaypalAmtLabel;

    /**
     * Raw values matched to the label lists by index, so rupee label 2 ("30 Rs. = 30 Rs") maps to
     * "30" and dollar label 1 ("2$ = 160 Rs") maps to "2".
     */
    ArrayList<String> pinlistAmountRs;
    ArrayList<String> pinlistAmountUSD;


    /**
     * Index of the chosen transfer type, 0 to 3, used both to pick the value list for an amount
     * and to build the Type parameter.
     */
    int transferType=0;

    /**
     * These start empty and are sent unchanged if no selection listener has run before the submit.
     */
    String selectedAmount="";
    String selectedOperator="";
    String txnType="";
    int pos=0;
    public Redeem() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Redeem.
     */
    public static Redeem newInstance(String param1, String param2) {
        // The strings go into the arguments bundle instead of fields, so the system can restore
        // them when it recreates the fragment.
        Redeem fragment = new Redeem();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments returns null when the fragment was created without newInstance, so the
        // fields are left unset in that case.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // The queue is created here from the host activity, and every request this fragment sends
        // goes through it.
        requestQueue = Volley.newRequestQueue(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragmentView= inflater.inflate(R.layout.fragment_redeem, container, false);
        // These views are looked up once, and the listeners below read them when they fire.
        spTransferTo=fragmentView.findViewById(R.id.spRechargeTransferTo);
        cvRechargeType=fragmentView.findViewById(R.id.cvRechargeType);
        etMobileNumber=fragmentView.findViewById(R.id.etRechargeMobileNumber);
        llOperator=fragmentView.findViewById(R.id.llRechargeOperator);
        spAmount=fragmentView.findViewById(R.id.spRechargeSelectAmount);
        spRechargeSelectOperator=fragmentView.findViewById(R.id.spRechargeSelectOperator);
        rgRechargeType=fragmentView.findViewById(R.id.rgRechargeType);
        btnRecharge=fragmentView.findViewById(R.id.btnRechargeNow);
        linBankTransfer=fragmentView.findViewById(R.id.linBankTransfer);
        linOther=fragmentView.findViewById(R.id.linOther);

        etAccountNumber=fragmentView.findViewById(R.id.etAccountNumber);
        etAccountName=fragmentView.findViewById(R.id.etAccountName);
        etIfsc=fragmentView.findViewById(R.id.etIfsc);

        // The order of this list fixes what transferType means: 0 direct recharge, 1 and 2 the two
        // wallet options, 3 bank transfer. The branches below and getSelectedRechargeType depend
        // on it.
        pinlistTransferType=new ArrayList<String>();
        pinlistTransferType.add("Direct Recharge");
        pinlistTransferType.add("Paytm");
        pinlistTransferType.add("Paypal");
        pinlistTransferType.add("Bank Transfer");

        pinlistPaytmAmtLabel=new ArrayList<String>();
        pinlistPaytmAmtLabel.add("10 Rs. = 10 Rs");
        pinlistPaytmAmtLabel.add("20 Rs. = 20 Rs");
        pinlistPaytmAmtLabel.add("30 Rs. = 30 Rs");
        pinlistPaytmAmtLabel.add("40 Rs. = 40 Rs");
        pinlistPaytmAmtLabel.add("50 Rs. = 50 Rs");


        // This list has four entries, the same as pinlistAmountUSD, so any position it yields also
        // indexes that value list.
        pinlistPaypalAmtLabel=new ArrayList<String>();
        pinlistPaypalAmtLabel.add("1$ = 80 Rs");
        pinlistPaypalAmtLabel.add("2$ = 160 Rs");
        pinlistPaypalAmtLabel.add("3$ = 240 Rs");
        pinlistPaypalAmtLabel.add("4$ = 320 Rs");



        pinlistOperator=new ArrayList<String>();
        pinlistOperator.add("Aircel");
        pinlistOperator.add("Airtel");
        pinlistOperator.add("BSNL TOPUP");
        pinlistOperator.add("Idea");
        pinlistOperator.add("Loop Mobile");
        pinlistOperator.add("MTNL");
        pinlistOperator.add("MTS");
        pinlistOperator.add("Reliance CDMA");
        pinlistOperator.add("Reliance GSM");
        pinlistOperator.add("Reliance Jio");
        pinlistOperator.add("Tata DOCOMO");
        pinlistOperator.add("Tata Docomo - Special");
        pinlistOperator.add("TATA INDICOM");
        pinlistOperator.add("Uninor");
        pinlistOperator.add("Uninor Special");
        pinlistOperator.add("VIRGIN CDMA");
        pinlistOperator.add("VIRGIN GSM");
        pinlistOperator.add("Vodafone");

        // The operator is stored when chosen and sent with every request, even while its section
        // is hidden.
        spRechargeSelectOperator.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, pinlistOperator));
        spRechargeSelectOperator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d("selectedAmt",""+pinlistOperator.get(position));
                selectedOperator=pinlistOperator.get(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        pinlistAmountRs=new ArrayList<String>();
        pinlistAmountRs.add("10");
        pinlistAmountRs.add("20");
        pinlistAmountRs.add("30");
        pinlistAmountRs.add("40");
        pinlistAmountRs.add("50");

        pinlistAmountUSD=new ArrayList<String>();
        pinlistAmountUSD.add("1");
        pinlistAmountUSD.add("2");
        pinlistAmountUSD.add("3");
        pinlistAmountUSD.add("4");

        // Starts on the rupee labels to match transfer index 0, which the spinner shows first.
        pinlistAmountLabel=pinlistPaytmAmtLabel;

        spTransferTo.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, pinlistTransferType));
        spTransferTo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is stored before any branch runs, so the amount listener maps later
                // choices with the new type.
                transferType=position;
                if (position==0){
                    txnType="Paytm";
                    // Only index 0 shows the operator and recharge-type sections, and only index 3
                    // shows the bank section. Every branch sets these explicitly so nothing is
                    // left over from the previous choice.
                    llOperator.setVisibility(View.VISIBLE);
                    cvRechargeType.setVisibility(View.VISIBLE);
                    linBankTransfer.setVisibility(View.GONE);
                    pinlistAmountLabel=pinlistPaytmAmtLabel;
                    etMobileNumber.setHint("Mobile No.");
                    etMobileNumber.setInputType(InputType.TYPE_CLASS_PHONE);
                    // Replacing the adapter lists the amounts again for the chosen type, and the
                    // amount spinner's selection comes from this new list.
                    spAmount.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, pinlistAmountLabel));
                }
                else if (position==1){
                    txnType="Paytm";
                    llOperator.setVisibility(View.GONE);
                    cvRechargeType.setVisibility(View.GONE);
                    linBankTransfer.setVisibility(View.GONE);
                    pinlistAmountLabel=pinlistPaytmAmtLabel;
                    etMobileNumber.setHint("Mobile No.");
                    etMobileNumber.setInputType(InputType.TYPE_CLASS_PHONE);
                    spAmount.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, pinlistAmountLabel));
                }
                else if (position==2){
                    txnType="Paypal";
                    llOperator.setVisibility(View.GONE);
                    cvRechargeType.setVisibility(View.GONE);
                    linBankTransfer.setVisibility(View.GONE);
                    // Switches to the four dollar labels and makes the input box accept plain text
                    // with an email hint, so selected positions now index pinlistAmountUSD.
                    pinlistAmountLabel=pinlistPaypalAmtLabel;
                    etMobileNumber.setHint("Email Id");
                    etMobileNumber.setInputType(InputType.TYPE_CLASS_TEXT);
                    spAmount.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, pinlistAmountLabel));
                }
                else if (position==3){
                    // Bank transfer keeps the rupee amounts and the phone field, and it is the
                    // only branch that reveals the account, name and IFSC fields.
                    txnType="BankTransfer";
                    llOperator.setVisibility(View.GONE);
                    cvRechargeType.setVisibility(View.GONE);
                    pinlistAmountLabel=pinlistPaytmAmtLabel;
                    etMobileNumber.setHint("Mobile No.");
                    etMobileNumber.setInputType(InputType.TYPE_CLASS_PHONE);
                    spAmount.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, pinlistAmountLabel));
                    linBankTransfer.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The initial adapter uses the rupee labels assigned above, before the transfer spinner
        // has fired.
        spAmount.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, pinlistAmountLabel));
        spAmount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The value list depends on transferType. For example, type 2 with position 3
                // gives "4", and type 0 with position 3 gives "40". Each label list must stay the
                // same length as its value list, or get(position) throws.
                if (transferType==0){
                    selectedAmount=pinlistAmountRs.get(position);
                }
                else if (transferType==1){
                    selectedAmount=pinlistAmountRs.get(position);
                }
                else if (transferType==2){
                    selectedAmount=pinlistAmountUSD.get(position);
                }
                else if (transferType==3){
                    selectedAmount=pinlistAmountRs.get(position);
                }
                Log.d("selectedAmt",""+selectedAmount);

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The activity is passed as the context used for the toasts and the preference lookup in
        // submitRequest.
        btnRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateInputs()){
                    submitRequest(getActivity());
                }
            }
        });
        // The ad view is found before loadBannerAd because that method calls it without a null
        // check.
        mAdView = fragmentView.findViewById(R.id.adView);
        loadBannerAd();
        return fragmentView;
    }

    private boolean validateInputs() {
        return true;
    }

    /**
     * For type 0 the radio group decides the result: "Prepaid" only when rbRechargePrepaid is
     * checked, and "Postpaid" otherwise, including when nothing is checked. Types 1 to 3 map to
     * fixed strings, and any other value gives "".
     */
    private String getSelectedRechargeType(){
        if (transferType==0){
            return (rgRechargeType.getCheckedRadioButtonId()==R.id.rbRechargePrepaid)?"Prepaid":"Postpaid";
        }
        else if (transferType==1){
            return "Paytm";
        }
        else if (transferType==2){
            return "Paypal";
        }
        else if (transferType==3){
            return "BankTransfer";
        }
        return "";
    }
    /**
     * Sends the form as a POST with form parameters. getParams runs when Volley builds the request
     * body, so the text boxes and selections are read at send time, not at the moment of the
     * click.
     */
    public void submitRequest(final Context ctx) {
        // The dialog is indeterminate-free and cannot be cancelled, so only the dismiss calls in
        // the two callbacks close it.
        final ProgressDialog loading=ProgressDialog.show(getActivity(), "", "Please wait...", false, false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://recharge.example/Pais/webservices/rechargerequest.php?",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        // The dialog is already dismissed at this point, so a reply that is not
                        // JSON is only logged and the user sees no message.
                        try {
                            Log.d("my_res", "res : "+response);
                            JSONObject obj = new JSONObject(response);
                            // optString returns "" for a missing key, so the equals call below
                            // never sees null.
                            String status=obj.optString("status");
                            String msg=obj.optString("msg");
                            String updated_balance=obj.optString("updated_balance");
                            // Only an exact "SUCCESS" clears the number field and sends the
                            // balance broadcast. Any other status just shows the server's message.
                            if (status.equals("SUCCESS")){
                                etMobileNumber.setText("");
                                Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();

                                // A local broadcast with action "pushPoints" carries the new
                                // balance as a string to receivers registered elsewhere in the
                                // app.
                                Intent in = new Intent("pushPoints");
                                in.putExtra("updated_balance", updated_balance);
                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(in);
                                Log.d("broadcast", "Sent");
                            }
                            else{
                                Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The dialog is dismissed on both the success and the error path, so the
                        // screen does not stay blocked.
                        loading.dismiss();
                        // an HTTP error status comes without a message, and a toast without text throws
                        Toast.makeText(ctx, error.getMessage() != null ? error.getMessage() : error.toString(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The user id comes from stored preferences and falls back to "" when none is
                // saved.
                String userId= Util.getStringPreferences(ctx,"UserId","");

                Map<String, String> params = new HashMap<String, String>();
                // Every key is always sent, so the bank fields and operator go out even when their
                // sections are hidden and empty.
                params.put("MobileNo", etMobileNumber.getText().toString());
                params.put("Operator", selectedOperator);
                params.put("Amount", selectedAmount);
                params.put("Type", getSelectedRechargeType());
                params.put("UserId", userId);
                params.put("accunt_number",etAccountNumber.getText().toString());
                params.put("acc_name",etAccountName.getText().toString());
                params.put("ifsc_code",etIfsc.getText().toString());

                Log.d("myParams",params.toString());
                return params;
            }
        };
        // Volley runs the request off the main thread and delivers both callbacks back on the main
        // thread.
        requestQueue.add(stringRequest);
    }

    // **************************************Add Google Admob***************************

    private AdView mAdView;

    @Override
    public void onResume() {
        // The null check covers the case where the view was never created.
        if (mAdView != null) {
            mAdView.resume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Pausing stops the ad view's work while the fragment is not in the foreground.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    /** Called before the fragment is destroyed. */
    @Override
    public void onDestroy() {
        // The ad view is released first, and then the queue created in onCreate is stopped.
        if (mAdView != null) {
            mAdView.destroy();
        }
        requestQueue.stop();
        super.onDestroy();
    }


    /**
     * Builds an ad request with two test device ids and attaches a listener whose callbacks do
     * nothing except pass onAdOpened to the base class. mAdView must already be found, which is
     * why onCreateView calls this only after the lookup.
     */
    private void loadBannerAd() {

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("C08814DA08415DC30AACF0FE1DE40FBF")
                .build();
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

        });
        mAdView.loadAd(adRequest);
    }
    //***************End**************************************************************************




    public void onButtonPressed(Uri uri) {
        // Forwards to the host only while attached, because onDetach clears the listener.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the interface fails at once with a
        // RuntimeException, rather than later when the listener is used.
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
        // Cleared so the fragment keeps no reference to an activity it is no longer attached to.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * The host receives a Uri from this fragment through onButtonPressed.
         */
        void onFragmentInteraction(Uri uri);
    }
}
