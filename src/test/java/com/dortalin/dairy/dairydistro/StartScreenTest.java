/*
 * Robolectric tests of the start screen, plus the helpers launch, open and startNext that the
 * other tests use to reach every screen. launch finds the launcher through the manifest instead of
 * naming MainActivity. open types a staff id, taps a button and starts whatever screen the tap
 * asked for. Starting is done by hand, because Robolectric only records a started intent. Each
 * test reloads StandIn's data first.
 */
package com.dortalin.dairy.dairydistro;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    @Before
    public void startStandIn() throws Exception {
        StandIn.start();
    }

    /** Starts the launcher activity as the manifest declares it, as Android would. */
    static Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Exactly one launcher activity must resolve. Otherwise the assert fails before any screen
        // is built.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        assertEquals(1, found.size());
        Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        // setup() drives the activity through create, start and resume, so its views and any first
        // request exist on return.
        return Robolectric.buildActivity(launcher, main).setup().get();
    }

    /** Types the staff id on the start screen, taps the button and starts the screen it asks for. */
    static Activity open(String staffId, int button) throws Exception {
        Activity start = launch();
        ((EditText) start.findViewById(R.id.etStaffId)).setText(staffId);
        start.findViewById(button).performClick();
        return startNext();
    }

    /** Starts the screen that the last tap asked for. */
    static Activity startNext() throws Exception {
        // The oldest intent that no test has taken yet is used. A later tap whose intent was never
        // taken would leave the earlier one to be started.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    @Test
    public void eachButtonOpensItsScreenWithTheStaffIdSaved() throws Exception {
        Activity start = launch();
        // Every child of the root layout is cast to TextView, which holds for EditText and Button.
        // A hint is printed in brackets where a view has no text.
        ViewGroup screen = (ViewGroup) ((ViewGroup) start.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < screen.getChildCount(); i++) {
            TextView view = (TextView) screen.getChildAt(i);
            System.out.println("Start screen shows: " + (view.getText().length() > 0 ? view.getText() : "[" + view.getHint() + "]"));
        }
        ((EditText) start.findViewById(R.id.etStaffId)).setText(" 3 ");
        int[] buttons = {R.id.btnToDeliver, R.id.btnDelivered, R.id.btnTodayCollection, R.id.btnTodayCollectionOld, R.id.btnUpdateCollection};
        Class[] screens = {ToDeliverActivity.class, DeliveredActivity.class, TodayCollectionActivity.class, TodayCollectionActivity_Old.class, UpdateCollectionActivity.class};
        // Buttons and screens are paired by index, so the two arrays must stay in the same order.
        for (int i = 0; i < buttons.length; i++) {
            ((Button) start.findViewById(buttons[i])).performClick();
            assertEquals(screens[i].getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals("3", start.getSharedPreferences("LoginInfo", Activity.MODE_PRIVATE).getString("staff_id", null));
    }

    @Test
    public void upArrowShowsAndGoesBackOnTodaysDeliveriesAndCollectionScreens() throws Exception {
        // Only these three screens are checked for the up arrow. Tapping home must finish the
        // screen.
        for (int button : new int[]{R.id.btnDelivered, R.id.btnTodayCollection, R.id.btnTodayCollectionOld}) {
            AppCompatActivity screen = (AppCompatActivity) open("3", button);
            assertTrue(screen.getLocalClassName(), (screen.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
            shadowOf(screen).clickMenuItem(android.R.id.home);
            assertTrue(screen.getLocalClassName(), screen.isFinishing());
        }
    }
}
