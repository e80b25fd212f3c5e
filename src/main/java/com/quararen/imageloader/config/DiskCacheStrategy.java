/*
 * ImageLoader.diskCacheStrategy maps these onto Glide's strategies of the same names.
 */
package com.quararen.imageloader.config;

/** How loaded images are kept on disk: ALL keeps source and resized images, AUTOMATIC lets the loader choose. */
public enum DiskCacheStrategy {
    ALL,
    AUTOMATIC
}
