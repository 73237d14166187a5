/*
 * Shows the consent screen that leads into setting the password. The check box can be toggled by
 * the layout row or by the leading text span. The open button starts the set-password flow only
 * while the box is checked, and otherwise shows a toast. When that flow returns
 * ACTIVITY_RESULT_CODE, meaning the confirm step saved the password, this screen closes too. A
 * second span reports an event and opens the rules page in PrivacyWebActivity.
 */
package com.obbevel.mygold.nonage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.changliang.xixivideo.R;
import com.obbevel.mygold.BaseActivity;
import com.obbevel.mygold.PrivacyWebActivity;
import com.obbevel.mygold.databinding.ActivityNonageBinding;

import app.common.base.text.SpanBuilder;
import app.common.base.util.ToastUtils;
import app.common.base.util.ViewClickBinder;
import app.common.base.util.ViewClickListener;
import app.common.base.util.ViewUtils;

public class NonageProtectActivity extends BaseActivity implements ViewClickListener {

    public ActivityNonageBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityNonageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        ViewUtils.fitStatusBar(binding.topBar);

        // Each span turns off underlining; the first toggles the check box, the same as tapping
        // the layout row.
        SpanBuilder builder = SpanBuilder.create().addText("  \u540c\u610f").setTextColor(com.pangrowth.empay.R.color.black)
                .setClickSpan(binding.agreementText, new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // binding is nulled in onDestroy, so a late tap on the text does nothing.
                        if (binding != null) {
                            binding.agreeCheckBox.toggle();
                        }
                    }
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                })
                .addText("《儿童个人信息保护规则》").setTextColor(R.color.dodgerblue)
                .setClickSpan(binding.agreementText, new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // The event is reported before the page is started from the widget's own
                        // context.
                        report("child_rule", "showPrivacy", null);
                        Intent intent = new Intent(NonageProtectActivity.this, PrivacyWebActivity.class);
                        intent.putExtra("url", "https://www.privacy-host.example/html/protectionofchildren.html");
                        widget.getContext().startActivity(intent);
                    }
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                }).build();
        binding.agreementText.setText(builder);

        viewClick(binding.backButton, binding.agreeLayout, binding.openButton);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == NonagePassWordActivity.ACTIVITY_REQUEST_CODE) {
            // Back or a cancelled password flow leaves this screen open; only a completed
            // set-and-confirm chain closes it.
            if (resultCode == NonagePassWordActivity.ACTIVITY_RESULT_CODE) {
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binding = null;
    }

    @Override
    public void viewClick(View... views) {
        ViewClickBinder.bind(this, views);
    }

    @Override
    public void onClick(View v) {
        if (binding == null){
            return;
        }
        if (v == binding.backButton) {
            finish();
        } else if (v == binding.agreeLayout) {
            binding.agreeCheckBox.toggle();
        } else if (v == binding.openButton) {
            // Set mode is launched without a previous entry, so the first screen gets a null
            // lastInputPassword.
            if (binding.agreeCheckBox.isChecked()) {
                NonagePassWordActivity.goToNonagePassWordActivity(this, NonagePassWordActivity.MODE_SET_PASSWORD);
            } else {
                ToastUtils.show(this, "请先同意《儿童个人信息保护规则》");
            }
        }
    }
}
