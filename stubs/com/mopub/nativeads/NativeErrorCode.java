/* Stand-in for MoPub SDK (not the real SDK): native error codes (the project forwards the ordinal; no fill is 3). */
package com.mopub.nativeads;

/**
 * Only four constants; MoPub's enum has more.
 */
public enum NativeErrorCode {
    UNSPECIFIED, INVALID_RESPONSE, CONNECTION_ERROR, NETWORK_NO_FILL
}
