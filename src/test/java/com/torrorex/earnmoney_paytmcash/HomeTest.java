package com.torrorex.earnmoney_paytmcash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.quanerel.earn_paytmcash.TaskActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestBase {

    /** Volley's network threads now running: each request queue starts its own. */
    private static int volleyDispatchers() {
        int count = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof NetworkDispatcher) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void startShowsHomeSwitchesToRedeemAndBackAndFollowsBalance() {
        MainActivity activity = startApp();
        assertTrue(activity.findViewById(R.id.recycler_view).isShown());
        assertTrue(activity.findViewById(R.id.rlWatchVideo).isShown());

        activity.findViewById(R.id.btnRedeem).performClick();
        idle();
        assertNull(activity.findViewById(R.id.recycler_view));
        assertTrue(activity.findViewById(R.id.spRechargeTransferTo).isShown());
        assertTrue(activity.findViewById(R.id.btnRechargeNow).isShown());

        activity.findViewById(R.id.btnHome).performClick();
        idle();
        assertTrue(activity.findViewById(R.id.recycler_view).isShown());

        Intent push = new Intent("pushPoints");
        push.putExtra("updated_balance", "42");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(push);
        idle();
        assertEquals("42", balance().getText().toString());
    }

    @Test
    public void homeListsTasksWithCheckOnCompleteAndOffersWithIcons() throws Exception {
        for (int i = 0; i < 20; i++) {
            backend("hitTask.php", "taskId=3");
        }
        backend("creditPoints.php", "taskId=3");
        startApp();
        waitForLists();

        assertEquals("Task 1", ((TextView) row(R.id.recycler_view, 0).findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(View.GONE, row(R.id.recycler_view, 0).findViewById(R.id.imgCheck).getVisibility());
        assertEquals("Task 3", ((TextView) row(R.id.recycler_view, 2).findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(View.VISIBLE, row(R.id.recycler_view, 2).findViewById(R.id.imgCheck).getVisibility());

        View offer = row(R.id.recycler_viewApps, 1);
        assertEquals("Purple Player", ((TextView) offer.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("40", ((TextView) offer.findViewById(R.id.tvPoints)).getText().toString());
        final ImageView icon = offer.findViewById(R.id.imgAppIcon);
        // drawables of one resource share their constant state; a loaded bitmap has its own
        final Drawable.ConstantState placeholder = main.get().getResources().getDrawable(R.drawable.ic_paisa_tm).getConstantState();
        assertNotNull(icon.getDrawable());
        waitFor("offer icon from uploads/thumb", new Check() {
            @Override
            public boolean ok() {
                return icon.getDrawable().getConstantState() != placeholder;
            }
        });
    }

    @Test
    public void pendingTaskOpensTaskScreenAndCompleteTaskOnlyToasts() throws Exception {
        for (int i = 0; i < 20; i++) {
            backend("hitTask.php", "taskId=3");
        }
        backend("creditPoints.php", "taskId=3");
        backend("hitTask.php", "taskId=2");
        startApp();
        waitForLists();

        tap(R.id.recycler_view, 1);
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(TaskActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("2", started.getStringExtra("taskId"));
        assertEquals("1", started.getStringExtra("hits"));
        assertEquals("Active", started.getStringExtra("click"));

        tap(R.id.recycler_view, 2);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You already completed this task!"));
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    @Test
    public void offerShowsDetailsOpensStoreAndIsCreditedOnceInstalled() throws Exception {
        startApp();
        waitForLists();

        tap(R.id.recycler_viewApps, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Install Green Notes and open it once to earn 25 points.",
                ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString());
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.greennotes", store.getDataString());

        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.greennotes";
        shadowOf(main.get().getPackageManager()).installPackage(installed);
        int dispatchers = volleyDispatchers();
        main.pause().resume();
        waitForText(balance(), "25");
        assertEquals(dispatchers, volleyDispatchers());

        tap(R.id.recycler_viewApps, 0);
        assertEquals("This App is already installed in this device!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void watchVideoRewardIsCreditedEachTimeAlsoWhenScreenTurnsBeforeTheReply() throws Exception {
        MainActivity activity = startApp();
        activity.findViewById(R.id.rlWatchVideo).performClick();
        waitForText(balance(), "10");
        activity.findViewById(R.id.rlWatchVideo).performClick();
        waitForText(balance(), "20");

        // the screen turns before the reward's reply is handled
        activity.findViewById(R.id.rlWatchVideo).performClick();
        idle();
        Thread.sleep(200);
        main.recreate();
        waitForText(balance(), "30");
    }
}
