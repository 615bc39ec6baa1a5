/*
 * Paper access helpers. hasPaperAccess decides from a UserPaperPermission whether a named paper
 * may be read on a date. showActivateDialog offers a logged-in member two member-center pages, one
 * to activate a card and one to buy a package. Access needs the app-level flag first, then an
 * entry with a matching paper name whose available dates contain the date in dashed form. Free
 * entries are checked before chargeable ones.
 */
package com.telvizo.founder.product.digital.util;

import android.app.Activity;
import android.content.DialogInterface;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.digital.epaperhistory.bean.UserPaperPermission;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.util.ColumnUtil;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.view.CommonDialog.AccessDialog;

public class PaperUtil {

    public static boolean hasPaperAccess(UserPaperPermission permission, String paperName, String date) {
        // Without the app-level flag, access is denied before any list is read.
        if (!permission.appAccess) {
            return false;
        }

        // A date with no dash is taken as eight digits, so "12345678" becomes "1234-56-78". A
        // shorter dashless string throws StringIndexOutOfBoundsException.
        if (!date.contains("-")) {
            date = new StringBuffer().append(date.substring(0, 4))
                    .append("-")
                    .append(date.substring(4, 6))
                    .append("-")
                    .append(date.substring(6, 8))
                    .toString();
        }

        // A null or empty list is skipped, and the next one is checked.
        if (permission.free != null && permission.free.size() > 0) {
            for (UserPaperPermission.PaperPermissionBean bean : permission.free) {
                // Names must match exactly, case included, and a null paperName in an entry
                // throws.
                if (bean.paperName.equals(paperName)) {
                    // available_pd is checked against the normalized dashed date, so its entries
                    // must use the same form.
                    if (bean.available_pd.contains(date)) {
                        return true;
                    }
                }
            }
        }

        if (permission.chargeable != null && permission.chargeable.size() > 0) {
            for (UserPaperPermission.PaperPermissionBean bean : permission.chargeable) {
                if (bean.paperName.equals(paperName)) {
                    if (bean.available_pd.contains(date)) {
                        return true;
                    }
                }
            }
        }

        // Reached when neither list has a matching name with the date.
        return false;
    }

    /**
     * If accessDialog is null, a new dialog is made here, but the caller's reference stays null
     * because Java passes references by value.
     */
    public static void showActivateDialog(AccessDialog accessDialog, Activity activity) {
        if(accessDialog == null){
            accessDialog = new AccessDialog(activity);
        }

        ReaderApplication app = ReaderApplication.getInstance();
        Account account = app.getAccount();
        // Both buttons build links from the member's uid, so without an account and member only a
        // toast is shown.
        if (account != null && account.getMember() != null) {
            accessDialog.setMessage("此报卡需付费后才能阅读")
                    .setPositiveButton("激活报卡", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Column column = new Column();
                            column.setColumnName("激活报卡");
                            // The link is built when the button is clicked, from memberCenterUrl plus
                            // the page path, uid and siteID.
                            column.setLinkUrl(ReaderApplication.getInstance().memberCenterUrl +
                                    "colfees/activateApp.html?uid=" + account.getMember().getUid() +
                                    "&siteID=" + ReaderApplication.siteId);
                            // Both buttons open their page through ColumnUtil with this same style
                            // value.
                            column.setColumnStyle(206);
                            ColumnUtil.openColumn(activity, column);
                            // The dialog is cancelled only after the column has been opened.
                            dialog.cancel();
                        }
                    })
                    .setNegativeButton("购买套餐", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Column column = new Column();
                            column.setColumnName("购买套餐");
                            // Uses the captured app instance; it is the same singleton the
                            // positive button fetches again, so both links share one
                            // memberCenterUrl.
                            column.setLinkUrl(app.memberCenterUrl +
                                    "colfees/choiceOrderApp.html?uid=" + account.getMember().getUid() +
                                    "&siteID=" + ReaderApplication.siteId);
                            column.setColumnStyle(206);
                            ColumnUtil.openColumn(activity, column);
                            dialog.cancel();
                        }
                    });
            accessDialog.create().show();
        } else {
            ToastUtil.showShortToast(activity, "没有账号信息无法激活或购买");
        }
    }
}
