package com.welvafen.apollo.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide list of the images picked so far; entries stay until removed.
 */
public class Bimp {
    public static List<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
