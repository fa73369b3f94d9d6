/*
 * Holds the permission names that checkPermissions requires; the array shown is empty.
 */
package com.vivo.mobilead.util.manifest;

public class PermissionList {

    public static final String permissions[] = {};
}
