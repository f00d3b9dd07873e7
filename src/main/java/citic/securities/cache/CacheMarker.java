/*
 * Marker interface with no members; types take part only by implementing it.
 */
package citic.securities.cache;

public interface CacheMarker {
}
