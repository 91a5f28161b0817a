// Stand-in for Firebase's app options (part of the Firebase stand-in): the builder takes the calls
// that the plug-in makes.
package com.google.firebase;

public class FirebaseOptions {
    public static class Builder {
        public Builder setApplicationId(String applicationId) {
            return this;
        }

        public Builder setApiKey(String apiKey) {
            return this;
        }

        public Builder setDatabaseUrl(String databaseUrl) {
            return this;
        }

        public Builder setProjectId(String projectId) {
            return this;
        }

        public Builder setStorageBucket(String storageBucket) {
            return this;
        }

        public FirebaseOptions build() {
            return new FirebaseOptions();
        }
    }
}
