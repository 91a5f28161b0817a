// Stand-in for Firebase, a sign-in service that can't be had here: it keeps the initialized apps by
// name for the process.
package com.google.firebase;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class FirebaseApp {
    public static final String DEFAULT_APP_NAME = "[DEFAULT]";
    private static final List<FirebaseApp> apps = new ArrayList<>();
    private final String name;

    private FirebaseApp(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public static List<FirebaseApp> getApps(Context context) {
        return new ArrayList<>(apps);
    }

    public static FirebaseApp initializeApp(Context context, FirebaseOptions options) {
        for (FirebaseApp app : apps) {
            if (app.name.equals(DEFAULT_APP_NAME)) {
                throw new IllegalStateException("FirebaseApp name " + DEFAULT_APP_NAME + " already exists!");
            }
        }
        FirebaseApp app = new FirebaseApp(DEFAULT_APP_NAME);
        apps.add(app);
        return app;
    }
}
