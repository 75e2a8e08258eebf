/*
 * Stores the cookies received for a URL and returns the cookies to send to a URL.
 */
package net.garvevia;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore {

    /**
     * 保存
     */
    void saveCookies(okhttp3.HttpUrl httpUrl, List<Cookie> list);

    /**
     * 读取
     */
    List<Cookie> loadCookies(okhttp3.HttpUrl httpUrl);
}
