/*
 * Converts VID identifiers between a padded form ("0x" plus 64 hex characters) and a short form.
 * It also pulls VIDs and verification query parameters out of URLs and checks store URLs against
 * two fixed hosts. formatVid left-pads to 64 characters and adds "0x". cleanVidPrefixV and
 * parseVidFromURL go the other way: they strip the prefix and strip 24 leading zeros only when
 * exactly 64 characters remain. All methods are static and stateless and use Android's Uri for
 * parsing.
 */
package com.alvalin.common.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.alvalin.prosdk.network.bean.ExternalVerifyRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VidUtils {
    /**
     * Minimum length for a path segment or a vid query value to be taken as a VID in
     * parseVidFromURL.
     */
    final public static int VID_LENGTH_MIN = 20;
    final private static String HEX_PREFIX = "0x";
    /**
     * Removing these 24 zeros from a 64-character padded VID leaves 40 hex characters.
     */
    final private static String ZERO_24 = "000000000000000000000000";
    final private static String PRO_DOWNLOAD_URL = "pro.alvalin.com/download";
    final private static String PRO_STANDARD_URL = "v.alvalin.com";

    public static boolean checkURL(String url) {
        String pattern = "^(https?://)(\\S)+";
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(url);
        return m.matches();
    }

    /**
     * Removes exactly one "0x"/"0X" prefix and leaves any other input as it is.
     */
    private static String cleanHexPrefix(String id) {
        if (!containsHexPrefix(id)) {
            return id;
        } else {
            return id.substring(2);
        }
    }

    /**
     * clean hex prefix and 24 leading zeros
     */
    public static String cleanVidPrefixV(String vid) {
        if (TextUtils.isEmpty(vid)) {
            return "";
        }
        // Lower-casing first makes the prefix and zero checks case-insensitive, and the result is
        // always lowercase.
        String lowerVid = vid.toLowerCase();
        lowerVid = cleanHexPrefix(lowerVid);
        // The zeros are stripped only when exactly 64 characters remain after the prefix is
        // removed. For example "0x" + 24 zeros + 40 hex characters gives the 40 characters, while
        // a 63-character string keeps its zeros.
        if (lowerVid.startsWith(ZERO_24)) {
            if (lowerVid.length() == 64) {
                return lowerVid.replaceFirst(ZERO_24, "");
            }
        }
        return lowerVid;
    }

    private static boolean containsHexPrefix(String input) {
        // The length > 1 check makes charAt(1) valid for one-character input.
        return !TextUtils.isEmpty(input) && input.length() > 1 && input.charAt(0) == '0' &&
                (input.charAt(1) == 'x' || input.charAt(1) == 'X');
    }

    /**
     * format VID
     */
    public static String formatVid(String vidStr) {
        if (TextUtils.isEmpty(vidStr)) {
            return "";
        }
        String lowerVidStr = vidStr.toLowerCase();
        // For URL-like input, only the text after the last '/' is kept and trimmed, so ".../0xAB"
        // gives "0xab". Input without a slash is not trimmed.
        if (lowerVidStr.contains("/")) {
            lowerVidStr = lowerVidStr.substring(lowerVidStr.lastIndexOf("/") + 1);
            lowerVidStr = lowerVidStr.trim();
        }
        String noPrefixV = cleanHexPrefix(lowerVidStr);
        int len = noPrefixV.length();
        StringBuilder builder = new StringBuilder();
        // Pads with leading zeros up to 64 characters but never truncates. "abc" becomes "0x"
        // followed by 61 zeros and "abc"; a 70-character input is kept as it is, with "0x" in
        // front.
        int needUp = 64 - len;
        if (needUp > 0) {
            for (int i = 0; i < needUp; i++) {
                builder.append("0");
            }
        }
        return "0x" + builder.append(noPrefixV).toString();
    }

    /**
     * Maps each element in order through formatVid, so null or empty elements become "". A null
     * list throws NullPointerException.
     */
    public static List<String> formatVidList(List<String> input) {
        List<String> output = new ArrayList<String>();
        for (String e : input) {
            output.add(formatVid(e));
        }
        return output;
    }

    /**
     * Returns null unless the URL is http(s), hierarchical, and has non-empty vid, cid and did
     * query parameters. The values are copied without any VID formatting.
     */
    public static ExternalVerifyRequest getExVerifyRequest(String url) {
        ExternalVerifyRequest externalVerifyRequest = null;
        if (!checkURL(url)) {
            return externalVerifyRequest;
        }
        Uri uri = Uri.parse(url);
        if (uri == null || uri.isOpaque()) {
            return externalVerifyRequest;
        }
        String vid = uri.getQueryParameter("vid");
        String cid = uri.getQueryParameter("cid");
        String did = uri.getQueryParameter("did");
        if (!TextUtils.isEmpty(vid) && !TextUtils.isEmpty(cid) && !TextUtils.isEmpty(did)) {
            externalVerifyRequest = new ExternalVerifyRequest();
            externalVerifyRequest.setVid(vid);
            externalVerifyRequest.setCid(cid);
            externalVerifyRequest.setDid(did);
        }
        return externalVerifyRequest;
    }


    /**
     * Uses the short parameter names d, c and b, and all three must be non-empty. Unlike
     * getExVerifyRequest, there is no http(s) check before parsing.
     */
    public static boolean isCustomId(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (uri == null || uri.isOpaque()) {
            return false;
        }
        String did = uri.getQueryParameter("d");
        String cid = uri.getQueryParameter("c");
        String bid = uri.getQueryParameter("b");
        return !TextUtils.isEmpty(did) && !TextUtils.isEmpty(cid) && !TextUtils.isEmpty(bid);
    }

    public static boolean isInWhiteList(String storeUrl) {
        if (TextUtils.isEmpty(storeUrl)) {
            return false;
        }
        // The hosts are matched against the parsed host only, never against the path or query.
        Uri uri = Uri.parse(storeUrl);
        if (uri.getScheme() == null) {
            uri = Uri.parse("https://" + storeUrl);
        }
        String host = uri.getHost();
        if (host == null) {
            return false;
        }
        String path = uri.getPath() == null ? "" : uri.getPath();
        // Prefix match on host plus path: "pro.alvalin.com/download/app" matches, and so does any
        // path that begins with "/download".
        if ((host + path).startsWith(PRO_DOWNLOAD_URL)) {
            return true;
        }
        return host.equals(PRO_STANDARD_URL);
    }


    /**
     * extract VID
     */
    public static String parseVidFromURL(String vidUrl) {
        if (TextUtils.isEmpty(vidUrl)) {
            return "";
        }
        // When no candidate of at least VID_LENGTH_MIN characters is found, the whole input goes
        // on to the prefix and zero stripping below.
        String output = vidUrl;
        Uri uri = Uri.parse(vidUrl);
        if (uri != null) {
            String lastPathString = uri.getLastPathSegment();
            // The last path segment takes priority. The vid query parameter is read only when that
            // segment is missing or shorter than 20 characters, and only for hierarchical URIs.
            if (lastPathString != null && lastPathString.length() >= VID_LENGTH_MIN) {
                output = lastPathString;
            } else if (!uri.isOpaque()) {
                String v = uri.getQueryParameter("vid");
                if (!TextUtils.isEmpty(v)) {
                    if (v.length() >= VID_LENGTH_MIN) {
                        output = v;
                    }
                }
            }
        }
        // This check is case-sensitive and not lower-cased. It returns right after stripping the
        // prefix, so the 24-zero check below applies only to input without "0x"/"0X".
        if (output.startsWith(HEX_PREFIX) || output.startsWith("0X")) {
            return output.substring(2);
        }
        if (output.startsWith(ZERO_24) && output.length() == 64) {
            return output.replaceFirst(ZERO_24, "");
        }
        return output;
    }

    /**
     * For an http(s) URL, every query parameter is dropped and replaced by a single vid=cleanVid.
     * appendQueryParameter encodes the value, and the path is kept. Non-URL input comes back
     * unchanged, and empty input gives "".
     */
    public static String removeUnusedQueryPara(String oriVid, String cleanVid) {
        if (TextUtils.isEmpty(oriVid)) {
            return "";
        }
        if (VidUtils.checkURL(oriVid)) {
            Uri uri = Uri.parse(oriVid);
            if (uri == null) {
                return oriVid;
            }
            Uri.Builder uriBuilder = uri.buildUpon();
            uriBuilder.clearQuery();
            uriBuilder.appendQueryParameter("vid", cleanVid);
            return uriBuilder.build().toString();
        }
        return oriVid;
    }

}
