package manager

import android.app.Activity
import java.util.Stack

/** The stack of live activities, pushed and popped by base.BaseActivity. */
class AdRewardShower private constructor() {
    private val activities = Stack<Activity>()

    fun add(activity: Activity) { activities.add(activity) }

    fun remove(activity: Activity) { activities.remove(activity) }

    fun currentActivity(): Activity? = activities.lastOrNull()

    fun containsActivity(cls: Class<*>): Boolean = activities.any { it.javaClass == cls }

    fun finishActivity(cls: Class<*>) = activities.filter { it.javaClass == cls }.forEach { it.finish() }

    fun finishAllActivities() {
        activities.toList().forEach { it.finish() }
        activities.clear()
    }

    companion object {
        private val instance = AdRewardShower()

        @JvmStatic
        fun getInstance() = instance
    }
}
