package com.vivo.mobilead.model;

/**
 * Where the user goes back to after an ad's click left the app (handed on with the click).
 */
public class BackUrlInfo {
}
