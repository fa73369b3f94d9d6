package app.lifecycle.base;

public class BaseHooks {

    // Deliberately throws a NullPointerException.
    public void unsupported(int what) {
        throw null;
    }
}
