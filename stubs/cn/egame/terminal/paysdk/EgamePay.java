// Stand-in for China Telecom's Egame pay SDK (billing is not rebuilt here). No money can be taken,
// so a confirmed purchase answers unpaid; only tests set testPaid to make it answer paid.
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import java.util.Map;

public class EgamePay {
    /** The error code of a confirmed purchase: no payment can be made here. */
    public static final int NOT_PAID = -1;
    /** Set by tests only: a confirmed purchase then succeeds. */
    public static boolean testPaid = false;
    private static final String TAG = "EgamePay";

    public static void init(Activity activity) {
        Log.i(TAG, "init");
    }

    public static void pay(Activity activity, final Map<String, String> params,
            final EgamePayListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("购买" + params.get("toolsAlias") + "？")
                .setPositiveButton("确定", (dialog, which) -> {
                    if (testPaid) {
                        listener.paySuccess(params);
                    } else {
                        listener.payFailed(params, NOT_PAID);
                    }
                })
                .setNegativeButton("取消", (dialog, which) -> listener.payCancel(params))
                .show();
    }

    public static void exit(Activity activity, final EgameExitListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("确定", (dialog, which) -> listener.exit())
                .setNegativeButton("取消", (dialog, which) -> listener.cancel())
                .show();
    }

    public static void moreGame(Activity activity) {
        Log.i(TAG, "moreGame");
    }
}
