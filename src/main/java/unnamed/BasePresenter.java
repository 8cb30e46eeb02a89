/*
 * Generic presenter that keeps one attached view in a protected field; detachView sets it back to
 * null, so code that runs after detaching sees no view.
 */
package unnamed;

public class BasePresenter<V extends MvpView> implements MvpPresenter<V> {
    protected V view;

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }
}
