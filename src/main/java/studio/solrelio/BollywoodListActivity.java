/*
 * Lists bundled raw ringtones, plays one looping preview at a time, and copies a chosen tone to
 * external storage. It then registers the copy as the default ringtone, notification or alarm
 * sound, or as a contact's ringtone. onCreate builds one MyRing per raw resource, and ListAdapter
 * draws rows from that list and wires each row's play and settings buttons. One mediaPlayer field
 * is shared by every row, and each MyRing's playing flag drives its row's icon. The settings
 * dialog stores ring_name and ring_id, then checks access and asks for what is missing using the
 * RingtoneManager type or 100 as the request code. The two result callbacks resume from that code
 * and call setRing.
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
import android.view.View.OnClickListener;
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

public class BollywoodListActivity extends AppCompatActivity {

    /**
     * Both are set by the settings button of the row last opened and read by setRing: ring_id is
     * the raw resource id as a decimal string, and ring_name is the file name with its
     * four-character extension.
     */
    private String ring_id, ring_name;
    /**
     * Shared by the duration scan in onCreate, preview playback, onPause and onDestroy. Every
     * release in this class is followed by setting it to null, so a non-null value is a player
     * that has not been released.
     */
    MediaPlayer mediaPlayer;
    ListView listView;
    ImageView back;
    RelativeLayout lastitem, lastitem1;
    /**
     * The adapter attached to listView; every handler that changes a playing flag calls
     * notifyDataSetChanged on it so the icons follow.
     */
    ListAdapter adapter;
    ListAdapter listAdapter;
    /**
     * Current ring. getView overwrites it for each row it draws, and the play and settings
     * handlers reset it to their own row before use, so the result callbacks read the row touched
     * last.
     */
    MyRing myRing;

    /**
     * Set in onActivityResult from the picked contact and read by the contact branch of
     * setUserCustomVoice.
     */
    private Uri contactUri;
    public static int pos;
    OnFACallListener callListener;

    TextView title;
    String titleText;
    Intent intent;

    View footview;

    /**
     * Raised to 1 on the first play click; being static, it keeps that value across instances of
     * the activity in the same process.
     */
    public static int hasPlayed;


    public static String flag = "MyRing";
    SimpleDateFormat formatter;
    /**
     * onCreate reads bgs[i] for each index of id, so this array needs at least as many entries as
     * id.
     */
    String[] bgs = {"bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg",
            "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg",
            "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg",
            "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg",
            "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg",
            "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg",
            "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg"};

    Context context;

    /**
     * Display names matched to id by index. onCreate appends ".mp3", and every place that shows a
     * name cuts the last four characters back off.
     */
    String[] name;

    /**
     * Raw resources in list order; index i here lines up with name[i] and bgs[i].
     */
    @SuppressLint("HandlerLeak")
    int[] id = {R.raw.ringtone2, R.raw.ringtone3, R.raw.ringtone4, R.raw.ringtone5, R.raw.ringtone6, R.raw.ringtone7, R.raw.ringtone8, R.raw.ringtone9};


    boolean isAD = true;


    /**
     * Filled once in onCreate. A resource whose player cannot be created is left out, so a list
     * position can differ from its index in id.
     */
    ArrayList<MyRing> list = new ArrayList<MyRing>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringtone_list);

        title = findViewById(R.id.title);


        // Title text comes from the "str" extra of the launching intent; with no extra it is null.
        titleText = getIntent().getStringExtra("str");
        title.setText(titleText);

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new BackClickListener(this));
        context = context;
        name = getResources().getStringArray(R.array.ring_names);

        callListener = (OnFACallListener) context;

        // The duration in milliseconds is formatted as minutes and seconds, so 95000 ms shows as
        // "01:35". Minutes wrap past an hour, so 3700000 ms also shows as "01:40".
        formatter = new SimpleDateFormat("mm:ss");
        // durations are formatted as dates, so keep the zone offset out of them
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        // A player is created per resource only to read its duration. The previous one is released
        // first, so at most one player is held during the scan.
        for (int i = 0; i < id.length; i++) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            mediaPlayer = MediaPlayer.create(this.getApplicationContext(), id[i]);
            // MediaPlayer.create returns null when the resource cannot be prepared, and such a
            // resource gets no list entry.
            if (mediaPlayer != null) {
                myRing = new MyRing(name[i] + ".mp3", id[i], formatter.format(mediaPlayer.getDuration()), bgs[i]);
                list.add(myRing);
            }
        }


        listView = (ListView) findViewById(R.id.myring_list);
        adapter = new ListAdapter(this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new RingItemClickListener(this));
    }

    /**
     * Opens the system screen where the user grants this package write-settings access. The intent
     * is built once and cached in the field. ind comes back as the requestCode of
     * onActivityResult, where it selects the ringtone, notification or alarm path.
     */
    void requestWriteSettings(int ind) {
        if (intent == null) {
            intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
        }
        startActivityForResult(intent, ind);
    }

    /**
     * Requests the single permission named by flag with ind as the request code, and the answer
     * arrives in onRequestPermissionsResult. Both branches send the same request, so whether a
     * rationale would be shown does not change what happens.
     */
    void requestPermission(String flag, int ind) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, flag)) {
            ActivityCompat.requestPermissions(this, new String[]{flag}, ind);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{flag}, ind);
        }
    }

    /**
     * Starts the intent cached by requestWriteSettings; before that method runs, the field is null.
     */
    public void goInfo() {
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    public interface OnFACallListener {
        void mesg(int str);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Clears every playing flag and stops the player only if it is playing, then redraws, so no
     * row is left with the pause icon or the spinning animation.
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
    public void onStop() {
        super.onStop();

    }

    /**
     * Releases whatever player is still held, including the last one from the duration scan in
     * onCreate when nothing was played afterwards.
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
     * Sends the header back image's clicks to onBackPressed.
     */
    class BackClickListener implements View.OnClickListener {
        BollywoodListActivity activity;

        BackClickListener(BollywoodListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View arg0) {
            activity.onBackPressed();
        }

    }

    /**
     * Tapping a row's body stops and releases any player, clears every playing flag and makes that
     * row the current ring. Playback starts only from the row's play button.
     */
    class RingItemClickListener implements AdapterView.OnItemClickListener {


        BollywoodListActivity activity;

        RingItemClickListener(BollywoodListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

            if (activity.mediaPlayer != null) {
                activity.mediaPlayer.stop();
                activity.mediaPlayer.release();
                activity.mediaPlayer = null;

            }
            for (int i = 0; i < activity.list.size(); i++) {
                activity.list.get(i).setPlaying(false);
            }
            activity.myRing = activity.list.get(position);
            activity.adapter.notifyDataSetChanged();

        }

    }

    /**
     * Caches one row's views, stored as the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    class ViewHolder {
        BollywoodListActivity activity;

        ViewHolder(BollywoodListActivity activity) {
            this.activity = activity;
        }

        TextView nameText, timeText;
        ImageView playButton, settingButton, iv_l;

    }

    /**
     * Draws rows from the outer list. getItem and getItemId both return the position itself, so
     * callers read the MyRing from list by position.
     */
    class ListAdapter extends BaseAdapter {

        ListAdapter(BollywoodListActivity activity) {
        }

        @Override
        public int getCount() {
            return list.size();

        }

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
            // Only a new row is inflated. A recycled row brings its holder back from the tag set
            // below.
            if (convertView == null) {

                holder = new BollywoodListActivity.ViewHolder(BollywoodListActivity.this);
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.ring_tab1_list_item, null);
                holder.nameText = (TextView) convertView.findViewById(R.id.myring_list_name);
                holder.timeText = (TextView) convertView.findViewById(R.id.myring_list_time);
                holder.iv_l = (ImageView) convertView.findViewById(R.id.iv_l);
                holder.playButton = (ImageView) convertView.findViewById(R.id.myring_list_play);
                holder.settingButton = (ImageView) convertView.findViewById(R.id.myring_list_setting);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }

            myRing = list.get(position);
            // Drops the four-character extension for display, so "Tune.mp3" shows as "Tune".
            holder.nameText.setText(myRing.getName().substring(0, myRing.getName().length() - 4));
            holder.nameText.setLinkTextColor(Color.WHITE);
            holder.timeText.setText(myRing.getTime());

            // A playing row gets the pause icon and a running animation; any other row has its
            // animation cleared and its image reset. The reset matters because a recycled view can
            // still carry the animation of the row it showed before.
            if (myRing.isPlaying()) {
                holder.playButton.setBackgroundResource(R.mipmap.gopause);

                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clock);
                animation.setRepeatMode(Animation.INFINITE);
                holder.iv_l.startAnimation(animation);
            } else {
                holder.playButton.setBackgroundResource(R.mipmap.goplay);
                holder.iv_l.clearAnimation();
                holder.iv_l.setImageResource(R.drawable.music_tune);

            }
            // Each draw attaches a new listener that captures this row's position.
            holder.playButton.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {

                    myRing = list.get(position);

                    if (myRing != null) {

                        // Tapping a playing row stops and releases its player. Otherwise any other
                        // player is released first, and a new looping player is created and
                        // started for this row's resource.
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

                    // All flags are cleared, and only the clicked row is flagged again, and only
                    // if the player really is playing. For example, tapping row 2 while row 0
                    // plays releases row 0's player and leaves row 2 as the only flagged row.
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setPlaying(false);
                    }
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        list.get(position).setPlaying(true);
                    }
                    adapter.notifyDataSetChanged();


                    if (hasPlayed == 0) {
                        hasPlayed = 1;

                    }
                }

            });
            // The settings button records this row's name and resource id for setRing, clears the
            // playing flags, and opens the dialog of set targets.
            holder.settingButton.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {

                    myRing = list.get(position);
                    ring_name = myRing.getName();
                    ring_id = String.valueOf(myRing.getId());

                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setPlaying(false);
                    }
                    // A translucent, untitled dialog sized to the full display metrics, so it
                    // covers the screen; a touch outside its content closes it.
                    final Dialog dialog = new Dialog(BollywoodListActivity.this, android.R.style.Theme_Translucent);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);

                    dialog.getWindow().setBackgroundDrawableResource(
                            R.color.black_trans);
                    dialog.getWindow().setLayout((int) (metrics.widthPixels * 1.0),
                            (int) (metrics.heightPixels * 1.0));

                    dialog.setCanceledOnTouchOutside(true);

                    dialog.setContentView(R.layout.set_ringtone_layout);

                    LinearLayout phone = (LinearLayout) dialog.findViewById(R.id.ring_info_phone);
                    phone.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            // The number passed is the RingtoneManager type: 1 ringtone, 2
                            // notification, 4 alarm. 100 is this class's own code for a contact.
                            // Setting a default needs write-settings access from API 23, and the
                            // copy needs storage access.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !android.provider.Settings.System.canWrite(BollywoodListActivity.this)) {
                                requestWriteSettings(RingtoneManager.TYPE_RINGTONE);
                            } else if (ContextCompat.checkSelfPermission(BollywoodListActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, RingtoneManager.TYPE_RINGTONE);
                            } else {
                                setRing(myRing.getName(), RingtoneManager.TYPE_RINGTONE, null, null);
                            }
                            dialog.dismiss();
                        }
                    });
                    // Below API 23 the tone is set at once. From API 23 it needs write-settings
                    // access, then storage access, and each missing access is asked for with
                    // TYPE_NOTIFICATION as the code so the result callbacks resume here.
                    LinearLayout notification = (LinearLayout) dialog.findViewById(R.id.ring_info_notifill);
                    notification.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {

                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                setRing(myRing.getName(), RingtoneManager.TYPE_NOTIFICATION, null, null);
                            } else if (!android.provider.Settings.System.canWrite(BollywoodListActivity.this)) {
                                requestWriteSettings(RingtoneManager.TYPE_NOTIFICATION);
                            } else if (ContextCompat.checkSelfPermission(BollywoodListActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, RingtoneManager.TYPE_NOTIFICATION);
                            } else {
                                setRing(myRing.getName(), RingtoneManager.TYPE_NOTIFICATION, null, null);
                            }
                            dialog.dismiss();
                        }
                    });

                    // Same order of checks as the notification button, using TYPE_ALARM as the
                    // request code.
                    LinearLayout alarm = (LinearLayout) dialog.findViewById(R.id.ring_info_alerm);
                    alarm.setOnClickListener(new OnClickListener() {
                        public void onClick(View arg0) {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                setRing(myRing.getName(), RingtoneManager.TYPE_ALARM, null, null);
                            } else if (!android.provider.Settings.System.canWrite(BollywoodListActivity.this)) {
                                requestWriteSettings(RingtoneManager.TYPE_ALARM);
                            } else if (ContextCompat.checkSelfPermission(BollywoodListActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, RingtoneManager.TYPE_ALARM);
                            } else {
                                setRing(myRing.getName(), RingtoneManager.TYPE_ALARM, null, null);
                            }

                            dialog.dismiss();
                        }
                    });

                    // Opens the contact picker with request code 100. From API 23 it first needs
                    // READ_CONTACTS; if that is missing, the grant in onRequestPermissionsResult
                    // opens the same picker.
                    LinearLayout contact = (LinearLayout) dialog.findViewById(R.id.ring_info_contactr);
                    contact.setOnClickListener(new OnClickListener() {
                        public void onClick(View arg0) {

                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 100);
                            } else {
                                if (ContextCompat.checkSelfPermission(BollywoodListActivity.this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                                    startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 100);
                                } else {
                                    requestPermission(Manifest.permission.READ_CONTACTS, 100);
                                }
                            }

                            dialog.dismiss();
                        }
                    });

                    // Opens SetCardActivity and leaves the dialog open.
                    LinearLayout setCard = (LinearLayout) dialog.findViewById(R.id.ring_info_contactr1);
                    setCard.setOnClickListener(new OnClickListener() {
                        public void onClick(View arg0) {


                            Intent intent =new Intent(getApplicationContext(), SetCardActivity.class);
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
     * Copies the raw resource named by ring_id into the picx folder under system on external
     * storage, creating both folders if needed. It then passes the copy's full path to
     * setUserCustomVoice. A file that already exists under that name is not copied again, so a
     * later call reuses the earlier copy.
     */
    void setRing(final String name, final int type, final String contactId, final String contactName) {
        String ringfilename = Environment.getExternalStorageDirectory().getAbsolutePath() + "/system/";
        File file = new File(ringfilename);
        if (!file.exists()) {
            file.mkdirs();
        }
        File partyFile = new File(ringfilename + "/picx");
        if (!partyFile.exists()) {
            partyFile.mkdirs();
        }
        File newFile = new File(ringfilename + "/picx", ring_name);
        if (!newFile.exists()) {
            // ring_id holds the resource id as a decimal string, so parseInt gives back the raw id
            // saved by the settings button.
            try (InputStream inputStream = getResources().openRawResource(Integer.parseInt(ring_id));
                 FileOutputStream fileOutputStream = new FileOutputStream(newFile)) {
                // The copy runs in 1024-byte chunks until read returns no more bytes.
                // try-with-resources closes both streams, including when the copy fails.
                byte[] buf = new byte[1024];
                int i;
                while ((i = inputStream.read(buf)) > 0) {
                    fileOutputStream.write(buf, 0, i);
                }
                fileOutputStream.flush();

            } catch (IOException e) {
                e.printStackTrace();
                // A copy that failed is neither kept nor set.
                newFile.delete();
                return;
            }
        }
        setUserCustomVoice(Environment.getExternalStorageDirectory().getAbsolutePath() + "/system/picx/" + ring_name, type, ring_id, contactName);
    }

    /**
     * Registers the copied file for the chosen type. The ringtone case replaces any MediaStore row
     * for the path and makes the new one the default ringtone. Notification and alarm add one flag
     * and go on to the shared update-or-insert below, and code 100 writes the path onto the picked
     * contact and returns.
     */
    private void setUserCustomVoice(String voiceStr, int type, String contactId, String contactName) {
        File k = new File(voiceStr);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        switch (type) {
            case RingtoneManager.TYPE_RINGTONE:
                k = new File(voiceStr);
                ContentValues ringtoneValues = new ContentValues();
                ringtoneValues.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
                // SIZE and DURATION are fixed numbers here, not read from the file.
                ringtoneValues.put(MediaStore.MediaColumns.SIZE, 215454);
                ringtoneValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                ringtoneValues.put(MediaStore.Audio.Media.DURATION, 230);
                ringtoneValues.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                ringtoneValues.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                ringtoneValues.put(MediaStore.Audio.Media.IS_ALARM, true);
                ringtoneValues.put(MediaStore.Audio.Media.IS_MUSIC, true);
                // getContentUriForPath picks the external or internal audio table from the path.
                Uri uri1 = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
                // Deleting any row with this path before inserting keeps a single row per file.
                getContentResolver().delete(uri1,
                        MediaStore.MediaColumns.DATA + "=\"" + k.getAbsolutePath() + "\"", null);
                Uri newUri = getContentResolver().insert(uri1, ringtoneValues);
                System.out.println("uri==" + uri1);
                // This writes through Settings.System, which on API 23+ needs the write-settings
                // access granted on the screen requestWriteSettings opens.
                RingtoneManager.setActualDefaultRingtoneUri(
                        BollywoodListActivity.this, RingtoneManager.TYPE_RINGTONE, newUri);
                // Toast text is the name without its extension followed by a string resource.
                Toast.makeText(getApplicationContext(), ring_name.substring(0, ring_name.length() - 4) + getText(R.string.ringi_info_setringtoast), Toast.LENGTH_SHORT).show();

                break;
            // Notification and alarm only add their flag and toast here; the row is written and
            // the default set after the switch.
            case RingtoneManager.TYPE_NOTIFICATION:
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                Toast.makeText(getApplicationContext(), ring_name.substring(0, ring_name.length() - 4) + getText(R.string.ringi_info_setnotifitoast), Toast.LENGTH_SHORT).show();
                break;
            case RingtoneManager.TYPE_ALARM:
                values.put(MediaStore.Audio.Media.IS_ALARM, true);
                Toast.makeText(getApplicationContext(), ring_name.substring(0, ring_name.length() - 4) + getText(R.string.ringi_info_setalarmtoast), Toast.LENGTH_SHORT).show();
                break;
            case 100:
                // assign the file to the contact picked in onActivityResult
                ContentValues v = new ContentValues();
                v.put(ContactsContract.CommonDataKinds.Phone.CUSTOM_RINGTONE, k.getPath().toString());


                Cursor phones = getContentResolver().query(contactUri, null, null, null, null);

                String id = null;
                if (phones.moveToFirst()) {
                    id = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));

                }
                phones.close();
                getContentResolver().update(contactUri, v, ContactsContract.CommonDataKinds.Phone._ID + " = " + id, null);

                Toast.makeText(getApplicationContext(), ring_name.substring(0, ring_name.length() - 4)
                        + getText(R.string.ringi_info_setcontact_1), Toast.LENGTH_SHORT).show();
                return;
            default:
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                break;
        }
        // Shared path for notification, alarm and any other type: find the MediaStore row for this
        // file, update it or insert one, then set it as the default for type.
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(k
                .getAbsolutePath());
        if (getContentResolver() == null) {
            return;
        }
        Cursor constUri = getContentResolver().query(
                uri,
                null,
                MediaStore.Audio.Media.DATA + "=?",
                new String[]{k.getAbsolutePath()},
                null);
        Uri newUri = null;
        if (constUri != null) {
            // A matching row is updated in place and used again. Otherwise a row is inserted.
            if (constUri.getCount() > 0) {
                constUri.moveToFirst();
                // Column 0 is read as the row id, and withAppendedId builds that row's URI, so id
                // "42" gives the table URI ending in /42. An id that does not parse as a number
                // returns without setting anything.
                String _id = constUri.getString(0);
                try {
                    getContentResolver().update(
                            uri,
                            values,
                            MediaStore.Audio.Media.DATA + "=?",
                            new String[]{k
                                    .getAbsolutePath()});
                } catch (Exception e) {
                    Log.e("exception", e.getMessage());
                }

                try {
                    newUri = ContentUris.withAppendedId(uri,
                            Long.valueOf(_id));
                } catch (Exception e) {
                    return;
                }
            } else {
                newUri = getContentResolver().insert(uri, values);
            }
            constUri.close();
        }

        // With no cursor or a failed insert there is no URI, and nothing is set.
        if (newUri == null) {
            return;
        }
        if (type == 100) {
            values.put(ContactsContract.Contacts.CUSTOM_RINGTONE,
                    newUri.toString());
            try {
                getContentResolver()
                        .update(ContactsContract.Contacts.CONTENT_URI,
                                values,
                                ContactsContract.Contacts._ID + " = " + contactId,
                                null);
            } catch (Exception e) {

            }

            Toast.makeText(getApplicationContext(), "successful assinged ringtone "
                    + myRing.getName().substring(0, myRing.getName().length() - 4) + " to " + contactName, Toast.LENGTH_LONG).show();
            return;
        } else
            RingtoneManager.setActualDefaultRingtoneUri(BollywoodListActivity.this, type, newUri);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the contact pick. 1 and 2 map to ringtone and notification, and every other code
        // lands in the alarm branch. Those come back from the write-settings screen, and nothing
        // is set unless access was given there.
        if (requestCode != 100 && !android.provider.Settings.System.canWrite(this)) {
            Toast.makeText(this, "Authorization failed", Toast.LENGTH_LONG).show();
            return;
        }
        // A cancelled pick usually comes back with no data, and then nothing is set.
        if (requestCode == 100) {

            if (data != null) {
                contactUri = data.getData();
                Cursor cursor = null;
                // The projection fixes the column order: index 0 is DISPLAY_NAME and index 1 is
                // _ID, which the reads below depend on.
                String[] projection = {ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts._ID};
                if(contactUri!=null && getContentResolver()!=null) {
                    try {
                        cursor = getContentResolver().query(contactUri, projection, null, null, null);
                    } catch (Exception e) {

                    }
                    if (cursor != null) {
                        if (cursor.getCount() > 0) {
                            String cid = null;
                            cursor.moveToFirst();
                            int column = 1;
                            cid = cursor.getString(column);
                            column = 0;
                            String cName = cursor.getString(column);
                            // Passes the picked contact's id and name with code 100 so the contact
                            // branch runs.
                            setRing(myRing.getName(), 100, cid, cName);
                        }
                        cursor.close();
                    }
                }
            }
        } else if (requestCode == RingtoneManager.TYPE_RINGTONE){
            if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
                requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, RingtoneManager.TYPE_RINGTONE);
            }else{
                setRing(myRing.getName(), RingtoneManager.TYPE_RINGTONE, null, null);
            }
        }else if(requestCode==RingtoneManager.TYPE_NOTIFICATION){
            if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
                requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, RingtoneManager.TYPE_NOTIFICATION);
            }else{
                setRing(myRing.getName(), RingtoneManager.TYPE_NOTIFICATION, null, null);
            }
        }else {
            if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
                requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, RingtoneManager.TYPE_ALARM);
            }else{
                setRing(myRing.getName(), RingtoneManager.TYPE_ALARM, null, null);
            }
        }
    }

    /**
     * Only the first result is checked, because each request here asks for one permission. Codes
     * 1, 2 and 4 set the current ring for that type, and 100 opens the contact picker. Any denial
     * or empty result shows a toast and sets nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            if(requestCode == RingtoneManager.TYPE_RINGTONE){
                setRing(myRing.getName(), RingtoneManager.TYPE_RINGTONE, null, null);
            } else if(requestCode==RingtoneManager.TYPE_NOTIFICATION){
                setRing(myRing.getName(), RingtoneManager.TYPE_NOTIFICATION, null, null);
            }else if(requestCode==RingtoneManager.TYPE_ALARM){
                setRing(myRing.getName(), RingtoneManager.TYPE_ALARM, null, null);
            }else if(requestCode == 100){
                startActivityForResult(new Intent(
                        Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI), 100);
            }
        } else {
            Toast.makeText(this, "Authorization failed",Toast.LENGTH_LONG).show();
        }
    }
}
