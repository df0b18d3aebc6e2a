/*
 * Plays the radio stream whose URL comes in the start intent, using ExoPlayer from API 21
 * (Lollipop) and MediaPlayer below it. State is shared through static fields such as isPlaying,
 * which MainActivity reads, and through "GETDATA" broadcasts carrying a "DATA" status string. For
 * the service's lifetime a Timer runs bufferTask every 30 s after a 10 s delay; onDestroy cancels
 * it, releases the players, broadcasts the stop time and removes the foreground notification.
 * showNotification puts the service in the foreground with an ongoing notification that reopens
 * MainActivity.
 */
package com.mivavex.roltv;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.d.c_2;
import com.google.android.exoplayer2.i.b;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;

public class RadioMediaPlayerService extends Service {

	private final IBinder binder = new ServiceBinder(this);
	/**
	 * Static, so the player outlives this service instance; it is used only below API 21.
	 */
	static MediaPlayer mediaPlayer;
	/**
	 * Only an intent with this extra set to true starts playback; false is passed when stopping.
	 */
	public static String startPlayExtra = "START_PLAY";
	/**
	 * One intent is reused, so each putExtra replaces the previous "DATA" status before sending.
	 */
	final Intent broadcastIntent = new Intent("GETDATA");
	private final StatusTimerTask bufferTask = new StatusTimerTask(this);
	private final Timer timer = new Timer();
	//exo player
	SimpleExoPlayer exoPlayer;
	private com.google.android.exoplayer2.j.e  bandwidthMeter;
	private com.google.android.exoplayer2.i.l trackSelectionFactory;
	private LoadControl loadControl;
	private com.google.android.exoplayer2.j.j dataSourceFactory;
	private com.google.android.exoplayer2.g.m mediaSource;

	/**
	 * Set true as soon as playback setup starts and back to false only in onDestroy.
	 */
	public static boolean isPlaying = false;
	/**
	 * Set true only by startMediaPlayer, and only when a network is connected or connecting.
	 */
	public static boolean networkReady = false;
	private Context context;
	public static String streamUrl;
	public static String radioInfo=null;
	private static Uri streamUri;
	// this value important to be unique for notification and will be used to cancel notification
	private static int notificationId = 48;
	private NotificationManager notificationManager;

	/**
	 * Compared with minExoSdk to choose the player, both at start and when releasing.
	 */
	int sdkVersion = Build.VERSION.SDK_INT;

	int minExoSdk = Build.VERSION_CODES.LOLLIPOP;


	public RadioMediaPlayerService() {
	}

	public RadioMediaPlayerService(Context context) {
		this.context = context;
	}

	/**
	 * Requires exoPlayer to be set by startExoPlayer first, or it throws NullPointerException.
	 */
	void refreshPlayerState() {
		exoPlayer.setPlayWhenReady(true);
		exoPlayer.getPlaybackState();
	}

	final boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// Counts a connecting network as ready, unlike MainActivity.isOnline, which needs it
		// connected.
		return (netInfo != null && netInfo.isConnectedOrConnecting());
	}

	void resetPlayback() {
		exoPlayer.setPlayWhenReady(false);
		exoPlayer.getPlaybackState();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return binder;
	}
	/**
	 * The task first runs 10 s after creation and then every 30 s on the Timer's own background
	 * thread.
	 */
	@Override
	public void onCreate() {
		super.onCreate();


		if(timer != null)
		{
			// three parameters
			// 1. TimerTask object
			// 2. initial delay time in milliseconds
			// 3. period in milliseconds between successive executions
			timer.schedule(bufferTask, 10000, 30000);
		}else{
			// cancel the timer
			timer.cancel();
			bufferTask.cancel();
		}

	}

	@Override
	public void onDestroy() {

		Date now = new Date();
		// Uses the 12-hour clock with no AM/PM, so 14:05:09 is written as "02:05:09".
		SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss");
		String stopTime = timeFormat.format(now);

		//exo
		if (sdkVersion >= minExoSdk && exoPlayer != null) {
			exoPlayer.stop();
			exoPlayer.release();
		}

		// Timer and task are cancelled before the final broadcast so no later status follows the
		// stop message.
		bufferTask.cancel();
		timer.cancel();

		broadcastIntent.putExtra("DATA","Stoped - Time: "+stopTime);
		sendBroadcast(broadcastIntent);

		// to stop the ongoing playback if it is still there
		if (isPlaying) {
			isPlaying = false;

			// to release the player and free up system resources
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}


		// to clear notification from the notification bar
		stopForeground(true);

		// to cancel all the notifications
		if (notificationManager != null) {
			notificationManager.cancelAll();
		}

		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// to check if there is reference value passed to start playback
		if (intent != null && intent.getBooleanExtra(startPlayExtra, false)) {

			streamUrl = intent.getStringExtra("radio_url");
			radioInfo = intent.getStringExtra("radio_info");

			if (sdkVersion >= minExoSdk) {
				startExoPlayer();
			} else {
				startMediaPlayer();
			}


		}
		// let the system re-create the service if it is killed
		return START_STICKY;
	}

	//exo player
	public final void startExoPlayer(){

		// The flag is set before the player is built, so MainActivity shows the radio as playing
		// while it still buffers.
		isPlaying=true;

		Date now = new Date();
		SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss");
		String startTime = timeFormat.format(now);


		//exo
		streamUri = Uri.parse(streamUrl);

		bandwidthMeter = new com.google.android.exoplayer2.j.n();
		loadControl = new DefaultLoadControl();

		c_2 extractorsFactory = new c_2();

		trackSelectionFactory = new b(bandwidthMeter);

		dataSourceFactory = new com.google.android.exoplayer2.j.q(getApplicationContext(), "ExoplayerDemo");
		// Releases any earlier player so that repeated starts do not leave two players running.
		if (exoPlayer != null) {
			exoPlayer.release();
		}
		exoPlayer = ExoPlayerFactory.newSimpleInstance(this, new com.google.android.exoplayer2.i.e(trackSelectionFactory), loadControl);


		mediaSource = new com.google.android.exoplayer2.g.i(Uri.parse(streamUrl),
				dataSourceFactory, extractorsFactory, new Handler());



		exoPlayer.prepare(mediaSource);

		//update title
		exoPlayer.addListener(new PlayerEventListener(this, startTime));


	}

	/**
	 * Builds an ongoing, non-clearable notification on a channel (API 26+) or with
	 * NotificationCompat (older) and promotes the service to the foreground with it. Its
	 * PendingIntent uses CLEAR_TOP, so tapping brings back an existing MainActivity rather than
	 * stacking a new one on top.
	 */
	public final void showNotification(String contentTitle, String contentText) {
		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pIntent = PendingIntent.getActivity(this, 10, intent, 0);

		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		Notification notification = null;
		Notification.Builder builder = null;


		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

			NotificationChannel notificationChannel = new NotificationChannel("100", "Channel Name", NotificationManager.IMPORTANCE_DEFAULT);
			notificationChannel.setDescription("Channel Desk");
			notificationChannel.setSound(null, null);
			notificationChannel.enableLights(true);
			notificationChannel.setLightColor(Color.BLUE);
			notificationChannel.setSound(null, null);
			notificationChannel.enableVibration(false);
			notificationManager.createNotificationChannel(notificationChannel);
			builder = new Notification.Builder(this, "100");
			notification = builder.setSmallIcon(R.drawable.ic_launcher)
					.setVisibility(Notification.VISIBILITY_PUBLIC)
					.setContentIntent(pIntent)
					.setContentTitle(contentTitle)
					.setContentText(contentText)
					.setTicker(contentTitle)
					.setOngoing(true)
					.setColor(Color.BLUE)
					.setWhen(System.currentTimeMillis())
					.setAutoCancel(false)
					.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher))
					.build();
			notification.flags|=Notification.FLAG_ONGOING_EVENT;
			notification.flags |= Notification.FLAG_NO_CLEAR;
			startForeground(notificationId, notification);


		}

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {


			Notification notification1 = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_launcher)
					.setPriority(NotificationCompat.PRIORITY_DEFAULT).setContentIntent(pIntent).setContentTitle(contentTitle)
					.setTicker(contentTitle).setOngoing(true).setContentText(contentText)
					.setWhen(System.currentTimeMillis()).setAutoCancel(false).setShowWhen(true).setOnlyAlertOnce(true)
					.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher)).build();

			notification1.flags|=Notification.FLAG_ONGOING_EVENT;
			notification1.flags |= Notification.FLAG_NO_CLEAR;
			startForeground(notificationId, notification1);


		}

	}
	/**
	 * Replaces any old MediaPlayer, sets the URL, reports buffering and starts asynchronous
	 * preparation; PreparedListener gets the start time for its status text. If stop or
	 * setDataSource throws, the buffering broadcast and notification are skipped but preparation
	 * is still attempted.
	 */
	public final void startMediaPlayer() {

		isPlaying=true;

		Date now = new Date();
		SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss");
		String startTime = timeFormat.format(now);


		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		mediaPlayer = new MediaPlayer();

		try {
			mediaPlayer.stop();
			mediaPlayer.setDataSource(streamUrl);

			broadcastIntent.putExtra("DATA","Buffering - Time: "+startTime);
			sendBroadcast(broadcastIntent);


			showNotification(getString(R.string.app_radio),"Buffering - Time: "+startTime);


		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}


		try {
			mediaPlayer.prepareAsync();
		}catch (Exception e) {
			Log.e("Exception", " Register receiver " + e.getMessage() );

		}

		mediaPlayer.setOnPreparedListener(new PreparedListener(this, startTime));


		// When offline the user sees "Network Offline" both in the notification and in the
		// broadcast to the activity.
		if(isNetworkConnected()){
			networkReady = true;

		} else {
			showNotification(getString(R.string.app_radio),"Network Offline - Time: "+startTime);
			broadcastIntent.putExtra("DATA","Network Offline - Time: "+startTime);
			sendBroadcast(broadcastIntent);
		}


	}


}
