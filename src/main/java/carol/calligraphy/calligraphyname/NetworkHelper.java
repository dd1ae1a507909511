/*
 * Makes one instance lazily, under the class lock, so concurrent first calls share it. isOnline
 * asks the system on every call and is false when there is no active network or it is not
 * connected.
 */
package carol.calligraphy.calligraphyname;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device is online, from the ConnectivityManager's active network.
 */
public class NetworkHelper
{
	private static NetworkHelper instance;

	public static synchronized NetworkHelper getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new NetworkHelper();
		}
		return instance;
	}

	public boolean isOnline(Context context)
	{
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		return network != null && network.isConnected();
	}
}
