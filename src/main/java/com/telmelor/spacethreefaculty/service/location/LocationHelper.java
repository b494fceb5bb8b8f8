package com.telmelor.spacethreefaculty.service.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;

import com.telmelor.spacethreefaculty.app.index.LoginInfoModel;
import com.telmelor.spacethreefaculty.lib.base.util.AccountUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Reports a login to the server's login log (LoginInfoModel.uploadLoginInfo): the stored
 * username, the province, city and address of the last known network location (empty without the
 * location permission or a fix), the device's IPv4 address and its maker and model.
 */
public class LocationHelper {

    private static LocationHelper instance;
    private final Context context;

    private LocationHelper(Context context) {
        this.context = context;
    }

    public static synchronized LocationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocationHelper(context.getApplicationContext());
        }
        return instance;
    }

    public void uploadLocation() {
        final String username = AccountUtils.getUserName(context);
        // The geocoder may ask a server, so the place is looked up off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Address address = lastAddress();
                String province = address == null || address.getAdminArea() == null ? "" : address.getAdminArea();
                String city = address == null || address.getLocality() == null ? "" : address.getLocality();
                String place = address == null || address.getAddressLine(0) == null ? "" : address.getAddressLine(0);
                new LoginInfoModel().uploadLoginInfo(username, province, city, place, ipAddress(),
                        Build.MANUFACTURER + " " + Build.MODEL);
            }
        }).start();
    }

    private Address lastAddress() {
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location == null || !Geocoder.isPresent()) {
                return null;
            }
            List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            return found == null || found.isEmpty() ? null : found.get(0);
        } catch (Exception e) { // no permission, no provider, or the lookup failed
            return null;
        }
    }

    private static String ipAddress() {
        try {
            for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(face.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) { // no interfaces to list
            e.printStackTrace();
        }
        return "";
    }
}
