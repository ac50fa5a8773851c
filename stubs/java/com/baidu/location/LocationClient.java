// Stand-in for Baidu location's LocationClient (com.baidu.location), because no registry serves
// the Baidu location SDK and there is no device to locate. A fix comes only from settings: system
// properties kl.location.lat and kl.location.lng (and kl.location.city). When they are set,
// start/requestLocation deliver that fix to the listeners on the main looper; when not, they
// deliver a failed location (no city), as the real SDK does when it cannot locate. One delivery
// per start/request (no periodic scanning).
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

public class LocationClient {
	private static final String TAG = "LocationClient";

	private final Handler handler;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;
	private boolean pending;

	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			pending = false;
			if (!started) {
				return;
			}
			BDLocation location = readFix();
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
				l.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
		handler = new Handler(context.getMainLooper());
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/**
	 * The option is ignored here, so scan span, GPS and coordinate type have no effect; the real
	 * LocationClient applies them, and scans repeatedly when a scan span is set.
	 */
	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		Log.i(TAG, "start");
		started = true;
		post();
	}

	/** 0: request posted; 1: client not started. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		post();
		return 0;
	}

	public boolean isStarted() {
		return started;
	}

	public void stop() {
		started = false;
		pending = false;
		handler.removeCallbacks(deliver);
	}

	private void post() {
		if (!pending) {
			pending = true;
			handler.post(deliver);
		}
	}

	private static BDLocation readFix() {
		String lat = System.getProperty("kl.location.lat");
		String lng = System.getProperty("kl.location.lng");
		if (lat != null && lng != null) {
			try {
				return new BDLocation(Double.parseDouble(lat), Double.parseDouble(lng),
						System.getProperty("kl.location.city"));
			} catch (NumberFormatException e) {
				Log.w(TAG, "bad kl.location.lat/lng: " + lat + "," + lng);
			}
		}
		Log.i(TAG, "no location fix (kl.location.lat/lng not set)");
		return new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE, null);
	}
}
