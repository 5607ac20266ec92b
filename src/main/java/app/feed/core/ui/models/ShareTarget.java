/*
 * Pairs each share option with a label string, an icon and, for app targets, the package to
 * address. The icon also serves as the lookup key in ThemeUtils.shareToApp.
 */
package app.feed.core.ui.models;

import ajiraleo.tanzania.R;

/**
 * Where the share dialogs can share to: the system chooser, SMS, or an app by its package.
 */
public enum ShareTarget {
    /**
     * A null package means no single app; shareToApp skips such targets.
     */
    ANDROID(R.string.share_android, R.drawable.ic_share_android, null),
    FACEBOOK(R.string.share_facebook, R.drawable.ic_share_facebook, "com.facebook.katana"),
    SMS(R.string.share_sms, R.drawable.ic_share_sms, null),
    WHATSAPP(R.string.share_whatsapp, R.drawable.ic_share_whatsapp, "com.whatsapp");

    public final int labelRes;
    /**
     * Must differ between targets, because shareToApp finds a target by its icon.
     */
    public final int iconRes;
    public final String packageName;

    ShareTarget(int labelRes, int iconRes, String packageName) {
        this.labelRes = labelRes;
        this.iconRes = iconRes;
        this.packageName = packageName;
    }
}
