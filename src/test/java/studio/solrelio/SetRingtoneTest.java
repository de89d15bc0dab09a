/*
 * Runs once per list screen and drives the set-ringtone dialog of its second row through each
 * option. Setup registers the raw sound lengths, the fake MediaStore and Contacts providers, then
 * builds the screen; the expected copy is the sound saved as system/picx/<name>.mp3 on external
 * storage. Permission flows are replayed as the platform would: the screen pauses, the answer is
 * delivered, then it resumes. Outcomes are read back from the copy file, the providers,
 * RingtoneManager's defaults and the latest toast.
 */
package studio.solrelio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collection;

/** The options of each list screen's set-ringtone dialog. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class SetRingtoneTest {

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> screens() {
        return DeviceHarness.SCREENS;
    }

    /**
     * Row 1 rather than 0, so a mix-up with the first row's sound would show.
     */
    private static final int ROW = 1;
    private final Class<? extends Activity> screen;
    private final int namesArray;
    private DeviceHarness.MediaProvider media;
    private DeviceHarness.ContactsProvider contacts;
    private ActivityController<? extends Activity> controller;
    private Activity activity;
    private String name;
    private File copy;

    public SetRingtoneTest(Class<? extends Activity> screen, int namesArray) {
        this.screen = screen;
        this.namesArray = namesArray;
    }

    @Before
    public void startScreen() throws Exception {
        DeviceHarness.registerRawSounds();
        media = DeviceHarness.registerMediaStore();
        contacts = DeviceHarness.registerContacts();
        controller = DeviceHarness.buildScreen(screen);
        activity = controller.setup().get();
        name = activity.getResources().getStringArray(namesArray)[ROW];
        // The copy path and name are derived once; assertions compare against its absolute path
        // for MediaStore and its plain path for the contact.
        copy = new File(Environment.getExternalStorageDirectory(), "system/picx/" + name + ".mp3");
    }

    /** Taps the row's settings button and returns the dialog it opens. */
    private Dialog settingsDialog() {
        ListView list = activity.findViewById(R.id.myring_list);
        list.getAdapter().getView(ROW, null, list).findViewById(R.id.myring_list_setting).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Taps a dialog option that asks for a permission, and answers as the user would. */
    private String[] tapAndAnswer(int option, int requestCode, String permission, boolean grant) {
        settingsDialog().findViewById(option).performClick();
        // Checks the option asked for exactly one permission under the request code that option
        // uses.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(requestCode, request.requestCode);
        assertArrayEquals(new String[]{permission}, request.requestedPermissions);
        // the system's permission dialog covers the screen while the user answers
        controller.pause();
        // Runs any work the screen posted before the answer, as would happen while the system
        // dialog is up.
        shadowOf(Looper.getMainLooper()).idle();
        if (grant) {
            // Granting before the callback means a screen that rechecks the permission on result
            // sees it granted.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        }
        activity.onRequestPermissionsResult(requestCode, request.requestedPermissions,
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        controller.resume();
        return request.requestedPermissions;
    }

    private void assertCopiedAndDefault(int type) throws Exception {
        int rawId = DeviceHarness.rawIds(activity)[ROW];
        String rawName = activity.getResources().getResourceEntryName(rawId);
        // The copy must match the bundled .wav byte for byte.
        assertArrayEquals(Files.readAllBytes(DeviceHarness.rawFile(rawName).toPath()), Files.readAllBytes(copy.toPath()));
        Uri chosen = RingtoneManager.getActualDefaultRingtoneUri(activity, type);
        // The default must point at a MediaStore row whose _data is the copy's absolute path.
        assertEquals(copy.getAbsolutePath(), media.row(chosen).getAsString(MediaStore.MediaColumns.DATA));
    }

    @Test
    public void phoneRingtoneIsTheCopiedSoundOnceStorageIsGranted() throws Exception {
        // Request code 1 for the phone option; notification uses 2, alarm 4, and contact 100, the
        // same values as the matching RingtoneManager types.
        tapAndAnswer(R.id.ring_info_phone, 1, Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        assertCopiedAndDefault(RingtoneManager.TYPE_RINGTONE);
        assertEquals(name + activity.getString(R.string.ringi_info_setringtoast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachDefaultWaitsForWriteSettingsAccess() {
        AppOpsManager ops = activity.getSystemService(AppOpsManager.class);
        // Denies write-settings access, so each default option must send the user to the system
        // settings screen first.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        int[][] options = {{R.id.ring_info_phone, RingtoneManager.TYPE_RINGTONE},
                {R.id.ring_info_notifill, RingtoneManager.TYPE_NOTIFICATION}, {R.id.ring_info_alerm, RingtoneManager.TYPE_ALARM}};
        for (int[] option : options) {
            settingsDialog().findViewById(option[0]).performClick();
            ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.intent.getAction());
            // The settings request code is the ringtone type itself (ringtone 1, notification 2,
            // alarm 4).
            assertEquals(option[1], settings.requestCode);
            // back from the settings screen without giving access
            ShadowToast.reset();
            // Leaving for settings stops the screen; it restarts before the result arrives, as on
            // a device.
            controller.pause().stop().restart();
            shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
            controller.resume();
            assertEquals("Authorization failed", ShadowToast.getTextOfLatestToast());
            assertNull(RingtoneManager.getActualDefaultRingtoneUri(activity, option[1]));
        }
        // access given there: storage is asked for next
        settingsDialog().findViewById(R.id.ring_info_phone).performClick();
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Access is granted before the result is delivered, and the result is still
        // RESULT_CANCELED, so the screen must check access itself rather than trust the result
        // code.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // With access, the phone option moves on to the storage request under code TYPE_RINGTONE.
        assertEquals(RingtoneManager.TYPE_RINGTONE, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void choosingOneSoundAgainKeepsOneFlaggedRowForIt() {
        tapAndAnswer(R.id.ring_info_phone, 1, Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        // Storage is already granted from the first choice, so this click sets the notification
        // default straight away.
        settingsDialog().findViewById(R.id.ring_info_notifill).performClick();
        // A single row shows the same copy was reused and not inserted a second time; a delete and
        // reinsert would also leave two entries here.
        assertEquals(1, media.rows.size());
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE);
        // The row keeps its ringtone flag after also becoming the notification sound.
        assertTrue(media.row(ringtone).getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
        assertEquals(ringtone, RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_NOTIFICATION));
    }

    @Test
    public void aCopyThatCannotBeWrittenSetsNothing() throws Exception {
        // the copy's folder can't be made: a file stands in its place
        Environment.getExternalStorageDirectory().mkdirs();
        // createNewFile must succeed, proving no "system" folder existed to write into.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "system").createNewFile());
        tapAndAnswer(R.id.ring_info_notifill, 2, Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        assertTrue(media.rows.isEmpty());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_NOTIFICATION));
        // A failed copy must give no success toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notificationSoundIsSetOnceStorageIsGranted() throws Exception {
        tapAndAnswer(R.id.ring_info_notifill, 2, Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        assertCopiedAndDefault(RingtoneManager.TYPE_NOTIFICATION);
        assertEquals(name + activity.getString(R.string.ringi_info_setnotifitoast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alarmSoundIsSetOnceStorageIsGranted() throws Exception {
        tapAndAnswer(R.id.ring_info_alerm, 4, Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        assertCopiedAndDefault(RingtoneManager.TYPE_ALARM);
        assertEquals(name + activity.getString(R.string.ringi_info_setalarmtoast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedStorageSetsNothing() {
        // Denial must toast and neither copy the sound nor set a default.
        tapAndAnswer(R.id.ring_info_notifill, 2, Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        assertEquals("Authorization failed", ShadowToast.getTextOfLatestToast());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_NOTIFICATION));
        assertFalse(copy.exists());
    }

    @Test
    public void pickedContactGetsTheCopiedSound() throws Exception {
        Uri contact = contacts.add(7, "Asha");
        // The contact option asks for READ_CONTACTS, not storage, before opening the picker.
        tapAndAnswer(R.id.ring_info_contactr, 100, Manifest.permission.READ_CONTACTS, true);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.intent.getData());
        assertEquals(100, pick.requestCode);
        controller.pause().stop().restart();
        // The picker result carries the chosen contact's URI, which the fake provider resolves by
        // its id 7.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(contact));
        controller.resume();
        // The contact's custom ringtone is stored through the fake provider's update, which only
        // accepts the "_id = 7" selection.
        assertEquals(copy.getPath(), contacts.contacts.get(7L).getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
        assertEquals(name + activity.getString(R.string.ringi_info_setcontact_1), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setCardOpensItsScreenWhoseBackClosesIt() {
        settingsDialog().findViewById(R.id.ring_info_contactr1).performClick();
        // Read from the application shadow, where activities started by the screen are recorded.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SetCardActivity.class.getName(), next.getComponent().getClassName());
        // Built from the recorded intent, so the card sees exactly what the dialog sent.
        Activity card = Robolectric.buildActivity(SetCardActivity.class, next).setup().get();
        assertEquals(card.getString(R.string.set_card), ((TextView) card.findViewById(R.id.title)).getText().toString());
        card.findViewById(R.id.back).performClick();
        assertTrue(card.isFinishing());
    }
}
