/*
 * Receives an authentication result object or the exception that ended it.
 */
package auth;

public interface AuthCallback {
    void onSuccess(Object result);

    void onError(Exception e);
}
