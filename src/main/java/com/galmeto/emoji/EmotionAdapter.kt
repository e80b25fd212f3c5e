/*
 * Holds only a process-wide flag, which Java reads as a static field.
 */
package com.galmeto.emoji

/** The emoji panel's grid; [inComment] says whether the panel is open in a comment sheet. */
class EmotionAdapter {
    companion object {
        @JvmField
        var inComment = false
    }
}
