/*
 * Subclasses androidx FileProvider without adding or overriding anything.
 */
package com.evsarix;

import androidx.core.content.FileProvider;

public class AppFileProvider extends FileProvider {
}
