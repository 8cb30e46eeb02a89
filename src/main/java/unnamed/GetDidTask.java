/*
 * Fetches a DIDEntity from getDID on the v4 UserService, either through RequestTask or
 * synchronously via fetchDid. fetchDid wraps the observable in DidFetcher, whose constructor runs
 * it on the shared NamedThreadPool and waits for the first item.
 */
package unnamed;

import android.support.annotation.Nullable;

import com.brilaria.schedule.data.entity.DIDEntity;
import com.brilaria.schedule.data.request.service.UserService;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class GetDidTask extends RequestTask<DIDEntity, RequestTask.RequestArgs, Object>{

    @Override
    public Observable<DIDEntity> createObservable(){
        return ServiceManager.getApiV4().createService(UserService.class).getDID();
    }

    @Nullable
    public DIDEntity fetchDid(){
        DidFetcher fetcher = new DidFetcher(createObservable());
        return fetcher.getDid();
    }

    public static final class DidFetcher{

        private DIDEntity did;

        // blocks until the first result arrives; null if the request fails
        public DidFetcher(Observable<DIDEntity> observable){
            try {
                did = observable.subscribeOn(Schedulers.from(NamedThreadPool.getInstance())).blockingFirst();
            }catch (Exception e){
                did = null;
                e.printStackTrace();
            }
        }

        public DIDEntity getDid(){
            return did;
        }
    }
}
