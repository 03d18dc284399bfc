package com.torrorex.earnmoney_paytmcash;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;
import android.support.v7.widget.AppCompatSpinner;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RedeemTest extends AppTestBase {

    private MainActivity activity;

    /** A signed-in user (the sign-in that stores UserId is not part of this code) with 90 points. */
    private void openRedeemWith90Points() throws Exception {
        String userId = "user-" + deviceId;
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("UserId", userId).commit();
        for (int i = 0; i < 9; i++) {
            backend("videoHit.php", "userId=" + userId);
        }
        activity = startApp();
        activity.findViewById(R.id.btnRedeem).performClick();
        idle();
    }

    private void select(int spinnerId, int position) {
        ((AppCompatSpinner) activity.findViewById(spinnerId)).setSelection(position);
        idle();
    }

    private EditText number() {
        return activity.findViewById(R.id.etRechargeMobileNumber);
    }

    @Test
    public void paypalRedeemDeductsDollarsInRupeesAndRefusesWithoutBalance() throws Exception {
        openRedeemWith90Points();
        select(R.id.spRechargeTransferTo, 2);
        select(R.id.spRechargeSelectAmount, 0);
        number().setText("me@example.com");

        activity.findViewById(R.id.btnRechargeNow).performClick();
        waitForText(balance(), "10");
        assertEquals("", number().getText().toString());
        assertEquals("Request received: Paypal of 80 Rs to me@example.com.", ShadowToast.getTextOfLatestToast());

        number().setText("me@example.com");
        activity.findViewById(R.id.btnRechargeNow).performClick();
        waitForToast("Not enough balance: this request needs 80 Rs, your balance is 10.");
        assertEquals("me@example.com", number().getText().toString());
        assertEquals("10", balance().getText().toString());
    }

    @Test
    public void directRechargeCarriesOperatorAndPostpaid() throws Exception {
        openRedeemWith90Points();
        select(R.id.spRechargeTransferTo, 0);
        select(R.id.spRechargeSelectOperator, 1);
        ((RadioButton) activity.findViewById(R.id.rbRechargePostpaid)).setChecked(true);
        select(R.id.spRechargeSelectAmount, 1);
        number().setText("9876543210");

        activity.findViewById(R.id.btnRechargeNow).performClick();
        waitForText(balance(), "70");
        assertEquals("Request received: Airtel Postpaid of 20 Rs to 9876543210.", ShadowToast.getTextOfLatestToast());
    }
}
