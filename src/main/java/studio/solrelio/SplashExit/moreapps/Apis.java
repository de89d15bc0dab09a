/*
 * Holds process-wide mutable static settings and shared data, readable and writable from any
 * class.
 */
package studio.solrelio.SplashExit.moreapps;

import java.util.ArrayList;

public class Apis {
    public static String DEVICE_ID = "";
    public static String APIKEY = "YOUR_API_KEY";
    public static String Host = "http://apphost.example/diversity/service/app_link/";
    /**
     * Sent as the app_id form field when a push token is registered.
     */
    public static  String GLOB_ID = "YOUR_APP_ID";
    public static String PRIVACY_POLICY = "";
    public static ArrayList<MoreHolder> apps_list = new ArrayList<>();
    public static String MORE_APPS = "";
}
