/*
 * Lists bundled raw sounds with their play lengths, plays at most one of them as a looping
 * preview, and applies the chosen one as the default ringtone, notification or alarm sound, or as
 * a contact's ringtone. The settings button stores ring_name and ring_id, then setRing copies that
 * raw resource to a file under external storage, and setUserCustomVoice registers the file with
 * the media provider and hands the resulting uri to RingtoneManager or the contacts provider.
 * Permission detours reuse the sound type (1, 2, 4) or 100 as the request code, so
 * onActivityResult and onRequestPermissionsResult resume the same action later. The fields myRing,
 * ring_name, ring_id and mediaPlayer are shared by the adapter, the listeners and these callbacks.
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
import android.provider.ContactsContract.Contacts;
import android.provider.MediaStore;
import android.provider.Settings;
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
import android.widget.AdapterView.OnItemClickListener;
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
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

public class NotificationListActivity extends AppCompatActivity {
	TextView title;
	ImageView back;
	
	String titleText;
	/**
	 * Raw sound resources in list order. onCreate pairs index i with name[i] from the noti string
	 * array and with bgs[i], so both arrays need at least as many entries as this one (13).
	 */
	@SuppressLint("HandlerLeak")
	int[] id = new int[] { R.raw.alarm_msg,  R.raw.drum,
			 R.raw.fairy, R.raw.incoming_msg,
			 R.raw.mummy,R.raw.naghty_message,  R.raw.new_for_sms,  R.raw.nice_msg_tone,
			  R.raw.sms_popcorn,
			 R.raw.water_drop, R.raw.wow_sound, R.raw.tiny,R.raw.toy   };



	boolean isAD = true;
	/**
	 * Static, so it keeps its value across instances of this activity in the same process. The
	 * play button sets it from 0 to 1 on the first tap, and nothing here resets it.
	 */
	public static int hasPlayed = 0;
	public static int pos;
	public static String flag = "MyRing";
	SimpleDateFormat formatter;

	Intent intent;
	ListView listView;
	ListAdapter adapter,listAdapter;
	Context context;
	OnFACallListener callListener;


	/**
	 * The row most recently touched. getView sets it for every row it draws, and item clicks and
	 * the play and settings buttons also set it. The dialog options and the permission and result
	 * callbacks read its name when they call setRing.
	 */
	MyRing myRing;

	String[] name;


	/**
	 * The single player shared by the preview, onCreate's duration probe and the lifecycle
	 * methods. Every path that creates a new one releases the old one first, so at most one is
	 * open.
	 */
	MediaPlayer mediaPlayer;

 
	/**
	 * Rows shown by ListAdapter, built once in onCreate. A resource that MediaPlayer cannot open
	 * gets no row, so list may be shorter than id.
	 */
	ArrayList<MyRing> list = new ArrayList<MyRing>();
	String[] bgs = new String[] { "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg",
			"bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg",
			"bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg","bg1.jpg", "bg1.jpg", 
			"bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg",
			"bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg","bg1.jpg", "bg1.jpg", 
			"bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg",
			"bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg","bg1.jpg", "bg1.jpg", 
			"bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg","bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg","bg1.jpg",
			"bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg","bg1.jpg", "bg1.jpg", 
			"bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg","bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg"};

	RelativeLayout lastitem,lastitem1;
	View footview;


	/**
	 * The data uri returned by the contact picker in onActivityResult. The contact case of
	 * setUserCustomVoice queries and updates this same uri.
	 */
	private Uri contactUri;
	/**
	 * Applies the copied file at path as a sound. type 1 is the phone ringtone, 2 notification, 4
	 * alarm and 100 the picked contact's ringtone; any other value only sets IS_RINGTONE. The text
	 * of every toast comes from ring_name, so the settings button must have set it before this is
	 * called.
	 */
	private void setUserCustomVoice(String path, int type, String contactId,
			String contactName) {
		// values starts with only the file path and MIME type. Each case below adds the one flag
		// it needs before the shared update or insert.
		ContentValues values;
		File memypf;
		memypf = new File(path);
		values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, memypf.getAbsolutePath());
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
		switch (type) {
		case RingtoneManager.TYPE_RINGTONE:

			// The ringtone case builds its own values2, with all four flags and a fixed SIZE and
			// DURATION, instead of using values.
			memypf = new File(path);
			ContentValues values2 = new ContentValues();
			values2.put(MediaStore.MediaColumns.DATA,
					memypf.getAbsolutePath());
			values2.put(MediaStore.MediaColumns.SIZE, 215454);
			values2.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
			values2.put(MediaStore.MediaColumns.DURATION, 230);
			values2.put(MediaStore.Audio.Media.IS_RINGTONE, true);
			values2.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
			values2.put(MediaStore.Audio.Media.IS_ALARM, true);
			values2.put(MediaStore.Audio.Media.IS_MUSIC, true);

			Uri uri = MediaStore.Audio.Media
					.getContentUriForPath(memypf.getAbsolutePath());

			// Removing any earlier row for this file first means the insert below creates the only
			// row for that path.
			this.getContentResolver().delete(
					uri,
					MediaStore.MediaColumns.DATA + "=\""
							+ memypf.getAbsolutePath() + "\"", null);
			Uri newUri2 = this.getContentResolver().insert(uri, values2);
			System.out.println("uri==" + uri);

			// newUri2 is the row inserted just above. After the break, the shared path below also
			// runs for type 1, finds that row and sets TYPE_RINGTONE to it again.
			RingtoneManager.setActualDefaultRingtoneUri(
					NotificationListActivity.this,
					RingtoneManager.TYPE_RINGTONE, newUri2);
			// The toast strips the extension from ring_name: "drum.mp3" has length 8, so
			// substring(0, 8 - 4) gives "drum". ring_name always ends in ".mp3" because onCreate
			// appends it to every name.
			android.widget.Toast.makeText(
					getApplicationContext(),
					ring_name.substring(
							0,
							ring_name.length()
									- ".mp3".length())
							+ getText(R.string.ringi_info_setringtoast),
					Toast.LENGTH_SHORT).show();

			break;
		case RingtoneManager.TYPE_NOTIFICATION:
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
			android.widget.Toast.makeText(
					getApplicationContext(),
					ring_name.substring(
							0,
							ring_name.length()
									- ".mp3".length())
							+ getText(R.string.ringi_info_setnotifitoast),
					Toast.LENGTH_SHORT).show();

			break;
		case RingtoneManager.TYPE_ALARM:
			values.put(MediaStore.Audio.Media.IS_ALARM, true);
			android.widget.Toast.makeText(
					getApplicationContext(),
					ring_name.substring(
							0,
							ring_name.length()
									- ".mp3".length())
							+ getText(R.string.ringi_info_setalarmtoast),
					Toast.LENGTH_SHORT).show();
			break;
		case 100:
			// The contact case stores the plain file path, not a media uri, as CUSTOM_RINGTONE. It
			// reads _ID back from the picked contact's own uri and updates that row.
			ContentValues values4 = new ContentValues();
			values4.put(ContactsContract.Contacts.CUSTOM_RINGTONE, memypf
					.getPath().toString());
			Cursor cursor2 = getContentResolver().query(contactUri, null,
					null, null, null);
			String id = null;
			// An empty result leaves id null, so the selection becomes "_id = null", which matches
			// no row. The toast still shows.
			if (cursor2.moveToFirst()) {
				id = cursor2.getString(cursor2
						.getColumnIndex(ContactsContract.Contacts._ID));
			}
			cursor2.close();
			getContentResolver().update(contactUri, values4,
					ContactsContract.Contacts._ID + " = " + id, null);
			android.widget.Toast.makeText(
					getApplicationContext(),
					ring_name.substring(0, ring_name.length() - ".mp3".length())
							+ getText(R.string.ringi_info_setcontact_1),
					Toast.LENGTH_SHORT).show();
			// Returning here keeps the contact case out of the media-provider path below.
			return;
		default:
			values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
			break;
		}
		// Shared path for types 2, 4 and the default. An existing row with this DATA gets its
		// flags updated and is used again; otherwise a new row is inserted.
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(memypf
				.getAbsolutePath());

		// The query passes the path as a selection argument, so the path needs no quoting.
		if (this.getContentResolver() != null) {
			Cursor cursor = this.getContentResolver().query(uri, null,
					MediaStore.MediaColumns.DATA + "=?",
					new String[] { memypf.getAbsolutePath() }, null);
			Uri newUri = null;
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					String _id = null;
					cursor.moveToFirst();
					// _id is read from column 0 of an all-column query, so this relies on the
					// provider listing _id first.
					_id = cursor.getString(0);
					try {
						this.getContentResolver().update(
								uri,
								values,
								MediaStore.MediaColumns.DATA + "=?",
								new String[] { memypf.getAbsolutePath() });
					} catch (Exception e) {
						Log.e("exception", e.getMessage());
					}
					try {
						// A non-numeric _id ends the method here.
						newUri = ContentUris.withAppendedId(uri, Long.valueOf(_id));
					} catch (Exception ex) {
						return;
					}
				} else {
					// With no matching row, a new one is inserted from values. insert may return
					// null, which the check below handles.
					newUri = this.getContentResolver().insert(uri, values);
				}
				cursor.close();
			}

			// If no row is found or inserted, the system default sound is left as it was.
			if (newUri == null) {
				return;
			}
			if (type == 100) {
				values.put(ContactsContract.Contacts.CUSTOM_RINGTONE,
						newUri.toString());
				try {
					this.getContentResolver().update(
							ContactsContract.Contacts.CONTENT_URI,
							values,
							ContactsContract.Contacts._ID + " = " + contactId,
							null);
				} catch (Exception er) {
				}
				Toast.makeText(
						getApplicationContext(),
						"successful assinged ringtone "
								+ myRing.getName().substring(
										0,
										myRing.getName().length()
												- ".mp3".length()) + " to "
								+ contactName, Toast.LENGTH_LONG).show();

			} else {
				// type is the RingtoneManager type, so 2 sets the notification default and 4 sets
				// the alarm default.
				RingtoneManager.setActualDefaultRingtoneUri(this, type, newUri);
			}
		}

	}
	
	/**
	 * Asks for one permission. requestCode comes back to onRequestPermissionsResult, which maps 1,
	 * 2 and 4 to setRing and 100 to the contact picker. Both branches make the same request
	 * whether or not a rationale would be shown.
	 */
	void requestPermission(String manifest, int requestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, manifest)) {
            ActivityCompat.requestPermissions(this, new String[]{manifest}, requestCode);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{manifest}, requestCode);
        }
    }

    /**
     * Starts the intent field, which requestWriteSettings fills with the write-settings screen for
     * this package. Before that call the field is null.
     */
    public void goInfo() {
		context.startActivity(intent);
	}

	
	/**
	 * Code 100 is the contact picker. Codes 1 and 2 come back from the settings screen started by
	 * requestWriteSettings, and every other code is handled as the alarm (4). Nothing is set unless
	 * write access was given on that screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes 1, 2 and 4 only arrive after the write-settings screen, so returning here without
		// write access stops the apply. The contact picker code 100 is exempt from this check.
		if (requestCode != 100 && !Settings.System.canWrite(this)) {
			Toast.makeText(this, "Authorization failed", Toast.LENGTH_LONG).show();
			return;
		}

		int permissionCheck = 0;
		if (requestCode == 100) {
			if (data != null) {
				// The picker returns the chosen contact's uri, which is kept in contactUri for
				// setUserCustomVoice.
				contactUri = data.getData();
				Cursor cursor = null;
				String id = null;
				String name = null;
				String[] projection = new String[] { ContactsContract.Contacts.DISPLAY_NAME,
						ContactsContract.Contacts._ID };
				if (contactUri != null && this.getContentResolver() != null) {
					try {
						cursor = this.getContentResolver().query(contactUri,
								projection, null, null, null);
					} catch (Exception e) {
					}

					if (cursor != null) {
						if (cursor.getCount() > 0) {
							cursor.moveToFirst();
							// Columns follow the projection order: 0 is DISPLAY_NAME and 1 is _ID.
							id = cursor.getString(1);
							name = cursor.getString(0);
							setRing(myRing.getName(), 100, id, name);
						}
						cursor.close();
					}
				}
			}
		} else if (requestCode == RingtoneManager.TYPE_RINGTONE) {
			// Storage access may still be missing after write-settings access is given. Requesting
			// it with the same code lets onRequestPermissionsResult finish the apply.
			permissionCheck = ContextCompat.checkSelfPermission(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
				requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, RingtoneManager.TYPE_RINGTONE);
			} else {
				setRing(myRing.getName(), RingtoneManager.TYPE_RINGTONE, null, null);
			}
		} else if (requestCode == RingtoneManager.TYPE_NOTIFICATION) {
			permissionCheck = ContextCompat.checkSelfPermission(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
				requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, RingtoneManager.TYPE_NOTIFICATION);
			} else {
				setRing(myRing.getName(), RingtoneManager.TYPE_NOTIFICATION, null, null);
			}
		} else {
			permissionCheck = ContextCompat.checkSelfPermission(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
				requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, RingtoneManager.TYPE_ALARM);
			} else {
				setRing(myRing.getName(), RingtoneManager.TYPE_ALARM, null, null);
			}
		}
	}
	
	@Override
	public void onBackPressed()
	{
	  super.onBackPressed();
	  this.finish();
	} 

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_ringtone_list);
		title = (TextView) this.findViewById(R.id.title);
		// The title text is the "str" extra of the intent that started this screen.
		titleText = getIntent().getStringExtra("str");
		title.setText(titleText);
		back = (ImageView) this.findViewById(R.id.back);
		back.setOnClickListener(new BackClickListener());
		context=this.context;
		name= getResources().getStringArray(R.array.noti);
		callListener = (OnFACallListener) context;
		// Durations are formatted as a time of day, so mm is the minute within the hour: 125000 ms
		// becomes "02:05".
		formatter = new SimpleDateFormat("mm:ss");
		// durations are formatted as dates, so keep the zone offset out of them
		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		// Each resource is opened once, only to read its length. The previous player is released
		// first, and the last one created stays in mediaPlayer, prepared but not started, until a
		// click or onDestroy releases it.
		for (int i = 0; i < id.length; i++) {
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
			mediaPlayer = MediaPlayer.create(getApplicationContext(), id[i]);
			if (mediaPlayer != null) {
				// Names get ".mp3" appended here. The adapter and the toasts strip it again, and
				// setRing uses the full name for the copied file.
				myRing = new MyRing(name[i] + ".mp3"  ,
						id[i],
						formatter.format(mediaPlayer.getDuration()), bgs[i]);
				list.add(myRing);
			}
		}
		listView = (ListView) this.findViewById(R.id.myring_list);

		adapter = new ListAdapter();
		// The adapter reads list directly, so list must be complete before the adapter is
		// attached.
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickListener());
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops and releases whatever player remains, including the one left by the loop in
		// onCreate.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Clears every playing flag, so the refreshed list shows play icons even when the player
		// is left untouched.
		for (int i = 0; i < list.size(); i++) {
			list.get(i).setPlaying(false);
		}
		// Only a player that is actually playing is released here. An idle one stays in
		// mediaPlayer.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		adapter.notifyDataSetChanged();

	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked because each request asks for a single permission.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == RingtoneManager.TYPE_RINGTONE) {
                setRing(myRing.getName(), RingtoneManager.TYPE_RINGTONE, null, null);
            } else if (requestCode == RingtoneManager.TYPE_NOTIFICATION) {
                setRing(myRing.getName(), RingtoneManager.TYPE_NOTIFICATION, null, null);
            } else if (requestCode == RingtoneManager.TYPE_ALARM) {
                setRing(myRing.getName(), RingtoneManager.TYPE_ALARM, null, null);
            } else if (requestCode == 100) {
                startActivityForResult(
                        new Intent(Intent.ACTION_PICK,Contacts.CONTENT_URI),
                        100);
            }
        } else {
            Toast.makeText(this, "Authorization failed", Toast.LENGTH_LONG).show();
        }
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
	 * msg becomes the request code, so onActivityResult learns which sound type to apply after the
	 * settings screen closes. The intent is built once and reused.
	 */
	void requestWriteSettings(int msg) {
		if (intent == null) {
			intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
			intent.setData(Uri.parse("package:" + this.getPackageName()));
		}
		startActivityForResult(intent, msg);
	}

	/**
	 * Raw resource id of the chosen sound as a decimal string, set by the settings button. setRing
	 * parses it back with Integer.parseInt.
	 */
	private String ring_id;
	/**
	 * File name of the chosen sound, such as "drum.mp3", set by the settings button. setRing names
	 * the copy with it, and every toast strips ".mp3" from it.
	 */
	private String ring_name;
	/**
	 * The copied file comes from the ring_name and ring_id fields and goes to external storage
	 * under system/picx, then is applied with type. The result callbacks call this after the
	 * dialog has closed, so those fields must still hold the chosen sound.
	 */
	void setRing(String name, int type, String contactId, String contactName) {

		String folderSdPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/system/";
		File file = new File(folderSdPath);
		if (!file.exists()) {
			
				file.mkdirs();
			 
		}
		// folderSdPath already ends in "/", and File collapses the doubled slash, so this is the
		// picx folder inside system.
		file = new File(folderSdPath + "/picx");
		if (!file.exists()) {

				file.mkdirs();
				 

		}
		file = new File(folderSdPath + "/picx", ring_name);

		// A copy that already exists is reused as is, so each sound is copied at most once.
		if (!file.exists()) {
			try (InputStream in = getResources().openRawResource(Integer
						.parseInt(ring_id));

				FileOutputStream fos = new FileOutputStream(file)) {

				byte[] buf = new byte[1024];
				int len;
				// Copies in 1024-byte chunks. read returns -1 at the end of the resource, which
				// ends the loop.
				while ((len = in.read(buf)) > 0) {
					fos.write(buf, 0, len);
				}
				fos.flush();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return;
			} catch (IOException e) {
				e.printStackTrace();
				// A copy that failed is neither kept nor set.
				file.delete();
				return;
			}
		}
		// The path rebuilt here matches the copy's location, for example system/picx/drum.mp3
		// under external storage.
		setUserCustomVoice(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/system/picx/" + ring_name, type, ring_id, contactName);

	}

	/**
	 * Selecting a row stops any preview and makes that row the current ring without starting
	 * playback.
	 */
	class ItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View arg1, int position,
				long arg3) {
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
			for (int i = 0; i < list.size(); i++) {
				list.get(i).setPlaying(false);
			}
			myRing = list.get(position);
		 
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * The views of one row, kept as the row view's tag so a recycled view needs no new lookups.
	 */
	class ViewHolder {
		TextView nameText;
		TextView timeText;
		ImageView playButton, settingButton,iv_l;
	}

	class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the MyRing. Callers read list directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			// A new row view is inflated only when there is no recycled view. Otherwise the
			// recycled view's holder is reused.
			if (convertView == null) {

				holder = new ViewHolder();
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.ring_tab1_list_item, null);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.myring_list_name);
				holder.timeText = (TextView) convertView
						.findViewById(R.id.myring_list_time);
				holder.iv_l = (ImageView) convertView
						.findViewById(R.id.iv_l);
				holder.playButton = (ImageView) convertView
						.findViewById(R.id.myring_list_play);
				holder.settingButton = (ImageView) convertView
						.findViewById(R.id.myring_list_setting);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			myRing = list.get(position);

			holder.nameText.setText(myRing.getName().substring(0,
					myRing.getName().length() - ".mp3".length()));
			holder.nameText.setLinkTextColor(Color.WHITE);
			holder.timeText.setText(myRing.getTime());
			// A playing row shows the pause icon and spins iv_l. Other rows clear the animation
			// and reset the image, since a recycled view may still carry them from its last row.
			if (myRing.isPlaying()) {
				holder.playButton.setBackgroundResource(R.mipmap.gopause);
				 
				Animation rotateAnimation = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.clock);
				rotateAnimation.setRepeatMode(Animation.INFINITE);
				holder.iv_l.startAnimation(rotateAnimation);
			} else {
				holder.playButton.setBackgroundResource(R.mipmap.goplay);
				holder.iv_l.clearAnimation();
				holder.iv_l.setImageResource(R.drawable.music_tune);
			}
			
			// Tapping a row's button toggles its preview. A playing row is stopped. Otherwise any
			// other player is released and a new looping one starts for this row.
			holder.playButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					
					myRing = list.get(position);
					if (myRing != null) {
						if (myRing.isPlaying()) {
							mediaPlayer.stop();
							mediaPlayer.release();
							mediaPlayer = null;
							list.get(position).setPlaying(false);
							System.out.println("1"+myRing.isPlaying());
						} else {
							if (mediaPlayer != null) {
								mediaPlayer.stop();
								mediaPlayer.release();
								mediaPlayer = null;
							}
							mediaPlayer = MediaPlayer.create(
									getApplicationContext(), myRing.getId());
							mediaPlayer.setLooping(true);
							mediaPlayer.start();
							list.get(position).setPlaying(true);
						}
					}
					// After the toggle every flag is cleared, and only this row is marked again if
					// the player really plays, so at most one row shows as playing. Example: row 2
					// plays and row 5 is tapped; row 2's player is released, row 5 starts, all
					// flags clear, and row 5 alone is set.
					for (int i = 0; i < list.size(); i++) {
						list.get(i).setPlaying(false);
					}

					if (mediaPlayer != null && mediaPlayer.isPlaying()) {
						list.get(position).setPlaying(true);
					}
					adapter.notifyDataSetChanged();
					if(hasPlayed == 0){
						hasPlayed = 1;
					}

				}
			});

			holder.settingButton.setOnClickListener(new OnClickListener() {

				@SuppressWarnings("deprecation")
				@Override
				public void onClick(View arg0) {
					myRing = list.get(position);
					// ring_name and ring_id are stored before any option runs, because the
					// permission and settings callbacks apply the sound later from these fields.
					ring_name = myRing.getName();
					ring_id = String.valueOf(myRing.getId());
					for (int i = 0; i < list.size(); i++) {
						list.get(i).setPlaying(false);
					}
					final Dialog dialog = new Dialog(
							NotificationListActivity.this,
							android.R.style.Theme_Translucent);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					DisplayMetrics metrics = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(metrics);
					// setLayout receives (widthPixels, heightPixels): a 1080x2400 screen gives a
					// 1080 x 2400 dialog.
					double newHeight = metrics.heightPixels;
					newHeight *= 1.0;
					double newWidth = metrics.widthPixels;
					newWidth *= 1.0;
					dialog.getWindow().setBackgroundDrawableResource(
							R.color.black_trans);
					dialog.getWindow().setLayout((int) newWidth,
							(int) newHeight);
					dialog.setCanceledOnTouchOutside(true);
					dialog.setContentView(R.layout.set_ringtone_layout);
					LinearLayout phone = (LinearLayout) dialog
							.findViewById(R.id.ring_info_phone);
					phone.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// Setting a default needs write-settings access from API 23, and the
							// copy needs storage access.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(NotificationListActivity.this)) {
								// Code 1 returns to onActivityResult once the settings screen
								// closes.
								requestWriteSettings(RingtoneManager.TYPE_RINGTONE);
							} else if (ContextCompat.checkSelfPermission(NotificationListActivity.this,
									Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
								requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, RingtoneManager.TYPE_RINGTONE);
							} else {
								setRing(myRing.getName(), RingtoneManager.TYPE_RINGTONE, null, null);
							}
							// The dialog closes at once. When a permission or settings screen is
							// shown, the matching callback applies the sound later.
							dialog.dismiss();
						}
					});
					LinearLayout notification = (LinearLayout) dialog
							.findViewById(R.id.ring_info_notifill);

					notification.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// Below API 23, runtime permissions and write-settings access do not
							// apply, so the sound is set directly.
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
								setRing(myRing.getName(), RingtoneManager.TYPE_NOTIFICATION, null, null);
							} else if (!Settings.System.canWrite(NotificationListActivity.this)) {
								requestWriteSettings(RingtoneManager.TYPE_NOTIFICATION);
							} else if (ContextCompat.checkSelfPermission(
											NotificationListActivity.this,
											Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
								requestPermission(
										Manifest.permission.WRITE_EXTERNAL_STORAGE,
										RingtoneManager.TYPE_NOTIFICATION);
							} else {
								setRing(myRing.getName(), RingtoneManager.TYPE_NOTIFICATION, null, null);
							}
							dialog.dismiss();
						}
					});
					LinearLayout alarm = (LinearLayout) dialog
							.findViewById(R.id.ring_info_alerm);
					alarm.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
								setRing(myRing.getName(), RingtoneManager.TYPE_ALARM, null, null);
							} else if (!Settings.System.canWrite(NotificationListActivity.this)) {
								requestWriteSettings(RingtoneManager.TYPE_ALARM);
							} else if (ContextCompat.checkSelfPermission(
											NotificationListActivity.this,
											Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
								requestPermission(
										Manifest.permission.WRITE_EXTERNAL_STORAGE,
										RingtoneManager.TYPE_ALARM);
							} else {
								setRing(myRing.getName(), RingtoneManager.TYPE_ALARM, null, null);
							}
							dialog.dismiss();
						}
					});

					LinearLayout contact = (LinearLayout) dialog
							.findViewById(R.id.ring_info_contactr);

					contact.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// Below API 23 the picker opens at once. From API 23, READ_CONTACTS is
							// checked first, and code 100 brings the grant back to
							// onRequestPermissionsResult, which then opens the picker.
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
								startActivityForResult(new Intent(
										Intent.ACTION_PICK,
										Contacts.CONTENT_URI), 100);
							} else {
								int permissionCheck = ContextCompat
										.checkSelfPermission(
												NotificationListActivity.this,
												Manifest.permission.READ_CONTACTS);
								if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
									requestPermission(
											Manifest.permission.READ_CONTACTS, 100);
								} else {
									startActivityForResult(
											new Intent(Intent.ACTION_PICK,Contacts.CONTENT_URI),
											100);
								}
							}
							dialog.dismiss();
						}
					});
					LinearLayout setCard = (LinearLayout) dialog
							.findViewById(R.id.ring_info_contactr1);

					// Opens SetCardActivity and leaves the dialog open.
					setCard.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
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

	class BackClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// The header's back icon behaves like the system back key.
			onBackPressed();


		}

	}
	
	/**
	 * A callback with a single int argument. onCreate sets callListener by casting the context
	 * field to this type.
	 */
	public interface OnFACallListener {
		 void mesg(int msg);
	}
	
}
