/*
 * Answers two kinds of setting: channel and SDK values, read from string resources on every call,
 * and switches and texts held in a ServerConfig object. The singleton is built lazily with the
 * application context from RunningEnvironment, and building it fires one asynchronous GET for
 * ACTION_APP_CONFIG. The callback swaps in the returned ServerConfig only when the task is no
 * longer running, the result is "200" and the model has the right type. Every server getter reads
 * the field at call time, so callers see the new values from the moment of the swap.
 */
package com.sina.sinaraider.usercredit;

import android.content.Context;
import android.text.TextUtils;

import com.android.overlay.RunningEnvironment;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.constant.AppConfig;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.MyRequestModel;
import com.sina.sinaraider.support.R;

import java.io.Serializable;

/**
 * The app's configuration: the build's channel values (string resources) and the switches and
 * texts the server hands out (asked for once, when the manager is first used; until the server
 * answers, payment, withdrawal and the other switches stay off).
 */
public class ConfigurationManager {

    /**
     * Action name carried by the config request; package-private, so only this package refers to
     * it.
     */
    static final String ACTION_APP_CONFIG = "app_config";

    /**
     * Compared with the channel id ignoring case, so "XiaoMi" or "XIAOMI" also count as the mi
     * channel.
     */
    private static final String CHANNEL_MI = "xiaomi";
    private static final String CHANNEL_BAIDU = "baidu";

    private static ConfigurationManager instance;

    private final Context context;
    /**
     * Replaced as a whole object by the request callback, never edited field by field.
     */
    private ServerConfig serverConfig = new ServerConfig();

    public static synchronized ConfigurationManager getInstance() {
        if (instance == null) {
            // Only the application context is kept, so the singleton holds no activity.
            instance = new ConfigurationManager(RunningEnvironment.getInstance().getApplicationContext());
        }
        return instance;
    }

    private ConfigurationManager(Context context) {
        this.context = context;
        // requestServerConfig is private and called only here, so the config is asked for once per
        // process; a failed request leaves the defaults in place.
        requestServerConfig();
    }

    private void requestServerConfig() {
        MyRequestModel model = new MyRequestModel(ApiConstants.SERVER_URL, ACTION_APP_CONFIG);
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get)
                .setReturnDataClassType(ReturnDataClassTypeEnum.object).setReturnModelClass(ServerConfig.class);
        RequestProcessor.request(true, 1, model, builder, new ResultCallback() {
            @Override
            public void resultCallBack(TaskModel taskModel) {
                // Callbacks with isTaskRun() true are skipped; a non-"200" result or a model of
                // another type keeps the current config.
                if (!taskModel.isTaskRun() && "200".equals(taskModel.getResult())
                        && taskModel.getReturnModel() instanceof ServerConfig) {
                    serverConfig = (ServerConfig) taskModel.getReturnModel();
                }
            }
        }, null);
    }

    // ---- build values

    public String getChannelId() {
        return context.getString(R.string.config_channel_id);
    }

    public String getSwitchChannelid() {
        return context.getString(R.string.config_switch_channel_id);
    }

    public String getTDAppId() {
        return context.getString(R.string.config_td_app_id);
    }

    public boolean getUmDebug() {
        return false;
    }

    public String getPartnerId() {
        return context.getString(R.string.config_partner_id);
    }

    public String getSingleGameId() {
        return context.getString(R.string.config_single_game_id);
    }

    public boolean isSingleGame() {
        // A single-game build is one whose config_single_game_id resource holds any text.
        return !TextUtils.isEmpty(getSingleGameId());
    }

    public boolean isDebug() {
        return AppConfig.DEBUG;
    }

    public String getMiAppId() {
        return context.getString(R.string.config_mi_app_id);
    }

    public String getMiAppKey() {
        return context.getString(R.string.config_mi_app_key);
    }

    public boolean isMiChannel() {
        return CHANNEL_MI.equalsIgnoreCase(getChannelId());
    }

    public boolean isBaiduChannel() {
        return CHANNEL_BAIDU.equalsIgnoreCase(getChannelId());
    }

    // ---- server values

    public boolean isPayEnable() {
        return serverConfig.payEnable;
    }

    public boolean isGiftEnable() {
        return serverConfig.giftEnable;
    }

    public boolean withdrawCash() {
        return serverConfig.withdrawCash;
    }

    public String getServiceQQ() {
        return serverConfig.serviceQQ;
    }

    public String getTuhaoUrl() {
        return serverConfig.tuhaoUrl;
    }

    public String getRewardIntroduction() {
        return serverConfig.rewardIntroduction;
    }

    /** Income above which the reward page is replaced by a notice. */
    public Money getAppConfigDonateOverRange() {
        // Built from the server's text each call; with the default "1000" this is 100000 fen, and
        // text Money cannot read becomes zero.
        return new Money(serverConfig.donateOverRange);
    }

    public String getAppConfigCashNote() {
        return serverConfig.cashNote;
    }

    public String getDonateRankImgUrl() {
        return serverConfig.donateRankImgUrl;
    }

    public Money getMinWithdraw() {
        // With the default "0" the minimum is zero fen until the server sends a value.
        return new Money(serverConfig.minWithdraw);
    }

    public String getqCodeIntroUrl() {
        return serverConfig.qCodeIntroUrl;
    }

    /** The server's answer to {@link #ACTION_APP_CONFIG}; the defaults hold until it arrives. */
    static class ServerConfig implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * The three switches start false, which is what keeps payment, gifts and withdrawal off
         * until a reply arrives.
         */
        boolean payEnable;
        boolean giftEnable;
        boolean withdrawCash;
        String serviceQQ = "";
        String tuhaoUrl = "";
        String rewardIntroduction = "";
        /**
         * Default threshold in yuan, read through Money by getAppConfigDonateOverRange.
         */
        String donateOverRange = "1000";
        String cashNote = "";
        String donateRankImgUrl = "";
        String minWithdraw = "0";
        String qCodeIntroUrl = "";
    }
}
