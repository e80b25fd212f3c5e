/*
 * Keeps one table from emotion codes to drawables, filled once by init. It marks up text by
 * scanning for bracketed codes and covering each known one with an image span. The text is changed
 * in place and also returned.
 */
package com.galmeto.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.galmeto.base.R;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The chat emotions: codes such as "[微笑]" in a text are drawn as their pictures. */
public class EmotionHelper {
    private static final EmotionHelper INSTANCE = new EmotionHelper();
    /**
     * Matches a bracket pair with no brackets inside, so "[[a]" yields "[a]".
     */
    private static final Pattern CODE = Pattern.compile("\\[[^\\[\\]]+\\]");
    private final Map<String, Integer> emotions = new LinkedHashMap<>();

    public static EmotionHelper getInstance() {
        return INSTANCE;
    }

    /** Loads the emotion table. */
    public void init() {
        // A non-empty table means it is already loaded, so repeat calls add nothing.
        if (!emotions.isEmpty()) return;
        emotions.put("[微笑]", R.drawable.emotion_smile);
        emotions.put("[大笑]", R.drawable.emotion_laugh);
        emotions.put("[爱心]", R.drawable.emotion_heart);
    }

    /** Replaces each known emotion code in text by its picture, sized to the text. */
    public static SpannableStringBuilder toEmotionText(Context context, SpannableStringBuilder text) {
        // Loads the table here, so callers need not call init first.
        INSTANCE.init();
        Matcher m = CODE.matcher(text);
        while (m.find()) {
            Integer res = INSTANCE.emotions.get(m.group());
            // Unknown codes stay as plain text.
            if (res == null) continue;
            Drawable d = context.getResources().getDrawable(res, null);
            // An 18 dp square: at density 3 that is 54 px.
            int size = (int) (18 * context.getResources().getDisplayMetrics().density);
            d.setBounds(0, 0, size, size);
            // An exclusive span, so text typed at either edge is not covered by the image.
            text.setSpan(new ImageSpan(d), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }
}
