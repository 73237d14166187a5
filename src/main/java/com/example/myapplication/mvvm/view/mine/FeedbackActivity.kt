/*
 * Collects feedback text, an 11-character phone number and up to three uploaded pictures, and
 * submits them through FeedbackViewModel. The photo grid is driven by the photos list, which ends
 * with a type-2 placeholder tile while fewer than three pictures are present. Tapping the
 * placeholder asks for permission, opens the picker and uploads each chosen file. Urls emitted by
 * viewModel.uploadedUrl pass through onPhotoPicked into addPhoto, which rebuilds imagePaths from
 * the type-1 entries, and deleting a tile removes its url from both lists and brings the
 * placeholder back.
 */
package com.example.myapplication.mvvm.view.mine

import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ObjectUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.changliang.xixivideo.R
import com.example.myapplication.databinding.ActivityFeedbackBinding
import com.example.myapplication.mvvm.model.UserDetailPhotoData
import com.example.myapplication.mvvm.view.adapter.UserDetailPhotoAdapter
import com.example.myapplication.mvvm.viewmodel.FeedbackViewModel
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import util.PictureHelper
import util.StatusBarHelper
import util.ToastUtil
import util.UriHelper
import base.BaseActivity
import permission.PermissionHelper
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.File

@Route(path = "/mine/FeedbackActivity")
class FeedbackActivity : BaseActivity<ActivityFeedbackBinding>(), OnItemChildClickListener {

    private val viewModel: FeedbackViewModel by viewModel()

    /**
     * Urls sent with the feedback; addPhoto and the delete branch keep them in step with the
     * type-1 entries of photos.
     */
    private val imagePaths = ArrayList<String>()

    /**
     * Placeholder tile created in initView; the !! uses below rely on initView having run first.
     */
    private var defaultPhoto: UserDetailPhotoData? = null
    private var adapter: UserDetailPhotoAdapter? = null

    /**
     * Backing list for the adapter; it holds the placeholder while there are fewer than three
     * pictures.
     */
    private val photos = ArrayList<UserDetailPhotoData>()

    private fun onLoadingChanged(show: Boolean) {
        if (show) {
            showLoading()
        } else {
            hideLoading()
        }
    }

    private fun onPhotoPicked(path: String) {
        // Empty urls are dropped here, and addPhoto checks again with ObjectUtils.
        if (path.length > 0) {
            addPhoto(path)
        }
    }

    private fun onFeedClicked(view: View) {
        val content = binding.editContent.text
        // The checks run in order and stop at the first failure.
        if (content.isNullOrBlank()) {
            ToastUtil.show("请填写反馈问题")
            return
        }
        // The length check counts the untrimmed text, while the submitted content is trimmed.
        if (binding.editContent.text.length < 10) {
            ToastUtil.show("请至少输入10个字")
            return
        }
        // Only the length of the phone field is checked, so any 11 characters pass.
        if (binding.editPhone.text.length != 11) {
            ToastUtil.show("请填写正确的手机号")
            return
        }

        viewModel.submitFeedback(
            binding.editContent.text.toString().trim(),
            binding.editPhone.text.toString().trim(), imagePaths
        )
    }

    private fun addPhoto(url: String) {
        if (ObjectUtils.isNotEmpty(url)) {
            // Inserts before the last element, which is the placeholder while it is present.
            // Trace: [default] becomes [p1, default], then [p1, p2, default], then [p1, p2, p3,
            // default]; at size 4 the placeholder is removed, leaving three pictures.
            photos.add(photos.size - 1, UserDetailPhotoData(url, 1))
            if (photos.size < 3 && !photos.contains(defaultPhoto)
            ) {
                photos.add(photos.size - 1, defaultPhoto!!)
            } else if (photos.size > 3) {
                photos.remove(defaultPhoto)
            }
            // Rebuilt from scratch so the order matches the grid and the type-2 placeholder is
            // skipped.
            imagePaths.clear()
            for (i in photos.indices) {
                if (photos[i].type == 1) {
                    imagePaths.add(photos[i].url)
                }
            }
            adapter?.setList(photos)
        }
    }

    override fun initView() {

        setTitleText("我要反馈")
        // Resizes the window for the keyboard and keeps the keyboard hidden on entry.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

        StatusBarHelper.setLight(this)

        viewModel.loading.observe(this){
            onLoadingChanged(it)
        }

        // Type 2 marks the placeholder, and its url is empty.
        defaultPhoto = UserDetailPhotoData("", 2)
        photos.add(defaultPhoto!!)


        adapter = UserDetailPhotoAdapter().apply {
            setList(photos)
        }
        binding.rvImg.apply {
            layoutManager = GridLayoutManager(this@FeedbackActivity, 3)
            adapter = this@FeedbackActivity.adapter
        }

        adapter?.setOnItemChildClickListener(this)
        binding.editContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            // The counter shows the current length against 300, so 25 characters gives "25/300";
            // the limit itself is not enforced here.
            override fun afterTextChanged(editable: Editable) {
                if (ObjectUtils.isEmpty(editable.toString())) {
                    binding.tvCount.setText("0/300")
                } else {
                    binding.tvCount.setText(editable.toString().length.toString() + "/300")
                }
            }
        })

        binding.btnFeed.setOnClickListener {
            onFeedClicked(it)
        }



        viewModel.uploadedUrl.observe(this) {
            onPhotoPicked(it)
        }


    }

    override fun getLayoutId(): Int {
        return R.layout.activity_feedback
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.root -> {
                // Only the placeholder tile opens the picker.
                if (photos[position].type == 2) {

                    // Counts the real pictures so the picker allows 3 - picCount more; with one
                    // picture already added, two more can be chosen.
                    var picCount = 0;
                    photos.forEach {
                        if (it.type != 2) {
                            picCount++
                        }
                    }


                        PermissionHelper.request(this, object : PermissionHelper.Callback {
                            override fun onGranted() {

                                PictureHelper.pick(this@FeedbackActivity, object : OnResultCallbackListener<LocalMedia?> {
                                    override fun onResult(result: MutableList<LocalMedia?>?) {
                                        if (result != null) {
                                            for(media in result) {
                                                if(media == null) continue;
                                                // When compressPath does not name an existing file,
                                                // it is parsed as a Uri and turned into a file path
                                                // with UriHelper before upload.
                                                if(!File(media.compressPath).exists()) {
                                                    media.compressPath = UriHelper.toFilePath(this@FeedbackActivity, Uri.parse(media.compressPath))
                                                } else {
                                                    LogUtils.d(" file is exists")
                                                }

                                                // Each picked file is uploaded on its own, and the
                                                // results come back one at a time through
                                                // uploadedUrl.
                                                viewModel.uploadPic(this@FeedbackActivity, File(media.compressPath))
                                            }
                                        }
                                    }

                                    override fun onCancel() {}
                                }, false, 3 - picCount)
                            }
                        })

                }
            }

            R.id.iv_delete -> {
                // removeAt returns the removed entry, and its url is then taken out of imagePaths.
                // Trace: deleting p2 from [p1, p2, p3] leaves [p1, p3], which has size 2 and no
                // placeholder, so the placeholder is appended to give [p1, p3, default].
                imagePaths.remove(photos.removeAt(position).url)
                if (photos.size < 3 && !photos.contains(defaultPhoto)) {
                    photos.add(defaultPhoto!!)
                }
                this.adapter?.setList(photos)
            }
        }
    }

}
