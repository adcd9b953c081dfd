package com.torvonex.library.upload;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context for uploads; nothing in the app uploads through it yet.
 */
public class UploadCosXmlService {
    private static final UploadCosXmlService INSTANCE = new UploadCosXmlService();
    private Context context;

    public static UploadCosXmlService getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        context = application.getApplicationContext();
    }
}
