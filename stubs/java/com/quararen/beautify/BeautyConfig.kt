// Stands in for the beauty SDK's settings (com.quararen.beautify, SenseAR): licence path and sizes.
package com.quararen.beautify

class BeautyConfig {
    internal var license = ""
    private var previewSize = ""
    private var captureSize = ""

    fun setLicensePath(path: String) { license = path }
    fun setPreviewSize(size: String) { previewSize = size }
    fun setCaptureSize(size: String) { captureSize = size }
}
