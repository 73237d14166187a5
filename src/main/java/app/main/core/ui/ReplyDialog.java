/*
 * Builds a bottom-anchored dialog in code, holding one text field and a send button. Callers fill
 * the public fields and the listener before the user taps send. send() reads those fields at that
 * moment into a CommentItem and stamps the time. It then clears the field, dismisses the dialog
 * and notifies the listener.
 */
package app.main.core.ui;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obbevel.mygold.service.CommentItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * An input line for a comment, reply or report. The sent text comes back to the ReplySentListener as
 * a CommentItem: index = level, state = type, addressed to toUid under the root comment rootId.
 */
public class ReplyDialog extends Dialog {
    public interface ReplySentListener {
        void onReplySent(CommentItem item);
    }

    public String toUid;
    public String rootId;
    public String videoId;
    public String ownerId;
    public int level;
    public int type;
    private final EditText input;
    private ReplySentListener listener;

    public ReplyDialog(Activity activity) {
        super(activity);
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER_VERTICAL);
        input = new EditText(activity);
        Button send = new Button(activity);
        send.setText("发送");
        send.setOnClickListener(v -> send());
        // Zero width with weight 1 lets the field take all the width the button leaves.
        row.addView(input, new LinearLayout.LayoutParams(0, -2, 1f));
        row.addView(send);
        setContentView(row);
        // Pins the window to the screen's bottom edge, like an input bar.
        getWindow().setGravity(Gravity.BOTTOM);
    }

    public void setHint(String hint) {
        input.setHint(hint);
    }

    public void setReplySentListener(ReplySentListener listener) {
        this.listener = listener;
    }

    private void send() {
        String text = input.getText().toString().trim();
        // Blank or whitespace-only input sends nothing and keeps the dialog open.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        CommentItem item = new CommentItem();
        item.comment = text;
        item.touid = toUid;
        item.rowid = rootId;
        item.vid = videoId;
        item.index = level;
        item.state = type;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
        // The stamp uses a fixed GMT+8 offset, not the device zone, so 12:00 UTC is written as
        // 20:00:00.
        format.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        item.date = format.format(new Date());
        // The field is cleared before dismissing so a reused dialog opens empty, and the listener
        // gets the item only after the dialog is gone.
        input.setText("");
        dismiss();
        if (listener != null) {
            listener.onReplySent(item);
        }
    }
}
