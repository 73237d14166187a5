package base

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import message.UiMessage

/**
 * Base of the app's fragments: inflates the data-binding layout inside the page states and calls
 * onVisible each time the fragment comes into view.
 */
abstract class BaseBindingFragment<VB : ViewDataBinding> : Fragment(), View.OnClickListener {
    lateinit var binding: VB
    lateinit var _mActivity: Activity
    private lateinit var pageState: PageState

    abstract fun getLayoutId(): Int

    open fun initView() {}

    open fun initData() {}

    /** Called after the binding is attached to its view. */
    open fun onAttachBinding(message: UiMessage?) {}

    /** Called each time the fragment is shown. */
    open fun onVisible() {}

    /** The error view's retry. */
    open fun reloadData() {}

    /** Called when the view is destroyed, to drop what the view held. */
    open fun clearViewCache() {}

    override fun onClick(v: View) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _mActivity = requireActivity()
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        pageState = PageState(binding.root) { reloadData() }
        return pageState.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onAttachBinding(null)
        initView()
        initData()
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden) onVisible()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && isResumed) onVisible()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    fun showLoading() = pageState.showLoading()

    fun hideLoading() = pageState.hideLoading()

    fun showContent() = pageState.showContent()

    fun showEmpty() = pageState.showEmpty()

    fun showError() = pageState.showError()
}
