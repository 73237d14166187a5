/*
 * Runs each screen's creation in a fixed order. The subclass fills an ActivityConfig and the
 * window flags follow it. The binding layout is then wrapped by PageState and stacked under an
 * optional title bar before initView and initData run. The show* methods forward to that
 * PageState, so they work only after onCreate. The fragment helpers swap which fragments are
 * visible with synchronous commits, and onDestroy undoes the EventBus and AdRewardShower
 * registrations.
 */
package base

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import manager.AdRewardShower
import org.greenrobot.eventbus.EventBus

/**
 * Base of the app's screens: inflates the data-binding layout under an optional title bar, keeps
 * the page states, injects the route extras, tracks the activity stack and registers on the
 * EventBus when the config asks.
 */
abstract class BaseActivity<VB : ViewDataBinding> : AppCompatActivity(), View.OnClickListener {
    lateinit var binding: VB
    private val config = ActivityConfig()
    private lateinit var pageState: PageState
    private var titleView: TextView? = null

    abstract fun getLayoutId(): Int

    open fun configActivity(activityConfig: ActivityConfig) {}

    open fun initView() {}

    open fun initData() {}

    /** The error view's retry. */
    open fun reloadData() {}

    open fun goBack() = finish()

    override fun onClick(v: View) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run first, because every config read below depends on what the subclass set
        // here.
        configActivity(config)
        // Route extras are injected before initView and initData, so both can read them.
        ARouter.getInstance().inject(this)
        AdRewardShower.getInstance().add(this)
        // A hidden status bar and full screen both map to the same fullscreen window flag.
        if (config.fullScreen || !config.showStatusBar) window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        if (config.immersive) window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // The layout is inflated without a parent so PageState can take it as its first child.
        binding = DataBindingUtil.inflate(layoutInflater, getLayoutId(), null, false)
        binding.lifecycleOwner = this
        // The retry lambda calls reloadData, so a tap on the error view reaches the subclass.
        pageState = PageState(binding.root) { reloadData() }
        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        // The bar is 48dp tall, which is 144px at density 3, and the page below gets weight 1 to
        // fill the rest of the height.
        if (config.showTitleBar) root.addView(titleBar(), LinearLayout.LayoutParams(-1, (48 * resources.displayMetrics.density).toInt()))
        root.addView(pageState.root, LinearLayout.LayoutParams(-1, 0, 1f))
        root.fitsSystemWindows = config.fitsSystemWindows
        setContentView(root)
        // Registration happens only when the config asks, and onDestroy checks the same flag
        // before unregistering.
        if (config.registerEventBus) EventBus.getDefault().register(this)
        initView()
        initData()
    }

    private fun titleBar() = FrameLayout(this).apply {
        setBackgroundColor(Color.WHITE)
        addView(TextView(context).apply {
            text = "〈"
            textSize = 20f
            setTextColor(Color.BLACK)
            gravity = Gravity.CENTER
            setOnClickListener { goBack() }
        }, FrameLayout.LayoutParams((48 * resources.displayMetrics.density).toInt(), -1))
        titleView = TextView(context).apply { textSize = 17f; setTextColor(Color.BLACK) }
        addView(titleView, FrameLayout.LayoutParams(-2, -2, Gravity.CENTER))
    }

    /**
     * Does nothing when showTitleBar was false, because titleView is then never created.
     */
    fun setTitleText(title: String) {
        titleView?.text = title
    }

    fun showLoading() = pageState.showLoading()

    fun hideLoading() = pageState.hideLoading()

    fun showContent() = pageState.showContent()

    fun showEmpty() = pageState.showEmpty()

    fun showError() = pageState.showError()

    /** Adds the fragments to the container and shows only the one at showIndex. */
    fun addFragments(containerId: Int, showIndex: Int, vararg fragments: Fragment?) {
        val transaction = supportFragmentManager.beginTransaction()
        // Indices count only the non-null fragments: for (a, null, c) with showIndex 1, c is shown
        // and a is hidden.
        fragments.filterNotNull().forEachIndexed { index, fragment ->
            transaction.add(containerId, fragment)
            if (index != showIndex) transaction.hide(fragment)
        }
        // commitNow applies the change before returning, so the fragments are added when this call
        // ends.
        transaction.commitNow()
    }

    /** Shows this fragment and hides the others. */
    fun showFragment(fragment: Fragment?) {
        if (fragment == null) return
        val transaction = supportFragmentManager.beginTransaction()
        // Hides every other fragment the manager holds, even those in other containers.
        supportFragmentManager.fragments.forEach { if (it != fragment) transaction.hide(it) }
        transaction.show(fragment).commitNow()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (config.registerEventBus) EventBus.getDefault().unregister(this)
        AdRewardShower.getInstance().remove(this)
    }
}
