/*
 * Subclasses the AndroidX FileProvider unchanged, so it serves files exactly as the base class
 * does.
 */
package com.jk.rudi.extras;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
