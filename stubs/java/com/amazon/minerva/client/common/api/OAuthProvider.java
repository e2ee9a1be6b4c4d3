// Stand-in for the Minerva metrics SDK's sign-in token source (com.amazon.minerva.client.common.api).
package com.amazon.minerva.client.common.api;

public interface OAuthProvider {
    String getAccessToken();
}
