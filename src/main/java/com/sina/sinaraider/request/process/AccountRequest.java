package com.sina.sinaraider.request.process;

import com.android.overlay.RunningEnvironment;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.RequestCallback;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.requestmodel.MyRequestModel;
import com.sina.sinaraider.sharesdk.UserManager;

import java.io.IOException;

/**
 * Sets the current user's withdrawal (pay) account on the API server.
 */
public class AccountRequest {
    private static final String ACTION_SET_PAY_ACCOUNT = "set_pay_account";

    /**
     * Answers the account as the server stored it.
     *
     * @param action     1 keeps the stored QR code image unless a new one is given, 0 replaces
     *                   (or removes, when qrCodePath is null) it
     * @param qrCodePath a new QR code image file, or null
     */
    public static void requestSetPayAccount(final int action, final String account, final String realName,
            final String qrCodePath, final RequestCallback callback) {
        RunningEnvironment.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                PayAccountRequestModel model = new PayAccountRequestModel();
                model.type = action;
                model.account = account;
                model.realName = realName;
                UserManager user = UserManager.getInstance();
                model.setGuid(user.getCurrentGuid());
                model.setGtoken(user.getCurrentGtoken());
                model.setDeadline(user.getCurrentDeadLine());
                if (qrCodePath != null) {
                    try {
                        model.qrcode = ImageUploadProcess.readBase64(qrCodePath);
                    } catch (IOException e) {
                        ImageUploadProcess.deliver(callback, model, "-1", e.toString());
                        return;
                    }
                }
                RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.post)
                        .setReadCache(false).setWriteCache(false)
                        .setReturnDataClassType(ReturnDataClassTypeEnum.object)
                        .setReturnModelClass(PayAccount.class);
                RequestProcessor.request(true, 1, model, builder, callback, null);
            }
        });
    }

    static class PayAccountRequestModel extends MyRequestModel {
        private static final long serialVersionUID = 1L;

        Integer type;
        String account;
        String realName;
        String qrcode;

        PayAccountRequestModel() {
            super(ApiConstants.SERVER_URL, ACTION_SET_PAY_ACCOUNT);
        }
    }

    /** The server's data: the stored account. */
    static class PayAccount {
        String account;
        String realName;
        String qrcode;
    }
}
