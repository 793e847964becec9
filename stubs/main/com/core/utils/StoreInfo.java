// Stand-in for the com.core platform library: what the platform reports about the game's store listing.
package com.core.utils;

/**
 * Store listing information returned by PlatformServices.getStoreInfo().
 */
public interface StoreInfo {
}
