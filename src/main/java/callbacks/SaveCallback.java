/*
 * Two no-argument hooks, one for a start and one for a success.
 */
package callbacks;

public interface SaveCallback {
    void onStart();

    void onSuccess();
}
