/*
 * Runs as a sticky foreground service that keeps a fused-location subscription open and, while the
 * tracking preference is on, texts the latest coordinates and a reverse-geocoded address to the
 * stored phone number on a timer. onStartCommand builds the Google API client and the timer, and
 * onConnected then registers for updates. onLocationChanged writes lat and lon, which the timer
 * thread reads later, and broadcasts rounded values to the app's activities. onTaskRemoved
 * schedules a restart one second later, and onDestroy unregisters, disconnects and cancels the
 * timer.
 */
package tracker.wiseapps.waassure;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import tracker.wiseapps.waassure.AppUtil.SMSSender;
import tracker.wiseapps.waassure.settings.Constants;

@SuppressWarnings("unused")
public class LocationTrackingService extends Service implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        LocationListener {
    private static final String TAG =  "LocationService";
    /**
     * Replaced on each start command, so the timer, onConnected and onDestroy all work with the
     * client built by the latest start.
     */
    GoogleApiClient mLocationClient;
    /**
     * One request object is shared by all start commands; its interval, fastest interval and
     * priority are set again before each connect.
     */
    LocationRequest mLocationRequest = new LocationRequest();

    /**
     * Keys under which sendMessageToUI puts the rounded latitude and longitude, both as strings.
     */
    public static final String EXTRA_LATITUDE = "extra_latitude";
    public static final String EXTRA_LONGITUDE = "extra_longitude";

    /**
     * The class's full name with "LocationBroadcast" appended and no separator between them, so
     * receivers should use this constant rather than rebuild the string.
     */
    public static final String ACTION_LOCATION_BROADCAST = LocationTrackingService.class.getName() + "LocationBroadcast";

    /**
     * Set by the first start command. onStartCommand treats a non-null timer as the sign that an
     * older client exists and must be disconnected.
     */
    Timer timer;
    /**
     * Volatile because onLocationChanged writes these on the main thread and the timer thread
     * reads them; both stay 0.0 until the first fix arrives.
     */
    volatile double lat, lon;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind, so the service is driven only through start
        // commands.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Every start command builds and connects a new client and creates a new timer, after
        // disconnecting and cancelling those of the previous start command.
        if (timer != null) {
            timer.cancel();
            mLocationClient.disconnect();
        }
        mLocationClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        mLocationRequest.setInterval(Constants.LOCATION_INTERVAL);
        mLocationRequest.setFastestInterval(Constants.FASTEST_LOCATION_INTERVAL);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // connect returns at once. Updates are requested later in onConnected, which is why the
        // request fields are set before this call.
        mLocationClient.connect();

        timer = new Timer();
        // The preference is read once per start; if it is off, nothing is scheduled. The first
        // report comes after 30 minutes and then every 30 minutes.
        if(WASharedPrefs.getTNRAlert(getApplicationContext()))
        timer.scheduleAtFixedRate(new UpdateLocationTask() , Constants.TNR_TRACK_INTERVAL , Constants.TNR_TRACK_INTERVAL);

        // START_STICKY asks the system to recreate the service after it is killed and call this
        // method again, possibly with a null intent; this method never reads the intent.
        return Service.START_STICKY;
    }

    /**
     * Runs on the timer's background thread and checks the preference on every run. When the
     * preference is off, the run cancels the whole timer, which stays cancelled until a later
     * start command creates a new one.
     */
    private class UpdateLocationTask extends TimerTask {
        public void run() {

            if(WASharedPrefs.getTNRAlert(getApplicationContext())) {
                // Blocks while the geocoder looks up the address. A null result appears as the
                // text "null" in the message.
                String locationAddress = convertLatLongToAddress();

                String textMessage = "Device location is: Lat: " + lat + "    and Long: " + lon + "\n Address: " + locationAddress;
                // The recipient is read from preferences on each run, so a changed number takes
                // effect at the next report.
                SMSSender.sendSMS(getApplicationContext(),WASharedPrefs.getPhoneNum(getApplicationContext()),textMessage);

                Log.d(TAG,textMessage);
            }else {
                timer.cancel();
            }
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Intent restartServiceIntent = new Intent(getApplicationContext(),this.getClass());
        // FLAG_ONE_SHOT lets this pending intent fire only once.
        PendingIntent restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), 1, restartServiceIntent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmService = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME counts time since boot and does not wake the device, so the restart
        // fires one second later or at the next wake-up.
        alarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, restartServicePendingIntent);

        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs once per instance, so repeated start commands reuse the same foreground
        // notification.
        startInForeground(getApplicationContext());
    }

    /**
     * Builds a notification that opens LoginActivity when tapped and creates its channel on
     * Android O and later. Building before the channel exists works because the builder only
     * stores the channel id.
     */
    private void startInForeground(Context context) {
        final String CHANNEL_ID = "112";
        int NOTIFICATION_ID = 1125;

        String input = "App is running";
        Intent notificationIntent = new Intent(context,  LoginActivity.class);
        PendingIntent pendingIntent =
                PendingIntent.getActivity(context, 0, notificationIntent, 0);

        Notification notification =
                new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.logo)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(input)
                .setContentIntent(pendingIntent)
                .build();

        // Channels exist only from API 26; on older versions NotificationCompat ignores the
        // channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final String CHANNEL_NAME = "WA Assure";
            final String CHANNEL_DESC = "A channel for WA Assure";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription(CHANNEL_DESC);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel whose id already exists only updates its name and description, so
        // running this on every create is harmless.
        notificationManager.createNotificationChannel(channel);
    }
        startForeground(NOTIFICATION_ID, notification);
    }

    @Override
    public void onDestroy() {
        Toast.makeText(getApplicationContext(), "Location tracking stopped", Toast.LENGTH_SHORT).show();
        // Stops fused updates so this listener gets no callbacks after destruction; a client that
        // never connected has none to remove.
        if (mLocationClient.isConnected())
            LocationServices.FusedLocationApi.removeLocationUpdates(mLocationClient, this);
        mLocationClient.disconnect();
        // Stops the report task so no SMS is sent after destruction.
        timer.cancel();
        stopSelf();

        super.onDestroy();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Failure is only logged. No updates arrive until a later start command builds and
        // connects a new client.
        Log.d(TAG, "Failed to connect to Google API");
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Either fine or coarse permission is enough. Without either, updates are never requested
        // and lat and lon keep their last values.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            // The returned location is not stored; lat and lon change only in onLocationChanged.
            LocationServices.FusedLocationApi.getLastLocation(mLocationClient);

                // No Looper is passed, so callbacks come on the calling thread's looper.
                // onConnected runs on the main thread, so onLocationChanged does too.
                LocationServices.FusedLocationApi.requestLocationUpdates(mLocationClient,
                        mLocationRequest,
                        this);
                Log.d(TAG, "Connected to Google API");

        }else
            Log.d(TAG,"== Error On onConnected() Permission not granted");

    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.d(TAG, "Connection suspended");
    }

    @SuppressWarnings("MissingPermission")
    @Override
    public void onLocationChanged(Location location) {
        Log.d(TAG, "Location changed");

        // Raw values feed the SMS reports; the rounded copies are used for comparison and the
        // broadcast.
        lat = location.getLatitude();
        lon = location.getLongitude();

        double roundedLat = changeLatLongFormat(lat);
        double roundedLong = changeLatLongFormat(lon);

        String lastLatStr = WASharedPrefs.getLastLat(getApplicationContext());
        String lastLongStr = WASharedPrefs.getLastLong(getApplicationContext());

        // Empty stored strings mean no reference exists yet, so the first rounded fix becomes the
        // reference. Later fixes are compared against it and it is never updated. Example: stored
        // "12.345" and a new latitude of 12.3456 rounds to 12.346, which differs, so the toast
        // shows.
        if(!lastLatStr.equalsIgnoreCase("") && !lastLongStr.equalsIgnoreCase("")) {

            // Exact double comparison works because both sides come from the same three-decimal
            // format, and parsing String.valueOf of a double gives back the same double.
            if (roundedLat != Double.parseDouble(lastLatStr) || roundedLong != Double.parseDouble(lastLongStr)) {
                Toast.makeText(this, "Device Location Changed \n" + lat + " , " + lon, Toast.LENGTH_LONG).show();
            }

        }else {
            WASharedPrefs.setLocation(getApplicationContext(), String.valueOf(roundedLat), String.valueOf(roundedLong));
        }

        if (location != null) {
            Log.d(TAG, "== location != null");
            //Send result to activities
            sendMessageToUI(String.valueOf(roundedLat), String.valueOf(roundedLong));
        }

    }

    /**
     * A local broadcast reaches only receivers registered in this app's process for
     * ACTION_LOCATION_BROADCAST. The parameters shadow the lat and lon fields.
     */
    private void sendMessageToUI(String lat, String lng) {

        Log.d(TAG, "Sending info...");

        Intent intent = new Intent(ACTION_LOCATION_BROADCAST);
        intent.putExtra(EXTRA_LATITUDE, lat);
        intent.putExtra(EXTRA_LONGITUDE, lng);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * DecimalFormat rounds half-even by default, so an exact tie goes to the even digit. For
     * example, 0.0625 formats as "0.062".
     */
    private Double changeLatLongFormat(Double value){
        // "#0.000" keeps at least one integer digit and exactly three decimals, for example
        // 77.59456 gives "77.595"; US symbols keep the point that parseDouble reads.
        return Double.parseDouble(new DecimalFormat("#0.000", DecimalFormatSymbols.getInstance(Locale.US)).format(value));
    }

    public String convertLatLongToAddress(){

        // The default locale selects the language of the returned place names.
        Geocoder gcd = new Geocoder(getApplicationContext(), Locale.getDefault());
        String completeAddress = null;
        List<Address> addresses = null;
        try {
            // Network-backed lookup that can throw IOException when the geocoding backend is
            // unavailable.
            addresses = gcd.getFromLocation(lat, lon, 1);
            if (addresses == null || addresses.isEmpty())
                return null;
            Address addr = addresses.get(0);
            completeAddress = addr.getAddressLine(0);
            completeAddress = completeAddress + ", " + addr.getLocality();
            completeAddress = completeAddress + ", " + addr.getSubAdminArea();
            completeAddress = completeAddress + ", " + addr.getPostalCode();
            completeAddress = completeAddress + ", " + addr.getAdminArea();
            completeAddress = completeAddress + ", " + addr.getCountryName();

        } catch (final IOException e) {
            e.printStackTrace();
            // The timer thread has no Looper, so the toast is shown from the main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(LocationTrackingService.this,e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            });
        }

        // Null when the lookup found no address or threw an IOException.
        return completeAddress;
    }

}
