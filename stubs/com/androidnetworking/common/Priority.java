// Part of the replacement for Fast Android Networking (see AndroidNetworking).
package com.androidnetworking.common;

public enum Priority {
    /**
     * Only MEDIUM in this stub; the library also has LOW, HIGH and IMMEDIATE.
     */
    MEDIUM
}
