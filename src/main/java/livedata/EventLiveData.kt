package livedata

import androidx.lifecycle.MutableLiveData

/** The app's LiveData of view-model state and events: a plain MutableLiveData (an observer gets the last value on subscribe). */
class EventLiveData<T> : MutableLiveData<T>()
