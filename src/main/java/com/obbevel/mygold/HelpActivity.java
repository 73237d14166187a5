/*
 * Shows a help screen with a server-loaded list of FAQ rows plus one locally added sound-effect
 * switch row, links to the user agreement and privacy pages, and logout and account-deletion
 * buttons that act only after a prompt built by d_2.I with confirm and cancel labels. onCreate
 * wires the views and builds the FaqAdapter. Each onResume fetches the FAQ list through
 * FaqsServiceBackend, appends the activity's placeholderFaq and hands the result to the adapter.
 * The adapter renders the rows, recognises the switch row by identity with placeholderFaq, and
 * dispatches row clicks on each Faq's action string.
 */
package com.obbevel.mygold;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import common.view.ViewClickListener;

import com.changliang.xixivideo.R;
import com.obbevel.mygold.drama.dialog.SearchDramaRemoveDialog;
import com.obbevel.mygold.login.LoginOutEvent;
import com.obbevel.mygold.nonage.NonagePassWordActivity;
import com.obbevel.mygold.nonage.NonageProtectActivity;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.service.FaqsServiceBackend;
import com.obbevel.mygold.service.UsersServiceBackend;
import com.tencent.mmkv.MMKV;

import app.drama.baidu.DramaLoader;

import e.app.base.util.AccountUtils;
import e.app.base.util.ToastUtils;
import e.app.base.util.AppActivityManager;
import e.app.base.util.ApiFactory;
import e.app.base.util.AppInfo;
import e.app.base.util.ApiCallback;
import e.app.base.event.LoginRequestEvent;
import e.l.b.a.w;
import e.o.a.b.a_2;
import e.o.a.c.d_2;
import e.v.a.f_2;

import j.a.a.c_2;

import java.util.ArrayList;
import java.util.List;

import l.b_2;
import l.l_2;

public class HelpActivity extends BaseActivity {
    /**
     * Kept on the activity so the onResume callback can refresh the list; that callback checks it
     * for null before use.
     */
    public FaqAdapter adapter;
    // Extra row appended to the server list; rendered as the sound-effect switch
    public FaqsServiceBackend.Faq placeholderFaq = new FaqsServiceBackend.Faq();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);


        this.adapter = new FaqAdapter(this);

        // bindList sets this adapter on the ListView and installs the row click dispatcher; the
        // list stays empty until the first onResume fetch succeeds.
        ListView listView = findViewById(R.id.faqs);
        this.adapter.bindList(this,listView);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report("click","close",null);
                finish();
            }
        });

        ((TextView)findViewById(R.id.version)).setText("版本号: v1.0.2.240326");

        findViewById(R.id.user_policy).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                report("click","userpolicy",null);

                Intent intent = new Intent(HelpActivity.this,PrivacyWebActivity.class);
                intent.putExtra("url","https://www.vendor.example/h5/user.html");
                startActivity(intent);
            }
        });
        findViewById(R.id.privacy_policy).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                report("click","privacypolicy",null);

                Intent intent = new Intent(HelpActivity.this,PrivacyWebActivity.class);
                intent.putExtra("url","https://www.vendor.example/h5/private.html");
                startActivity(intent);
            }
        });
        // INVISIBLE hides both account buttons for users without a base login while keeping their
        // layout space; their click listeners are still attached below.
        if (!AppServer.hasBaseLogged()) {
            findViewById(R.id.exit).setVisibility(View.INVISIBLE);
            findViewById(R.id.delete).setVisibility(View.INVISIBLE);
        }
        findViewById(R.id.exit).setOnClickListener(new ViewClickListener() {
            // Clears the stored token, uid and push flag and the AccountUtils data, then passes a
            // LoginOutEvent to c_2 and closes the screen; it returns false, the same value the
            // cancel callback returns.
            private boolean confirmExit(a_2 confirmDialog, View v) {
                AppServer.setToken("");
                AppServer.getUid();
                AppServer.setUid("");
                AppServer.setPush(false);
                AccountUtils.clear();
                c_2.c().l(new LoginOutEvent());
                HelpActivity.this.finish();
                return  false;
            }
            @Override
            public void onViewClick(View v) {
                // The prompt asks to confirm logout and states that no data is deleted. The
                // lambdas given to F and D mark "exitDialog" as showing and then not showing in
                // AppActivityManager.
                d_2.I(HelpActivity.this,"是否退出登录","请确认是否退出登录，退出不会删除任何数据，下次登录依然可以使用本帐号","确认","取消")
                        .E((confirmDialog,v2) -> confirmExit(confirmDialog, v2))
                        .C((confirmDialog,v2) -> false)
                        .F(confirmDialog -> AppActivityManager.getInstance().setDialogShowing(true,"exitDialog"))
                        .D(() -> AppActivityManager.getInstance().setDialogShowing(false,"exitDialog"));
            }
        });

        // The device-login entry is made visible only when AppInfo reports exactly this channel
        // string; the click listener below is attached for every channel.
        if ("baidu".equals(AppInfo.getChannel(this))) {
            findViewById(R.id.loginDevice).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.loginDevice).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                loginWithDevice();
            }
        });

        findViewById(R.id.delete).setOnClickListener(new ViewClickListener() {
            // Sends deleteUser and returns false at once, before any response. The session is
            // cleared only in onSuccess when the response passes e(), so both a failure and a
            // rejected response show the same retry toast and leave the user signed in.
            private boolean confirmDelete(a_2 confirmDialog, View v) {
                ApiFactory.getInstance().create(UsersServiceBackend.class)
                        .deleteUser()
                        .c(new ApiCallback<Void>(HelpActivity.this) {
                            @Override
                            public void onFailure(b_2<Void> call, Throwable t) {
                                ToastUtils.show(HelpActivity.this,"网络异常，请稍后再试");
                            }

                            @Override
                            public void onSuccess(b_2<Void> call, l_2<Void> response) {
                                if (!response.e()) {
                                    ToastUtils.show(HelpActivity.this,"网络异常，请稍后再试");
                                    return;
                                }
                                // Same clearing order as logout: session fields first, then
                                // LoginOutEvent, then finish.
                                ToastUtils.show(HelpActivity.this,"注销成功");
                                AppServer.setToken("");
                                AppServer.getUid();
                                AppServer.setUid("");
                                AppServer.setPush(false);
                                AccountUtils.clear();
                                c_2.c().l(new LoginOutEvent());
                                HelpActivity.this.finish();
                            }
                        });
                return false;
            }
            @Override
            public void onViewClick(View v) {
                // The prompt lists what permanent deletion wipes: unwithdrawn coins, favourites,
                // comments and follows, and a six-month block on re-registering. Its F and D
                // listeners use the separate "deleteUserDialog" tag.
                d_2.I(HelpActivity.this,"确认是否注销帐号","注销后帐号相关数据将被永久删除，且无法恢复，包括但不限于:\n" +
                                " 1. 帐号上所有未提现金币将被永久清零\n" +
                                " 2. 收藏、评论、关注等数据将被永久删除\n" +
                                " 3. 同一微信帐号6个月内无法再次注册","确认永久删除","取消")
                        .E((confirmDialog,v2) -> confirmDelete(confirmDialog, v2))
                        .C((confirmDialog,v2) -> false)
                        .F(new e.o.a.a.h_2() {
                            @Override
                            public void a(a_2 dialog) {
                                AppActivityManager.getInstance().setDialogShowing(true,"deleteUserDialog");
                            }
                        })
                        .D(new e.o.a.a.d_2() {
                            @Override
                            public void onDismiss() {
                                AppActivityManager.getInstance().setDialogShowing(false,"deleteUserDialog");
                            }
                        });
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the web pages, settings or profile editing
        // reloads the list.
        ApiFactory.getInstance().create(FaqsServiceBackend.class)
                .getFaqs()
                .c(new ApiCallback<List<FaqsServiceBackend.Faq>>(HelpActivity.this) {
                    @Override
                    public void onFailure(b_2<List<FaqsServiceBackend.Faq>> call, Throwable t) {
                        f_2.e("FaqsServiceBackend getFaqs failed2,%s",t.getMessage());
                    }

                    @Override
                    public void onSuccess(b_2<List<FaqsServiceBackend.Faq>> call, l_2<List<FaqsServiceBackend.Faq>> response) {
                        // Failures in either callback only log and leave the adapter's current
                        // rows as they were.
                        if (!response.e()) {
                            f_2.e("FaqsServiceBackend getFaqs failed1,%s",response.f());
                            return;
                        }
                        List<FaqsServiceBackend.Faq> faqs = response.a();
                        if (faqs != null) {
                            // The placeholder is appended to the freshly received list, so it is
                            // always the last row. For example, 5 server FAQs give a count of 6,
                            // with the switch at position 5.
                            faqs.add(placeholderFaq);
                            if (adapter != null) {
                                // replaceFaqs only edits the backing list, so notifyDataSetChanged
                                // must follow for the ListView to redraw.
                                adapter.replaceFaqs(faqs);
                                adapter.notifyDataSetChanged();
                            }
                        }

                    }
                });
    }
    /**
     * Holds its own copy of the rows and a back-reference to HelpActivity, which it needs to
     * compare rows against placeholderFaq and to start activities from row clicks.
     */
    public static final class FaqAdapter extends BaseAdapter {
        public ArrayList<FaqsServiceBackend.Faq> faqs = null;
        public HelpActivity activity;

        public LayoutInflater inflater = null;

        public FaqAdapter(HelpActivity activity) {
            this.activity = activity;
            this.inflater = LayoutInflater.from(activity);
            this.faqs = new ArrayList<FaqsServiceBackend.Faq>();
        }
        public int selectedIndex = -1;


        public void bindList(Context context, ListView listView) {
            listView.setAdapter(this);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The click position indexes faqs directly, so rows map one to one to list
                    // entries. An action matching no branch, like the empty getTTGushiList branch,
                    // does nothing.
                    FaqsServiceBackend.Faq faq = faqs.get(position);
                    // When w.a accepts the action, the row's answer text is passed to d_2.G with
                    // the title 提示 (tip).
                    if (w.a(faq.action)) {
                        d_2.G(activity,"提示",faq.answer);
                    } else if ("web".equals(faq.action)) {
                        // param0 carries the page address and param1 the page title for
                        // WebviewActivityPlus.
                        Intent intent = new Intent(activity,WebviewActivityPlus.class);
                        intent.putExtra("url",faq.param0);
                        intent.putExtra("title",faq.param1);
                        activity.startActivity(intent);
                    } else if ("privacy_config".equals(faq.action)) {
                        Intent intent = new Intent(activity,PrivacyConfigActivity.class);
                        activity.startActivity(intent);
                    } else if ("editUserInformation".equals(faq.action)) {
                        // Profile editing needs a base login; without one, a
                        // LoginRequestEvent(false) is passed to c_2 instead of opening
                        // EditProfileActivity.
                        if (!AppServer.hasBaseLogged()) {
                            c_2.c().l(new LoginRequestEvent(false));
                        } else {
                            Intent intent = new Intent(activity,EditProfileActivity.class);
                            activity.startActivity(intent);
                        }
                    } else if ("push".equals(faq.action)) {
                        // Opens the system app-details settings page for this package, where
                        // notifications can be changed.
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    } else if ("getTTDramaList".equals(faq.action)) {
                        DramaLoader.startTtLoad(activity);
                    } else if ("getBaiduDramaList".equals(faq.action)){
                        DramaLoader.startBaiduLoad(activity, null);
                    } else if ("getKsDramaList".equals(faq.action)){
                        DramaLoader.startKsLoad(activity);
                    } else if ("getTTDramaListXiajia".equals(faq.action)){
                        new e.s.b.a_2.a_3(context)
                                .d(new SearchDramaRemoveDialog(activity))
                                .K();
                    } else if ("getTTGushiList".equals(faq.action)){
                    } else if ("openNonage".equals(faq.action)) {
                        Intent intent = new Intent(activity, NonageProtectActivity.class);
                        activity.startActivity(intent);
                    } else if ("closeNonage".equals(faq.action)) {
                        NonagePassWordActivity.goToNonagePassWordActivity(activity, 3);
                    }
                }
            });
        }
        /**
         * Copies the elements into the adapter's own list, so later changes to the caller's list
         * do not affect the rows. An empty list clears all rows, and a null list throws at the
         * for-each.
         */
        public void replaceFaqs(List<FaqsServiceBackend.Faq> faqs) {
            this.faqs.clear();
            for (FaqsServiceBackend.Faq faq : faqs) {
                this.faqs.add(faq);
            }
        }
        @Override
        public int getCount() {
            return this.faqs.size();
        }

        @Override
        public Object getItem(int position) {
            return this.faqs.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so they are not stable across replaceFaqs calls.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row view when one is given; otherwise it inflates faq_item
            // without a parent.
            if (convertView == null) {
                convertView = inflater.inflate(com.changliang.xixivideo.R.layout.faq_item, null);
            }
            FaqsServiceBackend.Faq faq = this.faqs.get(position);

            // Uses an identity comparison, so a server item with identical content still renders
            // as a normal question row.
            if (faq == activity.placeholderFaq) {
                ((TextView)convertView.findViewById(R.id.question)).setText("关闭音效");
                convertView.findViewById(R.id.more).setVisibility(View.GONE);
                convertView.findViewById(R.id.checked).setVisibility(View.VISIBLE);
                SwitchCompat checkBox = (SwitchCompat) convertView.findViewById(R.id.checked);
                // The listener is replaced on every bind. Because it is attached before
                // setChecked, restoring the state also writes the same value back under
                // "keepsilent".
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putBoolean("keepsilent", isChecked).commit();
                    }
                });
                // The default of false keeps the switch off until the user turns it on.
                // MULTI_PROCESS_MODE lets other processes of the app read the same value.
                boolean status = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getBoolean("keepsilent", false);
                checkBox.setChecked(status);
            } else {
                ((TextView)convertView.findViewById(R.id.question)).setText(faq.question);
                // Both branches set the visibility of both "more" and "checked", so a recycled
                // view from the other kind of row is always reset.
                convertView.findViewById(R.id.more).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.checked).setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
