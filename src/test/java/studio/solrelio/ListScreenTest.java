/*
 * Runs once per list screen from DeviceHarness.SCREENS and checks the header title, each row's
 * name and mm:ss length, and the single-preview rules. Each test first registers the raw sound
 * lengths, builds the screen as the start screen would, and records every MediaPlayer created
 * afterwards. Rows are rebuilt from the adapter whenever they are inspected, so assertions see the
 * current MyRing state rather than stale views.
 */
package studio.solrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TimeZone;

/** Each list screen shows its sounds with their lengths and previews them. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ListScreenTest {

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> screens() {
        // Each Object[] is passed to the constructor as (screen class, names array id).
        return DeviceHarness.SCREENS;
    }

    private final Class<? extends Activity> screen;
    private final int namesArray;
    /**
     * Filled by the create listener in creation order, so the last entry is the newest player.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    /**
     * Captured when the instance is built, before startScreen changes the default, so restoreZone
     * can put it back for later tests.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private ActivityController<? extends Activity> controller;
    private Activity activity;
    private ListView list;

    public ListScreenTest(Class<? extends Activity> screen, int namesArray) {
        this.screen = screen;
        this.namesArray = namesArray;
    }

    @Before
    public void startScreen() throws Exception {
        // India's half-hour zone shows lengths formatted in the local zone: 2000 ms as 30:02
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        // Must run before any player is created, or the player would have no known length.
        DeviceHarness.registerRawSounds();
        controller = DeviceHarness.buildScreen(screen);
        activity = controller.setup().get();
        list = activity.findViewById(R.id.myring_list);
        // Set after setup, so only players created by taps are recorded.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private View row(int position) {
        // A null convertView forces a new view, built from the row's current MyRing.
        return list.getAdapter().getView(position, null, list);
    }

    private int playIcon(int position) {
        ImageView play = row(position).findViewById(R.id.myring_list_play);
        // Identifies the icon by the resource id its background drawable was made from.
        return shadowOf(play.getBackground()).getCreatedFromResId();
    }

    private void tapPlay(int position) {
        row(position).findViewById(R.id.myring_list_play).performClick();
    }

    private MediaPlayer lastPlayer() {
        return players.get(players.size() - 1);
    }

    @Test
    public void showsTitleAndEachSoundWithItsRealLength() throws Exception {
        assertEquals("Category", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        String[] names = activity.getResources().getStringArray(namesArray);
        int[] ids = DeviceHarness.rawIds(activity);
        // Names and sounds must pair one for one, or rows would show a name for the wrong sound.
        assertEquals(names.length, ids.length);
        assertEquals(ids.length, list.getAdapter().getCount());
        for (int i = 0; i < ids.length; i++) {
            int ms = DeviceHarness.lengthMs(activity.getResources().getResourceEntryName(ids[i]));
            View row = row(i);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.myring_list_name)).getText().toString());
            // Expected text comes from the measured length without any time zone; e.g. 95000 ms
            // gives 01 minutes and 95 % 60 = 35 seconds, "01:35".
            assertEquals(String.format("%02d:%02d", ms / 60000, ms / 1000 % 60),
                    ((TextView) row.findViewById(R.id.myring_list_time)).getText().toString());
        }
    }

    @Test
    public void playLoopsTheRowsSoundUntilTappedAgainOrAnotherRowOrLeaving() throws Exception {
        int[] ids = DeviceHarness.rawIds(activity);
        tapPlay(0);
        MediaPlayer first = lastPlayer();
        // The player must be created from the row's raw id, not from some other source.
        assertEquals(ids[0], shadowOf(first).getSourceResId());
        assertTrue(first.isPlaying());
        assertTrue(first.isLooping());
        assertEquals(R.mipmap.gopause, playIcon(0));
        assertNotNull(row(0).findViewById(R.id.iv_l).getAnimation());

        tapPlay(0);
        // A second tap on the same row releases its player, which reaches END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals(R.mipmap.goplay, playIcon(0));
        assertNull(row(0).findViewById(R.id.iv_l).getAnimation());

        // Starts row 0 again so that tapping row 1 must stop it.
        tapPlay(0);
        tapPlay(1);
        MediaPlayer second = lastPlayer();
        assertEquals(ids[1], shadowOf(second).getSourceResId());
        assertTrue(second.isPlaying());
        assertEquals(R.mipmap.goplay, playIcon(0));
        assertEquals(R.mipmap.gopause, playIcon(1));

        // Clicking a row's body stores that row's MyRing in the screen's myRing field and also
        // stops the running preview.
        shadowOf(list).performItemClick(2);
        assertEquals(activity.getResources().getStringArray(namesArray)[2] + ".mp3",
                ((MyRing) screen.getDeclaredField("myRing").get(activity)).getName());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
        assertEquals(R.mipmap.goplay, playIcon(1));

        tapPlay(3);
        MediaPlayer third = lastPlayer();
        // Pausing and stopping the screen must release the running player so sound does not
        // outlive the screen.
        controller.pause().stop();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(third).getState());
    }

    @Test
    public void backButtonClosesTheScreen() {
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }
}
