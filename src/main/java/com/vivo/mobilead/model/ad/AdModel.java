package com.vivo.mobilead.model.ad;

/**
 * The ad a stored ad request belongs to, kept with the request while it waits for a retry.
 */
public class AdModel {
}
