/*
 * Base for every request in this package: subclasses build an Observable in createObservable,
 * often from the args field, and this class runs it. executeWith stores the args, subscribes on
 * NamedThreadPool and delivers results on the Android main thread. executeBlocking stores the args
 * and makes the calling thread wait for the first item.
 */
package unnamed;

import com.brilaria.schedule.data.DataException;
import com.brilaria.schedule.data.entity.BaseEntity;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

public abstract class RequestTask<T, Q extends RequestTask.RequestArgs, S extends Object> {

    /**
     * Set by executeWith or executeBlocking before createObservable runs; subscribeChecked on its
     * own uses whatever args were stored last.
     */
    protected Q args;

    public void subscribeChecked(BaseSubscriber<T> subscriber){
        Observable<T> observable = createObservable();
        // subscribeOn picks the pool thread that does the work, and observeOn moves delivery and
        // the error-code filter below onto the main thread.
        observable.subscribeOn(Schedulers.from(NamedThreadPool.getInstance()))
                  .observeOn(AndroidSchedulers.mainThread())
        .filter(new Predicate<T>() {
            @Override
            public boolean test(T entity) throws Exception {
                // entities carrying an error code are reported as errors and not passed on
                if(entity instanceof BaseEntity){
                    BaseEntity baseEntity = (BaseEntity) entity;
                    if(baseEntity.getErrorCode() != null){
                        throw new DataException(baseEntity);
                    }
                }
                return true;
            }
        }).subscribe(subscriber);
    }

    public void executeWith(BaseSubscriber<T> subscriber,Q requestArgs){
        args = requestArgs;
        subscribeChecked(subscriber);
    }

    public T executeBlocking(Q requestArgs){
        args = requestArgs;
        // It blocks the calling thread and throws if the stream fails, ends empty or the reply
        // carries an error code.
        T entity = createObservable().subscribeOn(Schedulers.from(NamedThreadPool.getInstance())).blockingFirst();
        if (entity instanceof BaseEntity && ((BaseEntity) entity).getErrorCode() != null) {
            throw new DataException((BaseEntity) entity);
        }
        return entity;
    }

    protected abstract Observable<T> createObservable();

    public interface RequestArgs {

    }
}
