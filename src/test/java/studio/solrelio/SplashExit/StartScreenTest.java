/*
 * Drives the launcher through Robolectric: launch resolves the package's launch intent, builds
 * ad_StartingActivity from it and idles the main looper so results posted by the background load
 * reach the screen. Tests that need the more-apps list start an AppHost first and compare rows
 * with stubs/apphost/apps.json, the file that server answers with; the others run with nothing
 * listening and check that the screens still work. Each started activity is taken from the
 * shadow's queue of started intents and built by hand, so every screen change is checked one step
 * at a time.
 */
package studio.solrelio.SplashExit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import apphost.AppHost;
import studio.solrelio.AnimalListActivity;
import studio.solrelio.BollywoodListActivity;
import studio.solrelio.DeshListActivity;
import studio.solrelio.NotificationListActivity;
import studio.solrelio.PunjabiListActivity;
import studio.solrelio.R;
import studio.solrelio.SoundeffectActivity;
import studio.solrelio.SplashExit.moreapps.Apis;

/** The launcher's start screen, its more-apps list and the exit screen. */
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    private AppHost host;

    @Before
    public void runTasksInTurn() {
        // each background task has ended when execute returns
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The more-apps list is a static field, so clearing it here keeps apps loaded in one test
        // from showing in the next.
        Apis.apps_list.clear();
    }

    @After
    public void stopHost() {
        // Stopping frees port 80, which the next test's AppHost must bind again.
        if (host != null) {
            host.stop();
        }
    }

    private Activity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("studio.solrelio");
        assertEquals(ad_StartingActivity.class.getName(), launcher.getComponent().getClassName());
        Activity start = Robolectric.buildActivity(ad_StartingActivity.class, launcher).setup().get();
        // Runs what the finished background task posted to the main thread, such as filling the
        // list, before the caller reads any view.
        shadowOf(Looper.getMainLooper()).idle();
        return start;
    }

    private static List<String> shownTitles(Activity activity) {
        RecyclerView apps = activity.findViewById(R.id.rvApps);
        List<String> titles = new ArrayList<>();
        // Counts only the rows the RecyclerView has laid out as children, so the result matches
        // the whole list only while every row fits on the screen.
        for (int i = 0; i < apps.getChildCount(); i++) {
            titles.add(((TextView) apps.getChildAt(i).findViewById(R.id.txtName)).getText().toString());
        }
        return titles;
    }

    private static JSONArray hostApps() throws Exception {
        // The path is relative to the working directory, so the tests expect to run from the
        // project root.
        return new JSONArray(new String(Files.readAllBytes(Path.of("stubs/apphost/apps.json")), "UTF-8"));
    }

    @Test
    public void launcherShowsSixCategoriesAndTheHostsApps() throws Exception {
        host = new AppHost();
        Activity start = launch();
        List<String> buttons = new ArrayList<>();
        for (int id : new int[]{R.id.btn_animal, R.id.btn_bollywood, R.id.btn_desh, R.id.btn_notification, R.id.btn_punjabi, R.id.btn_sound}) {
            buttons.add(((Button) start.findViewById(id)).getText().toString());
        }
        List<String> titles = shownTitles(start);
        System.out.println("Start screen buttons: " + buttons + "\nMore apps: " + titles);
        assertEquals(List.of("Animal", "Bollywood", "Desh", "Notification", "Punjabi", "Sound Effects"), buttons);
        JSONArray apps = hostApps();
        // Titles are compared by position, so the list must keep the order of apps.json.
        assertEquals(apps.length(), titles.size());
        for (int i = 0; i < apps.length(); i++) {
            assertEquals(apps.getJSONObject(i).getString("title"), titles.get(i));
        }
    }

    @Test
    public void eachButtonOpensItsScreenWithItsTitle() {
        Activity start = launch();
        Object[][] screens = {{R.id.btn_animal, AnimalListActivity.class}, {R.id.btn_bollywood, BollywoodListActivity.class},
                {R.id.btn_desh, DeshListActivity.class}, {R.id.btn_notification, NotificationListActivity.class},
                {R.id.btn_punjabi, PunjabiListActivity.class}, {R.id.btn_sound, SoundeffectActivity.class}};
        for (Object[] screen : screens) {
            Button button = start.findViewById((Integer) screen[0]);
            button.performClick();
            // Each call takes the next intent off the queue, so every pass sees only the intent
            // its own click started.
            Intent opened = shadowOf(start).getNextStartedActivity();
            assertEquals(((Class<?>) screen[1]).getName(), opened.getComponent().getClassName());
            Activity list = Robolectric.buildActivity(((Class<?>) screen[1]).asSubclass(Activity.class), opened).setup().get();
            // The opened screen's title view must read the same text as the button that opened it.
            assertEquals(button.getText().toString(), ((TextView) list.findViewById(R.id.title)).getText().toString());
        }
    }

    @Test
    public void tappingALogoOpensThatAppsUrl() throws Exception {
        host = new AppHost();
        Activity start = launch();
        ((RecyclerView) start.findViewById(R.id.rvApps)).getChildAt(1).findViewById(R.id.ivApp).performClick();
        // The second row is used so that a click which always opened the first app's URL would
        // fail here.
        Intent view = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(hostApps().getJSONObject(1).getString("url"), view.getDataString());
    }

    @Test
    public void backOpensTheExitScreenWhoseExitClosesTheApp() throws Exception {
        host = new AppHost();
        Activity start = launch();
        start.onBackPressed();
        // Back on the start screen does not finish it; it starts the exit screen instead.
        assertFalse(start.isFinishing());
        Intent exitIntent = shadowOf(start).getNextStartedActivity();
        assertEquals(ad_CloseActivity.class.getName(), exitIntent.getComponent().getClassName());

        Activity exit = Robolectric.buildActivity(ad_CloseActivity.class, exitIntent).setup().get();
        // The exit screen loads the list again, so its posted result must run before its rows are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shownTitles(start), shownTitles(exit));
        ((RecyclerView) exit.findViewById(R.id.rvApps)).getChildAt(0).findViewById(R.id.ivApp).performClick();
        assertEquals(hostApps().getJSONObject(0).getString("url"), shadowOf(exit).getNextStartedActivity().getDataString());
        exit.onBackPressed();
        assertTrue(exit.isFinishing());

        // A new exit screen is built because the previous one is already finishing, so the exit
        // button is checked on its own.
        exit = Robolectric.buildActivity(ad_CloseActivity.class, exitIntent).setup().get();
        exit.findViewById(R.id.btn_exit).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void withTheHostNotAnsweringTheStartScreenOpensWithAnEmptyList() {
        Activity start = launch();
        // With nothing on port 80 the request fails; the adapter must then hold no items while the
        // category buttons still show.
        assertEquals(0, ((RecyclerView) start.findViewById(R.id.rvApps)).getAdapter().getItemCount());
        assertTrue(start.findViewById(R.id.btn_animal).isShown());
    }
}
