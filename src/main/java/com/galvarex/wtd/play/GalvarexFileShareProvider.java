/*
 * Subclasses FileProvider without changes, giving the app its own provider class.
 */
package com.galvarex.wtd.play;

import androidx.core.content.FileProvider;

public class GalvarexFileShareProvider extends FileProvider {
}
