/*
 * Fetches start-up parameters as a StartInitEntity from getInitParams on the v4 UserService.
 * Besides the usual RequestTask path, fetchInitParams offers a blocking call: InitParamsFetcher
 * subscribes on the shared NamedThreadPool, waits in its constructor for the first item, and keeps
 * that item for getInitParams.
 */
package unnamed;

import android.support.annotation.Nullable;

import com.brilaria.schedule.data.entity.StartInitEntity;
import com.brilaria.schedule.data.request.service.UserService;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class GetInitParamsTask extends RequestTask<StartInitEntity, RequestTask.RequestArgs, Object>{

    @Override
    protected Observable<StartInitEntity> createObservable() {
        return ServiceManager.getApiV4().createService(UserService.class).getInitParams();
    }

    public static final class InitParamsFetcher{

        private StartInitEntity params;

        // blocks until the first result arrives; null if the request fails
        public InitParamsFetcher(Observable<StartInitEntity> observable){
            try {
                params = observable.subscribeOn(Schedulers.from(NamedThreadPool.getInstance())).blockingFirst();
            }catch (Exception e){
                params = null;
                e.printStackTrace();
            }
        }

        public StartInitEntity getInitParams(){
            return params;
        }

    }

    @Nullable
    public StartInitEntity fetchInitParams(){
        InitParamsFetcher fetcher = new InitParamsFetcher(createObservable());
        return fetcher.getInitParams();
    }

}
