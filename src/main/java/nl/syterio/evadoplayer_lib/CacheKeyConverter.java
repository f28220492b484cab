/*
 * One static method that takes a URI and returns null for every input.
 */
package nl.syterio.evadoplayer_lib;

import java.net.URI;

public class CacheKeyConverter
{
    public static String ToCacheKey(URI uri)
    {
        return null;
    }
}
