package com.torrorex.earnmoney_paytmcash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.quanerel.earn_paytmcash.TaskActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TaskTest extends AppTestBase {

    /** Opens the task at position from Home, with the intent Home sends. */
    private ActivityController<TaskActivity> openTask(int position) throws InterruptedException {
        startApp();
        waitForLists();
        tap(R.id.recycler_view, position);
        ActivityController<TaskActivity> task = Robolectric.buildActivity(TaskActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup();
        idle();
        return task;
    }

    /** Opens a task with a click that stands at 19 hits and does its 20th. */
    private ActivityController<TaskActivity> lastImpression(String taskId, int position) throws Exception {
        for (int i = 0; i < 19; i++) {
            backend("hitTask.php", "taskId=" + taskId);
        }
        ActivityController<TaskActivity> task = openTask(position);
        TextView impressions = task.get().findViewById(R.id.tvImpression);
        assertEquals("19/20", impressions.getText().toString());

        task.get().findViewById(R.id.btn_proceed).performClick();
        waitForText(impressions, "20/20");
        idle();
        return task;
    }

    private void timerRuns(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void proceedCountsImpressionsWithTimerAndCreditsTaskWithoutClick() throws Exception {
        ActivityController<TaskActivity> task = openTask(0);
        TextView impressions = task.get().findViewById(R.id.tvImpression);

        task.get().findViewById(R.id.btn_proceed).performClick();
        waitForText(impressions, "1/20");
        task.get().findViewById(R.id.btn_proceed).performClick();
        assertEquals("Click after timer complete!", ShadowToast.getTextOfLatestToast());
        assertEquals("1/20", impressions.getText().toString());

        for (int hit = 2; hit < 20; hit++) {
            timerRuns(10);
            task.get().findViewById(R.id.btn_proceed).performClick();
            waitForText(impressions, hit + "/20");
        }
        timerRuns(10);
        assertFalse(task.get().isFinishing());
        task.get().findViewById(R.id.btn_proceed).performClick();
        waitForText(balance(), "10");
        assertTrue(task.get().isFinishing());
    }

    @Test
    public void taskWithClickIsCreditedOnResumeOnceAdClickTimerRanAway() throws Exception {
        ActivityController<TaskActivity> task = lastImpression("4", 3);

        // the user is on the ad's page while the timer runs
        task.pause();
        timerRuns(20);
        assertEquals("20 seconds completed!", ShadowToast.getTextOfLatestToast());
        assertEquals("", balance().getText().toString());
        task.resume();
        waitForText(balance(), "20");
        assertTrue(task.get().isFinishing());
    }

    @Test
    public void taskWithClickBackEarlyIsCreditedWhenAdClickTimerEnds() throws Exception {
        ActivityController<TaskActivity> task = lastImpression("2", 1);

        // back from the ad before its timer ran: not credited yet
        task.pause().resume();
        timerRuns(10);
        Thread.sleep(300);
        idle();
        assertEquals("", balance().getText().toString());
        assertFalse(task.get().isFinishing());

        // the timer ends while the user waits on the task screen
        timerRuns(10);
        waitForText(balance(), "15");
        assertTrue(task.get().isFinishing());
    }
}
