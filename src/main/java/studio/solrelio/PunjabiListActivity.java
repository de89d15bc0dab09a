/*
 * Shows a list of bundled audio clips, plays one at a time on tap, and sets a chosen clip as the
 * phone ringtone, notification sound, alarm or a contact's ringtone. onCreate builds the MyRing
 * list from the raw resource ids, reading each clip's length through a short-lived MediaPlayer,
 * and ListAdapter binds it to rows with play and settings buttons. The settings dialog asks for
 * write-settings access, then storage or contacts permission, and each answer returns through
 * onActivityResult or onRequestPermissionsResult under the same request code. setRing then copies
 * the clip to external storage, and setUserCustomVoice registers it in MediaStore and assigns it.
 * The fields myRing, ring_name, ring_id and contactUri carry the chosen clip and contact between
 * these asynchronous steps.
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

public class PunjabiListActivity extends AppCompatActivity {
	ImageView back;
	SimpleDateFormat formatter;
	ListAdapter adapter;
	View footview;
	 RelativeLayout 
     lastitem,
      lastitem1;
	MediaPlayer mediaPlayer;
	Intent intent;
	/**
	 * File name of the clip last opened in the settings dialog, with its .mp3 ending; setRing
	 * copies the clip to this name and the toasts drop its last four characters.
	 */
	private String ring_name;
	/**
	 * Raw resource id of that clip as a decimal string; setRing parses it back to open the
	 * resource.
	 */
	private String ring_id;
	/**
	 * Static, so its value outlives this activity and is shared by every instance.
	 */
	public static int hasPlayed ;
	/**
	 * Contact returned by the picker, kept for the contact case of setUserCustomVoice.
	 */
	private Uri contactUri;
	 TextView title;

		String[] name;
	 OnFACallListener callListener;
	 String titleText;
	 ListView listView;
	Context context;
	ListAdapter listAdapter;
	public static String flag = "MyRing";
	String[] bgs={"bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg"
			,"bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg"
			,"bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg"
			,"bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg"
			,"bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg"
	,"bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg","bg1.jpg"};
	@SuppressLint("HandlerLeak")
	int[] id = {R.raw.p1,R.raw.p2,R.raw.p4,R.raw.p5,R.raw.p6,R.raw.p7,R.raw.p8,R.raw.p9};
	 boolean isAD = true;
	public static int pos;
	/**
	 * Clip last touched: getView assigns it for every row it binds, and the play and settings
	 * listeners assign it on tap; the permission and result callbacks read it later to choose what
	 * to set.
	 */
	MyRing myRing;
	/**
	 * One MyRing per clip whose MediaPlayer could be created; the playing flags drive the row
	 * icons.
	 */
	ArrayList<MyRing> list = new ArrayList<MyRing>();
	/**
	 * 设置系统来电铃声 源URL设置系统铃声
	 *
	 * @param path
	 *            铃声所在路径
	 * @param type
	 *            铃声类型 1， 2， 4， 100
	 */
	private void setUserCustomVoice(String path, int type,
                                    String contactId, String contactName) {
		File file = new File(path);
		ContentValues values = new ContentValues();
		// values holds the path and a generic audio type; the notification, alarm and default
		// cases add their flag before the shared MediaStore step after the switch.
		values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
		switch (type) {
		case RingtoneManager.TYPE_RINGTONE:

			file = new File(path);
			ContentValues values2 = new ContentValues();
			values2.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
			values2.put(MediaStore.MediaColumns.SIZE, 215454);
			values2.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
			values2.put(MediaStore.Audio.Media.DURATION, 230);
			values2.put(MediaStore.Audio.Media.IS_RINGTONE, true);
			values2.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
			values2.put(MediaStore.Audio.Media.IS_ALARM, true);
			values2.put(MediaStore.Audio.Media.IS_MUSIC, true);
			Uri uri2 = MediaStore.Audio.Media.getContentUriForPath(file
					.getAbsolutePath());
			// Any old row for this path is removed first so the insert makes a fresh row with all
			// four flags. After the break the shared block below also runs and finds this new row
			// by its path.
			getContentResolver().delete(
					uri2,
					MediaStore.MediaColumns.DATA + "=\""
							+ file.getAbsolutePath() + "\"", null);
			Uri newUri2 = getContentResolver().insert(uri2, values2);
			System.out.println("uri==" + uri2);
			RingtoneManager.setActualDefaultRingtoneUri(this,
					RingtoneManager.TYPE_RINGTONE, newUri2);
			// The toast shows the name without its last four characters, so Song.mp3 becomes Song.
			Toast.makeText(
					getApplicationContext(),
					this.ring_name.substring(0,
							this.ring_name.length() - 4)
							+ getText(R.string.ringi_info_setringtoast),
					Toast.LENGTH_SHORT).show();
			break;
		case RingtoneManager.TYPE_NOTIFICATION:
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
			Toast.makeText(
					getApplicationContext(),
					this.ring_name.substring(0,
							this.ring_name.length() - 4)
							+ getText(R.string.ringi_info_setnotifitoast),
					Toast.LENGTH_SHORT).show();
			break;
		case RingtoneManager.TYPE_ALARM:
			values.put(MediaStore.Audio.Media.IS_ALARM, true);
			Toast.makeText(
					getApplicationContext(),
					this.ring_name.substring(0,
							this.ring_name.length() - 4)
							+ getText(R.string.ringi_info_setalarmtoast),
					Toast.LENGTH_SHORT).show();
			break;
		case 100:
			// The contact case stores the plain file path as the custom ringtone and returns at
			// its end, so the MediaStore step after the switch does not run for it.
			ContentValues values1 = new ContentValues();
			values1.put(ContactsContract.Contacts.CUSTOM_RINGTONE, file
					.getPath().toString());
			// The contact comes from the contactUri field set in onActivityResult, and its _ID
			// column selects the row to update; if the cursor has no row, lookupKey stays null.
			Cursor cursor = getContentResolver().query(contactUri, null, null,
					null, null);
			String lookupKey = null;
			if (cursor.moveToFirst()) {
				int columnIndex = cursor
						.getColumnIndex(ContactsContract.Contacts._ID);
				lookupKey = cursor.getString(columnIndex);
			}
			cursor.close();
			getContentResolver().update(contactUri, values1,
					ContactsContract.Contacts._ID + " = " + lookupKey, null);
			Toast.makeText(
					getApplicationContext(),
					this.ring_name
							.substring(0, this.ring_name.length() - 4)
							+ getText(R.string.ringi_info_setcontact_1),
					Toast.LENGTH_SHORT).show();
			return;
		default:
			values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
			break;
		}
		// Shared step: look up the MediaStore row for this path, update it with values or insert
		// one, then assign the resulting content Uri.
		Uri uri = MediaStore.Audio.Media
				.getContentUriForPath(file.getAbsolutePath());

		if (this.getContentResolver() != null) {
			Cursor cursor = this.getContentResolver().query(uri, null,
					MediaStore.MediaColumns.DATA + "=?",
					new String[] { file.getAbsolutePath() }, null);
			Uri newUri = null;
			if (cursor != null) {
				// When a row for the file already exists, it is updated in place and used again.
				// Otherwise a row is inserted.
				if (cursor.getCount() > 0) { // 如果数据已经存在，则更新
					cursor.moveToFirst();
					// The first column of the found row is taken as its numeric id to build the
					// item Uri; if it does not parse as a long, the method returns without
					// assigning anything.
					String id = cursor.getString(0);

					try {
						this.getContentResolver().update(
								uri,
								values,
								MediaStore.MediaColumns.DATA + "=?",
								new String[] { file.getAbsolutePath() });
					} catch (Exception e) {
						Log.e("exception", e.getMessage());
					}
					try {
						newUri = ContentUris
								.withAppendedId(uri, Long.valueOf(id));
					} catch (Exception e) {

						return;
					}
				} else {
					newUri = this.getContentResolver().insert(uri, values);
				}
				cursor.close();
			}
			// If no row was found or inserted, nothing is assigned as a default.
			if (newUri == null) {
				return;
			}
			if (type == 100) {

				values.put(ContactsContract.Contacts.CUSTOM_RINGTONE,
						newUri.toString());
				try {
					this.getContentResolver().update(
							ContactsContract.Contacts.CONTENT_URI, values,
							ContactsContract.Contacts._ID + " = " + contactId,
							null);
				} catch (Exception e) {
				}
				Toast.makeText(
						getApplicationContext(),
						"successful assinged ringtone "
								+ myRing.getName().substring(0,
										myRing.getName().length() - 4)
								+ " to " + contactName, Toast.LENGTH_LONG).show();
			} else {
				// type is passed straight through as the RingtoneManager type, so it
				// must be 1, 2 or 4 here.
				RingtoneManager
						.setActualDefaultRingtoneUri(this, type,
								newUri);
			}
		}
	}

	void requestPermission(String Permission, int code) {
		// Both branches make the same single-permission request, so the rationale answer does not
		// change the flow; the user's answer arrives in onRequestPermissionsResult under code.
		if (ActivityCompat.shouldShowRequestPermissionRationale(this, Permission) == true) {
			ActivityCompat.requestPermissions(this,new String[] { Permission }, code);

		} else {
			ActivityCompat.requestPermissions(this,new String[] { Permission }, code);// 请求用户允许
		}
	}

	/**
	 * Starts the intent kept in the intent field, which requestWriteSettings fills on its first
	 * call.
	 */
	public void goInfo() {

		context.startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 100 is the contact picker result. The other codes return from the system write-settings
		// screen: nothing is set unless access was given there, and permission is checked again
		// before setting.
		if (requestCode != 100 && !Settings.System.canWrite(this)) {
			Toast.makeText(this, "Authorization failed", Toast.LENGTH_LONG).show();
			return;
		}
		if (requestCode == 100) {
			if (data != null) {

				contactUri = data.getData();
				// Column 0 is the display name and column 1 the _ID; setRing gets them as
				// contactName and contactId.
				String[] projection = { ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts._ID };
				Cursor cursor = null;
				if (contactUri != null && getContentResolver() != null) {
					try {
						cursor = getContentResolver().query(contactUri,
								projection, null, null, null); // Cursor类的对象
					} catch (Exception e) {
					}
				}
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					setRing(myRing.getName(), 100, cursor.getString(1),
							cursor.getString(0));
				}
				if (cursor != null) {
					cursor.close();
				}
			}
		} else if (requestCode == RingtoneManager.TYPE_RINGTONE) {
			// Storage permission is still needed after write-settings access; if it is missing it
			// is requested under the same code, and onRequestPermissionsResult finishes the job on
			// grant.
			if (ContextCompat.checkSelfPermission(PunjabiListActivity.this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, RingtoneManager.TYPE_RINGTONE);
			} else {
				setRing(myRing.getName(), RingtoneManager.TYPE_RINGTONE, null,
						null);
			}
		} else if (requestCode == RingtoneManager.TYPE_NOTIFICATION) {
			if (ContextCompat.checkSelfPermission(PunjabiListActivity.this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, RingtoneManager.TYPE_NOTIFICATION);
			} else {
				setRing(myRing.getName(), RingtoneManager.TYPE_NOTIFICATION,
						null, null);
			}

		} else {
			// Any code other than 100, 1 and 2 lands here and is handled as an alarm request.
			if (ContextCompat.checkSelfPermission(PunjabiListActivity.this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, RingtoneManager.TYPE_ALARM);
			} else {
				setRing(myRing.getName(), RingtoneManager.TYPE_ALARM, null, null);
			}

		}

	}

	void requestWriteSettings(int code) {
		// The settings intent is built once and kept in the field, so later calls and goInfo reuse
		// it; the code comes back in onActivityResult.
		if (intent == null) {
			intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
			intent.setData(Uri.parse(("package:" + getPackageName())));
		}
		startActivityForResult(intent, code);
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}





	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ringtone_list);
		
		
	      title = (TextView) findViewById(R.id.title);
	        titleText = getIntent().getStringExtra("str");
	        title.setText(titleText);
		
		
		back=(ImageView)findViewById(R.id.back);
		
		back.setOnClickListener(new BackButtonListener());


		context = context;
		name=getResources().getStringArray(R.array.punjabi);
	

		callListener = (OnFACallListener) context;
		 // Durations are millisecond counts shown as minutes and seconds, so 95000 becomes 01:35;
		 // an hour or more wraps, since the pattern has no hour field.
		 formatter = new SimpleDateFormat("mm:ss");
		 // durations are formatted as dates, so keep the zone offset out of them
		 formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

		// Each clip gets a player only to read its length; a clip whose player cannot be created
		// is skipped, so list positions can fall behind id indices. The player from the last pass
		// stays in mediaPlayer until a later tap or onDestroy releases it.
		for (int i = 0; i < id.length; i++) {

			if (mediaPlayer != null) {

				mediaPlayer.release();
				mediaPlayer = null;

			}

			mediaPlayer = MediaPlayer.create(getApplicationContext(), id[i]);

			if (mediaPlayer != null) {

				myRing = new MyRing(name[i] + ".mp3", id[i],
						formatter.format(mediaPlayer.getDuration()),bgs[i]);

				list.add(myRing);

			}

		}

	
		listView = (ListView) findViewById(R.id.myring_list);
	

		adapter = new ListAdapter();
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new ItemClickListener());

		
	}


	class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// A row tap stops any playback and clears every playing flag before the list redraws;
			// sound is started only by the play button listener.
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

	class ListAdapter extends BaseAdapter {


		@Override
		public int getCount() {

			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the MyRing; the listeners read list directly.
			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			final ViewHolder holder ;
			// The ListView hands back recycled rows; the holder kept in the tag saves the view
			// lookups on reuse.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView =  LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.ring_tab1_list_item, null);
				holder.nameView=(TextView)convertView.findViewById(R.id.myring_list_name);
				holder.timeView=(TextView)convertView.findViewById(R.id.myring_list_time);
				holder.iv_l=(ImageView)convertView.findViewById(R.id.iv_l);
				holder.playView=(ImageView)convertView.findViewById(R.id.myring_list_play);
				holder.settingView=(ImageView)convertView.findViewById(R.id.myring_list_setting);
				convertView.setTag(holder);
			} else {
				 holder = (ViewHolder) convertView.getTag();
			}
	
			myRing = list.get(position);

			// Drops the .mp3 that onCreate appended to each name.
			holder.nameView.setText(myRing.getName().substring(0,
					myRing.getName().length() - 4));
			holder.nameView.setLinkTextColor(Color.WHITE);

			holder.timeView.setText(myRing.getTime());

			// A playing row shows the pause icon and spins iv_l with the clock animation; other
			// rows go back to the play icon and a still image.
			if (myRing.isPlaying()) {

				holder.playView.setBackgroundResource(R.mipmap.gopause);

				Animation ani = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.clock);
				ani.setRepeatMode(Animation.INFINITE);

				holder.iv_l.startAnimation(ani);
			} else {
				holder.playView.setBackgroundResource(R.mipmap.goplay);
				holder.iv_l.clearAnimation();
				holder.iv_l.setImageResource(R.drawable.music_tune);

			}
			holder.playView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					myRing = list.get(position);

					if (myRing != null) {
						// Tapping the playing row stops and releases the player; tapping any other
						// row stops the old player and starts this clip looping, so it plays until
						// stopped.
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
							mediaPlayer = MediaPlayer.create(
									getApplicationContext(), myRing.getId());

							mediaPlayer.setLooping(true);
							mediaPlayer.start();

							list.get(position).setPlaying(true);
						}
					}

					// All flags are cleared and only this row is flagged again if the player is
					// really running, so at most one row shows as playing; tapping row 3 while row
					// 1 plays leaves only row 3 flagged.
					for (int i = 0; i < list.size(); i++) {
						list.get(i).setPlaying(false);
					}

					if (mediaPlayer != null && mediaPlayer.isPlaying()) {
						list.get(position).setPlaying(true);
					}

					adapter.notifyDataSetChanged();
					// hasPlayed only moves from 0 to 1 here. It is never set back to 0 in this
					// class.
					if (hasPlayed == 0) {
						hasPlayed = 1;
					}
				}
			});

			holder.settingView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// ring_name and ring_id are fixed here, before the dialog opens, because
					// setRing copies by these fields rather than by its name argument.
					myRing = list.get(position);
					ring_name = myRing.getName();
					ring_id = String.valueOf(myRing.getId());

					for (int i = 0; i < list.size(); i++) {
						list.get(i).setPlaying(false);
					}

					final Dialog dialog = new Dialog(PunjabiListActivity.this,
							android.R.style.Theme_Translucent);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					DisplayMetrics mDisplayMetrics = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(
							mDisplayMetrics);
					double screenHeight = mDisplayMetrics.heightPixels;
					double screenWidth = mDisplayMetrics.widthPixels;
					dialog.getWindow().setBackgroundDrawableResource(
							R.color.black_trans);
					// The dialog is sized to the full display and closes on a touch outside its
					// content.
					dialog.getWindow().setLayout((int) (screenWidth * 1.0),
							(int) (screenHeight * 1.0));
					dialog.setCanceledOnTouchOutside(true);
					dialog.setContentView(R.layout.set_ringtone_layout);
					LinearLayout phone = (LinearLayout) dialog
							.findViewById(R.id.ring_info_phone);
					phone.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Setting a default needs write-settings access from Android M, and
							// the copy needs storage access.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
									&& !Settings.System.canWrite(PunjabiListActivity.this)) {
								requestWriteSettings(RingtoneManager.TYPE_RINGTONE);
							} else if (ContextCompat.checkSelfPermission(
									PunjabiListActivity.this,
									Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
								requestPermission(
										Manifest.permission.WRITE_EXTERNAL_STORAGE,
										RingtoneManager.TYPE_RINGTONE);
							} else {
								setRing(myRing.getName(),
										RingtoneManager.TYPE_RINGTONE, null, null);
							}
							dialog.dismiss();
						}
					});
					LinearLayout notification = (LinearLayout) dialog
							.findViewById(R.id.ring_info_notifill);
					notification.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Before Android M no write-settings step is needed, so the sound is
							// set at once; from M the order is write-settings access, then storage
							// permission, then setRing.
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
								setRing(myRing.getName(),
										RingtoneManager.TYPE_NOTIFICATION,
										null, null);
							} else if (!Settings.System.canWrite(PunjabiListActivity.this)) {
								requestWriteSettings(RingtoneManager.TYPE_NOTIFICATION);
							} else if (ContextCompat.checkSelfPermission(
									PunjabiListActivity.this,
									Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
								requestPermission(
										Manifest.permission.WRITE_EXTERNAL_STORAGE,
										RingtoneManager.TYPE_NOTIFICATION);
							} else {
								setRing(myRing.getName(),
										RingtoneManager.TYPE_NOTIFICATION,
										null, null);
							}
							dialog.dismiss();
						}
					});
					LinearLayout alarm = (LinearLayout) dialog
							.findViewById(R.id.ring_info_alerm);
					alarm.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Same order as the notification option, with the alarm type as
							// request code.
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
								setRing(myRing.getName(),
										RingtoneManager.TYPE_ALARM, null, null);
							} else if (!Settings.System.canWrite(PunjabiListActivity.this)) {
								requestWriteSettings(RingtoneManager.TYPE_ALARM);
							} else if (ContextCompat.checkSelfPermission(
									PunjabiListActivity.this,
									Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
								requestPermission(
										Manifest.permission.WRITE_EXTERNAL_STORAGE,
										RingtoneManager.TYPE_ALARM);
							} else {
								setRing(myRing.getName(),
										RingtoneManager.TYPE_ALARM, null, null);

							}
							dialog.dismiss();
						}
					});
					LinearLayout contact = (LinearLayout) dialog
							.findViewById(R.id.ring_info_contactr);
					contact.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// From Android M picking a contact needs READ_CONTACTS; without it the
							// request uses code 100 and onRequestPermissionsResult opens the
							// picker on grant.
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
								startActivityForResult(new Intent(
										Intent.ACTION_PICK,
										ContactsContract.Contacts.CONTENT_URI),
										100);
							} else {
								if (ContextCompat
										.checkSelfPermission(
												PunjabiListActivity.this,
												Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
									requestPermission(
											Manifest.permission.READ_CONTACTS,
											100);
								} else {
									startActivityForResult(
											new Intent(
													Intent.ACTION_PICK,
													ContactsContract.Contacts.CONTENT_URI),
											100);
								}
							}
							dialog.dismiss();
						}
					});
					LinearLayout setCard = (LinearLayout) dialog
							.findViewById(R.id.ring_info_contactr1);
					setCard.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Opens SetCardActivity and leaves the dialog open, unlike the other
							// options.
							Intent share = new Intent(
									getApplicationContext(),
									SetCardActivity.class);

							startActivity(share);
						}
					});
					dialog.show();
				}
			});

			return convertView;
		}
	}
	

	class ViewHolder {
		TextView nameView, timeView;
		ImageView iv_l, playView,
				settingView;
	}

	public interface OnFACallListener {
		public void mesg(int m);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// MediaPlayer holds native resources until release, so the player is freed with the
		// activity.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;

		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// Flags are cleared for every row, but the player is released only if it is playing; a
		// player that exists but is not playing stays in mediaPlayer.
		for (int i = 0; i < list.size(); i++) {
			list.get(i).setPlaying(false);
		}
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;

			}
		}

		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the first result is checked, since each request asks for one permission; a grant
		// resumes the action its code stands for.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			if (requestCode == RingtoneManager.TYPE_RINGTONE) {
				setRing(myRing.getName(), RingtoneManager.TYPE_RINGTONE, null, null);
			} else if (requestCode == RingtoneManager.TYPE_NOTIFICATION) {
				setRing(myRing.getName(), RingtoneManager.TYPE_NOTIFICATION, null, null);
			} else if (requestCode == RingtoneManager.TYPE_ALARM) {
				setRing(myRing.getName(), RingtoneManager.TYPE_ALARM, null, null);
			} else if (requestCode == 100) {
				startActivityForResult(new Intent(Intent.ACTION_PICK,
						ContactsContract.Contacts.CONTENT_URI), 100);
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



	void setRing(String name, int type, String contactId, String contactName) {
		// The copy is made from the resource in ring_id under the name in ring_name, not the name
		// argument, so the settings listener must have set those fields first.
		String sdcardPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/system/";
		File dir = new File(sdcardPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File dir2 = new File(sdcardPath + "/picx");
		if (!dir2.exists()) {
			dir2.mkdirs();
		}
		File output = new File(sdcardPath + "/picx", ring_name);
		// An existing copy is reused without copying again, so the file on storage keeps the bytes
		// it first got.
		if (!output.exists()) {
			try (InputStream is = getResources().openRawResource(
						Integer.parseInt(ring_id));
					FileOutputStream fos = new FileOutputStream(output)) {
				byte[] buffer = new byte[1024];
				while (true) {
					// read returns -1 at the end of the resource, which ends the loop; each pass
					// writes only the x bytes just read.
					int x = is.read(buffer);
					if (x > 0) {
						fos.write(buffer, 0, x);
					} else {
						break;
					}
				}
				fos.flush();
			} catch (IOException e) {
				e.printStackTrace();
				// A copy that failed is neither kept nor set.
				output.delete();
				return;
			}
		}

		// The contactId argument is not passed on; the contact case in setUserCustomVoice reads
		// the contact from contactUri instead.
		setUserCustomVoice(Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/system/picx/" + ring_name, type, ring_id, contactName);
	}
	class BackButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

		// Goes through onBackPressed, which also finishes the activity.
		onBackPressed();
		}

	}

}
