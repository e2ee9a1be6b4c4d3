// Stand-in for the voice-service client library's AsyncServiceConnectionManager (amazon.speech.simclient.common):
// a ServiceConnectionManager whose connection result arrives later on the main looper.
package amazon.speech.simclient.common;

public class AsyncServiceConnectionManager extends ServiceConnectionManager {
    public AsyncServiceConnectionManager() {
    }
}
