package base

import androidx.lifecycle.ViewModel
import livedata.EventLiveData

/** State every screen's view model reports to its page: loading, content shown, empty, error. */
open class BaseViewModel : ViewModel() {
    val loading = EventLiveData<Boolean>()
    val content = EventLiveData<Boolean>()
    val empty = EventLiveData<Boolean>()
    val error = EventLiveData<Boolean>()
}
