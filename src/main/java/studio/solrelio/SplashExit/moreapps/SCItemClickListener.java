/*
 * Callback through which SCAdapter hands a tapped item's url to its activity.
 */
package studio.solrelio.SplashExit.moreapps;

public interface SCItemClickListener {

    void onSCItemClick(String url);

}
