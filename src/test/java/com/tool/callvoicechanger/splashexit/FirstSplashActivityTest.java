/*
 * Tests FirstSplashActivity: the countdown that reveals the skip button, the terms checkbox that
 * gates moving on to SecondSplashActivity, and the one-time app token post, whose outcome is
 * recorded in the "gm" preference.
 */
package com.tool.callvoicechanger.splashexit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.tool.callvoicechanger.R;
import com.tool.callvoicechanger.splashexit.activity.FirstSplashActivity;
import com.tool.callvoicechanger.splashexit.activity.SecondSplashActivity;
import com.tool.callvoicechanger.splashexit.global.Globals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FirstSplashActivityTest extends AppTest {

    @Test
    public void countdownThenSkipMovesOnOnlyWithTermsChecked() {
        FirstSplashActivity activity = Robolectric.setupActivity(FirstSplashActivity.class);
        ImageView count = activity.findViewById(R.id.iv_count);
        ImageView skip = activity.findViewById(R.id.iv_skip);
        CheckBox terms = activity.findViewById(R.id.iv_check);
        // After 300 ms the countdown animation shows and skip stays hidden. After 6000 ms more,
        // the countdown is gone, skip is shown and the terms box starts checked.
        idleFor(300);
        assertTrue(count.getDrawable() instanceof AnimationDrawable);
        assertEquals(View.GONE, skip.getVisibility());

        idleFor(6000);
        assertEquals(View.GONE, count.getVisibility());
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertTrue(terms.isChecked());

        terms.performClick();
        assertFalse(terms.isChecked());
        // With terms unchecked, skip only shows a toast and the activity stays; Back is ignored
        // too rather than finishing.
        skip.performClick();
        assertEquals("Please Checked Terms of Service.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        terms.performClick();
        skip.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SecondSplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tokenIsSentOnceOnline() throws Exception {
        startServer();
        Robolectric.setupActivity(FirstSplashActivity.class);
        // The posted body carries the form-encoded app name and package name, and "gm" becomes "1"
        // once the token is sent.
        waitFor(() -> server.tokens.size() == 1);
        assertEquals("app_name=Promo+Splash&package_name=com.tool.callvoicechanger", server.tokens.get(0));
        assertEquals("1", Globals.getPrefString(context(), "gm"));

        // A second launch with "gm" at "1" must not post again; the idle and the sleep give any
        // stray request time to arrive before the count is checked.
        Robolectric.setupActivity(FirstSplashActivity.class);
        idleFor(500);
        Thread.sleep(300);
        assertEquals(1, server.tokens.size());
    }

    @Test
    public void tokenWaitsForTheNextLaunchWhenOffline() throws Exception {
        startServer();
        // Offline, the activity records "0" and posts nothing. Restoring the saved network lets
        // the next launch send the token and set "1".
        NetworkInfo online = setNetwork(null);
        Robolectric.setupActivity(FirstSplashActivity.class);
        Thread.sleep(300);
        assertEquals("0", Globals.getPrefString(context(), "gm"));
        assertTrue(server.tokens.isEmpty());

        setNetwork(online);
        Robolectric.setupActivity(FirstSplashActivity.class);
        waitFor(() -> server.tokens.size() == 1);
        assertEquals("1", Globals.getPrefString(context(), "gm"));
    }
}
