/*
 * Stand-in for a shrunk library exception class that no served package has under this name: the
 * unchecked exception that ComponentInitializer wraps failures in, keeping the cause.
 */
package androidx.fragment.app;

public final class q_2 extends RuntimeException {
    public q_2(Throwable cause) {
        super(cause);
    }
}
