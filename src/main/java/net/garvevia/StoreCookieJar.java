/*
 * Adapts a CookieStore to OkHttp's CookieJar. OkHttp calls loadForRequest before sending a request
 * and saveFromResponse after receiving a response, and both delegate to the store while holding
 * this jar's lock.
 */
package net.garvevia;

import androidx.annotation.NonNull;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class StoreCookieJar implements CookieJar {

    private CookieStore cookieStore;

    /**
     * Sets cookie storage.
     */
    public StoreCookieJar(CookieStore cookieStore) {
        // Checked here so that the delegating methods never run against a null store.
        if (cookieStore == null) {
            throw new IllegalArgumentException("cookieStore can not be null.");
        }
        this.cookieStore = cookieStore;
    }

    /**
     * 读取cookie
     */
    @NonNull
    @Override
    public synchronized List<Cookie> loadForRequest(@NonNull HttpUrl url) {
        return cookieStore.loadCookies(url);
    }

    /**
     * 保存cookie
     */
    @Override
    public synchronized void saveFromResponse(@NonNull HttpUrl url,
                                              @NonNull List<Cookie> cookies) {
        cookieStore.saveCookies(url, cookies);
    }
}
