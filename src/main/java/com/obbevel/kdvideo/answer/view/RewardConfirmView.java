/*
 * Centered popup that shows a reward amount and a confirm button. onCreate binds the layout,
 * registers the button click and normalizes confirmText into the amount label, so confirmText must
 * be set before the popup is created. Clicking confirm dismisses the popup and then runs
 * confirmCallback if one was set.
 */
package com.obbevel.kdvideo.answer.view;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.changliang.xixivideo.R;
import com.obbevel.mygold.databinding.DialogRewardConfirmBinding;
import com.obbevel.mygold.dialog.BaseCenterPopupView;

import com.obbevel.mygold.utils.ViewClickBinder;
import com.obbevel.mygold.utils.ViewClickListener;

public class RewardConfirmView extends BaseCenterPopupView implements ViewClickListener {
    public DialogRewardConfirmBinding binding;
    public String confirmText;
    /**
     * Optional; skipped when null.
     */
    public Runnable confirmCallback;

    protected RewardConfirmView() {
        super(null);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_reward_confirm;
    }

    @Override
    public void onCreate() {
        binding = DialogRewardConfirmBinding.bind(getPopupImplView());
        viewClick(binding.btnConfirm);

        // Strip the leading sign and the currency unit from the amount text.
        if (confirmText.startsWith("+")) {
            confirmText = confirmText.substring(1);
        }

        if (confirmText.endsWith("元")) {
            // Cuts at the first "元", so any text after that character is dropped as well.
            confirmText = confirmText.substring(0, confirmText.indexOf("元"));
        }

        confirmText = confirmText.replaceAll(" ", "");
        // An empty result leaves the label with its layout text.
        if (!TextUtils.isEmpty(confirmText)) {
            binding.tvAmount.setText(Html.fromHtml(confirmText));
        }
    }

    @Override
    public void onDestroy() {
        binding = null;
    }

    @Override
    public void viewClick(View... views) {
        ViewClickBinder.bind(this, views);
    }

    @Override
    public void onClick(View v) {
        if (v == binding.btnConfirm) {
            // dismiss() runs before the callback.
            dismiss();

            if (confirmCallback != null) {
                confirmCallback.run();
            }
        }
    }
}
