// Stand-in for DSBridge (wendu.dsbridge), written from the app's calls: receives the value a page handler returns to callHandler.
package wendu.dsbridge;

public interface OnReturnValue<T> {
    void onValue(T retValue);
}
