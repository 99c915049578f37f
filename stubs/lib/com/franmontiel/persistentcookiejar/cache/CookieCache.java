// Stand-in for PersistentCookieJar's CookieCache: the in-memory cookies of a PersistentCookieJar;
// its iterator supports remove().
package com.franmontiel.persistentcookiejar.cache;

import java.util.Collection;

import okhttp3.Cookie;

public interface CookieCache extends Iterable<Cookie> {

    /** Adds the cookies; each replaces a cached cookie with the same name, domain and path. */
    void addAll(Collection<Cookie> cookies);
}
