/*
 * Runs the app's main screen: it registers a receiver for "GETDATA" broadcasts, wires the TV and
 * radio buttons to their click listeners and, when a network is active, loads two interstitial ads
 * and a banner before reading a local JSON config. loadConfig starts two DownloadTask downloads,
 * then reads the config file into the stream URLs, store links, texts and type codes that the menu
 * handlers and listeners use, and shows a second file's text as a notice. The views live in static
 * fields, and notifText and infoText must be bound in onCreate before loadConfig runs, because
 * loadConfig writes to both. Whether the radio is playing is read from
 * RadioMediaPlayerService.isPlaying.
 */
package com.mivavex.roltv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.e_2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
	
	private static AdView adView;
	/**
	 * Rebuilt by every call to loadInterstitialAd; the about menu item calls b() on it when it is
	 * non-null and a() returns true, and otherwise loads a new one.
	 */
	static InterstitialAd interstitialAd;
	/**
	 * Stays null until loadBackupInterstitialAd runs while a network is active.
	 */
	static InterstitialAd backupInterstitialAd;
	
	private static Button playTvButton = null;
	static Button playButton = null;
	private static TextView notifText; 
	private static TextView infoText;
	static TextView songInfoText;
	
	RadioSettings settings = new RadioSettings();

	/**
	 * Filled by loadConfig from the RADIO key, or set to a fixed fallback URL when the config file
	 * is missing.
	 */
	String radioUrl = "";
	String tvUrl = "";
	String radioInfo="";
	private String version= "";
	private String updateLink = "";
	private String contactLink = "";
	private String updateStoreLink = "";
	private String updateStoreName = "";
	private String tvType = "";
	private String radioType = "";
	/**
	 * Set from TYPE_TV by the mapping in loadConfig; a value that matches no entry leaves the
	 * previous code in place, which is 0 (the DASH code) on a first load.
	 */
	int typeCode;
	private int audioTypeCode;

	private String description = "";
	private String motto = "";

	Context appContext;


	/**
	 * Reads the whole stream as UTF-8 in chunks of up to 1024 chars, so 2500 chars take three
	 * reads of 1024, 1024 and 452; the stream is closed even if a read throws, and a null stream
	 * gives an empty string.
	 */
	static String readStream(InputStream is) throws IOException {
		String isi="";
		if (is != null) {
			Writer writer = new StringWriter();
			char[] buffer = new char[1024];
			try {
				Reader reader = new BufferedReader(
						new InputStreamReader(is, "UTF-8"));
				int n;
				while ((n = reader.read(buffer)) != -1) {
					writer.write(buffer, 0, n);
				}
			} finally {
				is.close();
			} 
			isi=writer.toString();
		} else {
			isi="";        
		}

		return isi; 
	}


	/**
	 * Registered for the "GETDATA" action in onCreate and unregistered in onDestroy;
	 * RadioMediaPlayerService sends that action with a "DATA" status string.
	 */
	private final BroadcastReceiver statusReceiver = new StatusReceiver(this);

	/**
	 * True only when there is an active network and it reports itself connected; no active network
	 * gives false.
	 */
	private static boolean isOnline(Context context) {
		ConnectivityManager cm =
				(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo() == null ? false : cm.getActiveNetworkInfo().isConnected();
	}

	/**
	 * When the config file is missing it creates it empty, starts both downloads, shows a fallback
	 * message and URL, and schedules a relaunch of this activity; otherwise it only starts the
	 * downloads. In both cases it then parses the file, maps the type strings to codes, reads the
	 * notice file and compares the installed version with the configured one.
	 */
	final void loadConfig(){

		byte[] ekey1 = StringDecoder.decode("");
		String ekey1Str = new String(ekey1);

		File mFile1 = new File(ekey1Str); 

		try
		{
			//check File
			if(!mFile1.exists()){

				FileWriter fw = null;
				BufferedWriter bw = null;

				try{
					// Creates the empty file so that the read below finds it instead of throwing
					// FileNotFoundException.
					fw = new FileWriter(ekey1Str);
					bw = new BufferedWriter(fw);

					bw.close();
					bw.flush();

				}catch (IOException e) {

				}  

				startVersionTask();
				startDataTask();

				infoText.setText("Cannot get data, please check your internet !\nClick icon play to listen\nClick icon stop to stop radio\nEnjoy Listening");
				radioUrl = "http://stream.example:8888";

				try {
					// The Handler posts to the current thread's looper; 3000 ms later a new
					// MainActivity starts, whose onCreate runs loadConfig again.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							startActivity(new Intent(MainActivity.this, MainActivity.class)
							.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
						}
					}, 3000);
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {

				startVersionTask();
				startDataTask();

			}

			FileInputStream fis = null;

			fis = new FileInputStream(mFile1);

			// For a local file available() gives the remaining byte count, so one read loads the
			// whole file.
			byte[] input = new byte[fis.available()];
			fis.read(input);
			fis.close();

			String jsondata = new String(input, "UTF-8");

			try {
				// An empty file, as on the first run, makes this constructor throw JSONException,
				// which skips every step down to the catch at the end of this block.
				JSONObject jsonObject = new JSONObject(jsondata);


				//get data for view
				String vers = jsonObject.optString("VERSION");
				// optString returns an empty string for a missing key, so absent settings leave
				// the fields empty rather than null.
				String upl = jsonObject.optString("UPDATELINK");
				String kontak = jsonObject.optString("KONTAK");
				String upps = jsonObject.optString("UPDATEPLAYSTORE");
				String uppsn = jsonObject.optString("UPDATEPLAYSTORENAME");

				String tv = jsonObject.optString("TIVI");
				String tvt = jsonObject.optString("TYPE_TV");
				String radiot = jsonObject.optString("TYPE_RADIO");
				String radio = jsonObject.optString("RADIO");
				jsonObject.optString("INFO_TIVI");
				String infr = jsonObject.optString("INFO_RADIO");
				String motto = jsonObject.optString("MOTO");
				String desk = jsonObject.optString("DESKRIPSI");

				updateLink = upl.toString();
				updateStoreLink = upps.toString();
				updateStoreName = uppsn.toString();
				version = vers.toString();
				radioUrl = radio.toString();
				tvUrl = tv.toString();
				tvType = tvt.toString();
				radioType = radiot.toString();
				this.motto = motto.toString();
				description = desk.toString();
				radioInfo = infr.toString();
				contactLink = kontak.toString();

				infoText.setText(motto);


				//mp4 = 3
				//dash = 0
				//hls = 2
				//ss = 1

				if(tvType.contains("TYPE_DASH")){
					typeCode = 0;
				} else if(tvType.contains("TYPE_SS")){
					typeCode = 1;
				} else if(tvType.contains("TYPE_HLS")){
					typeCode = 2;
				} else if(tvType.contains("TYPE_MP4")){
					typeCode = 3;
				} else if(tvType.contains("TYPE_MP3")){
					typeCode = 4;
				} else if(tvType.contains("TYPE_M4A")){
					typeCode = 5;
				} else if(tvType.contains("TYPE_WEBM")){
					typeCode = 6;
				} else if(tvType.contains("TYPE_TS")){
					typeCode = 7;
				} else if(tvType.contains("TYPE_AAC")){
					typeCode = 8;
				}


				//radio stream type
				if(radioType.contains("TYPE_MP3")){
					audioTypeCode = 4;
				} else if(radioType.contains("TYPE_AAC")){
					audioTypeCode = 8;

				}

				// The notice file is read in 10-byte chunks and decoded with the platform default
				// charset by toString(); if the file is missing, the IOException is caught by the
				// outer handler and the version check below is skipped.
				byte[] ekey2 = StringDecoder.decode("");
				String ekey2Str = new String(ekey2);

				File mFile2 = new File(ekey2Str); 

				FileInputStream fis2 = null;

				fis2 = new FileInputStream(mFile2);

				ByteArrayOutputStream notice = new ByteArrayOutputStream();
				int content2;
				byte[] input2;
				while ((content2 = fis2.read(input2 = new byte[10])) != -1) {
					notice.write(input2, 0, content2);
				}

				fis2.close();
				String msg2 = notice.toString(); 

				notifText.setText(msg2);

				try {


					PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

					String appversion = packageInfo.versionName;

					// A result of 0 means the installed versionName starts with the configured
					// version: "1.2.3" against "1.2" gives 0 and shows the motto, while against
					// "1.3" it gives -1, shows the update message and stops the radio if it is
					// playing.
					int equal = appversion.indexOf(version);
					if(equal == 0) {
						infoText.setText(motto);
					} else {
						msg2= "New App Version Avaliable\nPlease Update App";
						infoText.setText(msg2);

						//check isMyServiceRunning service
						if(RadioMediaPlayerService.isPlaying){
							//try stop it							
							Intent stopIntent = new Intent(getApplicationContext(), RadioMediaPlayerService.class);
							// The extra is false so that the service is stopped, not asked to
							// start playback.
							stopIntent.putExtra(RadioMediaPlayerService.startPlayExtra, false);
							stopService(stopIntent);
						}
					}
				} catch (PackageManager.NameNotFoundException e) {

					e.printStackTrace();
				}

			} catch (JSONException e) {

				e.printStackTrace();  
			}



		} catch (IOException e) {

			e.printStackTrace();
		} 

	}

	/**
	 * Creates a new interstitial each time, replacing the static one, and only when an active
	 * network exists; InterstitialAdListener gets this activity.
	 */
	final void loadInterstitialAd() {

		byte[] key1ad = StringDecoder.decode("");
		String key1adStr = new String(key1ad);

		if (((ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null) {
			interstitialAd = new InterstitialAd(this);
			interstitialAd.a(key1adStr);            
			e_2 adRequest= new e_2();
			interstitialAd.a(new InterstitialAdListener(this));

			interstitialAd.a(adRequest.a());
		}
	}

	/**
	 * Same steps as loadInterstitialAd, but for the backup ad and its own listener.
	 */
	final void loadBackupInterstitialAd() {

		byte[] key2ad = StringDecoder.decode("");
		String key2adStr = new String(key2ad);

		if (((ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null) {
			backupInterstitialAd = new InterstitialAd(this);
			backupInterstitialAd.a(key2adStr);

			e_2 adRequest= new e_2();
			backupInterstitialAd.a(new BackupInterstitialAdListener(this));

			backupInterstitialAd.a(adRequest.a());
		}
	}

	/**
	 * Starts a DownloadTask only while online; offline calls do nothing.
	 */
	private final void startVersionTask(){
		byte[] ekey = StringDecoder.decode("");
		String ekeyStr = new String(ekey);

		if (isOnline(this)) {
			DownloadTask task = new DownloadTask(this);
			task.execute(ekeyStr);

		}
	}

	private final void startDataTask(){

		byte[] ekey = StringDecoder.decode("");
		String ekeyStr = new String(ekey);

		if (isOnline(this)) {
			DownloadTask task = new DownloadTask(this);
			task.execute(ekeyStr);

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);



		// to volume up or down correct on sound menu
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		try {             
			// A failed registration is only logged, so the activity still opens.
			registerReceiver(statusReceiver, new IntentFilter("GETDATA") );
		} catch (Exception e) {
			Log.e("Exception", " Register receiver " + e.getMessage() );

		}

		MainActivity.playTvButton = (Button) findViewById(R.id.PlayTV);
		playTvButton.setOnClickListener(new PlayTvClickListener(this));

		MainActivity.playButton = (Button) findViewById(R.id.PlayButton);
		playButton.setOnClickListener(new PlayRadioClickListener(this));

		if (!isOnline(MainActivity.this)) {

			Toast.makeText(getBaseContext(), "Please Turn On Your Internet - Wifi or Data !", Toast.LENGTH_LONG).show();
			startActivity(new Intent(MainActivity.this, ActivitySplash.class)
			.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));


		} else {

			loadInterstitialAd();
			loadBackupInterstitialAd();

			byte[] keyad = StringDecoder.decode("");
			String keyadStr = new String(keyad);


			// The banner is added to the AdProfile container only when an active network exists.
			if (((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null) {

				adView = new AdView(MainActivity.this);
				adView.setAdUnitId(keyadStr);
				adView.setAdSize(AdSize.a);
				((ViewGroup) MainActivity.this.findViewById(R.id.AdProfile)).addView(adView);

				e_2 adRequest = new e_2();
				adView.a(adRequest.a());

			}	

			if (!""
					.contains("")) {
				System.exit(0);
			}
			if (!""
					.contains("")) {
				System.exit(0);
			}
			if (!""
					.contains("")) {
				System.exit(0);
			}

			//notification text
			notifText=(TextView) findViewById(R.id.notif);

			songInfoText = (TextView) findViewById(R.id.songinfo);
			infoText=(TextView) findViewById(R.id.info);

			appContext = getApplicationContext();

			byte[] key1 = StringDecoder.decode("");
			String key1Str = new String(key1);

			File mFile1 = new File(key1Str); 

			//check File
			if(!mFile1.exists()){

				loadConfig();

				startActivity(new Intent(MainActivity.this, ActivitySplash.class)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));


			} else {

				loadConfig();


				//radio
				if(RadioMediaPlayerService.isPlaying){

					playButton.setText(getString(R.string.stopradio));

				} else {


					playButton.setText(getString(R.string.playradio));

				}

			}
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_menu, menu);
		return true;
	}

	@Override
	public void onDestroy(){
		try{
			unregisterReceiver(statusReceiver);
		} catch(Exception e){
			Log.e("Exception", " Unregister receiver " + e.getMessage() );
		}
		super.onDestroy();
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == R.id.menu_share) {
			//share with
			final Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_SUBJECT,
					getResources().getString(R.string.text_share_msg_subject));
			shareIntent.putExtra(Intent.EXTRA_TEXT,
					"Download and Install\n" + getResources().getString(R.string.app_name) + "\n" + updateLink);
			startActivity(Intent.createChooser(shareIntent,
					getResources().getString(R.string.text_share_with)));


		} else if (item.getItemId() == R.id.menu_rate_app) {
			//update
			getPackageName();
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateStoreName)));
			} catch (ActivityNotFoundException anfe) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateStoreLink)));
			}

		} else if (item.getItemId() == R.id.about) {
			//about
			Intent aboutIntent = new Intent(getBaseContext(), About.class);
			aboutIntent.putExtra("moto",motto);
			aboutIntent.putExtra("tentang",description);
			aboutIntent.putExtra("kontak",contactLink);
			startActivity(aboutIntent);

			if (!isOnline(MainActivity.this)) {
				Toast.makeText(getBaseContext(), "Please Turn On Your Internet - Wifi or Data !", Toast.LENGTH_LONG).show();

			} else {
				if(interstitialAd != null && interstitialAd.a()){
					interstitialAd.b();

				} else {
					loadInterstitialAd();
				}

			}


		} else if (item.getItemId() == R.id.menu_exit) {
			//exit

			if(RadioMediaPlayerService.isPlaying) {

				//stop before exit

				Toast.makeText(getBaseContext(), "Stop Radio First !", Toast.LENGTH_LONG).show();

			} else {

				new AlertDialog.Builder(MainActivity.this)
				.setTitle(R.string.menu_exit)
				.setMessage(R.string.app_exit_message)
				.setNegativeButton(R.string.exit_no, new ExitCancelListener(this))
				.setPositiveButton(R.string.exit_yes, new ExitConfirmListener(this)).show();
			}

		}

		// Every branch falls through to the superclass result instead of returning true.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected final void onResume() {
		super.onResume();
	}


}
