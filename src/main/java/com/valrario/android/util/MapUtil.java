/*
 * Checks whether a package is installed and builds deep-link VIEW intents for the Baidu and Amap
 * navigation apps. Each intent is pinned with setPackage, so only that app can receive it. Every
 * parameter is percent-encoded with Uri.encode before being joined into the query, so callers pass
 * raw values. The route methods don't check installation themselves; callers can use isInstalled
 * first, because startActivity throws ActivityNotFoundException when no installed app takes the
 * intent.
 */
package com.valrario.android.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Hands a route over to the Baidu or Amap app through their URI schemes.
 */
public class MapUtil {

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package, and that exception
     * serves as the "not installed" answer.
     */
    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void toBaiDuDirection(Context context, String origin, String destination, String mode, String region,
                                        String originRegion, String destinationRegion, String sy, String index,
                                        String target, String coordType) {
        // The parameters are appended in a fixed order, each encoded. For example, a destination
        // of "West Lake" becomes "West%20Lake" and "39.9,116.4" becomes "39.9%2C116.4". src is
        // filled with the caller's own package name.
        String uri = "baidumap://map/direction?origin=" + Uri.encode(origin)
                + "&destination=" + Uri.encode(destination)
                + "&mode=" + Uri.encode(mode)
                + "&region=" + Uri.encode(region)
                + "&origin_region=" + Uri.encode(originRegion)
                + "&destination_region=" + Uri.encode(destinationRegion)
                + "&sy=" + Uri.encode(sy)
                + "&index=" + Uri.encode(index)
                + "&target=" + Uri.encode(target)
                + "&coord_type=" + Uri.encode(coordType)
                + "&src=" + Uri.encode(context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Restricts the intent to the Baidu Maps package, so no other app or chooser can handle
        // the link.
        intent.setPackage("com.baidu.BaiduMap");
        context.startActivity(intent);
    }

    public static void toGaoDeRoute(Context context, String sourceApplication, String sid, String slat, String slon,
                                    String sname, String did, String dlat, String dlon, String dname, String dev, String t) {
        // Builds the Amap route-plan URI the same way: start and end point ids, coordinates and
        // names, followed by dev and t, all passed through unchanged apart from encoding.
        String uri = "amapuri://route/plan/?sourceApplication=" + Uri.encode(sourceApplication)
                + "&sid=" + Uri.encode(sid)
                + "&slat=" + Uri.encode(slat)
                + "&slon=" + Uri.encode(slon)
                + "&sname=" + Uri.encode(sname)
                + "&did=" + Uri.encode(did)
                + "&dlat=" + Uri.encode(dlat)
                + "&dlon=" + Uri.encode(dlon)
                + "&dname=" + Uri.encode(dname)
                + "&dev=" + Uri.encode(dev)
                + "&t=" + Uri.encode(t);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Pins the intent to the Amap package in the same way as the Baidu route.
        intent.setPackage("com.autonavi.minimap");
        context.startActivity(intent);
    }
}
