/*
 * Collects a real name and an ID card number and sends them to the real-name endpoint together
 * with the user's id and token. submit checks the input locally, shows the loading hud and hands
 * the response to RealNameSubmitCallback. That callback shares this dialog's confirmed flag and
 * handler. It creates the handler on demand, and dismissing the dialog drops whatever that handler
 * still has queued.
 */
package com.garrodor.sdk.core.platform.aas;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garrodor.sdk.component.common.util.Hud;
import com.garrodor.sdk.component.common.util.KeyboardUtil;
import com.garrodor.sdk.component.common.util.ResUtil;
import com.garrodor.sdk.component.ui.dialog.AlertDialog;
import com.garrodor.sdk.component.ui.dialog.BaseDialog;
import com.garrodor.sdk.core.entity.UserInfo;
import com.garrodor.sdk.core.network.HttpServiceHolder;

public final class RealNameDialog extends BaseDialog {
    public interface RealNameCallback {
    }

    public static final int DEFAULT_STATE = 0;

    /**
     * Set by ContinueChoiceListener after the nonage warning, sent as "1" on the next submit, and
     * reset when a response arrives.
     */
    public boolean confirmed;
    public UserInfo userInfo;
    public RealNameCallback listener;
    public TextView nameInput, idCardInput;
    /**
     * Main-looper handler created on demand by RealNameSubmitCallback; it stays null until the
     * first response or error.
     */
    public Handler handler;

    public RealNameDialog(Context context, UserInfo userInfo, RealNameCallback callback) {
        super(context, ResUtil.getLayout("lr_dialog_real_name"));
        this.userInfo = userInfo;
        listener = callback;
        initViews();
    }

    public final void initViews() {
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (null != handler) {
                    // A null token removes every pending callback and message, so UI work from a
                    // late response is dropped once the dialog is gone.
                    handler.removeCallbacksAndMessages(null);
                    handler = null;
                }
            }
        });
        nameInput = findViewById(ResUtil.getId("et_name"));
        idCardInput = findViewById(ResUtil.getId("et_id_card_no"));
        View submitView = findViewById(ResUtil.getId("btn_submit"));
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit(RealNameDialog.this);
            }
        });
    }

    /**
     * Called from the submit button and from ContinueChoiceListener; each call reads the current
     * text of both fields.
     */
    public static void submit(RealNameDialog dialog) {
        String nameText = dialog.nameInput.getText().toString();
        if (TextUtils.isEmpty(nameText)) {
            AlertDialog.show(dialog.getContext(), null, "请输入真实姓名", null, new NameFieldClickListener(dialog));
            return;
        }
        String idCardNo = dialog.idCardInput.getText().toString();
        // Only the length is checked: 15 to 18 characters inclusive passes, while 14 or 19
        // characters show the alert and refocus the field.
        if (TextUtils.isEmpty(idCardNo) || idCardNo.length() < 15 || idCardNo.length() > 18) {
            AlertDialog.show(dialog.getContext(), null, "请输入正确的身份证号码", null, new IdFieldClickListener(dialog));
            return;
        }
        KeyboardUtil.hide(dialog.getContext(), dialog.nameInput);
        KeyboardUtil.hide(dialog.getContext(), dialog.idCardInput);
        Hud.showLoading(dialog.getContext());
        HttpServiceHolder.requestBuilder("aas/real_name_set")
                .addParam("user_id", dialog.userInfo.id)
                .addParam("token", dialog.userInfo.token)
                .addParam("name", nameText)
                .addParam("id_card_no", idCardNo)
                .addParam("confirmed", dialog.confirmed ? "1" : "0")
                .build()
                .execute(new RealNameSubmitCallback(dialog));
    }
}
