/*
 * A callback that receives an XML path, its text, and whether it came from cache.
 */
package nl.syterio.evadoplayer_lib;

public interface IXmlCallback
{
    void OnXmlLoaded(String xmlPath, String xml, boolean fromCache);

}
