package unnamed;

import android.util.Log;

import com.brilaria.schedule.data.DataException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of a request. Subclasses override what they need and call super first. Errors are
 * logged and, unless the subscriber is silent, shown to the user: the server's message for a
 * DataException, a network hint for anything else.
 */
public class BaseSubscriber<T> implements Observer<T> {

    private final boolean silent;

    public BaseSubscriber() {
        this(false);
    }

    public BaseSubscriber(boolean silent) {
        this.silent = silent;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        Log.e("BaseSubscriber", String.valueOf(e));
        if (!silent) {
            AlerterHelper.showErrorMessage(e instanceof DataException ? e.getMessage() : "请检查网络连接");
        }
    }

    @Override
    public void onComplete() {
    }
}
