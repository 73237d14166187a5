/*
 * Drives one password screen in four modes, picked by the "mode" extra: set a password, confirm
 * it, turn the mode off with the stored password, or unlock. In set mode, the screen opens a
 * second copy of itself in confirm mode and passes the first entry along. On a match, the confirm
 * copy saves the password and returns ACTIVITY_RESULT_CODE. The set copy passes that result up in
 * onActivityResult and finishes, so the whole chain closes back to the caller. A static flag keeps
 * a second unlock screen from opening while one is still open.
 */
package com.obbevel.mygold.nonage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;

import com.changliang.xixivideo.R;
import com.obbevel.mygold.BaseActivity;
import com.obbevel.mygold.databinding.ActivityNonageSetPasswordBinding;

import app.common.base.util.AppInfo;
import app.common.base.util.KeyboardUtils;
import app.common.base.util.Logger;
import app.common.base.util.ToastUtils;
import app.common.base.util.ViewClickBinder;
import app.common.base.util.ViewClickListener;
import app.common.base.util.ViewUtils;

public class NonagePassWordActivity extends BaseActivity implements ViewClickListener {

    /**
     * These values travel in the "mode" extra, and onCreate falls back to MODE_SET_PASSWORD when
     * the extra is missing.
     */
    public static final int MODE_SET_PASSWORD = 1;      //设置密码
    public static final int MODE_SURE_PASSWORD = 2;     //确认密码
    public static final int MODE_CANCEL = 3;            //关闭模式
    public static final int MODE_UNLOCK = 4;            //解锁模式

    /**
     * Every launcher uses this request code, so onActivityResult can ignore results from other
     * screens; the result code means the mode was turned on.
     */
    public static int ACTIVITY_REQUEST_CODE = 10086;
    public static int ACTIVITY_RESULT_CODE = 1008611;

    /**
     * This holds a value only in confirm mode; the two-argument launcher and goToUnlock don't put
     * it, so it reads back as null.
     */
    public String lastInputPassword;
    /**
     * This stays null until the input widget reports its first change.
     */
    public String inputPassword;
    public int mode;

    public ActivityNonageSetPasswordBinding binding;

    /**
     * Set by goToUnlock and cleared only by an unlock-mode instance in onDestroy, so closing a
     * screen in another mode leaves it set.
     */
    public static boolean hasOpenUnlock;//是否已经弹出了解锁模式的页面，如果有则不再触发

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityNonageSetPasswordBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        mode = getIntent().getIntExtra("mode", MODE_SET_PASSWORD);
        lastInputPassword = getIntent().getStringExtra("lastInputPassword");

        String title = "";
        String desc = "";
        String btnStr = "确定";

        // The tag records whether the input was complete at the last change, so the button colour
        // is repainted only when that state flips.
        binding.confirmButton.setTag(false);
        ViewUtils.fitStatusBar(binding.topBar);

        // Only unlock mode reads title and desc from the caller; the switch below has no case for
        // it, so these values and the default button text stay.
        if (mode == MODE_UNLOCK) {
            title = getIntent().getStringExtra("title");
            desc = getIntent().getStringExtra("desc");
        }

        switch (mode) {
            case MODE_SET_PASSWORD:
                title = "设置密码";
                desc = "启动青少年模式，需先设置密码\n该密码用于关闭青少年模式";
                btnStr = "下一步";
                break;
            case MODE_SURE_PASSWORD:
                title = "确认密码";
                desc = "请再次输入密码\n";
                btnStr = "确定";
                break;
            case MODE_CANCEL:
                title = "关闭青少年模式";
                desc = "请输入开启青少年模式时，设置的密码\n";
                btnStr = "确定";
                break;
        }

        binding.titleText.setText(title);
        binding.descText.setText(desc);
        binding.confirmButton.setText(btnStr);

        viewClick(binding.backButton, binding.confirmButton);

        binding.passwordInput.setOnTextChangeListener((s, isInputComplete) -> onPasswordInputChanged(s, isInputComplete));

        // After 500 ms the keyboard is shown; showKeyboard checks binding in case the screen is
        // already gone.
        binding.passwordInput.postDelayed(() -> showKeyboard(), 500);
    }


    /**
     * For example, with the tag false a complete event enables the button, paints it the strong
     * colour and sets the tag true; a later incomplete event disables it, paints the faint colour
     * and sets the tag false.
     */
    private void onPasswordInputChanged(String s, boolean isInputComplete) {
        if (binding == null) {
            return;
        }
        if (isInputComplete) {
            binding.confirmButton.setEnabled(true);
            if (!(boolean) binding.confirmButton.getTag()) {
                binding.confirmButton.getHelper().i(R.color.color_E1442E).c();
            }
        } else {
            binding.confirmButton.setEnabled(false);
            if ((boolean) binding.confirmButton.getTag()) {
                binding.confirmButton.getHelper().i(R.color.color_EFC9C2).c();
            }
        }

        binding.confirmButton.setTag(isInputComplete);

        inputPassword = s;
    }

    @Override
    public void finish() {
        // binding is null after onDestroy, so the keyboard is hidden only while the views still
        // exist.
        super.finish();
        if (binding != null) {
            KeyboardUtils.hideKeyboard(binding.passwordInput);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != ACTIVITY_REQUEST_CODE) {
            return;
        }
        // The confirm copy returned success, so this set copy hands the same result to its own
        // caller and closes.
        if (resultCode == ACTIVITY_RESULT_CODE) {
            setResult(ACTIVITY_RESULT_CODE);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling binding lets delayed callbacks and clicks notice that the screen is gone.
        binding = null;
        if (mode == MODE_UNLOCK) {
            hasOpenUnlock = false;
        }
    }

    @Override
    public void viewClick(View... views) {
        ViewClickBinder.bind(this, views);
    }

    @Override
    public void onClick(View v) {
        if (binding == null) {
            return;
        }
        if (v == binding.backButton) {
            finish();
        } else if (v == binding.confirmButton) {
            // Set mode saves nothing; it stays open until the confirm screen reports success.
            if (mode == MODE_SET_PASSWORD) {
                goToNonagePassWordActivity(this, MODE_SURE_PASSWORD, inputPassword);
            } else if (mode == MODE_SURE_PASSWORD) {
                // TextUtils.equals compares content and treats two nulls as equal.
                if (TextUtils.equals(lastInputPassword, inputPassword)) {
                    AppInfo.setNonagePassword(inputPassword);
                    setResult(ACTIVITY_RESULT_CODE);
                    ToastUtils.show(this, "你已开启青少年模式");
                    finish();
                } else {
                    ToastUtils.show(this, "两次输入的密码不一致");
                }
            } else if (mode == MODE_CANCEL) {
                //此处是关闭青少年模式
                if (TextUtils.equals(AppInfo.getNonagePassword(), inputPassword)) {//密码正确
                    // An empty stored password marks the mode as off; no result code is set here.
                    AppInfo.setNonagePassword("");
                    ToastUtils.show(this, "你已关闭青少年模式");
                    finish();
                } else {//密码错误
                    ToastUtils.show(this, "密码错误");
                }
            } else if (mode == MODE_UNLOCK) {
                if (TextUtils.equals(AppInfo.getNonagePassword(), inputPassword)) {//密码正确
                    // Finishing here leads to onDestroy, which clears hasOpenUnlock so a later
                    // unlock screen can open.
                    AppInfo.setNonageUnlocked(true);
                    finish();
                } else {//密码错误
                    ToastUtils.show(this, "密码错误");
                }
            }
        }
    }

    public static void goToNonagePassWordActivity(Activity activity, int mode, String lastInputPassword) {
        Intent intent = new Intent(activity, NonagePassWordActivity.class);
        intent.putExtra("mode", mode);
        intent.putExtra("lastInputPassword", lastInputPassword);
        activity.startActivityForResult(intent, ACTIVITY_REQUEST_CODE);
    }

    /**
     * Counts the goToUnlock calls that got past the guard, for the log line below.
     */
    public static int num = 0;

    public static void goToNonagePassWordActivity(Activity activity, int mode) {
        Intent intent = new Intent(activity, NonagePassWordActivity.class);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, ACTIVITY_REQUEST_CODE);
    }

    public static void goToUnlock(Activity activity, String title, String desc) {
        // While an unlock screen is open, further calls return without launching another one.
        if (hasOpenUnlock) {
            return;
        }
        hasOpenUnlock = true;
        NonagePassWordActivity.num++;
        Logger.log("xxq", "goToUnlock: num = " + NonagePassWordActivity.num);

        Intent intent = new Intent(activity, NonagePassWordActivity.class);
        intent.putExtra("mode", MODE_UNLOCK);
        intent.putExtra("title", title);
        intent.putExtra("desc", desc);
        activity.startActivityForResult(intent, ACTIVITY_REQUEST_CODE);
    }

    private void showKeyboard() {
        if (binding != null) {
            // The input is made focusable and focused before the soft keyboard is asked to show,
            // with SHOW_IMPLICIT.
            binding.passwordInput.setFocusable(true);
            binding.passwordInput.setFocusableInTouchMode(true);
            binding.passwordInput.requestFocus();
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(binding.passwordInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
