package livedata

import androidx.lifecycle.MutableLiveData

/** The app's LiveData for view-model state and one-off events. */
open class EventLiveData<T> : MutableLiveData<T>()
