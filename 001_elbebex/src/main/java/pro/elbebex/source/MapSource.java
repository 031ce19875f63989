/*
 * Supplies the data map that Generator passes to every template.
 */
package pro.elbebex.source;

import java.util.Map;

/**
 * @Desc  map来自哪里
 */
public interface  MapSource {
    Map<String, Object> getMap();
}
