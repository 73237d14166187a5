/*
 * Full-screen dialog that asks the user to pick an option from a SexDramaModel and sends the
 * chosen value to the backend. onCreateView checks the model, binds the views, fills up to three
 * option buttons and keeps each bound option in firstOption, secondOption or thirdOption. onClick
 * maps the tapped view back to its option and calls submitSex, which reports the click, sends the
 * value once and dismisses. A skip text, shown when the model supplies one, submits "jump"
 * instead. Page reporting starts in onShow and ends in onDestroyView.
 */
package com.obbevel.mygold.drama;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.changliang.xixivideo.R;
import com.obbevel.mygold.databinding.DialogSelectSexBinding;
import com.obbevel.mygold.dialog.BaseFullScreenPopupView;
import com.obbevel.mygold.service.ReadTimerBackend;
import com.obbevel.mygold.view.baseView.ShapeTextView;

import com.obbevel.mygold.utils.SpanBuilder;
import com.obbevel.mygold.utils.ActivityUtils;
import com.obbevel.mygold.utils.ApiFactory;
import com.obbevel.mygold.utils.ViewClickBinder;
import com.obbevel.mygold.utils.ViewClickListener;
import app.shared.core.widget.shape.ShapeHelper;
import com.obbevel.mygold.utils.PageReporter;
import com.obbevel.mygold.utils.PageReporterImpl;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SexSelectedDialog extends BaseFullScreenPopupView implements PageReporter, ViewClickListener {
    public SexDramaModel model;

    public DialogSelectSexBinding binding;

    public SexDramaModel.Option firstOption;
    public SexDramaModel.Option secondOption;
    public SexDramaModel.Option thirdOption;

    /**
     * submitSex sets this to ignore repeat taps while a request is outstanding; it is cleared when
     * the request succeeds or fails.
     */
    public boolean clicked;

    public SexSelectedDialog(@NonNull Context context, SexDramaModel model) {
        super(context);
        this.model = model;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_select_sex;
    }

    @Override
    public void onCreateView() {
        super.onCreateView();
        // This runs before the model checks, so the flag is set even when the dialog dismisses
        // itself right away.
        ActivityUtils.setActivityFlag((Activity) getContext(), true);
        if (model == null) {
            dismiss();
            return;
        }
        if (model.options == null || model.options.size() == 0) {
            dismiss();
            return;
        }

        // Binding happens only after both checks pass, so on an early dismiss binding stays null,
        // and onClick, setButton2 and bindOption all return without doing anything.
        binding = DialogSelectSexBinding.bind(getPopupImplView());

        viewClick(binding.tvJump, binding.button0, binding.button1, binding.button2);

        if (TextUtils.isEmpty(model.jumpText)) {
            binding.tvJump.setVisibility(View.GONE);
        } else {
            binding.tvJump.setVisibility(View.VISIBLE);
            binding.tvJump.setText(model.jumpText);
        }

        binding.tvTitle.setText(model.title);

        // Indexes 0 and 1 get the styled two-line buttons, index 2 gets only plain text on
        // button2, and options past the third are ignored. With fewer than three options
        // setButton2 is never called, so button2 keeps its layout visibility and its taps do
        // nothing because thirdOption stays null.
        for (int i = 0; i < model.options.size(); i++) {
            SexDramaModel.Option option = model.options.get(i);
            if (i == 0) {
                bindOption(option, i);
                firstOption = option;
            } else if (i == 1) {
                bindOption(option, i);
                secondOption = option;
            } else if (i == 2) {
                setButton2(option);
                thirdOption = option;
            }
        }

        // consume clicks on the background so the dialog stays open
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    private void setButton2(SexDramaModel.Option option) {
        if (binding == null) {
            return;
        }

        // An empty desc hides the third button rather than showing a blank one.
        if (TextUtils.isEmpty(option.desc)) {
            binding.button2.setVisibility(View.GONE);
        } else {
            binding.button2.setVisibility(View.VISIBLE);
            binding.button2.setText(option.desc);
        }
    }

    /**
     * Any index other than 0 selects the second slot, so callers pass only 0 or 1. The value
     * "female" or "male" picks the button fill and both text colors; any other value keeps the
     * layout's defaults.
     */
    public final void bindOption(SexDramaModel.Option option, int index) {
        if (option == null) {
            return;
        }

        if (binding == null) {
            return;
        }

        ShapeTextView button;
        TextView tvTitle;
        TextView tvDesc;

        if (index == 0) {
            button = binding.button0;
            tvTitle = binding.tvOption0Title;
            tvDesc = binding.tvOption0Desc;
        } else {
            button = binding.button1;
            tvTitle = binding.tvOption1Title;
            tvDesc = binding.tvOption1Desc;
        }

        ShapeHelper shapeJava = button.getHelper();
        SpanBuilder.Builder desc = SpanBuilder.create().text(option.desc);
        SpanBuilder.Builder subDesc = SpanBuilder.create().text(option.subDesc);
        String sex = option.value;
        if (TextUtils.equals("female", sex)) {
            shapeJava.setSolidColor(R.color.color_F3E2E1)
                    .apply();
            desc.textColor(R.color.color_C35450);
            subDesc.textColor(R.color.color_AB8887);
        } else if (TextUtils.equals("male", sex)) {
            shapeJava.setSolidColor(R.color.color_DAE4F1)
                    .apply();
            desc.textColor(R.color.color_314561);
            subDesc.textColor(R.color.color_7D8A9C);
        }

        tvTitle.setText(desc.build());
        tvDesc.setText(subDesc.build());
    }

    @Override
    public void onDestroyView() {
        // pageEnd pairs with the pageStart in onShow, and nulling binding makes later onClick
        // calls return early.
        pageEnd();
        binding = null;
    }

    @Override
    public void onShow() {
        super.onShow();
        pageStart();
    }

    /**
     * Receives either an option value or "jump" from the skip text, and reports it as the click's
     * component before the request. The dialog dismisses right after enqueueing without waiting
     * for the reply, and the reply is used only to clear clicked.
     */
    public final void submitSex(String sex) {
        if (clicked) {
            return;
        }
        clicked = true;

        report(sex, "click");

        ApiFactory.getInstance().create(ReadTimerBackend.class)
                .reportDramaSex(sex)
                .enqueue(new Callback<Integer>() {
                    @Override
                    public void onFailure(Call<Integer> call, Throwable t) {
                        clicked = false;
                    }

                    @Override
                    public void onResponse(Call<Integer> call, Response<Integer> response) {
                        clicked = false;
                    }
                });

        dismiss();
    }

    @Override
    public void viewClick(View... views) {
        ViewClickBinder.bind(this, views);
    }

    @Override
    public void onClick(View view) {
        if (binding == null) {
            return;
        }

        // Views are matched by identity against the binding; a button whose option slot was never
        // filled is ignored.
        if (view == binding.tvJump) {
            submitSex("jump");
        } else if (view == binding.button0) {
            if (firstOption != null) {
                submitSex(firstOption.value);
            }
        } else if (view == binding.button1) {
            if (secondOption != null) {
                submitSex(secondOption.value);
            }
        } else if (view == binding.button2) {
            if (thirdOption != null) {
                submitSex(thirdOption.value);
            }
        }
    }

    @Override
    public void report(String component, String event) {
        PageReporterImpl.report(this, component, event);
    }

    @Override
    public void reportWithParams(String component, String event, Map map) {
        PageReporterImpl.reportWithParams(this, component, event, map);
    }

    @Override
    public void pageEnd() {
        PageReporterImpl.pageEnd(this);
    }

    @Override
    public void pageStart() {
        PageReporterImpl.pageStart(this);
    }
}
