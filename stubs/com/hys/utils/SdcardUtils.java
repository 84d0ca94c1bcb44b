/* Stand-in for the hys utils library (com.hys.utils), which is not served: only the members this app calls. */
package com.hys.utils;

/** The app only constructs it. */
public class SdcardUtils {
}
