/*
 * Empty implementation of StartupMarker that adds no members.
 */
package app.startup;

public class StartupMarkerImpl implements StartupManager.StartupMarker {

}
