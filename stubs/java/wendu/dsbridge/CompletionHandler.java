// Stand-in for DSBridge (wendu.dsbridge), written from the app's calls: how an asynchronous bridge method returns its value to the page.
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);

    void complete();
}
