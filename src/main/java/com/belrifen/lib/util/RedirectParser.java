package com.belrifen.lib.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the name/value pairs out of a sign page: form fields (name="k" value="v"), script and
 * JSON assignments (k = "v", "k": "v") and query parameters (?k=v&...). A later pair of the same
 * name wins.
 */
public class RedirectParser {

    /**
     * Matches only when name comes before value in the same tag. [^>]*? keeps the search inside
     * that tag.
     */
    private static final Pattern FORM_FIELD = Pattern.compile(
            "name\\s*=\\s*[\"']([^\"']+)[\"'][^>]*?value\\s*=\\s*[\"']([^\"']*)[\"']", Pattern.CASE_INSENSITIVE);
    /**
     * Covers k = "v" as well as "k": "v". The quotes around the name are optional and need not
     * pair.
     */
    private static final Pattern ASSIGNMENT = Pattern.compile(
            "[\"']?([A-Za-z_][\\w]*)[\"']?\\s*[:=]\\s*[\"']([^\"']*)[\"']");
    /**
     * The value stops at &, a quote, whitespace, <, > or #, so a link inside an attribute ends at
     * its closing quote.
     */
    private static final Pattern QUERY_PARAM = Pattern.compile("[?&]([A-Za-z_][\\w]*)=([^&\"'\\s<>#]*)");

    /**
     * @param page the page text
     * @return the pairs found, values URL-decoded (query parameters) or HTML-unescaped
     * @throws NullPointerException when page is null
     */
    public static Map<String, String> parse(String page) throws UnsupportedEncodingException {
        // The order of the three passes sets precedence for a repeated name. Form fields beat
        // assignments, and assignments beat query parameters.
        Map<String, String> result = new HashMap<>();
        Matcher m = QUERY_PARAM.matcher(page);
        while (m.find()) {
            // URLDecoder turns + into a space and throws IllegalArgumentException on a broken %
            // escape.
            result.put(m.group(1), URLDecoder.decode(m.group(2), "UTF-8"));
        }
        m = ASSIGNMENT.matcher(page);
        while (m.find()) {
            result.put(m.group(1), unescape(m.group(2)));
        }
        m = FORM_FIELD.matcher(page);
        while (m.find()) {
            result.put(m.group(1), unescape(m.group(2)));
        }
        return result;
    }

    private static String unescape(String s) {
        // Only these four entities are replaced; others such as numeric references stay as they
        // are.
        return s.replace("&amp;", "&").replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">");
    }
}
