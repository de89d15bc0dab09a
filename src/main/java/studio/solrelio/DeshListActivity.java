/*
 * Lists bundled raw audio tunes with their lengths, previews one tune at a time with looped
 * playback, and applies a chosen tune as the device ringtone, notification or alarm sound, or as a
 * contact's ringtone. onCreate opens each raw resource in a MediaPlayer to read its length and
 * builds the MyRing list that ListAdapter shows. A row's setting dialog checks write-settings and
 * storage access, or contacts access, and when one is missing it leaves through
 * requestWriteSettings or requestPermission with the tune type or 100 as request code, so
 * onActivityResult and onRequestPermissionsResult can resume the same step. setRing then copies
 * the raw resource to a file on external storage, and setUserCustomVoice registers that file in
 * MediaStore and makes it the default. The fields myRing, ring_name, ring_id and mediaPlayer carry
 * state between these callbacks, and ring_name and ring_id are assigned only by the setting
 * button, so that button must run before setRing.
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
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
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

public class DeshListActivity extends AppCompatActivity {

    /**
     * Set to 1 the first time any play button is clicked, and never set back to 0 in this class.
     */
    public static int hasPlayed=0;
    ImageView back;
    TextView  title;

    ListView listView;
    Context context;
    /**
     * Display names from R.array.desh_names; onCreate reads name[i] for each id[i], so the array
     * needs at least as many entries as id.
     */
    String[] name;
    /**
     * At most one preview player is held at a time: every path that creates a new player first
     * stops and releases the old one.
     */
    MediaPlayer mediaPlayer;
    SimpleDateFormat formatter;
    /**
     * The tune last touched: onCreate, getView for each bound row, the row click and both row
     * buttons all reassign it, and the permission and result callbacks read it later.
     */
    MyRing myRing;
    ListAdapter adapter, listAdapter;
    OnFACallListener callListener;
    View footview;
    RelativeLayout lastitem, lastitem1;

    public static String flag = "MyRing";
  public static int pos ;

 /**
  * Indexed in step with id in onCreate and passed as the fourth MyRing argument, so its length
  * must cover id.length.
  */
 String []bgs=new String[]{"bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg",
         "bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg",
        "bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg"
  ,"bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg",
                    "bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg",
           "bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg"

  };

    /**
     * Raw audio resources in display order; onCreate pairs entry i with name[i] and bgs[i].
     */
    @SuppressLint("HandlerLeak")
    int[] id = new int[]{R.raw.d2, R.raw.d3,
            R.raw.d4, R.raw.d5, R.raw.d6
            , R.raw.d7, R.raw.d8,R.raw.d9
             };
    boolean isAD = true;
    ArrayList<MyRing> list = new ArrayList<MyRing>();
    /**
     * Built by requestWriteSettings on first use and reused for every later write-settings
     * request; goInfo starts the same intent.
     */
    Intent intent;
    /**
     * File name of the chosen tune, including the ".mp3" suffix that onCreate adds; setRing uses
     * it as the name of the copied file.
     */
    private String ring_name;
    /**
     * Raw resource id of the chosen tune as decimal text; setRing parses it back with
     * Integer.parseInt.
     */
    private String ring_id;
    /**
     * Set from the contact picker result in onActivityResult and read by the contact case below.
     */
    private Uri contactUri;
    String titleText;
    /**
     * type uses the RingtoneManager type values TYPE_RINGTONE 1, TYPE_NOTIFICATION 2 and
     * TYPE_ALARM 4, plus 100 for a single contact. Callers pass only these four values.
     */
    private void setUserCustomVoice( String filename, int type, String contactId, String contactName)
    {
        // These base values serve the notification and alarm cases and the shared MediaStore path
        // after the switch; the ringtone case builds its own set.
        File sdfile = new File(filename);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, sdfile.getAbsolutePath());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        Uri uri = null;
        switch (type)
        {
            // The ringtone case replaces any MediaStore row for this file with a new one flagged
            // for every sound type, sets it as default right away, then breaks to the shared path
            // below, which finds that row again by path and sets the default ringtone a second
            // time.
            case RingtoneManager.TYPE_RINGTONE:
                sdfile = new File(filename);

                ContentValues ringtoneValues = new ContentValues();
                ringtoneValues.put(MediaStore.MediaColumns.DATA, sdfile.getAbsolutePath());
                ringtoneValues.put(MediaStore.MediaColumns.SIZE, 215454);
                ringtoneValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                ringtoneValues.put(MediaStore.Audio.Media.DURATION, 230);
                ringtoneValues.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                ringtoneValues.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                ringtoneValues.put(MediaStore.Audio.Media.IS_ALARM, true);
                ringtoneValues.put(MediaStore.Audio.Media.IS_MUSIC, true);
                Uri newUri = MediaStore.Audio.Media.getContentUriForPath(sdfile.getAbsolutePath());
                // Deletes any earlier row for the same file path before the insert below adds a
                // fresh one.
                this.getContentResolver().delete(
                        newUri,
                        MediaStore.MediaColumns.DATA + "=\"" + sdfile.getAbsolutePath()
                                + "\"", null);

               // The returned row URI is what becomes the default ringtone on the next call.
               Uri  newUri1=this.getContentResolver().insert(newUri, ringtoneValues);
                System.out.println("uri=="+newUri);
                RingtoneManager.setActualDefaultRingtoneUri(this,
                                RingtoneManager.TYPE_RINGTONE,newUri1);
                // The last four characters are cut to drop the ".mp3" suffix, so "abc.mp3" shows
                // as "abc"; ring_name must be at least four characters long.
                Toast.makeText(getApplicationContext(), ring_name.substring(0,ring_name.length()-4)+
                        getText(R.string.ringi_info_setringtoast), Toast.LENGTH_SHORT).show();
                break;
            // Notification and alarm only add their flag here; the shared path after the switch
            // writes the values and sets the default.
            case RingtoneManager.TYPE_NOTIFICATION:
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                Toast.makeText(getApplicationContext(), ring_name.substring(0,ring_name.length()-4)+
                        getText(R.string.ringi_info_setnotifitoast), Toast.LENGTH_SHORT).show();
                break;
            case RingtoneManager.TYPE_ALARM:
                values.put(MediaStore.Audio.Media.IS_ALARM, true);
                Toast.makeText(getApplicationContext(), ring_name.substring(0,ring_name.length()-4)+
                        getText(R.string.ringi_info_setalarmtoast), Toast.LENGTH_SHORT).show();
                break;
            // Contact case: writes the file path straight into the picked contact's
            // CUSTOM_RINGTONE column and returns, so the MediaStore path after the switch is not
            // run for this type.
            case 100:
                ContentValues values1 = new ContentValues();
                values1.put(ContactsContract.Contacts.CUSTOM_RINGTONE, sdfile.getPath().toString());
                String id1 = null;
                // Looks up the picked contact through contactUri to read its _ID for the update's
                // selection.
                Cursor cur=this.getContentResolver().query(contactUri, null, null, null, null);

                // Only the first row is read, since a picked contact URI names a single contact.
                if (cur.moveToFirst()) {
                    id1=cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                }
                cur.close();
                // Updates the contact row that contactUri points at, narrowed by the _ID read
                // above.
                this.getContentResolver().update(contactUri, values1, ContactsContract.Contacts._ID + " = " + id1, null);
                Toast.makeText(getApplicationContext(), ring_name.substring(0,ring_name.length()-4)+getText(R.string.ringi_info_setcontact_1),  Toast.LENGTH_SHORT).show();
                return;
            default:
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                break;
        }


        // getContentUriForPath picks the audio table that matches where the file lives, so the
        // query, update and insert below go to the same table.
        Uri newUri = MediaStore.Audio.Media.getContentUriForPath(sdfile.getAbsolutePath());
        if (this.getContentResolver() != null)
        {
            // This finds any existing MediaStore row for this path so that its type flags are
            // updated and the row is used again. A row is inserted only when there is none.
            Cursor cursor = getContentResolver().query(newUri, null, MediaStore.MediaColumns.DATA + "=?", new String[] {sdfile.getAbsolutePath()}, null);
            if (cursor != null)
            {
                // A matching row is updated in place and its id reused; with no match a new row is
                // inserted.
                if (cursor.getCount() > 0)
                {
                    cursor.moveToFirst();
                    // Column 0 is taken as the row id and appended to the table URI below to form
                    // the URI handed to RingtoneManager.
                    String id = cursor.getString(0);
                    try
                    {
                        // A failed update is only logged; the existing row id is still used below.
                        getContentResolver().update(newUri, values, MediaStore.MediaColumns.DATA + "=?", new String[] {sdfile.getAbsolutePath()});
                    }
                    catch (Exception e)
                    {
                        Log.e("exception",e.getMessage());
                    }

                    // If the id text does not parse as a number, the method returns and no default
                    // is changed.
                    try
                    {
                        uri = ContentUris.withAppendedId(newUri, Long.valueOf(id));
                    }
                    catch (Exception e)
                    {
                        return;
                    }

                }
                else
                {
                    uri = this.getContentResolver().insert(newUri, values);
                }
                cursor.close();

            }
            // If no row was found or inserted, no default sound is changed.
            if (uri == null)
            {
                return;
            }

            if (type == 100)
            {


                values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, uri.toString());
                try {
                    getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values, ContactsContract.Contacts._ID + " = " + contactId, null);
                } catch (Exception e) { }
                Toast.makeText(getApplicationContext(), "successful assinged ringtone "+ myRing.getName().substring(0,myRing.getName().length()-4)+" to " + contactName, Toast.LENGTH_LONG).show();
            }
            else
            {
                // type is passed straight through as the RingtoneManager type, which is why
                // callers must use the TYPE_ values rather than other codes.
                RingtoneManager.setActualDefaultRingtoneUri(this, type, uri);
            }
        }
    }

    /**
     * Whether or not a rationale would be shown, the same request is made; the answer comes back
     * in onRequestPermissionsResult under requestCode, which callers set to the tune type or 100.
     */
    void requestPermission(String permissionNaem, int requestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissionNaem)) {

            ActivityCompat.requestPermissions(this, new
                    String[]{permissionNaem}, requestCode);
        } else {

            ActivityCompat.requestPermissions(this, new
                    String[]{permissionNaem}, requestCode);
        }


    }
    /**
     * Starts whatever the intent field holds, which is the write-settings intent once
     * requestWriteSettings has run.
     */
    public void goInfo(){

        context.startActivity(intent);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Code 100 is the contact picker result. The other codes return from the write settings
        // screen opened by requestWriteSettings: without write access given there nothing is set, and
        // storage access is checked again before the tune is applied. Any code other than 1 or 2
        // is treated as alarm (4).
        if (requestCode != 100 && !Settings.System.canWrite(this)) {
            Toast.makeText(this, "Authorization failed", Toast.LENGTH_LONG).show();
            return;
        }
        switch (requestCode) {
            case 100:
                // A cancelled pick returns no data, so nothing is set.
                if (intent != null) {
                    // Kept in the field because setUserCustomVoice's contact case reads it later.
                    contactUri = intent.getData();
                    final Uri uri = intent.getData();
                    // DISPLAY_NAME is column 0 and _ID is column 1; the reads below go by these
                    // positions.
                    String[] projection = {ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts._ID};
                    Cursor cursor;
                    if (uri != null && getContentResolver() != null) {
                        try {
                            cursor = getContentResolver().query(uri, projection, null, null, null);
                        } catch (Exception e) {
                            cursor = null;
                        }

                        if (cursor != null) {
                            if (cursor.getCount() > 0) {
                                cursor.moveToFirst();
                                String contactId = cursor.getString(1);
                                String contactName = cursor.getString(0);
                                setRing(myRing.getName(), 100, contactId, contactName);
                            }
                            cursor.close();
                        }
                    }

                }
                break;
            case RingtoneManager.TYPE_RINGTONE:
                // Write-settings access has passed the check above, but storage access is still
                // needed for the copy; if it is missing, the request reuses the type as code so
                // onRequestPermissionsResult finishes the same step.
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, RingtoneManager.TYPE_RINGTONE);
                } else {
                    setRing(myRing.getName(), RingtoneManager.TYPE_RINGTONE, null, null);
                }
                break;
            case RingtoneManager.TYPE_NOTIFICATION:
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, RingtoneManager.TYPE_NOTIFICATION);
                } else {
                    setRing(myRing.getName(), RingtoneManager.TYPE_NOTIFICATION, null, null);
                }
                break;
            default:
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, RingtoneManager.TYPE_ALARM);
                } else {
                    setRing(myRing.getName(), RingtoneManager.TYPE_ALARM, null, null);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Caches a row's views in the row's tag, so a recycled row skips the findViewById lookups.
     */
    class ViewHolder {
        TextView nameText;
        TextView timeText;
        ImageView iv_l;
        ImageView playButton;
        ImageView settingButton;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringtone_list);
        title=findViewById(R.id.title);
        titleText=getIntent().getStringExtra("str");
        title.setText(titleText);
        back=(ImageView)findViewById(R.id.back);
        back.setOnClickListener(new BackClickListener());
     context = context;
        name = getResources().getStringArray(R.array.desh_names);
        callListener = (OnFACallListener) this.context;
        // Durations in milliseconds are shown as minutes and seconds: 95000 ms gives "01:35".
        // Minutes wrap at an hour, so 3700000 ms shows as "01:40".
        formatter = new SimpleDateFormat("mm:ss");
        // durations are formatted as dates, so keep the zone offset out of them
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        // One player per resource is opened only to read its length; each round releases the
        // previous one, and the player for the last resource stays in mediaPlayer after the loop.
        for (int i = 0; i < id.length; i++) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            mediaPlayer = MediaPlayer.create(getApplicationContext(), id[i]);
            // A resource that MediaPlayer cannot open is left out of the list, so list positions
            // can drift from id positions while names and backgrounds stay paired by i.
            if (mediaPlayer != null) {
                myRing = new MyRing(name[i] + ".mp3", id[i],
                        formatter.format(mediaPlayer.getDuration()),bgs[i]);
                list.add(myRing);
            }
        }

        // Rows are drawn by ListAdapter from list; a row tap only selects, and playback starts
        // from the row's play button.
        listView = (ListView) findViewById(R.id.myring_list);
        adapter = new ListAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ListItemClickListener());

    }

    /**
     * Releases any player left from onCreate's measuring loop or from a preview.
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



    @Override
    public void onStop() {
        super.onStop();
    }

    public interface OnFACallListener {
        public void mesg(int pos);
    }

    /**
     * Tapping a row stops and releases any preview, marks every tune stopped, makes the tapped
     * tune current and redraws the rows.
     */
    class ListItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }

            for (int j = 0; j < list.size(); j++) {
                list.get(j).setPlaying(false);
            }
            myRing = list.get(position);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Routes the title bar's back arrow through the same path as the system back key.
     */
    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            onBackPressed();

        }
    }
    class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * Returns the position rather than the MyRing; code that needs the tune reads list
         * directly.
         */
        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated and its views cached only when there is no recycled row to
            // reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getApplicationContext())
                        .inflate(R.layout.ring_tab1_list_item, null);
                holder.nameText = (TextView) convertView
                        .findViewById(R.id.myring_list_name);
                holder.timeText = (TextView) convertView
                        .findViewById(R.id.myring_list_time);
                holder.iv_l=(ImageView)convertView.findViewById(R.id.iv_l);
                holder.playButton = (ImageView) convertView
                        .findViewById(R.id.myring_list_play);
                holder.settingButton = (ImageView) convertView
                        .findViewById(R.id.myring_list_setting);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // myRing is reassigned on every bind, so after a redraw it holds the last row bound.
            myRing = list.get(position);
            // Cuts the ".mp3" suffix, as in the toasts above.
            holder.nameText.setText(myRing.getName().substring(0,myRing.getName().length()-4));
            holder.nameText.setLinkTextColor(Color.WHITE);
            holder.timeText.setText(myRing.getTime());

            // A playing row shows the pause icon and runs the clock animation on iv_l; any other
            // row clears the animation and resets the image, because recycled rows keep the state
            // of their previous tune.
            if (myRing.isPlaying()) {
                holder.playButton.setBackgroundResource(R.mipmap.gopause);
                Animation animation= AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.clock);
                animation.setRepeatMode(Animation.INFINITE);
                holder.iv_l.startAnimation(animation);
            }
            else {
                holder.playButton.setBackgroundResource(R.mipmap.goplay);
                holder.iv_l.clearAnimation();
                holder.iv_l.setImageResource(R.drawable.music_tune);
            }
            // The play button toggles this row's preview and, through the flag reset below, keeps
            // at most one row marked as playing.
            holder.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myRing = list.get(position);
                    if (myRing != null) {
                        // Stopping here relies on a row being flagged only while mediaPlayer holds
                        // that row's started player, which every path that sets a flag keeps.
                        if (myRing.isPlaying()) {
                            mediaPlayer.stop();
                            mediaPlayer.release();
                            mediaPlayer = null;
                            list.get(position).setPlaying(false);
                            System.out.println("1"+myRing.isPlaying());
                        } else {
                            // Starting a new tune first releases whichever player is running; for
                            // example, tapping row 2 while row 0 plays releases row 0's player and
                            // starts row 2 looping.
                            if(mediaPlayer != null) {
                                mediaPlayer.stop();
                                mediaPlayer.release();
                                mediaPlayer = null;
                            }
                                mediaPlayer = MediaPlayer.create(DeshListActivity.this.getApplicationContext(), myRing.getId());
                                mediaPlayer.setLooping(true);
                                mediaPlayer.start();
                            list.get(position).setPlaying(true);
                        }
                    }
                    // All flags are cleared and only this row is flagged again if its player is
                    // actually playing, so a stop leaves every row shown as stopped.
                    for(int j = 0; j < list.size(); j++){
                        list.get(j).setPlaying(false);
                    }
                    if(mediaPlayer != null) {
                        if(mediaPlayer.isPlaying()){
                            list.get(position).setPlaying(true);

                        }
                    }
                    adapter.notifyDataSetChanged();
                    if(hasPlayed==0) {
                        hasPlayed = 1;
                    }
                }
            });
            // The setting button records ring_name and ring_id for setRing and opens a full-screen
            // translucent dialog of sound targets.
            holder.settingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myRing = list.get(position);
                    ring_name = myRing.getName();
                    ring_id = String.valueOf(myRing.getId());
                    // Rows are marked stopped, but the preview player is left running.
                    for (int j = 0; j < list.size(); j++) {
                        list.get(j).setPlaying(false);
                    }
                    final Dialog dialog = new Dialog(DeshListActivity.this, android.R.style.Theme_Translucent);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    int width = metrics.widthPixels;
                    int height = metrics.heightPixels;
                    dialog.getWindow().setBackgroundDrawableResource(
                            R.color.black_trans);
                    // The dialog is sized to the full display width and height.
                    dialog.getWindow().setLayout((int) (width * 1), (int) (height * 1));
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setContentView(R.layout.set_ringtone_layout);
                    ((LinearLayout)dialog.findViewById(R.id.ring_info_phone)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Setting a default needs write-settings access from API 23, and the
                            // copy needs storage access.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && !Settings.System.canWrite(DeshListActivity.this)) {
                                requestWriteSettings(RingtoneManager.TYPE_RINGTONE);
                            } else if (ContextCompat.checkSelfPermission(DeshListActivity.this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                                    PackageManager.PERMISSION_GRANTED) {
                                requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, RingtoneManager.TYPE_RINGTONE);
                            } else {
                                setRing(myRing.getName(), RingtoneManager.TYPE_RINGTONE, null, null);
                            }
                            dialog.dismiss();
                        }
                    });
                    ((LinearLayout)dialog.findViewById(R.id.ring_info_notifill)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M)
                                setRing(myRing.getName(), RingtoneManager.TYPE_NOTIFICATION, null, null);
                            else if (!Settings.System.canWrite(DeshListActivity.this))
                                requestWriteSettings(RingtoneManager.TYPE_NOTIFICATION);
                            else if (ContextCompat.checkSelfPermission(DeshListActivity.this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                                    PackageManager.PERMISSION_GRANTED) {
                                requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, RingtoneManager.TYPE_NOTIFICATION);
                            } else {
                                setRing(myRing.getName(), RingtoneManager.TYPE_NOTIFICATION, null, null);
                            }
                            dialog.dismiss();
                        }
                    });
                    ((LinearLayout)dialog.findViewById(R.id.ring_info_alerm)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M)
                                setRing(myRing.getName(), RingtoneManager.TYPE_ALARM, null, null);
                            else if (!Settings.System.canWrite(DeshListActivity.this))
                                requestWriteSettings(RingtoneManager.TYPE_ALARM);
                            else if (ContextCompat.checkSelfPermission(DeshListActivity.this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                                    PackageManager.PERMISSION_GRANTED) {
                                requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, RingtoneManager.TYPE_ALARM);
                            } else {
                                setRing(myRing.getName(), RingtoneManager.TYPE_ALARM, null, null);
                            }
                            dialog.dismiss();
                        }
                    });
                    ((LinearLayout)dialog.findViewById(R.id.ring_info_contactr)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
                                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                                startActivityForResult(intent, 100);
                            } else {
                                if (ContextCompat.checkSelfPermission(DeshListActivity.this,
                                        Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                                    requestPermission(Manifest.permission.READ_CONTACTS, 100);
                                } else {
                                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                                    startActivityForResult(intent, 100);
                                }
                            }
                            dialog.dismiss();
                        }
                    });
                    ((LinearLayout)dialog.findViewById(R.id.ring_info_contactr1)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(getApplicationContext(),SetCardActivity.class);
                            startActivity(intent);
                        }
                    });
                    dialog.show();
                }
            });

            return convertView;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Every row is marked stopped and a playing preview is released, so the list shows no row as
     * playing.
     */
    @Override
    public void onPause() {
        super.onPause();
        for(int j = 0; j < list.size(); j++){
            list.get(j).setPlaying(false);
        }
        if(mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Request codes match the type values used by setRing, with 100 for contacts. A grant result
     * of 0 is PERMISSION_GRANTED. An empty result array, which happens when the request is
     * interrupted, shows the failure toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each request asks for a single permission, so only the first result is checked.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == RingtoneManager.TYPE_RINGTONE) {
                setRing(myRing.getName(), RingtoneManager.TYPE_RINGTONE, null, null);
            } else if (requestCode == RingtoneManager.TYPE_NOTIFICATION) {
                setRing(myRing.getName(), RingtoneManager.TYPE_NOTIFICATION, null, null);
            } else if (requestCode == RingtoneManager.TYPE_ALARM) {
                setRing(myRing.getName(), RingtoneManager.TYPE_ALARM, null, null);
            } else if (requestCode == 100) {
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, 100);
            }

        } else {
            Toast.makeText(this, "Authorization failed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * code is the tune type, so onActivityResult knows which sound to set once the user returns
     * from the settings screen.
     */
    void requestWriteSettings(int code) {
        // The intent targets this app's own write-settings page and is built once, then reused.
        if (intent == null) {
            intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
        }
        startActivityForResult(intent, code);
    }

    /**
     * Copies the raw resource named by ring_id to a file named ring_name under the external
     * storage root in system/picx, then hands that file's path to setUserCustomVoice.
     */
    void setRing(String name, int type, String contactId, String contactName) {
        String path = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/" + "system" + "/";

        File fileDir = new File(path);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        fileDir = new File(path + "/picx");
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        // An existing file with this name is reused as is, so a tune is copied once and a later
        // call never overwrites it.
        File ring = new File(path + "/picx", ring_name);
        if (!ring.exists()) {
            // Both streams are closed by try-with-resources, including when the copy fails.
            try (InputStream inputStream = this.getResources()
                        .openRawResource(Integer.parseInt(ring_id));
                 FileOutputStream outputStream = new FileOutputStream(ring)) {
                byte[] buffer = new byte[1024];
                int length = 0;
                // Copies in 1024-byte chunks; read returns -1 at the end of the resource, which
                // ends the loop.
                while ((length = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, length);
                }
                outputStream.flush();
            } catch (IOException ie) {
                ie.printStackTrace();
                // A copy that failed is neither kept nor set.
                ring.delete();
                return;
            }
        }

        // Rebuilds the full path of the copied file for MediaStore.
        path = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/" + "system" + "/picx" + "/" + ring_name;
        // ring_id (the raw resource id as text) is passed in the contact id position.
        setUserCustomVoice( path, type, ring_id, contactName);
    }

}
