package com.belviza.jikexiu.jkx2018.utils;

/**
 * Second name of ImageUtil; all its helpers (saveImage, getLoacalBitmap, ...) live there.
 */
public class ImageUtils extends ImageUtil {
}
