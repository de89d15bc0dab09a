/*
 * Gives Robolectric tests what a real device would supply. registerRawSounds tells
 * ShadowMediaPlayer each raw sound's length, measured from the .wav files in the source tree.
 * MediaProvider and ContactsProvider are small in-memory content providers that the tests register
 * and then inspect directly. Tests call the register methods before building a screen with
 * buildScreen, so the screen's players and lookups find them ready.
 */
package studio.solrelio;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * What the tests give the app in place of a device: each raw sound's real length for
 * ShadowMediaPlayer (Robolectric decodes no audio), and the MediaStore and Contacts providers,
 * which Robolectric lacks, keeping what is written.
 */
final class DeviceHarness {

    /** The six list screens, each with the string array that names its sounds. */
    static final List<Object[]> SCREENS = Arrays.asList(new Object[][]{
            {AnimalListActivity.class, R.array.animal},
            {BollywoodListActivity.class, R.array.ring_names},
            {DeshListActivity.class, R.array.desh_names},
            {NotificationListActivity.class, R.array.noti},
            {PunjabiListActivity.class, R.array.punjabi},
            {SoundeffectActivity.class, R.array.sound}});

    private DeviceHarness() {
    }

    /** A list screen as its start-screen button opens it, titled "Category". */
    static ActivityController<? extends Activity> buildScreen(Class<? extends Activity> screen) {
        // The "str" extra becomes the header title, which ListScreenTest checks against
        // "Category".
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("str", "Category"));
    }

    /** The screen's raw sound ids, in list order. */
    static int[] rawIds(Activity screen) throws Exception {
        // Reads a field named "id" declared on the screen class itself (a superclass field would
        // not be found); setAccessible is not called, so that field must not be private.
        return (int[]) screen.getClass().getDeclaredField("id").get(screen);
    }

    /**
     * Every field of R.raw is registered, so every bundled sound needs a matching .wav under
     * src/main/res/raw or lengthMs throws.
     */
    static void registerRawSounds() throws Exception {
        for (Field field : R.raw.class.getFields()) {
            // The key is the android.resource URI built from the package and the numeric resource
            // id, the form a player created from a raw id resolves to; the second MediaInfo
            // argument is a zero preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://studio.solrelio/" + field.getInt(null)),
                    new ShadowMediaPlayer.MediaInfo(lengthMs(field.getName()), 0));
        }
    }

    static File rawFile(String rawName) {
        // The path is relative, so tests must run with the module directory as the working
        // directory.
        return new File("src/main/res/raw/" + rawName + ".wav");
    }

    static int lengthMs(String rawName) throws Exception {
        try (AudioInputStream in = AudioSystem.getAudioInputStream(rawFile(rawName))) {
            // Frames divided by frames per second, rounded to whole milliseconds; e.g. 88200
            // frames at 44100 Hz gives 2000 ms.
            return (int) Math.round(in.getFrameLength() * 1000.0 / in.getFormat().getFrameRate());
        }
    }

    static MediaProvider registerMediaStore() {
        MediaProvider provider = Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // RingtoneManager looks the chosen sound up under the user-qualified authority
        ShadowContentResolver.registerProviderInternal("0@" + MediaStore.AUTHORITY, provider);
        return provider;
    }

    static ContactsProvider registerContacts() {
        // Only the base authority is registered, which is enough for contact lookups by
        // Contacts.CONTENT_URI.
        return Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
    }

    /** The device's audio table: each row under <volume uri>/<n>, matched by its _data. */
    public static class MediaProvider extends ContentProvider {
        /**
         * A row's id is its position plus one; deleted rows become null instead of being removed,
         * so later rows keep their ids.
         */
        final List<ContentValues> rows = new ArrayList<>();

        ContentValues row(Uri uri) {
            // Maps an item URI to its row, e.g. an id of 3 gives rows.get(2); a deleted row
            // returns null.
            return rows.get((int) ContentUris.parseId(uri) - 1);
        }

        private boolean matches(ContentValues row, Uri uri, String selection, String[] args) {
            if (row == null) {
                return false;
            }
            // An item URI is matched by identity with the row it names, ignoring any selection.
            if (!uri.getLastPathSegment().equals("media")) {
                return row == row(uri);
            }
            // "_data=?" with the path as argument, or _data="<path>"
            String data = args != null ? args[0] : selection.substring(selection.indexOf('"') + 1, selection.lastIndexOf('"'));
            return data.equals(row.getAsString(MediaStore.MediaColumns.DATA));
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Only _ID and _DATA are returned, whatever projection is asked for.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA});
            for (int i = 0; i < rows.size(); i++) {
                if (matches(rows.get(i), uri, selection, args)) {
                    // i + 1 recreates the row's id from its position, matching the ids insert
                    // hands out.
                    cursor.addRow(new Object[]{i + 1, rows.get(i).getAsString(MediaStore.MediaColumns.DATA)});
                }
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Stores a copy, so later changes by the caller to its values do not reach the table.
            rows.add(new ContentValues(values));
            // rows.size() after the add is the new row's 1-based id.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            int count = 0;
            for (int i = 0; i < rows.size(); i++) {
                if (matches(rows.get(i), uri, selection, args)) {
                    // Nulling rather than removing keeps later ids valid; matches treats null rows
                    // as absent.
                    rows.set(i, null);
                    count++;
                }
            }
            return count;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            int count = 0;
            for (ContentValues row : rows) {
                if (matches(row, uri, selection, args)) {
                    // Merges the new values into the matching rows, keeping any column not named
                    // in values.
                    row.putAll(values);
                    count++;
                }
            }
            return count;
        }

        @Override
        public String getType(Uri uri) {
            // Reads the MIME type the app stored at insert; it is null if none was given.
            return row(uri).getAsString(MediaStore.MediaColumns.MIME_TYPE);
        }
    }

    /** The device's contacts, each under Contacts.CONTENT_URI/<id>. */
    public static class ContactsProvider extends ContentProvider {
        /**
         * Keyed by contact id; the contacts are added by tests through add.
         */
        final Map<Long, ContentValues> contacts = new LinkedHashMap<>();

        Uri add(long id, String name) {
            ContentValues contact = new ContentValues();
            contact.put(ContactsContract.Contacts._ID, id);
            contact.put(ContactsContract.Contacts.DISPLAY_NAME, name);
            contacts.put(id, contact);
            return ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            ContentValues contact = contacts.get(ContentUris.parseId(uri));
            // With no projection, every stored column is returned in the order it was put; a
            // contact id never added makes contact null.
            String[] columns = projection != null ? projection : contact.keySet().toArray(new String[0]);
            MatrixCursor cursor = new MatrixCursor(columns);
            MatrixCursor.RowBuilder row = cursor.newRow();
            for (String column : columns) {
                row.add(contact.get(column));
            }
            return cursor;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            long id = ContentUris.parseId(uri);
            // Only the exact selection "_id = <id>" for the id in the URI is honoured, e.g. "_id =
            // 7"; any other form updates nothing and returns 0.
            if (!(ContactsContract.Contacts._ID + " = " + id).equals(selection)) {
                return 0;
            }
            contacts.get(id).putAll(values);
            return 1;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Throws instead of ignoring, so any attempt by the app to add or remove contacts
            // fails the test loudly.
            throw new UnsupportedOperationException();
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            throw new UnsupportedOperationException();
        }

        @Override
        public String getType(Uri uri) {
            return ContactsContract.Contacts.CONTENT_ITEM_TYPE;
        }
    }
}
