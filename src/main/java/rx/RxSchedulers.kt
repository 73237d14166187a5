package rx

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object RxSchedulers {
    /** Work on the io pool, results delivered on the Android main thread. */
    fun <T> ioToMain(): ObservableTransformer<T, T> =
        ObservableTransformer { it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) }
}

/** `observable.schedule(RxSchedulers.ioToMain())` */
fun <T> Observable<T>.schedule(transformer: ObservableTransformer<T, T>): Observable<T> = compose(transformer)
