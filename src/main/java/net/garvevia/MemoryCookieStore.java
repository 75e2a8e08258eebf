package net.garvevia;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class MemoryCookieStore implements CookieStore {

    /**
     * Outer key is the host with a "host_" prefix; inner key is cookie name plus domain, so a
     * later cookie with the same name and domain replaces the earlier one.
     */
    private final HashMap<String, ConcurrentHashMap<String, Cookie>> cookies;

    public MemoryCookieStore() {
        cookies = new HashMap<>();
    }

    /**
     * Need following cookie's properties to distinguish a cookie: name, domain.
     */
    private String cookieKey(Cookie cookie) {
        // Name and domain are joined without a separator, so name "ab" with domain "c" and name
        // "a" with domain "bc" share the key "abc".
        return cookie == null ? null : cookie.name() + cookie.domain();
    }

    /**
     * Return the host's cached cookies that are not expired; expired ones are removed.
     */
    private List<Cookie> getValidCookies(String host) {
        //a copy to store cookies which is avilible
        List<Cookie> myCookies = new ArrayList<>();
        if (cookies.containsKey(host)) {
            Collection<Cookie> appCookies = cookies.get(host).values();
            for (Cookie cookie : appCookies) {
                if (isExpired(cookie)) {
                    // Removing while iterating the values is allowed because the inner map is a
                    // ConcurrentHashMap; a plain HashMap here would throw
                    // ConcurrentModificationException.
                    removeCookie(host, cookie);
                    continue;
                }
                myCookies.add(cookie);
            }
        }
        return myCookies;
    }

    private String hostKey(HttpUrl url) {
        // Adding the prefix only when it is missing keeps the key the same however often hostKey
        // is applied, so "x.org" and "host_x.org" both map to "host_x.org".
        return url.host().startsWith("host_") ? url.host() : "host_" + url.host();
    }

    private boolean isExpired(Cookie cookie) {
        // expiresAt is epoch milliseconds, so this compares directly with the current time; a
        // cookie expiring exactly now still counts as valid.
        return cookie.expiresAt() < System.currentTimeMillis();
    }

    /**
     * This host need to remove the cookie determine by the current Cookie object.
     */
    private boolean removeCookie(String host, Cookie cookie) {

        String key = cookieKey(cookie);

        if (cookies.containsKey(host) && cookies.get(host).containsKey(key)) {
            cookies.get(host).remove(key);
            return true;
        }
        return false;
    }

    @Override
    public void saveCookies(HttpUrl httpUrl, List<Cookie> cookies) {
        for (Cookie item : cookies) {
            if (isExpired(item)) {
                continue;
            }
            putCookie(httpUrl, item);
        }
    }

    @Override
    public List<Cookie> loadCookies(HttpUrl httpUrl) {
        List<Cookie> matching = new ArrayList<>();
        for (Cookie cookie : getValidCookies(hostKey(httpUrl))) {
            if (cookie.matches(httpUrl)) {
                matching.add(cookie);
            }
        }
        return matching;
    }

    /**
     * Put cookie to cache.
     */
    public void putCookie(HttpUrl url, Cookie cookie) {
        // Session cookies are stored as well and are kept for the life of this in-memory store.
        String key = cookieKey(cookie);

        String host = hostKey(url);

        // The outer HashMap is not thread safe; this check-then-put relies on StoreCookieJar's
        // synchronized methods.
        if (!cookies.containsKey(host)) {
            cookies.put(host, new ConcurrentHashMap<String, Cookie>());
        }

        cookies.get(host).put(key, cookie);
    }
}
