/*
 * Lists a fixed set of bundled animal sounds, plays them one at a time, and copies a chosen one to
 * external storage so it can be set as the phone ringtone, notification sound, alarm or a
 * contact's ringtone. onCreate builds the MyRing list from the raw resources and the animal name
 * array, opening each clip once with MediaPlayer to read its duration. ListAdapter draws the rows
 * and wires each row's play and settings buttons. The settings dialog sends each choice through
 * write-settings and storage permission checks, whose answers come back to onActivityResult or
 * onRequestPermissionsResult under a RingtoneManager type or 100 for contacts; every path ends in
 * setRing, which copies the clip and hands it to setUserCustomVoice for the MediaStore and default
 * or contact update. myRing, ring_name, ring_id, contactUri and mediaPlayer are shared by these
 * steps, so the settings button must set ring_name and ring_id before setRing runs.
 */
package studio.solrelio;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

public class AnimalListActivity extends AppCompatActivity {
    TextView title;
    String titleText;
    /**
     * The ring the next action applies to: getView reassigns it for every row it binds, and the
     * play button, settings button and item click set it to the tapped row, so later calls read
     * whichever was set last.
     */
    MyRing myRing;
    ListView listView;
    public static String flag = "MyRing";
    public static int pos;
    RelativeLayout lastitem, lastitem1;
    View footview;
    /**
     * The single player for this screen; each path that starts a new clip stops and releases the
     * old one first, and onCreate leaves its last duration probe here unstarted.
     */
    MediaPlayer mediaPlayer;
    /**
     * Static, so it keeps its value across instances of this activity; it turns from 0 to 1 at the
     * first play tap and nothing here sets it back.
     */
    public static int hasPlayed;

    /**
     * Display names from R.array.animal; entry i labels clip id[i], so the array needs at least as
     * many entries as id.
     */
    String[] name;
    /**
     * Background file name per clip, read by index alongside id in onCreate, so it must have at
     * least as many entries as id.
     */
    String[] bgs = new String[]{
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg",
            "bg1.jpg"
    };
    /**
     * Raw audio resources in the same order as the names in R.array.animal; onCreate builds one
     * list entry for each resource that MediaPlayer can open.
     */
    @SuppressLint("HandlerLeak")

    int[] id = new int[]{
            R.raw.birds_ringtone,
            R.raw.blackbird_sound,

            R.raw.cat,
            R.raw.cow_sms,
            R.raw.ducks,
            R.raw.hawk_sound,
            R.raw.horses_talking,
            R.raw.karkanie_vorony,
            R.raw.lion_sms,
    };
    boolean isAD = true;
    ImageView back;
    /**
     * Rows shown by the adapter; a clip that cannot be opened gets no entry, so list positions can
     * differ from id indices.
     */
    ArrayList<MyRing> list = new ArrayList<MyRing>();
    ListAdapter adapter;
    Context context;
    OnFACallListener callListener;
    ListAdapter listAdapter;
    /**
     * Raw resource id of the clip chosen through the settings button, kept as a decimal string;
     * setRing parses it back to open the resource.
     */
    private String ring_id;
    /**
     * File name of that clip, a name plus ".mp3"; it names the copy on external storage and, with
     * its last four characters cut, appears in the toasts.
     */
    private String ring_name;
    /**
     * Uri returned by the contact picker; setUserCustomVoice reads it again for type 100, so the
     * picker result must arrive first.
     */
    private Uri contactUri;

    SimpleDateFormat formatter;

    public interface OnFACallListener {
        public void mesg(int flag);
    }

    /**
     * Registers the file at pathToRingtoneFile in the MediaStore audio table and applies it for
     * type: a RingtoneManager TYPE_ value makes it that system default, and 100 writes it to the
     * picked contact. values starts with only the path and MIME type; each case adds its own flag
     * before the shared lookup below chooses between updating an existing row and inserting one.
     */
    private void setUserCustomVoice(String pathToRingtoneFile, int type, String contactId, String contactName) {

        File file = new File(pathToRingtoneFile);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");

        switch (type) {
            // This case leaves the switch with break, not return, so the shared lookup below also
            // runs for it. It finds the row inserted here and keeps the default ringtone on it.
            case RingtoneManager.TYPE_RINGTONE: {
                file = new File(pathToRingtoneFile);
                ContentValues values2 = new ContentValues();
                values2.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                values2.put(MediaStore.MediaColumns.SIZE, 215454);
                values2.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                values2.put(MediaStore.Audio.Media.DURATION, 230);
                values2.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                values2.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                values2.put(MediaStore.Audio.Media.IS_ALARM, true);
                values2.put(MediaStore.Audio.Media.IS_MUSIC, true);
                // 미디어 스토어 컨텐트 Uri를 얻는다.
                Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
                // Any store row already holding this path is removed first, so the insert below
                // creates the only row for it and returns that row's uri.
                getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\"" + file.getAbsolutePath() + "\"", null);
                Uri ringtoneUrisb = getContentResolver().insert(uri, values2);// 铃声
                System.out.println("uri==" + uri);
                RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, ringtoneUrisb);

                // Cutting four characters drops the ".mp3" extension, so "Cat.mp3" shows as "Cat";
                // the toast appears before the shared store steps below run.
                Toast.makeText(getApplicationContext(), ring_name.substring(0, ring_name.length() - 4) + getText(R.string.ringi_info_setringtoast), Toast.LENGTH_SHORT).show();
                break;
            }
            case RingtoneManager.TYPE_NOTIFICATION:
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                Toast.makeText(getApplicationContext(), ring_name.substring(0, ring_name.length() - 4) + getText(R.string.ringi_info_setnotifitoast), Toast.LENGTH_SHORT).show();
                break;
            case RingtoneManager.TYPE_ALARM:
                values.put(MediaStore.Audio.Media.IS_ALARM, true);
                Toast.makeText(getApplicationContext(), ring_name.substring(0, ring_name.length() - 4) + getText(R.string.ringi_info_setalarmtoast), Toast.LENGTH_SHORT).show();
                break;
            // The contact case writes the plain file path as CUSTOM_RINGTONE and returns here, so
            // it does not reach the store lookup below.
            case 100: {// 设置为联系人铃声
                ContentValues contactValues = new ContentValues();
                contactValues.put(ContactsContract.Contacts.CUSTOM_RINGTONE, file.getPath());
                // The picked contact's _ID is read from contactUri to select the row to update;
                // rowId is null when the cursor is empty.
                Cursor contactCursor = getContentResolver().query(contactUri, null, null, null, null);
                String rowId = contactCursor.moveToFirst()
                        ? contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Contacts._ID)) : null;
                contactCursor.close();
                getContentResolver().update(contactUri, contactValues, ContactsContract.Contacts._ID + " = " + rowId, null);
                Toast.makeText(getApplicationContext(), ring_name.substring(0, ring_name.length() - 4) + getText(R.string.ringi_info_setcontact_1), Toast.LENGTH_SHORT).show();
                return;
            }
            // Any other type is flagged as a ringtone.
            default:
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                break;
        }

        // 미디어 스토어 컨텐트 Uri를 얻는다.
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());

        //Create the new entry in the ContentResolver and set the uri as ringtone
        if (getContentResolver() == null) {
            return;
        }
        // Matches rows whose DATA column equals the full path, the same match the ringtone case
        // used for its delete.
        Cursor ringtoneCursor = getContentResolver().query(
                uri,
                null,
                MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()},
                null
        );
        if (ringtoneCursor == null) {
            return;
        }
        Uri contentUri;
        // When a row for this path already exists, it is updated with values and used again;
        // otherwise a row is inserted.
        if (ringtoneCursor.getCount() > 0) {//update
            ringtoneCursor.moveToFirst();
            // The first column of the first match is taken as the row id and appended to uri
            // below.
            String idStr = ringtoneCursor.getString(0);

            try {
                // A failed update is only logged; the method still goes on to use the existing
                // row.
                getContentResolver().update(uri, values, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
            } catch (Exception e1) {
                Log.e("exception", e1.getMessage());
            }

            try {
                // An id that is not a long ends the method here.
                contentUri = ContentUris.withAppendedId(uri, Long.valueOf(idStr));
            } catch (Exception ex) {
                return;
            }
        } else {
            // insert returns the new row's uri, or null, which ends the method below.
            contentUri = getContentResolver().insert(uri, values);
        }
        ringtoneCursor.close();
        if (contentUri == null) {
            return;
        }
        if (type == 100) {
            // 设置为联系人铃声

            values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, contentUri.toString());
            try {
                getContentResolver()
                        .update(ContactsContract.Contacts.CONTENT_URI, values,
                                ContactsContract.Contacts._ID + " = " + contactId, null);
            } catch (Exception e) {
            }

            Toast.makeText(getApplicationContext(), "successful assinged ringtone " + myRing.getName().substring(0, myRing.getName().length() - 4) + " to " + contactName, Toast.LENGTH_LONG).show();

        } else {
            // The store row becomes the default that RingtoneManager gives for type; this needs
            // the write-settings access checked before setRing was called.
            RingtoneManager.setActualDefaultRingtoneUri(
                    this,
                    type,
                    contentUri
            );
        }

    }



    //check permission
    void requestPermission(String p, int code) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, p)) {
            ActivityCompat.requestPermissions(this, new String[]{p}, code);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{p}, code);
        }
    }

    /**
     * Starts the shared intent through context; only requestWriteSettings fills intent, so that
     * must have run first.
     */
    public void goInfo() {

        context.startActivity(intent);

    }

    /**
     * Shared by goInfo and requestWriteSettings.
     */
    Intent intent;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes: 100 is the contact picker, and the RingtoneManager TYPE_ values come back
        // from the write-settings screen that requestWriteSettings opens; nothing is set unless access
        // was given there. Any other code is handled as an alarm.
        if (requestCode != 100 && !android.provider.Settings.System.canWrite(this)) {
            Toast.makeText(this, "Authorization failed", Toast.LENGTH_LONG).show();
            return;
        }
        if (requestCode == 100) {
            if (data != null) {
                // The picked contact's uri is kept in the field because setUserCustomVoice reads
                // it again for type 100.
                contactUri = data.getData();
                // 指定想要返回的字段
                String[] projection = {ContactsContract.Contacts.DISPLAY_NAME,
                        ContactsContract.Contacts._ID};

                if (contactUri != null && getContentResolver() != null) {
                    Cursor cur = null;
                    try {
                        cur = getContentResolver().query(contactUri, projection, null, null, null);
                    } catch (Exception e) {

                    }
                    // Only the first row is used; DISPLAY_NAME and _ID come back in projection
                    // order as columns 0 and 1.
                    if (cur != null && cur.getCount() > 0) {
                        cur.moveToFirst();

                        String name = cur.getString(0);
                        String id = cur.getString(1);
                        // 设置联系人的铃声
                        setRing(myRing.getName(), 100, id, name);

                    }
                    if (cur != null) {
                        cur.close();
                    }
                }
            }
        } else if (requestCode == RingtoneManager.TYPE_RINGTONE) {
            // Storage access is checked again after the settings screen; if it is missing, the
            // request goes out and onRequestPermissionsResult finishes the choice under the same
            // code.
            if (ContextCompat.checkSelfPermission(AnimalListActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, RingtoneManager.TYPE_RINGTONE);
            } else {
                setRing(myRing.getName(), RingtoneManager.TYPE_RINGTONE, null, null);
            }
        } else if (requestCode == RingtoneManager.TYPE_NOTIFICATION) {
            if (ContextCompat.checkSelfPermission(AnimalListActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, RingtoneManager.TYPE_NOTIFICATION);
            } else {
                setRing(myRing.getName(), RingtoneManager.TYPE_NOTIFICATION, null, null);
            }

        } else {
            if (ContextCompat.checkSelfPermission(AnimalListActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, RingtoneManager.TYPE_ALARM);
            } else {
                setRing(myRing.getName(), RingtoneManager.TYPE_ALARM, null, null);
            }


        }
    }

    /**
     * Opens the system screen where the user lets this package change system settings; the intent
     * is built once and reused, and code comes back in onActivityResult so the pending choice can
     * resume there.
     */
    void requestWriteSettings(int code) {
        if (intent == null) {
            intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
        }
        startActivityForResult(intent, code);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringtone_list);
        title = (TextView) findViewById(R.id.title);
        titleText = getIntent().getStringExtra("str");
        title.setText(titleText);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new BackClickHandler(this));
        context = context;
        name = getResources().getStringArray(R.array.animal);
        callListener = (OnFACallListener) context;
        // Durations arrive in milliseconds and keep only minutes and seconds: 83000 ms shows as
        // 01:23.
        formatter = new SimpleDateFormat("mm:ss");
        // durations are formatted as dates, so keep the zone offset out of them
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Each clip is opened here only to read its duration; the previous probe is released
        // before the next create, and a clip for which create returns null is left out of the
        // list.
        for (int i = 0; i < id.length; i++) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            mediaPlayer = MediaPlayer.create(getApplicationContext(), id[i]);
            if (mediaPlayer != null) {
                // The entry gets name[i] plus ".mp3" as its file name, the raw id, the formatted
                // duration and bgs[i].
                myRing = new MyRing(name[i] + ".mp3", id[i], formatter.format(mediaPlayer.getDuration()), bgs[i]);
                list.add(myRing);
            }
        }
        listView = (ListView) findViewById(R.id.myring_list);
        adapter = new ListAdapter(this);
        listView.setAdapter(adapter);
        // A row tap stops playback and selects that row; play and settings have their own buttons
        // set up in getView.
        listView.setOnItemClickListener(new ItemClickHandler(this));
    }

    /**
     * Draws one row per list entry and wires each row's play and settings buttons; both handlers
     * capture position, so they act on the entry the row shows when it is bound.
     */
    class ListAdapter extends BaseAdapter {
        ListAdapter(AnimalListActivity animalListActivity) {
        }

        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * Returns the position itself rather than the MyRing; this activity reads list directly.
         */
        @Override
        public Object getItem(int arg0) {
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows are inflated and their subviews cached in a ViewHolder tag; recycled rows
            // reuse that holder, so each rebind only sets text, icons and listeners.
            if (convertView == null) {
                holder = new ViewHolder(AnimalListActivity.this);
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.ring_tab1_list_item, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.myring_list_name);
                holder.timeView = (TextView) convertView.findViewById(R.id.myring_list_time);
                holder.iv_l = (ImageView) convertView.findViewById(R.id.iv_l);
                holder.playButton = (ImageView) convertView.findViewById(R.id.myring_list_play);
                holder.settingButton = (ImageView) convertView.findViewById(R.id.myring_list_setting);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Binding a row also makes it the shared myRing; the click handlers below reset it to
            // their own row before using it.
            myRing = list.get(position);
            holder.nameView.setText(myRing.getName().substring(0, myRing.getName().length() - 4));
            holder.nameView.setLinkTextColor(Color.WHITE);
            holder.timeView.setText(myRing.getTime());
            // A playing row shows the pause icon and runs the R.anim.clock animation on iv_l; the
            // others show the play icon and the still music_tune image.
            if (myRing.isPlaying()) {

                holder.playButton.setBackgroundResource(R.mipmap.gopause);
                Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clock);
                anim.setRepeatMode(Animation.INFINITE);
                holder.iv_l.startAnimation(anim);
            } else {
                holder.playButton.setBackgroundResource(R.mipmap.goplay);
                holder.iv_l.clearAnimation();
                holder.iv_l.setImageResource(R.drawable.music_tune);
            }
            // Tapping the playing row stops and frees the player; tapping any other row replaces
            // the player with a looping one for that clip. The flags are then cleared on every row
            // and set again only on this row if the player is really playing, so at most one row
            // is marked playing.
            holder.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myRing = list.get(position);
                    if (myRing != null) {
                        if (myRing.isPlaying()) {

                            mediaPlayer.stop();
                            mediaPlayer.release();
                            mediaPlayer = null;
                            list.get(position).setPlaying(false);
                            System.out.println("1" + myRing.isPlaying());
                        } else {
                            if (mediaPlayer != null) {
                                mediaPlayer.stop();
                                mediaPlayer.release();
                                mediaPlayer = null;
                            }
                            mediaPlayer = MediaPlayer.create(getApplicationContext(), myRing.getId());
                            mediaPlayer.setLooping(true);
                            mediaPlayer.start();
                            list.get(position).setPlaying(true);

                        }
                    }
                    for (int i = 0; i < list.size(); i++) {//先设置成都停止播放
                        list.get(i).setPlaying(false);
                    }
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {//考虑不返回情况下重新选择
                        list.get(position).setPlaying(true);
                    }
                    adapter.notifyDataSetChanged();
                    if (hasPlayed == 0) {
                        hasPlayed = 1;
                    }
                }
            });
            // Selects the row for setRing by storing its file name and raw id, clears every
            // playing flag and opens a translucent dialog with the set-as choices.
            holder.settingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    myRing = list.get(position);
                    ring_name = myRing.getName();
                    ring_id = String.valueOf(myRing.getId());
                    for (int i = 0; i < list.size(); i++) {//先设置成都停止播放
                        list.get(i).setPlaying(false);

                    }
                    final Dialog dialog = new Dialog(AnimalListActivity.this, android.R.style.Theme_Translucent);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    DisplayMetrics dm = new DisplayMetrics();
                    // The dialog window is sized to the display's full pixel width and height.
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    double mHeight = dm.heightPixels * 1.0;
                    double mWidth = dm.widthPixels * 1.0;
                    dialog.getWindow().setBackgroundDrawableResource(R.color.black_trans);
                    dialog.getWindow().setLayout((int) (mWidth), (int) (mHeight));
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setContentView(R.layout.set_ringtone_layout);
                    ((LinearLayout) dialog.findViewById(R.id.ring_info_phone)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Setting a default needs write-settings access from API 23, and the
                            // copy needs storage access.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !android.provider.Settings.System.canWrite(AnimalListActivity.this)) {
                                requestWriteSettings(RingtoneManager.TYPE_RINGTONE);
                            } else if (ContextCompat.checkSelfPermission(AnimalListActivity.this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, RingtoneManager.TYPE_RINGTONE);
                            } else {
                                setRing(myRing.getName(), RingtoneManager.TYPE_RINGTONE, null, null);
                            }
                            dialog.dismiss();
                        }
                    });
                    ((LinearLayout) dialog.findViewById(R.id.ring_info_notifill)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Below Android M the notification is set at once with no storage
                            // check; from M on it needs write-settings access first and then
                            // storage access, each request resuming through its result callback
                            // under TYPE_NOTIFICATION.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                setRing(myRing.getName(), RingtoneManager.TYPE_NOTIFICATION, null, null);
                            } else if (!android.provider.Settings.System.canWrite(AnimalListActivity.this)) {
                                requestWriteSettings(RingtoneManager.TYPE_NOTIFICATION);
                            } else if (ContextCompat.checkSelfPermission(AnimalListActivity.this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, RingtoneManager.TYPE_NOTIFICATION);
                            } else {
                                setRing(myRing.getName(), RingtoneManager.TYPE_NOTIFICATION, null, null);
                            }
                            dialog.dismiss();
                        }
                    });
                    ((LinearLayout) dialog.findViewById(R.id.ring_info_alerm)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same order as the notification choice, with TYPE_ALARM as the
                            // request code.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                setRing(myRing.getName(), RingtoneManager.TYPE_ALARM, null, null);
                            } else if (!android.provider.Settings.System.canWrite(AnimalListActivity.this)) {
                                requestWriteSettings(RingtoneManager.TYPE_ALARM);
                            } else if (ContextCompat.checkSelfPermission(AnimalListActivity.this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, RingtoneManager.TYPE_ALARM);
                            } else {
                                setRing(myRing.getName(), RingtoneManager.TYPE_ALARM, null, null);
                            }
                            dialog.dismiss();
                        }
                    });


                    ((LinearLayout) dialog.findViewById(R.id.ring_info_contactr)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Picking a contact needs READ_CONTACTS from M on; the picker returns
                            // to onActivityResult under request code 100.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 100);
                            } else if (ContextCompat.checkSelfPermission(AnimalListActivity.this,
                                    Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                                requestPermission(Manifest.permission.READ_CONTACTS, 100);
                            } else {
                                startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 100);
                            }
                            dialog.dismiss();
                        }
                    });
                    ((LinearLayout) dialog.findViewById(R.id.ring_info_contactr1)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens SetCardActivity and leaves the dialog showing.
                            Intent intent = new Intent(getApplicationContext(), SetCardActivity.class);
                            startActivity(intent);
                        }
                    });
                    dialog.show();
                }
            });
            return convertView;
        }
    }

    /**
     * Caches a row's subviews so a recycled row skips the findViewById lookups.
     */
    class ViewHolder {
        final AnimalListActivity activity;

        ViewHolder(AnimalListActivity animalListActivity) {
            activity = animalListActivity;
        }

        TextView nameView;
        TextView timeView;

        ImageView playButton;
        ImageView settingButton;
        ImageView iv_l;
    }

    /**
     * Releases the player so no clip keeps looping after the screen is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Clears every playing flag and stops a running player so no sound goes on while the screen is
     * hidden; the list is redrawn so each row shows its play icon.
     */
    @Override
    public void onPause() {
        super.onPause();
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setPlaying(false);
        }
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Copies the selected clip from raw resources into a picx folder under the external storage
     * root and passes its path to setUserCustomVoice. The file name and resource come from
     * ring_name and ring_id, which the settings button sets; type and contactName are passed on
     * unchanged.
     */
    @SuppressLint("NewApi")
    void setRing(String name, int type, String contactId, String contactName) {

        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "system" + "/";
        File file = new File(path);
        if (!file.exists()) {
            // mkdirs creates each missing folder in the chain, so system and then system/picx
            // exist before the copy.
            file.mkdirs();
        }
        String path2 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "system" + "/" + "picx";
        File file2 = new File(path2);
        if (!file2.exists()) {
            file2.mkdirs();
        }
        File file3 = new File(path2 + "/" + ring_name);
        // An existing file is reused as it is; a copy cut short by an IOException is deleted.
        if (!file3.exists()) {
            // create new file
            try (InputStream is = getResources().openRawResource(Integer.parseInt(ring_id));
                 final FileOutputStream fos = new FileOutputStream(file3)) {
                // Copies in 1024-byte chunks until read reports the end with -1; a read of 0 also
                // stops the loop.
                final byte buf[] = new byte[1024];
                int ch = -1;
                do {
                    ch = is.read(buf);
                    if (ch <= 0)
                        break;
                    fos.write(buf, 0, ch);
                } while (true);
                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
                // A copy that failed is neither kept nor set.
                file3.delete();
                return;
            }
        }
        // Builds the same path as file3 to hand to setUserCustomVoice.
        String myRing = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "system" + "/" + "picx" + "/" + ring_name;
        setUserCustomVoice(myRing, type, ring_id, contactName);
    }

    /**
     * Sends taps on the title bar's back image to onBackPressed, which also finishes the activity.
     */
    class BackClickHandler implements View.OnClickListener {
        final AnimalListActivity activity;

        BackClickHandler(AnimalListActivity animalListActivity) {
            activity = animalListActivity;
        }

        @Override
        public void onClick(View v) {
            activity.onBackPressed();
        }
    }

    /**
     * A row tap stops and frees the player, clears every playing flag and makes the tapped entry
     * the shared myRing; the flag parameter is the tapped position.
     */
    class ItemClickHandler implements AdapterView.OnItemClickListener {
        final AnimalListActivity activity;

        ItemClickHandler(AnimalListActivity animalListActivity) {
            activity = animalListActivity;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterview, View view, int flag,
                                long l) {
            if (activity.mediaPlayer != null) {
                activity.mediaPlayer.stop();
                activity.mediaPlayer.release();
                activity.mediaPlayer = null;
            }
            for (int i = 0; i < activity.list.size(); i++) {
                activity.list.get(i).setPlaying(false);
            }
            activity.myRing = activity.list.get(flag);
            activity.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Resumes the choice that needed a permission: the TYPE_ codes go straight to setRing and 100
     * reopens the contact picker. Only the first grant result is checked, since requestPermission
     * asks for one permission at a time; a denial, or an empty result as when the request is
     * cancelled, shows a failure toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == RingtoneManager.TYPE_RINGTONE) {


                setRing(myRing.getName(), RingtoneManager.TYPE_RINGTONE, null, null);


            } else if (requestCode == RingtoneManager.TYPE_NOTIFICATION) {

                setRing(myRing.getName(), RingtoneManager.TYPE_NOTIFICATION, null, null);


            } else if (requestCode == RingtoneManager.TYPE_ALARM) {

                setRing(myRing.getName(), RingtoneManager.TYPE_ALARM, null, null);


            } else if (requestCode == 100) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 100);


            }

        } else {
            Toast.makeText(this, "Authorization failed", Toast.LENGTH_LONG).show();
        }
    }


}
