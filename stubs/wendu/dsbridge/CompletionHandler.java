// Replaces DSBridge's (wendu.dsbridge) CompletionHandler: an asynchronous JS API method answers the page through it.
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);
}
