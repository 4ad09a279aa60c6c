/* Stand-in for MoPub SDK (not the real SDK): error codes. The project maps ordinals 1 (no fill),
   2 (invalid request) and 7 (network); the order here keeps those. */
package com.mopub.mobileads;

public enum MoPubErrorCode {
    UNSPECIFIED, NO_FILL, SERVER_ERROR, INTERNAL_ERROR, CANCELLED, ADAPTER_NOT_FOUND, NETWORK_TIMEOUT, NO_CONNECTION
}
