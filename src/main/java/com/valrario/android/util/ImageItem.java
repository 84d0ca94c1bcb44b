package com.valrario.android.util;

import java.io.Serializable;

/**
 * One image of an ImageFolder.
 */
public class ImageItem implements Serializable {
}
