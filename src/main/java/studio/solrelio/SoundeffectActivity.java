/*
 * Shows a list of bundled sound effects, plays one at a time on a loop as a preview, and applies a
 * chosen sound as the phone's ringtone, notification or alarm sound, or as one contact's ringtone.
 * onCreate reads each raw resource's length with a temporary MediaPlayer and fills list, which
 * ListAdapter draws; the row buttons share the single mediaPlayer field and the playing flags on
 * the list items. Applying a sound starts at a row's settings button, which stores ring_name and
 * ring_id and opens a dialog. Each of the first four dialog choices may detour through the
 * write-settings screen, a runtime permission request or the contact picker, using request codes
 * 1, 2, 4 and 100, and a granted path ends in setRing. setRing copies the raw resource into
 * external storage once and hands the path to setUserCustomVoice, which registers it with
 * MediaStore or with the contact row.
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

public class SoundeffectActivity extends AppCompatActivity {

	TextView title;
	String titleText;
	ImageView back;
	/**
	 * Set to 1 the first time any play button is pressed and not reset in this class; being
	 * static, it outlives a single instance of this activity.
	 */
	public static int hasPlayed = 0;
	Context context;
	ListView listView;
	/**
	 * Current item: getView reassigns it for every row it draws, and the play, settings and
	 * row-click handlers reassign it too, so permission and activity-result callbacks act on
	 * whichever item was last drawn or touched.
	 */
	MyRing myRing;
	String[] name;
	ListAdapter adapter;
	/**
	 * Filled by the settings button from the chosen item; setRing uses ring_name as the copied
	 * file's name and parses ring_id back into the raw resource id to copy.
	 */
	private String ring_id, ring_name;
	ListAdapter listAdapter;
	/**
	 * Created once by requestWriteSettings and reused for later write-settings requests.
	 */
	Intent intent;
	RelativeLayout lastitem,lastitem1;
	public static String flag = "MyRing";
	/**
	 * The only player in the activity; starting a new preview releases the old one first, so at
	 * most one sound plays.
	 */
	MediaPlayer mediaPlayer;
	public static int pos = 0;
	OnFACallListener callListener;
	/**
	 * Turns a length in milliseconds into minutes and seconds, e.g. 65000 ms gives "01:05".
	 */
	SimpleDateFormat formatter;
	/**
	 * Indexed by the same i as id in onCreate, so it needs at least id.length entries; every entry
	 * is the same file name.
	 */
	String[] bgs = new String[] { "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg",
			"bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg",
			"bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg",
			"bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg",
			"bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg",
			"bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg",
			"bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg",
			"bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg",
			"bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg",
			"bg1.jpg", "bg1.jpg", "bg1.jpg", "bg1.jpg" };
	private Uri contactUri;

	/**
	 * Raw sound resources in the order of the names in R.array.sound; onCreate pairs id[i] with
	 * name[i] and bgs[i].
	 */
	@SuppressLint("HandlerLeak")
	int[] id = { R.raw.beer_sound, R.raw.bell_in_temple,
			R.raw.boiling_water_sound, R.raw.car_lock, R.raw.cuckoo_clock_2,
			R.raw.fire_siren, R.raw.formula_1, R.raw.general_lee_horn,
			R.raw.iphone_alarm, R.raw.wah_wah_wah };
	boolean isAD = true;// 是否有广告
	/**
	 * Items shown by ListAdapter, built once in onCreate; afterwards only their playing flags
	 * change.
	 */
	ArrayList<MyRing> list = new ArrayList<MyRing>();
	View footview;

	/**
	 * Registers the file at path with MediaStore and applies it for type. Code 1 writes its own row
	 * and sets the default ringtone. Code 100 writes to the picked contact and returns. Codes 2, 4
	 * and any other code go through the lookup after the switch.
	 */
	@SuppressLint("ShowToast")
	private void setUserCustomVoice(String path, int type,
                                    String contactId, String contactName) {

		// k is the copied file; its absolute path is both the DATA value and the key for deleting
		// or finding an existing MediaStore row.
		File k = new File(path);

		// values collects the flags for the notification, alarm and default cases, which are
		// written by the lookup after the switch.
		ContentValues values = new ContentValues();

		values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());

		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");

		switch (type) {
		// The ringtone case builds its own row with every usage flag set and fixed size and
		// duration values, replaces any row for the same path, and sets the result as the default
		// ringtone without reaching the lookup below.
		case RingtoneManager.TYPE_RINGTONE:
			k = new File(path);

			ContentValues ringtoneValues = new ContentValues();

			ringtoneValues.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());

			ringtoneValues.put(MediaStore.MediaColumns.SIZE, 215454);

			ringtoneValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");

			ringtoneValues.put(MediaStore.MediaColumns.DURATION, 230);

			ringtoneValues.put(MediaStore.Audio.Media.IS_RINGTONE, true);

			ringtoneValues.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);

			ringtoneValues.put(MediaStore.Audio.Media.IS_ALARM, true);

			ringtoneValues.put(MediaStore.Audio.Media.IS_MUSIC, true);

			Uri newUri = MediaStore.Audio.Media.getContentUriForPath(k
					.getAbsolutePath());

			// Removing any row with this path before inserting keeps repeated choices from adding
			// duplicate rows.
			getContentResolver().delete(newUri,
					MediaStore.MediaColumns.DATA + "=\"" + k.getAbsolutePath()
							+ "\"", null);

			Uri newUris = getContentResolver().insert(newUri, ringtoneValues);
			System.out.println("uri==" + newUri);
			RingtoneManager.setActualDefaultRingtoneUri(this,
					RingtoneManager.TYPE_RINGTONE, newUris);
			// Names always end in ".mp3", added in onCreate, so cutting the last 4 characters
			// leaves the bare title, e.g. "bell.mp3" → "bell".
			Toast.makeText(
					getApplicationContext(),
					ring_name.substring(0,
							ring_name.length() - 4)
							+ getText(R.string.ringi_info_setringtoast), Toast.LENGTH_SHORT)
					.show();
			break;
		// Notification and alarm only add their flag and show the message here; the row is written
		// after the switch and the default is set with the same type value.
		case RingtoneManager.TYPE_NOTIFICATION:
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
			Toast.makeText(
					getApplicationContext(),
					ring_name.substring(0,
							ring_name.length() - 4)
							+ getText(R.string.ringi_info_setnotifitoast), Toast.LENGTH_SHORT)
					.show();
			break;
		case RingtoneManager.TYPE_ALARM:

			values.put(MediaStore.Audio.Media.IS_ALARM, true);
			Toast.makeText(
					getApplicationContext(),
					ring_name.substring(0,
							ring_name.length() - 4)
							+ getText(R.string.ringi_info_setalarmtoast), Toast.LENGTH_SHORT)
					.show();
			break;
		// contactUri must already hold the contact picked in onActivityResult. The _ID of its
		// first row is read, and that row's custom ringtone is set to the plain file path, not to
		// a MediaStore Uri.
		case 100:
			ContentValues values1 = new ContentValues();
			values1.put(ContactsContract.CommonDataKinds.Phone.CUSTOM_RINGTONE,
					k.getPath().toString());
			Cursor c = getContentResolver().query(contactUri, null, null, null,
					null);
			String idResults = null;
			if (c.moveToFirst()) {
				idResults = c.getString(c.getColumnIndex(ContactsContract.Data._ID));
			}
			c.close();
			getContentResolver().update(contactUri, values1,ContactsContract.Data._ID+" = " + idResults, null);
			
			Toast.makeText(
					getApplicationContext(),
					ring_name.substring(0,
							ring_name.length() - 4)
							+ getText(R.string.ringi_info_setcontact_1), Toast.LENGTH_SHORT)
					.show();
			return;
		default:
			values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
			break;
		}

		// 判断文件存不存在, 有可能出现多个相同文件
		Uri newUri = MediaStore.Audio.Media.getContentUriForPath(k
				.getAbsolutePath());
		// The lookup is keyed by DATA, bound as a selection argument rather than quoted into the
		// selection string.
		Cursor cachedMedia = null;
		if (getContentResolver() != null) {
			cachedMedia = getContentResolver().query(newUri, null,
					MediaStore.MediaColumns.DATA + "=?",
					new String[] { k.getAbsolutePath() }, null);
			Uri newUris = null;
			if (cachedMedia != null) {
				// When a row exists, its values are updated and it is used again. Column 0 of the
				// first row must then parse as a long, or the method returns without setting a
				// default. Otherwise a row is inserted.
				if (cachedMedia.getCount() > 0) {
					cachedMedia.moveToFirst();
					String ids = cachedMedia.getString(0);

					try {
						getContentResolver().update(newUri, values,
								MediaStore.MediaColumns.DATA + "=?",
								new String[] { k.getAbsolutePath() });
					} catch (Exception e) {
						Log.e("exception", e.getMessage());
					}
					try {
						// The existing row's Uri is the collection Uri plus the id read from
						// column 0, so an id of "42" yields the collection Uri ending in /42.
						newUris = ContentUris.withAppendedId(newUri, Long.valueOf(ids));
					} catch (Exception e) {
						return;
					}

				} else {
					// insert gives the new row's Uri; a null result stops the method at the check
					// below.
					newUris = getContentResolver().insert(newUri, values);
				}
				cachedMedia.close();
			}
			if (newUris == null) {
				return;
			}
			if (type == 100) {
				values.put(ContactsContract.CommonDataKinds.Phone.CUSTOM_RINGTONE,
						newUris.toString());
				try {
					getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values,
							"_id = " + contactId, null);
				} catch (Exception e) {
				}
				Toast.makeText(
						getApplicationContext(),
						"successful assinged ringtone "
								+ myRing.getName().substring(0,
										myRing.getName().length() - 4)
								+ " to " + contactName,
						Toast.LENGTH_LONG).show();
				return;
			}

			// type is passed through unchanged, so it must be one of the RingtoneManager type
			// constants.
			RingtoneManager.setActualDefaultRingtoneUri(this, type, newUris);
		}
	}

	/**
	 * Asks for one permission with flag as the request code; the answer returns through
	 * onRequestPermissionsResult under that same code, where 1, 2 and 4 lead to setRing and 100
	 * opens the contact picker.
	 */
	void requestPermission(String str, int flag) {
		if (ActivityCompat.shouldShowRequestPermissionRationale(this, str)) {
			ActivityCompat.requestPermissions(this, new String[] { str }, flag);
		} else {
			ActivityCompat.requestPermissions(this, new String[] { str }, flag);
		}
	}

	/**
	 * Starts the Intent held in the intent field, which requestWriteSettings creates.
	 */
	public void goInfo() {
		context.startActivity(intent);
	}

	/**
	 * Results arrive from two places: the contact picker under code 100, and the write-settings
	 * screen under the sound type given to requestWriteSettings. resultCode is not read; access is
	 * checked directly instead.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes other than 100 come back from the write-settings screen, and nothing is set unless
		// access was given there.
		if (requestCode != 100 && !Settings.System.canWrite(this)) {
			Toast.makeText(this, "Authorization failed", Toast.LENGTH_LONG).show();
			return;
		}
		if (requestCode == 100) {
			if (data != null) {
				// Kept in a field because setUserCustomVoice queries it again when applying the
				// contact ringtone.
				contactUri = data.getData();
				// Column order matters below: index 0 is the display name and index 1 the id.
				String[] projection = new String[] {
						ContactsContract.Contacts.DISPLAY_NAME,
						ContactsContract.Contacts._ID };
				Cursor cursor = null;
				if (contactUri != null && getContentResolver() != null)
					try {
						cursor = getContentResolver().query(contactUri, projection, null, null,
										null);
					} catch (Exception e) {
					}
				if (cursor != null) {
					if (cursor.getCount() > 0) {
						cursor.moveToFirst();
						String name = cursor.getString(0);
						String contactId = cursor.getString(1);
						setRing(myRing.getName(), 100, contactId, name);
					}
					cursor.close();
				}
			}
			return;
		}

		// After write access the storage permission must still be held; if it is not, it is
		// requested under the same code and the work resumes in onRequestPermissionsResult.
		if (requestCode == RingtoneManager.TYPE_RINGTONE) {
			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, RingtoneManager.TYPE_RINGTONE);
			} else {
				setRing(myRing.getName(), RingtoneManager.TYPE_RINGTONE, null, null);
			}
			return;
		}
		if (requestCode == RingtoneManager.TYPE_NOTIFICATION) {
			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, RingtoneManager.TYPE_NOTIFICATION);
			} else {
				setRing(myRing.getName(), RingtoneManager.TYPE_NOTIFICATION, null, null);
			}
		} else {
			// Any other code, including 4, is handled as the alarm case.
			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, RingtoneManager.TYPE_ALARM);
			} else {
				setRing(myRing.getName(), RingtoneManager.TYPE_ALARM, null, null);
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Both the system back key and the header arrow land here, and the activity is closed.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The item list is built before the adapter is attached, so the first draw already has
		// every item.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_ringtone_list);
		title = (TextView) findViewById(R.id.title);
		// The heading comes from the "str" extra of the starting Intent.
		titleText = getIntent().getStringExtra("str");
		title.setText(titleText);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new BackClickListener(SoundeffectActivity.this));
		context = this.context;
		// Must have at least id.length entries, since name[i] is read for each raw id.
		name = getResources().getStringArray(R.array.sound);
		callListener = (OnFACallListener) this.context;
		formatter = new SimpleDateFormat("mm:ss");
		// durations are formatted as dates, so keep the zone offset out of them
		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		// Each sound is opened once only to read its length; the previous player is released
		// before the next one is created, and the last one stays in mediaPlayer until a later
		// release.
		for (int i = 0; i < id.length; i++) {
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
			mediaPlayer = MediaPlayer.create(getApplicationContext(), id[i]);
			// A sound whose player cannot be created is left out, so list may hold fewer items
			// than id; each item carries its own resource id, so playback still finds the right
			// sound.
			if (mediaPlayer != null) {
				myRing = new MyRing(name[i] + ".mp3", id[i],
						formatter.format(mediaPlayer.getDuration()), bgs[i]);
				list.add(myRing);
			}

		}

		listView = (ListView) findViewById(R.id.myring_list);
		adapter = new ListAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickListener(SoundeffectActivity.this));
	}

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
	public void onPause() {
		// Leaving the screen clears every playing flag, stops a sound that is playing and redraws
		// the rows with the play icon. A player that exists but is not playing is kept.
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
				Intent intent = new Intent(Intent.ACTION_PICK,
						ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(intent, 100);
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

	public interface OnFACallListener {
		public void mesg(int menu);
	}

	/**
	 * The request code is the sound type, so onActivityResult knows which choice to resume when
	 * the user returns from the settings screen for this app's package.
	 */
	void requestWriteSettings(int requestCode) {
		if (intent == null) {
			intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
			intent.setData(Uri.parse("package:" + getPackageName()));
		}
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Copies the selected raw resource to external storage under system/picx/ring_name and applies
	 * that file. The resource and file name come from ring_id and ring_name, so the settings
	 * button must have run first. A file that already exists is used as it is, without copying
	 * again.
	 */
	@SuppressLint("ShowToast")
	void setRing(String name, int type, String contactId, String contactName) {
		// Folders are created as needed; if one cannot be made, opening the output fails with an
		// IOException and the method returns.
		String fileRoute = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/system/";
		File file = new File(fileRoute);
		if (!file.exists()) {
			file.mkdirs();
		}
		File picx = new File(fileRoute + "/picx");
		if (!picx.exists()) {
			picx.mkdirs();
		}
		File piy = new File(fileRoute + "/picx", ring_name);
		if (!piy.exists()) {
			try (InputStream in = getResources().openRawResource(
						Integer.parseInt(ring_id));
					FileOutputStream fos = new FileOutputStream(piy)) {
				// Copies in 1 KB chunks until read reports no more bytes.
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = in.read(buffer)) > 0) {
					fos.write(buffer, 0, len);
				}
				fos.flush();
			} catch (IOException e) {
				e.printStackTrace();
				// A copy that failed is neither kept nor set.
				piy.delete();
				return;
			}
		}
		// The same file as piy, given as a string path.
		String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/system/picx/" + ring_name;
		// setUserCustomVoice takes over from here; its contact case relies on contactUri set in
		// onActivityResult.
		setUserCustomVoice(path, type, ring_id, contactName);
		return;

	}

	/**
	 * Draws the list rows and owns the per-row play and settings buttons; getItem returns the
	 * position, not the item.
	 */
	class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {

			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.ring_tab1_list_item, null);
				viewHolder.nameText = (TextView) (convertView
						.findViewById(R.id.myring_list_name));
				viewHolder.timeText = (TextView) (convertView
						.findViewById(R.id.myring_list_time));
				viewHolder.iv_l = (ImageView) convertView.findViewById(R.id.iv_l);
				viewHolder.playButton = (ImageView) (convertView
						.findViewById(R.id.myring_list_play));
				viewHolder.settingButton = (ImageView) (convertView
						.findViewById(R.id.myring_list_setting));
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// This also moves the shared myRing to the row being drawn.
			myRing = list.get(position);
			viewHolder.nameText.setText(myRing.getName().substring(0,
					myRing.getName().length() - 4));
			viewHolder.nameText.setLinkTextColor(Color.WHITE);
			viewHolder.timeText.setText(myRing.getTime());

			// A playing row shows the pause icon and a spinning image; any other row is reset,
			// since a recycled view may still show the previous row's state.
			if (myRing.isPlaying()) {
				viewHolder.playButton.setBackgroundResource(R.mipmap.gopause);
				Animation animation = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.clock);
				animation.setRepeatMode(Animation.INFINITE);
				viewHolder.iv_l.startAnimation(animation);

			} else {
				viewHolder.playButton.setBackgroundResource(R.mipmap.goplay);
				viewHolder.iv_l.clearAnimation();
				viewHolder.iv_l.setImageResource(R.drawable.music_tune);
			}

			viewHolder.playButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// position is captured per row, so the click acts on the row it was bound to
					// rather than on myRing's last value.
					myRing = list.get(position);
					if (myRing != null) {
						// Tapping the playing row stops and frees the player; tapping any other
						// row frees the current player and starts this sound looping.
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
							
						
							mediaPlayer = MediaPlayer.create(getApplicationContext(), 
									myRing.getId());
							mediaPlayer.setLooping(true);
							mediaPlayer.start();
							list.get(position).setPlaying(true);
						}
					}
					// Flags are rebuilt from the player itself: all are cleared, then only this
					// row is marked, and only if a sound is playing. Stopping a row leaves
					// mediaPlayer null, so no row is marked.
					for (int i = 0; i < list.size(); i++) {
						list.get(i).setPlaying(false);
					}
					if (mediaPlayer != null && mediaPlayer.isPlaying())
						list.get(position).setPlaying(true);
					adapter.notifyDataSetChanged();

					if (hasPlayed == 0)
						hasPlayed = 1;
				}
			});

			viewHolder.settingButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Records the item in ring_name and ring_id for setRing, clears every playing
					// flag, and opens a dialog with the choices.
					myRing = list.get(position);
					ring_name = myRing.getName();
					ring_id = String.valueOf(myRing.getId());

					for (int i = 0; i < list.size(); i++) {
						list.get(i).setPlaying(false);
					}

					final Dialog dialog = new Dialog(SoundeffectActivity.this,
							android.R.style.Theme_Translucent);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

					DisplayMetrics displayMetrics = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(
							displayMetrics);
					// The dialog window is sized to the whole display.
					final double HEIGHT = displayMetrics.heightPixels;
					final double WIDTH = displayMetrics.widthPixels;
					// 设置dialog的属性比必须在setContentView()之前
					dialog.getWindow().setBackgroundDrawableResource(
							R.color.black_trans);
					dialog.getWindow().setLayout((int) (WIDTH * 1.0),
							(int) (HEIGHT * 1.0));
					dialog.setCanceledOnTouchOutside(true);
					dialog.setContentView(R.layout.set_ringtone_layout);

					LinearLayout phone = (LinearLayout) dialog
							.findViewById(R.id.ring_info_phone);
					// Each choice dismisses the dialog right away; the work goes on in setRing or
					// in a later callback.
					phone.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Setting a default needs write-settings access from API 23, and the
							// copy needs storage access.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(SoundeffectActivity.this)) {
								requestWriteSettings(RingtoneManager.TYPE_RINGTONE);
							} else if (ContextCompat.checkSelfPermission(
									SoundeffectActivity.this,
									Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
								requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, RingtoneManager.TYPE_RINGTONE);
							} else {
								setRing(myRing.getName(), RingtoneManager.TYPE_RINGTONE, null, null);
							}
							dialog.dismiss();
						}
					});
					LinearLayout notification = (LinearLayout) dialog
							.findViewById(R.id.ring_info_notifill);
					notification.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Below API 23 the notification and alarm choices call setRing
							// directly, since runtime permissions and write-settings access do not
							// apply there.
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
								setRing(myRing.getName(), RingtoneManager.TYPE_NOTIFICATION, null, null);
							} else if (!Settings.System.canWrite(SoundeffectActivity.this)) {
								requestWriteSettings(RingtoneManager.TYPE_NOTIFICATION);
							} else if (ContextCompat.checkSelfPermission(
									SoundeffectActivity.this,
									Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
								requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, RingtoneManager.TYPE_NOTIFICATION);
							} else {
								setRing(myRing.getName(), RingtoneManager.TYPE_NOTIFICATION, null, null);
							}
							dialog.dismiss();
						}
					});
					LinearLayout alarm = (LinearLayout) dialog
							.findViewById(R.id.ring_info_alerm);
					alarm.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
								setRing(myRing.getName(), RingtoneManager.TYPE_ALARM, null, null);
							} else if (!Settings.System.canWrite(SoundeffectActivity.this)) {
								requestWriteSettings(RingtoneManager.TYPE_ALARM);
							} else if (ContextCompat.checkSelfPermission(
									SoundeffectActivity.this,
									Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
								requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, RingtoneManager.TYPE_ALARM);
							} else {
								setRing(myRing.getName(), RingtoneManager.TYPE_ALARM, null, null);
							}
							dialog.dismiss();
						}
					});
					LinearLayout contact = (LinearLayout) dialog
							.findViewById(R.id.ring_info_contactr);
					// From API 23, reading the picked contact needs READ_CONTACTS; once it is
					// held, the picker returns through onActivityResult with code 100.
					contact.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
								Intent intent = new Intent(Intent.ACTION_PICK,
										ContactsContract.Contacts.CONTENT_URI);
								startActivityForResult(intent, 100);
							} else {
								if (ContextCompat.checkSelfPermission(
										SoundeffectActivity.this,
										Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
									requestPermission(Manifest.permission.READ_CONTACTS, 100);
								} else {
									Intent intent = new Intent(Intent.ACTION_PICK,
											ContactsContract.Contacts.CONTENT_URI);
									startActivityForResult(intent, 100);
								}
							}
							dialog.dismiss();
						}
					});
					LinearLayout setCard = (LinearLayout) dialog
							.findViewById(R.id.ring_info_contactr1);
					// Opens SetCardActivity and leaves the dialog open.
					setCard.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getApplicationContext(),
									SetCardActivity.class);
							startActivity(intent);
						}
					});
					dialog.show();
				}

			});

			return convertView;
		}

		/**
		 * Views of one row, kept in the row's tag for reuse.
		 */
		class ViewHolder {
			TextView nameText, timeText;
			ImageView iv_l;
			ImageView playButton, settingButton;
		}
	}

	/**
	 * Makes the header back arrow act like the system back key, which closes the activity.
	 */
	class BackClickListener implements View.OnClickListener {
		private SoundeffectActivity activity;

		BackClickListener(SoundeffectActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.onBackPressed();
		}
	}

	/**
	 * Tapping a row outside its buttons stops any sound, clears every playing flag and makes that
	 * row the current item.
	 */
	class ItemClickListener implements AdapterView.OnItemClickListener {
		private SoundeffectActivity activity;

		ItemClickListener(SoundeffectActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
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

}
