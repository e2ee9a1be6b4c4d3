// Stand-in for the renderer extension framework's extension provider interface (com.amazon.alexaext): a source of
// extension proxies that the registrar asks for a URI it does not hold itself.
package com.amazon.alexaext;

public interface IExtensionProvider {
    ExtensionProxy getExtension(String uri);
}
