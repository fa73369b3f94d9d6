// Stand-in for the vendor's game-service app (another app; the sign-in and billing host): the binder its
// service would hand out. It keeps the game's registered callbacks, signs in a stand-in account when the
// game opens the account page (page 2), confirms the exit page (31), answers the real-name query with the
// stand-in account's state (not verified) and every other page (pay, recharge) as unpaid, through the old
// callbacks or, for clients registered the newer way, through command answers (CommandClient types).
package com.vivo.plugin.aidl;

import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.unionsdk.cmd.CommandClient;

import org.json.JSONException;
import org.json.JSONObject;

public class GameServiceStandIn extends ExecuteServiceAIDL.Stub {
    public static final String ACCOUNT_OPEN_ID = "standin-open-id";
    public static final String ACCOUNT_TOKEN = "standin-token";
    private static final int PAGE_ACCOUNT = 2;
    private static final int PAGE_EXIT = 31;
    private IAccountCallBack accountCallBack;
    private IPayAndRechargeCallBack payCallBack;
    private IClient client;
    private String packageName;

    @Override
    public void registerCallBack(String packageName, IAccountCallBack accountCallBack, IPayAndRechargeCallBack payCallBack,
                                 int orientation, ISinglePayCallBack singlePayCallBack) {
        this.packageName = packageName;
        this.accountCallBack = accountCallBack;
        this.payCallBack = payCallBack;
    }

    @Override
    public void registerClient(IClient client, String packageName, String appKey, int clientType, int sdkVersion) {
        this.packageName = packageName;
        this.client = client;
    }

    @Override
    public void registerProcessDeath(IBinder token, String packageName) {
    }

    @Override
    public void doCommand(String commandKey, String jsonArg, String packageName, int sdkVersion) throws RemoteException {
        if ("GetRealNameInfo".equals(commandKey) && client != null) {
            client.doCommandCallback(CommandClient.TYPE_REAL_NAME, answer("realName", "false", "age", "0"));
        }
        if (!"Jump".equals(commandKey)) {
            return;
        }
        int page;
        String transNo;
        try {
            JSONObject args = new JSONObject(jsonArg);
            page = Integer.parseInt(args.optString("page", "0"));
            transNo = args.optString("cpOrderNumber", "");
        } catch (JSONException | NumberFormatException e) {
            return;
        }
        if (page == PAGE_ACCOUNT) {
            if (accountCallBack != null) {
                accountCallBack.loginResult(ACCOUNT_OPEN_ID, ACCOUNT_TOKEN, packageName);
            } else if (client != null) {
                client.doCommandCallback(CommandClient.TYPE_LOGIN, answer("openId", ACCOUNT_OPEN_ID, "token", ACCOUNT_TOKEN));
            }
        } else if (page == PAGE_EXIT) {
            if (client != null) {
                client.doCommandCallback(CommandClient.TYPE_EXIT_CONFIRM, answer("result", "exit"));
            }
        } else if (payCallBack != null) {
            payCallBack.payResult(transNo, false, "unpaid", "", "");
        } else if (client != null) {
            client.doCommandCallback(CommandClient.TYPE_PAY_RESULT, answer("transNo", transNo, "success", "false"));
        }
    }

    private static String answer(String... pairs) {
        JSONObject answer = new JSONObject();
        try {
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                answer.put(pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            return "{}";
        }
        return answer.toString();
    }

    @Override
    public boolean checkApkAbility(String ability, String arg1, String arg2) {
        return false;
    }

    public String getRegisteredPackage() {
        return packageName;
    }

}
