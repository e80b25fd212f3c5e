// Stands in for skin-support (skin.support): keeps the set-up calls; the app keeps its own look (no skinning).
package skin.support;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import skin.support.app.SkinLayoutInflater;

public class SkinCompatManager {
    private static SkinCompatManager sInstance;

    private final List<SkinLayoutInflater> inflaters = new ArrayList<>();
    private boolean skinStatusBarColorEnable;
    private boolean skinWindowBackgroundEnable = true;

    public static SkinCompatManager withoutActivity(Application application) {
        if (sInstance == null) {
            sInstance = new SkinCompatManager();
        }
        return sInstance;
    }

    /**
     * Inflaters are only stored here; the library uses them to create views that follow the skin.
     */
    public SkinCompatManager addInflater(SkinLayoutInflater inflater) {
        inflaters.add(inflater);
        return this;
    }

    public SkinCompatManager setSkinStatusBarColorEnable(boolean enable) {
        skinStatusBarColorEnable = enable;
        return this;
    }

    public SkinCompatManager setSkinWindowBackgroundEnable(boolean enable) {
        skinWindowBackgroundEnable = enable;
        return this;
    }

    /** Loads the saved skin: there is none but the default. */
    public void loadSkin() {
    }
}
