/*
 * Contract for presenters bound to one view type: attach a view, then detach it.
 */
package unnamed;

public interface MvpPresenter<V extends MvpView> {
    void attachView(V view);

    void detachView();
}
