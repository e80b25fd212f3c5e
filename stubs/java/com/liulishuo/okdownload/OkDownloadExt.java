// Stands in for the app's OkDownload set-up helper (not in OkDownload's API): sets up the real OkDownload.
package com.liulishuo.okdownload;

import android.app.Application;

public final class OkDownloadExt {
    private OkDownloadExt() {
    }

    /** Makes the process's OkDownload on the application context (once per process: tests make several applications). */
    public static void init(Application application) {
        if (OkDownload.singleton == null) {
            OkDownload.setSingletonInstance(new OkDownload.Builder(application).build());
        }
    }
}
